/*
 * A garland of ColoredFlakes at fixed offsets, all drawn from one FlakePool and sharing one
 * SwayingFlake. updateState fills the group once, one flake per offset pair, and the group is
 * enabled only while garlands are on.
 */
package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;
import ru.dorveto.snowwallpapers.pro.modifiers.ModifierGroup;
import ru.dorveto.snowwallpapers.pro.modifiers.ParticleModifier;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;
import ru.dorveto.snowwallpapers.pro.flake.SwayingFlake;

public final class FlakeGroup extends ModifierGroup {
	
	private SwayingFlake sway;
	private int[] xOffsets;
	private int[] yOffsets;
	private String textureName;
	private String regionName;

	public FlakeGroup(String textureName, String regionName, SwayingFlake sway, int[] xOffsets, int[] yOffsets, Tween[] tweens, float scale, float depth) {
		super(tweens, depth);
		this.sway = sway;
		this.xOffsets = xOffsets;
		this.yOffsets = yOffsets;
		this.textureName = textureName;
		this.regionName = regionName;
		this.modifiers = new Array<ParticleModifier>();
		// depth becomes the pool's size, which is the last argument every ColoredFlake
		// receives.
		this.pool = new FlakePool(this, textureName, regionName, depth, scale, sway);
	}
	
	@Override
	public final void load(AssetManager manager) {
		// An atlas named by textureName takes precedence; otherwise regionName is loaded as a
		// plain Texture, and with both empty nothing is queued.
		if (!textureName.isEmpty()) manager.load("data/" + textureName, TextureAtlas.class);
		else if (!regionName.isEmpty()) manager.load("data/" + regionName, Texture.class);
	}

	@Override
	public final void checkVisible(ElementData data, SkyState envState) {
		// The group stays disabled unless Settings.garlandsEnabled is true.
		if (Settings.garlandsEnabled) super.checkVisible(data, envState);
		else this.enabled = false;
	}
	
	@Override
	public final void updateState(ElementData data, SkyState envState) {
		// Because flakes are spawned only into an empty group, later calls do nothing here;
		// yOffsets must be at least as long as xOffsets, and each pair is shifted by (8, 10), e.g.
		// (0, 0) spawns at (8, 10).
		if (modifiers.size == 0) { // spawn only when the group is empty
			for (int i = 0; i < xOffsets.length; ++i) {
				spawnModifiers(data, envState, xOffsets[i] + 8, yOffsets[i] + 10, 1);
			}
		}
	}
	
}
