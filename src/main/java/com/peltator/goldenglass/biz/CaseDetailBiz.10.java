package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class-wide because the inflate calls below pass a null parent, which lint reports as
 * InflateParams.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements android.view.View.OnClickListener {
    /**
     * Multiplier for the cycle total, as returned by StringHelper.getValueForGeiYaoShiJian; -1
     * means the text gave no value and the total is then not computed. It is one field for this
     * whole object, so every block built here shares the value from the last blur of any block's
     * administration field. Until the first such blur it stays at the int default of 0.
     */
    private int geiyaoValue;
    /**
     * Must be a CaseDetailActivity: the listeners below cast it and create its inner
     * ShowOneColumn, so any other Activity throws ClassCastException.
     */
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * Inflates one targeted-therapy block, wires its pickers, dose arithmetic and show/hide
     * toggles, adds it to layout and returns it. The returned view already has a parent, so adding
     * it again throws IllegalStateException.
     */
    public View getBaXiangZhiLiao(final LinearLayout layout) {
        final View view = inflater.inflate(R.layout.case_edit_baxiangzhiliao, null);

        final LinearLayout case_edit_expandableLayout_add_layout = (LinearLayout) view.findViewById(R.id.case_edit_expandableLayout_add_layout);
        case_edit_expandableLayout_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button hands on the same container and this block, so repeated adds go
                // into the same layout.
                getBaXiangZhiLiaoAndValue(layout, view);
            }
        });


        // ============================================ 初始化UI数据  start============================================
        /**** 副反应  start*****/
        final TextView case_edit_fangliao_fufanying = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);
        // Taps are handled by the activity itself, which is another reason mContext must be a
        // CaseDetailActivity.
        case_edit_fangliao_fufanying.setOnClickListener(((CaseDetailActivity) mContext));

        /**** 性质  start*****/
        final TextView case_edit_baxiangzhiliao_xingzi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);
        // ShowOneColumn is an inner class of the activity, so it is created from the activity
        // instance with a key string and the id of the view it serves.
        case_edit_baxiangzhiliao_xingzi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("nature", R.id.case_edit_baxiangzhiliao_xingzi));

        /**** 治疗节点  start*****/
        final TextView case_edit_baxiang_zhiliaojiedian = (TextView) view.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
        case_edit_baxiang_zhiliaojiedian.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("treatment_node", R.id.case_edit_baxiang_zhiliaojiedian));

        /**** 给药药物  start*****/
        final TextView case_edit_baxiangzhiliao_yaowu_name = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
        case_edit_baxiangzhiliao_yaowu_name.setOnClickListener((CaseDetailActivity) mContext);

        /**** 单位剂量 start*****/
        final EditText case_edit_baxiangzhiliao_zhouqijiliang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
        // This watcher is registered before the total watcher below, and TextView notifies
        // watchers in the order they were added, so it sees each edit first.
        case_edit_baxiangzhiliao_zhouqijiliang.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_zhouqijiliang, 2));

       /**** 慢性_日剂量 start*****/
        final EditText case_edit_baxiangzhiliao_manxing_rijiliang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);
        final EditText case_edit_baxiangzhiliao_geiyaofangshi = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
        case_edit_baxiangzhiliao_manxing_rijiliang.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_manxing_rijiliang, 2));

        /**** 慢性_月剂量 start*****/
        final EditText case_edit_baxiangzhiliao_manxing_yuejiliang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);
        case_edit_baxiangzhiliao_manxing_yuejiliang.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_manxing_yuejiliang, 2));

        /**** 本次周期内给药总数 start*****/
        final EditText case_edit_baxiangzhiliao_bencizouqileiyaowu_num =
                (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
        // 单位剂量变化时重新计算本次周期内给药总数
        case_edit_baxiangzhiliao_zhouqijiliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is kept only while both the administration field and the unit dose are
                // filled in; if either is empty it is cleared. Example: multiplier 3 and unit dose
                // "2.5" gives 3 * 2.5f = 7.5, shown as "7.5". Whole results keep the float form,
                // such as "6.0".
                if (!TextUtils.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString())
                        && !TextUtils.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString())) {
                    // With multiplier -1 the old total is left unchanged, not cleared.
                    if (geiyaoValue != -1) {
                        // parseFloat throws NumberFormatException on text that is not a number,
                        // such as a lone ".".
                        Float danweijiliang = Float.parseFloat(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString());
                        case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText(geiyaoValue * danweijiliang + "");
                    }
                } else {
                    case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText("");
                }
            }
        });
        //联动 单位剂量  本次周期内给药总数  start
        case_edit_baxiangzhiliao_geiyaofangshi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The multiplier is read again only when the administration field loses focus, and
                // only if the field is not empty. A blank field keeps the previous multiplier.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString())) {
                        geiyaoValue = StringHelper.getValueForGeiYaoShiJian(case_edit_baxiangzhiliao_geiyaofangshi.getText().toString());
                        if (geiyaoValue != -1 && !TextUtils.isEmpty(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString())) {
                            Float danweijiliang = Float.parseFloat(case_edit_baxiangzhiliao_zhouqijiliang.getText().toString());
                            case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText(geiyaoValue * danweijiliang + "");
                        }
                    }
                } else {
                    // Gaining focus clears the total, so a value left on screen always matches the
                    // last blur.
                    case_edit_baxiangzhiliao_bencizouqileiyaowu_num.setText("");
                }

            }
        });
        //联动 单位剂量  本次周期内给药总数  end
        case_edit_baxiangzhiliao_bencizouqileiyaowu_num.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_bencizouqileiyaowu_num, 2));

        /**** 当次给药费用（元） start*****/
        final EditText case_edit_baxiangzhiliao_yaowufeiyong = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);
        case_edit_baxiangzhiliao_yaowufeiyong.addTextChangedListener(new TextWatcherUtils(case_edit_baxiangzhiliao_yaowufeiyong, 2));

        final TextView case_edit_wanquan_huanjie_cr_baxiang = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);
        case_edit_wanquan_huanjie_cr_baxiang.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_quantitative",
                R.id.case_edit_wanquan_huanjie_cr_baxiang));
        final TextView case_edit_zengda_baxiang = (TextView) view.findViewById(R.id.case_edit_zengda_baxiang);
        case_edit_zengda_baxiang.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("da_nature",
                R.id.case_edit_zengda_baxiang));
        final TextView case_edit_wanquan_gaishan_baxiang = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
        case_edit_wanquan_gaishan_baxiang.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("evaluationConscious",
                R.id.case_edit_wanquan_gaishan_baxiang));

        // =============================================初始化UI数据  end================================

        // 计数
        final TextView case_edit_baxiangzhiliao_num = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_num);
        // The counter is refreshed once here and again after each toggle that shows or hides a
        // section, so it always sees the current visibility.
        final Counter counter = new Counter((ViewGroup) view,
                new Count(), case_edit_baxiangzhiliao_num);
        counter.refresh();

        // ================================执行删除操作 start================================
        LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.baxiang_expandableLayout_delete);
        //慢性给药
        final LinearLayout case_edit_baxiangzhiliao_manxinggeiyao_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_manxinggeiyao_layout);
        //周期给药
        final LinearLayout case_edit_baxiangzhiliao_zouqigeiyao_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_zouqigeiyao_layout);
        /**** 疗效评价 是/否  start*****/
        RadioButton baxinagzhiliao_liaoxiaopingjia_shi = (RadioButton) view.findViewById(R.id.baxinagzhiliao_liaoxiaopingjia_shi);
        RadioButton baxinagzhiliao_liaoxiaopingjia_fou = (RadioButton) view.findViewById(R.id.baxinagzhiliao_liaoxiaopingjia_fou);
        //疗效评价布局
        final LinearLayout case_edit_baxiangzhiliao_liaoxiaopingjia_layout = (LinearLayout) view.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_layout);

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both buttons share this listener; the unchecked callback is ignored, so only the
                // button that became checked drives the layout. The height helper gets 0 when the
                // section is shown and 1 when it is hidden.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.baxinagzhiliao_liaoxiaopingjia_shi:
                            //open
                            case_edit_baxiangzhiliao_liaoxiaopingjia_layout.setVisibility(View.VISIBLE);
                            setUpdateViewHeigth(view, case_edit_baxiangzhiliao_liaoxiaopingjia_layout, 0);
                            break;
                        case R.id.baxinagzhiliao_liaoxiaopingjia_fou:
                            //close
                            case_edit_baxiangzhiliao_liaoxiaopingjia_layout.setVisibility(View.GONE);
                            setUpdateViewHeigth(view, case_edit_baxiangzhiliao_liaoxiaopingjia_layout, 1);
                            break;
                        default:
                            break;
                    }
                    counter.refresh();
                }

            }
        };

        baxinagzhiliao_liaoxiaopingjia_shi.setOnCheckedChangeListener(checkedChangeListener);
        baxinagzhiliao_liaoxiaopingjia_fou.setOnCheckedChangeListener(checkedChangeListener);

        /**** 无法评估、定量、定性  begin*****/
        final CheckBox case_edit_baxiangzhiliaopingjia_wufapinggu_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
        final LinearLayout ll_dingliang = (LinearLayout) view.findViewById(R.id.ll_dingliang);
        final RelativeLayout rl_dingliang = (RelativeLayout) view.findViewById(R.id.rl_dingliang);
        final CheckBox case_edit_baxiangzhiliaopingjia_dingliang_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);

        final LinearLayout ll_dingxing = (LinearLayout) view.findViewById(R.id.ll_dingxing);
        final RelativeLayout rl_dingxing = (RelativeLayout) view.findViewById(R.id.rl_dingxing);
        final CheckBox case_edit_baxiangzhiliaopingjia_dingxing_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
        //竖线
        final TextView barLine1 = (TextView) view.findViewById(R.id.barline1);
        final TextView barLine2 = (TextView) view.findViewById(R.id.barline2);

        final TextView case_edit_is_required_dingLiang = (TextView) view.findViewById(R.id.case_edit_is_required_dingliang);
        final TextView case_edit_is_required_dingxing = (TextView) view.findViewById(R.id.case_edit_is_required_dingxing);
        //定量
        case_edit_baxiangzhiliaopingjia_dingliang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The "unable to assess" box stays disabled while either the quantitative or the
                // qualitative box is checked. It is enabled again only when both are unchecked.
                if (isChecked) {
                    //禁用无法评估
                    case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingliang.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 0);
                    // The required markers are hidden once either box is checked and shown again
                    // only when neither is.
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingliang.setVisibility(View.GONE);
                    // The other box is checked before re-enabling, so unchecking one of two
                    // checked boxes keeps "unable to assess" disabled.
                    if (!case_edit_baxiangzhiliaopingjia_dingxing_check.isChecked()) {
                        //启用无法评估
                        case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(true);
                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingliang, 1);
                    if (!case_edit_baxiangzhiliaopingjia_dingxing_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        //定性
        case_edit_baxiangzhiliaopingjia_dingxing_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //禁用无法评估
                    case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(false);
                    rl_dingxing.setVisibility(View.VISIBLE);
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 0);
                    case_edit_is_required_dingxing.setVisibility(View.GONE);
                    case_edit_is_required_dingLiang.setVisibility(View.GONE);
                } else {
                    rl_dingxing.setVisibility(View.GONE);
                    // Mirror of the quantitative case: enabling and the required markers depend on
                    // both boxes being unchecked.
                    if (!case_edit_baxiangzhiliaopingjia_dingliang_check.isChecked()) {
                        //启用无法评估
                        case_edit_baxiangzhiliaopingjia_wufapinggu_check.setEnabled(true);

                    }
                    setUpdateNeiKeViewHeigth(view, rl_dingxing, 1);
                    if (!case_edit_baxiangzhiliaopingjia_dingliang_check.isChecked()) {
                        case_edit_is_required_dingxing.setVisibility(View.VISIBLE);
                        case_edit_is_required_dingLiang.setVisibility(View.VISIBLE);
                    }
                }
                counter.refresh();
            }
        });
        //无法评估
        case_edit_baxiangzhiliaopingjia_wufapinggu_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking "unable to assess" hides both the quantitative and qualitative rows and
                // their divider lines. Unchecking shows all four again and also passes the divider
                // lines to the height helper.
                if (isChecked) {
                    ll_dingliang.setVisibility(View.GONE);
                    ll_dingxing.setVisibility(View.GONE);
                    barLine1.setVisibility(View.GONE);
                    barLine2.setVisibility(View.GONE);
                    setUpdateNeiKeViewHeigth(view, ll_dingliang, 1);
                    setUpdateNeiKeViewHeigth(view, ll_dingxing, 1);
                } else {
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


        /**** 自觉症状  begin*****/
        final RelativeLayout rl_zijuezhengzhuang = (RelativeLayout) view.findViewById(R.id.rl_zijuezhengzhuang);
        CheckBox case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
        case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The subjective-symptom details are shown only while this box is checked; the
                // height helper gets 0 on show and 1 on hide.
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
        /**** 自觉症状  is end  *****/
        /**** 给药方式 start*****/
        final TextView case_edit_baxiangzhiliao_geiyaofangsi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
        // The mode chosen here arrives as a text change, which the watcher below maps to the
        // matching sub-form.
        case_edit_baxiangzhiliao_geiyaofangsi.setOnClickListener(((CaseDetailActivity) mContext).new ShowOneColumn("targetedMode",
                R.id.case_edit_baxiangzhiliao_geiyaofangsi));
        case_edit_baxiangzhiliao_geiyaofangsi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // Exact string match on the picker text: periodic and chronic each show their own
                // sub-form and hide the other. "未知" and any other text hide both.
                switch (toString) {
                    case "周期给药":
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.VISIBLE);
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.GONE);
                        break;
                    case "慢性给药":
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.VISIBLE);
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.GONE);
                        break;
                    case "未知":
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.GONE);
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.GONE);
                        break;
                    default:
                        case_edit_baxiangzhiliao_manxinggeiyao_layout.setVisibility(View.GONE);
                        case_edit_baxiangzhiliao_zouqigeiyao_layout.setVisibility(View.GONE);
                        break;
                }
                // Refreshed after every text change, including ones that leave both sub-forms
                // hidden.
                counter.refresh();
            }
        });
        // 分子靶向：靶向治疗检测 start
        final RadioButton targetedTherapyRbNo = (RadioButton) view.findViewById(R.id.case_edit_targeted_therapy_testing_no);
        final RadioButton targetedTherapyRbYes = (RadioButton) view.findViewById(R.id.case_edit_targeted_therapy_testing_yes);
        final LinearLayout targetedTherapyLl = (LinearLayout) view.findViewById(R.id.case_edit_targeted_therapy_ll);
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that became checked acts; "yes" shows the testing section and
                // "no" hides it.
                switch (buttonView.getId()) {
                    case R.id.case_edit_targeted_therapy_testing_yes:
                        if (isChecked) {
                            targetedTherapyLl.setVisibility(View.VISIBLE);
                            setUpdateNeiKeViewHeigth(view, targetedTherapyLl, 0);
                        }
                        break;
                    case R.id.case_edit_targeted_therapy_testing_no:
                        if (isChecked) {
                            targetedTherapyLl.setVisibility(View.GONE);
                            setUpdateNeiKeViewHeigth(view, targetedTherapyLl, 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        targetedTherapyRbNo.setOnCheckedChangeListener(checkedListener);
        targetedTherapyRbYes.setOnCheckedChangeListener(checkedListener);
        // 分子靶向：靶向治疗检测 end
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", layout);
        map.put("view", view);

        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);

        // Added only after all listeners are set up.
        layout.addView(view);

        // ===================================执行删除 end=========================================

        return view;

    }

    /**
     * 把内分泌治疗表单中各控件的 id 依次加入 listId
     *
     * @param listId
     */
    private void getNeiFenMiZhiLiaoViewId(List<Integer> listId) {
        // A null argument is replaced only by a local list the caller never sees, so nothing is
        // returned. Ids are added only to a list passed in, in the fixed order shown, and calling
        // this twice on the same list adds each id twice.
        if (listId == null) {
            listId = new ArrayList<Integer>();
        } else {
            listId.add(R.id.case_edit_neifenmizhiliao_time);
            listId.add(R.id.case_edit_neifenmi_zhiliaojiedian);
            listId.add(R.id.case_edit_neifenmizhiliao_name);
            listId.add(R.id.case_edit_neifenmizhiliao_xingzi);

            listId.add(R.id.case_edit_neifenmizhiliao_shiji_xian);
            listId.add(R.id.case_edit_neifenmizhiliao_shiji_ci);

            //给药药物 name
            listId.add(R.id.case_edit_neifenmizhiliao_yaowu_name);
            //给药药物 剂量、用药时间
            listId.add(R.id.case_edit_neifenmizhiliao_jiliang);
            listId.add(R.id.case_edit_neifenmizhiliao_yongyaoshijian);

            //疗效评价：是 / 否
            listId.add(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);

            ////////////////////疗效评价 start/////////////////////

            listId.add(R.id.case_edit_neifenmizhiliaopingjia_time);

            //无法评估
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);

            //定量
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
            //定性
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);

            //自觉症状
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
            listId.add(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);

            ////////////////////疗效评价 end/////////////////////

            //本次治疗费用
            listId.add(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);
        }
    }

}
