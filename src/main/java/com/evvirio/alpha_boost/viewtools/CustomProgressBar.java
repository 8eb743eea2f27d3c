package com.evvirio.alpha_boost.viewtools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress bar of the battery check screen, inflated from its layout.
 */
public class CustomProgressBar extends ProgressBar {

    /**
     * LayoutInflater calls this two-argument constructor when it inflates the bar from XML.
     * Without it inflation fails.
     */
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
