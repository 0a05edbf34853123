package com.peltator.goldenglass.model;

import java.util.Arrays;

/**
 * 用户信息：the "info" of the login, register and /userinfo responses, cached as JSON text
 * under "userinfo" and parsed again wherever a screen needs it. EditUserInfoBiz writes this
 * model back into that cache with fastjson, so everything here must survive a round trip.
 */
public class UserInfoModel {

	private String userId; // 用户id
	private String name; // 姓名
	private String nickName; // 昵称
	private String avatar; // 头像
	private String mobileNumber; // 手机号
	private String identityCardNo; // 身份证号
	/**
	 * Parsed from the enum ordinal the server sends (0 Male, 1 Female, 2 Else).
	 */
	private Gender gender;
	private String[] region; // 省、市、区 id
	private String address; // 详细地址
	private String hospitalId; // 医院id
	/**
	 * 迪赋医院id; when empty the screens fall back to hospitalId.
	 */
	private String hospitalIdOfDiFu;
	private String section; // 科室
	private String professionalTitle; // 职称
	private String licenseImage; // 执业证书图片
	/**
	 * 认证状态：0 待认证，1 认证会员，2 认证未通过（见 authIdea）。
	 */
	private int status;
	private String authIdea; // 审核意见
	private int honor; // 荣誉：0 无，1 白金，2 钻石，3 两者
	/**
	 * "1" 内部员工账号：may not give away or exchange points.
	 */
	private String property;
	private boolean cooperateSectionDirector; // 是否合作科室主任
	private int score; // 积分
	private int blockedScore; // 冻结积分
	private int geneBlockedScore; // 基因检测冻结积分
	private WeiXinUserInfo webchat; // 绑定的微信，未绑定时为 null
	public int activityBlockedScore; // 活动冻结积分
	public String[] badge; // 已获得的勋章
	public String[] period; // 勋章对应的期数，与 badge 一一对应
	public String infoId; // 登录后要展示的活动资讯id
	public String url; // 活动链接
	public int isApplyExpert; // 是否申请过专家，0 否
	public int isExpert; // 是否专家：0 否，1 是

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getIdentityCardNo() {
		return identityCardNo;
	}

	public void setIdentityCardNo(String identityCardNo) {
		this.identityCardNo = identityCardNo;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String[] getRegion() {
		return region;
	}

	public void setRegion(String[] region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalIdOfDiFu() {
		return hospitalIdOfDiFu;
	}

	public void setHospitalIdOfDiFu(String hospitalIdOfDiFu) {
		this.hospitalIdOfDiFu = hospitalIdOfDiFu;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAuthIdea() {
		return authIdea;
	}

	public void setAuthIdea(String authIdea) {
		this.authIdea = authIdea;
	}

	public int getHonor() {
		return honor;
	}

	public void setHonor(int honor) {
		this.honor = honor;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean isCooperateSectionDirector() {
		return cooperateSectionDirector;
	}

	public void setCooperateSectionDirector(boolean cooperateSectionDirector) {
		this.cooperateSectionDirector = cooperateSectionDirector;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getBlockedScore() {
		return blockedScore;
	}

	public void setBlockedScore(int blockedScore) {
		this.blockedScore = blockedScore;
	}

	public int getGeneBlockedScore() {
		return geneBlockedScore;
	}

	public void setGeneBlockedScore(int geneBlockedScore) {
		this.geneBlockedScore = geneBlockedScore;
	}

	public WeiXinUserInfo getWebchat() {
		return webchat;
	}

	public void setWebchat(WeiXinUserInfo webchat) {
		this.webchat = webchat;
	}

	@Override
	public String toString() {
		return "UserInfoModel [userId=" + userId + ", name=" + name + ", nickName=" + nickName
				+ ", avatar=" + avatar + ", mobileNumber=" + mobileNumber + ", identityCardNo="
				+ identityCardNo + ", gender=" + gender + ", region="
				+ Arrays.toString(region) + ", address=" + address + ", hospitalId="
				+ hospitalId + ", hospitalIdOfDiFu=" + hospitalIdOfDiFu + ", section=" + section
				+ ", professionalTitle=" + professionalTitle + ", licenseImage=" + licenseImage
				+ ", status=" + status + ", authIdea=" + authIdea + ", honor=" + honor
				+ ", property=" + property + ", cooperateSectionDirector="
				+ cooperateSectionDirector + ", score=" + score + ", blockedScore=" + blockedScore
				+ ", geneBlockedScore=" + geneBlockedScore + ", webchat=" + webchat
				+ ", activityBlockedScore=" + activityBlockedScore + ", badge="
				+ Arrays.toString(badge) + ", period=" + Arrays.toString(period)
				+ ", infoId=" + infoId + ", url=" + url + ", isApplyExpert=" + isApplyExpert
				+ ", isExpert=" + isExpert + "]";
	}

}
