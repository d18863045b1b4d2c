/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no registry here
 * serves: a layout around one content view. Pulling the content on past its start calls the refresh listener, on
 * past its end the load-more listener (also autoRefresh()/autoLoadMore()); the content follows the finger and
 * stays held until finishRefresh()/finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    protected boolean mHorizontal;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownPos;
    private boolean mRefreshing, mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (mRefreshing || mLoading || mRefreshListener == null) return false;
        mRefreshing = true;
        // Runs the listener at once, inside this call; the library waits for the header to animate
        // out.
        mRefreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mLoadMoreListener == null) return false;
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        // Snaps straight back; the library animates the content back.
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        moveContent(0);
        return this;
    }

    private float pos(MotionEvent ev) {
        return mHorizontal ? ev.getX() : ev.getY();
    }

    /** True when the content can scroll no further against a pull by delta (positive: towards its start). */
    private boolean atEdge(float delta) {
        View content = getChildAt(0);
        int direction = delta > 0 ? -1 : 1;
        return content == null || !(mHorizontal ? content.canScrollHorizontally(direction) : content.canScrollVertically(direction));
    }

    /**
     * Nothing fills the opened gap, where the library shows a header or footer.
     */
    private void moveContent(float offset) {
        View content = getChildAt(0);
        if (content == null) return;
        if (mHorizontal) content.setTranslationX(offset);
        else content.setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownPos = pos(ev);
        float delta = pos(ev) - mDownPos;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading
                && Math.abs(delta) > mTouchSlop && atEdge(delta);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float delta = pos(ev) - mDownPos;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = pos(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && !mLoading) moveContent(delta / 2);
                return true;
            case MotionEvent.ACTION_UP:
                boolean started = Math.abs(delta) / 2 >= mTriggerDistance && atEdge(delta)
                        && (delta > 0 ? autoRefresh() : autoLoadMore());
                if (!started && !mRefreshing && !mLoading) moveContent(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && !mLoading) moveContent(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
