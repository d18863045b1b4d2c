/*
 * Full-screen overlay that shows the split-sentence chips above two tabs: a sentence tab with the
 * current sentence, an audio icon and a translation, and a word tab with the chosen word's
 * explanation and audio buttons. The constructor inflates the layout, reads the sentence list,
 * book code and read type from the Bundle, fills the chips, opens the sentence tab and requests
 * the first sentence's translation. Picking a chip starts translate requests through EllaReaderApi
 * for both the word and its sentence. Results are posted to a main-looper Handler before they
 * touch any view. show attaches the overlay to the activity's content frame; dismiss runs the
 * cancel callback, stops playback and detaches.
 */
package group.qinxin.reading.view.ella.participle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.priberio.lib_public.util.LogUtil;
import com.quanozo.saassdk.EllaReaderApi;
import com.quanozo.saassdk.ITranslateListener;
import com.quanozo.saassdk.data.Sentence;
import com.quanozo.saassdk.data.WordDetails;

import group.qinxin.reading.R;
import group.qinxin.reading.view.ella.Callback;
import group.qinxin.reading.view.ella.EllaBaseActivity;
import group.qinxin.reading.view.ella.utils.Converter;
import group.qinxin.reading.view.ella.utils.MediaPlayerUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分词的词义弹框
 *
 * **/
public class SplitedWordDialogFragment extends FrameLayout implements SplitedSentencesLayout.OnWordSelectListener {

    /**
     * Constructor input, read under the keys splitedSentenceList, bookCode and readType that the
     * static show writes.
     */
    private final Bundle arguments;
    private Callback onCancelCallback;
    private ArrayList<Sentence> sentenceArrayList;
    private String bookCode;
    /**
     * Overwritten in onViewCreated by the readType argument, which can be null if that key was not
     * supplied.
     */
    private String readMode = "FORMAL_READ";
    /**
     * Tied to the main looper so that translate callbacks change views only on the UI thread,
     * whichever thread the API calls them on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Audio for the sentence from the last successful sentence translation; while it is empty,
     * tapping the sentence does nothing.
     */
    private String sentenceSpeech;
    private String mCurrentTranslate;
    /**
     * Word most recently picked from the chips; it is null until the first pick, which affects the
     * audio buttons and the empty-state panel.
     */
    private String word;
    /**
     * Set only by a successful word translation; the three audio buttons return early while it is
     * null.
     */
    private WordDetails httpWordDetails;

    public SplitedWordDialogFragment(Context context, Bundle arguments, Callback callback) {
        super(context);
        this.arguments = arguments;
        this.onCancelCallback = callback;
        // The view is inflated and filled during construction, so it is complete before show
        // attaches it.
        onViewCreated();

    }

