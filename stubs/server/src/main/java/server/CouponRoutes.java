package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Coupons and paying for a translation service or a literature order (index/ServicePayActivity
 * through biz/CouponBiz; my/MyCouponActivity, my/UseCouponActivity).
 * Catalogue "coupons" {id, name, value (yuan), quota (usable from this order price), scope
 * "translation" | "literature" | "all"}; the user's coupons "userCoupons" {id (the app's itemId),
 * userId, couponId, effectEndTime yyyy-MM-dd, usedTime, orderId}.
 * Orders are the other areas' records (ServiceRoutes, LiteratureRoutes): "translationOrders" (id =
 * the app's serviceId, userId, servicePrice, status "1" awaiting payment -> "2" once paid, payPrice,
 * couponPrice, offsetPoints) and "literatureOrders" (id, userId, totalValue, orderState 15 awaiting
 * payment -> 1 once paid, couponPay, aliPay, score). Paying with Alipay only opens a payment record
 * "payments" {userId, kind, orderId, couponItemId, offsetPoints, amount, outTradeNo, status
 * "unpaid"}: nothing is taken until Alipay reports payment, which the stand-in never does. An order
 * whose coupon and points cover it all is paid at once (POST .../pay): the coupon is used and the
 * points are taken (PointsRoutes.change, source type 17 服务费).
 */
public final class CouponRoutes implements Routes {

    static final String COUPONS = "coupons";
    static final String USER_COUPONS = "userCoupons";

    /** How a kind of order is stored and paid. */
    private static final class Kind {
        final String name;
        final String scope;
        final String collection;
        final String idField;
        final String priceField;
        final String stateField;
        final Object awaiting;
        final Object paid;

        Kind(String name, String scope, String collection, String idField, String priceField,
             String stateField, Object awaiting, Object paid) {
            this.name = name;
            this.scope = scope;
            this.collection = collection;
            this.idField = idField;
            this.priceField = priceField;
            this.stateField = stateField;
            this.awaiting = awaiting;
            this.paid = paid;
        }
    }

