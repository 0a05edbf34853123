/*
 * Requests the logistics entries of the order named by the "orderNo" extra in initData. The list
 * is filled from GeneticTestingBiz when the success event arrives. On failure, an error message is
 * written into the empty view.
 */
package com.peltator.goldenglass.activities.gene;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.LogisticAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.GeneLogisticsModel;
import com.peltator.goldenglass.utils.SPUtil;

import java.util.List;

/**
 * 基因检测订单的物流详情，按 "orderNo" 附加数据请求，每条物流一行。
 */
public class GeneLogisticsDetail extends MyBaseActivity {

	private GeneticTestingBiz geneticTestingBiz;
	private ListView mListView;
	private TextView mEmptyTV;
	private LogisticAdapter mAdapter;

	@Override
	protected int getRootView() {
		return R.layout.activity_gene_logistics_detail;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitle.setText("物流详情");
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.gene_logistics_list);
		mEmptyTV = (TextView) findViewById(R.id.gene_logistics_empty);
		// The adapter starts with null data and is filled later by setData from the success event.
		mAdapter = new LogisticAdapter(this, null);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmptyTV);
	}

	@Override
	protected void initData() {
		geneticTestingBiz = GeneticTestingBiz.getInstance(this);
		// The user id is read from shared settings, and an empty string is sent when none is
		// stored.
		geneticTestingBiz.reqGetLogisticsDetail(getIntent().getStringExtra("orderNo"),
				SPUtil.getSharedSettingMode(this, "userid", ""));
	}

	@Override
	public void onEventMainThread(Event event) {
		// The base class handles the event first, then this screen reacts to its own two cases.
		super.onEventMainThread(event);
		switch (event) {
		case NET_LOGISTICS_DETAIL_SUCCESS:
			List<GeneLogisticsModel> list = geneticTestingBiz.getGeneLogistics();
			mAdapter.setData(list);
			break;
		case NET_LOGISTICS_DETAIL_FAILURE:
			// Replaces the empty view's text and shows it.
			mEmptyTV.setText("物流信息获取失败");
			mEmptyTV.setVisibility(View.VISIBLE);
			break;
		}
	}
}
