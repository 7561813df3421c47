/*
 * Renders each disease as one item_disease_list row: convert fills four text views of the holder
 * with the name, the affected part, the department and the content, in that order.
 */
package com.soltebex.tcyys_patient.triage.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.triage.model.Disease;

import java.util.List;

public class DiseaseAdapter extends ViewHolderArrayAdapter<Disease>{
    public DiseaseAdapter(Context context, List<Disease> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_disease_list;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        Disease disease = data.get(position);
        holder.mTextView_1.setText(disease.getDisease_name());
        // Part and department get fixed label prefixes; a null value shows as the text null after
        // its label.
        holder.mTextView_2.setText("患病部位：" + disease.getPart());
        holder.mTextView_3.setText("就诊科室：" + disease.getMedical_dept());
        holder.mTextView_4.setText(disease.getContent());
    }
}
