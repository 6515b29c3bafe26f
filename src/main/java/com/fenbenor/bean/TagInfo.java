/*
 * Holds one tag's id, name, description and image URL, plus hasChild, which is stored as text
 * rather than a boolean and is not interpreted here; every field is null until its setter runs.
 */
package com.fenbenor.bean;

public class TagInfo {
	private String description ;//说明
	private String hasChild ;//是否有子节点
	private String imgUrl ; //图片
	private String name ;//名称
	private String tagId ;//id
	public String getDescription() {
		return description;
	}
	public String getHasChild() {
		return hasChild;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getName() {
		return name;
	}
	public String getTagId() {
		return tagId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

}
