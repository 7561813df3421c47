// Stand-in for com.bigkoo.pickerview.OptionsPickerView (members as the app calls them): the options are
// shown in a plain list dialog; choosing one calls the listener with its index.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Tapping an option dismisses the dialog and reports it at once, passing 0 for the second and
 * third indices; show needs setPicker first, and the listener must be set before a tap.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private ArrayList<T> options;
    private String title;
    private int selected;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /**
     * 选项
     */
    public void setPicker(ArrayList<T> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 列表对话框没有可循环的滚轮
     */
    public void setCyclic(boolean cyclic) {
    }

    /**
     * 打开时选中的序号
     */
    public void setSelectOptions(int selected) {
        this.selected = selected;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onOptionsSelect(which, 0, 0);
                    }
                })
                .show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
