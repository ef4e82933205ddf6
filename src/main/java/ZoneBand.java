/**
 * Zone panes: borderless, floating, animated bands spanning the screen width,
 * with a shared painter for their shell.
 */
class ZoneBand {

    /** Paints the pane shell, revealed left to right with eased timing, plus
        edge rules and a sweeping highlight. Returns the content alpha, which
        rises once the reveal is past 60%. */
    static float paint(JCWindow w, long openedAt) {
        ScreenData D = w.window;
        int W = w.w, H = w.h;
        // The reveal runs 0.45 s; for example, 225 ms after opening gives p = 0.5.
        float p = Math.min(1f, (Environment.realTime() - openedAt) / 1000f / 0.45f);
        // Cubic ease-out: p = 0.5 gives e = 0.875, so it is fast at first and slows near the end.
        float e = 1 - (1 - p) * (1 - p) * (1 - p);
        int reveal = (int) (W * e);

        // Panes covering (nearly) the full height are drawn solid; otherwise
        // the alpha fades in over the top and bottom edges.
        boolean solid = H >= Global.fullY - 2;
        for (int y = 0; y < H; y++) {
            int[] line = D.point[y];
            float topDist = Math.min(y, H - 1 - y) / (float) H;
            // Alpha goes to full within H/14 of the top and bottom edges; with H = 140 it is full
            // from row 10.
            int shellA = solid ? 250 : (topDist * 14f) >= 1 ? 255 : (int) (255 * topDist * 14f);
            for (int x = 0; x < W; x++)
                line[x] = x < reveal ? (shellA << 24) | 0x02060c : 0x00000000;
        }
        // Hairline top/bottom rules plus one slow sheen sweep along each.
        float now = ZoneUI.time();
        float sx = Global.screenResolutionX / 1024f, sy = Global.screenResolutionY / 768f;
        for (int side = 0; side < 2; side++) {
            float iy = side == 0 ? 14 * sy : H - 14 * sy;
            ZoneUI.line(D, 0, iy, reveal, iy, 1.2f, 0x7FE6F2, 0.7f, 0.6f);
            // Adding half a cycle puts the bottom sheen out of phase with the top one, and the
            // bottom sheen runs right to left.
            float u = (now * 0.5f + side * 0.5f) % 1;
            float x = side == 0 ? reveal * u : reveal * (1 - u);
            ZoneUI.line(D, x - 60 * sx, iy, x, iy, 1.8f, 0xFFFFFF,
                        0.8f * (float) Math.sin(Math.PI * u), 0.9f);
        }
        // Content appears only after 60% of the reveal and grows linearly: e = 0.8 gives 0.5.
        return e < 0.6f ? 0f : Math.min(1f, (e - 0.6f) / 0.4f);
    }

    /** Opens a zone pane: borderless, floating, animated, vertically
        centred, with the painter supplied by the caller. uiH is the height
        in 768-line UI space. */
    static JCWindow open(String name, float uiH, ZonePainter painter) {
        int W = Global.screenResolutionX, H = Global.screenResolutionY;
        // The height is scaled from the 768-line UI space and the pane is centred on the vertical
        // axis.
        int h = (int) (uiH * H / 768f);
        JCWindow w = Reference.gui.addWindow(name, 9, "", 0, (H - h) / 2, W, h, true);
        w.ignoreWhenSavingAndRestoringEnvironment = true;
        w.zoneFrameless = true;
        w.zoneAnimate = true;
        w.floating = true;
        w.zonePainter = painter;
        return w;
    }

    /** UI-space pixel at the current resolution. */
    static int px(float v) {
        return (int) (v * Global.screenResolutionX / 1024f);
    }
    static int py(float v) {
        return (int) (v * Global.screenResolutionY / 768f);
    }

    /** Phone-only offset: pt * 0.62 in landscape; in portrait pt * 0.8 when
        center is set, else 0. Always 0 off phones. */
    static float phoneK(boolean center) {
        return !Global.phone() ? 0 :
              (Global.fullX > Global.fullY ? Global.pt() * 0.62f : (center ? Global.pt() * 0.8f : 0));
    }

    /** Full-surface pane whose height is uiH scaled by surface, capped at the
        full height; falls back to the plain pane when surface is not
        positive. */
    static JCWindow open(String name, float uiH, ZonePainter painter, float surface) {
        if (surface <= 0) return open(name, uiH, painter);
        int W = Global.fullX, H = Math.min(Global.fullY, (int) (uiH * surface));
        // The flag is set only around addWindow, so the full-surface placement cannot leak into
        // later windows.
        Global.placingFull = true;
        JCWindow w = Reference.gui.addWindow(name, 9, "", 0, (Global.fullY - H) / 2, W, H, true);
        Global.placingFull = false;
        w.ignoreWhenSavingAndRestoringEnvironment = true;
        w.zoneFrameless = true;
        w.zoneAnimate = true;
        w.floating = true;
        w.zonePainter = painter;
        return w;
    }
}
