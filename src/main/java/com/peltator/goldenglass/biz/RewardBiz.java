/*
 * Sends the reward requests for an information item: loading the list of rewards and posting a new
 * reward. reqGetRewardList stores parsed RewardItem objects on the IMModel from MyApplication and
 * signals through EventBus. reqPostReward builds its query string by hand from the stored user id
 * and reports outcomes, including two specific failure codes, as Event constants. Both pass the
 * caller's access token and route responses through LoadCacheResponseLoginouthandler.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.RewardItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class RewardBiz {

    private Context context;

    public RewardBiz(Context context) {
        this.context = context;
    }

    /**
     * Percent-encodes one query value in UTF-8, turning spaces into '+': "a b&c" gives "a+b%26c".
     * A null value becomes the text "null" through String.valueOf. UTF-8 is always supported, so
     * the IllegalStateException branch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The caller supplies the full URL and the query parameters; this method adds only the token
     * and the callbacks.
     */
    public void reqGetRewardList(String url, RequestParams param, String X_Glaze_Access_Token) {
        RequestClient.get(url, param, X_Glaze_Access_Token, new LoadCacheResponseLoginouthandler(context,new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoadCaches(String cache) {
                super.onLoadCaches(cache);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                System.out.println(getClass().getName() + "获取的数据===" + response);

                // An empty body, such as that of a 204 response, posts NET_204 instead of being
                // parsed.
                if(TextUtils.isEmpty(response)) {
                    EventBus.getDefault().post(Event.NET_204);
                }else {
                    try {
                        JSONObject json = JSONObject.parseObject(response);
                        // status is read as text and then parsed; a missing status makes parseInt
                        // throw, and the catch turns that into the failure event. A status other
                        // than 200 posts no event.
                        int status = Integer.parseInt(json.getString("status"));
                        if (status == HttpStatus.SC_OK) {

                            String list = json.getString("list");

                            List<RewardItem> rewardList = JSON.parseArray(list, RewardItem.class);

                            IMModel imModel = MyApplication.getIMModel();
                            // The list is stored on the model before the event is posted, so
                            // subscribers see the new list.
                            imModel.setRewardList(rewardList);
                            EventBus.getDefault().post(Event.NET_INFORMATION_REWARD_LIST_SUCCESS);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(Event.NET_INFORMATION_REWARD_LIST_FAILURE);
                    }
                }

            }

            @Override
            public void onFailure(String errorInfo, String responseString) {
                super.onFailure(errorInfo, responseString);
                System.out.println("获取打赏列表" + "---error----" + responseString);

                EventBus.getDefault().post(Event.NET_INFORMATION_REWARD_LIST_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        }));
    }





    public void reqPostReward(String url, String informationId, String value, String X_Glaze_Access_Token) {
        // Reads the user id that RegisterBiz saved under "userid"; it defaults to an empty string,
        // which is still sent as an empty userId.
        String userid = SPUtil.getSharedSettingMode(context, "userid", "");
        // Each value is encoded separately, so a & or = inside a value cannot split the query;
        // userId "u 1", infoId "7" and value "10" give ?userId=u+1&infoId=7&value=10.
        String mUrl = url + "?userId="+encodeQueryValue(userid)+"&infoId="+encodeQueryValue(informationId)+"&value="+encodeQueryValue(value);
        System.out.println("打赏url---" + mUrl);
        // The body is null; all of the data travels in the URL.
        RequestClient.post(context, mUrl, null, X_Glaze_Access_Token, new LoadCacheResponseLoginouthandler(context,new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String cache) {
                super.onLoadCaches(cache);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                System.out.println(getClass().getName() + "获取的数据===" + response);
                try {
                    JSONObject json = JSONObject.parseObject(response);
                    int status = Integer.parseInt(json.getString("status"));
                    // Only a body status of 200 posts success; other statuses and parse errors
                    // post no event.
                    if (status == HttpStatus.SC_OK) {
                        EventBus.getDefault().post(Event.NET_INFORMATION_REWARD_SUCCESS);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo, String responseString) {
                super.onFailure(errorInfo, responseString);
                System.out.println("打赏---" + "---error----" + responseString);
                // LoadCacheResponseLoginouthandler hands on the HTTP status and the body's message, not
                // the body; the base onFailure above has already shown the message.
                try {
                    // errorInfo is parsed as a number; a non-numeric value is caught and printed,
                    // and codes other than the two checked below post no event.
                    int status = Integer.parseInt(errorInfo);
                    if (status == ConfigUtil.NET_CODE_409) {
                        EventBus.getDefault().post(Event.NET_409_ALREADY_REWARD);
                    } else if (status == 412) {
                        EventBus.getDefault().post(Event.NET_412_LACK_OF_INTEGRAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        }));
    }
}
