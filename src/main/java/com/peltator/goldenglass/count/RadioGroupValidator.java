/*
 * Treats a view as filled when it is a RadioGroup whose checked id is not 0. Count screens out
 * groups with nothing checked before asking.
 */
package com.peltator.goldenglass.count;

import android.view.View;
import android.widget.RadioGroup;

public class RadioGroupValidator extends AbsValidator {

	public RadioGroupValidator(View view) {
		super(view);
	}

	@Override
	public boolean hasData() {
		
		if (mView != null) {
			if (mView instanceof RadioGroup) {
				RadioGroup r = (RadioGroup) mView;
				if (r.getCheckedRadioButtonId() != 0) {
					return true;
				}
			}
		}
		
		return false;
	}

}
