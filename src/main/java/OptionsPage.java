import java.awt.Font;

/**
 * Page for "Options": the touch scheme (and, on tablets, the keypad size) or the keyboard layouts, the
 * starting view, sound effects, music and play notes. The page is drawn at a logical scale {@code s},
 * and every change is written to the setup at once.
 */
class OptionsPage {

    private static JCWindow      page;
    private static long          t0;
    private static float         s;
    private static boolean       wide;

    private static final String[] actionNames = { "FORWARD", "BACK", "LEFT", "RIGHT", "FIRE", "SWAP" };

    // logical-pixel layout: side margin and title baseline, the control block, and the scheme cards
    private static float mx, ttl;
    private static float cx, cy, cw, ch, pad;
    private static float cardW, cardH;

    /** True while this page is open. */
    static boolean isActive() { return page != null; }

    /** Logical pixels to device pixels. */
    private static int px(float v) { return Math.round(v * s); }

    static void open() {
        // Opening twice does nothing. Only one OPTIONS window exists at a time, since close and
        // relayout destroy it by that name.
        if (page != null) return;
        t0 = Environment.realTime();
        build();
    }

    static void close() {
        if (page == null) return;
        Reference.gui.destroyWindow("OPTIONS");
        page = null;
        // The menu was hidden only for a full page, so it is shown again only in that case.
        if (fullPage()) MissionScreen.hideMenu(false);
        Environment.screenHasChanged = true;
    }

    /** Rebuild the page from scratch. */
    static void relayout() {
        if (page == null) return;
        Reference.gui.destroyWindow("OPTIONS");
        page = null;
        build();
    }

    /** Phones and tablets get the page full screen; everywhere else it is a band in the menu. */
    private static boolean fullPage() { return Global.phone() || Touch.tablet(); }

