package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import ru.dorveto.snowwallpapers.R;

/**
 * Offers the app's store link to other apps through a share chooser. Returning true marks the
 * click as handled.
 */
final class ShareClickListener implements Preference.OnPreferenceClickListener
{
	private SettingsFragment fragment;
	
	ShareClickListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		final Context context=LiveWallpaperSettings.instance;
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.free_version_market));
		context.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_title)));
		
		return true;
	}
}
