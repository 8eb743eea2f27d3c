package com.evvirio.alpha_boost;

import android.graphics.Point;

/**
 * Point is used here only as a pair of ints. For TEMPERATURE_RANGE, x is the lowest value and y
 * the highest, both included.
 */
public class DisplayInfo {
    /** The screen size in pixels, stored by RandomInRange.adjustLayout. */
    public static Point size;
    /** The CPU temperature range in degrees that the cpu reminder draws from. */
    public static final Point TEMPERATURE_RANGE = new Point(40, 60);
}
