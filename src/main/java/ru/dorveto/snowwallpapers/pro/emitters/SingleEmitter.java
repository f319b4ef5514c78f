/*
 * Shows one sprite, created lazily from texturePath and regionPath on the first update. Target
 * size and rotation set before the sprite exists are kept in fields and applied when it is
 * created. Color, opacity and position calls made before then have no effect, because they need
 * the sprite. The scale argument is not applied.
 */
package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public final class SingleEmitter implements Emitter {
    private String texturePath;
    private String regionPath;

    private AtlasSprite particle;
    private float originalWidth;
    private float originalHeight;

    private float targetWidth;
    private float targetHeight;

    private float rotation;

    public SingleEmitter(String texturePath, String regionPath) {
        this.texturePath = texturePath;
        this.regionPath = regionPath;
    }

    @Override
    public boolean update(SkyState state, ElementData owner, float logicTime) {
        if (particle == null) {
            particle = owner.getAssetLoader().createSprite(texturePath, regionPath);
            // The size is read before any target size is applied, so these fields hold the size
            // the sprite had at creation.
            originalHeight = particle.getHeight();
            originalWidth = particle.getWidth();
            // Target size and rotation set before the sprite existed are applied now.
            if (targetWidth > 0 && targetHeight > 0)
              particle.setTargetSize(targetWidth, targetHeight);
            if (rotation != 0)
                particle.setRotation(rotation);
        }

        // Resetting opacity to 1 on each update keeps multiplyOpacity calls from accumulating
        // across frames.
        particle.setOpacity(1);

        // Always reports something to draw, unlike EmitterGroup.
        return true;
    }

    @Override
    public final void draw(DrawBatch batch) {
        if (particle != null)
            particle.draw(batch);
    }

    @Override
    public void setColor(float red, float green, float blue) {
        if (particle != null)
            particle.setColor(red, green, blue);
    }

    @Override
    public void multiplyOpacity(float factor) {
        if (particle != null)
            particle.multiplyOpacity(factor);
    }

    @Override
    public void setPosition(float x, float y) {
        if (particle != null)
            particle.setPosition(x, y);
    }

    @Override
	public Emitter setScale(float scale) {
		return this;
	}

    @Override
    public void setRotation(float degrees) {
        rotation = degrees;
        if (particle != null)
            particle.setRotation(degrees);
    }

    @Override
    public void loadAssets(AssetManager amLoader) {
        // A non-empty texturePath is loaded as a TextureAtlas. Otherwise a non-empty regionPath is
        // loaded as a Texture, and when both are empty nothing is queued. texturePath must not be
        // null.
        if (!texturePath.isEmpty()) {
            amLoader.load("data/" + texturePath, TextureAtlas.class);
        } else if (!regionPath.isEmpty()) {
            amLoader.load("data/" + regionPath, Texture.class);
        }
    }

    @Override
    public float getOriginalWidth() {
		// This is 0 until the first update creates the sprite.
		return originalWidth;
	}

	@Override
    public float getHeight() {
        // A positive target size wins. Otherwise this is the height recorded at creation.
        return targetHeight > 0 ? targetHeight : originalHeight;
    }

    @Override
    public float getWidth() {
        return targetWidth > 0 ? targetWidth : originalWidth;
    }

    @Override
	public Emitter setTargetSize(float ttWidth, float ttHeight) {
        targetWidth = ttWidth;
        targetHeight = ttHeight;

        // Without a sprite the size is only stored. update applies it at creation when both values
        // are positive.
        if (particle != null) {
            particle.setTargetSize(ttWidth, ttHeight);
            particle.refresh();
        }

        return this;
    }
}
