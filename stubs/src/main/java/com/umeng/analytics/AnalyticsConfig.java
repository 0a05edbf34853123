// Stand-in for the Umeng analytics SDK's AnalyticsConfig: keeps the encryption switch.
package com.umeng.analytics;

public class AnalyticsConfig {

    private static boolean sEncrypt;

    public static void enableEncrypt(boolean enable) {
        sEncrypt = enable;
    }
}
