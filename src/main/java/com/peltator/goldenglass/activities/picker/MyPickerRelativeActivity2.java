/*
 * Lets the user pick a two-level cascading choice from a dictionary passed in as JSON, and returns
 * the chosen names and values as the activity result. initData parses the dictionary, builds a
 * letter-grouped list of first-level entries into newItems and binds it to one shared ListView.
 * Tapping row one or row two rebuilds newItems, either from the first list or from the children of
 * the chosen first entry. A side column of letters, built once the window has focus, jumps the
 * list to each letter's header through the selector map.
 */
package com.peltator.goldenglass.activities.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ListViewAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPickerRelativeActivity2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra keys under which the confirm button returns the first and second choices' names and
	 * values.
	 */
	private final String KEY_1 = "name_1";
	private final String VALUE_1 = "value_1";

	private final String KEY_2 = "name_2";
	private final String VALUE_2 = "value_2";

	private TextView tvRl1;
	private TextView tvRl2;
	private CheckBox cBox1;
	private CheckBox cBox2;
	CascadeDict cascadeDict;
	ThreeDict threeDict;
	List<Item> firstList;
	List<Item> secondList;

	/**
	 * The user's current choices. The second is reset to null whenever the first changes, and
	 * confirm requires both.
	 */
	private Item currentFirstItem;
	private Item currentSecondItem;
	private CheckBox currentOpenBox; // 当前点开的选项
	private Bundle bundle;

	// 标题中的清空按钮
	private Button mClearBtn;

	// 字母列表
	private LinearLayout layoutIndex;
	private ListViewAdapter adapter;
	private String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private int height;// 字母的高度
	/**
	 * Maps a letter to the position of its header in newItems. It is rebuilt by handleMapping each
	 * time the list is regenerated, so that call must come after sortList.
	 */
	private HashMap<String, Integer> selector;
	private TextView tv_show;
	private List<Item> newItems = new ArrayList<Item>();
	private ListView listView;
	/**
	 * Set after the first focus gain so the letter column is measured and filled only once.
	 */
	private boolean flag = false;
	private TNMPickerBiz tnmPickerBiz;
	List<Items> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_my_relative_picker_2);
		tnmPickerBiz = new TNMPickerBiz(this);
		initView();
		initData();
	}

	/**
	 * Must run after initView, since it hides the clear button and binds the adapter to views
	 * found there.
	 */
	private void initData() {

		Bundle bundle = getIntent().getExtras();

		String jsonObject = bundle.getString("cascadeDict");
		boolean clearBtnGone = bundle.getBoolean("clearBtnGone", false);
		if (clearBtnGone) {
			mClearBtn.setVisibility(View.GONE);
		}

		cascadeDict = JSONObject.parseObject(jsonObject, CascadeDict.class);
		items = cascadeDict.getItems();

		// The first-level entries. sortList then appends them, grouped under single-letter
		// headers, to newItems, which is still empty at this point.
		firstList = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict);

		String[] allNames = StringHelper.sortIndex(firstList);
		sortList(allNames, firstList);
		handleMapping();

		// listview adapter
		adapter = new ListViewAdapter(this, newItems);
		// The adapter is given newItems, and later rebuilds clear and refill that same list before
		// calling setData.
		listView.setAdapter(adapter);

		adapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {

			@Override
			public void onitemClick(DataBackModel model, boolean isSelect) {
			}

			@Override
			public void onitemClick(Item item) {
				// A tap while row one is open sets the first choice, blanks the second and
				// switches the list to the new entry's children via openItem(cBox2). That call
				// succeeds because cBox2 is not yet the open box.
				if (currentOpenBox == cBox1) {

					tvRl1.setText(item.getName());

					currentFirstItem = item;
					// 当改变第一项的内容的时候，需要把第二项置空
					currentSecondItem = null;
					tvRl2.setText("请选择");
					openItem(cBox2);

				} else {
					tvRl2.setText(item.getName());
					currentSecondItem = item;
				}

				UIUtils.showToast(item.getName());
			}
		});

		// Row one starts as the open box, so tapping it first does not rebuild the list, since
		// changeBox(cBox1) returns false.
		currentOpenBox = cBox1;
	}

	/**
	 * Clears and refills newItems from firstList, then marks row one as open.
	 */
	protected void openFirstItem() {
		if (firstList != null) {
			newItems.clear();
			String allNames[] = StringHelper.sortIndex(firstList);
			sortList(allNames, firstList);
			handleMapping();
			adapter.setData(newItems);

			changeBox(cBox1);
		}
	}

	protected void openSecondItem() {

		// Takes the cascade entry at the position of the first choice within firstList, matched by
		// name, and lists its children.
		secondList = items.get(getCurrentFirstItemIndex()).getItems();
		if (secondList != null) {
			newItems.clear();
			String allNames[] = StringHelper.sortIndex(secondList);
			sortList(allNames, secondList);
			handleMapping();
			adapter.setData(newItems);
			changeBox(cBox2);
		}
	}

	/**
	 * For each letter, scans newItems for an entry whose name is exactly that letter. For example,
	 * [A, Anhui, Aomen, B, Beijing] stores A→0 and B→3. Letters with no match get no key, so
	 * touching them does nothing.
	 */
	private void handleMapping() {
		selector = new HashMap<String, Integer>();
		for (int j = 0; j < indexStr.length; j++) {
			for (int i = 0; i < newItems.size(); i++) {
				if (newItems.get(i).getName().equals(indexStr[j])) {
					selector.put(indexStr[j], i);
				}
			}
		}
	}

	private void initView() {
		TextView tv_main_title = (TextView) findViewById(R.id.tv_title);
		tv_main_title.setText("选择");
		TextView tv_btn_right = (TextView) findViewById(R.id.btn_right);
		tv_btn_right.setText("确定");
		findViewById(R.id.btn_back).setOnClickListener(this);
		tv_btn_right.setOnClickListener(this);
		findViewById(R.id.rl1).setOnClickListener(this);
		findViewById(R.id.rl2).setOnClickListener(this);

		mClearBtn = (Button) findViewById(R.id.bt_clear);
		mClearBtn.setOnClickListener(this);

		cBox1 = (CheckBox) findViewById(R.id.cbox1);
		cBox2 = (CheckBox) findViewById(R.id.cbox2);
		tvRl1 = (TextView) findViewById(R.id.tv_rl1);
		tvRl2 = (TextView) findViewById(R.id.tv_rl2);
		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		// 透明背景
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		listView = (ListView) findViewById(R.id.listView);
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!flag) {
			// 获取字母的高度
			height = (layoutIndex.getMeasuredHeight()) / indexStr.length;
			getIndexView();
			flag = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Each exit sets its own result code: PICKER_CLEAR_DATA for clear, 32768 for back, and
		// RESULT_OK with four extras for confirm.
		switch (v.getId()) {
		case R.id.bt_clear:
			Intent mIntent = new Intent();
			setResult(ConfigUtil.PICKER_CLEAR_DATA, mIntent);
			finish();
			break;

		case R.id.rl1: // 选项一
			// changeBox returns false when the row is already open, so tapping it again does not
			// rebuild the list.
			if (changeBox(cBox1))
				openItem(cBox1);
			break;
		case R.id.rl2: // 选项二

			// Row two cannot open before a first choice exists, since its list is made from that
			// choice's children.
			if (currentFirstItem != null) {
				if (changeBox(cBox2))
					openItem(cBox2);

			} else {
				UIUtils.showToast("请选择第一项");
			}
			break;

		case R.id.btn_back:
			Intent intent = new Intent();
			setResult(32768, intent);
			finish();
			break;

		case R.id.btn_right:

			if (currentFirstItem == null || currentSecondItem == null) {

				UIUtils.showToast("请完善信息~");

			} else {

				Intent intent0 = new Intent();

				intent0.putExtra(KEY_1, currentFirstItem.getName());
				intent0.putExtra(VALUE_1, currentFirstItem.getValue());

				intent0.putExtra(KEY_2, currentSecondItem.getName());
				intent0.putExtra(VALUE_2, currentSecondItem.getValue());

				setResult(Activity.RESULT_OK, intent0);

				finish();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Unchecks both boxes, checks only the tapped one and makes it the open box. Returns whether
	 * the open box changed.
	 */
	private boolean changeBox(CheckBox currentClick) {
		boolean isOkToExcute = true;
		if (currentOpenBox != currentClick) {
			cBox1.setChecked(false);
			cBox2.setChecked(false);
			currentClick.setChecked(true);
			currentOpenBox = currentClick;
		} else {
			isOkToExcute = false;
		}
		return isOkToExcute;
	}

	private void openItem(CheckBox currentOpenBox) {

		if (currentOpenBox == cBox1) {
			openFirstItem();
		} else if (currentOpenBox == cBox2) {
			openSecondItem();
		}

	}

	/**
	 * Walks the sorted names. A one-character entry becomes a header item; any other entry adds a
	 * copy of every item whose pinyin name equals it.
	 */
	private void sortList(String[] allNames, List<Item> items) {
		for (int i = 0; i < allNames.length; i++) {
			// 单个字符为索引标题
			if (allNames[i].length() == 1) {
				newItems.add(new Item(allNames[i]));
			} else {
				for (int j = 0; j < items.size(); j++) {
					if (allNames[i].equals(items.get(j).getPinYinName())) {
						Item p = new Item(items.get(j).getName(),
								items.get(j).getValue(), items.get(j)
										.getPinYinName());

						newItems.add(p);
					}
				}
			}
		}
	}

	/**
	 * 动态添加列表字母的子view
	 */
	public void getIndexView() {

		// All letters share one layout params object with the derived per-letter height, so they
		// stack to fill the column.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, height);

		for (int i = 0; i < indexStr.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setTextSize(12);
			tv.setPadding(10, 0, 10, 0);
			tv.setTextColor(getResources().getColor(R.color.common_title_bg));

			layoutIndex.addView(tv);
			// The listener is on the whole column, so the letter is found from the touch's y
			// alone. For example, with 20-pixel letters, y = 45 gives index 2, which is letter C.
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					final float y = event.getY();
					System.out.println("y:---" + y);
					// 有了y坐标之后，发现除以height后，得出的是height的整数倍，所以需要将它向下取整
					final int index = (int) (y / height);
					// 判断当前的index是否会导致数组越界
					if (index > -1 && index < indexStr.length) {
						String key = indexStr[index];
						if (selector.containsKey(key)) {
							int pos = selector.get(key);
							if (listView.getHeaderViewsCount() > 0) {
								// 防止ListView有标题栏
								listView.setSelectionFromTop(
										pos + listView.getHeaderViewsCount(), 0);
							} else {
								listView.setSelectionFromTop(pos, 0);
							}
							// The floating letter stays visible while the finger moves and is
							// hidden on ACTION_UP.
							tv_show.setVisibility(View.VISIBLE);
							tv_show.setText(indexStr[index]);
						}
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						tv_show.setVisibility(View.GONE);
						break;
					}
					// Returning true keeps the column receiving the move and up events of the
					// gesture.
					return true;
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gives the same result as the title's back button. Other keys go to the
		// default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			setResult(32768, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获得在所有第一选项里面当前选择的第一项的索引
	 * 
	 * @return 索引，未找到时为 -1
	 */
	private int getCurrentFirstItemIndex() {
		// Matches by name, so the first entry with that name wins.
		for (int i = 0; i < firstList.size(); i++) {
			if (currentFirstItem.getName().equals(firstList.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}
}
