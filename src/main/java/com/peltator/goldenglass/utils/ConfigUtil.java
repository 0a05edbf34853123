/*
 * Holds the app's shared configuration as static members: build-mode flags, server roots and
 * web-page links, stored-value key names, screen request codes, HTTP status codes, an
 * identity-number pattern and the relative paths of many server endpoints. The only logic is a
 * static initializer and getPicPath. The initializer runs once, when the class is first used, and
 * fills the non-final URL fields from the branch that matches mode. getPicPath builds a
 * timestamped photo file path on external storage. Everything else is a constant that callers read
 * directly, and this class writes the non-final fields only inside its static initializer.
 */
package com.peltator.goldenglass.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.peltator.goldenglass.event.DevMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used only through static access. It declares no constructor, so Java supplies a public
 * no-argument one, but nothing here needs an instance.
 */
public class ConfigUtil {
    /**
     * Compile-time constant string, so Java inlines it into every class that reads it; changing
     * the text means those callers must be recompiled as well.
     */
    public static final String XGlazeOSType = "android"; // 操作系统类型
    /**
     * Selects which branch of the static initializer below runs. It is declared before that block,
     * so Java initializes it first and the switch here always sees MODE_RELEASE. Changing this
     * single value moves every URL field that the switch assigns. Because it is an enum value and
     * not a compile-time constant, it is read at run time rather than inlined.
     */
    public static final DevMode mode = DevMode.MODE_RELEASE;
    /**
     * Compile-time constant false, inlined into any caller that tests it. It is separate from
     * mode, so setting mode to MODE_DEV leaves this false.
     */
    public static final boolean isDebug = false;
    /**
     * Query suffix appended to an image URL. It starts with a question mark, so it fits only a URL
     * that has no query string yet; its w and h segments both carry 100.
     */
    public static final String pictures_thumbnail = "?imageView2/0/w/100/h/100"; // 缩略图
    /**
     * Same form as pictures_thumbnail, but with 250 for both width and height; the two suffixes
     * are alternatives, not meant to be combined.
     */
    public static final String pictures_thumbnail1 = "?imageView2/0/w/250/h/250"; // 缩略图

    /**
     * Base for API calls, assigned only in the static initializer. It would stay null for good if
     * mode matched none of the switch cases.
     */
    public static String NET_ROOT_URL;
    /**
     * Root of the web pages. In the dev and test branches the page fields below are built by
     * appending a path to it, which is why each of those branches assigns it before them.
     */
    public static String NET_ROOT_H5_URL;
    /**
     * A separate root on a different host, set per mode like the others; no other field in this
     * class is derived from it.
     */
    public static String NET_ROOT_URL_JS;
    /**
     * Ends in a slash in all three branches, so callers append the next path segment directly
     * without adding a separator.
     */
    public static String NET_INTEGRAL_H5_URL;
    /**
     * In dev and test these service links are NET_ROOT_H5_URL plus a path; in release they are
     * full literals, so changing only the release root would not move them.
     */
    public static String NET_INDEX_SERVICE_TRANSLATE;
    public static String NET_INDEX_SERVICE_REFERRAL;
    public static String NET_INDEX_SERVICE_THESIS;
    public static String NET_INDEX_LITERATURE_SEARCH;
    /**
     * Here and in NET_ABOUT_US, the release path uses a common segment where dev and test use
     * activity, so the three modes do not share one suffix for these pages.
     */
    public static String NET_SPECIALIST_APPLY_INTRODUCE;
    public static String NET_ABOUT_US;
    public static String NET_SIGN_IN;
    /**
     * Ends with projectId= and no value; callers append the id, so project 42 gives a page URL
     * ending in projectId=42.
     */
    public static String NET_RECRUIT_PROJECT_DETAIL;
    public static String NET_SCORE_BAO_FAQ;
    /**
     * Points at a separate shop host rather than the page root. Dev and test assign the exact same
     * test address, so this link ignores the port that separates the other dev and test values.
     */
    public static String NET_INTEGRAL_SHOP;
    public static String NET_DAMAICHENG_INTRODUCE;
    public static String NET_TREASURE_SHIP;
    public static String NET_INDEX_RED_PACKAGE;
    public static String NET_MINE_INVITE_CODE;
    /**
     * Ends with articleId= and no value; the article id is appended by the caller, for example 7
     * gives a URL ending in articleId=7.
     */
    public static String NET_POST_DETAIL;
    public static String NET_SCORE_AUTO_INTRODUCE;
    /**
     * Built from the page root in dev and test but ends with an empty caseNo= parameter that the
     * caller fills.
     */
    public static String NET_CML_CASE_DETAIL;
    /**
     * Ends with activityId= awaiting the id; in dev and test it is a literal, not derived from
     * NET_ROOT_H5_URL.
     */
    public static String NET_ACTIVITY_USER_DEFINED;
    public static String NET_CREDIT_SCORE_INTRODUCE;


