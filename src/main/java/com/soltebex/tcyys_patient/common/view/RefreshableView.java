/*
 * Wraps a ListView with a pull-down header that starts a refresh and a footer button that starts
 * loading more items. Touches on the list go through onTouch, which moves the header by changing
 * its top margin and steps through refresh states 0 (pulling, header not past its rest position),
 * 1 (pulled far enough to refresh on release), 2 (refreshing) and 3 (idle). Releasing in state 1
 * runs RefreshTask, which slides the header to margin 0 and calls OnLoadMoreListener.onRefresh.
 * The owner then calls refresh(), which stores the time in SharedPreferences and slides the header
 * back out of view. Scrolling to the last item adds the footer, whose button calls
 * OnLoadListener.onLoad, and loadMore() restores the button afterwards; the header margin,
 * refreshState and lastState are shared by the touch handler, updateHeader and the animation
 * tasks.
 */
package com.soltebex.tcyys_patient.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveno.fast.gofast.util.ServiceUtil;
import com.soltebex.tcyys_patient.R;

/**
 * Expects its layout to declare a ListView as its first child: the constructor inserts the header
 * at index 0, so the ListView ends up at index 1, where onLayout looks for it.
 */
public class RefreshableView extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener {

    /**
     * Set when the footer is added at the bottom of the list and stays true until setLoad(false),
     * so the footer is added at most once per reset.
     */
    private boolean loading = false;
    /**
     * Off by default; onScroll adds the footer only after setNeedLoad(true).
     */
    private boolean needLoad = false;
    /**
     * OnLoadListener
     */
    private OnLoadListener loadListener;

    /**
     * View inflater
     */
    private LayoutInflater inflater;

    /**
     * Header View
     */
    private View headerView;

    /**
     * Footer View
     */
    private View footerView;

    /**
     * TextView for describe status
     */
    private TextView descriptionView;

    /**
     * TextView for update time
     */
    private TextView updatedAtView;

    /**
     * Arrow rotation indicator
     */
    private ImageView arrowView;

    /**
     * Refresh status view
     */
    private ProgressBar refreshProgress;
    /**
     * Spinner in the footer that replaces the load button while setLoading(true) is in effect.
     */
    private ProgressBar loadProgress;

    /**
     * ListView in layout
     */
    private ListView listView;

    /**
     * Save SharedPreferences
     */
    private SharedPreferences prefs;

    /**
     * Refresh listener
     */
    private OnLoadMoreListener refreshListener;


    /**
     * Checked in onLayout only on the first layout, to set the header GONE, and in onTouch on
     * every event; setNeedrefresh(false) must therefore run before the first layout to hide the
     * header as well as stop pulling.
     */
    private boolean needRefresh = true;
    /**
     * Whether the header has been laid out once
     */
    private boolean initialized;

    /**
     * HEADER View layout params
     */
    private MarginLayoutParams headerParams;

    private Button loadButton;

    /**
     * Key suffix of SharedPreferences
     */
    private int keySuffix = -1;

    /**
     * Refresh state
     */
    private int refreshState = 3;

    /**
     * Top margin that hides the header (negative header height)
     */
    private int hiddenTopMargin;

    /**
     * Last refresh state
     */
    private int lastState = refreshState;

    /**
     * Whether the list is at its top and can be pulled
     */
    private boolean ableToPull;

    /**
     * Raw screen Y where the current pull began; it is reset on ACTION_DOWN and when the list
     * first reaches its top mid-gesture, so pull distance counts only from that point.
     */
    private float touchStartY;

    /**
     * Last refresh time read by updateTimeText, or -1 when nothing is stored under the current
     * key.
     */
    private long lastUpdateTime;

    /**
     * Minimum downward travel, taken from ViewConfiguration, before a move starts dragging the
     * header.
     */
    private int touchSlop;

