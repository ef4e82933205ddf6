/**
  Maths for the simulation: fdlibm-style kernels evaluated in a fixed order, and a seedable random
  number generator used while simulating.
 */
final class SimMath {

  /**
   * The private constructor means there are no instances; all functions and the generator state
   * are static and shared.
   */
  private SimMath () {}

  /*
   * SplitMix64 generator.
   */
  private static long state = 0x9e3779b97f4a7c15L ^ (long) (Math.random () * 9007199254740992d);
  /** Number of values drawn since the last seed. */
  static long draws;

  /**
   * Replaces the whole generator state and zeroes the draw counter, so two simulations seeded
   * alike draw the same sequence from random (); a value read with seedState and passed back to
   * seed resumes the sequence from that point.
   */
  static void seed (long s) { state = s; draws = 0L; }
  static long seedState () { return state; }

  /**
   * Each call adds the same odd constant to state and mixes the sum through two xor-shift-multiply
   * rounds and a final xor-shift, so the output depends only on the seed and on how many values
   * have been drawn.
   */
  private static long next64 () {
    long z = (state += 0x9e3779b97f4a7c15L);
    z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
    z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
    return z ^ (z >>> 31);
  }

  /**
    Math.random outside a simulation; while simulating, the seeded generator.
  */
  static double random () {
    // Draws outside a simulation neither count nor touch the state, so they cannot shift a seeded
    // sequence.
    if (!Environment.simulating) return Math.random ();
    ++draws;
    // Keeping the top 53 bits and scaling gives a multiple of 2^-53 in [0, 1); the largest result
    // is (2^53 - 1) / 2^53, never 1.
    return (double) (next64 () >>> 11) * 1.1102230246251565e-16;   // ÷ 2^53
  }

  // ----------------------------------------------------------------------------------------------
  // sine, cosine, tangent: fdlibm kernels with a reduction by multiples of pi/2
  // ----------------------------------------------------------------------------------------------

  private static final double S1 = -1.66666666666666324348e-01, S2 = 8.33333333332248946124e-03,
      S3 = -1.98412698298579493134e-04, S4 = 2.75573137070700676789e-06, S5 = -2.50507602534068634195e-08,
      S6 = 1.58969099521155010221e-10;
  private static final double C1 = 4.16666666666666019037e-02, C2 = -1.38888888888741095749e-03,
      C3 = 2.48015872894767294178e-05, C4 = -2.75573143513906633035e-07, C5 = 2.08757232129817482790e-09,
      C6 = -1.13596475577881948265e-11;
  private static final double PIO2_1 = 1.57079632673412561417e+00, PIO2_2 = 6.07710050630396597660e-11,
      PIO2_2T = 2.02226624879595063154e-21, INV_PIO2 = 6.36619772367581382433e-01;

  /** Sine on |x| <= pi/4; y is the low part of the argument. */
  private static double kSin (double x, double y) {
    double z = x * x, v = z * x;
    double r = S2 + z * (S3 + z * (S4 + z * (S5 + z * S6)));
    return x - ((z * (0.5 * y - v * r) - y) - v * S1);
  }

  /** Cosine on |x| <= pi/4; y is the low part of the argument. */
  private static double kCos (double x, double y) {
    double z = x * x;
    double r = z * (C1 + z * (C2 + z * (C3 + z * (C4 + z * (C5 + z * C6)))));
    double ix = 0.5 * z;
    double w = 1.0 - ix;
    // w is 1 - z/2 rounded, and ((1.0 - w) - ix) recovers the part lost in that rounding, so the
    // leading terms keep full precision.
    return w + (((1.0 - w) - ix) + (z * r - x * y));
  }

