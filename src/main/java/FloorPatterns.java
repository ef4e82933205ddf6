/*
 * Builds a square RGB texture once, at construction, by evaluating one numbered procedural pattern
 * over world coordinates, and then serves bilinear lookups from it. The seed drives a
 * java.util.Random that fixes, in order, the hash seed used by the noise helpers, a tint from five
 * palettes, a rotation, a zoom and the triangle spacing, so the same pattern and seed reproduce
 * the same texture. Each texel averages four sub-samples of value(), which switches on the pattern
 * number. The cases are either closed-form line and ring fields built from line() and rep(), or
 * they use value noise, fbm, Voronoi and hex-distance helpers that all depend on noiseSeed.
 */
import java.util.Random;

/**
 * Procedural, seeded floor textures. Patterns are mathematical
 * (grids, plaids, rings, lattices, fractal fields) or noise based.
 */
class FloorPatterns {

    /**
     * Equals the length of NAMES: twenty-seven entries.
     */
    static final int COUNT = 27;
    static final int FIRST_NEW = 20;

    /**
     * Index i labels value() case i. Index 19 has no case of its own and is drawn by the default
     * branch.
     */
    static final String[] NAMES = {
            "Hex lattice", "Plaid", "Crystal cells", "Moire", "Flow contours",
            "Circuit", "Triangle lattice", "Spiral arms", "Dot field", "Filaments X",
            "Rays", "Rosette", "Fractures", "Terrain", "Polar grid",
            "Isometric", "Aurora", "Marble", "Glow cells", "Filaments",
            // Sacred geometry / fractals:
            "Flower of life", "Circle lattice", "Vesica", "Hex in hex", "Hexaflake",
            "Triangles", "Sierpinski"
    };

    final int size;
    final float half;
    /**
     * Row-major: texel (xx, yy) is at yy * size + xx, packed as 0xRRGGBB with no alpha.
     */
    final int[] tex; // RGB
    final int pattern;

