/*
 * Two-level cascade picker. setData parses a JSON string into a CascadeDict, lists its first-level
 * items in lv1 with the first one preselected, and fills lv2 with that item's children, rebuilt by
 * sortList into newItems with index headers between groups; tapping a first-level item rebuilds
 * newItems from its children. In single-select mode a tapped child is reported through mListener
 * with the current first-level item; in multi-select mode toggled children accumulate in
 * selectList, which goes whole to mMultiListener. setIsMultipleSel must precede setData, and the
 * listeners must be set before any tap.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ListViewAdapter;
import com.peltator.goldenglass.adapter.MyMenuPickerAdapter;
import com.peltator.goldenglass.interf.OnItemMultiSelectListener;
import com.peltator.goldenglass.interf.OnItemSelectListener;
import com.peltator.goldenglass.interf.OnResultBackListener;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class MyMenuPickerView extends FrameLayout {

    private Context mContext;
    private ListView lv1;
    private ListView lv2;
    private TextView tvClear;
    private MyMenuPickerAdapter firstAdapter;
    private ListViewAdapter secondAdapter;
    private List<Items> firstItems;
    private List<Item> secondItems;

    private Items firstSelectItem;
    /**
     * Backing list for the second-level adapter; cleared and refilled on each first-level change.
     */
    private List<Item> newItems;

    private OnResultBackListener mListener;
    private OnItemMultiSelectListener mMultiListener;
    private boolean isDic = true;
    private boolean isMultipleSel;
    /**
     * Multi-select picks, created on the first toggle and kept across first-level changes.
     */
    private List<DataBackModel> selectList;
    private CascadeDict cascadeDict;

    public MyMenuPickerView(Context context) {
        super(context);
        initView(context);
    }

    public MyMenuPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public MyMenuPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        newItems = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cascade_menu, this, true);
        lv1 = (ListView) view.findViewById(R.id.lv1);
        lv2 = (ListView) view.findViewById(R.id.lv2);

        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button reports an empty DataBackModel, so mListener must be set by
                // then.
                mListener.onResultBack(new DataBackModel());
            }
        });
    }


    public void setData(String jsonStr) {
        cascadeDict = JSONObject.parseObject(jsonStr, CascadeDict.class);

        firstItems = cascadeDict.getItems();

        // Needs at least one first-level item; an empty list fails at get(0).
        firstItems.get(0).isChecked = true;
        //根据一级菜单设置二级菜单的标题

        firstSelectItem = firstItems.get(0);
        newItems.clear();
        secondItems = firstItems.get(0).getItems();
        // With no children, newItems stays empty and the second list shows nothing.
        if (secondItems != null && secondItems.size() > 0) {
            String[] strings = StringHelper.sortIndex(secondItems);
            sortList(strings, secondItems);
        }
        firstAdapter = new MyMenuPickerAdapter(mContext, firstItems);
        secondAdapter = new ListViewAdapter(mContext, newItems);

        lv1.setAdapter(firstAdapter);
        lv2.setAdapter(secondAdapter);

        // isMultipleSel is read only here, so calling setIsMultipleSel after setData does not
        // reach this adapter.
        secondAdapter.setIsMultipleSel(isMultipleSel);


        secondAdapter.setFirstItem(firstSelectItem.getName(), firstSelectItem.getValue());

        firstAdapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onPageItemClick(int position) {
                firstSelectItem = firstItems.get(position);
                secondItems = firstItems.get(position).getItems();
                secondAdapter.setFirstItem(firstSelectItem.getName(), firstSelectItem.getValue());
                newItems.clear();
                // INVISIBLE hides lv2 but keeps its space in the layout.
                if (secondItems != null && secondItems.size() > 0) {
                    lv2.setVisibility(View.VISIBLE);
                    String[] strings = StringHelper.sortIndex(secondItems);
                    sortList(strings, firstItems.get(position).getItems());
                    secondAdapter.setData(newItems);
                } else {
                    lv2.setVisibility(View.INVISIBLE);
                }
            }
        });


        secondAdapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {


            @Override
            public void onitemClick(DataBackModel model,boolean isSelect) {
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                if (isSelect) {
                    selectList.add(model);
                } else {
                    // Removes every entry with the same secondValue, since repeated selects can
                    // add duplicates; i-- re-checks the index the removal shifted into. With [A,
                    // B, A] and A deselected, index 0 goes, B is re-checked at 0, then the second
                    // A goes at 1.
                    for (int i = 0; i < selectList.size(); i++) {
                        DataBackModel item = selectList.get(i);
                        if (model.secondValue.equals(item.secondValue)) {
                            selectList.remove(i--);
                        }
                    }

                }

                // The whole list is sent on every toggle, not just the change.
                mMultiListener.onMultiItemClick(selectList);
            }

            @Override
            public void onitemClick(Item item) {
                // The single-select result pairs the current first-level name and value with the
                // tapped child's.
                DataBackModel model = new DataBackModel();
                model.firstName = firstSelectItem.getName();
                model.firstValue = firstSelectItem.getValue();
                model.secondName = item.getName();
                model.secondValue = item.getValue();

                mListener.onResultBack(model);
            }
        });


        invalidate();
    }

    /**
     * Rebuilds the grouped list in allNames order: a one-character entry becomes a header Item,
     * and a longer entry pulls in every item whose pinyin name equals it. For allNames [B, bai, C,
     * cao], newItems gets header B, the bai items, header C, then the cao items; items matching no
     * entry are left out.
     */
    private void sortList(String[] allNames, List<Item> items) {
        for (int i = 0; i < allNames.length; i++) {
            if (allNames[i].length() != 1) {
                for (int j = 0; j < items.size(); j++) {
                    if (allNames[i].equals(items.get(j).getPinYinName())) {

                        // isDic picks whether the copy carries the source item's id; it starts
                        // true, so copies omit it.
                        if (!isDic) {

                            Item itemWithId = new Item(items.get(j).getName(),
                                    items.get(j).getValue(), items.get(j).getPinYinName(), items.get(j).getId());
                            newItems.add(itemWithId);

                        } else {
                            Item itemNoId = new Item(items.get(j).getName(),
                                    items.get(j).getValue(), items.get(j).getPinYinName());
                            newItems.add(itemNoId);
                        }

                    }
                }

            } else {
                newItems.add(new Item(allNames[i]));
            }

        }
    }

    public void setOnResultBackListener(OnResultBackListener listener) {
        this.mListener = listener;
    }

    public void setOnItemMultiSelectListener(OnItemMultiSelectListener listener) {
        this.mMultiListener = listener;
    }

    /**
     * Only hides; passing true does not show the button again.
     */
    public void setClearButtonVisible(boolean isVisible) {
        if (!isVisible) {
            tvClear.setVisibility(View.GONE);
        }

    }

    public void setIsMultipleSel(boolean _isMultipleSel) {
        this.isMultipleSel = _isMultipleSel;
    }
}
