/*
 * Keeps a "filled/total" label in step with a form. It walks a view tree, plus optional extra
 * views, registers a validator in Count for each field that should be counted, and hooks listeners
 * so that edits trigger a recount. Text edits and box clicks rescan the whole tree, since they can
 * show or hide fields, while radio and grid changes only recount. Recounts are debounced through a
 * Handler, and grid clicks arrive through the event bus.
 */
package com.peltator.goldenglass.count;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Counter {

	private ViewGroup mViewGroup;
	private Count mCount;
	private TextView mNum;
	/**
	 * Ids of text views that are still counted but get no text watcher, so typing in them does not
	 * trigger a rescan.
	 */
	private int[] unAddTextChangedViews = {
											R.id.ill_case_idm_shifouzhuanyi,
											R.id.case_edit_baxiangzhiliao_geiyaofangsi,//无给药方式
											R.id.ill_case_ill_case_shoucizhenzhuang,
											R.id.ill_case_ill_case_shouciruyuanshijian,
											R.id.case_gridview_first_voice_edit,
											R.id.case_gridview_now_voice_edit,
											R.id.ill_case_ill_case_bencizhenzhuang//本次诊疗情况


										};
	private Handler mHandler;
	private List<View> mAdditionalViews;
	
	TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			refresh();
		}
	};
	
	/**
	 * Shows, for example, "3/5" when three of five counted fields hold a value.
	 */
	Runnable refreshNumTask = new Runnable() {
		
		@Override
		public void run() {
			mNum.setText(mCount.getInputedField() + "/" + mCount.getAllField());
		}
	};
	
	RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			refreshNum();
		}
	};
	
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			refreshNum();
		}
	};
	
	/**
	 * A click, not a checked-change listener: the screens keep their own checked-change listener
	 * on a counted box (无法评估 hides the assessment rows), which this must not replace. It runs
	 * after that listener, so the rescan sees the rows it hid.
	 */
	View.OnClickListener checkClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			refresh();
		}
	};
	
	/**
	 * Leaves the bus when the counted views leave their window (their screen is closed), so the bus
	 * does not keep this counter and its views; joins it again when they come back.
	 */
	View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
		
		@Override
		public void onViewAttachedToWindow(View v) {
			// Guarded because the constructor already registered, and registering the same
			// subscriber twice throws.
			if (!EventBus.getDefault().isRegistered(Counter.this)) {
				EventBus.getDefault().register(Counter.this);
			}
		}
		
		@Override
		public void onViewDetachedFromWindow(View v) {
			EventBus.getDefault().unregister(Counter.this);
		}
	};
	
	public Counter(ViewGroup viewGroup, Count count, TextView num) {
		mViewGroup = viewGroup;
		mCount = count;
		mNum = num;
		// Binds to the constructing thread's Looper, so the counter must be built on a thread that
		// has one, normally the UI thread.
		mHandler = new Handler();
		scanViewTree(mViewGroup);
		EventBus.getDefault().register(this);
		mViewGroup.addOnAttachStateChangeListener(attachStateListener);
	}
	
	public Counter(ViewGroup viewGroup, List<View> additionalViews, Count count, TextView num) {
		mAdditionalViews = additionalViews;
		mViewGroup = viewGroup;
		mCount = count;
		mNum = num;
		mHandler = new Handler();
		scanViewTree(mViewGroup);
		scanAdditional();
		EventBus.getDefault().register(this);
		mViewGroup.addOnAttachStateChangeListener(attachStateListener);
	}
	
	private void count() {
		mNum.setText(mCount.getInputedField() + "/" + mCount.getAllField());
	}
	
	public void refresh() {
		// Clearing first keeps validators from piling up; each rescan rebuilds the whole list from
		// what is visible now.
		mCount.clear();
		scanViewTree(mViewGroup);
		if (mAdditionalViews != null)
			scanAdditional();
		refreshNum();
	}
	
	private boolean isNeedAddTextChanged(int id){
		boolean isNeedAddTextChanged = true;
		for(int i = 0; i < unAddTextChangedViews.length; i++){
			if(id == unAddTextChangedViews[i]){
				isNeedAddTextChanged = false;
				break;
			}
		}
		return isNeedAddTextChanged;
	}
	
	private void scanViewTree(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			
			// 不可见的视图不计数，血液检查的三个布局除外
			if(view.getVisibility() != View.VISIBLE && view.getId() != R.id.case_edit_xueyejiancha_xueyexuezhibiao_layout
					&& view.getId() != R.id.case_edit_xueyejiancha_shenghuajiancha_layout
					&& view.getId() !=R.id.case_edit_xueyejiancha_chuningxuegongnen_layout)
				continue;
			
			// CheckBox is a TextView subclass, so it must be tested first; otherwise it would get
			// a text watcher instead of the click listener.
			if (view instanceof CheckBox) {
				if (registCount(view)) {
					CheckBox c = ((CheckBox) view);
					c.setOnClickListener(checkClickListener);
				}
			} else if (view instanceof TextView) {
				if (registCount(view)) {
					TextView t = (TextView) view;
					// Removing before adding keeps a single watcher per view across repeated
					// rescans.
					t.removeTextChangedListener(mTextWatcher);
					if(isNeedAddTextChanged((t.getId()))){
						t.addTextChangedListener(mTextWatcher);
					}
				}
			} else if (view instanceof MyGridView) {
				registCount(view);
			} else if (view instanceof RadioGroup) {
				// add listener ...
				if (registCount(view)) {
					RadioGroup r = (RadioGroup) view;
					r.setOnCheckedChangeListener(mOnCheckedChangeListener);
				}
			} else if (view instanceof ViewGroup && isNeedCount(view)) {
				scanViewTree((ViewGroup) view);
			}
		}
	}
	
	private void scanAdditional() {
		if (mAdditionalViews != null) {
			for (int i = 0; i < mAdditionalViews.size(); i++) {
				if (mAdditionalViews.get(i) instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) mAdditionalViews.get(i);
					scanViewTree(vg);
				}
			}
		}
	}
	 
	/**
	 * Containers are counted unless their tag says otherwise, while leaf views need a tag that
	 * asks to be counted. For example, an untagged LinearLayout is descended into, but an untagged
	 * TextView is ignored.
	 */
	private boolean isNeedCount(View view) {
		TagModel tag = getTag(view);
		boolean isNeedCount = false;
		if (view instanceof ViewGroup) {
			if (tag == null) {
				isNeedCount = true;
			} else if (tag.isNeedCount()) {
				isNeedCount = true;
			}
		} else {
			if (tag != null && tag.isNeedCount()) {
				isNeedCount = true;
			} 
		}
		return isNeedCount;
	}
	
	/**
	 * A String tag is parsed into a TagModel, a TagModel tag is used as it is, and any other tag
	 * yields null.
	 */
	private TagModel getTag(View view) {
		TagModel tag = null;
		if (view != null && view.getTag() != null) {
			if (view.getTag() instanceof String) {
				tag = TagModel.getTagFromString((String) view.getTag());
			} else if (view.getTag() instanceof TagModel) {
				tag = (TagModel) view.getTag();
			}
		}
		return tag;
	}
	
	private boolean registCount(View view) {
		if (isNeedCount(view)) {
			mCount.add(ValidatorFactory.getInstance().getValidator(view));
			return true;
		} else {
			return false;
		}
	}
	
	private void refreshNum() {
			// Drops any pending recount before posting, so a burst of changes within 200 ms causes
			// only one label update.
			mHandler.removeCallbacks(refreshNumTask);
			mHandler.postDelayed(refreshNumTask, 200);
	}
	
	/**
	 * The bus calls this on the main thread for each Event. Only CLICK_GRIDVIEW acts, with a
	 * recount and no rescan; other events are ignored.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case CLICK_GRIDVIEW:
			refreshNum();
			break;

		default:
			break;
		}
	}

	/**
	 * Takes effect at the next refresh(), which scans these views whenever the list is non-null.
	 */
	public void setAdditionalViews(List<View> additionalViews) {
		mAdditionalViews = additionalViews;
	}
	
}
