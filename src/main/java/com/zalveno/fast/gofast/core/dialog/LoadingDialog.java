/*
 * Shows a loading dialog from the gofast_loading layout that a touch outside it does not close,
 * and cancels that dialog on dismiss.
 */
package com.zalveno.fast.gofast.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalveno.fast.gofast.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;

    public LoadingDialog(Context context){
        this.context = context;
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.gofast_loading, null);
        // Each call makes a new Dialog and overwrites the field, so dismiss only reaches the
        // dialog from the latest show.
        dialog = new Dialog(context, R.style.dialog_circle);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before show has run or once the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
