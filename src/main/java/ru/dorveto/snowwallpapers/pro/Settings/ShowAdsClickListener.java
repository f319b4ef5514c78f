/*
 * Preference click handler that calls setShowAds(true) on the AdsManager obtained for the settings
 * activity and reports the click as handled. SettingsFragment attaches it to show_ads_key.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.preference.Preference;

import ru.dorveto.snowwallpapers.pro.AdsManager;

final class ShowAdsClickListener implements Preference.OnPreferenceClickListener 
{
	private SettingsFragment fragment;
	
	ShowAdsClickListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		AdsManager.getInstance(LiveWallpaperSettings.instance).setShowAds(true);

		return true;
	}
}
