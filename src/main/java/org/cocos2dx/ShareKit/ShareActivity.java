/*
 * Runs a post composer made of a text box, a counter, a send button and a clear button. Send shows
 * the loading view and passes the text and network() to ShareService, which reports back through
 * onShareResult. The result dialog's only button runs dismissListener(). The package-private hooks
 * (limit, network, watcher, clearListener, dismissListener) are what a subclass overrides.
 * onCreate and onClick reach the subclass values only through these hooks, so the flow stays the
 * same.
 */
package org.cocos2dx.ShareKit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.FishGame.R;

import share.ShareService;

/**
 * Composes a post of at most 140 characters and shares it on weibo; ShareFacebookActivity has its
 * own limit, network and listeners.
 */
public class ShareActivity extends Activity implements View.OnClickListener, ShareService.Listener {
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
		// The counter starts at the full limit, for example 140 here or 60000 in the facebook
		// subclass.
		countText.setText(String.valueOf(limit()));
		editText.addTextChangedListener(watcher());
		sendButton.setOnClickListener(this);
		// The clear button shares this listener. onClick tells the two buttons apart only by
		// comparing with sendButton, so any other view routed here acts as clear.
		findViewById(R.id.clearButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			loadingView.setVisibility(View.VISIBLE);
			ShareService.share(network(), editText.getText().toString(), this);
		} else {
			// Clearing asks first. Only the positive button runs clearListener(), and Cancel
			// passes null, so it just closes the dialog.
			new AlertDialog.Builder(this).setMessage(R.string.strShareClearConfirm)
					.setPositiveButton(R.string.strAlertDialogOK, clearListener())
					.setNegativeButton(R.string.strAlertDialogCancel, null).show();
		}
	}

	@Override
	public void onShareResult(final boolean shared) {
		// The dialog is built inside runOnUiThread, so the result is handled correctly whichever
		// thread delivers it.
		runOnUiThread(new Runnable() {
			public void run() {
				// The dialog cannot be cancelled, so OK, with the listener from dismissListener(),
				// is the only way out of it.
				new AlertDialog.Builder(ShareActivity.this).setCancelable(false)
						.setMessage(shared ? R.string.strShareSucceeded : R.string.strShareFailed)
						.setPositiveButton(R.string.strAlertDialogOK, dismissListener()).show();
			}
		});
	}

	/**
	 * ShareFacebookActivity overrides this hook and the four after it; the base class reads them
	 * only from onCreate and onClick.
	 */
	int limit() {
		return 140;
	}

	String network() {
		return "weibo";
	}

	TextWatcher watcher() {
		return new ShareTextWatcher(this);
	}

	DialogInterface.OnClickListener clearListener() {
		return new ShareClearListener(this);
	}

	DialogInterface.OnClickListener dismissListener() {
		return new ShareDismissListener(this);
	}

	/**
	 * Package-private, so classes in this package can close the composer through it.
	 */
	void finishShare() {
		finish();
	}
}
