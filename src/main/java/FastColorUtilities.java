/** Packs and unpacks ARGB colour ints (alpha in the top byte). */
class FastColorUtilities
	{
	public static final int alphaMask=0xFF000000, redMask=0x00FF0000, greenMask=0x0000FF00, blueMask=0x000000FF;

	/**
	 * The unsigned shift gives 0..255: 0xFF000000>>>24 is 255, where >> would give -1.
	 */
	public static int alpha(int c) { return c>>>24; }
	public static int red(int c) { return (c>>16)&0xFF; }
	public static int green(int c) { return (c>>8)&0xFF; }
	public static int blue(int c) { return c&0xFF; }

	public static int color(int r,int g,int b) { return alphaMask|(r<<16)|(g<<8)|b; }
	/**
	 * Channels must be 0..255; larger values spill into the next channel's bits.
	 */
	public static int color(int r,int g,int b,int a) { return (a<<24)|(r<<16)|(g<<8)|b; }

	/** An opaque colour whose channels are clamped to 0..255. */
	public static int colorWithGammaAdjustment(int r,int g,int b) { return color(clamp(r),clamp(g),clamp(b)); }

	private static int clamp(int v) { return v<0 ? 0 : (v>255 ? 255 : v); }
	}
