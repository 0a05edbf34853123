/*
 * Reports whether the device has a usable network, through one shared instance created at class
 * load. getNetworkState combines an availability check and a connection check on Wi-Fi and mobile
 * into three states, and hasNetWork reduces that to connected or not. isNetworkAvailable2 instead
 * scans every network the system reports and needs no instance.
 */
package com.peltator.goldenglass.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description 网络状态管理类
 */
public class NetworkManager {
    // 单例实例
    private static NetworkManager sNetworkManager = new NetworkManager();

    /**
     * Each constant carries a fixed id, 100, 101 or 102, returned by getId.
     */
    public enum NetWorkState {
        UnAvailable(100), UnConnect(101), Connected(102);

        NetWorkState(int id) {
            mId = id;
        }

        private int mId;

        public int getId() {
            return mId;
        }
    }

    /**
     * Returns the eagerly created instance, so every call gets the same object.
     */
    public static synchronized NetworkManager getInstance() {
        return sNetworkManager;
    }

    public boolean hasNetWork(Context mContext) {
        NetWorkState state = getInstance().getNetworkState(mContext);
        return state.equals(NetWorkState.Connected);
    }

    /**
     * Returns false when no ConnectivityManager is available. Otherwise it returns true at the
     * first reported network, of any type, in the CONNECTED state.
     */
    public static boolean isNetworkAvailable2(Context activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Stays UnAvailable unless Wi-Fi or mobile is available. It becomes Connected if either is
     * also connected, else UnConnect. Example: Wi-Fi available but not connected, with no mobile
     * info, gives UnConnect.
     */
    public NetWorkState getNetworkState(Context mContext) {
        NetWorkState state = NetWorkState.UnAvailable;
        if (isNetworkAvailable(mContext)) {
            if (isNetworkConnected(mContext)) {
                state = NetWorkState.Connected;
            } else {
                state = NetWorkState.UnConnect;
            }
        }
        return state;
    }

    /**
     * 检测网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取NetworkInfo对象
        NetworkInfo mWifiInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobileInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only Wi-Fi and mobile are checked, so other connection types count as unavailable.
        // Either one being available is enough.
        if ((mWifiInfo != null && mWifiInfo.isAvailable())
                || (mMobileInfo != null && mMobileInfo.isAvailable())) {
            return true;
        }
        return false;
    }

    /**
     * 检测网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取NetworkInfo对象
        NetworkInfo mWifiInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobileInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


        // Either Wi-Fi or mobile being connected is enough; a null NetworkInfo for a type counts
        // as not connected.
        if ((mWifiInfo != null && mWifiInfo.isConnected())
                || (mMobileInfo != null && mMobileInfo.isConnected())) {
            return true;
        }
        return false;
    }

}
