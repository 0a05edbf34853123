/*
 * Wraps the shopping-cart network calls for the integral-exchange screens: building an order from
 * cart items, submitting it, updating quantities, listing the cart and deleting items. Each
 * request method passes RequestClient an anonymous LoadDatahandler wrapped in
 * LoadCacheResponseLoginouthandler. The handler parses the fastjson body and reports the outcome
 * by posting an Event constant on the default EventBus, so nothing is returned to the caller.
 * Results that screens need, the order result and the cart list, are stored on the IMModel from
 * IntegralExchangeFragmentAct before the matching success event is posted, so subscribers read
 * them from there.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ExchangeOrder;
import com.peltator.goldenglass.model.ExchangeOrderItem;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.ShoppingCartItem;
import com.peltator.goldenglass.model.ShoppingCartList;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShoppingCartBiz {
    private Context context;
    /**
     * The two flag values for reqPutCartUpdate. 301 makes success and failure both post events.
     * 300 posts nothing on success and shows a toast on failure. Any other value gets neither.
     */
    public static int SHOPPING_UPDATE_CLOSE = 300; //关闭
    public static int SHOPPING_UPDATE_ORDER = 301; //提交订单
    /**
     * Built once by the constructor and shown by reqPutOrder and requestGet. Every dismiss checks
     * isShowing, because several callbacks of one request each try to dismiss it, and only the
     * first should act.
     */
    private LodingProgressDialog dialog;

    public ShoppingCartBiz(Context context) {
        this.context = context;
        initLoadingDialog();
    }

    /**
     * Returns null for an empty list rather than an order with no items. Otherwise it adds one
     * ExchangeOrderItem per cart item, in list order, with that item's id and count. The user id
     * comes from the "userid" preference, or an empty string if it is unset. Zero counts are
     * copied as they are: items A×2 and B×0 give a two-item order, which hasZeroFromList can
     * detect beforehand.
     */
    public ExchangeOrder getExchangeOrder(List<ShoppingCartItem> mList) {
        List<ExchangeOrderItem> items = new ArrayList<>();
        ExchangeOrder exchangeOrder = null;
        if (!mList.isEmpty()) {
            for (ShoppingCartItem shoppingCartItem : mList) {
                ExchangeOrderItem orderItem = new ExchangeOrderItem(shoppingCartItem.getItemId(), shoppingCartItem.getCount());
                items.add(orderItem);
            }
            exchangeOrder = new ExchangeOrder();
            exchangeOrder.setUserId(SPUtil.getSharedSettingMode(context, "userid", ""));
            exchangeOrder.setList(items);
        }
        return exchangeOrder;
    }

    /**
     * Stops at the first item whose count is zero. Counts [3, 0, 1] return true at index 1, and an
     * empty list returns false.
     */
    public boolean hasZeroFromList(List<ShoppingCartItem> mList){
        if (!mList.isEmpty()){
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getCount() == 0){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Called from the constructor, so dialog is set before any request method can show it in
     * onStart.
     */
    public void initLoadingDialog() {
        dialog = new LodingProgressDialog(context, "正在加载中", R.anim.loading_animation, false);
    }

    //提交订单数据
    public void reqPutOrder(String url, JSONObject jsonObject) {
        // Sends the order JSON as a PUT. The dialog opens in onStart and is dismissed in
        // onSuccess, onFailure and onFinish, whichever runs first.
        RequestClient.put(context, url, jsonObject, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                //开启loading ui
                dialog.show();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String responseBody) {
                super.onLoadCaches(responseBody);
            }

            @Override
            public void onSuccess(Header[] headers, String responseBody) {
                super.onSuccess(headers, responseBody);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtils.i("获取的数据===" + responseBody);
                try {
                    JSONObject response = JSONObject.parseObject(responseBody);
                    // getIntValue yields 0 when status is absent. Any status other than
                    // NET_CODE_OK falls through without posting an event, so subscribers hear
                    // nothing in that case.
                    int status = response.getIntValue("status");
                    if (status == ConfigUtil.NET_CODE_OK) {

                        // A missing info makes this null and the next line throws. The catch
                        // then posts the failure event instead of the success event.
                        JSONObject jsonObject1 = response.getJSONObject("info");
                        OrderResult orderResult = JSONObject.parseObject(jsonObject1.toJSONString(), OrderResult.class);
                        // The result is put on the shared IMModel before the success event, so a
                        // subscriber that reads IMModel when the event arrives sees this order's
                        // result.
                        IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
                        imModel.setOrderResult(orderResult);
                        EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_CART_SUCCESS);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_CART_FAILURE);
                }
            }

            @Override
            public void onFailure(String string, String message) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtils.i("message=" + message);
                // LoadCacheResponseLoginouthandler hands on the HTTP status and the body's message, not the body.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", string);
                jsonObject.put("message", message);
                // Status is parsed as an int in each branch, and text that is not a number throws
                // out of onFailure. Example: 412 shows the message as a toast. 413 posts
                // NET_EXCHANGE_ORDER_FAILURE and opens TransparentActivity with a tip.
                // NET_TOKEN_OUT shows nothing here. Any other status shows a toast.
                if (Integer.parseInt(jsonObject.getString("status")) == 412) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else  if (Integer.parseInt(jsonObject.getString("status")) == 413) {
                    EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_FAILURE);
                    // For 413, the tip text travels to TransparentActivity as an extra under
                    // TransparentActivity.TIP.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(TransparentActivity.TIP, "您目前没有认证，请联系4 0 0 1 2 3 4 5 6 7 完成认证");
                    intent.setClass(context, TransparentActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (Integer.parseInt(jsonObject.getString("status")) == ConfigUtil.NET_TOKEN_OUT){

                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
                // Posted after every branch, so a 413 sends two failure events, and a token-out
                // still sends this one.
                EventBus.getDefault().post(Event.NET_EXCHANGE_ORDER_CART_FAILURE);
                super.onFailure(string, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));
    }

    //更新购物车数量
    public void reqPutCartUpdate(String url, JSONArray jsonArray, final int flag) {
        // Sends the changed cart lines as a JSON array in a PUT. No loading dialog is used, so the
        // update runs without blocking the screen.
        RequestClient.put(context, url, jsonArray, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String responseBody) {
                super.onLoadCaches(responseBody);
            }

            @Override
            public void onSuccess(Header[] headers, String responseBody) {
                super.onSuccess(headers, responseBody);
                try {
                    JSONObject response = JSONObject.parseObject(responseBody);
                    // A missing status makes parseInt throw. The catch below only prints it, so no
                    // event follows.
                    int status = Integer.parseInt(response.getString("status"));
                    System.out.println("获取的数据===" + responseBody);
                    // Only NET_CODE_204 counts as success. With flag 301 it posts
                    // NET_EXCHANGE_CART_UPDATE_SUCCESS, and with flag 300 it does nothing.
                    if (status == ConfigUtil.NET_CODE_204) {
                        if (flag == SHOPPING_UPDATE_ORDER) {
                            EventBus.getDefault().post(Event.NET_EXCHANGE_CART_UPDATE_SUCCESS);
                        } else if (flag == SHOPPING_UPDATE_CLOSE) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String string, String message) {
                System.out.println("错误信息：" + message);
                // With flag 301 a failure posts an event, with 300 it shows a toast, and with any
                // other flag it is only logged.
                if (flag == SHOPPING_UPDATE_ORDER) {
                    EventBus.getDefault().post(Event.NET_EXCHANGE_CART_UPDATE_FAILURE);
                } else if (flag == SHOPPING_UPDATE_CLOSE) {
                    Toast.makeText(context, "购物车更新失败！", Toast.LENGTH_LONG).show();
                }
                super.onFailure(string, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }


    /**
     * GETs the cart with the given authorization value. The dialog is shown in onStart and
     * dismissed by whichever callback ends the request.
     */
    public void requestGet(String url, RequestParams requestParams, String authorization) {
        RequestClient.get(url, requestParams, authorization, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                //开启loading ui
                dialog.show();
                super.onStart();
            }

            @Override
            public void onLoadCaches(String responseBody) {
                super.onLoadCaches(responseBody);

            }

            @Override
            public void onSuccess(Header[] headers, String responseBody) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println(getClass().getName() + "获取的数据===" + responseBody);

                try {
                    JSONObject response = JSONObject.parseObject(responseBody);
                    int status = Integer.parseInt(response.getString("status"));
                    if (status == ConfigUtil.NET_CODE_OK) {
                        // Maps the whole response body onto ShoppingCartList, not a sub-object, so
                        // the list model must match the top-level JSON.
                        ShoppingCartList shoppingCartList = JSONObject.parseObject(responseBody, ShoppingCartList.class);
                        IMModel imModel = IntegralExchangeFragmentAct.getIMModel();
                        imModel.setShoppingCartList(shoppingCartList);
                        EventBus.getDefault().post(Event.NET_EXCHANGE_CART_LIST_SUCCESS);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or storing, including a missing status, posts
                    // the list failure event. A non-OK status posts nothing.
                    EventBus.getDefault().post(Event.NET_EXCHANGE_CART_LIST_FAILURE);
                }
                // Here the base handler runs after the body is processed. The other handlers in
                // this class call it first.
                super.onSuccess(headers, responseBody);
            }

            @Override
            public void onFailure(String string, String message) {
                super.onFailure(string, message);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("错误信息：" + message);
                EventBus.getDefault().post(Event.NET_EXCHANGE_CART_LIST_FAILURE);
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onFinish();
            }
        }));

    }


    /**
     * Sends a DELETE with the given params and authorization. No loading dialog is used.
     */
    public void reqDelete(String url, RequestParams requestParams, String authorization) {
        RequestClient.delete(context, url, requestParams, authorization, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String responseBody) {
                super.onLoadCaches(responseBody);
            }

            @Override
            public void onSuccess(Header[] headers, String responseBody) {
                super.onSuccess(headers, responseBody);
                System.out.println(getClass().getName() + "获取的数据===" + responseBody);
                // Parsing is done outside the try, so only the status check, toast and event below
                // are guarded against exceptions.
                JSONObject jsonObject = JSONObject.parseObject(responseBody);
                try {
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    // On NET_CODE_204 the server's message is shown as a short toast and the
                    // delete success event is posted. Other statuses do nothing.
                    if (status == ConfigUtil.NET_CODE_204) {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(Event.NET_EXCHANGE_CART_ITEM_DELETE_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String string, String message) {
                super.onFailure(string, message);
                System.out.println("错误信息：" + message);
                // Every transport failure both shows a toast with the message and posts the delete
                // failure event.
                Toast.makeText(context, "删除商品时错误提示：" + message, Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(Event.NET_EXCHANGE_CART_ITEM_DELETE_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

}
