/**
 * Builds and manages a floating window for editing polygons: buttons that add, delete, reverse or
 * reorient polygons, four boxes that set one color channel on the selected polygons, and eight
 * boxes holding per-channel ranges for a random toner. The constructor creates the window at once;
 * destroy records its position, and a later create rebuilds it and puts it back there.
 * processInputBox receives box edits, validates range values into the public START and END fields,
 * and then redraws the range boxes through updateWindow so they show the stored values.
 * applyRandomToner reads those fields to give each selected polygon a random color inside the
 * ranges.
 */
class ColorWindow
{
 JCWindow window;

 /**
  * Lower bounds of the random toner ranges, one per channel. processInputBox accepts only 0 to 255
  * and swaps a bound with its END partner whenever START would exceed END.
  */
 public int RED_START   = 200;
 public int GREEN_START = 220;
 public int BLUE_START  = 200;
 public int ALPHA_START = 255;

 /**
  * Upper bounds, inclusive: with these defaults red is drawn from 200 to 250 and green always
  * comes out as exactly 220.
  */
 public int RED_END   = 250;
 public int GREEN_END = 220;
 public int BLUE_END  = 250;
 public int ALPHA_END = 255;

 /**
  * The window exists as soon as the object is built, so isCreated is true right after
  * construction.
  */
 public ColorWindow()
 {
  create();
 }

 public boolean isCreated()
 {
  return (window != null);
 }

 public void toggleCreated()
 {
  if (isCreated())
   destroy();
  else
   create();
 }

 /**
  * drawWindow places the window at the old window's spot or at 25,25; restorePosition then
  * overrides that with the position saved by the last destroy, so these two calls must stay in
  * this order.
  */
 public void create()
 {
  drawWindow();
  restorePosition();
 }

 /**
  * Saves the position before tearing the window down, so the next create reopens it in the same
  * place; does nothing if no window is open. The popup's Close item finds this method by its name
  * string, so renaming it breaks that menu item.
  */
 public void destroy()
 {
  if (window != null)
  {
   savedX = window.xPosition;
   savedY = window.yPosition;

   window.destroy();
   window = null;
  }
 }

 /**
  * -1 marks an axis with no saved position, and restorePosition then leaves that axis where
  * drawWindow put it.
  */
 private int savedX = -1;
 private int savedY = -1;

 // Moves restored window back to last position
 private void restorePosition()
 {
  if (savedX != -1)
   window.xPosition = savedX;

  if (savedY != -1)
   window.yPosition = savedY;
 }

