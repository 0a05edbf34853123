/*
 * Lists patient recruitment projects under a banner carousel, optionally filtered by a disease
 * chosen on a picker screen. initData sends the first project request with no disease filter. The
 * success event swaps in a new banner adapter, fills the list, toggles the no-data text and
 * scrolls back to the top. Choosing or clearing a disease in the picker sets diseaseId and
 * requests the list again. Banner and row taps open RecruitPorjectDetailActivity with the item's
 * projectId, and a stored message count controls the dot on the customer-service button.
 */
package com.peltator.goldenglass.activities.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity2;
import com.peltator.goldenglass.adapter.patient.RecruitProjectListAdapter;
import com.peltator.goldenglass.adapter.patient.UltraPagerAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CROBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnPageItemClickListener;
import com.peltator.goldenglass.model.patient.RecruitProjectItem;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MeasuredListView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.v5kf.client.lib.V5ClientAgent;

/**
 * @desc: 患者招募项目列表
 */
public class RecruitPorjectListActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    private UltraViewPager ultraViewPager;
    private UltraPagerAdapter pagerAdapter;
    private MeasuredListView projectList;
    private RecruitProjectListAdapter adapter;
    private ScrollView scrollviewRecruit;
    private TNMPickerBiz tnmPickerBiz;
    private CheckBox cboxDisease;
    /**
     * Null means no filter; this is set only from the picker result.
     */
    private String diseaseId;
    private CROBiz croBiz;
    /**
     * Request code that onActivityResult matches to handle the picker's reply.
     */
    private static final int REQUEST_CODE_DISEASE_NAME = 110;

    @Override
    protected int getRootView() {
        return R.layout.activity_project_list;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("患者招募项目");
        tvRight.setBackgroundResource(R.drawable.icon_service_white);
    }

    @Override
    protected void initView() {
        showLoadingView();
        ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        projectList = (MeasuredListView) findViewById(R.id.project_list);
        cboxDisease = (CheckBox) findViewById(R.id.cbox_disease);

        initUltraViewPager();
        projectList.setOnItemClickListener(this);
        scrollviewRecruit = (ScrollView) findViewById(R.id.scrollview_recruit);

        // Consuming every touch keeps the checkbox from toggling, so its checked state never
        // changes and it only serves as a label that opens the picker on ACTION_DOWN.
        cboxDisease.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    skipSelectDiseaseDialog();
                }
                // 返回false不能同时获取ACTION_DOWN和ACTION_UP，返回true则能
                return true;
            }
        });
        setV5Point();
        UIUtils.setUserInfoToV5(this);
    }

    private void setV5Point() {
        // Any non-empty stored value shows the dot; the empty string written when chat opens hides
        // it.
        if (!TextUtils.isEmpty(SPUtil.getSharedSettingMode(this, "v5_message_count", ""))) {
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }
    }

    private void initUltraViewPager() {
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The carousel starts with an empty banner adapter, and the real one replaces it when the
        // list arrives.
        ultraViewPager.setAdapter(new UltraPagerAdapter(null));
        ultraViewPager.initIndicator();
        // The radius is 4 dp converted to pixels, for example 12 px on a screen with density 3.0.
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.common_title_bg))
                .setNormalColor(Color.WHITE)
                .setIndicatorPadding(20)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM | Gravity.RIGHT);
        ultraViewPager.getIndicator().setMargin(0, 0, 30, 20);
        ultraViewPager.getIndicator().build();
        //设置无限循环
        ultraViewPager.setInfiniteLoop(true);
        //设置自动滚动,并设置间隔时间
        ultraViewPager.setAutoScroll(3000);
    }

    @Override
    protected void initData() {
        croBiz = new CROBiz(this);
        tnmPickerBiz = new TNMPickerBiz(this);
        //获取项目列表数据
        croBiz.reqGetProjectList(diseaseId);
        // The adapter starts with no data, and the success event fills it.
        adapter = new RecruitProjectListAdapter(this, null);
        projectList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_right:
                //在线客服
                SPUtil.setSharedSettingMode(this, "v5_message_count", "");
                // The stored count was cleared just above, so the dot stays hidden until a
                // V5_UPDATE_MESSAGE_COUNT event finds a new value.
                ivRight.setVisibility(View.GONE);
                V5ClientAgent.getInstance().startV5ChatActivity(this);
                break;
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RecruitPorjectListActivity.class);
        context.startActivity(intent);
    }

    //极光推送远程跳转
    public static void actionStart(Context context, boolean isJpush) {
        Intent intent = new Intent(context, RecruitPorjectListActivity.class);
        if(isJpush){
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity; with false, this behaves like the one-argument actionStart.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_PROJECT_LIST_SUCCESS:
                if (croBiz.recruitProjectListModel != null) {
                    pagerAdapter = new UltraPagerAdapter(croBiz.recruitProjectListModel.bannerList);
                    ultraViewPager.setAdapter(pagerAdapter);
                    adapter.setData(croBiz.recruitProjectListModel.projectList);
                    // The listener reads recruitProjectListModel at tap time, so after a later
                    // refresh the index points into the newer banner list.
                    pagerAdapter.setOnPageItemClickListener(new OnPageItemClickListener() {
                        @Override
                        public void onPageItemClick(int index) {
                            //跳转
                            RecruitPorjectDetailActivity.actionStart(RecruitPorjectListActivity.this,
                                    croBiz.recruitProjectListModel.bannerList.get(index).projectId);
                        }
                    });
                    // A null or empty project list shows the no-data text; a null model leaves
                    // that text as it was.
                    if (croBiz.recruitProjectListModel.projectList == null || croBiz.recruitProjectListModel.projectList.size() == 0) {
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                    }
                }
                //滚回顶部
                scrollviewRecruit.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the scroll runs after the queued layout of the new rows.
                        scrollviewRecruit.scrollTo(0, 0);
                    }
                });
                // The loading view shown in initView is hidden here even when the model is null.
                hideLoadingView();
                break;
            case V5_UPDATE_MESSAGE_COUNT:
                setV5Point();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 疾病名称选择
            case REQUEST_CODE_DISEASE_NAME:
                // On RESULT_OK the returned intent must not be null, because both extras are read
                // from it.
                if (resultCode == Activity.RESULT_OK) {
                    // 抽取数据
                    String name = data.getStringExtra("name_2");
                    diseaseId = data.getStringExtra("value_2");
                    cboxDisease.setText(name);
                } else if (resultCode == ConfigUtil.PICKER_CLEAR_DATA) {
                    // Clearing drops the filter and resets the label. Any other result code leaves
                    // diseaseId unchanged, and the list is requested again in every case.
                    diseaseId = null;
                    cboxDisease.setText("疾病");
                }
                //获取项目列表
                croBiz.reqGetProjectList(diseaseId);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转
        RecruitProjectItem projectItem = adapter.getItem(position);
        RecruitPorjectDetailActivity.actionStart(this, projectItem.projectId);
    }

    private void skipSelectDiseaseDialog() {
        // 跳转疾病picker
        Intent intent = new Intent();
        Bundle bundle2 = new Bundle();
        // The picker receives the cascade dictionary for "diseaseCategoryName" as a JSON string.
        // Its reply comes back under REQUEST_CODE_DISEASE_NAME, with the name in "name_2" and the
        // id in "value_2".
        bundle2.putString("cascadeDict",
                tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName")
                        .toJSONString());
        bundle2.putString("type", "diseaseCategoryName");
        intent.setClass(RecruitPorjectListActivity.this, MyPickerRelativeActivity2.class);
        intent.putExtras(bundle2);
        startActivityForResult(intent, REQUEST_CODE_DISEASE_NAME);

    }
}
