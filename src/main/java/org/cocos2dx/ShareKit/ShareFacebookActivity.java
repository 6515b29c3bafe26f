/*
 * Reuses ShareActivity's composer flow unchanged and overrides only its hooks: a 60000 limit, the
 * facebook network name, and its own watcher, clear listener and dismiss listener.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;
import android.text.TextWatcher;

/** Composes a post of at most 60000 characters and shares it on facebook. */
public class ShareFacebookActivity extends ShareActivity {

	@Override
	int limit() {
		return 60000;
	}

	@Override
	String network() {
		return "facebook";
	}

	@Override
	TextWatcher watcher() {
		return new FacebookTextWatcher(this);
	}

	@Override
	DialogInterface.OnClickListener clearListener() {
		return new FacebookClearListener(this);
	}

	@Override
	DialogInterface.OnClickListener dismissListener() {
		return new FacebookDismissListener(this);
	}
}
