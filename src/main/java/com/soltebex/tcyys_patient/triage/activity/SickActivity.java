/*
 * Shows the diseases linked to one symptom. loadData sends the symptom id taken from the launching
 * intent. A successful response fills the list through DiseaseAdapter, while a failure or an empty
 * result shows the empty-data text instead. This screen sets no click listener on its rows.
 */
package com.soltebex.tcyys_patient.triage.activity;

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
import com.soltebex.tcyys_patient.triage.adapter.DiseaseAdapter;
import com.soltebex.tcyys_patient.triage.model.Disease;

import java.util.List;

public class SickActivity extends BaseActivity {
    /**
     * Holds the ListView, not the data; the success callback declares a local list with the same
     * name.
     */
    private ListView diseaseList;
    @Override
    protected void initViews() {
        titleText.setText(R.string.sick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
       diseaseList =(ListView)findViewById(R.id.listview);
    }

    @Override
    public void loadData() {
        // The request is sent from loadData() and carries no token; a missing symptom id is sent as
        // null.
        final Param param=new Param("https://api.triage-service.example:18088/v2/smart_triage/disease");
        param.removeToken();
        param.addRequestParams("symptom_id",getIntent().getStringExtra("key_1"));

        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // This local shadows the field, which is why the next lines reach the ListView
                // through SickActivity.this.
                List<Disease> diseaseList=response.getList("disease",new TypeToken<List<Disease>>(){});
                // Null and empty results get the same empty view as a failed request.
                if(diseaseList==null||diseaseList.size()==0){
                    showEmptyView();
                    return;
                }
                SickActivity.this.diseaseList.setAdapter(new DiseaseAdapter(SickActivity.this,diseaseList));
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                showEmptyView();
            }
        });
    }
    private void showEmptyView(){
        // Each call sets the text and binds the view again; the list shows this view whenever it
        // has no items.
        TextView emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(R.string.nomore_data);
        diseaseList.setEmptyView(emptyView);
    }
}
