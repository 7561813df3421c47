/*
 * Renders an expert's outpatient schedule slots as rows showing the date with morning or afternoon
 * and the department name, and makes each row's third text view open ExpertScheduleActivity. The
 * hospital branch and deptKey given at construction are shared by every row and decide which
 * extras the launched screen receives.
 */
package com.soltebex.tcyys_patient.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalveno.fast.gofast.util.GsonUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.expert.model.ExpertSchedules;
import com.soltebex.tcyys_patient.register.activity.ExpertScheduleActivity;

import java.util.List;

/**
 * 专家门诊的工作时间单个记录
 */
public class ExpertWorktimeAdapter extends ViewHolderArrayAdapter<ExpertSchedules> {
    private String hospitalBranch;
    private String deptKey;
    private Context context;

    public ExpertWorktimeAdapter(Context context, List<ExpertSchedules> data, String hospital_branch, String deptKey) {
        super(context, data);
        this.hospitalBranch = hospital_branch;
        this.deptKey = deptKey;
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_expert_worktime;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        final ExpertSchedules schedule = data.get(position);

        // half equal to 1 shows 上午 (morning); any other value, including an int field left at 0,
        // shows 下午 (afternoon).
        String onoff = schedule.getHalf() == 1 ? "上午" : "下午";

        holder.mTextView_1.setText(DateUtil.formatDate(schedule.getDate()) + "   " + onoff);
        holder.mTextView_2.setText(schedule.getDept_name());
        // The listener is set anew on each bind, so a row's button always points at the position
        // it was last bound to.
        holder.mTextView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExpertScheduleActivity.class);
                intent.putExtra("hospital_branch", hospitalBranch);
                // key_1 carries the whole schedule as JSON; key_2 is the schedule id when deptKey
                // is null and the department id otherwise, so the receiving screen gets a
                // different kind of key depending on how this adapter was built.
                intent.putExtra("key_1", GsonUtil.toJson(getItem(position)));
                if (deptKey == null) {
                    intent.putExtra("key_2", data.get(position).getId());
                } else {
                    intent.putExtra("key_2", data.get(position).getDept_id());
                }
                context.startActivity(intent);
            }
        });

    }
}
