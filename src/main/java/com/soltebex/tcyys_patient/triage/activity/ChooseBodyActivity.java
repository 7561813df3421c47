/*
 * Lists the symptoms for one body part and sex, then opens SickActivity for the chosen symptom.
 * initViews reads the part name from the launching intent, bindViews wires the list, and loadData
 * requests the symptoms. The symptoms field is filled only by a successful response and is the
 * same list the adapter shows, so a clicked position indexes straight into it.
 */
package com.soltebex.tcyys_patient.triage.activity;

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
import com.soltebex.tcyys_patient.triage.adapter.BodyAdapter;
import com.soltebex.tcyys_patient.triage.model.Body;

import java.util.List;

public class ChooseBodyActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Part name from extra key_1; besides serving as the query value, it also forms the title.
     */
    private String part;
    private List<Body> symptoms;
    private ListView listView;
    @Override
    protected void initViews() {
        part = getIntent().getStringExtra("key_1");
        // If the extra is absent, part is null and the title begins with the text null.
        titleText.setText(part + "症状");
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView)findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // The request is sent from loadData() and carries no token; part and sex are the query
        // parameters.
        Param param = new Param("https://api.triage-service.example:18088/v2/smart_triage/symptom");
        param.removeToken();
        param.addRequestParams("part", part);
        // A missing key_2 sends sex 0.
        param.addRequestParams("sex", getIntent().getIntExtra("key_2", 0));

        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                symptoms = response.getList("symptom", new TypeToken<List<Body>>() {});
                // A null or empty list gets the empty view instead of an adapter, so no row exists
                // to click.
                if(symptoms == null || symptoms.size() == 0){
                    showEmptyView();
                    return;
                }
                listView.setAdapter(new BodyAdapter(ChooseBodyActivity.this, symptoms));
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // A failure shows the same empty view as an empty result, so the screen cannot
                // tell the two apart.
                showEmptyView();
            }
        });
    }

    private void showEmptyView(){
        TextView emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(R.string.nomore_data);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =new Intent(this, SickActivity.class);
        // The symptom id goes out under key_1, which SickActivity sends as symptom_id.
        intent.putExtra("key_1", symptoms.get(position).getSymptom_id());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing also empties the list the adapter still references.
        if(symptoms != null){
            symptoms.clear();
            symptoms = null;
        }
    }
}
