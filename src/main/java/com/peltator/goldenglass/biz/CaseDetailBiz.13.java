package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {

	/**
	 * Held as an Activity because the revoke callback calls setResult and finish on it.
	 */
	private Activity mContext;

	private View benCiView;

	//多发病灶判断
	public int isSeries;

	//多发病灶中主发病灶
	public String seriesId;

	public String mDatas;

	//加载进度框
	private LodingProgressDialog dialog ;

	// 撤回病例，状态为204时关闭当前页面
	public void reqPutRevoke(String url, final JSONObject str,final String token) {
		Log.e("O_O","url    "+url+"     str    "+str.toString());
		RequestClient.put(mContext, url, str, token, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

			@Override
			public void onStart() {
				Log.e("O_O","onStart");
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				Log.e("O_O","onLoadCaches");
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				super.onSuccess(headers, data);
				System.out.println("获取的数据===" + data);
				try {
					JSONObject obj = JSONObject.parseObject(data);
					// Success is decided by the status field in the body. Only 204 returns
					// RESULT_OK and closes the page; any other status leaves it open without a
					// message.
					if(204 == obj.getIntValue("status")){
						Toast.makeText(mContext, "撤回成功！", Toast.LENGTH_LONG).show();
						mContext.setResult(Activity.RESULT_OK);
						mContext.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				Log.e("O_O","onFailure   "+message);
				Toast.makeText(mContext, "撤回失败！", Toast.LENGTH_LONG).show();
				super.onFailure(error, message);
			}

			@Override
			public void onFinish() {
				Log.e("O_O","onFinish");
				super.onFinish();
			}

		}));
	}

	/**
	 * The progress dialog is shown first; both onSuccess and onFailure dismiss it.
	 */
	public void reqCaseDetailGet(String url, RequestParams params, String strtoken) {
		showmeidialog();
		RequestClient.get(url, params, strtoken,
				new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String data) {
						super.onLoadCaches(data);
					}

					@Override
					public void onSuccess(Header[] headers, String data) {
						LogUtils.i("caseLog"+data);
						// The dialog is dismissed before parsing, so a parse error still closes
						// it. Nulling it keeps a later dismiss from touching the closed one.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						try {
							JSONObject dataObj = JSONObject.parseObject(data);
							// status is read as a string and parsed. A missing or non-numeric
							// status throws and is swallowed. Any status other than 200 posts
							// neither the success nor the failure event.
							if(Integer.parseInt(dataObj.getString("status")) == 200){

								// mDatas, isSeries and seriesId are assigned before the event is
								// posted, so subscribers that read them when the event arrives see
								// this response.
								mDatas = dataObj.getString("info");
								String extra = dataObj.getString("extra");
								if(!TextUtils.isEmpty(extra))
								{
									JSONObject objectExtra = JSONObject.parseObject(extra);

									// extra must carry isSeries: getInteger returns an Integer,
									// and a missing key fails on unboxing into the int field. The
									// catch then swallows it, so no success event is posted even
									// though mDatas is already set.
									isSeries = objectExtra.getInteger("isSeries");
									seriesId = objectExtra.getString("seriesId");
								}

								Event event = Event.NET_SHARE_CASE_DETAIL_SUCCESS;
								EventBus.getDefault().post(event);


							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(headers, data);
					}

					@Override
					public void onFailure(String error, String message) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}
						super.onFailure(error, message);
						System.out.println("错误信息：" + message);
						// Listeners learn of a failed detail request only through this event;
						// nothing is shown to the user here.
						Event event = Event.NET_SHARE_CASE_DETAIL_FAILURE;
						EventBus.getDefault().post(event);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				}));
	}

	private void write(String content){
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
				String date = sDateFormat.format(new Date());
				// The file name carries the time to the second, so each new second starts a new
				// file. Within one second the seek below appends to the same file. The GOLDENGLASS
				// directory is not created here; if it is absent, opening fails and the catch
				// swallows it.
				File logFile =  new File(Environment.getExternalStorageDirectory()+"/GOLDENGLASS/" + "Log_" + date + ".txt");
				RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
				raf.seek(logFile.length());
				// getBytes uses the platform default charset.
				raf.write(content.getBytes());
				raf.close();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	};



	//案例撤回的网络请求
	public void reqBackCaseDetailGet(String url, RequestParams params, String strtoken) {
		showmeidialog();
		RequestClient.get(url, params, strtoken,
				new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String data) {
						super.onLoadCaches(data);
					}

					@Override
					public void onSuccess(Header[] headers, String data) {
						LogUtils.i("caseLog"+data);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}							
						
						try {
							JSONObject dataObj = JSONObject.parseObject(data);
							if(Integer.parseInt(dataObj.getString("status")) == 200){

								mDatas = dataObj.getString("info");
								String extra = dataObj.getString("extra");
								if(!TextUtils.isEmpty(extra))
								{
									JSONObject objectExtra = JSONObject.parseObject(extra);

									isSeries = objectExtra.getInteger("isSeries");
									seriesId = objectExtra.getString("seriesId");
								}

								Event event = Event.NET_SHARE_CASE_DETAIL_SUCCESS;
								EventBus.getDefault().post(event);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(headers, data);
					}

					@Override
					public void onFailure(String error, String message) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							dialog = null;
						}						
						super.onFailure(error, message);
						System.out.println("错误信息：" + message);
						// message is parsed as JSON and must hold a "message" field. This call is
						// outside any try, so the failure event below is posted only if that parse
						// succeeds. The 0 is Toast.LENGTH_SHORT.
						Toast.makeText(mContext, JSONObject.parseObject(message).getString("message"), 0).show();
						
						Event event = Event.NET_SHARE_CASE_DETAIL_FAILURE;
						EventBus.getDefault().post(event);
						

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				}));
	}
	/* 获取七牛的token并上传文件 */
	public void reqGetMediaToken(final ImageItem imageLoadModel,final String flag, final Event event) {
		// Without a network nothing is sent and no callback or event follows, so callers waiting
		// on the event get nothing.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			String strpath = imageLoadModel.sourcePath;
			// The suffix is everything after the last dot, e.g. "/sd/a/photo.jpg" gives ".jpg". A
			// path without a dot gives lastIndexOf -1, so the whole path follows the dot.
			String suffixstr = "." + strpath.substring(strpath.lastIndexOf(".") + 1);
			RequestParams param = new RequestParams();
			param.add("suffix", suffixstr);
			RequestClient.get(ConfigUtil.NET_ROOT_URL + "/media/token", param,
					new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoadCaches(String data) {
							super.onLoadCaches(data);
						}

						@Override
						public void onSuccess(Header[] headers, String data) {
							super.onSuccess(headers, data);
							// The upload starts only after a token arrives; flag and event are
							// passed through to putFile. Any parse error ends the upload silently.
							try {
								JSONObject obj = JSONObject.parseObject(data);
								JSONObject info = obj.getJSONObject("info");
								String strtoken = info.getString("token");
								imageLoadModel.qiniuManager.putFile(mContext,
										imageLoadModel, null, strtoken, flag,event);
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
	 * 根据id获取name
	 * @param text :需要赋值的对象
	 * @param flag :查询的种类：medicine：药品，hospital：医院
	 * @param id :id
	 */
	public void reqGetNameFromId(final TextView text, final String flag,final String id) {
		String url = null;
		RequestParams params = new RequestParams();
		// A null or empty flag or id returns before any request, so no event is posted.
		if((flag==null||"".equals(flag))||(id==null||"".equals(id)))
		{
			return;
		}
		// Only "medicine" and "hospital" select a URL.
		if("medicine".equals(flag))
		{
			url = ConfigUtil.NET_ROOT_URL + "/medicine/drugProductDetail";
		}else if("hospital".equals(flag)){
			url = ConfigUtil.NET_ROOT_URL + "/hospital";
		}
		params.put("id", id);
		RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				Log.i("caseLog",data);
				try {
					JSONObject dataObj = JSONObject.parseObject(data);
					if(Integer.parseInt(dataObj.getString("status")) == 200){
						
						BaseIdName base = JSONObject.parseObject(dataObj.getString("info"), BaseIdName.class);
						// The name is shown before the tag is parsed. A null or unparsable tag
						// still leaves the name set but skips the id update and the success event.
						text.setText(base.getName());
						//更新id号
						TagModel tag = TagModel.getTagFromString(text.getTag().toString());
						
						tag.setDictvalue(base.getId());
						// The tag was read as a string and is replaced by the TagModel object
						// carrying the resolved id.
						text.setTag(tag);
						Event event = Event.NET_GET_NAME_FROM_ID_SUCCESS;
						EventBus.getDefault().post(event);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(headers, data);
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				System.out.println("错误信息：" + message);
				Event event = Event.NET_GET_NAME_FROM_ID_FAILURE;
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		}));
	}

	/** 基因位点 */
	public void reqGetGenelocus() {

		RequestParams params = new RequestParams();
		String url = ConfigUtil.NET_ROOT_URL + "/genelocus";
		RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext,new LoadDatahandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoadCaches(String data) {
				super.onLoadCaches(data);
			}

			@Override
			public void onSuccess(Header[] headers, String data) {
				try {
					JSONObject dataObj = JSONObject.parseObject(data);
					// The parsed list is discarded; parsing serves as a check. A malformed list
					// throws before the raw string is stored under "genelocus" and before the
					// success event.
					JSONObject.parseArray(dataObj.getString("list"), Item.class);
					SPUtil.setSharedSettingMode(mContext,"genelocus", dataObj.getString("list"));
					Event event = Event.NET_GENELOCUS_SUCCESS;
					EventBus.getDefault().post(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(headers, data);
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				System.out.println("错误信息：" + message);
				Event event = Event.NET_GENELOCUS_FAILURE;
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		}));
	}

	/** 主治医生的赋值 
	 * @param jsonStr 获取到的主治医生的json字符串
	 * @param view 主治医生的视图
	 * @param pagetype 页面类型，为1时按采集字段取医院与性别*/
	public void setValueToZhuzhiyisheng(String jsonStr, View view, int pagetype) {
		// 主治医生的组件的赋值
		EditText mIllCaseMaindoctorName = (EditText) view.findViewById(R.id.ill_case_maindoctor_name);
		TextView mIllCaseMaindoctorHospitalNameEt = (TextView) view.findViewById(R.id.ill_case_maindoctor_hospital_name_et);
		TextView mIllCaseMaindoctorSex = (TextView) view.findViewById(R.id.ill_case_maindoctor_sex);
		EditText mIllCaseMaindoctorAge = (EditText) view.findViewById(R.id.ill_case_maindoctor_age);
		TextView mIllCaseMaindoctorKeshi = (TextView) view.findViewById(R.id.ill_case_maindoctor_keshi);
		TextView mIllCaseMaindoctorZhiwu = (TextView) view.findViewById(R.id.ill_case_maindoctor_zhiwu);
		// jsonStr must be a JSON object. Missing string fields come back null and are passed on as
		// they are.
		JSONObject jo = JSONObject.parseObject(jsonStr);
		LogUtils.i("获取的主治医生" + jo.toString());
		mIllCaseMaindoctorName.setText(jo.getString("name"));
		mIllCaseMaindoctorAge.setText(jo.getString("birthYear"));
		// Page type 1 prefers hospitalIdOfDiFu and falls back to hospitalId when that is empty.
		// The gender is shifted by one, so a returned "0" becomes dictionary value "1". Other page
		// types read "hospital" and pass the gender unchanged. A non-numeric gender makes
		// Integer.valueOf throw, and nothing here catches it.
		if(pagetype == 1)
		{
			//优先获取地府医院
			if(TextUtils.isEmpty(jo.getString("hospitalIdOfDiFu")))
			{
				reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalId"));
			}else{
				reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalIdOfDiFu"));
			}

			//性别
			if(!TextUtils.isEmpty(jo.getString("gender")))
			{
				//字典值比返回的性别值大1
				setSingledict(mIllCaseMaindoctorSex,String.valueOf(Integer.valueOf(jo.getString("gender"))+1));
			}
		}else{
			reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospital"));

			//性别
			setSingledict(mIllCaseMaindoctorSex,jo.getString("gender"));			
		}

		//科室        
		setSingledict(mIllCaseMaindoctorKeshi, jo.getString("section"));
		//职务
		setSingledict(mIllCaseMaindoctorZhiwu,jo.getString("professionalTitle"));

	}


	/** 本次诊断 的赋值
	 * @param jsonStr 本次诊断的jsonStr数据
	 * @param case_edit_layout_bencizhenduan 本次诊断的父布局，用来添加子布局
	 * @param context */
	public void setValueToBencizhengduan(String jsonStr, LinearLayout case_edit_layout_bencizhenduan, Context context) {
		JSONObject jo = JSONObject.parseObject(jsonStr);
		LogUtils.e("-_-jo的ToString" + jo.toString());
		View view = getBenCiZhengDuan(case_edit_layout_bencizhenduan, context);
		ContainsEmojiEditText mCaseGridviewFirstVoiceEdit = (ContainsEmojiEditText) view.findViewById(R.id.case_gridview_first_voice_edit);
		EditText mCaseEditBencizhengduanZongshengcunqios =(EditText) view.findViewById(R.id.case_edit_bencizhengduan_zongshengcunqiOS);
		ContainsEmojiEditText mCaseEditBencizhengduanYuanfazao = (ContainsEmojiEditText) view.findViewById(R.id.case_edit_bencizhengduan_yuanfazao);
		ContainsEmojiEditText mCaseEditBencizhengduanZhuanyizao = (ContainsEmojiEditText) view.findViewById(R.id.case_edit_bencizhengduan_zhuanyizao);
		// 本次诊断的是否死亡判断
		RadioButton rbtnYes = (RadioButton) benCiView.findViewById(R.id.rbtn_yes);
		RadioButton rbtnNo = (RadioButton) benCiView.findViewById(R.id.rbtn_no);

		// 死亡开始显示的三个组件
		TextView tv_death_time = (TextView) benCiView.findViewById(R.id.tv_death_time);
		TextView tv_death_place = (TextView) benCiView.findViewById(R.id.tv_death_place);
		TextView tv_death_reason = (TextView) benCiView.findViewById(R.id.tv_death_reason);
		mCaseGridviewFirstVoiceEdit.setText(jo.getString("imtryIndex"));
		// A null os leaves the field's current text.
		if (jo.getString("os") != null) {
			mCaseEditBencizhengduanZongshengcunqios.setText(String.valueOf(jo.getString("os")));
		}
		
		// pathology must be present; a missing object makes the toString in the log call throw.
		JSONObject pathology = jo.getJSONObject("pathology");
		Log.e("-_-我的病理学json", pathology.toString());
		mCaseEditBencizhengduanYuanfazao.setText(pathology.getString("primary"));
		mCaseEditBencizhengduanZhuanyizao.setText(pathology.getString("transfer"));

		// "1" checks yes and fills time, place and reason. "0" checks no. Any other value,
		// including null, leaves both buttons as they were.
		if ("1".equals(jo.getString("isDeath"))) {
			rbtnYes.setChecked(true);
			tv_death_time.setText(jo.getString("deathTime"));
			//死亡地点
			setSingledict(tv_death_place,jo.getString("deathPlace"));
			//死亡原因
			setSingledict(tv_death_reason,jo.getString("deathReason"));
		} else if ("0".equals(jo.getString("isDeath"))) {
			rbtnNo.setChecked(true);
		}
	}

	/** 设置血液检查的值
	 * @param jsonStr 血液检查的Jsonstr数据
	 * @param case_edit_layout_xueyejiancha
	 * 
	 * */
	public void setValueToXueyeJiancha(String jsonStr, LinearLayout case_edit_layout_xueyejiancha) {
		// One child view per array entry; an empty array adds none. Each entry must hold
		// hematological, biochemical and cruor objects, or the getString calls on the missing one
		// throw.
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getXueyeJianCha(case_edit_layout_xueyejiancha);
			JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
			JSONObject hematological = JSONObject.parseObject(object.getString("hematological"));
			JSONObject biochemical = JSONObject.parseObject(object.getString("biochemical"));
			JSONObject cruor = JSONObject.parseObject(object.getString("cruor"));
			// 获取血液检查time时间
			((TextView) view.findViewById(R.id.case_edit_xueyejiancha_time)).setText(object.getString("time"));
			((TextView) view.findViewById(R.id.ill_case_blood_id)).setText(object.getString("id"));

			// 对xueyejianchaTime内部赋值
			setViewById(view, hematological.getString("wbc"), R.id.case_edit_xueyejiancha_baixibao_num);
			setViewById(view, hematological.getString("rbc"), R.id.case_edit_xueyejiancha_hongxibao_num);
			setViewById(view, hematological.getString("ngc"), R.id.case_edit_xueyejiancha_zhongxingli_num);
			setViewById(view, hematological.getString("bpc"), R.id.case_edit_xueyejiancha_xuexiaoban_num);
			setViewById(view, hematological.getString("hemoglobin"), R.id.case_edit_xueyejiancha_xuehongdanbai_num);
			setViewById(view, hematological.getString("lymphocyteCount"), R.id.case_edit_xueyejiancha_linbaxibao_num);
			// xueyejiancha内部赋值shenghuajiancha_k
			setViewById(view, biochemical.getString("k"), R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);
			setViewById(view, biochemical.getString("na"), R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);
			setViewById(view, biochemical.getString("cl"), R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);
			setViewById(view, biochemical.getString("glu"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);
			setViewById(view, biochemical.getString("alt"), R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);
			setViewById(view, biochemical.getString("ast"), R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);
			setViewById(view, biochemical.getString("ggt"), R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);
			setViewById(view, biochemical.getString("akp"), R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);
			setViewById(view, biochemical.getString("alb"), R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);
			setViewById(view, biochemical.getString("tbil"), R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);
			setViewById(view, biochemical.getString("bun"), R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);
			setViewById(view, biochemical.getString("cre"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);
			// 内部xueyejianchaTime内部cruor内的子节点
			setViewById(view, cruor.getString("pt"), R.id.case_edit_pt_time);
			setViewById(view, cruor.getString("pta"), R.id.case_edit_pta_num);
			setViewById(view, cruor.getString("ptr"), R.id.case_edit_xueyejiancha_ptr_num);
			setViewById(view, cruor.getString("inr"), R.id.case_edit_xueyejiancha_inr_num);
			setViewById(view, cruor.getString("aptt"), R.id.case_edit_xueyejiancha_aptt_num);
			setViewById(view, cruor.getString("tt"), R.id.case_edit_xueyejiancha_tt_num);
			setViewById(view, cruor.getString("fib"), R.id.case_edit_xueyejiancha_fib_num);
			setViewById(view, cruor.getString("ddimer"), R.id.case_edit_xueyejiancha_ddimer_num);
			setViewById(view, cruor.getString("fdp"), R.id.case_edit_xueyejiancha_fdp_num);

		}
	}
	/** 设置肿瘤标志物的值
	 * @param jsonStr 肿瘤标志物jsonStr数据
	 * @param case_edit_layout_tumor_marker  父布局，用来加载子布局
	 *  */
	public void setValueToTumorSign(String jsonStr, LinearLayout case_edit_layout_tumor_marker) {
		// One child view per marker entry; each entry carries its time and six marker values
		// directly, with no nested objects.
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++) {
			View view = getTumorMarker(case_edit_layout_tumor_marker);
			JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
			((TextView) view.findViewById(R.id.case_edit_tumor_marker_time)).setText(object.getString("time"));
			setViewById(view, object.getString("cea"), R.id.case_edit_aipeikangyuan_num);//癌胚抗原
			setViewById(view, object.getString("ca125"), R.id.case_edit_tangleikangyuan_num);//糖类抗原125
			setViewById(view, object.getString("ca199"), R.id.case_edit_tangleikangyuan199_num);//糖类抗原199
			setViewById(view, object.getString("nse"), R.id.case_edit_shengjingyuanhuamei_num);//神经原烯醇化酶
			setViewById(view, object.getString("ca724"), R.id.case_edit_zhongliuxiangguanky_num);//肿瘤相关抗原
			setViewById(view, object.getString("cyfra211"), R.id.case_edit_feixiaoxibaofaky_num);//细胞角蛋白片段
		}
	}

}
