package ru.dorveto.snowwallpapers.pro.engine;

import com.badlogic.gdx.math.Vector3;

/**
 * Per-frame input handed to each element's checkVisible and layout. The owner is fixed at
 * construction.
 */
public final class ElementData {
    
    private Vector3 shape;
    private float x;
    private float y;
    private float scale;
    private boolean locked;
    private boolean flipped;
    private float rotation;
    private boolean visible;
    private AssetLoader owner;
    
    public ElementData(AssetLoader owner) {
        this.owner = owner;
    }
    
    public final float getX() {
        return x;
    }
    
    /**
     * Overwrites every field at once, so a caller cannot update just one value.
     */
    public final void set(float x, float y, float scale, boolean visible, boolean locked, Vector3 source, boolean flipped, float rotation) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.visible = visible;
        this.locked = locked;
        this.shape = source;
        this.flipped = flipped;
        this.rotation = rotation;
    }
    
    public final float getY() {
        return y;
    }
    
    public final float getScale() {
        return scale;
    }
    
    public final boolean isVisible() {
        return visible;
    }
    
    public final boolean isFlipped() {
        return flipped;
    }
    
    /**
     * A hidden element reports no shape even if one was stored.
     */
    public final Vector3 getShape() {
        if (visible) {
            return shape;
        }
        return null;
    }
    
    public final float getRotation() {
        return rotation;
    }
    
    public final AssetLoader getOwner() {
        return owner;
    }
}
