/*
 * Runs a full-width overlay for rebinding the keys of four keyboard layouts. Each of 24 slot
 * buttons stores its slot number, and clicking one sets `awaiting`. The next key that reaches
 * `handleKey` is then bound to that slot. If another slot already used that key, the two slots
 * swap keys, the options are saved and the captions are refreshed. The static state (`window`,
 * `openedAt`, `awaiting`) is shared by `open`, the button callbacks, `handleKey` and `paint`, and
 * `close` clears it.
 */
import java.awt.Font;
import java.awt.event.KeyEvent;

// Keyboard setup window: pick which physical key drives each action. There are four keyboard
// layouts of six actions each (forward, back, turn left, turn right, fire, swap), edited here as
// one numbered list of slots - KEY 0..5 is keyboard 1, KEY 6..11 keyboard 2, and so on.

class KeySetup {

    /**
     * A non-null value means the overlay is open. `isActive` and `handleKey` test it, and `close`
     * sets it back to null.
     */
    private static JCWindow window;
    /**
     * Real time at which `open` ran; `paint` measures its reveal animation from this moment.
     */
    private static long openedAt;
    /** Index of the slot currently waiting for a key press, or -1. */
    private static int awaiting = -1;

    /**
     * The order must match the `slot % 6` cases in `get` and `set`, since `paint` draws row
     * `action` with `ACTIONS[action]`.
     */
    private static final String[] ACTIONS =
        { "Forward", "Back", "Turn left", "Turn right", "Fire", "Swap weapon" };
    /** The default keys of each keyboard layout, used by the reset button. */
    static final int[][] DEFAULTS = {
        {38, 40, 37, 39, 44, 46}, {87, 83, 65, 68, 81, 69},
        {84, 71, 70, 72, 82, 89}, {73, 75, 74, 76, 85, 79}
    };


    static boolean isActive() {
        return window != null;
    }


    /**
     * Scales a coordinate designed for a 1024-pixel-wide screen, truncating toward zero. For
     * example, at 1920 wide, px(170) = 170*1920/1024 = 318.75, which becomes 318.
     */
    private static int px(float pixelsAt1024Width) {
        return (int) (pixelsAt1024Width * Global.screenResolutionX / 1024f);
    }


    /**
     * Same scaling for a 768-pixel-high design. For example, at 1080 high, py(560) = 787.5, which
     * becomes 787.
     */
    private static int py(float pixelsAt768Height) {
        return (int) (pixelsAt768Height * Global.screenResolutionY / 768f);
    }


    /**
     * `set` must be 0 to 3, since slots above 23 would index past the four layouts.
     */
    private static DZoneKeyboardLayout layout(int set) {
        return DZoneSetupWindow.dzoneKeyboardLayout[set];
    }


    /**
     *  The key code bound to a numbered slot: slots 0-5 are action 0-5 of set 1, 6-11 of set 2, etc.
     */

    static int get(int slot) {
        // Slot 14 gives layout 14/6 = 2 (the third keyboard) and action 14%6 = 2, so it returns
        // `turnLeft`.
        DZoneKeyboardLayout l = layout(slot / 6);
        switch (slot % 6) {
            case 0:  return l.forwards;
            case 1:  return l.backwards;
            case 2:  return l.turnLeft;
            case 3:  return l.turnRight;
            case 4:  return l.fireWeapon;
            default: return l.changeWeapon;
        }
    }


    /**
     * Mirrors the mapping in `get`, so `set(s, get(s))` leaves the layout unchanged.
     */
    static void set(int slot, int keycode) {
        DZoneKeyboardLayout l = layout(slot / 6);
        switch (slot % 6) {
            case 0:  l.forwards     = keycode; break;
            case 1:  l.backwards    = keycode; break;
            case 2:  l.turnLeft     = keycode; break;
            case 3:  l.turnRight    = keycode; break;
            case 4:  l.fireWeapon   = keycode; break;
            default: l.changeWeapon = keycode;
        }
    }


    // ---------------------------------------------------------------- window