    private static void build() {
        final OptionsPage me = new OptionsPage();
        ZonePainter painter = new ZonePainter() { public void paintZone(JCWindow w) { OptionsPage.paint(w); } };
        if (fullPage()) {
            MissionScreen.hideMenu(true);
            // One scale for the whole page: every px() below and in the paint calls is multiplied by it.
            s = Global.pt();
            // placingFull is set only for the duration of this addWindow call and cleared straight
            // after.
            Global.placingFull = true;
            page = Reference.gui.addWindow("OPTIONS", 9, "", 0, 0, Global.fullX, Global.fullY, true);
            Global.placingFull = false;
            page.ignoreWhenSavingAndRestoringEnvironment = true;
            page.zoneFrameless = true;
            page.zoneAnimate = true;
            page.floating = true;
            page.zonePainter = painter;
        } else {
            // The band is measured against a 768-pixel-high screen. Example: on a 1080 screen, s
            // is 1.406, so 42 logical pixels is 59 device pixels.
            s = Global.screenResolutionY / 768f;   // the band is sized in 768-baseline logical pixels
            page = ZoneBand.open("OPTIONS", Touch.active ? 560 : 480, painter);
        }
        // Everything after this point is in logical pixels and goes through px() for the device.
        float W = page.w / s, H = page.h / s;             // logical from here on
        boolean touch = Touch.active, tablet = Touch.tablet();
        // A full page counts as wide only in landscape. The menu band is wide from 700 logical
        // pixels.
        wide = fullPage() ? W > H : W >= 700;          // the phone turns its page side by side in landscape
        // The band keeps its content 900 wide and centred, with a margin of at least 60.
        mx  = fullPage() ? 24 : Math.max(60, (W - 900) / 2);   // the page's side margin
        // A short, narrow full page tightens the spacing between the option rows.
        boolean phoneL = fullPage() && !wide && H < 760;
        float cmx = W - mx;                            // the content's right edge
        float rH = fullPage() ? (wide ? 40 : 44) : 42;  // one control height down the page
        float rowGap = rH + (phoneL ? (H < 640 ? 22f : 28f) : 38f);

        // ── header — the title, and a sub-header held apart from the controls by clear space ──
        pad = 12;
        ttl = wide ? (fullPage() ? 38 : 64) : 58;          // baseline of the page's big title
        float subY = ttl + (wide ? 30 : 34);           // baseline of the sub-header
        cx = mx;
        cy = subY + 16;                                 // the controls carry on from the sub-header

        // ── keypad size, on tablets only ──
        if (tablet) {
            // sy starts at -1 and is set only here, and paint draws the keypad-size row only when
            // sy >= 0. The value stays set after a rebuild on a non-tablet, but paint also checks
            // Touch.tablet().
            sy = cy;
            String[] sizes = { "Compact", "Wide" };
            float sw = Math.min(200, ((wide ? (cmx - mx) * 0.58f : cmx - mx) - 8) / 2);
            for (int i = 0; i < 2; i++) {
                JCButton b = page.addButton("OPT_SIZE" + i, px(mx + i * (sw + 8)), px(sy + 12), px(sw), px(rH),
                    sizes[i], 9, 0);
                b.zonePrimary = (i == Touch.size);
                b.zoneSize = px(13);
                b.intProperty = i;
                b.objectContainingButtonPressedMethod = me;
                b.buttonPressedMethodName = "sizePressed";
            }
            sx = mx + 2 * (sw + 8) + 10;                   // its explanation sits to the right of the buttons
            cy = sy + 12 + rH + 34;                        // the schemes then start clear of it
        }

        // ── control scheme: three cards across on a wide page, stacked down a narrow one — each with
        //    the layout's own diagram, so choosing one is choosing what you see ──
        // A short wide full page gives the controls a little less of the width.
        float gap = wide && fullPage() && W < 760 ? 0.53f : 0.58f;
        cw = wide ? (cmx - mx) * gap : cmx - mx;
        float shm = wide ? mx + cw + (fullPage() && W < 760 ? 26 : 34) : mx;     // left edge of the option rows
        float shw = wide ? cmx - shm : cmx - mx;                                  // width of the option rows

        float doneY = H - rH - (fullPage() ? (wide ? 14 : 34) : 34);   // top of the Done button
        if (touch) {
            if (wide) {
                cardW = (cw - 2 * pad) / 3;
                // Wide cards are half as tall as they are wide plus 140, but never reach below
                // Done's bottom edge.
                cardH = Math.min(cardW * 0.5f + 140, doneY + rH - cy);
                ch = cardH;
            } else {
                cardW = cw;
                cardH = phoneL ? 74 : 92;
                // Cap the cards so the option rows and Done still fit below them.
                cardH = Math.max(54, Math.min(cardH,
                    (H - cy - ((phoneL ? 22 : 30) + 2 * rowGap + 12 + rH + 26 + rH + 10) - 2 * pad) / 3));
                ch = 3 * cardH + 2 * pad;
            }
            for (int i = 0; i < 3; i++) {
                float x = wide ? cx + i * (cardW + pad) : cx;
                float y = wide ? cy : cy + i * (cardH + pad);
                JCButton card = page.addButton("OPT_CARD" + i, px(x), px(y), px(cardW), px(cardH), null, 11, 0);
                card.intProperty = i;
                card.objectContainingButtonPressedMethod = me;
                card.buttonPressedMethodName = "cardPressed";
            }
        } else {                                        // keys, when there is no touch to draw with
            float row = keyRow();
            ch = 7 * row + 14 + rH;
            JCButton btn = page.addButton("OPT_KEYS", px(cx), px(cy + 7 * row + 14),
                px(Math.min(220, cw)), px(rH), "Change keys", 9, 0);
            btn.zoneSize = px(13);
            btn.objectContainingButtonPressedMethod = me;
            btn.buttonPressedMethodName = "keysPressed";
        }

        // ── the option rows; the right column on a wide page, beneath the controls on a narrow one ──
        float rowTop = wide ? (float)subY : cy + ch + (phoneL ? 22f : 30f);
        String[] opView  = { "Broadcast", "Cinema" };
        String[] opSound = { "Off", "Simple", "Full" };
        String[] opMusic = { "On", "Off" };
        String[][] ops = { opView, opSound, opMusic };
        String[] prefix = { "OPT_VIEW", "OPT_SOUND", "OPT_MUSIC" };
        String[] method = { "viewPressed", "soundPressed", "musicPressed" };
        // The stored modes are mapped to button indices here. Any camera mode other than 0 lights
        // the second button. Sound modes above 1 light Full, and music lights On only when
        // musicMode is 1.
        int[] chose = { DZoneSetupWindow.cameraMode == 0 ? 0 : 1,
                        DZoneSetupWindow.soundMode == 0 ? 0
                      : DZoneSetupWindow.soundMode == 1 ? 1 : 2,
                        DZoneSetupWindow.musicMode == 1 ? 0 : 1 };
        for (int r = 0; r < 3; r++) {
            // rowY is filled here and read later by paint for the row titles and by the Done
            // placement below; the loop must run before either reads it.
            rowY[r] = rowTop;
            String[] opts = ops[r];
            float bw = (shw - 8 * (opts.length - 1)) / opts.length;
            // Size the label to the button so no option wraps: take the row's largest size that
            // every label fits on one line at.
            boolean spread = (r == 2);                 // the music row's two buttons take the ends of a three-wide row
            // The music row is laid out as three columns, with its buttons at columns 0 and 2, so
            // its buttons line up with the sound row's.
            if (spread) { bw = (shw - 16) / 3; }
            float fs = 12.5f;
            for (int i = 0; i < opts.length; i++)
                while (fs > 10.5f && ZoneUI.width(opts[i].toUpperCase(),
                    ZoneUI.font("Michroma-Regular", px(fs)), 0.22f) > px(bw - 14)) fs -= 0.5f;
            for (int i = 0; i < opts.length; i++) {
                JCButton b = page.addButton(prefix[r] + i, px(shm + ((spread ? 2 * i : i) * (bw + 8))),
                    px(rowTop + 12), px(bw), px(rH), opts[i], 9, 0);
                b.zonePrimary = (i == chose[r]);
                b.zoneSize = px(fs);
                b.intProperty = i;
                b.objectContainingButtonPressedMethod = me;
                b.buttonPressedMethodName = method[r];
            }
            rowTop += rowGap;
        }
        float dw = wide ? Math.min(200, shw) : cmx - mx;
        // On a narrow page Done moves down at least 16 from its default and sits 26 below the last
        // row's buttons, but never lower than 10 above the bottom. Example: H=800, rH=44 gives a
        // cap of 746.
        if (!wide) doneY = Math.min(H - rH - 10, Math.max(doneY + 16, rowY[2] + 12 + rH + 26));   // kept below the last row
        JCButton done = page.addButton("OPT_DONE", px(cmx - dw), px(doneY), px(dw), px(rH), "Done", 9, 0);
        done.zoneSize = px(14);
        done.objectContainingButtonPressedMethod = me;
        done.buttonPressedMethodName = "donePressed";

        rX = shm;
        // The play-notes toggle sits at the right of the title.
        notesOn = (Wasl.host == null) || Wasl.host.playNotes();
        Font nf = notesFont();
        notesRight = (fullPage() && wide) ? W - 64 : cmx;
        // If the full label would run into the title, a shorter one is used.
        float titleRight = mx + ZoneUI.width("OPTIONS",
            ZoneUI.font("Michroma-Regular", px(wide ? 17 : 19)), 0.45f) / s;
        notesLabel = "Anonymous play notes";
        // The width is measured with notesLabel set to the full label, so notesLabel must be
        // assigned before notesWidth is called. The second measure below picks up the label that
        // was finally chosen.
        if (notesRight - notesWidth(nf) < titleRight + 18) notesLabel = "Play notes";
        float nw = notesWidth(nf);
        JCButton note = page.addButton("OPT_NOTES", px(notesRight - nw - 8), px(ttl - 22), px(nw + 16), px(32),
            null, 11, 0);
        note.objectContainingButtonPressedMethod = me;
        note.buttonPressedMethodName = "notesPressed";
    }

