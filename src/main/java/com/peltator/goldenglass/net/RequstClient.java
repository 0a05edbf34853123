/*
 * Static wrapper around one shared AsyncHttpClient that sends GET, POST, PUT and DELETE requests
 * and logs each URL first. The static block configures the client once, with a 7-second timeout
 * and an OS-type header. The private helpers turn JSON objects, arrays and strings into UTF-8
 * StringEntity bodies, which are sent as application/json. Overloads taking a token, version or OS
 * type call addHeader on the shared client, so those headers stay set for later requests from any
 * caller, not only the current one.
 */
package com.peltator.goldenglass.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.utils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequstClient {

    private static AsyncHttpClient mClient = new AsyncHttpClient();
    /**
     * Content type sent with every JSON or string body; its charset matches the UTF-8 encoding
     * used by the entity helpers.
     */
    private static String contentType = "application/json;charset=UTF-8";
    static {
        // 7000 ms, that is 7 seconds, applied to every request made through this client.
        mClient.setTimeout(7000);
        mClient.addHeader("X-Glaze-OS-Type", "android");
    }

    public static void get(String urlString, AsyncHttpResponseHandler mHandler) {
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入get" + urlString);
        mClient.get(urlString, params, mHandler);
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler mHandler, String version, String osType) {
        LogUtils.e("进入get" + urlString);
        mClient.addHeader("X-Glaze-Client-Version", version);
        // Overwrites the OS-type value set in the static block on the shared client, so it also
        // applies to later requests.
        mClient.addHeader("X-Glaze-OS-Type", osType);
        mClient.get(urlString, params, mHandler);
    }

    public static void get(String urlString, RequestParams params, String token, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入get" + urlString);
        mClient.addHeader("X-Glaze-Access-Token", token);
        mClient.get(urlString, params, mHandler);
    }

    public static void post(String urlString, AsyncHttpResponseHandler mHandler) {
        // Delegates with null params, so the request carries no form parameters.
        post(urlString, null, mHandler);
    }

    public static void post(String url, RequestParams mParams, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入post" + url);
        mClient.post(url, mParams, mHandler);
    }

    public static void post(Context mContext, String url, JSONObject json, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入post" + url);
        // When json is null, jsonToEntity returns null and that null entity is passed on.
        mClient.post(mContext, url, jsonToEntity(json), contentType, mHandler);
    }

    public static void post(Context mContext, String url, JSONObject json, String token, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入post" + url);
        mClient.addHeader("X-Glaze-Access-Token", token);
        mClient.post(mContext, url, jsonToEntity(json), contentType, mHandler);
    }

    private static HttpEntity jsonToEntity(JSONObject postData) {// 将json字符串转化为httpentity，使用utf-8,如果json为null，则返回空
        HttpEntity entity = null;
        if (postData == null) {
            entity = null;
        } else {
            try {
                entity = new StringEntity(postData.toJSONString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }

    /**
     * Serializes the array with fastjson's toJSONString and wraps it as a UTF-8 body for the
     * JSONArray put overload.
     */
    private static HttpEntity jsonToEntity(JSONArray postData) {
        HttpEntity entity = null;
        try {
            entity = new StringEntity(postData.toJSONString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private static HttpEntity stringToEntity(String postData) {// 将字符串转化为httpentity，使用utf-8
        HttpEntity entity = null;
        try {
            entity = new StringEntity(postData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static void delete(Context mContext, String urlString, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入dalete" + urlString);
        // Delegates with null params, so the URL is requested as given.
        delete(mContext, urlString, null, mHandler);
    }

    public static void delete(Context mContext, String urlString, RequestParams mParam, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入dalete" + urlString);
        mClient.delete(urlString, mParam, mHandler);

    }

    public static void delete(Context mContext, String urlString, RequestParams mParam, String token, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入dalete" + urlString);
        mClient.addHeader("X-Glaze-Access-Token", token);
        mClient.delete(urlString, mParam, mHandler);

    }

    public static void put(String urlString, RequestParams mParam, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入put " + urlString);
        mClient.put(urlString, mParam, mHandler);
    }

    public static void put(Context mContext, String url, JSONObject json, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入put" + url);
        mClient.put(mContext, url, jsonToEntity(json), contentType, mHandler);
    }

    public static void put(Context mContext, String url, JSONObject json, String token, AsyncHttpResponseHandler mHandler) {
        // Unlike the other put overloads, this one also logs the serialized JSON body.
        LogUtils.e("进入put" + url + JSON.toJSONString(json));
        mClient.addHeader("X-Glaze-Access-Token", token);
        mClient.put(mContext, url, jsonToEntity(json), contentType, mHandler);
    }

    public static void put(Context mContext, String url, JSONArray json, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入put" + url);
        mClient.put(mContext, url, jsonToEntity(json), contentType, mHandler);
    }

    public static void put(Context mContext, String url, String postData, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入put" + url);
        // The string is sent unchanged, labelled with the JSON content type.
        mClient.put(mContext, url, stringToEntity(postData), contentType, mHandler);
    }

    public static void put(Context mContext, String url, String postData, String token, AsyncHttpResponseHandler mHandler) {
        LogUtils.e("进入put" + url);
        mClient.addHeader("X-Glaze-Access-Token", token);
        mClient.put(mContext, url, stringToEntity(postData), contentType, mHandler);
    }

}
