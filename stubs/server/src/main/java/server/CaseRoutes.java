package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Cases (the share tab): the case lists and searches (share/AllCaseListActivity through
 * biz/ShareBiz), the case detail, draft, commit, revoke and hospital save/commit
 * (dcw/CaseDetailActivity, dcw/CaseEditActivity through biz/CaseDetailBiz and biz/CaseEditBiz),
 * related workstation cases (dcw/DcwRelationCaseActivity through biz/DcwRelationCaseBiz), and the
 * look-ups of the case form (/genelocus, /hospital, /medicine/searchWithApi,
 * /medicine/drugProductDetail).
 *
 * Records: "shareCases" (the doctor's own cases: userId, caseNo, subject, status 1 draft,
 * 2 reviewing, 3 fallback, 4 completed, score, isSeries, seriesId, createType 1, createTime,
 * lastModifiedTime, detail = the case form as the app posts it, commentDetail and fixedFields for a
 * returned case) and "hospitalCases" (the same fields; cases of the doctor's hospital entered by
 * the data-service engineers, createType 0, or pre-discharge cases the doctor committed,
 * createType 1; status 2, 3 or 4). StartRoutes counts both for /share_case/snapshot. "dcwCases"
 * are the workstation cases a case can be related to (dcwId, caseNo, title, state, shortName,
 * gender, diseaseName, createTime, basic = the patient's basic information). Catalogue in
 * data-cases.json: those three, "geneLoci" ({value, name}) and "drugs" ({id, name}).
 */
public final class CaseRoutes implements Routes {

    static final String SHARE = "shareCases";
    static final String HOSPITAL = "hospitalCases";
    static final String DCW = "dcwCases";

    static final int DRAFT = 1;
    static final int REVIEWING = 2;
    static final int FALLBACK = 3;
    static final int COMPLETED = 4;

    /** Newest change first; the same change time by the later record first. */
    private static final Comparator<JSONObject> NEWEST_FIRST = (a, b) -> {
        int c = Long.compare(b.getLongValue("lastModifiedTime"), a.getLongValue("lastModifiedTime"));
        return c != 0 ? c : Store.compareValues(b.get("id"), a.get("id"));
    };

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // ShareBiz.reqGetShareCaseList (AllCaseListActivity case_type 0-4; ShareCaseListBiz):
        // "list" of model/CaseListItem {caseNo, subject, status, score, isSeries, createType,
        // lastModifiedTime}; type 0 all, else that status. Paging: limit, and offset = the caseNo
        // of the last item the screen holds (the next page starts after it).
        r.get("/share_case/list", Auth.REQUIRED, req ->
                page(store, ofType(own(store, SHARE, req), req), req));

        // ShareBiz.reqGetShareSearchCaseList: the same, narrowed by keyWord (title, case number or
        // patient name).
        r.get("/share_case/search", Auth.REQUIRED, req ->
                page(store, search(ofType(own(store, SHARE, req), req), req.param("keyWord")), req));

        // AllCaseListActivity case_type 5 (hospital cases), list and search alike: type 0 all,
        // 2, 3 or 4 that status; keyWord optional.
        r.get("/share_case/search_hosption", Auth.REQUIRED, req ->
                page(store, search(ofType(own(store, HOSPITAL, req), req), req.param("keyWord")), req));

        // ShareBiz.reqDeletDraft (long press in the draft list): caseNo; only a draft goes.
        r.delete("/share_case/draft", Auth.REQUIRED, req -> {
            JSONObject c = find(store, SHARE, req.userId(), req.require("caseNo"));
            if (c == null) {
                throw Response.fail(404, "病例不存在");
            }
            if (c.getIntValue("status") != DRAFT) {
                throw Response.fail(400, "只能删除草稿");
            }
            store.remove(SHARE, c.get("id"));
            return Response.ok("删除成功");
        });

        // CaseDetailBiz.reqCaseDetailGet: caseNo; "info" is the case (model/Case: caseNo, title,
        // images, patient, medical, inspection ...) and "extra" {isSeries, seriesId}.
        r.get("/share_case/detail", Auth.REQUIRED, req -> {
            JSONObject c = anyCase(store, req.userId(), req.require("caseNo"));
            return Response.info(detailOf(c)).put("extra", extra(c));
        });

        // CaseDetailBiz.reqBackCaseDetailGet (a returned case, type 3): "info" {commentDetail,
        // fixedFields, detail}, as model/Case(json, 3) reads it, and "extra".
        r.get("/share_case/fallback/detail", Auth.REQUIRED, req -> {
            JSONObject c = anyCase(store, req.userId(), req.require("caseNo"));
            JSONObject info = new JSONObject(true);
            info.put("commentDetail", c.getString("commentDetail"));
            info.put("fixedFields", c.getJSONArray("fixedFields") == null ? new ArrayList<>() : c.getJSONArray("fixedFields"));
            info.put("detail", detailOf(c));
            return Response.info(info).put("extra", extra(c));
        });

        // CaseEditBiz/CaseDetailBiz.reqPostDraft: the form as JSON, query userId, correlateDcwId,
        // noCorrelate. A body with the caseNo of the user's own draft or returned case updates it
        // (a returned case stays returned); without one a new draft is made.
        r.post("/share_case/draft", Auth.REQUIRED, req -> {
            JSONObject body = req.jsonObject();
            JSONObject c = find(store, SHARE, req.userId(), body.getString("caseNo"));
            if (c == null) {
                c = newCase(store, SHARE, "SC", req.userId(), 1);
                c.put("status", DRAFT);
            } else if (!editable(c)) {
                throw Response.fail(400, "审核中或已通过的病例不能修改");
            }
            fill(store, c, body, req);
            return Response.ok("保存成功");
        });

        // reqPosCommit to /share_case/commit: as the draft, then the case goes to review.
        r.post("/share_case/commit", Auth.REQUIRED, req -> {
            JSONObject body = req.jsonObject();
            JSONObject c = find(store, SHARE, req.userId(), body.getString("caseNo"));
            if (c == null) {
                c = newCase(store, SHARE, "SC", req.userId(), 1);
            } else if (!editable(c)) {
                throw Response.fail(400, "审核中或已通过的病例不能重复提交");
            }
            fill(store, c, body, req);
            c.put("status", REVIEWING);
            return Response.ok("提交成功");
        });

        // CaseDetailActivity types 7 and 8 (a hospital case returned or passed): save the form
        // into that hospital case; its status stays.
        r.post("/share_case/save_hosption", Auth.REQUIRED, req -> {
            JSONObject body = req.jsonObject();
            JSONObject c = find(store, HOSPITAL, req.userId(), body.getString("caseNo"));
            if (c == null) {
                throw Response.fail(404, "医院病例不存在");
            }
            fill(store, c, body, req);
            return Response.ok("保存成功");
        });

        // Commit of a hospital case (types 7, 8) or of a pre-discharge case (CaseEditActivity,
        // CaseDetailActivity type 1 when not a common case): a hospital case of that caseNo goes
        // to review; the user's draft of that caseNo moves to the hospital cases; else a new one.
        r.post("/share_case/commit_hosption", Auth.REQUIRED, req -> {
            JSONObject body = req.jsonObject();
            String uid = req.userId();
            JSONObject c = find(store, HOSPITAL, uid, body.getString("caseNo"));
            if (c == null) {
                JSONObject draft = find(store, SHARE, uid, body.getString("caseNo"));
                if (draft != null && !editable(draft)) {
                    throw Response.fail(400, "审核中或已通过的病例不能重复提交");
                }
                c = newCase(store, HOSPITAL, "HC", uid, 1);
                if (draft != null) {
                    store.remove(SHARE, draft.get("id"));
                    c.put("caseNo", draft.getString("caseNo"));
                    c.put("createTime", draft.get("createTime"));
                    c.put("isSeries", draft.getIntValue("isSeries"));
                    c.put("seriesId", draft.get("seriesId"));
                }
            }
            fill(store, c, body, req);
            c.put("status", REVIEWING);
            return Response.ok("提交成功");
        });

        // CaseDetailBiz.reqPutRevoke: the user's own case in review (or published) goes back to
        // the drafts. The app counts only body status 204 as done.
        r.put("/share_case/revoke", Auth.REQUIRED, req -> {
            String caseNo = req.require("caseNo");
            JSONObject c = find(store, SHARE, req.userId(), caseNo);
            if (c == null) {
                if (find(store, HOSPITAL, req.userId(), caseNo) != null) {
                    throw Response.fail(400, "医院病例不能撤回");
                }
                throw Response.fail(404, "病例不存在");
            }
            int s = c.getIntValue("status");
            if (s != REVIEWING && s != COMPLETED) {
                throw Response.fail(400, "只有审核中或已通过的病例可以撤回");
            }
            c.put("status", DRAFT);
            c.put("score", 0);
            c.put("lastModifiedTime", System.currentTimeMillis());
            return Response.status(204, "撤回成功");
        });

        // DcwRelationCaseBiz.reqGetSearchDcwList: the user's workstation cases whose patient name
        // contains name or whose short name contains shortName (either may be absent), paged by
        // offset + limit: "list" of model/DcwRelationModel.
        r.get("/share_case/correlate/list", Auth.REQUIRED, req -> {
            String name = lower(req.param("name"));
            String shortName = lower(req.param("shortName"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : store.where(DCW, x -> req.userId().equals(x.getString("userId")))) {
                JSONObject basic = d.getJSONObject("basic");
                String patient = lower(basic == null ? null : basic.getString("name"));
                boolean byName = !name.isEmpty() && patient.contains(name);
                boolean byShort = !shortName.isEmpty() && lower(d.getString("shortName")).contains(shortName);
                if (byName || byShort) {
                    out.add(dcwView(d));
                }
            }
            return Response.page(out, req);
        });

        // DcwRelationCaseBiz.reqGetRelatedDcwList: the workstation case the case caseNo is related to.
        r.get("/share_case/relatedList", Auth.REQUIRED, req -> {
            JSONObject c = anyCase(store, req.userId(), req.require("caseNo"));
            List<JSONObject> out = new ArrayList<>();
            JSONObject d = c.getIntValue("isSeries") == 1 ? dcw(store, req.userId(), c.getString("seriesId")) : null;
            if (d != null) {
                out.add(dcwView(d));
            }
            return Response.page(out, req);
        });

        // DcwRelationCaseBiz.reqCancelCorrectDcw (GET): the case caseNo is no longer related.
        r.get("/share_case/cancel_related", Auth.REQUIRED, req -> {
            JSONObject c = anyCase(store, req.userId(), req.require("caseNo"));
            if (c.getIntValue("isSeries") != 1) {
                throw Response.fail(400, "该病例未关联其他病例");
            }
            c.put("isSeries", 0);
            c.remove("seriesId");
            c.put("lastModifiedTime", System.currentTimeMillis());
            return Response.ok("取消关联成功");
        });

        // DcwRelationCaseBiz.reqGetCorrectDcwBasic(dcwId): "info" = the patient's basic
        // information, read by CaseEditBiz.setValueToBasicMsgForCorrelateDcw.
        r.get("/share_case/basic", Auth.REQUIRED, req -> {
            JSONObject d = dcw(store, req.userId(), req.require("dcwId"));
            if (d == null) {
                throw Response.fail(404, "关联病例不存在");
            }
            JSONObject basic = d.getJSONObject("basic");
            return Response.info(basic == null ? new JSONObject(true) : basic);
        });

        // CaseEditBiz/CaseDetailBiz.reqGetGenelocus: "list" of model/dict/Item {value, name}.
        r.get("/genelocus", req -> Response.list(store.all("geneLoci")));

        // reqGetNameFromId(view, "hospital", id): "info" model/BaseIdName {id, name}.
        r.get("/hospital", req -> {
            JSONObject h = store.byId("hospitals", req.require("id"));
            if (h == null) {
                throw Response.fail(404, "医院不存在");
            }
            return Response.info(idName(h));
        });

        // HospitalSearchBiz.reqGetMedicine(keyWord, limit, offset): "list" of {id, name}.
        r.get("/medicine/searchWithApi", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Store.search(store.all("drugs"), req.param("keyWord"), "name")) {
                out.add(idName(m));
            }
            return Response.page(out, req);
        });

        // reqGetNameFromId(view, "medicine", id): "info" {id, name}.
        r.get("/medicine/drugProductDetail", req -> {
            JSONObject m = store.byId("drugs", req.require("id"));
            if (m == null) {
                throw Response.fail(404, "药品不存在");
            }
            return Response.info(idName(m));
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The signed-in user's records of a collection, newest change first. */
    private static List<JSONObject> own(Store store, String collection, Request req) {
        String uid = req.userId();
        List<JSONObject> l = store.where(collection, c -> uid.equals(c.getString("userId")));
        l.sort(NEWEST_FIRST);
        return l;
    }

    /** type 0 (or none) keeps all, else the records of that status. */
    private static List<JSONObject> ofType(List<JSONObject> cases, Request req) {
        int type = req.intParam("type", 0);
        if (type == 0) {
            return cases;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cases) {
            if (c.getIntValue("status") == type) {
                out.add(c);
            }
        }
        return out;
    }

    /** Cases whose title, case number or patient name contains keyWord (blank keeps all). */
    private static List<JSONObject> search(List<JSONObject> cases, String keyWord) {
        String k = lower(keyWord);
        if (k.isEmpty()) {
            return cases;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cases) {
            if (lower(c.getString("subject")).contains(k) || lower(c.getString("caseNo")).contains(k)
                    || lower(patientName(c)).contains(k)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * One page of list items: limit (10 when absent or 0) items after the case whose caseNo is the
     * offset parameter (the first page without one; a plain number is an item offset, as
     * ShareCaseListBiz sends). The cursor case is placed by its change time, so a page follows on
     * even when that case has since left the list.
     */
    private static Response page(Store store, List<JSONObject> sorted, Request req) {
        int limit = req.intParam("limit", 10);
        if (limit <= 0) {
            limit = 10;
        }
        int start = 0;
        String cursor = req.param("offset");
        if (cursor != null && !cursor.trim().isEmpty()) {
            JSONObject at = store.first(SHARE, c -> cursor.trim().equals(c.getString("caseNo")));
            if (at == null) {
                at = store.first(HOSPITAL, c -> cursor.trim().equals(c.getString("caseNo")));
            }
            if (at == null && cursor.trim().matches("\\d+")) {
                start = Integer.parseInt(cursor.trim());
            } else if (at == null) {
                throw Response.fail(400, "offset不是有效的病例编号");
            } else {
                start = sorted.size();
                for (int i = 0; i < sorted.size(); i++) {
                    if (NEWEST_FIRST.compare(sorted.get(i), at) > 0) {
                        start = i;
                        break;
                    }
                }
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : Store.slice(sorted, start, limit)) {
            items.add(listItem(c));
        }
        return Response.list(items).put("total", sorted.size());
    }

    /** A case as model/CaseListItem. */
    static JSONObject listItem(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("caseNo", c.getString("caseNo"));
        o.put("subject", c.getString("subject"));
        o.put("status", c.getIntValue("status"));
        o.put("score", c.getIntValue("score"));
        o.put("isSeries", c.getIntValue("isSeries"));
        o.put("createType", c.getIntValue("createType"));
        o.put("lastModifiedTime", c.getLongValue("lastModifiedTime"));
        return o;
    }

    /** The user's record of caseNo in a collection, or null (also for a blank caseNo). */
    static JSONObject find(Store store, String collection, String userId, String caseNo) {
        if (caseNo == null || caseNo.trim().isEmpty()) {
            return null;
        }
        String no = caseNo.trim();
        return store.first(collection, c -> userId.equals(c.getString("userId")) && no.equals(c.getString("caseNo")));
    }

    /** The user's share or hospital case caseNo, else a 404 answer. */
    private static JSONObject anyCase(Store store, String userId, String caseNo) {
        JSONObject c = find(store, SHARE, userId, caseNo);
        if (c == null) {
            c = find(store, HOSPITAL, userId, caseNo);
        }
        if (c == null) {
            throw Response.fail(404, "病例不存在");
        }
        return c;
    }

    /** A draft or a returned case may still be changed. */
    private static boolean editable(JSONObject c) {
        int s = c.getIntValue("status");
        return s == DRAFT || s == FALLBACK;
    }

    /** A new record of the user with the next id and a case number prefix + id. */
    private static JSONObject newCase(Store store, String collection, String prefix, String userId, int createType) {
        long id = store.nextId(collection);
        long now = System.currentTimeMillis();
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        c.put("userId", userId);
        c.put("caseNo", String.format(Locale.ROOT, "%s%06d", prefix, id));
        c.put("status", DRAFT);
        c.put("score", 0);
        c.put("isSeries", 0);
        c.put("createType", createType);
        c.put("createTime", now);
        c.put("lastModifiedTime", now);
        return store.insert(collection, c);
    }

    /**
     * Takes the posted form as the case's detail (with the case's own number), its title as the
     * subject, and the relation of the query: noCorrelate=1 drops it, correlateDcwId sets it.
     */
    private static void fill(Store store, JSONObject c, JSONObject body, Request req) {
        String noCorrelate = req.query("noCorrelate");
        String dcwId = req.query("correlateDcwId");
        if ("1".equals(noCorrelate)) {
            c.put("isSeries", 0);
            c.remove("seriesId");
        }
        if (dcwId != null && !dcwId.trim().isEmpty() && !"null".equals(dcwId.trim())) {
            if (dcw(store, c.getString("userId"), dcwId.trim()) == null) {
                throw Response.fail(404, "关联病例不存在");
            }
            c.put("isSeries", 1);
            c.put("seriesId", dcwId.trim());
        }
        JSONObject detail = new JSONObject(true);
        detail.putAll(body);
        detail.put("caseNo", c.getString("caseNo"));
        c.put("detail", detail);
        String title = body.getString("title");
        if (title != null && !title.trim().isEmpty()) {
            c.put("subject", title.trim());
        } else if (c.getString("subject") == null) {
            c.put("subject", c.getString("caseNo"));
        }
        c.put("lastModifiedTime", System.currentTimeMillis());
    }

    /** The case form of a record, with its number and title. */
    private static JSONObject detailOf(JSONObject c) {
        JSONObject d = new JSONObject(true);
        JSONObject stored = c.getJSONObject("detail");
        if (stored != null) {
            d.putAll(stored);
        }
        d.put("caseNo", c.getString("caseNo"));
        if (d.getString("title") == null) {
            d.put("title", c.getString("subject"));
        }
        return d;
    }

    /** {isSeries, seriesId}; CaseDetailBiz needs isSeries present. */
    private static JSONObject extra(JSONObject c) {
        JSONObject e = new JSONObject(true);
        e.put("isSeries", c.getIntValue("isSeries"));
        e.put("seriesId", c.getString("seriesId"));
        return e;
    }

    private static String patientName(JSONObject c) {
        JSONObject d = c.getJSONObject("detail");
        JSONObject p = d == null ? null : d.getJSONObject("patient");
        JSONObject b = p == null ? null : p.getJSONObject("basic");
        return b == null ? null : b.getString("name");
    }

    private static JSONObject dcw(Store store, String userId, String dcwId) {
        if (dcwId == null) {
            return null;
        }
        return store.first(DCW, d -> userId.equals(d.getString("userId")) && dcwId.equals(d.getString("dcwId")));
    }

    /** A workstation case as model/DcwRelationModel. */
    private static JSONObject dcwView(JSONObject d) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"dcwId", "caseNo", "title", "state", "shortName", "gender", "diseaseName", "createTime"}) {
            o.put(k, d.get(k));
        }
        return o;
    }

    private static JSONObject idName(JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.getString("id"));
        o.put("name", r.getString("name"));
        return o;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }
}
