/**
 * Builds and rebuilds the "VER" vertex editor window, and drawWindow recreates all its buttons,
 * movement box, grid-sync checkbox and coordinate boxes on each change. destroy records the window
 * position and restorePosition reapplies it after the next create, so toggling keeps the window in
 * place. The movement step and grid-sync flag are kept here and survive destroy, so each redraw
 * shows their current values.
 */
class VertexWindow {
	JCWindow window;
	private boolean syncToGrid;
	private float movement = 1f;

	public VertexWindow() {
		create();
	}

	public boolean isCreated() {
		return window != null;
	}

	public void toggleCreated() {
		if (isCreated()) destroy();
		else             create();
	}

	public void create() {
		drawWindow();
		restorePosition();
	}

	public void destroy() {
		if (window != null) {
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
		}
	}

	/**
	 * A value of -1 means no position has been saved yet, so the window keeps its default 25,25
	 * placement.
	 */
	private int savedX = -1;
	private int savedY = -1;

	private void restorePosition() {
		if (savedX != -1) window.xPosition = savedX;
		if (savedY != -1) window.yPosition = savedY;
	}


	public void update() {
		if (isCreated()) drawWindow();
	}

	public void drawWindow() {
		int x = 25, y = 25;
		// A redraw keeps the current position and removes the old window by name before adding the
		// new one.
		if (window != null) {
			x = window.xPosition;
			y = window.yPosition;
			Reference.gui.destroyWindow("VER");
		}
		
		window = Reference.gui.addWindow("VER", 3, "Vertex Editor", x, y, 183, 93, true);
		String x1 = "", y1 = "", z1 = "";

		window.addButton("OBJ_Y_MINUS",   30,  8, 19, 13, "y-", 0, 0);
		window.addButton("OBJ_Y_PLUS",    51,  8, 19, 13, "y+", 0, 0);
		window.addButton("OBJ_X_MINUS",   30, 22, 19, 13, "x-", 0, 0);
		window.addButton("OBJ_X_PLUS",    51, 22, 19, 13, "x+", 0, 0);
		window.addButton("OBJ_Z_MINUS",   30, 36, 19, 13, "z-", 0, 0);
		window.addButton("OBJ_Z_PLUS",    51, 36, 19, 13, "z+", 0, 0);

		window.addTextElement("", "Movement", 117, 24, JCColor.lightYellow);
		window.addInputBox("MOVEMENT", 105, 28, 75, "" + movement);

        window.addTextElement("", "Synchronize to grid", 15, 63, JCColor.lightYellow);
		window.addCheckBox("SyncGrid", 3, 56, syncToGrid);

		window.addTextElement("", "X", 26, 76, JCColor.lightYellow);
		window.addTextElement("", "Y", 86, 76, JCColor.lightYellow);
		window.addTextElement("", "Z", 146, 76, JCColor.lightYellow);

		// The coordinates come from the first selected vertex, and each is cut to 8 characters, so
		// 1.2345678 shows as 1.234567.
		if (Reference.objectEditor.singleVertexOrGroupSelected()) {
			//Show vertex location information
			Vertex v = Reference.objectEditor.selectedVertexes.elementAt(0);
			x1 = "" + v.x;
			y1 = "" + v.y;
			z1 = "" + v.z;
			if (x1.length() > 8) x1 = x1.substring(0, 8);
			if (y1.length() > 8) y1 = y1.substring(0, 8);
			if (z1.length() > 8) z1 = z1.substring(0, 8);
		}

        window.addInputBox("VER_X", 2, 78, 58, x1);
		window.addInputBox("VER_Y", 62, 78, 58, y1);
		window.addInputBox("VER_Z", 122, 78, 58, z1);
		
		// The popup's Close item calls destroy by reflection, so the position is saved just as
		// with toggleCreated.
		new JCPopupMenu(window, "colWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null,
			null, this, JCReflect.getMethod(this, "destroy"), null);
		Environment.windowColors.restoreWindowColor("VER");
	}


	public void syncToGrid(boolean value) {
		syncToGrid = value;
		if (isCreated()) drawWindow();
	}
	
	public boolean getSyncToGrid() {
		return syncToGrid;
	}


	public void setMovement(float newValue) {
		setMovement("" + newValue);
	}
	
	public void setMovement(String newValue) {
		float newValueF;
		// An unparsable value queues an alert and returns, which keeps the old movement.
		try {
			newValueF = Float.parseFloat(newValue);
		} catch (Exception e) {
			Reference.alertManager.messageQueued("Invalid number '" + newValue + "'. This grid spacing value will be ignored.");
			return;
		}    	
	    movement = newValueF;
	    // This call is not guarded by isCreated, so a valid value also builds the window when it
	    // is closed.
	    drawWindow();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}

	public float getMovement() {
		return movement;
	}

}
