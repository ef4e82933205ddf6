/**
 * Routes interface input to the windows that own it. processButton dispatches a pressed button by
 * its parent window's ID and its name, and hands modeller, system-window and survey-creator
 * buttons to their own methods. The input-box, check-box, keyboard and mouse-release methods do
 * the same for other events. Targets are reached through Reference's static fields, and state is
 * shared through Environment's static flags: camera-movement flags are set by key presses and
 * cleared by key releases. padY carries the mouse height between a pad's press and its held
 * repeats.
 */
class JCADInterfaceProcesses
{
  /**
   * These are copied from Reference when the object is built, so they keep what Reference held at
   * that moment.
   */
  JCWindowCollection mainGUI = Reference.gui;
  Renderer renderer;
  JCadDatabase database = Reference.database;

  public JCADInterfaceProcesses()
  {
  }

  public void processButton(JCButton button, int x, int y)
  {
    if (Environment.applicationExpired()) {}
    String name = button.name;
    Object generalPurposeObject = button.generalPurposeObject;
    button.buttonPressed();
    // Toolbox buttons go to the toolbox and still fall through to the name checks below.
    if (button.parent.nameID.equals("TOO"))
    {
      Reference.toolboxWindow.processButton(button);
    }
    // While a pulldown menu is open, an overlay button counts only as a menu choice, so nothing
    // else is done with it.
    if (button.parent.nameID.equals("overlay") && Environment.activePulldownMenu != null)
    {
      Environment.activePulldownMenu.optionSelected(button);
      return;
    }
    ObjectEditor objectEditor = Reference.objectEditor;
    // A name that is exactly "MENU_BUTTON" is 11 characters long and so does not open a menu; it
    // needs more characters after the prefix.
    if (name.equals("DESTROY_WINDOW")) Reference.alertManager.processContinue();
    else if (name.length() > 11 && name.substring(0, 11).equals("MENU_BUTTON")) JCMenu.menuTitlePressed(name);
    // These game-screen checks are separate ifs outside the else chain, so they run whatever
    // matched above.
    if (name.equals("ENTER_DZONE")) Reference.dzoneMainSetupWindow.enterDZoneButtonPressed(button);
    if (name.equals("SHOPPING_DONE_BUTTON")) Reference.dzoneShoppingScreen.doneButtonPressed(button);
    if (name.equals("LOAD_GAME")) Reference.dzoneLoadGameWindow.loadGameFileSelected();
    if (name.equals("SAVE_GAME")) Reference.dzoneSaveGameWindow.saveButtonPressed();
    String window = button.parent.nameID;
    // Modeller buttons are routed whenever an object editor exists, whatever their window;
    // processModellerButton then filters by window ID.
    if (objectEditor != null) processModellerButton(window, name, button, y);
    if (window.equals("SYS") && Reference.systemWindow != null) processSystemButton(name);
    // Only the first matching name in this chain runs. Survey-creator buttons are recognised by
    // their parent window, and only when no name above matched.
    if (name.equals("PROCESS_SIGN_UP")) Reference.createAccountWindow.process();
    else if (name.equals("CANCEL_SIGN_UP")) Reference.createAccountWindow.cancel();
    else if (name.equals("USER_ADMIN_PROCESS"))
    {
      // The exam and survey administration windows share the button name.
      if (Reference.userAdministrationWindow != null && button.parent == Reference.userAdministrationWindow.window) Reference.userAdministrationWindow.process();
      else Reference.surveyUserAdministrationWindow.process();
    }
    else if (name.equals("ESSAY_MARKER_PRINT")) Reference.essayMarkerWindow.print();
    else if (name.equals("UPDATE_ESSAY_GRADE")) Reference.essayMarkerWindow.updateGrade();
    else if (name.equals("ESSAY_MARKER_CLOSE")) Reference.essayMarkerWindow.close();
    else if (name.equals("SIGN_UP_BUTTON") || name.equals("LOGIN_BUTTON") || name.equals("LOGOUT_BUTTON")) Reference.surveyLoginWindow.process(name);
    else if (name.equals("SUBMIT_SURVEY_QUESTION")) Reference.surveyWindow.process();
    else if (Reference.surveyCreatorWindow != null && button.parent == Reference.surveyCreatorWindow.window) processSurveyCreatorButton(name);
  }