    static final String TRANSLATION_ORDERS = "translationOrders";
    static final String LITERATURE_ORDERS = "literatureOrders";
    private static final Kind TRANSLATION = new Kind("翻译服务", "translation", TRANSLATION_ORDERS,
            "id", "servicePrice", "status", "1", "2");
    private static final Kind LITERATURE = new Kind("文献服务", "literature", LITERATURE_ORDERS,
            "id", "totalValue", "orderState", 15, 1);

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // CouponBiz.reqCouponList(userId, state 1 usable / 2 used or expired, offset, limit):
        // "list" of model/CouponModel {itemId, name, value, quota, effectEndTime, flag (1 expires
        // within 7 days)}.
        r.get("/coupon/userCouponList", Auth.REQUIRED, req -> {
            int state = req.intParam("state", 1);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject uc : store.where(USER_COUPONS, c -> req.userId().equals(c.getString("userId")))) {
                if (usable(uc) == (state == 1)) {
                    out.add(view(store, uc));
                }
            }
            return Response.page(out, req);
        });

        // CouponBiz.reqCouponInfo(itemId): info -> CouponModel.
        r.get("/coupon/couponInfo", Auth.REQUIRED, req -> Response.info(view(store, userCoupon(store, req))));

        // CouponBiz.reqGetUseCouponList / reqGetUseLiteratureCouponList(orderPrice): "list" of
        // the user's usable coupons for that kind of order and price.
        r.get("/service/translation/coupons", Auth.REQUIRED, req -> Response.list(usableFor(store, req, TRANSLATION)));
        r.get("/content/literature_order/coupons", Auth.REQUIRED, req -> Response.list(usableFor(store, req, LITERATURE)));

        // CouponBiz.reqPostPaySign / reqPostLiteraturePaySign: POST ?userId&serviceId
        // [&couponItemId]&offsetPoints. ".../pay" when nothing is left to pay; ".../alipay/sign"
        // answers info -> model/PayModel {sign}, the order string for PayTask.payV2.
        r.post("/service/translation/orders/pay", Auth.REQUIRED, req -> payAtOnce(store, req, TRANSLATION));
        r.post("/service/translation/orders/alipay/sign", Auth.REQUIRED, req -> alipaySign(store, req, TRANSLATION));
        r.post("/content/literature_order/pay", Auth.REQUIRED, req -> payAtOnce(store, req, LITERATURE));
        r.post("/content/literature_order/alipay/sign", Auth.REQUIRED, req -> alipaySign(store, req, LITERATURE));
    }

    // ------------------------------------------------------------------ coupons

    private static boolean expired(JSONObject uc) {
        String end = uc.getString("effectEndTime");
        return end != null && !end.isEmpty() && LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now());
    }

    private static boolean usable(JSONObject uc) {
        return uc.get("usedTime") == null && !expired(uc);
    }

    private static JSONObject coupon(Store store, JSONObject uc) {
        JSONObject c = store.byId(COUPONS, uc.getString("couponId"));
        return c == null ? new JSONObject(true) : c;
    }

    private static JSONObject view(Store store, JSONObject uc) {
        JSONObject c = coupon(store, uc);
        JSONObject v = new JSONObject(true);
        v.put("itemId", uc.getString("id"));
        v.put("name", c.getString("name"));
        v.put("value", c.getIntValue("value"));
        v.put("quota", c.getIntValue("quota"));
        v.put("effectEndTime", uc.getString("effectEndTime"));
        String end = uc.getString("effectEndTime");
        boolean soon = usable(uc) && end != null && !end.isEmpty()
                && !LocalDate.parse(end.substring(0, 10)).isAfter(LocalDate.now().plusDays(7));
        v.put("flag", soon ? 1 : 0);
        return v;
    }

    private static JSONObject userCoupon(Store store, Request req) {
        JSONObject uc = store.byId(USER_COUPONS, req.require("itemId"));
        if (uc == null || !req.userId().equals(uc.getString("userId"))) {
            throw Response.fail(404, "优惠券不存在");
        }
        return uc;
    }

    private static boolean fits(Store store, JSONObject uc, Kind kind, double price) {
        JSONObject c = coupon(store, uc);
        String scope = c.getString("scope");
        return usable(uc) && ("all".equals(scope) || kind.scope.equals(scope)) && c.getIntValue("quota") <= price;
    }

    private static List<JSONObject> usableFor(Store store, Request req, Kind kind) {
        double price = Double.parseDouble(req.param("orderPrice", "0"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject uc : store.where(USER_COUPONS, c -> req.userId().equals(c.getString("userId")))) {
            if (fits(store, uc, kind, price)) {
                out.add(view(store, uc));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ paying

    /** What a payment request asks: the order, its price, the coupon and the points. */
    private static final class Bill {
        JSONObject order;
        JSONObject userCoupon;
        int price;
        int couponValue;
        int points;
        int payable;
    }

    private static Bill bill(Store store, Request req, Kind kind) {
        String id = req.require("serviceId");
        JSONObject order = store.first(kind.collection, o -> id.equals(o.getString(kind.idField))
                && req.userId().equals(o.getString("userId")));
        if (order == null) {
            throw Response.fail(404, "订单不存在");
        }
        if (!String.valueOf(kind.awaiting).equals(order.getString(kind.stateField))) {
            throw Response.fail(409, "该订单当前不需要付款");
        }
        Bill b = new Bill();
        b.order = order;
        b.price = (int) Double.parseDouble(order.getString(kind.priceField));
        String couponId = req.param("couponItemId", "");
        if (!couponId.isEmpty()) {
            JSONObject uc = store.byId(USER_COUPONS, couponId);
            if (uc == null || !req.userId().equals(uc.getString("userId")) || !fits(store, uc, kind, b.price)) {
                throw Response.fail(400, "该优惠券不可用");
            }
            b.userCoupon = uc;
            b.couponValue = coupon(store, uc).getIntValue("value");
        }
        b.points = req.intParam("offsetPoints", 0);
        if (b.points < 0 || b.points > req.user().getIntValue("score")) {
            throw Response.fail(400, "可用积分不足");
        }
        if (b.points > Math.max(0, b.price - b.couponValue)) {
            throw Response.fail(400, "抵扣积分超过应付金额");
        }
        b.payable = Math.max(0, b.price - b.couponValue - b.points);
        return b;
    }

    private static Response payAtOnce(Store store, Request req, Kind kind) {
        Bill b = bill(store, req, kind);
        if (b.payable > 0) {
            throw Response.fail(400, "还需支付" + b.payable + "元，请使用支付宝支付");
        }
        long now = System.currentTimeMillis();
        if (b.userCoupon != null) {
            b.userCoupon.put("usedTime", now);
            b.userCoupon.put("orderId", b.order.getString(kind.idField));
        }
        if (b.points > 0) {
            PointsRoutes.change(store, req.user(), -b.points, 17, "服务费", kind.name + "抵扣");
        }
        b.order.put(kind.stateField, kind.paid);
        if (kind == TRANSLATION) {
            b.order.put("payPrice", "0");
            b.order.put("couponPrice", String.valueOf(b.couponValue));
            b.order.put("offsetPoints", String.valueOf(b.points));
        } else {
            b.order.put("aliPay", 0);
            b.order.put("couponPay", b.couponValue);
            b.order.put("score", String.valueOf(b.points));
        }
        b.order.put("payTime", now);
        return Response.ok("支付成功").put("info", new JSONObject(true));
    }

    private static Response alipaySign(Store store, Request req, Kind kind) throws Exception {
        Bill b = bill(store, req, kind);
        if (b.payable <= 0) {
            throw Response.fail(400, "无需支付宝支付");
        }
        long now = System.currentTimeMillis();
        JSONObject p = new JSONObject(true);
        p.put("userId", req.userId());
        p.put("kind", kind.scope);
        p.put("orderId", b.order.getString(kind.idField));
        p.put("couponItemId", b.userCoupon == null ? null : b.userCoupon.getString("id"));
        p.put("offsetPoints", b.points);
        p.put("amount", b.payable);
        p.put("createTime", now);
        p.put("status", "unpaid");
        store.insert("payments", p);
        String outTradeNo = PointsRoutes.format(now, "yyyyMMddHHmmss") + p.getString("id");
        p.put("outTradeNo", outTradeNo);
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", outTradeNo);
        biz.put("total_amount", b.payable + ".00");
        biz.put("subject", kind.name);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=2016000000000000&biz_content=" + biz.toJSONString()
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + PointsRoutes.format(now, "yyyy-MM-dd HH:mm:ss") + "&version=1.0";
        StringBuilder sig = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8))) {
            sig.append(String.format("%02x", x));
        }
        JSONObject info = new JSONObject(true);
        info.put("sign", content + "&sign=" + sig);
        return Response.ok("订单已生成，请完成支付").put("info", info);
    }
}
