/*
 * Robolectric tests that drive the app's gene-testing screens (product list, product detail, cart,
 * order form, order list and detail, report and logistics views) and its patient-recruitment
 * screens end to end against BackendServer. Every test first calls openApp, starts one screen with
 * an Intent, works its views, and then checks the views, the records in the server's Store
 * (geneCart, geneOrders, recruitRecords, recruitShares, recruitSms) or the server's request log.
 * The helpers at the bottom seed Store records for user "100001", reach the app's adapter beneath
 * any list wrappers, and answer pickers the screen opened for a result.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.gene.GeneCartActivity;
import com.peltator.goldenglass.activities.gene.GeneLogisticsDetail;
import com.peltator.goldenglass.activities.gene.GeneOrderCommitActivity;
import com.peltator.goldenglass.activities.gene.GeneOrderDetailActivity;
import com.peltator.goldenglass.activities.gene.GeneSampleLogisticsActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionProductDetailActivity;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.activities.my.MyGeneOrderActivity;
import com.peltator.goldenglass.activities.patient.RecruitApplyActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.activities.patient.RecruitRecordDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitRecordListActivity;
import com.peltator.goldenglass.activities.patient.RecruitSelectDcwActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.DistrictsTransferModel;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gene tests (products, cart, orders, reports) and patient recruitment, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GeneJobsTest extends AppTestSupport {

    // ------------------------------------------------------------------ gene products and cart

    @Test
    public void productListSearchesAndAddsToTheCart() {
        openApp();
        MyGeneDetectionActivity screen = start(MyGeneDetectionActivity.class, new Intent(app(), MyGeneDetectionActivity.class));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.gene_product_list)).getRefreshableView();
        // The unfiltered count comes from the products the server holds; the search below must
        // narrow it to one.
        assertEquals(4, data(list).getCount());

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("BRCA");
        // The search runs on the keyboard's search action, not on each change of the text, so the
        // editor action is fired by hand after setting the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, data(list).getCount());
        assertEquals("乳腺癌BRCA1/2检测", ((GeneticProductItem) data(list).getItem(0)).productName);

        // row() builds a fresh row view for data position 0 through the adapter. Clicking its cart
        // icon must create a geneCart record. That record stores productId as the string "2",
        // while GeneticProductItem.productId is an int.
        row(list, 0).findViewById(R.id.iv_shopping_cart).performClick();
        settle();
        assertEquals(1, cart().size());
        assertEquals("2", cart().get(0).getString("productId"));
    }

    @Test
    public void productDetailAddsToTheCartAndBuys() {
        openApp();
        MyGeneDetectionProductDetailActivity screen = start(MyGeneDetectionProductDetailActivity.class,
                new Intent(app(), MyGeneDetectionProductDetailActivity.class).putExtra("productId", 3));
        assertEquals("肺癌免疫治疗PD-L1检测", text(screen, R.id.tv_product_name));
        assertEquals("免疫治疗", text(screen, R.id.tv_treat_type));

        click(screen, R.id.tv_add_to_cart);
        assertEquals("3", cart().get(0).getString("productId"));
        click(screen, R.id.tv_buy_now);
        // getNextStartedActivity takes the intent off the shadow's queue, so the buy-now intent is
        // read only once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GeneOrderCommitActivity.class.getName(), next.getComponent().getClassName());
        // The order form receives the chosen product as a serializable List under "itemList", the
        // same shape commitIntent builds for the order tests.
        assertEquals(3, ((GeneticProductItem) ((List<?>) next.getSerializableExtra("itemList")).get(0)).productId);
    }

    @Test
    public void cartDeletesAProductAndOrdersTheRest() {
        openApp();
        // Cart rows are seeded straight into the Store, so the cart screen loads them from the
        // server on start.
        addToCart("1");
        addToCart("2");
        GeneCartActivity screen = start(GeneCartActivity.class, new Intent(app(), GeneCartActivity.class));
        ListView list = screen.findViewById(R.id.cart_list_view);
        assertEquals(2, data(list).getCount());

        // The adapter position is used as is, without the header offset row() adds. The row view
        // is a SwipeMenuItemLayout whose menu must be opened before its first child can be
        // clicked.
        SwipeMenuItemLayout first = (SwipeMenuItemLayout) list.getAdapter().getView(0, null, list);
        first.smoothOpenMenu();
        // The first menu child acts as delete. The drop to one row in both the list and the Store
        // shows the deletion reached the server.
        first.getMenuView().getChildAt(0).performClick();
        settle();
        assertEquals(1, data(list).getCount());
        assertEquals(1, cart().size());

        // With nothing checked, the pay button only shows a toast. After check-all, its label
        // counts the one remaining item and the tap starts the order form.
        click(screen, R.id.gene_cart_to_pay);
        assertEquals("请选择商品，再下单", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.gene_cart_check_all);
        assertEquals("去下单（1）", text(screen, R.id.gene_cart_to_pay));
        click(screen, R.id.gene_cart_to_pay);
        assertEquals(GeneOrderCommitActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartDeletesTwoSwipedRowsBeforeTheAnswersComeBack() {
        openApp();
        addToCart("1");
        addToCart("2");
        addToCart("3");
        GeneCartActivity screen = start(GeneCartActivity.class, new Intent(app(), GeneCartActivity.class));
        ListView list = screen.findViewById(R.id.cart_list_view);
        // The productId of the third row is read from the adapter before any delete, so the check
        // does not depend on the order in which the server returns cart rows.
        int kept = ((GeneticProductItem) data(list).getItem(2)).productId;

        // Both row views are built from the three-row data before any answer is processed. The
        // asserts below require that the original rows 0 and 1 are removed and the third product
        // survives, both on screen and in the Store, even though both answers arrive together.
        for (int position = 0; position < 2; position++) { // no settle between the two deletes
            SwipeMenuItemLayout row = (SwipeMenuItemLayout) list.getAdapter().getView(position, null, list);
            row.smoothOpenMenu();
            row.getMenuView().getChildAt(0).performClick();
        }
        settle();
        assertEquals(1, data(list).getCount());
        assertEquals(kept, ((GeneticProductItem) data(list).getItem(0)).productId);
        assertEquals(1, cart().size());
        assertEquals(String.valueOf(kept), cart().get(0).getString("productId"));
    }

    @Test
    public void orderCommitSendsThePatientAndOpensTheOrder() {
        openApp();
        GeneOrderCommitActivity screen = start(GeneOrderCommitActivity.class, commitIntent());
        // fillOrder fills purpose, date, disease, name, age and the female radio button. Passing
        // true includes the disease pick the server needs.
        fillOrder(screen, true);
        click(screen, R.id.gene_commit_order);

        // The order reaches the Store only after the request completes, so the test waits for it
        // before reading its fields.
        waitFor(() -> !orders().isEmpty());
        JSONObject order = orders().get(0);
        assertEquals("张三", order.getJSONObject("patient").getString("patientName"));
        // Sex 2 comes from the female radio button clicked in fillOrder. The detail screen below
        // must show the matching label.
        assertEquals(2, order.getJSONObject("patient").getIntValue("patientSex"));
        // The cancer entry carries the second-level value "101" from the disease picker, not its
        // display name. The detail screen turns that value back into the disease name.
        assertEquals("101", order.getJSONArray("cancers").getJSONObject(0).getString("name"));
        // peekNextStartedActivity leaves the intent queued, so follow can still open the order
        // detail from it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        GeneOrderDetailActivity detail = follow(screen, GeneOrderDetailActivity.class);
        assertEquals("检测进度：大数据服务工程师上门取样中", text(detail, R.id.tv_detection_progress));
        assertEquals("性别：女", text(detail, R.id.tv_detection_sex));
        assertEquals("患者疾病：非小细胞肺癌", text(detail, R.id.tv_disease));
    }

    @Test
    public void orderCommitWithoutDiseaseIsRefused() {
        openApp();
        GeneOrderCommitActivity screen = start(GeneOrderCommitActivity.class, commitIntent());
        // Passing false skips the disease picker, so submitting must stop at a toast and leave
        // geneOrders empty.
        fillOrder(screen, false);
        click(screen, R.id.gene_commit_order);
        assertEquals("请至少选择一种疾病", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void myOrdersOpensAnOrderAndCancelsIt() {
        openApp();
        // seedOrder returns the stored object itself. The status and cancelType checks after
        // cancelling read this same instance, so they see the server's update in place.
        JSONObject order = seedOrder("1", "init");
        MyGeneOrderActivity screen = start(MyGeneOrderActivity.class, new Intent(app(), MyGeneOrderActivity.class));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.search_listview)).getRefreshableView();
        assertEquals(1, data(list).getCount());
        // appStatus "1" is the value behind the status label shown in the row.
        assertEquals("新订单", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());

        // clickRow adds the header offset, so the list reports the position its own item-click
        // listener expects.
        clickRow(list, 0);
        GeneOrderDetailActivity detail = follow(screen, GeneOrderDetailActivity.class);
        click(detail, R.id.order_detail_cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertEquals("canceled", order.getString("status"));
        assertEquals("1", order.getString("cancelType"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pullingUpAnEmptyOrderListLoadsTheFirstPageAgain() {
        openApp();
        MyGeneOrderActivity screen = start(MyGeneOrderActivity.class, new Intent(app(), MyGeneOrderActivity.class));
        // The count of order_list_new requests is taken first, because starting the screen already
        // sent one.
        long asked = BackendServer.requests().stream().filter(r -> r.contains("order_list_new")).count();
        // The pull-up callback is invoked directly instead of simulating a drag.
        screen.onPullUpToRefresh((PullToRefreshListView) screen.findViewById(R.id.search_listview));
        settle();
        // With an empty list, a pull-up must ask for the first page again, without any offset=
        // parameter. The no-data view must stay visible.
        assertEquals(asked + 1, BackendServer.requests().stream()
                .filter(r -> r.contains("order_list_new") && !r.contains("offset=")).count());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_view_no_data).getVisibility());
    }

    @Test
    public void orderListCancelSendsTheReasonAsTyped() {
        openApp();
        JSONObject order = seedOrder("1", "init");
        MyGeneOrderActivity screen = start(MyGeneOrderActivity.class, new Intent(app(), MyGeneOrderActivity.class));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.search_listview)).getRefreshableView();
        // This cancel starts from the row's own button, not from the detail screen, and opens the
        // same reason dialog.
        row(list, 0).findViewById(R.id.tv_ordercancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("患者 暂不检测");
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertEquals("canceled", order.getString("status"));
        assertEquals("患者 暂不检测", order.getString("cancelReason"));
    }

    @Test
    public void reportedOrderShowsItsReportAndLogistics() {
        openApp();
        JSONObject order = seedOrder("4", "reported");
        JSONObject report = new JSONObject();
        report.put("productId", "1");
        report.put("reportName", "R-2024-001");
        report.put("previewUrl", "https://api.backend.example/static/report-R-2024-001.pdf");
        // The reports and reportLogistics arrays are added to the stored order before the detail
        // screen opens, so the detail request returns them.
        order.put("reports", new JSONArray(List.of(report)));
        JSONObject mail = new JSONObject();
        mail.put("content", "报告已寄出");
        mail.put("expressCompany", "顺丰速运");
        mail.put("expressNo", "SF1001");
        // expressTime is a millisecond timestamp here, while the sample logistics test below
        // stores its times as strings.
        mail.put("expressTime", System.currentTimeMillis());
        order.put("reportLogistics", new JSONArray(List.of(mail)));

        GeneOrderDetailActivity detail = start(GeneOrderDetailActivity.class,
                new Intent(app(), GeneOrderDetailActivity.class).putExtra("no", order.getString("orderNo")));
        ListView reports = detail.findViewById(R.id.list_detection_report);
        // Tapping the report opens a dialog list. Choosing entry 0 starts ReportCheckActivity,
        // whose WebView must load the report's previewUrl.
        row(reports, 0).findViewById(R.id.tv_report).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        ReportCheckActivity check = follow(detail, ReportCheckActivity.class);
        waitFor(() -> "https://api.backend.example/static/report-R-2024-001.pdf".equals(
                shadowOf((WebView) check.findViewById(R.id.report_check_view)).getLastLoadedUrl()));

        // The right-hand button opens the report logistics list, which holds one row for each
        // entry in reportLogistics, here one.
        click(detail, R.id.tv_detection_right);
        GeneLogisticsDetail logistics = follow(detail, GeneLogisticsDetail.class);
        ListView mails = logistics.findViewById(R.id.gene_logistics_list);
        assertEquals(1, mails.getAdapter().getCount());
    }

    @Test
    public void sampleLogisticsShowsTheShipment() {
        openApp();
        JSONObject order = seedOrder("3", "testing");
        JSONObject sample = new JSONObject();
        sample.put("expressCompany", "顺丰速运");
        sample.put("expressNo", "SF2002");
        sample.put("collectTime", "2024-05-01");
        sample.put("expressTime", "2024-05-02");
        sample.put("remark", "冷链");
        JSONObject byProduct = new JSONObject();
        byProduct.put("1", sample);
        // sampleLogistics is keyed by the productId string "1". The screen receives productId as
        // the int 1, together with type "1" and the order id.
        order.put("sampleLogistics", byProduct);

        GeneSampleLogisticsActivity screen = start(GeneSampleLogisticsActivity.class, new Intent(app(), GeneSampleLogisticsActivity.class)
                .putExtra("type", "1").putExtra("orderId", order.getIntValue("id")).putExtra("productId", 1));
        assertEquals("快递公司： 顺丰速运", text(screen, R.id.tv_company));
        assertEquals("快递单号： SF2002", text(screen, R.id.tv_no));
        // The sample-type text is not in the seeded sample record, which has no such field, so the
        // screen takes it from another source.
        assertEquals("样本类型： 组织,血液", text(screen, R.id.tv_sample_type));
    }

    // ------------------------------------------------------------------ patient recruitment

    @Test
    public void recruitProjectsFilterByDisease() {
        openApp();
        RecruitPorjectListActivity screen = start(RecruitPorjectListActivity.class, new Intent(app(), RecruitPorjectListActivity.class));
        ListView list = screen.findViewById(R.id.project_list);
        // Three projects are listed before any filter is applied.
        assertEquals(3, list.getAdapter().getCount());

        // A touch-down event is dispatched on the disease box to open its picker, instead of
        // calling performClick.
        screen.findViewById(R.id.cbox_disease).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The picker answers with a second-level disease. The list must then hold one project, the
        // box must show the name, and the project_list request must carry diseaseId=102.
        pick(screen, android.app.Activity.RESULT_OK, new Intent().putExtra("name_2", "小细胞肺癌").putExtra("value_2", "102"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("小细胞肺癌", text(screen, R.id.cbox_disease));
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("project_list") && r.contains("diseaseId=102")));
    }

    @Test
    public void recruitProjectDetailSharesAndShowsThePatientCode() throws Exception {
        openApp();
        RecruitPorjectDetailActivity screen = start(RecruitPorjectDetailActivity.class,
                new Intent(app(), RecruitPorjectDetailActivity.class).putExtra("projectId", "1"));
        // The project page is loaded in the WebView with the project id as a query parameter.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webview_project_detail)).getLastLoadedUrl().endsWith("?projectId=1"));

        // Sharing must both record a recruitShares entry and show an alert dialog.
        click(screen, R.id.btn_right_point);
        assertEquals(1, BackendServer.get().store().all("recruitShares").size());
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

        click(screen, R.id.tv_apply);
        // menuWindow is a private PopupWindow field read by reflection, because its content view
        // is not part of the activity's view tree.
        Field f = RecruitPorjectDetailActivity.class.getDeclaredField("menuWindow");
        f.setAccessible(true);
        ((android.widget.PopupWindow) f.get(screen)).getContentView().findViewById(R.id.btn_pick_photo).performClick();
        settle();
        // The request log entry ends with the status code, so "-> 200" checks that the
        // recommend-code request succeeded before the code dialog is checked.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("get_project_recommand_code") && r.endsWith("-> 200")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recruitApplicationWithACaseIsRecorded() {
        openApp();
        RecruitApplyActivity screen = start(RecruitApplyActivity.class, new Intent(app(), RecruitApplyActivity.class)
                .putExtra("projectId", "1").putExtra("projectName", "EGFR突变NSCLC一线研究"));

        click(screen, R.id.rl_select_dcw);
        // The result request is captured so its intent can start the case-selection screen, and
        // that screen's result intent can be fed back to the apply form by receiveResult.
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        RecruitSelectDcwActivity select = start(RecruitSelectDcwActivity.class, choose.intent);
        ListView cases = ((PullToRefreshListView) select.findViewById(R.id.search_listview)).getRefreshableView();
        assertTrue(data(cases).getCount() > 0);
        String chosen = ((com.peltator.goldenglass.model.patient.RecruitDcwItem) data(cases).getItem(0)).dcwId;
        // Clicking a row's status area selects that case. Confirming sets the result intent whose
        // dcwId must reach the saved record.
        row(cases, 0).findViewById(R.id.rl_status).performClick();
        click(select, R.id.tv_confirm);
        shadowOf(screen).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        settle();

        type(screen, R.id.et_patient_name, "李四");
        type(screen, R.id.et_patient_phone, "13912345678");
        click(screen, R.id.tv_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based. Pressing the positive button on the dialog delivers
        // the chosen date to the form.
        birthday.updateDate(1960, 2, 1);
        birthday.onClick(birthday, DialogInterface.BUTTON_POSITIVE);
        settle();
        // The male radio button is what the record's patientSex "1" is checked against below.
        screen.findViewById(R.id.rbtn_male).performClick();
        click(screen, R.id.tv_tumour_type);
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("name_1", "肺癌").putExtra("value_1", "1")
                .putExtra("name_2", "非小细胞肺癌").putExtra("value_2", "101"));
        click(screen, R.id.tv_stage);
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("name_1", "IV期").putExtra("value_1", "4")
                .putExtra("name_2", "IVA期").putExtra("value_2", "401"));
        click(screen, R.id.tv_location);
        DistrictsTransferModel place = new DistrictsTransferModel();
        place.pId = "110000"; place.pName = "北京市"; place.cId = "110100"; place.cName = "北京市"; place.dId = "110101"; place.dName = "东城区";
        // The location answer is sent with result code 0 and a DistrictsTransferModel under
        // "data". The patientCity check below depends on the screen reading it.
        pick(screen, 0, new Intent().putExtra("data", place));
        click(screen, R.id.tv_hospital);
        // The hospital comes back as a Bundle under "hospital" that holds a BaseIdName under
        // "baseIdName".
        android.os.Bundle hospital = new android.os.Bundle();
        hospital.putSerializable("baseIdName", new BaseIdName("1", "北京协和医院"));
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("hospital", hospital));
        type(screen, R.id.et_dept, "肿瘤内科");
        type(screen, R.id.et_contract, "李小四");
        click(screen, R.id.tv_relation);
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("name_1", "患者家属").putExtra("value_1", "2"));
        click(screen, R.id.btn_confirm_apply);

        waitFor(() -> !BackendServer.get().store().all("recruitRecords").isEmpty());
        JSONObject record = BackendServer.get().store().all("recruitRecords").get(0);
        assertEquals(chosen, record.getString("dcwId"));
        assertEquals("1", record.getString("patientSex"));
        // patientCity is saved as a province, city, district id array, so index 2 holds the
        // district id.
        assertEquals("110101", record.getJSONArray("patientCity").getString(2));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // After a successful application the form opens the record list, which must show the one
        // new record.
        RecruitRecordListActivity records = follow(screen, RecruitRecordListActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_list_view)).getRefreshableView();
        assertEquals(1, data(list).getCount());
    }

    @Test
    public void recruitApplicationWithoutPatientNameIsRefused() {
        openApp();
        RecruitApplyActivity screen = start(RecruitApplyActivity.class, new Intent(app(), RecruitApplyActivity.class)
                .putExtra("projectId", "1").putExtra("projectName", "EGFR突变NSCLC一线研究"));
        click(screen, R.id.rl_select_dcw);
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        // The case is handed back directly as a RecruitDcwItem, without opening the selection
        // screen, so only the missing name stops the submit.
        com.peltator.goldenglass.model.patient.RecruitDcwItem item = new com.peltator.goldenglass.model.patient.RecruitDcwItem();
        item.dcwId = "1";
        item.caseNo = "SC000001";
        shadowOf(screen).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("RecruitDcwItem", item));
        click(screen, R.id.btn_confirm_apply);
        assertEquals("请填写患者姓名后提交", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.get().store().all("recruitRecords").isEmpty());
    }

    @Test
    public void recruitRecordOpensItsDetail() {
        openApp();
        // recruitRecord builds the record without storing it, so extra fields can be added first.
        // Status "0" is the value behind the pending label checked below.
        JSONObject rec = recruitRecord("7", "周七", "13900001111", "0");
        rec.put("patientSex", "2");
        rec.put("patientCancer", "201");
        // The record holds only codes for sex, cancer, city and hospital. The detail screen must
        // turn each into its display name.
        rec.put("patientCity", new JSONArray(List.of("310000", "310100", "310104")));
        rec.put("patientHospital", "4");
        rec.put("source", "app");
        BackendServer.get().store().insert("recruitRecords", rec);

        RecruitRecordListActivity screen = start(RecruitRecordListActivity.class, new Intent(app(), RecruitRecordListActivity.class));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.record_list_view)).getRefreshableView();
        assertEquals("待审核", ((TextView) row(list, 0).findViewById(R.id.item_record_list_status)).getText().toString());
        clickRow(list, 0);
        RecruitRecordDetailActivity detail = follow(screen, RecruitRecordDetailActivity.class);
        // The title is project 2's name, because recruitRecord always sets projectId "2".
        assertEquals("HER2阳性乳腺癌新辅助研究", text(detail, R.id.record_detail_title));
        assertEquals("女", text(detail, R.id.record_detail_sex));
        assertEquals("浸润性导管癌", text(detail, R.id.record_detail_cancer));
        assertEquals("复旦大学附属中山医院", text(detail, R.id.record_detail_hospital));
    }

    @Test
    public void recruitRecordWaitingForThePatientSendsAReminder() {
        openApp();
        // Status "20" is the state in which the row shows its send button. Clicking it must store
        // one recruitSms entry carrying the patient's phone.
        BackendServer.get().store().insert("recruitRecords", recruitRecord("8", "吴八", "13900002222", "20"));

        RecruitRecordListActivity screen = start(RecruitRecordListActivity.class, new Intent(app(), RecruitRecordListActivity.class));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.record_list_view)).getRefreshableView();
        View send = row(list, 0).findViewById(R.id.item_record_list_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        waitFor(() -> !store().all("recruitSms").isEmpty());
        assertEquals("13900002222", store().all("recruitSms").get(0).getString("patientPhone"));
    }

    // ------------------------------------------------------------------ helpers

    /** A doctor's sign-up of a patient to project 2, by the demo user. */
    private static JSONObject recruitRecord(String id, String patientName, String patientPhone, String status) {
        // Fields cover what the record list and detail read. createTime is the current time in
        // milliseconds.
        JSONObject rec = new JSONObject();
        rec.put("id", id);
        rec.put("userId", "100001");
        rec.put("projectId", "2");
        rec.put("patientName", patientName);
        rec.put("patientPhone", patientPhone);
        rec.put("recordType", "医生报名");
        rec.put("status", status);
        rec.put("createTime", System.currentTimeMillis());
        return rec;
    }

    static Context app() {
        // The Robolectric application is used both as the Context for test intents and for SPUtil
        // reads.
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in and opens the app's main screen, which loads the dictionary the forms read. */
    static void openApp() {
        // After the demo login, the main screen is started so the dictionary loads. The wait ends
        // once the "Dict_root" setting is non-empty, since the empty default means it has not been
        // saved yet.
        loginDemo();
        start(MainActivity.class, new Intent(app(), MainActivity.class));
        waitFor(() -> !SPUtil.getSharedSettingMode(app(), "Dict_root", "").isEmpty());
        settle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's adapter of a list (under the pull-to-refresh header, if any). */
    static MyBaseAdapter<?> data(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps any number of wrapper layers, such as the header adapter a ListView adds. The
        // cast throws ClassCastException if the innermost adapter is not a MyBaseAdapter.
        while (a instanceof WrapperListAdapter) {
            a = ((WrapperListAdapter) a).getWrappedAdapter();
        }
        return (MyBaseAdapter<?>) a;
    }

    /** The row view the list shows at a data position. */
    static View row(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        // Header rows are counted only when the top adapter is a HeaderViewListAdapter. With one
        // header row, data position 0 maps to adapter position 1.
        int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
        // Passing null as convertView makes the adapter build a new view each call. Clicks land on
        // that fresh view, with the listeners the adapter binds to it.
        return a.getView(position + headers, null, list);
    }

    /** A tap on a row, as the list reports it (its position counts the header rows). */
    static void clickRow(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
        // The row view is built again and passed as the clicked view, with the header-adjusted
        // position and an id of 0.
        list.performItemClick(row(list, position), position + headers, 0);
        settle();
    }

    /** Answers the picker the screen just opened for a result, as that picker does. */
    static void pick(Activity screen, int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // Queued requests without a component are skipped. The loop stops at the first request
        // that names an activity, or when the queue is empty.
        while (asked != null && asked.intent.getComponent() == null) {
            asked = shadowOf(screen).getNextStartedActivityForResult(); // a permission request, not a picker
        }
        assertNotNull("no picker opened", asked);
        // The result goes to the screen's onActivityResult with the intent it used. settle
        // follows, so any work the result triggers can finish.
        shadowOf(screen).receiveResult(asked.intent, resultCode, data);
        settle();
    }

    private static Store store() {
        return BackendServer.get().store();
    }

    private static List<JSONObject> cart() {
        // Only rows for "100001", the user every seed in this class uses, are counted.
        return store().where("geneCart", c -> "100001".equals(c.getString("userId")));
    }

    private static List<JSONObject> orders() {
        return store().where("geneOrders", o -> "100001".equals(o.getString("userId")));
    }

    /** A product the user put into the cart earlier. */
    private static void addToCart(String productId) {
        JSONObject c = new JSONObject();
        c.put("userId", "100001");
        c.put("productId", productId);
        c.put("createTime", System.currentTimeMillis());
        // The row goes straight into the Store, bypassing the app, so a screen sees it on its next
        // load.
        store().insert("geneCart", c);
    }

    /** An order of product 1 the user placed earlier, moved on by the back office to appStatus/status. */
    private static JSONObject seedOrder(String appStatus, String status) {
        JSONObject o = new JSONObject();
        // id and orderNo are fixed. Each test that seeds an order calls this once, and the detail
        // test uses orderNo to open it.
        o.put("id", 1);
        o.put("orderNo", "GT202405010001");
        o.put("userId", "100001");
        JSONObject p = new JSONObject();
        p.put("productId", "1");
        o.put("products", new JSONArray(List.of(p)));
        o.put("testingPurpose", "1");
        o.put("testingTime", System.currentTimeMillis());
        o.put("remark", "");
        JSONObject c = new JSONObject();
        c.put("category", "1");
        c.put("name", "101");
        o.put("cancers", new JSONArray(List.of(c)));
        JSONObject patient = new JSONObject();
        patient.put("patientName", "张三");
        patient.put("patientSex", 1);
        patient.put("patientAge", 56);
        o.put("patient", patient);
        o.put("totalCharges", 3800);
        o.put("createTime", System.currentTimeMillis());
        // status is the server-side state and appStatus is the code the app's lists turn into a
        // label. Callers pass matching pairs, such as "4" with "reported".
        o.put("status", status);
        o.put("appStatus", appStatus);
        JSONObject engineer = new JSONObject();
        engineer.put("serviceEngineerName", "赵工程师");
        engineer.put("serviceEngineerMobile", "13900000001");
        o.put("difuInfo", engineer);
        return store().insert("geneOrders", o);
    }

    /** The order form as the product detail opens it, for product 1. */
    private static Intent commitIntent() {
        // A single product 1 item, packed in an ArrayList so it can be put in the intent as a
        // Serializable extra.
        GeneticProductItem item = new GeneticProductItem();
        item.productId = 1;
        item.productName = "肺癌靶向用药基因检测";
        item.productPrice = 3800f;
        List<GeneticProductItem> items = new ArrayList<>();
        items.add(item);
        return new Intent(app(), GeneOrderCommitActivity.class).putExtra("itemList", (Serializable) items);
    }

    private static void fillOrder(GeneOrderCommitActivity screen, boolean withDisease) {
        click(screen, R.id.gene_commit_detection_purpose);
        // The purpose picker answers with only a first-level name and value.
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("name_1", "用药指导").putExtra("value_1", "1"));
        click(screen, R.id.gene_commit_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 selects the first month. The positive click then
        // delivers the date.
        date.updateDate(2030, 0, 15);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        settle();
        // The disease comes back as a serializable list of DataBackModel under "selList". The
        // order test expects its secondValue "101" in the submitted cancers.
        if (withDisease) {
            click(screen, R.id.gene_commit_add);
            DataBackModel disease = new DataBackModel();
            disease.firstName = "肺癌";
            disease.firstValue = "1";
            disease.secondName = "非小细胞肺癌";
            disease.secondValue = "101";
            List<DataBackModel> chosen = new ArrayList<>();
            chosen.add(disease);
            pick(screen, Activity.RESULT_OK, new Intent().putExtra("selList", (Serializable) chosen));
        }
        // Name, age and the female button are filled whether or not a disease was picked, so the
        // disease is the only difference between the two order tests.
        type(screen, R.id.et_patient_name, "张三");
        type(screen, R.id.et_patient_age, "56");
        screen.findViewById(R.id.rbtn_female).performClick();
    }
}
