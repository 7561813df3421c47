/*
 * Sends app HTTP requests through xUtils and routes each response to an Initializer handler. send
 * checks the network, shows the loading dialog, and either posts the request with its parameters
 * as a "json" body field or, when the request carries an expired token, first posts a token
 * refresh. Responses are dispatched by errcode: 20002 triggers a refresh, a refresh result goes to
 * TokenRefreshHandler, which stores the new token and calls send again, and 20004 goes to
 * LoginRedirectHandler. The loading dialog and the current handler are static fields shared by
 * every call.
 */
package com.zalveno.fast.gofast.core;

import android.content.Context;
import android.util.Log;

import com.zalveno.fast.gofast.R;
import com.zalveno.fast.gofast.core.http.DefaultResultHandler;
import com.zalveno.fast.gofast.core.http.HttpRequest;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.core.http.LoginRedirectHandler;
import com.zalveno.fast.gofast.core.http.TokenRefreshHandler;
import com.zalveno.fast.gofast.core.dialog.LoadingDialog;
import com.zalveno.fast.gofast.core.listener.ErrorListener;
import com.zalveno.fast.gofast.core.listener.Initializer;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.util.DesCipher;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.util.NetworkUtil;
import com.zalveno.fast.gofast.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class HttpHelper {

    /**
     * Only one dialog is tracked; each send replaces it, so later callbacks dismiss the newest
     * request's dialog.
     */
    public static LoadingDialog loadingDialog;
    /**
     * Handler for the request being posted now; post copies it into each callback, so a later send
     * resetting it doesn't change how an earlier response is handled.
     */
    private static Initializer currentHandler;

    /**
     * 数据发送，处理逻辑为
     * <br>1.网络判断；
     * <br>2.重置currentHandler置为空；
     * <br>3.若携带TOKEN，判断TOKEN是否过期：若过期，获取新TOKEN后，发送请求；若正常，直接发送请求。
     */
    public static void send(Context context, HttpRequest request, LifecycleListener listener) {
        // Without a network nothing is sent and the listener is never called; only a toast is
        // shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.connection_err_nowifi);
            return;
        }
        //1.加载对话框处理
        prepareLoading(context, request);
        //2.通信model处理
        currentHandler = null;
        Map<?, ?> paramsMap = request.getParamsM();

        //3.登录TOKEN判断处理
        if (paramsMap.containsKey("token") && request.tokenOut()) {   //令牌过期再获取令牌
            retryWithRefresh(context, request, listener);
        } else {
            //发送请求
            RequestParams params = new RequestParams(request.getUrl());
            // The refresh request in retryWithRefresh uses the same 12000 timeout.
            params.setConnectTimeout(12000);
            //请求中不包含URL以外参数时，不设置BODY为空字符串
            if (!request.getOnlyUrl()) {
                if (request.getPostEncrpt()) {
                    params.addBodyParameter("json", DesCipher.encryptDefault(GsonUtil.toJson(request.getParamsM())));
                } else {
                    params.addBodyParameter("json", GsonUtil.toJson(request.getParamsM()));
                }
            }
            post(context, params, request, listener);
        }
    }

    /**
     * 重新获取TOKEN，获取成功后，继续数据请求
     */
    public static void retryWithRefresh(Context context, HttpRequest request, LifecycleListener listener) {

        // The refresh body carries only the "hospital" and "token" values from the original
        // parameters and is always encrypted, whatever getPostEncrpt says.
        Map<String, String> newTokenMap = new HashMap<String, String>();
        newTokenMap.put("hospital", (String) request.getParamsM().get("hospital"));
        newTokenMap.put("token", (String) request.getParamsM().get("token"));

        RequestParams params = new RequestParams(request.getRefreshTokenUrl());
        params.setConnectTimeout(12000);
        params.addBodyParameter("json", DesCipher.encryptDefault(GsonUtil.toJson(newTokenMap)));

        // Set before post so the callback captures TokenRefreshHandler and treats the response as
        // a refresh result.
        currentHandler = new TokenRefreshHandler();
        post(context, params, request, listener);
    }

    /**
     * 请求发送，结果处理
     */
    public static void post(final Context context, RequestParams params, final HttpRequest request, final
                             LifecycleListener listener) {

        x.http().post(params, new Callback.CommonCallback<String>() {

            // 本次请求发送时的处理器：其他请求重置currentHandler后，本次结果仍按它处理
            private Initializer handler = currentHandler;

            @Override
            public void onSuccess(String result) {
                // 接口返回数据解密与解析处理
                String realResult = request.getResultEncrpt() ? DesCipher.decryptDefault(result) : result;
                JsonResult jsonResult = new JsonResult(realResult);

                int errorCode = jsonResult.getErrorCode();
                // The handler check stops a refresh from refreshing itself: if the refresh
                // response also has errcode 20002, this branch is skipped and the
                // TokenRefreshHandler branch below sends the user to login because the code is not
                // 0. The loading dialog is left open while the refresh runs.
                if (errorCode == 20002 && !(handler instanceof TokenRefreshHandler)) {   //过期（刷新请求本身过期时重新登录）
                    //刷新TOKEN，然后重新发送本次请求。
                    retryWithRefresh(context, request, listener);
                } else if (errorCode == 20004) {   //失败
                    // 20004 goes to login redirection whichever handler sent the request.
                    loadingDialog.dismiss();
                    currentHandler = new LoginRedirectHandler();
                    currentHandler.start(context, request, listener, jsonResult);
                } else if (handler != null && handler instanceof TokenRefreshHandler) {
                    // 对于TOKEN刷新后的处理，无论成功或失败，都进行对话框的关闭处理。
                    if (errorCode != 0) {
                        // Any nonzero errcode from the refresh, for example -1 when errcode is
                        // absent, switches to login redirection; only 0 hands the result to
                        // TokenRefreshHandler.
                        handler = new LoginRedirectHandler();
                    }
                    loadingDialog.dismiss();
                    handler.start(context, request, listener, jsonResult);
                } else {
                    // 正常通信步骤，进行对话框的关闭处理。
                    loadingDialog.dismiss();
                    // Ordinary responses, including those without an errcode, which JsonResult
                    // reads as -1, reach DefaultResultHandler, which picks onSuccess or onFailure.
                    currentHandler = new DefaultResultHandler();
                    currentHandler.start(context, request, listener, jsonResult);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 错误处理
                loadingDialog.dismiss();
                // The listener hears about transport errors only if it also implements
                // ErrorListener; the handler branches below run either way.
                if (listener instanceof ErrorListener) {
                    ((ErrorListener) listener).onError(ex, isOnCallback);
                }

                // A failure of the refresh request itself goes straight to login, with no result
                // passed.
                if (handler != null && handler instanceof TokenRefreshHandler) {
                    // TOKEN刷新处理过程中出现的异常，直接重新登陆
                    currentHandler = new LoginRedirectHandler();
                    currentHandler.start(context, request, listener, null);
                } else {
                    ToastUtil.showToast(context, R.string.connection_err);
                    // 提示+异常信息
                    Log.w("http", "+++erro++" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 加载对话框处理
     */
    public static void prepareLoading(Context context, HttpRequest request) {
        // Dismisses the previous request's dialog before replacing it, so at most one stays
        // visible.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A dialog is created even when it won't be shown, so the dismiss calls in post have an
        // object to act on after send; only getIsShowLoading decides visibility.
        loadingDialog = new LoadingDialog(context);
        if (request.getIsShowLoading()) {
            loadingDialog.show();
        }
    }


}
