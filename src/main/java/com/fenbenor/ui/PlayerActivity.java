/*
 * Plays one audio track with MediaPlayer. The track either comes from a url extra or, when that
 * extra is absent, is fetched through GetDataUtils, whose answer arrives as handler message 5.
 * play() resets the player and sets its data source, playStart() prepares it asynchronously, and
 * onPreparedListener starts it. updateThread polls every 200 ms to move the track bar, while a
 * second bar sets the music stream volume from a panel that hides itself after 5 s. playFlag, set
 * in onResume and cleared in onPause, decides whether a url that arrives late is played, and the
 * player is released on back or in onDestroy.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbenor.bean.TempInfo;
import com.fenbenor.utils.GetDataUtils;

import java.io.IOException;

public class PlayerActivity extends Activity {
	/**
	 * True only between onResume and onPause.
	 */
	boolean playFlag = false;
    String url=""; 
    String title="";
    String libType="";
    public MediaPlayer mPlayer; 
    SeekBar musicSeekBar,soundSeekBar;
	public boolean isPause = false;
	boolean isPlaying = true;//播放状态
	boolean isLoop = false;//循环状态
	/**
	 * Request object for the url lookup; message 5 replaces it with the TempInfo carried in
	 * msg.obj.
	 */
	TempInfo info = new TempInfo();
	
    /**
     * Built during activity construction on the main thread, so handleMessage can touch views; it
     * also runs the hide runnable and updateThread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: {
                	// Expects msg.obj to be a TempInfo whose storage_url is not null.
                	info = (TempInfo) msg.obj;               	
                    url = info.storage_url;
                    url = url.replace("\\","/");
                    // A url arriving while the activity is paused is kept but not played.
                    if(playFlag){
                    	playStart();                    	
                    }                    
                    break;
                }
                case 900: 
                {                    
                    Toast.makeText(PlayerActivity.this, "网络错误，请检查网络设置。", Toast.LENGTH_SHORT).show();
                    break;
                }
                
                // msg.obj holds the server's message text, which is logged and shown.
                case 500: {
                    String resMsg = (String) msg.obj;
                    Log.e("oooo", "resMsg------>" + resMsg);
                    Toast.makeText(PlayerActivity.this, "服务器返回错误:" + resMsg, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };
	
	/**界面Id**/
	Button mBack;
	ImageButton imageButtonVolumn;
	ImageButton imageButtonPlay;
	ImageButton imageButtonRefresh;
	RelativeLayout RelativeLayout4;
	TextView mTitle;
	//声音seekBar
	AudioManager audiomanage;
	int currentVolume;
	/**
	 * Read once in onCreate and used as the volume bar's max, so bar progress equals the stream's
	 * volume index.
	 */
	private int maxVolume;	
	
	Runnable runnable=new Runnable() {
       @Override
       public void run() {
          RelativeLayout4.setVisibility(View.GONE);
       }
    };
    
    /**
     * Called when prepareAsync completes and starts playback; a failure to start shows the same
     * toast as a failed data source.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener=new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			try {
				mp.start();
				Log.e("oooo", "333-------");
			} catch (Exception e) {
				Toast.makeText(PlayerActivity.this, "好像没有获取到试听地址.", Toast.LENGTH_SHORT).show();
			}
		}
	};
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("cm_ck_player", "layout", getPackageName()));
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		soundSeekBar=(SeekBar)this.findViewById(getResources().getIdentifier("soundSeekBar", "id", getPackageName()));
		mTitle=(TextView)this.findViewById(getResources().getIdentifier("player_status", "id", getPackageName()));
		imageButtonVolumn=(ImageButton)this.findViewById(getResources().getIdentifier("imageButtonVolumn", "id", getPackageName()));

		imageButtonVolumn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				if ( RelativeLayout4.getVisibility() == View.GONE) {
					RelativeLayout4.setVisibility(View.VISIBLE);  
				} else if (RelativeLayout4.getVisibility() == View.VISIBLE) {
					RelativeLayout4.setVisibility(View.GONE);
				}	
				// Each click posts another hide 5 s later, whether the panel was just opened or
				// closed, and earlier posts stay queued.
				handler.postDelayed(runnable, 5000);   	
			}
		});
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
		
		soundSeekBar.setMax(maxVolume);  //设置音量的最大值
		soundSeekBar.setProgress(currentVolume);
		imageButtonPlay=(ImageButton)this.findViewById(getResources().getIdentifier("imageButtonPlay", "id", getPackageName()));
		
		mBack=(Button)this.findViewById(getResources().getIdentifier("imageButtonBack", "id", getPackageName()));
		imageButtonRefresh=(ImageButton)this.findViewById(getResources().getIdentifier("imageButtonRefresh", "id", getPackageName())); 
		RelativeLayout4=(RelativeLayout)this.findViewById(getResources().getIdentifier("RelativeLayout4", "id", getPackageName())); 
		imageButtonRefresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Drops the current player, and play() builds a new one on the same url.
				mPlayer.release();
				mPlayer=null;
				play();
				try {
					// Unlike playStart, this prepares synchronously on the main thread; a failure
					// is ignored and the pause icon is still shown.
					mPlayer.prepare();
					mPlayer.start();
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
				imageButtonPlay.setBackgroundResource(getResources().getIdentifier("cm_ck_mini_pause_button", "drawable", getPackageName()));
				isPlaying=true;
				handler.post(updateThread); // 更新进度

			};
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// 设置音量
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
				// 当前的音量
				currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Reading the volume back makes the bar show the level the system actually
				// accepted.
				soundSeekBar.setProgress(currentVolume);
			}
		});
	
		musicSeekBar=(SeekBar)this.findViewById(getResources().getIdentifier("musicSeekBar", "id", getPackageName()));  
		// Created here so the controls have a player before any url is known; play() reuses it
		// after a reset.
		if(mPlayer==null){
			mPlayer=new MediaPlayer();
		}
		url=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		libType=getIntent().getStringExtra("type");
		// With no url extra the track is looked up by musicID; its url comes back in message 5,
		// and musicName supplies the title.
		if(url==null){
			String musicID = getIntent().getStringExtra("musicID");
			title=getIntent().getStringExtra("musicName");
			boolean isVibrate = getIntent().getBooleanExtra("isVibrate",false);
			String lib_type = getIntent().getStringExtra("position");
			info.musicID=musicID;
			info.musicName =title;
			info.handler=handler;
			info.isVibrate=isVibrate;
			info.position= lib_type;
			GetDataUtils.getInstance().getCRBTSTUrl(info);

		}else{
			url = url.replace("\\","/");   
			playStart();
		}
		mTitle.setText(title);
		// The pause icon is shown before playback starts, matching the initial isPlaying value of
		// true.
		imageButtonPlay.setBackgroundResource(getResources().getIdentifier("cm_ck_mini_pause_button", "drawable", getPackageName()));
		this.imageButtonPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isPlaying alone decides the toggle; exceptions from start or pause are ignored,
				// and the icon and flag still change.
				if(!isPlaying){
		            	try {
							mPlayer.start();
						} catch (Exception e) {}
					imageButtonPlay.setBackgroundResource(getResources().getIdentifier("cm_ck_mini_pause_button", "drawable", getPackageName()));
					isPlaying =true;
				}else{				
					try {
						mPlayer.pause();
					} catch (Exception e) {}				
					imageButtonPlay.setBackgroundResource(getResources().getIdentifier("cm_ck_mini_play_button", "drawable", getPackageName()));
					isPlaying =false;
				}
			}
		});
		

		musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {		
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (mPlayer != null) {
						try {
							// Progress is in milliseconds because updateThread sets the max to the
							// duration, so it can go straight to seekTo.
							mPlayer.seekTo(seekBar.getProgress());
						} catch (Exception e) {
						}
					}
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {	
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					// Runs on every progress change, including the setProgress calls from
					// updateThread, and each one calls start and shows the pause icon.
					if (mPlayer != null) {
						try {
							mPlayer.start();
							imageButtonPlay.setBackgroundResource(getResources().getIdentifier("cm_ck_mini_pause_button", "drawable", getPackageName()));
							isPlaying =true;
						} catch (Exception e) {
						}
					}
				}
			});
        // Starts the polling loop, which keeps reposting itself until onDestroy removes it.
        handler.post(updateThread);
    }



	@Override
	protected void onPause() {
		super.onPause();
		playFlag = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		playFlag = true;
	}
	/**
	 * Sets the player up on url; false (after a toast) when the url cannot be its data source.
	 */
	public boolean play(){
		try{
			if(mPlayer==null){
				mPlayer = new MediaPlayer();
			}
			// reset returns the player to the idle state, the only state in which setDataSource is
			// allowed, so a player that was already used can be reloaded.
			mPlayer.reset();
			Log.e("oooo", "musicUrl-----"+url);
			mPlayer.setDataSource(url);
			mPlayer.setOnPreparedListener(onPreparedListener);
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("oooo", "000-----"+mp+"|"+extra);
					// Returning false leaves the error unhandled by this listener.
					return false;	
				}
			});
			Log.e("", ""+mPlayer);
		}catch(Exception e){
			Toast.makeText(PlayerActivity.this, "好像没有获取到试听地址.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	// Playback starts in onPreparedListener once the asynchronous prepare has finished.
	public void playStart(){
		if(play()){
			mPlayer.prepareAsync();
		}
	}
	@Override
    public void onBackPressed() {
		// Nulling the player after release makes onDestroy and updateThread skip it; finish is
		// called instead of the default back handling.
		if(mPlayer != null){
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
        PlayerActivity.this.finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving any other way than back (home, the system) releases the player here.
		handler.removeCallbacks(updateThread);
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
	}
     
	/**
	 * Reposts itself every 200 ms; the bar moves only while playing.
	 */
	Runnable updateThread=new Runnable(){
		public void run(){
			// With no player, nothing is updated, but the loop still reposts.
			if(mPlayer == null){
				
			}else{
				try {
					if(mPlayer.isPlaying()){
					    // Both values are in milliseconds. Example: a 30000 ms track at 15000 ms
					    // puts the bar halfway; while paused, the bar is left where it was.
					    musicSeekBar.setMax(mPlayer.getDuration());
					    musicSeekBar.setProgress(mPlayer.getCurrentPosition());
					}
				} catch (Exception e) {
				}
				
			}
		    handler.postDelayed(updateThread, 200);
		}
	};
	
}
