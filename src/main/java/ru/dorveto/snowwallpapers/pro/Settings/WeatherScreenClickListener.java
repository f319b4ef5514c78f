/*
 * Click handler for the weather screen entry that builds the same pro-only dialog as
 * TimeOfDayScreenClickListener. Its positive button leads to the pro market page via
 * OpenProMarketDialogListener.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.app.AlertDialog;
import android.preference.Preference;

import ru.dorveto.snowwallpapers.R;

final class WeatherScreenClickListener implements Preference.OnPreferenceClickListener
{
	private SettingsFragment fragment;
	
	WeatherScreenClickListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}	
	
	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		AlertDialog.Builder aviableInProDialogBuilder=new AlertDialog.Builder(LiveWallpaperSettings.instance)
			.setTitle(fragment.getString(R.string.aviable_only_in_pro))
			.setMessage(fragment.getString(R.string.weather_lwp_advantages))
			.setPositiveButton(fragment.getString(R.string.open_button_try_free), new OpenProMarketDialogListener(fragment))
			.setNegativeButton(fragment.getString(R.string.cancel_button), null);
		
		try
		{
			aviableInProDialogBuilder.create().show();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Returning true tells the framework the click is consumed, so its default click handling
		// is skipped even when the dialog could not be shown.
		return true;
	}	
}
