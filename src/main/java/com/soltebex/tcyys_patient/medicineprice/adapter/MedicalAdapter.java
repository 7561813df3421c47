/*
 * Binds each Medical in the result list to an item_medical row. getLayoutId names that layout, and
 * convert fills one row, putting the trade name in the first text view and the producer in the
 * second.
 */
package com.soltebex.tcyys_patient.medicineprice.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.medicineprice.model.Medical;

import java.util.List;

public class MedicalAdapter extends ViewHolderArrayAdapter<Medical> {

    public MedicalAdapter(Context context, List<Medical> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_medical;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        holder.mTextView_1.setText(data.get(position).getTrade_name());
        holder.mTextView_2.setText(data.get(position).getProducer());
    }
}
