/*
 * Robolectric tests of the recommended-apps feed, served by a local HttpServer from FeedServer.
 * They cover the list shown in the settings category and in LauncherActivity. They check that the
 * new-app dialog appears once and its button opens the store page or the installed app. They also
 * check that a stopped feed leaves the list empty and that no announcement comes before twelve
 * hours after install.
 */
package ru.dorveto.snowwallpapers.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.host.FeedServer;
import ru.dorveto.snowwallpapers.host.ScreenShot;
import ru.dorveto.snowwallpapers.pro.Settings.LiveWallpaperSettings;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {
	private HttpServer feed;
	private SharedPreferences prefs;

	@Before
	public void startFeed() throws Exception {
		// A fresh server starts for each test and is stopped in stopFeed.
		feed = FeedServer.startAndUse();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// 13 * 3600000 ms puts the install 13 hours back, past the twelve-hour wait, but under a
		// day.
		prefs.edit().putLong("install_date", System.currentTimeMillis() - 13 * 3600000L).commit();
		// Settings fields are static and outlive a test, so hasTrail is put back to true each
		// time.
		Settings.hasTrail = true;
	}

	@After
	public void stopFeed() {
		feed.stop(0);
	}

	/**
	 * settle waits on the condition, and the assert then fails the test if it never became true.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		ScreenShot.settle(done);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The one-element array returns the built activity to the caller alongside the category.
	 */
	private PreferenceCategory openSettings(Activity[] activity) throws Exception {
		activity[0] = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		// Pending fragment transactions are run so the PreferenceFragment exists before it is
		// looked up.
		activity[0].getFragmentManager().executePendingTransactions();
		PreferenceFragment fragment = (PreferenceFragment) activity[0].getFragmentManager().findFragmentById(android.R.id.content);
		return (PreferenceCategory) fragment.findPreference(activity[0].getString(R.string.recommended_key));
	}

	@Test
	public void settingsListTheFeedAndAnnounceANewAppOnce() throws Exception {
		Activity[] activity = new Activity[1];
		PreferenceCategory category = openSettings(activity);
		// The feed loads asynchronously, so the test waits for both the rows and the dialog.
		waitFor(() -> category.getPreferenceCount() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals(3, category.getPreferenceCount());
		assertEquals("Aurora Lights", category.getPreference(0).getTitle());
		assertEquals("Northern lights live wallpaper", category.getPreference(0).getSummary());
		assertNotNull(category.getPreference(0).getIcon());
		assertEquals("Frost Window", category.getPreference(1).getTitle());
		assertEquals("Paper Lanterns", category.getPreference(2).getTitle());
		// The third feed entry has no icon, so its preference keeps a null icon.
		assertNull(category.getPreference(2).getIcon());

		Preference aurora = category.getPreference(0);
		// The click listener is called directly; its intent is read back from the activity's
		// started list.
		aurora.getOnPreferenceClickListener().onPreferenceClick(aurora);
		assertEquals("market://details?id=com.example.aurora", shadowOf(activity[0]).getNextStartedActivity().getDataString());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Winter Clock", shadowOf(dialog).getTitle().toString());
		// The announced package is already recorded as shown while its dialog is still open.
		assertTrue(Rc4Cipher.isShown("com.example.clock", activity[0]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no launchable activity for the package, the button falls back to the store page.
		assertEquals("market://details?id=com.example.clock", shadowOf(activity[0]).getNextStartedActivity().getDataString());
		// Registering a launcher activity for the package makes getLaunchIntentForPackage return
		// an intent, so the second press starts the app itself.
		shadowOf(activity[0].getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.example.clock", "com.example.clock.Main"));
		shadowOf(activity[0].getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.example.clock", "com.example.clock.Main"),
				new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.clock", shadowOf(activity[0]).getNextStartedActivity().getComponent().getPackageName());

		// After settings are reopened and the list loads, the latest dialog is still the first
		// one, so no second announcement was shown.
		PreferenceCategory again = openSettings(activity);
		waitFor(() -> again.getPreferenceCount() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreadableFeedLeavesTheListAsItWas() throws Exception {
		// Stopping the server before the settings open makes the feed request fail.
		feed.stop(0);
		Activity[] activity = new Activity[1];
		PreferenceCategory category = openSettings(activity);
		// There is nothing to wait for in the failure case, so the test sleeps a fixed time and
		// then runs any posted main-thread work.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, category.getPreferenceCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void launcherListsAppsByRatingAndAnnouncesANewAppOnce() throws Exception {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// adapter stays null until the task has delivered the list.
		waitFor(() -> launcher.adapter != null && ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals(3, launcher.adapter.getCount());
		String[] titles = {"Aurora Lights", "Frost Window", "Paper Lanterns"};
		for (int i = 0; i < titles.length; i++) {
			// A null convertView makes the adapter inflate a fresh row for each check.
			View row = launcher.adapter.getView(i, null, launcher.listView);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.appName)).getText());
			assertNotNull(((android.widget.ImageView) row.findViewById(R.id.appIcon)).getDrawable());
		}
		// Position 1 is the second row, Frost Window, so its store page should open.
		launcher.listView.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.frost", shadowOf(launcher).getNextStartedActivity().getDataString());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Winter Clock", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.clock", shadowOf(launcher).getNextStartedActivity().getDataString());
		// A second launcher loads the list again but must not announce the app again.
		LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		waitFor(() -> again.adapter != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void launcherWaitsTwelveHoursBeforeAnnouncing() throws Exception {
		// One hour since install is under the twelve-hour wait, so no dialog may appear.
		prefs.edit().putLong("install_date", System.currentTimeMillis() - 3600000L).commit();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		waitFor(() -> launcher.adapter != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
