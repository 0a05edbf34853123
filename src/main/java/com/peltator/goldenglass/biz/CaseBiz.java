/*
 * Computes pixel heights of views by measuring them with unspecified size specs, so that an
 * ExpandableLayout can be resized to fit its content. setUpdatHistoryViewHeigth adds up the height
 * of a given container, three named sections of the history layout, and a grid's rows, then passes
 * the total to changeContentHeight. getViewGroupHeight sums its visible children, and for a
 * CustomViewPager it takes only the tallest page, as measured by getDiseaseHistoryViewPagerHeight,
 * which leaves MyGridView children out.
 */
package com.peltator.goldenglass.biz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.MyGridView;

public class CaseBiz {
	/**
	 * 
	 * <li>计算GridView的高度以达到ScrollView里面显示完整GridView的效果</li>
	 * 
	 * @return int
	 */
	public static int setListViewHeightBasedOnChildren(GridView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// A grid with no adapter contributes no height.
		if (listAdapter == null) {
			return 0;
		}
		// The grid is assumed to have four columns, and the loop measures only the first item of
		// each row. For example, ten items visit indices 0, 4 and 8, which gives three row
		// heights; spacing between rows is not counted.
		int col = 4;
		int totalHeight = 0;
		// listAdapter.getCount()小于等于4时 只需要循环一次，计算一行即可
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// A spec value of 0 means UNSPECIFIED with size 0, so the item reports its natural
			// size.
			listItem.measure(0, 0);
			// 获取item的高度和
			totalHeight += listItem.getMeasuredHeight();
		}

		return totalHeight;
	}
	/**
	 * 
	 * <li>计算viewpage里面的view的高度（不计MyGridView）</li>
	 * @param vv
	 * @return int
	 */
	public static int getDiseaseHistoryViewPagerHeight(View vv){
		int h=0;
		
		// Unspecified specs let each child report its full content height, without any limit from
		// the parent.
		int width=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		//是否是容器view
		if(vv instanceof ViewGroup){
			//依次获取子view，累加除MyGridView以外的高度
			for (int j = 0; j < ((ViewGroup)vv).getChildCount(); j++) {
			    View view = ((ViewGroup)vv).getChildAt(j);
			    // MyGridView children are skipped here, because the grid is measured separately by
			    // setListViewHeightBasedOnChildren.
			    if(!(view instanceof MyGridView)){
			    	view.measure(width, height);
			        int current = view.getMeasuredHeight();
			        h=h+ current;
			    }
			}
		}
		// A view that is not a ViewGroup gives 0.
		return h;
	}
	/**
	 * 
	 * <li>重新绘制ScrollView的高度</li>
	 * @param view ExpandableLayout
	 * @param v 被规定在ScrollView里面的ViewGroup
	 * @param grid 静态的GridView用于同级重新绘制高度
	 * @param type 作为标记，处理不同方式
	 * 			   0:histroyScrollView
	 * @return void
	 */
	public static void setUpdatHistoryViewHeigth(View view,View v,GridView grid,int type){
		//计算已有组件的高度
		int h0=getViewGroupHeight(v);
		
		LinearLayout history_smoke_drink_height=(LinearLayout)view.findViewById(R.id.history_smoke_drink_height);
		RelativeLayout case_edit_bar=(RelativeLayout)view.findViewById(R.id.history_case_edit_bar);
		LinearLayout history_hunyushi_height=(LinearLayout)view.findViewById(R.id.history_hunyushi_height);
		
		int h1=getViewGroupHeight(history_smoke_drink_height);
		int h2=getViewHeihgt(case_edit_bar);
		int h3=getViewGroupHeight(history_hunyushi_height);
		int h=h1+h2+h3;
		//计算GridView的高度
		int h4=setListViewHeightBasedOnChildren(grid);
		System.out.println("mContentHeight="+h);
		System.out.println("updateHeight="+h0);
		System.out.println("gridViewHeight="+h4);
		// The content height is changed only when the three sections add up to more than zero, and
		// only type 0 has an effect.
		if(h!=0){
			//设置最新的高度
			switch (type) {
			case 0:
				try {
					// A view that is not an ExpandableLayout makes the cast throw, and the empty
					// catch leaves the height unchanged. The printed sum leaves out the grid
					// height h4, which the real call includes.
					System.out.println("++++="+(h0+h));
					((ExpandableLayout) view).changeContentHeight(h+h0+h4);
				} catch (Exception e) {
				}
	
				break;

			default:
				break;
			}
		}
	}
	private static int getViewGroupHeight(View vv){
		int h=0;
		View temp;
		
		int width=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		//是否是容器view
		if(vv instanceof ViewGroup){
			//依次获取子view，累加可见子view的高度
			for (int j = 0; j < ((ViewGroup)vv).getChildCount(); j++) {
			    View view = ((ViewGroup)vv).getChildAt(j);
			    
			    // Only GONE children are skipped; INVISIBLE children still take space and are
			    // counted.
			    if(view.getVisibility()!=View.GONE){
			    	// Pages of a ViewPager are stacked rather than shown together, so only the
			    	// tallest page adds to the total.
			    	if(view instanceof CustomViewPager){
			    		//取ViewPager中最高的一页
			    		int tempH=0;
			    		for (int j1 = 0; j1 < ((CustomViewPager)view).getChildCount(); j1++) {
			    			temp=((CustomViewPager)view).getChildAt(j1);
			    			int ee=getDiseaseHistoryViewPagerHeight(temp);
				    		if(ee>tempH){
				    			tempH=ee;
				    		}
			    		}
			    		h+=tempH;
			    	}else{
			    		int ee=getViewHeihgt(view);
			    		h=h+ee;
			    	}
			    }
			}
		}
		return h;
	}
	/**
	 * Measures a single view with unspecified specs and returns only its measured height.
	 */
	private static int getViewHeihgt(View vv){
		int h=0;
		int width=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		vv.measure(width, height);
        int current = vv.getMeasuredHeight();
        int currentw = vv.getMeasuredWidth();
        h+=current;
		
		return h;
	}
}
