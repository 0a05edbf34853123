/*
 * Drives a case-detail screen built from collapsible sections, picker dialogs, two
 * dictionary-backed grids and a picture grid. Setup fills the grids and seeds the picture list,
 * then wires click handlers, counters and text watchers that check date fields against each other.
 * The collapse helpers walk the layout tree and close every expandable section except mNewLayout.
 * Picture removal keeps the picture list, the uploaded-picture list and the compare list aligned
 * by index and resets the adapter state when only the seed entry is left.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.actionbarsherlock.app.SherlockActivity;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.TaskPicAdapter;
import com.peltator.goldenglass.biz.CaseDetailBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.PictureItem;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.utils.TimeUtils;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.MyGridView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaseDetailActivity extends SherlockActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

	/**
	 * Passed to setGridView on every rebuild of the picture grid.
	 */
	private boolean isUpLoad;

	private RelativeLayout case_edit_footer_center;
	private RelativeLayout case_edit_footer_left;
	private RelativeLayout case_edit_footer_right;
	private RelativeLayout nopass_footer_right;
	private RelativeLayout nopass_footer_left;
	private LinearLayout btn_revoke_layout;
	private TextView maindoctor_auto;

	private CaseDetailBiz caseBiz;

	private ExpandableLayout2 case_edit_ill_history;
	private ExpandableLayout2 case_edit_ill_disease;
	private ExpandableLayout case_edit_sicker_infornatio;
	private ExpandableLayout case_edit_original_record;
	private ExpandableLayout case_edit_maindoctor_message;

	private TextView ill_case_maindoctor_hospital_name_et;
	private TextView ill_case_idm_hospital_name_et;

	private TextView ill_case_idm_birth_time;
	private TextView ill_case_idm_disease_chuyuanshijian;
	private TextView ill_case_idm_admission_time;
	private TextView ill_case_ill_case_shoucizhenzhuang;
	private TextView ill_case_ill_case_shouciruyuanshijian;
	private TextView ill_case_ill_case_shijianduan;

	private TextView ill_case_idm_disease_married;
	private TextView ill_case_idm_nation;
	private TextView ill_case_idm_occupation;
	private TextView mIllCaseIdmResidence;
	private TextView mIllCaseIdmBirthPlace;
	private TextView ill_case_idm_department;

	private TextView ill_case_ill_case_bencizhenzhuang;

	private MyGridView case_gridview_first;
	private IllCaseGridViewAdapter case_gridview_firstAdapter;
	private List<Item> case_gridview_firstListData = new ArrayList<Item>();

	private MyGridView case_gridview_now;
	private IllCaseGridViewAdapter case_gridview_nowAdapter;
	private List<Item> case_gridview_nowListData = new ArrayList<Item>();
	/**
	 * Observer of the window's decor view; this activity is registered on it as a global-layout
	 * listener in initEvents.
	 */
	private ViewTreeObserver mViewTreeObserver;
	/**
	 * Section that the collapse helpers skip, so it stays open while its siblings close.
	 */
	private LinearLayout mNewLayout;

	private TextView illCaseIdmCerSelect;
	private EditText ill_case_idm_certificates;
	private LinearLayout btnBack;

	private ImageView ill_case_right;
	private LinearLayout case_edit_layout;

	private TextView ill_case_maindoctor_zhiwu;
	private TextView ill_case_maindoctor_keshi;
	private TextView ill_case_maindoctor_sex;
	private LinearLayout case_edit_history_hunyushi_layout_male;
	private LinearLayout case_edit_history_hunyushi_layout_female;

	/**
	 * Counts shown in the title of the patient-basics section; built in initEvents.
	 */
	Counter huanzhebasicCounter;
	/**
	 * Counts shown in the title of the main-doctor section; built in initEvents.
	 */
	Counter maindoctorCounter;

	private TextView ill_case_idm_gender;
	/**
	 * Picture entries for the picture grid; initDatas seeds it with one "+" entry, and removeDatas
	 * treats a size of 1 as only that entry being left.
	 */
	public List<PictureItem> list;
	private TaskPicAdapter taskPicAdapter;
	/**
	 * Index-aligned with list but may be shorter, so removals check its size first.
	 */
	private List<ImageLoadModel> picture_list = new ArrayList<ImageLoadModel>();
	private List<String> compare_list = new ArrayList<String>();

	private List<BaseIdName> neikezhiliaoList = new ArrayList<BaseIdName>();

	/**
	 * Current state handed to taskPicAdapter; removeDatas sets it back to false once the picture
	 * list shrinks to its seed entry.
	 */
	private boolean mState = false;

	private TNMPickerBiz tnmPickerBiz;

	/**
	 * Closes the four fixed sections, then walks the children of layout. An ExpandableLayout or
	 * ExpandableLayout2 child is closed; any other LinearLayout child is searched by calling this
	 * method on it, which closes the four fixed sections again at each level.
	 */
	public void closeOtherItem(LinearLayout layout) {
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();

		for (int i = 0; i < layout.getChildCount(); i++) {
			if (mNewLayout != layout.getChildAt(i)) {
				// The first matching branch wins, so a child that is an ExpandableLayout is closed
				// and not searched further.
				if (layout.getChildAt(i) instanceof ExpandableLayout) {
					ExpandableLayout ex = (ExpandableLayout) layout
							.getChildAt(i);
					ex.closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2) {
					ExpandableLayout2 ex2 = (ExpandableLayout2) layout
							.getChildAt(i);
					ex2.closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout) {
					closeOtherItem((LinearLayout) layout.getChildAt(i));
				}
			}
		}
	}

	/**
	 * Same walk as closeOtherItem() over case_edit_layout, but it also closes the original-record
	 * section, which the other two helpers leave open.
	 */
	public void closeItem() {
		LinearLayout layout = case_edit_layout;
		case_edit_original_record.closeItem();
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();

		for (int i = 0; i < layout.getChildCount(); i++) {
			if (mNewLayout != layout.getChildAt(i)) {
				if (layout.getChildAt(i) instanceof ExpandableLayout) {
					ExpandableLayout ex = (ExpandableLayout) layout
							.getChildAt(i);
					ex.closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2) {
					ExpandableLayout2 ex2 = (ExpandableLayout2) layout
							.getChildAt(i);
					ex2.closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout) {
					// Nested layouts are handed to the recursive helper, which does not touch the
					// original-record section.
					closeOtherItem((LinearLayout) layout.getChildAt(i));
				}
			}
		}
	}

	/**
	 * Closes the same sections as closeItem except the original-record section; nested layouts are
	 * searched through closeOtherItem(LinearLayout).
	 */
	public void closeOtherItem() {
		LinearLayout layout = case_edit_layout;
		case_edit_sicker_infornatio.closeItem();
		case_edit_ill_disease.closeItem();
		case_edit_ill_history.closeItem();
		case_edit_maindoctor_message.closeItem();

		for (int i = 0; i < layout.getChildCount(); i++) {
			if (mNewLayout != layout.getChildAt(i)) {
				if (layout.getChildAt(i) instanceof ExpandableLayout) {
					ExpandableLayout ex = (ExpandableLayout) layout
							.getChildAt(i);
					ex.closeItem();
				} else if (layout.getChildAt(i) instanceof ExpandableLayout2) {
					ExpandableLayout2 ex2 = (ExpandableLayout2) layout
							.getChildAt(i);
					ex2.closeItem();
				} else if (layout.getChildAt(i) instanceof LinearLayout) {
					closeOtherItem((LinearLayout) layout.getChildAt(i));
				}
			}
		}
	}

	/**
	 * Loads a cascade dictionary by key, passes it as JSON to a picker activity and starts it for
	 * a result. The picked value comes back through the activity result under
	 * requestCodeCodeValue.
	 */
	private void toPickerRelativeActivity(String pickerType,
			int requestCodeCodeValue) {
		String cascade_dict = pickerType;
		CascadeDict cascadeDict = tnmPickerBiz
				.getCascadeDictDataFromDict(cascade_dict);
		JSONObject obj = (JSONObject) JSONObject.toJSON(cascadeDict);
		// When the conversion gives null, no picker opens and a toast reports that the dictionary
		// is missing.
		if (obj != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("cascadeDict", obj.toJSONString());
			// Only the "all_site" key uses MyPickerRelativeActivity2; every other key uses
			// PickerRelativeActivity2.
			if ("all_site".equals(cascade_dict)) {
				intent.setClass(CaseDetailActivity.this,
						MyPickerRelativeActivity2.class);
			} else {
				intent.setClass(CaseDetailActivity.this,
						PickerRelativeActivity2.class);
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCodeCodeValue);
		} else {
			Toast.makeText(CaseDetailActivity.this, "没有此字典", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Loads the list for neikezhiliaoList, seeds the picture list, builds the picture grid, then
	 * fills both dictionary grids.
	 */
	private void initDatas() {
		caseBiz.getNeiKeZhiLiaoList(neikezhiliaoList);
		list = new ArrayList<PictureItem>();
		// The "+" entry is the seed of the picture list; removeDatas relies on a size of 1 meaning
		// only this entry remains.
		list.add(new PictureItem("0", "+"));
		setGridView(isUpLoad);
		// The old list is emptied and then replaced by the result of a new call, so the new
		// adapter is bound to the returned list.
		case_gridview_firstListData.clear();
		case_gridview_firstListData = caseBiz.getMyGridViewListDataFromDict(
				SingleDict.class, "cancer_fr_desc");
		case_gridview_firstAdapter = new IllCaseGridViewAdapter(
				case_gridview_firstListData, this);
		case_gridview_first.setAdapter(case_gridview_firstAdapter);
		caseBiz.setMyGridViewOnclick(case_gridview_first,
				case_gridview_firstAdapter);

		// The second grid makes its own call with the same "cancer_fr_desc" key and gets its own
		// adapter, so the two grids use separate adapters.
		case_gridview_nowListData.clear();
		case_gridview_nowListData = caseBiz.getMyGridViewListDataFromDict(
				SingleDict.class, "cancer_fr_desc");
		case_gridview_nowAdapter = new IllCaseGridViewAdapter(
				case_gridview_nowListData, this);
		case_gridview_now.setAdapter(case_gridview_nowAdapter);
		caseBiz.setMyGridViewOnclick(case_gridview_now,
				case_gridview_nowAdapter);

	}

	/**
	 * Callback from TaskPicAdapter that deletes the entry at index id from list and, where they
	 * are long enough, from picture_list and compare_list. For example, with id 1 and a
	 * picture_list of size 1, only list and compare_list can lose an entry, because 1 < 1 is
	 * false. The grid is rebuilt afterwards.
	 */
	@Override
	public void removeDatas(int id) {
		list.remove(id);
		if (id < picture_list.size()) {
			picture_list.remove(id);
		}
		if (id < compare_list.size()) {
			compare_list.remove(id);
		}
		// Once only the seed entry remains, the adapter state is reset to false before the
		// rebuild.
		if (list.size() == 1) {
			mState = false;
			taskPicAdapter.setState(mState);
		}
		setGridView(isUpLoad);
	}

	private void initEvents() {
		ill_case_maindoctor_hospital_name_et.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		illCaseIdmCerSelect.setOnClickListener(this);
		mIllCaseIdmBirthPlace.setOnClickListener(this);
		mIllCaseIdmResidence.setOnClickListener(this);
		ill_case_right.setOnClickListener(this);
		case_edit_footer_center.setOnClickListener(this);
		case_edit_footer_left.setOnClickListener(this);
		case_edit_footer_right.setOnClickListener(this);
		ill_case_idm_birth_time.setOnClickListener(this);
		btn_revoke_layout.setOnClickListener(this);
		nopass_footer_right.setOnClickListener(this);
		nopass_footer_left.setOnClickListener(this);

		ill_case_idm_hospital_name_et.setOnClickListener(this);
		ill_case_idm_disease_married.setOnClickListener(this);
		ill_case_idm_department.setOnClickListener(this);
		ill_case_idm_nation.setOnClickListener(this);
		ill_case_idm_occupation.setOnClickListener(this);

		maindoctor_auto.setOnClickListener(this);
		// These three fields open a one-column picker through ShowOneColumn, which gets a
		// dictionary key and the id of the view to fill, not this activity's click handler.
		ill_case_maindoctor_keshi
				.setOnClickListener(new ShowOneColumn("base_dept",
						R.id.ill_case_maindoctor_keshi));
		ill_case_maindoctor_zhiwu
				.setOnClickListener(new ShowOneColumn("post",
						R.id.ill_case_maindoctor_zhiwu));
		ill_case_maindoctor_sex
				.setOnClickListener(new ShowOneColumn("base_sex",
						R.id.ill_case_maindoctor_sex));

		mViewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
		// This activity's onGlobalLayout is called on later layout passes of the window.
		mViewTreeObserver.addOnGlobalLayoutListener(this);

		ill_case_idm_gender.setOnClickListener(this);
		// Gender decides which of the two history layouts is visible; the text "女" shows the
		// female layout and any other value, empty included, shows the male layout.
		ill_case_idm_gender.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("女".equals(s.toString().trim())) {
					case_edit_history_hunyushi_layout_male
							.setVisibility(View.GONE);
					case_edit_history_hunyushi_layout_female
							.setVisibility(View.VISIBLE);

				} else {
					case_edit_history_hunyushi_layout_male
							.setVisibility(View.VISIBLE);
					case_edit_history_hunyushi_layout_female
							.setVisibility(View.GONE);
				}
				// The history counter is refreshed after the visibility change, so its count
				// reflects the layout that is now shown.
				caseBiz.getHistoryCounter().refresh();
			}
		});

		illCaseIdmCerSelect.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text "无" disables the certificate-number field and removes its hint; any
				// other choice enables it with a hint.
				if ("无".equals(s.toString().trim())) {
					ill_case_idm_certificates.setEnabled(false);
					ill_case_idm_certificates.setHint(null);
				} else {
					ill_case_idm_certificates.setEnabled(true);
					ill_case_idm_certificates.setHint("请输入证件号");
				}
				// The number is cleared on every change of certificate type, so a number typed for
				// one type is never kept under another.
				ill_case_idm_certificates.setText(null);
			}
		});

		ill_case_idm_disease_chuyuanshijian
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Admission and discharge are compared on every change to the discharge
						// field; a result of -1 shows the conflict toast and clears the discharge
						// field.
						if (TimeUtils.compare_date(ill_case_idm_admission_time
								.getText().toString(),
								ill_case_idm_disease_chuyuanshijian.getText()
										.toString()) == -1) {
							Toast.makeText(CaseDetailActivity.this,
									"入院时间和出院时间冲突，请重新设定", Toast.LENGTH_LONG)
									.show();
							// Clearing the field fires this watcher again with empty text, so what
							// happens next depends on how compare_date handles an empty string.
							ill_case_idm_disease_chuyuanshijian.setText(null);
						}
					}
				});

		ill_case_idm_birth_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Today's date is formatted as yyyy-MM-dd and compared with the birth date; a
				// result of -1 shows a toast and clears the birth date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String nTime = sdf.format(new Date());
				if (nTime != null) {
					if (TimeUtils.compare_date(ill_case_idm_birth_time
							.getText().toString(), nTime) == -1) {
						UIUtils.showToast("出生日期不能大于当天日期");
						ill_case_idm_birth_time.setText(null);
					}
				}
			}
		});

		ill_case_idm_admission_time.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same check as the discharge watcher, but here the admission field is the one
				// cleared on a -1 result.
				if (TimeUtils.compare_date(
						ill_case_idm_admission_time.getText().toString(),
						ill_case_idm_disease_chuyuanshijian.getText()
								.toString()) == -1) {
					Toast.makeText(CaseDetailActivity.this, "入院时间和出院时间冲突，请重新设定",
							Toast.LENGTH_LONG).show();
					ill_case_idm_admission_time.setText(null);
				}

			}
		});

		ill_case_ill_case_shoucizhenzhuang
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Both month fields must be non-empty before anything is computed; with
						// either one empty the duration field keeps its old value and only the
						// counter refreshes.
						String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
								.getText().toString();
						String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
								.getText().toString();
						if (!"".equals(shoucizhenzhuangTime)
								&& !"".equals(shouciRuyuanTime)) {
							// Both fields are read with the "yyyy-MM" pattern. A count of 0 or
							// more is written into the duration field; a negative count shows a
							// toast and clears the first-symptom field.
							int monthCount = TimeUtils.getMonthCount(
									shoucizhenzhuangTime, "yyyy-MM",
									shouciRuyuanTime, "yyyy-MM");
							if (monthCount >= 0) {
								ill_case_ill_case_shijianduan.setText(String
										.valueOf(monthCount));
							} else {
								Toast.makeText(CaseDetailActivity.this,
										"首次症状时间和首次住院时间冲突，请重新设定",
										Toast.LENGTH_LONG).show();
								// Clearing the field fires this watcher again with empty text,
								// which skips the month calculation and only refreshes the
								// counter.
								ill_case_ill_case_shoucizhenzhuang.setText(null);
							}
						}
						// Runs on every change, so the disease section's count follows the edit.
						caseBiz.getIll_diseaseCounter().refresh();
					}
				});

		// Mirrors the first-symptom watcher, so the month count is recomputed whichever of the two
		// fields changes.
		ill_case_ill_case_shouciruyuanshijian
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String shoucizhenzhuangTime = ill_case_ill_case_shoucizhenzhuang
								.getText().toString();
						String shouciRuyuanTime = ill_case_ill_case_shouciruyuanshijian
								.getText().toString();
						if (!"".equals(shoucizhenzhuangTime)
								&& !"".equals(shouciRuyuanTime)) {
							int monthCount = TimeUtils.getMonthCount(
									shoucizhenzhuangTime, "yyyy-MM",
									shouciRuyuanTime, "yyyy-MM");
							if (monthCount >= 0) {
								ill_case_ill_case_shijianduan.setText(String
										.valueOf(monthCount));
							} else {
								Toast.makeText(CaseDetailActivity.this,
										"首次症状时间和首次住院时间冲突，请重新设定",
										Toast.LENGTH_LONG).show();
								// On a conflict the first-symptom field is cleared, not the
								// admission field this watcher listens to; that change then runs
								// the first-symptom watcher.
								ill_case_ill_case_shoucizhenzhuang.setText(null);
							}
						}
						caseBiz.getIll_diseaseCounter().refresh();
					}
				});

		TextView mMainDoctorNumTV = (TextView) case_edit_maindoctor_message
				.findViewById(R.id.ill_case_maindoctor_num);
		// Each Counter gets its section, a fresh Count and the number view in the section title;
		// refresh is called right away so the title shows a count before any edit.
		maindoctorCounter = new Counter(case_edit_maindoctor_message, new Count(),
				mMainDoctorNumTV);
		maindoctorCounter.refresh();
		
		TextView num3 = (TextView) case_edit_sicker_infornatio.findViewById(R.id.ill_case_idm_title_num);
		huanzhebasicCounter = new Counter(case_edit_sicker_infornatio, new Count(),num3);
		huanzhebasicCounter.refresh();

		// Every change to the current-symptom text calls updateCounterNum.
		ill_case_ill_case_bencizhenzhuang.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateCounterNum();
			}
		});
	}
}
