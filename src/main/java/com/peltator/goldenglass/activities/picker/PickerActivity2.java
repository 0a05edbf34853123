/*
 * Shows two independent wheels fed by the "first_list" and "second_list" extras and returns the
 * chosen names and values under name_1/value_1 and name_2/value_2 with RESULT_OK. Each wheel's
 * selection starts at its first entry and onChanged updates it. While the activity lives it is
 * registered with EventBus, and a SECONT_DICT_UPDATE event swaps the second wheel's list for the
 * one held by ShareFragment's IMModel. The register in onCreate is paired with the unregister in
 * onDestroy. Cancel and back finish with 32768, clear with ConfigUtil.PICKER_CLEAR_DATA.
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
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.ShareFragment;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.ArrayTNMWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PickerActivity2 extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener {

    public final static String FIRST_LIST = "first_list";
    public final static String SECOND_LIST = "second_list";

    public final static String KEY_1 = "name_1";
    public final static String KEY_2 = "name_2";

    public final static String VALUE_1 = "value_1";
    public final static String VALUE_2 = "value_2";

    private TNMPickerBiz tnmPickerBiz;

    List<Item> firstList, secondList;
    /**
     * Selections sent back on finish; they stay null when either list is missing, since setAdapter
     * then sets nothing.
     */
    private String firstName, firstValue, secondName, secondValue;

    /** 第一级 WheelView */
    private WheelView mViewFirst;

    /** 第二级 WheelView */
    private WheelView mViewSecond;

    /** 取消按钮 View */
    private TextView mTxtCancle;

    /** 完成按钮 View */
    private TextView mTxtFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events stop reaching this activity
        // once it is destroyed.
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

    private void initListener() {
        mViewFirst.addChangingListener(this);
        mViewSecond.addChangingListener(this);

        mTxtCancle.setOnClickListener(this);
        mTxtFinish.setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);
    }

    /**
     * Under EventBus's naming rule a method called onEventMainThread is delivered on the main
     * thread, so it can touch the wheel directly. Only SECONT_DICT_UPDATE is acted on.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
        // 二级字典更新
            case SECONT_DICT_UPDATE:
                IMModel imModel = ShareFragment.getIMModel();
                List<Item> newSecondList = imModel.getSecondList();
                // A null list from the model leaves the second wheel untouched.
                if (newSecondList != null) {
                    // secondName and secondValue are not reset; they keep the earlier selection
                    // until the second wheel next reports a change.
                    secondList = newSecondList;
                    mViewSecond
                            .setViewAdapter(new ArrayTNMWheelAdapter<Item>(
                                    this, secondList));
                }
                break;
        }
    }

    private void setUpData() {
        Intent intent = getIntent();
        // The lists are read under the keys FIRST_LIST and SECOND_LIST.
        firstList = (List<Item>) intent.getSerializableExtra(FIRST_LIST);
        secondList = (List<Item>) intent.getSerializableExtra(SECOND_LIST);

        setAdapter();

        mViewFirst.setVisibleItems(7);
        mViewSecond.setVisibleItems(7);
        ViewGroup.LayoutParams params = mViewFirst.getLayoutParams();
        ViewGroup.LayoutParams params1 = mViewSecond.getLayoutParams();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // Both wheels get half the display height and show seven rows.
        params.height = height / 2;
        params1.height = height / 2;
        mViewFirst.setLayoutParams(params);
        mViewSecond.setLayoutParams(params1);

    }

    private void setAdapter() {
        // Both lists must be present and non-empty, since the first entry of each becomes the
        // starting selection.
        if (firstList != null && secondList != null) {
            mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<Item>(this,
                    firstList));
            mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<Item>(this,
                    secondList));

            firstName = firstList.get(0).getName();
            firstValue = firstList.get(0).getValue();
            secondName = secondList.get(0).getName();
            secondValue = secondList.get(0).getValue();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue indexes the list the wheel's adapter was built from; after an event swap that
        // is the new secondList.
        if (wheel == mViewFirst) {
            firstName = firstList.get(newValue).getName();
            firstValue = firstList.get(newValue).getValue();
        }
        else if (wheel == mViewSecond) {
            secondName = secondList.get(newValue).getName();
            secondValue = secondList.get(newValue).getValue();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                Intent cintent = new Intent();
                setResult(32768, cintent);
                finish();
                break;
            case R.id.bt_clear:
                Intent intent1 = new Intent();
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intent1);
                finish();
                break;
            case R.id.txt_finish:
                // Sends whatever the fields hold, which is null when no lists were passed.
                Intent intent = new Intent();
                intent.putExtra(KEY_1, firstName);
                intent.putExtra(VALUE_1, firstValue);
                intent.putExtra(KEY_2, secondName);
                intent.putExtra(VALUE_2, secondValue);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Back reports cancel (32768) just like txt_cancle. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32768, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
