/*
 * Shows a page of reading-plan books in a two-column grid. The book list, an isNew flag and a
 * status come from the arguments in onAttach, or later from updateArguments, and items is the list
 * the grid adapter displays. Tapping a book opens its detail screen when status is non-zero and
 * shows a failure toast when it is 0. updateArguments rebuilds the adapter only once the view
 * exists.
 */
package group.qinxin.reading.view.readplan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberio.lib_public.entity.StageWeekInfosBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.ReadPlanInWeekAdapter;
import group.qinxin.reading.view.detail.BookDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 读书计划书籍列表
 */
public class ReadPlanBookFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;


    /**
     * Cleared and refilled rather than replaced, so adapters built over it see each new list.
     */
    private List<StageWeekInfosBean.AppBookVosBean> items = new ArrayList<>();
    private List<StageWeekInfosBean.AppBookVosBean> detailList;
    /**
     * Passed to the adapter's constructor, so a new value needs a new adapter.
     */
    private int isNew;
    /**
     * 0 blocks opening books; any other value allows it.
     */
    private int status;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_readplan_booklist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clearing first keeps a repeated attach from listing the books twice.
        items.clear();

        Bundle bundle = getArguments();
        if (bundle != null) {
            detailList = (List<StageWeekInfosBean.AppBookVosBean>) bundle.getSerializable("detailList");
            if (detailList != null) {
                items.addAll(detailList);
            }
            // getInt gives 0 for a missing key, so a missing status means books can't be opened.
            isNew = getArguments().getInt("isNew");
            status = getArguments().getInt("status");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ReadPlanInWeekAdapter readPlanInWeekAdapter = new ReadPlanInWeekAdapter(this.getContext(), this.items, isNew);


        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);


        rv.setLayoutManager(layoutManager);
        rv.setAdapter(readPlanInWeekAdapter);

        readPlanInWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // status is read at click time, so a value set later by updateArguments applies to
                // this listener too.
                if (status == 0) {
                    ToastUtils.showFail(getActivity(), "尚未开放");
                } else {
                    // The book id is turned into a string for BookDetailActivity.start.
                    BookDetailActivity.start(getActivity(), items.get(position).getId() + "");
                }
            }
        });

    }


    /**
     * Only the fields change, not the arguments bundle, so a later onAttach reloads the original
     * values. items is refilled only when the new list is non-null; otherwise the old books stay
     * while isNew and status change.
     */
    public void updateArguments(Serializable detailList, int isNew, int status) {
        this.detailList = (List<StageWeekInfosBean.AppBookVosBean>) detailList;
        this.isNew = isNew;
        this.status = status;
        if (this.items != null && this.detailList != null) {
            this.items.clear();
            this.items.addAll((List<StageWeekInfosBean.AppBookVosBean>) detailList);
        }
        // Before the view exists there is nothing to rebuild, and onViewCreated then builds the
        // adapter from the updated fields.
        if (getView() != null && rv.getAdapter() instanceof BaseQuickAdapter) {
            ReadPlanInWeekAdapter readPlanInWeekAdapter = new ReadPlanInWeekAdapter(this.getContext(), this.items, this.isNew);
            // The new adapter keeps the old click listener, which reads status, so clicks keep
            // working with the new values.
            readPlanInWeekAdapter.setOnItemClickListener(((BaseQuickAdapter) rv.getAdapter()).getOnItemClickListener());
            rv.setAdapter(readPlanInWeekAdapter);
        }
    }


}
