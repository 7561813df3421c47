/*
 * Binds each Detailed record as a single item_dept row that shows only its time after the fixed
 * label "住院时间：". DetailedListActivity uses it for its list of dates.
 */
package com.soltebex.tcyys_patient.detailedlist.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.detailedlist.model.Detailed;

import java.util.List;

public class DetailedTimeAdapter extends ViewHolderArrayAdapter<Detailed> {

    public DetailedTimeAdapter(Context context, List<Detailed> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder helper, int position) {
        // The time shown here is the same value DetailedListActivity passes on as "key_1" when the
        // row is tapped.
        helper.mTextView_1.setText("住院时间：    " + data.get(position).getTime());
    }
}
