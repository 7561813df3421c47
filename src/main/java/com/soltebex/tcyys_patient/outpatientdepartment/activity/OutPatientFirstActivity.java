/*
 * Lists the dates on which outpatient fee records exist for one family member and opens the detail
 * screen for the tapped date. The launching intent carries the branch and a Contact serialized as
 * JSON under "key_1". loadData sends the branch, the user's patient id, the user's card number and
 * the contact's card number to the pay report endpoint. The returned "clinics" list feeds
 * OutPatientAdapter and is kept in outPatients so onItemClick can look up the tapped row. It then
 * forwards the branch, that row's time and the contact's card number to OutPatientDetailActivity.
 */
package com.soltebex.tcyys_patient.outpatientdepartment.activity;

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
import com.soltebex.tcyys_patient.contact.model.Contact;
import com.soltebex.tcyys_patient.outpatientdepartment.adapter.OutPatientAdapter;
import com.soltebex.tcyys_patient.outpatientdepartment.model.OutPatient;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class OutPatientFirstActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String hospitalBranch;
    private ListView listView;
    private Contact contact;
    private List<OutPatient> outPatients;

    @Override
    protected void initViews() {
        titleText.setText(R.string.outpatientdepartment);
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
        //接收序列化的Contact对象
        contact = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), Contact.class);
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital-service.example:18088/v2/pay/report.jsp");
        param.addRequestParams("branch", hospitalBranch);//所在区域
        // Falls back to the card number when the patient id is null or "", e.g. patient id null
        // and card number "C1" sends patient_id=C1.
        param.addRequestParams("patient_id", TextUtils.isEmpty(user.getPatient_id()) ? user.getCard_number() : user.getPatient_id());//user的patient_id
        param.addRequestParams("card_id", user.getCard_number());
        param.addRequestParams("family_card_id", contact.getCard_number());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // The same list instance is handed to the adapter below, so a row position is also
                // an index into outPatients.
                outPatients = response.getList("clinics", new TypeToken<List<OutPatient>>() {});
                if (outPatients == null || outPatients.size() == 0) {
                    showEmptyView();
                } else {//有数据就进行数据的填充
                    listView.setAdapter(new OutPatientAdapter(OutPatientFirstActivity.this, outPatients));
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
        Intent intent = new Intent(this, OutPatientDetailActivity.class);
        intent.putExtra("hospital_branch", hospitalBranch);
        intent.putExtra("key_1", outPatients.get(position).getTime());
        intent.putExtra("family_card_id", contact.getCard_number());
        startActivity(intent);

    }
    /**
     * Shows the no-data text through the list's empty view, covering both an empty reply and a
     * failed request.
     */
    private void showEmptyView() {
        TextView tvEmpty = (TextView) findViewById(R.id.empty);
        tvEmpty.setText(R.string.nomore_data);
        listView.setEmptyView(tvEmpty);
    }
    @Override
    protected void onDestroy() {
        // The fetched list is cleared and dropped after the base teardown.
        super.onDestroy();
        if (outPatients != null) {
            outPatients.clear();
            outPatients = null;
        }
    }

}
