package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Specialists and consultations (biz/SpecialistBiz, biz/ConsultationBiz).
 *
 * Experts are the "experts" of data.json (ExpertListModel fields) with, from data-gene.json,
 * deptId (base_dept value), hospitalId, region [province, city, district] and slots
 * ["09:00-09:30", ...] (the times they take consultations every day). An approved applicant is
 * an expert whose id is his userId (SpecialistApplyActivity opens his detail with the userid).
 * Applications are "expertApplications" {id, userId, personalIntroduction, goodAtProfessional,
 * positivePhoto, honorPhoto (upload keys), status 1 under review, 2 passed, 3 refused, aduitOption}.
 *
 * Consultations are "consultations" {id, doctorId (the user who books), expertId,
 * consultationPurpose, consultationTime ("yyyy-MM-dd HH:mm", the start of one of the expert's
 * slots), slot, patient {patientName, patientGender 0 male / 1 female, patientAge,
 * diseaseDescription, checkPhoto (upload keys)}, orderStatus, evaluateStatus, referralStatus,
 * rejectType, rejectReason, timeChange {applyServiceTime, applyReason, applyPersonType,
 * createTime}, createDate}. orderStatus as the screens read it: "1" draft, "2" waiting for the
 * expert, "3" refused, "4" accepted (to hold), "5" in consultation, "6" finished, "7" expired
 * (not answered before its time), "8" cancelled. A finished one has evaluateStatus 1 (to
 * comment; 2 after the comment) and referralStatus 1 (a referral may be asked; 2 after it).
 * Comments are "consultationComments" {orderId, userId, serviceAttribute, serviceQuality,
 * satisfactionDegree, evaluateContent, createTime}.
 */
public final class ExpertRoutes implements Routes {

    static final String CONSULTATIONS = "consultations";
    static final String APPLICATIONS = "expertApplications";
    private static final String[] DEFAULT_SLOTS = {"09:00-09:30", "14:00-14:30"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // reqGetExpertList(deptId, keyword, area, offset, limit): "list" of ExpertListModel; the
        // filters apply when given (area: province, city, district ids).
        r.get("/expert/list", req -> {
            String dept = value(req.param("deptId"));
            List<String> area = req.params("area");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : Store.search(store.all("experts"), value(req.param("keyword")),
                    "expertName", "expertHospitalName", "expertDeptName", "goodAtProfessional")) {
                if (!dept.isEmpty() && !dept.equals(e.getString("deptId"))) {
                    continue;
                }
                List<String> region = GeneRoutes.strings(e.getJSONArray("region"));
                boolean inArea = true;
                for (int i = 0; i < area.size() && i < 3; i++) {
                    String a = value(area.get(i));
                    if (!a.isEmpty() && (region.size() <= i || !a.equals(region.get(i)))) {
                        inArea = false;
                    }
                }
                if (inArea) {
                    out.add(expertView(e));
                }
            }
            return Response.page(out, req);
        });

        // reqGetExpertDetail(expertId): info = ExpertListModel.
        r.get("/expert/getExpertDetail", req -> Response.info(expertView(expert(store, req.require("expertId")))));

