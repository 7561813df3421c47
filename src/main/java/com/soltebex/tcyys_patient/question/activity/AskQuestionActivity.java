/*
 * Lets the logged-in user write a question and submit it to a remote service. bindViews turns the
 * title bar's right text into a submit button; its click handler trims the input, rejects anything
 * shorter than 3 characters, hides the keyboard and then calls submitQuestion. On success the
 * screen sets result code 11 and closes, which MyQuestionActivity uses to reload its unreplied
 * list; on failure it shows the server's error message and stays open.
 */
package com.soltebex.tcyys_patient.question.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

public class AskQuestionActivity extends BaseActivity {

    private EditText questionEditText;

    @Override
    protected void initViews() {
        titleText.setText("提问");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_askquestion;
    }

    @Override
    public void bindViews() {
        questionEditText = (EditText) findViewById(R.id.question_content);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.submit);
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = questionEditText.getText().toString().trim();
                // Example: "  ab " trims to "ab", length 2, so the toast appears and nothing is
                // sent; "abc" passes.
                if (TextUtils.isEmpty(content) || content.length() < 3) {
                    ToastUtil.showToast(AskQuestionActivity.this, "内容至少3个字符");
                    return;
                }
                KeyboardUtils.hideKeyboard(AskQuestionActivity.this, getCurrentFocus());
                submitQuestion(content);
            }
        });
    }

    @Override
    public void loadData() {

    }

    private void submitQuestion(String content) {
        // The stored user supplies the card number and name sent with the text.
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.clinic.example:18088/v2/quest/hospital_create");
        param.addRequestParams("id_card", user.getCard_number());
        param.addRequestParams("message", content);
        param.addRequestParams("login_name", user.getName());
        // Logs the whole parameter map, card number included, before the request goes out.
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(AskQuestionActivity.this, "提交成功");
                // 11 is the result code that MyQuestionActivity.onActivityResult checks before
                // reloading.
                AskQuestionActivity.this.setResult(11);
                AskQuestionActivity.this.finish();
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(AskQuestionActivity.this, response.getErrorMessage());
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish itself is overridden, the keyboard is hidden on every finish() call,
        // including the one after a successful submit.
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
    }
}