  /**
   * Each name maps to one SurveyCreatorWindow action, and an unknown name does nothing.
   */
  private void processSurveyCreatorButton(String name)
  {
    SurveyCreatorWindow w = Reference.surveyCreatorWindow;
    if (name.equals("SURVEY_NEW")) w.addSurvey();
    else if (name.equals("SURVEY_UPDATE")) w.updateSurvey();
    else if (name.equals("SURVEY_DELETE")) w.deleteSurvey();
    else if (name.equals("SURVEY_DUPLICATE")) w.duplicateSurvey();
    else if (name.equals("SURVEY_CLEAR_RESULTS")) w.clearResults();
    else if (name.equals("QUESTION_NEW")) w.addQuestion();
    else if (name.equals("QUESTION_UPDATE")) w.updateQuestion();
    else if (name.equals("QUESTION_DELETE")) w.deleteQuestion();
    else if (name.equals("OPTION_NEW")) w.addOption();
    else if (name.equals("OPTION_UPDATE")) w.updateOption();
    else if (name.equals("OPTION_DELETE")) w.deleteOption();
  }

  /**
   * This is reached only from a window with ID SYS, and only while a system window exists.
   */
  private void processSystemButton(String name)
  {
    SystemWindow w = Reference.systemWindow;
    if (name.equals("SYS_UP")) w.scrollUp();
    else if (name.equals("SYS_DOWN")) w.scrollDown();
    else if (name.equals("SYS_LEFT")) w.scrollLeft();
    else if (name.equals("SYS_RIGHT")) w.scrollRight();
    else if (name.equals("SYS_ZOOM_PLUS")) w.zoomPlus();
    else if (name.equals("SYS_ZOOM_MINUS")) w.zoomMinus();
    else if (name.equals("SYS_WORLD_INFO")) w.toggleWorldInfo();
  }

  /** The mouse height at the last step of a held pad. */
  private int padY;

