/*
 * Shows the fee details for one query date. It reads the branch, the date (under "key_1") and the
 * family card id from the intent that launched it. It sends them, with the logged-in user's
 * patient id, to the pay detail endpoint and fills the list with an OutPatientDetailAdapter. An
 * empty or missing "clinics" array and a failed request both end in showEmptyView. The branch is
 * only read in bindViews, so bindViews has to run before loadData.
 */
package com.soltebex.tcyys_patient.outpatientdepartment.activity;

import android.text.TextUtils;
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
import com.soltebex.tcyys_patient.outpatientdepartment.adapter.OutPatientDetailAdapter;
import com.soltebex.tcyys_patient.outpatientdepartment.model.OutPatient;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class OutPatientDetailActivity extends BaseActivity {
    private String hospitalBranch;
    private ListView listView;
    private List<OutPatient> outPatients;

    @Override
    protected void initViews() {
        titleText.setText("费用详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        // Detail rows are drawn with no divider line between them.
        listView.setDividerHeight(0);
        hospitalBranch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital-service.example:18088/v2/pay/show.jsp");
        param.addRequestParams("branch", hospitalBranch);
        // TextUtils.isEmpty covers both null and "", so a user without a patient id is sent by
        // card number instead; for example, patient id "" and card number "C1" sends
        // patient_id=C1.
        param.addRequestParams("patient_id", TextUtils.isEmpty(user.getPatient_id()) ? user.getCard_number() : user.getPatient_id());
        //接收从OutPatientFirstActivity传过来的参数
        param.addRequestParams("date", getIntent().getStringExtra("key_1"));
        param.addRequestParams("family_card_id", getIntent().getStringExtra("family_card_id"));
        DebugLog.logError(param.getParamsM().toString());
        // The adapter is created only once a non-empty list arrives, so until then the list has no
        // adapter at all.
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                outPatients = response.getList("clinics", new TypeToken<List<OutPatient>>() {});
                if (outPatients == null || outPatients.size() == 0) {
                    showEmptyView();
                } else {
                    listView.setAdapter(new OutPatientDetailAdapter(OutPatientDetailActivity.this, outPatients));
                }
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                showEmptyView();
            }
        });
    }

    /**
     * Registers the TextView as the list's empty view, so it is shown while the list has no
     * adapter or an empty one; calling this again only resets the same text.
     */
    private void showEmptyView() {
        TextView tvEmpty = (TextView) findViewById(R.id.empty);
        tvEmpty.setText(R.string.nomore_data);
        listView.setEmptyView(tvEmpty);
    }

    @Override
    protected void onDestroy() {
        // The fetched list is cleared and dropped after the base class has finished its own
        // teardown.
        super.onDestroy();
        if (outPatients != null) {
            outPatients.clear();
            outPatients = null;
        }
    }
}
