package ru.dorveto.snowwallpapers.pro.scene;

import com.badlogic.gdx.math.Vector3;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.core.sky.StateDirector;

/**
 * Обратные вызовы рендерера сцены
 */
public interface SceneListener {
	/**
	 * Called once from WallpaperRenderer.create(), and only if the listener was set before that.
	 */
	void onSkySchedule(StateDirector data);
	/**
	 * Called on each frame after assets finish loading, with touchPoint already in scene
	 * coordinates.
	 */
	void onDraw(ElementData elementData, Vector3 touchPoint);
	/**
	 * Called on every such frame while the ElementData reports isDoubleTapped().
	 */
	void onDoubleTap();
	/**
	 * Called when the preview is switched on through setPreview(true).
	 */
	void onPreview();
}
