/*
 * Treats a TextView as filled when its text is non-empty, so whitespace such as " " counts as
 * filled. A null view or a non-text view counts as empty.
 */
package com.peltator.goldenglass.count;

import android.view.View;
import android.widget.TextView;

public class TextViewValidator extends AbsValidator {

	public TextViewValidator(View view) {
		super(view);
	}

	@Override
	public boolean hasData() {
		
		if (mView != null) {
			if (mView instanceof TextView) {
				TextView textView = (TextView) mView;
				if (textView.getText() != null && !"".equals(textView.getText().toString())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
}
