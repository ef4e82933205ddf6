/*
 * Builds the "TRA" Transformations window and turns its inputs into 4x4 matrices that translate,
 * rotate, scale or flip the current selection. Rotate, scale and flip record an undo instance when
 * the selection is valid, pick a pivot (the locator or the centroid of the selection), and chain a
 * translate by the negated pivot, the operation itself and a translate by the pivot. Translate
 * records the undo and builds a single translation from the three input boxes. applyTransformation
 * then either pre-multiplies the matrix into the single active transposed representation or
 * transforms each selected vertex. Position and widget values live in fields, so drawWindow can
 * rebuild the window after it is destroyed or redrawn.
 */
import java.lang.reflect.Method;
import java.util.Vector;

class TransformWindow {

	/**
	 * Null whenever the window is not shown; isCreated and destroy both depend on that.
	 */
	public JCWindow window;
	
	/**
	 * Only seeds the ROT_DEGREES box text, which becomes "45.0"; the rotation itself always parses
	 * the box.
	 */
	public float rotationDegrees=45;
	/**
	 * Overwritten by every scale call with the parsed factor, or with its inverse when the
	 * multiplier is not 1.
	 */
	public float scaleFactor=1.1f;

	public TransformWindow() {
		
		create();
	
	}
	
	public boolean isCreated() {

		return window != null;

	}
	
	public void toggleCreated() {
	
		if (isCreated()) destroy();
		else create();

	}
	
	public void create() {

		drawWindow();
		// This has to run after drawWindow, which creates the window at 25,25 when none exists.
		restorePosition();

	}

