/*
 * Lets the user look up another user by mobile number and pick them as the recipient of a
 * transfer, returning that person to the calling activity. A search starts from the search icon or
 * the keyboard's search action, which validates the number and asks IntegralHistoryBiz to fetch
 * the friend. The result comes back as an event on the main thread, which shows or hides the info
 * row from the biz object's selFriendInfo. Tapping the row checks that user's status and either
 * finishes with the model as the result or shows a toast and stays open.
 */
package com.peltator.goldenglass.activities.integral;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.IntegralHistoryBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.integral.SelFriendInfoModel;
import com.peltator.goldenglass.utils.UIUtils;

public class IntegralTranslateSelFriends extends MyBaseActivity {
    private EditText etSearchContent;
    private ImageView ivSearch;
    private RelativeLayout rlInfo;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvHospitalName;
    private TextView tvDeptName;

    /**
     * Created in initData and shared by the search, the result event and the row click, which all
     * read its selFriendInfo as the latest lookup result.
     */
    private IntegralHistoryBiz integralBiz;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("选择转赠给");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_select_friends;
    }

    @Override
    protected void initView() {
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        rlInfo = (RelativeLayout) findViewById(R.id.rl_info);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvHospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);

        ivSearch.setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        // Returning true consumes the keyboard's search action; any other action returns false so
        // the default editor handling still runs.
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContent();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        integralBiz = new IntegralHistoryBiz(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_search:
                searchContent();
                break;
            case R.id.rl_info:
                // In this class the row is made visible only after a lookup returned a non-null
                // friend, so this hands back that latest result.
                setResultBack(integralBiz.selFriendInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_FRIEND_INFO_SUCCESS:
                // A success event with no model means no user matched, so a toast is shown and any
                // row left from an earlier search is hidden.
                if (integralBiz.selFriendInfo != null) {
                    rlInfo.setVisibility(View.VISIBLE);
                    tvName.setText(integralBiz.selFriendInfo.name);
                    tvPhone.setText(integralBiz.selFriendInfo.phone);
                    tvDeptName.setText(integralBiz.selFriendInfo.departmentName);
                    tvHospitalName.setText(integralBiz.selFriendInfo.hospitalName);
                } else {
                    UIUtils.showToast("未找到该用户");
                    rlInfo.setVisibility(View.GONE);
                }
                break;
            case NET_FRIEND_INFO_FAILURE:
                // Hiding the row on failure keeps an older result from being picked.
                rlInfo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The caller receives the chosen friend in onActivityResult under this requestCode, in the
     * "friendInfo" extra.
     */
    public static void actionStart(Activity context, int requestCode) {
        Intent intent = new Intent(context, IntegralTranslateSelFriends.class);
        context.startActivityForResult(intent, requestCode);
    }

    private void searchContent() {
        String phone = etSearchContent.getText().toString().trim();
        // Only length and first character are checked: "13812345678" is sent, while "23812345678"
        // or a 10-character entry only shows a toast.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && phone.startsWith("1")) {
            integralBiz.reqGetFriendInfo(phone);
        } else {
            UIUtils.showToast("请输入正确的手机号后搜索");
        }
    }

    private void setResultBack(SelFriendInfoModel friendInfo) {
        // The result is returned only when auth is 1 and property is not "1"; otherwise a toast
        // explains the refusal and the screen stays open for another search.
        if (friendInfo.auth == 1) {
            if ("1".equals(friendInfo.property)) {
                UIUtils.showToast("抱歉，该用户为内部员工");
            } else {
                Intent intent = new Intent();
                intent.putExtra("friendInfo", friendInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            UIUtils.showToast("抱歉，该用户未过审");
        }
    }
}
