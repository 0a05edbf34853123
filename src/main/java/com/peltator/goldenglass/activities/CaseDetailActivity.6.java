/*
 * Shows a case's pictures as one horizontal grid row and handles taps on it, and also fills the
 * TNM stage lists and sets a flag in a bundle. setGridView sizes the grid to the list and reuses
 * or creates the adapter. It then wires the listeners, treating the last list entry as the add
 * slot. A long press on a picture sets mState, and the next tap anywhere only clears it.
 * initProvinceDatas and setFuFanYingUnable need tnmPickerBiz and caseListItem to be set before
 * they are called.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.actionbarsherlock.app.SherlockActivity;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.view.DialogUtils;
import com.peltator.goldenglass.view.SelectPicPopupWindow;
import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends SherlockActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

	private TNMPickerBiz tnmPickerBiz;
	public List<PictureItem> list;

	private SelectPicPopupWindow menuWindow;

	private GridView ceGvPic;
	private TextView ill_case_original_record_num;

	private TaskPicAdapter taskPicAdapter;

	private CaseListItem caseListItem;
	
	/**
	 * Set to true by a long press on a picture and pushed to the adapter; any later tap resets it
	 * before doing anything else.
	 */
	private boolean mState = false;

	List<Item> tList = new ArrayList<Item>();
	List<Item> nList = new ArrayList<Item>();
	List<Item> mList = new ArrayList<Item>();

	private Boolean hasBenciZhengDuan = false;

	public void setHasBenciZhengDuan(boolean hasBenciZhengDuanTemp) {
		this.hasBenciZhengDuan = hasBenciZhengDuanTemp;
	}

	/**
	 * String tags are parsed with TagModel.getTagFromString and TagModel tags are returned as they
	 * are; a null view or any other tag type gives null.
	 */
	private TagModel getTag(View content) {
		TagModel tag;
		if (content == null) {
			tag = null;
		} else if (content.getTag() instanceof String) {
			tag = TagModel.getTagFromString((String) content.getTag());
		} else if (content.getTag() instanceof TagModel) {
			tag = (TagModel) content.getTag();
		} else {
			tag = null;
		}
		return tag;
	}

	private void setFuFanYingUnable(Bundle bundle) {
		// Status 2 or 4 stores setunable=1 and any other status stores 0; the bundle must be
		// non-null.
		if (caseListItem.getStatus() == 2 || caseListItem.getStatus() == 4) {
			bundle.putInt("setunable", 1);
		} else {
			bundle.putInt("setunable", 0);
		}
	}

	private void initProvinceDatas() {
		// Clearing first keeps repeated calls from appending duplicate stage items.
		tList.clear();
		nList.clear();
		mList.clear();
		tnmPickerBiz.getDataFromDict(tList, "cancer_t_stages");
		tnmPickerBiz.getDataFromDict(nList, "cancer_n_stages");
		tnmPickerBiz.getDataFromDict(mList, "cancer_m_stages");
	}
	
	private void setGridView(Boolean isAddNoUpLoad) {
		// The last entry is the add slot, so the counter shows size-1 out of 15; for example, 4
		// entries show "3/15".
		int size = list.size();
		
		((TextView) ill_case_original_record_num).setText(new StringBuilder()
				.append(size - 1).append("/").append(15).toString());

		int length = 75;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// One column per entry, each 75dp plus 4dp, so the grid is one row wider than the screen;
		// for example, 5 entries at density 2 give 790 px.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		ceGvPic.setLayoutParams(params);
		ceGvPic.setColumnWidth(itemWidth);
		ceGvPic.setStretchMode(GridView.NO_STRETCH);
		ceGvPic.setHorizontalSpacing(5);
		ceGvPic.setNumColumns(size);

		// The adapter is created once; later calls push the new list and upload flag into the same
		// adapter.
		if (taskPicAdapter == null) {

			taskPicAdapter = new TaskPicAdapter(CaseDetailActivity.this, list, isAddNoUpLoad);
			ceGvPic.setAdapter(taskPicAdapter);
			ceGvPic.setFocusable(false);
		} else {
			taskPicAdapter.setData(list);
			taskPicAdapter.setIsUpLoad(isAddNoUpLoad);
		}

		ceGvPic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int position,
		              long id) {
				
				// A long press on the add slot is ignored; returning true consumes the event for
				// every position.
				if (position != list.size() - 1) {
					mState = true;
				    taskPicAdapter.setState(mState);
				}
				return true;
            }

		});

		AdapterView.OnItemClickListener mItemClicklistener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == list.size() - 1) {
					if (mState) {
						mState = false;
						taskPicAdapter.setState(mState);
					} else {
						// 16 entries means 15 pictures plus the add slot, so a full dialog is
						// shown instead of the picker.
						if (list.size() == 15 + 1) {
							DialogUtils.getInstance(CaseDetailActivity.this)
									.showCheckDialog(0, R.string.dialog_tip,
											R.string.ill_case_pic_full, null,
											null, null, null, false, R.drawable.icon_full);
						} else {
							menuWindow = new SelectPicPopupWindow(
									CaseDetailActivity.this, itemsOnClick);
							menuWindow.showAtLocation(
									findViewById(R.id.main),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									0, 0);
						}
					}
				} else {
					if (mState) {
						mState = false;
						taskPicAdapter.setState(mState);
					} else {
						Intent it = new Intent(CaseDetailActivity.this,
								ShowImageActivity.class);
						// The item's name is passed as the "url" extra for the full-size view.
						it.putExtra("url", list.get(position).getName());

						startActivity(it);
					}
				}
			}
		};
		ceGvPic.setOnItemClickListener(mItemClicklistener);
	}
}
