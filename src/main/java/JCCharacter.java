/** One glyph of a bitmap font: bitmap[row][column], row 0 at the bottom, '1' for ink. */
class JCCharacter
	{
	public char[][] bitmap;
	public int width, height, lineHeight;

	public JCCharacter(int aWidth, int aHeight, int aLineHeight)
		{
		width=aWidth; height=aHeight; lineHeight=aLineHeight;
		// Rows come first; cells start as the null character, not '1', so a new glyph has no ink.
		bitmap=new char[height][width];
		}
	}
