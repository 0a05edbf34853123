/*
 * Runs keyword searches for hospitals and for medicines over HTTP GET and stores the matches in
 * the IMModel returned by HospitalSearchActivity.getIMModel(). Each search first checks for a
 * network connection and does nothing, posting no event, when none is found. A matched response is
 * parsed from its "list" array into BaseIdName items and written to the model. Only then is a
 * success event posted, so subscribers read the list from the model afterwards. Transport failures
 * and parse exceptions both post the matching failure event.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * Sends no token and holds no results itself; all output goes through the activity's model and
 * EventBus.
 */
public class HospitalSearchBiz {
    /**
     * Used for the network check and to build each response handler.
     */
    private Context mContext;

    public HospitalSearchBiz(Context context) {
        mContext = context;
    }

    /**
     * The keyword is sent as the single query parameter "keyWord".
     */
    public void reqGetHospital(String keyWord) {
        // Without a connection the call returns silently, so the screen gets neither a success nor
        // a failure event.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {


            RequestParams params = new RequestParams();
            params.put("keyWord", keyWord);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/hospital/search", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String content) {
                            super.onLoadCaches(content);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String content) {
                            super.onSuccess(headers, content);
                            try {
                                JSONObject json = JSONObject.parseObject(content);
                                // A non-200 status posts no event; a parse exception is logged
                                // and posts the failure event.
                                if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    // "list" is read as a string and parsed again into BaseIdName
                                    // objects; a missing list makes parseArray work on null, and
                                    // any thrown exception lands in the catch below.
                                    List<BaseIdName> hospitals = JSONObject.parseArray(json.getString("list"), BaseIdName.class);
                                    IMModel model = HospitalSearchActivity.getIMModel();
                                    // Writing to the model before posting means a subscriber
                                    // handling NET_HOSPITAL_SEARCH_SUCCESS finds the new list
                                    // already in place.
                                    model.setHospitals(hospitals);
                                    EventBus.getDefault().post(Event.NET_HOSPITAL_SEARCH_SUCCESS);
                                }
                            } catch (Exception e) {
                                Log.e("hjy", "hospital search parse failed", e);
                                EventBus.getDefault().post(Event.NET_HOSPITAL_SEARCH_FAILURE);
                            }
                        }

                        @Override
                        public void onFailure(String message, String errormsg) {
                            // The wrapper's failure handling runs first, then the message is
                            // logged and the failure event is posted.
                            super.onFailure(message, errormsg);
                            Log.i("hjy", errormsg);
                            EventBus.getDefault().post(Event.NET_HOSPITAL_SEARCH_FAILURE);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }));
        }
    }

    /**
     * Besides the keyword, limit and offset are sent as query parameters; for example keyWord "a",
     * limit 10, offset 20 sends all three values unchanged to the server.
     */
    public void reqGetMedicine(String keyWord, int limit, int offset) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {

            RequestParams params = new RequestParams();
            params.put("keyWord", keyWord);
            params.put("limit", limit);
            params.put("offset", offset);
            // A different endpoint from the hospital search, but the same response shape: a status
            // and a "list" array.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/medicine/searchWithApi", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String content) {
                            super.onLoadCaches(content);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String content) {
                            super.onSuccess(headers, content);
                            try {
                                JSONObject json = JSONObject.parseObject(content);
                                // As with hospitals, a non-200 status posts nothing; a parse
                                // error posts the failure event.
                                if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    List<BaseIdName> medicines = JSONObject.parseArray(json.getString("list"), BaseIdName.class);
                                    IMModel model = HospitalSearchActivity.getIMModel();
                                    // Stored in the medicines slot of the same model the hospital
                                    // search writes to, so the two results do not overwrite each
                                    // other.
                                    model.setMedicines(medicines);
                                    EventBus.getDefault().post(Event.NET_MEDICINE_SEARCH_SUCCESS);
                                }
                            } catch (Exception e) {
                                Log.e("hjy", "medicine search parse failed", e);
                                EventBus.getDefault().post(Event.NET_MEDICINE_SEARCH_FAILURE);
                            }
                        }

                        @Override
                        public void onFailure(String message, String errormsg) {
                            super.onFailure(message, errormsg);
                            Log.i("hjy", errormsg);
                            EventBus.getDefault().post(Event.NET_MEDICINE_SEARCH_FAILURE);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }));
        }
    }
}
