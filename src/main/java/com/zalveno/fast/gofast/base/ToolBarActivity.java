/*
 * AppCompat activity base whose setContentView(int) wraps the layout with a toolbar through
 * ToolbarWrapper and exposes that toolbar in a public field.
 */
package com.zalveno.fast.gofast.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Activity 基类
 *
 */

public abstract class ToolBarActivity extends AppCompatActivity {
    private ToolbarWrapper layoutHelper;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        layoutHelper = new ToolbarWrapper(this, layoutResId);
        toolbar = layoutHelper.getToolbar();
        // Calls the View overload rather than this one, so there is no recursion. toolbar stays
        // null until a layout id is set.
        setContentView(layoutHelper.getRootLayout());
    }
}
