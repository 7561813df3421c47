/*
 * Bridges view clicks to DialogInterface callbacks. The Builder holds the dialog and one listener
 * for each button. Each nested View.OnClickListener reaches back through its builder field and
 * either calls the matching listener with the dialog and that button's constant, or dismisses the
 * dialog.
 */
package com.zalveno.fast.gofast.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class CustomDialog extends Dialog {

    protected CustomDialog() {
        super(null);
    }

    public static class Builder {
        CustomDialog dialog;
        DialogInterface.OnClickListener neutralListener;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        /**
         * The builder and its listener are read only when the click happens, so both must be set
         * before then or the click throws a NullPointerException. The positive and negative
         * forwarders follow the same rule.
         */
        static class NeutralButtonListener implements View.OnClickListener {
            CustomDialog.Builder builder;

            @Override
            public void onClick(View view) {
                builder.neutralListener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
            }
        }

        static class PositiveButtonListener implements View.OnClickListener {
            CustomDialog.Builder builder;

            @Override
            public void onClick(View view) {
                builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        static class NegativeButtonListener implements View.OnClickListener {
            CustomDialog.Builder builder;

            @Override
            public void onClick(View view) {
                builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        static class DismissListener implements View.OnClickListener {
            CustomDialog.Builder builder;

            @Override
            public void onClick(View view) {
                builder.dialog.dismiss();
            }
        }
    }
}
