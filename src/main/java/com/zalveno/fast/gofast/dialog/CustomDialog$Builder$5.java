package com.zalveno.fast.gofast.dialog;

import android.view.View;

class CustomDialog$Builder$5 implements View.OnClickListener {
    CustomDialog.Builder builder;

    @Override
    public void onClick(View view) {
        // -2 is DialogInterface.BUTTON_NEGATIVE, matching the value a stock dialog reports for its
        // negative button.
        builder.negativeListener.onClick(builder.dialog, -2);
    }
}
