/*
 * Hides the soft keyboard, and on every layout pass pads a container's bottom so that a chosen
 * target view stays above the keyboard.
 */
package com.soltebex.tcyys_patient.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 用于控制软键盘
 */
public class KeyboardUtils {
    /**
     * Hide soft keyboard.
     *
     * @param view the view being edit
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only if an input method is active, using the view's application
        // window token.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 软键盘会遮挡页面元素，此方法用于调整padding以移开被遮挡元素
     *
     * @param container where padding to be changed
     * @param target    where keyboard cover
     */
    public static void adjustPaddingForKeyboard(final View container, final View target) {
        // The listener is never removed, so it runs on every layout of the container's tree for as
        // long as the container lives.
        container.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        container.getWindowVisibleDisplayFrame(r);
                        int screenHeight = container.getRootView().getHeight();
                        // The keyboard height is the root height minus the visible bottom. For
                        // example, 1920 − 1100 = 820, which exceeds 100 and counts as open. Gaps
                        // of 100 px or less count as closed.
                        int keyboardHeight = screenHeight - r.bottom;
                        if (keyboardHeight > 100) { // keyboard is opened
                            int[] loc = new int[2];
                            target.getLocationInWindow(loc);
                            // This is how far the target's bottom falls below the visible area.
                            // For example, top 1000 + height 200 − bottom 1100 = 100 px of
                            // padding.
                            int off = loc[1] + target.getHeight() - r.bottom;
                            container.setPadding(0, 0, 0, off);
                        } else { // keyboard is closed
                            container.setPadding(0, 0, 0, 0);
                        }
                    }
                });
    }
}
