/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: a stream over
 * AudioData, played once.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream {
    final AudioData data;

    public AudioDataStream(AudioData data) {
        super(data.bytes);
        this.data = data;
    }
}
