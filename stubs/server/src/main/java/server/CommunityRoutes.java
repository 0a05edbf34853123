package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

import static server.CommunityData.ARTICLES;
import static server.CommunityData.COLLECTS;
import static server.CommunityData.COMMENTS;
import static server.CommunityData.HALL_OF_FAME;
import static server.CommunityData.MESSAGES;
import static server.CommunityData.PRAISES;
import static server.CommunityData.REPORTS;
import static server.CommunityData.REWARDS;
import static server.CommunityData.SHARES;
import static server.CommunityData.TOPICS;
import static server.CommunityData.TOPIC_FOLLOWS;
import static server.CommunityData.USER_FOLLOWS;
import static server.CommunityData.record;
import static server.CommunityData.same;

/**
 * The community (医生圈): feed, posts, comments, praises, collects, rewards, reports, shares,
 * topics, follows, the hall of fame and community messages. Callers: biz/community/PostBiz,
 * CommonBiz, TopicBiz, CommunityUserBiz, MessageBiz (its unread count is NotificationRoutes').
 * Records and their shapes: CommunityData. Every answer is {status, message} plus "info" or
 * "list", as those biz classes parse them. Reads show the signed-in user's own flags (praised,
 * collected, followed) when the token is valid; writes need a signed-in user (401 without).
 */
public final class CommunityRoutes implements Routes {

    private static final String[] REPORT_REASONS = {"广告", "色情", "反动", "人身攻击", "其他"};

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();
        CommunityData d = new CommunityData(store, server.accounts());

        // ---------------------------------------------------------------- posts

