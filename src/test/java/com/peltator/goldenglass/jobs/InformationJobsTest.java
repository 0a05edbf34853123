/*
 * Robolectric tests that drive the article screens against the in-process BackendServer. Each test
 * starts an activity, taps or types into its views, and calls settle() so queued work finishes. It
 * then checks what the screen shows, the latest toast or dialog, and the records the server's
 * store now holds. Tests that need a user call loginDemo() first; its user id, "100001", is what
 * saved comments and shares carry. The helpers at the bottom reach the list inside a pager page or
 * a pull-to-refresh view. They count rows without headers or footers, build a row's view, and
 * check the server's request log for an answered call.
 */
package com.peltator.goldenglass.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.InformationCommentActivity;
import com.peltator.goldenglass.activities.information.InformationFragmentAct2;
import com.peltator.goldenglass.activities.information.InformationSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article list, an article and its comments, likes, collection, shares and rewards, search. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest extends AppTestSupport {

    @Test
    public void informationListShowsColumnsAndOpensAnArticle() {
        InformationFragmentAct2 info = start(InformationFragmentAct2.class, new Intent());
        LinearLayout tabs = info.findViewById(R.id.information_tab_layout);
        // The tab strip is built from the column list, so its child count is the number of columns
        // the server returned.
        assertEquals(4, tabs.getChildCount());
        assertEquals("乳腺癌", ((TextView) tabs.getChildAt(2)).getText().toString());

        ListView recommend = list(info, 0);
        assertEquals(4, rows(recommend));
        // performItemClick takes an adapter position, and header views count in it, unlike in
        // rows().
        recommend.performItemClick(null, 1, 0);
        Intent detail = shadowOf(info).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("infoId"));

        tabs.getChildAt(1).performClick();
        // Tapping a tab switches the pager page, and settle() lets that page's list request come
        // back before the list is read.
        settle();
        ListView lung = list(info, 1);
        assertEquals(3, rows(lung));
        assertEquals("免疫检查点抑制剂的不良反应管理", rowText(lung, 0, R.id.info_item_title)); // the top article
        // The rows alone would not show that they came from the list call, so the request log is
        // checked for a 200 answer too.
        assertTrue(answered("/app/information/info_list"));
    }

    @Test
    public void articleCommentIsPostedAndShown() {
        loginDemo();
        InfoDetailActivity article = open("1");
        // The article body is a web page loaded from a URL that carries the infoId from the
        // intent.
        assertEquals("https://api.backend.example/common/information/index.html?infoId=1",
                shadowOf((WebView) article.findViewById(R.id.ingormation_detail_webview)).getLastLoadedUrl());
        ListView comments = article.findViewById(R.id.listview_comment);
        assertEquals(2, comments.getAdapter().getCount());

        click(article, R.id.tv_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_send).performClick();
        // Sending with an empty box only shows this toast, so the later count of 3 reflects
        // exactly one posted comment.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.comment_edit)).setText("一线治疗总结得很全面");
        dialog.findViewById(R.id.tv_send).performClick();
        settle();

        assertEquals(3, comments.getAdapter().getCount());
        JSONObject saved = BackendServer.get().store().by("infoComments", "content", "一线治疗总结得很全面");
        assertEquals("100001", saved.getString("userId"));
        // A posted comment also leaves exactly one task record with this key, in addition to the
        // comment row.
        assertEquals(1, BackendServer.get().store().count("taskRecords", r -> "COMMENT_INFO".equals(r.getString("key"))));
    }

    @Test
    public void articleIsLikedCollectedAndUncollected() {
        loginDemo();
        InfoDetailActivity article = open("2");
        click(article, R.id.iv_zan);
        // After one like the button is disabled, so the same article cannot be liked twice from
        // this screen.
        assertFalse(article.findViewById(R.id.iv_zan).isEnabled());
        assertEquals(1, BackendServer.get().store().count("infoFavorites", f -> "2".equals(f.getString("infoId"))));

        // The star toggles: the first tap adds a collect record and turns the icon yellow, and the
        // second removes the record.
        click(article, R.id.iv_star);
        assertEquals(R.drawable.info_star_yellow, shadowOf(((ImageView) article.findViewById(R.id.iv_star)).getDrawable()).getCreatedFromResId());
        assertEquals(1, BackendServer.get().store().count("infoCollects", c -> "2".equals(c.getString("infoId"))));

        click(article, R.id.iv_star);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendServer.get().store().count("infoCollects", c -> "2".equals(c.getString("infoId"))));
    }

    @Test
    public void collectingARecommendedArticleLeavesTheArticleBelowAsItWas() {
        loginDemo();
        InfoDetailActivity below = open("2");
        ((ListView) below.findViewById(R.id.listview_article)).performItemClick(null, 0, 0);
        // follow() takes the detail activity the recommended row started, so two detail screens
        // are alive at once.
        InfoDetailActivity above = follow(below, InfoDetailActivity.class);
        click(above, R.id.iv_star);
        // Collecting the upper article must leave the lower screen's star icon white.
        assertEquals(R.drawable.info_star_white, shadowOf(((ImageView) below.findViewById(R.id.iv_star)).getDrawable()).getCreatedFromResId());

        click(below, R.id.iv_star);
        // Had the lower screen taken the upper tap as its own, this tap would uncollect and the
        // count would be 0 instead of 1.
        assertEquals(1, BackendServer.get().store().count("infoCollects", c -> "2".equals(c.getString("infoId"))));
    }

    @Test
    public void articleRewardTakesPointsOnce() {
        loginDemo();
        InfoDetailActivity article = open("3");
        reward(article);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // One reward lowers the demo user's score to 1199 and leaves one reward record for the
        // article.
        assertEquals(1199, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
        assertEquals(1, BackendServer.get().store().count("infoRewards", r -> "3".equals(r.getString("infoId"))));

        reward(article);
        // A second reward is refused with this toast, and the score stays at 1199.
        assertEquals("您已打赏过该文章", ShadowToast.getTextOfLatestToast());
        assertEquals(1199, BackendServer.user(DEMO_MOBILE).getIntValue("score"));
    }

    @Test
    public void articleShareIsConfirmedAndCounted() {
        loginDemo();
        InfoDetailActivity article = open("4");
        click(article, R.id.relative_right);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wechat_friend).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("朋友圈分享成功"));

        JSONObject record = BackendServer.get().store().by("shares", "businessId", "4");
        assertEquals("100001", record.getString("userId"));
        assertTrue(record.getBooleanValue("shared"));
        // A confirmed share is stored with shared=true and also counted as a task record under
        // this key.
        assertEquals(1, BackendServer.get().store().count("taskRecords", r -> "REWARD_INFO_3".equals(r.getString("key"))));
    }

    @Test
    public void aShareThatCannotReachTheServerSaysSo() {
        loginDemo();
        InfoDetailActivity article = open("4");
        // With the server stopped, the share call cannot get through.
        BackendServer.stop();
        article.findViewById(R.id.relative_right).performClick();
        // The click is made without settle(), and waitFor polls until the error toast appears.
        waitFor(() -> ShadowToast.showedToast("服务器错，请稍后重试~"));
    }

    @Test
    public void commentsArePraisedAndAnswered() {
        loginDemo();
        InformationCommentActivity screen = start(InformationCommentActivity.class, new Intent().putExtra("infoId", "1"));
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, which is where
        // the adapter lives.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.information_list)).getRefreshableView();
        assertEquals(2, rows(list));

        View newest = row(list, 0);
        assertEquals("赵主任", ((TextView) newest.findViewById(R.id.comment_item_name)).getText().toString());
        newest.findViewById(R.id.comment_item_praise).performClick();
        settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The newest comment's id is 2, which is why its praise record and, below, the reply's
        // replyCommentId both use "2".
        assertEquals(1, BackendServer.get().store().count("infoCommentFavorites", f -> "2".equals(f.getString("commentId"))));

        // row() builds a fresh view on each call, so after the praise the row is built again
        // rather than reusing the earlier view.
        row(list, 0).findViewById(R.id.comment_item_reply).performClick();
        settle();
        Dialog reply = ShadowDialog.getLatestDialog();
        // A reply dialog names its target in the hint as "@" plus the author.
        assertEquals("@赵主任", ((TextView) reply.findViewById(R.id.comment_edit)).getHint().toString());
        ((TextView) reply.findViewById(R.id.comment_edit)).setText("同意，期待后续");
        reply.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals(3, rows(list));
        JSONObject saved = BackendServer.get().store().by("infoComments", "content", "同意，期待后续");
        assertEquals("2", saved.getString("replyCommentId"));
        // The reply carries the replied comment's id and its author's user id, 200002.
        assertEquals("200002", saved.getString("toUserId"));
    }

    @Test
    public void searchNeedsAKeywordAndFindsArticles() {
        InformationSearchActivity search = start(InformationSearchActivity.class, new Intent());
        click(search, R.id.information_search_btn);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // An empty keyword is caught on the device: no search call is answered.
        assertFalse(answered("/app/information/search"));

        type(search, R.id.information_search_edit, "肺癌");
        click(search, R.id.information_search_btn);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        assertEquals(2, rows(list));
        list.performItemClick(null, 1, 0);
        assertEquals("5", shadowOf(search).getNextStartedActivity().getStringExtra("infoId"));
    }

    // ------------------------------------------------------------------ helpers

    private static InfoDetailActivity open(String infoId) {
        // The detail screen takes the article id as the "infoId" string extra.
        return start(InfoDetailActivity.class, new Intent().putExtra("infoId", infoId));
    }

    private static void reward(InfoDetailActivity article) {
        // The reward control opens a confirm dialog, and the reward is only sent after its confirm
        // button is tapped.
        click(article, R.id.tv_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
    }

    private static ListView list(InformationFragmentAct2 screen, int page) {
        ViewPager pager = screen.findViewById(R.id.information_viewpager);
        // Reads the view of the fragment that the adapter's getItem returns for the page, then the
        // list inside it.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.information_list)).getRefreshableView();
    }

    private static boolean answered(String call) {
        // The path and " -> 200" must appear in the same log line, so a call that failed does not
        // count.
        return BackendServer.requests().stream().anyMatch(r -> r.contains(call) && r.contains(" -> 200"));
    }

    private static int rows(ListView list) {
        // Example: an adapter count of 6 with one header and one footer gives 4 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index) {
        // The header count is added to skip headers, and a null convertView makes getView build a
        // new, unattached row each time.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static String rowText(ListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }
}
