/*
 * A single Robolectric test drives the whole run. start prepares the server and the device,
 * resolves and builds the activity, and lets the main looper run for about two seconds. It then
 * prints four sections. print walks the decor view tree depth first and skips invisible subtrees,
 * and describe and collect flatten a dialog's texts into one line. All output goes to standard
 * out, so the test passes unless a step throws.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import device.MediaStoreProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric hosts the app. Starts the stand-in server, gives the device
 * its SIM (-Dimsi=), network, mounted storage and media store, builds the Activity named by
 * -Dactivity= (default: the launcher), drives it to resumed and prints what is on screen, the
 * open dialogs and toasts, and the game's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The device is prepared before the activity is built, so onCreate already sees the SIM;
		// -Dimsi overrides the default IMSI.
		prepareDevice(app, System.getProperty("imsi", "460001234567890"));
		String name = System.getProperty("activity", "");
		// An empty or absent -Dactivity falls back to the app's launcher activity.
		if (name.isEmpty()) {
			name = launcher(app);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		// setup() runs create, start, postCreate, resume and visible in that order.
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Twenty rounds of a 100 ms sleep followed by idling the main looper give background
		// threads time to post, and the posted work then runs on the main looper.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("== screen: " + name);
		print(activity, activity.getWindow().getDecorView(), "  ");
		System.out.println("== dialogs");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs that were shown and then dismissed are left out.
			if (dialog.isShowing()) {
				System.out.println("  " + describe(dialog));
			}
		}
		System.out.println("== toasts");
		for (Toast toast : shadowOf(app).getShownToasts()) {
			// The toast's text is read from its shadow's text field by reflection.
			System.out.println("  " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		System.out.println("== game log");
		// Only lines tagged exactly "game" are printed; the helpers in this document log under
		// other tags.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			System.out.println("  " + item.msg);
		}
	}

	/** The device's part: SIM, network, storage and media store as a phone would have them. */
	public static void prepareDevice(Context context, String imsi) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSubscriberId(imsi);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// The operator is the first five characters of the IMSI, for example 46000 from the
		// default; an IMSI shorter than five characters is used whole.
		shadowOf(telephony).setSimOperator(imsi.length() >= 5 ? imsi.substring(0, 5) : imsi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaStoreProvider under the media store authority, so content queries there
		// resolve.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	private static String launcher(Context context) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match; with no launcher activity this throws IndexOutOfBoundsException.
		return found.get(0).activityInfo.name;
	}

	private static String describe(Dialog dialog) {
		StringBuilder text = new StringBuilder(dialog.getClass().getName());
		if (dialog instanceof AlertDialog) {
			// For an AlertDialog, the title and message come from its shadow.
			text.append(" title=").append(shadowOf((AlertDialog) dialog).getTitle());
			text.append(" message=").append(shadowOf((AlertDialog) dialog).getMessage());
		}
		// Then every non-empty text in the dialog's views is appended in tree order, as " [OK]".
		if (dialog.getWindow() != null) {
			StringBuilder views = new StringBuilder();
			collect(dialog.getWindow().getDecorView(), views);
			text.append(views);
		}
		return text.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static void print(Context context, View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				// Prefers the resource entry name. An id without one makes the lookup throw, and
				// the bare number is printed instead.
				line.append(" #").append(context.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level of depth adds two spaces of indent.
				print(context, ((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
