/*
 * Fetches the latest index information from the information/index_latest path under
 * ConfigUtil.NET_ROOT_URL and passes it to the screen through the public indexInformationList
 * field and EventBus events. A caller subscribes to NET_INDEX_LATEST_SUCCESS and
 * NET_INDEX_LATEST_FAILURE and reads the field on success. It may call showmeidialog before the
 * request to show a loading dialog, which the request's finish callback closes.
 */
package com.peltator.goldenglass.biz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class InformationWeekNewsBiz {

	private LinearLayout mRadioGroup_content;
	private LayoutInflater mInflater;

	/**
	 * Null until the first successful reqGetIndexLatest. After that it holds the list from the
	 * last response that parsed.
	 */
	public List<Information> indexInformationList;

	private Activity activity;
	private Context mContext;

	ImageView iv;
	TextView tv;

	View view;
	ColumnHorizontalScrollView mColumnHorizontalScrollView;

	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	private LodingProgressDialog dialog;

	public InformationWeekNewsBiz(Context context) {
		this.mContext = context;
		// The cast requires an Activity; any other Context makes the constructor throw
		// ClassCastException.
		this.activity = (Activity) context;
	}

	// 显示对话框
	public void showmeidialog() {
		dialog = new LodingProgressDialog(activity, "正在加载中",
				R.anim.loading_animation);
		dialog.show();
	}

	public void reqGetIndexLatest() {
		String url = ConfigUtil.NET_ROOT_URL + "/information/index_latest";
		RequestClient.get(url, new LoadCacheResponseLoginouthandler(activity,
				new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoadCaches(String cacheResponse) {
						super.onLoadCaches(cacheResponse);
					}

					@Override
					public void onSuccess(Header[] headers, String result) {
						super.onSuccess(headers, result);
						try {
							// parseObject maps the whole response body onto InformationWeekNews,
							// so the fields of that model must match the server's JSON names.
							InformationWeekNews informationWeekNews = JSONObject
									.parseObject(result,
											InformationWeekNews.class);

							// The field is set before the event is posted, so subscribers see the
							// new list. A parse error or a failure keeps the old list and posts
							// NET_INDEX_LATEST_FAILURE.
							indexInformationList = informationWeekNews
									.getList();

							EventBus.getDefault().post(
									Event.NET_INDEX_LATEST_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
							EventBus.getDefault().post(Event.NET_INDEX_LATEST_FAILURE);
						}
					}

					@Override
					public void onFailure(String statusCode, String error) {
						super.onFailure(statusCode, error);
						EventBus.getDefault().post(Event.NET_INDEX_LATEST_FAILURE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The null check lets reqGetIndexLatest run even when showmeidialog was
						// never called. The dialog is closed here, not in the success or failure
						// branch, so both outcomes close it.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}));
	}

}