    static {
        // Runs once during class initialization, before any other class can read these fields.
        // Each of the three cases assigns all twenty-three URL fields, so every field is non-null
        // whichever of them is chosen; a field left out of one branch would be null only in that
        // build mode.
        switch (mode) {
            // Development branch: the API root, the page root and every literal page link here
            // carry the same port, so changing the dev port means editing the derived root and
            // each literal separately.
            case MODE_DEV:
                NET_ROOT_URL = "http://203.0.113.10:8877/glaze-api";
                // Assigned before the concatenations that read it. Moved below them, those lines
                // would read null, and Java string concatenation turns a null reference into the
                // word null, giving links that begin with that text.
                NET_ROOT_H5_URL = "http://o.gitlab.backend.example:8877";
                NET_ROOT_URL_JS = "http://hdas.backend-cn.example";
                // With this branch's page root, the value is that root followed by the
                // /activity/convert/ suffix, keeping the trailing slash that callers rely on.
                NET_INTEGRAL_H5_URL = NET_ROOT_H5_URL + "/activity/convert/";
                NET_INDEX_SERVICE_TRANSLATE = NET_ROOT_H5_URL + "/service/translate.html";
                NET_INDEX_SERVICE_REFERRAL = NET_ROOT_H5_URL + "/service/Referral.html";
                NET_INDEX_SERVICE_THESIS = NET_ROOT_H5_URL + "/service/thesis.html";
                NET_INDEX_LITERATURE_SEARCH = NET_ROOT_H5_URL + "/common/search_literature/index.html";
                NET_SPECIALIST_APPLY_INTRODUCE = NET_ROOT_H5_URL + "/activity/2017062202/expert_recruit.html";
                NET_ABOUT_US = NET_ROOT_H5_URL + "/activity/2017062202/about_us.html";
                NET_SIGN_IN = NET_ROOT_H5_URL + "/longTimeActivity/20170731/index.html";
                // A full literal on a host name different from NET_ROOT_H5_URL, so it does not
                // follow a change to that root.
                NET_RECRUIT_PROJECT_DETAIL = "http://o.gitlab.backend-cn.example:8877/common/patient_recruit/index.html?projectId=";
                NET_SCORE_BAO_FAQ = NET_ROOT_H5_URL + "/common/FAQ/FAQ.html";
                // Dev and test assign this shop address with identical text; only release uses a
                // different one.
                NET_INTEGRAL_SHOP = "http://www.test.mall.example/test/index.php?r=Mobilejinliuli/default";
                // Derived from the page root here, while the release branch puts this page on the
                // second host name instead.
                NET_DAMAICHENG_INTRODUCE = NET_ROOT_H5_URL + "/common/refundRule/index.html";
                NET_TREASURE_SHIP = NET_ROOT_H5_URL + "/common/yibaochuan/index.html";
                NET_INDEX_RED_PACKAGE = NET_ROOT_H5_URL + "/longTimeActivity/activity20171201-giftpacks/draw.html";
                NET_MINE_INVITE_CODE = NET_ROOT_H5_URL + "/longTimeActivity/activity20171031-pullnew/index.html";
                NET_POST_DETAIL = "http://o.gitlab.backend-cn.example:8877/common/invitationDetail/index.html?articleId=";
                NET_SCORE_AUTO_INTRODUCE = "http://o.gitlab.backend-cn.example:8877/common/serviceState/index.html";
                NET_CML_CASE_DETAIL = NET_ROOT_H5_URL + "/common/case-detail/index.html?caseNo=";
                NET_ACTIVITY_USER_DEFINED = "http://o.gitlab.backend-cn.example:8877/common/customActivity/index.html?activityId=";
                NET_CREDIT_SCORE_INTRODUCE = "http://o.gitlab.backend-cn.example:8877/common/creditIntegralState/index.html";
                break;
            // Test branch: it matches the development branch field for field apart from the port.
            // NET_RECRUIT_PROJECT_DETAIL and NET_SIGN_IN come in the opposite order, which changes
            // nothing because neither reads the other.
            case MODE_TEST:
                // Same path and host as the dev root but a different port; the literal links below
                // repeat this port and must change with it.
                NET_ROOT_URL = "http://203.0.113.10:6081/glaze-api";
                NET_ROOT_H5_URL = "http://o.gitlab.backend.example:6081";
                NET_ROOT_URL_JS = "http://hdas.backend-cn.example";
                NET_INTEGRAL_H5_URL = NET_ROOT_H5_URL + "/activity/convert/";
                NET_INDEX_SERVICE_TRANSLATE = NET_ROOT_H5_URL + "/service/translate.html";
                NET_INDEX_SERVICE_REFERRAL = NET_ROOT_H5_URL + "/service/Referral.html";
                NET_INDEX_SERVICE_THESIS = NET_ROOT_H5_URL + "/service/thesis.html";
                NET_INDEX_LITERATURE_SEARCH = NET_ROOT_H5_URL + "/common/search_literature/index.html";
                NET_SPECIALIST_APPLY_INTRODUCE = NET_ROOT_H5_URL + "/activity/2017062202/expert_recruit.html";
                NET_ABOUT_US = NET_ROOT_H5_URL + "/activity/2017062202/about_us.html";
                NET_RECRUIT_PROJECT_DETAIL = "http://o.gitlab.backend-cn.example:6081/common/patient_recruit/index.html?projectId=";
                NET_SIGN_IN = NET_ROOT_H5_URL + "/longTimeActivity/20170731/index.html";
                NET_SCORE_BAO_FAQ = NET_ROOT_H5_URL + "/common/FAQ/FAQ.html";
                NET_INTEGRAL_SHOP = "http://www.test.mall.example/test/index.php?r=Mobilejinliuli/default";
                NET_DAMAICHENG_INTRODUCE = NET_ROOT_H5_URL + "/common/refundRule/index.html";
                NET_TREASURE_SHIP = NET_ROOT_H5_URL + "/common/yibaochuan/index.html";
                NET_INDEX_RED_PACKAGE = NET_ROOT_H5_URL + "/longTimeActivity/activity20171201-giftpacks/draw.html";
                NET_MINE_INVITE_CODE = NET_ROOT_H5_URL + "/longTimeActivity/activity20171031-pullnew/index.html";
                NET_POST_DETAIL = "http://o.gitlab.backend-cn.example:6081/common/invitationDetail/index.html?articleId=";
                NET_SCORE_AUTO_INTRODUCE = "http://o.gitlab.backend-cn.example:6081/common/serviceState/index.html";
                NET_CML_CASE_DETAIL = NET_ROOT_H5_URL + "/common/case-detail/index.html?caseNo=";
                NET_ACTIVITY_USER_DEFINED = "http://o.gitlab.backend-cn.example:6081/common/customActivity/index.html?activityId=";
                NET_CREDIT_SCORE_INTRODUCE = "http://o.gitlab.backend-cn.example:6081/common/creditIntegralState/index.html";
                break;
            // Release branch, the one the current mode selects. Every value is a full https
            // literal that reads no other field, so the order of assignments inside this case does
            // not matter.
            case MODE_RELEASE:
                // Unlike NET_ROOT_H5_URL on the next line, this root adds an /app path segment, so
                // the two roots are not interchangeable when joining paths.
                NET_ROOT_URL = "https://api.backend.example/app";
                NET_ROOT_H5_URL = "https://api.backend.example";
                NET_ROOT_URL_JS = "https://hdas.backend.example";
                // Same text as the release page root plus the suffix the other branches append,
                // but written out, so the trailing slash has to be kept by hand.
                NET_INTEGRAL_H5_URL = "https://api.backend.example/activity/convert/";
                NET_INDEX_SERVICE_TRANSLATE = "https://api.backend.example/service/translate.html";
                NET_INDEX_SERVICE_REFERRAL = "https://api.backend.example/service/Referral.html";
                NET_INDEX_SERVICE_THESIS = "https://api.backend.example/service/thesis.html";
                NET_INDEX_LITERATURE_SEARCH = "https://api.backend.example/common/search_literature/index.html";
                // Uses the common segment where dev and test use activity, so the suffix for this
                // page differs between modes.
                NET_SPECIALIST_APPLY_INTRODUCE = "https://api.backend.example/common/2017062202/expert_recruit.html";
                NET_ABOUT_US = "https://api.backend.example/common/2017062202/about_us.html";
                // Several release links sit on a second host name rather than the page root's
                // host; the choice is made line by line, with no rule, so each line must be
                // checked when hosts change.
                NET_RECRUIT_PROJECT_DETAIL = "https://api.backend-cn.example/common/patient_recruit/index.html?projectId=";
                NET_SIGN_IN = "https://api.backend.example/longTimeActivity/20170731/index.html";
                NET_SCORE_BAO_FAQ = "https://api.backend.example/common/FAQ/FAQ.html";
                NET_INTEGRAL_SHOP = "https://www.mall.example/index.php?r=Mobilejinliuli/default";
                NET_DAMAICHENG_INTRODUCE = "https://api.backend-cn.example/common/refundRule/index.html";
                NET_TREASURE_SHIP = "https://api.backend.example/common/yibaochuan/index.html";
                NET_INDEX_RED_PACKAGE = "https://api.backend.example/longTimeActivity/activity20171201-giftpacks/draw.html";
                NET_MINE_INVITE_CODE = "https://api.backend-cn.example/longTimeActivity/activity20171031-pullnew/index.html";
                NET_POST_DETAIL = "https://api.backend-cn.example/common/invitationDetail/index.html?articleId=";
                NET_SCORE_AUTO_INTRODUCE = "https://api.backend-cn.example/common/serviceState/index.html";
                NET_CML_CASE_DETAIL = "https://api.backend.example/common/case-detail/index.html?caseNo=";
                NET_ACTIVITY_USER_DEFINED = "https://api.backend-cn.example/common/customActivity/index.html?activityId=";
                NET_CREDIT_SCORE_INTRODUCE = "https://api.backend-cn.example/common/creditIntegralState/index.html";
                break;
            // Assigns nothing. For any mode value outside the three cases, all twenty-three fields
            // stay null, and a caller joining a path to one of them would get a string beginning
            // with null.
            default:
                break;
        }
    }

