/*
 * Stand-in for the JDK-internal sun.audio package that Java 9 removed: reads a whole sound
 * stream into AudioData.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

public class AudioStream {
    private final AudioData data;

    public AudioStream(InputStream in) throws IOException {
        try (in) {
            data = new AudioData(in.readAllBytes());
        }
    }

    public AudioData getData() {
        return data;
    }
}
