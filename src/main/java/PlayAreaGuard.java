/**
 * Watches the play area and recovers it when it goes wrong or blank.
 */
class PlayAreaGuard
{

  /**
   * A blank streak must last at least this long, measured against Environment.realTime, before a
   * recovery is triggered.
   */
  private static final long BLANK_MS = 2500;

  /**
   * -1 means the render is not blank at present; otherwise it holds the real time at which the
   * current blank streak began.
   */
  private static long renderBlankSince = -1;
  private static long screenBlankSince = -1;
  /**
   * The time of the last recovery report, so that reports appear at most once every 10 seconds.
   */
  private static long lastReport;
  /**
   * Counts the calls that get past the early checks; only every fourth call samples the picture.
   */
  private static int checks;


  /** Resets the camera when its position or rotation is not a real number. */
  static void beforeRender(Scene scene, DZoneGame game)
  {
    // The camera counts as real only if its three coordinates are finite, a rotation exists and
    // all nine matrix entries are finite; the loop conditions stop at the first bad entry.
    boolean real = finite(scene.cameraX) && finite(scene.cameraY) && finite(scene.cameraZ)
      && scene.cameraRotation != null;
    if (real)
    {
      float[][] m = scene.cameraRotation.element;
      for (int i = 0; i < 3 && real; ++i)
        for (int j = 0; j < 3 && real; ++j) real = finite(m[i][j]);
    }

    if (!real)
    {
      log("the camera was not a real position (" + scene.cameraX + ", " + scene.cameraY
        + ", " + scene.cameraZ + ") - resetting it");
      // The game's cameras are reset first, then the scene is given a fixed view.
      game.resetCameras();
      HumanCamera.setView(scene, 0, 0, 900, 0, 0);
    }
  }


  /**
   * Puts a moved play area back, and recovers it when it has stayed black,
   * either in the render or on the screen, for too long.
   */
  static void afterRender(JCWindow playWindow, DZoneGame game)
  {

    // With nothing to watch, both streaks are cleared, so a later blank period is timed from its
    // own start.
    if (playWindow == null || playWindow.preAntiAliasedContent == null
      || game.dzoneRound == null || playWindow.arenaOnHost)
    {
      screenBlankSince = -1;
      renderBlankSince = -1;
      return;
    }

    // The position is checked on every call, before the sampling that runs only every fourth call.
    if (playWindow.yPosition != 0)
    {
      log("the play area had been moved to y " + playWindow.yPosition + " - put back");
      playWindow.yPosition = 0;
      Reference.virtualScreen.forceFullRedraw();
      Environment.screenHasChanged = true;
    }

    if (++checks % 4 != 0) return;

    long now = Environment.realTime();
    ScreenData content = playWindow.preAntiAliasedContent;
    // The content before anti-aliasing is level times larger than the window, so the window size
    // is scaled by it and then clipped to the content's size.
    int level = Math.max(1, playWindow.antiAliasedLevel);
    int rows = Math.min(playWindow.h * level, content.height);
    int cols = Math.min(playWindow.w * level, content.width);

    // Nothing brighter than near black anywhere: the render itself is blank
    boolean renderBlank = brightest(content, 0, 0, cols, rows) < 10;

    boolean screenBlank = false;
    if (!renderBlank)
    {
      int render = mean(content, 0, 0, cols, rows);
      int onScreen = Reference.virtualScreen
        .meanIn(playWindow.xPosition, playWindow.yPosition, playWindow.w, playWindow.h);
      // Other windows or prompts may darken or cover the play area on purpose
      boolean faded = Reference.gui.numberOfWindows() > 2 || QuitPrompt.isActive()
        || KeyHelp.isActive();
      // Brightness here is the sum of the three channels (0 to 765). The screen counts as blank if
      // it has no sample of 10 or more, or if nothing covers it and it shows under a third of a
      // render mean of at least 18. For example, a render of 60 against 19 on screen gives 57 <
      // 60, so it counts as blank.
      screenBlank = Reference.virtualScreen
        .brightestIn(playWindow.xPosition, playWindow.yPosition, playWindow.w, playWindow.h) < 10
        || (!faded && render >= 18 && onScreen * 3 < render);
    }

    // The first blank check records now, later blank checks keep that start, and a check that is
    // not blank clears it.
    renderBlankSince = renderBlank ? renderBlankSince < 0 ? now : renderBlankSince : -1;
    screenBlankSince = screenBlank ? screenBlankSince < 0 ? now : screenBlankSince : -1;
    // A blank render takes precedence; the screen streak is used only when the render is not
    // blank.
    long since = renderBlankSince >= 0 ? renderBlankSince : screenBlankSince;
    if (since < 0 || now - since < BLANK_MS) return;

    // Only the report is throttled: every check past the threshold still recovers.
    if (now - lastReport > 10_000)
    {
      lastReport = now;
      log((renderBlank ? "the play area rendered black"
        : "the play area rendered, but shows black on the screen")
        + " for " + (now - since) / 1000.0 + " s - recovering. "
        + diagnosis(playWindow, game));
    }
    game.resetCameras();
    Reference.zoneRenderer.recover();
    Reference.virtualScreen.forceFullRedraw();
    Environment.screenHasChanged = true;
    // Start timing afresh after a recovery
    screenBlankSince = -1;
    renderBlankSince = -1;
  }


