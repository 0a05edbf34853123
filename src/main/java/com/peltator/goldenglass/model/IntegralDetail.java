/*
 * Describes one goods item in the points shop: name, picture, price in points, and a nested Detail
 * with three text sections. The nested class is static, so a Detail can be built on its own and
 * set later.
 */
package com.peltator.goldenglass.model;

/**
 * 积分商品详情：the "info" of IntegralDetailJson.
 */
public class IntegralDetail {

	private String name;
	private String imageUrl;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int score;// 所需积分
	/**
	 * The three text tabs of the goods page; null until set.
	 */
	private Detail detail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		// Prints the nested Detail through its own toString, or null when it is unset.
		return "IntegralDetail [name=" + name + ", imageUrl=" + imageUrl + ", score=" + score
				+ ", detail="
				+ detail + "]";
	}

	/**
	 * 商品说明、包装清单、售后服务。
	 */
	public static class Detail {
		/**
		 * Each of the three sections may be null independently of the others.
		 */
		private String description;
		private String packageList;
		private String afterSale;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getPackageList() {
			return packageList;
		}

		public void setPackageList(String packageList) {
			this.packageList = packageList;
		}

		public String getAfterSale() {
			return afterSale;
		}

		public void setAfterSale(String afterSale) {
			this.afterSale = afterSale;
		}

		@Override
		public String toString() {
			return "Detail [description=" + description + ", packageList=" + packageList + ", afterSale="
					+ afterSale + "]";
		}
	}

}
