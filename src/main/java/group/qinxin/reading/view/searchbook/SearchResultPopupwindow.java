/*
 * Shows a dropdown of suggestion strings as a popup. The constructor inflates the layout, binds
 * the RecyclerView and attaches a ListAdapter that holds the same listData list the popup owns.
 * Callers replace the rows with setListData, may set text to style with setSearchText, and receive
 * taps through ClickListener. Because the popup and the adapter share listData, setListData
 * changes that list in place and then notifies the adapter.
 */
package group.qinxin.reading.view.searchbook;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberio.lib_public.util.ScreenUtils;
import com.priberio.lib_public.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPopupwindow extends PopupWindow {

    @BindView(R.id.rv_search_remind)
    RecyclerView rvSearchRemind;

    private List<String> listData = new ArrayList<>();
    private ListAdapter listAdapter;

    public SearchResultPopupwindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.popup_search_result, null);
        // Fills rvSearchRemind through the generated binding; this must run before the
        // RecyclerView is configured below, or that field is still null.
        ButterKnife.bind(this, view);
        setContentView(view);
        this.setOutsideTouchable(true);
        // Default size is 534 by 352 dp converted to pixels; updateWith can later replace the
        // width.
        this.setWidth(ScreenUtils.dip2px(context,534));
        this.setHeight(ScreenUtils.dip2px(context,352));
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);

        listAdapter = new ListAdapter(context, listData);
        rvSearchRemind.setLayoutManager(new RewriteLinearLayoutManager(context));
        rvSearchRemind.setAdapter(listAdapter);
    }

    public void setListData(List<String> listData) {
        this.listData.clear();
        this.listData.addAll(listData);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Matches the popup width to the given view; getMeasuredWidth is 0 until that view has been
     * measured, so call this after layout.
     */
    public void updateWith(View textview){
        setWidth(textview.getMeasuredWidth());
    }

    private ClickListener clickListener;
    private String mainText;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSearchText(String searchText) {
        this.mainText = searchText;
    }

    public interface ClickListener{
        void toggleSelect(String selectStr,int position);
    }

    public class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        Context context;

        public ListAdapter(Context context, List<String> data) {
            super(R.layout.item_standard_textview, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            TextView tvMenuContent = helper.getView(R.id.tv_menu_content);
            tvMenuContent.setText(TextUtils.isEmpty(item) ? "" : item);

            // With a search text set, the row shows the span built from the row string and
            // mainText; otherwise it shows plain text in a fixed colour. Either way, the text set
            // from item just above is replaced.
            if(mainText != null) {
                SpannableString string = StringUtil.getStyleSpannable(listData.get(helper.getAdapterPosition()),mainText);
                tvMenuContent.setText(string);
            }else {
                tvMenuContent.setText(listData.get(helper.getAdapterPosition()));
                tvMenuContent.setTextColor(context.getResources().getColor(R.color.color_061F3B));
            }

            tvMenuContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        // The position is read when the tap happens, not when the row was bound,
                        // so it reflects later inserts or moves.
                        clickListener.toggleSelect(item,helper.getAdapterPosition());
                    }
                }
            });
        }
    }
}
