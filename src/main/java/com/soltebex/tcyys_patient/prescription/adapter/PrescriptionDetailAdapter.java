/*
 * Fills one item_prescription_detail row for each Drugs record. Its name, dosage form, take name,
 * dosage with unit, spec and producer each go into their own text view.
 */
package com.soltebex.tcyys_patient.prescription.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.prescription.model.Drugs;

import java.util.List;

public class PrescriptionDetailAdapter extends ViewHolderArrayAdapter<Drugs> {

    public PrescriptionDetailAdapter(Context context, List<Drugs> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_prescription_detail;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        holder.mTextView_1.setText(data.get(position).getChinese_name());
        holder.mTextView_3.setText(data.get(position).getDosage_form_name());
        holder.mTextView_5.setText(data.get(position).getTake_name());
        // Dosage and unit are joined with no separator, so a dosage of 10 with unit mg shows as
        // 10mg.
        holder.mTextView_7.setText(data.get(position).getDosage() + data.get(position).getDose_unit());
        holder.mTextView_9.setText(data.get(position).getSpec());
        holder.mTextView_11.setText(data.get(position).getProducer());
    }

}
