/*
 * Robolectric tests that drive MainActivity end to end: loading the 20 tones, playing one, copying
 * one to storage and applying it through each "Save As a" option. Background work is awaited by
 * polling while idling the main looper, so results posted to the UI thread get delivered. Rows are
 * reached by forcing a layout of the ListView, and clicks go through the real row buttons. Each
 * test starts its own activity and checks only what the shadows record: dialogs, toasts, media
 * players, resolver inserts and updates, started intents.
 */
package com.misarex.waterdropsounds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Polls up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each time
	 * so posted callbacks run. The final assert fails the test if the condition never held.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static MainActivity startLoaded() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.main_grid_view);
		// Loading counts as finished only when all 20 rows are in and the loading dialog has been
		// dismissed.
		waitUntil(() -> list.getCount() == 20 && !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	private static View row(ListView list, int position) {
		// A detached ListView has no children until it is measured and laid out; 480 by 4000 px
		// gives the rows room to be created.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Child indexes are relative to the first visible row, so the position is shifted by it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static View button(Activity activity, int position, int id) {
		return row(activity.findViewById(R.id.main_grid_view), position).findViewById(id);
	}

	/** Clicks a row's save button and waits for the copy to end in the "Save As a" options. */
	private static ListView saveOptions(Activity activity, int position) throws InterruptedException {
		button(activity, position, R.id.btn_setting1).performClick();
		// The latest dialog is first the copy progress; the wait ends only once a dialog holding
		// the options list is showing.
		waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view) != null);
		return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
	}

	private static void choose(ListView options, int index) {
		// The row view is passed as well, because the options' item click handler may read it;
		// index doubles as the item id.
		options.performItemClick(row(options, index), index, index);
	}

	@Test
	public void startListsTheTwentyTonesInOrderAndClosesTheLoadingDialog() throws Exception {
		MainActivity activity = startLoaded();
		// Dialog 0 is the loading dialog shown in onCreate's loader.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading...", shadowOf(loading).getMessage());
		assertFalse(loading.isShowing());
		ListView list = activity.findViewById(R.id.main_grid_view);
		for (int i = 0; i < 20; i++) {
			TextView title = row(list, i).findViewById(R.id.tv_title);
			// Titles are 1-based, so row 0 reads "Water Drop 1".
			assertEquals("Water Drop " + (i + 1), title.getText().toString());
		}
	}

	@Test
	public void playButtonPlaysItsRowsToneAndReleasesThePlayerAtTheEnd() throws Exception {
		MainActivity activity = startLoaded();
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Each player is given a 400 ms duration with no preparation delay, so one second of
		// idling below runs it to completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		// Row 6 is the seventh tone, hence ringtone_7 below.
		button(activity, 6, R.id.btn_play1).performClick();

		assertEquals(1, players.size());
		assertEquals(R.raw.ringtone_7, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// END is the state after release, which shows onCompletion ran.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void saveButtonCopiesItsRowsToneWithProgressThenListsTheOptions() throws Exception {
		MainActivity activity = startLoaded();
		ListView options = saveOptions(activity, 2);

		// Dialog 1 is the copy's progress dialog, shown after the loading one.
		Dialog progress = ShadowDialog.getShownDialogs().get(1);
		assertFalse(progress.isShowing());
		int size = activity.getResources().openRawResource(R.raw.ringtone_3).available();
		TextView progressText = progress.findViewById(R.id.cur_pg_tv);
		// Sizes are shown in whole KB by integer division; for a 5000-byte file this reads
		// "Downloaded 4KB / 4KB (100%)".
		assertEquals("Downloaded " + size / 1024 + "KB / " + size / 1024 + "KB (100%)",
				progressText.getText().toString());

		File copy = new File(SettingDialog.filePath);
		// The copy must be byte-for-byte the raw resource of row 2, ringtone_3.
		assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
		assertArrayEquals(activity.getResources().openRawResource(R.raw.ringtone_3).readAllBytes(),
				Files.readAllBytes(copy.toPath()));
		String[] shown = new String[options.getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = (String) options.getItemAtPosition(i);
		}
		assertArrayEquals(new String[] { "Ringtone", "Alarm", "Notification", "Contact ringtone", "Share" },
				shown);
	}

	@Test
	public void failedCopyShowsTheErrorToast() throws Exception {
		MainActivity activity = startLoaded();
		// Pointing external storage at a missing directory makes the copy fail.
		ShadowEnvironment.setExternalStorageDirectory(new File("/nonexistent/storage").toPath());

		button(activity, 0, R.id.btn_setting1).performClick();

		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// The progress dialog must be dismissed on failure as well as on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ringtoneAlarmAndNotificationEachSetTheirOwnDefault() throws Exception {
		MainActivity activity = startLoaded();
		ContentResolver resolver = activity.getContentResolver();
		String[] settings = { Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND };
		// Row index and option index are the same here, so each pass uses a fresh copy and a
		// different option: Ringtone, Alarm, Notification.
		for (int index = 0; index < 3; index++) {
			// Settings are read before each choice, so only the chosen one may change in this
			// pass.
			String[] before = new String[3];
			for (int other = 0; other < 3; other++) {
				before[other] = Settings.System.getString(resolver, settings[other]);
			}
			choose(saveOptions(activity, index), index);

			// One insert per choice, so the statement for this pass sits at position index.
			ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(index);
			assertEquals(SettingDialog.filePath, insert.getContentValues().getAsString("_data"));
			for (int other = 0; other < 3; other++) {
				String now = Settings.System.getString(resolver, settings[other]);
				if (other == index) {
					// The new default is an item under the inserted URI, for example insert URI
					// plus "/1".
					assertTrue(now, now.startsWith(insert.getUri() + "/"));
				} else {
					assertEquals(settings[other], before[other], now);
				}
			}
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}

		ListView options = saveOptions(activity, 3);
		// Deleting the copy before choosing Ringtone must give "Error--404" and add no fourth
		// insert.
		new File(SettingDialog.filePath).delete();
		choose(options, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertEquals(3, shadowOf(resolver).getInsertStatements().size());
	}

	/** Stands for a device that refuses the app's change of a system setting. */
	@Implements(RingtoneManager.class)
	public static class ShadowRefusingRingtoneManager {
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			// Every attempt to set a default fails as a refused WRITE_SETTINGS would.
			throw new SecurityException("WRITE_SETTINGS not granted");
		}
	}

	@Test
	@Config(shadows = ShadowRefusingRingtoneManager.class)
	public void refusedDefaultShowsAnErrorInsteadOfSet() throws Exception {
		MainActivity activity = startLoaded();
		choose(saveOptions(activity, 0), 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// A count of one shows that no "Set" toast followed the error.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void contactRingtoneGivesThePickedContactTheCopiedTone() throws Exception {
		MainActivity activity = startLoaded();
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());

		choose(saveOptions(activity, 1), 3);
		// Cancelling the picker must leave the contacts untouched, checked by the empty update
		// list.
		IntentForResult cancelled = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, cancelled.requestCode);
		shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());

		choose(saveOptions(activity, 4), 3);
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, picker.intent.getType());
		// A contact with id 7 stands for the user's pick; its URI must be the one updated.
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));

		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		// The contact gets the path of the most recent copy, row 4's tone.
		assertEquals(SettingDialog.filePath,
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheCopiedFileToAChooser() throws Exception {
		MainActivity activity = startLoaded();
		choose(saveOptions(activity, 5), 4);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		// The file is shared by its file URI, built from the same path the copy was written to.
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

}
