import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

// Builds a complete bitmap font from a system font, for use when a bitmap
// font file is missing. Every printable character (32-126) plus a few extra
// glyphs is rasterized, so text renders with real glyph shapes.
class JCFontFallback {
    private static boolean warned = false;

    /**
     * Returns glyphs keyed by one-character strings, plus the "null" key; the font choice depends
     * only on the substrings in baseName.
     */
    public static Hashtable generate(String baseName) {
        String lower = baseName.toLowerCase();

        // Map each original bitmap font to a system font of roughly the same size.
        Font sysFont;
        if (lower.indexOf("serif11") >= 0)
            sysFont = new Font("Serif", Font.PLAIN, 13);
        else if (lower.indexOf("fixed") >= 0)
            sysFont = new Font("Monospaced", Font.PLAIN, 10);
        else
            sysFont = new Font("Serif", Font.PLAIN, 10);

        // The warning is printed once per process, whichever font triggers it first.
        if (!warned) {
            warned = true;
            System.err.println("Bitmap font '" + baseName + "' not found - substituting the system font '"
                + sysFont.getFamily() + "' (put the original fonts/ folder next to the game to fix this).");
        }

        // Holds 95 ASCII glyphs, 16 extras and the "null" box, so 112 entries fit without a
        // rehash.
        Hashtable chars = new Hashtable(125, (float) 0.85);

        // Shared scratch renderer: antialiasing OFF keeps every glyph pixel fully
        // lit, so the luminance threshold below captures the whole glyph.
        BufferedImage scratch = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scratch.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setFont(sysFont);
        FontMetrics fm = g.getFontMetrics();

        // Used for every character in the set so all lines share one height and baseline.
        int asc = fm.getAscent();
        int desc = fm.getDescent();
        int lineHeight = asc + desc;

        // Every printable ASCII character.
        for (char c = 32; c < 127; c++)
            chars.put(c + "", rasterize(g, fm, c + "", asc, desc, lineHeight));

        // Extra glyphs missing from a pure US-ASCII set: copyright sign,
        // guillemets, degree sign, middle dot, bullet, accented letters, arrows.
        final String extra = "\u00A9\u00AB\u00BB\u00B0\u00B7\u2022\u00E9\u00E8\u00E0\u00FC\u00F6\u00E4\u2190\u2191\u2192\u2193";
        for (int i = 0; i < extra.length(); i++)
            chars.put(extra.charAt(i) + "", rasterize(g, fm, extra.charAt(i) + "", asc, desc, lineHeight));

        // Box glyph stored under the key "null".
        int sw = Math.max(4, fm.charWidth('n'));
        JCCharacter fb = new JCCharacter(sw, lineHeight, lineHeight);
        for (int y = 0; y < lineHeight; y++)
            for (int x = 0; x < sw; x++) {
                // The box's bottom edge sits at row desc, since rows are bottom-up and rows below
                // desc are left empty; so the box rests on the baseline shared with rasterized
                // glyphs.
                boolean ink = (y == desc || y == lineHeight - 1 || x == 0 || x == sw - 1) && y >= desc;
                fb.bitmap[y][x] = ink ? '1' : '0';
            }
        chars.put("null", fb);

        g.dispose();
        return chars;
    }

    private static JCCharacter rasterize(Graphics2D g, FontMetrics fm, String ch, int asc, int desc, int lineHeight) {
        // A zero-width glyph would give an empty bitmap, so width is clamped to at least 1.
        int w = Math.max(1, fm.stringWidth(ch));
        int h = lineHeight;

        // Draw white-on-black at the baseline (y-axis is flipped relative to bitmap rows below).
        BufferedImage img = new BufferedImage(w + 2, h + 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D gg = img.createGraphics();
        gg.setRenderingHints(g.getRenderingHints());
        gg.setFont(g.getFont());
        gg.setColor(Color.BLACK);
        gg.fillRect(0, 0, img.getWidth(), img.getHeight());
        gg.setColor(Color.WHITE);
        gg.drawString(ch, 0, asc);
        gg.dispose();

        JCCharacter jc = new JCCharacter(w, h, lineHeight);

        // Rows are bottom-up: bitmap row 0 is the lowest pixel row of the glyph box.
        for (int y = 0; y < h; y++) {
            // Image row 0 is the top, bitmap row 0 is the bottom; with h = 12, bitmap row 0 reads
            // image row 11.
            int imgY = (h - 1) - y;
            for (int x = 0; x < w; x++) {
                int lum = img.getRGB(x, imgY) & 0x00FFFFFF; // strip alpha
                // Text is drawn in pure white on black, so one channel is enough to tell ink from
                // background.
                int v = (lum & 0xFF);                        // blue channel as brightness
                // Any blue value above 100 counts as ink; antialiasing is off, so pixels are
                // essentially either 0 or 255.
                jc.bitmap[y][x] = (v > 100) ? '1' : '0';
            }
        }
        return jc;
    }
}
