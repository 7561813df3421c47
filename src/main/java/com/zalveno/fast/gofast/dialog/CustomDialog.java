package com.zalveno.fast.gofast.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public class CustomDialog extends Dialog {

    protected CustomDialog() {
        super(null);
    }

    public static class Builder {
        CustomDialog dialog;
        DialogInterface.OnClickListener neutralListener;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
    }
}
