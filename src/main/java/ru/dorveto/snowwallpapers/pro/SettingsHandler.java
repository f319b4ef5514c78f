/*
 * Runs on the supplied Looper and ignores the message contents, keeping its only state in the
 * scene Settings flags. Opening the settings activity also shows a loading toast and logs a
 * select-content analytics event through the listener.
 */
package ru.dorveto.snowwallpapers.pro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.Settings.LiveWallpaperSettings;

/**
 * Opens the settings screen in response to a message, at most once while settingsOpened stays true.
 */
final class SettingsHandler extends Handler{
	private WallpaperListener listener;

	SettingsHandler(WallpaperListener wl, Looper looper) {
		super(looper);
		listener = wl;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any failure is only logged; if startActivity throws, settingsOpened stays false, so a
		// later message can try again.
		try {
			// settingsOpened acts as a one-shot guard, and doubleTapEnabled must also be on.
			if(!ru.dorveto.snowwallpapers.pro.scene.Settings.settingsOpened && ru.dorveto.snowwallpapers.pro.scene.Settings.doubleTapEnabled){
				Intent intent = new Intent(listener.context, LiveWallpaperSettings.class);
				// CLEAR_TASK works only together with NEW_TASK and clears the existing task before
				// the settings activity starts.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				listener.context.startActivity(intent);
				ru.dorveto.snowwallpapers.pro.scene.Settings.settingsOpened = true;
				Toast.makeText(listener.context, listener.context.getString(R.string.load_settings), Toast.LENGTH_SHORT).show();
                Bundle eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "10");
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "settings");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "open_settings");
                listener.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
