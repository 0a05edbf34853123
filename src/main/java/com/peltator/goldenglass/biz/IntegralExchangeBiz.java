/*
 * Runs the network calls of the points exchange screens and turns price-range tab labels into
 * query values. getSectionalType, getGte and getLte map the same seven labels to a type number and
 * to lower and upper bounds. The GET methods parse an IntegralExchangeList and then do one of two
 * things: store it in the IMModel that IntegralExchangeFragmentAct returns and post an EventBus
 * event, or send it to a caller's Handler. reqPut and reqDelete post cart events. requestGet,
 * reqPut and reqDelete show a loading dialog first and close it when their response ends.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.IntegralExchangeList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class IntegralExchangeBiz {
    
    /**
     * Passed to the dialog and to every request handler. It stays null when the no-argument
     * constructor is used.
     */
    private Context context;
    

    public IntegralExchangeBiz(Context context) {
        this.context = context;
    }

    public IntegralExchangeBiz() {
    }

    // 加载提示对话框
    private LodingProgressDialog dialog;
    // 显示对话框
    public void showmeidialog() {
        // A new dialog is made on every call, and the field points only at the newest one. That
        // field is what the request callbacks dismiss.
        dialog = new LodingProgressDialog(context, "正在加载中",
                R.anim.loading_animation);
        dialog.show();
    }

    /**
     * The seven labels give 1 to 7 in order of rising price. Any other string gives 0, including
     * null, since a literal's equals(null) is false.
     */
    public int getSectionalType(String tab) {
        if ("2k以下".equals(tab)) {
            return 1;
        } else if ("2k-5k".equals(tab)) {
            return 2;
        } else if ("5k-1w".equals(tab)) {
            return 3;
        } else if ("1w-1.5w".equals(tab)) {
            return 4;
        } else if ("1.5w-2w".equals(tab)) {
            return 5;
        } else if ("2w-2.5w".equals(tab)) {
            return 6;
        } else if ("2.5w以上".equals(tab)) {
            return 7;
        }
        return 0;
    }

    /**
     * Paired with getLte, these form bounds that join without gap or overlap: "2k以下" is 0 to 1999,
     * "2k-5k" is 2000 to 5000, and "5k-1w" is 5001 to 10000. Each lower bound from 5001 on is one
     * above the previous upper bound.
     */
    public int getGte(String tab) {
        if ("2k以下".equals(tab)) {
            return 0;
        } else if ("2k-5k".equals(tab)) {
            return 2000;
        } else if ("5k-1w".equals(tab)) {
            return 5001;
        } else if ("1w-1.5w".equals(tab)) {
            return 10001;
        } else if ("1.5w-2w".equals(tab)) {
            return 15001;
        } else if ("2w-2.5w".equals(tab)) {
            return 20001;
        } else if ("2.5w以上".equals(tab)) {
            return 25001;
        }
        // An unknown label gets 0 here and 100000000 from getLte, so it spans the widest range
        // either method returns.
        return 0;
    }

    public int getLte(String tab) {
        if ("2k以下".equals(tab)) {
            return 1999;
        } else if ("2k-5k".equals(tab)) {
            return 5000;
        } else if ("5k-1w".equals(tab)) {
            return 10000;
        } else if ("1w-1.5w".equals(tab)) {
            return 15000;
        } else if ("1.5w-2w".equals(tab)) {
            return 20000;
        } else if ("2w-2.5w".equals(tab)) {
            return 25000;
        } else if ("2.5w以上".equals(tab)) {
            // The top range has no natural ceiling, so it uses the same 100000000 as the fallback
            // below.
            return 100000000;
        }
        return 100000000;
    }


    /**
     * Shows no dialog. A result with an OK status goes to the IMModel's activities list and posts
     * NET_EXCHANGE_RECOMMEND_SUCCESS.
     */
    public void requestGetActivities(String url) {

        RequestParams params = new RequestParams();
        RequestClient.get(url, params,
                new LoadCacheResponseLoginouthandler(context,
                        new LoadDatahandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onLoadCaches(String cacheResponse) {
                                super.onLoadCaches(cacheResponse);
                            }

                            @Override
                            public void onSuccess(Header[] headers, String result) {
                                System.out.println(getClass().getName()
                                        + "获取的数据===" + result);
                                Log.e("O_O", result);

                                try {
                                    JSONObject jsonObject = JSONObject
                                            .parseObject(result);
                                    // The status is read as a string and then parsed. A missing or
                                    // non-numeric status throws into the catch, and a status other
                                    // than NET_CODE_OK also skips the branch, so in both cases no
                                    // event is posted.
                                    int status = Integer.parseInt(jsonObject.getString("status"));
                                    if (status == ConfigUtil.NET_CODE_OK) {
                                        IntegralExchangeList integralExchangeList = JSONObject
                                                .parseObject(result, IntegralExchangeList.class);
                                        // The list is stored before the event is posted, so
                                        // subscribers that read the IMModel on
                                        // NET_EXCHANGE_RECOMMEND_SUCCESS get the new data.
                                        IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
                                        imModel.setIntegralExchangeActivitiesList(integralExchangeList);

                                        EventBus.getDefault().post(
                                                Event.NET_EXCHANGE_RECOMMEND_SUCCESS);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.onSuccess(headers, result);
                            }

                            @Override
                            public void onFailure(String statusCode,
                                                  String error) {
                                super.onFailure(statusCode, error);
                                System.out.println("错误信息：" + error);

                                EventBus.getDefault().post(
                                        Event.NET_EXCHANGE_RECOMMEND_FAILURE);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                        }));

    }
    /**
     * Delivers the result through the caller's Handler instead of EventBus. arg1 is 200 with the
     * parsed IntegralExchangeList in obj, or 400 with the raw response string in obj. The receiver
     * must check arg1 before casting obj.
     */
    public void requestGetActivities(String url, final Handler handler) {
        RequestParams params = new RequestParams();
        RequestClient.get(url, params,
                new LoadCacheResponseLoginouthandler(context,
                        new LoadDatahandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onLoadCaches(String cacheResponse) {
                                super.onLoadCaches(cacheResponse);
                            }

                            @Override
                            public void onSuccess(Header[] headers, String result) {
                                System.out.println(getClass().getName()
                                        + "获取的数据===" + result);
                                JSONObject jsonObject = JSONObject
                                        .parseObject(result);
                                int status = Integer.parseInt(jsonObject.getString("status"));

                                // obtainMessage ties the message to this handler, and sendMessage
                                // queues it on the handler's own looper thread, so the caller's
                                // handleMessage runs there.
                                Message msg = handler.obtainMessage();
                                if (status == ConfigUtil.NET_CODE_OK){
                                    IntegralExchangeList integralExchangeList = JSONObject
                                            .parseObject(result, IntegralExchangeList.class);
                                    msg.arg1 = 200;
                                    msg.obj = integralExchangeList;
                                    handler.sendMessage(msg);
                                } else {
                                    msg.arg1 = 400;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }

                                super.onSuccess(headers, result);
                            }

                            @Override
                            public void onFailure(String statusCode,
                                                  String error) {
                                super.onFailure(statusCode, error);
                                System.out.println("错误信息：" + error);

                                // A request failure does not reach the Handler. It posts
                                // NET_EXCHANGE_RECOMMEND_FAILURE, so a caller of this variant
                                // learns of failures only by subscribing to that event.
                                EventBus.getDefault().post(
                                        Event.NET_EXCHANGE_RECOMMEND_FAILURE);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                        }));

    }
    /**
     * Shows the loading dialog, then fetches the item list for the given params. An OK status
     * stores the list through setIntegralExchangeList and posts NET_EXCHANGE_ITEM_LIST_SUCCESS.
     */
    public void requestGet(String url, RequestParams params) {
        showmeidialog();
        Log.i("hjy", url+"==="+params.toString());
        RequestClient.get(url, params,
                new LoadCacheResponseLoginouthandler(context,
                        new LoadDatahandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onLoadCaches(String cacheResponse) {
                                super.onLoadCaches(cacheResponse);
                            }

                            @Override
                            public void onSuccess(Header[] headers, String result) {

                                // Setting the field to null after dismissing makes the later
                                // checks in onFinish skip it, so each request dismisses its dialog
                                // at most once.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }

                                System.out.println(getClass().getName()
                                        + "获取的数据===" + result);

                                try {
                                    JSONObject jsonObject = JSONObject
                                            .parseObject(result);
                                    int status = Integer.parseInt(jsonObject.getString("status"));
                                    if (status == ConfigUtil.NET_CODE_OK) {
                                        IntegralExchangeList integralExchangeList = JSONObject
                                                .parseObject(result, IntegralExchangeList.class);
                                        IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
                                        // Stored apart from the activities list that
                                        // requestGetActivities fills, so the two requests don't
                                        // overwrite each other's data in the IMModel.
                                        imModel.setIntegralExchangeList(integralExchangeList);

                                        EventBus.getDefault().post(
                                                Event.NET_EXCHANGE_ITEM_LIST_SUCCESS);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.onSuccess(headers, result);
                            }

                            @Override
                            public void onFailure(String statusCode,
                                                  String error) {
                                super.onFailure(statusCode, error);

                                // A failure closes the dialog before posting the event, so a
                                // subscriber that opens its own UI does not find the loading
                                // dialog still on top.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }

                                System.out.println("错误信息：" + error);

                                EventBus.getDefault().post(
                                        Event.NET_EXCHANGE_ITEM_LIST_FAILURE);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }

                        }));

    }


    /**
     * Sends requestMsg as the body of a PUT and passes a fresh, empty JSONObject alongside it.
     * Unlike the GET methods, success here is a status equal to NET_CODE_204.
     */
    public void reqPut(String url, String requestMsg) {
        showmeidialog();
        JSONObject jsonObject = new JSONObject();
        RequestClient.put(context, url, jsonObject, requestMsg,
                new LoadCacheResponseLoginouthandler(context,
                        new LoadDatahandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onLoadCaches(String cacheResponse) {
                                super.onLoadCaches(cacheResponse);
                            }

                            @Override
                            public void onSuccess(Header[] headers, String result) {
                                super.onSuccess(headers, result);

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }

                                System.out.println(getClass().getName()
                                        + "获取的数据===" + result);

                                try {
                                    JSONObject jsonObject = JSONObject
                                            .parseObject(result);
                                    int status = Integer.parseInt(jsonObject.getString("status"));
                                    // Only NET_CODE_204 posts NET_EXCHANGE_CART_ITEM_ADD_SUCCESS.
                                    // Any other status, or a body that does not parse, posts
                                    // nothing and leaves only the dialog closed.
                                    if (status == ConfigUtil.NET_CODE_204) {

                                        EventBus.getDefault().post(
                                                Event.NET_EXCHANGE_CART_ITEM_ADD_SUCCESS);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String statusCode,
                                                  String error) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }

                                System.out.println("错误信息：" + error);

                                EventBus.getDefault().post(
                                        Event.NET_EXCHANGE_CART_ITEM_ADD_FAILURE);

                                super.onFailure(statusCode, error);
                            }

                            @Override
                            public void onFinish() {
                                // Whichever of onSuccess or onFailure ran first has already nulled
                                // the dialog, so this check only closes it when neither did.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                super.onFinish();
                            }

                        }));

    }

    /**
     * Same flow as reqPut, but with a DELETE carrying params, and it posts the same
     * NET_EXCHANGE_CART_ITEM_ADD events. A subscriber tells a delete apart from an add only by
     * which call it made.
     */
    public void reqDelete(String url, RequestParams params) {
        showmeidialog();
        RequestClient.delete(context, url, params, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String cacheResponse) {
                super.onLoadCaches(cacheResponse);
            }

            @Override
            public void onSuccess(Header[] headers, String result) {
                super.onSuccess(headers, result);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                System.out.println(getClass().getName()
                        + "获取的数据===" + result);

                try {
                    JSONObject jsonObject = JSONObject
                            .parseObject(result);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    // As in reqPut, success means a status equal to NET_CODE_204, not NET_CODE_OK.
                    if (status == ConfigUtil.NET_CODE_204) {
                        EventBus.getDefault().post(
                                Event.NET_EXCHANGE_CART_ITEM_ADD_SUCCESS);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String statusCode,
                                  String error) {
                super.onFailure(statusCode, error);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                System.out.println("错误信息：" + error);

                EventBus.getDefault().post(
                        Event.NET_EXCHANGE_CART_ITEM_ADD_FAILURE);
            }

            @Override
            public void onFinish() {
                // Closes the dialog when neither the success nor the failure callback got to it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                super.onFinish();
            }

        }));


    }
    
}
