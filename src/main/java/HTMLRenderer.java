import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.FileInputStream;
import java.util.Vector;

/**

A utility for rendering HTML objects into a vector of line bitmaps. Handles text weight, color,
and press-able regions, and sets the screen position of each press-able region. Does not do any
hyphenation. A line breaks on its last space, or at the right margin when the line has no space.

*/
class HTMLRenderer {

	/**
	 * One int[] per pixel row, each pageWidth long; index 0 is the top row and rows are only ever
	 * appended.
	 */
	Vector rowBitmaps;
	/**
	 * Blank margin in pixels: the first 10 rows are background, text starts 10 pixels in from the
	 * left and wraps 10 pixels before the right edge.
	 */
	static final int regionBorder = 10;
	int pageWidth;
    int clickableRegionOffsetX;
    int clickableRegionOffsetY;
	/**
	 * Left indent in pixels for following lines; a type 8 object changes it while the line is
	 * being drawn, so it takes effect from the next line.
	 */
	int indentWidth;

	/**
	 * The offsets are added to every clickable region's position, moving it from page coordinates
	 * into the coordinates where the page is shown.
	 */
	public HTMLRenderer(Vector html, int maximumWidth, int backgroundColor, int clickableRegionOffsetX, int clickableRegionOffsetY) {
        this.clickableRegionOffsetX = clickableRegionOffsetX;
        this.clickableRegionOffsetY = clickableRegionOffsetY;
        indentWidth = 0;
		/** Render HTML document to a vector of pixel line bitmaps. */
		this.rowBitmaps = render(html, maximumWidth, backgroundColor);
	}

