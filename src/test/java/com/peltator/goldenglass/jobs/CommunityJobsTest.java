/*
 * Exercises the app's community screens end to end under Robolectric, signed in as the demo user,
 * by tapping real views and then checking both what the screens show and what the backend
 * recorded. Each test opens a screen with the shared start and follow helpers, acts on views,
 * calls settle so pending requests and callbacks finish, and then reads the backend's store and
 * request log through the record and called helpers. The store, the request log and Robolectric's
 * latest toast, dialog and popup are shared state, so each check has to come right after the
 * action that produced it. The order is always sign in, open the screen, act, settle, then assert.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.AllTopicActivity;
import com.peltator.goldenglass.activities.community.CommentPostActivity;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.CommunityMessageActivity;
import com.peltator.goldenglass.activities.community.CommunityRewardActivity;
import com.peltator.goldenglass.activities.community.CommunityUserDetailActivity;
import com.peltator.goldenglass.activities.community.HallRuleActivity;
import com.peltator.goldenglass.activities.community.HisAttentionOrFansActivity;
import com.peltator.goldenglass.activities.community.MyPostActivity;
import com.peltator.goldenglass.activities.community.PostSearchActivity;
import com.peltator.goldenglass.activities.community.ReportPostActivity;
import com.peltator.goldenglass.activities.community.SendPostActivity;
import com.peltator.goldenglass.activities.community.TopicDetailActivity;
import com.peltator.goldenglass.activities.my.MessageNoticeActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.community.TopicBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.community.CommunityFragment;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.community.CommunityUserModel;
import com.peltator.goldenglass.model.community.MessageModel;
import com.peltator.goldenglass.model.community.PostCommentModel;
import com.peltator.goldenglass.model.community.PostModel;
import com.peltator.goldenglass.model.community.RewardListItemModel;
import com.peltator.goldenglass.model.community.TopicModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community (医生圈) from MainActivity's community tab, signed in as the demo user (100001),
 * against the server stand-in's community data (stubs/server/data-community.json): 13 posts (11
 * recommended, post 1 pinned), the demo user's own post 4, comments on post 1 (the demo user's is
 * the newest), the demo user following 李主任 (200101) and the topic 病例讨论.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends AppTestSupport {

    /**
     * The store keeps user ids as text, and the predicates compare them with getString, so the id
     * here must be the same string and not a number.
     */
    private static final String DEMO = "100001";

    /**
     * As in a new app process: TopicBiz's single instance (which keeps the first screen that asked
     * for it) is made again.
     */
    @Before
    public void freshTopicBiz() throws ReflectiveOperationException {
        // The field is read by reflection because it is private.
        Field topics = TopicBiz.class.getDeclaredField("topicBiz");
        topics.setAccessible(true);
        // A null target works only because the field is static. Clearing it means no later screen
        // can reuse an instance left over from an earlier test.
        topics.set(null, null);
    }

    // ------------------------------------------------------------------ feed

    @Test
    public void feedShowsRecommendedPostsRefreshesAndLoadsMore() {
        // openFeed has already settled, so the first page of posts and the topic strip are loaded
        // before they are counted.
        CommunityFragment feed = openFeed();
        ListView posts = feed.getView().findViewById(R.id.lv_post);
        // Only 10 of the 11 recommended posts come back on the first page. That number is the page
        // size the later offset relies on.
        assertEquals(10, posts.getAdapter().getCount());
        assertEquals("1", post(posts, 0).id); // pinned
        RecyclerView topics = feed.getView().findViewById(R.id.rcycler_view);
        assertEquals(2, topics.getAdapter().getItemCount()); // 肺癌诊疗 (everyone's) and 病例讨论

        PullToRefreshScrollView pull = feed.getView().findViewById(R.id.pulltorefresh_scrollview);
        // The fragment's pull handlers are called directly, as the widget would call them, instead
        // of simulating a drag gesture.
        feed.onPullUpToRefresh(pull);
        settle();
        assertEquals(11, posts.getAdapter().getCount());
        // The second page is requested with offset 10, the count already shown, and adds the one
        // remaining post: 10 + 1 = 11.
        assertTrue(called("GET /app/community/article/list?", "offset=10"));
        feed.onPullUpToRefresh(pull);
        settle();
        // A third pull finds nothing beyond the 11 posts, so only the toast changes.
        assertEquals("没有更多帖子了", ShadowToast.getTextOfLatestToast());

        // Pulling down reloads from the start and replaces the list rather than adding to it, so
        // the count falls from 11 back to 10.
        feed.onPullDownToRefresh(pull);
        settle();
        assertEquals(10, posts.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ post detail

    @Test
    public void postDetailCollectsPraisesAndFollowsTheAuthor() {
        // Row 0 is the pinned post 1, so the detail screen opens on that article.
        CommunityFeedDetailActivity detail = openPost(openFeed(), 0);
        assertEquals("一例EGFR 19外显子缺失晚期肺腺癌的全程管理", text(detail, R.id.content_title));
        assertEquals("#病例讨论#", text(detail, R.id.content_topic));
        // Post 1 has three comments in the data.
        assertEquals(3, list(detail, R.id.content_list_view).getCount());
        // The data already has the demo user following this author, so the button starts in its
        // followed state.
        assertEquals("已关注", text(detail, R.id.author_follow));

        click(detail, R.id.community_footer_collection);
        // The label uses full-width brackets, so the text must match exactly. The count goes from
        // 1 to 2, as the later un-collect back to 1 confirms.
        assertEquals("收藏（2）", text(detail, R.id.community_footer_collection));
        assertNotNull(record("communityCollects", c -> DEMO.equals(c.getString("userId")) && "1".equals(c.getString("articleId"))));

        click(detail, R.id.community_footer_zan);
        // One praise raises the count from 2 to 3 and disables the button, so a user can praise a
        // post only once from this screen.
        assertEquals("赞（3）", text(detail, R.id.community_footer_zan));
        assertFalse(detail.findViewById(R.id.community_footer_zan).isEnabled());
        assertNotNull(record("communityPraises", p -> DEMO.equals(p.getString("userId")) && "1".equals(p.getString("articleId"))));
        // A praise also leaves a message for the post's author with messageType 2. The author's
        // id, 200101, is the same one the follow checks below use.
        assertNotNull(record("communityMessages", m -> "200101".equals(m.getString("userId")) && m.getIntValue("messageType") == 2));

        // A second tap on collect is a toggle: the count returns to 1 and the collect record is
        // removed, not just hidden.
        click(detail, R.id.community_footer_collection);
        assertEquals("收藏（1）", text(detail, R.id.community_footer_collection));
        assertNull(record("communityCollects", c -> DEMO.equals(c.getString("userId")) && "1".equals(c.getString("articleId"))));

        // Unfollowing changes the label and deletes the follow record. The next tap restores both.
        click(detail, R.id.author_follow);
        assertEquals("+  关注", text(detail, R.id.author_follow));
        assertNull(record("communityUserFollows", f -> DEMO.equals(f.getString("userId")) && "200101".equals(f.getString("targetId"))));
        click(detail, R.id.author_follow);
        assertEquals("已关注", text(detail, R.id.author_follow));
        assertNotNull(record("communityUserFollows", f -> DEMO.equals(f.getString("userId")) && "200101".equals(f.getString("targetId"))));
    }

    @Test
    public void ownPostIsDeletedFromTheDetailMenu() {
        // The detail screen is started directly with an article id, so signing in has to happen
        // first, not through openFeed.
        loginDemo();
        // Post 4 belongs to the demo user, which is what turns the menu's report entry into
        // delete.
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("4"));
        click(detail, R.id.btn_right_point);
        // The same item id is reused for both cases, so the label is the only way to tell delete
        // from report.
        View delete = popup().findViewById(R.id.pup_item_report);
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
        // Deleting asks for confirmation in a dialog. Until its confirm button is pressed, nothing
        // is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        // The screen closes itself once the article is gone, and the store no longer holds id 4.
        assertTrue(detail.isFinishing());
        assertNull(BackendServer.get().store().byId("communityArticles", "4"));
    }

    @Test
    public void ownCommentIsDeletedAndOthersCanBeReported() {
        loginDemo();
        // Post 1 is used because its newest comment is the demo user's, and comments are listed
        // newest first.
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("1"));
        ListView comments = detail.findViewById(R.id.content_list_view);
        // Row 0 is the demo user's own comment, so its action button reads delete instead of
        // report.
        View mine = row(comments, 0);
        assertEquals("删除", text(mine, R.id.item_content_delete));
        mine.findViewById(R.id.item_content_delete).performClick();
        settle();
        // Deleting drops the list from 3 to 2 and updates the header count as well, and comment 3
        // is removed from the store.
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("评论（2）", text(detail, R.id.comment_number));
        assertNull(BackendServer.get().store().byId("communityComments", "3"));

        // After the deletion the list has two rows. Row 1 belongs to another user, so it offers
        // report.
        View others = row(comments, 1);
        assertEquals("举报", text(others, R.id.item_content_delete));
        others.findViewById(R.id.item_content_delete).performClick();
        ReportPostActivity report = follow(detail, ReportPostActivity.class);
        // The chosen radio button and the report's origin reach the store as the codes checked
        // below ("1" and "3"). The assertions pin these exact values.
        report.findViewById(R.id.rbtn_beat).performClick();
        type(report, R.id.et_reason, "言语攻击");
        // Submitting closes the report screen, and exactly the reason text typed here is stored as
        // the description.
        click(report, R.id.btn_right);
        assertTrue(report.isFinishing());
        JSONObject filed = record("communityReports", r -> DEMO.equals(r.getString("userId")));
        assertEquals("1", filed.getString("reportType"));
        assertEquals("3", filed.getString("reasonType"));
        assertEquals("言语攻击", filed.getString("description"));
    }

    @Test
    public void rewardMovesPointsAndShowsInTheRewardList() {
        loginDemo();
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("1"));
        // Five points move from the payer to the post's author. Their balances go from 1200 to
        // 1195 and from 3600 to 3605, as the next checks show.
        reward(detail, "5");
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1195, BackendServer.user("13800000000").getIntValue("score"));
        assertEquals(3605, BackendServer.user("13900000001").getIntValue("score"));

        click(detail, R.id.btn_right_point);
        // The reward list opens from the detail menu's popup, not from the footer.
        popup().findViewById(R.id.pup_item_reward).performClick();
        CommunityRewardActivity rewards = follow(detail, CommunityRewardActivity.class);
        ListAdapter list = list(rewards, R.id.reward_list_view);
        // Three entries are listed: the two rewards already in the data plus the new one, which
        // comes first.
        assertEquals(3, list.getCount());
        RewardListItemModel first = (RewardListItemModel) list.getItem(0);
        assertEquals(DEMO, first.rewardUserId);
        assertEquals(5, first.rewardScore);
    }

    @Test
    public void rewardOutsideOneToTenOrAboveTheBalanceIsRefused() {
        loginDemo();
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("1"));
        // 50 is above the allowed 1 to 10 range, so the screen refuses it itself and no reward
        // request appears in the log.
        reward(detail, "50");
        assertEquals("建议打赏额度1-10积分", ShadowToast.getTextOfLatestToast());
        assertFalse(called("POST /app/community/reward", ""));

        // The balance is lowered to 3 so that a reward of 5, which is inside the range, fails only
        // on the balance.
        BackendServer.user("13800000000").put("score", 3);
        reward(detail, "5");
        assertEquals("积分不足，当前可用积分3", ShadowToast.getTextOfLatestToast());
        // The article still has only its two existing rewards, so neither refused attempt left a
        // record.
        assertEquals(2, BackendServer.get().store().count("communityRewards", r -> "1".equals(r.getString("articleId"))));
    }

    @Test
    public void shareAsksTheServerForTheLinkAndOffersTheTargets() {
        loginDemo();
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("3"));
        click(detail, R.id.btn_right_point);
        // Sharing first records the share on the server. Only after settle does the dialog with
        // the share targets appear.
        popup().findViewById(R.id.pup_item_share).performClick();
        settle();
        assertNotNull(record("communityShares", s -> DEMO.equals(s.getString("userId")) && "3".equals(s.getString("articleId"))));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertNotNull(share.findViewById(R.id.ll_wechat));
    }

    // ------------------------------------------------------------------ comments

    @Test
    public void commentIsPostedAndListedOnThePost() {
        loginDemo();
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("2"));
        // The comment footer opens a separate screen. follow picks up the screen that this tap
        // started.
        click(detail, R.id.community_footer_comment);
        CommentPostActivity comment = follow(detail, CommentPostActivity.class);
        click(comment, R.id.btn_right);
        // An empty comment is refused on the device, before any request is made.
        assertEquals("请填写评论内容后提交", ShadowToast.getTextOfLatestToast());
        assertFalse(called("POST /app/community/comment", ""));

        type(comment, R.id.et_content, "激素减量要慢，学习了");
        click(comment, R.id.btn_right);
        // A sent comment closes the screen. The post's author receives a message with category
        // "0".
        assertTrue(comment.isFinishing());
        JSONObject c = record("communityComments", x -> DEMO.equals(x.getString("fromUserId")) && "2".equals(x.getString("articleId")));
        assertEquals("激素减量要慢，学习了", c.getString("content"));
        assertNotNull(record("communityMessages", m -> "200102".equals(m.getString("userId")) && "0".equals(m.getString("category"))));
        // Post 2 had one comment. The detail list reloads to 2, with the new comment first.
        assertEquals(2, list(detail, R.id.content_list_view).getCount());
        assertEquals("激素减量要慢，学习了", ((PostCommentModel) list(detail, R.id.content_list_view).getItem(0)).content);
    }

    @Test
    public void replyGoesToTheCommentsAuthor() {
        loginDemo();
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("1"));
        // Tapping the row body, not its delete or report button, opens the editor in reply mode
        // for the oldest comment.
        row(detail.findViewById(R.id.content_list_view), 2).findViewById(R.id.comment_ll).performClick(); // 张医生's comment
        CommentPostActivity reply = follow(detail, CommentPostActivity.class);
        assertEquals("回复评论", text(reply, R.id.tv_title));
        type(reply, R.id.et_content, "赞同");
        click(reply, R.id.btn_right);
        // A reply is stored with operateType 1, addressed to that comment's author. Its replyTo
        // value comes from the row that was tapped.
        JSONObject c = record("communityComments", x -> DEMO.equals(x.getString("fromUserId")) && x.getIntValue("operateType") == 1);
        assertEquals("200102", c.getString("toUserId"));
        assertEquals("1", c.getString("replyTo"));
    }

    // ------------------------------------------------------------------ publish

    @Test
    public void publishedPostWithAPictureShowsInTheFeedAndInMyPosts() throws IOException {
        CommunityFragment feed = openFeed();
        // The feed's btn_right opens the publish screen.
        feed.getView().findViewById(R.id.btn_right).performClick();
        SendPostActivity send = follow(feed.getActivity(), SendPostActivity.class);
        ListView topics = send.findViewById(R.id.lv_topic);
        // The publish screen lists all five topics.
        assertEquals(5, topics.getAdapter().getCount());

        // The title is checked before the body, so an empty form reports the missing title first.
        click(send, R.id.btn_right);
        assertEquals("请填写标题后提交", ShadowToast.getTextOfLatestToast());
        type(send, R.id.et_title, "胸腔积液引流的小技巧");
        type(send, R.id.et_content, "太短了");
        // A three-character body is below the 10-character minimum, and again nothing is
        // published.
        click(send, R.id.btn_right);
        assertEquals("正文至少10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(called("POST /app/community/article/publish", ""));

        // Row 1 is the second topic, which is why the stored topicId is "2".
        topics.performItemClick(row(topics, 1), 1, 1); // 病例讨论
        ImageItem picture = new ImageItem(); // as the picture picker hands it back
        picture.sourcePath = png();
        // The shared picture list is replaced and the update event posted, just as the picture
        // picker would hand a picture back.
        MyApplication.mDataList = new ArrayList<>(Collections.singletonList(picture));
        EventBus.getDefault().post(Event.UPDATE_SELECT_PIC_POST);
        // The upload sets isUploadFinish when it ends. Waiting for that flag before settle keeps
        // the toast check from running ahead of the upload.
        waitFor(() -> picture.isUploadFinish);
        settle();
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        // This body is well over 10 characters, so the same submit now goes through.
        type(send, R.id.et_content, "引流速度不宜过快，首次不超过600毫升，注意观察患者反应。");
        click(send, R.id.btn_right);
        assertTrue(send.isFinishing());
        JSONObject posted = record("communityArticles", a -> DEMO.equals(a.getString("authorId")) && "胸腔积液引流的小技巧".equals(a.getString("title")));
        assertEquals("2", posted.getString("topicId"));
        // The article stores the upload's key, and the backend's media store holds a file under
        // that same key.
        assertEquals(picture.key, posted.getJSONArray("images").getString(0));
        assertNotNull(BackendServer.get().media().get(picture.key));

        // The all tab lists every post, so the newly published post appears right after the pinned
        // one.
        feed.getView().findViewById(R.id.rbtn_all).performClick();
        settle();
        ListView posts = feed.getView().findViewById(R.id.lv_post);
        assertEquals("1", post(posts, 0).id); // pinned
        assertEquals("胸腔积液引流的小技巧", post(posts, 1).title);

        // The new post also heads the demo user's own posts.
        MyPostActivity mine = start(MyPostActivity.class, new Intent(app(), MyPostActivity.class));
        assertEquals("胸腔积液引流的小技巧", ((PostModel) list(mine, R.id.search_listview).getItem(0)).title);
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchFindsPostsByKeyWord() {
        CommunityFragment feed = openFeed();
        // On the feed, the btn_back view opens the search screen.
        feed.getView().findViewById(R.id.btn_back).performClick();
        PostSearchActivity search = follow(feed.getActivity(), PostSearchActivity.class);
        click(search, R.id.ll_search);
        // An empty keyword is refused on the device with a toast.
        assertEquals("请输入关键字后搜索", ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_search, "奥希替尼");
        click(search, R.id.ll_search);
        ListAdapter found = list(search, R.id.search_listview);
        // The keyword matches two posts, and post 1 is listed first.
        assertEquals(2, found.getCount());
        assertEquals("一例EGFR 19外显子缺失晚期肺腺癌的全程管理", ((PostModel) found.getItem(0)).title);
    }

    // ------------------------------------------------------------------ topics

    @Test
    public void topicIsFollowedFromAllTopicsAndUnfollowedOnItsPage() {
        CommunityFragment feed = openFeed();
        feed.getView().findViewById(R.id.rl_topic).performClick();
        AllTopicActivity all = follow(feed.getActivity(), AllTopicActivity.class);
        ListView topics = all.findViewById(R.id.lv_topic);
        assertEquals(5, topics.getAdapter().getCount());
        // Row 2 is a topic the demo user does not follow yet, so its checkbox offers follow.
        View targeted = row(topics, 2); // 靶向治疗
        assertEquals("+ 关注", text(targeted, R.id.cbox_attention));
        targeted.findViewById(R.id.cbox_attention).performClick();
        settle();
        // The label flips only after settle, once the follow request has answered, and a follow
        // record for topic 3 now exists.
        assertEquals("取消关注", text(targeted, R.id.cbox_attention));
        assertNotNull(record("communityTopicFollows", f -> DEMO.equals(f.getString("userId")) && "3".equals(f.getString("topicId"))));

        topics.performItemClick(targeted, 2, 2);
        TopicDetailActivity topic = follow(all, TopicDetailActivity.class);
        assertEquals("靶向治疗", text(topic, R.id.tv_title));
        // Two followers means the demo user's follow is counted on top of the one already in the
        // data.
        assertEquals("2人", text(topic, R.id.tv_attention_num));
        assertEquals(2, ((ListView) topic.findViewById(R.id.lv_post)).getAdapter().getCount());
        // Unfollowing from the topic page resets the label and removes the record added on the
        // list screen.
        click(topic, R.id.cbox_attention);
        assertEquals("+  关注", text(topic, R.id.cbox_attention));
        assertNull(record("communityTopicFollows", f -> DEMO.equals(f.getString("userId")) && "3".equals(f.getString("topicId"))));
    }

    @Test
    public void anotherUsersTopicsLeaveTheAllTopicsScreenAlone() {
        CommunityFragment feed = openFeed();
        feed.getView().findViewById(R.id.rl_topic).performClick();
        AllTopicActivity all = follow(feed.getActivity(), AllTopicActivity.class);
        // A second AllTopicActivity is started for another user (pageType 2), while the first
        // screen is still open.
        start(AllTopicActivity.class, new Intent(app(), AllTopicActivity.class).putExtra("pageType", 2).putExtra("userId", "200101"));
        // The first screen still shows its own five topics after the second screen has loaded the
        // other user's topics.
        assertEquals(5, ((ListView) all.findViewById(R.id.lv_topic)).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ users

    @Test
    public void authorPageShowsPostsFollowsAndFans() {
        loginDemo();
        CommunityFeedDetailActivity detail = start(CommunityFeedDetailActivity.class, detailIntent("1"));
        // Tapping the author's name opens that author's profile.
        click(detail, R.id.author_name);
        CommunityUserDetailActivity user = follow(detail, CommunityUserDetailActivity.class);
        assertEquals("李主任", text(user, R.id.tv_name));
        assertEquals("粉丝 3", text(user, R.id.tv_fans));
        // The author has three fans and four posts.
        assertEquals(4, ((ListView) user.findViewById(R.id.lv_post)).getAdapter().getCount());
        CheckBox attention = user.findViewById(R.id.cbox_attention);
        // The checkbox starts checked because the data already has the follow.
        assertTrue(attention.isChecked());
        attention.performClick();
        settle();
        // Unchecking deletes the follow record, so the fans list opened next is one shorter: 3 - 1
        // = 2.
        assertNull(record("communityUserFollows", f -> DEMO.equals(f.getString("userId")) && "200101".equals(f.getString("targetId"))));

        click(user, R.id.tv_fans);
        HisAttentionOrFansActivity fans = follow(user, HisAttentionOrFansActivity.class);
        assertEquals("Ta的粉丝", text(fans, R.id.tv_title));
        ListAdapter list = list(fans, R.id.pull_lv);
        assertEquals(2, list.getCount());
        assertEquals("张医生", ((CommunityUserModel) list.getItem(0)).nickName);

        // The tv_collect view opens this user's followed topics. On that screen, row 1 is the
        // topic followed in the data.
        click(user, R.id.tv_collect);
        AllTopicActivity his = follow(user, AllTopicActivity.class);
        assertEquals("Ta的话题", text(his, R.id.tv_title));
        assertEquals("靶向治疗", ((TopicModel) ((ListView) his.findViewById(R.id.lv_topic)).getAdapter().getItem(1)).title);
    }

    @Test
    public void myPostsListPublishedCollectedAndCommentedPosts() {
        loginDemo();
        MyPostActivity mine = start(MyPostActivity.class, new Intent(app(), MyPostActivity.class));
        // The demo user's own profile header shows one fan.
        assertEquals("王医生", text(mine, R.id.doctor_circle_name));
        assertEquals("粉丝 1", text(mine, R.id.doctor_circle_fans));
        // The three tabs list published, collected and commented posts. Here they head with posts
        // 4, 2 and 1, in tab order.
        assertEquals("4", ((PostModel) list(mine, R.id.search_listview).getItem(0)).id);
        click(mine, R.id.rbtn_second);
        assertEquals("2", ((PostModel) list(mine, R.id.search_listview).getItem(0)).id);
        click(mine, R.id.rbtn_third);
        assertEquals("1", ((PostModel) list(mine, R.id.search_listview).getItem(0)).id);

        // The follow count opens the demo user's followed users.
        click(mine, R.id.doctor_circle_attention);
        HisAttentionOrFansActivity idols = follow(mine, HisAttentionOrFansActivity.class);
        assertEquals("我的关注", text(idols, R.id.tv_title));
        assertEquals("李主任", ((CommunityUserModel) list(idols, R.id.pull_lv).getItem(0)).nickName);
    }

    @Test
    public void myPostsTabsSayWhatIsMissing() {
        loginDemo();
        // The demo user's articles are removed before the screen opens, so the first tab has
        // nothing to list.
        BackendServer.get().store().removeIf("communityArticles", a -> DEMO.equals(a.getString("authorId")));
        MyPostActivity mine = start(MyPostActivity.class, new Intent(app(), MyPostActivity.class));
        assertEquals("发布的", text(mine, R.id.rbtn_first));
        // An empty tab shows the no-data view, with a message that changes with the selected tab.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.common_view_no_data).getVisibility());
        assertEquals("你还没有在医生圈发过帖子~", text(mine, R.id.no_data_tv));
        click(mine, R.id.rbtn_second);
        assertEquals("收藏的", text(mine, R.id.rbtn_second));
        assertEquals("你没有收藏任何帖子~", text(mine, R.id.no_data_tv));
    }

    @Test
    public void hallOfFameShowsAndItsRulesPageOpens() {
        CommunityFragment feed = openFeed();
        // The hall-of-fame list is requested as soon as the feed opens. The log line must show a
        // 200 answer.
        assertTrue(called("GET /app/community/hallOfFameList", "-> 200"));
        feed.getView().findViewById(R.id.rl_hall).performClick();
        HallRuleActivity rule = follow(feed.getActivity(), HallRuleActivity.class);
        // The rule page loads a fixed address into its web view, and the rule endpoint must also
        // have answered 200.
        assertEquals("https://api.company.example/rule/index.html", shadowOf((WebView) rule.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(called("GET /app/community/hallOfFame/rule/view", "-> 200"));
    }

    // ------------------------------------------------------------------ messages

    @Test
    public void communityMessagesAreReadAndDeleted() {
        loginDemo();
        // Community messages are reached through the general notice screen.
        MessageNoticeActivity notices = start(MessageNoticeActivity.class, new Intent(app(), MessageNoticeActivity.class));
        click(notices, R.id.rl_community);
        CommunityMessageActivity messages = follow(notices, CommunityMessageActivity.class);
        ListAdapter comments = list(messages, R.id.msg_listview);
        assertEquals(1, comments.getCount());
        assertEquals("李主任", ((MessageModel) comments.getItem(0)).fromUserNickName);
        // Opening the comment tab marks its message as read on the server (readState 1).
        assertEquals(1, record("communityMessages", m -> "1".equals(m.getString("id"))).getIntValue("readState"));

        // The btn_forth tab holds system notices. Showing it marks message 4 as read in the same
        // way.
        click(messages, R.id.btn_forth);
        ListAdapter system = list(messages, R.id.msg_listview);
        assertEquals("医生圈社区公约已更新，请文明发帖、理性讨论。", ((MessageModel) system.getItem(0)).noticeContent);
        assertEquals(1, record("communityMessages", m -> "4".equals(m.getString("id"))).getIntValue("readState"));
        // The screen's menu callback is called directly with 0, null, 0 instead of swiping a row.
        // Afterwards message 4 is gone from both the store and the list.
        messages.onMenuItemClick(0, null, 0);
        settle();
        assertNull(record("communityMessages", m -> "4".equals(m.getString("id"))));
        assertEquals(0, list(messages, R.id.msg_listview).getCount());
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        // Robolectric's application, used as the context for every intent built here.
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in, opens the main screen and its community tab. */
    private static CommunityFragment openFeed() {
        // Signs in before the main screen starts, so the community tab loads as the demo user.
        loginDemo();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // The menu_footer_information footer item switches to the community tab, which is looked
        // up by its fragment tag.
        click(main, R.id.menu_footer_information);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("CommunityFragment");
        // Fails early with a clear assertion if the tab was not attached under that tag.
        assertNotNull(f);
        // Settles after the fragment is found, so its first requests finish before any test reads
        // its lists.
        settle();
        return (CommunityFragment) f;
    }

    /** Opens a post of the feed by tapping its row. */
    private static CommunityFeedDetailActivity openPost(CommunityFragment feed, int position) {
        ListView posts = feed.getView().findViewById(R.id.lv_post);
        // Both position and id are given as the row position. The row view comes from row, so it
        // is freshly drawn.
        posts.performItemClick(row(posts, position), position, position);
        // follow, from the shared test support, picks up the screen that the click started from
        // this activity.
        return follow(feed.getActivity(), CommunityFeedDetailActivity.class);
    }

    /** Taps 打赏 on a post, types the points into the app's dialog and confirms. */
    private static void reward(CommunityFeedDetailActivity detail, String points) {
        click(detail, R.id.community_footer_reward);
        // The points dialog is the most recent one Robolectric saw, so nothing may open another
        // dialog between the tap and this lookup.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_content_et)).setText(points);
        ask.findViewById(R.id.dialog_btn_confirm).performClick();
        // Settles so that either the reward request or the refusal toast is done before the caller
        // checks.
        settle();
    }

    private static Intent detailIntent(String articleId) {
        // The article id goes in as a string extra, in the same form the store uses for ids.
        return new Intent(app(), CommunityFeedDetailActivity.class).putExtra("articleId", articleId);
    }

    private static PostModel post(ListView list, int position) {
        // Casts the adapter's item. A list whose items are not PostModel fails here with a
        // ClassCastException.
        return (PostModel) list.getAdapter().getItem(position);
    }

    /** The app's own adapter of a list (inside a pull-to-refresh list, without its header). */
    private static ListAdapter list(Activity screen, int id) {
        View v = screen.findViewById(id);
        // A pull-to-refresh widget wraps the real ListView, so the inner view is taken out first.
        ListView lv = v instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) v).getRefreshableView() : (ListView) v;
        ListAdapter a = lv.getAdapter();
        // A ListView with headers wraps the app's adapter. Unwrapping it makes positions and
        // counts match the app's data, not the header rows.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /** A row of a list as its adapter draws it. */
    private static View row(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        // A null convertView makes the adapter build a new view for the row. Clicks act on that
        // view's listeners, not on the row on screen.
        return a.getView(position, null, list);
    }

    private static View popup() {
        // Reads the latest popup recorded by the application's shadow. It fails with "no popup" if
        // no menu has been opened.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    private static String text(Activity screen, int id) {
        // The cast also accepts CheckBox views, which extend TextView, so the same helper reads
        // their labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JSONObject record(String collection, Predicate<JSONObject> p) {
        // Returns the first matching record of the collection. The assertNull checks rely on it
        // returning null when none matches.
        return BackendServer.get().store().first(collection, p::test);
    }

    private static boolean called(String prefix, String part) {
        // Each logged request starts with its method and path, so the prefix picks the endpoint
        // and part matches anything later in the line, such as a query value or the answer's
        // status.
        return BackendServer.requests().stream().anyMatch(r -> r.startsWith(prefix) && r.contains(part));
    }

    /** A small picture file, as the camera or album leaves one. */
    private static String png() throws IOException {
        // A temporary file stands where the picker's picture would be, and its absolute path is
        // what the upload reads.
        File f = File.createTempFile("post", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The picture's bytes are written from a fixed Base64 text inside try-with-resources,
            // so the file is complete and closed before its path is returned.
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        return f.getAbsolutePath();
    }
}
