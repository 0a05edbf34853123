package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * The literature library: journals and lists (literature/LiteratureIndexActivity,
 * LiteratureSearchActivity), the literature page (index/LiteratureDetailNewActivity: collect,
 * original for points), the literature collection (fragment/mycollect/DocumentFragment via
 * biz/DocumentBiz) and the literature-finding orders (literature/MyLiteratureOrderListActivity,
 * LiteratureOrderDetailActivity). Callers: biz/LiteratureBiz, biz/DocumentBiz.
 *
 * Catalogue: "literature" {id, title, author, publishJournal, publishDate, contentType "1" basic
 * research / "2" clinical, categoryId (journal), literatureCategoryType 1 Chinese / 2 English,
 * previewRead, originalUrl, magazinePrice, payValue (points), publishTime}; "literatureJournals"
 * {id, journalName, journalImg, sort}; seed orders in "literatureOrders".
 * Records: "literatureCollects" {userId, literatureId, createTime}; "literatureOrders" {id,
 * orderNo, userId, orderType 1 listed articles / 2 described need, orderState 20 evaluating,
 * 15 awaiting payment, 1 in service, 2 done, 3 cancelled, 10 refused, email, requiermentDesc,
 * totalCount, cn/enLiteratureCount, cn/enLiteraturePrice, totalValue, score, couponPay, aliPay,
 * cancelReason, evaluateResult, commitDate, createTime, item [{literatureTitle, serviceFilePath,
 * evaluateResult, evaluateReason, literatureType}], literatureId}. The finding orders themselves
 * are placed on the server's own web page (LiteratureFindActivity), not through this API.
 */
