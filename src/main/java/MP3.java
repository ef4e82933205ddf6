/**
 * Plays an MP3 file through the JLayer Player class, loaded by reflection, on a daemon thread.
 * play starts that thread at most once per instance. Each pass checks that Music still holds this
 * track as current, opens the file through GameFiles.path, builds a Player and calls its play,
 * repeating only when loop set looping. close marks the track closed and closes the Player, and
 * the thread checks closed and Music.isCurrent between steps to stop.
 */
public class MP3 implements MusicTrack {
  private String  filename;
  /**
   * Stored by the playback thread and cleared by close, which may run on another thread; volatile
   * lets each see the other's write.
   */
  private volatile Object player;   // javazoom.jl.player.Player, loaded reflectively.
  private volatile boolean
    closed = false,
    looping = false;
  private static boolean warnedAboutMissingJLayer = false;


  public boolean isClosed() { return closed; }


  // -------------------------------------------------------------------------
  public MP3(String filename) {
    this.filename = filename;
  }


  // -------------------------------------------------------------------------
  public void close() {
    closed = true;
    // Read once, so the null check and the close call use the same object.
    Object p = player;

    if (p != null) {
      try {
        p.getClass().getMethod("close").invoke(p);
      } catch (Throwable t) { /* don't care */ }

      player = null;
    }
  }


  // -------------------------------------------------------------------------
  public void loop() {
    looping = true;
    play();
  }


  // -------------------------------------------------------------------------
  private boolean started = false;

  public synchronized void play() {
    // started is only ever set to true, so a second play call, or a call after close, does
    // nothing.
    if (started || closed) {
      return;
    }

    started = true;

    Thread t = new Thread("D-Zone music") {
      public void run() {
        while (true) {
          if (!Music.isCurrent(MP3.this)) {
            MP3.this.close();
            return;
          }

          Object p;

          try {
            // Loaded reflectively so the player still compiles and runs
            // when the JLayer library is not on the classpath.
            Class playerClass =
              Class.forName("javazoom.jl.player.Player");

            java.io.FileInputStream fis =
              new java.io.FileInputStream(GameFiles.path(filename));
            java.io.BufferedInputStream bufStream =
              new java.io.BufferedInputStream(fis);
            p =
              playerClass.getConstructor(java.io.InputStream.class)
                .newInstance(bufStream);
          } catch (ClassNotFoundException e) {
            // The flag is static, so the warning prints once for all tracks.
            if (!warnedAboutMissingJLayer) {
              warnedAboutMissingJLayer = true;
              System.err.println("MP3 music is off: the JLayer library"
                + " (jl1.0.jar) is not on the classpath.");
            }
            return;
          } catch (Throwable t) {
            System.out.println("Problem playing file " + filename);
            System.out.println(t);
            return;
          }

          player = p;

          // close may run while the file is opening and find player still null; this second check
          // stops the track instead of leaving it playing.
          if (closed || !Music.isCurrent(MP3.this)) {
            break;
          }

          try {
            p.getClass().getMethod("play").invoke(p);
          } catch (Throwable t) {
            if (!closed) {
              System.out.println(t);
            }
            return;
          }

          if (!looping || closed) {
            return;
          }
        }
        MP3.this.close();
      }
    };

    // Daemon, so the playback thread does not keep the JVM running.
    t.setDaemon(true);
    t.start();
  }


  // -------------------------------------------------------------------------
  public static void main(String[] args) {
    String filename = args[0];
    MP3 mp3 = new MP3(filename);
    // The track plays only while Music has it as the current track.
    Music.play(mp3);

    try {
      Thread.sleep(10000);
    } catch (Exception e) {}

    mp3.close();
  }
}