    /**
     * Header and footer are inflated without a parent so they can be attached later; the footer is
     * only added to the list in onScroll.
     */
    @SuppressLint("InflateParams")
    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = ServiceUtil.getLayoutInflater(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        headerView = inflater.inflate(R.layout.pull_to_refresh, null, true);
        footerView = inflater.inflate(R.layout.pull_to_load, null, true);
        loadButton = (Button) footerView.findViewById(R.id.load);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.loadProgressBar);
        loadButton.setOnClickListener(this);
        refreshProgress = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        arrowView = (ImageView) headerView.findViewById(R.id.arrow);
        descriptionView = (TextView) headerView.findViewById(R.id.description);
        updatedAtView = (TextView) headerView.findViewById(R.id.updated_at);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs while keySuffix is still -1, so the first text comes from the key "updated_at-1".
        updateTimeText();
        setOrientation(VERTICAL);
        // Index 0 places the header above the ListView in this vertical layout.
        addView(headerView, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Setup runs once, on the first layout that reports a change, because the header height is
        // known only after measurement; for a header 120 px tall, hiddenTopMargin becomes -120 and
        // the header sits just above the visible area.
        if (changed && !initialized) {
            if (!needRefresh) {
                headerView.setVisibility(View.GONE);
            }
            hiddenTopMargin = -headerView.getHeight();
            headerParams = (MarginLayoutParams) headerView.getLayoutParams();
            headerParams.topMargin = hiddenTopMargin;
            // Throws ClassCastException unless the child at index 1 is a ListView.
            listView = (ListView) getChildAt(1);
            listView.setOnTouchListener(this);
            listView.setOnScrollListener(this);
            initialized = true;
        }
    }


    /**
     * Returning true consumes the event, so the ListView neither scrolls nor shows a pressed row
     * while the header is dragged. It returns false when the list is not at its top, pulling is
     * off, or the state is 2 or 3, leaving the touch to the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        setIsAbleToPull(event);
        if (ableToPull && needRefresh) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (refreshState == 1) {
                        // Refresh
                        new RefreshTask().execute();
                    } else if (refreshState == 0) {
                        // Scroll back
                        new ScrollBackTask().execute();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving
                    int distanceY = (int) (event.getRawY() - touchStartY);
                    // Lets the list handle upward moves once the header is fully hidden.
                    if (distanceY <= 0 && headerParams.topMargin <= hiddenTopMargin) {
                        return false;
                    }
                    // Any move shorter than touchSlop is passed on to the list without moving the
                    // header, including upward moves while the header shows.
                    if (distanceY < touchSlop) {
                        return false;
                    }
                    // The state is chosen from the margin before this move, then the header moves
                    // by half the finger travel. With hiddenTopMargin -120, a 300 px pull gives
                    // 150 - 120 = 30, so the next move sets state 1; a 200 px pull gives -20 and
                    // state 0.
                    if (refreshState != 2) {
                        if (headerParams.topMargin > 0) {
                            refreshState = 1;
                        } else {
                            refreshState = 0;
                        }
                        headerParams.topMargin = (distanceY / 2) + hiddenTopMargin;
                        headerView.setLayoutParams(headerParams);
                    }
                    break;
            }
            // lastState is updated only after updateHeader has compared it, so text and arrow
            // change only on the move where the state flips.
            if (refreshState == 0 || refreshState == 1) {
                updateHeader();
                listView.setPressed(false);
                listView.setFocusable(false);
                listView.setFocusableInTouchMode(false);
                lastState = refreshState;
                return true;
            }
        }
        return false;
    }

    /**
     * Set listener for refreshing
     *
     * @param l
     */
    public void setRefreshListener(OnLoadMoreListener l, int suffix) {
        // The suffix selects which stored time refresh() writes and updateTimeText reads, so lists
        // given different suffixes keep separate times.
        refreshListener = l;
        keySuffix = suffix;

    }

    public void setOnLoadListener(OnLoadListener l) {
        loadListener = l;

    }

    /**
     * Refresh completed
     */
    public void refresh() {
        // State 3 makes onTouch ignore pulls while the header slides back; the time written here
        // is shown the next time updateTimeText runs.
        refreshState = 3;
        prefs.edit().putLong("updated_at" + keySuffix, System.currentTimeMillis()).commit();
        new ScrollBackTask().execute();
    }

