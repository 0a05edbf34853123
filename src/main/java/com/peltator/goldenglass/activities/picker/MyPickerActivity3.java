/*
 * Lets the user pick one entry from each of three independent lists, shown one at a time in a
 * single ListView with a side letter bar. The first list is shown at start. currentOpenBox marks
 * which list is open, and a tap on a row is stored for that list before the next list opens.
 * openList rebuilds the shared newItems rows and the letter map for whichever list is chosen,
 * either by tapping a row header (rl1 to rl3) or by advancing after a pick. The confirm button
 * returns all three picks only when each list has one. Clear, back and the back key return their
 * own result codes.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc 静态三级分类列表选择器（TNM 分期），带字母索引
 * 三个列表（first_list、second_list、three_list）互不关联，各选一项后点确定，
 * 以 RESULT_OK 返回 name_1..name_3 和 value_1..value_3；清空返回 1852，返回键返回 32768。
 */
public class MyPickerActivity3 extends BaseActivity implements View.OnClickListener {

    /**
     * Public so callers can read the results: name_N and value_N hold the pick from list N.
     */
    public static final String KEY_1 = "name_1";
    public static final String VALUE_1 = "value_1";

    public static final String KEY_2 = "name_2";
    public static final String VALUE_2 = "value_2";

    public static final String KEY_3 = "name_3";
    public static final String VALUE_3 = "value_3";

    /**
     * Intent extra keys for the three Serializable List<Item> inputs.
     */
    public static final String FIRST_LIST = "first_list";
    public static final String SECOND_LIST = "second_list";
    public static final String THREE_LIST = "three_list";

    /**
     * A list that is missing from the Intent becomes empty in initData.
     */
    List<Item> firstList, secondList, threeList;

    private CheckBox cBox1, cBox2, cBox3;
    private TextView tvRl1, tvRl2, tvRl3;
    /** 当前展开的列表 */
    private CheckBox currentOpenBox;
    /**
     * These stay null until a row is picked in the matching list, and the confirm button requires
     * all three.
     */
    private Item currentFirstItem, currentSecondItem, currentThirdItem;

    private ListView listView;
    private ListViewAdapter adapter;
    /** 滑动字母索引时中间显示的字母 */
    private TextView tv_show;

    /** 字母索引栏 */
    private LinearLayout layoutIndex;

    /** 每个索引字母的高度 */
    private int height;

    /** 字母索引栏中的字母 */
    private String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /** 索引字母到 newItems 中标题行位置 */
    private HashMap<String, Integer> selector;

    /** 当前列出的行：字母标题行及其下各项 */
    private List<Item> newItems = new ArrayList<Item>();

    /**
     * Set after the first focus change so the letter bar is filled only once.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_my_address_picker);
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        firstList = (List<Item>) intent.getSerializableExtra(FIRST_LIST);
        secondList = (List<Item>) intent.getSerializableExtra(SECOND_LIST);
        threeList = (List<Item>) intent.getSerializableExtra(THREE_LIST);
        if (firstList == null) {
            firstList = new ArrayList<Item>();
        }
        if (secondList == null) {
            secondList = new ArrayList<Item>();
        }
        if (threeList == null) {
            threeList = new ArrayList<Item>();
        }

        // 先显示第一列表
        String[] allNames = StringHelper.sortIndex(firstList);
        // initData appends straight into the empty newItems; later lists go through openList,
        // which clears it first.
        sortList(allNames, firstList);
        handleMapping();
        // The adapter is given newItems itself; openList refills that same list and then calls
        // setData.
        adapter = new ListViewAdapter(this, newItems);
        listView.setAdapter(adapter);
        adapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {

            @Override
            public void onitemClick(Item item) {
                // 三个列表互不关联，选完一项后打开下一个列表
                if (currentOpenBox == cBox1) {
                    tvRl1.setText(item.getName());
                    currentFirstItem = item;
                    openItem(cBox2);
                }
                else if (currentOpenBox == cBox2) {
                    tvRl2.setText(item.getName());
                    currentSecondItem = item;
                    openItem(cBox3);
                }
                else {
                    tvRl3.setText(item.getName());
                    currentThirdItem = item;
                }
                UIUtils.showToast(item.getName());
            }

            @Override
            public void onitemClick(DataBackModel model, boolean isSelect) {
            }
        });
        // The item listener reads currentOpenBox, so it starts at cBox1 to match the first list
        // shown above.
        currentOpenBox = cBox1;
    }

    /**
     * 按 list 重建列出的行并切换到 box
     */
    private void openList(List<Item> list, CheckBox box) {
        // sortList only appends, so the previous list's rows must be removed first.
        newItems.clear();
        String[] allNames = StringHelper.sortIndex(list);
        sortList(allNames, list);
        // The letter map is rebuilt because header positions change with each list.
        handleMapping();
        adapter.setData(newItems);
        // changeBox also sets currentOpenBox, which routes the next tapped row.
        changeBox(box);
    }

