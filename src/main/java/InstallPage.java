import java.awt.Font;

/** "Play offline": how to keep the game like an app, on the Home Screen of an iOS device or in the
 *  Dock of a Mac, so it plays without the internet. */
class InstallPage {
    private static JCWindow window;
    private static long openedAt;
    private static float size = 17, lineH = 25;
    /** Scale from ZoneBand.phoneK, or 0 to scale by the screen resolution. */
    private static float scale, left, textW, top;
    private static String kind = "ios";
    private static String intro = "";
    private static String[] steps = new String[0];
    private static String[] introLines = new String[0];
    private static String[][] stepLines = new String[0][];

    static boolean isActive() { return window != null; }

    /** @param kind "mac" for the Mac instructions, anything else for iOS. */
    static void open(String kind) {
        // Only reported for a fresh open, so a relayout does not count again.
        if (window == null && Wasl.host != null) Wasl.host.play("installSteps", 0, kind);
        InstallPage.kind = kind;
        if ("mac".equals(kind)) {
            intro = "Keep D-Zone on this Mac like an app, and play it without the internet.";
            steps = new String[] {
                "In the menu bar at the very top of your screen, click File (with Safari as the app in front).",
                "In the list that drops down, click Add to Dock, then click Add.",
                "Open D-Zone from its new icon in your Dock. It plays even without the internet."
            };
        } else {
            intro = "Keep D-Zone on this device like an app, and play it without the internet.";
            steps = new String[] {
                "Tap the Share button in Safari - the square with an arrow pointing up. Not there? Tap the \u2022\u2022\u2022 button first.",
                "In the list that opens, scroll down and tap Add to Home Screen, then tap Add.",
                "Open D-Zone from its new icon on your Home Screen. It plays even without the internet."
            };
        }
        openedAt = Environment.realTime();
        scale = ZoneBand.phoneK(true);
        // a phone held upright gets larger text
        boolean tall = scale > 0 && Global.fullX < Global.fullY;
        size = tall ? 19 : 17; lineH = tall ? 28 : 25;
        // With no phone scale the page is laid out on a 1024-wide design.
        float W = scale > 0 ? Global.fullX / scale : 1024;
        // Text is at most 600 wide, with 24 units of margin per side on narrow screens.
        textW = Math.min(600, W - 48);
        left = (W - textW) / 2;
        Font f = textFont();

        introLines = MissionScreen.wrap(intro, f, 0.01f, px(textW));
        stepLines = new String[steps.length][];
        int nLines = 0;
        for (int i = 0; i < steps.length; i++) {
            // Step lines are 30 narrower to leave room for the step number.
            stepLines[i] = MissionScreen.wrap(steps[i], f, 0.01f, px(textW - 30));
            nLines += stepLines[i].length;
        }
        top = 104;
        // These sums must match the steps of paint, which draws the same gaps of 18 and 12.
        float bodyH = introLines.length * lineH + 18 + nLines * lineH + steps.length * 12;
        float winH = top + bodyH + 30 + 46 + 28;                 // title, steps, button, margin

        window = ZoneBand.open("INSTALLPAGE", winH, new ZonePainter() {
            @Override
            public void paintZone(JCWindow w) { InstallPage.paint(w); }
        }, scale);

        float bw = 180, bh = 44;
        JCButton done = window.addButton("INSTALLDONE", (window.w - px(bw)) / 2,
                py(winH - 28 - bh), px(bw), py(bh), "Got it", 9, 0);
        done.zoneSize = py(14);
        done.objectContainingButtonPressedMethod = new InstallPage();
        done.buttonPressedMethodName = "donePressed";
    }

    public void donePressed(JCButton b) { close(); }

    /** Swallows every key while open; any key closes it once it has been up for 250 ms. */
    static boolean handleKey(int keyCode) {
        if (window == null) return false;
        // The 250 ms guard keeps the key that opened the page from closing it at once; the key is
        // still swallowed.
        if (Environment.realTime() - openedAt > 250) close();
        return true;
    }

    /** Rebuilds the open page for the current screen, keeping its opening time. */
    static void relayout() {
        if (window == null) return;
        long keep = openedAt;
        String k = kind;
        Reference.gui.destroyWindow("INSTALLPAGE");
        window = null;
        // Reopening sets a new opening time, so it is put back afterwards to keep the fade from
        // restarting.
        open(k);            // re-measures the wrap for the new orientation
        openedAt = keep;
    }

    static void close() { if (window != null) { Reference.gui.destroyWindow("INSTALLPAGE"); window = null; } }

    /** Design units to pixels. */
    private static int px(float v) { return scale > 0 ? (int) (v * scale) : (int) (v * Global.screenResolutionX / 1024f); }
    private static int py(float v) { return scale > 0 ? (int) (v * scale) : (int) (v * Global.screenResolutionY / 768f); }

    /** The body text font, used both for wrapping and for drawing. */
    private static Font textFont() { return ZoneUI.font("Rajdhani-Medium", py(size)); }

    private static void paint(JCWindow p) {
        float a = ZoneBand.paint(p, openedAt);
        // Nothing is drawn until the band's fade gives a visible alpha.
        if (a <= 0) return;
        ScreenData sd = p.window;

        ZoneUI.text(sd, "PLAY OFFLINE", px(left), py(66), ZoneUI.font("Michroma-Regular", py(24)),
            0xF4FCFF, .95f * a, 0.32f, .5f * a);

        float x = left + 0, y = top;
        java.awt.Font f = textFont();
        for (String ln : introLines) {
            ZoneUI.text(sd, ln, px(x), py(y), f, 0xC8D6DE, a, 0.01f, 0f);
            y += lineH;
        }
        y += 18;
        for (int s = 0; s < stepLines.length; s++) {
            ZoneUI.text(sd, (s + 1) + ".", px(x), py(y), f, 0x7FE6F2, .75f * a, 0.01f, 0f);
            for (String ln : stepLines[s]) {
                ZoneUI.text(sd, ln, px(x + 30), py(y), f, 0xF0F6F9, a, 0.01f, .05f);
                y += lineH;
            }
            y += 12;
        }
    }
}
