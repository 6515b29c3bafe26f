/*
 * Serializable bean carrying one server response for the SDK, with plain getters and setters and
 * no logic of its own. The list fields are raw ArrayLists whose element type this class does not
 * fix, and they stay null until a setter supplies a list. Two separate fields sit behind the
 * overloaded cc accessors, so callers must pick the overload that matches the field they mean.
 */
package com.adsmogo.model.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * server to sdk 返回参数统一处理类
 * 
 */
public class S2sEntity implements Serializable {
	private int status;
	private String sid;
	private String ssid;
	private String wh;
	private String adid;
	private String ad_url;
	private String ad_html;
	/**
	 * Null until setImp_url runs, so readers must null-check before iterating; the same holds for
	 * clk_url and networks.
	 */
	private ArrayList imp_url = null;
	private ArrayList clk_url = null;
	private int type;
	private int rm;
	/**
	 * Starts at 0 unless set; the other int fields also default to 0 through Java field
	 * initialisation.
	 */
	private int la_type = 0;
	private ArrayList networks = null;
	private int adSize;
	/**
	 * Backs only setCc(boolean) and isCc, and is independent of the String field cc.
	 */
	private boolean video_cc = false;
	
	/**
	 * These three video strings have no initialiser and read as null until set.
	 */
	private String videoUrl, videoExt, videoClkUrl;
	private int videoType = 0;
	private int videoClosable = 0;

	public int getAdSize(){
		return adSize;
	}
	public void setAdSize(int size){
		this.adSize = size;
	}
	

	public String getAdid() {
		return adid;
	}

	public String getAd_html() {
		return ad_html;
	}

	public void setAd_html(String ad_html) {
		this.ad_html = ad_html;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public ArrayList getClk_url() {
		return clk_url;
	}

	public void setClk_url(ArrayList clk_url) {
		this.clk_url = clk_url;
	}

	public int getLa_type() {
		return la_type;
	}

	public void setLa_type(int la_type) {
		this.la_type = la_type;
	}

	public int getRm() {
		return rm;
	}

	public void setRm(int reflect_model) {
		this.rm = reflect_model;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public ArrayList getImp_url() {
		return imp_url;
	}

	public void setImp_url(ArrayList imp_url) {
		this.imp_url = imp_url;
	}

	public ArrayList getNetworks() {
		return networks;
	}

	public void setNetworks(ArrayList networks) {
		this.networks = networks;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoExt(String videoExt) {
		this.videoExt = videoExt;
	}

	public String getVideoExt() {
		return videoExt;
	}

	public void setVideoClkUrl(String videoClkUrl) {
		this.videoClkUrl = videoClkUrl;
	}

	public String getVideoClkUrl() {
		return videoClkUrl;
	}

	/**
	 * Writes the String field cc, which is declared at the bottom of the class; Java allows a
	 * field to be used before its declaration inside methods.
	 */
	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * Overload chosen by a boolean argument; it writes video_cc and leaves the String cc
	 * untouched.
	 */
	public void setCc(boolean video_cc) {
		this.video_cc = video_cc;
	}

	public boolean isCc() {
		return video_cc;
	}
	
	/**
	 * Returns the String cc, not the boolean read by isCc.
	 */
	public String getCc() {
		return cc;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoClosable(int videoClosable) {
		this.videoClosable = videoClosable;
	}

	public int getVideoClosable() {
		return videoClosable;
	}
	
	private String cc;
}
