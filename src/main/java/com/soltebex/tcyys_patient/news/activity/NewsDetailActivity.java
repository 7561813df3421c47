/*
 * Fetches one news article by the id in the "key_2" extra and renders it in a WebView built in
 * code. bindViews creates the WebView with the application context, adds it to the R.id.ll_webview
 * container and enables JavaScript. On success, buildHtml turns the "news" object into a page with
 * a centered title and time, the body, and a script that swaps image placeholders for the real
 * images. onDestroy detaches and destroys the WebView.
 */
package com.soltebex.tcyys_patient.news.activity;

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

public class NewsDetailActivity extends BaseActivity {
    /**
     * Nulled in onDestroy, while the success callback calls it without a null check.
     */
    public WebView webView;

    @Override
    protected void initViews() {
        titleText.setText(R.string.news_detail);

    }


    @Override
    public int getLayoutId() {
        return R.layout.public_webview;
    }

    @Override
    public void bindViews() {
        webView = new WebView(getApplicationContext());
        LinearLayout webViewContainer = (LinearLayout) findViewById(R.id.ll_webview);
        webViewContainer.addView(webView);
        // The image script appended by buildHtml runs only with JavaScript on. Without it, every
        // image stays as the loading placeholder.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadData() {
        Param param = new Param(Constant.NEWS_DETAIL);
        DebugLog.logError(param.getUrl());
        param.removeToken();
        // A missing extra sends news_id 0.
        param.addRequestParams("news_id", getIntent().getIntExtra("key_2", 0));
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                WebContent webContent = response.getObject("news", WebContent.class);
                webView.loadDataWithBaseURL(null, buildHtml(webContent), "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(JsonResult response) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Returns "" for null content. Otherwise each image entry's ref text in the body is replaced
     * by a placeholder img with id mypic plus its index. The script then creates a matching Image
     * whose onload copies the loaded src into that placeholder. With two images, for example, the
     * refs become mypic0 and mypic1 and the script defines obj0 and obj1. Title and time pass
     * through String.valueOf and are HTML-encoded, so a null shows as "null"; the body is inserted
     * as markup.
     */
    private String buildHtml(WebContent content) {
        String html;
        if (content == null) {
            html = "";
        } else {
            DebugLog.logError(content.getBody());
            List<WebImgs> img = content.getImgs();
            String text = TextUtils.isEmpty(content.getBody()) ? "" : content.getBody();
            // each placeholder image is swapped for the real one once it has loaded
            StringBuilder imgScript = new StringBuilder("<script type=\"text/javascript\">\n");
            // The null check in the loop condition makes a missing image list skip the loop.
            // String.replace swaps every occurrence of a ref in the body.
            for (int i = 0; img != null && i < img.size(); i++) {
                text = text.replace(img.get(i).getRef(), "<img id=\"mypic" + i + "\" src =\"file:///android_asset/loading.png\" width =\"100%\" height=\"auto\" />");
                imgScript.append("var obj" + i + " = new Image();\n");
                imgScript.append("obj" + i + ".onload=function(){\n");
                imgScript.append("document.getElementById(\"mypic" + i + "\").src=this.src;\n");
                imgScript.append("}\n");
                imgScript.append("obj" + i + ".src = \"" + escapeJsString(img.get(i).getSrc()) + "\";\n");
            }
            imgScript.append("</script>\n");
            html = String.format("<h3 align=\"center\">%s</h3><p align=\"center\">%s</p><p align=\"center\">%s</p >",
                    TextUtils.htmlEncode(String.valueOf(content.getTitle())),
                    TextUtils.htmlEncode(String.valueOf(content.getTime())), text) + imgScript.toString();
        }
        return html;
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '&': sb.append("\\u0026"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
