/*
 * Plays a sound resource through the JDK's internal sun.audio player, behind the AudioClip
 * interface. The constructor reads the whole resource into memory once. play and loop each wrap
 * that data in a new stream and hand it to the shared player, and stop halts the latest stream of
 * each kind.
 */
package ca.brivoza.common;

import java.applet.AudioClip;
import java.io.IOException;
import java.net.URL;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class XmlSound implements AudioClip
{
  private AudioData audiodata;
  private AudioDataStream audiostream;
  private ContinuousAudioDataStream continuousaudiostream;
  static int length;

  /**
   * The path is resolved with Class.getResource, relative to this class's package unless it starts
   * with "/". A missing resource gives a null URL and a NullPointerException here.
   */
  public XmlSound(String urlString) throws IOException
  {
    URL url = this.getClass().getResource(urlString);
    audiodata = (new AudioStream(url.openStream())).getData();
    audiostream = null;
    continuousaudiostream = null;
  }

  public void play()
  {
    // A fresh stream per call restarts from the beginning. The previous play stream is no longer
    // referenced, so stop cannot halt it if it is still sounding.
    audiostream = new AudioDataStream(audiodata);
    AudioPlayer.player.start(audiostream);
  }

  public void loop()
  {
    // Repeats until stop() is called; a loop already running is stopped first.
    if(continuousaudiostream != null)
      AudioPlayer.player.stop(continuousaudiostream);
    continuousaudiostream = new ContinuousAudioDataStream(audiodata);
    AudioPlayer.player.start(continuousaudiostream);
  }

  public void stop()
  {
    if(audiostream != null)
      AudioPlayer.player.stop(audiostream);
    if(continuousaudiostream != null)
      AudioPlayer.player.stop(continuousaudiostream);
  }

  /**
   * Plays crash.au for up to ten seconds, then stops it.
   */
  public static void main(String[] args) throws Exception 
  {
     XmlSound sac1 = new XmlSound("crash.au");
     sac1.play();
     try
     {Thread.sleep(10000);
     }
     catch(InterruptedException e)
     {
     }
    sac1.stop();
  }
}
