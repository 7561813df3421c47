/*
 * Searches the experts of one hospital branch by keyword and opens an expert's detail screen when
 * one is tapped. Nothing is fetched on open: loadData only attaches the adapter to an empty list.
 * tv_search takes a View, the signature of a layout click handler. It sends the query only when
 * the keyword is not blank. Each response replaces the list's contents in place, so the adapter
 * keeps pointing at the same list.
 */
package com.soltebex.tcyys_patient.register.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.viewutils.CleanableEditText;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.expert.activity.ExpertDetialActivity;
import com.soltebex.tcyys_patient.expert.adapter.ExpertAdapter;
import com.soltebex.tcyys_patient.expert.model.Expert;

import java.util.ArrayList;
import java.util.List;

public class SearchExpertActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private CleanableEditText keywordEdit;
    /**
     * Shared with the adapter and changed only through clear and addAll. Assigning a new list
     * would separate it from the adapter.
     */
    private List<Expert> experts = new ArrayList<>();
    private ExpertAdapter expertAdapter;
    private String branch;

    @Override
    protected void initViews() {
        titleText.setText("专家搜索");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_expert;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.searchList);
        keywordEdit = (CleanableEditText) findViewById(R.id.et_keyword);
        listView.setOnItemClickListener(this);
        branch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        // Only connects the empty list. The first results come from a search.
        expertAdapter = new ExpertAdapter(this, experts);
        listView.setAdapter(expertAdapter);
    }

    public void tv_search(View view) {
        // A keyword of only spaces trims to "", so tapping search does nothing and the keyboard
        // stays open.
        if (!keywordEdit.getText().toString().trim().equals("")) {
            KeyboardUtils.hideKeyboard(this, getCurrentFocus());
            searchExperts();
        }
    }

    private void searchExperts() {
        Param param = new Param("https://api.hospital.example:18088/v2/register/query");
        param.removeToken();
        param.addRequestParams("hospital", branch);
        // The same trimmed text that was checked in tv_search is sent as "key".
        param.addRequestParams("key", keywordEdit.getText().toString().trim());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // This local list hides the field, which is why the field is written as
                // SearchExpertActivity.this.experts below.
                List<Expert> experts = response.getList("list", new TypeToken<List<Expert>>() {
                });
                // An empty or missing result clears the earlier matches and shows the empty view,
                // so old results do not stay after a search that finds nothing.
                if (experts == null || experts.size() == 0) {
                    SearchExpertActivity.this.experts.clear();
                    expertAdapter.notifyDataSetChanged();
                    listView.setEmptyView(findViewById(R.id.empty));
                } else {
                    SearchExpertActivity.this.experts.clear();
                    SearchExpertActivity.this.experts.addAll(experts);
                    expertAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // A failure is handled like an empty result: the old matches are cleared and the
                // empty view is shown.
                SearchExpertActivity.this.experts.clear();
                expertAdapter.notifyDataSetChanged();
                listView.setEmptyView(findViewById(R.id.empty));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ExpertDetialActivity.class);
        intent.putExtra("hospital_branch",branch);
        // class_type is passed on unchanged. When the search was opened from
        // DepartmentChooseActivity, its value is "DepartmentChooseActivity".
        intent.putExtra("class_type",getIntent().getStringExtra("class_type"));
        // The detail screen gets the expert id under "key_1" and the whole expert as JSON under
        // "key_2".
        intent.putExtra("key_1",experts.get(position).getId());
        intent.putExtra("key_2", GsonUtil.toJson(experts.get(position)));
        startActivity(intent);
    }

    @Override
    public void finish() {
        // The keyboard is hidden after the base finish, using whatever view has focus at that
        // moment, so it does not stay up after the search screen closes.
        super.finish();
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != experts) {
            experts.clear();
            experts = null;
        }
    }
}
