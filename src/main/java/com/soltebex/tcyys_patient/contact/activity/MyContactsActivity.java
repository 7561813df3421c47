/*
 * Shows the user's contacts in a list and opens AddMyContactsActivity to add or edit one. loadData
 * queries the server with the user's name and phone and replaces the list contents with the "list"
 * array from the reply. The add button and a row tap both start the form with request code 11, and
 * a returned result code 11 runs loadData again so the list shows the change.
 */
package com.soltebex.tcyys_patient.contact.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.contact.adapter.ContactAdapter;
import com.soltebex.tcyys_patient.contact.model.Contact;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MyContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<Contact> contacts = new ArrayList<>();
    private ContactAdapter adapter;

    @Override
    protected void initViews() {
        titleText.setText(R.string.mycontact);
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("添加");
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        adapter = new ContactAdapter(this, contacts);
        listView.setAdapter(adapter);

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyContactsActivity.this, AddMyContactsActivity.class), 11);
            }
        });
    }

    @Override
    public void loadData() {
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.clinic.example:18088/v2/family/query");
        param.addRequestParams("user_name", user.getUser_name());
        param.addRequestParams("phone", user.getPhone());
        DebugLog.logError(param.getParamsM().toString());
        LifecycleListener loadListener = new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                // Clearing before addAll replaces the old rows instead of appending, so reloading
                // after an edit does not duplicate contacts; notifyDataSetChanged then redraws the
                // adapter built with contacts.
                contacts.clear();
                contacts.addAll(result.getList("list", new TypeToken<List<Contact>>() {
                }));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(JsonResult result) {
                // On failure the current list is left as it is.
                DebugLog.logError(result.getRawJson());
            }
        };
        HttpHelper.send(this, param, loadListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddMyContactsActivity.class);
        // The contact JSON under "key_1" puts AddMyContactsActivity into edit mode; position
        // indexes contacts directly.
        intent.putExtra("key_1", GsonUtil.toJson(contacts.get(position)));
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 11: the request code from either launch here and the result code
        // AddMyContactsActivity sets after a successful save.
        if (requestCode == 11 && resultCode == 11) {
            loadData();
        }
    }
}
