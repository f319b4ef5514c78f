/*
 * Preference click handler that opens the pro_version_market URI with an ACTION_VIEW intent from
 * LiveWallpaperSettings.instance. SettingsFragment attaches it to the pro_version_key preference.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import ru.dorveto.snowwallpapers.R;

final class ProVersionClickListener implements Preference.OnPreferenceClickListener
{
	private SettingsFragment fragment;
			
	ProVersionClickListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		final Context context=LiveWallpaperSettings.instance;

		final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.pro_version_market)));
		context.startActivity(intent);
		
		// Returning true tells the preference framework the click was handled.
		return true;
	}
}
