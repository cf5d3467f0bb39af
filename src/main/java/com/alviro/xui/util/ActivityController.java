/*
 * Static registry of open activities and the current one. Removing the current activity also
 * clears currentActivity, so no stale reference remains; adding the same activity twice keeps two
 * entries.
 */
package com.alviro.xui.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的页面与当前页面。
 */
public final class ActivityController {

	private static final List<Activity> activities = new ArrayList<Activity>();

	private static Activity currentActivity;

	private ActivityController() {
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
