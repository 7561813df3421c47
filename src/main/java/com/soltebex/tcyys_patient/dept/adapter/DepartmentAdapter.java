/*
 * Adapts Department items for a list using the item_dept layout, writing each department's name
 * into the first text view of the row's ViewHolder.
 */
package com.soltebex.tcyys_patient.dept.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.dept.model.Department;

import java.util.List;

public class DepartmentAdapter extends ViewHolderArrayAdapter<Department> {

    public DepartmentAdapter(Context context, List<Department> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dept;
    }

    @Override
    protected void convert(ViewHolder helper, int position) {
        // data is the base adapter's item list, indexed by the row position.
        helper.mTextView_1.setText(data.get(position).getDept_name());

    }
}
