/*
 * Application that on start stores itself in a static field, initialises Utils, primes ARouter's
 * route cache, starts ARouter and then tracks live activities through lifecycle callbacks.
 * registerRoutes must run before ARouter.init, because init reads the cache it writes.
 * finishAllActivities finishes every activity currently tracked.
 */
package com.base.util.baseui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Application基类：初始化工具类与路由，并记录存活的Activity
 */
public class BaseApplication extends Application {

    public static BaseApplication application;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Utils.init(this);
        registerRoutes();
        ARouter.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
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
        });
    }

    public void finishAllActivities() {
        // Iterates over a copy because finishing leads to onActivityDestroyed removing entries;
        // finish is asynchronous, so the list is not yet empty when this returns.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * ARouter finds the classes its compiler generates by scanning the dex files, which only works with its
     * Gradle plugin. The modules are compiled together under the module name "app", so the route classes are
     * named here and handed to ARouter through the cache it reads when the app version has not changed.
     */
    private void registerRoutes() {
        Set<String> names = new HashSet<>();
        // Two module names times three kinds gives up to six class names; any that the build lacks
        // are skipped.
        for (String module : new String[]{"app", "arouterapi"}) {
            for (String kind : new String[]{"Root", "Interceptors", "Providers"}) {
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
                try {
                    // Loading the class succeeds only if it exists, which is the test for adding
                    // its name.
                    Class.forName(name);
                    names.add(name);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes synchronously, so the values are stored before ARouter.init runs next
            // in onCreate.
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", names)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
