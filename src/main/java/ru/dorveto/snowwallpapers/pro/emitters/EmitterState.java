package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.Transform;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;

/**
 * Builds sprites for a set of emitter states, reusing a sprite from the caller's list when its
 * name and folder match a state.
 */
final class EmitterState {

    /**
     * Static and shared by every caller; apply is synchronized on the class so that concurrent
     * calls cannot interleave their use of it.
     */
    private static Array<AtlasSprite> pool = new Array<AtlasSprite>();

    public String name;
    public String type;

    public Transform offsets = new Transform();
    public float scale = 1;

    public EmitterState() {
    }

    public final void configure(Tween source, float level, float target) {
        type = source.getName();
        name = source.getRegionName();
        scale = level;
        offsets.setTransform(source.interpolate(target));
    }

    public final void scaleBy(float mod) {
        scale *= mod;
    }

    public static synchronized void apply(ElementData owner,
                                          EmitterState[] states,
                                          int count,
                                          Array<AtlasSprite> babies,
                                          float ttWidth,
                                          float ttHeight,
                                          float rotation) {
        boolean found;
        pool.clear();
        for (int i1 = 0; i1 < count; i1++) {
            // A state with zero scale gets no sprite at all.
            if (states[i1].scale != 0) {
                found = false;
                AtlasSprite target = null;
                for (int i2 = 0; i2 < babies.size; i2++) {
                    if (babies.get(i2).getName().equals(states[i1].name) && babies.get(i2).getFolder().equals(states[i1].type)) {
                        found = true;
                        target = babies.get(i2);
                        babies.removeIndex(i2);
                        break;
                    }
                }

                if (!found) {
                    target = owner.getAssetLoader().createSprite(states[i1].type, states[i1].name);
                    // A target size is applied only when both sides are positive; otherwise the
                    // sprite keeps its own size.
                    if (ttWidth > 0 && ttHeight > 0)
                        target.setTargetSize(ttWidth, ttHeight);
                    // Zero rotation leaves a new sprite unturned.
                    if (rotation != 0)
                        target.setRotation(rotation);
                    target.refresh();
                }

                if (target != null) {
                    target.setTransform(states[i1].offsets);
                    target.multiplyOpacity(states[i1].scale);
                    pool.add(target);
                }
            }
        }

        babies.clear();
        babies.addAll(pool);
    }

}
