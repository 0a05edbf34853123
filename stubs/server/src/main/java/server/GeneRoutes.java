package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Gene tests (biz/GeneticTestingBiz, biz/DocumentBiz.reqGetLiteraturePdf): the product catalogue
 * ("products" of data.json and data-gene.json: GeneticProductItem fields plus cancers
 * [{category, name}] = values of the cascade dictionary diseaseCategoryName, medicineNames,
 * orgDetailList), the medicine list ("medicines"), the banner (document "geneBanner"), each
 * user's cart ("geneCart": userId, productId, createTime) and orders ("geneOrders").
 *
 * A gene order: {id (number, GeneticOrderNewDetail.orderId), orderNo, userId, products
 * [{productId}], testingPurpose (molecule_test_purpose value), testingTime (ms), remark, cancers
 * [{category, name}], patient {patientName, patientPhoneNumber, patientSex (1 male, 2 female),
 * patientAge}, totalCharges, createTime (ms), status, appStatus, cancelType, cancelReason,
 * difuInfo {serviceEngineerName, serviceEngineerMobile}}. Its life as the order screens read it:
 * status "init" / appStatus "1" (accepted, the engineer comes for the sample), "difu_confirmed" /
 * "1" (under review), "pre_audit_pass" / "2" (to pay), "testing" / "3" (sample sent), "reported"
 * / "4" (report out), "canceled" / "5". The back office moves an order on and adds, per
 * product, sampleLogistics {productId: {expressCompany, expressNo, collectTime, expressTime,
 * remark}}, reports [{productId, reportName, previewUrl}] and reportLogistics [{content,
 * expressCompany, expressNo, expressTime (ms), confirmTime (ms), note, contactNumber}].
 *
 * Also home of the helpers the other service areas share (RecruitRoutes, ServiceRoutes,
 * ExpertRoutes): userOf, dictionary and region names, time formats.
 */
public final class GeneRoutes implements Routes {

    static final String CART = "geneCart";
    static final String ORDERS = "geneOrders";

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // reqGetGeneTopActivity: info {bannerActivityUrl, bannerImgUrl, infoId}; no info when there
        // is no banner (the screen then hides it).
        r.get("/geneticting/banner", req -> {
            JSONObject b = store.doc("geneBanner");
            return b.isEmpty() ? Response.ok() : Response.info(b);
        });

        // reqGetMedicineAll: "list" of model/dict/Item {id, value, name, pinYinName}.
        r.get("/medicine/all", req -> Response.list(store.all("medicines")));