	public void createAndFetch() {

		create();
		// Opens the window and then moves the window registered as "TRA" to the last mouse click.
		Reference.gui.changeWindowPosition("TRA", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
	
	}

	public void destroy() {

		if (window != null) {

			// The position is kept before destroying so the next create can put the window back
			// where it was.
			savedX = window.xPosition;
			savedY = window.yPosition;

			window.destroy();

			// Clearing the field makes isCreated false and turns a second destroy call into a
			// no-op.
			window = null;

		}		
	
	}
	
	/**
	 * -1 marks a position that was never saved, so restorePosition ignores a real saved coordinate
	 * of -1.
	 */
	private int savedX = -1;
	private int savedY = -1;

	private void restorePosition() {

		if (savedX != -1) window.xPosition = savedX;
		if (savedY != -1) window.yPosition = savedY;
	
	}
	/**
	 * drawWindow fills the widgets from these fields. This class writes back only the scale text,
	 * the pulldown index and the two checkbox flags, so the translate strings stay "0".
	 */
	String inputBox_TRA_X="0";
	String inputBox_TRA_Y="0";
	String inputBox_TRA_Z="0";
	String inputBox_SCALE_FACTOR="1.1";
	boolean checkBox_ABOUT_CENTER=true;
	boolean checkBox_ABOUT_LOCATOR=false;
	int pulldown_AFFECTS_COORDS=0;

	/**
	 * Pulldown indices. They must follow the order of the options added in drawWindow, where index
	 * 0 is "Each axis" and 6 is "z, x co-ords".
	 */
	public static int ALL=0;
	public static int X=1;
	public static int Y=2;
	public static int Z=3;
	public static int XY=4;
	public static int YZ=5;
	public static int ZX=6;
	
	public void drawWindow() {

		// A redraw keeps the current position and destroys the old window first, so only one "TRA"
		// window exists at a time.
		int x = 25, y = 25;
		if (window != null) {
			x = window.xPosition;
			y = window.yPosition;
			window.destroy();
		}

		window = Reference.gui.addWindow("TRA", 3, "Transformations", x, y, 101, 355, true);

		window.addTextElement("", "Translate", 20, 16, JCColor.lightYellow);
		
		// Translate
		window.addTextElement("", "x", 4, 29, JCColor.lightYellow);
		window.addTextElement("", "y", 4, 42, JCColor.lightYellow);
		window.addTextElement("", "z", 4, 55, JCColor.lightYellow);
		window.addInputBox("TRA_X", 14, 20, 79, inputBox_TRA_X);
		window.addInputBox("TRA_Y", 14, 33, 79, inputBox_TRA_Y);
		window.addInputBox("TRA_Z", 14, 46, 79, inputBox_TRA_Z);

		window.addTextElement("", "Apply", 38, 70, JCColor.lightYellow);
		window.addButton("TRA_APPLY_MINUS", 71, 60, 13, 12, "-", 0, 0);
		window.addButton("TRA_APPLY_PLUS", 85, 60, 13, 12, "+", 0, 0);
		
		// rotate
		window.addTextElement("", "_________________", 0, 77, JCColor.lightYellow);		

		window.addTextElement("", "Rotate", 30, 88, JCColor.lightYellow);
		window.addButton("XY_ROT_PAD", 23, 93, 51, 12, "X/Y Pad", 0, 1);
		window.addButton("XZ_ROT_PAD", 23, 106, 51, 12, "X/Z Pad", 0, 1);
		window.addButton("YZ_ROT_PAD", 23, 119, 51, 12, "Y/Z Pad", 0, 1);
		
		window.addButton("ROT_Y_MINUS", 28, 136, 13, 13, "y", 0, 0);
		window.addButton("ROT_Y_PLUS", 28, 164, 13, 13, "y", 0, 0);
		window.addButton("ROT_X_MINUS", 14, 150, 13, 13, "x", 0, 0);
		window.addButton("ROT_X_PLUS", 42, 150, 13, 13, "x", 0, 0);
			
		window.addButton("ROT_Z_MINUS", 65, 136, 13, 13, "z", 0, 0);
		window.addButton("ROT_Z_PLUS", 65, 164, 13, 13, "z", 0, 0);

		window.addInputBox("ROT_DEGREES", 3, 183, 48, "" + rotationDegrees);
		window.addTextElement("", "degrees", 54, 192, JCColor.lightYellow);

		// scale

		window.addTextElement("", "_________________", 0, 200, JCColor.lightYellow);		

		window.addTextElement("", "Scale", 32, 211, JCColor.lightYellow);
		window.addButton("SCA_MINUS", 31, 214, 13, 13, "-", 0, 0);
		window.addButton("SCA_PLUS", 49, 214, 13, 13, "+", 0, 0);
		window.addTextElement("", "Factor", 3, 240, JCColor.lightYellow);		
		window.addInputBox("SCALE_FACTOR", 45, 230, 54, "" + inputBox_SCALE_FACTOR);

		window.addTextElement("", "Apply to", 3, 255, JCColor.lightYellow);		
		Vector v = new Vector();
		v.add(new StringPair("Each axis", "all"));
		v.add(new StringPair("x co-ords only", "x"));
		v.add(new StringPair("y co-ords only", "y"));
		v.add(new StringPair("z co-ords only", "z"));
		v.add(new StringPair("x, y co-ords", "xy"));
		v.add(new StringPair("y, z co-ords", "xz"));
		v.add(new StringPair("z, x co-ords", "zx"));
		JCPulldown j = window.addPulldown("AFFECTS_AXIS", v, 4, 258, 94, 16);
		// Restores the saved choice, because every redraw builds a new pulldown.
		j.selectedOption = pulldown_AFFECTS_COORDS;
		Method m = null;
		try {
			// The callback is looked up with an Integer parameter, so pulldownValueChosen must
			// keep that exact signature. If the lookup fails, only a message is printed and the
			// pulldown then never updates pulldown_AFFECTS_COORDS.
			Class classes[] = { Class.forName("java.lang.Integer") };
			m = getClass().getDeclaredMethod("pulldownValueChosen", classes);
			j.optionalMethodToExecuteWhenNewValueSelected = m;
			j.objectHavingOptionalMethodToExecuteWhenNewValueSelected = this;
		} catch (Exception e) {
			System.err.println("A problem occured creating method object in "
				+ "TransformWindow.drawWindow(): " + e);
		}


		// Flip

		window.addTextElement("", "_________________", 0, 278, JCColor.lightYellow);		
		window.addTextElement("", "Flip", 35, 290, JCColor.lightYellow);
		window.addButton("FLIP_X", 22, 293, 13, 13, "x", 0, 0);
		window.addButton("FLIP_Y", 40, 293, 13, 13, "y", 0, 0);
		window.addButton("FLIP_Z", 58, 293, 13, 13, "z", 0, 0);

		// Transform about

		window.addTextElement("", "_________________", 0, 311, JCColor.lightYellow);		
		window.addTextElement("", "Transform about", 3, 324, JCColor.lightYellow);		

		window.addCheckBox("ABOUT_CENTER", 3, 330, checkBox_ABOUT_CENTER);
		window.addTextElement("", "Center", 15, 337, JCColor.lightYellow);		
		window.addCheckBox("ABOUT_LOCATOR", 3, 342, checkBox_ABOUT_LOCATOR);
		window.addTextElement("", "Locator", 15, 349, JCColor.lightYellow);		

		// window menu
		JCPopupMenu pop = new JCPopupMenu(window, "traWindowPopup"); 
		// Close calls destroy through reflection, so the window position is saved just as with the
		// toggle.
		pop.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);

		// update color
		Environment.windowColors.restoreWindowColor("TRA");

	}	
	
