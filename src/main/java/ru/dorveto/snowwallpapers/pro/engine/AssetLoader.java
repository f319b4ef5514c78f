package ru.dorveto.snowwallpapers.pro.engine;

import com.badlogic.gdx.graphics.g2d.ai;
import com.badlogic.gdx.graphics.g2d.ak;
import com.badlogic.gdx.graphics.g2d.ap;
import com.badlogic.gdx.graphics.r;
import com.badlogic.gdx.graphics.s;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;

public final class AssetLoader {
    
    private com.badlogic.gdx.a.d assets = new com.badlogic.gdx.a.d();
    
    /**
     * Every path is looked up under the data/ folder, so callers pass paths relative to it.
     */
    public final ai loadTexture(String texturePath) {
        return (ai) assets.a("data/" + texturePath, ai.class);
    }
    
    /**
     * Builds a sprite from either a plain texture file or a named region of an atlas. The atlas
     * path and region name are kept on the sprite.
     */
    public final AtlasSprite createSprite(String texturePath, String regionName) {
        AtlasSprite sprite;
        // An empty atlas path means the region name is a plain texture file
        if (texturePath == "")
        {
        	sprite = new AtlasSprite((r) assets.a("data/" + regionName, r.class), texturePath, regionName);
        	// Both arguments get s.Linear, as in the atlas branch below, so every sprite this
        	// method returns is set up the same way.
        	sprite.j().a(s.Linear, s.Linear);
            return sprite;
        }
        
        ak region = ((ai) assets.a("data/" + texturePath, ai.class)).a(regionName);
        // When e equals g and f equals h, the region is cast to ap, so the lookup must return an
        // ap instance here or the cast throws ClassCastException.
        if (region.e == region.g && region.f == region.h) {
            if (region.i) {
                sprite = new AtlasSprite((ap) region, texturePath, regionName);
                ap spriteRegion = (ap) region;
                sprite.a(0.0F, 0.0F, spriteRegion.p(), spriteRegion.o());
                sprite.a(true);
            } else {
                sprite = new AtlasSprite((ap) region, texturePath, regionName);
            }
        } else {
            sprite = new AtlasSprite(region, texturePath, regionName);
        }
        
        sprite.j().a(s.Linear, s.Linear);
        return sprite;
    }
    
    /**
     * Only the first elements.b entries are visited. Each element registers its own assets with
     * the shared loader, in collection order.
     */
    public final void loadAll(com.badlogic.gdx.utils.a_2 elements) {
        for (int index = 0; index < elements.b; index++) {
            ((Element) elements.a(index)).load(assets);
        }
    }
    
    public final boolean update() {
        return this.assets.a();
    }
    
    public final float getProgress() {
        return this.assets.b();
    }
}
