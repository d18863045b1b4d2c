/*
 * Shows the result screen after a passed English fight. The counts arrive as intent extras written
 * by start(). A question summary and a six-column grid both come from the shared
 * Constans.testContents list. Tapping a grid cell reopens EnglishTestActivity in review mode at
 * that question. The buttons retry the same questions, open the fight list, or close the screen.
 * Everything shown from testContents depends on that list still holding the finished test when
 * initView runs.
 */
package group.qinxin.reading.view.bookenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.Constans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.view.adapter.english.EmglishTestResultAdapter;

public class EnglishFightSuccessActivity extends BaseActivity {

  @BindView(R.id.tv_restart_fight)
  TextView tvRestartFight;
  @BindView(R.id.tv_start_newfight)
  TextView tvStartNewfight;
  @BindView(R.id.tv_right_num)
  TextView tvRightNum;
  @BindView(R.id.tv_resource_num)
  TextView tvResourceNum;
  @BindView(R.id.tv_answer_num)
  TextView tvAnswerNum;
  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.ll_bluecoin_balance)
  LinearLayout llBluecoinBalance;
  @BindView(R.id.tv_coin)
  TextView tvCoin;

  /**
   * The extra keys here must match the ones initView reads back.
   */
  public static void start(Context context, int rightNum, int currentCoinNum, int allCoinNum) {
    context.startActivity(new Intent(context, EnglishFightSuccessActivity.class)
        .putExtra("rightNum", rightNum)
        .putExtra("currentCoinNum", currentCoinNum)
        .putExtra("allCoinNum", allCoinNum));
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_english_fight_success);
  }

  @Override
  protected void initView() {
    // A missing extra reads as 0, so a bare launch shows zeros instead of failing.
    int rightNum = getIntent().getIntExtra("rightNum", 0);
    int currentCoinNum = getIntent().getIntExtra("currentCoinNum", 0);
    int allCoinNum = getIntent().getIntExtra("allCoinNum", 0);
    tvRightNum.setText(rightNum + "");
    tvResourceNum.setText(currentCoinNum + "");
    tvCoin.setText(allCoinNum + "");
    // The wrong count is the list size minus rightNum; for example, 10 questions with 7 right
    // shows 3 wrong. Questions left unanswered also count as wrong.
    tvAnswerNum.setText("总题目数：" + Constans.testContents.size() + "    " + "本次答错题目数：" + (Constans.testContents.size() - rightNum));
    EmglishTestResultAdapter resultAdapter = new EmglishTestResultAdapter(this, Constans.testContents);
    // Six cells per row, so 10 questions fill one full row and four cells of the next.
    rv.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
    rv.setAdapter(resultAdapter);
    resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The grid position is used directly as the index into testContents in review mode.
        EnglishTestActivity.start(EnglishFightSuccessActivity.this, position);
      }
    });

  }

  @Override
  protected void initNet() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @BindView fields and connects onViewClick; until this runs those fields are null.
    ButterKnife.bind(this);

  }

  @OnClick({R.id.tv_restart_fight, R.id.tv_start_newfight, R.id.iv_back})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_restart_fight:
        // "again" makes EnglishTestActivity clear every saved answer and right flag before
        // restarting at question 0. This screen stays open underneath.
        EnglishTestActivity.start(this, "again");
        break;
      case R.id.tv_start_newfight:
        // Opens the list and closes this screen, so Back from the list does not return here.
        EnglishFightListActivity.start(this, null);
        finish();
        break;
    }
  }
}
