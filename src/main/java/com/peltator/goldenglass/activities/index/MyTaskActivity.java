/*
 * Shows the signed-in user's tasks in an expandable list, two groups (main tasks, then daily
 * tasks), under a header of star icons built from the "currentLevel" extra. onCreate registers
 * with EventBus, builds the views and an empty adapter, then requests the task list if a user id
 * is stored, otherwise it opens login and finishes. Network results arrive as Event values in
 * onEventMainThread, which reads the shared IMModel from IndexFragment, refills the groups and
 * expands them. Tapping a task routes by its key to another screen; the exchange task first needs
 * a bound WeChat unionid and an auth request whose result events open the exchange page or a
 * warning dialog.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.InformationFragmentAct2;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.integral.H5IntegralExchangeActivity;
import com.peltator.goldenglass.activities.integral.IntegralExchangeFragmentAct;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.my.MyLevelExplainActivity;
import com.peltator.goldenglass.adapter.MyTaskAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.MyTaskBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.model.ActivitiesModel;
import com.peltator.goldenglass.model.TaskInfo;
import com.peltator.goldenglass.model.TaskItem;
import com.peltator.goldenglass.model.TaskModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLeftLayout;
    private TextView tvTitle, btnRight;

    private ExpandableListView exListView;
    /**
     * Outer list holds the groups, main tasks at index 0 and daily tasks at index 1 after a
     * successful load. The adapter is given this same instance, so clearing or adding here
     * followed by notifyDataSetChanged refreshes the list.
     */
    private List<List<TaskItem>> taskList;
    private MyTaskAdapter myTaskAdapter;
    private MyTaskBiz myTaskBiz;
    private TaskModel taskModel;

    private View headerView;//填充头布局
    /**
     * Container in the header that receives the star icons from addStar.
     */
    private LinearLayout indexMyTaskStar;
    /**
     * Created on the first tap of the EXCHANGE task. The auth-failure event handler reads its
     * message, so that event relies on this having been created by that tap.
     */
    private IndexBiz indexBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before getNetData sends its request so the resulting events can reach this
        // instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_task);
        // initViews must run first: initDatas attaches the adapter to exListView and getNetData
        // uses myTaskBiz, both set up there.
        initViews();
        initDatas();
        initEvents();
        // 获取网络任务数据
        getNetData();
    }

    private void initViews() {
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnRight = (TextView) findViewById(R.id.btn_right);
        tvTitle.setText(R.string.index_my_task);
        btnRight.setText(R.string.details);

        exListView = (ExpandableListView) findViewById(R.id.ex_listview);
        // Kept hidden until the first task-list response; both the success and the failure event
        // make it visible.
        exListView.setVisibility(View.GONE);
        // A null indicator removes the default expand arrow from group rows.
        exListView.setGroupIndicator(null);
        // Inflated without a parent and added as a header before initDatas calls setAdapter; older
        // platform versions only accept headers added before the adapter is set.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_my_task_header, null);
        indexMyTaskStar = (LinearLayout) headerView.findViewById(R.id.index_my_task_star);

        // 增加星级显示
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which gives zero stars.
            int currentLevel = bundle.getInt("currentLevel");
            addStar(currentLevel);
        }

        exListView.addHeaderView(headerView);

        myTaskBiz = new MyTaskBiz(this);
    }

    private void initDatas() {
        taskList = new ArrayList<List<TaskItem>>();
        myTaskAdapter = new MyTaskAdapter(this, taskList);
        exListView.setAdapter(myTaskAdapter);
        try {
            // taskList is still empty here, so this loop expands nothing; groups are expanded
            // after NET_TASK_LIST_SUCCESS refills the list.
            for (int i = 0; i < taskList.size(); i++) {
                exListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getNetData() {
        // Only the user id decides whether to request; the token is passed through as read,
        // possibly null.
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);

        if (userId != null && !userId.isEmpty()) {
            // The reply is handled by onEventMainThread as NET_TASK_LIST_SUCCESS or
            // NET_TASK_LIST_FAILURE.
            myTaskBiz.reqGetTaskList(userId, token);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Starts the screen with no extras, so getExtras is null in initViews and the header shows no
     * stars.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyTaskActivity.class);
        context.startActivity(intent);

    }


    private void initEvents() {
        mLeftLayout.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                LogUtils.i("任务" + groupPosition + " - " + childPosition + " - "
                        + taskList.get(groupPosition).get(childPosition).getKey());

                // Keys with no matching case do nothing, but the click is still consumed by the
                // return below.
                switch (taskList.get(groupPosition).get(childPosition).getKey()) {
                    case "FIRST_USE_SEARCH":// 首先使用搜索
                        Intent intentFirstUseSearch = new Intent(MyTaskActivity.this, MainActivity.class);
                        intentFirstUseSearch.putExtra("whichFragment", "searchFragment");
                        startActivity(intentFirstUseSearch);
                        break;
                    case "BIND_WEBCHAT"://绑定微信
                        Intent intentBindWebChat = new Intent(MyTaskActivity.this, EditMessageActivity.class);
                        startActivity(intentBindWebChat);
                        break;
                    // Both completion levels open the same profile editor as the WeChat binding
                    // task.
                    case "COMPLETE_USER_INFO_50"://完善50%个人信息
                    case "COMPLETE_USER_INFO_100"://完善100%个人信息
                        Intent intentCompleteUserInfo = new Intent(MyTaskActivity.this, EditMessageActivity.class);
                        startActivity(intentCompleteUserInfo);
                        break;
                    case "CIRCLE_FIRST_ISSUE"://首发病例帖子
                        // Closes this screen and switches the main activity, held statically in
                        // MyApplication, to fragment index 1.
                        MyTaskActivity.this.finish();
                        MyApplication.mainActivity.changeFragment(1);
                        break;
                    case "COMMIT_CASE_1":
                    case "COMMIT_CASE_3"://提交病例
                        Intent intentCommitCase1 = new Intent(MyTaskActivity.this, MainActivity.class);
                        intentCommitCase1.putExtra("whichFragment", "shareFragment");
                        startActivity(intentCommitCase1);
                        break;
                    case "READ_AND_FAVORITE"://阅读并收藏资讯
                    case "REWARD_INFO_3"://转载资讯
                    case "COMMENT_INFO":// 评论资讯
                    case "READ_AND_COMMENT"://阅读并评论资讯
                    case "SUBSCRIPT_MENU"://定制栏目
                        MyTaskActivity.this.startActivity(new Intent(MyTaskActivity.this, InformationFragmentAct2.class));
                        break;
                    case "EXCHANGE_DAILY":
                        MyTaskActivity.this.startActivity(new Intent(MyTaskActivity.this, IntegralExchangeFragmentAct.class));
                        break;
                    case "RECOMMEND_ACTIVITY":// 转载活动
                        // Opens the first activity whose infoId contains "activity". The inner
                        // break leaves only the for loop; if nothing matches, the tap has no
                        // effect.
                        List<ActivitiesModel> activitiesList = IndexFragment.getIMModel().getActivitiesList();
                        for (ActivitiesModel activitiesModel : activitiesList) {
                            if (activitiesModel.getInfoId().contains("activity")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", activitiesModel.getUrl());
                                bundle.putString("infoId", activitiesModel.getInfoId());
                                NewActivityActivity.actionStart(false, MyTaskActivity.this, bundle);
                                break;
                            }
                        }

                        break;
                    case "EXCHANGE"://积分兑换
                        // Reads the stored user id again at tap time; without one the login screen
                        // opens instead.
                        String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
                        if (userId != null && !userId.isEmpty()) {
                            String strUser = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userinfo", "");
                            UserInfoModel userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
                            // The stored userinfo JSON must parse and carry a non-empty WeChat
                            // unionid; otherwise the dialog offers to go and bind it.
                            if (userInfo == null || userInfo.getWebchat() == null || userInfo.getWebchat().getUnionid() == null || "".equals(userInfo.getWebchat().getUnionid())) {
                                showWarnDialog("您还未绑定微信，请先去绑定!");
                            } else {
                                if (indexBiz == null) {
                                    indexBiz = new IndexBiz(MyTaskActivity.this);
                                }
                                // Passes the event pair specific to this screen so the auth result
                                // is told apart from other callers of reqGetAuth.
                                indexBiz.reqGetAuth(userInfo.getWebchat().getUnionid(), Event.NET_CHECK_AUTH_SUCCESS_MY_INTEGRAL, Event.NET_CHECK_AUTH_FAILURE_MY_INTEGRAL);
                            }
                        } else {
                            LoginActivity.actionStart(MyTaskActivity.this);
                        }
                }

                // Returning true marks every child click as handled.
                return true;
            }
        });
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so the views can be updated directly
     * here.
     */
    public void onEventMainThread(Event e) {
        switch (e) {
            case NET_TASK_LIST_SUCCESS:
                exListView.setVisibility(View.VISIBLE);
                // 任务列表
                IMModel imModel = IndexFragment.getIMModel();
                TaskInfo taskInfo = imModel.getTaskInfo();

                // Clearing first keeps repeated success events from appending duplicate groups; if
                // taskInfo is null the list stays empty and only the header shows.
                taskList.clear();
                if (taskInfo != null) {
                    // Group order here defines the group positions that NET_TASK_NEW_SUCCESS uses:
                    // main is 0, daily is 1.
                    taskList.add(taskInfo.getMain());
                    taskList.add(taskInfo.getDaily());
                }

                myTaskAdapter.notifyDataSetChanged();
                // Each loaded group is expanded so its tasks are visible without a tap; exceptions
                // are caught and printed.
                try {
                    for (int i = 0; i < taskList.size(); i++) {
                        exListView.expandGroup(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case NET_TASK_LIST_FAILURE:
                // On failure the list is still shown, with just the header and no groups.
                exListView.setVisibility(View.VISIBLE);
                break;
            case NET_TASK_NEW_SUCCESS:
                IMModel model = IndexFragment.getIMModel();
                TaskItem taskItem = model.getTaskItem();
                if (taskItem != null) {
                    // Replaces one task in place. Its group and child positions must point at
                    // existing entries, or List.get and set throw IndexOutOfBoundsException.
                    taskList.get(taskItem.getGroupPosition()).set(taskItem.getChildPosition(), taskItem);//替换一个元素
                    myTaskAdapter.notifyDataSetChanged();
                }
                break;

            case NET_CHECK_AUTH_SUCCESS_MY_INTEGRAL:
                startActivity(new Intent(this, H5IntegralExchangeActivity.class));
                break;
            case NET_CHECK_AUTH_FAILURE_MY_INTEGRAL:
                // Reuses the bind dialog, now showing the auth failure message from indexBiz.
                showWarnDialog(indexBiz.message);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_right:
                Intent intent = new Intent();
                intent.setClass(this, MyLevelExplainActivity.class);
                startActivity(intent);

                break;
        }
    }

    private void addStar(int num) {
        // Clearing first means a repeated call replaces the stars rather than adding to them.
        indexMyTaskStar.removeAllViews();
        // One LayoutParams object is shared by every star, with 2dp margins on the left, top and
        // bottom.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginLeft = DensityUtil.dip2px(this, 2);
        int marginTop = DensityUtil.dip2px(this, 2);
        int marginBottom = DensityUtil.dip2px(this, 2);
        layoutParams.setMargins(marginLeft, marginTop, 0, marginBottom);
        // Every 5 levels make one yellow star and the remainder adds plain stars, e.g. num = 12
        // gives 12/5 = 2 yellow and 12%5 = 2 plain, four icons in all. Negative values give a zero
        // or negative count in each loop, so no stars are added.
        int high = num / 5;
        int lower = num % 5;

        for (int i = 0; i < high; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_star_yellow);
            imageView.setLayoutParams(layoutParams);
            indexMyTaskStar.addView(imageView);
        }

        for (int i = 0; i < lower; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_star);
            imageView.setLayoutParams(layoutParams);
            indexMyTaskStar.addView(imageView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a destroyed activity gets no
        // further events.
        EventBus.getDefault().unregister(this);
    }

    private void showWarnDialog(String message) {
        final MyDialogUtils dialog = new MyDialogUtils(this);
        // The confirm listener opens the profile editor, then closes the dialog; the cancel
        // listener only closes it.
        dialog.showCheckDialog(4, R.string.dialog_tip, message, null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MyTaskActivity.this, EditMessageActivity.class);
                        MyTaskActivity.this.startActivity(intent);

                        dialog.dismissDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                }, null, false, -1, R.drawable.icon_full);
        // The button labels are set after showCheckDialog, on the dialog object that is already
        // showing.
        dialog.setCancelText("放弃");
        dialog.setConfirmText("立即去绑定");
    }
}
