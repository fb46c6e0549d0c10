/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: the sound bytes of a
 * whole audio stream, held in memory.
 */
package sun.audio;

public class AudioData {
    final byte[] bytes;

    public AudioData(byte[] bytes) {
        this.bytes = bytes;
    }
}
