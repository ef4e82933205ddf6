import java.awt.event.KeyEvent;

/** The six keys of one keyboard pilot. The n-th layout made takes the default keys of seat n (mod 4). */
class DZoneKeyboardLayout
	{
	/**
	 * Counts every layout ever made and never goes down, so a fifth layout takes the keys of seat
	 * 1 again.
	 */
	private static int made=0;

	public int forwards, backwards, turnLeft, turnRight, fireWeapon, changeWeapon;
	private int number;

	public DZoneKeyboardLayout()
		{
		// Seat 0..3; description shows it as 1..4.
		number=made++%4;
		int[] k=KeySetup.DEFAULTS[number]; // forward, back, turn left, turn right, fire, swap weapon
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
			// Any key not listed above takes the platform's own name for it.
			default: return KeyEvent.getKeyText(keyCode);
			}
		}
	}
