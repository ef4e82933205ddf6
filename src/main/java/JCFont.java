/*
 * Loads a bitmap font from a text file into a table of glyphs keyed by symbol string. Each entry
 * in the file is a symbol line, a line-height line, then bitmap rows ending at a row that starts
 * with '.'. Rows are stored bottom-up, so bitmap row 0 is the lowest. If loading fails the
 * constructor takes generated glyphs instead, then adds four arrow glyphs modelled on the digit
 * "1".
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

class JCFont
{
Hashtable characters = new Hashtable(125,0.85f);
public JCCharacter getCharacter(String symbol)
{
// A symbol that is missing gets the glyph stored under the key "null", which is itself null if the
// font has no such entry.
JCCharacter c = (JCCharacter) characters.get(symbol);
if (c != null) return c;
return symbolForNotFound();
}
public JCCharacter symbolForNotFound() // The character stored under the key 'null'
{
return (JCCharacter) characters.get("null");
}
/**
 * The constructor replaces a null table with the generated one, so this is true only if that
 * generation also returns null.
 */
public boolean notInstalled()
{
if (characters == null) return true;
else return false;
}
public static void main(String[] a) // Test procedure
{
if (a.length < 2) {
System.out.println("To test characters use the following format:\n\njava JCFont file [symbol] {..symbol}\n\nFor example: c:\\jdk1.4.0\\bin\\java JCFont FixedWidthSmall.jcf a b c");
System.exit(1);
}
JCFont f = new JCFont(a[0]);
for (int c=1; c<a.length; c++)
{
if (f.notInstalled()) {
System.out.println("An error with the font installation was caught successfully using the notInstalled() method");
System.exit(1);
}
f.characters.size();
JCCharacter _c = f.getCharacter(a[c]);
if (_c == null) System.out.println("\nCharacter '"+a[c]+"' not covered in "+a[0]);
else {
System.out.println("\nBitmap for the letter '"+a[c]+"', height "+_c.lineHeight+":");
// Rows are printed from the highest index down, because bitmaps are stored bottom-up.
for (int j=_c.height-1; j>=0; j--) {
for (int i=0; i<_c.width; i++) {
if (_c.bitmap[j][i] == '0') System.out.print(".");
else System.out.print("#");
}
System.out.println("");
}
}
}
}
public JCFont(String filename)
{
loadFont(filename);
// loadFont sets characters to null on a missing file, a bad line height or an oversized glyph.
if (characters == null) characters = JCFontFallback.generate(filename); // Fall back to generated characters if loading failed
addArrowGlyphs();
}
private void loadFont(String filename)
{
int maxSize = 32; // Maximum size of character
char[][] image = new char[maxSize][maxSize];
RandomAccessFile in;
try { in = new RandomAccessFile(GameFiles.path(filename),"r");
} catch (IOException e) {
Debug.error("Font file not found: "+filename);
characters = null;
return;
} // No font file found
try {
while(true) {
// End of file or a failed read ends loading quietly, keeping the glyphs read so far.
String charMap; try { charMap = in.readLine(); } catch (Exception e) { return; }
if (charMap == null) return;
String a; try { a = in.readLine(); } catch (Exception e) { return; }
if (a == null) return;
int c2;
try { c2 = Integer.parseInt(a); } catch (Exception e) {
Debug.error("Bad format in "+filename+", symbol '"+charMap+"'. Line height '"+a+"' is not an integer.");
characters = null;
return;
} // The line after the symbol must be an integer line height
int count=0,maxX=0,maxY=0;
for (int j=0; j<maxSize; j++) {
char[] cha; try { cha = in.readLine().toCharArray(); } catch (Exception e) { return; }
// The glyph width comes from the length of its first row.
if (j==0) maxX = cha.length;
if (cha[0] == '.') { maxY = count; break; } // If first character is '.', no more character data
for (int i=0; i < maxX ; i++)
{
image[count][i] = cha[i];
}
count++;
}
// Reaching 32 rows without a '.' row means the glyph is too large.
if (count == maxSize) {
Debug.error("Error loading font "+filename+", symbol '"+charMap+"'. Size exceeds "+maxSize+".");
characters = null;
return;
} // Reached limit
JCCharacter finalCharacter = new JCCharacter(maxX,maxY,c2);
char[][] charBitmap = finalCharacter.bitmap;
for (int j=0; j<maxY; j++) {
for (int i=0; i<maxX; i++) {
// The file's top row goes to the highest bitmap row; with three rows, file row 0 lands in bitmap
// row 2.
charBitmap[maxY-j-1][i] = image[j][i];
}
}
characters.put(charMap, finalCharacter);
}
} finally { try { in.close(); } catch (IOException e) {} }
}
private void addArrowGlyphs() // Simple built-in arrow glyphs used if the font does not define them
{
if (characters == null) return;
if (characters.get("\u2191") != null) return; // Font already supplies arrows
JCCharacter like = (JCCharacter) characters.get("1");
if (like == null) return;
// Counting starts at bitmap row 0, the bottom, so blank counts the empty rows under the digit.
int h = like.height;
int blank = 0;
for (int j=0; j<h; j++) {
boolean empty = true;
for (int i=0; i<like.width; i++) { if (like.bitmap[j][i] != '0') { empty = false; break; } }
if (!empty) break;
blank++;
}
int glyphH = h - blank;
// The left and right arrows use rows mid-2 to mid+2, so at least five rows are needed; glyphH 5
// gives mid 2 and rows 0 to 4.
if (glyphH < 5) return; // Too small to draw arrows
String W = "0001000";
String Z = "0000000";
// Rows are listed top-down, and the up and down arrows keep the W stem in the centre column
// between their heads.
String[] up = new String[glyphH];
String[] dn = new String[glyphH];
String[] le = new String[glyphH];
String[] ri = new String[glyphH];
for (int j=0; j<glyphH; j++) { up[j] = W; dn[j] = W; le[j] = Z; ri[j] = Z; }
up[0] = "0001000";
up[1] = "0011100";
up[2] = "0111110";
dn[glyphH-3] = "0111110";
dn[glyphH-2] = "0011100";
dn[glyphH-1] = "0001000";
int mid = glyphH / 2;
le[mid-2] = "0010000";
le[mid-1] = "0100000";
le[mid  ] = "1111110";
le[mid+1] = "0100000";
le[mid+2] = "0010000";
ri[mid-2] = "0000100";
ri[mid-1] = "0000010";
ri[mid  ] = "0111111";
ri[mid+1] = "0000010";
ri[mid+2] = "0000100";
characters.put("\u2191",glyph(up,h,like.lineHeight));
characters.put("\u2193",glyph(dn,h,like.lineHeight));
characters.put("\u2190",glyph(le,h,like.lineHeight));
characters.put("\u2192",glyph(ri,h,like.lineHeight));
}
private static JCCharacter glyph(String[] rows,int h,int lineHeight)
{
int w = rows[0].length();
JCCharacter c = new JCCharacter(w,h,lineHeight);
for (int j=0; j<h; j++) for (int i=0; i<w; i++) c.bitmap[j][i] = '0';
for (int j=0; j<rows.length; j++) {
// The first row goes to the top; with h 12 and glyphH 10, rows fill bitmap rows 11 down to 2, and
// rows 0 and 1 stay blank like those under the "1".
int r = h - 1 - j;
for (int i=0; i<w; i++) c.bitmap[r][i] = rows[j].charAt(i);
}
return c;
}
}
