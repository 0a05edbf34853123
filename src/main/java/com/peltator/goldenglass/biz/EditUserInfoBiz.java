/*
 * Sends a user's profile edits to the server and fetches the lookup lists (regions, hospitals,
 * sections, titles) that the profile editor needs. Each public method builds its parameters,
 * passes them to RequestClient with a LoadCacheResponseLoginouthandler wrapping an anonymous
 * LoadDatahandler, and reports the result by posting an Event constant on the default EventBus.
 * Every method except reqDeleteWeiXin first asks NetworkManager for connectivity and does nothing
 * at all when offline, so no event is posted either. The lookup methods store their parsed lists
 * on the IMModel from MyFragment.getIMModel(), then either write a matching name into a caller's
 * TextView or post an event. An image upload is two steps: reqGetMediaToken gets a token, then
 * hands the file to QiniuManager.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.WeiXinUserInfo;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.QiniuManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class EditUserInfoBiz {

	/**
	 * Context used for every RequestClient call, every handler and every SPUtil read or write; it
	 * is set once in the constructor and kept for this object's lifetime.
	 */
	private Context mContext;

	public EditUserInfoBiz(Context context) {
		mContext = context;
	}
	
	/**
	 * 注销微信号的网络请求
	 * @param url
	 * @param params
	 * @param id
	 */
	public void reqDeleteWeiXin(String url,RequestParams params, String id){
		// Unlike the other methods, this one skips the network check and takes its url, params and
		// id from the caller. Only success posts an event; a failure is just logged, so listeners
		// hear nothing in that case.
		RequestClient.delete(mContext, url, params, id,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String caches) {
						super.onLoadCaches(caches);
					}

					@Override
					public void onSuccess(Header[] headers, String response) {
						super.onSuccess(headers, response);
						EventBus.getDefault().post(Event.NET_USERINFO_WEBCHAT_CANCLE_SUCCESS);
					
					}
					
					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					    LogUtils.e("错误信息："+message);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}));

	}

	/**
	 * 医生资格证的网络请求
	 * 
	 */
	public void reqPutDoctorLicense(String licenseImage) {
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			JSONObject param = new JSONObject();
			param.put("licenseImage", licenseImage);
			// The user id comes from shared preferences under "userid" and is appended as a query
			// string; if nothing is stored, the default "" gives a URL ending in "?userId=".
			String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
			RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL
					+"/userinfo/license"+"?userId="+userId, param,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
						@Override
						public void onStart() {
							super.onStart();
						}
	
						@Override
						public void onLoadCaches(String caches) {
							super.onLoadCaches(caches);
						}
	
						@Override
						public void onSuccess(Header[] headers, String response) {
							super.onSuccess(headers, response);
							System.out.println("医生资格证返回信息："+response);
							try {
								// Separate success and failure events let the screen react to
								// either outcome; the response body is only printed, never parsed.
								EventBus.getDefault().post(Event.NET_USERINFO_LICENSE_SUCCESS);
							} catch (Exception e) {
	
							}
						}
						@Override
						public void onFailure(String error, String message) {
							System.out.println("错误信息："+message);
							EventBus.getDefault().post(Event.NET_USERINFO_LICENSE_FAILURE);
							super.onFailure(error, message);
							
						}
	
						@Override
						public void onFinish() {
							super.onFinish();
						}
					}));
			}
	}

	/**
	 * 微信号的网络请求
	 * 
	 */
	public void reqPutWebChat(WeiXinUserInfo weiXinUserInfo) {
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			JSONObject param = new JSONObject();
			// The four WeiXinUserInfo fields become the JSON body of the PUT to /userinfo/webchat.
			param.put("openid", weiXinUserInfo.getOpenid());
			param.put("unionid", weiXinUserInfo.getUnionid());
			param.put("nickname", weiXinUserInfo.getNickname());
			param.put("headimgurl", weiXinUserInfo.getHeadimgurl());
			String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
			String url = ConfigUtil.NET_ROOT_URL
					+ "/userinfo/webchat"+"?userId="+userId;
			RequestClient.put(mContext, url, param,
					new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
						@Override
						public void onStart() {
							super.onStart();
						}
	
						@Override
						public void onLoadCaches(String caches) {
							super.onLoadCaches(caches);
						}
	
						@Override
						public void onSuccess(Header[] headers, String response) {
							super.onSuccess(headers, response);
							try {
								// A toast is shown before the event is posted, so the user sees
								// confirmation even if no subscriber is registered.
								UIUtils.showToast("绑定微信接口成功");
								EventBus.getDefault().post(
										Event.NET_USERINFO_WEBCHAT_SUCCESS);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(String error, String message) {
							// Failure is left to the base handler; no event is posted, so
							// subscribers waiting for NET_USERINFO_WEBCHAT_SUCCESS get no signal.
							super.onFailure(error, message);
						}
	
						@Override
						public void onFinish() {
							super.onFinish();
						}
					}));
			}
	}
	/**
	 * 个人信息头像
	 * 
	 */
	public void reqPutUserIcon(String url){
		if(NetworkManager.getInstance().hasNetWork(mContext)){
		JSONObject param = new JSONObject();
		// The url argument is sent unchanged as the "avatar" field; on success NET_USER_CHANGE_PIC
		// is posted.
		param.put("avatar", url);
		String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		RequestClient.put(mContext,ConfigUtil.NET_ROOT_URL+"/userinfo/avatar"+"?userId="+userId,
				param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String caches) {
						super.onLoadCaches(caches);
					}

					@Override
					public void onSuccess(Header[] headers, String response) {
						super.onSuccess(headers, response);
						LogUtils.i("个人头像返回信息："+response);
						try {
							EventBus.getDefault().post(Event.NET_USER_CHANGE_PIC);
						} catch (Exception e) {

						}
					}
					@Override
					public void onFailure(String error, String message) {
						LogUtils.i("错误信息："+message);	
						super.onFailure(error, message);
						
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}));
		}
	}
	/**
	 * 个人信息修改
	 * 
	 */
	
	public void reqPutUserInfo(final UserInfoModel userInfo,String id){
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			JSONObject param=new JSONObject();
			// The body and the URL's userId both come from the model, not from shared preferences
			// as in the other PUT methods.
			param.put("id", userInfo.getUserId());
			param.put("name", userInfo.getName());
			if (userInfo.getGender() != null) {
				// Gender is sent as its enum ordinal, so the first constant goes out as 0, the
				// second as 1; a null gender leaves the field out entirely.
				param.put("gender", userInfo.getGender().ordinal());
			}
			if (!"".equals(userInfo.getIdentityCardNo())) {
				param.put("identityCardNo", userInfo.getIdentityCardNo());
			} else {

				param.put("identityCardNo", userInfo.getIdentityCardNo());
			}
			param.put("nickName", userInfo.getNickName());
			param.put("avatar", userInfo.getAvatar());
			String[] region = userInfo.getRegion();
			// The region array is put into the JSON as-is, so it is serialized as a JSON array of
			// strings.
			param.put("region", region);
			// The address is left out only when it equals ""; a null address still passes this
			// check and is put into the body.
			if (!"".equals(userInfo.getAddress())) {
				param.put("address", userInfo.getAddress());
			} 
			param.put("hospitalId", userInfo.getHospitalId());
			param.put("section", userInfo.getSection());
			param.put("professionalTitle", userInfo.getProfessionalTitle());
			RequestClient.put(mContext,ConfigUtil.NET_ROOT_URL+"/userinfo"+"?userId="+userInfo.getUserId(),
					param,id, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoadCaches(String caches) {
							super.onLoadCaches(caches);
						}

						@Override
						public void onSuccess(Header[] headers, String response) {
							super.onSuccess(headers, response);
							LogUtils.i("hjy"+response);
							try {
								// After the server accepts the edit, the submitted model itself
								// (not the response) is serialized to JSON and cached under
								// "userinfo", so later local reads see the new values before
								// NET_USER_CHANGE_OK is posted.
								String jsonuser=JSONArray.toJSONString(userInfo);
								SPUtil.setSharedSettingMode(mContext, "userinfo", jsonuser);
								EventBus.getDefault().post(Event.NET_USER_CHANGE_OK);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(String error, String message) {
							LogUtils.i("hjy"+"message==="+message);
							// The failure event is posted before the base handler runs, so
							// listeners are told even if super.onFailure does more.
							EventBus.getDefault().post(Event.NET_USER_CHANGE_FAILURE);
							super.onFailure(error, message);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					}));
		}
	}
	/**
	 * 获取省市区列表
	 */
	
	public void reqGetCity(){
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			RequestParams param=new RequestParams();
			RequestClient.get(ConfigUtil.NET_ROOT_URL+"/address/region", param, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoadCaches(String caches) {
					super.onLoadCaches(caches);
				}

				@Override
				public void onSuccess(Header[] headers, String response) {
					super.onSuccess(headers, response);
					try {
						JSONObject json=JSONObject.parseObject(response);
						int status=json.getIntValue("status");
						// Only a status equal to NET_CODE_OK stores the raw "list" JSON string
						// under "useraddress" and posts NET_USER_ADDRESS; any other status, or a
						// parse exception, ends silently with nothing stored.
						if(status==ConfigUtil.NET_CODE_OK){
							SPUtil.setSharedSettingMode(mContext,"useraddress", json.getString("list"));
							EventBus.getDefault().post(Event.NET_USER_ADDRESS);
						}
						
					} catch (Exception e) {
							
					}
				}
				
				
				@Override
				public void onFailure(String error, String message) {
					LogUtils.i("hjy"+"onFailure"+message);
					super.onFailure(error, message);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
		}));
	}
	}
	/**
	 * 获取图片上传token
	 */
	public void reqGetMediaToken(final ImageItem imageLoader, final String key,
			final Event event) {
		if(NetworkManager.getInstance().hasNetWork(mContext)){
		// The file suffix is taken from the last dot in sourcePath: "/sdcard/a/photo.jpg" gives
		// lastfix "jpg" and suffix ".jpg". With no dot, lastIndexOf returns -1, substring(0)
		// returns the whole path and the suffix becomes "." plus the path.
		String path = imageLoader.sourcePath;
		String lastfix = path.substring(path.lastIndexOf(".") + 1);
		String suffix = "." + lastfix;
		RequestParams param = new RequestParams();
		param.add("suffix", suffix);
		RequestClient.get(ConfigUtil.NET_ROOT_URL+"/media/token", param,
				new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String caches) {
						super.onLoadCaches(caches);
					}

					@Override
					public void onSuccess(Header[] headers, String response) {
						super.onSuccess(headers, response);
						try {
							// The token is read from the "info" object; a missing field throws,
							// the exception is swallowed, and no upload starts.
							JSONObject json = JSONObject.parseObject(response);
							JSONObject info = json.getJSONObject("info");
							String token = info.getString("token");
							QiniuManager manager = new QiniuManager();
							// The caller's ImageItem, key and Event are passed through to
							// QiniuManager, so the upload step receives whatever the caller chose
							// for reporting completion.
							manager.putFile(mContext, imageLoader, null,
									token, key, event);
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}));
	}
	}
	
	/**
	 * 获取医院列表
	 */
	public void reqGetHospitals(String districtId,final TextView edtHospital,final int type,final String hId){
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			RequestParams param=new RequestParams();
			// The district id is the only filter on the hospital list.
			param.put("districtId", districtId);
			LogUtils.i("hjy"+ConfigUtil.NET_ROOT_URL+"/hospitals"+"?"+param.toString());
			RequestClient.get(ConfigUtil.NET_ROOT_URL+"/hospitals", param,  new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoadCaches(String caches) {
					super.onLoadCaches(caches);
				}

				@Override
				public void onSuccess(Header[] headers, String response) {
					super.onSuccess(headers, response);
					try {
						LogUtils.i("hjy"+"onSuccess"+response);
						JSONObject json=JSONObject.parseObject(response);
						int status=json.getIntValue("status");
						if(status==ConfigUtil.NET_CODE_OK){
							// The same "list" JSON is parsed twice, once into BaseIdName and once
							// into Item, and both lists are stored on the IMModel.
							List<BaseIdName> hospitals=JSONObject.parseArray(json.getString("list"), BaseIdName.class);
							List<Item> hospitals1=JSONObject.parseArray(json.getString("list"), Item.class);
							IMModel imModel = MyFragment.getIMModel();
							imModel.setHospitals(hospitals); 
							imModel.setEditHospitals(hospitals1);
							// Type 0 looks up hId and shows the first matching hospital's name in
							// the TextView, leaving it unchanged when nothing matches; a null hId
							// throws and is swallowed. Any other type only posts
							// NET_USERINFO_HOSPITALS after storing the lists.
							if(type == 0){
								for (int i = 0; i < hospitals.size(); i++) {
									if (hId.equals(hospitals.get(i).getId())) {
										edtHospital.setText(hospitals.get(i).getName());
										LogUtils.i("hjy"+"edtHospital"+hospitals.get(i).getName());
										break;
									}
								}								
							}else{
								EventBus.getDefault().post(Event.NET_USERINFO_HOSPITALS);								
							}
						}
					} catch (Exception e) {
						
					}
				}
				
				
				@Override
				public void onFailure(String error, String message) {
					LogUtils.i("hjy"+"onFailure"+message);
					super.onFailure(error, message);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
		}));

	}
	}
	
	/**
	 * 获取科室列表
	 */
	public void reqGetHospitalSections(final TextView mEdtJob,final int type,final String sId){
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			RequestParams param=new RequestParams();
			RequestClient.get(ConfigUtil.NET_ROOT_URL+"/hospital/sections", param,  new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoadCaches(String caches) {
					super.onLoadCaches(caches);
				}

				@Override
				public void onSuccess(Header[] headers, String response) {
					super.onSuccess(headers, response);
					try {
						
						JSONObject json=JSONObject.parseObject(response);
						int status=json.getIntValue("status");
						if(status==ConfigUtil.NET_CODE_OK){
							List<BaseIdName> hospitals=JSONObject.parseArray(json.getString("list"), BaseIdName.class);
							IMModel imModel = MyFragment.getIMModel();
							// The section list is stored on the IMModel before the branch, so it
							// is available whether or not a TextView is filled.
							imModel.setHospitalSections(hospitals); 
							// Works like the hospital lookup: type 0 writes the name of the first
							// section whose id equals sId, and any other type posts
							// NET_HOSPITAL_SECTIONS_SUCCESS.
							if(type == 0){
								for (int i = 0; i < hospitals.size(); i++) {
									if (sId.equals(hospitals.get(i).getId())) {
										mEdtJob.setText(hospitals.get(i).getName());
										Log.i("O_O", "mEdtJob"+hospitals.get(i).getName());
										break;
									}
								}
							}else{
								Log.i("O_O", "NET_HOSPITAL_SECTIONS_SUCCESS");
								EventBus.getDefault().post(Event.NET_HOSPITAL_SECTIONS_SUCCESS);								
							}
						
						}
					} catch (Exception e) {
						
					}
				}
				
				
				@Override
				public void onFailure(String error, String message) {
					
					super.onFailure(error, message);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
		}));

	}
	}
	
	/**
	 * 获取职称列表
	 */
	public void reqGetHospitalTitles(final TextView mEdtDepart,final int type,final String sId){
		if(NetworkManager.getInstance().hasNetWork(mContext)){
			RequestParams param=new RequestParams();
			RequestClient.get(ConfigUtil.NET_ROOT_URL+"/hospital/titles", param,  new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoadCaches(String caches) {
					super.onLoadCaches(caches);
				}

				@Override
				public void onSuccess(Header[] headers, String response) {
					super.onSuccess(headers, response);
					try {
						JSONObject json=JSONObject.parseObject(response);
						int status=json.getIntValue("status");
						if(status==ConfigUtil.NET_CODE_OK){
							List<BaseIdName> hospitals=JSONObject.parseArray(json.getString("list"), BaseIdName.class);
							IMModel imModel = MyFragment.getIMModel();
							imModel.setHospitalTitles(hospitals); 
							// Same pattern for titles: type 0 fills mEdtDepart with the first
							// matching title name, and any other type posts
							// NET_HOSPITAL_TITLES_SUCCESS.
							if(type == 0){
								for (int i = 0; i < hospitals.size(); i++) {
									if (sId.equals(hospitals.get(i).getId())) {
										mEdtDepart.setText(hospitals.get(i).getName());
										Log.i("O_O", "mEdtDepart"+hospitals.get(i).getName());
										break;
									}
								}								
							}else{
								EventBus.getDefault().post(Event.NET_HOSPITAL_TITLES_SUCCESS);								
							}
						}
					} catch (Exception e) {
						
					}
				}
				
				
				@Override
				public void onFailure(String error, String message) {
					
					super.onFailure(error, message);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
		}));

	}
	}
}
