package ru.dorveto.snowwallpapers.pro.scene;

/**
 * Every field is static and mutable, so all renderers and elements read and write the same values.
 */
public final class Settings {
	public static boolean snowEnabled = true;
	public static boolean animationsEnabled = true;
	public static boolean shadowsEnabled = true;
	public static boolean glowEnabled = true;
	public static boolean enableGlow = true;
	public static boolean enableShake = true;
	public static float timeScale = 1;
	/**
	 * 40 * 1000 = 40000 ms.
	 */
	public static long sleepDelayMillis = 40 * 1000;

	public static boolean hasTrail = true;

	public static int idleSecondsBeforeFlight = 4;
	public static long minFrameMillis = 20;
	/**
	 * The frame budget is the integer 1000 / targetFps, so 45 gives 22 ms. It must not be 0, or
	 * the renderer's division throws.
	 */
	public static int targetFps = 45;
	public static int worldWidth = 2048;
	/**
	 * WallpaperRenderer sets the camera value to worldHeight / 2 = 640. Falling flakes aim at
	 * (int) (1280 * .66) = 844.
	 */
	public static int worldHeight = 1280;
	public static int cameraWidth = 500;
	public static int cameraHeight = 900;

	public static long elapsedMillis;
	public static int lastSpawnIndex;
	public static boolean isPaused;
	public static boolean needsRedraw;

	public static boolean rotateEnabled = true;
	/**
	 * Turning this off stops a running character flight at once. For a flight to start,
	 * snowEnabled must also be false.
	 */
	public static boolean characterEnabled = true;
	public static boolean enableWind = true;

	public static int characterCounter = 0;
	/**
	 * Multiplied by the layer scale when placing the flying character horizontally.
	 */
	public static int flyDistance = 250;
	public static float maxSpeed = 22;
	public static float fallSpeed = 23;
	public static float windSpeed = 33;
	public static float easeFactor = .6f;

	// размеры области просмотра
	public static int viewportWidth;
	public static int viewportHeight;
	public static int layerCount = 4;
	public static boolean vsyncEnabled = true;
}
