package ru.dorveto.snowwallpapers.pro.engine.elements;

import ru.dorveto.snowwallpapers.pro.engine.Utils;

public final class Transform {
    
    private float offsetX = 0.0f;
    private float offsetY = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation = 1.0f;
    private float alpha = 1.0f;
    
    public Transform() {
    }
    
    public Transform(float alpha) {
        this.alpha = alpha;
    }
    
    public Transform(float scaleX, float scaleY, float rotation, float alpha, float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.alpha = alpha;
    }
    
    public final float getOffsetX() {
        return offsetX;
    }
    
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    
    /**
     * Offsets and alpha are left as they are.
     */
    public final void setScale(float scaleX, float scaleY, float rotation) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
    }
    
    /**
     * Percent is clamped through lerp, so every field stays between from and to. Each field is
     * read before it is written, so from or to may be this object.
     */
    public final void interpolate(float percent, Transform from, Transform to) {
        this.offsetX = Utils.lerp(from.offsetX, to.offsetX, percent);
        this.offsetY = Utils.lerp(from.offsetY, to.offsetY, percent);
        this.scaleX = Utils.lerp(from.scaleX, to.scaleX, percent);
        this.scaleY = Utils.lerp(from.scaleY, to.scaleY, percent);
        this.rotation = Utils.lerp(from.rotation, to.rotation, percent);
        this.alpha = Utils.lerp(from.alpha, to.alpha, percent);
    }
    
    /**
     * Copies values, so later changes to source do not affect this transform.
     */
    public final void setTransform(Transform source) {
        this.offsetX = source.offsetX;
        this.offsetY = source.offsetY;
        this.scaleX = source.scaleX;
        this.scaleY = source.scaleY;
        this.rotation = source.rotation;
        this.alpha = source.alpha;
    }
    
    public final float getRotation() {
        return rotation;
    }
    
    public final float getScaleY() {
        return scaleY;
    }
    
    public final float getScaleX() {
        return scaleX;
    }
    
    public final float getAlpha() {
        return alpha;
    }
    
    public final float getOffsetY() {
        return offsetY;
    }
}
