// Stand-in for the Umeng analytics SDK's MobclickAgent. Nothing is sent anywhere: activity
// resumes/pauses, page starts/ends and events are recorded in EVENTS ("resume:CLASS",
// "pause:CLASS", "pageStart:NAME", "pageEnd:NAME", "event:ID").
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        EVENTS.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        EVENTS.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        EVENTS.add("pageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        EVENTS.add("pageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add("event:" + eventId);
    }
}