        // reqGetExpertTime(expertId): "list" of DateWeek, today and the six days after it; a slot's
        // status is "2" free, "3" taken, "0" passed.
        r.get("/expert/getExpertTime", req -> {
            JSONObject e = expert(store, req.require("expertId"));
            long now = System.currentTimeMillis();
            JSONArray days = new JSONArray();
            Calendar c = Calendar.getInstance();
            for (int d = 0; d < 7; d++) {
                JSONObject day = new JSONObject(true);
                day.put("date", new SimpleDateFormat("MM-dd", Locale.ROOT).format(c.getTime()));
                day.put("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
                JSONArray times = new JSONArray();
                String date = GeneRoutes.day(c.getTimeInMillis());
                for (String slot : slots(e)) {
                    String start = date + " " + slot.substring(0, slot.indexOf('-'));
                    JSONObject t = new JSONObject(true);
                    t.put("viewDate", start);
                    t.put("viewTime", slot);
                    t.put("status", parse(start) <= now ? "0" : taken(store, e.getString("id"), start, null) ? "3" : "2");
                    times.add(t);
                }
                day.put("timeDetailList", times);
                day.put("isSelected", false);
                days.add(day);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return Response.list(days);
        });

        // reqGetValidateExpertTime(expertId, consultationTime, operateType 0 new / 1 change): may
        // the user book that time?
        r.get("/consultationOrder/validateExpert", req -> {
            JSONObject user = GeneRoutes.userOf(store, req);
            JSONObject e = expert(store, req.require("expertId"));
            checkTime(store, e, req.require("consultationTime"), null);
            if (e.getString("id").equals(user.getString("userId"))) {
                throw Response.fail(409, "不能预约自己的会诊");
            }
            return Response.ok("该时间可预约");
        });

        // reqGetExpertApply: info = ExpertApplyModel of the user's latest application, none when
        // he has not applied.
        r.get("/expert/getExpertApply", req -> {
            JSONObject a = application(store, GeneRoutes.userOf(store, req).getString("userId"));
            return a == null ? Response.ok() : Response.info(applicationView(a));
        });

        // reqPutApplyExpert: PUT ?userId= with JSON {id (a refused application to send again),
        // personalIntroduction, goodAtProfessional, positivePhoto, honorPhoto}.
        r.put("/expert/applyExpert", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            if (GeneRoutes.text(b.getString("personalIntroduction")).isEmpty() || GeneRoutes.text(b.getString("goodAtProfessional")).isEmpty()
                    || GeneRoutes.text(b.getString("positivePhoto")).isEmpty()) {
                throw Response.fail(400, "请完善信息后提交");
            }
            String uid = req.userId();
            JSONObject last = application(store, uid);
            JSONObject a;
            if (last != null && last.getIntValue("status") != 3) {
                throw Response.fail(409, last.getIntValue("status") == 2 ? "您已是专家团成员" : "您的申请正在审核中");
            } else if (last != null && last.getString("id").equals(b.getString("id"))) {
                a = last;
            } else {
                a = new JSONObject(true);
                a.put("id", String.valueOf(store.nextId(APPLICATIONS)));
                a.put("userId", uid);
                store.insert(APPLICATIONS, a);
            }
            a.put("personalIntroduction", b.getString("personalIntroduction"));
            a.put("goodAtProfessional", b.getString("goodAtProfessional"));
            a.put("positivePhoto", Media.key(b.getString("positivePhoto")));
            List<String> honors = new ArrayList<>();
            for (String h : GeneRoutes.strings(b.getJSONArray("honorPhoto"))) {
                honors.add(Media.key(h));
            }
            a.put("honorPhoto", honors);
            a.put("status", 1);
            a.remove("aduitOption");
            a.put("createTime", System.currentTimeMillis());
            req.user().put("isApplyExpert", 1);
            return Response.ok("申请已提交");
        });

        // reqGetReserveList(status, offset, limit): the user's own orders; status 1 unfinished,
        // 2 finished, 3 all. "list" of ConsultationModel, newest first.
        r.get("/consultationOrder/reserveList", req -> {
            String uid = GeneRoutes.userOf(store, req).getString("userId");
            int status = req.intParam("status", 3);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.sortedDesc(store.where(CONSULTATIONS, x -> uid.equals(x.getString("doctorId"))), "createDate")) {
                expire(o);
                String s = o.getString("orderStatus");
                if (status == 3 || (status == 2 ? "6".equals(s) : List.of("1", "2", "4", "5").contains(s))) {
                    out.add(view(store, o));
                }
            }
            return Response.page(out, req);
        });

