/*
 * Shows a fixed explanation screen listing each medal with its icon, name, how it is earned and
 * what it grants. onCreate sets up the title bar and then calls initData, which builds one row per
 * medal from four parallel arrays read by the same index. The back button closes the screen.
 */
package com.peltator.goldenglass.activities.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;

/**
 * 
 * 勋章说明：列出每种勋章的获得条件和勋章权益
 * 
 */
public class MedalDescribeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mListLayout;

	/**
	 * 与 MyMedalActivity 的数组同序
	 */
	private String[] nameWords = { "分享达人", "资深医师", "创作达人", "特邀专家", "新悦达人" };
	/**
	 * reason, power and iconLight are read with the same index as nameWords, so each needs at
	 * least nameWords.length entries in the same medal order; a shorter array throws
	 * ArrayIndexOutOfBoundsException in initData.
	 */
	private int[] reason = {R.string.medal_reason_share, R.string.medal_reason_doctor,
			R.string.medal_reason_creator, R.string.medal_reason_guest, R.string.medal_reason_new};
	private int[] power = {R.string.medal_power_share, R.string.medal_power_doctor,
			R.string.medal_power_creator, R.string.medal_power_guest, R.string.medal_power_new};
	private int[] iconLight = { R.drawable.share_man_light, R.drawable.doctor_man_light,
			R.drawable.creator_man_light, R.drawable.guest_man_light, R.drawable.new_man_light };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal_describe);

		// 标题
		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.tv_title));
		title.setText("勋章说明");
		findViewById(R.id.btn_right).setVisibility(View.GONE);

		mListLayout = (LinearLayout) findViewById(R.id.medal_describe_list);
		// initData appends rows to mListLayout, so the layout must be looked up before this call.
		initData();
	}

	private void initData() {
		for (int i = 0; i < nameWords.length; i++) {
			// Inflated without a parent, so the row is attached only by the addView call below.
			View item = View.inflate(this, R.layout.item_medal_describe, null);
			((ImageView) item.findViewById(R.id.medal_describe_icon)).setImageResource(iconLight[i]);
			((TextView) item.findViewById(R.id.medal_describe_name)).setText(nameWords[i]);
			((TextView) item.findViewById(R.id.medal_describe_reason)).setText(
					getString(R.string.screens_medal_reason_label) + getString(reason[i]));
			((TextView) item.findViewById(R.id.medal_describe_power)).setText(
					getString(R.string.screens_medal_power_label) + getString(power[i]));
			mListLayout.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// btn_back is the only view this listener is registered on.
			finish();
			break;
		default:
			break;
		}
	}
}
