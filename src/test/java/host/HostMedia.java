package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The device's media decoder for Robolectric's MediaPlayer: a media file the app plays is fetched
 * and its header read for its length, which the player then plays through; a file that can't be
 * fetched or read fails as a decoder does (setDataSource throws).
 */
public class HostMedia {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = ReflectionHelpers.getField(source, "dataSource");
            try (InputStream in = new BufferedInputStream(new URL(uri).openStream())) {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(in);
                int millis = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
                System.out.println("  media " + uri + ": " + millis + " ms");
                return new ShadowMediaPlayer.MediaInfo(millis, 200);
            } catch (Exception e) {
                System.out.println("  media " + uri + ": " + e);
                return null;
            }
        });
    }
}
