/*
 * Lets the user pick one entry from a list passed in the Intent, grouped under letter headers and
 * paired with a side letter bar for quick scrolling. initData reads the list and hands the names
 * from StringHelper.sortIndex to sortList, which builds newItems with header rows. handleMapping
 * then records where each letter header sits, and the adapter shows newItems. The letter bar is
 * built only once the window has focus, because its row height comes from the bar's measured
 * height. Tapping an item, the clear button, the title back button and the back key each set a
 * result and finish.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ListViewAdapter;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单级列表选择器（带字母索引）
 * 传入 first_list（List&lt;Item&gt;），isDic 默认 true 时返回 Item 的 value，false 时返回 id；
 * isHideClearBtn 为 true 时隐藏清空按钮。
 * 点选一项即以 RESULT_OK 返回 name_1/value_1；清空返回 1852，返回键返回 32768。
 */
public class MyPickerActivity1 extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the caller puts a Serializable List<Item>.
	 */
	public final static String FIRST_LIST = "first_list";

	/**
	 * Result extra keys: name_1 carries the item's name and value_1 its value or id.
	 */
	private final String KEY_1 = "name_1";
	private final String VALUE_1 = "value_1";

	List<Item> firstList;
	// 请求是否Dic
	private boolean isDic;

	// 标题中的清空按钮
	private Button mClearBtn;

	// 字母列表
	private LinearLayout layoutIndex;
	private ListViewAdapter adapter;
	/**
	 * Top-to-bottom order of the letter bar; a touch position is turned into an index into this
	 * array.
	 */
	private String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * Set once in onWindowFocusChanged; until then it is 0.
	 */
	private int height;// 字母的高度
	/**
	 * Letter to the position of its header row in newItems, rebuilt by handleMapping.
	 */
	private HashMap<String, Integer> selector;
	private TextView tv_show;
	private List<Item> newItems = new ArrayList<Item>();
	private ListView listView;
	/**
	 * Set after the first focus change so the letters are added to the bar only once.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_picker1);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		// The cast is unchecked, so the caller must pass a List of Item objects.
		firstList = (List<Item>) intent.getSerializableExtra(FIRST_LIST);
		// Defaults to true, so the value is returned unless the caller passes isDic=false.
		isDic = intent.getBooleanExtra("isDic", true);
		if (intent.getBooleanExtra("isHideClearBtn", false)) {
			mClearBtn.setVisibility(View.GONE);
		}
		if (firstList == null) {
			firstList = new ArrayList<Item>();
		}

		// sortList skips only a name equal to the one just before it, so it relies on equal names
		// being adjacent in this array.
		String[] allNames = StringHelper.sortIndex(firstList);
		sortList(allNames, firstList);
		// Must run after sortList, because it reads header positions from newItems.
		handleMapping();

		adapter = new ListViewAdapter(this, newItems);
		listView.setAdapter(adapter);
		adapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {

			@Override
			public void onitemClick(DataBackModel model, boolean isSelect) {
			}

			@Override
			public void onitemClick(Item item) {
				Intent intent0 = new Intent();
				intent0.putExtra(KEY_1, item.getName());
				// Chooses the returned value by isDic; with isDic=false the copied item's id is
				// used, which sortList keeps.
				intent0.putExtra(VALUE_1, isDic ? item.getValue() : item.getId());
				setResult(Activity.RESULT_OK, intent0);
				finish();
			}
		});
	}

	/**
	 * 每个索引字母对应到 newItems 中标题行的位置
	 */
	private void handleMapping() {
		selector = new HashMap<String, Integer>();
		for (int j = 0; j < indexStr.length; j++) {
			for (int i = 0; i < newItems.size(); i++) {
				// If more than one row carries the same letter name, put overwrites the entry, so
				// the last position wins.
				if (newItems.get(i).getName().equals(indexStr[j])) {
					selector.put(indexStr[j], i);
				}
			}
		}
	}

	private void initView() {
		TextView tv_main_title = (TextView) findViewById(R.id.tv_title);
		tv_main_title.setText("选择");
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);

		mClearBtn = (Button) findViewById(R.id.bt_clear);
		mClearBtn.setOnClickListener(this);

		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		// 透明背景
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		listView = (ListView) findViewById(R.id.listView);
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 窗口获得焦点后才能量出索引栏高度，字母只添加一次
		if (!flag) {
			// Integer division of the measured bar height; for example, a bar 520 px high gives 20
			// px per letter.
			height = (layoutIndex.getMeasuredHeight()) / indexStr.length;
			getIndexView();
			flag = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_clear:
			Intent mIntent = new Intent();
			// Clear returns ConfigUtil.PICKER_CLEAR_DATA with an empty Intent, so the caller can
			// tell it apart from a selection.
			setResult(ConfigUtil.PICKER_CLEAR_DATA, mIntent);
			finish();
			break;
		case R.id.btn_back:
			Intent intent = new Intent();
			// The same code is returned by onKeyDown, so both ways back look alike to the caller.
			setResult(32768, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 追加到 newItems：单个字符为索引标题，其余按拼音名复制对应的项（保留 id）
	 */
	private void sortList(String[] allNames, List<Item> items) {
		for (int i = 0; i < allNames.length; i++) {
			// 同名的项在第一次出现时已全部加入
			if (i > 0 && allNames[i].equals(allNames[i - 1])) {
				continue;
			}
			// 单个字符为索引标题
			if (allNames[i].length() == 1) {
				// A header row holds only the letter as its name, which is what handleMapping
				// matches on.
				newItems.add(new Item(allNames[i]));
			} else {
				for (int j = 0; j < items.size(); j++) {
					if (allNames[i].equals(items.get(j).getPinYinName())) {
						// The copy keeps name, value, pinyin name and id.
						Item p = new Item(items.get(j).getName(),
								items.get(j).getValue(), items.get(j)
										.getPinYinName(), items.get(j).getId());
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

		// One shared LayoutParams makes each letter height px tall, so the 26 letters together
		// fill about the measured bar.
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
		}
		layoutIndex.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final float y = event.getY();
				// With height 20, a touch at y = 65 gives index 3, which is "D".
				final int index = (int) (y / height);
				// 判断当前的index是否会导致数组越界
				if (index > -1 && index < indexStr.length) {
					String key = indexStr[index];
					// Letters with no header in the list are ignored, and the list does not move.
					if (selector.containsKey(key)) {
						int pos = selector.get(key);
						// Header views sit before the adapter rows, so the position is shifted by
						// their count.
						if (listView.getHeaderViewsCount() > 0) {
							// 防止ListView有标题栏
							listView.setSelectionFromTop(
									pos + listView.getHeaderViewsCount(), 0);
						} else {
							listView.setSelectionFromTop(pos, 0);
						}
						tv_show.setVisibility(View.VISIBLE);
						tv_show.setText(indexStr[index]);
					}
				}
				// The large letter stays visible while dragging and is hidden when the finger
				// lifts.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tv_show.setVisibility(View.GONE);
				}
				// Returning true keeps the bar receiving the MOVE and UP events of the same
				// gesture.
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键与标题栏返回相同
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			setResult(32768, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
