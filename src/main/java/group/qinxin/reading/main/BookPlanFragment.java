/*
 * Shows a child's reading plan on one of four screens, each inflated lazily from a ViewStub: a
 * preview when no plan exists, a short generating animation, a stage summary, and the active plan
 * with its weekly books. getUserPlanInfo uses the server's plan status to choose between the
 * preview and the active plan. The preview's button leads to the animation, whose timer leads to
 * the summary, whose button opens the plan on the server and leads to the active plan. The inner
 * screen classes share the fragment's ageGroup, ageKey, stage and stageKey fields, which server
 * responses overwrite and later screens read, so a screen must be built after the response that
 * fills them. Most requests send the child birthday stored in preferences, and every response is
 * handled on the Android main thread through RxJava.
 */
package group.qinxin.reading.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.AgeGroupEntity;
import com.priberio.lib_public.entity.ReadPlanInitEntity;
import com.priberio.lib_public.entity.ReadplanProgressEntity;
import com.priberio.lib_public.entity.StagePlanDetailEntity;
import com.priberio.lib_public.entity.StageWeekInfosBean;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.AmountCalcUtils;
import com.priberio.lib_public.util.DateUtil;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.ScreenUtils;
import com.priberio.lib_public.util.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookReadPlanAdapter;
import group.qinxin.reading.view.adapter.ReadPlanStageAdapter;
import group.qinxin.reading.view.customview.MyHandler;
import group.qinxin.reading.view.customview.SpaceItemDecoration;
import group.qinxin.reading.view.customview.dialog.MoreThanSixDialog;
import group.qinxin.reading.view.customview.dialog.ReleaseRulesDialog;
import group.qinxin.reading.view.customview.popupwindow.UpOritationPopuwindow;
import group.qinxin.reading.view.readplan.ReadPlanAllStageActivity;
import group.qinxin.reading.view.readplan.ReadPlanBookDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each of the four layouts is inflated at most once. After that, screens are switched only by
 * changing visibility, and the matching screen object is kept so its data can be reloaded.
 */
public class BookPlanFragment extends BaseFragment {

    /**
     * ButterKnife binds these stubs in onCreateView. Once inflated, a ViewStub is replaced in the
     * hierarchy and cannot be inflated again, which is why every inflate below is guarded by a
     * null check on the matching layout field.
     */
    @BindView(R.id.viewstub_pre)
    ViewStub viewstubPre;
    @BindView(R.id.viewstub_plan_one)
    ViewStub viewstubPlanOne;
    @BindView(R.id.viewstub_plan_two)
    ViewStub viewstubPlanTwo;
    @BindView(R.id.viewstub_plan_three)
    ViewStub viewstubPlanThree;


    /**
     * Inflated roots of the four stubs. They stay null until the screen is first shown and are
     * reused afterwards, so null means never shown rather than hidden.
     */
    private View layoutReadplanPre;
    private View layoutReadplanOne;
    private View layoutReadplanTwo;
    private View layoutReadplanThree;


    private boolean isUpdateDataFlag = false;
    /**
     * Plan identity shared by all inner screens. getUserPlanInfo and openReadPlan write all four
     * fields, and initPreStageInfo writes all but ageKey. ReadPlanTwoView's constructor and
     * ReadPlanThreeView read them for titles, requests and the picker's preselection.
     */
    private String ageGroup;
    private String ageKey;
    private String stage;
    private String stageKey;
    /**
     * False until the first onResume, which loads the plan status. Later resumes only reload the
     * active plan's weeks.
     */
    private boolean isCreate = false;

    private ReadPlanPreView readPlanPreView;
    private ReadPlanOneView readPlanOneView;
    private ReadPlanTwoView readPlanTwoView;
    private ReadPlanThreeView readPlanThreeView;
    /**
     * Age groups for the picker in ReadPlanThreeView. The list lives on the fragment so each plan
     * status response can empty it, and the picker fetches it again only when it is empty.
     */
    private List<AgeGroupEntity> ageItems = new ArrayList<>();