        // reqGetOProductList_New: PUT ?key=&offset=&limit=&userId= with JSON {cancers [{category,
        // name}], medicineNames, therapyType}; "list" of GeneticProductItem, cartStatus "1" for
        // products in the user's cart.
        r.put("/geneticting/product_list_new", req -> {
            JSONObject b = req.jsonObject();
            JSONObject user = userOrNull(store, req);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : Store.search(store.all("products"), req.query("key"),
                    "productName", "description", "summary", "geneticPoints", "medicineName", "cancerNames")) {
                if (matchesCancers(p, b.getJSONArray("cancers")) && matchesMedicines(p, b.getJSONArray("medicineNames"))
                        && matchesText(p.getString("therapyType"), b.getString("therapyType"))) {
                    found.add(productView(store, p, user));
                }
            }
            int[] page = Store.paging(req, 10);
            return Response.list(Store.slice(found, page[0], page[1])).put("total", found.size());
        });

        // reqGetGeneticProductDetail_NEW(productId): info = GeneticProductItem with orgDetailList.
        r.get("/geneticting/product_detail_new", req -> {
            JSONObject p = product(store, req.require("productId"));
            return Response.info(productView(store, p, userOrNull(store, req)));
        });

        // reqGetProductCarNum: info = the number of products in the cart.
        r.get("/geneticting/productCar/num", Auth.REQUIRED, req -> {
            String uid = req.userId();
            return Response.info(store.count(CART, c -> uid.equals(c.getString("userId"))));
        });

        // reqGetGeneCartList_New: "list" of the cart's products (GeneticProductItem), newest first.
        r.get("/geneticting/productCar/list", Auth.REQUIRED, req -> {
            String uid = req.userId();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.sortedDesc(store.where(CART, x -> uid.equals(x.getString("userId"))), "id")) {
                JSONObject p = store.byId("products", c.getString("productId"));
                if (p != null) {
                    out.add(productView(store, p, req.user()));
                }
            }
            return Response.list(out);
        });

        // reqPostPooductCarAdd: POST ?userId=&productId= (sent without the token).
        r.post("/geneticting/productCar/add", req -> {
            JSONObject user = userOf(store, req);
            JSONObject p = product(store, req.require("productId"));
            String uid = user.getString("userId");
            String pid = p.getString("productId");
            if (p.getIntValue("isStop") == 1) {
                throw Response.fail(409, "该产品已停止检测");
            }
            if (store.first(CART, c -> uid.equals(c.getString("userId")) && pid.equals(c.getString("productId"))) != null) {
                throw Response.fail(409, "该产品已在购物车中");
            }
            JSONObject c = new JSONObject(true);
            c.put("userId", uid);
            c.put("productId", pid);
            c.put("createTime", System.currentTimeMillis());
            store.insert(CART, c);
            return Response.ok("已加入购物车");
        });

        // reqPostPooductCarDelete: POST ?userId=&productId= (sent without the token).
        r.post("/geneticting/productCar/delete", req -> {
            String uid = userOf(store, req).getString("userId");
            String pid = req.require("productId");
            if (store.removeIf(CART, c -> uid.equals(c.getString("userId")) && pid.equals(c.getString("productId"))) == 0) {
                throw Response.fail(404, "购物车中没有该产品");
            }
            return Response.ok("已从购物车删除");
        });

        // reqPutOrder: PUT ?userId= with JSON {products [{productId}], testingPurpose, testingTime
        // (ms as text), remark, cancers [{category, name}], patient}; info =
        // GeneticPutOrderSuccess {createTime, totalCharges, orderNo, chances, infoId, previewUrl}.
        // The ordered products leave the cart.
        r.put("/geneticting/order", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject user = req.user();
            JSONArray items = b.getJSONArray("products");
            if (items == null || items.isEmpty()) {
                throw Response.fail(400, "请至少选择一种套餐");
            }
            JSONObject patient = b.getJSONObject("patient");
            if (patient == null || text(patient.getString("patientName")).isEmpty()) {
                throw Response.fail(400, "请填写患者姓名");
            }
            JSONArray cancers = b.getJSONArray("cancers");
            if (cancers == null || cancers.isEmpty()) {
                throw Response.fail(400, "请至少选择一种疾病");
            }
            double total = 0;
            JSONArray products = new JSONArray();
            List<String> ids = new ArrayList<>();
            for (Object o : items) {
                JSONObject p = product(store, ((JSONObject) o).getString("productId"));
                if (p.getIntValue("isStop") == 1) {
                    throw Response.fail(409, p.getString("productName") + "已停止检测");
                }
                total += p.getDoubleValue("productPrice");
                JSONObject item = new JSONObject(true);
                item.put("productId", p.getString("productId"));
                products.add(item);
                ids.add(p.getString("productId"));
            }
            long now = System.currentTimeMillis();
            JSONObject order = new JSONObject(true);
            long id = store.nextId(ORDERS);
            order.put("id", id);
            order.put("orderNo", "GT" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now)) + String.format(Locale.ROOT, "%04d", id));
            order.put("userId", user.getString("userId"));
            order.put("products", products);
            order.put("testingPurpose", b.getString("testingPurpose"));
            String testingTime = text(b.getString("testingTime"));
            order.put("testingTime", testingTime.isEmpty() ? null : Long.valueOf(testingTime));
            order.put("remark", b.getString("remark"));
            order.put("cancers", cancers);
            order.put("patient", patient);
            order.put("totalCharges", total);
            order.put("createTime", now);
            order.put("status", "init");
            order.put("appStatus", "1");
            order.put("difuInfo", engineer(store, user));
            store.insert(ORDERS, order);
            String uid = user.getString("userId");
            store.removeIf(CART, c -> uid.equals(c.getString("userId")) && ids.contains(c.getString("productId")));
            JSONObject info = new JSONObject(true);
            info.put("createTime", now);
            info.put("totalCharges", total);
            info.put("orderNo", order.getString("orderNo"));
            info.put("chances", 0);
            info.put("infoId", null);
            info.put("previewUrl", null);
            return Response.info(info).put("message", "下单成功");
        });

        // reqGetOrderList_New(status, offset, limit): status "1"-"4" is appStatus, "0" all; offset
        // is empty for the first page, else the orderNo of the last order shown. "list" of
        // GeneOrderListItem, newest first.
        r.get("/geneticting/order_list_new", Auth.REQUIRED, req -> {
            String uid = req.userId();
            String status = req.param("status", "0");
            List<JSONObject> mine = Store.sortedDesc(store.where(ORDERS, o -> uid.equals(o.getString("userId"))
                    && ("0".equals(status) || status.equals(o.getString("appStatus")))), "id");
            String after = req.param("offset", "");
            int from = 0;
            if (!after.isEmpty()) {
                from = mine.size();
                for (int i = 0; i < mine.size(); i++) {
                    if (after.equals(mine.get(i).getString("orderNo"))) {
                        from = i + 1;
                        break;
                    }
                }
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.slice(mine, from, req.intParam("limit", 10))) {
                out.add(orderListItem(store, o));
            }
            return Response.list(out);
        });

        // reqGetOrderDetail_NEW(no): info = GeneticOrderNewDetail.
        r.get("/geneticting/order/detail_new", Auth.REQUIRED, req -> Response.info(orderDetail(store, myOrder(store, req, "no"))));

        // reqPutOrderCancel: PUT ?orderNo=&cancelReason=&cancelType=&userId=; only while the
        // engineer has not taken the sample (appStatus 1 with status init) or before paying (2).
        r.put("/geneticting/order/order_cancel", Auth.REQUIRED, req -> {
            JSONObject o = myOrder(store, req, "orderNo");
            String app = o.getString("appStatus");
            if (!("1".equals(app) && "init".equals(o.getString("status"))) && !"2".equals(app)) {
                throw Response.fail(409, "订单当前状态不可取消");
            }
            String type = req.require("cancelType");
            o.put("cancelType", type);
            o.put("cancelReason", "null".equals(req.param("cancelReason")) ? "" : req.param("cancelReason", ""));
            o.put("status", "canceled");
            o.put("appStatus", "5");
            return Response.ok("订单已取消");
        });

        // reqGetGeneticLogistics(orderId, productId): info = GeneticProductLogistics of the sample
        // of that product.
        r.get("/geneticting/logistics", Auth.REQUIRED, req -> {
            JSONObject o = store.byId(ORDERS, req.require("orderId"));
            if (o == null || !req.userId().equals(o.getString("userId"))) {
                throw Response.fail(404, "订单不存在");
            }
            String pid = req.require("productId");
            JSONObject all = o.getJSONObject("sampleLogistics");
            JSONObject l = all == null ? null : all.getJSONObject(pid);
            if (l == null) {
                throw Response.fail(404, "尚未产生物流信息");
            }
            JSONObject p = store.byId("products", pid);
            JSONObject info = new JSONObject(true);
            info.put("sampleType", p == null ? new String[0] : text(p.getString("sampleType")).split(","));
            info.put("expressCompany", l.getString("expressCompany"));
            info.put("expressNo", l.getString("expressNo"));
            info.put("collectTime", l.getString("collectTime"));
            info.put("expressTime", l.getString("expressTime"));
            info.put("remark", l.getString("remark"));
            return Response.info(info);
        });

        // reqGetLogisticsDetail(orderNo, userId): "list" of GeneLogisticsModel, the mailings of the
        // order's reports.
        r.get("/geneticting/logistics/detail", Auth.REQUIRED, req -> {
            JSONObject o = myOrder(store, req, "orderNo");
            JSONArray l = o.getJSONArray("reportLogistics");
            return Response.list(l == null ? new JSONArray() : l);
        });

        // reqGetReportLiterature / DocumentBiz.reqGetLiteraturePdf(reportName): info {previewUrl}.
        // A report of one of the user's gene orders, else a stored file named by its key or
        // address (the literature orders' result files).
        r.get("/geneticting/reportLiterature", req -> {
            String name = req.require("reportName");
            JSONObject user = userOrNull(store, req);
            for (JSONObject o : store.all(ORDERS)) {
                JSONArray reports = o.getJSONArray("reports");
                if (reports == null || (user != null && !user.getString("userId").equals(o.getString("userId")))) {
                    continue;
                }
                for (Object x : reports) {
                    JSONObject rep = (JSONObject) x;
                    if (name.equals(rep.getString("reportName"))) {
                        JSONObject info = new JSONObject(true);
                        info.put("previewUrl", Media.url(rep.getString("previewUrl")));
                        return Response.info(info);
                    }
                }
            }
            if (server.media().get(Media.key(name)) != null || name.startsWith("http://") || name.startsWith("https://")) {
                JSONObject info = new JSONObject(true);
                info.put("previewUrl", Media.url(name));
                return Response.info(info);
            }
            throw Response.fail(404, "报告不存在");
        });
    }

    // ------------------------------------------------------------------ gene helpers

    private static JSONObject product(Store store, String productId) {
        JSONObject p = store.byId("products", productId);
        if (p == null) {
            throw Response.fail(404, "产品不存在");
        }
        return p;
    }

    /** A product as GeneticProductItem, cartStatus "1" when it is in the user's cart. */
    static JSONObject productView(Store store, JSONObject p, JSONObject user) {
        JSONObject v = new JSONObject(true);
        v.putAll(p);
        v.remove("cancers");
        v.remove("medicineNames");
        if (!v.containsKey("productId")) {
            v.put("productId", p.get("id"));
        }
        String pid = p.getString("productId") != null ? p.getString("productId") : p.getString("id");
        boolean inCart = user != null && store.first(CART, c -> user.getString("userId").equals(c.getString("userId"))
                && pid.equals(c.getString("productId"))) != null;
        v.put("cartStatus", inCart ? "1" : "0");
        v.put("isCheck", false);
        return v;
    }

    private static boolean matchesCancers(JSONObject p, JSONArray wanted) {
        if (wanted == null) {
            return true;
        }
        JSONArray has = p.getJSONArray("cancers");
        for (Object o : wanted) {
            JSONObject w = (JSONObject) o;
            String category = text(w.getString("category"));
            String name = text(w.getString("name"));
            if (category.isEmpty() && name.isEmpty()) {
                continue;
            }
            boolean hit = false;
            for (Object x : has == null ? new JSONArray() : has) {
                JSONObject c = (JSONObject) x;
                if ((category.isEmpty() || category.equals(c.getString("category"))) && (name.isEmpty() || name.equals(c.getString("name")))) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesMedicines(JSONObject p, JSONArray wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        JSONArray has = p.getJSONArray("medicineNames");
        for (Object w : wanted) {
            String m = text(w == null ? null : String.valueOf(w));
            if (m.isEmpty()) {
                continue;
            }
            if ((has == null || !has.contains(m)) && !text(p.getString("medicineName")).contains(m)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesText(String has, String wanted) {
        return text(wanted).isEmpty() || text(wanted).equals(has);
    }

    /** The service engineer of the user's hospital, else the first one without a hospital. */
    private static JSONObject engineer(Store store, JSONObject user) {
        String hid = text(user.getString("hospitalIdOfDiFu")).isEmpty() ? text(user.getString("hospitalId")) : user.getString("hospitalIdOfDiFu");
        JSONObject e = store.first("geneEngineers", x -> hid.equals(x.getString("hospitalId")));
        if (e == null) {
            e = store.first("geneEngineers", x -> text(x.getString("hospitalId")).isEmpty());
        }
        JSONObject d = new JSONObject(true);
        d.put("serviceEngineerName", e == null ? "" : e.getString("serviceEngineerName"));
        d.put("serviceEngineerMobile", e == null ? "" : e.getString("serviceEngineerMobile"));
        return d;
    }

    private static JSONObject myOrder(Store store, Request req, String param) {
        String no = req.require(param);
        String uid = req.userId();
        JSONObject o = store.first(ORDERS, x -> no.equals(x.getString("orderNo")) && uid.equals(x.getString("userId")));
        if (o == null) {
            throw Response.fail(404, "订单不存在");
        }
        return o;
    }

    private static String productNames(Store store, JSONObject order) {
        StringBuilder s = new StringBuilder();
        for (Object x : order.getJSONArray("products")) {
            JSONObject p = store.byId("products", ((JSONObject) x).getString("productId"));
            if (p != null) {
                s.append(s.length() > 0 ? "、" : "").append(p.getString("productName"));
            }
        }
        return s.toString();
    }

    private static String cancerNames(Store store, JSONObject order) {
        StringBuilder s = new StringBuilder();
        JSONArray cancers = order.getJSONArray("cancers");
        for (Object x : cancers == null ? new JSONArray() : cancers) {
            JSONObject c = (JSONObject) x;
            String name = cascadeName(store, "diseaseCategoryName", c.getString("name"));
            if (name.isEmpty()) {
                name = cascadeName(store, "diseaseCategoryName", c.getString("category"));
            }
            if (!name.isEmpty()) {
                s.append(s.length() > 0 ? "、" : "").append(name);
            }
        }
        return s.toString();
    }

    private static JSONObject orderListItem(Store store, JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("orderNo", o.getString("orderNo"));
        v.put("createTime", time(o.getLongValue("createTime")));
        v.put("status", o.getString("status"));
        v.put("appStatus", o.getString("appStatus"));
        v.put("type", o.getIntValue("appStatus"));
        v.put("productName", productNames(store, o));
        v.put("patientName", o.getJSONObject("patient").getString("patientName"));
        v.put("testingPurpose", o.getString("testingPurpose"));
        v.put("testingTime", o.get("testingTime") == null ? "" : day(o.getLongValue("testingTime")));
        v.put("totalCharges", money(o.getDoubleValue("totalCharges")));
        v.put("totalCommission", money(o.getDoubleValue("totalCharges")));
        return v;
    }

    private static JSONObject orderDetail(Store store, JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("orderId", o.getLongValue("id"));
        v.put("orderNo", o.getString("orderNo"));
        JSONObject pt = o.getJSONObject("patient");
        JSONObject patient = new JSONObject(true);
        patient.put("patientName", pt.getString("patientName"));
        patient.put("patientSex", pt.getIntValue("patientSex") == 0 ? "" : pt.getString("patientSex"));
        patient.put("patientPhoneNumber", pt.getString("patientPhoneNumber"));
        patient.put("patientAge", pt.getIntValue("patientAge") == 0 ? "" : pt.getString("patientAge"));
        v.put("patient", patient);
        v.put("cancerNames", cancerNames(store, o));
        v.put("testingPurpose", o.getString("testingPurpose"));
        v.put("status", o.getString("status"));
        v.put("appStatus", o.getString("appStatus"));
        v.put("remark", o.getString("remark"));
        v.put("memberId", o.getString("userId"));
        JSONArray products = new JSONArray();
        JSONArray reports = o.getJSONArray("reports");
        for (Object x : o.getJSONArray("products")) {
            String pid = ((JSONObject) x).getString("productId");
            JSONObject p = store.byId("products", pid);
            if (p == null) {
                continue;
            }
            JSONObject pv = productView(store, p, null);
            List<String> names = new ArrayList<>();
            for (Object rx : reports == null ? new JSONArray() : reports) {
                if (pid.equals(((JSONObject) rx).getString("productId"))) {
                    names.add(((JSONObject) rx).getString("reportName"));
                }
            }
            pv.put("reportNames", names);
            products.add(pv);
        }
        v.put("products", products);
        v.put("testingTime", o.get("testingTime") == null ? "" : day(o.getLongValue("testingTime")));
        v.put("createTime", time(o.getLongValue("createTime")));
        v.put("totalCharges", money(o.getDoubleValue("totalCharges")));
        v.put("cancelType", o.getString("cancelType"));
        v.put("cancelReason", o.getString("cancelReason"));
        v.put("difuInfo", o.getJSONObject("difuInfo"));
        return v;
    }

    // ------------------------------------------------------------------ shared helpers

    /**
     * The user a call is for: the signed-in user, else (calls the app sends without the token)
     * the user named by userId or memberId; 401 when neither names a user.
     */
    static JSONObject userOf(Store store, Request req) {
        JSONObject u = userOrNull(store, req);
        if (u == null) {
            throw Response.fail(401, "登录验证失效，请重新登录");
        }
        return u;
    }

    static JSONObject userOrNull(Store store, Request req) {
        if (req.user() != null) {
            return req.user();
        }
        String id = req.param("userId");
        if (id == null || id.trim().isEmpty()) {
            id = req.param("memberId");
        }
        return id == null || id.trim().isEmpty() ? null : store.by(Accounts.USERS, "userId", id.trim());
    }

    /** The name of a value of a single dictionary of data.json's "dict", or "". */
    static String dictName(Store store, String type, String value) {
        JSONArray singles = store.doc("dict").getJSONArray("singleDict");
        if (value == null || singles == null) {
            return "";
        }
        for (Object o : singles) {
            JSONObject d = (JSONObject) o;
            if (type.equals(d.getString("type")) && d.getJSONArray("items") != null) {
                for (Object i : d.getJSONArray("items")) {
                    if (value.equals(((JSONObject) i).getString("value"))) {
                        return ((JSONObject) i).getString("name");
                    }
                }
            }
        }
        return "";
    }

    /** The name of a value at any level of a cascade dictionary, or "". */
    static String cascadeName(Store store, String type, String value) {
        JSONArray cascades = store.doc("dict").getJSONArray("cascadeDict");
        if (value == null || cascades == null) {
            return "";
        }
        for (Object o : cascades) {
            JSONObject d = (JSONObject) o;
            if (type.equals(d.getString("type"))) {
                String n = findName(d.getJSONArray("items"), value);
                if (n != null) {
                    return n;
                }
            }
        }
        return "";
    }

    private static String findName(JSONArray items, String value) {
        if (items == null) {
            return null;
        }
        for (Object o : items) {
            JSONObject i = (JSONObject) o;
            if (value.equals(i.getString("value"))) {
                return i.getString("name");
            }
            String n = findName(i.getJSONArray("items"), value);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    /** Province, city and district names of region ids (data.json "regions"), joined by sep. */
    static String regionNames(Store store, List<String> ids, String sep) {
        List<String> names = new ArrayList<>();
        JSONArray level = store.doc("regions").getJSONArray("list");
        String[] children = {"cities", "districts", null};
        for (int i = 0; i < (ids == null ? 0 : ids.size()) && level != null && i < 3; i++) {
            JSONObject hit = null;
            for (Object o : level) {
                if (String.valueOf(ids.get(i)).equals(((JSONObject) o).getString("id"))) {
                    hit = (JSONObject) o;
                    break;
                }
            }
            if (hit == null) {
                break;
            }
            names.add(hit.getString("name"));
            level = children[i] == null ? null : hit.getJSONArray(children[i]);
        }
        return String.join(sep, names);
    }

    static String hospitalName(Store store, String id) {
        JSONObject h = id == null ? null : store.byId("hospitals", id);
        return h == null ? "" : h.getString("name");
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (Object o : a) {
                out.add(o == null ? null : String.valueOf(o));
            }
        }
        return out;
    }

    static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /** "yyyy-MM-dd HH:mm". */
    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
    }

    /** "yyyy-MM-dd". */
    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    /** 3800.0 -> "3800", 99.5 -> "99.5". */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
