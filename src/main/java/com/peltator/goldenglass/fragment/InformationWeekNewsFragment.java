/*
 * A news tab fragment that shows a slideshow, a horizontal strip of news categories and a
 * pull-to-refresh list of the latest news. Requests go out through newsBiz, and their results come
 * back as EventBus events handled in onEventMainThread, which reads the response data from the
 * model held by InformationFragment. Two fields carry state between requests and replies: isDown
 * says whether the next list result replaces or extends listData, and offset keeps the id of the
 * last item so a pull-up can ask for the page after it. onCreateView must run before onResume,
 * because onResume uses the buttons and newsBiz that initView creates.
 */
package com.peltator.goldenglass.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.activities.ChannelSelectActivity;
import com.peltator.goldenglass.activities.InformationDetailActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.InformationWeekNewsAdapter;
import com.peltator.goldenglass.biz.InformationWeekNewsBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Information;
import com.peltator.goldenglass.model.InformationClassify;
import com.peltator.goldenglass.model.InformationClassifyList;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.ListViewUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.SlideShowView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯新闻类别新闻列表
 */
@SuppressLint("HandlerLeak")
public class InformationWeekNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    // 咨询类别
    private InformationClassifyList inClassifyList;
    /**
     * Categories from the last category response with status 200; they are handed to newsBiz to
     * build the column strip.
     */
    private List<InformationClassify> informationClassifies;
    // 头部滚动栏
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    // 滚动内容
    private LinearLayout mRadioGroup_content;
    // 添加按钮
    private ImageView addItemBtn;
    // 运营资讯
    private InformationWeekNewsBiz newsBiz;
    /**
     * This list sits inside the pull-to-refresh scroll view, so its height is recomputed with
     * ListViewUtil after each data change.
     */
    private ListView week_news_listview;
    // 运营适配器
    private InformationWeekNewsAdapter inNewsAdapter;
    // 顶部activity滑动View
    private SlideShowView slideshowView;
    // slideviewLayout
    private LinearLayout slideshowView_layout;
    // 适配器绑定的新闻数据列表
    private List<Information> listData = new ArrayList<Information>();

    /** token, userid */
    private String token, userId;
    // 记录刷新的是上拉还是下拉
    private boolean isDown = true;
    // 下滑刷新
    private PullToRefreshScrollView week_scrollview;
    // 上拉加载偏移量
    private String offset;
    // 重连
    private Button reload;
    // 可重用
    private View noNetView, emptyView, noData;
    /**
     * Page size used by the first load, the reload button and each pull-up; a pull-down uses it
     * only when the list is empty.
     */
    private static final int LIMIT = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subscribes for the whole fragment lifetime; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_week_news, container, false);
        // Finds all views, creates the adapter and builds newsBiz, which every request method
        // depends on.
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        // accessToken
        token = SPUtil.getSharedSettingMode(getActivity(), "X-Glaze-Access-Token", null);
        // 用户id
        userId = SPUtil.getSharedSettingMode(getActivity(), "userid", "");
        // A resume counts as a fresh load, so the next success replaces listData instead of
        // appending to it.
        isDown = true;
        // 拉取历史新闻
        if (listData.size() > 0) {
            // Asks again for as many items as are already shown, so after two pull-ups (30 items)
            // a resume requests 30 and the list keeps its length.
            getNetData(listData.size());
        } else {
            getNetData(LIMIT);
        }
        // 设置重连事件
        reload.setOnClickListener(listener);
        // 设置添加新闻按钮事件
        if (userId != null && !"".equals(userId)) {
            // The add button gets a listener only when a user id is stored; otherwise tapping it
            // does nothing.
            addItemBtn.setOnClickListener(listener);
        }
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each posted Event, so views can be touched
     * directly; unlisted events fall to default.
     */
    public void onEventMainThread(Event e) {
        switch (e) {
            case NET_INFORMATION_LATEST_SUCCESS:
                // Stops the pull indicator for whichever refresh produced this response.
                week_scrollview.onRefreshComplete();
                week_news_listview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The event carries no data; the parsed response is read from the model that
                // InformationFragment exposes.
                IMModel imModelNews = InformationFragment.getIMModel();
                // 获取最新消息列表
                InformationWeekNews nList = imModelNews.getInformationWeekNews();
                // 如果是下拉刷新
                if (isDown) {
                    // Pull-down, resume and reload replace the list; a pull-up leaves it in place
                    // so the next line appends.
                    listData.clear();
                }
                listData.addAll(nList.getList());
                // 判断数据是否为空
                if (listData.size() == 0) {
                    inNewsAdapter.notifyDataSetChanged();
                    // An empty result shows the noData view in the list's place.
                    week_news_listview.setEmptyView(noData);
                } else {
                    // 获得本次刷新的最后新闻id用于偏移量
                    offset = listData.get(listData.size() - 1).getInfoId();
                    // offset now holds the id of the last item, which onPullUpToRefresh sends to
                    // fetch the next page; the list height is then recomputed for the new item
                    // count.
                    inNewsAdapter.notifyDataSetChanged();
                }

                // 计算高度
                ListViewUtil.setListViewHeightBasedOnChildren(week_news_listview);
                break;
            // On failure listData is left unchanged, and emptyView is shown and set as the list's
            // empty view.
            case NET_INFORMATION_LATEST_FAILED:
                emptyView.setVisibility(View.VISIBLE);
                week_news_listview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                week_news_listview.setEmptyView(emptyView);
                Log.i("O_O", "NET_INFORMATION_LATEST_FAILED   " + emptyView);
                break;
            // The category strip is rebuilt only when the reported status is 200; other statuses
            // keep the current strip and inClassifyList holds the new response.
            case NET_INFORMATION_CATEGORY_LATEST_SUCCESS:
                IMModel imModelCatg = InformationFragment.getIMModel();
                inClassifyList = imModelCatg.getInformationClassifyList();
                // 请求头部类别
                if (inClassifyList.getStatus() == 200) {
                    informationClassifies = inClassifyList.getList();
                    setChangelView(informationClassifies);
                }
                break;
            // Shows the tip text from the model in a dialog whose one button only dismisses it.
            case CASE_INFORMATION_TIP:
                // 提示本周无最新消息
                IMModel imModelTip = InformationFragment.getIMModel();
                String tip = imModelTip.getTip();
                final MyDialogUtils dialog = new MyDialogUtils(getActivity());
                // 设置带ok钮的dialog
                dialog.showCheckDialog(2, R.string.app_update, tip.toString(), null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 关闭dialog
                                dialog.dismissDialog();
                            }
                        }, null, null, false, 0, R.drawable.icon_complete);

                break;
            default:
                break;
        }
    }

    /**
     * Sends the category request and the latest-news request, both only when a network is present;
     * both use the same params object, and "limit" is put into it after the category request is
     * issued.
     */
    private void getNetData(int limit) {
        if (hasNetWork()) {
            // 获取类别
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            newsBiz.reqGetInformationCategoryLatest("http://api.host.example/app/information/category/latest", params, token);
            // 获取本周新消息
            params.put("limit", limit);
            newsBiz.reqGetInformationLatest("http://api.host.example/app/information/latest", params, token);
        }
    }

    /**
     * 判断是否有网络
     *
     * @return 有网络时为true
     */
    private boolean hasNetWork() {
        // Besides answering, this switches between the scroll view and noNetView and shows a
        // warning dialog when offline; callers skip their requests when it returns false.
        if (!NetworkManager.getInstance().hasNetWork(getActivity())) {
            week_scrollview.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            final MyDialogUtils dialog = new MyDialogUtils(getActivity());
            // 设置dialog
            dialog.showCheckDialog(3, R.string.dialog_tip, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u73af\u5883", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭dialog
                    dialog.dismissDialog();
                }
            }, null, null, false, 0, R.drawable.icon_full);

            return false;
        } else {
            week_scrollview.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Must run before any request or event handling, since those use the views, adapter and
     * newsBiz set up here.
     */
    private void initView(View v) {
        week_scrollview = (PullToRefreshScrollView) v.findViewById(R.id.week_scrollview);
        noNetView = (View) v.findViewById(R.id.no_net);

        reload = (Button) v.findViewById(R.id.btn_reload);
        emptyView = (View) v.findViewById(R.id.empty);
        noData = (View) v.findViewById(R.id.no_data);


        week_scrollview.setOnRefreshListener(this);

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.mColumnHorizontalScrollView);
        slideshowView_layout = (LinearLayout) v.findViewById(R.id.slideshowView_layout);
        // 运营资讯图片slideShow
        slideshowView = new SlideShowView(getActivity(), "http://api.host.example/app/information/activities",
                SlideShowView.Type.INFORMATION);
        // The slideshow is built in code and added to its container; refresh and reload swap it
        // for a new instance.
        slideshowView_layout.addView(slideshowView);
        mRadioGroup_content = (LinearLayout) v.findViewById(R.id.mRadioGroup_content);
        week_news_listview = (ListView) v.findViewById(R.id.week_news_listview);
        // The list stays hidden until the first successful news response makes it visible.
        week_news_listview.setVisibility(View.GONE);
        // remove child view's focus
        week_news_listview.setFocusable(false);
        // Opens the detail screen with the subject and summary of the item at the clicked
        // position, plus the Bundle the row's image view carries as its tag.
        week_news_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                Bundle bundle = (Bundle) view.findViewById(R.id.week_news_item_image).getTag();
                //将所选中的资讯内容标题传递给详情画面暂时使用
                it.setClass(getActivity(), InformationDetailActivity.class);
                //资讯标题
                it.putExtra("subject", listData.get(position).getSubject());
                it.putExtra("summary", listData.get(position).getSummary());
                it.putExtras(bundle);
                startActivity(it);
            }
        });
        // listData is handed to the adapter; after each change to it the handler calls
        // notifyDataSetChanged.
        inNewsAdapter = new InformationWeekNewsAdapter(getActivity(), listData);
        week_news_listview.setAdapter(inNewsAdapter);
        addItemBtn = (ImageView) v.findViewById(R.id.addItem);
        // newsBiz receives the column strip views so initColumnData can fill them with category
        // entries.
        newsBiz = new InformationWeekNewsBiz(mColumnHorizontalScrollView, mRadioGroup_content, getActivity());
    }

    /**
     * 初始化头部layout
     *
     * @param lcList
     */
    private void setChangelView(List<InformationClassify> lcList) {
        // Delegates building the category columns to newsBiz.
        newsBiz.initColumnData(lcList);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription begun in onCreate so no more events reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when opening the channel selection screen.
        if (requestCode == 0) {
            switch (resultCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Waits four seconds off the main thread, then on the main thread refreshes the adapter and
     * list height and ends the pull indicator; both pull handlers start it even when offline, so
     * the indicator stops either way.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // The sleep is the whole background step; an interrupt only ends the wait early.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.

            inNewsAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeightBasedOnChildren(week_news_listview);
            // Ends the pull indicator even if no network response has arrived yet.
            week_scrollview.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Current date and time, abbreviated, shown as the last-updated label.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (hasNetWork()) {
            // Replaces the old slideshow with a new instance so its content is fetched again.
            slideshowView = new SlideShowView(getActivity(), "http://api.host.example/app/information/activities",
                    SlideShowView.Type.INFORMATION);
            slideshowView_layout.removeAllViews();
            slideshowView_layout.addView(slideshowView);
            // 请求最新消息
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            // Keeps the current list length, e.g. 0 items requests 10 and 30 items requests 30.
            params.put("limit", listData.size() > 0 ? listData.size() : LIMIT);
            newsBiz.reqGetInformationLatest("http://api.host.example/app/information/latest", params, token);
            // Set only when a request was sent, so the reply replaces listData.
            isDown = true;
        }
        // Do work to refresh the list here.
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if (hasNetWork()) {
            // 请求更多消息
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            // offset is the last item id from the latest successful response; before any success
            // it is still null.
            params.put("offset", offset);
            params.put("limit", LIMIT);
            newsBiz.reqGetInformationLatest("http://api.host.example/app/information/latest", params, token);
            // The reply to this request is appended to listData instead of replacing it.
            isDown = false;
        }
        // Do work to refresh the list here.
        new GetDataTask().execute();
    }

    /**
     * One listener serves both the reload button and the add button, told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reload:
                    if (hasNetWork()) {
                        // 网络连接后重新获取数据
                        slideshowView = new SlideShowView(getActivity(), "http://api.host.example/app/information/activities",
                                SlideShowView.Type.INFORMATION);
                        slideshowView_layout.removeAllViews();
                        slideshowView_layout.addView(slideshowView);
                        isDown = true;
                        // Reload resets to a first page of LIMIT items, unlike onResume which
                        // keeps the current length.
                        getNetData(LIMIT);
                    }
                    break;
                case R.id.addItem: // 添加资讯类别跳转到频道管理画面
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes the latest category response, which is null if none has arrived yet.
                    bundle.putSerializable("inClassifyList", inClassifyList);
                    it.putExtras(bundle);
                    it.setClass(getActivity(), ChannelSelectActivity.class);
                    // Started with request code 0, which onActivityResult checks for.
                    startActivityForResult(it, 0);
                    break;
                default:
                    break;
            }
        }
    };
}
