/*
 * Stores, reads and removes values in the private shared preferences file named share_data.
 * putPref picks the typed setter from the value's runtime type, and getPref picks the typed getter
 * from the default's type. A value must therefore be read back with a default of the type it was
 * stored as. Writes go through EditorCompat, which prefers apply and falls back to commit.
 */
package com.zalveno.fast.gofast.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * shared_prefs工具
 */

public class PrefsUtil {
	public static void putPref(Context context, String key, Object value) {

		SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value == null) {
			// Null is stored as a single-space string, so it reads back as " " when the default is
			// a String.
			editor.putString(key, " ");
		} else {
			// Other types are stored as text: for example, a Double 1.5 is saved as the string
			// "1.5".
			editor.putString(key, value.toString());
		}
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * Returns null when defValue is null or of any other type. Reading a key with a getter of the
	 * wrong type makes SharedPreferences throw ClassCastException.
	 */
	public static Object getPref(Context context, String key, Object defValue) {

		Object returnValue = null;
		SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		if (defValue instanceof String) {
			returnValue = sp.getString(key, (String) defValue);
		} else if (defValue instanceof Integer) {
			returnValue = sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			returnValue = sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			returnValue = sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			returnValue = sp.getLong(key, (Long) defValue);
		}

		return returnValue;
	}

	public static void removePref(Context context, String key) {

		SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
		editor.remove(key);
		EditorCompat.applyOrCommit(editor);
	}
	private static class EditorCompat {

		/**
		 * Looked up once when the class loads; it is null when the Editor class has no apply
		 * method.
		 */
		private static final Method applyMethod = findApplyMethod();

		// 获取SharedPreferences.Editor的apply方法
		private static Method findApplyMethod() {
			Method m;
			try {
				m = SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				m = null;
			}
			return m;
		}
		// apply或commit方法
		public static void applyOrCommit(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					// apply writes to disk asynchronously. If apply is missing or the reflective
					// call throws one of the caught exceptions, control falls through to the
					// synchronous commit.
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
