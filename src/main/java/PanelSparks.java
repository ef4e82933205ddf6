/**
 * Draws a short-lived light effect around a panel being pushed toward a screen edge. Callers
 * report the panel's bounds and direction through emit, and each frame draw warps the frame's
 * pixels and adds orbit rings, a polar grid, an edge rail and spiralling strands that converge on
 * a point just past that edge. All state is static and shared, and the entry points are
 * synchronized on the class so a report and a paint cannot interleave. The effect counts as live
 * for 150 ms after the last emit. Vertical panels reuse the horizontal code by swapping axes.
 */
class PanelSparks {
    /**
     * Reference point for the animation clock: seconds() measures Environment.realTime from here,
     * and that value drives every phase below.
     */
    private static final long BASE = System.currentTimeMillis();
    private static float seconds() { return (Environment.realTime() - BASE) / 1000f; }

    /**
     * Number of bright braided ribbons; POINTS is the segment count per strand, so every strand
     * array holds POINTS + 1 vertices.
     */
    private static final int FILAMENTS = 9;
    private static final int POINTS = 56;
    /**
     * Colours are 24-bit RGB: CORE for thin bright lines, GLOW for the wider halos.
     */
    private static final int CORE = 0xfff1c8;
    private static final int GLOW = 0xffb834;

    /**
     * Direction of travel; it decides the leading edge, the target side and the spin sign.
     */
    private static boolean towardsLeft;
    /**
     * True for vertical panels; draw and line then swap the x and y axes.
     */
    private static boolean across;
    /**
     * Last reported bounds in screen units, before ox/oy/scale mapping; draw swaps them
     * temporarily in vertical mode.
     */
    private static float panelX;
    private static float panelY;
    private static float panelW;
    private static float panelH;
    /**
     * Time of the last emit; zero means no emit yet, which live() treats as not live.
     */
    private static long lastSeen;
    /**
     * Countdown of extra full repaints after the effect stops.
     */
    private static int cleanFrames;

    /**
     * Defaults to horizontal travel.
     */
    static synchronized void emit(JCWindow from, boolean left) { emit(from, left, false); }

    /**
     * Copies the bounds as they are now, so later moves of the window have no effect until the
     * next emit.
     */
    static synchronized void emit(JCWindow from, boolean left, boolean vertical) {
        towardsLeft = left;
        across = vertical;
        panelX = from.xPosition;
        panelY = from.yPosition;
        panelW = from.w;
        panelH = from.h;
        lastSeen = Environment.realTime();
    }

    private static boolean live() {
        // For example, after an emit at time 1000 the effect is live through 1149 and gone from
        // 1150.
        return lastSeen != 0 && Environment.realTime() - lastSeen < 150;
    }

    // keep forcing full paints while the effect is live and for a few frames after,
    // so no warped pixels are left behind
    static synchronized boolean needsFullRedraw() {
        // Each live call resets the counter to 8, so after the last live frame the next eight
        // calls still return true and the ninth returns false.
        if (live()) {
            cleanFrames = 8;
            return true;
        }
        if (cleanFrames > 0) {
            cleanFrames--;

            return true;
        }

        return false;
    }

    // ox/oy/scale map effect coordinates onto the render buffer. For the vertical panels every
    // directional factor is computed along the panel's travel axis and mapped onto the matching screen axis.
    static synchronized void draw(ScreenData point, float ox, float oy, float scale) {
        if (!live()) return;

        if (across) {
            // run the whole horizontal effect in transposed space, then restore the panel bounds
            float fx = panelX, fy = panelY, fw = panelW, fh = panelH;
            // Swaps the bounds so drawAlong can treat vertical travel as x; ox/oy and the screen
            // extent (Global.fullY) are swapped to match, and line() swaps back when it writes.
            panelX = fy; panelY = fx; panelW = fh; panelH = fw;

            try {
                drawAlong(point, oy, ox, scale, Global.fullY);
            } finally {
                // Restores the real bounds even if drawing throws, so later calls never see
                // transposed values.
                panelX = fx; panelY = fy; panelW = fw; panelH = fh;
            }

            return;
        }

        drawAlong(point, ox, oy, scale, Global.fullX);
    }

