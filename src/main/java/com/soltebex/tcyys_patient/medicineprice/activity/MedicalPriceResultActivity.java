/*
 * Queries the drug price service with the name and type code from the "key_1" and "key_2" extras
 * and lists the matching drugs. loadData builds the request without the token and sends it through
 * HttpHelper. On success it parses "drug_list" into medicalList and binds it to a MedicalAdapter.
 * An empty list or a failed request shows the empty text instead. Tapping a row serializes that
 * Medical to JSON and passes it under "key_1" to MedicalDetailActivity.
 */
package com.soltebex.tcyys_patient.medicineprice.activity;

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
import com.soltebex.tcyys_patient.medicineprice.adapter.MedicalAdapter;
import com.soltebex.tcyys_patient.medicineprice.model.Medical;

import java.util.List;

public class MedicalPriceResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Holds the rows the adapter shows. onItemClick indexes it by list position, so it must stay
     * the same list that was handed to the adapter.
     */
    private List<Medical> medicalList;

    @Override
    protected void initViews() {
        titleText.setText("查询结果");
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        Param param = new Param("https://api.service.example:18088/v2/drug_helper/query.jsp");
        param.removeToken();
        param.addRequestParams("trade_name", getIntent().getStringExtra("key_1"));
        // A missing extra falls back to 0, the same code toTypeCode gives to an unmatched label.
        param.addRequestParams("drug_type", getIntent().getIntExtra("key_2", 0));
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                medicalList = response.getList("drug_list", new TypeToken<List<Medical>>() {
                });
                if (medicalList == null || medicalList.size() == 0) {
                    showEmptyView();
                } else {
                    // The layout's R.id.view is made visible only when at least one result came
                    // back.
                    findViewById(R.id.view).setVisibility(View.VISIBLE);
                    listView.setAdapter(new MedicalAdapter(MedicalPriceResultActivity.this, medicalList));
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, MedicalDetailActivity.class);
        intent.putExtra("key_1", GsonUtil.toJson(medicalList.get(position)));
        startActivity(intent);
    }

    /**
     * Sets the no-data text and registers it as the ListView's empty view. The ListView shows that
     * view while its adapter is missing or empty, which is the case here because no adapter is set
     * on the empty and failure paths.
     */
    private void showEmptyView() {
        TextView emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(R.string.nomore_data);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, medicalList is null, so onItemClick must not run once the activity is
        // destroyed.
        if (medicalList != null) {
            medicalList.clear();
            medicalList = null;
        }
    }
}
