/*
 * Fills one row of the patient's registration list with doctor or department, name, cost, id,
 * number, dates and hospital, and shows its status. For state "0" it compares today against the
 * visit date to decide between expired and valid. Only a valid row gets a cancel button, which
 * calls back into the owning MyRegisterActivity.
 */
package com.soltebex.tcyys_patient.register.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.HospitalNames;
import com.soltebex.tcyys_patient.register.activity.MyRegisterActivity;
import com.soltebex.tcyys_patient.register.model.MyRegister;

import java.util.Date;
import java.util.List;

/**
 * 功能：我的挂号                             <br>
 */
public class MyRegisterAdapter extends ViewHolderArrayAdapter<MyRegister> {
    /**
     * The constructor casts its context, so the adapter must be created from a MyRegisterActivity.
     */
    private MyRegisterActivity activity;

    public MyRegisterAdapter(Context context, List<MyRegister> data) {
        super(context, data);
        activity = (MyRegisterActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_myregister;
    }

    @Override
    protected void convert(ViewHolder holder, final int position) {

        MyRegister register = data.get(position);
        // With no doctor name the row counts as a general registration: "普通号" alone when the
        // department is null, otherwise "普通号" followed by five spaces and the department name.
        if (TextUtils.isEmpty(register.getDoctor_name())) {

            if (register.getDept_name() == null) {
                holder.mTextView_1.setText("普通号");
            } else {
                holder.mTextView_1.setText("普通号" + "     " + register.getDept_name());
            }
        } else {
            holder.mTextView_1.setText(register.getDoctor_name() + "     " + register.getDept_name());
        }
        holder.mTextView_3.setText(register.getName());
        holder.mTextView_5.setText(register.getCost());
        holder.mTextView_7.setText(register.getRegister_id());
        holder.mTextView_9.setText(register.getNum());
        // Both dates go through DateUtil.formatDate before display, the same form used for the
        // expiry check below.
        holder.mTextView_11.setText(DateUtil.formatDate(register.getRegister_date()));
        holder.mTextView_13.setText(DateUtil.formatDate(register.getDate()));
        holder.mTextView_14.setText(HospitalNames.getHospitalName(register.getHospital()));

        // Only states "0" and "1" are handled; for any other state the status text and button are
        // left as this view last had them.
        if ("0".equals(register.getState())) {

            Date date = new Date();

            // The current date, turned into a string, is checked against the formatted visit date;
            // when DateUtil.isAfter reports it later, the registration is shown as expired.
            if (DateUtil.isAfter(DateUtil.dateToString(date), DateUtil.formatDate(register.getDate()))) {
                holder.mTextView_15.setText("已过期");
                holder.mTextView_16.setTextColor(Color.parseColor("#CCCCCC"));
                holder.mTextView_16.setBackgroundResource(R.drawable.button_schdule_grey_shape);
                // Removing the listener keeps an expired registration from being cancelled through
                // a view reused from a valid row.
                holder.mTextView_16.setOnClickListener(null);
            } else {
                holder.mTextView_15.setText("有效");
                holder.mTextView_16.setTextColor(Color.parseColor("#037BFF"));
                holder.mTextView_16.setBackgroundResource(R.drawable.button_schdule_blue_shape);
                holder.mTextView_16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes both the item and its position, so the activity can act on the
                        // matching row.
                        activity.onCancelClick(getItem(position), position);
                    }
                });
            }
        } else if ("1".equals(register.getState())) {
            holder.mTextView_15.setText("已退号");
            holder.mTextView_16.setTextColor(Color.parseColor("#CCCCCC"));
            holder.mTextView_16.setBackgroundResource(R.drawable.button_schdule_grey_shape);
            // A cancelled registration gets the same grey, unclickable button as an expired one.
            holder.mTextView_16.setOnClickListener(null);
        }

    }
}
