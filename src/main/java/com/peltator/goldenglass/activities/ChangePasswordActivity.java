/*
 * Screen where a user changes their password by entering the old password and the new one twice.
 * onCreate registers the activity with EventBus, loads the views and makes the activity the click
 * listener for back, change and forgot-password. Pressing change checks the fields, Base64-encodes
 * both passwords into a JSON body and passes it to ChangePasswordBiz, along with a URL holding the
 * stored user id and the stored access token. The result comes back as an Event on the main
 * thread; the success event shows a toast and closes the screen.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.activities.my.ForgetPasswordActivity;
import com.peltator.goldenglass.biz.ChangePasswordBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.Base64;
import com.peltator.goldenglass.utils.SPUtil;

import de.greenrobot.event.EventBus;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the forgot-password screen, checked again in onActivityResult.
     */
    private final static int REQUEST_CODE_100 = 100;
    private LinearLayout mLeftLayout;							//后退
    private EditText mEdtNewPassword;							//新密码
    private EditText mEdtInputAgain;							//再次输入
    private Button mBtnChange;									//修改按钮
    private TextView btn_right;								    //标题栏右边
    private TextView tv_title;									//标题
    private TextView mTxtForget;								//忘记密码
    private EditText mEdtOldPassword;                           //旧密码
    private ChangePasswordBiz changePasswordBiz;//修改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so success events reach onEventMainThread; it stays
        // registered until the unregister in onDestroy.
        EventBus.getDefault().register(this);
        changePasswordBiz=new ChangePasswordBiz(this);
        setContentView(R.layout.activity_change_password);
        initTitle();
        initView();
        initListener();
    }

    private void initTitle() {
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        // The title bar's right-side button is not used on this screen.
        btn_right.setVisibility(View.GONE);
        tv_title.setText(getResources().getString(
                R.string.title_change_password));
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
     * 新密码校验：非空、两次一致、长度及字母数字组合规则
     */
    private boolean isUsefullPwd(String pwd, String pwdAgain) {
        // Each check that fails shows its own toast and returns false, so the user sees only the
        // first rule that was broken.
        boolean isUseful = false;
        if (pwd == null || pwd.isEmpty() | pwdAgain == null || pwdAgain.isEmpty()) {
            Toast.makeText(this, R.string.tip_password_write_complete, Toast.LENGTH_SHORT).show();
            return isUseful;
        }
        if (!pwd.equals(pwdAgain)) {
            Toast.makeText(this, R.string.tip_password_confirm, Toast.LENGTH_SHORT).show();
            return isUseful;
        }
        // Length must be 8 to 18 here, and the regex below also limits it to 5 to 16, so a
        // password that passes has 8 to 16 characters.
        if (pwd.length() < 8 || pwd.length() > 18) {
            Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT).show();
            return isUseful;
        }
        // The two lookaheads reject strings made only of digits or only of letters, so "abc12345"
        // passes while "12345678" and "abcdefgh" fail; any character other than a letter or digit
        // also fails.
        String regex = "(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{5,16})$";
        if (pwd.matches(regex)) {
            isUseful = true;
        } else {
            Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT).show();
            return isUseful;
        }
        return isUseful;
    }

    @Override
    public void onClick(View v) {
        String pwd, pwdAgain, currentpsw;
        switch (v.getId()) {
            case R.id.btn_back://返回上一页
                finish();
                break;
            case R.id.txt_forget:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ForgetPasswordActivity.class);
                // Started for a result so that onActivityResult can close this screen too once the
                // reset succeeds.
                startActivityForResult(intent, REQUEST_CODE_100);
                break;
            case R.id.btn_change:
                pwd = mEdtNewPassword.getText().toString();
                pwdAgain = mEdtInputAgain.getText().toString();
                currentpsw = mEdtOldPassword.getText().toString();//旧密码
                // The old password only has to be non-empty; whether it is correct is left to the
                // server.
                if (currentpsw == null || currentpsw.isEmpty()) {
                    Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!isUsefullPwd(pwd, pwdAgain))
                    break;
                String url = "https://api.example/app/userinfo/changepwd?userId="
                        + SPUtil.getSharedSettingMode(this, "userid", "");
                // The token defaults to null when none is stored and is passed to the request
                // unchanged.
                String token= SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null);
                JSONObject jsonObject=new JSONObject();
                String currentpsw64= Base64.getBase64(currentpsw);
                jsonObject.put("currentPassword",currentpsw64);
                String newpwd64=Base64.getBase64(pwd);
                jsonObject.put("newPassword",newpwd64);
                // Only the request is sent here; success is reported later through the
                // Net_USERINFO_CHANGEPWD_SUCCESS event.
                changePasswordBiz.reqPutChangePassword(url,jsonObject,token);
                break;
            default:
                break;
        }
    }

    /**
     * 事件处理
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case Net_USERINFO_CHANGEPWD_SUCCESS://修改密码
                Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result from the forgot-password screen leaves this screen open.
        if (requestCode == REQUEST_CODE_100 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
