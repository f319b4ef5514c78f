package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.Transform;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.modifiers.ParticleModifier;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

/**
 * Places a flake at its pivot with a parallax offset and oscillates its size on a per-flake random
 * period.
 */
final class SnowflakeDrift extends ParticleModifier {
	
	private static final float PI2 = 6.2831855f;
	
	private long startTime;	
	private float period;
	private float phase;
	private float size;
	private float minSize;
	private float maxSize;	
	private float startX;
	private float startY;
	private long lastTime;
	private Vector3 target;
	private SnowflakePool world;
	
	SnowflakeDrift(SnowflakePool world, Emitter emitter, int width, int height,  float scale) {
		super(emitter, 0, 0, scale);
		this.world = world;
	}
	
	@Override
	public final void apply(ElementData data, SkyState envState, Transform tf) {
		checkVisible(data, envState);
		this.data.multiplyOpacity(tf.getAlpha());
	}
	
	@Override
	public final void setPivot(float x, float y) {
		this.x = x;
		this.y = y;
		
		this.scale = world.driftRate; // no randomness!!
		
		// remember our start
		startX = x;
		startY = y;
		
		phase = 0;		
		
		// size oscillates between min and max
		maxSize = Utils.randomFloat(3f, 10f);
		minSize = 1;
		
		// random period, started at a random point of its cycle
		startTime = System.currentTimeMillis();
		period = Utils.randomInt(7 * 1000, 25 * 1000);
		// Backdating by a random fraction of the period keeps flakes from pulsing in step, e.g.
		// period 10000 ms and 0.3 starts the cycle 3000 ms in.
		startTime -= (long) (period * Utils.randomFloat(0, 1));
	}
	
	@Override
	public final void layout(ElementData data, SkyState envState) {
		
		lastTime = System.currentTimeMillis();
		
		// initialize to start location and modulate according to parallax factor
		y = Settings.worldHeight - startY;
		x = startX + (Settings.viewportWidth/2 - Settings.worldWidth/2) + (data.getScrollOffset() * scale);
		x += (Settings.tiltParallaxDistance * data.getTiltParallax()) * (Settings.easeFactor + (1 - Utils.clamp(scale)) * (1 - Settings.easeFactor));
		
		// spend phase PI cycling the size up and back down
		phase = Utils.clamp(MathUtils.sin((lastTime - startTime) * PI2 / period));
		
		// close to the touch point, push the phase forward so the flake grows
		target = data.getTouchPoint();	
		if (target != null) {
			final float distance = (float) Math.sqrt(Math.pow(target.x - x, 2) + Math.pow(target.y - y, 2));
			final float maxDistance = 120;
			float growVSImpact = 1 - Utils.clamp(distance / maxDistance);
			// Within 120 units, growVSImpact rises from 0 to 1 as the distance shrinks. startTime
			// is moved so the sine lands on it: skip = period * asin(g) / 2PI, e.g. g = 1 and
			// period 10000 gives 2500 ms. Phase is only raised here, never lowered.
			if (growVSImpact > phase) {
				double skip = period * Math.asin(growVSImpact) / PI2;
				startTime = lastTime - (long) skip;
				phase = Utils.clamp(MathUtils.sin((lastTime - startTime) * PI2 / period));
			}
		}
		
		// resize according to oscillating phase
		size = Utils.mapRange(minSize, maxSize, phase, 0, 1);
		this.data.setTargetSize(size, size);
		
		// center on x/y
		x -= size/2;
		y -= size/2;
		
		this.data.setPosition(x, y);
	}
	
}