    // draw one line in the effect's local space: along travel is x, cross-travel is y
    private static void line(ScreenData point, float x1, float y1, float x2, float y2, float lineRadius, int rgb24, float maxWeight, float decay) {
        // In vertical mode local (along, across) coordinates are swapped back to screen (x, y).
        if (across)
            ZoneUI.line(point, y1, x1, y2, x2, lineRadius, rgb24, maxWeight, decay);
        else
            ZoneUI.line(point, x1, y1, x2, y2, lineRadius, rgb24, maxWeight, decay);
    }

    private static void drawAlong(ScreenData point, float ox, float oy, float scale, float full) {
        // Start at the leading edge and aim 12% of a panel width past the screen edge; distance is
        // the gap left to cover. Example: full 1000, panelX 700, panelW 200, moving right gives
        // startX 900, targetX 1024, distance 100.
        float startX = towardsLeft ? panelX : panelX + panelW;
        float targetX = towardsLeft ? -panelW * 0.12f : full + panelW * 0.12f;
        float distance = towardsLeft ? startX : full - startX;
        // Nothing is drawn when the edge is within 6 units of the screen side.
        if (distance < 6) return;

        float timeNow = seconds();
        // nearness is 0 while the gap is at least 55% of the screen and rises to 1 at the edge.
        // With distance 100 and full 1000: nearness 1 - 100/550 ≈ 0.82, strength ≈ 0.90, swirl ≈
        // 2.26.
        float nearness = 1f - Math.min(1f, distance / (full * 0.55f));
        float strength = 0.45f + 0.55f * nearness;
        float tYCent = panelY + panelH * 0.5f;
        // +1 when moving left, -1 otherwise; it fixes the direction every spiral, ring and grid
        // rotates.
        float toPanel = towardsLeft ? 1f : -1f;
        float swirl = 1.2f + 1.3f * nearness;

        // gravitational-lens warp of the panel contents, rotating and pinching near the centre;
        // the lens writes straight into the frame, so its centre is mapped back onto the screen axes
        lens(point, (across ? tYCent - oy : targetX - ox) * scale, (across ? targetX - ox : tYCent - oy) * scale, distance * 0.9f * scale, toPanel * (0.1f + 0.22f * nearness), 0.04f + 0.06f * nearness);

        // Rings receive an already mapped centre and draw through line(), which handles the
        // vertical swap, so unlike the lens no swap is done here.
        rings(point, (targetX - ox) * scale, (tYCent - oy) * scale, scale, timeNow, toPanel, strength);

        // The grid gets the unmapped centre and applies ox/oy/scale itself.
        grid(point, targetX, tYCent, ox, oy, scale, distance, timeNow, toPanel, swirl, strength);

        rail(point, startX, ox, oy, scale, timeNow, nearness, strength);

        // Scratch arrays shared by every spiral call below; each call overwrites all POINTS + 1
        // entries before use.
        float[] fsX = new float[POINTS + 1];
        float[] fsY = new float[POINTS + 1];

        // faint full-length strands
        for (int s = 0; s < 26; s++) {
            // 26 strands spread evenly over the middle 96% of the panel height, each centred in
            // its slot.
            float startY = panelY + panelH * (0.02f + 0.96f * ((s + 0.5f) / 26f));
            // frac(s * 0.618) steps through [0,1) without clustering, giving each strand a swirl
            // factor between 0.7 and 1.3.
            spiral(fsX, fsY, startX, startY, targetX, tYCent, toPanel, swirl * (0.7f + 0.6f * frac(s * 0.618f)), timeNow, s * 1.7f);
            ribbon(point, fsX, fsY, ox, oy, scale, timeNow, s * 1.7f, nearness, strength * 0.22f, 0.45f, false);
        }

        // cascading sparks: short comets running along the strands
        for (int s = 0; s < 70; s++) {
            // Scrambled seeds place the 70 sparks across the height in a non-sequential order.
            float seed = frac(s * 0.7548f);
            float startY = panelY + panelH * (0.02f + 0.96f * seed);
            float speed = 0.12f + 0.25f * frac(s * 0.5698f);
            // Position along the strand in [0,1); it wraps to 0, so each spark loops endlessly,
            // faster when the panel is near the edge.
            float progress = frac(timeNow * speed * (0.6f + nearness) + frac(s * 0.3819f));
            spiral(fsX, fsY, startX, startY, targetX, tYCent, toPanel, swirl * (0.7f + 0.6f * frac(s * 0.618f)), timeNow, s * 1.7f);
            // seg is clamped to POINTS - 1 so seg + 1 stays inside the arrays. Example: progress
            // 0.5 gives seg 28 and fraction 0.
            int seg = Math.min(POINTS - 1, (int)(progress * POINTS));
            float fraction = progress * POINTS - seg;
            float spkX = fsX[seg] + (fsX[seg + 1] - fsX[seg]) * fraction;
            float spkY = fsY[seg] + (fsY[seg + 1] - fsY[seg]) * fraction;
            float dx1 = fsX[seg + 1] - fsX[seg];
            // The tail trails the head by 0.8 of the current segment's vector, so the comet's
            // length follows the local segment length.
            float spkDx = spkX - dx1 * 0.8f;
            float dy1 = fsY[seg + 1] - fsY[seg];
            float spkDy = spkY - dy1 * 0.8f;
            // Brightness is zero at both ends of the strand and peaks halfway.
            float light = (float)Math.sin(Math.PI * progress);
            line(point, (spkDx - ox) * scale, (spkDy - oy) * scale, (spkX - ox) * scale, (spkY - oy) * scale, 0.6f * scale, CORE, strength * 0.5f * light, 0.2f);
        }

        // leading ribbons: bright braided strands, each with a fainter wobbling twin
        for (int s = 0; s < FILAMENTS; s++) {
            // Ribbon starts span 8% to 92% of the panel height and sway by up to 4 units over
            // time; all of them end at the panel's vertical centre.
            float amount = (s + 0.5f) / FILAMENTS;
            // A fixed irrational step gives each braid a distinct phase for the sway, the swirl
            // gain and the ribbon pulses.
            float braidIndex = s * 2.399f;
            float startY = panelY + panelH * (0.08f + 0.84f * amount) + 4 * (float)Math.sin(timeNow * 0.6f + braidIndex);
            float endY = tYCent;
            float rGain = swirl * (0.8f + 0.4f * (float)Math.sin(braidIndex * 1.3f));
            spiral(fsX, fsY, startX, startY, targetX, endY, toPanel, rGain, timeNow, braidIndex);

            float glint = 0.7f + 0.3f * (float)Math.sin(timeNow * 1.1f + braidIndex);
            ribbon(point, fsX, fsY, ox, oy, scale, timeNow, braidIndex, nearness, strength * glint, 1f, true);

            // Twin vertices are the main strand displaced along its local normal.
            float[] v2x = new float[POINTS + 1];
            float[] v2y = new float[POINTS + 1];
            for (int i = 0; i <= POINTS; i++) {
                // Neighbour indices are clamped, so the end vertices use a one-sided difference
                // instead of reading outside the arrays.
                int a = Math.max(0, i - 1);
                int b = Math.min(POINTS, i + 1);

                // perpendicular wobble
                float t = fsX[b] - fsX[a];
                float o = fsY[b] - fsY[a];
                // The floor of 0.001 keeps the division finite when two vertices coincide.
                float mag = (float)Math.max(0.001, Math.hypot(t, o));
                float fraction = i / (float)POINTS;
                // Up to 3.2 units of travelling wave, pinned to zero at both ends by sin(PI *
                // fraction).
                float shimmer = 3.2f * (float)Math.sin(fraction * 14f - timeNow * 2.4f + braidIndex) * (float)Math.sin(Math.PI * fraction);
                // (-o, t) / mag is the unit normal to the local direction (t, o).
                v2x[i] = fsX[i] - o / mag * shimmer;
                v2y[i] = fsY[i] + t / mag * shimmer;
            }

            // fainter, thinner wobbling twin of the braid
            ribbon(point, v2x, v2y, ox, oy, scale, timeNow + 0.4f, braidIndex + 1f, nearness, strength * glint * 0.55f, 0.5f, false);
        }
    }

