import java.util.Arrays;
import java.util.Random;

/** A height field on a regular grid that carries waves - each tick a cell
 *  becomes {@code damping * (half the sum of its four neighbours - its
 *  previous height)}.  Sources are added with {@link #push}; each
 *  {@link #advance step} the energy spreads to neighbours and the damping
 *  makes a ripple decay to nothing.  A solid wall cell holds the wave at
 *  zero (see {@link #wall}).  A closed-form swell can be layered on top of
 *  the slopes (see {@link #setSwell}). */
class RippleField {

    private final float min, cell;      // grid covers min..max on each axis
    private final int n;                 // n x n grid
    private float[] cur, prev;          // ping-pong height buffers

    private long pendingMillis;

    // Simulation rate (ticks per second) and per-tick wave damping.
    // Overridable via ZoneRenderer.tune().
    static final int RATE = (int) ZoneRenderer.tune("rippleRate", 28f);
    static final float DAMPING = ZoneRenderer.tune("damping", 0.988f);
    /** Solid-wall cells - the wave is held at zero there (see
     *  {@link #markWall}).  Null when the surface has no walls. */
    private boolean[] wall;

    /** Surface slope (dHeight/dx, dHeight/dy) per cell, rebuilt from
     *  {@link #cur} by {@link #updateSlopes}. */
    private float[] gx, gy;

    /** Tile the grid as a torus: when set, {@link #slope} wraps sample
     *  points back into the grid, and the flag is passed to the GPU via
     *  {@link #gpuParams}. */
    boolean wrap;

    /** @param extentLow lower corner of the grid footprint (zone-local coords)
     *  @param extentHigh upper corner of the grid footprint (zone-local coords)
     *  @param cellSize side length of one grid cell, in metres */
    RippleField(float extentLow, float extentHigh, float cellSize) {
        min = extentLow;
        cell = cellSize;
        // Cells per side; a 100 m extent at 2 m per cell gives 51 cells, one per grid line
        // including both ends.
        n = (int) ((extentHigh - extentLow) / cellSize) + 1;
        cur = new float[n * n];
        prev = new float[n * n];
    }

    /** Injects a raised-cosine bump of the given {@code amplitude} and
     *  {@code radius} (metres) centred on ({@code cx},{@code cy}). */
    void push(float cx, float cy, float radius, float amplitude) {
        // NaN or infinite input, or a non-positive radius, would poison every cell it touches, so
        // such a push is dropped.
        if(!Float.isFinite(cx) || !Float.isFinite(cy) || !Float.isFinite(radius)
            || !Float.isFinite(amplitude) || radius <= 0) return;

        float ic = (cx - min) / cell,
            jc = (cy - min) / cell,
            r = radius / cell;
        // The bounding box of the bump, clamped to 1..n-2 so the rim cells the step never updates
        // stay untouched.
        int i0 = Math.max(1, (int) (ic - r)),
            i1 = Math.min(n - 2, (int) (ic + r) + 1),
            j0 = Math.max(1, (int) (jc - r)),
            j1 = Math.min(n - 2, (int) (jc + r) + 1);

        for(int j = j0; j <= j1; j++)
            for(int i = i0; i <= i1; i++) {
                // Distance from the centre in units of the radius; only cells with x < 1 receive
                // any height.
                float x = (float) Math.sqrt((i - ic) * (i - ic) + (j - jc) * (j - jc)) / r;
                // The raised cosine is the full amplitude at the centre and falls smoothly to zero
                // at the radius.
                if(x < 1) cur[j * n + i] += 0.5f * amplitude * (1 + (float) Math.cos(Math.PI * x));
            }
    }

