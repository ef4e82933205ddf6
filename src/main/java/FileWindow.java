/*
 * Builds and manages the "FIL" window, which lists the saved screen environments (rows of the
 * spaceobject table with EDITOR 0) and lets the user save, open or delete them. drawWindow
 * rebuilds the window from the table each time, and save, deleteFile and the constructor's create
 * call it so the list stays current. save(String) first makes sure every editor window exists,
 * because it reads checkbox states and values from them, and it then destroys the ones it opened
 * itself. The save and restore work is split across the spaceobject row, written here as one
 * space-separated KEY=value string, and Reference.database, which is handed the row's ID.
 * selectedConfigurationNumber is static, so the numbered configuration slots are shared by every
 * instance.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

class FileWindow {

    //////////////////////////////////
    //         VARIABLES
    //////////////////////////////////

    public int     numberOfFiles;
    /**
     * Name shown in the input box when the window is drawn. save() and open(int) both update it.
     */
    public String  activeFileName;
    public JCWindow  window;

    /**
     * Fallback name for open(null), the one name deleteFile refuses to delete, and the name
     * setConfiguration(1) and saveSelectedEnvironment use for slot 1, since both build "config" +
     * 1.
     */
    public static final String defaultFilename = "config1";

    public static int maximumNumberOfFiles = 30;
    /**
     * Static, so all instances share it. Each new FileWindow resets it to 1.
     */
    public static int selectedConfigurationNumber;

    //////////////////////////////////
    //       FILE METHODS
    //////////////////////////////////

    public FileWindow() {
        // Starts on the default name and slot 1, then draws the window right away, so a new
        // instance is already created.
        activeFileName = defaultFilename;
        selectedConfigurationNumber = 1;
        create();
    }

    /**
     * The window reference is set only by drawWindow and cleared only by destroy, so null means
     * the window is not on screen.
     */
    public boolean isCreated() {
        return window != null;
    }

    public void toggleCreated() {
          if (isCreated()) {
              destroy();
          }
          else {
              create();
          }
    }
    
    /**
     * drawWindow must run first: with no window it places one at 25,25, and restorePosition then
     * moves it back to where destroy last left it.
     */
    public void create() {
        drawWindow();
        restorePosition();
    }
    
    /**
     * Stores the position before destroying so that a later create reopens the window in the same
     * place. Clearing the reference makes isCreated false, and a second call does nothing.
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
     * -1 means the window has not been destroyed yet, so restorePosition keeps the default
     * placement. Each axis is checked on its own.
     */
    private int savedX = -1;
    private int savedY = -1;
    private void restorePosition() {
        if (savedX != -1) {
            window.xPosition = savedX;
        }
        if (savedY != -1) {
            window.yPosition = savedY;
        }
    }
    
    /**
     * Redrawing an open window keeps its current position and removes the old "FIL" window before
     * adding a new one. Otherwise the window starts at 25,25.
     */
    public void drawWindow() {

        int x = 25;
        int y = 25;
        if (window != null) {
            x = window.xPosition;
            y = window.yPosition;
            Reference.gui.destroyWindow("FIL");
        }

        JCTable spaceobject = new JCTable("spaceobject");
        // Reads every environment row with EDITOR 0 on each redraw, so rows added or deleted
        // elsewhere show up here.
        JCRow[] environments = spaceobject.select("EDITOR", "=", 0);
        numberOfFiles = environments.length;
        // Height grows by 14 per file. With 3 files the requested height is 32 + 42 = 74.
        window = Reference.gui.addWindow("FIL", 3, "Save Screen Environment", x, y, 207, 32 + 14 * numberOfFiles, true);
        // The window's elements are added through this reference, looked up by its "FIL" name.
        JCWindow fileWindow = Reference.gui.getWindow("FIL");

        // Input box for saving a file
        fileWindow.addInputBox("FIL_NAME", 5, 9, 130, activeFileName);

        // Save a file
        JCButton b = fileWindow.addButton("FIL_SAVE", 170, 9, 32, 12, "Save", 0, 0);
        b.respondsTo = 0;

        // Existing file names
        int i = 0;
        // Row i puts its name text at y 37 + 14i and its buttons at y 28 + 14i. For row 0 these
        // are 37 and 28; for row 2 they are 65 and 56.
        for (i = 0; i < numberOfFiles; i++) {
            String n = environments[i].getString("NAME");
            int id = environments[i].getInt("ID");

            // File name
            fileWindow.addTextElement("FIL_NAME" + i, n, 8, 37 + 14 * i, JCColor.lightYellow);

            // Open file
            b = fileWindow.addButton("FIL_OPEN" + i, 140, 28 + 14 * i, 33, 13, "Open", 0, 0);
            b.respondsTo  = 0;
            // The row ID is stored on the button so openFile and deleteFile can tell which
            // environment was clicked.
            b.intProperty = id;

            // Delete file
            b = fileWindow.addButton("FIL_DEL" + i, 176, 28 + 14 * i, 26, 13, "Del", 0, 0);
            b.intProperty = id;
            b.respondsTo = 0;
        }

        // After the loop, i equals numberOfFiles, so with 3 files the height is reset to 31 + 42 =
        // 73.
        fileWindow.h = 31 + 14 * i;
        // If the bottom edge, including the title bar and both borders, reaches the screen height,
        // the window moves up 14 pixels. It moves one row only, once per redraw.
        if (fileWindow.yPosition + fileWindow.h + fileWindow.titleHeight + fileWindow.borderWidth * 2 >= Global.screenResolutionY) {
            fileWindow.yPosition -= 14;
        }

        // The popup's Close item calls destroy by reflection, so closing from the menu also saves
        // the position.
        JCPopupMenu pm = new JCPopupMenu(window, "filWindowPopup");
            pm.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this,
                   JCReflect.getMethod(this, "destroy"), null);

        Environment.windowColors.restoreWindowColor("FIL");
    }

    public void save() {
        // The record string in save(String) separates its fields with spaces, so spaces in the
        // typed name become '~'. For example, "my scene" is saved as "my~scene".
        String filename = StringTools.characterReplace(Reference.gui.getWindow("FIL").getInputBox("FIL_NAME").text, ' ', '~');
        activeFileName = filename;

        save(filename);
        Reference.alertManager.messageQueued("Environment saved");
        // Redraws so a newly inserted name appears in the list.
        drawWindow();
    }

    /**
     * The caller's name is used as given, with no space replacement. Any existing row with that
     * name and EDITOR 0 is overwritten.
     */
    public void save(String name) {
        // The checkbox reads below look up the DIS, VER, TRA and CAM windows by name, and the
        // colour, locator and vertex values come from their window objects, so those windows must
        // exist. This call must be paired with destroyTemporarilyCreatedWindows at the end of the
        // method.
        temporarilyCreateDestroyedWindows();

        // COLLECT THE ENVIRONMENT DATA TO BE SAVED

        int editor = 0;
        JCTable spaceobject = new JCTable("spaceobject");
        // The editor number is compared as text here, while drawWindow compares it as the int 0.
        JCRow[] environments = spaceobject.select("EDITOR", "=", "" + editor, "AND", "NAME", "=", name);
        Matrix4f cameraOrientationMatrix = Reference.renderer.getCameraOrientation();

        // Each flag is stored as "Y" or "N" and starts at "N". It becomes "Y" only when the
        // matching checkbox is selected.
        String showGrid               = "N";
        String showStars              = "N";
        String syncGrid               = "N";
        String showGuidelines         = "N";
        String showLocator            = "N";
        String showScale              = "N";
        String selectVertexMode       = "N";
        String deselectVertexMode     = "N";
        String selectPolygonMode      = "N";
        String deselectPolygonMode    = "N";
        String selectVertexesFromPolygons = "N";
        String ABOUT_CENTER           = "N";
        String ABOUT_LOCATOR          = "N";
        String CAM_LOCATOR            = "N";

        if (Reference.gui.getWindow("DIS").getCheckBox("ShowGrid").selected())        showGrid          = "Y";
        if (Reference.gui.getWindow("DIS").getCheckBox("ShowStars").selected())       showStars         = "Y";
        if (Reference.gui.getWindow("VER").getCheckBox("SyncGrid").selected())        syncGrid          = "Y";
        if (Reference.gui.getWindow("DIS").getCheckBox("ShowGuidelines").selected())  showGuidelines    = "Y";
        if (Reference.gui.getWindow("DIS").getCheckBox("ShowLocator").selected())     showLocator       = "Y";
        if (Reference.gui.getWindow("DIS").getCheckBox("ShowScale").selected())       showScale         = "Y";
        if (Reference.gui.getWindow("TRA").getCheckBox("ABOUT_CENTER").selected())    ABOUT_CENTER      = "Y";
        if (Reference.gui.getWindow("TRA").getCheckBox("ABOUT_LOCATOR").selected())   ABOUT_LOCATOR     = "Y";
        if (Reference.gui.getWindow("CAM").getCheckBox("CAM_LOCATOR").selected())     CAM_LOCATOR       = "Y";

        // Builds one space-separated KEY=value record. View index 2 is stored as XY, 1 as XZ and 0
        // as ZY. The camera orientation is written row by row, so CAMERA_DIR4 is element[1][0].
        // Values containing spaces would break the field layout, which is why save() replaces
        // them.
        String envrData = "EDITOR=" + editor +
                        " PRIVATE=1 " +
                        "NAME=" + name + " " +
                        "GAME_CODE=DEFAULT " +
                        "XY_SCALE=" + Renderer.scale[2] + " " +
                        "XY_OFFSET_X=" + Renderer.offsetX[2] + " " +
                        "XY_OFFSET_Y=" + Renderer.offsetY[2] + " " +
                        "XZ_SCALE=" + Renderer.scale[1] + " " +
                        "XZ_OFFSET_X=" + Renderer.offsetX[1] + " " +
                        "XZ_OFFSET_Y=" + Renderer.offsetY[1] + " " +
                        "ZY_SCALE=" + Renderer.scale[0] + " " +
                        "ZY_OFFSET_X=" + Renderer.offsetX[0] + " " +
                        "ZY_OFFSET_Y=" + Renderer.offsetY[0] + " " +
                        "MOVEMENT=" + Reference.vertexWindow.getMovement() + " " +
                        "CAMERA_X=" + Reference.renderer.getCameraX() + " " +
                        "CAMERA_Y=" + Reference.renderer.getCameraY() + " " +
                        "CAMERA_Z=" + Reference.renderer.getCameraZ() + " " +
                        "CAMERA_DIR1=" + cameraOrientationMatrix.element[0][0] + " " +
                        "CAMERA_DIR2=" + cameraOrientationMatrix.element[0][1] + " " +
                        "CAMERA_DIR3=" + cameraOrientationMatrix.element[0][2] + " " +
                        "CAMERA_DIR4=" + cameraOrientationMatrix.element[1][0] + " " +
                        "CAMERA_DIR5=" + cameraOrientationMatrix.element[1][1] + " " +
                        "CAMERA_DIR6=" + cameraOrientationMatrix.element[1][2] + " " +
                        "CAMERA_DIR7=" + cameraOrientationMatrix.element[2][0] + " " +
                        "CAMERA_DIR8=" + cameraOrientationMatrix.element[2][1] + " " +
                        "CAMERA_DIR9=" + cameraOrientationMatrix.element[2][2] + " " +
                        "LOCATOR_X=" + Reference.locatorWindow.x + " " +
                        "LOCATOR_Y=" + Reference.locatorWindow.y + " " +
                        "LOCATOR_Z=" + Reference.locatorWindow.z + " " +
                        "RED_START=" + Reference.colorWindow.RED_START + " " +
                        "RED_END=" + Reference.colorWindow.RED_END + " " +
                        "GREEN_START=" + Reference.colorWindow.GREEN_START + " " +
                        "GREEN_END=" + Reference.colorWindow.GREEN_END + " " +
                        "BLUE_START=" + Reference.colorWindow.BLUE_START + " " +
                        "BLUE_END=" + Reference.colorWindow.BLUE_END + " " +
                        "ALPHA_START=" + Reference.colorWindow.ALPHA_START + " " +
                        "ALPHA_END=" + Reference.colorWindow.ALPHA_END + " " +
                        "AMBIENT_RED=" + Reference.scene.lightManager.ambientRed + " " +
                        "AMBIENT_GREEN=" + Reference.scene.lightManager.ambientGreen + " " +
                        "AMBIENT_BLUE=" + Reference.scene.lightManager.ambientBlue + " " +
                        "RENDERING_MODE="  + Reference.renderer.renderingMode() + " " +
                        "CHECKBOX_ShowGrid=" + showGrid + " " +
                        "CHECKBOX_ShowGrid=" + showGrid + " " +
                        "CHECKBOX_ShowStars=" + showStars + " " +
                        "CHECKBOX_SyncGrid=" + syncGrid + " " +
                        "CHECKBOX_ShowGuidelines=" + showGuidelines + " " +
                        "CHECKBOX_ShowLocator=" + showLocator + " " +
                        "CHECKBOX_ShowScale=" + showScale + " " +
                        "CHECKBOX_selectVertexMode=" + selectVertexMode + " " +
                        "CHECKBOX_deselectVertexMode=" + deselectVertexMode + " " +
                        "CHECKBOX_selectPolygonMode=" + selectPolygonMode + " " +
                        "CHECKBOX_deselectPolygonMode=" + deselectPolygonMode + " " +
                        "CHECKBOX_selectVertexesFromPolygons=" + selectVertexesFromPolygons + " "  +
                        "CHECKBOX_ABOUT_CENTER=" + ABOUT_CENTER + " " +
                        "CHECKBOX_ABOUT_LOCATOR=" + ABOUT_LOCATOR + " " +
                        "CHECKBOX_CAM_LOCATOR=" + CAM_LOCATOR;

        // If no such environment object exists, just create a new one.  Otherwise, update current one.
        if (environments.length == 0) {
            // A new row's index from insert is the key under which the database saves the screen
            // layout.
            int index = spaceobject.insert(envrData);
            Reference.database.saveScreenEnvironment(index);
        } else {
            // An existing row keeps its ID. The screen layout is saved under that ID, then the
            // row's fields are replaced in place.
            int index = environments[0].getInt("ID");
            Reference.database.saveScreenEnvironment(index);
            spaceobject.update(envrData, "ID", "=", "" + index);
        }

        Reference.wasl.userIOBuffer.clear();

        // Undoes the temporary creation, leaving open only the windows the user had open before
        // the save.
        destroyTemporarilyCreatedWindows();
    }

    // Temporarily create windows so that all their variables can be saved.
    public static boolean geometryWindowCreated;
    public static boolean colorWindowCreated;
    public static boolean toolboxWindowCreated;
    public static boolean transformWindowCreated;
    public static boolean vertexWindowCreated;
    public static boolean cameraWindowCreated;
    public static boolean importExportWindowCreated;
    public static boolean locatorWindowCreated;
    public static boolean lightWindowCreated;
    public static boolean displayWindowCreated;
    public static boolean OX_orthographicWindowCreated;
    public static boolean OY_orthographicWindowCreated;
    public static boolean OZ_orthographicWindowCreated;
    public static boolean perspectiveWindowCreated;
    public static boolean fileWindowCreated;
    public static boolean objectBrowserCreated;
    public static boolean helpBrowserCreated;
    public static boolean representationEditorCreated;
    public static boolean terminalInputWindowCreated;
    public static boolean terminalOutputWindowCreated;
    public static boolean mathsModelerWindowCreated;
    public static boolean groupPropertiesWindowCreated;

    /**
     * For each window, records whether it exists and, if not, creates it and hides it at once so
     * the save does not show it. The file window is in the list too, so saving while it is closed
     * still creates it and then destroys it again.
     */
    public static void temporarilyCreateDestroyedWindows() {
        geometryWindowCreated                   = Reference.geometryWindow.isCreated();
        if (!geometryWindowCreated) {
            Reference.geometryWindow.create();
            Reference.geometryWindow.window.setVisibility(false);
        }

        colorWindowCreated                      = Reference.colorWindow.isCreated();
        if (!colorWindowCreated) {
            Reference.colorWindow.create();
            Reference.colorWindow.window.setVisibility(false);
        }

        toolboxWindowCreated                    = Reference.toolboxWindow.isCreated();
        if (!toolboxWindowCreated) {
            Reference.toolboxWindow.create();
            Reference.toolboxWindow.window.setVisibility(false);
        }

        transformWindowCreated                  = Reference.transformWindow.isCreated();
        if (!transformWindowCreated) {
            Reference.transformWindow.create();
            Reference.transformWindow.window.setVisibility(false);
        }

        vertexWindowCreated                     = Reference.vertexWindow.isCreated();
        if (!vertexWindowCreated) {
            Reference.vertexWindow.create();
            Reference.vertexWindow.window.setVisibility(false);
        }

        cameraWindowCreated                     = Reference.cameraWindow.isCreated();
        if (!cameraWindowCreated) {
            Reference.cameraWindow.create();
            Reference.cameraWindow.window.setVisibility(false);
        }

        importExportWindowCreated               = Reference.importExportWindow.isCreated();
        if (!importExportWindowCreated) {
            Reference.importExportWindow.create();
            Reference.importExportWindow.window.setVisibility(false);
        }

        locatorWindowCreated                    = Reference.locatorWindow.isCreated();
        if (!locatorWindowCreated) {
            Reference.locatorWindow.create();
            Reference.locatorWindow.window.setVisibility(false);
        }

        lightWindowCreated                      = Reference.lightWindow.isCreated();
        if (!lightWindowCreated) {
            Reference.lightWindow.create();
            Reference.lightWindow.window.setVisibility(false);
        }

        displayWindowCreated                    = Reference.displayWindow.isCreated();
        if (!displayWindowCreated) {
            Reference.displayWindow.create();
            Reference.displayWindow.window.setVisibility(false);
        }

        fileWindowCreated                       = Reference.fileWindow.isCreated();
        if (!fileWindowCreated) {
            Reference.fileWindow.create();
            Reference.fileWindow.window.setVisibility(false);
        }

        OX_orthographicWindowCreated            = Reference.orthographicWindows.OX_isCreated();
        if (!OX_orthographicWindowCreated) {
            Reference.orthographicWindows.OX_create();
            Reference.orthographicWindows.OX_window.setVisibility(false);
        }

        OY_orthographicWindowCreated            = Reference.orthographicWindows.OY_isCreated();
        if (!OY_orthographicWindowCreated) {
            Reference.orthographicWindows.OY_create();
            Reference.orthographicWindows.OY_window.setVisibility(false);
        }

        OZ_orthographicWindowCreated            = Reference.orthographicWindows.OZ_isCreated();
        if (!OZ_orthographicWindowCreated) {
            Reference.orthographicWindows.OZ_create();
            Reference.orthographicWindows.OZ_window.setVisibility(false);
        }

        perspectiveWindowCreated                = Reference.perspectiveWindow.isCreated();
        if (!perspectiveWindowCreated) {
            Reference.perspectiveWindow.create();
            Reference.perspectiveWindow.window.setVisibility(false);
        }

        // The two browsers and the terminal output window hide their window through a nested
        // browser object, unlike the others.
        objectBrowserCreated                    = Reference.objectBrowser.isCreated();
        if (!objectBrowserCreated) {
            Reference.objectBrowser.create();
            Reference.objectBrowser.browser.window.setVisibility(false);
        }

        helpBrowserCreated                      = Reference.helpBrowser.isCreated();
        if (!helpBrowserCreated) {
            Reference.helpBrowser.create();
            Reference.helpBrowser.browser.window.setVisibility(false);
        }

        representationEditorCreated             = Reference.representationEditorWindow.isCreated();
        if (!representationEditorCreated) {
            Reference.representationEditorWindow.create();
            Reference.representationEditorWindow.window.setVisibility(false);
        }

        terminalInputWindowCreated              = Reference.terminalInputWindow.isCreated();
        if (!terminalInputWindowCreated) {
            Reference.terminalInputWindow.create();
            Reference.terminalInputWindow.window.setVisibility(false);
        }

        terminalOutputWindowCreated             = Reference.terminalOutputWindow.isCreated();
        if (!terminalOutputWindowCreated) {
            Reference.terminalOutputWindow.create();
            Reference.terminalOutputWindow.browser.window.setVisibility(false);
        }

        mathsModelerWindowCreated               = Reference.mathsModelerWindow.isCreated();
        if (!mathsModelerWindowCreated) {
            Reference.mathsModelerWindow.create();
            Reference.mathsModelerWindow.window.setVisibility(false);
        }

        groupPropertiesWindowCreated            = Reference.groupPropertiesWindow.isCreated();
        if (!groupPropertiesWindowCreated) {
            Reference.groupPropertiesWindow.create();
            Reference.groupPropertiesWindow.window.setVisibility(false);
        }
    }

    /**
     * Destroys only the windows whose flag is false, meaning they were created by the last
     * temporarilyCreateDestroyedWindows call. Windows the user had open are left alone.
     */
    public static void destroyTemporarilyCreatedWindows() {
        if (!geometryWindowCreated)                    Reference.geometryWindow.destroy();
        if (!colorWindowCreated)                       Reference.colorWindow.destroy();
        if (!toolboxWindowCreated)                     Reference.toolboxWindow.destroy();
        if (!transformWindowCreated)                   Reference.transformWindow.destroy();
        if (!vertexWindowCreated)                      Reference.vertexWindow.destroy();
        if (!cameraWindowCreated)                      Reference.cameraWindow.destroy();
        if (!importExportWindowCreated)                Reference.importExportWindow.destroy();
        if (!locatorWindowCreated)                     Reference.locatorWindow.destroy();
        if (!lightWindowCreated)                       Reference.lightWindow.destroy();
        if (!displayWindowCreated)                     Reference.displayWindow.destroy();
        if (!OX_orthographicWindowCreated)             Reference.orthographicWindows.OX_destroy();
        if (!OY_orthographicWindowCreated)             Reference.orthographicWindows.OY_destroy();
        if (!OZ_orthographicWindowCreated)             Reference.orthographicWindows.OZ_destroy();
        if (!perspectiveWindowCreated)                 Reference.perspectiveWindow.destroy();
        if (!fileWindowCreated)                        Reference.fileWindow.destroy();
        if (!objectBrowserCreated)                     Reference.objectBrowser.destroy();
        if (!helpBrowserCreated)                       Reference.helpBrowser.destroy();
        if (!representationEditorCreated)              Reference.representationEditorWindow.destroy();
        if (!terminalInputWindowCreated)               Reference.terminalInputWindow.destroy();
        if (!terminalOutputWindowCreated)              Reference.terminalOutputWindow.destroy();
        if (!mathsModelerWindowCreated)                Reference.mathsModelerWindow.destroy();
        if (!groupPropertiesWindowCreated)             Reference.groupPropertiesWindow.destroy();
    }

    /**
     * The row to delete is identified by the ID stored on the clicked Del button.
     */
    public void deleteFile(JCButton b) {
        int id = b.intProperty;
        JCTable spaceobject = new JCTable("spaceobject");
        JCRow row[] =  spaceobject.select("ID", "=", id);

        // Don't allow default environment (config1) to be deleted.
        if ((row != null) &&
            (row.length > 0) &&
            (row[0].getString("NAME").equals(defaultFilename))) {

            Reference.alertManager.messageQueued("The default environment (" + defaultFilename + ") cannot be deleted.");
            return;
        }

        // The spaceobject row is removed before the redraw, so the list no longer shows it.
        spaceobject.delete("ID", "=", id);

        drawWindow();

        // Also removes the rows in the window table whose FILE_ID is this environment's ID.
        JCTable window = new JCTable("window");
        window.delete("FILE_ID", "=", id);

        Reference.terminalWindow.println("Environment object deleted.");
        Reference.wasl.userIOBuffer.clear();
    }

    /**
     * A null name opens the default environment. If no row has the name, nothing happens and no
     * message is shown.
     */
    public void open(String configurationName) {
        if (configurationName == null) configurationName = defaultFilename;

        JCTable spaceobject = new JCTable("spaceobject");
        // Unlike drawWindow, this lookup does not filter on EDITOR. The first match wins.
        JCRow environments[] = spaceobject.select("NAME", "=", configurationName);
        if (environments != null && environments.length > 0) {
            open(environments[0].getInt("ID"));
        }
    }

    // Assumes that the id is for a valid spaceobject file.
    public void openFile(JCButton b) {
        open(b.intProperty);
    }

    /**
     * Restores in this order: the camera from the row, then the screen layout stored under the ID,
     * then the checkbox states from the row. Afterward every window is kept inside the virtual
     * screen, the file window closes, and all views are redrawn.
     */
    public void open(int id) {
        JCTable spaceobject = new JCTable("spaceobject");
        JCRow environments[] =  spaceobject.select("ID", "=", id);
        if (environments.length == 0) {
            Debug.error("Error: Cannot find file in openFile()");
        }
        activeFileName = environments[0].getString("NAME");
        Reference.database.restoreCamera(environments[0]);
        Reference.database.restoreScreenEnvironment(id);
        Reference.database.restoreCheckBoxStates(environments[0]);

        Reference.gui.ensureAllWindowsWithinVirtualScreen();

        // Closing the file window here saves its position, as destroy does elsewhere.
        destroy();

        Reference.wasl.userIOBuffer.clear();

        Reference.renderer.updateAllViewWindows();
    }

    //////////////////////////////////////////////
    //         CONFIGURATION METHODS
    //////////////////////////////////////////////

    public void saveSelectedEnvironment() {
        // The slot number picks the name. Slot 3 saves as "config3", overwriting any existing row
        // with that name.
        save("config" + selectedConfigurationNumber);
        Reference.alertManager.messageQueued("Configuration " + selectedConfigurationNumber + " saved");
    }   

    /**
     * Each of these predicates reports whether the shared slot number equals its own number, 1
     * through 10.
     */
    public boolean configuration1Selected() {
        return (selectedConfigurationNumber == 1) ? true : false;
    }

    public boolean configuration2Selected() {
        return (selectedConfigurationNumber == 2) ? true : false;
    }

    public boolean configuration3Selected() {
        return (selectedConfigurationNumber == 3) ? true : false;
    }

    public boolean configuration4Selected() {
        return (selectedConfigurationNumber == 4) ? true : false;
    }

    public boolean configuration5Selected() {
        return (selectedConfigurationNumber == 5) ? true : false;
    }

    public boolean configuration6Selected() {
        return (selectedConfigurationNumber == 6) ? true : false;
    }

    public boolean configuration7Selected() {
        return (selectedConfigurationNumber == 7) ? true : false;
    }

    public boolean configuration8Selected() {
        return (selectedConfigurationNumber == 8) ? true : false;
    }

    public boolean configuration9Selected() {
        return (selectedConfigurationNumber == 9) ? true : false;
    }

    public boolean configuration10Selected() {
        return (selectedConfigurationNumber == 10) ? true : false;
    }

    /**
     * Changes the selected slot before opening it, so the slot stays changed even when no
     * "configN" row exists and open(String) does nothing.
     */
    public void setConfiguration(Integer configurationNumber) {
       selectedConfigurationNumber = configurationNumber;
       open("config" + selectedConfigurationNumber);
    }
}
