import java.util.Random;

/** Procedural medal artwork: energy rays, lightning arcs, ribbon and emblems. */
class MedalArt {

    /** The full "you scored a medal!" event effect. p is the award animation progress. */
    static void drawAwarded(ScreenData g, float cx, float cy, float size, int medal, float time, float p) {
        // medalP reaches 1 at p = 0.9. The growth below is an ease-out cubic, from 55% of size at
        // p = 0 to full size at p = 0.9.
        float medalP = Math.min(1.0f, p / 0.9f);
        float inflate = 0.55f + 0.45f * (1.0f - (1.0f - medalP) * (1.0f - medalP) * (1.0f - medalP)); // medal grows in
        float medal_r = size * inflate;

        // inward-rushing energy arcs, fading as the medal settles in
        if (p < 1.1f) {
            // The energy ramps 0 to 1 over p in [0, 1.1). The arc ring shrinks from 1.3 to 0.9 of
            // size and the bolt count grows from 6 to 16.
            float energy = p / 1.1f;
            arcs(g, cx, cy, size * (1.3f - 0.4f * energy), medal, time, 6 + (int) (10 * energy), 0.9f * energy, true);
        }
        draw(g, cx, cy, medal_r, medal, time, Math.min(1.0f, p / 0.6f), true);

        // The flash window runs p from 1.1 to 2.0. f goes 0 to 1, and every flash term fades as (1
        // - f) or (1 - f)².
        float flash = p - 1.1f;
        if (flash > 0 && flash < 0.9f) {
            float f = flash / 0.9f;
            // A segment of length 0.01 acts as a round dot whose width is its diameter. The same
            // trick is used for the halo, the spark and the cores.
            ZoneUI.line(g, cx, cy, cx + 0.01f, cy, size * (1.2f + 2.2f * f), 0xFFFFFF, 0.55f * (1 - f) * (1 - f), 1f);
            ring(g, cx, cy, size * (1.0f + 1.1f * f), 72, Missions.COLOR[medal], 0.9f * (1 - f), Math.max(1.5f, size * 0.04f * (1 - f)));
            arcs(g, cx, cy, size * (1.05f + 0.6f * f), medal, time, 18, 1.0f - f, false);
        }
        // after the flash, keep crackling arcs around the medal
        if (p > 1.1f)
            arcs(g, cx, cy, medal_r, medal, time, 7, 1.0f, false);
    }

    // ---- procedural lightning ----

