/*
 * Runs a multiple-choice English test over the shared Constans.testContents list, one question at
 * a time. The "again" extra picks the mode: normal, "again" (clears earlier answers first) or
 * "review" (read-only, with a grid to jump between questions). testPosition indexes the list, and
 * setTestContect redraws the screen from the entry at that index. onViewClick moves testPosition
 * and writes the chosen letter and its right flag back into each entry. After the last question,
 * testResultUpload sends the count of right entries to the server and opens the success or fail
 * screen depending on the returned status.
 */
package group.qinxin.reading.view.bookenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.TestContentEntity;
import com.priberio.lib_public.entity.TestResultEntity;
import com.priberio.lib_public.entity.UserTestResultForm;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.RequestBodyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.english.EmglishTestResultAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnglishTestActivity extends BaseActivity {

  @BindView(R.id.tv_next)
  TextView tvNext;
  @BindView(R.id.tv_test_num)
  TextView tvTestNum;
  @BindView(R.id.tv_test_title)
  TextView tvTestTitle;
  @BindView(R.id.cb_answer_status_a)
  CheckBox cbAnswerStatusA;
  @BindView(R.id.cb_answer_status_b)
  CheckBox cbAnswerStatusB;
  @BindView(R.id.cb_answer_status_c)
  CheckBox cbAnswerStatusC;
  @BindView(R.id.cb_answer_status_d)
  CheckBox cbAnswerStatusD;
  @BindView(R.id.tv_answer_a)
  TextView tvAnswerA;
  @BindView(R.id.tv_answer_b)
  TextView tvAnswerB;
  @BindView(R.id.tv_answer_c)
  TextView tvAnswerC;
  @BindView(R.id.tv_answer_d)
  TextView tvAnswerD;
  /**
   * Holds the pending letter "A" to "D", or empty, for the current question. It is written into
   * the entry only when Next is pressed, so tapping an option alone changes nothing in
   * testContents.
   */
  private String chooseAnswer = "";
  /**
   * Holds the four option views in A to D order; setAnswerViewSelect walks it to keep at most one
   * of them selected.
   */
  private List<View> answerViewList = new ArrayList<>();
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_up)
  TextView tvUp;

  private String mapLevel;
  /**
   * Null for a normal run, otherwise "again" or "review"; every mode check compares against these
   * literals.
   */
  private String again;

  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.tv_right_answer)
  TextView tvRightAnswer;
  @BindView(R.id.tv_answer)
  TextView tvAnswer;
  @BindView(R.id.ll_review)
  LinearLayout llReview;
  /**
   * Index of the shown question in Constans.testContents. It defaults to 0, so the two start()
   * overloads without a position begin at the first question.
   */
  private int testPosition;

  /**
   * Normal mode keeps whatever answers the entries already hold, and setTestContect shows them as
   * preselected.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, EnglishTestActivity.class));
  }

  public static void start(Context context, String again) {
    context.startActivity(new Intent(context, EnglishTestActivity.class).putExtra("again", again));

  }

  public static void start(Context context, int testPosition) {
    // Review mode is set by this extra together with the position; the review screen reads both.
    context.startActivity(new Intent(context, EnglishTestActivity.class).putExtra("again", "review").putExtra("testPosition", testPosition));
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_english_test);
  }

  @Override
  protected void initView() {
    tvTitle.setText(getString(R.string.danyuanceshi));
    mapLevel = getIntent().getStringExtra("mapLevel");
    again = getIntent().getStringExtra("again");
    testPosition = getIntent().getIntExtra("testPosition", 0);

    if (TextUtils.equals(again, "again")) {
      // Clearing every entry means earlier choices are not preselected, and the right count at the
      // end only reflects this attempt.
      for (TestContentEntity testContentEntity : Constans.testContents) {
        testContentEntity.setRight(false);
        testContentEntity.setChooseAnswer("");
      }
    } else if (TextUtils.equals(again, "review")) {
      // Review disables the option taps so saved answers cannot be changed by tapping. An
      // 11-column grid of all questions lets the user jump to any of them.
      llReview.setVisibility(View.VISIBLE);
      tvAnswerA.setEnabled(false);
      tvAnswerB.setEnabled(false);
      tvAnswerC.setEnabled(false);
      tvAnswerD.setEnabled(false);
      EmglishTestResultAdapter resultAdapter = new EmglishTestResultAdapter(this, Constans.testContents);
      rv.setLayoutManager(new GridLayoutManager(this, 11, RecyclerView.VERTICAL, false));
      rv.setAdapter(resultAdapter);
      resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Jumping only moves the index and redraws; the Next and Up state is not touched here.
          testPosition = position;
          setTestContect();
        }
      });
    }

    // setAnswerViewSelect iterates this list, so it must be filled before the first setTestContect
    // call. Clearing it first avoids duplicates if initView runs again.
    answerViewList.clear();
    answerViewList.add(tvAnswerA);
    answerViewList.add(tvAnswerB);
    answerViewList.add(tvAnswerC);
    answerViewList.add(tvAnswerD);
    setTestContect();
  }

  private void setTestContect() {
    // get throws if the list is empty or testPosition is past its end. A null entry instead takes
    // the branch that blanks the texts.
    TestContentEntity testContentEntity = Constans.testContents.get(testPosition);
    // Clears the previous question's highlight before the new entry's saved state is applied.
    chooseAnswer = "";
    setAnswerViewSelect(null);
    if (testContentEntity != null) {
      // Restores the saved answer so that going back shows the earlier choice, and Next can be
      // pressed again without a new tap.
      chooseAnswer = testContentEntity.getChooseAnswer();
      tvTestNum.setText((testPosition + 1) + "/" + Constans.testContents.size());
      tvTestTitle.setText((testPosition + 1) + "." + testContentEntity.getQuestionStem());
      tvAnswerA.setText("A." + testContentEntity.getOptionA());
      tvAnswerB.setText("B." + testContentEntity.getOptionB());
      tvAnswerC.setText("C." + testContentEntity.getOptionC());
      tvAnswerD.setText("D." + testContentEntity.getOptionD());
      if (TextUtils.equals(again, "review")) {
        // Shows the user's letter and the key side by side. For a question never answered, the
        // user's letter is an empty string.
        tvAnswer.setText(Constans.testContents.get(testPosition).getChooseAnswer());
        tvRightAnswer.setText("正确答案是：" + Constans.testContents.get(testPosition).getOptionKey());
          /** 设置题目的答案选项初始状态 */
        setAnswerStatusViewSelect();
        // The key's option always gets a checked box and its own background. For example, key "B"
        // marks only tvAnswerB in this way.
        if (TextUtils.equals(testContentEntity.getOptionKey(), "A")) {
          setAnswerViewSelect(tvAnswerA);
          cbAnswerStatusA.setVisibility(View.VISIBLE);
          cbAnswerStatusA.setChecked(true);
          tvAnswerA.setBackground(getResources().getDrawable(R.drawable.shape_bg_9fd00e_corner20));
        } else if (TextUtils.equals(testContentEntity.getOptionKey(), "B")) {
          setAnswerViewSelect(tvAnswerB);
          cbAnswerStatusB.setVisibility(View.VISIBLE);
          cbAnswerStatusB.setChecked(true);
          tvAnswerB.setBackground(getResources().getDrawable(R.drawable.shape_bg_9fd00e_corner20));
        } else if (TextUtils.equals(testContentEntity.getOptionKey(), "C")) {
          setAnswerViewSelect(tvAnswerC);
          cbAnswerStatusC.setVisibility(View.VISIBLE);
          cbAnswerStatusC.setChecked(true);
          tvAnswerC.setBackground(getResources().getDrawable(R.drawable.shape_bg_9fd00e_corner20));
        } else if (TextUtils.equals(testContentEntity.getOptionKey(), "D")) {
          setAnswerViewSelect(tvAnswerD);
          cbAnswerStatusD.setVisibility(View.VISIBLE);
          cbAnswerStatusD.setChecked(true);
          tvAnswerD.setBackground(getResources().getDrawable(R.drawable.shape_bg_9fd00e_corner20));
        }
        // Only for wrong answers, the chosen option also gets an unchecked box and a different
        // background, so both marks are visible. A right answer equals the key, so it is already
        // marked above. An empty choice matches no branch.
        if (!testContentEntity.isRight()) {
          if (TextUtils.equals(testContentEntity.getChooseAnswer(), "A")) {
            tvAnswerA.setBackground(getResources().getDrawable(R.drawable.shape_bg_ee6847_corner20));
            cbAnswerStatusA.setVisibility(View.VISIBLE);
            cbAnswerStatusA.setChecked(false);
            tvAnswerA.setSelected(true);
          } else if (TextUtils.equals(testContentEntity.getChooseAnswer(), "B")) {
            tvAnswerB.setBackground(getResources().getDrawable(R.drawable.shape_bg_ee6847_corner20));
            cbAnswerStatusB.setVisibility(View.VISIBLE);
            cbAnswerStatusB.setChecked(false);
            tvAnswerB.setSelected(true);
          } else if (TextUtils.equals(testContentEntity.getChooseAnswer(), "C")) {
            tvAnswerC.setBackground(getResources().getDrawable(R.drawable.shape_bg_ee6847_corner20));
            cbAnswerStatusC.setVisibility(View.VISIBLE);
            cbAnswerStatusC.setChecked(false);
            tvAnswerC.setSelected(true);
          } else if (TextUtils.equals(testContentEntity.getChooseAnswer(), "D")) {
            tvAnswerD.setBackground(getResources().getDrawable(R.drawable.shape_bg_ee6847_corner20));
            cbAnswerStatusD.setVisibility(View.VISIBLE);
            cbAnswerStatusD.setChecked(false);
            tvAnswerD.setSelected(true);
          }

        }
      } else {
        // Normal mode only re-highlights the saved letter; backgrounds and boxes are left as the
        // layout set them.
        if (!TextUtils.isEmpty(chooseAnswer)) {
          if (TextUtils.equals(chooseAnswer, "A")) {
            setAnswerViewSelect(tvAnswerA);
          } else if (TextUtils.equals(chooseAnswer, "B")) {
            setAnswerViewSelect(tvAnswerB);
          } else if (TextUtils.equals(chooseAnswer, "C")) {
            setAnswerViewSelect(tvAnswerC);
          } else if (TextUtils.equals(chooseAnswer, "D")) {
            setAnswerViewSelect(tvAnswerD);
          }
        }
      }
    } else {
      // A null entry shows an empty question, but the Up visibility below is still updated.
      tvTestNum.setText("");
      tvTestTitle.setText("");
      tvAnswerA.setText("");
      tvAnswerB.setText("");
      tvAnswerC.setText("");
      tvAnswerD.setText("");
    }
    // Up is hidden on the first question, which is what keeps the tv_up branch from moving
    // testPosition below 0.
    if (testPosition == 0) {
      tvUp.setVisibility(View.GONE);
    } else {
      tvUp.setVisibility(View.VISIBLE);
    }
  }


  @Override
  protected void initNet() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

  }

  /**
   * 上题/下一题/答案点击
   */
  @OnClick({R.id.tv_next, R.id.tv_answer_a, R.id.tv_answer_b, R.id.tv_answer_c, R.id.tv_answer_d, R.id.iv_back, R.id.tv_up})
  public void onViewClick(View view) {

    switch (view.getId()) {
      case R.id.tv_answer_a:
        chooseAnswer = "A";
        setAnswerViewSelect(tvAnswerA);
        break;

      case R.id.tv_answer_b:
        chooseAnswer = "B";
        setAnswerViewSelect(tvAnswerB);
        break;

      case R.id.tv_answer_c:
        chooseAnswer = "C";
        setAnswerViewSelect(tvAnswerC);
        break;

      case R.id.tv_answer_d:
        chooseAnswer = "D";
        setAnswerViewSelect(tvAnswerD);
        break;
      case R.id.tv_next:
        // Drops repeat taps, so one tap cannot skip two questions or upload twice.
        if (FastDoubleClick.isFastDoubleClick()) {
          return;
        }
        // Without a choice, the answer is not saved and the screen stays on the same question.
        if (TextUtils.isEmpty(chooseAnswer)) {
          ToastUtils.showFail(this, "请选择答案");
          return;
        }
        if (!TextUtils.isEmpty(chooseAnswer)) {
          // Right is a string match against the option key. For example, choosing "C" when the key
          // is "C" sets right to true; choosing "A" sets it to false. Pressing Next again
          // overwrites both the choice and the flag.
          Constans.testContents.get(testPosition).setChooseAnswer(chooseAnswer);
          if (TextUtils.equals(chooseAnswer, Constans.testContents.get(testPosition).getOptionKey())) {
            Constans.testContents.get(testPosition).setRight(true);
          } else {
            Constans.testContents.get(testPosition).setRight(false);
          }

        }
        // In review there is no submit, so Next stops at the last question.
        if (TextUtils.equals(again, "review") && (testPosition + 1) == Constans.testContents.size()) {
          ToastUtils.showFail(this, "已经是最后一题了");
          return;
        }
        // Runs when moving onto the last question: the button becomes submit.
        if ((testPosition + 2) == Constans.testContents.size() && !TextUtils.equals(again, "review")) {
          tvNext.setText(getString(R.string.tijiao));
        }
        // Counts right flags across the whole list, not only questions answered in this run. For
        // example, 10 entries with 7 flagged right uploads 7. testPosition stays on the last
        // question, so pressing Next again after a failed upload sends the report again.
        if ((testPosition + 1) == Constans.testContents.size()) {
          int rightNum = 0;
          int errorNum = 0;
          for (TestContentEntity testContentEntity : Constans.testContents) {
            if (testContentEntity.isRight()) {
              rightNum++;
            } else {
              errorNum++;
            }
          }
          testResultUpload(rightNum);
        } else {
          // Moves to the next question; setTestContect then restores its saved answer, if any.
          testPosition++;
          setTestContect();
        }
        break;
      case R.id.tv_up:
        if (FastDoubleClick.isFastDoubleClick()) {
          return;
        }
        // Only reached when tv_up is visible, which setTestContect() allows only for testPosition
        // above 0. Going back leaves the last question, so Next reads "next" again.
        testPosition--;
        // Resets the label because the index is now below the last question, where Next means move
        // on again.
        tvNext.setText(getString(R.string.xiayiti));
        setTestContect();
        break;
      case R.id.iv_back:
        finish();
        break;
    }

  }

  /**
   * 答案A B C D 状态设置
   */
  private void setAnswerStatusViewSelect() {
    // Hides all four boxes and puts the same background back on each option. This removes marks
    // left from the previously reviewed question before the new ones are drawn.
    cbAnswerStatusA.setVisibility(View.GONE);
    cbAnswerStatusB.setVisibility(View.GONE);
    cbAnswerStatusC.setVisibility(View.GONE);
    cbAnswerStatusD.setVisibility(View.GONE);
    tvAnswerA.setBackground(getResources().getDrawable(R.drawable.shape_bg_eff8ff_corner20));
    tvAnswerB.setBackground(getResources().getDrawable(R.drawable.shape_bg_eff8ff_corner20));
    tvAnswerC.setBackground(getResources().getDrawable(R.drawable.shape_bg_eff8ff_corner20));
    tvAnswerD.setBackground(getResources().getDrawable(R.drawable.shape_bg_eff8ff_corner20));
  }

  /**
   * 答案A B C D选中
   */
  private void setAnswerViewSelect(View view) {
    // Selects only the matching view by reference; passing null deselects all four.
    for (View view1 : answerViewList) {
      if (view == view1) {
        view1.setSelected(true);
      } else {
        view1.setSelected(false);
      }
    }

  }

  /**
   * 提交测试结果
   */
  private void testResultUpload(int rightNum) {
    UserTestResultForm userTestResultForm = new UserTestResultForm();
    // The level key is read from preferences under "currentFightKey", and is empty when nothing
    // was stored there.
    userTestResultForm.setLevelKey(PrefUtils.getString(this, "currentFightKey", ""));
    userTestResultForm.setRightNum(rightNum);
    // The request runs on the io scheduler and its callbacks run on the main thread, so the
    // handlers below may touch views.
    ServiceFactory.newApiService()
        .unionTestReport(RequestBodyUtil.creatRequestChange(userTestResultForm))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
      @Override
      protected void onNetworkLost() {
        super.onNetworkLost();
      }

      @Override
      protected void onFailure(String code, String message) {
        super.onFailure(code, message);
        // On failure the server message is shown and the activity stays open on the last question,
        // so Next can resubmit.
        ToastUtils.showFail(EnglishTestActivity.this, message);
      }

      @Override
      protected void onSuccess(BaseResultBean o) {
        super.onSuccess(o);
        // If the data is null, nothing happens and the screen stays open. A data object of another
        // type would throw at this cast.
        TestResultEntity entity = (TestResultEntity) o.getData();
        if (entity != null) {
          int status = entity.getStatus();
          int allCoinNum = entity.getAllCoinNum();
          int currentCoinNum = entity.getCurrentCoinNum();
          int standardNum = entity.getStandardNum();
          // Status 1 opens the success screen with this attempt's coins. Any other status opens
          // the fail screen with how many more right answers were needed. For example, standardNum
          // 8 and rightNum 6 passes 2.
          if (1 == status) {
            EnglishFightSuccessActivity.start(EnglishTestActivity.this, rightNum, currentCoinNum, allCoinNum);
          } else {
            EnglishFightFailActivity.start(EnglishTestActivity.this, standardNum - rightNum, allCoinNum);
          }
          // Closes only after the next screen is started, so Back from the result skips the test.
          EnglishTestActivity.this.finish();
        }
      }
    });
  }

}
