/**
 * Keeps a help-mode flag, stored as "helpMode" in config.txt, and one help browser window whose
 * name ID is "HLP". The constructor reads the flag and then builds the window. create,
 * createAndFetch, helpBrowser and update all go through drawWindow, which either reloads the page
 * in the open window or builds a new one. destroy saves the window's position and size, and
 * drawWindow uses them the next time it builds the window. The help methods show alert messages,
 * and in help mode they also open a page and add a note about help mode.
 */
class HelpBrowser {

	/**
	 * Read at construction and flipped by toggleHelp; it decides whether help(...) opens the HTML
	 * file and adds the help-mode note.
	 */
	private boolean help;
	public BrowserWindow browser;
	private String pageContent;

	public HelpBrowser() {

		// restore help status from config.txt
		restoreHelpModeStatus();

		// create browser
		create();

	}

	private void restoreHelpModeStatus() {
		help = StringTools.stringToBoolean(
		new JCHashtable("config.txt").get("helpMode"));
	}

	public boolean isHelpEnabled() {
		return help;
	}

	public void toggleHelp() {
		if (help == true) {
			// toggle help mode to disable
			help = false;
			Reference.alertManager.messageQueued("Help mode is now disabled.\n\nYou can turn help on again by typing 'h'.");
		} else {
			// toggle help mode to enable
			help = true;
			Reference.alertManager.messageQueued("Help mode is now enabled. To turn help off press 'h'.");
		}
		// Writes "true" or "false" back so that restoreHelpModeStatus brings back the same mode at
		// the next construction.
		new JCHashtable("config.txt").put("helpMode", help + "");
	}

	/**
	 * Reads browser.window without a null check, so browser must already be set; the constructor
	 * sets it through create and drawWindow, and destroy sets only the window back to null.
	 */
	public boolean isCreated() {
		if (browser.window != null) return true;
		else return false;
	}

	public void toggleCreated() {
		if (isCreated() == true) destroy();
		else create();
	}

	public void create() {
		drawWindow();
	}

	/**
	 * Moves the window with name ID "HLP", the one drawWindow builds, to the last mouse click
	 * position.
	 */
	public void createAndFetch() {
		create();
		Reference.gui.changeWindowPosition("HLP", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);

	}

	/**
	 * Only reloads the page in an open window; a closed window stays closed.
	 */
	public void update() {
		if (isCreated() == true) drawWindow();
	}

	/**
	 * Saving the geometry before the window is destroyed lets the next drawWindow rebuild it at
	 * the same place and size.
	 */
	public void destroy() {
		if (browser.window != null) {
			// save window state
			savedX = browser.window.xPosition;
			savedY = browser.window.yPosition;
			savedW = browser.window.w;
			savedH = browser.window.h;
			// destroy
			browser.window.destroy();
			browser.window = null;
		}
	}

	/**
	 * These defaults apply only until the first destroy overwrites them.
	 */
	private int savedX = 20;
	private int savedY = 20;
	private int savedW = 300;
	private int savedH = 100;
	/**
	 * The page and input mode that drawWindow loads; helpBrowser replaces the page.
	 */
	private String message = "contents.html";
	private int inputMode = HTMLParser.HTML_FILE;