    /** Jagged bolts animating around the medal. EXPLODE: bolts run inward from further out;
     *  else they crackle close to the rim like an aura. */
    static void arcs(ScreenData g, float cx, float cy, float size, int medal, float time, int count, float strength, boolean explode) {
        int core = Missions.COLOR[medal];
        int hot = mix(core, 0xFFFFFF, 0.65f);
        for (int i = 0; i < count; i++) {
            // The bucket sets how long one bolt shape holds. The flicker rate varies per bolt from
            // 6 to 11 changes per second, and i * 13.1 puts neighbouring bolts out of phase so
            // they don't all jump on the same frame.
            long bucket = (long) Math.floor(time * (6 + 5 * Math.abs(Math.sin(i * 1.7 + time * 0.4))) + i * 13.1);
            // Seeding by bucket, index and medal makes a bolt's shape fixed within its bucket, so
            // it redraws the same way each frame until the bucket ticks over. Calls below must
            // keep their order, or shapes jump mid-bucket.
            Random rnd = new Random(bucket * 7919L + i * 104729L + medal * 31);
            // The dropout test draws first from rnd. Moving it after other draws would change
            // every bolt's shape.
            if (rnd.nextFloat() < 0.3f) continue; // randomized dropouts for an uneven, crackly feel

            double a0 = rnd.nextDouble() * Math.PI * 2;
            double sweep = (0.25 + rnd.nextDouble() * 0.9) * (rnd.nextBoolean() ? 1 : -1);
            float r0 = explode ? size * (1.2f + 0.6f * rnd.nextFloat()) : size * (0.98f + 0.08f * rnd.nextFloat());
            float r1 = explode ? size * 0.9f : size * (0.98f + 0.08f * rnd.nextFloat());

            int seg = 9;
            float px = 0, py = 0;
            float amp = size * (0.08f + 0.18f * rnd.nextFloat());
            for (int s = 0; s <= seg; s++) {
                float u = (float) s / seg;
                double ang = a0 + sweep * u;
                // Interpolates from r0 to r1 and adds a sine bulge that peaks at the middle (u =
                // 0.5), so each bolt arcs outward between its ends.
                float rad = r0 + (r1 - r0) * u + amp * (float) Math.sin(Math.PI * u);
                // The end points get no jitter, so every bolt starts and ends exactly on its
                // planned radii. The in-between points jitter by ±6% of size.
                float jit = (s == 0 || s == seg) ? 0 : (rnd.nextFloat() - 0.5f) * size * 0.12f;
                float x = cx + (float) Math.cos(ang) * (rad + jit);
                float y = cy + (float) Math.sin(ang) * (rad + jit);
                if (s > 0) {
                    // The brightness peaks mid-bolt and falls to half at the ends, so segments
                    // fade toward their tips.
                    float flick = strength * (0.5f + 0.5f * (float) Math.sin(Math.PI * u));
                    // wide translucent color halo + thin bright core
                    ZoneUI.line(g, px, py, x, y, Math.max(3.0f, size * 0.06f), core, 0.22f * flick, 0.9f);
                    ZoneUI.line(g, px, py, x, y, Math.max(1.2f, size * 0.018f), hot, 0.95f * flick, 0.6f);
                }
                px = x; py = y;
            }
        }
        // occasional larger bolt dropping below the medal (crackle mode only)
        long t = (long) Math.floor(time * 1.7);
        Random r2 = new Random(t * 31337L + medal);
        // The bolt shows for only the first 35% of each ~0.59 s window (1 / 1.7), and only in 45%
        // of windows. r2 is seeded by the window, so the bolt keeps a stable shape while visible.
        if (!explode && r2.nextFloat() < 0.45f && (time * 1.7 - t) < 0.35) {
            float dir = r2.nextBoolean() ? 1 : -1;
            float x = cx + dir * size * 0.30f, y = cy + size * 0.55f;
            int seg = 8;
            float px = x, py = y;
            for (int s = 1; s <= seg; s++) {
                float u = (float) s / seg;
                float nx = cx + dir * size * (0.30f - 0.72f * u) + (r2.nextFloat() - 0.5f) * size * 0.14f;
                float ny = cy + size * (0.55f + 1.1f * u);
                ZoneUI.line(g, px, py, nx, ny, Math.max(3.5f, size * 0.07f), core, 0.25f * strength, 0.9f);
                ZoneUI.line(g, px, py, nx, ny, Math.max(1.4f, size * 0.022f), hot, 0.95f * strength * (1 - (u) * 0.5f), 0.6f);
                px = nx; py = ny;
            }
        }
    }

    /**
     * The plain medal draws without solar rays and with the smaller halo.
     */
    static void draw(ScreenData g, float cx, float cy, float size, int medal, float time, float alpha) {
        draw(g, cx, cy, size, medal, time, alpha, false);
    }

