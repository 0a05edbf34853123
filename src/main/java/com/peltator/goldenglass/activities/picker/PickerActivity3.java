/*
 * Shows three independent wheels filled from three item lists passed in the launching intent,
 * tracks the name and value under each wheel as it turns, and hands back the chosen pair for every
 * level as the activity result. onCreate must find the views first, then attach listeners, then
 * load data, because the later steps use the wheels and text views found first. onChanged updates
 * the selection fields, and onClick copies them into the result on finish. Cancel and back return
 * result code 32768 with an empty intent, and the clear button returns
 * ConfigUtil.PICKER_CLEAR_DATA.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.ArrayTNMWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.List;

/**
 * desc 静态多级分类选择器3级
 */
public class PickerActivity3 extends BaseActivity
        implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Extra keys for the returned result: KEY_n carries the chosen name and VALUE_n the chosen
     * value of wheel n.
     */
    public static final String KEY_1 = "name_1";
    public static final String VALUE_1 = "value_1";

    public static final String KEY_2 = "name_2";
    public static final String VALUE_2 = "value_2";

    public static final String KEY_3 = "name_3";
    public static final String VALUE_3 = "value_3";

    /**
     * Extra keys under which the caller supplies the three serializable Item lists read in
     * setUpData.
     */
    public static final String FIRST_LIST = "first_list";
    public static final String SECOND_LIST = "second_list";
    public static final String THREE_LIST = "three_list";


    /**
     * Current selection per wheel. If the lists are not loaded these keep their initial values,
     * null for all but threeName, which starts as an empty string, and finish returns them as they
     * are.
     */
    private String firstName, firstValue, secondName, secondValue, threeName = "",threeValue;

    /**
     * Each list backs the wheel of the same level, so a wheel position is also an index into its
     * list.
     */
    List<Item> firstList, secondList,  threeList;

    private WheelView mViewFirst,mViewSecond,mViewThree;

    private TextView mTxtCancle, mTxtFinish;

    private TNMPickerBiz tnmPickerBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_address_picker);
        initView();
        initListener();
        setUpData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tnmPickerBiz = new TNMPickerBiz(this);
        mViewFirst = (WheelView) findViewById(R.id.id_province);
        mViewSecond = (WheelView) findViewById(R.id.id_city);
        mViewThree = (WheelView) findViewById(R.id.id_district);
        mTxtCancle = (TextView) findViewById(R.id.txt_cancle);
        mTxtFinish = (TextView) findViewById(R.id.txt_finish);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mViewFirst.addChangingListener(this);
        mViewSecond.addChangingListener(this);
        mViewThree.addChangingListener(this);
        mTxtCancle.setOnClickListener(this);
        mTxtFinish.setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void setUpData() {
        Intent intent = getIntent();
        // The casts are unchecked, so the caller must put List<Item> values under these keys.
        firstList = (List<Item>) intent.getSerializableExtra(FIRST_LIST);
        secondList = (List<Item>) intent.getSerializableExtra(SECOND_LIST);
        threeList = (List<Item>) intent.getSerializableExtra(THREE_LIST);


        // Adapters and initial selections are set only when TNMPickerBiz.listIsNull reports none
        // of the three lists; otherwise all three wheels stay without adapters.
        if (!TNMPickerBiz.listIsNull(firstList) && !TNMPickerBiz.listIsNull(secondList)
                && !TNMPickerBiz.listIsNull(threeList)) {
            mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, firstList));
            mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, secondList));
            mViewThree.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, threeList));

            // Each wheel starts at position 0, so the first item of each list is what a confirm
            // returns if no wheel is turned.
            firstName = firstList.get(0).getName();
            firstValue = firstList.get(0).getValue();

            secondName = secondList.get(0).getName();
            secondValue = secondList.get(0).getValue();

            threeName = threeList.get(0).getName();
            threeValue = threeList.get(0).getValue();

        }

        //设置可见条目数量
        mViewFirst.setVisibleItems(7);
        mViewSecond.setVisibleItems(7);
        mViewThree.setVisibleItems(7);

        // Each wheel gets half the display height in pixels; a 1920-pixel display, for example,
        // gives each wheel 960.
        ViewGroup.LayoutParams params1 = mViewFirst.getLayoutParams();
        ViewGroup.LayoutParams params2 = mViewSecond.getLayoutParams();
        ViewGroup.LayoutParams params3 = mViewThree.getLayoutParams();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        params1.height = (height / 2);
        params2.height = (height / 2);
        params3.height = (height / 2);
        mViewFirst.setLayoutParams(params1);
        mViewSecond.setLayoutParams(params2);
        mViewThree.setLayoutParams(params3);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the new position of the wheel that moved. Each wheel's adapter was built
        // from the list of the same level, so newValue indexes that list directly, and only the
        // moved wheel's pair changes.
        if (wheel == mViewFirst) {
            firstName = firstList.get(newValue).getName();
            firstValue = firstList.get(newValue).getValue();
        } else if (wheel == mViewSecond) {
            secondName = secondList.get(newValue).getName();
            secondValue = secondList.get(newValue).getValue();
        } else if (wheel == mViewThree) {
            threeName = threeList.get(newValue).getName();
            threeValue = threeList.get(newValue).getValue();
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                // Cancel and back both send result code 32768 with an empty intent, so the caller
                // cannot tell them apart.
                Intent intent1 = new Intent();
                // 设置返回结果
                setResult(32768, intent1);
                // 关闭this activity
                finish();
                break;
            // Clear returns its own result code and no extras.
            case R.id.bt_clear:
                Intent intent2 = new Intent();
                // 设置返回结果
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intent2);
                // 关闭this activity
                finish();
                break;
            case R.id.txt_finish:
                // All six extras are written even when a value is still null or empty.
                Intent intent = new Intent();
                intent.putExtra(KEY_1, firstName);
                intent.putExtra(VALUE_1, firstValue);

                intent.putExtra(KEY_2, secondName);
                intent.putExtra(VALUE_2, secondValue);

                intent.putExtra(KEY_3, threeName);
                intent.putExtra(VALUE_3, threeValue);
                // 设置返回结果
                setResult(RESULT_OK, intent);
                // 关闭this activity
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the picker with the cancel code instead of letting the default handling finish
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // 设置返回结果
            setResult(32768, intent);
            // 关闭this activity
            finish();
            return true;
        }
        // Only back is consumed here and closes the screen; other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
