/*
 * Base for per-view checks: each subclass decides whether the held view has a value, and print
 * logs the view and its id.
 */
package com.peltator.goldenglass.count;

import android.view.View;

public abstract class AbsValidator {

	protected View mView;
	protected AbsValidator(View view) {
		mView = view;
	}
	abstract public boolean hasData();
	
	public void print() {
		System.out.println(mView.toString() + " - " + mView.getId());
	}
}
