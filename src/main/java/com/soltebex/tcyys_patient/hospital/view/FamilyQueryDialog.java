/*
 * Builds a centred dialog that lists contacts as tappable rows showing name and relation, gender
 * and card number. Callers construct it, call build to inflate the layout and create the Dialog,
 * then chain setTitle, setCancelable and addItem, and finally call show, which turns the queued
 * items into rows at that point. Tapping a row passes its zero-based index to that item's listener
 * and closes the dialog, while the cancel text only closes it.
 */
package com.soltebex.tcyys_patient.hospital.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.contact.model.Contact;
import com.soltebex.tcyys_patient.user.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyQueryDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView cancelView;
    public LinearLayout contentLayout;
    private ScrollView scrollView;

    private List<SheetItem> sheetItems;
    private Display display;

    private boolean hasTitle = false;

    /**
     * Only the default display is captured here; build must run before any method that touches the
     * dialog or its views.
     */
    public FamilyQueryDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public FamilyQueryDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_view_familyquery, null);
        // The content is at least four fifths of the display width.
        view.setMinimumWidth(display.getWidth() * 4 / 5);

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is centred with zero offsets in the given style.
        dialog = new Dialog(context, R.style.FamilyQueryDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public FamilyQueryDialog setTitle(String title) {
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public FamilyQueryDialog setCancelable(boolean cancel){
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Does nothing if no item was ever added. show adds a row per queued item each time it runs,
     * so clearing before a new set keeps old rows from repeating.
     */
    public void clearItems(){
        if (sheetItems != null){
            Log.e("removeSheetItem",""+sheetItems.size());
            sheetItems.clear();
            contentLayout.removeAllViews();
        }
    }

    public FamilyQueryDialog addItem(Contact contact, SheetItemColor color,
                                     OnSheetItemClickListener listener) {
        // The list is created on the first add; items keep the order they are added in.
        if (sheetItems == null) {
            sheetItems = new ArrayList<SheetItem>();
        }
        sheetItems.add(new SheetItem(contact, color, listener));
        Log.e("add","add");
        return this;
    }

    private void populateItems(){
        // 添加条目
        if (sheetItems != null && sheetItems.size() > 0) {
            int size = sheetItems.size();
            int itemHeight = -1;
            Log.e("size=","" + size);
            for (int i = 1; i <= size; i++) {
                final int index = i;
                SheetItem sheetItem = sheetItems.get(i - 1);
                final Contact contact = sheetItem.contact;
                final OnSheetItemClickListener listener = sheetItem.listener;

                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.item_family_query, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_gender = (TextView) view.findViewById(R.id.tv_gender);
                TextView tv_cardnum = (TextView) view.findViewById(R.id.tv_cardnum);
                // Name and relation are separated by four spaces, and a null relation shows as
                // empty.
                tv_name.setText(contact.getName() + "    " + (contact.getFriend_type() == null?"":contact.getFriend_type()));
                tv_gender.setText(UserInfoUtils.getInstance().codeToGender(contact.getGender()));
                tv_cardnum.setText(contact.getCard_number());

                if (index > 1){   //由于动态获取TextView在scrollView中的矩阵高度存在问题，从第二个条目起才测量item高度
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    view.measure(widthSpec, heightSpec);
                    itemHeight = view.getMeasuredHeight();
                }

                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index counts from one in the loop, so the listener gets the item's
                        // zero-based position in add order.
                        listener.onClick(index - 1);
                        dialog.dismiss();
                    }
                });
                contentLayout.addView(view);
            }
            // itemHeight comes from the last measured row. With four or more items the scroll view
            // is fixed to four rows, so rows of 60 px give 240 px and the rest scroll; below four
            // it keeps its own height and itemHeight goes unused.
            if (size >= 4){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.height = itemHeight * 4;
                scrollView.setLayoutParams(params);
            }
        }
    }

    public void show() {
        // Rows are built here rather than in addItem, so items added after build still appear.
        populateItems();
        dialog.show();
    }

    /**
     * Holds one queued row: its contact, a colour choice and its click listener.
     */
    public class SheetItem {
        Contact contact;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        public SheetItem(Contact contact, SheetItemColor color,
                         OnSheetItemClickListener listener) {
            this.contact = contact;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Each constant carries a hex colour string.
     */
    public enum SheetItemColor {
        Blue("#86c761"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Needs build to have run first; the result is a boxed Boolean.
     */
    public Boolean isShowing(){
        return dialog.isShowing();
    }

}
