import java.awt.Font;
import java.util.Vector;

/**
* "YOUR KEYS" overlay for the first round: a few seconds in, every keyboard
* pilot who has not yet held one of their keys gets a panel showing their
* layout (key caps in the pilot's tank colour, with their crystal and name),
* followed by the view, music and pause keys.
* <p>
* A pilot counts as knowing their keys once any of their six keys has been
* held for at least a second. The overlay fades out by itself after ten
* seconds, or after three once every shown pilot knows their keys, and
* quickly when "Got it" is pressed.
*/
class KeyHelp implements ZonePainter {

    private static final long WAIT_MS = 6000L;      //delay after round start before the overlay may open
    private static final long HOLD_MS = 1000L;      //held this long counts as known
    private static final float FADE_IN = 0.60f;     //seconds to fade in
    private static final float SHOWN = 10.0f;       //max on-screen seconds when nobody will say "Got it"
    private static final float FADE_OUT = 5.00f;    //self-closing fade
    private static final float QUICK_FADE = 0.60f;  //fade for "Got it"

    private static boolean armed;
    private static long roundStartClock;
    private static final boolean[] knows = new boolean[8];
    private static final long[][] downSince = new long[8][];   //per player, per key (see keysOf), simulation clock of the press
    private static final Vector pilots = new Vector();         //slots this overlay is about
    private static JCWindow window;
    private static long shownAt;
    private static long fadeFrom = -1;
    private static float fadeSecs = FADE_OUT;
    private static float alphaAtFade = 1;

    private static final float ROW_H = 104;        //authored-layout row height
    private static final float TITLE_H = 44;       //authored title band height
    private static final float EXTRA_H = 50;       //secondary keys row

    //======

    /** called at the start of every round: closes any open overlay, resets
    the per-player key state and arms the overlay for round one when a human
    is playing */
    static void roundStarted(DZoneGame game) {
        close();
        // Only round one, and only with a human in the game. In later rounds armed stays false, so
        // tick never opens the overlay.
        armed = (game.currentRound() == 1) && hasHuman(game);
        roundStartClock = Environment.simulationClock;
        for (int player = 0; player < 8; player++) {
            knows[player] = false;
            // Six entries, in the order returned by keysOf: forwards, backwards, left, right,
            // fire, change weapon. -1 means not held.
            downSince[player] = new long[] {-1, -1, -1, -1, -1, -1};
        }
    }

    private static boolean hasHuman(DZoneGame game) {
        for (int slot = 0; slot < game.numberOfPlayers(); slot++) {
            if (game.getPlayer(slot + 1).robotSpecification.isHuman()) {
                return true;
            }
        }
        return false;
    }

    /** the keyboard layout a player flies (null when they use none of the
    four keyboard layouts) */
    static DZoneKeyboardLayout layoutOf(DZonePlayer player) {
        int type = player.robotSpecification.type;
        if (type >= 0 && type <= 3) {
            return DZoneSetupWindow.dzoneKeyboardLayout[type - 0];
        }
        return null;
    }

    private static int[] keysOf(DZoneKeyboardLayout layout) {
        return new int[] {layout.forwards, layout.backwards, layout.turnLeft, layout.turnRight,
            layout.fireWeapon, layout.changeWeapon};
    }

    //======

    /** key pressed - the press clock starts (first press wins, so auto-repeat
    does not restart it) */
    static void keyDown(DZoneGame game, int keyCode) {
        // Slots are capped at 8 to match the size of knows and downSince. Player numbers passed to
        // getPlayer are 1-based, while slots are 0-based.
        for (int player = 0; player < Math.min(8, game.numberOfPlayers()); player++) {
            DZoneKeyboardLayout layout = layoutOf(game.getPlayer(player + 1));
            if (layout == null) {
                continue;
            }
            int[] keys = keysOf(layout);
            for (int action = 0; action < 6; action++) {
                // The check against -1 keeps the first press time. Repeated key-down events while
                // the key is held would otherwise push the start forward, and the hold would never
                // reach HOLD_MS.
                if (keys[action] == keyCode && (downSince[player] != null) && (downSince[player][action] < 0)) {
                    downSince[player][action] = Environment.simulationClock;
                }
            }
        }
    }

