/*
 * Gives screens one entry point for the package's request threads. Each method builds the matching
 * worker thread from its arguments and starts it at once, returning before any reply. Results
 * arrive later as Handler messages, either to the Handler passed in or to the one inside the
 * TempInfo. List results land in the caller's list or in static Cons lists. Nothing is queued or
 * cancelled here, so two calls in a row run their threads at the same time.
 */
package com.fenbenor.utils;

import android.os.Handler;

import com.fenbenor.bean.TempInfo;

import java.util.List;

public class GetDataUtils {

	/**
	 * Created on the first getInstance call and kept after that; the class has no other fields, so
	 * all work happens in the threads it starts.
	 */
	private static GetDataUtils getDataUtils;
	
	public static GetDataUtils getInstance(){
		if (getDataUtils == null) {
			getDataUtils = new GetDataUtils();
		}
		return getDataUtils;
	}
	
	/**
	 * 提取排行榜列表数据
	 * @param handler
	 */
	public void getChartList(Handler handler, int page){
		// page is passed through, but the chart thread replaces Cons.chartArrayList on each
		// success instead of appending.
		Thread getChartListThread = new GetChartListThread(handler, page);
		getChartListThread.start();
	}
	
	/**
	 * 提取排行榜歌曲列表数据
	 * @param handler
	 * @param chartCode 排行榜ID
	 */
	public void getMusicListByCharID(Handler handler, String chartCode, List chartMusicLists, int page){
		// The thread clears chartMusicLists when page is 1 and appends to it otherwise; every
		// list-taking method here behaves the same way.
		Thread getMusicListByCharIDThread = new GetMusicListByCharIDThread(handler, chartCode, chartMusicLists, page);
		getMusicListByCharIDThread.start();
	}
	
	/**
	 * 下载歌曲或者彩铃
	 * @param tempInfo TempInfo对象
	 */
	public void getMusicUrl(TempInfo tempInfo){
		// Precondition: tempInfo.bizInfo is already set, as getMusicPolicy's success leaves it,
		// because the thread reads its bizCode and bizType before sending anything.
		Thread getMusicPolicyThread = new GetMusicUrlThread(tempInfo);
		getMusicPolicyThread.start();
	}
	
	/**
	 * 获取彩铃试听地址
	 * @param tempInfo TempInfo对象
	 */
	public void getCRBTSTUrl(TempInfo tempInfo){
		Thread getCRBTSTThread = new GetCRBTSTThread(tempInfo);
		getCRBTSTThread.start();
	}
	
	/**
	 * 订购彩铃
	 * @param tempInfo TempInfo对象
	 */
	public void doCRBTDingGou(TempInfo tempInfo){
		// tempInfo.price must hold an integer string before this runs, since a successful order
		// parses it for addSpend.
		Thread doCRBTDingGouThread = new CRBTDingGouThread(tempInfo);
		doCRBTDingGouThread.start();
	}
	
	/**
	 * 提取歌手列表数据
	 * @param handler
	 */
	public void getSingerList(Handler handler, List singerLists, int page){
		Thread getSingerListThread = new GetSingerListThread(handler, singerLists, page);
		getSingerListThread.start();
	}
	
	/**
	 * 提取精品点播歌曲列表数据
	 * @param handler
	 */
	public void getHotMusicListByCharID(Handler handler, List chartMusicLists, int page){
		// No chart code is taken, unlike getMusicListByCharID; the thread queries a separate
		// endpoint with only the page and the page size.
		Thread getHotMusicListByCharIDThread = new GetHotMusicListByCharIDThread(handler, chartMusicLists, page);
		getHotMusicListByCharIDThread.start();
	}
	
	/**
	 * 提取专辑信息列表数据
	 * @param tempInfo TempInfo对象
	 */
	public void getAlbumInfoBySingerID(TempInfo tempInfo, int page, List albumList){
		Thread getAlbumInfoBySingerIDThread = new AlbumInfoBySingerIDThread(tempInfo, page, albumList);
		getAlbumInfoBySingerIDThread.start();
	}
	
