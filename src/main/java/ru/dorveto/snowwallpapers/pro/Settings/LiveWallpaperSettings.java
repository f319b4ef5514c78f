/*
 * Settings activity that publishes itself in the static instance field and fills its content area
 * with a SettingsFragment.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class LiveWallpaperSettings extends Activity 
{
    /**
     * Assigned in onCreate before the fragment is added, because the fragment and listeners in
     * this package read it as their Context.
     */
    public static Context instance;
	private String logTag="Bastion7 LiveWallpaperSettings";

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance=this;
        
    		try
    		{
	            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    		}
    		catch(Exception e)
    		{
    			// A failure in the fragment transaction is shown to the user as a long toast with
    			// the exception message.
    			Toast.makeText(instance, e.getMessage(), Toast.LENGTH_LONG).show();
    		}

    }

}