    FloorPatterns(int pattern, long seed, int size, float half) {
        this.pattern = pattern;
        this.size = size;
        this.half = half;
        tex = new int[size * size];

        Random rng = new Random(seed);
        // Must be assigned before the render loop, because hash(), and through it noise, fbm,
        // Voronoi and the case 9 and 12 line sets, reads it. The order of the rng draws below is
        // part of each seed's look: reordering them changes every existing seed's texture.
        noiseSeed = rng.nextInt();
        float[][] palettes = {
                {0.55f, 0.85f, 1.0f}, {0.75f, 0.6f, 1.0f}, {0.45f, 1.0f, 0.85f},
                {1.0f, 0.78f, 0.5f}, {0.85f, 0.9f, 1.0f}
        };
        // The tint is multiplied per channel into the grey pattern value, so a channel at 1.0
        // reaches 255 first.
        float[] tint = palettes[rng.nextInt(palettes.length)];

        // Random transform + scale so each seed has a different look.
        float rot = rng.nextFloat() * (float) Math.PI;
        float cos = (float) Math.cos(rot), sin = (float) Math.sin(rot);
        // The zoom lies in [0.8, 1.4). Coordinates are divided by it, so larger values enlarge the
        // pattern.
        float scale = 0.8f + rng.nextFloat() * 0.6f;
        // Triangle lattice scale: big-and-sparse or small-and-dense, random per seed.
        triSize = rng.nextBoolean() ? 260f + rng.nextFloat() * 320f
                : 26f + rng.nextFloat() * 34f;

        // Assigning triSize here overrides its 60f field initializer, which has already run before
        // the constructor body.
        for (int yy = 0; yy < size; yy++) {
            for (int xx = 0; xx < size; xx++) {
                // 2x2 supersample
                float acc = 0;
                // The sub-pixel offsets are 0.25 and 0.75 of a texel on each axis; s & 1 picks the
                // x offset and s >> 1 picks the y offset.
                for (int s = 0; s < 4; s++) {
                    // Maps the texel to world space in [-half, half]. Example: size 256, half 512,
                    // xx 0, s 0 gives 0.25 / 256 * 1024 - 512 = -511.
                    float ox = (xx + 0.25f + 0.5f * (s & 1)) / size * 2f * half - half;
                    float oy = (yy + 0.25f + 0.5f * (s >> 1)) / size * 2f * half - half;
                    float rx = ox * cos - oy * sin;
                    float ry = ox * sin + oy * cos;
                    // Each sub-sample is clamped to [0, 1.5] before averaging, so a single
                    // overshooting case cannot dominate the texel.
                    acc += Math.max(0, Math.min(1.5f, value(pattern, rx / scale, ry / scale, ox, oy)));
                }
                float v = acc / 4f;
                int r = (int) (v * tint[0] * 255f);
                int g = (int) (v * tint[1] * 255f);
                int b = (int) (v * tint[2] * 255f);
                // The average can reach 1.5, so a channel can compute above 255. Math.min caps it,
                // and v is never negative, so no lower clamp is needed.
                tex[yy * size + xx] = (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
            }
        }
    }

    /** Bilinear sample at world (u,v) in [-half.. half] → 0xRRGGBB */
    int sample(float u, float v) {
        // Inverts the constructor's mapping, with -0.5 so that integer fx lands on texel centres.
        // Example: size 256, u 0 gives fx 127.5, so x0 is 127 and tx is 0.5.
        float fx = (u + half) / (2f * half) * size - 0.5f;
        float fy = (v + half) / (2f * half) * size - 0.5f;
        int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy);
        // Black is returned outside the texture and also in the last row and column, because the
        // four-tap filter needs x0 + 1 and y0 + 1 in range.
        if (x0 < 0 || y0 < 0 || x0 >= size - 1 || y0 >= size - 1) return 0;
        float tx = fx - x0, ty = fy - y0;
        int c00 = tex[y0 * size + x0];
        int c10 = tex[y0 * size + x0 + 1];
        int c01 = tex[(y0 + 1) * size + x0];
        int c11 = tex[(y0 + 1) * size + x0 + 1];
        int r = lerp2((c00 >> 16) & 255, (c10 >> 16) & 255, (c01 >> 16) & 255, (c11 >> 16) & 255, tx, ty);
        int g = lerp2((c00 >> 8) & 255, (c10 >> 8) & 255, (c01 >> 8) & 255, (c11 >> 8) & 255, tx, ty);
        int b = lerp2(c00 & 255, c10 & 255, c01 & 255, c11 & 255, tx, ty);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Interpolates along x on both rows, then along y. The int cast truncates, so the result never
     * exceeds the largest corner.
     */
    private static int lerp2(int a, int b, int c, int d, float tx, float ty) {
        float top = a + (b - a) * tx, bot = c + (d - c) * tx;
        return (int) (top + (bot - top) * ty);
    }

    /**
     * Gives a triangular profile: 1 at d = 0, falling linearly to 0 at |d| >= w.
     */
    private static float line(float d, float w) {
        float a = Math.abs(d);
        return a < w ? 1f - a / w : 0f;
    }

    /**
     * Returns the distance from x to the nearest multiple of period, in [0, period / 2], and works
     * for negative x. Example: rep(-10, 46) gives m = 36, so the result is min(36, 10) = 10.
     */
    private static float rep(float x, float period) {
        float m = x - period * (float) Math.floor(x / period);
        return Math.min(m, period - m);
    }

    // ---- pattern value functions ------------------------------------------

    private float triSize = 60f;

    /**
     * Receives the rotated and zoomed coordinates as x and y. The polar r and angle a (in (-pi,
     * pi]) are computed for every case, although only some cases use them.
     */
    private float value(int p, float x, float y, float wx, float wy) {
        float r = (float) Math.sqrt(x * x + y * y);
        float a = (float) Math.atan2(y, x);
        switch (p) {
            case 0: { // hex lattice
                float s = 46f, w = 0.9f;
                // Takes the max of three line families at 0, 60 and 120 degrees, which overlays
                // them without brightening the crossings.
                float d = Math.max(line(rep(x, s), w),
                        Math.max(line(rep(x * 0.5f + y * 0.866f, s), w),
                                line(rep(x * 0.5f - y * 0.866f, s), w)));
                return d * 0.55f;
            }
            case 1: { // plaid
                float s = 90f, w = 0.9f;
                // Diagonal lines at period 90 carry weight 0.5, while finer axis lines at period
                // 45 and half the width carry only 0.18.
                float d = Math.max(Math.max(line(rep(x + y, s), w), line(rep(x - y, s), w)) * 0.5f,
                        Math.max(line(rep(x, s * 0.5f), 0.5f), line(rep(y, s * 0.5f), 0.5f)) * 0.18f);
                return d;
            }
            case 2: { // crystal cells (voronoi edges)
                float[] vv = voronoi(x / 70f, y / 70f);
                // The nearest and second-nearest distances are equal on a cell border, so thin
                // edges appear only where their difference is below 0.05.
                return line(vv[1] - vv[0], 0.05f) * 0.65f;
            }
            case 3: { // moire: two rotated stripe sets
                float s = 9f;
                // The second stripe set is tilted by about 5 degrees from the first. Summing them,
                // rather than taking the max, produces the beat pattern, peaking at 0.6.
                float d = line(rep(x, s), 0.6f) * 0.3f
                        + line(rep(x * 0.996f + y * 0.09f, s), 0.6f) * 0.3f;
                return d;
            }
            case 4: { // flow contours: iso-bands of fbm
                float n = fbm(x / 160f, y / 160f, 4);
                float bands = 12f;
                // With fbm roughly in [0, 1), multiplying by 12 gives about twelve contour levels
                // across the noise range.
                return line(rep(n * bands, 1f), 0.08f) * 0.55f;
            }
            case 5: { // circuit grid with via dots
                float s = 32f;
                int cx = (int) Math.floor(x / s), cy = (int) Math.floor(y / s);
                float fx = x / s - cx, fy = y / s - cy;
                // Per 32-unit cell, hash bit 0 draws a horizontal trace and bit 1 a vertical trace
                // through the cell centre. Bits 2 and 3 together add a ring of radius 0.12 cells.
                int h = hash(cx, cy);
                float v = 0;
                if ((h & 1) != 0) v = Math.max(v, line(fy - 0.5f, 0.035f));
                if ((h & 2) != 0) v = Math.max(v, line(fx - 0.5f, 0.035f));
                if ((h & 12) == 12) {
                    float d = (float) Math.sqrt((fx - 0.5f) * (fx - 0.5f) + (fy - 0.5f) * (fy - 0.5f));
                    v = Math.max(v, line(d - 0.12f, 0.04f));
                }
                return v * 0.6f;
            }
            case 6: { // triangle lattice
                float s = 60f, w = 0.9f;
                // Uses a sum instead of a max, so the crossings where three lines meet reach 0.75
                // after scaling.
                float d = line(rep(y, s * 0.866f), w)
                        + line(rep(y * 0.5f + x * 0.866f, s * 0.866f), w)
                        + line(rep(y * 0.5f - x * 0.866f, s * 0.866f), w);
                return d * 0.25f;
            }
            case 7: { // spiral arms
                float arms = 3f;
                // Converts the angle into turns times the arm count. At the atan2 seam, turn jumps
                // by 3, and 3 * 120 is a whole number of periods, so the arms stay continuous.
                float turn = a * arms / (2f * (float) Math.PI);
                // Each arm is an Archimedean spiral along which turn * 120 - r is a multiple of
                // 120. The r / 60 factor fades the crowded centre.
                float d = line(rep(turn * 120f - r, 120f), 6f) * Math.min(1f, r / 60f);
                return d * 0.45f;
            }
            case 8: { // dot field
                float s = 24f;
                float px = rep(x, s), py = rep(y, s);
                float d = (float) Math.sqrt(px * px + py * py);
                return d < 1.6f ? (1f - d / 1.6f) * 0.7f : 0f;
            }
            case 9: { // three rotated line families
                float v = 0;
                for (int i = 0; i < 3; i++) {
                    int h = hash(i, 911);
                    // Because hash depends on noiseSeed, each seed picks its own angles in [0, pi)
                    // from the low 10 bits, and spacings in 70..133 from bits 10 to 15.
                    double th = (h & 1023) / 1024.0 * Math.PI;
                    float nx = (float) Math.cos(th), ny = (float) Math.sin(th);
                    float spacing = 70 + (h >> 10 & 63);
                    v = Math.max(v, line(rep(x * nx + y * ny, spacing), 0.8f) * 0.45f);
                }
                return v;
            }
            case 10: { // rays
                float n = 36f;
                float d = line(rep(a * n / (2f * (float) Math.PI), 1f), 0.05f) * 0.5f;
                // Thirty-six rays fade in over the first 80 units and dim slowly beyond that. At r
                // = 80 the factor is 1 / 1.12.
                return d * Math.min(1f, r / 80f) / (1f + r * 0.0015f);
            }
            case 11: { // rosette: bundles of hex circles (flower of life)
                float v = 0;
                for (int i = 0; i < 6; i++) {
                    double th = i * Math.PI / 3.0;
                    // There are six circles of radius 120, centred 120 from the origin at
                    // 60-degree steps, so every circle passes through the origin.
                    float ox = (float) Math.cos(th) * 120f, oy = (float) Math.sin(th) * 120f;
                    float d = (float) Math.sqrt((x - ox) * (x - ox) + (y - oy) * (y - oy)) - 120f;
                    v = Math.max(v, line(d, 0.9f));
                }
                return v * 0.5f;
            }
            case 12: { // fractures: random-angle cracks
                float v = 0;
                for (int i = 0; i < 14; i++) {
                    int h = hash(i, 77);
                    double th = (h & 1023) / 1024.0 * Math.PI;
                    // Each crack gets an offset in [-450, 450) from bits 10 to 19 and a brightness
                    // of 0.4 to 1.1 from bits 20 to 22.
                    float off = ((h >> 10 & 1023) / 1024f * 900f - 450f);
                    float d = x * (float) Math.cos(th) + y * (float) Math.sin(th) - off;
                    v = Math.max(v, line(d, 0.8f) * (0.4f + (h >> 20 & 7) / 10f));
                }
                return v * 0.6f;
            }
            case 13: { // terrain contours: folded fbm
                float n = fbm(x / 220f, y / 220f, 5);
                float f = line(rep(n * 18f, 1f), 0.07f);
                // The second term adds a soft fill only where the noise exceeds 0.6.
                return f * 0.45f + Math.max(0, n - 0.6f) * 0.25f;
            }
            case 14: { // concentric rings + spokes
                float v = Math.max(line(r - 170f, 0.9f), line(r - 340f, 0.9f));
                // The spoke width is given in turn units and widens inside r = 200 by 200 / r. At
                // r = 100 it is 0.024, and max(r, 1) prevents division by zero at the centre.
                v = Math.max(v, line(rep(a * 12f / (2f * (float) Math.PI), 1f), 0.012f * Math.max(1f, 200f / Math.max(r, 1f))));
                return v * 0.45f;
            }
            case 15: { // isometric (crossed axial lines)
                float s = 50f;
                float u = x / s, v2 = y / (s * 0.866f);
                float d = Math.max(line(rep(u + v2 * 0.5f, 1f), 0.03f) * 0.5f,
                        Math.max(line(rep(u - v2 * 0.5f, 1f), 0.03f) * 0.5f,
                                line(rep(v2, 2f), 0.06f) * 0.6f));
                return d;
            }
            case 16: { // aurora bands (domain-warped sines)
                float n = fbm(x / 300f, y / 90f, 3);
                // Only the positive half of the sine survives, and the sixth power narrows each
                // band. The fbm is stretched more in x (300) than in y (90), so bands bend gently.
                float band = (float) Math.pow(Math.max(0, Math.sin(y / 70f + n * 6f)), 6);
                return band * 0.35f;
            }
            case 17: { // marble (turbulence)
                float t = fbm(x / 120f, y / 120f, 5);
                // The power of 14 leaves bright veins only where the warped sine is near zero.
                float v = (float) Math.pow(1f - Math.abs((float) Math.sin(x / 90f + t * 7f)), 14);
                return v * 0.6f;
            }
            case 18: { // glowing cells with dot cores
                float[] vv = voronoi(x / 90f, y / 90f);
                // The Gaussian of the nearest-site distance lights the cell cores, while the
                // distance difference adds faint borders.
                return (float) Math.exp(-vv[0] * vv[0] * 9f) * 0.35f + line(vv[1] - vv[0], 0.03f) * 0.25f;
            }
            case 20: { // NEW flower of life — circles centred on a hex lattice
                float s = 78f;
                float v = 0;
                // hex lattice of points
                float cx0 = (x * 0.57735f - y / 3f) / s * 1.7320508f;
                float cy0 = y * 2f / 3f / s * 1.7320508f;
                int ix = (int) Math.floor(cx0), iy = (int) Math.floor(cy0);
                // A 5 by 5 neighbourhood around the floored lattice cell covers every circle of
                // radius s / sqrt3 (about 45) that can touch the point.
                for (int j = -2; j <= 2; j++)
                    for (int i = -2; i <= 2; i++) {
                        // point in pixel coords
                        float pi = ix + i, pj = iy + j;
                        float px = s / 1.7320508f * (1.7320508f * pi + 0.8660254f * pj);
                        float py = s / 1.7320508f * 1.5f * pj;
                        float dd = (float) Math.sqrt((x - px) * (x - px) + (y - py) * (y - py));
                        v = Math.max(v, line(dd - s / 1.7320508f * 1f, 0.9f));
                    }
                return v * 0.5f;
            }
            case 21: { // NEW circle lattice — one ring per square cell
                float s = 64f;
                // The offset to the nearest multiple of s lies in [-32, 32). Ring radius 32 is
                // half a cell, so neighbouring rings touch at edge midpoints.
                float dx = x - s * (float) Math.floor(x / s + 0.5f);
                float dy = y - s * (float) Math.floor(y / s + 0.5f);
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                return line(d - s * 0.5f, 0.9f) * 0.5f;
            }
            case 22: { // NEW vesica piscis — offset grid of lens intersections
                float s = 80f;
                float v = 0;
                for (int k = 0; k < 2; k++) {
                    // The second grid is shifted by (40, 40). Its centres lie about 56.6 from the
                    // first grid's centres, which is less than twice the radius of 40, so the
                    // circles overlap into lenses.
                    float ox = x + k * s * 0.5f, oy = y + k * s * 0.5f;
                    float ddx = ox - s * (float) Math.floor(ox / s + 0.5f);
                    float ddy = oy - s * (float) Math.floor(oy / s + 0.5f);
                    float d = (float) Math.sqrt(ddx * ddx + ddy * ddy);
                    v = Math.max(v, line(d - s * 0.5f, 0.85f));
                }
                return v * 0.45f;
            }
            case 23: { // NEW hexagon tiling — big hexes edges
                float s = 150f;
                // hex edge distance field via pointy-top hex lattice
                float v = line(hexEdge(x, y, s), 0.9f) * 0.55f;
                v += line(hexEdge(x, y, s / 3f), 0.8f) * 0.3f;
                v += line(hexEdge(x, y, 16.6f), 0.7f) * 0.16f;
                return v;
            }
            case 24: { // NEW hexaflake — self-similar hexagon-of-hexagons
                float v = 0;
                float s = 170f, op = 0.55f;
                float px = x, py = y;
                // The levels have sizes of about 170, 56.7, 18.9 and 6.3, and opacities of 0.55,
                // 0.341, 0.211 and 0.131. Each level also rotates the point by a further 0.3334
                // rad.
                for (int depth = 0; depth < 4; depth++) {
                    v = Math.max(v, line(hexEdge(px, py, s), 0.85f) * op);
                    // next level smaller, rotated slightly
                    float ang = 0.3334f;
                    float nx = px * (float) Math.cos(ang) - py * (float) Math.sin(ang);
                    float ny = px * (float) Math.sin(ang) + py * (float) Math.cos(ang);
                    px = nx;
                    py = ny;
                    s /= 3f;
                    op *= 0.62f;
                }
                return v;
            }
            case 25: { // NEW equilateral triangles — no hexes, randomized density
                // triSize was drawn in the constructor as either 260..580 or 26..60.
                float s = triSize, w = 0.9f;
                // three line families at 60°: non-hexagonal triangle tiling
                float d = Math.max(line(rep(y, s * 0.866f), w),
                        Math.max(line(rep(y * 0.5f + x * 0.866f, s * 0.866f), w),
                                line(rep(y * 0.5f - x * 0.866f, s * 0.866f), w)));
                return d * 0.55f;
            }
            case 26: { // NEW Sierpinski — triangle lines at successive fractal scales
                float v = 0;
                float s = 360f, op = 0.55f;
                // The spacings are 360, 180, 90 and 45, with opacities of 0.55, 0.33, 0.198 and
                // 0.119. Halving the spacing keeps every coarser line, and the max lets the
                // coarser, brighter line win there.
                for (int d = 0; d < 4; d++) {
                    float t = Math.max(line(rep(y, s * 0.866f), 0.85f),
                            Math.max(line(rep(y * 0.5f + x * 0.866f, s * 0.866f), 0.85f),
                                    line(rep(y * 0.5f - x * 0.866f, s * 0.866f), 0.85f)));
                    v = Math.max(v, t * op);
                    s *= 0.5f;
                    op *= 0.6f;
                }
                return v;
            }
            default: { // filaments: ridged fbm
                float n = fbm(x / 180f, y / 180f, 4);
                // This is ridged noise: the value peaks at 1 where n is 0.5, and the 16th power
                // thins the ridges. This branch also serves pattern 19 and any number without a
                // case.
                float v = (float) Math.pow(1f - Math.abs(n * 2f - 1f), 16);
                return v * 0.7f;
            }
        }
    }

    // ---- helpers -----------------------------------------------------------

    private static float hexEdge(float px, float py, float s) {
        // pointy-top hexagon distance field: max over 3 axes
        // convert to axial cube coordinates
        float q = (0.57735026f * px - py / 3f) / s; // px / sqrt(3)
        // This is the axial row coordinate for a pointy-top hex grid of circumradius s. Together
        // with q, it gives the fractional cube coordinates.
        float rr = 2f / 3f * py / s;
        // cube round
        float xc = q, zc = rr, yc = -q - rr;
        float rx = Math.round(xc), ry = Math.round(yc), rz = Math.round(zc);
        float dx = Math.abs(rx - xc), dy = Math.abs(ry - yc), dz = Math.abs(rz - zc);
        // Rounding each axis separately can break x + y + z = 0. Recomputing the axis with the
        // largest rounding error from the other two restores it.
        if (dx > dy && dx > dz) rx = -ry - rz;
        else if (dy > dz) ry = -rx - rz;
        else rz = -rx - ry;
        // back to pixel center of that hex
        float ccx = s * (1.7320508f * rx + 0.8660254f * rz);
        float ccy = s * 1.5f * rz;
        float ddx = Math.abs(px - ccx), ddy = Math.abs(py - ccy);
        float edge = s * 0.8660254f; // apothem
        float proj = Math.max(Math.max(ddx * 0.8660254f + ddy * 0.5f, ddy), ddx * 0.8660254f + ddy * 0.5f);
        // The max term is the hexagonal distance from the centre, across the vertical sides or the
        // slanted sides. The result is its gap to the apothem, which is zero on the hex boundary.
        return Math.abs(edge - Math.max(Math.max(ddx, ddx * 0.5f + ddy * 0.8660254f), Math.max(ddx * 0.5f + ddy * 0.8660254f, 0)));
    }

    private int hash(int x, int y) {
        // Int multiplication wraps on overflow in Java, which the mixing relies on. The xor-shift
        // and multiply steps spread the input bits across the whole word.
        int h = x * 374761393 + y * 668265263 + noiseSeed * 1442695041;
        h = (h ^ (h >>> 13)) * 1274126177;
        h = h ^ (h >>> 16);
        return h;
    }

    private float rnd01(int x, int y) {
        // Keeps the low 24 bits and divides by 2^24, giving a value in [0, 1).
        return (hash(x, y) & 0xFFFFFF) / 16777216f;
    }

    private int noiseSeed;

    private float noise(float x, float y) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        float fx = x - x0, fy = y - y0;
        // Smoothstep weights give zero slope at lattice points, which hides the grid in the
        // interpolated value noise.
        float sx = fx * fx * (3 - 2 * fx), sy = fy * fy * (3 - 2 * fy);
        float a = rnd01(x0, y0), b = rnd01(x0 + 1, y0);
        float c = rnd01(x0, y0 + 1), d = rnd01(x0 + 1, y0 + 1);
        float top = a + (b - a) * sx, bot = c + (d - c) * sx;
        return top + (bot - top) * sy;
    }

