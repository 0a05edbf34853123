/*
 * Runs a keyword search over information items and shows the results in a pull-to-refresh list
 * that loads page by page. The search button, the reload button and both pull gestures build
 * RequestParams with keyWord, offset and limit, and pass them to InformationSearchBiz. Results
 * come back as EventBus events in onEventMainThread, which reads the data from
 * InformationFragment.getIMModel(). The isDown flag, set when a request is sent, decides whether a
 * response replaces the list or is appended to it. The offset field follows the list size so that
 * the next pull-up asks for the following page.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.adapter.InformationWeekNewsAdapter;
import com.peltator.goldenglass.biz.InformationSearchBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.InformationFragment;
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
 * 小钴管家搜索页面，包括
 * <p/>
 * 一、搜索页面的布局
 * 二、搜索的网络请求
 * 三、下拉、上拉刷新
 */
public class InformationSearchActivity extends BaseActivity {

    // 左边
    private LinearLayout mLeftLayout;
    private TextView tv_title;
    private TextView btn_right;
    //搜索按钮
    private ImageView information_search_btn;
    //输入搜索关键词
    private EditText information_search_edit;
    // 下拉、上拉刷新
    private PullToRefreshListView search_listview;
    // 集成的ListView控件
    private ListView actualListView;
    // 加载内容适配器
    private InformationWeekNewsAdapter adapter;

    /**
     * Shown in place of the list while hasNetWork reports no connection, and hidden again once a
     * check succeeds.
     */
    private View noNetView;
    private Button reload;

    // 搜索的网络请求
    private InformationSearchBiz searchBiz;
    /**
     * Start index for the next pull-up page. It is set to listData.size() after each successful
     * response and reset to 0 when the result is empty.
     */
    private int offset = 0;
    /**
     * Page size for the search button, reload and pull-up requests. It is also the smallest size a
     * pull-down asks for.
     */
    private int limit = 10;
    /**
     * True when the next successful response should replace the list (search, reload, pull-down).
     * False when it should be appended (pull-up). It is read in onEventMainThread and is not reset
     * there.
     */
    private boolean isDown = true;

