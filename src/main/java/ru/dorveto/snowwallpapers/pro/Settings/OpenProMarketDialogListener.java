/*
 * Dialog button handler that opens the pro_version_market URI with an ACTION_VIEW intent through
 * LiveWallpaperSettings.instance. The pro-only dialogs built by the preference listeners use it as
 * their positive button.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ru.dorveto.snowwallpapers.R;

final class OpenProMarketDialogListener implements DialogInterface.OnClickListener
{
	private SettingsFragment fragment;
	
	OpenProMarketDialogListener(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final Context context=LiveWallpaperSettings.instance;
		final Intent intent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.pro_version_market)));
        context.startActivity(intent);
	}
}
