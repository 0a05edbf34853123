/*
 * Starts the app's shared services and keeps state that screens share through static fields.
 * onCreate stores the application context and configures the image loader. It then installs a
 * crash handler that schedules a relaunch of the welcome screen, and initialises the push, chat
 * and share libraries. Statistics events from any screen pass through onEvent into statisticsMap,
 * grouped by operation type. Apart from addEvent, the static fields are plain globals read and
 * written in place, with no locking.
 */
package com.peltator.goldenglass.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.WelcomeActivity;
import com.peltator.goldenglass.activities.wxapi.Constants;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.model.statistics.CategoryItem;
import com.peltator.goldenglass.model.statistics.StatisticsLogDataModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用程序入口，保存全局共享的状态
 */
public class MyApplication extends Application {

	/**
	 * Holds the application context rather than an activity's, so keeping it static does not keep
	 * any screen alive.
	 */
	private static Context mContext;
	private static IMModel imModel;

	/**
	 * 是否已登录
	 */
	public static boolean isLogin = false;

	/**
	 * 积分宝自动转入是否开启
	 */
	public static boolean isOpen = false;

	/**
	 * 待上传的统计信息（设备信息和日志列表）
	 */
	public static StatisticsLogDataModel statisticsLogDataModel;

	/**
	 * 统计事件，按操作类型分组，上传时每组成为一个StatisticsCategoryModel
	 */
	public static Map<Integer, List<CategoryItem>> statisticsMap;

	/**
	 * 图片选择页刚选中的图片
	 */
	public static List<ImageItem> mDataList;

	/**
	 * 当前页面的图片集合，图片预览页从这里读取
	 */
	public static List<ImageItem> currentDataList;

	/**
	 * Static references to live screens and image-choosing pages, written and read by other
	 * classes.
	 */
	public static MainActivity mainActivity;
	public static Activity mBucketChooseActivity;
	public static Activity mImageChooseActivity;
	public static Activity geneCartActivity;

	/**
	 * 登录时返回的活动信息
	 */
	public static String activityInfoId;
	public static String activityUrl;

	/**
	 * 泌尿及生殖系统肿瘤中只有女性会患的病种，男性患者选择时去掉
	 */
	public static String[] femaleDisease = { "宫颈癌", "子宫内膜癌", "子宫肉瘤", "卵巢癌", "输卵管癌", "外阴癌", "阴道癌" };

	/**
	 * 泌尿及生殖系统肿瘤中只有男性会患的病种，女性患者选择时去掉
	 */
	public static String[] maleDisease = { "前列腺癌", "睾丸癌", "阴茎癌" };

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the other setup steps, because getContext and the crash handler's intent
		// both use it.
		mContext = getApplicationContext();
		initImageLoader(mContext);
		// Installed after the image loader and before the push and chat libraries start, so a
		// crash during their start-up already schedules the relaunch.
		initCrashHandler();
		// 极光推送
		JPushInterface.setDebugMode(ConfigUtil.isDebug);
		JPushInterface.init(this);
		// 环信聊天，EaseUI同时初始化EMClient
		EaseUI.getInstance().init(this, new EMOptions());
		// 友盟分享、微信登录
		PlatformConfig.setWeixin(Constants.APP_ID, Constants.AppSecret);
	}

	/**
	 * The application context, set in onCreate before any activity starts.
	 */
	public static Context getContext() {
		return mContext;
	}

	/**
	 * Lazily creates one IMModelCase shared by the callers of this method.
	 */
	public static IMModel getIMModel() {
		if (imModel == null) {
			imModel = new IMModelCase();
		}
		return imModel;
	}

	/**
	 * 记录一条统计事件
	 * 
	 * @param type
	 *            操作类型（MyConstant.STATISTICSTYPE_*），也是statisticsMap的键
	 * @param bId
	 *            业务id，可为null
	 * @param source
	 *            来源（如分享渠道），可为null
	 */
	public static void onEvent(int type, String bId, String source) {
		CategoryItem item = new CategoryItem();
		// od is the event time in milliseconds since the epoch. oc is the type as text, so type 5
		// is stored as "5".
		item.od = System.currentTimeMillis();
		item.oc = String.valueOf(type);
		item.bId = bId;
		item.source = source;
		addEvent(type, item);
	}

	/**
	 * 记录一次业务跳转（广告位、H5页面）的统计事件
	 * 
	 * @param source
	 *            来源位置
	 * @param type
	 *            业务跳转类型（数字），也是statisticsMap的键
	 * @param businessId
	 *            业务id
	 */
	public static void onEvent(String source, String type, String businessId) {
		CategoryItem item = new CategoryItem();
		item.od = System.currentTimeMillis();
		item.oc = type;
		// This overload also records the type as businessType, which the int overload leaves
		// unset.
		item.businessType = type;
		item.bId = businessId;
		item.source = source;
		// type must be a decimal integer string. "12" files the event under key 12, while text
		// such as "ad" makes parseInt throw NumberFormatException before anything is recorded.
		addEvent(Integer.parseInt(type), item);
	}

	/**
	 * StatisticsLogDataBiz turns each map entry into one category of the next upload and clears
	 * the map once the server accepts it.
	 */
	private static synchronized void addEvent(int type, CategoryItem item) {
		// Synchronized so two threads adding the first event of a type cannot each create a list
		// and lose one. The map itself is created on the first event.
		if (statisticsMap == null) {
			statisticsMap = new HashMap<>();
		}
		// Events of one type share a list and are appended in call order. For example, two taps of
		// type 5 give {5=[first, second]}.
		List<CategoryItem> list = statisticsMap.get(type);
		if (list == null) {
			list = new ArrayList<>();
			statisticsMap.put(type, list);
		}
		list.add(item);
	}

	// 初始化com.nostra13.universalimageloader.imageloader
	private void initImageLoader(Context context) {
		// Loader threads run two steps below normal priority and memory keeps one size per image.
		// Disk cache files are named by an MD5 of the URI, and queued loads run newest first, so
		// images just scrolled into view load before older requests.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// The loader needs this configuration before any display call, so this runs before any
		// screen exists.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * An uncaught exception schedules WelcomeActivity with flag "crash" one second later (it
	 * shows R.string.app_crash_error), then goes on to the default handler, which ends the
	 * process.
	 */
	private void initCrashHandler() {
		// The handler already installed is kept, so after scheduling the restart the crash still
		// ends the usual way.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				LogUtils.e("uncaughtException", ex);
				Intent intent = new Intent(mContext, WelcomeActivity.class);
				intent.putExtra("flag", "crash");
				// NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
				// drops the old task's screens, so the app comes back with the welcome screen
				// alone.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// FLAG_ONE_SHOT lets the pending intent be used once. FLAG_IMMUTABLE stops its
				// intent from being filled in by whoever fires it.
				PendingIntent restart = PendingIntent.getActivity(mContext, 0, intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				// The alarm is held by the system, so it still fires one second later after this
				// process has died. ELAPSED_REALTIME does not wake a sleeping device.
				alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restart);
				// If no handler was installed before, this handler returns after scheduling the
				// restart.
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}
}
