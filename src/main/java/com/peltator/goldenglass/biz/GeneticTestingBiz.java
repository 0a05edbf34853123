/*
 * Sends the app's genetic-testing requests to the server and publishes their results: orders, the
 * cart, product and order lists and details, logistics, the medicine list, report links and the
 * top banner. Each req method builds parameters from its arguments and from the token and user id
 * in shared settings. It sends a GET, PUT or POST through RequestClient with a LoadDatahandler
 * wrapped in a LoadCacheResponseLoginouthandler. On a matching "status", the handler parses "info"
 * or "list" with fastjson into a field, then posts an Event constant on the default EventBus.
 * Subscribers should read the field only after that event arrives.
 */
package com.peltator.goldenglass.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.Cancer;
import com.peltator.goldenglass.model.GeneLogisticsModel;
import com.peltator.goldenglass.model.GeneOrderListItem;
import com.peltator.goldenglass.model.GeneticDcw;
import com.peltator.goldenglass.model.GeneticOrderNewDetail;
import com.peltator.goldenglass.model.GeneticProductItem;
import com.peltator.goldenglass.model.GeneticProductLogistics;
import com.peltator.goldenglass.model.GeneticPutOrderSuccess;
import com.peltator.goldenglass.model.GeneticReportUrl;
import com.peltator.goldenglass.model.GeneticSearchDemandModel;
import com.peltator.goldenglass.model.Product;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.gene.PatientModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.LodingProgressDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;

/**
 * One instance is created when the class loads and is shared by every caller, so all result fields
 * are shared as well. A second request of the same kind overwrites the field the first one filled.
 */
public class GeneticTestingBiz {
	/**
	 * Holds the dialog most recently created by showLoadingDialog; earlier dialogs are no longer
	 * referenced here.
	 */
	private LodingProgressDialog dialog;

	private static GeneticTestingBiz biz = new GeneticTestingBiz();
	/**
	 * Static and replaced by every getInstance or setActivity call, so requests and dialogs use
	 * whichever activity was passed last, read at the moment each call or callback runs.
	 */
	private static Activity mContext;
	/**
	 * Filled by reqGetOProductList_New from the response "list" and replaced whole on each
	 * success.
	 */
	public List<GeneticProductItem> GeneticProductList;
	private GeneticPutOrderSuccess geneticPutOrderSuccessModel;
	private List<GeneticDcw> geneticDcwList;
	/**
	 * Filled by reqGetOrderList_New; holds only the page from the latest response, not earlier
	 * pages.
	 */
	public List<GeneOrderListItem> GeneticOrderList;
	/**
	 * Set by reqGetGeneticLogistics from the response "info".
	 */
	public GeneticProductLogistics geneticProductLogistics;
	/**
	 * Set by reqGetGeneticProductDetail_NEW; it shares GeneticProductItem with the list and cart
	 * fields.
	 */
	public GeneticProductItem geneticProductDetail;
	/**
	 * Only the previewUrl of the parsed GeneticReportUrl from reqGetReportLiterature is kept.
	 */
	public String previewUrl;
	/**
	 * The three banner fields are written together by reqGetGeneTopActivity and all set to null
	 * when the banner "info" is empty.
	 */
	public String bannerActivityUrl;
	public String bannerImgUrl;
	public String bannerActivityInfoId;
	/**
	 * Set by reqGetOrderDetail_NEW from the response "info".
	 */
	public GeneticOrderNewDetail geneticOrderNewDetail;
	private List<GeneLogisticsModel> geneLogistics;
	/**
	 * Cart contents from reqGetGeneCartList_New, replaced whole on each successful list call.
	 */
	public List<GeneticProductItem> productCarList;
	/**
	 * Product id of the last successful cart delete, so a subscriber to
	 * NET_PRODUCTCAR_DELETE_SUCCESS knows which row to remove.
	 */
	public int deletedProductId;
	/**
	 * Item count read from the integer "info" of reqGetProductCarNum; fastjson's getIntValue gives
	 * 0 when the key is absent.
	 */
	public int cartProductNum;
	/**
	 * All medicines from reqGetMedicineAll, parsed as dictionary Item entries.
	 */
	public List<Item> medicineAll;