    private float fbm(float x, float y, int oct) {
        // Dividing by the summed amplitudes keeps the result in [0, 1) like noise(). oct must be
        // at least 1, or norm stays zero.
        float sum = 0, amp = 0.5f, norm = 0;
        for (int i = 0; i < oct; i++) {
            sum += noise(x, y) * amp;
            norm += amp;
            // A lacunarity of 2.03 instead of exactly 2 keeps octave lattices from lining up.
            x *= 2.03f;
            y *= 2.03f;
            amp *= 0.5f;
        }
        return sum / norm;
    }

    /** Returns {nearest, second-nearest} jittered-grid distances. */
    private float[] voronoi(float x, float y) {
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        // Nine exceeds any distance in the 5 by 5 search (at most about 4.24), so both slots are
        // replaced by real sites.
        float d1 = 9, d2 = 9;
        for (int j = -2; j <= 2; j++)
            for (int i = -2; i <= 2; i++) {
                int cx = ix + i, cy = iy + j;
                // Different hash inputs for the x and y jitter keep the two offsets from being
                // equal. Each cell holds one site inside itself.
                float px = cx + rnd01(cx, cy * 3 + 1);
                float py = cy + rnd01(cx * 5 + 2, cy);
                float d = (float) Math.sqrt((x - px) * (x - px) + (y - py) * (y - py));
                if (d < d1) {
                    d2 = d1;
                    d1 = d;
                } else if (d < d2) d2 = d;
            }
        return new float[]{d1, d2};
    }
}
