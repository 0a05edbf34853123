/*
 * Hides an EditText's hint while the field has focus and restores it when focus leaves. The hint
 * is captured once at construction.
 */
package com.peltator.goldenglass.utils;

import android.view.View;
import android.widget.EditText;

public class FocusChangeListenerUtils implements View.OnFocusChangeListener{
	private EditText mEdit;
	private String hint;
	public  FocusChangeListenerUtils(EditText edit) {
		mEdit = edit;
		// The EditText must already have a hint when this is built, since the hint is read and
		// converted to a String here.
		hint = mEdit.getHint().toString();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the stored EditText's own focus rather than v, so the result follows mEdit even
		// if the listener is attached elsewhere.
		if (mEdit.hasFocus()) {
			mEdit.setHint(null);
		}else {
			mEdit.setHint(hint);
		} 
	}

}
