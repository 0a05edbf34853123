/*
 * Shows a pull-to-refresh list of business-category information items loaded from a remote
 * endpoint. Requests go out through InformationProfessionBiz, and results come back as EventBus
 * events on the main thread, where the items are read from the IMModel held by InformationFragment
 * rather than from the event itself. The isDown flag decides whether the next successful result
 * replaces the list or is appended to it. The offset field keeps the id of the last item so that
 * pull-up can page forward. hasNetWork both checks connectivity and switches which view is
 * visible, and the EventBus registration in onCreateView is undone in onDestroyView.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.InformationDetailActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.InformationWeekNewsAdapter;
import com.peltator.goldenglass.biz.InformationProfessionBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * About: 行业资讯
 */
public class InformationProfessionFragment extends BaseFragment {

    /**
     * Backing list for the adapter; the same instance is handed to the adapter, so changing it and
     * then calling notifyDataSetChanged updates the screen.
     */
    private List<Information> listData = new ArrayList<Information>();
    private InformationWeekNewsAdapter adapter;
    /**
     * Page size for the first load, a reload and a pull-up, and the fallback size for a pull-down
     * when nothing is shown.
     */
    private static final int LIMIT = 10;
    /**
     * Id of the last loaded item, sent as the paging cursor on pull-up; it stays null until a
     * successful result leaves the list non-empty.
     */
    private String offset;
    private PullToRefreshListView mListView;
    private ListView actualListView;
    private InformationProfessionBiz professionBiz;
    private View noData;
    private View emptyView;
    private View noNetView;
    /**
     * True means the next successful result replaces listData; false means it is appended.
     */
    private boolean isDown = true;
    private Button reload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The biz object must exist before onCreateView sends the first request.
        professionBiz = new InformationProfessionBiz(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_professional_information, container, false);
        initView(view);
        // Registration happens before the first request is sent so its result event can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // The first load sends no offset, and isDown still holds its initial true, so the result
        // fills an empty list.
        if (hasNetWork()) {
            String url = "http://api.example/app/information/category/business";
            RequestParams params = new RequestParams();
            params.put("limit", LIMIT);
            professionBiz.requestGet(url, params);
        }
        return view;
    }

    private void initView(View view) {
        noData = view.findViewById(R.id.no_data);
        emptyView = view.findViewById(R.id.empty);
        noNetView = view.findViewById(R.id.no_net);
        reload = (Button) view.findViewById(R.id.btn_reload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNetWork()) {
                    String url = "http://api.example/app/information/category/business";
                    RequestParams params = new RequestParams();
                    params.put("limit", LIMIT);
                    // A reload after a failure or an offline start resets isDown so the response
                    // replaces the list instead of appending to it.
                    isDown = true;
                    professionBiz.requestGet(url, params);
                }
            }
        });
        mListView = (PullToRefreshListView) view
                .findViewById(R.id.professional_listview);

        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        if (hasNetWork()) {
                            String url = "http://api.example/app/information/category/business";
                            RequestParams params = new RequestParams();
                            // A pull-down reloads as many items as are currently shown, not one
                            // page. When the list is empty it asks for one page.
                            params.put("limit", listData.size() > 0 ? listData.size() : LIMIT);
                            professionBiz.requestGet(url, params);
                            isDown = true;
                        }
                        // This runs whether or not a request was sent, so the refresh indicator is
                        // always stopped after the task's delay, even when offline.
                        new GetDataTask().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        if (hasNetWork()) {
                            String url = "http://api.example/app/information/category/business";
                            RequestParams params = new RequestParams();
                            params.put("limit", LIMIT);
                            // On pull-up, isDown is false, so the page that starts after this id
                            // is appended below the current items.
                            params.put("offset", offset);
                            isDown = false;
                            professionBiz.requestGet(url, params);
                        }
                        new GetDataTask().execute();
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // The extras come from the Bundle stored as a tag on the item's image view, which
                // the adapter is expected to set.
                Bundle bundle = (Bundle) view.findViewById(R.id.week_news_item_image).getTag();
                // Positions from this list are one ahead of listData indices: tapping the first
                // item gives position 1, which reads listData.get(0).
                intent.putExtra("subject", listData.get(position - 1).getSubject());
                intent.putExtra("summary", listData.get(position - 1).getSummary());
                intent.setClass(getActivity(), InformationDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // BOTH turns on both the pull-down and the pull-up gestures, which drive the two listener
        // methods above.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Hidden here; hasNetWork or the event handler makes it visible again.
        mListView.setVisibility(View.GONE);
        actualListView = mListView.getRefreshableView();
        adapter = new InformationWeekNewsAdapter(getActivity(), listData);
        actualListView.setAdapter(adapter);
    }

    @SuppressWarnings("incomplete-switch")
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_INFORMATION_CATEGORY_BUSINESS_SUCCESS:
                mListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The items are taken from the model shared through InformationFragment, so they
                // are whatever was stored there last before this event was posted.
                IMModel imModel = InformationFragment.getIMModel();
                InformationWeekNews informationWeekNews = imModel.getInformationWeekNews();
                // Example: 10 items are shown and a pull-up returns 10 more, giving 20, and offset
                // becomes the id of the 20th item. A pull-down that asked for 20 clears the list
                // first and leaves the fresh 20.
                if (isDown) {
                    listData.clear();
                }
                listData.addAll(informationWeekNews.getList());
                // When the list is empty after merging, noData becomes the list's empty view. The
                // adapter is notified in both cases.
                if (listData.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    actualListView.setEmptyView(noData);
                    adapter.notifyDataSetChanged();
                } else {
                    noData.setVisibility(View.GONE);
                    offset = listData.get(listData.size() - 1)
                            .getInfoId();
                    adapter.notifyDataSetChanged();
                }
                break;
            // On failure listData is left as it is; only the views change, and emptyView becomes
            // the list's empty view.
            case NET_INFORMATION_CATEGORY_BUSINESS_FAILED:
                noData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
                actualListView.setEmptyView(emptyView);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // Waits a moment in the background, then ends the pull-to-refresh animation.
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // A fixed 4-second wait that does not depend on when the request finishes; if the
                // thread is interrupted it simply returns early.
                Thread.sleep(4000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the main thread, refreshes the adapter and ends the pull-to-refresh
            // animation.
            adapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    /**
     * Returns whether a connection exists and, as a side effect, switches between the list and the
     * no-network panel. When offline, each call also opens a new tip dialog.
     */
    private boolean hasNetWork() {
        boolean hasNet = false;
        if (!NetworkManager.getInstance().hasNetWork(getActivity())) {
            mListView.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            final MyDialogUtils dialog = new MyDialogUtils(getActivity());
            dialog.showCheckDialog(3,
                    R.string.dialog_tip,
                    "请检查网络环境",
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's button only dismisses it, and no request is retried
                            // from here.
                            dialog.dismissDialog();
                        }
                    }, null, null, false, 0, R.drawable.icon_full);
        } else {
            mListView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            hasNet = true;
        }
        return hasNet;
    }

}
