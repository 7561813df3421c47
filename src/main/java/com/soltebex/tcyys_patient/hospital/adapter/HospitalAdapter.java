/*
 * Binds each Hospital in the list to one row of item_hospital, showing its image resource and its
 * text.
 */
package com.soltebex.tcyys_patient.hospital.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.hospital.model.Hospital;

import java.util.List;

public class HospitalAdapter extends ViewHolderArrayAdapter<Hospital> {

    public HospitalAdapter(Context context, List<Hospital> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // position indexes data, the list the base adapter holds from the constructor; each bind
        // sets both views, so a reused holder never keeps an earlier item's image or label.
        holder.mImageView_1.setImageResource(data.get(position).getImageId());
        holder.mTextView_1.setText(data.get(position).getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_hospital;
    }
}
