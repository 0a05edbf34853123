/*
 * Holds a validator for each field currently counted and reports how many exist and how many hold
 * a value. Counter clears and refills it on each rescan.
 */
package com.peltator.goldenglass.count;

import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class Count {

	private List<AbsValidator> mValidators;
	
	public Count() {
		mValidators = new ArrayList<AbsValidator>();
	}
	
	public void add(AbsValidator absValidator) {	
		mValidators.add(absValidator);
	}
	
	public int getAllField() {
		return mValidators.size();
	}
	
	public int getInputedField() {
		
		int filled = 0;
		
		for (int i = 0; i < mValidators.size(); i++) {
			View view = mValidators.get(i).mView;
			// A group with nothing checked reports -1, which findViewById cannot find, so the
			// group is skipped rather than asked.
			if (view instanceof RadioGroup) {
				RadioGroup radioGroup = (RadioGroup) view;
				int checkedId = radioGroup.getCheckedRadioButtonId();
				View checked = view.findViewById(checkedId);
				if (checked == null) {
					continue;
				}
			}
			if (mValidators.get(i).hasData()) {
				++filled;
			}
		}
		
		return filled;
	}
	
	public void clear() {
		mValidators.clear();
	}
	
	public void print() {
		for (AbsValidator absValidator : mValidators) {
			absValidator.print();
		}
	}
	
}
