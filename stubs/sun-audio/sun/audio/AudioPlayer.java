/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: plays AudioData
 * streams through javax.sound.sampled; without a sound device it plays nothing and throws
 * nothing.
 */
package sun.audio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class AudioPlayer {
    public static final AudioPlayer player = new AudioPlayer();

    private final Map<InputStream, Clip> playing = new ConcurrentHashMap<>();

    public void start(InputStream in) {
        if (!(in instanceof AudioDataStream))
            return;
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(
                    new ByteArrayInputStream(((AudioDataStream) in).data.bytes)));
            playing.put(in, clip);
            if (in instanceof ContinuousAudioDataStream)
                clip.loop(Clip.LOOP_CONTINUOUSLY);
            else {
                // a clip played to its end is closed and forgotten
                clip.addLineListener(e -> {
                    if (e.getType() == LineEvent.Type.STOP)
                        stop(in);
                });
                clip.start();
            }
        } catch (Exception | LinkageError e) {
            // no sound device here: nothing is played
        }
    }

    public void stop(InputStream in) {
        Clip clip = playing.remove(in);
        if (clip != null) {
            clip.stop();
            clip.close();
        }
    }
}
