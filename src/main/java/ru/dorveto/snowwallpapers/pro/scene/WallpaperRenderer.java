package ru.dorveto.snowwallpapers.pro.scene;

import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.a_2;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.k;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.core.sky.StateDirector;
import ru.dorveto.snowwallpapers.pro.core.sky.SunCalculator;

public class WallpaperRenderer extends c_2 {
	protected int FRAME_INDEX;

	private l camera;
	private DrawBatch spriteBatch;
	private ElementData worldRenderer;
	private k touchPoint;

	private AssetLoader snowWorld;

	private StateDirector spawnSchedule;

	private LoadingScene sceneRenderer;
	private SceneListener listener;

	private long lastFrameTime;
	private long frameDelta;

	// лимит частоты кадров
	private long lastTime = System.currentTimeMillis();

	@Override
	public void a() {
		Utils.setApplicationSize(Settings.cameraWidth, Settings.cameraHeight);

		// ортографическая камера по размеру области просмотра
		camera = new l();
		camera.a(false, Settings.viewportWidth, Settings.viewportHeight);
		touchPoint = new k();

		// Инициализация спрайтбатч и состояние мира
		spriteBatch = new DrawBatch(5000);
		snowWorld = new AssetLoader();
		worldRenderer = new ElementData(snowWorld);

		// инициализация сцены
		spawnSchedule = new StateDirector(new SunCalculator[] {
				new SunCalculator(-3.5f, -3, 1), new SunCalculator(-2, -1.5f, 1), new SunCalculator(3, 3.5f, 1), new SunCalculator(10, 11, 1), new SunCalculator(17, 17, 3),

				new SunCalculator(9, 8.5f, 2), new SunCalculator(0.5f, -0.5f, 2),

				new SunCalculator(-7, -7, 4)

		});

		// The listener must be set before a() runs to receive the schedule. It is not sent again
		// later.
		if (listener != null) listener.onSpawnSchedule(spawnSchedule);

		// создание загрузчика сцены
		sceneRenderer = new LoadingScene(snowWorld);
	}

	@Override
	public final void a(int width, int height) {
		super.a(width, height);

		Utils.setApplicationSize(width, height);

		// ортографическая камера по размеру области просмотра
		camera.a(false, Settings.viewportWidth, Settings.viewportHeight);

		// пересчитать положение камеры
		camera.a.b = Settings.worldHeight / 2;
	}

	public final void setListener(SceneListener listener) {
		this.listener = listener;
	}

	public void setSnowing(boolean state) {
		Settings.snowEnabled = state;

		// Only switching snow on notifies the listener. Switching it off just updates Settings.
		if (state && listener != null) {
			listener.onPause();
		}
	}

	@Override
	public final void b() {
		q.f.glClearColor(0.234f, 0.246f, 0.254f, 1);
		q.f.glClear(16384); // GL_COLOR_BUFFER_BIT

		// обновление матрицы просмотра и проецирования
		camera.a();

		// применить камеру
		spriteBatch.setProjectionMatrix(camera.f);

		// преобразовать экранные координаты касания в координаты сцены
		touchPoint.a(q.d.c(), q.d.d(), 0);
		a_2 cam = camera;
		k point = touchPoint;
		float screenWidth = q.b.a();
		float screenHeight = q.b.b();
		float screenX = point.a;
		float screenY = point.b;
		// Screen Y grows downward. After the flip, the bottom row maps to -1 and the top row to
		// about +1.
		float flippedY = q.b.b() - screenY - 1.0f;
		// Conversion to the -1..1 range. On a 1080-wide screen, x 0 gives -1 and x 540 gives 0.
		point.a = screenX * 2.0f / screenWidth - 1.0f;
		point.b = flippedY * 2.0f / screenHeight - 1.0f;
		// Depth 0 from the set call above becomes -1.
		point.c = point.c * 2.0f - 1.0f;
		float[] invProjView = cam.g.a;
		// Divide by w after multiplying by invProjView. All three arguments are evaluated from the
		// old point values before point is overwritten.
		float invW = 1.0f / (point.a * invProjView[3] + point.b * invProjView[7] + point.c * invProjView[11] + invProjView[15]);
		point.a((point.a * invProjView[0] + point.b * invProjView[4] + point.c * invProjView[8] + invProjView[12]) * invW,
				(point.a * invProjView[1] + point.b * invProjView[5] + point.c * invProjView[9] + invProjView[13]) * invW,
				(point.a * invProjView[2] + point.b * invProjView[6] + point.c * invProjView[10] + invProjView[14]) * invW);

		// While loading, the frame returns early: the listener is not called and the frame-rate
		// limit below is skipped.
		if (!snowWorld.update()) {
			// пока ресурсы загружаются, показываем экран загрузки
			spriteBatch.begin();
			sceneRenderer.renderLoading(spriteBatch, snowWorld.getProgress());
			spriteBatch.end();

			return;
		}

		if (listener != null) {
			listener.onDraw(worldRenderer, touchPoint);
		}

		if (worldRenderer.isFlipped() && listener != null) listener.onTimeout();

		sceneRenderer.updateLayers(worldRenderer, spawnSchedule.update());

		// показать сцену
		spriteBatch.begin();
		sceneRenderer.render(spriteBatch);
		spriteBatch.end();

		// This is checked before lastFrameTime is updated, so a gap of more than one second since
		// the previous full frame clears needsRedraw.
		if (System.currentTimeMillis() - lastFrameTime > 1000) {
			Settings.needsRedraw = false;
		}

		lastFrameTime = System.currentTimeMillis();

		// лимит частоты кадров
		frameDelta = System.currentTimeMillis() - lastTime;
		final long frameTime = (long) (1000 / Settings.targetFps);
		// Sleeps only when the gap is positive, under 50 ms and shorter than the budget. For
		// example, 15 ms of work against a 22 ms budget sleeps 7 ms.
		if (frameDelta > 0 && frameDelta < 50 && frameDelta < frameTime) {
			try {
				Thread.sleep(frameTime - frameDelta);
			} catch (InterruptedException e) {
				// прерванный сон просто сокращает паузу
			}
		}
		lastTime = System.currentTimeMillis();
	}
}
