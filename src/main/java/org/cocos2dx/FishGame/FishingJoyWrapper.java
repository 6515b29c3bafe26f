/*
 * Hosts the game's main activity on top of Cocos2dxActivity, loads the native game library and
 * wires platform services around the engine. onCreate builds the layout and opens the mission
 * database. Depending on the SIM subscriber prefix, it then either sets up the music player UI and
 * callbacks or disables CMOMP natively, and it registers the SMS receiver that onDestroy
 * unregisters. onStart compares the stored version and channel with the current ones to clear
 * stale caches and decide on a first-run prompt. Then, once per process, it creates the update
 * notifier and starts the blacklist check and the remote config fetch. Static helpers post toasts,
 * loading animations, network errors, alarms and exit requests through CocosAppHelper.
 */
package org.cocos2dx.FishGame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.fenbenor.callback.ExitCallback;
import com.fenbenor.callback.GiftCallback;
import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.utils.GameMusicPlayer;
import com.flurry.android.FlurryAgent;
import com.punchbox.view.FixedAdView;

import java.io.File;

import mm.sms.purchasesdk.sms.SMSReceiver;

import org.cocos2dx.androidUtils.DebugLog;
import org.cocos2dx.androidUtils.WaitingDialog;
import org.cocos2dx.f.AdViewProvider;
import org.cocos2dx.lib.AnalyticsSwitch;
import org.cocos2dx.lib.ApkUpdater;
import org.cocos2dx.lib.ChinaMobileAgent;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.CocosAppHelper;
import org.cocos2dx.lib.DownloadHelper;
import org.cocos2dx.lib.MissionDatabase;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.ProcessTerminationListener;
import org.cocos2dx.lib.RemoteConfig;
import org.cocos2dx.lib.ResourceLoader;
import org.json.JSONException;
import org.json.JSONObject;

public class FishingJoyWrapper extends Cocos2dxActivity implements AdViewProvider, ProcessTerminationListener {

	/**
	 * Subdirectory of the app cache for temporary images. onCreate creates it, and onStart empties
	 * it after a version or channel change.
	 */
	private static String cacheDirName = "CCTempImageCache";
	/**
	 * Cache file deleted in onStart after a version or channel change.
	 */
	private static String dataVersionFile = "dataVersion.version";
	/**
	 * SharedPreferences file holding the version and channel seen at the last start, under
	 * versionKey and channelKey.
	 */
	private static String prefsName = "LastStartOption";
	private static String versionKey = "version";
	private static String channelKey = "channel";
	/**
	 * Filled by CallbackInitializer only on the subscriber-prefix branch of onCreate, so both stay
	 * null otherwise.
	 */
	protected static ExitCallback exitCallback = null;
	protected static GiftCallback giftCallback = null;
	/**
	 * Kept static so onDestroy can unregister the receiver that onCreate registered.
	 */
	private static SMSReceiver smsReceiver = null;
	/**
	 * Initialised to 1.0 in the static block and not changed in this class.
	 */
	protected static float viewScale;
	/**
	 * Created once per process in onStart and handed to ApkUpdater and DownloadHelper as their
	 * callback.
	 */
	protected FishingJoyAutoUpdateNotifier updateNotifier = null;

	public static MusicHandler musicHandler = null;

	static {
		// Loads the native game library when the class is first initialised, before any native
		// call made from this activity.
		System.loadLibrary("game");
		viewScale = 1.0f;
	}
	
	@Override
	public final FixedAdView getFixedAdView() {
		// Both views come from the game_demo layout set in onCreate, so these lookups find nothing
		// before setContentView.
		return (FixedAdView) findViewById(R.id.fixedview);
	}

	@Override
	public final RelativeLayout getAdContainer() {
		return (RelativeLayout) findViewById(R.id.relativeLayout);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_demo);
		// The cache subdirectory must exist before temporary images are written; mkdir creates
		// only this one level.
		File cacheDir = new File(getCacheDir() + "/" + cacheDirName);
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		MissionDatabase.getInstance().openDatabase(this);