    /**
     * The adapter is built on this same list instance, so the rows change only when this list is
     * changed and notifyDataSetChanged is called.
     */
    private List<Information> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for Event delivery before any request can be sent. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_information);
        initView();
    }

    private void initView() {
        searchBiz = new InformationSearchBiz(this);
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        mLeftLayout.setOnClickListener(listener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索结果");
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);

        noNetView = findViewById(R.id.no_net);
        reload = (Button) findViewById(R.id.btn_reload);
        reload.setOnClickListener(listener);
        // 一、搜索页面的布局
        information_search_btn = (ImageView) findViewById(R.id.information_search_btn);
        information_search_btn.setOnClickListener(listener);

        information_search_edit = (EditText) findViewById(R.id.information_search_edit);

        // 下拉、上拉刷新
        search_listview = (PullToRefreshListView) findViewById(R.id.search_listview);

        // Each handler sends a request only when hasNetWork passes, but starts a GetDataTask in
        // every case. That task ends the refresh indicator after four seconds, even when no
        // request went out.
        search_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新代码
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
                String keyWord = information_search_edit.getText().toString();
                // hasNetWork also switches between the list and the no-network view, and opens a
                // dialog when it fails.
                if(hasNetWork()){
                    RequestParams params = new RequestParams();
                    params.put("keyWord", keyWord);
                    params.put("offset", 0);
                    // Pull-down reloads as many items as are already shown so the list keeps its
                    // depth. With 30 items loaded this asks for offset 0, limit 30. With fewer
                    // items than a page it asks for one page.
                    params.put("limit", Math.max(listData.size(), limit));
                    getNetData(params);
                    // Marks the coming response as a replacement for the current rows.
                    isDown = true;
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新代码
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
                String keyWord = information_search_edit.getText().toString();
                if(hasNetWork()){
                    RequestParams params = new RequestParams();
                    params.put("keyWord", keyWord);
                    // Continues from where the last response ended. For example, with 20 items
                    // loaded this asks for offset 20, limit 10.
                    params.put("offset", offset);
                    params.put("limit", limit);
                    getNetData(params);
                    // Marks the coming response to be appended after the rows already shown.
                    isDown = false;
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute();

            }
        });

        // “到底了”Label
        search_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Shown each time the last row becomes visible, not only once.
                Toast.makeText(InformationSearchActivity.this, "End of List!", Toast.LENGTH_SHORT).show();
            }
        });

        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                // The cast relies on the tag of the row's image view holding a Bundle. That Bundle
                // becomes the extras of the detail activity.
                Bundle bundle = (Bundle) view.findViewById(R.id.week_news_item_image).getTag();

                intent.setClass(InformationSearchActivity.this, InformationDetailActivity.class);
                intent.putExtras(bundle);
                InformationSearchActivity.this.startActivity(intent);

            }
        });
        // Turns on both the pull-down and the pull-up gesture, so both callbacks above can fire.
        search_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
        actualListView = search_listview.getRefreshableView();

        adapter = new InformationWeekNewsAdapter(this, listData);
        actualListView.setAdapter(adapter);
    }

    private void getNetData(RequestParams params) {
        // Every search request goes to this one URL, and only its params differ.
        String reqGetInformationCategoryLatestUrl = "https://api.search.example/app/information/search";
        // 执行获取网络数据
        searchBiz.requestGet(reqGetInformationCategoryLatestUrl, params);
    }

    /**
     * 网络请求返回事件所在
     *
     * @param event
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_INFORMATION_SEARCH_SUCCESS:
                // Stops the refresh indicator as soon as data arrives, before the four-second
                // GetDataTask would.
                search_listview.onRefreshComplete();
                // 网络返回数据
                IMModel imModel = InformationFragment.getIMModel();
                InformationWeekNews informationWeekNews = imModel.getInformationWeekNews();
                if (isDown) {
                    listData.clear();
                }
                listData.addAll(informationWeekNews.getList());
                // With no rows at all, the no-data layout becomes the list's empty view and paging
                // starts again from 0.
                if (listData.size() == 0) {
                    View noData = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
                    search_listview.setEmptyView(noData);
                    offset = 0;
                    adapter.notifyDataSetChanged();
                } else {
                    // For example, a first page of 10 items sets offset to 10, so the next pull-up
                    // asks for items from index 10.
                    offset = listData.size();
                    adapter.notifyDataSetChanged();
                }
                break;
            case NET_INFORMATION_SEARCH_FAILED:
                // On failure, the failure layout becomes the empty view. The list contents and
                // offset stay as they were, and the refresh indicator is not stopped here.
                View emptyView = LinearLayout.inflate(this, R.layout.common_load_failure, null);
                search_listview.setEmptyView(emptyView);
                break;
            default:
                break;
        }
    }

    /**
     * Checks connectivity through NetworkManager. Without a connection it hides the list, shows
     * noNetView and opens a tip dialog whose click listener dismisses it. With a connection it
     * restores the list. It returns the check result so that callers skip the request when it is
     * false.
     */
    private boolean hasNetWork() {
        boolean rlt = NetworkManager.getInstance().hasNetWork(
                InformationSearchActivity.this);
        if (!rlt) {
            search_listview.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            final MyDialogUtils dialog = new MyDialogUtils(InformationSearchActivity.this);
            dialog.showCheckDialog(3, R.string.dialog_tip, "请检查网络环境", null
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    }, null, null, false, 0,
                    R.drawable.icon_full);
        } else {
            search_listview.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        }
        return rlt;
    }

    /**
     * One listener serves the back, reload and search buttons, chosen by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_reload:
                    // Reload asks again for the first page and replaces the list.
                    if (hasNetWork()) {
                        String keyWord = information_search_edit.getText().toString();
                        RequestParams params = new RequestParams();
                        params.put("keyWord", keyWord);
                        params.put("offset", 0);
                        params.put("limit", limit);
                        isDown = true;
                        getNetData(params);
                    }
                    break;
                case R.id.information_search_btn:
                    //获取输入的关键词
                    String keyWord = information_search_edit.getText().toString();
                    // Only a non-empty keyword starts a search. An empty field shows a prompt
                    // instead.
                    if(!"".equals(keyWord)&&keyWord!=null){
                        if(hasNetWork()) {
                            RequestParams params = new RequestParams();
                            params.put("keyWord", keyWord);
                            params.put("offset", 0);
                            params.put("limit", limit);
                            isDown = true;
                            getNetData(params);
                        }
                    }else{
                        Toast.makeText(InformationSearchActivity.this,"请输入关键词",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits four seconds on a background thread and then, on the main thread, refreshes the
     * adapter and ends the refresh indicator. It fetches nothing and returns null.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Simulates a background job.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            adapter.notifyDataSetChanged();
            // Call onRefreshComplete when the list has been refreshed.
            search_listview.onRefreshComplete();

            super.onPostExecute(result);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops event delivery before the activity is torn down, so no search result reaches its
        // views afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
