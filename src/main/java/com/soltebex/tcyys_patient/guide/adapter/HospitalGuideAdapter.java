/*
 * Binds the key and content of Hospital entries to item_guide rows, choosing auto-linking by row
 * position.
 */
package com.soltebex.tcyys_patient.guide.adapter;

import android.content.Context;
import android.text.util.Linkify;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.hospital.model.Hospital;

import java.util.List;

public class HospitalGuideAdapter extends ViewHolderArrayAdapter<Hospital> {


    public HospitalGuideAdapter(Context context, List<Hospital> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_guide;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // Rows 1 and 2 match the website and phone entries in the order GuideActivity adds them;
        // other rows reset the mask to 0 so a reused row view does not keep an earlier link style.
        if (position == 1) {
            holder.mTextView_2.setAutoLinkMask(Linkify.WEB_URLS);
        } else if (position == 2) {
            holder.mTextView_2.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else {
            holder.mTextView_2.setAutoLinkMask(0);
        }
        holder.mTextView_1.setText(data.get(position).getKey());
        holder.mTextView_2.setText(data.get(position).getContent());
    }
}
