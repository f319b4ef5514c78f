/*
 * Computes one sway angle per frame and bends every active sprite of its emitter group by it when
 * drawing. The angle eases between alternating random targets and adds a decaying velocity kicked
 * by scroll offset changes. ColoredFlake reads the result through getSwayOffset, and uses
 * getHeight and getY as its sway radius and pivot.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.emitters.EmitterGroup;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public final class SwayingFlake extends BaseElement {

	private boolean swayingRight = false;
	private float previousSway;
	private float targetSway;
	private long swayStart;
	private float swayDuration;
	private float currentSway;
	private float swayOffset;
	private float lastX;
	private float swayVelocity;
	
	public SwayingFlake(Emitter emitter, int width, int height, float scale, float alpha) {
		super(emitter, width, height, scale, alpha);
		
		// pickNextSway flips the direction again, so this coin toss decides the first swing;
		// shifting swayStart back by a random part of the duration and mirroring previousSway
		// starts each instance mid-swing.
		if (Math.random() > .5) swayingRight = !swayingRight;
		pickNextSway();
		swayStart -= Math.random() * swayDuration;
		previousSway = -targetSway;
		swayVelocity = 0;
	}
	
	/**
	 * Each call reverses direction and continues from the old target, with a 2700 to 3900 ms
	 * duration and a magnitude of 0.01 to 0.02, negative when swaying right.
	 */
	private void pickNextSway() {
		swayStart = System.currentTimeMillis();
		swayingRight = !swayingRight;
		swayDuration = (float) (Math.random() * 1200 + 2700);
		previousSway = targetSway;
		final float minSway = 0.01f;
		targetSway = (float) (Math.random() * 0.01f + minSway);
		if (swayingRight) targetSway = -targetSway;
	}

	@Override
	public final void draw(DrawBatch batch) {
		
		// rotate the sprites of the group by the current sway right before drawing
		Array<AtlasSprite> active = ((EmitterGroup) data).getActive();
		for (int i = 0; i < active.size; ++i) {
			final Sprite tmpl = active.get(i);
			final float rad = swayOffset;
			if (tmpl != null) {
				final float dx = (tmpl.getHeight());
				final float dy = (tmpl.getWidth()/2);
				// reposition vertices 1 and 2 of the sprite quad
				final float[] verts = tmpl.getVertices();
				// x
				verts[5] = tmpl.getX() + dy + MathUtils.sin(rad) * dx - MathUtils.cos(rad) * dy;
				verts[10] = tmpl.getX() + dy + MathUtils.sin(rad) * dx + MathUtils.cos(rad) * dy;
				// y
				verts[6] = tmpl.getY() + MathUtils.cos(rad) * dx + MathUtils.sin(rad) * dy;
				verts[11] = tmpl.getY() + dx * MathUtils.cos(rad) - dy * MathUtils.sin(rad);
			}
		}
		
		super.draw(batch);
	}
	
	public final float getSwayOffset() {
		return swayOffset;
	}
	
	public final float getHeight() {
		return data.getHeight();
	}
	
	@Override
	public final void beforeLayout(ElementData data, SkyState envState) {
		
		// progress through the current sway
		float p = (System.currentTimeMillis() - swayStart) / (float) swayDuration;
		// Past the end, or before the start if the clock moved back, a new swing begins and p is
		// recomputed near 0.
		if (p < 0 || p > 1) {
			pickNextSway();
			p = (System.currentTimeMillis() - swayStart) / (float) swayDuration;
		}
		// Cosine ease: p 0.5 gives the midpoint between previousSway and targetSway.
		currentSway = (float) (previousSway + ((1 - Math.cos(p * Math.PI)) / 2) * (targetSway - previousSway));
		
		// smooth and constrain the angular velocity
		final float max = 15;
		// lastX starts at 0, so the first frame sees the whole scroll offset, clamped to 15; one
		// clamped step adds at most 15 / 8000 = 0.001875.
		float d = data.getScrollOffset() - lastX;
		lastX = data.getScrollOffset();
		d = d > max ? max : d < -max ? -max : d;
		final float sensitivity = 8000; // this is the reciprocal
		swayVelocity += d / sensitivity;
		
		// limit the maximum velocity
		final float drag = 1.04f;
		final float limit = 0.25f;
		final double chillTheFuckOut = 0.001;
		// With drag 1.04 per frame and the snap below 0.001, a single full kick dies out in about
		// 15 frames.
		swayVelocity /= drag;
		swayVelocity = swayVelocity > limit ? limit : swayVelocity < -limit ? -limit : swayVelocity;
		swayVelocity = Math.abs(swayVelocity) < chillTheFuckOut ? 0 : swayVelocity;
		
		// apply the bounded velocity to current sway rotation
		swayOffset = currentSway + swayVelocity;
	}
	
	public final float getY() {
		return y;
	}
	
}
