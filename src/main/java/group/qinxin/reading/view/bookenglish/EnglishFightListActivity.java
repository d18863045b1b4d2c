package group.qinxin.reading.view.bookenglish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.EnglishFightEntity;
import com.priberio.lib_public.entity.EnglishLevelListEntity;
import com.priberio.lib_public.entity.TestContentEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.english.EnglishFightAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The checkpoints of one map unit: level and coin progress on top, then the books and unit tests.
 * The unit's key is kept under "currentMapKey", so the screen can be opened again without a unit
 * (from the test result screens and the reader); a test's key goes under "currentFightKey".
 */
public class EnglishFightListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_current_fight_num)
    TextView tvCurrentFightNum;
    @BindView(R.id.tv_all_fight_num)
    TextView tvAllFightNum;
    @BindView(R.id.tv_get_coinnum)
    TextView tvGetCoinnum;
    @BindView(R.id.tv_current_fight_coin)
    TextView tvCurrentFightCoin;
    @BindView(R.id.ll_coin)
    LinearLayout llCoin;
    @BindView(R.id.rv_fight)
    RecyclerView rvFight;
    @BindView(R.id.ivNorImageView)
    ImageView ivNorImageView;

    private EnglishFightAdapter adapter;
    private List<EnglishFightEntity> items = new ArrayList<>();
    /**
     * Read once in initView and then reused by every reload in onResume.
     */
    private String mapKey;

    public static void start(Context context, EnglishLevelListEntity levelEntity) {
        context.startActivity(new Intent(context, EnglishFightListActivity.class).putExtra("levelEntity", levelEntity));
    }

    public static void start(Context context) {
        start(context, null);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_english_fight_list);
    }

    @Override
    protected void initView() {
        // Null when the screen is opened through start(context), for example from the test result
        // screens.
        EnglishLevelListEntity levelEntity = (EnglishLevelListEntity) getIntent().getSerializableExtra("levelEntity");
        if (levelEntity != null) {
            // Stored before being read back, so a later start without a unit reopens this same
            // unit.
            PrefUtils.setString(this, "currentMapKey", levelEntity.getMapKey());
        }
        // Falls back to "" when no unit was ever stored, and the list request is then sent with an
        // empty key.
        mapKey = PrefUtils.getString(this, "currentMapKey", "");
        adapter = new EnglishFightAdapter(this, items);
        rvFight.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFight.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                EnglishFightEntity item = items.get(position);
                // Types 2 and 3 are the unit tests. They load regardless of status; the lock check
                // below applies only to books.
                if (item.getType() == 2 || item.getType() == 3) {
                    loadTest(item);
                } else if (item.getStatus() == 0) {
                    ToastUtils.showFail(EnglishFightListActivity.this, "当前关卡未解锁");
                } else {
                    EnglishFightIndexActivity.start(EnglishFightListActivity.this, item.getId(), item.getType());
                }
            }
        });
    }

    @Override
    protected void initNet() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so progress read or tested meanwhile shows.
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("mapKey", mapKey);
        ServiceFactory.newApiService().englishGetFightWayList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(EnglishFightListActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // On null data the old list and progress stay as they were.
                        if (o != null && o.getData() != null) {
                            items.clear();
                            // Unchecked cast: the data must be a list of EnglishFightEntity, or
                            // the failure surfaces later when an item is read.
                            items.addAll((List<EnglishFightEntity>) o.getData());
                            adapter.replaceData(items);
                            setProgress();
                        }
                    }
                });
    }

    /** Passed books of all books, and coins gained of all the books' coins. */
    private void setProgress() {
        // Tests are left out of every count. For example, three books with status 1, 1, 0 and
        // coins 5/10, 3/10, 0/10, plus one test, show "2" "/3" and "8" "/30".
        int passed = 0;
        int books = 0;
        int coin = 0;
        int allCoin = 0;
        for (EnglishFightEntity item : items) {
            if (item.getType() != 2 && item.getType() != 3) {
                books++;
                passed += item.getStatus() == 1 ? 1 : 0;
                coin += item.getCurrentCoin();
                allCoin += item.getAllCoin();
            }
        }
        tvCurrentFightNum.setText(passed + "");
        tvAllFightNum.setText("/" + books);
        tvGetCoinnum.setText(coin + "");
        tvCurrentFightCoin.setText("/" + allCoin);
        // Only reached with non-null data, so the empty picture shows when the server returns an
        // empty list.
        ivNorImageView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Loads the test's questions into Constans.testContents, then opens the test's start screen. */
    private void loadTest(final EnglishFightEntity item) {
        Map<String, Object> params = new HashMap<>();
        params.put("levelKey", item.getId());
        ServiceFactory.newApiService().getTestTopicList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(EnglishFightListActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // A null result is treated like an empty list.
                        List<TestContentEntity> list = o == null ? null : (List<TestContentEntity>) o.getData();
                        if (list == null || list.isEmpty()) {
                            ToastUtils.showFail(EnglishFightListActivity.this, "暂无测试题");
                            return;
                        }
                        // Constans.testContents is the shared list the test screens read. It is
                        // cleared first so an earlier test's questions don't mix in, and filled
                        // before the start screen opens.
                        Constans.testContents.clear();
                        Constans.testContents.addAll(list);
                        // The test's key is kept for the test result screens.
                        PrefUtils.setString(EnglishFightListActivity.this, "currentFightKey", item.getId());
                        EnglishTestIndexActivity.start(EnglishFightListActivity.this, item.getType());
                    }
                });
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
