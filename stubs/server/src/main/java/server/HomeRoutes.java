package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * The home tab's own screens besides what StartRoutes and UserRoutes answer: the activity area
 * (index/ActivityAreaActivity via biz/ActivityBiz, banner routing via biz/AppGlobalBiz
 * .reqGetActivityInfo), activity sharing (information/NewActivityActivity via
 * biz/InformationDetailBiz), the task list (index/MyTaskActivity via biz/MyTaskBiz) and the
 * knowledge-base first-search task (fragment/SearchFragment via biz/FirstUseFuncBiz).
 *
 * Catalogue (data-home.json): "activities" {activityId, name, img, startDate, endDate
 * (yyyy-MM-dd), url, type 0 none / 1 custom page / 2 html / 3 Dui8, summary}; "tasks" {taskId,
 * key, name, image, score, total, group main|daily, canBeChanged, spare (a daily task that only
 * comes in through /task/new)}.
 * Records: "shares" {userId, businessType information|activity, businessId, shareToken, shared,
 * createTime, sharedTime}; "taskRecords" {userId, key, createTime}; "dailyTasks" {userId, day,
 * taskIds} (a user's daily list after /task/new); "scoreRecords" {userId, score (signed), title,
 * businessType, businessId, createTime} beside the user's "score" balance.
 *
 * Helpers for the other areas: {@link #completeTask} (a task done once more; awards the task's
 * score when its total is reached), {@link #spend} and {@link #award} (move points on the user's
 * balance and note them in "scoreRecords").
 */
