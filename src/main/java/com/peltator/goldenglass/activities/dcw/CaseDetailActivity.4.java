package com.peltator.goldenglass.activities.dcw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.picker.MyPickerRelativeActivity2;
import com.peltator.goldenglass.activities.picker.PickerRelativeActivity2;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyGridView;
import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener
{
	private LinearLayout case_edit_layout;
	private TNMPickerBiz tnmPickerBiz;
	private CaseDetailBiz caseBiz;

	private IllCaseGridViewAdapter case_gridview_nowAdapter;
	private IllCaseGridViewAdapter case_gridview_firstAdapter;

	private LinearLayout mNewLayout;
	private MyGridView case_gridview_now;
	private MyGridView case_gridview_first;
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();
	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

	private ExpandableLayout case_edit_maindoctor_message;
	private ExpandableLayout2 case_edit_ill_disease;
	private ExpandableLayout case_edit_original_record;
	private ExpandableLayout case_edit_sicker_infornatio;
	private ExpandableLayout2 case_edit_ill_history;

	/**
	 * 关闭固定的可扩展布局（包括原始记录），并遍历控件组中 mNewLayout 以外的可扩展布局将其关闭
	 * 
	 * @param layout
	 *            控件组
	 */
	public void closeItem(LinearLayout layout)
	{

		case_edit_original_record.closeItem();
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			// mNewLayout is compared by reference, so that one child and everything inside it stay
			// as they are.
			if (mNewLayout != layout.getChildAt(i))
			{
				// Expandable types are tested before LinearLayout, so a child matching one of them
				// is closed rather than searched; only other LinearLayouts are recursed into.
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					// The recursive call closes the five fixed layouts again at every nesting
					// level before walking the nested group.
					closeItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 关闭原始记录以外的固定可扩展布局，并遍历控件组中 mNewLayout 以外的可扩展布局将其关闭
	 * 
	 * @param layout
	 *            控件组
	 */
	public void closeOtherItem(LinearLayout layout)
	{

		// case_edit_original_record is deliberately left out here, so the original record keeps
		// its state.
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (mNewLayout != layout.getChildAt(i))
			{
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					// Recursion goes through closeOtherItem, not closeItem, so nested groups also
					// leave the original record untouched.
					closeOtherItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 关闭固定的可扩展布局（包括原始记录），并遍历编辑布局中 mNewLayout 以外的可扩展布局将其关闭
	 */
	public void closeItem()
	{

		// Same walk as closeItem(LinearLayout), starting from the whole edit layout.
		LinearLayout layout = case_edit_layout;
		case_edit_original_record.closeItem();
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (mNewLayout != layout.getChildAt(i))
			{
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					closeItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 关闭原始记录以外的固定可扩展布局，并遍历编辑布局中 mNewLayout 以外的可扩展布局将其关闭
	 */
	public void closeOtherItem()
	{

		LinearLayout layout = case_edit_layout;

		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (mNewLayout != layout.getChildAt(i))
			{
				if (layout.getChildAt(i) instanceof ExpandableLayout)
				{
					((ExpandableLayout) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2)
				{
					((ExpandableLayout2) layout.getChildAt(i)).closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout)
				{
					closeOtherItem(((LinearLayout) layout.getChildAt(i)));
				}
			}
		}
	}

	/**
	 * 跳转到选择页面
	 * 
	 * @param type
	 *            字典类型
	 * @param requestCode
	 *            请求码
	 */
	private void toPickerRelativeActivity(String type, int requestCode)
	{
		CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(type);
		// fastjson returns null for a null dictionary, which leads to the toast below.
		JSONObject jsonObject = (JSONObject) JSONObject.toJSON(cascadeDict);
		if (jsonObject != null)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The picker reads the dictionary back as a JSON string under the "cascadeDict" key.
			bundle.putString("cascadeDict", jsonObject.toJSONString());
			// Only "all_site" opens MyPickerRelativeActivity2; every other type uses
			// PickerRelativeActivity2.
			if ("all_site".equals(type))
				intent.setClass(this, MyPickerRelativeActivity2.class);
			else
				intent.setClass(this, PickerRelativeActivity2.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		} else
		{
			Toast.makeText(this, "没有此字典", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initDatas(){
		caseBiz.getNeiKeZhiLiaoList(neikezhiliaoList);
		// clear() empties the list the previous adapter was given, and the field is then pointed
		// at a new list, so the old adapter no longer matches this field.
		case_gridview_firstListData.clear();
		case_gridview_firstListData = caseBiz.getMyGridViewListDataFromDict(
				SingleDict.class, "cancer_fr_desc");
		case_gridview_firstAdapter = new IllCaseGridViewAdapter(
				case_gridview_firstListData, this);
		case_gridview_first.setAdapter(case_gridview_firstAdapter);
		// The adapter is set on the grid before the click handler is attached, and the handler
		// receives that same adapter.
		caseBiz.setMyGridViewOnclick(case_gridview_first,
				case_gridview_firstAdapter);

		// Both grids are filled from the same "cancer_fr_desc" dictionary, each with its own call
		// and adapter.
		case_gridview_nowListData.clear();
		case_gridview_nowListData = caseBiz.getMyGridViewListDataFromDict(
				SingleDict.class, "cancer_fr_desc");
		case_gridview_nowAdapter = new IllCaseGridViewAdapter(
				case_gridview_nowListData, this);
		case_gridview_now.setAdapter(case_gridview_nowAdapter);
		caseBiz.setMyGridViewOnclick(case_gridview_now,
				case_gridview_nowAdapter);
	}
}
