/*
 * Binds one expert schedule slot to a list row: its formatted start and end time, total and
 * remaining counts, and a register button. The button's look and click behaviour depend only on
 * the remaining count. A click on an open slot passes the slot's item and index back to the owning
 * ExpertScheduleActivity.
 */
package com.soltebex.tcyys_patient.register.adapter;

import android.content.Context;
import android.view.View;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.LoginUtil;
import com.soltebex.tcyys_patient.register.activity.ExpertScheduleActivity;
import com.soltebex.tcyys_patient.register.model.Schdule;

import java.util.List;

/**
 * 描述：挂号预约——专家排班信息
 */
public class ExpertScheduleAdapter extends ViewHolderArrayAdapter<Schdule> {
    /**
     * Set from the constructor's context, so this adapter must be built with an
     * ExpertScheduleActivity or the cast fails.
     */
    private ExpertScheduleActivity activity;

    public ExpertScheduleAdapter(Context context, List<Schdule> data) {
        super(context, data);
        activity = (ExpertScheduleActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_expert_schedule;
    }

    @Override
    protected void convert(ViewHolder holder, final int position) {
        Schdule schedule = data.get(position);
        holder.mTextView_1.setText(DateUtil.getInstance().formatTime(schedule.getStart_time()));
        holder.mTextView_2.setText(DateUtil.getInstance().formatTime(schedule.getEnd_time()));

        holder.mTextView_3.setText(schedule.getTotal_num() + "");//总号
        holder.mTextView_4.setText(schedule.getLeft_num() + "");//剩余号数

        // A count of zero or below means the slot is full, e.g. 0 shows "已 满" while 3 shows the
        // register text.
        if (schedule.getLeft_num() <= 0) {
            holder.mTextView_5.setText("已 满");
            holder.mTextView_5.setBackgroundResource(R.drawable.button_schdule_shape2);
            // Clears any listener an earlier bind left on this view, so a full slot cannot be
            // clicked.
            holder.mTextView_5.setOnClickListener(null);
        } else {
            holder.mTextView_5.setText(R.string.click_to_register);
            holder.mTextView_5.setBackgroundResource(R.drawable.button_schdule_selector);

            holder.mTextView_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps are dropped whenever LoginUtil.isFastClick() returns true.
                    if (!LoginUtil.isFastClick()) {
                        int index = (int) getItemId(position);
                        // The activity gets the chosen item first, and its selectedIndex is set
                        // only after selectSchedule returns.
                        activity.selectSchedule(getItem(position));
                        activity.selectedIndex = index;

                    }
                }
            });
        }

    }
}
