/*
 * Collects an account and password and sends them, with the push registration id, through
 * LoginBiz. It then waits for the result on the EventBus, registering in onCreate and
 * unregistering in onDestroy. The screen closes with RESULT_OK on three paths: a login success
 * event, a successful register result, and a successful password reset result. The last two arrive
 * in onActivityResult, keyed by the two request codes. Login success and password reset both set
 * the global login flag and request user info before finishing.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.peltator.goldenglass.activities.my.ForgetPasswordActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.LoginBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 登录页面
 * LoginBiz 校验空字段并提示，成功后保存 userid 和 X-Glaze-Access-Token，再发出 NET_LOGIN_SUCCESS。
 * 本页收到后置登录状态、拉取用户信息（NET_USER_INFO 由 MainActivity 和各 fragment 接收），然后关闭。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;

	private EditText mEdtAccount, mEdtPassword;
	private Button mBtnLogin;
	private TextView mTxtRegister, mTxtForgetPassword;

	private LoginBiz loginBiz;

	private static final int REQ_CODE_REGISTER = 1001;// 注册
	private static final int REQ_CODE_FORGET_PASSWORD = 1002;// 找回密码

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// 推送等非 Activity 的 context 需要新任务栈
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registration happens before any request can be sent, so the login result events cannot
		// arrive unheard.
		EventBus.getDefault().register(this);
		loginBiz = new LoginBiz(this);
		initTitle();
		initView();
		initListener();
	}

	/** 初始化顶部标题 */
	private void initTitle() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		tv_title.setText(getResources().getString(R.string.screens_login_title));
	}

	/** 初始化 */
	private void initView() {
		mEdtAccount = (EditText) findViewById(R.id.edt_account);
		mEdtPassword = (EditText) findViewById(R.id.edt_password);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mTxtRegister = (TextView) findViewById(R.id.txt_register);
		mTxtForgetPassword = (TextView) findViewById(R.id.txt_forget_password);
	}

	/** 初始化监听 */
	private void initListener() {
		mLeftLayout.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTxtRegister.setOnClickListener(this);
		mTxtForgetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_login:
			UIUtils.foldUpKey(this);
			// The account is trimmed but the password is not, so spaces in a password are kept as
			// typed.
			String account = mEdtAccount.getText().toString().trim();
			String password = mEdtPassword.getText().toString();
			// 空字段的提示由 LoginBiz.checkLogin 给出
			String registerId = JPushInterface.getRegistrationID(this);
			// The push registration id is sent together with the login request.
			loginBiz.reqPutLogin(account, password, registerId);
			break;
		case R.id.txt_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), REQ_CODE_REGISTER);
			break;
		case R.id.txt_forget_password:
			startActivityForResult(new Intent(this, ForgetPasswordActivity.class), REQ_CODE_FORGET_PASSWORD);
			break;
		default:
			break;
		}
	}

	/** EventBus 订阅方法 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_LOGIN_SUCCESS:
			// The flag is set before finishing, so screens resumed after this one see the user as
			// logged in.
			MyApplication.isLogin = true;
			// 用户信息返回后发出 NET_USER_INFO
			loginBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""),
					SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", ""));
			// The screen closes without waiting for the user info reply; that reply is handled
			// elsewhere.
			setResult(RESULT_OK);
			finish();
			break;
		case NET_LOGIN_FAILED:
			// 服务器的提示已由 LoadDatahandler 弹出，这里清空密码重新输入
			mEdtPassword.setText("");
			mEdtPassword.requestFocus();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed register or reset result is ignored, and the login form stays
		// open.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQ_CODE_REGISTER:
			// 注册成功已登录，RegisterActivity 已拉取用户信息
			setResult(RESULT_OK);
			finish();
			break;
		case REQ_CODE_FORGET_PASSWORD:
			// 重设密码成功后 ForgetPasswordBiz 已保存 userid 和 token
			MyApplication.isLogin = true;
			loginBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""),
					SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", ""));
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
