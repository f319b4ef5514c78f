/*
 * Names a sprite by atlas and region and carries a pair of transforms to blend between. The empty
 * atlas name set by the one-argument constructor matches the plain-texture case of
 * AssetLoader.createSprite.
 */
package ru.dorveto.snowwallpapers.pro.engine.elements;

public final class Tween {
    
    private Transform from;
    private String atlasName = "";
    private String regionName;
    private Transform scratch = new Transform();
    private Transform to;
    
    public Tween(String regionName) {
        this.atlasName = "";
        this.regionName = regionName;
        this.from = new Transform();
        this.to = this.from;
    }
    
    public Tween(String atlasName, String regionName) {
        this.atlasName = atlasName;
        this.regionName = regionName;
        this.from = new Transform();
        this.to = this.from;
    }
    
    /**
     * The given transform is kept by reference as both ends of the pair.
     */
    public Tween(String atlasName, String regionName, Transform transform) {
        this.atlasName = atlasName;
        this.regionName = regionName;
        this.from = transform;
        this.to = this.from;
    }
    
    public final String getAtlasName() {
        return atlasName;
    }
    
    /**
     * Writes into one scratch Transform and returns it, so each call overwrites the previous
     * result; copy it to keep it.
     */
    public final Transform interpolate(float percent) {
        this.scratch.interpolate(percent, this.from, this.to);
        return this.scratch;
    }
    
    public final String getRegionName() {
        return this.regionName;
    }
}
