/*
 * Lists the departments of one hospital branch and opens ExpertActivity for the department tapped.
 * The branch is read from the hospital_branch extra in bindViews and used both in the request and
 * in the outgoing intent. The departments field links the reply callback to onItemClick, whose
 * position indexes it directly.
 */
package com.soltebex.tcyys_patient.expert.activity;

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
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.dept.adapter.DepartmentAdapter;
import com.soltebex.tcyys_patient.dept.model.Department;

import java.util.List;

public class ExpertReserveActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * ListView 科室列表 </>
     * departments 科室信息 </>
     * hospitalBranch 院区 </>
     */
    private ListView listView;
    private List<Department> departments;
    private String hospitalBranch;

    @Override
    protected void initViews() {
        titleText.setText(R.string.expert);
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
        Param param = new Param("https://api.medapp.example:18088/v2/expert/depts.jsp");
        param.removeToken();
        param.addRequestParams("hospital", hospitalBranch);
        // branch and type go out as the fixed values 1 and 2 on every request; only hospital
        // varies.
        param.addRequestParams("branch", 1);
        param.addRequestParams("type", 2);
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                departments = result.getList("depts", new TypeToken<List<Department>>() {
                });
                // A null list and an empty list both show the nomore_data text. The adapter is set
                // only for a non-empty list, so onItemClick runs only once departments holds
                // entries.
                if (null == departments || departments.size() == 0)
                    showEmptyView();
                else
                    listView.setAdapter(new DepartmentAdapter(ExpertReserveActivity.this, departments));
            }

            @Override
            public void onFailure(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        TextView empty = (TextView) findViewById(R.id.empty);
        empty.setText(R.string.nomore_data);
        listView.setEmptyView(empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No class_type extra is added here. ExpertActivity therefore uses the expert endpoint,
        // and so does the detail screen it opens.
        Intent intent = new Intent(this, ExpertActivity.class);
        intent.putExtra("hospital_branch", hospitalBranch);
        // ExpertActivity sends key_1 as the id request parameter and shows key_2 as its title.
        intent.putExtra("key_1", departments.get(position).getId());
        intent.putExtra("key_2", departments.get(position).getDept_name());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a screen closed before any successful reply set the list.
        if (departments != null) {
            departments.clear();
            departments = null;
        }
    }
}
