/** A guide line of the modeller's views: axis 0, 1 or 2 held at a value. */
class Guideline
	{
	public int axis;
	/**
	 * The coordinate the line keeps on its held axis.
	 */
	public float value;
	}
