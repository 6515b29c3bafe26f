/*
 * Keeps one MediaPlayer behind a lazily created singleton. initPlayEngine releases any current
 * player and stores the url with backslashes turned into slashes. play then builds a fresh player
 * for that url, preparing asynchronously when the url starts with "http:" and blocking otherwise;
 * the shared onPreparedListener starts playback once preparation ends. pause and resume act only
 * when a player exists and its playing state fits, and destory stops and releases it.
 */
package com.fenbenor.utils;

import android.media.MediaPlayer;
import android.util.Log;

public class PlayEngine {
	private MediaPlayer mediaPlayer;
	private static PlayEngine playEngine;
	private String musicUrl;
	
	private PlayEngine() {
	}
	
	/**
	 * The instance is created on first call with no locking.
	 */
	public static PlayEngine getInstance() {
		if (playEngine == null) {
			playEngine = new PlayEngine();
		}
		return playEngine;
	}

	public void destory(){
		if (mediaPlayer!=null){
			mediaPlayer.stop();// 停止播放
			mediaPlayer.release();// 释放资源
			mediaPlayer = null;
		}
	}
	
	public void initPlayEngine(String url) {
		if (mediaPlayer!=null){
			mediaPlayer.stop();// 停止播放
			mediaPlayer.release();// 释放资源
			mediaPlayer = null;
		}
			
		musicUrl = new String(url);
		// Backslashes become forward slashes, so "a\\b.mp3" turns into "a/b.mp3" before
		// setDataSource.
		this.musicUrl = musicUrl.replace("\\", "/");
	}
	
	public void pause(){
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.pause();
		}
	}
	
	/**
	 * Each call creates a new player without releasing the current one, so initPlayEngine or
	 * destory should run first. Returns false, with no player kept, when the path cannot be set
	 * or prepared.
	 */
	public boolean play() {
	
		try{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			Log.e("oooo", "musicUrl-----"+musicUrl);
			mediaPlayer.setDataSource(musicUrl);
			mediaPlayer.setOnPreparedListener(onPreparedListener);
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("oooo", "000-----"+mp);
					// Returning false tells MediaPlayer the error was not handled, so it goes on
					// to its completion callback.
					return false;
				}
			});
			Log.e("", ""+mediaPlayer);
			// The url prefix alone picks the prepare mode; with prepareAsync, playback starts
			// later in onPrepared.
			if(musicUrl.startsWith("http:")){
				try{
				mediaPlayer.prepareAsync();
				}catch(Exception e){
					Log.e("oooo", "0000-------");
				}
				Log.e("oooo", "111-------");
			}else{
				mediaPlayer.prepare();
				Log.e("oooo", "222-------");

			}
		}catch(Exception e){
			mediaPlayer.release();
			mediaPlayer = null;
			return false;
		}
		return true;
	}
	
	public void resume(){
		if(mediaPlayer != null && !mediaPlayer.isPlaying()){
			mediaPlayer.start();
		}
	}

	
	
	
	
	/**
	 * Used for both prepare paths: after a blocking prepare it fires as well, and start begins
	 * playback.
	 */
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			try{

				mp.start();

				Log.e("oooo", "333-------");

			}catch(Exception e){
				Log.e("oooo", "444-------");
			}
		}
	};
}
