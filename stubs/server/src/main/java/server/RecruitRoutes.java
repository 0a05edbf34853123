/*
 * Serves the recruitment endpoints from the in-memory Store. Each handler reads request
 * parameters, loads or filters rows of projects, applications, shared cases, shares and reminders,
 * and answers with an insertion-ordered JSON built through Response.info, Response.page or
 * Response.ok, or throws what Response.fail returns. A project counts as closed when its
 * exceedDate text sorts before today's day string from GeneRoutes.day. Closed projects drop out of
 * the list and refuse submissions. The reminder endpoint only inserts a row into "recruitSms"; no
 * message goes out from this code.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Patient recruitment (biz/CROBiz): the projects ("recruitProjects" of data-gene.json: projectId,
 * projectTitle, projectName, exceedDate, projectScore, diseaseIds = second-level values of the
 * cascade dictionary diseaseCategoryName, projectBannerImg when it has a banner, summary, icon),
 * the doctors' applications ("recruitRecords"), the shares and patient QR codes they ask for
 * ("recruitShares") and the reminders sent to patients ("recruitSms").
 *
 * An application: {id = recordId, userId, projectId, patientName, patientPhone,
 * patientPhoneExtra, remark, caseImgs (upload keys), dcwId, dcwCode, patientBirthday, patientSex
 * (1 male, 2 female), patientCancer (diseaseCategoryName value), patientStages (cancer_stages
 * values), patientCity (region ids), patientAddress, patientHospital (hospital id), patientDept,
 * patientLinkman, applyerType (recruit_record_applyer_type value), recommendState, source "app",
 * recordType, status, option, doctorIntegral, createTime}. status as the screens read it: "0"
 * awaiting review, "1" passed, "20" waiting for the patient (reminder and cancel), "2" not
 * passed, "6"/"8"/"9" enrolled; "cancelled" after cro_cancel (then in no list). The record
 * list's type 1 (进行中) holds 0, 1 and 20, type 2 (已完成) 6, 8 and 9, type 3 (未通过) 2.
 * The patient's cases are the user's records of "shareCases" (the cases area): id, subject,
 * caseNo and shortName, caseNoInHospital, admissionNo (at the top, under "basic" or under
 * detail.patient.basic).
 */
public final class RecruitRoutes implements Routes {