		String imsi = null;
		// Reading the subscriber ID can throw, for example without the phone-state permission. A
		// failure leaves imsi null, which falls to the else branch.
		try {
			imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 46000 46002 46007中国移动，46001中国联通，46003中国电信.
		if (imsi != null
				&& (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi
						.startsWith("46007"))) {

			// Keep the screen on while the game is running.
			this.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// The music handler is shared statically with CMGCMusicPlayer before CmccInitThread
			// starts.
			musicHandler = new MusicHandler(this);
			CMGCMusicPlayer.setHandler(musicHandler);

			new CmccInitThread(this).start();

			GameMusicPlayer.relativeLayout = (RelativeLayout) findViewById(R.id.musicplayerrelativelayout);
			// The player panel starts hidden on both branches.
			GameMusicPlayer.relativeLayout.setVisibility(View.INVISIBLE);

			final TextView musicName = (TextView) findViewById(R.id.gltext);
			GameMusicPlayer.musicName = musicName;
			GameMusicPlayer.initMusics();

			Constants.playButton = (ImageButton) findViewById(R.id.glstart);
			ImageButton btnnext = (ImageButton) findViewById(R.id.glnext);
			ImageButton btngo = (ImageButton) findViewById(R.id.glgo);

			Constants.playButton.setOnClickListener(new MusicPlayClickListener(this));
			btnnext.setOnClickListener(new MusicNextClickListener(this));
			btngo.setOnClickListener(new MusicHandlerClickListener(this));

			CallbackInitializer.initCallbacks();
		} else {
			GameMusicPlayer.relativeLayout = (RelativeLayout) findViewById(R.id.musicplayerrelativelayout);
			GameMusicPlayer.relativeLayout.setVisibility(View.INVISIBLE);

			// The native side is told to disable CMOMP, and none of the music buttons get
			// listeners on this path.
			NativeWrapper.nativeDisableCMOMP();
		}

		// Resets the shared isPaying flag on every creation; onDestroy resets it again.
		CocosAppHelper.putBoolean("isPaying", false);

		// 动态注册短信广播
		IntentFilter intf = new IntentFilter();
		intf.addAction("aspire.iap.SMS_SEND_ACTIOIN");
		intf.addAction("aspire.iap.SMS_DELIVERED_ACTION");
		smsReceiver = new SMSReceiver();
		// Maximum priority asks the system to deliver these ordered broadcasts to this receiver
		// before lower-priority ones.
		intf.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, intf);

