/*
 * Shows and edits the signed-in user's profile: name, ID number, gender, region, street address,
 * hospital, title, department, avatar, license image and WeChat binding. onCreate builds the
 * views, then fills them from a cached user JSON or requests it, restores rotated input, and only
 * then attaches listeners. Pickers, camera and gallery answer through onActivityResult, while
 * every network result arrives as an EventBus Event in onEventMainThread. The save button copies
 * the form into userInfo through setInfo before any upload or profile update is sent. The region
 * ids, hospital, title and department ids and the two avatar paths are fields shared across all
 * these callbacks.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import com.peltator.goldenglass.model.Gender;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.WeiXinUserInfo;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LoadingView;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑个人信息页面
 */
public class EditMessageActivity extends BaseActivity implements View.OnClickListener {

	// 顶部
	private LinearLayout mTxtLeft;
	private TextView mTxtCenter;
	private TextView mTxtRight;

	// main
	private ImageView mImgLocal;
	private ImageView mItp_del;
	private EditText mEdtName;
	private EditText mEdtCellphone;
	private EditText mEdtId;
	private EditText mEdtAddressDeail;
	private TextView mEdtAddress;
	private TextView mEdtJob;
	private TextView mEdtDepart;
	private RadioGroup mRadioGroup;
	private RadioButton man;
	private RadioButton male;
	private TextView edtHospital;

	private TextView local_photo;
	private TextView take_photo_upload;
	private ImageView weixin_image;
	private ToggleButton weixin_toggle_btn;
	private ImageView doctor_license_image;

	// 相机、相册、pop窗口
	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	/**
	 * Gallery avatar path from request 2. Request 1 clears it, so at most one avatar path is
	 * pending, and the save branch depends on that.
	 */
	private String mLocalUriPath; // 图片路径
	/**
	 * Camera avatar path, set by request 1 and cleared by request 2.
	 */
	private String picture_path;// 图片路径
	private String mTakePhotoPath; // 拍照时预先选定的图片路径
	/**
	 * Chosen before the license camera starts and passed as EXTRA_OUTPUT, so request 4 reads the
	 * full image from this path instead of from the result intent.
	 */
	private String doctor_licence_path;// 执业证图片路径
	/**
	 * True while the license delete icon shown by a long press is visible. The next license tap
	 * hides it instead of opening the viewer.
	 */
	private boolean isShowDel = false;

	private EditUserInfoBiz userInfoBiz;
	private MyInfoBiz myInfoBiz;
	private TNMPickerBiz tnmPickerBiz;
	private UserInfoModel userInfo;
	/**
	 * Province tree parsed from the cached "useraddress" JSON. It stays null until that parse
	 * succeeds, and the region field ignores taps until then.
	 */
	List<AddressRegionModel> address;
	private String strUser;
	/**
	 * Intent extra, 100 when absent. A value of 1 locks every field except the avatar and turns a
	 * plain save into a toast.
	 */
	private int status;
	/**
	 * Province, city and district ids. They are "0" when the profile has no readable region.
	 */
	private String pId;
	private String cId;
	private String dId;
	/**
	 * District id as loaded. If a newly picked district differs from it, the chosen hospital is
	 * cleared.
	 */
	private String odId;
	/**
	 * Dictionary values: sId is the title ("post") and tId is the department ("base_dept"). hId is
	 * the hospital id.
	 */
	private String sId;
	private String tId;
	private String hId;
	private String name;
	private String id;
	private String addressDetail;
	private Gender sex;
	private LodingProgressDialog mLodingProgressDialog;

