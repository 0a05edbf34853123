package com.peltator.goldenglass.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 数字输入框的小数位限制：小数点后最多保留digits位，以“.”开头时补成“0.”
 */
public class TextWatcherUtils implements TextWatcher {
	private EditText mEdit;
	private int digits;

	public TextWatcherUtils(EditText edit, int digits) {
		this.mEdit = edit;
		this.digits = digits;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int dot = text.indexOf('.');
		if (dot == 0) {
			// “.5”补成“0.5”
			s.insert(0, "0");
			return;
		}
		if (dot > 0 && text.length() - dot - 1 > digits) {
			// 删除多出的小数位，如两位时“1.234”变为“1.23”
			s.delete(dot + digits + 1, text.length());
			mEdit.setSelection(s.length());
		}
	}
}
