/*
 * Abstract request description shared by the HTTP layer: a URL and a parameter map plus flags. By
 * default posting and replies are unencrypted, the loading indicator is shown and onlyUrl is off.
 * Subclasses change the protected flags in their constructor and supply the three token callbacks.
 */
package com.zalveno.fast.gofast.core.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 通信model：URL、参数、加密与加载框标识，以及令牌相关的回调（由应用实现）
 */
public abstract class HttpRequest {

    protected String url;
    protected Map<String, Object> paramsM = new HashMap<String, Object>();
    protected boolean onlyUrl = false;
    protected boolean postEncrpt = false;
    protected boolean resultEncrpt = false;
    protected boolean isShowLoading = true;
    protected String refreshTokenUrl;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller alter the request's
     * parameters.
     */
    public Map<String, Object> getParamsM() {
        return paramsM;
    }

    public boolean getOnlyUrl() {
        return onlyUrl;
    }

    public boolean getPostEncrpt() {
        return postEncrpt;
    }

    public boolean getResultEncrpt() {
        return resultEncrpt;
    }

    public boolean getIsShowLoading() {
        return isShowLoading;
    }

    public String getRefreshTokenUrl() {
        return refreshTokenUrl;
    }

    /**
     * 令牌是否过期
     */
    public abstract boolean tokenOut();

    /**
     * 令牌失效，重新登录
     */
    public abstract void restartLogin(Context context);

    /**
     * 保存新令牌，更新令牌状态
     */
    public abstract void upTokenState(Context context, HttpRequest request, String token);
}
