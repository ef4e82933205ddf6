/*
 * Shows the 4x4 transformation matrix of the one selected non-direct representation as a window
 * named MAT, with one editable text cell per element. drawWindow tears down and rebuilds the whole
 * window each time, using the current selection. Each edit path redraws the window and, when a
 * value changes, asks the views to update. Typing into a cell, Reset and Invert all follow that
 * path. The window's position is saved on destroy and restored on the next create.
 */
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.Vector;

/**
 * Needed for the new Integer calls that tag each cell with its matrix position.
 */
@SuppressWarnings("deprecation")
class RepresentationEditorWindow {
	/**
	 * Null while the window is closed; every open, close and redraw goes through this field.
	 */
	JCWindow window;

	/**
	 * Opens the window at once; startModeller closes it again right after constructing it.
	 */
	public RepresentationEditorWindow () {
		create ();
	}

	public boolean isCreated () {
		return (window != null);
	}
	
	public void toggleCreated () {
		if (isCreated ()) destroy ();
		else create ();
	}
	
	/**
	 * drawWindow places a new window at 25,25 because window is null, then restorePosition moves
	 * it to where it was last closed.
	 */
	public void create () {
		drawWindow ();
		restorePosition ();
	}

   /**
    * After opening, moves the window to the last mouse click, passing -1 for width and height, and
    * raises it above the others.
    */
   public void createAndFetch () {
      create ();
      Reference.gui.changeWindowPosition ("MAT", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
      window.moveToTop ();
   }
	
	/**
	 * Remembers the position so the next create reopens the window there; calling it while closed
	 * does nothing.
	 */
	public void destroy () {
		if (window != null) {
			savedX = window.xPosition;
			savedY = window.yPosition;
			
			window.destroy ();
			window = null;
		}
	}

	/**
	 * Redraws only while the window is open, so a closed editor stays closed.
	 */
	public void update () {
		if (isCreated ()) drawWindow ();
	}

	/**
	 * -1 means no position has been saved yet, so the default 25,25 is kept.
	 */
	private int savedX = -1;
	private int savedY = -1;
	
	private void restorePosition () {
		if (savedX != -1) window.xPosition = savedX;
		if (savedY != -1) window.yPosition = savedY;
	}
	
	/**
	 * Because the contents depend on the current selection, the window is destroyed and rebuilt
	 * rather than patched, keeping its current position.
	 */
	public void drawWindow () {
		int x = 25;
		int y = 25;
		int w = 388;
		int h = 120;

		JCFont serif8_font = Reference.virtualScreen.serif8_font;
		
      if (window != null) {
			x = window.xPosition;
			y = window.yPosition;

         Reference.gui.destroyWindow ("MAT");
      }
      
      window = Reference.gui.addWindow ("MAT", 3, "Representation Matrix Editor", x, y, w, h, true);
      Environment.windowColors.restoreWindowColor ("MAT");

      // Null unless exactly one representation is active and none of the active ones is direct.
      PolygonGroupRepresentation pgr = getSingleActiveTransposedRepresentation ();

      JCPopupMenu menu = new JCPopupMenu ();
      // The representation is passed to the Reset and Invert menu methods.
      Object [] args = {pgr};

      // Shown instead of the grid; the help hint is added only while help is enabled.
      if (pgr == null) window.addTextBlock ("", "To edit the matrix for a Representation you must select exactly one Representation from the Object Browser. The Representation that you select must not be a Direct Representation.\n\n"
                                            + (Reference.helpBrowser.isHelpEnabled () ? "For help, please right-click this window and select 'help'." : ""),
                                            7, 31, serif8_font, new JCColor (255, 255, 255, 255), 378);
      else {
         window.addTextBlock ("", "Active Representation: " + pgr.name, 7, 31, serif8_font, new JCColor (255, 255, 255, 255), 378);

         JCTextArea area;
         Object unusedArea = null;

			// The labels frame the grid as [x' y' z' ·] = M · [x y z 1], with the matrix between
			// them.
			String [] leftSide = {"[ x' ]", "[ y' ]", "[ z' ]", "[    ]"};
         String [] rightSide = {"[ x ]", "[ y ]", "[ z ]", "[ 1 ]"};

         window.addTextBlock ("", "=", 41, 88, serif8_font, new JCColor (255, 255, 255, 255), 999);

			Object unusedObjectReference = null;
			
         // Rows are y2 and columns x2. Cell columns sit at x = 60, 134, 208 and 282, each 70 wide,
         // and rows at y = 29 + 22·y2.
         for (int y2 = 0; y2 < 4; y2++) {
            window.addTextBlock ("", leftSide [y2], 7, 29 + y2 * 22 + 26, serif8_font, new JCColor (255, 255, 255, 255), 999);
            window.addTextBlock ("", rightSide [y2], 370, 29 + y2 * 22 + 26, serif8_font, new JCColor (255, 255, 255, 255), 999);

            for (int x2 = 0; x2 < 4; x2++) {
        			// The matrix is indexed [column][row], so element[x2][y2] is column x2 of row
        			// y2.
        			float value = pgr.transformationMatrix.element [x2] [y2];
        			DecimalFormat formatter = null;
        			
        			// Values below 100000 show five decimals and larger ones none: 1.5 gives
        			// "1.50000", 123456 gives "123456". Any negative value takes the five-decimal
        			// form.
        			if (value < 100000f) formatter = new DecimalFormat ("#0.00000");
        			else formatter = new DecimalFormat ("#");
        			
        			// The float is widened to double for format; FieldPosition(0) is only needed
        			// by that method's signature.
        			FieldPosition fp = new FieldPosition (0);
        			StringBuffer sb = new StringBuffer ();
        			formatter.format (value, sb, fp);
        			
        			// each cell remembers its representation and matrix position for textAreaSubmitted
        			area = window.addTextArea ("", 60 + x2 * 74, 29 + y2 * 22, 70, 1, serif8_font, sb.toString ());
                  // Submitting the cell calls textAreaSubmitted on this editor. The Vector holds
                  // the representation, column and row, in the order that method reads them back.
                  area.objectContainingTextAreaSubmittedMethod = this;
                  area.generalPurposeObject = new Vector ();
                  ((Vector) area.generalPurposeObject).add (pgr);
                  ((Vector) area.generalPurposeObject).add (new Integer (x2));
                  ((Vector) area.generalPurposeObject).add (new Integer (y2));
            }
         }

         // Setup right-click menu
         menu.addMenuItem (JCPopupMenuItem.NORMAL, "", "Reset", null, null, null, this, JCReflect.getMethod (this, "resetMatrix", pgr), args);
         // Invert, like Reset, is added only when a representation is being edited.
         menu.addMenuItem (JCPopupMenuItem.NORMAL, "", "Invert", null, null, null, this, JCReflect.getMethod (this, "invertMatrix", pgr), args);
         menu.addMenuItem ();
      }

      // These items appear even when no representation is selected.
      menu.addMenuItem (JCPopupMenuItem.NORMAL, "", "Affine Transformations", null, null, null, Reference.transformWindow, JCReflect.getMethod (Reference.transformWindow, "createAndFetch"), null);
      menu.addMenuItem (JCPopupMenuItem.NORMAL, "", "Show Object Browser", null, null, null, Reference.objectBrowser, JCReflect.getMethod (Reference.objectBrowser, "createAndFetch"), null);
      menu.addMenuItem ();
		
      // Names the help page that the Help item opens.
      Object [] args_active = {"representationEditor.html"};
      menu.addMenuItem (JCPopupMenuItem.NORMAL, "", "Help", null, null, null, Reference.helpBrowser, JCReflect.getMethod (Reference.helpBrowser, "helpBrowser", ""), args_active);
		menu.addMenuItem ();

		// Close goes through destroy, so the position is saved.
		menu.addMenuItem (JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod (this, "destroy"), null);

      window.rightClickPopupMenu = menu;
   }

   /**
    * Resets the matrix, redraws to show the new values, then asks the views to redraw the model.
    */
   public void resetMatrix (PolygonGroupRepresentation pgr) {
      pgr.transformationMatrix.reset ();
      drawWindow ();
      Environment.viewWindowsRequestedForUpdateNextCycle ();
   }

   /**
    * Only element [0][0] of the inverse is tested. A NaN fails the comparison, because every
    * comparison with NaN is false, so infinite and NaN results both lead to the alert and leave
    * the matrix unchanged.
    */
   public void invertMatrix (PolygonGroupRepresentation pgr) {
      Matrix4f i = pgr.transformationMatrix.inverse ();
      // a singular matrix yields non-finite elements
      if ((i.element [0] [0] > 0 ? i.element [0] [0] : -i.element [0] [0]) < Float.MAX_VALUE) {
         pgr.transformationMatrix = i;
         drawWindow ();
         Environment.viewWindowsRequestedForUpdateNextCycle ();
      }
      else Reference.alertManager.messageQueued ("This matrix is not invertable because the determinant is zero.");
   }

   /**
    * Returns null as soon as any active representation is direct, even if others are active.
    * Otherwise it returns null when none or several are active: two active ones give nActive 2 and
    * therefore null.
    */
   public PolygonGroupRepresentation getSingleActiveTransposedRepresentation () {
      Vector representations = PolygonGroupRepresentation.allPolygonGroupRepresentations (Reference.model3DMatrix);
      PolygonGroupRepresentation pgr = null;
      int nActive = 0;

      for (int y = 0; y < representations.size (); y++) {
         PolygonGroupRepresentation thisPgr = (PolygonGroupRepresentation) representations.elementAt (y);
         if (thisPgr.active) {
            if (thisPgr.isDirectRepresentation ()) return null;
            else {
               nActive ++;
               pgr = thisPgr;
            }
         }
      }

      if (nActive == 1) return pgr;
      else return null;
   }

   /**
    * Recovers the representation and cell position stored in the Vector when drawWindow built the
    * cell.
    */
   public void textAreaSubmitted (JCTextArea area) {
      Vector v = (Vector) area.generalPurposeObject;

      PolygonGroupRepresentation pgr = (PolygonGroupRepresentation) v.elementAt (0);
      int x = ((Integer) v.elementAt (1)).intValue ();
      int y = ((Integer) v.elementAt (2)).intValue ();

      // Row index 3 is the bottom row; it is rejected, and the redraw puts back the shown value.
      // Cell (3,3) gets its own message.
      if (y == 3) {
         if (x == 3) Reference.alertManager.messageQueued ("The position 4, 4 value must be kept as 1 to avoid space distortion.");
         else Reference.alertManager.messageQueued ("The lower row must retain 0s to avoid to avoid space distortion");
         drawWindow ();
         return;
      }

      float value = 0;

      try {
         // Float.parseFloat also accepts forms such as "1e3"; empty or malformed text throws, and
         // the cell is redrawn with its old value.
         value = Float.parseFloat (area.getText ());
      } catch (Exception e) {
         Reference.alertManager.messageQueued ("Invalid matrix element '" + area.getText () + "'. The original value will be retained.");
         drawWindow ();
         return;
      }

      // Writes straight into the representation's matrix, then redraws so the cell shows the value
      // in the display format.
      pgr.transformationMatrix.element [x] [y] = value;
      drawWindow ();
      Environment.viewWindowsRequestedForUpdateNextCycle ();
   }
}
