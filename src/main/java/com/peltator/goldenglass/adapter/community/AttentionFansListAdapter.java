/*
 * Binds user rows for follow and fan lists. Each row shows the avatar, nickname, department and
 * title (both resolved through a dictionary lookup), follow and fan counts, and a follow toggle.
 * Rows are recycled through a ViewHolder kept in the view's tag. The model's isAttentioned flag
 * picks the toggle's label at bind time. A click sends the matching request through the caller's
 * CommunityUserBiz and then flips that flag.
 */
package com.peltator.goldenglass.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.CommunityUserModel;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.List;

public class AttentionFansListAdapter extends MyBaseAdapter<CommunityUserModel> {
	
	private CommunityUserBiz userBiz;
	/**
	 * Built from the adapter's context in the constructor and used only to turn stored codes into
	 * display text.
	 */
	private TNMPickerBiz tnmPickerBiz;
	
	public AttentionFansListAdapter(Context context, List<CommunityUserModel> data,CommunityUserBiz userBiz) {
		super(context, data);
		this.userBiz = userBiz;
		tnmPickerBiz = new TNMPickerBiz(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_fans_attention_list, null);
			holder.ivAvator = (CircleImageView) convertView.findViewById(R.id.iv_avator);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDepart = (TextView) convertView.findViewById(R.id.tv_department);
			holder.tvPost = (TextView) convertView.findViewById(R.id.tv_post);
			holder.tvAttention = (TextView) convertView.findViewById(R.id.tv_attention);
			holder.tvFans = (TextView) convertView.findViewById(R.id.tv_fans);
			holder.cBoxAttention = (TextView) convertView.findViewById(R.id.cbox_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CommunityUserModel item = getItem(position);
		if(item == null)return convertView;
		
		ImageLoaderUtils.displayAvator(item.avatar, holder.ivAvator, true);
		holder.tvName.setText(item.nickName);
		// section and professionalTitle hold dictionary keys. Each key is looked up under its own
		// dictionary name, "base_dept" or "post", to get the text that is shown.
		holder.tvDepart.setText(tnmPickerBiz.getDataValueFromDict(item.section, "base_dept"));
		holder.tvPost.setText(tnmPickerBiz.getDataValueFromDict(item.professionalTitle, "post"));
		holder.tvAttention.setText("关注 "+item.idolCount);
		holder.tvFans.setText("粉丝 "+item.fansCount);
		// Only the value 1 counts as followed; 0 or any other value shows the follow label.
		if(item.isAttentioned == 1){
			holder.cBoxAttention.setText("取消关注");
		}else{
			holder.cBoxAttention.setText("+ 关注");
		}
		
		// Re-attached on every bind so that the click acts on the current item, not on the one
		// this recycled row held before. The flag is set as soon as the request is issued, without
		// waiting for the result.
		holder.cBoxAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(item.isAttentioned == 1){
					userBiz.reqDeleteUserInattention(item.userId, holder.cBoxAttention);
					item.isAttentioned = 0;
				}else{
					userBiz.reqPutUserAttention(item.userId, holder.cBoxAttention);
					item.isAttentioned = 1;
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView ivAvator;
		TextView tvName;
		TextView tvDepart;
		TextView tvPost;
		TextView tvAttention;
		TextView tvFans;
		TextView cBoxAttention;
	}
}
