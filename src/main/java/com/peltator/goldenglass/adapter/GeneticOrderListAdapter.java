/*
 * Renders the user's gene-testing orders. Each row shows time, order number, amount, patient name
 * and testing purpose, plus a status label derived from appStatus, and from status when appStatus
 * is "1". The same status also decides whether the consult and cancel buttons show. Purpose labels
 * and cancel reasons both come from dictionaries read through TNMPickerBiz. Consult clears a
 * stored message count and opens the V5 chat screen, while cancel asks for a reason in a dialog
 * and sends it through GeneticTestingBiz. The constructor casts its context to Activity, so it
 * must be one.
 */
package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.GeneticTestingBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.GeneOrderListItem;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.DialogUtils;
import com.v5kf.client.lib.V5ClientAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表适配器
 */
public class GeneticOrderListAdapter extends MyBaseAdapter<GeneOrderListItem> {
    /**
     * Dictionary helper, used both for purpose labels in getView and for the list of cancel
     * reasons.
     */
    private TNMPickerBiz tnmPickerBiz;
    /**
     * Obtained from GeneticTestingBiz.getInstance with the Activity; it sends the cancel request.
     */
    private final GeneticTestingBiz testingBiz;

    public GeneticOrderListAdapter(Context context, List<GeneOrderListItem> data) {
        super(context, data);
        tnmPickerBiz = new TNMPickerBiz(context);
        testingBiz = GeneticTestingBiz.getInstance((Activity) context);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gene_order, parent, false);
            holder.orderTimeTV = (TextView) convertView.findViewById(R.id.tv_ordertime);
            holder.orderNoTV = (TextView) convertView.findViewById(R.id.tv_orderno);
            holder.statusTV = (TextView) convertView.findViewById(R.id.tv_status);
            holder.orderPriceTV = (TextView) convertView.findViewById(R.id.tv_orderprice);
            holder.orderNameTV = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.orderPurposeTV = (TextView) convertView.findViewById(R.id.tv_order_purpose);
            holder.orderAskTV = (TextView) convertView.findViewById(R.id.tv_orderask);
            holder.orderCancelTV = (TextView) convertView.findViewById(R.id.tv_ordercancel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的条目也要绑定当前位置
        setClick(position, holder);
        if (mData == null || mData.size() == 0) return convertView;
        GeneOrderListItem geneticOrderListItem = mData.get(position);
        holder.orderTimeTV.setText("下单时间：" + geneticOrderListItem.createTime);
        // appStatus must not be null, since switching on a null String throws. The labels map as
        // follows: "0" is all, "2" is awaiting payment with both buttons, and "3" is in testing
        // with consult only. "4" to "7" are report ready, cancelled, terminated and error, with no
        // buttons. An unlisted value leaves the label and buttons as the recycled row had them,
        // and "0" leaves the buttons as they were.
        switch (geneticOrderListItem.appStatus) {
            case "0":
                holder.statusTV.setText("全部");
                break;
            case "1":
                // Within "1", "init" is a new order showing both buttons, and "difu_confirmed" or
                // "pre_audit_fail" means under review with consult only. Any other status leaves
                // the row's previous label and buttons.
                if ("init".equals(geneticOrderListItem.status)) {
                    holder.statusTV.setText("新订单");
                    holder.orderCancelTV.setVisibility(View.VISIBLE);
                    holder.orderAskTV.setVisibility(View.VISIBLE);
                } else if ("difu_confirmed".equals(geneticOrderListItem.status) || "pre_audit_fail".equals(geneticOrderListItem.status)) {
                    holder.statusTV.setText("审核中");
                    holder.orderAskTV.setVisibility(View.VISIBLE);
                    holder.orderCancelTV.setVisibility(View.GONE);
                }
                break;
            case "2":
                holder.statusTV.setText("待付款");
                holder.orderAskTV.setVisibility(View.VISIBLE);
                holder.orderCancelTV.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.statusTV.setText("送检中");
                holder.orderAskTV.setVisibility(View.VISIBLE);
                holder.orderCancelTV.setVisibility(View.GONE);
                break;
            case "4":
                holder.statusTV.setText("已出报告");
                holder.orderAskTV.setVisibility(View.GONE);
                holder.orderCancelTV.setVisibility(View.GONE);
                break;
            case "5":
                holder.statusTV.setText("已取消");
                holder.orderAskTV.setVisibility(View.GONE);
                holder.orderCancelTV.setVisibility(View.GONE);
                break;
            case "6":
                holder.statusTV.setText("已终止");
                holder.orderAskTV.setVisibility(View.GONE);
                holder.orderCancelTV.setVisibility(View.GONE);
                break;
            case "7":
                holder.statusTV.setText("出现异常");
                holder.orderAskTV.setVisibility(View.GONE);
                holder.orderCancelTV.setVisibility(View.GONE);
                break;
        }
        holder.orderNoTV.setText("订单编号：" + geneticOrderListItem.orderNo);
        holder.orderPriceTV.setText("订单金额：¥" + geneticOrderListItem.totalCharges);

        // An empty name clears the text, so a recycled row does not show the previous order's
        // patient.
        if (!TextUtils.isEmpty(geneticOrderListItem.patientName)) {
            holder.orderNameTV.setText("患者姓名：" + geneticOrderListItem.patientName);
        } else {
            holder.orderNameTV.setText("");
        }
        // Maps the stored purpose code through the "molecule_test_purpose" dictionary. An empty
        // result clears the text view.
        String purpose = tnmPickerBiz.getDataValueFromDict(geneticOrderListItem.testingPurpose, "molecule_test_purpose");
        // Only a non-empty dictionary value is prefixed and shown.
        if (!TextUtils.isEmpty(purpose)) {
            holder.orderPurposeTV.setText("检测目的：" + purpose);
        } else {
            holder.orderPurposeTV.setText("");
        }

        return convertView;
    }

