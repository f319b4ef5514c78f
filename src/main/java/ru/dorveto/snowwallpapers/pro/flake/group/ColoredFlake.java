package ru.dorveto.snowwallpapers.pro.flake.group;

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
 * A flake that is positioned like SnowflakeDrift, swung by the shared SwayingFlake, recoloured at
 * each new size cycle and faded in proportion to its phase.
 */
final class ColoredFlake extends ParticleModifier {
	
	private static final float PI2 = 6.2831855f;
	
	private float red;
	private float green;
	private float blue;
	private long startTime;	
	private float period;
	private float phase;
	private float lastPhase;
	private float size;
	private float minSize;
	private float maxSize;
	private float startX;
	private float startY;
	private long lastTime;
	private Vector3 target;
	private float opacity;
	private float swayAngle;	
	private float swayRadius;
	private float swayFactor;
	private float offsetX;
	private float offsetY;
	private FlakePool pool;
	
	ColoredFlake(FlakePool pool, Emitter emitter, int width, int height,  float scale) {
		super(emitter, 0, 0, scale);
		this.pool = pool;
	}

	private void pickColor() {		
		// The size range follows Settings.garlandSize, e.g. 10 gives maxSize 8 to 13 and minSize half
		// of that.
		this.maxSize = Utils.randomFloat(Settings.garlandSize * 0.8f, Settings.garlandSize * 1.3f);
		this.minSize = maxSize/2;
		
		// Index 0 picks one of three fixed colours, and any choice other than 0 or 1 takes the
		// third. Index 1 picks a random colour. Any other index gives white.
		switch (Settings.garlandColor) {
		case 0:
			final int choice = Utils.randomInt(0, 2);
			switch (choice) {
			case 0:
				red = 0.874f;
				green = 0.568f;
				blue = 0.560f;
				break;
			case 1:
				red = 0.921f;
				green = 0.917f;
				blue = 0.564f;
				break;
			default:
				red = 0.470f;
				green = 0.882f;
				blue = 0.882f;
			}
			break;
		case 1:
			red = 0;
			green = 0;
			blue = 0;
			// The loop is entered because all channels start at 0. An all-dark roll calls
			// pickColor again, which also re-rolls maxSize and minSize, then breaks out. So the
			// result always has a channel of at least 0.5.
			while (red < 0.5f && green < 0.5f && blue < 0.5f) {
				red = Utils.randomFloat(0, 1);
				green = Utils.randomFloat(0, 1);
				blue = Utils.randomFloat(0, 1);
				if (red < 0.5f && green < 0.5f && blue < 0.5f) {
					pickColor();
					break;
				}
			}
			break;
		default:
			red = 1;
			green = 1;
			blue = 1;
			break;
		}
	}
	
	@Override
	public final void setPivot(float x, float y) {
		this.x = x;
		this.y = y;
		
		this.scale = pool.scale; // no randomness!!
		
		// remember our start
		startX = x;
		startY = y;
		
		// the flake's color is determined by the setting and random bias
		pickColor();
		
		phase = 0;
		lastPhase = phase;
		
		swayRadius = 0;
		offsetX = 0;
		offsetY = 0;
				
		// random period, started at a random point of its cycle
		startTime = System.currentTimeMillis();
		period = Utils.randomInt(3 * 1000, 7 * 1000);
		startTime -= (long) (period * Utils.randomFloat(0, 1));
		
		// The chosen colour is handed to data through setColor.
		data.setColor(red, green, blue);
	}
	
	@Override
	public final void apply(ElementData data, SkyState envState, Transform tf) {
		checkVisible(data, envState);
		this.opacity = tf.getAlpha();
	}
	
	@Override
	public final void layout(ElementData data, SkyState envState) {
		
		lastTime = System.currentTimeMillis();

		// sway radius and factor are computed once
		if (swayRadius == 0) {
			swayRadius = pool.sway.getHeight();
			swayFactor = Utils.mapRange(1, 0, startY, pool.sway.getY(), pool.sway.getY() + swayRadius);
		}
		
		this.swayAngle = pool.sway.getSwayOffset();
		// Moves the point along a circle of radius swayRadius. At angle 0 both offsets are 0, and
		// offsetY is never positive while swayFactor is positive.
		offsetX = swayRadius * MathUtils.sin(swayAngle) * swayFactor;
		offsetY = swayRadius * (MathUtils.cos(swayAngle) - 1) * swayFactor;
				
		// initialize to start location, with sway and scale applied
		y = offsetY + Settings.worldHeight - startY;
		x = offsetX + startX + (Settings.viewportWidth/2 - Settings.worldWidth/2) + (data.getScrollOffset() * scale);
		// As in SnowflakeDrift, the fly offset weights (1 - clamped scale).
		x += (Settings.tiltParallaxDistance * data.getTiltParallax()) * (Settings.easeFactor + (1 - Utils.clamp(scale)) * (1 - Settings.easeFactor));
		
		// spend phase PI cycling the size up and back down
		phase = Utils.clamp(MathUtils.sin((lastTime - startTime) * PI2 / period));
		
		// close to the touch point, push the phase forward so the flake grows
		target = data.getTouchPoint();
		if (target != null) {
			final float distance = (float) Math.sqrt(Math.pow(target.x - x, 2) + Math.pow(target.y - y, 2));
			final float maxDistance = 120;
			float growVSImpact = 1 - Utils.clamp(distance / maxDistance);
			if (growVSImpact > phase) {
				double skip = period * Math.asin(growVSImpact) / PI2;
				startTime = lastTime - (long) skip;
				phase = Utils.clamp(MathUtils.sin((lastTime - startTime) * PI2 / period));
			}
		}
		
		// when a new cycle starts, change color
		if (lastPhase == 0 && phase > 0)
			{ pickColor(); this.data.setColor(red, green, blue); }
		
		// resize according to oscillating phase
		size = Utils.mapRange(minSize, maxSize, phase, 0, 1);
		this.data.setTargetSize(size, size);
		
		// center on x/y
		x -= size/2;
		y -= size/2;
		
		this.data.setPosition(x, y);
		
		// opacity scaled by the phase
		this.data.multiplyOpacity(opacity * phase);
		
		// Kept for the rising-edge check in the next call.
		lastPhase = phase;
	}
	
}