    private static void grid(ScreenData point, float centerX, float centerY, float ox, float oy, float scale, float distance, float timeNow, float toPanel, float swirl, float strength) {
        // The grid reaches a little beyond the panel's gap; ring radii grow geometrically from 18
        // to this outer radius, so ring r sits at 18 * (outer / 18)^((r + 0.5) / 9).
        float outerradius = distance * 1.05f + 40;
        float innerRadius = 18;
        int rings = 9;
        int spokes = 36;
        int steps = 48;

        for (int r = 0; r < rings; r++) {
            float radius = innerRadius * (float)Math.pow(outerradius / innerRadius, (r + 0.5f) / rings);
            // proximity is near 1 for the innermost ring and near 0 for the outermost.
            float proximity = 1f - (r + 0.5f) / rings;
            // Inner rings turn up to four times faster than outer ones.
            float turn = toPanel * timeNow * 0.12f * (1f + 3f * proximity);
            int segs = 96;
            // Stepping by 2 draws every other arc of the 96, giving a dashed circle of 48 dashes.
            for (int s = 0; s < segs; s += 2) {
                float a1 = turn + s * 6.2832f / segs;
                float a2 = a1 + 6.2832f / segs;
                line(point, (centerX + radius * (float)Math.cos(a1) - ox) * scale, (centerY + radius * (float)Math.sin(a1) - oy) * scale, (centerX + radius * (float)Math.cos(a2) - ox) * scale, (centerY + radius * (float)Math.sin(a2) - oy) * scale, 0.5f * scale, CORE, strength * (0.04f + 0.08f * proximity), 0);
            }
        }

        for (int k = 0; k < spokes; k++) {
            float lastX = 0;
            float lastY = 0;
            float base = k * 6.2832f / spokes;
            // All spokes rotate slowly together in the travel direction.
            base += toPanel * timeNow * 0.05f;
            for (int p = 0; p <= steps; p++) {
                float frac = p / (float)steps;
                // geometric spacing from the outer radius in to the inner radius
                float radius = outerradius * (float)Math.pow(innerRadius / outerradius, frac);

                // spokes twist more strongly toward the centre
                float angle = base + swirl * toPanel * 0.55f * (float)Math.pow(outerradius / radius, 0.45f);
                float x = centerX + radius * (float)Math.cos(angle);
                float y = centerY + radius * (float)Math.sin(angle);
                // Every fourth segment (p = 3, 7, 11, ...) is skipped.
                if (p > 0 && (p & 3) != 3) // dotted look
                    line(point, (lastX - ox) * scale, (lastY - oy) * scale, (x - ox) * scale, (y - oy) * scale, 0.5f * scale, CORE, strength * 0.07f * (float)Math.sin(Math.PI * frac), 0);
                // The previous point is kept even for skipped segments, so the next dash starts in
                // the right place.
                lastX = x;
                lastY = y;
            }
        }
    }

