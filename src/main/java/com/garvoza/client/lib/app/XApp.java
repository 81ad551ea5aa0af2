/*
 * Initialises process-wide services when the Application is created. It also records each activity
 * in a stack object from its creation until it is destroyed, and keeps the application context in
 * a static field for code that has no Context of its own.
 */
package com.garvoza.client.lib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.garvoza.client.lib.widget.toast.Toastly;

/**
 * The application: keeps its context for the code that has none, starts the router, the toasts
 * and the push channel (whose device id InfoService reports), and feeds the activity stack.
 */
public class XApp extends Application {

    /**
     * Null until onCreate runs, so anything that calls context() earlier in process start-up gets
     * null.
     */
    private static Context context;

    public static Context context() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so anything they reach through context() already finds it.
        context = this;
        ARouter.init(this);
        Toastly.init(this);
        PushServiceFactory.init(this);
        final ActivityManager stack = ActivityManager.newStack();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Paired with the remove in onActivityDestroyed, so the stack holds each activity
                // that still exists, whether resumed, paused or stopped.
                stack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                stack.remove(activity);
            }
        });
    }
}
