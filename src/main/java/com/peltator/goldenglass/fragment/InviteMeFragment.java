/*
 * Shows a paged, pull-to-refresh list of consultations the user was invited to, filtered by four
 * status tabs, and acts on consultation results. Requests go out through initData. Their results
 * come back as EventBus events on the main thread, where onEventMainThread reads the payload from
 * fields on the shared mBiz instance. The isDown flag, set before each initData call, tells that
 * handler whether to replace the list or append a page. Order, expert and time values for chat,
 * time changes and order updates come from static fields of MyConsultationActivity.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.specialist.ApplyChangeInviteTimeActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.MyConsultationActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistActivity;
import com.peltator.goldenglass.adapter.InviteMeAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.chat.ui.ChatActivity;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ConsultationFlagModel;
import com.peltator.goldenglass.model.ConsultationModel;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目: goldenglass
 * 功能：邀请我的列表
 */

public class InviteMeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RadioGroup mRgroup;
    private RadioButton firstRbtn, secondRbtn, thirdRbtn, forthRbtn;

    private View mView;
    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private InviteMeAdapter mAdapter;
    private View noDataView;
    private ConsultationBiz mBiz;
    /**
     * True for a first-page load, whether from a tab click, a pull down or a reload after an
     * event; false only for pull-up paging. It must be set before initData, because both the
     * offset and the event handler's replace-or-append choice depend on it.
     */
    private boolean isDown = true;
    private int offset;
    private int limit = 10;  //定义服务端返回数据数量
    private int status = 1; //枚举值：1.待评估，2.待会诊，3.已完成，4.全部
    /**
     * Last flag copied from mBiz.flagModel by the time-change, start and finish handlers.
     */
    private int flag; //0代表订单状态可能已变更，1.代表还未到开始时间，2.代表正在咨询时间内，3.代表已过期

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_invite_me, container, false);
        // The guard avoids registering twice when the view is re-created on the same fragment
        // instance; onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView already triggers a load through its first-tab click, so creating the view sends
        // the status-1 request twice.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mRgroup = (RadioGroup) mView.findViewById(R.id.rgroup);
        firstRbtn = (RadioButton) mView.findViewById(R.id.rbtn_first);
        secondRbtn = (RadioButton) mView.findViewById(R.id.rbtn_second);
        thirdRbtn = (RadioButton) mView.findViewById(R.id.rbtn_third);
        forthRbtn = (RadioButton) mView.findViewById(R.id.rbtn_forth);

        noDataView = mView.findViewById(R.id.common_view_no_data);
        ((TextView) mView.findViewById(R.id.no_data_tv)).setText("暂无数据");
        mView.findViewById(R.id.btn_no_data).setOnClickListener(this);

        forthRbtn.setVisibility(View.VISIBLE);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.invite_me_content);
        mBiz = new ConsultationBiz(getActivity());
        // Starts with no rows; rows arrive only through setData or addData in the event handler.
        mAdapter = new InviteMeAdapter(getActivity(), null);
        refreshableView = mListView.getRefreshableView();
        refreshableView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(mListener);

        firstRbtn.setText("待评估");
        secondRbtn.setText("待会诊");
        thirdRbtn.setText("已完成");
        forthRbtn.setText("全部");

        firstRbtn.setOnClickListener(this);
        secondRbtn.setOnClickListener(this);
        thirdRbtn.setOnClickListener(this);
        forthRbtn.setOnClickListener(this);

        mListView.setOnItemClickListener(this);

        // Selecting the first tab runs onClick, which sets status 1 and requests the first page.
        firstRbtn.performClick();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
            isDown = true;
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 上拉加载更多
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
            isDown = false;
            initData();

        }
    };

    private void initData() {
        if (isDown) {
            offset = 0;
        } else {
            // With 10 rows already shown, a pull-up requests offset 10 and limit 10 under the
            // current status tab.
            offset = mAdapter.getCount();
        }
        mBiz.reqGetInviteList(status, offset, limit);
    }

    @Override
    public void onClick(View v) {
        // Any click, including a tab switch, restarts from the first page, so the new tab's result
        // replaces the old list.
        isDown = true;
        // Without network only a toast is shown; the request below is still sent.
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
        }
        switch (v.getId()) {
            case R.id.btn_no_data:
                //跳转到专家列表
                Intent intent = new Intent(getActivity(), SpecialistActivity.class);
                intent.putExtra("isShowTopGov", true);
                // Request code 1111 is matched in onActivityResult, which reloads the list when
                // the expert list returns.
                startActivityForResult(intent, 1111);
                break;

            case R.id.rbtn_first:
                status = 1;
                initData();
                break;

            case R.id.rbtn_second:
                status = 2;
                initData();
                break;

            case R.id.rbtn_third:
                status = 3;
                initData();
                break;

            case R.id.rbtn_forth:
                status = 4;
                initData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code. isDown is still true from the click that launched the
        // activity, so the first page of the current tab is fetched.
        if (requestCode == 1111) {
            initData();
        }
    }

    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_CONSULTATION_INVITELIST_SUCCESS:
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                // The list is read from the ConsultationBiz field that the request filled, not
                // from the event itself.
                List<ConsultationModel> reserveListModel = mBiz.inviteListModel;
                // On an empty result from a first-page load, the no-data view is shown and the
                // list is cleared. On an empty pull-up, only a toast appears and the loaded rows
                // stay.
                if (reserveListModel == null || reserveListModel.size() == 0) {
                    //没有数据
                    if (isDown) {
                        //代表第一次下拉
                        noDataView.setVisibility(View.VISIBLE);
                        mAdapter.setData(new ArrayList<ConsultationModel>());
                    } else {
                        UIUtils.showToast("暂无数据");
                    }
                } else {
                    // A non-empty first page replaces the rows and hides the no-data view; a later
                    // page is appended.
                    if (isDown) {
                        noDataView.setVisibility(View.GONE);
                        mAdapter.setData(reserveListModel);
                    } else {
                        //代表上拉加载更多了
                        mAdapter.addData(reserveListModel);
                    }
                }
                break;
            // After an order change, evaluation or time update, the current tab is reloaded from
            // the first page.
            case NET_CONSULTATION_ORDERCHANGE_SUCCESS:
            case NET_CONSULTATION_EVALUATION_SUCCESS:
            case NET_CONSULTATION_UPDATE_SUCCESS:  //修改会诊时间成功之后
                isDown = true;
                initData();
                break;
            case NET_CHANGE_TIME_SUCCESS_2:
                ConsultationFlagModel flagModel = mBiz.flagModel;
                if (flagModel != null) {
                    flag = flagModel.flag;
                    int isApply = flagModel.isApply;// 0为未提交过申请,1为提交过申请
                    // Only when no application was submitted (isApply 0) does flag decide the
                    // outcome. Flag 1 opens the time-change screen, flags 0, 2 and 3 give a toast,
                    // and any other value does nothing.
                    if (isApply == 0) {
                        if (flag == 0) {
                            UIUtils.showToast("订单状态已变更，不可更改时间！");
                        } else if (flag == 1) {
                            //未到会诊时间，可以修改
                            ApplyChangeInviteTimeActivity.actionStart(getActivity(), MyConsultationActivity.expertId, MyConsultationActivity.consultationTime, MyConsultationActivity.mOrderId, "2");
                        } else if (flag == 2) {
                            UIUtils.showToast("正在会诊时间内，不可更改时间！");
                        } else if (flag == 3) {
                            UIUtils.showToast("会诊时间已过期，不可再更改时间！");
                        }
                    } else if (isApply == 1) {
                        UIUtils.showToast("已提交过申请");
                    }
                }
                break;
            case NET_CONSULTATION_INVITE_ME_SUCCESS:
                //邀请我开始会诊
                ConsultationFlagModel flagModel2 = mBiz.flagModel;
                if (flagModel2 != null) {
                    flag = flagModel2.flag;
                    if (flag == 0) {
                        UIUtils.showToast("该订单状态非会诊状态");
                    } else if (flag == 1) {
                        UIUtils.showToast("还未到开始会诊时间,请于 " + MyConsultationActivity.consultationTime + " 进行会诊");
                    } else if (flag == 2) {
                        //可以开始会诊
                        skipIM();
                        // After chat opens, an order change with value 5 is posted only when an
                        // order id exists and the stored order status is "5".
                        if (MyConsultationActivity.mOrderId != null && "5".equals(MyConsultationActivity.orderStatus)) {
                            mBiz.reqPostConsultationOrderChange(MyConsultationActivity.mOrderId, 5, false);
                        }
                    } else if (flag == 3) {
                        UIUtils.showToast("会诊时间已过期，不可再进行会诊!");
                    }
                }
                break;
            case NET_INVITE_ME_DONE_SUCCESS:
                //邀请我完成会诊
                ConsultationFlagModel flagModel3 = mBiz.flagModel;
                if (flagModel3 != null) {
                    flag = flagModel3.flag;
                    if (flag == 0) {
                        UIUtils.showToast("该订单状态非会诊状态");
                    } else if (flag == 1) {
                        UIUtils.showToast("还未到开始会诊时间!");
                    } else if (flag == 2 || flag == 3) {
                        final MyDialogUtils dialog = new MyDialogUtils(getActivity());
                        dialog.showCheckDialog(4, R.string.dialog_tip, "完成会诊后将不可在发起会诊，确定已完成？", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming posts an order change with value 6 for the stored
                                // order id and then closes the dialog; cancelling only closes it.
                                mBiz.reqPostConsultationOrderChange(MyConsultationActivity.mOrderId, 6, false);
                                dialog.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismissDialog();
                            }
                        }, null, false, -1, R.drawable.icon_full);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void skipIM() {
        //聊天，跳转到IM
        ChatActivity.actionStart(getActivity(), MyConsultationActivity.doctorId, 1, MyConsultationActivity.mOrderId, MyConsultationActivity.doctorName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; it runs once per fragment instance, not once
        // per view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the pull-to-refresh list are one ahead of the adapter, so row position 1
        // maps to adapter item 0.
        ConsultationModel item = mAdapter.getItem(position - 1);
        ConsultationDetailActivity.actionStart(false, getActivity(), item.id, 2);
    }
}
