/**
 * Shows a popup form holding one random tip and a "Tips on Startup" checkbox. The constructor
 * reads the tipsOnStartup entry of config.txt and opens the form only when that entry converts to
 * true, while the public popup() always opens it with the checkbox preset from the same entry.
 * Each popup cancels the form left in toolTipForm before building a new one, so the field always
 * refers to the latest form. On submit, toolTipFormSubmitted is reached through a reflection
 * handle and puts the checkbox state back under the same key in a JCHashtable opened on
 * config.txt.
 */
class ToolTips {

	/**
	 * The latest form shown, or null before the first popup; it is the only handle this class
	 * keeps for cancelling an earlier form.
	 */
	FormWindow toolTipForm;
		
	public ToolTips() {
	
		popupIfToolTipsOnStartup();
		
	}

	public void popupIfToolTipsOnStartup() {
	
		// config.txt is read once here and the result is reused as the checkbox state, so that
		// state is true whenever the form appears from this path.
		boolean tipsOnStartup = tipsOnStartup();
		if (tipsOnStartup)
			popup(tipsOnStartup);
	
	}

	public void popup() {
		// Unlike the startup path this always shows the form, and the config value only decides
		// how the checkbox starts.
		popup(tipsOnStartup());
	}
	
	public boolean tipsOnStartup() {
		// The file is reopened on every call with no caching, so a value written by
		// toolTipFormSubmitted is seen by the next call.
		return StringTools.stringToBoolean(new JCHashtable("config.txt").get("tipsOnStartup"));	
	
	}
	
	private void popup(boolean showTipsCheckBox) {

		// The earlier form is cancelled before the field is overwritten, because after the
		// assignment nothing here can reach it.
		if (toolTipForm != null)
			toolTipForm.cancel();

		toolTipForm = new FormWindow("Random Tip");

		toolTipForm.addImage("tip.jpg", new JCColor(255,255,255,255));

		toolTipForm.addText(getRandomToolTip());

		toolTipForm.addCheckBox("Tips on Startup", showTipsCheckBox);
		toolTipForm.setSubmitLabel("Close");
	
		// The submit handler is looked up by its name as a string, so renaming
		// toolTipFormSubmitted also needs this literal changed; the two trailing nulls leave the
		// other response slots empty.
		toolTipForm.setResponseMethods(this, JCReflect.getMethod(this, "toolTipFormSubmitted", toolTipForm), null, null);
		toolTipForm.centerWindow();
		toolTipForm.setWindowColor(new JCColor(255,255,255,190), new JCColor(255,255,255,255));
		toolTipForm.setTextColor(new JCColor(0, 0, 0, 255));
		toolTipForm.popup();
	
	}
	

	public void toolTipFormSubmitted(FormWindow w) {

		// The checkbox is read back by its label text, which has to match the label given to
		// addCheckBox in popup.
		boolean tipsOnStartup = w.get("Tips on Startup").booleanValue();

		JCHashtable config = new JCHashtable("config.txt");
		// Stored as the text "true" or "false" under the key that tipsOnStartup reads back through
		// StringTools.stringToBoolean.
		config.put("tipsOnStartup", "" + tipsOnStartup);

	}


	public String getRandomToolTip() {
	
		// The array is rebuilt on every call and holds 18 entries.
		String[] tips = new String[] {
			"You can alter the color and the level of transparency of the main windows by editing the text file colors.cfg.",
			"You can move selected vertexes precisely by holding CTRL and pressing the arrow  keys "
				+ "to adjust x and y and the '<' and '>' keys to adjust z. Use the "
				+ "Vertex window to set the distance that the vertexes move with each key command.",
			"3DMatrix differs from other modelling applications in that mirrored copies of "
				+ "Polygon Groups can involve any matrix transformation.",
			"You can create mirrored representations of polygon groups by right-clicking a "
				+ "polygon group in the Object Browser window and selecting 'New Representation'. ",
			"A Representation is a mirrored copy of a polygon group and can represent the "
				+ "scaling of an individual axis or skewing in addition to more common "
				+ "rotations and translations. The information for any number of these "
				+ "transformations applied in sequence can be held within a single matrix "
				+ "and this matrix can be edited using the Representation Editor (short-cut 'r').",
			"Models are saved as XML files which can be loaded by a web-browser with "
				+ "the information laid out with a similar structure to the Object Browser. "
				+ "The data has been organized in a very simple way so that you can "
				+ "import the data into your own application.",
			"The amount of memory available to 3DMatrix is determined by the Java "
				+ "environment rather than your machine's specification. For assistance "
				+ "with making more memory available to 3DMatrix "
				+ "please contact support@modeller.example.",
			"The screen environment, including the positions of all windows, "
				+ "can be saved using the Save Environment window "
				+ "(short-cut 'e'). The environment titled 'Default' is loaded automatically "
				+ "when 3DMatrix starts.",
			"You can undo any action by typing CTRL-Z and re-do actions using CTRL-Y.",
			"Most windows can be closed by double-clicking their title bar.",
			"You can right-click the 3DMatrix desktop to open and close any window.",
			"Polygons can be selected directly from the Perspective View window by clicking " 
				+ "the polygons and holding SHIFT to select multiple. Holding ALT and SHIFT "
				+ "will deselect polygons from a selected group.",
			"If you need to select the vertexes of a polygon that has vertexes very close "
				+ "to another polygon, you can select a single polygon by clicking it in the "
				+ "Perspective window. Vertexes can be deselected by holding the ALT key "
				+ "while clicking over a Orthographic View window and dragging the selection "
				+ "box around the vertexes you wish to deselect.",
			"You can navigate around the Orthographic windows with minimal mouse movement "
				+ "by holding the mouse button over the top-left 'P' button and then moving "
				+ "the mouse.",
			"The main windows can be opened by right-clicking 3DMatrix desktop and "
				+ "selecting a window from the menu. The short-cut keys to open and close "
				+ "each window are shown within this menu and getting to know some of these "
				+ "keys can speed your working pace.",
			"Most graphics engines require that polygons are single-sided so that they "
				+ "only appear if they are facing towards the camera. You can use the Light "
				+ "window (short-cut 'l') to choose how polygons facing the wrong direction "
				+ "are treated.",
			"You can make polygons within a closed object, such as a box, automatically "
				+ "face the correct direction. Drag the yellow Locator inside the object, "
				+ "click the Direct Representation in the Object Browser to select all "
				+ "polygons and then click the 'Face Polyons Against Locator' button "
				+ "within the Polygon Properties window.",
			"The background image for the 3DMatrix desktop can be changed by copying "
				+ "a JPG file titled background.jpg to the directory where 3DMatrix is installed."
		};	

		// Math.random() returns a value in [0, 1), so the index runs from 0 to 17 and never
		// reaches the length; for example 0.5 gives (int) 9.0 = 9. A fixed closing paragraph
		// inviting users to send in tips is appended after a blank line.
		return tips[(int) (Math.random() * tips.length)] + "\n\n"
			+ "If you have any 3DMatrix tips to tell others, please send them in to "
			+ "support@modeller.example, we'd love to hear from you.";

	}

}