    // the panel's leading edge flickers with a row of short light ticks
    private static void rail(ScreenData point, float edgeX, float ox, float oy, float scale, float timeNow, float nearness, float strength) {
        // Ticks point in the direction of travel.
        float outward = towardsLeft ? -1 : 1;
        line(point, (edgeX - ox) * scale, (panelY + 4 - oy) * scale, (edgeX - ox) * scale, (panelY + panelH - 4 - oy) * scale, 0.6f * scale, CORE, strength * 0.25f, 0.4f);
        // One tick every 5 units, inset 6 units from the top and bottom of the panel.
        for (float y = panelY + 6; y < panelY + panelH - 6; y += 5) {
            float wave = 0.5f + 0.5f * (float)Math.sin(y * 0.09f - timeNow * 6f);
            // Tick length is at least 1.5 units and at most 10.5, longest where the travelling
            // wave peaks and the panel is near the edge.
            float reach = 1.5f + (2 + 7 * nearness) * wave * (0.6f + 0.4f * (float)Math.sin(y * 1.7f + timeNow * 2f));
            line(point, (edgeX - ox) * scale, (y - oy) * scale, (edgeX + outward * reach - ox) * scale, (y - oy) * scale, 0.5f * scale, CORE, strength * (0.12f + 0.3f * wave * nearness), 0);
        }
    }

