package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * The CML patient registry and its follow-up visits (biz/CMLBiz: fragment/ShareFragment,
 * share/CMLCaseListActivity, CMLCaseDetailActivity, VisitListActivity, AddVisitActivity).
 *
 * Records: "cmlPatients" (id, userId = the doctor, name, phone, sex, diagnoseCard, admissionNo,
 * caseList [{caseId, caseNo}]; patients join by scanning the doctor's QR code, so they come from
 * data-cases.json) and "cmlAccess" (id, userId, patientId, accessDate, accessType [], remindFrequency
 * [], accessContent, remarks, images [], status "1" planned, "2" done, "3" cancelled; only a
 * planned visit can be edited or cancelled, as VisitListAdapter shows).
 */
public final class CmlRoutes implements Routes {

    static final String PATIENTS = "cmlPatients";
    static final String ACCESS = "cmlAccess";

    static final String PLANNED = "1";
    static final String CANCELLED = "3";

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // CMLBiz.reqGetPatientCount: "info" model/CmlPatientListModel {patientCount}.
        r.get("/cml_case/get_patient_count", Auth.REQUIRED, req -> {
            JSONObject info = new JSONObject(true);
            info.put("patientCount", patients(store, req.userId()).size());
            return Response.info(info);
        });

        // CMLBiz.reqGetPatientList(keyword, limit, offset): "list" of CmlPatientListModel
        // {id, name, phone, patientCount = the patient's number of cases (CMLListAdapter)},
        // matched on name, phone, card or admission number.
        r.get("/cml_case/get_patient_list", Auth.REQUIRED, req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : Store.search(patients(store, req.userId()), req.param("keyword"),
                    "name", "phone", "diagnoseCard", "admissionNo")) {
                JSONObject o = new JSONObject(true);
                o.put("id", p.getString("id"));
                o.put("name", p.getString("name"));
                o.put("phone", p.getString("phone"));
                o.put("patientCount", p.getJSONArray("caseList") == null ? 0 : p.getJSONArray("caseList").size());
                out.add(o);
            }
            return Response.page(out, req);
        });

        // CMLBiz.reqGetPatientDetail(patientId): "info" model/CmlPatientDetailModel {id, name,
        // diagnoseCard, phone, sex, admissionNo, caseList [{caseId, caseNo}]}.
        r.get("/cml_case/get_patient_detail", Auth.REQUIRED, req -> {
            JSONObject p = patient(store, req.userId(), req.require("patientId"));
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"id", "name", "diagnoseCard", "phone", "sex", "admissionNo"}) {
                info.put(k, p.getString(k));
            }
            info.put("caseList", p.getJSONArray("caseList") == null ? new JSONArray() : p.getJSONArray("caseList"));
            return Response.info(info);
        });

        // CMLBiz.reqGetAccessList(patientId): "list" of model/CmlAccessListModel, latest visit
        // date first.
        r.get("/cml_case/get_cml_access_list", Auth.REQUIRED, req -> {
            String pid = patient(store, req.userId(), req.require("patientId")).getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : Store.sortedDesc(store.where(ACCESS, x -> pid.equals(x.getString("patientId"))), "accessDate")) {
                out.add(view(a));
            }
            return Response.list(out);
        });

        // CMLBiz.reqPostCmlAccess: JSON {id, patientId, accessDate, accessType, accessContent,
        // remindFrequency}, userId in the query; without id a new planned visit, with id that
        // visit changed. The app shows the message.
        r.post("/cml_case/opearate_cml_access", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject p = patient(store, req.userId(), b.getString("patientId"));
            String date = b.getString("accessDate");
            JSONArray types = b.getJSONArray("accessType");
            JSONArray freq = b.getJSONArray("remindFrequency");
            if (date == null || date.trim().isEmpty()) {
                throw Response.fail(400, "请选择随访时间");
            }
            if (types == null || types.isEmpty()) {
                throw Response.fail(400, "请至少选择一个随访类型");
            }
            if (freq == null || freq.isEmpty()) {
                throw Response.fail(400, "请至少选择一个提醒患者频次");
            }
            String id = b.getString("id");
            JSONObject a;
            if (id == null || id.trim().isEmpty()) {
                a = new JSONObject(true);
                a.put("id", String.valueOf(store.nextId(ACCESS)));
                a.put("userId", req.userId());
                a.put("patientId", p.getString("id"));
                a.put("remarks", "");
                a.put("images", new JSONArray());
                a.put("status", PLANNED);
                store.insert(ACCESS, a);
            } else {
                a = access(store, req.userId(), id);
                if (!PLANNED.equals(a.getString("status")) || !p.getString("id").equals(a.getString("patientId"))) {
                    throw Response.fail(400, "该随访不能修改");
                }
            }
            a.put("accessDate", date.trim());
            a.put("accessType", types);
            a.put("remindFrequency", freq);
            a.put("accessContent", b.getString("accessContent") == null ? "" : b.getString("accessContent"));
            return Response.ok(id == null || id.trim().isEmpty() ? "添加随访成功" : "修改随访成功");
        });

        // CMLBiz.reqPostCancelCmlAccess(accessId): query userId and accessId, empty JSON body.
        r.post("/cml_case/cancel_cml_access", Auth.REQUIRED, req -> {
            JSONObject a = access(store, req.userId(), req.require("accessId"));
            if (!PLANNED.equals(a.getString("status"))) {
                throw Response.fail(400, "该随访不能取消");
            }
            a.put("status", CANCELLED);
            return Response.ok("取消随访成功");
        });

        // CMLBiz.reqGetAddPatientCode: "info" {qrUrl}, the picture of the doctor's QR code that a
        // patient scans to join (pictures are served by MediaRoutes).
        r.get("/cml_case/get_add_patient_code", Auth.REQUIRED, req -> {
            JSONObject info = new JSONObject(true);
            info.put("qrUrl", "https://api.backend.example/static/cml/add-patient-" + req.userId() + ".png");
            return Response.info(info);
        });
    }

    private static List<JSONObject> patients(Store store, String userId) {
        return store.where(PATIENTS, p -> userId.equals(p.getString("userId")));
    }

    /** The doctor's patient, else 404. */
    private static JSONObject patient(Store store, String userId, String patientId) {
        JSONObject p = patientId == null ? null
                : store.first(PATIENTS, x -> userId.equals(x.getString("userId")) && patientId.equals(x.getString("id")));
        if (p == null) {
            throw Response.fail(404, "患者不存在");
        }
        return p;
    }

    /** The doctor's visit record, else 404. */
    private static JSONObject access(Store store, String userId, String id) {
        JSONObject a = store.first(ACCESS, x -> userId.equals(x.getString("userId")) && id.equals(x.getString("id")));
        if (a == null) {
            throw Response.fail(404, "随访记录不存在");
        }
        return a;
    }

    /** A visit as model/CmlAccessListModel. */
    private static JSONObject view(JSONObject a) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "patientId", "remindFrequency", "accessType", "accessDate", "accessContent",
                "remarks", "images", "status"}) {
            o.put(k, a.get(k));
        }
        return o;
    }
}
