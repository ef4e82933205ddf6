/*
 * Renders the themed UI into ScreenData pixel rows (d.point, one ARGB int per pixel), mostly by
 * adding light to what is already there. Fonts are loaded once per name and derived per size. Text
 * is rasterized into cached coverage masks that blit composites, optionally over a blurred glow.
 * Zones, capsules, panels, dividers, lines and triangles compute per-pixel distances and feed
 * addLight, and time() drives their animation. drawButton and the list and pulldown helpers
 * combine these according to a JCButton's flags, and every cache is read and filled inside
 * synchronized static methods.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
	Drawing primitives for the zone UI theme: glowing text, themed buttons, capsules, panels,
	lines and triangles.
*/
class ZoneUI
{
//********************************************************************************************************************************************
//	Fonts, loaded from the fonts folder by name.
//********************************************************************************************************************************************


	static final String HEADING = "Michroma-Regular";
	/**
	 * Each name is a file stem: fontExact loads fonts/<name>.ttf through GameFiles.file.
	 */
	static final String LIGHT = "Rajdhani-Light";
	static final String REGULAR = "Rajdhani-Regular";
	static final String MEDIUM = "Rajdhani-Medium";
	static final String SEMIBOLD = "Rajdhani-SemiBold";

// Shared colors
	static final int ICE = 0x7FE6F2;
	/**
	 * Colors are plain 0xRRGGBB values; every consumer here extracts the three channels and takes
	 * alpha from coverage or intensity instead.
	 */
	static final int ICE_DIM = 0x5FB8C4;
	static final int TEXT = 0xF4F9FB;
	static final int TEXT_DIM = 0xDCE6EC;

// Sizes below 22 are enlarged a little so small text stays readable.
// Font lookups are synchronized so they can be used from several threads.
	static float legible (float size)
	{
		// Only sizes under 22 grow, and the step is continuous at 22. Example: 12 gives 22-12=10
		// and a factor of min(1, 10/10)=1, so 12+10*0.3=15; 18 gives 18+4*0.3*0.4=18.48.
		return size >= 22f ? size : size + (22f - size) * 0.3f * Math.min (1f, (22f - size) / 10f);
	}


	/**
	 * Use this for readable UI text; fontExact skips the enlargement for callers that need the
	 * exact size.
	 */
	static synchronized Font font (String name, float size)
	{
		return fontExact (name, legible (size));
	}


// Loaded fonts per name, and derived fonts per name and size.
	private static final HashMap baseFonts = new HashMap();
	/**
	 * Keys are name + "@" + size, so sizes that differ only slightly are separate entries; nothing
	 * in this class removes entries from either map.
	 */
	private static final HashMap fonts = new HashMap();

	static synchronized Font fontExact (String name, float size)
	{
		// The key uses the float's string form, so callers that compute the same size get the same
		// Font object back.
		String key = name + "@" + size;
		Font f = (Font) fonts.get (key);
		if (f == null)
		{
			Font base = (Font) baseFonts.get (name);
			if (base == null)
			{
				// A font that fails to load falls back to plain SansSerif. The fallback is cached
				// under the requested name, so the error is printed once per name and later sizes
				// derive from the fallback.
				try
				{
					base = Font.createFont (Font.TRUETYPE_FONT, GameFiles.file ("fonts" + File.separator + name + ".ttf"));
				}
				catch (Exception e)
				{
					System.err.println ("Could not load font " + name + ": " + e);
					base = new Font ("SansSerif", Font.PLAIN, 12);
				}
				baseFonts.put (name, base);
			}
			// deriveFont(float) changes only the size, so every size shares the loaded font's face
			// and style.
			f = base.deriveFont (size);
			fonts.put (key, f);
		}
		return f;
	}


//********************************************************************************************************************************************
//	Text coverage masks - the text is rasterized once (4x supersampled at small sizes) and blitted many times, optionally with a
//	blurred glow underneath.
//********************************************************************************************************************************************


	static class Mask
	{
		/**
		 * w and h are the mask size in final pixels including padding, advance is the rounded-up
		 * text width used for layout, and ascent is the baseline row counted from the top.
		 */
		int w, h, ascent, advance;
		byte[] alpha;		// glyph coverage, 0..255
		byte[] glow;		// the blurred glow, 0..255 (cached per mask)
		/**
		 * Only one glow is kept per mask; asking for another radius rebuilds it and replaces this
		 * one.
		 */
		int glowR;		// radius the glow was built for
	}


	/**
	 * With access order on (the third argument), get() moves an entry to the end, so once there
	 * are more than 600 entries the least recently used mask is dropped. Because get() also
	 * reorders entries, every access goes through the synchronized mask method.
	 */
	private static final LinkedHashMap masks = new LinkedHashMap (256, 0.75f, true)
	{
		protected boolean removeEldestEntry (Map.Entry eldest)
		{
			return size() > 600;
		}
	};


