package ru.dorveto.snowwallpapers.pro.flake.group;

import com.badlogic.gdx.graphics.g2d.ag;
import com.badlogic.gdx.graphics.g2d.ap;
import com.badlogic.gdx.math.j;
import com.badlogic.gdx.utils.bc;

import java.util.Random;

import ru.dorveto.snowwallpapers.pro.engine.AssetLoader;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class Snowflake extends ag implements bc {
    private static Random random = new Random();
    private String regionName;
    private String regionPrefix;
    private boolean pinned;
    private long startTime;
    private float lastX;
    private float lastY;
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
    private j position;
    private AssetLoader atlas;
    private boolean visible;
    private long lastUpdateTime;
    private float depth;
    private int frameCount;

    public Snowflake(String pRegionName, String pRegionPrefix, AssetLoader pAtlas) {
        // Picks one of idleSecondsBeforeFlight consecutive region indices, in the block chosen by
        // characterCounter.
        super(pAtlas.createSprite(pRegionName, pRegionPrefix + (Settings.idleSecondsBeforeFlight * Settings.characterCounter + Utils.randomInt(0, Settings.idleSecondsBeforeFlight - 1))));
        atlas = pAtlas;
        regionName = pRegionName;
        regionPrefix = pRegionPrefix;
        position = new j();
        visible = false;
        frameCount = Settings.characterCounter;
        a();
    }

    private float offsetXAt(long now) {
        long elapsed = now - startTime;
        // The subtracted term makes the value 0 at elapsed 0. The 1.3 * elapsed term makes it keep
        // growing, so the flake keeps falling.
        return driftScale * (com.badlogic.gdx.math.c.b(wobbleFrequency * (phaseOffset + elapsed) / wobblePeriod) + 1.3f * elapsed / wobblePeriod - com.badlogic.gdx.math.c.b(wobbleFrequency * phaseOffset / wobblePeriod));
    }

    private void respawn(float x, float y, boolean randomHorizontal, boolean unused) {
        if (randomHorizontal) {
            position.a = random.nextInt(Settings.viewportWidth);
        } else {
            position.a = x;
        }
        position.b = y;
        // Shifts by half the size so that (x, y) becomes the sprite's centre.
        position.a(-size / 2.0F, -size / 2.0F);
        visible = true;
        // Priming both values makes the first update's deltas start near zero instead of from a
        // stale phase.
        lastX = swayYAt(System.currentTimeMillis());
        lastY = offsetXAt(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis();
        b(position.a, position.b);
    }

    private float swayYAt(long now) {
        long elapsed = now - startTime;
        return swayAmplitude * com.badlogic.gdx.math.c.a((elapsed + phaseOffset) / swayPeriod);
    }

    private void randomize(float pSize) {
        // Maps size 4..48 to depth 1..0.
        depth = (48.0F - pSize) / (48 - 4);
        driftScale = randomRange(1.89F, 3.51F) * pSize * Settings.timeScale;
        wobblePeriod = randomRange(400.0F, 600.0F);
        wobbleFrequency = randomRange(0.6F, 0.9F);
        swayAmplitude = Math.signum(randomRange(-1.0F, 1.0F)) * randomRange(5.6F, 10.4F) * pSize;
        swayPeriod = randomRange(1400.0F, 2600.0F);
        // Size 15 gives a floor near 0. Size 4 gives about 0.22 of worldHeight, ±0.05.
        floorY = ((15.0F - pSize) / 15.0F * 0.3F + randomRange(-0.05F, 0.05F)) * Settings.worldHeight;
        opacity = computeOpacity(pSize);
        spinSpeed = randomRange(-90.0F, 90.0F);
        a(pSize, pSize);
        a(opacity);
        float f = pSize / 2.0F;
        d(f, f);
    }

    private float computeOpacity(float pSize) {
        float factor = randomRange(0.75F, 1.0F);
        if (pSize > 15) {
            // Size 15 gives 0.97, falling to 0 at size 48.
            return factor * ((48.0F - pSize) * 0.97f / (48 - 15));
        } else {
            // Size 4 gives 0.41 and size 15 gives 1.0, before the random factor.
            return factor * (pSize * 0.8f / 15 + 0.2f);
        }
    }

    private static float randomRange(float min, float max) {
        return random.nextFloat() * (max - min) + min;
    }

    @Override
    public final void a() {
        // Swaps the sprite only when characterCounter has changed since it was last picked.
        if (frameCount != Settings.characterCounter) {
            super.a((ap) atlas.createSprite(regionName, regionPrefix + (Settings.idleSecondsBeforeFlight * Settings.characterCounter + Utils.randomInt(0, Settings.idleSecondsBeforeFlight - 1))));
            frameCount = Settings.characterCounter;
        }
        // A random phase from 0 to 2999 keeps flakes from swaying in step.
        phaseOffset = random.nextInt(3000);
        windSpeed = 0.0F;
        pinned = false;
        startTime = System.currentTimeMillis();
    }

    public final boolean update(float pWindSpeed, float pDirection, float pIntensity) {
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;

        // Gives up on flakes older than 10,000,000 ms, or when the clock has moved backwards.
        if (elapsed > 10000000L || now < startTime) return false;

        // Wind
        windSpeed = pWindSpeed * 0.03F + pWindSpeed * size / 15.0f + Settings.flyDistance * pIntensity *
                Utils.mapRange(0.0f, 1.0f, size, 48, 0.0f);

        float ySway = swayYAt(now);
        float xDrift = offsetXAt(now);

        // After a long pause, restart the sway from the current phase instead of jumping
        if (now - lastUpdateTime > 1000 || now - lastUpdateTime < 0) {
            lastX = ySway;
            lastY = xDrift;
        }

        float dy = ySway - lastX;
        float dx = lastY - xDrift;

        float dangle = pDirection;
        position.a(com.badlogic.gdx.math.c.b(dangle) *  dy + com.badlogic.gdx.math.c.a(dangle) * dx + windSpeed,
                      com.badlogic.gdx.math.c.b(dangle) * dx - com.badlogic.gdx.math.c.a(dangle) * dy);

        lastX = ySway;
        lastY = xDrift;

        // If flake leaves screen, wraparound
        if (position.a > Settings.viewportWidth && !pinned) position.a -= Settings.viewportWidth + size;
        if (position.a < -size && !pinned) position.a += Settings.viewportWidth + size;

        // Fade out over the last 20% of the fall toward floorY
        if ((Settings.worldHeight - position.b) / (Settings.worldHeight - floorY) > 0.8) {
            // The factor is 1 at 80% of the fall and 0 at floorY.
            a(opacity * ((position.b - floorY) / ((Settings.worldHeight - floorY) * 0.2f)));
        }

        // Rotate flake
        if (size > 8) c(spinSpeed * ((now - lastUpdateTime) / 1000.0f));

        b(position.a, position.b);

        // Must come after the rotation, which uses the time since the previous update.
        lastUpdateTime = now;
        // The +48 margin keeps flakes spawned at worldHeight + size visible, since size is at most
        // 48.
        visible = position.b >= floorY && position.b <= Settings.worldHeight + 48 && position.a > -size && position.a <= Settings.viewportWidth;
        return visible;
    }

    public final void spawnAt(float x, float y) {
        pinned = true;
        // Gives sizes from 6 to 30.
        size = 1.0F / randomRange(0.033333335F, 0.16666667F);
        randomize(size);
        respawn(x, y, false, false);
    }

    public final void spawnFromTop() {
        // Gives sizes from 4 to 48.
        size = 1.0F / randomRange(0.020833334F, 0.25F);
        randomize(size);
        respawn(0.0F, Settings.worldHeight + size, true, false);
    }
}
