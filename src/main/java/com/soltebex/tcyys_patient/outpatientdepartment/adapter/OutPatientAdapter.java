/*
 * Binds each OutPatient from the fee report to one item_dept row, writing a fixed label followed
 * by the record's time into mTextView_1.
 */
package com.soltebex.tcyys_patient.outpatientdepartment.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.outpatientdepartment.model.OutPatient;

import java.util.List;

public class OutPatientAdapter extends ViewHolderArrayAdapter<OutPatient> {

    public OutPatientAdapter(Context context, List<OutPatient> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // The time shown here is the same value that OutPatientFirstActivity passes on as the date
        // of the detail query.
        holder.mTextView_1.setText("查询时间：    " + data.get(position).getTime());
    }

}
