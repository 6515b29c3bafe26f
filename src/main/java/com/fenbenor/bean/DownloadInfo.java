/*
 * Carries one download entry: source URL, music and singer names, music id, a text isVibrate flag
 * and two long values, max and seek. Setters store values as given, nothing keeps seek within max
 * or parses isVibrate, and every field starts as null or 0.
 */
package com.fenbenor.bean;

public class DownloadInfo {
	private String URL ;
	private String musicName;
	private String singerName;
	private long max;
	private long seek;
	private String isVibrate;
	private String musicID ;
	public String getIsVibrate() {
		return isVibrate;
	}
	public long getMax() {
		return max;
	}
	public String getMusicID() {
		return musicID;
	}
	
	public String getMusicName() {
		return musicName;
	}
	public long getSeek() {
		return seek;
	}
	public String getSingerName() {
		return singerName;
	}
	public String getURL() {
		return URL;
	}
	public void setIsVibrate(String isVibrate) {
		this.isVibrate = isVibrate;
	}
	public void setMax(long max) {
		this.max = max;
	}
	public void setMusicID(String musicID) {
		this.musicID = musicID;
	}
	
	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}
	public void setSeek(long seek) {
		this.seek = seek;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	
}
