/*
 * Mutable bean holding one text ad's strings: headline, body, image URL, click target and the view
 * and click tracking URLs. Each field has a plain getter and setter, with no validation or
 * conversion, and every field stays null until its setter is called.
 */
package com.adsmogo.model.obj;

public class WeiQian {
	/*
	$type = 自定义字段 
	$headline = 标题
	$body = 内容
	$url = 图片地址
	$beacons_view_url = 展式监测 
	$beacons_click_url = 正常的点击监测
	$click_url = 点击跳转地址
	*/
	private String headline, body, clickUrl, beaconsViewUrl, type, url, beaconsClickUrl;

	public String getBeaconsClickUrl() {
		return beaconsClickUrl;
	}

	public String getBeaconsViewUrl() {
		return beaconsViewUrl;
	}

	public String getBody() {
		return body;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getHeadline() {
		return headline;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setBeaconsClickUrl(String beaconsClickUrl) {
		this.beaconsClickUrl = beaconsClickUrl;
	}

	public void setBeaconsViewUrl(String beaconsViewUrl) {
		this.beaconsViewUrl = beaconsViewUrl;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
