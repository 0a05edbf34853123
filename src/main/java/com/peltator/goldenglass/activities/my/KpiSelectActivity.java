/*
 * Lists the KPI item names passed under "selectItem" in a ListView through KpiSelectAdapter, under
 * a title bar whose right button is labelled save. Back closes the page, save only shows a toast,
 * and item taps reach an empty handler.
 */
package com.peltator.goldenglass.activities.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.KpiSelectAdapter;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;

/**
 * 选择kpi项目页面
 * 
 */
public class KpiSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView mTitle;
	private TextView mRight;
	private ListView mSelectListView;

	private ArrayList<String> mListData;
	private String SELECTITEM = "selectItem";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_kpi_select);
		// Extras are required: mListData is assigned only when "selectItem" is non-null, and it is
		// logged and handed to the adapter right after.
		Bundle bundle = getIntent().getExtras();
		ArrayList<String> mSerData = (ArrayList<String>) bundle
				.getSerializable(SELECTITEM);
		if (mSerData != null) {
			mListData = mSerData;
		}
		LogUtils.i(mListData.toString());
		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mRight = (TextView) findViewById(R.id.btn_right);
		mSelectListView = (ListView) findViewById(R.id.kpi_select_list_view);

		mTitle.setText(R.string.my_kpi_select);
		mRight.setText(R.string.text_save);
		mRight.setOnClickListener(mClick);
		findViewById(R.id.btn_back).setOnClickListener(mClick);
	}

	private void initData() {
		mSelectListView.setAdapter(new KpiSelectAdapter(this, mListData));
		mSelectListView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Handles both title-bar buttons, separate from the item-click listener the activity
	 * implements.
	 */
	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_right:
				UIUtils.showToast("保存");
				break;

			default:
				break;
			}

		}
	};

}
