/*
 * Lists the logged-in user's bookings and lets one be cancelled. loadData asks for the bookings by
 * the stored user's phone and user name, then appends them to the list the adapter shows.
 * Cancelling is started through the public onCancelClick, which is not called within this class.
 * It sends the booking's own fields, and on success marks that row on screen without fetching the
 * list again.
 */
package com.soltebex.tcyys_patient.register.activity;

import android.widget.ListView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.register.adapter.MyRegisterAdapter;
import com.soltebex.tcyys_patient.register.model.MyRegister;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRegisterActivity extends BaseActivity {
    private ListView listView;
    /**
     * The adapter is built over this same list, so the list is filled in place and then
     * notifyDataSetChanged is called.
     */
    private List<MyRegister> registers = new ArrayList<>();
    private MyRegisterAdapter registerAdapter;
    public int currentIndex = 0;

    @Override
    protected void initViews() {
        titleText.setText("我的预约");
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        // A divider height of 0 removes the lines between the booking rows.
        listView.setDividerHeight(0);
        registerAdapter = new MyRegisterAdapter(this, registers);
        listView.setAdapter(registerAdapter);
    }

    @Override
    public void loadData() {
        // Needs a stored user, because its phone and user name identify whose bookings to return.
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/register/my");
        param.addRequestParams("phone", user.getPhone());
        param.addRequestParams("user_name", user.getUser_name());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                registers.addAll(response.getList("list", new TypeToken<List<MyRegister>>() {
                }));
                registerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                // On failure only the server's message is shown, and the list keeps whatever it
                // held before.
                ToastUtil.showToast(MyRegisterActivity.this, response.getErrorMessage());
            }
        });
    }

    /**
     * position must be the row's index in registers, because the success handler changes the row
     * at that index.
     */
    public void onCancelClick(MyRegister register, int position) {
        cancelRegister(register, position);
    }

    private void cancelRegister(final MyRegister register, final int position) {
        UserUtils.getUser(this);
        Param param = new Param("https://api.hospital.example:18088/v2/register/cancel.jsp");
        param.addRequestParams("id", register.getId());
        // The branch sent is the hospital stored on the booking, so the cancel goes to the
        // hospital where the booking was made.
        param.addRequestParams("branch", register.getHospital());
        param.addRequestParams("register_id", register.getRegister_id());
        param.addRequestParams("dept_id", register.getDept_id());
        param.addRequestParams("expert_id", register.getExpert_id());
        param.addRequestParams("is_expert", register.getIs_expert());
        param.addRequestParams("num", register.getNum());
        // The booking's stored date is changed by formatCancelDate before it is sent.
        param.addRequestParams("date", DateUtil.formatCancelDate(register.getDate()));
        param.addRequestParams("register_type", register.getRegtype());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(MyRegisterActivity.this, response.getErrorMessage());
                // The row at position gets state "1", the value this screen stores after a
                // successful cancel. Refreshing the adapter redraws it from that new state.
                registers.get(position).setState("1");
                registerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(MyRegisterActivity.this, response.getErrorMessage());
            }
        });
    }

}