  /** The buttons of the modeller's views, camera, transform, colour, vertex, group, geometry and file windows. */
  private void processModellerButton(String window, String name, JCButton button, int y)
  {
    Renderer r = Reference.renderer;
    // Names count only in their own window. The exceptions are the GEO_CREATE_ and FIL_ names at
    // the end, which match in any window not caught by an earlier branch.
    if ((window.equals("X") || window.equals("Y") || window.equals("Z")) && name.startsWith("PROJ_")) r.processButton(button);
    else if (window.equals("CAM"))
    {
      if (name.equals("CAM_F")) r.moveCamera(1, false);
      else if (name.equals("CAM_B")) r.moveCamera(-1, false);
      else if (name.equals("CAM_U")) r.changeCameraVert(1, false);
      else if (name.equals("CAM_D")) r.changeCameraVert(-1, false);
      else if (name.equals("CAM_L")) r.changeCameraHue(1, false);
      else if (name.equals("CAM_R")) r.changeCameraHue(-1, false);
      else if (name.equals("FLIP")) r.flipCamera();
      // The camera window is refreshed after any CAM button, matched or not.
      Reference.cameraWindow.update();
    }
    else if (window.equals("COL") && name.endsWith("_PAD"))
    {
      // The channel's box rises by the mouse's rise, within 0-255; an empty box starts from the
      // first selected polygon's value. One undo step for the drag, made on the press.
      int step = padStep(y);
      // y is nonzero only on the press itself, so a whole drag saves one undo step and held
      // repeats (y 0) add none.
      if (y != 0) Reference.undo3DMatrix.createUndoSavedInstance("colour pad");
      // The first letter picks both the channel and its box: a name starting with G gives 1 and
      // box COL_G.
      int channel = "RGBA".indexOf(name.charAt(0));
      JCInputBox box = button.parent.getInputBox("COL_" + name.charAt(0));
      int value = 0;
      try { value = Integer.parseInt(box.text.trim()); }
      catch (NumberFormatException e)
      {
        if (Reference.objectEditor.selectedPolygons.size() == 0) return;
        JCColor c = Reference.objectEditor.selectedPolygons.elementAt(0).color;
        // With no polygon selected, a box that can't be read makes the pad do nothing.
        value = new int[] {c.red(), c.green(), c.blue(), c.alpha()}[channel];
      }
      // A box of 250 with a rise of 10 becomes 255, not 260; a box of 3 with a drop of 5 becomes
      // 0.
      box.text = "" + Math.max(0, Math.min(255, value + step));
      button.parent.updated = false;
      // A press without movement only fills an empty box, because polygons are recoloured only for
      // a nonzero step.
      if (step != 0) Reference.objectEditor.setColorOfSelectedPolygons(channel, box.text);
    }
    else if (window.equals("TRA") && name.endsWith("_ROT_PAD"))
    {
      // XY turns about z, XZ about y and YZ about x: one degree for each pixel of rise.
      int step = padStep(y);
      if (y != 0) Reference.undo3DMatrix.createUndoSavedInstance("rotate vertexes");
      // The two letters minus 'X' sum to 1 for XY, 2 for XZ and 3 for YZ, so 3 minus the sum gives
      // axis 2, 1 or 0.
      if (step != 0) Reference.transformWindow.rotateSelectedVertexes(3 - (name.charAt(0) - 'X') - (name.charAt(1) - 'X'), (float) step);
    }
    else if (window.equals("TRA"))
    {
      TransformWindow t = Reference.transformWindow;
      if (name.equals("TRA_APPLY_PLUS")) t.applyTranslation(1);
      else if (name.equals("TRA_APPLY_MINUS")) t.applyTranslation(-1);
      else if (name.startsWith("ROT_")) t.rotateSelectedVertexes(name.endsWith("PLUS") ? 1 : -1, name.charAt(4) - 'X');
      else if (name.equals("SCA_PLUS")) t.scaleSelectedVertexes(1);
      else if (name.equals("SCA_MINUS")) t.scaleSelectedVertexes(-1);
      else if (name.startsWith("FLIP_")) t.flipSelectedVertexes(name.charAt(5) - 'X');
    }
    else if (window.equals("COL"))
    {
      ColorWindow c = Reference.colorWindow;
      if (name.equals("FLIP_POLYGONS")) c.flipSelectedPolygons();
      else if (name.equals("AWAY_LOCATOR")) c.flipPolygonsToFaceAwayFromLocator(true);
      else if (name.equals("APPLY_RANDOM_TONER")) c.applyRandomToner(true);
      else if (name.equals("ADD_POLYGON")) PolygonCreator.state = 1;
      else if (name.equals("DELETE_POLYGON")) Reference.objectEditor.deleteSelectedPolygons();
    }
    else if (window.equals("GRO"))
    {
      // padStep runs for every GRO button, so any GRO press resets padY to its y.
      int step = padStep(y);
      GroupPropertiesWindow g = Reference.groupPropertiesWindow;
      if (name.equals("REFLECTION_PAD")) g.updateReflection(step);
      else if (name.equals("DISPERSED_SHININESS_PAD")) g.updateDispersedShininess(step);
      else if (name.equals("REFLECTED_SHININESS_PAD")) g.updateReflectedShininess(step);
      // A step rebuilds the window: its new pad is the one held.
      JCButton pad = g.window.getButton(name);
      if (pad != null) pad.press();
    }
    else if (window.equals("VER") && name.startsWith("OBJ_")) moveSelectedVertexes(name.charAt(4) - 'X', name.endsWith("PLUS") ? 1 : -1);
    else if (name.startsWith("GEO_CREATE_")) Reference.geometryWindow.processCreateButton(button);
    else if (name.equals("FIL_SAVE")) Reference.fileWindow.save();
    else if (name.startsWith("FIL_OPEN")) Reference.fileWindow.openFile(button);
    else if (name.startsWith("FIL_DEL")) Reference.fileWindow.deleteFile(button);
  }

