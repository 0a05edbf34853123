/*
 * Shows a two-level cascading picker. A JSON string passed under KEY is parsed into a CascadeDict;
 * the first wheel lists its top-level entries, and the second lists the child items of whichever
 * first-level entry is selected. Turning the first wheel calls updateCities, which rebuilds the
 * second wheel's adapter and resets it to its first row, while turning the second wheel only
 * updates the second-level selection. onClick returns the shared name and value fields on finish;
 * cancel and back return 32768, and clear returns ConfigUtil.PICKER_CLEAR_DATA.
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
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.ArrayTNMWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 关联两级Picker
 */
public class PickerRelativeActivity2 extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    public static final String KEY_1 = "name_1";
    public static final String VALUE_1 = "value_1";

    public static final String KEY_2 = "name_2";
    public static final String VALUE_2 = "value_2";


    public static final String KEY = "cascadeDict";

    /**
     * 获取参数
     */
    CascadeDict cascadeDict;

    /**
     * Top-level entries of the dict. updateCities indexes this list with the first wheel's
     * position, so it must line up position by position with firstList shown on that wheel.
     */
    List<Items> items;
    List<Item> firstList, secondList;

    private String firstName, firstValue, secondName, secondValue;

    /**
     * Position of the first wheel at the last updateCities call.
     */
    private int currentValue;

    private WheelView mViewFirst, mViewSecond;

    private TextView mTxtCancle, mTxtFinish;

    private TNMPickerBiz tnmPickerBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_relative_picker);
        initView();
        initListener();
        setUpData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mViewFirst = (WheelView) findViewById(R.id.id_first);
        mViewSecond = (WheelView) findViewById(R.id.id_second);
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
        mTxtCancle.setOnClickListener(this);
        mTxtFinish.setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void setUpData() {
        Bundle extras = getIntent().getExtras();
        // The extras must hold a JSON string under KEY, which fastjson maps onto CascadeDict.
        String cc = extras.getString(KEY);
        cascadeDict = JSONObject.parseObject(cc, CascadeDict.class);

        items = cascadeDict.getItems();
        firstList = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict);

        // Only a non-null first list gets an adapter and an initial selection; updateCities below
        // still reads items either way.
        if (firstList != null) {
            mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, firstList));
            firstName = firstList.get(0).getName();
            firstValue = firstList.get(0).getValue();
        }

        //设置可见条目数量
        mViewFirst.setVisibleItems(7);
        mViewSecond.setVisibleItems(7);


        // Called once here so the second wheel is filled for the first wheel's starting position
        // before any turn.
        updateCities();

        // Both wheels get half the display height in pixels.
        ViewGroup.LayoutParams params1 = mViewFirst.getLayoutParams();
        ViewGroup.LayoutParams params2 = mViewSecond.getLayoutParams();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        params1.height = (height / 2);
        params2.height = (height / 2);
        mViewFirst.setLayoutParams(params1);
        mViewSecond.setLayoutParams(params2);
    }

    /**
     * 更新城市
     */
    private void updateCities() {
        // The first-level fields are re-read from items here, overwriting what setUpData took from
        // firstList.
        currentValue = mViewFirst.getCurrentItem();
        firstName = items.get(currentValue).getName();
        firstValue = items.get(currentValue).getValue();

        secondList = items.get(currentValue).getItems();

        //第二级列表为空或缺失时清空选中值
        if (secondList != null) {
            // An empty child list gets one blank Item, so the second wheel shows a single empty
            // row. The selection becomes empty strings rather than keeping a value from the
            // previous parent.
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
            // A missing child list becomes an empty list, so the second wheel shows no rows, and
            // the selection is cleared the same way.
            secondList = new ArrayList<>();
            secondName = "";
            secondValue = "";
        }

        // The adapter is replaced once the list is settled, then the wheel is set to position 0
        // again to match the index-0 selection above. For example, moving the first wheel from 0
        // to 3 loads the children of items[3] and shows the second wheel at its first child.
        mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<String>(this, secondList));
        mViewSecond.setCurrentItem(0);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A first-wheel turn ignores newValue and lets updateCities read the wheel's current item.
        // A second-wheel turn indexes secondList, the list behind the second wheel's current
        // adapter.
        if (wheel == mViewFirst) {
            updateCities();
        } else if (wheel == mViewSecond) {
            secondName = secondList.get(newValue).getName();
            secondValue = secondList.get(newValue).getValue();
        }
    }


    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same result code as the back key.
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
        // Back is consumed here and closes the screen; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
