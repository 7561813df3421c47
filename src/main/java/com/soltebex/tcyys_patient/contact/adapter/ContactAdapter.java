/*
 * Shows each contact as one item_contact row, with its name in the first text view and its phone
 * in the second.
 */
package com.soltebex.tcyys_patient.contact.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.contact.model.Contact;

import java.util.List;

public class ContactAdapter extends ViewHolderArrayAdapter<Contact> {
	public ContactAdapter(Context context, List<Contact> data) {
		super(context, data);
	}

	@Override
	protected void convert(ViewHolder holder, int position) {
		// Reads the contact at position from the adapter's data each time a row is bound.
		holder.mTextView_1.setText(data.get(position).getName());
		holder.mTextView_2.setText(data.get(position).getPhone());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_contact;
	}
}
