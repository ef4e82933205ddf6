/**
 * GeometryWindow runs the "Geometry Builder" panel, where a user picks one of eleven shape kinds
 * and edits that shape's parameters before building it into the object editor. drawWindow tears
 * down and rebuilds the whole panel from the fields: an upper list of checkboxes, one per shape,
 * and a lower menu from drawLowerMenu that shows only the selected shape's inputs and a Create
 * button. Widget callbacks come back through processCheckBox, processInputBox and
 * processCreateButton. The first two update the fields and then call drawWindow, so the fields,
 * not the widgets, hold the state. processCreateButton passes the stored values to
 * Reference.objectEditor.builder. destroy and create close and reopen the panel and keep its last
 * position across the gap.
 */
class GeometryWindow {

   /**
    * The live panel, or null while it is closed; isCreated, destroy and every widget call depend
    * on this reference.
    */
   JCWindow window;

   /**
    * Count of entries in menuItemName; it sets the upper menu's height and bounds the checkbox
    * loop in drawWindow and the name search in processCheckBox.
    */
   final int numberOfGeometryMenuItems = 11;

   /**
    * Each index here must match the constant of the same position below and the entry of the same
    * position in lowerMenuHeight. The strings are also used as checkbox names, as part of the
    * Create button names and as lower-menu titles, and processCheckBox finds the clicked entry by
    * comparing against them.
    */
   final String menuItemName[] =
      new String[] {"n-Vertex polyhedra",
                    "Pyramid",
                    "Circle and ellipse",
                    "Cylinder",
                    "Cone",
                    "Superellipsoid",
                    "Supertoroid",
                    "Block",
                    "Platonic solids",
                    "Spring",
                    "Tear-drop"};

   /** Menu items */
   final int N_VERTEX_POLYHEDRA  =  0;
   final int PYRAMID             =  1;
   final int ELLIPSE             =  2;
   final int CYLINDER            =  3;
   final int CONE                =  4;
   final int SUPERELLIPSOID      =  5;
   final int SUPERTOROID         =  6;
   final int BLOCK               =  7;
   final int PLATONIC_SOLIDS     =  8;
   final int SPRING              =  9;
   final int TEAR_DROP           = 10;

   /** Height of the lower menu for each of the menu items. */
   final int[] lowerMenuHeight = new int[] {68, 82, 110, 138, 124, 138, 124, 96, 124, 138, 96};

   /**
    * Fixed pixel width; the lower menu's input boxes at x 130 with width 65 end at 195, and the
    * Create button at x 151 with width 44 ends at 195, just inside this width.
    */
   final int windowWidth = 197;

   /** This is the ypixel location in the window where the lower menu begins. */
   int upperMenuHeight = numberOfGeometryMenuItems * 12;

   /**
    * Index of the shape whose lower menu is shown; drawWindow uses it to pick the lower menu
    * height and to check one box in the upper list.
    */
   int menuItemSelected = N_VERTEX_POLYHEDRA;

   /** Global Settings */
   boolean USE_RANDOM_TONER = true;

   /** N-Vertex Polyhedra */
   int N_VERTEX_POLYHEDRA_vertexes = 30;
   float N_VERTEX_POLYHEDRA_radius = 10;

   /** Block */
   float BLOCK_x_length = 10;
   float BLOCK_y_length = 10;
   float BLOCK_z_length = 10;
   /**
    * processInputBox accepts only 1 to 20 here; the three lengths above must pass getFloat's
    * range, greater than 0 and less than 1e6.
    */
   int BLOCK_complexity = 2;

   /** Pyramid */
   float PYRAMID_x_length = 10;
   float PYRAMID_y_length = 10;
   float PYRAMID_height   = 10;

   /** Ellipse */
   float ELLIPSE_x_radius = 10;
   float ELLIPSE_y_radius = 10;
   /**
    * Ellipse, cone and cylinder share these ranges in processInputBox: 1 to 20 for radius, height
    * and length divisions, and 1 to 200 for segments.
    */
   int ELLIPSE_radius_divisions = 5;
   int ELLIPSE_segments = 10;
   boolean ELLIPSE_interlaced = true;

   /** Cone */
   float CONE_x_radius = 5;
   float CONE_y_radius = 5;
   int   CONE_radius_divisions = 3;
   int   CONE_segments = 10;
   float CONE_height = 10;
   int   CONE_height_divisions = 5;

   /** Cylinder */
   float CYLINDER_x_radius = 5;
   float CYLINDER_y_radius = 5;
   int   CYLINDER_radius_divisions = 3;
   int   CYLINDER_segments = 10;
   float CYLINDER_length   = 10;
   int   CYLINDER_length_divisions = 5;
   boolean CYLINDER_interlaced_edges = false;

   /** Platonic solids */
   int PLATONIC_SOLIDS_shape = 0;  //0 = Tetrahedron, 1 = Octahedron
   /**
    * Shown as "Size multiple" in the lower menu. PLATONIC_SOLIDS_shape above is set to a value
    * from 0 to 4 by processCheckBox, and drawLowerMenu turns it back into one checked box among
    * five.
    */
   float PLATONIC_SOLIDS_radius = 5;

   /** Supertoroid */
   float SUPERTOROID_radius = 10;
   float SUPERTOROID_thickness = 2.5f;
   /**
    * The n1 and n2 exponents take any value getFloat accepts; only the segment and perimeter
    * counts get an extra range of 3 to 100.
    */
   float SUPERTOROID_n1 = 1;
   float SUPERTOROID_n2 = 0.2f;
   int SUPERTOROID_segments = 20;
   int SUPERTOROID_parimeter_divisions = 20;

