/*
 * Runs a keyword search for hospitals or medicines, chosen by the "type" intent extra, and returns
 * the tapped result to the calling activity. Typing or tapping the search icon calls getNetData,
 * which sends the request through HospitalSearchBiz. The result comes back as an EventBus event,
 * and onEventMainThread copies the rows from the shared IMModel into the hospitals list that the
 * adapter displays. For medicine searches, pulling down reloads page 1 and pulling up loads the
 * next page; pageCount and isDown carry the paging state from each request to its result event.
 */
package com.peltator.goldenglass.activities.dcw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.HospitalSearchAdapter;
import com.peltator.goldenglass.biz.HospitalSearchBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HospitalSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView mHospitalListView;
	private ImageView mSearchImageView;
	private EditText mSearchEditText;
	private HospitalSearchAdapter mAdapter;
	private HospitalSearchBiz mSearchBiz;
	List<BaseIdName> hospitals;
	private LinearLayout mBack;
	/**
	 * Static, so every instance shares one model; getIMModel creates it lazily, and the event
	 * handler reads search results from it.
	 */
	private static IMModel imModel;
	private String type;//type为hospital时是医院的搜索，为medicine时是药品搜索
	private String keyWord;
	/**
	 * Page size for medicine requests; hospital requests ignore it.
	 */
	private int limit = 20;	
	/**
	 * Set before or just after each request and read when the result event arrives: true replaces
	 * the list, false appends to it.
	 */
	private boolean isDown = true;	//是否为下啦刷新
	/**
	 * One-based page number, turned into a row offset in getNetData.
	 */
	private int pageCount = 1;	//页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_search);
		EventBus.getDefault().register(this);
		// Any value other than "hospital" or "medicine" sends no request at all and leaves pulling
		// disabled.
		type = getIntent().getStringExtra("type");
		mSearchBiz = new HospitalSearchBiz(this);
		initView();
		initData();
		initEvent();
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		mSearchEditText = (EditText) findViewById(R.id.edt_hospital_name);
		mSearchImageView = (ImageView) findViewById(R.id.information_search_btn);
		mHospitalListView = (PullToRefreshListView) findViewById(R.id.hospital_list);
		mBack = (LinearLayout) findViewById(R.id.btn_back);
		mHospitalListView.setOnRefreshListener(this);
		// Only medicine results are paged, so only they get pull-down and pull-up; hospital
		// results come back in one request.
		if("medicine".equals(type)){
			mHospitalListView.setMode(PullToRefreshBase.Mode.BOTH);
		}else {
			mHospitalListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
	
	/**
	 * 事件处理
	 */
	private void initEvent() {
		/**
		 * 图片点击
		 */
		mSearchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isDown = true;
				pageCount = 1;
				// Unlike the text watcher, the button also sends a search when the field is empty.
				getNetData(mSearchEditText.getText().toString(), limit, 1);
			}
		});
		/**
		 * EditText实时变化
		 */
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isDown = true;
				// Clearing the field sends nothing and leaves keyWord at its last non-empty value,
				// so a later pull repeats that search.
				if(s != null && !"".equals(s.toString())){
					keyWord = s.toString();
					pageCount = 1;
					getNetData(keyWord, limit, 1);
				}
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The click position is one past the list index, so it is shifted back before
				// indexing hospitals; medicine results go back under the same
				// "hospital"/"baseIdName" keys.
				bundle.putSerializable("baseIdName", hospitals.get(position - 1));
				Intent intent = new Intent();
				intent.putExtra("hospital", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void getNetData(String keyWord, int limit, int pageCount) {
		if("hospital".equals(type)){
			mSearchBiz.reqGetHospital(keyWord);
		}else if("medicine".equals(type)){
			// Converts the page to a skip count, e.g. page 3 with limit 20 asks for rows starting
			// at offset 40.
			mSearchBiz.reqGetMedicine(keyWord, limit, (pageCount - 1) * limit);
		}
	}

	private void initData() {
		if (hospitals == null) {
			hospitals = new ArrayList<BaseIdName>();
		}
		mAdapter = new HospitalSearchAdapter(getApplication(),hospitals);
		mHospitalListView.setAdapter(mAdapter);
	}

	/**
	 * 网络请求回调
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_HOSPITAL_SEARCH_SUCCESS:
			 hospitals.clear();
			 // Hospital results always replace the list, since that search has no paging.
			 hospitals.addAll(imModel.getHospitals());
			 if (hospitals.size() == 0) {
				View noData = View.inflate(getApplicationContext(), R.layout.common_no_data, null);
				mHospitalListView.setEmptyView(noData);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.notifyDataSetChanged();
			}
			 if (hospitals.size() > 1) {
				Log.i("search", hospitals.get(1).getName());
			 }
			break;
		case NET_MEDICINE_SEARCH_SUCCESS:
			// Ends the spinner before the list is touched, for both refresh and load-more.
			mHospitalListView.onRefreshComplete();
			if(isDown){
				hospitals.clear();
				hospitals.addAll(imModel.getMedicines());
				if (hospitals.size() == 0) {
					View noData = View.inflate(getApplicationContext(), R.layout.common_no_data, null);
					mHospitalListView.setEmptyView(noData);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}else{
				// Load-more appends; an empty page shows a toast and rolls pageCount back, so the
				// next pull-up asks for the same page again.
				hospitals.addAll(imModel.getMedicines());
				if(imModel.getMedicines()==null||imModel.getMedicines().size() == 0){
				UIUtils.showToast("没有更多数据了");
				pageCount--;
				}else{
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case NET_MEDICINE_SEARCH_FAILURE:
			mHospitalListView.onRefreshComplete();
			// A failed load-more undoes the increment from onPullUpToRefresh; a failed refresh
			// needs no rollback because it used page 1.
			if(!isDown){
				pageCount--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * IMModel Model层, 统一的数据接口
	 */
	public static IMModel getIMModel() {
		if (imModel == null) {
			imModel = new IMModelCase();
		}
		return imModel;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resets to page 1 so the result replaces the list instead of appending to it.
		pageCount = 1;
		getNetData(keyWord, limit, pageCount);
		isDown = true;
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Advanced before the request so getNetData computes the next offset; the failure or
		// empty-page path decrements it again.
		pageCount++;
		getNetData(keyWord, limit, pageCount);
		isDown = false;
	}
}
