/*
 * Lists consultation invitations in a pull-to-refresh list filtered by three tabs, and reacts to
 * the outcomes of consultation actions. Tab clicks, pulls, returns from the specialist screen and
 * several success events all go through initData, which asks ConsultationBiz for a page chosen by
 * status, offset and limit. The page arrives later as an EventBus event and is read from the biz
 * object. The isDown flag, set before each request, decides whether that page replaces or extends
 * the adapter's data. Other events read the shared ConsultationBiz.flagModel and the static order
 * fields of MyConsultationActivity to open chat, confirm completion or apply for a time change.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.specialist.ApplyChangeInviteTimeActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationCommentActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.MyConsultationActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistActivity;
import com.peltator.goldenglass.adapter.MyInviteAdapter;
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

public class MyInviteFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * True when the next list response should replace the adapter data, false when it should be
	 * appended; it must be set before initData runs.
	 */
	private boolean isDown = true;
	private MyInviteAdapter mAdapter;
	private View mView;
	private RadioButton firstRbtn;
	private RadioButton secondRbtn;
	private RadioButton thirdRbtn;
	private PullToRefreshListView mListView;
	private View noDataView;
	private ConsultationBiz mBiz;
	/**
	 * Index of the first item to request, recomputed by initData on every request.
	 */
	private int offset;
	/**
	 * Page size sent with every list request.
	 */
	private int limit = 10;
	private ListView refreshableView;
	/**
	 * Tab filter sent to the server: 1, 2 or 3 for the first, second and third tab.
	 */
	private int status = 1;
	private ConsultationModel consultationModel;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my_invite, container, false);
		// Paired with unregister in onDestroyView.
		EventBus.getDefault().register(this);
		initView();
		initData();
		return mView;
	}

	private void initView() {
		firstRbtn = (RadioButton) mView.findViewById(R.id.rbtn_first);
		secondRbtn = (RadioButton) mView.findViewById(R.id.rbtn_second);
		thirdRbtn = (RadioButton) mView.findViewById(R.id.rbtn_third);
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.my_invite_content);
		noDataView = mView.findViewById(R.id.common_view_no_data);
		TextView noDataTv = (TextView) mView.findViewById(R.id.no_data_tv);
		noDataTv.setText("暂无数据");
		mView.findViewById(R.id.btn_no_data).setOnClickListener(this);

		mBiz = new ConsultationBiz(getActivity());
		// Starts with no data; the first response fills it through setData.
		mAdapter = new MyInviteAdapter(getActivity(), null);
		refreshableView = mListView.getRefreshableView();
		refreshableView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(mListener);

		firstRbtn.setText("未完成");
		secondRbtn.setText("已完成");
		thirdRbtn.setText("全部");

		firstRbtn.setOnClickListener(this);
		secondRbtn.setOnClickListener(this);
		thirdRbtn.setOnClickListener(this);

		mListView.setOnItemClickListener(this);

		// 模拟点击执行初始化第一次数据
		firstRbtn.performClick();
	}

	/**
	 * Pull-down reloads the first page and pull-up appends the next one. Each sets isDown before
	 * calling initData.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					UIUtils.getLabel(getActivity()));
			isDown = true;
			initData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					UIUtils.getLabel(getActivity()));
			isDown = false;
			initData();
		}
	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A refresh always starts at offset 0. A load-more starts after the items already shown:
		// with 20 items loaded, offset becomes 20 and items 20 to 29 are requested. If the adapter
		// has no data yet, offset keeps its previous value.
		if (isDown) {
			offset = 0;
		} else {
			if (mAdapter.getData() != null) {
				offset = mAdapter.getData().size();
			}
		}

		// Asynchronous: the result is delivered as NET_CONSULTATION_RESERVELIST_SUCCESS to
		// onEventMainThread and read from mBiz.reserveListModel.
		mBiz.reqGetReserveList(status, offset, limit);

	}

	@Override
	public void onClick(View v) {
		// Every click here reloads from the first page, including the return from the empty-page
		// button's screen.
		isDown = true;
		// Only warns when there is no network; the request below is still sent.
		if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
			UIUtils.showNoNetWorkToast(MyApplication.getContext());
		}
		switch (v.getId()) {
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
		// 空页面
		case R.id.btn_no_data:
			Intent intent = new Intent(getActivity(), SpecialistActivity.class);
			intent.putExtra("isShowTopGov", true);
			startActivityForResult(intent, 1111);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the screen started with 1111 reloads the list, whatever its resultCode.
		if (requestCode == 1111) {
			initData();
		}
	}

	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_CONSULTATION_RESERVELIST_SUCCESS:
			// Ends the pull animation if a pull started this load; tab clicks do not start one.
			if (mListView.isRefreshing()) {
				mListView.onRefreshComplete();
			}
			// 获取数据
			List<ConsultationModel> reserveListModel = mBiz.reserveListModel;
			if (reserveListModel == null || reserveListModel.size() == 0) {
				// An empty first page clears the list and shows the empty view, while an empty
				// next page only shows a toast and keeps the loaded items.
				if (isDown) {
					noDataView.setVisibility(View.VISIBLE);
					mAdapter.setData(new ArrayList<ConsultationModel>());
				} else {
					UIUtils.showToast("暂无数据");
				}

			} else {
				if (isDown) {
					noDataView.setVisibility(View.GONE);
					mAdapter.setData(reserveListModel);
				} else {
					mAdapter.addData(reserveListModel);
				}

			}
			break;
		case NET_CONSULTATION_ORDERCHANGE_SUCCESS:
			// After starting the comment screen, control falls through into the cases below, so
			// the list is also reloaded from the first page.
			ConsultationCommentActivity
					.actionStart(getActivity(),
							MyConsultationActivity.mOrderId, 1);
		case NET_CONSULTATION_EVALUATION_SUCCESS:
		case NET_CONSULTATION_COMMENT_SUCCESS:
		case NET_CONSULTATION_DELETE_SUCCESS:
		case NET_CONSULTATION_SUBMIT_SUCCESS:
		case NET_CONSULTATION_DRAFT_SUCCESS:
		case NET_CONSULTATION_CHANGETIME_SUCCESS:
		case NET_SERVICE_APPLY_SUCCESS:
			isDown = true;
			initData();
			break;
		case NET_CONSULTATION_MY_INVITE_SUCCESS:
			// Filled by the request that posted this event; flag selects what happens, and values
			// other than 0 to 3 do nothing.
			ConsultationFlagModel flagModel = ConsultationBiz.flagModel;
			if (flagModel == null) {
				return;
			}
			int flag = flagModel.flag;
			if (flag == 0) {
				UIUtils.showToast("该订单状态非会诊状态");
				return;
			} else if (flag == 1) {
				UIUtils.showToast("还未到开始会诊时间,请于 "
						+ MyConsultationActivity.consultationTime + " 进行会诊");
				return;
			} else if (flag == 2) {
				// Flag 2 means consultation can start now: chat opens, and an order in status "5"
				// is also reported as changed to status 5.
				skipToIM();
				if (null != MyConsultationActivity.mOrderId
						&& "5".equals(MyConsultationActivity.orderStatus)) {
					mBiz.reqPostConsultationOrderChange(
							MyConsultationActivity.mOrderId,
							5, false);
				}
				return;
			} else if (flag == 3) {
				UIUtils.showToast("会诊时间已过期，不可再进行会诊!");
				return;
			}
			break;
		case NET_MY_INVITE_DONE_SUCCESS:
			ConsultationFlagModel flagModel1 = ConsultationBiz.flagModel;
			if (flagModel1 == null) {
				return;
			}
			int flag1 = flagModel1.flag;
			if (flag1 == 0) {
				UIUtils.showToast("该订单状态非会诊状态");
				return;
			} else if (flag1 == 1) {
				UIUtils.showToast("还未到开始会诊时间!");
				return;
			} else if (flag1 == 2 || flag1 == 3) {
				final MyDialogUtils dialog = new MyDialogUtils(getActivity());
				dialog.showCheckDialog(4, R.string.dialog_tip, "完成会诊后将不可在发起会诊，确定已完成？", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mBiz.reqPostConsultationOrderChange(
										MyConsultationActivity.mOrderId,
										6, true);
								dialog.dismissDialog();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismissDialog();
							}
						}, null, false, -1, R.drawable.icon_full);
				return;
			}
			break;
		case NET_CHANGE_TIME_SUCCESS_1:
			ConsultationFlagModel flagModel2 = ConsultationBiz.flagModel;
			if (flagModel2 == null) {
				return;
			}
			int flag2 = flagModel2.flag;
			// 0 没有提过申请 1申请过
			int isApply = flagModel2.isApply;
			if (isApply == 0) {
				if (flag2 == 0) {
					UIUtils.showToast("订单状态已变更，不可更改时间！");
				} else if (flag2 == 1) {
					ApplyChangeInviteTimeActivity.actionStart(getActivity(),
							MyConsultationActivity.expertId,
							MyConsultationActivity.consultationTime,
							MyConsultationActivity.mOrderId, "1");
				} else if (flag2 == 2) {
					UIUtils.showToast("正在会诊时间内，不可更改时间！");
				} else if (flag2 == 3) {
					UIUtils.showToast("会诊时间已过期，不可再更改时间！");
				}
			} else if (isApply == 1) {
				UIUtils.showToast("已提交过申请");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到聊天
	 */
	private void skipToIM() {
		// Uses the expert and order last stored in MyConsultationActivity's static fields, not a
		// value from this fragment.
		ChatActivity.actionStart(getActivity(), MyConsultationActivity.expertId,
				1, MyConsultationActivity.mOrderId,
				MyConsultationActivity.expertName);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops event delivery once the views are gone, since the handlers touch mListView and
		// noDataView.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// view != headerView ---> -1
		ConsultationModel item = mAdapter
				.getItem(position - 1);
		// 进入详情
		ConsultationDetailActivity.actionStart(false, getActivity(),
				item.id, 1);

	}
}
