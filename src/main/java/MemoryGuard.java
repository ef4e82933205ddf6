/** Keeps the program within the memory the JVM was given: sizes the screen buffers and tidies up when memory runs short. */
class MemoryGuard
	{
	/**
	 * RESERVE is held back from the memory limit before any screen buffers are counted.
	 */
	private static final long MEGA=1024*1024, RESERVE=64*MEGA;
	private static boolean warned=false;

	/** How many full-screen ARGB buffers fit in the memory limit, less a reserve; at least one. */
	public static int screenBuffers(int w,int h)
		{
		long spare=Wasl.host.memoryLimit()-RESERVE;
		// Each buffer needs w*h*4 bytes, and the count is halved. Example: a 512 MB limit leaves
		// 448 MB; a 1920x1080 buffer is 8,294,400 bytes; 56 fit, so 28. A spare below zero still
		// gives 1.
		return (int)Math.max(1,Math.min(Integer.MAX_VALUE,spare/((long)w*h*4)/2));
		}

	public static boolean underPressure()
		{
		// Pressure means more than 90% of the limit is in use.
		return Wasl.host.memoryInUse() > Wasl.host.memoryLimit()*9/10;
		}

	/** Drops the motion trail and sub-frames, collects garbage and warns once. */
	public static void recover()
		{
		if (Reference.virtualScreen!=null)
			{
			Reference.virtualScreen.setLongTrail(false);
			if (Global.subFrames>Global.MIN_SUBFRAMES)
				{
				Global.subFrames--;
				Reference.virtualScreen.changeSubframes();
				}
			}
		System.gc();
		// The warning is shown once per run, however often memory runs short.
		if (!warned) Debug.error("Memory is running short: motion trail and sub-frames reduced.");
		warned=true;
		}

	public static void outOfMemory(OutOfMemoryError error)
		{
		// Free the reserve first, so that recover() and the message below have memory to work
		// with.
		MemoryBooster.restore();
		recover();
		Debug.error("Out of memory: "+error);
		}
	}