	/**
	@param html All correctly formatted HTML.
	@param pageWidth The number of pixels in the X dimension in the rendered page.
	@return An array of rows containing an array of int colors.
	*/
	public Vector render(Vector html, int pageWidth, int backgroundColor) {

		// Vector of Integer arrays. Outer Vector is Y. Inner array is X containing color values.
		Vector rowBitmaps = null;
		HTMLObject aCharacter;
		int xPosition;
		int[] zeroArray;

		// make sure there some content to parse
		if (html.size() == 0) html.add(new HTMLObject(1));

		// On OutOfMemoryError the rows built so far are kept, minus their last quarter, so a
		// partial page is still returned.
		try {
			this.pageWidth = pageWidth;
			rowBitmaps = new Vector(2000);
			int yPosition = regionBorder;
			// start building rowBitmaps with 10 blank lines
			for (int y = 0; y < regionBorder; y++) {
				zeroArray = new int[pageWidth];
				for (int x = 0; x < pageWidth; x++) {
					zeroArray[x] = backgroundColor;
				}
				rowBitmaps.addElement(zeroArray);
			}

			// generate each line
			int hi = 0;
			int lineLength;
			boolean noMoreData = false;
			HTMLObject nextObjectAfterLineBreak;
			// Each pass builds one line: fill it, back up to the last space if a word was cut,
			// then append thisLineHeight rows and draw the objects onto them.
			while (noMoreData == false) {
				// create and fill the vector with objects that make up one line of text.
				xPosition = regionBorder + indentWidth;
				Vector line = new Vector(200);
				lineLength = 0;
				int thisLineHeight = 0;
				// this is the outside the while loop because we need to know last object, incase
				// we have to backup over a word wrap.
				aCharacter = null;
				// iterate through line
				filling_line:
				while (true) {
					// look ahead 1 object, to see what should be inserted.
					aCharacter = (HTMLObject) html.elementAt(hi);
					// A leading space is skipped and not counted, so the overflow test below
					// cannot stop an empty line and the first object is always taken, even when
					// wider than the page.
					if (lineLength == 0 && aCharacter.character == ' ') {
						// if the object is a space and it's at start of the line then don't add to the line
						hi++;
						if (hi >= html.size()) {
							// last object was skipped
							noMoreData = true;
							break filling_line;
						}
						continue;
					} else if (xPosition + aCharacter.width() >= pageWidth - regionBorder && lineLength != 0) {
						// if the object would overflow then don't add to the line
						break filling_line;
					} else {
						// add to the vector that makes up a line.
						line.addElement(aCharacter);
						xPosition += aCharacter.width();
						if (aCharacter.height() > thisLineHeight) {
							// don't let a newline object increase the line height unless it starts the line
							if (!(aCharacter.type == 0 && lineLength > 0)) thisLineHeight = aCharacter.height();
						}
						hi++;
						lineLength++;
						// With no objects left the line ends here, and the word wrap step is
						// skipped.
						if (hi >= html.size()) {
							// last object was added
							noMoreData = true;
							break filling_line;
						}
						if (aCharacter.type == 0) {
							// new line object was added
							break filling_line;
						}
					}
				}

				// Fix up for word wrapping if necessary.
				if (noMoreData == false) {
					nextObjectAfterLineBreak = (HTMLObject) html.elementAt(hi);
					// Wrapping only applies between two text objects; an image or newline on
					// either side of the break ends the line cleanly.
					if (aCharacter.type != 4 && aCharacter.type != 0
					&& nextObjectAfterLineBreak.type != 4 && nextObjectAfterLineBreak.type != 0) {
						// We are not ending on an image nor a newline, so we need word
						// wrapping. Look back for the beginning of the word we are about to
						// finish. Pun intended.
						int wordWrapDistance = 0;
						foo:
						for (int i = line.size() - 1; i >= 0; i--) {
							// Look back through the line we are current building for a space
							wordWrapDistance++;
							// wordWrapDistance counts the objects from the line's end back to the
							// space, so hi moves back by exactly that many and the space begins
							// the next line, where it is skipped.
							if (((HTMLObject) line.elementAt(i)).character == ' ') {
								// OK, we lucked out. We found a space, now cut back to it. The
								// space and the objects after it are handed to the next line.
								hi -= wordWrapDistance;
								// remove objects after backtrack
								while (i <= line.size() - 1) line.remove(i);
								break foo;
							}
						}
						// we didn't find a space so just wrap on char limit, this likely only
						// occurs when someone has only one long word per line.
					}
				}

				// We have a full line of data. Make room and render it.
				yPosition += thisLineHeight;

				// process the line for centered
				int xPosition2 = regionBorder + indentWidth;
				// Centering depends only on the first object's flag. Example: pageWidth 300 with a
				// 100 pixel line gives 10 + (300 - 100 - 20) / 2 = 100.
				if (line.size() > 0 && ((HTMLObject) line.elementAt(0)).centered) {
					// calculate total width
					int lineWidth = 0;
					for (int i = 0; i < line.size(); i++) {
						lineWidth += ((HTMLObject)	line.elementAt(i)).width();
					}
					xPosition2 += (pageWidth - lineWidth - 2*10) / 2;
					// A line wider than the page would give a negative offset; it is clamped to
					// the left margin.
					if (xPosition2 < regionBorder) xPosition2 = regionBorder;
				}

				// make room for the new line
				for(int i = 0; i < thisLineHeight; i++) {
					int[] zeroArray2 = new int[pageWidth];
					for (int x = 0; x < pageWidth; x++) {
						zeroArray2[x] = backgroundColor;
					}
					rowBitmaps.addElement(zeroArray2);
				}

				// render the vector of objects to the rendered page bitmaps
				for (int i = 0; i < line.size(); i++) {
					HTMLObject theObject = (HTMLObject) line.elementAt(i);
					// yPosition is the line's bottom; each object draws upward from it.
					renderObject(theObject, rowBitmaps, xPosition2, yPosition, thisLineHeight);
					xPosition2 += theObject.width();
				}
			}
			return rowBitmaps;

		} catch (OutOfMemoryError e) {

			// text page might be too big
			Reference.alertManager.message("This HTML page is too large to be displayed on this "
			+"system and has been cropped. If possible, please make more memory available to the"
			+" Java Virtual Machine: " + e);
			// Drops the last quarter of the rows, for example 400 of 1600, to give back some
			// memory.
			int preferableNewSize = rowBitmaps.size()/4;
			for (int i = 0; i < preferableNewSize; i++) {
				rowBitmaps.removeElementAt(rowBitmaps.size() - 1);
			}

			return rowBitmaps;
		}
	}

	private void renderObject(HTMLObject theObject, Vector rowBitmaps, int xPosition, int yPosition, int thisLineHeight) {

		if (theObject.clickableRegion != null) {
			int x1 = xPosition + clickableRegionOffsetX;
			int x2 = xPosition + clickableRegionOffsetX + theObject.width();
			// Every row is pageWidth long, so a region is clipped at the page's right edge, moved
			// by the same offset.
			int x2MaxAllowed = ((int[])rowBitmaps.elementAt(0)).length + clickableRegionOffsetX;
			if (x2 > x2MaxAllowed) x2 = x2MaxAllowed;
			// y1 is the object's top and y2 the line's bottom, both moved by the vertical offset.
			int y1 = yPosition - theObject.height() + clickableRegionOffsetY;
			int y2 = yPosition + clickableRegionOffsetY;

			theObject.clickableRegion.setPosition(x1, y1, x2, y2);
		}

		// types 1, 2 and 3 are text
		if ((theObject.type == 1) || (theObject.type == 2) || (theObject.type == 3)) {
			renderCharacter(theObject, rowBitmaps, xPosition, yPosition, thisLineHeight);
		} else if (theObject.type == 4) {
			renderImage(theObject, rowBitmaps, xPosition, yPosition);
		} else if (theObject.type == 8) {
			// Sets the indent during drawing, so only lines started after this one use it.
			indentWidth = theObject.integerParameter;
		} else if (theObject.type == 9) {
			renderBullet(theObject, rowBitmaps, xPosition, yPosition);
		}

	}

