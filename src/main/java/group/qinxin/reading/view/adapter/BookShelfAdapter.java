/*
 * Binds bookshelf rows in one of two layouts, chosen by each item's view type: 1 uses the big
 * layout and 2 the small one. Each row shows either a single book with its cover or, for items of
 * type 0, a folder whose member books fill a nested grid driven by BookShelfFolderAdapter. Before
 * that grid is built, each member is set to the parent's view type. Download state decides which
 * of read progress, download progress or a not-downloaded label is visible. The flag set through
 * setBatchHandle decides whether selection checkboxes appear. In the big layout only, up to three
 * subject labels parsed from a JSON string feed a horizontal BookTagInListAdapter.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.util.GsonParseUtils;
import com.priberio.lib_public.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends BaseMultiItemQuickAdapter<DbChineseBookInfo, BaseViewHolder> {
    Context context;
    int tabType;
    /**
     * When true every row shows its checkbox bound to the item's stored selection; when false,
     * binding a row also clears that selection on the item itself.
     */
    private boolean isBatchHandle=false;
    /**
     * Only view types 1 and 2 are registered here, mapping to the big and small shelf layouts.
     */
    public BookShelfAdapter(Context context,List<DbChineseBookInfo> data,int tabType) {
        super(data);
        addItemType(1, R.layout.item_bookshelf_big);
        addItemType(2, R.layout.item_bookshelf_small);
        this.context=context;
        this.tabType=tabType;
    }

    /**
     * Only stores the flag; rows change on their next bind, so the caller must refresh the list
     * afterwards for the checkboxes to appear or hide.
     */
    public void setBatchHandle(boolean batchHandle) {
        isBatchHandle = batchHandle;
    }

    /**
     * Fills one row according to its view type. The big branch sits inside two nested try blocks
     * and the small branch mostly inside one, so an exception part way through stops binding the
     * rest of that row without reaching the list.
     */
    @Override
    protected void convert(BaseViewHolder helper, DbChineseBookInfo item) {
        switch (helper.getItemViewType()) {
            case 1:
                try {
                    helper.setText(R.id.tv_book_name,item.getName());
                    ImageView ivBookCover=helper.getView(R.id.iv_book_cover);
                    TextView tvBookLableType=helper.getView(R.id.tv_book_lable_type);
                    CheckBox cbSelect=helper.getView(R.id.cb_select);
                    LinearLayout llReadProgress=helper.getView(R.id.ll_read_progress);
                    ProgressBar readProgress=helper.getView(R.id.read_progress);
                    TextView tvReadProgrees=helper.getView(R.id.tv_read_progrees);
                    TextView tvNoDownload=helper.getView(R.id.tv_no_download);
                    RelativeLayout rlBook=helper.getView(R.id.rl_book);
                    RecyclerView rvFolder=helper.getView(R.id.rv_folder);
                    LinearLayout llDownloadProgress=helper.getView(R.id.ll_download_progress);
                    ProgressBar downloadProgress = helper.getView(R.id.download_progress);
                    TextView tvRecentlyRead=helper.getView(R.id.tv_recently_read);
                    TextView tv_folder_num=helper.getView(R.id.tv_folder_num);
                    try {
                        LogUtil.e("aaaaaaa3");
                        // Batch mode on: the checkbox mirrors the selection stored on the item.
                        if(isBatchHandle){
                            cbSelect.setVisibility(View.VISIBLE);
                            cbSelect.setChecked(item.getIsSelect());
                        }else{
                            // Batch mode off: the item's stored selection is reset, so leaving
                            // batch mode and rebinding drops every earlier choice.
                            item.setIsSelect(false);
                            cbSelect.setChecked(false);
                            cbSelect.setVisibility(View.GONE);
                        }

                        if(item.getIsDownload()){
                            LogUtil.e("aaaaaaa3");
                            llDownloadProgress.setVisibility(View.GONE);
                            tvNoDownload.setVisibility(View.GONE);
                            llReadProgress.setVisibility(View.VISIBLE);
                            // Integer percentage rounded down, for example 37 read of 120 pages
                            // gives 3700 / 120 = 30. A total of 0 throws ArithmeticException,
                            // which the inner catch swallows, so the views below keep their
                            // previous state.
                            int readPro= item.getReadPage()*100/item.getTotalPage();
                            readProgress.setProgress(readPro);
                            // A read count of 0 takes priority over the percentage, and any value
                            // of 100 or more, including reading past the total, shows the finished
                            // text.
                            if(item.getReadPage()==0){
                                tvReadProgrees.setText("未阅读");
                            }else if(readPro<100){
                                tvReadProgrees.setText(readPro+"%");
                            }else{
                                tvReadProgrees.setText("已读完");
                            }
                        }else{
                            // Downloading: only the download bar is shown, driven by the item's
                            // progress value.
                            if (item.isDownloading()){
                                if(llDownloadProgress.getVisibility()==View.GONE){
                                    llDownloadProgress.setVisibility(View.VISIBLE);
                                }
                                tvNoDownload.setVisibility(View.GONE);
                                llReadProgress.setVisibility(View.GONE);
                                downloadProgress.setProgress(item.getProgress());
                                LogUtil.e("aaaaaaa1");
                            }else{
                                // Neither downloaded nor downloading: only the not-downloaded
                                // label stays visible.
                                llDownloadProgress.setVisibility(View.GONE);
                                llReadProgress.setVisibility(View.GONE);
                                tvNoDownload.setVisibility(View.VISIBLE);
                                LogUtil.e("aaaaaaa2");
                            }
                        }
                        // Makes the nested grid non-focusable.
                        rvFolder.setFocusable(false);
                        // Type 0 items are drawn as folders: the single-book block is hidden and
                        // the item's group list fills the nested grid.
                        if(item.getType()==0){
                            rvFolder.setVisibility(View.VISIBLE);
                            rlBook.setVisibility(View.GONE);
                            List<DbChineseBookInfo> appBookVoList=item.getGroupInfoList();
                            // A null or empty group leaves the grid's adapter and the count label
                            // as the recycled view last had them.
                            if(appBookVoList!=null&&appBookVoList.size()>0){
                                for (DbChineseBookInfo bookShelfFolderEntity:appBookVoList) {
                                    // Members get view type 1 so BookShelfFolderAdapter inflates
                                    // its big folder layout; this writes to the member objects
                                    // themselves.
                                    bookShelfFolderEntity.setItemType(1);
                                }
                                // A new adapter and layout manager are built on every bind; the
                                // grid has 3 columns in this layout.
                                BookShelfFolderAdapter bookShelfFolderAdapterBig=new BookShelfFolderAdapter(context,appBookVoList);
                                rvFolder.setLayoutManager(new GridLayoutManager(context,3, RecyclerView.VERTICAL,false));
                                rvFolder.setAdapter(bookShelfFolderAdapterBig);
                                // Touches on the nested grid are handed to the outer row's view,
                                // so presses over the covers reach the row's own handling; the
                                // returned value decides whether the grid consumes the event.
                                rvFolder.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        return helper.itemView.onTouchEvent(motionEvent);
                                    }
                                });
                                tv_folder_num.setVisibility(View.VISIBLE);
                                // Shows the member count, for example "共5本" for five books.
                                tv_folder_num.setText("共"+appBookVoList.size()+"本");
                            }
                        }else{
                            // Single book: hide the folder parts and show the cover block.
                            tv_folder_num.setVisibility(View.GONE);
                            rvFolder.setVisibility(View.GONE);
                            rlBook.setVisibility(View.VISIBLE);
                            // A custom target sets the cover as the background rather than the
                            // image source. The view's tag records the bound item, so a late load
                            // for a recycled row is ignored.
                            ivBookCover.setTag(item);
                            Glide.with(context).load(item.getPicUrl())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(13)))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        if (ivBookCover.getTag() == item && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            ivBookCover.setBackground(resource);
                                        }
                                    }
                                });
                        }
                        RecyclerView rvtag=helper.getView(R.id.rv_tag);
                        String subjectLabels=item.getSubjectLabels();
                        // Labels arrive as a JSON array string, parsed with Gson. An empty string
                        // leaves the tag list's visibility untouched, and an unparseable one
                        // throws into the inner catch.
                        if(!TextUtils.isEmpty(subjectLabels)){
                            List<String > subjectList=new ArrayList<>();
                            List<String> subjectLableList= GsonParseUtils.gson.fromJson(subjectLabels,new TypeToken<List<String>>(){}.getType());
                            if(subjectLableList!=null&&subjectLableList.size()>0){
                                // For example, five labels become the first three through
                                // subList(0,3), copied into the new list.
                                if(subjectLableList.size()>3){
                                    subjectList.addAll(subjectLableList.subList(0,3));
                                }else{
                                    subjectList.addAll(subjectLableList);
                                }
                                rvtag.setVisibility(View.VISIBLE);
                                BookTagInListAdapter bookTagListAdapter=new BookTagInListAdapter(context,subjectList);
                                rvtag.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                                rvtag.setAdapter(bookTagListAdapter);
                            }else{
                                rvtag.setVisibility(View.GONE);
                            }
                        }
                    }catch (Exception e){
                    }
                }catch (Exception e){
                    // Exceptions from the inner block are caught there without logging, so only
                    // failures while looking up views reach this log.
                    LogUtil.e(e.toString());

                }

                break;
            // Small layout follows the big one's flow with these differences: the checkbox is set
            // outside the try block, no subject labels or folder count are bound, and the folder
            // grid has 2 columns.
            case 2:
                helper.setText(R.id.tv_book_name,item.getName());
                ImageView ivBookCoverSmall=helper.getView(R.id.iv_book_cover);
                TextView tvBookLableTypeSmall=helper.getView(R.id.tv_book_lable_type);
                CheckBox cbSelectSmall=helper.getView(R.id.cb_select);
                LinearLayout llReadProgressSmall=helper.getView(R.id.ll_read_progress);
                ProgressBar readProgressSmall=helper.getView(R.id.read_progress);
                TextView tvReadProgreesSmall=helper.getView(R.id.tv_read_progrees);
                TextView tvNoDownloadSmall=helper.getView(R.id.tv_no_download);
                RelativeLayout rlBookSmall=helper.getView(R.id.rl_book);
                RecyclerView rvFolderSmall=helper.getView(R.id.rv_folder);
                LinearLayout llDownloadProgressSmall=helper.getView(R.id.ll_download_progress);
                ProgressBar downloadProgressSmall = helper.getView(R.id.download_progress);
                // The download bar starts hidden on every bind and is shown again below only for
                // items being downloaded.
                llDownloadProgressSmall.setVisibility(View.GONE);
                TextView tvRecentlyReadSmall=helper.getView(R.id.tv_recently_read);

                if(isBatchHandle){
                    cbSelectSmall.setVisibility(View.VISIBLE);
                    cbSelectSmall.setChecked(item.getIsSelect());
                }else{
                    item.setIsSelect(false);
                    cbSelectSmall.setChecked(false);
                    cbSelectSmall.setVisibility(View.GONE);
                }
                try {
                    if(item.getIsDownload()){
                        tvNoDownloadSmall.setVisibility(View.GONE);
                        llReadProgressSmall.setVisibility(View.VISIBLE);
                        // Same rounded-down percentage as the big layout; a zero total throws into
                        // the catch below.
                        int readPro= item.getReadPage()*100/item.getTotalPage();
                        readProgressSmall.setProgress(readPro);
                        if(item.getReadPage()==0){
                            tvReadProgreesSmall.setText("未阅读");
                        }else if(readPro<100){
                            tvReadProgreesSmall.setText(readPro+"%");
                        }else{
                            tvReadProgreesSmall.setText("已读完");
                        }
                        
                    }else{
                        // Unlike the big layout, the not-downloaded label stays visible while a
                        // download is in progress, next to the download bar.
                        llDownloadProgressSmall.setVisibility(View.GONE);
                        llReadProgressSmall.setVisibility(View.GONE);
                        tvNoDownloadSmall.setVisibility(View.VISIBLE);
                        if (item.isDownloading()){
                            llDownloadProgressSmall.setVisibility(View.VISIBLE);
                            downloadProgressSmall.setProgress(item.getProgress());
                        }else{
                            llDownloadProgressSmall.setVisibility(View.GONE);
                        }
                    }
                    rvFolderSmall.setFocusable(false);
                    if(item.getType()==0){
                        rvFolderSmall.setVisibility(View.VISIBLE);
                        rlBookSmall.setVisibility(View.GONE);
                        List<DbChineseBookInfo> appBookVoList=item.getGroupInfoList();
                        if(appBookVoList!=null&&appBookVoList.size()>0){
                            for (DbChineseBookInfo bookShelfFolderEntity:appBookVoList) {
                                // Members get view type 2 so the folder adapter uses its small
                                // folder layout.
                                bookShelfFolderEntity.setItemType(2);
                            }
                            BookShelfFolderAdapter bookShelfFolderAdapterSmall=new BookShelfFolderAdapter(context,appBookVoList);
                            rvFolderSmall.setLayoutManager(new GridLayoutManager(context,2, RecyclerView.VERTICAL,false));
                            rvFolderSmall.setAdapter(bookShelfFolderAdapterSmall);
                            rvFolderSmall.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return helper.itemView.onTouchEvent(motionEvent);
                                }
                            });
                        }
                    }else{
                        rvFolderSmall.setVisibility(View.GONE);
                        rlBookSmall.setVisibility(View.VISIBLE);
                        // Same tag guard as the big layout: a late load is applied only while the
                        // view is still bound to this item; the corner radius here is 20 instead
                        // of 13.
                        ivBookCoverSmall.setTag(item);
                        Glide.with(context).load(item.getPicUrl())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (ivBookCoverSmall.getTag() == item && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        ivBookCoverSmall.setBackground(resource);
                                    }
                                }
                            });
                    }

                }catch (Exception e){

                }
                break;
            default:
                break;
        }


    }




}
