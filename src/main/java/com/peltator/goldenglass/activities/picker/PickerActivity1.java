/*
 * Shows one wheel of Item entries from the "first_list" extra and returns the chosen entry's name
 * and value under name_1 and value_1 with RESULT_OK. The selection starts at the first entry and
 * onChanged keeps firstName and firstValue in step as the wheel turns. The "isDic" extra, true by
 * default, picks getValue over getId for the value. Cancel and back finish with 32768, the clear
 * button with ConfigUtil.PICKER_CLEAR_DATA.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class PickerActivity1 extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener {

    public final static String FIRST_LIST = "first_list";

    public final static String KEY_1 = "name_1";
    public final static String VALUE_1 = "value_1";

    private TextView btnClear;

    private TNMPickerBiz tnmPickerBiz;
    List<Item> firstList;
    /**
     * Selection sent back on finish; both are empty strings when no list was passed.
     */
    private String firstName, firstValue;

    /** 第一级 WheelView */
    private WheelView mViewFirst;

    /** 取消按钮 View */
    private TextView mTxtCancle;

    /** 完成按钮 View */
    private TextView mTxtFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_picker1);
        initView();
        // initListener also looks up btnClear, so it must run before setUpData sets the title on
        // it.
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
        btnClear = (TextView) findViewById(R.id.bt_clear);
        btnClear.setOnClickListener(this);
    }

    // 请求是否Dic
    private boolean isDic;

    private void setUpData() {
        Intent intent = getIntent();
        firstList = (List<Item>) intent.getSerializableExtra(FIRST_LIST);
        isDic = intent.getBooleanExtra("isDic", true);
        String title = intent.getStringExtra("title");
        // A non-empty "title" extra replaces the clear button's text.
        if (!TextUtils.isEmpty(title)) {
            btnClear.setText(title);
        }
        // A null or empty list gets no adapter, and finish then returns empty name and value.
        if (firstList != null && firstList.size() > 0) {
            mViewFirst.setViewAdapter(new ArrayTNMWheelAdapter<Item>(this,
                    firstList));
            firstName = firstList.get(0).getName();
            if (isDic) {
                firstValue = firstList.get(0).getValue();
            }
            else {
                firstValue = firstList.get(0).getId();
            }
        }
        else {
            firstName = "";
            firstValue = "";
        }
        // Seven rows visible, and the wheel takes half the display height.
        mViewFirst.setVisibleItems(7);
        ViewGroup.LayoutParams params = mViewFirst.getLayoutParams();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        params.height = height / 2;
        mViewFirst.setLayoutParams(params);

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel's new position, used as an index into firstList, the list its
        // adapter was built from.
        if (wheel == mViewFirst) {
            firstName = firstList.get(newValue).getName();
            if (isDic) {
                firstValue = firstList.get(newValue).getValue();
            }
            else {
                firstValue = firstList.get(newValue).getId();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                Intent cintent = new Intent();
                // 32768 is the cancel code, the same one the back key sends.
                setResult(32768, cintent);
                finish();
                break;
            case R.id.bt_clear:
                Intent intent1 = new Intent();
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intent1);
                finish();
                break;
            case R.id.txt_finish:

                // Finish always reports RESULT_OK, even when the name and value are empty.
                Intent intent = new Intent();
                Log.i("hjy", "firstName =" + firstName + "  ,firstValue="
                        + firstValue);
                intent.putExtra(KEY_1, firstName);
                intent.putExtra(VALUE_1, firstValue);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Back behaves like txt_cancle. Other keys go to the default handling.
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
