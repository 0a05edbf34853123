/*
 * Shows one category of information items in a list that can be pulled down to reload and pulled
 * up to load more. onCreate reads categoryId and title from the intent extras, registers on the
 * default EventBus, builds the views, then asks ChannelItemBiz for the first page. Results arrive
 * as Event values on the main thread. On success the list is read from the IMModel held by
 * InformationFragment and either replaces or extends listData. The isDown flag, set by the refresh
 * callbacks, chooses between the two, and offset drives the next page request.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.InformationWeekNewsAdapter;
import com.peltator.goldenglass.biz.ChannelItemBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.InformationFragment;
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.LogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChannelItemActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Page size sent as "limit" on the first load and on pull-up; pull-down asks for at least this
	 * many.
	 */
	private int limit = 10;
	/**
	 * True makes the next success replace listData, false makes it append; it starts true so the
	 * first load replaces.
	 */
	private boolean isDown = true;
	private PullToRefreshListView mListView;
	private ListView actualListView;
	private TextView tv_title;
	private TextView btn_right;
	private LinearLayout mLeftLayout;
	private ChannelItemBiz channelItemBiz;
	/**
	 * The adapter is given this same instance, so it is changed in place and notifyDataSetChanged
	 * shows the changes.
	 */
	private List<Information> listData = new ArrayList<Information>();
	private InformationWeekNewsAdapter adapter;
	private String categoryId ;
	/**
	 * infoId of the last loaded item, sent as "offset" on pull-up; null until a non-empty result
	 * arrives.
	 */
	private String offset;
	private Bundle bundle; 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the request so its result event reaches this activity;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		bundle = getIntent().getExtras();
		// The activity needs extras holding categoryId; initView reads title from the same bundle.
		categoryId = bundle.getString("categoryId");
		setContentView(R.layout.activity_channeritem);
		// Views and adapter must exist before the request, because the result handler uses both.
		initView();
		channelItemBiz = new ChannelItemBiz(this);
		getNetData();
	}
	
	private void getNetData() {
		String url = "https://tbd.api.infoservice.example/app/information/category";
		RequestParams params = new RequestParams();
		params.put("categoryId", categoryId);
		params.put("limit", limit);
		channelItemBiz.reqGetInformationCategory(url, params);
	}
	
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_INFORMATION_CATEGORY_SUCCESS:
			// The list is hidden in initView until the first response of either kind.
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			IMModel im = InformationFragment.getIMModel();
			InformationWeekNews informationWeekNews = im.getInformationWeekNews();
			if (isDown){
				listData.clear();
			}
			listData.addAll(informationWeekNews.getList());
			// With no items the empty-data view is shown and offset keeps its previous value.
			if (listData.size() == 0) {
				View view = LinearLayout.inflate(getApplicationContext(),
						R.layout.common_no_data, null);
				mListView.setEmptyView(view);
				adapter.notifyDataSetChanged();
			} else {
				// With 10 items loaded, offset becomes the infoId of the item at index 9.
				offset = listData.get(listData.size()-1).getInfoId();
				adapter.notifyDataSetChanged();
			}
			break;
			
			
		case NET_INFORMATION_CATEGORY_FAILED:
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			// listData is left unchanged, so the failure view shows only while the list has no
			// items.
			View view = LinearLayout.inflate(this, R.layout.common_load_failure, null);
			mListView.setEmptyView(view);
			break;

		}
	}
	private void initView() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		String title = bundle.getString("title");
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		mListView = (PullToRefreshListView) findViewById(R.id.channeritem_listview);
		mListView.setVisibility(View.GONE);
		// BOTH enables both callbacks below: pull-down reloads, pull-up pages.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		actualListView = mListView.getRefreshableView();
		adapter = new InformationWeekNewsAdapter(this, listData);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The detail screen gets its extras from the Bundle stored as the tag of the
				// item's image view.
				Bundle bundle = (Bundle) view.findViewById(R.id.week_news_item_image).getTag();
				intent.setClass(ChannelItemActivity.this,
						InformationDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		actualListView.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		
		String url = "https://tbd.api.infoservice.example/app/information/category";
		RequestParams params = new RequestParams();
		params.put("categoryId", categoryId);
		// Reload as many items as are currently loaded, and at least one page
		params.put("limit", Math.max(listData.size(), limit));
		// With 23 items loaded the reload asks for 23; with 4 it asks for 10. No offset is sent,
		// so loading restarts from the start of the category.
		channelItemBiz.reqGetInformationCategory(url, params);
		
		// Setting this after the request still works, because the result event is handled on the
		// main thread after this callback returns.
		isDown = true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		
		String url = "https://tbd.api.infoservice.example/app/information/category";
		RequestParams params = new RequestParams();
		params.put("categoryId", categoryId);
		params.put("limit", limit);
		// This is still null if no non-empty result has arrived yet.
		params.put("offset", offset);
		LogUtils.i("O_Ooffset" + offset);
		channelItemBiz.reqGetInformationCategory(url, params);
		
		// False makes the next success add the new page after the items already loaded.
		isDown = false;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}
	
}
