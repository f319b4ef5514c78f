package ru.dorveto.snowwallpapers.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.dorveto.snowwallpapers.host.PhoneHost;
import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.scene.WallpaperRenderer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private LiveWallpaperService service;
	private WallpaperScene scene;
	private PhoneHost host;

	@Before
	public void startWallpaper() {
		service = Robolectric.setupService(LiveWallpaperService.class);
		scene = WallpaperScene.getInstance(service);
		host = new PhoneHost(service, scene, 1080, 1920);
		host.create();
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private AssetLoader assets() throws Exception {
		return (AssetLoader) field(scene, WallpaperRenderer.class, "snowWorld");
	}

	@Test
	public void loadsThenShowsTheScene() throws Exception {
		host.frame();
		assertTrue(assets().getProgress() < 1);
		int frames = host.frameUntil(() -> { try { return assets().update(); } catch (Exception e) { throw new RuntimeException(e); } }, 2000);
		System.out.println("frames " + frames + " progress " + assets().getProgress() + " " + host.log());
		assertTrue(frames < 2000);
		host.quadsDrawn = 0;
		host.frame();
		assertTrue(host.quadsDrawn > 10);
	}
}
