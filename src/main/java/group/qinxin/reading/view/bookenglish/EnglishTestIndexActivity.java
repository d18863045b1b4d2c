/*
 * Shows the start screen for an English test, filling its labels from the shared
 * Constans.testContents list and opening EnglishTestActivity when the start button is pressed. The
 * caller passes a test type in the "testType" extra through start(), and initView reads it back to
 * pick the title and button texts. Tapping the back icon or the background closes the screen.
 */
package group.qinxin.reading.view.bookenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.Constans;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;

public class EnglishTestIndexActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_expect_time)
    TextView tvExpectTime;
    @BindView(R.id.tv_test_title)
    TextView tvTestTitle;
    @BindView(R.id.tv_test_num)
    TextView tvTestNum;
    @BindView(R.id.tv_expect_time_unit)
    TextView tvExpectTimeUnit;
    @BindView(R.id.tv_start_test)
    TextView tvStartTest;
    @BindView(R.id.tv_reward_coin)
    TextView tvRewardCoin;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;

    /**
     * Builds the intent itself, so callers must go through this method for initView to find the
     * "testType" extra.
     */
    public static void start(final Context context, int testType){
        context.startActivity(new Intent(context, EnglishTestIndexActivity.class)
                .putExtra("testType",testType));
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_english_starttest);
    }

    @Override
    protected void initView() {

        // Falls back to 2 when no extra was given, which keeps the default layout texts.
        int testType = getIntent().getIntExtra("testType",2);

        // Only type 3 swaps the title and start-button strings; every other value leaves the texts
        // from the layout.
        if (3==testType){
            tvTestTitle.setText(getString(R.string.jinjikaoshi));
            tvStartTest.setText(getString(R.string.kaishikaoshi));
        }

        // The question count, expected time and reward coins all show the same number, the size of
        // testContents. For example, 10 loaded items give "10" in all three.
        tvTestNum.setText(""+Constans.testContents.size());
        tvExpectTime.setText(""+Constans.testContents.size());
        tvRewardCoin.setText(""+Constans.testContents.size());

        tvStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnglishTestActivity.start(EnglishTestIndexActivity.this);
            }
        });
    }

    @Override
    protected void initNet() {

    }

    /**
     * Both views close the screen the same way, so their cases fall through to one finish().
     */
    @OnClick({R.id.iv_back, R.id.ll_bg})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.ll_bg:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
