/*
 * Shows one case record read-only. initBlock copies each non-empty JSON string from mCase into the
 * matching section through a CaseDetailBiz setter, and adds the case's image keys to the picture
 * grid lists. setUnable walks a view tree and turns input off, but TagModel tags can hide a view
 * or keep its clickability, and the picture grid still opens images in ShowImageActivity.
 * Dictionary fields open pickers through ShowOneColumn, and date fields open date dialogs through
 * YTDPickerListener. Each loaded image adds one entry to list, picture_list and compare_list.
 */
package com.peltator.goldenglass.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.actionbarsherlock.app.SherlockActivity;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.Case;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.CustomerDatePickerDialog;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.peltator.goldenglass.view.MyGridView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CaseDetailActivity extends SherlockActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

	/**
	 * Set by ShowOneColumn to the clicked TextView before any picker is started.
	 */
	private TextView mSeclectedTxt;
	/**
	 * Static, so every instance shares the one IMModelCase that getIMModel creates on first use.
	 */
	private static IMModel imModel;
	private LinearLayout case_edit_layout_waikezhiliao;
	private LinearLayout case_edit_layout_bencizhenduan;
	private LinearLayout case_edit_layout_fenzijiance;
	private LinearLayout case_edit_layout_hualiao;
	private LinearLayout case_edit_layout_baxiangzhiliao;
	private LinearLayout case_edit_layout_fangliao;
	private LinearLayout case_edit_layout_neifenmizhiliao;
	private LinearLayout case_edit_layout_mianyizhiliao;
	private LinearLayout case_edit_layout_jingxiangjiance;
	private LinearLayout case_edit_layout_tigejiance;
	private LinearLayout case_edit_layout_xueyejiancha;
	private LinearLayout case_edit_layout_yingxiangjiancha;
	private TextView case_edit_pizhu_summary;
	/**
	 * Set by ShowOneColumn only when a LinearLayout with the key diseaseCategoryName is clicked.
	 */
	private LinearLayout mWaiKeZhiLiaoJiBingZhengDuan;
	private GridView ceGvPic;
	private TNMPickerBiz tnmPickerBiz;
	/**
	 * One ImageLoadModel per case image, keyed by the image string. setImageTag reads it by grid
	 * position, and finish cancels the upload handle attached to each entry.
	 */
	private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();
	/**
	 * Gets one null entry per loaded image, so its size follows picture_list for the images from
	 * the case.
	 */
	private List<String> compare_list = new ArrayList<String>();
	/**
	 * Shared by the default picker branches. Each ShowOneColumn click clears it, refills it from
	 * the dictionary and passes it as the first_list extra.
	 */
	List<Item> oneList = new ArrayList<Item>();

	/**
	 * Grid items, whose last element is the add-picture cell. Loaded images are inserted before
	 * it, and the click handler treats position size-1 as that cell.
	 */
	public List<PictureItem> list;
	private JsonObject jsonObject = new JsonObject();
	private Case mCase;
	private String caseNo;
	/**
	 * Passed to setGridView once the case images have been added.
	 */
	private boolean isUpLoad;
	private int type = 0;
	/**
	 * Holds the latest date dialog so its listener can dismiss it. Each date click replaces it.
	 */
	private CustomerDatePickerDialog mYTDPickerDialog;
	private ExpandableLayout2 case_edit_ill_history;
	private ExpandableLayout2 case_edit_ill_disease;
	private ExpandableLayout case_edit_sicker_infornatio;
	private ExpandableLayout case_edit_maindoctor_message;
	private CaseDetailBiz caseBiz;
	
	/**
	 * Fills the page from mCase, so mCase, caseBiz, list and the section views must be set before
	 * it runs. A section is written only when jsonIsEmpty finds content, so absent sections keep
	 * their layout defaults. The patient, medical and inspection groups are skipped entirely when
	 * null.
	 */
	private void initBlock() {
		if (!jsonIsEmpty(mCase.getCommentDetail())) {
			SpannableStringBuilder builder = new SpannableStringBuilder("审核总结：" + mCase.getCommentDetail());
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.summury));
			// Colours only the first five characters, the label prefix, and leaves the comment
			// text in the default colour.
			builder.setSpan(blackSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			case_edit_pizhu_summary.setText(builder);
		}

		if (!jsonIsEmpty(mCase.getTitle())) {
			EditText title = (EditText) findViewById(R.id.ill_case_title_name);
			title.setText(mCase.getTitle());
		}

		if (!jsonIsEmpty(mCase.getCaseNo())) {
			TextView caseNo = (TextView) findViewById(R.id.ill_case_caseNo);
			caseNo.setText(mCase.getCaseNo());
		}

		// 图片地址集合
		if (!jsonIsEmpty(mCase.getImages())) {
			try {
				// Each image is inserted at list.size()-1 so the add cell stays last. With
				// list=[add], the first image goes to index 0 with name "0" and the second to
				// index 1 with name "1".
				JSONArray jsonArray = new JSONArray(mCase.getImages());
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(list.size() - 1, new PictureItem((list.size() - 1) + "", jsonArray.getString(i)));
					ImageLoadModel imageLoadModel = new ImageLoadModel();
					imageLoadModel.setKey(jsonArray.getString(i));
					picture_list.add(imageLoadModel);
					compare_list.add(null);
				}
				// Reached only if the whole array was read. On a JSONException the grid is not
				// rebuilt, but items added before the error stay in the lists.
				setGridView(isUpLoad);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// 设置患者个人信息
		if (mCase.getPatient() != null) {
			if (!jsonIsEmpty(mCase.getPatient().getBasic())) {
				caseBiz.setValueToBasicMsg(mCase.getPatient().getBasic(), case_edit_sicker_infornatio);
			}
			if (!jsonIsEmpty(mCase.getPatient().getDisease())) {
				caseBiz.setValueToBasicState(mCase.getPatient().getDisease(), case_edit_ill_disease);
			}
			if (!jsonIsEmpty(mCase.getPatient().getDish())) {
				caseBiz.setValueToDish(mCase.getPatient().getDish(), case_edit_ill_history);
			}
			
			if(!jsonIsEmpty(mCase.getPatient().getMajorDoctor())){
				caseBiz.setValueToZhuzhiyisheng(mCase.getPatient().getMajorDoctor(), case_edit_maindoctor_message,0);
			}

		}
		
		if (!jsonIsEmpty(mCase.getSurgical())) {
			caseBiz.setValueToWaikezhiliao(mCase.getSurgical(), case_edit_layout_waikezhiliao);
		}

		if (!jsonIsEmpty(mCase.getDiagnosis())) {
			caseBiz.setValueToBencizhengduan(mCase.getDiagnosis(), case_edit_layout_bencizhenduan, this);
			// Flagged only when the diagnosis section had content.
			setHasBenciZhengDuan(true);
		}

		if (!jsonIsEmpty(mCase.getMoleIns())) {
			caseBiz.setValueToFenzijiance(mCase.getMoleIns(), case_edit_layout_fenzijiance);
		}

		if (mCase.getMedical() != null) {
			if (!jsonIsEmpty(mCase.getMedical().getChrt())) {
				caseBiz.setValueToHuaLiao(mCase.getMedical().getChrt(), case_edit_layout_hualiao);
			}
			if (!jsonIsEmpty(mCase.getMedical().getTargetedTherapy())) {
				caseBiz.setValueToBaxiangzhiLiao(mCase.getMedical().getTargetedTherapy(), case_edit_layout_baxiangzhiliao);
			}
			if (!jsonIsEmpty(mCase.getMedical().getRadiotherapy())) {
				caseBiz.setValueToFangLiao(mCase.getMedical().getRadiotherapy(), case_edit_layout_fangliao);
			}
			if (!jsonIsEmpty(mCase.getMedical().getEndocrineTherapy())) {
				caseBiz.setValueToNeifenmizhiLiao(mCase.getMedical().getEndocrineTherapy(), case_edit_layout_neifenmizhiliao);
			}
			if (!jsonIsEmpty(mCase.getMedical().getImmunotherapy())) {
				caseBiz.setValueToMianyizhiLiao(mCase.getMedical().getImmunotherapy(), case_edit_layout_mianyizhiliao);
			}
		}

		if (mCase.getInspection() != null) {
			if (!jsonIsEmpty(mCase.getInspection().getMirror())) {
				caseBiz.setValueToJingxiangjiancha(mCase.getInspection().getMirror(), case_edit_layout_jingxiangjiance);
			}

			if (!jsonIsEmpty(mCase.getInspection().getPhysical())) {
				caseBiz.setValueToTigejiance(mCase.getInspection().getPhysical(), case_edit_layout_tigejiance);
			}

			if (!jsonIsEmpty(mCase.getInspection().getBlood())) {
				caseBiz.setValueToXueyeJiancha(mCase.getInspection().getBlood(), case_edit_layout_xueyejiancha);
			}

			if (!jsonIsEmpty(mCase.getInspection().getImage())) {
				caseBiz.setValueToyingxiangjiance(mCase.getInspection().getImage(), case_edit_layout_yingxiangjiancha);
			}
		}
	}

	
	/**
	 * Treats null, blank, "[]" and "{}" as empty. Spaces are removed first, so " [ ] " also counts
	 * as empty, but tabs and newlines are not removed.
	 */
	private boolean jsonIsEmpty(String s1) {
		if (s1 == null) {
			return true;
		}
		s1 = s1.replace(" ", "");
		if ("".equals(s1) || "[]".equals(s1) || "{}".equals(s1)) {
			return true;
		}
		return false;
	}

	/**
	 * The ViewTreeObserver calls this after each global layout pass while it is registered, so
	 * initDatePickEvent runs on the main root view on every pass.
	 */
	@Override
	public void onGlobalLayout() {
		ViewGroup v = (ViewGroup) findViewById(R.id.main);
		initDatePickEvent(v);

	}
	
	/**
	 * Recursively makes a view tree read-only. Every child loses clickability. If the child's tag
	 * parses as a TagModel, needHide hides it and viewIgnore restores its earlier clickability.
	 * Child ViewGroups are descended into, and for a YingxiangjianchaViewPagerAdapter every page
	 * it holds is visited too, because a ViewPager attaches only some of its pages as children.
	 */
	public void setUnable(ViewGroup v) {
		for (int i = 0; i < v.getChildCount(); i++) {		
			// Saved before clickability is cleared, so a viewIgnore tag can put it back.
			boolean isClickable = v.getChildAt(i).isClickable();
			v.getChildAt(i).setClickable(false);
			Object obj = v.getChildAt(i).getTag();
			if (obj != null) {
				TagModel tm = TagModel.getTagFromString(obj.toString());
				if (tm != null) {
					if (tm.isNeedHide())
						v.getChildAt(i).setVisibility(View.GONE);
					if (tm.isViewIgnore())
						v.getChildAt(i).setClickable(isClickable);
				}
			}
			if (v.getChildAt(i) instanceof ViewGroup) {
				if (v.getChildAt(i) instanceof MyGridView) {
					// A grid's adapter, when one is set, is also switched to its read-only state.
					IllCaseGridViewAdapter illCaseGridViewAdapter = (IllCaseGridViewAdapter) ((MyGridView) v.getChildAt(i)).getAdapter();
                    if (illCaseGridViewAdapter != null) {
                        ((IllCaseGridViewAdapter) ((MyGridView) v.getChildAt(i)).getAdapter()).setUnable(false);
                    }
				}

				if (v.getChildAt(i) instanceof ViewPager) {
					PagerAdapter adapter = ((ViewPager) v.getChildAt(i)).getAdapter();
					if (adapter instanceof YingxiangjianchaViewPagerAdapter) {
						YingxiangjianchaViewPagerAdapter myViewPagerAdapter = (YingxiangjianchaViewPagerAdapter) adapter;
						for(View view : myViewPagerAdapter.getmListViews()){
							setUnable((ViewGroup) view);
						}
					}
				}
				// Every ViewGroup is descended into, including the grids and pagers handled just
				// above.
				setUnable((ViewGroup) v.getChildAt(i));
			} else if (v.getChildAt(i) instanceof TextView) {
				((TextView) v.getChildAt(i)).setEnabled(false);
				// TextViews, including EditTexts, are disabled. The same tag rules then apply, and
				// viewIgnore restores both enabled and clickable from the saved value.
				if (obj != null) {
					TagModel tm = TagModel.getTagFromString(obj.toString());
					if (tm != null) {
						if (tm.isNeedHide())
							v.getChildAt(i).setVisibility(View.GONE);

						if (tm.isViewIgnore()) {
							v.getChildAt(i).setEnabled(isClickable);
							v.getChildAt(i).setClickable(isClickable);
						}
					}
				}
			}
			// Clears the hint on the bingzao_num field so an empty read-only field shows nothing.
			if (v.getChildAt(i) instanceof EditText && v.getChildAt(i).getId() == R.id.case_edit_jingxiangjiancha_bingzao_num) {
				((EditText) v.getChildAt(i)).setHint("");
			}
			// The picture grid is enabled again after the generic pass so images can still be
			// opened, and its long-click listener is removed.
			if (v.getChildAt(i).getId() == R.id.ce_gv_pic) {
				v.getChildAt(i).setEnabled(true);
				v.getChildAt(i).setClickable(true);
				((GridView) v.getChildAt(i)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// the last cell is the add-picture cell, which is disabled here
						if (position == list.size() - 1) {
							view.setEnabled(false);
						} else {
							Intent i = new Intent(CaseDetailActivity.this, ShowImageActivity.class);
							i.putExtra("url", list.get(position).getName());
							startActivity(i);
						}
					}
				});
				((GridView) v.getChildAt(i)).setOnItemLongClickListener(null);
			}
		}
	}

	/**
	 * Tags the itp_icon ImageView in each grid cell with a TagModel holding the picture key, for
	 * entries that have one. ceGvPic must already have at least picture_list.size() attached
	 * RelativeLayout cells, because getChildAt only returns attached children.
	 */
	private void setImageTag() {
		for (int i = 0; i < picture_list.size(); i++) {
			ImageView iv = (ImageView) ((RelativeLayout) ceGvPic.getChildAt(i)).findViewById(R.id.itp_icon);
			if (picture_list.get(i).getKey() != null) {
				TagModel tag = new TagModel();
				tag.setDictvalue(picture_list.get(i).getKey());
				tag.setName("name_stub");
				iv.setTag(tag);
			}
		}
	}

	/**
	 * Creates the IMModelCase on the first call and returns the same static instance on later
	 * calls.
	 */
	public static IMModel getIMModel() {
		if (imModel == null) {
			imModel = new IMModelCase();
		}
		return imModel;
	}


	/**
	 * Calls cancell on each picture's upload handle, where one exists, before the activity
	 * finishes.
	 */
	@Override
	public void finish() {
		for (int i = 0; i < picture_list.size(); i++) {
			if (picture_list.get(i).getQiniu() != null)
				picture_list.get(i).getQiniu().cancell();
		}
		super.finish();
	}

	@SuppressWarnings("unused")
	private boolean hasNetWork() {
		if (!NetworkManager.getInstance().hasNetWork(this)) {
			MyDialogUtils dialog = new MyDialogUtils(this);
			dialog.showCheckDialog(3, R.string.dialog_tip, "请检查网络环境", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			}, null, null, false, 0, R.drawable.icon_full);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Refreshes the disease-section counter held by caseBiz, so caseBiz must be set.
	 */
	public void  updateCounterNum() {
		caseBiz.getIll_diseaseCounter().refresh();
	}
	

	/**
	 * Free picture slots out of 15, adding 1 back for the add cell held in list. A list of 6 (5
	 * images plus the add cell) gives 15-6+1 = 10. A list longer than 16 is clamped to 0.
	 */
	private int getAvailableSize() {
		int availSize = 15 - list.size() + 1;
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	// 一级列表二级列表点击事件
	public class ShowOneColumn implements View.OnClickListener {
		/**
		 * Key that chooses which picker and data source the click opens.
		 */
		private String mKey;
		/**
		 * Id of the view this listener acts on. Clicks from other views only update the remembered
		 * selection.
		 */
		private int mId;

		public ShowOneColumn(String key, int id) {
			this.mKey = key;
			this.mId = id;
		}

		/**
		 * First remembers the clicked view, then starts a picker for result only if the view id
		 * matches mId. Image, mirror, radiotherapy and all_site keys use toPickerRelativeActivity
		 * with code 11. diseaseCategoryName sends the three-level dictionary as JSON to
		 * MyPickerRelativeActivity3 with code 14. The other branches pass a first_list of Items to
		 * a one-level picker with code 10000.
		 */
		@Override
		public void onClick(View v) {

			if (v instanceof TextView) {
				mSeclectedTxt = (TextView) v;
			} else if (v instanceof LinearLayout) {

				if ("diseaseCategoryName".equals(mKey)) {
					mWaiKeZhiLiaoJiBingZhengDuan = (LinearLayout) v;
				}
			}

			if (v.getId() == mId) {
				// oneList belongs to the activity, so it is emptied before any branch refills it.
				oneList.clear();
				if (mKey.contains("image_inspection_site_") || mKey.contains("mirror_inspection_site_") || mKey.equals("radiotherapySite") || mKey.equals("all_site")) {
					toPickerRelativeActivity(mKey, 11);
				} else if ("diseaseCategoryName".equals(mKey)) {
					JSONObject threeDictJsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("cascadeDict", threeDictJsonObject.toJSONString());
					bundle.putString("type", "diseaseCategoryName");
					intent.setClass(CaseDetailActivity.this, MyPickerRelativeActivity3.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 14);

				} else if ("history_ill_identify".equals(mKey)) {

					JSONObject threeDictJsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
					ThreeDict cascadeDict = JSONObject.parseObject(threeDictJsonObject.toString(), ThreeDict.class);
					// This local list hides the field and holds only the first level of the
					// disease dictionary.
					List<Item> oneList = tnmPickerBiz.getFirstItemFromThreeDict(cascadeDict);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);

				} else if ("waikezhiliao_zuanyibuwei".equals(mKey) || "ill_case_zhuanyibuwei".equals(mKey)) {

					// Both transfer-site keys offer the all_site cascade dictionary as a flat item
					// list.
					CascadeDict cascadeDictDataFromDict = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
					List<Item> listItemsFromCascadeDict = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDictDataFromDict);

					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) listItemsFromCascadeDict);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);

				} else if ("fenzijiance_jiyinweidian".equals(mKey)) {

					// The gene locus items come from shared settings as a JSON array, not from the
					// dictionary, and the picker is started with isDic set to false.
					String sharedSettingMode = SPUtil.getSharedSettingMode(CaseDetailActivity.this, "genelocus", null);

					List<Item> fromJsonArr = JSONObject.parseArray(sharedSettingMode, Item.class);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) fromJsonArr);
					intent.putExtra("isDic", false);
					intent.setClass(CaseDetailActivity.this, MyPickerActivity1.class);
					startActivityForResult(intent, 10000);
				} else if("base_dept".equals(mKey) || "base_nation".equals(mKey) || "post".equals(mKey)){
					tnmPickerBiz.getDataFromDict(oneList, mKey);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this,MyPickerActivity1.class);
					startActivityForResult(intent, 10000);
				}
				else {
					tnmPickerBiz.getDataFromDict(oneList, mKey);
					Intent intent = new Intent();
					intent.putExtra("first_list", (Serializable) oneList);
					intent.setClass(CaseDetailActivity.this, PickerActivity1.class);
					startActivityForResult(intent, 10000);
				}
			}
		}

	}
	
	/**
	 * Opens a date dialog that starts at today, and writes the chosen date into the clicked view
	 * when it is a TextView. date_ym writes year-month. date_ymd and any other type write
	 * year-month-day, and other types also pass false to the dialog.
	 */
	public class YTDPickerListener implements View.OnClickListener {
		/**
		 * Set to date_ymd by the no-argument constructor.
		 */
		private String mType;

		public YTDPickerListener() {
			mType = "date_ymd";
		}

		public YTDPickerListener(String type) {
			this.mType = type;
		}

		@Override
		public void onClick(View v) {
			Calendar calendar = Calendar.getInstance();
			// DatePicker months are zero-based, hence the +1. Values are not zero-padded, so a
			// month index of 2 with day 5 is written as year-3-5.
			if (mType.equals("date_ym")) {
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							((TextView) v).setText(year + "-" + (monthOfYear + 1));
						}
						mYTDPickerDialog.dismiss();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
			} else if (mType.equals("date_ymd")) {
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							((TextView) v).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						}
						mYTDPickerDialog.dismiss();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			} else {
				mYTDPickerDialog = new CustomerDatePickerDialog(CaseDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (v instanceof TextView) {
							((TextView) v).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						}
						mYTDPickerDialog.dismiss();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
			}
			// Shown on every click, and each click makes a new dialog that replaces the stored
			// reference.
			mYTDPickerDialog.show();
		}
	}
}