    static final String PROJECTS = "recruitProjects";
    static final String RECORDS = "recruitRecords";

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // reqGetProjectList(diseaseId): info = RecruitProjectListModel {bannerList
        // [{projectId, projectName, projectBannerImg}], projectList [{projectId, projectTitle,
        // exceedDate, projectScore}]}; projects still open, of that disease when one is given.
        r.get("/service_recruit/project_list", req -> {
            String disease = req.param("diseaseId", "");
            String today = GeneRoutes.day(System.currentTimeMillis());
            JSONArray banners = new JSONArray();
            JSONArray projects = new JSONArray();
            for (JSONObject p : store.all(PROJECTS)) {
                if (GeneRoutes.text(p.getString("exceedDate")).compareTo(today) < 0) {
                    continue;
                }
                if (!GeneRoutes.text(p.getString("projectBannerImg")).isEmpty()) {
                    JSONObject b = new JSONObject(true);
                    b.put("projectId", p.getString("projectId"));
                    b.put("projectName", p.getString("projectName"));
                    b.put("projectBannerImg", p.getString("projectBannerImg"));
                    banners.add(b);
                }
                if (disease.isEmpty() || "null".equals(disease) || GeneRoutes.strings(p.getJSONArray("diseaseIds")).contains(disease)) {
                    JSONObject i = new JSONObject(true);
                    i.put("projectId", p.getString("projectId"));
                    i.put("projectTitle", p.getString("projectTitle"));
                    i.put("exceedDate", p.getString("exceedDate"));
                    i.put("projectScore", p.getIntValue("projectScore"));
                    projects.add(i);
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("bannerList", banners);
            info.put("projectList", projects);
            return Response.info(info);
        });

        // reqGetShareInfo(projectId): info = ShareModel {url, title, summary, icon, shareToken,
        // shareUrl}; the share is remembered with its token.
        r.get("/service_recruit/get_project_share_info", req -> {
            JSONObject user = GeneRoutes.userOf(store, req);
            JSONObject p = project(store, req.require("projectId"));
            String page = "https://api.backend-cn.example/common/patient_recruit/index.html?projectId=" + p.getString("projectId");
            JSONObject share = new JSONObject(true);
            share.put("userId", user.getString("userId"));
            share.put("projectId", p.getString("projectId"));
            share.put("shareToken", Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime()));
            share.put("createTime", System.currentTimeMillis());
            store.insert("recruitShares", share);
            JSONObject info = new JSONObject(true);
            info.put("url", page);
            info.put("title", p.getString("projectTitle"));
            info.put("summary", p.getString("summary"));
            info.put("icon", p.getString("icon"));
            info.put("shareToken", share.getString("shareToken"));
            info.put("shareUrl", page + "&shareToken=" + share.getString("shareToken"));
            return Response.info(info);
        });

        // reqGetQrCodeUrl(projectId) with memberId: info {qrUrl}, the picture a patient scans to
        // apply by himself, tied to the doctor.
        r.get("/service_recruit/get_project_recommand_code", req -> {
            JSONObject user = GeneRoutes.userOf(store, req);
            JSONObject p = project(store, req.require("projectId"));
            JSONObject info = new JSONObject(true);
            info.put("qrUrl", "https://api.backend.example/static/recruit-qr/" + p.getString("projectId") + "-"
                    + user.getString("userId") + ".png");
            return Response.info(info);
        });

        // reqGetRecruitCaseList(projectId, queryCondition, offset, limit): "list" of RecruitDcwItem,
        // the user's cases whose title, number or patient initials contain the query.
        r.get("/service_recruit/recruit_case_list", req -> {
            String uid = GeneRoutes.userOf(store, req).getString("userId");
            String q = GeneRoutes.text(req.param("queryCondition")).toLowerCase(Locale.ROOT);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.sortedDesc(store.where("shareCases", x -> uid.equals(x.getString("userId"))), "id")) {
                JSONObject item = dcwItem(c);
                if (q.isEmpty() || (GeneRoutes.text(item.getString("subject")) + " " + GeneRoutes.text(item.getString("caseNo")) + " "
                        + GeneRoutes.text(item.getString("shortName"))).toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(item);
                }
            }
            return Response.page(out, req);
        });

        // reqGetDcwMsg(dcwId): info = RecruitDcwItem of one of the user's cases.
        r.get("/service_recruit/get_project_and_dcw_to_message", req -> {
            String uid = GeneRoutes.userOf(store, req).getString("userId");
            JSONObject c = store.byId("shareCases", req.require("dcwId"));
            if (c == null || !uid.equals(c.getString("userId"))) {
                throw Response.fail(404, "病例不存在");
            }
            return Response.info(dcwItem(c));
        });

