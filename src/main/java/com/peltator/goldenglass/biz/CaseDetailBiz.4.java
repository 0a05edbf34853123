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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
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

/**
 * 病例详情业务逻辑类
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
    private LayoutInflater inflater;

    /**
     * The counters for each mirror exam block, keyed by that block's root view.
     */
    private Map<View, Counter> mJingxiangjianchaCounters = new HashMap<View, Counter>();
    private List<View> mViews = new ArrayList<View>();
    private TextView Mycase_edit_fangliao_buweizongjiliang_num;
    private Activity mContext;
    private TextView currentTabColumnTv;

    private Counter ill_diseaseCounter;

    @SuppressLint("InlinedApi")
    public void initTabColumn(final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content,
                              final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater mInflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter, final Counter counter) {
        // An empty or null list leaves the old tabs on screen untouched.
        if (listName == null || listName.isEmpty())
            return;
        int columnSelectIndex = 0;
        int mScreenWidth = BaseTools.getWindowsWidth(mContext);
        int screenWidthdp = DisplayUtil.px2dip(mContext, mScreenWidth);
        int itemWidthdp = DisplayUtil.px2dip(mContext, 75.0F);
        DisplayUtil.dip2px(mContext, screenWidthdp - itemWidthdp);
        // Four tabs fit across one screen width. For example, a 1080 px screen gives 270 px per
        // tab.
        int mItemWidth = mScreenWidth / 4;
        // Every call throws away all tabs and inflates them again from listName, so the tags and
        // listeners always match the current list order.
        mRadioGroup_content.removeAllViews();
        int count = listName.size();
        mColumnHorizontalScrollView.setParam(mContext, mScreenWidth, mRadioGroup_content);
        for (int i = 0; i < count; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            View view = mInflater.inflate(R.layout.item_yingxiangjiancha, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.img_del);
            iv.setTag(i);
            if (i == 0) {
                iv.setVisibility(View.GONE);
                // currentTabColumnTv is reset to the first tab on each rebuild and only moves when
                // a tab is clicked.
                currentTabColumnTv = tv;
            }
            tv.setId(i);
            tv.setText(listName.get(i));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            // The child index is used as the page index, so tabs and pages must
                            // stay in the same order.
                            yingxiangjiancha_pager.setCurrentItem(i);
                            currentTabColumnTv = (TextView) localView.findViewById(R.id.tv);
                        }
                    }
                }
            });
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int temp = (Integer) v.getTag();
                    // Tab 0 has its delete icon hidden and is also refused here, so the first part
                    // can never be removed.
                    if (temp > 0) {
                        // The tab row is rebuilt from listName alone, so it can be redrawn before
                        // the matching page is dropped from views below.
                        listName.remove(temp);
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView,
                                mInflater, listName, views, pagerAdapter, counter);

                        // mViews is only kept in step for the tabs that share ill_diseaseCounter.
                        if (counter == ill_diseaseCounter) {
                            mViews.remove(views.get(temp));
                        }
                        views.remove(temp);
                        if (Mycase_edit_fangliao_buweizongjiliang_num != null) {
                            // Setting the same text again fires that field's TextWatchers without
                            // changing its value.
                            Mycase_edit_fangliao_buweizongjiliang_num.setText(Mycase_edit_fangliao_buweizongjiliang_num.getText());
                        }
                        // Each part view's tag holds its position in views, which the site watcher
                        // uses as its listName index, so later parts shift down by one. For
                        // example, tags 0,1,2,3 with tab 1 deleted become 0,1,2.
                        for (int j = temp; j < views.size(); j++) {
                            int tag = (Integer) views.get(j).getTag();
                            views.get(j).setTag(tag - 1);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        counter.refresh();
                    }

                }
            });
            // columnSelectIndex is always 0, so every rebuild marks the first tab as selected
            // whatever page the pager shows.
            if (columnSelectIndex == i) {
                view.setSelected(true);
            }
            mRadioGroup_content.addView(view, i, params);
        }
    }

    /***
     * 影像检查 病灶 部位次级菜单
     */
    public View getYingXiangJianChaBinZaoInfo(final LinearLayout layout, final Counter counter) {
        final View view = inflater.inflate(R.layout.case_edit_yingxiangjiancha_bingzao_message_info, null);
        // 删除按钮
        ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view
                .findViewById(R.id.ill_case_yingxiangjiancha_bingzao_message_sub);
        EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view
                .findViewById(R.id.case_edit_yingxiangjiancha_bingzao_num);
        case_edit_yingxiangjiancha_bingzao_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
        ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one lesion row must stay, so the last one cannot be deleted.
                if (layout.getChildCount() > 1) {
                    layout.removeView(view);
                    counter.refresh();
                }

            }
        });
        layout.addView(view);
        // The counter is refreshed after the row is attached so that the new row is included.
        counter.refresh();
        return view;
    }

    /**
     * 镜像检查
     */
    public View getJingXiangJianCha(final LinearLayout layout) {
        final View view = inflater.inflate(R.layout.case_edit_jingxiangcheck, null);
        final TextView num = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha_num);
        LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.jingxiang_expandableLayout_delete);
        final TextView txtJingxiangjiancha = ((TextView) view.findViewById(R.id.ill_case_jingxiangjiancha));
        // mContext must be a CaseDetailActivity, because the inner ShowOneColumn listeners are
        // created from it.
        txtJingxiangjiancha.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("mirror_type",
                R.id.ill_case_jingxiangjiancha));
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
                .findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
        final LinearLayout mRadioGroup_content = (LinearLayout) view
                .findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        final List<View> views = new ArrayList<View>();
        final List<String> listName = new ArrayList<String>();
        final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                final View vp = pagerAdapter.getPrimaryItem();
                // The pager is resized to the current page's measured height so that it wraps each
                // page instead of keeping one fixed height.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
                yingxiangjiancha_pager.setLayoutParams(params);
            }
        });
        final Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
        // The counter is registered under this block's root view so it can be found again for that
        // block.
        mJingxiangjianchaCounters.put(view, counter);
        // The first part is built with no lesion values and becomes index 0.
        View v1 = getJingxiangjianchaPart(view, txtJingxiangjiancha, yingxiangjiancha_pager, mRadioGroup_content,
                mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, null, counter);
        views.add(v1);
        pagerAdapter.notifyDataSetChanged();
        yingxiangjiancha_pager.setCurrentItem(0);
        counter.refresh();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);
        // The shared delete listener reads the parent layout and this block from the tag to know
        // what to remove.
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);
        layout.addView(view);
        return view;
    }

    private View getJingxiangjianchaPart(final View view, final TextView ill_case_ill_case_yingxiangjiancha, final CustomViewPager yingxiangjiancha_pager,
                                         final LinearLayout mRadioGroup_content, final ColumnHorizontalScrollView mColumnHorizontalScrollView,
                                         final LayoutInflater mInflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter pagerAdapter, String[] bingzaoMgs, final Counter counter) {
        final View v1 = mInflater.inflate(R.layout.case_edit_jingxiangcheck_part, null);
        final LinearLayout linear_zhongliuwu_no = (LinearLayout) v1.findViewById(R.id.linear_zhongliuwu_no);

        final TextView ill_case_jianchapart = (TextView) v1.findViewById(R.id.ill_case_jianchapart);
        ill_case_jianchapart.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("mirrorSite",
                R.id.ill_case_jianchapart));
        final TextView ill_case_jingxiangjiancha_zhongliuwu = (TextView) v1
                .findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu);
        ill_case_jingxiangjiancha_zhongliuwu.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "yes_no", R.id.ill_case_jingxiangjiancha_zhongliuwu));

        ill_case_jingxiangjiancha_zhongliuwu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString()) && "是".equals(s.toString())) {
                    // The "no" section is shown only while the answer is exactly "是". Any other
                    // text, empty included, hides it.
                    if (linear_zhongliuwu_no.getVisibility() == View.GONE) {
                        linear_zhongliuwu_no.setVisibility(View.VISIBLE);
                        if (listName.size() == 1) {
                        }
                    }
                } else {
                    if (linear_zhongliuwu_no.getVisibility() == View.VISIBLE) {
                        linear_zhongliuwu_no.setVisibility(View.GONE);
                        if (listName.size() == 1) {
                        }
                    }
                }
            }
        });
        final TextView case_edit_jingxiangjiancha_jianchahouxubingli = (TextView) v1
                .findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli);
        case_edit_jingxiangjiancha_jianchahouxubingli.setOnClickListener(((CaseDetailActivity) mContext)
                .new ShowOneColumn("inspection_pathology", R.id.case_edit_jingxiangjiancha_jianchahouxubingli));
        final EditText bingzao_num = (EditText) v1.findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
        bingzao_num.addTextChangedListener(new TextWatcherUtils(bingzao_num, 2));
        TagModel tag = TagModel.getTagFromString(ill_case_jianchapart.getTag().toString());
        // The part takes views.size() as its index, which is the slot it will fill once the caller
        // appends it. Both callers add v1 to views right after this returns, and that order must
        // be kept or indexes drift.
        tag.setIndex(views.size());
        ill_case_jianchapart.setTag(tag);
        v1.setTag(views.size());
        // The placeholder title is added before the rebuild so the tab count matches the page
        // count once v1 is appended.
        listName.add("未定义");
        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
                views, pagerAdapter, counter);

        ill_case_jianchapart.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String partStr = ill_case_jianchapart.getText().toString();
                // The index is read from the tag at each change, not captured once, so the
                // renumbering after a tab delete is picked up.
                int index = (Integer) v1.getTag();
                if (!partStr.equals("")) {
                    // Only the text after the first comma becomes the tab title. For example,
                    // "a,b" gives "b". With no comma, indexOf gives -1, so the whole string is
                    // used.
                    String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
                    if (index != -1) {
                        listName.set(index, st);
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView,
                                mInflater, listName, views, pagerAdapter, counter);
                    }
                } else if (index != -1) {
                    listName.set(index, "未定义");
                    initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater,
                            listName, views, pagerAdapter, counter);
                }

            }
        });

        // This replaces the "mirrorSite" listener set above. Until an exam type is chosen, the
        // site list cannot be opened.
        ill_case_jianchapart.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag().toString());
                if (tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())) {
                    // The click swaps in a site list keyed by the chosen exam type and fires it at
                    // once. Later clicks go straight to that list, so this check runs only on the
                    // first successful click.
                    ill_case_jianchapart.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                            "mirror_inspection_site_" + tagModel.getDictvalue(), R.id.ill_case_jianchapart));
                    ill_case_jianchapart.performClick();
                } else {
                    Toast.makeText(mContext, "请选择镜像检查 ", Toast.LENGTH_SHORT).show();
                }
            }
        });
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
                    final TagModel tagModel = TagModel.getTagFromString(ill_case_ill_case_yingxiangjiancha.getTag()
                            .toString());
                    if (tagModel.getDictvalue() != null && !"".equals(tagModel.getDictvalue())) {
                        // A new exam type clears the site text, which fires the site watcher and
                        // resets this part's tab to the placeholder. Each part adds its own
                        // watcher to the shared type field, so all parts are cleared together.
                        ill_case_jianchapart.setText(null);
                        TagModel jingxiangjiancha_tag = TagModel.getTagFromString(ill_case_jianchapart.getTag()
                                .toString());
                        jingxiangjiancha_tag.setDictvalue(null);
                        jingxiangjiancha_tag.setDictkey("mirror_inspection_site_" + tagModel.getDictvalue());
                        ill_case_jianchapart.setTag(jingxiangjiancha_tag);
                        ill_case_jianchapart.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                                "mirror_inspection_site_" + tagModel.getDictvalue(), R.id.ill_case_jianchapart));
                    }

                }

            }
        });

        ImageView ill_case_jingxiangjiancha_part_add = (ImageView) v1
                .findViewById(R.id.ill_case_jingxiangjiancha_part_add);
        ill_case_jingxiangjiancha_part_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View v1 = getJingxiangjianchaPart(view, ill_case_ill_case_yingxiangjiancha, yingxiangjiancha_pager,
                        mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter,
                        null, counter);
                views.add(v1);
                pagerAdapter.notifyDataSetChanged();
                counter.refresh();
                // The new part is always appended last, so this loop switches the pager to the
                // final page.
                for (int i = 0; i < views.size(); i++) {
                    if (v1.equals(views.get(i))) {
                        yingxiangjiancha_pager.setCurrentItem(i);
                    }
                }
            }
        });

        ImageView ill_case_jingxiangjiancha_bingzao_message_add = (ImageView) v1
                .findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_add);
        final LinearLayout ill_case_ill_case_jingxiangjiancha_bingzao_layout = (LinearLayout) v1
                .findViewById(R.id.ill_case_ill_case_jingxiangjiancha_bingzao_layout);
        ill_case_jingxiangjiancha_bingzao_message_add.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getJingXiangJianChaBinZaoInfo(view, ill_case_ill_case_jingxiangjiancha_bingzao_layout, counter);
            }
        });
        // The first value fills the lesion field already in the part. Each further value adds a
        // new row, and null entries leave a field empty.
        if (bingzaoMgs != null && bingzaoMgs.length != 0) {
            if (bingzaoMgs.length == 1) {
                EditText case_edit_jingxiangjiancha_bingzao_num = (EditText) v1
                        .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
                if (bingzaoMgs[0] != null) {
                    case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
                }
            } else {
                EditText case_edit_jingxiangjiancha_bingzao_num = (EditText) v1
                        .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
                if (bingzaoMgs[0] != null) {
                    case_edit_jingxiangjiancha_bingzao_num.setText(bingzaoMgs[0]);
                }
                for (int i = 1; i < bingzaoMgs.length; i++) {
                    View bingzaoView = getJingXiangJianChaBinZaoInfo(view,
                            ill_case_ill_case_jingxiangjiancha_bingzao_layout, counter);
                    EditText case_edit_jingxiangjiancha_bingzao_num2 = (EditText) bingzaoView
                            .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
                    if (bingzaoMgs[i] != null) {
                        case_edit_jingxiangjiancha_bingzao_num2.setText(bingzaoMgs[i]);
                    }
                }
            }

        }
        return v1;
    }

    /***
     * 镜像检查 病灶 部位次级菜单
     */
    public View getJingXiangJianChaBinZaoInfo(final View viewGroup, final LinearLayout layout, final Counter counter) {
        final View view = inflater.inflate(R.layout.case_edit_jingxiangjiancha_bingzao_message_info, null);
        // 删除按钮
        ImageView ill_case_yingxiangjiancha_bingzao_message_sub = (ImageView) view
                .findViewById(R.id.ill_case_jingxiangjiancha_bingzao_message_sub);
        EditText case_edit_yingxiangjiancha_bingzao_num = (EditText) view
                .findViewById(R.id.case_edit_jingxiangjiancha_bingzao_num);
        case_edit_yingxiangjiancha_bingzao_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_yingxiangjiancha_bingzao_num, 2));
        ill_case_yingxiangjiancha_bingzao_message_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one lesion row must stay, so the last one cannot be deleted.
                if (layout.getChildCount() > 1) {
                    layout.removeView(view);
                    counter.refresh();
                }

            }
        });
        layout.addView(view);
        // The counter is refreshed after the row is attached so that the new row is included.
        counter.refresh();
        return view;
    }
}