	/**
	 * A selection is valid if a single transposed representation is active or at least one vertex
	 * is selected; callers use this only to decide whether to record an undo snapshot.
	 */
	public boolean validVertexSelection() {

		if (Reference.representationEditorWindow.getSingleActiveTransposedRepresentation() != null) return true;
		if (Reference.objectEditor.selectedVertexes.size() > 0) return true;

		System.out.println("Selection invalid");
		return false;
			
	}
	
	/**
	 * An active representation takes priority over the vertex selection. In vertex mode an empty
	 * selection makes the loop do nothing, shows a message (extended with background text when
	 * help is enabled) and returns before the view update is requested.
	 */
	public void applyTransformation(Matrix4f newFirnst) {
	
		PolygonGroupRepresentation r = Reference.representationEditorWindow.getSingleActiveTransposedRepresentation();
		if (r == null) {	

			for (int i = 0; i < Reference.objectEditor.selectedVertexes.size(); i++) {
	
				Reference.objectEditor.selectedVertexes.elementAt(i).transform(newFirnst);
			
			}
			if (Reference.objectEditor.selectedVertexes.size() == 0) {
			
				String message = "There are no selected vertexes to apply the transformation to.";
				if (Reference.helpBrowser.isHelpEnabled()) {
					message += "\n\nBackground: You can apply transformations "
						+ "to individually selected vertexes by selecting any Direct "
						+ "Representation from the Object Browser and then "
						+ "highlighting the vertexes you wish to transform by dragging the mouse "
						+ "selector in an Orthographic view window.\n\n"
						+ "Alternatively you can apply transformations to an entire Representation "
						+ "by clicking any Representation within a Polygon Group from the Object "
						+ "Browser. The Matrix that you are affecting can be viewed using the "
						+ "Representation Matrix Editor.";
				}
		
				Reference.alertManager.message(message);
				return;

			}
		
		} else {		
			// The representation matrix is pre-multiplied by the new matrix, and the editor is
			// refreshed so it shows the changed values.
			r.transformationMatrix.preMultiply(newFirnst);
			Reference.representationEditorWindow.update();
		}
		
		// View windows redraw on the next cycle instead of immediately.
		Environment.viewWindowsRequestedForUpdateNextCycle();

	}
	
	
	/**
	 * The undo snapshot is taken before the inputs are parsed, so invalid text still records one.
	 */
	public void applyTranslation(int multiplier) {
		
		if (validVertexSelection())
			Reference.undo3DMatrix.createUndoSavedInstance("translate vertexes");

		float xDiff=0, yDiff=0, zDiff=0; 
		
		String errorMessages = "";
		String attemptedValue = null;
		
		// Each axis is parsed on its own so that every bad value is reported in one message.
		// attemptedValue holds the text that failed.
		try {
		
			attemptedValue = window.getInputBox("TRA_X").text;
			xDiff = Float.parseFloat(attemptedValue);
		
		} catch (Exception e) {

			errorMessages += "Invalid x value '" + attemptedValue + "'. ";
		
		}
		
		try {
		
			attemptedValue = window.getInputBox("TRA_Y").text;
			yDiff = Float.parseFloat(attemptedValue);
		
		} catch (Exception e) {

			errorMessages += "Invalid y value '" + attemptedValue + "'. ";
		
		}
		
		try {
		
			attemptedValue = window.getInputBox("TRA_Z").text;
			zDiff = Float.parseFloat(attemptedValue);
		
		} catch (Exception e) {

			errorMessages += "Invalid z value '" + attemptedValue + "'. ";
		
		}
		
		if (!errorMessages.equals("")) {
			Reference.alertManager.messageQueued("Translation cannot be applied without valid X, Y and Z values: " + errorMessages);
			return;
		
		}

		// Each offset is multiplied by the sign; for example an x box of "2" with multiplier -1
		// gives a translation of -2.
		Matrix4f trans = new Matrix4f().translate(xDiff * multiplier, yDiff * multiplier, zDiff * multiplier);		

		applyTransformation(trans);

	}
	
