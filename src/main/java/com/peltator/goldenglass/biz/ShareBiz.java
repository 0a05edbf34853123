/*
 * Runs the share-case network requests and the animated count-ups for six case counters. Each
 * request wraps an anonymous LoadDatahandler in LoadCacheResponseLoginouthandler and parses the
 * JSON body with fastjson. Results are stored on an IMModel obtained from ShareFragment or
 * AllCaseListActivity, and each outcome is reported by posting an Event constant on the default
 * EventBus. Each change*Count method stops its counter's previous worker thread, resets that
 * counter's progress and target fields, and starts a thread that steps the progress toward the
 * target. The thread signals a MyHandler on the activity's main looper, which reads the same
 * fields to set the text and hide the loading view. The dialog field is shared by showmeidialog
 * and reqDeletDraft, which dismisses it when there is no network or in onFinish.
 */
package com.peltator.goldenglass.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.share.AllCaseListActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.ShareFragment;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.ShareCaseSnapshotModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.view.LoadingShareView;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.Header;

public class ShareBiz {
    /**
     * Used for the network check, the loading dialog and the response handlers.
     */
    private Context mContext;
    /**
     * The loading dialog currently tracked. showmeidialog replaces it, and the draft-delete paths
     * dismiss it and set it back to null.
     */
    private LodingProgressDialog dialog;

    private LoadingShareView mLoadingshareviewAll;
    private TextView mShareCaseAllCount;
    /**
     * Value the all-case counter shows next. The worker thread writes it and MyHandler reads it on
     * the main thread.
     */
    int progressAll = 0;
    /**
     * Target of the all-case count-up. MyHandler hides the loading view once progressAll reaches
     * it.
     */
    int mAllCount = 0;
    /**
     * Divisor for the step size. A count of 57 gives a step of 5, so the thread shows 5, 10 … 55
     * and then the clamped 57 on the 12th tick.
     */
    int spaceCount = 10;
    /**
     * Display cap. Once the target exceeds 999 and the progress passes it, the text becomes "999+"
     * instead of the number.
     */
    int maxCount = 999;

    /**
     * The five groups below follow the all-case pattern: a loading view, a TextView, and a
     * progress and target pair. Each group has its own MyHandler message code: 4 here, 2 for Scpa,
     * 3 for Scr, 1 for Scd and 5 for Hosption.
     */
    private LoadingShareView mLsvScapRightCount;
    private TextView mScapRightCount;
    int progressScap = 0;
    int mScapCount = 0;

    private LoadingShareView mLsvScpaRightCount;
    private TextView mScpaRightCount;
    int progressScpa = 0;
    int mScpaCount = 0;

    private LoadingShareView mLsvScrRightCount;
    private TextView mScrRightCount;
    int progressScr = 0;
    int mScrCount = 0;

    private LoadingShareView mLsvScdRightCount;
    private TextView mScdRightCount;
    int progressScd = 0;
    int mScdCount = 0;

    private LoadingShareView mLsvHosptionRightCount;
    private TextView mHosptionRightCount;
    int progressHosption = 0;
    int mHosptionCount = 0;
    private ShareBiz biz;
    /**
     * One worker per counter, kept so that the next call for the same counter can interrupt it and
     * wait for it before resetting the fields.
     */
    private Thread mAllThread, mScapThread, mScpaThread, mScrThread, mScdThread, mHosptionThread;

    public ShareBiz(Context context) {
        this.mContext = context;

    }