    /** Advances the simulation by elapsed wall-clock time.  Ticks run at a
     *  fixed {@link #RATE} per second regardless of frame rate, at most 8
     *  per call. */
    void advance(long elapsedMillis) {
        pendingMillis += elapsedMillis;
        // Whole ticks owed so far; at RATE 28, 100 ms gives 2 ticks and 2.8 ms... the remainder
        // stays pending.
        int ticks = (int) (pendingMillis * RATE / 1000L);
        if(ticks == 0) return;
        // Only the time the ticks consumed is removed, so fractional ticks carry into the next
        // call instead of being lost.
        pendingMillis -= ticks * 1000L / RATE;
        // Swell time advances by every owed tick, even those beyond the 8 actually simulated.
        swellTime += ticks / (float) RATE;

        // At most 8 steps per call bounds the cost after a long stall; the surplus ticks are
        // dropped, not queued.
        for(int t = Math.min(ticks, 8), step = 0; step < t; step++) {
            for(int j = 1; j < n - 1; j++)
                for(int i = 1, o = j * n; i < n - 1; i++, o++) {
                    // Wall cells are forced to zero in the buffer being written, so they act as
                    // fixed boundaries for neighbours.
                    if(wall != null && wall[o]) { prev[o] = 0; continue; }
                    // Two-buffer wave update: prev still holds the height from two ticks ago and
                    // is overwritten with the new height.
                    float v = 0.5f * (cur[o - 1] + cur[o + 1] + cur[o - n] + cur[o + n]) - prev[o];
                    if(v != v) v = 0;    // a NaN in the wave dies here instead of spreading
                    v *= DAMPING;
                    if(nearWall != null && nearWall[o]) v *= WALL_LOSS;
                    // Clamp keeps a runaway value bounded (see HEIGHT_CAP).
                    prev[o] = v > HEIGHT_CAP ? HEIGHT_CAP : v < -HEIGHT_CAP ? -HEIGHT_CAP : v;
                }
            // Swap so the freshly written buffer becomes current; prev then holds the previous
            // tick.
            float[] tmp = cur; cur = prev; prev = tmp;
        }
    }

    /** Largest ripple displacement (metres) on the grid - 0 when still. */
    float maxAbs() {
        float m = 0;
        for(float v : cur) m = Math.max(m, Math.abs(v));
        return m;
    }

    // ---- Swell ----
    // A handful of directional waves in closed form, layered on the ripple
    // slopes and handed to the GPU via gpuParams.

    static boolean fastCos = !"0".equals(System.getProperty("dzone.fastCos"));    // -Ddzone.fastCos=0 for exact

    // Table-lookup cosine for the swell, used when fastCos is set.
    private static final int COS_N = 4096;
    /**
     * One extra entry lets the lookup read COS[i + 1] at i = COS_N - 1 without a bounds check.
     */
    private static final float[] COS = new float[COS_N + 1];
    static {
        for(int i = 0; i <= COS_N; i++) COS[i] = (float) Math.cos(2 * Math.PI * i / COS_N);
    }

    static float cos(float x) {
        float p = x * (COS_N / (2 * (float) Math.PI)), fl = (float) Math.floor(p);
        // Wraps the table index into 0..COS_N-1, including for negative phases.
        int i = (int) (fl - COS_N * (float) Math.floor(fl / COS_N));
        // Linear interpolation between adjacent table entries.
        return COS[i] + (COS[i + 1] - COS[i]) * (p - fl);
    }

    /** Swell amplitude; 0 = calm. */
    float swellAmp;
    /** Simulated seconds the swell phases have advanced. */
    private float swellTime;
    private float[] swellDX = {}, swellDY = {}, swellK = {}, swellW = {}, swellA = {};
    /** Cells within a couple of cells of a wall - their waves ebb faster.
     *  Null when the surface has no walls. */
    private boolean[] nearWall;
    /** Extra per-tick loss factor in near-wall cells.  Overridable via tune(). */
    static final float WALL_LOSS = ZoneRenderer.tune("wallLoss", 0.72f);
    /** Bound on the wave height; keeps a runaway value from spreading to
     *  the whole field. */
    static final float HEIGHT_CAP = 4.0f;

    /** Configures the swell - {@code amp} is its amplitude, {@code seed}
     *  picks the wave directions and the wavelength jitter. */
    void setSwell(float amp, long seed) {
        Random rng = new Random(seed);
        swellAmp = amp;

        // The seed fixes the base direction; the other three waves are offset from it by fixed
        // angles.
        float dir0 = rng.nextFloat() * 6.283f;
        float[] a = {dir0, dir0 + 0.35f, dir0 - 0.5f, dir0 + 1.9f};
        float[] len = {260f, 170f, 120f, 90f};      // metres
        float[] wgt = {1f, 0.6f, 0.4f, 0.25f};      // relative weights
        int n = a.length;
        swellDX = new float[n]; swellDY = new float[n];
        swellK = new float[n]; swellW = new float[n]; swellA = new float[n];

        for(int i = 0; i < n; i++) {
            // Each wavelength is jittered to 80%..120% of its base value.
            float l = len[i] * (0.8f + 0.4f * rng.nextFloat());
            swellDX[i] = (float) Math.cos(a[i]);
            swellDY[i] = (float) Math.sin(a[i]);
            swellK[i] = 6.283f / l;
            // Phase speed grows with wavelength.
            swellW[i] = swellK[i] * (6f + l * 0.03f);
            // Longer waves get proportionally larger amplitude, relative to the 260 m base.
            swellA[i] = wgt[i] * l / 260f;
        }
    }

