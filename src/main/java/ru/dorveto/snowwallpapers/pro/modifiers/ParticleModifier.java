/*
 * Base for an element driven by a ModifierGroup. The group calls setPivot when it takes one from
 * its pool and calls apply with the transform derived from the sky state. The constructor passes
 * its arguments on to BaseElement.
 */
package ru.dorveto.snowwallpapers.pro.modifiers;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.engine.elements.Transform;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public abstract class ParticleModifier extends BaseElement {
    public ParticleModifier(Emitter source, int x, int y, float scale) {
        super(source, x, y, scale);
    }

    public abstract void apply(ElementData owner, SkyState state, Transform globalTween);

    public abstract void setPivot(float pivotX, float pivotY);
}