    /**
     * 30 * 1000 is 30000, which is thirty seconds when read as milliseconds. As a compile-time
     * constant it is inlined into callers.
     */
    public static final int TIME_OUT = 30 * 1000;               // 连接超时时间
    /**
     * Holds only the name under which the access token travels, never the token value itself.
     */
    public static final String USER_TOKEN = "X-Glaze-Access-Token";
    /**
     * Key strings: code that saves an entry and code that reads it back must use the same
     * constant, since different text addresses a different entry.
     */
    public static final String USER_LOC_PIC = "picture_path";
    public static final String DOCROT_LICENCE_LOC = "doctor_licence_path";
    public static final String DOCROT_LICENCE_KEY = "dorcor_licence_key";
    public static final String USER_INFO = "userinfo";
    public static final String SHARED_SETTINGS = "shared_settings";
    public static final String SHARED_DATA_VERSION = "shared_data_version";
    public static final String CASE_ZANCUN = "case_zancun";//案例暂存
    public static final String DICT_ROOT = "Dict_root";//暂存字典
    /**
     * Codes for the case-editing screens. The set skips 6 and 13, and each value must stay
     * distinct within the group so a returned result can be matched to its screen.
     */
    public static final int CASE_EDIT_ACTIVITY_TNM = 5;//TNM
    public static final int CASE_EDIT_ACTIVITY_DEPARTMENT = 7;//科室
    public static final int CASE_EDIT_ACTIVITY_MARRIED = 8;//婚姻状况
    public static final int CASE_EDIT_ACTIVITY_NATION = 9;//民族
    public static final int CASE_EDIT_ACTIVITY_IDM_OCCUPATION = 10;//IDM职业
    /**
     * 疾病分期
     */
    public static final int CASE_EDIT_ACTIVITY_JIBINGFENQI = 11;
    public static final int CASE_EDIT_ACTIVITY_JIBINGZHUANYI_PART = 12;
    /**
     * 诊断阶段
     */
    public static final int CASE_EDIT_ACTIVITY_JIBINGZHENGDUAN = 14;
    /**
     * 病理类型
     */
    public static final int CASE_EDIT_ACTIVITY_BINGLI = 15;
    public static final String SNAPSHOT = "snapshot";//案例快照
    public static final String USER_ID = "userid";
    public static final String USER_ADDRESS = "useraddress";
    /**
     * Key name for a saved download id; the code that stores the id and the code that reads it
     * must both use this constant.
     */
    public static final String APP_UPDATE_DOWNLOAD_ID = "app_update_download_id";//版本升级下载的
    public static final String SYSTEM_GLOBAL = "systm_global";//系统参数
    public static final String GENELOCUS = "genelocus";//基因位点
    public static final String GENE_CASE_SELECTED_CODE = "gene_case_selected_code";//案例： 选取的基因
    public static final String V5_MESSAGE_COUNT = "v5_message_count";//5.0消息中心未读消息
    /**
     * The key text reads frist, not first. Keep the spelling, because correcting it changes the
     * key and no longer finds entries saved under the old text.
     */
    public static final String FIRST_IN_APP = "frist_in_app";//是否第一次登录
    public static final String USER_PIC_KEY = "pic_key";
    /**
     * Holds the same folder name that getPicPath writes as a literal. The method does not read
     * this constant, so editing one leaves the other unchanged.
     */
    public static final String DEFAULT_DEFAULT_PIC_PATH = "GOLDENGLASS";//默认的保存路径的文件夹
    /**
     * 用户选择样式Item
     */
    public static final int USER_ICON_TAKE_PHOTO = 1;
    /**
     * Photo-source codes run from 1 to 4. The two user codes and the two doctor codes must stay
     * different from each other so a handler can tell which of the four flows returned.
     */
    public static final int USER_ICON_LOCAL_PHOOTO = 2;
    public static final int DOCTOR_LOCAL_PHOTO = 3;
    public static final int DOCTOR_TAKE_PHOTO = 4;
    public static final String PHONE = "phone"; //用户临时手机，修改时保存
    /**
     * A fixed absolute path, unlike getPicPath, which builds a new file name on each call; every
     * use of this constant refers to one and the same file.
     */
    public static final String SAVEPICPATH = "/mnt/sdcard/pic/01.jpg";
    /**
     * Request codes sit from 1008 to 1013, plus 10101 and 1852 further down. The code passed when
     * a screen is started must match the one checked when its result arrives.
     */
    public static final int GOODS_SHOW_ACTIVITY_REQUESTCODE = 1008;
    public static final int SHOPPING_CART_ACTIVITY_REQUESTCODE = 1009;//购物车待发货参数
    public static final int SHOPPING_CART_ACTIVITY_REQUESTCODE_FAIL = 1010;//购物车待发货参数
    public static final int DCW_RELATION_ID_CODE = 1010;
    public static final int DCW_RELATION_ID_CODE_CANCEL = 10101;
    public static final int ACTIVITY_HUALIAOFUFANGYING_REQUESTCODE = 1011;

    public static final int ALL_CASE_LIST_ACTIVITY_REQUESTCODE = 1012;
    public static final int ALL_CASE_PLACE = 1013;
    public static final int PICKER_CLEAR_DATA = 1852;