    /** Reinitialises the ripples to a dead calm.  The swell is NOT reset
     *  here. */
    void clear() {
        Arrays.fill(cur, 0);
        Arrays.fill(prev, 0);
        if(gx != null) { Arrays.fill(gx, 0); Arrays.fill(gy, 0); }
        pendingMillis = 0;
    }

    int gridSize() { return n; }                  // cells per side
    float gridOrigin() { return min; }            // zone-local x/y of cell (0,0)
    float gridCell() { return cell; }             // metres per cell

    // ---- Wall map ----
    // Cells a wall triangle covers are marked solid: the wave is zeroed
    // there in the step, so a ripple is sheltered behind an island.

    /** Whether grid cell ({@code i},{@code j}) is a wall; false outside the
     *  grid or when there are no walls. */
    boolean wallAt(int i, int j) {
        return wall != null && i >= 0 && j >= 0 && i < n && j < n && wall[j * n + i];
    }

    boolean hasWalls() { return wall != null; }

    void clearWalls() { wall = null; nearWall = null; }

    /** Call after the last {@link #markWall} - derives the shore-proximity
     *  flags the wave damps over. */
    void finishWalls() {
        if(wall == null) return;
        nearWall = new boolean[n * n];
        // Note the indices: o = i * n + j, so i runs along rows here, unlike the j * n + i used
        // elsewhere; the 2-cell border keeps the 5x5 search in range.
        for(int i = 2; i < n - 2; i++) for(int j = 2; j < n - 2; j++) {
            int o = i * n + j;
            if(wall[o]) continue;
            boolean adj = false;
            for(int di = -2; di <= 2 && !adj; di++)
                for(int dj = -2; dj <= 2; dj++)
                    if(wall[o + di * n + dj]) { adj = true; break; }
            nearWall[o] = adj;
        }
    }

    void markWall(float x0, float y0, float x1, float y1, float x2, float y2) {
        if(wall == null) wall = new boolean[n * n];
        float ax = (x0 - min) / cell, ay = (y0 - min) / cell,
            bx = (x1 - min) / cell, by = (y1 - min) / cell,
            cx = (x2 - min) / cell, cy = (y2 - min) / cell;
        // Triangle bounding box in cell units, widened by floor/ceil and clamped to the interior
        // cells.
        int i0 = Math.max(1, (int) Math.floor(Math.min(ax, Math.min(bx, cx)))),
            i1 = Math.min(n - 2, (int) Math.ceil(Math.max(ax, Math.max(bx, cx)))),
            j0 = Math.max(1, (int) Math.floor(Math.min(ay, Math.min(by, cy)))),
            j1 = Math.min(n - 2, (int) Math.ceil(Math.max(ay, Math.max(by, cy))));
        for(int j = j0; j <= j1; j++) for(int i = i0; i <= i1; i++)
            if(near(i, j, ax, ay, bx, by, cx, cy)) wall[j * n + i] = true;
    }

    /** A cell is wall when its centre is inside the triangle, or within
     *  0.6 cell of an edge. */
    private static boolean near(float i, float j, float ax, float ay, float bx, float by, float cx, float cy) {
        float d1 = (bx - ax) * (j - ay) - (by - ay) * (i - ax),
            d2 = (cx - bx) * (j - by) - (cy - by) * (i - bx),
            d3 = (ax - cx) * (j - cy) - (ay - cy) * (i - cx);
        // The point is inside, or on an edge, when the three edge cross products do not take both
        // signs.
        if(!((d1 < 0 | d2 < 0 | d3 < 0) & (d1 > 0 | d2 > 0 | d3 > 0)))
            return true;                 // inside
        return seg(i, j, ax, ay, bx, by) < 0.6f || seg(i, j, bx, by, cx, cy) < 0.6f
            || seg(i, j, cx, cy, ax, ay) < 0.6f;
    }

    private static float seg(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
        // Projection onto the segment clamped to its ends; a zero-length segment measures to its
        // first point.
        float f = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
        float ex = px - ax - f * dx, ey = py - ay - f * dy;
        return (float) Math.sqrt(ex * ex + ey * ey);
    }

    // ---- Sampling / gradient ----

    private float h(int i, int j) {
        // Indices are clamped, so sampling outside the grid repeats the edge cells.
        i = i < 0 ? 0 : i >= n ? n - 1 : i;
        j = j < 0 ? 0 : j >= n ? n - 1 : j;
        return cur[j * n + i];
    }

    /** Bilinear height at zone-local ({@code x},{@code y}). */
    float height(float x, float y) {
        float fx = (x - min) / cell, fy = (y - min) / cell;
        int i = (int) Math.floor(fx), j = (int) Math.floor(fy);
        float u = fx - i, v = fy - j;
        float top = h(i, j) + (h(i + 1, j) - h(i, j)) * u;
        return top + (h(i, j + 1) + (h(i + 1, j + 1) - h(i, j + 1)) * u - top) * v;
    }

