/**
 * A text, its ID, its x, y position and colour, with shadow off.
 */
class JCTextElement
	{
	String nameID, text;
	int x, y;
	JCColor textColor;
	boolean shadow=false;

	public JCTextElement(String aNameID, String aText, int aX, int aY, JCColor aTextColor)
		{
		nameID=aNameID; text=aText; x=aX; y=aY; textColor=aTextColor;
		}
	}
