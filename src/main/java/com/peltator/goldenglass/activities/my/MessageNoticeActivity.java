/*
 * Shows the signed-in user's system notices in a list that loads more when pulled up, and lets
 * each row be marked read, deleted or opened. It also shows a badge with the community unread
 * count. onCreate registers with EventBus, builds the views, wires the listeners and sends the
 * first requests through MessageNoticeBiz, ShareBiz and MessageBiz. Their results come back as
 * Event values in onEventMainThread, which updates messageNoticeData and the adapter built over
 * it. Taps and swipe actions store the row index in adapterPosition, or the row object in
 * pendingDeleteModel, before sending a request, and the matching success event reads that state
 * back later.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.CommunityMessageActivity;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.activities.gene.GeneOrderDetailActivity;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.activities.information.InformationCommentActivity;
import com.peltator.goldenglass.activities.integral.IntegralOrderFailureActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralDetailActivity;
import com.peltator.goldenglass.activities.literature.LiteratureOrderDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitApplyActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitRecordDetailActivity;
import com.peltator.goldenglass.activities.share.AllCaseListActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistDetailActivity;
import com.peltator.goldenglass.adapter.MessageNoticeAdapter;
import com.peltator.goldenglass.biz.MessageNoticeBiz;
import com.peltator.goldenglass.biz.ShareBiz;
import com.peltator.goldenglass.biz.community.MessageBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.ShareFragment;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.MessageNoticeModel;
import com.peltator.goldenglass.model.ShareCaseSnapshotModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.community.UnReadMessageCountModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.SwipeMenuListView.PullToRefreshSwipeListView;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenu;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuCreator;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuItem;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    private PullToRefreshSwipeListView mListView;
    private LinearLayout mBack;
    private TextView mTitle;

    /**
     * Page size sent with every notice list request.
     */
    private int limit = 10;
    /**
     * Used only by the first request in initData and never assigned, so that request asks for
     * offset 0. Later pages take their offset from the adapter count instead.
     */
    private int offset;

    private MessageNoticeBiz messageNoticeBiz;
    /**
     * The same list instance is handed to noticeAdapter. Pages are appended to it and deleted
     * notices removed from it, and each change is followed by notifyDataSetChanged.
     */
    private List<MessageNoticeModel> messageNoticeData = new ArrayList<>();
    private SwipeMenuListView refreshableView;
    private MessageNoticeAdapter noticeAdapter;
    private View adapterView;
    /**
     * Data index of the last tapped or swiped row. NET_NOTICE_READ_SUCCESS reads it to find the
     * notice to flip to read.
     */
    private int adapterPosition;
    private View noData;
    private MessageBiz messageBiz;
    private TextView tvMsgCount;
    private SwipeMenu menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request is sent, so no result event can arrive unheard. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message_notice);

        // The order matters: initEvent uses refreshableView, and initData uses messageNoticeBiz,
        // and both are created in initView.
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mListView = (PullToRefreshSwipeListView) findViewById(R.id.message_notice_listView);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (LinearLayout) findViewById(R.id.btn_back);
        mTitle.setText("系统通知");
        noData = findViewById(R.id.no_data);
        tvMsgCount = (TextView) findViewById(R.id.tv_msg_count);

        //设置上拉加载更多
        mListView.setOnRefreshListener(mRefreshListener1);
        // Only pulling from the end triggers loading, so the list only grows by appending pages
        // and onPullDownToRefresh stays empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        refreshableView = mListView.getRefreshableView();

        // The adapter reads messageNoticeData directly, so later edits to that list show after
        // notifyDataSetChanged.
        noticeAdapter = new MessageNoticeAdapter(this, messageNoticeData);
        refreshableView.setAdapter(noticeAdapter);

        messageNoticeBiz = new MessageNoticeBiz(this);

        // Must run after refreshableView is set above, because the menu creator is installed on
        // it.
        setDeleteView();

    }

    private void setDeleteView() {
        // Every row gets the same two-item menu. Items are added in order, so the read item is
        // index 0 and the delete item is index 1, which is what onMenuItemClick switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItemRead = new SwipeMenuItem(
                        getApplicationContext());
                openItemRead.setBackground(new ColorDrawable(getResources().getColor(R.color.common_bg)));
                // set item width
                openItemRead.setWidth(DensityUtil.dip2px(getApplicationContext(), 102));
                // set item title
                openItemRead.setTitle("标记为已读");
                // set item title fontsize
                openItemRead.setTitleSize(15);
                // set item title font color
                openItemRead.setTitleColor(getResources().getColor(R.color.common_num_left_font));

                // add to menu
                menu.addMenuItem(openItemRead);

                // create "delete" item
                SwipeMenuItem openItemDelete = new SwipeMenuItem(
                        getApplicationContext());
                openItemDelete.setBackground(new ColorDrawable(Color.RED));
                // set item width
                openItemDelete.setWidth(DensityUtil.dip2px(getApplicationContext(), 47));
                openItemDelete.setTitle("删除");
                openItemDelete.setTitleSize(15);
                openItemDelete.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItemDelete);
            }
        };
        // set creator
        refreshableView.setMenuCreator(creator);

    }

    /**
     * 事件操作
     */
    private void initEvent() {
        mBack.setOnClickListener(this);
        refreshableView.setOnItemClickListener(this);
        refreshableView.setOnMenuItemClickListener(this);
        // Opens the community messages screen and hands it whatever unread count model MessageBiz
        // holds at tap time.
        findViewById(R.id.rl_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageNoticeActivity.this, CommunityMessageActivity.class);
                intent.putExtra("unReadCountModel", messageBiz.unReadMessageCountModel);
                startActivity(intent);
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> mRefreshListener1 = new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            // The current date and time is shown as the pull indicator's last updated label.
            String label = DateUtils.formatDateTime(MessageNoticeActivity.this,
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // 显示最后更新的时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // With no stored user id, the login screen opens and no page is requested.
            String userId = SPUtil.getSharedSettingMode(MessageNoticeActivity.this, "userid", "");
            if (userId != null && !userId.isEmpty()) {
                // The next page starts where the adapter count ends: with 10 rows shown, the
                // request asks for offset 10 and limit 10.
                int offset = noticeAdapter.getCount();
                messageNoticeBiz.requestNoticeListGet(userId, offset, limit);
            } else {
                startActivity(new Intent(MessageNoticeActivity.this, LoginActivity.class));
            }

            // 上拉加载更多的任务
            new GetDataTask().execute();
        }
    };

    /**
     * 数据显示
     */
    private void initData() {
        // Used only for the login redirect.
        Intent intent = new Intent();
        ShareBiz shareBiz = new ShareBiz(this);
        messageBiz = new MessageBiz(this);
        // Without a network, neither the notice list nor the snapshot is requested, but the unread
        // count request below is still sent.
        if (UIUtils.hasNetWork(this)) {
            // 在有网的情况下
            String userId = SPUtil.getSharedSettingMode(this, "userid", "");
            String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", "");
            if (userId != null && !userId.isEmpty()) {
                messageNoticeBiz.requestNoticeListGet(userId, offset, limit);
                RequestParams params = new RequestParams();
                params.put("userId", userId);
                // The snapshot fetched here becomes shareCaseSnapshotModel, which notice types 3
                // and 4 need before they can open anything.
                String reqGetShareFragmentSnapshotUrl = ConfigUtil.NET_ROOT_URL + "/share_case/snapshot";
                shareBiz.reqGetShareCaseSnapshot(reqGetShareFragmentSnapshotUrl, params, token);
            } else {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }
        // Sent on every start, whatever the network or login state.
        messageBiz.reqGetUnReadMessageCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 设置条目点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of data indices, so row position 1 maps to
        // messageNoticeData index 0. The same shifted index is stored for the read-success
        // handler.
        adapterPosition = position - 1;

        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        MessageNoticeModel messageNoticeModel = messageNoticeData.get(position - 1);
        ArrayList<Integer> list = new ArrayList<>();
        int readState = messageNoticeModel.getReadState();
        // A readState of 1 means already read and sends nothing. A readState of 0 sends a one-id
        // read request. Navigation below happens either way, without waiting for that request.
        if (readState == 1) {

        } else if (readState == 0) {
            int noticeId = messageNoticeModel.getId();
            list.add(noticeId);

            // 标记已读
            messageNoticeBiz.reqPutNoticeRead(userId, list);
        }

        // 条目跳转
        turnViewForType(messageNoticeModel);
    }

    private void turnViewForType(MessageNoticeModel messageNoticeModel) {
        // If the model is null, type stays -1, which matches no case, so nothing opens.
        int type = -1;

        if (messageNoticeModel != null) {
            type = messageNoticeModel.getNotificationType();
        }

        // Types with no case, such as 56 to 59, open nothing.
        switch (type) {
            case 1:
                // 会员介绍页
                String url = "https://api.portal.example/common/member_introduction.html";
                CommonH5PageActivity.actionStart(this, "金琉璃会员介绍", url);
                break;
            case 2:
                // Reads the cached user info JSON. A screen opens only when the JSON parses and
                // carries a non-empty authIdea, which is passed on.
                String userStr = SPUtil.getSharedSettingMode(MessageNoticeActivity.this, "userinfo", "");
                UserInfoModel userInfo = JSONObject.parseObject(userStr, UserInfoModel.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAuthIdea())) {
                    Intent intent = new Intent();
                    intent.putExtra("authIdea", userInfo.getAuthIdea());
                    intent.setClass(this, IntegralOrderFailureActivity.class);
                    startActivity(intent);
                }
                break;
            case 3:
                // Types 3 and 4 need the snapshot set by NET_SHARE_CASE_SNAPSHOT_SUCCESS. Until it
                // arrives, these taps do nothing.
                if (shareCaseSnapshotModel == null) break;
                Intent intent = new Intent();
                intent.setClass(this, AllCaseListActivity.class);
                intent.putExtra("count", shareCaseSnapshotModel.getHosptionCount());
                intent.putExtra("messageNotice", "4");
                intent.putExtra("case_type", 5);
                startActivity(intent);

                break;
            case 4:
                if (shareCaseSnapshotModel == null) break;
                intent = new Intent();
                intent.setClass(this, AllCaseListActivity.class);
                intent.putExtra("case_type", 4);
                intent.putExtra("count", shareCaseSnapshotModel.getCompletedCount());
                startActivity(intent);
                break;

            case 5:
                // Types 5 and 6 build a minimal CaseListItem: the case number is the business key,
                // the score is 0 and the status is 3. They differ only in case_type, 7 versus 3.
                intent = new Intent();
                CaseListItem caseItem = new CaseListItem();
                caseItem.setCaseNo(messageNoticeModel.getBusinessKey());
                caseItem.setScore(0);
                caseItem.setStatus(3);
                intent.setClass(getApplicationContext(), CaseDetailActivity.class);
                intent.putExtra("case_item", caseItem);
                intent.putExtra("case_type", 7);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent();
                caseItem = new CaseListItem();
                caseItem.setCaseNo(messageNoticeModel.getBusinessKey());
                caseItem.setScore(0);
                caseItem.setStatus(3);
                intent.setClass(getApplicationContext(), CaseDetailActivity.class);
                intent.putExtra("case_item", caseItem);
                intent.putExtra("case_type", 3);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent();
                intent.putExtra("reportNo", messageNoticeModel.getBusinessKey());
                intent.setClass(this, ReportCheckActivity.class);
                startActivity(intent);
                break;
            case 8:
                // Types 8 and 10 open the same gene order detail screen, keyed by the business
                // key.
                Intent intent1 = new Intent(getApplicationContext(), GeneOrderDetailActivity.class);
                intent1.putExtra("no", messageNoticeModel.getBusinessKey());
                startActivity(intent1);
                break;
            case 9:
                intent = new Intent();
                intent.setClass(this, MyShoppingActivity.class);
                startActivity(intent);
                break;
            case 10:
                intent1 = new Intent(getApplicationContext(), GeneOrderDetailActivity.class);
                intent1.putExtra("no", messageNoticeModel.getBusinessKey());
                startActivity(intent1);
                break;
            case 11:
                intent = new Intent();
                intent.putExtra("serviceId", messageNoticeModel.getBusinessKey());
                intent.setClass(this, TranslateServiceDetailActivity.class);
                startActivity(intent);
                break;
            // Consultation types are grouped by the boolean first argument and the final 1 or 2.
            // Types 34, 37 and 39 give false and 2. Types 35, 36, 38, 40 and 41 give false and 1.
            // Types 44 and 45 give true and 1. Types 46 and 47 give true and 2.
            case 34:
            case 37:
            case 39:
                ConsultationDetailActivity.actionStart(false, this, messageNoticeModel.getBusinessKey(), 2);
                break;
            case 35:
            case 36:
            case 38:
            case 40:
            case 41:
                ConsultationDetailActivity.actionStart(false, this, messageNoticeModel.getBusinessKey(), 1);
                break;
            case 42:
            case 43:
                // Opens the specialist detail for the current user id, not for the business key.
                SpecialistDetailActivity.actionStart(this, SPUtil.getSharedSettingMode(this, "userid", ""), false);
                break;
            case 44:
            case 45:
                ConsultationDetailActivity.actionStart(true, this, messageNoticeModel.getBusinessKey(), 1);
                break;
            case 46:
            case 47:
                ConsultationDetailActivity.actionStart(true, this, messageNoticeModel.getBusinessKey(), 2);
                break;
            case 48:
                // 我的积分
                MyIntegralActivity.actionStart(this);
                break;
            case 50:
            case 55:
                // 积分明细
                MyIntegralDetailActivity.actionStart(this);
                break;
            case 49:
            case 51:
                intent = new Intent(this, InformationCommentActivity.class);
                intent.putExtra("infoId", messageNoticeModel.getBusinessKey());
                startActivity(intent);
                break;
            case 52:
                // 跳转至招募申请页
                String[] split = messageNoticeModel.getBusinessKey().split(",");
                RecruitApplyActivity.actionStart(this, split[0], split[1], split[2]);
                break;
            case 53:
                RecruitPorjectDetailActivity.actionStart(this, messageNoticeModel.getBusinessKey().split(",")[0]);
                break;
            case 54:
                // 跳转至招募记录页
                RecruitRecordDetailActivity.actionStart(this, messageNoticeModel.getBusinessKey());
                break;
            case 60:
            case 61:
            case 62:
            case 63:
                LiteratureOrderDetailActivity.actionStart(this, messageNoticeModel.getBusinessKey(), false);
                break;
        }

    }

    /**
     * Stays null until the snapshot success event arrives.
     */
    private ShareCaseSnapshotModel shareCaseSnapshotModel;
    /**
     * The notice sent for deletion, held until the server confirms the delete.
     */
    private MessageNoticeModel pendingDeleteModel;

    /**
     * 左滑删除
     * position 列表位置
     * menu     菜单item 数据
     * index    滑动位置
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Swipe menu positions are used directly as data indices, with no shift of one as in
        // onItemClick.
        adapterPosition = position;
        menuItem = menu;
        String userId = SPUtil.getSharedSettingMode(this, "userid", "");
        MessageNoticeModel messageNoticeModel = messageNoticeData.get(position);
        // The index follows the order in which setDeleteView added the menu items.
        switch (index) {
            case 0:
                //标记已读
                ArrayList<Integer> list = new ArrayList<>();
                int readState = messageNoticeModel.getReadState();
                if (readState == 1) {

                } else if (readState == 0) {
                    int noticeId = messageNoticeModel.getId();
                    list.add(noticeId);

                    // 标记已读
                    messageNoticeBiz.reqPutNoticeRead(userId, list);
                }
                break;
            case 1:
                //删除
                ArrayList<Integer> deleteList = new ArrayList<>();
                int deleteId = messageNoticeModel.getId();
                deleteList.add(deleteId);
                // Stores the object rather than its index, so the success handler removes exactly
                // this notice even if pages were appended in the meantime.
                pendingDeleteModel = messageNoticeModel;

                // 删除
                messageNoticeBiz.reqNoticeDelete(userId, deleteList);
                break;
        }
    }

    /**
     * 事件分发
     *
     * @param event
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_MESSAGE_NOTICE_LIST_SUCCESS:
                List<MessageNoticeModel> messageNoticeModels = messageNoticeBiz.getMessageNoticeModels();

                // An empty page only shows a toast. For example, 10 rows plus a page of 0 leaves
                // the size at 10, so the no-data view stays hidden.
                if (messageNoticeModels.size() == 0) {
                    UIUtils.showToast("没有更多数据了");
                }
                messageNoticeData.addAll(messageNoticeModels);

                // The no-data view appears only when nothing has been loaded at all, and it is
                // also set as the list's empty view.
                if (messageNoticeData.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    mListView.setEmptyView(noData);
                } else {
                    noData.setVisibility(View.GONE);
                    // 更新适配器
                    noticeAdapter.notifyDataSetChanged();
                }
                break;
            case NET_NOTICE_READ_SUCCESS:
                // Builds a fresh row view for the stored index and hides its dot on that copy. The
                // visible change comes from setting readState to 1 and calling
                // notifyDataSetChanged. A notice already read is left unchanged.
                adapterView = noticeAdapter.getView(adapterPosition, null, null);
                if (adapterView != null) {
                    ImageView point = (ImageView) adapterView.findViewById(R.id.item_message_notice_point);

                    int readState = messageNoticeData.get(adapterPosition).getReadState();
                    if (readState == 0) {
                        messageNoticeData.get(adapterPosition).setReadState(1);
                        noticeAdapter.notifyDataSetChanged();
                    }
                    point.setVisibility(View.GONE);
                }
                break;
            case NET_NOTICE_DELETE_SUCCESS:
                // Removes the row that was sent for deletion once the server confirms the
                // delete.
                messageNoticeData.remove(pendingDeleteModel);
                pendingDeleteModel = null;
                noticeAdapter.notifyDataSetChanged();
                UIUtils.showToast("删除成功");
                break;
            case NET_SHARE_CASE_SNAPSHOT_SUCCESS:
                // 分享页面快照
                IMModel imModel = ShareFragment.getIMModel();
                shareCaseSnapshotModel = imModel.getShareCaseSnapshotModel();
                break;
            case NET_COMMUNITY_MESSAGE_COUNT_UNREAD_SUCCESS:
                UnReadMessageCountModel model = messageBiz.unReadMessageCountModel;
                // The badge is the sum of the four counts. For example, 2 comments, 1 praise and 0
                // of the others shows "3". It is hidden when the model is null or the total is 0.
                int total = model == null ? 0 : model.commentCount + model.praiseCount + model.maryaneCount + model.systemCount;
                if (model == null || total == 0) {
                    tvMsgCount.setVisibility(View.GONE);
                } else {
                    tvMsgCount.setVisibility(View.VISIBLE);
                    tvMsgCount.setText(total + "");
                }
                break;
            case NET_COMMUNITY_MESSAGE_READ_CATEGORY_SUCCESS:
                // After a category is read, the count is fetched again so the badge can update.
                messageBiz.reqGetUnReadMessageCount();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新动画
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Simulates a background job.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // 更新适配器
            noticeAdapter.notifyDataSetChanged();
            // 通知界面刷新界面结束
            mListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
