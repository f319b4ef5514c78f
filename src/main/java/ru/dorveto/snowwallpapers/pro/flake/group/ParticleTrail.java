/*
 * layout drives each frame: it adds flakes on touch and on a timer, turns scroll and tilt readings
 * into per-frame deltas, advances every flake and returns finished ones to the pool. checkVisible
 * only sets the tone that draw applies to the batch before drawing the flakes.
 */
package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

/**
 * Keeps a locked list of pooled Snowflakes, spawns them at the touch point and in timed bursts,
 * and moves them by the frame deltas.
 */
public final class ParticleTrail implements Element {
	
	private String regionName;
	private String texturePath;
	
	private long lastSpawn;
	private int maxTrails;
	private float lastScrollOffset;
	private float lastTiltParallax;
	private float scrollDelta;
	private float tiltParallaxDelta;
	
	private float toneOffset = 0;
	private float toneContrast = 1;
	
	private AssetLoader assetLoader;
	
	private final Pool<Snowflake> pool;
	private final Array<Snowflake> trails;
	
	public ParticleTrail(String texturePath, String regionName, AssetLoader assetLoader, int maxTrails) {
		this.assetLoader = assetLoader;
		this.texturePath = texturePath;
		this.regionName = regionName;
		this.trails = new Array<Snowflake>();
		this.pool = new TrailParticlePool(this, texturePath, regionName, assetLoader);
		this.maxTrails = maxTrails;
	}
	
	private void spawnAt(float x, float y, int size) {
		// Two flakes per call, added under the same lock as the update loop in layout.
		synchronized (trails) {
			for (int i = 0; i < 2; ++i) {
				Snowflake tmp = pool.obtain();
				tmp.spawnAt(x, y);
				trails.add(tmp);
			}
		}
	}
	
	private void spawnBurst(int size) {
		// Five flakes per burst, each started at the top.
		synchronized (trails) {
			for (int i = 0; i < 5; ++i) {
				Snowflake tmp = pool.obtain();
				tmp.spawnFromTop();
				trails.add(tmp);
			}
		}
	}
	
	@Override
	public final float getDepth() {
		return maxTrails;
	}
	
	@Override
	public final void draw(DrawBatch batch) {
		batch.setTone(toneOffset, toneContrast);
		for (Snowflake trail : trails) {
			trail.draw(batch);
		}
	}

	@Override
	public final void checkVisible(ElementData data, SkyState envState) {
		// darken the snowflakes through the tone
		toneOffset = Utils.mapRange(-0.20f, 0, envState.sunX, -7, 2);
		toneContrast = Utils.mapRange(0.80f, 1, envState.sunX, -7, 2);
	}
	
	@Override
	public final void load(AssetManager manager) {
		if (!texturePath.isEmpty()) manager.load("data/" + texturePath, TextureAtlas.class);
	}

	@Override
	public final void layout(ElementData data, SkyState envState) {
		
		if (data.isTouching()) {
			final Vector3 touchPoint = data.getTouchPoint();
			// Spawns on each layout call while the finger is down, so a held touch keeps adding
			// pairs.
			if (Settings.snowEnabled && Settings.touchPaintEnabled) spawnAt(touchPoint.x, touchPoint.y, 2);
		}
		
		if (Settings.snowEnabled) {
			// Bursts stop at 2000 flakes. The interval is 5e6 / (width * snowDensity * snowSpeed)
			// ms, e.g. 1000 * 1 * 1 gives 5000 ms. A zero product makes the interval infinite, so
			// no burst fires.
			if (2000 > trails.size && System.currentTimeMillis() - lastSpawn > 5E06F / (Settings.viewportWidth * Settings.snowDensity * Settings.snowSpeed)) {
				spawnBurst(5);
				lastSpawn = System.currentTimeMillis();
			} else if (System.currentTimeMillis() < lastSpawn) {
				lastSpawn = System.currentTimeMillis(); // the clock went backwards
			}
		}
		
		// Deltas are taken against the previous call; on the first call they equal the full
		// offsets, because the stored values start at 0.
		scrollDelta = data.getScrollOffset() - lastScrollOffset;
		tiltParallaxDelta = data.getTiltParallax() - lastTiltParallax;
		float tiltAngle = data.getTiltAngle() * 0.9f;
		tiltAngle = Settings.snowFollowsTilt ? tiltAngle : 0;
		
		synchronized (trails) {		
			for (Iterator<Snowflake> i = trails.iterator(); i.hasNext();) {
				Snowflake drop = i.next();
				// release flakes that are done
				if (!drop.update(scrollDelta, tiltAngle, tiltParallaxDelta)) {
					pool.free(drop);
					i.remove();
				}
			}
		}
		
		// Stored only after the loop, so every flake in this call used the same deltas.
		lastScrollOffset = data.getScrollOffset();
		lastTiltParallax = data.getTiltParallax();
	}
	
}
