/*
 * Holds a colour, an alpha and a tone pair of offset and contrast that sprites apply when drawn.
 * The defaults give white, fully opaque, with offset 0 and contrast 1. Interpolate blends two
 * transforms into this one, and setTransform copies another's values.
 */
package ru.dorveto.snowwallpapers.pro.engine.elements;

import ru.dorveto.snowwallpapers.pro.engine.Utils;

public final class Transform {
    
    private float offset = 0.0f;
    private float contrast = 1.0f;
    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;
    private float alpha = 1.0f;
    
    public Transform() {
    }
    
    /**
     * Only alpha differs from the defaults.
     */
    public Transform(float alpha) {
        this.alpha = alpha;
    }
    
    public Transform(float red, float green, float blue, float alpha, float offset, float contrast) {
        this.offset = offset;
        this.contrast = contrast;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
    
    public final float getOffset() {
        return offset;
    }
    
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    
    /**
     * The tone pair and alpha are left as they are.
     */
    public final void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
    
    /**
     * Each channel is blended with Utils.lerp, which clamps percent to 0..1: percent 0.25 between
     * alpha 0 and 1 gives 0.25, and percent 2 simply gives the to values.
     */
    public final void interpolate(float percent, Transform from, Transform to) {
        this.offset = Utils.lerp(from.offset, to.offset, percent);
        this.contrast = Utils.lerp(from.contrast, to.contrast, percent);
        this.red = Utils.lerp(from.red, to.red, percent);
        this.green = Utils.lerp(from.green, to.green, percent);
        this.blue = Utils.lerp(from.blue, to.blue, percent);
        this.alpha = Utils.lerp(from.alpha, to.alpha, percent);
    }
    
    /**
     * Copies the six values, so later changes to source do not reach this transform.
     */
    public final void setTransform(Transform source) {
        this.offset = source.offset;
        this.contrast = source.contrast;
        this.red = source.red;
        this.green = source.green;
        this.blue = source.blue;
        this.alpha = source.alpha;
    }
    
    public final float getBlue() {
        return blue;
    }
    
    public final float getGreen() {
        return green;
    }
    
    public final float getRed() {
        return red;
    }
    
    public final float getAlpha() {
        return alpha;
    }
    
    public final float getContrast() {
        return contrast;
    }
}