    /**
     * A text key, separate from the integer request codes just above even though their names are
     * alike.
     */
    public static final String DCW_RELATION_ID = "dcw_relation_id";
    /**
     * Standard HTTP status values that response handling compares against: 200 success, 204 no
     * content, 400 bad request, 401 unauthorized (named here as token expiry), 404 not found and
     * 409 conflict.
     */
    public static final int NET_CODE_OK = 200;//访问成功
    public static final int NET_TOKEN_OUT = 401;
    public static final int NET_CODE_400 = 400;

    public static final int NET_CODE_409 = 409;
    public static final int NET_CODE_404 = 404;
    public static final int NET_CODE_204 = 204;

    /**
     * Matches a whole string of exactly 18 characters, anchored at both ends: a digit 1 to 9 and
     * five more digits, a four-digit year whose first digit is 1 to 9, month 01 to 12, day 01 to
     * 31, three digits, and a final digit or uppercase X. That is 6+4+2+2+3+1 = 18. The day range
     * does not depend on the month, so day 31 passes with any month, and a lowercase x fails.
     * Inside the Java literal each backslash is doubled.
     */
    public static final String CERTIFY_REGEX = "^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|3[0-1])\\d{3}([0-9]|X)$";

    /**
     * 公众号用户授权/获取用户显示信息接口
     */
    public static final String NET_ThirdPartyAuth = "/thirdPartyAuth";
    /**
     * From here on, most endpoint values are relative paths: each begins with a slash and names no
     * host, unlike the few full URLs placed further down.
     */
    public static final String NET_GETVERIFYTOKEN = "/getVerifyToken";//点击获取验证码

    public static final String NET_LOGIN = "/login";// 用户登录
    /**
     * 获取区域信息集合
     */
    public static final String NET_ADDRESS_REGION = "/address/region";
    public static final String NET_CHECK_CREDIT_SCORE = "/check_credit_score";
    public static final String NET_USERINFO_SCORE_HISTORY = "/userinfo/score/history";//接口用于查询用户积分历史
    public static final String NET_RESETPWD = "/resetpwd"; // 用户重置密码

    /**
     * The version is part of the path text, so calling another register version needs a different
     * constant, not a parameter.
     */
    public static final String NET_REGISTER_V2 = "/register/v2.0"; // 用户注册
    public static final String NET_USERINFO = "/userinfo";// 更新用户信息
    public static final String NET_USERINFO_AVATAR = "/userinfo/avatar";// 更换用户头像
    public static final String NET_USERINFO_LICENSE = "/userinfo/license";
    public static final String NET_FRIEND_INFO = "/friend_info";

    public static final String NET_USERINFO_WEBCHAT = "/userinfo/webchat";
    public static final String NET_HOSPITAL_AREA_INFO = "/hospital_area_info";
    public static final String NET_SNAPSHOT = "/snapshot";// 获取最新状态的快照
    public static final String NET_HOSPITALS = "/hospitals";// 获取多个医院基本信息
    public static final String NET_HOSPITAL_ID = "/hospital";// 获取单个医院详细信息
    public static final String NET_HOSPITAL_SEARCH = "/hospital/search";// 从医院名称首字母获取医院名称列表
    public static final String NET_HOSPITAL_SECTIONS = "/hospital/sections";// 科室列表
    public static final String NET_HOSPITAL_TITLES = "/hospital/titles";// 职称列表
    public static final String NET_GENELOCUS = "/genelocus";// 基因信息列表
    public static final String NET_ADVERTISE_CAROUSEL = "/advertise/carousel";// 广告轮播
    public static final String NET_Home_ActivityArea = "/home/activityArea";// 活动专区
    public static final String NET_CASE_CORRELATE_LIST = "/share_case/correlate/list";
    public static final String NET_CASE_RELATED_LIST = "/share_case/relatedList";
    public static final String NET_DYNAMIC_CODE = "/dynamic_code";
    public static final String NET_MEDIA_TOKEN = "/media/token";
    public static final String NET_DICT = "/dict";// 字典数据
    public static final String NET_GLOBAL_CONFIG = "/global/config";
    public static final String NET_ACTIVITY_LIST = "/activity/list";// 热门活动列表
    public static final String NET_ACTIVITY_INFO = "/activity/info";// 热门活动详情
    public static final String NET_ACTIVITY_SHARE = "/activity/share";// 参加活动

    /**
     * 课程模块url
     */
    public static final String NET_CONTENT_VIDEO_VIDEOSEARCH = "/content/video/videoSearch";// 视频检索
    /**
     * The _new and list_new endings belong to the path itself and must be kept as written when
     * requests are built.
     */
    public static final String NET_CONTENT_LITERATURE_LIST_NEW = "/content/literature/list_new"; //文献列表
    public static final String NET_CONTENT_LITERATURE_LITERATURESEARCH = "/content/literature/literatureSearch"; //文献检索

