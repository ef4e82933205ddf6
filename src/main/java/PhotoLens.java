import java.util.Arrays;
import java.util.Random;

/**
 * The zone renderer's photography pass: distance haze, a glow around the
 * highlights, depth of field with bokeh, adapting exposure, chromatic
 * aberration, vignetting and a little grain.
 */
class PhotoLens
{

  /** Set dzone.photo=0 to turn the lens off */
  static final boolean ON = !"0".equals(System.getProperty("dzone.photo"));

  private int width, height, halfWidth, halfHeight;
  private int[] red, green, blue;
  private float[] softRed, softGreen, softBlue;
  private float[] hazeRed, hazeGreen, hazeBlue;
  private float[] scratchA, scratchB, scratchC;
  private float exposure = 1;
  private long lastAt;
  private int frames;

  // Air haze tint - the distance fog's color once it has piled up
  private static final int HAZE_R = 12, HAZE_G = 20, HAZE_B = 30;

  // Per-row blur radius, haze and depth worked out by rows()
  private float[] rowRadius, rowHaze, depth;


  /** Applies the lens to the frame in place. */
  void apply(ScreenData target, int w, int h, float[] radius, float[] haze)
  {

    long startedAt = System.nanoTime();
    // Buffers are sized from w and h and reused across frames, and they are only rebuilt when the
    // frame size changes. The half planes round up, so a 5x3 frame gets 3x2 half planes.
    if (red == null || width != w || height != h)
    {
      width = w;
      height = h;
      halfWidth = (w + 1) / 2;
      halfHeight = (h + 1) / 2;
      int size = width * height, halfSize = halfWidth * halfHeight;
      red = new int[size];
      green = new int[size];
      blue = new int[size];
      softRed = new float[halfSize];
      softGreen = new float[halfSize];
      softBlue = new float[halfSize];
      hazeRed = new float[halfSize];
      hazeGreen = new float[halfSize];
      hazeBlue = new float[halfSize];
      scratchA = new float[halfSize];
      scratchB = new float[halfSize];
      scratchC = new float[halfSize];
    }

    // Everything seen through air gets blued out with distance
    Wasl.host.forEachParallel(h, y ->
    {
      int[] row = target.point[y];
      float veil = haze[y];
      for (int x = 0, p = y * width; x < w; x++, p++)
      {
        int color = row[x];
        int r = color >> 16 & 0xFF, g = color >> 8 & 0xFF, b = color & 0xFF;
        // A haze below 0.002 would move no channel by a whole step, so the blend is skipped. The
        // int cast truncates toward zero, which keeps each channel between its own value and the
        // tint.
        if (veil > 0.002f)
        {
          r += (int) ((HAZE_R - r) * veil);
          g += (int) ((HAZE_G - g) * veil);
          b += (int) ((HAZE_B - b) * veil);
        }

        red[p] = r;
        green[p] = g;
        blue[p] = b;
      }
    });

    // Half resolution planes for the blur
    Wasl.host.forEachParallel(halfHeight, y ->
    {
      // For an odd width or height the last half pixel repeats the final row or column, so the
      // average never reads past the frame.
      int y0 = Math.min(height - 1, y * 2), y1 = Math.min(height - 1, y * 2 + 1);
      for (int x = 0; x < halfWidth; x++)
      {
        int x0 = Math.min(width - 1, x * 2), x1 = Math.min(width - 1, x * 2 + 1);
        int a = y0 * width + x0, b1 = y0 * width + x1, c = y1 * width + x0, d = y1 * width + x1,
          o = y * halfWidth + x;
        float r = (red[a] + red[b1] + red[c] + red[d]) * 0.25f;
        float g = (green[a] + green[b1] + green[c] + green[d]) * 0.25f;
        float b = (blue[a] + blue[b1] + blue[c] + blue[d]) * 0.25f;
        softRed[o] = r;
        softGreen[o] = g;
        softBlue[o] = b;
        // Only the bright parts feed the glow
        float lumi = r * 0.3f + g * 0.6f + b * 0.1f;
        // Luminance 150 gives no glow and 255 gives a weight of 1. A mid grey of 200 contributes
        // (200-150)/105, about 0.48, of its color.
        float bright = lumi > 150 ? (lumi - 150) / 105 : 0;
        hazeRed[o] = r * bright;
        hazeGreen[o] = g * bright;
        hazeBlue[o] = b * bright;
      }
    });

    // Two box passes over the highlight planes give a soft glow
    int boxRadius = Math.max(3, width / 220);
    for (int pass = 0; pass < 2; ++pass)
    {
      box(hazeRed, boxRadius);
      box(hazeGreen, boxRadius);
      box(hazeBlue, boxRadius);
    }

    // The real bokeh - the out-of-focus highlights grow bright spots
    bokeh(radius);

    // Bokeh is added to the soft planes before they are blurred, so the discs get softened along
    // with the rest.
    for (int pass = 0; pass < 2; ++pass)
    {
      rowsBlur(softRed, radius);
      rowsBlur(softGreen, radius);
      rowsBlur(softBlue, radius);
    }

    long blurredAt = System.nanoTime();

    // Adapting exposure - the very first frame simply is what it is
    long realTime = Environment.realTime();
    // Elapsed time is capped at 0.2 s so a stall cannot snap the exposure in one frame. The first
    // frame has elapsed 0 and keeps exposure at 1.
    float elapsed = lastAt == 0 ? 0 : Math.min(0.2f, (realTime - lastAt) / 1000f);
    lastAt = realTime;

    // Mean brightness from every fifth pixel
    double total = 0;
    int samples = 0;
    for (int ix = 0; ix < halfWidth * halfHeight; ix += 5)
    {
      double lumi = softRed[ix] * 0.3 + softGreen[ix] * 0.6 + softBlue[ix] * 0.1;
      total += lumi;
      ++samples;
    }

    // The exposure aims to bring mean luminance to 26 and stays within 0.75 to 1.25. A mean of 52
    // asks for 0.5, which is clamped to 0.75. The max(1, ...) guards against a black frame
    // dividing by zero.
    float wanted = Math.max(0.75f, Math.min(1.25f, 26 / (float)Math.max(1, total / samples)));

    // Darkening, when wanted is below exposure, adapts at 3.5 per second and brightening at 0.7.
    // The factor is capped at 1 so it never overshoots the target.
    exposure += (wanted - exposure) * Math.min(1, elapsed * (wanted < exposure ? 3.5f : 0.7f));

    // Chromatic aberration: red is sampled further out and blue further in,
    // more so toward the edges of the picture

    final int fWidth = width, fHeight = height;
    final float gain = exposure;
    float centerX = fWidth / 2f, centerY = fHeight / 2f;
    float reciprocal2 = 1 / (centerX * centerX + centerY * centerY);
    // Strength of the aberration
    final float zoom = Math.max(1, fWidth / 1024f) * 1.6f;
    // The noise seed depends on the time and the row, so each row's grain is repeatable within a
    // frame no matter which thread draws it, and it changes from frame to frame.
    long noise = realTime * 31;

    Wasl.host.forEachParallel(h, y ->
    {
      int[] row = target.point[y];
      // A radius of 1.5 or more means the row is fully soft. Below that the sharp and soft images
      // are mixed in proportion.
      float blur = Math.min(1, radius[y] / 1.5f);
      Random rng = new Random(noise + y * 7919L);
      float gy = y - centerY;
      for (int x = 0; x < fWidth; x++)
      {
        float gx = x - centerX;

        // The channel offset grows with the distance from the center
        float distance = (gx * gx + gy * gy) * reciprocal2;
        float shiftX = gx * distance * zoom / Math.max(1, centerX) * 2;
        float shiftY = gy * distance * zoom / Math.max(1, centerY) * 2;
        float r = value(red, softRed, hazeRed, x + shiftX, y + shiftY, blur);
        float g = value(green, softGreen, hazeGreen, x, y, blur);
        float b = value(blue, softBlue, hazeBlue, x - shiftX, y - shiftY, blur);

        // Darkening the corners like the lens' natural vignetting
        float falloff = gain * (1 - 0.3f * distance * distance);
        // The grain adds between -4 and +4, the same amount to every channel, so it stays
        // colorless.
        int noiseV = rng.nextInt(9) - 4;
        int rr = clamp((int) (r * falloff) + noiseV);
        int gg = clamp((int) (g * falloff) + noiseV);
        int bb = clamp((int) (b * falloff) + noiseV);
        row[x] = 0xFF000000 | rr << 16 | gg << 8 | bb;
      }
    });

    if (System.getProperty("dzone.zr.debug") != null && (++frames % 60 == 0))
      System.err.println("Lens " + w + "x" + h + ": "
        + (System.nanoTime() - startedAt) / 100000 / 10.0 + " ms (soft parts "
        + (blurredAt - startedAt) / 100000 / 10.0 + ")");
  }


