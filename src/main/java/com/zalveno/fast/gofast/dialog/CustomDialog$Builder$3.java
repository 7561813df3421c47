package com.zalveno.fast.gofast.dialog;

import android.view.View;

class CustomDialog$Builder$3 implements View.OnClickListener {
    CustomDialog.Builder builder;

    @Override
    public void onClick(View view) {
        // -1 is DialogInterface.BUTTON_POSITIVE, passed with the dialog so the listener can tell
        // which button fired.
        builder.positiveListener.onClick(builder.dialog, -1);
    }
}