    static void open() {
        // A second call does nothing, so the window is never duplicated and the animation does not
        // restart.
        if (window != null)
            return;

        // The reveal animation starts again from zero, and no slot is waiting when the window
        // first appears.
        openedAt = Environment.realTime();
        awaiting = -1;

        int w = Global.screenResolutionX;
        int h = Global.screenResolutionY;
        int windowHeight = py(560f);

        // Spans the full screen width and is centred vertically, with a height of 560 design
        // pixels.
        window = Reference.gui.addWindow("KEYSETUP", 9, "",
                                         0, (h - windowHeight) / 2, w, windowHeight, true);
        window.ignoreWhenSavingAndRestoringEnvironment = true;
        window.zoneFrameless = true;
        window.zoneAnimate = true;
        window.floating = true;
        // Each redraw calls the static `paint`, which draws the background and text around the
        // buttons.
        window.zonePainter = new ZonePainter() {
            public void paintZone(JCWindow window) {
                KeySetup.paint(window);
            }
        };

        // The buttons find their callbacks by method name on this instance. So `slotPressed`,
        // `resetPressed` and `donePressed` must stay public instance methods that take a
        // `JCButton`.
        KeySetup handler = new KeySetup();
        int colWidth = px(170f);
        int colLeft = px(250f);
        int rowHeight = py(50f);
        int topRow = py(130f);
        int buttonWidth = px(130f);
        int buttonHeight = py(36f);

        for (int set = 0; set < 4; set++) {
            for (int action = 0; action < 6; action++) {
                int slot = set * 6 + action;
                // Each button is centred in its layout column. At 1024x768, slot 8 (set 1, action
                // 2) sits at x = 250 + 170 + 20 = 440 and y = 130 + 100 = 230.
                JCButton key = window.addButton("KEY" + slot,
                         colLeft + set * colWidth + (colWidth - buttonWidth) / 2,
                         topRow + action * rowHeight,
                         buttonWidth, buttonHeight, label(slot), 9, 0);
                key.zoneSize = py(16f);
                key.zoneBright = true;
                // Carries the slot number back to `slotPressed`.
                key.intProperty = slot;
                key.objectContainingButtonPressedMethod = handler;
                key.buttonPressedMethodName = "slotPressed";
            }
        }

        // Reset sits left of centre and Done right of centre, on the same row near the bottom.
        JCButton reset = window.addButton("KEYRESET", w / 2 - px(250f), windowHeight - py(78f),
                                          px(220f), py(40f), "Reset to defaults", 9, 0);
        reset.zoneSize = py(11f);
        reset.objectContainingButtonPressedMethod = handler;
        reset.buttonPressedMethodName = "resetPressed";

        JCButton done = window.addButton("KEYDONE", w / 2 + px(30f), windowHeight - py(78f),
                                         px(220f), py(40f), "Done", 9, 0);
        done.zoneSize = py(11f);
        done.zonePrimary = true;
        done.objectContainingButtonPressedMethod = handler;
        done.buttonPressedMethodName = "donePressed";
    }


    private static String label(int slot) {
        return DZoneKeyboardLayout.keyName(get(slot));
    }


    /** Redraw every slot caption, changing the one currently waiting into a prompt. */

    private static void refreshLabels() {
        if (window == null)
            return;
        // 24 slots are four layouts of six. Buttons are found again by the same "KEY" + slot names
        // `open` gave them.
        for (int slot = 0; slot < 24; slot++) {
            JCButton key = window.getButton("KEY" + slot);
            if (key != null)
                key.text = (slot == awaiting) ? "Press a key" : label(slot);
        }
        // Clearing `updated` and flagging the screen makes the new captions show on the next
        // frame.
        window.updated = false;
        Environment.screenHasChanged = true;
    }


    /**
     * Also clears `awaiting`, and refreshes the main setup window if present.
     */
    static void close() {
        if (window != null) {
            Reference.gui.destroyWindow("KEYSETUP");
            window = null;
            awaiting = -1;
            if (Reference.dzoneMainSetupWindow != null)
                Reference.dzoneMainSetupWindow.update();
        }
    }


    // ---------------------------------------------------------------- actions


    public void slotPressed(JCButton button) {
        // Only marks the slot. The binding happens in `handleKey`, and clicking another slot
        // simply moves the wait there.
        awaiting = button.intProperty;
        refreshLabels();
    }


    public void resetPressed(JCButton button) {
        // Restores all 24 slots from `DEFAULTS`, cancels any pending wait and saves at once.
        for (int set = 0; set < 4; set++)
            for (int action = 0; action < 6; action++)
                set(set * 6 + action, DEFAULTS[set][action]);
        awaiting = -1;
        save();
        refreshLabels();
    }


    public void donePressed(JCButton button) {
        close();
    }


    /**
     * Persistence goes through the setup window; nothing is saved while it is null.
     */
    private static void save() {
        if (Reference.dzoneSetupWindow != null)
            Reference.dzoneSetupWindow.saveOptions();
    }


    /**
     *  Intercept the next key event while the window owns the keyboard.
     *
     *  @return true if the event was consumed and must not be handled elsewhere
     */

    static boolean handleKey(int keyCode) {
        // Returns false while closed, so the key is handled elsewhere as usual.
        if (window == null)
            return false;

        // A modifier pressed on its own is swallowed rather than bound, so the slot keeps
        // waiting for the real key.
        if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL
                || keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_META)
            return true;

        // Escape cancels the wait and leaves every binding as it was.
        if (awaiting >= 0) {
            if (keyCode != KeyEvent.VK_ESCAPE) {
                // Move rather than share: if the new key is already bound to another slot, that
                // slot takes the old key's place, so no key ever drives two actions at once.
                int previous = get(awaiting);
                // Swap example: slot 0 holds key A and the user presses B, which slot 7 holds.
                // Slot 7 receives A and slot 0 receives B.
                for (int other = 0; other < 24; other++) {
                    if (other != awaiting && get(other) == keyCode)
                        set(other, previous);
                }
                set(awaiting, keyCode);
                save();
            }
            awaiting = -1;
            refreshLabels();
        }
        else if (keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_ENTER
                 || keyCode == KeyEvent.VK_SPACE) {
            close();
        }

