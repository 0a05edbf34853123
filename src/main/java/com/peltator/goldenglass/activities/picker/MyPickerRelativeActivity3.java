/*
 * Runs a three-level cascading picker over a ThreeDict parsed from the JSON extra "cascadeDict".
 * Picking an entry in one level fills its label, clears the levels below and loads the next level
 * into the one shared ListView. Each level is loaded the same way: TNMPickerBiz supplies the
 * items, sortList rebuilds newItems with single-letter header rows, handleMapping refreshes the
 * letter-to-position map, and the adapter gets the new data. An A–Z bar, built when the window
 * first gains focus, jumps the list to a letter's header. Confirm returns all three names and
 * values with RESULT_OK, back returns 32768 and clear returns ConfigUtil.PICKER_CLEAR_DATA.
 */
package com.peltator.goldenglass.activities.picker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ListViewAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关联的选择器
 */
public class MyPickerRelativeActivity3 extends BaseActivity implements View.OnClickListener {
    private TextView tv_show;
    private ListView listView;
    /** listView控件的适配器 */
    private ListViewAdapter adapter;
    /** 第一个选项框开关flag */
    private CheckBox cBox1, cBox2, cBox3;
    private Bundle bundle;

    /** 当前打开的框 **/
    private CheckBox currentOpenBox;

    /**
     * Items of each level as returned by TNMPickerBiz; the second list may be filtered by gender
     * before display.
     */
    List<Item> firstList, secondList, threeList;
    /**
     * Chosen entry per level; a level opens only once the level above has a choice, and confirm
     * needs all three.
     */
    private Item currentFirstItem, currentSecondItem, currentThirdItem;
    /**
     * From the "gender" extra; for the category tested in openSecondItem, 1 hides femaleDisease
     * names, 2 hides maleDisease names, any other value hides nothing.
     */
    private int gender;

    ThreeDict threeDict;
    CascadeDict cascadeDict;
    /** 第一个列表显示项 */
    private TextView tvRl1;

    /** 第二个列表显示项 */
    private TextView tvRl2;

    /** 第三个列表显示项 */
    private TextView tvRl3;

    private final String KEY_1 = "name_1";
    private final String VALUE_1 = "value_1";

    private final String KEY_2 = "name_2";
    private final String VALUE_2 = "value_2";

    private final String KEY_3 = "name_3";
    private final String VALUE_3 = "value_3";

    /** 字母索引栏 */
    private LinearLayout layoutIndex;

    /** 每个索引字母的高度 */
    private int height;

    /** 字母索引栏中的字母 */
    private String[] indexStr = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Letter to header-row position in newItems; rebuilt by handleMapping whenever the list
     * content changes and read by the index bar's touch listener.
     */
    private HashMap<String, Integer> selector;

