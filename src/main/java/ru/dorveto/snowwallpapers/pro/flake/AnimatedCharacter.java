package ru.dorveto.snowwallpapers.pro.flake;

import com.a.a.aj;
import com.a.a.ak;
import com.a.a.al;
import com.a.a.r;
import com.a.a.v;
import com.badlogic.gdx.a.d;
import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.graphics.g2d.ai;

import ru.dorveto.snowwallpapers.pro.engine.DrawBatch;
import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.Element;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class AnimatedCharacter implements Element {
	final private int startX = -300;
	final private int startY = 550;
	final private int endX = 2000;
	final private int endY = -450;

	private int flyFrames = 12;

	private int idleThreshold = 30;

	private aj headSkeleton;
	private aj bodySkeleton;
	private r bodyState;
	private r headState;

	private String headAtlasPath;
	private String headAtlas_;

	private String bodyAtlasPath;
	private String bodyAtlas_;

	private float progress;

	// время последнего полёта
	private long lastFlyTime = 0;

	private float baseOffset;
	private float scale = .75f;

	private float jitterAmount = 0.1f;

	// позиция на траектории полёта
	private float posX;
	private float posY;

	// позиция отрисовки
	private float targetX;
	private float targetY;

	private float speed = 6.5f;

	private boolean isFlying;

	private float idleTime;
	private float flightTime;

	public AnimatedCharacter(String headAtlas, String headSkin, String bodyAtlas, String bodySkin, float scaleX, float scaleY) {
		this.headAtlasPath = headAtlas;
		this.headAtlas_ = headSkin;

		this.bodyAtlasPath = bodyAtlas;
		this.bodyAtlas_ = bodySkin;

		isFlying = false;
		idleTime = 0;
		flightTime = 0;
	}

	@Override
	public final float getHeight() {
		// Used as the depth key by SpriteDepthComparator, so this element sorts at 6.5.
		return this.speed;
	}

	@Override
	public final void load(d assets) {
		// загрузка атласов
		assets.b("data/" + headAtlasPath, ai.class);
		assets.b("data/" + bodyAtlasPath, ai.class);
	}

	@Override
	public final void draw(DrawBatch batch) {
		if (isFlying) {
			batch.setBlendFunction(0.0f, 1.0f);

			// The head offset shrinks with scale: at .75 it is 135 * .25 = 33.75 and 60 * .25 =
			// 15.
			headSkeleton.a(targetX + 135 * (1 - scale), targetY + 60 * (1 - scale));
			batch.drawSkeleton(headSkeleton);

			// One body skeleton is drawn three times, stepping by 110 * .75 = 82.5 in x and 45 *
			// .75 = 33.75 in y each time.
			bodySkeleton.a(targetX, targetY);
			batch.drawSkeleton(bodySkeleton);

			bodySkeleton.a(targetX + (110 * scale), targetY + (45 * scale));
			batch.drawSkeleton(bodySkeleton);

			bodySkeleton.a(targetX + (220 * scale), targetY + (90 * scale));
			batch.drawSkeleton(bodySkeleton);
		}
	}

	@Override
	public final void checkVisible(ElementData layer, SkyState data) {
		// скелеты создаются при первом вызове
		if (headSkeleton == null) {
			ak skeletonData = new al(layer.getOwner().loadTexture(bodyAtlasPath)).a(q.e.b("data/" + bodyAtlas_));
			v stateData = new v(skeletonData);
			bodySkeleton = new aj(skeletonData);
			bodyState = new r(stateData);
			bodyState.a(0, "animation", true);

			ak headData = new al(layer.getOwner().loadTexture(headAtlasPath)).a(q.e.b("data/" + headAtlas_));
			v headStateData = new v(headData);
			headSkeleton = new aj(headData);
			headState = new r(headStateData);
			headState.a(0, "animation", true);

			baseOffset = headData.a();

			// масштабирование
			bodySkeleton.c().a(scale);
			headSkeleton.c().a(scale);
		}

		if (Settings.characterEnabled) {
			// в полёте отсчитываем прогресс
			if (isFlying) {
				flightTime += layer.getRotation();

				// A flight lasts 12 units of layer.getRotation(). It ends once progress goes above
				// 1.
				progress = flightTime / flyFrames;
				// закончили
				if (progress > 1) {
					isFlying = false;
					idleTime = 0;
				}
			}
			else {
				// иначе ждём условия для начала полёта
				idleTime += layer.getRotation();
				// All of these must hold: idle time above 30 units, snow off, startIndex 7, and
				// not wrapped. If the three-minute gate blocks, idleTime keeps growing, and the
				// flight starts as soon as the gate opens.
				if ((idleTime > idleThreshold) && !Settings.snowEnabled && data.startIndex == 7 && !data.wrapped) {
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
			// Disabling the character cancels a flight at once. idleTime is not reset.
			isFlying = false;
		}
	}

	@Override
	public final void layout(ElementData layer, SkyState data) {
		if (isFlying) {
			// A straight line from (-300, 550) to (2000, -450).
			posX = Utils.lerp(startX, endX, progress);
			posY = Utils.lerp(startY, endY, progress);

			targetX = posX + (Settings.viewportWidth / 2) - (Settings.worldWidth / 2) + (layer.getX() * jitterAmount) + (layer.getScale() * Settings.flyDistance)
					* (Settings.easeFactor + (1.0f - Utils.clamp(jitterAmount)) * (1.0f - Settings.easeFactor));

			// Y is flipped against worldHeight. At progress 0 this gives 1280 - 550 - baseOffset =
			// 730 - baseOffset.
			targetY = Settings.worldHeight - posY - baseOffset;

			// обновление анимаций
			bodyState.a(layer.getRotation());
			bodyState.a(bodySkeleton);
			bodySkeleton.a();

			headState.a(layer.getRotation());
			headState.a(headSkeleton);
			headSkeleton.a();
		}
	}
}
