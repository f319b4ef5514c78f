/*
 * Waits, using ScreenShot.settle's five-second loop, until the recommended category fills, then
 * prints the preferences recursively with four extra spaces per nested group, and finally stops
 * the feed and destroys the service.
 */
package ru.dorveto.snowwallpapers.host;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.LiveWallpaperService;
import ru.dorveto.snowwallpapers.pro.Settings.LiveWallpaperSettings;

/**
 * Start of the settings screen as the wallpaper's settings link opens it, with the wallpaper
 * service running and the feed stand-in serving the recommended apps. Prints every option and
 * writes the screen to target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp-mdpi")
public class SettingsStart {

	@Test
	public void run() throws Exception {
		HttpServer feed = FeedServer.startAndUse();
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperSettings activity = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		activity.getFragmentManager().executePendingTransactions();
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		PreferenceCategory recommended = (PreferenceCategory) fragment.findPreference(activity.getString(R.string.recommended_key));
		ScreenShot.settle(() -> recommended.getPreferenceCount() > 0);
		print(fragment.getPreferenceScreen(), "");
		ScreenShot.write(activity, "settings");
		feed.stop(0);
		service.onDestroy();
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			System.out.println(indent + preference.getTitle() + (preference.getSummary() != null ? " — " + preference.getSummary() : ""));
			if (preference instanceof PreferenceGroup) print((PreferenceGroup) preference, indent + "    ");
		}
	}
}
