/*
 * Binds each Check to an item_check row. It fills five text views with the doctor, check name,
 * check class name, description and execution time.
 */
package com.soltebex.tcyys_patient.test.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.test.model.Check;

import java.util.List;

public class CheckAdapter extends ViewHolderArrayAdapter<Check> {
    public CheckAdapter(Context mContext, List<Check> data) {
        super(mContext, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_check;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // Only the even-numbered holder text views are written here; the odd-numbered ones keep
        // whatever the item_check layout gives them.
        Check bean = data.get(position);
        holder.mTextView_2.setText(bean.getDoctor_name());
        holder.mTextView_4.setText(bean.getCheck_name());
        holder.mTextView_6.setText(bean.getCheck_class_name());
        holder.mTextView_8.setText(bean.getDescription());
        holder.mTextView_10.setText(bean.getExec_time());
    }
}
