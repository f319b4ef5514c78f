package ru.dorveto.snowwallpapers.pro.emitters;

import com.badlogic.gdx.assets.AssetManager;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;

/**
 * Common contract for sprite sources laid out from a SkyState. The setters that return Emitter
 * allow chaining.
 */
public interface Emitter {
    boolean update(SkyState state, ElementData owner, float logicTime);
    void setBlend(DrawBatch dc);

    void setPosition(float x, float y, float z);
    void setSpeed(float sinceLast);
    void setSize(float w, float h);
    Emitter setScale(float scale);
    void setAlpha(float scale);

	float getOriginalWidth();
    float getWidth();
    float getPreferredWidth();

    Emitter setTargetSize(float ttWidth, float ttHeight);
    void loadAssets(AssetManager amLoader);
}
