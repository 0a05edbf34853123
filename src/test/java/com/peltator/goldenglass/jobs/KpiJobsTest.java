/*
 * Two groups of tests run against the in-process BackendServer. The first checks the My KPI
 * screen: a lung-cancer case is seeded into the server's "shareCases" store, the screen is opened
 * from the my page, and its figures, chart values and axis labels are compared with counts derived
 * from that same store. Filter boxes react to touch, not click. Pickers they start are answered
 * through receiveResult with "name_1" and "value_1" extras, as the picker would return them. The
 * second group checks usage statistics: pressing back twice ends the app, and the operation types
 * that reached "statisticLogs" for member "100001" are compared, including after a stored earlier
 * upload is resent at start.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.KpiChartsDetailActivity;
import com.peltator.goldenglass.activities.my.MyKpiActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import server.Store;

import static com.peltator.goldenglass.jobs.GeneJobsTest.app;
import static com.peltator.goldenglass.jobs.GeneJobsTest.openApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My KPI (charts from the cases the server holds) and the usage statistics of a run. */
@RunWith(RobolectricTestRunner.class)
public class KpiJobsTest extends AppTestSupport {

    // ------------------------------------------------------------------ KPI charts

    @Test
    public void summaryShowsTheDoctorsCaseFiguresAndATable() {
        // openApp() and app() come from GeneJobsTest, so both test classes start the app the same
        // way.
        openApp();
        // The case is seeded before the screen opens, because the figures are loaded when the
        // screen starts.
        seedLungCase();
        MyKpiActivity screen = openKpi();

        // the demo doctor's submitted cases on the server: the four seeded ones and this one
        assertEquals(String.valueOf(submitted().size()), text(screen, R.id.tv_total_case_count));
        assertEquals("1", text(screen, R.id.tv_gene_case_count));
        assertEquals("1", text(screen, R.id.tv_target_case_count));
        assertEquals("非小细胞肺癌", screen.defaultInfoModel.diseaseName);
        // the first chart counts the treatments: one case had chemotherapy (index 1) and a targeted drug (3)
        assertEquals("治疗方案分布", text(screen, R.id.tv_description));
        assertEquals(List.of(0f, 1f, 0f, 1f, 0f, 0f), values(screen.findViewById(R.id.barchart)));

        click(screen, R.id.rbtn_gender);
        PieChart pie = screen.findViewById(R.id.piechart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        assertEquals(List.of("男", "女"), ((PieData) pie.getData()).getXVals());
        // Women are the cases whose gender is "2". The pie lists men first, so its values are the
        // total minus the women, then the women.
        long women = submitted().stream().filter(c -> "2".equals(basic(c).getString("gender"))).count();
        assertEquals(List.of((float) (submitted().size() - women), (float) women), values(pie));

        // Tapping the chart opens a table of the same figures. Its left column holds the category
        // names, and each data column holds a value per category.
        click(screen, R.id.rl_chart);
        KpiChartsDetailActivity table = follow(screen, KpiChartsDetailActivity.class);
        assertEquals("患者性别分布", text(table, R.id.tv_title));
        LinearLayout left = table.findViewById(R.id.ll_left);
        assertEquals(2, left.getChildCount());
        assertEquals("女", ((TextView) left.getChildAt(1)).getText().toString());
        LinearLayout column = (LinearLayout) ((LinearLayout) table.findViewById(R.id.ll_data)).getChildAt(0);
        // The data column has the women's count at index 1, matching the label at index 1 in the
        // left column.
        assertEquals(String.valueOf(women), ((TextView) column.getChildAt(1)).getText().toString());
    }

    @Test
    public void diseasePickerNarrowsTheSummary() {
        openApp();
        seedLungCase();
        MyKpiActivity screen = openKpi();
        View disease = screen.findViewById(R.id.cbox_disease_select);
        // The first touch fetches the disease list, so a second touch is needed before the picker
        // starts.
        touch(disease);                       // the first touch only fetches the disease list
        assertTrue(requested("/app/statistic/list/efficacy/diseaseList"));
        touch(disease);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MyPickerActivity1.class.getName(), asked.intent.getComponent().getClassName());
        Item offered = firstItem(asked.intent);
        assertEquals("101", offered.getId());
        assertEquals("非小细胞肺癌", offered.getName());

        // The picker's answer comes as "name_1" and "value_1" extras, with the name shown in the
        // box and the value sent as the id.
        answer(screen, asked, new Intent().putExtra("name_1", offered.getName()).putExtra("value_1", offered.getId()));
        assertEquals("非小细胞肺癌", text(screen, R.id.cbox_disease_select));
        // Choosing a disease fetches the summary again with that diseaseId.
        assertTrue(requested("/app/statistic/summary/plan?", "diseaseId=101"));
        // only the case of that disease is counted now
        assertEquals(List.of(0f, 1f, 0f, 1f, 0f, 0f), values(screen.findViewById(R.id.barchart)));
        click(screen, R.id.rbtn_age);
        // Switching to age regroups the same single case, so exactly one age slot holds 1.
        assertEquals(List.of(0f, 0f, 0f, 1f, 0f, 0f), values(screen.findViewById(R.id.barchart)));
    }

