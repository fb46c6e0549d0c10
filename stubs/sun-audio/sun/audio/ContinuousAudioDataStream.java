/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: a stream over
 * AudioData that the player loops until stopped.
 */
package sun.audio;

public class ContinuousAudioDataStream extends AudioDataStream {
    public ContinuousAudioDataStream(AudioData data) {
        super(data);
    }
}
