/*
 * Wraps three task endpoints: fetching the task list, accepting a new task and marking a task
 * complete. Each method checks connectivity through NetworkManager, builds RequestParams and
 * passes a LoadDatahandler, wrapped in LoadCacheResponseLoginouthandler, to RequestClient. Results
 * come back by storing parsed models on the IMModel from IndexFragment.getIMModel() and then
 * posting an Event constant on the default EventBus, so subscribers should read the model only
 * after the event arrives. Only the task list request uses the loading dialog in the shared dialog
 * field, and its onFinish dismisses that dialog.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.model.TaskInfo;
import com.peltator.goldenglass.model.TaskItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class MyTaskBiz {

	/**
	 * Used to check connectivity, build each response handler and create the loading dialog.
	 */
	private Context mContext;
	/**
	 * Loading dialog shared by showmeidialog and the task list callbacks; it is null once onFinish
	 * has dismissed it.
	 */
	private LodingProgressDialog dialog;

	public MyTaskBiz(Context context) {
		mContext = context;
	}

    /**
     * Dismisses any dialog still showing before creating a new one, so back-to-back list requests
     * leave only one dialog on screen.
     */
    public void showmeidialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LodingProgressDialog(mContext,"正在加载中",R.anim.loading_animation);
        dialog.show();
    }

	/**
	 * 获取任务列表
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void reqGetTaskList(String userId,String x_Glaze_Access_Token) {
        // The dialog is shown before the connectivity check, which is why the offline branch below
        // must dismiss it.
        showmeidialog();
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.add("userId", userId);
            // The access token goes to RequestClient with this request; the body is expected as
            // JSON with an integer status and an info object.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/task/list", param,x_Glaze_Access_Token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    // Header values may carry the access token, so only names are logged
                    for(Header h : headers){
                        LogUtils.e("headerdb"+h.getName());
                    }
                    LogUtils.i("拉倒的数据"+response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // status is read from the body, not the HTTP line; only 200 stores the
                        // list and posts success, and any other value posts no event at all.
                        int status = jsonObject.getIntValue("status");
                        if (HttpStatus.SC_OK ==status){

                            JSONObject object = jsonObject.getJSONObject("info");
                            // info is re-serialised and parsed as TaskInfo; if info is absent,
                            // object is null, and the exception from toJSONString falls into the
                            // catch, which posts the failure event.
                            TaskInfo taskInfo = JSONObject.parseObject(object.toJSONString(), TaskInfo.class);

                            IMModel imModel = IndexFragment.getIMModel();
                            // The model is stored before the event is posted, so a subscriber
                            // reacting to NET_TASK_LIST_SUCCESS finds the new TaskInfo.
                            imModel.setTaskInfo(taskInfo);
                            EventBus.getDefault().post(Event.NET_TASK_LIST_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(Event.NET_TASK_LIST_FAILURE);
                    }
                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                    LogUtils.i("tasklistonFailure ="+responseString );
                    EventBus.getDefault().post(Event.NET_TASK_LIST_FAILURE);

                }

                @Override
                public void onFinish() {
                    // Nulling the field after dismissal marks that no dialog is pending for this
                    // request; the isShowing check skips a dialog that is already gone.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    super.onFinish();
                }
            }));
        }else  {
            // Offline: the dialog created above is closed at once and no event is posted, so
            // listeners receive neither success nor failure.
            dialog.dismiss();
        }
	}

    /**
     * 接收新任务
     *
     * @param userId
     *            用户ID
     * @param taskId
     *            任务ID
     * @param groupPosition
     *            组别位置
     * @param childprPosition
     *            孩子中的位置
     */
	public void reqGetTaskNew(String userId, String taskId, final int groupPosition,final int childprPosition,String x_Glaze_Access_Token) {
		// Offline calls return without a request or an event; this request shows no loading
		// dialog.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.add("userId", userId);
			param.add("taskId", taskId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/task/new", param,x_Glaze_Access_Token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    LogUtils.i("拉倒的数据"+response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("status");
                        if (HttpStatus.SC_OK ==status){

                            JSONObject object = jsonObject.getJSONObject("info");
                            TaskItem taskItem = JSONObject.parseObject(object.toJSONString(), TaskItem.class);
                            // The caller's group and child positions are stamped onto the parsed
                            // item, so a subscriber can tell which row of a grouped list accepted
                            // the task.
                            taskItem.setGroupPosition(groupPosition);
                            taskItem.setChildPosition(childprPosition);
                            IMModel imModel = IndexFragment.getIMModel();
                            imModel.setTaskItem(taskItem);
                            EventBus.getDefault().post(Event.NET_TASK_NEW_SUCCESS);
                        }
                    } catch (Exception e) {
                        // A parse error here is only printed; unlike the task list request, no
                        // failure event is posted.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                    LogUtils.i("message:"+responseString);
                    // responseString is the body's message, which the base onFailure above has shown.
                    EventBus.getDefault().post(Event.NET_TASK_NEW_FAILURE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
        }
	}


    /**
     * 完成任务
     *
     * @param taskId
     *            任务ID
     */
	public void reqPutTaskComplete(String taskId) {
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			RequestParams param = new RequestParams();
			param.add("taskId", taskId);
            // Unlike the other two requests, no access token is passed, and the response body is
            // only logged: no model is stored and no event is posted.
            RequestClient.put(ConfigUtil.NET_ROOT_URL + "/task/complete",
                    param,new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                    // Header values may carry the access token, so only names are logged
                    for(Header h : headers){
                        LogUtils.e("headerdb"+h.getName());
                    }

                    LogUtils.i("拉倒的数据"+response);

                }

                @Override
                public void onFailure(String errorInfo, String responseString) {
                    super.onFailure(errorInfo, responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }));
		}
	}
}
