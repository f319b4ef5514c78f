/*
 * Shows a list screen and starts a RecommendedAppsTask bound to this activity. A row tap hands the
 * position to onItemClick, which calls openInMarket on the matching AppItem in appList, so the
 * list rows and appList must stay in the same order.
 */
package ru.dorveto.snowwallpapers.pro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.R;
import ru.dorveto.snowwallpapers.pro.recommend.AppItem;
import ru.dorveto.snowwallpapers.pro.recommend.AppListAdapter;

/**
 * The launcher screen: the recommended apps, best rated first. A tap opens the app's store page.
 */
public class LauncherActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Fields are package-private so RecommendedAppsTest can read adapter and listView directly.
	 */
	Context context;
	ListView listView;
	AppListAdapter adapter;
	Array<AppItem> appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		context = this;
		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// The task is started after the listener is set, so rows it fills are clickable as soon as
		// they appear.
		new RecommendedAppsTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		appList.get(position).openInMarket();
	}
}
