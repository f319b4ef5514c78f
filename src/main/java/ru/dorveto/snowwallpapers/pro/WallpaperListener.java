package ru.dorveto.snowwallpapers.pro;

import android.content.Context;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.google.firebase.analytics.FirebaseAnalytics;

import ru.dorveto.snowwallpapers.pro.core.sky.StateDirector;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.scene.SceneListener;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

/**
 * Feeds the scene its per-frame input: scroll parallax, tilt, finger and double tap.
 */
final class WallpaperListener implements SceneListener {
	/**
	 * Two touches closer than this, in ms, make a double tap.
	 */
	private static final long DOUBLE_TAP_MILLIS = 400;

	final Context context;
	final FirebaseAnalytics analytics;
	private final SettingsHandler handler;

	private float offset = 0.5f;
	private float parallax;
	private long lastFrameTime;
	private boolean wasTouched;
	private long lastTapTime;

	WallpaperListener(Context context) {
		this.context = context;
		this.analytics = FirebaseAnalytics.getInstance(context);
		this.handler = new SettingsHandler(this, Looper.getMainLooper());
	}

	/**
	 * The home-screen scroll offset, 0 on the first screen and 1 on the last.
	 */
	void setOffset(float offset) {
		this.offset = offset;
	}

	@Override
	public void onSkySchedule(StateDirector data) {
	}

	@Override
	public void onDraw(ElementData layer, Vector3 touchPoint) {
		long now = System.currentTimeMillis();
		float seconds = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000.0f;
		lastFrameTime = now;

		// the front layer pans over the part of the world that the screen does not show
		float target = (0.5f - offset) * (Settings.worldWidth - Settings.viewportWidth);
		parallax = Utils.lerp(parallax, target, seconds * Settings.screenMoveSpeed / 10.0f);

		float accelX = Gdx.input.getAccelerometerX();
		float accelY = Gdx.input.getAccelerometerY();
		float tilt = (float) Math.atan2(accelX, accelY);
		float tiltParallax = Settings.tiltParallaxEnabled ? MathUtils.clamp(-accelX / 9.81f, -1, 1) : 0;

		boolean touched = Gdx.input.isTouched();
		boolean doubleTap = false;
		if (touched && !wasTouched) {
			doubleTap = now - lastTapTime < DOUBLE_TAP_MILLIS;
			lastTapTime = doubleTap ? 0 : now;
		}
		wasTouched = touched;

		layer.set(parallax, tilt, tiltParallax, touched, false, touchPoint, doubleTap, seconds);
	}

	@Override
	public void onDoubleTap() {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onPreview() {
	}
}
