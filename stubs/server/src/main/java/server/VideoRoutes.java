package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Videos: the list and search (index/VideoListActivity, VideoSearchActivity), the video page
 * (index/VideoDetailActivity: collect, pay points to watch) and the video collection
 * (fragment/mycollect/VideoFragment). Caller: biz/VideoBiz.
 *
 * Catalogue: "videos" (data.json, more in data-home.json) {id, title, speaker, glamourName,
 * hospitalName, videoType, videoPath, videoImagePath, videoDesc, playCount, videoTime, payValue
 * (points to watch, 0 free), academicAchievement}.
 * Records: "videoCollects" {userId, videoId, createTime}; "contentPayments" {userId,
 * businessType ("1" video), businessId, payValue, createTime}, the points taken through
 * HomeRoutes.spend.
 */
public final class VideoRoutes implements Routes {

    /** The fields of model/VideoModel. */
    private static final String[] FIELDS = {"id", "title", "speaker", "glamourName", "hospitalName", "videoType",
            "videoPath", "videoImagePath", "videoDesc", "playCount", "videoTime", "payValue", "academicAchievement"};

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // VideoBiz.reqGetVideoList(offset, limit): "list" -> [model/VideoModel], most played first.
        r.get("/content/video/list", req -> Response.page(views(Store.sortedDesc(store.all("videos"), "playCount")), req));

        // VideoBiz.reqGetVideoSearchList(keyword, offset, limit): keyword in title, speaker,
        // hospital or description.
        r.get("/content/video/videoSearch", req -> Response.page(views(Store.search(
                Store.sortedDesc(store.all("videos"), "playCount"), req.param("keyword"),
                "title", "speaker", "hospitalName", "videoDesc")), req));

        // VideoBiz.reqGetVideoDetail(id): info -> model/VideoDetailModel; isCollect 1 collected by
        // the viewer; isPay 1 = must still pay payValue points to watch, 0 = free or paid. Each
        // opening counts as a play.
        r.get("/content/video/get", req -> {
            JSONObject video = video(store, req.require("id"));
            video.put("playCount", video.getIntValue("playCount") + 1);
            String uid = req.user() == null ? null : req.userId();
            String id = video.getString("id");
            JSONObject v = view(video);
            v.put("isCollect", uid != null && collected(store, uid, id) ? 1 : 0);
            v.put("isPay", video.getIntValue("payValue") > 0 && (uid == null || !paid(store, uid, "1", id)) ? 1 : 0);
            return Response.info(v);
        });

        // VideoBiz.reqGetVideoCollect(?userId&videoId&operateType): 0 collects, 1 removes; the
        // message is shown.
        r.post("/content/video/collect", Auth.REQUIRED, req -> {
            String id = video(store, req.require("videoId")).getString("id");
            String uid = req.userId();
            if ("1".equals(req.param("operateType", "0"))) {
                if (store.removeIf("videoCollects", c -> uid.equals(c.getString("userId")) && id.equals(c.getString("videoId"))) == 0) {
                    throw Response.fail(404, "您未收藏该视频");
                }
                return Response.ok("取消收藏成功");
            }
            if (collected(store, uid, id)) {
                throw Response.fail(409, "您已收藏过该视频");
            }
            JSONObject c = new JSONObject(true);
            c.put("userId", uid);
            c.put("videoId", id);
            c.put("createTime", System.currentTimeMillis());
            store.insert("videoCollects", c);
            return Response.ok("收藏成功");
        });

        // VideoFragment -> VideoBiz.reqGetVideoCollectList(offset, limit): "list" ->
        // [model/VideoModel], last collected first.
        r.get("/content/videoCollect/list", Auth.REQUIRED, req -> {
            String uid = req.userId();
            List<JSONObject> collects = store.where("videoCollects", c -> uid.equals(c.getString("userId")));
            Collections.reverse(collects);
            List<JSONObject> videos = new ArrayList<>();
            for (JSONObject c : collects) {
                JSONObject video = store.byId("videos", c.getString("videoId"));
                if (video != null) {
                    videos.add(video);
                }
            }
            return Response.page(views(videos), req);
        });

        // VideoDetailActivity "打赏N积分观看视频" -> VideoBiz.reqPostServicePay(?userId&businessId&
        // businessType&payValue): businessType "1" is a video; the video's own payValue points are
        // taken (HTTP 412 when short); paying again takes nothing.
        r.post("/content/business/pay", Auth.REQUIRED, req -> {
            String type = req.require("businessType");
            if (!"1".equals(type)) {
                throw Response.fail(400, "不支持的业务类型");
            }
            JSONObject video = video(store, req.require("businessId"));
            String id = video.getString("id");
            String uid = req.userId();
            if (paid(store, uid, type, id)) {
                return Response.ok("已支付");
            }
            int points = video.getIntValue("payValue");
            HomeRoutes.spend(store, req.user(), points, "观看视频：" + video.getString("title"), "video", id);
            JSONObject p = new JSONObject(true);
            p.put("userId", uid);
            p.put("businessType", type);
            p.put("businessId", id);
            p.put("payValue", points);
            p.put("createTime", System.currentTimeMillis());
            store.insert("contentPayments", p);
            return Response.ok("支付成功");
        });
    }

    private static JSONObject video(Store store, String id) {
        JSONObject v = store.byId("videos", id);
        if (v == null) {
            throw Response.fail(404, "视频不存在");
        }
        return v;
    }

    private static boolean collected(Store store, String uid, String id) {
        return store.first("videoCollects", c -> uid.equals(c.getString("userId")) && id.equals(c.getString("videoId"))) != null;
    }

    private static boolean paid(Store store, String uid, String type, String id) {
        return store.first("contentPayments", p -> uid.equals(p.getString("userId")) && type.equals(p.getString("businessType"))
                && id.equals(p.getString("businessId"))) != null;
    }

    private static JSONObject view(JSONObject video) {
        JSONObject v = new JSONObject(true);
        for (String f : FIELDS) {
            v.put(f, video.get(f));
        }
        return v;
    }

    private static List<JSONObject> views(List<JSONObject> videos) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject video : videos) {
            out.add(view(video));
        }
        return out;
    }
}
