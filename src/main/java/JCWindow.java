/*
 * Represents one window of a virtual-screen GUI: an off-screen pixel buffer sized for the window's
 * largest allowed size, plus fixed-capacity arrays of interface elements drawn into that buffer.
 * The constructors clamp the content size and position to the desktop bounds in Global.fullX and
 * Global.fullY, and loadPosition can later override them from a text file. drawWindow repaints
 * everything in a fixed order: backdrop, optional zone painter, elements, scrollbar, then border
 * and title bar (zone windows skip the last step). The hit-test methods turn screen mouse
 * coordinates into elements by treating xPosition and yPosition as the content-area origin.
 * Window-level actions such as raising and destroying are passed to Reference.gui, keyed by
 * nameID.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Inside the window buffer, rows 0 to titleHeight-1 hold the title strip, then come borderWidth
 * rows of top border. Content starts at column borderWidth and row borderWidth + titleHeight and
 * spans w by h, followed by the bottom and right borders of borderWidth each.
 */
class JCWindow {
    /**
     * Virtual screen that supplies every drawing primitive used here, plus the fonts and the top
     * inset used when clamping yPosition.
     */
    public VirtualScreen v;
    /**
     * w and h are the current content size, kept between the min and max values by the constructor
     * and by loadPosition. xPrevPosition and yPrevPosition are copied from the current position at
     * each drawWindow.
     */
    public int w, h, maxWidth, maxHeight, minWidth, minHeight, xPosition,
            yPosition, xPrevPosition, yPrevPosition; // Note: xPosition,
                                                        // yPosition represents
                                                        // the position of the
                                                        // content area of a
                                                        // window, NOT including
                                                        // the border
    String title, nameID; // Note: nameID should normally be unique within its
                            // parent gui. This is the primary ID used for
                            // identification purposes. DON'T confuse nameID
                            // with title. Two windows could have the same
                            // title, but they should not have the same nameID.
    public int style;
    /**
     * Set true by the main constructor and false by the fixed-size constructor; loadPosition
     * applies a width or height from the file only when this is true.
     */
    public boolean resizable;
    /**
     * Scale factor of preAntiAliasedContent against the content size. It stays 1 until one of the
     * anti-aliased setup methods sets it.
     */
    public int antiAliasedLevel;
    public boolean useAntiAliasedContent, hasInterfaceElements;
    public boolean ignoreWhenSavingAndRestoringEnvironment = false;
    /**
     * window is the full buffer including border and title strip. The other three buffers exist
     * only after an anti-aliased setup method has run.
     */
    public ScreenData window, preAntiAliasedContent, temporalSupersample[],
            rememberedPostTimeSupersampledScreenData;
    /**
     * Number of temporal subframes; sub-buffers are created only when this is 2 or more.
     */
    public int subframes = 0;
    public int depth;
    /**
     * Set to false by setVisibility and by the methods that add stored lines, text elements, text
     * blocks and image elements.
     */
    public boolean updated, renderingRequired;
    /**
     * oldX and oldY start at the clamped position, while oldW and oldH start at 0.
     */
    public int oldW, oldH, oldX, oldY;
    boolean titleVisible, windowVisible, floating;
    /**
     * When true, drawWindow returns false at once without drawing.
     */
    public boolean toBeDestroyed;
    JCColor windowBGColor, windowSecondaryBGColor, titleTextColor,
            titleBGColor, titleBGColorSecondary, buttonColor, inputBoxColor,
            checkBoxColor;
    String windowText;
    /**
     * Each array holds its live elements packed in slots 0 to count-1. Add methods append at the
     * count, and delete methods shift later entries down so order is kept.
     */
    JCButton button[];
    JCImage image[];
    JCInputBox inputBox[];
    JCTextArea textArea[];
    JCCheckBox checkBox[];
    JCTextElement textElement[];
    JCTextBlock textBlock[];
    JCImageElement imageElement[];
    JCPulldown pulldown[];
    JCStoredLine storedLine[];
    JCScrollbar scrollbar;
    Vector scrollablePage;
    BrowserWindow browserManager;
    JCMenu menuManager;
    JCPopupMenu rightClickPopupMenu;
    /**
     * Live-entry counts for the element arrays above; every loop in this class runs only up to
     * these counts.
     */
    int numberOfButtons, numberOfImages, numberOfInputBoxes, numberOfTextAreas,
            numberOfCheckBoxes, numberOfTextElements, numberOfTextBlocks,
            numberOfImageElements, numberOfPulldowns, numberOfStoredLines;

    /**
     * Static and non-final, so they are shared by all windows. Because the constructor sizes the
     * arrays from them, a change affects only windows built afterwards.
     */
    static int maximumNumberOfButtons = 100, maximumNumberOfImages = 100,
            maximumNumberOfInputBoxes = 100, maximumNumberOfTextAreas = 100,
            maximumNumberOfCheckBoxes = 100, maximumNumberOfTextElements = 400,
            maximumNumberOfImageElements = 100, maximumNumberOfTextBlocks = 400,
            maximumNumberOfPulldowns = 50, maximumNumberOfStoredLines = 100;
    /**
     * Set from the style in the constructor. Used both as the border's pixel thickness and as the
     * margin in every size and position clamp.
     */
    public int borderWidth;
    int borderPatternThickness;
    /**
     * Border and corner pattern bitmaps from the style, indexed [position along pattern or
     * row][distance from outer edge][channel]. The four channels are passed to setColor in index
     * order 0 to 3.
     */
    int[][][] borderBitmap, cornerBitmap;
    public int titleHeight;
    /**
     * Defaults for new windows; the constructor gives each window its own new JCColor instance
     * built from each default.
     */
    static JCColor defaultTitleTextColor = new JCColor(0, 0, 80, 255),
            defaultTitleBGColor = new JCColor(235, 235, 255, 255),
            defaultTitleBGColorSecondary = new JCColor(185, 185, 205, 255),
            defaultInputBoxColor = new JCColor(255, 255, 220, 255),
            defaultCheckBoxColor = new JCColor(255, 255, 220, 255),
            defaultWindowBGColor = new JCColor(110, 130, 170, 255);
    public int subframe;

