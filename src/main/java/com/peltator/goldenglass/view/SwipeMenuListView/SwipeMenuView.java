/*
 * Builds a horizontal strip with one vertical LinearLayout button per SwipeMenuItem, in the order
 * menu.getMenuItems returns them. Each button's view id is its index, and onClick passes that id
 * to the listener as the item index. SwipeMenuItemLayout supplies the back-reference through
 * setLayout and the row position through setPosition; clicks are reported only while that layout's
 * state is open.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一行的侧滑菜单视图：每个 SwipeMenuItem 一个按钮，点击时回调 OnSwipeItemClickListener。
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuItemLayout mLayout;
    private SwipeMenu mMenu;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        // Width in pixels comes from the item; the height fills the row, which SwipeMenuItemLayout
        // measures exactly to the content height.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        // The id is the list index, giving 0..n-1, which onClick maps back to the item.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        // With no title the button shows only its background.
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            parent.addView(title);
        }
    }

    @Override
    public void onClick(View v) {
        // isOpen becomes true as soon as opening starts, so clicks during the opening animation
        // count, while clicks on a closed or closing row are ignored.
        if (onItemClickListener != null && mLayout.isOpen()) {
            onItemClickListener.onItemClick(this, mMenu, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLayout(SwipeMenuItemLayout mLayout) {
        this.mLayout = mLayout;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }
}