    // logical-pixel layout the paint reuses
    private static float[] rowY = new float[3];  // the three option rows' tops
    private static float rX;               // where a row's label begins
    private static float sy = -1, sx;           // the keypad-size row's top and where its explanation begins (tablets)

    // The play-notes toggle; notesRight is where it ends.
    private static float notesRight;
    private static boolean notesOn = true;
    private static String notesLabel = "Anonymous play notes";
    private static Font notesFont() { return ZoneUI.font("Rajdhani-Medium", px(12.5f)); }
    private static float notesWidth(Font font) {
        return (ZoneUI.width(notesLabel, font, 0.02f) + ZoneUI.width("  Off", font, 0.02f)) / s;
    }

    private static float keyRow() { return Global.phone() ? 22f : 30f; }     // height of one keyboard row

    private static void paint(JCWindow w) {
        float a = ZoneBand.paint(w, t0);
        if (a <= 0) return;
        ScreenData d = w.window;
        float tt = ZoneUI.time();
        Font eyebrow = ZoneUI.font("Michroma-Regular", px(10.5f));

        ZoneUI.text(d, "OPTIONS", px(mx), px(ttl),
            ZoneUI.font("Michroma-Regular", px(wide ? 17 : 19)), 0xF4FCFF, a, 0.45f, 0.5f);
        ZoneUI.text(d, Touch.active ? "TOUCH CONTROLS" : "KEYBOARDS", px(cx), px(cy - 8), eyebrow, 0x7FE6F2, a * 0.9f, 0.4f, 0.2f);
        if (Touch.tablet() && sy >= 0) {               // keypad size
            ZoneUI.text(d, "KEYPAD SIZE", px(mx), px(sy + 2), eyebrow, 0x7FE6F2, a * 0.9f, 0.4f, 0.2f);
            ZoneUI.text(d, Touch.size == 0 ? "Sized to your hands, at the corners." : "Spread across the screen.",
                px(sx), px(sy + 12 + 28), ZoneUI.font("Rajdhani-Medium", px(14)),
                0xC8D6DE, a, 0.01f, 0.05f);
        }
        if (Touch.active) {
            for (int i = 0; i < 3; i++) paintScheme(d, i, wide ? cx + i * (cardW + pad) : cx, wide ? cy : cy + i * (cardH + pad), cardW, cardH, i == Touch.layout, a, tt);
        } else {
            paintKeys(d, a);
        }
        String[] rowTitle = { "STARTING VIEW", "SOUND EFFECTS", "MUSIC" };
        for (int i = 0; i < 3; i++)
            ZoneUI.text(d, rowTitle[i], px(rX), px(rowY[i] + 2), eyebrow, 0x7FE6F2, a * 0.9f, 0.4f, 0.2f);

        // The play-notes toggle, laid out exactly as it was measured: the label, then On/Off in the accent.
        Font nf = notesFont();
        // This must give the same left edge as build, since build placed the hit button from the
        // same font, label and notesRight.
        float here = notesRight - notesWidth(nf);
        ZoneUI.text(d, notesLabel, px(here), px(ttl), nf, 0x8A9AA4, a * 0.9f, 0.02f, 0);
        ZoneUI.text(d, notesOn ? "On" : "Off", px(here) + ZoneUI.width(notesLabel + "  ", nf, 0.02f),
            px(ttl), nf, notesOn ? 0xD8E4EA : 0x8A9AA4, a, 0.02f, notesOn ? 0.1f : 0);
    }

