/*
 * Wraps one shared asynchronous HTTP client to send GET, POST, PUT and DELETE requests whose
 * results reach the caller only through its response handler. JSON objects, JSON arrays and
 * strings become UTF-8 request bodies through private helpers and are sent with a JSON content
 * type, while RequestParams go to the client unchanged. Most POST and PUT variants check
 * connectivity first and, when offline, show a toast and send nothing. Token, version and OS
 * headers are added to the shared client itself, so they stay on later requests from any caller.
 */
package com.peltator.goldenglass.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestClient {

    /**
     * One client for the whole process: the timeout and headers set in the static block, and any
     * header added later, apply to every request it sends, whichever caller or thread started it.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();

    private static String contentType = "application/json;charset=UTF-8";

    static {
        mClient.setTimeout(ConfigUtil.TIME_OUT);
        // The versioned get overload can replace this default, since it sets the same header name
        // to the caller's value.
        mClient.addHeader("X-Glaze-OS-Type","android");
    }


    /**
     * commonPost
     */
    public static void post(String url, AsyncHttpResponseHandler resHandler) {
        // Delegates with null params, so the request carries no form body.
        post(url, null, resHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler resHandler) {

        LogUtils.e("进入post" + url);
        // When offline the request is dropped after the toast and resHandler gets no callback at
        // all, so callers waiting on the handler are never notified in that case.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        } else {
            mClient.post(url, params, resHandler);
        }

    }



    /**
     * jsonPost
     *
     * @param postData json-object
     */
    public static void post(Context context, String url, JSONObject postData, AsyncHttpResponseHandler resHandler) {

        LogUtils.e("进入post" + url);
        if(!UIUtils.hasNetWorkForToast(MyApplication.getContext())){
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        }else{
            // A null postData gives a null entity, so the request goes out with no body but still
            // declares the JSON content type.
            mClient.post(context, url, jsonToEntity(postData), contentType, resHandler);
        }

    }

    public static void post(Context context, String url, JSONObject postData, String token,AsyncHttpResponseHandler resHandler) {

        LogUtils.e("进入post" + url);
        if(!UIUtils.hasNetWorkForToast(MyApplication.getContext())){
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        }else{

            // The token is stored on the shared client, not on this one request, so it is also
            // sent by every later request, including overloads that take no token, until another
            // call sets a new value.
            mClient.addHeader("X-Glaze-Access-Token",token);
            mClient.post(context, url, jsonToEntity(postData), contentType, resHandler);
        }


    }

    /**
     * json-Object to entity
     */
    private static HttpEntity jsonToEntity(JSONObject postData) {
        HttpEntity entity = null;
        if (postData == null)
            entity = null;
        else {
            try {
                // DisableCircularReferenceDetect makes fastjson write an object that appears twice
                // in full instead of as a "$ref" reference, so the server receives plain JSON.
                entity = new StringEntity(JSON.toJSONString(postData,
                        SerializerFeature.DisableCircularReferenceDetect), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                // UTF-8 must be supported on every Java platform, so this branch is not expected
                // to run; if it did, null would be returned and the request would be sent without
                // a body.
                e1.printStackTrace();
            }
        }
        return entity;
    }


    /**
     * json-Array to entity
     *
     * @param postData JSONArray-object
     */
    private static HttpEntity jsonToEntity(JSONArray postData) {
        HttpEntity entity = null;


        try {
            // Unlike the JSONObject overload there is no null branch, so postData must not be
            // null.
            entity = new StringEntity(postData.toJSONString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * String to entity
     */
    private static HttpEntity stringToEntity(String postData) {
        HttpEntity entity = null;


        try {
            // postData must not be null; StringEntity does not accept a null string.
            entity = new StringEntity(postData, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return entity;
    }


    /**
     * commonGet
     */
    public static void get(String url, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入get" + url);
        // GET requests skip the connectivity check, so when offline the failure is left to the
        // client and resHandler rather than shown as a toast.
        mClient.get(url, resHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入get" + url);
        mClient.get(url, params, resHandler);
    }

    public static void get(String url,RequestParams params, AsyncHttpResponseHandler resHandler,String versionCode,String OsType){
        LogUtils.e("进入get" + url);
        // Each addHeader replaces any earlier value under the same name and stays on the shared
        // client for all later requests.
        mClient.addHeader("X-Glaze-Client-Version", versionCode);
        mClient.addHeader("X-Glaze-OS-Type", OsType);
        mClient.get(url, params, resHandler);
    }

    public static void get(String url,RequestParams params,String token,AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入get" + url);
        mClient.addHeader("X-Glaze-Access-Token", token);
        mClient.get(url, params, resHandler);
    }


    /**
     * RequestParams Put
     */
    public static void put(String url, RequestParams params, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入put " + url);
        if(!UIUtils.hasNetWorkForToast(MyApplication.getContext())){
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        } else {
            mClient.put(url, params, resHandler);
        }
    }

    /**
     * json-object Put
     */
    public static void put(Context context, String url, JSONObject postData, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入put" + url);
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        } else {
            mClient.put(context, url, jsonToEntity(postData), contentType, resHandler);
        }
    }
    public static void put(Context context, String url, JSONObject postData, String token,AsyncHttpResponseHandler resHandler) {
        // This overload also logs the whole body, so postData is serialized twice: once here for
        // the log and once in jsonToEntity.
        LogUtils.e("进入put" + url + JSON.toJSONString(postData));
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        } else {
            mClient.addHeader("X-Glaze-Access-Token",token);
            mClient.put(context, url, jsonToEntity(postData), contentType, resHandler);
        }
    }

    /**
     * json-array-Put
     */
    public static void put(Context context, String url, JSONArray postData, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入put" + url);
        // No connectivity check here, unlike the JSONObject PUT overloads.
        mClient.put(context, url, jsonToEntity(postData), contentType, resHandler);
    }

    /**
     * string-put
     */
    public static void put(Context context, String url, String postData, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入put" + url);
        mClient.put(context, url, stringToEntity(postData), contentType, resHandler);
    }

    public static void put(Context context, String url, String postData,String token, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入put" + url);
        mClient.addHeader("X-Glaze-Access-Token",token);
        mClient.put(context, url, stringToEntity(postData), contentType, resHandler);
    }

    /**
     * RequestParams Delete
     */
    public static void delete(Context context, String url, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入dalete" + url);
        // The delegated overload logs the same message again, so each call to this method logs
        // twice.
        delete(context, url, null, resHandler);
    }

    public static void delete(Context context, String url, RequestParams params, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入dalete" + url);
        mClient.delete(url, params,resHandler);
    }

    public static void delete(Context context, String url, RequestParams params,String token, AsyncHttpResponseHandler resHandler) {
        LogUtils.e("进入dalete" + url);
        // Same shared-client rule as the other token overloads: the token stays on all later
        // requests.
        mClient.addHeader("X-Glaze-Access-Token",token);
        mClient.delete(url, params,resHandler);
    }

}
