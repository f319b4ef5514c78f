package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.utils.Pool;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;

/**
 * Every Snowflake shares the trail's texture path, region name and config.
 */
final class TrailParticlePool extends Pool<Snowflake> {
	
	private String regionName;
	private String texturePath;
	private AssetLoader config;
	private ParticleTrail owner;
	
	TrailParticlePool(ParticleTrail owner, String texturePath, String regionName, AssetLoader config) {
		super();
		this.owner = owner;
		this.texturePath = texturePath;
		this.regionName = regionName;
		this.config = config;
	}
	
	@Override
	protected final Snowflake newObject() {
		return new Snowflake(texturePath, regionName, config);
	}
	
}