 /**
  * Rebuilds the whole window. If one is already open, its position is kept and the old window is
  * destroyed before the new one is added under the same "COL" id.
  */
 public void drawWindow()
 {
  int xPos = 25;
  int yPos = 25;

  if (window != null)
  {
   xPos = window.xPosition;
   yPos = window.yPosition;
   window.destroy();
  }

  window = Reference.gui.addWindow("COL", 3, "Polygon Properties", xPos, yPos, 185, 182, true   );

  window.addButton("ADD_POLYGON"   , 2   , 7, 73, 13, "Add polygon"  , 0, 0);
  window.addButton("DELETE_POLYGON", 86  , 7, 97, 13, "Delete polygons", 0, 0);
  window.addButton("FLIP_POLYGONS" , 2   , 21, 181, 13, "Reverse direction of polygons", 0, 0);
  window.addButton("AWAY_LOCATOR"  , 2   , 35, 181, 13, "Face polygons against locator", 0, 0);

  window.addTextElement("", "_______________________________", 0, 52, JCColor.lightYellow);
    
  // The single-channel boxes start empty; processInputBox hands their raw text to
  // setColorOfSelectedPolygons with channel index 0 to 3.
  window.addInputBox(  "COL_R", 74, 55, 29, "");
  window.addInputBox(  "COL_G", 74, 68, 29, "");
  window.addInputBox(  "COL_B", 74, 81, 29, "");
  window.addInputBox(  "COL_A", 74, 94, 29, "");

  window.addTextElement("", "Red"  , 39, 64, JCColor.lightYellow);
  window.addTextElement("", "Green", 39, 77, JCColor.lightYellow);
  window.addTextElement("", "Blue" , 39, 90, JCColor.lightYellow);
  window.addTextElement("", "Alpha", 39,103, JCColor.lightYellow);

  window.addButton("RED_PAD"  , 106, 55, 38, 12, "R Pad", 0, 1);
  window.addButton("GREEN_PAD", 106, 68, 38, 12, "G Pad", 0, 1);
  window.addButton("BLUE_PAD" , 106, 81, 38, 12, "B Pad", 0, 1);
  window.addButton("ALPHA_PAD", 106, 94, 38, 12, "A Pad", 0, 1);
 
  window.addTextElement("", "_______________________________", 0, 111, JCColor.lightYellow);

  window.addButton("APPLY_RANDOM_TONER", 129, 114, 38, 12, "Apply", 0, 0);
  window.addTextElement("", "Random Toner", 19, 123, JCColor.lightYellow);

  window.addTextElement("", "Red range"   , 19, 137, JCColor.lightYellow);
  window.addTextElement("", "Green range" , 19, 150, JCColor.lightYellow);
  window.addTextElement("", "Blue range"  , 19, 163, JCColor.lightYellow);
  window.addTextElement("", "Alpha range" , 18, 176, JCColor.lightYellow);

  // Range boxes are seeded from the fields so a rebuilt window shows the current ranges; their
  // names are the strings that processInputBox matches.
  window.addInputBox("RED_START"   , 90, 128, 29, ""+RED_START);
  window.addInputBox("GREEN_START" , 90, 141, 29, ""+GREEN_START);
  window.addInputBox("BLUE_START"  , 90, 154, 29, ""+BLUE_START);
  window.addInputBox("ALPHA_START" , 90, 167, 29, ""+ALPHA_START);


  window.addTextElement("", "to", 123, 137, JCColor.lightYellow);
  window.addTextElement("", "to", 123, 150, JCColor.lightYellow);
  window.addTextElement("", "to", 123, 163, JCColor.lightYellow);
  window.addTextElement("", "to", 123, 176, JCColor.lightYellow);

  window.addInputBox("RED_END"   , 138, 128, 29, ""+RED_END);
  window.addInputBox("GREEN_END" , 138, 141, 29, ""+GREEN_END);
  window.addInputBox("BLUE_END"  , 138, 154, 29, ""+BLUE_END);
  window.addInputBox("ALPHA_END" , 138, 167, 29, ""+ALPHA_END);

  JCPopupMenu windowPopup = new JCPopupMenu(window, "colWindowPopup");

  // The Close item calls destroy by reflection, so closing from the menu also saves the position.
  windowPopup.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null,
                                   this,
                                   JCReflect.getMethod(this, "destroy"),
                                   null);