  /** Sharp where in focus, blurred where not, with the glow added on top */
  private float value(int[] sharp, float[] soft, float[] bokeh, float fx, float fy, float amount)
  {
    // Shifted sample positions are rounded and clamped to the frame, so the aberration at the
    // edges repeats the border pixels.
    int x = Math.max(0, Math.min(width - 1, Math.round(fx))),
      y = Math.max(0, Math.min(height - 1, Math.round(fy)));
    if (amount < 0.01f)
    {
      // With no blur the glow is read from the nearest half pixel and the soft plane is not used.
      int o = Math.min(halfHeight - 1, y >> 1) * halfWidth +
        Math.min(halfWidth - 1, x >> 1);
      return sharp[y * width + x] + bokeh[o] * 0.55f;
    }

    // The bilinear sample of the half resolution planes, placed on the
    // original pixel centers
    float sx = Math.max(0, Math.min(halfWidth - 1.001f, x * 0.5f - 0.25f)),
      sy = Math.max(0, Math.min(halfHeight - 1.001f, y * 0.5f - 0.25f));
    int x0 = (int) sx, y0 = (int) sy;
    float fx2 = sx - x0, fy2 = sy - y0;
    int a = y0 * halfWidth + x0, b = a + 1, c = a + halfWidth, d = c + 1;
    float softValue =
      (soft[a] * (1 - fx2) + soft[b] * fx2) * (1 - fy2) +
        (soft[c] * (1 - fx2) + soft[d] * fx2) * fy2;
    float hazeValue =
      (bokeh[a] * (1 - fx2) + bokeh[b] * fx2) * (1 - fy2) +
        (bokeh[c] * (1 - fx2) + bokeh[d] * fx2) * fy2;
    return sharp[y * width + x] * (1 - amount) + softValue * amount
      + hazeValue * 0.55f;
  }