	static synchronized Mask mask (String text, Font font, float tracking)
	{
		// The key covers font name, size, tracking and text, so the same string in another size or
		// tracking is rasterized separately.
		String key = font.getFontName() + "|" + font.getSize2D() + "|" + tracking + "|" + text;
		Mask m = (Mask) masks.get (key);
		if (m != null) return m;


		// Big glyphs are rasterized 1:1, small ones 4x.
		int superBy = font.getSize2D() >= 64 ? 1 : 4;
		Font big = font.deriveFont (font.getSize2D() * superBy);
		// The tracking attribute is added only when nonzero, so untracked text keeps the plain
		// derived font.
		if (tracking != 0f)
		{
			Map attributes = new HashMap();
			attributes.put (TextAttribute.TRACKING, new Float (tracking));
			big = big.deriveFont (attributes);
		}
		// A 1x1 image supplies a Graphics2D for measuring. Fractional metrics are turned on here
		// to match the rendering hints below, so the measured width agrees with what is drawn.
		BufferedImage probe = new BufferedImage (1, 1, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D pg = probe.createGraphics();
		pg.setRenderingHint (RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics bm = pg.getFontMetrics (big);
		double bw = bm.getStringBounds (text, pg).getWidth();
		int basc = bm.getAscent(), bdesc = bm.getDescent();
		pg.dispose();

		m = new Mask();
		// Metrics are scaled back from the supersampled font and rounded up. Example with superBy
		// 4: width 203.2 gives advance ceil(50.8)=51 and w=55; ascent 60 and descent 14 give
		// ascent 16 and h=16+4+2=22.
		m.advance = (int) Math.ceil (bw / superBy);
		m.ascent = (int) Math.ceil (basc / (double) superBy) + 1;
		m.w = Math.max (1, m.advance + 4);
		m.h = m.ascent + (int) Math.ceil (bdesc / (double) superBy) + 2;

		int bigW = m.w * superBy, bigH = m.h * superBy;
		BufferedImage image = new BufferedImage (bigW, bigH, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint (RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setRenderingHint (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setFont (big);
		g.setColor (Color.WHITE);
		// Drawing at x=superBy leaves one final pixel of left margin (text() subtracts it again
		// with x - 1). The baseline sits at the padded ascent row.
		g.drawString (text, superBy, m.ascent * superBy);
		g.dispose();

		// A freshly created TYPE_BYTE_GRAY image stores one byte per pixel with a row stride of
		// bigW, which the indexing below depends on.
		byte[] raw = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
		m.alpha = new byte[m.w * m.h];
		// Box-filter downsample: each output byte is the mean of its superBy x superBy samples; at
		// superBy 1 this is a plain copy.
		for (int y = 0; y < m.h; y++)
			for (int x = 0; x < m.w; x++)
			{
				int sum = 0;
				for (int sy = 0; sy < superBy; sy++)
				{
					int row = (y * superBy + sy) * bigW + x * superBy;
					for (int sx = 0; sx < superBy; sx++)
						sum += raw[row + sx] & 0xFF;
				}
				m.alpha[y * m.w + x] = (byte) (sum / (superBy * superBy));
			}

		// Adding an entry can evict the eldest one through removeEldestEntry.
		masks.put (key, m);
		return m;
	}


	static int width (String text, Font font, float tracking)
	{
		// Null or empty text measures 0 without creating a mask.
		if (text == null || text.length() == 0) return 0;
		return mask (text, font, tracking).advance;
	}


// Set -Ddzone.textAudit=true to print text that renders below 10 pt while Global.phone() is on.  It reports once per string.
	static final boolean AUDIT = Boolean.getBoolean ("dzone.textAudit");
	/**
	 * Notes include the orientation prefix, so one string can be reported once in each
	 * orientation.
	 */
	private static final HashSet<String> audited = new HashSet<String>();


	private static void audit (String text, Font font)
	{
		// The font size is converted to points through Global.pt().
		float pt = font.getSize2D() / Global.pt();
		if (pt >= 10f) return;
		String note = (Global.fullX > Global.fullY ? "side " : "upright ") + text;
		if (audited.add (note))
			System.err.println ("TEXT AUDIT " + note + " - " + Math.round (pt * 10f) / 10f + " pt");
	}


// Thin faces (Michroma and the Light weights) get a second pass at small sizes so they don't wash out.
	private static boolean thin (Font font)
	{
		String n = font.getFontName();
		return n.startsWith ("Michroma") || n.indexOf ("Light") >= 0 || font.getName().startsWith ("Michroma");
	}


	static void text (ScreenData d, String text, int x, int baseline, Font font, int rgb, float alpha, float tracking, float glow)
	{
		if (text == null || text.length() == 0) return;
		// Only text whose baseline lies roughly within the screen height is audited.
		if (AUDIT && Global.phone() && baseline > 0 && baseline < d.height + font.getSize2D()) audit (text, font);
		Mask m = mask (text, font, tracking);
		int left = x - 1;			// a little side bearing
		// The mask's top row lies ascent rows above the baseline.
		int top = baseline - m.ascent;

		if (glow > 0f)
		{
			// The glow radius is a fifth of the font size, at least 2. Example: size 30 gives r=6,
			// and the glow mask is padded by 6 on each side, so it is drawn 6 pixels up and left
			// of the glyphs.
			int r = Math.max (2, (int) (font.getSize2D() / 5f));
			byte[] g = glowMask (m, r);
			// The glow goes down first so the crisp glyphs are composited over it.
			blit (d, g, m.w + 2 * r, m.h + 2 * r, left - r, top - r, rgb, alpha * glow * 0.9f);
		}
		blit (d, m.alpha, m.w, m.h, left, top, rgb, alpha);


// Thin faces at small sizes are drawn once more, slightly offset (see thin above).
		if (font.getSize2D() <= 26f && thin (font))
			blit (d, m.alpha, m.w, m.h, left + Math.max (1, Math.round (font.getSize2D() / 16f)), top, rgb, alpha * 0.85f);
	}


	static void textCentered (ScreenData d, String text, int cx, int baseline, Font font, int rgb, float alpha, float tracking, float glow)
	{
		// Centring uses the mask's advance with integer halving, so odd widths sit half a pixel
		// left.
		text (d, text, cx - width (text, font, tracking) / 2, baseline, font, rgb, alpha, tracking, glow);
	}


// The glow: the mask padded by r on every side, blurred and boosted.
	private static synchronized byte[] glowMask (Mask m, int r)
	{
		// This writes into the shared Mask, which is why the method is synchronized.
		if (m.glow != null && m.glowR == r) return m.glow;

		// The padding leaves room for the blur to spread r pixels beyond the glyph box without
		// clipping.
		int gw = m.w + 2 * r, gh = m.h + 2 * r;
		float[] cur = new float[gw * gh];
		for (int y = 0; y < m.h; y++)
			for (int x = 0; x < m.w; x++)
				cur[(y + r) * gw + x + r] = m.alpha[y * m.w + x] & 0xFF;


// Two rounds of a horizontal then vertical 2r+1 box blur (a running sum).
		for (int pass = 0; pass < 2; pass++)
		{
			// Running-sum box blur: the window for output x spans x-r..x+r. Starting at x = -r
			// primes the sum, each step adds the entering sample cur[x+r] and drops cur[x-r-1],
			// and samples outside the buffer count as zero. Each output is divided by 2r+1.
			float[] next = new float[gw * gh];
			for (int y = 0; y < gh; y++)
			{
				float sum = 0f;
				for (int x = -r; x < gw + r; x++)
				{
					if (x + r >= 0 && x + r < gw) sum += cur[y * gw + x + r];
					if (x - r - 1 >= 0 && x - r - 1 < gw) sum -= cur[y * gw + x - r - 1];
					if (x >= 0 && x < gw) next[y * gw + x] = sum / (2 * r + 1);
				}
			}
			// The same running sum runs down each column, from next back into cur, so two passes
			// give two full horizontal and vertical blurs.
			for (int x = 0; x < gw; x++)
			{
				float sum = 0f;
				for (int y = -r; y < gh + r; y++)
				{
					if (y + r >= 0 && y + r < gh) sum += next[(y + r) * gw + x];
					if (y - r - 1 >= 0 && y - r - 1 < gh) sum -= next[(y - r - 1) * gw + x];
					if (y >= 0 && y < gh) cur[y * gw + x] = sum / (2 * r + 1);
				}
			}
		}

		byte[] out = new byte[gw * gh];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Math.min (255, (int) (cur[i] * 1.6f));
		m.glow = out;
		m.glowR = r;
		return out;
	}


	static void blit (ScreenData d, byte[] alpha, int w, int h, int x, int y, int rgb, float intensity)
	{
		// Intensity becomes a fixed-point factor out of 256, so 1.0 leaves the coverage unchanged
		// (a*256>>8 = a). Values above about 1.0 saturate at 255 through the clamp below.
		int tr = (rgb >> 16) & 0xFF, tg = (rgb >> 8) & 0xFF, tb = rgb & 0xFF;
		int alpha256 = (int) (intensity * 256f);

		for (int ry = 0; ry < h; ry++)
		{
			int py = y + ry;
			// Rows and columns outside the target are skipped one by one, so a mask may hang off
			// any edge.
			if (py < 0 || py >= d.height) continue;
			int[] row = d.point[py];
			for (int rx = 0; rx < w; rx++)
			{
				int a = alpha[ry * w + rx] & 0xFF;
				if (a == 0) continue;
				int px = x + rx;
				if (px < 0 || px >= d.width) continue;
				// Coverage is scaled by intensity before blending, so an empty mask byte or a zero
				// intensity changes nothing.
				a = (a * alpha256) >> 8;
				if (a <= 0) continue;
				if (a > 255) a = 255;
				int p = row[px];
				int pr = (p >> 16) & 0xFF, pg = (p >> 8) & 0xFF, pb = p & 0xFF;
				int pa = p >>> 24;
				// Source-over blend: each color channel moves toward the target by a/256 and alpha
				// moves toward 255. Example: red 0, target 255, a=128 gives 0 + (255*128>>8) =
				// 127.
				row[px] = ((pa + ((255 - pa) * a >> 8)) << 24)
					| ((pr + ((tr - pr) * a >> 8)) << 16)
					| ((pg + ((tg - pg) * a >> 8)) << 8)
					| (pb + ((tb - pb) * a >> 8));
			}
		}
	}


// Adds light to a pixel rather than painting it: each channel moves toward 255 by rgb * intensity, and alpha rises with intensity.
	static void addLight (int[] row, int x, int rgb, float intensity)
	{
		// Each channel rises by its share of the remaining headroom. Example: pixel red 100, rgb
		// red 255, intensity 0.5 gives 100 + 255*0.5*155/255 = 177 after truncation. Intensities
		// above 1 can overshoot, so each channel is clamped to 255.
		int p = row[x];
		int pr = (p >> 16) & 0xFF, pg = (p >> 8) & 0xFF, pb = p & 0xFF;
		int nr = pr + (int) (((rgb >> 16) & 0xFF) * intensity * (255 - pr) / 255f);
		int ng = pg + (int) (((rgb >> 8) & 0xFF) * intensity * (255 - pg) / 255f);
		int nb = pb + (int) ((rgb & 0xFF) * intensity * (255 - pb) / 255f);
		row[x] = (Math.min (255, (p >>> 24) + (int) (255f * Math.min (1f, intensity))) << 24)
			| (Math.min (255, nr) << 16) | (Math.min (255, ng) << 8) | Math.min (255, nb);
	}


	static float time()
	{
		// The value is taken modulo 1,000,000 and divided by 1000, so the animation clock wraps.
		// This keeps the float small enough that the sine phases below stay precise, and
		// animations jump once per wrap.
		return (Environment.currentTime() % 1000000L) / 1000f;
	}


	/**
	 * Holds, for one zone size and style, the finished glass pixels plus a compact list of rim
	 * pixels with their perimeter position and their filament and halo weights.
	 */
	private static final class ZoneCache
	{
		int w, h, accent, glassAlpha;
		float energy;
		int[] base;
		int[] edgeIdx, edgeAlong;
		float[] fil, halo;
		int perimeter;
	}

	/**
	 * The key includes every input except position; nothing in this class ever removes an entry.
	 */
	private static final HashMap zoneCaches = new HashMap();

	private static synchronized ZoneCache zoneCache (int w, int h, int accent, float energy, int glassAlpha)
	{
		// energy is part of the key, so each distinct energy value builds and keeps a separate
		// cache.
		String key = w + "x" + h + ":" + accent + ":" + energy + ":" + glassAlpha;
		ZoneCache c = (ZoneCache) zoneCaches.get (key);
		if (c != null) return c;
		c = new ZoneCache();
		c.w = w;
		c.h = h;
		c.accent = accent;
		c.energy = energy;
		c.glassAlpha = glassAlpha;
		c.base = new int[w * h];
		// Perimeter positions run from 0 to 2(w+h), so 2(w+h)+1 slots cover them all.
		c.perimeter = 2 * (w + h) + 1;

		// The corner radius is capped at 26 and at a third of the shorter side. Example: 300x60
		// gives min(26, 20) = 20.
		float radius = Math.min (26f, Math.min (w, h) / 3f);
		int[] edgeIdx = new int[w * h];
		int[] edgeAlong = new int[w * h];
		float[] fil = new float[w * h];
		float[] halo = new float[w * h];
		int edges = 0;

		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				// Rounded-rectangle distance: dx and dy measure how far the pixel centre lies past
				// the inner rectangle shrunk by radius, and sdf is negative inside the corner
				// arcs.
				float dx = Math.max (Math.abs (x + 0.5f - w / 2f) - (w / 2f - radius), 0f);
				float dy = Math.max (Math.abs (y + 0.5f - h / 2f) - (h / 2f - radius), 0f);
				float sdf = (float) Math.sqrt (dx * dx + dy * dy) - radius;
				// inset is the distance to the nearest straight edge, which serves as the depth
				// everywhere except the corner squares.
				float inset = Math.min (Math.min (x + 0.5f, w - x - 0.5f), Math.min (y + 0.5f, h - y - 0.5f));
				// Only where both dx and dy are positive (corner squares) does the arc distance
				// apply; pixels with edge <= 0 lie outside the rounding, so base stays 0 and they
				// get no light.
				float edge = (dx > 0f && dy > 0f) ? -sdf : inset;
				if (edge <= 0f) continue;

// Position along the perimeter, clockwise from the top-left corner.
				float along;
				// The side is picked by whichever distance equals inset, checking top, right,
				// bottom, then left, so ties go to the earlier side. Each side continues the
				// clockwise count: top x, right w+y, bottom w+h+(w-x), left 2w+h+(h-y).
				if (inset == y + 0.5f) along = x;
				else if (inset == w - x - 0.5f) along = w + y;
				else if (inset == h - y - 0.5f) along = w + h + (w - x);
				else along = 2 * w + h + (h - y);

// Edge light is dimmed near the corners.
				float depth = Math.max ((float) Math.min (x, w - x) / w, (float) Math.min (y, h - y) / h);
				float centre = Math.min (1f, depth * 3.2f);

				// Glass opacity ramps up over the outermost 3 pixels of depth.
				float glassBody = glassAlpha * Math.min (1f, edge / 3f);
				// A faint diagonal tint band peaks where x/w*0.6 + y/h*1.4 equals 0.35 and fades
				// to nothing 0.25 away from it. At the peak, strength 10 gives a base color of
				// (13, 18, 24).
				float tintStrength = Math.max (0f, 1f - Math.abs ((float) x / w * 0.6f + (float) y / h * 1.4f - 0.35f) * 4f) * 10f;
				int br = 3 + (int) tintStrength;
				int bg = 7 + (int) (tintStrength * 1.1f);
				int bb = 12 + (int) (tintStrength * 1.2f);
				c.base[y * w + x] = (Math.min (255, (int) glassBody) << 24) | (br << 16) | (bg << 8) | bb;

				// The filament is a bright line in the outermost 1.6 pixels; the halo decays
				// inward with a short (7 px) and a long (28 px) exponential.
				float filament = edge < 1.6f ? (1.6f - edge) / 1.6f : 0f;
				float edgeHalo = 0.55f * (float) Math.exp (-edge / 7f) + 0.10f * (float) Math.exp (-edge / 28f);
				float drawable = (filament * 2.5f + edgeHalo) * (energy * centre);
				// Pixels whose light could never exceed the threshold stay out of the list, so the
				// per-frame loop visits only the lit rim.
				if (drawable <= 0.003f) continue;
				edgeIdx[edges] = y * w + x;
				// Clamps truncated positions into the flow and bubble arrays.
				edgeAlong[edges] = Math.min (c.perimeter - 1, (int) along);
				fil[edges] = filament * (energy * centre);
				halo[edges] = edgeHalo * (energy * centre);
				edges++;
			}

		// The scratch arrays were sized for every pixel; they are trimmed to the rim pixels
		// actually found.
		c.edgeIdx = Arrays.copyOf (edgeIdx, edges);
		c.edgeAlong = Arrays.copyOf (edgeAlong, edges);
		c.fil = Arrays.copyOf (fil, edges);
		c.halo = Arrays.copyOf (halo, edges);
		zoneCaches.put (key, c);
		return c;
	}

	static void drawZone (ScreenData d, int x, int y, int w, int h, int accent, float energy, int glassAlpha)
	{
		ZoneCache c = zoneCache (w, h, accent, energy, glassAlpha);
		float t = time();

// Glass body (precomputed - the per-frame cost is one copy).
		for (int ry = 0; ry < h; ry++)
		{
			int py = y + ry;
			if (py < 0 || py >= d.height) continue;
			int xa = Math.max (0, -x), xb = Math.min (w, d.width - x);
			if (xb > xa) System.arraycopy (c.base, ry * w + xa, d.point[py], x + xa, xb - xa);
		}

// Drifting light along the edge - intensities depend only on the boundary position, not the interior depth.
		int p = c.perimeter;
		float[] flow = new float[p];
		float[] bubble = new float[p];
		for (int i = 0; i < p; i++)
		{
			flow[i] = 0.5f + 0.5f * (float) Math.sin (i * 0.021f - t * 1.7f) * (float) Math.sin (i * 0.0063f + t * 0.45f);
			double s = 0.5 + 0.5 * Math.sin (i * 0.11f + t * 6.3f + Math.sin (i * 0.031f - t * 2.1f) * 2.0);
			// The 18th power turns the wave into narrow bright spikes: s = 0.9 gives 0.15, while s
			// = 1 gives 1.
			bubble[i] = (float) Math.pow (s, 18.0);
		}
		int[] idx = c.edgeIdx, along = c.edgeAlong;
		float[] fil = c.fil, hal = c.halo;
		for (int i = 0; i < idx.length; i++)
		{
			int e = along[i];
			// Filament and halo both keep a floor (0.35 and 0.4) under the flowing wave; the
			// bubbles brighten only the filament.
			float intensity = fil[i] * (0.35f + 0.65f * flow[e]) + hal[i] * (0.4f + 0.6f * flow[e]) + bubble[e] * fil[i] * 1.5f;
			if (intensity <= 0.003f) continue;
			// The stored index is decoded back to local x and y, then offset by the zone's
			// position.
			int ax = x + idx[i] % w, ay = y + idx[i] / w;
			if (ax < 0 || ay < 0 || ax >= d.width || ay >= d.height) continue;
			addLight (d.point[ay], ax, accent, intensity);
		}
	}


// Thin glowing horizontal line with faded ends.
	static void divider (ScreenData d, int x, int y, int w, int rgb, float intensity)
	{
		// A row outside the screen skips the whole divider.
		if (y < 0 || y >= d.height) return;
		int[] row = d.point[y];
		for (int i = 0; i < w; i++)
		{
			int px = x + i;
			if (px < 0 || px >= d.width) continue;
			// With w = 0 nothing is drawn; at i = 0 the fade is 0 and at the middle it is 1.
			float f = (float) Math.sin (Math.PI * ((float) i / w));	// sin^2 fade toward both ends
			addLight (row, px, rgb, intensity * f * f);
		}
	}


// Glowing capsule: a flat fill inside, plus a shimmering rim with a soft outer glow that fades toward both ends.
	static void capsule (ScreenData d, int x, int y, int w, int h, int rgb, float intensity, float glassAlpha)
	{
		// The capsule's end radius is half its height, so the ends are semicircles.
		float r = h / 2f;
		float t = time();
		for (int ry = 0; ry < h; ry++)
		{
			int py = y + ry;
			if (py < 0 || py >= d.height) continue;
			int[] row = d.point[py];
			for (int rx = 0; rx < w; rx++)
			{
				int px = x + rx;
				if (px < 0 || px >= d.width) continue;
				// dx is the distance past the straight middle section; sd is positive inside the
				// capsule and negative outside.
				float dx = Math.max (Math.abs (rx + 0.5f - w / 2f) - (w / 2f - r), 0f);
				float dy = Math.abs (ry + 0.5f - h / 2f);
				float sd = r - (float) Math.sqrt (dx * dx + dy * dy);
				// Pixels more than 3 px outside the outline get nothing.
				if (sd < -3f) continue;

				// contour is a tent peaking on the outline and reaching zero 1.2 px either side of
				// it; body is a soft falloff outside only.
				float contour = (sd > -1.2f && sd < 1.2f) ? (1.2f - Math.abs (sd)) / 1.2f : 0f;
				float body = (sd < 0f ? (float) Math.exp (sd / 1.5f) * 0.25f : 0f);
				float pos = (float) rx / w;
				float edgeLight = 0.6f + 0.4f * (float) Math.sin (pos * 9f - t * 2.2f);
				float v = (sd >= 0f ? intensity : 0f)
					+ (contour * 0.9f + body) * glassAlpha * edgeLight * (float) Math.sin (Math.PI * pos);
				if (v > 0.002f) addLight (row, px, rgb, v);
			}
		}
	}


// Rounded panel: a flat glow inside and a shimmering rim.
	static void panel (ScreenData d, int x, int y, int w, int h, float radius, int accent, float glow, float rim)
	{
		// The radius is clamped between 1 and half the shorter side, so a too-large value gives a
		// full pill shape instead of a broken distance field.
		radius = Math.max (1f, Math.min (radius, Math.min (w, h) / 2f));
		float t = time();
		// The loops run 3 px past the box so the outer rim glow (down to sd = -3) has room.
		int pad = 3;
		for (int ry = -pad; ry < h + pad; ry++)
		{
			int py = y + ry;
			if (py < 0 || py >= d.height) continue;
			int[] row = d.point[py];
			for (int rx = -pad; rx < w + pad; rx++)
			{
				int px = x + rx;
				if (px < 0 || px >= d.width) continue;
				float dx = Math.max (Math.abs (rx + 0.5f - w / 2f) - (w / 2f - radius), 0f);
				float dy = Math.max (Math.abs (ry + 0.5f - h / 2f) - (h / 2f - radius), 0f);
				float sd = radius - (float) Math.sqrt (dx * dx + dy * dy);
				if (sd < -3f) continue;
				float contour = (sd > -1.2f && sd < 1.2f) ? (1.2f - Math.abs (sd)) / 1.2f : 0f;
				float body = (sd < 0f ? (float) Math.exp (sd / 1.5f) * 0.25f : 0f);
				// The sweep phase follows the diagonal, so the shimmer travels corner to corner.
				float pos = (float) (rx + ry) / (w + h);
				float sweep = 0.65f + 0.35f * (float) Math.sin (pos * 9f - t * 2.2f);
				float v = (sd >= 0f ? glow : 0f) + (contour * 0.9f + body) * rim * sweep;
				if (v > 0.002f) addLight (row, px, accent, v);
			}
		}
	}


//********************************************************************************************************************************************
//	Themed buttons
//********************************************************************************************************************************************


	static void drawButton (JCButton b)
	{
		// Buttons draw into their parent's window buffer.
		ScreenData d = b.parent.window;
		boolean hover = b.mouseIsOver;

// ---- "more" button : a capsule, the label and a pair of animated chevrons ----
		if (b.zoneMore)
		{
			// zoneSize overrides the size derived from the button height, with a floor of 15.
			float fs = b.zoneSize > 0f ? b.zoneSize : Math.max (15f, b.height * 0.68f);
			// A slow pulse between 0 and 1 drives both the idle fill and the label glow.
			float slow = 0.5f + 0.5f * (float) Math.sin (time() * 2.4f);
			capsule (d, b.x, b.y, b.length, b.height, ICE, hover ? 0.16f : 0.06f + 0.03f * slow, hover ? 1f : 0.7f);

// The label, then the key hint if there is one, then the chevrons.
			Font fb = font (HEADING, fs * 0.74f);
			String label = mainText (b.text).toUpperCase();
			String second = hintText (b.text);
			float gap = fs * 0.8f, tracking = 0.32f;
			// The label's left edge sits 12 px inside the capsule, and the baseline at 68% of the
			// height.
			int x = b.x + 12, baseline = b.y + (int) (b.height * 0.68f);
			text (d, label, x, baseline, fb, 0xFFFFFF, 1f, tracking, hover ? 0.8f : 0.45f + 0.15f * slow);
			// The next element starts after the label's measured advance plus a gap of 0.6 times
			// the size.
			x += width (label, fb, tracking) + (int) (fs * 0.6f);
			if (second != null)
			{
				Font fh = font (SEMIBOLD, fs * 0.9f);
				text (d, second, x, baseline, fh, 0xFFFFFF, 1f, 0.06f, 0.3f);
				x += width (second, fh, 0.06f) + (int) gap;
			}
			// Each chevron is two strokes meeting at the vertical middle to form a '>'. The second
			// chevron sits 1.1 sizes to the right, and its phase lags so the pair appears to
			// ripple.
			float py = b.y + b.height * 0.5f, sz = fs * 0.28f;
			for (int c = 0; c < 2; c++)
			{
				float cx = x + c * sz * 1.1f;
				float fade = 0.75f + 0.25f * (float) Math.sin (time() * 3f - c * 0.9f);
				line (d, cx - sz * 0.5f, py - sz, cx + sz * 0.5f, py, 1.6f, 0xBFF7FF, fade, 0.8f);
				line (d, cx + sz * 0.5f, py, cx - sz * 0.5f, py + sz, 1.6f, 0xBFF7FF, fade, 0.8f);
			}
			return;
		}

// ---- list item : stays transparent until hovered (then a capsule glow and a white bar on the left) ----
		if (b.zoneListItem)
		{
			float fs = b.zoneSize > 0f ? b.zoneSize : Math.max (15f, b.height * 0.68f);
			if (hover)
			{
				// On hover a strong capsule glow is drawn, plus a 3 px white bar across the middle
				// 60% of the height at the left edge.
				capsule (d, b.x, b.y, b.length, b.height, ICE, 0.24f, 1.6f);
				line (d, b.x + 2, b.y + b.height * 0.2f, b.x + 2, b.y + b.height * 0.8f, 3f, 0xFFFFFF, 0.9f, 0.8f);
			}
			String text = mainText (b.text), hint = hintText (b.text);
			// Vivid items use the SemiBold weight and white text; others pick from four colors by
			// hover and zoneBright.
			Font f = font (b.zoneVivid ? SEMIBOLD : MEDIUM, fs);
			if (b.zoneVivid)
				text (d, text, b.x + 12, b.y + (int) (b.height * 0.7f), f, 0xFFFFFF, 1f, 0.01f, hover ? 0.6f : b.zoneBright ? 0.38f : 0.2f);
			else
				text (d, text, b.x + 12, b.y + (int) (b.height * 0.7f), f,
					hover ? (b.zoneBright ? 0xFFFFFF : TEXT) : (b.zoneBright ? 0xE4EEF4 : TEXT_DIM),
					1f, 0f, hover ? 0.35f : b.zoneBright ? 0.08f : 0f);
			// The hint starts 0.9 sizes after the label, at 0.55 of the font size. listItemWidth
			// reproduces this layout for sizing.
			if (hint != null)
				drawHint (d, hint, b.x + 12 + width (text, f, 0f) + (int) (fs * 0.9f), b.y + (int) (b.height * 0.66f), fs * 0.5f * 1.1f,
					hover ? 0xC8D2DA : 0xA0ACB6);
			return;
		}

// ---- big zone button ----
		float fs = b.zoneSize > 0f ? b.zoneSize : Math.max (9f, b.height * 0.36f);	// zoneSize overrides the size taken from the height
		Font f = b.zoneQuiet ? fontExact (HEADING, fs) : font (HEADING, fs);			// quiet buttons skip the legibility enlargement
		// This whole-text label is used only on the single-line, hint-free path below.
		String text = mainText (b.text).toUpperCase();
		float tracking = 0.22f;

// Primary: glowing rims top and bottom with light pulses running across them, brighter on hover.
		if (b.zonePrimary)
		{
			float t = time();
			float boost = hover ? 1.3f : 1f;
			int top = b.y + 2, bottom = b.y + b.height - 3;
			divider (d, b.x, top, b.length, ICE, 0.75f * boost);
			divider (d, b.x, bottom, b.length, ICE, 0.75f * boost);
			// Two pulses cross the rims once every 1/0.45 seconds of time(): v1 runs 0 to 1 along
			// the top, while v2 runs 1 to 0 along the bottom, half a period later. sin(pi*v) fades
			// each pulse out at the ends.
			float v1 = (t * 0.45f) % 1f, v2 = 1f - (t * 0.45f + 0.5f) % 1f;
			float p1 = b.x + b.length * v1, p2 = b.x + b.length * v2;
			float g1 = (float) Math.sin (Math.PI * v1), g2 = (float) Math.sin (Math.PI * v2);
			line (d, p1 - b.length * 0.09f, top, p1, top, 1.6f, 0xFFFFFF, 0.8f * g1 * boost, 1f);
			line (d, p2, bottom, p2 + b.length * 0.09f, bottom, 1.6f, 0xFFFFFF, 0.8f * g2 * boost, 1f);
			// glassAlpha 0 keeps only the flat fill, since the rims already come from the
			// dividers.
			if (hover) capsule (d, b.x, b.y, b.length, b.height, ICE, 0.07f, 0);
		}
		else if (hover)
			capsule (d, b.x, b.y, b.length, b.height, ICE, 0.1f, 1f);

		// Hover wins, then zoneBright, then zonePrimary; a quiet button that is not hovered is
		// forced to a dim grey with no glow just below.
		int color = hover ? 0xFFFFFF : b.zoneBright ? 0xFFFFFF : b.zonePrimary ? TEXT : TEXT_DIM;
		float glow = hover ? 0.55f : b.zonePrimary ? 0.5f : b.zoneBright ? 0.35f : 0f;
		if (b.zoneQuiet && !hover)
		{
			color = 0xAEBAC4;
			glow = 0f;
		}
		// The -1 limit keeps trailing empty lines, so the centring still counts them.
		String[] lines = b.text.split ("\n", -1);
		// A hinted single line also takes the multi-line path, because only that path draws the
		// key hint.
		boolean hinted = hintText (b.text) != null;
		if (lines.length == 1 && !hinted)
			textCentered (d, text, b.x + b.length / 2, b.y + b.height / 2 + (int) (fs * 0.36f), f, color, 1f, tracking, glow);
		else
		{
			// Lines are 1.5 sizes apart and the block is centred. Example: y 0, height 60, size
			// 20, two lines gives step 30 and baselines at 30 - 15 + 7.2 = 22.2 and 52.2.
			float step = f.getSize2D() * 1.5f;
			float first = b.y + b.height / 2f - step * (lines.length - 1) / 2f + f.getSize2D() * 0.36f;
			for (int n = 0; n < lines.length; n++)
			{
				String each = mainText (lines[n]).toUpperCase();
				String key = hintText (lines[n]);
				Font body = f;
				// Hints use a font at 0.78 of the label size, taken exactly.
				Font small = fontExact (HEADING, f.getSize2D() * 0.78f);
// Each line's label and key hint are centred together, and shrunk when they don't fit the button.
				int gap = each.length() == 0 ? 0 : (int) (f.getSize2D() * 0.9f);
				int bw = width (each, body, tracking);
				int hw = key == null ? 0 : gap + width (key.toUpperCase(), small, 0.3f);
				// If label plus hint exceed the button width less 10, both fonts and the gap are
				// scaled by the same factor, then remeasured. Example: width 200 and a total of
				// 250 give fit = 190/250 = 0.76.
				if (bw + hw > b.length - 10)
				{
					float fit = (b.length - 10f) / (bw + hw);
					body = fontExact (HEADING, f.getSize2D() * fit);
					small = fontExact (HEADING, f.getSize2D() * 0.78f * fit);
					gap *= fit;
					bw = width (each, body, tracking);
					hw = key == null ? 0 : gap + width (key.toUpperCase(), small, 0.3f);
				}
				// The left edge centres label and hint together.
				int left = b.x + (b.length - bw - hw) / 2, y = (int) (first + n * step);
				text (d, each, left, y, body, color, 1f, tracking, glow);
				if (key != null)
				{
					// zoneHintLight selects a lighter pair of hint greys; hover brightens either
					// pair.
					int hc = b.zoneHintLight ? (hover ? 0xE4EAEE : 0xCBD3D9) : (hover ? 0xC8D2DA : 0xA0ACB6);
					text (d, key.toUpperCase(), left + bw + gap, y, small, hc, 1f, 0.3f, 0f);
				}
			}
		}
	}


	static void textFadingRight (ScreenData ui, String text, int x, int baseline, Font font, int rgb, float tracking, float glow, int length, int fade)
	{
		// Text that already fits, or a non-positive length, is drawn directly with no fade.
		if (width (text, font, tracking) <= length || length <= 0)
		{
			text (ui, text, x, baseline, font, rgb, 1f, tracking, glow);
			return;
		}
		// The scratch strip is 2.2 sizes tall and padded by 0.8 sizes on both sides, so glow and
		// tracking are not clipped.
		int pad = (int) (font.getSize2D() * 0.8f), h = (int) (font.getSize2D() * 2.2f);
		int bw = length + 2 * pad;
// Scratch buffer, reused across calls.
		if (fadeScratch == null || fadeScratch.width < bw || fadeScratch.height < h)
			fadeScratch = new ScreenData (Math.max (bw, fadeScratch == null ? 0 : fadeScratch.width), Math.max (h, fadeScratch == null ? 0 : fadeScratch.height), "fade text");
		ScreenData g = fadeScratch;
		// Only the width in use is cleared; columns beyond it keep whatever earlier calls left
		// there.
		for (int yy = 0; yy < h; yy++)
			Arrays.fill (g.point[yy], 0, bw, 0);
		// The baseline lands 1.4 sizes below the top of the strip.
		int top = baseline - (int) (font.getSize2D() * 1.4f);
		text (g, text, pad, baseline - top, font, rgb, 1f, tracking, glow);
		for (int yy = 0; yy < h; yy++)
		{
			int py = top + yy;
			if (py < 0 || py >= ui.height) continue;
			int[] src = g.point[yy], dst = ui.point[py];
			for (int xx = 0; xx < bw; xx++)
			{
				// After blit onto zero pixels, each channel holds the target color times coverage,
				// so the color alone can be added as light; fully black pixels are skipped.
				int c = src[xx] & 0xFFFFFF;
				if (c == 0) continue;
				int rel = xx - pad;
				// fadeIn is 1 up to length - fade and 0 from length on, linear in between.
				// Example: length 100, fade 20, rel 90 gives 0.5, and the smoothstep keeps it 0.5.
				float fadeIn = (rel <= length - fade) ? 1f : (rel >= length) ? 0f : (float) (length - rel) / fade;
				if (fadeIn <= 0f) continue;
				int dx = x - pad + xx;
				if (dx < 0 || dx >= ui.width) continue;
// Added as light with a smoothstep-shaped fade.
				addLight (dst, dx, c, fadeIn * fadeIn * (3f - 2f * fadeIn));
			}
		}
	}


	/**
	 * Grown on demand by textFadingRight and kept between calls.
	 */
	private static ScreenData fadeScratch;


//********************************************************************************************************************************************
//	List items and pulldowns : the name in Rajdhani, with its key hint after it in small Michroma or as arrows.
//********************************************************************************************************************************************


	static final int LIST_TEXT_INSET = 12;

// Separates the label from its key hint in button text; hints are not shown while Touch is active.
	static final char HINT = '\u001F';
	/**
	 * Hints are drawn at half the label size (times 1.1 at the call sites) with 0.2 tracking.
	 */
	static final float HINT_SCALE = 0.5f, HINT_TRACKING = 0.2f;


	static String mainText (String s)
	{
		// Null passes through as null; text without the separator is returned whole.
		int i = s == null ? -1 : s.indexOf (HINT);
		return i < 0 ? s : s.substring (0, i);
	}


	static String hintText (String s)
	{
		// While Touch.active is set no hint is ever returned, so every layout that checks for a
		// hint drops it.
		if (Touch.active) return null;
		int i = s == null ? -1 : s.indexOf (HINT);
		return i < 0 ? null : s.substring (i + 1);
	}


	static int drawHint (ScreenData d, String hint, float x, float baseline, float hs, int rgb)
	{
		// Parts are separated by runs of two or more spaces, so single spaces stay inside a part.
		// Example: "Ctrl  Up" gives "Ctrl" and an up arrow.
		Font font = font (HEADING, hs);
		float sz = hs * 1.1f;
		float arrow = hs * 0.72f;
		for (String part : hint.trim().split (" {2,}"))
		{
			int code = arrowOf (part);
			if (code >= 0)
			{
				// Codes 0 to 3 give up, down, left and right triangles of side a, placed in a
				// square that sits on the baseline; each is drawn as a 1 px outline.
				float a = arrow, cx = x + a / 2f, cy = baseline - a / 2f;
				float[][] t;
				switch (code)
				{
					case 0: t = new float[][] {{cx, cy - a / 2f}, {cx + a / 2f, cy + a / 2f}, {cx - a / 2f, cy + a / 2f}}; break;
					case 1: t = new float[][] {{cx, cy + a / 2f}, {cx - a / 2f, cy - a / 2f}, {cx + a / 2f, cy - a / 2f}}; break;
					case 2: t = new float[][] {{cx - a / 2f, cy}, {cx + a / 2f, cy - a / 2f}, {cx + a / 2f, cy + a / 2f}}; break;
					default: t = new float[][] {{cx + a / 2f, cy}, {cx - a / 2f, cy + a / 2f}, {cx - a / 2f, cy - a / 2f}};
				}
				for (int i = 0; i < 3; i++)
					line (d, t[i][0], t[i][1], t[(i + 1) % 3][0], t[(i + 1) % 3][1], 1f, rgb, 0.95f, 0f);
				x += arrow;
			}
			else
			{
				text (d, part.toUpperCase(), (int) x, (int) baseline, font, rgb, 1f, HINT_TRACKING, 0f);
				x += width (part.toUpperCase(), font, HINT_TRACKING);
			}
			// The gap is added after every part, including the last, so the returned x is one gap
			// past the final part.
			x += sz;
		}
		return (int) x;
	}


	static int hintWidth (String hint, float hs)
	{
		Font font = font (HEADING, hs);
		float w = 0f, sz = hs * 1.1f;
		String[] parts = hint.trim().split (" {2,}");
		for (int i = 0; i < parts.length; i++)
			w += (arrowOf (parts[i]) >= 0 ? hs * 0.72f : width (parts[i].toUpperCase(), font, HINT_TRACKING)) + (i > 0 ? sz : 0f);
		return (int) Math.ceil (w);
	}


	private static int arrowOf (String s)
	{
		if (s.equalsIgnoreCase ("Up")) return 0;
		if (s.equalsIgnoreCase ("Down")) return 1;
		if (s.equalsIgnoreCase ("Left")) return 2;
		if (s.equalsIgnoreCase ("Right")) return 3;
		return -1;
	}


	static int listItemWidth (String item, int h)
	{
		// This repeats drawButton's list-item layout for the default size: two 12 px insets, the
		// label, then a gap of 0.9 sizes and the hint.
		float fs = Math.max (15f, h * 0.68f);
		Font f = font (MEDIUM, fs);
		int w = 12 + 12 + width (mainText (item), f, 0f);
		String hint = hintText (item);
		if (hint != null) w += (int) (fs * 0.9f) + hintWidth (hint, fs * HINT_SCALE * 1.1f);
		return w;
	}


	static void drawPulldown (ScreenData d, int x, int y, int w, int h, String item, boolean open)
	{
		String hint = hintText (item), text = mainText (item);
		// The font is 70% of the row height, at least 14.
		float fs = Math.max (14f, h * 0.7f);
		Font f = font (MEDIUM, fs);
		text (d, text, x, y + (int) (h * 0.74f), f, TEXT, 1f, 0f, open ? 0.4f : 0.12f);
		if (hint != null)
		{
			int hx = x + width (text, f, 0f) + (int) (fs * 0.7f);
			// Space left for the hint: up to 22 px short of the right edge, which leaves room for
			// the chevron.
			int avail = x + w - 10 - 12 - hx;
// Shrink the hint until it fits the space left.
			float hs = fs * HINT_SCALE * 1.1f;
			while (hs > 7f && hintWidth (hint, hs) > avail) hs -= 0.5f;
			drawHint (d, hint, hx, y + (int) (h * 0.7f), hs, 0xA0ACB6);
		}
		// A 9 px wide V shape: i = 0 lands at cy + 1 and i = ±4 at cy - 1.
		int cx = x + w - 8, cy = y + h / 2;
		for (int i = -4; i <= 4; i++)		// the dropdown chevron
		{
			int py = cy - 1 + (4 - Math.abs (i)) / 2;
			if (py >= 0 && py < d.height && cx + i >= 0 && cx + i < d.width)
				addLight (d.point[py], cx + i, ICE, 0.75f);
		}
		// The underline brightens while the list is open.
		divider (d, x, y + h, w, ICE, open ? 0.9f : 0.45f);
	}


//********************************************************************************************************************************************
//	Anti-aliased lines and triangles with float coordinates.  Each primitive runs on the GPU when there is one, and is drawn in
//	software otherwise (triangles with 4x4 sub-sampling per pixel).
//********************************************************************************************************************************************


	static void line (ScreenData d, float x1, float y1, float x2, float y2, float width, int rgb, float intensity, float glow)
	{
		// With a GPU attached, all drawing of this primitive goes there and the software path
		// below is skipped.
		if (d.gpu != null) { d.gpu.line (x1, y1, x2, y2, width, rgb, intensity, glow); return; }
		// The bounding box grows by half the width, 1 px of antialiasing, and up to 4 px of glow,
		// then is clipped to the screen.
		float reach = width / 2f + 1f + glow * 4f;
		int left = Math.max (0, (int) (Math.min (x1, x2) - reach)), right = Math.min (d.width - 1, (int) (Math.max (x1, x2) + reach));
		int top = Math.max (0, (int) (Math.min (y1, y2) - reach)), bottom = Math.min (d.height - 1, (int) (Math.max (y1, y2) + reach));
		float dx = x2 - x1, dy = y2 - y1, l2 = dx * dx + dy * dy;
		for (int py = top; py <= bottom; py++)
		{
			int[] row = d.point[py];
			for (int px = left; px <= right; px++)
			{
				float fx = px + 0.5f - x1, fy = py + 0.5f - y1;
				// t projects the pixel centre onto the segment, clamped to its ends. A zero-length
				// segment uses t = 0, so it draws a dot.
				float t = l2 == 0f ? 0f : Math.max (0f, Math.min (1f, (fx * dx + fy * dy) / l2));
				float ex = fx - t * dx, ey = fy - t * dy;
				float dist = (float) Math.sqrt (ex * ex + ey * ey) - width / 2f;
				// One pixel of antialiasing: a distance of -0.5 (inside) gives full coverage, and
				// +0.5 gives none.
				float coverage = Math.max (0f, Math.min (1f, 0.5f - dist));
				if (glow > 0f && dist > 0f)
					coverage = Math.max (coverage, (float) Math.exp (-dist / 2.5f) * glow * 0.5f);
				if (coverage > 0.004f) addLight (row, px, rgb, coverage * intensity);
			}
		}
	}


	static void triangle (ScreenData d, float x1, float y1, float x2, float y2, float x3, float y3, int rgb, float intensity)
	{
		if (d.gpu != null) { d.gpu.triangle (x1, y1, x2, y2, x3, y3, rgb, intensity); return; }
		int left = Math.max (0, (int) Math.floor (Math.min (x1, Math.min (x2, x3))));
		int right = Math.min (d.width - 1, (int) Math.ceil (Math.max (x1, Math.max (x2, x3))));
		int top = Math.max (0, (int) Math.floor (Math.min (y1, Math.min (y2, y3))));
		int bottom = Math.min (d.height - 1, (int) Math.ceil (Math.max (y1, Math.max (y2, y3))));
		// Twice the signed area; a zero area means the points lie on one line, and nothing is
		// drawn.
		float area = (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1);
		if (area == 0f) return;
		// Multiplying by the area's sign makes all three edge tests point inward for either
		// winding order.
		float sign = area > 0f ? 1f : -1f;
		for (int py = top; py <= bottom; py++)
		{
			int[] row = d.point[py];
			for (int px = left; px <= right; px++)
			{
				int hits = 0;
				// 16 sample points per pixel are tested against all three edges; points exactly on
				// an edge count as inside.
				for (int sy = 0; sy < 4; sy++)
					for (int sx = 0; sx < 4; sx++)
					{
						float x = px + (sx + 0.5f) / 4f, y = py + (sy + 0.5f) / 4f;
						if ((((x2 - x1) * (y - y1) - (y2 - y1) * (x - x1)) * sign >= 0f)
							&& (((x3 - x2) * (y - y2) - (y3 - y2) * (x - x2)) * sign >= 0f)
							&& (((x1 - x3) * (y - y3) - (y1 - y3) * (x - x3)) * sign >= 0f))
							hits++;
					}
				// Coverage is the fraction of samples inside, so a pixel cut in half gets about
				// half the intensity.
				if (hits > 0) addLight (row, px, rgb, intensity * hits / 16f);
			}
		}
	}


// Shifts a color toward white (f > 0) or black (f < 0); the result carries no alpha.
	static int tint (int rgb, float f)
	{
		// Example: red 100 with f = 0.5 gives 100 + 77 = 177, and with f = -0.5 gives 50.
		int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
		if (f >= 0f)
		{
			r += (int) ((255 - r) * f); g += (int) ((255 - g) * f); b += (int) ((255 - b) * f);
		}
		else
		{
			r = (int) (r * (1f + f)); g = (int) (g * (1f + f)); b = (int) (b * (1f + f));
		}
		return (r << 16) | (g << 8) | b;
	}


// Scales a color so its brightest channel is 255, keeping the hue.
	static int vivid (int rgb)
	{
		int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
		// The floor of 1 avoids dividing by zero, so black stays black. Example: 0x402010 has top
		// 64 and gives (255, 127, 63).
		int top = Math.max (1, Math.max (r, Math.max (g, b)));
		return (r * 255 / top << 16) | (g * 255 / top << 8) | (b * 255 / top);
	}


//********************************************************************************************************************************************
//	Perf instrumentation for the zone render path.  Enabled with -Ddzone.zr.debug.
//********************************************************************************************************************************************


	static final boolean DEBUG = System.getProperty ("dzone.zr.debug") != null;
	/**
	 * Each part maps to a long[3] of {glass nanos, content nanos, report count}.
	 */
	private static final HashMap reports = new HashMap();

// Accumulates glass-pass and content-pass time per part and prints the averages in ms every 60 reports.
	static synchronized void report (String part, long glassNanos, long contentNanos)
	{
		long[] a = (long[]) reports.get (part);
		if (a == null) reports.put (part, a = new long[3]);
		a[0] += glassNanos;
		a[1] += contentNanos;
		a[2] += 1;
		if (a[2] == 60)
		{
			System.err.println ("Zone " + part
				+ ": glass " + (a[0] / 60 / 100_000 / 10.0) + " ms, content " + (a[1] / 60 / 100_000 / 10.0) + " ms");
			a[0] = a[1] = a[2] = 0;
		}
	}
}
