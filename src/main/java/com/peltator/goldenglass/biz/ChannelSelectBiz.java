/*
 * Handles channel subscription in two separate steps. getSelectClassify collects the category IDs
 * of the entries marked as subscribed. reqPutChannel sends a PUT carrying a JSON string and a
 * token. The outcome is announced on the default EventBus as
 * NET_INFORMATION_CATEGORY_SUBSCRIPTION_SUCCESS or NET_INFORMATION_CATEGORY_SUBSCRIPTION_FAILED,
 * and a failure also shows a toast. The two methods share only the context.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.InformationClassify;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequstClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**用于频道添加子类的业务*/
public class ChannelSelectBiz {
    private Context context;

    public ChannelSelectBiz(Context context){
        this.context = context;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty; a non-empty input with no
     * subscribed entries gives an empty list. Example: entries A (subscribed), B (not), C
     * (subscribed) yield the IDs of A and C, in list order.
     */
    public ArrayList<String> getSelectClassify(List<InformationClassify> list){
        ArrayList<String> clssifys = null;
        if(list != null && !list .isEmpty()){
            clssifys = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).isSubscripted()){
                    clssifys.add(list.get(i).getCategoryId());
                }
            }
        }
        return clssifys;
    }

    /**
     * 提交频道订阅
     * @param requstUrl
     * @param json
     * @param token
     */
    public void reqPutChannel(String requstUrl,String json,String token){
        Log.i("hjy",requstUrl+"?"+ json);
        RequstClient.put(context,requstUrl,json,token, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String caches) {
                super.onLoadCaches(caches);
            }

            @Override
            public void onSuccess(Header[] headers, String response) {
                super.onSuccess(headers, response);
                // The response body is only printed; success is signalled by the event alone,
                // without reading anything from the response.
                System.out.println("栏目获取的数据===" + response);
                try {
                    EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_SUBSCRIPTION_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                Log.i("hjy",message);
                // The failure message is parsed as JSON, and its "message" field is appended to
                // the fixed prefix in the toast before the failure event is posted.
                JSONObject jo = JSONObject.parseObject(message);
                Toast.makeText(context,"订阅失败！\n"+jo.getString("message"),Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(Event.NET_INFORMATION_CATEGORY_SUBSCRIPTION_FAILED);
                super.onFailure(error, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

}
