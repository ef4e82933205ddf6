import java.io.File;

/** Starts the program once for the tests that need it, as a host that paces the frames itself. */
class TestHost {
	static Wasl wasl;

	static synchronized Wasl start() {
		if (wasl == null) {
			wasl = new Wasl(true);
			wasl.graphicsInitialized = true;
		}
		return wasl;
	}

	/** A fresh empty folder under target/. */
	static File folder(String name) {
		File f = new File("target/test-data/" + name + System.nanoTime());
		f.mkdirs();
		return f;
	}
}
