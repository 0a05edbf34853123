/*
 * Shows a list of activities in two tabs, "ongoing" and "ended", with the checked radio button
 * setting `type`. That same `type` is handed to the adapter and to ActivityBiz.reqActivityList.
 * The list arrives later on the main thread as a NET_ACTIVITY_LIST_SUCCESS event and is pushed
 * into the adapter from the biz object. The tab listener uses `adapter` and `activityBiz`, which
 * are created in initData, so it relies on initData having run before any tab change. Tapping a
 * row, which works only on the first tab, records a statistics event and opens NewActivityActivity
 * with a URL picked by the row's type.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.adapter.ActivityListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.ActivityBiz;
import com.peltator.goldenglass.biz.AppGlobalBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnRequestResultListener;
import com.peltator.goldenglass.model.ActivityInfoModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;

public class ActivityAreaActivity extends MyBaseActivity {
    private ListView mListView;
    private ActivityListAdapter adapter;
    /**
     * 0 selects the ongoing tab and 1 the ended tab; the value is sent unchanged to
     * reqActivityList.
     */
    private int type = 0;
    /**
     * Held as a field so the first tab can reattach the same listener after the second tab has
     * removed it.
     */
    private MyItemListener myItemListener;

    private RadioGroup mRgroup;
    private RadioButton firstRbtn, secondRbtn, thirdRbtn;
    /**
     * Holds the most recently fetched list, which onEventMainThread reads back once the request
     * succeeds.
     */
    ActivityBiz activityBiz;

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("活动专区");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_act_area;
    }

    @Override
    protected void initView() {
        mRgroup = (RadioGroup) findViewById(R.id.rgroup);
        firstRbtn = (RadioButton) findViewById(R.id.rbtn_first);
        secondRbtn = (RadioButton) findViewById(R.id.rbtn_second);
        thirdRbtn = (RadioButton) findViewById(R.id.rbtn_third);
        firstRbtn.setText("进行中");
        secondRbtn.setText("已结束");
        // Only two tabs are used, so the third button is hidden and the default branch below does
        // nothing.
        thirdRbtn.setVisibility(View.GONE);
        mRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The missing-network toast is only a warning; the tab still switches and the
                // request is still sent.
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                }
                switch (id) {
                    case R.id.rbtn_first:
                        type = 0;
                        mListView.setOnItemClickListener(myItemListener);
                        break;
                    case R.id.rbtn_second:
                        type = 1;
                        // With no item listener, rows in the ended tab cannot be tapped.
                        mListView.setOnItemClickListener(null);
                        break;
                    default:
                        break;
                }
                // The adapter learns the new tab before the new list is requested, and the old
                // rows stay until the success event arrives.
                adapter.setType(type);
                getNetData();
            }
        });

        myItemListener = new MyItemListener();
        mListView = (ListView) findViewById(R.id.search_listview);
        mListView.setOnItemClickListener(myItemListener);
    }

    @Override
    protected void initData() {
        activityBiz = new ActivityBiz(this);
        // The adapter starts with no data and is filled only by the success event.
        adapter = new ActivityListAdapter(this, null);
        mListView.setAdapter(adapter);
        // The first request uses the default type 0, the ongoing tab.
        getNetData();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActivityAreaActivity.class);
        context.startActivity(intent);
    }

    private void getNetData() {
        activityBiz.reqActivityList(type);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_ACTIVITY_LIST_SUCCESS:
                // A null or empty result still goes to the adapter, so rows from the previous tab
                // are replaced rather than left on screen.
                if (activityBiz.getActivitiesModelList() == null || activityBiz.getActivitiesModelList().size() == 0) {
                    UIUtils.showToast("暂未有数据");
                    adapter.setData(activityBiz.getActivitiesModelList());
                    return;
                }
                adapter.setData(activityBiz.getActivitiesModelList());
                break;
            default:
                break;
        }
    }


    private class MyItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final ActivityInfoModel activitiesModel = adapter.getItem(i);
            // Every tapped row is counted, whichever branch opens the page.
            MyApplication.onEvent(MyConstant.STATISTICSTYPE_60, activitiesModel.activityId, null);
            // type 3 first requests a Dui8 URL; type 1 opens the user-defined activity page
            if (activitiesModel.type == 3) {
                // Navigation waits for the requested URL to arrive in the String callback; the
                // model callback is left empty because it is not used here.
                new AppGlobalBiz(ActivityAreaActivity.this).reqGetDui8Url(activitiesModel.url, new OnRequestResultListener() {
                    @Override
                    public void onRequestResult(ActivityInfoModel activitiesModel) {
                    }

                    @Override
                    public void onRequestResult(String url) {
                        skipToNewActivityPage(ActivityAreaActivity.this, activitiesModel.activityId, url);
                    }
                });
                // Returning here keeps the synchronous navigation below from running as well.
                return;
            }
            String url;
            if (activitiesModel.type == 1) {
                // The page URL is built from the item's id, so an activityId of "42" gives
                // NET_ACTIVITY_USER_DEFINED followed by "42".
                url = ConfigUtil.NET_ACTIVITY_USER_DEFINED + activitiesModel.activityId;
            } else {
                url = activitiesModel.url;
            }
            skipToNewActivityPage(ActivityAreaActivity.this, activitiesModel.activityId, url);
        }
    }

    /**
     * Every path that opens an activity page goes through here; NewActivityActivity receives the
     * id, the URL and the isNewActivity flag, which is always true.
     */
    private static void skipToNewActivityPage(Context context, String activityId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("infoId", activityId);
        bundle.putString("url", url);
        bundle.putBoolean("isNewActivity", true);
        NewActivityActivity.actionStart(false, context, bundle);
    }
}
