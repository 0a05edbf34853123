/*
 * Shows five medals in a grid, with a detail dialog for each one. Parallel arrays indexed by grid
 * position 0 to 4 hold each medal's code letter, status, name, reason and power strings, and its
 * lit and gray icons. initView builds the adapter over iconGray. initData then reads the stored
 * user info JSON, and for each badge code it finds in iconWords it writes the lit icon into
 * iconGray and the matching period into iconStatus before refreshing the adapter. Tapping a medal
 * opens MyMedalDialogUtils with that medal's data and an action button whose effect depends on the
 * position.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.index.ActivityAreaActivity;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.adapter.MedalAdapter;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyMedalDialogUtils;

import de.greenrobot.event.EventBus;

/**
 * 
 * 我的勋章
 * 
 */
public class MyMedalActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView mGridView;
	
	private MyMedalDialogUtils myDialog;
	
	private MedalAdapter mAdapter;
	
	/**
	 * Badge codes matched against the user's badges; index j links to the same index in every
	 * other per-medal array, so any reordering must change all of them together.
	 */
	private String[] iconWords = {"d", "e", "f", "g", "h"};
	/**
	 * Status stays "0" for medals the user lacks; a matched badge overwrites it with its period
	 * entry.
	 */
	private String[] iconStatus = {"0", "0", "0", "0", "0"};
	
	private String[] badge;
	private String[] period;
	
	private String[] nameWords = { "分享达人", "资深医师", "创作达人", "特邀专家", "新悦达人" };
	private int[] reason = {R.string.medal_reason_share, R.string.medal_reason_doctor,
			R.string.medal_reason_creator, R.string.medal_reason_guest, R.string.medal_reason_new};
	private int[] power = {R.string.medal_power_share, R.string.medal_power_doctor,
			R.string.medal_power_creator, R.string.medal_power_guest, R.string.medal_power_new};
	
	private int[] iconLight = { R.drawable.share_man_light, R.drawable.doctor_man_light,
			R.drawable.creator_man_light, R.drawable.guest_man_light, R.drawable.new_man_light };
	
	private int[] iconGray = { R.drawable.share_man_gray, R.drawable.doctor_man_gray,
			R.drawable.creator_man_gray, R.drawable.guest_man_gray, R.drawable.new_man_gray };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_medal);

		// 标题
		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView title = ((TextView)findViewById(R.id.tv_title));
		TextView btnRight = (TextView)findViewById(R.id.btn_right);
		title.setText("勋章");
		btnRight.setBackgroundResource(R.drawable.icon_medal_ask);
		btnRight.setOnClickListener(this);

		// initView must come before initData, because initData calls mAdapter.notifyDataSetChanged
		// and mAdapter is only set in initView.
		initView();
		initData();
	}

	private void initData() {
		String userInfo =
				SPUtil.getSharedSettingMode(this, "userinfo", "");
		UserInfoModel userInfoModel = JSON.parseObject(userInfo, UserInfoModel.class);
		// If parsing yields no model, badge stays null and the grid keeps all of its gray icons.
		if(userInfoModel != null) {
			badge = userInfoModel.badge;
			period = userInfoModel.period;
		}
		if(badge != null) {
			// For each badge code, this finds its position and stops there, so codes not in
			// iconWords are ignored. Example: badge {"f"} sets iconGray[2] to creator_man_light
			// and iconStatus[2] to period[0]. period needs an entry at every index that badge has.
			for(int i = 0; i < badge.length; i++) {
				for(int j = 0; j < iconWords.length; j++) {
					if(badge[i].equals(iconWords[j])) {
						iconGray[j] = iconLight[j];
						iconStatus[j] = period[i];
						break;
					}
				}
			}
		}
		// Redraws the grid after iconGray has been changed in place.
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mGridView = (GridView) this.findViewById(R.id.medal_gridView);
		mAdapter = new MedalAdapter(this, iconGray);
		mGridView.setAdapter(mAdapter);
		mGridView.setSelector(R.drawable.selector_grid_bg);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			Intent intent = new Intent(this,
					MedalDescribeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		int viewId = iconGray[position];
		String medalName = nameWords[position];
		// A medal counts as earned when initData has replaced its gray icon with a lit one, which
		// checkIdInArray detects.
		boolean isFinish = checkIdInArray(viewId);
		String medalStatus = iconStatus[position];
		int medalReason = reason[position];
		int medalPower = power[position];
		// One dialog is created lazily and reused across taps.
		if(myDialog == null) {
			myDialog = new MyMedalDialogUtils(this);
		}
		
		final View.OnClickListener mClicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captures the tapped position: 0 closes this screen and posts
				// CHANGE_FOOTER_SHARE, 1 opens gene detection, 2 and 3 open the same activity
				// page, and 4 opens the activity area. The dialog is dismissed after any case.
				switch(position) {
					case 0:
						finish();
						EventBus.getDefault().post(Event.CHANGE_FOOTER_SHARE);
						break;
					case 1:
						Intent mIntent = new Intent(MyMedalActivity.this,
								MyGeneDetectionActivity.class);
						startActivity(mIntent);
						break;
					case 2:
					case 3:
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://app.example/activity/yjzw/index.html");
						bundle.putString("infoId", "0acf824b53864d40a37b4a0c254eb091");
						NewActivityActivity.actionStart(false, MyMedalActivity.this, bundle);
						break;
					case 4:
						ActivityAreaActivity.actionStart(MyMedalActivity.this);
						break;
				}
				myDialog.dismissDialog();
			}
		};
		
		myDialog.showDialog(viewId, medalName, medalStatus, isFinish, medalReason, medalPower, mClicker);
	}
	
	/**
	 * Linear scan over the five lit icons; true only when viewId equals one of them.
	 */
	private boolean checkIdInArray(int viewId) {
		boolean b = false;
		 for(int temp: iconLight) {
			if(viewId == temp) {
				b = true;
				break;
			}
		 }
		return b;
	}

}
