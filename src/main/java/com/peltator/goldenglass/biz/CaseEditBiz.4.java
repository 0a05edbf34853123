package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.BaseTools;
import com.peltator.goldenglass.utils.DisplayUtil;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class CaseEditBiz  implements OnClickListener{
	private Activity mContext;
	/**
	 * 放疗
	 */
	private TextView Mycase_edit_fangliao_buweizongjiliang_num;
	private LayoutInflater inflater;
	private Counter ill_diseaseCounter;						//"疾病信息"和"病理"
	private Map<View, Counter> mJingxiangjianchaCounters = new HashMap<View, Counter>();		//记录镜像检查下的分Tab的总数量
	private List<View> mViews=new ArrayList<View>();
	/**
	 * Rebuilds the whole tab strip from listName; it is called again after every add, rename and
	 * delete. Tab i, views.get(i) and pager page i must refer to the same entry.
	 */
	@SuppressLint("InlinedApi")
	public void initTabColumn(final CustomViewPager yingxiangjiancha_pager,final LinearLayout mRadioGroup_content,final ColumnHorizontalScrollView mColumnHorizontalScrollView,final LayoutInflater mInflater,final List<String> listName,final List<View> views, 
			final YingxiangjianchaViewPagerAdapter pagerAdapter,final Counter counter) {
		// An empty or null list returns before removeAllViews, so the old tabs stay on screen.
		if (listName == null || listName.isEmpty()) {
			return;
		}
		int mColumnSelectIndex =0;
		final int mScreenWidth = BaseTools.getWindowsWidth(mContext);
		int screenWidthdp = DisplayUtil.px2dip(mContext,mScreenWidth);
		int itemWidthdp = DisplayUtil.px2dip(mContext,75);
		DisplayUtil.dip2px(mContext,screenWidthdp-itemWidthdp);
		// Each tab takes a quarter of the screen width, so four tabs fit before the strip scrolls.
		final int mItemWidth = mScreenWidth / 4;
		mRadioGroup_content.removeAllViews();
		int count = listName.size();
		mColumnHorizontalScrollView.setParam(mContext, mScreenWidth, mRadioGroup_content);
		for (int i = 0; i < count; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			final View view = mInflater.inflate(R.layout.item_yingxiangjiancha, null);
			final TextView tv = (TextView) view.findViewById(R.id.tv);
			ImageView iv = (ImageView) view.findViewById(R.id.img_del);
			// The first tab has no delete icon, and the delete handler also refuses index 0, so at
			// least one tab always remains.
			if(i == 0){
				iv.setVisibility(View.GONE);		//默认的隐藏
			}
			iv.setTag(R.id.tag_img_delete, i);
			tv.setId(i);
			tv.setText(listName.get(i));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The child index in the strip is used as the page index, which holds only
					// while tabs are added in listName order.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
							View localView = mRadioGroup_content.getChildAt(i);
							if (localView != v) {
								localView.setSelected(false);
							} else {
								localView.setSelected(true);
								yingxiangjiancha_pager.setCurrentItem(i);
							}
						}
				}
			});
			iv.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// The order matters: listName shrinks first so the rebuilt strip has one tab
					// fewer, then mViews is updated while views.get(temp) still returns the
					// deleted page.
					int temp = (Integer) v.getTag(R.id.tag_img_delete);
					if(temp > 0){
						listName.remove(temp);
						initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
						if(counter == ill_diseaseCounter){
							//当在对diseaseInfo中的tab进行计数时，刷新mViews（记录各Tab对应的pager）
							mViews.remove(views.get(temp));
						}
						views.remove(temp);		
						// Setting the same text again fires that field's text listeners.
						if(Mycase_edit_fangliao_buweizongjiliang_num != null){
							Mycase_edit_fangliao_buweizongjiliang_num.setText(Mycase_edit_fangliao_buweizongjiliang_num.getText());
						}
						// Later pages move down one slot, so their integer tags drop by one to
						// stay equal to their list positions. For example, deleting index 1 of
						// four pages turns tags 2 and 3 into 1 and 2. The rename listener depends
						// on these tags.
						for (int i2 = temp; i2 < views.size(); i2++) {
							int tag = (Integer) views.get(i2).getTag();
							views.get(i2).setTag(tag -1);
						}
						pagerAdapter.notifyDataSetChanged();
						counter.refresh();
					}
				}
			});
			// mColumnSelectIndex is always 0, so every rebuild marks the first tab selected
			// without changing the pager's current page.
			if (mColumnSelectIndex == i) {
				view.setSelected(true);
			}
			mRadioGroup_content.addView(view, i, params);
		}
	}
	/**
	 * 创建 影像检查中的 病灶信息
	 */
	public View getYingXiangJianChaBinZaoInfo(final LinearLayout layout, final Counter counter) {
		final View view = inflater.inflate(R.layout.case_edit_yingxiangjiancha_bingzao_message_info, null);
		ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view.findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_sub);
		EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view.findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
		case_edit_yingxiangjiancha_bingzao_num.addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
		ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this row is removed; the count is refreshed afterwards.
				if(layout.getChildCount() > 1){
					//大于1时，移除（最后至少留一个）
					layout.removeView(view);
					counter.refresh();
				}
				
			}
		});
		layout.addView(view);
		// Refresh after adding so the count includes the new row.
		counter.refresh();
		return view;
	}
	/**
	 * 创建 镜像检查
	 */
	public View getJingXiangJianCha(LinearLayout layout) {
		final View view = inflater.inflate(R.layout.case_edit_jingxiangcheck, null);
		TextView num = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha_num);
		LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.jingxiang_expandableLayout_delete);
		TextView txtJingxiangjiancha = (TextView)view.findViewById(R.id.ill_case_jingxiangjiancha);
		txtJingxiangjiancha.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirror_type",R.id.ill_case_jingxiangjiancha));
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		 ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);  		
		 final CustomViewPager yingxiangjiancha_pager = (CustomViewPager)view.findViewById(R.id.yingxiangjiancha_pager);
		 final LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);  
		 final List<View> views = new ArrayList<View>();
		 final List<String> listName = new ArrayList<String>();
		 final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views,mContext);
		 yingxiangjiancha_pager.setAdapter(pagerAdapter);
		 yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					View vp = pagerAdapter.getPrimaryItem();
					// The pager takes the measured height of the page just shown, so a short page
					// does not keep a taller page's height.
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,vp.getMeasuredHeight());
					yingxiangjiancha_pager.setLayoutParams(params);
				}
		 });
		 Counter counter = new Counter((ViewGroup)view, views, new Count(), num);
		 // Each exam block keeps its own counter, keyed by the block's root view.
		 mJingxiangjianchaCounters.put(view, counter);
		 // The first part page is appended only after getJingxiangjianchaPart returns, because
		 // that method uses views.size() as the new page's index.
		 View v1= getJingxiangjianchaPart(view,txtJingxiangjiancha,yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,null,counter);
		 views.add(v1);
		 pagerAdapter.notifyDataSetChanged();
		 yingxiangjiancha_pager.setCurrentItem(0);		//设置第一页显示
		 counter.refresh();
		 /******删除按钮*********/
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("layout", layout);
		 map.put("view", view);
		 // The delete button carries both the parent layout and this block, so its click handler
		 // knows what to remove and from where.
		 expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		 expandableLayout_delete.setOnClickListener(listener);
		layout.addView(view);
		return view;
	}
	
	/**
	 * Creates one part page, adds its "未定义" tab name, and optionally fills focus number rows from
	 * bingzaoMgs. The caller must add the returned view to views at the end straight away, or the
	 * tab and page indices drift apart.
	 */
	private View getJingxiangjianchaPart(final View view,final TextView ill_case_ill_case_yingxiangjiancha,final CustomViewPager yingxiangjiancha_pager,
			final LinearLayout mRadioGroup_content,final ColumnHorizontalScrollView mColumnHorizontalScrollView,final LayoutInflater mInflater, final List<String> listName,
			final List<View> views,final YingxiangjianchaViewPagerAdapter pagerAdapter,String bingzaoMgs[],final Counter counter){
		final View v1= mInflater.inflate(R.layout.case_edit_jingxiangcheck_part, null);
		 final LinearLayout linear_zhongliuwu_no = (LinearLayout)v1.findViewById(R.id.linear_zhongliuwu_no);
		 final TextView ill_case_jianchapart = (TextView) v1.findViewById(R.id.ill_case_jianchapart);
		 ill_case_jianchapart.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirrorSite",R.id.ill_case_jianchapart));
		 TextView ill_case_jingxiangjiancha_zhongliuwu = (TextView)v1.findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu);
		 ill_case_jingxiangjiancha_zhongliuwu.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("yes_no",R.id.ill_case_jingxiangjiancha_zhongliuwu));
		 ill_case_jingxiangjiancha_zhongliuwu.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable str) {
					// Only "是" shows the extra section; any other value, including empty, hides
					// it.
					if (!"".equals(str.toString())) {
						if(str.toString().equals("是")){
							//当选中“是”时，“无”布展开
							if(linear_zhongliuwu_no.getVisibility() == View.GONE){
								linear_zhongliuwu_no.setVisibility(View.VISIBLE);
								if(listName.size() ==1){
								}
							}
						}else{		
							//当选中“否”时，“无”布隐藏
							if(linear_zhongliuwu_no.getVisibility() == View.VISIBLE){
								linear_zhongliuwu_no.setVisibility(View.GONE);
								if(listName.size() ==1){
								}
							}
						}
					} else {
						if(linear_zhongliuwu_no.getVisibility() == View.VISIBLE){
							linear_zhongliuwu_no.setVisibility(View.GONE);
							if(listName.size() ==1){
							}
						}
					}
				}
			});
		 TextView case_edit_jingxiangjiancha_jianchahouxubingli = (TextView) v1.findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli);
		 case_edit_jingxiangjiancha_jianchahouxubingli.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("inspection_pathology",R.id.case_edit_jingxiangjiancha_jianchahouxubingli));
		 EditText bingzao_num = (EditText)v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
		 bingzao_num.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));
		 TagModel tag = TagModel.getTagFromString(ill_case_jianchapart.getTag().toString());
		 // views.size() is the index this page will get once the caller appends it.
		 tag.setIndex(views.size());
		 ill_case_jianchapart.setTag(tag);
		 v1.setTag(views.size());
		 listName.add("未定义");
		 initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
		 ill_case_jianchapart.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void afterTextChanged(Editable str) {
					String partStr = ill_case_jianchapart.getText().toString();
					// The tag holds the page's current index, kept up to date by the delete
					// handler; -1 skips the rename.
					int index = (Integer) v1.getTag();
					if (!partStr.equals("")) {
						// Only the text after the first comma becomes the tab name, so "A,B" gives
						// "B". With no comma, indexOf returns -1 and the whole text is used.
						String st = partStr.substring(partStr.indexOf(",")+1,
								partStr.length());
						if(index != -1){
							listName.set(index, st);
							initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
						}
					} else {
						if(index != -1){
							listName.set(index, "未定义");
							initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,counter);
						}
					}
				}
			});
		 // Until an exam type is chosen, a click only shows a toast. After that, the listener
		 // replaces itself with a picker for that type's site list and fires it once, so later
		 // clicks open the picker directly.
		 ill_case_jianchapart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
						if(tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())){
							ill_case_jianchapart.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirror_inspection_site_"+tagModel.getDictvalue(),R.id.ill_case_jianchapart));
							ill_case_jianchapart.performClick();//触发执行onClick,添加数据.
						}else{
							Toast.makeText(mContext, "请选择镜像检查 ",Toast.LENGTH_SHORT).show();
						}
				}
			});
		 ill_case_ill_case_yingxiangjiancha.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void afterTextChanged(Editable str) {
					if (!"".equals(str.toString())) { 
						TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
						if(tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())){
							// A new exam type makes the chosen site invalid. Clearing the text
							// also renames this tab back to "未定义" through the site watcher, and
							// the tag's key and the picker move to the new type's site list.
							ill_case_jianchapart.setText(null);
							TagModel jingxiangjiancha_tag = TagModel.getTagFromString(ill_case_jianchapart.getTag().toString());
							jingxiangjiancha_tag.setDictvalue(null);
							jingxiangjiancha_tag.setDictkey("mirror_inspection_site_"+tagModel.getDictvalue());
							ill_case_jianchapart.setTag(jingxiangjiancha_tag);
							ill_case_jianchapart.setOnClickListener(((CaseEditActivity)mContext).new ShowOneColumn("mirror_inspection_site_"+tagModel.getDictvalue(),R.id.ill_case_jianchapart));	
						}
						
					}
				}
			});
		 
		 ImageView ill_case_jingxiangjiancha_part_add = (ImageView)v1.findViewById(R.id.ill_case_jingxiangjiancha_part_add);
		 ill_case_jingxiangjiancha_part_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new page shares this block's lists, adapter and counter. Its own add button
				// creates further pages in the same block.
				View v1=getJingxiangjianchaPart(view,ill_case_ill_case_yingxiangjiancha,yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,null,counter);
				views.add(v1);
				pagerAdapter.notifyDataSetChanged();
				counter.refresh();
				// The new page is the last entry in views; the pager then switches to it.
				for (int i = 0; i < views.size(); i++) {
					if(v1.equals(views.get(i))){
						yingxiangjiancha_pager.setCurrentItem(i);
					}
				}
			}
		});
		ImageView ill_case_jingxiangjiancha_bingzao_message_add = (ImageView)v1.findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_add);
		final LinearLayout ill_case_ill_case_jingxiangjiancha_bingzao_layout = (LinearLayout)v1.findViewById(R.id.ill_case_ill_case_jingxiangjiancha_bingzao_layout);
		ill_case_jingxiangjiancha_bingzao_message_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getJingXiangJianChaBinZaoInfo(view,ill_case_ill_case_jingxiangjiancha_bingzao_layout,counter);
			}
		});
		 //加入病灶号
		if(bingzaoMgs!= null && bingzaoMgs.length !=0){
			// The first value goes into the row built into the page layout; each further value
			// adds a row through getJingXiangJianChaBinZaoInfo. Null entries keep their row but
			// leave it blank.
			if(bingzaoMgs.length == 1){
				 EditText case_edit_jingxiangjiancha_bingzao_num = (EditText)v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
				 if(bingzaoMgs[0] != null){
					 case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				 }
			}else{
				 EditText case_edit_jingxiangjiancha_bingzao_num = (EditText)v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
				 if(bingzaoMgs[0] != null){
					 case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
				 }
				 for (int i = 1; i < bingzaoMgs.length; i++) {
					 View bingzaoView = getJingXiangJianChaBinZaoInfo(view,ill_case_ill_case_jingxiangjiancha_bingzao_layout,counter);
					 EditText case_edit_jingxiangjiancha_bingzao_num2 = (EditText)bingzaoView.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
					 if(bingzaoMgs[i] != null){
						 case_edit_jingxiangjiancha_bingzao_num2.setText(bingzaoMgs[i]);
					 }
				}
			}
		}	
		return v1;
	}
	
	public View getJingXiangJianChaBinZaoInfo(View viewGroup,final LinearLayout layout,final Counter counter) {
		final View view = inflater.inflate(R.layout.case_edit_jingxiangjiancha_bingzao_message_info, null);
		ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view.findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_sub);
		EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
		case_edit_yingxiangjiancha_bingzao_num.addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
		ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(layout.getChildCount() > 1){
				//大于1时，移除（最后至少留一个）
					layout.removeView(view);
					counter.refresh();
				}
			}
		});
		// The row is attached and counted straight away; the caller only uses the returned view to
		// fill in its number.
		layout.addView(view);
		counter.refresh();
		return view;
	}
}
