/*
 * Shows fourteen grids of selectable dictionary items, lets the user toggle them, and returns the
 * chosen values to the caller as a JSON object. onCreate runs a fixed sequence: it looks up the
 * views, fills each grid's item list from the "sideReaction" cascade dictionary, attaches the
 * adapters, replays any JSON passed in the DATA extra onto the items' chosen flags, and may switch
 * the screen to read-only through the IS_SET_UNABLE extra. The per-category item lists are the
 * shared state: the adapters display them, initSelectedData flips their flags, and initJsonObject
 * reads them back when the right-hand button is pressed. The JSON uses the same fourteen keys in
 * both directions, so a returned result can be passed back in as DATA.
 */
package com.peltator.goldenglass.activities.dcw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.biz.CaseEditBiz;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * setUnable(ViewGroup) is public and walks whatever view tree it is given, not only this screen's
 * layout.
 */
public class FuFanYingActivity extends BaseActivity {
    private LinearLayout mLeftLayout;
    private TextView btn_right;
    private TextView tv_title;
    private Button fufanying_save;
    /**
     * Each category follows the same three-field pattern: the grid from the layout, an adapter
     * field, and the item list that initData fills. The list objects are created here and only
     * appended to afterwards, so the lookup maps can hold them by reference.
     */
    private MyGridView mGusuiyizhiGirdview;
    private IllCaseGridViewAdapter mGusuiyizhiGirdviewAdapter;
    private List<Item> mGusuiyizhiGirdviewList = new ArrayList<>();

    private MyGridView mWeicangdaofanyingGirdview;
    private IllCaseGridViewAdapter mWeicangdaofanyingGirdviewAdapter;
    private List<Item> mWeicangdaofanyingGirdviewList = new ArrayList<>();

    private MyGridView mShenzangduxingGirdview;
    private IllCaseGridViewAdapter mShenzangduxingGirdviewAdapter;
    private List<Item> mShenzangduxingGirdviewList = new ArrayList<>();

    private MyGridView mShenjingduxingGirdview;
    private IllCaseGridViewAdapter mShenjingduxingGirdviewAdapter;
    private List<Item> mShenjingduxingGirdviewList = new ArrayList<>();

    private MyGridView mGuominfanyingGirdview;
    private IllCaseGridViewAdapter mGuominfanyingGirdviewAdapter;
    private List<Item> mGuominfanyingGirdviewList = new ArrayList<>();

    private MyGridView mShuyefanyingGirdview;
    private IllCaseGridViewAdapter mShuyefanyingGirdviewAdapter;
    private List<Item> mShuyefanyingGirdviewList = new ArrayList<>();

    private MyGridView mDianjiezhiwenluanGirdview;
    private IllCaseGridViewAdapter mDianjiezhiwenluanGirdviewAdapter;
    private List<Item> mDianjiezhiwenluanGirdviewList = new ArrayList<>();

    private MyGridView mGandanduxingGirdview;
    private IllCaseGridViewAdapter mGandanduxingGirdviewAdapter;
    private List<Item> mGandanduxingGirdviewList = new ArrayList<>();

    private MyGridView mXinxueguanduxingGirdview;
    private IllCaseGridViewAdapter mXinxueguanduxingGirdviewAdapter;
    private List<Item> mXinxueguanduxingGirdviewList = new ArrayList<>();

    private MyGridView mHuxixitongduxingGirdview;
    private IllCaseGridViewAdapter mHuxixitongduxingGirdviewAdapter;
    private List<Item> mHuxixitongduxingGirdviewList = new ArrayList<>();

    private MyGridView mNeifenmixitongduxingGirdview;
    private IllCaseGridViewAdapter mNeifenmixitongduxingGirdviewAdapter;
    private List<Item> mNeifenmixitongduxingGirdviewList = new ArrayList<>();

    private MyGridView mYanbufanyingGirdview;
    private IllCaseGridViewAdapter mYanbufanyingGirdviewAdapter;
    private List<Item> mYanbufanyingGirdviewList = new ArrayList<>();

    private MyGridView mPifujirouduxingGirdview;
    private IllCaseGridViewAdapter mPifujirouduxingGirdviewAdapter;
    private List<Item> mPifujirouduxingGirdviewList = new ArrayList<>();