    /** key released - held long enough earns "knows"; the press clock is reset either way */
    static void keyUp(DZoneGame game, int keyCode) {
        for (int player = 0; player < Math.min(8, game.numberOfPlayers()); player++) {
            DZoneKeyboardLayout layout = layoutOf(game.getPlayer(player + 1));
            // downSince is null only before the first roundStarted. After that, every slot has six
            // entries set to -1.
            if (layout == null || (downSince[player] == null)) {
                continue;
            }
            int[] keys = keysOf(layout);
            for (int action = 0; action < 6; action++) {
                if (keys[action] == keyCode) {
                    if ((downSince[player][action] >= 0) && (heldMs(downSince[player][action]) >= HOLD_MS)) {
                        knows[player] = true;
                    }
                    // Resetting on every release means a new press starts timing from zero, so
                    // short taps never add up to a second.
                    downSince[player][action] = -1;
                }
            }
        }
    }

    /** how long a press has lasted so far, in real milliseconds (the
    simulation clock runs GAME_SPEED times as fast) */
    private static long heldMs(long pressedAtClock) {
        // Divides by GAME_SPEED so the thresholds in real milliseconds hold at any game speed. For
        // example, with GAME_SPEED 2, a simulation delta of 2000 is 1000 ms held.
        return (long) ((Environment.simulationClock - pressedAtClock) / Environment.GAME_SPEED);
    }

    /** per-heartbeat upkeep: promotes long-held presses to "knows" and, once
    the waiting time has passed, opens the overlay for the pilots who do
    not know their keys yet */
    static void tick(DZoneGame game) {
        if (game.dzoneRound == null) {
            return;
        }
        int numberOfPlayers = Math.min(8, game.numberOfPlayers());
        for (int player = 0; player < numberOfPlayers; player++) {
            if (downSince[player] == null) {
                continue;
            }
            for (int action = 0; action < 6; action++) {
                // Promotes a key that is still held down, so a pilot holding forwards counts as
                // knowing their keys without having to release it first.
                if ((downSince[player][action] >= 0) && (heldMs(downSince[player][action]) >= HOLD_MS)) {
                    knows[player] = true;
                }
            }
        }
        if (!armed || (window != null)) {
            return;
        }
        if (heldMs(roundStartClock) < WAIT_MS) {
            return;
        }
        // Cleared before the checks below. If no pilot needs help, or the style or touch test
        // blocks the overlay, it is not retried this round.
        armed = false;      //only one attempt per round
        pilots.clear();
        for (int slot = 0; slot < numberOfPlayers; slot++) {
            DZonePlayer player = game.getPlayer(slot + 1);
            if (layoutOf(player) == null) {
                continue;
            }
            // Pilots who already know their keys are left out, and so are pilots whose aliveState
            // is 0.
            if (!knows[slot] && (player.aliveState != 0)) {
                pilots.add(new Integer(slot));
            }
        }
        //nobody to help, another render style, or touch input active
        if (pilots.isEmpty() || (DZoneSetupWindow.renderStyle != 1) || Touch.active) {
            return;
        }
        open();
    }

    /** scaled pixel of the 1024x768-authored layout metric, at current resolution */
    private static int px(float authored) {
        return (int) (authored * Global.screenResolutionX / 1024);
    }

    private static int py(float authored) {
        return (int) (authored * Global.screenResolutionY / 768);
    }

    /** builds and shows the overlay (does nothing while the play window is
    missing) */
    private static void open() {
        JCWindow host = (Reference.dzonePlayWindow == null) ? null : Reference.dzonePlayWindow.window;
        if (host == null) {
            return;
        }
        // A single pilot gets a narrow one-column panel. With two or more pilots there are two
        // columns. For example, three pilots give two rows.
        int cols = (pilots.size() == 1) ? 1 : 2;
        int rows = (pilots.size() + cols - 1) / cols;
        int width = (cols == 1) ? Math.min(host.w - px(48), px(430)) : (host.w - px(48));
        // Height is the title band, one ROW_H per row, 14 for padding and the secondary row. All
        // values are in 1024x768 units and scaled vertically.
        int height = py(TITLE_H + rows * ROW_H + 14 + EXTRA_H);
        int wx = host.xPosition + (host.w - width) / 2;
        // Anchored to the bottom of the play window, 30 authored pixels above its lower edge.
        int wy = host.yPosition + host.h - height - py(30);
        // placingFull is set only for the addWindow call and cleared straight after it.
        Global.placingFull = true;
        window = Reference.gui.addWindow("KEYHELP", 9, "", wx, wy, width, height, true);
        Global.placingFull = false;
        window.ignoreWhenSavingAndRestoringEnvironment = true;
        window.zoneFrameless = true;
        window.zoneAnimate = true;
        window.floating = true;
        KeyHelp painter = new KeyHelp();        //paints the backdrop too
        window.zonePainter = painter;
        //the dismiss button
        JCButton gotIt = window.addButton("KEYHELP_GOT", width - px(132), py(10),
            px(118), py(28), "Got it", 9, 0);
        gotIt.zoneSize = py(10);
        gotIt.zonePrimary = true;
        gotIt.zoneBright = true;
        // The button calls gotIt by name through reflection on this painter instance, so renaming
        // or making that method non-public breaks the button.
        gotIt.objectContainingButtonPressedMethod = painter;
        gotIt.buttonPressedMethodName = "gotIt";
        shownAt = Environment.realTime();
        fadeFrom = -1;
    }

