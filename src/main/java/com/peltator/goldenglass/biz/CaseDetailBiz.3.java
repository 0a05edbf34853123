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
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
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
 * Inflating with a null parent drops the root layout_* attributes of each inflated section, and
 * this annotation silences the lint warning about it.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements android.view.View.OnClickListener {


	/**
	 * Counters are kept per inflated section view, so each added section keeps its own counter.
	 */
	private Map<View, Counter> mFenZiJianCeCounters = new HashMap<>();
	private Map<View, Counter> mYingxiangjianchaCounters = new HashMap<>();

	private Activity mContext;
	private LayoutInflater inflater;
	private XfVoiceManager voiceManager;

	/* 体格检查 */
	public View getTiGeJianCha(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_tigecheck, null);

		TextView txtTigejianchaEcogps = (TextView) view.findViewById(R.id.ill_case_ill_case_tigejiancha_ecogps);
		// Every picker here is an inner class of CaseDetailActivity, so mContext must be that
		// activity or this cast throws.
		txtTigejianchaEcogps.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"physicalScore", R.id.ill_case_ill_case_tigejiancha_ecogps));

		TextView txtTigejianchaNum = (TextView) view.findViewById(R.id.ill_case_tigejiancha_num);

		EditText case_edit_tigejiancha_shenggao = (EditText) view.findViewById(R.id.case_edit_tigejiancha_shenggao);
		case_edit_tigejiancha_shenggao.addTextChangedListener(new TextWatcherUtils(case_edit_tigejiancha_shenggao, 2));

		EditText case_edit_tigejiancha_tizhong = (EditText) view.findViewById(R.id.case_edit_tigejiancha_tizhong);
		case_edit_tigejiancha_tizhong.addTextChangedListener(new TextWatcherUtils(case_edit_tigejiancha_tizhong, 2));

		EditText case_edit_tigejiancha_tibiaomianji = (EditText) view.findViewById(R.id.case_edit_tigejiancha_tibiaomianji);
		AutoCalculate(case_edit_tigejiancha_shenggao, case_edit_tigejiancha_tizhong, case_edit_tigejiancha_tibiaomianji);
		case_edit_tigejiancha_tibiaomianji.addTextChangedListener(new TextWatcherUtils(case_edit_tigejiancha_tibiaomianji, 2));

		// The counter is refreshed once all fields are wired, so the first count shown covers the
		// whole section.
		Counter counter = new Counter((ViewGroup) view, new Count(), txtTigejianchaNum);
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.tige_expandableLayout_delete);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		// The delete tag carries the parent layout and this section under the keys "layout" and
		// "view"; whatever reads it must use the same keys.
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);

		layout.addView(view);
		return view;
	}

	/* 分子检测 */
	public View getFenZiJianCe(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_fenzijiance, null);
		TextView case_edit_fenzi_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_fenzi_zhiliaojiedian);
		case_edit_fenzi_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"treatment_node", R.id.case_edit_fenzi_zhiliaojiedian));
		final EditText case_edit_fenzijiance_jiance_price = (EditText) view.findViewById(R.id.case_edit_fenzijiance_jiance_price);
		// Setting text inside onTextChanged fires this watcher again; each rewrite produces text
		// that passes every check, so the nesting stops after one level.
		case_edit_fenzijiance_jiance_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two decimals, for example "12.345" becomes "12.34" with the cursor
				// at the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						case_edit_fenzijiance_jiance_price.setText(s);
						case_edit_fenzijiance_jiance_price.setSelection(s.length());
					}
				}
				// Only a lone "." is matched, and it becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					case_edit_fenzijiance_jiance_price.setText(s);
					case_edit_fenzijiance_jiance_price.setSelection(2);
				}

				// A leading zero may only be followed by a dot, so "05" collapses back to "0".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						case_edit_fenzijiance_jiance_price.setText(s.subSequence(0, 1));
						case_edit_fenzijiance_jiance_price.setSelection(1);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		TextView case_edit_fenzijiance_jiance_mudi = (TextView) view.findViewById(R.id.case_edit_fenzijiance_jiance_mudi);
		case_edit_fenzijiance_jiance_mudi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"molecule_test_purpose", R.id.case_edit_fenzijiance_jiance_mudi));
		TextView txtFenZiJianceNum = (TextView) view.findViewById(R.id.case_edit_fenzijiance_num);
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.fenzijiance_expandableLayout_delete);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// This counter also gets the page list, so it can count across every result page of the
		// pager.
		Counter counter = new Counter((ViewGroup) view, views, new Count(), txtFenZiJianceNum);
		mFenZiJianCeCounters.put(view, counter);
		// The first page is built before it is added to views, so it takes index 0.
		View v1 = getFenzijianceJiYinWeiDianPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
				views, pagerAdapter, counter);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		// Refresh runs after the first page is in views, so the count includes it.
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
	 * Builds one gene-site result page. The caller must add the returned view to views right
	 * after, because the page index and tab name slot are taken from views.size() here.
	 */
	private View getFenzijianceJiYinWeiDianPart(final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater mInflater, final List<String> listName,
			final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter, final Counter counter) {
		final View v1 = mInflater.inflate(R.layout.case_edit_fenzijiance_viewpager_result, null);
		final TextView case_edit_fenzijiance_jiyinweidian = (TextView) v1.findViewById(R.id.case_edit_fenzijiance_jiyinweidian);
		v1.findViewById(R.id.case_edit_fenzijiance_voice).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				voiceManager.speakXfVoice((EditText) v1.findViewById(R.id.case_edit_fenzijiance_voice_edit));
			}
		});
		TextView case_edit_fenzijiance_xingzhi = (TextView) v1.findViewById(R.id.case_edit_fenzijiance_xingzhi);
		// The field's layout tag must be a string TagModel can parse; it is replaced by the parsed
		// model carrying this page's index.
		TagModel tag = TagModel.getTagFromString(case_edit_fenzijiance_jiyinweidian.getTag().toString());
		tag.setIndex(views.size());
		case_edit_fenzijiance_jiyinweidian.setTag(tag);
		// The page view's tag holds its index into views and listName, which the watcher below
		// uses to rename its own tab.
		v1.setTag(views.size());
		case_edit_fenzijiance_jiyinweidian.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String partStr = case_edit_fenzijiance_jiyinweidian.getText().toString();
				int index = (Integer) v1.getTag();
				if (!partStr.equals("")) {
					// Only the text after the first comma names the tab, for example "a,b" gives
					// "b"; with no comma indexOf is -1, so the whole text is used.
					String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
					if (index != -1) {
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, counter);
					}
				} else {
					// Clearing the field resets the tab name to the placeholder.
					listName.set(index, "未定义");
					initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
							pagerAdapter, counter);
				}
			}
		});

		case_edit_fenzijiance_jiyinweidian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"fenzijiance_jiyinweidian", R.id.case_edit_fenzijiance_jiyinweidian));
		case_edit_fenzijiance_xingzhi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"molecule_test_result", R.id.case_edit_fenzijiance_xingzhi));

		// A placeholder name is added before the page joins views, so listName is one longer than
		// views while initTabColumn runs here.
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
				counter);

		ImageView ill_case_fenzijiancha_jiyinweidian_add = (ImageView) v1.findViewById(R.id.ill_case_fenzijiancha_jiyinweidian_add);
		ill_case_fenzijiancha_jiyinweidian_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each add builds a new page through the same method, so all pages share the
				// lists, adapter and counter.
				View v1 = getFenzijianceJiYinWeiDianPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
						listName, views, pagerAdapter, counter);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();
				// Scans for the new page and selects it; it was appended, so it ends up as the
				// last item.
				for (int i = 0; i < views.size(); i++) {
					if (v1.equals(views.get(i))) {
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		return v1;
	}

	/* 影像检查 */
	public View getYingXiangJianCha(LinearLayout layout) {
		View view = inflater.inflate(R.layout.case_edit_yingxiangcheck, null);
		TextView tv = (TextView) view.findViewById(R.id.ill_case_yingxiangjiancha_num);
		TextView ill_case_ill_case_yingxiangjiancha = (TextView) view.findViewById(R.id.ill_case_ill_case_yingxiangjiancha);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		final LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_expandableLayout_delete);
		ill_case_ill_case_yingxiangjiancha.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
				"image_test", R.id.ill_case_ill_case_yingxiangjiancha));
		final List<View> views = new ArrayList<View>();
		final List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// On each page change the pager height is set to the measured height of the page the
		// adapter reports as primary, so the pager fits the current page.
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				View vp = pagerAdapter.getPrimaryItem();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
				yingxiangjiancha_pager.setLayoutParams(params);
			}

		});
		// The counter is stored before the first page is built, because page building already
		// calls initTabColumn with it.
		final Counter counter = new Counter((ViewGroup) view, views, new Count(), tv);
		mYingxiangjianchaCounters.put(view, counter);
		View v1 = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha, yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, null, counter);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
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
	 * Builds one imaging-site page. bingzaoMgs, when given, fills the lesion fields: the first
	 * value goes into the built-in field, and each further value adds a new lesion row.
	 */
	private View getYingxiangjianchaPart(final TextView ill_case_ill_case_yingxiangjiancha, final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content, final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter,
			String[] bingzaoMgs, final Counter counter) {
		final View v1 = mInflater.inflate(R.layout.case_edit_yingxiangjiancha_jiancha_part, null);
		final TextView ill_case_ill_case_yingxiangjiancha_part = (TextView) v1.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_part);
		final EditText bingzao_num = (EditText) v1.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
		bingzao_num.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));
		// The layout tag must parse as a TagModel; the parsed model replaces it and records this
		// page's index.
		TagModel tag = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha_part.getTag().toString());
		tag.setIndex(views.size());
		ill_case_ill_case_yingxiangjiancha_part.setTag(tag);
		v1.setTag(views.size());
		listName.add("未定义");
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
				counter);
		ill_case_ill_case_yingxiangjiancha_part.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String partStr = ill_case_ill_case_yingxiangjiancha_part.getText().toString();
				int index = (Integer) v1.getTag();
				if (!partStr.equals("")) {
					String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
					if (index != -1) {
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, counter);
					}
				} else {
					if (index != -1) {
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
								pagerAdapter, counter);
					}
				}
			}
		});

		// Until an imaging type is chosen, tapping the site only shows a toast.
		ill_case_ill_case_yingxiangjiancha_part.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
				if (tagModel.getDictvalue() == null || "".equals(tagModel.getDictvalue())) {
					Toast.makeText(mContext, "请选择影像检查 ", Toast.LENGTH_SHORT).show();
				} else {
					// The listener replaces itself with a picker keyed by the chosen type, then
					// performClick opens it within the same tap.
					ill_case_ill_case_yingxiangjiancha_part.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
							"image_inspection_site_" + tagModel.getDictvalue(),
							R.id.ill_case_ill_case_yingxiangjiancha_part));
					ill_case_ill_case_yingxiangjiancha_part.performClick();
				}
			}
		});
		// Changing the imaging type invalidates the chosen site, which this watcher clears.
		ill_case_ill_case_yingxiangjiancha.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"".equals(s.toString())) {
					TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
					if (tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())) {
						// Clearing the site text also fires the site watcher, which resets this
						// page's tab to the placeholder.
						ill_case_ill_case_yingxiangjiancha_part.setText(null);
						TagModel ill_case_ill_case_yingxiangjiancha_part_tag = TagModel
								.getTagFromString(ill_case_ill_case_yingxiangjiancha_part.getTag().toString());
						ill_case_ill_case_yingxiangjiancha_part_tag.setDictvalue(null);
						ill_case_ill_case_yingxiangjiancha_part.setTag(ill_case_ill_case_yingxiangjiancha_part_tag);
						// Rebinding here makes later taps open the site list of the new type
						// directly.
						ill_case_ill_case_yingxiangjiancha_part.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
								"image_inspection_site_" + tagModel.getDictvalue(),
								R.id.ill_case_ill_case_yingxiangjiancha_part));
					}
				}
			}
		});
		ImageView ill_case_yingxiangjiancha_part_add = (ImageView) v1.findViewById(R.id.ill_case_yingxiangjiancha_part_add);
		ill_case_yingxiangjiancha_part_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View v1 = getYingxiangjianchaPart(ill_case_ill_case_yingxiangjiancha, yingxiangjiancha_pager, mRadioGroup_content,
						mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, null, counter);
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

		ImageView ill_case_yingxiangjiancha_bingzao_message_add = (ImageView) v1.findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_add);
		final LinearLayout ill_case_ill_case_yingxiangjiancha_bingzao_layout = (LinearLayout) v1
				.findViewById(R.id.ill_case_ill_case_yingxiangjiancha_bingzao_layout);
		ill_case_yingxiangjiancha_bingzao_message_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getYingXiangJianChaBinZaoInfo(ill_case_ill_case_yingxiangjiancha_bingzao_layout, counter);
			}
		});
		// A null or empty array leaves the page with one empty lesion field.
		if (bingzaoMgs != null && bingzaoMgs.length != 0) {
			if (bingzaoMgs.length == 1) {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				}
			} else {
				EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) v1.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
				if (bingzaoMgs[0] != null) {
					case_edit_yingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				}
				// A null entry still adds a row but leaves it empty, for example {"3", null, "5"}
				// gives "3", an empty row and "5".
				for (int i = 1; i < bingzaoMgs.length; i++) {
					EditText case_edit_yingxiangjiancha_bingzao_num2 = (EditText) getYingXiangJianChaBinZaoInfo(
							ill_case_ill_case_yingxiangjiancha_bingzao_layout, counter).findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
					if (bingzaoMgs[i] != null) {
						case_edit_yingxiangjiancha_bingzao_num2.setText(bingzaoMgs[i]);
					}
				}
			}
		}
		return v1;
	}
}
