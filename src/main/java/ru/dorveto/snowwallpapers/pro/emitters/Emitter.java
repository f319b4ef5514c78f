/*
 * Contract for a sky element built from sprites. update rebuilds its sprites from the sky state
 * and reports whether there is anything to draw, and draw renders them. The setters adjust color,
 * opacity, position, scale, rotation and size, and loadAssets queues textures beforehand.
 */
package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.assets.AssetManager;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

public interface Emitter {
    boolean update(SkyState state, ElementData owner, float logicTime);
    void draw(DrawBatch batch);

    void setColor(float red, float green, float blue);
    void multiplyOpacity(float factor);
    void setPosition(float x, float y);
    Emitter setScale(float scale);
    void setRotation(float degrees);

	float getOriginalWidth();
    float getHeight();
    float getWidth();

    Emitter setTargetSize(float ttWidth, float ttHeight);
    void loadAssets(AssetManager amLoader);
}
