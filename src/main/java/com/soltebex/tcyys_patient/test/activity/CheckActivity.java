/*
 * Shows the check reports for one family contact at a hospital branch. bindViews reads the branch
 * and a JSON-encoded Contact from the starting intent, and loadData depends on those fields, so it
 * must run after bindViews. loadData sends the fields with the logged-in user's ids, then fills
 * the list from the response's "result" array through CheckAdapter. A missing, empty or failed
 * result shows a no-data message instead. The fetched list is cleared when the activity is
 * destroyed.
 */
package com.soltebex.tcyys_patient.test.activity;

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
import com.soltebex.tcyys_patient.test.adapter.CheckAdapter;
import com.soltebex.tcyys_patient.test.model.Check;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.List;

public class CheckActivity extends BaseActivity {

    private ListView listView;
    private String branch;
    private List<Check> checks;
    private Contact contact;

    @Override
    protected void initViews() {
        titleText.setText(R.string.check);
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
        branch = getIntent().getStringExtra("hospital_branch");
        // key_1 carries the Contact as JSON, as forwarded by CheckTestActivity. loadData reads its
        // name and card number.
        contact = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), Contact.class);
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/check/report.jsp");
        param.addRequestParams("branch", branch);
        param.addRequestParams("patient_name", contact.getName());
        // patient_id is sent as stored, with no fallback to the card number, unlike the test
        // report screens.
        param.addRequestParams("patient_id", user.getPatient_id());
        param.addRequestParams("card_id", user.getCard_number());
        param.addRequestParams("family_card_id", contact.getCard_number());
        // Logs the full parameter map before sending, so the exact request can be compared with
        // the raw response logged in either callback.
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                checks = response.getList("result", new TypeToken<List<Check>>() {
                });
                // A null list and an empty list are handled the same way, both falling back to the
                // empty view.
                if (checks == null || checks.size() == 0) {
                    showEmptyView();
                } else {
                    listView.setAdapter(new CheckAdapter(CheckActivity.this, checks));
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
     * Registers the layout's empty TextView with the list. ListView shows it whenever its adapter
     * is absent or has no rows, which covers both the failure and the empty-result paths.
     */
    private void showEmptyView() {
        TextView empty = (TextView) findViewById(R.id.empty);
        empty.setText(R.string.nomore_data);
        listView.setEmptyView(empty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard is needed because checks stays null when no successful response arrived before
        // the activity was destroyed.
        if (checks != null) {
            checks.clear();
            checks = null;
        }
    }
}
