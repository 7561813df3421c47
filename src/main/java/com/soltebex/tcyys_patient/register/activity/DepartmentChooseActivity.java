/*
 * Lets the user pick a department under one of two radio tabs, each backed by its own
 * DepartFragment that sits in the DeptContent container. Switching tabs hides both fragments and
 * then shows the chosen one, or creates and adds it the first time. The hospital branch comes from
 * the launching intent. It is handed to each new fragment and to the expert search screen, which
 * the search icon in the header opens.
 */
package com.soltebex.tcyys_patient.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.register.fragment.DepartFragment;

public class DepartmentChooseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    /**
     * Null until its tab is first shown or the fragment manager restores it. While null,
     * showFragment creates and adds the fragment; otherwise it only shows it.
     */
    private DepartFragment normalFragment;
    private DepartFragment expertFragment;

    private FragmentManager fragmentManager;
    public String branch;
    /**
     * These tags let onCreate find the fragments that were added before the activity was
     * recreated.
     */
    private final String normalTag = "normal";
    private final String expertTag = "expert";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // The fragments are looked up before super.onCreate. This way the null checks in
        // showFragment see the restored instances and show them, instead of adding a second
        // fragment under the same tag.
        if (null != savedInstanceState) {
            normalFragment = (DepartFragment) fragmentManager.findFragmentByTag(normalTag);
            expertFragment = (DepartFragment) fragmentManager.findFragmentByTag(expertTag);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.register_depart);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_departchoose;
    }

    @Override
    public void bindViews() {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.ic_search);
        radioGroup = (RadioGroup) findViewById(R.id.ereagroup);
        // Must be read before showFragment below, because the first fragment takes the branch when
        // it is created.
        branch = getIntent().getStringExtra("hospital_branch");
        radioGroup.setOnCheckedChangeListener(this);
        // Starts on the left tab. The listener set just above only reacts to later changes of the
        // checked button.
        showFragment(R.id.erealeft);
    }

    @Override
    public void loadData() {
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // class_type tells the search screen where it was opened from. The search screen
                // passes it on unchanged to the expert detail screen.
                Intent intent = new Intent(DepartmentChooseActivity.this, SearchExpertActivity.class);
                intent.putExtra("hospital_branch", branch);
                intent.putExtra("class_type", "DepartmentChooseActivity");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.erealeft:
                showFragment(R.id.erealeft);
                break;
            case R.id.erearight:
                showFragment(R.id.erearight);
                break;
        }
    }

    /**
     * All changes happen in one transaction: every fragment is hidden first, then the chosen one
     * is shown or added. A fragment is only created on its first display, so switching back keeps
     * the view and loaded data it already has.
     */
    public void showFragment(int id) {
        //开始事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有fragment
        hideFragments(transaction);
        //根据按钮id调整界面
        switch (id) {
            case R.id.erealeft:
                if (null == normalFragment) {
                    normalFragment = new DepartFragment();
                    // The branch is the value held at the time of creation. A fragment that was
                    // already created keeps its branch even if the field changes later.
                    normalFragment.setParams(branch,5);
                    transaction.add(R.id.DeptContent, normalFragment, normalTag);
                } else {
                    transaction.show(normalFragment);//显示fragment
                }
                break;

            case R.id.erearight:
                if (null == expertFragment) {
                    expertFragment = new DepartFragment();
                    expertFragment.setParams(branch,6);
                    transaction.add(R.id.DeptContent, expertFragment, expertTag);
                } else {
                    transaction.show(expertFragment);//显示fragment
                }
                break;
        }

        //事务提交
        transaction.commit();
    }


    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A fragment that has not been created yet is skipped, because hiding null cannot go into
        // a transaction.
        if (null != normalFragment) {
            transaction.hide(normalFragment);
        }

        if (null != expertFragment) {
            transaction.hide(expertFragment);
        }

    }
}
