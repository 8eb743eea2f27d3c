package com.evvirio.alpha_boost;

import android.graphics.drawable.Drawable;

public class IconUtils {
    /** Readies a drawable to be drawn at its intrinsic size. */
    static void prepare(Drawable drawable) {
        // A drawable draws within its bounds, which are empty by default. Drawables with no
        // intrinsic size report -1 here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
