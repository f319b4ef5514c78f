/*
 * Dialog button handler that calls Rc4Cipher.markRateMessageShown with true for the settings
 * activity. SettingsFragment wires it to the rate dialog's never-show button.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.DialogInterface;

import ru.dorveto.snowwallpapers.pro.Rc4Cipher;

final class DontShowRateListener implements DialogInterface.OnClickListener 
{
	private SettingsFragment fragment;
	
	DontShowRateListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}	
	
	@Override
	public final void onClick(DialogInterface dialog, final int whichButton)
	{
		final Context context=LiveWallpaperSettings.instance;
		Rc4Cipher.markRateMessageShown(context, true);
	}
}
