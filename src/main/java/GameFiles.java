import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;

/**
 * Locates the game's home folder: the directory holding the data folders (images, fonts and the rest), and
 * optionally a writable user data folder.
 * <p>
 * {@link #home()} uses <tt>-Ddzone.home</tt> when it names a game folder, otherwise the working directory, otherwise
 * walks up from the class path entries and from the location of the game's classes until a folder containing the
 * data folders is found.
 * <p>
 * With <tt>-Ddzone.userdata=auto</tt> the user data folder is the platform standard (<tt>Application Support/D-Zone</tt>
 * on macOS, <tt>%APPDATA%\D-Zone</tt> on Windows, <tt>~/.dzone</tt> elsewhere); <tt>-Ddzone.userdata=/path/to/folder</tt>
 * names a chosen spot. Paths under <code>config</code>, <code>saves</code>, <code>robots</code> and
 * <code>screenshots</code>, and <code>error.log</code> and <code>config.txt</code>, then resolve into that folder.
 * When a user data folder is used, files missing from its <code>config</code> and <code>robots</code> folders are
 * copied from the game folder. Without the property everything resolves under {@link #home()}.
 */

class GameFiles
	{
	/** The game's home folder, or null until {@link #home()} finds it on first use. */

	private static File home;

	private static File userData;

	private static boolean userDataChecked;

	/** Paths (by first component) of runtime data redirected to user data when one is configured. */
	private static final String[] WRITABLE = { "config", "saves", "robots", "screenshots", "error.log", "config.txt" };

	/** Subfolders seeded from the game folder when a user data folder is used (never overwriting). */
	private static final String[] SEEDED = { "config", "robots" };
	
	/**
	 * Found once and kept; a failed search alerts and quits the game instead of returning null.
	 */
	public static synchronized File home()
		{
		if (home == null) home = GameFiles.findHome();
		return home;
		}
	
	/**
	 * Resolves a game-relative path (such as "config/config.txt") to a concrete path. Writable runtime data
	 * (config, saves, robots, screenshots, error.log, config.txt) goes into the user data folder when one is configured;
	 * everything else — and all of it when no {@code dzone.userdata} folder is configured — is found under
	 * {@link #home()}. Null and absolute paths are returned unchanged.
	 */

	public static String path(String relative)
		{
		// A new File of a relative path is resolved against the home folder, not the working
		// directory.
		if (relative == null || new File(relative).isAbsolute()) return relative;

		File userData = userData();
		if (userData != null && isWritable(relative)) return new File(userData, relative).getPath();

		return new File(home(), relative).getPath();
		}

	/** The configured user data folder, or null if none is configured or it could not be created. */
	public static synchronized File userData()
		{
		if (!userDataChecked)
			{
			userDataChecked = true;
			userData = GameFiles.findUserData();
			}

		return userData;
		}

	/** Whether a game-relative path is writable runtime data to redirect into the user data folder. */
	private static boolean isWritable(String relative)
		{
		// Only the first path component decides. "saves/a/b" and "saves\\a" both go to user data,
		// but "images/saves" does not.
		String first = relative.replace('\\', '/');

		int slash = first.indexOf('/');
		if (slash >= 0) first = first.substring(0, slash);

		for (int i = 0; i < WRITABLE.length; i++)
			if (WRITABLE[i].equals(first)) return true;
		return false;
		}
	
	/** Resolves the user data folder from the {@code dzone.userdata} property, and seeds it from the game folder. */
	private static File findUserData()
		{
		String property = System.getProperty("dzone.userdata");
		// An unset or blank property means no user data folder, and everything stays under home.
		if (property == null || property.trim().length() == 0) return null;

		File folder;

		if (property.trim().equalsIgnoreCase("auto"))
			{
			String userHome = System.getProperty("user.home", ".");
			String os = System.getProperty("os.name", "").toLowerCase();

			if (os.startsWith("mac"))
				folder = new File(userHome, "Library" + File.separator + "Application Support" + File.separator + "D-Zone");
			else if (os.startsWith("windows"))
				{
				String appData = System.getenv("APPDATA");
				// Without APPDATA the folder falls back to the user home.
				folder = new File(appData != null ? appData : userHome, "D-Zone");
				}
			else
				folder = new File(userHome, ".dzone");
			}
		else
			{
			folder = new File(property.trim());
			}

		folder = folder.getAbsoluteFile();
		// mkdirs may fail silently; the isDirectory test below is what decides.
		folder.mkdirs();

		if (!folder.isDirectory())
			{
			/* The user data folder could not be created. Fall back to the game folder and say so. */
			System.err.println("Could not create the user data folder " + folder + "; using the game folder instead.");
			// Returning null makes every later call use the game folder, as the result is cached
			// in userData().
			return null;
			}

		/* Copy only files missing from the user data folder, so existing files are never touched. */
		for (int i = 0; i < SEEDED.length; i++)
			GameFiles.copyMissing(new File(GameFiles.home(), SEEDED[i]), new File(folder, SEEDED[i]));

		// The saves folder starts empty.
		new File(folder, "saves").mkdirs();

		return folder;
		}

	/** Copies files from {@code source} that are missing under {@code destination}, recursively, never overwriting. */
	private static void copyMissing(File source, File destination)
		{
		// listFiles returns null when the source is missing or unreadable, so a missing seed
		// folder copies nothing.
		File[] children = source.listFiles();
		if (children == null) return;

		destination.mkdirs();

		for (int i = 0; i < children.length; i++)
			{
			// Existing files are never replaced, so user edits survive, but files changed in the
			// game folder are not copied again.
			File to = new File(destination, children[i].getName());

			if (children[i].isDirectory())
				copyMissing(children[i], to);
			else if (!to.exists())
				{
				try
					{
					InputStream in = new FileInputStream(children[i]);
					OutputStream out = new FileOutputStream(to);

					byte[] buffer = new byte[8192];
					int read;

					while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);

					// The streams are closed only on success, so an exception while copying leaves
					// them open.
					in.close();
					out.close();
					}
				catch (IOException e)
					{
					System.err.println("Could not copy " + children[i] + " to " + to + ": " + e);
					}
				}
			}

		}
	
	/** The file for a game-relative path, with {@code dzone.userdata} redirection applied (see {@link #path(String)}). */
	public static File file(String relative) { return new File(GameFiles.path(relative)); }
	
	// Finding the home folder ------------------------------------------------------------------------------------
	
	private static File findHome()
		{
		ArrayList tried = new ArrayList();
		
		/* 1. An explicitly chosen folder always wins. */
		
		String chosen = System.getProperty("dzone.home");
		// A chosen folder that does not look like a game folder is only noted, and the search goes
		// on.
		if (chosen != null)
			{
			File folder = new File(chosen).getAbsoluteFile();
			if (GameFiles.looksLikeGameFolder(folder)) return GameFiles.found(folder, "-Ddzone.home");
			tried.add(folder);
			}
		
		/* 2. The folder the game was launched from. */
		
		File workingFolder = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
		if (GameFiles.looksLikeGameFolder(workingFolder)) return GameFiles.found(workingFolder, "the working directory");
		tried.add(workingFolder);
		
		/* 3. Walk up from the class path entries. The jar itself is a class path entry when launched with
		   "java -jar dzone.jar", so its parent folder is the game folder in a ZIP install. */
		
		String[] classPath = System.getProperty("java.class.path", "").split(File.pathSeparator);
		
		// An empty entry would resolve to the working directory, which has already been checked,
		// so it is skipped.
		for (int type = 0; type < classPath.length; type++)
			{
			if (classPath[type].length() == 0) continue;
			File folder = GameFiles.searchUpwards(new File(classPath[type]).getAbsoluteFile(), tried);
			if (folder != null) return GameFiles.found(folder, "the class path entry " + classPath[type]);
			}
		
		/* 4. Walk up from where the game's own classes were loaded from. */
		
		try
			{
			URI classes = Wasl.host.classesLocation();
			
			File folder = GameFiles.searchUpwards(new File(classes).getAbsoluteFile(), tried);
			if (folder != null) return GameFiles.found(folder, "the location of the game's classes " + classes);
			}
		catch (Throwable caught)
			{
			/* Record the failure among the places tried and move on. */
			tried.add(new File("(could not determine where the game's classes were loaded from: " + caught + ")"));
			}
		
		/* Nothing found. Say where we looked. */
		
		StringBuffer message = new StringBuffer();
		message.append("D-Zone could not find its data folders (images, fonts, sounds, models, robots).\n");
		message.append("dzone.jar must be in the same folder as those, or start the game with\n");
		message.append("  java -Ddzone.home=<folder> -jar dzone.jar\n\n");
		message.append("Looked in:\n");
		for (int type = 0; type < tried.size(); type++) message.append("  ").append(tried.get(type)).append("\n");
		
		System.err.println(message);
		
		Wasl.host.alert(message.toString());
		// If quit() returns, the working folder is used even though it failed the check.
		Wasl.host.quit(0);
		
		/* Not reached when quit() has exited; keep the compiler happy for normal flow. */
		
		return workingFolder;
		}
	
	/** Walks up from a file or folder looking for a folder containing the game's data folders. */
	
	private static File searchUpwards(File start,ArrayList tried)
		{
		File folder = start;
		// A jar or class file is a file, so the search starts from the folder that holds it.
		if (!folder.isDirectory()) folder = folder.getParentFile();
		
		/* Check the starting folder and up to three of its parents. */
		
		for (int type = 0; type < 4 && folder != null; type++,folder = folder.getParentFile())
			{
			if (GameFiles.looksLikeGameFolder(folder)) return folder;
			// A folder is listed once even when several start points share parents, which keeps
			// the failure message short.
			if (!tried.contains(folder)) tried.add(folder);
			}
		
		return null;
		}
	
	private static File found(File folder,String source)
		{
		System.err.println("D-Zone folder: " + folder + " (from " + source + ")");
		
		/* Check that the folder's contents can actually be read. */
		
		String[] listing = new File(folder,"images").list();
		
		// Only the images listing and one font file are tested for reading; a missing font file
		// counts as readable through canOpen.
		if (listing == null || !GameFiles.canOpen(new File(folder,"fonts" + File.separator + "serif8.jcf")))
			{
			String message =
				"D-Zone found its folder at\n  " + folder + "\n" +
				"but is not allowed to read the files in it.\n\n" +
				"On macOS this happens when the game is started from the Finder and the folder is in\n" +
				"iCloud Drive, Documents or Desktop: the Java launcher needs permission to read it.\n" +
				"Either allow it in System Settings > Privacy & Security > Files and Folders (or Full Disk\n" +
				"Access), or move the D-Zone folder somewhere else (for example a Games folder in your\n" +
				"home folder), or start the game with run.sh / D-Zone.command instead.";
			
			System.err.println(message);
			Wasl.host.alert(message);
			Wasl.host.quit(0);
			}
		
		return folder;
		}
	
	private static boolean canOpen(File file)
		{
		// A missing file returns true, so only a read refusal on an existing file fails the check.
		if (!file.exists()) return true;
		
		try
			{
			new FileInputStream(file).close();
			return true;
			}
		catch (IOException caught)
			{
			return false;
			}
		}
	
	/** The folders whose presence identify the game home. */
	
	private static boolean looksLikeGameFolder(File folder)
		{
		return folder != null
			&& new File(folder,"images").isDirectory()
			&& new File(folder,"fonts").isDirectory();
		}
	}
