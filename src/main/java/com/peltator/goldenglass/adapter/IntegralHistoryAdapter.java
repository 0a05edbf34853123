/*
 * Renders a list of points-history records as rows, each showing a title, a formatted time, a type
 * label and a signed amount. getView inflates the row layout only for a fresh view, caches its
 * four TextViews in a ViewHolder stored as the view's tag, then passes the holder to initData to
 * fill it from the list entry at that position. The adapter holds the caller's list directly:
 * addData appends to it and setData swaps the reference, and both then tell the list view to
 * redraw.
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.IntegralHistoryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IntegralHistoryAdapter extends BaseAdapter{
	private Context mContext;
	private List<IntegralHistoryItem> mList;
	
	
	public IntegralHistoryAdapter(Context context, List<IntegralHistoryItem> list) {
		mContext=context;
		mList=list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before data arrives.
		return mList==null?0:mList.size();
	}

	@Override
	public IntegralHistoryItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs shift when addData or setData changes the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder saved in its tag, so initData must rewrite each field to replace the previous
		// row's values.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_integral_history, parent, false);
			//初始化View
			holder.item_ih_title=(TextView) convertView.findViewById(R.id.item_ih_title);
			holder.item_ih_date=(TextView) convertView.findViewById(R.id.item_ih_date);
			holder.item_ih_state=(TextView) convertView.findViewById(R.id.item_ih_state);
			holder.item_ih_add=(TextView) convertView.findViewById(R.id.item_ih_add);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		//初始化数据
		initData(holder, position);
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initData(ViewHolder holder,int position){
		// Remarks, when present, are appended in parentheses: name "A" with remarks "B" becomes
		// "A(B)".
		if (TextUtils.isEmpty(mList.get(position).getRemarks())) {
			holder.item_ih_title.setText(mList.get(position).getName());
		}else {
			holder.item_ih_title.setText(mList.get(position).getName()+"("+mList.get(position).getRemarks()+")");
		}
		
		// The occurred time is passed to Date as milliseconds since the epoch and printed in the
		// device's default time zone.
		Date date=new Date(mList.get(position).getOccuredTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = format.format(date);
		holder.item_ih_date.setText(s);
		String type="";
		// Each numeric type maps to a fixed label; 20, 21 and any other unlisted code fall through
		// to the final label, and 22 and 28 share the same label.
		if (mList.get(position).getType()==1) {
			type="任务";
		}else if (mList.get(position).getType()==2) {
			type="兑换";
		}else if (mList.get(position).getType()==3) {
			type="打赏";
		}else if (mList.get(position).getType()==4) {
			type="分享病历";
		}else if (mList.get(position).getType()==5) {
			type="微信红包";
		}else if (mList.get(position).getType()==6) {
			type="系统操作";
		}else if (mList.get(position).getType()==7) {
			type="活动";
		}else if (mList.get(position).getType()==8) {
			type="邀请注册";
		}else if (mList.get(position).getType()==9) {
			type="微信金豆兑换";
		}else if (mList.get(position).getType()==10) {
			type="抽奖活动";
		}else if (mList.get(position).getType()==11) {
			type="基因检测";
		}else if (mList.get(position).getType()==12) {
			type="文章服务";
		}else if (mList.get(position).getType()==13) {
			type="靶向药积分";
		}else if (mList.get(position).getType()==14) {
			type="转诊积分";
		}else if (mList.get(position).getType()==15) {
			type="活动冻结积分";
		}else if (mList.get(position).getType()==16) {
			type="注册积分";
		}else if (mList.get(position).getType()==17) {
			type="服务费";
		}else if (mList.get(position).getType()==18) {
			type="业务奖励";
		}else if (mList.get(position).getType()==19) {
			type="琉璃堂奖励";
		}else if (mList.get(position).getType()==22) {
			type="积分+";
		}else if (mList.get(position).getType()==23) {
			type="积分商城兑换";
		}else if (mList.get(position).getType()==24) {
			type="转赠积分";
		}else if (mList.get(position).getType()==25) {
			type="消费";
		}else if (mList.get(position).getType()==26) {
			type="信用积分";
		}else if (mList.get(position).getType()==27) {
			type="会员合作";
		}else if (mList.get(position).getType()==28) {
			type="积分+";
		}else if (mList.get(position).getType()==29) {
			type="兑吧";
		}else {
			type="其他";
		}
		holder.item_ih_state.setText(type);
		String score="";
		// Direction 1 shows a plus sign in one color and 2 a minus sign in another, so offset 50
		// with direction 1 gives "+50积分". Any other direction leaves the text empty and the color
		// unchanged.
		if (mList.get(position).getIord()==1) {
			holder.item_ih_add.setTextColor(mContext.getResources().getColor(R.color.share__count_yell));
			score="+"+mList.get(position).getOffset()+"积分";
		}else if (mList.get(position).getIord()==2) {
			holder.item_ih_add.setTextColor(mContext.getResources().getColor(R.color.in_history_gray));
			score="-"+mList.get(position).getOffset()+"积分";
		}
		holder.item_ih_add.setText(score);
	}
	
	class ViewHolder{
		TextView item_ih_title,item_ih_date,item_ih_state,item_ih_add;
	}

	/**
	 * 添加数据
	 */
	public void addData(List<IntegralHistoryItem> list) {
		// Appends into the list given to the constructor or setData, so the caller's list grows
		// too.
		mList.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * 刷新数据
	 */
	public void setData(List<IntegralHistoryItem> list) {
		// Replaces the list reference, so later addData calls append to this new list.
		mList=list;
		notifyDataSetChanged();
	}
}