  /** A held pad's step: the press (at y) marks the mouse's height; each held repeat (y 0) steps by its rise since. */
  private int padStep(int y)
  {
    // Example: a press at y 300 with the mouse at 300 gives step 0. A repeat with the mouse at 290
    // gives 10, and the next repeat starts from 290.
    if (y != 0) padY = y;
    int step = padY - Environment.mouseY;
    // Saving the height after each step makes repeats measure movement since the previous repeat,
    // not since the press.
    padY = Environment.mouseY;
    return step;
  }

  /** Moves the selected vertexes by the Vertex window's Movement along x (0), y (1) or z (2), in the direction's sign. */
  private void moveSelectedVertexes(int axis, int direction)
  {
    float[] move = new float[3];
    // Only the chosen axis is nonzero: axis 1, direction -1 and Movement 0.5 give (0, -0.5, 0).
    move[axis] = direction * Reference.vertexWindow.getMovement();
    // The undo state is saved before every move, so each key or button move is its own undo step.
    Reference.undo3DMatrix.createUndoSavedInstance("vertex move");
    Reference.transformWindow.applyTransformation(new Matrix4f().translate(move[0], move[1], move[2]));
  }
  public void processInputBox(JCInputBox box)
  {
    ObjectEditor objectEditor = Reference.objectEditor;
    // Return ends editing: the box is deselected and its window marked for redraw before any
    // handler sees it.
    Environment.inputBoxSelected = null;
    box.parentWindow.updated = false;
    box.returnTyped();
    String name = box.name;
    // The window checks are separate ifs, and the name chain below still runs, so one box can be
    // handled both by its window and by its name.
    if (box.parentWindow.nameID.equals("GEO"))
      Reference.geometryWindow.processInputBox(box);
    if (box.parentWindow.nameID.equals("COL"))
    {
      Reference.colorWindow.processInputBox(box);
    }
    if (box.parentWindow.nameID.equals("LIG"))
    {
      Reference.lightWindow.processInputBox(box);
    }
    if (box.parentWindow.nameID.equals("TOO"))
    {
      Reference.toolboxWindow.processInputBox(box);
    }
    if (name.equals("CAM_X")) Reference.renderer.setCameraPositionX(box.text);
    else if (name.equals("CAM_Y")) Reference.renderer.setCameraPositionY(box.text);
    else if (name.equals("CAM_Z")) Reference.renderer.setCameraPositionZ(box.text);
    else if (name.equals("MOVEMENT")) Reference.vertexWindow.setMovement(box.text);
    else if (name.equals("LOC_X")) Reference.locatorWindow.moveLocator(box.text, 0);
    else if (name.equals("LOC_Y")) Reference.locatorWindow.moveLocator(box.text, 1);
    else if (name.equals("LOC_Z")) Reference.locatorWindow.moveLocator(box.text, 2);

    else if (name.equals("VER_X")) objectEditor.setVertexPosition(box.text, 0);
    else if (name.equals("VER_Y")) objectEditor.setVertexPosition(box.text, 1);
    else if (name.equals("VER_Z")) objectEditor.setVertexPosition(box.text, 2);

  }
  public void processCheckBox(JCCheckBox box)
  {
    ObjectEditor objectEditor = Reference.objectEditor;
    // The check box's window is raised first. GEO boxes then go to the geometry window, and all
    // others are matched by name.
    mainGUI.moveWindowToTop(box.parentWindow.nameID);
    String name = box.name;
    boolean selected = box.selected();
    String window = box.parentWindow.nameID;
    if (window.equals("GEO")) Reference.geometryWindow.processCheckBox(box, selected);
    else if (name.equals("ABOUT_CENTER")) Reference.transformWindow.aboutCenterCheckBoxSelected(selected);
    else if (name.equals("ABOUT_LOCATOR")) Reference.transformWindow.aboutLocatorCheckBoxSelected(selected);
    else if (name.equals("SyncGrid")) Reference.vertexWindow.syncToGrid(selected);
    else if (name.equals("CAM_LOCATOR")) Reference.renderer.cameraLockedToLocator(selected);
  }

