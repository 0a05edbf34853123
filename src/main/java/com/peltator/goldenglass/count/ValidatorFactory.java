/*
 * Lazily created singleton that picks a validator class by the view's runtime type, and returns
 * null for any type it does not handle.
 */
package com.peltator.goldenglass.count;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltator.goldenglass.view.MyGridView;

public final class ValidatorFactory {

	private ValidatorFactory() {}
	
	private static ValidatorFactory mInstance;
	
	/**
	 * Double-checked: the lock is taken only while the instance is still null.
	 */
	public static ValidatorFactory getInstance() {
		if (mInstance == null) {
			synchronized (ValidatorFactory.class) {
				if (mInstance == null) {
					mInstance = new ValidatorFactory();
				}
			}
		}
		return mInstance;
	}
	
	public AbsValidator getValidator(View view) {
		AbsValidator absValidator = null;
		// CheckBox is tested before TextView because it is a TextView subclass, and its checked
		// state, not its text, must be judged.
		if (view instanceof CheckBox) {
			absValidator = new CheckBoxValidator(view);
		} else if (view instanceof TextView) {
			absValidator = new TextViewValidator(view);
		} else if (view instanceof RadioGroup) {
			absValidator = new RadioGroupValidator(view);
		} else if (view instanceof MyGridView) {
			absValidator = new MyGridViewValidator(view);
		}
		return absValidator;
	}
	
}
