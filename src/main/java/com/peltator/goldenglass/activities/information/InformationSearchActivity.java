/*
 * Searches information items by keyword and shows the results in a pull-to-refresh list with
 * offset and limit paging. Each request is a GET built in getNetData and sent through
 * InformationSearchBiz. Its result arrives as NET_INFORMATION_SEARCH_SUCCESS and is read from
 * searchBiz.searchInfoList. listData is the list given to the adapter: results are cleared or
 * appended there according to isDown, then notifyDataSetChanged is called, and offset is set to
 * the new list size. Every request path first calls hasNetWork, which also switches between the
 * list and the no-network view.
 */
package com.peltator.goldenglass.activities.information;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.InformationSearchAdapter;
import com.peltator.goldenglass.biz.InformationSearchBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询搜索界面
 */
public class InformationSearchActivity extends BaseActivity {

    private PullToRefreshListView search_listview;
    private InformationSearchAdapter adapter;
    private ListView actualListView;
    private EditText information_search_edit;
    /**
     * Index where the next pull-up starts; it equals the number of results held, and is 0 when
     * there are none.
     */
    private int offset = 0;
    private int limit = 10;
    private LinearLayout mLeftLayout;
    private TextView tv_title;
    private TextView btn_right;
    private InformationSearchBiz searchBiz;
    /**
     * True when the next result should replace listData rather than extend it.
     */
    private boolean isDown= true;

    /**
     * Given to the adapter in initView; results are changed in this list, then
     * notifyDataSetChanged is called.
     */
    private List<Information> listData = new ArrayList<>(); // 数据来源为json数据解析
    private ImageView information_search_btn;
    private TextView information_search_cancel;
    private View noNetView;
    private TextView reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_information);
        initView();
    }

    private void initView() {

        searchBiz = new InformationSearchBiz(this);
        noNetView = findViewById(R.id.no_net);
        reload = (TextView) findViewById(R.id.btn_reload);
        reload.setOnClickListener(listener);
        information_search_btn = (ImageView) findViewById(R.id.information_search_btn);
        information_search_btn.setOnClickListener(listener);
        information_search_edit = (EditText) findViewById(R.id.information_search_edit);
        information_search_cancel = (TextView) findViewById(R.id.information_search_cancel);
        information_search_cancel.setOnClickListener(listener);

        search_listview = (PullToRefreshListView) findViewById(R.id.search_listview);
        search_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                String keyWord = information_search_edit.getText().toString();
                // Offline, no request is sent, but the label is still updated and GetDataTask
                // still ends the refresh.
                if (hasNetWork()) {
                    RequestParams params = new RequestParams();
                    params.put("keyWord", keyWord);
                    params.put("offset", 0);
                    // A pull-down refetches from 0 as many items as are shown now, so the
                    // refreshed list keeps its length. With fewer items than a page, one page is asked for.
                    params.put("limit", Math.max(listData.size(), limit));
                    getNetData(params);// 第一页数据
                    isDown = true;
                }

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Ends the refresh indicator about 4 seconds later, whether or not a request was
                // sent or answered.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                String keyWord = information_search_edit.getText().toString();
                if (hasNetWork()) {
                    RequestParams params = new RequestParams();
                    params.put("keyWord", keyWord);
                    // For example, with 10 results held this asks for results 10 to 19.
                    params.put("offset", offset);
                    params.put("limit", limit);
                    getNetData(params);
                    isDown = false;
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute();
            }
        });

        /**
         * 为了更方便，可以在ListView的刷新降低置设置一个监听器
         */
        search_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Shown every time the last row comes into view, whether or not more results
                // exist.
                Toast.makeText(InformationSearchActivity.this, "没有更多数据了~", Toast.LENGTH_SHORT).show();
            }
        });

        /**
         * listview的item点击事件
         */
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row takes position 0, so position - 1 indexes listData.
                InfoDetailActivity.actionStart(InformationSearchActivity.this, listData.get(position - 1).getInfoId(), null);
            }
        });
        // Turns on both pull-down and pull-up refreshing.
        search_listview.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = search_listview.getRefreshableView();
        adapter = new InformationSearchAdapter(InformationSearchActivity.this, listData);
        actualListView.setAdapter(adapter);
        information_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning true consumes it, and
                // other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContent();
                    return true;
                }
                return false;
            }
        });

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.information_search_btn:
                    //在点击搜索按键时edit.getText 就可以拿到用户输入的内容
                    UIUtils.foldUpKey(InformationSearchActivity.this);
                    searchContent();
                    break;
                case R.id.information_search_cancel:
                    finish();
                    break;
                case R.id.btn_reload:
                    // Reload repeats the current keyword as a new search from offset 0.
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
                default:
                    break;
            }

        }
    };

    // 网络请求数据
    private void getNetData(RequestParams params) {
        // The keyword, offset and limit travel as query parameters on this endpoint.
        String url = ConfigUtil.NET_ROOT_URL + "/information/search";
        searchBiz.requestGet(url, params);

    }

    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_INFORMATION_SEARCH_SUCCESS:
                search_listview.onRefreshComplete();
                InformationWeekNews search = searchBiz.searchInfoList;
                // A new search or a pull-down drops the old results before the new ones are added.
                if (isDown) {
                    listData.clear();
                }

                listData.addAll(search.getList());
                // For example, 10 held plus 10 appended gives offset 20; an empty result sets the
                // no-data empty view and resets offset to 0.
                if (listData.size() == 0) {
                    View view = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data,
                        null);
                    search_listview.setEmptyView(view);
                    offset = 0;
                    adapter.notifyDataSetChanged();
                } else {
                    // 下拉刷新成 true时 刷新第一页
                    // 上拉刷新成false时，刷新第二页
                    offset = listData.size();
                    adapter.notifyDataSetChanged();
                }
                break;
            case NET_INFORMATION_SEARCH_FAILED:
               // On failure, listData is left as it is and only the empty view changes; the
               // refresh indicator is ended by GetDataTask.
               View view = LinearLayout.inflate(this, R.layout.common_load_failure, null);
                search_listview.setEmptyView(view);

                break;
            default:
        }
    }

    /**
     * 是否有网络
     */
    private boolean hasNetWork() {
        // Besides returning the state, this hides the list and shows noNetView when offline, and
        // reverses that when online.
        boolean hasNetWork = false;
        if (!NetworkManager.getInstance().hasNetWork(this)) {
            search_listview.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        } else {
            search_listview.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            hasNetWork = true;
        }
        return hasNetWork;
    }

    private void searchContent() {
        String keyWord = information_search_edit.getText().toString();
        // An empty keyword shows a toast and sends no request.
        if (!"".equals(keyWord) && keyWord != null) {
            if (hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put("keyWord", keyWord);
                // Every new search starts at offset 0 and sets isDown so that earlier results are
                // cleared.
                params.put("offset", 0);
                params.put("limit", limit);
                isDown = true;
                getNetData(params);
            }

        } else {
            Toast.makeText(InformationSearchActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Used by both pull listeners only to end the refresh after a fixed delay on a background
     * thread; it loads no data itself.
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
            // Redraws the list from listData, then ends the refresh on the main thread.
            adapter.notifyDataSetChanged();

            // Call onRefreshComplete when the list has been refreshed.
            search_listview.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

}
