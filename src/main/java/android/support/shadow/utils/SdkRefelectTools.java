/*
 * Reads values out of private fields inside ad SDK objects by reflection. Each public method
 * follows a fixed chain of field names from the ad object to an inner object, then to one or two
 * String fields. Every Field it finds is cached in a static variable on first use and reused by
 * later calls, so each name lookup runs once rather than once per ad. findField does that lookup
 * by walking the class hierarchy. A missing field, a null link or a thrown exception ends the
 * chain early with null or a partly filled array, not an error.
 */
package android.support.shadow.utils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.reflect.Field;

public class SdkRefelectTools {
    /**
     * Cached Field handles, one per step of each chain. They stay null until found, and a failed
     * lookup leaves them null, so the next call searches again.
     */
    private static Field splashAdImplField;
    private static Field splashTopicField;
    private static Field splashLandingUrlField;
    private static Field expressAdImplField;
    private static Field expressTopicField;
    private static Field expressLandingUrlField;
    private static Field rewardAdImplField;
    private static Field rewardTopicField;
    private static Field rewardLandingUrlField;
    private static Field drawAdImplField;
    private static Field drawLandingUrlField;
    private static Field feedAdImplField;
    private static Field feedAdInnerField;
    private static Field feedLandingUrlField;

    /**
     * Walks three links: field "b" of the ad, field "a" of that object, then String field "c". It
     * returns null if any field is absent, if the middle object is null, or if reflection or the
     * String cast throws.
     */
    public static String extractLandingPageUrl(TTFeedAd feedAd) {
        try {
            if (feedAdImplField == null) {
                feedAdImplField = findField(feedAd, "b");
            }
            if (feedAdImplField == null) {
                return null;
            }
            // setAccessible runs on every call, even for a cached Field, before get, because the
            // fields may be private. An access failure on get would otherwise throw, and the catch
            // would turn it into null.
            feedAdImplField.setAccessible(true);
            Object adImpl = feedAdImplField.get(feedAd);

            if (feedAdInnerField == null) {
                // adImpl is not null-checked. findField on a null target returns null, and a
                // cached Field's get(null) throws, so either way the method returns null.
                feedAdInnerField = findField(adImpl, "a");
            }
            if (feedAdInnerField == null) {
                return null;
            }
            feedAdInnerField.setAccessible(true);
            Object adInner = feedAdInnerField.get(adImpl);
            if (adInner == null) {
                return null;
            }
            if (feedLandingUrlField == null) {
                feedLandingUrlField = findField(adInner, "c");
            }
            if (feedLandingUrlField == null) {
                return null;
            }
            feedLandingUrlField.setAccessible(true);
            return (String) feedLandingUrlField.get(adInner);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Two links: field "c" of the ad, then String field "c" of that object. Any failure gives
     * null.
     */
    public static String extractLandingPageUrl(TTDrawFeedAd drawFeedAd) {
        try {
            if (drawAdImplField == null) {
                drawAdImplField = findField(drawFeedAd, "c");
            }
            if (drawAdImplField == null) {
                return null;
            }
            drawAdImplField.setAccessible(true);
            Object adImpl = drawAdImplField.get(drawFeedAd);
            if (drawLandingUrlField == null) {
                drawLandingUrlField = findField(adImpl, "c");
            }
            if (drawLandingUrlField == null) {
                return null;
            }
            drawLandingUrlField.setAccessible(true);
            return (String) drawLandingUrlField.get(adImpl);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a two-slot array holding the inner object's field "c" in slot 0 and field "h" in
     * slot 1. The inner object is taken from the ad's field "b". Slots not reached stay null, so a
     * missing "h" still yields [value, null].
     */
    public static String[] extractTopicAndLandingPageUrl(TTRewardVideoAd rewardVideoAd) {
        // 200 / 100 is 2, one slot per extracted string.
        String[] result = new String[200 / 100];
        try {
            if (rewardAdImplField == null) {
                rewardAdImplField = findField(rewardVideoAd, "b");
            }
            if (rewardAdImplField == null) {
                return result;
            }
            rewardAdImplField.setAccessible(true);
            Object adImpl = rewardAdImplField.get(rewardVideoAd);
            if (adImpl == null) {
                return result;
            }
            if (rewardTopicField == null) {
                rewardTopicField = findField(adImpl, "c");
            }
            if (rewardTopicField == null) {
                return result;
            }
            rewardTopicField.setAccessible(true);
            result[0] = (String) rewardTopicField.get(adImpl);

            if (rewardLandingUrlField == null) {
                rewardLandingUrlField = findField(adImpl, "h");
            }
            if (rewardLandingUrlField == null) {
                return result;
            }
            rewardLandingUrlField.setAccessible(true);
            result[1] = (String) rewardLandingUrlField.get(adImpl);
            return result;
        } catch (Exception e) {
        }
        // Reached only after an exception. It returns whatever slots were filled before the throw.
        return result;
    }

    /**
     * Same two-slot layout as the reward-video overload, but the inner object comes from the ad's
     * field "d". Slot 0 is read from "c" and slot 1 from "h".
     */
    public static String[] extractTopicAndLandingPageUrl(TTNativeExpressAd expressAd) {
        String[] result = new String[200 / 100];
        try {
            if (expressAdImplField == null) {
                expressAdImplField = findField(expressAd, "d");
            }
            if (expressAdImplField == null) {
                return result;
            }
            expressAdImplField.setAccessible(true);
            Object adImpl = expressAdImplField.get(expressAd);
            if (adImpl == null) {
                return result;
            }
            if (expressTopicField == null) {
                expressTopicField = findField(adImpl, "c");
            }
            if (expressTopicField == null) {
                return result;
            }
            expressTopicField.setAccessible(true);
            result[0] = (String) expressTopicField.get(adImpl);

            if (expressLandingUrlField == null) {
                expressLandingUrlField = findField(adImpl, "h");
            }
            if (expressLandingUrlField == null) {
                return result;
            }
            expressLandingUrlField.setAccessible(true);
            result[1] = (String) expressLandingUrlField.get(adImpl);
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The inner object comes from the ad's field "c". Slot 0 is read from its field "h" and slot 1
     * from its field "c". The two "c" lookups run on different classes and are cached in separate
     * Fields.
     */
    public static String[] extractTopicAndLandingPageUrl(TTSplashAd splashAd) {
        String[] result = new String[200 / 100];
        try {
            if (splashAdImplField == null) {
                splashAdImplField = findField(splashAd, "c");
            }
            if (splashAdImplField == null) {
                return result;
            }
            splashAdImplField.setAccessible(true);
            Object adImpl = splashAdImplField.get(splashAd);
            if (adImpl == null) {
                return result;
            }
            if (splashTopicField == null) {
                splashTopicField = findField(adImpl, "h");
            }
            if (splashTopicField == null) {
                return result;
            }
            splashTopicField.setAccessible(true);
            result[0] = (String) splashTopicField.get(adImpl);

            if (splashLandingUrlField == null) {
                splashLandingUrlField = findField(adImpl, "c");
            }
            if (splashLandingUrlField == null) {
                return result;
            }
            splashLandingUrlField.setAccessible(true);
            result[1] = (String) splashLandingUrlField.get(adImpl);
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Searches the target's runtime class, then each superclass, for a declared field of that
     * name, so private fields declared in a parent class are found too. It stops before Object and
     * returns null if no class declares the name. A null target also gives null, because getClass
     * throws and the outer catch swallows it.
     */
    public static Field findField(Object target, String name) {
        try {
            Class c = target.getClass();
            while (c != Object.class) {
                try {
                    return c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
