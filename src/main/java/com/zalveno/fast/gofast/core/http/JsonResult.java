/*
 * Wraps a response body parsed as a JSONObject and reads fields with org.json opt getters,
 * treating "errcode" as the status and "errmsg" as the message. Nested objects and arrays are
 * turned into typed values through GsonUtil.
 */
package com.zalveno.fast.gofast.core.http;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalveno.fast.gofast.util.GsonUtil;

public class JsonResult {
    private String rawJson;
    private JSONObject jsonObject;

    public JsonResult(String mJson) {
        this.rawJson = mJson;
        // A body that doesn't parse only prints the stack trace and leaves jsonObject null;
        // getString, getInt and the error getters then throw from getJsonObject.
        try {
            jsonObject = new JSONObject(mJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getString(String key) {
        return getJsonObject().optString(key);
    }

    public int getInt(String key) {
        // A missing or non-numeric value gives -1, so isSuccess is false when "errcode" is absent.
        return getJsonObject().optInt(key, -1);
    }

    public String getErrorMessage() {
        return getString("errmsg");
    }

    public int getErrorCode() {
        return getInt("errcode");
    }

    public boolean isSuccess() {
        return getErrorCode() == 0;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        T t = null;
        try {
            // A missing key, or a null jsonObject, throws here and is caught, so the method
            // returns null.
            JSONObject object = jsonObject.getJSONObject(key);
            if (object != null) {
                String json = object.toString();
                t = GsonUtil.fromJson(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public <T> T getList(String key, com.google.gson.reflect.TypeToken<T> type) {
        T t = null;
        try {
            JSONArray array = jsonObject.getJSONArray(key);
            if (array != null) {
                String json = array.toString();
                t = GsonUtil.fromJsonType(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public JSONObject getJsonObject() {
        if (jsonObject == null) {
            throw new NullPointerException("jsonObject is null");
        }
        return jsonObject;
    }

}
