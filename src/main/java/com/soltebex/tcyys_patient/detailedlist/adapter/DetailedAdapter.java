/*
 * Binds one Detailed record per row of item_detailed_content. The even-numbered text views get the
 * patient name, the bed, each charge category and the total.
 */
package com.soltebex.tcyys_patient.detailedlist.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.detailedlist.model.Detailed;

import java.util.List;

public class DetailedAdapter extends ViewHolderArrayAdapter<Detailed> {

    public DetailedAdapter(Context context, List<Detailed> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_detailed_content;
    }

    @Override
    protected void convert(ViewHolder helper, int position) {
        Detailed detailed = data.get(position);
        helper.mTextView_2.setText(detailed.getPatient_name());
        // The bed name gets the suffix 床 appended, so a null bed name would read "null床".
        helper.mTextView_4.setText(detailed.getBed_name() + "床");
        helper.mTextView_6.setText(detailed.getMedicine_pay());
        helper.mTextView_8.setText(detailed.getTreatment_pay());
        helper.mTextView_10.setText(detailed.getIndagation_pay());
        helper.mTextView_12.setText(detailed.getMaterial_pay());
        helper.mTextView_14.setText(detailed.getOperation_pay());
        helper.mTextView_16.setText(detailed.getBlood_pay());
        helper.mTextView_18.setText(detailed.getOther_pay());
        helper.mTextView_20.setText(detailed.getTotal_pay());
    }
}