		ChinaMobileAgent.init(this);
	}
	
	/**
	 * The runnable is posted to the main handler, so this is callable from any thread. It is
	 * skipped entirely if no main handler exists.
	 */
	public static void notifyNetworkUnavailable() {
		CocosAppHelper.log("FishingJoyWrapper", "networkUnAvailableNotify");

		if (CocosAppHelper.getMainHandler() != null) {
			CocosAppHelper.getMainHandler().post(
					new NetworkUnreachableRunnable());
		}
	}

	/**
	 * ID 0 gives a non-cancelable waiting dialog and ID 1 the exit confirmation. Any other ID
	 * returns null, meaning no such dialog.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new WaitingDialog(this);
			dialog.setContentView(R.layout.waiting_dialog);
			dialog.setCancelable(false);
			break;

		case 1:
			AlertDialog.Builder termBuilder = new AlertDialog.Builder(this);
			dialog = termBuilder
					.setMessage(R.string.exitDialogStr)
					.setPositiveButton(R.string.strAlertDialogConfirm,
							new TerminateClickListener(this))
					.setNegativeButton(R.string.strAlertDialogCancel,
							new DismissDialogClickListener(this)).create();
			break;
		}

		return dialog;
	}

	/**
	 * Runs a ToastRunnable with the message on the current activity's UI thread, so callers on
	 * other threads can show a message.
	 */
	public static void showMessage(String message) {
		CocosAppHelper.getActivity().runOnUiThread(
				new ToastRunnable(message));
	}

	/**
	 * Schedules a one-shot RTC_WAKEUP alarm that broadcasts to AlarmReceiver with action onlystart
	 * or startandhint. The two actions make separate PendingIntents, so scheduling the same kind
	 * again replaces its earlier alarm. The delay is multiplied in int, e.g. 3600 adds 3,600,000
	 * ms; values above 2,147,483 seconds wrap.
	 */
	public static void pushNotification(boolean onlyStart, int delaySeconds) {
		CocosAppHelper.log("FishingJoyWrapper", "pushNotification: " + onlyStart + " delay: " + delaySeconds);

		Intent intent;
		AlarmManager alarmManager;
		PendingIntent pendingIntent;

		Activity activity = CocosAppHelper.getActivity();
		// Without an activity, no alarm is scheduled.
		if (activity != null) {
			if (onlyStart) {
				intent = new Intent(activity, AlarmReceiver.class);
				intent.setAction("onlystart");
				pendingIntent = PendingIntent.getBroadcast(activity, 0, intent,
						0);
				alarmManager = (AlarmManager) activity
						.getSystemService(ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis() + delaySeconds * 1000,
						pendingIntent);

			} else {
				intent = new Intent(activity, AlarmReceiver.class);
				intent.setAction("startandhint");
				pendingIntent = PendingIntent.getBroadcast(activity, 0, intent,
						0);
				alarmManager = (AlarmManager) activity
						.getSystemService(ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis() + delaySeconds * 1000,
						pendingIntent);
			}
		}
	}

	/**
	 * Screen configuration changed.
	 **/
	@Override
	public void onConfigurationChanged(Configuration config) {
		CocosAppHelper.log("FishingJoyWrapper", "onConfigurationChanged");

		super.onConfigurationChanged(config);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		CocosAppHelper.putBoolean("isPaying", false);
		CocosAppHelper.release();
		
		// Pairs with registerReceiver in onCreate; the static field holds the receiver from the
		// most recent onCreate.
		unregisterReceiver(smsReceiver);
	}

	/**
	 * Returns true only when an active network exists, reports connected and is in state
	 * CONNECTED. A missing service, no active network or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(CONNECTIVITY_SERVICE);
			if (mgr != null) {
				NetworkInfo info = mgr.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/**
	 * Asks the native side to exit directly, with no confirmation dialog, and only when an
	 * activity is registered.
	 */
	public static void queryExitGame() {
		CocosAppHelper.log("FishingJoyWrapper", "queryExitGame");

		Activity activity = CocosAppHelper.getActivity();
		if (activity != null) {
			CocosAppHelper.log("FishingJoyWrapper", "onQueryExitGame");

			CocosAppHelper.log("FishingJoyWrapper", "doExitGame");
			NativeWrapper.nativeExitGame();
		}
	}

	/**
	 * The UI change is posted to CocosAppHelper's handler. Nothing happens if no handler is set,
	 * the same as in hideLoadingAnimation.
	 */
	public static void showLoadingAnimation() {
		CocosAppHelper.log("FishingJoyWrapper", "show loading animation");
		Handler handler = CocosAppHelper.getHandler();
		if (handler != null) {
			handler.post(new LoadingStartRunnable());
		}
	}

	public static void hideLoadingAnimation() {
		CocosAppHelper.log("FishingJoyWrapper", "hide loading animation");
		Handler handler = CocosAppHelper.getHandler();
		if (handler != null) {
			handler.post(new LoadingStopRunnable());
		}
	}

	/**
	 * Cancels both alarms that pushNotification can schedule. Rebuilding intents with the same
	 * component, action and request code 0 yields matching PendingIntents, which is what
	 * AlarmManager.cancel matches on.
	 */
	public static void cancelNotification() {
		CocosAppHelper.log("FishingJoyWrapper", "cancelNotification");

		Intent onlyStartIntent = new Intent(CocosAppHelper.getActivity(), AlarmReceiver.class);
		onlyStartIntent.setAction("onlystart");
		PendingIntent onlyStartPending = PendingIntent.getBroadcast(CocosAppHelper.getActivity(), 0,
				onlyStartIntent, 0);
		((AlarmManager) CocosAppHelper.getActivity().getSystemService(ALARM_SERVICE))
				.cancel(onlyStartPending);

		Intent hintIntent = new Intent(CocosAppHelper.getActivity(), AlarmReceiver.class);
		hintIntent.setAction("startandhint");
		PendingIntent hintPending = PendingIntent.getBroadcast(CocosAppHelper.getActivity(), 0,
				hintIntent, 0);
		((AlarmManager) CocosAppHelper.getActivity().getSystemService(ALARM_SERVICE))
				.cancel(hintPending);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent first, so getIntent returns this newest intent afterwards.
		this.setIntent(intent);
		String action = intent.getAction();
		if ("bccsclient.action.RESPONSE".equals(action)) {
			// Only bind responses are handled; other methods in a RESPONSE intent are ignored.
			if ("method_bind".equals(intent
					.getStringExtra("method"))) {
				// A missing errcode defaults to 0, which is treated as success.
				int errorCode = intent.getIntExtra("errcode", 0);
				String content = "";
				String text = "";
				if (errorCode == 0) {
					content = intent
							.getStringExtra("content");

					// 设置绑定成功标志
					String appid = "";
					String channelid = "";
					String userid = "";

					// If the content is not valid JSON, the IDs stay empty strings, and those are
					// still saved and reported as a successful bind.
					try {
						JSONObject jsonContent = new JSONObject(content);
						JSONObject response_params = jsonContent
								.getJSONObject("response_params");
						appid = response_params.getString("appid");
						channelid = response_params
								.getString("channel_id");
						userid = response_params.getString("user_id");
					} catch (JSONException e) {
						Log.e("Push",
								"Parse bind json infos error: " + e);
					}

					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(FishingJoyWrapper.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("appid", appid);
					editor.putString("channel_id", channelid);
					editor.putString("user_id", userid);
					// commit writes synchronously, so the IDs are stored before the toast appears.
					editor.commit();

					text = "Bind Success";
				} else {
					text = "Bind Fail, Error Code: " + errorCode;
					if (errorCode == 30607) {
						Log.d("Bind Fail", "update channel token-----!");
					}
				}
				Toast.makeText(FishingJoyWrapper.this, text, Toast.LENGTH_LONG)
						.show();
			}

		} else if ("com.baidu.push.action.LOGIN".equals(action)) {
			String token = intent.getStringExtra("access_token");
			// Starts push work with the access token carried by the login intent.
			PushManager.startWork(getApplicationContext(), 1, token);
		} else if ("com.baidu.push.action.MESSAGE".equals(action)) {
			String jsonContent = intent
					.getStringExtra("message");

			Log.e("Push",
					"Receive message from server:\n\t" + jsonContent);

			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				// On success the message is re-serialised with 4-space indentation for the dialog;
				// on a parse error the raw string is shown instead.
				jsonContent = jsonObject.toString(4);
			} catch (JSONException e1) {
				Log.d("Push", "Parse message json exception.");
			}

			String customContentString = "Receive message from server:\n\t" + jsonContent;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(customContentString);
			builder.setCancelable(true);
			AlertDialog commonDialog = builder.create();
			commonDialog.setCanceledOnTouchOutside(true);
			commonDialog.show();

		} else {
			Log.i("Push",
				"Activity normally start!");
		}
	}
	
	@Override
	protected void onPause() {
		CocosAppHelper.log("FishingJoyWrapper", "onPause");
		super.onPause();
		GameMusicPlayer.onPause();
		ChinaMobileAgent.onPause();
	}

	@Override
	protected void onResume() {
		CocosAppHelper.log("FishingJoyWrapper", "onResume");
		// ChinaMobileAgent is notified before the base resume here, and after the base pause in
		// onPause.
		ChinaMobileAgent.onResume();
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		CocosAppHelper.log("FishingJoyWrapper", "onKeyUp: " + keyCode + ", " + 
				(event == null ? "null" : event.getCharacters()));
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CocosAppHelper.log("FishingJoyWrapper", "onKeyDown: " + keyCode + ", " +
				(event == null ? "" : event.getCharacters()));

		// Disable search key.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Returning true consumes the search key, so the base activity never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		CocosAppHelper.log("FishingJoyWrapper", "onStart");
		
		super.onStart();

		if (AnalyticsSwitch.isEnabled()) {
			CocosAppHelper.log("FlurryAPIWrapper", "onStartSession");
			// The analytics session starts only when AnalyticsSwitch allows it; onStop ends it
			// under the same check.
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
		SharedPreferences prefs = CocosAppHelper.getActivity().getSharedPreferences(prefsName, MODE_PRIVATE);
		if (prefs != null) {
			// Empty defaults mark a first run. The version is stored as name-code, e.g. 1.2-15.
			String lastVersion = prefs.getString(versionKey, "");
			String lastChannel = prefs.getString(channelKey, "");
			String currentVersion = CocosAppHelper.getVersionName() + "-" + CocosAppHelper.getVersionCode();
			String currentChannel = NativeWrapper.getChannalIDString();
			boolean sameVersion = currentVersion.equals(lastVersion);
			boolean sameChannel = currentChannel.equals(lastChannel);
			// Nothing is written or cleared when both version and channel match the last start.
			if (!sameVersion || !sameChannel) {
				SharedPreferences.Editor prefsEditor = prefs.edit();
				if (!sameVersion) {
					prefsEditor.putString(versionKey, currentVersion);
				}

				if (!sameChannel) {
					prefsEditor.putString(channelKey, currentChannel);
				}
				prefsEditor.commit();
				// An empty last version means a first run with no cache to clear. Otherwise the
				// data version file and every file in the image cache directory are deleted.
				if (!lastVersion.equals("")) {
					// 第一次运行不需要下面的操作了，因为根本就什么数据都没有.
					// delete data version file
					new File(getCacheDir() + "/" + dataVersionFile).delete();
					// delete temp image cache
					File tempDir = new File(getCacheDir() + "/" + cacheDirName);
					File[] files = tempDir.listFiles();
					for (int i = 0; i < files.length; ++i) {
						files[i].delete();
					}
				}
				
				// The first-run prompt always shows on a first run. After a version change it
				// shows only when the current code is greater than the stored one and the stored
				// name part passes isChannelValid. Example: stored 1.2-15 with current code 16 and
				// a valid name prompts, while code 15 does not. A malformed stored value throws
				// into the catch and leaves the prompt on.
				if (!sameVersion) {
					boolean shouldDisplayFirstRunning = true;
					if (!lastVersion.equals("")) {
						try {
							String[] lastVersionElements = lastVersion.split("-");
							if (CocosAppHelper.getVersionCode() <= Integer.valueOf(lastVersionElements[1]).intValue()
									|| !CocosAppHelper.isChannelValid(lastVersionElements[0])) {
								shouldDisplayFirstRunning = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (shouldDisplayFirstRunning) {
						Handler handler = CocosAppHelper.getMainHandler();
						handler.post(new FirstRunTimeRunnable(this));
					}
				}
			}
		}

		// The initialized flag makes this block run once per process, although onStart runs on
		// every return to the foreground. The notifier is registered with ApkUpdater and
		// DownloadHelper before RemoteConfig.fetch.
		if (!CocosAppHelper.initialized) {
			ResourceLoader.openBlacklistDatabase();
			ResourceLoader.requestBlacklistCheck();

			updateNotifier = new FishingJoyAutoUpdateNotifier();
			ApkUpdater.callback = updateNotifier;
			DownloadHelper.callback = updateNotifier;
			RemoteConfig.fetch();

			CocosAppHelper.initialized = true;
		}
	}

	@Override
	public void onStop() {
		CocosAppHelper.log("FishingJoyWrapper", "onStop");
		
		super.onStop();

		if (AnalyticsSwitch.isEnabled()) {
			CocosAppHelper.log("FlurryAPIWrapper", "onEndSession");
			FlurryAgent.onEndSession(this);
		}
	}
	
	/**
	 * Clears remote config and helper state first. If an activity is still registered, it then
	 * finishes the activity and detaches the game context. cancelDownload reads the activity to
	 * reach DownloadManager, so it runs before setGameContext(null, null).
	 */
	@Override
	public void onTerminteProcess() {
		DebugLog.log("onTerminteProcess");

		RemoteConfig.clear();
		CocosAppHelper.cleanup();

		if (CocosAppHelper.getActivity() != null) {
			FishingJoyAutoUpdateNotifier.cancelDownload();
			CocosAppHelper.getActivity().finish();

			CocosAppHelper.setGameContext(null, null);
		}
	}
}
