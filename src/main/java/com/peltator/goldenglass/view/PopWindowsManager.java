/*
 * Builds and shows one of three popup windows below an anchor view, each from its own layout, and
 * attaches the caller's listeners to the popup's items. All three share the single popupWindow
 * field. The list variant always creates a new window. The feed and specialist variants create one
 * only while the field is null; otherwise they swap the content and size of the existing one.
 * dismissPopWindows closes whichever window is current. setmRegionTv and setmDeptTv write into
 * views that initPopWindow looks up, so that method must run first.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.PopwindowAdapter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class PopWindowsManager {

	/**
	 * Width in pixels, used only by the list popup.
	 */
	private int mWidth;
	private Context mContext;
	private PopupWindow popupWindow;
	
	private RelativeLayout mRegion;
	private RelativeLayout mDepartment;
	private TextView mReset;
	private TextView mConfirm;
	private TextView mRegionTv;
	private TextView mDeptTv;
	
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public PopWindowsManager(Context context) {
		mContext = context;
		// The default list width is 109*2+1 = 219 pixels.
		mWidth = 109*2+1;
	}
	
	public PopWindowsManager(Context context,int width) {
		mContext = context;
		mWidth = width;
	}
	
	/**
	 * Creates a new list popup mWidth pixels wide under myButton, with one row per list element
	 * supplied by PopwindowAdapter. The caller's listener receives row clicks. This replaces any
	 * earlier window held in the field.
	 */
	public void initPopWindows(View myButton,List<BaseIdName> list,AdapterView.OnItemClickListener listener) {
		
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow, null);
		// The last argument makes the window focusable, so it takes input such as the back key
		// while shown.
		popupWindow = new PopupWindow(contentView, mWidth,LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(com.hyphenate.easeui.R.color.common_bg));
        ListView listView = (ListView) contentView.findViewById(R.id.poplist);
        PopwindowAdapter adapter = new PopwindowAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener); 
		popupWindow.showAsDropDown(myButton);
	
	}
	
	/**
	 * Feed item menu with share, report-or-delete and reward entries. Its second item changes
	 * meaning depending on whether the item belongs to the current user.
	 */
	public void initPopWindows(boolean isSelf,ImageView imageView,View.OnClickListener listener) {
		
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_feed, null);
		// The window is created only on the first call, with this contentView. Later calls reuse
		// it and give it this call's contentView.
		if(popupWindow==null){
			popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		}else{
			popupWindow.setContentView(contentView);
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setTouchable(true);
        TextView share = (TextView) contentView.findViewById(R.id.pup_item_share);
        TextView report = (TextView) contentView.findViewById(R.id.pup_item_report);
        
        TextView reward = (TextView) contentView.findViewById(R.id.pup_item_reward);
        
        // When isSelf is true the second entry becomes 删除 (delete) with a delete icon; otherwise
        // it stays 举报 (report) with a report icon.
        if(isSelf){
        	report.setText("删除");
        	UIUtils.setLeftImage(mContext, report, R.drawable.icon_community_delete);
        }else{
        	report.setText("举报");
        	UIUtils.setLeftImage(mContext, report, R.drawable.icon_community_report1);
        }
        
        // One listener serves all three entries, so it must tell them apart by view id.
        share.setOnClickListener(listener); 
        report.setOnClickListener(listener); 
        reward.setOnClickListener(listener);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translate));
		// The -200 pixel x offset shifts the popup left of the anchor image.
		popupWindow.showAsDropDown(imageView, -200, 0 );
	}
	
	/**
	 * Full-width region/department filter popup. It keeps references to its text views so the
	 * setters below can update the shown choices later.
	 */
	public void initPopWindow(View imageView,View.OnClickListener listener) {
		
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow_specialist, null);
		if(popupWindow==null){
			popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		}else{
			popupWindow.setContentView(contentView);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
        popupWindow.setTouchable(true);
        
		mRegion = (RelativeLayout) contentView.findViewById(R.id.region);
        mDepartment = (RelativeLayout) contentView.findViewById(R.id.department);
        mReset = (TextView) contentView.findViewById(R.id.reset);
        mRegionTv = (TextView) contentView.findViewById(R.id.regionTv);
        mDeptTv = (TextView) contentView.findViewById(R.id.DeptTv);
        mConfirm = (TextView) contentView.findViewById(R.id.confirm);
        
        mRegion.setOnClickListener(listener);
        mDepartment.setOnClickListener(listener);
        mReset.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translate));
		popupWindow.showAsDropDown(imageView,0,0);
	}
	
	/**
	 * Does nothing if no window has been created yet.
	 */
	public void dismissPopWindows(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}

	/**
	 * mRegionTv is null until initPopWindow has run, so calling this earlier throws a
	 * NullPointerException; setmDeptTv has the same precondition.
	 */
	public void setmRegionTv(String region) {
		mRegionTv.setText(region);
	}

	public void setmDeptTv(String dept) {
		mDeptTv.setText(dept);
	}
}
