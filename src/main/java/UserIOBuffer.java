/*
 * Collects mouse and keyboard events into a queue of numbered IOInstruction records and later
 * replays them, in arrival order, through process(), which decides what each one does to the GUI.
 * The add methods turn an event into a type code from 1 to 15 and append it, and a few also update
 * Environment fields at once: the last mouse button, the click timing used to tell single from
 * double clicks, and the ESC flag. process() empties the queue, lets DemoMode.filter drop events,
 * and sends each one to a handler that hit-tests Reference.gui and sets the static Environment
 * fields the rest of the program reads. Some state spans several events: a flag set on a left
 * press is read by the next left click, spaceLatched lasts from a space press to its release, and
 * KEYS_DOWN holds the keys between their press and release events.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;

/**
 * In this class, we gather input and place it in a buffer. We then carefully
 * control when to process the events and act upon them.
 */
class UserIOBuffer {

    /**
     * Pending events, oldest first; producers append at the end and process() and clear() remove
     * from the front.
     */
    public Vector instructions;
    /**
     * Only the initial capacity reserved by the constructor; the Vector still grows past 20 if
     * more events arrive before the next process() call.
     */
    public static final int minimumGuaranteedBufferSize = 20;

    public UserIOBuffer() {
        instructions = new Vector();
        // A no-arg Vector starts with room for 10, so this raises it to at least 20 up front.
        instructions.ensureCapacity(UserIOBuffer.minimumGuaranteedBufferSize);
    }

    public void addMouseEnteredEvent(int xPosition, int yPosition) {
        instructions.add(new IOInstruction(
                1, xPosition, yPosition));
    }

    public void addMouseExitedEvent(int xPosition, int yPosition) {
        instructions.add(new IOInstruction(
                2, xPosition, yPosition));
    }

