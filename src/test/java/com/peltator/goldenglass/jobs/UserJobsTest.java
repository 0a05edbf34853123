/*
 * Drives the app's user flows end to end under Robolectric against BackendServer: each test opens
 * real activities, types into their fields and taps their views, then checks toasts, SPUtil
 * preferences and the server's stored records and request log. Sub-screens are started by hand
 * from the intents their caller queued, and their results are fed back so the caller's
 * onActivityResult runs as it would on a device. The private and static helpers at the bottom do
 * this navigation: startMain and openNotification produce a MainActivity without its permission
 * request, pick and giveBack run sub-screens, and clickRow finds and taps list rows. The server
 * singleton and the app's preferences carry state from step to step, so order matters: a code is
 * issued before it is typed, and a login is made before the settings are opened.
 */
package com.peltator.goldenglass.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.loopj.android.http.AsyncHttpClient;
import com.peltator.goldenglass.AppTestSupport;
import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.RegisterActivity;
import com.peltator.goldenglass.activities.TransparentActivity;
import com.peltator.goldenglass.activities.dcw.HospitalSearchActivity;
import com.peltator.goldenglass.activities.my.AboutUsActivity;
import com.peltator.goldenglass.activities.my.ChangePasswordActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.my.ForgetPasswordActivity;
import com.peltator.goldenglass.activities.my.MessageNoticeActivity;
import com.peltator.goldenglass.activities.my.MyShoppingActivity;
import com.peltator.goldenglass.activities.my.SettingActivity;
import com.peltator.goldenglass.activities.picker.MyAddressPickerActivity;
import com.peltator.goldenglass.activities.picker.MyPickerActivity1;
import com.peltator.goldenglass.activities.share.AllCaseListActivity;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.SwipeMenuListView.SwipeMenuItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import server.BackendServer;
import server.Media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration, logging in and out, the lost session, passwords, the my page, the profile,
 * settings, the message centre and push.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends AppTestSupport {

    /**
     * The register tests rely on this number having no account yet: after the wrong-code attempt
     * they assert that BackendServer.user still returns null for it.
     */
    private static final String NEW_MOBILE = "13700001010";
    /**
     * Preference key for the session token. Most tests read it with "" as the default, so "" means
     * no session; the expired-token test reads it with null to tell a removed key from a blanked
     * one.
     */
    private static final String TOKEN = "X-Glaze-Access-Token";

    /**
     * Robolectric's application. It is the context for every intent, preference read and broadcast
     * in the instance tests; the static helpers use RuntimeEnvironment directly because they
     * cannot reach this field.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ------------------------------------------------------------------ register

    @Test
    public void registerFromTheLoginScreenCreatesTheAccount() throws Exception {
        // Walks the whole form: asks for a code, fills the address and hospital through their
        // screens, runs two pickers, uploads the licence, is refused with a wrong code, then
        // registers with the real one.
        RegisterActivity form = openRegisterForm();
        type(form, R.id.edt_account, NEW_MOBILE);
        click(form, R.id.btn_get_check);
        // The code request is answered asynchronously, so the test waits until the server has
        // recorded a code for this number under the "register" purpose before reading it.
        waitFor(() -> BackendServer.issuedCode(NEW_MOBILE, "register") != null);
        String code = BackendServer.issuedCode(NEW_MOBILE, "register");
        type(form, R.id.edt_password, "abc12345");
        type(form, R.id.edt_name, "李华");

        // The address picker: province, city, district.
        click(form, R.id.edt_address);
        // Tapping the field queues the picker intent instead of showing a screen. Taking it off
        // the queue lets the test start the picker by hand and later hand the same intent back as
        // the request in giveBack.
        Intent addressRequest = shadowOf(form).getNextStartedActivity();
        MyAddressPickerActivity places = start(MyAddressPickerActivity.class, addressRequest);
        // "上海市" is listed twice because the province level and the city level both show it. Each
        // clickRow taps one level and settles, so the next level's list is in place before it is
        // searched.
        for (String place : new String[] {"上海市", "上海市", "黄浦区"}) {
            clickRow((ListView) places.findViewById(R.id.listView), place);
        }
        click(places, R.id.btn_right);
        giveBack(form, addressRequest, places);
        // The three picks come back joined with commas, in province, city, district order.
        assertEquals("上海市,上海市,黄浦区", text(form, R.id.edt_address));

        // The hospital comes from the search screen; its region replaces the address.
        click(form, R.id.edt_hospital);
        Intent searchRequest = shadowOf(form).getNextStartedActivity();
        HospitalSearchActivity search = start(HospitalSearchActivity.class, searchRequest);
        type(search, R.id.edt_hospital_name, "协和");
        // Lets the search request answer so the hospital list is filled before the row is looked
        // for.
        settle();
        clickRow(listOf(search, R.id.hospital_list), "北京协和医院");
        giveBack(form, searchRequest, search);
        assertEquals("北京协和医院", text(form, R.id.edt_hospital));
        // Choosing the hospital overwrote the Shanghai address picked above with the hospital's
        // own region.
        assertEquals("北京市,北京市,东城区", text(form, R.id.edt_address));

        // Department and title each come from a list picker, with the same start, tap and
        // hand-back steps.
        pick(form, R.id.edt_department, "胸外科");
        pick(form, R.id.edt_post, "主治医师");

        // The licence photo from the gallery is uploaded through Qiniu's SDK to the stand-in.
        click(form, R.id.local_photo);
        // The gallery request is answered straight away with a file Uri, so no gallery screen
        // runs; the upload starts from the form's result handling.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("licence.png"))));
        // Waits until the upload has reached the media store, then settles so the form holds the
        // uploaded key before it submits.
        waitFor(() -> !BackendServer.get().media().uploads().isEmpty());
        settle();

        // The server checks the code it sent.
        type(form, R.id.edt_check_word, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.btn_register);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // A refused code creates no account.
        assertNull(BackendServer.user(NEW_MOBILE));

        type(form, R.id.edt_check_word, code);
        click(form, R.id.btn_register);
        waitFor(() -> BackendServer.user(NEW_MOBILE) != null);
        settle();
        JSONObject user = BackendServer.user(NEW_MOBILE);
        assertEquals("李华", user.getString("name"));
        // The stored ids and region codes are the ones the picked hospital, department and title
        // carry on the server; the licence key must be one of the uploads made above.
        assertEquals("1", user.getString("hospitalId"));
        assertEquals("2", user.getString("section"));
        assertEquals("3", user.getString("professionalTitle"));
        assertEquals(JSONArray.parseArray("[\"110000\",\"110100\",\"110101\"]"), user.getJSONArray("region"));
        assertTrue(BackendServer.get().media().uploads().containsKey(user.getString("licenseImage")));
        // A successful registration also signs the user in: the new userId is saved in the
        // preferences and the form closes.
        assertEquals(user.getString("userId"), SPUtil.getSharedSettingMode(app, "userid", ""));
        assertTrue(form.isFinishing());
    }

    @Test
    public void registerWithoutANameGetsTheFormsToast() throws Exception {
        // Code and password are filled and only the name is left empty. The form refuses locally,
        // so no request path containing "/register/" may appear in the server log.
        RegisterActivity form = openRegisterForm();
        type(form, R.id.edt_account, NEW_MOBILE);
        type(form, R.id.edt_check_word, "123456");
        type(form, R.id.edt_password, "abc12345");
        click(form, R.id.btn_register);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendServer.requests().stream().anyMatch(r -> r.contains("/register/")));
    }

    @Test
    public void askingForACodeWhileTheLastOneIsPendingSaysSo() {
        // A code was sent to the number a moment ago, before the app was opened again.
        BackendServer.get().accounts().issueCode(NEW_MOBILE, "register");
        RegisterActivity form = openRegisterForm();
        type(form, R.id.edt_account, NEW_MOBILE);
        click(form, R.id.btn_get_check);
        assertEquals("验证码未过期，请稍后再获取", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ log in, log out, lost session

    @Test
    public void logInKeepsTheSessionAndSendsItsTokenWithLaterCalls() {
        loginDemo();
        // The stored token must be one of the server's live sessions for user 100001, which proves
        // the login answer's token was kept.
        String token = SPUtil.getSharedSettingMode(app, TOKEN, "");
        assertEquals("100001", SPUtil.getSharedSettingMode(app, "userid", ""));
        assertTrue(BackendServer.get().accounts().sessionsOf("100001").contains(token));
        // LoginActivity then reads the user with that token (/userinfo answers 401 without one).
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.startsWith("GET /app/userinfo") && r.endsWith("-> 200")));
        // The user read after login is cached as JSON under "userinfo".
        assertEquals("王明", JSONObject.parseObject(SPUtil.getSharedSettingMode(app, "userinfo", "")).getString("name"));
    }

    @Test
    public void logInWithAWrongPasswordIsRefused() {
        // LoginActivity is started directly, without MainActivity in front of it.
        LoginActivity screen = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(screen, R.id.edt_account, DEMO_MOBILE);
        type(screen, R.id.edt_password, "654321");
        click(screen, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // On refusal the password field is cleared, no token is stored and the screen stays open.
        assertEquals("", text(screen, R.id.edt_password));
        assertEquals("", SPUtil.getSharedSettingMode(app, TOKEN, ""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logOutFromTheSettingsClearsTheSession() {
        loginDemo();
        SettingActivity settings = openSettings();
        // The exit button clears both session keys and closes the settings. The test then expects
        // LoginActivity to be the next screen started from them.
        click(settings, R.id.btn_exit);
        assertEquals("", SPUtil.getSharedSettingMode(app, "userid", ""));
        assertEquals("", SPUtil.getSharedSettingMode(app, TOKEN, ""));
        assertTrue(settings.isFinishing());
        follow(settings, LoginActivity.class);
    }

    @Test
    public void anExpiredTokenClearsTheSessionAndAsksToLogInAgain() {
        // Plants a session the server does not know, so MainActivity's first authenticated call is
        // refused.
        SPUtil.setSharedSettingMode(app, "userid", "100001");
        SPUtil.setSharedSettingMode(app, TOKEN, "expired-token");
        startMain();
        // The tip screen is started from the application context, not from the activity, so the
        // application's queue is the one watched.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("登录验证失效，请重新登录", tip.getStringExtra(TransparentActivity.TIP));
        // A null default, not "", checks that the keys were removed rather than set to empty.
        assertNull(SPUtil.getSharedSettingMode(app, "userid", null));
        assertNull(SPUtil.getSharedSettingMode(app, TOKEN, null));

        TransparentActivity screen = start(TransparentActivity.class, tip);
        // TransparentActivity shows the tip as a dialog; its confirm button leads to the login
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录验证失效，请重新登录", ((TextView) dialog.findViewById(R.id.dialog_content_txt)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        follow(screen, LoginActivity.class);
    }

    // ------------------------------------------------------------------ passwords

    @Test
    public void resetThePasswordWithAnSmsCode() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.txt_forget_password);
        ForgetPasswordActivity form = follow(login, ForgetPasswordActivity.class);
        type(form, R.id.edt_cellphone, DEMO_MOBILE);
        click(form, R.id.btn_get_check);
        // Reset codes are kept under the "resetpwd" purpose, apart from registration codes.
        waitFor(() -> BackendServer.issuedCode(DEMO_MOBILE, "resetpwd") != null);
        type(form, R.id.edt_check_word, BackendServer.issuedCode(DEMO_MOBILE, "resetpwd"));
        type(form, R.id.edt_new_password, "newpass123");
        type(form, R.id.edt_new_password_agin, "newpass123");
        click(form, R.id.btn_submit);
        // The submit answer is asynchronous, so the toast is read only once the form has closed.
        waitFor(form::isFinishing);
        assertEquals("重设密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass123", BackendServer.user(DEMO_MOBILE).getString("password"));

        // After the reset the old password must be refused and the new one accepted.
        assertLoginRefused(DEMO_PASSWORD);
        login("" + DEMO_MOBILE, "newpass123");
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        loginDemo();
        SettingActivity settings = openSettings();
        click(settings, R.id.rl_edit_pass);
        ChangePasswordActivity form = follow(settings, ChangePasswordActivity.class);
        type(form, R.id.edt_old_password, DEMO_PASSWORD);
        type(form, R.id.edt_new_password, "changed123");
        type(form, R.id.edt_new_password_agin, "changed123");
        click(form, R.id.btn_change);
        waitFor(form::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("changed123", BackendServer.user(DEMO_MOBILE).getString("password"));
        // The new token that came with the answer is the one kept.
        assertTrue(BackendServer.get().accounts().sessionsOf("100001").contains(SPUtil.getSharedSettingMode(app, TOKEN, "")));

        assertLoginRefused(DEMO_PASSWORD);
        login(DEMO_MOBILE, "changed123");
    }

    @Test
    public void changeThePasswordWithAWrongOldOneIsRefused() {
        loginDemo();
        // Started straight from an intent, skipping the settings screen the previous test went
        // through.
        ChangePasswordActivity form = start(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(form, R.id.edt_old_password, "wrong123");
        type(form, R.id.edt_new_password, "changed123");
        type(form, R.id.edt_new_password_agin, "changed123");
        click(form, R.id.btn_change);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change leaves the server's password as it was, and the form stays open.
        assertEquals(DEMO_PASSWORD, BackendServer.user(DEMO_MOBILE).getString("password"));
        assertFalse(form.isFinishing());
    }

    // ------------------------------------------------------------------ my page, profile

    @Test
    public void myPageShowsTheUserAndTheUnreadNoticeDot() {
        loginDemo();
        MainActivity main = startMain();
        click(main, R.id.menu_footer_my);
        assertEquals("王明", text(main, R.id.doctor_name));
        assertEquals("认证会员", text(main, R.id.txt_status));
        // Demo notice 2 is unread.
        View fragmentView = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.btn_right_point).getVisibility());
        // Each of the three calls the my page makes must have answered 200. The call path is the
        // assertion message, so a failure names the missing call.
        for (String call : new String[] {"/app/userinfo", "/app/snapshot", "/app/notification/unread/exists"}) {
            assertTrue(call, BackendServer.requests().stream().anyMatch(r -> r.startsWith("GET " + call) && r.endsWith("-> 200")));
        }
    }

    @Test
    public void editTheProfileWithAvatarAndLicence() throws Exception {
        loginDemo();
        MainActivity main = startMain();
        click(main, R.id.menu_footer_my);
        click(main, R.id.my_compile_rl);
        EditMessageActivity form = follow(main, EditMessageActivity.class);
        assertEquals(DEMO_MOBILE, text(form, R.id.edt_cellphone));

        // A new licence from the gallery is uploaded at once.
        click(form, R.id.local_photo);
        // A licence is uploaded as soon as it is picked and stored on the user before any save.
        // The test waits on its success toast before reading the new key.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("licence.png"))));
        waitFor(() -> "医生资格证上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        String licence = BackendServer.user(DEMO_MOBILE).getString("licenseImage");
        assertTrue(BackendServer.get().media().uploads().containsKey(licence));

        // A new avatar from the gallery, through the photo menu, goes up with the save.
        click(form, R.id.img_local);
        // The avatar button opens a popup menu. Its pick-photo button queues the gallery request
        // that is answered on the next line.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("avatar.png"))));
        type(form, R.id.edt_nickname, "王大夫");
        type(form, R.id.edt_id, "11010519491231002X");
        // Saving sends the new nickname and id number and uploads the picked avatar; the form
        // closes once the server has answered.
        click(form, R.id.btn_right);
        waitFor(form::isFinishing);

        JSONObject user = BackendServer.user(DEMO_MOBILE);
        assertEquals("王大夫", user.getString("nickName"));
        assertEquals("11010519491231002X", user.getString("identityCardNo"));
        assertTrue(BackendServer.get().media().uploads().containsKey(user.getString("avatar")));
        // The avatar key differs from the licence key, so the avatar went up as its own upload.
        assertFalse(user.getString("avatar").equals(licence));
        // The my page reads the user again and shows the change.
        settle();
        JSONObject shown = JSONObject.parseObject(SPUtil.getSharedSettingMode(app, "userinfo", ""));
        assertEquals("王大夫", shown.getString("nickName"));
        assertEquals(Media.url(user.getString("avatar")), shown.getString("avatar"));
    }

    @Test
    public void saveTheProfileWithoutAnIdNumberGetsTheFormsToast() {
        loginDemo();
        // Opened directly with the same "status" extra that bindWeChat passes.
        EditMessageActivity form = start(EditMessageActivity.class, new Intent(app, EditMessageActivity.class).putExtra("status", 1));
        type(form, R.id.edt_id, "");
        click(form, R.id.btn_right);
        assertEquals("请填写身份证号后提交", ShadowToast.getTextOfLatestToast());
        // The form refuses locally with an empty id number, so no PUT to /app/userinfo may reach
        // the server.
        assertFalse(BackendServer.requests().stream().anyMatch(r -> r.startsWith("PUT /app/userinfo")));
    }

    @Test
    public void bindAndUnbindWeChatFromTheProfile() {
        loginDemo();
        // bindWeChat leaves the form open and the server's user record holding a "webchat" object.
        EditMessageActivity form = bindWeChat();
        JSONObject wechat = BackendServer.user(DEMO_MOBILE).getJSONObject("webchat");
        assertFalse(wechat.getString("unionid").isEmpty());
        assertEquals("微信用户", wechat.getString("nickname"));

        // A second tap on the same toggle unbinds, and the "webchat" field disappears from the
        // record entirely.
        click(form, R.id.weixin_toggle_btn);
        waitFor(() -> "微信取消绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.user(DEMO_MOBILE).get("webchat"));
    }

    @Test
    public void aWeChatBoundToAnotherAccountIsRefused() {
        // Another account binds first; the test expects the demo account's later bind attempt to
        // be refused because of that binding.
        login("13900000001", "123456");
        bindWeChat();
        loginDemo();
        EditMessageActivity form = start(EditMessageActivity.class, new Intent(app, EditMessageActivity.class).putExtra("status", 1));
        click(form, R.id.weixin_toggle_btn);
        // Waits for a dialog that has a content text view, since the latest dialog may be some
        // other one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_txt) != null);
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_txt);
        assertEquals("该微信已绑定其他账号，请使用本账号绑定的微信", refusal.getText().toString());
        assertNull(BackendServer.user(DEMO_MOBILE).get("webchat"));
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void clearTheCacheFromTheSettings() throws Exception {
        loginDemo();
        // A file in the app's download folder on external storage; clearing the cache has to
        // delete it.
        File download = new File(Environment.getExternalStorageDirectory() + "/dirType/mydownload", "old.pdf");
        download.getParentFile().mkdirs();
        assertTrue(download.createNewFile());
        SettingActivity settings = openSettings();
        click(settings, R.id.rl_clear_cache);
        assertEquals("清理缓存成功~", ShadowToast.getTextOfLatestToast());
        assertFalse(download.exists());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateAndDownloadsIt() {
        // Raising the server's release version to "2.0" makes startMain's version check find a
        // newer one and show the update dialog with the release description.
        BackendServer.get().store().doc("release").put("version", "2.0");
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(BackendServer.get().store().doc("release").getString("description"),
                ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The update button queues a download and stores its id under this key; the shadow
        // DownloadManager finds the request by that id so its Uri can be compared with the
        // release's download URL.
        long id = Long.parseLong(SPUtil.getSharedSettingMode(app, "app_update_download_id", ""));
        assertEquals(Uri.parse(BackendServer.get().store().doc("release").getString("downloadUrl")),
                shadowOf(shadowOf(downloads).getRequest(id)).getUri());

        // The settings screen marks the version as outdated.
        loginDemo();
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.my_version_update_promotion).getVisibility());
    }

    @Test
    public void theAboutPageLoadsFromTheSettings() {
        loginDemo();
        SettingActivity settings = openSettings();
        click(settings, R.id.rl_about_us);
        AboutUsActivity about = follow(settings, AboutUsActivity.class);
        // The about screen loads the configured about-us address into its WebView.
        assertEquals(ConfigUtil.NET_ABOUT_US, shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ message centre

    @Test
    public void theMessageCentreListsReadsAndRoutesANotice() {
        // Adds two unread community messages for user 100001. The count shown is checked against
        // the store, so any messages already seeded are counted too.
        unreadCommunityMessages(2);
        loginDemo();
        MainActivity main = startMain();
        click(main, R.id.menu_footer_my);
        // On the my page this button opens the message centre.
        click(main, R.id.linear_back);
        MessageNoticeActivity centre = follow(main, MessageNoticeActivity.class);
        ListView list = listOf(centre, R.id.message_notice_listView);
        int unread = BackendServer.get().store().count("communityMessages",
                m -> "100001".equals(m.getString("userId")) && m.getIntValue("readState") == 0);
        assertEquals(String.valueOf(unread), text(centre, R.id.tv_msg_count));

        // Notice 2 (unread, a reviewed case) is the newest: a tap marks it read and opens the cases.
        clickRow(list, "病例审核通过");
        assertEquals(1, BackendServer.get().store().byId("notifications", 2).getIntValue("readState"));
        Intent cases = shadowOf(centre).getNextStartedActivity();
        assertEquals(AllCaseListActivity.class.getName(), cases.getComponent().getClassName());
        assertEquals(5, cases.getIntExtra("case_type", 0));
    }

    @Test
    public void deleteANoticeInTheMessageCentre() {
        loginDemo();
        MessageNoticeActivity centre = start(MessageNoticeActivity.class, new Intent(app, MessageNoticeActivity.class));
        ListView list = listOf(centre, R.id.message_notice_listView);
        // Swiped open, the row's menu shows "mark read" and "delete".
        SwipeMenuItemLayout row = (SwipeMenuItemLayout) findRow(list, "认证通过");
        // Opens the row's swipe menu and taps the menu child at index 1; the test expects the
        // delete toast, the notice gone from the server and its row gone from the list.
        row.smoothOpenMenu();
        row.getMenuView().getChildAt(1).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.get().store().byId("notifications", 1));
        assertNull(findRow(list, "认证通过"));
    }

    @Test
    public void aNoticeOpenedWhileAnotherIsBeingDeletedStaysListed() {
        loginDemo();
        MessageNoticeActivity centre = start(MessageNoticeActivity.class, new Intent(app, MessageNoticeActivity.class));
        ListView list = listOf(centre, R.id.message_notice_listView);
        SwipeMenuItemLayout row = (SwipeMenuItemLayout) findRow(list, "认证通过");
        row.smoothOpenMenu();
        // The delete is tapped and then another row at once, before any settle, so the second tap
        // arrives while the delete request is still pending.
        row.getMenuView().getChildAt(1).performClick();
        // the other notice is tapped before the delete is answered
        clickRow(list, "病例审核通过");
        // Both actions land: notice 1 is deleted and its row removed, while the tapped notice's
        // row is still listed.
        assertNull(BackendServer.get().store().byId("notifications", 1));
        assertNull(findRow(list, "认证通过"));
        assertNotNull(findRow(list, "病例审核通过"));
    }

    // ------------------------------------------------------------------ push

    @Test
    public void anOpenedNotificationRoutesToItsScreenAndMarksItRead() {
        loginDemo();
        // Built like a push library broadcast: action, the app's package as both package and
        // category, and a JSON extra carrying the type and the message id.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"11\",\"messageId\":\"2\"}");
        app.sendBroadcast(opened);
        settle();

        // No MainActivity runs: the receiver starts it with the notice, and it routes on.
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, mainIntent);
        // The permission request is dropped first, so the next started intent is the one the
        // notice routes to.
        dropPermissionRequest(main);
        // For type "11" with messageId "2", the test expects notice 2 to be marked read and
        // MyShoppingActivity to open.
        waitFor(() -> BackendServer.get().store().byId("notifications", 2).getIntValue("readState") == 1);
        follow(main, MyShoppingActivity.class);
    }

    @Test
    public void caseListAndAuthNotificationsOpenWhereTheyShould() {
        // Without a stored profile, a type "4" notice opens nothing beyond the permission request.
        MainActivity signedOut = openNotification("{\"type\":\"4\"}"); // no stored profile yet
        dropPermissionRequest(signedOut);
        assertNull(shadowOf(signedOut).getNextStartedActivity());

        loginDemo();
        MainActivity main = openNotification("{\"type\":\"5\"}");
        dropPermissionRequest(main);
        follow(main, AllCaseListActivity.class); // opened once the case snapshot has come back
    }

    @Test
    public void aV5CustomMessageCountsOnTheMyPage() {
        loginDemo();
        // Custom messages count only when their text is exactly "v5消息推送": the two matching
        // broadcasts give "2", and the third, with other text, is not counted.
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "v5消息推送");
        app.sendBroadcast(message);
        app.sendBroadcast(message);
        app.sendBroadcast(new Intent(message).putExtra(JPushInterface.EXTRA_MESSAGE, "其他消息"));
        settle();
        assertEquals("2", SPUtil.getSharedSettingMode(app, "v5_message_count", ""));

        MainActivity main = startMain();
        click(main, R.id.menu_footer_my);
        View fragmentView = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        // The counter badge on the my page shows once the stored count is above zero.
        assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.btn_right_point_count).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts MainActivity as the launcher flow does; see dropPermissionRequest. Also used by StartJobsTest. */
    static MainActivity startMain() {
        // Static so other test classes can call it, so the context comes from RuntimeEnvironment
        // instead of the instance field.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        dropPermissionRequest(main);
        return main;
    }

    /** Taps a notification with these extras: its receiver starts MainActivity with it. */
    private MainActivity openNotification(String extras) {
        // Same broadcast shape as in the opened-notification test, with the caller's extras.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        settle();
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        return start(MainActivity.class, mainIntent);
    }

    /** MainActivity asks for permissions as it starts: the system's dialog, not a screen of the app. */
    static void dropPermissionRequest(Activity screen) {
        // Peeks instead of taking, so the intent is removed only when it is the permission
        // request; any other started screen stays queued for the caller to check.
        Intent last = shadowOf(screen).peekNextStartedActivity();
        if (last != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(last.getAction())) {
            shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Binds WeChat to the signed-in user through the profile form's toggle. Also used by PointsJobsTest. */
    static EditMessageActivity bindWeChat() {
        EditMessageActivity form = start(EditMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMessageActivity.class).putExtra("status", 1));
        click(form, R.id.weixin_toggle_btn);
        // Waits for the bind success toast, then settles so the follow-up work has finished before
        // the form is returned.
        waitFor(() -> "绑定微信接口成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        return form;
    }

    /** MainActivity without a user -> the my tab opens LoginActivity -> its register link. */
    private RegisterActivity openRegisterForm() {
        MainActivity main = startMain();
        // Waits until MainActivity has stored a non-empty "Dict_root" preference before the
        // register form is reached.
        waitFor(() -> !SPUtil.getSharedSettingMode(app, "Dict_root", "").isEmpty());
        click(main, R.id.menu_footer_my);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.txt_register);
        return follow(login, RegisterActivity.class);
    }

    /** MainActivity -> the my tab -> the settings button. */
    private SettingActivity openSettings() {
        MainActivity main = startMain();
        click(main, R.id.menu_footer_my);
        // The settings button sits in MyFragment's view, which is found by its tag.
        View fragmentView = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        fragmentView.findViewById(R.id.btn_right).performClick();
        settle();
        return follow(main, SettingActivity.class);
    }

    private void assertLoginRefused(String password) {
        // Opens a fresh login screen for the demo account and expects the password to be refused
        // and the screen to stay open.
        LoginActivity screen = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(screen, R.id.edt_account, DEMO_MOBILE);
        type(screen, R.id.edt_password, password);
        click(screen, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Opens the picker the field starts and taps the named entry. */
    private static void pick(Activity form, int field, String name) {
        click(form, field);
        // The picker intent is taken off the queue and started by hand; the tapped name goes back
        // as the result, and the field must then show it.
        Intent request = shadowOf(form).getNextStartedActivity();
        MyPickerActivity1 picker = start(MyPickerActivity1.class, request);
        clickRow((ListView) picker.findViewById(R.id.listView), name);
        giveBack(form, request, picker);
        assertEquals(name, text(form, field));
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void giveBack(Activity caller, Intent request, Activity finished) {
        // The sub-screen must have finished itself. Its recorded result code and intent are then
        // delivered to the caller against the original request, the way onActivityResult would get
        // them.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    @SuppressWarnings("unchecked")
    private static ListView listOf(Activity screen, int id) {
        // Pull-to-refresh lists wrap the real ListView, which is unwrapped through
        // getRefreshableView; a plain ListView is cast directly.
        View v = screen.findViewById(id);
        return v instanceof PullToRefreshAdapterViewBase
                ? (ListView) ((PullToRefreshAdapterViewBase<ListView>) v).getRefreshableView() : (ListView) v;
    }

    private static View findRow(ListView list, String text) {
        // Only rows the list has laid out are searched, so a row that is off screen gives null
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Taps the list row showing the text: its own clickable part, else the row as a list item. A
     * row the list has not laid out (off screen) is taken as the adapter makes it for the list.
     */
    private static void clickRow(ListView list, String text) {
        View row = findRow(list, text);
        // Position -1 stands for a row that is not laid out; the adapter scan below then supplies
        // both the row and its position.
        int position = row == null ? -1 : list.getPositionForView(row);
        // Stops at the first match, because row is then no longer null. Each getView call with a
        // null convert view builds a fresh row that is not attached to the list.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            View made = list.getAdapter().getView(i, null, list);
            if (hasText(made, text)) {
                row = made;
                position = i;
            }
        }
        assertNotNull("no row " + text, row);
        // A view inside the row that has its own click listener is clicked directly; otherwise the
        // list gets an item click with the row, its position and its id, as its item listener
        // would.
        View target = clickable(row, text);
        if (target != null) {
            target.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    private static View clickable(View view, String text) {
        // Searches only visible branches that contain the text and returns the outermost view with
        // a listener on that path; a row layout with a listener wins over the TextView inside it.
        if (!hasText(view, text) || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // The whole text must match exactly, not as a substring; child views are searched
        // depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        // The view with this id must be a TextView or one of its subclasses, such as an EditText.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A picture file as the gallery would hand it over. */
    private File photo(String name) throws Exception {
        // Falls back to the internal cache when no external cache directory is available.
        File f = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            // Writes the bytes Media.placeholderPng gives for this name; try-with-resources closes
            // the stream even if the write fails.
            out.write(Media.placeholderPng(name));
        }
        return f;
    }

    private static void unreadCommunityMessages(int count) {
        for (int i = 0; i < count; i++) {
            JSONObject m = new JSONObject();
            m.put("userId", "100001");
            // Categories cycle through "0" to "3" with i % 4; for a count of 2 that gives "0" and
            // "1", and every message starts unread.
            m.put("category", String.valueOf(i % 4));
            m.put("readState", 0);
            BackendServer.get().store().insert("communityMessages", m);
        }
    }
}
