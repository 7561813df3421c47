/*
 * Lists the dates of a family member's prescriptions and opens the prescription detail for a
 * tapped date. The branch and a JSON-serialized Contact under "key_1" come from the launching
 * intent. loadData sends them, with the user's patient id and card number, to the drug report
 * endpoint and shows the "drugs" array through PrescriptionAdapter. The fetched list stays in
 * drugs so onItemClick can pass the tapped row's time, the branch and the contact's card number on
 * to PrescriptionDetailActivity.
 */
package com.soltebex.tcyys_patient.prescription.activity;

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
import com.soltebex.tcyys_patient.prescription.adapter.PrescriptionAdapter;
import com.soltebex.tcyys_patient.prescription.model.Drugs;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class PrescriptionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String hospitalBranch;
    private ListView listView;
    private List<Drugs> drugs;
    private Contact contact;

    @Override
    protected void initViews() {
        titleText.setText(R.string.prescription);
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
        // Parsed here because both loadData and onItemClick read the contact's card number.
        contact = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), Contact.class);
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital-service.example:18088/v2/drug/report.jsp");
        param.addRequestParams("branch", hospitalBranch);//坐在区域
        // A null or empty patient id falls back to the card number, e.g. patient id "" and card
        // number "C1" sends patient_id=C1.
        param.addRequestParams("patient_id", TextUtils.isEmpty(user.getPatient_id()) ? user.getCard_number() : user.getPatient_id());//user的patient_id
        param.addRequestParams("card_id", user.getCard_number());
        param.addRequestParams("family_card_id", contact.getCard_number());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // The adapter gets this same list, so a clicked position indexes straight into
                // drugs.
                drugs = response.getList("drugs", new TypeToken<List<Drugs>>() {});
                if (drugs == null || drugs.size() == 0) {
                    showEmptyView();
                } else {//drugs不为空 且长度不为0
                    listView.setAdapter(new PrescriptionAdapter(PrescriptionActivity.this, drugs));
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
        Intent intent = new Intent(this, PrescriptionDetailActivity.class);
        intent.putExtra("hospital_branch", hospitalBranch);
        intent.putExtra("key_1", drugs.get(position).getTime());
        intent.putExtra("family_card_id", contact.getCard_number());
        startActivity(intent);

    }
    /**
     * The list then shows the no-data text whenever it has no adapter or an empty one, which
     * covers both an empty reply and a failed request.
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
        if (drugs != null) {
            drugs.clear();
            drugs = null;
        }
    }

}