    /**
     * A single path covers both collecting and uncollecting, so the request has to state which of
     * the two is meant.
     */
    public static final String NET_LITERATURE_COLLECT = "/content/literature/collect";//文献收藏/取消收藏
    public static final String NET_LITERATURECOLLECT_LIST = "/content/literatureCollect/list_new";
    public static final String NET_Content_Video_List = "/content/video/list";//分页视频列表
    public static final String NET_Content_Video_Get = "/content/video/get";
    public static final String NET_Content_VideoCollect_List = "/content/videoCollect/list";//收藏视频分页信息
    public static final String NET_Content_Video_Collect = "/content/video/collect"; // 视频收藏/取消收藏
    /**
     * 在线医生
     */
    public static final String NET_MEDICINE_SEARCH = "/medicine/searchWithApi"; // 搜索/知识库获取药品列表
    /**
     * Search, all and drugProductDetail are three separate paths. NET_MEDICINE_ID holds the detail
     * path, not an id value.
     */
    public static final String NET_MEDICINE_ALL = "/medicine/all";              // 搜索用药指导药品
    public static final String NET_MEDICINE_ID = "/medicine/drugProductDetail"; // 获取药品详情
    /**
     * 会诊中心
     */
    public static final String NET_CONSULTATIONORDER_VALIDATEEXPERT = "/consultationOrder/validateExpert";// 申请专家
    public static final String NET_ConsultationOrder_ValidateOrderApply = "/consultationOrder/validateOrderApply";
    public static final String NET_CONSULTATION_INVITELIST = "/consultationOrder/inviteList";// 邀请医生界面
    public static final String NET_CONSULTATION_INVITEORDERINFO = "/consultationOrder/inviteDetail";// 邀请详情
    public static final String NET_CONSULTATION_RESERVELIST = "/consultationOrder/reserveList";// 预约列表
    public static final String NET_CONSULTATION_ORDERINFO = "/consultationOrder/orderInfo";// 会诊订单详情
    public static final String NET_CONSULTATION_COMMENTDETAIL = "/consultationOrder/comment/detail";// 会诊意见列表
    /**
     * Begins with its own /api/ prefix, unlike the neighbouring consultation paths, so it differs
     * in shape from them.
     */
    public static final String Net_Credit_GetRemainingIntegralToRepay = "/api/member/member/memberScoreItem/getRemainingIntegralToRepay";// 积分偿还
    public static final String Net_Tour_MemberPaymentDetail_Detail = "/api/tour/tour/memberPaymentDetail/detail"; // 支付结果查询
    public static final String NET_CONSULTATION_ORDEREDITINFO = "/consultationOrder/orderEditInfo";// 请求修改订单信息
    public static final String NET_CONSULTATION_ORDERCHANGE = "/consultationOrder/orderChange";// 保存修改订单信息
    public static final String NET_CONSULTATION_CHANGETIME = "/consultationOrder/changeConsulationTime";// 修改会诊时间
    public static final String NET_CONSULTATION_VALIDATETIME = "/consultationOrder/validateTime";// 验证时间是否重复
    public static final String NET_CONSULTATION_DELETE = "/consultationOrder/delete";// 删除会诊订单
    public static final String NET_CONSULTATION_SUBMIT = "/consultationOrder/submit";// 提交会诊订单
    public static final String NET_CONSULTATION_DRAFT = "/consultationOrder/draft";// 会诊订单存草稿
    public static final String NET_CONSULTATION_EVALUATION = "/consultationOrder/evaluation";// 会诊最佳意见评论
    public static final String NET_CONSULTATION_COMMENT = "/consultationOrder/comment";// 会诊评论
    //会诊中心委托订单转诊订单数据
    public static final String NET_CONSULTATION_REFERRAL = "/service/referral/orders/detailByConsultationId";
    /**
     * 基因平台
     */
    public static final String NET_GENETICTING_REPORTLITERATURE = "/geneticting/reportLiterature";// 相关阅读
    /**
     * Same text as NET_GENETICTING_REPORTLITERATURE above, so both names lead to one endpoint.
     */
    public static final String NET_Geneticting_ReportLiterature = "/geneticting/reportLiterature";// 相关阅读
    public static final String NET_GENETICTING_PRODUCT_DETAIL_NEW = "/geneticting/product_detail_new";// 普通医疗产品和服务详情
    public static final String NET_GENETICTING_ORDER_LIST_NEW = "/geneticting/order_list_new";// 订单信息列表
    public static final String NET_GENETICTING_PRODUCT_LIST_NEW = "/geneticting/product_list_new";// 普通医疗产品和服务
    public static final String NET_GENETICTING_ORDER_DETAIL_NEW = "/geneticting/order/detail_new";// 订单详情
    public static final String NET_Geneticting_Order_Cancel = "/geneticting/order/order_cancel";// 取消订单
    public static final String NET_PRODUCTCAR_NUM = "/geneticting/productCar/num";// 购物车数量
    public static final String NET_PRODUCTCAR_DELETE = "/geneticting/productCar/delete";// 删除购物车
    public static final String NET_PRODUCTCAR_LIST = "/geneticting/productCar/list";// 购物车列表
    public static final String NET_PRODUCTCAR_ADD = "/geneticting/productCar/add";// 加入购物车
    public static final String NET_GENETICTING_LOGISTICS_DETAIL = "/geneticting/logistics/detail";//物流查询
    public static final String NET_GENETICTING_LOGISTICS = "/geneticting/logistics";//物流列表
    public static final String NET_GENETICTING_ORDER = "/geneticting/order";// 订单
    public static final String NET_GENETICTING_BANNER = "/geneticting/banner";// 基因检测轮播图
    public static final String Net_USERINFO_CHANGEPWD = "/userinfo/changepwd";// 修改密码
    public static final String Net_Cml_case_get_patient_count = "/cml_case/get_patient_count";
    public static final String Net_MemberScoreHistory_DetailList = "/api/member/member/memberScoreHistory/detailList";//获取会员积分记录
    /**
     * The exchange paths share one prefix. cart/item and order/list extend cart and order as
     * separate endpoints, not as parameters.
     */
    public static final String NET_EXCHANGE_ITEM = "/exchange/item";
    public static final String NET_EXCHANGE_ITEM_LIST = "/exchange/item_list";
    public static final String NET_EXCHANGE_CART = "/exchange/cart";
    public static final String NET_EXCHANGE_CART_ITEM = "/exchange/cart/item";
    public static final String NET_EXCHANGE_ORDER = "/exchange/order";
    public static final String NET_EXCHANGE_ORDER_LIST = "/exchange/order/list";
    public static final String NET_EXCHANGE_RECOMMEND = "/exchange/recommend";
    public static final String NET_MALL_RECOMMENDATIONS = "/mall/recommendations";
    public static final String NET_CONTENT_LITERATURE_CATEGORY_LIST = "/content/literature/category/list";//文献分类列表
    public static final String NET_CONTENT_LITERATURE_ORDER_DETAIL = "/content/literature_order/order_detail";//在线咨询 文献订单详情
    public static final String NET_CONTENT_LITERATURE_ORDER_ORDER_LIST = "/content/literature_order/order_list";//在线咨询 文献订单列表
    public static final String NET_CONTENT_LITERATURE_ORDER_ORDER_CANCEL = "/content/literature_order/order_cancel";//在线咨询 取消文献订单
    public static final String NET_CONTENT_BUSINESS_PAY = "/content/business/pay"; // 确认支付,在线咨询
    /**
     * 个人钱包
     */
    public static final String NET_SCORE_DISTRIBUTE = "/score_distribute";
    public static final String NET_PRESENT_SCORE = "/present_score";
    public static final String NET_INFORMATION_FAVORITE = "/information/favorite";
    public static final String NET_INFORMATION_COLLECT = "/information/collect";
    public static final String NET_INFORMATION_COLLECT_INFO_LIST = "/information/collect/info_list";//正式收藏
    public static final String NET_INFORMATION_SHARE = "/information/share";
    public static final String NET_INFORMATION_SHARE_SUCCESS = "/information/share_success";
    public static final String NET_INFORMATION_REWARD_LIST = "/information/reward/list";
    public static final String NET_INFORMATION_REWARD = "/information/reward";

    public static final String NET_INFORMATION_SEARCH = "/information/search";//资讯搜索
    //快讯
    public static final String NET_INDEX_LATEST = "/information/index_latest";//快讯
    /**
     * Full URLs on the public WeChat service rather than relative paths; joining them to
     * NET_ROOT_URL would produce an invalid address.
     */
    public static final String NET_WEIXIN_INFO = "https://api.weixin.qq.com/sns/userinfo";// 获取微信用户信息
    public static final String NET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";// 换取access_token

