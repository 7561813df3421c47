/*
 * Shows the user's questions in two tabs, unreplied and replied, each a QuestionFragment in one
 * container and switched by a RadioGroup. bindViews finds any restored fragments by tag, wires the
 * group and opens the unreplied tab. switchTab hides both known fragments, then shows the chosen
 * one, or creates it and adds it under its tag the first time. The ask button starts
 * AskQuestionActivity with request code 11, and a result of 11 makes the unreplied fragment reload
 * from page one.
 */
package com.soltebex.tcyys_patient.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.question.fragment.QuestionFragment;

public class MyQuestionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private FragmentManager fragmentManager;
    private QuestionFragment unreplyFragment, replyFragment;
    private final String unreplyTag = "unreply";
    private final String replyTag = "reply";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must be set before super.onCreate, because bindViews uses it during that call.
        fragmentManager = getSupportFragmentManager();
        // The base onCreate restores the tab fragments and then reaches bindViews(), which looks them up.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        titleText.setText("我的问答");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myquestion;
    }

    @Override
    public void bindViews() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提问");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyQuestionActivity.this, AskQuestionActivity.class);
                // The reply comes back through onActivityResult, which tests only the result code.
                startActivityForResult(intent, 11);
            }
        });
        // After a restore the tab fragments are back by now; looking them up by tag keeps switchTab
        // from adding duplicates on top of them. A restored fragment has lost its status, so the
        // replied tab gets it again before its list is built.
        unreplyFragment = (QuestionFragment) fragmentManager.findFragmentByTag(unreplyTag);
        replyFragment = (QuestionFragment) fragmentManager.findFragmentByTag(replyTag);
        if (replyFragment != null) replyFragment.setStatus(1);
        radioGroup = (RadioGroup) findViewById(R.id.ereagroup);
        radioGroup.setOnCheckedChangeListener(this);
        // Opens the unreplied tab directly, without waiting for a checked-change callback.
        switchTab(R.id.erealeft);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id is ignored, so no transaction is started.
        switch (checkedId) {
            case R.id.erealeft:
                switchTab(R.id.erealeft);
                break;
            case R.id.erearight:
                switchTab(R.id.erearight);
                break;
        }
    }

    public void switchTab(int id) {
        // Each call commits one transaction that hides both known fragments and then shows or adds
        // the chosen one, so only the chosen tab stays visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (id) {
            case R.id.erealeft:
                if (unreplyFragment == null) {
                    unreplyFragment = new QuestionFragment();
                    // Status 0 asks for unreplied questions. It is set before add so that the
                    // fragment's first onCreateView builds its adapter and query with it.
                    unreplyFragment.setStatus(0);
                    transaction.add(R.id.MyquestionContent, unreplyFragment, unreplyTag);
                } else
                    transaction.show(unreplyFragment);
                break;
            case R.id.erearight:
                if (replyFragment == null) {
                    replyFragment = new QuestionFragment();
                    // Status 1 asks for replied questions and makes the adapter show the reply
                    // fields.
                    replyFragment.setStatus(1);
                    transaction.add(R.id.MyquestionContent, replyFragment, replyTag);
                } else
                    transaction.show(replyFragment);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (unreplyFragment != null) {
            transaction.hide(unreplyFragment);
        }
        if (replyFragment != null) {
            transaction.hide(replyFragment);
        }

    }
    /**
     * 如果提交了新问题，刷新未回复列表
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result 11, an existing unreplied fragment is sent back to page 1 and reloaded. If
        // there is none yet, a new one with status 0 is only stored in the field.
        if (resultCode == 11 && resultCode == 11) {
            Log.e("refresh", "refresh");
            if (unreplyFragment == null) {
                unreplyFragment = new QuestionFragment();
                unreplyFragment.setStatus(0);
            } else {
                // With needRefresh set, the next load requests page 1 and swaps out the old rows
                // once the reply arrives.
                unreplyFragment.needRefresh = true;
                unreplyFragment.loadQuestions();
            }
        }
    }
}
