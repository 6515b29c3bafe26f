package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.FishGame.R;

import share.ShareService;

/** Composes a post of at most 60000 characters and shares it on facebook. */
public class ShareFacebookActivity extends Activity implements View.OnClickListener, ShareService.Listener {
	EditText editText;
	Button sendButton;
	TextView countText;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_composer);
		editText = (EditText) findViewById(R.id.editText);
		sendButton = (Button) findViewById(R.id.sendButton);
		countText = (TextView) findViewById(R.id.countText);
		loadingView = findViewById(R.id.loadingView);
		countText.setText(String.valueOf(60000));
		editText.addTextChangedListener(new FacebookTextWatcher(this));
		sendButton.setOnClickListener(this);
		findViewById(R.id.clearButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			loadingView.setVisibility(View.VISIBLE);
			ShareService.share("facebook", editText.getText().toString(), this);
		} else {
			new AlertDialog.Builder(this).setMessage(R.string.strShareClearConfirm)
					.setPositiveButton(R.string.strAlertDialogOK, new FacebookClearListener(this))
					.setNegativeButton(R.string.strAlertDialogCancel, null).show();
		}
	}

	@Override
	public void onShareResult(final boolean shared) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(ShareFacebookActivity.this).setCancelable(false)
						.setMessage(shared ? R.string.strShareSucceeded : R.string.strShareFailed)
						.setPositiveButton(R.string.strAlertDialogOK, new FacebookDismissListener(ShareFacebookActivity.this)).show();
			}
		});
	}

	void finishShare() {
		finish();
	}
}
