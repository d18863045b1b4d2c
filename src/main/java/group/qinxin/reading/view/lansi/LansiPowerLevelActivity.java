package group.qinxin.reading.view.lansi;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberio.lib_public.entity.LansiLevelInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The child's tested Lexile level (lanSi/getLevelInfo): the level, the Lexile measure, the level's
 * checkpoints and tests, its word, grammar and reading counts and descriptions. Opened by the main
 * screen for result 1101; "go to the map" answers 1102, which makes the main screen show English.
 */
public class LansiPowerLevelActivity extends BaseActivity {
    @BindView(R.id.tv_lansi_level)
    TextView tvLansiLevel;
    @BindView(R.id.tv_lansi_score)
    TextView tvLansiScore;
    @BindView(R.id.tv_guanka)
    TextView tvGuanka;
    @BindView(R.id.tv_ceshi)
    TextView tvCeshi;
    @BindView(R.id.tv_cihuiliang)
    TextView tvCihuiliang;
    @BindView(R.id.tv_juxing)
    TextView tvJuxing;
    @BindView(R.id.tv_ziranpindu)
    TextView tvZiranpindu;
    @BindView(R.id.tv_leveldesc)
    TextView tvLeveldesc;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;

    /**
     * Kept for the explanation page. It stays null until the level info loads.
     */
    private String level;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lansi_power_level);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initNet() {
        // Sends no parameters.
        ServiceFactory.newApiService().lanSigetLevelInfo(new HashMap<String, Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(LansiPowerLevelActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        LansiLevelInfoEntity info = result == null ? null : (LansiLevelInfoEntity) result.getData();
                        if (info != null) {
                            level = info.getLevel();
                            tvLansiLevel.setText(info.getLevel());
                            tvLansiScore.setText("阅读能力Lexile指数：" + info.getReadAbility());
                            // The numbers are turned into text. setText(int) would take them as
                            // string resource ids.
                            tvGuanka.setText(info.getAllLevel() + "");
                            tvCeshi.setText(info.getAllTest() + "");
                            tvCihuiliang.setText(info.getVocabularyNum() + "");
                            tvJuxing.setText(info.getGrammarNum() + "");
                            tvZiranpindu.setText(info.getReadingNum() + "");
                            tvLeveldesc.setText(info.getLevelAbilityDesc());
                            tvIntroduce.setText(info.getIntroduction());
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_level_explain, R.id.tv_retest, R.id.tv_go_fight})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_level_explain:
                // A tap before the info loads passes a null level.
                LansiDesignExplainActivity.start(this, level);
                break;
            case R.id.tv_retest:
                // This page closes, so Back from the new test does not return to the old result.
                LansiWelcomeActivity.start(this);
                finish();
                break;
            case R.id.tv_go_fight:
                // Read by the main screen, which then shows English.
                setResult(1102);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
