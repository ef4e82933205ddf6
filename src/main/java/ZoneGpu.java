/**
 * GPU renderer: the per-frame primitives are buffered in a Frame and drawn by render().
 * Layers hold screen-space lines, triangles and points.
 */
interface ZoneGpu {
    /**
     * Collects one frame's drawing data for render(). begin() resets the counts, and each add
     * method appends a fixed-size record at count times stride. Arrays are kept between frames and
     * double in size when full, so their contents beyond the counts are left over from earlier
     * frames.
     */
    final class Frame {
        int W, H; // pixel size, set by begin()
        final float[] params = new float[128];
        // 8 floats per light; slot 5 is the kind (0 or 1 from light(), 2 for a laser)
        float[] lights = new float[128];
        /**
         * Counts the lights added by light() and laser() together, so light i starts at i*8 in
         * lights.
         */
        int nLights;
        // 9 floats and 2 ints per triangle
        float[] tri = new float[36864];
        /**
         * Starts with room for 4096 triangles, the same as tri's 36864/9; addTriangles grows both
         * arrays together, so triangle i's two ints are always at i*2.
         */
        int[] triInfo = new int[8192];
        int triCount;
        // 32 floats per draw record
        float[] draws = new float[8192];
        /**
         * Counts the records reserved by nextDraw(); record i starts at i*32, and the initial 8192
         * floats hold 256 records.
         */
        int drawCount;
        float[] shadeLights = new float[384];
        int nShadeLights;
        float ambR, ambG, ambB;
        boolean letters;
        Object lettersKey;
        float[] lettersData;
        float[] lettersN;
        int lx, ly, lw, lh, lTop, lBottom, lStyle;
        float lAlpha, lSpan;

        // reserve one more draw record and hand back the (possibly grown) record array
        float[] nextDraw() {
            // The record for the new count must fit. With 8192 floats, the call made when
            // drawCount is 256 needs 257*32=8224 floats, so the array doubles to 16384. Callers
            // must write into the returned array, not an earlier reference to draws, because
            // growth replaces it.
            if ((drawCount + 1) * 32 > draws.length) {
                float[] nd = new float[draws.length * 2];
                System.arraycopy(draws, 0, nd, 0, draws.length);
                draws = nd;
            }
            // The increment comes after any growth, so the new record starts at (drawCount-1)*32.
            drawCount++;
            return draws;
        }

        final Layer titleBolts = new Layer();
        final Layer titleArcs = new Layer();
        int trX, trY, trW, trH;
        float titleReflGain;
        float titleFhX, titleFhY;
        float titleDist;
        float titleBend;
        final Layer titleReflLines = new Layer();
        float waterline;
        int[] credits;
        int crY, crH;
        float fade = 1f;
        float[] lensRadius;
        float[] lensHaze;
        boolean lens;
        float[] rippleGX;
        float[] rippleGY;
        int rippleN;
        int[] floorTex;
        int floorSize;
        int floorVersion;
        float floorHalf;
        final Layer fx = new Layer();
        final Layer refl = new Layer();
        final Layer tank = new Layer();
        final Layer solidBg = new Layer();
        final Layer reflBg = new Layer();
        final Layer skip = new Layer(); // records nothing (discard is set in begin)

        /**
         * Resets only counters and a few flags: arrays keep their size and old contents. Fields
         * not touched here, such as floorTex, waterline, trX/trY and the letters settings, carry
         * over into the next frame.
         */
        void begin(int w, int h) {
            W = w;
            H = h;
            triCount = 0;
            nLights = 0;
            lens = false;
            drawCount = 0;
            nShadeLights = 0;
            trW = 0;
            letters = false;
            titleBolts.clear();
            titleArcs.clear();
            credits = null;
            fade = 1f;
            titleReflLines.clear();
            fx.clear();
            refl.clear();
            tank.clear();
            solidBg.clear();
            reflBg.clear();
            skip.clear();
            // Set again on every frame, so the skip layer never stores anything and code can route
            // unwanted primitives there.
            skip.discard = true;
        }

        void addTriangles(float[] data, int[] baseCol, int n) {
            // Zero or negative n adds nothing and does not grow the arrays.
            if (n <= 0) return;
            if ((triCount + n) * 9 > tri.length) {
                // Grows to double the current capacity in triangles, or to exactly triCount+n if
                // that is larger. Example: 36864 floats hold 4096 triangles, so triCount 4000 plus
                // n 200 gives 4200 > 4096, and cap = max(8192, 4200) = 8192, which makes tri 73728
                // floats and triInfo 16384 ints. Only the triCount records in use are copied.
                int cap = Math.max(tri.length / 9 * 2, triCount + n);
                float[] nt = new float[cap * 9];
                System.arraycopy(tri, 0, nt, 0, triCount * 9);
                tri = nt;
                int[] ni = new int[cap * 2];
                System.arraycopy(triInfo, 0, ni, 0, triCount * 2);
                triInfo = ni;
            }
            // data must hold at least n*9 floats and baseCol at least n*2 ints; otherwise
            // arraycopy throws IndexOutOfBoundsException before triCount changes.
            System.arraycopy(data, 0, tri, triCount * 9, n * 9);
            System.arraycopy(baseCol, 0, triInfo, triCount * 2, n * 2);
            triCount += n;
        }