    /**
     * Fractional part in [0,1), also for negative input: frac(-0.25) is 0.75.
     */
    private static float frac(float x) {
        return x - (float)Math.floor(x);
    }

    // strand from the start point spiralling in toward the centre (cx, cy)
    private static void spiral(float[] fsX, float[] fsY, float startX, float startY, float cx, float cy, float toCenter, float rGain, float timeNow, float braidIndex) {
        // Polar coordinates of the start relative to the centre.
        float radius0 = (float)Math.hypot(startX - cx, startY - cy);
        float angle0 = (float)Math.atan2(startY - cy, startX - cx);
        for (int i = 0; i <= POINTS; i++) {
            float fraction = i / (float)POINTS;
            // Radius shrinks toward the centre but stops at 0.06^1.35 ≈ 2.2% of the start radius,
            // so strands never collapse onto one point.
            float radius = radius0 * (float)Math.pow(1 - 0.94f * fraction, 1.35f);
            // Twist grows with the square of the fraction and totals rGain radians at the end,
            // plus a small 0.02-radian ripple.
            float angle = angle0 + toCenter * rGain * fraction * fraction + 0.02f * (float)Math.sin(fraction * 19f + timeNow * 1.7f + braidIndex);
            fsX[i] = cx + radius * (float)Math.cos(angle);
            fsY[i] = cy + radius * (float)Math.sin(angle);
        }
    }

    /**
     * Draws each segment in up to three passes: an optional wide bloom, a glow and a thin core.
     */
    private static void ribbon(ScreenData point, float[] fsX, float[] fsY, float cx, float cy, float scale, float timeNow, float braidIndex, float nearness, float strength, float thicknessBoost, boolean bloom) {
        for (int i = 0; i < POINTS; i++) {
            float frac = (i + 0.5f) / POINTS;
            // Zero at both ends, so ribbons fade in and out instead of ending abruptly.
            float envelope = (float)Math.pow(Math.sin(Math.PI * frac), 1.6);
            // Pulses between 0.1 and 1.0 that travel along the strand, faster as nearness rises.
            float beat = 0.55f + 0.45f * (float)Math.sin(2 * Math.PI * (frac * 2.2f - timeNow * (0.45f + 0.5f * nearness)) + braidIndex);
            float intensity = strength * envelope * beat;
            // Skips segments too faint to show.
            if (intensity < 0.006f) continue;

            // Here cx and cy are the ox/oy offsets, not a centre.
            float ax = (fsX[i] - cx) * scale, ay = (fsY[i] - cy) * scale;
            float bx = (fsX[i + 1] - cx) * scale, by = (fsY[i + 1] - cy) * scale;
            // Width follows the envelope, so ribbons are thickest mid-strand.
            float core = (0.35f + 1.5f * envelope) * thicknessBoost * scale;
            if (bloom) line(point, ax, ay, bx, by, 4.5f * core, GLOW, 0.035f * intensity, 0.6f);
            line(point, ax, ay, bx, by, Math.max(0.5f * scale, core * 1.8f), GLOW, 0.12f * intensity, 0);
            line(point, ax, ay, bx, by, Math.max(0.4f * scale, core * 0.6f), CORE, 0.5f * intensity, 0);
        }
    }

    private static void rings(ScreenData point, float cx, float cy, float scale, float timeNow, float toCenter, float strength) {
        for (int r = 0; r < 5; r++) {
            // Radii 26, 49, 90, 149 and 226 times scale for r = 0 to 4.
            float radius = (26 + r * r * 9 + r * 14) * scale;
            // Only the x axis is squashed, from 0.42 for the inner ring to 0.74 for the outer.
            float squash = 0.42f + r * 0.08f; // elliptical orbits
            float speed = 0.5f - r * 0.07f;
            float rotation = toCenter * timeNow * speed + r * 1.1f;
            int segs = 72;
            for (int s = 0; s < segs; s++) {
                float a1 = rotation + s * 6.2832f / segs;
                float a2 = a1 + 6.2832f / segs;

                // bright runs travel along each orbit
                float runs = (float)Math.pow(Math.max(0, Math.sin(a1 * (2 + r % 2) + r)), 2.0);
                // Parts where the sine is negative or tiny are skipped, leaving 2 or 3 bright runs
                // per orbit.
                if (runs < 0.02f) continue;
                // Opacity falls from 0.10 for the inner ring to 0.052 for the outer.
                line(point, cx + radius * (float)Math.cos(a1) * squash, cy + radius * (float)Math.sin(a1), cx + radius * (float)Math.cos(a2) * squash, cy + radius * (float)Math.sin(a2), 0.7f * scale, CORE, strength * runs * (0.10f - r * 0.012f), 0.3f);
            }
        }
    }

