/*
 * Lists the test items recorded on one date and opens the results of a chosen item. It queries the
 * same report endpoint as TestActivity with the branch and patient id, but adds the date from
 * key_1 and the family card id from the intent, and sends no card_id. Items from "examines" are
 * shown through ExamNameAdapter. Tapping a row passes the item name and its detail list,
 * re-encoded as JSON, to TestListDetailActivity.
 */
package com.soltebex.tcyys_patient.test.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.test.adapter.ExamNameAdapter;
import com.soltebex.tcyys_patient.test.model.Test;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class TestListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private String branch;
    private List<Test> tests;

    @Override
    protected void initViews() {
        titleText.setText("检验列表");
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // Only the branch is kept in a field; the date and family card id are read from the intent
        // when the request is built.
        branch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/examine/report.jsp");
        param.addRequestParams("branch", branch);
        // Same fallback as TestActivity: the card number stands in when the patient id is null or
        // empty.
        param.addRequestParams("patient_id", TextUtils.isEmpty(user.getPatient_id()) ? user.getCard_number() : user.getPatient_id());
        // The date is the time string that TestActivity put in key_1 for the tapped row.
        param.addRequestParams("date", getIntent().getStringExtra("key_1"));
        param.addRequestParams("family_card_id", getIntent().getStringExtra("family_card_id"));
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                tests = response.getList("examines", new TypeToken<List<Test>>() {
                });
                if (tests == null || tests.size() == 0) {
                    showEmptyView();
                } else {
                    listView.setAdapter(new ExamNameAdapter(TestListActivity.this, tests));
                }
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                showEmptyView();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TestListDetailActivity.class);
        intent.putExtra("key_1", tests.get(position).getExamine_name());
        // The detail list is serialized to JSON so it can travel as a String extra.
        // TestListDetailActivity parses it back into TestDetail objects.
        intent.putExtra("key_2", GsonUtil.toJson(tests.get(position).getExamine_detail()));
        startActivity(intent);
    }

    private void showEmptyView() {
        TextView empty = (TextView) findViewById(R.id.empty);
        empty.setText(R.string.nomore_data);
        listView.setEmptyView(empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because tests is still null when no successful response arrived.
        if (tests != null) {
            tests.clear();
            tests = null;
        }
    }
}
