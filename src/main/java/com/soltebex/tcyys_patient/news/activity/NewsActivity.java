/*
 * Shows a news list that can be refreshed and extended by loading more, and opens the detail
 * screen for a tapped item. The single newsList backs NewsAdapter. onRefresh and onLoad set
 * isRefreshing and call loadData, which requests one page of news. On success, a refresh replaces
 * newsList and a load-more extends it, and then the adapter is notified. Paging sends the id of
 * the last loaded item as maxId, and a page shorter than 25 items turns further loading off.
 * Tapping a row passes its title under "key_1" and its id under "key_2" to NewsDetailActivity.
 */
package com.soltebex.tcyys_patient.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.view.RefreshableView;
import com.soltebex.tcyys_patient.news.adapter.NewsAdapter;
import com.soltebex.tcyys_patient.news.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshableView.OnLoadListener, RefreshableView.OnLoadMoreListener {
    private ListView listView;
    private NewsAdapter newsAdapter;
    /**
     * One list instance is handed to the adapter in bindViews and then changed in place, so it
     * must not be swapped for a new list while the adapter uses it.
     */
    private List<News> newsList = new ArrayList<>();
    private RefreshableView refreshView;
    /**
     * Starts true, so a loadData call made before onRefresh or onLoad fetches the first page and
     * clears the list rather than appending to it.
     */
    private boolean isRefreshing = true;

    @Override
    protected void initViews() {
        titleText.setText(R.string.news);
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_refreshview;
    }

    @Override
    public void bindViews() {
        refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
        listView = (ListView) findViewById(R.id.listview);
        newsAdapter = new NewsAdapter(this, newsList);
        listView.setAdapter(newsAdapter);
        refreshView.setRefreshListener(this, 0);
        refreshView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        Param param = new Param(Constant.NEWS_LIST);
        param.removeToken();
        // sinceId is always given null here, and maxId alone selects the page.
        param.addRequestParams("sinceId", null);
        if (isRefreshing)
            param.addRequestParams("maxId", null);
        else
            param.addRequestParams("maxId", newsList.get(newsList.size() - 1).getNews_id());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                List<News> newses = response.getList("news", new TypeToken<List<News>>() {
                });
                if (isRefreshing) {
                    newsList.clear();
                }
                if (newses == null || newses.size() == 0) {
                    // a refresh may have just emptied the list
                    newsAdapter.notifyDataSetChanged();
                    // On a load-more with no new items the list keeps its rows. The empty view is
                    // still registered but appears only while the adapter has no items.
                    showEmptyView();
                } else {
                    newsList.addAll(newses);
                    newsAdapter.notifyDataSetChanged();
                    // A full page of 25 keeps loading enabled. A page of 10 turns loading off, and
                    // on a load-more it also shows the end-of-list toast, while on a refresh it
                    // turns loading off without a toast.
                    if (newses.size() < 25) {
                        refreshView.setNeedLoad(false);
                        if (!isRefreshing)
                            ToastUtil.showToast(NewsActivity.this, R.string.over);
                    } else {
                        refreshView.setNeedLoad(true);
                    }
                }
            }

            @Override
            public void onFailure(JsonResult response) {

            }
        });
    }

    @Override
    public void onLoad() {
        // The mode must be set before loadData, which reads it when choosing maxId and again in
        // the response callback.
        isRefreshing = false;
        loadData();
        refreshView.loadMore();
    }

    @Override
    public void onRefresh() {
        // Set to true so the response clears newsList before adding the new page and sends maxId
        // as null.
        isRefreshing = true;
        loadData();
        refreshView.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // Both extras are read from the tapped item; NewsDetailActivity uses only "key_2", the id,
        // to fetch the article.
        intent.putExtra("key_1", newsList.get(i).getTitle());
        intent.putExtra("key_2", newsList.get(i).getNews_id());
        startActivity(intent);
    }

    private void showEmptyView() {
        TextView emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(R.string.nomore_data);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsList != null) {
            newsList.clear();
            newsList = null;
        }
    }
}
