/*
 * Builds a full-size FrameLayout that holds an inflated content layout and the toolbar from
 * gofast_toolbar. The constructor runs createRoot, addContent and findToolbar in that order. The
 * root must exist before either child is added, and the toolbar is added last so the FrameLayout
 * draws it over the content. Callers read the results through getRootLayout and getToolbar.
 */
package com.zalveno.fast.gofast.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalveno.fast.gofast.R;

public class ToolbarWrapper {

    /**
     * Read by index in addContent: 0 is the overlay flag and 1 is the action bar height.
     */
    private static int[] themeAttrs = {R.attr.windowActionBarOverlay,
            R.attr.actionBarSize};

    private Toolbar toolbar;
    private FrameLayout rootLayout;
    private View contentView;
    private Context context;
    private LayoutInflater inflater;

    public ToolbarWrapper(Context context, int resId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        createRoot();
        addContent(resId);
        findToolbar();
    }

    private void createRoot() {
        rootLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootLayout.setFitsSystemWindows(true);
        rootLayout.setLayoutParams(params);
    }

    private void findToolbar() {
        // With a non-null root, inflate attaches the layout to rootLayout and returns rootLayout,
        // so findViewById searches the whole root.
        View view = inflater.inflate(R.layout.gofast_toolbar, rootLayout);
        toolbar = (Toolbar) view.findViewById(R.id.gofast_tool_bar);
    }

    private void addContent(int resId) {
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // the match-parent params built below.
        contentView = inflater.inflate(resId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean windowActionBarOverlay = typedArray.getBoolean(0, false);
        // Fallback height used when the theme does not define actionBarSize.
        int defValue = (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        int margin = (int) typedArray.getDimension(1, defValue);
        typedArray.recycle();

        // 无overlay时内容下移一个actionbar高度
        params.topMargin = (windowActionBarOverlay) ? 0 : margin;
        rootLayout.addView(contentView, params);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

}
