package group.qinxin.reading.view.bookchinese;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priberio.lib_public.entity.ShelfBookListEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.GsonParseUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.RubbishBookAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 回收站: the books removed from the shelf (shelf list with status 1). A book is restored by adding it to the shelf
 * again; "清空" empties the bin.
 */
public class RubbishMainActivity extends BaseActivity {
    /**
     * Bound by ButterKnife in the base activity; the ids must exist in activity_rubbish_main.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rv_rubbish)
    RecyclerView rvRubbish;
    private RubbishBookAdapter rubbishBookAdapter;
    /**
     * The adapter's backing list: every change goes through this list and then replaceData(items),
     * so grid positions and list indexes stay the same.
     */
    private List<ShelfBookListEntity.ListBean> items = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, RubbishMainActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rubbish_main);
    }

    @Override
    protected void initView() {
        // Built on the same list instance as items, so the position in the click handler indexes
        // items directly.
        rubbishBookAdapter = new RubbishBookAdapter(this, items);
        rvRubbish.setLayoutManager(new GridLayoutManager(this, 4));
        rvRubbish.setAdapter(rubbishBookAdapter);
        rubbishBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_restore_book) {
                    restoreBook(items.get(position));
                }
            }
        });
    }

    @Override
    protected void initNet() {
        // Only the first page of up to 50 removed books is asked for; a bin with more shows the
        // first 50.
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 50);
        // Status 1 selects the books taken off the shelf, not the books on it.
        params.put("status", 1);
        ServiceFactory.newApiService().shelfBookList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(RubbishMainActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        // Cleared before the null check, so a missing or empty list empties the
                        // grid instead of keeping old rows.
                        items.clear();
                        // Assumes the shelf list call returns a ShelfBookListEntity; any other
                        // data type throws ClassCastException here.
                        ShelfBookListEntity entity = (ShelfBookListEntity) result.getData();
                        if (entity != null && entity.getList() != null) {
                            items.addAll(entity.getList());
                        }
                        rubbishBookAdapter.replaceData(items);
                    }
                });
    }

    /**
     * The book goes back onto the shelf through the shelf add call, and back into the local shelf table.
     */
    private void restoreBook(ShelfBookListEntity.ListBean book) {
        Map<String, Object> map = new HashMap<>();
        // Only the id is sent; the local row below is filled from this list entry, not from the
        // response.
        map.put("bookId", book.getId());
        ServiceFactory.newApiService().addBookShelf(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(RubbishMainActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        // The local shelf row is written only after the server accepted the add,
                        // so a refused restore leaves the table unchanged.
                        DbChineseBookInfo info = new DbChineseBookInfo();
                        info.setBookId(book.getId());
                        info.setBookCode(book.getNumber());
                        info.setName(book.getName());
                        info.setPicUrl(book.getPicUrl());
                        info.setResourceUrl(book.getResourceUrl());
                        info.setReadPage(book.getReadPage());
                        info.setTotalPage(book.getTotalPage());
                        // Labels are stored as a JSON string and left unset when the book has
                        // none.
                        if (null != book.getSubjectLabels()) {
                            info.setSubjectLabels(GsonParseUtils.toJson(book.getSubjectLabels()));
                        }
                        info.setLastReadTime(book.getLastReadTime());
                        DbChineseHelper.insertDb(info, true);
                        // The book is the instance taken from items, so it is matched and removed.
                        // If the list was reloaded in the meantime, nothing is removed.
                        items.remove(book);
                        rubbishBookAdapter.replaceData(items);
                        ToastUtils.showSuccess(RubbishMainActivity.this, "已恢复到书架");
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_clear})
    public void onViewClick(View view) {
        // The guard covers both buttons, so a quick second tap does not send a second clear
        // request.
        if (FastDoubleClick.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                // An empty parameter map, so the request carries no book ids. On success only the
                // local list is emptied, with no reload. The local shelf table is not touched.
                ServiceFactory.newApiService().clearRubbish(new HashMap<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                            @Override
                            protected void onFailure(String code, String message) {
                                super.onFailure(code, message);
                                ToastUtils.showFail(RubbishMainActivity.this, message);
                            }

                            @Override
                            protected void onSuccess(BaseResultBean result) {
                                super.onSuccess(result);
                                items.clear();
                                rubbishBookAdapter.replaceData(items);
                                ToastUtils.showSuccess(RubbishMainActivity.this, "清理完毕");
                            }
                        });
                break;
        }
    }
}
