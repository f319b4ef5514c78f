/*
 * Holds one sprite request (folder, name, offsets, scale) for EmitterGroup and turns a batch of
 * requests into AtlasSprites. configure fills a request from a tween at a given progress, and
 * scaleBy multiplies its scale. apply then reconciles the requests with the caller's sprite list,
 * reusing matching sprites and creating the rest through the owner's asset loader.
 */
package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.Transform;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;

final class EmitterState {

    /**
     * A scratch list shared by every call. Because apply is static synchronized, concurrent calls
     * cannot interleave on it.
     */
    private static Array<AtlasSprite> kept = new Array<AtlasSprite>();

    public String name;
    public String folder;

    public Transform offsets = new Transform();
    public float scale = 1;

    public EmitterState() {
    }

    public final void configure(Tween source, float level, float target) {
        folder = source.getAtlasName();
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
                                          Array<AtlasSprite> sprites,
                                          float ttWidth,
                                          float ttHeight,
                                          float rotation) {
        boolean found;
        kept.clear();
        for (int i1 = 0; i1 < count; i1++) {
            // A zero scale drops the request, so no sprite is kept for it.
            if (states[i1].scale != 0) {
                found = false;
                AtlasSprite target = null;
                for (int i2 = 0; i2 < sprites.size; i2++) {
                    if (sprites.get(i2).getName().equals(states[i1].name) && sprites.get(i2).getFolder().equals(states[i1].folder)) {
                        found = true;
                        target = sprites.get(i2);
                        // Removing the match means two requests with the same name and folder
                        // claim two different sprites rather than sharing one.
                        sprites.removeIndex(i2);
                        break;
                    }
                }

                if (!found) {
                    target = owner.getAssetLoader().createSprite(states[i1].folder, states[i1].name);
                    if (ttWidth > 0 && ttHeight > 0)
                        target.setTargetSize(ttWidth, ttHeight);
                    // Zero rotation leaves a new sprite unturned.
                    if (rotation != 0)
                        target.setRotation(rotation);
                    target.refresh();
                }

                if (target != null) {
                    target.setTransform(states[i1].offsets);
                    // The request's scale acts as an opacity factor and is applied after the
                    // transform.
                    target.multiplyOpacity(states[i1].scale);
                    kept.add(target);
                }
            }
        }

        // Sprites that no request matched are discarded here, and the list ends up in request
        // order.
        sprites.clear();
        sprites.addAll(kept);
    }

}
