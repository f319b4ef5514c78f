/*
 * Holds a per-frame snapshot of input and timing that scene elements read, along with the
 * AssetLoader they share. The owner fills every input field in one set call before elements use
 * it. The getters return those values as stored, except the touch point, which stays hidden while
 * no finger is down.
 */
package ru.dorveto.snowwallpapers.pro.engine;

import com.badlogic.gdx.math.Vector3;

public final class ElementData {
    
    private Vector3 touchPoint;
    private float scrollOffset;
    private float tiltAngle;
    private float tiltParallax;
    private boolean locked;
    private boolean doubleTapped;
    private float deltaTime;
    private boolean touching;
    /**
     * Fixed at construction; set never replaces it.
     */
    private AssetLoader assetLoader;
    
    public ElementData(AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }
    
    public final float getScrollOffset() {
        return scrollOffset;
    }
    
    /**
     * Stores the touch point by reference, not as a copy, so later changes the caller makes to
     * that vector show through getTouchPoint while touching is true.
     */
    public final void set(float scrollOffset, float tiltAngle, float tiltParallax, boolean touching, boolean locked, Vector3 touchPoint, boolean doubleTapped, float deltaTime) {
        this.scrollOffset = scrollOffset;
        this.tiltAngle = tiltAngle;
        this.tiltParallax = tiltParallax;
        this.touching = touching;
        this.locked = locked;
        this.touchPoint = touchPoint;
        this.doubleTapped = doubleTapped;
        this.deltaTime = deltaTime;
    }
    
    public final float getTiltAngle() {
        return tiltAngle;
    }
    
    public final float getTiltParallax() {
        return tiltParallax;
    }
    
    public final boolean isTouching() {
        return touching;
    }
    
    public final boolean isDoubleTapped() {
        return doubleTapped;
    }
    
    /**
     * Without a finger down there is no touch point, even if one was stored.
     */
    public final Vector3 getTouchPoint() {
        if (touching) {
            return touchPoint;
        }
        return null;
    }
    
    public final float getDeltaTime() {
        return deltaTime;
    }
    
    public final AssetLoader getAssetLoader() {
        return assetLoader;
    }
}
