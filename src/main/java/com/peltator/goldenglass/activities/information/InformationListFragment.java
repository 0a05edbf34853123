/*
 * Shows one column of information items in a pull-to-refresh list; the column is chosen by the
 * type passed to setType. For the "recommend_menu_id" column, pages are requested by numeric
 * offset through reqGetRecommendInfoList. Every other column pages by the infoId of the last item
 * through reqGetInfoList. Results arrive as InformationEvent and are read from the shared
 * InformationBiz, and only events whose categoryId equals type are handled. Tapping an item opens
 * InfoDetailActivity.
 */
package com.peltator.goldenglass.activities.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.InformationListAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.fragment.LazyFragment;
import com.peltator.goldenglass.model.InformationEvent;
import com.peltator.goldenglass.model.InformationListModel;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 标题：资讯列表fragment
 */
public class InformationListFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private InformationListAdapter informationListAdapter;
    private ListView refreshableView;
    private String type;
    private int limit = 10;
    private InformationBiz infoBiz;
    private boolean isDown = true;
    private String offset;
    /**
     * Numeric offset for the recommend column, equal to the number of items already loaded.
     */
    private int recommendOffset;

    /**
     * Set this before data is loaded; initData and the event filter both depend on type.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevents the exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View inflate) {
        mListView = (PullToRefreshListView) inflate.findViewById(R.id.information_list);
        refreshableView = mListView.getRefreshableView();
        informationListAdapter = new InformationListAdapter(getActivity(), null);
        infoBiz = new InformationBiz(getActivity());
        refreshableView.setAdapter(informationListAdapter);
        refreshableView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(refreshing);
    }

    @Override
    protected void initData() {
        if (isDown) {
            // Pull-down always restarts from the first page.
            offset = null;
            if ("recommend_menu_id".equals(type)) {
                recommendOffset = 0;
                infoBiz.reqGetRecommendInfoList(recommendOffset, limit);
                // Tells the adapter that the items come from the recommend column.
                informationListAdapter.setIsRecomentColumn(true);
            } else {
                infoBiz.reqGetInfoList(type, offset, limit);
            }
          } else {
            if ("recommend_menu_id".equals(type)) {
                // For example, with 20 items loaded the request asks for 10 items starting at
                // offset 20.
                recommendOffset = informationListAdapter.getCount();
                infoBiz.reqGetRecommendInfoList(recommendOffset, limit);
                informationListAdapter.setIsRecomentColumn(true);
            } else {
                // Cursor paging needs at least one item in the adapter; an empty list requests the first page.
                if (informationListAdapter.getCount() > 0) {
                    offset = informationListAdapter.getData().get(informationListAdapter.getCount() - 1).infoId;  // offset值为上次最后item的id
                } else {
                    offset = null;
                }
                infoBiz.reqGetInfoList(type, offset, limit);
            }
        }
    }

    public void onEventMainThread(InformationEvent event) {
        // Several columns can receive the same event, so each handles only results for its own
        // categoryId; TextUtils.equals also matches when both are null.
        if (TextUtils.equals(type,event.categoryId)){
            mListView.onRefreshComplete();
            // The result is stored on infoBiz, not carried by the event.
            List<InformationListModel> informationListModels = infoBiz.getInformationListModels();
            if (informationListModels != null) {
                if (isDown) {
                    informationListAdapter.setData(informationListModels);
                } else {
                    informationListAdapter.addData(informationListModels);
                }
                if(informationListModels.size()==0){
                    UIUtils.showToast("暂无数据");
                }
            } else {
                // A null result is reported the same way as an empty one, and the shown items are
                // left unchanged.
                UIUtils.showToast("暂无数据");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*** 下拉上拉刷新 ***/
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshing = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
            // Without a network, the refresh is ended at once so the indicator does not keep
            // spinning, and isDown is left unchanged.
            if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                UIUtils.showNoNetWorkToast(MyApplication.getContext());
                refreshView.onRefreshComplete();
            } else {
                isDown = true;
                initData();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
            if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                UIUtils.showNoNetWorkToast(MyApplication.getContext());
                refreshView.onRefreshComplete();
            } else {
                isDown = false;
                initData();
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list puts a header row at position 0, so position - 1 indexes the
        // adapter.
        InformationListModel informationListModel = informationListAdapter.getItem(position - 1);
        if (informationListModel != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), InfoDetailActivity.class);
            intent.putExtra("subject", informationListModel.subject);
            intent.putExtra("infoId", informationListModel.infoId);
            // The column type is passed to the detail screen as its categoryId.
            intent.putExtra("categoryId", type);
            intent.putExtra("summary", "");
            startActivity(intent);
        }
    }
}