   /** Superellipsoid */
   float SUPERELLIPSOID_x_radius = 10;
   float SUPERELLIPSOID_y_radius = 10;
   float SUPERELLIPSOID_z_radius = 10;
   float SUPERELLIPSOID_n1 = 0.2f;
   float SUPERELLIPSOID_n2 = 1;
   int SUPERELLIPSOID_segments = 20;
   int SUPERELLIPSOID_divisions = 20;

   /** Tear-drop */
   float TEAR_DROP_radius = 10;
   float TEAR_DROP_height = 10;
   int TEAR_DROP_segments = 20;
   int TEAR_DROP_divisions = 20;

   /** Spring */
   float SPRING_coil_radius = 5;
   float SPRING_period_length = 5;
   /**
    * The three spring counts are limited together: processInputBox rejects any change that would
    * make turns times segments times divisions exceed 99 * 99 = 9801. The defaults give 2 * 20 *
    * 20 = 800.
    */
   int SPRING_number_of_turns = 2;
   /**
    * r1 is kept no larger than SPRING_coil_radius, and r2 no larger than SPRING_period_length.
    * Each pair is checked from both sides, so a value is accepted or rejected against the other
    * value as it stands at that moment.
    */
   float SPRING_r1 = 2;
   float SPRING_r2 = 2;
   int SPRING_segments = 20;
   int SPRING_divisions = 20;

   /**
    * Building the object opens the panel right away at the default position 25,25, because no
    * position has been saved yet.
    */
   public GeometryWindow() {
      create();
   }

   /**
    * The panel counts as open exactly when window is non-null; destroy sets it back to null.
    */
   public boolean isCreated() {
      return (window != null);
   }

   /**
    * Lets a single action open or close the panel. Closing goes through destroy, so the position
    * is saved for the next open.
    */
   public void toggleCreated() {
      if (isCreated()) destroy();
      else create();
   }

   /**
    * restorePosition must run after drawWindow. By then window exists, and any saved position
    * replaces both the 25,25 default and any bottom-edge adjustment drawWindow made.
    */
   public void create() {
      drawWindow();
      restorePosition();
   }

   /**
    * Opens the panel and then asks the GUI to move the "GEO" window to the last mouse click, so it
    * appears where the user clicked instead of at the saved position.
    */
   public void createAndFetch() {
      create();
      Reference.gui.changeWindowPosition("GEO", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
   }

   /**
    * Saves the position before destroying the window and clearing the reference, so create can
    * reopen it in the same place. Calling this while the panel is closed does nothing.
    */
   public void destroy() {
      if (window != null) {
         savedX = window.xPosition;
         savedY = window.yPosition;
         window.destroy();
         window = null;
      }
   }

   /**
    * A value of -1 means no position has been saved yet; restorePosition checks each coordinate on
    * its own.
    */
   private int savedX = -1;
   private int savedY = -1;

   /**
    * Only called from create, after drawWindow has assigned window, so window is non-null here.
    */
   private void restorePosition() {
      if (savedX != -1) window.xPosition = savedX;
      if (savedY != -1) window.yPosition = savedY;
   }

   /**
    * Rebuilds the panel from scratch on every change. An existing window is destroyed by its "GEO"
    * name after its position is copied, so the new window opens in the same place; with no window
    * it opens at 25,25.
    */
   public void drawWindow() {
      int x = 25;
      int y = 25;
      if (window != null) {
         x = window.xPosition;
         y = window.yPosition;
         Reference.gui.destroyWindow("GEO");
      }
      // For example, with Cylinder selected the height is 11 * 12 + 138 = 132 + 138 = 270, and
      // with n-Vertex polyhedra it is 132 + 68 = 200.
      int height = upperMenuHeight + lowerMenuHeight[menuItemSelected];
      window = Reference.gui.addWindow("GEO", 3, "Geometry Builder", x, y, windowWidth, height, true);
      // Keeps the bottom edge on screen. With a 768-pixel screen, a 10-pixel title bar and height
      // 200, a window at y 600 reaches 810, which is at least 768, so it is moved up to 768 - 10 -
      // 200 = 558.
      if (window.yPosition + height + window.titleHeight >= Global.screenResolutionY) window.yPosition = Global.screenResolutionY - window.titleHeight - height;
      JCPopupMenu poppyMenu = new JCPopupMenu(window, "geoWindowPopup");
      // The Close entry calls destroy through reflection, looked up by the string "destroy", so
      // renaming destroy also means changing this string.
      poppyMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);
      // Reapplies the colours stored under "GEO", since the window object was just replaced.
      Environment.windowColors.restoreWindowColor("GEO");
      // Each shape row is 12 pixels tall: the checkbox sits at y 6 + i * 12 and its label 7 pixels
      // lower. The last row (i = 10) has its box at 126 and its label at 133. Only the selected
      // index starts checked.
      for (int i = 0;  i < numberOfGeometryMenuItems;  i++) {
         window.addCheckBox(menuItemName[i], 3, 6 + i * 12, (i == menuItemSelected) ? true : false);
         window.addTextElement("", menuItemName[i], 15, 13 + i * 12, JCColor.lightYellow);
      }
      // The rule line sits at 6 + 132 + 2 = 140, just below the last row, and marks where the
      // lower menu begins.
      window.addTextElement("", "_________________________________", 0, 6 + numberOfGeometryMenuItems * 12 + 2, JCColor.lightYellow);
      // Must follow the upper list, because drawLowerMenu adds its widgets to the window created
      // above.
      drawLowerMenu();
   }