	public void drawWindow() {

		// Reuses the open window instead of building a second one, which is how helpBrowser
		// switches pages while the window is showing.
		if (browser != null && browser.window != null) {
			// already created
			browser.loadPage(inputMode, message);
			return;
		}

		// create window
		browser = new BrowserWindow("HLP", inputMode, message, "Help Browser", savedX, savedY, savedW, savedH);
		browser.window.minWidth = 300;

		JCPopupMenu popup = new JCPopupMenu(browser.window, "HELP_BROWSER_POPUP");
		// The Refresh item holds this object in generalPurposeObject, while Close calls destroy by
		// reflection, so closing from the menu also saves the geometry.
		JCPopupMenuItem refresh = popup.addMenuItem(JCPopupMenuItem.NORMAL, "HELP_BROWSER_REFRESH", "Refresh", null, false);
		refresh.generalPurposeObject = this;
		popup.addMenuItem();
		popup.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);


	}

	public boolean helpMode() {
		return help;
	}
	
	/**
	 * Sets the page before create, so an open window loads the new file and a closed one is built
	 * showing it.
	 */
	public void helpBrowser(String message) {
		// open a help browser at the prescribed message.
		this.message = message;
		inputMode = HTMLParser.HTML_FILE;
		create();
	}

	public void help(String message) {
		// plain message
		help(message, null, false);
	}

	public void help(String message, String htmlFilename) {
		// message and html help file
		help(message, htmlFilename, false);
	}

	/**
	 * For example, help("x", "a.html", true) with help mode on opens a.html and queues "x" plus
	 * the note; with help mode off, only "x" is queued. The note is added even when no file is
	 * given, and no alert is shown when message is null.
	 */
	public void help(String message, String htmlFilename, boolean queued) {
		// show the message to the user. In help mode the html help file is also opened and a
		// note about help mode is added to the message.
		String text = message;
		if (help == true) {
			if (htmlFilename != null) {
				helpBrowser(htmlFilename);
			}
			text += "\n\nHelp mode is currently enabled and the Help Browser will often be updated with information related to your actions. To move in and out of help mode press 'h'.";
		}

		if (message != null) {
			if (queued == true) Reference.alertManager.messageQueued(text);
			else Reference.alertManager.message(text);	
		}
	}

	/**
	 * The window type is turned into its name ID, and IDs not listed below print nothing.
	 */
	public void windowIntroduction(int type) {

		String thisWindowNameID = Reference.gui.getWindow(type).nameID;

		if (thisWindowNameID.equals("LOC")) {
			Reference.terminalWindow.printlnHelp("The Locator is single point in 3D space that acts as a '3D cursor' for various applications. Its position is shown in each Orthogonal View window with a vertical and horizontal line and these lines can be dragged. The locator window can be used to create guideline planes in precise locations.");
		} else if (thisWindowNameID.equals("CMD")) {
			Reference.terminalWindow.printlnHelp("The 3DMatrix window controls which other windows are shown. Windows can also be opened and closed by pressing the letters shown underlined in this window. Windows can also be closed conveniently by double-clicking their title-bar.");
		} else if (thisWindowNameID.equals("VER")) {
			Reference.terminalWindow.printlnHelp("The Vertex Mover will move all selected vertexes by the distance given by 'Movement'. Holding CTRL while pressing the up, down, left, right, '<' and '>' keys may be used a short-cut. Another way to move vertexes is by dragging them directly within the Orthogonal View windows.");
		} else if (thisWindowNameID.equals("POL")) {
			Reference.terminalWindow.printlnHelp("The polygon window allows you to add a new polygon or delete the selected polygons. Type 'a' as a short-cut to add polygons.");
		} else if (thisWindowNameID.equals("COL")) {
			Reference.terminalWindow.printlnHelp("The color window allows all selected polygons to be colored. Enter red, green, blue and alpha values manually or press the mouse button over a 'Pad' button and move the mouse up (down) to increase (decrease) values.");
		} else if (thisWindowNameID.equals("TRA")) {
			Reference.terminalWindow.printlnHelp("The transformations apply to all selected vertexes. Transformations about the 'Centre' refer to the arithmetic centre of all selected vertexes. Scaling selected vertexes about their centre has useful applications.");
		} else if (thisWindowNameID.equals("CAM")) {
			Reference.terminalWindow.printlnHelp("The Perspective View camera may be moved anywhere in 3D-space using a farmiliar flight-simulator control model. As a short-cut you may press the up, down, left and right cursor keys to change orientation, '<' to move backwards and '>' to move fowards. You may also pivot the camera by pressing the ; and ' keys.");
		} else if (thisWindowNameID.equals("CON")) {
			Reference.terminalWindow.printlnHelp("The control window allows options to be changed that apply to the object, tranformation, color and camera windows. Adjust one of the options for information.");
		} else if (thisWindowNameID.equals("GEO")) {
			Reference.terminalWindow.printlnHelp("The Geometry window allows various geometric objects to be created and positioned relative to the Locator. The Transform window should be used to rotate or flip the object relative to the Locator to obtain the correct orientation.");
		}

	}


	public void about() {
		// Collecting garbage first lets the free-memory figure include memory that can be
		// reclaimed.
		Runtime.getRuntime().gc();
		String message = "";
		message += "Survey. Copyright (c) 1999 to 2004 Sample Works Studio.\n\n" +
		"The latest version can be downloaded from www.sampleworks.example/3dmatrix.\n\n";
		message += "Jane Doe, jane@sampleworks.example.\n\n";

		// Integer division rounds down, so 5,767,168 free bytes shows as 5 MB.
		message += "Available memory: " + (Runtime.getRuntime().freeMemory() / 1024 / 1024) + " MB";
		Reference.alertManager.message(message);
	}


}
