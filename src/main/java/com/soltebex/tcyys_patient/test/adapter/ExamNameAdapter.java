/*
 * Shows each Test as one item_dept row holding a fixed label and the item name. TestListActivity
 * relies on row positions matching the list indices it reads on click.
 */
package com.soltebex.tcyys_patient.test.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.test.model.Test;

import java.util.List;

public class ExamNameAdapter extends ViewHolderArrayAdapter<Test> {
    public ExamNameAdapter(Context mContext, List<Test> data) {
        super(mContext, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // The label and the value share a single text view, separated by spaces.
        holder.mTextView_1.setText("检验项目：    " + data.get(position).getExamine_name());
    }
}
