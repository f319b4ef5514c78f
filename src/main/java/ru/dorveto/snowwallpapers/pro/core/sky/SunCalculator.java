/*
 * Places the sun on a rise-and-set path and picks which configured segment of that path it is in.
 * In manual mode calculate applies the segment chosen in Settings. In automatic mode it turns the
 * time into an arc progress, an azimuth and a height sunX, then searches the segments for one
 * containing sunX. If none does, it finds the segments on either side and stores how far across
 * that gap the sun is. The static fields are scratch values rewritten on each call.
 */
package ru.dorveto.snowwallpapers.pro.core.sky;

import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

public final class SunCalculator {
    public static long dayMillis = 86400000L;
    private float startAngle;
    private float endAngle;
    /**
     * kind decides how a segment is matched: 1 while rising between its angles, 2 while setting, 3
     * from its angle up to 90, 4 from its angle down to -90.
     */
    private int kind;
    private static float azimuth;
    private static long currentMillis;
    private static long startMillis;
    private static long endMillis;

    public SunCalculator(float startAngle, float endAngle, int kind) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.kind = kind;
    }

    /**
     * Fills the state for a fixed segment: both indices set to it, progress 0.5, bounds ±40, sunX
     * midway between its angles or toward ±90 for kinds 3 and 4. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void applySegment(SkyState state, SunCalculator[] segments, int segmentIndex) {
        state.startIndex = segmentIndex;
        state.endIndex = segmentIndex;
        state.progress = 0.5F;
        state.progressOffset = 0.0F;
        state.wrapped = false;
        state.maxX = 40.0F;
        state.minX = -40.0F;

        if (segments[segmentIndex].kind == 1) {
            state.sunX = Utils.lerp(segments[segmentIndex].startAngle, segments[segmentIndex].endAngle, 0.5F);
            state.ascending = true;
            if (state.sunX >= 0.0F) {
                state.arc = Utils.mapRange(0.0F, 0.5F, state.sunX, 0.0F, state.maxX);
            } else {
                state.arc = Utils.mapRange(-0.5F, -1.0F, state.sunX, state.minX, 0.0F);
            }
        } else if (segments[segmentIndex].kind == 2) {
            state.sunX = Utils.lerp(segments[segmentIndex].startAngle, segments[segmentIndex].endAngle, 0.5F);
            state.ascending = false;
            if (state.sunX >= 0.0F) {
                state.arc = Utils.mapRange(0.5F, 1.0F, state.sunX, state.maxX, 0.0F);
            } else {
                state.arc = Utils.mapRange(0.0F, -0.5F, state.sunX, 0.0F, state.minX);
            }
        } else if (segments[segmentIndex].kind == 3) {
            state.sunX = Utils.lerp(segments[segmentIndex].startAngle, 90.0F, 0.5F);
            state.ascending = true;
            state.arc = 0.5F;
        } else if (segments[segmentIndex].kind == 4) {
            state.sunX = Utils.lerp(segments[segmentIndex].startAngle, -90.0F, 0.5F);
            state.ascending = true;
            state.arc = -0.5F;
        }
    }

    public static void calculate(TimeOfDay timeOfDay, TimeOfDay sunrise, TimeOfDay sunset,
                                 float maxHeight, float minHeight, SunCalculator[] segments,
                                 SkyState state, boolean flag) {
        if (!Settings.autoTimeOfDay) {
            applySegment(state, segments, Settings.timeOfDay);
            return;
        }

        // Segment 0 is applied first so the state is complete even on the early return below,
        // which also means segments must not be empty.
        applySegment(state, segments, 0);

        if (sunrise == null || sunset == null) {
            return;
        }

        state.startMinutes = sunrise.getHour() * 60 + sunrise.getMinute();
        state.endMinutes = sunset.getHour() * 60 + sunset.getMinute();

        // Angle offset from how far the day length differs from twelve hours
        float dayAngle = (sunrise.diffMillis(sunset, true) - 43200000.0F) * 360.0F / 2.0F / dayMillis;
        // dayAngle comes from the span from sunset to sunrise: 8:00 and 20:00 give 43,200,000 ms
        // and an angle of 0, while 6:00 and 20:00 give 36,000,000 ms and −15.
        currentMillis = timeOfDay.getMillisOfDay();
        startMillis = sunrise.getMillisOfDay();
        endMillis = sunset.getMillisOfDay();

        if (endMillis < startMillis) {
            endMillis += dayMillis;
        }

        float arcProgress;
        if (currentMillis >= startMillis && currentMillis <= endMillis) {
            arcProgress = Utils.mapRange(0.0F, 1.0F, currentMillis, startMillis, endMillis);
        } else {
            // Night case: the next sunrise is a day later, and a time after midnight is moved a
            // day on so it lies between sunset and that sunrise. With 8:00/20:00, 02:00 becomes
            // 93,600,000, between 72,000,000 and 115,200,000, and the 0 to −1 bounds make night
            // progress negative.
            startMillis += dayMillis;
            if (currentMillis <= endMillis) {
                currentMillis += dayMillis;
            }
            arcProgress = Utils.mapRange(0.0F, -1.0F, currentMillis, endMillis, startMillis);
        }

        // Day progress sweeps the azimuth from dayAngle to 180 − dayAngle, and night progress from
        // 180 − dayAngle to 360 + dayAngle.
        if (arcProgress >= 0.0F) {
            azimuth = Utils.lerp(dayAngle, 180.0F - dayAngle, arcProgress);
        } else {
            azimuth = Utils.lerp(180.0F - dayAngle, 360.0F + dayAngle, -arcProgress);
        }

        azimuth %= 360.0F;
        // Java's % keeps the sign, so −15 stays −15 until this step turns it into 345.
        if (azimuth < 0.0F) {
            azimuth += 360.0F;
        }

        // Azimuths in (90, 270] count as setting, so 345 and 90 are rising and 180 is setting.
        boolean ascending = !(azimuth > 90.0F && azimuth <= 270.0F);
        // maxX and minX use the same formula at sine +1 and −1, so with height 40 and dayAngle 0
        // the sun moves between −40 and 40.
        state.sunX = (float) ((double) (maxHeight - minHeight) * Math.sin(Math.toRadians(azimuth))
                - (double) maxHeight * Math.sin(Math.toRadians(dayAngle)));
        state.maxX = (float) ((double) (maxHeight - minHeight) * 1.0F
                - (double) maxHeight * Math.sin(Math.toRadians(dayAngle)));
        state.minX = (float) ((double) (maxHeight - minHeight) * -1.0F
                - (double) maxHeight * Math.sin(Math.toRadians(dayAngle)));
        state.arc = arcProgress;
        state.ascending = ascending;

        float segmentProgress = -1.0F;

        // The first segment whose kind fits the direction and whose range holds sunX wins, and the
        // loop stops there; only startIndex is changed.
        for (int i = 0; i < segments.length; i++) {
            float sunX = state.sunX;

            if (segments[i].kind == 1 && ascending) {
                if (Utils.isInRange(segments[i].startAngle, segments[i].endAngle, sunX)) {
                    segmentProgress = Utils.mapRange(0.0F, 1.0F, sunX, segments[i].startAngle, segments[i].endAngle);
                } else {
                    segmentProgress = -1.0F;
                }
            } else if (segments[i].kind == 2 && !ascending) {
                if (Utils.isInRange(segments[i].endAngle, segments[i].startAngle, sunX)) {
                    segmentProgress = Utils.mapRange(0.0F, 1.0F, sunX, segments[i].startAngle, segments[i].endAngle);
                } else {
                    segmentProgress = -1.0F;
                }
            } else if (segments[i].kind == 3) {
                if (ascending && sunX >= segments[i].startAngle) {
                    segmentProgress = Utils.mapRange(0.0F, 1.0F, sunX, segments[i].startAngle, 90.0F);
                } else if (!ascending && sunX >= segments[i].endAngle) {
                    segmentProgress = Utils.mapRange(0.0F, 1.0F, sunX, segments[i].endAngle, 90.0F);
                } else {
                    segmentProgress = -1.0F;
                }
            } else if (segments[i].kind == 4) {
                if (!ascending && sunX <= segments[i].startAngle) {
                    segmentProgress = Utils.mapRange(0.0F, 1.0F, sunX, segments[i].startAngle, -90.0F);
                } else if (ascending && sunX <= segments[i].endAngle) {
                    segmentProgress = Utils.mapRange(0.0F, 1.0F, sunX, segments[i].endAngle, -90.0F);
                } else {
                    segmentProgress = -1.0F;
                }
            } else {
                segmentProgress = -1.0F;
            }

            if (segmentProgress >= 0.0F) {
                state.startIndex = i;
                state.progress = segmentProgress;
                state.wrapped = false;
                break;
            }
        }

        // Sun is in no segment: blend between the nearest segment ending before it and the nearest one starting after it
        if (segmentProgress < 0.0F) {
            float path = state.maxX - state.minX;
            float sunPathPosition;
            float startGap;
            float endGap;
            float maxGap;

            if (state.ascending) {
                // The rising and setting halves are laid end to end as a loop: rising heights go
                // to 0..path and setting heights to path..2·path, so bounds of ±40 make a loop 160
                // long.
                sunPathPosition = Utils.mapRange(0.0F, path, state.sunX, state.minX, state.maxX);
            } else {
                sunPathPosition = Utils.mapRange(path, path * 2.0F, state.sunX, state.maxX, state.minX);
            }

            startGap = -1.0F;
            // Looks back along the loop for the nearest segment end, skipping ends outside
            // minX..maxX. An end ahead of the sun gets 2·path added, so it counts as almost a full
            // lap back. Kinds 1 and 4 end on the rising half and the rest on the setting half.
            for (int i = 0; i < segments.length; i++) {
                if (!(segments[i].endAngle > state.maxX) && !(segments[i].endAngle < state.minX)) {
                    float segmentEndPosition;
                    if (segments[i].kind == 1 || segments[i].kind == 4) {
                        segmentEndPosition = Utils.mapRange(0.0F, path, segments[i].endAngle, state.minX, state.maxX);
                    } else {
                        segmentEndPosition = Utils.mapRange(path, path * 2.0F, segments[i].endAngle, state.maxX, state.minX);
                    }

                    endGap = sunPathPosition - segmentEndPosition + (sunPathPosition >= segmentEndPosition ? 0.0F : path * 2.0F);
                    if (startGap == -1.0F || endGap < startGap) {
                        state.startIndex = i;
                        startGap = endGap;
                    }
                }
            }

            endGap = -1.0F;
            // Mirrors the loop above, looking forward to the nearest segment start, with kinds 1
            // and 3 starting on the rising half.
            for (int i = 0; i < segments.length; i++) {
                if (!(segments[i].startAngle > state.maxX) && !(segments[i].startAngle < state.minX)) {
                    float segmentStartPosition;
                    if (segments[i].kind == 1 || segments[i].kind == 3) {
                        segmentStartPosition = Utils.mapRange(0.0F, path, segments[i].startAngle, state.minX, state.maxX);
                    } else {
                        segmentStartPosition = Utils.mapRange(path, path * 2.0F, segments[i].startAngle, state.maxX, state.minX);
                    }

                    maxGap = segmentStartPosition - sunPathPosition + (segmentStartPosition >= sunPathPosition ? 0.0F : path * 2.0F);
                    if (endGap == -1.0F || maxGap < endGap) {
                        state.endIndex = i;
                        endGap = maxGap;
                    }
                }
            }

            // A gap still at −1 means no segment had an angle within bounds in that direction, so
            // segment 0 at progress 0.5 is used.
            if (startGap < 0.0F || endGap < 0.0F) {
                state.startIndex = 0;
                state.wrapped = false;
                state.progress = 0.5F;
            } else {
                state.wrapped = true;
                // wrapLength measures startGap against the whole gap startGap + endGap, e.g. 10 of
                // 40 when the gaps are 10 and 30.
                state.wrapLength = Utils.mapRange(0.0F, 1.0F, startGap, 0.0F, endGap + startGap);
                state.progress = 1.0F;
                state.progressOffset = 0.0F;
            }
        }
    }
}