    /** Draw one flat medal: per-pixel shaded metal face + unique emblem + colored aura. */
    static void draw(ScreenData g, float cx, float cy, float size, int medal, float time, float alpha, boolean solar) {
        int col = Missions.COLOR[medal];
        int glowCol = mix(col, 0xFFFFFF, 0.55f);

        // radiating solar rays around the medal (from the award moment)
        float raysA = alpha;
        // The rays appear only once the fade-in passes 0.2, so they don't flicker faintly at the
        // start.
        if (solar && raysA > 0.2f)
        for (int i = 0; i < 18; i++) {
            double a = time * 0.05 + i * Math.PI * 2 / 18;
            float l0 = size * 0.9f, l1 = size * (1.45f + 0.2f * (float) Math.sin(i * 2.3 + time * 0.7));
            float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
            ZoneUI.line(g, cx + ca * l0, cy + sa * l0, cx + ca * l1, cy + sa * l1, size * 0.1f, col, 0.05f * raysA, 1f);
            ZoneUI.line(g, cx + ca * l0, cy + sa * l0, cx + ca * l1 * 0.8f, cy + sa * l1 * 0.8f, Math.max(1, size * 0.01f), glowCol, 0.16f * raysA, 0.5f);
        }
        // intense colored energy halo around the medal
        ZoneUI.line(g, cx, cy, cx + 0.01f, cy, size * (solar ? 2.5f : 2.1f), col, 0.10f * alpha, 1f);

        // ribbon hanging below the medal
        ribbon(g, cx, cy, size, col, alpha);

        // flat hexagonal face: per-pixel shaded metal, scrolling sheen, glowing rim
        int x0 = (int) (cx - size * 1.02f), x1 = (int) (cx + size * 1.02f) + 1;
        int y0 = (int) (cy - size * 1.02f), y1 = (int) (cy + size * 1.02f) + 1;
        // Sheen runs from 0 to 1.6 and is drawn only while below 1, so the highlight band sweeps
        // across and then pauses for about 2.7 s before the period repeats.
        float sheen = (time * 0.22f) % 1.6f;     // light sweeps across to one side, fully clears the disc
        double spin = time * 0.08;               // slow rotation of the 6-fold relief pattern
        final double sector = Math.PI / 3;
        double hx = -2.2 + 0.6 * Math.sin(time * 0.5);   // drifting light direction
        int dark = mix(0x020609, col, 0.06f);    // almost black, hint of medal color
        int shine = mix(col, 0xFFFFFF, 0.35f);   // accent highlights tinged with medal color
        for (int py = Math.max(0, y0); py <= Math.min(g.height - 1, y1); py++) {
            int[] row = g.point[py];
            for (int px = Math.max(0, x0); px <= Math.min(g.width - 1, x1); px++) {
                float nx = (px + 0.5f - cx) / size, ny = (py + 0.5f - cy) / size;
                float d = (float) Math.sqrt(nx * nx + ny * ny);
                if (d > 1.02f) continue;
                double ang = Math.atan2(ny, nx);
                // 6-fold relief pattern: angle within each rotating sector
                double local = (ang - spin);
                // Wraps the angle into [0, sector) even when ang - spin is negative, because
                // Math.floor rounds down rather than toward zero; a plain % would give negative
                // remainders and split the hexagon wrongly.
                local = local - Math.floor(local / sector) * sector;
                // Hexagon edge in polar form: the apothem cos(30°) divided by the cosine of the
                // offset from the sector middle. It gives about 0.866 at mid-edge and 1.0 at a
                // corner, so the 1.02 radius test above always rejects first and the box never
                // clips a corner.
                float boundary = (float) (Math.cos(sector / 2) / Math.cos(local - sector / 2));
                if (d > boundary) continue;             // transparent outside the hexagon
                // Scaling the normalized gap by size turns it into pixels, so the edge fades over
                // about one pixel at any medal size. For example, with size 40 and a gap of
                // 0.0125, aa is 0.5.
                float aa = Math.min(1f, (boundary - d) * size); // 1px soft anti-aliased boundary
                int c;
                if (d > 0.80f) {
                    // layered relief band: directional light + inner groove + ridge top + sector seams
                    float band = 0.5f + 0.5f * (float) Math.cos(ang - local + sector / 2 - hx);
                    float shade = 0.04f + 0.8f * band * band
                            + 0.4f * ((float) Math.exp(-Math.pow((d - 0.81f) * size / 1.6f, 2))     // inner groove
                                  + (float) Math.exp(-Math.pow((boundary - d) * size / 1.4f, 2)))   // ridge top
                            + 0.3f * (float) Math.exp(-Math.pow(Math.min(local, sector - local) * d * size / 1.0f, 2));
                    c = mix(mix(0x03070A, col, 0.22f), shine, Math.min(1f, shade));
                    // A shade above 1 overshoots past shine, and that excess is blended further
                    // toward white.
                    if (shade > 1f) c = mix(c, 0xFFFFFF, Math.min(1f, shade - 1f));
                } else {
                    // spun matte inner: rings + tick marks, sweeping highlight
                    float rings = 0.5f + 0.5f * (float) Math.cos(d * 40f - time * 1.4f);
                    float light = 0.05f + 0.08f * rings * rings + 0.3f * (1 - d / 0.8f) * (1 - d / 0.8f);
                    // (nx - ny) maps the pixel onto a diagonal axis. The band, about 0.07 wide,
                    // moves from -0.2 to 1.2 along it as the sheen goes 0 to 1.
                    float spec = sheen < 1f ? (float) Math.exp(-Math.pow((((nx - ny) * 0.5f + 0.5f) - (sheen * 1.4f - 0.2f)) / 0.07f, 2)) : 0;
                    // 60 tick marks on a thin ring, every fifth one brighter
                    float tick = 0;
                    if (d > 0.70f && d < 0.76f) {
                        // Maps the angle from [-π, π] to [0, 60) tick slots. A tick is drawn
                        // within ±0.18 of each whole slot, and slots divisible by 5 are brighter.
                        double ringLen = (ang + Math.PI) / (2 * Math.PI) * 60;
                        float t = (float) (ringLen - Math.floor(ringLen));
                        if (t < 0.18f || t > 0.82f) tick = ((int) Math.floor(ringLen + 0.5)) % 5 == 0 ? 0.55f : 0.28f;
                    }
                    // glowing ring just inside the rim band
                    float edge = (float) Math.exp(-Math.pow((d - 0.79f) * size / 1.3f, 2));
                    c = mix(mix(dark, col, Math.min(1f, light + tick + 0.6f * edge)), 0xFFFFFF, Math.min(1f, 0.45f * spec + 0.30f * edge));
                }
                int a = (int) (255 * aa * alpha);
                int oldA = row[px] >>> 24;
                // blend toward the new color by coverage*alpha; the stored alpha only ever grows
                int na = Math.max(oldA, a);
                // mix returns only 24-bit RGB, so the alpha byte is OR'd back in here. Without it,
                // row[px] would lose its alpha.
                row[px] = na << 24 | mix(row[px] & 0xFFFFFF, c, aa * alpha);
            }
        }
        // orbiting energy spark
        double orbit = time * 1.3;
        float sx = cx + (float) Math.cos(orbit) * size * 0.8f, sy = cy + (float) Math.sin(orbit) * size * 0.8f;
        ZoneUI.line(g, sx, sy, sx + 0.01f, sy, Math.max(4.0f, size * 0.09f), glowCol, 0.5f * alpha, 1f);
        ZoneUI.line(g, sx, sy, sx + 0.01f, sy, Math.max(2.0f, size * 0.03f), 0xFFFFFF, 1f * alpha, 1f);

        emblem(g, cx, cy, size * 0.5f, medal, time, glowCol, alpha);
    }