    public static final String NET_TASK_NEW = "/task/new";
    //资讯提交反馈
    public static final String NET_Information_Qa_Feedback = "/qa/feedback";
    /**
     * 病例社区分享案例新增
     */
    public static final String NET_SHARE_CASE_DRAFT = "/share_case/draft"; //发布私人案例入草稿箱接口
    public static final String NET_SHARE_CASE_COMMIT = "/share_case/commit"; //直接发布私人案例接口
    public static final String NET_SHARE_CASE_DETAIL = "/share_case/detail"; //查询私人案例草稿详情接口
    public static final String NET_SHARE_CASE_SNAPSHOT = "/share_case/snapshot";
    /**
     * Same path text as NET_SHARE_CASE_DRAFT; the two constants differ only in name.
     */
    public static final String NET_SHARE_DELET_DRAFT = "/share_case/draft"; //删除草稿
    public static final String NET_SHARE_SEARCH_CASE_LIST = "/share_case/search"; //草稿列表
    public static final String NET_SHARE_BACK_CASE_DETAIL = "/share_case/fallback/detail"; //获取被打回案例修改详情接口
    public static final String NET_SHARE_CASE_CANCEL_RELATED = "/share_case/cancel_related"; //用户取消/关联案例
    public static final String NET_SHARE_CASE_BASIC = "/share_case/basic";
    public static final String NET_SHARE_CASE_LIST = "/share_case/list"; //案例列表接口
    /**
     * hosption is the spelling of the path itself. NET_SHARE_SEARCH_CASE_LIST_HOSPTION, three
     * lines below, holds identical text.
     */
    public static final String NET_SHARE_CASE_LIST_HOSPTION = "/share_case/search_hosption"; //读取医院案例分页接口
    public static final String NET_SHARE_CASE_SAVE_HOSPTION = "/share_case/save_hosption"; //保存医院案例
    public static final String NET_SHARE_CASE_COMMIT_HOSPTION = "/share_case/commit_hosption"; //提交医院案例接口---用户编辑好案例，直接提交到医院
    public static final String NET_SHARE_SEARCH_CASE_LIST_HOSPTION = "/share_case/search_hosption";//医院搜索案例

    /**
     * SHAE is the constant's own spelling; the path text reads share_case.
     */
    public static final String NET_SHAE_CASE_REVOKE = "/share_case/revoke"; //撤销已公布的审核通过案例

    public static final String Net_Translation_Coupon_List = "/service/translation/coupons";
    public static final String NET_COUPON_LIST = "/coupon/userCouponList";
    public static final String NET_COUPON_DETAIL = "/coupon/couponInfo";
    /**
     * 新的积分接口
     */
    public static final String NET_SERVICE_SCOREBAO_HOME_BASIC = "/score_bao/home_basic";
    public static final String NET_SERVICE_SCOREBAO_UPVALUATION_LIST = "/score_bao/upvaluation_list";
    public static final String NET_SERVICE_SCOREBAO_EXTERNAL_TRANSFER = "/score_bao/external_transfer";
    public static final String NET_SERVICE_SCOREBAO_INNER_TRANSFER = "/score_bao/inner_transfer";
    public static final String NET_SERVICE_SCOREBAO_ACCOUNT_DETAILS = "/score_bao/account_details";

    /**
     * 任务更新中心
     */
    public static final String NET_TASK_LIST = "/task/list";
    //任务查询序号
    public static final String NET_TASK_FIRSTSEARCH = "/task/firstSearch";
    //完成任务加序号
    public static final String NET_TASK_COMPLETE = "/task/complete";
    public static final String NET_TASK_CIRCLEFIRSTISSUE = "/task/circleFirstIssue";
    //消息中心
    public static final String NET_NOTIFICATION_EXISTS = "/notification/unread/exists";//是否有未读
    public static final String NET_NOTIFICATION_LIST = "/notification/list";//消息列表
    public static final String NET_NOTIFICATION_Un_READ = "/notification/unread";//未读消息数量
    public static final String NET_NOTIFICATION_DELETE = "/notification/delete";
    public static final String NET_NOTIFICATION_READ = "/notification/read";//将消息标记为已读
    //社区
    public static final String NET_COMMUNITY_HALLOFFAMELIST = "/community/hallOfFameList";//推荐达人列表查询
    public static final String NET_COMMUNITY_HALLOFFAME_RULE_VIEW = "/community/hallOfFame/rule/view";//达人查看规则
    public static final String NET_COMMUNITY_HALLOFFAME_DETAIL_VIEW = "/community/hallOfFame/detail/view";//达人查看详情
    public static final String NET_COMMUNITY_SHARE_ARTICLE = "/community/share/article";//分享文章记录
    public static final String NET_COMMUNITY_ARTICLE_LIST = "/community/article/list";//文章列表查看 整合数据
    public static final String NET_COMMUNITY_ARTICLE_SEARCH = "/community/article/search";//文章列表搜索 整合

    public static final String NET_COMMUNITY_USER_DETAIL = "/community/user/detail";//用户详细信息
    public static final String NET_COMMUNITY_USER_ARTICLES = "/community/user/articles";//用户文章列表
    public static final String NET_COMMUNITY_USER_IDOLS = "/community/user/idols";//查看用户偶像列表
    public static final String NET_COMMUNITY_USER_FANS = "/community/user/fans";//查看用户粉丝列表
    public static final String NET_COMMUNITY_USER_ATTENTION = "/community/user/attention";//粉丝关注用户
    public static final String NET_COMMUNITY_USER_INATTENTION = "/community/user/inattention";//取消用户关注
    public static final String NET_COMMUNITY_TOPIC_ATTENTION = "/community/topic/attention";//话题关注
    public static final String NET_COMMUNITY_TOPIC_INATTENTION = "/community/topic/inattention";//话题取消关注
    public static final String NET_COMMUNITY_PRAISE = "/community/praise";//点赞
    public static final String NET_COMMUNITY_ALLTOPIC = "/community/allTopic";//所有话题列表接口（根据话题首字母分类）
    public static final String NET_COMMUNITY_COMMENT = "/community/comment";//提交文章评论
    public static final String NET_COMMUNITY_COMMENT_LIST = "/community/comment/list";//获取文章评论
    /**
     * Mixed-case names such as this one sit among upper-case ones; the naming style carries no
     * meaning, and only the path text matters.
     */
    public static final String NET_Community_Comment_Delete = "/community/comment/delete";//删除文章评论
    public static final String NET_COMMUNITY_ARTICLE_PUBLISH = "/community/article/publish";//发布文章
    public static final String NET_COMMUNITY_ARTICLE_COLLECT = "/community/article/collect";//文章收藏
    public static final String NET_COMMUNITY_ARTICLE_DELETE = "/community/article/delete";//文章作者删除
    public static final String NET_COMMUNITY_ARTICLE_DETAIL = "/community/article/detail";//文章详情查看
    public static final String NET_COMMUNITY_ARTICLE_INCOLLECT = "/community/article/incollect";//文章收藏取消
    public static final String NET_COMMUNITY_TOPICDETAIL = "/community/topicDetail";//话题详情
    public static final String NET_COMMUNITY_SELECTTOPIC = "/community/selectTopic";//模糊查询话题
    public static final String NET_COMMUNITY_MESSAGE_COUNT_UNREAD = "/community/message/count/unread";//未读交互消息数量
    public static final String NET_COMMUNITY_MESSAGE_LIST = "/community/message/list";//消息列表
    public static final String NET_COMMUNITY_MESSAGE_READ_CATEGORY = "/community/message/read/category";//按分类全部已读
    public static final String NET_COMMUNITY_MESSAGE_DELETE = "/community/message/delete";//删除一条消息
    public static final String NET_COMMUNITY_USERATTENTIONTOPIC = "/community/userAttentionTopic";//我的话题（关注话题和话题列表）
    public static final String NET_Community_UserAttentionTopicByOtherUser = "/community/userAttentionTopicByOtherUser";//查看他人关注过的话题
    public static final String NET_COMMUNITY_REPORT = "/community/report";//文章举报
    public static final String NET_COMMUNITY_REWARD_LIST = "/community/reward/list";//打赏数量和内容
    public static final String NET_COMMUNITY_REWARD = "/community/reward";//打赏记录
    public static final String NET_COMMUNITY_TOPIC_ATTENTIONTOPICFIRST = "/community/topic/attentionTopicFirst";//首页关注话题


