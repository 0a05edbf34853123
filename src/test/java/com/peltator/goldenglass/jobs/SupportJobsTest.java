/*
 * Robolectric tests of the support features: question categories and their answers, phone and
 * online service, the score-pay FAQ, feedback, chat with an expert, chat account registration and
 * QQ sharing. Each test starts with openApp from GeneJobsTest and drives screens through the
 * AppTestSupport helpers. Results are read from BackendServer's request log and its Store records,
 * from toasts, and from the request counters of V5ClientAgent and UMShareAPI. The helpers at the
 * end reach the Store, seed a consultation, open an article and search view trees.
 */
package com.peltator.goldenglass.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.my.MyAskConsultationActivity;
import com.peltator.goldenglass.activities.my.MyFeedbackActivity;
import com.peltator.goldenglass.activities.my.MyQuestionListActivity;
import com.peltator.goldenglass.activities.my.MyScorePayActivity;
import com.peltator.goldenglass.activities.my.MyScorePayQuestionActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.chat.pressenter.IMPressenter;
import com.peltator.goldenglass.chat.ui.ChatActivity;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.umeng.socialize.UMShareAPI;
import com.v5kf.client.lib.V5ClientAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import server.BackendServer;
import server.Store;

import static com.peltator.goldenglass.jobs.GeneJobsTest.app;
import static com.peltator.goldenglass.jobs.GeneJobsTest.clickRow;
import static com.peltator.goldenglass.jobs.GeneJobsTest.data;
import static com.peltator.goldenglass.jobs.GeneJobsTest.openApp;
import static com.peltator.goldenglass.jobs.GeneJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service, questions, feedback, chat and sharing, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest extends AppTestSupport {

    // ------------------------------------------------------------------ customer service

    @Test
    public void questionCategoriesLeadToTheirAnswers() {
        openApp();
        MyAskConsultationActivity screen = start(MyAskConsultationActivity.class, new Intent(app(), MyAskConsultationActivity.class));
        ListView categories = screen.findViewById(R.id.ask_list_view);
        // The list must show one row for each "qaCategories" record in the Store.
        assertEquals(store().all("qaCategories").size(), data(categories).getCount());
        // Row 3 must hold that category, and clicking it must request question_list with
        // categoryId q30002, as checked at the end.
        int scoreBao = 3;
        assertEquals("积分宝", ((com.peltator.goldenglass.model.CategoryListModel) data(categories).getItem(scoreBao)).categoryName);

        clickRow(categories, scoreBao);
        MyQuestionListActivity questions = follow(screen, MyQuestionListActivity.class);
        ExpandableListView list = questions.findViewById(R.id.question_expand_list_view);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // getGroupView builds the first group's row with no view to reuse, so its text is read
        // without laying out the list.
        View question = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertTrue(texts(question).contains("什么是积分宝？"));
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("/app/qa/question_list?categoryId=q30002 -> 200")));
    }

    @Test
    public void phoneAndOnlineServiceAreOffered() {
        openApp();
        // A non-empty "v5_message_count" makes the unread point show when the screen opens.
        SPUtil.setSharedSettingMode(app(), "v5_message_count", "2");   // an unread service message
        MyAskConsultationActivity screen = start(MyAskConsultationActivity.class, new Intent(app(), MyAskConsultationActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_online_point).getVisibility());

        click(screen, R.id.rl_tell_ask);
        // The phone row starts an ACTION_CALL intent whose data is the service's tel URI.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4000000000"), call.getData());

        // The counter is read first, so the check below counts only the request made by this
        // click.
        int asked = V5ClientAgent.getInstance().getChatRequestCount();
        click(screen, R.id.rl_online_ask);
        assertEquals(asked + 1, V5ClientAgent.getInstance().getChatRequestCount());
        // The service reports itself unavailable by toast, yet opening it hides the point and
        // empties the stored count.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_online_point).getVisibility());
        // The default "x" makes a missing key fail, so the key must be present and hold "".
        assertEquals("", SPUtil.getSharedSettingMode(app(), "v5_message_count", "x"));
    }

    @Test
    public void scorePayQuestionsShowTheFaqPage() throws Exception {
        openApp();
        MyScorePayActivity pay = start(MyScorePayActivity.class, new Intent(app(), MyScorePayActivity.class));
        click(pay, R.id.rl_my_score_pay_question);   // a small menu drops down
        // The click drops a popup, and the shadow application returns it as the latest popup
        // window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_question).performClick();
        MyScorePayQuestionActivity faq = follow(pay, MyScorePayQuestionActivity.class);
        WebView web = faq.findViewById(R.id.pay_question_web_view);
        // Robolectric's WebView loads nothing, so only the URL it was given is checked.
        assertEquals(ConfigUtil.NET_SCORE_BAO_FAQ, shadowOf(web).getLastLoadedUrl());
        // the page at that address lists the score-bao questions the server holds
        try (InputStream in = new URL(ConfigUtil.NET_SCORE_BAO_FAQ).openStream()) {
            // The page is fetched from the same address and read as UTF-8 to confirm it lists a
            // score-bao question.
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("积分宝的收益如何计算？"));
        }
        int asked = V5ClientAgent.getInstance().getChatRequestCount();
        // The right button on the FAQ screen asks the service for a chat, which adds exactly one
        // request.
        click(faq, R.id.btn_right);   // 咨询客服
        assertEquals(asked + 1, V5ClientAgent.getInstance().getChatRequestCount());
    }

    // ------------------------------------------------------------------ feedback

    @Test
    public void feedbackIsSent() {
        openApp();
        MyFeedbackActivity screen = start(MyFeedbackActivity.class, new Intent(app(), MyFeedbackActivity.class));
        type(screen, R.id.my_feedback_et, "病例表单希望能保存草稿");
        click(screen, R.id.btn_right);
        // The screen finishes once the submit succeeds, so the Store is read only after that.
        waitFor(screen::isFinishing);

        List<JSONObject> sent = store().all("feedbacks");
        assertEquals(1, sent.size());
        // The record carries the logged-in user's id, 100001, beside the typed text.
        assertEquals("100001", sent.get(0).getString("userId"));
        assertEquals("病例表单希望能保存草稿", sent.get(0).getString("feedback"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackGetsTheFormsToast() {
        openApp();
        MyFeedbackActivity screen = start(MyFeedbackActivity.class, new Intent(app(), MyFeedbackActivity.class));
        click(screen, R.id.btn_right);
        assertEquals("请输入您的建议或问题", ShadowToast.getTextOfLatestToast());
        // With no text, nothing is stored and the screen stays open.
        assertTrue(store().all("feedbacks").isEmpty());
        assertFalse(screen.isFinishing());
    }

    // ------------------------------------------------------------------ chat

    @Test
    public void startedConsultationOpensTheChatWithTheExpert() {
        openApp();
        // The seeded order, id 71 with orderStatus "4", began ten minutes ago, so the detail
        // screen offers to start the chat.
        JSONObject order = seedStartedConsultation();
        ConsultationDetailActivity detail = start(ConsultationDetailActivity.class, new Intent(app(), ConsultationDetailActivity.class)
                .putExtra("consultationId", order.getString("id")).putExtra("type", 1));
        click(detail, R.id.tv_start_consult);
        ChatActivity chat = follow(detail, ChatActivity.class);
        // The chat's target is the order's expertId, and the title shows that expert's name.
        assertEquals("1", chat.getIntent().getStringExtra("target"));
        assertEquals("李建国", text(chat, R.id.tv_title));

        ViewGroup container = chat.findViewById(R.id.container);
        // find returns the first EditText and Button in the container, and each message is typed
        // and sent in turn.
        for (String message : new String[]{"请看一下这位患者的CT", "明天上午复查"}) {
            find(container, EditText.class).setText(message);
            find(container, Button.class).performClick();
        }
        assertEquals(2, find(container, ListView.class).getAdapter().getCount());

        // the chat opened again lists the conversation with the expert
        click(detail, R.id.tv_start_consult);
        ListView messages = find(follow(detail, ChatActivity.class).findViewById(R.id.container), ListView.class);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("请看一下这位患者的CT", messages.getAdapter().getItem(0));
        assertEquals("明天上午复查", messages.getAdapter().getItem(1));
    }

    @Test
    public void mainScreenLogsIntoChatWithTheUsersAccount() {
        openApp();
        MainActivity main = (MainActivity) MyApplication.mainActivity;
        click(main, R.id.menu_footer_my);   // the My tab fetches the user's info, then the chat login follows
        // The My tab's info request leads to the chat login, so the test waits until EMClient
        // reports a login.
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals("100001", EMClient.getInstance().getLastLoginUser());

        // an account the chat service does not know (its error 204) is registered by the backend
        new IMPressenter(main).reqPostRegistIm();
        waitFor(() -> store().by("imAccounts", "username", "100001") != null);
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("POST /app/im/regist?memberId=100001 -> 200")));
    }

    @Test
    public void chatRegistrationOfAnUnknownMemberIsRefused() {
        openApp();
        MainActivity main = (MainActivity) MyApplication.mainActivity;
        // The saved "userid" is replaced with a member the backend does not know, so registration
        // gets 404 and stores no account.
        SPUtil.setSharedSettingMode(app(), "userid", "999999");
        new IMPressenter(main).reqPostRegistIm();
        // settle lets the pending request finish before the Store and log are read.
        settle();
        assertTrue(store().all("imAccounts").isEmpty());
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("POST /app/im/regist?memberId=999999 -> 404")));
    }

    // ------------------------------------------------------------------ sharing

    @Test
    public void aQqShareIsNotConfirmed() {
        openApp();
        InfoDetailActivity article = openArticle();
        click(article, R.id.relative_right);
        // Counting first makes asked.get(before) the request added by the QQ click.
        int before = UMShareAPI.get(article).getRequests().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        settle();

        List<String> asked = UMShareAPI.get(article).getRequests();
        assertTrue(asked.get(before).startsWith("share QQ "));
        // showedToast matches any toast shown so far; the success toast appears, yet the stored
        // share stays unconfirmed.
        assertTrue(ShadowToast.showedToast("QQ分享成功"));
        JSONObject share = store().first("shares", s -> "100001".equals(s.getString("userId")));
        assertFalse(share.getBooleanValue("shared"));
    }

    // ------------------------------------------------------------------ helpers

    private static Store store() {
        // Every helper and test reads records through the Store held by the running BackendServer.
        return BackendServer.get().store();
    }

    /** The first article, as the information list opens it. */
    private static InfoDetailActivity openArticle() {
        // The first information record supplies the infoId and categoryId extras the detail screen
        // reads.
        JSONObject info = store().all("information").get(0);
        return start(InfoDetailActivity.class, new Intent(app(), InfoDetailActivity.class)
                .putExtra("infoId", info.getString("infoId")).putExtra("categoryId", info.getString("categoryId")));
    }

    /** The demo doctor's consultation with expert 1, started ten minutes ago. */
    private static JSONObject seedStartedConsultation() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        // The start is now minus 600,000 ms, ten minutes back.
        long start = System.currentTimeMillis() - 10 * 60_000L;
        JSONObject o = new JSONObject();
        o.put("id", "71");
        o.put("doctorId", "100001");
        o.put("expertId", "1");
        o.put("consultationPurpose", "明确诊断");
        o.put("consultationTime", f.format(start));
        // Characters from index 11 of "yyyy-MM-dd HH:mm" are the time, so a start of 09:05 gives
        // the slot "09:05-09:35".
        o.put("slot", f.format(start).substring(11) + "-" + new SimpleDateFormat("HH:mm", Locale.ROOT).format(start + 30 * 60_000L));
        JSONObject patient = new JSONObject();
        patient.put("patientName", "赵六");
        patient.put("patientAge", 60);
        patient.put("patientGender", 0);
        patient.put("diseaseDescription", "咳嗽两月");
        patient.put("checkPhoto", new JSONArray());
        o.put("patient", patient);
        o.put("orderStatus", "4");
        o.put("evaluateStatus", 0);
        o.put("referralStatus", 0);
        o.put("createDate", System.currentTimeMillis());
        // insert returns the stored record, whose "id" the test passes to the detail screen.
        return store().insert("consultations", o);
    }

    /**
     * Depth-first search in child order returns the first view of the given class, or null if none
     * matches; a matching ViewGroup is returned before its children are searched.
     */
    private static <V extends View> V find(ViewGroup root, Class<V> kind) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (kind.isInstance(child)) {
                return kind.cast(child);
            }
            if (child instanceof ViewGroup) {
                V inner = find((ViewGroup) child, kind);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** All texts shown in a view tree. */
    private static String texts(View view) {
        // A TextView returns only its own text, which covers buttons and edit fields. A group
        // joins its children's texts with a newline after each, and any other view adds "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return b.toString();
    }
}
