/*
 * Registration screen for a doctor account: it gathers phone, password, SMS code, invite code,
 * name, region, hospital, department, title and a licence photo, then posts them as one
 * RegisterModel. Pickers are opened with startActivityForResult, and onActivityResult stores the
 * chosen ids in the pId/cId/dId/hId/sId/tId fields. The network steps run through the biz classes
 * and come back as EventBus events handled in onEventMainThread. setInfo must run just before
 * reqPostRegister, because it copies the current field texts and ids into registerInfo. The
 * activity is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.activities.picker.EditPicker;
import com.peltator.goldenglass.activities.picker.MyAddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.LoginBiz;
import com.peltator.goldenglass.biz.RegisterBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.AreaModel;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.RegisterModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private TextView btn_right;
	
	private Button mBtnRegister;
	private Button mBtnGetCheck;

	private EditText mEdtCellphone, mEdtPassword, mEdtCheck,
			 mEdtInviteCode,mEdtName;
	private ImageView doctor_license_image;
	private TextView mEdtAddress, mEdtHospital, mEdtDepartment, mEdtPost;
	private TextView local_photo, take_photo_upload;

	private EditUserInfoBiz userInfoBiz;
	private RegisterBiz registerBiz;
	private TNMPickerBiz tnmPickerBiz;
	
	
	/**
	 * Region tree parsed from the "useraddress" shared-preference JSON; stays null until
	 * initAddress parses it, and while null setAddress shows nothing.
	 */
	private List<AddressRegionModel> address;
	/**
	 * Province, city and district ids, filled either by the address picker or by the area lookup
	 * for a chosen hospital; hId is the chosen hospital id.
	 */
	private String pId, cId, dId,hId;
	/**
	 * sId receives the value picked for the post (title) field and tId the value picked for the
	 * department field.
	 */
	private String odId,sId,tId;
	
	private RegisterModel registerInfo;
	private TimeCount time;
	/**
	 * One list reused for both dictionary pickers; it is cleared before each fill so department
	 * and post entries never mix.
	 */
	private ArrayList<Item> oneList;
	private final int REQ_CODE_DEPARTMENT = 10;// 科室
	private final int REQ_CODE_POST = 11;// 职称
	private final int REQ_CODE_HOSPITAL_NAME = 10021;
	private static final int REQUEST_CODE_HOSPITAL = 1003;
	/**
	 * Output file path for a camera shot, kept so onActivityResult can upload the same file the
	 * camera wrote.
	 */
	private String doctor_licence_path;

	/**
	 * Last tapped TextView, so a picker's clear result empties the field that opened it.
	 */
	private TextView mSeclectedTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Registration comes before initDatas, which may start a city request whose
		// NET_USER_ADDRESS event would otherwise arrive with no subscriber.
		EventBus.getDefault().register(this);
		initTitle();
		initView();
		initDatas();
		// Runs last because it needs the views found by initTitle and initView to be non-null.
		initListener();
	}

	/** 初始化 */
	private void initView() {
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mBtnGetCheck = (Button) findViewById(R.id.btn_get_check);
		
		mEdtCellphone = (EditText) findViewById(R.id.edt_account);
		mEdtPassword = (EditText) findViewById(R.id.edt_password);
		mEdtInviteCode = (EditText) findViewById(R.id.edt_invite_code);
		mEdtCheck = (EditText) findViewById(R.id.edt_check_word);
		
		
		doctor_license_image = (ImageView) findViewById(R.id.doctor_license_image);
		mEdtAddress = (TextView) findViewById(R.id.edt_address);//地址
		mEdtHospital = (TextView) findViewById(R.id.edt_hospital);//医院
		mEdtDepartment = (TextView) findViewById(R.id.edt_department);
		mEdtPost = (TextView) findViewById(R.id.edt_post);
		mEdtName=(EditText) findViewById(R.id.edt_name);
		local_photo= (TextView) findViewById(R.id.local_photo);
		take_photo_upload= (TextView) findViewById(R.id.take_photo_upload);
	}

	/** 初始化监听 */
	private void initListener() {
		mLeftLayout.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mBtnGetCheck.setOnClickListener(this);
		mEdtAddress.setOnClickListener(this);
		mEdtHospital.setOnClickListener(this);
		mEdtDepartment.setOnClickListener(this);
		mEdtPost.setOnClickListener(this);
		local_photo.setOnClickListener(this);
		take_photo_upload.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initDatas() {
		registerInfo = new RegisterModel();
		userInfoBiz = new EditUserInfoBiz(this);
		registerBiz = new RegisterBiz(this);
		tnmPickerBiz = new TNMPickerBiz(this);
		oneList = new ArrayList<Item>();
		// The push registration id is attached only when the push library returns one, so the
		// model keeps its default otherwise.
		String registerID=JPushInterface.getRegistrationID(this);
		if(registerID!=null){
			registerInfo.setRegisterId(registerID);
		}
		// With no cached address JSON the city list is fetched and parsed later on
		// NET_USER_ADDRESS; otherwise the cache is parsed at once.
		if("".equals(SPUtil.getSharedSettingMode(this, "useraddress", ""))){
			userInfoBiz.reqGetCity();
		}else{
			initAddress();
		}
	}
	


	/** 初始化顶部标题 */
	private void initTitle() {
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

		tv_title.setText(getResources().getString(R.string.btn_register));
	}

	/** EventBus 订阅方法 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_REGISTER_SUCCESS:
			// On success the user counts as logged in, the caller gets RESULT_OK, and the profile
			// is fetched with the user id and access token held in shared preferences.
			MyApplication.isLogin = true;
			setResult(RESULT_OK);
			
			LoginBiz bizLogin = new LoginBiz(this);
			bizLogin.reqGetUserInfo(SPUtil.getSharedSettingMode(this,"userid", ""), SPUtil.getSharedSettingMode(this,"X-Glaze-Access-Token", null));

			finish();
			break;

		case NET_USER_ADDRESS:
			initAddress();
			break;
		// Fires after reqGetAreaForHid for a chosen hospital; the hospital's area fills the region
		// ids and the address text.
		case NET_REGISTER_AREA_SUCCESS:
			AreaModel areaData = registerBiz.getAreaData();
			if (areaData != null) {
				pId = areaData.province;
				cId = areaData.city;
				dId = areaData.county;
				setAddress();
			}

			break;
		case NET_USERINFO_HOSPITALS:
			IMModel imModel = MyFragment.getIMModel();
			List<BaseIdName> hospitals = imModel.getHospitals();
			Intent intent_hospital = new Intent(this, EditPicker.class);
			intent_hospital.putExtra("edit_list", (Serializable) hospitals);
			startActivityForResult(intent_hospital, REQUEST_CODE_HOSPITAL);

			break;
		// Upload finished: the stored key becomes the model's licence image and the preview
		// switches from the wait image to the local file.
		case NET_UPLOAD_LICENSE:
			String licenseKey = SPUtil.getSharedSettingMode(this, "dorcor_licence_key", "");
			registerInfo.setLicenseImage(licenseKey);
			LogUtils.e("-_-注册七牛的key"+licenseKey);
			String imgPath = SPUtil.getSharedSettingMode(getApplicationContext(),"doctor_licence_path", "");
			ImageLoaderUtils.display("file://" + imgPath,doctor_license_image, true);

			break;
		// Second step of the SMS code: the token from reqGetVerifyToken is used to request a
		// "register" code for the trimmed phone number.
		case NET_GETVERIFYTOKEN_SUCCESS:
			if (null != registerBiz.verifyToken) {
				registerBiz.reqGetDynamic(mEdtCellphone.getText().toString()
						.trim(), "register", registerBiz.verifyToken);
			}
			break;
		default:
			break;
		}

	}

	// 解析地址信息，并缓存
	private void initAddress() {
		// A parse failure is only printed, leaving address unchanged.
		try {
			address = JSONObject.parseArray(SPUtil
					.getSharedSettingMode(this, "useraddress", ""),
					AddressRegionModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops events from reaching a finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Buttons are TextViews as well, so any tap on a listed view updates mSeclectedTxt.
		if(v instanceof TextView){
			mSeclectedTxt = (TextView) v;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.edt_address:
			Intent intent = new Intent();
			intent.setClass(this, MyAddressPickerActivity.class);
			// 1013 is the request code the address case in onActivityResult matches.
			startActivityForResult(intent, 1013);
			break;
		case R.id.edt_hospital:
			Intent intent_ill_case_idm_hospital_name_et = new Intent(
					getApplicationContext(), HospitalSearchActivity.class);
			intent_ill_case_idm_hospital_name_et.putExtra("type", "hospital");
			startActivityForResult(intent_ill_case_idm_hospital_name_et,
					REQ_CODE_HOSPITAL_NAME);
			break;
		case R.id.local_photo:
			Intent intentLocalPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentLocalPhoto, ConfigUtil.DOCTOR_LOCAL_PHOTO);
			break;
		case R.id.take_photo_upload:
			// The path is kept in doctor_licence_path before the camera starts; any error in
			// preparing the capture is dropped and no camera opens.
			try {
				doctor_licence_path = ConfigUtil.getPicPath();
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.parse("file://" + doctor_licence_path);
				i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(i, ConfigUtil.DOCTOR_TAKE_PHOTO);
			} catch (Throwable e) {
			}
			break;
		// First step of the SMS code: a token is asked for only when checkUsername accepts the
		// trimmed phone number.
		case R.id.btn_get_check:
			if (registerBiz.checkUsername(mEdtCellphone.getText().toString()
					.trim())) {

				registerBiz.reqGetVerifyToken(mEdtCellphone.getText()
						.toString().trim());
			}
			break;
		case R.id.edt_department:
			oneList.clear();
			tnmPickerBiz.getDataFromDict(oneList, "base_dept");
			intent = new Intent();
			intent.putExtra("first_list", oneList);// 第一级
			intent.setClass(this, MyPickerActivity1.class);
			startActivityForResult(intent, REQ_CODE_DEPARTMENT);
			break;
		case R.id.edt_post:
			oneList.clear();
			tnmPickerBiz.getDataFromDict(oneList, "post");
			intent = new Intent();
			intent.putExtra("first_list", oneList);// 第一级
			intent.setClass(this, MyPickerActivity1.class);
			startActivityForResult(intent, REQ_CODE_POST);
			break;
		case R.id.btn_register:
			// setInfo fills registerInfo before validation, so the model always reflects the
			// current screen when it is posted.
			UIUtils.foldUpKey(this);
			setInfo();
			String cellPhone = mEdtCellphone.getText().toString().trim();
			String password = mEdtPassword.getText().toString();
		

			if (isUsefullPwd(cellPhone, password)) {
				registerBiz.reqPostRegister(registerInfo);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes map each picker to the field and id it updates; resultCode
		// PICKER_CLEAR_DATA empties the field and its id.
		switch (requestCode) {
		case ConfigUtil.DOCTOR_LOCAL_PHOTO:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				LogUtils.e("uri"+uri.toString());
				try {
					ImageItem imageLoadModel = new ImageItem();
					imageLoadModel.sourcePath=ImageLoaderUtils.getRealFilePath(this, uri);
					// The upload request names the preference key that receives the uploaded
					// file's key and the event posted when it is done.
					userInfoBiz.reqGetMediaToken(imageLoadModel,"dorcor_licence_key", Event.NET_UPLOAD_LICENSE);
					doctor_license_image.setImageResource(R.drawable.image_loader_wait);
					SPUtil.setSharedSettingMode(this,"doctor_licence_path",ImageLoaderUtils.getRealFilePath(this,uri));
					// The old licence key is cleared until NET_UPLOAD_LICENSE delivers the new
					// one.
					registerInfo.setLicenseImage("");
					
				} catch (Exception e) {
					LogUtils.e("Exception"+e.getMessage(), e);
				}
			}
			break;
		case ConfigUtil.DOCTOR_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				ImageItem imageLoadModel = new ImageItem();
				// Uses the path chosen when the camera was started, the file EXTRA_OUTPUT asked
				// the camera to write.
				imageLoadModel.sourcePath=doctor_licence_path;
				userInfoBiz.reqGetMediaToken(imageLoadModel,"dorcor_licence_key", Event.NET_UPLOAD_LICENSE);
				doctor_license_image.setImageResource(R.drawable.image_loader_wait);
				SPUtil.setSharedSettingMode(this,"doctor_licence_path",doctor_licence_path);
				registerInfo.setLicenseImage("");
				
			}
			break;
		case REQ_CODE_DEPARTMENT:
			if (resultCode == RESULT_OK) {
				String name1 = data.getStringExtra("name_1");
				tId = data.getStringExtra("value_1");//科室
				mEdtDepartment.setText(name1);
			}else if(resultCode == ConfigUtil.PICKER_CLEAR_DATA){
				if(mSeclectedTxt!=null){
					mSeclectedTxt.setText("");
					tId="";//医院科室
				}
			}
			break;
		case REQ_CODE_POST:
			if (resultCode == RESULT_OK) {
				String name1 = data.getStringExtra("name_1");
				sId = data.getStringExtra("value_1");
				mEdtPost.setText(name1);
			}else if(resultCode == ConfigUtil.PICKER_CLEAR_DATA){
				if(mSeclectedTxt!=null){
					mSeclectedTxt.setText("");
					sId="";
				}
			}
			break;
		case 1013:
			if (resultCode == RESULT_OK) {
				String mCurrentProviceName = data.getStringExtra("provice");
				// Region ids change only when all three extras are present, so a partial result
				// keeps the previous ids.
				if (data.getStringExtra("pId") != null
						&& data.getStringExtra("cId") != null
						&& data.getStringExtra("dId") != null) {
					pId = data.getStringExtra("pId");
					cId = data.getStringExtra("cId");
					dId = data.getStringExtra("dId");
				}
				// The address text is rebuilt only for a real province name; null or the text
				// "null" leaves it as it was.
				if (mCurrentProviceName != null
						&& !"null".equals(mCurrentProviceName)) {
					setAddress();
				}
			}else if(resultCode == ConfigUtil.PICKER_CLEAR_DATA){
				if(mSeclectedTxt!=null){
					mSeclectedTxt.setText("");
					pId="";cId="";dId="";
				}
			}
			break;
		case REQ_CODE_HOSPITAL_NAME:
			if (resultCode == RESULT_OK) {
				// The hospital arrives as a BaseIdName inside the "hospital" bundle; the area
				// lookup is requested only for a non-empty id.
				Bundle bundle = data.getBundleExtra("hospital");
				BaseIdName base = (BaseIdName) bundle.get("baseIdName");
				hId = base.getId();
				mEdtHospital.setText(base.getName());
				if (hId != null && !"".equals(hId)) {
					registerBiz.reqGetAreaForHid(hId);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 设置注册信息 */
	private void setInfo() {
		// The model is normally created in initDatas; this guard recreates it if it is null.
		if(registerInfo==null){
			registerInfo=new RegisterModel();
		}
		registerInfo.setMobileNumber(mEdtCellphone.getText().toString().trim());
		registerInfo.setCode(mEdtCheck.getText().toString());
		registerInfo.setInviteCode(mEdtInviteCode.getText().toString());
		registerInfo.setPassword(mEdtPassword.getText().toString().trim());
		registerInfo.setName(mEdtName.getText().toString());

		// Region is null when all three ids are unset or empty, or all are "0". Otherwise an ids that was
		// never set becomes the string "null", e.g. {"11", "null", "null"}.
		if ((pId == null || "".equals(pId)) && (cId == null || "".equals(cId))
				&& (dId == null || "".equals(dId))) {
			registerInfo.setRegion(null);
		} else if ("0".equals(pId) && "0".equals(cId) && "0".equals(dId)) {
			registerInfo.setRegion(null);
		} else {
			registerInfo.setRegion(new String[] { pId + "", cId + "", dId + "" });
		}
		registerInfo.setHospitalId(hId);//医院
		registerInfo.setSection(tId);//科室
		registerInfo.setProfessionalTitle(sId);//职称
	}

	/** 判断账号密码是否可用 */
	private boolean isUsefullPwd(String name, String pwd) {
		if (null == name || name.isEmpty()) {
			Toast.makeText(this, R.string.tip_cellphone_no_write,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (null == pwd || pwd.isEmpty()) {
			Toast.makeText(this, R.string.tip_password_no_write,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Both checks must pass, so only 8 to 16 letters and digits with at least one letter and
		// one digit are accepted: "abc12345" passes, "12345678" and "abcdefgh" fail.
		if (pwd.length() >= 8 && pwd.length() <= 18) {
			if (pwd.matches("(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{5,16})$")) {
				return true;
			}
			Toast.makeText(this, R.string.tip_password_rule,
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			Toast.makeText(this, R.string.tip_password_rule, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	}

	/**
	 * Countdown for the SMS-code button: it stays disabled and shows whole seconds left, then gets
	 * its label and clickability back.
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
			// Integer division drops the remainder, e.g. 59400 ms shows "59s".
			mBtnGetCheck.setText(millisUntilFinished / 1000 + "s");
		}
	}

	public void setTimeCount(int iTime) {
		// Seconds become milliseconds with one tick per second, e.g. setTimeCount(60) counts down
		// from 60000 ms.
		time = new TimeCount(iTime * 1000, 1000);
		time.start();
	}

	/** 根据地址id设置地址文本 **/
	private void setAddress() {
		try {
			if (address != null) {
				String stradd = "";
				String strcity = "";
				String strdis = "";
				// Province, city and district are matched by id at each level; the text is
				// "province,city,district", and an unmatched level stays empty, e.g. only a
				// province match gives "Name,,". A null id while address is set throws inside the
				// try and is only logged.
				for (int i = 0; i < address.size(); i++) {
					if (pId.equals(address.get(i).getId())) {
						stradd = address.get(i).getName();
						for (int j = 0; j < address.get(i).getCities().size(); j++) {
							if (cId.equals(address.get(i).getCities().get(j)
									.getId())) {
								strcity = address.get(i).getCities().get(j)
										.getName();
								for (int k = 0; k < address.get(i).getCities()
										.get(j).getDistricts().size(); k++) {
									if (dId.equals(address.get(i).getCities()
											.get(j).getDistricts().get(k)
											.getId())) {
										strdis = address.get(i).getCities()
												.get(j).getDistricts().get(k)
												.getName();
									}
								}
							}
						}
					}

				}

				// No match at any level clears the field instead of showing ",,".
				if ("".equals(stradd) && "".equals(strcity)
						&& "".equals(strdis)) {

					mEdtAddress.setText("");
				} else {
					mEdtAddress.setText(stradd + "," + strcity + "," + strdis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("解析地址失败");
		}
	}
}