  /** Reduces x by the nearest multiple of pi/2: yy[0] + yy[1] is the remainder, the result the quadrant (0 to 3). */
  private static int reduce (double x, double[] yy) {
    double ax = Math.abs (x);
    // Taking x modulo 2 * Math.PI keeps its sign; everything below works on ax and restores the
    // sign at the end.
    if (ax > 1.0e9) ax = Math.abs (x = x % (2.0 * Math.PI));   // bring huge arguments down first
    // n is ax divided by pi/2 and rounded half up; for x = 2.0 the quotient is about 1.273, so n =
    // 1, the remainder is about 2.0 - 1.5708 = 0.4292 and the quadrant is 1.
    double n = Math.floor (ax * INV_PIO2 + 0.5);
    // n * pi/2 is subtracted in three pieces (PIO2_1, PIO2_2, PIO2_2T); y0 is the rounded
    // remainder and y1 the part lost when rounding it.
    double r = ax - n * PIO2_1;
    double r1 = n * PIO2_2;
    double fn = r - r1;
    double lo = n * PIO2_2T - ((r - fn - r1));
    double y0 = fn - lo;
    double y1 = fn - y0 - lo;
    int f = (int) n;
    // f & 3 maps negative quadrants into 0 to 3 through two's complement; x = -2.0 gives f = -1,
    // hence 3, and sin then returns -kCos (-0.4292), about -0.909.
    if (x < 0) { y0 = -y0; y1 = -y1; f = -f; }
    yy [0] = y0;
    yy [1] = y1;
    return f & 3;
  }

  static double sin (double x) {
    if (x != x || Double.isInfinite (x)) return Double.NaN;
    // Arguments already inside the kernel range skip reduction, with a low part of 0; below 1e-9 x
    // itself is returned, keeping a signed zero.
    if (Math.abs (x) < 0.7853981633974483) return Math.abs (x) < 1.0e-9 ? x : kSin (x, 0);
    double[] y = new double [2];
    // Adding q quarter turns maps sin to sin, cos, -sin, -cos for q = 0 to 3; for x = 2.0 quadrant
    // 1 gives kCos (0.4292), about 0.909.
    switch (reduce (x, y)) {
      case 0: return kSin (y [0], y [1]);
      case 1: return kCos (y [0], y [1]);
      case 2: return -kSin (y [0], y [1]);
      default: return -kCos (y [0], y [1]);
    }
  }

  static double cos (double x) {
    if (x != x || Double.isInfinite (x)) return Double.NaN;
    if (Math.abs (x) < 0.7853981633974483) return Math.abs (x) < 1.0e-9 ? 1.0 : kCos (x, 0);
    double[] y = new double [2];
    // The same quadrant table shifted by one step: cos, -sin, -cos, sin.
    switch (reduce (x, y)) {
      case 0: return kCos (y [0], y [1]);
      case 1: return -kSin (y [0], y [1]);
      case 2: return -kCos (y [0], y [1]);
      default: return kSin (y [0], y [1]);
    }
  }

  /**
   * Both calls reduce x the same way, so tan always equals the ratio of this class's own sin and
   * cos.
   */
  static double tan (double x) { return sin (x) / cos (x); }

  // ----------------------------------------------------------------------------------------------
  // Arctangent, exponential, logarithm, power
  // ----------------------------------------------------------------------------------------------

  private static final double ATANHI[] = { 4.63647609000806093515e-01, 7.85398163397448278999e-01,
      9.82793723247329054082e-01, 1.57079632679489655800e+00 };
  private static final double ATANLO[] = { 2.26987774529616870924e-17, 3.06161699786838294307e-17,
      1.39033110312309984516e-17, 6.12323399573676603587e-17 };
  private static final double AT[] = { 3.33333333333329318027e-01, -1.99999999998764832476e-01,
      1.42857142725034663711e-01, -1.11111104054623557880e-01, 9.09088713343650656196e-02, -7.69187620504482999495e-02,
      6.66107313738753120669e-02, -5.83357013379057348645e-02, 4.97687799461593236017e-02, -3.65315727442169155270e-02,
      1.62858201153657823623e-02 };

