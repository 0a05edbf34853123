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
 * The card is inflated with a null parent and added to the container later, which is what this
 * lint suppression covers. The root's XML layout params are not applied at inflate time.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {
	/**
	 * getXueyeJianCha dereferences this without a check, so it must be set before that method is
	 * called.
	 */
	private LayoutInflater inflater;
	//修改总面板高度
	private void setXueYeJianChaHeight(View view, int updateView,
			int showView) {
		// Swaps one open section's height for another's in the ExpandableLayout content height.
		// Both branches come to mContentHeight - updateView + showView. With mContentHeight 800,
		// updateView 300 and showView 120 the result is 620; with updateView 100 and showView 250
		// it is 950. Equal heights fall to the else branch and add 0.
		if (updateView > showView) {
			int updateHeight = updateView - showView;
			((ExpandableLayout) view)
					.changeContentHeight(((ExpandableLayout) view).mContentHeight
							- updateHeight);
		} else {
			int updateHeight = showView - updateView;
			((ExpandableLayout) view)
					.changeContentHeight(((ExpandableLayout) view).mContentHeight
							+ updateHeight);
		}
	}
	/**
	 * Inflates a new card and wires its three section headers, its delete button and its 27 input
	 * fields. It then appends the card to layout and returns it. Each call builds an independent
	 * card with its own Counter and its own captured views, so several cards can live in the same
	 * container.
	 */
	public View getXueyeJianCha(final LinearLayout layout) {
		final View view = inflater.inflate(R.layout.case_edit_xueyejiancha,
				null);
		// This TextView is handed to the Counter together with the whole card.
		TextView num = (TextView) view
				.findViewById(R.id.case_edit_xueyejiancha_num);
		final Counter counter = new Counter((ViewGroup)view,new Count(),num);
		// Runs once before any section is clicked; the click handler calls it again after every
		// section change.
		counter.refresh();
		LinearLayout expandableLayout_delete = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_expandableLayout_delete);
		// The three xueyejiancha_*_layout views are the clickable headers. The case_edit_* layouts
		// below are the section bodies whose visibility and height the handler reads.
		final LinearLayout xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_xueyexuezhibiao_layout);
		final LinearLayout xueyejiancha_shenghuajiancha_layout = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_shenghuajiancha_layout);
		final LinearLayout xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view
				.findViewById(R.id.xueyejiancha_chuningxuegongnen_layout);
		final LinearLayout case_edit_xueyejiancha_xueyexuezhibiao_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_layout);
		final LinearLayout case_edit_xueyejiancha_shenghuajiancha_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_layout);
		final LinearLayout case_edit_xueyejiancha_chuningxuegongnen_layout = (LinearLayout) view
				.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_layout);
		final ImageView case_edit_xueyejiancha_xueyexuezhibiao_image = (ImageView) view
				.findViewById(R.id.case_edit_xueyejiancha_xueyexuezhibiao_image);
		final ImageView case_edit_xueyejiancha_shenghuajiancha_image = (ImageView) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_image);
		final ImageView case_edit_xueyejiancha_chuningxuegongnen_image = (ImageView) view
				.findViewById(R.id.case_edit_xueyejiancha_chuningxuegongnen_image);
		// 定义点击事件
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取得各个层的高度
				int xueyexuezhibiaoHeight = getViewHeihgt(case_edit_xueyejiancha_xueyexuezhibiao_layout);
				int shenghuajianchaHeight = getViewHeihgt(case_edit_xueyejiancha_shenghuajiancha_layout);
				int chuningxuegongnen = getViewHeihgt(case_edit_xueyejiancha_chuningxuegongnen_layout);
				// All three heights are read before any visibility changes, so they describe the
				// card as it was when the click arrived. Switching on R.id values works because
				// they are compile-time constants in an application module's R class.
				switch (v.getId()) {
				// 血液血质表点击事件
				case R.id.xueyejiancha_xueyexuezhibiao_layout:
					// Height is adjusted only when this section is not already open, and the open
					// section's height is swapped for this one's. If neither other body is
					// visible, this step leaves the content height unchanged.
					if (case_edit_xueyejiancha_xueyexuezhibiao_layout
							.getVisibility() != View.VISIBLE) {
						if(case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE){
							setXueYeJianChaHeight(view,
									shenghuajianchaHeight,
									xueyexuezhibiaoHeight);							
						}else if(case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE){
							setXueYeJianChaHeight(view,
									chuningxuegongnen,
									xueyexuezhibiaoHeight);
						}
					}
					// The clicked section's layout and image always come first, followed by the
					// other two pairs. Every case keeps this order.
					setXueYeJianChaState(case_edit_xueyejiancha_xueyexuezhibiao_layout
							,case_edit_xueyejiancha_xueyexuezhibiao_image
							,case_edit_xueyejiancha_shenghuajiancha_layout
							,case_edit_xueyejiancha_shenghuajiancha_image
							,case_edit_xueyejiancha_chuningxuegongnen_layout
							,case_edit_xueyejiancha_chuningxuegongnen_image);					
					break;
				// 生化检查点击事件
				case R.id.xueyejiancha_shenghuajiancha_layout:
					// When the first section is open, its height is swapped for this one's.
					// Otherwise only a visible chuningxuegongnen body triggers a swap.
					if (case_edit_xueyejiancha_xueyexuezhibiao_layout
							.getVisibility() == View.VISIBLE) {
						setXueYeJianChaHeight(view,
								xueyexuezhibiaoHeight, shenghuajianchaHeight);
					}else {
						if(case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE){
						}else if(case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE){
							setXueYeJianChaHeight(view,
									chuningxuegongnen,
									shenghuajianchaHeight);
						}
					}
					setXueYeJianChaState(case_edit_xueyejiancha_shenghuajiancha_layout
							,case_edit_xueyejiancha_shenghuajiancha_image
							,case_edit_xueyejiancha_xueyexuezhibiao_layout
							,case_edit_xueyejiancha_xueyexuezhibiao_image
							,case_edit_xueyejiancha_chuningxuegongnen_layout
							,case_edit_xueyejiancha_chuningxuegongnen_image);	
					break;
				// 凝血功能点击事件
				case R.id.xueyejiancha_chuningxuegongnen_layout:
					// The first section is checked before the second, so only the first open body
					// found is swapped for this one's height.
					if (case_edit_xueyejiancha_xueyexuezhibiao_layout
							.getVisibility() == View.VISIBLE) {
						setXueYeJianChaHeight(view,
								xueyexuezhibiaoHeight, chuningxuegongnen);									
					}else if(case_edit_xueyejiancha_shenghuajiancha_layout.getVisibility() == View.VISIBLE){
						setXueYeJianChaHeight(view,
								shenghuajianchaHeight,chuningxuegongnen);
					}else if(case_edit_xueyejiancha_chuningxuegongnen_layout.getVisibility() == View.VISIBLE){
					}
					setXueYeJianChaState(case_edit_xueyejiancha_chuningxuegongnen_layout
							,case_edit_xueyejiancha_chuningxuegongnen_image
							,case_edit_xueyejiancha_shenghuajiancha_layout
							,case_edit_xueyejiancha_shenghuajiancha_image
							,case_edit_xueyejiancha_xueyexuezhibiao_layout
							,case_edit_xueyejiancha_xueyexuezhibiao_image);						
					break;
				}
				// Runs after the height and state changes, whichever header was clicked.
				counter.refresh();
			}
		};
		xueyejiancha_xueyexuezhibiao_layout.setOnClickListener(clickListener);
		// Runs the handler synchronously so the card starts with the first section in its clicked
		// state. This happens before the other two headers get their listener and before the card
		// is added to layout at the end.
		xueyejiancha_xueyexuezhibiao_layout.performClick();
		xueyejiancha_shenghuajiancha_layout.setOnClickListener(clickListener);
		xueyejiancha_chuningxuegongnen_layout
				.setOnClickListener(clickListener);
		// Lets a click handler on the delete button find both the container and this card. The
		// "layout" and "view" keys must match whatever reads this tag.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("layout", layout);
		map.put("view", view);
		expandableLayout_delete.setTag(R.id.tag_img_delete, map);
		// The same listener object from this instance is set on every card's delete button, so the
		// tag is what tells the cards apart.
		expandableLayout_delete.setOnClickListener(listener);
		final EditText case_edit_xueyejiancha_baixibao_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_baixibao_num);
		final EditText case_edit_xueyejiancha_hongxibao_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_hongxibao_num);
		final EditText case_edit_xueyejiancha_zhongxingli_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_zhongxingli_num);
		final EditText case_edit_xueyejiancha_xuexiaoban_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_xuexiaoban_num);
		final EditText case_edit_xueyejiancha_xuehongdanbai_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_xuehongdanbai_num);
		final EditText case_edit_xueyejiancha_linbaxibao_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_linbaxibao_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_k_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_na_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_cl_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_xuetang_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);
		final EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_baidanbai_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);
		final EditText case_edit_xueyejiancha_shenghuajiancha_xuejigan_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);
		final EditText case_edit_xueyejiancha_shenghuajiancha_niaosudan_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);
		final EditText case_edit_pt_time = (EditText) view
				.findViewById(R.id.case_edit_pt_time);
		final EditText case_edit_pta_num = (EditText) view
				.findViewById(R.id.case_edit_pta_num);
		final EditText case_edit_xueyejiancha_ptr_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_ptr_num);
		final EditText case_edit_xueyejiancha_inr_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_inr_num);
		final EditText case_edit_xueyejiancha_aptt_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_aptt_num);
		final EditText case_edit_xueyejiancha_tt_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_tt_num);
		final EditText case_edit_xueyejiancha_fib_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_fib_num);
		final EditText case_edit_xueyejiancha_ddimer_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_ddimer_num);
		final EditText case_edit_xueyejiancha_fdp_num = (EditText) view
				.findViewById(R.id.case_edit_xueyejiancha_fdp_num);

		// Every input field gets the same pair of calls: a FocusChangeListenerUtils and a
		// TextWatcherUtils built with 2. A field added to the layout needs both calls to behave
		// like the others.
		case_edit_xueyejiancha_baixibao_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_baixibao_num));
		case_edit_xueyejiancha_baixibao_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_baixibao_num, 2));
		case_edit_xueyejiancha_hongxibao_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_hongxibao_num));
		case_edit_xueyejiancha_hongxibao_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_hongxibao_num, 2));
		case_edit_xueyejiancha_zhongxingli_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_zhongxingli_num));
		case_edit_xueyejiancha_zhongxingli_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_zhongxingli_num, 2));
		case_edit_xueyejiancha_xuexiaoban_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_xuexiaoban_num));
		case_edit_xueyejiancha_xuexiaoban_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_xuexiaoban_num, 2));
		case_edit_xueyejiancha_xuehongdanbai_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_xuehongdanbai_num));
		case_edit_xueyejiancha_xuehongdanbai_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_xuehongdanbai_num, 2));
		case_edit_xueyejiancha_linbaxibao_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_linbaxibao_num));
		case_edit_xueyejiancha_linbaxibao_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_linbaxibao_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_k_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_k_num));
		case_edit_xueyejiancha_shenghuajiancha_k_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_k_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_na_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_na_num));
		case_edit_xueyejiancha_shenghuajiancha_na_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_na_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_cl_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_cl_num));
		case_edit_xueyejiancha_shenghuajiancha_cl_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_cl_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_xuetang_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuetang_num));
		case_edit_xueyejiancha_shenghuajiancha_xuetang_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuetang_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei));
		case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei,
						2));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num));
		case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num));
		case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_baidanbai_num));
		case_edit_xueyejiancha_shenghuajiancha_baidanbai_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_baidanbai_num,
						2));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei));
		case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei,
						2));
		case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuejigan_num));
		case_edit_xueyejiancha_shenghuajiancha_xuejigan_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_xuejigan_num, 2));
		case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_shenghuajiancha_niaosudan_num));
		case_edit_xueyejiancha_shenghuajiancha_niaosudan_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_shenghuajiancha_niaosudan_num,
						2));
		case_edit_pt_time.setOnFocusChangeListener(new FocusChangeListenerUtils(
				case_edit_pt_time));
		case_edit_pt_time.addTextChangedListener(new TextWatcherUtils(
				case_edit_pt_time, 2));
		case_edit_pta_num.setOnFocusChangeListener(new FocusChangeListenerUtils(
				case_edit_pta_num));
		case_edit_pta_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_pta_num, 2));
		case_edit_xueyejiancha_ptr_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_ptr_num));
		case_edit_xueyejiancha_ptr_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_ptr_num, 2));
		case_edit_xueyejiancha_inr_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_inr_num));
		case_edit_xueyejiancha_inr_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_inr_num, 2));
		case_edit_xueyejiancha_aptt_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_aptt_num));
		case_edit_xueyejiancha_aptt_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_aptt_num, 2));
		case_edit_xueyejiancha_tt_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_tt_num));
		case_edit_xueyejiancha_tt_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_tt_num, 2));
		case_edit_xueyejiancha_fib_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_fib_num));
		case_edit_xueyejiancha_fib_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_fib_num, 2));
		case_edit_xueyejiancha_ddimer_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_ddimer_num));
		case_edit_xueyejiancha_ddimer_num
				.addTextChangedListener(new TextWatcherUtils(
						case_edit_xueyejiancha_ddimer_num, 2));
		case_edit_xueyejiancha_fdp_num
				.setOnFocusChangeListener(new FocusChangeListenerUtils(
						case_edit_xueyejiancha_fdp_num));
		case_edit_xueyejiancha_fdp_num.addTextChangedListener(new TextWatcherUtils(
				case_edit_xueyejiancha_fdp_num, 2));
		// The card is added only after all listeners are wired. addView appends, so repeated calls
		// stack cards in call order.
		layout.addView(view);
		return view;
	}
}
