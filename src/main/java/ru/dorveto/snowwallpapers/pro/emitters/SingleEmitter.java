package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

/**
 * Wraps one sprite that is created on the first update, because the owner needed to create it is
 * only available there.
 */
public final class SingleEmitter implements Emitter {
    private String texturePath;
    private String regionPath;

    private AtlasSprite particle;
    private float originalWidth;
    private float originalHeight;

    private float targetWidth;
    private float targetHeight;

    private float speed;

    public SingleEmitter(String texturePath, String regionPath) {
        this.texturePath = texturePath;
        this.regionPath = regionPath;
    }

    @Override
    public boolean update(SkyState state, ElementData owner, float logicTime) {
        if (particle == null) {
            particle = owner.getAssetLoader().createSprite(texturePath, regionPath);
            // The original sizes are read once at creation. Before the first update they are zero.
            originalHeight = particle.getHeight();
            originalWidth = particle.getWidth();
            // Target size and alpha set before the sprite existed are applied now.
            if (targetWidth > 0 && targetHeight > 0)
              particle.setTargetSize(targetWidth, targetHeight);
            if (speed != 0)
                particle.setRotation(speed);
        }

        // Opacity is reset to 1 on every update.
        particle.setOpacity(1);

        return true;
    }

    @Override
    public final void setBlend(DrawBatch dc) {
        if (particle != null)
            particle.draw(dc);
    }

    @Override
    public void setPosition(float x, float y, float z) {
        if (particle != null)
            particle.setScale(x, y, z);
    }

    @Override
    public void setSpeed(float sinceLast) {
        if (particle != null)
            particle.scaleRotation(sinceLast);
    }

    @Override
    public void setSize(float w, float h) {
        if (particle != null)
            particle.setPosition(w, h);
    }

    @Override
	public Emitter setScale(float scale) {
		return this;
	}

    @Override
    public void setAlpha(float alpha) {
        // Kept so that the value can be applied when the sprite is created in update.
        speed = alpha;
        if (particle != null)
            particle.setRotation(alpha);
    }

    @Override
    public void loadAssets(AssetManager amLoader) {
        // The texture path takes precedence over the region path.
        if (!texturePath.isEmpty()) {
            amLoader.load("data/" + texturePath, TextureAtlas.class);
        } else if (!regionPath.isEmpty()) {
            amLoader.load("data/" + regionPath, Texture.class);
        }
    }

    @Override
    public float getOriginalWidth() {
		return originalWidth;
	}

	@Override
    public float getWidth() {
        // Returns the target height if one is set, otherwise the sprite's original height.
        return targetHeight > 0 ? targetHeight : originalHeight;
    }

    @Override
    public float getPreferredWidth() {
        return targetWidth > 0 ? targetWidth : originalWidth;
    }

    @Override
	public Emitter setTargetSize(float ttWidth, float ttHeight) {
        targetWidth = ttWidth;
        targetHeight = ttHeight;

        if (particle != null) {
            particle.setTargetSize(ttWidth, ttHeight);
            particle.refresh();
        }

        return this;
    }
}
