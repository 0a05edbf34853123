/*
 * Treats a view as filled only when it is a checked CheckBox; a null view or any other view counts
 * as empty.
 */
package com.peltator.goldenglass.count;

import android.view.View;
import android.widget.CheckBox;

public class CheckBoxValidator extends AbsValidator {

	protected CheckBoxValidator(View view) {
		super(view);
	}
	
	@Override
	public boolean hasData() {
		
		if (mView != null) {
			if (mView instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) mView;
				if (checkBox.isChecked()) {
					return true;
				}
			}
		}
		
		return false;
	}

	
}
