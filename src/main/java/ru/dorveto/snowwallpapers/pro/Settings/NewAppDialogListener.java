package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Open button of the new app dialog: starts the announced app.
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
			final Intent intent=LiveWallpaperSettings.instance.getPackageManager().getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LiveWallpaperSettings.instance.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