    // One scheme, drawn with its own dots-and-boxes diagram so the choice is the picture.
    private static void paintScheme(ScreenData d, int layout, float caX, float caY, float caW, float caH, boolean on, float a, float tt) {
        ZoneUI.panel(d, px(caX), px(caY), px(caW), px(caH), px(12),
            on ? 0x7FE6F2 : 0x6A7A84, on ? 0.10f : 0.03f, on ? 1 : 0.35f);

        // The diagram sits above the text on a wide page and beside it on a narrow one.
        float iw, ih, zx, zy, tx, ty, tw;
        if (wide) {
            iw = caW - 2 * 12;
            ih = Math.min(iw * 0.48f, caH * 0.36f);
            zx = caX + 12;
            zy = caY + 12;
            tx = caX + 12;
            ty = zy + ih + 26;
            tw = caW - 2 * 12;
        } else {
            ih = caH - 2 * 12;
            iw = Math.min(ih * 1.9f, caW * 0.38f);
            zx = caX + 12;
            zy = caY + 12;
            tx = zx + iw + 14;
            ty = caY + 26;
            tw = caX + caW - 12 - tx;
        }
        scheme(d, layout, zx, zy, iw, ih, on, a, tt);

        // The title must stay inside the text column: tighter tracking first, then a smaller size.
        Font title = ZoneUI.font("Michroma-Regular", px(13));
        float titleTracking = ZoneUI.width(LAYOUT_NAMES[layout].toUpperCase(), title, 0.3f) > px(tw) ? 0.08f : 0.3f;
        // The font is measured with the tracking chosen above. The loop stops at size 11 even if
        // the title still overflows.
        for (float size = 12.5f; size >= 11 && ZoneUI.width(LAYOUT_NAMES[layout].toUpperCase(), title, titleTracking) > px(tw);
            size -= 0.5f) title = ZoneUI.font("Michroma-Regular", px(size));
        ZoneUI.text(d, LAYOUT_NAMES[layout].toUpperCase(), px(tx), px(ty), title,
            on ? 0xFFFFFF : 0xC8D6DE, a, titleTracking, on ? 0.5f : 0.1f);
        Font body = ZoneUI.font("Rajdhani-Medium", px(wide && fullPage() ? 12.5f : 14));
        String[] lines = MissionScreen.wrap(layoutWords[layout], body, 0.01f, px(tw));
        float line = ty + (wide ? 20 : 19);
        float lineGap = wide && fullPage() ? 16 : 18;
        // If the full description doesn't fit in the card, the short one is shown.
        int fit = 0;
        // This counts how many lines fit between the first baseline and 4 above the card's bottom.
        // Example: line=ty+20 with 90 of room and lineGap 18 gives 5 lines.
        for (float y = line; y < caY + caH - 4; y += lineGap) fit++;
        if (lines.length > fit) lines = MissionScreen.wrap(layoutShort[layout], body, 0.01f, px(tw));
        for (int li = 0; li < lines.length; li++)
        {
            // This guard covers the short text too, which is used even when it also overflows; the
            // lines that don't fit are dropped.
            if (line >= caY + caH - 4) break;
            ZoneUI.text(d, lines[li], px(tx), px(line), body, on ? 0xE6F2F8 : 0xA8B6BE, a, 0.01f, 0.05f);
            line += lineGap;
        }
    }