    /**
     * Must run after inflation because it looks up ids in the inflated layout; both loading
     * animations start here and are stopped in onDetachedFromWindow.
     */
    protected void injectView(View view) {
        llRightDes = view.findViewById(R.id.llRightDes);
        rlWordLayout = view.findViewById(R.id.rlWordLayout);
        ivWordIcon = view.findViewById(R.id.ivWordIcon);
        tvWordTextTip = view.findViewById(R.id.tvWordTextTip);
        rlSentenceLayout = view.findViewById(R.id.rlSentenceLayout);
        ivSentenceIcon = view.findViewById(R.id.ivSentenceIcon);
        tvSentenceTextTip = view.findViewById(R.id.tvSentenceTextTip);
        rlEmptyLayout = view.findViewById(R.id.rlEmptyLayout);
        nsSentence = view.findViewById(R.id.nsSentence);
        tvSentenceContent = view.findViewById(R.id.tvSentenceContent);
        tvSentenceContentTranslate = view.findViewById(R.id.tvSentenceContentTranslate);
        nsWord = view.findViewById(R.id.nsWord);
        tvWord = view.findViewById(R.id.tvWord);
        tvAmericaAudio = view.findViewById(R.id.tvAmericaAudio);
        tvEnglandAudio = view.findViewById(R.id.tvEnglandAudio);
        tvChineseAudio = view.findViewById(R.id.tvChineseAudio);
        vLoading = view.findViewById(R.id.vLoad);
        vLoadSentence = view.findViewById(R.id.vLoadSentence);

        if (vLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable gifDrawable = (AnimationDrawable) vLoading.getDrawable();
            gifDrawable.start();
        }

        if (vLoadSentence.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable gifDrawable = (AnimationDrawable) vLoadSentence.getDrawable();
            gifDrawable.start();
        }

        tvWordDes = view.findViewById(R.id.tvWordDes);
        sentencesLayout = view.findViewById(R.id.sentencesLayout);
        maskView = view.findViewById(R.id.fl_content_split);

        view.findViewById(R.id.ivBack).setOnClickListener(v -> onBackClick());
        view.findViewById(R.id.rlWordLayout).setOnClickListener(v -> onWordSelectClick());
        view.findViewById(R.id.rlSentenceLayout).setOnClickListener(v -> onSentenceSelectClick());
        view.findViewById(R.id.tvAmericaAudio).setOnClickListener(v -> onAmericaAudioClick());
        view.findViewById(R.id.tvEnglandAudio).setOnClickListener(v -> onEnglandAudioClick());
        view.findViewById(R.id.tvChineseAudio).setOnClickListener(v -> onChineseAudioClick());

        // Tapping the sentence plays the audio URL from the last translation; playback exceptions
        // are printed and otherwise ignored.
        tvSentenceContent.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(sentenceSpeech)) {
                try {
                    MediaPlayerUtil.play(sentenceSpeech);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ImageView ivSentenceIcon;
    ImageView ivWordIcon;
    TextView tvSentenceTextTip;
    TextView tvWordTextTip;
    LinearLayout llRightDes;
    FrameLayout rlWordLayout;
    FrameLayout rlSentenceLayout;
    RelativeLayout rlEmptyLayout;

    NestedScrollView nsSentence;
    TextView tvSentenceContent;
    TextView tvSentenceContentTranslate;

    NestedScrollView nsWord;
    TextView tvWord;
    TextView tvAmericaAudio;
    TextView tvEnglandAudio;
    TextView tvChineseAudio;
    TextView tvWordDes;
    ImageView vLoading;
    ImageView vLoadSentence;
    // 切分句子
    SplitedSentencesLayout sentencesLayout;
    View maskView;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loading animations started in injectView once the overlay leaves the window.
        if (vLoading != null && vLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable gifDrawable = (AnimationDrawable) vLoading.getDrawable();
            gifDrawable.stop();
        }

        if (vLoadSentence != null && vLoadSentence.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable gifDrawable = (AnimationDrawable) vLoadSentence.getDrawable();
            gifDrawable.stop();
        }
    }

    /**
     * A null or empty list only logs and shows nothing; the list is cast to Serializable here and
     * back to ArrayList in onViewCreated, so it must be an ArrayList.
     */
    public static void show(Activity activity, List<Sentence> splitedSentenceList, String bookCode, String readType, Callback callback) {
        if (splitedSentenceList != null && !splitedSentenceList.isEmpty()) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("splitedSentenceList", (Serializable) splitedSentenceList);
            arguments.putString("bookCode", bookCode);
            arguments.putString("readType", readType);
            SplitedWordDialogFragment wordModelDialogFragment = new SplitedWordDialogFragment(activity, arguments, callback);
            wordModelDialogFragment.show(activity);
        } else {
            Log.e("split_words", "list empty");
        }
    }


    public void onViewCreated() {
        LayoutInflater.from(getContext()).inflate(R.layout.ella_dialog_fragment_word_model, this, true);
        injectView(this);
        // This cast throws ClassCastException unless the stored list is an ArrayList.
        sentenceArrayList = (ArrayList<Sentence>) arguments.getSerializable("splitedSentenceList");
        bookCode = arguments.getString("bookCode");
        readMode = arguments.getString("readType");

        //UI展示
        sentencesLayout.setOnWordSelectListener(this);
        // Resets the chips to sentence 0, which getCurrentSentence reads just below.
        sentencesLayout.setSplitedSentences(sentenceArrayList);

        //默认选中的
        onSentenceSelectClick();
        // The sentence is shown before the request so that getSentenceInfo captures it as the text
        // to restore if the request fails.
        setSentence(sentencesLayout.getCurrentSentence().getSentence());
        getSentenceInfo(sentencesLayout.getCurrentSentence().getSentence());

    }

    /**
     * Appends two spaces and the placeholder "img", then covers the placeholder with an audio
     * icon; for "Hi" the text becomes "Hi  img" and the span covers indices 4 to 7.
     */
    private void setSentence(String text) {
        String flag = "img";
        text = text + "  " + flag;
        SpannableString string = new SpannableString(text);
        ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.ella_pass_course_icon_audio, ImageSpan.ALIGN_BASELINE);
        string.setSpan(imageSpan, text.length() - flag.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSentenceContent.setText(string);
        tvSentenceContent.setMovementMethod(ClickableMovementMethod.getInstance());
    }

