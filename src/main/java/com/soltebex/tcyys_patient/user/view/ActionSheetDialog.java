/*
 * Bottom-anchored option menu built through chained calls. The required order is: construct, call
 * builder to inflate the sheet and create the Dialog, optionally set cancel behaviour, add items,
 * then show. The setters and show all use the dialog that builder creates. addSheetItem only
 * collects items, and they become rows when show runs; each row reports its 1-based position to
 * its own listener before the sheet closes.
 */
package com.soltebex.tcyys_patient.user.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单，条目点击时回调从1开始的序号
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private List<SheetItem> sheetItems;
    private Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The default display's width is read later so the sheet spans the full screen width.
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        view.setMinimumWidth(display.getWidth());
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        TextView cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Gravity LEFT|BOTTOM with zero x and y offsets pins the window to the bottom-left corner.
        // Together with the minimum width set above, this makes the sheet fill the bottom edge.
        dialog = new Dialog(context, R.style.FamilyQueryDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // The item list is created on the first addition, so show requires at least one
        // addSheetItem call beforehand.
        if (sheetItems == null) {
            sheetItems = new ArrayList<SheetItem>();
        }
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    private void populateItems() {
        // 添加条目，序号从1开始
        for (int i = 1; i <= sheetItems.size(); i++) {
            // A final copy is needed because the anonymous listener captures it. With three items
            // the listeners receive 1, 2 and 3, so the item at list index 0 reports 1.
            final int index = i;
            SheetItem sheetItem = sheetItems.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.listener;

            View view = LayoutInflater.from(context).inflate(R.layout.item_actionsheet, contentLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(sheetItem.name);
            // The enum supplies a hex colour string, which Color.parseColor turns into an int
            // colour.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so it still sees the dialog open.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            contentLayout.addView(view);
        }
    }

    public void show() {
        populateItems();
        dialog.show();
    }

    public class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        public SheetItem(String name, SheetItemColor color,
                         OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
