/*
 * A one-wheel picker: the caller passes a serializable list of BaseIdName under EDIT_LIST, and the
 * wheel shows it. The selection starts at the first entry and onChanged follows wheel moves.
 * Finish returns the current entry's id under KEY_1 and its name under VALUE_1 with RESULT_OK.
 * Cancel and Back return result code 32768 with no extras.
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
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.view.ArrayEditWheelAdapter;
import com.peltator.goldenglass.view.OnWheelChangedListener;
import com.peltator.goldenglass.view.WheelView;

import java.util.List;

/**
 * 一级联动的picker，常用的制式编辑项
 */
public class EditPicker extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * The input list is read from EDIT_LIST. In the result, KEY_1 carries the entry's id and
     * VALUE_1 carries its name.
     */
    public static final String EDIT_LIST = "edit_list";
    public static final String KEY_1 = "name_1";
    public static final String VALUE_1 = "value_1";

    private WheelView mViewFirst;

    private TextView mTxtCancle;
    private TextView mTxtFinish;

    private String firstName;
    private String firstId;

    List<BaseIdName> firstList;
    private TNMPickerBiz tnmPickerBiz;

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
        // The extra is cast without a check, so the caller must put a List of BaseIdName there.
        firstList = (List<BaseIdName>) getIntent().getSerializableExtra(EDIT_LIST);
        // A missing or empty list leaves the wheel without an adapter and sets both id and name to
        // "", so finish returns empty strings.
        if (firstList != null && firstList.size() > 0) {
            mViewFirst.setViewAdapter(new ArrayEditWheelAdapter<>(this, firstList));
            firstName = firstList.get(0).getName();
            firstId = firstList.get(0).getId();
        } else {
            firstName = "";
            firstId = "";
        }
        mViewFirst.setVisibleItems(7);
        ViewGroup.LayoutParams params = mViewFirst.getLayoutParams();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The wheel takes half the display height, for example 960 px on a 1920 px screen.
        params.height = height / 2;
        mViewFirst.setLayoutParams(params);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewFirst) {
            // newValue is the wheel position and indexes straight into firstList, since the
            // adapter was built from that same list.
            firstName = firstList.get(newValue).getName();
            firstId = firstList.get(newValue).getId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancle:
                Intent intent = new Intent();
                setResult(32768, intent);
                finish();
                break;
            case R.id.txt_finish:
                Intent intent2 = new Intent();
                intent2.putExtra(KEY_1, firstId);
                intent2.putExtra(VALUE_1, firstName);
                // Returns the id and name last recorded by setUpData or onChanged.
                setResult(RESULT_OK, intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the same result as the cancel button; any other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32768, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
