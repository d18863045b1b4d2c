/*
 * Lists previous search entries, one per row. Each row shows the saved search text from a
 * SearchHistoryEntity.
 */
package group.qinxin.reading.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import group.qinxin.reading.R;
import group.qinxin.reading.entity.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryEntity, BaseViewHolder> {

    Context context;

    public SearchHistoryAdapter(Context context, List<SearchHistoryEntity> datas) {
        super(R.layout.item_search_content, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryEntity item) {
        // The text is rewritten on every bind, so recycled rows never show an older entry.
        helper.setText(R.id.tv_search_content, item.getSearchContent());
    }
}