    // In-place radial gravitational lens over the rendered window content. The pixels are cloned to a
    // work buffer first - iterating in place walks outward/into already-swirled pixels and smears.
    private static void lens(ScreenData point, float cx, float cy, float radius, float twistStrength, float zoom) {
        // region of the frame the lens can touch: anything outside the radius passes through untouched
        int x0 = Math.max(0, (int)(cx - radius));
        // Bounds are clamped to the frame; a lens fully off-screen gives an empty box and returns.
        int x1 = Math.min(point.width - 1, (int)(cx + radius));
        int y0 = Math.max(0, (int)(cy - radius));
        int y1 = Math.min(point.height - 1, (int)(cy + radius));
        if (x1 <= x0 || y1 <= y0) return;

        int w = x1 - x0 + 1, h = y1 - y0 + 1;

        // clone only the lens region
        int[] work = new int[w * h];
        // Copies each covered row into the packed work buffer, w ints per row.
        for (int y = 0; y < h; y++)
            System.arraycopy(point.point[y0 + y], x0, work, y * w, w);

        float r2 = radius * radius;
        for (int y = 0; y < h; y++) {
            int[] outRow = point.point[y0 + y];
            float yy = y0 + y - cy;
            for (int x = 0; x < w; x++) {
                float tXX = x0 + x - cx;
                float dist2 = (tXX * tXX + yy * yy) / r2;
                // Pixels outside the circle keep their value.
                if (dist2 >= 1) continue;

                // falloff is 1 at the centre and 0 at the rim, so the warp fades smoothly into the
                // untouched frame.
                float falloff = (1 - dist2) * (1 - dist2);
                float energy = twistStrength * falloff;
                float tainted = 1 + zoom * falloff;
                // Each pixel samples a source rotated by energy radians and scaled outward by
                // tainted; with zoom 0.1 at the centre, a pixel 10 units out samples from 11,
                // pinching the content.
                float energyS = (float)Math.cos(energy);
                float energyG = (float)Math.sin(energy);
                float srcX = cx + (tXX * energyS - yy * energyG) * tainted;
                float srcY = cy + (tXX * energyG + yy * energyS) * tainted;

                float buffer = srcX - x0;
                float cAt = srcY - y0;
                int tx = (int)buffer;
                int ty = (int)cAt;
                // Sources whose 2x2 neighbourhood would leave the clone are skipped, leaving that
                // pixel as it was.
                if (tx < 0 || ty < 0 || tx >= w - 1 || ty >= h - 1) continue;

                // bilinear sample from the clone, written to the real frame
                outRow[x0 + x] = bilerp(work[ty * w + tx], work[ty * w + tx + 1], work[(ty + 1) * w + tx], work[(ty + 1) * w + tx + 1], buffer - tx, cAt - ty);
            }
        }
    }

    /**
     * Blends the low three 8-bit channels separately with weights a and b in [0,1); the result is
     * forced fully opaque.
     */
    private static int bilerp(int p00, int p10, int p01, int p11, float a, float b) {
        int c = 0xff000000;
        for (int sh = 0; sh <= 16; sh += 8) {
            float t = ((p00 >> sh & 255) * (1 - a) + (p10 >> sh & 255) * a) * (1 - b) + ((p01 >> sh & 255) * (1 - a) + (p11 >> sh & 255) * a) * b;
            c |= ((int)t & 255) << sh;
        }
        return c;
    }
}
