/*
 * Runs an occasional sky crossing by a Spine-animated character. checkVisible builds the head and
 * body skeletons on its first call and switches between idling and flying. layout maps flight
 * progress to a screen position and advances both animations, and draw renders them. isFlying only
 * turns true after the skeletons exist, and layout and draw act only while it is true.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class AnimatedCharacter implements Element {
	/**
	 * Straight flight line in posX/posY space, from (-300, 550) to (2000, -450); layout
	 * interpolates along it by progress.
	 */
	final private int startX = -300;
	final private int startY = 550;
	final private int endX = 2000;
	final private int endY = -450;

	private int flightSeconds = 12;

	/**
	 * Idle seconds that must be exceeded before a flight may start; idleTime is reset only when a
	 * flight ends.
	 */
	private int idleSeconds = 30;

	private Skeleton headSkeleton;
	private Skeleton bodySkeleton;
	private AnimationState bodyState;
	private AnimationState headState;

	private String headAtlasPath;
	private String headSkeletonPath;

	private String bodyAtlasPath;
	private String bodySkeletonPath;

	private float progress;

	// время последнего полёта
	private long lastFlyTime = 0;

	private float baseOffset;
	private float scale = .75f;

	private float parallaxScale = 0.1f;

	// позиция на траектории полёта
	private float posX;
	private float posY;

	// позиция отрисовки
	private float targetX;
	private float targetY;

	private float depth = 6.5f;

	private boolean isFlying;

	private float idleTime;
	private float flightTime;

	public AnimatedCharacter(String headAtlas, String headJson, String bodyAtlas, String bodyJson, float scaleX, float scaleY) {
		this.headAtlasPath = headAtlas;
		this.headSkeletonPath = headJson;

		this.bodyAtlasPath = bodyAtlas;
		this.bodySkeletonPath = bodyJson;

		isFlying = false;
		idleTime = 0;
		flightTime = 0;
	}

	@Override
	public final float getDepth() {
		return this.depth;
	}

	@Override
	public final void load(AssetManager assets) {
		// загрузка атласов
		assets.load("data/" + headAtlasPath, TextureAtlas.class);
		assets.load("data/" + bodyAtlasPath, TextureAtlas.class);
	}

	@Override
	public final void draw(DrawBatch batch) {
		if (isFlying) {
			batch.setTone(0.0f, 1.0f);

			// The head is shifted by the unscaled part of (135, 60), which at scale .75 is (33.75,
			// 15) from targetX/targetY.
			headSkeleton.setPosition(targetX + 135 * (1 - scale), targetY + 60 * (1 - scale));
			batch.drawSkeleton(headSkeleton);

			bodySkeleton.setPosition(targetX, targetY);
			batch.drawSkeleton(bodySkeleton);

			// The same posed body skeleton is drawn three times, each copy stepped by (110, 45)
			// times scale, which is (82.5, 33.75) at scale .75.
			bodySkeleton.setPosition(targetX + (110 * scale), targetY + (45 * scale));
			batch.drawSkeleton(bodySkeleton);

			bodySkeleton.setPosition(targetX + (220 * scale), targetY + (90 * scale));
			batch.drawSkeleton(bodySkeleton);
		}
	}

	@Override
	public final void checkVisible(ElementData layer, SkyState data) {
		// скелеты создаются при первом вызове
		if (headSkeleton == null) {
			// Both skeletons loop their "animation" track and get scale on their root bones; the
			// JSON files are read here from data/ rather than queued in load.
			SkeletonData skeletonData = new SkeletonJson(layer.getAssetLoader().loadTexture(bodyAtlasPath)).readSkeletonData(Gdx.files.internal("data/" + bodySkeletonPath));
			AnimationStateData stateData = new AnimationStateData(skeletonData);
			bodySkeleton = new Skeleton(skeletonData);
			bodyState = new AnimationState(stateData);
			bodyState.setAnimation(0, "animation", true);

			SkeletonData headData = new SkeletonJson(layer.getAssetLoader().loadTexture(headAtlasPath)).readSkeletonData(Gdx.files.internal("data/" + headSkeletonPath));
			AnimationStateData headStateData = new AnimationStateData(headData);
			headSkeleton = new Skeleton(headData);
			headState = new AnimationState(headStateData);
			headState.setAnimation(0, "animation", true);

			baseOffset = headData.getHeight();

			// масштабирование
			bodySkeleton.getRootBone().setScale(scale);
			headSkeleton.getRootBone().setScale(scale);
		}

		if (Settings.santaEnabled) {
			// в полёте отсчитываем прогресс
			if (isFlying) {
				flightTime += layer.getDeltaTime();

				// A flight lasts 12 seconds. It ends once progress goes above
				// 1.
				progress = flightTime / flightSeconds;
				// закончили
				if (progress > 1) {
					isFlying = false;
					idleTime = 0;
				}
			}
			else {
				// иначе ждём условия для начала полёта
				idleTime += layer.getDeltaTime();
				// All four conditions must hold on the same call; if only the three-minute gate
				// fails, idleTime keeps growing, so the flight starts on the first call after that
				// gate opens.
				if ((idleTime > idleSeconds) && !Settings.previewMode && data.startIndex == 7 && !data.wrapped) {
					// не чаще раза в три минуты
					if (lastFlyTime < System.currentTimeMillis() - 180000) {
						isFlying = true;
						flightTime = 0;
						progress = 0;
						lastFlyTime = System.currentTimeMillis();
					}
				}
			}
		}
		else {
			isFlying = false;
		}
	}

	@Override
	public final void layout(ElementData layer, SkyState data) {
		if (isFlying) {
			posX = Utils.lerp(startX, endX, progress);
			posY = Utils.lerp(startY, endY, progress);

			// Because of operator precedence the ease multiplier scales only the tilt term. The
			// scroll offset is scaled by parallaxScale alone, and the centering term uses integer
			// division.
			targetX = posX + (Settings.viewportWidth / 2) - (Settings.worldWidth / 2) + (layer.getScrollOffset() * parallaxScale) + (layer.getTiltParallax() * Settings.tiltParallaxDistance)
					* (Settings.easeFactor + (1.0f - Utils.clamp(parallaxScale)) * (1.0f - Settings.easeFactor));

			// posY is flipped against worldHeight, so with 1280 the y goes from 730 - baseOffset
			// at progress 0 to 1730 - baseOffset at progress 1.
			targetY = Settings.worldHeight - posY - baseOffset;

			// обновление анимаций
			bodyState.update(layer.getDeltaTime());
			bodyState.apply(bodySkeleton);
			bodySkeleton.updateWorldTransform();

			headState.update(layer.getDeltaTime());
			headState.apply(headSkeleton);
			headSkeleton.updateWorldTransform();
		}
	}
}
