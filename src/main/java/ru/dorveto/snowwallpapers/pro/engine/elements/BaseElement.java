/*
 * Wraps an Emitter as a scene element and places it with scroll and tilt parallax. Each frame,
 * checkVisible asks the emitter to update and records whether it should show. Layout positions the
 * emitter only when it is visible, and draw renders it once and then clears the flag, so
 * checkVisible must run again before the next draw.
 */
package ru.dorveto.snowwallpapers.pro.engine.elements;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public class BaseElement implements Element {
    
    protected Emitter data;
    protected float scale;
    /**
     * Returned by getDepth; layout does not use it.
     */
    private float depth;
    protected float x;
    protected float y;
    
    protected boolean visible;
    private float posY;
    private float posX;
    
    public BaseElement(Emitter data, int x, int y, float scale, float depth) {
        this.data = data;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.depth = depth;
    }
    
    /**
     * Without an explicit depth, scale is used as the depth.
     */
    public BaseElement(Emitter data, int x, int y, float scale) {
        this.data = data;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.depth = scale;
    }
    
    @Override
    public final float getDepth() {
        return depth;
    }
    
    @Override
    public final void load(com.badlogic.gdx.assets.AssetManager assetManager) {
        this.data.loadAssets(assetManager);
    }
    
    @Override
    public void draw(DrawBatch drawBatch) {
        if (this.visible) {
            this.data.draw(drawBatch);
            this.visible = false;
        }
    }
    
    public void beforeLayout(ElementData elementData, SkyState skyState) {
        
    }
    
    @Override
    public void checkVisible(ElementData elementData, SkyState skyState) {
        this.visible = this.data.update(skyState, elementData, 1.0f);
    }
    
    @Override
    public void layout(ElementData elementData, SkyState skyState) {
        if (visible) {
            // Subclasses adjust state here before the position is computed. The tilt weight runs
            // from easeFactor at scale 1 or more up to 1 at scale 0, so smaller layers swing
            // further with tilt.
            beforeLayout(elementData, skyState);
            // Parallax: the element shifts with the scroll position, weaker for distant layers
            posX = (x + Settings.viewportWidth / 2 - Settings.worldWidth / 2) + (elementData.getScrollOffset() * scale) + (elementData.getTiltParallax() * Settings.tiltParallaxDistance * (Settings.easeFactor + (1.0f - Utils.clamp(scale)) * (1.0f - Settings.easeFactor)));
            // Converts the top-down y into bottom-up world coordinates: worldHeight 2000, y 300
            // and emitter height 200 give 1500.
            posY = Settings.worldHeight - y - data.getHeight();
            
            data.setPosition(posX, posY);
        }
    }
}
