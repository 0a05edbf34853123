/*
 * Wraps the list's own adapter so each row becomes a SwipeMenuItemLayout that joins the wrapped
 * adapter's view with a SwipeMenuView. Data, ids, view types, enabled state and observers all pass
 * straight to the wrapped adapter. Only getView and menu clicks add behaviour, and menu clicks are
 * forwarded to the SwipeMenuListView.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装列表原来的适配器：每行的内容视图外面包上侧滑菜单。
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    private ListAdapter mAdapter;
    private Context mContext;
    private SwipeMenuListView mListView;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        mAdapter = adapter;
        mContext = context;
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuItemLayout layout;
        // The menu is closed first, so a recycled row never shows another row's open menu. The
        // wrapped adapter then gets the old content view as convertView, and the layout changes
        // only if a different view comes back.
        if (convertView instanceof SwipeMenuItemLayout) {
            layout = (SwipeMenuItemLayout) convertView;
            layout.closeMenu();
            View contentView = mAdapter.getView(position, layout.getContentView(), parent);
            if (contentView != layout.getContentView()) {
                layout.setContentView(contentView);
            }
        } else {
            View contentView = mAdapter.getView(position, null, parent);
            // Each new row gets its own menu, built after its view type is set. Because
            // getItemViewType comes from the wrapped adapter, the list recycles a layout only for
            // rows of the same type, so the menu still matches.
            SwipeMenu menu = new SwipeMenu(mContext);
            menu.setViewType(getItemViewType(position));
            mListView.createMenu(menu);
            SwipeMenuView menuView = new SwipeMenuView(menu);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuItemLayout(contentView, menuView);
        }
        // Set on every call, for both reused and new rows, so menu clicks report the row's current
        // position.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        mListView.onMenuItemClick(view, menu, index);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers register on the wrapped adapter, so its notifyDataSetChanged reaches the list
        // directly.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }
}
