/*
 * Dialog button handler that opens the free_version_market URI with an ACTION_VIEW intent. It uses
 * the Context passed in at construction, not the static activity field. SettingsFragment uses it
 * for the not-licensed dialog's neutral button.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ru.dorveto.snowwallpapers.R;

final class OpenFreeMarketDialogListener implements DialogInterface.OnClickListener
{
	private SettingsFragment fragment;
	private Context context;
	
	OpenFreeMarketDialogListener(SettingsFragment fragment, final Context context)
	{
		this.fragment=fragment;
		this.context=context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final Intent intent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.free_version_market)));
        context.startActivity(intent);
	}
}
