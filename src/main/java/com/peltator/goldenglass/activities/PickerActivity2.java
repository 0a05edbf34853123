/*
 * Two-column picker screen that shows two lists of Item in a pair of wheels and returns the
 * selected entry of each to the caller. Setup runs in order: register on EventBus, inflate the
 * layout, find the views, attach listeners, then read the lists from the launching intent and bind
 * them. Each wheel move updates the selected name and value for that column, and Finish returns
 * them with RESULT_OK. Cancel and Back both return code 0x8000. While the screen is alive, a
 * SECONT_DICT_UPDATE event replaces the second column's list.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.ShareFragment;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.view.ArrayTNMWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 两列显示
 */
public class PickerActivity2 extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private WheelView mViewFirst;
    private WheelView mViewSecond;
    //取消和确定
    private TextView mTxtCancle, mTxtFinish;
    /**
     * These back the two wheels, and wheel positions index straight into them in onChanged. Both
     * lists must be set before setAdapter binds anything.
     */
    List<Item> firstList;
    List<Item> secondList;
    //键名
    private String firstName;
    private String secondName;
    //键值
    private String firstValue;
    private String secondValue;
    //存储key
    public static final String KEY_1 = "name_1";
    public static final String KEY_2 = "name_2";
    //存储value
    public static final String VALUE_1 = "value_1";
    public static final String VALUE_2 = "value_2";
    
    /**
     * Intent extra keys under which the caller passes the two serialized lists.
     */
    public static final String FIRST_LIST = "first_list";
    public static final String SECOND_LIST = "second_list";
    //TNM工具类
    private TNMPickerBiz tnmPickerBiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Registered here and unregistered in onDestroy, so events arrive only while the activity
    	// exists.
    	EventBus.getDefault().register(this);
    	setContentView(R.layout.acitivity_picker2);
    	initView();
    	initListener();
    	setUpData();
    	
    }
    private void initView() {
		tnmPickerBiz = new TNMPickerBiz(this);
		
		mViewFirst = (WheelView) findViewById(R.id.id_first);
		mViewSecond = (WheelView) findViewById(R.id.id_second);
		mTxtCancle = (TextView) findViewById(R.id.txt_cancle);
		mTxtFinish = (TextView) findViewById(R.id.txt_finish);
	}
	
	/**
	 * 初始化所有监听器
	 */
	private void initListener() {
		mViewFirst.addChangingListener(this);
		mViewSecond.addChangingListener(this);
		mTxtCancle.setOnClickListener(this);
		mTxtFinish.setOnClickListener(this);
	}
	 /**
	  * EventBus finds this handler by its method name and runs it on the main thread.
	  */
	 public void onEventMainThread(Event event) {
	    	
	    	
	    	switch (event) {
			case SECONT_DICT_UPDATE:
				// The new second list comes from the shared model in ShareFragment, not from the
				// event itself.
				IMModel imModel = ShareFragment.getIMModel();
				secondList=null;
				secondList = imModel.getSecondList();
				if (secondList != null) {
					mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<Item>(PickerActivity2.this, secondList));
					// The wheel resets to the top, so the stored selection is updated to entry 0
					// to match. If the list is empty, the previous name and value remain.
					mViewSecond.setCurrentItem(0);
					if (!secondList.isEmpty()) {
						secondName = secondList.get(0).getName();
						secondValue = secondList.get(0).getValue();
					}
				}
				break;

			default:
				break;
			}
	    }
	private void setUpData() {
		Intent intent = getIntent();
		// Callers may use FIRST_LIST and SECOND_LIST, or the literal keys "firstList" and "secondList".
		firstList = (List<Item>) intent.getSerializableExtra(FIRST_LIST);
		if (firstList == null) {
			firstList = (List<Item>) intent.getSerializableExtra("firstList");
		}
		secondList = (List<Item>) intent.getSerializableExtra(SECOND_LIST);
		if (secondList == null) {
			secondList = (List<Item>) intent.getSerializableExtra("secondList");
		}
		setAdapter();
		
		
		//设置显示item条数
		mViewFirst.setVisibleItems(7);
		mViewSecond.setVisibleItems(7);
		ViewGroup.LayoutParams paramsFirst = mViewFirst.getLayoutParams();
		ViewGroup.LayoutParams paramsSecond = mViewSecond.getLayoutParams();
        // Height is in pixels, and each wheel gets half of it; for example, a 1920-pixel display
        // gives each wheel 960.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        paramsFirst.height=height/2;
        paramsSecond.height=height/2;
        mViewFirst.setLayoutParams(paramsFirst);
        mViewSecond.setLayoutParams(paramsSecond);
	}

	private void setAdapter() {
		if (firstList!=null&&secondList!=null) {
			mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<Item>(this, firstList));
			mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<Item>(this, secondList));
			firstName=firstList.get(0).getName();
			firstValue=firstList.get(0).getValue();
			secondName=secondList.get(0).getName();
			secondValue=secondList.get(0).getValue();
		}
		
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Comparing by reference picks which column's pair to update, and newValue indexes the
		// matching list.
		if (wheel==mViewFirst) {
			firstName = firstList.get(newValue).getName();
			firstValue = firstList.get(newValue).getValue();
		}else if (wheel == mViewSecond) {
			secondName = secondList.get(newValue).getName();
			secondValue = secondList.get(newValue).getValue();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancle:
			Intent intent = new Intent();
			// 0x8000 is a custom code, separate from RESULT_OK (-1) and RESULT_CANCELED (0), so
			// the caller can tell an explicit cancel apart.
			setResult(0x8000, intent);
			finish();
			break;
		case R.id.txt_finish:
			intent = new Intent();
	
			// Values are whatever the last bind, wheel change or event stored, and can be null.
			intent.putExtra(KEY_1, firstName);
			intent.putExtra(VALUE_1, firstValue);
	
			intent.putExtra(KEY_2, secondName);
			intent.putExtra(VALUE_2, secondValue);
			setResult(RESULT_OK, intent);
			finish();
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			
			// Back behaves the same as Cancel and returns 0x8000 with an empty intent.
			setResult(0x8000, intent);
			finish();
			return true;
		}
		// Only Back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
