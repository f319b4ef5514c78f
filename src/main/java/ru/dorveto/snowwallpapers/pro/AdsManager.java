package ru.dorveto.snowwallpapers.pro;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the user's choice to see ads. No ad service is bound here.
 */
public final class AdsManager {
	private static final String SHOW_ADS_KEY = "show_ads_enabled";

	private final Context context;

	private AdsManager(Context context) {
		this.context = context;
	}

	public static AdsManager getInstance(Context context) {
		return new AdsManager(context.getApplicationContext());
	}

	public void setShowAds(boolean showAds) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SHOW_ADS_KEY, showAds).commit();
	}
}
