/*
 * Downloads a JSON list of applications in the background. It turns the "application" entries into
 * AppItem rows with icons and builds a dialog for at most one "new_application" entry.
 * doInBackground fills the recommendations and builder fields and leaves packageName naming the
 * offered package. onPostExecute then shows that dialog on the UI thread, records the package as
 * shown, and hands the sorted list to the activity. Install age and shown flags come from
 * Rc4Cipher's preference helpers.
 */
package ru.dorveto.snowwallpapers.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.Preference;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.recommend.AppRankComparator;
import ru.dorveto.snowwallpapers.pro.recommend.AppListAdapter;
import ru.dorveto.snowwallpapers.pro.recommend.AppItem;

final class RecommendedAppsTask extends AsyncTask {
	private Array<AppItem> recommendations;
	final LauncherActivity activity;

	RecommendedAppsTask(LauncherActivity launcherActivity) {
		activity = launcherActivity;
	}

	/**
	 * Fetches and decodes the image on the calling thread, here the background thread; the
	 * connection is closed in finally whether decoding succeeds or throws.
	 */
	private Drawable loadIcon(String url) throws IOException{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.connect();
			Bitmap bm = BitmapFactory.decodeStream(con.getInputStream());
			return new BitmapDrawable(activity.context.getResources(), bm);
		} finally {
			con.disconnect();
		}
	}
	
	/**
	 * Both fields are written in doInBackground and read in onPostExecute. Whenever builder is
	 * non-null, packageName must name the offered package, and the early return below keeps that
	 * true.
	 */
	private AlertDialog.Builder builder;
	private String packageName = "";
    @Override
    protected Void doInBackground(Object... params) {
    	recommendations = new Array<AppItem>();
    	try {
    		// Create JSON parser
    		JsonReader parser = new JsonReader();
    		// Set JSON url
    		URL json = new URL(activity.context.getString(R.string.recommended_link_launcher));

    		// Lines are joined without separators; JSON needs no newlines between tokens, so
    		// parsing is unaffected.
    		BufferedReader in = new BufferedReader(new InputStreamReader(json.openStream()));

            String inputLine;
            String jsonString = "";
            try {
                while ((inputLine = in.readLine()) != null)
                    jsonString += inputLine;
            } finally {
                in.close();
            }
    		// Read JSON response
    		JsonValue jsonChilds = parser.parse(jsonString);
    		// A missing key makes get return null and list.size throw, which the outer catch
    		// absorbs, ending the task with whatever was collected so far; the same holds for
    		// "new_application".
    		JsonValue list = jsonChilds.get("application");
    		for(int i = 0; i < list.size; i++) {	
    			Preference preference = new Preference(activity.context);
    			// Store JSON values into variables
    			String title = list.get(i).getString("title", "");
    			packageName = list.get(i).getString("package", "");
    			String iconUrl = list.get(i).getString("icon", "");
    			// A non-numeric "group" throws and ends the whole parse, not just this entry.
    			float counter = Float.parseFloat(list.get(i).getString("group", "0"));
    			
    			// Put values into preference
    			if(!"".equals(title) && !packageName.contains("snowwallpapers")) {
	    			// A failing icon drops only this entry; the loop goes on with the rest.
	    			try{
	    				recommendations.add(new AppItem(activity.context, loadIcon(iconUrl), title, packageName, counter));
	    			}catch(Exception e){
	    				e.printStackTrace();
	    			}
	    			preference.setTitle(title);
    			}
    		}

    		//new application
    		list = jsonChilds.get("new_application");
    		for(int i = 0; i < list.size; i++) {	
    			// Store JSON values into variables
    			String title = list.get(i).getString("title", "");
    			String summary = list.get(i).getString("summary", "");
    			packageName = list.get(i).getString("package", "");
    			String iconUrl = list.get(i).getString("icon", "");
    		
    			// An entry qualifies only with a title and a package not containing
    			// "snowwallpapers", an install older than 12 hours (12 * 3,600,000 ms), and no
    			// earlier shown flag.
    			if(!"".equals(title)
    					&& !"".equals(packageName)
    					&& !packageName.contains("snowwallpapers")
    					&& (Rc4Cipher.getInstallDate(activity.context) < System.currentTimeMillis() - 12 * 3600000L)
    					&& !Rc4Cipher.isShown(packageName, activity.context)
    					){
    				builder = new AlertDialog.Builder(activity.context);
					builder.setTitle(title);
					builder.setMessage(activity.getString(R.string.new_application_title));
					// Back presses and outside touches cannot dismiss the dialog; only its buttons
					// can.
					builder.setCancelable(false);
					final String fpackageName = packageName;
	    			builder.setPositiveButton(activity.getString(R.string.open_button), new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialogInterface, int i) {
	    					try {
		    					Intent intent = null;
		    					intent = activity.getPackageManager()
		    							.getLaunchIntentForPackage(fpackageName);
		    					// An app that is not installed yet opens on its store page.
		    					if (intent == null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fpackageName));
		    					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    					activity.startActivity(intent);
	    					}catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    				}
	    			});
	    			
		    		builder.setNegativeButton(activity.getString(R.string.cancel_button), null);
		    		if(!"".equals(iconUrl)) {
	    				try {
							Drawable icon = loadIcon(iconUrl);
							builder.setIcon(icon);
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
	    			}
		    		// Only the first matching application is offered
		    		return null;
    			}
    		}
    		
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try{
			// builder stays null when no entry qualified or the fetch failed, so no package is
			// marked shown then.
			if(builder != null){
				AlertDialog alert = builder.create();
				alert.show();
				Rc4Cipher.markShown(packageName, activity.context);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		// appList is the same Array instance given to the adapter, and it is sorted after
		// setAdapter.
		if(recommendations != null && recommendations.size > 0){
			activity.adapter = new AppListAdapter(activity.context, recommendations);
			activity.listView.setAdapter(activity.adapter);
			activity.appList = recommendations;
			activity.appList.sort(new AppRankComparator());
		}
	}
}
