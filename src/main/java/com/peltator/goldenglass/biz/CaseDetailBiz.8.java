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
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.ExpandableLayout2;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the editable blocks of the case detail form and keeps one Counter per radiotherapy block.
 * Views are inflated without a parent, which is why the lint warning is suppressed.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	private LayoutInflater inflater;

	private Activity mContext;

	/**
	 * Keyed by the root view returned from getFangLiao. getFangLiaoAndValue looks the counter up
	 * by that same view, so getFangLiao must run first.
	 */
	private Map<View, Counter> mFangLiaoCounters = new HashMap<>();

	/**
	 * Flag 0 grows the expandable content by the measured height of layout, flag 1 shrinks it, and
	 * any other flag does nothing. For example, content 600 and layout 120 give 720 or 480.
	 */
	public void setUpdateViewHeigth(View view, View layout, int flag) {
		int updateHeight = getViewHeihgt(layout);

		if (view instanceof ExpandableLayout) {

			int mContentHeight = ((ExpandableLayout) view).mContentHeight;
			System.out.println("((ExpandableLayout) view).mContentHeight=" + ((ExpandableLayout) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			// A content height of 0 means the layout has not been measured yet, so it is left
			// alone rather than set to the layout's height alone.
			if (mContentHeight != 0) {

				switch (flag) {
					case 0:
						// Failures in changeContentHeight are ignored. The break inside catch
						// keeps case 0 from falling through into the shrink in case 1.
						try {
							System.out.println("++++=" + (((ExpandableLayout) view).mContentHeight + updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight + updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					case 1:
						try {
							System.out.println("------=" + (((ExpandableLayout) view).mContentHeight - updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight - updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					default:
						break;
				}

			}

		} else if (view instanceof ExpandableLayout2) {

			int mContentHeight = ((ExpandableLayout2) view).mContentHeight;
			System.out.println("((ExpandableLayout) view).mContentHeight=" + ((ExpandableLayout2) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			if (mContentHeight != 0) {

				switch (flag) {
					case 0:
						try {
							System.out.println("++++=" + (((ExpandableLayout2) view).mContentHeight + updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout2) view).mContentHeight + updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					case 1:
						try {
							System.out.println("------=" + (((ExpandableLayout2) view).mContentHeight - updateHeight));
							((ExpandableLayout) view).changeContentHeight(((ExpandableLayout2) view).mContentHeight - updateHeight);
							break;
						} catch (Exception e) {
							break;
						}

					default:
						break;
				}

			}

		}
	}

	/**
	 * Both specs are UNSPECIFIED, so the result is the view's natural height with no parent limit.
	 * This call also overwrites the view's stored measured size.
	 */
	private int getViewHeihgt(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		int height = view.getMeasuredHeight();
		view.getMeasuredWidth();

		return height;
	}

	/**
	 * Builds one chemotherapy pager page. Its position is views.size() at call time, so the caller
	 * must append the returned view before building another page. listName stays parallel to views
	 * by position.
	 */
	private View getHuaLiaoPlanPartPart(final CustomViewPager yingxiangjiancha_pager, LinearLayout mRadioGroup_content, ColumnHorizontalScrollView mColumnHorizontalScrollView, LayoutInflater mInflater, List<String> listName,
			List<View> views, YingxiangjianchaViewPagerAdapter pagerAdapter, Counter counter, boolean isCopy) {
		final View v = mInflater.inflate(R.layout.case_edit_hualiao_viewpager_result, null);

		TextView case_edit_hualiao_yaowucandi = (TextView) v.findViewById(R.id.case_edit_hualiao_yaowucandi);
		case_edit_hualiao_yaowucandi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("chrtMadeFrom", R.id.case_edit_hualiao_yaowucandi));

		TextView case_edit_hualiao_geiyaofangsi = (TextView) v.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
		case_edit_hualiao_geiyaofangsi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("chrtMode", R.id.case_edit_hualiao_geiyaofangsi));

		EditText case_edit_hualiao_danweijiliang = (EditText) v.findViewById(R.id.case_edit_hualiao_danweijiliang);

		ContainsEmojiEditText text = (ContainsEmojiEditText) v.findViewById(R.id.case_edit_hualiao_geiyao_time);

		case_edit_hualiao_danweijiliang.addTextChangedListener(new TextWatcherUtils(case_edit_hualiao_danweijiliang, 2));

		EditText case_edit_hualiao_zhouqneizongjiliang = (EditText) v.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);
		case_edit_hualiao_zhouqneizongjiliang.addTextChangedListener(new TextWatcherUtils(case_edit_hualiao_zhouqneizongjiliang, 2));

		final TextView case_edit_hualiaoyaowu_name = (TextView) v.findViewById(R.id.case_edit_hualiaoyaowu_name);
		case_edit_hualiaoyaowu_name.setOnClickListener((CaseDetailActivity) mContext);

		TagModel tag = TagModel.getTagFromString(case_edit_hualiaoyaowu_name.getTag().toString());

		// The page is about to be appended, so this index is its position in both views and
		// listName.
		tag.setIndex(views.size());
		case_edit_hualiaoyaowu_name.setTag(tag);

		// afterTextChanged reads this tag to know which tab name to replace.
		v.setTag(views.size());
		// 设置标记值，方便changtext的时候取
		case_edit_hualiaoyaowu_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String partStr = case_edit_hualiaoyaowu_name.getText().toString();
				int index = (Integer) v.getTag();

				if (!partStr.equals("")) {
					// Keeps the text after the first comma, so "3,ABC" becomes "ABC". With no
					// comma, indexOf is -1 and the whole text is kept.
					String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
					if (index != -1) {
						// 说明添加到了集合中
						listName.set(index, st);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
					}
				} else {
					if (index != -1) {
						// 说明添加到了集合中
						listName.set(index, "未定义");
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
					}
				}
			}
		});

		// Copied pages get their names from the source tabs. Adding a placeholder here too would
		// put an extra name in listName and shift it out of step with views.
		if (!isCopy) {
			// 如果不是复制就需要加未定义
			listName.add("未定义");
			initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);

		}

		ImageView ill_case_hualiao_part_add = (ImageView) v.findViewById(R.id.ill_case_hualiao_part_add);

		ill_case_hualiao_part_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View viewR) {
				// Passes false so this new page adds its own placeholder tab name.
				View v1 = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
				views.add(v1);

				// The adapter is notified before setCurrentItem so the pager already counts the
				// new page.
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();

				// The page was just appended, so this match is always the last position.
				for (int i = 0; i < views.size(); i++) {
					if (v1.equals(views.get(i))) {

						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}

			}
		});
		return v;

	}

	/**
	 * The ids of the block-level fields copied from one radiotherapy block to another. The tab
	 * strip and pager are listed before the total dose so the tabs exist when values are copied.
	 */
	private void getFangliaoViewId(List<Integer> listId) {

		if ((listId == null)) {
			listId = new ArrayList<>();

		} else {
			listId.add(R.id.case_edit_fangliao_time);
			listId.add(R.id.case_edit_fangliao_zhiliaojiedian);
			listId.add(R.id.case_edit_fangliao_name);
			listId.add(R.id.case_edit_fangliao_xingzi);
			listId.add(R.id.yingxiangjiancha_mRadioGroup_content);
			// 在复制的时候要先初始化全部的tab
			listId.add(R.id.yingxiangjiancha_pager);
			listId.add(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			listId.add(R.id.case_edit_fangliao_fufanying);
		}
	}

	/**
	 * 复制方疗
	 */
	public View getFangLiaoAndValue(final LinearLayout layout, View needCopyView) {
		List<Integer> listId = new ArrayList<>();
		getFangliaoViewId(listId);
		// getFangLiao already adds the new block to layout and puts its Counter in
		// mFangLiaoCounters, so the lookup below finds it.
		final View view = getFangLiao(layout);

		Counter counter = mFangLiaoCounters.get(view);

		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

		// 初始化方疗所复制内容的tab
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);

		// Replaces the adapter set in getFangLiao with this one, which starts with an empty page
		// list.
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		// 复制方疗其他数据
		copyTextViewValuesById(listId, view, needCopyView);

		// 现在开始复制方疗的部位
		views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView.findViewById(R.id.yingxiangjiancha_pager)).getAdapter()).getmListViews();

		// 获取list
		getListNameFromTab((LinearLayout) needCopyView.findViewById(R.id.yingxiangjiancha_mRadioGroup_content), listName);
		// 初始化所复制的tab
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);

		View view1 = (View) view.findViewById(R.id.yingxiangjiancha_pager);

		View view2 = (View) needCopyView.findViewById(R.id.yingxiangjiancha_pager);

		// Pages are copied only when both pagers are CustomViewPager.
		if (view1 instanceof CustomViewPager && view2 instanceof CustomViewPager) {
			List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2).getAdapter()).getmListViews();

			// When the source has no pages, nothing is replaced and only the counter is refreshed.
			if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
				List<View> views1 = new ArrayList<View>();
				for (View v : needCopyViewPagers) {
					// views1 is passed so each copy's index is views1.size(), matching the
					// position it gets on the next line. true keeps the tab names taken from the
					// source.
					View viewpager_item = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views1, pagerAdapter, counter, true);
					views1.add(viewpager_item);

					// The per-page fields copied from source page v into its new copy. The list is
					// rebuilt for every page.
					List<Integer> integers = new ArrayList<Integer>();
					integers.add(R.id.case_edit_fangliao_part); // 部位
					integers.add(R.id.case_edit_fangliao_fangliao_num); // 方疗数
					integers.add(R.id.case_edit_fangliao_danweijiliang_num);// 单位剂量
					integers.add(R.id.case_edit_fangliao_buweizongjiliang_num);// 部位总剂量
					integers.add(R.id.case_edit_fangliao_fangsheyuan); // 放射源
					integers.add(R.id.case_edit_fangliao_fangseyuan_voice_edit); // 语音编辑
					integers.add(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);// 疗效评价
					integers.add(R.id.case_edit_fangliaopingjia_time);
					integers.add(R.id.case_edit_fangliaopingjia_wufapinggu_check);// 无法评估
					integers.add(R.id.case_edit_fangliaopingjia_dingliang_check);
					integers.add(R.id.case_edit_wanquan_huanjie_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_dingxing_check);
					integers.add(R.id.case_edit_zengda_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					integers.add(R.id.case_edit_wanquan_gaishan_fangliao);

					copyTextViewValuesById(integers, viewpager_item, v);

				}
				((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1).getAdapter()).setmListViews(views1);
				// The counter must track the same page list the adapter now shows.
				pagerAdapter.notifyDataSetChanged();
				counter.setAdditionalViews(views1);

			}
		}
		// Runs whether or not any pages were copied.
		counter.refresh();

		return view;
	}

	/**
	 * Inflates a radiotherapy block with one empty page, wires its pickers and delete button, and
	 * appends it to layout. Its add button makes a copy of this block and its values.
	 */
	public View getFangLiao(final LinearLayout layout) {
		final View view = inflater.inflate(R.layout.case_edit_fangliao, null);

		final LinearLayout case_edit_expandableLayout_add_layout = ((LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout));

		case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加方疗
				getFangLiaoAndValue(layout, view);

			}
		});

		TextView case_edit_fangliao_xingzi = (TextView) view.findViewById(R.id.case_edit_fangliao_xingzi);
		case_edit_fangliao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("nature", R.id.case_edit_fangliao_xingzi));

		TextView case_edit_fangliao_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
		case_edit_fangliao_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_fangliao_zhiliaojiedian));

		TextView num = (TextView) view.findViewById(R.id.case_edit_fangliao_num);

		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.fangliao_expandableLayout_delete);

		TextView case_edit_fangliao_fufanying = (TextView) view.findViewById(R.id.case_edit_fangliao_fufanying);
		case_edit_fangliao_fufanying.setOnClickListener((CaseDetailActivity) mContext);

		EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
		case_edit_fangliao_gebuweizongjiliang_num.addTextChangedListener(new TextWatcherUtils(case_edit_fangliao_gebuweizongjiliang_num, 2));

		ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
		final List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);

		// 改变大小
		yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Sets the pager height to the selected page's last measured height so pages of
				// different heights are not clipped. With no primary item yet, the height is left
				// as it is.
				View vp = pagerAdapter.getPrimaryItem();

				if (vp != null) {

					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());

					yingxiangjiancha_pager.setLayoutParams(params);

				}
			}
		});

		// Created and registered before the first page is built, because each page takes this
		// counter.
		Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
		mFangLiaoCounters.put(view, counter);

		View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);
		counter.refresh();

		// The shared delete listener reads the parent layout and this block from the tag
		// R.id.tag_img_delete.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);

		expandableLayout_delete.setOnClickListener(listener);

		layout.addView(view);
		return view;
	}

	// 设置整个contentview改变
	public void changeFangLiaoContentHeight(LinearLayout mContentView, int contentHeight) {
		// The view must sit in a LinearLayout. Other layout params would fail this cast.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		linearParams.height = contentHeight;

		mContentView.setLayoutParams(linearParams);

	}

	/**
	 * 改变当前view高度
	 * 
	 * @param view：所需要更改高度的view
	 * @param layout：布局文件
	 * @param flag：0：增加高度，1：减小高度
	 */
	private void setUpdateFangLiaoViewHeigth(View view, View layout, int flag) {
		// Starts from the view's last measured height, not its layout params. If view is not a
		// LinearLayout, the failure is ignored and nothing changes.
		int updateHeight = getViewHeihgt(layout);
		int mContentHeight = view.getMeasuredHeight();
		System.out.println("((LinearLayout) view).mContentHeight=" + mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		switch (flag) {
			case 0:

				try {
					changeFangLiaoContentHeight((LinearLayout) view, mContentHeight + updateHeight);
				} catch (Exception e) {
				}

				break;
			case 1:
				try {
					changeFangLiaoContentHeight((LinearLayout) view, mContentHeight - updateHeight);
				} catch (Exception e) {
				}

				break;
			default:
				break;
		}
	}
}