    /**
     * Builds the buffer for the largest size the window may reach, so w and h can later change up
     * to maxWidth and maxHeight without reallocating. The requested size and position are then
     * clamped to the desktop.
     */
    public JCWindow(VirtualScreen v, int minWidth, int minHeight, int maxWidth,
            int maxHeight, String nameID, int style, String title,
            int xPosition, int yPosition, int w, int h) {
        resizable = true;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.style = style;
        // The style metrics must be read before the buffer is allocated, because the buffer size
        // depends on borderWidth and titleHeight.
        borderWidth = JCWindowStyles.getBorderWidth(style);
        borderPatternThickness = JCWindowStyles.getBorderPatternThickness(style);
        titleHeight = JCWindowStyles.getTitleHeight(style);

        // For example, maxWidth 300, maxHeight 200, borderWidth 4 and titleHeight 16 give a buffer
        // of 308 by 224.
        int windowWidth = this.maxWidth + 2 * borderWidth;
        int windowHeight = this.maxHeight + 2 * borderWidth + titleHeight;
        window = new ScreenData(windowWidth, windowHeight,
                "JCWindow with nameID " + nameID);
        this.v = v;

        // Each new array here is immediately replaced by the array returned from JCWindowStyles,
        // so the bitmap dimensions come from the style.
        borderBitmap = new int[borderPatternThickness][borderWidth][4];
        borderBitmap = JCWindowStyles.getBorderBitmap(style);
        cornerBitmap = new int[borderWidth][borderWidth][4];
        cornerBitmap = JCWindowStyles.getCornerBitmap(style);

        updated = false;
        this.windowVisible = true;
        this.title = null;
        this.windowBGColor = JCWindowStyles.getBackgroundColor(style);
        // The title and element colors start from the static defaults, while the background color
        // comes from the style.
        titleTextColor = new JCColor(defaultTitleTextColor);
        titleBGColor = new JCColor(defaultTitleBGColor);
        titleBGColorSecondary = new JCColor(defaultTitleBGColorSecondary);
        inputBoxColor = new JCColor(defaultInputBoxColor);
        checkBoxColor = new JCColor(defaultCheckBoxColor);
        button = new JCButton[maximumNumberOfButtons];
        image = new JCImage[maximumNumberOfImages];
        inputBox = new JCInputBox[maximumNumberOfInputBoxes];
        textArea = new JCTextArea[maximumNumberOfTextAreas];
        checkBox = new JCCheckBox[maximumNumberOfCheckBoxes];
        textElement = new JCTextElement[maximumNumberOfTextElements];
        textBlock = new JCTextBlock[maximumNumberOfTextBlocks];
        imageElement = new JCImageElement[maximumNumberOfImageElements];
        pulldown = new JCPulldown[maximumNumberOfPulldowns];
        storedLine = new JCStoredLine[maximumNumberOfStoredLines];
        // numberOfPulldowns is not in this chain and starts at its Java default of 0.
        numberOfButtons = numberOfImages = numberOfInputBoxes = numberOfTextAreas = numberOfCheckBoxes = numberOfTextElements = numberOfTextBlocks = numberOfImageElements = numberOfStoredLines = 0;
        antiAliasedLevel = 1;
        useAntiAliasedContent = false;
        hasInterfaceElements = true;
        scrollbar = null;
        depth = 0;
        // titleVisible has to be set here, before the yPosition clamp below, because that clamp
        // calls titleHeight(), which returns 0 when the title is hidden.
        if (title == null) {
            this.title = null;
            titleVisible = false;
        } else {
            this.title = title;
            titleVisible = true;
        }
        this.nameID = nameID;

        // The minimum check runs first, so a minimum wider than the desktop wins. For example,
        // with Global.fullX 800 and borderWidth 4, a request of 900 becomes 792, and a request
        // below minWidth becomes minWidth.
        if (w < this.minWidth) {
            this.w = this.minWidth;
        } else if (w > Global.fullX - 2 * borderWidth) {
            this.w = Global.fullX - 2 * borderWidth;
        } else {
            this.w = w;
        }
        if (h < this.minHeight) {
            this.h = this.minHeight;
        } else if (h > Global.fullY - 2 * borderWidth - titleHeight) {
            this.h = Global.fullY - 2 * borderWidth - titleHeight;
        } else {
            this.h = h;
        }

        // Keeps the content and its side borders on the desktop. With borderWidth 4, fullX 800 and
        // w 200: a request of 2 becomes 4, a request of 700 gives 700+200+4 = 904, which is at
        // least 800, so it becomes 800-200-4 = 596.
        if (xPosition <= borderWidth) {
            this.xPosition = borderWidth;
        } else if (xPosition + this.w + borderWidth >= Global.fullX) {
            this.xPosition = Global.fullX - this.w - borderWidth;
        } else {
            this.xPosition = xPosition;
        }
        // The top limit includes the screen's top inset, the border and the visible title height.
        // For example, a topInset of 20, borderWidth 4 and a title height of 16 push any y of 40
        // or less to 40.
        if (yPosition <= this.v.topInset + borderWidth + titleHeight()) {
            this.yPosition = borderWidth + titleHeight() + this.v.topInset;
        } else if (yPosition + this.h + borderWidth >= Global.fullY) {
            this.yPosition = Global.fullY - this.h - borderWidth;
        } else {
            this.yPosition = yPosition;
        }

        // The old and previous positions start equal to the clamped position, so no movement is
        // recorded before the first draw.
        oldX = this.xPosition;
        oldY = this.yPosition;

        xPrevPosition = this.xPosition;
        yPrevPosition = this.yPosition;

        oldW = 0;
        oldH = 0;
    }

    // The following constructor blocks the user from scaling the window:
    public JCWindow(VirtualScreen v,
            String nameID, int style, String title, int xPosition, int yPosition,
            int w, int h) {
        // Passing w and h as both minimum and maximum sizes the buffer exactly to the requested
        // content, and the clamps can then only shrink it to fit the desktop.
        this(v, w, h, w, h, nameID, style, title, xPosition, yPosition, w, h);
        // Defining resizable as false
        resizable = false;
    }

    /**
     * Switches the window to drawing its content at a higher resolution in preAntiAliasedContent
     * and marks it as having no interface elements. It must run after construction because it
     * reads maxWidth and maxHeight.
     */
    public void useAntiAliasedContentAreaAndNoInterfaceElements(
            int antiAliasedLevel, int subframes) {
        this.antiAliasedLevel = antiAliasedLevel;
        useAntiAliasedContent = true;
        this.subframes = subframes;
        // The array always gets subframes slots. A negative count throws
        // NegativeArraySizeException, and with 0 or 1 the slots stay null.
        temporalSupersample = new ScreenData[subframes];
        // Subframe buffers and the remembered result buffer are created only when there are at
        // least two subframes to combine.
        if (this.subframes >= 2) {
            for (int a = 0; a < this.subframes; a++) {
                temporalSupersample[a] = new ScreenData(maxWidth, maxHeight,
                        "Subframe for antialiased content " + a);
            }
            rememberedPostTimeSupersampledScreenData = new ScreenData(maxWidth,
                    maxHeight,
                    "Remembered antialiased content for JCWindow " + nameID);
        }
        subframe = 0;
        // The scaled buffer is antiAliasedLevel times the maximum content size, e.g. level 3 with
        // 300 by 200 gives 900 by 600.
        preAntiAliasedContent = new ScreenData(maxWidth * antiAliasedLevel,
                maxHeight * antiAliasedLevel,
                "Antialiased content for JCWindow " + nameID);
        hasInterfaceElements = false;
    }

    public void useAntiAliasedContentAreaWithInterfaceElements(
            int antiAliasedLevel, int subframes) {
        // Must come before the assignment below, because the called method sets
        // hasInterfaceElements to false.
        useAntiAliasedContentAreaAndNoInterfaceElements(antiAliasedLevel,
                subframes);
        hasInterfaceElements = true;
    }

