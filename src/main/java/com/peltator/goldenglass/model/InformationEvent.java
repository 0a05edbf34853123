/*
 * Carries one category id, fixed at construction by the final field.
 */
package com.peltator.goldenglass.model;

public class InformationEvent {

	public final String categoryId;

	public InformationEvent(String categoryId) {
		this.categoryId = categoryId;
	}
}
