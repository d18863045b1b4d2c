/*
 * Shows a series' books in a six-column grid and opens a book's detail page when it is tapped.
 * setListData replaces the shared items list, refreshes the adapter, and shows an empty-state view
 * when there are no books. setListData uses the adapter created in onViewCreated, so it must be
 * called after this fragment's view exists.
 */
package group.qinxin.reading.view.bookchinese.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.view.adapter.AllBookAdapter;
import group.qinxin.reading.view.customview.SpaceItemDecoration;
import group.qinxin.reading.view.detail.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SeriesBookFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * The adapter is built on this same list, and setListData refills it in place; the click
     * handler indexes into it.
     */
    private List<BookBaseInfoEntity> items = new ArrayList<>();
    private AllBookAdapter allBookAdapter;


    /**
     * @return A new instance of fragment SeriesBookFragment.
     */
    public static SeriesBookFragment newInstance() {
        SeriesBookFragment fragment = new SeriesBookFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series_book, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allBookAdapter = new AllBookAdapter(getActivity(), items);
        // Lays the books out in a vertical grid of six columns.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false));

        rv.addItemDecoration(new SpaceItemDecoration(16));
        rv.setAdapter(allBookAdapter);

        allBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as the index into items.
                BookDetailActivity.start(getActivity(), items.get(position).getBookId());
            }

        });
    }

    /**
     * 更新数据
     */
    public void setListData(List<BookBaseInfoEntity> appBookVos) {
        // The list is cleared first, so a null or empty argument leaves no books.
        items.clear();
        if (appBookVos != null && appBookVos.size() > 0) {
            items.addAll(appBookVos);
        }
        allBookAdapter.replaceData(items);
        // The empty view is attached only when no books remain.
        if (items.size() == 0)
            setEmptyView();
    }

    private void setEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null, false);
        emptyView.findViewById(R.id.iv_empty_data).setBackground(getResources().getDrawable(R.drawable.empty_book_shelf));
        TextView tv = emptyView.findViewById(R.id.tv_empty_data);
        tv.setText("暂无更多书籍");
        // Clears the adapter data before attaching the empty view.
        allBookAdapter.setNewData(null);
        allBookAdapter.setEmptyView(emptyView);
    }
}
