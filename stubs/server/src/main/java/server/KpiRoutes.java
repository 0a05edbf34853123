package server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * "My KPI" (my/MyKpiActivity and its four tabs fragment/KpiSummaryFragment, KpiCurativeFragment,
 * KpiEconomyFragment, KpiManageFragment, all through biz/MyKPIBizNew).
 *
 * Every figure is counted from the cases the server holds: "shareCases" (CaseRoutes) that were
 * submitted (status 2 reviewing, 3 returned, 4 passed; drafts don't count), read from the case
 * form the app posted (record field "detail"): patient.basic {gender, admissionAge, birthDate,
 * admissionDate, dischargeDate, hospital, hospitalSection, resideAddress}, patient.disease.details
 * [{category, name (the disease), phase}], diagnosis.os (overall survival, months), moleIns
 * [{cost, contentResult[{geneticLocus}]}] (molecular tests), surgical [...] and medical.{chrt,
 * radiotherapy, targetedTherapy, immunotherapy, endocrineTherapy} [{time, cost or medicine.cost,
 * medicineName, testing, takeDrug, effect{exist, time, evaluation{quantify}}}].
 * Department and hospital comparisons add the figures of doctors and hospitals whose cases are not
 * held here, from data-kpi.json: "kpiDoctorFigures" {hospitalId, section, doctorName, diseaseId,
 * submitted, passed, stayDays, stayCases} and "kpiHospitalFigures" {hospitalId, section, cases,
 * geneCases, targetedCases, targetedCost, treatedCases, treatmentDays}. Also there:
 * "kpiTreatmentTypes" {key, value, path} (the treatment kinds and where the form keeps them) and
 * "kpiRemission" {value, name, objective, control} (the effect evaluation's quantify values).
 *
 * Answers: info = model/KPIChart {title, globalLabel, type column|pie|bar, item{labels, names
 * [{value, name}], data [{label, unit, values}]}, isViewFormat, extraList [{description, value,
 * unit}]}; every series has one value per label (KpiChartsDetailActivity and ChartDataUtils index
 * them by label).
 */
public final class KpiRoutes implements Routes {

    static final String CASES = "shareCases";
    /** Case states (as CaseRoutes keeps them): 2 reviewing, 3 returned, 4 passed. */
    private static final int REVIEWING = 2;
    private static final int FALLBACK = 3;
    private static final int COMPLETED = 4;
    private static final String UNKNOWN = "未填写";

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // MyKpiActivity (reqGetDefaultInfo): info -> model/kpi/DefaultInfoModel {deptName,
        // deptValue, provinceName, provinceValue, diseaseName, diseaseId}: the user's department,
        // the province of the user's hospital and the disease of most of the user's cases.
        r.get("/statistic/cooperativeHospital/queryInfo", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            JSONObject info = new JSONObject(true);
            String section = user.getString("section");
            info.put("deptName", singleName(store, "base_dept", section));
            info.put("deptValue", section);
            JSONObject hospital = store.byId("hospitals", user.getString("hospitalId"));
            String province = hospital == null ? null : hospital.getString("province");
            info.put("provinceName", regionName(store, province));
            info.put("provinceValue", province);
            List<JSONObject> diseases = diseaseList(store, mine(store, req));
            if (!diseases.isEmpty()) {
                info.put("diseaseName", diseases.get(0).getString("diseaseName"));
                info.put("diseaseId", diseases.get(0).getString("diseaseId"));
            }
            return Response.info(info);
        });

        // KpiSummaryFragment (reqGetSummaryData): info -> model/kpi/KpiSummaryModel.
        r.get("/statistic/summary_total", Auth.REQUIRED, req -> {
            List<JSONObject> cases = mine(store, req);
            int gene = 0;
            int targeted = 0;
            for (JSONObject c : cases) {
                if (geneTested(c)) {
                    gene++;
                }
                if (!entries(c, "medical.targetedTherapy").isEmpty()) {
                    targeted++;
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("totalCaseCount", String.valueOf(cases.size()));
            info.put("geneCaseCount", String.valueOf(gene));
            info.put("targetedTherapyCaseCount", String.valueOf(targeted));
            return Response.info(info);
        });

        // KpiSummaryFragment (reqGetSummaryDistribution type 1-6): the user's cases by gender,
        // age, area, phase, treatment plan (diseaseId narrows them) and by disease.
        r.get("/statistic/summary/gender", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            for (JSONObject item : singleItems(store, "base_sex")) {
                t.key(item.getString("value"), item.getString("name"));
            }
            for (JSONObject c : ofDisease(mine(store, req), req.param("diseaseId"))) {
                String g = text(basic(c), "gender");
                t.add(g == null ? UNKNOWN : g, g == null ? UNKNOWN : singleName(store, "base_sex", g), 1);
            }
            return Response.info(t.chart("患者性别分布", "pie", "性别", "病例数", "例", null));
        });

        r.get("/statistic/summary/age", Auth.REQUIRED, req -> {
            String[] groups = {"30岁以下", "30-39岁", "40-49岁", "50-59岁", "60-69岁", "70岁及以上"};
            Tally t = new Tally();
            for (String g : groups) {
                t.key(g, g);
            }
            for (JSONObject c : ofDisease(mine(store, req), req.param("diseaseId"))) {
                Integer age = age(c);
                String g = age == null ? UNKNOWN : groups[Math.max(0, Math.min(groups.length - 1, age / 10 - 2))];
                t.add(g, g, 1);
            }
            return Response.info(t.chart("患者年龄分布", "column", "年龄", "病例数", "例", null));
        });

        r.get("/statistic/summary/area", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            for (JSONObject c : ofDisease(mine(store, req), req.param("diseaseId"))) {
                String p = province(store, c);
                t.add(p == null ? UNKNOWN : p, p == null ? UNKNOWN : regionName(store, p), 1);
            }
            return Response.info(t.sortedDesc().chart("患者地区分布", "bar", "地区", "病例数", "例", null));
        });

        r.get("/statistic/summary/phases", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            for (JSONObject item : singleItems(store, "period")) {
                t.key(item.getString("value"), item.getString("name"));
            }
            for (JSONObject c : ofDisease(mine(store, req), req.param("diseaseId"))) {
                JSONObject d = firstDisease(c);
                String p = text(d, "phase");
                t.add(p == null ? UNKNOWN : p, p == null ? UNKNOWN : singleName(store, "period", p), 1);
            }
            return Response.info(t.chart("疾病分期分布", "pie", "分期", "病例数", "例", null));
        });

        r.get("/statistic/summary/plan", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            List<JSONObject> types = store.all("kpiTreatmentTypes");
            for (JSONObject type : types) {
                t.key(type.getString("key"), type.getString("value"));
            }
            for (JSONObject c : ofDisease(mine(store, req), req.param("diseaseId"))) {
                for (JSONObject type : types) {
                    if (!entries(c, type.getString("path")).isEmpty()) {
                        t.add(type.getString("key"), type.getString("value"), 1);
                    }
                }
            }
            return Response.info(t.chart("治疗方案分布", "column", "治疗方案", "病例数", "例", null));
        });

        r.get("/statistic/summary/disease", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            for (JSONObject c : mine(store, req)) {
                JSONObject d = firstDisease(c);
                String id = text(d, "name");
                t.add(id == null ? UNKNOWN : id, id == null ? UNKNOWN : diseaseName(store, id), 1);
            }
            return Response.info(t.sortedDesc().chart("病种分布", "pie", "病种", "病例数", "例", null));
        });

        // The disease pickers of the summary, curative and manage tabs: "list" of
        // model/kpi/DiseaseItemModel {diseaseId, diseaseName}, the diseases of the user's cases,
        // most cases first.
        r.get("/statistic/list/efficacy/diseaseList", Auth.REQUIRED, req -> Response.list(diseaseList(store, mine(store, req))));

        // The treatment picker of the curative tab (sent without a token): "list" of
        // model/dict/KeyValueModel {key, value}.
        r.get("/statistic/treatmentType", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject type : store.all("kpiTreatmentTypes")) {
                JSONObject kv = new JSONObject(true);
                kv.put("key", type.getString("key"));
                kv.put("value", type.getString("value"));
                out.add(kv);
            }
            return Response.list(out);
        });

        // KpiCurativeFragment (reqGetEfficacyDistribution 1): overall survival of the user's cases
        // of diseaseId treated by treatmentType (either may be absent).
        r.get("/statistic/list/efficacy/lifetime", Auth.REQUIRED, req -> {
            String[] groups = {"6个月以内", "7-12个月", "13-24个月", "25-36个月", "36个月以上"};
            int[] upper = {6, 12, 24, 36, Integer.MAX_VALUE};
            Tally t = new Tally();
            for (String g : groups) {
                t.key(g, g);
            }
            double sum = 0;
            int n = 0;
            for (JSONObject c : ofTreatment(store, ofDisease(mine(store, req), req.param("diseaseId")), req.param("treatmentType"))) {
                Double os = number(obj(c, "detail.diagnosis"), "os");
                if (os == null) {
                    continue;
                }
                int i = 0;
                while (os > upper[i]) {
                    i++;
                }
                t.add(groups[i], groups[i], 1);
                sum += os;
                n++;
            }
            List<JSONObject> extra = new ArrayList<>();
            extra.add(extra("统计病例", String.valueOf(n), "例"));
            extra.add(extra("平均生存期", n == 0 ? "0" : round1(sum / n), "个月"));
            return Response.info(t.chart("总生存期分布", "column", "生存期", "病例数", "例", extra));
        });

        // KpiCurativeFragment (reqGetEfficacyDistribution 2): the latest effect evaluation of each
        // case (of the chosen treatment, else of any), as "kpiRemission" names.
        r.get("/statistic/list/efficacy/remission", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            Map<String, JSONObject> kinds = new HashMap<>();
            for (JSONObject k : store.all("kpiRemission")) {
                t.key(k.getString("value"), k.getString("name"));
                kinds.put(k.getString("value"), k);
            }
            List<String> paths = new ArrayList<>();
            for (JSONObject type : store.all("kpiTreatmentTypes")) {
                String wanted = req.param("treatmentType");
                if (wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(type.getString("key"))) {
                    paths.add(type.getString("path"));
                }
            }
            int n = 0;
            int objective = 0;
            int control = 0;
            for (JSONObject c : ofDisease(mine(store, req), req.param("diseaseId"))) {
                String quantify = null;
                String when = null;
                for (String path : paths) {
                    for (JSONObject e : entries(c, path)) {
                        JSONObject effect = obj(e, "effect");
                        JSONObject evaluation = obj(effect, "evaluation");
                        String q = text(evaluation, "quantify");
                        if (effect == null || !effect.getBooleanValue("exist") || q == null) {
                            continue;
                        }
                        String time = effect.getString("time") == null ? "" : effect.getString("time");
                        if (quantify == null || time.compareTo(when) >= 0) {
                            quantify = q;
                            when = time;
                        }
                    }
                }
                if (quantify == null) {
                    continue;
                }
                JSONObject kind = kinds.get(quantify);
                t.add(kind == null ? "other" : quantify, kind == null ? "其他" : kind.getString("name"), 1);
                n++;
                if (kind != null && kind.getBooleanValue("objective")) {
                    objective++;
                }
                if (kind != null && kind.getBooleanValue("control")) {
                    control++;
                }
            }
            List<JSONObject> extra = new ArrayList<>();
            extra.add(extra("客观缓解率", n == 0 ? "0" : round1(100.0 * objective / n), "%"));
            extra.add(extra("疾病控制率", n == 0 ? "0" : round1(100.0 * control / n), "%"));
            return Response.info(t.chart("疗效评价分布", "pie", "疗效", "病例数", "例", extra));
        });

        // KpiEconomyFragment (reqGetEconomicDistribution 1-4).
        r.get("/statistic/economic_new/month_cases", Auth.REQUIRED, req -> {
            List<JSONObject> cases = mine(store, req);
            Tally t = months(cases);
            for (JSONObject c : cases) {
                t.addIfKey(month(c), 1);
            }
            List<JSONObject> extra = Collections.singletonList(extra("病例合计", String.valueOf(cases.size()), "例"));
            return Response.info(t.chart("月度病例数", "column", "月份", "病例数", "例", extra));
        });

        r.get("/statistic/economic_new/inHospital_avg", Auth.REQUIRED, req -> {
            List<JSONObject> cases = mine(store, req);
            Tally sums = months(cases);
            Tally counts = months(cases);
            double total = 0;
            int n = 0;
            for (JSONObject c : cases) {
                double cost = cost(c);
                if (cost <= 0) {
                    continue;
                }
                sums.addIfKey(month(c), cost);
                counts.addIfKey(month(c), 1);
                total += cost;
                n++;
            }
            Tally avg = sums.dividedBy(counts);
            List<JSONObject> extra = new ArrayList<>();
            extra.add(extra("费用合计", round1(total), "元"));
            extra.add(extra("次均费用", n == 0 ? "0" : round1(total / n), "元"));
            return Response.info(avg.chart("月度次均住院费用", "column", "月份", "次均费用", "元", extra));
        });

        r.get("/statistic/economic_new/targetRank", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            for (JSONObject c : mine(store, req)) {
                Set<String> seen = new LinkedHashSet<>();
                for (JSONObject e : entries(c, "medical.targetedTherapy")) {
                    String id = text(e, "medicineName");
                    String name = id == null ? text(e, "name") : named(store, "drugs", "id", id);
                    if (name != null && seen.add(name)) {
                        t.add(name, name, 1);
                    }
                }
            }
            return Response.info(t.sortedDesc().top(10).chart("靶向药物使用排行", "bar", "药物", "病例数", "例", null));
        });

        r.get("/statistic/economic_new/locusRank", Auth.REQUIRED, req -> {
            Tally t = new Tally();
            for (JSONObject c : mine(store, req)) {
                Set<String> seen = new LinkedHashSet<>();
                for (JSONObject test : list(c, "detail.moleIns")) {
                    for (JSONObject result : list(test, "contentResult")) {
                        String locus = text(result, "geneticLocus");
                        if (locus != null && seen.add(locus)) {
                            t.add(locus, named(store, "geneLoci", "value", locus), 1);
                        }
                    }
                }
            }
            return Response.info(t.sortedDesc().top(10).chart("基因位点检出排行", "bar", "基因位点", "病例数", "例", null));
        });

        // KpiManageFragment, inside the department (reqGetManagementDeptInsideDistribution 1-2):
        // the doctors of the user's hospital and department (users held here, from their cases,
        // and "kpiDoctorFigures"), narrowed to diseaseId.
        r.get("/statistic/management_new/submitCases", Auth.REQUIRED, req -> {
            Tally submitted = new Tally();
            Tally passed = new Tally();
            String diseaseId = req.param("diseaseId");
            for (JSONObject doctor : colleagues(store, req.user())) {
                String name = doctor.getString("name");
                submitted.key(name, name);
                passed.key(name, name);
                for (JSONObject c : ofDisease(casesOf(store, doctor.getString("userId")), diseaseId)) {
                    submitted.add(name, name, 1);
                    if (c.getIntValue("status") == COMPLETED) {
                        passed.add(name, name, 1);
                    }
                }
            }
            for (JSONObject f : doctorFigures(store, req.user(), diseaseId)) {
                String name = f.getString("doctorName");
                submitted.add(name, name, f.getDoubleValue("submitted"));
                passed.add(name, name, f.getDoubleValue("passed"));
            }
            JSONObject chart = submitted.chart("科室医生病例提交", "column", "医生", "提交病例", "例", null);
            chart.getJSONObject("item").getJSONArray("data").add(passed.series("审核通过", "例", submitted));
            return Response.info(chart);
        });

        r.get("/statistic/management_new/inHospitalTimeAvg", Auth.REQUIRED, req -> {
            Tally days = new Tally();
            Tally counts = new Tally();
            String diseaseId = req.param("diseaseId");
            for (JSONObject doctor : colleagues(store, req.user())) {
                String name = doctor.getString("name");
                days.key(name, name);
                counts.key(name, name);
                for (JSONObject c : ofDisease(casesOf(store, doctor.getString("userId")), diseaseId)) {
                    Long stay = stayDays(c);
                    if (stay != null) {
                        days.add(name, name, stay);
                        counts.add(name, name, 1);
                    }
                }
            }
            for (JSONObject f : doctorFigures(store, req.user(), diseaseId)) {
                String name = f.getString("doctorName");
                days.add(name, name, f.getDoubleValue("stayDays"));
                counts.add(name, name, f.getDoubleValue("stayCases"));
            }
            return Response.info(days.dividedBy(counts).chart("科室医生平均住院日", "column", "医生", "平均住院日", "天", null));
        });

        // KpiManageFragment, across hospitals (reqGetManagementDeptOutsideDistribution 1-3): the
        // hospitals of province (absent or "all": every province) in department section (absent or
        // "all": every department), from the cases held here (by the case's hospital and
        // department) and "kpiHospitalFigures".
        r.get("/statistic/management_new/gene", Auth.REQUIRED, req -> {
            Map<String, double[]> h = hospitalFigures(store, req.param("province"), req.param("section"));
            Tally t = new Tally();
            for (Map.Entry<String, double[]> e : h.entrySet()) {
                double[] f = e.getValue();
                t.add(e.getKey(), hospitalName(store, e.getKey()), f[0] == 0 ? 0 : Math.round(1000.0 * f[1] / f[0]) / 10.0);
            }
            return Response.info(t.sortedDesc().chart("各医院基因检测率", "column", "医院", "基因检测率", "%",
                    ownHospital(store, req.user(), t, "%")));
        });

        r.get("/statistic/management_new/target", Auth.REQUIRED, req -> {
            Map<String, double[]> h = hospitalFigures(store, req.param("province"), req.param("section"));
            Tally t = new Tally();
            for (Map.Entry<String, double[]> e : h.entrySet()) {
                double[] f = e.getValue();
                t.add(e.getKey(), hospitalName(store, e.getKey()), f[2] == 0 ? 0 : Math.round(f[3] / f[2]));
            }
            return Response.info(t.sortedDesc().chart("各医院靶向药物人均费用", "column", "医院", "人均费用", "元",
                    ownHospital(store, req.user(), t, "元")));
        });

        r.get("/statistic/management_new/treatmentPeriod", Auth.REQUIRED, req -> {
            Map<String, double[]> h = hospitalFigures(store, req.param("province"), req.param("section"));
            Tally t = new Tally();
            for (Map.Entry<String, double[]> e : h.entrySet()) {
                double[] f = e.getValue();
                t.add(e.getKey(), hospitalName(store, e.getKey()), f[4] == 0 ? 0 : Math.round(10.0 * f[5] / f[4]) / 10.0);
            }
            return Response.info(t.sortedDesc().chart("各医院平均治疗周期", "column", "医院", "平均治疗周期", "天",
                    ownHospital(store, req.user(), t, "天")));
        });
    }

    // ------------------------------------------------------------------ the cases

    static boolean submitted(JSONObject c) {
        int s = c.getIntValue("status");
        return s == REVIEWING || s == FALLBACK || s == COMPLETED;
    }

    /** The signed-in user's submitted cases, in stored order. */
    static List<JSONObject> mine(Store store, Request req) {
        return casesOf(store, req.userId());
    }

    static List<JSONObject> casesOf(Store store, String userId) {
        return store.where(CASES, c -> userId != null && userId.equals(c.getString("userId")) && submitted(c));
    }

    /** Cases with diseaseId among their diseases; a blank diseaseId keeps all. */
    static List<JSONObject> ofDisease(List<JSONObject> cases, String diseaseId) {
        if (diseaseId == null || diseaseId.trim().isEmpty()) {
            return cases;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : cases) {
            for (JSONObject d : list(c, "detail.patient.disease.details")) {
                if (diseaseId.trim().equals(text(d, "name"))) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    /** Cases that had the treatment of key treatmentType; a blank key keeps all. */
    private static List<JSONObject> ofTreatment(Store store, List<JSONObject> cases, String treatmentType) {
        if (treatmentType == null || treatmentType.trim().isEmpty()) {
            return cases;
        }
        JSONObject type = store.by("kpiTreatmentTypes", "key", treatmentType.trim());
        List<JSONObject> out = new ArrayList<>();
        if (type == null) {
            return out;
        }
        for (JSONObject c : cases) {
            if (!entries(c, type.getString("path")).isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONObject basic(JSONObject c) {
        return obj(c, "detail.patient.basic");
    }

    static JSONObject firstDisease(JSONObject c) {
        List<JSONObject> d = list(c, "detail.patient.disease.details");
        return d.isEmpty() ? null : d.get(0);
    }

    /**
     * The entries of a treatment list of the form ("surgical", "medical.chrt" ...); an entry with
     * takeDrug "0" (gene tested, no drug taken) was no treatment.
     */
    static List<JSONObject> entries(JSONObject c, String path) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : list(c, "detail." + path)) {
            if (!"0".equals(text(e, "takeDrug"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** A molecular test, or a targeted therapy that says a gene test was done. */
    static boolean geneTested(JSONObject c) {
        if (!list(c, "detail.moleIns").isEmpty()) {
            return true;
        }
        for (JSONObject e : list(c, "detail.medical.targetedTherapy")) {
            if ("1".equals(text(e, "testing"))) {
                return true;
            }
        }
        return false;
    }

    /** admissionAge, else the full years from birthDate to admissionDate. */
    static Integer age(JSONObject c) {
        JSONObject b = basic(c);
        Double a = number(b, "admissionAge");
        if (a != null) {
            return a.intValue();
        }
        LocalDate born = date(text(b, "birthDate"));
        LocalDate in = date(text(b, "admissionDate"));
        return born == null || in == null ? null : (int) ChronoUnit.YEARS.between(born, in);
    }

    /** The province of the patient's residence, else of the hospital. */
    static String province(Store store, JSONObject c) {
        JSONObject b = basic(c);
        Object reside = parsed(b == null ? null : b.get("resideAddress"));
        if (reside instanceof JSONArray && !((JSONArray) reside).isEmpty() && ((JSONArray) reside).get(0) != null) {
            return String.valueOf(((JSONArray) reside).get(0));
        }
        JSONObject h = store.byId("hospitals", text(b, "hospital"));
        return h == null ? null : h.getString("province");
    }

    /** Days from admission to discharge, or null. */
    static Long stayDays(JSONObject c) {
        JSONObject b = basic(c);
        LocalDate in = date(text(b, "admissionDate"));
        LocalDate out = date(text(b, "dischargeDate"));
        return in == null || out == null || out.isBefore(in) ? null : ChronoUnit.DAYS.between(in, out);
    }

    /** Costs of the molecular tests, chemotherapy and targeted drugs. */
    static double cost(JSONObject c) {
        double sum = 0;
        for (JSONObject e : list(c, "detail.moleIns")) {
            sum += value(number(e, "cost"));
        }
        for (JSONObject e : list(c, "detail.medical.chrt")) {
            sum += value(number(e, "cost"));
        }
        for (JSONObject e : entries(c, "medical.targetedTherapy")) {
            sum += value(number(obj(e, "medicine"), "cost"));
        }
        return sum;
    }

    /** Days from the first to the last dated treatment (inclusive), or null. */
    static Long treatmentDays(Store store, JSONObject c) {
        LocalDate first = null;
        LocalDate last = null;
        for (JSONObject type : store.all("kpiTreatmentTypes")) {
            for (JSONObject e : entries(c, type.getString("path"))) {
                LocalDate d = date(text(e, "time") != null ? text(e, "time") : text(e, "operationTime"));
                if (d != null) {
                    first = first == null || d.isBefore(first) ? d : first;
                    last = last == null || d.isAfter(last) ? d : last;
                }
            }
        }
        return first == null ? null : ChronoUnit.DAYS.between(first, last) + 1;
    }

    /** "yyyy-MM" of the admission, else of the case's creation. */
    static String month(JSONObject c) {
        LocalDate in = date(text(basic(c), "admissionDate"));
        if (in != null) {
            return YearMonth.from(in).toString();
        }
        long created = c.getLongValue("createTime");
        return YearMonth.from(java.time.Instant.ofEpochMilli(created).atZone(ZoneId.systemDefault())).toString();
    }

    /** The twelve months up to the latest month of the cases (this month when there are none). */
    private static Tally months(List<JSONObject> cases) {
        YearMonth last = null;
        for (JSONObject c : cases) {
            YearMonth m = YearMonth.parse(month(c));
            last = last == null || m.isAfter(last) ? m : last;
        }
        if (last == null) {
            last = YearMonth.now();
        }
        Tally t = new Tally();
        for (int i = 11; i >= 0; i--) {
            String m = last.minusMonths(i).toString();
            t.key(m, m);
        }
        return t;
    }

    /** [{diseaseId, diseaseName}] of the cases' diseases, most cases first. */
    static List<JSONObject> diseaseList(Store store, List<JSONObject> cases) {
        Tally t = new Tally();
        for (JSONObject c : cases) {
            Set<String> seen = new LinkedHashSet<>();
            for (JSONObject d : list(c, "detail.patient.disease.details")) {
                String id = text(d, "name");
                if (id != null && seen.add(id)) {
                    t.add(id, diseaseName(store, id), 1);
                }
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, String> e : t.sortedDesc().names.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("diseaseId", e.getKey());
            o.put("diseaseName", e.getValue());
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ departments, hospitals

    /** The user and the users of the same hospital and department. */
    private static List<JSONObject> colleagues(Store store, JSONObject user) {
        String hospital = user.getString("hospitalId");
        String section = user.getString("section");
        List<JSONObject> out = new ArrayList<>();
        out.add(user);
        for (JSONObject u : store.all(Accounts.USERS)) {
            if (u != user && hospital != null && hospital.equals(u.getString("hospitalId"))
                    && section != null && section.equals(u.getString("section"))) {
                out.add(u);
            }
        }
        return out;
    }

    /** "kpiDoctorFigures" of the user's hospital and department, narrowed to diseaseId. */
    private static List<JSONObject> doctorFigures(Store store, JSONObject user, String diseaseId) {
        String hospital = user.getString("hospitalId");
        String section = user.getString("section");
        boolean anyDisease = diseaseId == null || diseaseId.trim().isEmpty();
        return store.where("kpiDoctorFigures", f -> f.getString("hospitalId").equals(hospital)
                && f.getString("section").equals(section)
                && (anyDisease || diseaseId.trim().equals(f.getString("diseaseId"))));
    }

    private static boolean all(String filter) {
        return filter == null || filter.trim().isEmpty() || "all".equals(filter.trim()) || "null".equals(filter.trim());
    }

    /**
     * Per hospital id (hospitals of the province, in catalogue order, that have cases): {cases,
     * geneCases, targetedCases, targetedCost, treatedCases, treatmentDays}.
     */
    private static Map<String, double[]> hospitalFigures(Store store, String province, String section) {
        Map<String, double[]> out = new LinkedHashMap<>();
        for (JSONObject h : store.all("hospitals")) {
            if (all(province) || province.trim().equals(h.getString("province"))) {
                out.put(h.getString("id"), new double[6]);
            }
        }
        for (JSONObject f : store.all("kpiHospitalFigures")) {
            double[] v = out.get(f.getString("hospitalId"));
            if (v != null && (all(section) || section.trim().equals(f.getString("section")))) {
                v[0] += f.getDoubleValue("cases");
                v[1] += f.getDoubleValue("geneCases");
                v[2] += f.getDoubleValue("targetedCases");
                v[3] += f.getDoubleValue("targetedCost");
                v[4] += f.getDoubleValue("treatedCases");
                v[5] += f.getDoubleValue("treatmentDays");
            }
        }
        for (JSONObject c : store.where(CASES, KpiRoutes::submitted)) {
            JSONObject b = basic(c);
            double[] v = out.get(text(b, "hospital"));
            if (v == null || !(all(section) || section.trim().equals(text(b, "hospitalSection")))) {
                continue;
            }
            v[0]++;
            if (geneTested(c)) {
                v[1]++;
            }
            List<JSONObject> targeted = entries(c, "medical.targetedTherapy");
            if (!targeted.isEmpty()) {
                v[2]++;
                for (JSONObject e : targeted) {
                    v[3] += value(number(obj(e, "medicine"), "cost"));
                }
            }
            Long days = treatmentDays(store, c);
            if (days != null) {
                v[4]++;
                v[5] += days;
            }
        }
        out.values().removeIf(v -> v[0] == 0);
        return out;
    }

    /** extraList with the value of the user's hospital, when it is on the chart. */
    private static List<JSONObject> ownHospital(Store store, JSONObject user, Tally t, String unit) {
        String id = user.getString("hospitalId");
        if (id == null || !t.values.containsKey(id)) {
            return null;
        }
        return Collections.singletonList(extra("本院" + hospitalName(store, id), number(t.values.get(id)), unit));
    }

    // ------------------------------------------------------------------ names

    private static List<JSONObject> singleItems(Store store, String type) {
        JSONArray dicts = store.doc("dict").getJSONArray("singleDict");
        for (int i = 0; dicts != null && i < dicts.size(); i++) {
            JSONObject d = dicts.getJSONObject(i);
            if (type.equals(d.getString("type"))) {
                List<JSONObject> out = new ArrayList<>();
                for (int j = 0; j < d.getJSONArray("items").size(); j++) {
                    out.add(d.getJSONArray("items").getJSONObject(j));
                }
                return out;
            }
        }
        return Collections.emptyList();
    }

    /** The name of a single-dictionary value (the value itself when unknown). */
    static String singleName(Store store, String type, String value) {
        for (JSONObject item : singleItems(store, type)) {
            if (item.getString("value").equals(value)) {
                return item.getString("name");
            }
        }
        return value;
    }

    /** The name of a disease value of the cascade dictionary "diseaseCategoryName", at any level. */
    static String diseaseName(Store store, String value) {
        JSONArray dicts = store.doc("dict").getJSONArray("cascadeDict");
        for (int i = 0; dicts != null && i < dicts.size(); i++) {
            JSONObject d = dicts.getJSONObject(i);
            if ("diseaseCategoryName".equals(d.getString("type"))) {
                String name = findName(d.getJSONArray("items"), value);
                if (name != null) {
                    return name;
                }
            }
        }
        return value;
    }

    private static String findName(JSONArray items, String value) {
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (value.equals(item.getString("value"))) {
                return item.getString("name");
            }
            String inner = findName(item.getJSONArray("items"), value);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static String regionName(Store store, String id) {
        JSONArray list = store.doc("regions").getJSONArray("list");
        for (int i = 0; id != null && list != null && i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return list.getJSONObject(i).getString("name");
            }
        }
        return id;
    }

    private static String hospitalName(Store store, String id) {
        return named(store, "hospitals", "id", id);
    }

    /** The "name" of the record whose field is value (the value itself when unknown). */
    private static String named(Store store, String collection, String field, String value) {
        JSONObject r = store.by(collection, field, value);
        return r == null || r.getString("name") == null ? value : r.getString("name");
    }

    // ------------------------------------------------------------------ JSON helpers

    /** A value that the app may have posted as JSON text, parsed. */
    private static Object parsed(Object v) {
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    return JSON.parse(s);
                } catch (RuntimeException e) {
                    return v;
                }
            }
        }
        return v;
    }

    /** The object at a dotted path, or null. */
    static JSONObject obj(JSONObject o, String path) {
        Object v = o;
        for (String k : path.split("\\.")) {
            if (!(v instanceof JSONObject)) {
                return null;
            }
            v = parsed(((JSONObject) v).get(k));
        }
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    /** The objects of the array at a dotted path (empty when none). */
    static List<JSONObject> list(JSONObject o, String path) {
        int dot = path.lastIndexOf('.');
        JSONObject parent = dot < 0 ? o : obj(o, path.substring(0, dot));
        Object v = parent == null ? null : parsed(parent.get(path.substring(dot + 1)));
        List<JSONObject> out = new ArrayList<>();
        if (v instanceof JSONArray) {
            for (Object e : (JSONArray) v) {
                Object p = parsed(e);
                if (p instanceof JSONObject) {
                    out.add((JSONObject) p);
                }
            }
        }
        return out;
    }

    /** A non-blank field as text, or null. */
    static String text(JSONObject o, String key) {
        if (o == null || o.get(key) == null) {
            return null;
        }
        String s = String.valueOf(o.get(key)).trim();
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    static Double number(JSONObject o, String key) {
        String s = text(o, key);
        if (s == null) {
            return null;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double value(Double d) {
        return d == null ? 0 : d;
    }

    static LocalDate date(String s) {
        if (s == null || s.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(s.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String round1(double d) {
        return number(Math.round(d * 10) / 10.0);
    }

    /** 12.0 as "12", 12.5 as "12.5". */
    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static JSONObject extra(String description, String value, String unit) {
        JSONObject o = new JSONObject(true);
        o.put("description", description);
        o.put("value", value);
        o.put("unit", unit);
        return o;
    }

    // ------------------------------------------------------------------ charts

    /** Labels (by key, in order) with one number each. */
    static final class Tally {
        final LinkedHashMap<String, String> names = new LinkedHashMap<>();
        final Map<String, Double> values = new HashMap<>();

        void key(String key, String name) {
            names.putIfAbsent(key, name);
            values.putIfAbsent(key, 0.0);
        }

        void add(String key, String name, double v) {
            key(key, name);
            values.merge(key, v, Double::sum);
        }

        /** Adds to an existing label only. */
        void addIfKey(String key, double v) {
            if (names.containsKey(key)) {
                values.merge(key, v, Double::sum);
            }
        }

        /** Largest first; equal values keep their order. */
        Tally sortedDesc() {
            List<String> keys = new ArrayList<>(names.keySet());
            keys.sort((a, b) -> Double.compare(values.get(b), values.get(a)));
            Tally t = new Tally();
            for (String k : keys) {
                t.add(k, names.get(k), values.get(k));
            }
            return t;
        }

        Tally top(int n) {
            Tally t = new Tally();
            for (String k : names.keySet()) {
                if (t.names.size() == n) {
                    break;
                }
                t.add(k, names.get(k), values.get(k));
            }
            return t;
        }

        /** Each value divided by the other's value of the same key (0 where that is 0), 1 decimal. */
        Tally dividedBy(Tally counts) {
            Tally t = new Tally();
            for (String k : names.keySet()) {
                double n = counts.values.getOrDefault(k, 0.0);
                t.add(k, names.get(k), n == 0 ? 0 : Math.round(10.0 * values.get(k) / n) / 10.0);
            }
            return t;
        }

        /** {label, unit, values} over the labels of shape. */
        JSONObject series(String label, String unit, Tally shape) {
            JSONArray vs = new JSONArray();
            for (String k : shape.names.keySet()) {
                vs.add(values.getOrDefault(k, 0.0).floatValue());
            }
            JSONObject s = new JSONObject(true);
            s.put("label", label);
            s.put("unit", unit);
            s.put("values", vs);
            return s;
        }

        JSONObject chart(String title, String type, String globalLabel, String seriesLabel, String unit, List<JSONObject> extra) {
            JSONArray labels = new JSONArray();
            JSONArray keyNames = new JSONArray();
            for (Map.Entry<String, String> e : names.entrySet()) {
                labels.add(e.getValue());
                JSONObject n = new JSONObject(true);
                n.put("value", e.getKey());
                n.put("name", e.getValue());
                keyNames.add(n);
            }
            JSONArray data = new JSONArray();
            data.add(series(seriesLabel, unit, this));
            JSONObject item = new JSONObject(true);
            item.put("labels", labels);
            item.put("names", keyNames);
            item.put("data", data);
            JSONObject chart = new JSONObject(true);
            chart.put("title", title);
            chart.put("globalLabel", globalLabel);
            chart.put("type", type);
            chart.put("item", item);
            chart.put("extraList", extra == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(extra)));
            return chart;
        }
    }
}
