/*
 * Sways the active sprites of an EmitterGroup like a pendulum by shearing their top edges. Each
 * cycle of 2.5 to 3.5 seconds eases the tilt from the previous step to a new one of opposite sign,
 * and restartCycle begins the next cycle once the elapsed fraction leaves 0..1.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.emitters.EmitterGroup;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

/**
 * Кадры Sprite покачиваются в форме маятника
 */
public final class WaveLayer extends BaseElement {
	private float duration;
	private float step;
	private long startTime;

	private float fromValue;
	private float easedValue;

	private boolean reversed = false;

	public WaveLayer(Emitter data, int x, int y, float scaleX, float scaleY) {
		super(data, 0, 640, .220f, 8f);

		// для начального направления - 50/50 шанс от старта налево или направо от позиции по центру
		if (Math.random() > .5f) {
			reversed = true;
		}
		restartCycle();

		// Moving startTime back by a random part of duration starts each instance at a random
		// phase of its first swing.
		startTime = (long) (startTime - (duration * Math.random()));

		// начальное значение — противоположное текущему шагу
		fromValue = -step;
	}

	private void restartCycle() {
		startTime = System.currentTimeMillis();
		reversed = !reversed;
		duration = (float) (2500 + (1000 * Math.random()));
		fromValue = step;
		// Step is .003 to .009 radians, negated when reversed; since reversed flips each cycle,
		// the sign alternates.
		step = (float) (.003f + (.006f * Math.random()));
		if (reversed) step = -step;
	}

	@Override
	public final void beforeLayout(ElementData layer, SkyState data) {
		float position = ((System.currentTimeMillis() - startTime) / duration);

		// если вышли из цикла, то начинаем другой
		if (position < 0 || position > 1) {
			restartCycle();
			position = ((System.currentTimeMillis() - startTime) / duration);
		}

		// косинусное сглаживание
		double fixed = (1 - Math.cos(position * Math.PI)) / 2;
		easedValue = (float) (fromValue + (fixed * (step - fromValue)));

		// наклон верхних вершин каждого кадра
		final Array<AtlasSprite> group = ((EmitterGroup) this.data).getActive();
		for (int i = 0; i < group.size; i++) {
			Sprite f = group.get(i);
			if (f != null) {
				// Indices 5 and 10 are the x of the top-left and top-right vertices in libGDX's
				// five-float vertex layout; shifting both by tan(angle) times height leans the top
				// edge, about 1 unit for angle .005 and height 200.
				final float x3 = (float) (Math.tan(easedValue) * f.getHeight());
				final float[] vertices = f.getVertices();
				vertices[5] = f.getX() + x3;
				vertices[10] = f.getX() + f.getWidth() + x3;
			}
		}
	}
}
