/*
 * Manages a home-screen shortcut for the game. createShortCut broadcasts the launcher's
 * install-shortcut intent, and hasShortCut decides whether a shortcut already exists. The check
 * finds the launcher's settings provider by scanning installed packages for its permission, then
 * queries the favorites table for a row titled with the app name. When no row matches, a private
 * preference flag takes over: the first such call returns false and later calls return true.
 */
package org.cocos2dx.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import org.cocos2dx.FishGame.R;

public final class ShortCutManager {	
	/**
	 * When null, createShortCut targets the current activity's class instead.
	 */
	private static Class cachedLauncherClass = null;

	/**
	 * Returns the authority of the first provider, in installed-package order, whose read or write
	 * permission equals perm. It returns null if perm is null or nothing matches.
	 */
	private static String findProviderAuthority(Context context, String perm) {
		if (perm == null) {
			return null;
		}
		List packs= context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packs != null) {
			Iterator it = packs.iterator();
			while(it.hasNext()){
				PackageInfo pi= (PackageInfo)it.next();
				ProviderInfo[] providers= pi.providers;
				if (providers != null) {
					for (int i= 0; i < providers.length; i++) {
						ProviderInfo provider= providers[i];
						// Within each provider, the read permission is compared before the write
						// permission, but a match on either returns at once.
						if (perm.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (perm.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 是否启用快捷方式
	 * @return true - enabled, false - disabled
	 */
	public static boolean isShortCutEnabled() {
		// Native code decides whether shortcuts are enabled; a false result is also logged.
		boolean enabled = NativeWrapper.nativeShortCutEnabled();

		if (!enabled) {
			CocosAppHelper.log("ShortCut", "nativeEnabled return false!");
		}

		return enabled;
	}

	/**
	 * 创建快捷方式
	 */
	public static void createShortCut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Setting duplicate to false asks the launcher not to add a second shortcut with the same
		// name.
		shortcut.putExtra("duplicate", false); 
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, CocosAppHelper.getActivity().getString(R.string.app_name));
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(CocosAppHelper.getActivity().getApplicationContext(), R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		Class launcherClass = cachedLauncherClass;
		if (launcherClass == null) {
			launcherClass = CocosAppHelper.getActivity().getClass();
		}

		//点击快捷方式后，操作的类名称 
		Intent intent = new Intent(CocosAppHelper.getActivity().getApplicationContext(), launcherClass);  
		// ACTION_MAIN with CATEGORY_LAUNCHER makes a tap on the shortcut start the app the way the
		// launcher icon does.
		intent.setAction(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
		CocosAppHelper.getActivity().sendBroadcast(shortcut);
	}
	
	/**
	 * 
	 * @return true 已有该快捷方式 , false 没有该快捷方式
	 */
	public static boolean hasShortCut() {
		// The launcher's settings provider is found by its read permission; WRITE_SETTINGS is the
		// fallback.
		String readPermission = "com.android.launcher.permission.READ_SETTINGS";
		boolean isInstallShortcut = false;
		ContentResolver cr = CocosAppHelper.getActivity().getContentResolver();
		String auth = findProviderAuthority(CocosAppHelper.getActivity().getApplicationContext(), readPermission);
		if (auth == null) {
			auth = findProviderAuthority(CocosAppHelper.getActivity().getApplicationContext(), "com.android.launcher.permission.WRITE_SETTINGS");
		}
		// Queries the launcher's favorites table for rows whose title equals the app name, so any
		// favorite with that exact label counts.
		Uri CONTENT_URI =Uri.parse("content://"+auth +"/favorites?notify=true");
		Cursor cursor = cr.query(CONTENT_URI,new String[] {"title", "iconResource"},"title=?", new String[] {CocosAppHelper.getActivity().getString(R.string.app_name)}, null);
		// Any matching row counts as installed, and the cursor is closed whether or not a row
		// matched.
		if(cursor != null && cursor.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// No launcher match: the outcome now rests on the IS_CREATE flag in the ShortCut
		// preferences file.
		if (!isInstallShortcut) {
			SharedPreferences preferences = CocosAppHelper.getActivity().getSharedPreferences("ShortCut", Context.MODE_PRIVATE);
			if (preferences == null) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("IS_CREATE", true);
				editor.commit();
				
				return false;
			} else { 
				// 已记录创建过快捷方式时视为已存在
				boolean valueTemp = preferences.getBoolean("IS_CREATE", false);
				if (!valueTemp) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("IS_CREATE", true);
					// commit writes the flag synchronously before false is returned, so the next
					// call already sees it and returns true.
					editor.commit();
					
					return false;
				}
			}
		}
		return true;
	}
}