  private static int clamp(int value)
  {
    return value < 0 ? 0 : value > 255 ? 255 : value;
  }


  private void box(float[] plane, final int radius)
  {
    // This is a sliding-window box blur with edge clamping, so its cost does not depend on the
    // radius. scratchA is overwritten by the horizontal pass and the result goes back into plane.
    final float reciprocal = 1 / (2f * radius + 1);
    Wasl.host.forEachParallel(halfHeight, y ->
    {
      int offset = y * halfWidth;
      float sum = 0;
      for (int x = -radius; x <= radius; ++x)
        sum += plane[offset + Math.max(0, Math.min(halfWidth - 1, x))];
      for (int x = 0; x < halfWidth; ++x)
      {
        scratchA[offset + x] = sum * reciprocal;
        sum += plane[offset + Math.min(halfWidth - 1, x + radius + 1)]
          - plane[offset + Math.max(0, x - radius)];
      }
    });
    Wasl.host.forEachParallel(halfWidth, x ->
    {
      float sum = 0;
      for (int y = -radius; y <= radius; ++y)
        sum += scratchA[Math.max(0, Math.min(halfHeight - 1, y)) * halfWidth + x];
      for (int y = 0; y < halfHeight; ++y)
      {
        plane[y * halfWidth + x] = sum * reciprocal;
        sum += scratchA[Math.min(halfHeight - 1, y + radius + 1) * halfWidth + x]
          - scratchA[Math.max(0, y - radius) * halfWidth + x];
      }
    });
  }

