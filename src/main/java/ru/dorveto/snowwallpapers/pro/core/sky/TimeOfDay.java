/*
 * Holds a wall-clock time together with its millisecond-of-day total, which the sun calculation
 * compares and subtracts.
 */
package ru.dorveto.snowwallpapers.pro.core.sky;

import java.util.Calendar;

public final class TimeOfDay {
    private int hour;
    private int minute;
    private int second;
    private int millis;
    private long millisOfDay;

    public TimeOfDay(int hour, int minute, int second, int millis) {
        set(hour, minute, second, millis);
    }

    public TimeOfDay(Calendar calendar) {
        set(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND));
    }

    public final int getHour() {
        return this.hour;
    }

    // Milliseconds from other to this, wrapping past midnight.
    public final long diffMillis(TimeOfDay other, boolean forward) {
        // Equal times give a full day, 86,400,000, rather than 0; from 20:00 to 8:00 gives
        // 43,200,000.
        long diff;
        if (this.millisOfDay > other.millisOfDay) {
            diff = this.millisOfDay - other.millisOfDay;
        } else {
            diff = SunCalculator.dayMillis - other.millisOfDay + this.millisOfDay;
        }
        return diff;
    }

    public final void set(int hour, int minute, int second, int millis) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millis = millis;
        // int arithmetic is enough, since 23:59:59.999 is 86,399,999; 20:00 gives 72,000,000.
        this.millisOfDay = millis + second * 1000 + minute * 60 * 1000 + hour * 60 * 60 * 1000;
    }

    public final int getMinute() {
        return this.minute;
    }

    public final long getMillisOfDay() {
        return this.millisOfDay;
    }

    @Override
    public final String toString() {
        // Fields are not zero-padded, so 8:05:00 prints as 8:5:0.
        return this.hour + ":" + this.minute + ":" + this.second;
    }
}
