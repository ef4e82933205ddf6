/**
 * Routes GUI events to the window or screen that owns the widget, chosen by window nameID or
 * widget name.
 */
class JCADInterfaceProcesses
{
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
    // The button is marked pressed before any handler runs, including when the menu check below
    // returns early.
    button.buttonPressed();
    if (button.parent.nameID.equals("TOO"))
    {
      Reference.toolboxWindow.processButton(button);
    }
    // While a pulldown menu is open, overlay buttons only pick a menu option and nothing else
    // runs.
    if (button.parent.nameID.equals("overlay") && Environment.activePulldownMenu != null)
    {
      Environment.activePulldownMenu.optionSelected(button);
      return;
    }
    ObjectEditor objectEditor = Reference.objectEditor;
    if (name.equals("DESTROY_WINDOW")) Reference.alertManager.processContinue();
    else if (name.length() > 11 && name.substring(0, 11).equals("MENU_BUTTON")) JCMenu.menuTitlePressed(name);
    // These checks are not chained with else, so one button name can also match a handler above.
    if (name.equals("ENTER_DZONE")) Reference.dzoneMainSetupWindow.enterDZoneButtonPressed(button);
    if (name.equals("SHOPPING_DONE_BUTTON")) Reference.dzoneShoppingScreen.doneButtonPressed(button);
    if (name.equals("LOAD_GAME")) Reference.dzoneLoadGameWindow.loadGameFileSelected();
    if (name.equals("SAVE_GAME")) Reference.dzoneSaveGameWindow.saveButtonPressed();
  }
  public void processInputBox(JCInputBox box)
  {
    ObjectEditor objectEditor = Reference.objectEditor;
    // The selection is cleared first, so typing stops once return is pressed, whatever the handler
    // below does.
    Environment.inputBoxSelected = null;
    box.parentWindow.updated = false;
    box.returnTyped();
    String name = box.name;
    // The window handlers and the name checks below both run for the same box.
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
    // Only the first matching box name is acted on.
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
    mainGUI.moveWindowToTop(box.parentWindow.nameID);
    String name = box.name;
    box.selected();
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
    else if (!Environment.ctrlKeyPressed)
    {

    }
  }
  public void processKeyboardPress(int keyCode)
  {
    ObjectEditor objectEditor = Reference.objectEditor;
    // The game sees every key press before any input box or text area does.
    Reference.dzoneGame.keyPressed(keyCode);
    // An open input box takes editing keys, so text areas get them only when no box is selected.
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
  }
  public void processKeyboardRelease(int keyCode)
  {
      // Focus 1 sends releases to the game; focus 0 stops camera motion. Other focus values ignore
      // the release.
      switch (Keyboard.focus)
      {
        case 1: Reference.dzoneGame.keyReleased(keyCode); break;
        case 0:
          // Any release in camera focus asks for a redraw, even for keys not listed.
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
              // Only forward and back movement refresh the camera window.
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
  /**
   * Releasing the mouse ends any held scroll or page action and lets go of the scrollbar being
   * dragged.
   */
  public void processMouseRelease()
  {
    Environment.windowScrollUp = false;
    Environment.windowScrollDown = false;
    Environment.windowPageUp = false;
    Environment.windowPageDown = false;
    Environment.scrollbarHeld = null;
  }
}
