/*
 * Base screen class that gives every page the same title bar behaviour, set up each time a layout
 * resource is set.
 */
package com.soltebex.tcyys_patient.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.fast.gofast.base.NormalFragmentAcitivity;
import com.soltebex.tcyys_patient.R;

/**
 * 页面基类：布局中的标题栏（返回、标题、右侧文字与图标）在setContentView时绑定，随后调用initViews，
 * 再由NormalFragmentAcitivity依次调用bindViews和loadData。
 */
public abstract class BaseActivity extends NormalFragmentAcitivity {

    protected TextView leftText;
    protected TextView titleText;
    protected TextView rightText;
    protected ImageView rightImage;

    /**
     * Order matters here. The views are looked up only after super.setContentView inflates the
     * layout, and initViews runs last so subclasses can already use the four title bar fields. The
     * layout must contain tv_left, because its click listener is set unconditionally and closes
     * the screen.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        leftText = (TextView) findViewById(R.id.tv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    protected abstract void initViews();
}