        return true;
    }


    // ---------------------------------------------------------------- painting


    private static void paint(JCWindow window) {
        ScreenData d = window.window;
        int w = window.w;
        int h = window.h;

        // `progress` runs 0 to 1 over 0.45 s and is cubic-eased. At 0.225 s, progress is 0.5 and
        // eased is 1 - 0.125 = 0.875.
        float seconds = (Environment.realTime() - openedAt) / 1000f;
        float progress = seconds > 0.45f ? 1f : seconds / 0.45f;
        float eased = 1f - (1f - progress) * (1f - progress) * (1f - progress);
        int reveal = (int) (w * eased);

        for (int y = 0; y < h; y++) {
            int[] row = d.point[y];
            // Alpha ramps up over the top and bottom 1/14 of the height. With h = 560, row 20 gets
            // edge 20/560, times 14 = 0.5, so alpha is 127.
            float edge = (float) Math.min(y, h - 1 - y) / h;
            int edgeAlpha = edge * 14f >= 1f ? 0xff : (int) (0xff * edge * 14f);
            for (int x = 0; x < w; x++) {
                // Columns right of `reveal` are written as 0, so the panel grows from left to
                // right.
                row[x] = (x < reveal) ? (edgeAlpha << 24) | 0x02060c : 0;
            }
        }

        float time = ZoneUI.time();
        for (int i = 0; i < 2; i++) {
            float y = (i == 0) ? py(14f) : h - py(14f);
            ZoneUI.line(d, 0, y, reveal, y, 1.2f, 0x7fe6f2, 0.7f, 0.6f);
            // `t` wraps at 1. The bottom streak is half a cycle behind and runs the opposite way,
            // and the sine makes its length 0 at both ends, peaking at 0.8.
            float t = (time * 0.5f + i * 0.5f) % 1f;
            float x = (i == 0) ? reveal * t : reveal * (1f - t);
            float length = 0.8f * (float) Math.sin(Math.PI * t);
            ZoneUI.line(d, x - px(60f), y, x, y, 1.8f, 0xffffff, length, 0.9f);
        }

        // Text appears only once `eased` reaches 0.6, and `fade` takes it from 0 to 1 over the
        // last 0.4.
        if (eased < 0.6f)
            return;
        float fade = Math.min(1f, (eased - 0.6f) / 0.4f);

        Font bigFont = ZoneUI.font("Michroma-Regular", py(26f));
        ZoneUI.textCentered(d, "KEYS", w / 2, py(62f), bigFont,
                            0xf4fcff, 0.95f * fade, 0.32f, 0.5f * fade);

        Font smallFont = ZoneUI.font("Michroma-Regular", py(11f));
        Font rowFont = ZoneUI.font("Rajdhani-Medium", py(19f));
        // These values must match those in `open`, or the headings and highlight will not line up
        // with the buttons.
        int colWidth = px(170f);
        int colLeft = px(250f);
        int rowHeight = py(50f);
        int topRow = py(130f);

        for (int set = 0; set < 4; set++) {
            ZoneUI.textCentered(d, "KEYBOARD " + (set + 1), colLeft + set * colWidth + colWidth / 2,
                                py(112f), smallFont, 0xa8f4fc, fade, 0.12f, 0.2f * fade);
        }
        for (int action = 0; action < 6; action++) {
            ZoneUI.text(d, ACTIONS[action], px(70f), topRow + action * rowHeight + py(25f),
                        rowFont, 0xe4eef4, fade, 0.02f, 0f);
        }

        // The capsule uses the waiting button's own rectangle, and its brightness pulses with
        // `time`.
        if (awaiting >= 0) {
            int set = awaiting / 6;
            int action = awaiting % 6;
            float pulse = 0.5f + 0.5f * (float) Math.sin(time * 7f);
            ZoneUI.capsule(d,
                colLeft + set * colWidth + (colWidth - px(130f)) / 2,
                topRow + action * rowHeight,
                px(130f), py(36f),
                0x7fe6f2, 0.10f + 0.18f * pulse, 1f);
            Font hintFont = ZoneUI.font("Michroma-Regular", py(11f));
            ZoneUI.textCentered(d, "PRESS THE NEW KEY  -  ESC TO CANCEL", w / 2, h - py(100f), hintFont,
                                0xa8f4fc, 0.9f * fade, 0.4f, 0f);
        }
        else {
            Font hintFont = ZoneUI.font("Michroma-Regular", py(10f));
            ZoneUI.textCentered(d, "CLICK A KEY TO CHANGE IT", w / 2, h - py(100f), hintFont,
                                 0xb6c2cc, fade, 0.4f, 0.15f);
        }
    }
}
