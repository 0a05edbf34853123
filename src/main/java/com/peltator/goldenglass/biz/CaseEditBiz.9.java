package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseEditActivity;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.iflytek.XfVoiceManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages are inflated with a null parent, and that is why the lint warning is suppressed. Layout
 * params from the XML root are only applied once the pager attaches the page.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

    private Activity mContext;
    private XfVoiceManager voiceManager;
    /**
     * This is one running total across every part page. It is rebuilt from zero on each change,
     * never adjusted incrementally.
     */
    private Float totalJiLiangForFL; // 各部位总激量的总和
    private TextView Mycase_edit_fangliao_buweizongjiliang_num;

    /**
     * Builds one part page for the pager. The views and listName lists run in parallel, so the
     * page at position i has its tab title at listName[i]. With isCopy true no title is appended,
     * so listName must already hold an entry at this page's index.
     */
    private View getFangLiaoPlanPartPart(View view, final CustomViewPager yingxiangjiancha_pager, final LinearLayout mRadioGroup_content, final ColumnHorizontalScrollView mColumnHorizontalScrollView, final LayoutInflater inflater, final List<String> listName, final List<View> views, final YingxiangjianchaViewPagerAdapter mAdaper, final Counter counter, boolean isCopy) {
        final View v1 = inflater.inflate(R.layout.case_edit_fangliao_plan, null);
        // This field is looked up in the outer view, not the new page, because the overall total
        // is shared by all pages.
        final EditText case_edit_fangliao_gebuweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
        final EditText fragDouseEdit = (EditText) v1.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
        final EditText fraAmountEdit = (EditText) v1.findViewById(R.id.case_edit_fangliao_fangliao_num);
        fragDouseEdit.addTextChangedListener(new TextWatcherUtils(fragDouseEdit, 2));
        final EditText case_edit_fangliao_buweizongjiliang_num = (EditText) v1.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
        // This is overwritten on every call, so it always refers to the field of the most recently
        // built page.
        Mycase_edit_fangliao_buweizongjiliang_num = case_edit_fangliao_buweizongjiliang_num;
        AutoCalculate(fraAmountEdit, fragDouseEdit, case_edit_fangliao_buweizongjiliang_num);
        // 监听部位总激量的变化，实时修改总激量
        case_edit_fangliao_buweizongjiliang_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting to zero before summing means edits and cleared fields never double
                // count. Empty fields are skipped and count as zero.
                totalJiLiangForFL = 0f;
                // The scan covers every page already in views. A newly built page only joins once
                // the caller adds it to views.
                for (View view : views) {
                    final EditText case_edit_fangliao_buweizongjiliang_num = (EditText) view.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
                    if (!TextUtils.isEmpty(case_edit_fangliao_buweizongjiliang_num.getText().toString())) {
                        totalJiLiangForFL += Float.parseFloat(case_edit_fangliao_buweizongjiliang_num.getText().toString());
                    }
                }
                // The sum is scaled by 0.01 before display. For example, parts of 200 and 300 give
                // 500, shown as 5.0.
                case_edit_fangliao_gebuweizongjiliang_num.setText((totalJiLiangForFL * 0.01) + "");
            }
        });
        // This watcher is added after the summing watcher, so the summing watcher is registered
        // first on the same field.
        case_edit_fangliao_buweizongjiliang_num.addTextChangedListener(new TextWatcherUtils(case_edit_fangliao_buweizongjiliang_num, 2));
        v1.findViewById(R.id.case_edit_fangliao_fangseyuan_voice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                voiceManager.speakXfVoice((EditText) v1.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit));
            }
        });
        final TextView case_edit_fangliao_part = (TextView) v1.findViewById(R.id.case_edit_fangliao_part);
        // Every ShowOneColumn here requires mContext to be a CaseEditActivity. Any other Activity
        // fails this cast.
        case_edit_fangliao_part.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("all_site", R.id.case_edit_fangliao_part));
        final TextView case_edit_fangliao_fangsheyuan = (TextView) v1.findViewById(R.id.case_edit_fangliao_fangsheyuan);
        case_edit_fangliao_fangsheyuan.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("radioactive_source", R.id.case_edit_fangliao_fangsheyuan));
        final RelativeLayout case_edit_fangliao_fangsheyuan_other = (RelativeLayout) v1.findViewById(R.id.case_edit_fangliao_fangsheyuan_other);
        case_edit_fangliao_fangsheyuan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // The other-source row appears only when the exact text 其它 is selected.
                if ("其它".equals(case_edit_fangliao_fangsheyuan.getText().toString())) {
                    case_edit_fangliao_fangsheyuan_other.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_fangsheyuan_other, 0);
                } else {
                    case_edit_fangliao_fangsheyuan_other.setVisibility(View.GONE);
                    if (case_edit_fangliao_fangsheyuan_other.getVisibility() == View.VISIBLE) {
                        setUpdateViewHeigth(v1, case_edit_fangliao_fangsheyuan_other, 1);
                    }
                }
                counter.refresh();
            }
        });
        // The index is views.size() taken before the caller appends this page, so it equals the
        // page's own position once added.
        final TagModel tag = TagModel.getTagFromString(case_edit_fangliao_part.getTag().toString());
        tag.setIndex(views.size());
        case_edit_fangliao_part.setTag(tag);
        // The part watcher below reads this position to know which listName entry to rewrite.
        v1.setTag(views.size());
        if (!isCopy) {
            // This placeholder title holds the tab's slot until a part is chosen, keeping listName
            // and views the same length.
            listName.add("未定义");
            initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter);
        }
        // 监听部位的变化
        case_edit_fangliao_part.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String partStr = case_edit_fangliao_part.getText().toString();
                // A tag of -1 skips the tab update entirely, both for a filled and for a cleared
                // part.
                int index = (Integer) v1.getTag();
                if (!partStr.equals("")) {
                    // Only the text after the first comma becomes the tab title. For example,
                    // "a,b" gives "b" and "a,b,c" gives "b,c". With no comma, indexOf returns -1
                    // and the whole string is used.
                    String st = partStr.substring(partStr.indexOf(",") + 1, partStr.length());
                    if (index != -1) {
                        listName.set(index, st);
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter);
                    }
                } else {
                    if (index != -1) {
                        // Clearing the part restores the placeholder title rather than leaving the
                        // previous one.
                        listName.set(index, "未定义");
                        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter);
                    }
                }
            }
        });
        final ImageView ill_case_fangliaoplan_part_add = (ImageView) v1.findViewById(R.id.ill_case_fangliaoplan_part_add);
        ill_case_fangliaoplan_part_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This recursion passes false so a new tab title is appended for the new page. The
                // shadowed v1 here is the new page, not this one.
                final View v1 = getFangLiaoPlanPartPart(view, yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, inflater, listName, views, mAdaper, counter, false);
                // The page must be added only after it is built, because its index tag was taken
                // from views.size() during construction.
                views.add(v1);
                mAdaper.notifyDataSetChanged();
                counter.refresh();
                // This finds the new page's position (the last one) and switches the pager to it.
                for (int i = 0; i < views.size(); i++) {
                    if (v1.equals(views.get(i))) {
                        yingxiangjiancha_pager.setCurrentItem(i);
                    }
                }
            }
        });
        final LinearLayout case_edit_fangliao_liaoxiaopingjia_layout = (LinearLayout) v1.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_layout);
        final RadioButton fangliao_liaoxiaopingjia_shi = (RadioButton) v1.findViewById(R.id.fangliao_liaoxiaopingjia_shi);
        final RadioButton fangliao_liaoxiaopingjia_fou = (RadioButton) v1.findViewById(R.id.fangliao_liaoxiaopingjia_fou);
        // One listener serves both radio buttons. Only the checked side changes the layout, but
        // counter.refresh runs for the unchecked event too, so a switch refreshes twice.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.fangliao_liaoxiaopingjia_shi:
                            case_edit_fangliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
                            // Throughout this page the height update gets 0 right after a section
                            // is shown and 1 right after it is hidden. Visibility is always set
                            // before the call.
                            setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_liaoxiaopingjia_layout, 0);
                            break;
                        case R.id.fangliao_liaoxiaopingjia_fou:
                            case_edit_fangliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
                            setUpdateFangLiaoViewHeigth(v1, case_edit_fangliao_liaoxiaopingjia_layout, 1);
                            break;
                    }
                }
                counter.refresh();
            }
        };
        fangliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(onCheckedChangeListener);
        fangliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(onCheckedChangeListener);

        final TextView case_edit_wanquan_huanjie_fangliao = (TextView) v1.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
        case_edit_wanquan_huanjie_fangliao.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_quantitative", R.id.case_edit_wanquan_huanjie_fangliao));
        final TextView case_edit_zengda_fangliao = (TextView) v1.findViewById(R.id.case_edit_zengda_fangliao);
        case_edit_zengda_fangliao.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("da_nature", R.id.case_edit_zengda_fangliao));
        final TextView case_edit_wanquan_gaishan_fangliao = (TextView) v1.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);
        case_edit_wanquan_gaishan_fangliao.setOnClickListener(((CaseEditActivity) mContext).new ShowOneColumn("evaluationConscious", R.id.case_edit_wanquan_gaishan_fangliao));
        final CheckBox case_edit_fangliaopingjia_wufapinggu_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) v1.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) v1.findViewById(R.id.rl_dingliang);
        final CheckBox case_edit_fangliaopingjia_dingliang_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
        final LinearLayout ll_dingxing = (LinearLayout) v1.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) v1.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_fangliaopingjia_dingxing_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
        final TextView barline1 = (TextView) v1.findViewById(R.id.barline1);
        final TextView barline2 = (TextView) v1.findViewById(R.id.barline2);
        final TextView case_edit_is_required_dingliang = (TextView) v1.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing = (TextView) v1.findViewById(R.id.case_edit_is_required_dingxing);

        // While dingliang or dingxing is checked, wufapinggu is disabled and both required markers
        // are hidden. Unchecking one re-enables wufapinggu and shows the markers only if the other
        // box is also unchecked.
        case_edit_fangliaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    case_edit_fangliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingliang.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, rl_dingliang, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingliang.setVisibility(View.GONE);
                } else {
                    if (!case_edit_fangliaopingjia_dingxing_check.isChecked()) {
                        case_edit_fangliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    rl_dingliang.setVisibility(View.GONE);
                    setUpdateFangLiaoViewHeigth(v1, rl_dingliang, 1);
                    if (!case_edit_fangliaopingjia_dingxing_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingliang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        // This mirrors the dingliang listener, so the two boxes share one rule: wufapinggu is
        // usable only when neither is checked.
        case_edit_fangliaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    case_edit_fangliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingxing.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingliang.setVisibility(View.GONE);
                } else {
                    rl_dingxing.setVisibility(View.GONE);
                    if (!case_edit_fangliaopingjia_dingliang_check.isChecked()) {
                        case_edit_fangliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateFangLiaoViewHeigth(v1, rl_dingxing, 1);
                    if (!case_edit_fangliaopingjia_dingliang_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingliang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) v1.findViewById(R.id.rl_zijuezhengzhuang);
        final CheckBox case_edit_fangliaopingjia_zijuezhengzhuang_check = (CheckBox) v1.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
        case_edit_fangliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_zijuezhengzhuang.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, rl_zijuezhengzhuang, 0);
                } else {
                    rl_zijuezhengzhuang.setVisibility(View.GONE);
                    setUpdateFangLiaoViewHeigth(v1, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        // Checking wufapinggu hides both the dingliang and dingxing sections with their bar lines.
        // Unchecking brings them all back, including the height updates for the bar lines.
        case_edit_fangliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ll_dingliang.setVisibility(View.GONE);
                    ll_dingxing.setVisibility(View.GONE);
                    barline1.setVisibility(View.GONE);
                    barline2.setVisibility(View.GONE);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingliang, 1);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingxing, 1);
                } else {
                    ll_dingliang.setVisibility(View.VISIBLE);
                    ll_dingxing.setVisibility(View.VISIBLE);
                    barline1.setVisibility(View.VISIBLE);
                    barline2.setVisibility(View.VISIBLE);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingliang, 0);
                    setUpdateFangLiaoViewHeigth(v1, ll_dingxing, 0);
                    setUpdateFangLiaoViewHeigth(v1, barline1, 0);
                    setUpdateFangLiaoViewHeigth(v1, barline2, 0);
                }
            }
        });


        return v1;
    }

    /**
     * 获取八项治疗的所有控件ID
     *
     * @param listViewId : 控件的ID要装进去的集合
     */
    private void getBaXiangZhiLiaoViewId(List<Integer> listViewId) {
        // On null input the new list is only assigned locally, so the caller receives nothing and
        // no IDs are collected.
        if (listViewId == null) listViewId = new ArrayList<Integer>();
        else {
            // IDs are appended, so a non-empty list keeps its earlier entries ahead of these.
            listViewId.add(R.id.case_edit_baxiangzhiliao_time);// 八项开始时间
            listViewId.add(R.id.case_edit_baxiang_zhiliaojiedian);// 治疗阶段
            listViewId.add(R.id.case_edit_baxiangzhiliao_name);// 八项名称
            listViewId.add(R.id.case_edit_baxiangzhiliao_xingzi);//类型
            listViewId.add(R.id.case_edit_baxiangzhiliao_shiji_xian);//时机线
            listViewId.add(R.id.case_edit_baxiangzhiliao_shiji_ci);//时机次
            listViewId.add(R.id.case_edit_baxiangzhiliao_yaowu_name);//药物名称
            listViewId.add(R.id.case_edit_baxiangzhiliao_geiyaofangsi);//给药方式次
            listViewId.add(R.id.case_edit_baxiangzhiliao_zhouqitianshu);//周期天数
            listViewId.add(R.id.case_edit_baxiangzhiliao_geiyaofangshi);//给药方式tv
            listViewId.add(R.id.case_edit_baxiangzhiliao_zhouqijiliang);//周期剂量
            listViewId.add(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);//每次总日剂量
            listViewId.add(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);//每次总月剂量
            listViewId.add(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);//本次八项所有药物总时间
            listViewId.add(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);//本次周期类药物数量
            listViewId.add(R.id.case_edit_baxiangzhiliao_yaowufeiyong);//药物费用
            listViewId.add(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);//疗效评价总单选键
            //以下是八项评价控件
            listViewId.add(R.id.baxinagzhiliao_liaoxiaopingjia_shi);
            listViewId.add(R.id.baxinagzhiliao_liaoxiaopingjia_fou);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_time);//八项评价时间
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
            listViewId.add(R.id.case_edit_wanquan_huanjie_cr_baxiang);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
            listViewId.add(R.id.case_edit_zengda_baxiang);
            listViewId.add(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
            listViewId.add(R.id.case_edit_wanquan_gaishan_baxiang);
            listViewId.add(R.id.case_edit_baxiangzhiliao_fufanying);//副反应

            listViewId.add(R.id.case_edit_targeted_therapy_date);//靶向治疗日期
            listViewId.add(R.id.case_edit_targeted_therapy_testing_rgb);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_testing_yes);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_testing_no);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_drug_rgb);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_drug_yes);//靶向治疗单选键
            listViewId.add(R.id.case_edit_targeted_therapy_drug_no);//靶向治疗单选键
        }
    }

    /**
     * 获取八项治疗view以及对应的值
     */
    public View getBaXiangZhiLiaoAndValue(LinearLayout mBaxiangLayout, View needCopyView) {
        // The ID list decides which fields are copied. A view ID left out of
        // getBaXiangZhiLiaoViewId is not carried over from needCopyView.
        List<Integer> listId = new ArrayList<Integer>();
        getBaXiangZhiLiaoViewId(listId);
        // A fresh section is built first, and the values are copied into it afterwards, field by
        // field, from needCopyView.
        View view = getBaXiangZhiLiao(mBaxiangLayout);
        copyTextViewValuesById(listId, view, needCopyView);
        return view;
    }
}
