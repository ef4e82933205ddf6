/**
 * Holds an image's file name, ID and x, y position, and nothing more.
 */
class JCImageElement
	{
	String nameID, filename;
	int x, y;

	public JCImageElement(String aNameID, String aFilename, int aX, int aY)
		{
		nameID=aNameID; filename=aFilename; x=aX; y=aY;
		}
	}
