import java.io.File;

/** Starts the program once for the tests that need it, as a host that paces the frames itself. */
class TestHost {
	static Wasl wasl;
	/** What the program told its host about play, in order. */
	static final java.util.List<String> signals = new java.util.ArrayList<String>();

	static synchronized Wasl start() {
		// Only the first call builds the program. The method is synchronized so that two callers
		// cannot each build one.
		if (wasl == null) {
			wasl = new Wasl(true) {
				void play(String action, int level, String detail) {
					// Each signal is recorded before the base behaviour runs.
					signals.add(action + " " + level + " " + detail);
					super.play(action, level, detail);
				}
			};
			wasl.graphicsInitialized = true;
		}
		return wasl;
	}

	/** A fresh empty folder under target/. */
	static File folder(String name) {
		// The nanoTime suffix keeps folders from earlier runs or calls apart.
		File f = new File("target/test-data/" + name + System.nanoTime());
		f.mkdirs();
		return f;
	}
}
