/*
 * Shows one category of shared cases in a pull-to-refresh list and lets the user search it, page
 * through it, open an entry or delete a draft. The intent extras "case_type" and "count" pick the
 * category and the counter shown in the header. Requests go out through ShareBiz, and the replies
 * come back as Event values on EventBus. onEventMainThread reads the fetched cases from the shared
 * static IMModel and merges them into the list. The fields isDown, isSearch, offset and mPostion
 * carry state between the request that starts an action and the event that finishes it.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.CaseListAdapter;
import com.peltator.goldenglass.biz.ShareBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCaseListActivity extends BaseActivity implements OnClickListener {
	private LinearLayout relativeBack;
	private ImageView mSearchImageView;
	private EditText mKeyEditText;
	private String mKeyWord;
	/**
	 * Created lazily by getIMModel and shared by every instance of this activity, because the
	 * event handlers read the fetched cases from it.
	 */
	private static IMModel imModel;
	private TextView tvTitle;
	private CaseListAdapter adapter;
	/**
	 * Backing data for the adapter; each handler edits it in place and then calls
	 * notifyDataSetChanged so the same list object stays bound.
	 */
	private List<CaseListItem> list = new ArrayList<CaseListItem>();
	private ListView listView;
	private String userId;
	private String token;
	private ShareBiz shareBiz;
	private PullToRefreshListView searchListview;
	/**
	 * Case number of the last loaded item, sent as "offset" on pull-up so the next page starts
	 * after it. It changes only when the list ends up non-empty, or is cleared to null when the
	 * last draft is deleted.
	 */
	private String offset;
	/**
	 * Page size for first loads, searches and pull-up pages.
	 */
	private static int LIMIT = 10;
	private View noNetView;
	private Button reload;
	/**
	 * Index chosen for deletion, kept until NET_DELETE_DRAFT_SUCCESS arrives and removes that
	 * entry.
	 */
	private int mPostion;
	private int type = 0;
	private TextView caselist_num;
	private int count = 0;
	public static final String CASE_ITEM = "case_item";
	/**
	 * Tells the success handlers whether to replace the list (pull-down, first load, search) or
	 * append to it (pull-up).
	 */
	private boolean isDown = true;
	/**
	 * Once a search has run, it stays true for the rest of the activity, so later refreshes and
	 * reloads all go to the search request.
	 */
	private boolean isSearch = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_caselist);
		// Type 0 to 4 selects the title in initViews and is sent as "type" with every request;
		// getExtras() must not be null or this line throws.
		type = this.getIntent().getExtras().getInt("case_type");
		count = this.getIntent().getExtras().getInt("count");
		shareBiz = new ShareBiz(this);
		// Registered before getData so the reply to the first request can be received;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid","");
		token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", null);
		
		// initViews must run before getData, because hasNetWork inside getData toggles
		// searchListview and noNetView.
		initViews();
		getData();
		initDatas();
		initEvents();
	}

	@Override
	protected void onResume() {
		// Re-reads the credentials on every resume so later requests use the values currently
		// stored.
		userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid","");
		token = SPUtil.getSharedSettingMode(getApplicationContext(), "X-Glaze-Access-Token", null);
		super.onResume();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		caselist_num = (TextView) findViewById(R.id.caselist_num);
		relativeBack = (LinearLayout) findViewById(R.id.btn_back);
		mSearchImageView = (ImageView) findViewById(R.id.information_search_btn);
		mKeyEditText = (EditText) findViewById(R.id.acl_listview);
		tvTitle = (TextView) findViewById(R.id.caselist_title);
		noNetView = findViewById(R.id.no_net);
		reload = (Button) findViewById(R.id.btn_reload);
		reload.setOnClickListener(this);
		searchListview = (PullToRefreshListView) findViewById(R.id.search_listview);
		listView = searchListview.getRefreshableView();
		adapter = new CaseListAdapter(this, list, type);
		listView.setAdapter(adapter);
		// Any type outside 0 to 4 keeps the layout's default title.
		switch (type) {
		case 0:
			tvTitle.setText(R.string.share_case_all);
			break;
		case 1:
			tvTitle.setText(R.string.share_case_draft);
			break;
		case 2:
			tvTitle.setText(R.string.share_case_pending_audit);
			break;
		case 3:
			tvTitle.setText(R.string.share_case_return);
			break;
		case 4:
			tvTitle.setText(R.string.share_case_as_passed);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始view数据
	 */
	private void initDatas() {
		caselist_num.setText(String.valueOf(count));
		searchListview.setMode(Mode.BOTH);
		listView = searchListview.getRefreshableView();
	}

	/**
	 * 初始化view监听器
	 */
	private void initEvents() {
		relativeBack.setOnClickListener(this);
		mSearchImageView.setOnClickListener(this);

		searchListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新获取最新数据
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				RequestParams params = new RequestParams();
				if (hasNetWork()) {

					if (!isSearch) {
					params.put("userId", userId); // 获取用户ID
					params.put("type", type);// 病例类型

					// A pull-down reloads as many items as are already shown, so the visible range
					// survives the refresh. With 25 items loaded, limit is 25; with an empty list
					// it falls back to 10.
					if(list.size()!=0){
						params.put("limit", list.size());// 设置每次请求数量
					}else {
						params.put("limit", LIMIT);// 设置每次请求数量
					}
					
					final String reqGetShareFragmentSnaapshotUrl = "https://cases.example/app/share_case/list";
					shareBiz.reqGetShareCaseList(reqGetShareFragmentSnaapshotUrl,
							params, token);
					} else {
						params.put("keyWord", mKeyWord);
						params.put("userId", userId);
						params.put("type", type);
						params.put("limit", list.size() != 0 ? list.size() : LIMIT);// 设置每次请求数量
						String url = "https://cases.example/app/share_case/search";
						shareBiz.reqGetShareSearchCaseList(url, params, token);
					}
					// Set only when a request went out, so the next success event replaces the
					// list instead of appending.
					isDown = true;
				}
				// Closes the refresh indicator after a fixed four-second wait, on a timer that
				// does not depend on when the reply event arrives; it also runs when there is no
				// network.
				new GetDataTask().execute();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 	
				RequestParams params = new RequestParams();
				if (hasNetWork()) {

					if (!isSearch) {
					params.put("userId", userId); // 获取用户ID
					params.put("type", type);// 病例类型

						// The first pull-up before any load has no offset, so the request omits
						// it.
						if (offset != null) {
							params.put("offset", offset);// 设置请求偏移量
						}
					params.put("limit", LIMIT);// 设置每次请求数量
					final String reqGetShareFragmentSnaapshotUrl = "https://cases.example/app/share_case/list";
					shareBiz.reqGetShareCaseList(reqGetShareFragmentSnaapshotUrl,
							params, token);
					} else {
						params.put("keyWord", mKeyWord);
						params.put("userId", userId);
						params.put("type", type);
						if (offset != null) {
							params.put("offset", offset);// 设置请求偏移量
						}
						params.put("limit", LIMIT);// 设置每次请求数量
						String url = "https://cases.example/app/share_case/search";
						shareBiz.reqGetShareSearchCaseList(url, params, token);
					}
					// Pull-up results are appended to the current list.
					isDown = false;
				}
				new GetDataTask().execute();

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (hasNetWork()) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CaseDetailActivity.class);
				// The row id is used directly as the index into list.
				intent.putExtra(CASE_ITEM, (Serializable)list.get((int) id));
				// Request code 1012 is handled in onActivityResult.
				startActivityForResult(intent, 1012);
				}
			}
		});

		// Long-press deletion is offered only in the drafts category (type 1).
		if (type == 1) {
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						final int position, final long id) {
					final MyDialogUtils dialog = new MyDialogUtils(
							AllCaseListActivity.this);
					dialog.showCheckDialog(4, R.string.dialog_tip, "是否要删除本条内容？",
							null, new OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = "https://cases.example/app/share_case/draft";
									RequestParams params = new RequestParams();
									params.put("userId", userId);
									// The position is stored before the request because the
									// success event carries no index.
									mPostion = (int) id;
									params.put("caseNo", list.get((int) id).getCaseNo());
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
		searchListview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_reload:
			// Outside search mode a reload repeats the first-page list request. In search mode it
			// re-runs the search with whatever text is now in the field, starting again from the
			// first page.
			if(!isSearch){
				isDown = true;
				getData();
			}else{
				mKeyWord = mKeyEditText.getText().toString();
				RequestParams param = new RequestParams();
				param.put("keyWord", mKeyWord);
				param.put("userId", userId);
				param.put("type", type);
				param.put("limit", LIMIT);// 设置每次请求数量
				String url =  "https://cases.example/app/share_case/search";
				shareBiz.reqGetShareSearchCaseList(url, param, token);
				isDown = true;
				isSearch = true;
			}
			break;
		case R.id.information_search_btn:
			// A new search always starts from the first page (no offset) and replaces the list,
			// because isDown is true.
			mKeyWord = mKeyEditText.getText().toString();
			RequestParams params = new RequestParams();
			params.put("keyWord", mKeyWord);
			params.put("userId", userId);
			params.put("type", type);
			params.put("limit", LIMIT);// 设置每次请求数量
			String url =  "https://cases.example/app/share_case/search";
			shareBiz.reqGetShareSearchCaseList(url, params, token);
			isDown = true;
			isSearch = true;
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the IMModelCase on first access and returns the same instance afterwards. It is not
	 * synchronized, so it relies on being called from the main thread, as the event handler does.
	 */
	public static IMModel getIMModel() {

		if (null == imModel) {
			imModel = new IMModelCase();
		}
		return imModel;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 尝试获取数据
		private void getData() {
			if (hasNetWork()) {
				RequestParams params = new RequestParams();
				params.put("userId", userId); // 获取用户ID
				params.put("type", type);// 病例类型
				params.put("limit", LIMIT);// 设置每次请求数量

				final String reqGetShareFragmentSnaapshotUrl = "https://cases.example/app/share_case/list";
				LogUtils.i("O_OuserId =" + userId + "===" + "type" + type);
				shareBiz.reqGetShareCaseList(reqGetShareFragmentSnaapshotUrl, params, token);
			}
		}

		@SuppressWarnings("unused")
		public void onEventMainThread(Event event) {
			switch (event) {
			/**
			 * 获取列表成功，刷新界面
			 */
			case NET_SHARE_CASE_LIST_SUCCESS: {
				IMModel imModel = AllCaseListActivity.getIMModel();
				// isDown is read here, so it must already hold the value set by the request that
				// produced this reply.
				if(isDown){
					list.clear();
				}
				
				list.addAll(imModel.getCaseList());
				
				// The empty view is shown only while the adapter has no rows; in that case offset
				// keeps its previous value.
				if (list.size() == 0) {
					View view = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
					listView.setEmptyView(view);
					adapter.notifyDataSetChanged();
				} else {
					// Example: when the last item's case number is the offset, the next pull-up
					// asks for the 10 items after it.
					offset = list.get(list.size() - 1).getCaseNo();
					adapter.notifyDataSetChanged();
				}

				LogUtils.i("O_O数据已经获取" + imModel.getCaseList());
				break;
			}
			/**
			 * 获取列表失败，显示相应的页面
			 */
			case NET_SHARE_CASE_LIST_FAILURE:
				// On failure the list is left as it was, so the failure layout appears only if the
				// list is already empty.
				View view = LinearLayout.inflate(getApplicationContext(),
						R.layout.common_load_failure, null);
				listView.setEmptyView(view);
				break;
			case NET_DELETE_DRAFT_SUCCESS:
				// Removes the entry stored in mPostion, then updates offset and the counter. After
				// this the counter shows the loaded item count instead of the total from the
				// intent.
				list.remove(mPostion);
				if (list.size() != 0) {
					offset = list.get(list.size()-1).getCaseNo();
				}else {
					offset = null;
				}
				adapter.notifyDataSetChanged();
				caselist_num.setText(list.size()+"");
				Toast.makeText(this, "数据删除成功", Toast.LENGTH_SHORT).show();
				break;
				
			// Mirrors the list-success branch for search replies, using the same shared model and
			// the same isDown rule.
			case NET_SHARE_SEARCH_CASE_LIST_SUCCESS:{
				IMModel imModel = AllCaseListActivity.getIMModel();
				if(isDown){
					list.clear();
				}
				
				list.addAll(imModel.getCaseList());
				
				if (list.size() == 0) {
					View view1 = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
					listView.setEmptyView(view1);
					adapter.notifyDataSetChanged();
				} else {
					offset = list.get(list.size() - 1).getCaseNo();
					adapter.notifyDataSetChanged();
				}

				LogUtils.i("O_O数据已经获取" + imModel.getCaseList());
				break;
			}
				
			case NET_SHARE_SEARCH_CASE_LIST_FAILURE:{
				View view1 = LinearLayout.inflate(getApplicationContext(),
						R.layout.common_load_failure, null);
				listView.setEmptyView(view1);
				
				break;
			}

			default:
				break;
			}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1012:
			// A RESULT_OK from the detail screen closes this list as well.
			if(resultCode == RESULT_OK){
				finish();
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Besides returning the connection state, it swaps the list for the no-network view and shows
	 * a prompt dialog when offline. It swaps them back when online, so each request path updates
	 * the screen as a side effect.
	 */
	private boolean hasNetWork() {
		boolean hasNet;
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			hasNet = false;
			searchListview.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			final MyDialogUtils dialog = new MyDialogUtils(this); 
			dialog.showCheckDialog(3, R.string.dialog_tip, "请检查网络环境", null, new 
				OnClickListener() { 
			
					@Override 
					public void onClick(View v) { 
						dialog.dismissDialog();
			} 
			}, null, null, false, 0, R.drawable.icon_full); 
		} else {
			hasNet = true;
			searchListview.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
		}
		return hasNet;
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The interruption is ignored; the task returns null and onPostExecute still ends
				// the refresh.
				Thread.sleep(4000);
			} catch (InterruptedException e) {}
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			searchListview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