  // Runs after every element is added and uses the same "COL" id passed to addWindow.
  Environment.windowColors.restoreWindowColor("COL");
 }

 /**
  * Returns the parsed value, or queues an alert and returns INT_PARSE_ERROR_CODE, which callers
  * compare against to skip the assignment.
  */
 private int getInt(String text)
 {
  try
  {
   return Integer.parseInt(text);
  }
  catch(Exception e) { Reference.alertManager.messageQueued("Please enter a valid integer."); }

  return INT_PARSE_ERROR_CODE;
 }

 /**
  * Sentinel far outside 0 to 255, so it never matches a value the range checks would accept.
  */
 static final int INT_PARSE_ERROR_CODE = -1352463574;

 /**
  * Dispatches on the box name, and at most one branch matches. Channel boxes record an undo point
  * and then change the selected polygons; range boxes change only this object's fields. Whatever
  * matched, updateWindow runs last and rewrites all eight range boxes, which replaces any rejected
  * text with the stored value.
  */
 public void processInputBox(JCInputBox inputBox)
 {

  String name = inputBox.name;
  String text = inputBox.text;

  if (name.equals("COL_R"))
  {
   // The undo point is taken before the color changes, so undoing restores the previous colors.
   Reference.undo3DMatrix.createUndoSavedInstance("changing of red tone");
   Reference.objectEditor.setColorOfSelectedPolygons(0, inputBox.text);
  }

  if (name.equals("COL_G"))
  {
   Reference.undo3DMatrix.createUndoSavedInstance("changing of green tone");
   Reference.objectEditor.setColorOfSelectedPolygons(1, inputBox.text);
  }

  if (name.equals("COL_B"))
  {
   Reference.undo3DMatrix.createUndoSavedInstance("changing of blue tone");
   Reference.objectEditor.setColorOfSelectedPolygons(2, inputBox.text);
  }

  if (name.equals("COL_A"))
  {
   Reference.undo3DMatrix.createUndoSavedInstance("changing of alpha tone");
   Reference.objectEditor.setColorOfSelectedPolygons(3, inputBox.text);
  }

  if (name.equals("RED_START"))
  {
   // An unparseable or out-of-range value leaves the field unchanged, but the ordering check below
   // still runs.
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     RED_START = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   // Keeps START no greater than END. With START 200 and END 250, typing 255 for START leaves
   // START 255 and END 250, and the swap turns that into START 250 and END 255.
   if (RED_END < RED_START)
   {
    int dummy = RED_END;
    RED_END = RED_START;
    RED_START = dummy;
   }
  }

  if (name.equals("GREEN_START"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     GREEN_START = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   if (GREEN_END < GREEN_START)
   {
    int dummy = GREEN_END;
    GREEN_END = GREEN_START;
    GREEN_START = dummy;
   }
  }

  if (name.equals("BLUE_START"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     BLUE_START = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   if (BLUE_END < BLUE_START)
   {
    int dummy = BLUE_END;
    BLUE_END = BLUE_START;
    BLUE_START = dummy;
   }
  }

  if (name.equals("ALPHA_START"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     ALPHA_START = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   if (ALPHA_END < ALPHA_START)
   {
    int dummy = ALPHA_END;
    ALPHA_END = ALPHA_START;
    ALPHA_START = dummy;
   }
  }

  if (name.equals("RED_END"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     RED_END = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   // Same ordering rule from the END side: typing 100 here while RED_START is 200 ends with
   // RED_START 100 and RED_END 200.
   if (RED_END < RED_START)
   {
    int dummy = RED_END;
    RED_END = RED_START;
    RED_START = dummy;
   }
  }

  if (name.equals("GREEN_END"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     GREEN_END = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   if (GREEN_END < GREEN_START)
   {
    int dummy = GREEN_END;
    GREEN_END = GREEN_START;
    GREEN_START = dummy;
   }
  }

  if (name.equals("BLUE_END"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     BLUE_END = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   if (BLUE_END < BLUE_START)
   {
    int dummy = BLUE_END;
    BLUE_END = BLUE_START;
    BLUE_START = dummy;
   }
  }

  if (name.equals("ALPHA_END"))
  {
   int value = getInt(text);

   if (value != INT_PARSE_ERROR_CODE)
   {
    if ((value >= 0) && (value <= 255))
     ALPHA_END = value;
    else
     Reference.alertManager.messageQueued("Color values must be between 0 and 255.");
   }

   if (ALPHA_END < ALPHA_START)
   {
    int dummy = ALPHA_END;
    ALPHA_END = ALPHA_START;
    ALPHA_START = dummy;
   }
  }

  // Refreshes the range boxes after every edit, even when the box did not belong to a range.
  updateWindow();
 }

 /**
  * Shared by flipSelectedPolygons and flipPolygonsToFaceAwayFromLocator when nothing is selected.
  */
 String errorMessage = "Polygons must be selected before they can be flipped. Hold CTRL while dragging the selection boxe around polygons within an Orthogonal View window. Entire components can be selected by clicking SEL within the component window. Individual polygons can also be selected by clicking within the Perspective View window.";
 
 /**
  * Reverses every selected polygon under a single undo point. With an empty selection it only
  * queues the message and records no undo point.
  */
 public void flipSelectedPolygons()
 {
  PolygonIterator pti = new PolygonIterator(Reference.model3DMatrix, PolygonIterator.ALL_POLYGON_GROUPS);

  if (Reference.objectEditor.selectedPolygons.size() == 0)
  {
   Reference.alertManager.messageQueued(errorMessage);
   return;
  }

  Reference.undo3DMatrix.createUndoSavedInstance("flip polygons");

  for (int index=0; index<Reference.objectEditor.selectedPolygons.size(); index++)
   flipPolygon(Reference.objectEditor.selectedPolygons.elementAt(index));
 }

 /**
  * Swapping v1 and v3 keeps v2 in place and reverses the winding, which flips the normal that
  * flipPolygonsToFaceAwayFromLocator builds from the edges v1→v2 and v1→v3. Each call asks the
  * perspective views to redraw on the next cycle.
  */
 public final void flipPolygon(Polygon polygon)
 {
  Vertex tempVertex = polygon.v1;
  polygon.v1 = polygon.v3;
  polygon.v3 = tempVertex;

  Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
 }

 /**
  * Records no undo point; callers needing one use the boolean overload.
  */
 public void flipPolygonsToFaceAwayFromLocator()
 {
  flipPolygonsToFaceAwayFromLocator(false);
 }

 /**
  * With an empty selection it queues the message and returns before any undo point is recorded.
  */
 public void flipPolygonsToFaceAwayFromLocator(boolean createUndoInstance)
 {
  if (Reference.objectEditor.selectedPolygons.size() == 0)
  {
   Reference.alertManager.messageQueued(errorMessage);
   return;
  }

  if (createUndoInstance)
   Reference.undo3DMatrix.createUndoSavedInstance("face polygons away from locator");

  // flip polygons if the distance between locator and polygon becomes less when translated
  // along the normal of polygon
  for (int j=0; j<Reference.objectEditor.selectedPolygons.size(); j++)
  {
   Polygon polygon  = Reference.objectEditor.selectedPolygons.elementAt(j);

   // The cross product of the edges v1→v2 and v1→v3 gives the face normal. Scaling it by 0.0001
   // turns it into a tiny step, so the test below only asks which side of the face the locator is
   // on.
   VectorInR3 normal = new VectorInR3(polygon.v2.x - polygon.v1.x, polygon.v2.y - polygon.v1.y, polygon.v2.z - polygon.v1.z);
   normal.crossProduct(new VectorInR3(polygon.v3.x - polygon.v1.x, polygon.v3.y - polygon.v1.y, polygon.v3.z - polygon.v1.z));
   normal.multiply(0.0001f);

   float lx = Reference.locatorWindow.x;
   float ly = Reference.locatorWindow.y;
   float lz = Reference.locatorWindow.z;

   float distanceSquaredA  = (float) Math.pow(polygon.v1.x - lx, 2)
                           + (float) Math.pow(polygon.v1.y - ly, 2)
                           + (float) Math.pow(polygon.v1.z - lz, 2);

   float distanceSquaredB  = (float) Math.pow(polygon.v1.x + normal.x - lx, 2)
                           + (float) Math.pow(polygon.v1.y + normal.y - ly, 2)
                           + (float) Math.pow(polygon.v1.z + normal.z - lz, 2);

   // If stepping v1 along the normal brings it closer to the locator, the normal faces the locator
   // and the polygon is reversed. Comparing squared distances avoids square roots without changing
   // the result.
   if (distanceSquaredB < distanceSquaredA)
    flipPolygon(polygon);
  }
 }

 /**
  * Deletes and re-adds the eight range boxes so their text matches the fields; the four
  * single-channel boxes are left as they are. Does nothing while the window is closed.
  */
 public void updateWindow()
 {
  if (window != null)
  {
   window.deleteInputBox("RED_START");
   window.deleteInputBox("GREEN_START");
   window.deleteInputBox("BLUE_START");
   window.deleteInputBox("ALPHA_START");

   window.deleteInputBox("RED_END");
   window.deleteInputBox("GREEN_END");
   window.deleteInputBox("BLUE_END");
   window.deleteInputBox("ALPHA_END");

   window.addInputBox("RED_START"   , 90, 128, 29, ""+RED_START);
   window.addInputBox("GREEN_START" , 90, 141, 29, ""+GREEN_START);
   window.addInputBox("BLUE_START"  , 90, 154, 29, ""+BLUE_START);
   window.addInputBox("ALPHA_START" , 90, 167, 29, ""+ALPHA_START);

   window.addInputBox("RED_END"   , 138, 128, 29, ""+RED_END);
   window.addInputBox("GREEN_END" , 138, 141, 29, ""+GREEN_END);
   window.addInputBox("BLUE_END"  , 138, 154, 29, ""+BLUE_END);
   window.addInputBox("ALPHA_END" , 138, 167, 29, ""+ALPHA_END);

   window.updated = false;
  }
 }

 /**
  * Each channel becomes START + (int)(random * (END - START + 1)). With START 200 and END 250,
  * random in [0,1) times 51 truncates to 0 through 50, giving 200 through 250 inclusive. Each
  * polygon gets its own draw, and the views refresh once after the loop.
  */
 public void applyRandomToner(boolean createUndoInstance)
 {
  if (createUndoInstance)
   Reference.undo3DMatrix.createUndoSavedInstance("random color toner");

  for (int j=0; j<Reference.objectEditor.selectedPolygons.size(); j++)
  {
   Polygon polygon = Reference.objectEditor.selectedPolygons.elementAt(j);

   int newRed = RED_START + (int)(Math.random() * (1 + (RED_END - RED_START)));
   int newGreen = GREEN_START + (int)(Math.random() * (1 + (GREEN_END - GREEN_START)));
   int newBlue = BLUE_START + (int)(Math.random() * (1 + (BLUE_END - BLUE_START)));
   int newAlpha = ALPHA_START + (int)(Math.random() * (1 + (ALPHA_END - ALPHA_START)));

   polygon.color = new JCColor(newRed, newGreen, newBlue, newAlpha);
  }

  Reference.renderer.updateAllViewWindows();
 }
}
