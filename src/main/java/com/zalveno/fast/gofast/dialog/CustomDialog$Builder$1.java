package com.zalveno.fast.gofast.dialog;

import android.view.View;

class CustomDialog$Builder$1 implements View.OnClickListener {
    CustomDialog.Builder builder;

    @Override
    public void onClick(View view) {
        // -3 is DialogInterface.BUTTON_NEUTRAL, so the listener sees the same "which" value as a
        // stock dialog's neutral button.
        builder.neutralListener.onClick(builder.dialog, -3);
    }
}
