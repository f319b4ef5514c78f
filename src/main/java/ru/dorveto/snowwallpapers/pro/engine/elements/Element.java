/*
 * Defines the contract for scene layers: a depth, asset registration with an AssetManager, and
 * per-frame visibility, layout and draw steps.
 */
package ru.dorveto.snowwallpapers.pro.engine.elements;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public interface Element {
    
    float getDepth();
    
    void load(com.badlogic.gdx.assets.AssetManager assetManager);
    
    void draw(DrawBatch drawBatch);
    
    void checkVisible(ElementData elementData, SkyState skyState);
    
    void layout(ElementData elementData, SkyState skyState);
}