    ///////////////////////////////专家页面////////////////////////////////////////////
    // 专家列表
    public static final String NET_Expert_List = "/expert/list";
    // 专家详情
    public static final String NET_Expert_GetExpertDETAIL = "/expert/getExpertDetail";
    //申请专家权限
    public static final String NET_Expert_ApplyExpert = "/expert/applyExpert";
    //查询报名状态
    public static final String NET_Expert_GetExpertApply = "/expert/getExpertApply";
    //获取专家可以预约的时间列表
    public static final String NET_Expert_GetExpertTime = "/expert/getExpertTime";
    ////////////////////////////// 医疗大数据统计/////////////////////////////////////////////////////
    //可统计的基因靶点/疗效选项
    public static final String NET_STATISTIC_EFFICACY = "/statistic/list/efficacy";

    public static final String NET_STATISTIC_LIST_EFFICACYGROUP = "/statistic/list/efficacyGroup";
    public static final String NET_STATISTIC_SUMMARY_PLAN = "/statistic/summary/plan";
    public static final String NET_STATISTIC_SUMMARY_DISEASE = "/statistic/summary/disease";
    //    统计内容接口
    public static final String NET_STATISTIC_SUMMARY_TOTAL = "/statistic/summary_total";
    public static final String NET_STATISTIC_SUMMARY_TOP = "/statistic/summary_top";
    public static final String NET_STATISTIC_SUMMARY_AREA = "/statistic/summary/area";
    public static final String NET_STATISTIC_SUMMARY_AGE = "/statistic/summary/age";
    public static final String NET_STATISTIC_SUMMARY_GENDER = "/statistic/summary/gender";
    public static final String NET_STATISTIC_SUMMARY_PHASES = "/statistic/summary/phases";

    public static final String NET_STATISTIC_SUMMARY_NEW = "/statistic/summary_new";
    //案例统计 新的接口
    public static final String NET_STATISTIC_ECONOMIC_NEW_INHOSPITAL_AVG = "/statistic/economic_new/inHospital_avg";
    //案例统计 新的接口
    public static final String NET_STATISTIC_ECONOMIC_NEW_LOCUSRANK = "/statistic/economic_new/locusRank";
    //案例统计 新的接口
    public static final String NET_STATISTIC_ECONOMIC_NEW_MONTH_CASES = "/statistic/economic_new/month_cases";
    //案例统计 新的接口
    public static final String NET_STATISTIC_ECONOMIC_NEW_TARGETRANK = "/statistic/economic_new/targetRank";
    //排行榜
    public static final String NET_STATISTIC_LIST_MANAGEMENT_NEW = "/statistic/list/management_new";
    // 小区，市，省 排行
    public static final String NET_STATISTIC_LIST_MANAGEMENT_CROSS_REGION_RANK = "/statistic/list/management_cross_region_rank";
    public static final String NET_STATISTIC_MANAGEMENT_NEW_SUBMITCASES = "/statistic/management_new/submitCases";
    public static final String NET_STATISTIC_LIST_ECONOMIC_NEW = "/statistic/list/economic_new";
    //病种榜单
    public static final String NET_STATISTIC_DISEASELIST = "/statistic/list/efficacy/diseaseList";
    //治疗方案
    public static final String NET_STATISTIC_TREATMENTTYPE = "/statistic/treatmentType";
    public static final String NET_STATISTIC_MANAGEMENT_NEW_INHOSPITALTIMEAVG = "/statistic/management_new/inHospitalTimeAvg";
    public static final String NET_STATISTIC_MANAGEMENT_NEW_GENE = "/statistic/management_new/gene";
    public static final String NET_STATISTIC_MANAGEMENT_NEW_TREATMENTPERIOD = "/statistic/management_new/treatmentPeriod";
    public static final String NET_STATISTIC_MANAGEMENT_NEW_TARGET = "/statistic/management_new/target";

    //获取合作医院信息
    public static final String NET_COOPERATIVEHOSPITAL_QUERYINFO = "/statistic/cooperativeHospital/queryInfo";
    //获取缓解期长累计中位缓解期(长/累计)
    public static final String NET_STATISTIC_LIST_EFFICACY_LIFETIME = "/statistic/list/efficacy/lifetime";
    //缓解基因列表
    public static final String NET_STATISTIC_LIST_EFFICACY_REMISSION = "/statistic/list/efficacy/remission";

    public static final String NET_IM_REGIST = "/im/regist";

