/*
 * Menu screen with two rows that open CheckActivity or TestActivity. Each click forwards the
 * hospital branch and the JSON contact under key_1 unchanged from this activity's own intent. Both
 * target screens therefore get the same inputs they read in their bindViews.
 */
package com.soltebex.tcyys_patient.test.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;

public class CheckTestActivity extends BaseActivity {

    private LinearLayout checkLayout;
    private LinearLayout testLayout;

    @Override
    protected void initViews() {
        titleText.setText(R.string.check_test);
    }

    @Override
    public int getLayoutId() {
        return R.layout.actitity_checktest;
    }

    @Override
    public void bindViews() {
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        testLayout = (LinearLayout) findViewById(R.id.ll_test);
    }

    @Override
    public void loadData() {
        // The extras are read from the starting intent at click time rather than cached in fields.
        // Both handlers pass the same keys that CheckActivity and TestActivity expect.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckTestActivity.this, CheckActivity.class);
                intent.putExtra("hospital_branch", getIntent().getStringExtra("hospital_branch"));
                intent.putExtra("key_1", getIntent().getStringExtra("key_1"));
                startActivity(intent);
            }
        });
        testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckTestActivity.this, TestActivity.class);
                intent.putExtra("hospital_branch", getIntent().getStringExtra("hospital_branch"));
                intent.putExtra("key_1", getIntent().getStringExtra("key_1"));
                startActivity(intent);
            }
        });
    }
}