    /**
     * Type 3 is a left press and type 4 is any other press, and the same split sets
     * lastMouseButtonPressed to 0 or 2 before the event is queued.
     */
    public void addMousePressedEvent(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        // getButton() returns BUTTON1 only for the primary button, so middle, extra and NOBUTTON
        // presses all fall to the else branch.
        if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
            // left button
            Environment.lastMouseButtonPressed = 0;
            instructions.add(new IOInstruction(
                    3, x, y));
        } else {
            // any other button is treated as the right button
            Environment.lastMouseButtonPressed = 2;
            instructions.add(new IOInstruction(
                    4, x, y));
        }
    }

    /**
     * The release twin of addMousePressedEvent, with type 5 for left and 6 for any other button.
     */
    public void addMouseReleasedEvent(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
            // left button
            Environment.lastMouseButtonPressed = 0;
            instructions.add(new IOInstruction(
                    5, x, y));
        } else {
            // any other button is treated as the right button
            Environment.lastMouseButtonPressed = 2;
            instructions.add(new IOInstruction(
                    6, x, y));
        }
    }

    /**
     * Decides at enqueue time between single clicks (7 left, 8 right) and double clicks (9 left,
     * 10 right) using the position and time of the previous click kept in Environment.
     */
    public void addMouseClickedEvent(MouseEvent mouseEvent) {
        int x = mouseEvent.getX(), y = mouseEvent.getY();
        boolean right;
        // button
        if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
            // left button
            Environment.lastMouseButtonPressed = 0;
            right = false;
        } else {
            // right button
            Environment.lastMouseButtonPressed = 2;
            right = true;
        }
        // single/double
        long now = Environment.currentTime();
        boolean doubleClick = false;
        // A double click needs the exact same pixel and a gap under 500 on
        // Environment.currentTime's clock. For example, clicks at (40,60) at times 1000 and 1300
        // give a gap of 300, so the second is a double click, while a click at (41,60) is always a
        // single click.
        if (x == Environment.mouseXLastClicked
                && y == Environment.mouseYLastClicked) {
            if (now - Environment.timeWhenMouseLastClicked
                    < 500L) {
                doubleClick = true;
                // Resetting the stored time to 0 means a third quick click at the same spot is
                // measured against 0, not against the second click, so it does not chain into
                // another double click as long as the clock reads at least 500.
                Environment.timeWhenMouseLastClicked = 0;
            }
        }
        // Only single clicks record themselves as the reference for the next one; a double click
        // leaves the stored position and a zeroed time.
        if (!doubleClick) {
            Environment.mouseXLastClicked = x;
            Environment.mouseYLastClicked = y;
            Environment.timeWhenMouseLastClicked = now;
        }
        if (doubleClick) {
            if (right) {
                instructions.add(new IOInstruction(
                        10, x, y));
            } else {
                instructions.add(new IOInstruction(
                        9, x, y));
            }
        } else {
            if (right) {
                instructions.add(new IOInstruction(
                        8, x, y));
            } else {
                instructions.add(new IOInstruction(
                        7, x, y));
            }
        }
    }

    public void addMouseDraggedEvent(int xPosition, int yPosition) {
        instructions.add(new IOInstruction(
                11, xPosition, yPosition));
    }

    public void addMouseMovedEvent(int xPosition, int yPosition) {
        instructions.add(new IOInstruction(
                12, xPosition, yPosition));
    }

    public void addKeyTypedEvent(char key) {
        instructions.add(new IOInstruction(
                13, key));
    }

    /**
     * Key presses are queued as type 14 with the raw key code, and releases as type 15.
     */
    public void addKeyPressedEvent(int keyCode) {
        instructions.add(new IOInstruction(
                14, keyCode));
        // The ESC flag is raised when the event is queued, not when it is handled, and process()
        // clears it on entry, so it stays up only until the next process() call begins.
        if (keyCode == KeyEvent.VK_ESCAPE) {
            Environment.ESCKeyPressedDuringThisCycle = true;
        }
    }

    public void addKeyReleasedEvent(int keyCode) {
        instructions.add(new IOInstruction(
                15, keyCode));
    }

    /**
     * Throws away every pending event without handling it and drops the modifier, space, Q and
     * any-press flags. Keys still physically held will not read as held until they are pressed
     * again.
     */
    public void clear() {
        while (!instructions.isEmpty()) {
            IOInstruction instruction = (IOInstruction) instructions.firstElement();
            instructions.removeElement(instruction);
        }
        Environment.ctrlKeyPressed = false;
        Environment.shiftKeyPressed = false;
        Environment.altKeyPressed = false;
        Environment.spacebarPressed = false;
        Environment.mouseButtonOrAnyKeyPressed = false;
        Environment.VK_q_Pressed = false;
    }

    /**
     * Processes all buffered instructions in the order they were received.
     */
    public void process() {
        // Per-cycle flags are reset before the queue is drained, so handlers below can raise them
        // again for this cycle.
        Reference.virtualScreen.cancelOption = false;
        Environment.ESCKeyPressedDuringThisCycle = false;

        // The loop runs until the queue is empty, so events appended while it runs, by handlers or
        // by the input thread, are handled in the same call.
        while (!instructions.isEmpty()) {
            // Retrieve an IOInstruction from the Vector.
            IOInstruction instruction
                    = (IOInstruction) instructions.firstElement();
            // removeElement drops the first equal element, which is the head just read, so events
            // leave in FIFO order.
            instructions.removeElement(instruction);
            // Process the instruction.
            int type = instruction.type;
            int x = instruction.x, y = instruction.y;
            char key = instruction.key;
            int keyCode = instruction.keyCode;
            // When DemoMode.filter returns true the event is dropped before the switch and has no
            // effect at all, including on KEYS_DOWN.
            if (DemoMode.filter(type, x, y)) {
                continue;
            }
            switch (type) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    mouseLeftPressed(x, y);
                    break;
                case 4:
                    mouseRightPressed(x, y);
                    break;
                case 5:
                    mouseLeftReleased(x, y);
                    break;
                case 6:
                    mouseRightReleased(x, y);
                    break;
                case 7:
                    mouseLeftClicked(x, y);
                    break;
                case 8:
                    mouseRightClicked(x, y);
                    break;
                case 9:
                    mouseDoubleLeftClicked(x, y);
                    break;
                case 10:
                    mouseDoubleRightClicked(x, y);
                    break;
                case 11:
                    Reference.mouseDrag.process(x, y);
                    break;
                case 12:
                    this.mouseMoved(x, y);
                    break;
                case 13:
                    keyTyped(key);
                    break;
                case 14:
                    // The key goes into KEYS_DOWN before keyPressed runs, so handlers already see
                    // it as held. Because it is a set, auto-repeated presses of the same key add
                    // nothing new, and one release removes it.
                    synchronized (KEYS_DOWN) {
                        KEYS_DOWN.add(keyCode);
                    }
                    keyPressed(keyCode);
                    break;
                case 15:
                    synchronized (KEYS_DOWN) {
                        KEYS_DOWN.remove(keyCode);
                    }
                    keyReleased(keyCode);
                    break;
            } // end switch (type) Process the instruction.
        } // end while (!instructions.isEmpty())
    } // end process()

    /**
     * Tracks which button the pointer hovers so it can be drawn highlighted. The button under the
     * pointer is stored in Environment.buttonLastMovedOver, and when that changes, the previous
     * button's parent window is marked not updated so it repaints without the highlight.
     */
    public void mouseMoved(int x, int y) {
        int windowIndex;
        JCButton button;
        JCWindow window;
        String windowName;

        // The raw position is stored first, even when the pointer is over no window.
        Environment.mouseX = x;
        Environment.mouseY = y;

        // Cursor
        updateCursor(x, y);

        windowIndex = Reference.gui.windowThatMouseIsOver(x, y);
        // Off every window, any remembered hover is cleared and nothing else happens, so the view
        // windows and JCMenu get no move notice.
        if (windowIndex == -1) {
            // Mouse is not over any window.
            if (Environment.buttonLastMovedOver != null) {
                // We mark the previous button as 'no longer moused over'.
                Environment.buttonLastMovedOver.mouseIsOver = false;
                Environment.buttonLastMovedOver.parent.updated = false;
                Environment.buttonLastMovedOver = null;
            }
            return;
        }

        window = Reference.gui.getWindow(windowIndex);
        windowName = window.nameID;

        // If the mouse is being moved over a view window of the OE,
        // the polygon creator is told about the movement.
        if (windowName.equals("X") || windowName.equals("Y")
                || windowName.equals("Z")) {
            Reference.objectEditor.polygonCreator.mouseMovedWithinViewWindow(
                    window, x, y);
        }

        button = Reference.gui.buttonThatMouseIsOver(x, y);
        if (button != null) {
            // The hover state, repaint flag and JCMenu notice change only when the pointer reaches
            // a different button, so moving within one button does no repeated work.
            if (button != Environment.buttonLastMovedOver) {
                button.mouseIsOver = true;
                if (Environment.buttonLastMovedOver != null) {
                    // We mark the previous button as 'no longer moused over'.
                    Environment.buttonLastMovedOver.mouseIsOver = false;
                    Environment.buttonLastMovedOver.parent.updated = false;
                }
                Environment.buttonLastMovedOver = button;
                window.updated = false; // button's window needs to redraw its buttons
                JCMenu.mouseMovedOverButton(button);
            }
        } else {
            // mouse not over button
            if (Environment.buttonLastMovedOver != null) {
                // We mark the previous button as 'no longer moused over'.
                Environment.buttonLastMovedOver.mouseIsOver = false;
                Environment.buttonLastMovedOver.parent.updated = false;
                Environment.buttonLastMovedOver = null;
            }
        }
    }
    /**
     * Last cursor code sent to Reference.wasl; -1 matches no code computed below, so the first
     * update after startup always sends one.
     */
    private int cursorShown = -1;

    /**
     * Picks a cursor code from what lies under the pointer, in priority order: 12 for buttons,
     * pulldowns and checkboxes, 2 for text areas and input boxes, 13 inside the players status
     * window when PlayersStatusWindow.zoneMode() is true, and 0 otherwise or outside all windows.
     */
    private void updateCursor(int x, int y) {
        // Compute correct cursor.

        int cursorType = 0;
        JCWindowCollection gui = Reference.gui;
        if (gui.windowThatMouseIsOver(x, y) != -1) {
            if (gui.buttonThatMouseIsOver(x, y) != null
                    || gui.pulldownThatMouseIsOver(x, y) != null
                    || gui.checkBoxThatMouseIsOver(x, y) != null) {
                cursorType = 12;
            } else if (gui.textAreaThatMouseIsOver(x, y) != null
                    || gui.inputBoxThatMouseIsOver(x, y) != null) {
                cursorType = 2;//BEAM
            } else if (Reference.playersStatusWindow != null && Reference.playersStatusWindow.window != null && PlayersStatusWindow.zoneMode() && gui.getWindow(gui.windowThatMouseIsOver(x, y)) == Reference.playersStatusWindow.window) {
                cursorType = 13;
            }
        }
        // set cursor
        if (cursorType != cursorShown && Reference.wasl != null) {
            cursorShown = cursorType;
            Reference.wasl.showCursor(cursorType);
        }
    }

    /**
     * Every exit path of both press handlers ends here, so menus and popup menus hear about each
     * press whatever else it hit.
     */
    private void mousePressedFinalize() {
        JCMenu.mouseClicked();
        JCPopupMenu.mouseClicked();
    }

    /**
     * Key codes of the keys currently held down. Access is synchronized
     * on the set itself.
     */
    private static final HashSet<Integer> KEYS_DOWN = new HashSet<>();

    /**
     * @return whether any key is currently held down
     */
    static boolean anyKeyDown() {
        synchronized (KEYS_DOWN) {
            return !KEYS_DOWN.isEmpty();
        }
    }

    /**
     * Tries the targets under the pointer in a fixed order and stops at the first that claims the
     * press: an open pulldown in this window, buttons that act on press, checkboxes, the overlay,
     * pulldowns, scrollbar parts, view-window drags, and finally a window resize or move.
     * Input-box commit, text-area selection and clickable regions run along the way without
     * stopping the search.
     */
    private void mouseLeftPressed(int x, int y) {
        JCWindow window;
        JCButton button;
        JCInputBox inputBox;
        JCTextArea textArea;
        JCCheckBox checkBox;
        JCPulldown pulldown;
        String windowName;

        Environment.mouseButtonOrAnyKeyPressed = true;
        Environment.anyPressLatched = true;

        int windowIndex = Reference.gui.windowThatMouseIsOver(x, y);
        if (windowIndex == -1) {
            // mouse was not over a window
            mousePressedFinalize();
            return;
        }
        // mouse was over as least one window
        window = Reference.gui.getWindow(windowIndex);
        windowName = window.nameID;
        Environment.screenHasChanged = true;
        // Windows marked stayBehind are never raised to the top by a press, but the press is still
        // handled.
        if (!window.stayBehind) {
            Reference.gui.moveWindowToTop(windowIndex);
        }
        Reference.gui.deactivateTextAreasInWindowsOtherThan(window);

        // With a pulldown open, a press anywhere in its own window goes only to that pulldown. A
        // press in another window falls through and is handled normally.
        if (Environment.activePulldownMenu != null) {
            if (window == Environment.activePulldownMenu.parent) {
                Environment.activePulldownMenu.mousePressedOverClosedSectionOrOverlayBorder();
                mousePressedFinalize();
                return;
            }
            // else fall through.
        }

        // mouse was over the top window

        inputBox = Reference.gui.inputBoxThatMouseIsOver(x, y);
        // Pressing anywhere other than the selected input box first commits that box's contents
        // through processInputBox, then drops the selection. Pressing the same box again keeps it
        // selected without committing.
        if (Environment.inputBoxSelected != null
                && Environment.inputBoxSelected != inputBox) {
            Reference.interfaceProcesses.processInputBox(Environment.inputBoxSelected);
            Environment.inputBoxSelected = null;
            // fall through
        }
        if (inputBox != null) {
            Environment.inputBoxSelected = inputBox;
        }

        // Mouse was over a text area.
        textArea = Reference.gui.textAreaThatMouseIsOver(x, y);
        if (textArea != null) {
            // Converts to window-local coordinates. For a window at xPosition 100 with borderWidth
            // 4, x=150 gives 150-96=54; with yPosition 50 and titleHeight 20, y=80 gives 80-26=54.
            textArea.select(x - (window.xPosition - window.borderWidth),
                    y - (window.yPosition - window.borderWidth - window.titleHeight));
        }

        // Process buttons.
        button = Reference.gui.buttonThatMouseIsOver(x, y);
        if (button != null) {
            // Buttons with respondsTo 1 act on the press itself. Those with respondsTo 0 only look
            // pressed here and act later in mouseLeftClicked.
            if (button.respondsTo == 1) {
                Reference.interfaceProcesses.processButton(button, x, y);
                button.press();
                // avoid taking any subsequent action
                buttonActionPerformedOnButtonPressed = true;
                mousePressedFinalize();
                return;
            } else {
                // For all the rest of button types, we simply push
                // the button in.
                button.press();
            }
        }

        checkBox = Reference.gui.checkBoxThatMouseIsOver(x, y);
        if (checkBox != null) {
            // A radio button is only ever set selected by a press, never cleared, and it is not
            // passed to processCheckBox here, unlike a plain checkbox.
            if (checkBox.isRadioButton()) {
                checkBox.selected(true);
                mousePressedFinalize();
                return;
            } else {
                // For regular checkboxes, we toggle the state of the
                // button and process it.
                checkBox.invertSelectedState();
                Reference.interfaceProcesses.processCheckBox(checkBox);
                mousePressedFinalize();
                return;
            }
        }

        // The overlay window appears to sit under the open pulldown, so a press on it goes to that
        // pulldown, which is how a press outside the open list reaches it.
        if (windowName.equals("overlay")
                && (Environment.activePulldownMenu != null)) {
            Environment.activePulldownMenu.mousePressedOverClosedSectionOrOverlayBorder();
            mousePressedFinalize();
            return;
        }

        // Check for pulldown menu.
        pulldown = Reference.gui.pulldownThatMouseIsOver(x, y);
        if (pulldown != null) {
            pulldown.mousePressedOverClosedSectionOrOverlayBorder();
            mousePressedFinalize();
            return;
        }

        // Check for scrollbar.
        if (window.hasScrollbar()) {
            Environment.scrollbarHeld = window.scrollbar;
            Environment.timeOnInitialPress = Environment.currentTime();
            if (window.scrollbar.mouseIsOverSlidingBar(x, y)) {
                Reference.mouseDrag.engageSlidingBarMove(window, x, y);
                mousePressedFinalize();
                return;
            }
            if (window.scrollbar.mouseIsOverScrollbarUpperSpace(x, y)) {
                window.scrollbar.moveUpFast();
                Environment.windowPageUp = true;
                mousePressedFinalize();
                return;
            }
            if (window.scrollbar.mouseIsOverScrollbarLowerSpace(x, y)) {
                window.scrollbar.moveDownFast();
                Environment.windowPageDown = true;
                mousePressedFinalize();
                return;
            }
            if (window.scrollbar.mouseIsOverScrollbarUpperButton(x, y)) {
                window.scrollbar.moveUpSlowly();
                Environment.windowScrollUp = true;
                mousePressedFinalize();
                return;
            }
            if (window.scrollbar.mouseIsOverScrollbarLowerButton(x, y)) {
                window.scrollbar.moveDownSlowly();
                Environment.windowScrollDown = true;
                mousePressedFinalize();
                return;
            }
        }
        // A clickable region is processed but the method does not return, so the press can still
        // go on to drag or move the window below.
        if (window.browserManager != null) {
            // Inspect for mouse over a clickable region.
            ClickableRegion clickableRegion = window.browserManager.htmlPage.getClickableRegionThatMouseIsOver(x, y);
            if (clickableRegion != null) {
                Debug.println("Clickable region found");
                window.browserManager.htmlPage.processClickableRegion(clickableRegion);
            }
        }

        // Finally pick up any mouse-drag action.
        if (windowName.equals("X") || windowName.equals("Y")
                || windowName.equals("Z")) {
            // 'ViewX, Y, Z ' was pressed
            if ((x - window.xPosition > 0)
                    && (x - window.xPosition < window.w)
                    && (y - window.yPosition > 0)
                    && (y - window.yPosition < window.h)) {
                // The click was over the view window.
                Reference.mouseDrag.mousePressedOverViewWindow(window, x, y);
                mousePressedFinalize();
                return;
            } // end if the click was within ViewXYZ
        } // end if ViewXYZ was clicked
        // With renderStyle 1, no window can be dragged or resized except the players status
        // window, and that one still has to pass PlayersStatusWindow.mayDrag.
        if (DZoneSetupWindow.renderStyle == 1
                && (Reference.playersStatusWindow == null
                || window != Reference.playersStatusWindow.window)) {
            // The window is not to be dragged!
            mousePressedFinalize();
            return;
        }
        if (!PlayersStatusWindow.mayDrag(x, y)) {
            mousePressedFinalize();
            return;
        }
        // Check for mouse limited window move or resize
        int corner = window.cornerThatMouseIsOver(x, y);
        // A corner code above 0 means the pointer is on a corner. A non-resizable window pressed
        // on a corner is moved instead, subject to the title-area rule.
        if (corner > 0 && window.resizable) {
            // Resize the window according to the user's wishes.
            Reference.mouseDrag.engageWindowResize(
                    windowIndex, corner, x, y);
        } else if (Global.windowsCanOnlyBeMovedByClickingTitleArea) {
            if (window.mouseOverTitleArea(x, y)) {
                // Drag the window according to the user's wishes.
                Reference.mouseDrag.engageWindowMove(windowIndex, x, y);
            }
        } else {
            Reference.mouseDrag.engageWindowMove(windowIndex, x, y);
        }
        mousePressedFinalize();
    }

    /**
     * Off all windows, the GUI-wide popup menu opens. Inside a window, a clickable browser region
     * takes priority over that window's own popup menu.
     */
    private void mouseRightPressed(int x, int y) {
        JCWindow window;

        Environment.mouseButtonOrAnyKeyPressed = true;
        Environment.anyPressLatched = true;

        int windowIndex = Reference.gui.windowThatMouseIsOver(x, y);
        if (windowIndex == -1) {
            // Mouse was not over a window, so we check for
            // right-click popup and do it.
            if (Reference.gui.rightClickPopupMenu != null) {
                Reference.gui.rightClickPopupMenu.popup();
            }
            mousePressedFinalize();
            return;
        }
        // else fall through
        window = Reference.gui.getWindow(windowIndex);
        if (window.browserManager != null) {
            // Inspect for mouse over a clickable region.
            ClickableRegion clickableRegion
                    = window.browserManager.htmlPage.getClickableRegionThatMouseIsOver(x, y);
            if (clickableRegion != null) {
                window.browserManager.htmlPage.processClickableRegion(clickableRegion);
                mousePressedFinalize();
                return;
            } // end if an active region was found
        } // end if browserManager is not null
        if (window.rightClickPopupMenu != null) {
            window.rightClickPopupMenu.popup();
        }
        mousePressedFinalize();
    }

    /**
     * Ends any drag and releases the last pressed button before processMouseRelease runs, so that
     * code sees the button already released.
     */
    private void mouseLeftReleased(int x, int y) {
        Environment.mouseButtonOrAnyKeyPressed = false;
        Reference.mouseDrag.release(x, y);
        if (Environment.buttonLastPressed != null) {
            Environment.buttonLastPressed.release();
        }
        Reference.interfaceProcesses.processMouseRelease();
    }

    /**
     * A right release only clears the any-press flag; it starts no drag end and releases no
     * button.
     */
    private void mouseRightReleased(int x, int y) {
        Environment.mouseButtonOrAnyKeyPressed = false;
    }

    private void mouseDoubleLeftClicked(int x, int y) {
        int windowIndex = Reference.gui.windowThatMouseIsOver(x, y);
        if (windowIndex == -1) {
            return;
        }
        // A double click on a modeller window's title closes it.
        if (Reference.objectEditor != null) Reference.gui.windowDoubleClicked(Reference.gui.getWindow(windowIndex), x, y);
    }

    private void mouseDoubleRightClicked(int x, int y) {
    }

    /**
     * We use this flag to suppress a left-click upon release, if
     * a button action was already taken upon button press, which implies
     * that we can/should not take yet another action.
     */
    private boolean buttonActionPerformedOnButtonPressed = false;

    /**
     * Runs for single left clicks (type 7). Only buttons with respondsTo 0 act here, and a click
     * that lands on one stops before any view-window handling.
     */
    private void mouseLeftClicked(int x, int y) {
        int windowIndex;
        JCWindow window;
        JCButton button;
        // If we called on an JCButton action during the corresponding
        // mouse press event, we suppress (remove) any other action triggered
        // during the mouse release cycle.
        if (buttonActionPerformedOnButtonPressed) {
            buttonActionPerformedOnButtonPressed = false;
            return;
        }

        // Point may be over multiple windows; inspect top window.
        windowIndex = Reference.gui.windowThatMouseIsOver(x, y);
        if (windowIndex == -1) {
            // Mouse was not over a window.
            return;
        }
        // Process any click button.
        button = Reference.gui.buttonThatMouseIsOver(x, y);
        if ((button != null)
                && (button.respondsTo == 0)) {
            Reference.interfaceProcesses.processButton(button, x, y);
            mousePressedFinalize();
            return;
        }

        window = Reference.gui.getWindow(windowIndex);
        String windowName = window.nameID;
        if (windowName.equals("X") || windowName.equals("Y")
                || windowName.equals("Z")) {
            // State 0 gives the click to the object editor itself. Any other state means a polygon
            // is being built, so the click goes to the polygon creator instead.
            switch (PolygonCreator.state) {
                case 0:
                    // The click was over the OE view window;
                    // defer the mouse click to the object editor.
                    Reference.objectEditor.mouseClicked(window, x, y);
                    break;
                default:
                    Reference.objectEditor.polygonCreator.mouseClickedOverViewWindow(window, x, y);
                    break;
            }
        }

        if (windowName.equals("PER")) {
            Reference.objectEditor.perspectiveViewPolygonSelector.mouseClickedOverPerspectiveView(x, y);
        }

        if (windowName.equals("SYS")) {
            Reference.systemWindow.mouseClicked(x, y);
        }
    }

    private void mouseRightClicked(int x, int y) {
    }

    /**
     * Sends TAB straight to interfaceProcesses, skipping the queue, DemoMode.filter, KEYS_DOWN and
     * the handler chain in keyPressed.
     */
    public void tabKeyPressed() {
        Reference.interfaceProcesses.processKeyboardPress(KeyEvent.VK_TAB);
    }

    private void keyTyped(char key) {
        Reference.interfaceProcesses.processKeyboardChar(key);
    }
    private boolean spaceLatched;

    /**
     * The modifier flags are set before any handler can take the key, so they stay right even for
     * keys a screen uses up. After that, screen handlers are asked in a fixed order and the first
     * to return true takes the key. Only keys none of them take reach the music toggle, the space
     * shortcut, TAB in the status window, and processKeyboardPress.
     */
    public void keyPressed(int keyCode) {
        // Some keys need to work all the time.
        if (keyCode == KeyEvent.VK_SHIFT) {
            Environment.shiftKeyPressed = true;
        }
        if (keyCode == KeyEvent.VK_ALT) {
            Environment.altKeyPressed = true;
        }
        if (keyCode == KeyEvent.VK_CONTROL) {
            Environment.ctrlKeyPressed = true;
        }
        if (InstanceGuard.handleKey(keyCode)) {
            return;
        }

        if (Reference.dzoneLoadGameWindow != null) {
            if (Reference.dzoneLoadGameWindow.handleKey(keyCode)) {
                return;
            }
        }
        if (Reference.dzoneSaveGameWindow != null) {
            if (Reference.dzoneSaveGameWindow.handleKey(keyCode)) {
                return;
            }
        }
        if (MedalScreen.handleKey(keyCode)) {
            return;
        }
        if (NetLobby.handleKey(keyCode)) {
            return;
        }
        if (OptionsPage.handleKey(keyCode)) {
            return;
        }
        if (MissionScreen.handleKey(keyCode)) {
            return;
        }
        if (KeySetup.handleKey(keyCode)) {
            return;
        }
        if (InstallPage.handleKey(keyCode)) {
            return;
        }
        if (QuitPrompt.handleKey(keyCode)) {
            return;
        }
        
        // && binds tighter than ||, so this is true when either the save window or the load window
        // object exists and has an open window.
        boolean loadOrSaveGamesWindowIsOpen = Reference.dzoneSaveGameWindow != null && Reference.dzoneSaveGameWindow.window != null || Reference.dzoneLoadGameWindow != null && Reference.dzoneLoadGameWindow.window != null;

        // M toggles music only when no input box or text area has focus, no load or save window is
        // open, and M is not bound as a pilot key, so typing or flying with M does not toggle it.
        if (keyCode == KeyEvent.VK_M && Environment.inputBoxSelected == null
                && JCTextArea.textAreaSelected() == null
                && !loadOrSaveGamesWindowIsOpen
                && !Music.isPilotKey(keyCode)) {
            Music.toggle();
            return;
        }
        boolean entryBoxOpen = Environment.inputBoxSelected != null
                || JCTextArea.textAreaSelected() != null
                || (Reference.dzoneSaveGameWindow != null && Reference.dzoneSaveGameWindow.window != null)
                || (Reference.dzoneLoadGameWindow != null && Reference.dzoneLoadGameWindow.window != null);

        if (keyCode == KeyEvent.VK_SPACE && !entryBoxOpen) {
            boolean scoreboardRunning = Reference.dzoneScoreboard != null && Reference.dzoneScoreboard.window != null;
            boolean shoppingRunning = Reference.dzoneShoppingScreen != null && Reference.dzoneShoppingScreen.window != null;
            // The setup screen takes space only when no scoreboard or shop is up, no text entry
            // has focus, the title screen is not open and no game is in progress.
            boolean dzoneSetupRunning = !scoreboardRunning && !shoppingRunning
                    && Reference.dzoneMainSetupWindow != null && Reference.dzoneMainSetupWindow.window != null
                    && Environment.inputBoxSelected == null && JCTextArea.textAreaSelected() == null
                    && (Reference.dzoneTitlePage == null || !Reference.dzoneTitlePage.titleScreenOpen)
                    && (Reference.dzoneGame == null || !Reference.dzoneGame.gamePlayInProgress());
            // Treat spacebar like ENTER for these special screens
            if (scoreboardRunning || shoppingRunning || dzoneSetupRunning) {
                // Auto-repeat sends many presses while space is held. The latch lets only the
                // first one act until keyReleased clears it, and the return below swallows the
                // repeats too.
                if (!spaceLatched) {
                    spaceLatched = true; // consume this spacebar
                    if (scoreboardRunning) {
                        Reference.dzoneScoreboard.continueButtonPressed(null);
                    } else if (shoppingRunning) {
                        Reference.dzoneShoppingScreen.doneButtonPressed(null);
                    } else {
                        Reference.dzoneMainSetupWindow.enterDZoneButtonPressed(null);
                    }
                }
                return;
            }
        }
        if (keyCode == KeyEvent.VK_TAB) {
            // PlayersStatusWindow.tabPressed() returning true takes TAB, and it then does not
            // count as a press or reach processKeyboardPress.
            if (PlayersStatusWindow.tabPressed()) {
                return;
            }
        }

        // Set only for keys that got this far; keys taken by the screen handlers above do not
        // count as an any-key press.
        Environment.mouseButtonOrAnyKeyPressed = true;
        Environment.anyPressLatched = true;

        // Some keys apply directly to the environment, i.e.,
        // are not related to any active user interface.
        if (keyCode == KeyEvent.VK_SPACE) {
            Environment.spacebarPressed = true;
        }
        if (keyCode == KeyEvent.VK_Q) {
            Environment.VK_q_Pressed = true;
        }
        
        Reference.interfaceProcesses.processKeyboardPress(keyCode);
    }

    /**
     * Releases pass through no screen handler, so modifier, space and Q flags are always cleared,
     * even for a press a handler took earlier.
     */
    public void keyReleased(int keyCode) {
        if (keyCode == KeyEvent.VK_SPACE) {
            spaceLatched = false;
        }
        // This flag drops on the release of any key, even while others are still held;
        // anyKeyDown() reads KEYS_DOWN for the true held state.
        Environment.mouseButtonOrAnyKeyPressed = false;

        // Some keys need to work all the time.
        if (keyCode == KeyEvent.VK_SHIFT) {
            Environment.shiftKeyPressed = false;
        }
        if (keyCode == KeyEvent.VK_ALT) {
            Environment.altKeyPressed = false;
        }
        if (keyCode == KeyEvent.VK_CONTROL) {
            Environment.ctrlKeyPressed = false;
        }

        if (keyCode == KeyEvent.VK_SPACE) {
            Environment.spacebarPressed = false;
        }
        if (keyCode == KeyEvent.VK_Q) {
            Environment.VK_q_Pressed = false;
        }
        Reference.interfaceProcesses.processKeyboardRelease(keyCode);
    }
}