  static double atan (double x) {
    if (x != x) return x;
    boolean neg = x < 0;
    double arg = x;
    x = Math.abs (x);
    // Beyond 1e17 the table's last breakpoint entry, high plus low part, is returned with the sign
    // of x.
    if (x > 1.0e17) return neg ? -ATANHI[3] - ATANLO[3] : ATANHI[3] + ATANLO[3];
    int id;
    if (x < 0.4375) {
      // Tiny arguments return the original argument, so -0.0 stays -0.0.
      if (x < 1.0e-09) return arg;
      id = -1;
    } else if (x < 1.1875) {
      // Each range picks a breakpoint whose arctangent is ATANHI[id] + ATANLO[id] and maps x to a
      // small offset from it; for x = 1.0, id = 1 and x becomes 0, so the result is ATANHI[1] +
      // ATANLO[1].
      if (x < 0.6875) { id = 0; x = (2 * x - 1) / (2 + x); }
      else { id = 1; x = (x - 1) / (x + 1); }
    } else if (x < 2.4375) { id = 2; x = (x - 1.5) / (1 + 1.5 * x); }
    else { id = 3; x = -1 / x; }
    double z = x * x, w = z * z;
    // The series in z is split into odd and even powers of w = z * z, evaluated as two separate
    // Horner chains.
    double s1 = z * (AT[0] + w * (AT[2] + w * (AT[4] + w * (AT[6] + w * (AT[8] + w * AT[10]))))),
    s2 = w * (AT[1] + w * (AT[3] + w * (AT[5] + w * (AT[7] + w * AT[9]))));
    double r = id < 0 ? x - x * (s1 + s2) : ATANHI[id] - (x * (s1 + s2) - ATANLO[id] - x);
    return neg ? -r : r;
  }

  static double atan2 (double y, double x) {
    if (x != x || y != y) return Double.NaN;
    // With y zero, 1 / x tells +0.0 from -0.0: positive x or +0.0 returns y with its sign,
    // otherwise ±Math.PI by the sign of 1 / y; y = -0.0, x = -1 gives -Math.PI.
    if (y == 0) return x > 0 || (x == 0 && 1 / x > 0) ? y : 1 / y > 0 ? Math.PI : -Math.PI;
    if (x == 0) return y > 0 ? Math.PI / 2 : -Math.PI / 2;
    if (Double.isInfinite (x)) {
      if (Double.isInfinite (y)) return x > 0 ? (y > 0 ? Math.PI / 4 : -Math.PI / 4) : (y > 0 ? Math.PI * 3 / 4 : -Math.PI * 3 / 4);
      return x > 0 ? (y > 0 ? 0 : -0d) : (y > 0 ? Math.PI : -Math.PI);
    }
    if (Double.isInfinite (y)) return y > 0 ? Math.PI / 2 : -Math.PI / 2;
    // r is the first-quadrant angle of |y / x|; negative x reflects it to pi - r or r - pi, with a
    // small constant folded in.
    double r = atan (Math.abs (y / x));
    if (x > 0) return y > 0 ? r : -r;
    return y > 0 ? Math.PI - (r - 1.2246467991473532E-16) : r - 1.2246467991473532E-16 - Math.PI;
  }

  /** v * 2^n, in steps so that intermediate powers of two stay representable. */
  private static double scale (double v, int n) {
    // Each loop step multiplies by a power of two matching the 1000 taken off n; the last step
    // writes n + 1023 into the exponent field, so scale (1.5, 3) gives 1.5 * 8 = 12.
    while (n > 1000) { v *= 1.0715086071862673e301; n -= 1000; }
    while (n < -1000) { v *= 9.332636185032189e-302; n += 1000; }
    return v * Double.longBitsToDouble ((long) (n + 1023) << 52);
  }

