/*
 * Builds and rebuilds the "LIG" editor window for every inbuilt light found in the model matrix's
 * folders. Each light row has an on/off box, X/Y/Z boxes, red/green/blue boxes and a
 * lock-to-locator box; below come the ambient levels and three rendering-mode radio buttons.
 * Per-light controls keep their light in `generalPurposeObject`. `checkBoxChanged` and
 * `inputBoxReturnTyped` read it back and dispatch on the control name. `drawWindow` throws the old
 * window away and rebuilds it at the same spot. `destroy` and `create` carry the position across
 * through `savedX`/`savedY`.
 */
import java.util.Vector;

/**
 *  Allows the user to edit light positions, enable and disable lights, remember where
 *  the light window was opened, readjust the ambient light, etc.
 */

class LightWindow {

/*  ---------
    Variables
    --------- */


    /** The window. */

    JCWindow window;


/*  -----------------------
    LightWindow constructor
    ----------------------- */


    /** Creates a new LightWindow object and creates the window associated with this object. */

    public LightWindow() {
        // The window opens as soon as the object is built.
        create();
    }


    public boolean isCreated() {
        return window!=null;
    }


    public void toggleCreated() {
        if (isCreated())
            destroy();
        else
            create();
    }


/*  -----------------------------------
    create: Creates the lighting window.
    ----------------------------------- */


    public void create() {
        // `drawWindow` places a new window at 25,25 when none exists. `restorePosition` must run
        // afterwards to move it back to where it was last destroyed.
        drawWindow();
        restorePosition();
    }


