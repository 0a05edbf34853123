/*
 * Shows a pull-to-refresh list of shared cases for the case type passed in the launching Intent,
 * with keyword search and, for type 5, a status filter popup. Requests go out through ShareBiz,
 * and the results come back as EventBus events that onEventMainThread handles by reading the case
 * list from the shared static IMModel. Whether a result replaces or extends the list depends on
 * isDown, which the action that sent the request sets. Follow-up pages send offset, the caseNo of
 * the last loaded item. The spinner is closed by GetDataTask after a fixed delay, not by the
 * response.
 */
package com.peltator.goldenglass.activities.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.adapter.CaseListAdapter;
import com.peltator.goldenglass.biz.ShareBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.PopWindowsManager;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back, search, cancel, filter header and reload views, all
 * routed through the single onClick switch.
 */
public class AllCaseListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra key under which the tapped CaseListItem is handed to CaseDetailActivity as a
	 * Serializable.
	 */
	public static final String CASE_ITEM = "case_item";
	private PullToRefreshListView searchListview;
	private ListView listView;
	/**
	 * The adapter receives this same list object, which is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<CaseListItem> list = new ArrayList<CaseListItem>();
	private CaseListAdapter adapter;
	private LinearLayout relativeBack;
	private TextView mTitle;
	private TextView mSearchCancel;
	private TextView exchange_header_left;
	private EditText mKeyEditText;
	private TextView tvTitle;
	private View noNetView;
	private TextView reload;
	private ImageView mSearchImageView;
	private String mKeyWord;

	/**
	 * Read from the "case_type" extra; values 0 to 5 pick the title, and 5 switches every request
	 * to the search_hosption endpoint with hospitionType as its "type".
	 */
	private int type = 0;
	/**
	 * Only sent when type is 5; set from the popList ids, so it is one of 0, 2, 3 or 4.
	 */
	private int hospitionType = 0;
	private String userId;
	private String token;
	/**
	 * caseNo of the last item in list, sent as "offset" on pull-up so the server returns the page
	 * after it; stays null until something loads.
	 */
	private String offset;
	/**
	 * Page size sent as "limit" with every list and search request.
	 */
	private static int LIMIT = 10;
	private ShareBiz shareBiz;
	/**
	 * True makes the next success event clear the list before adding, and false makes it append.
	 * Each request path sets it or leaves it as it is.
	 */
	private boolean isDown = true;
	/**
	 * When true, pull-down, pull-up and reload repeat the keyword search with mKeyWord instead of
	 * the plain list request.
	 */
	private boolean isSearch = false;
	private ArrayList<BaseIdName> popList;
	private static IMModel imModel;
	private TextView caselist_num;
	/**
	 * Starts from the "count" extra and is shown in caselist_num; each successful draft delete
	 * lowers it by one, never below zero.
	 */
	private int count=0;
	private String messageNotice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_caselist);
		// getExtras() must not be null here. A missing "case_type" or "count" reads as 0, so the
		// screen falls back to type 0.
		type = getIntent().getExtras().getInt("case_type");
		messageNotice=getIntent().getExtras().getString("messageNotice");
		count=getIntent().getExtras().getInt("count");
		shareBiz = new ShareBiz(this);
		// Registered before any request is sent so that the result events reach onEventMainThread;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// userId defaults to an empty string and the token to null when nothing is stored.
		userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid",
				"");
		token = SPUtil.getSharedSettingMode(getApplicationContext(),
				"X-Glaze-Access-Token", null);
		// initViews must run first because initDatas writes caselist_num, and messageNoticeForData
		// needs popList, which initDatas builds.
		initViews();
		initDatas();
		// With "4", index 3 selects the ("4", ...) entry, so hospitionType becomes 4 and the
		// getData call below also sends type 4.
		if(messageNotice!=null && "4".equals(messageNotice)){
			messageNoticeForData(3);
		}
		getData(hospitionType);
		initEvents();
	}

	/**
	 * 每次回到前台时重新读取用户 id 和 token
	 */
	@Override
	protected void onResume() {
		userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid",
				"");
		token = SPUtil.getSharedSettingMode(getApplicationContext(),
				"X-Glaze-Access-Token", null);
		super.onResume();
	}

	private void initViews() {
		caselist_num=(TextView) findViewById(R.id.caselist_num);
		exchange_header_left = (TextView) findViewById(R.id.exchange_header_left);
		relativeBack = (LinearLayout) findViewById(R.id.btn_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mSearchImageView = (ImageView) findViewById(R.id.information_search_btn);
		mSearchCancel = (TextView) findViewById(R.id.case_search_cancel);
		mKeyEditText = (EditText) findViewById(R.id.acl_listview);
		tvTitle = (TextView) findViewById(R.id.caselist_title);
		noNetView = findViewById(R.id.no_net);
		reload = (TextView) findViewById(R.id.btn_reload);
		reload.setOnClickListener(this);
		searchListview = (PullToRefreshListView) findViewById(R.id.search_listview);
		listView = searchListview.getRefreshableView();
		// BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
		// page after offset.
		searchListview.setMode(Mode.BOTH);
		adapter = new CaseListAdapter(this, list,type);
		listView.setAdapter(adapter);
		// Values outside 0 to 5 leave the default title; only type 5 shows the filter header.
		switch (type) {
		case 0:
			mTitle.setText(R.string.share_case_all);
			tvTitle.setText(R.string.share_case_all);
			exchange_header_left.setVisibility(View.GONE);
			break;

		case 1:
			mTitle.setText(R.string.share_case_draft);
			tvTitle.setText(R.string.share_case_draft);
			exchange_header_left.setVisibility(View.GONE);
			break;
		case 2:
			mTitle.setText(R.string.share_case_pending_audit);
			tvTitle.setText(R.string.share_case_pending_audit);
			exchange_header_left.setVisibility(View.GONE);
			break;
		case 3:
			mTitle.setText(R.string.share_case_return);
			tvTitle.setText(R.string.share_case_return);
			exchange_header_left.setVisibility(View.GONE);
			break;
		case 4:
			mTitle.setText(R.string.share_case_as_passed);
			tvTitle.setText(R.string.share_case_as_passed);
			exchange_header_left.setVisibility(View.GONE);
			break;
		case 5:
			mTitle.setText(R.string.share_case_as_hosption);
			tvTitle.setText(R.string.share_case_as_hosption);
			exchange_header_left.setVisibility(View.VISIBLE);
			break;
		}
	}
	private void initDatas(){
		caselist_num.setText(String.valueOf(count));
		  // Each id is parsed to an int for hospitionType, and messageNoticeForData selects
		  // entries by index, so this order matters.
		  popList = new ArrayList<BaseIdName>();
		  popList.add(new BaseIdName("0", "全部"));
		  popList.add(new BaseIdName("2", "待审核"));
		  popList.add(new BaseIdName("3", "退回"));
		  popList.add(new BaseIdName("4", "已通过"));
	}
	private void initEvents() {
		relativeBack.setOnClickListener(this);
		mSearchImageView.setOnClickListener(this);
		exchange_header_left.setOnClickListener(this);
		mSearchCancel.setOnClickListener(this);
		searchListview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 下拉刷新
						RequestParams params = new RequestParams();
						// When offline, no request is sent and the no-net view is shown, but
						// GetDataTask still runs below so the refresh header closes.
						if (hasNetWork()) {
							if(isSearch==false){
							params.put("userId", userId);
							String reqGetShareFragmentSnaapshotUrl="";
							if(type == 5){
								params.put("type", hospitionType);
								reqGetShareFragmentSnaapshotUrl=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
							}else{
								params.put("type", type);
								reqGetShareFragmentSnaapshotUrl=ConfigUtil.NET_ROOT_URL+"/share_case/list";
								}
							if(list.size() != 0){
								 params.put("limit",LIMIT);
								}else{
									params.put("limit", LIMIT);
								}
							// No offset is sent, so the server returns the first page, and isDown
							// = true makes the success handler replace the list.
							shareBiz.reqGetShareCaseList(
									reqGetShareFragmentSnaapshotUrl, params,
									token);
							}else{
								params.put("keyWord", mKeyWord);
								params.put("userId", userId);
								String url="";
								if(type == 5){
									params.put("type", hospitionType);
									url=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
								}else{
									params.put("type", type);
									url=ConfigUtil.NET_ROOT_URL+"/share_case/search";
									}
								 params.put("limit",LIMIT);
								shareBiz.reqGetShareSearchCaseList(url, params,token);
							}
							// Setting this after the request is sent is enough, because the result
							// event runs on the main thread only after this handler returns.
							isDown = true;
						}
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 上拉加载
						RequestParams params = new RequestParams();
						if (hasNetWork()) {
							if(isSearch==false){
							String reqGetShareFragmentSnaapshotUrl="";
									if(type == 5){
										params.put("type", hospitionType);
										reqGetShareFragmentSnaapshotUrl=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
									}else{
										params.put("type", type);
										reqGetShareFragmentSnaapshotUrl=ConfigUtil.NET_ROOT_URL+"/share_case/list";
										}
							params.put("userId", userId);
							// offset is null before the first page arrives and after the last
							// draft is deleted; the request then goes out without it.
							if (offset != null) {
								params.put("offset", offset);
							}
							 params.put("limit",LIMIT);
							shareBiz.reqGetShareCaseList(
									reqGetShareFragmentSnaapshotUrl, params,
									token);
							}else{
								params.put("keyWord", mKeyWord);
								params.put("userId", userId);
								String url = "";
								if(type == 5){
									params.put("type", hospitionType);
									url=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
								}else{
									params.put("type", type);
									url=ConfigUtil.NET_ROOT_URL+"/share_case/search";
									}								if (offset != null) {
									params.put("offset", offset);
								}
								 params.put("limit",LIMIT);
								shareBiz.reqGetShareSearchCaseList(url, params,token);
							}
							// With isDown false, the success handler appends the page and shows a
							// "no more" toast when the page is empty.
							isDown = false;
						}
						// Ends the pull state after the fixed delay in GetDataTask, whether or not
						// the response has arrived.
						new GetDataTask().execute();
					}

				});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (hasNetWork()) {
					int mType=-1;
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							CaseDetailActivity.class);
					// The row id, cast to int, is used as the index into list, which requires
					// CaseListAdapter to return each item's list position as its id.
					intent.putExtra(CASE_ITEM, (Serializable) list.get((int) id));
					// On the type 5 screen, statuses 2, 3 and 4 map to detail types 6, 7 and 8
					// (for example, status 3 sends 7), and any other status sends -1. Other
					// screens pass the status unchanged.
					if(type == 5){
						if(list.get((int) id).getStatus() == 2){
							mType=6;
						}else if(list.get((int) id).getStatus() == 3){
							mType=7;
						}else if(list.get((int) id).getStatus() == 4){
							mType=8;
						}
					}else{
						mType=list.get((int) id).getStatus();
					}

					intent.putExtra("case_type", mType);
					// The request code lets onActivityResult close this list as well when the
					// detail screen returns RESULT_OK.
					AllCaseListActivity.this.startActivityForResult(intent, ConfigUtil.ALL_CASE_LIST_ACTIVITY_REQUESTCODE);
				}
			}
		});

		// Only the drafts screen (type 1) offers long-press delete.
		if (type == 1) {
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, final long id) {
					final MyDialogUtils dialog = new MyDialogUtils(
							AllCaseListActivity.this);
					dialog.showCheckDialog(4,
							R.string.dialog_tip,
							"是否要删除本条内容？",
							null,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									String url = ConfigUtil.NET_ROOT_URL
											+ "/share_case/draft";
									RequestParams params = new RequestParams();
									params.put("userId", userId);
									// The index is stored so that NET_DELETE_DRAFT_SUCCESS removes
									// the same row. Only one pending delete is tracked, so a
									// second confirmation overwrites it.
									mPostion = (int) id;
									params.put("caseNo", list.get((int) id)
											.getCaseNo());
									shareBiz.reqDeletDraft(url, params, token);
									dialog.dismissDialog();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismissDialog();
								}
							}, null, false, 0, R.drawable.icon_full);
					return true;
				}

			});
		}

		searchListview
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

					}
				});

		mKeyEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false lets other
				// actions get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchContent();
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// There is no break, so cancel falls through into the search case: it clears the text and
		// then searches with an empty keyword.
		case R.id.case_search_cancel: {
			mKeyEditText.setText("");
		}
		case R.id.information_search_btn: {
			searchContent();
		}
			break;
		case R.id.exchange_header_left: {
			// Choosing an entry goes back to the unfiltered-by-keyword first page for that status,
			// replacing the list.
			final PopWindowsManager poManager = new PopWindowsManager(this);
			poManager.initPopWindows(v, popList, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					exchange_header_left.setText(popList.get(position).getName());
					hospitionType=Integer.parseInt(popList.get(position).getId());
					isDown = true;
					isSearch=false;
					poManager.dismissPopWindows();
					if (hasNetWork()){
						getData(hospitionType);
					}
				}
			});
		}
			break;
		case R.id.btn_reload: {
			// Repeats whichever kind of request the screen last showed. The search branch re-reads
			// the edit text and always replaces the list.
			if( !isSearch){
				getData(hospitionType);
			}else{
			mKeyWord = mKeyEditText.getText().toString();
			RequestParams param = new RequestParams();
			param.put("keyWord", mKeyWord);
			param.put("userId", userId);
			String url="";
			if(type == 5){
				param.put("type", hospitionType);
				url=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
			}else{
				param.put("type", type);
				url=ConfigUtil.NET_ROOT_URL+"/share_case/search";
				}
			 param.put("limit",LIMIT);
			shareBiz.reqGetShareSearchCaseList(url, param,token);
			isDown = true;
			isSearch=true;
			}
		} break;

		default:
			break;
		}
	}
	/**
	 * Selects a popList entry by index for the header and hospitionType, but requests with the
	 * literal 4 rather than the selected id; the two match for index 3, the only index passed in.
	 */
	private void messageNoticeForData(int index){
		exchange_header_left.setText(popList.get(index).getName());
		hospitionType=Integer.parseInt(popList.get(index).getId());
		isDown = true;
		isSearch=false;
		if (hasNetWork()){
			getData(4);
		}
	}
	private void searchContent() {
		// Closes the soft keyboard before reading the keyword.
		UIUtils.foldUpKey(this);
		mKeyWord = mKeyEditText.getText().toString();
		RequestParams params = new RequestParams();
		params.put("keyWord", mKeyWord);
		params.put("userId", userId);
		String url="";
		if(type == 5){
			params.put("type", hospitionType);
			url=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
		}else{
			params.put("type", type);
			url=ConfigUtil.NET_ROOT_URL+"/share_case/search";
			}
		 params.put("limit",LIMIT);
		// Requests the first search page. isDown = true replaces the list, and isSearch = true
		// makes later pulls and reload repeat this search.
		shareBiz.reqGetShareSearchCaseList(url, params,token);
		isDown = true;
		isSearch=true;
	}

	/**
	 * Acts only as a timer: it returns nothing and exists to call onRefreshComplete on the UI
	 * thread after a pause.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// 线程延迟四秒，显示加载框
			try {
				// An interrupt just ends the wait early, and the spinner still closes.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Hides the pull header or footer that the user dragged out.
			searchListview.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * Lazily creates a single static IMModelCase shared by all instances, from which both success
	 * handlers read the case list. There is no synchronization, and it is only called from the
	 * main thread here.
	 */
	public static IMModel getIMModel() {
		if (imModel == null) {
			imModel = new IMModelCase();
		}
		return imModel;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The parameter shadows the field of the same name. The method never sends offset and does not
	 * touch isDown or isSearch, so the success handler clears or appends according to the last
	 * action that set them.
	 */
	private void getData( int hospitionType) {
		if (hasNetWork()) {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			 params.put("limit", LIMIT);
			String reqGetShareFragmentSnaapshotUrl="";
			if(type == 5){
				params.put("type", hospitionType);
				reqGetShareFragmentSnaapshotUrl=ConfigUtil.NET_ROOT_URL+"/share_case/search_hosption";
			}else{
				params.put("type", type);
				reqGetShareFragmentSnaapshotUrl=ConfigUtil.NET_ROOT_URL+"/share_case/list";
				}
			LogUtils.i("O_O"+"userId ="+userId+"==="+"type" + type);
			shareBiz.reqGetShareCaseList(reqGetShareFragmentSnaapshotUrl,
					params, token);
		}

	}

	public void onEventMainThread(Event event) {
		switch (event) {
		// Example: 10 items are shown and a pull-up returns 10 more, so the list grows to 20 and
		// offset becomes the caseNo of item 20. After a pull-down, the same 10 replace the list.
		case NET_SHARE_CASE_LIST_SUCCESS:
			IMModel imModel = getIMModel();
			if (isDown == true)
				{
					list.clear();
				}else{
					if (imModel.getCaseList() == null
							|| imModel.getCaseList().size() == 0) {
						UIUtils.showToast("没有更多数据了~");
					}
				}
			list.addAll(imModel.getCaseList());
			if (list.size() == 0) {
				adapter.setData(list);
				UIUtils.showToast("没有数据~");
			} else {
				// Kept in step with the tail of the list so the next pull-up continues after it.
				offset = list.get(list.size() - 1).getCaseNo();
				adapter.setData(list);
			}
			LogUtils.i("O_O" + "数据已经获取" + imModel.getCaseList());
			break;

		case NET_SHARE_CASE_LIST_FAILURE:
			// The inflated failure layout becomes the ListView's empty view, which appears only
			// while the adapter has no rows.
			View view = LinearLayout.inflate(getApplicationContext(),
					R.layout.common_load_failure, null);
			listView.setEmptyView(view);
			break;
		case NET_SHARE_SEARCH_CASE_LIST_SUCCESS:
			IMModel imModel2 = getIMModel();
			if (isDown == true)
				{
					list.clear();
				}else{
					if (imModel2.getCaseList() == null
							|| imModel2.getCaseList().size() == 0) {
						UIUtils.showToast("没有更多数据了~");
					}
				}
			list.addAll(imModel2.getCaseList());
			// Unlike the plain list, an empty search result shows no "no data" toast.
			if (list.size() == 0) {
				adapter.setData(list);
			} else {
				offset = list.get(list.size() - 1).getCaseNo();
				adapter.setData(list);
			}
			LogUtils.i("O_O" + "数据已经获取" + imModel2.getCaseList());
			break;

		case NET_SHARE_SEARCH_CASE_LIST_FAILURE:
			View view2 = LinearLayout.inflate(getApplicationContext(),
					R.layout.common_load_failure, null);
			listView.setEmptyView(view2);
			break;
		case NET_DELETE_DRAFT_SUCCESS:
			// Removes by index using the position saved when the delete was confirmed; offset is
			// then recomputed from the new last item, or cleared.
			list.remove(mPostion);
			if(list.size()!=0){
				offset = list.get(list.size() - 1).getCaseNo();
			}else{
				offset=null;
			}
			adapter.notifyDataSetChanged();
			if(count>0){
				caselist_num.setText(""+ (--count));
			}
			Toast.makeText(AllCaseListActivity.this, "数据删除成功", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}
	/**
	 * Index of the draft awaiting deletion, written by the long-press confirm and read by
	 * NET_DELETE_DRAFT_SUCCESS.
	 */
	private int mPostion;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ConfigUtil.ALL_CASE_LIST_ACTIVITY_REQUESTCODE:
			// RESULT_OK from CaseDetailActivity closes this screen too; other result codes keep it
			// open.
			if(resultCode==RESULT_OK){
				finish();
			}
			break;
		}
		
	}

	/*
	 * 判断网络是否连接 若没网络时显示无网络的布局
	 */
	private boolean hasNetWork() {
		// The visibility is switched on every call, so any request path that checks connectivity
		// also shows or hides the list and the no-net view with its reload button.
		boolean flag = false;
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			searchListview.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		} else {
			searchListview.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			flag = true;
		}
		return flag;

	}

}
