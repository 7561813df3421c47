package com.soltebex.tcyys_patient.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.s;
import android.support.v4.app.v;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.question.fragment.QuestionFragment;

public class MyQuestionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private s fragmentManager;
    private QuestionFragment unreplyFragment, replyFragment;
    private final String unreplyTag = "unreply";
    private final String replyTag = "reply";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        fragmentManager = f();
        if (savedInstanceState != null) {
            unreplyFragment = (QuestionFragment) fragmentManager.a(unreplyTag);
            replyFragment = (QuestionFragment) fragmentManager.a(replyTag);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        titleText.setText("我的问答");
    }

    @Override
    public int count() {
        return R.layout.activity_myquestion;
    }

    @Override
    public void start() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提问");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyQuestionActivity.this, AskQuestionActivity.class);
                startActivityForResult(intent, 11);
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.ereagroup);
        radioGroup.setOnCheckedChangeListener(this);
        switchTab(R.id.erealeft);
    }


    @Override
    public void stop() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        v transaction = fragmentManager.a();
        hideFragments(transaction);
        switch (id) {
            case R.id.erealeft:
                if (unreplyFragment == null) {
                    unreplyFragment = new QuestionFragment();
                    unreplyFragment.setStatus(0);
                    transaction.a(R.id.MyquestionContent, unreplyFragment, unreplyTag);
                } else
                    transaction.c(unreplyFragment);
                break;
            case R.id.erearight:
                if (replyFragment == null) {
                    replyFragment = new QuestionFragment();
                    replyFragment.setStatus(1);
                    transaction.a(R.id.MyquestionContent, replyFragment, replyTag);
                } else
                    transaction.c(replyFragment);
                break;
        }
        transaction.c();
    }

    private void hideFragments(v transaction) {
        if (unreplyFragment != null) {
            transaction.b(unreplyFragment);
        }
        if (replyFragment != null) {
            transaction.b(replyFragment);
        }

    }
    /**
     * 如果提交了新问题，刷新未回复列表
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11 && resultCode == 11) {
            Log.e("refresh", "refresh");
            if (unreplyFragment == null) {
                unreplyFragment = new QuestionFragment();
                unreplyFragment.setStatus(0);
            } else {
                unreplyFragment.needRefresh = true;
                unreplyFragment.loadQuestions();
            }
        }
    }
}
