/** One queued input event: codes 1-12 carry a mouse position, 13 a typed character, 14 and 15 a key code. */
class IOInstruction
	{
	public int type, x, y, keyCode;
	public char key;

	public IOInstruction(int aType, int aX, int aY) { type=aType; x=aX; y=aY; }
	public IOInstruction(int aType, char aKey) { type=aType; key=aKey; }
	/**
	 * A char argument picks the key constructor; an int argument picks this one.
	 */
	public IOInstruction(int aType, int aKeyCode) { type=aType; keyCode=aKeyCode; }
	}
