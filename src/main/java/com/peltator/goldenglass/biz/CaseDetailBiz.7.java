package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.ExpandableLayout;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the repeatable hualiao blocks of the case detail form and clones them. InflateParams is
 * suppressed because each block is inflated with no parent and added to its container afterwards.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Keyed by the root view that getHuaLiao inflates. getHuaLiaoAndValue relies on getHuaLiao
     * having stored the entry before it looks the counter up.
     */
    private Map<View, Counter> mHuaLiaoCounters = new HashMap<View, Counter>();

    /**
     * Appends, in child order, the text of every TextView held directly inside each RelativeLayout
     * child. Children of any other type are skipped, and nested layouts are not searched.
     */
    private void getListNameFromTab(LinearLayout linearLayout, List<String> listname) {
        if (listname == null) {
            List<String> listname2 = new ArrayList<String>();
        } else {
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (linearLayout.getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(i);
                    int relativeChildCount = relativeLayout.getChildCount();
                    for (int j = 0; j < relativeChildCount; j++) {
                        View v = relativeLayout.getChildAt(j);
                        if (v != null && v instanceof TextView) {
                            listname.add(((TextView) v).getText().toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * For each id, copies the state of the matching view in needCopyView onto the view with the
     * same id in view. An id missing from either tree is skipped, because instanceof is false for
     * null.
     */
    private void copyTextViewValuesById(List<Integer> listId, View view, View needCopyView) {
        Integer id = -1;
        for (int i = 0; i < listId.size(); i++) {
            id = listId.get(i);
            View view1 = view.findViewById(id);
            View view2 = needCopyView.findViewById(id);
            if (id == R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup) {

            }
            // CheckBox extends TextView, so this test must come before the TextView branch.
            // Otherwise only the label text would be copied and the checked state would be lost.
            if (view2 instanceof CheckBox && view1 instanceof CheckBox) {
                ((CheckBox) view1).setChecked(((CheckBox) view2).isChecked());
                view1.setTag(view2.getTag());
            } else if (view2 instanceof RadioGroup && view1 instanceof RadioGroup) {
                // Looks up the source's checked button id in the target group. This only works
                // while both trees come from the same layout, so their ids match.
                RadioButton viewById = (RadioButton) view1.findViewById(((RadioGroup) view2).getCheckedRadioButtonId());
                // nothing may be checked in the source group
                if (viewById != null) {
                    viewById.setChecked(true);
                }
                // If the source has nothing checked, the target keeps its current selection. Only
                // the tag is copied.
                view1.setTag(view2.getTag());
            } else if (view1 instanceof TextView && view2 instanceof TextView) {
                ((TextView) view1).setText(((TextView) view2).getText());
                view1.setTag(view2.getTag());
            }
        }
    }

    /**
     * Inflates a new block into layout through getHuaLiao, then copies needCopyView's fields, tabs
     * and pager pages into it. Returns the new block.
     */
    public View getHuaLiaoAndValue(final LinearLayout layout, View needCopyView) {
        List<Integer> listId = new ArrayList<Integer>();
        getHUaliaoViewId(listId);
        View view = getHuaLiao(layout);
        Counter counter = mHuaLiaoCounters.get(view);

        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);

        List<View> views = new ArrayList<View>();
        List<String> listName = new ArrayList<String>();
        YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
        // The first pass runs with empty name and page lists. The second pass below runs with the
        // source's tab names and pages.
        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        copyTextViewValuesById(listId, view, needCopyView);
        // From here on, views is the source pager's page list, not the new block's list.
        views = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) needCopyView.findViewById(R.id.yingxiangjiancha_pager)).getAdapter()).getmListViews();
        // listName receives the source's tab labels, in tab order.
        getListNameFromTab((LinearLayout) needCopyView.findViewById(R.id.yingxiangjiancha_mRadioGroup_content), listName);
        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
        View view1 = view.findViewById(R.id.yingxiangjiancha_pager);
        View view2 = needCopyView.findViewById(R.id.yingxiangjiancha_pager);
        if (view1 instanceof CustomViewPager && view2 instanceof CustomViewPager) {
            List<View> needCopyViewPagers = ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view2).getAdapter()).getmListViews();
            // When the source has no pages, the new block keeps only what the two initTabColumn
            // passes produced.
            if (needCopyViewPagers != null && needCopyViewPagers.size() != 0) {
                List<View> views1 = new ArrayList<View>();
                for (View v : needCopyViewPagers) {
                    // Builds one new page for each source page, in the same order. views1 grows as
                    // it goes, so each call sees the pages built so far.
                    View viewpager_item = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views1, pagerAdapter, counter, true);
                    views1.add(viewpager_item);
                    List<Integer> integers = new ArrayList<Integer>();
                    integers.add(R.id.case_edit_hualiaoyaowu_name);
                    integers.add(R.id.case_edit_hualiao_yaowucandi);
                    integers.add(R.id.case_edit_hualiao_geiyao_time);
                    integers.add(R.id.case_edit_hualiao_geiyaofangsi);
                    integers.add(R.id.case_edit_hualiao_danweijiliang);
                    integers.add(R.id.case_edit_hualiao_zhouqneizongjiliang);
                    // Only these six fields are copied on each page. Any other field on a page
                    // starts empty.
                    copyTextViewValuesById(integers, viewpager_item, v);
                }
                ((YingxiangjianchaViewPagerAdapter) ((CustomViewPager) view1).getAdapter()).setmListViews(views1);
                pagerAdapter.notifyDataSetChanged();
                counter.setAdditionalViews(views1);
            }
        }

        // Runs once, after all values are copied, so the counter sees the final state.
        counter.refresh();
        return view;
    }

    /**
     * Inflates one hualiao block, wires all of its listeners, gives it its own Counter and appends
     * it to layout. mContext must be a CaseDetailActivity, because of the casts below.
     */
    public View getHuaLiao(final LinearLayout layout) {
        final View view = inflater.inflate(R.layout.case_edit_hualiao, null);
        final LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
        TextView num = (TextView) view.findViewById(R.id.case_edit_hualiaozhiliao_num);
        case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add button clones this block, including its current values, into the same
                // container.
                getHuaLiaoAndValue(layout, view);
            }
        });

        TextView case_edit_hualiao_xingzi = (TextView) view.findViewById(R.id.case_edit_hualiao_xingzi);
        case_edit_hualiao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("nature", R.id.case_edit_hualiao_xingzi));
        TextView case_edit_hualiao_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_hualiao_zhiliaojiedian);
        case_edit_hualiao_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_hualiao_zhiliaojiedian));
        EditText case_edit_hualiao_bencizhiliao_price = (EditText) view.findViewById(R.id.case_edit_hualiao_bencizhiliao_price);
        case_edit_hualiao_bencizhiliao_price.addTextChangedListener(new TextWatcherUtils(case_edit_hualiao_bencizhiliao_price, 2));
        TextView case_edit_hualiao_yanqiyuanyin = (TextView) view.findViewById(R.id.case_edit_hualiao_yanqiyuanyin);
        case_edit_hualiao_yanqiyuanyin.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("delay_info", R.id.case_edit_hualiao_yanqiyuanyin));
        TextView case_edit_wanquan_huanjie_cr = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr);
        case_edit_wanquan_huanjie_cr.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_quantitative", R.id.case_edit_wanquan_huanjie_cr));
        TextView case_edit_zengda = (TextView) view.findViewById(R.id.case_edit_zengda);
        case_edit_zengda.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_nature", R.id.case_edit_zengda));
        TextView case_edit_wanquan_gaishan = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan);
        case_edit_wanquan_gaishan.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("evaluationConscious", R.id.case_edit_wanquan_gaishan));
        TextView case_edit_hualiao_hualiaoguochengzhongshifouyanqi = (TextView) view.findViewById(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
        case_edit_hualiao_hualiaoguochengzhongshifouyanqi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("yes_no", R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi));
        final RelativeLayout relative_yanqi_reason = (RelativeLayout) view.findViewById(R.id.relative_yanqi_reason);
        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);

        List<View> views = new ArrayList<View>();
        List<String> listName = new ArrayList<String>();
        YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        // The counter is created and registered before the first page is built, because
        // getHuaLiaoPlanPartPart receives it.
        final Counter counter = new Counter((ViewGroup) view, views, new Count(), num);
        mHuaLiaoCounters.put(view, counter);
        // false here, unlike the clone path, which passes true.
        View v = getHuaLiaoPlanPartPart(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
        views.add(v);
        pagerAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so the first page exists when it is selected.
        yingxiangjiancha_pager.setCurrentItem(0);
        case_edit_hualiao_hualiaoguochengzhongshifouyanqi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reason row is shown only when the text is exactly "是". Any other text,
                // including empty, hides it.
                if (s != null && !"".equals(s.toString()) && "是".equals(s.toString())) {
                    // The visibility check keeps the height from being added or removed twice when
                    // the text changes without changing the outcome.
                    if (relative_yanqi_reason.getVisibility() == View.GONE) {
                        relative_yanqi_reason.setVisibility(View.VISIBLE);
                        setUpdateViewHeigth(view, relative_yanqi_reason, 0);
                    }
                } else {
                    if (relative_yanqi_reason.getVisibility() == View.VISIBLE) {
                        relative_yanqi_reason.setVisibility(View.GONE);
                        setUpdateViewHeigth(view, relative_yanqi_reason, 1);
                    }
                }
                counter.refresh();
            }
        });

        TextView case_edit_hualiao_fufanying = (TextView) view.findViewById(R.id.case_edit_hualiao_fufanying);
        // Clicks on this field are handled by the activity itself.
        case_edit_hualiao_fufanying.setOnClickListener((CaseDetailActivity) mContext);

        final LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.hualiao_expandableLayout_delete);
        final LinearLayout case_edit_hualiao_liaoxiaopingjia_layout = (LinearLayout) view.findViewById(R.id.case_edit_hualiao_liaoxiaopingjia_layout);
        final CheckBox case_edit_hualiaopingjia_wufapinggu_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);
        final CheckBox case_edit_hualiaopingjia_dingliang_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_dingliang_check);
        final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_hualiaopingjia_dingxing_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_dingxing_check);
        final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
        final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);
        final TextView case_edit_is_required_dingLiang = (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing = (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);

        RadioButton hualiao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.hualiao_liaoxiaopingjia_shi);
        RadioButton fangliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.fangliao_liaoxiaopingjia_fou);
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked acts. The group also reports the other
                // button turning unchecked, and that event would undo the change.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.hualiao_liaoxiaopingjia_shi:
                            case_edit_hualiao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
                            setUpdateViewHeigth(view, case_edit_hualiao_liaoxiaopingjia_layout, 0);
                            break;
                        case R.id.fangliao_liaoxiaopingjia_fou:
                            case_edit_hualiao_liaoxiaopingjia_layout.setVisibility(View.GONE);
                            setUpdateViewHeigth(view, case_edit_hualiao_liaoxiaopingjia_layout, 1);
                            break;
                        default:
                            break;
                    }
                    counter.refresh();
                }
            }
        };
        hualiao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
        fangliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

        case_edit_hualiaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While either the dingliang or dingxing box is checked, wufapinggu is disabled
                // and both required markers are hidden.
                if (isChecked) {
                    rl_dingliang.setVisibility(View.VISIBLE);
                    case_edit_hualiaopingjia_wufapinggu_check.setEnabled(false);
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingliang.setVisibility(View.GONE);
                    // wufapinggu is enabled again, and the markers shown again, only when the
                    // dingxing box is also unchecked.
                    if (!case_edit_hualiaopingjia_dingxing_check.isChecked()) {
                        case_edit_hualiaopingjia_wufapinggu_check.setEnabled(true);
                        view.invalidate();
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
                    if (!case_edit_hualiaopingjia_dingxing_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        case_edit_hualiaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_dingxing.setVisibility(View.VISIBLE);
                    case_edit_hualiaopingjia_wufapinggu_check.setEnabled(false);
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingxing.setVisibility(View.GONE);
                    // Same rule as the dingliang listener, with the two boxes swapped. Keep both
                    // listeners in step.
                    if (!case_edit_hualiaopingjia_dingliang_check.isChecked()) {
                        case_edit_hualiaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);

                    if (!case_edit_hualiaopingjia_dingliang_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
        CheckBox case_edit_hualiaopingjia_zijuezhengzhuang_check = (CheckBox) view.findViewById(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
        case_edit_hualiaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 0);
                } else {
                    rl_zijuezhengzhuang.setVisibility(View.GONE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        case_edit_hualiaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking wufapinggu hides both evaluation rows and their bar lines. The height
                // is reduced for the two rows only.
                if (isChecked) {
                    ll_dingliang.setVisibility(View.GONE);
                    ll_dingxing.setVisibility(View.GONE);
                    barLine1.setVisibility(View.GONE);
                    barLine2.setVisibility(View.GONE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
                } else {
                    // Unchecking shows all four again and adds the height of each of the four.
                    ll_dingliang.setVisibility(View.VISIBLE);
                    ll_dingxing.setVisibility(View.VISIBLE);
                    barLine1.setVisibility(View.VISIBLE);
                    barLine2.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 0);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 0);
                    setUpdateNeiKeViewHeigth(view, barLine1, 0);
                    setUpdateNeiKeViewHeigth(view, barLine2, 0);
                }
            }
        });
        // The delete button carries its container and its own block under the tag, with keys
        // "layout" and "view".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);
        // Added only after every listener is in place. The counter is then refreshed for the
        // initial state.
        layout.addView(view);
        counter.refresh();
        return view;
    }

    /**
     * view must be an ExpandableLayout. The cast sits outside the try, so any other view throws.
     * flag 0 adds layout's height to the content height, flag 1 subtracts it, and any other flag
     * does nothing. For example, 600 with a 120 row gives 720 for flag 0 and 480 for flag 1.
     */
    private void setUpdateNeiKeViewHeigth(View view, View layout, int flag) {
        int updateHeight = getViewHeihgt(layout);
        int mContentHeight = ((ExpandableLayout) view).mContentHeight;
        System.out.println("((ExpandableLayout) view).mContentHeight=" + mContentHeight);
        System.out.println("updateHeight=" + updateHeight);
        // While the stored content height is 0, no change is made.
        if (mContentHeight != 0) {
            switch (flag) {
                case 0:
                    // An exception from changeContentHeight is swallowed, and the content height
                    // stays as it was.
                    try {
                        ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight + updateHeight);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    try {
                        ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight - updateHeight);
                    } catch (Exception e) {

                    }
                    break;

                default:
                    break;
            }
        }
    }
}