    /**
     * Dismisses any dialog still showing before creating a new one, so only the newest dialog is
     * held in the field.
     */
    public void showmeidialog(boolean cancel) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LodingProgressDialog(mContext, "正在加载中", R.anim.loading_animation);
        dialog.show();
    }

    /**
     * Interrupts the worker and waits for it to end. The worker returns on InterruptedException
     * from its sleep, so the join ends after at most the current tick. A null thread, as on the
     * first call for a counter, is skipped.
     */
    private void stopCounter(Thread thread) {
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status, which catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 获取案例分享信息
     *
     * @param url
     * @param params
     */
    public void reqGetShareCaseSnapshot(String url, RequestParams params, String request_token) {

        // With no network, any showing dialog is dismissed and cleared, and no request is sent, so
        // no event is posted. This method does not show a dialog itself.
        if (!NetworkManager.getInstance().hasNetWork(mContext)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            return;
        }
        // Sends a GET with the request token. Every override below calls its super method, so the
        // base handling in the wrapper is kept.
        RequestClient.get(url, params, request_token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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

                // Logs every response header as a name and value pair.
                for (Header header : headers
                        ) {
                    Log.e("wangqdb", header.getName() + "  --  " + header.getValue());

                }

                try {
                    JSONObject json = JSONObject.parseObject(content);
                    // A status other than 200 posts neither the success nor the failure event. A
                    // body that fails to parse posts the failure event.
                    if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                        Log.i("O_O", "reqGetShareCaseSnapshot succ" + content);
                        // The snapshot goes into the model held statically by ShareFragment before
                        // the success event is posted, so subscribers reading the model see the
                        // new data.
                        IMModel immodel = ShareFragment.getIMModel();
                        JSONObject object = json.getJSONObject("info");
                        // Re-serializes the "info" object and maps it onto ShareCaseSnapshotModel.
                        // A missing "info" makes object null, and the exception lands in the catch
                        // below.
                        ShareCaseSnapshotModel shareCaseSnapshotModel = JSONObject.parseObject(object.toJSONString(), ShareCaseSnapshotModel.class);
                        // Every stored snapshot gets id 1, whatever id the body carried.
                        shareCaseSnapshotModel.setId(1);

                        immodel.setShareCaseSnapshotModel(shareCaseSnapshotModel);

                        EventBus.getDefault().post(Event.NET_SHARE_CASE_SNAPSHOT_SUCCESS);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or storing, including a null model, posts the
                    // failure event.
                    EventBus.getDefault().post(Event.NET_SHARE_CASE_SNAPSHOT_FAILURE);
                }

            }

            @Override
            public void onFailure(String error, String message) {
                Log.i("O_O", "error" + error + "message" + message);

                // The failure event is posted before the base onFailure runs.
                EventBus.getDefault().post(Event.NET_SHARE_CASE_SNAPSHOT_FAILURE);
                super.onFailure(error, message);
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

        }));
    }


    /**
     * 获取案例列表
     *
     * @param url
     * @param params
     */
    public void reqGetShareCaseList(String url, RequestParams params, String request_token) {
        // Unlike the snapshot request, this one has no network check and no dialog. A non-OK
        // status posts no event, and a parse error only prints a stack trace.
        RequestClient.get(url, params, request_token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {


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
                    if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                        LogUtils.i("O_OreqGetShareCaseList succ" + content);
                        // The "list" array is mapped onto CaseListItem. If the key is missing,
                        // object is null and toString throws into the catch.
                        JSONArray object = json.getJSONArray("list");
                        List<CaseListItem> list = JSONObject.parseArray(object.toString(), CaseListItem.class);
                        // Replaces the case list on AllCaseListActivity's model before the success
                        // event is posted.
                        IMModel imModel = AllCaseListActivity.getIMModel();
                        imModel.setCaseList(list);
                        EventBus.getDefault().post(Event.NET_SHARE_CASE_LIST_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // Transport failures post the list failure event after the base handling.
                EventBus.getDefault().post(Event.NET_SHARE_CASE_LIST_FAILURE);
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

        }));
    }

    /**
     * 获取查询案例列表
     * @param url
     * @param params
     */
    public void reqGetShareSearchCaseList(String url, RequestParams params, String request_token)
    {
        // Has the same flow as reqGetShareCaseList and writes to the same case list on
        // AllCaseListActivity's model. Only the posted search events tell subscribers which
        // request filled the list.
        RequestClient.get(url, params, request_token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {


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
                // Prints the raw body to standard output before parsing.
                System.out.println("获取的数据===" + content);

                try {
                    JSONObject json = JSONObject.parseObject(content);
                    if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                        Log.i("O_O", "reqGetShareCaseList succ" + content);
                        JSONArray object = json.getJSONArray("list");
                        List<CaseListItem> list = JSONObject.parseArray(object.toString(), CaseListItem.class);
                        IMModel imModel = AllCaseListActivity.getIMModel();
                        imModel.setCaseList(list);
                        EventBus.getDefault().post(Event.NET_SHARE_SEARCH_CASE_LIST_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                EventBus.getDefault().post(Event.NET_SHARE_SEARCH_CASE_LIST_FAILURE);
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

        }));
    }

    /**
     * 改变全部案例数量
     *
     * @param count       案例数量
     * @param loadingView
     */
    public void changeAllCount(final Activity activity, TextView tv, LoadingShareView loadingView, int count) {
        // The old worker must end before the reset. Otherwise it would keep adding to progressAll
        // after it is zeroed, and it would read the new target.
        stopCounter(mAllThread);
        progressAll = 0;
        mAllCount = count;
        mShareCaseAllCount = tv;
        mLoadingshareviewAll = loadingView;
        // Only the all-case counter passes true here and to cacleShareView. The other five pass
        // false.
        mLoadingshareviewAll.showShareView(activity, true);
        // The handler is bound to the main looper, so handleMessage touches the views on the UI
        // thread. Each call creates a new handler holding this activity.
        final MyHandler myHandler = new MyHandler(activity.getMainLooper());
        myHandler.setDatas(activity);
        // counts up to the target in about spaceCount steps, 100 ms apart
        mAllThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The step is the target divided by spaceCount, with integer division, and never
                // less than 1. A target of 7 gives 0, raised to 1, so it takes 7 ticks.
                int childAll = mAllCount / spaceCount;
                if (childAll < 1) {
                    childAll = 1;
                }
                while (progressAll < mAllCount) {
                    progressAll += childAll;
                    // Clamps the last step so the shown value never passes the target, for example
                    // 60 becomes 57.
                    if (progressAll > mAllCount) {
                        progressAll = mAllCount;
                    }
                    myHandler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt from stopCounter ends the thread here without sending the
                        // final message.
                        e.printStackTrace();
                        return;
                    }
                }
                // This final message is also the only one sent when the target is 0 or negative,
                // because the loop is skipped. It lets MyHandler show the value and hide the
                // loading view.
                progressAll = mAllCount;
                myHandler.sendEmptyMessage(0);
            }
        });
        mAllThread.start();
    }

    /**
     * 改变通过案例数量
     */
    public void changeHaspassedCount(final Activity activity, TextView tv, LoadingShareView loadingView, int count) {
        // Same count-up as changeAllCount for the Scap fields. It sends message code 4 and passes
        // false to the loading view.
        stopCounter(mScapThread);
        progressScap = 0;
        mScapCount = count;
        mScapRightCount = tv;
        mLsvScapRightCount = loadingView;
        mLsvScapRightCount.showShareView(activity, false);
        final MyHandler myHandler = new MyHandler(activity.getMainLooper());
        myHandler.setDatas(activity);
        mScapThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int childScap = mScapCount / spaceCount;
                if (childScap < 1) {
                    childScap = 1;
                }
                while (progressScap < mScapCount) {
                    progressScap += childScap;
                    if (progressScap > mScapCount) {
                        progressScap = mScapCount;
                    }
                    myHandler.sendEmptyMessage(4);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                progressScap = mScapCount;
                myHandler.sendEmptyMessage(4);
            }
        });
        mScapThread.start();
    }

    /**
     * 改变待审核案例数量
     */
    public void changePendingauditCount(final Activity activity, TextView tv, LoadingShareView loadingView, int count) {
        // Same count-up for the Scpa fields, with message code 2.
        stopCounter(mScpaThread);
        progressScpa = 0;
        mScpaCount = count;
        mScpaRightCount = tv;
        mLsvScpaRightCount = loadingView;
        mLsvScpaRightCount.showShareView(activity, false);
        final MyHandler myHandler = new MyHandler(activity.getMainLooper());
        myHandler.setDatas(activity);
        mScpaThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int childScpa = mScpaCount / spaceCount;
                if (childScpa < 1) {
                    childScpa = 1;
                }
                while (progressScpa < mScpaCount) {
                    progressScpa += childScpa;
                    if (progressScpa > mScpaCount) {
                        progressScpa = mScpaCount;
                    }
                    myHandler.sendEmptyMessage(2);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                progressScpa = mScpaCount;
                myHandler.sendEmptyMessage(2);
            }
        });
        mScpaThread.start();
    }

    /**
     * 改变未通过案例数量
     */
    public void changeNotPassCount(final Activity activity, TextView tv, LoadingShareView loadingView, int count) {
        // Same count-up for the Scr fields, with message code 3.
        stopCounter(mScrThread);
        progressScr = 0;
        mScrCount = count;
        mScrRightCount = tv;
        mLsvScrRightCount = loadingView;
        mLsvScrRightCount.showShareView(activity, false);
        final MyHandler myHandler = new MyHandler(activity.getMainLooper());
        myHandler.setDatas(activity);
        mScrThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int childScr = mScrCount / spaceCount;
                if (childScr < 1) {
                    childScr = 1;
                }
                while (progressScr < mScrCount) {
                    progressScr += childScr;
                    if (progressScr > mScrCount) {
                        progressScr = mScrCount;
                    }
                    myHandler.sendEmptyMessage(3);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                progressScr = mScrCount;
                myHandler.sendEmptyMessage(3);
            }
        });
        mScrThread.start();
    }

    /**
     * 改变草稿数量
     */
    public void changeDraftCount(final Activity activity, TextView tv, LoadingShareView loadingView, int count) {
        // Same count-up for the Scd fields, with message code 1.
        stopCounter(mScdThread);
        progressScd = 0;
        mScdCount = count;
        mScdRightCount = tv;
        mLsvScdRightCount = loadingView;
        mLsvScdRightCount.showShareView(activity, false);
        final MyHandler myHandler = new MyHandler(activity.getMainLooper());
        myHandler.setDatas(activity);
        mScdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int childScd = mScdCount / spaceCount;
                if (childScd < 1) {
                    childScd = 1;
                }
                while (progressScd < mScdCount) {
                    progressScd += childScd;
                    if (progressScd > mScdCount) {
                        progressScd = mScdCount;
                    }
                    myHandler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                progressScd = mScdCount;
                myHandler.sendEmptyMessage(1);
            }
        });
        mScdThread.start();
    }

    /**
     * Same count-up for the Hosption fields, with message code 5. The step variable reuses the
     * name childScd but only holds this counter's step.
     */
    public void changeHosptionCount(final Activity activity, TextView tv, LoadingShareView loadingView, int count) {
        stopCounter(mHosptionThread);
        progressHosption = 0;
        mHosptionCount = count;
        mHosptionRightCount = tv;
        mLsvHosptionRightCount = loadingView;
        mLsvHosptionRightCount.showShareView(activity, false);
        final MyHandler myHandler = new MyHandler(activity.getMainLooper());
        myHandler.setDatas(activity);
        mHosptionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int childScd = mHosptionCount / spaceCount;
                if (childScd < 1) {
                    childScd = 1;
                }
                while (progressHosption < mHosptionCount) {
                    progressHosption += childScd;
                    if (progressHosption > mHosptionCount) {
                        progressHosption = mHosptionCount;
                    }
                    myHandler.sendEmptyMessage(5);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                progressHosption = mHosptionCount;
                myHandler.sendEmptyMessage(5);
            }
        });
        mHosptionThread.start();
    }


    public void reqDeletDraft(String url, RequestParams params, String request_token) {
        // The dialog is shown before the network check, so that with no network it is dismissed
        // right away.
        showmeidialog(true);

        if (!NetworkManager.getInstance().hasNetWork(mContext)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            return;
        }
        // Logs the URL with its query parameters before sending.
        Log.i("hjy", url + "?" + params.toString());
        // Sends a DELETE with the context and token. The dialog shown above stays up until
        // onFinish.
        RequestClient.delete(mContext, url, params, request_token, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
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
                for (Header header : headers
                        ) {
                    // Logs every response header through LogUtils.
                    LogUtils.e("wangqdb" + header.getName() + "  --  " + header.getValue());

                }
                LogUtils.i("hjyonSuccess" + content);

                try {
                    JSONObject json = JSONObject.parseObject(content);
                    // A non-200 status or an unparsable body posts the failure event. The dialog is
                    // still dismissed in onFinish.
                    if (json.getIntValue("status") == ConfigUtil.NET_CODE_OK) {

                        EventBus.getDefault().post(Event.NET_DELETE_DRAFT_SUCCESS);
                    } else {
                        EventBus.getDefault().post(Event.NET_DELETE_DRAFT_FAILURE);
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(Event.NET_DELETE_DRAFT_FAILURE);
                }

            }

            @Override
            public void onFailure(String error, String message) {
                Log.i("hjy", "onFailure" + message);
                // message is the body's message, not the body; the base onFailure below shows it.
                EventBus.getDefault().post(Event.NET_DELETE_DRAFT_FAILURE);


                super.onFailure(error, message);
            }

            @Override
            public void onFinish() {

                // Runs after either success or failure and clears the field, so a later
                // showmeidialog starts from null.
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                    dialog = null;
                }
                super.onFinish();
            }

        }));
    }

    /**
     * Shows the current progress of one counter; msg.what selects which one.
     */
    private class MyHandler extends Handler {
        /**
         * Held weakly. setDatas must run before the first message, since handleMessage
         * dereferences this field.
         */
        WeakReference<Activity> mActivity;

        public void setDatas(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            // Message codes map to counters: 0 for all cases, 1 for Scd, 2 for Scpa, 3 for Scr, 4
            // for Scap and 5 for Hosption.
            switch (msg.what) {
                case 0:
                    // With a target of 1500 the step is 150. The text shows 150, 300 … 900, then
                    // "999+" from 1050 on. A target of 999 or less is always shown as the plain
                    // number.
                    if (mAllCount > maxCount) {
                        if (progressAll > maxCount) {
                            mShareCaseAllCount.setText(maxCount + "+");
                        } else {
                            mShareCaseAllCount.setText("" + progressAll);
                        }
                    } else {
                        mShareCaseAllCount.setText("" + progressAll);
                    }
                    // Hides the loading view once the count-up has reached the target.
                    if (progressAll >= mAllCount) {
                        mLoadingshareviewAll.cacleShareView(true);
                    }
                    break;
                // Draft counter, with the same cap and hide rule.
                case 1:
                    if (mScdCount > maxCount) {
                        if (progressScd > maxCount) {
                            mScdRightCount.setText(maxCount + "+");
                        } else {
                            mScdRightCount.setText("" + progressScd);
                        }
                    } else {
                        mScdRightCount.setText("" + progressScd);
                    }
                    if (progressScd >= mScdCount) {
                        mLsvScdRightCount.cacleShareView(false);
                    }
                    break;
                // Scpa counter, with the same cap and hide rule.
                case 2:
                    if (mScpaCount > maxCount) {
                        if (progressScpa > maxCount) {
                            mScpaRightCount.setText(maxCount + "+");
                        } else {
                            mScpaRightCount.setText("" + progressScpa);
                        }
                    } else {
                        mScpaRightCount.setText("" + progressScpa);
                    }
                    if (progressScpa >= mScpaCount) {
                        mLsvScpaRightCount.cacleShareView(false);
                    }
                    break;
                // Scr counter, with the same cap and hide rule.
                case 3:
                    if (mScrCount > maxCount) {
                        if (progressScr > maxCount) {
                            mScrRightCount.setText(maxCount + "+");
                        } else {
                            mScrRightCount.setText("" + progressScr);
                        }
                    } else {
                        mScrRightCount.setText("" + progressScr);
                    }
                    if (progressScr >= mScrCount) {
                        mLsvScrRightCount.cacleShareView(false);
                    }
                    break;
                // Scap counter, with the same cap and hide rule.
                case 4:
                    if (mScapCount > maxCount) {
                        if (progressScap > maxCount) {
                            mScapRightCount.setText(maxCount + "+");
                        } else {
                            mScapRightCount.setText("" + progressScap);
                        }
                    } else {
                        mScapRightCount.setText("" + progressScap);
                    }
                    if (progressScap >= mScapCount) {
                        mLsvScapRightCount.cacleShareView(false);
                    }
                    break;
                // Hosption counter, with the same cap and hide rule.
                case 5:
                    if (mHosptionCount > maxCount) {
                        if (progressHosption > maxCount) {
                            mHosptionRightCount.setText(maxCount + "+");
                        } else {
                            mHosptionRightCount.setText("" + progressHosption);
                        }
                    } else {
                        mHosptionRightCount.setText("" + progressHosption);
                    }
                    if (progressHosption >= mHosptionCount) {
                        mLsvHosptionRightCount.cacleShareView(false);
                    }
                    break;
            }
        }
    }
}
