package com.peltator.goldenglass.application;

/**
 * 应用程序常量
 */
public interface MyConstant {

	/**
	 * Interface fields are implicitly public static final, and these compile-time constants are
	 * copied into each caller, so changing a value needs every user rebuilt.
	 */
	public static final String GENE_INDEX = "gene_index";//基因指数

	public static final String GENE_INDEX_SEARCH = "gene_index_search";//基因指数搜索

	public static final String GENE_MEDICINE_CLICK = "gene_medicine_click";//医药话题

	public static final String GENE_DISEASE_CLICK = "gene_disease_click";//疾病话题

	public static final String GENE_DETECTION_TYPE_CLICK = "gene_detection_type_click";//基因检测_检测栏目点击

	public static final String GENE_V5_SERVICE_CLICK = "gene_v5_service_click";//V5检测——V5服务

	/**
	 * Each value equals its suffix. Callers pass these constants to MyApplication.onEvent, so no
	 * two constants may share a number.
	 */
	public static final int STATISTICSTYPE_1 = 1;//应用概览(login2)

	public static final int STATISTICSTYPE_2 = 2;//首页(login2)

	public static final int STATISTICSTYPE_3 = 3;//首页-搜索框(login2)

	public static final int STATISTICSTYPE_4 = 4;//首页-提交数据(login2)

	public static final int STATISTICSTYPE_5 = 5;//信息(login2)

	public static final int STATISTICSTYPE_6 = 6;//首页搜索结果页面(login2)

	public static final int STATISTICSTYPE_7 = 7;//搜索结果(login2)

	public static final int STATISTICSTYPE_8 = 8;//分享-我的话题(login2)

	public static final int STATISTICSTYPE_9 = 9;//订单中心(login2)

	public static final int STATISTICSTYPE_10 = 10;//积分中心-微信(login2)

	public static final int STATISTICSTYPE_11 = 11;//我的-设置(login2)

	public static final int STATISTICSTYPE_12 = 12;//我的-修改密码(login2)

	public static final int STATISTICSTYPE_13 = 13;//我的-收藏(login2)

	public static final int STATISTICSTYPE_14 = 14;//我的-我的消息(login2)

	public static final int STATISTICSTYPE_15 = 15;//我的-我的足迹(login2)

	public static final int STATISTICSTYPE_16 = 16;//我的-我的好友(login2)

	public static final int STATISTICSTYPE_17 = 17;//首页-微信按钮(login2)

	public static final int STATISTICSTYPE_18 = 18;//首页-图标_并发症(login2)

	public static final int STATISTICSTYPE_19 = 19;//信息-资讯栏(login2)

	public static final int STATISTICSTYPE_20 = 20;//首页-广告框产品(login2)

	public static final int STATISTICSTYPE_21 = 21;//首页-广告框产品详情(login2)

	public static final int STATISTICSTYPE_22 = 22;//首页-图标_糖尿病(login2)

	public static final int STATISTICSTYPE_23 = 23;//首页-全部分类(login2)

	public static final int STATISTICSTYPE_24 = 24;//信息-资讯单元(login2)

	public static final int STATISTICSTYPE_25 = 25;//登录页(login2)

	public static final int STATISTICSTYPE_26 = 26;//注册页(login2)

	public static final int STATISTICSTYPE_27 = 27;//产品页(login2)

	public static final int STATISTICSTYPE_28 = 28;//产品详情页(login2)

	public static final int STATISTICSTYPE_29 = 29;//数据填写页-填写1(login2)

	public static final int STATISTICSTYPE_30 = 30;//数据填写页-填写2(login2)

	public static final int STATISTICSTYPE_31 = 31;//服务中心(login2)

	public static final int STATISTICSTYPE_32 = 32;//服务详情页(login2)

	public static final int STATISTICSTYPE_33 = 33;//热门医院(login2)

	public static final int STATISTICSTYPE_34 = 34;//热门医院详情页(login2)

	public static final int STATISTICSTYPE_35 = 35;//我的-我的分享(login2)

	public static final int STATISTICSTYPE_36 = 36;//切换头像(login2)

	public static final int STATISTICSTYPE_37 = 37;//保存修改头像(login2)

	public static final int STATISTICSTYPE_38 = 38;//新版注册(login2)

	public static final int STATISTICSTYPE_39 = 39;//新版登录(login2)

	public static final int STATISTICSTYPE_40 = 40;//人群页面(login2)

	public static final int STATISTICSTYPE_41 = 41;//切换人群退出登录(login2)

	public static final int STATISTICSTYPE_42 = 42;//v5检测转为男性(login2)

	public static final int STATISTICSTYPE_43 = 43;//v5检测转为女性(login2)

	public static final int STATISTICSTYPE_44 = 44;//v5检测婴儿(明天)(login2)

	public static final int STATISTICSTYPE_45 = 45;//v5检测提交资料页(login2)

	public static final int STATISTICSTYPE_46 = 46;//v5检测提交资料结果页(login2)

	public static final int STATISTICSTYPE_47 = 47;//脏部位转换(login2)

	public static final int STATISTICSTYPE_48 = 48;//转诊通道(login2)

	public static final int STATISTICSTYPE_49 = 49;//V2(login2)

	public static final int STATISTICSTYPE_50 = 50;//V5(login2)

	public static final int STATISTICSTYPE_51 = 51;//V6(login2)

	public static final int STATISTICSTYPE_52 = 52;//O1(login2)

	public static final int STATISTICSTYPE_53 = 53;//M1(login2)

	public static final int STATISTICSTYPE_54 = 54;//美容(login2)

	public static final int STATISTICSTYPE_55 = 55;//头发(login2)

	public static final int STATISTICSTYPE_56 = 56;//M2(login2)

	public static final int STATISTICSTYPE_57 = 57;//意向报告(login2)

	public static final int STATISTICSTYPE_58 = 58;//文献馆(login2)

	public static final int STATISTICSTYPE_59 = 59;//问题列表(login2)

	public static final int STATISTICSTYPE_60 = 60;//问题详情(login2)

	public static final int STATISTICSTYPE_61 = 61;//脏部位(login2)

	public static final int STATISTICSTYPE_62 = 62;//检测报告参考 (login2)

	/**
	 * The next new code would be 64. Reusing an existing number would merge two pages into one
	 * count.
	 */
	public static final int STATISTICSTYPE_63 = 63;//检测报告跳转   (login2)

	//业务链接类型1 浏览器外挂打开
	public static final String BUSINESS_SOURCE_1="1";

	//业务链接类型2 内部webview打开
	public static final String BUSINESS_SOURCE_2="2";

	//业务链接类型3 外部调转
	public static final String BUSINESS_SOURCE_3="3";

	//业务链接类型4内部功能项跳转
	public static final String BUSINESS_SOURCE_4="4";
}
