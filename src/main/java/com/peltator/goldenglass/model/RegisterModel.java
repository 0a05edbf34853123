/*
 * Gathers the sign-up form as a bean, with one getter and setter per field. Nothing here
 * validates, trims or normalizes the values. toString prints every field and formats region with
 * Arrays.toString, so the ids appear in place of an array reference.
 */
package com.peltator.goldenglass.model;

import java.util.Arrays;

/**
 * 注册信息，RegisterBiz posts it to /register/v2.0.
 */
public class RegisterModel {

	private String mobileNumber;
	private String password;
	private String code; // 短信验证码
	private String inviteCode; // 邀请码
	private String name;
	/**
	 * Expected to hold three ids in the order province, city, district, though nothing here
	 * enforces the length.
	 */
	private String[] region; // 省、市、区 id
	private String hospitalId;
	private String section;
	private String professionalTitle;
	private String licenseImage;
	/**
	 * Kept as text exactly as the caller sets it, and null until set.
	 */
	private String registerId; // JPush registration id

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getRegion() {
		return region;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array also show
	 * through getRegion.
	 */
	public void setRegion(String[] region) {
		this.region = region;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getProfessionalTitle() {
		return professionalTitle;
	}

	public void setProfessionalTitle(String professionalTitle) {
		this.professionalTitle = professionalTitle;
	}

	public String getLicenseImage() {
		return licenseImage;
	}

	public void setLicenseImage(String licenseImage) {
		this.licenseImage = licenseImage;
	}

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	@Override
	public String toString() {
		// A region of {"11", "1101", "110105"} prints as [11, 1101, 110105], and a null array
		// prints as null.
		return "RegisterModel [mobileNumber=" + mobileNumber + ", password=" + password + ", code="
				+ code + ", inviteCode=" + inviteCode + ", name=" + name + ", region="
				+ Arrays.toString(region) + ", hospitalId=" + hospitalId + ", section="
				+ section + ", professionalTitle=" + professionalTitle + ", licenseImage="
				+ licenseImage + ", registerId=" + registerId + "]";
	}

}
