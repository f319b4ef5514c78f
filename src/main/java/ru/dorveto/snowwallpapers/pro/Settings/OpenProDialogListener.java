/*
 * Dialog button handler that opens the pro_version_market URI with an ACTION_VIEW intent, using
 * the Context supplied at construction. SettingsFragment uses it as the not-licensed dialog's
 * positive button.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ru.dorveto.snowwallpapers.R;

final class OpenProDialogListener implements DialogInterface.OnClickListener
{
	private SettingsFragment fragment;
	private Context context;
	
	OpenProDialogListener(SettingsFragment fragment, final Context context)
	{
		this.fragment=fragment;
		this.context=context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        Intent intent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.pro_version_market)));
        context.startActivity(intent);
	}
}