    private void handleMapping() {
        selector = new HashMap<String, Integer>();
        for (int j = 0; j < indexStr.length; j++) {// 循环字母表，找出newItems中对应字母的位置
            for (int i = 0; i < newItems.size(); i++) {
                // If a letter name occurs more than once, later positions overwrite earlier ones.
                if (newItems.get(i).getName().equals(indexStr[j])) {
                    selector.put(indexStr[j], i);
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择");
        // The right title button is the confirm action handled under R.id.btn_right.
        TextView btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setText("确定");
        // 取消
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 确定
        btnRight.setOnClickListener(this);

        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.rl3).setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);

        cBox1 = (CheckBox) findViewById(R.id.cbox1);
        cBox2 = (CheckBox) findViewById(R.id.cbox2);
        cBox3 = (CheckBox) findViewById(R.id.cbox3);

        tvRl1 = (TextView) findViewById(R.id.tv_rl1);
        tvRl2 = (TextView) findViewById(R.id.tv_rl2);
        tvRl3 = (TextView) findViewById(R.id.tv_rl3);

        layoutIndex = (LinearLayout) findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        listView = (ListView) findViewById(R.id.listView);
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 布局完成后才能得到索引栏高度，字母只添加一次
        if (!flag) {
            height = layoutIndex.getMeasuredHeight() / indexStr.length;
            getIndexView();
            flag = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear:
                Intent intent1 = new Intent();
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intent1);
                finish();
                break;
            case R.id.rl1: // 列表1
                // Tapping the header of the list that is already open does not rebuild it.
                if (currentOpenBox != cBox1) {
                    openItem(cBox1);
                }
                break;
            case R.id.rl2: // 列表2
                if (currentOpenBox != cBox2) {
                    openItem(cBox2);
                }
                break;
            case R.id.rl3: // 列表3
                if (currentOpenBox != cBox3) {
                    openItem(cBox3);
                }
                break;
            case R.id.btn_back:
                Intent intent = new Intent();
                setResult(32768, intent);
                finish();
                break;
            case R.id.btn_right:
                // 三项都选了才返回
                if (currentFirstItem != null && currentSecondItem != null
                        && currentThirdItem != null) {
                    // This reuses the intent variable declared in the btn_back case, which shares
                    // the switch's scope.
                    intent = new Intent();
                    intent.putExtra(KEY_1, currentFirstItem.getName());
                    // Only name and value are returned for each pick; sortList does not copy ids.
                    intent.putExtra(VALUE_1, currentFirstItem.getValue());
                    intent.putExtra(KEY_2, currentSecondItem.getName());
                    intent.putExtra(VALUE_2, currentSecondItem.getValue());
                    intent.putExtra(KEY_3, currentThirdItem.getName());
                    intent.putExtra(VALUE_3, currentThirdItem.getValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    // If any pick is missing, the screen stays open and no result is set.
                    UIUtils.showToast("请完善信息~");
                }
                break;
        }
    }

    /**
     * 只勾选当前展开的列表
     */
    private void changeBox(CheckBox currentClick) {
        // All three boxes are cleared first, so exactly one is checked afterwards.
        cBox1.setChecked(false);
        cBox2.setChecked(false);
        cBox3.setChecked(false);
        currentClick.setChecked(true);
        currentOpenBox = currentClick;
    }

    /**
     * 打开列表项
     */
    private void openItem(CheckBox checkBox) {
        // The final else covers cBox3 and any other box, so it opens threeList.
        if (checkBox == cBox1) {
            openList(firstList, cBox1);
        }
        else if (checkBox == cBox2) {
            openList(secondList, cBox2);
        }
        else {
            openList(threeList, cBox3);
        }
    }

    /**
     * 追加到 newItems：单个字符为索引标题，其余按拼音名复制对应的项
     */
    private void sortList(String[] allNames, List<Item> items) {
        for (int i = 0; i < allNames.length; i++) {
            // 同名的项在第一次出现时已全部加入
            if (i > 0 && allNames[i].equals(allNames[i - 1])) {
                continue;
            }
            if (allNames[i].length() != 1) {
                for (int j = 0; j < items.size(); j++) {
                    if (allNames[i].equals(items.get(j).getPinYinName())) {
                        // The copy keeps name, value and pinyin name but not the id.
                        Item item = new Item(items.get(j).getName(),
                                items.get(j).getValue(), items.get(j).getPinYinName());
                        newItems.add(item);
                    }
                }
            }
            else {
                // A single-character name becomes a header row, which handleMapping finds by name.
                newItems.add(new Item(allNames[i]));
            }
        }
    }

    /**
     * 生成字母索引栏，触摸时列表定位到对应字母
     */
    public void getIndexView() {
        // Each letter is height px tall; for example, a bar 390 px high gives 15 px per letter.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        for (int i = 0; i < indexStr.length; i++) {
            final TextView tv = new TextView(this);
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
                float y = event.getY(); // 触摸点的纵坐标
                // With height 15, y = 100 gives index 6, which is "G"; the range check rejects
                // touches above or below the letters.
                int index = (int) (y / height);
                if (index > -1 && index < indexStr.length) {
                    String key = indexStr[index];
                    if (selector.containsKey(key)) {
                        int pos = selector.get(key);
                        // The header-view count is added so the position lands on the adapter row.
                        if (listView.getHeaderViewsCount() > 0) {
                            listView.setSelectionFromTop(
                                    listView.getHeaderViewsCount() + pos, 0);
                        }
                        else {
                            listView.setSelectionFromTop(pos, 0);
                        }
                        tv_show.setVisibility(View.VISIBLE);
                        tv_show.setText(indexStr[index]);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tv_show.setVisibility(View.GONE);
                }
                // Returning true keeps the MOVE and UP events of the drag coming to this bar.
                return true;
            }
        });
    }

    /**
     * 返回键与标题栏返回相同
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns 32768, the same code as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32768, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
