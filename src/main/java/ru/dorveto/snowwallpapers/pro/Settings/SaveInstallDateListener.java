/*
 * Dialog button handler that writes the current time in milliseconds into default
 * SharedPreferences under install_date_key. SettingsFragment uses it for the rate dialog's later
 * button.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.dorveto.snowwallpapers.R;

final class SaveInstallDateListener implements DialogInterface.OnClickListener 
{
	private SettingsFragment fragment;
	
	SaveInstallDateListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		final Context context=LiveWallpaperSettings.instance;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		long currentTime=System.currentTimeMillis(); 
		editor.putLong(context.getString(R.string.install_date_key), currentTime);
		// commit() writes synchronously, so the value is stored before the handler returns.
		editor.commit();
	}
}
