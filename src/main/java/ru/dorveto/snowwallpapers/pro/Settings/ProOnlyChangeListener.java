/*
 * Change handler for pro-only preferences. Instead of letting the new value through, it shows a
 * dialog whose button opens the pro version's market page via OpenProMarketDialogListener.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

import ru.dorveto.snowwallpapers.R;

final class ProOnlyChangeListener implements Preference.OnPreferenceChangeListener 
{
	private SettingsFragment fragment;
	
	ProOnlyChangeListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		final Context context=LiveWallpaperSettings.instance;

		// The cancel button has a null listener, so it only dismisses the dialog.
		AlertDialog.Builder aviableInProDialogBuilder=new AlertDialog.Builder(context)
    		.setTitle(fragment.getString(R.string.aviable_only_in_pro))
    		.setMessage(fragment.getString(R.string.weather_lwp_advantages))
    		.setPositiveButton(fragment.getString(R.string.open_button_try_free), new OpenProMarketDialogListener(fragment))
    		.setNegativeButton(fragment.getString(R.string.cancel_button), null);
    	// Any failure to show the dialog is only printed, so the method still reaches its return
    	// and the change is still refused.
    	try
    	{
    		aviableInProDialogBuilder.create().show();
    	} 
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	// The change is always rejected: this option is pro-only
    	return false;
	}
}
