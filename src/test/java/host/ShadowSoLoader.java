package host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: the JVM that Robolectric runs on has no APK native-library folder
 * (ApplicationInfo.nativeLibraryDir is null there), so SoLoader finds no .so sources to set up.
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
