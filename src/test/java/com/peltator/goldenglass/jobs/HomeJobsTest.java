/*
 * Robolectric tests that drive the home, activity, task, knowledge-base, literature, video and
 * collection screens against the in-process BackendServer. Each test starts a screen, clicks or
 * types as a user would, and checks both the resulting views and the server side: its request log,
 * its stored records and the demo user's score. Helpers from AppTestSupport start and follow
 * screens and let pending work settle; the private helpers below read list rows and web view URLs.
 * The server's store and the static home model are shared across tests, so the home model is reset
 * after each one.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.ActivityAreaActivity;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.activities.index.MyTaskActivity;
import com.peltator.goldenglass.activities.index.SignInActivity;
import com.peltator.goldenglass.activities.index.TreasureShipActivity;
import com.peltator.goldenglass.activities.index.VideoDetailActivity;
import com.peltator.goldenglass.activities.index.VideoListActivity;
import com.peltator.goldenglass.activities.index.VideoSearchActivity;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.literature.LiteratureFindActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.literature.LiteratureOrderDetailActivity;
import com.peltator.goldenglass.activities.literature.LiteratureSearchActivity;
import com.peltator.goldenglass.activities.literature.MyLiteratureOrderListActivity;
import com.peltator.goldenglass.activities.my.MyAllCollectActivity;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.fragment.SearchFragment;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, activities, tasks, the knowledge-base tab, literature and video, and the
 * collections. The article jobs are in InformationJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {

    /** The home model's activities list outlives a test. */
    @After
    public void freshActivitiesList() {
        // IndexFragment's model is reached statically, so a list set by one test would still be
        // there in the next; clearing it makes each home tab load its activities afresh.
        IndexFragment.getIMModel().setActivitiesList(null);
    }

    // ------------------------------------------------------------------ home tab

    @Test
    public void homeTabShowsLatestNewsAndOpensAnArticle() {
        // The home tab needs a signed-in user for the user info call checked below.
        loginDemo();
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("IndexFragment");
        View root = index.getView();

        ListView news = root.findViewById(R.id.index_list_view);
        // Five news rows are expected, and the first row's title is read from a freshly built row
        // view rather than from the adapter's data.
        assertEquals(5, news.getAdapter().getCount());
        assertEquals("肿瘤患者营养支持指南解读", text(news, 0, R.id.week_news_item_title));
        // Each of these five endpoints must appear in the request log with a 200 status; the
        // message names the missing one if the check fails.
        for (String call : new String[]{"/app/advertise/carousel", "/app/information/index_latest",
                "/app/mall/recommendations", "/app/snapshot", "/app/userinfo"}) {
            assertTrue(call, answered(call));
        }

        drainStarted(main);
        // The first news row maps to article id 6, which reaches InfoDetailActivity as the infoId
        // extra.
        news.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("infoId"));

        GridView services = root.findViewById(R.id.index_service_grid_view);
        // Grid positions 1, 3 and 5 open the screens listed at the same index, so positions[i]
        // pairs with opened[i]; each start is taken from the queue before the next click.
        Class<?>[] opened = {LiteratureIndexActivity.class, ActivityAreaActivity.class, SignInActivity.class};
        int[] positions = {1, 3, 5};
        for (int i = 0; i < positions.length; i++) {
            services.performItemClick(null, positions[i], 0);
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pullToRefreshEndsWhenTheServerCannotBeReached() {
        // The test runs without a login; only the refresh behaviour is checked.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("IndexFragment");
        PullToRefreshScrollView scroll = index.getView().findViewById(R.id.index_scrollview);
        // Stopping the server before the drag makes the refresh request fail, so the test checks
        // that the spinner still ends instead of staying on.
        BackendServer.stop();
        drag(scroll, 800);   // the user pulls the page down and lets go
        // The refresh must have begun before it can be seen to end, otherwise waitFor would pass
        // at once.
        assertTrue(scroll.isRefreshing());
        waitFor(() -> !scroll.isRefreshing());
    }

    @Test
    public void activityBannerOpensTheActivityPage() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("IndexFragment");
        UltraViewPager banners = index.getView().findViewById(R.id.index_activity_view_pager);
        // The second top banner is type 16 (活动详情) for activity-1: the router asks /activity/info.
        View banner = (View) banners.getAdapter().instantiateItem(new FrameLayout(main), 1);
        drainStarted(main);
        banner.performClick();
        // The banner's route is resolved through a server request before anything starts, so the
        // test waits for the start instead of checking at once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        NewActivityActivity page = follow(main, NewActivityActivity.class);
        // The router's request uses the banner's activity id, and the page then loads the activity
        // URL built from the same id.
        assertTrue(answered("/app/activity/info?activityId=activity-1"));
        assertEquals(ConfigUtil.NET_ACTIVITY_USER_DEFINED + "activity-1", loaded(page, R.id.webview_act));
    }

    // ------------------------------------------------------------------ activities

    @Test
    public void activityAreaListsRunningAndEndedActivities() {
        ActivityAreaActivity area = start(ActivityAreaActivity.class, new Intent());
        ListView list = area.findViewById(R.id.search_listview);
        // The first tab shows the running activities: two rows.
        assertEquals(2, list.getAdapter().getCount());

        click(area, R.id.rbtn_second);
        assertEquals(1, list.getAdapter().getCount());
        // The second tab asks the server with status=1 and gets one row, so the assertion proves
        // the filter reached the request.
        assertTrue(answered("/app/activity/list?status=1"));

        click(area, R.id.rbtn_first);
        // Going back to the first tab restores the running list before row 1 is clicked, which
        // opens activity-1.
        list.performItemClick(null, 1, 0);
        NewActivityActivity page = follow(area, NewActivityActivity.class);
        assertEquals(ConfigUtil.NET_ACTIVITY_USER_DEFINED + "activity-1", loaded(page, R.id.webview_act));
        // The page registers itself as the GLAZE_APP JavaScript interface, checked by identity
        // rather than by type.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview_act)).getJavascriptInterface("GLAZE_APP") == page);
    }

    @Test
    public void activityPageGivesTheTokenOnlyToTheAppsOwnPages() {
        loginDemo();
        Bundle bundle = new Bundle();
        bundle.putString("url", ConfigUtil.NET_ACTIVITY_USER_DEFINED + "activity-1");
        NewActivityActivity page = start(NewActivityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivityActivity.class).putExtras(bundle));
        WebView web = page.findViewById(R.id.webview_act);
        // onPageStarted is called directly on the shadow's client to simulate the page load that
        // the web view would report.
        shadowOf(web).getWebViewClient().onPageStarted(web, bundle.getString("url"), null);
        // A signed-in user on the app's own activity URL gets a non-empty token.
        assertFalse(page.getUserToken().isEmpty());
        // The user follows a link out of the activity page.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.org/", null);
        // After the page moves to an outside URL, the token reads back as an empty string.
        assertEquals("", page.getUserToken());
    }

    @Test
    public void sharingAnActivityCountsTheTask() {
        loginDemo();
        Bundle bundle = new Bundle();
        bundle.putString("infoId", "activity-1");
        bundle.putString("url", ConfigUtil.NET_ACTIVITY_USER_DEFINED + "activity-1");
        // isNewActivity and infoId tell the page which activity the share and its task belong to.
        bundle.putBoolean("isNewActivity", true);
        NewActivityActivity page = start(NewActivityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivityActivity.class).putExtras(bundle));

        click(page, R.id.btn_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wechat).performClick();
        // settle lets the share request and its answer finish before the toast and the store are
        // checked.
        settle();
        assertTrue(ShadowToast.showedToast("微信分享成功"));

        // The share is stored by business id, and its shared flag must be set.
        JSONObject record = BackendServer.get().store().by("shares", "businessId", "activity-1");
        assertTrue(record.getBooleanValue("shared"));
        // Exactly one RECOMMEND_ACTIVITY task record means the share was counted once; a second
        // record would mean a duplicate count.
        assertEquals(1, BackendServer.get().store().count("taskRecords", r -> "RECOMMEND_ACTIVITY".equals(r.getString("key"))));
        // The demo user is at 1200 when nothing is earned or spent, as the invalid email test
        // shows, so 1205 means the share task adds 5.
        assertEquals(1205, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void signInTreasureShipAndLiteratureFindShowTheirPages() {
        SignInActivity signIn = start(SignInActivity.class, new Intent());
        // Each page loads its fixed ConfigUtil URL and registers itself as GLAZE_APP.
        assertEquals(ConfigUtil.NET_SIGN_IN, loaded(signIn, R.id.webview));
        TreasureShipActivity ship = start(TreasureShipActivity.class, new Intent());
        assertEquals(ConfigUtil.NET_TREASURE_SHIP, loaded(ship, R.id.webview));
        LiteratureFindActivity find = start(LiteratureFindActivity.class, new Intent());
        assertEquals(ConfigUtil.NET_INDEX_LITERATURE_SEARCH, loaded(find, R.id.webview));
        for (Activity page : new Activity[]{signIn, ship, find}) {
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("GLAZE_APP") == page);
        }
    }

    // ------------------------------------------------------------------ tasks

    @Test
    public void myTasksListAndChangeADailyTask() {
        loginDemo();
        MyTaskActivity tasks = start(MyTaskActivity.class, new Intent());
        ExpandableListView list = tasks.findViewById(R.id.ex_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two task groups are expected, and group 0 holds four tasks.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(4, adapter.getChildrenCount(0));
        assertEquals("评论资讯", childName(list, 1, 0));

        // getChildView with no recycled view builds a fresh row, so the reload button clicked is
        // the adapter's own listener.
        View row = adapter.getChildView(1, 0, false, null, list);
        row.findViewById(R.id.item_child_mt_reload).performClick();
        settle();
        // A second fresh row shows the replacement name only after settle has applied the server's
        // answer to the adapter.
        assertEquals("阅读并评论资讯", childName(list, 1, 0));
        JSONObject daily = BackendServer.get().store().by("dailyTasks", "userId", "100001");
        // The server keeps the user's daily task ids, and the replaced slot 0 now holds task 9.
        assertEquals(9, daily.getJSONArray("taskIds").getIntValue(0));
    }

    @Test
    public void recommendActivityTaskGoesThroughTheActivityArea() {
        loginDemo();
        // The activity area loads the running activities that the task then opens.
        ActivityAreaActivity area = start(ActivityAreaActivity.class, new Intent());
        assertEquals(2, ((ListView) area.findViewById(R.id.search_listview)).getAdapter().getCount());

        MyTaskActivity tasks = start(MyTaskActivity.class, new Intent());
        ExpandableListView list = tasks.findViewById(R.id.ex_listview);
        // Child 3 of group 1 is the recommend-activity task; it opens activity-2 from the running
        // list loaded above.
        clickChild(list, 1, 3);
        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(NewActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("activity-2", next.getStringExtra("infoId"));
    }

    // ------------------------------------------------------------------ knowledge base tab

    @Test
    public void knowledgeBaseTabReportsTheFirstSearch() {
        loginDemo();
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The footer button switches MainActivity to the search fragment, which is then found by
        // tag.
        click(main, R.id.menu_footer_search);
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        WebView web = search.getView().findViewById(R.id.searchfragment_webview);
        // The fragment loads the wiki URL and registers itself as GLAZE_APP.
        assertEquals("https://wiki.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("GLAZE_APP") == search);

        search.firstSearch(); // what the page calls through GLAZE_APP
        settle();
        assertTrue(answered("/app/task/firstSearch"));
        // One FIRST_USE_SEARCH record and a score of 1210, ten above the 1200 baseline, show the
        // first search was rewarded once.
        assertEquals(1, BackendServer.get().store().count("taskRecords", r -> "FIRST_USE_SEARCH".equals(r.getString("key"))));
        assertEquals(1210, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    // ------------------------------------------------------------------ literature

    @Test
    public void literatureIndexListsAndSearches() {
        LiteratureIndexActivity index = start(LiteratureIndexActivity.class, new Intent());
        // Six literature categories come from the category list call.
        assertEquals(6, ((ListView) index.findViewById(R.id.lv_literature)).getAdapter().getCount());
        assertTrue(answered("/app/content/literature/category/list"));

        click(index, R.id.tv_more);
        LiteratureSearchActivity search = follow(index, LiteratureSearchActivity.class);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        // Before any search, the search screen lists six results; the query then cuts them to two.
        assertEquals(6, rows(results));
        type(search, R.id.et_search, "中华肿瘤");
        click(search, R.id.ll_search);
        assertEquals(2, rows(results));

        // Row position 1 opens literature 6, passed as the literatureId extra.
        results.performItemClick(null, 1, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(LiteratureDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("literatureId"));
    }

    @Test
    public void literatureDetailCollectsAndOrdersTheOriginal() {
        loginDemo();
        LiteratureDetailNewActivity detail = start(LiteratureDetailNewActivity.class,
                new Intent().putExtra("literatureId", "2"));
        // The title comes from the detail loaded for literature 2.
        assertEquals("Pembrolizumab plus Chemotherapy in Metastatic Non-Small-Cell Lung Cancer",
                ((TextView) detail.findViewById(R.id.literature_detail_title)).getText().toString());

        click(detail, R.id.btn_right_collect);
        // The collect checkbox stays checked, and one collect record is stored for literature 2.
        assertTrue(((CheckBox) detail.findViewById(R.id.btn_right_collect)).isChecked());
        assertEquals(1, BackendServer.get().store().count("literatureCollects", c -> "2".equals(c.getString("literatureId"))));

        click(detail, R.id.get_pdf_url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_email_et)).setText("wangming@example.com");
        // Confirming sends the order with the typed email, which the stored order keeps unchanged.
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertEquals("提交成功，原文将发送至您的邮箱", ShadowToast.getTextOfLatestToast());
        JSONObject order = BackendServer.get().store().by("literatureOrders", "literatureId", "2");
        assertEquals("wangming@example.com", order.getString("email"));
        // 1170 is 30 below the 1200 baseline, so ordering the original costs 30 points.
        assertEquals(1170, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void literatureOriginalNeedsAValidEmail() {
        loginDemo();
        LiteratureDetailNewActivity detail = start(LiteratureDetailNewActivity.class,
                new Intent().putExtra("literatureId", "2"));
        click(detail, R.id.get_pdf_url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_email_et)).setText("wangming@");
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        // An email without a domain is rejected before any request is sent, so the endpoint never
        // appears as answered and the score stays at 1200.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(answered("/app/content/literature/submit_get_document"));
        assertEquals(1200, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void literatureOrderIsCancelledFromTheList() {
        loginDemo();
        MyLiteratureOrderListActivity orders = start(MyLiteratureOrderListActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_listview)).getRefreshableView();
        // The demo user starts with two literature orders.
        assertEquals(2, rows(list));

        // Position getHeaderViewsCount() is the first data row, skipping any pull-to-refresh
        // header.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("需求评估中", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        first.findViewById(R.id.tv_cancel_order).performClick();
        // Cancelling goes through a confirm dialog; the latest dialog is the one just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        // Order 1 is stored with state 3 after cancelling, and its detail screen shows the
        // cancelled status text.
        assertEquals(3, BackendServer.get().store().byId("literatureOrders", "1").getIntValue("orderState"));

        LiteratureOrderDetailActivity detail = start(LiteratureOrderDetailActivity.class, new Intent().putExtra("orderId", "1"));
        assertEquals("订单状态：已取消", ((TextView) detail.findViewById(R.id.literature_order_type)).getText().toString());
    }

    @Test
    public void literatureOrderOnTheFirstPageIsPaidAfterMoreAreLoaded() {
        loginDemo();
        // Ten unpaid orders (state 15) are added with rising createTime and totalValue 30 to 39,
        // so order i=9 is both the newest and priced 39.
        for (int i = 0; i < 10; i++) {
            JSONObject order = new JSONObject();
            order.put("userId", BackendServer.user(DEMO_MOBILE).getString("userId"));
            order.put("orderNo", "LF2024050100" + i);
            order.put("orderState", 15);
            order.put("totalValue", 30 + i);
            order.put("createTime", 1714521600000L + i);
            BackendServer.get().store().insert("literatureOrders", order);
        }
        MyLiteratureOrderListActivity orders = start(MyLiteratureOrderListActivity.class, new Intent());
        PullToRefreshListView pull = orders.findViewById(R.id.pull_listview);
        ListView list = pull.getRefreshableView();
        // With the two existing orders that makes twelve, but the first page shows only ten.
        assertEquals(10, rows(list));
        // Calling the pull-up handler directly loads the next page; after settle all twelve orders
        // are listed.
        orders.onPullUpToRefresh(pull);
        settle();
        assertEquals(12, rows(list));

        // The first data row is the newest order, so its pay button must pass price 39 and the
        // stored id of order number …9, even after the extra page was added.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_go_to_pay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals("39", pay.getStringExtra("extraPrice")); // the newest order, shown first
        assertEquals(BackendServer.get().store().by("literatureOrders", "orderNo", "LF20240501009").getString("id"),
                pay.getStringExtra("extraId"));
    }

    // ------------------------------------------------------------------ video

    @Test
    public void paidVideoIsUnlockedWithPointsAndCollected() {
        loginDemo();
        VideoListActivity videos = start(VideoListActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.video_list_view)).getRefreshableView();
        assertEquals(3, rows(list));
        // Data row 1 (after the header views) is the paid video, which the reward label prices at
        // 20 points.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0); // 乳腺癌新辅助治疗, 20 points
        VideoDetailActivity detail = follow(videos, VideoDetailActivity.class);
        TextView reward = detail.findViewById(R.id.tv_reward);
        assertEquals("打赏20积分观看视频", reward.getText().toString());

        click(detail, R.id.tv_reward);
        // Confirming the reward in the dialog pays and hides the reward label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_immediately).performClick();
        settle();
        assertEquals(View.GONE, reward.getVisibility());
        assertEquals(1, BackendServer.get().store().count("contentPayments", p -> "2".equals(p.getString("businessId"))));
        // 1180 is 20 below the 1200 baseline: the reward price, paid once, as the single payment
        // record confirms.
        assertEquals(1180, BackendServer.user(DEMO_MOBILE).getIntValue("score"));

        click(detail, R.id.cbox_collect);
        // Collecting the unlocked video stores one collect record for video 2.
        assertEquals(1, BackendServer.get().store().count("videoCollects", c -> "2".equals(c.getString("videoId"))));
    }

    @Test
    public void videoSearchFindsBySpeakerOrHospital() {
        VideoSearchActivity search = start(VideoSearchActivity.class, new Intent());
        // The query matches a speaker or hospital field, so exactly one video comes back from the
        // videoSearch call.
        type(search, R.id.et_search, "华西");
        click(search, R.id.ll_search);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        assertEquals(1, rows(list));
        assertTrue(answered("/app/content/video/videoSearch"));
    }

    // ------------------------------------------------------------------ collections

    @Test
    public void myCollectionsShowCollectedArticlesAndLiterature() {
        loginDemo();
        InfoDetailActivity article = start(InfoDetailActivity.class, new Intent().putExtra("infoId", "3"));
        // Starring article 3 and collecting literature 5 give one item in each collection tab.
        click(article, R.id.iv_star);
        LiteratureDetailNewActivity literature = start(LiteratureDetailNewActivity.class,
                new Intent().putExtra("literatureId", "5"));
        click(literature, R.id.btn_right_collect);

        MyAllCollectActivity collect = start(MyAllCollectActivity.class, new Intent());
        // The information tab shows first; the third radio button switches to the document
        // fragment.
        assertEquals(1, rows(collectList(collect, "informationFragment")));
        click(collect, R.id.rbtn_third);
        ListView docs = collectList(collect, "documentFragment");
        assertEquals(1, rows(docs));
        // The listed document's title must match literature 5.
        assertEquals("中国晚期非小细胞肺癌免疫治疗专家共识",
                ((TextView) docs.getAdapter().getView(docs.getHeaderViewsCount(), null, docs).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void myCollectionsShowAgainWhenTheScreenIsRecreated() {
        loginDemo();
        // setup() runs the activity through creation to resumed, so its fragments exist before
        // recreate.
        ActivityController<MyAllCollectActivity> collect = Robolectric.buildActivity(MyAllCollectActivity.class, new Intent()).setup();
        settle();
        // After recreate the fragment manager restores the fragments, and the information tab must
        // still be visible rather than left hidden.
        collect.recreate(); // a rotation
        settle();
        Fragment information = collect.get().getSupportFragmentManager().findFragmentByTag("informationFragment");
        assertFalse(information.isHidden());
    }

    // ------------------------------------------------------------------ helpers

    private static boolean answered(String call) {
        // A request counts only if its log line contains both the path and " -> 200", so a failed
        // or never sent call gives false; matching is by substring, query included.
        return BackendServer.requests().stream().anyMatch(r -> r.contains(call) && r.contains(" -> 200"));
    }

    /** Forgets the screens an activity started so far (MainActivity asks for permissions at start). */
    private static void drainStarted(Activity screen) {
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue, and the next read gets only what a later click starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // nothing
        }
    }

    private static String loaded(Activity screen, int webViewId) {
        // Returns the last URL the shadow web view was asked to load, or null if none.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static int rows(AbsListView list) {
        // Header and footer views are counted by a ListView's adapter, so they are subtracted; for
        // example, a count of 13 with one header and no footer gives 12 rows.
        int n = list.getAdapter().getCount();
        if (list instanceof ListView) {
            n -= ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount();
        }
        return n;
    }

    private static String text(ListView list, int position, int id) {
        // Builds a new row view for the position instead of reading an on-screen child, so it
        // works whether or not the list has been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String childName(ExpandableListView list, int group, int child) {
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((TextView) row.findViewById(R.id.item_child_mt_name)).getText().toString();
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // Expanding first gives the child a row in the flat list; with group 0 collapsed, child 3
        // of group 1 sits at flat position 5.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
        // settle lets any request the click starts finish before the caller checks what was
        // started.
        settle();
    }

    private static ListView collectList(MyAllCollectActivity screen, String tag) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Each collection tab is a fragment found by tag, and its PullToRefreshListView wraps the
        // ListView the rows are counted on.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.collect_list_view)).getRefreshableView();
    }
}