  /**
   * Depth of field blur: a running average along each row, then a column
   * average from prefix sums, since the radius changes from row to row.
   */
  private void rowsBlur(float[] plane, float[] coc)
  {
    Wasl.host.forEachParallel(halfHeight, y ->
    {
      // Each half row takes the full-resolution row's radius times 0.35. Rows that round to 0 are
      // copied unchanged.
      int halfLine = Math.round(coc[Math.min(height - 1, y * 2)] * 0.35f), offset = y * halfWidth;
      if (halfLine < 1)
      {
        System.arraycopy(plane, offset, scratchA, offset, halfWidth);
        return;
      }

      float sum = 0;
      for (int x = -halfLine; x <= halfLine; ++x)
        sum += plane[offset + Math.max(0, Math.min(halfWidth - 1, x))];
      float reciprocal = 1 / (2f * halfLine + 1);
      for (int x = 0; x < halfWidth; ++x)
      {
        scratchA[offset + x] = sum * reciprocal;
        sum += plane[offset + Math.min(halfWidth - 1, x + halfLine + 1)]
          - plane[offset + Math.max(0, x - halfLine)];
      }
    });
    Wasl.host.forEachParallel(halfWidth, x ->
    {
      // The radius changes per row, so a running sum cannot slide down a column. Prefix sums give
      // any window's sum in two reads, and the window is clipped at the ends rather than clamped.
      float[] sums = new float[halfHeight + 1];

      for (int row = 0; row < halfHeight; ++row)
        sums[row + 1] = sums[row] + scratchA[row * halfWidth + x];
      for (int y = 0; y < halfHeight; ++y)
      {
        int halfColumn = Math.round(coc[Math.min(height - 1, y * 2)] * 0.35f);
        if (halfColumn < 1)
        {
          plane[y * halfWidth + x] = scratchA[y * halfWidth + x];
          continue;
        }

        int below = Math.max(0, y - halfColumn), above = Math.min(halfHeight, y + halfColumn + 1);
        plane[y * halfWidth + x] = (sums[above] - sums[below]) / (above - below);
      }
    });
  }


  /**
   * The real bokeh - a bright point out of focus spreads into a disc the
   * size of its circle of confusion, a little brighter toward the edge.
   */
  private void bokeh(float[] radius)
  {
    final int step = 2;
    float power = 0.9f;
    // The three scratch planes gather the discs' light and are added to the soft planes only when
    // some highlight was found.
    Arrays.fill(scratchA, 0);
    Arrays.fill(scratchB, 0);
    Arrays.fill(scratchC, 0);
    boolean found = false;
    for (int y = 0; y < halfHeight; y += step)
    {
      // Only every second half pixel in each direction is tested, and only in rows whose scaled
      // radius reaches 1.5.
      float out = radius[Math.min(height - 1, y * 2)] * 0.75f;
      if (out < 1.5f) continue;
      for (int x = 0; x < halfWidth; x += step)
      {
        int o = y * halfWidth + x;
        float lumi = softRed[o] * 0.3f + softGreen[o] * 0.6f + softBlue[o] * 0.1f;
        if (lumi < 175) continue;
        found = true;
        float intensity = (lumi - 175) / 80;
        int s = (int) Math.ceil(out);

        // Spread the light of the sampled cell over the disc's area
        float normal = intensity * step * step / (3.1416f * out * out) * power;
        float pr = softRed[o] * normal, pg = softGreen[o] * normal, pb = softBlue[o] * normal;
        for (int dy = -s; dy <= s; ++dy)
        {
          int yy = y + dy;
          if (yy < 0 || yy >= halfHeight) continue;
          for (int dx = -s; dx <= s; ++dx)
          {
            int xx = x + dx;
            if (xx < 0 || xx >= halfWidth) continue;
            float dist = (float) Math.sqrt(dx * dx + dy * dy) / out;
            if (dist > 1) continue;
            // The weight rises from 0.85 at the centre toward the rim, and the min term fades out
            // the last pixel of the disc to give it a soft edge.
            float weight = (0.85f + 0.4f * dist * dist * dist) * Math.min(1, (1 - dist) * out);
            int t = yy * halfWidth + xx;
            scratchA[t] += pr * weight;
            scratchB[t] += pg * weight;
            scratchC[t] += pb * weight;
          }
        }
      }
    }

    if (!found) return;
    for (int ix = 0; ix < halfWidth * halfHeight; ++ix)
    {
      softRed[ix] += scratchA[ix];
      softGreen[ix] += scratchB[ix];
      softBlue[ix] += scratchC[ix];
    }
  }