    private MyGridView mOtherGirdview;
    private IllCaseGridViewAdapter mOtherGirdviewAdapter;
    private List<Item> mOtherGirdviewList = new ArrayList<>();
    private CaseEditBiz caseEditBiz;
    /**
     * JSON text from the DATA extra, or null when the caller passed none; it is read once in
     * onCreate before the views are set up.
     */
    private String mData;
    /**
     * Extra key under which the selection JSON is returned in the result intent.
     */
    public static final String KEY = "result";
    /**
     * Extra key for previously saved selection JSON, in the same shape this screen returns.
     */
    public static final String DATA = "data";
    /**
     * Int extra: 1 makes the screen read-only and hides the save button, while 0 or an absent key
     * keeps it editable.
     */
    public static final String IS_SET_UNABLE = "setunable";

    private List<Map<String, Object>> list = new ArrayList<>();//用于循环所有gridview设置监听及初始化
    /**
     * These string lists collect the chosen values per category in initJsonObject, and each one is
     * serialized under the JSON key of the same name.
     */
    private List<String> medulla = new ArrayList<>();//骨髓抑制
    private List<String> gttt = new ArrayList<>();//胃肠道反应
    private List<String> kidney = new ArrayList<>();//肾脏毒性
    private List<String> neuro = new ArrayList<>();//神经毒性
    private List<String> hyper = new ArrayList<>();//过敏反应
    private List<String> infusionReaction = new ArrayList<>();//输液反应
    private List<String> electrolyte = new ArrayList<>();//电解质紊乱
    private List<String> liverGall = new ArrayList<>();//肝胆毒性
    private List<String> angiocarpy = new ArrayList<>();//心血管毒性
    private List<String> breathing = new ArrayList<>();//呼吸系统毒性
    private List<String> endocrine = new ArrayList<>();//内分泌系统毒性
    private List<String> eye = new ArrayList<>();//眼部反应
    private List<String> skinMuscle = new ArrayList<>();//皮肤肌肉毒性
    private List<String> other = new ArrayList<>();//其它


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_edit_hualiaofufanying);
        mData = getIntent().getStringExtra(DATA);
        // The order matters: initView must find the grids before setAdapter uses them, initData
        // must fill the item lists before adapters are built on them, and initSelectedData needs
        // the filled lists to find items by value.
        initView();
        initData();
        setAdapter();
        initSelectedData();
        // Runs last so that the grid adapters it marks unable are already attached.
        setUnable();
    }

    private void setUnable() {
        // getExtras() must be non-null here. getInt returns 0 when the key is absent, so a caller
        // that sets nothing gets the editable screen, and any value other than 0 or 1 changes
        // nothing.
        switch (getIntent().getExtras().getInt(IS_SET_UNABLE)) {
            case 0:
                btn_right.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Starts from the layout's root container so every nested view and grid adapter is
                // reached.
                setUnable((ViewGroup) findViewById(R.id.fufanying_main));
                btn_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化选中的数据
     */
    private void initSelectedData() {
        // With no DATA extra, every item keeps its current chosen flag.
        if (mData != null) {
            // Routes each JSON key to the item list of its grid, using the same key names that
            // initJsonObject writes.
            Map<String, List> map = new HashMap<>();
            map.put("medulla", mGusuiyizhiGirdviewList);
            map.put("gttt", mWeicangdaofanyingGirdviewList);
            map.put("kidney", mShenzangduxingGirdviewList);
            map.put("neuro", mShenjingduxingGirdviewList);
            map.put("hyper", mGuominfanyingGirdviewList);
            map.put("infusionReaction", mShuyefanyingGirdviewList);
            map.put("electrolyte", mDianjiezhiwenluanGirdviewList);
            map.put("liverGall", mGandanduxingGirdviewList);
            map.put("angiocarpy", mXinxueguanduxingGirdviewList);
            map.put("breathing", mHuxixitongduxingGirdviewList);
            map.put("endocrine", mNeifenmixitongduxingGirdviewList);
            map.put("eye", mYanbufanyingGirdviewList);
            map.put("skinMuscle", mPifujirouduxingGirdviewList);
            map.put("other", mOtherGirdviewList);

            // The input must be a JSON object. parse returns a JsonElement, and this cast throws
            // ClassCastException for any other top-level value.
            JsonObject jo = (JsonObject) new JsonParser().parse(mData);
            Set<Map.Entry<String, JsonElement>> elements = jo.entrySet();
            for (Iterator<Map.Entry<String, JsonElement>> iterator = elements.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                // Every value must be an array, or this cast throws; empty arrays are skipped.
                JsonArray ja = (JsonArray) entry.getValue();
                if (ja.size() != 0) {
                    // A key with no entry in the map yields null here, and getItem then returns
                    // null, so unknown keys are ignored.
                    List<Item> items = map.get(entry.getKey());
                    for (int i = 0; i < ja.size(); i++) {
                        // toString gives the element's JSON text, so a string element 3 arrives as
                        // "\"3\"" with its quotes, which is the form getItem compares against.
                        Item item = getItem(items, ja.get(i).toString());
                        if (item != null) {
                            boolean isChosen = item.isChosen();
                            // The flag is toggled rather than set to true, so a value that appears
                            // twice in the same array ends with its flag unchanged.
                            item.setChosen(!isChosen);
                        }
                    }
                }
            }
            // Calls notifyDataSetChanged on each non-null adapter stored in list so those grids
            // redraw with the new flags.
            for (int i = 0; i < list.size(); i++) {
                IllCaseGridViewAdapter adpater = (IllCaseGridViewAdapter) list.get(i).get("adapter");
                if (adpater != null) {
                    adpater.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear search for the first item whose value, wrapped in double quotes, equals key. For
     * example, item value 12 matches key "\"12\"", but a JSON number element 12 gives the key "12"
     * without quotes and matches nothing. Returns null for a null argument or when nothing
     * matches.
     */
    private Item getItem(List<Item> items, String key) {
        if (items == null || key == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            if (key.equals("\"" + items.get(i).getValue() + "\"")) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * 将各个系统放入集合方便循环遍历各个gridview 设置选择
     */
    private void addList() {
        // Each entry stores one category's grid, adapter field and item list under "gridview",
        // "adapter" and "listdata", which setAdapter and initSelectedData read back. Entries are
        // appended to list, so this must run once; a second call would duplicate every category.
        Map<String, Object> map = new HashMap<>();
        map.put("gridview", mGusuiyizhiGirdview);
        map.put("adapter", mGusuiyizhiGirdviewAdapter);
        map.put("listdata", mGusuiyizhiGirdviewList);
        list.add(map);

        Map<String, Object> map1 = new HashMap<>();
        map1.put("gridview", mWeicangdaofanyingGirdview);
        map1.put("adapter", mWeicangdaofanyingGirdviewAdapter);
        map1.put("listdata", mWeicangdaofanyingGirdviewList);
        list.add(map1);


        Map<String, Object> map2 = new HashMap<>();
        map2.put("gridview", mShenzangduxingGirdview);
        map2.put("adapter", mShenzangduxingGirdviewAdapter);
        map2.put("listdata", mShenzangduxingGirdviewList);
        list.add(map2);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("gridview", mShenjingduxingGirdview);
        map3.put("adapter", mShenjingduxingGirdviewAdapter);
        map3.put("listdata", mShenjingduxingGirdviewList);
        list.add(map3);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("gridview", mGuominfanyingGirdview);
        map4.put("adapter", mGuominfanyingGirdviewAdapter);
        map4.put("listdata", mGuominfanyingGirdviewList);
        list.add(map4);

        Map<String, Object> map5 = new HashMap<>();
        map5.put("gridview", mShuyefanyingGirdview);
        map5.put("adapter", mShuyefanyingGirdviewAdapter);
        map5.put("listdata", mShuyefanyingGirdviewList);
        list.add(map5);

        Map<String, Object> map6 = new HashMap<>();
        map6.put("gridview", mDianjiezhiwenluanGirdview);
        map6.put("adapter", mDianjiezhiwenluanGirdviewAdapter);
        map6.put("listdata", mDianjiezhiwenluanGirdviewList);
        list.add(map6);

        Map<String, Object> map7 = new HashMap<>();
        map7.put("gridview", mGandanduxingGirdview);
        map7.put("adapter", mGandanduxingGirdviewAdapter);
        map7.put("listdata", mGandanduxingGirdviewList);
        list.add(map7);

        Map<String, Object> map8 = new HashMap<>();
        map8.put("gridview", mXinxueguanduxingGirdview);
        map8.put("adapter", mXinxueguanduxingGirdviewAdapter);
        map8.put("listdata", mXinxueguanduxingGirdviewList);
        list.add(map8);

        Map<String, Object> map9 = new HashMap<>();
        map9.put("gridview", mHuxixitongduxingGirdview);
        map9.put("adapter", mHuxixitongduxingGirdviewAdapter);
        map9.put("listdata", mHuxixitongduxingGirdviewList);
        list.add(map9);


        Map<String, Object> mapa = new HashMap<>();
        mapa.put("gridview", mNeifenmixitongduxingGirdview);
        mapa.put("adapter", mNeifenmixitongduxingGirdviewAdapter);
        mapa.put("listdata", mNeifenmixitongduxingGirdviewList);
        list.add(mapa);

        Map<String, Object> mapb = new HashMap<>();
        mapb.put("gridview", mYanbufanyingGirdview);
        mapb.put("adapter", mYanbufanyingGirdviewAdapter);
        mapb.put("listdata", mYanbufanyingGirdviewList);
        list.add(mapb);


        Map<String, Object> mapc = new HashMap<>();
        mapc.put("gridview", mPifujirouduxingGirdview);
        mapc.put("adapter", mPifujirouduxingGirdviewAdapter);
        mapc.put("listdata", mPifujirouduxingGirdviewList);
        list.add(mapc);

        Map<String, Object> map13 = new HashMap<>();
        map13.put("gridview", mOtherGirdview);
        map13.put("adapter", mOtherGirdviewAdapter);
        map13.put("listdata", mOtherGirdviewList);
        list.add(map13);
    }


    /**
     * 初始化JSONObject
     */
    private JsonObject initJsonObject() {
        // First copies the value of each chosen item into the string list for its category. The
        // pairing of grids to lists matches the key mapping in initSelectedData.
        initList(mGusuiyizhiGirdviewList, medulla);
        initList(mWeicangdaofanyingGirdviewList, gttt);
        initList(mShenzangduxingGirdviewList, kidney);
        initList(mShenjingduxingGirdviewList, neuro);
        initList(mGuominfanyingGirdviewList, hyper);
        initList(mShuyefanyingGirdviewList, infusionReaction);
        initList(mDianjiezhiwenluanGirdviewList, electrolyte);
        initList(mGandanduxingGirdviewList, liverGall);
        initList(mXinxueguanduxingGirdviewList, angiocarpy);
        initList(mHuxixitongduxingGirdviewList, breathing);
        initList(mNeifenmixitongduxingGirdviewList, endocrine);
        initList(mYanbufanyingGirdviewList, eye);
        initList(mPifujirouduxingGirdviewList, skinMuscle);
        initList(mOtherGirdviewList, other);
        // Each list is turned into JSON text with Gson and parsed back into a JsonArray, so the
        // values go in as JSON strings. For example, chosen values "1" and "4" in the first grid
        // give "medulla":["1","4"], and a category with nothing chosen still gets its key with [].
        JsonObject jsonObject = new JsonObject();
        JsonArray array = (JsonArray) new JsonParser().parse(new Gson().toJson(medulla));
        new Gson();
        jsonObject.add("medulla", (JsonArray) new JsonParser().parse(new Gson().toJson(medulla)));
        jsonObject.add("gttt", (JsonArray) new JsonParser().parse(new Gson().toJson(gttt)));
        jsonObject.add("kidney", (JsonArray) new JsonParser().parse(new Gson().toJson(kidney)));
        jsonObject.add("neuro", (JsonArray) new JsonParser().parse(new Gson().toJson(neuro)));
        jsonObject.add("hyper", (JsonArray) new JsonParser().parse(new Gson().toJson(hyper)));
        jsonObject.add("infusionReaction", (JsonArray) new JsonParser().parse(new Gson().toJson(infusionReaction)));
        jsonObject.add("electrolyte", (JsonArray) new JsonParser().parse(new Gson().toJson(electrolyte)));
        jsonObject.add("liverGall", (JsonArray) new JsonParser().parse(new Gson().toJson(liverGall)));
        jsonObject.add("angiocarpy", (JsonArray) new JsonParser().parse(new Gson().toJson(angiocarpy)));
        jsonObject.add("breathing", (JsonArray) new JsonParser().parse(new Gson().toJson(breathing)));
        jsonObject.add("endocrine", (JsonArray) new JsonParser().parse(new Gson().toJson(endocrine)));
        jsonObject.add("eye", (JsonArray) new JsonParser().parse(new Gson().toJson(eye)));
        jsonObject.add("skinMuscle", (JsonArray) new JsonParser().parse(new Gson().toJson(skinMuscle)));
        jsonObject.add("other", (JsonArray) new JsonParser().parse(new Gson().toJson(other)));
        System.out.println("jsonObject=  " + jsonObject.toString());
        return jsonObject;
    }

    /**
     * 初始化各个集合
     */
    private void initList(List<Item> items, List<String> list) {
        // Appends the value of each chosen item to list in grid order. The target list is not
        // cleared first, and a null item list adds nothing.
        if (items != null) {
            for (Item item : items) {
                if (item.isChosen()) {
                    list.add(item.getValue());
                }
            }
        }
    }

    private void initView() {
        // getExtras() must be non-null here as well; the header title text comes from the "title"
        // extra.
        String title = getIntent().getExtras().getString("title");
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        mLeftLayout.setOnClickListener(listener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        // The right-hand header button acts as save. It shares listener with the back layout, and
        // listener tells them apart by view id.
        btn_right.setText(R.string.text_save);
        btn_right.setOnClickListener(listener);
        fufanying_save = (Button) findViewById(R.id.fufanying_save);
        fufanying_save.setOnClickListener(listener);

        // caseEditBiz is created before setAdapter, which passes it every grid together with its
        // new adapter.
        caseEditBiz = new CaseEditBiz(this);
        mGusuiyizhiGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_gusuiyizhi_girdview);
        mWeicangdaofanyingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_weicangdaofanying_girdview);
        mShenzangduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_shenzangduxing_girdview);
        mShenjingduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_shenjingduxing_girdview);
        mGuominfanyingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_guominfanying_girdview);
        mShuyefanyingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_shuyefanying_girdview);
        mDianjiezhiwenluanGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_dianjiezhiwenluan_girdview);
        mGandanduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_gandanduxing_girdview);
        mXinxueguanduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_xinxueguanduxing_girdview);
        mHuxixitongduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_huxixitongduxing_girdview);
        mNeifenmixitongduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_neifenmixitongduxing_girdview);
        mYanbufanyingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_yanbufanying_girdview);
        mPifujirouduxingGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_pifujirouduxing_girdview);
        mOtherGirdview = (MyGridView) findViewById(R.id.case_edit_hualiaofufanyin_other_girdview);

    }

    private void initData() {
        // Each top-level group's value picks the grid whose list receives that group's child
        // items. When the dictionary is null, every list stays empty and the grids show nothing.
        CascadeDict cascadeDict = new TNMPickerBiz(this).getCascadeDictDataFromDict("sideReaction");
        if (cascadeDict != null) {
            List<Items> items = cascadeDict.getItems();
            for (int i = 0; i < items.size(); i++) {
                // A switch on a String compares with equals and throws NullPointerException if
                // getValue() returns null. A group whose value matches none of the cases is
                // dropped.
                switch (items.get(i).getValue()) {
                    case "1":
                        mGusuiyizhiGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "2":
                        mWeicangdaofanyingGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "3":
                        mShenzangduxingGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "4":
                        mShenjingduxingGirdviewList.addAll(items.get(i).getItems());
                        break;

                    case "5":
                        mGuominfanyingGirdviewList.addAll(items.get(i).getItems());
                        break;

                    case "6":
                        mShuyefanyingGirdviewList.addAll(items.get(i).getItems());
                        break;

                    case "7":
                        mDianjiezhiwenluanGirdviewList.addAll(items.get(i).getItems());
                        break;

                    case "8":
                        mGandanduxingGirdviewList.addAll(items.get(i).getItems());
                        break;

                    case "9":
                        mXinxueguanduxingGirdviewList.addAll(items.get(i).getItems());
                        break;

                    case "10":
                        mHuxixitongduxingGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "11":
                        mNeifenmixitongduxingGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "13":
                        mYanbufanyingGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "14":
                        mPifujirouduxingGirdviewList.addAll(items.get(i).getItems());
                        break;
                    case "15":
                        mOtherGirdviewList.addAll(items.get(i).getItems());
                        break;
                }
            }
        }
    }

    private void setAdapter() {
        // addList must run first so that list holds the fourteen grid entries.
        addList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = list.get(i);
                MyGridView gridView = (MyGridView) map.get("gridview");
                IllCaseGridViewAdapter adapter = (IllCaseGridViewAdapter) map.get("adapter");
                List<Item> items = (List<Item>) map.get("listdata");
                if (items != null) {
                    // A new adapter is built over the category's item list and set on the grid,
                    // and caseEditBiz then receives both the grid and this adapter.
                    IllCaseGridViewAdapter adapter1 = new IllCaseGridViewAdapter(items, this);
                    gridView.setAdapter(adapter1);
                    caseEditBiz.setMyGridViewOnclick(gridView, adapter1);
                }
            }
        }
    }

    /**
     * One click handler serves the back layout and the save button and branches on the clicked
     * view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Back returns RESULT_CANCELED with no result data.
                    setResult(RESULT_CANCELED);
                    FuFanYingActivity.this.finish();
                    break;
                case R.id.btn_right:
                    // Save builds the selection JSON and adds it under KEY to the extras of the
                    // intent that started this screen. That same intent is returned with
                    // RESULT_OK, so the caller also gets back its own extras, including DATA.
                    JsonObject value = initJsonObject();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY, value.toString());
                    Intent intent = getIntent().putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    FuFanYingActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Recursively makes a view tree read-only. Each direct child is first made unclickable, and a
     * tag that parses to a TagModel can then hide the child (needHide) or give back its original
     * clickability (viewIgnore). ViewGroups are descended into, TextViews outside groups are also
     * disabled, and grid adapters and ViewPager pages get their own handling.
     */
    public void setUnable(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            // The original clickable state is captured before it is overwritten, so that a
            // viewIgnore tag can restore it.
            boolean isClickable = v.getChildAt(i).isClickable();
            v.getChildAt(i).setClickable(false);// 初步不可点击
            Object obj = v.getChildAt(i).getTag();
            if (obj != null) {
                // A tag that does not parse gives null, which leaves the child unclickable but
                // otherwise untouched.
                TagModel tm = TagModel.getTagFromString(obj.toString());
                if (tm == null) {
                } else {
                    if (tm.isNeedHide()) {
                        v.getChildAt(i).setVisibility(View.GONE);
                    }
                    if (tm.isViewIgnore()) {
                        v.getChildAt(i).setClickable(isClickable);
                    }
                }
            }
            if (v.getChildAt(i) instanceof ViewGroup) {
                // 孙子级编辑
                if (v.getChildAt(i) instanceof MyGridView) {
                    // A MyGridView's adapter, if one is set, must be an IllCaseGridViewAdapter or
                    // this cast throws ClassCastException. A grid with no adapter is skipped.
                    if (((IllCaseGridViewAdapter) ((MyGridView) v.getChildAt(i))
                            .getAdapter()) != null) {
                        ((IllCaseGridViewAdapter) ((MyGridView) v.getChildAt(i))
                                .getAdapter()).setUnable(false);
                    }

                }

                // A ViewPager only holds some of its pages as children, so pages from a
                // YingxiangjianchaViewPagerAdapter are walked through getmListViews. Each page
                // must be a ViewGroup for this cast.
                if (v.getChildAt(i) instanceof ViewPager) {
                    if (((ViewPager) v.getChildAt(i)).getAdapter() instanceof YingxiangjianchaViewPagerAdapter) {
                        for (View view : ((YingxiangjianchaViewPagerAdapter) ((ViewPager) v
                                .getChildAt(i)).getAdapter()).getmListViews()) {
                            setUnable((ViewGroup) view);
                        }
                    }
                }
                // Recursion covers nested layouts of any depth, and a ViewPager also reaches this
                // call after its pages are handled.
                setUnable((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof TextView) {
                ((TextView) v.getChildAt(i)).setEnabled(false);
                // The tag is read again so it can override the disable: viewIgnore sets enabled
                // and clickable from the saved clickable state, so a view that was clickable stays
                // usable.
                if (obj != null) {
                    TagModel tm = TagModel.getTagFromString(obj.toString());
                    if (tm == null) {
                    } else {
                        if (tm.isNeedHide()) {
                            v.getChildAt(i).setVisibility(View.GONE);
                        }
                        if (tm.isViewIgnore()) {
                            v.getChildAt(i).setEnabled(isClickable);
                            v.getChildAt(i).setClickable(isClickable);
                        }
                    }
                }
            }
            // EditText extends TextView, so it has already been disabled above; this step only
            // clears the hint of the one field with that id.
            if (v.getChildAt(i) instanceof EditText) {
                if (v.getChildAt(i).getId() == R.id.case_edit_jingxiangjiancha_bingzao_num) {
                    ((EditText) v.getChildAt(i)).setHint("");
                }
            }
        }
    }
}
