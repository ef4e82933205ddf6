import java.io.InputStream;
import java.util.Properties;

/**
 * The edition of this build: Free or not, as declared by the optional
 * {@code /edition.properties} resource, unless pinned with {@link #set}.
 */
class Edition {
	/**
	 * Null means not decided yet; set() or the first isFree() fills it.
	 */
	private static Boolean free;

	/** Pin the edition, overriding {@code edition.properties}. */
	public static synchronized void set(boolean isFree){ free = isFree; }

	/**
	 * True when {@code /edition.properties} declares {@code edition=free}
	 * (case-insensitive); false when the resource is missing, unreadable or
	 * names another edition. Read once and cached.
	 */
	public static synchronized boolean isFree() {
		if (free == null){
			boolean f = false;
			try {
				InputStream in = Edition.class.getResourceAsStream("/edition.properties");
				if (in != null){
					Properties props = new Properties();
					props.load(in);
					// Not reached when load throws, so the stream stays open in that case.
					in.close();
					f = "free".equalsIgnoreCase(props.getProperty("edition", "").trim());
				}
			} catch (Exception e){
				System.err.println("Could not read edition.properties: " + e);
			}
			// Cached even on failure, so a failed read is not retried and the result stays false.
			free = f;
		}
		return free;
	}
}
