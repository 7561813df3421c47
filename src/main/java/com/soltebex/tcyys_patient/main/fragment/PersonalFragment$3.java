package com.soltebex.tcyys_patient.main.fragment;

import com.soltebex.tcyys_patient.user.view.ActionSheetDialog;

/**
 * Listener whose click handler does nothing.
 */
class PersonalFragment$3 implements ActionSheetDialog.OnSheetItemClickListener {
    PersonalFragment$3() {
    }

    @Override
    public void onClick(int which) {
    }
}
