/*
 * Positive-button handler of the rate dialog. It opens the pro_version_market URI through the
 * settings activity, then calls Rc4Cipher.markRateMessageShown with true.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.Rc4Cipher;

final class OpenProAndUnlockListener implements DialogInterface.OnClickListener 
{
	private SettingsFragment fragment;
	
	OpenProAndUnlockListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, final int whichButton)
	{
        final Intent intent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.pro_version_market)));
        LiveWallpaperSettings.instance.startActivity(intent);
        // Runs only after startActivity returns, so an exception while starting the activity
        // leaves the mark unset.
        Rc4Cipher.markRateMessageShown(LiveWallpaperSettings.instance, true);
	}
}
