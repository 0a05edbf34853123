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
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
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
 * Builds and wires the repeatable edit blocks of the case edit screen. Layouts are inflated with a
 * null root, so the root's XML layout params are dropped until the view is added to a parent.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * One counter per inflated fangliao block, keyed by the block's root view. getFangLiaoAndValue
	 * finds the counter of a freshly built block through this map.
	 */
	private Map<View, Counter> mFangLiaoCounters = new HashMap<View, Counter>();

	/**
	 * 按 flag 增加(0)或减少(1)展开布局的内容高度，变化量为 layout 的测量高度
	 */
	public void setUpdateViewHeigth(View view, View layout, int flag) {
		// The delta is the layout's natural height. It is measured unconstrained, so it ignores
		// the width the parent would impose.
		int updateHeight = getViewHeihgt(layout);
		if (view instanceof ExpandableLayout) {

			int mContentHeight = ((ExpandableLayout) view).mContentHeight;

			System.out.println("((ExpandableLayout) view).mContentHeight="
					+ ((ExpandableLayout) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			// A zero content height is left untouched, so only layouts that already hold a content
			// height are grown or shrunk.
			if (mContentHeight != 0) {
				switch (flag) {
				case 0:
					try {
						System.out.println("++++="
								+ (((ExpandableLayout) view).mContentHeight + updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout) view).mContentHeight
										+ updateHeight);
					} catch (Exception e) {
					}
					// Any exception from the resize is swallowed, and the height then stays as it
					// was.
					break;

				case 1:
					try {
						System.out.println("------="
								+ (((ExpandableLayout) view).mContentHeight - updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout) view).mContentHeight
										- updateHeight);
					} catch (Exception e) {
					}
					break;

				// Flags other than 0 and 1 change nothing.
				default:
					break;
				}
			}
		} else if (view instanceof ExpandableLayout2) {

			int mContentHeight = ((ExpandableLayout2) view).mContentHeight;
			System.out.println("((ExpandableLayout) view).mContentHeight="
					+ ((ExpandableLayout2) view).mContentHeight);
			System.out.println("updateHeight=" + updateHeight);
			// Same zero-height rule as the ExpandableLayout branch above.
			if (mContentHeight != 0) {
				switch (flag) {
				case 0:
					try {
						System.out.println("++++="
								+ (((ExpandableLayout2) view).mContentHeight + updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout2) view).mContentHeight
										+ updateHeight);
					} catch (Exception e) {
					}
					break;

				case 1:
					try {
						System.out.println("------="
								+ (((ExpandableLayout2) view).mContentHeight - updateHeight));
						((ExpandableLayout) view)
								.changeContentHeight(((ExpandableLayout2) view).mContentHeight
										- updateHeight);
					} catch (Exception e) {
					}
					break;
				}
			}

		}
	}

	/**
	 * Calling measure() also overwrites the view's measured size, and later getMeasuredHeight()
	 * calls see the new value.
	 */
	private int getViewHeihgt(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		return height;
	}

	/**
	 * 按 flag 增加(0)或减少(1)展开布局的内容高度，变化量为 layout 中可见子控件的高度之和
	 */
	public void setUpdatHistoryViewHeigth(View view, View layout, int flag) {
		// Unlike setUpdateViewHeigth, the delta here is the sum over the visible children, with a
		// pager counted by its tallest page.
		int updateHeight = getViewGroupHeight(layout);

		// The cast throws ClassCastException if view is not an ExpandableLayout. This cast is
		// outside the try blocks.
		int mContentHeight = ((ExpandableLayout) view).mContentHeight;
		System.out.println("((ExpandableLayout) view).mContentHeight="
				+ ((ExpandableLayout) view).mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		if (mContentHeight != 0) {
			switch (flag) {
			case 0:
				try {
					System.out.println("++++="
							+ (((ExpandableLayout) view).mContentHeight + updateHeight));
					((ExpandableLayout) view)
							.changeContentHeight(((ExpandableLayout) view).mContentHeight
									+ updateHeight);
				} catch (Exception e) {
				}
				break;

			case 1:
				try {
					System.out.println("------="
							+ (((ExpandableLayout) view).mContentHeight - updateHeight));
					((ExpandableLayout) view)
							.changeContentHeight(((ExpandableLayout) view).mContentHeight
									- updateHeight);
				} catch (Exception e) {
				}
				break;
			}
		}

	}

	/**
	 * Returns 0 for a view that is not a ViewGroup or has no children.
	 */
	private int getViewGroupHeight(View view) {
		int height = 0;
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if (view instanceof ViewGroup) {	
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View childView = ((ViewGroup) view).getChildAt(i);
                // 8 is View.GONE. Gone children add nothing, while INVISIBLE ones still count.
                // Example: children of 40, 30 (gone) and a pager whose pages measure 100 and 150
                // give 40 + 150 = 190.
                if(childView.getVisibility()!=8){
                	if (childView instanceof CustomViewPager) {
                		// viewpager 取其页面中最高的一页
    					int hh = 0;
    					for(int j=0;j<((CustomViewPager)childView).getChildCount();j++){
    						View child = ((CustomViewPager)childView).getChildAt(j);
    						child.measure(w, h);
    						int h1 = child.getMeasuredHeight();
    						if(h1>hh)
    							hh = h1;
    					}
    					height += hh;
    				} else {
    					height += getViewHeihgt(childView);
    				}
                }
			}
		}
		return height;
	}

	/**
	 * Builds one pager page. Its index is views.size() at call time, so the caller must append the
	 * returned view to views right away, or the tag index points to the wrong slot.
	 */
	private View getHuaLiaoPlanPartPart(
			final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,
			final ColumnHorizontalScrollView mColumnHorizontalScrollView,
			final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,
			final YingxiangjianchaViewPagerAdapter pagerAdapter,
			final Counter counter, boolean isCopy) {

		final View v1 = mInflater.inflate(
				R.layout.case_edit_hualiao_viewpager_result, null);

		TextView case_edit_hualiao_yaowucandi = (TextView) v1
				.findViewById(R.id.case_edit_hualiao_yaowucandi);
		case_edit_hualiao_yaowucandi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"chrtMadeFrom", R.id.case_edit_hualiao_yaowucandi));

		TextView case_edit_hualiao_geiyaofangsi = (TextView) v1
				.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
		case_edit_hualiao_geiyaofangsi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"chrtMode", R.id.case_edit_hualiao_geiyaofangsi));

		EditText case_edit_hualiao_danweijiliang = (EditText) v1
				.findViewById(R.id.case_edit_hualiao_danweijiliang);
		final ContainsEmojiEditText text = (ContainsEmojiEditText) v1
				.findViewById(R.id.case_edit_hualiao_geiyao_time);
		case_edit_hualiao_danweijiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_hualiao_danweijiliang, 2));
		EditText case_edit_hualiao_zhouqneizongjiliang = (EditText) v1
				.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);
		case_edit_hualiao_zhouqneizongjiliang
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_hualiao_zhouqneizongjiliang, 2));
		final TextView case_edit_hualiaoyaowu_name = (TextView) v1
				.findViewById(R.id.case_edit_hualiaoyaowu_name);
		case_edit_hualiaoyaowu_name
				.setOnClickListener((CaseEditActivity) mContext);
		TagModel tag = TagModel.getTagFromString(case_edit_hualiaoyaowu_name
				.getTag().toString());
		tag.setIndex(views.size());
		case_edit_hualiaoyaowu_name.setTag(tag);
		// The page's position is kept as a tag so the watcher below can update the matching tab
		// title.
		v1.setTag(views.size());
		case_edit_hualiaoyaowu_name.addTextChangedListener(new TextWatcher() {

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
				String partStr = case_edit_hualiaoyaowu_name.getText()
						.toString();
				int index = (Integer) v1.getTag();
				// The tab title is the text after the first comma, e.g. "3,abc" gives "abc". With
				// no comma, indexOf returns -1 and the whole text is used. Empty text resets the
				// title to "未定义".
				if (!partStr.equals("")) {
					String st = partStr.substring(partStr.indexOf(",") + 1,
							partStr.length());
					if (index != -1) {
						// set() needs listName to already hold an entry at index. Pages are added
						// either with isCopy false, which appends a placeholder below, or after
						// the names were copied in.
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
		// Copies come with their names already in listName, so only a new page appends a
		// placeholder name here.
		if (!isCopy) {

			listName.add("未定义");
			initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
					mColumnHorizontalScrollView, mInflater, listName, views,
					pagerAdapter, counter);
		}

		ImageView ill_case_hualiao_part_add = (ImageView) v1
				.findViewById(R.id.ill_case_hualiao_part_add);
		ill_case_hualiao_part_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 增加新的viewpager page_item
				final View v1 = getHuaLiaoPlanPartPart(yingxiangjiancha_pager,
						mRadioGroup_content, mColumnHorizontalScrollView,
						mInflater, listName, views, pagerAdapter, counter,
						false);
				// The page is appended before notifyDataSetChanged and counter.refresh so both see
				// the new count. It is then selected by searching for it in the list.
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
		return v1;
	}

	/**
	 * The list must be non-null. A null argument only reassigns the local parameter, so the caller
	 * receives nothing.
	 */
	private void getFangliaoViewId(List<Integer> listId) {
		if (listId == null) {
			listId = new ArrayList<Integer>();
		} else {
			listId.add(R.id.case_edit_fangliao_time);
			listId.add(R.id.case_edit_fangliao_zhiliaojiedian);
			listId.add(R.id.case_edit_fangliao_name);
			listId.add(R.id.case_edit_fangliao_xingzi);
			listId.add(R.id.yingxiangjiancha_mRadioGroup_content);
			listId.add(R.id.yingxiangjiancha_pager);
			listId.add(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			listId.add(R.id.case_edit_fangliao_fufanying);
		}

	}

	/**
	 * Builds a new block under layout and copies every value from needCopyView into it, including
	 * one copy of each pager page.
	 */
	public View getFangLiaoAndValue(final LinearLayout layout,
			final View needCopyView) {
		// 1.获取需要复制值的ViewId
		List<Integer> listId = new ArrayList<Integer>();
		getFangliaoViewId(listId);
		// getFangLiao registers the new block's counter in mFangLiaoCounters, which the next line
		// depends on.
		final View view = getFangLiao(layout);
		// 2.获取计数器
		Counter counter = mFangLiaoCounters.get(view);

		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);
		List<View> views = new ArrayList<View>();
		List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		// 复制被复制视图的值

		copyTextViewValuesById(listId, view, needCopyView);
		// From here on, views is the source block's page list, so the tab rebuild below runs on
		// the source's pages together with the source's tab names.
		views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView
				.findViewById(R.id.yingxiangjiancha_pager)).getAdapter())
				.getmListViews();
		getListNameFromTab(
				(LinearLayout) needCopyView
						.findViewById(R.id.yingxiangjiancha_mRadioGroup_content),
				listName);
		initTabColumn(yingxiangjiancha_pager, mRadioGroup_content,
				mColumnHorizontalScrollView, mInflater, listName, views,
				pagerAdapter, counter);
		// 复制viewpager中每一页的值
		View view1 = view.findViewById(R.id.yingxiangjiancha_pager);
		View view2 = needCopyView.findViewById(R.id.yingxiangjiancha_pager);
		if (view1 instanceof CustomViewPager
				&& view2 instanceof CustomViewPager) {
			List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2)
					.getAdapter()).getmListViews();
			// With no source pages, the single default page created by getFangLiao stays in place.
			if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
				List<View> views1 = new ArrayList<View>();
				for (View v : needCopyViewPagers) {
					// isCopy is true, so listName is not extended. Each copy takes views1.size()
					// as its index before being appended.
					View viewpager_item = getFangLiaoPlanPartPart(view,
							yingxiangjiancha_pager, mRadioGroup_content,
							mColumnHorizontalScrollView, mInflater, listName,
							views1, pagerAdapter, counter, true);
					views1.add(viewpager_item);
					List<Integer> integers = new ArrayList<Integer>();
					integers.add(R.id.case_edit_fangliao_part);
					integers.add(R.id.case_edit_fangliao_fangliao_num);
					integers.add(R.id.case_edit_fangliao_danweijiliang_num);
					integers.add(R.id.case_edit_fangliao_buweizongjiliang_num);
					integers.add(R.id.case_edit_fangliao_fangsheyuan);
					integers.add(R.id.case_edit_fangliao_fangseyuan_voice_edit);
					integers.add(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);
					integers.add(R.id.case_edit_fangliaopingjia_time);
					integers.add(R.id.case_edit_fangliaopingjia_wufapinggu_check);
					integers.add(R.id.case_edit_fangliaopingjia_dingliang_check);
					integers.add(R.id.case_edit_wanquan_huanjie_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_dingxing_check);
					integers.add(R.id.case_edit_zengda_fangliao);
					integers.add(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					integers.add(R.id.case_edit_wanquan_gaishan_fangliao);
					copyTextViewValuesById(integers, viewpager_item, v);
				}
				((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1)
						.getAdapter()).setmListViews(views1);
				pagerAdapter.notifyDataSetChanged();
				counter.setAdditionalViews(views1);

			}

		}

		counter.refresh();
		return view;
	}

	/**
	 * Inflates one fangliao block with one empty page, appends it to layout and returns it.
	 */
	public View getFangLiao(final LinearLayout layout) {

		final View view = inflater.inflate(R.layout.case_edit_fangliao, null);
		LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_expandableLayout_add_layout);
		case_edit_expandableLayout_add_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The add button clones this very block, values included, into the same
						// parent layout.
						getFangLiaoAndValue(layout, view);
					}
				});
		TextView case_edit_fangliao_xingzi = (TextView) view
				.findViewById(R.id.case_edit_fangliao_xingzi);
		case_edit_fangliao_xingzi.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"nature", R.id.case_edit_fangliao_xingzi));
		TextView case_edit_fangliao_zhiliaojiedian = (TextView) view
				.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
		case_edit_fangliao_zhiliaojiedian.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn(
				"treatment_node", R.id.case_edit_fangliao_zhiliaojiedian));
		final TextView num = (TextView) view
				.findViewById(R.id.case_edit_fangliao_num);

		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.fangliao_expandableLayout_delete);
		TextView case_edit_fangliao_fufanying = (TextView) view
				.findViewById(R.id.case_edit_fangliao_fufanying);
		case_edit_fangliao_fufanying.setOnClickListener((CaseEditActivity) mContext);
		EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view
				.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
		case_edit_fangliao_gebuweizongjiliang_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_fangliao_gebuweizongjiliang_num, 2));

		final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
		final LinearLayout mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view
				.findViewById(R.id.yingxiangjiancha_pager);
		final List<View> views = new ArrayList<View>();
		final List<String> listName = new ArrayList<String>();
		final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(
				views, mContext);
		yingxiangjiancha_pager.setAdapter(pagerAdapter);
		yingxiangjiancha_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						super.onPageSelected(position);
						// 按当前页的高度调整viewpager的高度
						View v = pagerAdapter.getPrimaryItem();
						if (v != null) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									v.getMeasuredHeight());
							yingxiangjiancha_pager.setLayoutParams(params);
						}
					}
				});
		final Counter counter = new Counter((ViewGroup) view, views,
				new Count(), num);
		// The counter is registered before any page exists so getFangLiaoAndValue can look it up
		// right after this method returns.
		mFangLiaoCounters.put(view, counter);
		View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager,
				mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
				listName, views, pagerAdapter, counter, false);

		views.add(v1);
		pagerAdapter.notifyDataSetChanged();
		yingxiangjiancha_pager.setCurrentItem(0);

		counter.refresh();
		// The delete listener reads the parent layout and this block from this map, under the keys
		// "layout" and "view".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		expandableLayout_delete.setOnClickListener(listener);
		// The block is attached last, after all of its pages and listeners are set up.
		layout.addView(view);
		return view;
	}

	/**
	 * @param mContentView
	 * @param contentHeight
	 *            change the height of the content view
	 */
	public void changeFangLiaoContentHeight(LinearLayout mContentView,
			int contentHeight) {
		// The cast requires a LinearLayout parent. If the view is not attached, getLayoutParams
		// returns null and the next line throws.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mContentView
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = contentHeight;
		mContentView.setLayoutParams(linearParams);
	}

	/**
	 * The delta is added to or subtracted from the view's current measured height, with no zero
	 * check. Example: 300 with flag 0 and a layout of 120 gives 420. A ClassCastException for a
	 * non-LinearLayout view is swallowed, leaving the height unchanged.
	 */
	private void setUpdateFangLiaoViewHeigth(View view, View layout, int flag) {
		int updateHeight = getViewHeihgt(layout);
		int mContentHeight = view.getMeasuredHeight();
		System.out.println("mContentHeight=" + mContentHeight);
		System.out.println("updateHeight=" + updateHeight);
		switch (flag) {
		case 0:
			try {
				changeFangLiaoContentHeight((LinearLayout) view,
						mContentHeight + updateHeight);
			} catch (Exception e) {
			}
			break;

		case 1:
			try {
				changeFangLiaoContentHeight((LinearLayout) view,
						mContentHeight - updateHeight);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

}
