package ru.dorveto.snowwallpapers.pro.scene;

import java.util.Comparator;

import ru.dorveto.snowwallpapers.pro.engine.elements.Element;

/**
 * Сортирует элементы сцены по возрастанию getDepth()
 */
public final class SpriteDepthComparator implements Comparator<Element> {
	private LoadingScene layerSource;

	public SpriteDepthComparator(LoadingScene layerSource) {
		this.layerSource = layerSource;
	}

	@Override
	public final int compare(Element app1, Element app2) {
		// Ascending by getDepth(). For AnimatedCharacter that value is 6.5.
		return Float.compare(app1.getDepth(), app2.getDepth());
	}

}
