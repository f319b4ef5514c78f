package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Open button of the new app dialog: starts the announced app, or opens its store page when it is
 * not installed.
 */
final class NewAppDialogListener implements DialogInterface.OnClickListener
{
	private RecommendedAppsTask task;
	private String packageName;
	
	NewAppDialogListener(RecommendedAppsTask task, String packageName)
	{
		this.task=task;
		this.packageName=packageName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent=LiveWallpaperSettings.instance.getPackageManager().getLaunchIntentForPackage(packageName);
			// An app that is not installed yet opens on its store page.
			if(intent==null)
				intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LiveWallpaperSettings.instance.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
