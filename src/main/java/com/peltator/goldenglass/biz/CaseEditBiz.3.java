package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.iflytek.XfVoiceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 编辑病例的业务逻辑
 * 
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

	private Activity mContext;
	private XfVoiceManager voiceManager;
	/**
	 * One Counter per 分子检测 block, keyed by that block's root view.
	 */
	private Map<View, Counter> mFenZiJianCeCounters = new HashMap<View, Counter>();
	// key:影像检查View(主) , value:Counter
	private Map<View, Counter> mYingxiangjianchaCounters = new HashMap<View, Counter>();

	/**
	 * Must be set before any of the get methods run, because they inflate through it directly.
	 */
	private LayoutInflater inflater;

	/**
	 * 体格检查界面
	 * 
	 * @param layout
	 * @return
	 */
	public View getTiGeJianCha(LinearLayout layout) {
		// Inflated with no parent, so the root's layout params from XML are not applied until
		// layout.addView at the end.
		View view = inflater.inflate(R.layout.case_edit_tigecheck, null);
		TextView txtTigejianchaEcogps = (TextView) view
				.findViewById(R.id.ill_case_ill_case_tigejiancha_ecogps);
		// mContext must be a CaseEditActivity, because ShowOneColumn is its inner class. Any other
		// Activity throws ClassCastException here.
		txtTigejianchaEcogps.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"physicalScore", R.id.ill_case_ill_case_tigejiancha_ecogps));
		TextView num = (TextView) view
				.findViewById(R.id.ill_case_tigejiancha_num);
		EditText case_edit_tigejiancha_shenggao = (EditText) view
				.findViewById(R.id.case_edit_tigejiancha_shenggao);
		case_edit_tigejiancha_shenggao
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_tigejiancha_shenggao, 2));
		EditText case_edit_tigejiancha_tizhong = (EditText) view
				.findViewById(R.id.case_edit_tigejiancha_tizhong);
		case_edit_tigejiancha_tizhong
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_tigejiancha_tizhong, 2));
		EditText case_edit_tigejiancha_tibiaomianji = (EditText) view
				.findViewById(R.id.case_edit_tigejiancha_tibiaomianji);
		AutoCalculate(case_edit_tigejiancha_shenggao,
				case_edit_tigejiancha_tizhong,
				case_edit_tigejiancha_tibiaomianji);
		case_edit_tigejiancha_tibiaomianji
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_tigejiancha_tibiaomianji, 2));

		Counter counter = new Counter((ViewGroup) view, new Count(), num);
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.tige_expandableLayout_delete);
		// The tag gives the delete click both the container and this block.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}

	/**
	 * 分子检测界面
	 * 
	 * @param layout
	 * @return
	 */
	public View getFenZiJianCe(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_fenzijiance, null);
		TextView case_edit_fenzi_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_fenzi_zhiliaojiedian);
		case_edit_fenzi_zhiliaojiedian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"treatment_node", R.id.case_edit_fenzi_zhiliaojiedian));
		final EditText case_edit_fenzijiance_jiance_price = (EditText) view
				.findViewById(R.id.case_edit_fenzijiance_jiance_price);
		// 价格最多保留两位小数
		case_edit_fenzijiance_jiance_price
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Keeps at most two digits after the first dot. For "12.345" the dot is at
						// 2 and 6-1-2 = 3 > 2, so the text becomes "12.34". The setText call
						// re-enters this watcher, but the shortened text passes every check, so it
						// stops there.
						if (s.toString().contains(".")
								&& s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 3);
							case_edit_fenzijiance_jiance_price.setText(s);
							case_edit_fenzijiance_jiance_price.setSelection(s
									.length());
						}
						// Only a lone "." matches; it becomes "0." with the cursor after the dot.
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							case_edit_fenzijiance_jiance_price.setText(s);
							case_edit_fenzijiance_jiance_price.setSelection(2);
						}
						// A leading zero followed by anything other than a dot is cut back to "0",
						// so "05" becomes "0" while "0.5" is kept.
						if (s.toString().startsWith("0")
								&& s.toString().trim().length() > 1
								&& !s.toString().substring(1, 2).equals(".")) {
							case_edit_fenzijiance_jiance_price.setText(s
									.subSequence(0, 1));
							case_edit_fenzijiance_jiance_price.setSelection(1);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}

				});
		TextView case_edit_fenzijiance_jiance_mudi = (TextView) view
				.findViewById(R.id.case_edit_fenzijiance_jiance_mudi);
		case_edit_fenzijiance_jiance_mudi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"molecule_test_purpose", R.id.case_edit_fenzijiance_jiance_mudi));
		TextView num = (TextView) view
				.findViewById(R.id.case_edit_fenzijiance_num);
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.fenzijiance_expandableLayout_delete);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);

		// The adapter and the Counter hold this same list. Pages appended later are seen by both,
		// but the pager only shows them after notifyDataSetChanged.
		List<View> views = new ArrayList<View>();

		List<String> listName = new ArrayList<String>();
		YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
		// The map is keyed by the block's root view, so each added block keeps its own Counter.
		mFenZiJianCeCounters.put(view, counter);
		View v1 = getFenzijianceJiYinWeiDianPart(yingxiangjiancha_pager,
				mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
				listName, views, pagerAdapter, counter);
		// The gene-site part has already added its tab name, so this append restores the
		// one-to-one match between listName and views.
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		counter.refresh();
		return view;
	}

	/**
	 * 分子检测中基因位点的一页
	 */
	private View getFenzijianceJiYinWeiDianPart(
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,
			final Counter counter) {
		final View v1 = mInflater.inflate(
				R.layout.case_edit_fenzijiance_viewpager_result, null);
		final TextView case_edit_fenzijiance_jiyinweidian = (TextView) v1
				.findViewById(R.id.case_edit_fenzijiance_jiyinweidian);
		v1.findViewById(R.id.case_edit_fenzijiance_voice).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Voice input fills the edit field of this page only.
						voiceManager.speakXfVoice((EditText) v1
								.findViewById(R.id.case_edit_fenzijiance_voice_edit));
					}
				});
		TextView case_edit_fenzijiance_xingzhi = (TextView) v1
				.findViewById(R.id.case_edit_fenzijiance_xingzhi);
		// Each page is freshly inflated, so this tag is still the layout's string form. It is
		// replaced below by a TagModel holding this page's index. A missing tag would throw here.
		TagModel tag = TagModel
				.getTagFromString(case_edit_fenzijiance_jiyinweidian.getTag()
						.toString());
		// The index is views.size() before the caller appends v1, so it equals the position v1
		// will take in views. listName gets its entry in this same call, which keeps listName,
		// views and the page tags aligned by index.
		tag.setIndex(views.size());
		case_edit_fenzijiance_jiyinweidian.setTag(tag);
		v1.setTag(views.size());
		case_edit_fenzijiance_jiyinweidian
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
						String partStr = case_edit_fenzijiance_jiyinweidian
								.getText().toString();
						// This is the Integer stored on v1 when the page was built. It is used as
						// this page's slot in listName.
						int index = (Integer) v1.getTag();
						if (!partStr.equals("")) {
							// The tab name is the text after the first comma, so "A,B" gives "B".
							// With no comma, indexOf returns -1 and the whole text is used.
							String st = partStr.substring(
									partStr.indexOf(",") + 1, partStr.length());
							if (index != -1) {
								listName.set(index, st);
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter, counter);
							}
						} else {
							// An empty gene site shows the placeholder tab name again.
							listName.set(index, "未定义");
							initTabColumn(yingxiangjiancha_pager,
									mRadioGroup_content,
									mColumnHorizontalScrollView, mInflater,
									listName, views, pagerAdapter, counter);
						}
					}

				});
		case_edit_fenzijiance_jiyinweidian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"fenzijiance_jiyinweidian",
				R.id.case_edit_fenzijiance_jiyinweidian));
		case_edit_fenzijiance_xingzhi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"molecule_test_result", R.id.case_edit_fenzijiance_xingzhi));
		// The placeholder name is added before the first initTabColumn call, so the new page's tab
		// already has an entry in listName.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		ImageView ill_case_fenzijiancha_jiyinweidian_add = (ImageView) v1
				.findViewById(R.id.ill_case_fenzijiancha_jiyinweidian_add);
		ill_case_fenzijiancha_jiyinweidian_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View v1 = getFenzijianceJiYinWeiDianPart(
								yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter, counter);

						views.add(v1);
						pagerAdapter.notifyDataSetChanged();
						counter.refresh();
						// v1 was just appended, so this selects the last page.
						for (int i = 0; i < views.size(); i++) {
							if (v1.equals(views.get(i))) {
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}
					}

				});
		return v1;
	}

	/**
	 * 影像检查界面
	 * 
	 * @param layout
	 * @return
	 */

	public View getYingXiangJianCha(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_yingxiangcheck, null);
		TextView num = (TextView) view
				.findViewById(R.id.ill_case_yingxiangjiancha_num);
		final TextView ill_case_ill_case_yingxiangjiancha = (TextView) view
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha);
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_expandableLayout_delete);

		ill_case_ill_case_yingxiangjiancha.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"image_test", R.id.ill_case_ill_case_yingxiangjiancha));
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);

		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);

		LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

		List<View> views = new ArrayList<View>();

		List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
		// Same keying as mFenZiJianCeCounters, one Counter per image-check block.
		mYingxiangjianchaCounters.put(view, counter);
		View v1 = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha,
				yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, null, counter);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();

		// 切换页面时按当前页的高度调整ViewPager
		yingxiangjiancha_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						// Sizes the pager to the measured height of the page the adapter reports
						// as primary, so pages of different heights do not clip. A page that has
						// not been measured yet reports 0.
						View vp = pagerAdapter.getPrimaryItem();

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								vp.getMeasuredHeight());
						yingxiangjiancha_pager.setLayoutParams(params);
					}
				});

		yingxiangjiancha_pager.setCurrentItem(0);
		counter.refresh();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}

	/**
	 * 影像检查中检查部位的一页
	 */
	private View getYingxiangjianchaPart(
			final TextView ill_case_ill_case_yingxiangjiancha,
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,
			String[] bingzaoMgs, final Counter counter) {
		final View v1 = mInflater.inflate(
				R.layout.case_edit_yingxiangjiancha_jiancha_part, null);
		final TextView ill_case_ill_case_yingxiangjiancha_part = (TextView) v1
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_part);

		EditText bingzao_num = (EditText) v1
				.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
		bingzao_num
				.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));

		// As with the gene page, the part view's tag starts as the layout string and is replaced
		// by a TagModel holding this page's index.
		TagModel tag = TagModel
				.getTagFromString(ill_case_ill_case_yingxiangjiancha_part
						.getTag().toString());
		tag.setIndex(views.size());
		ill_case_ill_case_yingxiangjiancha_part.setTag(tag);
		v1.setTag(views.size());
		// listName grows here while views grows in the caller, so both must always be called as a
		// pair.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		ill_case_ill_case_yingxiangjiancha_part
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
						String partStr = ill_case_ill_case_yingxiangjiancha_part
								.getText().toString();
						int index = (Integer) v1.getTag();
						if (!partStr.equals("")) {
							String st = partStr.substring(
									partStr.indexOf(",") + 1, partStr.length());
							// index is never -1 as set above; the check only guards the listName
							// access.
							if (index != -1) {

								listName.set(index, st);
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter, counter);

							}
						} else {
							if (index != -1) {
								listName.set(index, "未定义");
								initTabColumn(yingxiangjiancha_pager,
										mRadioGroup_content,
										mColumnHorizontalScrollView, mInflater,
										listName, views, pagerAdapter, counter);

							}

						}
					}

				});
		ill_case_ill_case_yingxiangjiancha_part
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TagModel tagModel = TagModel
								.getTagFromString(ill_case_ill_case_yingxiangjiancha
										.getTag().toString());
						// The part list depends on the chosen image test. Its key is
						// "image_inspection_site_" plus the test's dictvalue, so without a test
						// the user only sees a toast.
						if (tagModel.getDictvalue() == null
								|| "".equals(tagModel.getDictvalue())) {

							Toast.makeText(mContext, "请选择影像检查 ",
									Toast.LENGTH_SHORT).show();

						} else {
							// After the first tap with a test chosen, this listener replaces
							// itself with the list picker and fires it, so the same tap opens the
							// list and later taps go straight to it.
							ill_case_ill_case_yingxiangjiancha_part
									.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
											"image_inspection_site_"
													+ tagModel.getDictvalue(),
											R.id.ill_case_ill_case_yingxiangjiancha_part));
							ill_case_ill_case_yingxiangjiancha_part
									.performClick();
						}
					}
				});

		ill_case_ill_case_yingxiangjiancha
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
						// Every part page adds its own watcher to the shared image-test view, so
						// changing the test resets the part on every page.
						if (!"".equals(s.toString())) {
							TagModel tagModel = TagModel
									.getTagFromString(ill_case_ill_case_yingxiangjiancha
											.getTag().toString());
							// 影像检查改变后清空检查部位
							if (tagModel.getDictvalue() != null
									&& !"".equals(tagModel.getDictvalue())) {
								// Clearing the text fires the part watcher, which renames this
								// page's tab back to "未定义". The part tag's key is then rebuilt for
								// the new test so an old part cannot remain selected.
								ill_case_ill_case_yingxiangjiancha_part
										.setText(null);
								TagModel ill_case_ill_case_yingxiangjiancha_part_tag = TagModel
										.getTagFromString(ill_case_ill_case_yingxiangjiancha_part
												.getTag().toString());
								ill_case_ill_case_yingxiangjiancha_part_tag
										.setDictvalue(null);
								ill_case_ill_case_yingxiangjiancha_part_tag
										.setDictkey("image_inspection_site_"
												+ tagModel.getDictvalue());
								ill_case_ill_case_yingxiangjiancha_part
										.setTag(ill_case_ill_case_yingxiangjiancha_part_tag);
								ill_case_ill_case_yingxiangjiancha_part
										.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
												"image_inspection_site_"
														+ tagModel
																.getDictvalue(),
												R.id.ill_case_ill_case_yingxiangjiancha_part));
							}
						}
					}

				});

		ImageView ill_case_yingxiangjiancha_part_add = (ImageView) v1
				.findViewById(R.id.ill_case_yingxiangjiancha_part_add);
		ill_case_yingxiangjiancha_part_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View v1 = getYingxiangjianchaPart(
								ill_case_ill_case_yingxiangjiancha,
								yingxiangjiancha_pager, mRadioGroup_content,
								mColumnHorizontalScrollView, mInflater,
								listName, views, pagerAdapter, null, counter);

						views.add(v1);
						pagerAdapter.notifyDataSetChanged();
						counter.refresh();
						for (int i = 0; i < views.size(); i++) {
							if (v1.equals(views.get(i))) {
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}

					}

				});
		ImageView ill_case_yingxiangjiancha_bingzao_message_add = (ImageView) v1
				.findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_add);
		final LinearLayout ill_case_ill_case_yingxiangjiancha_bingzao_layout = (LinearLayout) v1
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_bingzao_layout);
		ill_case_yingxiangjiancha_bingzao_message_add
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getYingXiangJianChaBinZaoInfo(
								ill_case_ill_case_yingxiangjiancha_bingzao_layout,
								counter);
					}
				});
		// The first lesion value goes into the field already on this page. Each further value adds
		// another lesion row through getYingXiangJianChaBinZaoInfo. Null entries leave their field
		// empty. A null or empty array leaves one empty field, which is what the add button and
		// getYingXiangJianCha pass.
		if (bingzaoMgs != null && bingzaoMgs.length != 0) {
			if (bingzaoMgs.length == 1) {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1
						.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num
							.setText(bingzaoMgs[0]);
				}
			} else {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1
						.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num
							.setText(bingzaoMgs[0]);
				}
				for (int i = 1; i < bingzaoMgs.length; i++) {
					EditText case_edit_yingxiangjiancha_bingzao_num_ = (EditText) getYingXiangJianChaBinZaoInfo(
							ill_case_ill_case_yingxiangjiancha_bingzao_layout,
							counter).findViewById(
							R.id.case_edit_yingxiangjiancha_bingzao_num);
					if (bingzaoMgs[i] != null) {
						case_edit_yingxiangjiancha_bingzao_num_
								.setText(bingzaoMgs[i]);
					}
				}
			}
		}
		return v1;
	}
}
