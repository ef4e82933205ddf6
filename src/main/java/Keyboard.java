/** Who the keyboard drives: 0 the 3D editor's camera, 1 the game, -1 neither (until one of them starts). */
class Keyboard
	{
	/**
	 * Starts at -1, so neither the camera nor the game reacts until one of them sets it.
	 */
	public static int focus=-1;
	}
