/*
 * Wraps the consultation-order HTTP endpoints for the screens that use them. Each public req
 * method first checks connectivity, then builds either query parameters or a JSON body, usually
 * including the user id saved under the "userid" preference, and sends the call through
 * RequestClient with a LoadDatahandler wrapped in LoadCacheResponseLoginouthandler. Every handler
 * shows a loading dialog when the request starts and hides it when it finishes. On success the
 * handler parses the reply with fastjson; when the "status" field equals ConfigUtil.NET_CODE_OK,
 * it stores any payload in a public field and only then posts an Event constant on the default
 * EventBus. A subscriber reacting to that event can therefore read the matching field already
 * filled. Non-OK replies show the server "message", and parse errors are only printed, so no event
 * follows them.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.base.MyBaseBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.ConsultationCommentModel;
import com.peltator.goldenglass.model.ConsultationEditModel;
import com.peltator.goldenglass.model.ConsultationFlagModel;
import com.peltator.goldenglass.model.ConsultationModel;
import com.peltator.goldenglass.model.ReferralServiceDetailModel;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * Holds the latest results of its requests in public fields, so a screen that owns an instance
 * reads them after the matching EventBus event arrives. A later response of the same kind replaces
 * the earlier value rather than merging with it.
 */
public class ConsultationBiz extends MyBaseBiz {
    /**
     * Written by both reqGetConsultationOrderInfo and reqGetConsultationInviteOrderInfo, which
     * post the same event. Whichever response arrives last is the one a subscriber sees.
     */
    public ConsultationModel consultationOrderInfoModel;
    /**
     * Replaced as a whole on each successful reserve-list call, so one page of results overwrites
     * the previous page. Paging screens must keep their own accumulated list if they need more
     * than one page.
     */
    public List<ConsultationModel> reserveListModel;
    /**
     * Same handling as the reserve list, filled from the "list" array of the invite-list endpoint
     * and replaced on every successful call.
     */
    public List<ConsultationModel> inviteListModel;
    /**
     * Set only by reqGetConsultationOrderEidtInfo from the reply's "info" object. The draft and
     * submit calls take their own model argument and do not update this field.
     */
    public ConsultationEditModel consultationEditModel;
    /**
     * Filled only by reqGetCommentDetail. reqPostConsultationComment sends a caller-supplied model
     * and leaves this field unchanged.
     */
    public ConsultationCommentModel consultationCommentModel;
    /**
     * Filled only by reqGetConsultationReferralDetail from the "info" object of the referral
     * endpoint.
     */
    public ReferralServiceDetailModel referralServiceDetailModel;
    /**
     * Static, so it is shared across every ConsultationBiz instance. Both
     * reqGetConsultationValidateTime and reqGetCheckTime overwrite it, and the last successful
     * reply of either kind wins, even one started from another screen.
     */
    public static ConsultationFlagModel flagModel;

    /**
     * Passes the context to MyBaseBiz, which supplies mContext for connectivity checks,
     * preferences and the loading-dialog calls used by every handler below.
     */
    public ConsultationBiz(Context context) {
        super(context);
    }

