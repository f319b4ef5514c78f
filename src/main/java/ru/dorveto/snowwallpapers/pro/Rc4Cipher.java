/*
 * Combines an RC4 stream cipher with static helpers over the default SharedPreferences. The
 * constructor runs the key schedule and crypt XORs data with the keystream, keeping the two
 * indices in fields so successive calls continue one stream. The static helpers record the
 * first-run time, per-package shown flags and a rate-message flag. applySettings copies stored
 * preferences into the static fields of the scene Settings class and reloads the wallpaper scene
 * after a single-key change. RecommendedAppsTask reads the install date and shown flags, and sets
 * shown flags, through these helpers.
 */
package ru.dorveto.snowwallpapers.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.Settings.SettingsFragment;
import ru.dorveto.snowwallpapers.pro.engine.Utils;

public class Rc4Cipher {
	/**
	 * Permutation of 0..255 stored as signed bytes; every index taken from it is masked with 0xff,
	 * so only the low eight bits matter.
	 */
	private final byte[] state = new byte[256];
	
    /**
     * Key schedule: the key is reused cyclically over 256 steps, so a 5-byte key is read at
     * positions 0,1,2,3,4,0,1,... An empty key makes the modulo throw ArithmeticException.
     */
    public Rc4Cipher(final byte[] key){
		for (int i = 0; i < 256; i++ )
			state[i] = (byte) i;
		int t = 0;
		for(int i = 0; i < 256; i++) {
			// Signed bytes give the same result as unsigned ones here: a stored 0x80 reads as
			// -128, which differs from 128 by 256 and so vanishes under the mask.
			t = ( t + state[i] + key[ i % key.length ] ) & 0xff;
			byte s1 = state[i];
			byte s2 = state[t];
			state[i] = s2;
	        state[t] = s1;
		}
		iIndex = 0;
		jIndex = 0;
	}
    
    /**
     * Returns the time of the first call in milliseconds, treating a stored 0 as unset; that first
     * call saves the current time with a synchronous commit, so every later call returns the same
     * value.
     */
    public static long getInstallDate(Context context){
    	SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	long installDate = defaultPrefs.getLong(context.getString(R.string.install_date_key), 0);
    	
    	if(installDate == 0) {
            installDate = System.currentTimeMillis();
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putLong(context.getString(R.string.install_date_key), installDate);
            editor.commit();
        }
    	
    	return installDate;
    }
    
