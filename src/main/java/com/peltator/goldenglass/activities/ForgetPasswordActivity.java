/*
 * Lets a user reset a forgotten password by phone number. The get-check button asks RegisterBiz to
 * validate the number and request a verification code tagged "resetpwd". The submit button
 * validates the new password locally before ForgetPasswordBiz sends the number, both passwords and
 * the code. Results come back through EventBus, which is registered in onCreate and unregistered
 * in onDestroy, and a success event closes the screen with RESULT_OK. TimeCount, started by
 * setTimeCount, keeps the code button disabled while it counts down.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltator.goldenglass.biz.ForgetPasswordBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.event.Event;

import de.greenrobot.event.EventBus;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private ForgetPasswordBiz forgetPasswordBiz;
	private RegisterBiz registerBiz;
	/* 返回 */
	private LinearLayout mLeftLayout;
	/* 标题 */
	private TextView tv_title;
	/* 获取验证码 */
	private Button mBtnGetCheck;
	/* 提交*/
	private Button mBtnSubmit;
	/* 标题右按钮 */
	private TextView btn_right;
	/* 输入:手机号*/
	private EditText mEditCellphone;
	/* 验证码*/
	private EditText mEditCheck;
	/* 密码*/
	private EditText mEdtNewpassword;
	/* 确认密码*/
	private EditText mEdtInputAgin;
	/**
	 * Kept so onDestroy can cancel a running countdown; it is null until setTimeCount is first
	 * called.
	 */
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		EventBus.getDefault().register(this);
		// The order matters: initListener uses views found by initTitle and initView, and onClick
		// uses the biz objects created in initDatas.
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

		tv_title.setText(getResources().getString(R.string.txt_forget_password));

	}

	private void initView() {
		mBtnSubmit=(Button) findViewById(R.id.btn_submit);
		mBtnGetCheck=(Button) findViewById(R.id.btn_get_check);
		mEditCellphone=(EditText) findViewById(R.id.edt_cellphone);
		mEditCheck=(EditText) findViewById(R.id.edt_check_word);
		mEdtNewpassword=(EditText) findViewById(R.id.edt_new_password);
		mEdtInputAgin=(EditText) findViewById(R.id.edt_new_password_agin);
	}

	private void initDatas() {
		  forgetPasswordBiz=new ForgetPasswordBiz(this);
		  registerBiz=new RegisterBiz(this);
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
		case R.id.btn_get_check:
			// The trimmed number is sent only if checkUsername accepts it.
			if (registerBiz.checkUsername(mEditCellphone.getText().toString()
					.trim())) {
				registerBiz.reqGetDynamic(mEditCellphone.getText().toString()
						.trim(), "resetpwd");
			}
			break;
		case R.id.btn_submit:
			String name=mEditCellphone.getText().toString();
			String pwd=mEdtNewpassword.getText().toString();
			String pwdAgain=mEdtInputAgin.getText().toString();
		
			// Nothing is sent unless isUsefullPwd passes, and that method shows its own toast when
			// a check fails.
			if(isUsefullPwd(name, pwd, pwdAgain)){
				forgetPasswordBiz.reqPutResetpwd(mEditCellphone.getText()
						.toString().trim(), mEdtNewpassword.getText()
						.toString(), mEdtInputAgin.getText().toString(),
						mEditCheck.getText().toString());
			}
			break;
		default:
			break;
		}
	}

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
			// The button is disabled again on every tick, so it stays unclickable until onFinish
			// restores it.
			mBtnGetCheck.setClickable(false);
			// Integer division drops the remainder, so 59400 ms left shows as "59s".
			mBtnGetCheck.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * @Description: 开始计时
	 * @param iTime 倒计时秒数
	 */
	public void setTimeCount(int iTime) {
		// Seconds become milliseconds with a one-second tick, so 60 gives 60000 ms.
		time = new TimeCount(iTime * 1000, 1000);// 构造CountDownTimer对象
		time.start();// 开始计时
	}

	/**
	 * @Description: 处理返回的结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            返回的数据
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The screen closes only when the returned extra "data" equals "hjy"; other results
			// leave it open.
			if (data.getStringExtra("data").equals("hjy")) {
				finish();
			}
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted Event. Only the reset-success event
	 * is handled: it shows a toast, sets RESULT_OK (-1) for the caller and finishes.
	 */
	public void onEventMainThread(Event event) {
		
		switch (event) {

		case Net_USERINFO_FORGET_CHANGEPWD_SUCCESS:
			Toast.makeText(this, "重设密码成功！", Toast.LENGTH_SHORT).show();
			setResult(-1);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in order, and the first one that fails shows its toast and returns false: empty
	 * number, missing password, mismatch, length outside 8..18, then the pattern. The pattern
	 * allows only 5 to 16 letters and digits, not all digits and not all letters. Together with
	 * the length check this gives 8 to 16, so "abc12345" passes while "12345678" fails.
	 */
	private boolean isUsefullPwd(String name,String pwd,String pwdAgain){
		if(name==null||name.isEmpty()){
			Toast.makeText(this, R.string.tip_cellphone_no_write, Toast.LENGTH_SHORT).show();
			return false;
		}else if((pwd==null||pwd.isEmpty())||(pwdAgain==null||pwdAgain.isEmpty())){
			Toast.makeText(this, R.string.tip_password_write_complete, Toast.LENGTH_SHORT).show();
			return false;
		}else if(!pwd.equals(pwdAgain)){
			Toast.makeText(this, R.string.tip_password_confirm, Toast.LENGTH_SHORT).show();
			return false;
		}else if(pwd.length()<8||pwd.length()>18){
			Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT).show();
			return false;
		}else if(!pwd.matches("(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{5,16})$")){
			Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
		
	}
	@Override
	protected void onDestroy() {

		// Unregistering stops events from reaching a destroyed activity, and cancelling the timer
		// stops onTick from updating the button afterwards.
		EventBus.getDefault().unregister(this);
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
