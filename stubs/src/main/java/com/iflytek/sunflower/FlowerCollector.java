// Stand-in for the iFlytek analytics FlowerCollector. Nothing is sent: resumes, pauses and page
// starts/ends are recorded in EVENTS ("resume", "pause", "pageStart:NAME", "pageEnd:NAME").
package com.iflytek.sunflower;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowerCollector {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        EVENTS.add("resume");
    }

    public static void onPause(Context context) {
        EVENTS.add("pause");
    }

    public static void onPageStart(String pageName) {
        EVENTS.add("pageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        EVENTS.add("pageEnd:" + pageName);
    }
}
