/*
 * Shows a customer-contact screen with a phone call button, an online chat button and a list of
 * question categories loaded from the server. initView wires the views and shows a loading view;
 * initData starts the category request, and the result arrives through onEventMainThread, which
 * fills the adapter and hides the loading view. A stored "v5_message_count" string drives an
 * unread dot: any non-empty value shows it, and opening the chat clears both the value and the
 * dot. Tapping a category opens MyQuestionListActivity for its id.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.AskConsultationAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CategoryListModel;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.v5kf.client.lib.V5ClientAgent;

import java.util.List;

/**
 * 常见问题
 */
public class MyAskConsultationActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {


    private ListView mListView;
    private AskConsultationAdapter askConsultationAdapter;
    private InformationBiz informationBiz;
    private ImageView pointCount;

    @Override
    protected int getRootView() {
        return R.layout.activity_ask_consultation;
    }

    @Override
    protected void initView() {
        tvTitle.setText("联系客服");
        // Both rows report to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.rl_tell_ask).setOnClickListener(this);
        findViewById(R.id.rl_online_ask).setOnClickListener(this);
        pointCount = (ImageView) findViewById(R.id.btn_online_point);
        mListView = (ListView) findViewById(R.id.ask_list_view);
        // Starts with no data; the category list is set once the request succeeds.
        askConsultationAdapter = new AskConsultationAdapter(this, null);
        mListView.setAdapter(askConsultationAdapter);
        mListView.setOnItemClickListener(this);
        showLoadingView();
        setV5Point();
    }

    /**
     * 对V5消息进行处理
     */
    private void setV5Point() {
        // Only emptiness matters here; any stored text, whatever its content, shows the dot.
        String messageCount = SPUtil.getSharedSettingMode(this, "v5_message_count", "");
        if (!TextUtils.isEmpty(messageCount)) {
            pointCount.setVisibility(View.VISIBLE);
        } else {
            pointCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        informationBiz = new InformationBiz(this);
        informationBiz.reqGetQaCategoryList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_tell_ask:
                // ACTION_CALL places the call directly rather than opening the dialer, so it needs
                // the CALL_PHONE permission.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(call);
                break;
            case R.id.rl_online_ask:
                // The stored count is cleared before the chat opens, so the dot stays hidden on
                // return until a new V5_UPDATE_MESSAGE_COUNT event.
                SPUtil.setSharedSettingMode(this, "v5_message_count", "");
                pointCount.setVisibility(View.INVISIBLE);
                V5ClientAgent.getInstance().startV5ChatActivity(this);
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_QA_CATEGORY_LIST_SUCCESS:
                List<CategoryListModel> categoryListModels = informationBiz.qaCategoryListModels;
                if (categoryListModels != null) {
                    askConsultationAdapter.setData(categoryListModels);
                    // The list height is recomputed after new rows are set, since it depends on
                    // their count.
                    ListViewUtil.setListViewHeightBasedOnChildren(mListView);
                }
                // The loading view is hidden even when the list is null, so the screen never stays
                // on the loader after a success event.
                hideLoadingView();
                break;
            case V5_UPDATE_MESSAGE_COUNT:
                setV5Point();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryListModel itemData = askConsultationAdapter.getItem(position);
        // A null item is ignored, so no question list opens without a category id.
        if (itemData != null) {
            Intent intent = new Intent(this, MyQuestionListActivity.class);
            intent.putExtra("categoryId", itemData.id);
            startActivity(intent);
        }
    }

}
