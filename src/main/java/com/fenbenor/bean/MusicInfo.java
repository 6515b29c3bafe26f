/*
 * Holds a music entry's id, song and singer names, price, count and crbtValidity, all as strings.
 * Nothing here parses price or count into numbers, so callers get the text exactly as it was set,
 * or null if it never was.
 */
package com.fenbenor.bean;

public class MusicInfo {
	private String count ;
	private String crbtValidity ;
	private String musicId ;
	private String price ;
	private String singerName;
	private String songName ;
	public String getCount() {
		return count;
	}
	public String getCrbtValidity() {
		return crbtValidity;
	}
	public String getMusicId() {
		return musicId;
	}
	public String getPrice() {
		return price;
	}
	public String getSingerName() {
		return singerName;
	}
	public String getSongName() {
		return songName;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setCrbtValidity(String crbtValidity) {
		this.crbtValidity = crbtValidity;
	}
	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	
	

}
