/*
 * Runs the app's service, specialist and consultation flows under Robolectric against
 * BackendServer's store and media. Each test seeds records with the helpers at the end, signs in
 * through openApp, starts the activity it needs directly, and drives it with clicks, typing,
 * picker results and dialog buttons. It then asserts on the toasts, the texts on screen and the
 * stored records. Results between activities started apart are handed back by hand with
 * receiveResult. Several assertions read the object that insert returned after the app has acted,
 * so they expect that object to show the server's later changes.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.index.ReserveTransTreatmentServiceActivity;
import com.peltator.goldenglass.activities.index.ReserveTranslateServiceActivity;
import com.peltator.goldenglass.activities.index.ServiceResultActivity;
import com.peltator.goldenglass.activities.my.MyServiceActivity;
import com.peltator.goldenglass.activities.my.ReferralServiceDetailActivity;
import com.peltator.goldenglass.activities.my.ResearchServiceDetailActivity;
import com.peltator.goldenglass.activities.my.TranslateServiceDetailActivity;
import com.peltator.goldenglass.activities.picker.PickerRelativeForPaperServiceActivity;
import com.peltator.goldenglass.activities.specialist.ApplyChangeInviteTimeActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationCommentActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.MyConsultationActivity;
import com.peltator.goldenglass.activities.specialist.OrderConsultationActivity;
import com.peltator.goldenglass.activities.specialist.SelectConsultationTimeActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistApplyActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistApplyIntroActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistDetailActivity;
import com.peltator.goldenglass.adapter.ImagePublishAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ExpertListModel;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.ConsultationDateView;
import com.peltator.goldenglass.view.StarBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import server.BackendServer;
import server.Store;

import static com.peltator.goldenglass.jobs.GeneJobsTest.app;
import static com.peltator.goldenglass.jobs.GeneJobsTest.clickRow;
import static com.peltator.goldenglass.jobs.GeneJobsTest.data;
import static com.peltator.goldenglass.jobs.GeneJobsTest.openApp;
import static com.peltator.goldenglass.jobs.GeneJobsTest.pick;
import static com.peltator.goldenglass.jobs.GeneJobsTest.row;
import static com.peltator.goldenglass.jobs.GeneJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services (translation, referral, research), specialists and consultations, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends AppTestSupport {

    // ------------------------------------------------------------------ services

    @Test
    public void servicePagesShowTheirPageAndOpenTheirForm() {
        // Translation and referral pages share one activity class; the "type" extra picks the page
        // URL and the form it opens.
        openApp();
        IndexServiceActivity translate = start(IndexServiceActivity.class, new Intent(app(), IndexServiceActivity.class).putExtra("type", 0));
        assertEquals(ConfigUtil.NET_INDEX_SERVICE_TRANSLATE, shadowOf((WebView) translate.findViewById(R.id.webview)).getLastLoadedUrl());
        click(translate, R.id.rl_order_service);
        // Type 0 loads the translation page URL and its order button opens the translation booking
        // form.
        assertEquals(ReserveTranslateServiceActivity.class.getName(), shadowOf(translate).getNextStartedActivity().getComponent().getClassName());

        IndexServiceActivity referral = start(IndexServiceActivity.class, new Intent(app(), IndexServiceActivity.class).putExtra("type", 1));
        assertEquals(ConfigUtil.NET_INDEX_SERVICE_REFERRAL, shadowOf((WebView) referral.findViewById(R.id.webview)).getLastLoadedUrl());
        click(referral, R.id.rl_order_service);
        // Type 1 loads the referral page URL and its order button opens the referral form instead.
        assertEquals(ReserveTransTreatmentServiceActivity.class.getName(), shadowOf(referral).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void translationIsBooked() {
        openApp();
        ReserveTranslateServiceActivity screen = start(ReserveTranslateServiceActivity.class, new Intent(app(), ReserveTranslateServiceActivity.class));
        click(screen, R.id.tv_service_type);
        // The picker's answer travels as name_1 and value_1 extras; value "1" is what later
        // appears as the order's serviceType.
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("name_1", "中译英").putExtra("value_1", "1"));
        click(screen, R.id.tv_article_type);
        pick(screen, Activity.RESULT_OK, new Intent().putExtra("name_1", "投稿").putExtra("value_1", "1"));
        type(screen, R.id.et_wechat_num, "wx-doctor");
        type(screen, R.id.et_other, "一周内交稿");
        click(screen, R.id.btn_commit);

        // The order is read only once exactly one is stored, so an order that comes in late does
        // not fail the get(0).
        waitFor(() -> store().all("translationOrders").size() == 1);
        JSONObject order = store().all("translationOrders").get(0);
        assertEquals("1", order.getString("serviceType"));
        assertEquals("wx-doctor", order.getString("wechatNo"));
        // A freshly booked translation is stored with status "0".
        assertEquals("0", order.getString("status"));
        // The order screen finishes only after the success dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void translationWithoutTypesIsRefused() {
        openApp();
        ReserveTranslateServiceActivity screen = start(ReserveTranslateServiceActivity.class, new Intent(app(), ReserveTranslateServiceActivity.class));
        // Committing with no service type or article type chosen stores nothing and only shows the
        // toast.
        click(screen, R.id.btn_commit);
        assertEquals("请完善信息后提交", ShadowToast.getTextOfLatestToast());
        assertTrue(store().all("translationOrders").isEmpty());
    }

    @Test
    public void researchIsBookedThroughTheTypePicker() {
        openApp();
        // Type 2, unlike types 0 and 1, starts a picker for a result rather than a plain form.
        IndexServiceActivity screen = start(IndexServiceActivity.class, new Intent(app(), IndexServiceActivity.class).putExtra("type", 2));
        assertEquals(ConfigUtil.NET_INDEX_SERVICE_THESIS, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        click(screen, R.id.rl_order_service);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        PickerRelativeForPaperServiceActivity picker = start(PickerRelativeForPaperServiceActivity.class, asked.intent);
        click(picker, R.id.btn_commit);
        // Robolectric does not pass results between activities started on their own, so the
        // picker's result code and intent are handed to the page by hand.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitFor(() -> store().all("researchOrders").size() == 1);
        // The picker was committed without choosing a row, and the stored order gets serviceType
        // "101".
        assertEquals("101", store().all("researchOrders").get(0).getString("serviceType"));
        settle();
        // After settling, the result dialog names the research kind; the same text is what the
        // research detail screen shows for serviceType "101".
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_txt)).getText().toString().contains("药物临床试验"));
    }

    @Test
    public void myTranslationOrderIsCancelled() {
        openApp();
        JSONObject order = seedTranslation("0");
        // Type 1 here lists the user's translation orders, not the translation page that type 0
        // chooses on IndexServiceActivity.
        MyServiceActivity screen = start(MyServiceActivity.class, new Intent(app(), MyServiceActivity.class).putExtra("type", 1));
        // The pull-to-refresh view wraps a plain ListView, and its rows are read from that.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.prefresh_listview)).getRefreshableView();
        View first = row(list, 0);
        // The order number label is built from the seeded serviceNo.
        assertEquals("订单编号：FY202405010001", ((TextView) first.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("待评估", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());

        first.findViewById(R.id.tv_cancel_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertEquals("4", order.getString("status"));
        assertEquals("不需要了", order.getString("unfeasibleReason"));
    }

    @Test
    public void translationCancelledFromItsDetailKeepsTheRemark() {
        openApp();
        JSONObject order = seedTranslation("0");
        TranslateServiceDetailActivity detail = start(TranslateServiceDetailActivity.class,
                new Intent(app(), TranslateServiceDetailActivity.class).putExtra("serviceId", order.getString("id")));
        click(detail, R.id.tv_cancel_order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("原文有误&需重传");
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertEquals("4", order.getString("status"));
        assertEquals("原文有误&需重传", order.getString("cancelReasonRemark"));
    }

    @Test
    public void myReferralAndResearchOrdersOpenTheirDetails() {
        openApp();
        // Both records are seeded with id "1" in their own collections; the referral fields are
        // the ones its detail screen reads.
        JSONObject referral = newRecord("referralOrders", "ZZ202405010001");
        referral.put("serviceItem", "1");
        referral.put("patientName", "王五");
        referral.put("patientPhone", "13700000000");
        referral.put("visitTime", "2030-1-5");
        referral.put("visitHospital", "1");
        referral.put("visitDept", "1");
        referral.put("area", new JSONArray(List.of("110000", "110100", "110101")));
        referral.put("dcwPic", new JSONArray());
        referral.put("status", "1");
        referral.put("servicePrice", "0");
        JSONObject research = newRecord("researchOrders", "KY202405010001");
        research.put("serviceType", "101");
        research.put("status", "1");

        // On MyServiceActivity, type 2 lists referrals and type 3 lists research orders.
        MyServiceActivity referrals = start(MyServiceActivity.class, new Intent(app(), MyServiceActivity.class).putExtra("type", 2));
        ListView list = ((PullToRefreshListView) referrals.findViewById(R.id.prefresh_listview)).getRefreshableView();
        clickRow(list, 0);
        ReferralServiceDetailActivity detail = follow(referrals, ReferralServiceDetailActivity.class);
        // A referral with status "1" is expected to show this state label on its detail screen.
        assertEquals("服务状态：待回访", text(detail, R.id.tv_service_state));
        assertEquals("王五", text(detail, R.id.tv_service_patname));

        MyServiceActivity researches = start(MyServiceActivity.class, new Intent(app(), MyServiceActivity.class).putExtra("type", 3));
        ListView list2 = ((PullToRefreshListView) researches.findViewById(R.id.prefresh_listview)).getRefreshableView();
        clickRow(list2, 0);
        ResearchServiceDetailActivity detail2 = follow(researches, ResearchServiceDetailActivity.class);
        assertEquals("药物临床试验", text(detail2, R.id.tv_service_kind));
    }

    @Test
    public void translationResultIsDownloaded() throws Exception {
        openApp();
        // A translation seeded at status "3" with a result document is what makes the detail's
        // tv_pay button read the result label.
        JSONObject order = seedTranslation("3");
        // The PDF bytes are stored in media under the same key the order names, so the download
        // gets exactly these bytes back.
        BackendServer.get().media().put("results/FY202405010001.pdf", "%PDF-1.4 translated".getBytes("UTF-8"), "application/pdf");
        order.put("serviceAchievementDoc", "results/FY202405010001.pdf");

        TranslateServiceDetailActivity detail = start(TranslateServiceDetailActivity.class,
                new Intent(app(), TranslateServiceDetailActivity.class).putExtra("serviceId", order.getString("id")));
        assertEquals("服务成果", text(detail, R.id.tv_pay));
        click(detail, R.id.tv_pay);
        ServiceResultActivity result = follow(detail, ServiceResultActivity.class);
        assertEquals("下载", text(result, R.id.btn_translate));
        click(result, R.id.btn_translate);
        // The button text changes once the download is done; only then is the file read.
        waitFor(() -> "转移翻译成果".equals(text(result, R.id.btn_translate)));
        // The saved file is named after the service number, inside the app's download folder on
        // external storage.
        File saved = new File(android.os.Environment.getExternalStorageDirectory() + "/dirType/mydownload/FY202405010001.pdf");
        assertEquals("%PDF-1.4 translated", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    // ------------------------------------------------------------------ specialists

    @Test
    public void specialistsAreSearchedAndOpened() {
        openApp();
        SpecialistActivity screen = start(SpecialistActivity.class, new Intent(app(), SpecialistActivity.class).putExtra("isShowTopGov", true));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.specialist_list_view)).getRefreshableView();
        // Three specialists are listed before any search.
        assertEquals(3, data(list).getCount());

        type(screen, R.id.specialist_search_edit, "乳腺");
        click(screen, R.id.specialist_search_layout);
        // The search text narrows the list to one specialist, whose id "2" is then passed as the
        // expertId extra when its row is clicked.
        assertEquals(1, data(list).getCount());
        assertEquals("陈晓梅", ((ExpertListModel) data(list).getItem(0)).expertName);
        clickRow(list, 0);
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("expertId"));
    }

    @Test
    public void specialistTimeIsChosenForAnOrder() {
        openApp();
        SpecialistDetailActivity screen = start(SpecialistDetailActivity.class,
                new Intent(app(), SpecialistDetailActivity.class).putExtra("expertId", "1"));
        assertEquals("李建国", text(screen, R.id.doctor_name));
        assertEquals("¥500/次", text(screen, R.id.consultation_fee));

        // Index 0 of tomorrow's time table is 09:00; tapping it starts the order form with that
        // date-time and the specialist's id.
        tapTime(screen.findViewById(R.id.consultation_view), 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderConsultationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tomorrow("09:00"), next.getStringExtra("dateTime"));
        assertEquals("1", next.getStringExtra("expertId"));
    }

    @Test
    public void specialistRecruitmentPageLeadsToTheApplication() {
        openApp();
        SpecialistActivity list = start(SpecialistActivity.class, new Intent(app(), SpecialistActivity.class).putExtra("isShowTopGov", true));
        click(list, R.id.expert_recruitment);
        SpecialistApplyIntroActivity intro = follow(list, SpecialistApplyIntroActivity.class);
        assertEquals(ConfigUtil.NET_SPECIALIST_APPLY_INTRODUCE, shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());
        // applyNow is called on the activity directly, instead of through the page, and starts the
        // application form with isExpert false.
        intro.applyNow();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SpecialistApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("isExpert", true));
    }

    @Test
    public void specialistApplicationWithoutAPhotoIsRefused() {
        openApp();
        // Text is filled in but no photo is taken, so the submit is refused with a toast and
        // nothing is stored.
        SpecialistApplyActivity screen = start(SpecialistApplyActivity.class, new Intent(app(), SpecialistApplyActivity.class).putExtra("isExpert", false));
        type(screen, R.id.et_personal_info, "从事肿瘤内科工作二十年");
        type(screen, R.id.et_good_at, "肺癌");
        click(screen, R.id.btn_right);
        assertEquals("请完善信息后提交", ShadowToast.getTextOfLatestToast());
        assertTrue(store().all("expertApplications").isEmpty());
    }

    @Test
    public void refusedSpecialistApplicationIsSentAgain() {
        // The photo the refused application points to is put in media first, so the resubmitted
        // form can keep it.
        BackendServer.get().media().put("media/expert-photo.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        JSONObject refused = new JSONObject();
        refused.put("id", "1");
        refused.put("userId", "100001");
        refused.put("personalIntroduction", "从事肿瘤内科工作二十年");
        refused.put("goodAtProfessional", "肺癌");
        refused.put("positivePhoto", "media/expert-photo.jpg");
        refused.put("honorPhoto", new JSONArray());
        refused.put("status", 3);
        refused.put("aduitOption", "请补充擅长领域");
        store().insert("expertApplications", refused);
        // Both the refused application and the user's isApplyExpert flag are set before openApp,
        // so the sign-in sees that the user has already applied.
        BackendServer.user(DEMO_MOBILE).put("isApplyExpert", 1);
        openApp();

        SpecialistActivity list = start(SpecialistActivity.class, new Intent(app(), SpecialistActivity.class).putExtra("isShowTopGov", true));
        click(list, R.id.expert_recruitment);
        // For a user who has already applied, the recruitment button opens the application form
        // itself (showing the refusal reason) instead of the intro page.
        SpecialistApplyActivity screen = follow(list, SpecialistApplyActivity.class);
        assertEquals("请补充擅长领域", text(screen, R.id.tv_reason));
        type(screen, R.id.et_good_at, "肺癌靶向及免疫治疗");
        click(screen, R.id.btn_right);

        // Resubmitting updates the same record: there is still one application, back at status 1,
        // with the new field and the old photo key.
        assertEquals(1, store().all("expertApplications").size());
        assertEquals(1, refused.getIntValue("status"));
        assertEquals("肺癌靶向及免疫治疗", refused.getString("goodAtProfessional"));
        assertEquals("media/expert-photo.jpg", refused.getString("positivePhoto"));
    }

    @Test
    public void firstSpecialistApplicationWithAPhotoIsSent() throws Exception {
        openApp();
        SpecialistApplyIntroActivity intro = start(SpecialistApplyIntroActivity.class, new Intent(app(), SpecialistApplyIntroActivity.class));
        intro.applyNow();
        SpecialistApplyActivity screen = follow(intro, SpecialistApplyActivity.class);
        type(screen, R.id.et_personal_info, "从事肿瘤内科工作二十年");
        type(screen, R.id.et_good_at, "肺癌");
        // The picture goes into the avatar list, and its upload key is what the application must
        // carry as positivePhoto.
        String key = takePicture(screen, R.id.hlistview_avatar);
        click(screen, R.id.btn_right);

        JSONObject sent = store().all("expertApplications").get(0);
        assertEquals(1, sent.getIntValue("status"));
        assertEquals("肺癌", sent.getString("goodAtProfessional"));
        assertEquals(key, sent.getString("positivePhoto"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertTrue(screen.isFinishing());
        // The user info cached in shared settings is expected to gain isApplyExpert 1 soon after
        // the dialog closes.
        waitFor(() -> SPUtil.getSharedSettingMode(app(), "userinfo", "").contains("\"isApplyExpert\":1"));
    }

    // ------------------------------------------------------------------ consultations

    @Test
    public void consultationWithoutPicturesIsRefused() {
        openApp();
        OrderConsultationActivity screen = start(OrderConsultationActivity.class, new Intent(app(), OrderConsultationActivity.class)
                .putExtra("dateTime", tomorrow("10:00")).putExtra("expertId", "1").putExtra("expertName", "李建国"));
        fillConsultation(screen);
        click(screen, R.id.tv_commit);
        // Every text field is filled but no check photo is added, so the booking is refused and
        // nothing is stored.
        assertEquals("症状部位或检查单不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(store().all("consultations").isEmpty());
    }

    @Test
    public void consultationWithAPictureIsBookedAtTheChosenTime() throws Exception {
        openApp();
        SpecialistDetailActivity expert = start(SpecialistDetailActivity.class,
                new Intent(app(), SpecialistDetailActivity.class).putExtra("expertId", "1"));
        tapTime(expert.findViewById(R.id.consultation_view), 0);
        OrderConsultationActivity screen = follow(expert, OrderConsultationActivity.class);
        fillConsultation(screen);
        String key = takePicture(screen, R.id.hlistview_pic);
        click(screen, R.id.tv_commit);

        JSONObject order = store().all("consultations").get(0);
        // A submitted consultation is stored with orderStatus "2" at the time tapped on the
        // specialist screen (tomorrow at 09:00, index 0).
        assertEquals("2", order.getString("orderStatus"));
        assertEquals(tomorrow("09:00"), order.getString("consultationTime"));
        assertEquals(List.of(key), order.getJSONObject("patient").getJSONArray("checkPhoto"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void draftWithAPictureGetsATimeAndIsSubmitted() {
        openApp();
        // The photo is put in media before the draft refers to it, so the draft's check photo
        // points at a stored file.
        BackendServer.get().media().put("media/check-1.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        JSONObject draft = seedConsultation(tomorrow("09:00"), "1");
        // The time is removed so the form has to ask for one before it can submit.
        draft.remove("consultationTime");
        draft.getJSONObject("patient").put("checkPhoto", new JSONArray(List.of("media/check-1.jpg")));

        OrderConsultationActivity screen = start(OrderConsultationActivity.class,
                new Intent(app(), OrderConsultationActivity.class).putExtra("orderId", draft.getString("id")));
        assertEquals("李建国", text(screen, R.id.tv_consultation_specialist));
        click(screen, R.id.tv_consultation_time);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        SelectConsultationTimeActivity times = start(SelectConsultationTimeActivity.class, asked.intent);
        // Index 1 of the time table is 10:00, which the form shows and then submits in place of a
        // missing time.
        tapTime(times.findViewById(R.id.consultation_view), 1);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        assertEquals(tomorrow("10:00"), text(screen, R.id.tv_consultation_time));
        click(screen, R.id.tv_commit);

        // Submitting the draft moves it from orderStatus "1" to "2" and keeps its existing photo.
        assertEquals("2", draft.getString("orderStatus"));
        assertEquals(tomorrow("10:00"), draft.getString("consultationTime"));
        assertEquals("media/check-1.jpg", draft.getJSONObject("patient").getJSONArray("checkPhoto").getString(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void draftIsListedEditedAndDeleted() {
        openApp();
        OrderConsultationActivity screen = start(OrderConsultationActivity.class, new Intent(app(), OrderConsultationActivity.class)
                .putExtra("dateTime", tomorrow("10:00")).putExtra("expertId", "1").putExtra("expertName", "李建国"));
        fillConsultation(screen);
        // Saving stores a draft with orderStatus "1" even without photos, unlike submitting, which
        // needs a picture.
        click(screen, R.id.tv_save);
        waitFor(() -> store().all("consultations").size() == 1);
        assertEquals("1", store().all("consultations").get(0).getString("orderStatus"));

        MyConsultationActivity mine = start(MyConsultationActivity.class, new Intent(app(), MyConsultationActivity.class));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.my_invite_content)).getRefreshableView();
        View first = row(list, 0);
        assertEquals("草稿", ((TextView) first.findViewById(R.id.un_done_status)).getText().toString());
        // The row's right button reopens the draft in the order form, filled with the purpose
        // typed earlier.
        first.findViewById(R.id.right_invite).performClick();
        OrderConsultationActivity edit = follow(mine, OrderConsultationActivity.class);
        assertEquals("明确下一步治疗方案", ((TextView) edit.findViewById(R.id.et_purpose)).getText().toString());

        clickRow(list, 0);
        ConsultationDetailActivity detail = follow(mine, ConsultationDetailActivity.class);
        // On a draft, the detail's finish button deletes the consultation and closes the screen.
        click(detail, R.id.tv_finish_consult);
        assertTrue(store().all("consultations").isEmpty());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void expertAcceptsAnInvitation() {
        // The demo user is made an expert before openApp so that sign-in sees the expert flag and
        // the invitations side is available.
        String orderId = becomeExpertWithAnInvitation();
        openApp();
        MyConsultationActivity screen = start(MyConsultationActivity.class, new Intent(app(), MyConsultationActivity.class));
        // consultationRight switches to the list of consultations sent to this user as expert.
        click(screen, R.id.consultationRight);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.invite_me_content)).getRefreshableView();
        assertEquals("待评估", ((TextView) row(list, 0).findViewById(R.id.un_done_status)).getText().toString());

        clickRow(list, 0);
        ConsultationDetailActivity detail = follow(screen, ConsultationDetailActivity.class);
        assertEquals("同意会诊", text(detail, R.id.tv_start_consult));
        click(detail, R.id.tv_start_consult);
        // Accepting moves the invitation from orderStatus "2" to "4".
        assertEquals("4", store().byId("consultations", orderId).getString("orderStatus"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aConsultationTabWithNoOrdersShowsNoneOfTheLastTab() {
        becomeExpertWithAnInvitation();
        // seedConsultation always uses id "1", so this second order is given id "2" to keep it
        // apart from the invitation; it is the demo user's own order with expert 1.
        seedConsultation(tomorrow("11:00"), "2").put("id", "2"); // the demo doctor's own order
        openApp();
        MyConsultationActivity screen = start(MyConsultationActivity.class, new Intent(app(), MyConsultationActivity.class));
        ListView mine = ((PullToRefreshListView) screen.findViewById(R.id.my_invite_content)).getRefreshableView();
        assertEquals(1, data(mine).getCount());
        click(screen, R.id.rbtn_second); // 已完成: none
        assertEquals(0, data(mine).getCount());

        click(screen, R.id.consultationRight);
        ListView toMe = ((PullToRefreshListView) screen.findViewById(R.id.invite_me_content)).getRefreshableView();
        assertEquals(1, data(toMe).getCount());
        // The tab buttons are looked up from the list's parent, so only the tab bar that sits with
        // this list is searched.
        View tabs = (View) screen.findViewById(R.id.invite_me_content).getParent();
        tabs.findViewById(R.id.rbtn_third).performClick(); // 已完成: none
        settle();
        assertEquals(0, data(toMe).getCount());
    }

    @Test
    public void expertRefusesAnInvitationWithAReason() {
        String orderId = becomeExpertWithAnInvitation();
        openApp();
        ConsultationDetailActivity detail = start(ConsultationDetailActivity.class, new Intent(app(), ConsultationDetailActivity.class)
                .putExtra("consultationId", orderId).putExtra("type", 2));
        click(detail, R.id.tv_finish_consult);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming before a reason is chosen is refused with a toast and keeps the dialog for a
        // second try.
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("请选择拒绝原因", ShadowToast.getTextOfLatestToast());

        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        JSONObject order = store().byId("consultations", orderId);
        assertEquals("3", order.getString("orderStatus"));
        assertEquals("时间冲突", order.getString("rejectReason"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void consultationIsFinishedAndCommented() {
        openApp();
        // Seeded ten minutes in the past at orderStatus "4", so the detail offers to finish it;
        // finishing moves it to "6".
        JSONObject order = seedConsultation(minutesFromNow(-10), "4");
        ConsultationDetailActivity detail = start(ConsultationDetailActivity.class, new Intent(app(), ConsultationDetailActivity.class)
                .putExtra("consultationId", order.getString("id")).putExtra("type", 1));
        click(detail, R.id.tv_finish_consult);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
        assertEquals("6", order.getString("orderStatus"));

        // Finishing opens the comment screen. Its three star bars are set to 5, 4 and 5, and the
        // stored serviceQuality of 4 is what the second bar gives.
        ConsultationCommentActivity comment = follow(detail, ConsultationCommentActivity.class);
        ((StarBarView) comment.findViewById(R.id.star1)).setStar(5);
        ((StarBarView) comment.findViewById(R.id.star2)).setStar(4);
        ((StarBarView) comment.findViewById(R.id.star3)).setStar(5);
        type(comment, R.id.tv_evaluate, "专家意见很有帮助");
        click(comment, R.id.btn_right);
        JSONObject saved = store().all("consultationComments").get(0);
        assertEquals(4, saved.getIntValue("serviceQuality"));
        // The comment marks the consultation with evaluateStatus 2.
        assertEquals(2, order.getIntValue("evaluateStatus"));

        // Type 2 opens the comment screen read-only over the saved comment, showing its text.
        ConsultationCommentActivity shown = start(ConsultationCommentActivity.class, new Intent(app(), ConsultationCommentActivity.class)
                .putExtra("consultationId", order.getString("id")).putExtra("type", 2));
        assertEquals("专家意见很有帮助", text(shown, R.id.tv_evaluate));
    }

    @Test
    public void consultationTimeChangeIsAsked() {
        openApp();
        JSONObject order = seedConsultation(tomorrow("09:00"), "4");
        ConsultationDetailActivity detail = start(ConsultationDetailActivity.class, new Intent(app(), ConsultationDetailActivity.class)
                .putExtra("consultationId", order.getString("id")).putExtra("type", 1));
        click(detail, R.id.tv_change_time);
        ApplyChangeInviteTimeActivity change = follow(detail, ApplyChangeInviteTimeActivity.class);

        click(change, R.id.rl_change_time);
        ShadowActivity.IntentForResult asked = shadowOf(change).getNextStartedActivityForResult();
        SelectConsultationTimeActivity times = start(SelectConsultationTimeActivity.class, asked.intent);
        tapTime(times.findViewById(R.id.consultation_view), 1);
        shadowOf(change).receiveResult(asked.intent, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        type(change, R.id.et_reason, "门诊冲突");
        click(change, R.id.btn_right);

        // The request is stored inside the consultation as a timeChange object holding the newly
        // picked time, tomorrow at 10:00.
        JSONObject asked2 = order.getJSONObject("timeChange");
        assertNotNull(asked2);
        assertEquals(tomorrow("10:00"), asked2.getString("applyServiceTime"));
        assertTrue(change.isFinishing());
        // A second request on the same order is refused with a toast, because the order already
        // holds a timeChange.
        click(detail, R.id.tv_change_time);
        assertEquals("已提交过申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referralFromAFinishedConsultationIsPrefilledAndNeedsPictures() {
        openApp();
        // Finished two hours ago at orderStatus "6" with referralStatus 1; this is the case where
        // the detail's finish button reads as a referral request.
        JSONObject order = seedConsultation(minutesFromNow(-120), "6");
        order.put("referralStatus", 1);
        order.put("evaluateStatus", 1);
        ConsultationDetailActivity detail = start(ConsultationDetailActivity.class, new Intent(app(), ConsultationDetailActivity.class)
                .putExtra("consultationId", order.getString("id")).putExtra("type", 1));
        assertEquals("申请转诊", text(detail, R.id.tv_finish_consult));
        click(detail, R.id.tv_finish_consult);
        ReserveTransTreatmentServiceActivity form = follow(detail, ReserveTransTreatmentServiceActivity.class);
        // The form arrives filled from the consultation: patient name, hospital and department.
        assertEquals("赵六", ((TextView) form.findViewById(R.id.et_patient_name)).getText().toString());
        assertEquals("北京协和医院", text(form, R.id.et_hospital));
        assertEquals("肿瘤内科", text(form, R.id.et_department));

        fillReferral(form);
        click(form, R.id.btn_commit);
        // Without a case picture the referral is refused, nothing is stored, and the consultation
        // keeps referralStatus 1.
        assertEquals("请上传病例后提交~", ShadowToast.getTextOfLatestToast());
        assertTrue(store().all("referralOrders").isEmpty());
        assertEquals(1, order.getIntValue("referralStatus"));
    }

    @Test
    public void referralWithAPictureIsSubmittedAndMarksTheConsultation() throws Exception {
        openApp();
        JSONObject order = seedConsultation(minutesFromNow(-120), "6");
        order.put("referralStatus", 1);
        ConsultationDetailActivity detail = start(ConsultationDetailActivity.class, new Intent(app(), ConsultationDetailActivity.class)
                .putExtra("consultationId", order.getString("id")).putExtra("type", 1));
        click(detail, R.id.tv_finish_consult);
        ReserveTransTreatmentServiceActivity form = follow(detail, ReserveTransTreatmentServiceActivity.class);
        fillReferral(form);
        String key = takePicture(form, R.id.hlistview_image);
        click(form, R.id.btn_commit);

        JSONObject referral = store().all("referralOrders").get(0);
        assertEquals(List.of(key), referral.getJSONArray("dcwPic"));
        assertEquals("赵六", referral.getString("patientName"));
        // The referral records the consultation's id as businessKey, and the consultation moves to
        // referralStatus 2.
        assertEquals(order.getString("id"), referral.getString("businessKey"));
        assertEquals(2, order.getIntValue("referralStatus"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertTrue(form.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static Store store() {
        // Each call fetches the store from BackendServer at the time of use, never a field kept by
        // the test.
        return BackendServer.get().store();
    }

    /** A record of the demo user in a service collection, as the app created it earlier. */
    private static JSONObject newRecord(String collection, String serviceNo) {
        // Every record is seeded with id "1" and userId "100001", the demo user's id that the
        // seeded consultations also use.
        JSONObject o = new JSONObject();
        o.put("id", "1");
        o.put("serviceNo", serviceNo);
        o.put("userId", "100001");
        // The submit time is the current time in milliseconds.
        o.put("submitTime", System.currentTimeMillis());
        return store().insert(collection, o);
    }

    private static JSONObject seedTranslation(String status) {
        // Translation type and article type are both "1"; only the status varies between tests.
        JSONObject o = newRecord("translationOrders", "FY202405010001");
        o.put("serviceType", "1");
        o.put("articleType", "1");
        o.put("status", status);
        return o;
    }

    /** A consultation the demo user booked with expert 1 at time, moved on to status. */
    private static JSONObject seedConsultation(String time, String status) {
        // Each call makes a record with id "1"; a test that needs two records changes the id of
        // one of them after the call.
        JSONObject o = new JSONObject();
        o.put("id", "1");
        o.put("doctorId", "100001");
        o.put("expertId", "1");
        o.put("consultationPurpose", "明确诊断");
        o.put("consultationTime", time);
        // The slot is built from the time: for "... 09:00", substring(11) skips the 11-character
        // "yyyy-MM-dd " prefix to give "09:00", and adding 30 minutes gives "09:00-09:30".
        o.put("slot", time.substring(11) + "-" + plusMinutes(time, 30));
        JSONObject patient = new JSONObject();
        patient.put("patientName", "赵六");
        patient.put("patientAge", 60);
        patient.put("patientGender", 0);
        patient.put("diseaseDescription", "咳嗽两月");
        // Starts with no check photos; tests that need one add a key to this array.
        patient.put("checkPhoto", new JSONArray());
        o.put("patient", patient);
        o.put("orderStatus", status);
        o.put("evaluateStatus", 0);
        o.put("referralStatus", 0);
        o.put("createDate", System.currentTimeMillis());
        return store().insert("consultations", o);
    }

    /** The demo user made an expert by the back office, and another doctor's order waiting for him. */
    private static String becomeExpertWithAnInvitation() {
        // Must run before openApp so that the signed-in user carries isExpert 1.
        JSONObject user = BackendServer.user(DEMO_MOBILE);
        user.put("isExpert", 1);
        JSONObject expert = new JSONObject();
        // The expert record's id equals the demo user's userId, so an order addressed to expert
        // 100001 reaches the demo user as expert.
        expert.put("id", "100001");
        expert.put("expertName", "王明");
        expert.put("expertDeptName", "肿瘤内科");
        expert.put("expertHospitalName", "北京协和医院");
        expert.put("slots", new JSONArray(List.of("09:00-09:30")));
        store().insert("experts", expert);
        // A second account makes the booking doctor someone other than the demo user.
        JSONObject other = BackendServer.get().accounts().create("13800000002", "123456");
        other.put("name", "刘医生");
        other.put("hospitalId", "2");
        JSONObject o = seedConsultation(tomorrow("09:00"), "2");
        o.put("doctorId", other.getString("userId"));
        o.put("expertId", "100001");
        // Returns the invitation's id, which is always "1" from seedConsultation.
        return o.getString("id");
    }

    private static void fillConsultation(OrderConsultationActivity screen) {
        type(screen, R.id.et_purpose, "明确下一步治疗方案");
        type(screen, R.id.et_patient_name, "赵六");
        type(screen, R.id.et_patient_age, "60");
        // The gender comes from a radio button, so it is clicked rather than typed.
        screen.findViewById(R.id.rbtn_male).performClick();
        type(screen, R.id.et_disease_descript, "咳嗽两月，CT见右肺结节");
    }

    /** The rest of a referral prefilled from a consultation: service item, patient phone, visit date. */
    private static void fillReferral(ReserveTransTreatmentServiceActivity form) {
        // The service item comes from the picker: value "1" with its label.
        click(form, R.id.tv_service_project);
        pick(form, Activity.RESULT_OK, new Intent().putExtra("name_1", "门诊").putExtra("value_1", "1"));
        type(form, R.id.et_patient_phone, "13700000000");
        click(form, R.id.tv_date);
        // The date field opens a DatePickerDialog; its month argument counts from 0.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 5);
        // Pressing the positive button through onClick delivers the date as the dialog's OK would.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * A photo taken through a form's picture list (its add cell, then the camera in the popup), as the
     * camera leaves it at the path the app gave; returns the key the form's upload got once it is done.
     */
    private static String takePicture(Activity screen, int listId) throws IOException {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        // The adapter's live data list: the new image is appended to it, so the same reference
        // sees it.
        List<ImageItem> images = ((ImagePublishAdapter) list.getAdapter()).getmDataList();
        // The position equal to the image count is the add cell after the existing images
        // (position 0 when none are there).
        list.performItemClick(null, images.size(), 0);
        shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writes a 120x90 JPEG at the path the app handed to the camera, as the camera would leave
        // it, before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(ImagePickUtils.getImagePath())) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent; the app reads the picture from the path it gave.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        ImageItem image = images.get(images.size() - 1);
        // Waits for the upload flag on the newest item, then requires the media store to hold its
        // key.
        waitFor(() -> image.isUploadFinish);
        assertNotNull(BackendServer.get().media().get(image.key));
        return image.key;
    }

    /** Taps the time at index on the day the time table shows (tomorrow, the one it selects). */
    private static void tapTime(ConsultationDateView table, int index) {
        // The second child of the date view is the list of times for the selected day.
        RecyclerView times = (RecyclerView) table.getChildAt(1);
        RecyclerView.Adapter adapter = times.getAdapter();
        // A holder is made and bound outside the RecyclerView, so the click works through what
        // bind sets up on the item view, whether or not that row is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(times, adapter.getItemViewType(index));
        adapter.bindViewHolder(holder, index);
        holder.itemView.findViewById(R.id.rl_content).performClick();
        settle();
    }

    private static String tomorrow(String hhmm) {
        Calendar c = Calendar.getInstance();
        // Adding a day to the calendar rolls over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.ROOT keeps ASCII digits, so the result matches the "yyyy-MM-dd HH:mm" strings the
        // screens and records use.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()) + " " + hhmm;
    }

    private static String minutesFromNow(int minutes) {
        // The minutes are multiplied as a long; a negative count gives a past time, such as -10
        // for ten minutes ago.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(System.currentTimeMillis() + minutes * 60_000L);
    }

    private static String plusMinutes(String time, int minutes) {
        try {
            // Example: "... 09:00" plus 30 minutes gives "09:30"; past midnight only the time of
            // day is kept.
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime();
            return new SimpleDateFormat("HH:mm", Locale.ROOT).format(at + minutes * 60_000L);
        } catch (java.text.ParseException e) {
            // An unparsable time fails the test at once instead of seeding a wrong slot.
            throw new AssertionError(e);
        }
    }
}