	/**
	 * A license URL equal to this constant is treated like an empty one, meaning no license is
	 * shown.
	 */
	private static final String NULL_DOCTOR_LICENCE =  "http://cdn.example/userinfo/default_license.png";
	private LoadingView loadingview;
	/**
	 * 微信接口
	 */
	private IWXAPI api;
	/**
	 * Request codes for the dictionary and hospital pickers. Address, camera and gallery requests
	 * use the literal codes 0 to 4.
	 */
	private static final int REQUEST_CODE_DEPART = 1001;
	private static final int REQUEST_CODE_JOB = 1002;
	private static final int REQUEST_CODE_HOSPITAL = 1003;
	/**
	 * Whether WeChat is currently bound. The toggle binds when this is false and unbinds when it
	 * is true.
	 */
	private boolean mIsCheck;
	/**
	 * Set after a WeChat bind or unbind. From then on getLocDatas re-reads the cached user JSON,
	 * and NET_USER_INFO no longer refreshes the views.
	 */
	private boolean isWeiChat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent so that no reply event is missed. onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_edit_message);
		tnmPickerBiz = new TNMPickerBiz(this);
		status = getIntent().getIntExtra("status", 100);

		initTitle();
		initView();
		// Must come after initView, because setViewDatas writes into those views.
		initDatas();
		// 若切换横屏，加载保存信息
		if (savedInstanceState != null) {
			mEdtName.setText(savedInstanceState.getString("name"));
			mEdtId.setText(savedInstanceState.getString("id"));
			// 选择 性别
			if (savedInstanceState.getSerializable("sex") == Gender.Female) {
				male.setChecked(true);
			} else if (savedInstanceState.getSerializable("sex") == Gender.Male) {
				man.setChecked(true);
			}
			mEdtAddressDeail.setText(savedInstanceState.getString("address"));
		}
		// Listeners are attached only after the views are filled.
		initListener();
	}
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		mTxtLeft = (LinearLayout) findViewById(R.id.btn_back);
		mTxtCenter = (TextView) findViewById(R.id.tv_title);
		mTxtRight = (TextView) findViewById(R.id.btn_right);
		mTxtCenter.setText(getResources().getString(R.string.person_info));
		mTxtRight.setText(getResources().getString(R.string.channel_save));
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		myInfoBiz = new MyInfoBiz(this);
		userInfoBiz = new EditUserInfoBiz(this);
		// Runs first so that userInfo is set before setAddress and setHospital read its ids.
		getLocDatas();
		// With no cached region JSON, the list is requested instead. Its NET_USER_ADDRESS event
		// later runs initAddress and setHospital.
		if ("".equals(SPUtil.getSharedSettingMode(this, "useraddress", "")))
			userInfoBiz.reqGetCity();
		else
			initAddress();
		setHospital();
	}

	private void initAddress() {
		try {

			// If parsing fails, address keeps its old value, possibly null, and setAddress then
			// leaves the region label untouched.
			address = JSONObject.parseArray(
					SPUtil.getSharedSettingMode(this, "useraddress", ""),
					AddressRegionModel.class);
		} catch (Exception e) {

		}
		setAddress();
	}

	@Override
	protected void onResume() {
		// Hides the loading dialog that the WeChat toggle shows, once the page returns to the
		// foreground.
		if(mLodingProgressDialog !=null)
			mLodingProgressDialog.cancel();
		super.onResume();
	}

	private void setAddress() {

		// Resolves the stored region ids to display names and shows them as
		// "province,city,district".
		try {
			try {
				// The region holds [province, city, district]. odId and dId both start from the
				// district id.
				String[] addlist = userInfo.getRegion();
				pId = addlist[0];
				cId = addlist[1];
				odId = addlist[2];
				dId = addlist[2];
			} catch (Exception e) {
				// Used when userInfo or its region is null or too short. odId keeps its previous
				// value here.
				pId = "0";
				cId = "0";
				dId = "0";
			}
			if (address != null) {
				String stradd = "";
				String strcity = "";
				String strdis = "";
				// Nested search: a matching province id enables its city search, and that city
				// enables its district search. For example, ["11","1101","110105"] yields all
				// three names, while unmatched levels stay "".
				for (int i = 0; i < address.size(); i++) {
					if (pId.equals(address.get(i).getId())) {
						stradd = address.get(i).getName();
						for (int j = 0; j < address.get(i).getCities().size(); j++) {
							if (cId.equals(((City) address.get(i).getCities().get(j))
									.getId())) {
								strcity = ((City) address.get(i).getCities().get(j))
										.getName();
								for (int k = 0; k < ((City) address.get(i).getCities()
										.get(j)).getDistricts().size(); k++) {
									if (dId.equals(((Districts) ((City) address.get(i).getCities()
											.get(j)).getDistricts().get(k))
											.getId())) {
										strdis = ((Districts) ((City) address.get(i).getCities()
												.get(j)).getDistricts().get(k))
												.getName();
									}
								}
							}
						}
					}
				}
				// If no level matched, the label is cleared. A partial match such as the province
				// alone shows "name,,".
				if ("".equals(stradd) && "".equals(strcity)
						&& "".equals(strdis))
					mEdtAddress.setText("");
				else
					mEdtAddress.setText(stradd + "," + strcity + "," + strdis);
			}
		} catch (Exception e) {

		}
	}

	private void setHospital() {
		try {
			// Any failure here, including a null userInfo, is swallowed and leaves the labels as
			// they were.
			hId = userInfo.getHospitalId();
			sId = userInfo.getProfessionalTitle();
			tId = userInfo.getSection();
			// Passes flag 0 with the text view, unlike the hospital tap, which passes 1 and later
			// receives NET_USERINFO_HOSPITALS.
			userInfoBiz.reqGetHospitals(dId, edtHospital, 0, hId);
			// Title and department labels are looked up from their dictionary values in the local
			// dictionary.
			mEdtJob.setText(tnmPickerBiz.getDataValueFromDict(sId, "post"));
			mEdtDepart.setText(tnmPickerBiz
					.getDataValueFromDict(tId, "base_dept"));
		} catch (Exception e) {

		}

	}


	/*
	 * 获取本地数据
	 */
	private void getLocDatas() {

		try {
			// When userInfo is missing, the profile is requested. Its NET_USER_INFO reply calls
			// this method again, and that second call fills the views.
			if (userInfo != null) {
				setViewDatas();
			} else {
				myInfoBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""),
						SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
			}
			// Right after the request, the cached JSON is parsed so that setAddress and
			// setHospital have data before the reply arrives.
			if (userInfo == null || isWeiChat) {
				strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
				LogUtils.i("获取本地数据O_O" + strUser);
				userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
			}
		} catch (Exception e) {

		}
    }

	private void setViewDatas() {
		// 姓名默认
		mEdtName.setText(userInfo.getName());

		LogUtils.i("hjystatus="+status);
		// A status of 1 locks identity, region, job and license-photo inputs. The avatar stays
		// editable.
		if (status==1){
			mEdtName.setEnabled(false);
			mEdtCellphone.setEnabled(false);
			mEdtId.setEnabled(false);
			mEdtAddressDeail.setEnabled(false);
			man.setEnabled(false);
			male.setEnabled(false);
			mEdtAddress.setEnabled(false);
			edtHospital.setEnabled(false);
			mEdtJob.setEnabled(false);
			mEdtDepart.setEnabled(false);

			local_photo.setClickable(false);
			local_photo.setEnabled(false);

			take_photo_upload.setEnabled(false);
			take_photo_upload.setClickable(false);

		}
		// 手机号默认
		mEdtCellphone.setText(userInfo.getMobileNumber());
		// 证件号默认
		mEdtId.setText(userInfo.getIdentityCardNo());
		// 选择 性别
		if (userInfo.getGender() == Gender.Female) {
			male.setChecked(true);
		} else if (userInfo.getGender() == Gender.Male) {
			man.setChecked(true);
		}
		// 默认
		mEdtAddressDeail.setText(userInfo.getAddress());

		ImageLoaderUtils.display(userInfo.getAvatar(),mImgLocal, true);
		// Shows the stored license only when it is non-null, non-empty and not the default-license
		// constant. Otherwise a placeholder is shown.
		if (userInfo.getLicenseImage()!=null && !"".equals(userInfo.getLicenseImage()) && !NULL_DOCTOR_LICENCE.equals(userInfo.getLicenseImage())) {
			ImageLoaderUtils.display(userInfo.getLicenseImage(),doctor_license_image, true);
		}else {
			doctor_license_image.setImageResource(R.drawable.icon_picture);
		}

		// A non-null WeChat object means the account is bound, so the toggle shows as on and the
		// next tap unbinds.
		if (userInfo.getWebchat() !=null && !"".equals(userInfo.getWebchat())) {
			ImageLoaderUtils.display(userInfo.getWebchat().getHeadimgurl(),weixin_image, true);
			weixin_toggle_btn.setBackgroundResource(R.drawable.btn_open);
			mIsCheck = true;
		}else{
			weixin_image.setImageResource(R.drawable.icon_wechat);
			weixin_toggle_btn.setBackgroundResource(R.drawable.btn_close);
			mIsCheck = false;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mItp_del = (ImageView) findViewById(R.id.itp_del);
		mEdtAddressDeail = (EditText) findViewById(R.id.edt_address_detail);
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtCellphone = (EditText) findViewById(R.id.edt_cellphone);
		mEdtId = (EditText) findViewById(R.id.edt_id);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_sex);
		man = (RadioButton) findViewById(R.id.man);
		male = (RadioButton) findViewById(R.id.male);
		mEdtJob = (TextView) findViewById(R.id.edt_job);
		mEdtDepart = (TextView) findViewById(R.id.edt_deparment);
		mEdtAddress = (TextView) findViewById(R.id.edt_address);
		mImgLocal = (ImageView) findViewById(R.id.img_local);
		edtHospital = (TextView) findViewById(R.id.edt_hospital);
		local_photo = (TextView) findViewById(R.id.local_photo);
		take_photo_upload = (TextView) findViewById(R.id.take_photo_upload);
		weixin_image = (ImageView) findViewById(R.id.weixin_image);
		weixin_toggle_btn = (ToggleButton) findViewById(R.id.weixin_toggle_btn);
		doctor_license_image = (ImageView) findViewById(R.id.doctor_license_image);
		// Created once here. The WeChat toggle shows it and onResume cancels it.
		mLodingProgressDialog = new LodingProgressDialog(this,"正在加载中",R.anim.loading_animation);
	}

	private void initListener() {
		mItp_del.setOnClickListener(this);
		mEdtAddressDeail.setOnClickListener(this);
		mEdtAddress.setOnClickListener(this);
		mImgLocal.setOnClickListener(this);
		mTxtRight.setOnClickListener(this);
		mTxtLeft.setOnClickListener(this);
		edtHospital.setOnClickListener(this);
		mEdtJob.setOnClickListener(this);
		mEdtDepart.setOnClickListener(this);

		local_photo.setOnClickListener(this);
		take_photo_upload.setOnClickListener(this);
		doctor_license_image.setOnClickListener(this);
		// The delete icon appears only for a real license, using the same three checks as
		// setViewDatas.
		doctor_license_image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (userInfo.getLicenseImage()!=null && !"".equals(userInfo.getLicenseImage()) && !NULL_DOCTOR_LICENCE.equals(userInfo.getLicenseImage())) {
					mItp_del.setVisibility(View.VISIBLE);
					isShowDel = true;
				}
				return true;
			}
		});
		weixin_toggle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new API object is created on every tap. The unbind-success handler later calls
				// unregisterApp on this same field.
				api = WXAPIFactory.createWXAPI(EditMessageActivity.this, "YOUR_WECHAT_APP_ID", true);
				if (!mIsCheck) {
					mLodingProgressDialog.show();
					//注册appid
					api.registerApp("YOUR_WECHAT_APP_ID");
					boolean bstart = true;
					// Both checks run, so an old installed client still fails the second one. Any
					// failure cancels the dialog that was just shown.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(EditMessageActivity.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
						bstart = false;
					}
					if (!api.isWXAppSupportAPI()) {
						Toast.makeText(EditMessageActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
						bstart = false;
					}
					if (bstart) {
						// Starts WeChat authorization with user-info scope. Its outcome comes back
						// as START_WX_SUCCESS and NET_USERINFO_WEBCHAT_SUCCESS events.
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
					} else {
						mLodingProgressDialog.cancel();
					}

				}else {
					//微信删除
					String url = "https://api.example/app/userinfo/webchat";
					// Unbinding sends only the user id. Success arrives as
					// NET_USERINFO_WEBCHAT_CANCLE_SUCCESS.
					RequestParams params = new RequestParams();
					params.put("userId", SPUtil.getSharedSettingMode(EditMessageActivity.this, "userid", ""));
					userInfoBiz.reqDeleteWeiXin(url, params, SPUtil.getSharedSettingMode(EditMessageActivity.this,"X-Glaze-Access-Token",null));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.img_local:
				// Popup taps are handled by itemsOnClick, which starts the camera (code 1) or the
				// gallery (code 2).
				menuWindow = new SelectPicPopupWindow(EditMessageActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						findViewById(R.id.main), // 设置布局
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;

			case R.id.edt_address:
				if (address != null) {
					Intent intent = new Intent();
					intent.setClass(EditMessageActivity.this,
							AddressPickerActivity.class);
					// Request code 0, handled by the address case in onActivityResult.
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.edt_hospital:
				// A hospital can be picked only after a district, because the hospital list is
				// queried by dId.
				if ("0".equals(dId) || "UNKNOWN".equals(dId)) {
					Toast.makeText(this, "请先选择所在地区", Toast.LENGTH_SHORT).show();
				} else {
					userInfoBiz.reqGetHospitals(dId, edtHospital, 1, hId);
				}
				break;
			case R.id.edt_job: {
				// The dictionary list is passed as "first_list". The picker answers with name_1
				// for the label and value_1 for the id.
				List<Item> hospitalTitles = new ArrayList<Item>();
				tnmPickerBiz.getDataFromDict(hospitalTitles, "post");
				Intent post = new Intent();
				post.putExtra("first_list", (Serializable) hospitalTitles);
				post.setClass(EditMessageActivity.this, PickerActivity1.class);
				startActivityForResult(post, REQUEST_CODE_JOB);
			}
			break;
			case R.id.edt_deparment: {
				List<Item> hospitalSections = new ArrayList<Item>();
				tnmPickerBiz.getDataFromDict(hospitalSections, "base_dept");
				Intent base_dept = new Intent();
				base_dept.putExtra("first_list", (Serializable) hospitalSections);
				base_dept.setClass(EditMessageActivity.this,
						PickerActivity1.class);
				startActivityForResult(base_dept, REQUEST_CODE_DEPART);
			}
			break;
			case R.id.doctor_license_image:
				// For a real license, a tap right after a long press only hides the delete icon.
				// Otherwise it opens the full-size viewer.
				if (userInfo.getLicenseImage()!=null && !"".equals(userInfo.getLicenseImage()) && !NULL_DOCTOR_LICENCE.equals(userInfo.getLicenseImage())) {
					if (isShowDel) {
						mItp_del.setVisibility(View.GONE);
						isShowDel = false;
					}else {
						Intent intent2 = new Intent(EditMessageActivity.this, ShowImageActivity.class);
						intent2.putExtra("url", userInfo.getLicenseImage());
						startActivity(intent2);
					}
				}else {
					Toast.makeText(getApplicationContext(),"请上传图片",Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.itp_del:
				mItp_del.setVisibility(View.GONE);
				doctor_license_image.setImageResource(R.drawable.icon_picture);
				// An empty key removes the license on the server. Setting the local value to null
				// makes NET_USERINFO_LICENSE_SUCCESS show the deletion message.
				userInfoBiz.reqPutDoctorLicense("");
				userInfo.setLicenseImage(null);
				isShowDel = false;
				break;

			// License images go straight to upload in onActivityResult (codes 3 and 4), so no save
			// is needed for them.
			case R.id.local_photo:
				//吊起系统相册
				Intent intentLocalPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intentLocalPhoto, 3);
				break;
			case R.id.take_photo_upload:
				//吊起系统相机
				//获取下一个文件路径
				try {
					doctor_licence_path = ConfigUtil.getPicPath();
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// If getPicPath throws, the catch swallows it and no camera opens.
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + doctor_licence_path));
					startActivityForResult(i, 4);
				} catch (Throwable t) {
				}
				break;
			case R.id.btn_right:
				// Copies the form into userInfo before any request reads it.
				setInfo();
				// A pending gallery avatar is uploaded first. Its NET_UPLOAD_USER event then sends
				// the icon, and the profile update goes out alongside.
				if (picture_path == null && mLocalUriPath !=null) {
					ImageLoadModel imageLoadModel = new ImageLoadModel();
					imageLoadModel.setPath(mLocalUriPath);
					userInfoBiz.reqGetMediaToken(imageLoadModel,"pic_key", Event.NET_UPLOAD_USER);
					userInfoBiz.reqPutUserInfo(userInfo, SPUtil.getSharedSettingMode(EditMessageActivity.this,"X-Glaze-Access-Token",null));
				}else if (picture_path != null && mLocalUriPath ==null) {
					ImageLoadModel imageLoadModel = new ImageLoadModel();
					imageLoadModel.setPath(picture_path);
					userInfoBiz.reqGetMediaToken(imageLoadModel,"pic_key", Event.NET_UPLOAD_USER);
					userInfoBiz.reqPutUserInfo(userInfo, SPUtil.getSharedSettingMode(EditMessageActivity.this,"X-Glaze-Access-Token",null));
				}else {
					// 保存
					if (status==1){
						UIUtils.showToast("验证通过，只可修改头像");
					}else{
						userInfoBiz.reqPutUserInfo(userInfo, SPUtil.getSharedSettingMode(EditMessageActivity.this,"X-Glaze-Access-Token",null));
					}

				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pulls the current input into userInfo so the four values below reflect unsaved edits.
		setInfo();
		super.onSaveInstanceState(outState);
		outState.putString("name", userInfo.getName());
		outState.putString("id", userInfo.getIdentityCardNo());
		outState.putSerializable("sex", userInfo.getGender());
		outState.putString("address", userInfo.getAddress());
	}

	private void setInfo() {
		if (userInfo == null)
			userInfo = new UserInfoModel();
		// 名字修改
		userInfo.setUserId(SPUtil.getSharedSettingMode(this, "userid",
				userInfo.getUserId()));
		userInfo.setName(mEdtName.getText().toString());
		userInfo.setIdentityCardNo(mEdtId.getText().toString());

		// 性别修改
		if (man.isChecked()) {
			userInfo.setGender(Gender.Male);
		} else if (male.isChecked()) {
			userInfo.setGender(Gender.Female);
		}
		userInfo.setHospitalId(hId);
		userInfo.setSection(tId);
		userInfo.setProfessionalTitle(sId);
		// All-empty and all-"0" ids both mean no region, so null is stored. A partial choice such
		// as "11","0","0" is stored as is.
		if ("".equals(pId) && "".equals(cId) && "".equals(dId))
			userInfo.setRegion(null);
		else if ("0".equals(pId) && "0".equals(cId) && "0".equals(dId))
			userInfo.setRegion(null);
		else
			userInfo.setRegion(new String[] { pId + "", cId + "", dId + "" });
		// 地址
		userInfo.setAddress(mEdtAddressDeail.getText().toString());
	}

	/* 保存拍摄照片 */
	private void savePic(Intent data, String url) {

		// The camera's result extra "data" holds a bitmap when no output path was given. It is
		// written to url as JPEG at quality 100.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		FileOutputStream b = null;

		File file = new File(url);
		// Missing parent directories are created first, so opening the stream does not fail on a
		// fresh path.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			b = new FileOutputStream(file);
			// 把数据写入文件，100表示最高质量
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// 关闭流
				if (b != null) {
					b.flush();
					b.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理拍照、相册及各选择页面返回的结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.i("onActivityResult");
		switch (requestCode) {
			/************************** 用户地址 ******************************/
			case 0: // 地址选择
				// The address picker's result is accepted on code 0. If data is null, the read
				// throws, the catch is hit, and the old region stays.
				if (resultCode == 0) {
					try {
						String mCurrentProviceName = data
								.getStringExtra("provice");
						String mCurrentCityName = data.getStringExtra("city");
						String mCurrentDistrictName = data
								.getStringExtra("district");
						mEdtAddress.setText(mCurrentProviceName + ","
								+ mCurrentCityName + "," + mCurrentDistrictName);
						pId = data.getStringExtra("pId");
						cId = data.getStringExtra("cId");
						dId = data.getStringExtra("dId");;
						// 医院置空和判断
						if (dId == null || !dId.equals(odId)) {
							edtHospital.setText("");
							hId = "";
						}
					} catch (Exception e) {

					}
				}
				break;
			case 1: // 拍照
				if (resultCode == Activity.RESULT_OK) {
					// The path was chosen in the popup handler before the camera was started.
					picture_path = mTakePhotoPath;
					// Clearing the gallery path makes the save button take the camera branch.
					mLocalUriPath = null;
					savePic(data, picture_path);/** 保存图片到指定路径 */
					ImageLoaderUtils.display("file://"+picture_path,
							mImgLocal, true);
					SPUtil.setSharedSettingMode(EditMessageActivity.this, "picture_path", picture_path);
					LogUtils.i("O_O" + picture_path);
					userInfo.setAvatar("file://"+picture_path);
				}
				break;
			case 2: // 相册
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					LogUtils.e("O_O" + uri.toString());
					try {
						mLocalUriPath = ImageLoaderUtils.getRealFilePath(this, uri);
						// Clearing the camera path makes the save button take the gallery branch.
						picture_path = null;
						ImageLoaderUtils.display("file://"+mLocalUriPath,
								mImgLocal, true);
						SPUtil.setSharedSettingMode(EditMessageActivity.this, "picture_path", mLocalUriPath);
						LogUtils.i("O_O" + mLocalUriPath);
						userInfo.setAvatar("file://"+mLocalUriPath);
					} catch (Exception e) {
						LogUtils.e("Exception" + e.getMessage(), e);
					}
				}
				break;

			case 3:
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					LogUtils.e("uri"+uri.toString());
					try {
						ImageLoadModel imageLoadModel = new ImageLoadModel();
						imageLoadModel.setPath(ImageLoaderUtils.getRealFilePath(this, uri));
						// The license is uploaded at once under key "dorcor_licence_key".
						// NET_UPLOAD_LICENSE then sends the stored key to the profile.
						userInfoBiz.reqGetMediaToken(imageLoadModel,"dorcor_licence_key",Event.NET_UPLOAD_LICENSE);
						ImageLoaderUtils.display("file://"+ImageLoaderUtils.getRealFilePath(this, uri),
								doctor_license_image, true);
						SPUtil.setSharedSettingMode(EditMessageActivity.this, "doctor_licence_path", ImageLoaderUtils.getRealFilePath(this, uri));
						userInfo.setLicenseImage("file://"+ ImageLoaderUtils.getRealFilePath(this, uri));

					} catch (Exception e) {
						LogUtils.e("Exception" + e.getMessage(), e);
					}
				}
				break;
			case 4:
				if (resultCode == Activity.RESULT_OK) {
					ImageLoadModel imageLoadModel = new ImageLoadModel();
					// The camera has already written the image to doctor_licence_path through
					// EXTRA_OUTPUT.
					imageLoadModel.setPath(doctor_licence_path);
					userInfoBiz.reqGetMediaToken(imageLoadModel,"dorcor_licence_key",Event.NET_UPLOAD_LICENSE);
					ImageLoaderUtils.display("file://"+doctor_licence_path,
							doctor_license_image, true);
					SPUtil.setSharedSettingMode(EditMessageActivity.this, "doctor_licence_path", doctor_licence_path);
					userInfo.setLicenseImage("file://"+doctor_licence_path);
				}
				break;
			case REQUEST_CODE_DEPART: {// 科室
				if (resultCode == Activity.RESULT_OK) {
					String name = data.getStringExtra("name_1");
					String id = data.getStringExtra("value_1");
					tId = id;
					mEdtDepart.setText(name);
				}
			}
			break;
			case REQUEST_CODE_JOB: {// 职 称
				if (resultCode == Activity.RESULT_OK) {
					String name = data.getStringExtra("name_1");
					String id = data.getStringExtra("value_1");
					sId = id;
					mEdtJob.setText(name);
				}
			}
			break;
			case REQUEST_CODE_HOSPITAL: {// 医院
				if (resultCode == Activity.RESULT_OK) {
					// This picker's extras are read in the other direction: value_1 gives the
					// label and name_1 gives the id.
					String name = data.getStringExtra("value_1");
					String id = data.getStringExtra("name_1");
					hId = id;
					edtHospital.setText(name);
				}
				break;
			}
		}
	}

	/**
	 * PopupWindow 点击事件监听
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the chosen action starts.
			menuWindow.dismiss();
			switch (v.getId()) {

				case R.id.btn_take_photo:
					try {
						mTakePhotoPath = ConfigUtil.getPicPath();
						Intent i = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// No EXTRA_OUTPUT is passed, so the result carries a thumbnail bitmap that
						// savePic writes to mTakePhotoPath.
						startActivityForResult(i, 1);
					} catch (Throwable t) {
					}
					break;
				case R.id.btn_pick_photo:
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);
					break;
				default:
					break;
			}
		}

	};

	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus 回调
	 * @param event
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
			// This is the profile reply. The views and region label are refreshed from it unless a
			// WeChat change is in progress.
			case NET_USER_INFO:
				if (userInfo == null) {
					strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
					userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
				}
				if (!isWeiChat) {
					getLocDatas();
					setAddress();
				}
				break;
			case NET_USER_ADDRESS:
				// The region list has just been cached, so it is parsed now and the hospital is
				// looked up against the loaded district.
				initAddress();
				setHospital();
				break;
			case NET_USER_CHANGE_OK:
				if (status !=1) {
				Toast.makeText(this, "资料修改成功", Toast.LENGTH_SHORT).show();
				}
				// While an avatar upload is pending, the page stays open until NET_USER_CHANGE_PIC
				// closes it.
				if (mLocalUriPath == null && picture_path == null) {
					finish();
				}
				break;
			case NET_UPLOAD_USER: {
				// The media upload stored its key under "pic_key". That key is now sent as the new
				// icon.
				String key = SPUtil.getSharedSettingMode(this,"pic_key", "");
				userInfoBiz.reqPutUserIcon(key);
				LogUtils.i("O_Okey = " + key);
				break;
			}
			case NET_USER_CHANGE_PIC:
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case NET_USER_CHANGE_FAILURE:
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			case NET_USERINFO_HOSPITALS: {
				// The hospital list is read from the shared model held by MyFragment and opened in
				// the picker under REQUEST_CODE_HOSPITAL.
				IMModel imModel = MyFragment.getIMModel();
				List<BaseIdName> hospitals = imModel.getHospitals();
				Intent intent_hospital = new Intent(EditMessageActivity.this, com.peltator.goldenglass.activities.EditPicker.class);
				intent_hospital.putExtra("edit_list", (Serializable) hospitals);
				startActivityForResult(intent_hospital, REQUEST_CODE_HOSPITAL);
				break;
			}

			case NET_USERINFO_WEBCHAT_SUCCESS: {
				IMModel imModel1 = MyFragment.getIMModel();
				// This local userInfo is the WeChat profile and hides the field of the same name.
				// Its head image URL is cached under "weixintouxiang".
				WeiXinUserInfo userInfo = imModel1.getWeiXinUserInfo();
				String headimgurl = userInfo.getHeadimgurl();
				SPUtil.setSharedSettingMode(EditMessageActivity.this, "weixintouxiang", headimgurl);
				ImageLoaderUtils.display(headimgurl, weixin_image, true);
				weixin_toggle_btn.setBackgroundResource(R.drawable.btn_open);

				// Marks the WeChat flow and refetches the profile, so getLocDatas re-reads the
				// cached JSON.
				isWeiChat = true;
				myInfoBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""),
						SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
				break;
			}
			case NET_USERINFO_WEBCHAT_CANCLE_SUCCESS:
				// The toggle and profile are reset only if the account was bound. The API
				// unregistration and head-image clearing always run.
				if (mIsCheck) {
					isWeiChat = true;
					Toast.makeText(this, "微信取消绑定成功！", Toast.LENGTH_SHORT).show();
					weixin_toggle_btn.setBackgroundResource(R.drawable.btn_close);
					mIsCheck = false;
					myInfoBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""),
							SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
				}
				api.unregisterApp();
				SPUtil.setSharedSettingMode(this,"weixintouxiang",""); //取消微信绑定清除保存的头像
				weixin_image.setImageResource(R.drawable.icon_wechat);
				break;

			case NET_USERINFO_LICENSE_SUCCESS:
				// The license is non-null after an upload and null after a delete, and that picks
				// the message.
				if (this.userInfo.getLicenseImage() !=null){
					Toast.makeText(this, "医生资格证上传成功！", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, "医生资格证删除成功！", Toast.LENGTH_SHORT).show();
				}
				break;
			case NET_USERINFO_LICENSE_FAILURE:
				Toast.makeText(this, "医生资格证上传失败！", Toast.LENGTH_SHORT).show();
				break;
			case NET_UPLOAD_LICENSE: {
				String  licenseKey = SPUtil.getSharedSettingMode(this, "dorcor_licence_key", "");
				userInfoBiz.reqPutDoctorLicense(licenseKey);
				break;
			}
			case START_WX_SUCCESS:
				// Marks the account as bound, so the next toggle tap unbinds.
				mIsCheck = true;
				break;
			default:
				break;
		}
	}
}