  static double exp (double x) {
    if (x != x) return x;
    // Inputs past either cutoff return infinity or zero directly, which keeps n inside the range
    // scale handles.
    if (x > 709.782712893384) return Double.POSITIVE_INFINITY;
    if (x < -745.1332191019411) return 0;
    if (Math.abs (x) < 1.0e-12) return 1 + x;
    // n is x times a constant rounded to the nearest integer; x minus n times a two-part constant
    // (r high, lo low) is the small remainder fed to the rational term before scaling by 2^n.
    int n = (int) Math.floor (x * 1.44269504088896338700 + 0.5);
    double r = x - n * (6.93147180369123816490e-01), lo = n * 1.90821492927058770002e-10, rr = r - lo, y = rr - (rr * rr)
        * (1.66666666666666019037e-01 + rr * rr * (-2.77777777770155933842e-03 + rr * rr * (6.61375632143793436117e-05 + rr * rr
        * (-1.65339022054652515390e-06 + rr * rr * (4.13813679705723846039e-08)))));
    return scale (1 - (lo - (rr * y) / (2 - y) - r), n);
  }

  static double log (double x) {
    if (x != x || x < 0) return Double.NaN;
    if (x == 0) return Double.NEGATIVE_INFINITY;
    if (Double.isInfinite (x)) return x;
    int k = 0;
    if (x < 2.2250738585072014e-308) { x *= 1L << 54; k = -54; }   // subnormal: scale up by 2^54 first
    long bits = Double.doubleToRawLongBits (x);
    // k is the unbiased binary exponent; the next line swaps the exponent for zero's bias, leaving
    // the mantissa in [1, 2).
    k += (int) ((bits >>> 52) & 0x7ff) - 1023;
    x = Double.longBitsToDouble ((bits & 0xfffffffffffffL) | 0x3ff0000000000000L);
    // Mantissas past the cutoff are halved and k raised, keeping f = x - 1 small on both sides of
    // zero.
    if (x > 1.4142135623730951) { x *= 0.5; ++k; }
    double f = x - 1, s = f / (2 + f), z = s * s, w = z * z,
        t1 = w * (3.99999999940941908e-01 + w * (2.22222198432149784e-01 + w * 1.53138376992093733e-01)),
        t2 = z * (6.66666666666735130e-01 + w * (2.85714287436623913e-01 + w * (1.81835721616180501e-01 + w
        * 1.47981986051165859e-01)));
    double R = t2 + t1, hfsq = 0.5 * f * f;
    return k * 6.93147180369123816490e-01 - ((hfsq - (s * (hfsq + R) + k * 1.90821492927058770002e-10)) - f);
  }

  static double pow (double a, double b) {
    // b == 0 is tested before the NaN check, so pow (NaN, 0) is 1.
    if (b == 0.0) return 1.0;
    if (a != a || b != b) return Double.NaN;
    if (b == 1.0) return a;
    if (b == 2.0) return a * a;
    if (b == 0.5 && a >= 0) return Math.sqrt (a);
    // Integer exponents up to 64 multiply by squaring: b = 5 is binary 101, so r = a * a^4; a
    // negative b returns 1 / r, making pow (0, -3) infinity.
    if (b == Math.rint (b) && Math.abs (b) <= 64.0) {   // small integer exponent: repeated squaring
      long iv = (long) Math.abs (b);
      double r = 1.0, base = a;
      for (long e = iv; e > 0; e >>= 1) { if ((e & 1L) != 0) r *= base; base *= base; }
      return b < 0 ? 1.0 / r : r;
    }
    if (a == 0) return b > 0 ? 0.0 : Double.POSITIVE_INFINITY;
    if (a < 0) {
      // A negative base needs an integer exponent, which here has |b| > 64; the magnitude comes
      // from exp and log of -a and the sign from the low bit of b, so pow (-2, 65) is negative.
      if (b != Math.rint (b)) return Double.NaN;
      double r = exp (b * log (-a));
      return ((long) b & 1L) != 0 ? -r : r;   // odd exponent keeps the sign
    }
    return exp (b * log (a));
  }

  /**
   * The sum of squares is formed directly, with no rescaling before the square root.
   */
  static double hypot (double a, double b) {
    return Math.sqrt (a * a + b * b);
  }

}
