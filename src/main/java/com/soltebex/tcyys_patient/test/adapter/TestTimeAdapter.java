/*
 * Shows each Test as one item_dept row holding a fixed label and the test time. It shares its
 * layout with ExamNameAdapter and differs only in the label and the field shown.
 */
package com.soltebex.tcyys_patient.test.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.test.model.Test;

import java.util.List;

public class TestTimeAdapter extends ViewHolderArrayAdapter<Test> {
    public TestTimeAdapter(Context mContext, List<Test> data) {
        super(mContext, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        // The time shown here is the same value TestActivity forwards as the date for the next
        // screen.
        holder.mTextView_1.setText("检验时间：    " + data.get(position).getTime());
    }
}
