/*
 * Shows a MyMenuPickerView filled with JSON from the launching intent and returns what the user
 * picks. actionStart packs the data, the multi-select flag and the clear-button flag. isMultiSel
 * is read in initTitle and used in initView and initData, so those must run after initTitle. In
 * single-select mode, the view's result callback returns two names and two values at once. In
 * multi-select mode, the view reports each change to selectList, and the right button returns that
 * list.
 */
package com.peltator.goldenglass.activities.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.interf.OnItemMultiSelectListener;
import com.peltator.goldenglass.interf.OnResultBackListener;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.view.MyMenuPickerView;

import java.io.Serializable;
import java.util.List;

/**
 * 选择器页面
 */
public class MyMenuPickerActivity extends MyBaseActivity {
    private MyMenuPickerView menuPickerView;
    private boolean isMultiSel;
    /**
     * Latest list reported by the view. It stays null until the first report, and in that case
     * confirming returns RESULT_OK with no selList extra.
     */
    private List<DataBackModel> selectList;

    @Override
    protected void initTitle() {
        super.initTitle();
        // The confirm button is shown only in multi-select mode. It defaults to false, meaning
        // single select.
        isMultiSel = getIntent().getBooleanExtra("isMultiSel", false);
        tvTitle.setText("选择");
        if (isMultiSel) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("确定");
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_cascade_menu;
    }

    @Override
    protected void initView() {
        menuPickerView = (MyMenuPickerView) findViewById(R.id.menu_picker_view);
        menuPickerView.setIsMultipleSel(isMultiSel);
        menuPickerView.setData(getIntent().getStringExtra("data"));
        menuPickerView.setOnResultBackListener(new OnResultBackListener() {
            @Override
            public void onResultBack(DataBackModel model) {
                // A single choice returns both levels' names and values and closes the page.
                Intent intent = new Intent();
                intent.putExtra("name_1", model.firstName);
                intent.putExtra("name_2", model.secondName);
                intent.putExtra("value_1", model.firstValue);
                intent.putExtra("value_2", model.secondValue);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        menuPickerView.setOnItemMultiSelectListener(new OnItemMultiSelectListener() {
            @Override
            public void onMultiItemClick(List<DataBackModel> itemList) {
                selectList = itemList;
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to true, so the clear button is hidden only when the caller passes false.
        boolean isClearBtnVisible = getIntent().getBooleanExtra("isClearBtnVisible", true);
        if (!isClearBtnVisible) {
            menuPickerView.setClearButtonVisible(false);
        }

        if (isMultiSel) {
            menuPickerView.setIsMultipleSel(true);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right:
                // 返回多选数据
                Intent intent = new Intent();
                if (selectList != null) {
                    // The cast requires the list's runtime class to implement Serializable,
                    // otherwise it throws a ClassCastException.
                    intent.putExtra("selList", (Serializable) selectList);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 打开选择器页面
     *
     * @param context
     * @param json             数据
     * @param requestCode
     * @param isClearBtnVisible
     * @param isMultiSel
     */

    public static void actionStart(Activity context, String json, int requestCode, boolean isClearBtnVisible,boolean isMultiSel) {
        // The result reaches the caller's onActivityResult with requestCode. Note the argument
        // order: isClearBtnVisible comes before isMultiSel.
        Intent intent = new Intent(context, MyMenuPickerActivity.class);
        intent.putExtra("data", json);
        intent.putExtra("isMultiSel", isMultiSel);
        intent.putExtra("isClearBtnVisible", isClearBtnVisible);
        context.startActivityForResult(intent, requestCode);
    }
}
