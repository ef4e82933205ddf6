/**
 * Holds one colour packed into a single int as alpha, red, green and blue bytes from the high byte
 * down. Shared named colours are built once as static instances, and the accessors recover each
 * component by masking and shifting.
 */
class JCColor
{
public int color; // ARGB bytes
// Public static colors
public static JCColor white = new JCColor(255,255,255,255),
 lightGrey = new JCColor(200,200,200,255),
 grey = new JCColor(140,140,140,255),
 darkGrey = new JCColor(80,80,80,255),
 black = new JCColor(0,0,0,255),
 red = new JCColor(255,0,0,255),
 green = new JCColor(0,255,0,255),
 blue = new JCColor(0,0,255,255),
 lightYellow = new JCColor(255,255,230,255), // Very slighty more yellow than white
 transparantBlack = new JCColor(0,0,0,0);
/**
 * When the alpha mask keeps the top byte, an alpha of 255 leaves the int negative and the signed
 * shift gives -1; adding 256 and taking the remainder turns that into 255, while 0 stays 0.
 */
public int alpha() // A number from 0 to 255
{
return (((color & FastColorUtilities.alphaMask) >> 24)+256) % 256;
}
public int red() { return (color & FastColorUtilities.redMask) >> 16; }
public int green() { return (color & FastColorUtilities.greenMask) >> 8; }
public int blue() { return color & FastColorUtilities.blueMask; }
// Constructor(s)
public JCColor(int newColor) { color = newColor; }
/**
 * Components are not masked, so each must lie in 0..255 or it spills into the neighbouring byte.
 */
public void setColor(int redValue,int greenValue,int blueValue,int alpha)
{ color = (alpha << 24) + (redValue << 16) + (greenValue << 8) + blueValue; }
public void setColor(int newColor) { color = newColor; }
public JCColor(byte red,byte green,byte blue) { this.color = (red<<16) + (green<<8) + blue; }
public JCColor(byte red,byte green,byte blue,byte alpha) { this.color = (alpha<<24) + (red<<16) + (green<<8) + blue; }
public JCColor(int red,int green,int blue) { this.color = (red<<16) + (green<<8) + blue; }
public JCColor(int red,int green,int blue,int alpha) { this.color = (alpha<<24) + (red<<16) + (green<<8) + blue; }
public JCColor(JCColor c) { this.color = c.color; }
}
