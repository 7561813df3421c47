/*
 * Keeps one process-wide application context and a list of registered activities, each held in a
 * one-entry map from a name to the activity. Activities are added with pushActivity and dropped by
 * name with removeActivity. finishAll finishes them newest first, empties the list and can end the
 * process. onCreate also initialises the xUtils library.
 */
package com.zalveno.fast.gofast.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public abstract class BaseApplication extends Application {
	/**
	 * Set in the constructor to this Application instance, so it is filled once the Application
	 * object exists.
	 */
	public static Context appContext;
	public static List<Map<String, Activity>> activityStack = new LinkedList<Map<String, Activity>>();
	private static boolean quitOnFinish = true;

	public BaseApplication() {
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}



	public static void pushActivity(String activityName, Activity activity) {
		Map<String, Activity> act = new HashMap<String, Activity>();
		act.put(activityName, activity);
		activityStack.add(act);
	}

	@SuppressWarnings("rawtypes")
	public static void finishAll(Boolean isQuitOnFinish) {
		try {
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				Map<String, Activity> acts = activityStack.get(i);
				for (Iterator iter = acts.keySet().iterator(); iter.hasNext();) {
					String activityName = (String) iter.next();
					Activity activity = acts.get(activityName);
					if (activity != null) {
						activity.finish();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activityStack.clear(); // 清除所有activity
			if (isQuitOnFinish) {
				System.exit(0);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public static void removeActivity(String activityName) {
		for (int i = 0; i < activityStack.size(); i++) { // 遍历栈中的每个map
			if (activityStack.get(i).containsKey(activityName)) { // 如果栈中的activity的名称等于要移除的activity的名称
				activityStack.remove(i);
			}
		}
	}
	public static Context getAppContext() {
		return appContext;
	}
}
