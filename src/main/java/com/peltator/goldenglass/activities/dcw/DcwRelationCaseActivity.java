/*
 * Lets the user pick a case to relate. It either lists the cases already related to caseNo, with a
 * cancel action (isSeries == 1), or searches cases by a typed name or by a name passed in the
 * launching intent. Requests go through DcwRelationCaseBiz, and results come back as EventBus
 * events. onEventMainThread reads the biz's list and either replaces or appends to the adapter
 * data. Pulling up at the list end reissues the same request from the current item count, and a
 * delayed AsyncTask closes the loading indicator.
 */
package com.peltator.goldenglass.activities.dcw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.DcwCaseListAdapter;
import com.peltator.goldenglass.biz.DcwRelationCaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.DcwRelationModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.JPushUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联病例
 */
public class DcwRelationCaseActivity extends BaseActivity implements
		OnClickListener {
	private PullToRefreshListView mCaseListView;
	private ListView refreshableView;
	private TextView btnRight;
	private EditText mSearchEdit;
	private LinearLayout mSearchBtn;
	private LinearLayout mSearchLayout;
	private DcwCaseListAdapter mCaseAdapter;
	private DcwRelationCaseBiz relationCaseBiz;
	private List<DcwRelationModel> mCaseListData;
	/**
	 * Index of the first item to request. It is reset to 0 by a new search and set to the number
	 * of loaded items on pull-up; with limit 10 and 20 items shown, the next request starts at 20.
	 */
	private int offset;
	private int limit = 10;
	private int isSeries;
	private String caseNo;
	private String userId;
	private String name;
	private String shortName;
	private String bundleName;
	private String bundleShortName;
	/**
	 * When true, the name and short name from the intent are never searched automatically.
	 */
	private boolean isManual;
	private boolean isShowCancelBt;
	/**
	 * Static, so it is shared by every instance of this activity. Pull-up loading sets it to true,
	 * which makes onEventMainThread append results instead of replacing them.
	 */
	private static boolean mTag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcw_relation_case);
		// Registration comes before the first request below so that its result event reaches
		// onEventMainThread.
		EventBus.getDefault().register(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isSeries = extras.getInt("isSeries");
			caseNo = extras.getString("caseNo");
			bundleName = extras.getString("name");
			bundleShortName = extras.getString("shortName");
			isManual = extras.getBoolean("isManual");
			isShowCancelBt = extras.getBoolean("isShowCancelBt");
		}
		initView();
		initData();
		// At this point name is still null, so searchCase can only fall back to the name and short
		// name supplied in the intent.
		if (isSeries == 1) {
			showRelationCase();
		} else {
			searchCase(false);
		}
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		btnRight = (TextView) findViewById(R.id.btn_right);
		mSearchEdit = (EditText) findViewById(R.id.dcw_case_edit);
		mSearchBtn = (LinearLayout) findViewById(R.id.dcw_case_search);
		mSearchLayout = (LinearLayout) findViewById(R.id.dcw_case_search_ll);
		mCaseListView = (PullToRefreshListView) findViewById(R.id.dcw_case_list);

		tvTitle.setText("关联病例");
		// The right button is shown only when the intent asks for it; it becomes clickable only in
		// related-case mode.
		if (isShowCancelBt) {
			btnRight.setVisibility(View.VISIBLE);
		} else {
			btnRight.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
	}

	private void initData() {
		userId = SPUtil.getSharedSettingMode(this, "userid", "");
		relationCaseBiz = new DcwRelationCaseBiz(this);
		mCaseListData = new ArrayList<DcwRelationModel>();
		mCaseAdapter = new DcwCaseListAdapter(this, mCaseListData,
				bundleShortName, isSeries);
		mCaseListView.setOnRefreshListener(mRefreshListener);
		// Only pulling from the end is enabled, which is why onPullDownToRefresh is left empty.
		mCaseListView.setMode(Mode.PULL_FROM_END);
		refreshableView = mCaseListView.getRefreshableView();
		refreshableView.setAdapter(mCaseAdapter);
		mCaseListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								DcwRelationCaseActivity.this,
								CaseDetailActivity.class);
						CaseListItem item = new CaseListItem();
						// Positions from the pull-to-refresh view are one ahead of adapter
						// indices, so tapping position 1 opens adapter item 0.
						item.setCaseNo(mCaseAdapter.getItem(position - 1)
								.getCaseNo());
						item.setSubject(mCaseAdapter.getItem(position - 1)
								.getTitle());
						intent.putExtra("case_item", item);
						startActivity(intent);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.dcw_case_search:
			UIUtils.foldUpKey(this);
			// A button search uses the typed text and passes true, so paging restarts at 0 and the
			// old rows are cleared first.
			name = mSearchEdit.getText().toString();
			shortName = getShortName(name);
			searchCase(true);
			break;
		case R.id.btn_right:
			cancelRelatedCase();

			break;
		default:
			break;
		}

	}

	private void cancelRelatedCase() {
		final MyDialogUtils dialog = new MyDialogUtils(this);
		// Only the confirm callback sends the cancel request, and only when caseNo is non-empty;
		// success arrives as NET_DCW_CASE_CANCEL_RELATED_SUCCESS.
		dialog.showCheckDialog(
				4,
				R.string.dialog_tip,
				"是否取消关联？",
				null,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
						if (!JPushUtil.isEmpty(caseNo)) {
							relationCaseBiz.reqCancelCorrectDcw(caseNo);
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismissDialog();

					}
				}, null, false, 0, R.drawable.icon_full);

	}

	/**
	 * 显示与自己相关的病例
	 */
	private void showRelationCase() {
		btnRight.setText("取消关联");
		// The click listener is attached only here, so cancelling a relation is reachable only in
		// related-case mode.
		btnRight.setOnClickListener(this);
		mSearchLayout.setVisibility(View.GONE);
		findViewById(R.id.dcw_case_search_ll).setVisibility(View.GONE);
		// Uses the current offset, so pull-up reuses this method to fetch the next page.
		relationCaseBiz.reqGetRelatedDcwList(userId, caseNo, limit, offset);

	}

	/**
	 * 模糊搜索病例
	 */
	private void searchCase(boolean isDataClean) {
		// With false, offset and the loaded rows are kept, which lets pull-up request the
		// following page.
		if (isDataClean) {
			offset = 0;
			if (mCaseListData != null && mCaseListData.size() != 0) {
				mCaseListData.clear();
				mCaseAdapter.notifyDataSetChanged();
			}
		}
		// A typed name takes precedence over the intent values. The full name is sent only when it
		// contains Chinese characters; otherwise only the short name is sent, with null for the
		// name.
		if (!JPushUtil.isEmpty(name)) {
			if (StringHelper.hasChinese(name)) {
				relationCaseBiz.reqGetSearchDcwList(userId, name, shortName,
						limit, offset, caseNo);
			} else {
				relationCaseBiz.reqGetSearchDcwList(userId, null, shortName,
						limit, offset, caseNo);
			}
		} else if (!JPushUtil.isEmpty(bundleName)
				|| !JPushUtil.isEmpty(bundleShortName)) {
			if (!isManual) {// 如果是手动输入的病例编号，点击不在搜索该病例
				relationCaseBiz.reqGetSearchDcwList(userId, bundleName,
						bundleShortName, limit, offset, caseNo);
			}

		}

	}

	/**
	 * 获取简写
	 * 
	 * @param searchEdit
	 */
	private String getShortName(String searchEdit) {
		return StringHelper.getJianXie(searchEdit, true);
	}

	private OnRefreshListener2<ListView> mRefreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载
			String label = DateUtils.formatDateTime(
					DcwRelationCaseActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Without a network connection no request is made, but the indicator is still closed
			// below.
			if (UIUtils.hasNetWork(DcwRelationCaseActivity.this)) {
				String userId = SPUtil.getSharedSettingMode(
						DcwRelationCaseActivity.this, "userid", "");
				// An empty stored user id sends the user to the login screen and closes this one.
				if (userId.isEmpty() && "".equals(userId)) {
					Intent intent = new Intent(DcwRelationCaseActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					// With nothing loaded yet, no further page is requested.
					if (mCaseListData != null && mCaseListData.size() != 0) {
						offset = mCaseListData.size();
						mTag = true;
						if (isSeries == 1) {
							showRelationCase();
						} else {
							searchCase(false);
						}
					}

				}

			}

			// Call onRefreshComplete when the list has been refreshed.
			new GetDataTask().execute();
		}

	};

	/**
	 * Sleeps about two seconds off the main thread, then calls onRefreshComplete on the main
	 * thread. It runs after every pull-up whether or not a request was sent, and its String[]
	 * result is always null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			mCaseListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * The greenrobot EventBus delivers events to this method on the main thread because of its
	 * onEventMainThread name, so adapter updates here are allowed.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_DCW_CASE_RELATED_LIST_SUCCESS:
		case NET_DCW_CASE_LIST_SUCCESS:

			List<DcwRelationModel> dcwRelationList = relationCaseBiz
					.getDcwRelationList();
			// An empty page shows a "no more data" toast when rows already exist; otherwise it
			// installs the no-data layout as the empty view. Either way it returns without
			// changing the list.
			if (dcwRelationList.size() == 0) {
				if (mCaseAdapter.getCount() > 0) {
					UIUtils.showToast("没有更多的数据了哦");
					mCaseListView.setEmptyView(null);
				} else {
					View emptyView = LinearLayout.inflate(this,
							R.layout.common_no_data, null);
					mCaseListView.setEmptyView(emptyView);
				}
				return;
			}
			if (mCaseListData != null) {
				// Appending keeps earlier pages; otherwise the field is pointed at the returned
				// list and the adapter shows only that page.
				if (mTag) {
					mCaseListData.addAll(dcwRelationList);
					mCaseAdapter.setData(mCaseListData);
				} else {
					mCaseListData = dcwRelationList;
					mCaseAdapter.setData(dcwRelationList);
				}
			}
			break;
		case NET_DCW_CASE_CANCEL_RELATED_SUCCESS:
			Intent intent = new Intent();
			// Reports the cancellation to the launching screen through a result code before
			// closing.
			setResult(ConfigUtil.DCW_RELATION_ID_CODE_CANCEL,intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching this destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
