package ru.dorveto.snowwallpapers.pro;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

import ru.dorveto.snowwallpapers.pro.scene.WallpaperRenderer;

/**
 * The running wallpaper's one scene: the renderer handed to libGDX, with its WallpaperListener.
 * libGDX's wallpaper calls (scroll offset, preview state) arrive here.
 */
public final class WallpaperScene extends WallpaperRenderer implements AndroidWallpaperListener {
	private static WallpaperScene instance;

	private final Context context;
	private final WallpaperListener listener;

	private WallpaperScene(Context context) {
		this.context = context;
		listener = new WallpaperListener(context);
		setListener(listener);
	}

	/**
	 * One scene per application context, so a process keeps the same scene.
	 */
	public static synchronized WallpaperScene getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new WallpaperScene(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Builds the scene again on the render thread, so a changed option shows at once. Before the
	 * wallpaper runs there is nothing to rebuild.
	 */
	public void reload() {
		if (Gdx.app != null) {
			Gdx.app.postRunnable(this::rebuildScene);
		}
	}

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		listener.setOffset(xOffset);
	}

	@Override
	public void previewStateChange(boolean isPreview) {
		setPreview(isPreview);
	}

	@Override
	public void iconDropped(int x, int y) {
	}
}
