/*
 * Shows each general-registration session as a row holding its date and a morning or afternoon
 * label, chosen from the session's half value.
 */
package com.soltebex.tcyys_patient.register.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.register.model.NormalSection;

import java.util.List;

/**
 * 描述：挂号预约——普通号 上下午信息
 */
public class NormalSectionAdapter extends ViewHolderArrayAdapter<NormalSection> {
    /**
     * Holds only the label for the row being bound, and every call to convert overwrites it.
     */
    private String period;


    public NormalSectionAdapter(Context context, List<NormalSection> data) {
        super(context, data);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // A half of 1 means morning; every other value, such as 2, is labelled afternoon.
        if (data.get(position).getHalf() == 1) {
            period = "   上午";
        } else {
            period = "   下午";
        }
        holder.mTextView_1.setText(data.get(position).getDate() + "   " + period);

    }
}
