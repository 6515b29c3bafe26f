/*
 * Serializable holder for a product's name, description and amount, all as strings; PayHelper
 * copies these three into its callback JSON and passes the object along with order requests.
 */
package com.cyledor.usercenter;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	/**
	 * 
	 * 商品信息
	 */
	private static final long serialVersionUID = 1L;
	// 商品描述
	private String desc;
	// 金额
	private String money;
	// 商品名称
	private String name;

	public ProductInfo() {

	}

	public ProductInfo(String desc, String money, String name) {
		this.desc = desc;
		this.money = money;
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

}
