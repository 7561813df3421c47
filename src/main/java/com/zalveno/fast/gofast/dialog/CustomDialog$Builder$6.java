package com.zalveno.fast.gofast.dialog;

import android.view.View;

class CustomDialog$Builder$6 implements View.OnClickListener {
    CustomDialog.Builder builder;

    @Override
    public void onClick(View view) {
        // Closes the dialog without notifying any listener.
        builder.dialog.dismiss();
    }
}