        // reqPostCROSubmit: POST ?userId= with the CROSubmitModel fields as JSON.
        r.post("/service_recruit/cro_submit", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject p = project(store, b.getString("projectId"));
            if (GeneRoutes.text(p.getString("exceedDate")).compareTo(GeneRoutes.day(System.currentTimeMillis())) < 0) {
                throw Response.fail(409, "该项目已截止报名");
            }
            String name = GeneRoutes.text(b.getString("patientName"));
            String phone = GeneRoutes.text(b.getString("patientPhone"));
            if (name.isEmpty()) {
                throw Response.fail(400, "请填写患者姓名后提交");
            }
            if (!phone.matches("1\\d{10}")) {
                throw Response.fail(400, "请填写正确的手机号后提交");
            }
            String dcwId = GeneRoutes.text(b.getString("dcwId"));
            List<String> imgs = GeneRoutes.strings(b.getJSONArray("caseImgs"));
            if (dcwId.isEmpty() && imgs.isEmpty()) {
                throw Response.fail(400, "请选择案例或者上传案例图片后提交");
            }
            String uid = req.userId();
            if (!dcwId.isEmpty()) {
                JSONObject c = store.byId("shareCases", dcwId);
                if (c == null || !uid.equals(c.getString("userId"))) {
                    throw Response.fail(404, "病例不存在");
                }
            }
            String pid = p.getString("projectId");
            if (store.first(RECORDS, x -> pid.equals(x.getString("projectId")) && phone.equals(x.getString("patientPhone"))
                    && !"cancelled".equals(x.getString("status")) && !"2".equals(x.getString("status"))) != null) {
                throw Response.fail(409, "该患者已报名此项目");
            }
            JSONObject rec = new JSONObject(true);
            rec.put("id", String.valueOf(store.nextId(RECORDS)));
            rec.put("userId", uid);
            for (String f : new String[]{"patientName", "patientPhone", "patientPhoneExtra", "remark", "dcwId", "dcwCode",
                    "patientBirthday", "patientSex", "patientCancer", "patientAddress", "patientHospital", "patientDept",
                    "patientLinkman", "applyerType", "recommendState"}) {
                rec.put(f, b.getString(f));
            }
            rec.put("projectId", pid);
            rec.put("caseImgs", imgs);
            rec.put("patientStages", GeneRoutes.strings(b.getJSONArray("patientStages")));
            rec.put("patientCity", GeneRoutes.strings(b.getJSONArray("patientCity")));
            rec.put("source", "app");
            rec.put("recordType", "医生报名");
            rec.put("status", "0");
            rec.put("doctorIntegral", 0);
            rec.put("createTime", System.currentTimeMillis());
            store.insert(RECORDS, rec);
            return Response.ok("报名成功，请耐心等待审核");
        });

        // reqGetRecordList(offset, limit, type): "list" of RecruitRecordListModel, newest first.
        r.get("/service_recruit/record_list", req -> {
            String uid = GeneRoutes.userOf(store, req).getString("userId");
            List<String> states = statesOf(req.intParam("type", 1));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rec : Store.sortedDesc(store.where(RECORDS, x -> uid.equals(x.getString("userId"))
                    && states.contains(x.getString("status"))), "id")) {
                JSONObject p = store.byId(PROJECTS, rec.getString("projectId"));
                JSONObject v = new JSONObject(true);
                v.put("recordId", rec.getString("id"));
                v.put("patientPhone", rec.getString("patientPhone"));
                v.put("patientName", rec.getString("patientName"));
                v.put("recordType", rec.getString("recordType"));
                v.put("recordDate", GeneRoutes.time(rec.getLongValue("createTime")));
                v.put("status", rec.getString("status"));
                v.put("projectName", p == null ? "" : p.getString("projectName"));
                out.add(v);
            }
            return Response.page(out, req);
        });

        // reqGetRecordDetail(recordId): info = RecruitRecordDetailModel, the values as text.
        r.get("/service_recruit/record_detail", req -> {
            JSONObject rec = store.byId(RECORDS, req.require("recordId"));
            JSONObject user = GeneRoutes.userOrNull(store, req);
            if (rec == null || (user != null && !user.getString("userId").equals(rec.getString("userId")))) {
                throw Response.fail(404, "报名记录不存在");
            }
            return Response.info(recordDetail(store, rec));
        });

        // reqPostCROCancel(recordId): withdraws an application that is not decided yet.
        r.post("/service_recruit/cro_cancel", Auth.REQUIRED, req -> {
            JSONObject rec = store.byId(RECORDS, req.require("recordId"));
            if (rec == null || !req.userId().equals(rec.getString("userId"))) {
                throw Response.fail(404, "报名记录不存在");
            }
            if (!"0".equals(rec.getString("status")) && !"20".equals(rec.getString("status"))) {
                throw Response.fail(409, "该报名已处理，不可取消");
            }
            rec.put("status", "cancelled");
            return Response.ok("已取消报名");
        });

        // reqPostMsgSend(patientPhone): reminds the patient of an application waiting for him.
        r.post("/service_recruit/msg_send", req -> {
            String phone = req.require("patientPhone");
            JSONObject rec = store.first(RECORDS, x -> phone.equals(x.getString("patientPhone")) && "20".equals(x.getString("status")));
            if (rec == null) {
                throw Response.fail(404, "没有等待该患者确认的报名");
            }
            JSONObject p = store.byId(PROJECTS, rec.getString("projectId"));
            JSONObject sms = new JSONObject(true);
            sms.put("patientPhone", phone);
            sms.put("recordId", rec.getString("id"));
            sms.put("content", "您的医生已为您报名" + (p == null ? "" : "“" + p.getString("projectName") + "”") + "，请尽快确认。");
            sms.put("createTime", System.currentTimeMillis());
            store.insert("recruitSms", sms);
            return Response.ok("短信已发送");
        });
    }

    private static JSONObject project(Store store, String id) {
        JSONObject p = id == null ? null : store.byId(PROJECTS, id);
        if (p == null) {
            throw Response.fail(404, "项目不存在");
        }
        return p;
    }

    private static List<String> statesOf(int type) {
        if (type == 2) {
            return List.of("6", "8", "9");
        }
        if (type == 3) {
            return List.of("2");
        }
        return List.of("0", "1", "20");
    }

    /** A case of "shareCases" as RecruitDcwItem. */
    private static JSONObject dcwItem(JSONObject c) {
        JSONObject basic = c.getJSONObject("basic");
        JSONObject detail = c.getJSONObject("detail");
        if (basic == null && detail != null && detail.getJSONObject("patient") != null) {
            basic = detail.getJSONObject("patient").getJSONObject("basic");
        }
        JSONObject v = new JSONObject(true);
        v.put("dcwId", c.getString("id"));
        v.put("subject", c.getString("subject"));
        v.put("caseNo", c.getString("caseNo"));
        for (String f : new String[]{"shortName", "caseNoInHospital", "admissionNo"}) {
            v.put(f, c.containsKey(f) || basic == null ? c.getString(f) : basic.getString(f));
        }
        return v;
    }

    private static JSONObject recordDetail(Store store, JSONObject rec) {
        JSONObject p = store.byId(PROJECTS, rec.getString("projectId"));
        JSONObject c = GeneRoutes.text(rec.getString("dcwId")).isEmpty() ? null : store.byId("shareCases", rec.getString("dcwId"));
        JSONObject v = new JSONObject(true);
        v.put("recordId", rec.getString("id"));
        v.put("projectName", p == null ? "" : p.getString("projectName"));
        v.put("status", rec.getString("status"));
        v.put("source", rec.getString("source"));
        v.put("option", rec.getString("option"));
        v.put("recordDate", GeneRoutes.time(rec.getLongValue("createTime")));
        v.put("doctorIntegral", rec.getIntValue("doctorIntegral"));
        v.put("patientName", rec.getString("patientName"));
        v.put("patientPhone", rec.getString("patientPhone"));
        v.put("patientPhoneExtra", rec.getString("patientPhoneExtra"));
        v.put("patientBirthday", rec.getString("patientBirthday"));
        v.put("patientSex", GeneRoutes.dictName(store, "sex", rec.getString("patientSex")));
        v.put("patientCancer", GeneRoutes.cascadeName(store, "diseaseCategoryName", rec.getString("patientCancer")));
        v.put("patientCancerInsert", rec.getString("patientCancerInsert"));
        List<String> stages = new ArrayList<>();
        for (String s : GeneRoutes.strings(rec.getJSONArray("patientStages"))) {
            String n = GeneRoutes.cascadeName(store, "cancer_stages", s);
            stages.add(n.isEmpty() ? s : n);
        }
        v.put("patientStages", String.join(",", stages));
        v.put("patientCity", GeneRoutes.regionNames(store, GeneRoutes.strings(rec.getJSONArray("patientCity")), ","));
        v.put("patientAddress", rec.getString("patientAddress"));
        v.put("patientHospital", GeneRoutes.hospitalName(store, rec.getString("patientHospital")));
        v.put("patientDept", rec.getString("patientDept"));
        v.put("patientLinkman", rec.getString("patientLinkman"));
        v.put("applyerType", GeneRoutes.dictName(store, "recruit_record_applyer_type", rec.getString("applyerType")));
        v.put("remark", rec.getString("remark"));
        List<String> imgs = new ArrayList<>();
        for (String k : GeneRoutes.strings(rec.getJSONArray("caseImgs"))) {
            imgs.add(Media.url(k));
        }
        v.put("caseImgs", imgs.isEmpty() ? null : imgs);
        v.put("caseNo", c == null ? null : c.getString("caseNo"));
        v.put("caseTitle", c == null ? null : c.getString("subject"));
        return v;
    }
}
