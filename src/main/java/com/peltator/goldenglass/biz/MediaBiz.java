/*
 * Requests an upload token for a local image and hands it straight to the image item's
 * qiniuManager putFile call. The file suffix taken from sourcePath is sent as the "suffix" query
 * parameter. The key and event passed in are forwarded unchanged to the upload call. Nothing is
 * sent without network, and failures post nothing from here.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MediaBiz extends MyBaseBiz {
    public MediaBiz(Context context) {
        super(context);
    }

    public void reqGetMediaToken(final ImageItem imageLoadModel, final String key, final Event event) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            String path = imageLoadModel.sourcePath;
            String suffix = ".";
            // For example, "/sdcard/a.jpg" has its last dot at index 9, so substring(10) is "jpg"
            // and the suffix is ".jpg". A path with no dot gives lastIndexOf -1, so substring(0)
            // returns the whole path and the suffix becomes "." plus the full path.
            suffix = suffix + path.substring(path.lastIndexOf(".") + 1);
            RequestParams params = new RequestParams();
            params.add("suffix", suffix);
            String url = ConfigUtil.NET_ROOT_URL + "/media/token";
            RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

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
                        JSONObject object = JSONObject.parseObject(content);
                        JSONObject jsonObject = object.getJSONObject("info");
                        String token = jsonObject.getString("token");
                        // The token comes from info.token in the reply. If "info" is missing, the
                        // exception is swallowed and no upload starts.
                        imageLoadModel.qiniuManager.putFile(mContext, imageLoadModel, null, token, key, event);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
        }
    }

}
