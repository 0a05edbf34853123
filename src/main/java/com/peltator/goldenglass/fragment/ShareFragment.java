/*
 * Shows the signed-in user's shared-case statistics: one count per case category, a total score,
 * and an optional row for a patient count. Data loading is asynchronous. getData fires two
 * requests through ShareBiz and CMLBiz, and their results come back as EventBus events to
 * onEventMainThread. That handler takes the snapshot from the shared IMModel, stores it in
 * shareCaseSnapshotModel and pushes each count into its text view and loading view. Clicking a
 * category row opens AllCaseListActivity with a case_type code and that category's count, but only
 * once a snapshot has arrived.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.share.AllCaseListActivity;
import com.peltator.goldenglass.activities.share.CMLCaseListActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.CMLBiz;
import com.peltator.goldenglass.biz.ShareBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ShareCaseSnapshotModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.LoadingShareView;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/* ShareFragment 分享模块 */
public class ShareFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Intent extra key that tells AllCaseListActivity which category to list; onClick supplies the
	 * codes 0 to 5.
	 */
	public static final String CASE_TYPE = "case_type";
	private RelativeLayout shareCaseAllBtn,scapTitleBtn ,scpaTitleBtn ,scrTitleBtn,scdTitleBtn ,hosptionTitleBtn,shareCmlRl;
	private TextView shareCaseAllCount,shareCmlCount, scapRightCount,scpaRightCount,scrRightCount,scdRightCount,hosptionRightCount,shareCaseAsPassedCoin;
	private ShareBiz shareBiz;
	/**
	 * Gates the reload in onHiddenChanged; onResume resets it to false after starting its own
	 * load.
	 */
	private boolean firstInShare = false;
	private CMLBiz cmlBiz;

	/**
	 * Static, so one instance is shared by every ShareFragment and is read back when snapshot or
	 * tip events arrive.
	 */
	private static IMModel imModel;
	private LoadingShareView loadingshareviewAll,lsvScapRightCount,lsvScpaRightCount,lsvScrRightCount,lsvScdRightCount,lsvHosptionRightCount;
	/**
	 * Stays null until the first snapshot success event; onClick checks it before building any
	 * intent.
	 */
	private ShareCaseSnapshotModel shareCaseSnapshotModel;
	private LinearLayout btnBack;
	private TextView tvTitle;
	private TextView btnRight;
	private RelativeLayout relativeRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView can run again for the same fragment when its view is rebuilt, so
		// registration is guarded to avoid registering twice; onDestroy undoes it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return inflater.inflate(R.layout.fragment_share, container, false);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);

	}

	@Override
	public void onResume() {
		// Click listeners are attached on every resume rather than once in initView; each call
		// replaces the previous listener, so repeats do no harm.
		initEvents();
		firstInShare = false;
		// Reloads the counts each time the fragment resumes, so changes made in the list or edit
		// screens show up on return.
		getData();
		super.onResume();
		MobclickAgent.onPageStart("ShareFragment");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Visibility toggled by show/hide transactions does not trigger onResume, so this is the
		// only reload path for that case, and only when firstInShare is true.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (firstInShare) {
				getData();
			}
		}
	}

	private void initView(View v) {
		btnBack = (LinearLayout) v.findViewById(R.id.btn_back);
		tvTitle = (TextView) v.findViewById(R.id.tv_title);
		btnRight = (TextView) v.findViewById(R.id.btn_right);
		relativeRight = (RelativeLayout) v.findViewById(R.id.relative_right);
		btnBack.setVisibility(View.INVISIBLE);
		tvTitle.setText(R.string.share_title);
		btnRight.setText(R.string.fs_addnew_case);
		
		shareCaseAllBtn = (RelativeLayout) v.findViewById(R.id.share_case_all_btn);
		scapTitleBtn = (RelativeLayout) v.findViewById(R.id.scap_title_btn) ;
	    scpaTitleBtn = (RelativeLayout) v.findViewById(R.id.scpa_title_btn) ;
		scrTitleBtn = (RelativeLayout) v.findViewById(R.id.scr_title_btn);
		scdTitleBtn = (RelativeLayout) v.findViewById(R.id.scd_title_btn);
		hosptionTitleBtn =  (RelativeLayout) v.findViewById(R.id.hosption_title_btn);
		
	    shareCmlRl = (RelativeLayout) v.findViewById(R.id.share_fragment_cml_rl);
		// Unlike the category rows, this listener is set once here rather than in initEvents.
		shareCmlRl.setOnClickListener(this);
		
		shareCaseAllCount = (TextView) v.findViewById(R.id.share_case_all_count);
		shareCmlCount = (TextView) v.findViewById(R.id.share_fragment_cml_count);
		scapRightCount = (TextView) v.findViewById(R.id.scap_right_count);
		scpaRightCount= (TextView) v.findViewById(R.id.scpa_right_count);
		scrRightCount= (TextView) v.findViewById(R.id.scr_right_count);
		scdRightCount= (TextView) v.findViewById(R.id.scd_right_count);
		hosptionRightCount= (TextView) v.findViewById(R.id.hosption_right_count);
		shareCaseAsPassedCoin = (TextView) v.findViewById(R.id.share_case_as_passed_coin);
		
		loadingshareviewAll = (LoadingShareView) v.findViewById(R.id.lsv_all_count);
		lsvScapRightCount =(LoadingShareView) v.findViewById(R.id.lsv_scap_right_count);
		lsvScpaRightCount= (LoadingShareView) v.findViewById(R.id.lsv_scpa_right_count);
		lsvScrRightCount= (LoadingShareView) v.findViewById(R.id.lsv_scr_right_count);
		lsvScdRightCount= (LoadingShareView) v.findViewById(R.id.lsv_scd_right_count);
		lsvHosptionRightCount= (LoadingShareView) v.findViewById(R.id.lsv_hosption_right_count);
		
		// Both helpers need views and the hosting activity, so they are created here rather than
		// in a constructor.
		shareBiz = new ShareBiz(getActivity());
		cmlBiz = new CMLBiz(getActivity());

	}

	private void initEvents() {
		shareCaseAllBtn.setOnClickListener(this);
		scapTitleBtn.setOnClickListener(this);
		scpaTitleBtn.setOnClickListener(this);
		scrTitleBtn.setOnClickListener(this);
		scdTitleBtn.setOnClickListener(this);
		hosptionTitleBtn.setOnClickListener(this);
		relativeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.onEvent(MyConstant.STATISTICSTYPE_37,null,null);
				// When no profile is stored, the empty default string is parsed. The null check
				// then treats a missing profile the same as status 0.
				String strUser = SPUtil.getSharedSettingMode(getActivity(), "userinfo",
						"");
				UserInfoModel userInfo = JSONObject.parseObject(strUser,
						UserInfoModel.class);
				if (userInfo == null || userInfo.getStatus() == 0) {
					showWarnDialog("请您完善个人资料，等待身份审核通过后即可分享案例");
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CaseEditActivity.class);
					// Request code 1 is also used by the profile editor opened from
					// showWarnDialog.
					startActivityForResult(intent, 1);
				}

			}
		});
	}

	private void showWarnDialog(String message) {
		// Confirming leads to the profile editor and closes the dialog; cancelling only closes it.
		final MyDialogUtils dialog = new MyDialogUtils(getActivity());
		dialog.showCheckDialog(
				4,
				R.string.dialog_tip,
				message,
				null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), EditMessageActivity.class);
						startActivityForResult(intent, 1);
						dialog.dismissDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismissDialog();

					}
				},null, false, 0, R.drawable.icon_full);

	}

	private void initDatas(ShareCaseSnapshotModel shareCaseSnapshotModel) {
		LogUtils.i("O_Ototal =="+shareCaseSnapshotModel.getTotality()+"====="+shareCaseSnapshotModel.getCompletedCount()+"===="+shareCaseSnapshotModel.getReviewingCount());
		// Each category count is handed to ShareBiz together with its text view and loading view,
		// so ShareBiz decides how the number and its loading indicator are displayed.
		shareBiz.changeAllCount(getActivity() , shareCaseAllCount, loadingshareviewAll, shareCaseSnapshotModel.getTotality());
		shareBiz.changeHaspassedCount(getActivity(),	scapRightCount, lsvScapRightCount, shareCaseSnapshotModel.getCompletedCount());
		shareBiz.changePendingauditCount(getActivity(), scpaRightCount, lsvScpaRightCount, shareCaseSnapshotModel.getReviewingCount());
		shareBiz.changeNotPassCount(getActivity(), scrRightCount, lsvScrRightCount, shareCaseSnapshotModel.getFallbackCount());
		shareBiz.changeDraftCount(getActivity(),scdRightCount, lsvScdRightCount, shareCaseSnapshotModel.getDraftCount());
		shareBiz.changeHosptionCount(getActivity(), hosptionRightCount, lsvHosptionRightCount, shareCaseSnapshotModel.getHosptionCount());
		// The score is written straight to the view, with no loading view involved.
		shareCaseAsPassedCoin.setText(String.valueOf(shareCaseSnapshotModel.getTotalCaseScore()));
	}

	@Override
	public void onClick(View v) {
		// Built up front but only used by the category cases; the patient-count row builds its own
		// intent.
		Intent intent = new Intent();
		// Before the first snapshot arrives, every click, including the patient-count row, only
		// shows a toast.
		if (shareCaseSnapshotModel != null) {
			switch (v.getId()) {
		case R.id.share_case_all_btn:
			intent.setClass(getActivity(), AllCaseListActivity.class);
			// Each row maps to its own code: all 0, draft 1, reviewing 2, fallback 3, completed 4,
			// hosption 5. The matching count from the snapshot is sent as "count".
			intent.putExtra(CASE_TYPE, 0);
			intent.putExtra("count", shareCaseSnapshotModel.getTotality());
			startActivity(intent);
			break;
		case R.id.share_fragment_cml_rl:
			startActivity(new Intent(getActivity(), CMLCaseListActivity.class));
			break;
		case R.id.scap_title_btn:
			intent.setClass(getActivity(), AllCaseListActivity.class);
			intent.putExtra(CASE_TYPE, 4);
			intent.putExtra("count", shareCaseSnapshotModel.getCompletedCount());
			startActivity(intent);
			break;
		case R.id.scpa_title_btn:
			intent.setClass(getActivity(), AllCaseListActivity.class);
			intent.putExtra(CASE_TYPE, 2);
			intent.putExtra("count", shareCaseSnapshotModel.getReviewingCount());
			startActivity(intent);
			break;
		case R.id.scr_title_btn:
			intent.setClass(getActivity(), AllCaseListActivity.class);
			intent.putExtra("count", shareCaseSnapshotModel.getFallbackCount());
			intent.putExtra(CASE_TYPE, 3);
			startActivity(intent);
			break;
		case R.id.scd_title_btn:
			intent.setClass(getActivity(), AllCaseListActivity.class);
			intent.putExtra("count", shareCaseSnapshotModel.getDraftCount());
			intent.putExtra(CASE_TYPE, 1);
			startActivity(intent);
			break;
		case R.id.hosption_title_btn:
			intent.setClass(getActivity(), AllCaseListActivity.class);
			intent.putExtra("count",shareCaseSnapshotModel.getHosptionCount());
			intent.putExtra(CASE_TYPE, 5);
			startActivity(intent);
			break;
		default:
			break;
			}
		}else{
			Toast.makeText(getActivity(), "暂时没有数据！", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取分享数据统计
	private void getData() {
		// The token falls back to an empty string and is still sent, while a missing user id
		// cancels both requests.
		String userId = SPUtil.getSharedSettingMode(getActivity(), "userid", "");
		String token = SPUtil.getSharedSettingMode(getActivity(),"X-Glaze-Access-Token", "");
		if(userId==null||userId.isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		String reqGetShareFragmentSnaapshotUrl = ConfigUtil.NET_ROOT_URL + "/share_case/snapshot";
		// Neither call returns data here; results arrive later as NET_SHARE_CASE_SNAPSHOT_* and
		// NET_GET_CML_COUNT_SUCCESS events.
		shareBiz.reqGetShareCaseSnapshot(reqGetShareFragmentSnaapshotUrl, params, token);
		cmlBiz.reqGetPatientCount();
	}

	public static IMModel getIMModel() {
		// Created lazily on first use and then reused for the life of the process.
		if (imModel == null) {
			imModel = new IMModelCase();
		}
		return imModel;
	}
	/**
	 * EventBus calls this on the main thread by naming convention, so updating views here needs no
	 * extra handoff.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_GET_CML_COUNT_SUCCESS:
			// A count of 0 or less leaves the row's visibility as it was; only a positive count
			// reveals it. For example, 3 shows the row with text "3".
			if(cmlBiz.model.patientCount>0){
				shareCmlRl.setVisibility(View.VISIBLE);
				shareCmlCount.setText(""+cmlBiz.model.patientCount);
			}
			break;
		case NET_SHARE_CASE_SNAPSHOT_SUCCESS:
			IMModel imModel = getIMModel();
			// Keeping the model in a field is what lets onClick open the lists afterwards.
			shareCaseSnapshotModel = imModel.getShareCaseSnapshotModel();
			LogUtils.i("O_Oreceive"+shareCaseSnapshotModel.getReviewingCount()+"draf"+shareCaseSnapshotModel.getDraftCount());
			initDatas(shareCaseSnapshotModel);

			break;

		case NET_SHARE_CASE_SNAPSHOT_FAILURE:
			LogUtils.i("O_ONET_SHARE_CASE_SNAPSHOT_FAILURE");
			// A failure leaves the last loaded snapshot in place, so earlier counts and clicks
			// keep working.
			Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();

			break;
		case CASE_EDIT_TIP:
			// This assigns the local variable declared in the snapshot case above, which is in
			// scope for the whole switch, not the static field.
			imModel = getIMModel();
			String content = imModel.getTip();
			final MyDialogUtils dialog = new MyDialogUtils(getActivity());
			// Shows the tip text in a dialog whose single button only dismisses it.
			dialog.showCheckDialog(
					2,
					R.string.app_update,
					content.toString(),
					null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					}, null,null, false, 0, R.drawable.icon_complete);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so the analytics page duration covers the visible
		// period.
		MobclickAgent.onPageEnd("ShareFragment");
	}
	@Override
	public void onDestroy() {
		// Unregisters in onDestroy rather than onDestroyView, so events are still delivered
		// between those two callbacks.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