    /**
     * One listener serves both buttons and branches on the clicked view's id. The captured
     * position is read again when cancel is confirmed, so mData.get(position) uses the list as it
     * stands at that moment.
     */
    private void setClick(final int position, final ViewHolder holder) {

        View.OnClickListener mClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 在线咨询
                    case R.id.tv_orderask:
                        // Resets the stored "v5_message_count" setting to an empty string before
                        // the chat screen opens.
                        SPUtil.setSharedSettingMode(mContext, "v5_message_count", "");
                        V5ClientAgent.getInstance().startV5ChatActivity(mContext);
                        break;
                    case R.id.tv_ordercancel:
                        final DialogUtils dialogUtils = new DialogUtils(mContext);
                        // Fills a new list from the "genetic_order_cancel_type" dictionary on each
                        // cancel click; these entries become the reason choices in the dialog.
                        List<Item> rejectTypeList = new ArrayList<>();
                        tnmPickerBiz.getDataFromDict(rejectTypeList, "genetic_order_cancel_type");
                        dialogUtils.showRefuseConsultationDialog("取消订单", rejectTypeList, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming requires a chosen reason type. Without one, a toast
                                // asks for a reason and the dialog stays open; with one, the order
                                // number, reason text and type are sent, then the dialog is
                                // dismissed.
                                if (!TextUtils.isEmpty(dialogUtils.getRejectType())) {
                                    testingBiz.reqPutOrderCancel(mData.get(position).orderNo, dialogUtils.getRejectReason(), dialogUtils.getRejectType());
                                    dialogUtils.dismissDialog();
                                } else {
                                    UIUtils.showToast("请选择取消原因");
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogUtils.dismissDialog();
                            }
                        }, 1);
                        break;
                }
            }
        };

        holder.orderAskTV.setOnClickListener(mClicker);
        holder.orderCancelTV.setOnClickListener(mClicker);
    }

    static class ViewHolder {
        TextView orderTimeTV;
        TextView orderNoTV;
        TextView statusTV;
        TextView orderPriceTV;
        TextView orderNameTV;
        TextView orderPurposeTV;
        TextView orderAskTV;
        TextView orderCancelTV;
    }

}
