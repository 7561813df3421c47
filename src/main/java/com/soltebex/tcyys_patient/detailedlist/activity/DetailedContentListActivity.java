/*
 * Shows the itemised inpatient charges for one date. loadData sends the branch, the patient id,
 * the date from "key_1" and the "family_card_id" extra, all handed over by DetailedListActivity.
 * The "inventories" list goes straight into a DetailedAdapter. No empty view is set here, and a
 * failure is only logged.
 */
package com.soltebex.tcyys_patient.detailedlist.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.detailedlist.adapter.DetailedAdapter;
import com.soltebex.tcyys_patient.detailedlist.model.Detailed;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class DetailedContentListActivity extends BaseActivity {

    private String hospitalBranch;
    private ListView listView;
    private List<Detailed> details;

    @Override
    protected void initViews() {
        titleText.setText("住院清单列表");
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        hospitalBranch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/sheet/show.jsp");
        param.addRequestParams("branch", hospitalBranch);
        // The patient id falls back to the card number when the stored patient id is null or
        // empty. This is the same rule DetailedListActivity uses.
        param.addRequestParams("patient_id", TextUtils.isEmpty(user.getPatient_id()) ? user.getCard_number() : user.getPatient_id());
        // Here "key_1" holds the time string of the row tapped in DetailedListActivity.
        param.addRequestParams("date", getIntent().getStringExtra("key_1"));
        param.addRequestParams("family_card_id", getIntent().getStringExtra("family_card_id"));
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                details = result.getList("inventories", new TypeToken<List<Detailed>>() {
                });

                listView.setAdapter(new DetailedAdapter(DetailedContentListActivity.this, details));
            }

            @Override
            public void onFailure(JsonResult result) {
                DebugLog.logError(result.getRawJson());
            }
        });
    }
}