    /** "Got it" pressed - leave quickly */
    public void gotIt(JCButton button) {
        startFade(QUICK_FADE);
    }

    /** starts a fade-out, or shortens a running one */
    private static void startFade(float seconds) {
        if (window == null) {
            return;
        }
        long now = Environment.realTime();
        // A slower or equal fade never replaces a running one, so the self-closing FADE_OUT cannot
        // stretch a "Got it" fade that is already under way.
        if ((fadeFrom >= 0) && (seconds >= fadeSecs)) {
            return;     //already leaving at least that fast
        }
        alphaAtFade = currentAlpha(now);       //a later, quicker fade continues from the alpha reached
        fadeFrom = now;
        fadeSecs = seconds;
    }

    /** the overlay's current opacity: smooth fade in, then a linear fade out
    once a fade has started */
    private static float currentAlpha(long now) {
        long elapsedMs = now - shownAt;
        float t = (float) elapsedMs / 1000 / FADE_IN;
        t = Math.min(1, t);
        // Smoothstep 3t² - 2t³. It starts and ends with zero slope, so the overlay eases in over
        // FADE_IN seconds. At t = 0.5 the alpha is 0.5.
        float alpha = t * t * (3 - 2 * t);
        if (fadeFrom >= 0) {
            float f = (float) (now - fadeFrom) / 1000 / fadeSecs;
            f = Math.min(1, f);
            // Taking the minimum with the fade-in curve means a fade started during fade-in never
            // raises the opacity. For example, a quick fade of 0.6 s started at alpha 0.8 gives
            // 0.4 after 0.3 s.
            alpha = Math.min(alpha, alphaAtFade * (1 - f));    //falls from wherever it sat - never pops up
        }
        return alpha;
    }

    /** removes the overlay window, if any */
    static void close() {
        if (window != null) {
            Reference.gui.destroyWindow("KEYHELP");
            window = null;
        }
    }

    /** whether the overlay is currently shown */
    static boolean isActive() {
        return window != null;
    }

    //======

