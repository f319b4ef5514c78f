/*
 * Supplies ParticleTrail's Snowflakes: libGDX's Pool calls newObject only when obtain finds no
 * freed instance, so flakes freed in layout are reused before new ones are built.
 */
package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.utils.Pool;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;

/**
 * Every Snowflake shares the trail's texture path, region name and asset loader.
 */
final class TrailParticlePool extends Pool<Snowflake> {
	
	private String regionName;
	private String texturePath;
	private AssetLoader assetLoader;
	private ParticleTrail owner;
	
	TrailParticlePool(ParticleTrail owner, String texturePath, String regionName, AssetLoader assetLoader) {
		super();
		this.owner = owner;
		this.texturePath = texturePath;
		this.regionName = regionName;
		this.assetLoader = assetLoader;
	}
	
	@Override
	protected final Snowflake newObject() {
		return new Snowflake(texturePath, regionName, assetLoader);
	}
	
}