        /**
         * Adds a segment light into the same array and count as light(). It stores both end
         * points, strength, kind 2 in slot 5, width, and 0 in slot 7.
         */
        void laser(float x0, float y0, float x1, float y1, float strength, float width) {
            if ((nLights + 1) * 8 > lights.length) {
                float[] nl = new float[lights.length * 2];
                System.arraycopy(lights, 0, nl, 0, lights.length);
                lights = nl;
            }
            int b = nLights * 8;
            lights[b] = x0;
            lights[b + 1] = y0;
            lights[b + 2] = x1;
            lights[b + 3] = y1;
            lights[b + 4] = strength;
            lights[b + 5] = 2f;
            lights[b + 6] = width;
            lights[b + 7] = 0f;
            nLights++;
        }

        /**
         * Stores a point light: position, strength and range, with the flag encoded in slot 5 as 1
         * or 0.
         */
        void light(float x, float y, float z, float strength, float range, boolean flag) {
            if ((nLights + 1) * 8 > lights.length) {
                float[] nl = new float[lights.length * 2];
                System.arraycopy(lights, 0, nl, 0, lights.length);
                lights = nl;
            }
            int b = nLights * 8;
            lights[b] = x;
            lights[b + 1] = y;
            lights[b + 2] = z;
            lights[b + 3] = strength;
            lights[b + 4] = range;
            lights[b + 5] = flag ? 1f : 0f;
            nLights++;
        }
    }

    /**
     * A buffer of screen-space primitives filled during a frame. clear() only zeroes the counts,
     * so arrays and the discard flag persist.
     */
    final class Layer {
        // per-frame primitives: 8 floats per line and triangle, 3 per point; the colour is
        // stored as raw int bits in the last float of each record
        float[] lines = new float[8192];
        int lineCount;
        float[] tris = new float[512];
        int triCount;
        float[] points = new float[768];
        int pointCount;
        boolean discard; // when set, nothing is recorded
        void clear() {
            lineCount = triCount = pointCount = 0;
        }

        // arrays double when full
        void line(float x1, float y1, float x2, float y2, float a0, int rgb, float size, float a1) {
            // Sizes of 0.004 or less are dropped. The negated comparison also drops NaN, because
            // NaN > 0.004f is false.
            if (discard || !(size > 0.004f)) return;
            if ((lineCount + 1) * 8 > lines.length) {
                float[] n = new float[lines.length * 2];
                System.arraycopy(lines, 0, n, 0, lines.length);
                lines = n;
            }
            int b = lineCount * 8;
            lines[b] = x1;
            lines[b + 1] = y1;
            lines[b + 2] = x2;
            lines[b + 3] = y2;
            lines[b + 4] = a0;
            lines[b + 5] = size;
            lines[b + 6] = a1;
            // Only the low 24 bits of rgb are kept, so any alpha byte in the argument is ignored:
            // 0xFF336699 is stored as 0x336699.
            lines[b + 7] = Float.intBitsToFloat(rgb & 0xffffff);
            lineCount++;
        }

        void triangle(float ax, float ay, float bx, float by, float cx, float cy, int rgb, float a0) {
            // Zero, negative and NaN alpha are all rejected by the same negated test.
            if (discard || !(a0 > 0f)) return;
            if ((triCount + 1) * 8 > tris.length) {
                float[] n = new float[tris.length * 2];
                System.arraycopy(tris, 0, n, 0, tris.length);
                tris = n;
            }
            int b = triCount * 8;
            tris[b] = ax;
            tris[b + 1] = ay;
            tris[b + 2] = bx;
            tris[b + 3] = by;
            tris[b + 4] = cx;
            tris[b + 5] = cy;
            tris[b + 6] = a0;
            tris[b + 7] = Float.intBitsToFloat(rgb & 0xffffff);
            triCount++;
        }

        /**
         * Unlike line() and triangle(), no size or alpha filter applies: only discard stops a
         * point.
         */
        void point(float sx, float sy, int rgb) {
            if (discard) return;
            if ((pointCount + 1) * 3 > points.length) {
                float[] n = new float[points.length * 2];
                System.arraycopy(points, 0, n, 0, points.length);
                points = n;
            }
            int b = pointCount * 3;
            points[b] = sx;
            points[b + 1] = sy;
            points[b + 2] = Float.intBitsToFloat(rgb & 0xffffff);
            pointCount++;
        }
    }

    // Render the captured frame; false if it could not be drawn.
    boolean render(Frame f, ScreenData data);
    // Hand a mesh of the given kind to the renderer.
    void mesh(int kind, float[] verts, int n);
}
