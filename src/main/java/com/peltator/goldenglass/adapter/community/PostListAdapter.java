/*
 * Binds community post rows. Each row shows the author's avatar and name, the title, the content
 * with line breaks removed, the publish time, praise and comment counts, top and recommend badges,
 * and an image grid. Every bind sets fresh listeners that capture that row's PostModel. The
 * comment area and taps on empty grid space open the post detail. Grid images open a zoom screen,
 * and the author views open the author's profile. The praise area sends a praise request at most
 * once per binding.
 */
package com.peltator.goldenglass.adapter.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.CommunityFeedDetailActivity;
import com.peltator.goldenglass.activities.community.CommunityUserDetailActivity;
import com.peltator.goldenglass.adapter.ContentPicturesAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.community.CommonBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.community.PostModel;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.view.CircleImageView;
import com.peltator.goldenglass.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends MyBaseAdapter<PostModel> {
	/**
	 * Built from the adapter's context and used for praise requests.
	 */
	private CommonBiz commonBiz;
	
	public PostListAdapter(Context context, List<PostModel> data){
		super(context, data);
		commonBiz = new CommonBiz(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_community_list,
					parent, false);
			holder.llMain = (FrameLayout) convertView.findViewById(R.id.ll_main);
			holder.authorIv = (CircleImageView) convertView.findViewById(R.id.item_author_iv);
			holder.authorName = (TextView) convertView.findViewById(R.id.item_author_name);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.authorDetail = (TextView) convertView.findViewById(R.id.item_content_detail);
			holder.authorPictures = (MyGridView) convertView.findViewById(R.id.item_content_pictures);
			holder.authorTime = (TextView) convertView.findViewById(R.id.item_content_time);
			holder.authorComment = (TextView) convertView.findViewById(R.id.item_content_comment);
			holder.commentLl = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.authorRecommend = (ImageView) convertView.findViewById(R.id.item_content_recommend);
			holder.authorMakeTop = (ImageView) convertView.findViewById(R.id.item_make_top);
			holder.tvZan = (TextView) convertView.findViewById(R.id.item_content_zan);
			holder.ivZan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.ivPlusOne = (ImageView) convertView.findViewById(R.id.iv_plus_one);
			holder.llZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With no data, the row is returned unbound.
		if(mData == null || mData.size() == 0)
			return convertView;
		
		final PostModel postModel = mData.get(position);
		
		//作者头像
		ImageLoaderUtils.displayAvator(postModel.authorAvatar+"?imageView2/0/w/100/h/100", holder.authorIv, true);
		//作者昵称
		holder.authorName.setText(postModel.authorNickname);
		
		holder.tvTitle.setText(postModel.title);
		//正文
		holder.authorDetail.setText(postModel.content.replace("\n", ""));
		//时间
		holder.authorTime.setText(postModel.publishTime);
		holder.tvZan.setText("赞 "+postModel.praiseCount);
		holder.authorComment.setText("评论 "+postModel.commentCount);
		// The top and recommend badges show only for the value 1. Both branches set visibility
		// because rows are recycled.
		if(postModel.isTop == 1){
			holder.authorMakeTop.setVisibility(View.VISIBLE);
		}else{
			holder.authorMakeTop.setVisibility(View.GONE);
		}
		
		if(postModel.isRecommend == 1){
			holder.authorRecommend.setVisibility(View.VISIBLE);
		}else{
			holder.authorRecommend.setVisibility(View.GONE);
		}
		
		// An isUserPraised of 1 shows the lit icon; any other value shows the plain icon.
		if(postModel.isUserPraised == 1){
			holder.ivZan.setImageResource(R.drawable.icon_community_zan_light);
			holder.llZan.setOnClickListener(null);
		}else{
			holder.ivZan.setImageResource(R.drawable.icon_community_zan);
			holder.llZan.setEnabled(true);
		}
		// The column count follows the image count: 1 image gives one column, 4 give a 2 by 2
		// grid, and any other count gives three. A null list still binds a new adapter, which
		// replaces the one left by a recycled row.
		if(postModel.images == null){
			holder.authorPictures.setAdapter(new ContentPicturesAdapter(mContext, null,true));
		}else{
			if(postModel.images.size() == 1){
				holder.authorPictures.setNumColumns(1);
			}else if(postModel.images.size() == 4){
				holder.authorPictures.setNumColumns(2);
			}else{
				holder.authorPictures.setNumColumns(3);
			}
			// getImageList looks up the same item again by position and trims the list to nine
			// images.
			holder.authorPictures.setAdapter(new ContentPicturesAdapter(mContext, getImageList(position),true));
		}
		
		holder.commentLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_feed_detail = new Intent(mContext,CommunityFeedDetailActivity.class);
				intent_feed_detail.putExtra("articleId",postModel.id);
				mContext.startActivity(intent_feed_detail);
			}
		});
		
		// The request is sent only while isUserPraised is 0, with the current praiseCount and the
		// icon and count views. The flag becomes 1 at once and the plus-one view is animated. The
		// listener then removes itself, so later taps do nothing until the row is bound again.
		holder.llZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(postModel.isUserPraised == 0){
					commonBiz.reqPutPraise(postModel.id, null, 0, holder.ivZan, holder.tvZan, postModel.praiseCount);
					postModel.isUserPraised = 1;
					AnimUtil.doPraiseAnim(holder.ivPlusOne);
				}
				holder.llZan.setOnClickListener(null);
			}
		});
		
		// Here position is the tapped cell in the grid, not the list row. The zoom list is built
		// from all of postModel.images, but the grid shows the first nine in the same order, so a
		// cell index maps to the same image. The list is handed over through the static
		// MyApplication.currentDataList, not through the intent, so it is set before
		// startActivity.
		holder.authorPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();  
		        for(int i=0 ;i<postModel.images.size(); i++){
		        	ImageItem item = new ImageItem();
		        	item.sourcePath = postModel.images.get(i);
		        	dataList.add(item);
		        }
				Intent intent = new Intent(mContext, ImageZoomActivity.class);
		        MyApplication.currentDataList = dataList;
		        intent.putExtra("current_img_position", position);
		        intent.putExtra("isEditAble", false);
		        mContext.startActivity(intent);
			}
		});
		
		// A tap on grid space that has no cell opens the same post detail screen as the comment
		// area, and the listener returns true.
		holder.authorPictures.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int index) {
				Intent intent_feed_detail = new Intent(mContext,CommunityFeedDetailActivity.class);
				intent_feed_detail.putExtra("articleId",postModel.id);
				mContext.startActivity(intent_feed_detail);
				return true;
			}
		});

		// The avatar and the name both open the author's profile, passing authorId under the
		// "userId" extra.
		holder.authorIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_user_detail = new Intent(mContext,CommunityUserDetailActivity.class);
				intent_user_detail.putExtra("userId", postModel.authorId);
				mContext.startActivity(intent_user_detail);
			}
		});
		holder.authorName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_user_detail = new Intent(mContext,CommunityUserDetailActivity.class);
				intent_user_detail.putExtra("userId", postModel.authorId);
				mContext.startActivity(intent_user_detail);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		FrameLayout llMain;
		CircleImageView authorIv;
		TextView authorName;
		TextView tvTitle;
		TextView authorDetail;
		TextView authorTime;
		TextView authorComment;
		TextView tvZan;
		ImageView ivZan;
		ImageView ivPlusOne;
		MyGridView authorPictures;
		LinearLayout commentLl;
		LinearLayout llZan;
		ImageView authorRecommend;
		ImageView authorMakeTop;
	}
	
	private void setLeftImage(TextView tv , int res){
		Drawable icon = mContext.getResources().getDrawable(res);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		tv.setCompoundDrawables(icon, null, null, null);	
	}
	
	/**
	 * Returns null when the position has no item or the item has no images. With nine or fewer
	 * images it returns the whole list. Otherwise it returns a subList view of the first nine; for
	 * 12 images that is items 0 to 8. The view is backed by images, not copied.
	 */
	private List<String> getImageList(int position){
		PostModel postModel = getItem(position);
		if(postModel == null || postModel.images == null)return null;
		
		return postModel.images.size()>9?postModel.images.subList(0, 9):getItem(position).images;
	}
	
}
