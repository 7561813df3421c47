/*
 * Shows the result lines of one test item without any network request. The title comes from key_1
 * and the rows from the JSON list in key_2, both put there by TestListActivity. A null or empty
 * list shows the no-data message instead.
 */
package com.soltebex.tcyys_patient.test.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.test.adapter.TestDetailAdapter;
import com.soltebex.tcyys_patient.test.model.TestDetail;

import java.util.List;

public class TestListDetailActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void initViews() {
        titleText.setText(getIntent().getStringExtra("key_1"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.actitity_test_detail;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview_test_detail);
    }

    @Override
    public void loadData() {
        // The TypeToken gives Gson the full generic type, so the elements become TestDetail
        // objects rather than generic maps.
        List<TestDetail> tests = GsonUtil.fromJsonType(getIntent().getStringExtra("key_2"), new TypeToken<List<TestDetail>>() {
        });
        if (tests == null || tests.size() == 0) {
            showEmptyView();
        } else {
            listView.setAdapter(new TestDetailAdapter(this, tests));
        }
    }

    /**
     * Uses the layout's empty TextView as the list's empty view, which ListView shows while no
     * adapter is set.
     */
    private void showEmptyView() {
        TextView empty = (TextView) findViewById(R.id.empty);
        empty.setText(R.string.nomore_data);
        listView.setEmptyView(empty);
    }
}