    @Test
    public void curativeTabShowsSurvivalAndRemissionOfATreatment() {
        openApp();
        seedLungCase();
        MyKpiActivity screen = openKpi();
        click(screen, R.id.tv_my_kpi_curative);
        View tab = visibleTab(screen);
        assertEquals("总生存期分布", text(tab, R.id.tv_description));
        assertEquals("非小细胞肺癌", text(tab, R.id.cbox_disease_select)); // the default disease
        // The seeded case's "os" value is "18", and being the only case it gives an 18-month
        // average.
        assertTrue(text(tab, R.id.tv_extra).contains("平均生存期18个月"));
        assertEquals(List.of(0f, 0f, 1f, 0f, 0f), values(tab.findViewById(R.id.barchart)));

        touch(tab.findViewById(R.id.cbox_treatment_select)); // loads the treatments, then opens the picker
        // The treatment box first loads its list and only then opens the picker, so the test waits
        // for the request to appear.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The picker list puts the targeted-therapy entry at index 3, and its answer below sends
        // "4" as that treatment's value.
        assertEquals("靶向治疗", firstItem(asked.intent, 3).getName());
        answer(screen, asked, new Intent().putExtra("name_1", "靶向治疗").putExtra("value_1", "4"));
        assertEquals("靶向治疗", text(tab, R.id.cbox_treatment_select));

        tab.findViewById(R.id.rbtn_remission).performClick();
        settle();
        // Choosing remission sends the chosen treatment as treatmentType=4.
        assertTrue(requested("/app/statistic/list/efficacy/remission?", "treatmentType=4"));
        assertEquals("疗效评价分布", text(tab, R.id.tv_description));
        // the targeted drug's latest evaluation was a partial remission
        assertEquals(List.of(0f, 1f, 0f, 0f), values(tab.findViewById(R.id.piechart)));
        // One case evaluated, and that one in partial remission, gives an objective response rate
        // of 1 of 1, or 100%.
        assertTrue(text(tab, R.id.tv_extra).contains("客观缓解率100%"));
    }

    @Test
    public void economyTabRanksDrugsAndLoci() {
        openApp();
        seedLungCase();
        MyKpiActivity screen = openKpi();
        click(screen, R.id.tv_my_kpi_economy);
        View tab = visibleTab(screen);
        assertEquals("月度病例数", text(tab, R.id.tv_description));
        List<Float> months = values(tab.findViewById(R.id.barchart));
        assertEquals(12, months.size());
        // The chart has twelve monthly slots, oldest first, so the seeded admission is counted in
        // the last one.
        assertEquals(1f, months.get(11), 0);  // the newest month: this case's admission
        click(tab, R.id.rbtn_target_rank);
        Chart<?> ranking = tab.findViewById(R.id.horizontalBarChart);
        assertEquals(View.VISIBLE, ranking.getVisibility());
        assertEquals("吉非替尼片", label((BarLineChartBase<?>) ranking, 0));
        click(tab, R.id.rbtn_locus_rank);
        // The same horizontal chart is refilled for the locus ranking, and the seeded case's gene
        // finding leads it.
        assertEquals("EGFR", label((BarLineChartBase<?>) ranking, 0));
    }

