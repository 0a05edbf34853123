/*
 * Counts a grid as filled when its adapter lists at least one chosen item. A missing adapter or
 * list, or a view that is not a grid, counts as empty.
 */
package com.peltator.goldenglass.count;

import android.view.View;

import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.view.MyGridView;

import java.util.List;

public class MyGridViewValidator extends AbsValidator {

	public MyGridViewValidator(View view) {
		super(view);
	}

	@Override
	public boolean hasData() {
		if (mView != null && mView instanceof MyGridView) {
			MyGridView gridView = (MyGridView) mView;
			// Precondition: the grid's adapter must be an IllCaseGridViewAdapter, because the cast
			// assumes it.
			IllCaseGridViewAdapter adapter = (IllCaseGridViewAdapter) gridView.getAdapter();
			if (adapter != null) {
				List<Item> list = adapter.getList();
				if (list != null) {
					for (Item item : list) {
						if (item.isChosen())
							return true;
					}
				}
			}
		}
		return false;
	}

}
