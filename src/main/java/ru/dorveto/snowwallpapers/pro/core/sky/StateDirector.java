/*
 * Produces the sky state for the current moment. Each update reads the clock and may add a preview
 * offset. It then converts the shifted time, in the default time zone, into a TimeOfDay.
 * SunCalculator fills one reused SkyState against a fixed 8:00 sunrise and 20:00 sunset at height
 * 40, and every call returns that same instance.
 */
package ru.dorveto.snowwallpapers.pro.core.sky;

import java.util.Calendar;

import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class StateDirector {
    private String name = "Frostpeak StateDirector";
    private long timeMillis;
    private long offsetMillis = 0L;
    private SkyState state;
    private SunCalculator[] segments;
    private Calendar calendar;
    private Calendar utcCalendar;
    private TimeOfDay now;
    private TimeOfDay sunrise;
    private TimeOfDay sunset;
    private float maxHeight;
    private float minHeight;

    public StateDirector(SunCalculator[] segments) {
        this.segments = segments;
        this.timeMillis = System.currentTimeMillis();
        this.state = new SkyState(0L, 0, 0L);
        this.calendar = Calendar.getInstance();
        this.utcCalendar = Calendar.getInstance();
        this.now = new TimeOfDay(this.calendar);
        this.sunrise = new TimeOfDay(8, 0, 0, 0);
        this.sunset = new TimeOfDay(20, 0, 0, 0);
        this.maxHeight = 40.0F;
        this.minHeight = 0.0F;
    }

    public final SkyState update() {
        this.timeMillis = System.currentTimeMillis();
        // In preview with animations on, each call moves the clock on by dayMillis / 60 /
        // minFrameMillis, so 60 × minFrameMillis calls span a day (16 gives 90,000 ms per call);
        // otherwise the offset returns to 0.
        this.offsetMillis = Settings.previewMode && Settings.animationsEnabled
                ? this.offsetMillis + SunCalculator.dayMillis / 60L / Settings.minFrameMillis : 0L;
        this.calendar.setTimeInMillis(this.timeMillis + this.offsetMillis);
        this.now.set(this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND), this.calendar.get(Calendar.MILLISECOND));
        // Reset comes before calculate so nothing from the previous frame survives.
        this.state.reset(this.timeMillis + this.offsetMillis, 0, 0L, true);
        this.state.cycle = 0;
        SunCalculator.calculate(this.now, this.sunrise, this.sunset,
                this.maxHeight, 0.0F, this.segments, this.state, true);
        this.state.phase = 0;
        return this.state;
    }
}