	/**
	 * 获取专辑下歌曲信息
	 * @param handler
	 * @param albumID
	 */
	public void getAlbumMusicByAlbumID(Handler handler, String albumID, List albumMusiclists, int page){
		Thread getAlbumMusicByAlbumIDThread = new GetAlbumMusicByAlbumIDThread(handler,albumID,albumMusiclists, page);
		getAlbumMusicByAlbumIDThread.start();
	}
	
	/**
	 * 根据关键字搜索歌曲
	 * @param handler
	 * @param key 请求的关键字
	 * @param page 当前的页码
	 * @param lists 返回数据的列表
	 */
	public void getMusicByKeyList(Handler handler, String key, int page, List lists){
		Thread getMusiciListByKeyThread = new GetMusiciListByKeyThread(handler, key, page, lists);
		getMusiciListByKeyThread.start();
	}
	
	/**
	 * 获取歌曲的定价策略
	 * @param tempInfo TempInfo对象
	 */
	public void getMusicPolicy(TempInfo tempInfo){
		Thread getMusicPolicyThread = new GetMusicPolicyThread(tempInfo);
		getMusicPolicyThread.start();
	}
	
	/**
	 * 获取彩铃价格
	 * @param tempInfo TempInfo对象
	 */
	public void getCRBTPrice(TempInfo tempInfo){
		Thread getCRBTPriceThread = new GetCRBTPriceThread(tempInfo);
		getCRBTPriceThread.start();
	}
	
	/**
	 * 查询音乐盒所有
	 * @param tempInfo TempInfo对象
	 */
	public void getBoxStorage(TempInfo tempInfo){
		// Results go to the static Cons.storageArrayList, not to a caller list;
		// getDeleteUserStorage's thread edits that same list.
		Thread getBoxStorageThread = new GetBoxStorageThread(tempInfo);
		getBoxStorageThread.start();
	}
	
	/**
	 * 删除音乐盒中的彩铃
	 * @param tempInfo TempInfo对象
	 */
	public void getDeleteUserStorage(TempInfo tempInfo){
		Thread getDeleteUserStorageThread = new DeleteUserStorageThread(tempInfo);
		getDeleteUserStorageThread.start();
	}
	
	/**
	 * 默认彩铃
	 * @param tempInfo TempInfo对象
	 */
	public void getSendDefaultStorage(TempInfo tempInfo){
		Thread getSendDefaultStorageThread = new SendDefaultStorage(tempInfo);
		getSendDefaultStorageThread.start();
	}
	
	/**
	 * 赠送彩铃
	 * @param tempInfo TempInfo对象
	 */
	public void getSendUserStorage(TempInfo tempInfo){
		Thread getSendUserStorageThread = new SendPeopleStorage(tempInfo);
		getSendUserStorageThread.start();
	}
	
	/**
	 * 查询音乐盒开通
	 * @param handler
	 */
	public void getQueryOpenCheck(Handler handler){
		// A success and the code 100100 both send message 124; only a success sets
		// Cons.isOpenStorage.
		Thread getQueryOpenCheckThread = new QueryUserOpenThread(handler);
		getQueryOpenCheckThread.start();
	}
	
	/**
	 * 开通音乐盒
	 * @param handler
	 */
	public void getOpenStorage(Handler handler){
		Thread getQueryOpenCheckThread = new GetOpenStorage(handler);
		getQueryOpenCheckThread.start();
	}
	
	/**
	 * 获取震动(手机铃声）彩铃下载地址
	 * @param tempInfo
	 */
	public void getVibrateUrl(TempInfo tempInfo) {
		// Precondition: tempInfo.bizInfo is set, as getVibratePolicy's success leaves it.
		Thread getVibrateUrlThread = new GetVibrateUrlThread(tempInfo);
		getVibrateUrlThread.start();
	}

	/**
	 * 获取震动(手机铃声）彩铃策略信息
	 * @param tempInfo TempInfo对象
	 */
	public void getVibratePolicy(TempInfo tempInfo) {
		Thread getVibratePolicyThread = new GetVibratePolicyThread(tempInfo);
		getVibratePolicyThread.start();
	}
	
	
}
