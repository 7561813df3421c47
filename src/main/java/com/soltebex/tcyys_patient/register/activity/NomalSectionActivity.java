/*
 * Lists the time sections of one department for normal-clinic booking and opens the slot screen
 * for the section that is tapped. The intent carries the department id as an int under "key_1",
 * its name under "key_2" (shown as the title) and the hospital branch. The chosen section goes on
 * as JSON, along with class_type "normal", which makes ExpertScheduleActivity take its
 * normal-section path.
 */
package com.soltebex.tcyys_patient.register.activity;

import android.content.Intent;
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
import com.soltebex.tcyys_patient.register.adapter.NormalSectionAdapter;
import com.soltebex.tcyys_patient.register.model.NormalSection;

import java.util.List;

public class NomalSectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Null until a successful load that has results. The adapter is only set when this list is
     * non-empty, so item clicks can only happen once it holds data.
     */
    private List<NormalSection> sections;
    private String branch;

    @Override
    protected void initViews() {
        // The department name in the title is also passed on when a section is tapped.
        titleText.setText(getIntent().getStringExtra("key_2"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        branch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        Param param = new Param("https://api.hospital.example:18088/v2/register/period.jsp");
        param.removeToken();
        // Sent as "hospital", read straight from the same extra that bindViews stores in branch.
        param.addRequestParams("hospital", getIntent().getStringExtra("hospital_branch"));
        // The department id defaults to 0 if the extra is missing.
        param.addRequestParams("id", getIntent().getIntExtra("key_1", 0));
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                sections = response.getList("schedule", new TypeToken<List<NormalSection>>() {
                });
                if (sections == null || sections.size() == 0) {
                    showEmptyView();
                } else {
                    // A new adapter is set on each successful load, in place of refreshing an
                    // existing one.
                    listView.setAdapter(new NormalSectionAdapter(NomalSectionActivity.this, sections));
                }
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        TextView textView = (TextView) findViewById(R.id.empty);
        textView.setText(R.string.nomore_data);
        listView.setEmptyView(textView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ExpertScheduleActivity.class);
        intent.putExtra("hospital_branch", branch);
        intent.putExtra("key_1", GsonUtil.toJson(sections.get(position)));
        // The title text, trimmed, goes on as "key_2". ExpertScheduleActivity sends it as
        // dept_name when it books a normal slot.
        intent.putExtra("key_2", titleText.getText().toString().trim());
        // Any non-null class_type puts ExpertScheduleActivity on its normal-section path. The word
        // itself is not checked.
        intent.putExtra("class_type", "normal");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != sections) {
            sections.clear();
            sections = null;
        }
    }
}