	public void renderBullet(HTMLObject htmlObject, Vector rowBitmaps, int xPosition, int yPosition) {

		// The bullet or number goes 20 pixels left of the item, but never into the left margin.
		int xPositionOver = xPosition - 20;
		if (xPositionOver < regionBorder) xPositionOver = regionBorder;

		JCCharacter thisCharacter;

		int color;
		// A positive integerParameter draws a number such as "3."; zero or less draws an "o".
		if (htmlObject.integerParameter > 0) {
			String bulletText = htmlObject.integerParameter + ".";

			char[] bulletTextChars = bulletText.toCharArray();

			for (int i = 0; i < bulletTextChars.length; i++) {
				thisCharacter = font.getCharacter(bulletTextChars[i] + "");
				color = FastColorUtilities.color(0,0,0,255);
				renderCharacterNoFormatting(thisCharacter, color, rowBitmaps, xPositionOver, yPosition);
				xPositionOver += thisCharacter.width;
			}
		} else {
			// bullet
			thisCharacter = font.getCharacter("o");
			color = FastColorUtilities.color(0,0,0,255);
			renderCharacterNoFormatting(thisCharacter, color, rowBitmaps, xPositionOver + 5, yPosition - 2);
		}
	}

	public JCFont font = Reference.virtualScreen.serif8_font;

	/**
	@param htmlObject An html character that may be an HTML tag or a plain character.
	@param rowBitmaps A vector of line bitmaps.
	*/
	public Vector renderCharacter(HTMLObject htmlObject, Vector rowBitmaps, int xPosition, int yPosition, int thisLineHeight) {

		// The chosen font is stored in the field, so a following bullet is drawn in the last text
		// object's font.
		if (htmlObject.type == 1) font = Reference.virtualScreen.jcsmallfixed_font;
		else if (htmlObject.type == 2) font = Reference.virtualScreen.serif8_font;
		else font = Reference.virtualScreen.serif11_font;

		// look up the character
		JCCharacter thisCharacter = font.getCharacter(htmlObject.character + "");

		int color;
		// Text with a clickable region is drawn blue and underlined; all other text is black.
		if (htmlObject.clickableRegion == null) color = FastColorUtilities.color(0,0,0,255);
		else color = FastColorUtilities.color(100,100,200,255);

		if (htmlObject.backgroundColor != null) renderBackgroundColorBlock(thisCharacter, htmlObject.backgroundColor.color, rowBitmaps, xPosition, yPosition, thisLineHeight);
		if (htmlObject.italics == false) {
			renderCharacterNoFormatting(thisCharacter, color, rowBitmaps, xPosition, yPosition);
			// Bold is faked by drawing the glyph a second time 1 pixel to the right.
			if (htmlObject.bold == true) {
				// render again but with a 1 pixel offset.
				renderCharacterNoFormatting(thisCharacter, color, rowBitmaps, xPosition + 1, yPosition);
			}
		} else {
			renderCharacterItalics(thisCharacter, color, rowBitmaps, xPosition, yPosition);
			if (htmlObject.bold == true) {
				// render again but with a 1 pixel offset.
				renderCharacterItalics(thisCharacter, color, rowBitmaps, xPosition + 1, yPosition);
			}
		}

		if (htmlObject.clickableRegion != null) renderUnderline(thisCharacter, color, rowBitmaps, xPosition, yPosition);

		return rowBitmaps;
	}

	private void renderBackgroundColorBlock(JCCharacter thisCharacter, int character, Vector rowBitmaps, int xPosition, int yPosition, int thisLineHeight) {
		int height = thisLineHeight;
		int width = thisCharacter.width + 1; // add a little spacing to make up for missing spaces
		char[][] bitmap = thisCharacter.bitmap;

		for (int y = 0; y < height; y++) {
			// Fills the full line height upward from the baseline, so the backgrounds of
			// neighbouring characters join up.
			int[] row = (int[]) rowBitmaps.elementAt(yPosition - y - 1);
			for (int x = 0; x < width; x++) {
				if (xPosition + x >= 0 && xPosition + x <= pageWidth - 1) row[xPosition + x] = character;
			}
		}
	}

