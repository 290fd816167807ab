/*
 * Keeps a process-wide list of open activities so any code can reach the newest one or close them
 * all. One shared instance guards the list with its own lock, so calls from different threads do
 * not interleave.
 */
package com.elbevik.android.app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created. Base activities add themselves in
 * onCreate and remove themselves in onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and an activity already in the list are ignored, so each activity appears at most
        // once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The last one created that is still open, null when none is.
     */
    public synchronized Activity currentActivity() {
        // Example: A then B added, then B removed: A is returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity and forgets them.
     */
    public synchronized void finishAllActivity() {
        // The list is copied and cleared before any activity is finished. Later removeActivity
        // calls from the finishing activities then find nothing to remove and cannot disturb the
        // loop.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        // Newest first; activities that are already finishing are skipped.
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Same as finishAllActivity, as is clearActivities.
     */
    public void finishAllActivities() {
        finishAllActivity();
    }

    public void clearActivities() {
        finishAllActivity();
    }
}
