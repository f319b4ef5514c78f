package ru.dorveto.snowwallpapers.pro.engine;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;

public final class AssetLoader {
    
    private AssetManager assets = new AssetManager();
    
    /**
     * Every path is looked up under the data/ folder, so callers pass paths relative to it.
     */
    public final TextureAtlas loadTexture(String texturePath) {
        return assets.get("data/" + texturePath, TextureAtlas.class);
    }
    
    /**
     * Builds a sprite from either a plain texture file or a named region of an atlas. The atlas
     * path and region name are kept on the sprite.
     */
    public final AtlasSprite createSprite(String texturePath, String regionName) {
        AtlasSprite sprite;
        // An empty atlas path means the region name is a plain texture file
        if (texturePath.isEmpty())
        {
        	sprite = new AtlasSprite(assets.get("data/" + regionName, Texture.class), texturePath, regionName);
        	// Both arguments get TextureFilter.Linear, as in the atlas branch below, so every sprite this
        	// method returns is set up the same way.
        	sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            return sprite;
        }
        
        AtlasRegion region = assets.get("data/" + texturePath, TextureAtlas.class).findRegion(regionName);
        // When the packed size equals the original size, the region is used as a plain
        // TextureRegion.
        if (region.packedWidth == region.originalWidth && region.packedHeight == region.originalHeight) {
            if (region.rotate) {
                sprite = new AtlasSprite((TextureRegion) region, texturePath, regionName);
                sprite.setBounds(0.0F, 0.0F, region.getRegionHeight(), region.getRegionWidth());
                sprite.rotate90(true);
            } else {
                sprite = new AtlasSprite((TextureRegion) region, texturePath, regionName);
            }
        } else {
            sprite = new AtlasSprite(region, texturePath, regionName);
        }
        
        sprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return sprite;
    }
    
    /**
     * Only the first elements.size entries are visited. Each element registers its own assets with
     * the shared loader, in collection order.
     */
    public final void loadAll(Array<Element> elements) {
        for (int index = 0; index < elements.size; index++) {
            elements.get(index).load(assets);
        }
    }
    
    public final boolean update() {
        return this.assets.update();
    }
    
    public final float getProgress() {
        return this.assets.getProgress();
    }
}
