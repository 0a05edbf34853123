package com.peltator.goldenglass.utils;

/**
 * Platform permission names as string constants. Interface fields are implicitly public static
 * final even where only static is written.
 */
public interface Manifest1 {

    /**
     * Declaring a name here grants nothing. Each permission must still appear in the manifest.
     * Camera, storage, location, phone and accounts also need a runtime request on Android 6.0 and
     * later. SYSTEM_ALERT_WINDOW there needs a separate user grant in settings.
     */
    public interface permission {

        /**
         * Allows read only access to phone state.
         * 允许只读访问电话状态。
         */
        static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        /**
         * Allows an application to read the low-level system log files.
         * 允许一个应用程序读取低级别的系统日志文件。
         */
        static String READ_LOGS = "android.permission.READ_LOGS";

        /**
         * Required to be able to access the camera device.
         * 要能够访问相机设备。
         */
        static String CAMERA = "android.permission.CAMERA";

        /**
         * Allows an application to call ActivityManager#setDebugApp and ActivityManager#setAlwaysFinish.
         * 允许应用程序调用 ActivityManager#setDebugApp 和 ActivityManager#setAlwaysFinish。
         */
        static String SET_DEBUG_APP = "android.permission.SET_DEBUG_APP";

        /**
         * Allows an app to create windows using the type TYPE_SYSTEM_ALERT,
         * shown on top of all other apps.
         * 允许应用程序创建 TYPE_SYSTEM_ALERT 类型的窗口，
         * 显示在所有其他应用程序之上。
         */
        static String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

        /**
         * Allows applications write to the content provider ,an APN object.
         */
        static String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
        /**
         * Allows an application to write to external storage.
         * 允许一个应用程序写入外部存储。
         */
        static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

        /**
         * Allows an application to read from external storage.
         * 允许一个应用程序读外部存储。
         */
        static String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

        /**
         * Allows applications to make phone calls without going through the Dialer user interface for the user to confirm the call being placed.
         * 允许应用程序打电话没有通过拨号用户界面的用户确认呼叫。
         */
        static String CALL_PHONE = "android.permission.CALL_PHONE";

        /**
         * Allows an application to access fine (e.g., GPS) location
         * 允许一个应用程序访问fine (GPS)定位
         */
        static String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

        /**
         * Allows an application to get a list of accounts from the AccountManager
         * 允许应用程序获得帐户列表AccountManager的出现。
         */
        static String GET_ACCOUNTS="android.permission.GET_ACCOUNTS";


    }
}
