/*
 * Shows the user's shelf groups so that the books passed in can be put into one of them, or into a
 * new group named in a dialog. initNet loads the groups from the server into items, which backs
 * the adapter. A failed or empty load shows an empty view with a create button instead. Picking a
 * group or confirming a new name calls joinGrop. On success it writes the group id to each book in
 * the local database, posts a MessageShelf event and closes. When the groupName field is set, the
 * dialog renames the group instead, then reloads the list.
 */
package group.qinxin.reading.view.bookchinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookShelfForm;
import com.priberio.lib_public.entity.GroupAddForm;
import com.priberio.lib_public.entity.MessageShelf;
import com.priberio.lib_public.entity.ShelfGroupEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.RequestBodyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.BookGroupAdapter;
import group.qinxin.reading.view.customview.dialog.GroupNameDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookGroupActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_new_group)
    ImageView ivNewGroup;

    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    private BookGroupAdapter bookGroupAdapter;
    /**
     * Comma-separated book ids taken from the BOOKID extra; joinGrop splits them on "," to update
     * each book locally.
     */
    private String bookIds;
    /**
     * The same list is given to bookGroupAdapter; initNet clears and refills it on each load, and
     * item clicks index into it by position.
     */
    private List<ShelfGroupEntity> items = new ArrayList<>();
    private String groupName;
    private GroupNameDialog groupNameDialog;
    private String groupId;


    /**
     * Pass the selected book ids joined by commas, e.g. "12,15", because joinGrop splits them on
     * commas.
     */
    public static void start(Context context, String book) {
        context.startActivity(new Intent(context, BookGroupActivity.class).putExtra("BOOKID", book));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_book_group);
    }

    @Override
    protected void initView() {
        bookIds = getIntent().getStringExtra("BOOKID");
        bookGroupAdapter = new BookGroupAdapter(this, items);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        rvGroup.setAdapter(bookGroupAdapter);

        bookGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Joining an existing group sends its non-empty id, so joinGrop takes the branch
                // that only updates the books and creates no local group row.
                joinGrop(bookIds, items.get(position).getId(),items.get(position).getGroupName());
            }
        });

    }

    @Override
    protected void initNet() {
        // The group list request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().shelfGroupList(params)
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
                        // A failed load shows the same empty view as an empty result, so a group
                        // can still be created from here.
                        setEmptyView();
                        ToastUtils.showFail(BookGroupActivity.this, message);

                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        try {
                            // Clearing first makes a reload, such as the one after a rename,
                            // replace the rows rather than append to them.
                            items.clear();
                            if (result != null && result.getData() != null) {
                                // If data is not a List the cast throws, and the catch below only
                                // prints it, leaving items empty.
                                List<ShelfGroupEntity> entity = (List<ShelfGroupEntity>) result.getData();
                                if (entity != null && entity.size() > 0) {
                                    items.addAll(entity);
                                }
                            }
                            bookGroupAdapter.replaceData(items);
                            // Reached both when data is null and when the server returns an empty
                            // list.
                            if (items.size() == 0) {
                                setEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void setEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.empty_layout, null, false);
        // Swaps the generic empty image for the group-specific one.
        view.findViewById(R.id.iv_empty_data).setBackground(getResources().getDrawable(R.drawable.empty_group));

        TextView tvEmptyData = view.findViewById(R.id.tv_empty_data);
        TextView btnNewCreate = view.findViewById(R.id.tv_new_create);
        tvEmptyData.setText("尚未建立任何分组");
        btnNewCreate.setVisibility(View.VISIBLE);
        btnNewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupNameDialog();
            }
        });
        // The adapter's data is cleared so that the empty view is what gets displayed.
        bookGroupAdapter.setNewData(null);
        bookGroupAdapter.setEmptyView(view);
    }

    @OnClick({R.id.iv_close, R.id.iv_new_group, R.id.ll_bg})
    public void onViewClick(View view) {


        // A second tap in quick succession is dropped, so the dialog is not opened twice and
        // finish is not called twice.
        if (FastDoubleClick.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_new_group:
                //新建分组
                showGroupNameDialog();
                break;
            // Tapping ll_bg closes the screen just as the close icon does.
            case R.id.ll_bg:
                finish();
                break;
        }

    }

    /**
     * bookId is the comma-joined id list; an empty groupId asks the server to create a group named
     * groupName and add the books to it.
     */
    private void joinGrop(String bookId, String groupId, String groupName) {
        GroupAddForm groupAddForm = new GroupAddForm();
        groupAddForm.setBookIds(bookId);
        groupAddForm.setGroupId(groupId);
        groupAddForm.setGroupName(groupName);
        ServiceFactory.newApiService().addGroup(RequestBodyUtil.creatRequestChange(groupAddForm))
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
                        ToastUtils.showFail(BookGroupActivity.this, message);

                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        // With no result or no data, the activity stays open and nothing local
                        // changes.
                        if (result == null) return;
                        try {
                            if (result.getData() == null) return;
                            // The returned data is used as the group id in both branches; a
                            // payload that is not a String throws ClassCastException, which the
                            // catch prints while the activity stays open.
                            String data = (String) result.getData();
                            ToastUtils.showSuccess(BookGroupActivity.this,"添加分组成功");
                            // Splits the field bookIds, not the bookId parameter; both callers
                            // pass the field, so they match.
                            String[] split = bookIds.split(",");
                            // groupId here is the method parameter captured by the anonymous
                            // class, which shadows the field; it is empty only when a new group
                            // was just created.
                            if (TextUtils.isEmpty(groupId)) {
                                // A new group first gets its own local row, type 0, holding the
                                // server id and name, before the books are pointed at it.
                                DbChineseBookInfo dbChineseBookInfo = new DbChineseBookInfo();
                                dbChineseBookInfo.setGroupId(data);
                                dbChineseBookInfo.setName(groupName);
                                dbChineseBookInfo.setType(0);
                                //此处将分组添加本地
                                DbChineseHelper.insertDb(dbChineseBookInfo, false);
                                //当前勾选的书此处修改分组id
                                for (int i = 0; i < split.length; i++) {
                                    //然后同步本地数据库字段数据
                                    DbChineseBookInfo dbChineseBookInfoChild = DbChineseHelper.queryDbById(split[i]);
                                    // Each id is used exactly as split, so "3, 4" would look up "
                                    // 4"; every book gets the server group id and is flagged as
                                    // grouped.
                                    dbChineseBookInfoChild.setGroupId(data);
                                    dbChineseBookInfoChild.setIsInGoup(true);
                                    DbChineseHelper.updateDb(dbChineseBookInfoChild, false);
                                }
                            }else {
                                //当前勾选的书此处修改分组id
                                for (int i = 0; i < split.length; i++) {
                                    //然后同步本地数据库字段数据
                                    DbChineseBookInfo dbChineseBookInfoChild = DbChineseHelper.queryDbById(split[i]);
                                    // Same per-book update as the new-group branch, using the id
                                    // the server returned rather than the one that was sent.
                                    dbChineseBookInfoChild.setGroupId(data);
                                    dbChineseBookInfoChild.setIsInGoup(true);
                                    DbChineseHelper.updateDb(dbChineseBookInfoChild, false);
                                }
                            }

                            // Posted only after all local rows are updated, so subscribers reading
                            // the database see the new group ids.
                            EventBus.getDefault().post(new MessageShelf());
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void showGroupNameDialog() {
        // Created once and reused; each call resets its title and replaces its confirm listener.
        if (groupNameDialog == null) {
            groupNameDialog = new GroupNameDialog(this, R.style.update_dialog);

        }
        if (!TextUtils.isEmpty(groupName)) {
            // When editing, the current name is prefilled; otherwise only the title changes, so
            // text typed on an earlier open may remain.
            groupNameDialog.setContentText(groupName).setTitleText("编辑分组");
        } else {
            groupNameDialog.setTitleText("新建分组");
        }
        groupNameDialog.setConfirmClickListener(new GroupNameDialog.OnPublicClickListener() {
             @Override
             public void onClick(GroupNameDialog dialog, String groupName) {
                // The listener's groupName argument shadows the field, so the outer instance is
                // named to test whether this is an edit.
                if (!TextUtils.isEmpty(BookGroupActivity.this.groupName)){
                    //编辑分组
                    editGroupName(groupName);

                }else {
                    //新建分组
                    joinGrop(bookIds, "", groupName);
                }
                // The dialog closes right after the request starts; the result arrives later on
                // the main thread.
                groupNameDialog.dismiss();
             }
         });
        groupNameDialog.show();
    }

    private void editGroupName(String groupName){
        BookShelfForm bookShelfForm = new BookShelfForm();
        bookShelfForm.setName(groupName);
        // The rename targets the groupId field.
        bookShelfForm.setId(groupId);
        ServiceFactory.newApiService().shelfGroupEdit(RequestBodyUtil.creatRequestChange(bookShelfForm))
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
                        ToastUtils.showFail(BookGroupActivity.this, message);

                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        try {
                            // Reloading the list refreshes the adapter, so the new name appears in
                            // place.
                            initNet();
                            // The group's local row is found by its group id in the same store
                            // where joinGrop inserts group rows. A missing row makes the next line
                            // throw, and the catch swallows it after the toast is skipped.
                            DbChineseBookInfo dbChineseBookInfo = DbChineseHelper.queryDbById(groupId);
                            dbChineseBookInfo.setName(groupName);
                            // Passes true here, where joinGrop passes false to the same update
                            // call.
                            DbChineseHelper.updateDb(dbChineseBookInfo, true);
                            ToastUtils.showSuccess(BookGroupActivity.this, "编辑分组成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and wires onViewClick to the three views named in
        // @OnClick.
        ButterKnife.bind(this);
    }
}
