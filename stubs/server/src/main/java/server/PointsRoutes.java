package server;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Points: the user's points ledger and its history and distribution, giving points to a friend,
 * the points account (score-bao: turn in, turn out, daily appreciation, automatic turn-in) and the
 * credit points of NET_ROOT_URL_JS. Callers: biz/IntegralHistoryBiz, biz/ScoreBaoBiz,
 * activities/integral/MyIntegralDetailActivity.
 *
 * A user's balance is the user record's "score" (what /userinfo and /snapshot show); every change
 * goes through {@link #change}, which writes a record of collection "scoreHistory" {userId, name,
 * remarks, type (IntegralHistoryAdapter's source types), iord 1 income / 2 expense, offset,
 * occuredTime} and moves "score" by the same amount, so the history adds up to the balance. Seed
 * records may give "daysAgo" instead of "occuredTime" (fixed at the first read).
 * The points account of a user is the sum of its "scoreBaoRecords" {userId, type 1 appreciation,
 * 2 turned in, 3 turned out, 5 turned in automatically, amount, remain, time}. The daily rates are
 * document "scoreBao" {dailyRates: [percent per day, cycling by day], luckyScore}.
 * Credit points: "creditPayments" {memberId, projectTitle, payCash, registerDate, points, deadline}
 * and their repayments "creditRepayments" {memberId, paymentId, offset, remarks, businessType,
 * createDate}; what is still owed is points minus the repayments.
 */
public final class PointsRoutes implements Routes {

    static final String HISTORY = "scoreHistory";
    static final String BAO = "scoreBaoRecords";
    static final long DAY = 24L * 3600 * 1000;

    /** IntegralHistoryAdapter's names of the source types. */
    static final Map<Integer, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        String[] names = {null, "任务", "兑换", "打赏", "分享病历", "微信红包", "系统操作", "活动", "邀请注册",
                "微信金豆兑换", "抽奖活动", "基因检测", "文章服务", "靶向药积分", "转诊积分", "活动冻结积分", "注册积分",
                "服务费", "业务奖励", "琉璃堂奖励", null, null, "积分+", "积分商城兑换", "转赠积分", "消费"};
        for (int i = 1; i < names.length; i++) {
            if (names[i] != null) {
                TYPE_NAMES.put(i, names[i]);
            }
        }
    }

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();
        Accounts accounts = server.accounts();

        // IntegralHistoryBiz.reqGetScoreDistribute(dateStr "yyyy-MM" or "yyyy"): info ->
        // model/KPIChart {title, type, isViewFormat, item{labels, names, data[{label, unit,
        // values}]}}: the points earned in that month or year, by source type (a pie chart).
        r.get("/score_distribute", Auth.REQUIRED, req -> {
            String period = req.param("dateStr", "");
            Map<String, Float> byType = new LinkedHashMap<>();
            for (JSONObject h : history(store, req.userId())) {
                if (h.getIntValue("iord") == 1 && inPeriod(h.getLongValue("occuredTime"), period)) {
                    byType.merge(typeName(h.getIntValue("type")), h.getFloatValue("offset"), Float::sum);
                }
            }
            JSONObject series = new JSONObject(true);
            series.put("label", "积分");
            series.put("unit", "分");
            series.put("values", new ArrayList<>(byType.values()));
            JSONObject item = new JSONObject(true);
            item.put("labels", new ArrayList<>(byType.keySet()));
            item.put("names", new JSONArray());
            item.put("data", List.of(series));
            JSONObject info = new JSONObject(true);
            info.put("title", "积分占比分布");
            info.put("globalLabel", period);
            info.put("type", "pie");
            info.put("isViewFormat", "0");
            info.put("item", item);
            info.put("extraList", new JSONArray());
            return Response.info(info);
        });

        // MyIntegralDetailActivity: ?time=yyyy-MM (optional) &offset=<id of the last row shown>
        // &limit: "list" of model/IntegralHistoryItem {id, name, remarks, type, iord, offset,
        // occuredTime}, newest first, the rows after that id.
        r.get("/userinfo/score/history", Auth.REQUIRED, req -> {
            String time = req.param("time", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject h : history(store, req.userId())) {
                if (time.isEmpty() || inPeriod(h.getLongValue("occuredTime"), time)) {
                    rows.add(h);
                }
            }
            String after = req.param("offset", "");
            int from = 0;
            for (int i = 0; i < rows.size() && !after.isEmpty(); i++) {
                if (after.equals(rows.get(i).getString("id"))) {
                    from = i + 1;
                    break;
                }
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject h : Store.slice(rows, from, req.intParam("limit", 15))) {
                JSONObject v = new JSONObject(true);
                for (String f : new String[]{"id", "name", "remarks", "type", "iord", "offset", "occuredTime"}) {
                    v.put(f, "id".equals(f) ? h.getString(f) : h.get(f));
                }
                out.add(v);
            }
            return Response.list(out);
        });

        // IntegralHistoryBiz.reqGetFriendInfo(phone): info -> model/integral/SelFriendInfoModel
        // {id, name, phone, auth (1 verified), hospitalName, departmentName, property}; no info
        // when nobody has that number (the screen then says so).
        r.get("/friend_info", Auth.REQUIRED, req -> {
            JSONObject friend = accounts.userByMobile(req.require("phone"));
            if (friend == null) {
                return Response.ok("未找到该用户");
            }
            if (friend.getString("userId").equals(req.userId())) {
                throw Response.fail(400, "不能转赠给自己");
            }
            JSONObject info = new JSONObject(true);
            info.put("id", friend.getString("userId"));
            info.put("name", friend.getString("name"));
            info.put("phone", friend.getString("mobileNumber"));
            info.put("auth", friend.getIntValue("status") == 1 ? 1 : 0);
            JSONObject hospital = store.byId("hospitals", friend.getString("hospitalId"));
            info.put("hospitalName", hospital == null ? "" : hospital.getString("name"));
            info.put("departmentName", GeneRoutes.dictName(store, "base_dept", friend.getString("section")));
            info.put("property", friend.getString("property"));
            return Response.info(info);
        });

        // IntegralHistoryBiz.reqGetCheckCreditScore: info.creditScore, whether the user still owes
        // credit points (then IntegralTranslateActivity refuses to give points away).
        r.get("/check_credit_score", Auth.REQUIRED, req -> {
            JSONObject info = new JSONObject(true);
            info.put("creditScore", creditOwed(store, req.userId()) > 0);
            return Response.info(info);
        });

        // IntegralHistoryBiz.reqPostTranslateScore: POST ?receiverId&userId&amount&verifyCode (the
        // SMS code of type "business" sent to the giver's number). Both balances change; the
        // app toasts the message either way.
        r.post("/present_score", Auth.REQUIRED, req -> {
            JSONObject giver = req.user();
            int amount = req.intParam("amount", 0);
            JSONObject receiver = accounts.user(req.require("receiverId"));
            if ("1".equals(giver.getString("property"))) {
                throw Response.fail(403, "您是内部员工账号，不可转赠积分");
            }
            if (receiver == null) {
                throw Response.fail(404, "被转赠人不存在");
            }
            if (receiver.getString("userId").equals(giver.getString("userId"))) {
                throw Response.fail(400, "不能转赠给自己");
            }
            if (receiver.getIntValue("status") != 1 || "1".equals(receiver.getString("property"))) {
                throw Response.fail(400, "该用户不能接受转赠");
            }
            if (amount < 200) {
                throw Response.fail(400, "转赠积分至少为200");
            }
            if (amount > giver.getIntValue("score")) {
                throw Response.fail(400, "您的积分余额不足");
            }
            if (creditOwed(store, giver.getString("userId")) > 0) {
                throw Response.fail(400, "您有待偿还积分，暂不可转赠积分");
            }
            if (!accounts.useCode(giver.getString("mobileNumber"), "business", req.param("verifyCode"))) {
                throw Response.fail(400, "验证码错误或已过期");
            }
            change(store, giver, -amount, 24, "转赠积分", "转赠给" + receiver.getString("name"));
            change(store, receiver, amount, 24, "转赠积分", giver.getString("name") + "转赠");
            UserRoutes.notify(store, receiver.getString("userId"), "积分到账",
                    giver.getString("name") + "转赠给您" + amount + "积分", 1, "");
            return Response.ok("转赠成功");
        });

        // ScoreBaoBiz.reqGetHomeBasic: info -> model/integral/IntegralScoreOverviewModel
        // {accountScore, yesterdayScore, accountGainScore, everydayProportion, weekProportion},
        // amounts with two decimals, rates in percent.
        r.get("/score_bao/home_basic", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            accrue(store, user);
            long today = dayStart(System.currentTimeMillis());
            double yesterday = 0;
            double gain = 0;
            for (JSONObject b : baoRecords(store, user.getString("userId"))) {
                if (b.getIntValue("type") == 1) {
                    gain += b.getDoubleValue("amount");
                    if (b.getLongValue("time") >= today - DAY && b.getLongValue("time") < today) {
                        yesterday += b.getDoubleValue("amount");
                    }
                }
            }
            LocalDate now = LocalDate.now();
            JSONObject info = new JSONObject(true);
            info.put("accountScore", money(baoBalance(store, user.getString("userId"), Long.MAX_VALUE)));
            info.put("yesterdayScore", money(yesterday));
            info.put("accountGainScore", money(gain));
            info.put("everydayProportion", rate(store, now));
            info.put("weekProportion", weekRate(store, now));
            return Response.info(info);
        });

        // ScoreBaoBiz.reqGetUpValuationList: "list" of model/integral/ScoreBaoPercentItem {date,
        // everydayProportion, weekProportion}: the last seven days, newest first.
        r.get("/score_bao/upvaluation_list", Auth.REQUIRED, req -> {
            List<JSONObject> out = new ArrayList<>();
            LocalDate d = LocalDate.now();
            for (int i = 0; i < 7; i++, d = d.minusDays(1)) {
                JSONObject o = new JSONObject(true);
                o.put("date", d.toString());
                o.put("everydayProportion", rate(store, d));
                o.put("weekProportion", weekRate(store, d));
                out.add(o);
            }
            return Response.list(out);
        });

        // ScoreBaoBiz.reqPostInnerTransfer / reqPostExternalTransfer: POST ?amount&userId moves
        // whole points from the balance into the points account or back.
        r.post("/score_bao/inner_transfer", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            accrue(store, user);
            int amount = req.intParam("amount", 0);
            if (amount <= 0) {
                throw Response.fail(400, "请输入要转入的积分值");
            }
            if (amount > user.getIntValue("score")) {
                throw Response.fail(400, "可转入积分不足");
            }
            change(store, user, -amount, 22, "积分+", "转入积分宝");
            baoRecord(store, user.getString("userId"), 2, amount, System.currentTimeMillis());
            return Response.ok("转入成功");
        });

        r.post("/score_bao/external_transfer", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            accrue(store, user);
            int amount = req.intParam("amount", 0);
            if (amount <= 0) {
                throw Response.fail(400, "请输入要转出的积分值");
            }
            if (amount > Math.floor(baoBalance(store, user.getString("userId"), Long.MAX_VALUE))) {
                throw Response.fail(400, "可转出积分不足");
            }
            baoRecord(store, user.getString("userId"), 3, amount, System.currentTimeMillis());
            change(store, user, amount, 22, "积分+", "积分宝转出");
            return Response.ok("转出成功");
        });

        // ScoreBaoBiz.reqGetScoreBaoAccountList: ?type (0 all, 1 appreciation, 2 in, 3 out, 5 auto
        // in) &date=yyyy-MM (optional) &offset=<page, from 1> &limit: "list" of
        // model/integral/ScoreBaoAccountItem {type (1 money in, 2 money out), opearateCount,
        // opearateRemainSum, date}.
        r.get("/score_bao/account_details", Auth.REQUIRED, req -> {
            accrue(store, req.user());
            int type = req.intParam("type", 0);
            String date = req.param("date", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : baoRecords(store, req.userId())) {
                if ((type == 0 || b.getIntValue("type") == type)
                        && (date.isEmpty() || inPeriod(b.getLongValue("time"), date))) {
                    rows.add(0, b);
                }
            }
            int limit = Math.max(1, req.intParam("limit", 10));
            int page = Math.max(1, req.intParam("offset", 1));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : Store.slice(rows, (page - 1) * limit, limit)) {
                JSONObject v = new JSONObject(true);
                v.put("type", b.getIntValue("type") == 3 ? "2" : "1");
                v.put("opearateCount", money(b.getDoubleValue("amount")));
                v.put("opearateRemainSum", money(b.getDoubleValue("remain")));
                v.put("date", format(b.getLongValue("time"), "yyyy-MM-dd HH:mm"));
                out.add(v);
            }
            return Response.list(out);
        });

        // ScoreBaoBiz.reqGetScoreBaoToggleSwitch: ?isOpen (1 on, 0 off) &closeReason (a value of
        // dictionary score_transfer_close_reason). Turning on answers 202 the first time (with the
        // lucky points of document scoreBao.luckyScore credited), 200 later; turning off 201.
        // The state is the user's scoreBaoAutoIn, which /score_bao/switch_state reads.
        r.get("/score_bao/toggle_switch", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            accrue(store, user);
            if (req.intParam("isOpen", 0) == 1) {
                if (user.getIntValue("status") != 1) {
                    throw Response.fail(403, "仅金琉璃过审用户可开启");
                }
                boolean first = user.get("scoreBaoOpenedAt") == null;
                user.put("scoreBaoAutoIn", 1);
                user.put("scoreBaoAutoInSince", System.currentTimeMillis());
                if (first) {
                    user.put("scoreBaoOpenedAt", System.currentTimeMillis());
                    int lucky = store.doc("scoreBao").getIntValue("luckyScore");
                    if (lucky > 0) {
                        change(store, user, lucky, 22, "积分+", "开启自动转入幸运积分");
                    }
                    return Response.status(202, "自动转入已开启");
                }
                return Response.ok("自动转入已开启");
            }
            user.put("scoreBaoAutoIn", 0);
            user.put("scoreBaoCloseReason", req.param("closeReason", ""));
            return Response.status(201, "自动转入已关闭");
        });

        // ScoreBaoBiz.reqGetCreditPaymentDetail(pageNo), NET_ROOT_URL_JS: "data" ->
        // model/CreditPaymentDetailModel {totalPoints, totalPointsRemanent, detailPage{pageNo,
        // totalPage, lastPage, list[{projectTitle, payCash, registerDate, points, paidPoints,
        // pointsRemanent, deadline}]}}.
        r.raw("GET", "/api/tour/tour/memberPaymentDetail/detail", Auth.REQUIRED, req -> {
            List<JSONObject> rows = new ArrayList<>();
            int total = 0;
            int remaining = 0;
            for (JSONObject p : store.where("creditPayments", p -> req.userId().equals(p.getString("memberId")))) {
                int paid = repaid(store, p);
                JSONObject v = new JSONObject(true);
                v.put("projectTitle", p.getString("projectTitle"));
                v.put("payCash", p.getString("payCash"));
                v.put("registerDate", p.getString("registerDate"));
                v.put("points", p.getString("points"));
                v.put("paidPoints", String.valueOf(paid));
                v.put("pointsRemanent", String.valueOf(p.getIntValue("points") - paid));
                v.put("deadline", p.getString("deadline"));
                rows.add(v);
                total += p.getIntValue("points");
                remaining += p.getIntValue("points") - paid;
            }
            JSONObject data = new JSONObject(true);
            data.put("detailPage", jsPage(rows, req.intParam("pageNo", 1), false));
            data.put("totalPoints", String.valueOf(total));
            data.put("totalPointsRemanent", String.valueOf(remaining));
            return Response.ok().put("data", data);
        });

        // ScoreBaoBiz.reqPostCreditDetailList(type, pageNo): "data" -> model/CreditDetailListModel
        // {pageNo, totalPage, lastPage, list[{offset, remarks, businessType, createDate}]}: the
        // repayments of that business type, newest first.
        r.raw("GET", "/api/member/member/memberScoreHistory/detailList", Auth.REQUIRED, req -> {
            String type = req.param("type", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : store.where("creditRepayments", p -> req.userId().equals(p.getString("memberId"))
                    && (type.isEmpty() || type.equals(p.getString("businessType"))))) {
                JSONObject v = new JSONObject(true);
                v.put("offset", p.getString("offset"));
                v.put("remarks", p.getString("remarks"));
                v.put("businessType", p.getString("businessType"));
                v.put("createDate", p.getString("createDate"));
                rows.add(v);
            }
            rows = Store.sortedDesc(rows, "createDate");
            return Response.ok().put("data", jsPage(rows, req.intParam("pageNo", 1), true));
        });

        // ScoreBaoBiz.reqGetCreditToRepay: "data" is the credit points still owed, as text.
        r.raw("GET", "/api/member/member/memberScoreItem/getRemainingIntegralToRepay", Auth.REQUIRED,
                req -> Response.ok().put("data", String.valueOf(creditOwed(store, req.userId()))));
    }

    // ------------------------------------------------------------------ the ledger

    /**
     * Changes a user's balance by delta and writes the history record of it (type: a source type
     * of IntegralHistoryAdapter). Callers check the balance first.
     */
    static JSONObject change(Store store, JSONObject user, int delta, int type, String name, String remarks) {
        JSONObject h = new JSONObject(true);
        h.put("userId", user.getString("userId"));
        h.put("name", name);
        h.put("remarks", remarks);
        h.put("type", type);
        h.put("iord", delta >= 0 ? 1 : 2);
        h.put("offset", Math.abs(delta));
        h.put("occuredTime", System.currentTimeMillis());
        store.insert(HISTORY, h);
        user.put("score", user.getIntValue("score") + delta);
        return h;
    }

    /** The user's history, newest first. */
    static List<JSONObject> history(Store store, String userId) {
        List<JSONObject> rows = store.where(HISTORY, h -> userId.equals(h.getString("userId")));
        for (JSONObject h : rows) {
            if (h.get("occuredTime") == null) {
                h.put("occuredTime", dayStart(System.currentTimeMillis()) - h.getIntValue("daysAgo") * DAY + 9 * 3600 * 1000L);
            }
        }
        // HomeRoutes notes the points of tasks and rewards in "scoreRecords" {score (signed),
        // title, businessType, createTime}: shown here as well.
        for (JSONObject s : store.where("scoreRecords", s -> userId.equals(s.getString("userId")))) {
            int points = s.getIntValue("score");
            String business = s.getString("businessType");
            JSONObject h = new JSONObject(true);
            h.put("id", "r" + s.getString("id"));
            h.put("userId", userId);
            h.put("name", s.getString("title"));
            h.put("remarks", "");
            h.put("type", "task".equals(business) ? 1 : "information".equals(business) ? 3 : 6);
            h.put("iord", points >= 0 ? 1 : 2);
            h.put("offset", Math.abs(points));
            h.put("occuredTime", s.getLongValue("createTime"));
            rows.add(h);
        }
        rows.sort((a, b) -> {
            int c = Long.compare(b.getLongValue("occuredTime"), a.getLongValue("occuredTime"));
            return c != 0 ? c : Store.compareValues(b.get("id"), a.get("id"));
        });
        return rows;
    }

    static String typeName(int type) {
        return TYPE_NAMES.getOrDefault(type, "其他");
    }

    // ------------------------------------------------------------------ credit points

    static int repaid(Store store, JSONObject payment) {
        int paid = 0;
        for (JSONObject r : store.where("creditRepayments", x -> payment.getString("id").equals(x.getString("paymentId")))) {
            paid += r.getIntValue("offset");
        }
        return paid;
    }

    static int creditOwed(Store store, String userId) {
        int owed = 0;
        for (JSONObject p : store.where("creditPayments", p -> userId.equals(p.getString("memberId")))) {
            owed += p.getIntValue("points") - repaid(store, p);
        }
        return owed;
    }

    private static JSONObject jsPage(List<JSONObject> rows, int pageNo, boolean lastPageAsText) {
        int size = 10;
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.max(1, pageNo);
        JSONObject o = new JSONObject(true);
        o.put("pageNo", String.valueOf(page));
        o.put("totalPage", String.valueOf(pages));
        o.put("lastPage", lastPageAsText ? String.valueOf(page >= pages) : (Object) (page >= pages));
        o.put("list", Store.slice(rows, (page - 1) * size, size));
        return o;
    }

    // ------------------------------------------------------------------ the points account

    private static List<JSONObject> baoRecords(Store store, String userId) {
        List<JSONObject> rows = store.where(BAO, b -> userId.equals(b.getString("userId")));
        rows.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        return rows;
    }

    /** The points account's balance from the records before the given time. */
    static double baoBalance(Store store, String userId, long before) {
        double sum = 0;
        for (JSONObject b : store.where(BAO, b -> userId.equals(b.getString("userId")))) {
            if (b.getLongValue("time") < before) {
                sum += b.getIntValue("type") == 3 ? -b.getDoubleValue("amount") : b.getDoubleValue("amount");
            }
        }
        return sum;
    }

    private static void baoRecord(Store store, String userId, int type, double amount, long time) {
        double remain = baoBalance(store, userId, time + 1) + (type == 3 ? -amount : amount);
        JSONObject b = new JSONObject(true);
        b.put("userId", userId);
        b.put("type", type);
        b.put("amount", Math.round(amount * 100) / 100.0);
        b.put("remain", Math.round(remain * 100) / 100.0);
        b.put("time", time);
        store.insert(BAO, b);
    }

    /**
     * Brings the account up to yesterday: for each whole day since the last time, the automatic
     * turn-in (when on since before that day) moves the balance in at the day's start, and the
     * day's rate is credited on what the account held.
     */
    private static void accrue(Store store, JSONObject user) {
        long today = dayStart(System.currentTimeMillis());
        long from = user.getLongValue("scoreBaoAccruedTo");
        user.put("scoreBaoAccruedTo", today);
        if (from <= 0) {
            return;
        }
        String userId = user.getString("userId");
        for (long day = Math.max(from, today - 366 * DAY); day < today; day += DAY) {
            if (user.getIntValue("scoreBaoAutoIn") == 1 && user.getLongValue("scoreBaoAutoInSince") < day
                    && user.getIntValue("score") > 0) {
                int all = user.getIntValue("score");
                JSONObject h = change(store, user, -all, 22, "积分+", "自动转入积分宝");
                h.put("occuredTime", day);
                baoRecord(store, userId, 5, all, day);
            }
            double held = baoBalance(store, userId, day + 1);
            LocalDate d = Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).toLocalDate();
            double gain = Math.floor(held * Double.parseDouble(rate(store, d))) / 100.0;
            if (gain > 0) {
                baoRecord(store, userId, 1, gain, day + DAY - 1000);
            }
        }
    }

    /** The day's rate in percent (document scoreBao.dailyRates, by day). */
    private static String rate(Store store, LocalDate d) {
        JSONArray rates = store.doc("scoreBao").getJSONArray("dailyRates");
        if (rates == null || rates.isEmpty()) {
            return "0.0000";
        }
        return String.format(Locale.ROOT, "%.4f", rates.getDoubleValue((int) (d.toEpochDay() % rates.size())));
    }

    /** The seven days' average rate up to d, as a yearly rate in percent. */
    private static String weekRate(Store store, LocalDate d) {
        double sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += Double.parseDouble(rate(store, d.minusDays(i)));
        }
        return String.format(Locale.ROOT, "%.3f", sum / 7 * 365);
    }

    // ------------------------------------------------------------------ helpers

    static long dayStart(long t) {
        return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Whether t lies in "yyyy" or "yyyy-MM" (local time). */
    static boolean inPeriod(long t, String period) {
        if (period == null || period.isEmpty()) {
            return true;
        }
        return format(t, period.length() <= 4 ? "yyyy" : "yyyy-MM").equals(period);
    }

    static String format(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(t));
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
