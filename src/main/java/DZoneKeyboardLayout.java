import java.awt.event.KeyEvent;

/** The six keys of one keyboard pilot. The n-th layout made takes the default keys of seat n (mod 4). */
class DZoneKeyboardLayout
	{
	/** Forward, back, turn left, turn right, fire, swap weapon of each keyboard layout. */
	static final int[][] DEFAULTS = {
		{38, 40, 37, 39, 44, 46}, {87, 83, 65, 68, 81, 69},
		{84, 71, 70, 72, 82, 89}, {73, 75, 74, 76, 85, 79}
	};
	private static int made=0;

	public int forwards, backwards, turnLeft, turnRight, fireWeapon, changeWeapon;
	private int number;

	public DZoneKeyboardLayout()
		{
		number=made++%4;
		int[] k=DEFAULTS[number];
		forwards=k[0]; backwards=k[1]; turnLeft=k[2]; turnRight=k[3]; fireWeapon=k[4]; changeWeapon=k[5];
		}

	public String description()
		{
		return "Keyboard "+(number+1)+" ("+keyName(forwards)+" "+keyName(backwards)+" "+keyName(turnLeft)+" "+keyName(turnRight)+" "+keyName(fireWeapon)+" "+keyName(changeWeapon)+")";
		}

	public static String keyName(int keyCode)
		{
		switch (keyCode)
			{
			case KeyEvent.VK_UP: return "\u2191";
			case KeyEvent.VK_DOWN: return "\u2193";
			case KeyEvent.VK_LEFT: return "\u2190";
			case KeyEvent.VK_RIGHT: return "\u2192";
			case KeyEvent.VK_COMMA: return ",";
			case KeyEvent.VK_PERIOD: return ".";
			case KeyEvent.VK_EQUALS: return "+";
			default: return KeyEvent.getKeyText(keyCode);
			}
		}
	}
