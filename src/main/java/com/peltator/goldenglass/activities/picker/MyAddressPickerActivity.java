/*
 * Lets the user pick a three-level address (top region, city, district) from a list cached as JSON
 * in shared preferences, and returns the names and ids of the chosen levels as the activity
 * result. For each level, StringHelper.sortIndex and sortList flatten the entries into newItems,
 * which mixes single-letter header rows with entry rows. handleMapping then records where each
 * header sits, so that touching the right-hand A–Z bar scrolls the ListView to it. currentOpenBox
 * tracks which level is shown, and the item-click listener fills that level and opens the next
 * one. The letter bar can only be built once its height is measured, which is why it is created on
 * the first window focus.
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
import com.peltator.goldenglass.model.AddressRegionModel;
import com.peltator.goldenglass.model.City;
import com.peltator.goldenglass.model.Districts;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringHelper;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址选择
 */
public class MyAddressPickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * firstList is the parsed cache, secondList holds the cities of the chosen first item, and
     * threeList holds the districts of the chosen city.
     */
    List<AddressRegionModel> firstList;
    List<City> secondList;
    List<Districts> threeList;

    private LinearLayout layoutIndex;// 自定义ListView右侧的显示26字母的LinearLayout
    /**
     * A letter's position in this array, multiplied by height, gives its vertical band in the
     * index bar.
     */
    private String[] indexStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Rows shown for the current level. sortList only appends to it, so callers clear it before
     * rebuilding a level.
     */
    private List<Item> newItems = new ArrayList<>();
    private ListViewAdapter adapter;// 存储数据的适配器
    /**
     * Window focus can change many times, and this flag stops the 26 letter views from being added
     * again on each change.
     */
    private boolean flag = false;

    /**
     * Pixel height of one letter band: a 520 px bar gives 520 / 26 = 20.
     */
    private int height;
    private TextView tv_show;// 用来显示中间的索引
    /**
     * Maps each letter to the position of its header row in newItems. Letters without a header
     * have no key, so touching them does not scroll.
     */
    private HashMap<String, Integer> selector;// 存放含有索引字母的位置
    private ListView listView;

    private CheckBox cBox1, cBox2, cBox3;
    private TextView tvRl1, tvRl2, tvRl3;
    /**
     * Compared by reference with cBox1 to cBox3 to decide which level is shown and which level an
     * item click fills.
     */
    private CheckBox currentOpenBox;
    private Item currentFirstItem, currentSecondItem, currentThirdItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_my_address_picker);

        initView();

        initData();
    }

    /**
     * Parse errors fall back to an empty list. newItems is still empty here, so the first level is
     * built without a clear.
     */
    private void initData() {
        // 从缓存中读取地址数据
        String addressStr = SPUtil.getSharedSettingMode(this, "useraddress", "");
        try {
            // 首先转换字符串
            firstList = JSONObject.parseArray(addressStr, AddressRegionModel.class);
        } catch (Exception e) {
            firstList = new ArrayList<>();
            e.printStackTrace();
        }

        String[] allNames = StringHelper.sortIndex(firstList);
        // 排序
        sortList(allNames, firstList);
        // 处理listView和索引间的map
        handleMapping();

        adapter = new ListViewAdapter(MyAddressPickerActivity.this, newItems);
        listView.setAdapter(adapter);

        // Choosing a first-level item clears the city choice and moves to cities. Choosing a city
        // clears the district choice and moves to districts. Any other level stores the district.
        adapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {
            @Override
            public void onitemClick(Item item) {
                if (currentOpenBox == cBox1) {
                    tvRl1.setText(item.getName());
                    currentFirstItem = item;
                    currentSecondItem = null;
                    tvRl2.setText("请选择");
                    tvRl3.setText("请选择");
                    // Switching through openItem rather than onClick is why the open methods call
                    // changeBox themselves. That call is what checks the next box and updates
                    // currentOpenBox.
                    openItem(cBox2);
                } else if (currentOpenBox == cBox2) {
                    tvRl2.setText(item.getName());
                    currentSecondItem = item;
                    currentThirdItem = null;
                    tvRl3.setText("请选择");
                    openItem(cBox3);
                } else {
                    tvRl3.setText(item.getName());
                    currentThirdItem = item;
                }
            }

            @Override
            public void onitemClick(DataBackModel model, boolean isSelect) {

            }
        });
        // The first level is set as open without checking cBox1, so tapping rl1 afterwards is
        // treated as no change.
        currentOpenBox = cBox1;

    }

    /**
     * Rebuilds the rows of the first level from firstList. When reached from onClick, the box has
     * already been switched, so the changeBox call here returns false and does nothing.
     */
    protected void openFirstItem() {
        if (firstList != null) {
            newItems.clear();
            String[] allNames = StringHelper.sortIndex(firstList);
            sortList(allNames, firstList);

            handleMapping();
            adapter.setData(newItems);
            changeBox(cBox1);
        }
    }

    protected void openSecondItem() {
        // currentFirstItem must be non-null, which onClick and the item listener ensure. If its id
        // is empty, secondList keeps its previous value.
        if (!TextUtils.isEmpty(currentFirstItem.getId())) {
            secondList = getCityListForId(currentFirstItem.getId());
        }

        // A null list (the id matches no first-level entry) leaves the shown list and the open box
        // unchanged.
        if (secondList != null) {
            newItems.clear();
            String[] allNames = StringHelper.sortIndex(secondList);
            sortList(allNames, secondList);

            handleMapping();

            adapter.setData(newItems);
            changeBox(cBox2);
        }
    }

    protected void openThirdItem() {
        // Needs currentFirstItem and currentSecondItem set. The districts are looked up only in
        // the current secondList.
        if (!TextUtils.isEmpty(currentFirstItem.getId()) && !TextUtils.isEmpty(currentSecondItem.getId())) {
            threeList = getAreaListForId(currentSecondItem.getId());
        }

        if (threeList != null) {
            newItems.clear();
            String[] allNames = StringHelper.sortIndex(threeList);
            sortList(allNames, threeList);

            handleMapping();

            adapter.setData(newItems);
            changeBox(cBox3);
        }
    }

    /**
     * Compares every row name with every letter, about 26 × n checks. If one letter header appears
     * twice, the later position overwrites the earlier one. Example: rows [A, Anhui, B, Beijing]
     * give A→0 and B→2.
     */
    private void handleMapping() {
        selector = new HashMap<>();
        for (int j = 0; j < indexStr.length; j++) {// 循环字母表，找出newItems中对应字母的位置
            for (int i = 0; i < newItems.size(); i++) {
                if (newItems.get(i).getName().equals(indexStr[j])) {
                    selector.put(indexStr[j], i);
                }
            }
        }
    }


    private void initView() {
        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("选择");
        TextView btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setText("确定");
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_right.setOnClickListener(this);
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
        // Alpha 00, so the bar's background is fully transparent.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        listView = (ListView) findViewById(R.id.listView);
        tv_show = (TextView) findViewById(R.id.tv);
        // The centre overlay stays hidden until the index bar is touched.
        tv_show.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!flag) {
            // The measured height is only known after layout. Integer division drops any
            // remainder.
            height = layoutIndex.getMeasuredHeight() / indexStr.length;// 获取每个字母的高度
            getIndexView();

            flag = true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear:
                Intent intentclear = new Intent();
                setResult(ConfigUtil.PICKER_CLEAR_DATA, intentclear);
                finish();
                break;
            case R.id.rl1:
                // changeBox returns false when the tapped level is already open, so it is not
                // reloaded.
                if (changeBox(cBox1)) {
                    openItem(cBox1);
                }
                break;
            case R.id.rl2:
                if (currentFirstItem != null) {
                    if (changeBox(cBox2)) {
                        openItem(cBox2);
                    }
                } else {
                    UIUtils.showToast("请选择第一项");
                }

                break;
            case R.id.rl3:
                if (currentSecondItem != null) {
                    if (changeBox(cBox3)) {
                        openItem(cBox3);
                    }
                } else {
                    UIUtils.showToast("请选择第二项");
                }

                break;
            case R.id.btn_back:
                Intent intent = new Intent();
                // The back button and the hardware back key both return 32768 with an empty
                // intent.
                setResult(32768, intent);
                finish();
                break;
            case R.id.btn_right:
                // All three levels must be chosen. The result carries the name and id of each
                // level under the keys below.
                if (currentFirstItem != null && currentSecondItem != null && currentThirdItem != null) {
                    Intent intentback = new Intent();
                    intentback.putExtra("provice", currentFirstItem.getName());
                    intentback.putExtra("pId", currentFirstItem.getId());
                    intentback.putExtra("city", currentSecondItem.getName());
                    intentback.putExtra("cId", currentSecondItem.getId());
                    intentback.putExtra("district", currentThirdItem.getName());
                    intentback.putExtra("dId", currentThirdItem.getId());
                    setResult(RESULT_OK, intentback);
                    finish();
                } else {
                    UIUtils.showToast("请完善信息~");
                }
                break;
        }
    }

    /**
     * Unchecks all three boxes, checks the tapped one and records it as open. It returns false,
     * with no change, when that box is already open.
     */
    private boolean changeBox(CheckBox currentClick) {
        boolean changed = true;
        if (currentOpenBox != currentClick) {
            cBox1.setChecked(false);
            cBox2.setChecked(false);
            cBox3.setChecked(false);
            currentClick.setChecked(true);
            currentOpenBox = currentClick;
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Any box other than cBox1 or cBox2 opens the district level.
     */
    private void openItem(CheckBox box) {
        if (box == cBox1) {
            openFirstItem();
        } else if (box == cBox2) {
            openSecondItem();
        } else {
            openThirdItem();
        }
    }

    /**
     * 排序
     *
     * @param allNames 所有的城市名首字母
     * @param items    记录所有城市map的集合
     */
    private void sortList(String[] allNames, List<? extends Item> items) {
        // Each one-character entry in allNames becomes a header row. Each longer entry copies
        // every item whose pinyin name equals it. Example: ["B", "beijing"] gives a B header
        // followed by the Beijing item.
        for (int i = 0; i < allNames.length; i++) {
            if (allNames[i].length() != 1) {// 如果不是单个字母，则添加相应的地址
                for (int j = 0; j < items.size(); j++) {
                    if (allNames[i].equals(items.get(j).getPinYinName())) {// 如果拼音名相同，则将该地址存入新的集合中
                        Item newItem = new Item(items.get(j).getName(), items.get(j).getValue(), items.get(j)
                                .getPinYinName(), items.get(j).getId());
                        newItems.add(newItem);
                    }
                }
            } else {// 如果是字母表，则直接添加
                newItems.add(new Item(allNames[i]));
            }
        }
    }

    /**
     * 赋值右侧的索引布局
     */
    public void getIndexView() {
        // Every letter view gets the same band height, so band i covers y from i × height to (i +
        // 1) × height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        for (int i = 0; i < indexStr.length; i++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(params);
            tv.setText(indexStr[i]);
            tv.setTextSize(12f);
            tv.setPadding(10, 0, 10, 0);
            tv.setTextColor(getResources().getColor(R.color.common_title_bg));
            layoutIndex.addView(tv);

            // 右侧字母的点击事件
            layoutIndex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float y = event.getY();// 这个获得的是触摸位置距离右侧索引条顶部的高度
                    System.out.println("y:---" + y);
                    // With height 20, y = 45 gives index 2, "C". A y between -20 and 0 truncates
                    // to 0, "A", while a y of -20 or less gives a negative index, which the check
                    // below skips.
                    int index = (int) (y / height);// 这个获得的是移动到索引的下标
                    if (index > -1 && index < indexStr.length) {// 防止越界
                        String key = indexStr[index];
                        if (selector.containsKey(key)) {
                            int pos = selector.get(key);
                            // Header views come before the data rows, so the target position is
                            // shifted past them.
                            if (listView.getHeaderViewsCount() > 0) {// 防止ListView有标题栏
                                listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
                            } else {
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
                    }
                    // Returning true keeps move events coming, so dragging along the bar keeps
                    // scrolling.
                    return true;
                }
            });
        }
    }


    /**
     * 通过id获取城市列表
     *
     * @param Pid
     * @return
     */
    private List<City> getCityListForId(String Pid) {
        // Linear search by id. It returns null when nothing matches.
        for (AddressRegionModel i : firstList) {
            if (Pid.equals(i.getId())) {
                return i.getCities();

            }
        }
        return null;
    }

    /**
     * 通过id获取区县列表
     */
    private List<Districts> getAreaListForId(String Cid) {
        // Searches only secondList, so a city is found only among the cities of the currently
        // chosen first item.
        for (City i : secondList) {
            if (Cid.equals(i.getId())) {
                return i.getDistricts();

            }
        }
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same 32768 code as the back button. Other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentback = new Intent();
            setResult(32768, intentback);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
