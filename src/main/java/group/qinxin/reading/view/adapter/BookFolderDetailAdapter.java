/*
 * Lists the books in one shelf folder. Each row shows the name, an optional batch-selection
 * checkbox, and either reading progress for a downloaded book or a not-downloaded note with
 * download progress. The batch flag lives in the adapter and is read on every bind. The cover
 * loads through a target that is not bound to the view, so each bind tags the view with a fresh
 * token, and a finished load is applied only if the view still carries that token.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;

import java.util.List;

public class BookFolderDetailAdapter extends BaseQuickAdapter<DbChineseBookInfo, BaseViewHolder> {

    Context context;
    /**
     * Read only in convert, so after setBatchHandle the caller has to refresh the list before rows
     * show or hide their checkboxes.
     */
    private boolean isBatchHandle;

    public BookFolderDetailAdapter(Context context, List<DbChineseBookInfo> data, boolean isBatchHandle) {
        super(R.layout.item_book_folder_detail,data);
        this.context=context;
        this.isBatchHandle=isBatchHandle;
    }

    public void setBatchHandle(boolean batchHandle){
        this.isBatchHandle=batchHandle;
    }

    @Override
    protected void convert(BaseViewHolder helper, DbChineseBookInfo item) {
        CheckBox checkbox= helper.getView(R.id.checkbox);
        final ImageView ivBookCover= helper.getView(R.id.iv_book_cover);

        LinearLayout llReadProgressBig = helper.getView(R.id.ll_read_progress);
        ProgressBar readProgressBig = helper.getView(R.id.read_progress);
        TextView tvReadProgreesBig = helper.getView(R.id.tv_read_progrees);
        TextView tvNoDownloadBig = helper.getView(R.id.tv_no_download);

        LinearLayout llDownloadProgressBig = helper.getView(R.id.ll_download_progress);
        ProgressBar downloadProgressBig = helper.getView(R.id.download_progress);
        // Hidden up front so that only the not-downloaded, still-downloading branch turns it back
        // on.
        llDownloadProgressBig.setVisibility(View.GONE);

        helper.setText(R.id.tv_book_name,item.getName());
        checkbox.setChecked(item.getIsSelect());
        if (isBatchHandle){
            checkbox.setVisibility(View.VISIBLE);
        }else {
            checkbox.setVisibility(View.GONE);
        }
        if (item.getIsDownload()){
            llDownloadProgressBig.setVisibility(View.GONE);
            tvNoDownloadBig.setVisibility(View.GONE);
            llReadProgressBig.setVisibility(View.VISIBLE);
            // Truncating integer percent: page 33 of 200 gives 3300/200 = 16, shown as "16%".
            // Reaching the last page gives 100 and the finished label, and page 0 shows the unread
            // label.
            int readPro = item.getReadPage() * 100 / item.getTotalPage();
            readProgressBig.setProgress(readPro);
            if (item.getReadPage()==0){
                tvReadProgreesBig.setText("未阅读");
            }else {
                if (readPro<100){
                    tvReadProgreesBig.setText(readPro+"%");
                }else {
                    tvReadProgreesBig.setText("已读完");
                }
            }
        }else {
            llReadProgressBig.setVisibility(View.GONE);
            tvNoDownloadBig.setVisibility(View.VISIBLE);
            if (item.isDownloading()){
                llDownloadProgressBig.setVisibility(View.VISIBLE);
                downloadProgressBig.setProgress(item.getProgress());
            }else {
                llDownloadProgressBig.setVisibility(View.GONE);
            }
        }
        // A new token for each bind means a load started for an earlier item in this recycled view
        // finds a different tag and is dropped, so covers do not land in the wrong row.
        final Object coverToken = new Object();
        ivBookCover.setTag(R.id.iv_book_cover, coverToken);
        Glide.with(context).load(item.getPicUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (ivBookCover.getTag(R.id.iv_book_cover) != coverToken) {
                    return;
                }
                // setBackground is available from API 16 up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ivBookCover.setBackground( resource );
                }
            }
        });
    }
}
