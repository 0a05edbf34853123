/*
 * Shows a single wheel of id/name items passed in by the caller and returns the chosen item. The
 * list comes from the EDIT_LIST serializable extra. The first item is selected by default, and
 * each wheel change updates the cached id and name. Finish returns RESULT_OK with the id under
 * KEY_1 and the name under VALUE_1. Cancel and Back return code 1 << 15 with no extras.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.view.ArrayEditWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.List;

/**
 * EDIT_LIST(传入参数)
 * 
 */
public class EditPicker extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {

	public static final String EDIT_LIST = "edit_list";

	/**
	 * In the result intent, KEY_1 carries the selected id and VALUE_1 the selected name.
	 */
	public static final String KEY_1 = "name_1";
	public static final String VALUE_1 = "value_1";

	private WheelView mViewFirst;

	private TextView mTxtCancle;
	private TextView mTxtFinish;

	private String firstName;
	private String firstId;

	private TNMPickerBiz tnmPickerBiz;

	List<BaseIdName> firstList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_picker1);
		initView();
		initListener();
		setUpData();
	}

	private void initView() {
		tnmPickerBiz = new TNMPickerBiz(this);
		mViewFirst = (WheelView) findViewById(R.id.id_first);
		mTxtCancle = (TextView) findViewById(R.id.txt_cancle);
		mTxtFinish = (TextView) findViewById(R.id.txt_finish);
	}

	private void initListener() {
		mViewFirst.addChangingListener(this);
		mTxtCancle.setOnClickListener(this);
		mTxtFinish.setOnClickListener(this);
	}

	private void setUpData() {
		// The caller must put a serializable List of BaseIdName under EDIT_LIST. A missing or
		// empty list leaves the wheel without an adapter, and the result then carries an empty id
		// and name.
		firstList = (List<BaseIdName>) getIntent().getSerializableExtra(
				EDIT_LIST);

		if (firstList != null && firstList.size() > 0) {
			mViewFirst
					.setViewAdapter(new ArrayEditWheelAdapter<BaseIdName>(this, firstList));
			firstName = firstList.get(0).getName();
			firstId = firstList.get(0).getId();
		} else {
			firstName = "";
			firstId = "";
		}

		mViewFirst.setVisibleItems(7);

		// 修改控件的高度
		android.view.ViewGroup.LayoutParams params = mViewFirst
				.getLayoutParams();
		// 获取屏幕高度
		int screenHeigh = getWindowManager().getDefaultDisplay().getHeight();
		// The wheel is half the screen height, e.g. a 1920 px screen gives 960 px.
		params.height = screenHeigh / 2;
		// 然后重新赋值 params
		mViewFirst.setLayoutParams(params);

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewFirst) {
			// newValue is the index into firstList, the same list and order given to the adapter.
			firstName = firstList.get(newValue).getName();
			firstId = firstList.get(newValue).getId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancle:
			Intent intent = new Intent();
			// Cancel and Back both return an empty intent with code 1 << 15, unlike the RESULT_OK
			// used by finish.
			setResult(1 << 15, intent);
			finish();
			break;
		case R.id.txt_finish:
			Intent intent2 = new Intent();
			intent2.putExtra(KEY_1, firstId);
			intent2.putExtra(VALUE_1, firstName);
			setResult(RESULT_OK, intent2);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(1 << 15, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
