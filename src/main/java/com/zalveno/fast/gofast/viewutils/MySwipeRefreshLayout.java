/*
 * Adds pull-up loading to a SwipeRefreshLayout whose content is a ListView. When an upward drag is
 * released with the list's last item visible, it adds a footer and calls the OnLoadListener. The
 * ListView is found on the first layout, and this layout becomes its scroll listener.
 * dispatchTouchEvent records where a touch is pressed and released, and both a release and
 * scrolling run shouldLoadMore. The loading flag blocks further triggers until the host calls
 * setLoading(false), which removes the footer and resets the positions.
 */
package com.zalveno.fast.gofast.viewutils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalveno.fast.gofast.R;

/**
 * TODO 自定义带上拉加载，下拉刷新的SwipeRefreshLayout
 */
@SuppressWarnings("unused")
public class MySwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private OnLoadListener loadListener;
    private View footerView;
    private boolean loading = false;

    private int downY;
    private int lastY;
    private int touchSlop;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The minimum drag in pixels that counts as a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once; setLoading adds and removes this same view.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_refreshfood, null, false);
    }

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The lookup runs on every layout pass until a ListView is found, then stops.
        if (listView == null) {
            findListView();
        }
    }

    private void findListView() {

        final int childCount = getChildCount();
        if (childCount > 0) {
            // Child 0 is SwipeRefreshLayout's own progress circle; the content comes after it.
            final View childView = getChildAt(childCount - 1);
            // Only a ListView as the content is picked up; otherwise listView stays null and
            // isAtBottom always returns false.
            if (childView instanceof ListView) {
                listView = (ListView) childView;
                listView.setOnScrollListener(this);
                Log.d("View", "### 找到listview");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        // Sent on every event, so no ancestor intercepts touches that reach this layout.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so press and release compare in the same coordinates even
                // if the list moves.
                downY = (int) event.getRawY();
                // A new touch drops the last release position: until this touch is released its pull is 0.
                lastY = downY;
                Log.i("++mYDown++", downY + "");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.w("++mLastY++", lastY + "");
                break;

            case MotionEvent.ACTION_UP:
                // The release position is stored before the check so isPullDistanceEnough sees
                // this drag.
                lastY = (int) event.getRawY();
                if (shouldLoadMore()) {
                    triggerLoad();
                }

                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void triggerLoad() {
        if (loadListener != null) {
            //如果设置了该监听器，每次上拉操作做了一些处理后都会直接加载尾部加载更多视图
            setLoading(true);
            loadListener.onLoad();
        }
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (loading) {
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
            // Zeroing both makes the pull 0, below a positive slop, so a scroll right after
            // loading ends cannot trigger another load.
            downY = 0;
            lastY = 0;
        }
    }

    private boolean shouldLoadMore() {
        return isAtBottom() && !loading && isPullDistanceEnough();
    }

    private boolean isPullDistanceEnough() {

        Log.e("---mTouchSlop---", touchSlop + "");
        Log.e("---mYDown---", downY + "");
        Log.e("---mLastY---", lastY + "");
        // An upward drag lowers Y: pressed at 800 and released at 760 with slop 16 gives 40 >= 16,
        // so it counts. A downward drag gives a negative result.
        return downY - lastY >= touchSlop;
    }

    private boolean isAtBottom() {

        // True only when the last visible position equals the adapter's final index.
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        // The check runs again during scrolling, using positions from the last completed touch
        // (a touch still held down counts as no pull).
        if (shouldLoadMore()) {
            triggerLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    // Called when more items should be loaded
    public interface OnLoadListener {
        /**
         * Until the host calls setLoading(false), loading stays true and no further onLoad call is
         * made.
         */
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        // With no listener set, triggerLoad does nothing and no footer appears.
        this.loadListener = loadListener;
    }
}