    @Test
    public void manageTabComparesDoctorsAndHospitals() {
        openApp();
        seedLungCase();
        MyKpiActivity screen = openKpi();
        click(screen, R.id.tv_my_kpi_manage);
        View tab = visibleTab(screen);
        // inside the department: the demo doctor first, then the colleagues of data-kpi.json
        BarLineChartBase<?> inside = tab.findViewById(R.id.barchart_inside);
        assertEquals("王明", label(inside, 0));
        // The demo doctor's bar equals the number of his submitted cases in the store.
        assertEquals((float) submitted().size(), values(inside).get(0), 0);
        // across hospitals: the default province (Beijing) and department
        assertEquals("各医院基因检测率", text(tab, R.id.tv_description_outside));
        assertEquals("北京市", text(tab, R.id.cbox_area_select));

        touch(tab.findViewById(R.id.cbox_area_select));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickerActivity1.class.getName(), asked.intent.getComponent().getClassName());
        // Answering with another province refills the hospital chart for it.
        answer(screen, asked, new Intent().putExtra("name_1", "广东省").putExtra("value_1", "440000"));
        BarLineChartBase<?> outside = tab.findViewById(R.id.barchart_outside);
        List<String> hospitals = new ArrayList<>();
        // The loop reads a label for each value the chart holds, so the list length follows the
        // data.
        for (int i = 0; i < values(outside).size(); i++) {
            hospitals.add(label(outside, i));
        }
        assertEquals(List.of("中山大学肿瘤防治中心", "广东省人民医院", "北京大学深圳医院"), hospitals);
    }

    @Test
    public void draftsAndOtherDoctorsCasesAreNotCounted() {
        openApp();
        // Both cases are changed through the objects that insert returned, after insertion. The
        // test relies on those objects being the stored records.
        JSONObject draft = seedLungCase();
        // Status 1 falls below the submitted range (status >= 2), so this case is a draft.
        draft.put("status", 1);
        seedLungCase().put("userId", "200101");
        MyKpiActivity screen = openKpi();
        assertEquals(String.valueOf(submitted().size()), text(screen, R.id.tv_total_case_count));
        // Neither seeded case counts, one being a draft and the other another doctor's, so the
        // targeted-case count is 0.
        assertEquals("0", text(screen, R.id.tv_target_case_count));
    }

    // ------------------------------------------------------------------ usage statistics

    @Test
    public void eventsOfARunReachTheServer() {
        openApp();
        MainActivity main = (MainActivity) MyApplication.mainActivity;
        click(main, R.id.menu_footer_share);
        click(main, R.id.menu_footer_my);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press does not end the app; the second does, and ending sends the run's
        // events.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);   // twice: the app ends and uploads the run
        settle();

        List<String> operations = operations();
        // The run's two taps should each show up as an operation type in the uploaded logs.
        assertTrue(operations.toString(), operations.containsAll(List.of("33", "34")));
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedUploadResentAtStartKeepsTheEventsOfThisRun() {
        openApp();
        // The count taken before this run is the baseline for the final check.
        int shares = Collections.frequency(operations(), "33");
        // an upload of an earlier run that did not get through, kept on the device
        SPUtil.addDataVersion(app(), "1");
        // The saved upload is registered under version "1" and keeps uniqueKey "1" with no events,
        // standing for a run that never reached the server.
        SPUtil.setSharedSettingMode(app(), "1", "{\"uniqueKey\":\"1\",\"memberId\":\"100001\",\"categoryItemList\":[]}");
        // the app opened again, and a tab tapped before the start's uploads have come back
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).create().start().postCreate(null).resume();
        again.get().findViewById(R.id.menu_footer_share).performClick();
        again.visible();
        settle();
        // The saved upload was resent at start and is now stored under its uniqueKey.
        assertNotNull(store().by("statisticLogs", "uniqueKey", "1"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        again.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        again.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        settle();
        // Exactly one more share event than before means this run's tap was neither lost nor sent
        // twice alongside the resent upload.
        assertEquals(operations().toString(), shares + 1, Collections.frequency(operations(), "33"));
    }

    // ------------------------------------------------------------------ helpers

    private static Store store() {
        return BackendServer.get().store();
    }

    /** The operation types of the demo doctor's usage statistics that reached the server. */
    private static List<String> operations() {
        List<String> operations = new ArrayList<>();
        // Every log of member "100001" contributes each of its categories' operateType, in store
        // order, so repeats are kept for counting.
        for (JSONObject log : store().all("statisticLogs")) {
            if ("100001".equals(log.getString("memberId"))) {
                for (Object category : log.getJSONArray("categoryItemList")) {
                    operations.add(((JSONObject) category).getString("operateType"));
                }
            }
        }
        return operations;
    }

    /** The demo doctor's submitted cases (reviewing, returned, passed) on the server. */
    private static List<JSONObject> submitted() {
        // Only the demo doctor's cases with status 2 or higher count, which leaves drafts and
        // other doctors' cases out.
        return store().where("shareCases", c -> "100001".equals(c.getString("userId")) && c.getIntValue("status") >= 2);
    }

    private static JSONObject basic(JSONObject c) {
        // The patient's basic fields sit under detail.patient.basic, the layout the seeded form
        // uses.
        return c.getJSONObject("detail").getJSONObject("patient").getJSONObject("basic");
    }

    /**
     * A case the demo doctor submitted, as the case form posts it: a 56-year-old woman with
     * non-small-cell lung cancer (stage III), a gene test finding EGFR, chemotherapy with stable
     * disease, then gefitinib with a partial remission; 18 months' survival.
     */
    private static JSONObject seedLungCase() {
        String form = "{\"title\":\"陈芳-KPI\",\"patient\":{\"basic\":{\"hospital\":\"1\",\"hospitalSection\":\"1\","
                + "\"name\":\"陈芳\",\"gender\":\"2\",\"admissionAge\":\"56\",\"admissionDate\":\"2024-05-02\","
                + "\"dischargeDate\":\"2024-05-12\",\"resideAddress\":[\"310000\",\"310100\",\"310101\"]},"
                + "\"disease\":{\"details\":[{\"category\":\"1\",\"name\":\"101\",\"phase\":\"3\"}]}},"
                + "\"diagnosis\":{\"os\":\"18\"},\"moleIns\":[{\"cost\":\"3000\",\"contentResult\":[{\"geneticLocus\":\"1\"}]}],"
                + "\"medical\":{\"chrt\":[{\"time\":\"2024-05-03\",\"cost\":\"5000\",\"effect\":{\"exist\":true,\"time\":\"2024-06-01\",\"evaluation\":{\"quantify\":\"3\"}}}],"
                + "\"targetedTherapy\":[{\"time\":\"2024-06-10\",\"testing\":\"1\",\"takeDrug\":\"1\",\"medicineName\":\"DR001\","
                + "\"medicine\":{\"cost\":\"12000\"},\"effect\":{\"exist\":true,\"time\":\"2024-08-01\",\"evaluation\":{\"quantify\":\"2\"}}}]}}";
        // A fastjson JSONObject built with true keeps its keys in insertion order.
        JSONObject c = new JSONObject(true);
        c.put("userId", "100001");
        // nanoTime gives each seeded case its own case number when a test seeds two.
        c.put("caseNo", "SC" + System.nanoTime());
        c.put("subject", "陈芳-KPI");
        c.put("status", 2);
        c.put("createType", 1);
        c.put("createTime", System.currentTimeMillis());
        c.put("lastModifiedTime", System.currentTimeMillis());
        c.put("detail", JSON.parseObject(form));
        return store().insert("shareCases", c);
    }

    /** My KPI opened from the my page's row, which a department head sees; its first tab's figures loaded. */
    private static MyKpiActivity openKpi() {
        MainActivity main = (MainActivity) MyApplication.mainActivity;
        click(main, R.id.menu_footer_my);
        assertEquals("王明", text(main, R.id.doctor_name));
        // The KPI row is only visible to a department head, so its visibility is checked before
        // tapping.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_kpi_rl).getVisibility());
        click(main, R.id.my_kpi_rl);
        MyKpiActivity screen = follow(main, MyKpiActivity.class);
        // The wait ends only when both the total text and the default disease model are set, as
        // the tests read both.
        waitFor(() -> !text(screen, R.id.tv_total_case_count).isEmpty() && screen.defaultInfoModel != null);
        return screen;
    }

    /** The root view of the tab fragment now showing. */
    private static View visibleTab(MyKpiActivity screen) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first visible fragment is taken as the current tab; if none is visible, the test
            // fails.
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab showing");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** A finger put on a filter box (the boxes act on touch, not on click). */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at (1, 1) stands for a tap, since the boxes listen for touch
        // events and not clicks.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The picker's result for a request a tab made, as the picker gives it. */
    private static void answer(Activity screen, ShadowActivity.IntentForResult asked, Intent result) {
        // The result is delivered to the activity for the intent that started the picker, as if
        // the picker finished with RESULT_OK.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        settle();
    }

    private static Item firstItem(Intent picker) {
        return firstItem(picker, 0);
    }

    @SuppressWarnings("unchecked")
    private static Item firstItem(Intent picker, int index) {
        // The picker gets its choices as a serializable list under "first_list", and the test
        // fails if the list is missing.
        List<Item> items = (List<Item>) picker.getSerializableExtra("first_list");
        assertNotNull(items);
        return items.get(index);
    }

    /** The values of a chart's first data set. */
    private static List<Float> values(Chart<?> chart) {
        assertNotNull("chart has no data", chart.getData());
        List<Float> out = new ArrayList<>();
        // Each entry's y value of the first data set is collected in entry order, for example [0,
        // 1, 0, 1, 0, 0] for six bars.
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            out.add(chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        return out;
    }

    /** The x-axis label the screen set for position i. */
    private static String label(BarLineChartBase<?> chart, int i) {
        // The label comes from the x-axis value formatter the screen installed, asked for position
        // i.
        return chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis());
    }

    /** Whether the app sent a call holding all these parts. */
    private static boolean requested(String... parts) {
        // Every part must appear in the same logged request, so a path and a parameter are checked
        // together.
        return BackendServer.requests().stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains));
    }
}
