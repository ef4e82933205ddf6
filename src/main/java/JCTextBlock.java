import java.awt.Font;

class JCTextBlock
	{
	JCWindow parent;
	String nameID;
	String text;
	int leftMargin;
	int baseLine;
	JCFont font;
	JCColor color;
	int width;
	boolean bold;
	public Font zoneFont; // Optional JSDT font assignment for UI text; JayCee's bitmap fonts remain the fallback when this is null.

	public JCTextBlock(JCWindow aParent, String aNameID, String aText, int aLeftMargin, int aBaseLine, JCFont aFont, JCColor aColor, int aWidth)
		{
		parent=aParent; nameID=aNameID; text=aText; leftMargin=aLeftMargin; baseLine=aBaseLine; font=aFont; color=aColor; width=aWidth;
		bold=false;
		}

	public int zoneRGB=-1; // Optional ZoneUI text block color. Negative means the block's color is used.
	public float zoneAlpha=1.0F; // Optional ZoneUI text block opacity.
	public float zoneTracking=0.0F; // App-side CSS-like tracking.
	public float zoneGlow=0.0F; // Optional ZoneUI text glow strength.
	public boolean zoneCentered=false; // Centers ZoneUI text around leftMargin.
	public boolean zoneRight=false; // Right-aligns ZoneUI text to leftMargin.

	public void draw()
		{
		if(parent.isZone())
			{
			// Falls back to a fixed 17 pt face when no zoneFont is set.
			Font font = zoneFont != null ? zoneFont : ZoneUI.font("Rajdhani-Medium", 17.0F);
			// Masking drops the alpha byte, leaving a 0xRRGGBB value. A zoneRGB below zero means
			// use the block color.
			int rgb = zoneRGB >= 0 ? zoneRGB : (color.color & 0x00FFFFFF);
			// Centering takes priority over right alignment. Right alignment shifts left by the
			// text's measured width, tracking included.
			if(zoneCentered ) ZoneUI.textCentered(parent.window, text, leftMargin, baseLine, font, rgb, zoneAlpha, zoneTracking, zoneGlow);
				else if(zoneRight) ZoneUI.text(parent.window, text, leftMargin-ZoneUI.width(text, font, zoneTracking), baseLine, font, rgb, zoneAlpha, zoneTracking, zoneGlow);
				else ZoneUI.text(parent.window, text, leftMargin, baseLine, font, rgb, zoneAlpha, zoneTracking, zoneGlow);
			return;
			}
		// BOLD is a shared static, so it is reset after every render to keep it from carrying over
		// to other text.
		if(bold) JCFontTools.BOLD=true;
		JCFontTools.renderText(parent.window, text, leftMargin, baseLine, font, color, width);
		JCFontTools.BOLD=false;
		}
	}