    private TNMPickerBiz tnmPickerBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_my_address_picker);
        tnmPickerBiz = new TNMPickerBiz(this);
        // initView must come first, since initData uses listView and the check boxes it looks up.
        initView();
        initData();
    }

    private void initData() {
        bundle = getIntent().getExtras();
        String jsonStr = bundle.getString("cascadeDict");
        gender = bundle.getInt("gender");
        threeDict = JSONObject.parseObject(jsonStr, ThreeDict.class);

        firstList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);
        // newItems is still empty here, so unlike the open methods this path needs no clear before
        // sortList appends.
        String[] allNames = StringHelper.sortIndex(firstList);
        sortList(allNames, firstList);
        handleMapping();
        // 设置适配器
        adapter = new ListViewAdapter(this, newItems);
        listView.setAdapter(adapter);
        adapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {

            // The tapped row's level is taken from currentOpenBox; any box other than cBox1 and
            // cBox2 counts as the third level.
            @Override
            public void onitemClick(Item item) {
                // 设置当前项之后,将下面的项置空。
                if (currentOpenBox == cBox1) {
                    tvRl1.setText(item.getName());
                    currentFirstItem = item;
                    // With the second choice cleared, rl3 stays refused until a new second entry
                    // is picked; openItem(cBox2) then loads the new second list and marks cBox2
                    // open.
                    currentSecondItem = null;
                    tvRl2.setText("请选择");
                    tvRl3.setText("请选择");
                    // 打开第二项
                    openItem(cBox2);
                }
                else if (currentOpenBox == cBox2) {
                    tvRl2.setText(item.getName());
                    currentSecondItem = item;
                    currentThirdItem = null;
                    tvRl3.setText("请选择");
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
        // Because cBox1 starts as the open box, a first tap on rl1 makes changeBox return false
        // and the shown first list is not reloaded.
        currentOpenBox = cBox1;
    }

    protected void openFirstItem() {
        if (firstList != null) {
            // 清空上一次的数据
            newItems.clear();
            String[] allNames = StringHelper.sortIndex(firstList);
            sortList(allNames, firstList);
            handleMapping();
            adapter.setData(newItems);
            // 切换列表的显示及收起状态
            changeBox(cBox1);
        }
    }

    protected void openSecondItem() {
        // Needs currentFirstItem; onClick reaches here for rl2 only when it is set, and the item
        // listener sets it just before.
        secondList = tnmPickerBiz.getSecondItemFromThreeDict(threeDict,
                currentFirstItem.getValue());
        // 一级为泌尿及生殖系统肿瘤时，按性别过滤二级病种
        if (secondList != null && "泌尿及生殖系统肿瘤".equals(currentFirstItem.getName())) {
            // After a removal i steps back so the element that slid into slot i is tested next,
            // and break stops matching the removed entry. Example: [A, B, C] with B matching
            // removes B at i=1, i drops to 0, the loop moves to 1 and tests C.
            if (gender == 1) {
                for (int i = 0; i < secondList.size(); i++) {
                    for (String name : MyApplication.femaleDisease) {
                        if (TextUtils.equals(secondList.get(i).getName(), name)) {
                            secondList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            else if (gender == 2) {
                for (int i = 0; i < secondList.size(); i++) {
                    for (String name : MyApplication.maleDisease) {
                        if (TextUtils.equals(secondList.get(i).getName(), name)) {
                            secondList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        }

        // A null lookup leaves the list, labels and open box as they were.
        if (secondList != null) {
            // 清空上一次的数据
            newItems.clear();
            String[] allNames = StringHelper.sortIndex(secondList);
            sortList(allNames, secondList);
            handleMapping();
            adapter.setData(newItems);
            // 切换列表的显示及收起状态
            changeBox(cBox2);
        }

    }

    protected void openThirdItem() {
        // Needs both upper choices; reached from the item listener right after the second pick, or
        // from rl3, which checks currentSecondItem.
        threeList = tnmPickerBiz.getThreeItemFromThreeDict(threeDict,
                currentFirstItem.getValue(), currentSecondItem.getValue());
        if (threeList != null) {
            // 清空上一次的数据
            newItems.clear();
            String[] allNames = StringHelper.sortIndex(threeList);
            sortList(allNames, threeList);
            handleMapping();
            adapter.setData(newItems);
            // 切换列表的显示及收起状态
            changeBox(cBox3);
        }
    }

    /**
     * For each letter, scans newItems for a row whose name equals that letter and stores its
     * position; if several match the last wins, and letters with no such row are absent so
     * touching them does nothing. Example: names [A, Apple, B, Banana] give A→0 and B→2.
     */
    private void handleMapping() {
        selector = new HashMap<String, Integer>();
        for (int j = 0; j < indexStr.length; j++) {// 循环字母表，找出newItems中对应字母的位置
            for (int i = 0; i < newItems.size(); i++) {
                if (newItems.get(i).getName().equals(indexStr[j])) {
                    selector.put(indexStr[j], i);
                }
            }
        }
    }

    /**
     * Rows on screen, built by sortList for whichever level is open; the same list object is
     * handed to the adapter for every level.
     */
    private List<Item> newItems = new ArrayList<Item>();

    /**
     * 初始化View
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择");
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
        // The large letter overlay starts hidden; the index bar shows it during a touch.
        tv_show.setVisibility(View.GONE);

    }

    private boolean flag = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The bar is measured only after layout, so this runs here once rather than in onCreate.
        // Example: a bar measured at 520 px gives 520 / 26 = 20 px per letter.
        if (!flag) {
            // 计算索引高度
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
                // changeBox returns false when this box is already open, so a repeated tap does
                // not reload the list.
                if (changeBox(cBox1)) {
                    openItem(cBox1);
                }
                break;
            case R.id.rl2: // 列表2
                if (currentFirstItem != null) {
                    if (changeBox(cBox2)) {
                        openItem(cBox2);
                    }
                }
                else {
                    UIUtils.showToast("请选择第一项");
                }

                break;
            case R.id.rl3: // 列表3
                if (currentSecondItem != null) {
                    if (changeBox(cBox3)) {
                        openItem(cBox3);
                    }
                }
                else {
                    UIUtils.showToast("请选择第二项");
                }
                break;
            case R.id.btn_back:
                Intent intent = new Intent();
                setResult(32768, intent);
                finish();
                break;
            case R.id.btn_right:
                // Confirm needs all three levels; otherwise a toast asks for the rest and the
                // activity stays open.
                if (currentFirstItem != null && currentSecondItem != null
                        && currentThirdItem != null) {
                    intent = new Intent();
                    intent.putExtra(KEY_1, currentFirstItem.getName());
                    intent.putExtra(VALUE_1, currentFirstItem.getValue());

                    intent.putExtra(KEY_2, currentSecondItem.getName());
                    intent.putExtra(VALUE_2, currentSecondItem.getValue());
                    intent.putExtra(KEY_3, currentThirdItem.getName());
                    intent.putExtra(VALUE_3, currentThirdItem.getValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    UIUtils.showToast("请完善信息~");
                }
                break;
        }
    }

    /**
     * 返回是否需要展开这一项
     * 
     * @param currentClick
     * @return
     */
    private boolean changeBox(CheckBox currentClick) {
        // Keeps one box checked: switching unchecks all three, checks the clicked one and records
        // it as open; clicking the open box changes nothing and returns false.
        boolean changed = true;
        // 改变按钮选中状态
        if (currentOpenBox != currentClick) {
            cBox1.setChecked(false);
            cBox2.setChecked(false);
            cBox3.setChecked(false);
            currentClick.setChecked(true);
            currentOpenBox = currentClick;
        }
        else {
            changed = false;
        }
        return changed;
    }

    /**
     * 打开列表项
     * 
     * @param checkBox
     */
    private void openItem(CheckBox checkBox) {
        if (checkBox == cBox1) {
            // 打开第一列表
            openFirstItem();
        }
        else if (checkBox == cBox2) {
            // 打开第二列表
            openSecondItem();
        }
        else {
            // 打开第三列表
            openThirdItem();
        }
    }

    /**
     * 按排序后的名称重建 newItems，单个字母作为分组标题
     * 
     * @param allNames
     */
    private void sortList(String[] allNames, List<Item> items) {
        // Appends without clearing, so each caller empties newItems first. One-character entries
        // from StringHelper.sortIndex become header rows; each longer entry is matched against the
        // items' pinyin names and each match is appended as a new Item with the same name, value
        // and pinyin name.
        for (int i = 0; i < allNames.length; i++) {
            if (allNames[i].length() != 1) {
                for (int j = 0; j < items.size(); j++) {
                    if (allNames[i].equals(items.get(j).getPinYinName())) {

                        Item item = new Item(items.get(j).getName(),

                                items.get(j).getValue(), items.get(j).getPinYinName());

                        newItems.add(item);

                    }
                }
            }
            else {
                newItems.add(new Item(allNames[i]));
            }
        }
    }

    /**
     * 生成字母索引栏，触摸时列表定位到对应字母
     */
    public void getIndexView() {
        // All letter views share one params object whose height is the per-letter height, so the
        // 26 views stack down the bar.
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
            // The listener sits on the bar, not on the letters; each pass sets an identical one,
            // so the last one set handles touches.
            layoutIndex.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float y = event.getY(); // 触摸点的纵坐标
                    System.out.println("y:---" + y);
                    // Integer division maps touch height to a letter. Example: y = 95 with 20 px
                    // letters gives index 4, "E". The cast truncates toward zero, so y between -20
                    // and 0 still gives index 0.
                    int index = (int) (y / height);
                    if (index > -1 && index < indexStr.length) {
                        String key = indexStr[index];

                        if (selector.containsKey(key)) {
                            int pos = selector.get(key);
                            // Header views take the first ListView positions, so their count is
                            // added to the newItems position.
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
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_UP:
                            tv_show.setVisibility(View.GONE);
                            break;
                        default:
                            break;

                    }
                    // Consuming the event keeps move events coming, so dragging along the bar
                    // keeps moving the list.
                    return true;
                }
            });
        }
    }

    /**
     * Back finishes with the same 32768 cancel code as btn_back. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(32768, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
