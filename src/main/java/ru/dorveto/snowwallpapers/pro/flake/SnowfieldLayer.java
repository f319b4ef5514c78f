/*
 * Fills a snowfield with particles at hard-coded points. The constructor sets up a SnowflakePool,
 * and load queues the atlas, or the texture when no atlas path is set. updateState calls
 * spawnModifiers once for each point from the paired xPositions/yPositions arrays.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;
import ru.dorveto.snowwallpapers.pro.modifiers.ModifierGroup;
import ru.dorveto.snowwallpapers.pro.modifiers.ParticleModifier;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

/**
 * Размещает снежные элементы по фиксированным координатам
 */
public final class SnowfieldLayer extends ModifierGroup {
	private String atlasPath = "";
	private String texturePath = "";

	public SnowfieldLayer(String atlasPath, String texturePath, int variantCount, Tween[] tweens, float scale, float depth) {
		super(tweens, 1.1f);

		this.atlasPath = atlasPath;
		this.texturePath = texturePath;
		modifiers = new Array<ParticleModifier>();
		// The pool gets fixed values: two region variants, scale 1.1 and drift rate .03, with
		// texturePath as the region prefix.
		pool = new SnowflakePool(this, atlasPath, texturePath, 2, 1.1f, .03f);

	}

	/**
	 * Paired by index with yPositions; both must hold at least 97 entries or updateState throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final int[] xPositions = { 927, 954, 952, 912, 909, 952, 982, 1017, 1023, 1009, 1013, 968, 1074, 1022, 1041, 961, 1082, 1061, 992, 979, 943, 1151, 1079,
			1059, 1063, 1127, 1103, 1125, 1157, 1118, 1154, 1014, 990, 963, 773, 1063, 999, 1105, 1061, 1004, 943, 1086, 754, 802, 807, 829, 768, 730, 681, 709, 649,
			721, 635, 809, 874, 909, 854, 873, 820, 662, 366, 413, 517, 361, 302, 339, 356, 239, 237, 232, 307, 1291, 1257, 1279, 1239, 1170, 1297, 1423, 1381, 1441,
			1305, 1349, 1389, 1427, 1439, 1466, 1590, 1519, 1657, 1699, 1657, 1699, 1894, 1790, 1840, 1806, 1891 };

	private final int[] yPositions = { 225, 246, 258, 255, 347, 444, 166, 6, 50, 73, 80, 92, 180, 191, 116, 72, 26, 70, 145, 131, 149, 98, 127, 157, 255, 281, 323,
			243, 165, 181, 219, 268, 250, 384, 345, 279, 314, 416, 396, 457, 411, 342, 233, 267, 208, 150, 111, 28, 369, 262, 230, 150, 179, 284, 423, 190, 148, 55,
			98, 75, 338, 164, 110, 21, 362, 187, 174, 157, 46, 376, 447, 243, 132, 287, 184, 92, 62, 289, 292, 209, 194, 70, 51, 402, 152, 40, 296, 305, 40, 63, 40,
			63, 228, 252, 374, 53, 107 };

	@Override
	public final void load(AssetManager assets) {
		// Atlas takes priority; if both paths are empty, nothing is queued.
		if (!"".equals(atlasPath)) {
			assets.load("data/" + atlasPath, TextureAtlas.class);
		}
		else if (!"".equals(texturePath)) {
			assets.load("data/" + texturePath, Texture.class);
		}
	}

	@Override
	public final void updateState(ElementData layer, SkyState data) {
		// Spawning repeats on any call that finds modifiers empty; the first point, for example,
		// goes to (930, 228).
		if (modifiers.size == 0) {
			// The whole field is placed in one call once modifiers.size reads 0, with each point
			// shifted by 3 on both axes. Changing the array length means changing 97 as well.
			for (int i = 0; i < 97; i++) {
				spawnModifiers(layer, data, xPositions[i] + 3, yPositions[i] + 3, 1);
			}
		}
	}
}
