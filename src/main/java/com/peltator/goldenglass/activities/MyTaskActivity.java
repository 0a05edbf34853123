/*
 * Shows the signed-in user's tasks in an expandable list, with a header that shows the user's
 * level as stars. onCreate registers with EventBus, builds the views and an empty adapter, wires
 * the click handlers and then asks MyTaskBiz for the task list, or opens the login screen when no
 * user id is stored. onEventMainThread handles the resulting Event values: it reads the task data
 * from the model held by IndexFragment, refills the shared taskList and expands every group.
 * Tapping a task sends the user to the screen where that task can be done.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.MyTaskAdapter;
import com.peltator.goldenglass.biz.MyTaskBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.model.ActivitiesModel;
import com.peltator.goldenglass.model.TaskInfo;
import com.peltator.goldenglass.model.TaskItem;
import com.peltator.goldenglass.model.TaskModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务
 */
public class MyTaskActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLeftLayout;
    private TextView tvTitle;
    private TextView btnRight;
    private View headerView;
    private ExpandableListView exListView;
    /**
     * Outer list holds the groups; after a successful load index 0 is the main tasks and index 1
     * the daily tasks. This one instance is handed to MyTaskAdapter and is only cleared and
     * refilled in place, never replaced.
     */
    private List<List<TaskItem>> taskList;
    private TaskModel taskModel;
    private MyTaskAdapter myTaskAdapter;
    private LinearLayout indexMyTaskStar;
    private MyTaskBiz myTaskBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the request in getNetData so the result event can be received;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_task);
        // initViews must run first because initDatas and initEvents use exListView, and getNetData
        // uses the myTaskBiz created there.
        initViews();
        initDatas();
        initEvents();
        getNetData();
    }

    private void initViews() {
        mLeftLayout = (LinearLayout) this.findViewById(R.id.btn_back);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        btnRight = (TextView) this.findViewById(R.id.btn_right);

        tvTitle.setText(R.string.index_my_task);
        btnRight.setText(R.string.details);

        exListView = (ExpandableListView) findViewById(R.id.ex_listview);
        //初始隐藏列表，网络返回后再显示
        exListView.setVisibility(View.GONE);
        exListView.setGroupIndicator(null);//去掉箭头

        //添加表头
        headerView = LayoutInflater.from(this).inflate(R.layout.view_my_task_header, null);
        indexMyTaskStar = (LinearLayout) headerView.findViewById(R.id.index_my_task_star);
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // missing "currentLevel" key reads as 0 and shows no stars.
        int currentLevel = getIntent().getExtras().getInt("currentLevel");
        addStar(currentLevel);
        // The header is added here, before initDatas calls setAdapter, which older platform
        // versions require for list headers.
        exListView.addHeaderView(headerView);
        myTaskBiz = new MyTaskBiz(this);
    }

    private void initDatas() {
        taskList = new ArrayList<>();
        // taskList is still empty at this point, so the expand loop below does nothing; groups are
        // expanded again once data arrives.
        myTaskAdapter = new MyTaskAdapter(this, taskList);
        exListView.setAdapter(myTaskAdapter);
        try {
            for (int i = 0; i < taskList.size(); i++) {
                exListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getNetData() {
        // An empty default marks a user who is not signed in; the token defaults to null and is
        // passed on unchanged.
        String userid = SPUtil.getSharedSettingMode(MyTaskActivity.this, "userid", "");
        String accessToken = SPUtil.getSharedSettingMode(MyTaskActivity.this, "X-Glaze-Access-Token", null);
        //User ID不存在，跳转登录
        if (userid == null || userid.isEmpty()) {
            // finish() drops this screen from the back stack, and the return skips the request.
            Intent intent = new Intent(MyTaskActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The outcome arrives later as an Event in onEventMainThread.
        myTaskBiz.reqGetTaskList(userid, accessToken);
    }

    private void initEvents() {
        mLeftLayout.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LogUtils.i("任务" + groupPosition + " - " + childPosition + " - " + taskList.get(groupPosition).get(childPosition).getKey());
                // The item's key picks the destination; for example "COMMIT_CASE_3" opens
                // MainActivity with whichFragment set to "shareFragment". Keys with no case open
                // nothing.
                String hashKey = taskList.get(groupPosition).get(childPosition).getKey();
                switch (hashKey) {
                    case "COMMIT_CASE_1":
                    case "COMMIT_CASE_3":
                        //提交病例
                        Intent intentCommitCase1 = new Intent(MyTaskActivity.this, MainActivity.class);
                        intentCommitCase1.putExtra("whichFragment", "shareFragment");
                        startActivity(intentCommitCase1);
                        break;
                    case "READ_AND_FAVORITE":
                    case "COMMENT_INFO":
                    case "SUBSCRIPT_MENU":
                    case "REWARD_INFO_3":
                        //资讯阅读、收藏、评论、订阅
                        Intent information = new Intent(MyTaskActivity.this, MainActivity.class);
                        information.putExtra("whichFragment", "informationFragment");
                        startActivity(information);
                        break;
                    case "BIND_WEBCHAT":
                    case "COMPLETE_USER_INFO_50":
                    case "COMPLETE_USER_INFO_100":
                        //绑定微信、完善个人信息
                        Intent intentCompleteUserInfo = new Intent(MyTaskActivity.this, EditMessageActivity.class);
                        startActivity(intentCompleteUserInfo);
                        break;
                    case "RECOMMEND_ACTIVITY":
                        //推荐活动
                        Intent mInformation = new Intent(MyTaskActivity.this, InformationDetailActivity.class);
                        // Uses the first activity whose infoId contains "activity". The inner
                        // break leaves only the for loop and the outer break leaves the switch; if
                        // nothing matches, no screen opens.
                        List<ActivitiesModel> activitiesList = IndexFragment.getIMModel().getActivitiesList();
                        for (ActivitiesModel activitiesModel : activitiesList
                                ) {
                            if (activitiesModel.getInfoId().contains("activity")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", activitiesModel.getUrl());
                                bundle.putString("infoId", activitiesModel.getInfoId());
                                mInformation.putExtras(bundle);
                                startActivity(mInformation);
                                break;
                            }
                        }
                        break;
                    case "EXCHANGE":
                    case "EXCHANGE_DAILY":
                        //兑换
                        Intent intentExchange = new Intent(MyTaskActivity.this, MainActivity.class);
                        intentExchange.putExtra("whichFragment", "integralExchangeFragment");
                        MyTaskActivity.this.startActivity(intentExchange);
                        break;
                }
                // Returning true marks every child click as handled, including keys that matched
                // no case.
                return true;
            }
        });
    }

    /**
     * 任务请求结果返回
     *
     * @param event
     */
    public void onEventMainThread(Event event) {
        // The data comes from IndexFragment's shared IMModel, not from the event itself.
        switch (event) {
            case NET_TASK_LIST_SUCCESS:
                exListView.setVisibility(View.VISIBLE);
                IMModel imModel = IndexFragment.getIMModel();
                TaskInfo taskInfo = imModel.getTaskInfo();
                // Clearing and re-adding keeps the adapter's instance. If taskInfo is null the
                // list stays empty, so only the header shows.
                taskList.clear();
                if (taskInfo != null) {
                    taskList.add(taskInfo.getMain());
                    taskList.add(taskInfo.getDaily());
                }
                myTaskAdapter.notifyDataSetChanged();
                try {
                    for (int i = 0; i < taskList.size(); i++) {
                        // Expands each group so all tasks are visible; with both groups loaded
                        // this expands 0 and 1.
                        exListView.expandGroup(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case NET_TASK_LIST_FAILURE:
                // On failure the list is still shown, so the header and any earlier data stay
                // visible.
                exListView.setVisibility(View.VISIBLE);
                break;
            case NET_TASK_NEW_SUCCESS:
                IMModel imModel1 = IndexFragment.getIMModel();
                TaskItem taskItem = imModel1.getTaskItem();
                if (taskItem != null) {
                    // Replaces the item at its stored position; for example group 1, child 2
                    // replaces the third daily task. Both positions must lie within the current
                    // lists.
                    taskList.get(taskItem.getGroupPosition()).set(taskItem.getChildPosition(), taskItem);
                    myTaskAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * 在表头添加等级星显示框
     * 每5级显示一颗黄色星星，余下的每级显示一颗普通星
     *
     * @param num
     */
    private void addStar(int num) {
        // Clearing first keeps repeated calls from stacking stars.
        indexMyTaskStar.removeAllViews();
        // One LayoutParams object, with 2dp left, top and bottom margins and no right margin, is
        // used for every star.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int lifttMargin = DensityUtil.dip2px(this, 2);
        int topMargin = DensityUtil.dip2px(this, 2);
        int bottomMargin = DensityUtil.dip2px(this, 2);
        layoutParams.setMargins(lifttMargin, topMargin, 0, bottomMargin);

        // A level of 12 gives 12 / 5 = 2 yellow stars and 12 % 5 = 2 plain stars, four views in
        // all; a level of 0 adds none.
        int fiveStar = (num / 5);
        int oneStar = num % 5;
        for (int i = 0; i < fiveStar; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_star_yellow);
            imageView.setLayoutParams(layoutParams);
            indexMyTaskStar.addView(imageView);
        }
        for (int i = 0; i < oneStar; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_star);
            imageView.setLayoutParams(layoutParams);
            indexMyTaskStar.addView(imageView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so events stop reaching this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