    /**
     * Effective title height: the style's height when the title is shown, 0 otherwise. The field
     * titleHeight itself still keeps the style value.
     */
    public int titleHeight() {
        if (titleVisible) {
            return titleHeight;
        }
        return 0;
    }

    /**
     * Showing a window also raises it to the top through the GUI. Either way, updated is cleared.
     */
    public void setVisibility(boolean visible) {
        windowVisible = visible;
        if (windowVisible) {
            Reference.gui.moveWindowToTop(nameID);
        }
        updated = false;
    }

    /**
     * Clearing the secondary color makes clearContentArea use a flat fill instead of a gradient.
     */
    public void changeBackgroundColor(JCColor windowBGColor) {
        this.windowBGColor = windowBGColor;
        this.windowSecondaryBGColor = null;
    }

    public void changeBackgroundColor(JCColor windowBGColor,
            JCColor windowSecondaryBGColor) {
        this.windowBGColor = windowBGColor;
        this.windowSecondaryBGColor = windowSecondaryBGColor;
    }

    /**
     * Passes removal to the GUI by nameID, so nameID must match the name the GUI holds this window
     * under. This method does not set toBeDestroyed itself.
     */
    public void destroy() {
        Reference.gui.destroyWindow(nameID);
    }

    public void moveToTop() {
        Reference.gui.moveWindowToTop(nameID);
    }

    /**
     * Nulls every live slot and zeroes each count, except pulldowns. The scrollbar and stored
     * backdrop settings are left as they are.
     */
    public void destroyAllElementsExceptPulldownLists() {
        for (int a = 0; a < numberOfButtons; a++) {
            button[a] = null;
        }
        numberOfButtons = 0;
        for (int a = 0; a < numberOfImages; a++) {
            image[a] = null;
        }
        numberOfImages = 0;
        for (int a = 0; a < numberOfInputBoxes; a++) {
            inputBox[a] = null;
        }
        numberOfInputBoxes = 0;
        for (int a = 0; a < numberOfTextAreas; a++) {
            textArea[a] = null;
        }
        numberOfTextAreas = 0;
        for (int a = 0; a < numberOfCheckBoxes; a++) {
            checkBox[a] = null;
        }
        numberOfCheckBoxes = 0;
        for (int a = 0; a < numberOfTextElements; a++) {
            textElement[a] = null;
        }
        numberOfTextElements = 0;
        for (int a = 0; a < numberOfTextBlocks; a++) {
            textBlock[a] = null;
        }
        numberOfTextBlocks = 0;
        for (int a = 0; a < numberOfImageElements; a++) {
            imageElement[a] = null;
        }
        numberOfImageElements = 0;
        for (int a = 0; a < numberOfStoredLines; a++) {
            storedLine[a] = null;
        }
        numberOfStoredLines = 0;
    }

    /**
     * Clears the other elements first, then the pulldowns.
     */
    public void destroyAllElements() {
        destroyAllElementsExceptPulldownLists();
        for (int a = 0; a < numberOfPulldowns; a++) {
            pulldown[a] = null;
        }
        numberOfPulldowns = 0;
    }

    /**
     * Centers the content area only, without clamping. For example, fullX 800 and w 200 give
     * xPosition 300; the border and title then sit outside that centered rectangle.
     */
    public void centerWithinDesktop() {
        xPosition = (Global.fullX - w) / 2;
        yPosition = (Global.fullY - h) / 2;
    }

    /**
     * Returns null and logs an error once all maximumNumberOfButtons slots are used. Otherwise it
     * appends the button and returns it.
     */
    public JCButton addButton(String name, int x, int y, int length, int height,
            int style) {
        if (numberOfButtons >= maximumNumberOfButtons) {
            Debug.error("Critical error: Maximum number of buttons exceeded");
            return null;
        }
        button[numberOfButtons] = new JCButton(this, name, x, y, length, height,
                style);
        // The count is increased before returning, so the new button sits at numberOfButtons - 1.
        numberOfButtons++;
        return button[numberOfButtons - 1];
    }

    public JCButton addButton(String name, int x, int y, int length,
            int height, String text,
            int textX, int textY) {
        if (numberOfButtons >= maximumNumberOfButtons) {
            Debug.error("Critical error: Maximum number of buttons exceeded");
            return null;
        }
        button[numberOfButtons] = new JCButton(this, name, x, y, length, height,
                text, textX, textY);
        numberOfButtons++;
        return button[numberOfButtons - 1];
    }

