/*
 * Settings for one input item, read from a JSON string by a shared Gson instance and turned back
 * into JSON by toString; everything else is plain accessors over flags and strings.
 */
package com.peltator.goldenglass.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class TagModel{
	private String type;
	private String name;
	private String event;
	private String datetype;
	private String dictkey;
	private String dictvalue;
	private String valueType;
	/**
	 * Starts true, unlike the other booleans, and keeps that value when the JSON omits the key.
	 */
	private boolean isNeedCount = true;
	private boolean isNeedHide = false;
	private boolean isViewIgnore = false;
	private boolean isSkip = false;    //跳过该输入项
	private int     index = -1;        //同一页面中唯一键
	private boolean ignoreGone;
	private boolean isDepend;
	private boolean collectValue = false;
	private boolean isRequired = false;
	/**
	 * Static, so one Gson serves every instance, and Gson leaves it out of the JSON that toString
	 * produces.
	 */
	private static Gson mGson = new Gson();
	/**
	 * Public and serialized like the private fields, so it appears in toString output and can be
	 * set from JSON.
	 */
	public String toastString = "初始信息~";

	/**
	 * Returns null after logging the text when it is not valid JSON for this class, and also
	 * returns null for null input, so callers must check the result.
	 */
	public static TagModel getTagFromString(String str){
		TagModel model = null;
		try {
			model = mGson.fromJson(str, TagModel.class);
		} catch (JsonSyntaxException e) {
			Log.e("O_O", "error json : " + str);
		}

		return model;
	}

	public boolean isCollectValue() {
		return collectValue;
	}

	public void setCollectValue(boolean collectValue) {
		this.collectValue = collectValue;
	}

	/**
	 * Gson builds instances through this no-arg constructor, so the field initializers above hold
	 * for keys missing from the JSON.
	 */
	public TagModel(){
		
	}

	@Override
	public String toString() {
		return mGson.toJson(this);
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getDatetype() {
		return datetype;
	}
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	public String getDictkey() {
		return dictkey;
	}
	public void setDictkey(String dictkey) {
		this.dictkey = dictkey;
	}
	public String getDictvalue() {
		return dictvalue;
	}
	public void setDictvalue(String dictvalue) {
		this.dictvalue = dictvalue;
	}
	public String getValueType() {
		return valueType;
	}
	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public boolean isIgnoreGone() {
		return ignoreGone;
	}

	public void setIgnoreGone(boolean ignoreGone) {
		this.ignoreGone = ignoreGone;
	}

	public boolean isDepend() {
		return isDepend;
	}

	/**
	 * Setter names drop the is prefix of their fields, as with setViewIgnore and setSkip.
	 */
	public void setDepend(boolean depend) {
		isDepend = depend;
	}

	public boolean isNeedCount() {
		return isNeedCount;
	}

	public void setNeedCount(boolean isNeedCount) {
		this.isNeedCount = isNeedCount;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isNeedHide() {
		return isNeedHide;
	}

	public void setNeedHide(boolean isNeedHide) {
		this.isNeedHide = isNeedHide;
	}

	public boolean isViewIgnore() {
		return isViewIgnore;
	}

	public void setViewIgnore(boolean viewIgnore) {
		isViewIgnore = viewIgnore;
	}

	public boolean isSkip() {
		return isSkip;
	}

	public void setSkip(boolean skip) {
		isSkip = skip;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean required) {
		isRequired = required;
	}
}
