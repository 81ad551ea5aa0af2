package com.garvoza.client.lib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities of the application, fed by XApp's lifecycle callbacks: an activity
 * is added when it is created and removed when it is destroyed.
 */
public class ActivityManager {

    /**
     * newStack replaces this instance, so fetch it through getInstance each time instead of
     * keeping it.
     */
    private static ActivityManager instance = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Starts the empty stack of a newly created application (XApp.onCreate).
     */
    static ActivityManager newStack() {
        // The previous instance's activities are dropped, not finished.
        instance = new ActivityManager();
        return instance;
    }

    /**
     * No duplicate check: one activity is expected to be added once, at creation.
     */
    void add(Activity activity) {
        activities.add(activity);
    }

    void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity.
     */
    public void finishAllActivity() {
        // Iterates a copy, so removals from the lifecycle callbacks can't break the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Finishes the live instances of the class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match: subclasses are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the live activities whose class name ends with the given name, e.g.
     * "daijia.activity.OrderActivity".
     */
    public void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            // endsWith also matches longer names with the same ending: "OrderActivity" matches
            // CancelOrderActivity too.
            if (activity.getClass().getName().endsWith(className)) {
                activity.finish();
            }
        }
    }

    /**
     * True if a live activity's class name ends with the given name and it is not finishing.
     */
    public boolean existActivity(String className) {
        for (Activity activity : activities) {
            // An activity already finishing counts as absent.
            if (activity.getClass().getName().endsWith(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
