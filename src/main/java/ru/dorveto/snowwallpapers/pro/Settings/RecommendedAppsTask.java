/*
 * Fetches a JSON list of apps from the URL in the recommended_link resource on a background
 * thread. From the "application" array it builds one Preference per titled entry. From
 * "new_application" it builds at most one announcement dialog, for a package that
 * Rc4Cipher.isShown reports false for. On the UI thread, onPostExecute shows that dialog, records
 * it with Rc4Cipher.markShown, and replaces the recommended category's children with the built
 * preferences. The apps, dialogBuilder and packageName fields carry these results between the two
 * threads.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.Rc4Cipher;

final class RecommendedAppsTask extends AsyncTask<Void, Void, Void>
{
	

	/**
	 * onPostExecute replaces the category only when this holds at least one preference, so an
	 * empty or failed load leaves the existing entries in place.
	 */
	private Array<Preference> apps;
	private AlertDialog.Builder dialogBuilder;
	
	/**
	 * Overwritten for each JSON entry read. After a dialog is built it holds that dialog's
	 * package, which onPostExecute passes to Rc4Cipher.markShown.
	 */
	private String packageName="";
	
	private SettingsFragment fragment;
	
	RecommendedAppsTask(SettingsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	protected final Void doInBackground(Void... params)
	{		
		return loadRecommendedApps();
	}
	
	@Override
	protected final void onPostExecute(Void result) 
	{		
		super.onPostExecute(result);
		
		try
	    {
	    	if(dialogBuilder!=null)
	    	{
	    		dialogBuilder.create().show();
	    		// Recorded only when show() did not throw. loadRecommendedApps skips packages for
	    		// which Rc4Cipher.isShown returns true.
	    		Rc4Cipher.markShown(packageName, LiveWallpaperSettings.instance);
	    	}
	    } 
		catch (Exception e)
	    {
			e.printStackTrace();
	    }

		PreferenceCategory recommendedAppsPref = (PreferenceCategory) fragment.findPreference(LiveWallpaperSettings.instance.getString(R.string.recommended_key));
		
		if (recommendedAppsPref!=null && apps!=null && apps.size>0)
		{
				// Existing children are removed first so repeated loads do not stack duplicates.
				recommendedAppsPref.removeAll();
				
				for(int i=0;i<apps.size;i++)
				{
					Preference p=apps.get(i);
					recommendedAppsPref.addPreference(p);
				}
		}
	}

	/**
	 * Decodes an image fetched over HTTP into a drawable. The connection is released in finally,
	 * and network errors propagate to the caller, which prints them and keeps the entry without an
	 * icon.
	 */
	private static Drawable loadIcon(final String link) throws IOException
	{
		URL url = new URL(link);
		        
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try
		{
			conn.connect();
			InputStream inputStream=conn.getInputStream();
			Bitmap bitmap=BitmapFactory.decodeStream(inputStream);
			
			return new BitmapDrawable(LiveWallpaperSettings.instance.getResources(),bitmap);
		}
		finally
		{
			conn.disconnect();
		}
	}
	
	/**
	 * Any exception while fetching or parsing is printed, and the method returns with whatever
	 * apps were gathered so far.
	 */
	private Void loadRecommendedApps() 
	{
		apps=new Array<Preference>();
		
		try
		{
			JsonReader jsonParser=new JsonReader();

			Context context=LiveWallpaperSettings.instance;
	    	URL url = new URL(context.getString(R.string.recommended_link));
	        
	    	BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

	        String inputLine = "";
	        String result = "";
	        
	        try
	        {
	            while ((inputLine = in.readLine()) != null)
	                result += inputLine;
	        }
	        finally
	        {
	            in.close();
	        }
			
	        JsonValue values=jsonParser.parse(result);

			// A missing application key yields null, and reading its size then throws into the
			// outer catch, which also skips the new_application section.
			JsonValue applications=values.get("application");
			
			for (int i=0;i<applications.size;i++)
			{
				Preference p=new Preference(LiveWallpaperSettings.instance);
				
				String title=applications.get(i).getString("title", "");
				String summary=applications.get(i).getString("summary", "");
				this.packageName=applications.get(i).getString("package","");
				String icon_url=applications.get(i).getString("icon", "");
				
				if(!title.isEmpty())
				{
					p.setTitle(title);
					
					if(!summary.isEmpty())
						p.setSummary(summary);
					
					// Any package name containing snowwallpapers is skipped and not added to the
					// list.
					if(packageName.contains("snowwallpapers"))
						continue;
					
					if(packageName !=null)
				        p.setOnPreferenceClickListener(new RecommendedAppClickListener(this, packageName));
					
					if(!icon_url.isEmpty())
					{
		    			try
		    			{
		    				// An icon that fails to load is printed and the app is still listed
		    				// without it.
		    				p.setIcon(loadIcon(icon_url));
		    			}
		    			catch (Exception e)
		    			{
		    				e.printStackTrace();
		    			}
					}
					
					apps.add(p);
				}
			}
			
			applications=values.get("new_application");
			
			// Announce the first new app that has not been announced yet
			for (int i=0;i<applications.size;i++)
			{
				String title=applications.get(i).getString("title", "");
				String summary=applications.get(i).getString("summary", "");
				this.packageName=applications.get(i).getString("package","");
				String icon_url=applications.get(i).getString("icon", "");
				
				if(!title.isEmpty() && !packageName.isEmpty())
				{
					if(packageName.contains("snowwallpapers"))
						continue;
					
					// Packages for which Rc4Cipher.isShown is true are passed over, so the next
					// qualifying entry is tried.
					if(Rc4Cipher.isShown(packageName, LiveWallpaperSettings.instance))
						continue;
					
					dialogBuilder=new AlertDialog.Builder(LiveWallpaperSettings.instance);
					dialogBuilder.setTitle(title);
					dialogBuilder.setMessage(fragment.getString(R.string.new_application_title));
		    		dialogBuilder.setCancelable(false);
		    		dialogBuilder.setPositiveButton(fragment.getString(R.string.open_button), new NewAppDialogListener(this, packageName));
		    		dialogBuilder.setNegativeButton(fragment.getString(R.string.cancel_button), null);
		    		
					if(!icon_url.isEmpty())
					{
		    			try
		    			{
		    				dialogBuilder.setIcon(loadIcon(icon_url));
		    			}
		    			catch (Exception e)
		    			{
		    				e.printStackTrace();
		    			}
					}

					// Returning here keeps dialogBuilder and packageName set for onPostExecute, so
					// at most one dialog is prepared per run.
					return null;
				}
			}			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	

		return null;
	}
}
