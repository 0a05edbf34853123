package server;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * The message centre (biz/MessageNoticeBiz, IndexBiz.reqGetNoticeExists) and the community's
 * unread counters (biz/community/MessageBiz.reqGetUnReadMessageCount). Notifications are the
 * store's "notifications" records of the signed-in user: {id, userId, title, content, createTime
 * (ms), readState 0 unread / 1 read, notificationType, businessKey} = model/MessageNoticeModel.
 */
public final class NotificationRoutes implements Routes {

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // IndexBiz.reqGetNoticeExists: info.exists, whether the user has an unread notification.
        r.get("/notification/unread/exists", Auth.REQUIRED, req -> {
            String uid = req.userId();
            JSONObject info = new JSONObject(true);
            info.put("exists", store.first("notifications", n -> uid.equals(n.getString("userId")) && n.getIntValue("readState") == 0) != null);
            return Response.info(info);
        });

        // MessageNoticeBiz.requestNoticeListGet(userId, offset, limit): "list", newest first.
        r.get("/notification/list", Auth.REQUIRED, req -> {
            String uid = req.userId();
            List<JSONObject> mine = Store.sortedDesc(store.where("notifications", n -> uid.equals(n.getString("userId"))), "createTime");
            return Response.page(mine, req);
        });

        // MessageNoticeBiz.reqPutNoticeRead / reqPutNoticeUnread / reqNoticeDelete: JSON {list: [ids]}.
        r.put("/notification/read", Auth.REQUIRED, req -> {
            for (JSONObject n : mine(store, req)) {
                n.put("readState", 1);
            }
            return Response.ok();
        });
        r.put("/notification/unread", Auth.REQUIRED, req -> {
            for (JSONObject n : mine(store, req)) {
                n.put("readState", 0);
            }
            return Response.ok();
        });
        r.put("/notification/delete", Auth.REQUIRED, req -> {
            Set<String> ids = new HashSet<>(req.params("list"));
            String uid = req.userId();
            store.removeIf("notifications", n -> uid.equals(n.getString("userId")) && ids.contains(n.getString("id")));
            return Response.ok();
        });

        // MessageBiz.reqGetUnReadMessageCount: info -> model/community/UnReadMessageCountModel
        // {commentCount, praiseCount, maryaneCount, systemCount}, the user's unread records of
        // "communityMessages" by category "0" comment, "1" praise, "2" reward, "3" system (the
        // categories CommunityMessageActivity marks read).
        r.get("/community/message/count/unread", Auth.REQUIRED, req -> {
            String uid = req.userId();
            int[] counts = new int[4];
            for (JSONObject m : store.where("communityMessages", m -> uid.equals(m.getString("userId")) && m.getIntValue("readState") == 0)) {
                int c = m.getIntValue("category");
                if (c >= 0 && c < 4) {
                    counts[c]++;
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("commentCount", counts[0]);
            info.put("praiseCount", counts[1]);
            info.put("maryaneCount", counts[2]);
            info.put("systemCount", counts[3]);
            return Response.info(info);
        });
    }

    /** The signed-in user's notifications whose ids are in the body's "list". */
    private static List<JSONObject> mine(Store store, Request req) {
        Set<String> ids = new HashSet<>(req.params("list"));
        String uid = req.userId();
        return store.where("notifications", n -> uid.equals(n.getString("userId")) && ids.contains(n.getString("id")));
    }
}