    static final String[] LAYOUT_NAMES = { "Glide", "Cross", "Mirrored" };
    private static final String[] layoutWords = {
        "Press or slide. A small roll of the thumb adds forward to a turn.",
        "A fixed pad on the left. Its edges drive, its corners drive and turn.",
        "Glide, for the left hand - drive on the right, fire and swap on the left." };
    private static final String[] layoutShort = {
        "Press or slide to drive.",
        "A fixed pad on the left.",
        "Glide, for the left hand." };

    /**
     * The scheme's diagram: a device outline with the drive control on one side and the fire and swap
     * keys on the other. The mirrored layout swaps the sides; the cross layout draws a plus instead of
     * the glide pad.
     */
    private static void scheme(ScreenData d, int layout, float x, float y, float w, float h, boolean on, float a, float tt) {
        int tone = on ? 0x7FE6F2 : 0x8A9AA4;
        float alpha = (on ? 0.9f : 0.55f) * a;
        // hx is capped by the box width, and hy follows from it, so the device outline always fits
        // in w by h. Example: w=100 and h=40 give 84 by 40.
        float hx = Math.min(w, h * 2.1f);      // the device keeps a 2.1:1 shape inside the box
        float hy = hx / 2.1f;
        float sx = x + (w - hx) / 2, sy = y + (h - hy) / 2;
        ZoneUI.panel(d, px(sx), px(sy), px(hx), px(hy), px(hy * 0.16f), tone, 0.03f, on ? 0.8f : 0.45f);
        ZoneUI.panel(d, px(sx + hx * 0.30f), px(sy + hy * 0.12f), px(hx * 0.40f), px(hy * 0.76f),
            px(3), tone, on ? 0.07f : 0.03f, 0.25f);

        boolean flip = (layout == 2);                  // mirrored: drive on the right, buttons on the left
        float dx = flip ? sx + hx * 0.85f : sx + hx * 0.15f;     // the drive hand's box
        float ax = flip ? sx + hx * 0.15f : sx + hx * 0.85f;     // the free thumb on the button side
        float cy = sy + hy * 0.58f;
        float b = hy * 0.20f;
        if (layout == 1) {
            // Cross keys — a plus, with a dot stepping round its corners.
            float arm = b * 1.05f;
            ZoneUI.line(d, px(dx - arm), px(cy), px(dx + arm), px(cy), 1.6f, tone, alpha, 0.3f);
            ZoneUI.line(d, px(dx), px(cy - arm), px(dx), px(cy + arm), 1.6f, tone, alpha, 0.3f);
            // The dot steps round the cross's four corners, 1.2 steps a second, in the order
            // top-left, top-right, bottom-right, bottom-left. Example: tt=2.5 gives (int)3.0 % 4 =
            // 3, which is bottom-left.
            int seg = (int)(tt * 1.2f) % 4;
            float sxk = dx + ((seg != 0 && seg != 3) ? arm : -arm) * 0.72f;
            float sky = cy + ((seg < 2) ? -arm : arm) * 0.72f;
            ZoneUI.capsule(d, px(sxk - b * 0.28f), px(sky - b * 0.28f), Math.max(2, px(b * 0.56f)), Math.max(2, px(b * 0.56f)), 0xFFFFFF, on ? 0.7f : 0.35f, 0.8f);
        } else {
            // Glide — the touch pad, a thumb gliding across it.
            ZoneUI.panel(d, px(dx - b * 1.3f), px(cy - b * 0.9f), px(b * 2.6f), px(b * 1.8f), px(b * 0.5f), tone, 0.05f, 0.5f);
            float gx = dx + (float)Math.sin(tt * 1.6f) * b * 0.75f;
            float gy = cy - (float)Math.abs(Math.cos(tt * 1.6f)) * b * 0.35f;
            ZoneUI.capsule(d, px(gx - b * 0.3f), px(gy - b * 0.3f), Math.max(2, px(b * 0.6f)), Math.max(2, px(b * 0.6f)), 0xFFFFFF, on ? 0.7f : 0.35f, 0.8f);
        }
        // Fire: the larger free-hand key, with a second smaller key above it for weapon swap.
        float br = b * 0.85f;
        float afx = ax + (flip ? b * 0.55f : -b * 0.55f);
        ZoneUI.capsule(d, px(ax - br), px(cy - br * 0.4f), px(br * 2), px(br * 2), tone, on ? 0.18f : 0.08f, 0.6f);
        ZoneUI.capsule(d, px(afx - br * 0.55f), px(cy - br * 1.75f), Math.max(2, px(br * 1.1f)), Math.max(2, px(br * 1.1f)), tone, 0.08f, 0.5f);
    }