    //日志数据上传
    public static final String NET_STATISTIC_LOG_DATA_LOG = "/statistic_log_data/log_many";
    //病例登记列表
    public static final String NET_Cml_case_get_patient_list = "/cml_case/get_patient_list";
    //添加病例
    public static final String NET_Cml_case_Get_add_patient_code = "/cml_case/get_add_patient_code";
    //病例详情
    public static final String NET_Cml_case_get_patient_detail = "/cml_case/get_patient_detail";
    public static final String NET_Information_Category_List = "/information/category/list";
    //资讯中心列表
    public static final String NET_Information_Info_List = "/information/info_list";
    //资讯中心详情
    public static final String NET_Information_Detail_New = "/information/detail_new";
    /**
     * The question-and-answer paths start with /qa rather than /information, despite the
     * Information part of their constant names.
     */
    public static final String NET_Information_Qa_Category_List = "/qa/category_list";
    //问题列表
    public static final String NET_Information_Qa_Question_List = "/qa/question_list";
    //资讯评论接口
    public static final String NET_Information_Comment = "/information/comment";
    //评论文章中获取评论列表；
    public static final String NET_Information_Comment_List = "/information/comment/list";
    //获取推荐阅读
    public static final String NET_Information_Info_Recommend_List = "/information/info_recommend_list";
    public static final String NET_Information_Comment_Favorite = "/information/comment/favorite";

    /*病例库列表*/
    public static final String NET_Cml_case_get_cml_access_list = "/cml_case/get_cml_access_list";
    //撤销权限
    public static final String NET_Cml_case_cancel_cml_access = "/cml_case/cancel_cml_access";
    //发送申请
    public static final String NET_Cml_case_opearate_cml_access = "/cml_case/opearate_cml_access";

    /**
     * The recruitment endpoints share one prefix. The last segment names the action, so each
     * action has its own constant.
     */
    public static final String NET_Service_Recruit_Cro_Submit = "/service_recruit/cro_submit";
    public static final String NET_Service_Recruit_Cro_Cancel = "/service_recruit/cro_cancel";
    public static final String NET_Service_Recruit_Record_List = "/service_recruit/record_list";
    public static final String NET_Service_Recruit_Msg_Send = "/service_recruit/msg_send";
    public static final String NET_Service_Recruit_Get_Qr_Code = "/service_recruit/get_project_recommand_code";
    public static final String NET_Service_Recruit_Record_Detail = "/service_recruit/record_detail";
    public static final String NET_Service_Recruit_Case_List = "/service_recruit/recruit_case_list";
    //分享链接接口
    public static final String NET_SERVICE_RECRUIT_GET_SHARE_INFO = "/service_recruit/get_project_share_info";
    //发送消息
    public static final String NET_SERVICE_RECRUIT_GET_PROJECT_AND_DCW_TO_MESSAGE = "/service_recruit/get_project_and_dcw_to_message";
    //招募列表
    public static final String NET_Service_Recruit_Project_List = "/service_recruit/project_list";

    // 获取文献调阅金额
    public static final String NET_Content_Literature_Get = "/content/literature/get";
    // 提交文献调阅
    public static final String NET_Content_Literature_Submit_Get_Document = "/content/literature/submit_get_document";
    // 文献调阅-支付
    public static final String NET_Content_Literature_Order_Pay = "/content/literature_order/pay";
    // 文献调阅获取优惠券列表
    public static final String NET_Content_Literature_Order_Coupons = "/content/literature_order/coupons";
    // 支付宝签名接口
    public static final String NET_Content_Literature_Order_Alipay_Sign = "/content/literature_order/alipay/sign";


    /**
     * Referral, translation and research orders follow one pattern: a bare orders path, plus the
     * same path with /item appended.
     */
    public static final String NET_SERVICE_REFERRAL_ORDERS_ITEM = "/service/referral/orders/item";
    public static final String NET_SERVICE_REFERRAL_ORDERS = "/service/referral/orders";
    public static final String NET_SERVICE_TRANSLATION_ORDERS_ITEM = "/service/translation/orders/item";
    public static final String NET_SERVICE_TRANSLATION_ORDERS = "/service/translation/orders";
    // 翻译订单支付
    public static final String NET_Service_Translation_Orders_Pay = "/service/translation/orders/pay";
    // 翻译订单支付宝签名
    public static final String NET_Service_Translation_Orders_Alipay_Sign = "/service/translation/orders/alipay/sign";
    public static final String NET_SERVICE_RESEARCH_ORDERS_ITEM = "/service/research/orders/item";
    public static final String NET_SERVICE_RESEARCH_ORDERS = "/service/research/orders";

    /**
     * Reading the automatic-transfer state and toggling it use two different paths, so they are
     * two separate calls.
     */
    public static final String NET_SCORE_BAO_SWITCH_STATE = "/score_bao/switch_state"; //积分宝自动转入状态查询
    public static final String NET_SCORE_BAO_toggle_switch = "/score_bao/toggle_switch"; //积分宝自动转入开关切换

    /**
     * Full URLs fixed outside the mode switch: they stay on the release hosts even when mode
     * selects dev or test.
     */
    public static final String NET_HALL_RULE_URL = "https://api.backend.example/rule/index.html";//达人规则页面跳转链接
    public static final String NET_KNOWLEDGE_SEARCH_URL = "https://wiki.backend.example/";

    /**
     * A relative path that carries its own service prefix, unlike the feature-named paths above.
     */
    public static final String NET_GET_ACTIVITY_URL = "/tbd-exchange-order-api/external_exchange_order/get_activity_url";


    /**
     * A final constant, so unlike NET_ROOT_H5_URL it is not set by the mode switch.
     * NET_VIP_INTRODUCE is the path that follows this prefix.
     */
    public static final String NET_ROOT_URL_VIP = "https://api.backend.example"; // 会员权益圈前缀
    public static final String NET_VIP_INTRODUCE = "/common/member_introduction.html"; // 会员权益介绍
    /**
     * Plain http on a fixed host, also outside the mode switch, so it does not change with mode.
     */
    public static final String NET_MY_MEDAL = "http://tbd.api.backend.example/activity/yjzw/index.html";

    /**
     * 在外部存储可用时生成拍照图片的保存路径，并确保目录存在；否则返回null
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPicPath() {
        // Stays null unless external storage reports mounted, so callers have to handle a null
        // return.
        String path = null;
        // The literal matches the state Android reports when external storage is mounted for
        // reading and writing. Any other state, including read-only mounting, skips the whole
        // block.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // A new formatter on each call, using the device's default locale and time zone; the
            // SuppressLint annotation silences the lint warning about that locale. Because it is
            // local, no formatter is shared between threads.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The stamp has 15 characters: eight date digits, an underscore and six time digits.
            // Its resolution is one second, so two calls within the same second return the same
            // path.
            String date = sDateFormat.format(new Date());
            // The file name is IMG_ plus the stamp plus .jpg, 23 characters in all. Only the path
            // string is built here; no file is created.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GOLDENGLASS/IMG_" + date + ".jpg";
            // Repeats the folder text from path, built separately, so both lines must change
            // together to keep the file inside this directory.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GOLDENGLASS");
            if (!dir.exists()) {
                // mkdir creates just this one directory level beneath the storage root, not any
                // missing parents.
                dir.mkdir();
            }
        }
        // Returns the path of a file that this method has not created, or null when storage was
        // not mounted.
        return path;
    }

}
