/*
 * Keeps one process-wide list of registered activities so a screen can finish others by class or
 * all at once. addActivity skips duplicates; finishActivityByName removes and finishes exact class
 * matches, and finishAllActivity finishes everything and empties the list.
 */
package com.cn.evneren.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activities that another screen closes later (e.g. RegisterAct, closed by AgentRegisterAct).
 * Nobody removes an activity when it finishes by itself, so the list may hold finished ones.
 */
public class ActManager {

    private static ActManager actManager;

    private final List<Activity> activityList = new ArrayList<>();

    public static ActManager getAppManager() {
        if (actManager == null) {
            synchronized (ActManager.class) {
                if (actManager == null) {
                    actManager = new ActManager();
                }
            }
        }
        return actManager;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivityByName(Class<?> cls) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator avoids ConcurrentModificationException; equals on
                // the class leaves subclasses of cls alone.
                iterator.remove();
                // Activities already finishing are dropped from the list without a second finish
                // call.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishing inside the loop does not touch the list, so plain iteration works, and clear
        // runs after it.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
