/*
 * Single-level variant of the cascade picker: setData shows a given list in lv2, by default
 * grouped under index headers by sortList, and a tap reports the item's name and value as the
 * first-level fields of a DataBackModel through mListener. The clear button reports an empty
 * DataBackModel. setIsSort must be called before setData to take effect, and setGravity only works
 * once setData has built an adapter.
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

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.ListViewAdapter;
import com.peltator.goldenglass.interf.OnResultBackListener;
import com.peltator.goldenglass.model.common.DataBackModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class MyMenuPickerView1 extends FrameLayout {

    private Context mContext;
    private ListView lv2;
    private TextView tvClear;
    private ListViewAdapter secondAdapter;
    private List<Item> newItems;
    private OnResultBackListener mListener;
    private boolean isDic = true;
    private boolean isSort = true;

    public MyMenuPickerView1(Context context) {
        super(context);
        initView(context);
    }

    public MyMenuPickerView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public MyMenuPickerView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        newItems = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cascade_menu_1, this, true);
        lv2 = (ListView) view.findViewById(R.id.lv2);

        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onResultBack(new DataBackModel());
            }
        });
    }


    public void setData(List<Item> list) {
        if (isSort) {
            // When sorting and the list is null or empty, no new adapter is built and
            // secondAdapter keeps whatever an earlier call made, or null on the first call.
            if (list != null && list.size() > 0) {
                String[] strings = StringHelper.sortIndex(list);

                // sortList appends to newItems, so it is emptied first.
                newItems.clear();
                sortList(strings, list);

                secondAdapter = new ListViewAdapter(mContext, newItems);
            }
        } else {
            // Unsorted mode hands the list to the adapter as given, with no headers.
            secondAdapter = new ListViewAdapter(mContext, list);
        }

        lv2.setAdapter(secondAdapter);
        // With no adapter there is nothing to attach the listener to.
        if (secondAdapter == null) {
            return;
        }

        secondAdapter.setOnitemClickListener(new ListViewAdapter.ItemClickListener() {
            // The multi-select callback does nothing in this view.
            @Override
            public void onitemClick(DataBackModel model, boolean isSelect) {

            }

            @Override
            public void onitemClick(Item item) {
                DataBackModel model = new DataBackModel();
                // The item goes into firstName and firstValue; the second-level fields are not
                // assigned.
                model.firstName = item.getName();
                model.firstValue = item.getValue();
                mListener.onResultBack(model);
            }
        });


        invalidate();
    }

    /**
     * Same grouping as the two-level picker: one-character entries become header Items and longer
     * ones pull in every item whose pinyin name equals them, in allNames order.
     */
    private void sortList(String[] allNames, List<Item> items) {
        for (int i = 0; i < allNames.length; i++) {
            if (allNames[i].length() != 1) {
                for (int j = 0; j < items.size(); j++) {
                    if (allNames[i].equals(items.get(j).getPinYinName())) {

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




    public void setClearButtonVisible(boolean isVisible) {
        if (!isVisible) {
            tvClear.setVisibility(View.GONE);
        }

    }

    public void setIsSort(boolean _isSort) {

        this.isSort = _isSort;
    }

    /**
     * Acts on the current adapter only: before setData has built one it throws
     * NullPointerException, and a later setData builds a new adapter that this call never reached.
     */
    public void setGravity(int gravity) {
        secondAdapter.setGravity(gravity);
    }
}
