/** Holds a few megabytes in reserve from class load, to be released when memory runs out. */
class MemoryBooster
	{
	/**
	 * Taken when the class loads, so a few megabytes can be handed back to the heap once an
	 * OutOfMemoryError has been thrown.
	 */
	private static byte[] reserve=new byte[4*1024*1024];

	public static void restore()
		{
		// Drop the reserve first so the collection below can reclaim its space.
		reserve=null;
		System.gc();
		// Take the reserve back if there is room; if not, it stays null and the next call finds
		// nothing to free.
		try { reserve=new byte[4*1024*1024]; } catch (OutOfMemoryError e) { reserve=null; }
		}
	}