	private void renderCharacterNoFormatting(JCCharacter thisCharacter, int color, Vector rowBitmaps, int xPosition, int yPosition) {
		int height = thisCharacter.height;
		int width = thisCharacter.width;
		char[][] bitmap = thisCharacter.bitmap;
		for (int y = 0; y < height; y++) {
			// Glyph row y lands y + 1 rows above the baseline; only columns inside the page are
			// written.
			int[] row = (int[]) rowBitmaps.elementAt(yPosition - y - 1);
			for (int x = 0; x < width; x++) {
				if (bitmap[y][x] == '1'  && xPosition + x >= 0 && xPosition + x <= pageWidth - 1) row[xPosition + x] = color;
			}
		}
	}

	private void renderCharacterItalics(JCCharacter thisCharacter, int color, Vector rowBitmaps, int xPosition, int yPosition) {
		int height = thisCharacter.height;
		int width = thisCharacter.width;
		int fontHeight = thisCharacter.lineHeight;
		char[][] bitmap = thisCharacter.bitmap;
		for (int y = 0; y < height; y++) {
			int[] row = (int[]) rowBitmaps.elementAt(yPosition - y - 1);
			for (int x = 0; x < width; x++) {
				char blackPixel = bitmap[y][x];
				// The slant grows 1 pixel every 2 rows and is moved left by a quarter of the font
				// height so the glyph stays near its cell. Example: lineHeight 12, y 6 gives +3 -
				// 3 = 0.
				int xPositionWithShear = xPosition + x + y/2 - fontHeight/4;
				if (blackPixel == '1' && xPositionWithShear >= 0 && xPositionWithShear <= pageWidth - 1) row[xPositionWithShear] = color;
			}
		}
	}

	private void renderUnderline(JCCharacter thisCharacter, int color, Vector rowBitmaps, int xPosition, int yPosition) {
		int width = thisCharacter.width;
		int fontHeight = thisCharacter.lineHeight;
		int y = 0; // y at base to under character
		// The underline goes on the row just above the baseline; unlike the glyph drawing it is
		// not clipped to the page width.
		int[] row = (int[]) rowBitmaps.elementAt(yPosition - y - 1);
		for (int x0 = 0; x0 <= width; x0++) {
			row[xPosition + x0] = color;
		}
	}

	public Vector renderImage(HTMLObject htmlObject, Vector rowBitmaps, int x0, int y0) {

		// load image and scale it to fit
		BufferedImage bufferedImage = null;
		boolean error = false;
		// Objects with no file draw nothing but keep their space on the line.
		if (htmlObject.filename == null) {
			return rowBitmaps;
		}
		try {
			FileInputStream fin = new FileInputStream(htmlObject.filename);
			bufferedImage = JCImageIO.decode(fin);
			fin.close();
		} catch (Exception e) {
			// problem loading the image
			Debug.error("General IO exception in browserWindow.renderImage: " + e);
			error = true;
		}

		if (error == true) {
			// there was an error reading the image
			return rowBitmaps;
		}

		int height = bufferedImage.getHeight();
		int width = bufferedImage.getWidth();
		// The image is scaled to the size the object reserved on the line, so layout and drawing
		// agree.
		if (height != htmlObject.height() || width != htmlObject.width()) {
			double scaleX = (double) htmlObject.width() / (double) width;
			double scaleY = (double) htmlObject.height() / (double) height;

			// catch an error, scaled to 0 width, should never happen.
			if (scaleX == 0 || scaleY == 0) return rowBitmaps;

			// now scale image
			bufferedImage = scaledBufferedImage(bufferedImage, scaleX, scaleY);

			height = bufferedImage.getHeight();
			width = bufferedImage.getWidth();

		}

		// paste the image bitmap RGB values into the bitmap.
		int[] rgbArray = null;
		try {
			// This needs an int-backed raster; other buffer types fail the cast and the image is
			// skipped.
			int[] dataBankArray = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData();
			rgbArray = dataBankArray;
		} catch (Exception ee) {
			System.err.println("Could not load the JPEG file in HTMLRenderer.renderImage(..) and it" +
			" is likely that the JPG is not a supported format. For example, grey scale JPG format" +
			" not supported: " + ee);
			return rowBitmaps;
		}

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Subtracting 256^3 changes the top (alpha) byte of each pixel; pixels past the
				// right edge are dropped, and rows are drawn upward from y0.
				if (x0 + x < pageWidth) ((int[]) rowBitmaps.elementAt(y0 - height + y))[x0 + x] = rgbArray[y*width + x] - 256*256*256;
			}
		}
		return rowBitmaps;
	}

	public final BufferedImage scaledBufferedImage (BufferedImage sourceImage, double sx, double sy) {
		// scale a BufferedImage down to a smaller one or up to a bigger one.
		if (sx == 1 && sy == 1) return sourceImage;
		AffineTransform transform = AffineTransform.getScaleInstance(sx, sy);
		AffineTransformOp transformationMatrix = new AffineTransformOp(transform, null);
		return transformationMatrix.filter(sourceImage, null);
	}

}
