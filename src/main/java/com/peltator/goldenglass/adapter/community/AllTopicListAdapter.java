/*
 * Binds topic rows in a list. Each row shows the topic's logo, title, follower and post counts,
 * and a follow toggle that calls the shared TopicBiz. The model's isAttentioned flag picks the
 * toggle's label when the row is bound, and picks the request when the toggle is clicked.
 */
package com.peltator.goldenglass.adapter.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.community.TopicBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.TopicModel;

import java.util.List;

public class AllTopicListAdapter extends MyBaseAdapter<TopicModel> {
	
	/**
	 * Comes from the caller and is shared by every row's toggle; it is used only for the follow
	 * and unfollow requests.
	 */
	private TopicBiz topicBiz;
	
	public AllTopicListAdapter(Context context, List<TopicModel> data,TopicBiz topicBiz) {
		super(context, data);
		this.topicBiz = topicBiz;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once. Otherwise the holder cached in the view's tag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_topic_list,parent,false);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_topic_title);
			holder.tvAttentionNum = (TextView) convertView.findViewById(R.id.tv_attention_num);
			holder.tvPostNum = (TextView) convertView.findViewById(R.id.tv_post_num);
			holder.cBoxAttention = (TextView) convertView.findViewById(R.id.cbox_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TopicModel item = getItem(position);
		if(item == null)return convertView;
		ImageLoaderUtils.displayNews(item.logo, holder.ivLogo, true);
		holder.tvTitle.setText(item.title);
		holder.tvAttentionNum.setText(item.attentionUsers+"人");
		holder.tvPostNum.setText(item.attentionArticles+"帖子");
		// An isDefault of 1 hides the toggle. Any other value shows it, with the unfollow label
		// only when isAttentioned is 1.
		if(item.isDefault == 1){
			holder.cBoxAttention.setVisibility(View.GONE);
		}else{
			holder.cBoxAttention.setVisibility(View.VISIBLE);
			if(item.isAttentioned == 1){
				holder.cBoxAttention.setText("取消关注");
			}else{
				holder.cBoxAttention.setText("+ 关注");
			}
		}
		
		// The listener is replaced on every bind so that it acts on this position's item, not on
		// the item the recycled row showed before. The flag flips right after the request is sent,
		// so a second tap sends the opposite request.
		holder.cBoxAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(item.isAttentioned == 1){
					topicBiz.reqDeleteTopicInattention(item.id, holder.cBoxAttention);
					item.isAttentioned = 0;
				}else{
					topicBiz.reqPutTopicAttention(item.id, holder.cBoxAttention);
					item.isAttentioned = 1;
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
		TextView tvAttentionNum;
		TextView tvPostNum;
		TextView cBoxAttention;
	}
}
