/*
 * Moves an element in a straight line from y = -200 to two thirds of worldHeight, between random x
 * positions, rotated to its heading. It picks a new line once it passes the target.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class FallingFlake extends BaseElement {
	private int startX;
	private int startY;
	private int targetX;
	private int targetY;
	private float angle;
	private float dx;
	private float dy;
	private boolean initialized;

	public FallingFlake(Emitter data, int x, int y, float scaleX, float scaleY) {
		super(data, 0, 0, .03f, 3.5f);
	}

	@Override
	public final void beforeLayout(ElementData layer, SkyState data) {
		// выбор новой траектории
		if (!initialized) {
			initialized = true;
			startX = (int) Utils.randomFloat(0, Settings.worldWidth);
			startY = -200;
			targetX = (int) Utils.randomFloat(0, Settings.worldWidth);
			targetY = (int) (Settings.worldHeight * .66f);

			// Travel takes 10 to 15 seconds; with worldHeight 1280 targetY is 844, so dy is about
			// 69.6 to 104.4 per second and always positive, which keeps dx / dy defined.
			float time = Utils.randomFloat(10, 15);
			dx = (targetX - startX) / time;
			dy = (targetY - startY) / time;
			x = startX;
			y = startY;

			angle = (float) Math.toDegrees(Math.atan(dx / dy));
		}

		x += (dx * layer.getDeltaTime());
		y += (dy * layer.getDeltaTime());

		// A dx of 0 also finishes, since then one of the two x tests always holds.
		boolean finished = (y > targetY && ((dx >= 0 && x >= targetX) || (dx <= 0 && x < targetX)));

		if (finished) {
			// запуск другой последовательности в начале
			// с разных координат
			initialized = false;
		}

		this.data.setRotation(angle);
	}
}
