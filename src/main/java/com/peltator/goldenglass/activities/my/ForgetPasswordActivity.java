/*
 * Resets the account password through an SMS check code, and an "isShowWarn" flag turns the same
 * screen into a change-password page with a warning tip. Tapping the check-code button validates
 * the phone number and asks RegisterBiz for a verify token. The token-success event then sends the
 * real code request with the "resetpwd" type. Submit validates the phone and both password fields
 * locally before ForgetPasswordBiz sends the reset. Results arrive as EventBus events handled on
 * the main thread, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.ForgetPasswordBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * @desc 找回密码页面(或者修改密码页面)
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBtnSubmit;
	private Button mBtnGetCheck;
	private EditText mEditCellphone;
	private EditText mEditCheck;
	private EditText mEdtNewpassword;
	private EditText mEdtInputAgin;
	private TextView tv_title;
	private LinearLayout mLeftLayout;
	private TextView btn_right;
	private ForgetPasswordBiz forgetPasswordBiz;
	private RegisterBiz registerBiz;
	private TimeCount time;

	/**
	 * Read from the "isShowWarn" extra and false when there are no extras; it picks the title text
	 * and whether mTipWarn is shown.
	 */
	private boolean isShowWarn;
	private TextView mTipWarn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		EventBus.getDefault().register(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isShowWarn = bundle.getBoolean("isShowWarn");
		}

		// Order matters: initTitle reads isShowWarn, initDatas needs mTipWarn from initView, and
		// initListener needs every view to be bound.
		initTitle();
		initView();
		initDatas();
		initListener();
	}

	private void initTitle() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

		if (isShowWarn) {
			tv_title.setText(getResources()
					.getString(R.string.txt_change_password));
		} else {
			tv_title.setText(getResources().getString(
					R.string.txt_forget_password));
		}

	}

	private void initView() {
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnGetCheck = (Button) findViewById(R.id.btn_get_check);
		mEditCellphone = (EditText) findViewById(R.id.edt_cellphone);
		mEditCheck = (EditText) findViewById(R.id.edt_check_word);
		mTipWarn = (TextView) findViewById(R.id.txt_tip_warn);
		mEdtNewpassword = (EditText) findViewById(R.id.edt_new_password);
		mEdtInputAgin = (EditText) findViewById(R.id.edt_new_password_agin);
	}

	private void initDatas() {
		forgetPasswordBiz = new ForgetPasswordBiz(this);
		registerBiz = new RegisterBiz(this);

		if (isShowWarn) {
			mTipWarn.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		mLeftLayout.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnGetCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Only the token request starts here; the check-code request itself is sent from
		// onEventMainThread once NET_GETVERIFYTOKEN_SUCCESS arrives.
		case R.id.btn_get_check:
			// 验证手机号是否符合规则
			if (registerBiz.checkUsername(mEditCellphone.getText().toString()
					.trim())) {

				// 获取验证码的token
				registerBiz.reqGetVerifyToken(mEditCellphone.getText()
						.toString().trim());
			}

			break;
		case R.id.btn_submit:
			UIUtils.foldUpKey(ForgetPasswordActivity.this);

			// Validation uses the untrimmed phone text, while the reset request below trims it.
			String cellphone = mEditCellphone.getText().toString();
			String pwd = mEdtNewpassword.getText().toString();
			String pwdAgain = mEdtInputAgin.getText().toString();
			if (isUsefullPwd(cellphone, pwd, pwdAgain)) {
				// 重置密码
				forgetPasswordBiz.reqPutResetpwd(mEditCellphone.getText()
						.toString().trim(), mEdtNewpassword.getText()
						.toString(), mEdtInputAgin.getText().toString(),
						mEditCheck.getText().toString());
			}
			break;
		}

	}

	/**
	 * Countdown for the check-code button: each tick disables it and shows the remaining seconds,
	 * and finishing restores its label and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtnGetCheck.setText(R.string.btn_get_check);
			mBtnGetCheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtnGetCheck.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows "59s".
			mBtnGetCheck.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Cancels any running countdown first so only one timer drives the button; iTime is in
	 * seconds, e.g. 60 gives 60000 ms ticking every 1000 ms.
	 */
	public void setTimeCount(int iTime) {
		if (time != null) {
			time.cancel();
		}
		time = new TimeCount(iTime * 1000, 1000);
		time.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this page only when the result is OK and the returned "data" extra equals "hjy".
		if (resultCode == RESULT_OK && data.getStringExtra("data").equals("hjy")) {
			finish();
		}
	}

	public void onEventMainThread(Event event) {
		switch (event) {
		case Net_USERINFO_FORGET_CHANGEPWD_SUCCESS:
			// Success marks the user as logged in app-wide and returns RESULT_OK to the caller
			// before closing.
			MyApplication.isLogin = true;
			Toast.makeText(ForgetPasswordActivity.this, "重设密码成功！",
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
			break;
		case NET_GETVERIFYTOKEN_SUCCESS:
			// The token is stored on registerBiz before this event is posted; without it no code
			// is requested.
			if (registerBiz.verifyToken != null) {
				// 获取验证码
				registerBiz.reqGetDynamic(mEditCellphone.getText().toString()
						.trim(), "resetpwd", registerBiz.verifyToken);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order, and the first failure shows its own toast and returns false.
	 */
	private boolean isUsefullPwd(String name, String pwd, String pwdAgain) {
		if (name == null || name.isEmpty()) {
			Toast.makeText(this, R.string.tip_cellphone_no_write,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (pwd == null || pwd.isEmpty() || pwdAgain == null
				| pwdAgain.isEmpty()) {
			Toast.makeText(this, R.string.tip_password_write_complete,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!pwd.equals(pwdAgain)) {
			Toast.makeText(this, R.string.tip_password_confirm,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Combined with the regex below, which allows 5 to 16 characters, only 8 to 16 characters
		// pass in the end.
		if (pwd.length() < 8 || pwd.length() > 18) {
			Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		// 正则表达式（数字+字母）
		String regex = "(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{5,16})$";
		// 如果名称、密码都没问题，然后检查密码是否符合规则
		if (!pwd.matches(regex)) {
			// The regex rejects all-digit, all-letter and non-alphanumeric input: "12345678" and
			// "abcdefgh" fail, "abc12345" passes.
			Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops events reaching a destroyed activity, and cancelling the timer stops
		// ticks from touching its views.
		EventBus.getDefault().unregister(this);
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