    /** Slope dHeight/dx at zone-local ({@code x},{@code y}), from neighbouring cells. */
    float slopeX(float x, float y) { return (height(x + cell, y) - height(x - cell, y)) / (2 * cell); }

    /** Slope dHeight/dy at zone-local ({@code x},{@code y}). */
    float slopeY(float x, float y) { return (height(x, y + cell) - height(x, y - cell)) / (2 * cell); }

    /** Rebuilds the per-cell slope maps from the current wave. */
    void updateSlopes() {
        // The slope maps are allocated lazily; slope() must not run before the first
        // updateSlopes().
        if(gx == null) { gx = new float[n * n]; gy = new float[n * n]; }
        float f = 1 / (2 * cell);
        // Rim cells keep slope zero, since central differences need both neighbours.
        for(int j = 1; j < n - 1; j++) for(int i = 1, o = j * n; i < n - 1; i++, o++) {
            gx[o] = (cur[o + 1] - cur[o - 1]) * f;
            gy[o] = (cur[o + n] - cur[o - n]) * f;
        }
    }

    float[] slopesX() { return gx; }
    float[] slopesY() { return gy; }
    int size() { return n; }

    /** Writes the GPU parameters from {@code out[o]}: grid origin, cell
     *  size, grid size, wrap flag, swell amplitude and time, wave count,
     *  then one {dirX,dirY,k,w,a} quintet per wave (at most 4). */
    void gpuParams(float[] out, int o) {
        // The caller must provide at least 27 floats from o: 7 header values plus 4 quintets.
        out[o] = min;
        out[o + 1] = cell;
        out[o + 2] = n;
        out[o + 3] = wrap ? 1 : 0;
        out[o + 4] = swellAmp;
        out[o + 5] = swellTime;
        int m = Math.min(4, swellK.length);
        out[o + 6] = m;
        for(int i = 0; i < m; i++) {
            int p = o + 7 + i * 5;
            out[p] = swellDX[i]; out[p + 1] = swellDY[i];
            out[p + 2] = swellK[i]; out[p + 3] = swellW[i]; out[p + 4] = swellA[i];
        }
    }

    /** Bilinear slope ({dx,dy}) of the surface at a zone-local point, into
     *  {@code out}, swell included. */
    void slope(float x, float y, float[] out) { slope(x, y, out, true); }
    /** Bilinear slope ({dx,dy}) of the surface at a zone-local point, into
     *  {@code out}; {@code withSwell} false for the ripple slope only.
     *  Wrapped fields map the point back into the grid first.  Outside the
     *  grid, or at its rim, the slope is zero. */
    void slope(float x, float y, float[] out, boolean withSwell) {
        if(wrap) {
            float span = (n - 2) * cell;
            // Wraps into a period of n-2 cells offset by half a cell, keeping samples away from
            // the rim.
            x = min + cell * 0.5f + (float) (x - min - span * Math.floor((x - min) / span));
            y = min + cell * 0.5f + (float) (y - min - span * Math.floor((y - min) / span));
        }
        float fx = (x - min) / cell, fy = (y - min) / cell;
        int i = (int) fx, j = (int) fy;
        // The bilinear lookup reads cell o + n + 1, so the last row and column are out of range
        // and give zero.
        if(fx < 0 || fy < 0 || i >= n - 1 || j >= n - 1) { out[0] = 0; out[1] = 0; return; }
        float u = fx - i, v = fy - j;
        int o = j * n + i;
        float a = gx[o] + (gx[o + 1] - gx[o]) * u;
        out[0] = a + (gx[o + n] + (gx[o + n + 1] - gx[o + n]) * u - a) * v;
        float b = gy[o] + (gy[o + 1] - gy[o]) * u;
        out[1] = b + (gy[o + n] + (gy[o + n + 1] - gy[o + n]) * u - b) * v;
        if(swellAmp > 0 && withSwell) addSwell(x, y, out);
    }

    /** Adds the closed-form swell's slope at a point to {@code out}. */
    void addSwell(float x, float y, float[] out) {
        // The negated test also returns on a NaN amplitude.
        if(!(swellAmp > 0)) return;
        for(int i = 0; i < swellK.length; i++) {
            float p = (x * swellDX[i] + y * swellDY[i]) * swellK[i] - swellTime * swellW[i],
                v = swellAmp * swellA[i] * swellK[i] * (fastCos ? cos(p) : (float) Math.cos(p));
            out[0] += v * swellDX[i];
            out[1] += v * swellDY[i];
        }
    }
}
