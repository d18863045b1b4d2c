package group.qinxin.reading.baseparent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.priberio.lib_public.view.loading.LoadingView;
import com.priberio.lib_public.view.loading.LoadingViewFactory;

/**
 * Base of the app's fragments: a loading view ready from attach on.
 */
public class BaseFragment extends Fragment {
    protected LoadingView loadingView;
    protected int pageNum = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Ready from attach on; calling showLoading before onAttach finds loadingView null.
        loadingView = LoadingViewFactory.create(requireActivity());
    }

    public void showLoading() {
        loadingView.showLoading();
    }

    public void dissmissLoading() {
        loadingView.dismissLoading();
    }
}
