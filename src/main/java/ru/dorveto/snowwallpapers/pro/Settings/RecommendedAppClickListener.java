/*
 * Each click builds a view intent for the store page of packageName and starts it from
 * LiveWallpaperSettings.instance.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Click on a recommended app's entry: opens the app's store page.
 */
final class RecommendedAppClickListener implements Preference.OnPreferenceClickListener
{
	private RecommendedAppsTask task;
	private String packageName;
	
	RecommendedAppClickListener(RecommendedAppsTask task, String packageName)
	{
		this.task=task;
		this.packageName=packageName;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		// Unlike the new-app dialog's listener, this skips any installed-app lookup and the
		// new-task flag.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		LiveWallpaperSettings.instance.startActivity(intent);
		
		return true;
	}
}
