import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * The band summoned by P / ESC / Ctrl+C: what to do with this game, each option
 * carrying its key cap and also acting as a tap target. Open/close slides via
 * ZoneBand; opening on a round in progress pauses it (NetPlay.localPause).
 */
class QuitPrompt {
    /**
     * Non-null exactly while the prompt is showing.
     */
    private static JCWindow window;
    private static long openedAt;
    private static final int MENUS = 0, ROUND = 1, SHOP = 2, ABORT = 3;
    private static int mode;

    /** Live option table for the mode on screen: {key, label, hint, action}. */
    private static String[][] options = new String[0][];
    private static float scale; // >0 when the band uses phone scaling

    static boolean isActive() { return window != null; }

    /** Opens the pause prompt while a round is in progress. */
    static void openPause() {
        // Pausing only makes sense during play; an open prompt is never reopened.
        if (window == null && Reference.dzoneGame != null
                && Reference.dzoneGame.gamePlayInProgress())
            open(ROUND);
    }

    /** Opens the prompt that asks whether to end this game. */
    static void openAbort() {
        if (window == null) open(ABORT);
    }

    static boolean handleKey(int key) {
        if (Reference.dzoneGame == null || Global.application != Global.DZONE) return false; // the other applications build the game too
        if (window != null) {
            // Modifiers are swallowed so pressing Ctrl ahead of C does not close the prompt
            // straight away.
            if (key == KeyEvent.VK_SHIFT || key == KeyEvent.VK_ALT
                    || key == KeyEvent.VK_CONTROL || key == KeyEvent.VK_META)
                return true; // modifier keys alone leave the prompt open
            // Any key that names no allowed option acts as continue, which closes the prompt.
            String action = "continue";
            // Each key is gated by the same conditions that decide whether its option is listed in
            // open.
            if (key == KeyEvent.VK_X && mode == ROUND && !NetPlay.active)
                action = "endround";
            else if (key == KeyEvent.VK_M && (mode != MENUS || NetPlay.active))
                action = "menu";
            else if (key == KeyEvent.VK_ENTER && Wasl.host.offersQuit() && !NetPlay.active)
                action = "quit";
            perform(action);
            return true;
        }
        if (key == KeyEvent.VK_P || key == KeyEvent.VK_ESCAPE
                || (key == KeyEvent.VK_C && Environment.ctrlKeyPressed)) {
            boolean shopping = Reference.dzoneShoppingScreen != null
                    && Reference.dzoneShoppingScreen.window != null;
            // A round in progress wins over an open shop screen; otherwise the plain menu prompt.
            open(Reference.dzoneGame.gamePlayInProgress() ? ROUND : shopping ? SHOP : MENUS);
            return true;
        }
        return false;
    }

    private static void perform(String action) {
        // Closing first also lifts the local pause before the chosen action runs.
        close();
        if (action.equals("endround")) {
            // The round may have ended while the prompt was up, so this is checked again.
            if (Reference.dzoneGame.gamePlayInProgress())
                Reference.dzoneGame.endRoundEarly();
        } else if (action.equals("menu")) {
            if (NetPlay.active) NetPlay.leave();
            else Reference.dzoneGame.returnToMainMenu();
        } else if (action.equals("quit")) {
            Wasl.endApplication();
        }
    }

    // -- layout scaling: by scale when set, otherwise by screen resolution -----
    private static int px(float d) {
        // Without phone scaling, sizes are given for a 1024x768 layout and stretched to the
        // screen.
        return scale > 0 ? (int) (d * scale) : (int) (d * Global.screenResolutionX / 1024f);
    }

    private static int py(float d) {
        return scale > 0 ? (int) (d * scale) : (int) (d * Global.screenResolutionY / 768f);
    }

    /** Tap boxes stack vertically when scaled and the screen is taller than wide. */
    private static boolean stacked() {
        return scale > 0 && Global.fullX < Global.fullY;
    }

    private static void open(int what) {
        mode = what;
        openedAt = Environment.realTime();
        // Only the ROUND mode pauses; close always undoes the pause when a window was open.
        if (mode == ROUND) NetPlay.localPause(true);
        switch (mode) {
            case ROUND:
                options = new String[][] {
                        {"X", "End this round", "", "endround"},
                        {"M", "Main menu", "ends this game", "menu"},
                        {"ENTER", "Quit D-Zone", "", "quit"},
                        {"ANY KEY", "Continue", "", "continue"}
                };
                break;
            case SHOP:
                options = new String[][] {
                        {"M", "Main menu", "ends this game", "menu"},
                        {"ENTER", "Quit D-Zone", "", "quit"},
                        {"ANY KEY", "Continue", "", "continue"}
                };
                break;
            case ABORT:
                options = new String[][] {
                        {"M", "Main menu", "ends this game", "menu"},
                        {"ENTER", "Quit D-Zone", "", "quit"},
                        {"ANY KEY", "Back to the shop", "", "continue"}
                };
                break;
            default:
                options = new String[][] {
                        {"ENTER", "Quit D-Zone", "", "quit"},
                        {"ANY KEY", "Continue", "", "continue"}
                };
                break;
        }
        // A network game replaces the mode's whole table, whatever mode was chosen.
        if (NetPlay.active) // network games offer only leaving or continuing
            options = new String[][] {
                    {"M", "Leave the game", NetPlay.host ? "ends it for everyone" : "a robot flies on", "menu"},
                    {"ANY KEY", "Continue", "", "continue"}
            };
        // Filtered last so quit is removed from the network table too; handleKey applies the same
        // check to ENTER.
        if (!Wasl.host.offersQuit()) { // drop quit where the host does not offer it
            ArrayList<String[]> kept = new ArrayList<>();
            for (int i = 0; i < options.length; i++)
                if (!options[i][3].equals("quit")) kept.add(options[i]);
            options = kept.toArray(new String[0][]);
        }
        scale = ZoneBand.phoneK(true);
        ZonePainter p = new ZonePainter() {
            public void paintZone(JCWindow w) {
                QuitPrompt.paint(w);
            }
        };
        window = ZoneBand.open("QUITPROMPT",
                stacked() ? 130 + 92 * options.length : 210f, p, scale);
        int w = window.w;
        QuitPrompt o = new QuitPrompt();
        // Cells are centred as a row: x0 is half the total row width left of centre.
        int n = options.length, cellW = px(230f), x0 = w / 2 - cellW * n / 2;
        for (int i = 0; i < n; i++) {
            JCButton b = stacked()
                    ? window.addButton("QUITOPT" + i, px(30f), py(104 + 92 * i),
                            w - px(60f), py(80f), "", 9, 0)
                    : window.addButton("QUITOPT" + i, x0 + cellW * i + px(12f), py(98f),
                            cellW - px(24f), py(86f), "", 9, 0);
            // The button's index picks its option; optionPressed checks it against the current
            // table.
            b.intProperty = i;
            b.objectContainingButtonPressedMethod = o;
            b.buttonPressedMethodName = "optionPressed";
        }
    }

