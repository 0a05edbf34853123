/*
 * Lists level rules: each row shows a star count as text, a row of star icons, and the number of
 * tasks needed to reach that level. addStar turns the star count into num / 5 yellow stars
 * followed by num % 5 plain stars; for example, 12 gives 2 yellow and 2 plain. Level 1 shows a
 * fixed first-level string, and every other level builds its text from getNum between two resource
 * strings. getItem always returns null and getItemId always returns 0, so callers read from the
 * list they passed in, not from the adapter.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.my.MyLevelExplainActivity;
import com.peltator.goldenglass.utils.DensityUtil;

import java.util.List;

public class MyLevelAdapter extends BaseAdapter {

	private class ViewHolder{
		private TextView level;
		private TextView taskNum;
		private LinearLayout starLayout;
	}
	private Context mContext;
	private List<MyLevelExplainActivity.LevelModel> mList;
	public MyLevelAdapter(Context context,List<MyLevelExplainActivity.LevelModel> list){
		this.mContext=context;
		this.mList=list;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// Inflating with a null parent means the root's XML layout parameters are not applied;
			// the list view gives the row its own parameters.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.listview_item_level, null);
			viewHolder.level=(TextView)convertView.findViewById(R.id.txt_level);
			viewHolder.starLayout=(LinearLayout)convertView.findViewById(R.id.linear_level_stars);
			viewHolder.taskNum=(TextView)convertView.findViewById(R.id.txt_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The numeric star count is concatenated before the resource string, so the text is, for
		// example, 3 followed by my_level_star.
		viewHolder.level.setText(mList.get(position).getStarNum()+mContext.getResources().getString(R.string.my_level_star));
		addStar(mList.get(position).getStarNum(),viewHolder.starLayout);
		if(mList.get(position).getStarNum()==1){
			viewHolder.taskNum.setText(mContext.getResources().getString(R.string.my_level_first));
		}else{
			viewHolder.taskNum.setText(mContext.getResources().getString(R.string.my_level_complete)+mList.get(position).getNum()+mContext.getResources().getString(R.string.my_level_task));
		}
		return convertView;
	}
	// 每 5 级为一颗黄星，余数用普通星表示
	private void addStar(int num,LinearLayout linearLayout){
		// Recycled rows still hold the previous row's stars, so they are cleared before new ones
		// are added.
		linearLayout.removeAllViews();
		// One LayoutParams object is shared by every star in the row: 2dp margins on the left, top
		// and bottom, and none on the right.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		int left=DensityUtil.dip2px(mContext, 2);
		int top=DensityUtil.dip2px(mContext, 2);
		int bottom=DensityUtil.dip2px(mContext, 2);
		params.setMargins(left, top, 0, bottom);
		// Integer division and remainder split the count: 7 gives 1 yellow and 2 plain, and 0
		// gives no stars at all.
		int count_yellow=num/5;
		int count_white=num%5;
		for(int i=0;i<count_yellow;i++){
			ImageView view=new ImageView(mContext);
			view.setImageResource(R.drawable.icon_star_yellow);
			view.setLayoutParams(params);
			linearLayout.addView(view);
		}
		for(int i=0;i<count_white;i++){
			ImageView view=new ImageView(mContext);
			view.setImageResource(R.drawable.icon_star);
			view.setLayoutParams(params);
			linearLayout.addView(view);
		}
	}

}
