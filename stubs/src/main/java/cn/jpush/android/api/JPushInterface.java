// Stand-in for the JPush (极光推送) SDK's JPushInterface. No push service is reachable here, so the
// device never registers and no push arrives; the calls are kept (initialised, debug mode, whether
// an activity is resumed) and the intent actions/extras the app's receiver reads are the SDK's
// string values.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean sInitialized;
    private static boolean sDebugMode;
    private static boolean sResumed;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sInitialized = true;
    }

    public static void onResume(Context context) {
        sResumed = true;
    }

    public static void onPause(Context context) {
        sResumed = false;
    }

    /** The push registration id: empty, as the device never registered with a push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
