/*
 * Positive-button handler of the install dialog; it installs the downloaded APK through
 * FishingJoyAutoUpdateNotifier.installApk with the current activity and stored apkFilePath.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

import org.cocos2dx.lib.CocosAppHelper;

final class InstallClickListener implements DialogInterface.OnClickListener {
	final InstallDialogRunnable parent;
	
	InstallClickListener(InstallDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "User clicked for install new version apk.");
		
		FishingJoyAutoUpdateNotifier.installApk(CocosAppHelper.getActivity(), 
				FishingJoyAutoUpdateNotifier.apkFilePath);
	}

}
