/*
 * Binds each Hospital to a grid cell from item_grid, showing its text and image.
 */
package com.soltebex.tcyys_patient.hospital.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.hospital.model.Hospital;

import java.util.List;

public class HospitalGridAdapter extends ViewHolderArrayAdapter<Hospital> {

    public HospitalGridAdapter(Context context, List<Hospital> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        Hospital item = data.get(position);
        holder.mTextView_1.setText(item.getContent());
        // The position is written into the image view's tag on every bind, so the tag always names
        // the item the cell shows now, and code holding only the view can read it back.
        holder.mImageView_1.setTag(position);
        holder.mImageView_1.setImageResource(item.getImageId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid;
    }
}
