package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.dcw.CaseDetailActivity;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sections are inflated without a parent and attached later with addView, so the lint warning
 * about inflating with a null root is suppressed for the whole class.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	/**
	 * Must be a CaseDetailActivity. The section builders cast it to register its ShowOneColumn
	 * pickers and to use it as a click listener, and any other Activity throws ClassCastException.
	 */
	private Activity mContext;

	private LayoutInflater inflater;

/**
 * Builds a new section and copies the field values of needCopyView into it. The ids are collected
 * before the section exists, and the copy runs after the new view has already been appended to
 * layout.
 */
public View getNeiFenMiZhiLiaoAndValue(LinearLayout layout, View needCopyView)
    {
        List<Integer> listId = new ArrayList<Integer>();
        getNeiFenMiZhiLiaoViewId(listId);
        View view = getNeiFenMiZhiLiao(layout);
        copyTextViewValuesById(listId, view, needCopyView);
        return view;
    }
public View getNeiFenMiZhiLiao(LinearLayout layout)
    {
        // Inflated with a null parent, so the root's layout params from the XML are not used when
        // it is added to layout.
        final View view = inflater.inflate(R.layout.case_edit_neifenmizhiliao, null);
        LinearLayout case_edit_expandableLayout_add_layout =
                (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
        // The add button clones this section, including the values currently entered in it, rather
        // than adding a blank one.
        case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getNeiFenMiZhiLiaoAndValue(layout, view);
            }
        });
        TextView case_edit_neifenmizhiliao_xingzi = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);
        case_edit_neifenmizhiliao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
           "nature",
            R.id.case_edit_neifenmizhiliao_xingzi));
        TextView case_edit_neifenmi_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
        case_edit_neifenmi_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
            "treatment_node",
            R.id.case_edit_neifenmi_zhiliaojiedian));
        TextView case_edit_neifenmizhiliao_yaowu_name =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
        // The drug name field is handled by the activity's own onClick, not by a ShowOneColumn
        // picker.
        case_edit_neifenmizhiliao_yaowu_name.setOnClickListener((CaseDetailActivity) mContext);
        TextView case_edit_neifenmizhiliaopingjia_dingliang_select =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
        case_edit_neifenmizhiliaopingjia_dingliang_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "da_quantitative",
            R.id.case_edit_neifenmizhiliaopingjia_dingliang_select));
        EditText case_edit_neifenmizhiliao_jiliang = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);
        case_edit_neifenmizhiliao_jiliang.addTextChangedListener(new TextWatcherUtils(case_edit_neifenmizhiliao_jiliang,
            2));
        EditText case_edit_neifenmizhiliao_bencizhiliao_price =
            (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);
        case_edit_neifenmizhiliao_bencizhiliao_price.addTextChangedListener(new TextWatcherUtils(
            case_edit_neifenmizhiliao_bencizhiliao_price,
            2));
        TextView case_edit_neifenmizhiliaopingjia_dingxing_select =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);
        case_edit_neifenmizhiliaopingjia_dingxing_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "da_nature",
            R.id.case_edit_neifenmizhiliaopingjia_dingxing_select));
        TextView case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select =
                (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);
        case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn(
                "evaluationConscious",
            R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select));
        TextView num = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_num);
        // Each section has its own Count and Counter, so refreshing one section never touches the
        // others.
        final Count count = new Count();
        final Counter counter = new Counter((ViewGroup) view, count, num);
        // Refreshed once here so the number shown is right before any check box or radio button
        // has changed.
        counter.refresh();
        LinearLayout expandableLayout_delete =
                (LinearLayout) view.findViewById(R.id.neifenmizhiliao_expandableLayout_delete);
        final LinearLayout case_edit_neifenmizhiliao_liaoxiaopingjia_layout =
                (LinearLayout) view.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_layout);
        RadioButton neifenmizhiliao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);
        RadioButton neifenmizhiliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking one radio button also unchecks the other, which fires this listener a
                // second time with false. Acting only on true handles each switch once.
                if (isChecked)
                {
                    switch (buttonView.getId())
                    {
                    case R.id.neifenmizhiliao_liaoxiaopingjia_shi:
                        // Showing the layout passes 0 to the height update, and hiding it passes
                        // 1. The same pairing is used by every listener below.
                        case_edit_neifenmizhiliao_liaoxiaopingjia_layout.setVisibility(LinearLayout.VISIBLE);
                        setUpdateViewHeigth(view, case_edit_neifenmizhiliao_liaoxiaopingjia_layout, 0);
                        break;
                    case R.id.neifenmizhiliao_liaoxiaopingjia_fou:
                        case_edit_neifenmizhiliao_liaoxiaopingjia_layout.setVisibility(LinearLayout.GONE);
                        setUpdateViewHeigth(view, case_edit_neifenmizhiliao_liaoxiaopingjia_layout, 1);
                        break;
                    default:
                        break;
                    }
                    counter.refresh();
                }

            }
        };
        neifenmizhiliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
        neifenmizhiliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

        final CheckBox case_edit_neifenmizhiliaopingjia_wufapinggu_check =
            (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);

        final CheckBox case_edit_neifenmizhiliaopingjia_dingliang_check =
                (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);

        final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_neifenmizhiliaopingjia_dingxing_check =
                (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
        final TextView barLine1 = (TextView)view.findViewById(R.id.barline1);
        final TextView barLine2 = (TextView)view.findViewById(R.id.barline2);
        final TextView case_edit_is_required_dingLiang =
                (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing =
                (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);
        case_edit_neifenmizhiliaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // The "wufapinggu" box stays disabled while either the dingliang or the
                    // dingxing box is checked. It is re-enabled only when both are unchecked.
                    case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingliang.setVisibility(RelativeLayout.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
                    // Both required markers are hidden as soon as either evaluation is checked.
                    // They come back only when neither is checked, so both are updated together
                    // each time.
                    case_edit_is_required_dingxing.setVisibility(TextView.GONE);
                    case_edit_is_required_dingLiang.setVisibility(TextView.GONE);
                }
                else
                {
                    rl_dingliang.setVisibility(RelativeLayout.GONE);
                    // Reads the sibling box's state to decide whether this uncheck leaves the
                    // section with no evaluation selected.
                    if (case_edit_neifenmizhiliaopingjia_dingxing_check.isChecked() == false)
                    {
                        case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);

                    if(case_edit_neifenmizhiliaopingjia_dingxing_check.isChecked() == false)
                    {
                        case_edit_is_required_dingxing.setVisibility(TextView.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(TextView.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        case_edit_neifenmizhiliaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // This mirrors the dingliang listener. Any change to the enable or
                    // required-marker rules has to be made in both listeners.
                    case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingxing.setVisibility(RelativeLayout.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(TextView.GONE);
                    case_edit_is_required_dingLiang.setVisibility(TextView.GONE);
                }
                else
                {
                    rl_dingxing.setVisibility(RelativeLayout.GONE);
                    if (case_edit_neifenmizhiliaopingjia_dingliang_check.isChecked() == false)
                    {
                        case_edit_neifenmizhiliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);

                    if(case_edit_neifenmizhiliaopingjia_dingliang_check.isChecked() == false)
                    {
                        case_edit_is_required_dingxing.setVisibility(TextView.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(TextView.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        case_edit_neifenmizhiliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // Checking this box hides both evaluation groups and their divider lines. The
                    // user can only reach it while neither of those groups is checked.
                    ll_dingliang.setVisibility(LinearLayout.GONE);
                    ll_dingxing.setVisibility(LinearLayout.GONE);
                    barLine1.setVisibility(TextView.GONE);
                    barLine2.setVisibility(TextView.GONE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
                }
                else
                {
                    ll_dingliang.setVisibility(LinearLayout.VISIBLE);
                    ll_dingxing.setVisibility(LinearLayout.VISIBLE);
                    barLine1.setVisibility(TextView.VISIBLE);
                    barLine2.setVisibility(TextView.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 0);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 0);
                    setUpdateNeiKeViewHeigth(view, barLine1, 0);
                    setUpdateNeiKeViewHeigth(view, barLine2, 0);
                }

            }
        });
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
        CheckBox case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check =
            (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
        case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    rl_zijuezhengzhuang.setVisibility(RelativeLayout.VISIBLE);
                    setUpdateViewHeigth(view, rl_zijuezhengzhuang, 0);
                }
                else
                {
                    rl_zijuezhengzhuang.setVisibility(RelativeLayout.GONE);
                    setUpdateNeiKeViewHeigth(view, rl_zijuezhengzhuang, 1);
                }
                counter.refresh();
            }
        });
        // The delete button carries its container and its own section in a tag. This lets one
        // shared listener remove the right section from the right layout.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);
        // The section is attached here, so callers get back a view that is already part of layout.
        layout.addView(view);
        return view;
    }
/**
 * Appends the ids whose values are carried over when an immune-therapy section is cloned. The list
 * includes check boxes and a radio group as well as text fields.
 */
private void getMianYiZhiLiaoViewId(List<Integer> listId)
    {
        // When the argument is null, the new list exists only inside this method, and no ids reach
        // the caller.
        if (listId == null)
        {
            listId = new ArrayList<Integer>();
        }
        else
        {
            listId.add(R.id.case_edit_mianyizhiliao_time);
            listId.add(R.id.case_edit_mianyi_zhiliaojiedian);
            listId.add(R.id.case_edit_mianyizhiliao_name);
            listId.add(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
            listId.add(R.id.case_edit_mianyizhiliao_fangan);
            listId.add(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
            listId.add(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_time);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
            listId.add(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
            listId.add(R.id.case_edit_mianyizhiliao_fufanying);
        }
    }
/**
 * Same clone flow as the endocrine-therapy section. Ids are gathered first, then the new section
 * is built and attached, then values are copied from needCopyView.
 */
public View getMianYiZhiLiaoAndValue(LinearLayout layout, View needCopyView)
    {
        List<Integer> listId = new ArrayList<Integer>();
        getMianYiZhiLiaoViewId(listId);
        View view = getMianYiZhiLiao(layout);
        copyTextViewValuesById(listId, view, needCopyView);
        return view;
    }
}
