package util.random;

public class RandomInRange {
    /** A random int from min to max, both included. */
    public static int randomBetween(int min, int max) {
        // Delegates to the other RandomInRange, so the bounds are the same: inclusive, with max
        // not below min.
        return app.util.RandomInRange.randomInRange(min, max);
    }
}
