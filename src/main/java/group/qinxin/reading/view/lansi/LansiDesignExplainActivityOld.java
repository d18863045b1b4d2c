/*
 * Loads one reading level's details from the server and writes them into a set of text views.
 * initNet sends the readLevel extra that start placed on the Intent as the request parameter. The
 * call runs on an IO thread and its callbacks run on the main thread, where onSuccess fills the
 * views and onFailure shows a toast. The views come from the ButterKnife binding made in onCreate,
 * so the callbacks depend on that binding still being in place.
 */
package group.qinxin.reading.view.lansi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LansiDesignExplainActivityOld extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_lansi_desc)
    LinearLayout llLansiDesc;
    @BindView(R.id.tv_lansi_level)
    TextView tvLansiLevel;

    @BindView(R.id.tv_lansi_score)
    TextView tvLansiScore;
    @BindView(R.id.tv_yuedumubiao)
    TextView tvYuedumubiao;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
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

    /**
     * The level string becomes the readLevel extra that initNet later sends to the server.
     */
    public static void start(Context context, String level) {
        context.startActivity(new Intent(context, LansiDesignExplainActivityOld.class).putExtra("readLevel", level));
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lansi_designexplain);
    }

    /**
     * Left empty because all content arrives from the network in initNet.
     */
    @Override
    protected void initView() {


    }

    @Override
    protected void initNet() {


        Map<String, Object> params = new HashMap<>();
        // If the Intent has no readLevel extra, getStringExtra returns null and null is what goes
        // into the map.
        params.put("readLevel", getIntent().getStringExtra("readLevel"));

        // subscribeOn moves the request onto an IO thread and observeOn brings the callbacks back
        // to the main thread, which the setText calls below require.
        ServiceFactory.newApiService().lanSigetLevelInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    // Only the base handling runs, so nothing on screen changes when the network
                    // is lost.
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                        //网络异常

                    }

                    @Override
                    protected void onFailure(String status, String message) {
                        super.onFailure(status, message);
                        // The server's message is shown unchanged in a failure toast.
                        ToastUtils.showFail(LansiDesignExplainActivityOld.this, message);
                    }

                    @Override
                    protected void onSuccess(final BaseResultBean result) {
                        super.onSuccess(result);

                        if (result != null) {
                            try {

                                // The cast assumes getData holds a LansiLevelInfoEntity; any other
                                // type throws ClassCastException, which the catch below prints and
                                // swallows, leaving the views as they were.
                                LansiLevelInfoEntity levelInfo = (LansiLevelInfoEntity) result.getData();
                                if (levelInfo != null) {

                                    tvLansiLevel.setText(levelInfo.getLevel());

                                    // The ability value is appended after a fixed label, so if
                                    // getReadAbility returns a null reference the text ends in the
                                    // word null.
                                    tvLansiScore.setText("阅读能力Lexie指数：" + levelInfo.getReadAbility());

                                    // Appending an empty string turns each count into a String so
                                    // setText treats it as text; if the getter returns an int,
                                    // passing it directly would make setText look it up as a
                                    // string resource id.
                                    tvGuanka.setText(levelInfo.getAllLevel() + "");

                                    tvCeshi.setText(levelInfo.getAllTest() + "");

                                    tvCihuiliang.setText(levelInfo.getVocabularyNum() + "");

                                    tvJuxing.setText(levelInfo.getGrammarNum() + "");

                                    tvZiranpindu.setText(levelInfo.getReadingNum() + "");

                                    tvLeveldesc.setText(levelInfo.getLevelAbilityDesc());

                                    tvIntroduce.setText(levelInfo.getIntroduction());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Only iv_back reaches this handler; tapping it closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the view fields that the network callbacks write into.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
