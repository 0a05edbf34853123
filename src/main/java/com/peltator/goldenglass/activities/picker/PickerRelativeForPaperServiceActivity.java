/*
 * Lets the user pick a top-level entry and one of its children from a cascade dictionary, passed
 * as JSON in the launching intent, and returns both names and values as the activity result.
 * onCreate loads the layout, wires the listeners and then loads the data. setUpData fills the
 * first wheel and calls updateCities, which rebuilds the second wheel from whichever entry the
 * first wheel has selected. Wheel changes keep the four selection fields current, and commit
 * copies them into the result intent. Cancel and the back key both finish with result code 32768
 * and no extras.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.view.ArrayTNMWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level service type picker: the first wheel view shows the top-level
 * entries of a cascade dictionary, the second wheel view shows their children.
 */
public class PickerRelativeForPaperServiceActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Top-level entries as built by TNMPickerBiz; this list only fills the first wheel's adapter.
     */
    List<Item> firstList;
    List<Item> secondList;
    /**
     * Top-level entries taken straight from the parsed dictionary; updateCities indexes this list
     * by the first wheel's position, so it has to line up with firstList.
     */
    List<Items> items;
    CascadeDict cascadeDict;
    private WheelView mViewFirst;
    private WheelView mViewSecond;
    private Button btnCommit;
    /**
     * Position of the first wheel, reread on every updateCities call.
     */
    private int currentValue;
    /**
     * Current selection handed back on commit; the second name and value become empty strings when
     * the chosen entry has no children.
     */
    private String firstName;
    private String firstValue;
    private String secondName;
    private String secondValue;
    private TNMPickerBiz tnmPickerBiz;
    /**
     * Intent extra keys: KEY carries the dictionary JSON in, and the other four carry the
     * selection out.
     */
    public static final String KEY = "cascadeDict";
    public static final String KEY_1 = "name_1";
    public static final String KEY_2 = "name_2";
    public static final String VALUE_1 = "value_1";
    public static final String VALUE_2 = "value_2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acitivity_relative_picker_for_paper);
        // Order matters, because setUpData uses the wheels and tnmPickerBiz that initView creates.
        initView();
        initListener();
        setUpData();
    }

    private void initView() {
        mViewFirst = (WheelView) findViewById(R.id.id_first);
        mViewSecond = (WheelView) findViewById(R.id.id_second);
        ((TextView) findViewById(R.id.cdh_title)).setText("请选择服务类型");
        tnmPickerBiz = new TNMPickerBiz(this);
    }

    private void initListener() {
        mViewFirst.addChangingListener(this);
        mViewSecond.addChangingListener(this);
        findViewById(R.id.cdh__cancle).setOnClickListener(this);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
    }

    private void setUpData() {
        // Expects a String extra under KEY that holds JSON for CascadeDict.
        String content = getIntent().getExtras().getString(KEY);
        cascadeDict = JSONObject.parseObject(content, CascadeDict.class);
        items = cascadeDict.getItems();
        firstList = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict);
        // 生成对应的Adapter,并且把数据放进去
        if (firstList != null) {
            mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<>(this, firstList));
            // Position 0 is preselected, matching the wheel's starting item.
            firstName = firstList.get(0).getName();
            firstValue = firstList.get(0).getValue();
        }
        mViewFirst.setVisibleItems(7);
        mViewSecond.setVisibleItems(7);
        // Builds the second wheel for the entry the first wheel currently shows, which is the
        // first entry at this point.
        updateCities();
        ViewGroup.LayoutParams layoutParams1 = mViewFirst.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = mViewSecond.getLayoutParams();
        // Each wheel gets half the display height; for example, a display 1920 px tall gives each
        // wheel 960 px.
        int height1 = this.getWindowManager().getDefaultDisplay().getHeight();
        layoutParams1.height = height1 / 2;
        layoutParams2.height = height1 / 2;
        mViewFirst.setLayoutParams(layoutParams1);
        mViewSecond.setLayoutParams(layoutParams2);
    }

    private void updateCities() {
        // Runs at setup and on every change of the first wheel, so the first-level selection
        // always follows the wheel's position.
        currentValue = mViewFirst.getCurrentItem();
        // 重新加载第二个视图
        firstName = items.get(currentValue).getName();
        firstValue = items.get(currentValue).getValue();
        secondList = items.get(currentValue).getItems();
        // The three branches below always leave secondList non-null before it backs the second
        // wheel's adapter.
        if (secondList != null) {
            if (secondList.size() != 0) {
                mViewSecond.setCurrentItem(0);
                secondName = secondList.get(0).getName();
                secondValue = secondList.get(0).getValue();
            } else {
                // An empty child list gets one blank Item added, so the wheel shows a single row
                // and the selection is reported as empty strings.
                Item item = new Item();
                secondList.add(item);
                secondName = "";
                secondValue = "";
            }
        } else {
            // With no child list at all, an empty list backs the wheel and the selection is empty.
            secondList = new ArrayList<>();
            secondName = "";
            secondValue = "";
        }
        // A fresh adapter replaces the old children, and the wheel goes back to the top so its
        // position matches secondName and secondValue.
        mViewSecond.setViewAdapter(new ArrayTNMWheelAdapter<>(this, secondList));
        mViewSecond.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the first wheel rebuilds the second one. Moving the second wheel only rereads the
        // chosen child from secondList, which updateCities keeps in step with that wheel's
        // adapter.
        if (wheel == mViewFirst) {
            updateCities();
        } else if (wheel == mViewSecond) {
            secondName = secondList.get(newValue).getName();
            secondValue = secondList.get(newValue).getValue();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                btnCommit.setEnabled(false);// 防止点击两次按钮
                Intent intentCommit = new Intent();
                intentCommit.putExtra(KEY_1, firstName);
                intentCommit.putExtra(VALUE_1, firstValue);
                intentCommit.putExtra(KEY_2, secondName);
                intentCommit.putExtra(VALUE_2, secondValue);
                setResult(RESULT_OK, intentCommit);
                this.finish();
                break;
            // Cancel returns no selection, only result code 32768, the same code the back key
            // sets.
            case R.id.cdh__cancle:
                Intent intentCancel = new Intent();
                setResult(32768, intentCancel);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32768, intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
