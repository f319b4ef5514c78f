/*
 * Holds one recommended app's title, icon and rating for the list, and opens its store page
 * through a market URI.
 */
package ru.dorveto.snowwallpapers.pro.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import ru.dorveto.snowwallpapers.pro.engine.Utils;

/**
 * Элемент списка рекомендуемых приложений
 */
public final class AppItem {
	private Context context;
	private String packageName;

	String title;
	Drawable icon;
	float rating;

	public AppItem(Context context, Drawable icon, String title, String packageName, float rating) {
		this.icon = icon;
		this.title = title;
		this.packageName = packageName;
		this.context = context;
		// Adds a random 0 to 1, so a rating of 4 becomes something from 4 to 5 and equal ratings
		// sort in random order.
		this.rating = rating + Utils.randomFloat(0.0f, 1.0f);
	}

	public final void openInMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Needed when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
