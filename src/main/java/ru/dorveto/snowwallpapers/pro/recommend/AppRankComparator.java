package ru.dorveto.snowwallpapers.pro.recommend;

import java.util.Comparator;

/**
 * Сортирует список приложений на основе рейтинга
 */
public final class AppRankComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		AppItem app1 = (AppItem) object1;
		AppItem app2 = (AppItem) object2;
		// Descending order: the app with the higher rating comes first. Ratings already include
		// the random offset added in AppItem.
		return app1.rating < app2.rating ? 1 : -1;
	}

}
