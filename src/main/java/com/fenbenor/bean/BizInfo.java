/*
 * Plain data holder filled through setters. Description and originalPrice are write-only here, and
 * only the billing code, billing type and sale price can be read back.
 */
package com.fenbenor.bean;

/**
 * Holds one charging policy of a song or ring. The prices are integer strings in fen.
 */
public class BizInfo {
	private String bizCode ;//计费代码
	private String bizType ;//计费类型
	private String description ;//说明
	private String originalPrice ;//原价
	private String salePrice ;//售价
	public String getBizCode() {
		return bizCode;
	}
	public String getBizType() {
		return bizType;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

}