    /**
     * No arguments are set, because every value the screens need comes from preferences and the
     * server once the fragment resumes.
     */
    public static BookPlanFragment newInstance() {
        BookPlanFragment newFragment = new BookPlanFragment();
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the four ViewStubs are bound here. Which stub gets inflated is decided later, once
        // the plan status is known.
        View rootView = inflater.inflate(R.layout.fragment_read_plan, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 标记需要刷新，并重新获取用户阅读计划信息
     */
    public void updateDataFlag() {
        isUpdateDataFlag = true;
        // Refetching the status may switch the fragment between the preview and the active plan,
        // for example after the plan was opened elsewhere.
        getUserPlanInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, the plan status is loaded to choose which screen to build. Later
        // resumes, such as returning from a started activity, only reload the weeks if the active
        // plan screen exists. Type 2 keeps any stage confirmed in the picker.
        if (isCreate) {
            if (readPlanThreeView != null) {
                readPlanThreeView.initData(2);
            }
        } else {
            getUserPlanInfo();
            isCreate = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment within its activity does not call onResume. Becoming
        // visible again therefore refreshes the active plan's weeks here, using the same type 2
        // rule.
        if (!hidden) {
            if (readPlanThreeView != null) {
                readPlanThreeView.initData(2);
            }
        }
    }

    /**
     * 获取用户阅读计划申请进度
     */
    private void getUserPlanInfo() {
        // The plan status is looked up on the server by the child birthday saved in preferences
        // under LANMEI_CHILD_BIRTHDAY.
        Map<String, Object> map = new HashMap<>();
        map.put("birthday", PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_BIRTHDAY", ""));
        ServiceFactory.newApiService()
                .rPlanGetUserPlanInfo(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.<BaseResultBean>create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }


                    @Override
                    protected void onFailure(String retCode, String desc) {
                        super.onFailure(retCode, desc);
                        ToastUtils.showFail(getActivity(), desc);

                    }


                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        try {
                            if (result != null) {
                                if (result.getData() != null) {
                                    // The data is cast without a type check. A response of another
                                    // type throws, lands in the catch below, and is only printed.
                                    ReadPlanInitEntity readPlanInitEntity = (ReadPlanInitEntity) result.getData();
                                    // Emptying the age list makes the picker fetch age groups
                                    // again on its next opening, so that its disabled and selected
                                    // marks follow the latest ageKey.
                                    if (ageItems != null) {
                                        ageItems.clear();
                                    }
                                    if (readPlanInitEntity != null) {
                                        int moreSix = readPlanInitEntity.getMoreSix();
                                        // When moreSix is 1, the over-six dialog is shown unless
                                        // the MORETHANSIXAGE preference is already true. This code
                                        // does not write that preference, so the check repeats on
                                        // every status response.
                                        if (1 == moreSix) {
                                            if(!PrefUtils.getBoolean(getActivity(),"MORETHANSIXAGE",false))
                                                 showMorethanDialog();

                                        }

                                        //阅读计划状态 0:未申请计划 1:已申请计划
                                        int planStatus = readPlanInitEntity.getPlanStatus();
                                        // A plan exists. Its identity is copied into the shared
                                        // fields before ReadPlanThreeView is built or reloaded,
                                        // because its constructor and initPlanInfo read them for
                                        // the title and the first week request.
                                        if (1 == planStatus) {
                                            ageGroup = readPlanInitEntity.getAgeGroup();
                                            ageKey = readPlanInitEntity.getAgeKey();
                                            stage = readPlanInitEntity.getStage();
                                            stageKey = readPlanInitEntity.getStageKey();

                                            if (layoutReadplanThree == null) {
                                                // First time: inflating and constructing the screen
                                                // also runs its first data load through
                                                // initPlanInfo.
                                                layoutReadplanThree = viewstubPlanThree.inflate();
                                                readPlanThreeView = new ReadPlanThreeView(layoutReadplanThree);
                                            } else {
                                                // The screen already exists: it is revealed and
                                                // reloaded with the new identity. The preview and
                                                // summary screens are hidden in case they are still
                                                // showing.
                                                layoutReadplanThree.setVisibility(View.VISIBLE);
                                                readPlanThreeView.initPlanInfo();
                                                //关闭前两页页面
                                                if (layoutReadplanPre != null)
                                                    layoutReadplanPre.setVisibility(View.GONE);
                                                if (layoutReadplanTwo != null)
                                                    layoutReadplanTwo.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // No plan: the active plan is hidden if it was ever
                                            // shown, and the preview is shown instead.
                                            if (layoutReadplanThree != null)
                                                layoutReadplanThree.setVisibility(View.GONE);
                                            if (layoutReadplanPre == null) {
                                                layoutReadplanPre = viewstubPre.inflate();
                                                readPlanPreView = new ReadPlanPreView(layoutReadplanPre);
                                            } else {
                                                // A reused preview refills itself from preferences
                                                // and requests the suggested stage again.
                                                layoutReadplanPre.setVisibility(View.VISIBLE);
                                                readPlanPreView.initDetailView();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private MoreThanSixDialog moreThanSixDialog;
    /**
     * The dialog is created once and reused. The isShowing check stops back-to-back status
     * responses from showing it twice.
     */
    private void  showMorethanDialog(){

        if(moreThanSixDialog == null){
            moreThanSixDialog = new MoreThanSixDialog(getActivity(), R.style.update_dialog);
        }
        if (!moreThanSixDialog.isShowing()) {
            moreThanSixDialog.show();
        }

    }


    /**
     * Preview screen shown while the user has no plan. It fills in the child's profile and decides
     * from the age whether a plan can be made. For an eligible age, it fetches the suggested stage
     * and its four week titles.
     */
    public class ReadPlanPreView {


        @BindView(R.id.tv_child_stage_explain)
        TextView tvChildStageExplain;
        @BindView(R.id.tv_child_age)
        TextView tvChildAge;
        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.iv_child_sex)
        ImageView ivChildSex;
        @BindView(R.id.tv_apply_stage)
        TextView tvApplyStage;
        @BindView(R.id.tv_weekone_title)
        TextView tvWeekoneTitle;
        @BindView(R.id.tv_weektwo_title)
        TextView tvWeektwoTitle;
        @BindView(R.id.tv_weekthree_title)
        TextView tvWeekthreeTitle;
        @BindView(R.id.tv_weekfour_title)
        TextView tvWeekfourTitle;
        @BindView(R.id.tv_gonext)
        TextView tvGonext;
        @BindView(R.id.ll_create_plan)
        LinearLayout llCreatePlan;


        /**
         * Binds the inflated preview layout and fills it right away. initDetailView runs again
         * whenever the preview is reshown.
         */
        public ReadPlanPreView(View itemView) {
            ButterKnife.bind(this, itemView);
            initDetailView();
        }

        public void initDetailView() {
            // The child's name and birthday come from app preferences, the sex from the system-wide
            // Settings.Global table.
            tvChildName.setText(PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_NAME", ""));

            String ageDetail = DateUtil.getAge(PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_BIRTHDAY", ""));
            tvChildAge.setText(ageDetail);

            // year is the text before the first 岁 in the age string; for example, an age text
            // starting with 4岁 gives 4. year stays empty when the age string is empty.
            String year = "";
            if (!TextUtils.isEmpty(ageDetail)) {
                year = ageDetail.substring(0, ageDetail.indexOf("岁"));
            }
            // The sex is read from Settings.Global rather than from the app's own preferences. A
            // value of 0, which is also the default when the key is missing, shows the boy icon;
            // any other value shows the girl icon.
            int sex = Settings.Global.getInt(getActivity().getContentResolver(), "LANMEI_CHILD_SEX", 0);
            if (sex == 0) {
                ivChildSex.setImageResource(R.drawable.sex_boy);
            } else {
                ivChildSex.setImageResource(R.drawable.sex_girl);
            }
            // Only a year from 3 up to, but not including, 6 leads to a plan. Below 3, or from 6
            // on, the explanation text replaces the stage label and the plan preview. For example,
            // year 5 skips both checks, requests the preview through initPreStageInfo, and gets
            // the other button label.
            if (AmountCalcUtils.compare(year, "3") < 0) {//3岁以下
                tvChildStageExplain.setText(getResources().getString(R.string.baobaohaibudao));
                tvApplyStage.setVisibility(View.GONE);
                tvChildStageExplain.setVisibility(View.VISIBLE);
                llCreatePlan.setVisibility(View.GONE);
                tvGonext.setText(getResources().getString(R.string.qukankan));
            } else if (AmountCalcUtils.compare(year, "6") >= 0) {//6岁以上
                tvChildStageExplain.setText(getResources().getString(R.string.baobaochoguo));
                tvApplyStage.setVisibility(View.GONE);
                tvChildStageExplain.setVisibility(View.VISIBLE);
                llCreatePlan.setVisibility(View.GONE);
                tvGonext.setText(getResources().getString(R.string.qukankan));
            } else {//3-6岁
                initPreStageInfo();
                tvGonext.setText(getResources().getString(R.string.lijizhidingzhuanshujihua));
            }


            // The button's action depends on the plan preview's visibility, which in this code
            // only initPreStageInfo's success makes visible. Otherwise the button asks
            // MainNewActivity to switch to its fragment 0.
            tvGonext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (llCreatePlan.getVisibility() == View.VISIBLE) {//去生成计划
                        // Generating: the preview is hidden and the animation screen is shown. A
                        // reused animation screen restarts its GIF and its timer.
                        layoutReadplanPre.setVisibility(View.GONE);
                        if (layoutReadplanOne == null) {
                            layoutReadplanOne = viewstubPlanOne.inflate();
                            readPlanOneView = new ReadPlanOneView(layoutReadplanOne);
                        } else {
                            layoutReadplanOne.setVisibility(View.VISIBLE);
                            readPlanOneView.startTwoStep();
                        }

                    } else {//去看看
                        ((MainNewActivity) getActivity()).fromSwitchFragment(0);
                    }

                }
            });

        }

        /**
         * 获取预览数据
         */
        private void initPreStageInfo() {
            // Fetches the suggested stage for the stored birthday. On success, it shows the stage
            // label and the plan preview and stores ageGroup, stage and stageKey for
            // ReadPlanTwoView, which is only built after the animation. ageKey is not set here.
            Map<String, Object> map = new HashMap<>();
            map.put("birthday", PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_BIRTHDAY", ""));
            ServiceFactory.newApiService()
                    .rPlanGetFrontPage(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.<BaseResultBean>create(this).loading(false)) {
                        @Override
                        protected void onNetworkLost() {
                            super.onNetworkLost();
                            loadingView.dismissLoading();
                        }


                        @Override
                        protected void onFailure(String retCode, String desc) {
                            super.onFailure(retCode, desc);
                            loadingView.dismissLoading();
                            ToastUtils.showFail(getActivity(), desc);
                        }


                        @Override
                        protected void onSuccess(BaseResultBean result) {
                            super.onSuccess(result);
                            try {
                                if (result != null) {
                                    if (result.getData() != null) {
                                        ReadplanProgressEntity readplanProgressEntity = (ReadplanProgressEntity) result.getData();
                                        // The visibility switches even when the entity is null, in
                                        // which case the week titles and shared fields keep their
                                        // previous values.
                                        tvChildStageExplain.setVisibility(View.GONE);
                                        tvApplyStage.setVisibility(View.VISIBLE);
                                        llCreatePlan.setVisibility(View.VISIBLE);
                                        if (readplanProgressEntity != null) {
                                            tvWeekoneTitle.setText(readplanProgressEntity.getFirstWeek());
                                            tvWeektwoTitle.setText(readplanProgressEntity.getSecondWeek());
                                            tvWeekthreeTitle.setText(readplanProgressEntity.getThirdWeek());
                                            tvWeekfourTitle.setText(readplanProgressEntity.getFourthWeek());
                                            ageGroup = readplanProgressEntity.getAgeGroup();
                                            stage = readplanProgressEntity.getStage();
                                            stageKey = readplanProgressEntity.getStageKey();
                                            // The label is the fixed prefix, then ageGroup, two
                                            // spaces, and stage.
                                            tvApplyStage.setText("适用阶段"+ageGroup+"  "+stage);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Animation screen: it plays a GIF, and three seconds later a handler message moves on to the
     * stage summary screen.
     */
    public class ReadPlanOneView implements MyHandler.IHandler {

        @BindView(R.id.iv_loading)
        ImageView ivLoading;


        private Handler handler;

        public ReadPlanOneView(View itemView) {
            ButterKnife.bind(this, itemView);
            startTwoStep();
        }

        /**
         * 动画效果
         */
        public void startTwoStep() {
            // Glide decodes the drawable as an animated GIF into the loading image.
            Glide.with(getActivity()).asGif().load(R.drawable.read_plan_create).into(ivLoading);
            // The TimerTask runs on the Timer's own thread. It only sends message 1 to the handler
            // from MyHandler, so the view switch is done in handleMessage rather than on that
            // thread.
            MyHandler myHandler = MyHandler.getHandler(this);
            myHandler.setActivityReference(getActivity());
            handler = myHandler.getHandler();
            // Each call creates a new Timer with a single task 3000 ms later, so each reshow
            // schedules one more switch.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, 3000);
        }

        @Override
        public void handleMessage(Message msg) {
            if (layoutReadplanTwo == null) {
                layoutReadplanOne.setVisibility(View.GONE);
                layoutReadplanTwo = viewstubPlanTwo.inflate();
                readPlanTwoView = new ReadPlanTwoView(layoutReadplanTwo);
            } else {
                layoutReadplanOne.setVisibility(View.GONE);
                layoutReadplanTwo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stage summary screen. It shows the stage suggested by the preview and lets the user open the
     * plan on the server.
     */
    public class ReadPlanTwoView {


        @BindView(R.id.tv_current_stage)
        TextView tvCurrentStage;
        @BindView(R.id.iv_stage)
        ImageView ivStage;
        @BindView(R.id.tv_stage)
        TextView tvStage;
        @BindView(R.id.tv_one)
        TextView tvOne;
        @BindView(R.id.tv_start_plan)
        TextView tvStartPlan;


        public ReadPlanTwoView(View itemView) {
            ButterKnife.bind(this, itemView);
            // ageGroup and stage are joined with no separator. Both come from initPreStageInfo's
            // last success, and a null field is shown as the text null.
            tvCurrentStage.setText(ageGroup + stage);
            tvStage.setText(stage);
            // The illustration is picked from the last dash-separated part of stageKey. For a key
            // ending in -7, that part is 7 and readstage_07 is used. A key without a dash is
            // compared as a whole, and any value other than 1 to 12 leaves the background as it
            // was.
            if (!TextUtils.isEmpty(stageKey)) {
                String[] split = stageKey.split("-");
                // A key made only of dashes splits into an empty array, so the length check is
                // needed before reading the last element.
                if (split != null && split.length > 0) {
                    String s = split[split.length - 1];
                    LogUtil.e("阶段key" + stage);
                    LogUtil.e("阶段" + s);
                    if (TextUtils.equals(s, "1")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_01));
                    } else if (TextUtils.equals(s, "2")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_02));

                    } else if (TextUtils.equals(s, "3")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_03));

                    } else if (TextUtils.equals(s, "4")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_04));

                    } else if (TextUtils.equals(s, "5")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_05));

                    } else if (TextUtils.equals(s, "6")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_06));

                    } else if (TextUtils.equals(s, "7")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_07));

                    } else if (TextUtils.equals(s, "8")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_08));

                    } else if (TextUtils.equals(s, "9")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_09));

                    } else if (TextUtils.equals(s, "10")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_10));

                    } else if (TextUtils.equals(s, "11")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_11));

                    } else if (TextUtils.equals(s, "12")) {
                        ivStage.setBackground(getResources().getDrawable(R.drawable.readstage_12));

                    }
                }
            }
            // Starting the plan is the only action on this screen that moves on to the next one.
            tvStartPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openReadPlan();
                }
            });

        }


        /**
         * Asks the server to open a plan for the stored birthday. On success, the returned
         * identity overwrites all four shared fields before the active plan screen is built or
         * revealed. A newly built screen loads the new stageKey; a revealed existing screen is not
         * reloaded here.
         */
        private void openReadPlan() {
            Map<String, Object> map = new HashMap<>();
            map.put("birthday", PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_BIRTHDAY", ""));
            ServiceFactory.newApiService()
                    .rPlanOpenPlan(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.<BaseResultBean>create(this).loading(false)) {
                        @Override
                        protected void onNetworkLost() {
                            super.onNetworkLost();
                            loadingView.dismissLoading();
                        }


                        @Override
                        protected void onFailure(String retCode, String desc) {
                            super.onFailure(retCode, desc);
                            loadingView.dismissLoading();
                            ToastUtils.showFail(getActivity(), desc);
                        }


                        @Override
                        protected void onSuccess(BaseResultBean result) {
                            super.onSuccess(result);
                            try {
                                if (result != null) {
                                    if (result.getData() != null) {
                                        ReadPlanInitEntity readPlanInitEntity = (ReadPlanInitEntity) result.getData();
                                        if (readPlanInitEntity != null) {
                                            ageGroup = readPlanInitEntity.getAgeGroup();
                                            ageKey = readPlanInitEntity.getAgeKey();
                                            stage = readPlanInitEntity.getStage();
                                            stageKey = readPlanInitEntity.getStageKey();

                                            // The summary screen is hidden only after a non-null
                                            // entity arrives. On failure it stays visible, and the
                                            // button can be tapped again.
                                            layoutReadplanTwo.setVisibility(View.GONE);

                                            if (layoutReadplanThree == null) {
                                                layoutReadplanThree = viewstubPlanThree.inflate();
                                                readPlanThreeView = new ReadPlanThreeView(layoutReadplanThree);
                                            } else {
                                                layoutReadplanThree.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Active plan screen. It holds a horizontal list with a header card and one card per week, a
     * title that opens an age group and stage picker, and links to the release rules dialog and
     * the all-stages screen.
     */
    public class ReadPlanThreeView {


        @BindView(R.id.tv_current_age)
        TextView tvCurrentAge;
        @BindView(R.id.tv_plan_stage)
        TextView tvPlanStage;
        @BindView(R.id.tv_all_stage)
        TextView tvAllStage;
        @BindView(R.id.tv_shifangguize)
        TextView tvShifangguize;
        @BindView(R.id.rv_read_plan)
        RecyclerView rvReadPlan;


        /**
         * stageItems backs the picker's stage grid. itemsWeek backs the week list and is rebuilt
         * completely by initData.
         */
        private List<AgeGroupEntity> stageItems = new ArrayList<>();
        private List<StageWeekInfosBean> itemsWeek = new ArrayList<>();

        private UpOritationPopuwindow selectPopuwindow;
        private ReadPlanStageAdapter ageAdapter;
        private ReadPlanStageAdapter stageAdapter;
        private ReleaseRulesDialog releaseRulesDialog;
        private BookReadPlanAdapter bookReadPlanAdapter;

        /**
         * Picker state: the age group and stage the user has tapped, kept apart from the plan's
         * own fields. Once set, stageKeyLocal is what initData(2) requests, while the shared plan
         * fields stay unchanged.
         */
        String ageGroupLocal;
        String ageKeyLocal;
        String stageLocal;
        String stageKeyLocal;

        public ReadPlanThreeView(View itemView) {
            // The picker must be built first because it creates ageAdapter and stageAdapter, which
            // the initAgeGroup and initCurrentStageList callbacks fill later.
            ButterKnife.bind(this, itemView);
            //初始化年龄段/阶段选择弹窗
            initPopwindowForSelect();

            FragmentManager childFragmentManager = getChildFragmentManager();
            bookReadPlanAdapter = new BookReadPlanAdapter(getActivity(), itemsWeek,childFragmentManager);
            rvReadPlan.addItemDecoration(new SpaceItemDecoration(16));
            // Week cards scroll horizontally in one row.
            rvReadPlan.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvReadPlan.setAdapter(bookReadPlanAdapter);
            bookReadPlanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_book) {

                        // position indexes itemsWeek directly, and its first item is the header
                        // built in initData. A status of 0 blocks the book detail and shows a
                        // toast instead.
                        if (itemsWeek.get(position).getStatus() == 0) {
                            ToastUtils.showFail(getActivity(),getString(R.string.shangweikaifang));
                            return;
                        }
                        // The book detail screen receives only the week's weekKey.
                        ReadPlanBookDetailActivity.start(getActivity(),itemsWeek.get(position).getWeekKey());
                    }

                }
            });

            // The first load always uses the plan's own stageKey and fills the title and age line.
            initPlanInfo();
        }

        /**
         * Resets the screen to the plan's own stage. initData(1) ignores any picker choice, and
         * the title is rebuilt from the shared fields rather than the picker's.
         */
        public void initPlanInfo() {
            initData(1);
            tvPlanStage.setText("阅读计划-" + ageGroup + stage);
            tvPlanStage.setSelected(true);
            tvCurrentAge.setText("孩子当前年龄：" + DateUtil.getAge(PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_BIRTHDAY", "")));
        }


        /**
         * Type 1 always requests the plan's stageKey. Any other type requests the picker's
         * stageKeyLocal once a stage was tapped, and the plan's stageKey otherwise. For example,
         * after the user confirms a stage in the picker, onResume's initData(2) keeps that stage,
         * while initPlanInfo's initData(1) goes back to the plan's.
         */
        private void initData(int type) {

            Map<String, Object> map = new HashMap<>();
            map.put("birthday", PrefUtils.getString(Utils.getContext(), "LANMEI_CHILD_BIRTHDAY", ""));
            map.put("stageKey", (1 == type || TextUtils.isEmpty(stageKeyLocal)) ? stageKey : stageKeyLocal);
            ServiceFactory.newApiService()
                    .rPlanGetStagePlanInfo(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.<BaseResultBean>create(this).loading(false)) {
                        @Override
                        protected void onNetworkLost() {
                            super.onNetworkLost();
                            loadingView.dismissLoading();
                        }


                        @Override
                        protected void onFailure(String retCode, String desc) {
                            super.onFailure(retCode, desc);
                            loadingView.dismissLoading();
                            ToastUtils.showFail(getActivity(), desc);
                        }


                        @Override
                        protected void onSuccess(BaseResultBean result) {
                            super.onSuccess(result);
                            try {
                                if (result != null) {
                                    if (result.getData() != null) {
                                        StagePlanDetailEntity stagePlanDetailEntity = (StagePlanDetailEntity) result.getData();
                                        if (stagePlanDetailEntity != null) {
                                            // The list is rebuilt as one header item followed by
                                            // the server's weeks. The header has item type 1 and
                                            // carries the stage, age group and growth target. Four
                                            // weeks give five cards, and a null or empty week list
                                            // leaves only the header.
                                            itemsWeek.clear();
                                            StageWeekInfosBean stageWeekInfosBean = new StageWeekInfosBean();
                                            stageWeekInfosBean.setItemType(1);
                                            stageWeekInfosBean.setStage(stagePlanDetailEntity.getStage());
                                            stageWeekInfosBean.setAgeGroup(stagePlanDetailEntity.getAgeGroup());
                                            stageWeekInfosBean.setGrowthTarget(stagePlanDetailEntity.getGrowthTarget());
                                            itemsWeek.add(stageWeekInfosBean);
                                            List<StageWeekInfosBean> stageWeekInfos = stagePlanDetailEntity.getStageWeekInfos();
                                            if (stageWeekInfos != null && stageWeekInfos.size() > 0) {
                                                itemsWeek.addAll(stageWeekInfos);
                                            }
                                            // The adapter is refreshed with the rebuilt list, so a
                                            // failed request keeps showing the previous weeks.
                                            bookReadPlanAdapter.replaceData(itemsWeek);


                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }


        /**
         * 获取年龄段
         */
        private void initAgeGroup() {
            // Age groups are requested without any parameter.
            Map<String, Object> map = new HashMap<>();
            ServiceFactory.newApiService()
                    .rPlanGetAgeGroup(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.<BaseResultBean>create(this).loading(false)) {
                        @Override
                        protected void onNetworkLost() {
                            super.onNetworkLost();
                            loadingView.dismissLoading();
                        }


                        @Override
                        protected void onFailure(String retCode, String desc) {
                            super.onFailure(retCode, desc);
                            loadingView.dismissLoading();
                            ToastUtils.showFail(getActivity(), desc);
                        }


                        @Override
                        protected void onSuccess(BaseResultBean result) {
                            super.onSuccess(result);
                            try {
                                // The list is cleared as soon as a response arrives, so a response
                                // without a list leaves an empty grid rather than old entries.
                                ageItems.clear();
                                if (result != null) {
                                    if (result.getData() != null) {
                                        List<AgeGroupEntity> list = (List<AgeGroupEntity>) result.getData();
                                        if (list != null && list.size() > 0) {
                                            // Marks the plan's age group as selected and disables
                                            // every group after it in server order, while earlier
                                            // groups and the match itself stay selectable. For
                                            // groups A, B, C with ageKey B: A is selectable, B is
                                            // selectable and selected, C is disabled. With no
                                            // match, nothing is disabled or selected.
                                            boolean isFind = false;
                                            for (AgeGroupEntity ageGroupEntity : list) {
                                                if (isFind) {
                                                    ageGroupEntity.setCanSelect(false);
                                                }
                                                if (TextUtils.equals(ageKey, ageGroupEntity.getAgeKey())) {
                                                    isFind = true;
                                                }
                                                if (TextUtils.equals(ageKey, ageGroupEntity.getAgeKey())) {
                                                    ageGroupEntity.setSelect(true);
                                                }

                                            }
                                            // The picker title defaults to the plan's age group
                                            // until another group is tapped, and the stage grid is
                                            // loaded for the plan's ageKey.
                                            ageGroupLocal = ageGroup;
                                            ageItems.addAll(list);
                                            initCurrentStageList(ageKey);


                                        }
                                    }
                                }
                                // This runs even when the response had no list, so the grid always
                                // shows what ageItems now holds.
                                ageAdapter.replaceData(ageItems);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }


        /**
         * 获取当前年龄段下阶段列表
         */
        private void initCurrentStageList(String ageKey) {
            // The parameter shadows the ageKey field and is the only value sent. Stage matching
            // below still compares against the plan's stageKey field.
            Map<String, Object> map = new HashMap<>();
            map.put("ageKey", ageKey);
            ServiceFactory.newApiService()
                    .rPlanGetCurrentStageList(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.<BaseResultBean>create(this).loading(false)) {
                        @Override
                        protected void onNetworkLost() {
                            super.onNetworkLost();
                            loadingView.dismissLoading();
                        }


                        @Override
                        protected void onFailure(String retCode, String desc) {
                            super.onFailure(retCode, desc);
                            loadingView.dismissLoading();
                            ToastUtils.showFail(getActivity(), desc);
                        }


                        @Override
                        protected void onSuccess(BaseResultBean result) {
                            super.onSuccess(result);
                            try {
                                // The stage list is cleared on every response, so switching age
                                // groups never mixes stages from two groups.
                                stageItems.clear();
                                if (result != null) {
                                    if (result.getData() != null) {
                                        List<AgeGroupEntity> list = (List<AgeGroupEntity>) result.getData();
                                        if (list != null) {
                                            // Same marking as for age groups, but against the
                                            // plan's stageKey: stages after the current one are
                                            // disabled. For an age group whose list does not
                                            // contain the current stageKey, nothing is disabled or
                                            // selected.
                                            boolean isFind = false;
                                            for (AgeGroupEntity ageGroupEntity : list) {
                                                if (isFind) {
                                                    ageGroupEntity.setCanSelect(false);
                                                }
                                                if (TextUtils.equals(stageKey, ageGroupEntity.getStageKey())) {
                                                    isFind = true;
                                                }
                                                if (TextUtils.equals(stageKey, ageGroupEntity.getStageKey())) {
                                                    ageGroupEntity.setSelect(true);
                                                }

                                            }

                                            // stageLocal goes back to the plan's stage each time a
                                            // stage list loads, and a stage tapped afterwards
                                            // replaces it.
                                            stageLocal = stage;
                                            stageItems.addAll(list);
                                        }
                                    }
                                }
                                // This runs even for an empty or missing list, clearing the stage
                                // grid.
                                stageAdapter.replaceData(stageItems);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }


        @OnClick({R.id.tv_shifangguize, R.id.tv_all_stage, R.id.tv_plan_stage})
        public void onViewClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.tv_shifangguize:
                    showReleaseDialog();
                    break;
                case R.id.tv_all_stage:
                    //查看所有阶段
                    ReadPlanAllStageActivity.start(getActivity(), ageKey, ageGroup, stage, stageKey);
                    break;
                case R.id.tv_plan_stage://年龄段选择
                    // Age groups are fetched only while the list is empty, which is on first use
                    // and after each plan status response clears it. The popup opens at once, and
                    // its grids fill when the responses arrive.
                    if (ageItems != null && ageItems.size() == 0)
                        initAgeGroup();
                    showSelectPopupwindow(tvPlanStage);
                    break;
            }

        }

        protected void showSelectPopupwindow(TextView view) {
            // Toggles the picker, so tapping the title while the picker is open dismisses it. The
            // popup is placed at the coordinates ScreenUtils computes for the title, shifted 220
            // px right and 135 px up.
            if (selectPopuwindow != null) {
                if (selectPopuwindow.isShowing()) {
                    selectPopuwindow.dismiss();
                } else {
                    int[] ints = ScreenUtils.calcCoordinateForSupplierBottom(getActivity(), view);
                    selectPopuwindow.showAtLocation(view, Gravity.TOP, ints[0] + 220, ints[1] - 135);
                }
            }
        }

        private void initPopwindowForSelect() {
            // The picker is built only once per screen object, so later calls do nothing.
            if (selectPopuwindow == null) {
                // The popup size is 600 by 500 dp, converted to pixels for this device.
                selectPopuwindow = new UpOritationPopuwindow.Builder(getActivity()).setContentLayout(R.layout.popuwindow_read_plan)
                        .setAnimation(R.style.DownPopupAnimation)
                        .setWith(ScreenUtils.dip2px(getActivity(), 600))
                        .setHeigh(ScreenUtils.dip2px(getActivity(), 500))
                        .build();
                // Touches outside do not dismiss the popup, but it takes focus. The background is
                // fully transparent ARGB, so only the layout's own drawing is visible.
                selectPopuwindow.setOutsideTouchable(false);
                selectPopuwindow.setFocusable(true);
                selectPopuwindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                View prescriptionView = selectPopuwindow.getContentView();

                RecyclerView rcvAge = prescriptionView.findViewById(R.id.rcv_age);
                // Both grids have four columns and share the vertical orientation.
                rcvAge.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
                ageAdapter = new ReadPlanStageAdapter(getActivity(), ageItems);
                rcvAge.setAdapter(ageAdapter);
                ageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // Disabled groups ignore taps. A tap makes the tapped group the only
                        // selected one, stores it as the picker's age group, and loads that
                        // group's stages. The plan's own ageKey and ageGroup are left unchanged.
                        if (!ageItems.get(position).isCanSelect()) return;
                        for (AgeGroupEntity groupEntity : ageItems) {
                            groupEntity.setSelect(false);
                        }
                        ageItems.get(position).setSelect(true);
                        ageAdapter.replaceData(ageItems);

                        ageKeyLocal = ageItems.get(position).getAgeKey();
                        ageGroupLocal = ageItems.get(position).getAgeGroup();
                        initCurrentStageList(ageItems.get(position).getAgeKey());


                    }
                });

                RecyclerView rcvStage = prescriptionView.findViewById(R.id.rcv_stage);
                rcvStage.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
                stageAdapter = new ReadPlanStageAdapter(getActivity(), stageItems);
                rcvStage.setAdapter(stageAdapter);
                stageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // Disabled stages ignore taps. Otherwise, the tapped stage becomes the
                        // only selected one in the grid.
                        if (!stageItems.get(position).isCanSelect()) return;

                        for (AgeGroupEntity groupEntity : stageItems) {
                            groupEntity.setSelect(false);
                        }
                        // These values become the title text and the stage requested by
                        // initData(2) once the user confirms.
                        stageKeyLocal = stageItems.get(position).getStageKey();
                        stageLocal = stageItems.get(position).getStage();

                        stageItems.get(position).setSelect(true);
                        stageAdapter.replaceData(stageItems);

                    }
                });


                TextView tvSure = prescriptionView.findViewById(R.id.tv_sure);


                // Confirm applies the picker: the popup closes, the title shows the picked age
                // group and stage, and initData(2) loads the weeks of the tapped stage, or of the
                // plan's stage if none was tapped.
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectPopuwindow.dismiss();
                        tvPlanStage.setText("阅读计划-" + ageGroupLocal + stageLocal);
                        initData(2);


                    }
                });

            }

        }

        /**
         * Same lazy pattern as the over-six dialog: the dialog is created once, and the isShowing
         * check prevents showing it twice.
         */
        private void showReleaseDialog() {

            if (releaseRulesDialog == null) {
                releaseRulesDialog = new ReleaseRulesDialog(getActivity(), R.style.update_dialog);
            }
            if (!releaseRulesDialog.isShowing()) {
                releaseRulesDialog.show();
            }
        }
    }


}
