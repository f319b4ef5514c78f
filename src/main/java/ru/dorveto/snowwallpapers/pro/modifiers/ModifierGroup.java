/*
 * Base for a group of ParticleModifier elements whose shared transform follows the sky state.
 * checkVisible derives one transform from the tween templates for the current index, blending
 * toward the end index while wrapped, and pushes it to every modifier. If no template applies, it
 * disables the group instead. layout runs the subclass's updateState and then each modifier's
 * layout. Subclasses must supply modifiers and pool, which this class never assigns.
 */
package ru.dorveto.snowwallpapers.pro.modifiers;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;
import ru.dorveto.snowwallpapers.pro.engine.elements.Transform;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public abstract class ModifierGroup implements Element {
    protected Array<ParticleModifier> modifiers;
    protected Pool<? extends ParticleModifier> pool;
	protected boolean enabled = true;

    private float depth;

	private Tween[] templates;
	private Transform values;

	public ModifierGroup(Tween[] tweens, float depth) {
        templates = tweens;
        this.depth = depth;

        values = new Transform();
	}

    public abstract void updateState(ElementData owner, SkyState state);

    @Override
    public final void draw(DrawBatch dc) {
        if (enabled) {
            for (ParticleModifier m : modifiers)
                m.draw(dc);
        }
    }

	@Override
	public final float getDepth() {
		return depth;
	}

	public final void layout(ElementData owner, SkyState state) {
        if (enabled) {
            updateState(owner, state);

            // This lock matches the one in spawnModifiers, so a modifier cannot be added while
            // layout iterates the list.
            synchronized (modifiers) {
                for (ParticleModifier m : modifiers)
                    m.layout(owner, state);
            }
        }
	}

	public void checkVisible(ElementData owner, SkyState state) {
        // Visibility is recomputed from scratch, so a disabled group turns back on as soon as a
        // template exists for the current index.
        enabled = true;
        if (!state.wrapped) {
            if (templates[state.startIndex] != null) {
                values.setTransform(templates[state.startIndex].interpolate(state.progress));
            } else
                enabled = false;
        } else {
            if (templates[state.startIndex] != null &&
                    templates[state.endIndex] != null) {
                // Both templates exist: blend the start template at state.progress with the end
                // template at progress 0, weighted by wrapLength.
                values.interpolate(state.wrapLength,
                        templates[state.startIndex].interpolate(state.progress),
                        templates[state.endIndex].interpolate(0));
            } else if (templates[state.startIndex] != null &&
                    templates[state.endIndex] == null) {
                values.setTransform(templates[state.startIndex].interpolate(state.progress));
                // Only the start template exists: its alpha is multiplied by Utils.lerp(1, 0,
                // wrapLength), the mirror of the end-only branch below.
                values.setAlpha(values.getAlpha() * Utils.lerp(1, 0, state.wrapLength));
            } else if (templates[state.startIndex] == null &&
                    templates[state.endIndex] != null) {
                values.setTransform(templates[state.endIndex].interpolate(0));
                values.setAlpha(values.getAlpha() * Utils.lerp(0.0f, 1.0f, state.wrapLength));
            } else
                enabled = false;
        }

        if (enabled) {
            for (ParticleModifier m : modifiers)
                m.apply(owner, state, values);
        }
	}

    public final void spawnModifiers(ElementData owner, SkyState state, float x, float y, int count) {
        for (int i = 0; i <= 0; i++) {
            synchronized (modifiers) {
                // Each call takes one modifier from the pool, pivots it at (x, y) and adds it
                // while holding the lock.
                ParticleModifier t = pool.obtain();
                t.setPivot(x, y);
                modifiers.add(t);
            }
        }
    }
}
