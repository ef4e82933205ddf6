import java.util.Random;

/** Fills a screen with a dim, randomly patterned backdrop with a soft glow
    and a darkening towards the edges. */
class ZoneBackdrop {

    private static final Random rnd = new Random();

    static void fill(ScreenData window) {
        int w = window.width, h = window.height;
        // A fresh pattern each fill: random style and seed.
        FloorPatterns pattern = new FloorPatterns(rnd.nextInt(27), rnd.nextLong(),
                                  Math.max(w / 3, h / 3), 520f);
        // One randomly placed glow, each fill.
        float cx = 0.25f + rnd.nextFloat() * 0.5f, cy = 0.2f + rnd.nextFloat() * 0.6f;
        for (int y = 0; y < h; y++) {
            int[] line = window.point[y];
            float v = (float) y / h;
            for (int x = 0; x < w; x++) {
                float u = (float) x / w;
                // Samples are scaled by the longer side, so the pattern keeps its aspect and spans
                // 1040 units across that side.
                int c = pattern.sample((u - 0.5f) * 1040f * w / Math.max(w, h),
                                       (v - 0.5f) * 1040f * h / Math.max(w, h));
                float ddx = u - cx, ddy = v - cy;
                // Gaussian falloff: at distance 0.3 from the centre the glow is exp(-0.45), about
                // 0.64.
                float glow = (float) Math.exp(-(ddx * ddx + ddy * ddy) * 5f);
                // The pattern is kept at 10% brightness in the middle and 2.5% at 0.67 from the
                // centre and beyond.
                float dim = 0.1f * (1f - 0.75f * (float) Math.min(1, Math.sqrt(
                                  (u - 0.5f) * (u - 0.5f) + (v - 0.5f) * (v - 0.5f)) * 1.5));
                int r = Math.min(255, (int) (2 + ((c >> 16) & 255) * dim + 6 * glow));
                int g = Math.min(255, (int) (4 + ((c >> 8) & 255) * dim + 12 * glow));
                int b = Math.min(255, (int) (8 + (c & 255) * dim + 18 * glow));
                // The pixel is always opaque, with a blue-tinted floor of 2, 4, 8.
                line[x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
    }
}
