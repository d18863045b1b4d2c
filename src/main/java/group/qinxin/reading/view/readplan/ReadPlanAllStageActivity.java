/*
 * Shows a child's reading-plan stages: the caller passes age and stage keys as extras, initView
 * fills the header from preferences and those extras and sets up two lists, and two server
 * requests fill them. initNet loads the stages for ageKey into a six-column grid and marks the
 * entry whose key matches the launch stageKey. initStageInfo loads one stage's weekly plan and
 * growth targets. Tapping a grid entry moves the mark and reruns initStageInfo with that entry's
 * key. stageItems and targetList are the state the two adapters share with the request callbacks.
 */
package group.qinxin.reading.view.readplan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.AgeGroupEntity;
import com.priberio.lib_public.entity.StageDetailInfo;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.DateUtil;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.ReadPlanStageAdapter;
import group.qinxin.reading.view.adapter.ReadPlanTargetAdapter;
import group.qinxin.reading.view.customview.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 阅读规划 全部阶段
 */
public class ReadPlanAllStageActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_header)
    RoundImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_stage)
    TextView tvStage;
    @BindView(R.id.tv_stage_bottom)
    TextView tvStageBottom;
    @BindView(R.id.rv_stage)
    RecyclerView rvStage;
    @BindView(R.id.iv_child_sex)
    ImageView ivChildSex;
    @BindView(R.id.tv_stage_right)
    TextView tvStageRight;
    @BindView(R.id.tv_stage_explain)
    TextView tvStageExplain;
    @BindView(R.id.tv_week_one)
    TextView tvWeekOne;
    @BindView(R.id.tv_week_two)
    TextView tvWeekTwo;
    @BindView(R.id.tv_week_three)
    TextView tvWeekThree;
    @BindView(R.id.tv_week_four)
    TextView tvWeekFour;
    @BindView(R.id.rv_target)
    RecyclerView rvTarget;
    @BindView(R.id.iv_stage)
    ImageView ivStage;

    /**
     * Each adapter is built on the same list object as stageItems or targetList; the callbacks
     * change those lists in place and then pass them back through replaceData.
     */
    private ReadPlanStageAdapter stageAdapter;
    private ReadPlanTargetAdapter targetAdapter;

    /**
     * ageKey selects which stage list initNet asks for. stageKey is the launch stage: it picks the
     * stage picture, the first detail request and the first grid mark, and grid taps never change
     * it.
     */
    private String ageKey;
    private String stageKey;
    private List<AgeGroupEntity> stageItems = new ArrayList<>();
    /**
     * Holds the growth targets of whichever stage's detail answered last.
     */
    private List<String> targetList = new ArrayList<>();

    /**
     * Stores four strings under the extra names initView reads back. A null stage or ageGroup
     * reaches the concatenated labels as the text null.
     */
    public static void start(Context context, String ageKey, String ageGroup, String stage, String stageKey) {
        Intent intent = new Intent(context, ReadPlanAllStageActivity.class);
        intent.putExtra("ageKey", ageKey);
        intent.putExtra("ageGroup", ageGroup);
        intent.putExtra("stage", stage);
        intent.putExtra("stageKey", stageKey);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_readplan_allstage);
    }

    @Override
    protected void initView() {
        ageKey = getIntent().getStringExtra("ageKey");
        String ageGroup = getIntent().getStringExtra("ageGroup");
        String stage = getIntent().getStringExtra("stage");
        stageKey = getIntent().getStringExtra("stageKey");
        //显示头像
        // The child's icon, name and birthday are read from the app's preferences, where the main
        // screen stores them.
        String childIcon = PrefUtils.getString(this, "LANMEI_CHILD_ICON", "");
        // An empty stored icon is still handed to Glide, as an empty Uri.
        Glide.with(this).load(Uri.parse(childIcon)).into(ivHeader);
        //显示姓名
        tvName.setText(PrefUtils.getString(this, "LANMEI_CHILD_NAME", ""));
        //显示年龄
        tvAge.setText(DateUtil.getAge(PrefUtils.getString(this, "LANMEI_CHILD_BIRTHDAY", "")));
        //显示性别
        int sex = Settings.Global.getInt(getContentResolver(),"LANMEI_CHILD_SEX", 0);
        // A missing setting falls back to 0 and shows the boy icon; every non-zero value shows the
        // girl icon.
        if (sex == 0) {
            ivChildSex.setImageResource(R.drawable.sex_boy);
        } else {
            ivChildSex.setImageResource(R.drawable.sex_girl);
        }
        //设置当前阶段
        tvStage.setText(stage);
        //设置当前阶段
        tvStageBottom.setText("当前阶段：" + stage);
        //设置适合年龄段的小朋友
        tvStageExplain.setText("适合" +ageGroup + "的小朋友");
        //设置阶段
        if (!TextUtils.isEmpty(stageKey)) {
            // The stage number is the text after the last hyphen, so "x-3" picks the third small
            // picture, and a key with no hyphen is used whole. A key made only of hyphens splits
            // to an empty array, which the length check skips. Any number outside 1 to 12 leaves
            // ivStage's background as it is.
            String[] stageKeys = stageKey.split("-");
            if (stageKeys != null && stageKeys.length > 0) {
                String strStageNum = stageKeys[stageKeys.length - 1];
                LogUtil.e("阶段key" + stageKey);
                LogUtil.e("阶段" + strStageNum);
                if (TextUtils.equals(strStageNum, "1")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_01));
                } else if (TextUtils.equals(strStageNum, "2")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_02));
                } else if (TextUtils.equals(strStageNum, "3")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_03));
                } else if (TextUtils.equals(strStageNum, "4")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_04));
                } else if (TextUtils.equals(strStageNum, "5")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_05));
                } else if (TextUtils.equals(strStageNum, "6")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_06));
                } else if (TextUtils.equals(strStageNum, "7")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_07));
                } else if (TextUtils.equals(strStageNum, "8")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_08));
                } else if (TextUtils.equals(strStageNum, "9")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_09));
                } else if (TextUtils.equals(strStageNum, "10")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_10));
                } else if (TextUtils.equals(strStageNum, "11")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_11));
                } else if (TextUtils.equals(strStageNum, "12")) {
                    ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_small_12));
                }
            }
        }

        //适合当前月份大小朋友
        rvStage.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        // The adapter is built on stageItems itself, so later clear and add calls on the field
        // change what the grid holds.
        stageAdapter = new ReadPlanStageAdapter(this, stageItems);
        rvStage.setAdapter(stageAdapter);
        stageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared before the tapped one is set, so one tapped entry ends up
                // marked. position indexes stageItems directly because it is the list the adapter
                // shows.
                for (AgeGroupEntity entity : stageItems) {
                    entity.setSelect(false);
                }
                stageItems.get(position).setSelect(true);
                stageAdapter.replaceData(stageItems);

                // Only the detail panel follows the tap; tvStage, tvStageBottom and the stage
                // picture keep the values from the launch extras.
                initStageInfo(stageItems.get(position).getStageKey());
            }
        });
        // The first detail load uses the launch key and does not wait for initNet, so the grid and
        // the detail panel may fill in either order.
        initStageInfo(stageKey);

        //成长目标
        targetAdapter = new ReadPlanTargetAdapter(this, targetList);
        rvTarget.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTarget.setAdapter(targetAdapter);
    }

    @Override
    protected void initNet() {
        // Asks the server for every stage of the current ageKey; the reply fills the grid.
        Map<String, Object> params = new HashMap<>();
        params.put("ageKey", ageKey);
        ServiceFactory.newApiService().rPlanGetCurrentStageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        loadingView.dismissLoading();
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // The error text from the server is shown as a toast; the grid keeps
                        // whatever it held.
                        loadingView.dismissLoading();
                        ToastUtils.showFail(ReadPlanAllStageActivity.this, errorMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean baseResultBean) {
                        super.onSuccess(baseResultBean);
                        try {
                            // The list is cleared first, so a null reply or empty data ends with
                            // an empty grid instead of old entries.
                            stageItems.clear();
                            if (baseResultBean != null && baseResultBean.getData() != null) {
                                // If the data holds elements of another type, the exception is
                                // caught below and only printed, and replaceData is not reached.
                                List<AgeGroupEntity> entity = (List<AgeGroupEntity>) baseResultBean.getData();
                                if (entity != null) {
                                    for (AgeGroupEntity ageGroupEntity : entity) {
                                        // TextUtils.equals treats two nulls as equal. With a null
                                        // stageKey, entries that have no key get marked. Repeated
                                        // keys can mark more than one entry.
                                        if (TextUtils.equals(stageKey, ageGroupEntity.getStageKey())) {
                                            ageGroupEntity.setSelect(true);
                                        }
                                        stageItems.add(ageGroupEntity);
                                    }
                                }
                            }
                            stageAdapter.replaceData(stageItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * The parameter hides the field, so the keys of tapped entries are sent without overwriting
     * stageKey.
     */
    private void initStageInfo(String stageKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("stageKey", stageKey);
        ServiceFactory.newApiService().rPlanGetStageInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {

                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        loadingView.dismissLoading();
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        loadingView.dismissLoading();
                        ToastUtils.showFail(ReadPlanAllStageActivity.this, errorMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean baseResultBean) {
                        super.onSuccess(baseResultBean);
                        try {
                            if (baseResultBean != null && baseResultBean.getData() != null) {
                                StageDetailInfo entity = (StageDetailInfo) baseResultBean.getData();
                                if (entity != null) {
                                    // This label takes the stage name from the server, unlike
                                    // tvStage and tvStageBottom.
                                    tvStageRight.setText(entity.getStage());
                                    tvWeekOne.setText(entity.getFirstWeek());
                                    tvWeekTwo.setText(entity.getSecondWeek());
                                    tvWeekThree.setText(entity.getThirdWeek());
                                    tvWeekFour.setText(entity.getFourthWeek());

                                    String growthTarget = entity.getGrowthTarget();
                                    // The list is cleared before the empty check, so a stage
                                    // without growth targets shows an empty list instead of the
                                    // previous stage's targets.
                                    targetList.clear();
                                    if (!TextUtils.isEmpty(growthTarget)) {
                                        // Targets come as one string separated by dollar signs,
                                        // escaped because split takes a regex. For example,
                                        // "a$b$c" gives three rows. Trailing empty parts are
                                        // dropped, so "a$b$" gives two rows, while "$a" gives an
                                        // empty first row.
                                        String[] goals = growthTarget.split("\\$");
                                        if (goals != null && goals.length > 0) {
                                            for (int i = 0; i < goals.length; i++) {
                                                targetList.add(goals[i]);
                                            }
                                        }
                                    }
                                    targetAdapter.replaceData(targetList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * The back arrow is the only bound click, and it closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's view hierarchy, so the layout must
        // already be set when this line runs.
        ButterKnife.bind(this);
    }

}