        // PostBiz.reqGetIndexArticleList(type, sort, topicId, offset, limit): "list" of PostModel.
        // type 0 all, 1 recommended; sort 0 newest first, 1 heat (praises + comments + collects);
        // posts marked isTop come first; topicId (optional) keeps one topic's posts.
        r.get("/community/article/list", req -> {
            String topicId = req.param("topicId");
            int type = req.intParam("type", 0);
            List<JSONObject> posts = store.where(ARTICLES, a -> (type != 1 || a.getIntValue("isRecommend") == 1)
                    && (topicId == null || topicId.isEmpty() || same(a.get("topicId"), topicId)));
            Comparator<JSONObject> order = req.intParam("sort", 0) == 1
                    ? Comparator.comparingInt((JSONObject a) -> -d.heat(a)).thenComparing(CommunityRoutes::newestFirst)
                    : CommunityRoutes::newestFirst;
            posts.sort(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("isTop")).thenComparing(order));
            return page(d.articleViews(posts, req.userId()), req);
        });

        // PostBiz.reqGetSearchArticleList(keyWord, offset, limit): posts whose title, content or
        // topic contains the key word, newest first.
        r.get("/community/article/search", req -> {
            String key = req.param("keyWord", "").trim();
            List<JSONObject> all = newest(store.all(ARTICLES));
            List<JSONObject> views = key.isEmpty() ? new ArrayList<>()
                    : Store.search(d.articleViews(all, req.userId()), key, "title", "content", "topicTitle");
            return page(views, req);
        });

        // PostBiz.reqGetArticleDetail(articleId): info -> PostModel.
        r.get("/community/article/detail", req -> Response.info(d.articleView(d.article(req.require("articleId")), req.userId())));

        // PostBiz.reqPostPublish: POST ?userId, JSON {topicId, title, content, images [upload keys]}.
        r.post("/community/article/publish", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            String title = text(b, "title");
            String content = text(b, "content");
            if (title.isEmpty()) {
                throw Response.fail(400, "请填写标题后提交");
            }
            if (content.length() < 10) {
                throw Response.fail(400, "正文至少10个字");
            }
            JSONObject topic = d.topic(text(b, "topicId"));
            JSONArray images = new JSONArray();
            for (Object k : b.getJSONArray("images") == null ? new JSONArray() : b.getJSONArray("images")) {
                if (k != null && !String.valueOf(k).isEmpty()) {
                    images.add(Media.key(String.valueOf(k)));
                }
            }
            JSONObject a = store.insert(ARTICLES, record("authorId", req.userId(), "topicId", String.valueOf(topic.get("id")),
                    "title", title, "content", content, "source", "1", "images", images,
                    "isRecommend", 0, "isTop", 0));
            return Response.ok("发布成功").put("info", d.articleView(a, req.userId()));
        });

        // PostBiz.reqDeletePost: DELETE ?userId&articleId, the author's own post only; its
        // comments, praises, collects and rewards go with it.
        r.delete("/community/article/delete", Auth.REQUIRED, req -> {
            JSONObject a = d.article(req.require("articleId"));
            if (!same(a.get("authorId"), req.userId())) {
                throw Response.fail(403, "只能删除自己发布的帖子");
            }
            Object id = a.get("id");
            store.remove(ARTICLES, id);
            store.removeIf(COMMENTS, c -> same(c.get("articleId"), id));
            store.removeIf(PRAISES, p -> same(p.get("articleId"), id));
            store.removeIf(COLLECTS, c -> same(c.get("articleId"), id));
            return Response.ok("删除成功");
        });

        // PostBiz.reqPutArticleCollect: PUT ?userId&articleId.
        r.put("/community/article/collect", Auth.REQUIRED, req -> {
            JSONObject a = d.article(req.require("articleId"));
            if (d.collect(req.userId(), a.get("id")) != null) {
                throw Response.fail(409, "您已收藏过该帖子");
            }
            store.insert(COLLECTS, record("userId", req.userId(), "articleId", String.valueOf(a.get("id"))));
            return Response.ok("收藏成功");
        });

        // PostBiz.reqPutArticleIncollect: DELETE ?userId&articleId.
        r.delete("/community/article/incollect", Auth.REQUIRED, req -> {
            String uid = req.userId();
            String articleId = req.require("articleId");
            if (store.removeIf(COLLECTS, c -> same(c.get("userId"), uid) && same(c.get("articleId"), articleId)) == 0) {
                throw Response.fail(404, "您没有收藏该帖子");
            }
            return Response.ok("已取消收藏");
        });

        // PostBiz.reqGetShareUrl(articleId): info -> model/ShareModel; the share is recorded.
        r.get("/community/share/article", req -> {
            JSONObject a = d.article(req.require("articleId"));
            JSONObject author = d.user(a.getString("authorId"));
            store.insert(SHARES, record("userId", req.userId(), "articleId", String.valueOf(a.get("id"))));
            String content = a.getString("content") == null ? "" : a.getString("content");
            JSONArray images = a.getJSONArray("images");
            JSONObject info = new JSONObject(true);
            info.put("url", CommunityData.POST_PAGE + a.get("id"));
            info.put("shareUrl", CommunityData.POST_PAGE + a.get("id"));
            info.put("title", a.getString("title"));
            info.put("summary", CommunityData.nickName(author) + "：" + (content.length() > 60 ? content.substring(0, 60) + "…" : content));
            info.put("icon", images != null && !images.isEmpty() ? Media.url(images.getString(0))
                    : author == null ? "" : Media.url(author.getString("avatar")));
                        return Response.info(info);
        });

        // The web page of a post (NET_POST_DETAIL + id: posts of source "2" and shared links).
        r.raw("GET", "/common/invitationDetail/index.html", Auth.NONE, req -> {
            JSONObject a = store.byId(ARTICLES, req.param("articleId"));
            if (a == null) {
                return html(404, "<p>帖子不存在或已删除</p>");
            }
            JSONObject author = d.user(a.getString("authorId"));
            StringBuilder body = new StringBuilder();
            body.append("<h1>").append(esc(a.getString("title"))).append("</h1><p class=\"author\">")
                    .append(esc(CommunityData.nickName(author))).append(" ").append(CommunityData.time(a.get("createTime")))
                    .append("</p>");
            for (String line : String.valueOf(a.getString("content")).split("\n")) {
                body.append("<p>").append(esc(line)).append("</p>");
            }
            for (String img : CommunityData.urls(a.getJSONArray("images"))) {
                body.append("<img src=\"").append(esc(img)).append("\"/>");
            }
            return html(200, body.toString());
        });

        // ---------------------------------------------------------------- comments

        // PostBiz.reqGetPostCommentList(articleId, offset, limit): "list" of PostCommentModel,
        // newest first.
        r.get("/community/comment/list", req -> {
            String articleId = req.require("articleId");
            List<JSONObject> list = newest(store.where(COMMENTS, c -> same(c.get("articleId"), articleId)));
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject c : list) {
                views.add(d.commentView(c, req.userId()));
            }
            return page(views, req);
        });

        // PostBiz.reqPostComment: POST ?userId, JSON {articleId, operateType 0 comment / 1 reply,
        // commentId (the comment replied to), content, images}. The author of the post (or of
        // the comment replied to) gets a message of category "0".
        r.post("/community/comment", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            String content = text(b, "content");
            if (content.isEmpty()) {
                throw Response.fail(400, "请填写评论内容后提交");
            }
            JSONObject a = d.article(text(b, "articleId"));
            boolean reply = b.getIntValue("operateType") == 1;
            JSONObject replied = reply ? d.comment(text(b, "commentId")) : null;
            if (replied != null && !same(replied.get("articleId"), a.get("id"))) {
                throw Response.fail(400, "评论不属于该帖子");
            }
            JSONArray images = new JSONArray();
            for (Object k : b.getJSONArray("images") == null ? new JSONArray() : b.getJSONArray("images")) {
                if (k != null && !String.valueOf(k).isEmpty()) {
                    images.add(Media.key(String.valueOf(k)));
                }
            }
            String to = reply ? replied.getString("fromUserId") : a.getString("authorId");
            JSONObject c = store.insert(COMMENTS, record("articleId", String.valueOf(a.get("id")), "fromUserId", req.userId(),
                    "toUserId", to, "operateType", reply ? 1 : 0, "replyTo", reply ? String.valueOf(replied.get("id")) : null,
                    "content", content, "images", images));
            if (reply) {
                d.message(to, req.userId(), "0", 1, a, String.valueOf(c.get("id")), replied.getString("content"), content);
            } else {
                d.message(to, req.userId(), "0", 0, a, String.valueOf(c.get("id")), content, null);
            }
            return Response.ok(reply ? "回复成功" : "评论成功").put("info", d.commentView(c, req.userId()));
        });

        // PostBiz.reqDeleteComment: DELETE ?userId&commentId, one's own comment only.
        r.delete("/community/comment/delete", Auth.REQUIRED, req -> {
            JSONObject c = d.comment(req.require("commentId"));
            if (!same(c.get("fromUserId"), req.userId())) {
                throw Response.fail(403, "只能删除自己的评论");
            }
            store.remove(COMMENTS, c.get("id"));
            store.removeIf(PRAISES, p -> p.getIntValue("praiseType") == 1 && same(p.get("commentId"), c.get("id")));
            return Response.ok("删除成功");
        });

        // CommonBiz.reqPutPraise: PUT ?userId&articleId&commentId&praiseType (0 the post, 1 the
        // comment; a missing id comes as the text "null"). A second praise is refused (409).
        r.put("/community/praise", Auth.REQUIRED, req -> {
            String uid = req.userId();
            int praiseType = req.intParam("praiseType", 0);
            if (praiseType == 1) {
                JSONObject c = d.comment(req.require("commentId"));
                if (d.commentPraise(uid, c.get("id")) != null) {
                    throw Response.fail(409, "您已经赞过了");
                }
                JSONObject a = store.byId(ARTICLES, c.get("articleId"));
                store.insert(PRAISES, record("userId", uid, "praiseType", 1, "articleId", c.getString("articleId"),
                        "commentId", String.valueOf(c.get("id"))));
                d.message(c.getString("fromUserId"), uid, "1", 3, a, String.valueOf(c.get("id")), c.getString("content"), null);
            } else {
                JSONObject a = d.article(req.require("articleId"));
                if (d.articlePraise(uid, a.get("id")) != null) {
                    throw Response.fail(409, "您已经赞过了");
                }
                store.insert(PRAISES, record("userId", uid, "praiseType", 0, "articleId", String.valueOf(a.get("id")), "commentId", null));
                d.message(a.getString("authorId"), uid, "1", 2, a, null, null, null);
            }
            return Response.ok("点赞成功");
        });

        // ---------------------------------------------------------------- rewards, reports

        // PostBiz.reqPostReward: POST ?userId&articleId&rewardScore. The points go from the
        // user's score to the author's, both written to the points history (PointsRoutes.change,
        // type 3 打赏); the author gets a message of category "2".
        r.post("/community/reward", Auth.REQUIRED, req -> {
            JSONObject a = d.article(req.require("articleId"));
            int score = req.intParam("rewardScore", 0);
            if (score <= 0) {
                throw Response.fail(400, "请输入打赏积分");
            }
            JSONObject me = req.user();
            if (me.getIntValue("score") < score) {
                throw Response.fail(400, "积分不足，当前可用积分" + me.getIntValue("score"));
            }
            JSONObject author = d.user(a.getString("authorId"));
            PointsRoutes.change(store, me, -score, 3, "打赏", "打赏帖子《" + a.getString("title") + "》");
            if (author != null) {
                PointsRoutes.change(store, author, score, 3, "打赏", "帖子《" + a.getString("title") + "》获得打赏");
            }
            store.insert(REWARDS, record("articleId", String.valueOf(a.get("id")), "userId", req.userId(), "rewardScore", score));
            d.message(a.getString("authorId"), req.userId(), "2", 4, a, null, null, null);
            return Response.ok("打赏成功");
        });

        // PostBiz.reqGetRewardList(articleId, offset, limit): "list" of RewardListItemModel.
        r.get("/community/reward/list", req -> {
            String articleId = req.require("articleId");
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject w : newest(store.where(REWARDS, w -> same(w.get("articleId"), articleId)))) {
                JSONObject u = d.user(w.getString("userId"));
                JSONObject v = new JSONObject(true);
                v.put("rewardUserId", w.getString("userId"));
                v.put("avatar", u == null ? "" : Media.url(u.getString("avatar")));
                v.put("nickName", CommunityData.nickName(u));
                v.put("rewardScore", w.getIntValue("rewardScore"));
                v.put("rewardTime", CommunityData.time(w.get("createTime")));
                views.add(v);
            }
            return page(views, req);
        });

        // PostBiz.reqPostReport: POST ?userId, JSON {reportType "0" post / "1" comment, reasonType
        // 0-4 (广告, 色情, 反动, 人身攻击, 其他), description, reportedId}.
        r.post("/community/report", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            String type = text(b, "reportType");
            String reportedId = text(b, "reportedId");
            if ("1".equals(type)) {
                d.comment(reportedId);
            } else if ("0".equals(type)) {
                d.article(reportedId);
            } else {
                throw Response.fail(400, "举报类型不正确");
            }
            int reason = b.getIntValue("reasonType");
            if (reason < 0 || reason >= REPORT_REASONS.length) {
                throw Response.fail(400, "请选择举报原因");
            }
            store.insert(REPORTS, record("userId", req.userId(), "reportType", type, "reasonType", String.valueOf(reason),
                    "reason", REPORT_REASONS[reason], "description", text(b, "description"), "reportedId", reportedId));
            return Response.ok("举报成功，我们会尽快处理");
        });

        // ---------------------------------------------------------------- hall of fame

        // CommonBiz.reqGetHallOfFameList: "list" of HallOfFameListItemModel.
        r.get("/community/hallOfFameList", req -> {
            List<JSONObject> hall = store.all(HALL_OF_FAME);
            hall.sort(Comparator.comparingInt(h -> h.getIntValue("sort")));
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject h : hall) {
                JSONObject u = d.user(h.getString("userId"));
                if (u == null) {
                    continue;
                }
                JSONObject v = new JSONObject(true);
                v.put("userId", u.getString("userId"));
                v.put("avatar", Media.url(u.getString("avatar")));
                v.put("nickName", CommunityData.nickName(u));
                v.put("isAttentioned", d.follows(req.userId(), u.getString("userId")) ? 1 : 0);
                v.put("reason", h.getString("reason"));
                v.put("professionalTitle", u.getString("professionalTitle"));
                v.put("section", u.getString("section"));
                views.add(v);
            }
            return Response.list(views);
        });

        // CommonBiz.reqGetHallOfFameRulePoint (opening HallRuleActivity): info {url, rules}.
        r.get("/community/hallOfFame/rule/view", req -> {
            JSONObject info = new JSONObject(true);
            info.put("url", CommunityData.HALL_RULE_PAGE);
            info.put("rules", store.doc("communityHallRule").getJSONArray("rules"));
            return Response.info(info);
        });

        // HallRuleActivity's web page.
        r.raw("GET", "/rule/index.html", Auth.NONE, req -> {
            JSONObject rule = store.doc("communityHallRule");
            StringBuilder body = new StringBuilder("<h1>").append(esc(rule.getString("title"))).append("</h1><ol>");
            JSONArray rules = rule.getJSONArray("rules");
            for (Object line : rules == null ? new JSONArray() : rules) {
                body.append("<li>").append(esc(String.valueOf(line))).append("</li>");
            }
            return html(200, body.append("</ol>").toString());
        });

        // ---------------------------------------------------------------- topics

        // TopicBiz.reqGetAllTopic: "list" of TopicModel.
        r.get("/community/allTopic", req -> Response.list(d.topicViews(store.all(TOPICS), req.userId())));

        // TopicBiz.reqGetUserAttentionTopic: the signed-in user's topics (the default ones and
        // those followed).
        r.get("/community/userAttentionTopic", Auth.REQUIRED, req ->
                Response.list(d.topicViews(d.attentionTopics(req.userId()), req.userId())));

        // TopicBiz.reqGetOtherUserAttentionTopic(memberId): another user's topics.
        r.get("/community/userAttentionTopicByOtherUser", req -> {
            String member = req.require("memberId");
            if (d.user(member) == null) {
                throw Response.fail(404, "用户不存在");
            }
            return Response.list(d.topicViews(d.attentionTopics(member), req.userId()));
        });

        // TopicBiz.reqGetSelectTopic: the topics a post can go to (SendPostActivity), recommended
        // ones first; an optional keyWord narrows them by title.
        r.get("/community/selectTopic", req -> {
            List<JSONObject> topics = Store.search(store.all(TOPICS), req.param("keyWord"), "title");
            topics.sort(Comparator.comparingInt(t -> -t.getIntValue("isRecommended")));
            return Response.list(d.topicViews(topics, req.userId()));
        });

        // TopicBiz.reqGetTopicDetail(topicId): info -> TopicModel.
        r.get("/community/topicDetail", req -> Response.info(d.topicView(d.topic(req.require("topicId")), req.userId())));

        // TopicBiz.reqPutTopicAttention: PUT ?userId&topicId.
        r.put("/community/topic/attention", Auth.REQUIRED, req -> {
            JSONObject t = d.topic(req.require("topicId"));
            if (d.followsTopic(req.userId(), t)) {
                throw Response.fail(409, "您已关注该话题");
            }
            store.insert(TOPIC_FOLLOWS, record("userId", req.userId(), "topicId", String.valueOf(t.get("id"))));
            return Response.ok("关注成功");
        });

        // TopicBiz.reqDeleteTopicInattention: DELETE ?userId&topicId (default topics stay).
        r.delete("/community/topic/inattention", Auth.REQUIRED, req -> {
            JSONObject t = d.topic(req.require("topicId"));
            if (t.getIntValue("isDefault") == 1) {
                throw Response.fail(400, "默认话题不能取消关注");
            }
            String uid = req.userId();
            if (store.removeIf(TOPIC_FOLLOWS, f -> same(f.get("userId"), uid) && same(f.get("topicId"), t.get("id"))) == 0) {
                throw Response.fail(404, "您没有关注该话题");
            }
            return Response.ok("已取消关注");
        });

        // ---------------------------------------------------------------- users

        // CommunityUserBiz.reqGetUserDetail(targetId): info -> CommunityUserModel.
        r.get("/community/user/detail", req -> Response.info(d.userView(target(d, req), req.userId())));

        // CommunityUserBiz.reqGetUserArticles(targetId, type, offset, limit): type 1 the posts
        // collected (latest collect first), 2 the posts published, 3 the posts commented on
        // (latest comment first).
        r.get("/community/user/articles", req -> {
            String uid = target(d, req).getString("userId");
            int type = req.intParam("type", 2);
            List<JSONObject> posts = new ArrayList<>();
            if (type == 1) {
                for (JSONObject c : newest(store.where(COLLECTS, c -> same(c.get("userId"), uid)))) {
                    JSONObject a = store.byId(ARTICLES, c.get("articleId"));
                    if (a != null) {
                        posts.add(a);
                    }
                }
            } else if (type == 3) {
                Map<String, JSONObject> seen = new LinkedHashMap<>();
                for (JSONObject c : newest(store.where(COMMENTS, c -> same(c.get("fromUserId"), uid)))) {
                    JSONObject a = store.byId(ARTICLES, c.get("articleId"));
                    if (a != null) {
                        seen.putIfAbsent(String.valueOf(a.get("id")), a);
                    }
                }
                posts.addAll(seen.values());
            } else {
                posts = newest(store.where(ARTICLES, a -> same(a.get("authorId"), uid)));
            }
            return page(d.articleViews(posts, req.userId()), req);
        });

        // CommunityUserBiz.reqGetUserIdols / reqGetUserFans(targetId, offset, limit): "list" of
        // CommunityUserModel, latest follow first.
        r.get("/community/user/idols", req -> {
            String uid = target(d, req).getString("userId");
            return page(followViews(d, store.where(USER_FOLLOWS, f -> same(f.get("userId"), uid)), "targetId", req.userId()), req);
        });
        r.get("/community/user/fans", req -> {
            String uid = target(d, req).getString("userId");
            return page(followViews(d, store.where(USER_FOLLOWS, f -> same(f.get("targetId"), uid)), "userId", req.userId()), req);
        });

        // CommunityUserBiz.reqPutUserAttention: PUT ?userId&targetId.
        r.put("/community/user/attention", Auth.REQUIRED, req -> {
            JSONObject t = target(d, req);
            String uid = req.userId();
            if (same(t.get("userId"), uid)) {
                throw Response.fail(400, "不能关注自己");
            }
            if (d.follows(uid, t.getString("userId"))) {
                throw Response.fail(409, "您已关注该用户");
            }
            store.insert(USER_FOLLOWS, record("userId", uid, "targetId", t.getString("userId")));
            return Response.ok("关注成功");
        });

        // CommunityUserBiz.reqDeleteUserInattention: DELETE ?userId&targetId.
        r.delete("/community/user/inattention", Auth.REQUIRED, req -> {
            String targetId = target(d, req).getString("userId");
            String uid = req.userId();
            if (store.removeIf(USER_FOLLOWS, f -> same(f.get("userId"), uid) && same(f.get("targetId"), targetId)) == 0) {
                throw Response.fail(404, "您没有关注该用户");
            }
            return Response.ok("已取消关注");
        });

        // ---------------------------------------------------------------- messages

        // MessageBiz.reqGetMsgList(category, offset, limit): the user's messages of a category
        // ("0" comments, "1" praises, "2" rewards, "3" system), newest first.
        r.get("/community/message/list", Auth.REQUIRED, req -> {
            String uid = req.userId();
            String category = req.param("category", "0");
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject m : newest(store.where(MESSAGES, m -> same(m.get("userId"), uid) && same(m.get("category"), category)))) {
                views.add(d.messageView(m));
            }
            return page(views, req);
        });

        // MessageBiz.reqDeleteMsg: DELETE ?userId&messageId, one's own message.
        r.delete("/community/message/delete", Auth.REQUIRED, req -> {
            String uid = req.userId();
            String id = req.require("messageId");
            if (store.removeIf(MESSAGES, m -> same(m.get("id"), id) && same(m.get("userId"), uid)) == 0) {
                throw Response.fail(404, "消息不存在");
            }
            return Response.ok("删除成功");
        });

        // MessageBiz.reqPutMsgRead: PUT ?userId&category marks the category read.
        r.put("/community/message/read/category", Auth.REQUIRED, req -> {
            String uid = req.userId();
            String category = req.require("category");
            for (JSONObject m : store.where(MESSAGES, m -> same(m.get("userId"), uid) && same(m.get("category"), category))) {
                m.put("readState", 1);
            }
            return Response.ok();
        });
    }

    /** The user named by targetId, or 404. */
    private static JSONObject target(CommunityData d, Request req) {
        JSONObject u = d.user(req.require("targetId"));
        if (u == null) {
            throw Response.fail(404, "用户不存在");
        }
        return u;
    }

    private static List<JSONObject> followViews(CommunityData d, List<JSONObject> follows, String field, String viewerId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : newest(follows)) {
            JSONObject u = d.user(f.getString(field));
            if (u != null) {
                out.add(d.userView(u, viewerId));
            }
        }
        return out;
    }

    /** createTime, then id, largest first. */
    private static int newestFirst(JSONObject a, JSONObject b) {
        int c = Store.compareValues(b.get("createTime"), a.get("createTime"));
        return c != 0 ? c : Store.compareValues(b.get("id"), a.get("id"));
    }

    private static List<JSONObject> newest(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>(records);
        out.sort(CommunityRoutes::newestFirst);
        return out;
    }

    /** One page (offset, limit) of a list: {"list": [...], "total": n}. */
    private static Response page(List<JSONObject> all, Request req) {
        return Response.page(all, req);
    }

    private static String text(JSONObject b, String key) {
        String v = b.getString(key);
        return v == null ? "" : v.trim();
    }

    private static Response html(int status, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/></head><body>" + body + "</body></html>";
        return Response.bytes(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
