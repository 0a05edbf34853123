/*
 * Collects client statistics from the app-wide statisticsMap into a shared StatisticsLogDataModel,
 * serializes it with fastjson and posts it to the log_many endpoint. Each fresh send first stores
 * its JSON in shared preferences, keyed by the send time, and registers that key as a data
 * version, so an unsent payload outlives the request. The two-argument reqPostComment resends such
 * a stored payload by its key. Both methods clear the stored copy only on success. The model and
 * the map are static fields on MyApplication, read and replaced by the first reqPostComment and
 * its callback.
 */
package com.peltator.goldenglass.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.model.statistics.CategoryItem;
import com.peltator.goldenglass.model.statistics.StatisticsCategoryModel;
import com.peltator.goldenglass.model.statistics.StatisticsLogDataModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.DeviceUtil;
import com.peltator.goldenglass.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Holds no state of its own; getInstance creates the single instance on its first call.
 */
public class StatisticsLogDataBiz {
	private static StatisticsLogDataBiz	biz;
	
	private StatisticsLogDataBiz() {
	}
	
	public static StatisticsLogDataBiz getInstance() {
		if (biz == null) {
			biz = new StatisticsLogDataBiz();
		}
		return biz;
	}
	
	/**
	 * Wraps each statisticsMap entry into the shared model, saves the JSON, then posts it. Only
	 * onSuccess removes the sent entries from the map, replaces the model and deletes the saved copy. On failure the copy
	 * stays stored under its time key.
	 */
	public void reqPostComment() {
		// The same millisecond value serves as the model's uniqueKey and as the preference key for
		// the saved copy; e.g. time 1500 gives uniqueKey "1500" and key "1500".
		final long time = System.currentTimeMillis() ;
		// Device fields are filled only when the model is created here, so a model kept from an
		// earlier call reuses them, while memberId and uniqueKey below are refreshed on every
		// call.
		if (null == MyApplication.statisticsLogDataModel ) {
			MyApplication.statisticsLogDataModel = new StatisticsLogDataModel() ;
			initStatistics(MyApplication.statisticsLogDataModel);
		} 
		if ( null == MyApplication.statisticsLogDataModel.categoryItemList) {
			MyApplication.statisticsLogDataModel.categoryItemList = new ArrayList<StatisticsCategoryModel>() ;
		}
		
		MyApplication.statisticsLogDataModel.memberId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
		MyApplication.statisticsLogDataModel.uniqueKey = "" + time ;
		// Records what this call sends, per key, so onSuccess removes only those items even if the
		// map gains new ones before the response.
		final Map<Integer, List<CategoryItem>> sentMap = new HashMap<Integer, List<CategoryItem>>() ;
		if (null != MyApplication.statisticsMap) {
			// The list is rebuilt from the map on each call, because the map keeps its entries
			// until a successful post.
			MyApplication.statisticsLogDataModel.categoryItemList = new ArrayList<StatisticsCategoryModel>() ;
			Set<Map.Entry<Integer, List<CategoryItem>>> entrys = MyApplication.statisticsMap.entrySet();
			for (Map.Entry<Integer, List<CategoryItem>> entry : entrys) {
				StatisticsCategoryModel scm = new StatisticsCategoryModel() ;
				// The Integer key becomes its decimal string, e.g. 3 becomes "3".
				scm.operateType = "" + String.valueOf(entry.getKey());
				// A copy rather than the map's list, so items added to the map after this point
				// are not in the snapshot; a null list stays null and its key is still recorded.
				scm.itemList = null == entry.getValue() ? null : new ArrayList<CategoryItem>(entry.getValue()) ;
				sentMap.put(entry.getKey(), scm.itemList);
				MyApplication.statisticsLogDataModel.categoryItemList.add(scm);
			}
		}
		// Serialized once: the same text becomes the request body and the saved copy, so what is
		// stored matches what was posted.
		String jsonString = JSON.toJSONString(MyApplication.statisticsLogDataModel) ;
		String url = ConfigUtil.NET_ROOT_URL + "/statistic_log_data/log_many" ; //数据提交地址
		JSONObject jsonObject = JSONObject.parseObject(jsonString);
		// Saved before posting so the payload is kept if the request fails or the app stops before
		// a response arrives.
		SPUtil.addDataVersion(MyApplication.getContext(), "" + time);
		SPUtil.setSharedSettingMode(MyApplication.getContext(), "" + time, jsonString);
		RequestClient.post(MyApplication.getContext(), url ,jsonObject,
				new LoadCacheResponseLoginouthandler(MyApplication.getContext(), new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onLoadCaches(String response) {
						super.onLoadCaches(response);
					}
					
					@Override
					public void onSuccess(Header[] headers, String response) {
						super.onSuccess(headers, response);
						// For each sent key, removeAll drops every element equal to a sent one; a
						// key whose list is then empty, or is already gone, is removed from the
						// map.
						if ( null != MyApplication.statisticsMap) {
							for (Map.Entry<Integer, List<CategoryItem>> sent : sentMap.entrySet()) {
								List<CategoryItem> current = MyApplication.statisticsMap.get(sent.getKey());
								if (null != current && null != sent.getValue()) {
									current.removeAll(sent.getValue());
								}
								if (null == current || current.isEmpty()) {
									MyApplication.statisticsMap.remove(sent.getKey());
								}
							}
						}
						// A fresh model with re-read device fields replaces the sent one, so the
						// next call starts from an empty category list.
						MyApplication.statisticsLogDataModel = new StatisticsLogDataModel();
						initStatistics(MyApplication.statisticsLogDataModel);
						MyApplication.statisticsLogDataModel.categoryItemList = new ArrayList<StatisticsCategoryModel>() ;
						// Unregisters the key and blanks its stored value, undoing both writes
						// made before the post.
						SPUtil.removeDataVersion(MyApplication.getContext(), "" + time);
						SPUtil.setSharedSettingMode(MyApplication.getContext(), "" + time, "");
					}
					
					@Override
					public void onFailure(String response, String msg) {
						super.onFailure(response, msg);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
		}));
	}
	
	
	/**
	 * Resends a stored payload. time must be the key it was saved under, so that success removes
	 * exactly that entry. The statistics not yet sent stay in the map and the shared model.
	 */
	public void reqPostComment(String jsonString, final String time ) {
	
		// Posts the given text as is; jsonString must parse as a JSON object to form the request
		// body.
		String url = ConfigUtil.NET_ROOT_URL + "/statistic_log_data/log_many" ; //数据提交地址
		JSONObject jsonObject = JSONObject.parseObject(jsonString);
		RequestClient.post(MyApplication.getContext(), url ,jsonObject,
				new LoadCacheResponseLoginouthandler(MyApplication.getContext(), new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onLoadCaches(String response) {
						super.onLoadCaches(response);
					}
					
					@Override
					public void onSuccess(Header[] headers, String response) {
						super.onSuccess(headers, response);
						SPUtil.removeDataVersion(MyApplication.getContext(), time);
						SPUtil.setSharedSettingMode(MyApplication.getContext(), time, "");
					}
					
					@Override
					public void onFailure(String response, String msg) {
						super.onFailure(response, msg);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
		}));
	}
	
	
	/**
	 * Fills the device and app fields from DeviceUtil and resets the category list to empty; it
	 * runs when a model is created and after each successful fresh send.
	 */
	private void initStatistics( StatisticsLogDataModel model) {
		model.categoryItemList = new ArrayList<StatisticsCategoryModel>() ;
		model.manufacturer = DeviceUtil.getPhoneBrand() ;
		model.deviceType = DeviceUtil.getPhoneModel() ;
		model.imei = DeviceUtil.getDeviceId( MyApplication.getContext() );
		model.operator = DeviceUtil.getMobileType(MyApplication.getContext()) ;//取得运营商
		model.network = DeviceUtil.getAPNType( MyApplication.getContext() ) ; //取得网络
		model.version = DeviceUtil.getVersionName( MyApplication.getContext()) ; //取得版本号
		model.channel = DeviceUtil.getAppMetaData(MyApplication.getContext() , "UMENG_CHANNEL") ;
	}
}
