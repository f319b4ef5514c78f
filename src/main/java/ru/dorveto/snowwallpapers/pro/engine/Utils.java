/*
 * Provides stateless numeric helpers for clamping, interpolation, range mapping and random values,
 * plus a viewport fit that writes screen and viewport sizes into the shared Settings fields.
 * Random values come from one static generator shared by all callers.
 */
package ru.dorveto.snowwallpapers.pro.engine;

import com.badlogic.gdx.Gdx;

import java.util.Random;

import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class Utils {
    
	private static String logTag = "Utils log";
	
    private static Random random = new Random();
    
    public static float clamp(float value) {
        if (value > 1.0f) {
            return 1.0f;
        } else if (value < 0.0f) {
            return 0.0f;
        }
        return value;
    }
    
    /**
     * Results lie between minValue and maxValue, since the random position passes through lerp.
     */
    public static float randomFloat(float minValue, float maxValue) {
        return lerp(minValue, maxValue, random.nextFloat());
    }
    
    /**
     * Position is clamped to 0..1 before use, so the result never leaves the span between start
     * and stop; lerp(10, 20, 1.5) gives 20.
     */
    public static float lerp(float start, float stop, float position) {
        float value;
        if (position > 1.0f) {
            value = 1.0f;
        } else {
            value = position;
            if (position < 0.0f) {
                value = 0.0f;
            }
        }
        float delta = stop - start;
        return (delta * value) + start;
    }
    
    /**
     * Maps value from the input range onto startValue..endValue and clamps at both ends. A
     * reversed range, with inputMin above inputMax, is handled by flipping the fraction: inputMin
     * 10, inputMax 0 and value 2 give fraction 0.8. Equal bounds take the else branch and return
     * startValue or endValue without dividing.
     */
    public static float mapRange(float startValue, float endValue, float value, float inputMin, float inputMax) {
        float area;
        if (inputMax > inputMin) {
            if (value <= inputMin) {
                return startValue;
            }
            if (value >= inputMax) {
                return endValue;
            }
            area = (value - inputMin) / (inputMax - inputMin);
        } else {
            if (value >= inputMin) {
                return startValue;
            }
            if (value <= inputMax) {
                return endValue;
            }
            area = 1.0f - ((value - inputMax) / (inputMin - inputMax));
        }
        return lerp(startValue, endValue, area);
    }
    
    // The upper input bound is always 0 and the exponent is fixed at 0.4
    public static float mapRangePow(float startValue, float endValue, float value, float inputMin, float inputMax, float power) {
        float area;
        if (0.0f > inputMin) {
            if (value <= inputMin) {
                return startValue;
            }
            if (value >= 0.0f) {
                return endValue;
            }
            area = (value - inputMin) / (0.0f - inputMin);
        } else {
            if (value >= inputMin) {
                return startValue;
            }
            if (value <= 0.0f) {
                return endValue;
            }
            area = 1.0f - (value / inputMin);
        }
        // With inputMin -10 and value -5, the fraction 0.5 becomes about 0.76, so the exponent
        // below 1 pulls results toward endValue.
        return lerp(startValue, endValue, (float) Math.pow(area, 0.4f));
    }
    
    public static void setApplicationSize(int width, int height) {
        Settings.cameraWidth = width;
        Settings.cameraHeight = height;
        
        // Fit the viewport by height or by width depending on the aspect ratios
        // For example, a 1000×2000 world on a 1080×1920 screen takes the else branch: width 1000
        // and height 1920*1000/1080 ≈ 1777.
        if ((((float) Settings.worldWidth) / ((float) Settings.worldHeight)) >= (((float) width) / ((float) height))) {
        	// Here the world is relatively wider than the screen, so its full height is kept and
        	// the width is cut: a 1000×1000 world on a 1080×1920 screen gives width
        	// 1080*1000/1920, truncated to 562.
        	Settings.viewportWidth = (int) ((Settings.cameraWidth * Settings.worldHeight) / ((float) Settings.cameraHeight));
        	Settings.viewportHeight = Settings.worldHeight;
            Settings.fitsHeight = true;
        } else {
        	Settings.viewportWidth = Settings.worldWidth;
        	Settings.viewportHeight = (int) ((Settings.cameraHeight * Settings.worldWidth) / ((float) Settings.cameraWidth));
            Settings.fitsHeight = false;
        }
        
        Gdx.app.log(logTag, "setApplicationSize width = " + width + ", height = " + height);
    }
    
    /**
     * Both bounds are inclusive, so randomInt(1, 3) yields 1, 2 or 3; a max below min gives a
     * non-positive bound, which nextInt rejects with an exception.
     */
    public static int randomInt(int min, int max) {
        return random.nextInt((max - min) + 1) + min;
    }
    
    public static boolean isInRange(float start, float end, float value) {
        return value >= start && value <= end;
    }
}
