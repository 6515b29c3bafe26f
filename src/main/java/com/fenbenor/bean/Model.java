/*
 * List item state for a song row: singer and song names, flags for showing the row and a progress
 * bar, the play button's clicked and visible state, and an int progress value. A new instance has
 * no progress shown, progress 0, and a play button that is unclicked and visible; isShow starts
 * false.
 */
package com.fenbenor.bean;

import java.io.Serializable;

/**
 * 列表Item模型
 */
public class Model implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized items readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 659078656977395068L;
	private boolean isShow ;
	private boolean isShowProgress = false ;
	private int currentProgress  = 0 ;
	private boolean playBtnClecked = false;
	private boolean playBtnVisable = true;
	private String  sinnerName ;
	private String songName ;
	public int getCurrentProgress() {
		return currentProgress;
	}
	public String getSinnerName() {
		return sinnerName;
	}
	public String getSongName() {
		return songName;
	}
	public boolean isPlayBtnClecked() {
		return playBtnClecked;
	}
	public boolean isPlayBtnVisable() {
		return playBtnVisable;
	}
	public boolean isShow() {
		return isShow;
	}
	public boolean isShowProgress() {
		return isShowProgress;
	}
	
	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}
	public void setPlayBtnClecked(boolean playBtnClecked) {
		this.playBtnClecked = playBtnClecked;
	}
	public void setPlayBtnVisable(boolean playBtnVisable) {
		this.playBtnVisable = playBtnVisable;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}
	public void setSinnerName(String sinnerName) {
		this.sinnerName = sinnerName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	
	

}