  private static String diagnosis(JCWindow playWindow, DZoneGame game)
  {
    Scene scene = Reference.scene;
    StringBuffer line = new StringBuffer();
    line.append("Camera " + scene.cameraX + ", " + scene.cameraY + ", " + scene.cameraZ
      + "; mode " + DZoneSetupWindow.cameraMode);
    line.append("; play area at " + playWindow.xPosition + "," + playWindow.yPosition
      + " " + playWindow.w + "x" + playWindow.h);
    line.append("; water " + Reference.zoneRenderer.waterState());
    line.append("; tanks");
    for (int i = 0; i < game.numberOfPlayers(); ++i)
    {
      // Players are numbered from 1.
      DZonePlayer player = game.getPlayer(i + 1);
      line.append(" ["
        + (int) player.getX() + "," + (int) player.getY()
        + (player.aliveState == 0 ? " destroyed" : "")
        + (finite(player.getX()) && finite(player.getY()) ? "" : " NOT A POSITION")
        + "]");
    }
    line.append("; windows (back to front):");
    JCWindowCollection windows = Reference.gui;
    boolean found = false;
    for (int i = 0; i < windows.numberOfWindows(); ++i)
    {
      JCWindow w = windows.getWindow(i);
      // Compared by identity, so the note below appears only when this exact window is missing
      // from the collection.
      found |= w == playWindow;
      line.append(" " + w.nameID + "@" + w.xPosition + "," + w.yPosition + " " + w.w + "x" + w.h
        + (w == playWindow ? "(play)" : ""));
    }
    if (!found) line.append(" - THE PLAY AREA IS NOT AMONG THE WINDOWS");
    return line.toString();
  }


  static int mean(ScreenData content, int x, int y, int w, int h)
  {
    long sum = 0;
    int samples = 0;
    // An empty area yields 0 and is never sampled.
    if (w <= 0 || h <= 0) return 0;
    for (int i = 0; i < 24; ++i)
    {
      // A 24 by 24 grid samples cell centres; with h = 48 the rows are y+1, y+3 up to y+47.
      int row = y + (int) ((i + 0.5f) * h / 24);
      if (row < 0 || row >= content.height) continue;
      int[] pixels = content.point[row];
      for (int j = 0; j < 24; ++j)
      {
        int col = x + (int) ((j + 0.5f) * w / 24);
        if (col < 0 || col >= content.width) continue;
        int p = pixels[col];
        sum += (p >> 16 & 0xFF) + (p >> 8 & 0xFF) + (p & 0xFF);
        ++samples;
      }
    }
    // The mean is a three-channel sum from 0 to 765, or 0 if every sample fell outside the
    // content.
    return samples == 0 ? 0 : (int) (sum / samples);
  }


  /** Brightness of the brightest sample */
  static int brightest(ScreenData content, int x, int y, int w, int h)
  {
    int brightest = 0;
    // Uses the same grid as mean, so both sample the same pixels.
    if (w <= 0 || h <= 0) return 0;
    for (int i = 0; i < 24; ++i)
    {
      int row = y + (int) ((i + 0.5f) * h / 24);
      if (row < 0 || row >= content.height) continue;
      int[] pixels = content.point[row];
      for (int j = 0; j < 24; ++j)
      {
        int col = x + (int) ((j + 0.5f) * w / 24);
        if (col < 0 || col >= content.width) continue;
        int p = pixels[col];
        brightest = Math.max(brightest, (p >> 16 & 0xFF) + (p >> 8 & 0xFF) + (p & 0xFF));
      }
    }
    return brightest;
  }


  /**
   * Float arguments widen to double, so this serves the camera, matrix and player values alike.
   */
  private static boolean finite(double value)
  {
    return !Double.isNaN(value) && !Double.isInfinite(value);
  }


  private static void log(String message)
  {
    System.err.println("Play area guard: " + message);
  }
}
