package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * The points exchange shop: goods, the cart and the orders paid with points. Callers:
 * biz/IntegralExchangeBiz, biz/GoodsShowBiz, biz/ShoppingCartBiz, biz/MyShoppingBiz,
 * adapter/ShoppingCartAdapter, adapter/IntegralExchangeAdapter.
 * Catalogue "exchangeItems" {id, name, imageUrl, score, hot, status (1 on sale, 2 off),
 * detail{description, packageList, afterSale}} from data-points.json; the user's cart lines
 * "exchangeCarts" {userId, itemId, count}; orders "exchangeOrders" {orderNo, userId, lines[{itemId,
 * name, score, count}], amount, applyTime, status, reason}. An order takes its points through
 * PointsRoutes.change (source type 2 兑换).
 */
public final class ShopRoutes implements Routes {

    static final String ITEMS = "exchangeItems";
    static final String CART = "exchangeCarts";
    static final String ORDERS = "exchangeOrders";

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // IntegralExchangeBiz.requestGetActivities (and SlideShowView): the body as
        // model/IntegralExchangeList {status, list[IntegralExchangeItem{id, name, imageUrl, score,
        // hot}]}: the hot goods on sale.
        r.get("/exchange/recommend", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject i : onSale(store)) {
                if (i.getBooleanValue("hot")) {
                    out.add(itemView(i));
                }
            }
            return Response.list(out);
        });

        // IntegralExchangeBiz.requestGet: ?gte&lte (points range, inclusive) &limit &offset=<id
        // of the last item shown>: the same shape, the goods on sale after that id.
        r.get("/exchange/item_list", req -> {
            int gte = req.intParam("gte", 0);
            int lte = req.intParam("lte", Integer.MAX_VALUE);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : onSale(store)) {
                if (i.getIntValue("score") >= gte && i.getIntValue("score") <= lte) {
                    rows.add(i);
                }
            }
            String after = req.param("offset", "");
            int from = 0;
            for (int k = 0; k < rows.size() && !after.isEmpty(); k++) {
                if (after.equals(rows.get(k).getString("id"))) {
                    from = k + 1;
                    break;
                }
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject i : Store.slice(rows, from, req.intParam("limit", 10))) {
                out.add(itemView(i));
            }
            return Response.list(out);
        });

        // GoodsShowBiz.requestGet(?id): the body as model/IntegralDetailJson {status,
        // info{name, imageUrl, score, detail{description, packageList, afterSale}}}.
        r.get("/exchange/item", req -> {
            JSONObject i = item(store, req.require("id"));
            JSONObject info = itemView(i);
            info.put("detail", i.getJSONObject("detail") == null ? new JSONObject(true) : i.getJSONObject("detail"));
            return Response.info(info);
        });

        // GoodsShowBiz.reqPut / IntegralExchangeBiz.reqPut: PUT ?userId&itemId&count adds to the
        // cart; success is body status 204.
        r.put("/exchange/cart/item", Auth.REQUIRED, req -> {
            JSONObject i = item(store, req.require("itemId"));
            if (i.getIntValue("status") != 1) {
                throw Response.fail(400, "商品已下架");
            }
            int count = req.intParam("count", 1);
            if (count <= 0) {
                throw Response.fail(400, "请输入商品个数");
            }
            JSONObject line = cartLine(store, req.userId(), i.getString("id"));
            if (line == null) {
                line = new JSONObject(true);
                line.put("userId", req.userId());
                line.put("itemId", i.getString("id"));
                line.put("count", 0);
                store.insert(CART, line);
            }
            line.put("count", Math.min(9999, line.getIntValue("count") + count));
            return Response.status(204, "添加成功");
        });

        // ShoppingCartAdapter -> ShoppingCartBiz.reqDelete: DELETE ?userId&itemId; 204 with the
        // message the app toasts.
        r.delete("/exchange/cart/item", Auth.REQUIRED, req -> {
            String itemId = req.require("itemId");
            if (store.removeIf(CART, c -> req.userId().equals(c.getString("userId")) && itemId.equals(c.getString("itemId"))) == 0) {
                throw Response.fail(404, "购物车中没有该商品");
            }
            return Response.status(204, "删除成功");
        });

        // ShoppingCartBiz.requestGet: the body as model/ShoppingCartList {list[ShoppingCartItem
        // {itemId, name, imageUrl, score, count, status}]}.
        r.get("/exchange/cart", Auth.REQUIRED, req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : cart(store, req.userId())) {
                JSONObject i = store.byId(ITEMS, c.getString("itemId"));
                JSONObject v = new JSONObject(true);
                v.put("itemId", c.getString("itemId"));
                v.put("name", i == null ? "" : i.getString("name"));
                v.put("imageUrl", i == null ? "" : i.getString("imageUrl"));
                v.put("score", i == null ? 0 : i.getIntValue("score"));
                v.put("count", c.getIntValue("count"));
                v.put("status", i == null ? 2 : i.getIntValue("status"));
                out.add(v);
            }
            return Response.list(out);
        });

        // ShoppingCartBiz.reqPutCartUpdate: PUT ?userId with a JSON array [{itemId, count}] (the
        // lines with a count above 0): the cart becomes those lines; success is body status 204.
        r.put("/exchange/cart", Auth.REQUIRED, req -> {
            List<JSONObject> lines = new ArrayList<>();
            for (Object o : req.jsonArray()) {
                JSONObject l = (JSONObject) o;
                if (store.byId(ITEMS, l.getString("itemId")) == null) {
                    throw Response.fail(404, "商品不存在");
                }
                if (l.getIntValue("count") > 0) {
                    JSONObject line = new JSONObject(true);
                    line.put("userId", req.userId());
                    line.put("itemId", l.getString("itemId"));
                    line.put("count", Math.min(9999, l.getIntValue("count")));
                    lines.add(line);
                }
            }
            store.removeIf(CART, c -> req.userId().equals(c.getString("userId")));
            for (JSONObject line : lines) {
                store.insert(CART, line);
            }
            return Response.status(204, "购物车已更新");
        });

        // GoodsShowBiz.reqPost: POST ?userId with {itemId, count}: one item ordered at once.
        // info -> model/OrderResult {orderNo, amount, applyTime, status, reason}. Refusals: HTTP
        // and body status 412 (GoodsShowBiz and ShoppingCartBiz show the message), 413 not
        // certified (the app opens its tip screen).
        r.post("/exchange/order", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject line = new JSONObject(true);
            line.put("itemId", b.getString("itemId"));
            line.put("count", b.getIntValue("count"));
            return Response.info(orderView(placeOrder(store, req.user(), List.of(line))));
        });

        // ShoppingCartBiz.reqPutOrder: PUT ?userId orders the whole cart (as last saved by PUT
        // /exchange/cart) and empties it. Not enough points: 412 (the app then opens
        // IntegralOrderFailureActivity).
        r.put("/exchange/order", Auth.REQUIRED, req -> {
            List<JSONObject> lines = cart(store, req.userId());
            if (lines.isEmpty()) {
                throw orderFailure(412, "购物车空空如也~");
            }
            JSONObject order = placeOrder(store, req.user(), lines);
            store.removeIf(CART, c -> req.userId().equals(c.getString("userId")));
            return Response.info(orderView(order));
        });

        // MyShoppingBiz.requestGet: ?userId&offset (rows) &limit: the body as
        // model/OrderResultList {list[OrderResult]}, newest first.
        r.get("/exchange/order/list", Auth.REQUIRED, req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : store.where(ORDERS, o -> req.userId().equals(o.getString("userId")))) {
                out.add(0, orderView(o));
            }
            return Response.page(out, req);
        });
    }

    private static List<JSONObject> onSale(Store store) {
        return store.where(ITEMS, i -> i.getIntValue("status") == 1);
    }

    private static JSONObject item(Store store, String id) {
        JSONObject i = store.byId(ITEMS, id);
        if (i == null) {
            throw Response.fail(404, "商品不存在");
        }
        return i;
    }

    private static JSONObject itemView(JSONObject i) {
        JSONObject v = new JSONObject(true);
        v.put("id", i.getString("id"));
        v.put("name", i.getString("name"));
        v.put("imageUrl", i.getString("imageUrl"));
        v.put("score", i.getIntValue("score"));
        v.put("hot", i.getBooleanValue("hot"));
        return v;
    }

    private static List<JSONObject> cart(Store store, String userId) {
        return store.where(CART, c -> userId.equals(c.getString("userId")));
    }

    private static JSONObject cartLine(Store store, String userId, String itemId) {
        return store.first(CART, c -> userId.equals(c.getString("userId")) && itemId.equals(c.getString("itemId")));
    }

    /** An order refusal: GoodsShowBiz and ShoppingCartBiz branch on the status (412, 413). */
    static Response.Failure orderFailure(int status, String message) {
        return Response.fail(status, message);
    }

    /**
     * Checks the user (as the screens do: staff account, review status, profile, WeChat) and the
     * goods, takes the points and records the order.
     */
    private static JSONObject placeOrder(Store store, JSONObject user, List<JSONObject> lines) {
        if ("1".equals(user.getString("property"))) {
            throw orderFailure(412, "您为内部员工，不能兑换积分~");
        }
        if (user.getIntValue("status") != 1) {
            throw orderFailure(413, "您目前没有认证");
        }
        for (String f : new String[]{"hospitalId", "professionalTitle", "section"}) {
            if (user.getString(f) == null || user.getString(f).isEmpty()) {
                throw orderFailure(412, "请联系地服人员完善个人资料，补充\"医院\"、\"职务\"、\"科室\"等信息");
            }
        }
        if (user.getJSONObject("webchat") == null) {
            throw orderFailure(412, "请绑定微信，兑换方式采用微信转账支付");
        }
        int total = 0;
        JSONArray orderLines = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (JSONObject l : lines) {
            JSONObject i = store.byId(ITEMS, l.getString("itemId"));
            int count = l.getIntValue("count");
            if (i == null || i.getIntValue("status") != 1) {
                throw orderFailure(412, (i == null ? "商品" : i.getString("name")) + "已下架");
            }
            if (count <= 0) {
                throw orderFailure(412, "请输入商品个数");
            }
            total += i.getIntValue("score") * count;
            JSONObject ol = new JSONObject(true);
            ol.put("itemId", i.getString("id"));
            ol.put("name", i.getString("name"));
            ol.put("score", i.getIntValue("score"));
            ol.put("count", count);
            orderLines.add(ol);
            names.append(names.length() == 0 ? "" : "、").append(i.getString("name")).append("×").append(count);
        }
        if (total > user.getIntValue("score")) {
            throw orderFailure(412, "积分不足，当前可用积分" + user.getIntValue("score") + "，需要" + total);
        }
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject(true);
        order.put("orderNo", PointsRoutes.format(now, "yyyyMMddHHmmss") + String.format("%04d", store.nextId(ORDERS) % 10000));
        order.put("userId", user.getString("userId"));
        order.put("lines", orderLines);
        order.put("amount", total);
        order.put("applyTime", PointsRoutes.format(now, "yyyy-MM-dd HH:mm:ss"));
        order.put("status", "审核中");
        store.insert(ORDERS, order);
        PointsRoutes.change(store, user, -total, 2, "兑换", names.toString());
        return order;
    }

    private static JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("orderNo", o.getString("orderNo"));
        v.put("amount", o.getString("amount"));
        v.put("applyTime", o.getString("applyTime"));
        v.put("status", o.getString("status"));
        v.put("reason", o.getString("reason"));
        return v;
    }
}
