/*
 * Pool of SnowflakeDrift objects for SnowfieldLayer. Each new object gets a SingleEmitter on a
 * region named regionPrefix followed by the index from Utils.randomInt(0, variantCount - 1).
 */
package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.utils.Pool;

import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.emitters.SingleEmitter;

// пул снежинок для SnowfieldLayer
final class SnowflakePool extends Pool<SnowflakeDrift> {
	private String atlasPath;
	private String regionPrefix;
	private int variantCount;
	private float scale;

	private SnowfieldLayer owner;

	final float driftRate;

	SnowflakePool(SnowfieldLayer owner, String atlasPath, String regionPrefix, int variantCount, float scale, float driftRate) {
		super();
		this.owner = owner;
		this.atlasPath = atlasPath;
		this.regionPrefix = regionPrefix;
		this.variantCount = variantCount;
		// The scale is passed on to each SnowflakeDrift.
		this.scale = scale;
		this.driftRate = driftRate;
	}

	@Override
	protected final SnowflakeDrift newObject() {
		// создание объекта со случайным вариантом текстуры
		return new SnowflakeDrift(this, new SingleEmitter(atlasPath, regionPrefix + Utils.randomInt(0, variantCount - 1)), 0, 0, scale);
	}
}
