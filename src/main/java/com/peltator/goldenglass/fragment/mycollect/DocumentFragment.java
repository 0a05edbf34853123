/*
 * Lists the user's collected literature with pull-to-refresh paging. Both pull directions set
 * isDown and call initData, which asks DocumentBiz for a page of limit items; the answer arrives
 * later as a NET_DOCUEMNT_COLLECT_LIST_SUCCESS event, and the list from the biz either replaces
 * the adapter's data or is appended to it. isDown is shared between request and handler, so the
 * handler uses whatever value it holds when the event arrives. Tapping a row opens that
 * literature's detail page by id.
 */
package com.peltator.goldenglass.fragment.mycollect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.adapter.literature.LiteratureListAdapter;
import com.peltator.goldenglass.base.MyBaseFragment;
import com.peltator.goldenglass.biz.DocumentBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.literature.LiteratureListItemModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

/**
 * 我的收藏：文献
 * Pulling down reloads from the start; pulling up appends the next page.
 */
public class DocumentFragment extends MyBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * 0 requests every collected literature, whatever its type.
     */
    private static final int LITERATURE_TYPE_ALL = 0;

    private PullToRefreshListView mListView;
    private ListView refreshableView;
    private LiteratureListAdapter mAdapter;
    private DocumentBiz documentBiz;
    /**
     * Page size, sent as the limit of every request.
     */
    private int limit = 10;//每页条数
    private boolean isDown = true;//判断是否下拉

    @Override
    protected int getRootView() {
        return R.layout.fragment_collect_list;
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.collect_list_view);
        refreshableView = mListView.getRefreshableView();
        mAdapter = new LiteratureListAdapter(getActivity(), null);
        documentBiz = new DocumentBiz(getActivity());
        refreshableView.setAdapter(mAdapter);
        refreshableView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(mRefreshListener);
    }

    @Override
    protected void initData() {
        // 下拉从头加载，上拉从已显示的条数继续
        int offset = isDown ? 0 : mAdapter.getCount();
        // After one full page is shown, a pull-up requests offset 10 with limit 10, while a
        // pull-down always requests offset 0.
        documentBiz.reqGetDocumentCollectList(LITERATURE_TYPE_ALL, offset, limit);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_DOCUEMNT_COLLECT_LIST_SUCCESS:
                // The event is an enum constant and carries no data, so the result is read from
                // the biz field holding the latest response.
                List<LiteratureListItemModel> list = documentBiz.documentCollectModels;
                if (list != null) {
                    if (isDown) {
                        mAdapter.setData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // The toast appears only when nothing is shown at all, so an empty pull-up on
                    // a filled list stays silent.
                    if (list.size() == 0 && mAdapter.getCount() == 0) {
                        UIUtils.showToast("暂无收藏");
                    }
                }
                // Called even when the list is null, so the refresh indicator stops after every
                // success event.
                mListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts the pull-to-refresh header row, so the adapter index is
        // position - 1.
        LiteratureListItemModel item = mAdapter.getItem(position - 1);
        // Rows for which the adapter returns null are ignored.
        if (item != null) {
            LiteratureDetailNewActivity.actionStart(getActivity(), item.id);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Both directions update the last-updated label before sending the request.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
                    isDown = true;
                    initData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(UIUtils.getLabel(getActivity()));
                    isDown = false;
                    initData();
                }
            };
}
