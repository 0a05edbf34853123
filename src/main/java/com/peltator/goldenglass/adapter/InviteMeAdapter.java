/*
 * Lists consultation invitations and wires each row's action buttons to consultation requests or
 * screens. getView binds a ConsultationModel to cached views, then setOrderStatus chooses the
 * status text and which footer buttons show, and setClick attaches one listener to the three
 * buttons. The listener routes by view ID: the reschedule button and the two invite buttons copy
 * the row's IDs, names and time into static fields of MyConsultationActivity before asking
 * ConsultationBiz for a check, so those fields hold whichever row was tapped last. The constructor
 * reads the stored user info JSON once to derive an expert flag string.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.ReserveTransTreatmentServiceActivity;
import com.peltator.goldenglass.activities.specialist.ConsultationDetailActivity;
import com.peltator.goldenglass.activities.specialist.MyConsultationActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.ConsultationBiz;
import com.peltator.goldenglass.model.ConsultationModel;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class InviteMeAdapter extends MyBaseAdapter<ConsultationModel> {
	private ConsultationBiz mBiz;
	private String mIsExpert;
	
	public InviteMeAdapter(Context context, List<ConsultationModel> data) {
		super(context, data);
		// One ConsultationBiz instance is shared by every row's listener.
		mBiz=new ConsultationBiz(context);
		String userInfo = SPUtil.getSharedSettingMode(context, "userinfo", "");
		UserInfoModel userInfoModel = JSON.parseObject(userInfo, UserInfoModel.class);
		
		// isExpert 0 maps to "1" and 1 maps to "2"; a null parsed model or any other value leaves
		// mIsExpert null.
		if (userInfoModel!=null) {
			if (userInfoModel.isExpert==0) {
				mIsExpert="1";
			}else if (userInfoModel.isExpert==1) {
				mIsExpert="2";
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_invite_me,
					parent, false);
			
			holder.name = (TextView) convertView
					.findViewById(R.id.un_done_name);
			holder.status = (TextView) convertView
					.findViewById(R.id.un_done_status);
			holder.patient = (TextView) convertView
					.findViewById(R.id.un_done_patient);
			holder.sex = (TextView) convertView
					.findViewById(R.id.un_done_sex);
			holder.age = (TextView) convertView
					.findViewById(R.id.un_done_age);
			holder.time = (TextView) convertView
					.findViewById(R.id.un_done_time);
			holder.changeInviteTime = (TextView) convertView.findViewById(R.id.change_invite_time);
			holder.footViewRl = (RelativeLayout) convertView.findViewById(R.id.foot_view_rl);
			holder.leftInvite = (TextView) convertView.findViewById(R.id.left_invite);
			holder.rightInvite = (TextView) convertView.findViewById(R.id.right_invite);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no data the row is returned without binding, which avoids calling get on an empty
		// list.
		if (mData == null || mData.size() == 0) {
			return convertView;
		}
		final ConsultationModel consultationModel = mData.get(position);
		
		// Called on every bind because a recycled row keeps the previous row's status text and
		// button visibility.
		setOrderStatus(holder, consultationModel);
		
		holder.name.setText(consultationModel.doctorName);
		holder.patient.setText("患者："+consultationModel.patientName);
		holder.sex.setText(consultationModel.patientGender);
		// Appending an empty string turns the age into a String, so the CharSequence overload of
		// setText is used.
		holder.age.setText(consultationModel.patientAge+"");
		// For status "1" a dash placeholder replaces consultationTime.
		if ("1".equals(consultationModel.orderStatus)) {
			holder.time.setText("会诊时间：- -");
		} else {
			holder.time.setText("会诊时间："+consultationModel.consultationTime);
		}
		
		// Listeners are reattached on every bind so a recycled row's buttons act on this row's
		// model, not the one it showed before.
		setClick(holder, consultationModel);
        
		return convertView;
	}
	
	private void setClick(final ViewHolder holder, final ConsultationModel consultationModel) {
		// The listener captures the holder and model of this bind and tells the three buttons
		// apart by view ID.
		View.OnClickListener mClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.change_invite_time:
					MyConsultationActivity.expertId=consultationModel.expertId;
					MyConsultationActivity.mOrderId=consultationModel.id;
					MyConsultationActivity.consultationTime=consultationModel.consultationTime;
					// The row's expert ID, order ID and time are stored in
					// MyConsultationActivity's static fields before the request, with 2 passed
					// alongside the order ID.
					mBiz.reqGetCheckTime(consultationModel.id, 2);
					break;
				case R.id.left_invite:
					checkLeftBtn(holder, consultationModel);
					break;
				case R.id.right_invite:
					checkRightBtn(holder, consultationModel);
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
	
	private void checkLeftBtn(ViewHolder holder, final ConsultationModel consultationModel) {
		// Statuses 4 and 5 request a validate-time check with true; status 6 branches on
		// referralStatus, where 1 shows a toast and opens the transfer-treatment booking screen
		// and 2 opens the consultation detail with false and 1; other values do nothing.
		switch (consultationModel.orderStatus) {
		case "4":
		case "5":
			MyConsultationActivity.mOrderId=consultationModel.id;
			mBiz.reqGetConsultationValidateTime(consultationModel.id,true,2);
			break;
		case "6":
			switch (consultationModel.referralStatus) {
			case 1:
				UIUtils.showToast("申请转诊");
				mContext.startActivity(new Intent(mContext,ReserveTransTreatmentServiceActivity.class));
				break;
			case 2:
				ConsultationDetailActivity.actionStart(false,mContext,consultationModel.id,1);
				break;				
			}
			break;
		default:
			break;
		}
	}

	private void checkRightBtn(ViewHolder holder,final ConsultationModel consultationModel) {
		// Only statuses 4 and 5 act: they also copy the doctor ID and name into the static fields,
		// then request the same check as the left button but with false.
		switch (consultationModel.orderStatus) {
		case "4":
		case "5":
			MyConsultationActivity.mOrderId=consultationModel.id;
			MyConsultationActivity.expertId=consultationModel.expertId;
			MyConsultationActivity.doctorId=consultationModel.doctorId;
			MyConsultationActivity.doctorName=consultationModel.doctorName;
			MyConsultationActivity.consultationTime=consultationModel.consultationTime;
			mBiz.reqGetConsultationValidateTime(consultationModel.id,false,2);
			break;
		default:
			break;
		}
	}

	/**
	 * Status 4 and 5 show the footer and all three buttons. Statuses 2, 3, 6, 7 and 8 hide them.
	 * Status "1" clears the status text and hides them. Unlisted values change none of these views.
	 */
	private void setOrderStatus(ViewHolder holder,final ConsultationModel consultationModel) {
		switch (consultationModel.orderStatus) {
		case "1":
			holder.status.setText("");
			holder.footViewRl.setVisibility(View.GONE);
			holder.changeInviteTime.setVisibility(View.GONE);
			holder.rightInvite.setVisibility(View.GONE);
			holder.leftInvite.setVisibility(View.GONE);
			break;
		case "2":
			holder.status.setText("待评估");
			holder.footViewRl.setVisibility(View.GONE);
			holder.changeInviteTime.setVisibility(View.GONE);
			holder.rightInvite.setVisibility(View.GONE);
			holder.leftInvite.setVisibility(View.GONE);
			break;
		case "3":
			holder.status.setText("评估不通过");
			holder.footViewRl.setVisibility(View.GONE);
			holder.changeInviteTime.setVisibility(View.GONE);
			holder.rightInvite.setVisibility(View.GONE);
			holder.leftInvite.setVisibility(View.GONE);
			break;
		case "4":
		case "5":
			holder.status.setText("待会诊");
			holder.footViewRl.setVisibility(View.VISIBLE);
			holder.changeInviteTime.setVisibility(View.VISIBLE);
			holder.leftInvite.setVisibility(View.VISIBLE);
			holder.rightInvite.setVisibility(View.VISIBLE);
			holder.leftInvite.setText("完成会诊");
			holder.leftInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
			holder.rightInvite.setText("开始会诊");
			holder.rightInvite.setTextColor(mContext.getResources().getColor(R.color.common_title_bg));
			break;
		case "6":
			holder.status.setText("已完成");
			holder.footViewRl.setVisibility(View.GONE);
			holder.changeInviteTime.setVisibility(View.GONE);
			holder.rightInvite.setVisibility(View.GONE);
			holder.leftInvite.setVisibility(View.GONE);
			break;
		case "7":
			holder.status.setText("已过期");
			holder.footViewRl.setVisibility(View.GONE);
			holder.changeInviteTime.setVisibility(View.GONE);
			holder.rightInvite.setVisibility(View.GONE);
			holder.leftInvite.setVisibility(View.GONE);
			break;
		case "8":
			holder.status.setText("已取消");
			holder.footViewRl.setVisibility(View.GONE);
			holder.changeInviteTime.setVisibility(View.GONE);
			holder.rightInvite.setVisibility(View.GONE);
			holder.leftInvite.setVisibility(View.GONE);
			break;
		}
	}
	
	class ViewHolder {
		TextView name, sex, age, patient, time, status, changeInviteTime, leftInvite, rightInvite;
		RelativeLayout footViewRl;
	}
}
