/*
 * Grid that measures itself tall enough to show every row, so it can sit inside a scrolling parent
 * without scrolling on its own.
 */
package com.soltebex.tcyys_patient.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @description 解决与scrollview滑动冲突
 */
public class NoScrollGridView extends GridView {

    private boolean haveScrollbar = false;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry beside its mode bits;
        // AT_MOST with it yields full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
