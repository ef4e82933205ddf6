import java.awt.image.DataBufferInt;

/**
    Checks about once a second that frames are still reaching the screen and that the picture is not
    black, and steps through recoveries: redrawing and presenting again, re-entering full screen, and
    finally falling back to a window.
*/
class ScreenWatchdog {

  private static long startedAt, lastCheck, lastPresentSeen;
  private static long blackSince = -1;
  private static int lastPresented, stage;
  /** Set once the main window has been brought to the front after startup. */
  private static boolean focused;

  /**
   * Meant to be called often; the real checks run at most once per 1000 ms and any failure is
   * logged rather than thrown.
   */
  static void check (Wasl w) {
    if (Movie.ACTIVE) return;
    long now = System.currentTimeMillis ();
    // The first call starts both the settling clock and the no-present timer, so neither fires
    // straight away.
    if (startedAt == 0) {
      startedAt = now;
      lastPresentSeen = now;
    }
    if (now - lastCheck < 1000) return;
    lastCheck = now;
    try {
      // Raised to the front once only, about 1.5 s after the first check.
      if (!focused && now - startedAt > 1500) {
        focused = true;
        w.bringToFront ("startup");
      }
      if (Wasl.fullScreenActive && !w.fullScreenStillShown ()) {
        log ("the full-screen window was dropped by the system - putting it back");
        w.reassertFullScreen ();
      }
      // A changed counter means frames are flowing; the timer restarts so that a recovery push
      // happens at most every 3 s.
      if (Wasl.framesPresented != lastPresented) {
        lastPresented = Wasl.framesPresented;
        lastPresentSeen = now;
      } else if (now - lastPresentSeen > 3000) {
        // nothing presented for three seconds: recompose the whole picture and push it out again
        log ("no frame put on the screen for " + ((now - lastPresentSeen) / 1000) + " s - recomposing and pushing the picture again");
        lastPresentSeen = now;
        Reference.virtualScreen.forceFullRedraw ();
        Environment.screenHasChanged = true;
        w.presentFrame ();
      }
      // Black checks begin 8 s after start.
      if (now - startedAt < 8000) return;   // let the game settle before judging its picture
      if (isBlack (w)) {
        // Times the first sample that came back black; every stage is measured from it.
        if (blackSince < 0) blackSince = now;
        long darkFor = (now - blackSince) / 1000;
        // Stages run strictly in order, one per check: redraw at 5 s, full-screen re-entry at 10 s
        // and window fallback at 16 s. Stage 3 stays until the picture returns.
        if (darkFor >= 5 && stage == 0) {
          stage = 1;
          log ("the picture has been black for " + darkFor + " s - redrawing everything");
          Reference.virtualScreen.forceFullRedraw ();
          w.presentFrame ();
        } else if (darkFor >= 10 && stage == 1) {
          stage = 2;
          log ("still black after a full redraw - leaving and re-entering full screen");
          w.reassertFullScreen ();
        } else if (darkFor >= 16 && stage == 2) {
          stage = 3;
          log ("still black - dropping to a window so the game can be seen and closed");
          w.fallBackToWindow ();
        }
      } else {
        // Any non-black sample resets the black timer and the stage.
        if (stage > 0) log ("the picture is back (after stage " + stage + ")");
        blackSince = -1;
        stage = 0;
      }
    } catch (Throwable t) {
      log ("check failed: " + t);
    }
  }

  /**
    True when every sampled pixel of the window's image is near black.
  */
  static boolean isBlack (Wasl w) {
    // With no image yet the picture counts as not black, so no recovery is started.
    if (w.bi == null) return false;
    // Assumes an int-packed raster; any other buffer type throws here, and check then logs it.
    int px[] = ((DataBufferInt) w.bi.getRaster ().getDataBuffer ()).getData ();
    int width = w.bi.getWidth ();
    int height = w.bi.getHeight ();
    // Samples about 96 rows by 128 columns, starting at pixel 2. For example, a 1920 by 1080 image
    // is stepped every 11 rows and 15 columns.
    for (int y = 2; y < height; y += Math.max (1, height / 96)) {
      int row = y * width;
      for (int x = 2; x < width; x += Math.max (1, width / 128)) {
        int pixel = px [row + x];
        // A pixel counts as near black only when all three channels are at most 24.
        if (((pixel >> 16) & 0xff) > 24 || ((pixel >> 8) & 0xff) > 24 || (pixel & 0xff) > 24) return false;
      }
    }
    return true;   // every pixel looked at is near enough to black
  }

  private static void log (String s) {
    System.err.println ("Screen watchdog: " + s);
  }

}
