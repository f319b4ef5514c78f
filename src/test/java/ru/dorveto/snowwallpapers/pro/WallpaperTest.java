/*
 * Drives the wallpaper under Robolectric, with PhoneHost playing the GL thread's frames, and
 * checks what the scene shows by reading its private fields through reflection. Each test first
 * calls start, which stores options, launches the service, builds the scene and plays frames until
 * the asset loader reports full progress. After that, preference commits and the host's touch and
 * accelerometer fields stand in for the user, and further frames let the scene react. The helpers
 * walk field paths such as scene.layers or stateDirector.state, so they break if those field names
 * change.
 */
package ru.dorveto.snowwallpapers.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.dorveto.snowwallpapers.host.PhoneHost;
import ru.dorveto.snowwallpapers.pro.Settings.LiveWallpaperSettings;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.core.sky.SunCalculator;
import ru.dorveto.snowwallpapers.pro.core.sky.TimeOfDay;
import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.elements.AtlasSprite;
import ru.dorveto.snowwallpapers.pro.flake.AnimatedCharacter;
import ru.dorveto.snowwallpapers.pro.flake.FlakeSprinkle;
import ru.dorveto.snowwallpapers.pro.flake.group.FlakeGroup;
import ru.dorveto.snowwallpapers.pro.flake.group.ParticleTrail;
import ru.dorveto.snowwallpapers.pro.scene.Settings;
import ru.dorveto.snowwallpapers.pro.scene.SpriteDepthComparator;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/** Where the corner at the root bone starts in the quad (five floats a vertex) that a skeleton hands the batch. */
	private static final int CORNER = 5;
	/**
	 * Sky image expected for each section index from 0 to 7; tests compare SKY[startIndex] with
	 * the name of the first sky sprite, so the table has to follow the scene's section order.
	 */
	private static final String[] SKY = {"sky_m.jpg", "sky_m.jpg", "sky_m.jpg", "sky_m.jpg", "sky_d.jpg", "sky_e.jpg", "sky_e.jpg", "sky_n.jpg"};

	/**
	 * Default preferences of the Robolectric application; tests commit to them after start to
	 * change options while the wallpaper is running.
	 */
	private SharedPreferences prefs;
	/** Held as the phone holds it: the preference listener is only weakly referenced. */
	private LiveWallpaperService service;
	private WallpaperScene scene;
	/**
	 * Plays the frames and holds the finger and accelerometer values that the scene reads through
	 * Gdx.input.
	 */
	private PhoneHost host;

	/** The phone starts the service with these stored options, shows it on the home screen and waits for the scene. */
	private void start(Consumer<SharedPreferences.Editor> options) throws Exception {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		SharedPreferences.Editor editor = prefs.edit();
		options.accept(editor);
		// commit rather than apply, so the options are written before the service starts and reads
		// them.
		editor.commit();
		// These Settings fields are static, so they are set here rather than left at whatever an
		// earlier test set.
		Settings.settingsOpened = false;
		// options whose stored value falls back on the running value
		Settings.snowEnabled = Settings.touchPaintEnabled = Settings.garlandsEnabled = Settings.santaEnabled = true;
		// setupService creates the service and calls its onCreate.
		service = Robolectric.setupService(LiveWallpaperService.class);
		scene = WallpaperScene.getInstance(service);
		// A 1080×1920 surface; create then calls the scene's create and resize(1080, 1920) in that
		// order.
		host = new PhoneHost(service, scene, 1080, 1920);
		host.create();
		scene.previewStateChange(false);
		host.frame();
		// Loading must not be finished after the first frame.
		assertTrue(assets().getProgress() < 1);
		// Frames are played 5 ms apart until progress reaches 1; using all 3000 frames fails the
		// test.
		assertTrue(host.frameUntil(() -> assets().getProgress() == 1, 3000) < 3000);
		host.frame();
	}

	/**
	 * Wraps the reflective read in an unchecked exception, so it can be used inside the
	 * BooleanSupplier lambda in start, which cannot throw checked exceptions.
	 */
	private AssetLoader assets() {
		try {
			return (AssetLoader) PhoneHost.field(scene, "assetLoader");
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each name is read on the result of the previous one; PhoneHost.field also searches
	 * superclasses, so inherited fields resolve. Given no names, it returns the owner itself.
	 */
	private Object get(Object owner, String... path) throws ReflectiveOperationException {
		for (String name : path) owner = PhoneHost.field(owner, name);
		return owner;
	}

	private SkyState sky() throws Exception {
		return (SkyState) get(scene, "stateDirector", "state");
	}

	private ElementData input() throws Exception {
		return (ElementData) get(scene, "elementData");
	}

	/**
	 * Returns the index-th layer of the given type in the scene's layer order, counting from 0.
	 * Because of &&, index-- runs only on matching layers, so layers of other types are not
	 * counted; layer(FlakeGroup.class, 1) would be the second FlakeGroup.
	 */
	@SuppressWarnings("unchecked")
	private <T> T layer(Class<T> type, int index) throws Exception {
		for (Object layer : (Array<?>) get(scene, "scene", "layers")) {
			if (type.isInstance(layer) && index-- == 0) return (T) layer;
		}
		throw new AssertionError(type + " not in the scene");
	}

	/**
	 * Takes the first layer to be the sky. Element 0 of its active sprites is the one the tests
	 * compare with SKY.
	 */
	private Array<AtlasSprite> skySprites() throws Exception {
		Array<?> layers = (Array<?>) get(scene, "scene", "layers");
		return (Array<AtlasSprite>) get(layers.get(0), "data", "active");
	}

	/** The drawn sprite of the layer that shows the named region. */
	private AtlasSprite sprite(String name) throws Exception {
		for (Object layer : (Array<?>) get(scene, "scene", "layers")) {
			Object data = layer instanceof ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement ? get(layer, "data") : null;
			if (data instanceof ru.dorveto.snowwallpapers.pro.emitters.EmitterGroup) {
				for (AtlasSprite sprite : ((ru.dorveto.snowwallpapers.pro.emitters.EmitterGroup) data).getActive()) {
					if (sprite.getName().equals(name)) return sprite;
				}
			}
		}
		throw new AssertionError(name + " not shown");
	}

	/**
	 * The trails of the first ParticleTrail layer; the tests cast each element to a Sprite and
	 * count them as flakes.
	 */
	private Array<?> flakes() throws Exception {
		return (Array<?>) get(layer(ParticleTrail.class, 0), "trails");
	}

	/**
	 * Bounded by wall-clock time, so the number of frames depends on machine speed; tests that use
	 * it compare counts against loose bounds.
	 */
	private void framesFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) host.frame();
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) host.frame();
	}

	@Test
	public void loadsThenShowsTheScene() throws Exception {
		start(editor -> { });
		// Reset so that the count covers only the next frame.
		host.quadsDrawn = 0;
		host.frame();
		assertTrue(host.quadsDrawn > 50);
		assertTrue(skySprites().size > 0);
		ParticleTrail trail = layer(ParticleTrail.class, 0);
		// A layer compared with itself must give 0.
		assertEquals(0, new SpriteDepthComparator(null).compare(trail, trail));
	}

	@Test
	public void autoTimeOfDayFollowsTheClock() throws Exception {
		start(editor -> { });
		// Reuses the running scene's own segment table, so the calculations below use the same
		// sections the wallpaper uses.
		Object segments = get(scene, "stateDirector", "segments");
		SkyState state = new SkyState(0, 0, 0);
		TimeOfDay sunrise = new TimeOfDay(8, 0, 0, 0);
		TimeOfDay sunset = new TimeOfDay(20, 0, 0, 0);
		// Noon, between an 08:00 sunrise and a 20:00 sunset, must fall in section 4.
		SunCalculator.calculate(new TimeOfDay(12, 0, 0, 0), sunrise, sunset, 40, 0, (SunCalculator[]) segments, state, true);
		assertEquals(4, state.startIndex);
		// Midnight with the same sunrise and sunset must fall in section 7.
		SunCalculator.calculate(new TimeOfDay(0, 0, 0, 0), sunrise, sunset, 40, 0, (SunCalculator[]) segments, state, true);
		assertEquals(7, state.startIndex);
		// A 07:30 sunrise must carry through to the minute bounds: 7*60+30 = 450 and 20*60 = 1200,
		// counted in minutes since midnight.
		SunCalculator.calculate(new TimeOfDay(12, 0, 0, 0), new TimeOfDay(7, 30, 0, 0), sunset, 40, 0, (SunCalculator[]) segments, state, true);
		assertEquals(7 * 60 + 30, state.startMinutes);
		assertEquals(20 * 60, state.endMinutes);

		// The state the scene computed from the real clock must match the sky image it draws.
		SkyState shown = sky();
		assertEquals(SKY[shown.startIndex], skySprites().get(0).getName());
	}

	@Test
	public void fixedTimeOfDayShowsItsSection() throws Exception {
		start(editor -> editor.putBoolean("time_of_day_auto", false));
		// Each value is stored as a string and must come back unchanged as the section index.
		int[] values = {2, 4, 6, 7};
		for (int value : values) {
			Object shown = get(scene, "scene");
			prefs.edit().putString("time_of_day", String.valueOf(value)).commit();
			frames(2);
			// the running wallpaper rebuilds its scene for the changed option
			assertTrue(shown != get(scene, "scene"));
			assertEquals(value, sky().startIndex);
			// A fixed section must not be flagged as wrapped.
			assertFalse(sky().wrapped);
			assertEquals(SKY[value], skySprites().get(0).getName());
		}
		// After the loop the last value, 7, is in force, so the mountain tint and offset and the
		// moon sprite checked here belong to section 7.
		AtlasSprite mountains = sprite("mountains");
		assertEquals(0.23529412f, mountains.getColor().r, 0.001f);
		assertEquals(0.32941177f, mountains.getColor().b, 0.001f);
		assertEquals(-0.017f, (float) get(mountains, "transform", "offset"), 0.0001f);
		assertNotNull(sprite("moon14"));
	}

	@Test
	public void snowBurstsFromTheTopInTheChosenType() throws Exception {
		// With type "1", every flake must use the atlas region at y 390 and start within 100 units
		// of the world's top edge.
		start(editor -> editor.putString("snowflake_type", "1"));
		assertTrue(flakes().size >= 5);
		for (Object flake : flakes()) {
			com.badlogic.gdx.graphics.g2d.Sprite sprite = (com.badlogic.gdx.graphics.g2d.Sprite) flake;
			assertEquals(390, sprite.getRegionY());
			assertTrue(sprite.getY() > Settings.worldHeight - 100);
		}
	}

	@Test
	public void denserSnowBurstsMoreOften() throws Exception {
		// Density and speed both at 0, then both at 100; each count is the number of flakes added
		// over about 500 ms of frames, hence the loose bounds of at most 5 and at least 20.
		start(editor -> editor.putInt("snow_density", 0).putInt("snow_speed", 0));
		int sparse = flakes().size;
		framesFor(500);
		// Takes a difference, so flakes already present from the earlier frames are not counted.
		sparse = flakes().size - sparse;
		prefs.edit().putInt("snow_density", 100).putInt("snow_speed", 100).commit();
		int dense = flakes().size;
		framesFor(500);
		dense = flakes().size - dense;
		assertTrue(sparse <= 5);
		assertTrue(dense >= 20);
	}

	@Test
	public void touchPaintsSnowAtTheFingerAndSnowOffStopsIt() throws Exception {
		start(editor -> { });
		int before = flakes().size;
		// The touch is at the centre of the 1080×1920 host, while the check below measures against
		// half the viewport size, so it assumes the touch maps to the viewport's centre.
		host.touched = true;
		host.touchX = 540;
		host.touchY = 960;
		frames(3);
		assertTrue(flakes().size >= before + 6);
		int nearFinger = 0;
		for (Object flake : flakes()) {
			com.badlogic.gdx.graphics.g2d.Sprite sprite = (com.badlogic.gdx.graphics.g2d.Sprite) flake;
			if (Math.abs(sprite.getX() - Settings.viewportWidth / 2f) < 60 && Math.abs(sprite.getY() - Settings.viewportHeight / 2f) < 60) nearFinger++;
		}
		assertTrue(nearFinger >= 6);

		// host.touched is still true here, so with snow off, clearing the trails and playing three
		// frames must leave none; touch painting stops as well.
		prefs.edit().putBoolean("snow_enabled", false).commit();
		flakes().clear();
		frames(3);
		assertEquals(0, flakes().size);
	}

	@Test
	public void scrollAndTiltMoveTheLayersByDepth() throws Exception {
		start(editor -> editor.putInt("screen_move_speed", 100));
		// Offset 0 is one end of the swing; offset 1 is used below for the other end.
		scene.offsetChange(0, 0, 0.25f, 0, 0, 0);
		// Sixty frames with a condition that never holds, only to let the scroll settle;
		// frameUntil sleeps 5 ms between frames.
		host.frameUntil(() -> false, 60);
		float left = input().getScrollOffset();
		// Offset 0 must settle at half the amount by which the world is wider than the viewport,
		// and offset 1 at minus that. For example, a world 200 wider gives +100 and -100, a swing
		// of 2 * expected.
		float expected = 0.5f * (Settings.worldWidth - Settings.viewportWidth);
		assertEquals(expected, left, 5);
		float snowAtLeft = sprite("snow").getX();
		float skyAtLeft = skySprites().get(0).getX();

		scene.offsetChange(1, 0, 0.25f, 0, 0, 0);
		host.frame();
		// One frame after the change the offset must lie between the two ends, so the move is
		// eased over several frames rather than jumped.
		assertTrue(input().getScrollOffset() < left && input().getScrollOffset() > -expected);
		host.frameUntil(() -> false, 60);
		assertEquals(-expected, input().getScrollOffset(), 5);
		float snowMoved = snowAtLeft - sprite("snow").getX();
		float skyMoved = skyAtLeft - skySprites().get(0).getX();
		// The snow layer must travel the whole swing, while the sky moves by less than a tenth of
		// it.
		assertEquals(2 * expected, snowMoved, 10);
		assertTrue(skyMoved > 0 && skyMoved < snowMoved / 10);

		// 4.9 m/s² sideways with the default 9.81 on y: the expected parallax is -0.5 (4.9 / 9.81
		// ≈ 0.4995, negated) and the angle is atan2(4.9, 9.81) ≈ 0.463 rad.
		host.accelX = 4.9f;
		host.frame();
		assertEquals(-0.5f, input().getTiltParallax(), 0.01f);
		assertEquals(Math.atan2(4.9, 9.81), input().getTiltAngle(), 0.001);
		// With this option off, the parallax must fall to exactly 0 within one frame, even though
		// accelX stays at 4.9.
		prefs.edit().putBoolean("accelerometr_parallax_enabled", false).commit();
		host.frame();
		assertEquals(0, input().getTiltParallax(), 0);
	}

	@Test
	public void garlandsTakeTheChosenColourAndTurnOff() throws Exception {
		// Colour option "2" and the largest size, 100.
		start(editor -> editor.putString("garland_lights_color", "2").putInt("garland_size", 100));
		FlakeGroup garland = layer(FlakeGroup.class, 0);
		Array<?> lights = (Array<?>) get(garland, "modifiers");
		assertEquals(50, lights.size);
		host.quadsDrawn = 0;
		host.frame();
		int withGarlands = host.quadsDrawn;
		for (Object light : lights) {
			AtlasSprite sprite = (AtlasSprite) get(light, "data", "particle");
			// Alpha is forced to ff on both sides, so only the RGB of each light has to be white.
			assertEquals(Color.WHITE.toIntBits() | 0xff000000, sprite.getColor().toIntBits() | 0xff000000);
			// At size 100, maxSize must be at least 40 * 0.8 = 32.
			assertTrue(sprite.getWidth() > 0 && (float) get(light, "maxSize") >= 40 * 0.8f);
		}

		prefs.edit().putBoolean("garland_enabled", false).commit();
		// One frame applies the change; the next frame is the one counted.
		host.frame();
		host.quadsDrawn = 0;
		host.frame();
		assertFalse((boolean) get(layer(FlakeGroup.class, 0), "enabled"));
		// Turning the garlands off must remove more than 200 quads from a frame.
		assertTrue(host.quadsDrawn < withGarlands - 200);
	}

	@Test
	public void santaFliesAtNightWhenIdle() throws Exception {
		// Section 7 is fixed so that Santa is allowed to fly.
		start(editor -> editor.putBoolean("time_of_day_auto", false).putString("time_of_day", "7"));
		AnimatedCharacter santa = layer(AnimatedCharacter.class, 0);
		java.lang.reflect.Field idle = AnimatedCharacter.class.getDeclaredField("idleTime");
		idle.setAccessible(true);
		// An idle time of 31 makes the next frame start a flight, which the isFlying check below
		// confirms.
		idle.setFloat(santa, 31);
		// each skeleton the batch draws: where it was placed, and its quad's corner at the root bone
		List<float[]> drawn = new ArrayList<>();
		java.lang.reflect.Field renderer = DrawBatch.class.getDeclaredField("skeletonRenderer");
		renderer.setAccessible(true);
		// Swaps in a skeleton renderer that wraps the Batch in a proxy. Each four-argument call
		// whose second argument is a float array is taken as a skeleton's vertices, and the
		// skeleton's position plus the corner at CORNER are recorded.
		renderer.set(get(scene, "spriteBatch"), new SkeletonRenderer() {
			@Override
			public void draw(Batch batch, Skeleton skeleton) {
				super.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class}, (proxy, method, args) -> {
					if (args != null && args.length == 4 && args[1] instanceof float[]) {
						float[] quad = (float[]) args[1];
						drawn.add(new float[] {skeleton.getX(), skeleton.getY(), quad[CORNER], quad[CORNER + 1]});
					}
					// Every call, recorded or not, is passed on to the real batch, so the drawing
					// itself is unchanged.
					return method.invoke(batch, args);
				}), skeleton);
			}
		});
		host.quadsDrawn = 0;
		host.frame();
		assertTrue((boolean) get(santa, "isFlying"));
		int flying = host.quadsDrawn;
		// Santa, then three deer a step apart, each drawn where it was placed in this first frame
		assertEquals(4, drawn.size());
		// Each quad's corner must match its skeleton's position within 0.01.
		for (int i = 0; i < 4; i++) {
			assertEquals(drawn.get(i)[0], drawn.get(i)[2], 0.01f);
			assertEquals(drawn.get(i)[1], drawn.get(i)[3], 0.01f);
		}
		// Deer n (0 to 2) is offset from targetX by n * 82.5 (110 * 0.75) and from targetY by n *
		// 33.75 (45 * 0.75); for example, deer 2 sits 165 and 67.5 away.
		for (int deer = 0; deer < 3; deer++) {
			assertEquals((float) get(santa, "targetX") + deer * 110 * 0.75f, drawn.get(deer + 1)[2], 0.01f);
			assertEquals((float) get(santa, "targetY") + deer * 45 * 0.75f, drawn.get(deer + 1)[3], 0.01f);
		}
		host.frame();
		assertTrue(host.quadsDrawn > 0 && flying > 0);

		// the flight ends, and the next waits three minutes
		java.lang.reflect.Field flight = AnimatedCharacter.class.getDeclaredField("flightTime");
		flight.setAccessible(true);
		// A flight time of 13 must end the flight on the next frame.
		flight.setFloat(santa, 13);
		host.frame();
		assertFalse((boolean) get(santa, "isFlying"));
		// Setting the idle time back to 31 must not start a new flight straight away.
		idle.setFloat(santa, 31);
		host.frame();
		assertFalse((boolean) get(santa, "isFlying"));

		prefs.edit().putBoolean("santa_enabled", false).commit();
		host.frame();
		// The layer is looked up again after the option change, because the scene may be rebuilt;
		// even with a long idle time, Santa must not fly.
		santa = layer(AnimatedCharacter.class, 0);
		idle.setFloat(santa, 31);
		host.frame();
		assertFalse((boolean) get(santa, "isFlying"));
	}

	@Test
	public void previewRunsTheDayAsATimeLapseWithoutSanta() throws Exception {
		start(editor -> editor.putBoolean("time_of_day_auto", false).putString("time_of_day", "7"));
		// Turned on after start, with night fixed and Santa idle long enough to fly, as in the
		// previous test.
		scene.previewStateChange(true);
		AnimatedCharacter santa = layer(AnimatedCharacter.class, 0);
		java.lang.reflect.Field idle = AnimatedCharacter.class.getDeclaredField("idleTime");
		idle.setAccessible(true);
		idle.setFloat(santa, 31);
		long before = (long) get(sky(), "timestamp");
		frames(10);
		long after = (long) get(sky(), "timestamp");
		// Over 10 frames the sky timestamp must advance by at least 10 * dayMillis / 60 /
		// minFrameMillis.
		assertTrue(after - before >= 10 * SunCalculator.dayMillis / 60 / Settings.minFrameMillis);
		// In preview, Santa must stay grounded despite the idle time.
		assertFalse((boolean) get(santa, "isFlying"));
	}

	/**
	 * Two press-and-release pairs across four frames.
	 */
	private void doubleTap() {
		host.touched = true;
		host.frame();
		host.touched = false;
		host.frame();
		host.touched = true;
		host.frame();
		host.touched = false;
		host.frame();
		// Runs whatever was posted to the main thread, such as the activity start and the toast,
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void doubleTapOpensTheSettingsOnce() throws Exception {
		start(editor -> { });
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
		// The stub keeps one instance shared across tests, so only events logged after this count
		// are checked.
		int events = analytics.events.size();
		doubleTap();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LiveWallpaperSettings.class.getName(), intent.getComponent().getClassName());
		assertEquals("Opening settings…", ShadowToast.getTextOfLatestToast());
		assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, analytics.events.get(events));

		// start reset settingsOpened, and after the first opening a second double tap must start
		// no activity.
		doubleTap();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void doubleTapDoesNothingWhenOff() throws Exception {
		start(editor -> editor.putBoolean("double_tap", false));
		doubleTap();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void unlicensedBannerShowsOnlyWithoutTheLicence() throws Exception {
		start(editor -> { });
		FlakeSprinkle banner = layer(FlakeSprinkle.class, 0);
		// Licensed by default, the banner has no particle.
		assertNull(get(banner, "data", "particle"));
		// Once licensed=false is stored, a single frame must give the banner the unlicensed.png
		// sprite.
		prefs.edit().putBoolean("licensed", false).commit();
		host.frame();
		AtlasSprite sprite = (AtlasSprite) get(banner, "data", "particle");
		assertNotNull(sprite);
		assertEquals("unlicensed.png", sprite.getName());
	}

	@Test
	public void fpsSettingLimitsTheFrameRate() throws Exception {
		start(editor -> editor.putInt("fps", 0));
		// fps 0 must map to a 30 fps target.
		assertEquals(30, Settings.targetFps);
		// one frame paced as the display paces it (start's last frame was not), then counted
		// from its end, where the limit counts from
		host.frameUntil(() -> false, 1);
		long begin = (Long) get(scene, "lastTime");
		host.frameUntil(() -> false, 10);
		// Ten paced frames at 30 fps must take at least 10 * 33 = 330 ms (1000 / 30 is 33 in
		// integer division), with 5 ms of slack.
		assertTrue(System.currentTimeMillis() - begin >= 10 * (1000 / 30) - 5);
	}
}
