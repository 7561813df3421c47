/*
 * Shows the hospital's service menu as a list and sends each tap to a page. The first four entries
 * open their pages directly and forward the hospital_branch and key_1 extras this screen received.
 * The other entries need a logged-in user: the tapped position is kept in pendingOption, the
 * user's family contacts are fetched once and cached, and the page for that position opens after a
 * contact is picked in the dialog, with the contact passed as JSON. A failed fetch still shows a
 * one-item list built from the user's own profile.
 */
package com.soltebex.tcyys_patient.hospital.activity;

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
import com.soltebex.tcyys_patient.contact.model.Contact;
import com.soltebex.tcyys_patient.dept.activity.DepartmentActivity;
import com.soltebex.tcyys_patient.detailedlist.activity.DetailedListActivity;
import com.soltebex.tcyys_patient.expert.activity.ExpertReserveActivity;
import com.soltebex.tcyys_patient.guide.activity.GuideActivity;
import com.soltebex.tcyys_patient.hospital.adapter.HospitalAdapter;
import com.soltebex.tcyys_patient.hospital.model.Hospital;
import com.soltebex.tcyys_patient.hospital.view.FamilyQueryDialog;
import com.soltebex.tcyys_patient.outpatientdepartment.activity.OutPatientFirstActivity;
import com.soltebex.tcyys_patient.prescription.activity.PrescriptionActivity;
import com.soltebex.tcyys_patient.register.activity.DepartmentChooseActivity;
import com.soltebex.tcyys_patient.test.activity.CheckTestActivity;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Menu position saved at tap time and read when a contact is picked, because the contact
     * dialog answers asynchronously.
     */
    private int pendingOption;
    private List<Hospital> hospitals = new ArrayList<>();
    /**
     * Stays null until a fetch succeeds and is never reset, so later taps reuse the first list
     * fetched.
     */
    private List<Contact> contacts;
    private FamilyQueryDialog familyDialog;


    @Override
    protected void initViews() {
        // key_1 carries the title text coming in, while pages opened by openContactPage get the
        // contact JSON under the same key.
        titleText.setText(getIntent().getStringExtra("key_1"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // The contact dialog is built once here, and showContacts refills it on every use.
        familyDialog = new FamilyQueryDialog(this);
        familyDialog.build();
        familyDialog.setCancelable(true);
        familyDialog.setTitle("点击选择联系人");
    }

    @Override
    public void loadData() {
        String[] ops = getResources().getStringArray(R.array.index_op);
        // Images are matched to the index_op labels by index, so that array may hold at most eight
        // entries; a ninth would throw ArrayIndexOutOfBoundsException.
        int[] opImages = new int[]{R.mipmap.op_a, R.mipmap.op_b, R.mipmap.op_c,
                R.mipmap.op_d, R.mipmap.op_e, R.mipmap.op_g, R.mipmap.op_h, R.mipmap.op_i};
        for (int i = 0; i < ops.length; i++) {
            hospitals.add(new Hospital("", opImages[i], ops[i]));
        }
        listView.setAdapter(new HospitalAdapter(this, hospitals));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Positions follow the order of the index_op labels, so reordering that array changes
        // which page each row opens.
        if (pos == 0) {
            startPage(GuideActivity.class);
        } else if (pos == 1) {
            startPage(DepartmentActivity.class);
        } else if (pos == 2) {
            //专家预约
            startPage(ExpertReserveActivity.class);
        } else if (pos == 3) {
            //在线预约
            startPage(DepartmentChooseActivity.class);
        } else {
            // Stored before the login check so the contact callback knows which page to open.
            pendingOption = pos;
            // Without a saved user only the login page opens, and the contact flow does not start
            // from this tap.
            if (UserUtils.hasUser(this))
                chooseContact();
            else
                startActivity(new Intent(this,LoginActivity.class));
        }
    }

    private void startPage(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("hospital_branch", getIntent().getStringExtra("hospital_branch"));
        intent.putExtra("key_1", getIntent().getStringExtra("key_1"));
        startActivity(intent);
    }

    private void chooseContact() {
        // After one successful fetch the cached list is reused and no new request is sent.
        if (contacts != null) showContacts();
        else {
            User user = UserUtils.getUser(this);
            Param param = new Param("https://api.hospital-service.example:18088/v2/family/query");
            param.addRequestParams("user_name", user.getUser_name());
            param.addRequestParams("phone", user.getPhone());
            DebugLog.logError(param.getParamsM().toString());
            HttpHelper.send(this, param, new LifecycleListener() {
                @Override
                public void onSuccess(JsonResult response) {
                    DebugLog.logError(response.getRawJson());
                    // Contacts are read from the list field of the JSON reply; if that yields
                    // null, showContacts falls back to the self contact.
                    contacts = response.getList("list", new TypeToken<List<Contact>>() {
                    });
                    showContacts();
                }

                @Override
                public void onFailure(JsonResult response) {
                    // On failure contacts stays null, so the dialog lists only the user, and the
                    // next tap sends the request again.
                    showContacts();
                }
            });
        }
    }

    private void showContacts() {
        // A final local is needed for the click listener; which is the index of an item in the
        // order it was added below, so it maps straight into this list.
        final List<Contact> contacts = this.contacts == null ? buildSelfContact() : this.contacts;
        // Clearing first stops repeated calls from appending the same contacts again.
        familyDialog.clearItems();
        for (int i = 0; i < contacts.size(); i++) {
            familyDialog.addItem(contacts.get(i), FamilyQueryDialog.SheetItemColor.Blue, new FamilyQueryDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Contact contact = contacts.get(which);
                    openContactPage(pendingOption, contact);
                }
            });
        }
        // The dialog is shown only when hidden; refilling it while it is open just updates its
        // items.
        if (!familyDialog.isShowing()) familyDialog.show();
    }

    /**
     * Fallback contact built from the logged-in user's profile, with the friend type marking it as
     * the user.
     */
    private List<Contact> buildSelfContact() {
        Contact contact = new Contact();
        User user = UserUtils.getUser(this);
        contact.setName(user.getName());
        contact.setCard_number(user.getCard_number());
        contact.setGender(user.getGender());
        contact.setFriend_type("本人");
        List<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        return contacts;
    }

    private void openContactPage(int position, Contact contact) {
        Intent intent;
        // Positions 4, 5 and 6 each have their own page, and 7 or any higher position goes to the
        // detailed list page.
        if (position == 4) {
            intent = new Intent(this, CheckTestActivity.class);
        } else if (position == 5) {
            intent = new Intent(this, PrescriptionActivity.class);
        } else if (position == 6) {
            intent = new Intent(this, OutPatientFirstActivity.class);
        } else {
            intent = new Intent(this, DetailedListActivity.class);
        }
        intent.putExtra("hospital_branch", getIntent().getStringExtra("hospital_branch"));
        intent.putExtra("key_1", GsonUtil.toJson(contact));
        startActivity(intent);
    }

}
