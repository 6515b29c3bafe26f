/*
 * Hosts the song screens as four tabs and switches among them from a radio group. onCreate
 * registers the tabs by tag, looks up the buttons and the group, and then installs this activity
 * as the group's listener. onCheckedChanged maps each checked id to a tag and sets the first
 * button's background. On destroy it calls the exit callback stored in FenbeNorInterface, so the
 * host learns the screen has closed.
 */
package com.fenbenor.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.fenbenor.api.FenbeNorInterface;

public class CMCKMainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private TabHost mHost;
	private RadioButton radioButton0; //推荐
	private RadioButton radioButton2;   //分类
    private RadioButton radioButton3;  //榜单
    private RadioButton radioButton5; //专辑
    private RadioGroup radioGroup;
	LinearLayout mSearchLinear;
	EditText mSearchText;
	ImageButton mSearchButton;
	private RadioButton lastRadioButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids and drawables are resolved by name with getIdentifier in the running
		// package, so those resource names must exist there; a missing name yields 0.
		setContentView(getResources().getIdentifier("cm_ck_main", "layout",getPackageName()));
		mHost = getTabHost();
		// These tags are the ones onCheckedChanged passes to setCurrentTabByTag, so renaming one
		// means changing both places.
		mHost.addTab(mHost.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(
						new Intent(this, RecommendMusicActivity.class)));
		mHost.addTab(mHost.newTabSpec("THREE")
				.setIndicator("THREE")
				.setContent(
						new Intent(this, MusicLibraryActivity.class)));
		mHost.addTab(mHost.newTabSpec("FOUR")
				.setIndicator("FOUR")
				.setContent(new Intent(this, RankActivity.class)));
		mHost.addTab(mHost.newTabSpec("SIX")
				.setIndicator("SIX")
				.setContent(new Intent(this, AlbumlActivity.class)));
		radioButton0 = (RadioButton) findViewById(getResources().getIdentifier("radio_button0", "id", getPackageName()));
		radioButton2 = (RadioButton) findViewById(getResources().getIdentifier("radio_button2", "id", getPackageName())); //分类
	    radioButton3 = (RadioButton) findViewById(getResources().getIdentifier("radio_button3", "id", getPackageName()));
	    radioButton5 = (RadioButton) findViewById(getResources().getIdentifier("radio_button5", "id", getPackageName())); //专辑
		radioGroup = (RadioGroup) findViewById(getResources().getIdentifier("cm_ck_main_radio", "id", getPackageName()));
		lastRadioButton = radioButton0;
		// The listener is installed last, after the buttons it updates have been looked up.
		radioGroup.setOnCheckedChangeListener(this);
	}
	public void getButtonDrawable(RadioButton rb) {
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids are resolved again on every change. radio_button0 shows tab ONE and gives that
		// button the selected background; radio_button2, 3 and 5 show THREE, FOUR and SIX and
		// reset radio_button0 to the toolbar background.
		if (checkedId == getResources().getIdentifier("radio_button0", "id", getPackageName())) {		
			mHost.setCurrentTabByTag("ONE"); //推荐
			radioButton0.setBackgroundResource(getResources().getIdentifier("cm_ck_home_btn_bg_s", "drawable", getPackageName()));
			lastRadioButton = radioButton0;
            
		}else if (checkedId == getResources().getIdentifier("radio_button2", "id", getPackageName())) {
	            radioButton0.setBackgroundResource(getResources().getIdentifier("cm_ck_toolbar_bkg", "drawable", getPackageName()));
	            lastRadioButton = radioButton2;
			mHost.setCurrentTabByTag("THREE");  //分类
		} else if (checkedId == getResources().getIdentifier("radio_button3", "id", getPackageName())) {
            radioButton0.setBackgroundResource(getResources().getIdentifier("cm_ck_toolbar_bkg", "drawable", getPackageName()));
            lastRadioButton = radioButton3;
			mHost.setCurrentTabByTag("FOUR"); //榜单
		}else if (checkedId == getResources().getIdentifier("radio_button5", "id", getPackageName())) {
            radioButton0.setBackgroundResource(getResources().getIdentifier("cm_ck_toolbar_bkg", "drawable", getPackageName()));
            mHost.setCurrentTabByTag("SIX");  //专辑
		}
	}
	
	@Override
	protected void onDestroy() {
			super.onDestroy();
			// This is null when showMusic got no exit callback, and then the call is skipped.
			if(FenbeNorInterface.getInstance().getExitCallback() != null){
				FenbeNorInterface.getInstance().getExitCallback().onExit();
			}
	}

}
