/*
 * Preference that shows a seek bar from 0 to 100. It reads its starting value from default
 * SharedPreferences under the preference key, defaulting to 50. It writes the value back as an int
 * only when the user lets go of the thumb.
 */
package ru.dorveto.snowwallpapers.pro.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.dorveto.snowwallpapers.R;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
		private int progress;
		private Context context;
	
	 public SeekBarPreference(Context context, AttributeSet attrs) 
	 {
        super(context, attrs);
        this.context=context;
	 }

	 @Override
    protected View onCreateView(ViewGroup parent) 
	 {
        // Inflated without a parent, so the layout's root must be a RelativeLayout or this cast
        // throws.
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.seek_bar_preference_layout, null);

        TextView title = layout.findViewById(R.id.title);
        title.setText(getTitle());

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        int default_progress=50;
        
        // Read on each view creation, so a rebuilt view shows the last stored value.
        progress = sharedPrefs.getInt(getKey(), default_progress);
        SeekBar seekBar = layout.findViewById(R.id.seekBar);
        seekBar.setMax(100);        
        
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);

        return layout;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) 
	{ 	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{ 
        // Saving only on release means one write per drag; intermediate positions are not stored.
        progress = seekBar.getProgress();
        
        int value = progress;

        SharedPreferences.Editor editor = getEditor();
        editor.putInt(getKey(), value);
        editor.commit();
        
        // notifyChanged lets the preference hierarchy refresh this preference after the write.
        notifyChanged();
	}

}
