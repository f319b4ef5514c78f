/*
 * A BaseElement built with fixed base values and shown only while Settings.hasTrail is false; when
 * it is true, checkVisible skips the base check and forces visible to false on every call.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class FlakeSprinkle extends BaseElement {
	
	public FlakeSprinkle(Emitter emitter, int border, int textureSize, float sizeRandomness, float alphaRandomness) {
		super(emitter, 827, 0, 1f, 200);
	}
	
	@Override
	public final void checkVisible(ElementData data, SkyState envState) {
		if (!Settings.hasTrail) super.checkVisible(data, envState);
		else this.visible = false;
	}
	
}
