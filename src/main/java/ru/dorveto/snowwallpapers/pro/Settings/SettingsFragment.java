/*
 * Builds the settings screen from the settings XML, wires click and change handlers to its
 * entries, and keeps list summaries in step with the static values in Settings. onCreate starts
 * RecommendedAppsTask, then shows one of two dialogs. When Settings.hasTrail is true, it shows the
 * rate dialog, but only if that message is not disabled and the install date is old enough. When
 * hasTrail is false, it shows the not-licensed dialog. The list preferences sit in static fields
 * so the static updateSummaries, called from onCreate and onResume, can relabel them.
 * updateSummaries reads LiveWallpaperSettings.instance, so the activity must have set it first.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.Rc4Cipher;
import ru.dorveto.snowwallpapers.pro.scene.Settings;
import ru.dorveto.snowwallpapers.pro.core.sky.SunCalculator;

@TargetApi(11)
public final class SettingsFragment extends PreferenceFragment
{
	/**
	 * Static references reassigned in each onCreate. updateSummaries null-checks the three list
	 * preferences, so it does nothing to them before the first onCreate.
	 */
	private static PreferenceScreen timeOfDayScreen;
	private static Preference weatherScreen;
    private static CheckBoxPreference gpsPref;
    private static ListPreference timeOfDayPref;
    private static ListPreference snowflakePref;
    private static ListPreference garlandColorPref;
    private Fragment fragment;

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        fragment=this;
        
        // The task runs asynchronously and touches this fragment's preferences only in
        // onPostExecute, after the XML above has been loaded.
        new RecommendedAppsTask(this).execute();
        
        if(Settings.hasTrail)
        {
	        Context context=LiveWallpaperSettings.instance;
	        
	        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	        boolean dontShowAgain = sharedPrefs.getBoolean(context.getString(R.string.dont_show_rate_message_key), false);
	        long installDate = Rc4Cipher.getInstallDate(LiveWallpaperSettings.instance);
			
			// The dialog needs the never-show flag unset and an install date more than
			// SunCalculator.dayMillis old. For example, an install date equal to the current time
			// fails this check until dayMillis milliseconds have passed.
			if(!dontShowAgain && installDate<System.currentTimeMillis()-SunCalculator.dayMillis)
			{
				// The later button stores a new install date, never-show goes through
				// DontShowRateListener, and rate opens the pro market page and marks the message
				// shown.
				new AlertDialog.Builder(LiveWallpaperSettings.instance)
			    .setTitle(getString(R.string.rate_dialog_title))
			    .setMessage(getString(R.string.rate_dialog_message))
			    .setPositiveButton(getString(R.string.rate_dialog_button_rate), new OpenProAndUnlockListener(this))
			    .setNeutralButton(getString(R.string.rate_dialog_button_later), new SaveInstallDateListener(this))
			    .setNegativeButton(getString(R.string.rate_dialog_button_never_show), new DontShowRateListener(this))
			    .create().show();
			}
        }
        
        timeOfDayPref=(ListPreference) findPreference(getString(R.string.time_of_day_key));
        garlandColorPref=(ListPreference) findPreference(getString(R.string.garland_lights_color_key));
        snowflakePref=(ListPreference) findPreference(getString(R.string.snowflake_type_key));
        
        gpsPref=(CheckBoxPreference) findPreference(getString(R.string.time_of_day_gps_key));
        // Always unchecked on entry, and ProOnlyChangeListener refuses every change, so the box
        // cannot be turned on from this screen.
        gpsPref.setChecked(false);
        gpsPref.setOnPreferenceChangeListener(new ProOnlyChangeListener(this));

        timeOfDayScreen=(PreferenceScreen) findPreference(getString(R.string.time_of_day_screen_key));
        // These listeners return true, which in the preference framework suppresses the default
        // click handling, such as opening a nested screen, and shows the pro-only dialog instead.
        timeOfDayScreen.setOnPreferenceClickListener(new TimeOfDayScreenClickListener(this));
        
        weatherScreen=findPreference(getString(R.string.weather_screen_key));
        weatherScreen.setOnPreferenceClickListener(new WeatherScreenClickListener(this));
        
        // Each findPreference result is used without a null check, so every key here must exist in
        // the settings XML or onCreate throws.
        findPreference(getString(R.string.pro_version_key)).setOnPreferenceClickListener(new ProVersionClickListener(this));
        
        findPreference(getString(R.string.rate_me_key)).setOnPreferenceClickListener(new FreeVersionClickListener(this));
        
        findPreference(getString(R.string.show_ads_key)).setOnPreferenceClickListener(new ShowAdsClickListener(this));

        findPreference(getString(R.string.all_our_apps_key)).setOnPreferenceClickListener(new AllAppsClickListener(this));

        findPreference(getString(R.string.share_key)).setOnPreferenceClickListener(new ShareClickListener(this));
        
        // This branch and the rate branch above exclude each other, so at most one of the two
        // dialogs appears per onCreate.
        if (!Settings.hasTrail)
		{
			Context context=LiveWallpaperSettings.instance;

			new AlertDialog.Builder(context)
		    .setTitle(getString(R.string.not_licensed_title))
		    .setMessage(getString(R.string.not_licensed_summary))
		    .setPositiveButton(getString(R.string.pro), new OpenProDialogListener(this, context))
		    .setNeutralButton(getString(R.string.free), new OpenFreeMarketDialogListener(this, context))
		    .setNegativeButton(getString(R.string.cancel_button), null)
		    .create().show();
		}    
        
        Settings.settingsOpened=false;
        
        // onResume repeats this, so returning to the screen relabels the lists from the current
        // Settings values.
        updateSummaries();
    }

    @Override
    public final void onResume()
    {
      super.onResume();
      updateSummaries();
    }

    /**
     * Maps Settings values to summary strings. Any exception, for example a null
     * LiveWallpaperSettings.instance, is printed rather than thrown, and the lists after it stay
     * unlabelled.
     */
    public static void updateSummaries()
	{		
		try 
			{
				if(timeOfDayPref!=null)
				{
					// When autoTimeOfDay is set, the time of day is chosen automatically, so the
					// list is disabled and labelled that way.
					if(Settings.autoTimeOfDay)
					{
						timeOfDayPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.automatically));						
						// Disabling the list keeps the user from picking a fixed time while
						// automatic mode is on.
						timeOfDayPref.setEnabled(false);
					}	
					else
					{
						timeOfDayPref.setEnabled(true);
						
						// timeOfDay 2, 4, 6 and 7 map to morning, day, evening and night; any
						// other value clears the summary.
						if(Settings.timeOfDay==2)
						{
							timeOfDayPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.time_of_day_morning));
						}					
						else if(Settings.timeOfDay==4)
						{
							timeOfDayPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.time_of_day_day));
						}					
						else if(Settings.timeOfDay==6)
						{
							timeOfDayPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.time_of_day_evening));
						}					
						else if(Settings.timeOfDay==7)
						{
							timeOfDayPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.time_of_day_night));
						}					
						else
							timeOfDayPref.setSummary("");
					}	
				}

				if(snowflakePref!=null)
				{
					// Only snowflakeType 1 is labelled crystal, and every other value falls
					// back to flake.
					if(Settings.snowflakeType==1)
					{
						snowflakePref.setSummary(LiveWallpaperSettings.instance.getString(R.string.snowflake_type_crystal));			
					}					
					else
					{
						snowflakePref.setSummary(LiveWallpaperSettings.instance.getString(R.string.snowflake_type_flake));		
					}			
				}
				
				if(garlandColorPref!=null)
				{
					// garlandColor values 0 to 5 each select one garland colour label.
					if(Settings.garlandColor==0)
					{
						garlandColorPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.garland_lights_color_tree_colors));			
					}					
					else if(Settings.garlandColor==1)
					{
						garlandColorPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.garland_lights_color_multicolor));			
					}					
					else if(Settings.garlandColor==2)
					{
						garlandColorPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.garland_lights_color_white));				
					}					
					else if(Settings.garlandColor==3)
					{
						garlandColorPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.garland_lights_color_warm_white));				
					}					
					else if(Settings.garlandColor==4)
					{
						garlandColorPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.garland_lights_color_true_colors));				
					}					
					else if(Settings.garlandColor==5)
					{
						garlandColorPref.setSummary(LiveWallpaperSettings.instance.getString(R.string.garland_lights_color_acid));				
					}					
					else
						garlandColorPref.setSummary("");
				}	
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
  }
