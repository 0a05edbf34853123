/*
 * Shows a three-level cascading picker driven by a ThreeDict parsed from a JSON string passed
 * under KEY. The first wheel lists the top level, the second lists entries under the chosen first
 * value, and the third lists entries under the chosen first and second values, each found through
 * TNMPickerBiz lookups. Changes cascade downward: turning the first wheel runs updateSecondDict,
 * which rebuilds the second wheel and then calls updateThreeDict to rebuild the third, while
 * turning the second wheel runs only updateThreeDict. onClick returns the shared selection fields
 * on finish; cancel and back return 32768, and clear returns ConfigUtil.PICKER_CLEAR_DATA.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.ArrayTNMWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 动态多级分类选择器3级
 */
public class PickerRelativeActivity3 extends BaseActivity
        implements View.OnClickListener, OnWheelChangedListener {

    public static final String KEY_1 = "name_1";
    public static final String VALUE_1 = "value_1";

    public static final String KEY_2 = "name_2";
    public static final String VALUE_2 = "value_2";

    public static final String KEY_3 = "name_3";
    public static final String VALUE_3 = "value_3";

    public static final String KEY = "cascadeDict";
    public static final String TYPE = "type";


    /**
     * 获取参数
     */
    private Bundle bundle;
    CascadeDict cascadeDict;
    /**
     * Source for all three levels; every lookup below goes back to this parsed object.
     */
    ThreeDict threeDict;

    List<Item> firstList, secondList, threeList;

    private String firstName, firstValue, secondName, secondValue, threeName , threeValue;

    /**
     * Positions of the first and second wheels, read at the start of the last update of the level
     * below each.
     */
    private int currentFirstValue, currentSecondValue;

    private WheelView mViewFirst, mViewSecond, mViewThree;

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
        mViewFirst = (WheelView) findViewById(R.id.id_province);
        mViewSecond = (WheelView) findViewById(R.id.id_city);
        mViewThree = (WheelView) findViewById(R.id.id_district);
        mTxtCancle = (TextView) findViewById(R.id.txt_cancle);
        mTxtFinish = (TextView) findViewById(R.id.txt_finish);

        tnmPickerBiz = new TNMPickerBiz(this);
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

        bundle = getIntent().getExtras();

        // The extras must hold a JSON string under KEY, which fastjson maps onto ThreeDict.
        String cc = bundle.getString(KEY);
        threeDict = JSONObject.parseObject(cc, ThreeDict.class);
        firstList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);

        // Only a non-null first list gets an adapter and an initial selection; updateSecondDict
        // below still indexes firstList.
        if (firstList != null) {
            mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, firstList));

            firstName = firstList.get(0).getName();
            firstValue = firstList.get(0).getValue();
        }


        //设置可见条目数量
        mViewFirst.setVisibleItems(10);
        mViewSecond.setVisibleItems(10);
        mViewThree.setVisibleItems(10);
        // Only the first wheel gets a white background set here.
        mViewFirst.setWheelBackground(R.color.white);

        // Fills the second wheel, and through it the third, for the first wheel's starting
        // position before any turn.
        updateSecondDict();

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

    /**
     * 更新第二级别的字典
     */
    private void updateSecondDict() {
        // The first-level fields are re-read from the wheel's current position, so they follow
        // whichever row the first wheel now shows.
        currentFirstValue = mViewFirst.getCurrentItem();

        firstName = firstList.get(currentFirstValue).getName();
        firstValue = firstList.get(currentFirstValue).getValue();

        // Second-level entries are looked up by the selected first value, not by position.
        secondList = tnmPickerBiz.getSecondItemFromThreeDict(threeDict, firstValue);

        // An empty result gets one blank Item, and a missing one becomes a list holding one blank
        // Item. secondList therefore always has at least one entry for updateThreeDict to index at
        // position 0, and in both cases the selection is set to empty strings.
        if (secondList != null) {
            if (secondList.size() == 0) {
                Item item = new Item();
                secondList.add(item);
                secondName = "";
                secondValue = "";
            } else {
                mViewSecond.setCurrentItem(0);
                secondName = secondList.get(0).getName();
                secondValue = secondList.get(0).getValue();
            }
        } else {
            secondList = new ArrayList<>();
            secondList.add(new Item());
            secondName = "";
            secondValue = "";
        }

        // Resetting to position 0 after installing the new adapter keeps the wheel in line with
        // the index-0 selection taken above.
        mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, secondList));
        mViewSecond.setCurrentItem(0);

        // Must run after the second wheel is reset, because updateThreeDict reads that wheel's
        // current position. For example, if the first wheel moves to 2, firstValue becomes the
        // value of firstList[2]. The second wheel then resets to row 0, and the third list is
        // looked up with that firstValue and row 0's value.
        updateThreeDict();
    }


    /**
     * 更新第三级别的字典
     */
    private void updateThreeDict() {
        currentSecondValue = mViewSecond.getCurrentItem();

        // Overwrites the second-level selection set by updateSecondDict with the entry at the
        // wheel's current position. When called from onChanged, that is the row the user turned
        // to.
        secondName = secondList.get(currentSecondValue).getName();
        secondValue = secondList.get(currentSecondValue).getValue();

        // Third-level entries are looked up by both selected values.
        threeList = tnmPickerBiz.getThreeItemFromThreeDict(threeDict, firstValue, secondValue);

        // An empty result becomes one blank row, but a missing result becomes an empty list with
        // no rows, unlike the second level. In both cases the third selection is set to empty
        // strings.
        if (threeList != null) {
            if (threeList.size() == 0) {
                Item item = new Item();
                threeList.add(item);
                threeName = "";
                threeValue = "";
            } else {
                mViewThree.setCurrentItem(0);
                threeName = threeList.get(0).getName();
                threeValue = threeList.get(0).getValue();
            }
        } else {
            threeList = new ArrayList<>();
            threeName = "";
            threeValue = "";
        }

        ArrayTNMWheelAdapter<String> mAdapter = new ArrayTNMWheelAdapter<>(this, threeList);
        mViewThree.setViewAdapter(mAdapter);
        mViewThree.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The first two branches ignore newValue, and the update methods read the wheels' current
        // positions instead; only a third-wheel turn indexes its list with newValue.
        if (wheel == mViewFirst) {
            updateSecondDict();
        } else if (wheel == mViewSecond) {
            updateThreeDict();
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
            // Cancel and back both send code 32768 with an empty intent.
            case R.id.txt_cancle:
                Intent intent1 = new Intent();
                // 设置返回结果
                setResult(32768, intent1);
                // 关闭this activity
                finish();
                break;
            case R.id.bt_clear:
                Intent intent2 = new Intent();
                // 设置返回结果
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intent2);
                // 关闭this activity
                finish();
                break;
            case R.id.txt_finish:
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
