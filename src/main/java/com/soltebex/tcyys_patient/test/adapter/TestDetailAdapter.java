/*
 * Binds each TestDetail to an item_test_detail row. It writes the exam name, unit, result and
 * range into four text views in that order.
 */
package com.soltebex.tcyys_patient.test.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.test.model.TestDetail;

import java.util.List;

public class TestDetailAdapter extends ViewHolderArrayAdapter<TestDetail> {
    public TestDetailAdapter(Context mContext, List<TestDetail> data) {
        super(mContext, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_test_detail;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // Each getter's value is passed straight to setText, so any formatting of units or ranges
        // must already be in the parsed data.
        holder.mTextView_1.setText(data.get(position).getExam_name());
        holder.mTextView_2.setText(data.get(position).getProject_unit());
        holder.mTextView_3.setText(data.get(position).getProject_result());
        holder.mTextView_4.setText(data.get(position).getCheck_range());
    }
}
