/*
 * Runs the share tab's jobs end to end under Robolectric against BackendServer. A test logs in
 * through the app's own login screen, opens MainActivity on the share tab, then follows the
 * screens the app starts, typing and clicking as a user would. It checks both the views and the
 * records in the server's store. Robolectric does not open a started activity by itself, so the
 * helpers at the end take each started intent, build that activity, and hand activity results back
 * by hand. The store, the request log, the latest dialog and the latest toast are shared state.
 * AppTestSupport resets the server before each test.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.activities.dcw.DcwPicCropActivity;
import com.peltator.goldenglass.activities.dcw.DcwRelationCaseActivity;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.activities.picker.PickerActivity1;
import com.peltator.goldenglass.activities.picker.PickerActivity3;
import com.peltator.goldenglass.activities.share.AddVisitActivity;
import com.peltator.goldenglass.activities.share.AllCaseListActivity;
import com.peltator.goldenglass.activities.share.CMLCaseDetailActivity;
import com.peltator.goldenglass.activities.share.CMLCaseListActivity;
import com.peltator.goldenglass.activities.share.VisitDetailActivity;
import com.peltator.goldenglass.activities.share.VisitListActivity;
import com.peltator.goldenglass.activities.test.PhotoEditActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.ImagePickUtils;
import com.peltator.goldenglass.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share tab: dashboard, case lists, creating, viewing and relating cases, the CML patient
 * registry and its visits, on the server stand-in (CaseRoutes, CmlRoutes, data-cases.json: the
 * demo user has drafts SC000001, cases in review, returned and published, three hospital cases,
 * workstation cases D1001-D1004 and three CML patients).
 */
@RunWith(RobolectricTestRunner.class)
public class CaseJobsTest extends AppTestSupport {

    // ------------------------------------------------------------------ dashboard

