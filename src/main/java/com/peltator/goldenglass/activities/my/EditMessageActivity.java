/*
 * Lets the signed-in user edit their profile: name, ID number, gender, region, detailed address,
 * hospital, title, department, avatar, license image and WeChat binding. Startup reads the cached
 * profile from the "userinfo" preference and requests a fresh copy; the views are filled once the
 * NET_USER_INFO event arrives. Region ids are resolved to names against a region tree cached under
 * "useraddress". Pickers, the gallery and the camera report back through onActivityResult, which
 * updates the id fields and image paths. Network results come back as Event values on the main
 * thread, where uploads chain into profile updates and WeChat changes trigger a profile reload;
 * handleCommit copies the views into userInfo through setInfo before sending it.
 */
package com.peltator.goldenglass.activities.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.ShowImageActivity;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.activities.picker.MyAddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.Gender;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.WeiXinUserInfo;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LoadingView;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.ProgressUnLoadImageView;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered with EventBus from onCreate until onDestroy, so network events reach
 * onEventMainThread only while it exists. The activity is itself the click listener for most of
 * its views.
 */
public class EditMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A license value equal to this URL is treated like no license at all: the default icon is
     * shown, a long press offers no delete, and a tap shows the upload prompt instead of the
     * viewer.
     */
    private static final String NULL_DOCTOR_LICENCE = "http://images.example/userinfo/default_license.png";
    private EditText mEdtAddressDeail;
    private EditText mEdtName;
    private EditText mEdtNickName;
    private EditText mEdtCellphone;
    private EditText mEdtId;
    private RadioGroup mRadioGroup;
    private LinearLayout mTxtLeft;
    private TextView mTxtCenter;
    private TextView mTxtRight;
    private ProgressUnLoadImageView mImgLocal;
    private UserInfoModel userInfo;
    private MyInfoBiz myInfoBiz;
    private EditUserInfoBiz userInfoBiz;
    private ImageView mItp_del;
    private TextView edtHospital, mEdtAddress, local_photo, take_photo_upload, mEdtJob, mEdtDepart;
    /**
     * pId, cId and dId are the three region ids that setInfo writes into the region array. hId
     * comes from the hospital search, and an empty string marks a value cleared by a picker.
     */
    private String cId, pId, hId, dId;
    /**
     * picture_path (avatar from the camera) and mLocalUriPath (avatar from the gallery) are set in
     * turn, and each result handler nulls the other. handleCommit uses which one is non-null to
     * pick its upload branch.
     */
    private String name, picture_path, id, addressDetail, doctor_licence_path;
    private CaseEditBiz caseEditBiz;
    List<AddressRegionModel> address;
    private RadioButton male, man;
    private LoadingView loadingview;
    /**
     * Request codes for this class's own pickers, kept at 1001 and above so they stay apart from
     * the low codes handled in onActivityResult.
     */
    private static final int REQUEST_CODE_DEPART = 1001;
    private static final int REQUEST_CODE_JOB = 1002;
    private static final int REQUEST_CODE_HOSPITAL = 1003;
    /**
     * True while the delete icon shown by a long press is visible; the next tap on the license
     * then hides the icon instead of opening the image viewer.
     */
    private boolean isShowDel = false;
    private TNMPickerBiz tnmPickerBiz;
    private String sId, tId;
    /**
     * Last TextView that was clicked (EditText included, since it extends TextView). A picker that
     * returns PICKER_CLEAR_DATA blanks this view. Example: tap the job field, the picker clears,
     * and mEdtJob is emptied while sId becomes "".
     */
    private TextView mSeclectedTxt;
    private SelectPicPopupWindow menuWindow;
    private Gender sex;
    private String odId;
    private String mLocalUriPath;
    private String mTakePhotoPath; // 拍照时预先选定的图片路径
    private ImageView doctor_license_image;
    private String strUser;
    private ToggleButton weixin_toggle_btn;
    private ImageView weixin_image;
    private IWXAPI api;
    private static final int REQ_CODE_HOSPITAL_NAME = 1020;
    /**
     * Set after a WeChat bind or unbind succeeds. It makes getLocDatas re-parse the "userinfo"
     * preference even when userInfo exists, and it stops NET_USER_INFO from calling getLocDatas.
     */
    private boolean isWeiChat = false;
    private LodingProgressDialog mLodingProgressDialog;
    public IndexBiz indexBiz;
    private WeiXinUserInfo wChatInfo;
    /**
     * Whether the account is currently bound to WeChat; the toggle's click reads it to choose
     * between binding and unbinding.
     */
    private boolean mIsCheck;
    /**
     * Read from the "status" extra with a default of 100. The value 1 locks most fields in
     * setViewDatas and suppresses the success toast after saving.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made, so a reply that arrives early is not lost.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_edit_message);
        tnmPickerBiz = new TNMPickerBiz(this);
        status = getIntent().getIntExtra("status", 100);
        initTitle();
        // Views must be looked up before initDatas, because the data loaders write into them.
        initView();
        initDatas();
        // Saved state is applied after initDatas, so the restored name, ID, gender and address
        // override what was just loaded from the cache.
        if (null != savedInstanceState) {
            mEdtName.setText(savedInstanceState.getString("name"));
            mEdtId.setText(savedInstanceState.getString("id"));
            // Enum constants keep their identity across serialization, so == works on the restored
            // gender. Female checks the button named male, and Male checks the one named man.
            if (savedInstanceState.getSerializable("sex") == Gender.Female) {
                male.setChecked(true);
            } else if (savedInstanceState.getSerializable("sex") == Gender.Male) {
                man.setChecked(true);
            }
            mEdtAddressDeail.setText(savedInstanceState.getString("address"));
        }
        initListener();
    }

    private void initTitle() {
        mTxtLeft = (LinearLayout) findViewById(R.id.btn_back);
        mTxtCenter = (TextView) findViewById(R.id.tv_title);
        mTxtRight = (TextView) findViewById(R.id.btn_right);
        mTxtCenter.setText(getResources().getString(R.string.person_info));
        mTxtRight.setText(getResources().getString(R.string.channel_save));
    }

    /**
     * The region tree is fetched with reqGetCity only when the "useraddress" preference is empty.
     * In that case NET_USER_ADDRESS later runs initAddress and setHospital; otherwise the tree is
     * parsed at once.
     */
    private void initDatas() {
        myInfoBiz = new MyInfoBiz(this);
        userInfoBiz = new EditUserInfoBiz(this);
        caseEditBiz = new CaseEditBiz(this);
        indexBiz = new IndexBiz(this);
        getLocDatas();
        if (SPUtil.getSharedSettingMode(this, "useraddress", "").equals("")) {
            userInfoBiz.reqGetCity();
        } else {
            initAddress();
        }
        setHospital();
    }

    /**
     * A parse failure is swallowed and leaves address unchanged. While address is null, setAddress
     * shows nothing and the area field's click opens no picker.
     */
    private void initAddress() {
        try {
            address = JSONObject.parseArray(SPUtil.getSharedSettingMode(this, "useraddress", ""), AddressRegionModel.class);
        } catch (Exception e) {

        }
        setAddress();
    }

    @Override
    protected void onResume() {
        // Closes the loading dialog that WeChat authorization opens in onStart, so it does not
        // stay on screen after the WeChat screen returns.
        if (mLodingProgressDialog != null) {
            mLodingProgressDialog.cancel();
        }
        super.onResume();
    }

    /**
     * Maps the profile's region ids to names by walking three nested levels of the tree. Example:
     * region ["11","1101","110101"] with all three found gives "name1,name2,name3"; when nothing
     * matches the field is left empty, which handleCommit then rejects.
     */
    private void setAddress() {
        try {
            String[] addlist = userInfo.getRegion();
            // A null region or one with fewer than three entries throws here. The catch then sets
            // all three ids to "0", even those already assigned, and setInfo treats all-"0" as no
            // region.
            try {
                pId = addlist[0];
                cId = addlist[1];
                odId = addlist[2];
                dId = addlist[2];
            } catch (Exception e) {
                pId = "0";
                cId = "0";
                dId = "0";
            }
            if (address != null) {
                String stradd = "", strcity = "", strdis = "";
                for (int i = 0; i < address.size(); i++) {
                    if (pId.equals(address.get(i).getId())) {
                        stradd = address.get(i).getName();
                        for (int j = 0; j < address.get(i).getCities().size(); j++) {
                            if (cId.equals(address.get(i).getCities().get(j).getId())) {
                                strcity = address.get(i).getCities().get(j).getName();
                                for (int k = 0; k < address.get(i).getCities().get(j).getDistricts().size(); k++) {
                                    if (dId.equals(address.get(i).getCities().get(j).getDistricts().get(k).getId())) {
                                        strdis = address.get(i).getCities().get(j).getDistricts().get(k).getName();
                                    }
                                }
                            }
                        }
                    }

                }
                // If only the first level matches, the text still shows the empty parts, for
                // example "name1,,".
                if (stradd.equals("") && strcity.equals("") && strdis.equals("")) {
                    mEdtAddress.setText("");
                } else {
                    mEdtAddress.setText(stradd + "," + strcity + "," + strdis);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The hospital name is resolved by caseEditBiz from the id and written into edtHospital. Title
     * and department names come from the local dictionaries "post" and "base_dept". A null
     * userInfo is caught, and the fields stay blank.
     */
    private void setHospital() {
        try {
            hId = userInfo.getHospitalId();
            sId = userInfo.getProfessionalTitle();
            tId = userInfo.getSection();
            caseEditBiz.reqGetNameFromId(edtHospital, "hospital", userInfo.getHospitalId());
            mEdtJob.setText(tnmPickerBiz.getDataValueFromDict(sId, "post"));
            mEdtDepart.setText(tnmPickerBiz.getDataValueFromDict(tId, "base_dept"));
        } catch (Exception e) {

        }
    }

    /**
     * With no profile in memory, this requests a fresh one and meanwhile parses the cached JSON,
     * so userInfo is non-null for the save and result handlers. With a profile present, it fills
     * the views and, only if isWeiChat is set, replaces the model with the cached copy.
     */
    private void getLocDatas() {
        try {
            if (null != userInfo) {
                setViewDatas();
            } else {
                myInfoBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""), SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
            }
            if (userInfo == null || isWeiChat) {
                strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
                LogUtils.i("获取本地数据O_O" + strUser);
                userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
            }
        } catch (Exception e) {

        }
    }

    /**
     * getRegion must hold at least three entries. Otherwise the exception ends this method here,
     * getLocDatas' catch absorbs it, and the remaining fields stay unfilled.
     */
    private void setViewDatas() {
        mEdtName.setText(userInfo.getName());
        pId = userInfo.getRegion()[0];
        cId = userInfo.getRegion()[1];
        dId = userInfo.getRegion()[2];

        LogUtils.i("hjystatus=" + status);
        // Status 1 locks the identity, region, hospital, title, department and license-photo
        // controls. The nickname, ID number and gender stay editable.
        if (status == 1) {
            mEdtName.setEnabled(false);
            mEdtCellphone.setEnabled(false);
            mEdtAddressDeail.setEnabled(false);
            mEdtAddress.setEnabled(false);
            edtHospital.setEnabled(false);
            mEdtJob.setEnabled(false);
            mEdtDepart.setEnabled(false);
            local_photo.setClickable(false);
            local_photo.setEnabled(false);
            take_photo_upload.setEnabled(false);
            take_photo_upload.setClickable(false);
        }

        mEdtNickName.setText(userInfo.getNickName());
        mEdtCellphone.setText(userInfo.getMobileNumber());
        mEdtId.setText(userInfo.getIdentityCardNo());
        if (userInfo.getGender() == Gender.Female) {
            male.setChecked(true);
        } else if (userInfo.getGender() == Gender.Male) {
            man.setChecked(true);
        }
        mEdtAddressDeail.setText(userInfo.getAddress());
        ImageLoaderUtils.display(userInfo.getAvatar(), mImgLocal, true);

        // Only a non-empty license that differs from NULL_DOCTOR_LICENCE is loaded; anything else
        // shows the upload icon.
        if (userInfo.getLicenseImage() != null && !"".equals(userInfo.getLicenseImage()) && !NULL_DOCTOR_LICENCE.equals(userInfo.getLicenseImage()))
            ImageLoaderUtils.display(userInfo.getLicenseImage(), doctor_license_image, true);
        else
            doctor_license_image.setImageResource(R.drawable.icon_picture);

        // A WeChat block with a unionid counts as bound, and this sets the toggle state that its
        // click handler reads.
        if (userInfo.getWebchat() != null && userInfo.getWebchat().getUnionid() != null) {
            ImageLoaderUtils.display(userInfo.getWebchat().getHeadimgurl(), weixin_image, true);
            weixin_toggle_btn.setBackgroundResource(R.drawable.btn_open);
            mIsCheck = true;
        } else {
            weixin_image.setImageResource(R.drawable.icon_wechat);
            weixin_toggle_btn.setBackgroundResource(R.drawable.btn_close);
            mIsCheck = false;
        }
    }

    private void initView() {
        mItp_del = (ImageView) findViewById(R.id.itp_del);
        mEdtAddressDeail = (EditText) findViewById(R.id.edt_address_detail);
        mEdtNickName = (EditText) findViewById(R.id.edt_nickname);
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtCellphone = (EditText) findViewById(R.id.edt_cellphone);
        mEdtId = (EditText) findViewById(R.id.edt_id);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_sex);
        man = (RadioButton) findViewById(R.id.man);
        male = (RadioButton) findViewById(R.id.male);
        mEdtJob = (TextView) findViewById(R.id.edt_job);
        mEdtDepart = (TextView) findViewById(R.id.edt_deparment);
        mEdtAddress = (TextView) findViewById(R.id.edt_address);
        mImgLocal = (ProgressUnLoadImageView) findViewById(R.id.img_local);
        edtHospital = (TextView) findViewById(R.id.edt_hospital);
        local_photo = (TextView) findViewById(R.id.local_photo);
        take_photo_upload = (TextView) findViewById(R.id.take_photo_upload);
        weixin_image = (ImageView) findViewById(R.id.weixin_image);
        weixin_toggle_btn = (ToggleButton) findViewById(R.id.weixin_toggle_btn);
        doctor_license_image = (ImageView) findViewById(R.id.doctor_license_image);
        // Created here so that onResume and the WeChat callbacks always find a dialog to show or
        // cancel.
        mLodingProgressDialog = new LodingProgressDialog(this, "正在加载中", R.anim.loading_animation);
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
        // The delete icon is offered only for a real license. Returning true consumes the long
        // press, so the ordinary click handler does not also run.
        doctor_license_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (userInfo.getLicenseImage() != null && !"".equals(userInfo.getLicenseImage()) && !NULL_DOCTOR_LICENCE.equals(userInfo.getLicenseImage())) {
                    mItp_del.setVisibility(View.VISIBLE);
                    isShowDel = true;
                }
                return true;
            }
        });
        // When unbound, this checks that WeChat is installed and fetches the WeChat user info.
        // onComplete copies the unionid, openid, name and icon into wChatInfo and asks the server
        // to check the unionid, which answers with NET_CHECK_AUTH_SUCCESS or
        // NET_CHECK_AUTH_FAILURE. When bound, it sends an unbind request for the stored user id.
        weixin_toggle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsCheck) {
                    if (!UMShareAPI.get(EditMessageActivity.this).isInstall(EditMessageActivity.this, SHARE_MEDIA.WEIXIN)) {
                        UIUtils.showToast("未安装微信");
                    } else {
                        UMAuthListener mListener = new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                // Shown for the whole authorization; only onResume cancels it on
                                // this path.
                                mLodingProgressDialog.show();
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                wChatInfo = new WeiXinUserInfo();
                                wChatInfo.setUnionid(map.get("unionid"));
                                wChatInfo.setOpenid(map.get("openid"));
                                wChatInfo.setNickname(map.get("name"));
                                wChatInfo.setHeadimgurl(map.get("iconurl"));
                                LogUtils.i(wChatInfo.toString() + "--------wChatInfo");
                                indexBiz.reqGetAuth(map.get("unionid"), Event.NET_CHECK_AUTH_SUCCESS, Event.NET_CHECK_AUTH_FAILURE);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                LogUtils.e("绑定失败：" + throwable.toString());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                UIUtils.showToast("用户取消");
                            }
                        };
                        UMShareAPI.get(EditMessageActivity.this).getPlatformInfo(EditMessageActivity.this, SHARE_MEDIA.WEIXIN, mListener);
                    }
                } else {
                    String url = ConfigUtil.NET_ROOT_URL + "/userinfo/webchat";
                    RequestParams params = new RequestParams();
                    params.put("userId", SPUtil.getSharedSettingMode(EditMessageActivity.this, "userid", ""));
                    userInfoBiz.reqDeleteWeiXin(url, params, SPUtil.getSharedSettingMode(EditMessageActivity.this, "X-Glaze-Access-Token", null));
                }

            }

        });
    }

    @Override
    public void onClick(View view) {
        // The clicked view is recorded before dispatch so that a later picker "clear" result knows
        // which field to blank.
        if (view instanceof TextView) {
            mSeclectedTxt = (TextView) view;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_local:
                menuWindow = new SelectPicPopupWindow(EditMessageActivity.this, itemsOnClick);
                menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.edt_address:
                // The area picker opens only once the region tree is loaded; its result comes back
                // under request code 0.
                if (address != null) {
                    Intent mIntet = new Intent();
                    mIntet.setClass(this, MyAddressPickerActivity.class);
                    startActivityForResult(mIntet, 0);
                }
                break;
            case R.id.edt_hospital:
                Intent intent_ill_case_idm_hospital_name_et = new Intent(getApplicationContext(), HospitalSearchActivity.class);
                intent_ill_case_idm_hospital_name_et.putExtra("type", "hospital");
                startActivityForResult(intent_ill_case_idm_hospital_name_et, REQ_CODE_HOSPITAL_NAME);
                break;
            case R.id.edt_job:
                List<Item> hospitalTitles = new ArrayList<>();
                tnmPickerBiz.getDataFromDict(hospitalTitles, "post");
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) hospitalTitles);
                intent.setClass(this, PickerActivity1.class);
                startActivityForResult(intent, REQUEST_CODE_JOB);
                break;
            case R.id.edt_deparment:
                List<Item> hospitalSections = new ArrayList<>();
                tnmPickerBiz.getDataFromDict(hospitalSections, "base_dept");
                Intent intent2 = new Intent();
                intent2.putExtra("first_list", (Serializable) hospitalSections);
                intent2.setClass(this, PickerActivity1.class);
                startActivityForResult(intent2, REQUEST_CODE_DEPART);
                break;
            case R.id.doctor_license_image:
                // For a real license, a tap either hides the delete icon (if a long press showed
                // it) or opens the full image. Without one, it prompts for an upload.
                if (userInfo.getLicenseImage() != null && !"".equals(userInfo.getLicenseImage()) && !NULL_DOCTOR_LICENCE.equals(userInfo.getLicenseImage())) {
                    if (isShowDel) {
                        mItp_del.setVisibility(View.GONE);
                        isShowDel = false;
                    } else {
                        Intent it = new Intent(this, ShowImageActivity.class);
                        it.putExtra("url", userInfo.getLicenseImage());
                        startActivity(it);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请上传图片", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends an empty license key to the server and clears the local value. The later
            // NET_USERINFO_LICENSE_SUCCESS handler sees null and shows the deletion message.
            case R.id.itp_del:
                mItp_del.setVisibility(View.GONE);
                doctor_license_image.setImageResource(R.drawable.icon_picture);
                userInfoBiz.reqPutDoctorLicense("");
                userInfo.setLicenseImage(null);
                isShowDel = false;
                break;
            case R.id.local_photo:
                Intent intentLocalPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentLocalPhoto, ConfigUtil.DOCTOR_LOCAL_PHOTO);
                break;
            case R.id.take_photo_upload:
                // The target path is chosen before launch because the camera writes the full image
                // to EXTRA_OUTPUT, and the result handler reads the same field. Any failure here
                // is swallowed, so the tap simply does nothing.
                try {
                    doctor_licence_path = ConfigUtil.getPicPath();
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + doctor_licence_path));
                    startActivityForResult(i, ConfigUtil.DOCTOR_TAKE_PHOTO);
                } catch (Throwable e) {
                }
                break;
            case R.id.btn_right:
                handleCommit();
                // The save button stays disabled until NET_USER_CHANGE_OK or
                // NET_USER_CHANGE_FAILURE enables it again.
                mTxtRight.setEnabled(false);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast. The
     * license check reads userInfo rather than a view, so a freshly picked license, which is set
     * on userInfo at once, passes.
     */
    private void handleCommit() {
        if (TextUtils.isEmpty(mEdtName.getText().toString())) {
            UIUtils.showToast("请填写姓名后提交");
        } else if (TextUtils.isEmpty(mEdtId.getText().toString())) {
            UIUtils.showToast("请填写身份证号后提交");
        } else if (TextUtils.isEmpty(mEdtAddress.getText().toString())) {
            UIUtils.showToast("请填写所在地区后提交");
        } else if (TextUtils.isEmpty(edtHospital.getText().toString())) {
            UIUtils.showToast("请填写医院后提交");
        } else if (TextUtils.isEmpty(mEdtJob.getText().toString())) {
            UIUtils.showToast("请填写职务后提交");
        } else if (TextUtils.isEmpty(mEdtDepart.getText().toString())) {
            UIUtils.showToast("请填写科室后提交");
        } else if (TextUtils.isEmpty(userInfo.getLicenseImage())) {
            UIUtils.showToast("请上传医生资格证后提交");
        } else {
            // The model is filled from the views before any branch sends it.
            setInfo();
            // Gallery avatar pending: the upload's progress is drawn on mImgLocal.
            // reqGetMediaToken stores the key under "pic_key" and posts NET_UPLOAD_USER, whose
            // handler sets the icon. The profile update is sent alongside the upload.
            if (picture_path == null && mLocalUriPath != null) {
                ImageItem imageLoadModel = new ImageItem();
                imageLoadModel.progressImg = mImgLocal;
                imageLoadModel.sourcePath = mLocalUriPath;
                userInfoBiz.reqGetMediaToken(imageLoadModel, "pic_key", Event.NET_UPLOAD_USER);
                userInfoBiz.reqPutUserInfo(userInfo, SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
            } else if (picture_path != null && mLocalUriPath == null) {
                ImageItem imageLoadModel = new ImageItem();
                imageLoadModel.sourcePath = picture_path;
                userInfoBiz.reqGetMediaToken(imageLoadModel, "pic_key", Event.NET_UPLOAD_USER);
                userInfoBiz.reqPutUserInfo(userInfo, SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
            } else {
                // With no avatar pending, a non-empty ID number must pass
                // StringHelper.isRightCertify before the profile is sent.
                if (!TextUtils.isEmpty(mEdtId.getText().toString()) && !StringHelper.isRightCertify(mEdtId.getText().toString())) {
                    UIUtils.showToast("身份证格式不正确,请重新输入~");
                } else {
                    userInfoBiz.reqPutUserInfo(userInfo, SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The views are copied into userInfo first, so the bundle holds what is on screen.
        // onCreate restores only these four values.
        setInfo();
        super.onSaveInstanceState(outState);
        outState.putString("name", userInfo.getName());
        outState.putString("id", userInfo.getIdentityCardNo());
        outState.putSerializable("sex", userInfo.getGender());
        outState.putString("address", userInfo.getAddress());
    }

    /**
     * Creates the model if none was loaded. The user id comes from the preference and defaults to
     * the model's own. The gender is left unchanged when neither button is checked.
     */
    private void setInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoModel();
        }
        userInfo.setUserId(SPUtil.getSharedSettingMode(this, "userid", userInfo.getUserId()));

        userInfo.setName(mEdtName.getText().toString());
        userInfo.setIdentityCardNo(mEdtId.getText().toString());
        if (man.isChecked()) {
            userInfo.setGender(Gender.Male);
        } else if (male.isChecked()) {
            userInfo.setGender(Gender.Female);
        }
        userInfo.setNickName(mEdtNickName.getText().toString());
        // Empty hospital, department and title ids do not overwrite the model, so a field cleared
        // in a picker keeps its previous value in the request.
        if (!TextUtils.isEmpty(hId)) {
            userInfo.setHospitalId(hId);
        }
        if (!TextUtils.isEmpty(tId)) {
            userInfo.setSection(tId);
        }
        if (!TextUtils.isEmpty(sId)) {
            userInfo.setProfessionalTitle(sId);
        }
        // All-empty ids (cleared in the area picker) and all-"0" ids (region missing in
        // setAddress) both send no region. Mixed values are sent as they are: pId "11" with cId
        // and dId "" gives ["11","",""].
        if ("".equals(pId) && "".equals(cId) && "".equals(dId)) {
            userInfo.setRegion(null);
        } else if ("0".equals(pId) && "0".equals(cId) && "0".equals(dId)) {
            userInfo.setRegion(null);
        } else {
            userInfo.setRegion(new String[]{"" + pId, "" + cId, "" + dId});
        }

        userInfo.setAddress(mEdtAddressDeail.getText().toString());
    }

    /**
     * Handles the avatar popup. The popup is dismissed first, then the camera or gallery is
     * launched with the avatar request codes. The camera intent has no EXTRA_OUTPUT, so the result
     * carries a bitmap that savePic writes to mTakePhotoPath.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    try {
                        mTakePhotoPath = ConfigUtil.getPicPath();
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(i, ConfigUtil.USER_ICON_TAKE_PHOTO);
                    } catch (Throwable e) {
                    }
                    break;
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ConfigUtil.USER_ICON_LOCAL_PHOOTO);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes the "data" bitmap extra from a camera result to url as a quality-100 JPEG, creating
     * parent folders first. Open and close errors are only printed, so the caller still goes on to
     * display the path.
     */
    private void savePic(Intent data, String url) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        File file = new File(url);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that WeChat authorization results reach their UMAuthListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Codes 0 to 4 are for the area picker, avatar camera, avatar gallery, license gallery and
        // license camera. This class's own named codes start at 1001, which keeps the two sets
        // apart.
        switch (requestCode) {
            case REQ_CODE_HOSPITAL_NAME:
                if (resultCode == Activity.RESULT_OK) {
                    // The search result carries a BaseIdName under "baseIdName", inside the
                    // "hospital" bundle extra.
                    Bundle bundle = data.getBundleExtra("hospital");
                    BaseIdName base = (BaseIdName) bundle.get("baseIdName");
                    hId = base.getId();
                    edtHospital.setText(base.getName());
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    // mSeclectedTxt is edtHospital here, because tapping it opened the search.
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText("");
                        hId = "";
                    }
                }
                break;
            case REQUEST_CODE_JOB:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("name_1");
                    sId = data.getStringExtra("value_1");
                    mEdtJob.setText(name);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText("");
                        sId = "";
                    }
                }
                break;
            case REQUEST_CODE_DEPART:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("name_1");
                    tId = data.getStringExtra("value_1");
                    mEdtDepart.setText(name);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText("");
                        tId = "";
                    }
                }
                break;
            // The names are always shown. The ids are replaced only when all three id extras are
            // present; otherwise the old ids stay. Example: "A", "B", "C" gives "A,B,C".
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String mCurrentProviceName = data.getStringExtra("provice");
                        String mCurrentCityName = data.getStringExtra("city");
                        String mCurrentDistrictName = data.getStringExtra("district");
                        mEdtAddress.setText(mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
                        if (data.getStringExtra("pId") != null && data.getStringExtra("cId") != null && data.getStringExtra("dId") != null) {
                            pId = data.getStringExtra("pId");
                            cId = data.getStringExtra("cId");
                            dId = data.getStringExtra("dId");

                        }
                    } catch (Exception e) {

                    }
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    if (mSeclectedTxt != null) {
                        mSeclectedTxt.setText("");
                        pId = "";
                        cId = "";
                        dId = "";
                    }
                }
                break;
            case ConfigUtil.USER_ICON_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera path is kept and the gallery path dropped, so handleCommit takes
                    // the camera branch. The model's avatar points to the local file until the
                    // upload replaces it.
                    picture_path = mTakePhotoPath;
                    mLocalUriPath = null;
                    savePic(data, picture_path);
                    ImageLoaderUtils.display("file://" + picture_path, mImgLocal, true);
                    SPUtil.setSharedSettingMode(this, "picture_path", picture_path);
                    LogUtils.i("O_O" + picture_path);
                    userInfo.setAvatar("file://" + picture_path);
                }
                break;
            case ConfigUtil.USER_ICON_LOCAL_PHOOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // The content URI is turned into a file path for display and for the later
                        // upload, and picture_path is cleared so handleCommit takes the gallery
                        // branch.
                        mLocalUriPath = ImageLoaderUtils.getRealFilePath(EditMessageActivity.this, uri);
                        picture_path = null;
                        ImageLoaderUtils.display("file://" + mLocalUriPath, mImgLocal, true);
                        SPUtil.setSharedSettingMode(this, "picture_path", mLocalUriPath);
                        LogUtils.i("O_O" + mLocalUriPath);
                        userInfo.setAvatar("file://" + mLocalUriPath);
                    } catch (Exception e) {
                        LogUtils.e("Exception" + e.getMessage(), e);
                    }
                }
                break;
            case ConfigUtil.DOCTOR_LOCAL_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    LogUtils.e("uri" + uri.toString());
                    try {
                        // Unlike the avatar, the license upload starts at once. Its key is stored
                        // under "dorcor_licence_key" and NET_UPLOAD_LICENSE then attaches it to
                        // the profile. Setting licenseImage locally lets handleCommit's license
                        // check pass.
                        ImageItem imageLoadModel = new ImageItem();
                        imageLoadModel.sourcePath = ImageLoaderUtils.getRealFilePath(EditMessageActivity.this, uri);
                        userInfoBiz.reqGetMediaToken(imageLoadModel, "dorcor_licence_key", Event.NET_UPLOAD_LICENSE);
                        ImageLoaderUtils.display("file://" + ImageLoaderUtils.getRealFilePath(EditMessageActivity.this, uri), doctor_license_image, true);
                        SPUtil.setSharedSettingMode(this, "doctor_licence_path", ImageLoaderUtils.getRealFilePath(EditMessageActivity.this, uri));
                        userInfo.setLicenseImage("file://" + ImageLoaderUtils.getRealFilePath(EditMessageActivity.this, uri));
                    } catch (Exception e) {
                        LogUtils.e("Exception" + e.getMessage(), e);
                    }
                }
                break;
            case ConfigUtil.DOCTOR_TAKE_PHOTO:
                // The camera has already written the full image to doctor_licence_path through
                // EXTRA_OUTPUT, so no bitmap is read from the result.
                if (resultCode == Activity.RESULT_OK) {
                    ImageItem imageLoadModel = new ImageItem();
                    imageLoadModel.sourcePath = doctor_licence_path;
                    userInfoBiz.reqGetMediaToken(imageLoadModel, "dorcor_licence_key", Event.NET_UPLOAD_LICENSE);
                    ImageLoaderUtils.display("file://" + doctor_licence_path, doctor_license_image, true);
                    SPUtil.setSharedSettingMode(this, "doctor_licence_path", doctor_licence_path);
                    userInfo.setLicenseImage("file://" + doctor_licence_path);
                }
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each posted Event, so views can be touched
     * directly.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            // When a profile is already in memory, getLocDatas only refills the views from it.
            // After a WeChat change (isWeiChat set), the refresh is skipped.
            case NET_USER_INFO:
                if (null == userInfo) {
                    strUser = SPUtil.getSharedSettingMode(this, "userinfo", "");
                    userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
                }
                if (!isWeiChat)
                    getLocDatas();
                break;
            case NET_USER_ADDRESS:
                // initAddress re-reads the "useraddress" preference, and setHospital then fills
                // the hospital, title and department names.
                initAddress();
                setHospital();
                break;
            case NET_USER_CHANGE_OK:
                mTxtRight.setEnabled(true);
                if (status != 1) {
                    Toast.makeText(this, "资料修改成功", Toast.LENGTH_SHORT).show();
                }
                // When an avatar upload is pending, the activity stays open until
                // NET_USER_CHANGE_PIC arrives.
                if (mLocalUriPath == null && picture_path == null) {
                    finish();
                }
                break;
            case NET_USER_CHANGE_PIC:
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case NET_USER_CHANGE_FAILURE:
                mTxtRight.setEnabled(true);
                Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
                break;
            // Second step of the avatar upload: the key saved by reqGetMediaToken is attached to
            // the profile.
            case NET_UPLOAD_USER:
                String key = SPUtil.getSharedSettingMode(this,
                        "pic_key", "");
                userInfoBiz.reqPutUserIcon(key);
                LogUtils.i("O_Okey = " + key);
                break;
            case NET_UPLOAD_LICENSE:
                String licenseKey = SPUtil.getSharedSettingMode(this, "dorcor_licence_key", "");
                userInfoBiz.reqPutDoctorLicense(licenseKey);
                break;
            // Deleting sets licenseImage to null before this event arrives, which is how the
            // upload and delete messages are told apart.
            case NET_USERINFO_LICENSE_SUCCESS:
                if (userInfo.getLicenseImage() != null)
                    Toast.makeText(this, "医生资格证上传成功！", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "医生资格证删除成功！", Toast.LENGTH_SHORT).show();
                break;
            case NET_USERINFO_LICENSE_FAILURE:
                Toast.makeText(this, "医生资格证上传失败！", Toast.LENGTH_SHORT).show();
                break;
            // Opens the picker over the hospital list kept in MyFragment's IM model, with isDic
            // false.
            case NET_USERINFO_HOSPITALS:
                IMModel imModel = MyFragment.getIMModel();
                List<Item> hospitals = imModel.getEditHospitals();
                Intent intent = new Intent();
                intent.putExtra("first_list", (Serializable) hospitals);
                intent.putExtra("isDic", false);
                intent.setClass(this, MyPickerActivity1.class);
                startActivityForResult(intent, REQUEST_CODE_HOSPITAL);
                break;
            // After the binding is stored, the profile is reloaded; isWeiChat keeps NET_USER_INFO
            // from calling getLocDatas.
            case NET_USERINFO_WEBCHAT_SUCCESS:
                isWeiChat = true;
                myInfoBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""), SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
                break;
            case NET_USERINFO_WEBCHAT_CANCLE_SUCCESS:
                // Acts only while bound, and clears the flag first so a repeated event does
                // nothing. The toggle switches to the unbound look only when the local WeChat
                // authorization has been deleted.
                if (mIsCheck) {
                    mIsCheck = false;
                    isWeiChat = true;
                    UIUtils.showToast("微信取消绑定成功");
                    myInfoBiz.reqGetUserInfo(SPUtil.getSharedSettingMode(this, "userid", ""), SPUtil.getSharedSettingMode(this, "X-Glaze-Access-Token", null));
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA shareMedia) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                            mLodingProgressDialog.dismiss();
                            weixin_image.setImageResource(R.drawable.icon_wechat);
                            weixin_toggle_btn.setBackgroundResource(R.drawable.btn_close);
                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia, int i) {

                        }
                    });
                }
                break;
            // The server accepted the unionid. Authorization runs, and its onComplete marks the
            // account bound, shows the WeChat avatar and sends wChatInfo through a new
            // EditUserInfoBiz.
            case NET_CHECK_AUTH_SUCCESS:
                UMShareAPI.get(EditMessageActivity.this).doOauthVerify(EditMessageActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        mIsCheck = true;
                        ImageLoaderUtils.display(wChatInfo.getHeadimgurl(), weixin_image, true);
                        weixin_toggle_btn.setBackgroundResource(R.drawable.btn_open);
                        new EditUserInfoBiz(EditMessageActivity.this).reqPutWebChat(wChatInfo);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                break;
            case NET_CHECK_AUTH_FAILURE:
                // indexBiz.message holds the text shown in the warning dialog.
                showWarnDialogWx(indexBiz.message);
                break;
        }
    }

    /**
     * Shows msg in a dialog whose button only dismisses it.
     */
    private void showWarnDialogWx(String msg) {
        final MyDialogUtils dialog = new MyDialogUtils(this);
        dialog.showCheckDialog(3, R.string.dialog_tip, msg, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        }, null, null, false, -1, R.drawable.icon_full);
    }
}
