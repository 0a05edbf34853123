/*
 * Shows consultation orders as list rows whose status label, footer buttons and button actions all
 * depend on the order's orderStatus string "1" to "8". getView binds the photo, names and patient
 * details, then calls setOrderStatus to set the label and footer, and setClick to attach one
 * listener to the three footer buttons. The listener sends each tap to checkLeftBtn, checkRightBtn
 * or a change-time request. Before each ConsultationBiz request, those paths write the order's id
 * and details into static fields of MyConsultationActivity, so that state is shared with that
 * activity. The constructor reads the stored user info and derives mIsExpert from it.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.ReserveTransTreatmentServiceActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationCommentActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.MyConsultationActivity;
import com.peltator.goldenglass.activities.specialist.OrderConsultationActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ConsultationModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.List;

public class MyInviteAdapter extends MyBaseAdapter<ConsultationModel> {
    /**
     * Built once per adapter from the same context and used for all the validate-time and
     * check-time requests started from rows.
     */
    public ConsultationBiz mBiz;
    private String mIsExpert;

    public MyInviteAdapter(Context context, List<ConsultationModel> data) {
        super(context, data);
        mBiz = new ConsultationBiz(context);

        // Reads the "userinfo" preference, with an empty default, and parses it into a
        // UserInfoModel; the null check covers the case where parsing gives no object.
        String userInfo = SPUtil.getSharedSettingMode(context, "userinfo", "");
        UserInfoModel userInfoModel = JSON.parseObject(userInfo, UserInfoModel.class);
        if (userInfoModel != null) {
            // isExpert 0 maps to "1" and isExpert 1 maps to "2"; any other value, or no stored
            // user, leaves mIsExpert null.
            if (userInfoModel.isExpert == 0) {
                // 普通用户
                mIsExpert = "1";
            } else if (userInfoModel.isExpert == 1) {
                // 专家用户
                mIsExpert = "2";
            }
        }
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    class ViewHolder {
        CircleImageView photo;
        TextView name;
        TextView status;
        TextView patient;
        TextView sex;
        TextView age;
        TextView time;
        // 状态为 4 或 5 时显示的修改会诊时间按钮
        TextView changeInviteTime;
        // 底部按钮区域
        RelativeLayout footViewRl;
        TextView leftInvite;
        TextView rightInvite;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_invite_un_done, parent, false);
            holder.photo = (CircleImageView) convertView.findViewById(R.id.un_done_photo);
            holder.name = (TextView) convertView.findViewById(R.id.un_done_name);
            holder.status = (TextView) convertView.findViewById(R.id.un_done_status);
            holder.patient = (TextView) convertView.findViewById(R.id.un_done_patient);
            holder.sex = (TextView) convertView.findViewById(R.id.un_done_sex);
            holder.age = (TextView) convertView.findViewById(R.id.un_done_age);
            holder.time = (TextView) convertView.findViewById(R.id.un_done_time);
            holder.changeInviteTime = (TextView) convertView.findViewById(R.id.change_invite_time);
            holder.footViewRl = (RelativeLayout) convertView.findViewById(R.id.foot_view_rl);
            holder.leftInvite = (TextView) convertView.findViewById(R.id.left_invite);
            holder.rightInvite = (TextView) convertView.findViewById(R.id.right_invite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no data, the row is returned inflated but unbound.
        if (mData == null || mData.size() == 0) {
            return convertView;
        }
        // The row index reads straight from mData, so position must be within mData's size.
        final ConsultationModel consultationModel = mData.get(position);

        ImageLoaderUtils.displayAvator(consultationModel.expertPhoto, holder.photo,true);
        holder.name.setText(consultationModel.expertName);
        // 设置订单状态
        setOrderStatus(holder, consultationModel);

        holder.patient.setText("患者：" + consultationModel.patientName);
        holder.sex.setText(consultationModel.patientGender);
        // Concatenation makes setText receive a CharSequence; an int passed directly would be
        // taken as a string resource id.
        holder.age.setText(consultationModel.patientAge + "");
        // Draft orders show a placeholder instead of consultationTime.
        if ("1".equals(consultationModel.orderStatus)) {
            // 草稿状态 不显示会诊时间
            holder.time.setText("会诊时间：- -");
        } else {
            holder.time.setText("会诊时间：" + consultationModel.consultationTime);
        }

        // 设置点击事件
        setClick(holder, consultationModel);
        return convertView;
    }

    /**
     * 设置按钮点击事件
     *
     * @param holder
     * @param consultationModel
     */
    private void setClick(final ViewHolder holder, final ConsultationModel consultationModel) {
        // One listener serves all three buttons and dispatches on the tapped view's id; it is
        // rebuilt on every bind, so it captures the model now shown in the row.
        View.OnClickListener mClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The static fields are written before reqGetCheckTime, so
                    // MyConsultationActivity holds this order's expert, id and time when the
                    // request runs.
                    case R.id.change_invite_time:
                        // 修改会诊时间
                        MyConsultationActivity.expertId = consultationModel.expertId;
                        MyConsultationActivity.mOrderId = consultationModel.id;
                        MyConsultationActivity.consultationTime = consultationModel.consultationTime;

                        mBiz.reqGetCheckTime(consultationModel.id, 1);
                        break;
                    case R.id.right_invite:
                        checkRightBtn(holder, consultationModel);
                        break;
                    case R.id.left_invite:
                        checkLeftBtn(holder, consultationModel);
                        break;

                    default:
                        break;
                }
            }
        };
        holder.changeInviteTime.setOnClickListener(mClick);
        holder.leftInvite.setOnClickListener(mClick);
        holder.rightInvite.setOnClickListener(mClick);
    }

    /**
     * 左边按钮事件
     *
     * @param holder
     * @param consultationModel
     */
    private void checkLeftBtn(ViewHolder holder, ConsultationModel consultationModel) {
        // Statuses 1, 2, 3, 7 and 8 do nothing here; for 2, 3, 7 and 8 the footer is hidden
        // anyway, and for 1 the left button is gone.
        switch (consultationModel.orderStatus) {
            case "1":
                // 草稿状态 左边按钮隐藏
                break;
            case "2":
                break;
            case "3":
                break;
            // Statuses 4 and 5 share the "complete consultation" action: only mOrderId is set,
            // then the validate-time request runs with true as its second argument, where the
            // start action passes false.
            case "4":
            case "5":
                // 完成会诊
                MyConsultationActivity.mOrderId = consultationModel.id;
                mBiz.reqGetConsultationValidateTime(consultationModel.id, true, 1);

                break;
            // referralStatus 1 opens the transfer request screen and 2 opens the consultation
            // detail; any other value does nothing, even though setOrderStatus shows the grey
            // transferred button for every value other than 1.
            case "6":
                switch (consultationModel.referralStatus) {//转诊状态 1:申请转诊；2：已转诊；
                    case 1:
                        ReserveTransTreatmentServiceActivity.actionStart(mContext, 1, consultationModel.id);
                        break;
                    case 2:
                        ConsultationDetailActivity.actionStart(false, mContext, consultationModel.id, 1);
                        break;
                }
                break;
            case "7":
                break;
            case "8":
                break;

        }
    }

    /**
     * 右边按钮事件
     *
     * @param holder
     * @param consultationModel
     */
    private void checkRightBtn(ViewHolder holder, ConsultationModel consultationModel) {
        switch (consultationModel.orderStatus) {
            // A draft's right button reopens the order form for this id so it can be edited.
            case "1":
                // 进入订单草稿详情  继续编辑
                OrderConsultationActivity.actionStart(mContext, consultationModel.id);
                break;
            case "2":
                break;
            case "3":
                break;
            // Starting a consultation writes six order fields into MyConsultationActivity's
            // statics, then runs the validate-time request with false; the order matches the
            // complete path, where the statics are set first.
            case "4":
            case "5":
                // 开始会诊
                // 检测 会诊时间 是否过期
                MyConsultationActivity.mOrderId = consultationModel.id;
                MyConsultationActivity.expertId = consultationModel.expertId;
                MyConsultationActivity.doctorId = consultationModel.doctorId;
                MyConsultationActivity.orderStatus = consultationModel.orderStatus;
                MyConsultationActivity.expertName = consultationModel.expertName;
                MyConsultationActivity.consultationTime = consultationModel.consultationTime;
                mBiz.reqGetConsultationValidateTime(consultationModel.id, false, 1);
                break;
            case "6":
                //评价状态 1:待评价
                switch (consultationModel.evaluateStatus) {
                    case 1:
                        ConsultationCommentActivity.actionStart(mContext, consultationModel.id,
                                1);
                        break;
                    case 2:
                        ConsultationCommentActivity.actionStart(mContext, consultationModel.id, 2);
                        break;
                }
                break;
            case "7":
                break;
            case "8":
                break;

        }
    }

    /**
     * 设置订单状态
     *
     * @param holder
     * @param consultationModel
     */
    private void setOrderStatus(ViewHolder holder, ConsultationModel consultationModel) {
        // orderStatus must not be null, because a Java switch on a null String throws
        // NullPointerException, and getView calls this first. Each listed status sets the
        // visibility of the footer and of all three buttons, so a recycled row never keeps another
        // order's buttons. A status outside "1" to "8" leaves the label and buttons as the
        // recycled view had them.
        switch (consultationModel.orderStatus) {
            case "1":
                holder.status.setText("草稿");
                holder.footViewRl.setVisibility(View.VISIBLE);
                // 草稿状态 时 leftInvite 隐藏
                // 草稿状态 修改为 编辑
                holder.changeInviteTime.setVisibility(View.GONE);
                holder.rightInvite.setVisibility(View.VISIBLE);
                holder.leftInvite.setVisibility(View.GONE);
                holder.rightInvite.setText("编辑");
                holder.rightInvite.setBackgroundResource(R.drawable.shape_transparent_green);
                holder.rightInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
                break;
            // Statuses 2, 3, 7 and 8 hide the whole footer, so their no-op cases in checkLeftBtn
            // and checkRightBtn cannot be reached by a tap.
            case "2":
                holder.status.setText("待评估");
                // 隐藏尾部
                holder.footViewRl.setVisibility(View.GONE);
                holder.changeInviteTime.setVisibility(View.GONE);
                holder.rightInvite.setVisibility(View.GONE);
                holder.leftInvite.setVisibility(View.GONE);
                break;
            case "3":
                holder.status.setText("评估不通过");
                // 隐藏尾部
                holder.footViewRl.setVisibility(View.GONE);
                holder.changeInviteTime.setVisibility(View.GONE);
                holder.rightInvite.setVisibility(View.GONE);
                holder.leftInvite.setVisibility(View.GONE);
                break;
            // Statuses 4 and 5 show the same label and all three buttons, in the green active
            // style.
            case "4":
            case "5":
                holder.status.setText("待会诊");
                holder.footViewRl.setVisibility(View.VISIBLE);
                holder.changeInviteTime.setVisibility(View.VISIBLE);
                holder.leftInvite.setVisibility(View.VISIBLE);
                holder.rightInvite.setVisibility(View.VISIBLE);
                holder.leftInvite.setText("完成会诊");
                holder.rightInvite.setText("开始会诊");
                holder.leftInvite.setBackgroundResource(R.drawable.shape_transparent_green);
                holder.rightInvite.setBackgroundResource(R.drawable.shape_transparent_green);
                holder.leftInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
                holder.rightInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
                break;
            // For a finished order, each button reflects its own state: green and active when the
            // action is still open (referralStatus 1, evaluateStatus 1), grey with color_999999
            // text otherwise.
            case "6":
                holder.status.setText("已完成");
                holder.footViewRl.setVisibility(View.VISIBLE);
                // 6 状态显示 leftInvite 按钮 转诊状态 1:申请转诊；其他：已转诊；
                if (consultationModel.referralStatus == 1) {
                    // 显示 申请转诊的按钮  提交按钮
                    holder.changeInviteTime.setVisibility(View.GONE);
                    holder.leftInvite.setVisibility(View.VISIBLE);
                    holder.leftInvite.setBackgroundResource(R.drawable.shape_transparent_green);
                    holder.leftInvite.setText("申请转诊");
                    holder.leftInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
                } else {
                    // 显示 已转诊 按钮  灰色
                    holder.changeInviteTime.setVisibility(View.GONE);
                    holder.leftInvite.setVisibility(View.VISIBLE);
                    holder.leftInvite.setBackgroundResource(R.drawable.shape_transparent_gray);
                    holder.leftInvite.setText("已转诊");
                    holder.leftInvite.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }

                // changeInviteTime is hidden again in every branch, so the evaluation branch does
                // not depend on the referral branch before it.
                if (consultationModel.evaluateStatus == 1) {
                    // 显示 评价按钮  提交按钮
                    holder.changeInviteTime.setVisibility(View.GONE);
                    holder.rightInvite.setVisibility(View.VISIBLE);
                    holder.rightInvite.setBackgroundResource(R.drawable.shape_transparent_green);
                    holder.rightInvite.setText("评价");
                    holder.rightInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
                } else {
                    // 显示 已评价 按钮  灰色
                    holder.changeInviteTime.setVisibility(View.GONE);
                    holder.rightInvite.setVisibility(View.VISIBLE);
                    holder.rightInvite.setBackgroundResource(R.drawable.shape_transparent_gray);
                    holder.rightInvite.setText("已评价");
                    holder.rightInvite.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }

                break;
            case "7":
                holder.status.setText("已过期");
                // 隐藏尾部
                holder.footViewRl.setVisibility(View.GONE);
                holder.changeInviteTime.setVisibility(View.GONE);
                holder.rightInvite.setVisibility(View.GONE);
                holder.leftInvite.setVisibility(View.GONE);
                break;
            case "8":
                holder.status.setText("已取消");
                // 隐藏尾部
                holder.footViewRl.setVisibility(View.GONE);
                holder.changeInviteTime.setVisibility(View.GONE);
                holder.rightInvite.setVisibility(View.GONE);
                holder.leftInvite.setVisibility(View.GONE);
                break;
        }
    }
}
