import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 A file lock held by whichever D-Zone is running. A second one finds the
 lock taken and shows a notice that it runs in a window, out of full screen.
*/
class InstanceGuard
{
  /**
   * The channel is kept open for the life of the process; the lock lasts only while it stays open
   * and referenced.
   */
  private static FileChannel channel;
  private static FileLock    lock;
  private static boolean     another;
  private static JCWindow    window;
  private static long        openedAt;
  /** So that the notice is only ever shown once. */
  private static boolean     noticeShown;



/**
 Whether another D-Zone already holds the lock. Any failure counts as no
 other one running.
*/
static boolean anotherRunning()
  {
  try
    {
    // A fixed file under the user's home, so every D-Zone run by the same user competes for the
    // same lock.
    File file = new File(System.getProperty("user.home"), ".dzone-running.lock");
    channel = new RandomAccessFile(file, "rw").getChannel();
    // tryLock returns null without blocking when another process already holds the lock.
    lock = channel.tryLock();
    another = (lock == null);
    }
  catch (Throwable e) { another = false; }
  if (another)
    System.err.println("Another D-Zone is running: this one opens in a window, out of full screen.");
  return another;
  }



/** Whether the notice is on screen. */
static boolean isActive()
  {
  return window != null;
  }



/**
 Put the notice on screen, once, when another D-Zone is running.
*/
static void showNoticeIfNeeded()
  {
  // noticeShown stays true after the notice is dismissed, so closing it never brings it back;
  // nothing happens before the GUI exists.
  if (!another || window != null || Reference.gui == null || noticeShown) return;
  noticeShown = true;
  openedAt = Environment.realTime();
  int screenResolutionX = Global.screenResolutionX;
  int screenResolutionY = Global.screenResolutionY;
  // Height is 190 at 768 rows and scales with the screen, e.g. 1080 rows gives 267.
  int noticeHeight = (int)(190 * screenResolutionY / 768f);
  window = Reference.gui.addWindow("INSTANCENOTICE", 9, "",
      0, (screenResolutionY - noticeHeight) / 2, screenResolutionX, noticeHeight, true);
  // The notice is left out of saved layouts, so a later restore never brings it back.
  window.ignoreWhenSavingAndRestoringEnvironment = true;
  window.zoneFrameless = true;
  window.zoneAnimate = true;
  window.floating = true;
  window.zonePainter = new ZonePainter()
    { public void paintZone(JCWindow w) { InstanceGuard.paint(w); } };
  }



/**
 Any key takes the notice away. True when the notice was showing.
*/
static boolean handleKey(int keycode)
  {
  // Returns false when no notice is up, so the key reaches the rest of the program only in that
  // case.
  if (window == null) return false;
  Reference.gui.destroyWindow("INSTANCENOTICE");
  window = null;
  return true;
  }



/**
 * Redrawn every frame: the band grows in, then the edge lines and finally the text fade in.
 */
private static void paint(JCWindow win)
  {
  ScreenData s = win.window;
  int w = win.w, h = win.h;
  /** The band grows across from the left, easing to a stop. */
  float plan = Math.min(1f, ((Environment.realTime() - openedAt) / 1000f) / 0.45f);
  // Cubic ease-out over 0.45 s: at 0.225 s plan is 0.5 and grow is 0.875.
  float grow = 1f - (1f - plan) * (1f - plan) * (1f - plan);
  int bandW = (int)(w * grow);
  for (int y = 0; y < h; y++)
    {
    int[] row = s.point[y];
    /** Alpha fades out towards the top and bottom edges. */
    float eased = (float)Math.min(y, h - 1 - y) / (float)h;
    // Full alpha from one ninth of the height inwards: with h = 190, rows 0 to 20 ramp up and the
    // middle stays at 245.
    int alpha = eased * 9f >= 1f ? 245 : (int)(245 * eased * 9f);
    for (int x = 0; x < w; x++)
      row[x] = x < bandW ? alpha << 24 | 0x2060C : 0;
    }
  float t = ZoneUI.time();
  float sc = w / 1024f;
  float vs = h / 190f;
  /** A line along each edge of the band, with a spark travelling along it. */
  for (int side = 0; side < 2; side++)
    {
    float edge = side == 0 ? 14 * vs : h - 14 * vs;
    ZoneUI.line(s, 0, edge, bandW, edge, 1.2f, 0x7FE6F2, 0.7f, 0.6f);
    // The two sparks are half a cycle apart and move in opposite directions, each taking two
    // seconds a pass.
    float u = (t * 0.5f + side * 0.5f) % 1f;
    float spark = side == 0 ? bandW * u : bandW * (1f - u);
    ZoneUI.line(s, spark - 60 * sc, edge, spark, edge, 1.8f, 0xFFFFFF,
        0.8f * (float)Math.sin(Math.PI * u), 0.9f);
    }
  // Text waits until the band is 60% across, then fades in fully by the time it is complete.
  if (grow < 0.6f) return;
  float in = Math.min(1f, (grow - 0.6f) / 0.4f);
  ZoneUI.textCentered(s, "ANOTHER D-ZONE IS RUNNING", w / 2, (int)(78 * vs),
      ZoneUI.font("Michroma-Regular", Math.min(28, 26 * sc)), 0xF4FCFF,
      0.95f * in, 0.3f, 0.5f * in);
  ZoneUI.textCentered(s, "This one has moved out of full screen, into a window, to help.", w / 2,
      (int)(116 * vs), ZoneUI.font("Rajdhani-Medium", Math.min(22, 20 * sc)), 0xE4EEF4, in, 0.02f, 0);
  ZoneUI.textCentered(s, "ANY KEY  -  CONTINUE", w / 2, (int)(152 * vs),
      ZoneUI.font("Michroma-Regular", Math.min(13, 11 * sc)), 0xA8F4FC, 0.9f * in, 0.4f, 0);
  }
}
