// Stand-in for the Hyphenate SDK's EasyUtils: isSingleActivity tells whether the given activity is
// the only one in its task.
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    public static boolean isSingleActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager != null ? manager.getRunningTasks(1) : null;
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.get(0).numActivities == 1;
        }
        // No task information: the activity is alone when it is the root of its task.
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }
}