    /** The keyboard read as a grid: one column per keyboard layout, one row per action. */
    private static void paintKeys(ScreenData d, float a) {
        Font col = ZoneUI.font("Michroma-Regular", px(10.5f));
        Font key = ZoneUI.font("Rajdhani-SemiBold", px(Global.phone() ? 14 : 17));
        float row = keyRow();
        float lw = ZoneUI.width("FORWARD", col, 0.3f) / s + 14;
        float kw = (cw - lw) / 4;
        float hy = cy + 14;
        for (int i = 0; i < 4; i++) ZoneUI.textCentered(d, "" + (i + 1), px(cx + lw + kw * (i + 0.5f)),
            px(hy), col, 0xF4FCFF, a, 0.3f, 0.3f);
        for (int i = 0; i < 6; i++) {
            float y = hy + (i + 1) * row;
            ZoneUI.text(d, actionNames[i], px(cx), px(y), col, 0xA8B6BE, a, 0.3f, 0.1f);
            for (int lay = 0; lay < 4; lay++) {
                DZoneKeyboardLayout ks = DZoneSetupWindow.dzoneKeyboardLayout[lay];
                int kc = (i == 0 ? ks.forwards : i == 1 ? ks.backwards : i == 2 ? ks.turnLeft
                    : i == 3 ? ks.turnRight : i == 4 ? ks.fireWeapon : ks.changeWeapon);
                ZoneUI.textCentered(d, DZoneKeyboardLayout.keyName(kc), px(cx + lw + kw * (lay + 0.5f)),
                    px(y), key, 0xFFFFFF, a, 0.02f, 0.1f);
            }
        }
    }

