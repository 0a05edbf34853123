/*
 * Hosts the five bottom-tab fragments and acts as the app's landing screen, which routes push
 * notifications, runs update checks and starts background setup. In onCreate the views and data
 * are set up first, so the home tab is shown and the global config, dictionary and city requests
 * go out before any push in the launch intent is dispatched by turnToNoticePage. Network results
 * come back as greenrobot EventBus events in onEventMainThread, which can show the update dialog,
 * refresh the dictionary, replay a push that was waiting for share-snapshot counts, or log in to
 * the Hyphenate chat client. A forced update downloads the APK through DownloadManager and polls
 * its progress every second on a scheduled executor, while onResume re-checks a download that is
 * still running. Tab switches, whether tapped, triggered by changeFragment, or sent by
 * onNewIntent, all go through onClick, so its login checks and statistics events always apply.
 */
package com.peltator.goldenglass.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.TopicDetailActivity;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.activities.gene.GeneOrderDetailActivity;
import com.peltator.goldenglass.activities.gene.MyGeneDetectionActivity;
import com.peltator.goldenglass.activities.gene.ReportCheckActivity;
import com.peltator.goldenglass.activities.index.ActivityAreaActivity;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.activities.index.SignInActivity;
import com.peltator.goldenglass.activities.index.VideoDetailActivity;
import com.peltator.goldenglass.activities.index.VideoListActivity;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.information.InformationFragmentAct2;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.integral.IntegralOrderFailureActivity;
import com.peltator.goldenglass.activities.integral.IntegralShopActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralDetailActivity;
import com.peltator.goldenglass.activities.literature.LiteratureFindActivity;
import com.peltator.goldenglass.activities.literature.LiteratureIndexActivity;
import com.peltator.goldenglass.activities.literature.LiteratureOrderDetailActivity;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.activities.my.MyShoppingActivity;
import com.peltator.goldenglass.activities.my.TranslateServiceDetailActivity;
import com.peltator.goldenglass.activities.patient.RecruitPorjectListActivity;
import com.peltator.goldenglass.activities.patient.RecruitRecordDetailActivity;
import com.peltator.goldenglass.activities.share.AllCaseListActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.SpecialistDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.biz.AppGlobalBiz;
import com.peltator.goldenglass.biz.EditUserInfoBiz;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.MainActivityBiz;
import com.peltator.goldenglass.biz.MessageNoticeBiz;
import com.peltator.goldenglass.biz.ShareBiz;
import com.peltator.goldenglass.biz.StatisticsLogDataBiz;
import com.peltator.goldenglass.biz.community.MessageBiz;
import com.peltator.goldenglass.chat.pressenter.IMPressenter;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.IndexFragment;
import com.peltator.goldenglass.fragment.MyFragment;
import com.peltator.goldenglass.fragment.SearchFragment;
import com.peltator.goldenglass.fragment.ShareFragment;
import com.peltator.goldenglass.fragment.community.CommunityFragment;
import com.peltator.goldenglass.interf.OnRequestResultListener;
import com.peltator.goldenglass.model.ActivityInfoModel;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.GlobalConfigMode;
import com.peltator.goldenglass.model.JPushModel;
import com.peltator.goldenglass.model.ShareCaseSnapshotModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.advertising.AdvertisingItemModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.statistics.StatisticsLogDataModel;
import com.peltator.goldenglass.receiver.PhoneKeyReceiver;
import com.peltator.goldenglass.utils.AppUtil;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 程序主页面 包含首页，社区页面，搜索页面，分享页面，我的页面
 * 功能介绍：
 * 1.底部切换页面
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Values of the WHICH_FRAGMENT extra that onNewIntent maps to a footer tab click; any other
     * value, or no extra, leaves the current tab unchanged.
     */
    public static final String SHARE_FRAGMENT = "shareFragment";
    public static final String INFORMATIONFRAGMENT = "informationFragment";
    public static final String INDEXFRAGMENT = "indexFragment";
    public static final String SEARCH_FRAGMENT = "searchFragment";
    /**
     * Intent extra key read in onNewIntent to choose which tab to bring forward when the activity
     * is reused.
     */
    public static final String WHICH_FRAGMENT = "whichFragment";

    private LinearLayout menuFooterIndex;
    private LinearLayout menuFooterInformation;
    private RelativeLayout menuFooterMy;
    private LinearLayout menuFooterSearch;
    private LinearLayout menuFooterShare;

    /**
     * Shared business helper for the global-config and dictionary requests issued from initDatas,
     * onResume and the config event handler.
     */
    private MainActivityBiz mainActivityBiz;
    /**
     * Fragments are created lazily on the first click of their tab and then kept, so a null field
     * means that tab has never been opened; hideFragments relies on this to skip tabs that were
     * never added.
     */
    private Fragment searchFragment;
    private Fragment indexFragment;
    private Fragment communityFragment;
    private Fragment myFragment;
    private Fragment shareFragment;

    /**
     * Time in milliseconds of the last "press back again" toast; it starts at 0, so the first back
     * press always shows the toast instead of exiting.
     */
    private long exitTime = 0;
    private PhoneKeyReceiver phoneKeyReceiver;

    /**
     * The footer button currently shown as selected; setButton restores its normal style before it
     * styles a newly chosen button.
     */
    private View currentButton;//记录当前按钮
    private FragmentManager fragmentManager;

    /**
     * Kept public so other classes can reach it through the activity instance stored in
     * MyApplication.mainActivity.
     */
    public List<AdvertisingItemModel> minePageAdvList;
    /**
     * Share-case counts used by push types "5" and "6"; it stays null until the snapshot event
     * arrives, and while it is null onResume and turnToNoticePage request it again.
     */
    private ShareCaseSnapshotModel shareCaseSnapshotModel;
    /**
     * Push type of the most recent notification handled; it is a field, so it keeps its value
     * between calls to turnToNoticePage.
     */
    private String type;
    public IndexBiz indexBiz;
    private ImageView ivRightPoint;
    /**
     * Set only when the server marks an update as forced ("1"); onResume then checks the download
     * again on every return to this screen.
     */
    private String isForce;//是否强制更新
    private MyDialogUtils myDialogUtils;//dialog工具类
    private MessageNoticeBiz noticeBiz;
    private MessageBiz messageBiz;
    /**
     * Handler message code posted when a chat login fails with code 204, which asks the server to
     * register the chat account.
     */
    private static final int REGIST_EASECHAT = 110;

    /**
     * Obtained lazily in downloadNewVersion, so it stays null until the user has accepted an
     * update in this activity instance.
     */
    private DownloadManager downloadManager;
    /**
     * Id of the download enqueued last; the progress poller queries this id, and it is also saved
     * under "app_update_download_id" so it survives restarts.
     */
    private long downloadId;
    /**
     * Computed once when the class loads; it must point to the same file that downloadNewVersion
     * sets as the DownloadManager destination (Downloads/peltator_android/peltator_android.apk),
     * because the install and reuse checks read this path.
     */
    public static final String PATH_APK = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/peltator_android/peltator_android.apk";
    private static final int REQUEST_PERMISSION = 14;
    /**
     * Holds a type "5" or "6" push that arrived before the share snapshot was loaded; the
     * NET_SHARE_CASE_SNAPSHOT_SUCCESS branch replays it once the counts exist.
     */
    private JPushModel pendingSnapshotPush;//等待快照数据的通知
    /**
     * Makes the camera/storage request in requestPermission run only once per activity instance,
     * so the call made again from onRequestPermissionsResult moves on to the second permission
     * group instead of looping.
     */
    private boolean storagePermissionRequested;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the chat registration it starts runs on the UI thread even though the chat
     * login callback that posts the message may run elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGIST_EASECHAT:
                    IMPressenter pressenter = new IMPressenter(MainActivity.this);
                    pressenter.reqPostRegistIm();
                    break;
            }
        }
    };

    /**
     * Order matters: initViews must wire the footer listeners before initDatas calls performClick
     * on the home tab, and a launch push is dispatched only after that, so a push that switches
     * tabs overrides the default home tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts for keys such as
        // Home; it is unregistered in onDestroy.
        phoneKeyReceiver = new PhoneKeyReceiver();
        registerReceiver(phoneKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        // Publishes this instance statically so other code can call its public members, such as
        // changeFragment and indexBiz.
        MyApplication.mainActivity = this;

        initViews();
        initDatas();
        // 由消息通知启动该页面，解析跳转指令
        JPushModel pushModel = (JPushModel) getIntent().getSerializableExtra("bundleExtra");
        if (pushModel != null) {
            turnToNoticePage(pushModel);
        }
        requestPermission();
        postStatisticsData();
    }

    /**
     * Dispatches a push notification by its type string to the matching screen, after marking the
     * notification read on the server. Most types open a detail activity keyed by businessKey;
     * "1", "17" and "28" switch tabs; "5" and "6" need the share snapshot and are parked in
     * pendingSnapshotPush until it loads; "58" and "59" send logged-out users to the login screen
     * first; "20" and unknown types do nothing.
     */
    private void turnToNoticePage(JPushModel pushModel) {
        String businessKey = null;
        String userId = SPUtil.getSharedSettingMode(MainActivity.this, "userid", "");
        ArrayList<Integer> id = new ArrayList<>();
        // Starts loading the snapshot early so that a deferred type "5"/"6" push can be completed;
        // the request is only made when a user id is stored.
        if (shareCaseSnapshotModel == null) {
            getShareSnap();
        }
        if (pushModel != null) {
            // 标记通知消息为已读
            if (!TextUtils.isEmpty(pushModel.getMessageId())) {
                // messageId must be a decimal integer string, because Integer.parseInt throws for
                // anything else; the id goes into a one-element list for the read-mark request.
                id.add(Integer.parseInt(pushModel.getMessageId()));
                if (noticeBiz == null) {
                    noticeBiz = new MessageNoticeBiz(MainActivity.this);
                }
                noticeBiz.reqPutNoticeRead(userId, id);
            }
            // 这个地方，只处理社区的消息
            if (!TextUtils.isEmpty(pushModel.communityMessageId)) {
                if (messageBiz == null) {
                    messageBiz = new MessageBiz(this);
                }
                messageBiz.reqPutMsgRead(pushModel.communityMessageId);
            }
            businessKey = pushModel.getBusinessKey();
            type = pushModel.getType();
        }

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    // Type "1" refreshes the global config, which can raise the update dialog from
                    // the event handler, and then shows the home tab.
                    String url = ConfigUtil.NET_ROOT_URL + "/global/config";
                    MainActivityBiz biz = new MainActivityBiz(MainActivity.this);
                    biz.reqGetGlobalConfig(url, AppUtil.getVersionName(MainActivity.this), "android");
                    changeFragment(0);
                    break;
                case "2":
                    Bundle bundle = new Bundle();
                    bundle.putString("infoId", pushModel.infoId);
                    bundle.putString("url", pushModel.url);
                    // isActivity 0 opens the plain info detail page; any other value opens the
                    // activity page with infoId and url in a bundle.
                    if (pushModel.isActivity == 0) {
                        InfoDetailActivity.actionStart(this, pushModel.infoId, null, true);
                    } else {
                        NewActivityActivity.actionStart(true, this, bundle);
                    }
                    break;
                case "3":
                    String memberUrl = "https://api.app.example/common/member_introduction.html";
                    CommonH5PageActivity.actionStart(this, "金琉璃会员介绍", memberUrl);
                    break;
                case "4":
                    // The audit remark is read from the user info JSON cached in preferences; when
                    // there is no cached user or no remark, nothing opens.
                    String userStr = SPUtil.getSharedSettingMode(this, "userinfo", "");
                    UserInfoModel model = JSONObject.parseObject(userStr, UserInfoModel.class);
                    String tip = model == null ? null : model.getAuthIdea();
                    if (!TextUtils.isEmpty(tip)) {
                        Intent intent = new Intent();
                        intent.putExtra("authIdea", tip);
                        intent.setClass(MainActivity.this, IntegralOrderFailureActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "5":
                    Intent intent2 = new Intent();
                    intent2.setClass(MainActivity.this, AllCaseListActivity.class);
                    // When the snapshot is missing the push is stored rather than dropped; the
                    // snapshot event handler calls this method again with it, and by then the
                    // snapshot is non-null, so this branch opens the list.
                    if (shareCaseSnapshotModel != null) {
                        intent2.putExtra("count", shareCaseSnapshotModel.getHosptionCount());
                        intent2.putExtra("messageNotice", "4");
                        intent2.putExtra("case_type", 5);
                        startActivity(intent2);
                    } else {
                        pendingSnapshotPush = pushModel;
                    }
                    break;
                case "6":
                    Intent intent6 = new Intent();
                    intent6.setClass(MainActivity.this, AllCaseListActivity.class);
                    intent6.putExtra("case_type", 4);
                    if (shareCaseSnapshotModel != null) {
                        intent6.putExtra("count", shareCaseSnapshotModel.getCompletedCount());
                        startActivity(intent6);
                    } else {
                        pendingSnapshotPush = pushModel;
                    }
                    break;
                case "7":
                    Intent intent7 = new Intent();
                    // Types "7" and "8" build a minimal CaseListItem with only the case number,
                    // score 0 and status 3, so the detail page can load the rest; they differ only
                    // in case_type, 7 versus 3.
                    CaseListItem item = new CaseListItem();
                    item.setCaseNo(businessKey);
                    item.setScore(0);
                    item.setStatus(3);
                    intent7.setClass(getApplicationContext(), CaseDetailActivity.class);
                    intent7.putExtra("case_item", item);
                    intent7.putExtra("case_type", 7);
                    startActivity(intent7);
                    break;
                case "8":
                    Intent intent8 = new Intent();
                    CaseListItem item8 = new CaseListItem();
                    item8.setCaseNo(businessKey);
                    item8.setScore(0);
                    item8.setStatus(3);
                    intent8.setClass(getApplicationContext(), CaseDetailActivity.class);
                    intent8.putExtra("case_item", item8);
                    intent8.putExtra("case_type", 3);
                    startActivity(intent8);
                    break;
                case "9":
                    Intent intent1 = new Intent();
                    intent1.putExtra("reportNo", businessKey);
                    intent1.setClass(this, ReportCheckActivity.class);
                    startActivity(intent1);
                    break;
                case "10":
                    Intent intent10 = new Intent(MainActivity.this, GeneOrderDetailActivity.class);
                    intent10.putExtra("no", businessKey);
                    startActivity(intent10);
                    break;
                case "11":
                    Intent intent3 = new Intent();
                    intent3.setClass(this, MyShoppingActivity.class);
                    startActivity(intent3);
                    break;
                case "12":
                    Intent intent2_form = new Intent();
                    intent2_form.setClass(this, MyShoppingActivity.class);
                    startActivity(intent2_form);
                    break;
                case "13":
                    Intent intentTranslate = new Intent();
                    intentTranslate.putExtra("serviceId", businessKey);
                    intentTranslate.setClass(this, TranslateServiceDetailActivity.class);
                    startActivity(intentTranslate);
                    break;
                case "14":
                case "15":
                case "16":
                    // Types "14", "15" and "16" share one target: the community feed detail for
                    // the article in businessKey.
                    Intent intent15 = new Intent(MainActivity.this, CommunityFeedDetailActivity.class);
                    intent15.putExtra("articleId", businessKey);
                    startActivity(intent15);
                    break;
                case "17":
                    changeFragment(1);
                    break;
                case "18":
                    Intent intent18 = new Intent(MainActivity.this, ActivityAreaActivity.class);
                    intent18.putExtra("articleId", businessKey);
                    startActivity(intent18);
                    break;
                case "19":
                    LiteratureIndexActivity.actionStart(this);
                    break;
                case "21":
                    LiteratureFindActivity.actionStart(this);
                    break;
                case "22":
                    Intent intent21 = new Intent(MainActivity.this, VideoListActivity.class);
                    startActivity(intent21);
                    break;
                case "23":
                    Intent intent23 = new Intent(MainActivity.this, InformationFragmentAct2.class);
                    startActivity(intent23);
                    break;
                case "24":
                    Intent intent24 = new Intent(MainActivity.this, IndexServiceActivity.class);
                    intent24.putExtra("type", 0);
                    startActivity(intent24);
                    break;
                case "25":
                    Intent intent25 = new Intent(MainActivity.this, IndexServiceActivity.class);
                    intent25.putExtra("type", 1);
                    startActivity(intent25);
                    break;
                case "26":
                    Intent intent26 = new Intent(MainActivity.this, IndexServiceActivity.class);
                    intent26.putExtra("type", 2);
                    startActivity(intent26);
                    break;
                case "27":
                    MyGeneDetectionActivity.actionStart(this, false);
                    break;
                case "28":
                    changeFragment(3);
                    break;
                case "29":
                    Intent intent27 = new Intent(MainActivity.this, TopicDetailActivity.class);
                    intent27.putExtra("topicId", businessKey);
                    startActivity(intent27);
                    break;
                case "30":
                    Intent intent30 = new Intent(MainActivity.this, CommunityFeedDetailActivity.class);
                    intent30.putExtra("articleId", businessKey);
                    startActivity(intent30);
                    break;
                case "31":
                    LiteratureDetailNewActivity.actionStart(this, businessKey);
                    break;
                case "32":
                    Bundle bundle32 = new Bundle();
                    bundle32.putString("infoId", pushModel.infoId);
                    bundle32.putString("url", pushModel.url);
                    InfoDetailActivity.actionStart(this, pushModel.infoId, null);
                    break;
                case "33":
                    Intent intent33 = new Intent(MainActivity.this, VideoDetailActivity.class);
                    intent33.putExtra("videoId", businessKey);
                    startActivity(intent33);
                    break;
                case "34":
                    // 在线咨询 待处理 预问诊 待就诊
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 2);
                    break;
                case "35":
                    // 在线咨询 待处理 图文
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "36":
                    // 在线咨询 待处理 图文追问
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "37":
                    // 在线咨询 待处理 评价
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 2);
                    break;
                case "38":
                    // 在线咨询 待反馈 图文
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "39":
                    // 在线咨询 待反馈 图文追问
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 2);
                    break;
                case "40":
                    // 在线咨询 已完成 图文
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "41":
                    // 在线咨询 已完成 图文追问
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "42":
                    // 会诊消息
                    SpecialistDetailActivity.actionStart(this, SPUtil.getSharedSettingMode(MainActivity.this, "userid", ""), false);
                    break;
                case "43":
                    // 会诊消息
                    SpecialistDetailActivity.actionStart(this, SPUtil.getSharedSettingMode(MainActivity.this, "userid", ""), false);
                    break;
                case "44":
                    // 专家主页-待处理，预问诊、待就诊
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "45":
                    // 专家主页-待反馈，图文、图文追问
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 1);
                    break;
                case "46":
                    // 专家加号-待处理，预问诊、待就诊
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 2);
                    break;
                case "47":
                    // 专家加号-待反馈，图文、图文追问
                    ConsultationDetailActivity.actionStart(false, this, businessKey, 2);
                    break;
                case "48":
                    // 累计积分页面
                    MyIntegralActivity.actionStart(this);
                    break;
                case "55":
                    // 累计积分详情
                    MyIntegralDetailActivity.actionStart(false, this);
                    break;
                case "56":
                    // 患者招募
                    RecruitPorjectListActivity.actionStart(this);
                    break;
                case "57":
                    // 患者招募记录
                    RecruitRecordDetailActivity.actionStart(this, businessKey);
                    break;
                case "58":
                    // 积分商城
                    if (MyApplication.isLogin) {
                        IntegralShopActivity.actionStart(this);
                    } else {
                        LoginActivity.actionStart(this);
                    }

                    break;
                case "59":
                    // 每日签到
                    if (MyApplication.isLogin) {
                        SignInActivity.actionStart(this, false);
                    } else {
                        LoginActivity.actionStart(this);
                    }
                    break;
                case "60":
                    // 文献 检索
                case "61":
                    // 文献 分享
                case "62":
                    // 文献 下载
                case "63":
                    // 文献 购买
                    LiteratureOrderDetailActivity.actionStart(this, businessKey, false);
                    break;
                case "64":
                    // 新活动
                    handleNewActivity(this, businessKey);
                    break;
                case "20":
                default:
                    break;
            }
        }
    }

    /**
     * Requests the share-case snapshot for the stored user, sending the stored access token; its
     * result is read back in the NET_SHARE_CASE_SNAPSHOT_SUCCESS branch of onEventMainThread. No
     * request is made when no user id is stored, so shareCaseSnapshotModel stays null for
     * logged-out users.
     */
    private void getShareSnap() {
        // 获取当前登录用户ID
        String userId = SPUtil.getSharedSettingMode(MainActivity.this,
                "userid", "");
        String token = SPUtil.getSharedSettingMode(MainActivity.this,
                "X-Glaze-Access-Token", "");
        ShareBiz shareBiz = new ShareBiz(MainActivity.this);
        Intent shareIntent = new Intent();
        // 请求分享界面的快照病例数据
        if (userId != null && !userId.isEmpty()) {
            RequestParams params = new RequestParams();
            // 设置请求参数：用户ID
            params.put("userId", userId);
            String reqGetShareFragmentSnapshotUrl = ConfigUtil.NET_ROOT_URL + "/share_case/snapshot";
            shareBiz.reqGetShareCaseSnapshot(reqGetShareFragmentSnapshotUrl, params, token);
        }
    }

    /**
     * Handles an intent delivered to the existing instance: any push is dispatched first, then the
     * WHICH_FRAGMENT extra clicks the matching footer tab, so a tab switch requested by both ends
     * on the tab named by the extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String which = intent.getStringExtra(WHICH_FRAGMENT);
        JPushModel pushModel = (JPushModel) intent.getSerializableExtra("bundleExtra");
        if (pushModel != null) {
            turnToNoticePage(pushModel);
        }
        if (SHARE_FRAGMENT.equals(which)) {
            menuFooterShare.performClick();
        } else if (INFORMATIONFRAGMENT.equals(which)) {
            menuFooterInformation.performClick();
        } else if (INDEXFRAGMENT.equals(which)) {
            menuFooterIndex.performClick();
        } else if (SEARCH_FRAGMENT.equals(which)) {
            menuFooterSearch.performClick();
        }
    }

    /**
     * Binds the footer buttons; iv_my_circle shares the community tab's click branch in onClick.
     */
    protected void initViews() {
        mainActivityBiz = new MainActivityBiz(this);
        noticeBiz = new MessageNoticeBiz(this);
        menuFooterIndex = (LinearLayout) findViewById(R.id.menu_footer_index);
        menuFooterInformation = (LinearLayout) findViewById(R.id.menu_footer_information);
        menuFooterSearch = (LinearLayout) findViewById(R.id.menu_footer_search);
        menuFooterShare = (LinearLayout) findViewById(R.id.menu_footer_share);
        menuFooterMy = (RelativeLayout) findViewById(R.id.menu_footer_my);
        findViewById(R.id.iv_my_circle).setOnClickListener(this);
        ivRightPoint = (ImageView) findViewById(R.id.btn_right_point);

        menuFooterIndex.setOnClickListener(this);
        menuFooterInformation.setOnClickListener(this);
        menuFooterSearch.setOnClickListener(this);
        menuFooterShare.setOnClickListener(this);
        menuFooterMy.setOnClickListener(this);

    }

    /**
     * fragmentManager must be assigned before the performClick below, because the home tab click
     * commits a fragment transaction through it.
     */
    protected void initDatas() {
        indexBiz = new IndexBiz(this);
        EditUserInfoBiz biz = new EditUserInfoBiz(this);
        fragmentManager = getSupportFragmentManager();
        menuFooterIndex.performClick();

        //进入app时判断是否需要更新
        String detailUrl = ConfigUtil.NET_ROOT_URL + "/global/config";
        mainActivityBiz.reqGetGlobalConfig(detailUrl, AppUtil.getVersionName(getApplicationContext()), "android");

        //本地没有字典表时获取字典表
        String dictRoot = SPUtil.getSharedSettingMode(getApplicationContext(), "Dict_root", null);
        if (dictRoot == null || "".equals(dictRoot)) {
            RequestParams param = new RequestParams();
            String dictUrl = ConfigUtil.NET_ROOT_URL + "/dict";
            mainActivityBiz.reqGetDict(dictUrl, param);
        }
        String userAddress = SPUtil.getSharedSettingMode(MainActivity.this, "useraddress", "");
        if (("").equals(userAddress)) {
            //地址为空时请求城市信息
            biz.reqGetCity();
        }
        // Sets MyApplication.isLogin before other code reads it, for example push types "58" and
        // "59".
        initLogin();
        // 请求App全局开关状态
        AppGlobalBiz appGlobalBiz = new AppGlobalBiz(this);
        appGlobalBiz.reqGetSwitchState();
    }

    /**
     * 状态栏通知权限问题
     */
    private void initNotification() {
        boolean enable = AppUtil.isNotificationEnabled();
        if (!enable) {
            String versionName = AppUtil.getVersionName(MyApplication.getContext());
            boolean isShow = SPUtil.getSharedSettingMode(MyApplication.getContext(), versionName, true);
            if (isShow) {
                if (myDialogUtils == null) {
                    myDialogUtils = new MyDialogUtils(MainActivity.this);
                }
                myDialogUtils.showNotificationDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSetting();
                        myDialogUtils.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialogUtils.dismissDialog();
                    }
                });
                SPUtil.setSharedSettingMode(MyApplication.getContext(), versionName, false);
            }
        }
    }

    /**
     * Derives the login flag only from whether a user id is stored; an empty or missing id means
     * logged out.
     */
    private void initLogin() {
        String userId = SPUtil.getSharedSettingMode(MainActivity.this, "userid", "");
        if (TextUtils.isEmpty(userId)) {
            MyApplication.isLogin = false;
        } else {
            MyApplication.isLogin = true;
        }
    }

    /**
     * JPush onResume and onPause are paired so the push SDK can collect app usage statistics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 统计应用启动数据
        JPushInterface.onResume(this);
        //强制更新
        if ("1".equals(isForce)) {
            // Any exception while querying, for example from parsing the saved id or from the
            // query itself, is handled the same way as a finished download: by requesting the
            // config again.
            try {
                String taskId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "app_update_download_id", "");
                DownloadManager.Query query = new DownloadManager.Query();
                if (!TextUtils.isEmpty(taskId)) {
                    query.setFilterById(Long.parseLong(taskId));
                    Cursor cur = downloadManager.query(query);
                    if (cur.moveToFirst()) {
                        int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cur.getInt(columnIndex);
                        if (DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_PENDING == status) {
                            cur.close();
                            myDialogUtils.showDownLoadProgress();
                        } else {
                            String detailUrl = ConfigUtil.NET_ROOT_URL + "/global/config";
                            mainActivityBiz.reqGetGlobalConfig(detailUrl, AppUtil.getVersionName(getApplicationContext()), "android");
                        }
                    }
                    cur.close();
                }
            } catch (Exception e) {
                String detailUrl = ConfigUtil.NET_ROOT_URL + "/global/config";
                mainActivityBiz.reqGetGlobalConfig(detailUrl, AppUtil.getVersionName(getApplicationContext()), "android");
            }
        }
        // Retries the snapshot load whenever the screen resumes until it has succeeded once, which
        // also covers a user who logs in after launch.
        if (shareCaseSnapshotModel == null) {
            getShareSnap();
        }

        String userId = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
        if (!TextUtils.isEmpty(userId)) {
            // The reply, NET_NOTICE_EXISTS_SUCCESS, toggles the unread dot on the footer.
            indexBiz.reqGetNoticeExists(userId);
        }
        StatisticsLogDataBiz.getInstance().reqPostComment();

    }

    /**
     * The index and search tabs open for everyone, while the community, share and my tabs open the
     * login screen when no user id is stored and leave the current tab unchanged. On first use
     * each tab creates its fragment and adds it (flag 0), and later it only shows it again (flag
     * 1).
     */
    @Override
    public void onClick(View v) {
        String userId = SPUtil.getSharedSettingMode(MainActivity.this, "userid", "");
        switch (v.getId()) {
            case R.id.menu_footer_index:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    setHeaderView(v, indexFragment, 0, "IndexFragment", true);
                } else {
                    setHeaderView(v, indexFragment, 1, "IndexFragment", true);
                }
                break;
            case R.id.menu_footer_search:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_31, null, null);
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    setHeaderView(v, searchFragment, 0, "SearchFragment", true);
                } else {
                    setHeaderView(v, searchFragment, 1, "SearchFragment", true);
                }
                break;
            case R.id.menu_footer_information:
            case R.id.iv_my_circle:
                if (userId != null && !userId.isEmpty()) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_32, null, null);
                    if (communityFragment == null) {
                        communityFragment = new CommunityFragment();
                        setHeaderView(v, communityFragment, 0, "CommunityFragment", true);
                    } else {
                        setHeaderView(v, communityFragment, 1, "CommunityFragment", true);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.menu_footer_share:
                if (userId != null && !userId.isEmpty()) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_33, null, null);
                    if (shareFragment == null) {
                        shareFragment = new ShareFragment();
                        setHeaderView(v, shareFragment, 0, "ShareFragment", true);
                    } else {
                        // With flag 1 the tag is not used, so the tag string here has no effect on
                        // which fragment is shown.
                        setHeaderView(v, shareFragment, 1, "SndexFragment", true);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.menu_footer_my:
                if (userId != null && !userId.isEmpty()) {
                    MyApplication.onEvent(MyConstant.STATISTICSTYPE_34, null, null);
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                        setHeaderView(v, myFragment, 0, "MyFragment", true);
                    } else {
                        setHeaderView(v, myFragment, 1, "MyFragment", true);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置头部布局的显示
     *
     * @param v    要显示的布局View
     * @param flag 标志，如果是0，表示是第一次加载本Fragment，如果是1，表示之前加载过，则直接显示
     * @param tag  标记tag，用于在Fragment栈中，查找对应的Fragment
     */
    private void setHeaderView(View v, Fragment fragment,
                               int flag, String tag, boolean isRunSetButton) {
        if (isRunSetButton) {
            setButton(v);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        if (flag == 0) {
            ft.add(R.id.content_main, fragment, tag);
            ft.show(fragment);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides every tab fragment that has been created so far; fragments never created are null and
     * were never added, so they are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (indexFragment != null) {
            ft.hide(indexFragment);
        }
        if (myFragment != null) {
            ft.hide(myFragment);
        }
        if (searchFragment != null) {
            ft.hide(searchFragment);
        }
        if (shareFragment != null) {
            ft.hide(shareFragment);
        }

        if (communityFragment != null) {
            ft.hide(communityFragment);
        }
    }

    /**
     * 切换对应的页面
     *
     * @param pageIndex
     */
    public void changeFragment(int pageIndex) {
        switch (pageIndex) {
            // 首页
            case 0:
                menuFooterIndex.performClick();
                break;
            // 社区
            case 1:
                menuFooterInformation.performClick();
                break;
            // 搜索
            case 2:
                menuFooterSearch.performClick();
                break;
            // 分享
            case 3:
                menuFooterShare.performClick();
                break;
            // 我的
            case 4:
                menuFooterMy.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Overridden with an empty body and without calling super, so the base class saves nothing for
     * this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 设置footer布局的按钮样式
     *
     * @param v
     */
    private void setButton(View v) {
        if (currentButton != null) {
            if (currentButton.getId() != v.getId()) {
                ImageView iv = (ImageView) ((ViewGroup) currentButton).getChildAt(0);
                iv.setEnabled(true);
                TextView tv = (TextView) ((ViewGroup) currentButton).getChildAt(1);
                tv.setTextColor(getResources().getColor(R.color.common_normal_font));
            }
        }
        ImageView iv = (ImageView) ((ViewGroup) v).getChildAt(0);
        iv.setEnabled(false);
        TextView tv = (TextView) ((ViewGroup) v).getChildAt(1);
        tv.setTextColor(getResources().getColor(R.color.common_green_font));
        currentButton = v;
    }

    /**
     * 重写返回键方法，完成退出应用程序功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the search tab is visible, back goes to SearchFragment.back() instead. Otherwise
        // the app exits on a second press within 2000 ms. Example: press at 10,000 ms with
        // exitTime 0 gives a difference of 10,000 > 2000, so a toast shows and exitTime becomes
        // 10,000; a press at 11,500 gives 1,500, so the app finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (searchFragment != null && searchFragment.isVisible()) {
                ((SearchFragment) searchFragment).back();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), R.string.menu_back_toast, Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // Pending statistics are sent before finishing.
                    StatisticsLogDataBiz.getInstance().reqPostComment();
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the receiver and EventBus registered in onCreate, so neither keeps delivering to
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(phoneKeyReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by greenrobot EventBus on the main thread for each Event posted while this activity
     * is registered, from onCreate until onDestroy; event values without a case are ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            case NET_GLOBAL_CONFIG_SUCCESS:
                // The config reply is read from the cached "systm_global" JSON, whose "info" field
                // holds the GlobalConfigMode. When no newer version is offered, the notification
                // prompt is shown instead of the update dialog.
                String globalMode = SPUtil.getSharedSettingMode(MainActivity.this, "systm_global", null);
                if (globalMode != null) {
                    JSONObject json = JSONObject.parseObject(globalMode);
                    String info = json.getString("info");
                    final GlobalConfigMode global = JSONObject.parseObject(info, GlobalConfigMode.class);
                    if (global != null && global.getRelease() != null && !"".equals(global.getRelease())) {
                        //判断本地版本号与服务器获取的版本号
                        boolean isUpdate = AppUtil.isGreaterThanCurrentVersion(MyApplication.getContext(), global.getRelease().getVersion());
                        if (isUpdate) {
                            // isForce "0" and any unknown value give an optional update; only "1"
                            // is forced and is kept in the field so onResume can enforce it.
                            if ("0".equals(global.getRelease().getIsForce())) {
                                showUpdateDialogNew(global, false);
                            } else if ("1".equals(global.getRelease().getIsForce())) {
                                isForce = global.getRelease().getIsForce();
                                showUpdateDialogNew(global, true);
                            } else {
                                showUpdateDialogNew(global, false);
                            }
                        } else {
                            initNotification();
                        }
                    } else {
                        initNotification();
                    }
                    //本地字典版本低于服务器字典版本或本地无字典时，重新获取
                    if (global != null && global.getData() != null && !"".equals(global.getData())) {
                        String rootJsonStr = SPUtil.getSharedSettingMode(getApplicationContext(), "Dict_root", null);
                        if (rootJsonStr != null) {
                            JSONObject rootJson = JSONObject.parseObject(rootJsonStr);
                            String rootInfo = rootJson.getString("info");
                            JSONObject rootObject = JSONObject.parseObject(rootInfo);
                            Log.i("hjy", "object.getIntValue()===" + rootObject.getIntValue("version") + "====" + global.getData().getDictionary());
                            // Refetches when the cached dictionary's info.version is below the
                            // server's dictionary number; for example, local 3 and server 5
                            // refetch, while 5 and 5 do not. With no cached dictionary it always
                            // refetches.
                            if (rootObject.getIntValue("version") < global.getData().getDictionary()) {
                                RequestParams param = new RequestParams();
                                String dictUrl = ConfigUtil.NET_ROOT_URL + "/dict";
                                mainActivityBiz.reqGetDict(dictUrl, param);
                            }
                        } else {
                            RequestParams param = new RequestParams();
                            String dictUrl = ConfigUtil.NET_ROOT_URL + "/dict";
                            mainActivityBiz.reqGetDict(dictUrl, param);
                        }
                    }
                }
                break;
            case NET_SHARE_CASE_SNAPSHOT_SUCCESS:
                // The snapshot is taken from the static IMModel exposed by ShareFragment. A
                // pending push is cleared before it is replayed, so it runs only once, and only if
                // the snapshot is now non-null.
                IMModel shareData = ShareFragment.getIMModel();
                shareCaseSnapshotModel = shareData.getShareCaseSnapshotModel();
                if (pendingSnapshotPush != null && shareCaseSnapshotModel != null) {
                    JPushModel pending = pendingSnapshotPush;
                    pendingSnapshotPush = null;
                    turnToNoticePage(pending);
                }
                break;
            case CHANGE_FOOTER_SHARE:
                changeFragment(3);
                break;
            case CHANGE_FOOTER_CIRCLE:
                changeFragment(1);
                break;

            case NET_NOTICE_EXISTS_SUCCESS:
                // Unboxes the Boolean from IndexBiz; VISIBLE shows the unread-notice dot and GONE
                // removes it.
                Boolean exists = indexBiz.getExists();
                if (exists) {
                    ivRightPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRightPoint.setVisibility(View.GONE);
                }
                break;
            case NET_USER_INFO:
                // After user info loads, the chat client logs in with the stored user id as the
                // account name.
                String userName = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
                String password = "IM_PASSWORD_PLACEHOLDER";
                LoginEaseChat(userName, password);
                break;
            case NET_IM_REGIST_SUCCESS:
                // After the server registers the chat account, which is started by a 204 login
                // error, the login is tried again. The flow is login, then error 204, then
                // registration, then this event, then login.
                String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "userid", "");
                String pwd = "IM_PASSWORD_PLACEHOLDER";
                LoginEaseChat(userId, pwd);
                break;

            case NET_LOGIN_SUCCESS:
                // MyApplication.activityInfoId, when set, makes a successful login offer a dialog
                // that opens that activity page with the stored id and URL.
                if (!TextUtils.isEmpty(MyApplication.activityInfoId)) {
                    final MyDialogUtils myDialogUtils = new MyDialogUtils(MainActivity.this);
                    myDialogUtils.showActivityDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialogUtils.dismissDialog();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", MyApplication.activityInfoId);
                            bundle.putString("url", MyApplication.activityUrl);
                            NewActivityActivity.actionStart(false, MainActivity.this, bundle);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialogUtils.dismissDialog();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 检测版本，显示升级提示
     */
    private void showUpdateDialogNew(final GlobalConfigMode global, final boolean isForce) {
        if (myDialogUtils == null) {
            myDialogUtils = new MyDialogUtils(MainActivity.this);
        }

        myDialogUtils.showUpdateDialog(isForce, global.getRelease().getDescription(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogUtils.dismissDialog();
                downloadNewVersion(global.getRelease().getDownloadUrl(), global.getRelease().getVersion(), isForce);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNotification();
                myDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Reuses the APK already at PATH_APK when its versionName matches the target and it is signed
     * like this app; then it installs at once. Otherwise it skips starting a second download while
     * the saved one is pending, running or paused, deletes any stale file, and enqueues a new
     * download to the same path. For a forced update it also shows the progress dialog and starts
     * polling every second.
     */
    private void downloadNewVersion(String downloadUrl, String versionName, boolean isForce) {
        File file = new File(PATH_APK);
        if (file.exists()) {
            //已下载的安装包版本与要更新的版本一致时直接安装
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES is needed so the archive's signatures are filled in for
            // isSignedAsThisApp.
            PackageInfo info = pm.getPackageArchiveInfo(PATH_APK, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null) {
                if (TextUtils.equals(versionName, info.versionName) && isSignedAsThisApp(pm, info)) {
                    installApk();
                    return;
                }
            }
        }
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // The saved id can come from an earlier launch, which is why it is read from preferences
        // instead of from the downloadId field.
        String taskId = SPUtil.getSharedSettingMode(MyApplication.getContext(), "app_update_download_id", "");
        DownloadManager.Query query = new DownloadManager.Query();
        if (!TextUtils.isEmpty(taskId)) {
            query.setFilterById(Long.parseLong(taskId));
            Cursor cur = downloadManager.query(query);
            if (cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cur.getInt(columnIndex);

                if (DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_PENDING == status) {
                    cur.close();
                    UIUtils.showToast("正在下载安装包，请稍后...");
                    return;
                }
            }
            cur.close();
        }
        // Deleting first gives DownloadManager a free destination for the new file at the same
        // path.
        if (file.exists()) {
            file.delete();
        }
        Uri downloadUri = Uri.parse(downloadUrl);//下载路径
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        //下载到外部存储的 peltator_android 目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "peltator_android/peltator_android.apk");

        //将下载请求加入下载队列，并记录下载id
        downloadId = downloadManager.enqueue(request);
        // The id is saved as a decimal string and read back with Long.parseLong in onResume and
        // here.
        SPUtil.setSharedSettingMode(MyApplication.getContext(), "app_update_download_id", downloadId + "");
        if (isForce) {
            myDialogUtils.showDownLoadProgress();
            // Polling starts at once (delay 0) and repeats every second until the command shuts
            // the executor down when the download is finished.
            scheduledExecutorService.scheduleAtFixedRate(command, 0, 1, TimeUnit.SECONDS);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 统计应用启动数据
        JPushInterface.onPause(this);
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        if (!storagePermissionRequested && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            storagePermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Both entries, camera and read-storage, must be granted, or a toast asks for
                // permission. Either way requestPermission runs again and moves on to the second
                // group. Results for code 123 have no case and are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "请赋予使用权限", Toast.LENGTH_SHORT).show();
                }
                requestPermission();
                break;
        }
    }

    /**
     * Logs in to the Hyphenate chat server. On success all groups are loaded; on error 204
     * registration is posted to the main-thread handler, and the NET_IM_REGIST_SUCCESS event then
     * retries the login.
     */
    private void LoginEaseChat(String userName, String password) {
        EMClient.getInstance().login(userName, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                Log.d("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！" + "code:" + code + "-------" + message);
                if (code == 204) {
                    // 通知后台帮注册
                    mHandler.sendEmptyMessage(REGIST_EASECHAT);
                }
            }
        });
    }


    /**
     * Runs the download-progress command; it is created with the activity and shut down by the
     * command once the download finishes.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);
    private int current;//当前进度
    private int total;//总进度

    /**
     * Reads bytes downloaded and total size on an executor thread, then updates the dialog on the
     * UI thread. It finishes when current is non-zero and at least total, and otherwise shows
     * current / total as a percentage. Example: 512 of 2048 bytes gives 512 / 2048 * 100 = 25, so
     * 25%. If the id is not found, both values stay -1, which also meets the finish condition.
     */
    Runnable command = new Runnable() {
        @Override
        public void run() {
            System.out.println("-------getBytesAndStatus-------");
            int[] bytesAndStatus = getBytesAndStatus(downloadManager, downloadId);
            current = bytesAndStatus[0];
            total = bytesAndStatus[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (current != 0 && current >= total) {
                        myDialogUtils.dismissDialog();
                        //销毁线程池
                        scheduledExecutorService.shutdown();
                    } else {
                        myDialogUtils.getmProgressBar().setProgress((int) (((float) current) / total * 100));
                        myDialogUtils.getTvProgress().setText((int) (((float) current) / total * 100) + "%");
                    }
                }
            });
        }
    };

    /**
     * 跳转系统设置，开启通知
     */
    private void toSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 跳到应用通知设置界面
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);

            startActivity(intent);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 4.4版本，跳到应用信息中，用户手动从应用信息中进入设置即可开启
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the archive has this app's package name and its signature array
     * equals the installed app's, element by element and in order; a missing signature array or a
     * failed lookup returns false.
     */
    private boolean isSignedAsThisApp(PackageManager pm, PackageInfo archiveInfo) {
        if (!getPackageName().equals(archiveInfo.packageName) || archiveInfo.signatures == null) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk() {
        File apkFile = new File(PATH_APK);
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //获取当前任务已下载的字节数、总字节数和下载状态
    public int[] getBytesAndStatus(DownloadManager downloadManager, long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Makes sure a StatisticsLogDataModel with an empty category list exists, then uploads the
     * stored statistics for each version key in the saved version set. Keys with no data are reset
     * to "" and skipped; an empty or missing set sends nothing.
     */
    private void postStatisticsData() {
        if (MyApplication.statisticsLogDataModel == null) {
            MyApplication.statisticsLogDataModel = new StatisticsLogDataModel();
            MyApplication.statisticsLogDataModel.categoryItemList = new ArrayList<>();
        }
        Set<String> versionSet = SPUtil.getVersionSet(MyApplication.getContext());
        if (versionSet == null || versionSet.size() == 0) {
            return;
        }
        Iterator<String> iterator = versionSet.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            System.out.println("------version-----" + string);
            String data = SPUtil.getSharedSettingMode(MyApplication.getContext(), string, "");
            if (TextUtils.isEmpty(data)) {
                SPUtil.setSharedSettingMode(MyApplication.getContext(), string, "");
                continue;
            }
            StatisticsLogDataBiz.getInstance().reqPostComment(data, string);
        }
    }

    /**
     * Loads the activity info for a type "64" push and opens the activity page with a URL chosen
     * by type. Type 3 needs a second request whose string result becomes the URL; type 1 appends
     * the activity id to NET_ACTIVITY_USER_DEFINED, so id "42" gives that prefix followed by "42";
     * any other type uses model.url as is.
     */
    private void handleNewActivity(final Context context, String activityId) {
        final AppGlobalBiz appGlobalBiz = new AppGlobalBiz(context);
        appGlobalBiz.reqGetActivityInfo(activityId, new OnRequestResultListener() {
            @Override
            public void onRequestResult(String result) {
            }

            @Override
            public void onRequestResult(final ActivityInfoModel model) {
                if (model.type == 3) {
                    appGlobalBiz.reqGetDui8Url(model.url, new OnRequestResultListener() {
                        @Override
                        public void onRequestResult(String result) {
                            skipToNewActivityPage(context, model.activityId, result);
                        }

                        @Override
                        public void onRequestResult(ActivityInfoModel result) {
                            // nothing to do here
                        }
                    });
                } else {
                    String resultUrl;
                    if (model.type == 1) {
                        // type 1 url = user-defined activity url + activity id
                        resultUrl = ConfigUtil.NET_ACTIVITY_USER_DEFINED + model.activityId;
                    } else {
                        // other types use the url in activity info
                        resultUrl = model.url;
                    }
                    skipToNewActivityPage(context, model.activityId, resultUrl);

                }
            }
        });
    }

    /**
     * Static and driven by the given context, so it does not depend on this activity's state; the
     * same infoId and url bundle keys are used as in the push type "2" branch.
     */
    private static void skipToNewActivityPage(Context context, String activityId, String activityUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("infoId", activityId);
        bundle.putString("url", activityUrl);
        NewActivityActivity.actionStart(true, context, bundle);
    }
}
