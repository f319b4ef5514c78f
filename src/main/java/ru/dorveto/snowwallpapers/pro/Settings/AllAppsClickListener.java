/*
 * Opens the market link held in the bastion7_market string resource with an ACTION_VIEW intent.
 * The intent is started from the settings activity stored in LiveWallpaperSettings.instance.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import ru.dorveto.snowwallpapers.R;

final class AllAppsClickListener implements Preference.OnPreferenceClickListener 
{
	private SettingsFragment fragment;
	
	AllAppsClickListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		final Context context=LiveWallpaperSettings.instance;

		final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.bastion7_market)));
		context.startActivity(intent);
		
		// Returning true reports the click as handled.
		return true;
	}
}