    public void createAndFetch() {
        create();
        // Places the window at the last mouse click, then lifts it above the others.
        Reference.gui.changeWindowPosition("LIG", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
        window.moveToTop();
    }


    public void destroy() {
        if (window!=null) {
            // The position is stored before the window is dropped, so the next `create` can
            // restore it.
            savedX = window.xPosition;
            savedY = window.yPosition;
            window.destroy();
            window = null;
        }
    }


/*  --------------------------------------------------------------------------------------------
    restorePosition: Because the window is destroyed and recreated, we need to restore the
    position (but not size) it had when it was destroyed.
    -------------------------------------------------------------------------------------------- */


    private int savedX = -1;
    /**
     * -1 means no position has been saved yet; `destroy` always sets both values together.
     */
    private int savedY = -1;


    /**
     * Only the position is restored. The height always comes from `drawWindow`'s light count.
     */
    private void restorePosition() {
        if (savedX!=-1)
            window.xPosition = savedX;
        if (savedY!=-1)
            window.yPosition = savedY;
    }


/*  -------------------------
    update: Updates the size of the window and objects inside.
    ------------------------- */


    public void update() {
        // Does nothing while the window is closed.
        if (isCreated())
            drawWindow();
    }


/*  ---------------------
    drawWindow: Draws the window.
    --------------------- */


    public void drawWindow() {

        // Go through each in-built light, and add a line (text, text input box, check box)
        // for each.

        Vector <InbuiltLight> lights = getAllInbuiltLights(Reference.model3DMatrix);

        // Rows start at y 30 and step down 13 pixels each. The window height is 81 + 13 per light,
        // so three lights give 120.
        int rowY = 30;
        int w_x = 25;
        int w_y = 25;

        // Keeps the current position, and removes the old "LIG" window before the new one of the
        // same name is added.
        if (window!=null) {
            w_x = window.xPosition;
            w_y = window.yPosition;
            Reference.gui.destroyWindow("LIG");
        }

        window = Reference.gui.addWindow(
            "LIG",
            3,
            "Light Editor",
            w_x,
            w_y,
            446,
            81+(lights.size()*13),
            true);

        // The header x positions line up with the check and input boxes added below.
        window.addTextElement("", "On",         125, rowY-9, JCColor.lightYellow                                               );
        window.addTextElement("", "X",          163, rowY-9, JCColor.lightYellow                                               );
        window.addTextElement("", "Y",          205, rowY-9, JCColor.lightYellow                                               );
        window.addTextElement("", "Z",          247, rowY-9, JCColor.lightYellow                                               );
        window.addTextElement("", "Light levels",300, rowY-16, JCColor.lightYellow                                              );
        window.addTextElement("", "Red",        286, rowY-7, JCColor.lightYellow                                               );
        window.addTextElement("", "Green",      321, rowY-7, JCColor.lightYellow                                               );
        window.addTextElement("", "Blue",        366, rowY-7, JCColor.lightYellow                                               );
        window.addTextElement("", "Lock to",    400, rowY-16, JCColor.lightYellow                                              );
        window.addTextElement("", "locator",     400, rowY-6, JCColor.lightYellow                                              );

        for (int i=0 ; i<lights.size() ; i++) {
            InbuiltLight light = (InbuiltLight) lights.elementAt(i);
            // Unlike the other controls in the row, the label's y also adds the frame's border and
            // title height.
            window.addTextBlock("", light.name, 7, rowY+7+window.borderWidth+window.titleHeight, Reference.virtualScreen.serif8_font, JCColor.lightYellow, 9999);
            // Every control in the row stores the light itself, which the handlers use to find
            // which light to change.
            JCCheckBox temp = window.addCheckBox("LIGHT_ON_AND_OFF", 127, rowY-2, light.on());
            temp.objectContainingCheckBoxChangedMethod = this;
            temp.generalPurposeObject = light;
            // Values are shown via `StringTools.shortenedFloat(..., 5)`.
            JCInputBox tempInputBox = window.addInputBox("POSITION_X", 144, rowY-4, 41, StringTools.shortenedFloat(light.x(),5));
            tempInputBox.objectContainingInputBoxReturnTypedMethod = this;
            tempInputBox.generalPurposeObject = light;
            tempInputBox = window.addInputBox("POSITION_Y", 186, rowY-4, 41, StringTools.shortenedFloat(light.y(),5));
            tempInputBox.objectContainingInputBoxReturnTypedMethod = this;
            tempInputBox.generalPurposeObject = light;
            tempInputBox = window.addInputBox("POSITION_Z", 228, rowY-4, 41, StringTools.shortenedFloat(light.z(),5));
            tempInputBox.objectContainingInputBoxReturnTypedMethod = this;
            tempInputBox.generalPurposeObject = light;
            tempInputBox = window.addInputBox("RED", 274, rowY-4, 41, StringTools.shortenedFloat(light.red(),5));
            tempInputBox.objectContainingInputBoxReturnTypedMethod = this;
            tempInputBox.generalPurposeObject = light;
            tempInputBox = window.addInputBox("GREEN", 316, rowY-4, 41, StringTools.shortenedFloat(light.green(),5));
            tempInputBox.objectContainingInputBoxReturnTypedMethod = this;
            tempInputBox.generalPurposeObject = light;
            tempInputBox = window.addInputBox("BLUE", 358, rowY-4, 41, StringTools.shortenedFloat(light.blue(),5));
            tempInputBox.objectContainingInputBoxReturnTypedMethod = this;
            tempInputBox.generalPurposeObject = light;
            temp = window.addCheckBox("LOCKED_TO_LOCATOR", 417, rowY-4, light.positionLockedToLocator);
            temp.objectContainingCheckBoxChangedMethod = this;
            temp.generalPurposeObject = light;

            rowY += 13;
        }

        // Add the ambient light

        window.addTextBlock("", "Ambient light", 7, rowY+7+window.borderWidth+window.titleHeight, Reference.virtualScreen.serif8_font, JCColor.lightYellow, 9999);
        // These boxes carry no light; `processInputBox` picks them out by name.
        window.addInputBox("AMBIENT_RED", 274, rowY-4, 41, StringTools.shortenedFloat(Reference.scene.lightManager.ambientRed,5));
        window.addInputBox("AMBIENT_GREEN", 316, rowY-4, 41, StringTools.shortenedFloat(Reference.scene.lightManager.ambientGreen,5));
        window.addInputBox("AMBIENT_BLUE", 358, rowY-4, 41, StringTools.shortenedFloat(Reference.scene.lightManager.ambientBlue,5));

        rowY += 13;

        // Add the three polygon rendering options

        rowY += 7;

        window.addTextElement("", "Use double-sided polygons", 125, rowY, JCColor.lightYellow                                  );
        // Exactly one radio button starts selected: the one whose index 0, 1 or 2 equals the
        // renderer's current mode.
        window.addRadioButton("DOUBLE_SIDED_POLYGONS", 113, rowY-7, (Reference.renderer.renderingMode()==0), 1).objectContainingCheckBoxChangedMethod = this;
        rowY += 13;
        window.addTextElement("", "Use backface culling", 125, rowY, JCColor.lightYellow                                  );
        window.addRadioButton("BACKFACE_CULLING", 113, rowY-7, (Reference.renderer.renderingMode()==1), 1).objectContainingCheckBoxChangedMethod = this;
        rowY += 13;
        window.addTextElement("", "Highlight reverse side of polygons", 125, rowY, JCColor.lightYellow  );
        window.addRadioButton("HILIGHT_REVERSE_SIDE", 113, rowY-7, (Reference.renderer.renderingMode()==2), 1).objectContainingCheckBoxChangedMethod = this;

        // Called only after every element has been added, so the window draws with all of them.
        window.drawWindow();

        // Set the close button popup menu

        JCPopupMenu popupMenu = new JCPopupMenu(window, "ligWindowPopup");
        // The Close item calls `destroy` by reflection, so that method's name must not change.
        popupMenu.addMenuItem( JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);

        Environment.windowColors.restoreWindowColor("LIG");
    }


/*   ---------------------------------------
     setRenderingMode: Sets the renderng mode
     --------------------------------------- */


    public void setRenderingMode( int renderingMode ) {
        // The renderer is updated even while the window is closed. The matching radio button is
        // fetched through `getCheckBox` by the name `drawWindow` gave it.
        Reference.renderer.renderingMode(renderingMode);
        if (window !=null) {
            if (renderingMode==0)
                window.getCheckBox("DOUBLE_SIDED_POLYGONS").selected(true);
            else if (renderingMode==1)
                window.getCheckBox("BACKFACE_CULLING").selected(true);
            else if (renderingMode==2)
                window.getCheckBox("HILIGHT_REVERSE_SIDE").selected(true);
        }
    }


/*   ----------------------------------------------------------------------------
     checkBoxChanged: Responds to when a check box in the window changes its value
     ---------------------------------------------------------------------------- */


    public void checkBoxChanged( JCCheckBox checkBoxPressed ) {
        // Names must match those given in `drawWindow`; any other name only queues an alert.
        String name = checkBoxPressed.name;

        if (name.equals("DOUBLE_SIDED_POLYGONS")) { Reference.renderer.renderingMode(0); }
        else if (name.equals("BACKFACE_CULLING") ) { Reference.renderer.renderingMode(1); }
        else if (name.equals("HILIGHT_REVERSE_SIDE") ) { Reference.renderer.renderingMode(2); }
        else if (name.equals("LOCKED_TO_LOCATOR") ) {
            ((InbuiltLight)checkBoxPressed.generalPurposeObject).positionLockedToLocator = checkBoxPressed.selected();
            // Locking changes how the light is treated, so the object browser is refreshed to
            // match.
            Reference.objectBrowser.update();
        }
        else if (name.equals("LIGHT_ON_AND_OFF") ) { ((InbuiltLight)checkBoxPressed.generalPurposeObject).on(checkBoxPressed.selected()); }
        else {
            Reference.alertManager.messageQueued("Error with LightWindow.checkBoxChanged(..): Invalid name '"+name+"'.");
        }
    }


/*   -----------------------------------------------------------------------------------------------
     inputBoxReturnTyped: Responds to return being pressed while modifying the contents of an input box
     ----------------------------------------------------------------------------------------------- */


    public void inputBoxReturnTyped( JCInputBox inputBox ) {
        // Each name handled here belongs to a per-light box, so the cast light is always set. On a
        // parse failure the light is left as it was, since `getFloat` has already alerted the
        // user.
        InbuiltLight  light = (InbuiltLight) inputBox.generalPurposeObject;
        String name = inputBox.name;
        float   f   = 0f;

        if (name.equals("POSITION_X")) { f = getFloat(inputBox.text);       if (f!=FLOAT_PARSE_ERROR_CODE) light.x(f);   }
        else if (name.equals("POSITION_Y"))      { f = getFloat(inputBox.text);  if (f!=FLOAT_PARSE_ERROR_CODE) light.y(f);   }
        else if (name.equals("POSITION_Z"))       { f = getFloat(inputBox.text); if (f!=FLOAT_PARSE_ERROR_CODE) light.z(f);   }
        else if (name.equals("RED"))               { f = getFloat(inputBox.text); if (f!=FLOAT_PARSE_ERROR_CODE) light.red(f);   }
        else if (name.equals("GREEN"))      { f = getFloat(inputBox.text);      if (f!=FLOAT_PARSE_ERROR_CODE) light.green(f); }
        else if (name.equals("BLUE"))      { f = getFloat(inputBox.text);       if (f!=FLOAT_PARSE_ERROR_CODE) light.blue(f);  }
        else { Reference.alertManager.messageQueued("Error with LightWindow.inputBoxChanged(..): Invalid name '"+name+"'."); }
    }


/*   ---------------------------------------------------------------------------------------
     getFloat: Parses a float, alerting the user if the text is not a valid number
     --------------------------------------------------------------------------------------- */


    /** Returned by getFloat(..) if an unparseable float is sent. */

    static final float FLOAT_PARSE_ERROR_CODE = -1.13524E-12f;


    /**
     * Catches any exception from parsing, including null text. The user is told, and the sentinel
     * is returned for callers to compare against.
     */
    private float getFloat(String text) {
        try {
            return Float.parseFloat(text);
        }
        catch (Exception exception) {
            Reference.alertManager.messageQueued("Please enter a valid floating-point number. For example '10', '3.14159265', '1.423e-5'.");
            return FLOAT_PARSE_ERROR_CODE;
        }
    }


    /**
     * Each ambient channel accepts values from 0 to 99999 inclusive. For example, 100000 or -1
     * only queues a message and leaves the level unchanged.
     */
    public void processInputBox( JCInputBox inputBox ) {
        String name = inputBox.name;
        String text = inputBox.text;
        float  f    = 0f;

        if (name.equals("AMBIENT_RED")) {
            f = getFloat(text);
            if (f!=FLOAT_PARSE_ERROR_CODE) {
                if (f>99999 || f<0)
                    Reference.alertManager.messageQueued("The ambient red light must have a value between 0 and 99999.");
                else
                    Reference.scene.lightManager.ambientRed = f;
            }
        }

        if (name.equals("AMBIENT_GREEN")) {
            f = getFloat(text);
            if (f!=FLOAT_PARSE_ERROR_CODE) {
                if (f>99999 || f<0)
                    Reference.alertManager.messageQueued("The ambient green light must have a value between 0 and 99999.");
                else
                    Reference.scene.lightManager.ambientGreen = f;
            }
        }

        if (name.equals("AMBIENT_BLUE")) {
            f = getFloat(text);
            if (f!=FLOAT_PARSE_ERROR_CODE) {
                if (f>99999 || f<0)
                    Reference.alertManager.messageQueued("The ambient blue light must have a value between 0 and 99999.");
                else
                    Reference.scene.lightManager.ambientBlue = f;
            }
        }

        // The rebuild runs whatever the name, so a rejected entry is replaced in its box by the
        // stored level.
        drawWindow();

        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }



/*   ---------------------------------------------
     setPositionOfLightsLockedToLocator: Iterates
     through the lights, and, if they are 'locked to
     locator', then sets them to the locator's
     position.
     --------------------------------------------- */


    public void setPositionOfLightsLockedToLocator() {
        boolean lightsLockedToLocator = false;
        Vector <InbuiltLight> lights = getAllInbuiltLights(Reference.model3DMatrix);
        for (int i=0 ; i<lights.size() ; i++) {
            InbuiltLight inbuiltLight = (InbuiltLight) lights.elementAt(i);
            // Locked lights take the locator window's x, y and z. X and y go through the
            // no-window-update setters, and z through the plain setter.
            if (inbuiltLight.positionLockedToLocator) {
                lightsLockedToLocator = true;
                inbuiltLight.x_noWindowUpdate( Reference.locatorWindow.x                     );
                inbuiltLight.y_noWindowUpdate( Reference.locatorWindow.y                     );
                inbuiltLight.z(                 Reference.locatorWindow.z                     );
            }
        }
        // A view update is requested only when at least one light was moved.
        if (lightsLockedToLocator) Environment.viewWindowsRequestedForUpdateNextCycle();
    }



/*   -----------------------------------------------------------------------
     getAllInbuiltLights: Returns a Vector of all the in-built lights in the
     matrix.
     ----------------------------------------------------------------------- */


    public static Vector <InbuiltLight> getAllInbuiltLights( Model3DMatrix model3DMatrix ) {

        Vector <InbuiltLight> lights = new Vector<>();

        PolygonIterator polygonIterator = new PolygonIterator( model3DMatrix, PolygonIterator.ALL_POLYGON_GROUPS );
        ModelFolder modelFolder = null;

        InbuiltLight inbuiltLight = null;

        // Walks folders until `nextModelFolder` returns null, keeping folder order. An empty
        // matrix gives an empty vector, so `drawWindow` builds a window holding only the ambient
        // and rendering rows, 81 pixels high.
        while ((modelFolder = polygonIterator.nextModelFolder()) != null) {
            for (int j=0 ; j<modelFolder.inbuiltLights.size() ; j++) {
                inbuiltLight = (InbuiltLight) modelFolder.inbuiltLights.elementAt(j);
                lights.add( inbuiltLight );
            }
        }
        return lights;
    }


} // End of class LightWindow