	public void rotateSelectedVertexes(int multiplier, int rotationAbout) {

		if (validVertexSelection())
			Reference.undo3DMatrix.createUndoSavedInstance("rotate vertexes");

		String a = null; 
		float deg;
		try {	
			// For example, "30" with multiplier -1 rotates by -30 degrees.
			a = window.getInputBox("ROT_DEGREES").text;
			deg = Float.parseFloat(a);
		} catch (Exception e) {
			Reference.alertManager.messageQueued("Invalid degrees value '" + a + "'. " 
				+ "Rotation will not be applied.");
			return;
		}

		rotateSelectedVertexes(
			rotationAbout, 
			multiplier * deg	
		);			
	
	}

	/**
	 * rotationAbout 0, 1 and 2 select the x, y and z axes; any other value leaves only the two
	 * translations. Degrees become radians here, so 90 becomes about 1.5708.
	 */
	public void rotateSelectedVertexes(int rotationAbout, float deg) {
		
		float rotation = (float) ((deg * Math.PI) / 180);
		
		Vertex center;
		// When the locator checkbox is set, the locator position is the pivot; otherwise the
		// centroid of the selection is used.
		if (checkBox_ABOUT_LOCATOR) 
			center = new Vertex(
				Reference.locatorWindow.x,
				Reference.locatorWindow.y,
				Reference.locatorWindow.z
			);
				
		else center = arithmeticCenterOfSelectedVertexes();

		Matrix4f rot = new Matrix4f().translate(-center.x, -center.y, -center.z);

		if (rotationAbout == 0) rot = rot.rotateX(rotation);
		else if (rotationAbout == 1) rot = rot.rotateY(rotation);
		else if (rotationAbout == 2) rot = rot.rotateZ(rotation);

		rot = rot.translate(center.x, center.y, center.z);

		applyTransformation(rot);

	}
	
	/**
	 * With no active representation, this averages the selected vertexes, and an empty selection
	 * gives the origin; for example (0,0,0) and (2,4,6) average to (1,2,3). With a representation,
	 * it averages the three corners of every polygon after transforming them by the representation
	 * matrix, so a vertex shared by several polygons counts once per polygon.
	 */
	private Vertex arithmeticCenterOfSelectedVertexes() {

		float x = 0, y = 0, z = 0;

		PolygonGroupRepresentation r = Reference.representationEditorWindow.getSingleActiveTransposedRepresentation();
		if (r == null) {		
			if (Reference.objectEditor.selectedVertexes.size() == 0) 
				return new Vertex(0, 0, 0);

			for (int i = 0; i < Reference.objectEditor.selectedVertexes.size(); i++) {
				Vertex v = Reference.objectEditor.selectedVertexes.elementAt(i);
				x += v.x;				
				y += v.y;				
				z += v.z;				
			}
			x /= Reference.objectEditor.selectedVertexes.size();
			y /= Reference.objectEditor.selectedVertexes.size();
			z /= Reference.objectEditor.selectedVertexes.size();

		} else {

			for (int i = 0; i < r.parentPolygonGroup.polygons.size(); i++) {	

				Polygon p = (Polygon) r.parentPolygonGroup.polygons.elementAt(i);
				Vertex v = null;
				
				v = new Vertex(p.v1);
				v.transform(r.transformationMatrix);
				
				x += v.x;
				y += v.y;
				z += v.z;

				v = new Vertex(p.v2);
				v.transform(r.transformationMatrix);
				
				x += v.x;
				y += v.y;
				z += v.z;
				
				v = new Vertex(p.v3);
				v.transform(r.transformationMatrix);
				
				x += v.x;
				y += v.y;
				z += v.z;

			}
			
			// Each polygon adds exactly three vertexes. With no polygons these divisions are 0/0
			// and give NaN.
			x /= r.parentPolygonGroup.polygons.size() * 3;
			y /= r.parentPolygonGroup.polygons.size() * 3;
			z /= r.parentPolygonGroup.polygons.size() * 3;

		}
		
		return new Vertex(x, y, z);
	
	}

	/**
	 * newState is not read. Choosing either box makes it the only one set, and the full redraw
	 * makes both checkboxes show the new pair.
	 */
	public void aboutCenterCheckBoxSelected(boolean newState) {
	
		checkBox_ABOUT_CENTER = true;
		checkBox_ABOUT_LOCATOR = false;
		drawWindow();
	
	}
	