    /**
     * Parses a list-preference string, returning 1 for null or unparsable input; callers cast the
     * result to int, so a stored "2.7" becomes 2 and a bad value becomes 1.
     */
    private static float parseFloatOr(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 1;
        }
    }
    
    public static void markRateMessageShown(Context context, boolean exit){
    	SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = defaultPrefs.edit();
		editor.putBoolean(context.getString(R.string.dont_show_rate_message_key), true);
	    editor.commit();
    }
    
    /**
     * An empty key refreshes every field, while a changed key refreshes only its own field. The
     * blocks run in order, so on a full pass the auto-time-of-day check sees hasTrail already
     * refreshed.
     */
    public static void applySettings(SharedPreferences defaultPrefs, String key, Context context){
    	try{
    		// Every block except the licensed one sets this, so a change to the licensed key alone
    		// never reloads the scene.
    		boolean reloadScene = false;
    		
	    	if(key.isEmpty() || key.equals(context.getString(R.string.licensed_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.hasTrail = defaultPrefs.getBoolean(context.getString(R.string.licensed_key), true);
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.double_tap_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.doubleTapEnabled = defaultPrefs.getBoolean(context.getString(R.string.double_tap_key), true);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.equals("") || key.equals(context.getString(R.string.fps_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.targetFps = (int) Utils.mapRange(30, 60, defaultPrefs.getInt(
		        		context.getString(R.string.fps_key), 50), 0, 100);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.time_of_day_auto_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.autoTimeOfDay = defaultPrefs.getBoolean(context.getString(R.string.time_of_day_auto_key), true);
	    		// With hasTrail off, automatic time of day is stored back as false, while the
	    		// field keeps the value just read.
	    		if(!ru.dorveto.snowwallpapers.pro.scene.Settings.hasTrail && ru.dorveto.snowwallpapers.pro.scene.Settings.autoTimeOfDay){
	    			SharedPreferences.Editor editor = defaultPrefs.edit();
		    		editor.putBoolean(context.getString(R.string.time_of_day_auto_key), false);
	    			editor.commit();
	    		}
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.time_of_day_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.timeOfDay = (int) Rc4Cipher.parseFloatOr(defaultPrefs.getString(
		    	        context.getString(R.string.time_of_day_key), "4"));
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.accelerometr_parallax_enabled_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.tiltParallaxEnabled = defaultPrefs.getBoolean(context.getString(R.string.accelerometr_parallax_enabled_key), true);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.screen_move_speed_key))){
	    		// The slider value (default 50) is divided by 100 and raised to 1.889 before
	    		// Utils.lerp, so 50 gives about 0.270 and 100 gives 1.0.
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.screenMoveSpeed = Utils.lerp(15, 80, 
	    				(float) Math.pow(defaultPrefs.getInt(context.getString(R.string.screen_move_speed_key), 50) / 100.0f, 1.889));
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.snow_enabled_key))){
	    		// Defaulting to the field's current value leaves the field unchanged when the
	    		// preference is missing; the touch-paint, garland and santa blocks work the same
	    		// way.
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.snowEnabled = defaultPrefs.getBoolean(
	    	        	context.getString(R.string.snow_enabled_key), ru.dorveto.snowwallpapers.pro.scene.Settings.snowEnabled);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.snow_touch_paint_enabled_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.touchPaintEnabled = defaultPrefs.getBoolean(
	    	        context.getString(R.string.snow_touch_paint_enabled_key), ru.dorveto.snowwallpapers.pro.scene.Settings.touchPaintEnabled);
	    	    
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.snowflake_type_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.snowflakeType = (int) Rc4Cipher.parseFloatOr(
	    				defaultPrefs.getString(context.getString(R.string.snowflake_type_key), "0"));
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.snow_density_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.snowDensity = Utils.lerp(5, 
	    				40, defaultPrefs.getInt(context.getString(R.string.snow_density_key), 50) / 100.0f);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.snow_speed_key))){
	    		// Exponent 2.55 here: slider 50 gives 0.5^2.55, about 0.171, as the lerp fraction.
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.snowSpeed = Utils.lerp(0.4f, 4, (float) Math.pow(defaultPrefs.getInt(
	    	    			context.getString(R.string.snow_speed_key), 50) / 100.0f, 2.55));
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.accelerometr_enabled_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.snowFollowsTilt = defaultPrefs.getBoolean(
	    	        	context.getString(R.string.accelerometr_enabled_key), true);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.garland_enabled_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.garlandsEnabled = defaultPrefs.getBoolean(
	    	        	context.getString(R.string.garland_enabled_key), ru.dorveto.snowwallpapers.pro.scene.Settings.garlandsEnabled);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.garland_lights_color_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.garlandColor = (int) Rc4Cipher.parseFloatOr(
	    				defaultPrefs.getString(context.getString(R.string.garland_lights_color_key), "0"));
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.garland_size_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.garlandSize = Utils.mapRange(15, 40, defaultPrefs.getInt(
		        		context.getString(R.string.garland_size_key), 50), 0, 100);
	    		reloadScene = true;
	    	}
	    	
	    	if(key.isEmpty() || key.equals(context.getString(R.string.santa_enabled_key))){
	    		ru.dorveto.snowwallpapers.pro.scene.Settings.santaEnabled = defaultPrefs.getBoolean(
	    	        	context.getString(R.string.santa_enabled_key), ru.dorveto.snowwallpapers.pro.scene.Settings.santaEnabled);
	    		reloadScene = true;
	    	}
	    	
	    	// Only single-key changes reload the scene, while summaries update in both cases. A
	    	// failure here is only logged, so it cannot reach the outer catch that resets
	    	// everything.
	    	try{
		    	if(!key.isEmpty() && reloadScene){
		    		WallpaperScene.getInstance(context).reload();
		    	}
		    	SettingsFragment.updateSummaries();
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
    	} catch(Exception e){
    		//reset all settings
    			SharedPreferences.Editor editor = defaultPrefs.edit();
	    		// Any exception above, such as a preference stored with another type, wipes the
	    		// whole default preference file, including the install date and shown flags, so
	    		// later reads fall back to their defaults.
	    		editor.clear();
	    		editor.commit();
    		try {
				SettingsFragment.updateSummaries();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
    	}
    }
    
    /**
     * Reads the flag that markShown sets under packageName + "_showed"; it is false until then.
     */
    public static boolean isShown(String packageName, Context context){
    	SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultPrefs.getBoolean(packageName + "_showed", false);
    }
    
    public static void markShown(String packageName, Context context){
    	SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = defaultPrefs.edit();
		editor.putBoolean(packageName + "_showed", true);
	    editor.commit();
    }
	
	private int iIndex;
	private int jIndex;
	
	/**
	 * XORs data in place with the next data.length keystream bytes; the same call encrypts and
	 * decrypts if the other side used the same key and has consumed the same number of bytes.
	 * Empty data leaves the state untouched.
	 */
	public void crypt(byte[] data) {
		int counterI = iIndex;
		// The indices are worked on as locals and written back at the end, so the next call
		// resumes where this one stopped.
		int jIndex = this.jIndex;
		for(int counterK = 0; counterK < data.length; counterK++) {
			counterI++;
			counterI &= 0xff;
			
			jIndex = (jIndex + state[counterI]) & 0xff;

            byte s1 = state[counterI];
            byte s2 = state[jIndex];
            // Swap state[counterI] and state[jIndex]
            state[counterI] = s2;
            state[jIndex] = s1;

            // The output byte is state[(state[i] + state[j]) mod 256], read after the swap.
            data[counterK] ^= state[(state[counterI] + state[jIndex]) & 0xff];
		}
        iIndex = counterI;
        this.jIndex = jIndex;
	}
}
