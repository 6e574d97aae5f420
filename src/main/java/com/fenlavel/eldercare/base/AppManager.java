package com.fenlavel.eldercare.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity stack: Base pushes every activity in onCreate and removes it in onDestroy, so the
 * stack holds the screens that are alive, the newest on top. Screens use it to close others by
 * class, or all of them when the service centre changes.
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity：移出堆栈，未在结束中的调用finish。
     * Base.onDestroy calls this for the activity being destroyed, which only removes it.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        Stack<Activity> copy = new Stack<>();
        copy.addAll(activityStack);
        for (Activity activity : copy) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        Stack<Activity> copy = new Stack<>();
        copy.addAll(activityStack);
        activityStack.clear();
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