    // ── handlers ──────────────────────────────────────────────────────────

    public void sizePressed(JCButton b) { Touch.size = b.intProperty; save(); }
    public void cardPressed(JCButton b) { Touch.layout = b.intProperty; save(); }

    /**
     * The second view button stores camera mode 2, not 1. build reads any nonzero mode back as
     * that button.
     */
    public void viewPressed(JCButton b)  { DZoneSetupWindow.cameraMode = (b.intProperty == 0) ? 0 : 2; save(); }
    public void soundPressed(JCButton b) { DZoneSetupWindow.soundMode  = (b.intProperty == 0) ? 0 : (b.intProperty == 1) ? 1 : 2; save(); }
    /**
     * Music is flipped only when the chosen state differs from the current one, so pressing the
     * already-lit button does nothing. Music.toggle() handles saving, so this rebuilds with
     * relayout() and skips save().
     */
    public void musicPressed(JCButton b) { boolean on = (b.intProperty == 0); if (on != (DZoneSetupWindow.musicMode == 1)) Music.toggle(); relayout(); }

    /**
     * The toggle shows the inverse of notesOn as it was read at build time. The rebuild then reads
     * the host's value again, so the label always follows the host, not this flag.
     */
    public void notesPressed(JCButton b) { if (Wasl.host != null) Wasl.host.setPlayNotes(!notesOn); relayout(); }
    public void keysPressed(JCButton b)  { close(); KeySetup.open(); }
    public void donePressed(JCButton b)  { close(); }

    /** Apply a change at once, and rebuild so the page shows the state it now holds. */
    private static void save() {
        // With no setup window, the change stays in memory and the page still rebuilds.
        if (Reference.dzoneSetupWindow != null) Reference.dzoneSetupWindow.saveOptions();
        relayout();
    }

    /** Escape or Enter closes the page; while it is open, every key is taken. */
    static boolean handleKey(int key) {
        if (page == null) return false;
        // 27 is Escape and 10 is Enter. True is returned even after closing, so the closing key
        // goes no further.
        if (key == 27 || key == 10) close();
        return true;
    }
}
