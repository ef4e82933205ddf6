/** Diagnostic output of the whole program: normal lines on the standard output, errors on the error stream. */
class Debug
	{
	public static void print(String s) { System.out.print(s); }
	public static void println(String s) { System.out.println(s); }
	/**
	 * Errors go to a separate stream so they stay apart from normal output.
	 */
	public static void error(String s) { System.err.println(s); }
	}
