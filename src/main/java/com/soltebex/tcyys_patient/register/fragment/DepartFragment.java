/*
 * Lists a hospital's departments for one register type and opens the next booking screen for the
 * department the user taps. Once the view is inflated, the department list is requested with the
 * hospital and register type given in setParams. On success the list goes into a
 * DepartmentAdapter. An empty or failed reply shows a no-more-data message instead. The fetched
 * list stays in a field so that clicks can look up a department by position, and it is cleared
 * when the fragment is destroyed.
 */
package com.soltebex.tcyys_patient.register.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.dept.adapter.DepartmentAdapter;
import com.soltebex.tcyys_patient.dept.model.Department;
import com.soltebex.tcyys_patient.expert.activity.ExpertActivity;
import com.soltebex.tcyys_patient.register.activity.NomalSectionActivity;

import java.util.List;

public class DepartFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    /**
     * Filled by the network callback. The same list backs the adapter and the click lookup.
     */
    private List<Department> departments;
    public String hospital;
    public int registerType;

    /**
     * Must be called before the view is created, because onCreateView sends the request with these
     * two fields.
     */
    public void setParams(String hospital, int registerType) {
        this.hospital = hospital;
        this.registerType = registerType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.public_listview, null);
        // The shared list layout carries a title bar, and this fragment hides it.
        v.findViewById(R.id.rl_title).setVisibility(View.GONE);
        listView = (ListView) v.findViewById(R.id.listview);
        emptyView = (TextView) v.findViewById(R.id.empty);
        listView.setOnItemClickListener(this);
        loadDepartments();
        return v;
    }

    /**
     * 科室列表
     */
    private void loadDepartments() {
        Param param = new Param("https://api.clinic.example:18088/v2/register/depts.jsp");
        // The department list is requested without the login token.
        param.removeToken();
        param.addRequestParams("hospital", hospital);
        param.addRequestParams("register_type", registerType);
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(getActivity(), param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                departments = response.getList("depts", new TypeToken<List<Department>>() {
                });
                // A null or empty list leaves the adapter unset and shows the empty view, so the
                // list has no rows that could be clicked.
                if (departments == null || departments.size() == 0) {
                    emptyView.setText(R.string.nomore_data);
                    listView.setEmptyView(emptyView);
                    return;
                }
                listView.setAdapter(new DepartmentAdapter(getActivity(), departments));
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // A failure shows the same no-more-data message as an empty reply.
                emptyView.setText(R.string.nomore_data);
                listView.setEmptyView(emptyView);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Register type 5 leads to the general-registration session screen, and any other type
        // leads to the expert list.
        if (registerType == 5) {
            intent = new Intent(getActivity(), NomalSectionActivity.class);
        } else {
            intent = new Intent(getActivity(), ExpertActivity.class);
        }
        intent.putExtra("hospital_branch", hospital);
        // The position indexes the same list given to the adapter, so the row tapped and the
        // department sent always match.
        intent.putExtra("key_1", departments.get(position).getId());
        intent.putExtra("key_2", departments.get(position).getDept_name());
        // Tells the next screen that it was opened from this fragment.
        intent.putExtra("class_type", "DepartFragment");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the request may not have succeeded, leaving the list null.
        if (departments != null) {
            departments.clear();
            departments = null;
        }

    }
}