public final class LiteratureRoutes implements Routes {

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // LiteratureBiz.reqGetJournalList(limit, offset): "list" -> [model/literature
        // /LiteratureJournalModel {id, journalName, journalImg, literatureCount}].
        r.get("/content/literature/category/list", req -> {
            List<JSONObject> journals = new ArrayList<>(store.all("literatureJournals"));
            journals.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject j : journals) {
                String id = j.getString("id");
                JSONObject v = new JSONObject(true);
                v.put("id", id);
                v.put("journalName", j.getString("journalName"));
                v.put("journalImg", j.getString("journalImg"));
                v.put("literatureCount", store.count("literature", l -> id.equals(l.getString("categoryId"))));
                all.add(v);
            }
            return Response.page(all, req);
        });

        // LiteratureBiz.reqGetLiteratureList(keyword, categoryId, contentType, limit, offset):
        // "list" -> [model/literature/LiteratureListItemModel], newest first; keyword in title,
        // author or journal; categoryId a journal; contentType 1 basic, 2 clinical, 0 or none all.
        r.get("/content/literature/list_new", req -> {
            String categoryId = req.param("categoryId");
            String contentType = req.param("contentType", "0");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject l : Store.search(Store.sortedDesc(store.all("literature"), "publishTime"),
                    req.param("keyword"), "title", "author", "publishJournal")) {
                if ((categoryId == null || categoryId.isEmpty() || categoryId.equals(l.getString("categoryId")))
                        && ("0".equals(contentType) || contentType.equals(l.getString("contentType")))) {
                    all.add(listView(l));
                }
            }
            return Response.page(all, req);
        });

        // LiteratureBiz.reqGetLiteratureDetail(id): info -> model/literature/LiteratureDetailModel;
        // isCollect 1 when the reader collected it; contentType as the label the page shows.
        r.get("/content/literature/get", req -> {
            JSONObject l = literature(store, req.require("id"));
            JSONObject v = listView(l);
            v.put("contentType", "2".equals(l.getString("contentType")) ? "临床研究" : "基础研究");
            v.put("isCollect", req.user() != null && collected(store, req.userId(), l.getString("id")) ? 1 : 0);
            v.put("previewRead", l.getString("previewRead"));
            v.put("originalUrl", l.getString("originalUrl"));
            v.put("payValue", l.getIntValue("payValue"));
            v.put("literatureCategoryType", l.getIntValue("literatureCategoryType"));
            v.put("magazinePrice", l.getString("magazinePrice") == null ? "0" : l.getString("magazinePrice"));
            return Response.info(v);
        });

        // LiteratureBiz.reqPostLiteratureCollect(?userId&literatureId&operateType): operateType 0
        // collects, 1 removes; 200 done, 202 nothing to do (both shown as success).
        r.post("/content/literature/collect", Auth.REQUIRED, req -> {
            String id = literature(store, req.require("literatureId")).getString("id");
            String uid = req.userId();
            boolean has = collected(store, uid, id);
            if ("1".equals(req.param("operateType", "0"))) {
                if (!has) {
                    return Response.status(202, "未收藏该文献");
                }
                store.removeIf("literatureCollects", c -> uid.equals(c.getString("userId")) && id.equals(c.getString("literatureId")));
                return Response.ok("取消收藏成功");
            }
            if (has) {
                return Response.status(202, "已收藏该文献");
            }
            JSONObject c = new JSONObject(true);
            c.put("userId", uid);
            c.put("literatureId", id);
            c.put("createTime", System.currentTimeMillis());
            store.insert("literatureCollects", c);
            return Response.ok("收藏成功");
        });

        // LiteratureDetailNewActivity "获取PDF原文" -> LiteratureBiz.reqPostLiteratureSubmitScore
        // (?userId&literatureId&email): the literature's payValue points are taken (HTTP 412 when
        // short) and an order of type 1 "in service" is opened for the article, sent to email.
        r.post("/content/literature/submit_get_document", Auth.REQUIRED, req -> {
            JSONObject l = literature(store, req.require("literatureId"));
            String email = req.require("email");
            if (!email.matches("[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}")) {
                throw Response.fail(400, "邮箱格式不正确");
            }
            String uid = req.userId();
            String id = l.getString("id");
            if (store.first("literatureOrders", o -> uid.equals(o.getString("userId")) && id.equals(o.getString("literatureId"))
                    && (o.getIntValue("orderState") == 1 || o.getIntValue("orderState") == 2)) != null) {
                throw Response.fail(409, "您已申请过该文献原文");
            }
            int points = l.getIntValue("payValue");
            HomeRoutes.spend(store, req.user(), points, "获取文献原文", "literature", id);
            long now = System.currentTimeMillis();
            boolean english = l.getIntValue("literatureCategoryType") == 2;
            JSONObject o = new JSONObject(true);
            long seq = store.nextId("literatureOrders");
            o.put("id", String.valueOf(seq));
            o.put("orderNo", "LF" + HomeRoutes.day(now).replace("-", "") + String.format("%04d", seq));
            o.put("userId", uid);
            o.put("literatureId", id);
            o.put("orderType", 1);
            o.put("orderState", 1);
            o.put("email", email);
            o.put("requiermentDesc", "");
            o.put("totalCount", 1);
            o.put("cnLiteratureCount", english ? 0 : 1);
            o.put("enLiteratureCount", english ? 1 : 0);
            o.put("cnLiteraturePrice", 10);
            o.put("enLiteraturePrice", 20);
            o.put("totalValue", 0);
            o.put("score", String.valueOf(points));
            o.put("commitDate", HomeRoutes.minute(now));
            o.put("createTime", now);
            JSONObject item = new JSONObject(true);
            item.put("literatureTitle", l.getString("title"));
            item.put("serviceFilePath", "");
            item.put("evaluateResult", "");
            item.put("evaluateReason", "");
            item.put("literatureType", String.valueOf(l.getIntValue("literatureCategoryType")));
            JSONArray items = new JSONArray();
            items.add(item);
            o.put("item", items);
            store.insert("literatureOrders", o);
            return Response.ok("提交成功，原文将发送至您的邮箱");
        });

        // DocumentFragment -> DocumentBiz.reqGetDocumentCollectList(literatureType, offset, limit):
        // "list" -> [LiteratureListItemModel], last collected first; literatureType 0 all, else
        // the literatureCategoryType.
        r.get("/content/literatureCollect/list_new", Auth.REQUIRED, req -> {
            String uid = req.userId();
            int type = req.intParam("literatureType", 0);
            List<JSONObject> collects = store.where("literatureCollects", c -> uid.equals(c.getString("userId")));
            Collections.reverse(collects);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : collects) {
                JSONObject l = store.byId("literature", c.getString("literatureId"));
                if (l != null && (type == 0 || type == l.getIntValue("literatureCategoryType"))) {
                    all.add(listView(l));
                }
            }
            return Response.page(all, req);
        });

        // MyLiteratureOrderListActivity -> LiteratureBiz.reqGetFindOrderList(limit, offset): "list"
        // -> [model/literature/LiteratureOrderListItem {orderNo, id, commitDate, totalCount,
        // totalValue, orderState}], newest first.
        r.get("/content/literature_order/order_list", Auth.REQUIRED, req -> {
            String uid = req.userId();
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject o : Store.sortedDesc(store.where("literatureOrders", o -> uid.equals(o.getString("userId"))), "createTime")) {
                JSONObject v = new JSONObject(true);
                for (String f : new String[]{"id", "orderNo", "commitDate", "totalCount", "totalValue", "orderState"}) {
                    v.put(f, o.get(f));
                }
                all.add(v);
            }
            return Response.page(all, req);
        });

        // LiteratureOrderDetailActivity -> LiteratureBiz.reqGetFindOrderDetail(orderId): info ->
        // model/literature/LiteratureOrderDetailModel.
        r.get("/content/literature_order/order_detail", Auth.REQUIRED, req -> {
            JSONObject o = order(store, req.require("orderId"), req.userId());
            JSONObject v = new JSONObject(true);
            for (String f : new String[]{"orderNo", "id", "email", "totalCount", "cnLiteratureCount", "enLiteratureCount",
                    "totalValue", "cnLiteraturePrice", "enLiteraturePrice", "couponPay", "aliPay", "orderState",
                    "evaluateResult", "cancelReason", "score", "requiermentDesc", "orderType", "serviceFilePath"}) {
                v.put(f, o.get(f));
            }
            v.put("item", o.getJSONArray("item") == null ? new JSONArray() : o.getJSONArray("item"));
            return Response.info(v);
        });

        // LiteratureBiz.reqPutOrderCancel(?userId&orderId): only an order still being evaluated
        // (20) or awaiting payment (15) can be cancelled.
        r.put("/content/literature_order/order_cancel", Auth.REQUIRED, req -> {
            JSONObject o = order(store, req.require("orderId"), req.userId());
            int state = o.getIntValue("orderState");
            if (state != 20 && state != 15) {
                throw Response.fail(400, "当前订单状态不能取消");
            }
            o.put("orderState", 3);
            o.put("cancelReason", "用户取消");
            return Response.ok("订单已取消");
        });
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject literature(Store store, String id) {
        JSONObject l = store.byId("literature", id);
        if (l == null) {
            throw Response.fail(404, "文献不存在");
        }
        return l;
    }

    private static JSONObject order(Store store, String orderId, String uid) {
        JSONObject o = store.byId("literatureOrders", orderId);
        if (o == null || !uid.equals(o.getString("userId"))) {
            throw Response.fail(404, "订单不存在");
        }
        return o;
    }

    private static boolean collected(Store store, String uid, String id) {
        return store.first("literatureCollects", c -> uid.equals(c.getString("userId")) && id.equals(c.getString("literatureId"))) != null;
    }

    /** model/literature/LiteratureListItemModel. */
    private static JSONObject listView(JSONObject l) {
        JSONObject v = new JSONObject(true);
        for (String f : new String[]{"id", "title", "author", "publishJournal", "publishDate", "contentType"}) {
            v.put(f, l.getString(f));
        }
        return v;
    }
}
