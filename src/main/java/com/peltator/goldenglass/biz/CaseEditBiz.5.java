package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.count.Count;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.FocusChangeListenerUtils;
import com.peltator.goldenglass.utils.TextWatcherUtils;
import com.peltator.goldenglass.view.ExpandableLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint warning for inflating with a null root, which getXueyeJianCha does on
 * purpose because the block is attached to its container only at the end.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

    /**
     * Must be non-null before getXueyeJianCha runs, or the first inflate throws a
     * NullPointerException.
     */
    private LayoutInflater inflater;


    /**
     * 血液检查
     */
    public View getXueyeJianCha(LinearLayout parent) {
        // With a null root, the layout_ attributes on the root element of this layout are not
        // applied here. The root must be an ExpandableLayout, because setXueYeJianChaHeight casts
        // this view to that type.
        final View view = inflater.inflate(R.layout.case_edit_xueyejiancha, null);

        TextView num = (TextView) view.findViewById(R.id.case_edit_xueyejiancha_num);
        // The counter is bound to this block's root and its own num label, so each block keeps a
        // separate count.
        final Counter counter = new Counter((ViewGroup) view, new Count(), num);
        // The first refresh runs before any sub-section has been toggled.
        counter.refresh();

        final LinearLayout expandableLayout_delete = (LinearLayout) view.findViewById(R.id.xueyejiancha_expandableLayout_delete);
        final LinearLayout xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view.findViewById(R.id.xueyejiancha_xueyexuezhibiao_layout);
        final LinearLayout xueyejiancha_shenghuajiancha_layout = (LinearLayout) view.findViewById(R.id.xueyejiancha_shenghuajiancha_layout);
        final LinearLayout xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view.findViewById(R.id.xueyejiancha_chuningxuegongnen_layout);

        final LinearLayout case_edit_xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_layout);
        final LinearLayout case_edit_xueyejiancha_shenghuajiancha_layout = (LinearLayout) view.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_layout);
        final LinearLayout case_edit_xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_layout);
        final ImageView case_edit_xueyejiancha_xueyexuezhibiao_image = (ImageView) view.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_image);
        final ImageView case_edit_xueyejiancha_shenghuajiancha_image = (ImageView) view.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_image);
        final ImageView case_edit_xueyejiancha_chuningxuegongnen_image = (ImageView) view.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_image);
        // This one listener serves all three section headers and branches on the tapped view's id.
        // Any new header needs its own case.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three heights are read before any visibility changes, so they describe the
                // state at the moment of the tap.
                int xueyexuezhibiaoHeight = getViewHeihgt(case_edit_xueyejiancha_xueyexuezhibiao_layout);
                int shenghuajianchaHeight = getViewHeihgt(case_edit_xueyejiancha_shenghuajiancha_layout);
                int chuningxuegongnen = getViewHeihgt(case_edit_xueyejiancha_chuningxuegongnen_layout);
                switch (v.getId()) {
                    // The height swap happens only when this section is currently closed and
                    // another one is open. The visible-checks run in order, so only the first open
                    // section found is used for the difference.
                    case R.id.xueyejiancha_xueyexuezhibiao_layout://血液学指标打开
                        if (case_edit_xueyejiancha_xueyexuezhibiao_layout.getVisibility() != View.VISIBLE) {
                            if (case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE) {
                                setXueYeJianChaHeight(view, shenghuajianchaHeight, xueyexuezhibiaoHeight);
                            } else if (case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE) {
                                setXueYeJianChaHeight(view, chuningxuegongnen, xueyexuezhibiaoHeight);
                            }
                        }
                        // The tapped section's layout and image always go first, followed by the
                        // other two pairs. The same order is used in every case.
                        setXueYeJianChaState(case_edit_xueyejiancha_xueyexuezhibiao_layout, case_edit_xueyejiancha_xueyexuezhibiao_image, case_edit_xueyejiancha_shenghuajiancha_layout, case_edit_xueyejiancha_shenghuajiancha_image, case_edit_xueyejiancha_chuningxuegongnen_layout, case_edit_xueyejiancha_chuningxuegongnen_image);
                        break;
                    // Unlike the first case, this branch does not check whether the tapped section
                    // is closed. When it is already open, no other section is open ahead of it and
                    // the xueyexuezhibiao section is closed, its height is left as is.
                    case R.id.xueyejiancha_shenghuajiancha_layout://生化检查打开
                        if (case_edit_xueyejiancha_xueyexuezhibiao_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, xueyexuezhibiaoHeight, shenghuajianchaHeight);
                        } else if (case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE) {

                        } else if (case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, chuningxuegongnen, shenghuajianchaHeight);
                        }
                        setXueYeJianChaState(case_edit_xueyejiancha_shenghuajiancha_layout, case_edit_xueyejiancha_shenghuajiancha_image, case_edit_xueyejiancha_xueyexuezhibiao_layout, case_edit_xueyejiancha_xueyexuezhibiao_image, case_edit_xueyejiancha_chuningxuegongnen_layout, case_edit_xueyejiancha_chuningxuegongnen_image);
                        break;
                    // The checks follow the same order as the previous case. If the tapped section
                    // is the first open one found, the height is not changed.
                    case R.id.xueyejiancha_chuningxuegongnen_layout://初凝血功能检查打开
                        if (case_edit_xueyejiancha_xueyexuezhibiao_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, xueyexuezhibiaoHeight, chuningxuegongnen);
                        } else if (case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE) {
                            setXueYeJianChaHeight(view, shenghuajianchaHeight, chuningxuegongnen);
                        } else if (case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE) {

                        }
                        setXueYeJianChaState(case_edit_xueyejiancha_chuningxuegongnen_layout, case_edit_xueyejiancha_chuningxuegongnen_image, case_edit_xueyejiancha_shenghuajiancha_layout, case_edit_xueyejiancha_shenghuajiancha_image, case_edit_xueyejiancha_xueyexuezhibiao_layout, case_edit_xueyejiancha_xueyexuezhibiao_image);
                        break;
                }
                // Runs after every toggle so the count reflects the new open/closed state.
                counter.refresh();
            }
        };
        // Only the first header has its listener when performClick runs, so the initial click
        // opens the xueyexuezhibiao section. Moving this listener after performClick would make
        // that click do nothing.
        xueyejiancha_xueyexuezhibiao_layout.setOnClickListener(clickListener);
        xueyejiancha_xueyexuezhibiao_layout.performClick();
        xueyejiancha_shenghuajiancha_layout.setOnClickListener(clickListener);
        xueyejiancha_chuningxuegongnen_layout.setOnClickListener(clickListener);
        // The shared delete handler gets the container under "layout" and this block under "view".
        // It can only tell blocks apart if it reads these same keys from the tag
        // R.id.tag_img_delete.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout", parent);
        map.put("view", view);
        expandableLayout_delete.setTag(R.id.tag_img_delete, map);
        expandableLayout_delete.setOnClickListener(listener);

        // Each field below gets a FocusChangeListenerUtils and a TextWatcherUtils with the same
        // argument 2. A field added to the layout needs both listeners to behave like the others.
        EditText case_edit_xueyejiancha_baixibao_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_baixibao_num);
        EditText case_edit_xueyejiancha_hongxibao_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_hongxibao_num);
        EditText case_edit_xueyejiancha_zhongxingli_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_zhongxingli_num);
        EditText case_edit_xueyejiancha_xuexiaoban_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_xuexiaoban_num);
        EditText case_edit_xueyejiancha_xuehongdanbai_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_xuehongdanbai_num);
        EditText case_edit_xueyejiancha_linbaxibao_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_linbaxibao_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_k_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_na_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_cl_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_xuetang_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);
        EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_baidanbai_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);
        EditText case_edit_xueyejiancha_shenghuajiancha_xuejigan_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);
        EditText case_edit_xueyejiancha_shenghuajiancha_niaosudan_num = (EditText) view
                .findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);
        // 初凝血功能检查
        EditText case_edit_pt_time = (EditText) view.findViewById(R.id.case_edit_pt_time);
        // These nine fields belong to the 初凝血功能检查 section.
        EditText case_edit_pta_num = (EditText) view.findViewById(R.id.case_edit_pta_num);
        EditText case_edit_xueyejiancha_ptr_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_ptr_num);
        EditText case_edit_xueyejiancha_inr_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_inr_num);
        EditText case_edit_xueyejiancha_aptt_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_aptt_num);
        EditText case_edit_xueyejiancha_tt_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_tt_num);
        EditText case_edit_xueyejiancha_fib_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_fib_num);
        EditText case_edit_xueyejiancha_ddimer_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_ddimer_num);
        EditText case_edit_xueyejiancha_fdp_num = (EditText) view.findViewById(R.id.case_edit_xueyejiancha_fdp_num);

        // A new listener instance is created per field, and each instance holds the field it is
        // attached to.
        case_edit_xueyejiancha_baixibao_num.setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_baixibao_num));
        case_edit_xueyejiancha_baixibao_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_baixibao_num, 2));
        case_edit_xueyejiancha_hongxibao_num.setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_hongxibao_num));
        case_edit_xueyejiancha_hongxibao_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_hongxibao_num, 2));
        case_edit_xueyejiancha_zhongxingli_num.setOnFocusChangeListener(new FocusChangeListenerUtils(
                case_edit_xueyejiancha_zhongxingli_num));
        case_edit_xueyejiancha_zhongxingli_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_zhongxingli_num, 2));
        case_edit_xueyejiancha_xuexiaoban_num.setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_xuexiaoban_num));
        case_edit_xueyejiancha_xuexiaoban_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_xuexiaoban_num, 2));
        case_edit_xueyejiancha_xuehongdanbai_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_xuehongdanbai_num));
        case_edit_xueyejiancha_xuehongdanbai_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_xuehongdanbai_num, 2));
        case_edit_xueyejiancha_linbaxibao_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_linbaxibao_num));
        case_edit_xueyejiancha_linbaxibao_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_linbaxibao_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_k_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_k_num));
        case_edit_xueyejiancha_shenghuajiancha_k_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_k_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_na_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_na_num));
        case_edit_xueyejiancha_shenghuajiancha_na_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_na_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_cl_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_cl_num));
        case_edit_xueyejiancha_shenghuajiancha_cl_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_cl_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_xuetang_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_xuetang_num));
        case_edit_xueyejiancha_shenghuajiancha_xuetang_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_xuetang_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei));
        case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei, 2));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num));
        case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num));
        case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_baidanbai_num));
        case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_baidanbai_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei));
        case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei, 2));
        case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_xuejigan_num));
        case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_xuejigan_num, 2));
        case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_shenghuajiancha_niaosudan_num));
        case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_shenghuajiancha_niaosudan_num, 2));
        // 初凝血功能检查
        case_edit_pt_time
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_pt_time));
        case_edit_pt_time.addTextChangedListener(new TextWatcherUtils(case_edit_pt_time, 2));
        case_edit_pta_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_pta_num));
        case_edit_pta_num
                .addTextChangedListener(new TextWatcherUtils(case_edit_pta_num, 2));
        case_edit_xueyejiancha_ptr_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_ptr_num));
        case_edit_xueyejiancha_ptr_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_ptr_num, 2));
        case_edit_xueyejiancha_inr_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_inr_num));
        case_edit_xueyejiancha_inr_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_inr_num, 2));
        case_edit_xueyejiancha_aptt_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_aptt_num));
        case_edit_xueyejiancha_aptt_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_aptt_num, 2));
        case_edit_xueyejiancha_tt_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_tt_num));
        case_edit_xueyejiancha_tt_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_tt_num, 2));
        case_edit_xueyejiancha_fib_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_fib_num));
        case_edit_xueyejiancha_fib_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_fib_num, 2));
        case_edit_xueyejiancha_ddimer_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_ddimer_num));
        case_edit_xueyejiancha_ddimer_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_ddimer_num, 2));
        case_edit_xueyejiancha_fdp_num
                .setOnFocusChangeListener(new FocusChangeListenerUtils(case_edit_xueyejiancha_fdp_num));
        case_edit_xueyejiancha_fdp_num.addTextChangedListener(new TextWatcherUtils(case_edit_xueyejiancha_fdp_num, 2));
        // The block is added only after every listener and the delete tag are in place. The
        // returned view is the same instance that was attached.
        parent.addView(view);
        return view;
    }


    /**
     * 这是血液检查的设置高度方法
     * 用于 血液检查展开小项的切换时用
     */
    private void setXueYeJianChaHeight(View view, int param1, int param2) {
        // The two branches give the same result as adding (param2 - param1). The split only keeps
        // updateHeight non-negative.
        if (param1 > param2) {// 表示需要减小
            int updateHeight = param1 - param2;
            ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight - updateHeight);
        } else {// 表示需要增大

            // Equal heights land here with an update of 0, so the content height is set to its
            // current value.
            int updateHeight = param2 - param1;

            ((ExpandableLayout) view).changeContentHeight(((ExpandableLayout) view).mContentHeight + updateHeight);
        }
    }
}
