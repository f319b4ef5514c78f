/*
 * Animates one pooled snowflake sprite. A spawn method sizes it, derives its motion, opacity and
 * floor from that size, and places it. update is then called each frame to move the flake along a
 * time-based sway and fall curve, add wind, turn the motion by the tilt angle, wrap it sideways,
 * fade it near its floor and spin it. Motion comes from differences between successive evaluations
 * of swayAt and fallAt against startTime, kept in lastSway and lastFall. reset restarts that clock
 * and may swap the texture, so it should run before a spawn call.
 */
package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class Snowflake extends Sprite implements Pool.Poolable {
    /**
     * Shared by every flake.
     */
    private static Random random = new Random();
    private String regionName;
    private String regionPrefix;
    /**
     * Set only by spawnAt; turns off horizontal wraparound until the next reset.
     */
    private boolean pinned;
    private long startTime;
    private float lastSway;
    private float lastFall;
    /**
     * Height below which the flake counts as not visible; it fades out approaching it.
     */
    private float floorY;
    private long phaseOffset;
    private float wobbleFrequency;
    private float wobblePeriod;
    private float spinSpeed;
    private float size;
    private float opacity;
    private float driftScale;
    private float swayAmplitude;
    private float swayPeriod;
    private float windSpeed;
    private Vector2 position;
    private AssetLoader atlas;
    private boolean visible;
    private long lastUpdateTime;
    private float depth;
    /**
     * Holds the snowflakeType the current region was chosen with, so reset can tell when to pick a
     * new one.
     */
    private int frameCount;

    public Snowflake(String pRegionName, String pRegionPrefix, AssetLoader pAtlas) {
        // Picks one of snowflakeVariants consecutive region indices, in the block chosen by
        // snowflakeType.
        super(pAtlas.createSprite(pRegionName, pRegionPrefix + (Settings.snowflakeVariants * Settings.snowflakeType + Utils.randomInt(0, Settings.snowflakeVariants - 1))));
        atlas = pAtlas;
        regionName = pRegionName;
        regionPrefix = pRegionPrefix;
        position = new Vector2();
        visible = false;
        frameCount = Settings.snowflakeType;
        reset();
    }

    /**
     * Distance fallen since startTime, zero when elapsed is 0. The linear term's slope
     * 1.3/wobblePeriod exceeds the cosine's slope, which is at most 0.9/wobblePeriod, so the
     * result never decreases: the fall speed wobbles but the flake never rises.
     */
    private float fallAt(long now) {
        long elapsed = now - startTime;
        return driftScale * (MathUtils.cos(wobbleFrequency * (phaseOffset + elapsed) / wobblePeriod) + 1.3f * elapsed / wobblePeriod - MathUtils.cos(wobbleFrequency * phaseOffset / wobblePeriod));
    }

    /**
     * Treats (x, y) as the centre by subtracting half the size. It primes lastSway, lastFall and
     * lastUpdateTime so the first update moves the flake only by what elapses after this call.
     */
    private void respawn(float x, float y, boolean randomHorizontal, boolean unused) {
        if (randomHorizontal) {
            position.x = random.nextInt(Settings.viewportWidth);
        } else {
            position.x = x;
        }
        position.y = y;
        position.add(-size / 2.0F, -size / 2.0F);
        visible = true;
        lastSway = swayAt(System.currentTimeMillis());
        lastFall = fallAt(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis();
        setPosition(position.x, position.y);
    }

    private float swayAt(long now) {
        long elapsed = now - startTime;
        return swayAmplitude * MathUtils.sin((elapsed + phaseOffset) / swayPeriod);
    }

    /**
     * Bigger flakes fall and sway farther per step. For example, floorY lands between about 0.17
     * and 0.27 of worldHeight at size 4, and between -0.05 and 0.05 at size 15.
     */
    private void randomize(float pSize) {
        depth = (48.0F - pSize) / (48 - 4);
        driftScale = randomRange(1.89F, 3.51F) * pSize * Settings.snowSpeed;
        wobblePeriod = randomRange(400.0F, 600.0F);
        wobbleFrequency = randomRange(0.6F, 0.9F);
        // The sign of the first random value picks the sway direction.
        swayAmplitude = Math.signum(randomRange(-1.0F, 1.0F)) * randomRange(5.6F, 10.4F) * pSize;
        swayPeriod = randomRange(1400.0F, 2600.0F);
        floorY = ((15.0F - pSize) / 15.0F * 0.3F + randomRange(-0.05F, 0.05F)) * Settings.worldHeight;
        opacity = computeOpacity(pSize);
        spinSpeed = randomRange(-90.0F, 90.0F);
        setSize(pSize, pSize);
        setAlpha(opacity);
        float f = pSize / 2.0F;
        setOrigin(f, f);
    }

    /**
     * Opacity peaks near size 15. Size 4 gives factor times about 0.41, size 15 gives factor times
     * 1.0, and size 48 gives 0.
     */
    private float computeOpacity(float pSize) {
        float factor = randomRange(0.75F, 1.0F);
        if (pSize > 15) {
            return factor * ((48.0F - pSize) * 0.97f / (48 - 15));
        } else {
            return factor * (pSize * 0.8f / 15 + 0.2f);
        }
    }

    private static float randomRange(float min, float max) {
        return random.nextFloat() * (max - min) + min;
    }

    @Override
    public final void reset() {
        // Swaps the sprite only when snowflakeType has changed since it was last picked.
        if (frameCount != Settings.snowflakeType) {
            super.setRegion((TextureRegion) atlas.createSprite(regionName, regionPrefix + (Settings.snowflakeVariants * Settings.snowflakeType + Utils.randomInt(0, Settings.snowflakeVariants - 1))));
            frameCount = Settings.snowflakeType;
        }
        // Random phase keeps flakes spawned in the same frame from moving in step.
        phaseOffset = random.nextInt(3000);
        windSpeed = 0.0F;
        pinned = false;
        startTime = System.currentTimeMillis();
    }

    public final boolean update(float pScrollDelta, float pTiltAngle, float pTiltParallaxDelta) {
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;

        // Stops a flake after 10,000,000 ms, or if the clock has gone back before startTime.
        if (elapsed > 10000000L || now < startTime) return false;

        // Wind
        windSpeed = pScrollDelta * 0.03F + pScrollDelta * size / 15.0f + Settings.tiltParallaxDistance * pTiltParallaxDelta *
                Utils.mapRange(0.0f, 1.0f, size, 48, 0.0f);

        float sway = swayAt(now);
        float fall = fallAt(now);

        // After a long pause, restart the sway from the current phase instead of jumping
        if (now - lastUpdateTime > 1000 || now - lastUpdateTime < 0) {
            lastSway = sway;
            lastFall = fall;
        }

        // Only the change since the last frame is applied, so motion accumulates in position.
        // yDelta is never positive, so an untilted flake moves down or stays.
        float xDelta = sway - lastSway;
        float yDelta = lastFall - fall;

        // Rotates the sway and fall step by minus pTiltAngle in radians; the wind is added
        // unrotated.
        position.add(MathUtils.cos(pTiltAngle) *  xDelta + MathUtils.sin(pTiltAngle) * yDelta + windSpeed,
                      MathUtils.cos(pTiltAngle) * yDelta - MathUtils.sin(pTiltAngle) * xDelta);

        lastSway = sway;
        lastFall = fall;

        // If flake leaves screen, wraparound
        if (position.x > Settings.viewportWidth && !pinned) position.x -= Settings.viewportWidth + size;
        // Flakes placed by spawnAt stay pinned and are not wrapped.
        if (position.x < -size && !pinned) position.x += Settings.viewportWidth + size;

        // Fade out over the last 20% of the fall toward floorY
        if ((Settings.worldHeight - position.y) / (Settings.worldHeight - floorY) > 0.8) {
            // The scale is 1 at the 80% mark, where y minus floorY is 0.2 of the span, and it
            // drops to 0 at floorY.
            setAlpha(opacity * ((position.y - floorY) / ((Settings.worldHeight - floorY) * 0.2f)));
        }

        // Rotate flake
        if (size > 8) rotate(spinSpeed * ((now - lastUpdateTime) / 1000.0f));

        setPosition(position.x, position.y);

        // Set after the spin so the spin uses this frame's elapsed time.
        lastUpdateTime = now;
        // Out of these bounds the method returns false.
        visible = position.y >= floorY && position.y <= Settings.worldHeight + 48 && position.x > -size && position.x <= Settings.viewportWidth;
        return visible;
    }

    public final void spawnAt(float x, float y) {
        pinned = true;
        // Size ranges from 6 to 30.
        size = 1.0F / randomRange(0.033333335F, 0.16666667F);
        randomize(size);
        respawn(x, y, false, false);
    }

    public final void spawnFromTop() {
        // Size ranges from 4 to 48. The flake starts with its bottom edge half a size above
        // worldHeight, at a random x.
        size = 1.0F / randomRange(0.020833334F, 0.25F);
        randomize(size);
        respawn(0.0F, Settings.worldHeight + size, true, false);
    }
}
