/*
 * Changes the logged-in user's password. The old password must be filled in and the new one must
 * pass isUsefullPwd. Both are then Base64-encoded into a JSON body that ChangePasswordBiz sends
 * with the stored user id in the URL and the stored access token. The screen is registered on
 * EventBus from onCreate to onDestroy, and the change-success event shows a toast and closes it.
 * The forgot-password link opens ForgetPasswordActivity; if that returns RESULT_OK, this screen
 * closes as well.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.ChangePasswordBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.Base64;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;

import de.greenrobot.event.EventBus;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private ChangePasswordBiz changePasswordBiz;

    private LinearLayout mLeftLayout;
    private TextView tv_title, btn_right;
    private Button mBtnChange;
    private EditText mEdtOldPassword, mEdtNewPassword, mEdtInputAgain;

    private TextView mTxtForget;

    private static final int REQUEST_CODE_100 = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be sent so the success event reaches
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        changePasswordBiz = new ChangePasswordBiz(this);
        setContentView(R.layout.activity_change_password);
        initTitle();
        initView();
        initListener();
    }

    private void initTitle() {
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        tv_title.setText(getResources().getString(R.string.title_change_password));
    }

    private void initView() {
        mBtnChange = (Button) findViewById(R.id.btn_change);
        mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        mEdtNewPassword = (EditText) findViewById(R.id.edt_new_password);
        mEdtInputAgain = (EditText) findViewById(R.id.edt_new_password_agin);
        mTxtForget = (TextView) findViewById(R.id.txt_forget);
    }

    private void initListener() {
        mLeftLayout.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mTxtForget.setOnClickListener(this);
    }

    /**
     * Shows a toast for the first rule broken and returns false, checking in this order: both
     * fields filled, fields equal, length 8 to 18, then the pattern.
     */
    private boolean isUsefullPwd(String pwd, String pwdAgain) {
        boolean valid = true;// 表明验证是否通过
        // 为空验证
        if (null == pwd || pwd.isEmpty() | (null == pwdAgain | pwdAgain.isEmpty())) {
            Toast.makeText(this, R.string.tip_password_write_complete, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 确认验证
        if (!pwd.equals(pwdAgain)) {
            Toast.makeText(this, R.string.tip_password_confirm, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 【长度8-18】验证
        if ((pwd.length() < 8 || pwd.length() > 18)) {
            Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 【字母数字组合】验证
        if (!pwd.matches("(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{5,16})$")) {
            Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT).show();
            return false;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forget:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ForgetPasswordActivity.class);
                startActivityForResult(intent, REQUEST_CODE_100);
                break;
            case R.id.btn_change:
                String pwd = mEdtNewPassword.getText().toString();
                String pwdAgain = mEdtInputAgain.getText().toString();
                String currentPassword = mEdtOldPassword.getText().toString();
                // The old password is checked first, so an empty old field stops before any
                // new-password toast.
                if (null == currentPassword || currentPassword.isEmpty()) {
                    Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (isUsefullPwd(pwd, pwdAgain)) {
                    // The user id comes from shared preferences and goes in the query string; with
                    // no stored id the value is empty.
                    String url = ConfigUtil.NET_ROOT_URL + "/userinfo/changepwd?userId=" + SPUtil.getSharedSettingMode(this, "userid", "");
                    String token = SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);

                    JSONObject jsonObject = new JSONObject();
                    // Both passwords are Base64-encoded before going into the JSON body under
                    // currentPassword and newPassword.
                    String currentpsw64 = Base64.getBase64(currentPassword);
                    jsonObject.put("currentPassword", currentpsw64);
                    String newpwd64 = Base64.getBase64(pwd);
                    jsonObject.put("newPassword", newpwd64);

                    changePasswordBiz.reqPutChangePassword(url, jsonObject, token);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(Event event) {
        switch (event) {
            case Net_USERINFO_CHANGEPWD_SUCCESS:
                Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When ForgetPasswordActivity reports RESULT_OK this screen closes too; other results
        // leave it open.
        if (requestCode == REQUEST_CODE_100 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
