/*
 * Builds ColoredFlakes for a FlakeGroup: each new flake gets its own SingleEmitter for the texture
 * and region and receives size as its scale argument, while ColoredFlake reads scale and sway
 * directly from this pool.
 */
package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.utils.Pool;

import ru.dorveto.snowwallpapers.pro.emitters.SingleEmitter;
import ru.dorveto.snowwallpapers.pro.flake.SwayingFlake;

final class FlakePool extends Pool<ColoredFlake> {
	
	final float scale;
	private float size;
	private String regionName;
	private String texturePath;
	private FlakeGroup owner;
	final SwayingFlake sway;
	
	FlakePool(FlakeGroup owner, String texturePath, String regionName, float size, float scale, SwayingFlake sway) {
		super();
		this.owner = owner;
		this.texturePath = texturePath;
		this.regionName = regionName;
		this.size = size;
		this.scale = scale;
		this.sway = sway;
	}
	
	@Override
	protected final ColoredFlake newObject() {
		return new ColoredFlake(this, new SingleEmitter(texturePath, regionName), 0, 0, size);
	}
	
}
