/*
 * Shows one department's detail page in a WebView that the activity creates itself and adds to the
 * ll_webview container. The title comes from the "key_2" extra. loadData requests the department
 * using the "hospital_branch" and "key_1" extras. A successful response's "dept" object is turned
 * into an HTML string by buildHtml and loaded into the WebView. A failure leaves the page empty.
 * onDestroy detaches the WebView from its container and destroys it.
 */
package com.soltebex.tcyys_patient.dept.activity;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.model.WebContent;
import com.soltebex.tcyys_patient.common.model.WebImgs;
import com.soltebex.tcyys_patient.common.util.DebugLog;

import java.util.List;
import java.util.regex.Pattern;

public class DepartDetailActivity extends BaseActivity {


    public WebView webView;


    @Override
    protected void initViews() {
        titleText.setText(getIntent().getStringExtra("key_2"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_webview;
    }

    /**
     * The WebView is built with the application context rather than this activity. JavaScript must
     * stay on because buildHtml appends a script that swaps each placeholder image for the real
     * one.
     */
    @Override
    public void bindViews() {
        // 初始化Webview
        webView = new WebView(getApplicationContext());
        ((LinearLayout) findViewById(R.id.ll_webview)).addView(webView);
        // 设置js可用
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadData() {
        Param param = new Param(Constant.DEPARTMENT_DETAIL);
        DebugLog.logError(param.getUrl());
        param.removeToken();
        param.addRequestParams("hospital", getIntent().getStringExtra("hospital_branch"));
        // A missing "key_1" extra sends id 0.
        param.addRequestParams("id", getIntent().getIntExtra("key_1", 0));
        // The hospital field carries the branch string from the intent, while branch itself is
        // always sent as 1.
        param.addRequestParams("branch", 1);
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                // If this yields null, buildHtml returns an empty string and the WebView loads a
                // blank page.
                WebContent webContent = result.getObject("dept", WebContent.class);
                // The page is loaded as UTF-8 HTML with no base URL.
                webView.loadDataWithBaseURL(null, buildHtml(webContent), "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(JsonResult result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is nulled after destroy, so this check turns a second pass into a no-op. The
        // view is removed from its parent before destroy so the layout stops holding it.
        if (webView != null) {
            // 清空webview
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 构造科室详情页面，图片先显示占位图，加载完成后再替换
     *
     * @param webContent
     * @return
     */
    private String buildHtml(WebContent webContent) {
        // Builds a title heading, a time paragraph and the body, then appends a script. Each image
        // ref in the body becomes a placeholder img that shows the bundled loading.png. For
        // example, with two refs, the body gets img ids mypic0 and mypic1, and the script creates
        // obj0 and obj1. Each onload copies the loaded src into the matching img. An empty body
        // still gets the script, with nothing to replace.
        if (webContent == null) return "";
        DebugLog.logError(webContent.getBody());
        List<WebImgs> list = webContent.getImgs();
        String body = "";
        if (!TextUtils.isEmpty(webContent.getBody())) {
            body = webContent.getBody();
            DebugLog.logError(webContent.getBody());
            if (webContent.getTitle() != null) {
                // The title is shown in the heading, so its first occurrence is removed from the
                // body. Pattern.quote makes regex characters in the title match literally.
                body = body.replaceFirst(Pattern.quote(webContent.getTitle()), "");
            }
            DebugLog.logError(webContent.getBody());
        }
        StringBuilder contentHead = new StringBuilder();
        contentHead.append("<script type=\"text/javascript\">\n");
        for (int i = 0; list != null && i < list.size(); i++) {
            body = body.replace(list.get(i).getRef(), "<img id=\"mypic" + i + "\" src =\"file:///android_asset/loading.png\" width =\"100%\" height=\"auto\" />");
            contentHead.append("var obj" + i + " = new Image();\n");
            contentHead.append("obj" + i + ".onload=function(){\n");
            contentHead.append("document.getElementById(\"mypic" + i + "\").src=this.src;\n");
            contentHead.append("}\n");
            contentHead.append("obj" + i + ".src = \"" + list.get(i).getSrc() + "\";\n");
        }
        contentHead.append("</script>\n");

        return String.format("<h3 align=\"center\">%s</h3><p align=\"center\">%s</p><p align=\"center\">%s</p >", webContent.getTitle(), webContent.getTime(), body) + contentHead.toString();
    }
}
