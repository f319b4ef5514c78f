package ru.dorveto.snowwallpapers.pro.engine.elements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;

/**
 * Sprite that remembers its atlas folder and region name and carries a Transform for colour,
 * alpha and tone.
 */
public final class AtlasSprite extends Sprite {
    
    private String folder;
    private float height;
    private Transform transform;
    
    private float width;
    
    private float targetWidth;
    private float targetHeight;
    
    private String name;
    
    public AtlasSprite(TextureRegion sprite, String folder, String name) {
        super(sprite);
        this.transform = new Transform();
        this.folder = folder;
        this.name = name;
        this.width = sprite.getRegionWidth();
        this.height = sprite.getRegionHeight();
    }
    
    public AtlasSprite(AtlasRegion region, String folder, String name) {
        this.transform = new Transform();
        
        this.folder = folder;
        this.name = name;
        
        // The origin is placed at the centre of the region's original size.
        setRegion(region);
        setOrigin(region.originalWidth / 2.0f, region.originalHeight / 2.0f);
        
        int height = region.getRegionWidth();
        int width = region.getRegionHeight();
        this.width = region.originalWidth;
        this.height = region.originalHeight;
        
        if (region.rotate) {
            super.rotate90(true);
            super.setBounds(region.offsetX, region.offsetY, width, height);
        } else {
            super.setBounds(region.offsetX, region.offsetY, height, width);
        }
        setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public AtlasSprite(Texture texture, String folder, String name) {
        super(texture);
        this.width = texture.getWidth();
        this.height = texture.getHeight();
        this.transform = new Transform();
        this.folder = folder;
        this.name = name;
    }
    
    public final String getName() {
        return name;
    }
    
    public final void setOpacity(float alpha) {
        transform.setAlpha(alpha);
        super.setAlpha(alpha);
    }
    
    public final void setColor(float red, float green, float blue) {
        if (transform != null) {
            transform.setColor(red, green, blue);
            setTransform(transform);
        }
    }
    
    /**
     * A reference is kept, not a copy, so later changes to the passed transform apply on the next
     * setColor or draw.
     */
    public final void setTransform(Transform transform) {
        this.transform = transform;
        super.setColor(this.transform.getRed(), this.transform.getGreen(), this.transform.getBlue(), this.transform.getAlpha());
    }
    
    public final void draw(DrawBatch batch) {
        // The tone stays set on the batch after drawing, so each sprite must set its own before
        // drawing.
        batch.setTone(transform.getOffset(), transform.getContrast());
        super.draw(batch);
    }
    
    /**
     * Multiplies the current alpha, so repeated calls compound. For example, 0.8 × 0.5 gives 0.4,
     * and calling again gives 0.2.
     */
    public final void multiplyOpacity(float alphaMultiplier) {
        setOpacity(this.transform.getAlpha() * alphaMultiplier);
    }
    
    /**
     * The drawn size; it is applied by refresh.
     */
    public final void setTargetSize(float targetWidth, float targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }
    
    /**
     * Sizes the sprite to its target size, if one is set, and turns it about its centre.
     */
    public final void refresh() {
        if (targetWidth > 0 && targetHeight > 0) {
            super.setSize(targetWidth, targetHeight);
            setOriginCenter();
        }
    }
    
    public final String getFolder() {
        return folder;
    }
    
    public final float getWidth() {
        return width;
    }
    
    public final float getHeight() {
        return height;
    }
}
