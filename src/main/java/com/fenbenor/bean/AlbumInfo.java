/*
 * Plain data holder filled through setters. Language and singerId can be set but have no getter,
 * so only the album id, name and image URL are read back.
 */
package com.fenbenor.bean;

/**
 * Holds one album of a singer, as the album list reply gives it.
 */
public class AlbumInfo {
	private String albumId ;//专辑id
	private String name ;//名称
	private String language ;//语言
	private String imgUrl ; //图片
	private String singerId ;//歌手id
	public String getAlbumId() {
		return albumId;
	}
	public String getName() {
		return name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

}
