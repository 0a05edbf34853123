/*
 * Holds one coupon plus a local selection flag. value is a nullable Integer, while quota is a
 * plain int that defaults to 0.
 */
package com.peltator.goldenglass.model;

/**
 * 优惠券。
 */
public class CouponModel {

	private String itemId; // 优惠券id
	private String name;
	/**
	 * 面额（元）. An Integer, so UseCouponActivity hands it on as is.
	 */
	private Integer value;
	private int quota; // 满多少元可用
	private String effectEndTime; // 有效日期
	private int flag; // 1 即将过期
	/**
	 * A public field with no accessor, so it is read and set directly. It starts false.
	 */
	public boolean isChecked; // 列表里是否选中，本地状态

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * May return null, since value is an Integer.
	 */
	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public String getEffectEndTime() {
		return effectEndTime;
	}

	public void setEffectEndTime(String effectEndTime) {
		this.effectEndTime = effectEndTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		// value prints as null when it is unset.
		return "CouponModel [itemId=" + itemId + ", name=" + name + ", value=" + value + ", quota="
				+ quota + ", effectEndTime=" + effectEndTime + ", flag=" + flag + ", isChecked="
				+ isChecked + "]";
	}

}