   /**
    * Handles every checkbox in the panel: the eleven shape selectors, the random-toner, interlace
    * and platonic-shape boxes. Whatever is chosen, the fields are updated and the whole panel is
    * rebuilt from them at the end.
    */
   public void processCheckBox(JCCheckBox box, boolean selected) {
      String name = box.name;
      final int foundIndex;

      //Determine if a new menu item was selected here. If not go to normal handling.
      int i = 0;
      while (i < numberOfGeometryMenuItems  &&  name.equals(menuItemName[i]) == false) i++;
      // After the search, an index equal to numberOfGeometryMenuItems means the box is not a shape
      // selector. For example, "Cone" stops the search at 4, while "USE_RANDOM_TONER" runs it to
      // 11.
      foundIndex = i;

      // Shape selectors work as a radio group: exactly one stays checked.
      if (i < numberOfGeometryMenuItems) {
         // Unchecking the current shape is undone by checking the box again and marking the window
         // for repaint. The method returns without rebuilding, and the selection is unchanged.
         if (selected == false) {
            box.selected(true);
            window.updated = false;
            return;
         }
         //Deselect the currently selected item...
         String selectedName = menuItemName[menuItemSelected];
         // The previous shape's box is unchecked by name before the index moves. drawWindow then
         // rebuilds the list anyway, with only the new index checked.
         window.getCheckBox(selectedName).selected(false);
         menuItemSelected = foundIndex;
      }

      // These toggles flip the stored field instead of reading the selected argument. The rebuild
      // in drawWindow then shows the flipped field. Shape names never equal these strings, so a
      // shape click passes through the tests below without changing anything.
      if (name.equals("USE_RANDOM_TONER")) USE_RANDOM_TONER = (USE_RANDOM_TONER == false);

      if (name.equals("CYLINDER_interlaced_edges")) CYLINDER_interlaced_edges = (CYLINDER_interlaced_edges == false);

      // Each platonic-shape box maps to a fixed number from 0 to 4. Clicking the already-chosen
      // box keeps the same number, and the rebuild shows it checked again, so these five boxes
      // also act as a radio group.
      if (name.equals("ELLIPSE_interlaced")) ELLIPSE_interlaced = (ELLIPSE_interlaced == false);

      //PLATONIC_SOLIDS
      if (name.equals("PLATONIC_SOLIDS_tetrahedron"   )) PLATONIC_SOLIDS_shape = 0;
      if (name.equals("PLATONIC_SOLIDS_octahedron"    )) PLATONIC_SOLIDS_shape = 1;
      if (name.equals("PLATONIC_SOLIDS_hexahedron"    )) PLATONIC_SOLIDS_shape = 2;
      if (name.equals("PLATONIC_SOLIDS_icosahedron"   )) PLATONIC_SOLIDS_shape = 3;
      if (name.equals("PLATONIC_SOLIDS_dodechedron"   )) PLATONIC_SOLIDS_shape = 4;

      // The rebuild replaces every widget, including box, so the box reference must not be used
      // after this call.
      drawWindow();
   }

   /**
    * Sentinel values that processInputBox compares with != to tell a failed parse from a usable
    * number.
    */
   static final int INT_PARSE_ERROR_CODE = -1352463574;
   static final float FLOAT_PARSE_ERROR_CODE = (float) -1.13524e-12;

   /**
    * Integer.parseInt rejects blanks, spaces and decimals such as "3.5". On any exception the user
    * is alerted and the sentinel is returned, so the caller skips the assignment. Range limits are
    * checked by each caller, not here.
    */
   private int getInt(String text) {
      try {
         return Integer.parseInt(text);
      } catch (Exception e) {
         Reference.alertManager.messageQueued("Please enter a valid integer.");
         return INT_PARSE_ERROR_CODE;
      }
   }

   /**
    * Float.parseFloat accepts forms such as "10", "3.14159265" and "1.423e-5". A parse failure,
    * including null text, is caught and reported, and the sentinel is returned.
    */
   private float getFloat(String text) {
      float f;
      try {
         f = Float.parseFloat(text);
      } catch (Exception e) {
         Reference.alertManager.messageQueued("Please enter a valid floating-point number. For example '10', '3.14159265', '1.423e-5'.");
         return FLOAT_PARSE_ERROR_CODE;
      }
      // Written in negated form so that NaN fails too, since every comparison with NaN is false.
      // Only values in the open range 0 to 1e6 are returned; "0", "-2" and "Infinity" are all
      // rejected. The float sentinel is negative, so it can never collide with an accepted value.
      if (!(f > 0  &&  f < 1.0e6)) {
         Reference.alertManager.messageQueued("Value out of range.");
         return FLOAT_PARSE_ERROR_CODE;
      }
      return f;
   }

