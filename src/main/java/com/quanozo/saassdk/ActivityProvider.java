package com.quanozo.saassdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the application context and follows the foreground activity. EllaContentProvider calls
 * init at process start.
 */
public class ActivityProvider {
    private static Application application;
    /**
     * Weak so that a finished activity can still be collected.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so an activity is reachable already during
                // its own onCreate.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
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
                // Clears only if the destroyed activity is the current one; destroying a
                // background activity must not drop the foreground one.
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return application;
    }

    /**
     * Null before any activity was created, after the current one is destroyed, or once it has
     * been collected.
     */
    public static Activity getActivity() {
        return current.get();
    }
}
