/*
 * Screen shown after a failed level. It reports how many correct answers a pass needs and a coin
 * amount, both passed in through start, and lists the level's stages in a three-column grid.
 * initNet fetches that list for the map key saved in preferences under currentMapKey and fills
 * items, which the adapter displays. Tapping a stage hands its number and coin values, with the
 * same map key, to openBook. The restart button opens EnglishTestActivity again.
 */
package group.qinxin.reading.view.bookenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.EnglishFightEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.PrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.english.EnglishFightFailAdapter;
import group.qinxin.reading.view.ella.EllaBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 闯关失败页面
 */

public class EnglishFightFailActivity extends EllaBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_need_question_num)
    TextView tvNeedQuestionNum;
    @BindView(R.id.ll_bluecoin_balance)
    LinearLayout llBluecoinBalance;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_restart_fight)
    TextView tvRestartFight;

    private EnglishFightFailAdapter adapter;
    private List<EnglishFightEntity> items = new ArrayList<>();

    /**
     * @param context
     * @param disRightNum  闯关成功需要答对的题数
     * @param allCoinNum 需要显示的币
     */
    public static void start(Context context, int disRightNum, int allCoinNum) {
        // These extra keys must match the ones read in initView.
        context.startActivity(new Intent(context, EnglishFightFailActivity.class).putExtra("disRightNum", disRightNum).putExtra("allCoinNum", allCoinNum));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_english_fight_fail);
    }

    @Override
    protected void initView() {
        // Missing extras fall back to 0. For example, start(ctx, 5, 20) shows 5 in the sentence
        // and 20 as the coin text, while a launch without extras shows 0 and 0.
        int disRightNum = getIntent().getIntExtra("disRightNum", 0);
        int allCoinNum = getIntent().getIntExtra("allCoinNum", 0);
        tvNeedQuestionNum.setText("闯关成功需要答对" + disRightNum + "道题看看自己有哪些不足吧？");
        tvCoin.setText(allCoinNum + "");
        adapter = new EnglishFightFailAdapter(this, items);
        rv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Values for the tapped stage come from items at the same position. The map key is
                // read from preferences at tap time, so if none was ever saved the empty default
                // is passed.
                openBook(items.get(position).getNumber(), 0, items.get(position).getCurrentCoin(), items.get(position).getAllCoin(), PrefUtils.getString(EnglishFightFailActivity.this, "currentMapKey", ""), 0);
            }
        });
    }

    @Override
    protected void initNet() {
        // Without a saved map key there is nothing to request: a toast is shown and the grid stays
        // empty.
        if (TextUtils.isEmpty(PrefUtils.getString(this, "currentMapKey", ""))) {
            ToastUtils.showFail(this, "数据有误，请重试");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mapKey", PrefUtils.getString(this, "currentMapKey", ""));
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // handlers below can update views and items directly.
        ServiceFactory.newApiService()
                .englishGetFightWayList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(EnglishFightFailActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // A null result or null data leaves the current list unchanged. Otherwise
                        // items is cleared first, so a reload replaces the list instead of
                        // appending to it.
                        if (o != null && o.getData() != null) {
                            items.clear();
                            // The payload is cast without a check. A null or empty list leaves
                            // items empty, and replaceData then clears the grid.
                            List<EnglishFightEntity> entity = (List<EnglishFightEntity>) o.getData();
                            if (entity != null && entity.size()>0) {
                                items.addAll(entity);
                            }
                            adapter.replaceData(items);
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_restart_fight})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_restart_fight:
                //重新开启
                EnglishTestActivity.start(this, "again");
                break;
        }
    }

}
