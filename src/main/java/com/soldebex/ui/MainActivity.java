/*
 * Landscape screen whose one button starts a payment through PayClickListener. onCreate loads the
 * layout, finds the button, builds an IntentFilter with three MyApplication actions, forces
 * landscape and attaches the listener; the other overrides only pass through to Activity.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;

import com.ixrivik.MultimodeBilling.tools.MyApplication;

import org.cocos2dx.FishGame.R;

public class MainActivity extends Activity{
	
	private  Button button;
    private IntentFilter intentFilter;

    
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_ck_album_list);
		button = (Button)findViewById(R.id.etPayMsg);	
		intentFilter = new IntentFilter();
	    intentFilter
		.addAction(MyApplication.REQUEST_CHECK_ERROR);
	    intentFilter
		.addAction(MyApplication.PAY_CANCEL_ACTION);
	    intentFilter
		.addAction(MyApplication.RESULT_UPBRANCES);
	    
	    // Landscape matters because MultiModePay.sms compares the requested orientation against
	    // exactly SCREEN_ORIENTATION_LANDSCAPE to choose which confirmation dialog to show.
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    // The listener receives this Activity, so the payment code can use it as an Activity
	    // context.
	    button.setOnClickListener(new PayClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.search_relativer, menu);
		return true;
	}
	
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}
	

}
