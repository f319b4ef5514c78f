package ru.dorveto.snowwallpapers.pro.scene;

/**
 * Every field is static and mutable, so all renderers and elements read and write the same values.
 */
public final class Settings {
	public static boolean previewMode = true;
	public static boolean animationsEnabled = true;
	public static boolean doubleTapEnabled = true;
	public static boolean autoTimeOfDay = true;
	public static boolean snowEnabled = true;
	public static boolean touchPaintEnabled = true;
	public static float snowSpeed = 1;
	/**
	 * 40 * 1000 = 40000 ms.
	 */
	public static long sleepDelayMillis = 40 * 1000;

	public static boolean hasTrail = true;

	public static int snowflakeVariants = 4;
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
	public static int garlandColor;
	public static boolean fitsHeight;
	public static boolean settingsOpened;

	public static boolean tiltParallaxEnabled = true;
	/**
	 * Turning this off stops a running character flight at once. For a flight to start,
	 * previewMode must also be false.
	 */
	public static boolean santaEnabled = true;
	public static boolean snowFollowsTilt = true;

	public static int snowflakeType = 0;
	/**
	 * The horizontal shift, in world units, at full tilt parallax.
	 */
	public static int tiltParallaxDistance = 250;
	public static float garlandSize = 22;
	public static float snowDensity = 23;
	public static float screenMoveSpeed = 33;
	public static float easeFactor = .6f;

	// размеры области просмотра
	public static int viewportWidth;
	public static int viewportHeight;
	public static int timeOfDay = 4;
	public static boolean garlandsEnabled = true;
}