    /**
     * Check whether can pull
     *
     * @param event
     */
    private void setIsAbleToPull(MotionEvent event) {
        // Pulling is allowed only when the first row is position 0 and flush with the top, or when
        // the list has no child views. Otherwise the header snaps back to hidden, so a partly
        // shown header does not stay while the list scrolls.
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0 && firstChild.getTop() == 0) {
                if (!ableToPull) {
                    touchStartY = event.getRawY();
                }
                ableToPull = true;
            } else {
                if (headerParams.topMargin != hiddenTopMargin) {
                    headerParams.topMargin = hiddenTopMargin;
                    headerView.setLayoutParams(headerParams);
                }
                ableToPull = false;
            }
        } else {
            ableToPull = true;
        }
    }

    /**
     * State 3 changes nothing here; updateTimeText also runs on each state change, so the
     * elapsed-time text stays current while pulling.
     */
    private void updateHeader() {
        // Not update UI if last state the same as current
        if (lastState != refreshState) {
            if (refreshState == 0) {
                descriptionView.setText(getResources().getString(R.string.pull_to_refresh));
                arrowView.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
                rotateArrow();
            } else if (refreshState == 1) {
                descriptionView.setText(getResources().getString(R.string.release_to_refresh));
                arrowView.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
                rotateArrow();
            } else if (refreshState == 2) {
                descriptionView.setText(getResources().getString(R.string.refreshing));
                refreshProgress.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
            }
            updateTimeText();
        }
    }

    /**
     * State 1 turns the arrow from 0 to 180 degrees and state 0 turns it from 180 to 360, back to
     * where it started; fill-after keeps the final angle once the 100 ms animation ends.
     */
    private void rotateArrow() {
        float pivotX = arrowView.getWidth() / 2f;
        float pivotY = arrowView.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        if (refreshState == 0) {
            fromDegrees = 180f;
            toDegrees = 360f;
        } else if (refreshState == 1) {
            fromDegrees = 0f;
            toDegrees = 180f;
        }
        // Set animation
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        // Start animation
        arrowView.startAnimation(animation);
    }

    /**
     * Update time for refresh
     */
    private void updateTimeText() {
        // Picks the largest unit the elapsed time reaches and truncates by integer division:
        // 150000 ms is under an hour, so it shows 150000 / 60 / 1000 = 2 minutes. A stored time
        // later than the clock shows the time-error string.
        lastUpdateTime = prefs.getLong("updated_at" + keySuffix, -1);
        long timePassed = System.currentTimeMillis() - lastUpdateTime;
        long timeIntoFormat;
        String updateAtValue;
        String timeList;
        if (lastUpdateTime == -1) {
            updateAtValue = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            updateAtValue = getResources().getString(R.string.time_error);
        } else if (timePassed < 60 * 1000) {
            updateAtValue = getResources().getString(R.string.updated_just_now);
        } else if (timePassed < 60 * 60 * 1000) {
            timeIntoFormat = timePassed / 60 / 1000;
            timeList = (timeIntoFormat + "分钟");
            updateAtValue = String.format(getResources().getString(R.string.updated_at), timeList);
        } else if (timePassed < 24 * 60 * 60 * 1000) {
            timeIntoFormat = timePassed / 60 / 60 / 1000;
            timeList = (timeIntoFormat + "小时");
            updateAtValue = String.format(getResources().getString(R.string.updated_at), timeList);
        } else if (timePassed < 30 * 24 * 60 * 60 * 1000l) {
            timeIntoFormat = timePassed / 24 / 60 / 60 / 1000;
            timeList = (timeIntoFormat + "天");
            updateAtValue = String.format(getResources().getString(R.string.updated_at), timeList);
        } else if (timePassed < 12 * 30 * 24 * 60 * 60 * 1000l) {
            // Months count as 30 days and years as 12 such months, so 400 days shows 1 year.
            timeIntoFormat = timePassed / 30 / 24 / 60 / 60 / 1000;
            timeList = timeIntoFormat + "个月";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), timeList);
        } else {
            timeIntoFormat = timePassed / 12 / 30 / 24 / 60 / 60 / 1000;
            timeList = (timeIntoFormat + "年");
            updateAtValue = String.format(getResources().getString(R.string.updated_at), timeList);
        }
        updatedAtView.setText(updateAtValue);
    }

    /**
     * AsyncTask for refreshing
     *
     */
    public class RefreshTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Slides the header from its margin to 0 in 20 px steps every 10 ms on a background
         * thread. From margin 50 it publishes 30 and 10, then sets state 2 and publishes 0, so
         * updateHeader switches to the refreshing view.
         */
        @Override
        protected Void doInBackground(Void... params) {
            int topMargin = headerParams.topMargin;
            while (true) {
                topMargin = topMargin - 20;
                if (topMargin <= 0) {
                    topMargin = 0;
                    break;
                }
                publishProgress(topMargin);
                pause(10);
            }
            refreshState = 2;
            publishProgress(0);
            return null;
        }

        /**
         * updateHeader runs before the margin is applied; the final publish after state 2 is the
         * one that swaps the header text.
         */
        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            updateHeader();
            headerParams.topMargin = topMargin[0];
            headerView.setLayoutParams(headerParams);
        }

        /**
         * onRefresh runs on the UI thread once the header is at 0, and the header stays there in
         * state 2 until refresh() is called.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public class ScrollBackTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Slides the header up to hiddenTopMargin in 20 px steps every 10 ms; the clamped last
         * step is returned, not published. From -30 with hiddenTopMargin -120 it publishes -50,
         * -70, -90 and -110, then returns -120.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            int topMargin = headerParams.topMargin;
            while (true) {
                topMargin = topMargin - 20;
                if (topMargin <= hiddenTopMargin) {
                    topMargin = hiddenTopMargin;
                    break;
                }
                publishProgress(topMargin);
                pause(10);
            }
            return topMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            headerParams.topMargin = topMargin[0];
            headerView.setLayoutParams(headerParams);
        }

        @Override
        protected void onPostExecute(Integer topMargin) {
            // Applies the final hidden margin and returns to state 3; this ends both a release in
            // state 0 and a finished refresh.
            headerParams.topMargin = topMargin;
            headerView.setLayoutParams(headerParams);
            refreshState = 3;
        }
    }


    /**
     * Each call happens inside doInBackground, so the UI thread is never put to sleep; an
     * interrupted sleep logs and returns early.
     */
    private void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Scrolling event
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Check whether reach bottom
        if (totalItemCount == 0) {
            // getLastVisiblePosition returns -1 for an empty list, so without this check -1 + 1
            // would equal 0 and add the footer.
            return;
        }
        // Adds the footer once the last item is visible, e.g. 20 items with last visible position
        // 19; it is added as not selectable, so tapping it is not an item click.
        if (listView.getLastVisiblePosition() + 1 == totalItemCount && !loading && needLoad) {
            loading = true;
            loadButton.setVisibility(View.VISIBLE);
            listView.addFooterView(footerView, null, false);
        }
    }

    /**
     * Return footerView
     *
     * @return footerView
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * OnClick event
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Acts only when a load listener is set; the footer switches to its spinner before onLoad
        // runs, so the button is hidden for repeated taps.
        if (v.getId() == R.id.load) {
            if (loadListener != null) {
                setLoading(true);
                loadListener.onLoad();
            }
        }
    }

    /**
     * Set loading style,true for loading,false for no loading
     *
     * @param loading
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadButton.setVisibility(GONE);
            loadProgress.setVisibility(VISIBLE);
        } else {
            loadButton.setVisibility(VISIBLE);
            loadProgress.setVisibility(GONE);
        }
        // The footer view is clickable only while not loading; the button that triggers onLoad is
        // hidden during loading.
        footerView.setClickable(!loading);
    }

    /**
     * while load successful, call this method
     */
    public void loadMore() {
        // Restores the footer button after one second via FinishLoadTask; loading is not cleared,
        // so the footer is not added again until setLoad(false).
        new FinishLoadTask().execute();
    }

    /**
     * Async task for finishing load
     *
     */
    class FinishLoadTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            pause(1000);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            setLoading(false);
        }
    }

    public interface OnLoadMoreListener {
        /**
         * Called by RefreshTask once the header is fully shown.
         */
        void onRefresh();
    }

    /**
     * Listener for load
     *
     */
    public interface OnLoadListener {
        void onLoad();
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public void setLoad(boolean loading) {
        this.loading = loading;
    }

    public void setNeedrefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

}
