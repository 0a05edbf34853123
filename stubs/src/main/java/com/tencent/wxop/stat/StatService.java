// Stand-in for the Tencent MTA analytics StatService. Nothing is sent: each custom event is
// recorded in EVENTS as "ID" or "ID PROPERTIES".
package com.tencent.wxop.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class StatService {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        EVENTS.add(properties == null ? eventId : eventId + " " + properties);
    }
}
