package ru.dorveto.snowwallpapers.pro.engine.elements;

import com.badlogic.gdx.graphics.g2d.ag;
import com.badlogic.gdx.graphics.g2d.ak;
import com.badlogic.gdx.graphics.g2d.ap;
import com.badlogic.gdx.graphics.r;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;

/**
 * Sprite that remembers its atlas folder and region name and carries a Transform for scale,
 * rotation, alpha and offset.
 */
public final class AtlasSprite extends ag {
    
    private String folder;
    private float height;
    private Transform transform;
    
    private float width;
    
    private String name;
    
    public AtlasSprite(ap sprite, String folder, String name) {
        super(sprite);
        this.transform = new Transform();
        this.folder = folder;
        this.name = name;
        this.width = sprite.o();
        this.height = sprite.p();
    }
    
    public AtlasSprite(ak region, String folder, String name) {
        this.transform = new Transform();
        
        this.folder = folder;
        this.name = name;
        
        // The origin is placed at the centre of the region's g×h size.
        a(region);
        d(region.g / 2.0f, region.h / 2.0f);
        
        int height = region.o();
        int width = region.p();
        this.width = region.g;
        this.height = region.h;
        
        if (region.i) {
            super.a(true);
            super.a(region.c, region.d, width, height);
        } else {
            super.a(region.c, region.d, height, width);
        }
        b(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public AtlasSprite(r texture, String folder, String name) {
        super(texture);
        this.width = texture.b();
        this.height = texture.d();
        this.transform = new Transform();
        this.folder = folder;
        this.name = name;
    }
    
    public final String getName() {
        return name;
    }
    
    @Override
    public final void a(float alpha) {
        transform.setAlpha(alpha);
        super.a(alpha);
    }
    
    public final void setScale(float scaleX, float scaleY, float rotation) {
        if (transform != null) {
            transform.setScale(scaleX, scaleY, rotation);
            setTransform(transform);
        }
    }
    
    /**
     * A reference is kept, not a copy, so later changes to the passed transform apply on the next
     * setScale or draw.
     */
    public final void setTransform(Transform transform) {
        this.transform = transform;
        super.b(this.transform.getScaleX(), this.transform.getScaleY(), this.transform.getRotation(), this.transform.getAlpha());
    }
    
    public final void draw(DrawBatch batch) {
        // The offset stays set on the batch after drawing, so each sprite must set its own before
        // drawing.
        batch.setOffset(transform.getOffsetX(), transform.getOffsetY());
        super.a(batch);
    }
    
    /**
     * Multiplies the current alpha, so repeated calls compound. For example, 0.8 × 0.5 gives 0.4,
     * and calling again gives 0.2.
     */
    public final void scaleRotation(float alphaMultiplier) {
        a(this.transform.getAlpha() * alphaMultiplier);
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
