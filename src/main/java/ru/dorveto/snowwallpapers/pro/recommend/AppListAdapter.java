/*
 * Shows an Array of AppItem in a list, inflating recommend_item rows or reusing recycled ones and
 * filling in each row's title and icon.
 */
package ru.dorveto.snowwallpapers.pro.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.R;

/**
 * Adapter for the recommended apps list.
 */
public final class AppListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Array<AppItem> apps;

	public AppListAdapter(Context context, Array<AppItem> apps) {
		this.context = context;
		// The array is kept by reference, so getCount and getView read its current contents.
		this.apps = apps;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return apps.size;
	}

	@Override
	public final Object getItem(int position) {
		return apps.get(position);

	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow position rather than the item.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row still shows its previous title and icon, so both are set again below on
		// every call.
		if (row == null) {
			row = inflater.inflate(R.layout.recommend_item, parent, false);
		}

		// получаем данные об элементе
		AppItem item = (AppItem) getItem(position);

		// получаем объект TextView
		TextView appName = row.findViewById(R.id.appName);
		appName.setText(item.title);

		// получаем объект ImageView
		ImageView appIcon = row.findViewById(R.id.appIcon);

		// задаем иконку
		appIcon.setImageDrawable(item.icon);

		return row;
	}

}
