package app.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evvirio.alpha_boost.DisplayInfo;

import java.util.Random;

/**
 * The max - min + 1 bound below must stay positive. If max is below min, or the range holds more
 * than Integer.MAX_VALUE values, nextInt throws IllegalArgumentException.
 */
public class RandomInRange {
    private static final Random random = new Random();

    /**
     * Stores the screen size in DisplayInfo.size and sizes the activity's window to the screen
     * width, and to the screen height too when needChangeHeight, else to its content.
     */
    public static void adjustLayout(Activity activity, boolean needChangeHeight) {
        // Other code reads DisplayInfo.size, which stays null until this has run once.
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        DisplayInfo.size = size;
        activity.getWindow().setLayout(size.x, needChangeHeight ? size.y : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A random int from min to max, both included. */
    public static int randomInRange(int min, int max) {
        // nextInt(n) returns 0 to n - 1. For example, min 40 and max 60 give nextInt(21), so 40 +
        // 0..20 = 40..60.
        return min + random.nextInt(max - min + 1);
    }
}