        // reqGetInviteList(status, offset, limit): the orders for the user as expert; status 1 to
        // answer, 2 accepted, 3 finished, 4 all (never drafts).
        r.get("/consultationOrder/inviteList", req -> {
            String uid = GeneRoutes.userOf(store, req).getString("userId");
            int status = req.intParam("status", 4);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.sortedDesc(store.where(CONSULTATIONS, x -> uid.equals(x.getString("expertId"))
                    && !"1".equals(x.getString("orderStatus"))), "createDate")) {
                expire(o);
                String s = o.getString("orderStatus");
                if (status == 4 || (status == 1 && "2".equals(s)) || (status == 2 && ("4".equals(s) || "5".equals(s)))
                        || (status == 3 && "6".equals(s))) {
                    out.add(view(store, o));
                }
            }
            return Response.page(out, req);
        });

        // reqPostConsultationDraft: POST ?userId= with JSON {id, orderStatus, consultationPurpose,
        // expertId, patient}; a new draft, or the user's draft named by id.
        r.post("/consultationOrder/draft", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject o = ownDraftOrNew(store, req, b.getString("id"));
            fill(o, b);
            o.put("orderStatus", "1");
            return Response.ok("已保存草稿");
        });

        // reqPostConsultationSubmit: as the draft plus consultationTime; the order goes to the
        // expert ("2").
        r.post("/consultationOrder/submit", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject e = expert(store, b.getString("expertId"));
            if (e.getString("id").equals(req.userId())) {
                throw Response.fail(409, "不能预约自己的会诊");
            }
            JSONObject p = b.getJSONObject("patient");
            if (GeneRoutes.text(b.getString("consultationPurpose")).isEmpty() || p == null
                    || GeneRoutes.text(p.getString("patientName")).isEmpty() || p.getIntValue("patientAge") <= 0
                    || GeneRoutes.text(p.getString("diseaseDescription")).isEmpty()) {
                throw Response.fail(400, "请完善信息后提交");
            }
            if (GeneRoutes.strings(p.getJSONArray("checkPhoto")).isEmpty()) {
                throw Response.fail(400, "症状部位或检查单不能为空");
            }
            String id = GeneRoutes.text(b.getString("id"));
            checkTime(store, e, b.getString("consultationTime"), id.isEmpty() ? null : id);
            JSONObject o = ownDraftOrNew(store, req, id);
            fill(o, b);
            o.put("consultationTime", b.getString("consultationTime"));
            o.put("slot", slotAt(e, b.getString("consultationTime")));
            o.put("orderStatus", "2");
            o.put("evaluateStatus", 0);
            o.put("referralStatus", 0);
            o.put("createDate", System.currentTimeMillis());
            return Response.ok("预约成功，请等待专家确认");
        });

        // reqGetConsultationOrderInfo(orderId): info = ConsultationModel of the user's own order.
        r.get("/consultationOrder/orderInfo", req -> Response.info(view(store, order(store, req, "doctorId"))));

        // reqGetConsultationInviteOrderInfo(orderId): info = ConsultationModel of an order for the
        // user as expert.
        r.get("/consultationOrder/inviteDetail", req -> Response.info(view(store, order(store, req, "expertId"))));

        // reqGetConsultationOrderEidtInfo(orderId): info = ConsultationEditModel (the draft to edit,
        // or the finished consultation a referral is made from).
        r.get("/consultationOrder/orderEditInfo", req -> {
            JSONObject o = order(store, req, "doctorId");
            JSONObject e = store.byId("experts", o.getString("expertId"));
            JSONObject v = new JSONObject(true);
            v.put("id", o.getString("id"));
            v.put("orderStatus", o.getString("orderStatus"));
            v.put("expertId", o.getString("expertId"));
            v.put("expertName", e == null ? null : e.getString("expertName"));
            v.put("expertDept", e == null ? null : e.getString("deptId"));
            v.put("hospitalId", e == null ? null : e.getString("hospitalId"));
            v.put("hospitalName", e == null ? null : e.getString("expertHospitalName"));
            v.put("consultationPurpose", o.getString("consultationPurpose"));
            v.put("consultationTime", o.getString("consultationTime"));
            JSONObject p = o.getJSONObject("patient");
            JSONObject patient = new JSONObject(true);
            if (p != null) {
                patient.putAll(p);
            }
            patient.put("id", o.getString("id"));
            v.put("patient", patient);
            return Response.info(v);
        });

        // reqGetConsultationValidateTime(orderId): info = ConsultationFlagModel {flag: 0 not an
        // accepted consultation, 1 not begun, 2 under way, 3 over; isApply: a time change asked}.
        r.get("/consultationOrder/validateTime", req -> Response.info(flags(store, party(store, req))));

        // reqGetCheckTime(orderId): the same flags, before asking to change the time.
        r.get("/consultationOrder/validateOrderApply", req -> Response.info(flags(store, party(store, req))));

        // reqDeleteConsultation(orderId): deletes one of the user's drafts.
        r.delete("/consultationOrder/delete", req -> {
            JSONObject o = order(store, req, "doctorId");
            if (!"1".equals(o.getString("orderStatus"))) {
                throw Response.fail(409, "只能删除草稿");
            }
            store.remove(CONSULTATIONS, o.getString("id"));
            return Response.ok("删除成功");
        });

        // reqPostConsultationEvaluation(orderId, isReject, rejectType, rejectReason): the expert
        // accepts ("4") or refuses ("3") an order waiting for him.
        r.post("/consultationOrder/evaluation", Auth.REQUIRED, req -> {
            JSONObject o = order(store, req, "expertId");
            expire(o);
            if (!"2".equals(o.getString("orderStatus"))) {
                throw Response.fail(409, "该会诊已处理");
            }
            JSONObject b = req.jsonObject();
            if (b.getIntValue("isReject") == 1) {
                String type = GeneRoutes.text(b.getString("rejectType"));
                if (type.isEmpty()) {
                    throw Response.fail(400, "请选择拒绝原因");
                }
                String reason = GeneRoutes.text(b.getString("rejectReason"));
                String name = GeneRoutes.dictName(store, "consultation_reject_reason", type);
                o.put("orderStatus", "3");
                o.put("rejectType", type);
                o.put("rejectReason", (name + " " + reason).trim());
                return Response.ok("已拒绝会诊");
            }
            o.put("orderStatus", "4");
            return Response.ok("已同意会诊");
        });

        // reqPostConsultationOrderChange(orderId, status): 5 consultation begun, 6 finished (once
        // its time has begun); either party.
        r.post("/consultationOrder/orderChange", Auth.REQUIRED, req -> {
            JSONObject o = party(store, req);
            String s = o.getString("orderStatus");
            int to = req.intParam("status", 0);
            if (!"4".equals(s) && !"5".equals(s)) {
                throw Response.fail(409, "该订单状态非会诊状态");
            }
            if (to == 5) {
                o.put("orderStatus", "5");
            } else if (to == 6) {
                if (flags(store, o).getIntValue("flag") < 2) {
                    throw Response.fail(409, "还未到开始会诊时间");
                }
                o.put("orderStatus", "6");
                o.put("evaluateStatus", 1);
                o.put("referralStatus", 1);
                o.put("finishTime", System.currentTimeMillis());
            } else {
                throw Response.fail(400, "状态不正确");
            }
            return Response.ok();
        });

        // reqPostConsultationChangeTime(orderId, applyServiceTime, applyReason, applyPersonType):
        // asks once, before the consultation begins, for another free time of the expert.
        r.post("/consultationOrder/changeConsulationTime", Auth.REQUIRED, req -> {
            JSONObject o = party(store, req);
            JSONObject f = flags(store, o);
            if (f.getIntValue("isApply") == 1) {
                throw Response.fail(409, "已提交过申请");
            }
            if (f.getIntValue("flag") != 1) {
                throw Response.fail(409, "订单状态已变更，不可更改时间！");
            }
            JSONObject b = req.jsonObject();
            JSONObject e = expert(store, o.getString("expertId"));
            checkTime(store, e, b.getString("applyServiceTime"), o.getString("id"));
            JSONObject change = new JSONObject(true);
            change.put("applyServiceTime", b.getString("applyServiceTime"));
            change.put("applyReason", b.getString("applyReason"));
            change.put("applyPersonType", b.getString("applyPersonType"));
            change.put("applyUserId", req.userId());
            change.put("createTime", System.currentTimeMillis());
            o.put("timeChange", change);
            return Response.ok("申请已提交");
        });

        // reqPostConsultationComment(orderId, model): POST ?orderId= with JSON {serviceAttribute,
        // serviceQuality, satisfactionDegree, evaluateContent}; once, on a finished order.
        r.post("/consultationOrder/comment", Auth.REQUIRED, req -> {
            JSONObject o = order(store, req, "doctorId");
            if (!"6".equals(o.getString("orderStatus")) || o.getIntValue("evaluateStatus") != 1) {
                throw Response.fail(409, "该会诊不可评价");
            }
            JSONObject b = req.jsonObject();
            JSONObject c = new JSONObject(true);
            c.put("orderId", o.getString("id"));
            c.put("userId", req.userId());
            for (String f : new String[]{"serviceAttribute", "serviceQuality", "satisfactionDegree"}) {
                int v = b.getIntValue(f);
                if (v < 1 || v > 5) {
                    throw Response.fail(400, "请对每一项进行评分");
                }
                c.put(f, v);
            }
            c.put("evaluateContent", b.getString("evaluateContent"));
            c.put("createTime", System.currentTimeMillis());
            store.insert("consultationComments", c);
            o.put("evaluateStatus", 2);
            return Response.ok("评论成功");
        });

        // reqGetCommentDetail(orderId): info = ConsultationCommentModel.
        r.get("/consultationOrder/comment/detail", req -> {
            String id = req.require("orderId");
            JSONObject c = store.first("consultationComments", x -> id.equals(x.getString("orderId")));
            if (c == null) {
                throw Response.fail(404, "暂无评价");
            }
            return Response.info(c);
        });
    }

    // ------------------------------------------------------------------ experts

    private static JSONObject expert(Store store, String id) {
        JSONObject e = id == null ? null : store.byId("experts", id);
        if (e == null) {
            throw Response.fail(404, "专家不存在");
        }
        return e;
    }

    private static JSONObject expertView(JSONObject e) {
        JSONObject v = new JSONObject(true);
        for (String f : new String[]{"id", "expertName", "expertPostName", "expertDeptName", "expertHospitalName", "area",
                "personalIntroduction", "goodAtProfessional"}) {
            v.put(f, e.getString(f));
        }
        v.put("expertGrade", e.getIntValue("expertGrade"));
        v.put("fee", e.getIntValue("fee"));
        v.put("positivePhoto", Media.url(e.getString("positivePhoto")));
        return v;
    }

    private static List<String> slots(JSONObject e) {
        List<String> s = GeneRoutes.strings(e.getJSONArray("slots"));
        return s.isEmpty() ? List.of(DEFAULT_SLOTS) : s;
    }

    /** The slot ("09:00-09:30") of the expert that starts at time, or null. */
    private static String slotAt(JSONObject e, String time) {
        String t = GeneRoutes.text(time);
        for (String s : slots(e)) {
            if (t.length() == 16 && t.substring(11).equals(s.substring(0, s.indexOf('-')))) {
                return s;
            }
        }
        return null;
    }

    /** Whether another order (or a time change asked) holds the expert at time. */
    private static boolean taken(Store store, String expertId, String time, String exceptOrder) {
        return store.first(CONSULTATIONS, o -> expertId.equals(o.getString("expertId")) && !o.getString("id").equals(exceptOrder)
                && List.of("2", "4", "5").contains(o.getString("orderStatus"))
                && (time.equals(o.getString("consultationTime"))
                || (o.getJSONObject("timeChange") != null && time.equals(o.getJSONObject("timeChange").getString("applyServiceTime"))))) != null;
    }

    /** A bookable time: one of the expert's slots, in the next seven days, not passed, free. */
    private static void checkTime(Store store, JSONObject e, String time, String exceptOrder) {
        String t = GeneRoutes.text(time);
        if (t.isEmpty()) {
            throw Response.fail(400, "会诊时间不能为空");
        }
        long at = parse(t);
        long now = System.currentTimeMillis();
        if (at < 0 || slotAt(e, t) == null) {
            throw Response.fail(400, "该时间专家不出诊");
        }
        if (at <= now) {
            throw Response.fail(409, "该时间已过，请重新选择");
        }
        if (at > now + 7L * 24 * 3600 * 1000) {
            throw Response.fail(409, "只能预约七天内的时间");
        }
        if (taken(store, e.getString("id"), t, exceptOrder)) {
            throw Response.fail(409, "该时间已被预约，请重新选择");
        }
    }

    private static JSONObject application(Store store, String userId) {
        List<JSONObject> mine = Store.sortedDesc(store.where(APPLICATIONS, a -> userId.equals(a.getString("userId"))), "id");
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static JSONObject applicationView(JSONObject a) {
        JSONObject v = new JSONObject(true);
        v.put("id", a.getString("id"));
        v.put("status", a.getIntValue("status"));
        v.put("aduitOption", a.getString("aduitOption"));
        v.put("positivePhoto", Media.url(a.getString("positivePhoto")));
        List<String> honors = new ArrayList<>();
        for (String h : GeneRoutes.strings(a.getJSONArray("honorPhoto"))) {
            honors.add(Media.url(h));
        }
        v.put("honorPhoto", honors);
        v.put("personalIntroduction", a.getString("personalIntroduction"));
        v.put("goodAtProfessional", a.getString("goodAtProfessional"));
        return v;
    }

    // ------------------------------------------------------------------ consultations

    /** The order named by orderId whose field (doctorId or expertId) is the user; else 404. */
    private static JSONObject order(Store store, Request req, String side) {
        String uid = GeneRoutes.userOf(store, req).getString("userId");
        JSONObject o = store.byId(CONSULTATIONS, req.require("orderId"));
        if (o == null || !uid.equals(o.getString(side))) {
            throw Response.fail(404, "会诊订单不存在");
        }
        return o;
    }

    /** The order named by orderId of which the user is the doctor or the expert. */
    private static JSONObject party(Store store, Request req) {
        String uid = GeneRoutes.userOf(store, req).getString("userId");
        JSONObject o = store.byId(CONSULTATIONS, req.require("orderId"));
        if (o == null || (!uid.equals(o.getString("doctorId")) && !uid.equals(o.getString("expertId")))) {
            throw Response.fail(404, "会诊订单不存在");
        }
        return o;
    }

    private static JSONObject ownDraftOrNew(Store store, Request req, String id) {
        if (!GeneRoutes.text(id).isEmpty()) {
            JSONObject o = store.byId(CONSULTATIONS, id);
            if (o == null || !req.userId().equals(o.getString("doctorId"))) {
                throw Response.fail(404, "会诊订单不存在");
            }
            if (!"1".equals(o.getString("orderStatus"))) {
                throw Response.fail(409, "该订单已提交");
            }
            return o;
        }
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(store.nextId(CONSULTATIONS)));
        o.put("doctorId", req.userId());
        o.put("orderStatus", "1");
        o.put("evaluateStatus", 0);
        o.put("referralStatus", 0);
        o.put("createDate", System.currentTimeMillis());
        return store.insert(CONSULTATIONS, o);
    }

    private static void fill(JSONObject o, JSONObject b) {
        o.put("expertId", GeneRoutes.text(b.getString("expertId")).isEmpty() ? o.getString("expertId") : b.getString("expertId"));
        o.put("consultationPurpose", b.getString("consultationPurpose"));
        JSONObject p = b.getJSONObject("patient");
        JSONObject patient = new JSONObject(true);
        if (p != null) {
            patient.put("patientName", p.getString("patientName"));
            patient.put("patientGender", p.getIntValue("patientGender"));
            patient.put("patientAge", p.getIntValue("patientAge"));
            patient.put("diseaseDescription", p.getString("diseaseDescription"));
            List<String> photos = new ArrayList<>();
            for (String k : GeneRoutes.strings(p.getJSONArray("checkPhoto"))) {
                photos.add(Media.key(k));
            }
            patient.put("checkPhoto", photos);
        }
        o.put("patient", patient);
    }

    /** An order still waiting for the expert when its time has come expires ("7"). */
    private static void expire(JSONObject o) {
        if ("2".equals(o.getString("orderStatus")) && parse(o.getString("consultationTime")) <= System.currentTimeMillis()) {
            o.put("orderStatus", "7");
        }
    }

    private static JSONObject flags(Store store, JSONObject o) {
        JSONObject e = store.byId("experts", o.getString("expertId"));
        String slot = o.getString("slot") != null ? o.getString("slot") : e == null ? null : slotAt(e, o.getString("consultationTime"));
        long start = parse(o.getString("consultationTime"));
        long end = start + minutes(slot) * 60_000L;
        long now = System.currentTimeMillis();
        String s = o.getString("orderStatus");
        int flag = !"4".equals(s) && !"5".equals(s) ? 0 : now < start ? 1 : now < end ? 2 : 3;
        JSONObject f = new JSONObject(true);
        f.put("flag", flag);
        f.put("isApply", o.getJSONObject("timeChange") != null ? 1 : 0);
        return f;
    }

    private static long minutes(String slot) {
        if (slot == null || !slot.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
            return 30;
        }
        int from = Integer.parseInt(slot.substring(0, 2)) * 60 + Integer.parseInt(slot.substring(3, 5));
        int to = Integer.parseInt(slot.substring(6, 8)) * 60 + Integer.parseInt(slot.substring(9, 11));
        return Math.max(1, to - from);
    }

    /** ConsultationModel of an order. */
    private static JSONObject view(Store store, JSONObject o) {
        JSONObject doctor = store.by(Accounts.USERS, "userId", o.getString("doctorId"));
        JSONObject e = store.byId("experts", o.getString("expertId"));
        JSONObject p = o.getJSONObject("patient") == null ? new JSONObject() : o.getJSONObject("patient");
        JSONObject v = new JSONObject(true);
        v.put("id", o.getString("id"));
        v.put("doctorId", o.getString("doctorId"));
        v.put("doctorName", doctor == null ? null : doctor.getString("name"));
        v.put("doctorHospital", doctor == null ? null : GeneRoutes.hospitalName(store, doctor.getString("hospitalId")));
        v.put("doctorDept", doctor == null ? null : GeneRoutes.dictName(store, "base_dept", doctor.getString("section")));
        v.put("doctorTitle", doctor == null ? null : GeneRoutes.dictName(store, "post", doctor.getString("professionalTitle")));
        v.put("expertId", o.getString("expertId"));
        v.put("expertName", e == null ? null : e.getString("expertName"));
        v.put("expertPhoto", e == null ? null : Media.url(e.getString("positivePhoto")));
        v.put("expertDept", e == null ? null : e.getString("expertDeptName"));
        v.put("expertHospital", e == null ? null : e.getString("expertHospitalName"));
        v.put("expertTitle", e == null ? null : e.getString("expertPostName"));
        v.put("rejectReason", o.getString("rejectReason"));
        v.put("patientName", p.getString("patientName"));
        v.put("patientAge", p.getIntValue("patientAge"));
        v.put("patientGender", p.getIntValue("patientGender") == 1 ? "女" : "男");
        v.put("diseaseDescription", p.getString("diseaseDescription"));
        List<String> photos = new ArrayList<>();
        for (String k : GeneRoutes.strings(p.getJSONArray("checkPhoto"))) {
            photos.add(Media.url(k));
        }
        v.put("checkPhoto", photos);
        v.put("consultationPurpose", o.getString("consultationPurpose"));
        v.put("consultationTime", o.getString("consultationTime"));
        v.put("orderStatus", o.getString("orderStatus"));
        long start = parse(o.getString("consultationTime"));
        long now = System.currentTimeMillis();
        int flag = flags(store, o).getIntValue("flag");
        v.put("timeStatus", start < 0 || now < start ? "0" : flag == 2 ? "1" : "2");
        v.put("evaluateStatus", o.getIntValue("evaluateStatus"));
        v.put("referralStatus", o.getIntValue("referralStatus"));
        v.put("createDate", o.getLongValue("createDate"));
        return v;
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(GeneRoutes.text(time)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** A parameter the app may send as "null". */
    private static String value(String v) {
        String t = GeneRoutes.text(v);
        return "null".equals(t) ? "" : t;
    }
}