    /**
     * Fetches one page of reserve orders filtered by orderStatus. For example, offset 20 with
     * limit 10 asks for the third page of ten when counting from zero. The request is skipped
     * entirely without network, so no dialog, toast or event occurs in that case.
     */
    public void reqGetReserveList(int orderStatus, int offset, int limit) {
        // Every request method starts with this guard, and there is no else branch. When offline,
        // the caller receives neither a success event nor an error message from this class.
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            // The user id is read from shared preferences with an empty-string default. A user who
            // has not logged in therefore sends an empty userId rather than omitting the
            // parameter.
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            // The status, offset and limit integers are passed through unchanged. Any range
            // checking is left to the server.
            params.put("status", orderStatus);
            params.put("offset", offset);
            params.put("limit", limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/reserveList", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    // The super call runs before the dialog is shown, keeping the wrapper's own
                    // start handling first.
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    // Only delegates to the parent. A cached response is not parsed here, so
                    // reserveListModel changes only on a fresh successful reply.
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    // The super call runs first, so the wrapper processes the raw reply before
                    // this method parses it.
                    super.onSuccess(headers, response);
                    try {
                        // parseObject throws on malformed JSON, and the catch below then swallows
                        // it without posting an event.
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // getIntValue yields 0 when "status" is absent. A reply without that field
                        // is therefore handled as OK only if NET_CODE_OK is 0.
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // The "list" string is converted into ConsultationModel objects before
                            // the event is posted. Reversing these two lines would let subscribers
                            // read the stale page.
                            reserveListModel = JSONObject.parseArray(jsonObject.getString("list"), ConsultationModel.class);
                            EventBus.getDefault().post(Event.NET_CONSULTATION_RESERVELIST_SUCCESS);
                        } else {
                            // On a non-OK status the server's text is shown directly and no event
                            // is posted, so screens waiting for the event see nothing further.
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    // Transport failures get no handling here beyond the parent's. No event is
                    // posted, so screens cannot tell a failure from a pending request.
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    // Hiding the dialog here rather than in onSuccess means it closes on success,
                    // error and failure alike.
                    super.onFinish();
                    hideLoadingDialog();
                }

            }));
        }
    }

    /**
     * Mirrors the reserve-list request against the inviteList endpoint with the same
     * status/offset/limit paging. The result goes to inviteListModel and the event
     * NET_CONSULTATION_INVITELIST_SUCCESS.
     */
    public void reqGetInviteList(int orderStatus, int offset, int limit) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            params.put("status", orderStatus);
            params.put("offset", offset);
            params.put("limit", limit);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/inviteList", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // The field is overwritten before the event is posted, for the same
                            // reason as in the reserve-list handler.
                            inviteListModel = JSONObject.parseArray(jsonObject.getString("list"), ConsultationModel.class);
                            EventBus.getDefault().post(Event.NET_CONSULTATION_INVITELIST_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }

            }));
        }
    }

    /**
     * Saves an order as a draft by posting selected fields of the model as a JSON body. The user
     * id goes in the query string and the stored access token is passed as a separate argument.
     * The reply carries no payload for this class, so success is signalled only by the event.
     */
    public void reqPostConsultationDraft(ConsultationEditModel model) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            // Only id, orderStatus, consultationPurpose, expertId and patient are sent. Other
            // fields of the model are not part of the draft body.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", model.id);
            jsonObject.put("orderStatus", model.orderStatus);
            jsonObject.put("consultationPurpose", model.consultationPurpose);
            jsonObject.put("expertId", model.expertId);
            // patient is put into the JSON as whatever object the model holds, leaving fastjson to
            // serialize it when the body is written.
            jsonObject.put("patient", model.patient);
            // The token is read from preferences with an empty default, so an unauthenticated
            // session passes an empty string rather than null.
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/draft?userId="
                    + SPUtil.getSharedSettingMode(mContext, "userid", ""), jsonObject, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // No field is updated on success. Screens that need the saved order
                            // must fetch it again, for example through
                            // reqGetConsultationOrderEidtInfo.
                            EventBus.getDefault().post(Event.NET_CONSULTATION_DRAFT_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }

            }));
        }
    }

    /**
     * Submits the order to the submit endpoint. It uses the same body as the draft plus
     * consultationTime, and reports success through NET_CONSULTATION_SUBMIT_SUCCESS only.
     */
    public void reqPostConsultationSubmit(ConsultationEditModel model) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", model.id);
            jsonObject.put("orderStatus", model.orderStatus);
            jsonObject.put("consultationPurpose", model.consultationPurpose);
            jsonObject.put("expertId", model.expertId);
            // This field is the only difference from the draft body, so the time is sent only when
            // submitting.
            jsonObject.put("consultationTime", model.consultationTime);
            jsonObject.put("patient", model.patient);
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/submit?userId="
                    + SPUtil.getSharedSettingMode(mContext, "userid", ""), jsonObject, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // As with drafts, success carries no payload into this class.
                            EventBus.getDefault().post(Event.NET_CONSULTATION_SUBMIT_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Loads one order's details by orderId into consultationOrderInfoModel and posts
     * NET_CONSULTATION_ORDERINFO_SUCCESS.
     */
    public void reqGetConsultationOrderInfo(String orderId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            params.put("orderId", orderId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/orderInfo", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // The "info" object is re-serialized as a string by getString and then
                            // parsed into ConsultationModel. A missing "info" key is not written
                            // to the field before the event.
                            consultationOrderInfoModel = JSONObject.parseObject(jsonObject.getString("info"), ConsultationModel.class);
                            EventBus.getDefault().post(Event.NET_CONSULTATION_ORDERINFO_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Same request shape as reqGetConsultationOrderInfo but against the inviteDetail endpoint. It
     * writes the same field and posts the same event, so a subscriber cannot tell which of the two
     * calls produced the data.
     */
    public void reqGetConsultationInviteOrderInfo(String orderId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            params.put("orderId", orderId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/inviteDetail", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            consultationOrderInfoModel = JSONObject.parseObject(jsonObject.getString("info"), ConsultationModel.class);
                            // Reuses the order-info event, so any screen listening for it reacts
                            // to invite details too.
                            EventBus.getDefault().post(Event.NET_CONSULTATION_ORDERINFO_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Loads an order's editable form into consultationEditModel, the same model type the draft and
     * submit requests send back.
     */
    public void reqGetConsultationOrderEidtInfo(String orderId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/orderEditInfo", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // Parsed as ConsultationEditModel rather than ConsultationModel,
                            // matching the type accepted by the draft and submit methods.
                            consultationEditModel = JSONObject.parseObject(jsonObject.getString("info"), ConsultationEditModel.class);
                            EventBus.getDefault().post(Event.NET_CONSULTATION_ORDEREDITINFO_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Asks the validateTime endpoint about an order and stores the reply in the static flagModel.
     * The two extra arguments do not reach the server; they only choose which event is posted.
     */
    public void reqGetConsultationValidateTime(String orderId, final boolean isvaliDated, final int orderStatus) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/validateTime", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // flagModel is written before the status branches, so it is updated
                            // even when orderStatus matches none of them.
                            flagModel = JSONObject.parseObject(jsonObject.getString("info"), ConsultationFlagModel.class);
                            // isvaliDated selects between the "DONE" family of events and the
                            // consultation family. Each family has one event per orderStatus value
                            // 1, 2 or 3.
                            if (isvaliDated) {
                                // For example, isvaliDated true with orderStatus 1 posts
                                // NET_MY_INVITE_DONE_SUCCESS, while false with 1 posts
                                // NET_CONSULTATION_MY_INVITE_SUCCESS.
                                if (orderStatus == 1) {
                                    EventBus.getDefault().post(Event.NET_MY_INVITE_DONE_SUCCESS);
                                } else if (orderStatus == 2) {
                                    EventBus.getDefault().post(Event.NET_INVITE_ME_DONE_SUCCESS);
                                } else if (orderStatus == 3) {
                                    EventBus.getDefault().post(Event.NET_DETAIL_DONE_SUCCESS);
                                }
                            } else {
                                // Any orderStatus other than 1, 2 or 3 posts no event on either
                                // path, so the caller gets only the updated flagModel.
                                if (orderStatus == 1) {
                                    EventBus.getDefault().post(Event.NET_CONSULTATION_MY_INVITE_SUCCESS);
                                } else if (orderStatus == 2) {
                                    EventBus.getDefault().post(Event.NET_CONSULTATION_INVITE_ME_SUCCESS);
                                } else if (orderStatus == 3) {
                                    EventBus.getDefault().post(Event.NET_CONSULTATION_DETAIL_SUCCESS);
                                }
                            }
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Calls validateOrderApply for an order and stores the result in the shared static flagModel.
     * The status argument only maps to NET_CHANGE_TIME_SUCCESS_1, _2 or _3.
     */
    public void reqGetCheckTime(String orderId, final int status) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("userId", SPUtil.getSharedSettingMode(mContext, "userid", ""));
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/validateOrderApply", params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // Written before the event is posted. The field is shared with
                            // reqGetConsultationValidateTime, so interleaved calls can leave
                            // either reply in it.
                            flagModel = JSONObject.parseObject(jsonObject.getString("info"), ConsultationFlagModel.class);
                            // Status 2, for instance, posts NET_CHANGE_TIME_SUCCESS_2. A value
                            // outside 1–3 posts nothing even though the server reported OK.
                            if (status == 1) {
                                EventBus.getDefault().post(Event.NET_CHANGE_TIME_SUCCESS_1);
                            } else if (status == 2) {
                                EventBus.getDefault().post(Event.NET_CHANGE_TIME_SUCCESS_2);
                            } else if (status == 3) {
                                EventBus.getDefault().post(Event.NET_CHANGE_TIME_SUCCESS_3);
                            }
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Deletes an order with an HTTP DELETE. orderId and userId are appended to the URL by plain
     * string concatenation, so no JSON body or token argument is sent.
     */
    public void reqDeleteConsultation(String orderId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            // The orderId text is inserted as given, so the caller must supply an id that is valid
            // inside a query string.
            RequestClient.delete(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/delete?orderId="
                    + orderId + "&userId=" + SPUtil.getSharedSettingMode(mContext, "userid", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // The event is posted before the toast. A synchronous subscriber that
                            // throws skips the toast, because the exception jumps to the catch.
                            EventBus.getDefault().post(Event.NET_CONSULTATION_DELETE_SUCCESS);
                            // Unlike most handlers, success also shows the server message, so the
                            // user sees a confirmation.
                            UIUtils.showToast(jsonObject.getString("message"));
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Posts an accept-or-reject evaluation for an order. isReject, rejectType and rejectReason
     * form the JSON body, while userId and orderId travel in the query string.
     */
    public void reqPostConsultationEvaluation(String orderId, int isReject, String rejectType, String rejectReason) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            JSONObject jsonObject = new JSONObject();
            // isReject is sent as an integer, with its meaning left to the server. Null rejectType
            // or rejectReason values are handed to fastjson unchanged.
            jsonObject.put("isReject", isReject);
            jsonObject.put("rejectType", rejectType);
            jsonObject.put("rejectReason", rejectReason);
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/evaluation?userId="
                    + SPUtil.getSharedSettingMode(mContext, "userid", "")
                    + "&orderId=" + orderId, jsonObject, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // Like delete, success posts the event and then shows the server's
                            // message.
                            EventBus.getDefault().post(Event.NET_CONSULTATION_EVALUATION_SUCCESS);
                            UIUtils.showToast(jsonObject.getString("message"));
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Moves an order to a new status. The status goes in the query string with userId and orderId,
     * and an empty JSON object is sent as the body.
     */
    public void reqPostConsultationOrderChange(String orderId, final int orderStatus, final boolean isSkip) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            // The empty object still goes through the same post call, so the token argument is
            // passed just as for other posts.
            JSONObject jsonObject = new JSONObject();
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/orderChange?userId="
                    + SPUtil.getSharedSettingMode(mContext, "userid", "") + "&orderId=" + orderId
                    + "&status=" + orderStatus, jsonObject, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // Only status 6 combined with isSkip true posts ORDERCHANGE_SUCCESS.
                            // Status 6 with isSkip false, or any other status, posts
                            // UPDATE_SUCCESS.
                            if (orderStatus == 6 && isSkip) {
                                EventBus.getDefault().post(Event.NET_CONSULTATION_ORDERCHANGE_SUCCESS);
                            } else {
                                EventBus.getDefault().post(Event.NET_CONSULTATION_UPDATE_SUCCESS);
                            }
                        } else {
                            // Unlike the other handlers, a non-OK reply is only logged, so the
                            // user sees no message for a rejected status change.
                            LogUtils.i(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Requests a new consultation time. applyServiceTime, applyReason and applyPersonType go in
     * the body, with userId and orderId in the query string; success posts
     * NET_CONSULTATION_CHANGETIME_SUCCESS.
     */
    public void reqPostConsultationChangeTime(String orderId, String applyServiceTime, String applyReason, String applyPersonType) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            JSONObject jsonObject = new JSONObject();
            // All three values are sent as strings exactly as given. Date formatting of
            // applyServiceTime is the caller's responsibility.
            jsonObject.put("applyServiceTime", applyServiceTime);
            jsonObject.put("applyReason", applyReason);
            jsonObject.put("applyPersonType", applyPersonType);
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/changeConsulationTime?userId="
                    + SPUtil.getSharedSettingMode(mContext, "userid", "") + "&orderId=" + orderId, jsonObject, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            EventBus.getDefault().post(Event.NET_CONSULTATION_CHANGETIME_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }
    }

    /**
     * Posts a rating for an order from the four fields of the given model. Only orderId is in the
     * query string; userId is not appended here, unlike the other post requests.
     */
    public void reqPostConsultationComment(String orderId, ConsultationCommentModel model) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            JSONObject jsonObject = new JSONObject();
            // Only serviceAttribute, serviceQuality, satisfactionDegree and evaluateContent are
            // copied into the body.
            jsonObject.put("serviceAttribute", model.serviceAttribute);
            jsonObject.put("serviceQuality", model.serviceQuality);
            jsonObject.put("satisfactionDegree", model.satisfactionDegree);
            jsonObject.put("evaluateContent", model.evaluateContent);
            RequestClient.post(mContext, ConfigUtil.NET_ROOT_URL + "/consultationOrder/comment?orderId=" + orderId, jsonObject, SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", ""), new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onLoadCaches(String response) {
                    super.onLoadCaches(response);
                }

                @Override
                public void onSuccess(Header[] headers, String response) {
                    super.onSuccess(headers, response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                            // The submitted comment is not stored locally. Reading it back
                            // requires reqGetCommentDetail.
                            EventBus.getDefault().post(Event.NET_CONSULTATION_COMMENT_SUCCESS);
                        } else {
                            UIUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingDialog();
                }
            }));
        }

    }

    /**
     * Fetches the saved comment for an order, sending only orderId, into consultationCommentModel.
     * The event posted is NET_CONSULTATION_COMMENTDETAIL_SUCCESS.
     */
    public void reqGetCommentDetail(String orderId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/consultationOrder/comment/detail", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onLoadCaches(String response) {
                            super.onLoadCaches(response);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String response) {
                            super.onSuccess(headers, response);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    // The field is written before the event, so a subscriber can
                                    // render the comment straight from consultationCommentModel.
                                    consultationCommentModel = JSONObject.parseObject(jsonObject.getString("info"), ConsultationCommentModel.class);
                                    EventBus.getDefault().post(Event.NET_CONSULTATION_COMMENTDETAIL_SUCCESS);
                                } else {
                                    UIUtils.showToast(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, String msg) {
                            super.onFailure(error, msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoadingDialog();
                        }
                    }));
        }
    }

    /**
     * Looks up the referral service record linked to a consultation order, sending only orderId.
     * It parses the reply into referralServiceDetailModel.
     */
    public void reqGetConsultationReferralDetail(String orderId) {
        if (NetworkManager.getInstance().hasNetWork(mContext)) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            // This endpoint sits under the service/referral path rather than consultationOrder,
            // although it follows the same status/info reply shape.
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/service/referral/orders/detailByConsultationId", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onLoadCaches(String response) {
                            super.onLoadCaches(response);
                        }

                        @Override
                        public void onSuccess(Header[] headers, String response) {
                            super.onSuccess(headers, response);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                if (jsonObject.getIntValue("status") == ConfigUtil.NET_CODE_OK) {
                                    // Stored before NET_CONSULTATION_REFERRALDETAIL_SUCCESS is
                                    // posted. A later call replaces the previous referral detail.
                                    referralServiceDetailModel = JSONObject.parseObject(
                                            jsonObject.getString("info"), ReferralServiceDetailModel.class
                                    );
                                    EventBus.getDefault().post(Event.NET_CONSULTATION_REFERRALDETAIL_SUCCESS);
                                } else {
                                    UIUtils.showToast(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, String msg) {
                            super.onFailure(error, msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoadingDialog();
                        }
                    })
            );
        }
    }

}
