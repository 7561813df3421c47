/*
 * Renders each symptom as one item_dept_item row, with convert writing only the symptom name into
 * the holder's first text view for the given position.
 */
package com.soltebex.tcyys_patient.triage.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.triage.model.Body;

import java.util.List;

public class BodyAdapter extends ViewHolderArrayAdapter<Body>{

    public BodyAdapter(Context context, List<Body> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept_item;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        holder.mTextView_1.setText(data.get(position).getSymptom_name());
    }
}
