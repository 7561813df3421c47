/*
 * Shows the bookable time slots for one clinic entry and books a slot for a chosen contact. The
 * entry arrives as JSON under "key_1". If there is no "class_type" extra, the entry is parsed as
 * ExpertSchedules; if there is one, it is parsed as NormalSection. This same choice decides the
 * request fields in both loadData and createRegister. Booking requires a logged-in user. The
 * user's family contacts are fetched once and kept, a dialog lists them, and picking one sends the
 * create request. On success, the slot's remaining count is lowered on screen.
 */
package com.soltebex.tcyys_patient.register.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.contact.model.Contact;
import com.soltebex.tcyys_patient.expert.model.ExpertSchedules;
import com.soltebex.tcyys_patient.hospital.view.FamilyQueryDialog;
import com.soltebex.tcyys_patient.register.adapter.ExpertScheduleAdapter;
import com.soltebex.tcyys_patient.register.model.NormalSection;
import com.soltebex.tcyys_patient.register.model.Schdule;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertScheduleActivity extends BaseActivity {
    private ListView listView;
    /**
     * The adapter holds this same list, so rows appear once the list is filled and
     * notifyDataSetChanged is called. onDestroy sets the field to null.
     */
    private List<Schdule> schedules = new ArrayList<>();
    private ExpertScheduleAdapter scheduleAdapter;
    private FamilyQueryDialog familyDialog;
    /**
     * Cached family contacts. Null means they have not been fetched yet, or the fetch failed, so
     * selectSchedule queries again and showFamilyDialog falls back to the user alone.
     */
    private List<Contact> contacts;
    /**
     * createRegister books the slot at this index. This class only reads it, so it must be set
     * before a contact is picked in the dialog.
     */
    public int selectedIndex;
    public String branch;
    private int deptId;
    private ExpertSchedules expertSchedules;
    private NormalSection normalSection;
    private String classType;

    @Override
    protected void initViews() {
        classType = getIntent().getStringExtra("class_type");
        // A null class_type means the expert path. Any non-null value, such as "normal" sent by
        // the section list, picks the normal-section path. expertSchedules and normalSection are
        // set only on their own path.
        if (null == classType) {
            //来自专家门诊
            expertSchedules = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), ExpertSchedules.class);
            titleText.setText(DateUtil.formatTitleDate(expertSchedules.getDate()));
        } else {
            //来自普通门诊
            normalSection = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), NormalSection.class);
            titleText.setText(DateUtil.formatTitleDate(normalSection.getDate()));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.ll_schedule).setVisibility(View.VISIBLE);
        branch = getIntent().getStringExtra("hospital_branch");
        Intent intent = getIntent();
        deptId = intent.getIntExtra("key_2", 0);
        // The dialog is built once here and reused for every selection. showFamilyDialog clears
        // its items before filling it again.
        familyDialog = new FamilyQueryDialog(this);
        familyDialog.build();
        familyDialog.setCancelable(true);
        familyDialog.setTitle("点击选择联系人");
        scheduleAdapter = new ExpertScheduleAdapter(this, schedules);
        listView.setAdapter(scheduleAdapter);
    }

    @Override
    public void loadData() {
        Param param = new Param("https://api.hospital.example:18088/v2/register/schedule.jsp");
        param.removeToken();
        param.addRequestParams("branch", branch);
        if (null == classType) {
            //来自专家门诊
            param.addRequestParams("register_type", expertSchedules.getRegister_type());
            param.addRequestParams("expert_id", expertSchedules.getExpert_id());
            param.addRequestParams("half", expertSchedules.getHalf());
            // Only the expert path changes the date with formatScheduleDate; the normal path below
            // sends the entry's date as it is.
            param.addRequestParams("date", DateUtil.formatScheduleDate(expertSchedules.getDate()));
            param.addRequestParams("dept_id", getIntent().getStringExtra("key_2"));

        } else {

            //来自普通门诊
            param.addRequestParams("register_type", 1);
            param.addRequestParams("dept_id", normalSection.getId());
            param.addRequestParams("half", normalSection.getHalf());
            param.addRequestParams("date", normalSection.getDate());

        }
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // The results are appended to the list the adapter already holds, and are not
                // swapped in for it.
                schedules.addAll(response.getList("schedule", new TypeToken<List<Schdule>>() {
                }));
                // When nothing comes back, the placeholder text is set and attached as the list's
                // empty view, so it appears in place of rows.
                if (schedules == null || schedules.size() == 0) {
                    showEmptyView();
                } else {
                    scheduleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        TextView textView = (TextView) findViewById(R.id.empty);
        textView.setText(R.string.nomore_data);
        listView.setEmptyView(textView);
    }

    /**
     * Without a stored user, this only opens the login screen and books nothing, so the user has
     * to tap again after logging in. Contacts are queried only while the cache is empty. Both
     * success and failure end in showFamilyDialog, and after a failure the dialog shows just the
     * user.
     */
    public void selectSchedule(final Schdule schdule) {
        if (!UserUtils.hasUser(this)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (null != contacts) {
                showFamilyDialog();
            } else {
                User user = UserUtils.getUser(this);
                Param param = new Param("https://api.hospital.example:18088/v2/family/query");
                param.addRequestParams("user_name", user.getUser_name());
                param.addRequestParams("phone", user.getPhone());
                DebugLog.logError(param.getParamsM().toString());
                HttpHelper.send(this, param, new LifecycleListener() {
                    @Override
                    public void onSuccess(JsonResult response) {
                        DebugLog.logError(response.getRawJson());
                        contacts = response.getList("list", new TypeToken<List<Contact>>() {
                        });
                        showFamilyDialog();
                    }

                    @Override
                    public void onFailure(JsonResult response) {
                        showFamilyDialog();
                    }
                });
            }
        }
    }

    /**
     * The dialog is refilled on every call: items are cleared and then one row is added per
     * contact. This way opening it again does not repeat rows. A click gives the row's index,
     * which is looked up in the same list that was used to build the rows.
     */
    private void showFamilyDialog() {
        final List<Contact> contactList;
        if (null == contacts) {
            contactList = getSelfContacts();
        } else {
            contactList = contacts;
        }
        familyDialog.clearItems();
        for (int i = 0; i < contactList.size(); i++) {
            familyDialog.addItem(contactList.get(i), FamilyQueryDialog.SheetItemColor.Blue, new FamilyQueryDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Contact contact = contactList.get(which);
                    createRegister(selectedIndex, contact);
                }
            });
        }
        // Calling show only when it is not already showing keeps a second selection from showing
        // the dialog twice.
        if (!familyDialog.isShowing()) {
            familyDialog.show();
        }
    }

    /**
     * The patient fields come from the chosen contact and the start and end times come from the
     * slot. The rest comes from the entry. On the expert path, dept_id is the "key_2" string and
     * is_expert is 1. On the normal path, dept_id is the section id, the expert fields are null,
     * is_expert is 0, and dept_name is "key_2", which the section list fills with the department
     * name from its title.
     */
    private void createRegister(final int position, Contact contact) {
        Schdule schdule = schedules.get(position);
        UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/register/create");
        param.addRequestParams("branch", branch);
        param.addRequestParams("phone", contact.getPhone());
        param.addRequestParams("gender", contact.getGender());
        param.addRequestParams("birthday", contact.getBirthday());
        param.addRequestParams("name", contact.getName());
        param.addRequestParams("card_number", contact.getCard_number());
        param.addRequestParams("start_time", schdule.getStart_time());
        param.addRequestParams("end_time", schdule.getEnd_time());
        if (null == classType) {
            //来自专家门诊
            param.addRequestParams("dept_id", getIntent().getStringExtra("key_2"));
            param.addRequestParams("expert_id", expertSchedules.getExpert_id());
            param.addRequestParams("is_expert", 1);
            param.addRequestParams("date", expertSchedules.getDate());
            param.addRequestParams("half", expertSchedules.getHalf());
            param.addRequestParams("dept_name", expertSchedules.getDept_name());
            param.addRequestParams("expert_name", expertSchedules.getExpert_name());
            param.addRequestParams("clinic_fee", expertSchedules.getRegistry_fee());
        } else {
            //来自普通门诊
            param.addRequestParams("dept_id", normalSection.getId());
            param.addRequestParams("expert_id", null);
            param.addRequestParams("is_expert", 0);
            param.addRequestParams("date", normalSection.getDate());
            param.addRequestParams("half", normalSection.getHalf());
            param.addRequestParams("dept_name", getIntent().getStringExtra("key_2"));
            param.addRequestParams("expert_name", null);
            param.addRequestParams("clinic_fee", normalSection.getRegistry_fee());
        }
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(ExpertScheduleActivity.this, response.getErrorMessage());
                // The remaining count is lowered on screen without reloading from the server. For
                // example, a slot showing 3 left will show 2 after one successful booking.
                int left_num = schedules.get(position).getLeft_num();
                schedules.get(position).setLeft_num(left_num - 1);
                scheduleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(ExpertScheduleActivity.this, response.getErrorMessage());
            }
        });
    }
    /**
     * Builds a one-item list for the user alone, marked with friend type "本人". Only name, card
     * number and gender are copied. Phone and birthday are not set, so createRegister sends
     * whatever a new Contact holds for them.
     */
    private List<Contact> getSelfContacts() {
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
    @Override
    protected void onDestroy() {
        // The lists are cleared and dropped after the base class finishes. Code run after this
        // that touches the lists would see null.
        super.onDestroy();
        if (null != schedules) {
            schedules.clear();
            schedules = null;
        }
        if (null != contacts) {
            contacts.clear();
            contacts = null;
        }
    }
}
