package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.utils.Pool;

import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.emitters.SingleEmitter;

// пул снежинок для SnowfieldLayer
final class SnowflakePool extends Pool<SnowflakeDrift> {
	private String textureBase;
	private String textureSuffix;
	private int variantCount;
	private float fallSpeed;

	private SnowfieldLayer owner;

	final float driftRate;

	SnowflakePool(SnowfieldLayer owner, String textureBase, String textureSuffix, int variantCount, float scale, float driftRate) {
		super();
		this.owner = owner;
		this.textureBase = textureBase;
		this.textureSuffix = textureSuffix;
		this.variantCount = variantCount;
		// The scale argument is stored as fallSpeed and passed on to each SnowflakeDrift.
		this.fallSpeed = scale;
		this.driftRate = driftRate;
	}

	@Override
	protected final SnowflakeDrift newObject() {
		// создание объекта со случайным вариантом текстуры
		return new SnowflakeDrift(this, new SingleEmitter(textureBase, textureSuffix + Utils.randomInt(0, variantCount - 1)), 0, 0, fallSpeed);
	}
}