    /** Ribbon: two diagonal flat bands hanging below the disc in the medal color. */
    private static void ribbon(ScreenData g, float cx, float cy, float size, int col, float alpha) {
        float len = size * 1.25f, wid = size * 0.21f;
        // dark fabric base tinted with the medal color, plus a lighter edge color
        int fabric = mix(0x03080B, col, 0.35f), hiFabric = mix(col, 0xFFFFFF, 0.3f);
        for (int side = -1; side <= 1; side += 2) {
            float ux = side * 0.55f * size;
            float tail_x = cx - side * 0.12f * size, tail_y = cy + 0.45f * size;
            float tip_x = cx + ux, tip_y = cy + 1.55f * size;
            float dx = tip_x - tail_x, dy = tip_y - tail_y;
            // These are the unit direction along the band and its length. tail and tip are never
            // equal, because tip_y - tail_y = 1.1 * size, as long as size is above zero.
            float l = (float) Math.sqrt(dx * dx + dy * dy), dx2 = dx / l, dy2 = dy / l;
            int xa = (int) (Math.min(tail_x, tip_x) - wid * 2), xb = (int) (Math.max(tail_x, tip_x) + wid * 2);
            int ya = (int) tail_y, yb = (int) (tip_y + wid);
            for (int py = Math.max(0, ya); py <= Math.min(g.height - 1, yb); py++) {
                int[] row = g.point[py];
                for (int px = Math.max(0, xa); px <= Math.min(g.width - 1, xb); px++) {
                    float rx = px + 0.5f - tail_x, ry = py + 0.5f - tail_y;
                    float along = rx * dx2 + ry * dy2, across = -rx * dy2 + ry * dx2;
                    if (along < 0 || along > l || Math.abs(across) > wid) continue;
                    // V-notched lower end, fold stripes, woven shade
                    float end = l - wid * 0.9f * (1 - Math.abs(across) / wid);
                    if (along > end) continue;
                    float u = Math.abs(across) / wid;
                    float fold = u > 0.62f && u < 0.74f ? 0.8f : 0;
                    float weave = 0.5f + 0.5f * (float) Math.cos(across / wid * 1.6f);
                    // Fades over about one pixel at the sides and the notch, and fades in over the
                    // first 0.15 size so the ribbon tucks under the disc.
                    float a = Math.min(1f, Math.min(wid - Math.abs(across), end - along) * 0.9f) * Math.min(1f, along / (size * 0.15f));
                    int c = mix(fabric, col, 0.25f + 0.35f * weave + fold * 0.5f);
                    if (u > 0.9f) c = mix(c, hiFabric, 0.7f);
                    // The ribbon's alpha is capped at 240, so where only the ribbon is drawn the
                    // pixel stays slightly translucent.
                    int oldA = row[px] >>> 24, na = Math.max(oldA, (int) (240 * a * alpha));
                    row[px] = na << 24 | mix(row[px] & 0xFFFFFF, c, a * alpha);
                }
            }
        }
    }

