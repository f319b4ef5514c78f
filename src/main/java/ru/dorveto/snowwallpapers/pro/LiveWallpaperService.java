package ru.dorveto.snowwallpapers.pro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The wallpaper service that the phone starts. It loads the stored options into Settings and
 * applies each later change to the running scene.
 */
public class LiveWallpaperService extends AndroidLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Rc4Cipher.applySettings(prefs, "", this);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		initialize(WallpaperScene.getInstance(this), new AndroidApplicationConfiguration());
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// a cleared store reports no key
		if (key != null) Rc4Cipher.applySettings(prefs, key, this);
	}

	@Override
	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
