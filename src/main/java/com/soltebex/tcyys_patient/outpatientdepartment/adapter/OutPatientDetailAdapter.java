/*
 * Fills one item_outpatient_detail row for each OutPatient from the fee-detail request. Each row
 * shows the project name together with the price, amount and costs taken from that record's first
 * project detail.
 */
package com.soltebex.tcyys_patient.outpatientdepartment.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.outpatientdepartment.model.OutPatient;
import com.soltebex.tcyys_patient.outpatientdepartment.model.OutPatientDetail;

import java.util.List;

public class OutPatientDetailAdapter extends ViewHolderArrayAdapter<OutPatient> {

    public OutPatientDetailAdapter(Context context, List<OutPatient> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_outpatient_detail;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // Each OutPatient must carry at least one project_detail entry; only index 0 is read, so
        // any further entries never reach the screen.
        OutPatientDetail detail = data.get(position).getProject_detail().get(0);
        holder.mTextView_2.setText(data.get(position).getProject_name());
        holder.mTextView_4.setText(detail.getPrice());
        holder.mTextView_6.setText(detail.getAmount());
        holder.mTextView_8.setText(detail.getCosts());
    }

}
