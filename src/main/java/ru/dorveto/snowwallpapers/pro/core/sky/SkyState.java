/*
 * Holds the per-frame sky result that SunCalculator fills and StateDirector returns: segment
 * indices, progress through a segment or a gap, the sun's height with its bounds, and sunrise and
 * sunset in minutes. reset overwrites every instance field, so no value carries over from an
 * earlier frame.
 */
package ru.dorveto.snowwallpapers.pro.core.sky;

import java.util.Date;

public final class SkyState {
    public int phase;
    public float progressOffset;
    public int cycle;
    public boolean flag;
    public int count;
    public float offset;
    private long timestamp;
    private int zone;
    private long offsetMillis;
    private float pitch;
    private float yaw;
    private int frame;
    private float speedX;
    private float speedY;
    private int tick;
    private float angle;
    private String dateText;
    private boolean visible;
    private float gain;
    private float gainB;
    private float scale;
    private float scaleB;
    private float bias;
    private float bias2;
    private static int seed;
    /**
     * startIndex and endIndex index the segment array; when the sun falls between segments they
     * name the segments before and after it, and wrapLength says how far across that gap it is.
     */
    public int startIndex;
    public int endIndex;
    public float progress;
    public boolean wrapped;
    public float wrapLength;
    public float sunX;
    public boolean ascending;
    public float maxX;
    public float minX;
    public float arc;
    /**
     * Minutes of the day for sunrise and sunset, e.g. 8:00 gives 480 and 20:00 gives 1200.
     */
    public int startMinutes;
    public int endMinutes;

    public SkyState(long time, int tz, long offset) {
        reset(0L, 0, 0L, true);
    }

    public final void reset(long time, int tz, long offset, boolean force) {
        this.timestamp = time;
        // dateText is captured here and is what toString returns, so it shows the time of the last
        // reset.
        this.dateText = new Date(time).toString();
        this.zone = tz;
        this.offsetMillis = offset;
        this.pitch = 0.0F;
        this.yaw = 0.0F;
        this.frame = 0;
        this.speedX = 0.0F;
        this.speedY = 0.0F;
        this.tick = 0;
        this.angle = 0.0F;
        this.visible = false;
        this.gain = 0.0F;
        this.gainB = 0.0F;
        this.scale = 0.0F;
        this.scaleB = 0.0F;
        this.bias = 0.0F;
        this.bias2 = 0.0F;
        this.phase = 0;
        this.startIndex = 0;
        this.endIndex = 0;
        this.progress = 0.0F;
        this.progressOffset = 0.0F;
        this.wrapped = false;
        this.wrapLength = 0.0F;
        this.sunX = 0.0F;
        this.ascending = true;
        this.maxX = 0.0F;
        this.minX = 0.0F;
        this.arc = 0.0F;
        this.cycle = 0;
        this.startMinutes = 0;
        this.endMinutes = 0;
        this.count = 0;
        this.flag = false;
        this.offset = 0.0F;
    }

    @Override
    public final String toString() {
        return this.dateText;
    }
}
