package ru.dorveto.snowwallpapers.pro.scene;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.core.sky.StateDirector;
import ru.dorveto.snowwallpapers.pro.core.sky.SunCalculator;

public class WallpaperRenderer extends ApplicationAdapter {
	protected int FRAME_INDEX;

	private OrthographicCamera camera;
	private DrawBatch spriteBatch;
	private ElementData worldRenderer;
	private Vector3 touchPoint;

	private AssetLoader snowWorld;

	private StateDirector spawnSchedule;

	private LoadingScene sceneRenderer;
	private SceneListener listener;

	private long lastFrameTime;
	private long frameDelta;

	// лимит частоты кадров
	private long lastTime = System.currentTimeMillis();

	@Override
	public void create() {
		Utils.setApplicationSize(Settings.cameraWidth, Settings.cameraHeight);

		// ортографическая камера по размеру области просмотра
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Settings.viewportWidth, Settings.viewportHeight);
		touchPoint = new Vector3();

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

		// The listener must be set before create() runs to receive the schedule. It is not sent again
		// later.
		if (listener != null) listener.onSpawnSchedule(spawnSchedule);

		// создание загрузчика сцены
		sceneRenderer = new LoadingScene(snowWorld);
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);

		Utils.setApplicationSize(width, height);

		// ортографическая камера по размеру области просмотра
		camera.setToOrtho(false, Settings.viewportWidth, Settings.viewportHeight);

		// пересчитать положение камеры
		camera.position.y = Settings.worldHeight / 2;
	}

	// пересоздать сцену из уже загруженных ресурсов; вызывается в потоке отрисовки
	public final void rebuildScene() {
		sceneRenderer.dispose();
		sceneRenderer = new LoadingScene(snowWorld);
	}

	public final void setListener(SceneListener listener) {
		this.listener = listener;
	}

	public void setPreview(boolean state) {
		Settings.previewMode = state;

		// Only switching the preview on notifies the listener. Switching it off just updates Settings.
		if (state && listener != null) {
			listener.onPreview();
		}
	}

	@Override
	public final void render() {
		Gdx.gl.glClearColor(0.234f, 0.246f, 0.254f, 1);
		Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT

		// обновление матрицы просмотра и проецирования
		camera.update();

		// применить камеру
		spriteBatch.setProjectionMatrix(camera.combined);

		// преобразовать экранные координаты касания в координаты сцены
		touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		Camera cam = camera;
		Vector3 point = touchPoint;
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float screenX = point.x;
		float screenY = point.y;
		// Screen Y grows downward. After the flip, the bottom row maps to -1 and the top row to
		// about +1.
		float flippedY = Gdx.graphics.getHeight() - screenY - 1.0f;
		// Conversion to the -1..1 range. On a 1080-wide screen, x 0 gives -1 and x 540 gives 0.
		point.x = screenX * 2.0f / screenWidth - 1.0f;
		point.y = flippedY * 2.0f / screenHeight - 1.0f;
		// Depth 0 from the set call above becomes -1.
		point.z = point.z * 2.0f - 1.0f;
		float[] invProjView = cam.invProjectionView.val;
		// Divide by w after multiplying by invProjView. All three arguments are evaluated from the
		// old point values before point is overwritten.
		float invW = 1.0f / (point.x * invProjView[3] + point.y * invProjView[7] + point.z * invProjView[11] + invProjView[15]);
		point.set((point.x * invProjView[0] + point.y * invProjView[4] + point.z * invProjView[8] + invProjView[12]) * invW,
				(point.x * invProjView[1] + point.y * invProjView[5] + point.z * invProjView[9] + invProjView[13]) * invW,
				(point.x * invProjView[2] + point.y * invProjView[6] + point.z * invProjView[10] + invProjView[14]) * invW);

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

		if (worldRenderer.isDoubleTapped() && listener != null) listener.onTimeout();

		sceneRenderer.updateLayers(worldRenderer, spawnSchedule.update());

		// показать сцену
		spriteBatch.begin();
		sceneRenderer.render(spriteBatch);
		spriteBatch.end();

		// This is checked before lastFrameTime is updated, so a gap of more than one second since
		// the previous full frame clears settingsOpened.
		if (System.currentTimeMillis() - lastFrameTime > 1000) {
			Settings.settingsOpened = false;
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
