/*
 * Picks the sprite for the sky state's current index and cross-fades into the end index while the
 * state is wrapped. Each update fills up to two reusable EmitterState slots from the tween grid
 * through emitCell. It then adjusts their scales or count according to the wrap case and mode, and
 * hands them to EmitterState.apply, which reuses or creates the AtlasSprites in active. Target
 * size, rotation and a pending scale are kept in fields so that sprites created later still
 * receive them.
 */
package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.Tween;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public final class EmitterGroup implements Emitter {
    private Tween[] sources;
    /**
     * Indexed [section][index][column]. Only section 0 and column 0 exist, and indexes 0 to 7 map
     * to sources 0 to 7. A null cell emits nothing.
     */
    private Tween[][][] grid;

    private Array<AtlasSprite> active;
    /**
     * Two reusable slots, one for the start cell and one for the end cell of a wrap. Only the
     * first count slots are read.
     */
    private EmitterState[] particles;
    private int count;

    /**
     * Only values 1 and 3 are tested, and only when just one side of a wrap has a sprite: 1 scales
     * that side by wrapLength, 3 drops it. Any other value leaves it at full scale.
     */
    private int mode;
    private float width;
    private float height;
    private float targetWidth;
    private float targetHeight;
    private float rotation;
    private float scaleFactor = 1;
    private float progress;

    private void emitCell(SkyState state, int section, int x, int y) {
        // The end cell of a wrap starts its tween at progress 0. The start cell, and any cell
        // outside a wrap, uses state.progress.
        progress = (!state.wrapped || x == state.startIndex) ? state.progress : 0;
        if (grid[section][x][y] != null) {
            particles[count].configure(grid[section][x][y], 1, progress);
            count += 1;
        }
    }

    public EmitterGroup(Tween[] particles, int mode) {
        init(particles, mode);
    }

    private void init(Tween[] particles, int mode) {
        sources = particles;
        this.mode = mode;

        this.particles = new EmitterState[2];
        for (int i = 0; i < this.particles.length; i++)
            this.particles[i] = new EmitterState();

        active = new Array<AtlasSprite>();

        // Fills grid[0][row][0] with particles[row] for rows 0 to 7, so the array must hold at
        // least eight entries.
        grid = new Tween[1][8][1];
        int count = 0;
        for (int x = 0; x <= 0; x++) {
            for (int y = 0; y <= 0; y++) {
                for (int row = 0; row < 8; row++) {
                    grid[0][row][y] = particles[count];
                    count += 1;
                }
            }
        }
    }

    @Override
    public boolean update(SkyState state, ElementData owner, float logicTime) {
        count = 0;
        emitCell(state, 0, state.startIndex, 0);
        if (state.wrapped) {
            int startcount = count;
            emitCell(state, 0, state.endIndex, 0);
            int endcount = count - startcount;
            // The same sprite on both sides keeps a single slot. Its scale and offsets are blended
            // by wrapLength, so the sprite moves continuously instead of showing two copies.
            if (startcount == endcount && endcount == 1 && particles[0].name.equals(particles[1].name) && particles[0].folder.equals(particles[1].folder)) {
                count -= 1;
                particles[0].scale = Utils.lerp(particles[0].scale, particles[1].scale, state.wrapLength);
                particles[0].offsets.interpolate(state.wrapLength, particles[0].offsets, particles[1].offsets);
            } else if (startcount > 0 && endcount > 0) {
                // both sections have sprites: fade the first out and the second in
                for (int i1 = 0; i1 < count; i1++)
                    if (i1 < startcount)
                        particles[i1].scaleBy(Utils.mapRange(1, 0, state.wrapLength, 0.98f, 1));
                    else
                        particles[i1].scaleBy(Utils.mapRange(0, 1, state.wrapLength, 0.0f, 0.98f));
            } else {
                // only one section has sprites: mode 1 fades them, mode 3 drops them
                for (int i1 = 0; i1 < count; i1++)
                    if (i1 < startcount) {
                        // With mode 3 each lone slot lowers count by one. At most one slot is
                        // filled in this branch, so count ends at 0 and nothing is shown.
                        if (mode == 1)
                            particles[i1].scaleBy(Utils.mapRange(1, 0, state.wrapLength, 0, 1));
                        else if (mode == 3)
                            count -= 1;
                    } else {
                        if (mode == 1)
                            particles[i1].scaleBy(Utils.mapRange(0, 1, state.wrapLength, 0, 1));
                        else if (mode == 3)
                            count -= 1;
                    }
            }
        }

        for (int i1 = 0; i1 < count; i1++)
            particles[i1].scaleBy(1);

        // Reuses active sprites whose name and folder match a slot. Any new sprite gets the stored
        // target size and rotation.
        EmitterState.apply(owner, particles, count, active, targetWidth, targetHeight, rotation);
        if (active.size > 0) {
            width = active.get(0).getWidth();
            height = active.get(0).getHeight();

            // A setScale factor waits until a sprite exists to measure. For example, a 64 by 32
            // sprite with scale 2 gets target size 128 by 64, and the factor then resets to 1 so
            // it applies only once.
            if (scaleFactor != 1) {
                setTargetSize(width * scaleFactor, height * scaleFactor);
                scaleFactor = 1;
            }
        }

        return active.size > 0;
    }

    @Override
    public void draw(DrawBatch batch) {
        for (int i1 = 0; i1 < active.size; i1++)
            active.get(i1).draw(batch);
    }

    @Override
    public void setColor(float red, float green, float blue) {
        for (AtlasSprite emitter: active)
            emitter.setColor(red, green, blue);
    }

    @Override
    public void multiplyOpacity(float factor) {
        for (AtlasSprite e: active)
            e.multiplyOpacity(factor);
    }

    @Override
    public void setPosition(float x, float y) {
        for (int i1 = 0; i1 < active.size; i1++)
            active.get(i1).setPosition(x, y);
    }

    @Override
    public Emitter setScale(float scale) {
        scaleFactor = scale;
        return this;
    }

    @Override
    public void setRotation(float degrees) {
        // Stored so that sprites created later in EmitterState.apply get the same rotation.
        this.rotation = degrees;
        for (int i1 = 0; i1 < active.size; i1++)
            active.get(i1).setRotation(degrees);
    }

    @Override
    public void loadAssets(AssetManager amLoader) {
        for (int i = 0; i < sources.length; i++)
            if (sources[i] != null) {
                String path;
                Class type;
                // An atlas name takes priority and is loaded as a TextureAtlas. Otherwise a region
                // name is loaded as a Texture, and an entry with neither is skipped.
                if (!sources[i].getAtlasName().isEmpty()) {
                    path = "data/" + sources[i].getAtlasName();
                    type = TextureAtlas.class;
                } else if (!sources[i].getRegionName().isEmpty()) {
                    path = "data/" + sources[i].getRegionName();
                    type = Texture.class;
                } else continue;
                amLoader.load(path, type);
            }
    }

    @Override
    public float getHeight() {
        // A positive target size wins. Otherwise this is the size measured from the first active
        // sprite, which is 0 before any update has produced one.
        return targetHeight > 0 ? targetHeight : height;
    }

    @Override
    public float getWidth() {
        return targetWidth > 0 ? targetWidth : width;
    }

    @Override
    public Emitter setTargetSize(float ttWidth, float ttHeight) {
        targetWidth = ttWidth;
        targetHeight = ttHeight;
        for (AtlasSprite emitter: active) {
            emitter.setTargetSize(ttWidth, ttHeight);
            emitter.refresh();
        }
        return this;
    }

    @Override
    public float getOriginalWidth() {
        return width;
    }

    public Array<AtlasSprite> getActive() {
        // Returns the live array that EmitterState.apply rewrites on each update.
        return active;
    }

}
