/*
 * Robolectric tests for LiveWallpaperSettings and SettingsFragment. They check that every option
 * is listed with a title and that edits to the preference store reach the static Settings and the
 * summaries through LiveWallpaperService. They cover the reset on a wrongly typed value, the
 * licence handling, the slider, the rate dialog with its three buttons, the pro-only dialog, the
 * link intents and the ads flag. Each test starts from an install date of now and fixed Settings
 * values, because those fields are static and carry over between tests.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.LiveWallpaperService;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private SharedPreferences prefs;
	private LiveWallpaperSettings activity;
	private SettingsFragment fragment;
	/** Held as the phone holds it: the preference listener is only weakly referenced. */
	private LiveWallpaperService service;

	@Before
	public void freshInstall() {
		// The default store is shared with the app under test, so the test writes go straight to
		// the keys the code reads.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// a day has not passed since the first run, so no rate dialog unless a test says so
		prefs.edit().putLong("install_date", System.currentTimeMillis()).commit();
		Settings.hasTrail = true;
		// These static values are reset so the expected summaries, such as "Automatically",
		// "Flake" and "Tree colours", do not depend on an earlier test.
		Settings.autoTimeOfDay = true;
		Settings.snowflakeType = 0;
		Settings.garlandColor = 0;
	}

	/**
	 * Idling the main looper after setup runs posted work such as the rate or licence dialog
	 * before the test checks for it.
	 */
	private void open() {
		activity = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		activity.getFragmentManager().executePendingTransactions();
		fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Preference pref(int key) {
		return fragment.findPreference(activity.getString(key));
	}

	/**
	 * The listener must report the click as handled, and the started activity is returned, or null
	 * if none was started.
	 */
	private Intent click(int key) {
		Preference preference = pref(key);
		assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The looper is idled after the click so the button's handler finishes before the started
	 * activity is read.
	 */
	private Intent pressOnLatestDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private String latestDialogTitle() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString();
	}

	@Test
	public void showsEveryOptionWithSummaries() {
		open();
		int[] keys = {R.string.time_of_day_screen_key, R.string.time_of_day_auto_key, R.string.time_of_day_key, R.string.time_of_day_gps_key,
				R.string.weather_screen_key, R.string.double_tap_key, R.string.fps_key, R.string.accelerometr_parallax_enabled_key,
				R.string.screen_move_speed_key, R.string.snow_enabled_key, R.string.snow_touch_paint_enabled_key, R.string.accelerometr_enabled_key,
				R.string.snowflake_type_key, R.string.snow_density_key, R.string.snow_speed_key, R.string.garland_enabled_key,
				R.string.garland_lights_color_key, R.string.garland_size_key, R.string.santa_enabled_key, R.string.pro_version_key,
				R.string.rate_me_key, R.string.show_ads_key, R.string.all_our_apps_key, R.string.share_key, R.string.recommended_key};
		for (int key : keys) {
			// The key string is the assert message, so a missing preference is named in the
			// failure.
			assertNotNull(activity.getString(key), pref(key));
			assertFalse(pref(key).getTitle().toString().isEmpty());
		}
		assertEquals("Automatically", pref(R.string.time_of_day_key).getSummary());
		// The time-of-day choice is disabled while automatic time of day is on.
		assertFalse(pref(R.string.time_of_day_key).isEnabled());
		assertEquals("Flake", pref(R.string.snowflake_type_key).getSummary());
		assertEquals("Tree colours", pref(R.string.garland_lights_color_key).getSummary());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void changedOptionsReachSettingsAndSummaries() {
		// Without the running service, the commits below would not be passed on to Settings.
		service = Robolectric.setupService(LiveWallpaperService.class);
		open();
		// Each commit fires onSharedPreferenceChanged, which applies only the changed key.
		prefs.edit().putBoolean(activity.getString(R.string.time_of_day_auto_key), false).commit();
		prefs.edit().putString(activity.getString(R.string.time_of_day_key), "7").commit();
		prefs.edit().putString(activity.getString(R.string.snowflake_type_key), "1").commit();
		prefs.edit().putString(activity.getString(R.string.garland_lights_color_key), "5").commit();
		prefs.edit().putBoolean(activity.getString(R.string.garland_enabled_key), false).commit();

		assertFalse(Settings.autoTimeOfDay);
		assertEquals(7, Settings.timeOfDay);
		assertEquals(1, Settings.snowflakeType);
		assertEquals(5, Settings.garlandColor);
		assertFalse(Settings.garlandsEnabled);
		// The stored values map to labels: "7" to Night, "1" to Crystal and "5" to Acid.
		assertEquals("Night", pref(R.string.time_of_day_key).getSummary());
		// With automatic time of day now off, the manual choice becomes editable.
		assertTrue(pref(R.string.time_of_day_key).isEnabled());
		assertEquals("Crystal", pref(R.string.snowflake_type_key).getSummary());
		assertEquals("Acid", pref(R.string.garland_lights_color_key).getSummary());
	}

	@Test
	public void unlicensedCopyCannotKeepAutomaticTimeOfDay() {
		// A stored licensed value of false makes the service start clear hasTrail and write
		// time_of_day_auto as false.
		prefs.edit().putBoolean("licensed", false).commit();
		Robolectric.setupService(LiveWallpaperService.class);
		assertFalse(Settings.hasTrail);
		assertFalse(prefs.getBoolean("time_of_day_auto", true));
	}

	@Test
	public void wrongStoredTypeResetsAllOptions() {
		// "fast" is stored as a String under fps. The unrelated santa_enabled key disappearing
		// shows the whole store was cleared, not only the bad value.
		prefs.edit().putString("fps", "fast").putBoolean("santa_enabled", false).commit();
		Robolectric.setupService(LiveWallpaperService.class);
		assertFalse(prefs.contains("santa_enabled"));
	}

	@Test
	public void sliderStoresItsPosition() {
		service = Robolectric.setupService(LiveWallpaperService.class);
		open();
		SeekBarPreference slider = (SeekBarPreference) pref(R.string.fps_key);
		View view = slider.getView(null, new FrameLayout(activity));
		SeekBar seekBar = view.findViewById(R.id.seekBar);
		// The slider starts at 50 when nothing is stored.
		assertEquals(50, seekBar.getProgress());
		seekBar.setProgress(100);
		// The value is written when the touch ends, not while the bar moves.
		slider.onStopTrackingTouch(seekBar);
		assertEquals(100, prefs.getInt(activity.getString(R.string.fps_key), -1));
		// Slider position 100 gives 60 frames per second.
		assertEquals(60, Settings.targetFps);
	}

	@Test
	public void rateDialogAfterADay() {
		// 2 * 86400000 ms is two days, past the one-day wait for the rate dialog.
		long dayAgo = System.currentTimeMillis() - 2 * 86400000L;
		prefs.edit().putLong("install_date", dayAgo).commit();
		open();
		assertEquals("Rate the app", latestDialogTitle());
		Intent store = pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.pro_version_market), store.getDataString());
		// Rating sets dont_show_rate_message so the dialog is not shown again.
		assertTrue(prefs.getBoolean("dont_show_rate_message", false));

		// After reopening, the latest dialog is the same object, so no new one appeared.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		open();
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateDialogLaterAndNever() {
		prefs.edit().putLong("install_date", System.currentTimeMillis() - 2 * 86400000L).commit();
		open();
		// "Later" starts nothing and moves install_date to now, so the one-day wait starts over,
		// while the never flag stays false.
		assertNull(pressOnLatestDialog(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(prefs.getLong("install_date", 0) > System.currentTimeMillis() - 60000);
		assertFalse(prefs.getBoolean("dont_show_rate_message", false));

		prefs.edit().putLong("install_date", System.currentTimeMillis() - 2 * 86400000L).commit();
		open();
		// "Never" starts nothing but sets the flag for good.
		assertNull(pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(prefs.getBoolean("dont_show_rate_message", false));
	}

	@Test
	public void notLicensedDialogOffersProAndFree() {
		// With hasTrail false and a two-day-old install, the licence dialog is shown instead of
		// the rate dialog. It appears again each time the screen opens, so every button can be
		// tried on a fresh one.
		Settings.hasTrail = false;
		prefs.edit().putLong("install_date", System.currentTimeMillis() - 2 * 86400000L).commit();
		open();
		assertEquals("Not licensed", latestDialogTitle());
		assertEquals(activity.getString(R.string.pro_version_market), pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE).getDataString());
		open();
		assertEquals(activity.getString(R.string.free_version_market), pressOnLatestDialog(DialogInterface.BUTTON_NEUTRAL).getDataString());
		open();
		assertNull(pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void proOnlyOptionsShowTheProDialog() {
		open();
		CheckBoxPreference gps = (CheckBoxPreference) pref(R.string.time_of_day_gps_key);
		// Returning false rejects the change, so the GPS box stays unchecked and the pro dialog is
		// shown instead.
		assertFalse(gps.getOnPreferenceChangeListener().onPreferenceChange(gps, true));
		assertFalse(gps.isChecked());
		assertEquals("Available only in the pro version", latestDialogTitle());
		assertEquals(activity.getString(R.string.pro_version_market), pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE).getDataString());

		// Clicking either pro-only screen starts nothing itself and only shows the pro dialog.
		for (int key : new int[] {R.string.time_of_day_screen_key, R.string.weather_screen_key}) {
			assertNull(click(key));
			assertEquals("Available only in the pro version", latestDialogTitle());
			assertEquals(activity.getString(R.string.pro_version_market), pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE).getDataString());
		}
	}

	@Test
	public void linksStartTheirIntents() {
		open();
		assertEquals(activity.getString(R.string.pro_version_market), click(R.string.pro_version_key).getDataString());
		// The rate entry opens the free version's store link, while the rate dialog opens the pro
		// link.
		assertEquals(activity.getString(R.string.free_version_market), click(R.string.rate_me_key).getDataString());
		assertEquals(activity.getString(R.string.bastion7_market), click(R.string.all_our_apps_key).getDataString());
		// Sharing goes through a chooser that wraps the plain-text send intent, which carries the
		// free version's link.
		Intent chooser = click(R.string.share_key);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.free_version_market), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void showAdsTurnsAdsOn() {
		open();
		// The key read here is the one AdsManager writes, and the click starts no activity.
		assertNull(click(R.string.show_ads_key));
		assertTrue(prefs.getBoolean("show_ads_enabled", false));
	}
}
