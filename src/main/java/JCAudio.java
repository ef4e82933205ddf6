import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
  Sound: audio clips, one thread that runs queued sound work, and a cache
  of decoded sounds.
*/
class JCAudio
{
  public static AudioClip newAudioClip(URL source) { return new SampledAudioClip(source); }
  /** Through the host; a program run on its own (JCSound's main) has none and gets the plain clip. */
  public static AudioClip newAudioClip(File file) throws MalformedURLException
  { return Wasl.host == null ? newAudioClip(file.toURL()) : Wasl.host.sound(file); }


  /**
   Sound work runs in order on one daemon thread; a droppable request that
   has waited too long is skipped.
  */
  private static final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  /**
   * Counts requests waiting in the queue; it is kept separately so run() can check the limit
   * without walking the queue.
   */
  private static final AtomicInteger queued = new AtomicInteger(0);
  /** Droppable requests are refused once more than this many are waiting. */
  private static final int MAXIMUM_QUEUED_REQUESTS = 64;
  /** Droppable requests that waited this long are skipped. */
  private static final long STALE_REQUEST_MILLIS = 400;
  /**
   * Started lazily on the first request and never stopped; it is a daemon so it does not keep the
   * program alive.
   */
  private static Thread audioThread;



  private static class Request
    { Runnable work; boolean droppable; long queuedAt; }



  /** Queues work for the audio thread, refusing droppable work when too much
      is already waiting. */
  static void run(Runnable work, boolean droppable)
    {
    // Only droppable work is refused when more than 64 are waiting; other work is always queued.
    if (droppable && queued.get() > MAXIMUM_QUEUED_REQUESTS) return;
    startThread();
    Request request = new Request();
    request.work = work;
    request.droppable = droppable;
    request.queuedAt = System.currentTimeMillis();
    // The count goes up before the request is added so the audio thread never takes it below the
    // true number.
    queued.incrementAndGet();
    queue.add(request);
    }



  private static synchronized void startThread()
    {
    // Synchronized so that two first callers cannot start two audio threads.
    if (audioThread != null) return;
    audioThread = new Thread("D-Zone audio")
      { public void run() { while (true)
        { try
          { Request request = (Request)queue.poll(1000, TimeUnit.MILLISECONDS);
            if (request != null)
              { queued.decrementAndGet();
                // A droppable request that waited 400 ms or more is skipped rather than played
                // late.
                if (!request.droppable
                    || System.currentTimeMillis() - request.queuedAt < STALE_REQUEST_MILLIS)
                  request.work.run(); }
            SoundLinePool.closeIdleLines(); }
          catch (Throwable e) { } } } };
      audioThread.setDaemon(true);
    audioThread.start();
    }



  /*----------- the sound itself, read once and kept ---------------------*/

  /** A decoded sound: its format and its raw bytes. */
  static class SoundData { AudioFormat format; byte[] data; }

  /**
   * Cached by URL string; entries are never removed.
   */
  private static final HashMap soundCache = new HashMap();
  /**
   * Marker cached for a sound that failed to load, so a bad URL is tried only once and load() then
   * returns null.
   */
  private static final SoundData FAILED = new SoundData();

  /** Reads a sound once and caches it by URL; null when it could not be read. */
  static SoundData load(URL source)
    {
    String key = source.toString();
    SoundData sound = (SoundData)soundCache.get(key);
    if (sound == null)
      { sound = FAILED;
        try
          { AudioInputStream audio = AudioSystem.getAudioInputStream(source);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int read;
            while ((read = audio.read(buffer)) > 0) bytes.write(buffer, 0, read);
            AudioFormat format = audio.getFormat();
            audio.close();
            sound = new SoundData();
            sound.format = format;
            sound.data = bytes.toByteArray(); }
          catch (Throwable t)
          { System.err.println("Could not load sound '" + source + "': " + t); }
        // The result, good or FAILED, is stored so later calls skip decoding.
        soundCache.put(key, sound); }
    return sound == FAILED ? null : sound; }



  /** Caches a converted sound under the given URL. */
  static void cacheConverted(URL source, SoundData sound) { soundCache.put(source.toString(), sound); }



  /**
   Converts a sound to 16-bit signed PCM at the given rate, byte order and
   channel count; null on failure.
  */
  static SoundData convert(SoundData sound, float rate, boolean bigEndian, int channels)
    {
    try
      { AudioFormat from = sound.format;
        AudioFormat to = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
            rate, 16, channels, 2 * channels, rate, bigEndian);
        AudioInputStream audio = AudioSystem.getAudioInputStream(to,
            new AudioInputStream(new ByteArrayInputStream(sound.data), from,
            sound.data.length / from.getFrameSize()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int read;
        while ((read = audio.read(buffer)) > 0) bytes.write(buffer, 0, read);
        audio.close();
        sound = new SoundData();
        sound.format = to;
        sound.data = bytes.toByteArray();
        return sound; }
      catch (Throwable t) { return null; } }

}
