package ru.dorveto.snowwallpapers.pro.scene;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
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
	private ElementData elementData;
	private Vector3 touchPoint;

	private AssetLoader assetLoader;

	private StateDirector stateDirector;

	private LoadingScene scene;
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
		assetLoader = new AssetLoader();
		elementData = new ElementData(assetLoader);

		// инициализация сцены
		stateDirector = new StateDirector(new SunCalculator[] {
				new SunCalculator(-3.5f, -3, 1), new SunCalculator(-2, -1.5f, 1), new SunCalculator(3, 3.5f, 1), new SunCalculator(10, 11, 1), new SunCalculator(17, 17, 3),

				new SunCalculator(9, 8.5f, 2), new SunCalculator(0.5f, -0.5f, 2),

				new SunCalculator(-7, -7, 4)

		});

		// The listener must be set before create() runs to receive the schedule. It is not sent again
		// later.
		if (listener != null) listener.onSkySchedule(stateDirector);

		// создание загрузчика сцены
		scene = new LoadingScene(assetLoader);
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
		scene.dispose();
		scene = new LoadingScene(assetLoader);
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
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// обновление матрицы просмотра и проецирования
		camera.update();

		// применить камеру
		spriteBatch.setProjectionMatrix(camera.combined);

		// преобразовать экранные координаты касания в координаты сцены
		touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		camera.unproject(touchPoint);

		// While loading, the frame returns early: the listener is not called and the frame-rate
		// limit below is skipped.
		if (!assetLoader.update()) {
			// пока ресурсы загружаются, показываем экран загрузки
			spriteBatch.begin();
			scene.renderLoading(spriteBatch, assetLoader.getProgress());
			spriteBatch.end();

			return;
		}

		if (listener != null) {
			listener.onDraw(elementData, touchPoint);
		}

		if (elementData.isDoubleTapped() && listener != null) listener.onDoubleTap();

		scene.updateLayers(elementData, stateDirector.update());

		// показать сцену
		spriteBatch.begin();
		scene.render(spriteBatch);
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
