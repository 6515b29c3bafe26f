package com.fenbenor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.Cons;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.MusicPlatform;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageBoxTest {

	/** The Box tab of the library, as the user reaches it. */
	private static StorageActivity openBox() throws Exception {
		MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
		((RadioButton) library.findViewById(library.getResources().getIdentifier("music_radio_button1", "id", library.getPackageName()))).setChecked(true);
		final StorageActivity box = (StorageActivity) library.getLocalActivityManager().getActivity("RECOMMENDTWO");
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return box.mProgressBarLab.getVisibility() == View.GONE;
			}
		});
		return box;
	}

	private static View button(StorageActivity box, int row, String id) {
		View view = box.adapter.getView(row, null, box.mListView);
		return view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()));
	}

	private static AlertDialog confirm(String toast) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MusicTestSupport.waitForToast(toast);
		return dialog;
	}

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.start();
		Cons.isOpenStorage = false;
		Cons.Storage_PRICE = "500";
		Cons.storageArrayList.clear();
	}

	@After
	public void tearDown() {
		Cons.isOpenStorage = false;
	}

	/** The open check gives the monthly price; opening is refused until paid (8 then opens it); the box's tones load (101). */
	@Test
	public void openCheckPaidOpeningAndTones() throws Exception {
		final StorageActivity box = openBox();
		assertEquals(View.VISIBLE, box.mCheckButton.getVisibility());
		box.mCheckButton.performClick();
		assertEquals("您尚未开通彩铃，开通彩铃需要付费6.0元/月，您确定要开通吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm("未付费，请先完成支付");
		assertEquals(View.VISIBLE, box.mCheckButton.getVisibility());

		MusicPlatform.paid(true);
		box.mCheckButton.performClick();
		confirm("成功开通彩铃功能。");
		assertTrue(Cons.isOpenStorage);
		assertEquals(View.GONE, box.mCheckButton.getVisibility());
		box.mListView.performItemClick(null, 0, 0);
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return box.adapter != null;
			}
		});
		assertEquals(2, box.mListView.getAdapter().getCount());
	}

	/** A tone of the box is set as default, previewed, given (refused until paid, a number that is not a mobile number refused) and deleted. */
	@Test
	public void toneActions() throws Exception {
		Cons.isOpenStorage = true;
		StorageActivity box = openBox();
		assertEquals(2, box.mListView.getAdapter().getCount());

		button(box, 1, "btdfn_crbt").performClick();
		MusicTestSupport.waitForToast("你成功设置二泉映月为默认彩铃");

		button(box, 0, "btlis_crbt").performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://api.music.example/stream/600001.mp3", play.getStringExtra("url"));
		assertEquals("渔舟唱晚", play.getStringExtra("title"));

		String[] numbers = { "13800000000", "12ab", "13800000000" };
		String[] toasts = { "未付费，请先完成支付", "手机号输入有误", "您赠送给手机为13800000000的手机用户彩铃赠送成功！" };
		for (int i = 0; i < numbers.length; i++) {
			if (i == 2) {
				MusicPlatform.paid(true);
			}
			button(box, 0, "btpre_crbt").performClick();
			AlertDialog gift = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("提示：赠送彩铃<渔舟唱晚>需要支付2.0元", shadowOf(gift).getMessage().toString());
			((EditText) shadowOf(gift).getView()).setText(numbers[i]);
			confirm(toasts[i]);
		}

		button(box, 0, "btdel_crbt").performClick();
		assertEquals("您确定要删除彩铃<渔舟唱晚>吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm("您成功删除渔舟唱晚彩铃！");
		ShadowLooper.idleMainLooper();
		assertEquals(1, box.mListView.getCount());
		assertEquals("二泉映月", MusicTestSupport.text(box.mListView, 0, "tvMusicName_crbt"));
		// The platform's box has forgotten it too.
		box = openBox();
		assertEquals(1, box.mListView.getAdapter().getCount());
		assertEquals("二泉映月", MusicTestSupport.text(box.mListView, 0, "tvMusicName_crbt"));

		// The last tone deleted shows the placeholder; tones back in the box are listed from it.
		button(box, 0, "btdel_crbt").performClick();
		confirm("您成功删除二泉映月彩铃！");
		ShadowLooper.idleMainLooper();
		StubServer.reset();
		final StorageActivity last = box;
		last.mListView.performItemClick(null, 0, 0);
		MusicTestSupport.waitFor(() -> last.mListView.getCount() == 2);
	}
}
