import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class AppReport {

private static final String URL0 = System.getProperty("dzone.reportUrl",
    "https://reports.example/play/SGIR");
/**
 * Either the dzone.noReport property or the DZONE_NO_REPORT variable turns reporting off for the
 * whole run.
 */
private static final boolean ON = !Boolean.getBoolean("dzone.noReport")   // "-D" flag
    && System.getenv("DZONE_NO_REPORT") == null;                          // env var

/** On only while reporting is allowed: the -D/env opt-outs set ON false,
    and setting the mission "playNotes" to "off" turns it off too
    (anything else = on). Checked at each call. */
private static boolean active()
    {
    return ON && !"off".equals(Missions.get("playNotes"));
    }

private static final long T0 = startTime();
private static int sent, games, rounds, ended;
private static long roundAt, roundMs;
private static String game = "", how = "", cid = "";

private AppReport() {}

/** Reports the launch once: an anonymous id (the install id, reduced to
    at most 12 lower-case alphanumerics) goes with every report, and the
    launch detail is version, system, screen size and run count. */
static void launched()
    {
    // begun makes sure the launch report and the shutdown hook happen at most once per run.
    if(!active() || begun) return;
    begun = true;
    try
        {
        cid = Medals.installId().replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
        // Ids longer than 12 characters are cut short, so one of 20 characters keeps its first 12.
        if(cid.length() > 12) cid = cid.substring(0, 12);
        int runs = 1;
        // A missing or non-numeric run count starts again at 1.
        try { runs = Integer.parseInt(Missions.get("appRuns")) + 1; } catch(Exception e) {}
        Missions.put("appRuns", "" + runs);
        Missions.save();

        java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        tell("dzapp", "version 2.3, " + system() + ", "
            + d.width + "x" + d.height + " screen, run " + runs, false);

        /* A single shutdown hook, installed with the first launch report,
           sends the session summary on exit. */
        Runtime.getRuntime().addShutdownHook(new Thread()
            {
            public void run()
                {
                closeRound();
                tell("dzappend", summary(), true);
                }
            });
        }
    catch(Exception e) {} // never let reporting touch the app
    }

private static boolean begun;

/** Reporting was switched on: start it if it has not begun yet. */
static void enabled(boolean on)
    {
    if(on) launched();
    }

/** Counts game and round events for the exit-time summary. */
static synchronized void signal(String action, int level, String detail)
    {
    // An empty cid means launched never finished, so no event is counted.
    if(!active() || cid.length() == 0) return;
    long now = System.currentTimeMillis();
    if(action.equals("gameStarted"))
        {
        games++;
        game = detail;
        // Only the first game and the first round send a report; later ones are only counted for
        // the summary.
        if(games == 1)
            tell("dzgame", "game set up after " + secs(now - T0) + ", "
                + detail + ", " + system(), false);
        }
    else if(action.equals("roundStarted"))
        {
        // A round still open is closed first, so its time is added to roundMs before roundAt is
        // reset.
        closeRound();
        rounds++;
        roundAt = now;
        if(rounds == 1)
            tell("dzround", "first round after " + secs(now - T0) + ", "
                + game + ", " + system(), false);
        }
    else if(action.equals("roundEnded"))
        {
        closeRound();
        ended++;
        if(detail.length() > 0) how = detail;
        }
    else if(action.equals("gameEnded"))
        {
        closeRound();
        if(detail.length() > 0) how = detail;
        }
    }

private static synchronized void closeRound()
    {
    // roundAt 0 means no round is open, so closing twice adds no time.
    if(roundAt > 0) { roundMs += System.currentTimeMillis() - roundAt; roundAt = 0; }
    }

private static synchronized String summary()
    {
    return "closed, " + secs(System.currentTimeMillis() - T0) + " open, "
        + games + " games, " + rounds + " rounds, " + ended + " ended"
        + (how.length() > 0 ? " (last " + how + ")" : "")
        + ", " + secs(roundMs) + " in rounds, " + system();
    }

private static String system()
    {
    String os = System.getProperty("os.name", "?"), ver = System.getProperty("os.version", ""),
           arch = System.getProperty("os.arch", "");
    return (os + " " + ver + " " + arch).trim().replaceAll("\\s+", " ") + ", desktop app";
    }

private static String secs(long ms)
    {
    // Rounds to the nearest second, so 1499 ms gives "1s" and 1500 ms gives "2s".
    return Math.round(ms / 1000.0) + "s";
    }

/** Start time of the JVM process, or the current time if it is not
    available. */
private static long startTime()
    {
    try { return java.lang.management.ManagementFactory.getRuntimeMXBean().getStartTime(); }
    catch(Throwable t) { return System.currentTimeMillis(); }
    }

private static synchronized void tell(final String event, String detail, boolean wait)
    {
    // At most 6 reports per run; sent goes up even for calls that are then dropped.
    if(!active() || sent++ >= 6) return;
    final String url;
    try
        {
        // Pipes are replaced and the detail is cut to 300 characters before it is encoded into the
        // URL.
        detail = detail.replace('|', '/');
        if(detail.length() > 300) detail = detail.substring(0, 300);
        url = URL0 + "?clientEvent=" + event + "&cid=" + cid
            + "&ms=" + (System.currentTimeMillis() - T0)
            + "&d=" + java.net.URLEncoder.encode(detail, "UTF-8") + "&src=";
        }
    catch(Exception e) { return; }
    Thread t = new Thread("D-Zone report")
        {
        public void run()
            {
            try
                {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(url).openConnection();
                c.setConnectTimeout(4000);
                c.setReadTimeout(4000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                // The POST has an empty body; all the data is carried in the query string.
                c.setFixedLengthStreamingMode(0);
                c.getOutputStream().close();
                c.getResponseCode();
                c.disconnect();
                }
            catch(Exception e) {}
            }
        };
    // A daemon thread does not keep the JVM alive at exit.
    t.setDaemon(true);
    t.start();
    // At shutdown, waits up to 1.5 s so the summary can go out before the JVM stops.
    if(wait) try { t.join(1500); } catch(InterruptedException e) {}
    }

}
