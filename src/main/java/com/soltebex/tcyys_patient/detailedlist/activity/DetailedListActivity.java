/*
 * Lists a family member's inpatient dates and opens the itemised charges for the chosen date.
 * bindViews reads the branch and parses the "key_1" extra as JSON into a Contact. loadData sends
 * the branch, the user's patient id or card number, the user's card number and the contact's card
 * number. The "inventories" response fills a DetailedTimeAdapter, and an empty result or a failure
 * shows the no-data text. onItemClick forwards the branch, the row's time and the contact's card
 * number to DetailedContentListActivity.
 */
package com.soltebex.tcyys_patient.detailedlist.activity;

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
import com.soltebex.tcyys_patient.detailedlist.adapter.DetailedTimeAdapter;
import com.soltebex.tcyys_patient.detailedlist.model.Detailed;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class DetailedListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String hospitalBranch;
    private ListView listView;
    /**
     * Parsed once in bindViews and reused for the request and every item click. loadData therefore
     * needs bindViews to have run first.
     */
    private Contact familyContact;
    private List<Detailed> details;

    @Override
    protected void initViews() {
        titleText.setText(R.string.detailedlist);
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
        // The "key_1" extra must hold a Contact encoded as JSON.
        familyContact = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), Contact.class);
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/sheet/sheets.jsp");
        param.addRequestParams("branch", hospitalBranch);
        // For example, a user with an empty patient id and card number C sends both patient_id and
        // card_id as C. family_card_id always comes from the contact, not the user.
        param.addRequestParams("patient_id", TextUtils.isEmpty(user.getPatient_id()) ? user.getCard_number() : user.getPatient_id());
        param.addRequestParams("card_id", user.getCard_number());
        param.addRequestParams("family_card_id", familyContact.getCard_number());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                details = result.getList("inventories", new TypeToken<List<Detailed>>() {
                });
                if (details == null || details.size() == 0) {
                    showEmptyView();
                } else {
                    listView.setAdapter(new DetailedTimeAdapter(DetailedListActivity.this, details));
                }
            }

            // Unlike the department list, a failure also shows the empty text.
            @Override
            public void onFailure(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                showEmptyView();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DetailedContentListActivity.class);
        intent.putExtra("hospital_branch", hospitalBranch);
        // The row's time travels as "key_1" and becomes the date parameter on the next screen.
        intent.putExtra("key_1", details.get(position).getTime());
        intent.putExtra("family_card_id", familyContact.getCard_number());
        startActivity(intent);
    }

    /**
     * Uses the empty TextView from the shared public_listview layout. setEmptyView makes the
     * ListView show it while its adapter is absent or empty.
     */
    private void showEmptyView() {
        TextView empty = (TextView) findViewById(R.id.empty);
        empty.setText(R.string.nomore_data);
        listView.setEmptyView(empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (details != null) {
            details.clear();
            details = null;
        }
    }
}
