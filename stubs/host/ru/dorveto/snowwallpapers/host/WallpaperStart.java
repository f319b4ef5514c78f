package ru.dorveto.snowwallpapers.host;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.dorveto.snowwallpapers.pro.LiveWallpaperService;
import ru.dorveto.snowwallpapers.pro.WallpaperScene;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.scene.WallpaperRenderer;

/**
 * Start of the wallpaper as the phone starts it: Robolectric creates the service, PhoneHost plays
 * the GL thread. Prints the loading percentage, then each second the sky section and time shown,
 * and the sprites and snowflakes drawn. -Dstart.seconds sets how long it runs (default 5),
 * -Dstart.preview=true runs it as the picker's preview (a time-lapse day).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	private static final String[] SECTIONS = {"dawn", "dawn", "morning", "morning", "day", "evening", "evening", "night"};

	@Test
	public void run() throws Exception {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		WallpaperScene scene = WallpaperScene.getInstance(service);
		PhoneHost host = new PhoneHost(service, scene, 1080, 1920);
		host.create();
		// the home screen, not the wallpaper picker's preview, unless -Dstart.preview=true
		scene.previewStateChange(Boolean.getBoolean("start.preview"));
		AssetLoader assets = (AssetLoader) PhoneHost.field(scene, "assetLoader");
		int shown = -1;
		while (assets.getProgress() < 1) {
			host.frame();
			int percent = Math.round(assets.getProgress() * 100);
			if (percent != shown) System.out.println("loading " + percent + "%");
			shown = percent;
			Thread.sleep(5);
		}
		int seconds = Integer.getInteger("start.seconds", 5);
		for (int second = 1; second <= seconds; second++) {
			host.quadsDrawn = 0;
			long end = System.currentTimeMillis() + 1000;
			// paced as the phone's display paces the GL thread
			int frames = host.frameUntil(() -> System.currentTimeMillis() >= end, Integer.MAX_VALUE);
			SkyState sky = (SkyState) PhoneHost.field(PhoneHost.field(scene, "stateDirector"), "state");
			Array flakes = (Array) PhoneHost.field(PhoneHost.field(PhoneHost.field(scene, "scene"), "snowflakes"), "trails");
			System.out.println("second " + second + ": sky section " + sky.startIndex + " (" + SECTIONS[sky.startIndex] + ")"
					+ (sky.wrapped ? " blending into " + sky.endIndex + " (" + SECTIONS[sky.endIndex] + ")" : "")
					+ " at " + sky + ", " + frames + " frames, " + host.quadsDrawn + " sprites drawn, " + flakes.size + " snowflakes falling");
		}
	}
}