   /**
    * Handles edits from any input box; box.name is compared with each branch's string, which must
    * equal the name given in drawLowerMenu. At most one branch matches. A rejected value leaves
    * its field unchanged, and the rebuild at the end then shows the stored value again.
    */
   public void processInputBox(JCInputBox box) {
      String name = box.name;
      String text = box.text;
      int intValue;
      float floatValue;

      //n-Vertex polyhedra
      if (name.equals("N_VERTEX_POLYHEDRA_vertexes")) {
         // Integer fields follow one pattern: parse, skip on the sentinel, then apply the field's
         // own inclusive range or queue a message. Here 4 and 800 are accepted, while 3 or 801
         // only produce the alert.
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 4  &&  intValue <= 800) N_VERTEX_POLYHEDRA_vertexes = intValue;
            else Reference.alertManager.messageQueued("The number of vertexes must be between 4 and 800.");
         }
      }

      // Float fields without an extra check just take any value getFloat returns, which is already
      // above 0 and below 1e6.
      if (name.equals("N_VERTEX_POLYHEDRA_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) N_VERTEX_POLYHEDRA_radius = floatValue;
      }

      //Block
      if (name.equals("BLOCK_x_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) BLOCK_x_length = floatValue;
      }

      if (name.equals("BLOCK_y_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) BLOCK_y_length = floatValue;
      }

      if (name.equals("BLOCK_z_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) BLOCK_z_length = floatValue;
      }

      if (name.equals("BLOCK_complexity")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            // For example, entering "0" parses but fails the 1 to 20 range, so BLOCK_complexity
            // keeps its previous value and the user sees the surface-complexity message.
            if (intValue >= 1  &&  intValue <= 20) BLOCK_complexity = intValue;
            else Reference.alertManager.messageQueued("Surface complexity must be between 1 and 20.");
         }
      }

      //Pyramid
      if (name.equals("PYRAMID_x_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) PYRAMID_x_length = floatValue;
      }

      if (name.equals("PYRAMID_y_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) PYRAMID_y_length = floatValue;
      }

      if (name.equals("PYRAMID_height")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) PYRAMID_height = floatValue;
      }

      //Ellipse
      if (name.equals("ELLIPSE_x_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) ELLIPSE_x_radius = floatValue;
      }

      if (name.equals("ELLIPSE_y_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) ELLIPSE_y_radius = floatValue;
      }

      if (name.equals("ELLIPSE_radius_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 20) ELLIPSE_radius_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of radius divisions must be between 1 and 20.");
         }
      }

      if (name.equals("ELLIPSE_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 200) ELLIPSE_segments = intValue;
            else Reference.alertManager.messageQueued("The number of segments must be between 1 and 200.");
         }
      }

      //Cone
      if (name.equals("CONE_x_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) CONE_x_radius = floatValue;
      }

      if (name.equals("CONE_y_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) CONE_y_radius = floatValue;
      }

      if (name.equals("CONE_radius_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 20) CONE_radius_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of radius divisions must be between 1 and 20.");
         }
      }

      if (name.equals("CONE_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 200) CONE_segments = intValue;
            else Reference.alertManager.messageQueued("The number of segments must be between 1 and 200.");
         }
      }

      if (name.equals("CONE_height")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) CONE_height = floatValue;
      }

      if (name.equals("CONE_height_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 20) CONE_height_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of height divisions must be between 1 and 20.");
         }
      }

      //Cylinder
      if (name.equals("CYLINDER_x_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) CYLINDER_x_radius = floatValue;
      }

      if (name.equals("CYLINDER_y_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) CYLINDER_y_radius = floatValue;
      }

      if (name.equals("CYLINDER_radius_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 20) CYLINDER_radius_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of radius divisions must be between 1 and 20.");
         }
      }

      if (name.equals("CYLINDER_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 200) CYLINDER_segments = intValue;
            else Reference.alertManager.messageQueued("The number of segments must be between 1 and 200.");
         }
      }

      if (name.equals("CYLINDER_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) CYLINDER_length = floatValue;
      }

      if (name.equals("CYLINDER_length_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 1  &&  intValue <= 20) CYLINDER_length_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of height divisions must be between 1 and 20.");
         }
      }

      //Platonic solids
      if (name.equals("PLATONIC_SOLIDS_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) PLATONIC_SOLIDS_radius = floatValue;
      }

      //Supertoroid
      if (name.equals("SUPERTOROID_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERTOROID_radius = floatValue;
      }

      if (name.equals("SUPERTOROID_thickness")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERTOROID_thickness = floatValue;
      }

      if (name.equals("SUPERTOROID_n1")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERTOROID_n1 = floatValue;
      }

      if (name.equals("SUPERTOROID_n2")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERTOROID_n2 = floatValue;
      }

      if (name.equals("SUPERTOROID_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            // The supertoroid and superellipsoid segment counts start at 3. The superellipsoid
            // divisions and both tear-drop counts start at 2, and all of them stop at 100.
            if (intValue >= 3  &&  intValue <= 100) SUPERTOROID_segments = intValue;
            else Reference.alertManager.messageQueued("The number of segments must be between 3 and 100.");
         }
      }

      if (name.equals("SUPERTOROID_parimeter_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 3  &&  intValue <= 100) SUPERTOROID_parimeter_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of parimeter divisions must be between 3 and 100.");
         }
      }

      //Superellipsoid
      if (name.equals("SUPERELLIPSOID_x_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERELLIPSOID_x_radius = floatValue;
      }

      if (name.equals("SUPERELLIPSOID_y_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERELLIPSOID_y_radius = floatValue;
      }

      if (name.equals("SUPERELLIPSOID_z_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERELLIPSOID_z_radius = floatValue;
      }

      if (name.equals("SUPERELLIPSOID_n1")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERELLIPSOID_n1 = floatValue;
      }

      if (name.equals("SUPERELLIPSOID_n2")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) SUPERELLIPSOID_n2 = floatValue;
      }

      if (name.equals("SUPERELLIPSOID_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 3  &&  intValue <= 100) SUPERELLIPSOID_segments = intValue;
            else Reference.alertManager.messageQueued("The number of segments must be between 3 and 100.");
         }
      }

      if (name.equals("SUPERELLIPSOID_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 2  &&  intValue <= 100) SUPERELLIPSOID_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of divisions must be between 2 and 100.");
         }
      }

      //Tear-drop
      if (name.equals("TEAR_DROP_radius")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) TEAR_DROP_radius = floatValue;
      }

      if (name.equals("TEAR_DROP_height")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE) TEAR_DROP_height = floatValue;
      }

      if (name.equals("TEAR_DROP_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 2  &&  intValue <= 100) TEAR_DROP_divisions = intValue;
            else Reference.alertManager.messageQueued("The number of divisions must be between 2 and 100.");
         }
      }

      if (name.equals("TEAR_DROP_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue >= 2  &&  intValue <= 100) TEAR_DROP_segments = intValue;
            else Reference.alertManager.messageQueued("The number of segments must be between 2 and 100.");
         }
      }

      //Spring
      if (name.equals("SPRING_coil_radius")) {
         // The coil radius is rejected when it is below the current r1, so shrinking both values
         // means lowering r1 first. With r1 2, entering 1.5 is refused, while 3 is accepted.
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE)  {
            if (floatValue < SPRING_r1) Reference.alertManager.messageQueued("The coil radius must be between 0 and r1.");
            else SPRING_coil_radius = floatValue;
         }
      }

      // The same ordering holds between the period length and r2: the period length may not drop
      // below r2.
      if (name.equals("SPRING_period_length")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE)  {
            if (floatValue < SPRING_r2) Reference.alertManager.messageQueued("The period length must be between 0 and r2.");
            else SPRING_period_length = floatValue;
         }
      }

      // The turn count must be at least 1, and the product with the current divisions and segments
      // must stay within 9801. With 20 segments and 20 divisions, entering 24 gives 9600 and is
      // accepted, while 25 gives 10000 and is rejected.
      if (name.equals("SPRING_number_of_turns")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue < 1) Reference.alertManager.messageQueued("There must be at least 1 turn.");
            else if ((intValue * SPRING_divisions * SPRING_segments) > (99 * 99)) Reference.alertManager.messageQueued("The combination of segments, divisions and number of turns cannot be that large.");
            else SPRING_number_of_turns = intValue;
         }
      }

      // r1 must not exceed the current coil radius; together with the coil-radius check above,
      // this keeps r1 at or below the coil radius whichever value is edited.
      if (name.equals("SPRING_r1")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE)  {
            if ((floatValue < 0) || (floatValue > SPRING_coil_radius)) Reference.alertManager.messageQueued("r1 must be between 0 and the coil radius.");
            else SPRING_r1 = floatValue;
         }
      }

      // r2 is tied to the period length the same way r1 is tied to the coil radius.
      if (name.equals("SPRING_r2")) {
         floatValue = getFloat(text);
         if (floatValue != FLOAT_PARSE_ERROR_CODE)  {
            if ((floatValue < 0) || (floatValue > SPRING_period_length)) Reference.alertManager.messageQueued("r2 must be between 0 and the period length.");
            else SPRING_r2 = floatValue;
         }
      }

      // The divisions count must be at least 2 and shares the 9801 product limit, using the
      // current segments and turn count.
      if (name.equals("SPRING_divisions")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue < 2) Reference.alertManager.messageQueued("There must be at least 2 divisions.");
            else if ((intValue * SPRING_segments * SPRING_number_of_turns) > (99 * 99)) Reference.alertManager.messageQueued("The combination of segments, divisions and number of turns cannot be that large.");
            else SPRING_divisions = intValue;
         }
      }

      // The segments count also has a minimum of 2 and is checked against the same product with
      // the current divisions and turn count.
      if (name.equals("SPRING_segments")) {
         intValue = getInt(text);
         if (intValue != INT_PARSE_ERROR_CODE) {
            if (intValue < 2) Reference.alertManager.messageQueued("There must be at least 2 segments.");
            else if ((intValue * SPRING_divisions * SPRING_number_of_turns) > (99 * 99)) Reference.alertManager.messageQueued("The combination of segments, divisions and number of turns cannot be that large.");
            else SPRING_segments = intValue;
         }
      }

      // Runs for every input box, whether or not a value was accepted, so each box afterwards
      // shows its stored field.
      drawWindow();
   }



   /**
    * Lays out the selected shape's controls below the rule line. Each case draws the shape title
    * at y 154 and a Create button at 151,144, then its fields in 14-pixel rows starting at y 168,
    * with each input box placed 9 pixels above its label's y.
    */
   private void drawLowerMenu() {
      String name = menuItemName[menuItemSelected];
      boolean tetrahedron = false;
      boolean octahedron = false;
      boolean hexahedron = false;
      boolean icosahedron = false;
      boolean dodechedron = false;

      // The case labels can be these fields only because they are final int fields set from
      // constants, which Java treats as constant expressions.
      switch (menuItemSelected) {
         /** N-Vertex Polyhedra */
         case N_VERTEX_POLYHEDRA:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            // The button's intProperty carries the shape index, and processCreateButton switches
            // on it. The button name only needs to be distinct.
            window.getButton("GEO_CREATE_" + name).intProperty = N_VERTEX_POLYHEDRA;
            window.addTextElement("", "Number of vertexes", 4, 168, JCColor.lightYellow);
            window.addInputBox("N_VERTEX_POLYHEDRA_vertexes", 130, 159, 65, "" + N_VERTEX_POLYHEDRA_vertexes);
            window.addTextElement("", "Radius", 4, 182, JCColor.lightYellow);
            window.addInputBox("N_VERTEX_POLYHEDRA_radius", 130, 173, 65, "" + N_VERTEX_POLYHEDRA_radius);
            // Each case passes the y of its last label. For n-Vertex polyhedra, 182 puts the toner
            // box at 189 and its label at 196, inside the 200-pixel window. For Cylinder, 252 puts
            // the label at 266, inside 270.
            addTonerCheckbox(182);
            break;

         /** Pyramid */
         case PYRAMID:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = PYRAMID;
            window.addTextElement("", "X length", 4, 168, JCColor.lightYellow);
            window.addInputBox("PYRAMID_x_length", 130, 159, 65, "" + PYRAMID_x_length);
            window.addTextElement("", "Y length", 4, 182, JCColor.lightYellow);
            window.addInputBox("PYRAMID_y_length", 130, 173, 65, "" + PYRAMID_y_length);
            window.addTextElement("", "Height", 4, 196, JCColor.lightYellow);
            window.addInputBox("PYRAMID_height", 130, 187, 65, "" + PYRAMID_height);
            addTonerCheckbox(196);
            break;

         /** Ellipse */
         case ELLIPSE:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = ELLIPSE;
            window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("ELLIPSE_x_radius", 130, 159, 65, "" + ELLIPSE_x_radius);
            window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
            window.addInputBox("ELLIPSE_y_radius", 130, 173, 65, "" + ELLIPSE_y_radius);
            window.addTextElement("", "Radius divisions", 4, 196, JCColor.lightYellow);
            window.addInputBox("ELLIPSE_radius_divisions", 130, 187, 65, "" + ELLIPSE_radius_divisions);
            window.addTextElement("", "Segments", 4, 210, JCColor.lightYellow);
            window.addInputBox("ELLIPSE_segments", 130, 201, 65, "" + ELLIPSE_segments);
            window.addTextElement("", "Interlaced", 16, 224, JCColor.lightYellow);
            // Checkbox names here are the strings processCheckBox tests for, and the initial state
            // is read from the field, so a rebuild always shows the stored value.
            window.addCheckBox("ELLIPSE_interlaced", 4, 217, ELLIPSE_interlaced);
            addTonerCheckbox(224);
            break;

         /** Cylinder */
         case CYLINDER:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = CYLINDER;
            window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("CYLINDER_x_radius", 130, 159, 65, "" + CYLINDER_x_radius);
            window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
            window.addInputBox("CYLINDER_y_radius", 130, 173, 65, "" + CYLINDER_y_radius);
            window.addTextElement("", "Radius divisions", 4, 196, JCColor.lightYellow);
            window.addInputBox("CYLINDER_radius_divisions", 130, 187, 65, "" + CYLINDER_radius_divisions);
            window.addTextElement("", "Segments", 4, 210, JCColor.lightYellow);
            window.addInputBox("CYLINDER_segments", 130, 201, 65, "" + CYLINDER_segments);
            window.addTextElement("", "Length", 4, 224, JCColor.lightYellow);
            window.addInputBox("CYLINDER_length", 130, 215, 65, "" + CYLINDER_length);
            window.addTextElement("", "Length divisions", 4, 238, JCColor.lightYellow);
            window.addInputBox("CYLINDER_length_divisions", 130, 229, 65, "" + CYLINDER_length_divisions);
            window.addTextElement("", "Interlaced edges", 16, 252, JCColor.lightYellow);
            window.addCheckBox("CYLINDER_interlaced_edges", 4, 245, CYLINDER_interlaced_edges);
            addTonerCheckbox(252);
            break;

         /** Cone */
         case CONE:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = CONE;
            window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("CONE_x_radius", 130, 159, 65, "" + CONE_x_radius);
            window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
            window.addInputBox("CONE_y_radius", 130, 173, 65, "" + CONE_y_radius);
            window.addTextElement("", "Radius divisions", 4, 196, JCColor.lightYellow);
            window.addInputBox("CONE_radius_divisions", 130, 187, 65, "" + CONE_radius_divisions);
            window.addTextElement("", "Segments", 4, 210, JCColor.lightYellow);
            window.addInputBox("CONE_segments", 130, 201, 65, "" + CONE_segments);
            window.addTextElement("", "Height", 4, 224, JCColor.lightYellow);
            window.addInputBox("CONE_height", 130, 215, 65, "" + CONE_height);
            window.addTextElement("", "Height divisions", 4, 238, JCColor.lightYellow);
            window.addInputBox("CONE_height_divisions", 130, 229, 65, "" + CONE_height_divisions);
            addTonerCheckbox(238);
            break;

         /** Superellipsoid */
         case SUPERELLIPSOID:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = SUPERELLIPSOID;
            window.addTextElement("", "X radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_x_radius", 130, 159, 65, "" + SUPERELLIPSOID_x_radius);
            window.addTextElement("", "Y radius", 4, 182, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_y_radius", 130, 173, 65, "" + SUPERELLIPSOID_y_radius);
            window.addTextElement("", "Z radius", 4, 196, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_z_radius", 130, 187, 65, "" + SUPERELLIPSOID_z_radius);
            window.addTextElement("", "n1", 4, 210, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_n1", 130, 201, 65, "" + SUPERELLIPSOID_n1);
            window.addTextElement("", "n2", 4, 224, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_n2", 130, 215, 65, "" + SUPERELLIPSOID_n2);
            window.addTextElement("", "Segments", 4, 238, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_segments", 130, 229, 65, "" + SUPERELLIPSOID_segments);
            window.addTextElement("", "Divisions", 4, 252, JCColor.lightYellow);
            window.addInputBox("SUPERELLIPSOID_divisions", 130, 243, 65, "" + SUPERELLIPSOID_divisions);
            addTonerCheckbox(252);
            break;

         /** Supertoroid */
         case SUPERTOROID:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = SUPERTOROID;
            window.addTextElement("", "Radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("SUPERTOROID_radius", 130, 159, 65, "" + SUPERTOROID_radius);
            window.addTextElement("", "Thickness", 4, 182, JCColor.lightYellow);
            window.addInputBox("SUPERTOROID_thickness", 130, 173, 65, "" + SUPERTOROID_thickness);
            window.addTextElement("", "n1", 4, 196, JCColor.lightYellow);
            window.addInputBox("SUPERTOROID_n1", 130, 187, 65, "" + SUPERTOROID_n1);
            window.addTextElement("", "n2", 4, 210, JCColor.lightYellow);
            window.addInputBox("SUPERTOROID_n2", 130, 201, 65, "" + SUPERTOROID_n2);
            window.addTextElement("", "Segments", 4, 224, JCColor.lightYellow);
            window.addInputBox("SUPERTOROID_segments", 130, 215, 65, "" + SUPERTOROID_segments);
            window.addTextElement("", "Parimeter divisions", 4, 238, JCColor.lightYellow);
            window.addInputBox("SUPERTOROID_parimeter_divisions", 130, 229, 65, "" + SUPERTOROID_parimeter_divisions);
            addTonerCheckbox(238);
            break;

         /** Block */
         case BLOCK:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = BLOCK;
            window.addTextElement("", "X length", 4, 168, JCColor.lightYellow);
            window.addInputBox("BLOCK_x_length", 130, 159, 65, "" + BLOCK_x_length);
            window.addTextElement("", "Y length", 4, 182, JCColor.lightYellow);
            window.addInputBox("BLOCK_y_length", 130, 173, 65, "" + BLOCK_y_length);
            window.addTextElement("", "Z length", 4, 196, JCColor.lightYellow);
            window.addInputBox("BLOCK_z_length", 130, 187, 65, "" + BLOCK_z_length);
            window.addTextElement("", "Complexity", 4, 210, JCColor.lightYellow);
            window.addInputBox("BLOCK_complexity", 130, 201, 65, "" + BLOCK_complexity);
            addTonerCheckbox(210);
            break;

         /** Platonic solids */
         case PLATONIC_SOLIDS:
            // Only one of the five flags can be true, since PLATONIC_SOLIDS_shape holds a single
            // number; a value outside 0 to 4 would leave all five boxes unchecked.
            if (PLATONIC_SOLIDS_shape == 0) tetrahedron  = true;
            if (PLATONIC_SOLIDS_shape == 1) octahedron   = true;
            if (PLATONIC_SOLIDS_shape == 2) hexahedron   = true;
            if (PLATONIC_SOLIDS_shape == 3) icosahedron  = true;
            if (PLATONIC_SOLIDS_shape == 4) dodechedron  = true;

            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = PLATONIC_SOLIDS;
            window.addTextElement("", "Tetrahedron", 16, 168, JCColor.lightYellow);
            // The five platonic boxes are spaced 13 to 14 pixels apart to line up with their
            // labels, which start at y 168 and advance by 14.
            window.addCheckBox("PLATONIC_SOLIDS_tetrahedron", 4, 162, tetrahedron);
            window.addTextElement("", "Octahedron", 16, 182, JCColor.lightYellow);
            window.addCheckBox("PLATONIC_SOLIDS_octahedron", 4, 176, octahedron);
            window.addTextElement("", "Hexahedron", 16, 196, JCColor.lightYellow);
            window.addCheckBox("PLATONIC_SOLIDS_hexahedron", 4, 189, hexahedron);
            window.addTextElement("", "Icosahedron", 16, 210, JCColor.lightYellow);
            window.addCheckBox("PLATONIC_SOLIDS_icosahedron", 4, 203, icosahedron);
            window.addTextElement("", "Dodechedron", 16, 224, JCColor.lightYellow);
            window.addCheckBox("PLATONIC_SOLIDS_dodechedron", 4, 217, dodechedron);
            window.addTextElement("", "Size multiple", 4, 238, JCColor.lightYellow);
            window.addInputBox("PLATONIC_SOLIDS_radius", 130, 229, 65, "" + PLATONIC_SOLIDS_radius);
            addTonerCheckbox(238);
            break;

         /** Spring */
         case SPRING:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = SPRING;
            window.addTextElement("", "Coil radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("SPRING_coil_radius", 130, 159, 65, "" + SPRING_coil_radius);
            window.addTextElement("", "Period length", 4, 182, JCColor.lightYellow);
            window.addInputBox("SPRING_period_length", 130, 173, 65, "" + SPRING_period_length);
            window.addTextElement("", "r1", 4, 196, JCColor.lightYellow);
            window.addInputBox("SPRING_r1", 130, 187, 65, "" + SPRING_r1);
            window.addTextElement("", "r2", 4, 210, JCColor.lightYellow);
            window.addInputBox("SPRING_r2", 130, 201, 65, "" + SPRING_r2);
            window.addTextElement("", "Number of turns", 4, 224, JCColor.lightYellow);
            window.addInputBox("SPRING_number_of_turns", 130, 215, 65, "" + SPRING_number_of_turns);
            window.addTextElement("", "Segments", 4, 238, JCColor.lightYellow);
            window.addInputBox("SPRING_segments", 130, 229, 65, "" + SPRING_segments);
            window.addTextElement("", "Divisions", 4, 252, JCColor.lightYellow);
            window.addInputBox("SPRING_divisions", 130, 243, 65, "" + SPRING_divisions);
            addTonerCheckbox(252);
            break;

         /** Tear-drop */
         case TEAR_DROP:
            window.addTextElement("", name, 4, 154, JCColor.lightYellow);
            window.addButton("GEO_CREATE_" + name, 151, 144, 44, 13, "Create", 0, 0);
            window.getButton("GEO_CREATE_" + name).intProperty = TEAR_DROP;
            window.addTextElement("", "Radius", 4, 168, JCColor.lightYellow);
            window.addInputBox("TEAR_DROP_radius", 130, 159, 65, "" + TEAR_DROP_radius);
            window.addTextElement("", "Height", 4, 182, JCColor.lightYellow);
            window.addInputBox("TEAR_DROP_height", 130, 173, 65, "" + TEAR_DROP_height);
            window.addTextElement("", "Segments", 4, 196, JCColor.lightYellow);
            window.addInputBox("TEAR_DROP_segments", 130, 187, 65, "" + TEAR_DROP_segments);
            window.addTextElement("", "Divisions", 4, 210, JCColor.lightYellow);
            window.addInputBox("TEAR_DROP_divisions", 130, 201, 65, "" + TEAR_DROP_divisions);
            addTonerCheckbox(210);
            break;
      }
   }

   /**
    * The random-toner checkbox and its label sit one row below the last field, at y + 7 and y +
    * 14. They share the USE_RANDOM_TONER name, which processCheckBox toggles.
    */
   private void addTonerCheckbox(int y) {
      window.addCheckBox("USE_RANDOM_TONER", 4, y + 7, USE_RANDOM_TONER);
      window.addTextElement("", "Use random toner", 16, y + 14, JCColor.lightYellow);
   }

   /**
    * Builds the shape whose index the clicked button carries, using the stored field values. Those
    * values already passed the checks in processInputBox, so nothing is validated again here.
    */
   public void processCreateButton(JCButton button) {
      // The current polygon and vertex selection in the editor is cleared before the builder runs,
      // whichever shape is built.
      Reference.objectEditor.deselectAllPolygonsAndVertexes();

      // An index that matches no case builds nothing, but the deselection above and the toner step
      // below still run.
      switch (button.intProperty) {
         case N_VERTEX_POLYHEDRA:
            Reference.objectEditor.builder.createSphere(N_VERTEX_POLYHEDRA_vertexes, N_VERTEX_POLYHEDRA_radius);
            break;

         case PYRAMID:
            Reference.objectEditor.builder.createPyramid(PYRAMID_x_length, PYRAMID_y_length, PYRAMID_height);
            break;

         case ELLIPSE:
            // The interlaced variant receives 0 as its third argument, while the plain variant
            // receives the locator window's z value; the other arguments are the same.
            if (ELLIPSE_interlaced) {
               Reference.objectEditor.builder.createEllipseInterlaced(ELLIPSE_x_radius, ELLIPSE_y_radius, 0,
                             ELLIPSE_radius_divisions, ELLIPSE_segments, false);
            }
            else Reference.objectEditor.builder.createEllipse(ELLIPSE_x_radius, ELLIPSE_y_radius, Reference.locatorWindow.z,
                               ELLIPSE_radius_divisions, ELLIPSE_segments, false);
            break;

         case CYLINDER:
            Reference.objectEditor.builder.createCylinder(CYLINDER_x_radius, CYLINDER_y_radius, CYLINDER_radius_divisions, CYLINDER_segments,
                                                          CYLINDER_length, CYLINDER_length_divisions, CYLINDER_interlaced_edges);
            break;

         case CONE:
            Reference.objectEditor.builder.createCone(CONE_x_radius, CONE_y_radius, CONE_radius_divisions, CONE_segments, CONE_height, CONE_height_divisions);
            break;

         case SUPERELLIPSOID:
            Reference.objectEditor.builder.createSuperellipsoid(SUPERELLIPSOID_x_radius, SUPERELLIPSOID_y_radius, SUPERELLIPSOID_z_radius,
                                 SUPERELLIPSOID_n1, SUPERELLIPSOID_n2, SUPERELLIPSOID_segments, SUPERELLIPSOID_divisions);
            break;

         case SUPERTOROID:
            Reference.objectEditor.builder.createSupertoroid(SUPERTOROID_radius, SUPERTOROID_thickness, SUPERTOROID_n1, SUPERTOROID_n2,
                                                             SUPERTOROID_segments, SUPERTOROID_parimeter_divisions);
            break;

         case BLOCK:
            Reference.objectEditor.builder.createBlock(BLOCK_x_length, BLOCK_y_length, BLOCK_z_length, BLOCK_complexity);
            break;

         case PLATONIC_SOLIDS:
            Reference.objectEditor.builder.createPlatonicSolid(PLATONIC_SOLIDS_shape, PLATONIC_SOLIDS_radius);
            break;

         case SPRING:
            Reference.objectEditor.builder.createSpring(SPRING_coil_radius, SPRING_period_length, SPRING_number_of_turns,
                                SPRING_r1, SPRING_r2, SPRING_segments, SPRING_divisions);
            break;

         case TEAR_DROP:
            Reference.objectEditor.builder.createTearDrop(TEAR_DROP_radius, TEAR_DROP_height, TEAR_DROP_segments, TEAR_DROP_divisions);
            break;
      }

      // Runs after the builder call, and only when the random-toner box is checked.
      if (USE_RANDOM_TONER) Reference.colorWindow.applyRandomToner(false);
   }
}