    @Override
    public void paintZone(JCWindow win) {
        long now = Environment.realTime();
        float age = (float) (now - shownAt) / 1000;
        DZoneGame game = Reference.dzoneGame;
        if ((game == null) || (game.dzoneRound == null)) {
            // Closing here keeps the overlay from outliving its round. Otherwise it would read
            // state from a game that has ended.
            close();        //round or game ended under us
            return;
        }
        //self-closing: after ten seconds, or after three once every shown pilot knows their keys
        boolean allKnow = true;
        for (int index = 0; index < pilots.size(); index++) {
            allKnow &= knows[((Integer) pilots.get(index)).intValue()];
        }
        // fadeFrom < 0 makes sure the automatic fade starts only once and never overrides a "Got
        // it" fade.
        if ((fadeFrom < 0) && ((age > SHOWN) || (allKnow && (age > 3)))) {
            startFade(FADE_OUT);
        }
        float alpha = currentAlpha(now);
        // The check runs after currentAlpha so the last frame is still painted at its computed
        // alpha; once the fade time has fully run out the window is destroyed and nothing more is
        // drawn.
        if ((fadeFrom >= 0) && ((now - fadeFrom) >= (fadeSecs * 1000))) {
            close();   //fade finished
            return;
        }
        //stay horizontally centred on the play window
        JCWindow host = (Reference.dzonePlayWindow == null) ? null : Reference.dzonePlayWindow.window;
        if (host != null) {
            // Only the horizontal position follows the host; the vertical position stays where
            // open put it.
            win.xPosition = host.xPosition + (host.w - win.w) / 2;
        }
        ScreenData screen = win.window;
        int w = win.w;
        int h = win.h;
        float t = ZoneUI.time();
        float m = py(12);
        //backdrop: translucent rounded panel with faint horizontal lines
        for (int y = 0; y < h; y++) {
            int[] row = screen.point[y];
            int edge = ((y % 3) == 0) ? 132 : 112;
            for (int x = 0; x < w; x++) {
                float ix = Math.max(m - x, Math.max(0, x - (w - 1 - m)));
                float iy = Math.max(m - y, Math.max(0, y - (h - 1 - m)));
                // inset falls from 1 to 0 over a 2-pixel band at distance m from the corner
                // centre. This gives anti-aliased rounded corners with radius m; pixels outside
                // are fully transparent.
                float inset = Math.max(0, Math.min(1, (m - (float) Math.sqrt(ix * ix + iy * iy)) / 2));
                // Every third row gets a higher alpha, which draws the faint horizontal lines. The
                // whole backdrop is rewritten each frame, so earlier drawing does not build up.
                row[x] = (inset <= 0) ? 0 : (((int) (edge * inset)) << 24) | 0x20812;
            }
        }
        //a scanline drifting down the panel
        float scan = ((t * 0.35f) % 1.4f) * h;
        for (int y = Math.max(0, (int) scan - py(26)); y < Math.min(h, (int) scan); y++) {
            float fade = 1 - (scan - y) / py(26);
            ZoneUI.line(screen, m, y, w - m, y, 1, 0x7FE6F2, 0.050f * fade * fade, 0);
        }
        //corner brackets
        float bl = px(26);
        float bm = py(5);
        int brass = 0x7FE6F2;
        float[][] corners = {{bm, bm, 1, 1}, {w - 1 - bm, bm, -1, 1},
            {bm, h - 1 - bm, 1, -1}, {w - 1 - bm, h - 1 - bm, -1, -1}};
        for (int bracket = 0; bracket < 4; bracket++) {
            float cx = corners[bracket][0];
            float cy = corners[bracket][1];
            float sx = corners[bracket][2];
            float sy = corners[bracket][3];
            ZoneUI.line(screen, cx, cy, cx + sx * bl, cy, 1.4f, brass, 0.85f, 0.7f);
            ZoneUI.line(screen, cx, cy, cx, cy + sy * bl * 0.7f, 1.4f, brass, 0.85f, 0.7f);
        }
        //top/bottom hairlines between the brackets + one glint that
        //sweeps along the top
        ZoneUI.line(screen, bl + bm * 2, bm, w - bl - bm * 2, bm, 0.8f, brass, 0.25f, 0.2f);
        ZoneUI.line(screen, bl + bm * 2, h - 1 - bm, w - bl - bm * 2, h - 1 - bm, 0.8f, brass, 0.25f, 0.2f);
        float sweep = (t * 0.45f) % 1;
        float sweepX = bl + bm * 2 + (w - 2 * bl - 4 * bm) * sweep;
        ZoneUI.line(screen, sweepX - px(50), bm, sweepX, bm, 1.6f, 0xFFFFFF,
            0.8f * (float) Math.sin(Math.PI * sweep), 0.9f);
        //title
        Font stamp = ZoneUI.font("Michroma-Regular", py(14));
        ZoneUI.text(screen, "YOUR KEYS", px(22), py(31), stamp, 0xFFFFFF, 1.0f, 0.45f, 0.55f);
        int columns = (pilots.size() == 1) ? 1 : 2;
        float cellW = (w - px(36)) / (float) columns;
        Font nameFont = ZoneUI.font("Michroma-Regular", py(11));
        Font keyWord = ZoneUI.fontExact("Michroma-Regular", Math.max(7.5f, py(8.5f)));
        for (int index = 0; index < pilots.size(); index++) {
            int slot = ((Integer) pilots.get(index)).intValue();
            DZonePlayer player = game.getPlayer(slot + 1);
            DZoneKeyboardLayout layout = layoutOf(player);
            if (layout == null) {
                continue;
            }
            int brand = ZoneUI.vivid(game.tankColor(slot + 1, 0).color & 0xFFFFFF);
            float cx = px(18) + (index % columns) * cellW;
            // Cells fill row by row: index 0 and 1 sit on the first row, index 2 starts the
            // second.
            float cy = py(TITLE_H) + (index / columns) * py(ROW_H);
            //crystal + name identify the pilot
            DZoneMainSetupWindow.drawCrystal(screen, cx + py(12), cy + py(12), py(10), t * 0.6f + slot * 1.1f, brand);
            String name = player.name.toUpperCase();
            ZoneUI.text(screen, name, (int) (cx + py(30)), (int) (cy + py(17)), nameFont, brand, 1.0f, 0.3f, 0.45f);
            //a pilot who knows their keys gets a green check after their name
            if (knows[slot]) {
                float checkX = cx + py(30) + ZoneUI.width(name, nameFont, 0.3f) + px(12);
                float checkY = cy + py(12);
                ZoneUI.line(screen, checkX, checkY, checkX + py(4), checkY + py(4), 1.6f, 0x9CFFB8, 0.95f, 0.8f);
                ZoneUI.line(screen, checkX + py(4), checkY + py(4), checkX + py(12), checkY - py(5), 1.6f, 0x9CFFB8, 0.95f, 0.8f);
            }
            //movement keys laid out like arrow keys: forwards on top,
            //left, backwards and right below; pressed keys light up
            float keySize = py(30);
            float gap = py(4);
            float left = cx + py(6);
            float top = cy + py(30);
            int[] keys = keysOf(layout);
            float[][] caps = {{left + keySize + gap, top}, {left + keySize + gap, top + keySize + gap},
                {left, top + keySize + gap}, {left + 2 * (keySize + gap), top + keySize + gap}};
            // Maps each cap (forwards, backwards, left, right) to its arrow glyph index for
            // keyCap.
            int[] words = {0, 1, 3, 2};     //arrow glyph per cap
            for (int action = 0; action < 4; action++) {
                // Relies on downSince[slot] being set, which roundStarted always does before the
                // overlay can open.
                if (downSince[slot][action] >= 0) {
                    ZoneUI.capsule(screen, (int) caps[action][0], (int) caps[action][1],
                        (int) keySize, (int) keySize, brand, 0.35f, 1.0f);
                }
                DZoneMainSetupWindow.keyCap(screen, caps[action][0], caps[action][1], keySize, keySize,
                    keys[action], words[action], brand, t, slot * 10 + action + 1);
            }
            //secondary row: labelled FIRE and SWAP keys
            float secLeft = left + 3 * (keySize + gap) + gap * 4;
            float capW = keySize * 1.35f;
            String[] words2 = {"FIRE", "SWAP"};
            for (int action = 0; action < 2; action++) {
                float sx = secLeft + action * (capW + gap * 3);
                ZoneUI.textCentered(screen, words2[action], (int) (sx + capW / 2),
                    (int) (top + keySize * 0.72f), keyWord, 0xCFFBFF, 1.0f, 0.2f, 0.3f);
                if (downSince[slot][4 + action] >= 0) {
                    ZoneUI.capsule(screen, (int) sx, (int) (top + keySize + gap),
                        (int) capW, (int) keySize, brand, 0.35f, 1.0f);
                }
                DZoneMainSetupWindow.keyCap(screen, sx, top + keySize + gap, capW, keySize,
                    keys[4 + action], -1, brand, t, slot * 10 + 5 + action);
            }
        }
        //general keys shared by everyone: view (Tab), music (M), pause (P)
        int rows = (pilots.size() + columns - 1) / columns;
        float stage = py(TITLE_H) + rows * py(ROW_H) + py(4);
        float caret = px(24);
        float keySize = py(26);
        String[] tableWords = {"VIEW", "MUSIC", "PAUSE"};
        int[] tableKeys = {9, 77, 80};
        for (int word = 0; word < 3; word++) {
            ZoneUI.text(screen, tableWords[word], (int) caret, (int) (stage + keySize * 0.68f),
                keyWord, 0xCFFBFF, 1.0f, 0.2f, 0.3f);
            float capLeft = caret + (ZoneUI.width(tableWords[word], keyWord, 0.2f) + px(10));
            float capW = keySize * ((word == 0) ? 1.6f : 1.0f);
            DZoneMainSetupWindow.keyCap(screen, capLeft, stage, capW, keySize,
                tableKeys[word], -1, 0x7FE6F2, t, 90 + word);
            caret = capLeft + (capW + px(26));
        }
        //apply the fade to the whole panel
        if (alpha < 0.999f) {
            for (int py2 = 0; py2 < h; py2++) {
                int[] row = screen.point[py2];
                for (int px2 = 0; px2 < w; px2++) {
                    int color = row[px2];
                    row[px2] = (((int) ((color >>> 24) * alpha)) << 24) | (color & 0xFFFFFF);
                }
            }
        }
    }
}
