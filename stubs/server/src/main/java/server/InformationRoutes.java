/*
 * Registers the article routes on the Router, reading and writing JSON records in the shared
 * Store. The list, search and detail handlers build their output through listView and commentView,
 * and the detail handler also raises readCount on every read. The comment, like, collect, share
 * and reward handlers insert records. Like and reward reject repeats with 409, while collect
 * answers 201 instead. These handlers also call HomeRoutes.completeTask or HomeRoutes.spend, and
 * every unknown infoId passed to info fails with 404.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Articles ("资讯"): the column list and the article lists of information/InformationFragmentAct2
 * and InformationListFragment, search (InformationSearchActivity), the article page
 * (InfoDetailActivity: detail, comment, like, collect, share, reward) and its comment list
 * (InformationCommentActivity), and the article collection of my/MyAllCollectActivity
 * (fragment/mycollect/InformationFragment). Callers: biz/InformationBiz,
 * biz/InformationSearchBiz, biz/InformationDetailBiz, biz/InfoCollectBiz, biz/RewardBiz.
 *
 * Catalogue: "information" (data.json, extended in data-home.json with isTop, recommend,
 * isActivity), "informationCategories" {id, categoryId, categoryName, sort}.
 * Records: "infoComments" {infoId, userId, content, toUserId, replyCommentId, commentAt};
 * "infoCommentFavorites" {userId, infoId, commentId}; "infoFavorites" {userId, infoId};
 * "infoCollects" {userId, infoId, createTime}; "infoRewards" {userId, infoId, value, score};
 * shares in "shares" (HomeRoutes.share). Comments, likes, collections, shares and rewards count
 * towards the tasks COMMENT_INFO, READ_AND_COMMENT, READ_AND_FAVORITE, REWARD_INFO_3 and
 * RECOMMEND_ACTIVITY (HomeRoutes.completeTask).
 */
public final class InformationRoutes implements Routes {

    /** Reward codes of InfoDetailActivity.showRewardDialog and their points. */
    private static final String[][] REWARDS = {{"R1", "1"}, {"R4", "3"}, {"R2", "5"}, {"R5", "8"}, {"R3", "10"}};

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();
        Accounts accounts = server.accounts();

