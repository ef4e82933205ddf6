/** Who the keyboard drives: 0 the 3D editor's camera, 1 the game. */
class Keyboard
	{
	public static int focus=0;
	}