public final class HomeRoutes implements Routes {

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // ActivityBiz.reqActivityList(status): "list" -> [model/ActivityInfoModel {activityId,
        // name, img, startDate, endDate, url, type}]; status 0 = running (not ended today), 1 =
        // ended. Newest start first.
        r.get("/activity/list", req -> {
            int status = req.intParam("status", 0);
            String today = day(System.currentTimeMillis());
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Store.sortedDesc(store.all("activities"), "startDate")) {
                boolean ended = a.getString("endDate") != null && a.getString("endDate").compareTo(today) < 0;
                if (ended == (status == 1)) {
                    list.add(activityView(a));
                }
            }
            return Response.list(list);
        });

        // AppGlobalBiz.reqGetActivityInfo(activityId) for banner type 16 (PeltatorRouter):
        // info -> model/ActivityInfoModel.
        r.get("/activity/info", req -> {
            JSONObject a = activity(store, req.require("activityId"));
            return Response.info(activityView(a));
        });

        // NewActivityActivity.getShareData (isNewActivity): info -> model/ShareModel {url, title,
        // summary, icon, shareToken, shareUrl}; a signed-in sharer gets a shareToken, which
        // PUT /information/share_success later confirms (InformationRoutes).
        r.get("/activity/share", Auth.OPTIONAL, req -> {
            JSONObject a = activity(store, req.require("activityId"));
            String base = a.getIntValue("type") == 1 || a.getString("url") == null || a.getString("url").isEmpty()
                    ? "https://api.backend.example/common/customActivity/index.html?activityId=" + a.getString("activityId")
                    : a.getString("url");
            return Response.info(share(store, req, "activity", a.getString("activityId"), base,
                    a.getString("name"), a.getString("summary"), a.getString("img")));
        });

        // MyTaskBiz.reqGetTaskList: info -> model/TaskInfo {main: [TaskItem], daily: [TaskItem]},
        // TaskItem {taskId, key, name, image, score, total, completed, canBeChanged}; completed is
        // counted from the user's "taskRecords" (daily tasks: today's only).
        r.get("/task/list", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            JSONArray main = new JSONArray();
            for (JSONObject t : store.where("tasks", t -> "main".equals(t.getString("group")))) {
                main.add(taskView(store, user, t));
            }
            JSONArray daily = new JSONArray();
            for (Object id : dailyTaskIds(store, req.userId())) {
                JSONObject t = store.by("tasks", "taskId", id);
                if (t != null) {
                    daily.add(taskView(store, user, t));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("main", main);
            info.put("daily", daily);
            return Response.info(info);
        });

        // MyTaskAdapter's change button -> MyTaskBiz.reqGetTaskNew(userId, taskId): today's daily
        // task taskId is swapped for a spare daily task not in the list; info -> the new TaskItem.
        r.get("/task/new", Auth.REQUIRED, req -> {
            String taskId = req.require("taskId");
            JSONObject old = store.by("tasks", "taskId", taskId);
            if (old == null || !"daily".equals(old.getString("group"))) {
                throw Response.fail(404, "任务不存在");
            }
            if (!old.getBooleanValue("canBeChanged")) {
                throw Response.fail(400, "该任务不能更换");
            }
            JSONArray ids = dailyTaskIds(store, req.userId());
            int at = indexOf(ids, taskId);
            if (at < 0) {
                throw Response.fail(400, "该任务不在今日任务中");
            }
            JSONObject next = null;
            for (JSONObject t : store.where("tasks", t -> "daily".equals(t.getString("group")))) {
                if (indexOf(ids, t.getString("taskId")) < 0) {
                    next = t;
                    break;
                }
            }
            if (next == null) {
                throw Response.fail(404, "暂无可更换的任务");
            }
            ids.set(at, next.getIntValue("taskId"));
            String today = day(System.currentTimeMillis());
            JSONObject rec = store.first("dailyTasks", d -> req.userId().equals(d.getString("userId")) && today.equals(d.getString("day")));
            if (rec == null) {
                rec = new JSONObject(true);
                rec.put("userId", req.userId());
                rec.put("day", today);
                store.insert("dailyTasks", rec);
            }
            rec.put("taskIds", ids);
            return Response.info(taskView(store, req.user(), next));
        });

        // FirstUseFuncBiz.reqFirstUseSearch (SearchFragment's page calls GLAZE_APP.firstSearch):
        // the FIRST_USE_SEARCH task is done.
        r.get("/task/firstSearch", Auth.REQUIRED, req -> {
            completeTask(store, req.user(), "FIRST_USE_SEARCH");
            return Response.ok();
        });
    }

    // ------------------------------------------------------------------ activities

    static JSONObject activity(Store store, String activityId) {
        JSONObject a = store.by("activities", "activityId", activityId);
        if (a == null) {
            throw Response.fail(404, "活动不存在");
        }
        return a;
    }

    private static JSONObject activityView(JSONObject a) {
        JSONObject v = new JSONObject(true);
        for (String f : new String[]{"activityId", "name", "img", "startDate", "endDate", "url", "type"}) {
            v.put(f, a.get(f));
        }
        return v;
    }

    /**
     * A model/ShareModel for a business (information or activity) whose page is url; a signed-in
     * user's share is kept in "shares" under a new shareToken, which the shared address carries.
     */
    static JSONObject share(Store store, Request req, String businessType, String businessId, String url,
                            String title, String summary, String icon) {
        JSONObject info = new JSONObject(true);
        String token = null;
        if (req.user() != null) {
            token = UUID.randomUUID().toString().replace("-", "");
            JSONObject s = new JSONObject(true);
            s.put("userId", req.userId());
            s.put("businessType", businessType);
            s.put("businessId", businessId);
            s.put("shareToken", token);
            s.put("shared", false);
            s.put("createTime", System.currentTimeMillis());
            store.insert("shares", s);
        }
        String shareUrl = token == null ? url : url + (url.contains("?") ? "&" : "?") + "shareToken=" + token;
        info.put("url", shareUrl);
        info.put("title", title);
        info.put("summary", summary);
        info.put("icon", icon);
        info.put("shareToken", token);
        info.put("shareUrl", shareUrl);
        return info;
    }

    // ------------------------------------------------------------------ tasks

    private static JSONArray dailyTaskIds(Store store, String userId) {
        String today = day(System.currentTimeMillis());
        JSONObject rec = store.first("dailyTasks", d -> userId.equals(d.getString("userId")) && today.equals(d.getString("day")));
        if (rec != null) {
            return (JSONArray) rec.getJSONArray("taskIds").clone();
        }
        JSONArray ids = new JSONArray();
        for (JSONObject t : store.where("tasks", t -> "daily".equals(t.getString("group")) && !t.getBooleanValue("spare"))) {
            ids.add(t.getIntValue("taskId"));
        }
        return ids;
    }

    private static int indexOf(JSONArray ids, String taskId) {
        for (int i = 0; i < ids.size(); i++) {
            if (String.valueOf(ids.get(i)).equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject taskView(Store store, JSONObject user, JSONObject t) {
        JSONObject v = new JSONObject(true);
        for (String f : new String[]{"taskId", "key", "name", "image", "score", "total", "canBeChanged"}) {
            v.put(f, t.get(f));
        }
        v.put("completed", Math.min(t.getIntValue("total"), done(store, user, t)));
        return v;
    }

    /** How many times the user did the task (daily tasks: today); a bound WeChat counts for BIND_WEBCHAT. */
    private static int done(Store store, JSONObject user, JSONObject t) {
        String key = t.getString("key");
        if ("BIND_WEBCHAT".equals(key) && user.getJSONObject("webchat") != null) {
            return 1;
        }
        String uid = user.getString("userId");
        boolean daily = "daily".equals(t.getString("group"));
        String today = day(System.currentTimeMillis());
        return store.count("taskRecords", rec -> uid.equals(rec.getString("userId")) && key.equals(rec.getString("key"))
                && (!daily || today.equals(day(rec.getLongValue("createTime")))));
    }

    /**
     * The user did the task with this key once more: noted in "taskRecords" while the task is
     * not yet complete (for a daily task: today); the record that completes it awards the task's
     * score. Returns whether it counted.
     */
    public static boolean completeTask(Store store, JSONObject user, String key) {
        JSONObject t = store.by("tasks", "key", key);
        if (user == null || t == null) {
            return false;
        }
        int total = Math.max(1, t.getIntValue("total"));
        int before = done(store, user, t);
        if (before >= total) {
            return false;
        }
        JSONObject rec = new JSONObject(true);
        rec.put("userId", user.getString("userId"));
        rec.put("key", key);
        rec.put("createTime", System.currentTimeMillis());
        store.insert("taskRecords", rec);
        if (before + 1 == total) {
            award(store, user, t.getIntValue("score"), "完成任务：" + t.getString("name"), "task", t.getString("taskId"));
        }
        return true;
    }

    // ------------------------------------------------------------------ points

    /** Takes points from the user's balance (HTTP 412 "积分不足" when short) and notes it. */
    public static void spend(Store store, JSONObject user, int points, String title, String businessType, String businessId) {
        if (user.getIntValue("score") < points) {
            throw Response.fail(412, "积分不足");
        }
        move(store, user, -points, title, businessType, businessId);
    }

    /** Adds points to the user's balance and notes it. */
    public static void award(Store store, JSONObject user, int points, String title, String businessType, String businessId) {
        if (points > 0) {
            move(store, user, points, title, businessType, businessId);
        }
    }

    private static void move(Store store, JSONObject user, int points, String title, String businessType, String businessId) {
        user.put("score", user.getIntValue("score") + points);
        JSONObject rec = new JSONObject(true);
        rec.put("userId", user.getString("userId"));
        rec.put("score", points);
        rec.put("title", title);
        rec.put("businessType", businessType);
        rec.put("businessId", businessId);
        rec.put("createTime", System.currentTimeMillis());
        store.insert("scoreRecords", rec);
    }

    // ------------------------------------------------------------------ time

    /** yyyy-MM-dd of a time in milliseconds (local time). */
    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm of a time in milliseconds (local time). */
    static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