    /** One emblem per medal index, all centered around (cx,cy). */
    private static void emblem(ScreenData g, float cx, float cy, float s, int medal, float time, int col, float alpha) {
        int light = 0xFFFFFF;
        float lw = Math.max(1.6f, s * 0.07f); // emblem stroke width
        float breathe = 0.85f + 0.15f * (float) Math.sin(time * 2.2f); // emblem breathes
        // Medals 0 to 3 and 5 have their own emblems. Any other index gets the star.
        switch (medal) {
            case 5: { // five curved branches fanning from a stump, small triangle below
                float hx = cx - s * 0.62f, hy = cy - s * 0.05f; // central stump
                float[] ang = {-0.62f, -0.40f, -0.18f, 0.04f, 0.26f}, len = {1.3f, 1.25f, 1.12f, 0.96f, 0.78f};
                for (int i = 0; i < ang.length; i++) { // each branch bends out at its midpoint
                    float ex = hx + (float) Math.cos(ang[i]) * s * len[i], ey = hy + (float) Math.sin(ang[i]) * s * len[i];
                    // The unit normal of the chord is used to push the midpoint out by 0.07 s,
                    // which makes each branch bend.
                    float nx = -(ey - hy) / (s * len[i]), ny = (ex - hx) / (s * len[i]);
                    float mx = (hx + ex) / 2 + nx * s * 0.07f, my = (hy + ey) / 2 + ny * s * 0.07f;
                    ZoneUI.line(g, hx, hy, mx, my, lw * 0.9f, col, 0.95f * alpha, 0.6f);
                    ZoneUI.line(g, mx, my, ex, ey, lw * 0.8f, col, 0.95f * alpha, 0.6f);
                    ZoneUI.line(g, hx, hy, ex, ey, lw * 0.45f, col, 0.5f * alpha, 0.5f); // thin straight chord
                }
                // small breathing triangle below the branches
                float ix = cx + s * 0.12f, iy = cy + s * 0.52f, fs = s * 0.24f;
                ZoneUI.line(g, ix, iy - fs * 0.6f, ix + fs * 0.6f, iy + fs * 0.6f, lw * 0.9f, light, 0.95f * alpha * breathe, 0.6f);
                ZoneUI.line(g, ix + fs * 0.6f, iy + fs * 0.6f, ix - fs * 0.6f, iy + fs * 0.6f, lw * 0.9f, light, 0.95f * alpha * breathe, 0.6f);
                ZoneUI.line(g, ix - fs * 0.6f, iy + fs * 0.6f, ix, iy - fs * 0.6f, lw * 0.9f, light, 0.95f * alpha * breathe, 0.6f);
                break;
            }
            case 0: { // ring with four spokes and a breathing core
                ring(g, cx, cy, s * 0.62f, 48, col, 0.95f * alpha, lw);
                for (int i = 0; i < 4; i++) {
                    double a = i * Math.PI / 2;
                    float ca2 = (float) Math.cos(a), sa2 = (float) Math.sin(a);
                    ZoneUI.line(g, cx + ca2 * s * 0.35f, cy + sa2 * s * 0.35f, cx + ca2 * s * 0.95f, cy + sa2 * s * 0.95f, lw, col, 0.95f * alpha, 0.6f);
                }
                ZoneUI.line(g, cx, cy, cx + 0.01f, cy, lw * 2.4f * breathe, light, 1f * alpha, 1f); // breathing core
                break;
            }
            case 1: { // two overlapping rings split by a breathing line
                for (int eye = -1; eye <= 1; eye += 2) {
                    float ex = cx + eye * s * 0.28f;
                    ring(g, ex, cy, s * 0.5f, 48, col, 0.95f * alpha, lw);
                }
                ZoneUI.line(g, cx, cy - s * 0.42f, cx, cy + s * 0.42f, lw * 0.6f, light, 0.5f * breathe * alpha, 0.6f);
                break;
            }
            case 2: { // shield outline crossed by an arrow
                float[][] a = {{-0.62f, -0.60f}, {0.62f, -0.60f}, {0.62f, 0.05f}, {0f, 0.78f}, {-0.62f, 0.05f}};
                for (int i = 0; i < a.length; i++) {
                    // The modulo index closes the outline back to the first vertex.
                    float[] p = a[i], q = a[(i + 1) % a.length];
                    ZoneUI.line(g, cx + p[0] * s, cy + p[1] * s, cx + q[0] * s, cy + q[1] * s, lw, col, 0.95f * alpha, 0.6f);
                }
                ZoneUI.line(g, cx - s * 0.85f, cy + s * 0.85f, cx + s * 0.85f, cy - s * 0.85f, lw * 1.1f, light, 0.95f * alpha, 0.8f); // shaft
                ZoneUI.line(g, cx + s * 0.85f, cy - s * 0.85f, cx + s * 0.5f, cy - s * 0.80f, lw, light, 0.95f * alpha, 0.6f); // arrowhead
                ZoneUI.line(g, cx + s * 0.85f, cy - s * 0.85f, cx + s * 0.80f, cy - s * 0.5f, lw, light, 0.95f * alpha, 0.6f);
                break;
            }
            case 3: { // upper half arc over a triangle
                int n = 24;
                for (int i = 0; i < n; i++) { // half arc
                    double a0 = Math.PI + Math.PI * i / n, a1 = Math.PI + Math.PI * (i + 1) / n;
                    ZoneUI.line(g, cx + (float) Math.cos(a0) * s * 0.85f, cy + s * 0.2f + (float) Math.sin(a0) * s * 0.85f,
                            cx + (float) Math.cos(a1) * s * 0.85f, cy + s * 0.2f + (float) Math.sin(a1) * s * 0.85f, lw, col, 0.95f * alpha * breathe, 0.7f);
                }
                float barrel = s * 0.42f;
                ZoneUI.line(g, cx, cy - barrel * 0.55f, cx + barrel * 0.6f, cy + barrel * 0.65f, lw, light, 0.95f * alpha, 0.6f);
                ZoneUI.line(g, cx + barrel * 0.6f, cy + barrel * 0.65f, cx - barrel * 0.6f, cy + barrel * 0.65f, lw, light, 0.95f * alpha, 0.6f);
                ZoneUI.line(g, cx - barrel * 0.6f, cy + barrel * 0.65f, cx, cy - barrel * 0.55f, lw, light, 0.95f * alpha, 0.6f);
                break;
            }
            default: { // five-pointed star with rotating rays and a breathing core
                // There are 10 vertices, alternating between the outer radius 0.80 s and the inner
                // radius 0.34 s, starting at the top (-π/2).
                int n = 5; float[][] p = new float[n * 2][];
                for (int i = 0; i < n * 2; i++) {
                    double a = -Math.PI / 2 + Math.PI * i / n;
                    float r = i % 2 == 0 ? s * 0.80f : s * 0.34f;
                    p[i] = new float[]{cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r};
                }
                for (int i = 0; i < p.length; i++) { // star outline
                    float[] a = p[i], b = p[(i + 1) % p.length];
                    ZoneUI.line(g, a[0], a[1], b[0], b[1], lw, col, 0.95f * alpha, 0.7f);
                }
                for (int i = 0; i < 16; i++) {
                    double a = i * Math.PI * 2 / 16 + time * 0.2; // slowly rotating rays
                    float b0 = s * 0.95f, b1 = s * (1.15f + 0.1f * (float) Math.sin(time * 3 + i));
                    ZoneUI.line(g, cx + (float) Math.cos(a) * b0, cy + (float) Math.sin(a) * b0,
                            cx + (float) Math.cos(a) * b1, cy + (float) Math.sin(a) * b1, lw * 0.6f, col, 0.6f * alpha, 0.6f);
                }
                ZoneUI.line(g, cx, cy, cx + 0.01f, cy, lw * 2.6f * breathe, light, 1f * alpha, 1f); // core
                break;
            }
        }
    }

