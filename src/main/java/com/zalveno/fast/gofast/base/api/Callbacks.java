package com.zalveno.fast.gofast.base.api;

/**
 * Called in order from the activity's onCreate: getLayoutId gives the content layout, bindViews looks up its
 * views, loadData fetches what the page shows.
 */
public interface Callbacks {

    void bindViews();

    void loadData();

    int getLayoutId();
}
