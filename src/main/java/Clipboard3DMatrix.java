/** The modeller's clipboard (Reference.clipboard3DMatrix); nothing is copied to it yet. */
class Clipboard3DMatrix
	{
	}
