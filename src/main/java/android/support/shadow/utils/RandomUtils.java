/*
 * Random int helpers that return 0 on invalid bounds.
 */
package android.support.shadow.utils;

import java.util.Random;

public class RandomUtils {

    static Random random = new Random();

    public static int nextInt(int n) {
        if (n <= 0) {
            return 0;
        }
        Random random = new Random();
        random.nextInt();
        return random.nextInt(n);
    }

    public static int randomInt(int lower, int upper) {
        if (lower <= 0 || upper <= 0 || lower > upper) {
            return 0;
        }
        // The result lies in [lower, upper]. With lower 3 and upper 5, draws 0 to 4 map to 3, 4,
        // 5, 3, 4.
        return (random.nextInt(upper) % (upper - lower + 1)) + lower;
    }
}
