/*
 * Lists a hospital's departments and opens the detail screen for the one tapped. bindViews stores
 * the "hospital_branch" extra. loadData sends it with branch 1 and parses the "depts" array,
 * showing it through DepartmentAdapter or showing an empty-state text when none come back.
 * onItemClick passes the branch plus the chosen department's id and name as "key_1" and "key_2".
 * DepartDetailActivity reads these for its request and its title.
 */
package com.soltebex.tcyys_patient.dept.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.dept.adapter.DepartmentAdapter;
import com.soltebex.tcyys_patient.dept.model.Department;

import java.util.List;

public class DepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String hospitalBranch;
    private ListView listView;
    /**
     * Holds the list from the last successful response. onItemClick indexes it by row position,
     * which lines up because the adapter is built from this same list.
     */
    private List<Department> departments;

    @Override
    protected void initViews() {
        titleText.setText(R.string.department);
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        hospitalBranch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        Param param = new Param(Constant.DEPARTMENT_LIST);
        param.removeToken();
        param.addRequestParams("hospital", hospitalBranch);
        param.addRequestParams("branch", 1);
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                departments = result.getList("depts", new TypeToken<List<Department>>() {
                });
                // A null list and an empty list are both treated as no departments, and only then
                // is the empty view attached.
                if (departments == null || departments.size() == 0) {
                    TextView empty = (TextView) findViewById(R.id.empty);
                    empty.setText(R.string.nomore_dept);
                    listView.setEmptyView(empty);
                } else {
                    listView.setAdapter(new DepartmentAdapter(DepartmentActivity.this, departments));
                }
            }

            // A failed request leaves the list with neither an adapter nor an empty view.
            @Override
            public void onFailure(JsonResult result) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DepartDetailActivity.class);
        intent.putExtra("hospital_branch", hospitalBranch);
        intent.putExtra("key_1", departments.get(position).getId());
        intent.putExtra("key_2", departments.get(position).getDept_name());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared and released on destroy.
        if (departments != null) {
            departments.clear();
            departments = null;
        }
    }
}
