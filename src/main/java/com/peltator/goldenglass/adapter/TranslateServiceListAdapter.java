/*
 * Renders each translation service order as a list row and wires the row's actions for that order.
 * getView fills a recycled row from one MyServiceModel, turns dictionary codes into display text
 * through tnmPickerBiz, and uses the status code to pick which of the three action buttons are
 * visible. Pay opens ServicePayActivity, the result button opens ServiceResultActivity with the
 * document URL, and cancel opens a reason dialog whose confirm hands the order to
 * serviceBiz.reqDeleteOrder. One DialogUtils instance is created on the first cancel click and
 * then shared by every row.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.ServicePayActivity;
import com.peltator.goldenglass.activities.index.ServiceResultActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.MyServiceModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TranslateServiceListAdapter extends MyBaseAdapter<MyServiceModel> {

    /**
     * Stays null until the first cancel click, then holds the DialogUtils instance that every
     * row's cancel dialog reuses, so later clicks skip getInstance.
     */
    private DialogUtils dialogUtils;
    /**
     * Built once from the constructor context and shared by all rows for dictionary lookups, both
     * when labelling fields and when filling the cancel-reason list.
     */
    private final TNMPickerBiz tnmPickerBiz;
    /**
     * Supplied by the caller; the adapter only calls reqDeleteOrder on it, after the user confirms
     * a cancel reason.
     */
    private IndexServiceBiz serviceBiz;

    public TranslateServiceListAdapter(Context context, List<MyServiceModel> data,IndexServiceBiz serviceBiz) {
        super(context, data);
        tnmPickerBiz = new TNMPickerBiz(context);
        this.serviceBiz = serviceBiz;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyServiceModel item = getItem(position);
        ViewHolder viewHolder;
        // A fresh row inflates the layout and caches its nine TextViews in a ViewHolder tag, so
        // recycled rows skip findViewById and only rebind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_translate_service, parent, false);
            viewHolder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tvServiceType = (TextView) convertView.findViewById(R.id.tv_service_type);
            viewHolder.tvArticleType = (TextView) convertView.findViewById(R.id.tv_article_type);
            viewHolder.tvCommitTime = (TextView) convertView.findViewById(R.id.tv_commit_time);
            viewHolder.tvServicePrice = (TextView) convertView.findViewById(R.id.tv_service_price);
            viewHolder.tvCancelOrder = (TextView) convertView.findViewById(R.id.tv_cancel_order);
            viewHolder.tvPay = (TextView) convertView.findViewById(R.id.tv_pay);
            viewHolder.tvServiceResult = (TextView) convertView.findViewById(R.id.tv_service_result);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // A null item skips all binding, so a recycled row keeps the text, visibility and
        // listeners of whatever order it last showed.
        if (item != null) {
            viewHolder.tvOrderNum.setText("订单编号：" + item.serviceNo);
            // The service type and article type codes are passed to tnmPickerBiz with their
            // dictionary names ("serviceType" and "article_use_type") to get the text that is
            // shown.
            viewHolder.tvServiceType.setText("服务类型：" + tnmPickerBiz.getDataValueFromDict(item.serviceType, "serviceType"));
            viewHolder.tvArticleType.setText("文章使用类型：" + tnmPickerBiz.getDataValueFromDict(item.articleType, "article_use_type"));
            viewHolder.tvCommitTime.setText("提交时间：" + item.submitTime);
            viewHolder.tvServicePrice.setText("服务费：" + item.servicePrice + "元");
            // The status text comes from the "translation_status" dictionary, while the raw code
            // chooses the colour and buttons below.
            viewHolder.tvStatus.setText(tnmPickerBiz.getDataValueFromDict(item.status, "translation_status"));
            // Each branch sets all three buttons and the colour, because a recycled row would
            // otherwise keep the previous order's state; for example a status "1" row reused for
            // status "3" would still show pay. Status "0" shows only cancel, "1" shows cancel and
            // pay, "3" shows only the result button, and "2", "4" and unknown codes show none.
            if ("0".equals(item.status)) {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_f69249));
                viewHolder.tvCancelOrder.setVisibility(View.VISIBLE);
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvServiceResult.setVisibility(View.GONE);
            } else if ("1".equals(item.status)) {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_f69249));
                viewHolder.tvCancelOrder.setVisibility(View.VISIBLE);
                viewHolder.tvPay.setVisibility(View.VISIBLE);
                viewHolder.tvServiceResult.setVisibility(View.GONE);
            } else if ("2".equals(item.status)) {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_f69249));
                viewHolder.tvCancelOrder.setVisibility(View.GONE);
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvServiceResult.setVisibility(View.GONE);
            } else if ("3".equals(item.status)) {
                // Status "3" is the only branch that uses common_title_bg for the status text;
                // every other branch uses color_f69249.
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
                viewHolder.tvCancelOrder.setVisibility(View.GONE);
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvServiceResult.setVisibility(View.VISIBLE);
            } else if ("4".equals(item.status)) {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_f69249));
                viewHolder.tvCancelOrder.setVisibility(View.GONE);
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvServiceResult.setVisibility(View.GONE);
            } else {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_f69249));
                viewHolder.tvCancelOrder.setVisibility(View.GONE);
                viewHolder.tvPay.setVisibility(View.GONE);
                viewHolder.tvServiceResult.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so their closures capture this row's item and
            // not an order the recycled view showed earlier.
            viewHolder.tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the price, the service id and the fixed tag "service" to
                    // ServicePayActivity.
                    ServicePayActivity.actionStart(mContext, item.servicePrice,item.serviceId, "service");
                }
            });

            viewHolder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The instance is made lazily on first use and then kept in the adapter field.
                    if (dialogUtils == null) {
                        dialogUtils = DialogUtils.getInstance(mContext);
                    }
                    // Cancel is visible only for status "0" and "1", so "0" gets the before-cancel
                    // reasons and "1" falls to the after-cancel reasons.
                    List<Item> rejectTypeList = new ArrayList<>();
                    if ("0".equals(item.status)){
                        tnmPickerBiz.getDataFromDict(rejectTypeList, "translation_before_cancel_reason");
                    }else {
                        tnmPickerBiz.getDataFromDict(rejectTypeList, "translation_after_cancel_reason");
                    }
                    // The first listener is the confirm action and the second only closes the
                    // dialog.
                    dialogUtils.showRefuseConsultationDialog("取消订单", rejectTypeList, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirm is accepted only after a reason type has been chosen;
                            // otherwise the dialog stays open and a toast asks for a reason. The
                            // free-text reason may be empty.
                            if (!TextUtils.isEmpty(dialogUtils.getRejectType())) {
                                serviceBiz.reqDeleteOrder(item.serviceId,dialogUtils.getRejectType(),dialogUtils.getRejectReason());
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
                }
            });
            // Sends serviceAchievementDoc to ServiceResultActivity under the "docUrl" extra.
            viewHolder.tvServiceResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ServiceResultActivity.class);
                    intent.putExtra("docUrl",item.serviceAchievementDoc);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }


    /**
     * Holds the row's views; instances live in the row's tag, so they are created once per
     * inflated view.
     */
    class ViewHolder {
        private TextView tvOrderNum;
        private TextView tvStatus;
        private TextView tvServiceType;
        private TextView tvArticleType;
        private TextView tvCommitTime;
        private TextView tvServicePrice;
        private TextView tvCancelOrder;
        private TextView tvPay;
        private TextView tvServiceResult;
    }
}
