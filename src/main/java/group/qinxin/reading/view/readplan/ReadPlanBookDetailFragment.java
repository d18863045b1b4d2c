package group.qinxin.reading.view.readplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberio.lib_public.entity.BookDetailInfoEntity;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.view.adapter.ReadPlanDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 读书计划书籍详情页，一页两本书
 */
public class ReadPlanBookDetailFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The same list object is given to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<BookDetailInfoEntity> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_readplan_book_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first, so a recreated view does not show the books twice.
        items.clear();
        Bundle bundle = getArguments();
        // "detailList" must be a serialized List of BookDetailInfoEntity. Without it, the page is
        // empty.
        if (bundle != null && bundle.getSerializable("detailList") != null) {
            items.addAll((List<BookDetailInfoEntity>) bundle.getSerializable("detailList"));
        }
        // Horizontal, so the page's books sit side by side.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new ReadPlanDetailAdapter(getActivity(), items));
    }
}