  static float[] rowBlur(ZoneRenderer renderer, int w, int h,
    float focusRow, float maxDistance)
  {
    float[] coc = new float[h], radius = new float[h], ray = new float[3];
    for (int y = 0; y < h; ++y)
    {
      float depth = maxDistance;
      renderer.ray(w / 2f, y + 0.5f, ray);
      // Only rays pointing downward meet the water plane. Others, and hits further than
      // maxDistance, use maxDistance.
      if (ray[2] < -1e-5f)
        depth = Math.min(maxDistance, (ZoneRenderer.WATER_Z - renderer.cameraZ()) / ray[2]);
      coc[y] = Math.max(1, depth);
    }

    // focusRow is a fraction of the screen height, clamped to a valid row.
    float focusDepth = coc[Math.max(0, Math.min(h - 1, (int) (focusRow * h)))];
    float scale = Math.max(1, w / 1024f);
    for (int y = 0; y < h; ++y)
      radius[y] = coc(focusDepth, coc[y]) * scale;
    return radius;
  }


  static float coc(float focus, float distance)
  {
    // blur is negative for rows nearer than the focus, which then blur up to 5.5. Farther rows cap
    // at 3.4 and get an extra term beyond four times the focus distance. For focus 100 and
    // distance 500: 0.8*0.6 + 1*0.22 = 0.70.
    float blur = 1 - focus / distance;
    return blur < 0 ? Math.min(5.5f, -blur * 2) // Nearer than the focus
      : Math.min(3.4f, blur * 0.6f
        + Math.max(0, distance / focus - 4) * 0.22f);
  }


  /**
   * Works out the per-row blur and haze for the scene, then applies the
   * lens to the target.
   */
  void applyToScene(ZoneRenderer renderer, ScreenData target,
    int w, int h, float focusRow, float maxDistance, float horizon)
  {
    rows(renderer, w, h, focusRow, maxDistance, horizon);
    apply(target, w, h, rowRadius, rowHaze);
  }

  float[] radii()
  {
    return rowRadius;
  }

  float[] hazes()
  {
    return rowHaze;
  }


  /**
   * The cheap pass - the depth down the screen's middle column gives each
   * row its circle of confusion and its haze.
   */
  void rows(ZoneRenderer renderer, int w, int h, float focusRow, float maxDistance,
    float horizon)
  {

    if (rowRadius == null || rowRadius.length != h)
    {
      rowRadius = new float[h];
      rowHaze = new float[h];
      depth = new float[h];
    }

    float[] ray = new float[3];
    for (int y = 0; y < h; ++y)
    {
      float depth = maxDistance;

      // Rows above the horizon keep the far distance
      if (y > horizon)
      {
        renderer.ray(w / 2f, y + 0.5f, ray);

        if (ray[2] < -1e-5f)
          depth = Math.min(maxDistance, (ZoneRenderer.WATER_Z - renderer.cameraZ()) / ray[2]);
      }
      this.depth[y] = Math.max(1, depth);
    }

    float focusDepth = this.depth[Math.max(0, Math.min(h - 1, (int) (focusRow * h)))];
    float screenScale = Math.max(1, w / 1024f);

    for (int y = 0; y < h; ++y)
    {
      rowRadius[y] = coc(focusDepth, depth[y]) * screenScale;
      // Haze approaches 0.55 with depth. At a depth of 2600 it is 0.55*(1-1/e), about 0.35.
      rowHaze[y] = 0.55f * (1 - (float) Math.exp(-depth[y] / 2600));
    }
  }
}