	public void aboutLocatorCheckBoxSelected(boolean newState) {
	
		checkBox_ABOUT_CENTER = false;
		checkBox_ABOUT_LOCATOR = true;
		drawWindow();
	
	}
	
	public void scaleSelectedVertexes(int multiplier) {

		if (validVertexSelection())
			Reference.undo3DMatrix.createUndoSavedInstance("scale vertexes");

		Vertex center;
		if (checkBox_ABOUT_LOCATOR) 
			center = new Vertex(
				Reference.locatorWindow.x,
				Reference.locatorWindow.y,
				Reference.locatorWindow.z
			);
				
		else center = arithmeticCenterOfSelectedVertexes();
		
		try {
			// The raw text is kept so that a redraw shows the same factor the user typed.
			inputBox_SCALE_FACTOR = window.getInputBox("SCALE_FACTOR").text;
			scaleFactor = Float.parseFloat(inputBox_SCALE_FACTOR);
		} catch (Exception e) {
			Reference.alertManager.messageQueued("Invalid scale factor '" 
				+ inputBox_SCALE_FACTOR + "'. Scale cannot be applied.");
			return;
		}
		
		// any multiplier other than 1 scales by the inverse of the factor
		if (multiplier != 1) {
			// A zero factor with the inverse sign returns silently; for example a factor of 1.1
			// with multiplier -1 scales by about 0.909.
			if (scaleFactor == 0) 
				return;
			scaleFactor = 1 / scaleFactor;
		}

		Matrix4f trans = new Matrix4f().translate(-center.x, -center.y, -center.z);
		Matrix4f scale;
		
		// Each pulldown index maps to the axes it scales; an axis it leaves out keeps a factor of
		// 1.
		if (pulldown_AFFECTS_COORDS == ALL)
			scale = trans.scale(scaleFactor, scaleFactor, scaleFactor);
		else if (pulldown_AFFECTS_COORDS == XY)
			scale = trans.scale(scaleFactor, scaleFactor, 1);
		else if (pulldown_AFFECTS_COORDS == YZ)
			scale = trans.scale(1, scaleFactor, scaleFactor);
		else if (pulldown_AFFECTS_COORDS == ZX)
			scale = trans.scale(scaleFactor, 1, scaleFactor);
		else if (pulldown_AFFECTS_COORDS == X)
			scale = trans.scale(scaleFactor, 1, 1);
		else if (pulldown_AFFECTS_COORDS == Y)
			scale = trans.scale(1, scaleFactor, 1);
		else if (pulldown_AFFECTS_COORDS == Z)
			scale = trans.scale(1, 1, scaleFactor);
		else {
			// Only an index outside 0..6 reaches this branch, and nothing is applied.
			Reference.alertManager.messageQueued("Invalid menu option in "
				+ "scaleSelectedVertexes(..): " + pulldown_AFFECTS_COORDS);
			return;
		}
				
		// For example, with pivot (1,0,0), factor 2 and "Each axis", the chain is a translate by
		// (-1,0,0), a scale of 2 and a translate by (1,0,0).
		trans = scale.translate(center.x, center.y, center.z);

		applyTransformation(trans);

	}
	
	public void flipSelectedVertexes(int direction) {	

		if (validVertexSelection())
			Reference.undo3DMatrix.createUndoSavedInstance("flip vertexes");

		Vertex center;
		if (checkBox_ABOUT_LOCATOR) 
			center = new Vertex(
				Reference.locatorWindow.x,
				Reference.locatorWindow.y,
				Reference.locatorWindow.z
			);
				
		else center = arithmeticCenterOfSelectedVertexes();

		Matrix4f m = new Matrix4f().translate(-center.x, -center.y, -center.z);

		// direction 0, 1 and 2 negate x, y and z about the pivot; any other value leaves only the
		// two translations.
		if (direction == 0) m = m.scale(-1, 1, 1);
		else if (direction == 1) m = m.scale(1, -1, 1);
		else if (direction == 2) m = m.scale(1, 1, -1);

		m = m.translate(center.x, center.y, center.z);

		applyTransformation(m);	
	
	}
	
	public void pulldownValueChosen(Integer i) {
	
		// scaleSelectedVertexes compares this value with ALL through ZX, so the pulldown has to
		// pass the index of the chosen option.
		pulldown_AFFECTS_COORDS = i.intValue();
	}
	
}