        // InformationBiz.reqGetCategoryList: "list" -> [model/CategoryListModel {id, categoryName,
        // categoryId}], the columns after "推荐".
        r.get("/information/category/list", req -> {
            List<JSONObject> cats = new ArrayList<>(store.all("informationCategories"));
            cats.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : cats) {
                JSONObject v = new JSONObject(true);
                v.put("id", c.getString("id"));
                v.put("categoryId", c.getString("categoryId"));
                v.put("categoryName", c.getString("categoryName"));
                list.add(v);
            }
            return Response.list(list);
        });

        // InformationBiz.reqGetInfoList(categoryId, offset, limit): "list" ->
        // [model/InformationListModel]; top articles first, then newest; offset is the infoId of
        // the last article already shown (none: from the start).
        r.get("/information/info_list", req -> {
            String categoryId = req.param("categoryId");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject i : ordered(store)) {
                if (categoryId == null || categoryId.equals(i.getString("categoryId"))) {
                    all.add(i);
                }
            }
            all.sort((a, b) -> Boolean.compare("1".equals(b.getString("isTop")), "1".equals(a.getString("isTop"))));
            int from = 0;
            String after = req.param("offset");
            if (after != null && !after.isEmpty()) {
                from = all.size();
                for (int k = 0; k < all.size(); k++) {
                    if (after.equals(all.get(k).getString("infoId"))) {
                        from = k + 1;
                        break;
                    }
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject i : Store.slice(all, from, req.intParam("limit", 10))) {
                list.add(listView(store, i));
            }
            return Response.list(list);
        });

        // InformationBiz.reqGetRecommendInfoList(offset, limit): the recommended articles, newest
        // first, paged by count.
        r.get("/information/info_recommend_list", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject i : ordered(store)) {
                if (i.getBooleanValue("recommend")) {
                    all.add(listView(store, i));
                }
            }
            return Response.page(all, req);
        });

        // InformationSearchActivity -> InformationSearchBiz.requestGet(keyWord, offset, limit): the
        // body as model/InformationWeekNews {list: [model/Information]}.
        r.get("/information/search", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject i : Store.search(ordered(store), req.param("keyWord"), "subject", "summary", "content")) {
                all.add(listView(store, i));
            }
            int[] p = Store.paging(req, 10);
            return Response.list(Store.slice(all, p[0], p[1]));
        });

        // InformationBiz.reqGetInformationDetailNew(infoId, categoryId): info ->
        // model/InfoDetailNewModel, with the reader's like, collect, comment and reward flags,
        // the newest comments and up to three other articles of the column; each read counts.
        r.get("/information/detail_new", req -> {
            JSONObject i = info(store, req.require("infoId"));
            i.put("readCount", i.getIntValue("readCount") + 1);
            String infoId = i.getString("infoId");
            String uid = req.user() == null ? null : req.userId();
            JSONObject d = new JSONObject(true);
            d.put("infoId", infoId);
            d.put("title", i.getString("subject"));
            d.put("createDate", HomeRoutes.day(i.getLongValue("publishTime")));
            d.put("content", i.getString("content"));
            d.put("readCount", i.getIntValue("readCount"));
            d.put("comment", uid != null && store.count("infoComments", c -> infoId.equals(c.getString("infoId")) && uid.equals(c.getString("userId"))) > 0);
            d.put("commentCount", store.count("infoComments", c -> infoId.equals(c.getString("infoId"))));
            d.put("favorite", uid != null && mine(store, "infoFavorites", uid, infoId));
            d.put("favoriteCount", store.count("infoFavorites", f -> infoId.equals(f.getString("infoId"))));
            d.put("reward", uid != null && mine(store, "infoRewards", uid, infoId));
            d.put("rewardCount", store.count("infoRewards", f -> infoId.equals(f.getString("infoId"))));
            d.put("collect", uid != null && mine(store, "infoCollects", uid, infoId));
            d.put("url", i.getString("url"));
            d.put("originUrl", i.getString("originUrl"));
            d.put("isOrigin", i.getString("originUrl") != null && !i.getString("originUrl").isEmpty());
            String column = req.param("categoryId", i.getString("categoryId"));
            JSONArray recommend = new JSONArray();
            for (JSONObject o : ordered(store)) {
                if (recommend.size() < 3 && !infoId.equals(o.getString("infoId")) && column != null && column.equals(o.getString("categoryId"))) {
                    JSONObject v = listView(store, o);
                    v.remove("summary");
                    v.remove("url");
                    v.remove("isTop");
                    v.remove("menuName");
                    recommend.add(v);
                }
            }
            d.put("recommendList", recommend);
            JSONArray comments = new JSONArray();
            for (JSONObject c : Store.slice(comments(store, infoId), 0, 5)) {
                JSONObject v = commentView(store, accounts, c, uid);
                v.put("isFavorite", v.getIntValue("isFavorite") == 1);
                comments.add(v);
            }
            d.put("commentList", comments);
            return Response.info(d);
        });

        // InformationBiz.reqGetCommentList(infoId, offset, limit): "list" ->
        // [model/InfoCommentListModel], newest first; offset is the commentId of the last comment
        // already shown.
        r.get("/information/comment/list", req -> {
            String infoId = info(store, req.require("infoId")).getString("infoId");
            List<JSONObject> all = comments(store, infoId);
            int from = 0;
            String after = req.param("offset");
            if (after != null && !after.isEmpty()) {
                from = all.size();
                for (int k = 0; k < all.size(); k++) {
                    if (after.equals(all.get(k).getString("id"))) {
                        from = k + 1;
                        break;
                    }
                }
            }
            String uid = req.user() == null ? null : req.userId();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : Store.slice(all, from, req.intParam("limit", 10))) {
                list.add(commentView(store, accounts, c, uid));
            }
            return Response.list(list);
        });

        // InformationBiz.reqPostCommentList: body {infoId, content, commentId, toUserId} (a reply
        // names the comment and its author); the message is shown as a toast.
        r.post("/information/comment", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject i = info(store, b.getString("infoId"));
            String content = b.getString("content") == null ? "" : b.getString("content").trim();
            if (content.isEmpty()) {
                throw Response.fail(400, "评论内容不能为空");
            }
            String replyTo = b.getString("commentId") == null ? "" : b.getString("commentId");
            if (!replyTo.isEmpty()) {
                JSONObject target = store.byId("infoComments", replyTo);
                if (target == null || !i.getString("infoId").equals(target.getString("infoId"))) {
                    throw Response.fail(404, "评论不存在");
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("infoId", i.getString("infoId"));
            c.put("userId", req.userId());
            c.put("content", content);
            c.put("toUserId", b.getString("toUserId") == null ? "" : b.getString("toUserId"));
            c.put("replyCommentId", replyTo);
            c.put("commentAt", System.currentTimeMillis());
            store.insert("infoComments", c);
            HomeRoutes.completeTask(store, req.user(), "COMMENT_INFO");
            HomeRoutes.completeTask(store, req.user(), "READ_AND_COMMENT");
            return Response.ok("评论成功");
        });

        // InformationCommentAdapter -> InformationBiz.reqPostCommentFavorite(infoId, commentId).
        r.post("/information/comment/favorite", Auth.REQUIRED, req -> {
            String commentId = req.require("commentId");
            JSONObject c = store.byId("infoComments", commentId);
            if (c == null) {
                throw Response.fail(404, "评论不存在");
            }
            String uid = req.userId();
            if (store.first("infoCommentFavorites", f -> uid.equals(f.getString("userId")) && commentId.equals(f.getString("commentId"))) != null) {
                throw Response.fail(409, "您已赞过该评论");
            }
            JSONObject f = new JSONObject(true);
            f.put("userId", uid);
            f.put("infoId", c.getString("infoId"));
            f.put("commentId", commentId);
            f.put("createTime", System.currentTimeMillis());
            store.insert("infoCommentFavorites", f);
            return Response.ok("点赞成功");
        });

        // InfoDetailActivity like -> InformationDetailBiz.reqPutInformationFavorite(?infoId&userId).
        r.put("/information/favorite", Auth.REQUIRED, req -> {
            String infoId = info(store, req.require("infoId")).getString("infoId");
            if (mine(store, "infoFavorites", req.userId(), infoId)) {
                throw Response.fail(409, "您已赞过该文章");
            }
            store.insert("infoFavorites", record(req.userId(), infoId));
            return Response.ok("点赞成功");
        });

        // InfoCollectBiz.reqPutCollect: 200 collected, 201 already collected (its own toast and
        // event), HTTP 404 no such article.
        r.put("/information/collect", Auth.REQUIRED, req -> {
            String infoId = info(store, req.require("infoId")).getString("infoId");
            if (mine(store, "infoCollects", req.userId(), infoId)) {
                return Response.status(201, "您已收藏过该篇文章");
            }
            store.insert("infoCollects", record(req.userId(), infoId));
            HomeRoutes.completeTask(store, req.user(), "READ_AND_FAVORITE");
            return Response.ok("收藏成功");
        });

        // InfoCollectBiz.reqDeleteCollect.
        r.delete("/information/collect", Auth.REQUIRED, req -> {
            String infoId = req.require("infoId");
            String uid = req.userId();
            if (store.removeIf("infoCollects", c -> uid.equals(c.getString("userId")) && infoId.equals(c.getString("infoId"))) == 0) {
                throw Response.fail(404, "您未收藏该文章");
            }
            return Response.ok("取消收藏成功");
        });

        // fragment/mycollect/InformationFragment -> InfoCollectBiz.reqGetCollectInfoList: "list" ->
        // [model/CollectInfoItem {subject, summary, previewImageUrl, isActivity, infoId,
        // publishTime (milliseconds as text), url}], last collected first.
        r.get("/information/collect/info_list", Auth.REQUIRED, req -> {
            String uid = req.userId();
            List<JSONObject> collects = store.where("infoCollects", c -> uid.equals(c.getString("userId")));
            Collections.reverse(collects);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : collects) {
                JSONObject i = store.by("information", "infoId", c.getString("infoId"));
                if (i != null) {
                    JSONObject v = new JSONObject(true);
                    v.put("subject", i.getString("subject"));
                    v.put("summary", i.getString("summary"));
                    v.put("previewImageUrl", i.getString("previewImageUrl"));
                    v.put("isActivity", i.getIntValue("isActivity"));
                    v.put("infoId", i.getString("infoId"));
                    v.put("publishTime", String.valueOf(i.getLongValue("publishTime")));
                    v.put("url", i.getString("url"));
                    all.add(v);
                }
            }
            return Response.page(all, req);
        });

        // InfoDetailActivity / NewActivityActivity share -> InformationDetailBiz.reqGetShareContent:
        // info -> model/ShareModel.
        r.get("/information/share", Auth.OPTIONAL, req -> {
            JSONObject i = info(store, req.require("infoId"));
            return Response.info(HomeRoutes.share(store, req, "information", i.getString("infoId"), i.getString("url"),
                    i.getString("subject"), i.getString("summary"), i.getString("previewImageUrl")));
        });

        // After the share SDK reports success: InformationDetailBiz.reqPutInformationShareSuccess
        // (?userId&infoId&token, token = the shareToken). The sharer's share counts once towards
        // REWARD_INFO_3 (article) or RECOMMEND_ACTIVITY (activity; infoId is then the activity id).
        r.put("/information/share_success", req -> {
            String infoId = req.require("infoId");
            String token = req.param("token");
            JSONObject s;
            if (token != null && !token.isEmpty()) {
                s = store.by("shares", "shareToken", token);
                if (s == null || !infoId.equals(s.getString("businessId"))) {
                    throw Response.fail(404, "分享不存在");
                }
            } else {
                s = new JSONObject(true);
                s.put("userId", req.user() == null ? null : req.userId());
                s.put("businessType", store.by("activities", "activityId", infoId) != null ? "activity" : "information");
                s.put("businessId", infoId);
                s.put("shared", false);
                s.put("createTime", System.currentTimeMillis());
                store.insert("shares", s);
            }
            if (!s.getBooleanValue("shared")) {
                s.put("shared", true);
                s.put("sharedTime", System.currentTimeMillis());
                JSONObject sharer = s.getString("userId") == null ? null : accounts.user(s.getString("userId"));
                HomeRoutes.completeTask(store, sharer, "activity".equals(s.getString("businessType")) ? "RECOMMEND_ACTIVITY" : "REWARD_INFO_3");
            }
            return Response.ok("分享成功");
        });

        // InfoDetailActivity reward dialog -> RewardBiz.reqPostReward(?userId&infoId&value): value
        // R1..R5 in points; HTTP 409 already rewarded, 412 not enough points.
        r.post("/information/reward", Auth.REQUIRED, req -> {
            String infoId = info(store, req.require("infoId")).getString("infoId");
            String value = req.require("value");
            int points = -1;
            for (String[] rw : REWARDS) {
                if (rw[0].equals(value)) {
                    points = Integer.parseInt(rw[1]);
                }
            }
            if (points < 0) {
                throw Response.fail(400, "打赏积分不正确");
            }
            if (mine(store, "infoRewards", req.userId(), infoId)) {
                throw Response.fail(409, "您已打赏过该文章");
            }
            HomeRoutes.spend(store, req.user(), points, "打赏资讯", "information", infoId);
            JSONObject rw = record(req.userId(), infoId);
            rw.put("value", value);
            rw.put("score", points);
            store.insert("infoRewards", rw);
            return Response.ok("打赏成功");
        });
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject info(Store store, String infoId) {
        JSONObject i = infoId == null ? null : store.by("information", "infoId", infoId);
        if (i == null) {
            throw Response.fail(404, "文章不存在");
        }
        return i;
    }

    /** Every article, newest first. */
    private static List<JSONObject> ordered(Store store) {
        return Store.sortedDesc(store.all("information"), "publishTime");
    }

    /** model/InformationListModel and model/Information in one. */
    private static JSONObject listView(Store store, JSONObject i) {
        String infoId = i.getString("infoId");
        JSONObject column = store.by("informationCategories", "id", i.getString("categoryId"));
        JSONObject v = new JSONObject(true);
        v.put("infoId", infoId);
        v.put("subject", i.getString("subject"));
        v.put("summary", i.getString("summary"));
        v.put("previewImageUrl", i.getString("previewImageUrl"));
        v.put("menuName", column == null ? "" : column.getString("categoryName"));
        v.put("url", i.getString("url"));
        v.put("isTop", "1".equals(i.getString("isTop")) ? "1" : "0");
        v.put("readCount", i.getIntValue("readCount"));
        v.put("commentCount", store.count("infoComments", c -> infoId.equals(c.getString("infoId"))));
        v.put("publishTime", i.getLongValue("publishTime"));
        return v;
    }

    /** The article's comments, newest first. */
    private static List<JSONObject> comments(Store store, String infoId) {
        List<JSONObject> all = store.where("infoComments", c -> infoId.equals(c.getString("infoId")));
        all.sort((a, b) -> Store.compareValues(b.get("id"), a.get("id")));
        return all;
    }

    /** model/InfoCommentListModel (isFavorite 0/1) as read by uid (may be null). */
    private static JSONObject commentView(Store store, Accounts accounts, JSONObject c, String uid) {
        String commentId = c.getString("id");
        JSONObject author = accounts.user(c.getString("userId"));
        JSONObject v = new JSONObject(true);
        v.put("commentId", commentId);
        v.put("authorId", c.getString("userId"));
        if (author != null) {
            String nick = author.getString("nickName");
            v.put("authorName", nick == null || nick.isEmpty() ? author.getString("name") : nick);
            v.put("authorAvatar", Media.url(author.getString("avatar")));
        } else {
            v.put("authorName", c.getString("authorName"));
            v.put("authorAvatar", c.getString("authorAvatar"));
        }
        v.put("content", c.getString("content"));
        v.put("commentAt", c.getLongValue("commentAt"));
        v.put("favoriteCount", store.count("infoCommentFavorites", f -> commentId.equals(f.getString("commentId"))));
        v.put("isFavorite", uid != null && store.first("infoCommentFavorites",
                f -> uid.equals(f.getString("userId")) && commentId.equals(f.getString("commentId"))) != null ? 1 : 0);
        v.put("mine", uid != null && uid.equals(c.getString("userId")));
        return v;
    }

    private static boolean mine(Store store, String collection, String uid, String infoId) {
        return store.first(collection, f -> uid.equals(f.getString("userId")) && infoId.equals(f.getString("infoId"))) != null;
    }

    private static JSONObject record(String uid, String infoId) {
        JSONObject f = new JSONObject(true);
        f.put("userId", uid);
        f.put("infoId", infoId);
        f.put("createTime", System.currentTimeMillis());
        return f;
    }
}
