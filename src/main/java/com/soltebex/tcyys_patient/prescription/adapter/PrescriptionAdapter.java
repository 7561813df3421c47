/*
 * Binds each Drugs record from the prescription report to one item_dept row, showing a fixed label
 * followed by the record's time in mTextView_1.
 */
package com.soltebex.tcyys_patient.prescription.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.prescription.model.Drugs;

import java.util.List;

public class PrescriptionAdapter extends ViewHolderArrayAdapter<Drugs> {

    public PrescriptionAdapter(Context context, List<Drugs> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // This time is the value that PrescriptionActivity later sends on as the date of the
        // detail query.
        holder.mTextView_1.setText("处方时间：    " + data.get(position).getTime());
    }

}
