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
 * The customised services (biz/IndexServiceBiz, ConsultationBiz.reqGetConsultationReferralDetail):
 * translation, referral and research orders of the user, in "translationOrders",
 * "referralOrders" and "researchOrders"; each record's id is its serviceId.
 *
 * Translation {id, serviceNo, userId, serviceType (dict serviceType), articleType (dict
 * article_use_type), articleOther, wechatNo, extraDemand, submitTime (ms), status, servicePrice,
 * payPrice, couponPrice, offsetPoints, serviceAchievementDoc (key or address of the result file),
 * unfeasibleReason}. status as the screens read it: "0" being evaluated (cancel only), "1"
 * priced, to pay (servicePrice set by the back office; cancel or pay), "2" paid, translating,
 * "3" done (serviceAchievementDoc, the result), "4" cancelled or not feasible (unfeasibleReason).
 * Paying (/service/translation/orders/pay) moves "1" to "2".
 *
 * Referral {id, serviceNo, userId, serviceItem (dict referral_item), patientName, patientPhone,
 * visitTime, visitHospital (hospital id), visitDept (base_dept), visitDoctor, dcwPic (upload
 * keys), area (region ids), referralSource (1 from a consultation), businessKey (that
 * consultation's id), submitTime, status "1" to call back, "2"/"6" cancelled, "3" to follow,
 * "4" following, "5" done, servicePrice, auditIdea}. A referral from a finished consultation
 * marks that consultation referred (referralStatus 2).
 *
 * Research {id, serviceNo, userId, serviceType (second-level value of the cascade dictionary
 * kyType), submitTime, status (kysOrderStates), patientName, protocolPrice, evaluateTime,
 * paidAmount, unpaidAmount, periodical, protocolPics, serviceDemandPics}.
 */
public final class ServiceRoutes implements Routes {

    static final String TRANSLATION = "translationOrders";
    static final String REFERRAL = "referralOrders";
    static final String RESEARCH = "researchOrders";

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // reqPostApplyService(json, 1): JSON {serviceType, articleType, articleOther, wechatNo,
        // extraDemand}.
        r.post("/service/translation/orders", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            String type = GeneRoutes.text(b.getString("serviceType"));
            if (GeneRoutes.dictName(store, "serviceType", type).isEmpty() || GeneRoutes.text(b.getString("articleType")).isEmpty()) {
                throw Response.fail(400, "请完善信息后提交");
            }
            JSONObject o = newOrder(store, TRANSLATION, "FY", req.userId());
            o.put("serviceType", type);
            o.put("articleType", b.getString("articleType"));
            o.put("articleOther", b.getString("articleOther"));
            o.put("wechatNo", b.getString("wechatNo"));
            o.put("extraDemand", b.getString("extraDemand"));
            o.put("status", "0");
            store.insert(TRANSLATION, o);
            return Response.ok("预定成功");
        });

        // reqPostApplyService(json, 2): JSON {area, serviceItem, patientName, patientPhone,
        // visitTime, visitHospital, visitDept, visitDoctor, dcwPic, referralSource, businessKey}.
        r.post("/service/referral/orders", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            String item = GeneRoutes.text(b.getString("serviceItem"));
            if (item.isEmpty() || GeneRoutes.text(b.getString("patientName")).isEmpty()
                    || GeneRoutes.text(b.getString("patientPhone")).isEmpty() || GeneRoutes.text(b.getString("visitTime")).isEmpty()) {
                throw Response.fail(400, "请完善信息后提交~");
            }
            List<String> pics = GeneRoutes.strings(b.getJSONArray("dcwPic"));
            if (pics.isEmpty()) {
                throw Response.fail(400, "请上传病例后提交~");
            }
            JSONObject consultation = null;
            if (b.getIntValue("referralSource") == 1) {
                consultation = store.byId(ExpertRoutes.CONSULTATIONS, b.getString("businessKey"));
                if (consultation == null || !req.userId().equals(consultation.getString("doctorId"))) {
                    throw Response.fail(404, "会诊订单不存在");
                }
                if (consultation.getIntValue("referralStatus") != 1) {
                    throw Response.fail(409, "该会诊不可申请转诊");
                }
            }
            JSONObject o = newOrder(store, REFERRAL, "ZZ", req.userId());
            o.put("serviceItem", item);
            for (String f : new String[]{"patientName", "patientPhone", "visitTime", "visitHospital", "visitDept", "visitDoctor", "businessKey"}) {
                o.put(f, b.getString(f));
            }
            o.put("area", GeneRoutes.strings(b.getJSONArray("area")));
            o.put("dcwPic", pics);
            o.put("referralSource", b.getIntValue("referralSource"));
            o.put("status", "1");
            o.put("servicePrice", "0");
            store.insert(REFERRAL, o);
            if (consultation != null) {
                consultation.put("referralStatus", 2);
            }
            return Response.ok("预定成功");
        });

        // reqPostApplyService(json, 3): JSON {serviceType}; the message is shown in the dialog.
        r.post("/service/research/orders", Auth.REQUIRED, req -> {
            String type = GeneRoutes.text(req.jsonObject().getString("serviceType"));
            if (GeneRoutes.cascadeName(store, "kyType", type).isEmpty()) {
                throw Response.fail(400, "请选择服务类型");
            }
            JSONObject o = newOrder(store, RESEARCH, "KY", req.userId());
            o.put("serviceType", type);
            o.put("status", "0");
            store.insert(RESEARCH, o);
            return Response.ok("您的" + GeneRoutes.cascadeName(store, "kyType", type) + "需求已提交，示例医疗客服将在24小时内与您联系！");
        });

        // reqGetTransServiceList / reqGetReferralServiceList / reqGetResearchServiceList(offset,
        // limit): "list" of MyServiceModel, newest first.
        r.get("/service/translation/orders", Auth.REQUIRED, req -> Response.page(mine(store, TRANSLATION, req.userId(), "translation"), req));
        r.get("/service/referral/orders", Auth.REQUIRED, req -> Response.page(mine(store, REFERRAL, req.userId(), "referral"), req));
        r.get("/service/research/orders", Auth.REQUIRED, req -> Response.page(mine(store, RESEARCH, req.userId(), "research"), req));

        // reqTranslateServiceDetail(serviceId): info = TranslateServiceDetailModel.
        r.get("/service/translation/orders/item", req -> {
            JSONObject o = item(store, TRANSLATION, req);
            JSONObject v = new JSONObject(true);
            v.put("serviceId", o.getString("id"));
            v.put("serviceNo", o.getString("serviceNo"));
            v.put("submitTime", GeneRoutes.time(o.getLongValue("submitTime")));
            v.put("serviceType", o.getString("serviceType"));
            v.put("status", o.getString("status"));
            v.put("articleType", o.getString("articleType"));
            v.put("articleOther", o.getString("articleOther"));
            v.put("extraDemand", o.getString("extraDemand"));
            v.put("servicePrice", o.getString("servicePrice"));
            v.put("payPrice", o.getString("payPrice"));
            v.put("couponPrice", o.getString("couponPrice"));
            v.put("offsetPoints", o.getString("offsetPoints"));
            v.put("serviceAchievementDoc", Media.url(o.getString("serviceAchievementDoc")));
            v.put("unfeasibleReason", o.getString("unfeasibleReason"));
            return Response.info(v);
        });

        // reqDeleteOrder(serviceId, cancelReasonType, cancelReasonRemark): cancels a translation
        // order that is not paid yet.
        r.delete("/service/translation/orders/item", Auth.REQUIRED, req -> {
            JSONObject o = item(store, TRANSLATION, req);
            String status = o.getString("status");
            if (!"0".equals(status) && !"1".equals(status)) {
                throw Response.fail(409, "订单当前状态不可取消");
            }
            String type = req.require("cancelReasonType");
            String remark = GeneRoutes.text(req.param("cancelReasonRemark"));
            String reason = GeneRoutes.dictName(store, "0".equals(status) ? "translation_before_cancel_reason" : "translation_after_cancel_reason", type);
            o.put("status", "4");
            o.put("cancelReasonType", type);
            o.put("cancelReasonRemark", remark);
            o.put("unfeasibleReason", (reason + ("null".equals(remark) || remark.isEmpty() ? "" : " " + remark)).trim());
            return Response.ok("订单已取消");
        });

        // reqReferralServiceDetail(serviceId, 0): info = ReferralServiceDetailModel.
        r.get("/service/referral/orders/item", req -> Response.info(referralDetail(store, item(store, REFERRAL, req))));

        // reqReferralServiceDetail(orderId, 1) / ConsultationBiz.reqGetConsultationReferralDetail:
        // the referral made from a consultation.
        r.get("/service/referral/orders/detailByConsultationId", req -> {
            String orderId = req.require("orderId");
            JSONObject o = store.first(REFERRAL, x -> x.getIntValue("referralSource") == 1 && orderId.equals(x.getString("businessKey")));
            if (o == null) {
                throw Response.fail(404, "该会诊尚未转诊");
            }
            return Response.info(referralDetail(store, o));
        });

        // reqResearchServiceDetail(serviceId): info = ResearchServiceDetailModel.
        r.get("/service/research/orders/item", req -> {
            JSONObject o = item(store, RESEARCH, req);
            JSONObject v = new JSONObject(true);
            v.put("serviceId", o.getString("id"));
            v.put("serviceNo", o.getString("serviceNo"));
            v.put("submitTime", GeneRoutes.time(o.getLongValue("submitTime")));
            v.put("serviceType", GeneRoutes.cascadeName(store, "kyType", o.getString("serviceType")));
            v.put("status", o.getString("status"));
            for (String f : new String[]{"patientName", "protocolPrice", "evaluateTime", "paidAmount", "unpaidAmount", "periodical"}) {
                v.put(f, o.getString(f));
            }
            v.put("protocolPics", urls(o.getJSONArray("protocolPics")));
            v.put("serviceDemandPics", urls(o.getJSONArray("serviceDemandPics")));
            return Response.info(v);
        });
    }

    private static JSONObject newOrder(Store store, String collection, String prefix, String userId) {
        long now = System.currentTimeMillis();
        long id = store.nextId(collection);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(id));
        o.put("serviceNo", prefix + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(now)) + String.format(Locale.ROOT, "%04d", id));
        o.put("userId", userId);
        o.put("submitTime", now);
        return o;
    }

    /** The record named by serviceId, if it is the user's (userId, or the token's user). */
    private static JSONObject item(Store store, String collection, Request req) {
        JSONObject o = store.byId(collection, req.require("serviceId"));
        JSONObject user = GeneRoutes.userOrNull(store, req);
        if (o == null || (user != null && !user.getString("userId").equals(o.getString("userId")))) {
            throw Response.fail(404, "订单不存在");
        }
        return o;
    }

    private static List<JSONObject> mine(Store store, String collection, String uid, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : Store.sortedDesc(store.where(collection, x -> uid.equals(x.getString("userId"))), "id")) {
            JSONObject v = new JSONObject(true);
            v.put("serviceId", o.getString("id"));
            v.put("serviceNo", o.getString("serviceNo"));
            v.put("submitTime", GeneRoutes.time(o.getLongValue("submitTime")));
            v.put("status", o.getString("status"));
            if ("translation".equals(kind)) {
                v.put("serviceType", o.getString("serviceType"));
                v.put("articleType", o.getString("articleType"));
                v.put("articleOther", o.getString("articleOther"));
                v.put("servicePrice", GeneRoutes.text(o.getString("servicePrice")).isEmpty() ? "--" : o.getString("servicePrice"));
                v.put("serviceAchievementDoc", Media.url(o.getString("serviceAchievementDoc")));
            } else if ("referral".equals(kind)) {
                v.put("serviceItem", o.getString("serviceItem"));
                v.put("patientName", o.getString("patientName"));
                v.put("visitTime", o.getString("visitTime"));
                v.put("servicePrice", o.getString("servicePrice"));
            } else {
                v.put("serviceType", GeneRoutes.cascadeName(store, "kyType", o.getString("serviceType")));
            }
            out.add(v);
        }
        return out;
    }

    private static JSONObject referralDetail(Store store, JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.put("serviceId", o.getString("id"));
        v.put("serviceNo", o.getString("serviceNo"));
        for (String f : new String[]{"patientName", "patientPhone", "visitHospital", "visitDept", "visitDoctor", "visitTime",
                "serviceItem", "status", "auditIdea"}) {
            v.put(f, o.getString(f));
        }
        List<String> area = GeneRoutes.strings(o.getJSONArray("area"));
        v.put("visitCity", GeneRoutes.regionNames(store, area, ","));
        v.put("area", area);
        v.put("dcwPic", urls(o.getJSONArray("dcwPic")));
        return v;
    }

    private static List<String> urls(JSONArray keys) {
        List<String> out = new ArrayList<>();
        for (String k : GeneRoutes.strings(keys)) {
            out.add(Media.url(k));
        }
        return out;
    }
}
