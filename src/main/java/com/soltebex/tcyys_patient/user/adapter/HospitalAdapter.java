/*
 * List adapter that fills an item_personal row for each Hospital: convert takes the item at the
 * given position from the base class's data list and sets the holder's text to its content and its
 * image to its image resource id.
 */
package com.soltebex.tcyys_patient.user.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.hospital.model.Hospital;

import java.util.List;

public class HospitalAdapter extends ViewHolderArrayAdapter<Hospital> {

    public HospitalAdapter(Context context, List<Hospital> mData) {
        super(context, mData);
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        Hospital hospital = data.get(position);
        holder.textView.setText(hospital.getContent());
        holder.imageView.setImageResource(hospital.getImageId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_personal;
    }
}