    /**
     * Approximates a circle with seg straight chords. More segments make it smoother but draw more
     * lines.
     */
    static void ring(ScreenData g, float cx, float cy, float r, int seg, int col, float alpha, float width) {
        for (int i = 0; i < seg; i++) {
            double a0 = Math.PI * 2 * i / seg, a1 = Math.PI * 2 * (i + 1) / seg;
            ZoneUI.line(g, cx + (float) Math.cos(a0) * r, cy + (float) Math.sin(a0) * r,
                    cx + (float) Math.cos(a1) * r, cy + (float) Math.sin(a1) * r, width, col, alpha, 0.5f);
        }
    }

    /**
     * Linear blend per RGB channel. u = 0 gives a and u = 1 gives b. The alpha byte is dropped and
     * the result is truncated, not rounded. For example, mixing 0x000000 and 0xFFFFFF at 0.5 gives
     * 0x7F7F7F.
     */
    static int mix(int a, int b, float u) {
        int r = (int) (((a >> 16) & 0xFF) * (1 - u) + ((b >> 16) & 0xFF) * u);
        int gr = (int) (((a >> 8) & 0xFF) * (1 - u) + ((b >> 8) & 0xFF) * u);
        int bl = (int) ((a & 0xFF) * (1 - u) + (b & 0xFF) * u);
        return r << 16 | gr << 8 | bl;
    }
}