    @Test
    public void dashboardCountsFollowTheUsersCases() {
        // openShareTab has already logged in and waited for the snapshot call. The counts are
        // still filled from that answer on the main looper, hence waitFor.
        ActivityController<MainActivity> main = openShareTab();
        MainActivity screen = main.get();
        // The two counts serve only as a sign that the snapshot answer has been applied. The
        // asserts below read the other counts of the same answer.
        waitFor(() -> "5".equals(text(screen, R.id.share_case_all_count)) && "3".equals(text(screen, R.id.hosption_right_count)));
        // The five cases of the demo user split as one draft, one in review, one returned and two
        // published: 1 + 1 + 1 + 2 = 5.
        assertEquals("1", text(screen, R.id.scd_right_count));
        assertEquals("1", text(screen, R.id.scpa_right_count));
        assertEquals("1", text(screen, R.id.scr_right_count));
        assertEquals("2", text(screen, R.id.scap_right_count));
        assertEquals("80", text(screen, R.id.share_case_as_passed_coin));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_fragment_cml_rl).getVisibility());
        assertEquals("3", text(screen, R.id.share_fragment_cml_count));

        // A case committed elsewhere shows when the tab comes back.
        JSONObject c = new JSONObject();
        // Stored under the logged-in user's id, since the count below rises by one only if the
        // snapshot includes this case.
        c.put("userId", "100001");
        c.put("caseNo", "SC000099");
        // Status 2 counts as in review, so that count goes from 1 to 2 and the total from 5 to 6.
        c.put("status", 2);
        BackendServer.get().store().insert("shareCases", c);
        // Pausing and resuming stands for leaving the tab and coming back. The counts only change
        // if the tab asks the server again on resume.
        main.pause().resume();
        waitFor(() -> "6".equals(text(screen, R.id.share_case_all_count)) && "2".equals(text(screen, R.id.scpa_right_count)));
    }

    // ------------------------------------------------------------------ lists

    @Test
    public void draftListDeletesADraftOnLongPress() {
        MainActivity main = openShareTab().get();
        click(main, R.id.scd_title_btn);
        AllCaseListActivity list = follow(main, AllCaseListActivity.class);
        ListView lv = listOf(list, R.id.search_listview);
        // rows leaves out the pull-to-refresh header and footer, so this is the single draft of
        // the seeded data.
        assertEquals(1, rows(lv));
        assertEquals("SC000001", text(row(lv, 0), R.id.activity_allcaselist_item_ill_number));

        // ListView positions count the header views, so the first data row sits at
        // getHeaderViewsCount(), not at 0.
        int pos = lv.getHeaderViewsCount();
        // The listener is called directly with a null view. This works only as long as it reads
        // the row from the position, not from the view.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, lv.getItemIdAtPosition(pos));
        // Deletion happens only after the app's own confirm dialog. The check after it reads the
        // server's store, not just the list.
        confirmDialog();
        assertEquals(0, rows(lv));
        assertNull(BackendServer.get().store().by("shareCases", "caseNo", "SC000001"));
    }

    @Test
    public void allCasesLoadMoreAfterTheLastCaseAndSearch() {
        // Eight more drafts, status 1, each a millisecond newer than the last. With the five
        // seeded cases that makes 13 for the all-cases list.
        for (int i = 0; i < 8; i++) {
            JSONObject c = new JSONObject();
            c.put("userId", "100001");
            c.put("caseNo", "SC00010" + i);
            c.put("subject", "随访病例" + i);
            c.put("status", 1);
            c.put("lastModifiedTime", 1600000000000L + i);
            BackendServer.get().store().insert("shareCases", c);
        }
        MainActivity main = openShareTab().get();
        click(main, R.id.share_case_all_btn);
        AllCaseListActivity list = follow(main, AllCaseListActivity.class);
        PullToRefreshListView ptr = list.findViewById(R.id.search_listview);
        ListView lv = ptr.getRefreshableView();
        // The first load shows 10 of the 13 cases. The rest arrive only with the next page.
        assertEquals(10, rows(lv));

        // pullUp calls the list's own pull-up listener, as the end-of-list gesture would.
        pullUp(ptr);
        waitFor(() -> rows(lv) == 13);
        // Index 12 is the last of the 13 rows. It holds SC000100, the inserted case with the
        // smallest lastModifiedTime.
        assertEquals("SC000100", text(row(lv, 12), R.id.activity_allcaselist_item_ill_number));

        ((TextView) list.findViewById(R.id.acl_listview)).setText("随访");
        click(list, R.id.information_search_btn);
        // Only the eight inserted subjects contain the query, so the search answer replaces the 13
        // rows with 8.
        assertEquals(8, rows(lv));
        // called ignores the query string and counts only answers with HTTP 200.
        assertTrue(called("/app/share_case/search"));
    }

    // ------------------------------------------------------------------ create

    @Test
    public void newCaseSavedAsDraftReachesTheServer() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        // The title counter reads "filled/total". For example, "3/40" should become "4/40" once
        // the name is typed, and the total must not change.
        String[] before = text(edit, R.id.ill_case_idm_title_num).split("/");
        type(edit, R.id.ill_case_idm_patient_name, "钱进");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the counter's debounce
        String[] after = text(edit, R.id.ill_case_idm_title_num).split("/");
        assertEquals(Integer.parseInt(before[0]) + 1, Integer.parseInt(after[0]));
        assertEquals(before[1], after[1]);
        // The center footer button saves a draft, which the status 1 check below confirms.
        click(edit, R.id.case_edit_footer_center);
        waitFor(edit::isFinishing);
        // newest takes the last element of the collection, so it relies on the store listing in
        // insertion order.
        JSONObject saved = newest("shareCases");
        assertEquals(1, saved.getIntValue("status"));
        assertEquals("钱进", saved.getJSONObject("detail").getJSONObject("patient").getJSONObject("basic").getString("name"));

        click(main, R.id.scd_title_btn);
        ListView drafts = listOf(follow(main, AllCaseListActivity.class), R.id.search_listview);
        // The seeded draft plus the new one. The new draft comes first in the list.
        assertEquals(2, rows(drafts));
        assertEquals(saved.getString("caseNo"), text(row(drafts, 0), R.id.activity_allcaselist_item_ill_number));
    }

    @Test
    public void sectionsAndATreatmentAddedFromTheMenuAreSavedAndShownAgain() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        // Each pair is the menu entry that opens a section and a field inside that section. values
        // holds the text for each section at the same index.
        int[][] sections = {
                {R.id.case_sliding_menu_tigejiancha_layout, R.id.case_edit_tigejiancha_shenggao},
                {R.id.case_sliding_menu_xueyexuezhibiao_layout, R.id.case_edit_xueyejiancha_baixibao_num},
                {R.id.case_sliding_menu_tumor_marker_layout, R.id.case_edit_aipeikangyuan_num},
                {R.id.case_sliding_menu_fenzijiance_layout, R.id.case_edit_fenzijiance_xiangmu_name},
                {R.id.case_sliding_menu_waikezhiliao_layout, R.id.case_edit_waikezhiliao_shoushu_name},
                {R.id.case_sliding_menu_bencizhenduan_layout, R.id.case_edit_bencizhengduan_yuanfazao},
                {R.id.case_sliding_menu_yingxiangjiancha_layout, R.id.case_edit_yingxiangjiancha_bingzao_num}};
        String[] values = {"172", "5.2", "3.1", "EGFR检测", "肺叶切除术", "右肺上叶", "12"};
        for (int i = 0; i < sections.length; i++) {
            // For each section the right-hand menu is opened first, then its entry is clicked.
            click(edit, R.id.ill_case_right);
            click(edit, sections[i][0]);
            type(edit, sections[i][1], values[i]);
        }
        click(edit, R.id.ill_case_right);
        click(edit, R.id.case_sliding_menu_neikezhiliao_layout);
        // The treatment entry opens a dialog listing treatment types, not a section. Its first
        // item is picked.
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        types.performItemClick(null, 0, 0); // 化疗
        settle();
        type(edit, R.id.case_edit_hualiaozhiliao_name, "TP方案");

        click(edit, R.id.case_edit_footer_center);
        waitFor(edit::isFinishing);
        // Each value typed above must come back at its own path in the saved detail JSON. These
        // paths are the contract between the form and the server.
        JSONObject d = newest("shareCases").getJSONObject("detail");
        JSONObject ins = d.getJSONObject("inspection");
        assertEquals("172", ins.getJSONArray("physical").getJSONObject(0).getString("height"));
        assertEquals("5.2", ins.getJSONArray("blood").getJSONObject(0).getJSONObject("hematological").getString("wbc"));
        assertEquals("3.1", ins.getJSONArray("tumorSign").getJSONObject(0).getString("cea"));
        assertEquals("12", ins.getJSONArray("image").getJSONObject(0).getJSONArray("site").getJSONObject(0).getJSONArray("lesionInformation").getString(0));
        assertEquals("EGFR检测", d.getJSONArray("moleIns").getJSONObject(0).getString("projectName"));
        assertEquals("肺叶切除术", d.getJSONArray("surgical").getJSONObject(0).getString("operationName"));
        assertEquals("右肺上叶", d.getJSONObject("diagnosis").getJSONObject("pathology").getString("primary"));
        assertEquals("TP方案", d.getJSONObject("medical").getJSONArray("chrt").getJSONObject(0).getString("name"));

        click(main, R.id.scd_title_btn);
        AllCaseListActivity list = follow(main, AllCaseListActivity.class);
        ListView drafts = listOf(list, R.id.search_listview);
        // The new draft is the first row, just after the header.
        drafts.performItemClick(null, drafts.getHeaderViewsCount(), 0);
        CaseDetailActivity detail = follow(list, CaseDetailActivity.class);
        // The detail screen uses the same view ids as the form, so the same pairs read the saved
        // values back.
        for (int i = 0; i < sections.length; i++) {
            assertEquals(values[i], text(detail, sections[i][1]));
        }
        assertEquals("TP方案", text(detail, R.id.case_edit_hualiaozhiliao_name));
    }

    @Test
    public void cannotEvaluateOnATreatmentHidesItsRatingsAndIsCounted() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        click(edit, R.id.ill_case_right);
        click(edit, R.id.case_sliding_menu_neikezhiliao_layout);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0); // 化疗
        settle();
        type(edit, R.id.case_edit_hualiaozhiliao_name, "TP方案");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the counter's debounce
        // The treatment section has its own "filled/total" counter, read once its name is in.
        String[] before = text(edit, R.id.case_edit_hualiaozhiliao_num).split("/");

        // Checking the cannot-evaluate box must count as one more filled field, even though it
        // hides the rating block.
        edit.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check).performClick(); // 无法评估
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, edit.findViewById(R.id.ll_dingliang).getVisibility());
        String[] after = text(edit, R.id.case_edit_hualiaozhiliao_num).split("/");
        assertEquals(Integer.parseInt(before[0]) + 1, Integer.parseInt(after[0]));
    }

    @Test
    public void caseWithARecordPictureIsCommittedForReview() throws Exception {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        type(edit, R.id.ill_case_idm_patient_name, "周敏");
        type(edit, R.id.ill_case_idm_case_number, "BA2024777");

        // the original record: a photo taken, cropped and marked up, then uploaded by the form
        ((AdapterView<?>) edit.findViewById(R.id.hlistview_original_record)).performItemClick(null, 0, 0);
        // The record grid opens a popup menu rather than a screen. Robolectric keeps the latest
        // popup of the application.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The app starts the camera for a result. The test writes the photo itself to the path the
        // app gave, then returns RESULT_OK.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        writePicture(ImagePickUtils.getImagePath());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // The picture then goes through the crop screen and the markup screen. Each hands its
        // result back through returnResult before the next screen is followed.
        DcwPicCropActivity crop = follow(edit, DcwPicCropActivity.class);
        click(crop, R.id.btn_ok);
        returnResult(edit, crop);
        PhotoEditActivity photo = follow(edit, PhotoEditActivity.class);
        click(photo, R.id.btn_right);
        returnResult(edit, photo);
        // The required marker is hidden only after the form has uploaded the picture. That takes
        // server calls, hence waitFor.
        waitFor(() -> edit.findViewById(R.id.tv_original_record_required).getVisibility() == View.GONE);

        // The right footer button commits. It asks for confirmation first, and the case is stored
        // with status 2, in review.
        click(edit, R.id.case_edit_footer_right);
        confirmDialog();
        waitFor(edit::isFinishing);
        JSONObject c = newest("shareCases");
        assertEquals(2, c.getIntValue("status"));
        String key = c.getJSONObject("detail").getJSONArray("images").getString(0);
        // The image key in the case must name a file that the server's media store actually
        // received.
        assertNotNull(BackendServer.get().media().get(key));
        assertEquals("BA2024777", c.getJSONObject("detail").getJSONObject("patient").getJSONObject("basic").getString("caseNoInHospital"));
    }

    @Test
    public void commitWithoutCaseOrAdmissionNumberGetsTheFormsMessage() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        type(edit, R.id.ill_case_idm_patient_name, "钱进");
        click(edit, R.id.case_edit_footer_right);
        // Without a case or admission number, the form stops with this toast before any request.
        assertEquals("患者基本信息中的病历号和入院号请至少填一项", ShadowToast.getTextOfLatestToast());
        assertTrue(!called("/app/share_case/commit"));
        // The store still holds only its five seeded cases.
        assertEquals(5, BackendServer.get().store().all("shareCases").size());
    }

    @Test
    public void closedCaseFormLeavesNoCounterOnTheBus() throws Exception {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        // The controller is built here instead of through follow, so the test can later run the
        // form's pause, stop and destroy itself.
        ActivityController<CaseEditActivity> edit = Robolectric.buildActivity(CaseEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        // counters counts the form's Counter objects registered on the default EventBus.
        assertTrue(counters() > 0);
        click(edit.get(), R.id.btn_back);
        // Clicking back only finishes the activity. The lifecycle calls must run too before the
        // subscribers can be gone.
        edit.pause().stop().destroy();
        // Zero means every Counter registered by the form was unregistered by the time it was
        // destroyed.
        assertEquals(0, counters());
    }

    @Test
    public void temporarySaveIsOfferedAgainOnTheNextNewCase() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        type(edit, R.id.ill_case_idm_patient_name, "孙海");
        // The left footer button stores the form in preferences under case_zancun and closes the
        // form without calling the server.
        click(edit, R.id.case_edit_footer_left);
        assertTrue(edit.isFinishing());
        assertNotNull(SPUtil.getSharedSettingMode(app(), "case_zancun", null));

        click(main, R.id.relative_right);
        CaseEditActivity again = follow(main, CaseEditActivity.class);
        // The next new case reads that stored form back, so the typed name reappears.
        assertEquals("孙海", text(again, R.id.ill_case_idm_patient_name));
    }

    @Test
    public void hospitalPickerSearchesTheServerAndTakesOnlyTheDoctorsHospital() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);

        // Row 2 of the three search results is a hospital other than the doctor's, so the form
        // refuses it with this toast.
        HospitalSearchActivity search = pickHospital(edit, "北京大学", 2);
        assertEquals(3, rows(listOf(search, R.id.hospital_list)));
        assertEquals("所选医院与医生所属医院不符，请重新选择", ShadowToast.getTextOfLatestToast());

        // Counted before the valid pick, so exactly one more area lookup can be asserted
        // afterwards.
        long areaCalls = calls("/app/hospital_area_info");
        pickHospital(edit, "协和", 0);
        assertEquals("北京协和医院", text(edit, R.id.ill_case_idm_hospital_name_et));
        assertEquals(areaCalls + 1, calls("/app/hospital_area_info"));
    }

    @Test
    public void metastasisPickerOffersTheDictionarysAnswers() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        click(edit, R.id.ill_case_idm_shifouzhuanyi);
        PickerActivity1 picker = follow(edit, PickerActivity1.class);
        // txt_finish accepts whatever the picker shows first.
        click(picker, R.id.txt_finish);   // the first answer of dictionary yes_no
        returnResult(edit, picker);
        assertEquals("是", text(edit, R.id.ill_case_idm_shifouzhuanyi));
        // The yes answer must also show the row below it, not just set the text.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_ill_case_ill_case_zhuanyibuwei).getVisibility());
    }

    @Test
    public void historyTabDeletedInTheMiddleOfANewCaseLeavesTheNextOneNamedByItsPage() {
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        deleteAMiddleHistoryTabAndNameTheNext(follow(main, CaseEditActivity.class));
    }

    @Test
    public void targetedTherapyDoseEditedInADraftIsTotalledWithItsOwnAdministration() {
        // putFirstInDict puts this answer first in the dictionary, so the picker's first answer is
        // this one.
        putFirstInDict("targetedMode", "3", "周期给药");   // back office: the dosing that shows the per-cycle fields
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        click(edit, R.id.ill_case_right);
        click(edit, R.id.case_sliding_menu_neikezhiliao_layout);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1); // 靶向治疗
        settle();
        // The dosing-mode picker takes the first answer, added above.
        click(edit, R.id.case_edit_baxiangzhiliao_geiyaofangsi);
        PickerActivity1 picker = follow(edit, PickerActivity1.class);
        click(picker, R.id.txt_finish);   // 周期给药
        returnResult(edit, picker);
        // The range "1-3" covers three days, and 2 is the dose per day. The left footer then
        // stores the form temporarily.
        type(edit, R.id.case_edit_baxiangzhiliao_geiyaofangshi, "1-3");
        type(edit, R.id.case_edit_baxiangzhiliao_zhouqijiliang, "2");
        click(edit, R.id.case_edit_footer_left);

        click(main, R.id.relative_right);
        CaseEditActivity again = follow(main, CaseEditActivity.class);
        // On the reopened form only the dose changes. The total must use the stored range: 4 × 3 =
        // 12, shown as a double.
        type(again, R.id.case_edit_baxiangzhiliao_zhouqijiliang, "4");
        assertEquals("12.0", text(again, R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num));
    }

    @Test
    public void draftWhosePtnmHasAnEmptyMCodeOpensAgain() {
        // An M stage whose code is the empty string. The draft must still open after saving such a
        // stage.
        putFirstInDict("cancer_m_stages", "", "Mx");   // back office: an M stage without a code
        MainActivity main = openShareTab().get();
        click(main, R.id.relative_right);
        CaseEditActivity edit = follow(main, CaseEditActivity.class);
        click(edit, R.id.ill_case_right);
        click(edit, R.id.case_sliding_menu_waikezhiliao_layout);
        type(edit, R.id.case_edit_waikezhiliao_shoushu_name, "肺叶切除术");
        click(edit, R.id.case_edit_waikezhiliao_tnm);
        PickerActivity3 picker = follow(edit, PickerActivity3.class);
        click(picker, R.id.txt_finish);   // T0, N0, Mx: the draft keeps the codes "0" and "0"
        returnResult(edit, picker);
        click(edit, R.id.case_edit_footer_left);

        click(main, R.id.relative_right);
        CaseEditActivity again = follow(main, CaseEditActivity.class);
        // The surgery name coming back shows that the draft was read past the stored stage codes.
        assertEquals("肺叶切除术", text(again, R.id.case_edit_waikezhiliao_shoushu_name));
    }

    // ------------------------------------------------------------------ detail

    @Test
    public void returnedCaseOpensWithTheReviewersCommentAndIsSavedAgain() {
        CaseDetailActivity detail = openFirstCase(R.id.scr_title_btn);
        // A returned case loads through the fallback detail path, which also carries the
        // reviewer's comment.
        assertTrue(called("/app/share_case/fallback/detail"));
        assertTrue(text(detail, R.id.case_edit_pizhu_summary).contains("请补充术后病理报告"));
        assertEquals("SC000003", text(detail, R.id.ill_case_caseNo));
        assertEquals("王强", text(detail, R.id.ill_case_idm_patient_name));
        // The patient name cannot be edited on a returned case. Other fields, such as the
        // admission number, stay editable.
        assertTrue(!detail.findViewById(R.id.ill_case_idm_patient_name).isEnabled());

        type(detail, R.id.ill_case_idm_admission_number, "RY9999");
        // Saving a returned case keeps its status 3 and stores the changed field.
        click(detail, R.id.nopass_footer_left);
        waitFor(detail::isFinishing);
        JSONObject saved = BackendServer.get().store().by("shareCases", "caseNo", "SC000003");
        assertEquals(3, saved.getIntValue("status"));
        assertEquals("RY9999", saved.getJSONObject("detail").getJSONObject("patient").getJSONObject("basic").getString("admissionNo"));
    }

    @Test
    public void draftWithItsRecordPictureIsCommittedFromTheDetail() {
        CaseDetailActivity detail = openFirstCase(R.id.scd_title_btn);
        assertEquals("张伟", text(detail, R.id.ill_case_idm_patient_name));
        // The seeded draft already has a record picture, so the required marker is hidden from the
        // start.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_original_record_required).getVisibility());

        click(detail, R.id.nopass_footer_right);
        confirmDialog();
        waitFor(detail::isFinishing);
        assertTrue(called("/app/share_case/commit"));
        assertEquals(2, BackendServer.get().store().by("shareCases", "caseNo", "SC000001").getIntValue("status"));
    }

    @Test
    public void savedTargetedTherapyTotalsANewUnitDoseByItsOwnSchedule() {
        // The draft's stored treatment is replaced before the detail opens, so the screen loads
        // this one. The schedule d1-21 means 21 days at 250 each, 5250 in total.
        BackendServer.get().store().by("shareCases", "caseNo", "SC000001").getJSONObject("detail").put("medical", JSONObject.parseObject(
                "{\"targetedTherapy\":[{\"name\":\"吉非替尼\",\"medicine\":{\"method\":{\"mode\":\"d1-21\",\"dose\":\"250\"},\"totalDose\":\"5250\"}}]}"));
        CaseDetailActivity detail = openFirstCase(R.id.scd_title_btn);
        // The stored total is shown as saved, not recomputed.
        assertEquals("5250", text(detail, R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num));
        type(detail, R.id.case_edit_baxiangzhiliao_zhouqijiliang, "300");
        // A new dose is totalled with the stored schedule: 300 × 21 = 6300, shown as a double.
        assertEquals("6300.0", text(detail, R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num));
    }

    @Test
    public void incompleteTnmPhaseLeavesTheRestOfTheDiseaseShown() {
        // phaseOfTNM holds only two of its parts. Building the disease section must not stop
        // there.
        BackendServer.get().store().by("shareCases", "caseNo", "SC000001").getJSONObject("detail").getJSONObject("patient").put("disease", JSONObject.parseObject(
                "{\"details\":[{\"phaseOfTNM\":[\"1\",\"0\"]}],\"symptom\":{\"firstAdmissionDate\":\"2024-02-20\",\"first\":{},\"current\":{}}}"));
        CaseDetailActivity detail = openFirstCase(R.id.scd_title_btn);
        // The TNM field stays empty, yet the admission date further on is still filled, which
        // shows the rest of the section was built.
        assertEquals("", text(detail, R.id.ill_case_ill_case_tnmfenqi_tx));
        assertEquals("2024-02-20", text(detail, R.id.ill_case_ill_case_shouciruyuanshijian));
    }

    @Test
    public void historyTabDeletedInTheMiddleOfADraftLeavesTheNextOneNamedByItsPage() {
        deleteAMiddleHistoryTabAndNameTheNext(openFirstCase(R.id.scd_title_btn));
    }

    @Test
    public void caseInReviewIsRevoked() {
        CaseDetailActivity detail = openFirstCase(R.id.scpa_title_btn);
        assertEquals("SC000002", text(detail, R.id.ill_case_caseNo));
        // The revoke button gets its listener for a case in review, though the screen keeps it hidden.
        click(detail, R.id.btn_revoke_layout);
        // Revoking finishes the screen and puts the case back to status 1, a draft.
        assertTrue(detail.isFinishing());
        assertEquals(1, BackendServer.get().store().by("shareCases", "caseNo", "SC000002").getIntValue("status"));
    }

    @Test
    public void returnedHospitalCaseIsSavedThere() {
        MainActivity main = openShareTab().get();
        click(main, R.id.hosption_title_btn);
        AllCaseListActivity list = follow(main, AllCaseListActivity.class);
        ListView lv = listOf(list, R.id.search_listview);
        assertEquals(3, rows(lv));
        // The hospital list's order is not assumed, so the row is found by its case number.
        int at = -1;
        for (int i = 0; i < rows(lv); i++) {
            if ("HC000002".equals(text(row(lv, i), R.id.activity_allcaselist_item_ill_number))) {
                at = i;
            }
        }
        // The ListView position needs the header offset; the id argument is the plain row index.
        lv.performItemClick(null, lv.getHeaderViewsCount() + at, at);
        CaseDetailActivity detail = follow(list, CaseDetailActivity.class);
        // The list marks hospital cases with case_type 7 in the intent. The save below must go to
        // hospitalCases, not shareCases.
        assertEquals(7, detail.getIntent().getIntExtra("case_type", 0));
        type(detail, R.id.ill_case_idm_contact_information, "13922223333");
        click(detail, R.id.nopass_footer_left);
        waitFor(detail::isFinishing);
        JSONObject saved = BackendServer.get().store().by("hospitalCases", "caseNo", "HC000002");
        assertEquals(3, saved.getIntValue("status"));
        // The test only checks that the number appears somewhere in the saved detail, not at a
        // given path.
        assertTrue(saved.getJSONObject("detail").toJSONString().contains("13922223333"));
    }

    // ------------------------------------------------------------------ related cases

    @Test
    public void relatedCaseIsShownAndTheRelationCancelled() {
        CaseDetailActivity detail = openFirstCase(R.id.scd_title_btn);
        // From the draft's detail, btn_right opens the cases related to it.
        click(detail, R.id.btn_right);
        DcwRelationCaseActivity relation = follow(detail, DcwRelationCaseActivity.class);
        ListView rl = listOf(relation, R.id.dcw_case_list);
        assertEquals(1, rows(rl));
        click(relation, R.id.btn_right);
        confirmDialog();
        assertTrue(relation.isFinishing());
        // Cancelling after the confirm dialog sets isSeries of the draft to 0.
        assertEquals(0, BackendServer.get().store().by("shareCases", "caseNo", "SC000001").getIntValue("isSeries"));
    }

    // ------------------------------------------------------------------ CML registry and visits

    @Test
    public void patientRegistryOpensAPatientAndItsCasePage() {
        MainActivity main = openShareTab().get();
        // The registry entry only becomes visible once the snapshot has answered.
        waitFor(() -> main.findViewById(R.id.share_fragment_cml_rl).getVisibility() == View.VISIBLE);
        click(main, R.id.share_fragment_cml_rl);
        CMLCaseListActivity registry = follow(main, CMLCaseListActivity.class);
        ListView lv = listOf(registry, R.id.cml_list_view);
        assertEquals(3, rows(lv));

        // This button only has to reach the add-patient code call. No screen is followed.
        click(registry, R.id.btn_right_point);
        assertTrue(called("/app/cml_case/get_add_patient_code"));

        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        CMLCaseDetailActivity patient = follow(registry, CMLCaseDetailActivity.class);
        assertEquals("患者姓名：马晓东", text(patient, R.id.cml_detail_name));
        ListView cases = patient.findViewById(R.id.cml_detail_list_view);
        // This list is a plain ListView without header views, so position 0 is the first case.
        assertEquals(2, cases.getAdapter().getCount());
        cases.performItemClick(null, 0, 0);
        Intent page = shadowOf(patient).getNextStartedActivity();
        assertEquals(CommonH5PageActivity.class.getName(), page.getComponent().getClassName());
        // The case opens as a web page whose URL ends with the case number.
        assertTrue(page.getStringExtra("url").endsWith("caseNo=CML20240001"));
    }

    @Test
    public void casePageGivesTheTokenOnlyToTheAppsOwnPages() {
        loginDemo();
        // The URL is built the way the app builds it, from its own prefix and the case number.
        String url = ConfigUtil.NET_CML_CASE_DETAIL + "CML20240001";
        CommonH5PageActivity page = start(CommonH5PageActivity.class,
                new Intent(app(), CommonH5PageActivity.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.vip_introduce);
        // With no web engine, page starts are reported to the page's WebViewClient by hand.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // On the app's own case page, the page is given the logged-in user's token.
        assertFalse(page.getUserToken().isEmpty());
        // The user follows a link out of the case page.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.org/", null);
        // After a page start on another host, the token is empty and no user id is handed out.
        assertEquals("", page.getUserToken());
        assertNull(page.getUserIdWithoutLoginNotice());
    }

    @Test
    public void visitIsAddedAndAnotherCancelled() {
        MainActivity main = openShareTab().get();
        // actionStart is called with patient id P001, which has two seeded visits.
        VisitListActivity.actionStart(main, "P001");
        VisitListActivity visits = follow(main, VisitListActivity.class);
        ListView lv = visits.findViewById(R.id.lv_visit_list);
        assertEquals(2, lv.getAdapter().getCount());

        click(visits, R.id.btn_right_point);
        AddVisitActivity add = follow(visits, AddVisitActivity.class);
        pickToday(add);
        GridView types = add.findViewById(R.id.gv_visit_content);
        // The first visit type is picked. Without a type, the next test shows that the form
        // refuses to save.
        types.performItemClick(null, 0, 0);
        type(add, R.id.et_remark, "查血");
        click(add, R.id.btn_right);
        assertTrue(add.isFinishing());
        // The new visit is found in the store by its remark text, not by position.
        assertEquals(1, BackendServer.get().store().where("cmlAccess", a -> "查血".equals(a.getString("accessContent"))).size());

        // a visit's record opens from its row
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_content).performClick();
        VisitDetailActivity detail = follow(visits, VisitDetailActivity.class);
        assertTrue(text(detail, R.id.tv_visit_time).startsWith("随访时间："));

        // the planned visit of the list is cancelled
        View planned = lv.getAdapter().getView(0, null, lv);
        planned.findViewById(R.id.tv_cancel).performClick();
        confirmDialog();
        // Cancelling the planned visit, after the confirm dialog, stores status "3" on visit "2".
        assertEquals("3", BackendServer.get().store().byId("cmlAccess", "2").getString("status"));
    }

    @Test
    public void visitWithoutATypeGetsTheFormsMessage() {
        MainActivity main = openShareTab().get();
        VisitListActivity.actionStart(main, "P001");
        VisitListActivity visits = follow(main, VisitListActivity.class);
        click(visits, R.id.btn_right_point);
        AddVisitActivity add = follow(visits, AddVisitActivity.class);
        pickToday(add);
        click(add, R.id.btn_right);
        assertEquals("请至少选择一个随访类型", ShadowToast.getTextOfLatestToast());
        // Still the two seeded visits: nothing was sent.
        assertEquals(2, BackendServer.get().store().all("cmlAccess").size());
    }

    // ------------------------------------------------------------------ helpers

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in, opens the main screen and its share tab. */
    private static ActivityController<MainActivity> openShareTab() {
        // Each test starts by logging in, since the share tab's calls need the token that the
        // login stores.
        loginDemo();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        settle();
        click(c.get(), R.id.menu_footer_share);
        // The snapshot call marks that the tab has loaded, and settle lets its answer reach the
        // views.
        waitFor(() -> called("/app/share_case/snapshot"));
        settle();
        return c;
    }

    /** Opens the first case of the list that the share tab's button opens. */
    private static CaseDetailActivity openFirstCase(int listButton) {
        MainActivity main = openShareTab().get();
        click(main, listButton);
        AllCaseListActivity list = follow(main, AllCaseListActivity.class);
        ListView lv = listOf(list, R.id.search_listview);
        // Opens the first row of that list, just after the header.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        return follow(list, CaseDetailActivity.class);
    }

    /** The case form's filled/total counters that the default bus holds. */
    private static long counters() throws Exception {
        // EventBus keeps its subscribers in a private map. It is read through reflection to count
        // the Counter ones. This depends on the field name of the EventBus version in use.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        return ((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet().stream().filter(s -> s instanceof Counter).count();
    }

    /**
     * Adds two disease-history tabs, deletes the one before the last, then names the page after it
     * through its picker: that page's own tab takes the name.
     */
    private static void deleteAMiddleHistoryTabAndNameTheNext(Activity screen) {
        // The history section holds a row of tabs and a pager whose pages are in getmListViews().
        // Tab i belongs to page i.
        View history = screen.findViewById(R.id.case_edit_ill_history);
        ViewGroup tabs = history.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        List<View> pages = ((YingxiangjianchaViewPagerAdapter) ((ViewPager) history.findViewById(R.id.yingxiangjiancha_pager)).getAdapter()).getmListViews();
        // The add button on the first page is clicked twice, giving two more tabs and pages.
        pages.get(0).findViewById(R.id.history_ill_identify_add).performClick();
        pages.get(0).findViewById(R.id.history_ill_identify_add).performClick();
        // For example, with 3 pages, last is 2, and the tab at index 1 is deleted, leaving 2 tabs.
        int last = pages.size() - 1;
        tabs.getChildAt(last - 1).findViewById(R.id.img_del).performClick();
        settle();
        assertEquals(last, tabs.getChildCount());

        // The page that moved up after the deletion is named through its picker.
        pages.get(last - 1).findViewById(R.id.history_ill_identify).performClick();
        PickerActivity1 picker = follow(screen, PickerActivity1.class);
        click(picker, R.id.txt_finish);   // the first disease category
        returnResult(screen, picker);
        // The name must reach the tab now at that page's index, not the one the page had before
        // the deletion.
        String name = text(pages.get(last - 1), R.id.history_ill_identify);
        assertTrue(!name.isEmpty());
        assertEquals(name, text(tabs.getChildAt(last - 1), last - 1));   // a tab's label takes its position as id
    }

    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static ListView listOf(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Rows of a list without its pull-to-refresh header and footer. */
    private static int rows(ListView lv) {
        // An adapter count of 12 with one header and one footer gives 10 rows. A list with no
        // adapter yet gives 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // A new row view is built each time, so the result shows the adapter's data, not what is
        // on screen.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** Opens the visit date picker and takes the day it offers (today). */
    private static void pickToday(AddVisitActivity add) {
        click(add, R.id.tv_visit_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Clicks the confirm button of the app's own dialog layout, then lets the call it starts
        // come back.
        d.findViewById(R.id.dialog_btn_confirm).performClick();
        settle();
    }

    /** Pulls the list up as a user does at its end: the list's own pull-up listener runs. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView ptr) {
        try {
            // The pull-to-refresh base keeps its listener in a private field, so it is read
            // through reflection and called as a pull-up.
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Opens the case form's hospital search, searches, picks a row and hands the result back. */
    private static HospitalSearchActivity pickHospital(CaseEditActivity edit, String keyWord, int row) {
        click(edit, R.id.ill_case_idm_hospital_name_et);
        HospitalSearchActivity search = follow(edit, HospitalSearchActivity.class);
        type(search, R.id.edt_hospital_name, keyWord);
        settle();
        ListView lv = listOf(search, R.id.hospital_list);
        // The row argument is an index among data rows. The header offset is added to reach the
        // ListView position.
        lv.performItemClick(null, lv.getHeaderViewsCount() + row, row);
        assertTrue(search.isFinishing());
        // The search screen was started for a result. Its result code and intent go back to the
        // form by hand.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        return search;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity to, Activity from) {
        // A result is only handed back once the screen has finished.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** What the camera leaves at the path the app gave it. */
    private static void writePicture(String path) throws IOException {
        // Any small valid JPEG will do. The app only needs a readable picture at the path.
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Whether the app called this path (any query) and got HTTP 200. */
    private static boolean called(String path) {
        return calls(path) > 0;
    }

    /** How often the app called this path (any query) and got HTTP 200. */
    private static long calls(String path) {
        // The second space-separated part of a logged request is taken, with its query cut off. A
        // line whose second part is /app/share_case/commit?x=1 and that contains "-> 200" counts
        // once for /app/share_case/commit.
        return BackendServer.requests().stream().filter(r -> r.split(" ")[1].split("\\?")[0].equals(path) && r.contains("-> 200")).count();
    }

    private static JSONObject newest(String collection) {
        List<JSONObject> all = BackendServer.get().store().all(collection);
        // The collection must not be empty, or get throws.
        return all.get(all.size() - 1);
    }

    /** A back-office edit: the single dictionary of this type offers this answer first. */
    private static void putFirstInDict(String type, String value, String name) {
        JSONObject item = new JSONObject();
        item.put("value", value);
        item.put("name", name);
        // findFirst().get() throws if no single dictionary has this type. Adding at index 0 makes
        // it the answer a picker shows first.
        BackendServer.get().store().doc("dict").getJSONArray("singleDict").stream().map(d -> (JSONObject) d)
                .filter(d -> type.equals(d.getString("type"))).findFirst().get().getJSONArray("items").add(0, item);
    }
}
