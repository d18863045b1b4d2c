/*
 * Lays out every word of a list of sentences as its own padded TextView chip inside a flexbox,
 * numbering the chips with one running index across all sentences so that the index equals the
 * child position. Clicking a chip that is not a mark selects it, makes its sentence the current
 * one, recolours every chip and notifies the listener. Chips in other sentences and marks in the
 * current sentence are grey, the selected chip is blue and the rest are white. setSplitedSentences
 * must run before getCurrentSentence, because it supplies the list and resets the layout to the
 * first sentence with nothing selected.
 */
package group.qinxin.reading.view.ella.participle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanozo.saassdk.data.Sentence;
import com.google.android.flexbox.FlexboxLayout;

import group.qinxin.reading.R;
import group.qinxin.reading.view.ella.utils.Converter;

import java.util.List;

public class SplitedSentencesLayout extends FlexboxLayout {

    private List<Sentence> splitedSentences;
    private Context mContext;

    /**
     * Position in splitedSentences of the sentence whose chips are coloured as active; set to 0
     * for each new list and moved by clicks.
     */
    private int currentSentenceIndex;
    /**
     * Running chip index of the selected word across all sentences; -1 matches no child, so no
     * chip is blue.
     */
    private int selectWordIndex = -1;

    private OnWordSelectListener listener;

    public SplitedSentencesLayout(Context context) {
        super(context);
        mContext = context;
    }

    public SplitedSentencesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SplitedSentencesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    /**
     * Throws if no list has been set (null) or if the list is empty, since it reads the entry at
     * currentSentenceIndex, which starts at 0.
     */
    public Sentence getCurrentSentence() {
        return splitedSentences.get(currentSentenceIndex);
    }

    public void setOnWordSelectListener(OnWordSelectListener listener) {
        this.listener = listener;
    }

    public void setSplitedSentences(List<Sentence> splitedSentences) {
        this.splitedSentences = splitedSentences;
        currentSentenceIndex = 0;
        selectWordIndex = -1;
        updateView();
    }

    private void updateView() {
        if (splitedSentences == null) return;
        // Old chips are removed so that child i is again the chip for running word i, which
        // updateAllBackGround depends on.
        removeAllViews();

        // Counts across sentence boundaries; for example, sentences [A, B] and [C] give A=0, B=1
        // and C=2.
        int wordIndex=0;
        for (Sentence splitedSentence : splitedSentences) {
            for (String word : splitedSentence.wordList) {
                TextView itemView = new TextView(mContext);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(Converter.dip2px(5.0F), Converter.dip2px(5.0F), Converter.dip2px(5.0F), Converter.dip2px(5.0F));
                itemView.setPadding(Converter.dip2px(15.0F), Converter.dip2px(12.0F), Converter.dip2px(15.0F), Converter.dip2px(12.0F));

                addView(itemView, params);

                // The listener captures the running index and the Sentence instance, which the
                // click later matches by reference.
                itemView.setOnClickListener(new ItemClickListener(wordIndex, splitedSentence, word));

                itemView.setText(word);

                wordIndex++;
            }
        }

        updateAllBackGround();
    }

    /**
     * Walks the words in the same order as updateView, so getChildAt(wordIndex) picks the matching
     * chip.
     */
    private void updateAllBackGround() {
        int wordIndex=0;
        for (Sentence splitedSentence : splitedSentences) {
            for (String word : splitedSentence.wordList) {
                TextView itemView = (TextView) getChildAt(wordIndex);
                updateItemBackGround(itemView, splitedSentence, word, wordIndex);
                wordIndex++;
            }
        }
    }

    private void updateItemBackGround(TextView itemView, Sentence splitedSentence, String word, int index) {
        // Checks run in order: a chip outside the current sentence is grey first, then a mark, and
        // only then is selection considered.
        if (!isCurrentSentence(splitedSentence)) {
            itemView.setBackgroundResource(R.drawable.yila_bg_word_grey);
            itemView.setTextColor(Color.parseColor("#80FFFFFF"));
        } else if (Sentence.isMark(word)) {
            itemView.setBackgroundResource(R.drawable.yila_bg_word_grey);
            itemView.setTextColor(Color.parseColor("#80FFFFFF"));
        } else if (index == selectWordIndex) {
            itemView.setBackgroundResource(R.drawable.yila_bg_word_blue);
            itemView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ffffff));
        } else {
            itemView.setBackgroundResource(R.drawable.yila_bg_word_white);
            itemView.setTextColor(Color.parseColor("#4A4A4A"));
        }
    }

    /**
     * Compares by reference, so two sentences with equal content are still distinct; an
     * out-of-range index makes every chip count as outside the current sentence.
     */
    private boolean isCurrentSentence(Sentence splitedSentence) {
        if (currentSentenceIndex < 0 || currentSentenceIndex >= splitedSentences.size()) {
            return false;
        }
        return splitedSentence == splitedSentences.get(currentSentenceIndex);
    }

    interface OnWordSelectListener {
        void onSelect(int currentSentenceIndex, String word, Sentence splitedSentence);
    }


    class ItemClickListener implements OnClickListener {
        private final int index;
        private final Sentence splitedSentence;
        private final String word;

        public ItemClickListener(int index, Sentence splitedSentence, String word) {
            this.index = index;
            this.splitedSentence = splitedSentence;
            this.word = word;
        }

        @Override
        public void onClick(View v) {
            // Marks ignore clicks; clicking the chip that is already selected also returns, so
            // nothing is recoloured and the listener is not called again.
            if (Sentence.isMark(word)) return;

            if (selectWordIndex == index) return;
            selectWordIndex = index;
            // Finds the clicked chip's sentence by identity; if it is not in the list,
            // currentSentenceIndex keeps its old value.
            for (int i = 0; i < splitedSentences.size(); i++) {
                if (splitedSentences.get(i) == splitedSentence) {
                    currentSentenceIndex = i;
                    break;
                }
            }
            updateAllBackGround();
            // The listener receives the index that has just been updated, together with the word
            // and its sentence.
            if (listener != null) {
                listener.onSelect(currentSentenceIndex, word, splitedSentence);
            }
        }
    }

}
