/*
 * Shares one lazily created Gson instance for JSON conversion. Both parse methods print any
 * exception and return null, while toJson lets exceptions propagate.
 */
package com.zalveno.fast.gofast.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

    public static Gson gson = null;

    /**
     * Use for generic targets, such as new TypeToken<List<Item>>(){}, whose element type a Class
     * object cannot carry.
     */
    public static <T> T fromJsonType(String json, TypeToken<T> type) {
        T result = null;
        try {
            result = getGson().fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            result = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }

    private static synchronized void initGson() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static Gson getGson() {
        // The unlocked check skips the lock once gson is set. initGson checks again under the
        // lock, so concurrent first calls still create only one Gson.
        if (gson == null) {
            initGson();
        }
        return gson;
    }

}
