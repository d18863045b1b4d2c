package group.qinxin.reading.baseparent;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.priberio.lib_public.view.loading.LoadingView;
import com.priberio.lib_public.view.loading.LoadingViewFactory;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds its views, then builds the screen and asks the server.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected LoadingView loadingView;
    /**
     * Paging starts at page 1, with 20 items per page.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the subclass hooks run, so initView and initNet can already show loading.
        loadingView = LoadingViewFactory.create(this);
        setContentView();
        // Binding must follow setContentView, because ButterKnife looks up views in the layout
        // just set.
        ButterKnife.bind(this);
        // initView comes after binding, so bound fields are filled, and before initNet, so results
        // have views to land in.
        initView();
        initNet();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initNet();

    public void showLoading() {
        loadingView.showLoading();
    }

    public void dissmissLoading() {
        loadingView.dismissLoading();
    }
}
