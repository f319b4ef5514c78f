package ru.dorveto.snowwallpapers.pro.flake;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class ScrollingLayer extends BaseElement {
	private float scrollSpeed = 0;

	public ScrollingLayer(Emitter data, int x, int y, float scaleX, float scaleY, float scrollSpeed) {
		super(data, x, y, scaleX, scaleY);
		this.scrollSpeed = scrollSpeed;
	}

	@Override
	public final void beforeLayout(ElementData layer, SkyState data) {
		// Each call moves the layer by scrollSpeed scaled by layer.getDeltaTime(). A negative speed
		// scrolls left.
		x += (scrollSpeed * layer.getDeltaTime());

		// зацикливание фона по ширине мира
		if (x > Settings.worldWidth) {
			x = -this.data.getOriginalWidth();
		}
		if (x < -this.data.getOriginalWidth()) {
			x = Settings.worldWidth;
		}
	}
}