    void onBackClick() {
        dismiss();
    }

    /**
     * Word tab: widens and highlights the word tab and narrows the sentence tab.
     */
    void onWordSelectClick() {
        selectedWord(true);
        selectedSentence(false);
    }

    void onSentenceSelectClick() {
        selectedSentence(true);
        selectedWord(false);
    }

    /**
     * Does nothing until a word translation has succeeded.
     */
    void onAmericaAudioClick() {
        if (httpWordDetails == null) return;
        MediaPlayerUtil.play(httpWordDetails.usSpeech);
    }

    void onEnglandAudioClick() {
        if (httpWordDetails == null) return;
        MediaPlayerUtil.play(httpWordDetails.ukSpeech);
    }

    void onChineseAudioClick() {
        if (httpWordDetails == null) return;
        MediaPlayerUtil.play(httpWordDetails.chSpeech);
    }

    /**
     * Audio buttons follow the current word whatever b is: Chinese shows only the Chinese button,
     * anything else shows the US and UK buttons. b widens the tab to 185dp and shows either the
     * details or the empty panel when no word is chosen; false narrows it to 110dp and hides the
     * details.
     */
    private void selectedWord(boolean b) {
        if (Sentence.isChinese(word)) {
            tvAmericaAudio.setVisibility(GONE);
            tvEnglandAudio.setVisibility(GONE);
            tvChineseAudio.setVisibility(VISIBLE);
        } else {
            tvAmericaAudio.setVisibility(VISIBLE);
            tvEnglandAudio.setVisibility(VISIBLE);
            tvChineseAudio.setVisibility(GONE);
        }
        ViewGroup.LayoutParams layoutParams = rlWordLayout.getLayoutParams();
        if (b) {
            llRightDes.setBackgroundResource(R.drawable.pass_course_participles_word_selected);
            layoutParams.width = Converter.dip2px(185.0F);
            rlWordLayout.setLayoutParams(layoutParams);
            ivWordIcon.setVisibility(VISIBLE);
            tvWordTextTip.setTextColor(Color.parseColor("#7C70E6"));

            if (TextUtils.isEmpty(word)) {
                rlEmptyLayout.setVisibility(View.VISIBLE);
                nsWord.setVisibility(View.GONE);
            } else {
                rlEmptyLayout.setVisibility(View.GONE);
                nsWord.setVisibility(View.VISIBLE);
            }

        } else {
            llRightDes.setBackgroundResource(R.drawable.pass_course_participles_sentence_selected);
            layoutParams.width = Converter.dip2px(110.0F);
            rlWordLayout.setLayoutParams(layoutParams);
            ivWordIcon.setVisibility(GONE);
            tvWordTextTip.setTextColor(Color.parseColor("#FFFFFF"));
            nsWord.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors selectedWord's widths; selecting it hides the empty panel, because a sentence is
     * always present.
     */
    private void selectedSentence(boolean b) {
        ViewGroup.LayoutParams layoutParams = rlSentenceLayout.getLayoutParams();
        if (b) {
            layoutParams.width = Converter.dip2px(185.0F);
            rlSentenceLayout.setLayoutParams(layoutParams);
            ivSentenceIcon.setVisibility(VISIBLE);
            tvSentenceTextTip.setTextColor(Color.parseColor("#7C70E6"));
            nsSentence.setVisibility(View.VISIBLE);
            rlEmptyLayout.setVisibility(View.GONE);
        } else {
            layoutParams.width = Converter.dip2px(110.0F);
            rlSentenceLayout.setLayoutParams(layoutParams);
            ivSentenceIcon.setVisibility(GONE);
            tvSentenceTextTip.setTextColor(Color.parseColor("#FFFFFF"));
            nsSentence.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once if already attached, so a second call cannot add the view twice; attaching
     * goes through runOnUiThread.
     */
    public void show(Activity activity) {
        if (getParent() != null) {
            return;
        }
        activity.runOnUiThread(() -> {
            FrameLayout mask = activity.findViewById(android.R.id.content);
            // The view covers the whole content area as a full-screen overlay.
            mask.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        });
    }


    /**
     * Returns at once when not attached, so the callback, which receives null, fires at most once
     * per attachment.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        if (onCancelCallback != null) {
            onCancelCallback.callback(null);
        }
        MediaPlayerUtil.stop();
        ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(SplitedWordDialogFragment.this);
    }

    /**
     * LeadingMarginSpan.Standard(first, rest) with rest 0 indents only the first line; 30dp is
     * used for the translation.
     */
    private void setFirstLineSpace(TextView tv, float leftMarginDp, String msg) {
        SpannableString ss = new SpannableString(msg);
        int leadWidth = Converter.dip2px(leftMarginDp);
        LeadingMarginSpan.Standard leadingMarginSpan2 = new LeadingMarginSpan.Standard(leadWidth, 0);
        ss.setSpan(leadingMarginSpan2, 0, msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    private void getSentenceInfo(String sentence) {
        // Saved before the text is replaced so that onError can put the previous sentence back.
        CharSequence lastSentence = tvSentenceContent.getText();
        setSentence(sentence);
        //显示加载动画
        vLoadSentence.setVisibility(VISIBLE);
        tvSentenceContentTranslate.setVisibility(GONE);

        // The sentence request passes 1 as its fourth argument, where getWordInfo passes 0.
        EllaReaderApi.getInstance().translate(getContext(), EllaBaseActivity.genSign(bookCode, readMode), sentence, 1, new ITranslateListener() {
            @Override
            public void onSuccess(final WordDetails data) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("" + data);
                        // Replaces the shown sentence with the text the service returned, again
                        // with the audio icon appended.
                        setSentence(data.word);
                        // Prefers US audio, then UK, then Chinese; if all three are null, taps on
                        // the sentence stay silent.
                        sentenceSpeech = data.usSpeech == null ? (data.ukSpeech == null ? data.chSpeech : data.ukSpeech) : data.usSpeech;
                        mCurrentTranslate = data.wordDesc;
                        vLoadSentence.setVisibility(GONE);
                        tvSentenceContentTranslate.setVisibility(VISIBLE);

                        setFirstLineSpace(tvSentenceContentTranslate, 30, mCurrentTranslate);
                    }
                });

            }

            @Override
            public void onError(final String code, final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, restores the earlier sentence and shows the translation view
                        // again with whatever text it held before.
                        tvSentenceContent.setText(lastSentence);
                        vLoadSentence.setVisibility(GONE);
                        tvSentenceContentTranslate.setVisibility(VISIBLE);
                        LogUtil.e("code=" + code + " msg=" + msg);
                    }
                });
            }
        });
    }


    private void getWordInfo(String word) {
        // Same pattern as getSentenceInfo: keep the old word text, show the new word and a
        // spinner, then restore the old text if the request fails.
        String lastWord = tvWord.getText().toString();
        tvWord.setText(word);
        vLoading.setVisibility(VISIBLE);
        tvWordDes.setVisibility(GONE);
        EllaReaderApi.getInstance().translate(getContext(), EllaBaseActivity.genSign(bookCode, readMode), word, 0, new ITranslateListener() {
            @Override
            public void onSuccess(final WordDetails data) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("" + data);
                        // Kept so the audio buttons can play this word's US, UK or Chinese speech.
                        httpWordDetails = data;
                        tvWord.setText(data.word);
                        tvWordDes.setText(removeWrapper(data.explains));
                        vLoading.setVisibility(GONE);
                        tvWordDes.setVisibility(VISIBLE);
                    }
                });

            }

            @Override
            public void onError(final String code, final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvWord.setText(lastWord);
                        vLoading.setVisibility(GONE);
                        tvWordDes.setVisibility(VISIBLE);
                        LogUtil.e("code=" + code + " msg=" + msg);
                    }
                });
            }
        });
    }

    /**
     * Null or empty input is returned unchanged. Otherwise brackets and quotes are stripped and
     * each comma starts a new line, so ["n. cat","v. run"] becomes n. cat and v. run on two lines;
     * commas inside an item split it as well.
     */
    private String removeWrapper(String explains) {
        if (TextUtils.isEmpty(explains)) {
            return explains;
        }
        return explains.replace("[", "")
                .replace("]", "")
                .replace("\"", "")
                .replaceAll(",", "\n");
    }

    /**
     * Called by the chip layout: the word is stored before onWordSelectClick so that selectedWord
     * sees it, then both translations are requested and the word tab opens.
     */
    @Override
    public void onSelect(int currentSentenceIndex, String word, Sentence currentSentence) {
        this.word = word;
        getWordInfo(word);
        getSentenceInfo(currentSentence.getSentence());
        onWordSelectClick();
    }
}
