package com.solmerel.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in the order they were created; BaseActivity adds and removes them.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity created last, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