  /** Redraws the modeller's views that asked for it since the last frame. */
  public void updateModellerViews()
  {
    // Each flag is cleared before its view is redrawn. Indexes 0, 1 and 2 are the YZ, XZ and XY
    // views.
    if (Environment.yzViewRequestedForUpdate) { Environment.yzViewRequestedForUpdate = false; Reference.renderer.orthogonalProjection(0); }
    if (Environment.xzViewRequestedForUpdate) { Environment.xzViewRequestedForUpdate = false; Reference.renderer.orthogonalProjection(1); }
    if (Environment.xyViewRequestedForUpdate) { Environment.xyViewRequestedForUpdate = false; Reference.renderer.orthogonalProjection(2); }
    if (Environment.perspectiveViewRequestedForUpdate) { Environment.perspectiveViewRequestedForUpdate = false; Reference.renderer.perspectiveProjection(); }
  }
  public void processKeyboardChar(char newChar)
  {
    ObjectEditor objectEditor = Reference.objectEditor;
    // '\uffff' is the undefined character
    if (Environment.inputBoxSelected != null)
    {
      if (newChar != '\uffff') Environment.inputBoxSelected.addCharacter(newChar);
    }
    else if (JCTextArea.textAreaSelected() != null)
    {
      if (newChar != '\uffff') JCTextArea.textAreaSelected().addCharacter(newChar);
    }
    else if (!Environment.ctrlKeyPressed && objectEditor != null)
    {
      if (newChar == 'h') Reference.helpBrowser.toggleHelp();
      else if (newChar == 'a') PolygonCreator.state = 1;
      else if (newChar == 'r') Reference.representationEditorWindow.toggleCreated();
      else if (newChar == 'e') Reference.fileWindow.toggleCreated();
      else if (newChar == 'l') Reference.lightWindow.toggleCreated();
      else if (newChar == 'G') Reference.groupPropertiesWindow.toggleCreated();
    }
  }
  public void processKeyboardPress(int keyCode)
  {
    ObjectEditor objectEditor = Reference.objectEditor;
    // The game sees every key press, before any box, text area, editor or camera handling.
    Reference.dzoneGame.keyPressed(keyCode);
    if (Environment.inputBoxSelected != null)
    {
      if (keyCode == 127 || keyCode == 8) // delete, backspace
        Environment.inputBoxSelected.deleteCharacter();
      else if (keyCode == 10) // return
        Reference.interfaceProcesses.processInputBox(Environment.inputBoxSelected);
      else if (keyCode == 27) // escape
        Environment.inputBoxSelected = null;
    }
    else if (JCTextArea.textAreaSelected() != null)
    {
      if (keyCode == 127) // delete
        JCTextArea.textAreaSelected().deleteTyped();
      else if (keyCode == 8) // backspace
        JCTextArea.textAreaSelected().backSpaceTyped();
      else if (keyCode == 10) // return
        JCTextArea.textAreaSelected().returnTyped();
      else if (keyCode == 39) // right
        JCTextArea.textAreaSelected().cursorRight();
      else if (keyCode == 37) // left
        JCTextArea.textAreaSelected().cursorLeft();
      else if (keyCode == 38) // up
        JCTextArea.textAreaSelected().cursorUp();
      else if (keyCode == 40) // down
        JCTextArea.textAreaSelected().cursorDown();
      else if (keyCode == 36) // home
        JCTextArea.textAreaSelected().cursorHome();
      else if (keyCode == 35) // end
        JCTextArea.textAreaSelected().cursorEnd();
      else if (keyCode == 33) // page up
        JCTextArea.textAreaSelected().cursorPageUp();
      else if (keyCode == 34) // page down
        JCTextArea.textAreaSelected().cursorPageDown();
      else if (keyCode == 9) // tab
        JCTextArea.textAreaSelected().tabTyped();
      else if (keyCode == 18) // alt
        JCTextArea.textAreaSelected().tabTyped();
    }
    else if (objectEditor != null && Environment.ctrlKeyPressed)
    {
      // With Ctrl held, keyCode - 38 turns left (37) into -1 and right (39) into +1 on x. 39 -
      // keyCode turns up (38) into +1 and down (40) into -1 on y.
      if (keyCode == 90) Reference.undo3DMatrix.undo(); // z
      else if (keyCode == 89) Reference.undo3DMatrix.redo(); // y
      else if (keyCode == 37 || keyCode == 39) moveSelectedVertexes(0, keyCode - 38); // left, right
      else if (keyCode == 38 || keyCode == 40) moveSelectedVertexes(1, 39 - keyCode); // up, down
      else if (keyCode == 44 || keyCode == 45) moveSelectedVertexes(2, -1); // '<'
      else if (keyCode == 46 || keyCode == 61 || keyCode == 521) moveSelectedVertexes(2, 1); // '>'
    }
    else if (Keyboard.focus == 0)
    {
      // The camera keys move the camera while they are held, until processKeyboardRelease.
      if (keyCode == 37) Environment.moveCameraLeft = true;
      else if (keyCode == 38) Environment.moveCameraUp = true;
      else if (keyCode == 39) Environment.moveCameraRight = true;
      else if (keyCode == 40) Environment.moveCameraDown = true;
      else if (keyCode == 44 || keyCode == 45) Environment.moveCameraBackwards = true;
      else if (keyCode == 46 || keyCode == 61 || keyCode == 521) Environment.moveCameraForwards = true;
      else if (keyCode == 222) Environment.moveCameraRightPivot = true;
      else if (keyCode == 59) Environment.moveCameraLeftPivot = true;
    }
  }
  public void processKeyboardRelease(int keyCode)
  {
      // Focus 1 passes releases to the game, focus 0 clears the camera flags, and other focus
      // values ignore releases.
      switch (Keyboard.focus)
      {
        case 1: Reference.dzoneGame.keyReleased(keyCode); break;
        case 0:
          // This is set for any release while focus is 0, even for a key with no case below.
          Environment.screenHasChanged = true;
          switch (keyCode)
          {
            case 37: // left
              Environment.moveCameraLeft = false;
              break;
            case 38: // up
              Environment.moveCameraUp = false;
              break;
            case 39: // right
              Environment.moveCameraRight = false;
              break;
            case 40: // down
              Environment.moveCameraDown = false;
              break;
            case 44:
            case 45:
              Environment.moveCameraBackwards = false;
              // Backward and forward moves refresh the camera window only when the key is
              // released.
              Reference.cameraWindow.update();
              break;
            case 46:
            case 61:
            case 521:
              Environment.moveCameraForwards = false;
              Reference.cameraWindow.update();
              break;
            case 222:
              Environment.moveCameraRightPivot = false;
              break;
            case 59:
              Environment.moveCameraLeftPivot = false;
              break;
          }
          break;
      }
  }
  public void processMouseRelease()
  {
    // Releasing the mouse stops every held scroll action and drops any dragged scrollbar.
    Environment.windowScrollUp = false;
    Environment.windowScrollDown = false;
    Environment.windowPageUp = false;
    Environment.windowPageDown = false;
    Environment.scrollbarHeld = null;
  }
}