    /**
     * Removes only the first button with this name. For example, with 5 buttons and a match at
     * index 1, entries 2 to 4 move to 1 to 3 and the count becomes 4. Returns false when no button
     * matches.
     */
    public boolean deleteButton(String name) {
        for (int a = 0; a < numberOfButtons; a++) {
            if (button[a].name.equals(name)) {
                for (int b = a; b < numberOfButtons - 1; b++) {
                    button[b] = button[b + 1];
                }
                numberOfButtons--;
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by name; the first match in array order is returned, or null if none matches.
     */
    public JCButton getButton(String name) {
        for (int a = 0; a < numberOfButtons; a++) {
            if (button[a].name.equals(name)) {
                return button[a];
            }
        }
        return null;
    }

    /**
     * Uses a post-increment, so the new image goes into the slot at the old count, and the count
     * is already incremented when the return reads the new count minus one.
     */
    public JCImage addImage(String nameID, int x, int y, String filename,
            JCColor JCBackgroundColor) {
        image[numberOfImages++] = new JCImage(this, nameID, x, y, filename,
                JCBackgroundColor);
        return image[numberOfImages - 1];
    }

    /**
     * Returns the first image whose nameID equals the given one, or null.
     */
    public JCImage getImage(String nameID, int x, int y, String filename) {
        for (int a = 0; a < numberOfImages; a++) {
            if (image[a].nameID.equals(nameID)) {
                return image[a];
            }
        }
        return null;
    }

    /**
     * Appends at the current pulldown count in the same way as addImage.
     */
    public JCPulldown addPulldown(String name, Vector items, int x, int y,
            int width, int height) {
        pulldown[numberOfPulldowns++] = new JCPulldown(this, name, items, x, y,
                width, height);
        return pulldown[numberOfPulldowns - 1];
    }

    public JCPulldown getPulldown(String name) {
        for (int a = 0; a < numberOfPulldowns; a++) {
            if (pulldown[a].name.equals(name)) {
                return pulldown[a];
            }
        }
        return null;
    }

    /**
     * Same shift-down removal as deleteButton, applied to pulldowns.
     */
    public boolean removePulldown(String name) {
        for (int a = 0; a < numberOfPulldowns; a++) {
            if (pulldown[a].name.equals(name)) {
                for (int b = a; b < numberOfPulldowns - 1; b++) {
                    pulldown[b] = pulldown[b + 1];
                }
                numberOfPulldowns--;
                return true;
            }
        }
        return false;
    }

    /**
     * Logs a message and returns null when full. Otherwise it creates the text area with its slot
     * index and appends it.
     */
    public JCTextArea addTextArea(String name, int x, int y, int width,
            int height, JCFont font, String text) {
        if (numberOfTextAreas >= maximumNumberOfTextAreas) {
            Debug.println("Maximum number of JCTextArea objects exceeded");
            return null;
        }
        // The slot index is passed to the JCTextArea constructor as its position in this window's
        // array.
        textArea[numberOfTextAreas] = new JCTextArea(this, numberOfTextAreas,
                name, x, y, width, height, font, text);
        numberOfTextAreas++;
        return textArea[numberOfTextAreas - 1];
    }

    public JCTextArea getTextArea(String name) {
        for (int a = 0; a < numberOfTextAreas; a++) {
            if (textArea[a].name.equals(name)) {
                return textArea[a];
            }
        }
        return null;
    }

    /**
     * First text block whose nameID equals the given one, or null.
     */
    public JCTextBlock getTextBlock(String nameID) {
        for (int a = 0; a < numberOfTextBlocks; a++) {
            if (textBlock[a].nameID.equals(nameID)) {
                return textBlock[a];
            }
        }
        return null;
    }

    /**
     * Returns null when full, without logging anything.
     */
    public JCInputBox addInputBox(String name, int x, int y, int length,
            String text) {
        if (numberOfInputBoxes >= maximumNumberOfInputBoxes) {
            return null;
        }
        inputBox[numberOfInputBoxes] = new JCInputBox(this, name, x, y, length,
                text);
        numberOfInputBoxes++;
        return inputBox[numberOfInputBoxes - 1];
    }

    /**
     * Shift-down removal of the first input box with this name; returns whether one was found.
     */
    public boolean deleteInputBox(String name) {
        for (int a = 0; a < numberOfInputBoxes; a++) {
            if (inputBox[a].name.equals(name)) {
                for (int b = a; b < numberOfInputBoxes - 1; b++) {
                    inputBox[b] = inputBox[b + 1];
                }
                numberOfInputBoxes--;
                return true;
            }
        }
        return false;
    }

    public JCInputBox getInputBox(String name) {
        for (int a = 0; a < numberOfInputBoxes; a++) {
            if (inputBox[a].name.equals(name)) {
                return inputBox[a];
            }
        }
        return null;
    }

    /**
     * A plain check box is created as a radio button with radioID -1.
     */
    public JCCheckBox addCheckBox(String name, int x, int y, boolean checked) {
        return addRadioButton(name, x, y, checked, -1);
    }

    /**
     * Returns null when full. Otherwise it creates the check box and then sets its radioID, which
     * the constructor does not take.
     */
    public JCCheckBox addRadioButton(String name, int x, int y, boolean checked,
            int radioID) {
        if (numberOfCheckBoxes >= maximumNumberOfCheckBoxes) {
            return null;
        }
        checkBox[numberOfCheckBoxes] = new JCCheckBox(this, name, x, y, checked);
        checkBox[numberOfCheckBoxes].radioID = radioID;
        numberOfCheckBoxes++;
        return checkBox[numberOfCheckBoxes - 1];
    }

    public JCCheckBox getCheckBox(String name) {
        for (int a = 0; a < numberOfCheckBoxes; a++) {
            if (checkBox[a].name.equals(name)) {
                return checkBox[a];
            }
        }
        return null;
    }

    public boolean deleteCheckBox(String name) {
        for (int a = 0; a < numberOfCheckBoxes; a++) {
            if (checkBox[a].name.equals(name)) {
                for (int b = a; b < numberOfCheckBoxes - 1; b++) {
                    checkBox[b] = checkBox[b + 1];
                }
                numberOfCheckBoxes--;
                return true;
            }
        }
        return false;
    }

    /**
     * Silently ignores the line when full. On success it clears updated. The last four values are
     * color channels passed straight to JCStoredLine.
     */
    public void addStoredLine(int x1, int y1, int x2, int y2, int r, int g,
            int b, int a) {
        if (numberOfStoredLines >= maximumNumberOfStoredLines) {
            return;
        }
        storedLine[numberOfStoredLines] = new JCStoredLine(this, x1, y1, x2, y2,
                r, g, b, a);
        numberOfStoredLines++;
        updated = false;
    }

    /**
     * Silently ignores the element when full. On success it appends the element and clears
     * updated.
     */
    public void addTextElement(String nameID, String text, int x, int y,
            JCColor textColor) {
        if (numberOfTextElements >= maximumNumberOfTextElements) {
            return;
        }
        textElement[numberOfTextElements] = new JCTextElement(nameID, text, x,
                y, textColor);
        numberOfTextElements++;
        updated = false;
    }

    /**
     * Shift-down removal of the first text element whose nameID matches.
     */
    public boolean deleteTextElement(String nameID) {
        for (int a = 0; a < numberOfTextElements; a++) {
            if (textElement[a].nameID.equals(nameID)) {
                for (int b = a; b < numberOfTextElements - 1; b++) {
                    textElement[b] = textElement[b + 1];
                }
                numberOfTextElements--;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when full. On success it appends the block, clears updated and returns the
     * block.
     */
    public JCTextBlock addTextBlock(String nameID, String text, int x, int y,
            JCFont font, JCColor color, int width) {
        if (numberOfTextBlocks >= maximumNumberOfTextBlocks) {
            return null;
        }
        textBlock[numberOfTextBlocks] = new JCTextBlock(this, nameID, text, x,
                y, font, color, width);
        numberOfTextBlocks++;
        updated = false;
        return textBlock[numberOfTextBlocks - 1];
    }

    /**
     * Silently ignores the element when full. On success it appends it and clears updated.
     */
    public void addImageElement(String nameID, String filename, int x, int y) {
        if (numberOfImageElements >= maximumNumberOfImageElements) {
            return;
        }
        imageElement[numberOfImageElements] = new JCImageElement(nameID,
                filename, x, y);
        numberOfImageElements++;
        updated = false;
    }

    /**
     * This function is used by JCGUI to determine which button the mouse is
     * over.
     */
    public JCButton buttonThatMouseIsOver(int x, int y) {
        // Mouse coordinates are screen coordinates, and button positions are relative to the
        // content origin, so the position is added. Both edges are inclusive: a button at x 10
        // with length 50 in a window at xPosition 100 matches x from 110 to 160. The first button
        // in array order wins.
        JCButton theButton = null;
        // Check to see if the mouse is hovering over any button in this window:
        for (int a = 0; a < numberOfButtons; a++) {
            if (x >= xPosition + button[a].x && x <= xPosition + button[a].x
                    + button[a].length && y >= yPosition + button[a].y
                    && y <= yPosition + button[a].y + button[a].height) {
                theButton = button[a];
                // The following is an optimization tactic: If you find the
                // button that the mouse is over, break out of this loop
                break;
            }
        }
        return theButton;
    }

    /**
     * This function is used by JCGUI to determine which input box the mouse is
     * over.
     */
    public JCInputBox inputBoxThatMouseIsOver(int x, int y) {
        // Check to see if the mouse is hovering over any input box in this window:
        for (int a = 0; a < numberOfInputBoxes; a++) {
            // Same inclusive rectangle test as for buttons, using the input box's length and
            // height.
            if (x >= xPosition + inputBox[a].x && x <= xPosition
                    + inputBox[a].x + inputBox[a].length && y >= yPosition
                    + inputBox[a].y && y <= yPosition + inputBox[a].y
                    + inputBox[a].height) {
                return inputBox[a];
            }
        }
        return null;
    }

    /**
     * The height comes from the text area's height() method rather than a stored field, so it
     * reflects whatever that method computes at call time.
     */
    public JCTextArea textAreaThatMouseIsOver(int x, int y) {
        for (int a = 0; a < numberOfTextAreas; a++) {
            if (x >= xPosition + textArea[a].x
                    && x <= xPosition + textArea[a].x + textArea[a].width
                    && y >= yPosition + textArea[a].y
                    && y <= yPosition + textArea[a].y
                            + textArea[a].height()) {
                return textArea[a];
            }
        }
        return null;
    }

    /**
     * This function is used by JCGUI to determine which Check box the mouse is
     * over.
     */
    public JCCheckBox checkBoxThatMouseIsOver(int x, int y) {
        JCCheckBox theCheckBox = null;
        // Check to see if the mouse is hovering over any check box in this window:
        for (int a = 0; a < numberOfCheckBoxes; a++) {
            // The clickable rectangle is enlarged by clickableBorderWidth on every side. For
            // example, x 20, length 10 and clickableBorderWidth 3 in a window at xPosition 100
            // accept x from 117 to 133.
            if (x >= xPosition + checkBox[a].x - checkBox[a].clickableBorderWidth
                    && x <= xPosition + checkBox[a].x + checkBox[a].length
                            + checkBox[a].clickableBorderWidth
                    && y >= yPosition + checkBox[a].y
                            - checkBox[a].clickableBorderWidth
                    && y <= yPosition + checkBox[a].y + checkBox[a].height
                            + checkBox[a].clickableBorderWidth) {
                theCheckBox = checkBox[a];
                // The following is an optimization tactic: If you find the
                // check box that the mouse is over, break out of this loop
                break;
            }
        }
        return theCheckBox;
    }

    /**
     * This function is used by JCGUI to determine which Pulldown the mouse is
     * over.
     */
    public JCPulldown pulldownThatMouseIsOver(int x, int y) {
        JCPulldown thePulldown = null;
        // Check to see if the mouse is hovering over any Pulldown in this
        // window:
        for (int a = 0; a < numberOfPulldowns; a++) {
            // Tests only the pulldown's own rectangle of width by height at its content-relative
            // position.
            if (x >= xPosition + pulldown[a].x && x <= xPosition
                    + pulldown[a].x + pulldown[a].width && y >= yPosition
                    + pulldown[a].y && y <= yPosition + pulldown[a].y
                    + pulldown[a].height) {
                thePulldown = pulldown[a];
                // The following is an optimization tactic: If you find the
                // Pulldown that the mouse is over, break out of this loop
                break;
            }
        }
        return thePulldown;
    }

    /**
     * This function identifies whether any of the four corners of the window
     * (not including the title bar) is being reached. It returns 0 if the mouse
     * is not over any corner. It returns 1 for the bottom right corner, 2 for
     * the upper right corner, 3 for the upper left corner and 4 for the lower
     * left corner.
     */
    public int cornerThatMouseIsOver(int x, int y) {
        // Each test compares only against the content edges, with no outer limit, so any point at
        // or right of xPosition + w and at or below yPosition + h gives 1. The tests run in the
        // order shown and the first one that holds decides.
        if (x >= xPosition + w && y >= yPosition + h) {
            return 1;
        } else if (x >= xPosition + w && y <= yPosition) {
            return 2;
        } else if (x <= xPosition && y <= yPosition) {
            return 3;
        } else if (x <= xPosition && y >= yPosition + h) {
            return 4;
        }
        return 0;
    }

    /**
     * The band starts at the top of the title strip and spans titleBarHeight() rows, across the
     * full width including both borders. For example, with yPosition 60, borderWidth 4 and
     * titleHeight 16, it starts at row 40.
     */
    public boolean mouseOverTitleArea(int x, int y) {
        if (x >= xPosition - borderWidth && x <= xPosition + w + borderWidth
                && y >= yPosition - borderWidth - titleHeight
                && y <= yPosition - borderWidth - titleHeight
                        + titleBarHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Fills exactly the content rectangle of the buffer. Anti-aliased windows get transparent
     * black; other windows get the flat background color, or a sine gradient when a secondary
     * color is set.
     */
    public void clearContentArea() {
        if (useAntiAliasedContent) {
            v.JCDrawFilledRectangle(window, borderWidth,
                    borderWidth + titleHeight, w, h,
                    JCColor.transparantBlack);
        } else if (windowSecondaryBGColor == null) {
            v.JCDrawFilledRectangle(window, borderWidth,
                    borderWidth + titleHeight, w, h, windowBGColor);
        } else {
            v.JCDrawFilledRectangleSineGradient(window, borderWidth, borderWidth
                    + titleHeight, w, h, windowBGColor,
                    windowSecondaryBGColor);
        }
    }

    /**
     * Fills only the part of the scaled buffer in use for the current size, w and h times
     * antiAliasedLevel, not the whole maximum-sized buffer.
     */
    public void clearPreAntiAliasedContent() {
        v.JCDrawFilledRectangle(preAntiAliasedContent, 0, 0,
                w * antiAliasedLevel, h * antiAliasedLevel, windowBGColor);
    }

    /**
     * This function draws the border and title bar of the window. It is called
     * from drawWindow().
     */
    public void drawBorder() {
        // Draws the left and right borders by repeating the pattern down the content height. The
        // loop counts only whole repeats, e.g. h 100 and thickness 4 give 25 repeats covering rows
        // 0 to 99 of the content.
        for (int a = 0; a < h / borderPatternThickness; a++) {
            for (int b = 0; b < borderPatternThickness; b++) {
                for (int c = 0; c < borderWidth; c++) {
                    v.setColor(borderBitmap[b][c][0], borderBitmap[b][c][1],
                            borderBitmap[b][c][2], borderBitmap[b][c][3]);
                    // Column c counts from the outer edge on the left. The right side mirrors it
                    // with w + 2 * borderWidth - c - 1, so both borders shade from outside to
                    // inside the same way.
                    v.JCDrawPixel(window, c, borderWidth + titleHeight
                            + (a * borderPatternThickness + b));
                    v.JCDrawPixel(window, w + 2 * borderWidth - c - 1,
                            borderWidth + titleHeight
                                    + (a * borderPatternThickness + b));
                }
            }
        }

        // The top and bottom borders repeat the same pattern along the content width. The top
        // border starts at row titleHeight, and the bottom one is mirrored upward from the last
        // buffer row.
        if (borderPatternThickness > 1) {
            for (int a = 0; a < w / borderPatternThickness; a++) {
                for (int b = 0; b < borderPatternThickness; b++) {
                    for (int c = 0; c < borderWidth; c++) {
                        v.setColor(borderBitmap[b][c][0],
                                borderBitmap[b][c][1], borderBitmap[b][c][2],
                                borderBitmap[b][c][3]);
                        v.JCDrawPixel(window, borderWidth
                                + (a * borderPatternThickness + b), titleHeight
                                + c);
                        v.JCDrawPixel(window, borderWidth
                                + (a * borderPatternThickness + b), h
                                + 2 * borderWidth + titleHeight - c - 1);
                    }
                }
            }
        } else { // Border pattern thickness is 1, which causes us to use a more optimized algorithm that draws entire lines
            // With a one-pixel pattern, each border row has a single color, so whole rows are
            // drawn with one packed color per row instead of pixel by pixel.
            for (int c = 0; c < borderWidth; c++) {
                int color = FastColorUtilities.color(borderBitmap[0][c][0],
                        borderBitmap[0][c][1], borderBitmap[0][c][2],
                        borderBitmap[0][c][3]);
                v.fastHorizontalLine(window, borderWidth, titleHeight + c, w,
                        color);
                v.fastHorizontalLine(window, borderWidth, h + 2 * borderWidth
                        + titleHeight - c - 1, w, color);
            }
        }

        // Fills the four borderWidth-square corners from cornerBitmap, mirrored horizontally and
        // vertically so that row a and column b count from the outer corner in each case.
        for (int a = 0; a < borderWidth; a++) {
            for (int b = 0; b < borderWidth; b++) {
                v.setColor(cornerBitmap[a][b][0], cornerBitmap[a][b][1],
                        cornerBitmap[a][b][2], cornerBitmap[a][b][3]);
                v.JCDrawPixel(window, b, titleHeight + a);
                v.JCDrawPixel(window, w + 2 * borderWidth - b - 1, titleHeight
                        + a);
                v.JCDrawPixel(window, b, h + 2 * borderWidth + titleHeight - a
                        - 1);
                v.JCDrawPixel(window, w + 2 * borderWidth - b - 1, h
                        + 2 * borderWidth + titleHeight - a - 1);
            }
        }
        // The title strip is filled with the environment background even when the title is hidden,
        // so it never shows stale pixels.
        v.JCDrawFilledRectangle(window, 0, 0, w + 2 * borderWidth, titleHeight,
                new JCColor(Global.environmentBackgroundColor));
        if (titleVisible) {
            // titleBarVerticalSpace and the variable i are computed but not read below.
            int titleBarVerticalSpace = titleBarVerticalSpace(),
                    titleBarSag = titleBarSag(), titleTextWidth = titleTextWidth(),
                    i,
                    titleTextVerticalOffset = titleTextVerticalOffset(),
                    titleBarHeight = titleBarHeight();
            i = 0;
            int titleBarWidth = titleBarWidth();
            // Shadow at the top of the JCWindow style title box (rounded
            // rectangle):
            v.setColor(titleTextColor);
            // The title box is centered on the content width. For example, w 200, borderWidth 4
            // and a title text width of 60 give titleBarWidth 70 and a left edge of 4 + 100 - 35 =
            // 69; the shadow copy is drawn one pixel right and down.
            v.JCDrawRectangle(window,
                    1 + borderWidth + w / 2 - titleBarWidth / 2, 1
                            + titleBarSag, titleBarWidth - 2, titleBarHeight);
            // In front of the above shadow at the top, in the JCWindow style
            // title box (rounded rectangle):
            v.setColor(titleTextColor);
            v.JCDrawRectangle(window, borderWidth + w / 2 - titleBarWidth / 2,
                    titleBarSag, titleBarWidth - 2, titleBarHeight);
            // A filled JCWindow style original title box (rounded rectangle):
            v.JCDrawFilledRectangleSineGradient(window,
                    1 + borderWidth + w / 2 - titleBarWidth / 2, 1
                            + titleBarSag, titleBarWidth - 4,
                    titleBarHeight - 2, titleBGColor, titleBGColorSecondary);
            // The following text refers to the title of the JCWindow:
            v.setColor(titleTextColor);
            // Centers the text on the content width, one pixel left of center: with w 200,
            // borderWidth 4 and a text width of 60, it starts at 4 + 70 - 1 = 73.
            JCFontTools.renderText(window, title, borderWidth + (w
                    - titleTextWidth)
                    / 2 - 1, titleBarSag + borderWidth + titleHeight
                    + titleTextVerticalOffset, v.serif8_font, titleTextColor,
                    9999);
        }
    }

    /**
     * Vertical offset of the title box from the top of the buffer; style 3 uses 1 and all other
     * styles use 2.
     */
    public final int titleBarSag() {
        if (style == 3) {
            return 1;
        } else {
            return 2;
        }
    }

    public final int titleBarVerticalSpace() {
        return 2;
    }

    /**
     * Renders the title with a null target only to read the width JCFontTools stores in
     * RENDERED_WIDTH. That shared static value must be read right after the call.
     */
    public final int titleTextWidth() {
        JCFontTools.renderText(null, title, 0, 0, v.serif8_font,
                new JCColor(0, 0, 0, 255), 9999);
        return JCFontTools.RENDERED_WIDTH;
    }

    /**
     * A null title is measured as an empty string, so this is safe to call before a title is set.
     */
    public final int titleTextHeight() {
        return JCFontTools.heightOfParagraph((title != null ? title : ""),
                v.serif8_font, 9999, false);
    }

    public final int titleTextVerticalOffset() {
        if (style == 3) {
            return 2;
        } else if (style == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Box width is the text width plus 10 pixels of padding.
     */
    public final int titleBarWidth() {
        return titleTextWidth() + 10;
    }

    /**
     * Text height plus 2 pixels of space above and below, minus one: a 10-pixel text height gives
     * 13.
     */
    public final int titleBarHeight() {
        return titleTextHeight() + 2 * titleBarVerticalSpace() - 1;
    }

    // ZoneUI: zone parameters (only used when style == 9).
    public int zoneAccent = 0x7FE6F2, zoneInset = 0, zoneGlassAlpha = 170;
    public float zoneEnergy = 1f;
    public boolean zoneFrameless = false;
    public boolean stayBehind = false;

    // True when this is a zone window (ZoneUI).
    public boolean isZone() {
        return style == 9;
    }
    // Optional fill hook: a ZonePainter draws this zone's content after its backdrop.
    // null = the backdrop only.
    public ZonePainter zonePainter;
    public boolean zoneAnimate;
    // Special effects applied by applySpecialEffects().
    public java.util.Vector dzoneSpecialEffects;
    boolean arenaOnHost;

    /**
     * Repaints the whole buffer and returns true, or returns false when the window is flagged for
     * destruction or its border could not be drawn. Later draws overwrite earlier ones, so the
     * order of the loops below sets which elements appear in front.
     */
    public boolean drawWindow() {
        if (toBeDestroyed) { return false; }
        // Timestamps split the zone debug report into the time spent on the backdrop and the time
        // spent in the zone painter.
        long windowBirthNanos = System.nanoTime();
        
        
        // For a framed zone with an inset, the content is cleared first and the zone is drawn
        // inside the margin. For example, inset 6 with w 200 draws 188 pixels wide at (6, 6). With
        // no inset, the zone covers w by h from the buffer origin and no clear is done.
        // Anti-aliased or frameless windows only get the normal clear.
        if (isZone() && !useAntiAliasedContent && !zoneFrameless && zoneInset > 0) {
            clearContentArea();
            ZoneUI.drawZone(window, zoneInset, zoneInset, w - 2 * zoneInset, h - 2 * zoneInset, zoneAccent, zoneEnergy, zoneGlassAlpha);
        } else if (isZone() && !useAntiAliasedContent && !zoneFrameless) {
            ZoneUI.drawZone(window, 0, 0, w, h, zoneAccent, zoneEnergy, zoneGlassAlpha);
        } else {
            clearContentArea();
        }
        long afterBackdropNanos = System.nanoTime();
        // The painter runs after the backdrop and before every interface element, so elements are
        // drawn over its output.
        if (zonePainter != null) {
            zonePainter.paintZone(this);
        }
        // Reports the two measured durations for zone windows only when ZoneUI.DEBUG is on.
        if (ZoneUI.DEBUG && isZone()) {
            ZoneUI.report(nameID, afterBackdropNanos - windowBirthNanos, System.nanoTime() - afterBackdropNanos);
        }
        
        
        
        // Windows named X, Y or Z get four bands of black at alpha 120 along the content edges,
        // each Global.guidelineSelectRegionWidth thick.
        if (nameID.equals("X") || nameID.equals("Y") || nameID.equals("Z")) { // Axis selection window
            JCColor color = new JCColor(0, 0, 0, 120);
            v.JCDrawFilledRectangle(window, borderWidth, borderWidth
                    + titleHeight, w,
                    Global.guidelineSelectRegionWidth,
                    color);
            v.JCDrawFilledRectangle(window, borderWidth, borderWidth
                    + titleHeight + h - 7, w,
                    Global.guidelineSelectRegionWidth,
                    color);
            v.JCDrawFilledRectangle(window, borderWidth, borderWidth
                    + titleHeight, Global.guidelineSelectRegionWidth, h,
                    color);
            v.JCDrawFilledRectangle(window, borderWidth + w - 7, borderWidth
                    + titleHeight, Global.guidelineSelectRegionWidth, h,
                    color);
        }
        // Static text and images are drawn first, then the interactive elements.
        for (int a = 0; a < numberOfTextElements; a++) {
            drawTextElement(a);
        }
        for (int a = 0; a < numberOfTextBlocks; a++) {
            textBlock[a].draw();
        }
        for (int a = 0; a < numberOfImages; a++) {
            image[a].draw();
        }
        for (int a = 0; a < numberOfImageElements; a++) {
            drawImageElement(a);
        }
        for (int a = 0; a < numberOfButtons; a++) {
            button[a].draw();
        }
        for (int a = 0; a < numberOfInputBoxes; a++) {
            drawInputBox(a);
        }
        for (int a = 0; a < numberOfTextAreas; a++) {
            textArea[a].draw();
        }
        for (int a = 0; a < numberOfCheckBoxes; a++) {
            checkBox[a].draw();
        }
        // Draw pulldown lists after the other interface elements:
        for (int a = 0; a < numberOfPulldowns; a++) {
            pulldown[a].draw();
        }
        // Stored lines are drawn after the pulldowns, so they appear over every other element.
        for (int a = 0; a < numberOfStoredLines; a++) {
            storedLine[a].draw();
        }
        // Records the position in effect at this draw as the previous position.
        xPrevPosition = xPosition;
        yPrevPosition = yPosition;
        // The scrollable page is rendered before the scrollbar itself is drawn.
        if (hasScrollbar()) {
            scrollbar.renderScrollablePage();
        }
        if (hasScrollbar()) {
            scrollbar.draw();
        }
        // Zone windows return here, so their buffer never receives a border or title bar.
        if (isZone()) {
            // Zones draw their own backdrop and take no border or title bar.
            return true;
        }
        // Any exception from border drawing is turned into a queued alert and a false return
        // instead of propagating.
        try {
            drawBorder();
        } catch (Exception e) {
            Reference.alertManager
                    .messageQueued("Error drawing border of window '"
                            + nameID
                            + "'. The window size may have been reduced because of lack of memory.");
            return false;
        }
        return true;
    }

    /**
     * This function draws a text element, with a black shadow if the element
     * has one. It is called from drawWindow().
     */
    public boolean drawTextElement(int a) {
        // The black shadow is drawn first, one pixel right and down, so the colored text drawn
        // next covers all but its offset edge.
        if (textElement[a].shadow) {
            v.setColor(JCColor.black);
            v.drawString(window, w - (borderWidth) - textElement[a].x,
                    textElement[a].text, -0 + borderWidth + textElement[a].x + 1,
                    (borderWidth + titleHeight + textElement[a].y) + 1, false);
        }
        v.setColor(textElement[a].textColor);
        // The first argument limits the text width to the space from the element's x to the right
        // border.
        v.drawString(window, w - (borderWidth) - textElement[a].x,
                textElement[a].text, -0 + borderWidth + textElement[a].x,
                (borderWidth + titleHeight + textElement[a].y), false);
        return true;
    }

    public void drawImageElement(int a) {
        // The element's x and y are passed to renderImage unchanged, with no border or title
        // offset added, unlike the other elements drawn here.
        Reference.graphics.renderImage(window, imageElement[a].filename,
                imageElement[a].x, imageElement[a].y);
    }

    public boolean drawInputBox(int a) {
        // The outline uses the title text color and the inner fill is inset by one pixel on each
        // side, so a length of 100 gives a 98-pixel-wide fill.
        v.setColor(titleTextColor);
        v.JCDrawRectangle(window, borderWidth + inputBox[a].x, borderWidth
                + titleHeight + inputBox[a].y, inputBox[a].length,
                inputBox[a].height);
        v.JCDrawFilledRectangle(window, borderWidth + inputBox[a].x + 1,
                borderWidth + titleHeight + inputBox[a].y + 1,
                inputBox[a].length - 2, inputBox[a].height - 2,
                inputBoxColor);
        if (inputBox[a].text != null) {
            String textToDraw = inputBox[a].text;
            // While blinkState is true, a bar is appended to the drawn copy as a caret. The stored
            // text is not changed.
            if (inputBox[a].blinkState) {
                textToDraw = textToDraw.concat("|");
            }
            v.setColor(titleTextColor);
            // Text starts 4 pixels inside the box, 3 pixels above its bottom edge, and is limited
            // to the box length.
            v.drawString(window, inputBox[a].length, textToDraw, borderWidth
                    + inputBox[a].x + 4, borderWidth + titleHeight
                    + inputBox[a].y + inputBox[a].height - 3, false);
        }
        return true;
    }

    /**
     * Replaces any existing scrollbar with a new one bound to this window. hasScrollbar and
     * drawWindow only check that this field is not null.
     */
    public void addScrollbar() {
        scrollbar = new JCScrollbar(this);
    }

    public void removeScrollbar() {
        scrollbar = null;
    }

    public boolean hasScrollbar() {
        if (scrollbar == null) {
            return false;
        }
        return true;
    }

    /**
     * Reads a whole text file and applies the settings of each line whose window parameter matches
     * nameID, ignoring case. Matching lines are applied in file order. A missing file produces an
     * alert, and a read error produces a debug message; both return without changes.
     */
    public void loadPosition(String filename) {
        new StringTools();
        RandomAccessFile inData;
        try {
            inData = new RandomAccessFile(filename, "r");
        } catch (IOException e) {
            Reference.alertManager.message("The window position file "
                    + filename + " was not found");
            return;
        }
        String fileContents;
        byte[] stringInBytes;
        try {
            // The whole file is read into one byte array sized from its length, then decoded with
            // the platform default charset.
            stringInBytes = new byte[(int) inData.length()];
            inData.readFully(stringInBytes);
        } catch (Exception e) {
            Debug.print("Error reading window position file: " + filename);
            return;
        }
        try {
            inData.close();
        } catch (IOException e) {
        }
        fileContents = new String(stringInBytes);
        new StringTools();

        // Removing carriage returns first lets files with either line ending be split on newline
        // alone.
        fileContents = StringTools.stringReplaceCaseInsensitive(fileContents, "\r",
                "");
        Vector lines = StringTools
                .breakStringIntoWordsSeparatedByStringCaseInsensitive(fileContents,
                        "\n");

        @SuppressWarnings("rawtypes")
        Hashtable parameters;
        for (int a = 0; a < lines.size(); a++) {
            // Each line is split into name=value pairs separated by spaces, e.g. "window=Tools
            // width=300 height=200 x=50 y=80".
            parameters = StringTools.getNameAndValueParametersFromLine(
                    (String) lines.elementAt(a), ' ', '=');
            String windowName = (String) parameters.get("window");

            if (windowName != null) {
                if (windowName.equalsIgnoreCase(nameID)) {
                    // A value of 0 means not given. An explicit 0 in the file is therefore treated
                    // the same as a missing value and never applied.
                    int wTemp = 0, hTemp = 0, xTemp = 0, yTemp = 0;
                    String widthString = (String) parameters.get("width");
                    String heightString = (String) parameters.get("height");
                    String xPositionString = (String) parameters.get("x");
                    String yPositionString = (String) parameters.get("y");
                    System.out.println("\nwindow='" + windowName + "'" + " width='"
                            + widthString + "'" + " height='" + heightString
                            + "'" + " x='" + xPositionString + "'" + " y='"
                            + yPositionString + "'\n");
                    // The exception is swallowed. Values parsed before a bad number keep their
                    // value, and the bad one and those after it stay 0.
                    try {
                        if (widthString != null) {
                            wTemp = Integer.parseInt(widthString);
                        }
                        if (heightString != null) {
                            hTemp = Integer.parseInt(heightString);
                        }
                        if (xPositionString != null) {
                            xTemp = Integer.parseInt(xPositionString);
                        }
                        if (yPositionString != null) {
                            yTemp = Integer.parseInt(yPositionString);
                        }
                    } catch (Exception e) {
                    }
                    // Size changes use the same limits as the constructor clamps. Values out of
                    // range produce an alert and leave the current size in place.
                    if (resizable) {
                        if (wTemp != 0) {
                            if (wTemp < minWidth) {
                                Reference.alertManager.message("The width of "
                                        + windowName + " specified in "
                                        + filename + " is too small.");
                            } else if (wTemp > Global.fullX - 2 * borderWidth) {
                                Reference.alertManager.message("The width of "
                                        + windowName + " specified in "
                                        + filename + " is too large.");
                            } else {
                                w = wTemp;
                            }
                        }
                        if (hTemp != 0) {
                            if (hTemp < minHeight) {
                                Reference.alertManager.message("The height of window '"
                                        + windowName
                                        + "' specified in "
                                        + filename + " is too small.");
                            } else if (hTemp > Global.fullY - 2 * borderWidth
                                    - titleHeight) {
                                Reference.alertManager.message("The height of window '"
                                        + windowName
                                        + "' specified in "
                                        + filename + " is too large.");
                            } else {
                                h = hTemp;
                            }
                        }
                    }
                    // The right-edge test adds wTemp, the width read from this same line, which is
                    // 0 when the line gives no width.
                    if (xTemp != 0) {
                        if (xTemp <= borderWidth) {
                            xTemp = borderWidth + 1;
                        } else if (xTemp + wTemp + borderWidth >= Global.fullX) {
                            Reference.alertManager.message("The window '" + windowName
                                    + "' specified in " + filename
                                    + " is too far to the right. "
                                    + "Reduce the width or the x position. The x and y position refer to the top left corner.");
                        } else {
                            xPosition = xTemp;
                        }
                    }
                    // The top limit here uses the titleHeight field and ignores the screen's top
                    // inset, unlike the constructor.
                    if (yTemp != 0) {
                        if (yTemp <= borderWidth + titleHeight) {
                            yTemp = borderWidth + titleHeight + 1;
                        } else if (yTemp + hTemp + borderWidth >= Global.fullY) {
                            Reference.alertManager.message("The window '" + windowName
                                    + "' specified in " + filename
                                    + "is too low. "
                                    + "Reduce the height or the y position. The x and y position refer to the top left corner.");
                        } else {
                            yPosition = yTemp;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws this window's special effects of type 0 into the given buffer as
     * brightness overlays, offset by (x, y) and cropped to the window's
     * content area. Does nothing when no effects are set.
     */
    public void applySpecialEffects(int[][] pokedBuffer, int x, int y) {
        // Effects are drawn in list order, so later effects are laid over earlier ones. The crop
        // rectangle is the content size placed at (x, y).
        if (dzoneSpecialEffects == null) {
            return;
        }
        for (int a = 0; a < dzoneSpecialEffects.size(); a++) {
            DZoneSpecialEffect s = (DZoneSpecialEffect) dzoneSpecialEffects.elementAt(a);
            // Entries of any other type are skipped.
            if (s.type == 0) {
                JCImage.drawUsingBrightnessOverlayWithCropping(s.image, pokedBuffer,
                        x + s.x, y + s.y, s.brightness, x, y, x + w, y + h);
            }
        }
    }
}