	/**
	 * Besides returning the shared instance, this replaces the static activity, so calling it from
	 * a second screen redirects dialogs and requests of the first.
	 */
	public static GeneticTestingBiz getInstance(Activity context) {
		mContext = context;
		return biz;
	}

	public void setActivity(Activity activity) {
		mContext = activity;
	}

	public List<GeneticDcw> getGeneticDcwList() {
		return geneticDcwList;
	}

	public List<GeneLogisticsModel> getGeneLogistics() {
		return geneLogistics;
	}

	/**
	 * 下单成功返回的数据
	 *
	 * @return the geneticPutOrderSuccessModel
	 */
	public GeneticPutOrderSuccess getGeneticPutOrderSuccessModel() {
		return geneticPutOrderSuccessModel;
	}

	/**
	 * 提交基因检测订单
	 */
	public void reqPutOrder(List<Product> products, String testingPurpose,
							String testingTime, List<Cancer> cancers, String remark,
							PatientModel patient) {
		// The body is built as a fastjson object, so the product, cancer and patient models are
		// serialized by fastjson when the request is written.
		final JSONObject object = new JSONObject();
		object.put("products", products);
		object.put("testingPurpose", testingPurpose);
		object.put("testingTime", testingTime);
		object.put("remark", remark);
		object.put("cancers", cancers);
		object.put("patient", patient);
		// Logs the whole order body at error level before sending.
		LogUtils.e(object.toJSONString());
		// Token and user id are read through the application context here, while most other
		// methods read them through mContext.
		String token = SPUtil.getSharedSettingMode(MyApplication.getContext(),
				"X-Glaze-Access-Token", "");
		String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(),
				"userid", "");
		// PUT to the order endpoint with the user id in the query string and the order as the JSON
		// body.
		RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL
						+ "/geneticting/order?userId=" + userId, object, token,
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								// This local object shadows the request body of the same name;
								// only the response is read here.
								JSONObject object = JSONObject.parseObject(data);
								int status = object.getIntValue("status");
								String info = object.getString("info");
								// A status other than 200 posts the failure event and shows the
								// server message.
								if (status == ConfigUtil.NET_CODE_OK) {
									// The created order is parsed from "info" before the success
									// event, so getGeneticPutOrderSuccessModel is filled when
									// subscribers react.
									geneticPutOrderSuccessModel = JSONObject
											.parseObject(info,
													GeneticPutOrderSuccess.class);
									EventBus.getDefault().post(
											Event.NET_GENETICTING_ORDER_SUCCESS);
									UIUtils.showToast(object.getString("message"));
								} else {
									EventBus.getDefault().post(
											Event.NET_GENETICTING_ORDER_FAILURE);
									UIUtils.showToast(object.getString("message"));
								}
							}

							@Override
							public void onFailure(String error, String message) {
								// A transport failure posts the same failure event as a rejected
								// order but shows no toast.
								EventBus.getDefault().post(
										Event.NET_GENETICTING_ORDER_FAILURE);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

						}));
	}

	/**
	 * 获取物流详情
	 *
	 * @param orderNo
	 * @param userId
	 */
	public void reqGetLogisticsDetail(String orderNo, String userId) {
		// Unlike the other requests, the user id comes from the caller rather than from shared
		// settings.
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("userId", userId);
		RequestClient
				.get(ConfigUtil.NET_ROOT_URL + "/geneticting/logistics/detail",
						params, SPUtil.getSharedSettingMode(mContext,
								"X-Glaze-Access-Token", ""),
						new LoadCacheResponseLoginouthandler(mContext,
								new LoadDatahandler() {

									@Override
									public void onStart() {
										super.onStart();
									}

									@Override
									public void onSuccess(Header[] headers,
														  String data) {
										JSONObject object = JSONObject
												.parseObject(data);
										// When the status does not match, neither the success nor
										// the failure event is posted and no toast is shown.
										if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String list = object
													.getString("list");
											// The steps come from "list" and are readable through
											// getGeneLogistics.
											geneLogistics = JSON.parseArray(
													list,
													GeneLogisticsModel.class);
											EventBus.getDefault()
													.post(Event.NET_LOGISTICS_DETAIL_SUCCESS);
										}
									}

									@Override
									public void onFailure(String error,
														  String message) {
										EventBus.getDefault()
												.post(Event.NET_LOGISTICS_DETAIL_FAILURE);
									}

									@Override
									public void onFinish() {
										super.onFinish();
									}

								}));
	}

	/**
	 * 增加购物车产品
	 *
	 * @param productId
	 */
	public void reqPostPooductCarAdd(int productId,
									 final ImageView ivCart) {
		// Without a network connection the method returns at once, sending nothing and posting no
		// event.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			// The body is an empty object; the user id and product id travel in the query string.
			JSONObject param = new JSONObject();
			String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
			String mUrl = ConfigUtil.NET_ROOT_URL
					+ "/geneticting/productCar/add?userId=" + userId
					+ "&productId=" + productId;
			RequestClient
					.post(mContext, mUrl, param,
							new LoadCacheResponseLoginouthandler(mContext,
									new LoadDatahandler() {

										@Override
										public void onStart() {
											super.onStart();
										}

										@Override
										public void onLoadCaches(String data) {
											super.onLoadCaches(data);
										}

										@Override
										public void onSuccess(Header[] headers,
															  String data) {
											super.onSuccess(headers, data);
											// Any parsing error is printed and swallowed, so
											// neither a toast nor an event follows it.
											try {
												JSONObject jsonObject = JSONObject
														.parseObject(data);
												if (jsonObject
														.getIntValue("status") == ConfigUtil.NET_CODE_OK) { // 成功
													UIUtils.showToast(jsonObject
															.getString("message"));
													// The cart icon is optional; when given, it is
													// switched to the grey cart image once the server
													// accepts the item.
													if (ivCart != null) {
														ivCart.setImageResource(R.drawable.btn_shopping_cart_grey);
													}

													EventBus.getDefault()
															.post(Event.NET_PRODUCTCAR_ADD_SUCCESS);
												} else {
													UIUtils.showToast(jsonObject
															.getString("message"));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(String error,
															  String message) {
											super.onFailure(error, message);
										}

										@Override
										public void onFinish() {
											super.onFinish();
										}

									}));
		}
	}

	/**
	 * 获取购物车中产品数量
	 */
	public void reqGetProductCarNum() {
		// Reads the user id through the application context and sends it as the only parameter.
		RequestParams params = new RequestParams();
		String userId = SPUtil.getSharedSettingMode(MyApplication.getContext(),
				"userid", "");
		params.put("userId", userId);
		RequestClient.get(
				ConfigUtil.NET_ROOT_URL + "/geneticting/productCar/num",
				params,
				SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token",
						""), new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								JSONObject object = JSONObject
										.parseObject(data);
								if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									// Replaced only on a matching status; otherwise the previous
									// count stays and the server message is shown.
									cartProductNum = object.getIntValue("info");
									EventBus.getDefault()
											.post(Event.NET_PRODUCTCAR_NUM_SUCCESS);
								} else {
									UIUtils.showToast(object
											.getString("message"));
								}
							}

							// A transport failure leaves cartProductNum unchanged and posts no
							// event.
							@Override
							public void onFailure(String error, String message) {
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						}));
	}

	/**
	 * 删除购物车中商品
	 */
	public void reqPostPooductCarDelete(int productId) {
		// Same network check and empty-body POST pattern as the cart add request, against the
		// delete endpoint.
		if (NetworkManager.getInstance().hasNetWork(mContext)) {
			JSONObject param = new JSONObject();
			String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
			String mUrl = ConfigUtil.NET_ROOT_URL
					+ "/geneticting/productCar/delete?userId=" + userId
					+ "&productId=" + productId;
			RequestClient
					.post(mContext, mUrl, param,
							new LoadCacheResponseLoginouthandler(mContext,
									new LoadDatahandler() {

										@Override
										public void onStart() {
											super.onStart();
										}

										@Override
										public void onLoadCaches(String data) {
											super.onLoadCaches(data);
										}

										@Override
										public void onSuccess(Header[] headers,
															  String data) {
											super.onSuccess(headers, data);
											try {
												JSONObject jsonObject = JSONObject
														.parseObject(data);
												if (jsonObject
														.getIntValue("status") == ConfigUtil.NET_CODE_OK) { // 成功
													UIUtils.showToast(jsonObject
															.getString("message"));
													// The captured argument is stored before the event
													// is posted, so subscribers read the id of this
													// delete.
													deletedProductId = productId;
													EventBus.getDefault()
															.post(Event.NET_PRODUCTCAR_DELETE_SUCCESS);
												} else {
													UIUtils.showToast(jsonObject
															.getString("message"));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(String error,
															  String message) {
											super.onFailure(error, message);
										}

										@Override
										public void onFinish() {
											super.onFinish();
										}

									}));
		}
	}

	/**
	 * 基因购物车列表
	 */
	public void reqGetGeneCartList_New() {
		// GET of the user's cart, with a loading dialog shown for the duration of the request.
		RequestParams params = new RequestParams();

		String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		params.put("userId", userId);
		RequestClient
				.get(ConfigUtil.NET_ROOT_URL + "/geneticting/productCar/list",
						params, SPUtil.getSharedSettingMode(mContext,
								"X-Glaze-Access-Token", ""),
						new LoadCacheResponseLoginouthandler(mContext,
								new LoadDatahandler() {

									@Override
									public void onStart() {
										super.onStart();
										// The dialog opened here is closed in onFinish, which runs
										// after success or failure.
										showLoadingDialog();
									}

									@Override
									public void onSuccess(Header[] headers,
														  String data) {
										JSONObject object = JSONObject
												.parseObject(data);
										if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = object
													.getString("list");
											// The cart is parsed from "list", not "info".
											productCarList = JSON.parseArray(
													info,
													GeneticProductItem.class);
											EventBus.getDefault()
													.post(Event.NET_PRODUCTCAR_LIST_SUCCESS);
										} else {
											UIUtils.showToast(object
													.getString("message"));
										}
									}

									@Override
									public void onFailure(String error,
														  String message) {
									}

									@Override
									public void onFinish() {
										super.onFinish();
										hideLoadingDialog();
									}

								}));
	}

	/**
	 * Loads one order by its number into geneticOrderNewDetail and posts
	 * NET_GENETICTING_ORDER_NEW_DETAIL_SUCCESS.
	 */
	public void reqGetOrderDetail_NEW(String no) {
		RequestParams params = new RequestParams();
		params.put("no", no);
		RequestClient
				.get(ConfigUtil.NET_ROOT_URL + "/geneticting/order/detail_new",
						params, SPUtil.getSharedSettingMode(mContext,
								"X-Glaze-Access-Token", ""),
						new LoadCacheResponseLoginouthandler(mContext,
								new LoadDatahandler() {

									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog();
									}

									@Override
									public void onSuccess(Header[] headers,
														  String data) {
										JSONObject object = JSONObject
												.parseObject(data);
										if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = object
													.getString("info");
											geneticOrderNewDetail = JSON
													.parseObject(
															info,
															GeneticOrderNewDetail.class);
											EventBus.getDefault()
													.post(Event.NET_GENETICTING_ORDER_NEW_DETAIL_SUCCESS);
										} else {
											UIUtils.showToast(object
													.getString("message"));
										}
									}

									@Override
									public void onFailure(String error,
														  String message) {
									}

									@Override
									public void onFinish() {
										super.onFinish();
										hideLoadingDialog();
									}
								}));
	}

	/**
	 * 基因检测订单列表
	 */
	public void reqGetOrderList_New(String status, String offset, Integer limit) {

		// Pages through the user's orders filtered by status.
		RequestParams params = new RequestParams();
		params.put("userId",
				SPUtil.getSharedSettingMode(mContext, "userid", ""));
		params.put("status", status);
		// The offset is sent only when it is non-empty; the status and limit are always added.
		if (!TextUtils.isEmpty(offset)) {
			params.put("offset", offset);
		}
		params.put("limit", limit);
		// Logs the query parameters and, on success, the raw response at error level.
		Log.e("params--->", params.toString());
		RequestClient
				.get(ConfigUtil.NET_ROOT_URL + "/geneticting/order_list_new",
						params, SPUtil.getSharedSettingMode(mContext,
								"X-Glaze-Access-Token", ""),
						new LoadCacheResponseLoginouthandler(mContext,
								new LoadDatahandler() {

									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog();
									}

									@Override
									public void onSuccess(Header[] headers,
														  String data) {
										JSONObject object = JSONObject
												.parseObject(data);
										Log.e("data--->", data.toString());
										if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = object
													.getString("list");
											GeneticOrderList = JSON.parseArray(
													info,
													GeneOrderListItem.class);
											EventBus.getDefault()
													.post(Event.NET_GENETIC_ORDERLIST_SUCCESS);
										} else {
											UIUtils.showToast(object
													.getString("message"));
										}
									}

									@Override
									public void onFailure(String error,
														  String message) {
										// Transport failures show the handler's message;
										// mismatched statuses show the server message instead.
										UIUtils.showToast(message);
									}

									@Override
									public void onFinish() {
										super.onFinish();
										hideLoadingDialog();
									}

								}));
	}

	/**
	 * 产品详情
	 */
	public void reqGetGeneticProductDetail_NEW(int productId) {
		// This GET uses the RequestClient overload without an access token argument.
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		RequestClient.get(
				ConfigUtil.NET_ROOT_URL + "/geneticting/product_detail_new",
				params, new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								JSONObject object = JSONObject
										.parseObject(data);
								if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									String info = object.getString("info");
									// The product is parsed from "info" into the same model type
									// that the product list uses.
									geneticProductDetail = JSON.parseObject(
											info, GeneticProductItem.class);
									EventBus.getDefault()
											.post(Event.NET_GENETIC_PRODUCTDETAIL_SUCCESS);
								} else {
									UIUtils.showToast(object
											.getString("message"));
								}
							}

							@Override
							public void onFailure(String error, String message) {

							}

							@Override
							public void onFinish() {
								super.onFinish();
								hideLoadingDialog();
							}

						}));
	}

	/**
	 * 搜索产品列表
	 *
	 * @param geneticSearchDemandModel
	 */
	public void reqGetOProductList_New(
			GeneticSearchDemandModel geneticSearchDemandModel, String key,
			Integer offset, Integer limit) {
		// The filter model must not be null because its cancers, medicineNames and therapyType
		// fields are read directly; they form the JSON body.
		JSONObject object = new JSONObject();
		object.put("cancers", geneticSearchDemandModel.cancers);
		object.put("medicineNames", geneticSearchDemandModel.medicineNames);
		object.put("therapyType", geneticSearchDemandModel.therapyType);
		String token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");
		String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		// The key is URL-encoded. A null offset or limit is left out of the URL.
		RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL
						+ "/geneticting/product_list_new?key=" + encodeParam(key)
						+ (offset != null ? "&offset=" + offset : "")
						+ (limit != null ? "&limit=" + limit : "") + "&userId=" + userId, object,
				token, new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								JSONObject object = JSONObject
										.parseObject(data);
								if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									String info = object.getString("list");
									// Replaces the whole list with this page's results.
									GeneticProductList = JSON.parseArray(info,
											GeneticProductItem.class);
									EventBus.getDefault()
											.post(Event.NET_GENETIC_PRODUCTLIST_SUCCESS);
								} else {
									UIUtils.showToast(object
											.getString("message"));
								}
							}

							@Override
							public void onFailure(String error, String message) {

							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

						}));
	}

	/**
	 * 全部药物
	 */
	public void reqGetMedicineAll() {
		// Sends no parameters besides the access token.
		RequestParams params = new RequestParams();
		RequestClient
				.get(ConfigUtil.NET_ROOT_URL + "/medicine/all", params,
						SPUtil.getSharedSettingMode(mContext,
								"X-Glaze-Access-Token", ""),
						new LoadCacheResponseLoginouthandler(mContext,
								new LoadDatahandler() {

									@Override
									public void onStart() {
										super.onStart();
									}

									@Override
									public void onSuccess(Header[] headers,
														  String data) {
										JSONObject object = JSONObject
												.parseObject(data);
										if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = object
													.getString("list");
											// Failures post no event, so medicineAll keeps its
											// previous value.
											medicineAll = JSON.parseArray(info,
													Item.class);
											EventBus.getDefault()
													.post(Event.NET_MEDICINE_ALL_SUCCESS);
										} else {
											UIUtils.showToast(object
													.getString("message"));
										}
									}

									@Override
									public void onFailure(String error,
														  String message) {
									}

									@Override
									public void onFinish() {
										super.onFinish();
									}

								}));

	}

	/**
	 * 相关报告
	 *
	 * @param reportName
	 */
	public void reqGetReportLiterature(String reportName) {
		// Looks up the report by name for the current user and keeps only its preview link.
		RequestParams params = new RequestParams();
		params.put("reportName", reportName);
		params.put("userId",
				SPUtil.getSharedSettingMode(mContext, "userid", ""));
		RequestClient.get(
				ConfigUtil.NET_ROOT_URL + "/geneticting/reportLiterature",
				params, SPUtil.getSharedSettingMode(mContext,
						"X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								JSONObject object = JSONObject
										.parseObject(data);
								if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									String info = object.getString("info");
									// When the status matches, the rest of the GeneticReportUrl is
									// dropped and only previewUrl is stored.
									previewUrl = JSON.parseObject(info,
											GeneticReportUrl.class).previewUrl;
									EventBus.getDefault()
											.post(Event.NET_GENETIC_REPORTLITERATURE_SUCCESS);
								} else {
									UIUtils.showToast(object
											.getString("message"));
								}
							}

							@Override
							public void onFailure(String error, String message) {

							}

							@Override
							public void onFinish() {
								super.onFinish();
								hideLoadingDialog();
							}

						}));
	}

	/**
	 * 产品物流
	 *
	 * @param orderId   传orderId
	 * @param productId 传productId
	 */
	public void reqGetGeneticLogistics(int orderId, int productId) {
		// Looks up shipping for one product within one order; both ids are needed.
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("orderId", orderId);
		RequestClient
				.get(ConfigUtil.NET_ROOT_URL + "/geneticting/logistics",
						params, SPUtil.getSharedSettingMode(mContext,
								"X-Glaze-Access-Token", ""),
						new LoadCacheResponseLoginouthandler(mContext,
								new LoadDatahandler() {

									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog();
									}

									@Override
									public void onSuccess(Header[] headers,
														  String data) {
										JSONObject object = JSONObject
												.parseObject(data);
										if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
											String info = object
													.getString("info");
											// The logistics record is parsed from "info" into
											// geneticProductLogistics.
											geneticProductLogistics = JSON
													.parseObject(
															info,
															GeneticProductLogistics.class);
											EventBus.getDefault().post(
													Event.NET_GENETIC_LOGISTICS_SUCCESS);
										} else {
											UIUtils.showToast(object
													.getString("message"));
										}
									}

									@Override
									public void onFailure(String error,
														  String message) {
										// Transport failures show the handler's message as a
										// toast.
										UIUtils.showToast(message);
									}

									@Override
									public void onFinish() {
										super.onFinish();
										hideLoadingDialog();
									}

								}));
	}

	/**
	 * 基因检测取消订单
	 *
	 * @param orderNo
	 * @param cancelReason
	 * @param cancelType
	 */
	public void reqPutOrderCancel(String orderNo, String cancelReason,
								  String cancelType) {
		// The body is an empty object; all cancel data goes in the query string.
		JSONObject object = new JSONObject();
		String token = SPUtil.getSharedSettingMode(mContext,
				"X-Glaze-Access-Token", "");
		String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
		// cancelReason and cancelType are URL-encoded before they are added to the URL.
		RequestClient.put(mContext, ConfigUtil.NET_ROOT_URL
						+ "/geneticting/order/order_cancel?" + "orderNo="
						+ orderNo + "&cancelReason=" + encodeParam(cancelReason)
						+ "&cancelType=" + encodeParam(cancelType) + "&userId=" + userId,
				object, token, new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								JSONObject object = JSONObject
										.parseObject(data);
								// The event is posted only on a matching status, while the server
								// message is shown either way.
								if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									EventBus.getDefault()
											.post(Event.NET_GENETIC_CANCEL_ORDER_SUCCESS);
								}
								UIUtils.showToast(object.getString("message"));
							}

							@Override
							public void onFailure(String error, String message) {
								// A transport failure shows its message but posts no event.
								UIUtils.showToast(message);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						}));
	}

	/**
	 * 基因检测顶部banner活动
	 */
	public void reqGetGeneTopActivity() {
		// Loads the optional banner; a successful response posts the banner event whether or not a
		// banner is present.
		RequestParams params = new RequestParams();
		RequestClient.get(ConfigUtil.NET_ROOT_URL + "/geneticting/banner",
				params, SPUtil.getSharedSettingMode(mContext,
						"X-Glaze-Access-Token", ""),
				new LoadCacheResponseLoginouthandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(Header[] headers, String data) {
								JSONObject object = JSONObject
										.parseObject(data);
								if (object.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
									String info = object.getString("info");
									// An empty "info" clears all three banner fields so an earlier
									// banner is not shown again.
									if (!TextUtils.isEmpty(info)) {
										JSONObject objInfo = JSONObject
												.parseObject(info);
										bannerActivityUrl = objInfo
												.getString("bannerActivityUrl");
										bannerImgUrl = objInfo
												.getString("bannerImgUrl");
										bannerActivityInfoId = objInfo
												.getString("infoId");
									} else {
										bannerActivityUrl = null;
										bannerImgUrl = null;
										bannerActivityInfoId = null;
									}

									// Posted on both branches of the emptiness check, so
									// subscribers must test bannerImgUrl for null.
									EventBus.getDefault()
											.post(Event.NET_GENETICTING_BANNER_SUCCESS);
								}
							}

							@Override
							public void onFailure(String error, String message) {

							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

						}));
	}

	/**
	 * Encodes a query value as UTF-8 form data; for example "a b&c" becomes "a+b%26c". Null
	 * becomes "", so the URL carries "key=" rather than "key=null". UTF-8 is a charset every Java
	 * platform must support, so the fallback that returns the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Dismisses any dialog still showing, then creates a new one on each call. hideLoadingDialog
	 * dismisses the dialog created most recently.
	 */
	protected void showLoadingDialog() {
		hideLoadingDialog();
		dialog = new LodingProgressDialog(mContext, "正在加载中",
				R.anim.loading_animation, false);
		// The dialog is created in any case but shown only while the activity is not finishing,
		// since a window cannot be shown for a closing activity.
		if (!mContext.isFinishing()) {
			dialog.show();
		}
	}

	protected void hideLoadingDialog() {
		// The null check covers calls made before any dialog exists; the isShowing check skips
		// dialogs never shown or already dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
