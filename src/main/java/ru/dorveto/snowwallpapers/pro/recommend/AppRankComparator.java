package ru.dorveto.snowwallpapers.pro.recommend;

import java.util.Comparator;

/**
 * Сортирует список приложений на основе рейтинга
 */
public final class AppRankComparator implements Comparator<AppItem> {

	@Override
	public final int compare(AppItem app1, AppItem app2) {
		// Descending order: the app with the higher rating comes first. Ratings already include
		// the random offset added in AppItem.
		return app1.rating < app2.rating ? 1 : -1;
	}

}