    public void optionPressed(JCButton b) {
        if (b.intProperty < options.length)
            perform(options[b.intProperty][3]);
    }

    static void relayout() {
        if (window == null) return;
        // Mode and opening time are kept because open resets openedAt and the window is dropped
        // first.
        int m = mode;
        long when = openedAt;
        Reference.gui.destroyWindow("QUITPROMPT");
        // Cleared without close so the local pause stays in effect across the rebuild.
        window = null;
        open(m); // same rules; fresh buttons at the new size
        openedAt = when; // keep the original opening time
    }

    static void close() {
        if (window != null) {
            Reference.gui.destroyWindow("QUITPROMPT");
            window = null;
            NetPlay.localPause(false);
        }
    }

    private static void paint(JCWindow w) {
        // a is the band's fade in, tied to openedAt; nothing is drawn until it is positive.
        float a = ZoneBand.paint(w, openedAt);
        if (a <= 0) return;
        ScreenData d = w.window;
        int sw = w.w;
        String h = (mode == ROUND || mode == SHOP) ? "PAUSED"
                : (mode == ABORT ? "END THIS GAME?" : "QUIT D-ZONE?");
        ZoneUI.textCentered(d, h, sw / 2, py(72f), ZoneUI.font("Michroma-Regular", py(30f)),
                0xF4FCFF, 0.95f * a, 0.32f, 0.5f * a);
        Font keyF = ZoneUI.font("Michroma-Regular", py(11f));
        Font kw = ZoneUI.font("Rajdhani-Medium", py(20f));
        Font hf = ZoneUI.font("Rajdhani-Medium", py(14f));
        // Must match the layout in open so drawn cells line up with the tap buttons.
        int n = options.length, cellW = px(230f), x0 = sw / 2 - cellW * n / 2;
        if (stacked()) {
            // One wide tap row per option: name left, hint below it, key cap right.
            for (int i = 0; i < n; i++) {
                int cy = py(104 + 92 * i);
                ZoneUI.capsule(d, px(30f), cy, sw - px(60f), py(80f), 0x7FE6F2, 0.05f * a, 0.6f * a);
                // A label without a hint sits lower to stay centred in its row.
                ZoneUI.text(d, options[i][1], px(60f), cy + py(options[i][2].length() > 0 ? 38f : 50f),
                        kw, 0xF4F9FB, a, 0.02f, 0.1f);
                if (options[i][2].length() > 0)
                    ZoneUI.text(d, options[i][2], px(60f), cy + py(64f), hf, 0xD0DAE2, a, 0.02f, 0.1f);
                if (!Touch.active) { // key caps are hidden under touch
                    String k = options[i][0];
                    ZoneUI.text(d, k, sw - px(60f) - ZoneUI.width(k, keyF, 0.4f),
                            cy + py(48f), keyF, 0x7FE6F2, 0.95f * a, 0.4f, 0.3f);
                }
            }
            return;
        }
        for (int i = 0; i < n; i++) {
            int cx = x0 + cellW * i + cellW / 2;
            // key cap framed by lines above and below, sized to the label
            int kw2 = ZoneUI.width(options[i][0], keyF, 0.4f) + px(22f);
            int ky = py(122f);
            if (!Touch.active) { // key caps are hidden under touch
                ZoneUI.line(d, cx - kw2 / 2f, ky - py(17f), cx + kw2 / 2f, ky - py(17f), 1f, 0x7FE6F2, 0.6f * a, 0.3f);
                ZoneUI.line(d, cx - kw2 / 2f, ky + py(7f), cx + kw2 / 2f, ky + py(7f), 1f, 0x7FE6F2, 0.6f * a, 0.3f);
                ZoneUI.textCentered(d, options[i][0], cx, ky, keyF, 0x7FE6F2, 0.95f * a, 0.4f, 0.3f);
            }
            ZoneUI.textCentered(d, options[i][1], cx, py(156f), kw, 0xF4F9FB, a, 0.02f, 0f);
            if (options[i][2].length() > 0)
                ZoneUI.textCentered(d, options[i][2], cx, py(176f), hf, 0xD0DAE2, a, 0.02f, 0.1f);
        }
    }
}
