/*
 * Lists KPI names passed as a serializable ArrayList under "selectItem" through a
 * KpiSelectAdapter, below a title bar with save and back buttons. The received list is logged when
 * the screen is created. The save button shows a toast, back closes the screen, and item taps are
 * routed to onItemClick.
 */
package com.peltator.goldenglass.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.KpiSelectAdapter;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;

public class KpiSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * This is the extra key under which the caller stores the ArrayList of KPI names.
	 */
	private String SELECTITEM = "selectItem";
	private TextView mTitle;
	private TextView mRight;
	private ListView mSelectListView;
	private ArrayList<String> mListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_kpi_select);
		Bundle bundle = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<String> mSerData = (ArrayList<String>) bundle
				.getSerializable(SELECTITEM);
		// mListData is assigned only when the extra is present, and the next line dereferences it,
		// so callers must supply the list.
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
		// The adapter receives the same list instance that arrived in the intent.
		mSelectListView.setAdapter(new KpiSelectAdapter(this, mListData));
		mSelectListView.setOnItemClickListener(this);
	}

	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_right:
				UIUtils.showToast("保存");
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
