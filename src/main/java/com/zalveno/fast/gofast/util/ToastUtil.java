/*
 * Shows a toast through the application context from text or a string resource id, with an
 * optional duration that defaults to short.
 */
package com.zalveno.fast.gofast.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 *
 */

public class ToastUtil {

	/***
	 * 显示Toast
     */
	public static void showToast(Context context, CharSequence text, int duration) {
		// Any duration other than LENGTH_SHORT or LENGTH_LONG, for example 5000, falls back to
		// LENGTH_SHORT.
		if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
			Toast.makeText(context.getApplicationContext(), text, duration).show();
		} else {
			Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 显示Toast
     */
	public static void showToast(Context context, int text, int duration) {
		// Resolves the resource id to text, then goes through the CharSequence overload and its
		// duration check.
		showToast(context, context.getResources().getText(text), duration);
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, int text) {
		showToast(context, context.getResources().getText(text), Toast.LENGTH_SHORT);
	}
}
