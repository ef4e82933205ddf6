/*
 * Holds the game's options as static fields, shows a window for editing them, and keeps them in
 * config/dzsetup.cfg. create() swaps in a background, closes the main setup window and calls
 * drawWindow(), which rebuilds every label, pulldown and button from the current static values.
 * Each pulldown calls back pulldownChanged(), which stores the chosen value, rewrites the whole
 * config file through saveOptions() and redraws through update(). The redraw is what refreshes the
 * key-binding lists, which hide keys already bound elsewhere. loadOptions() reads the file back
 * one entry at a time, so a missing or malformed entry leaves the current value in place.
 */
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

//
// This class creates the options setup window
//

class DZoneSetupWindow
{
/**
 * The open options window, or null when none is shown; isCreated() and destroy() both test this
 * field.
 */
JCWindow window;

/**
 * These settings are static, so they outlive the window and are shared by every instance;
 * saveOptions() writes them and loadOptions() reads them back.
 */
public static boolean showBackgrounds = false;
/**
 * Ranges from 1 to 3, and the pulldown index is this value minus one.
 */
public static int antialiasLevel = 1;
public static final int RENDER_CLASSIC = 0;
public static final int RENDER_ZONE = 1;
/**
 * No pulldown in this window edits renderStyle, but saveOptions() and loadOptions() still write
 * and read it.
 */
public static int renderStyle = RENDER_ZONE;
public static final int NO_SOUND = 0;
public static final int SIMPLIFIED_SOUND = 1;
public static final int NORMAL_SOUND = 2;
/**
 * Each sound and music constant equals its pulldown index and value string, so drawWindow() can
 * use the field directly as the selected option.
 */
public static int soundMode = SIMPLIFIED_SOUND;
public static final int MUSIC_OFF = 0;
public static final int MUSIC_ON = 1;
public static int musicMode = MUSIC_ON;
/**
 * Stored and reloaded as text; loadOptions() turns a missing entry into the empty string.
 */
public static String netName = "";

/**
 * These camera constants 0 to 7 match the value strings and the order of the camera pulldown, so
 * cameraMode is used directly as the selected index.
 */
public static final int OVERHEAD = 0;
public static final int CYCLIC_PANNING = 1;
public static final int PLAYER_1_PERSPECTIVE = 2;
public static final int PLAYER_2_PERSPECTIVE = 3;
public static final int PLAYER_3_PERSPECTIVE = 4;
public static final int PLAYER_4_PERSPECTIVE = 5;
public static final int PLAYER_5_PERSPECTIVE = 6;
public static final int PLAYER_6_PERSPECTIVE = 7;
public static final float rotationsPerMinute = 1.0f;
public static int cameraMode = OVERHEAD;

/**
 * One layout per keyboard, four in all; every constructor replaces the static array, so bindings
 * loaded before a second instance is built are lost.
 */
public static DZoneKeyboardLayout[] dzoneKeyboardLayout;
/**
 * Ordered pairs of a KeyEvent code (object1, as Integer) and its display text (object2); this
 * order is the order of every key pulldown.
 */
private Vector keyLabels;

//
// Constructor
//
public DZoneSetupWindow()
{
	// The four layouts must exist before loadOptions() or keyAlreadyUsed() run, because both
	// dereference each element without a null check.
	dzoneKeyboardLayout = new DZoneKeyboardLayout[4];
	for(int c = 0; c < 4; c++)
		dzoneKeyboardLayout[c] = new DZoneKeyboardLayout();

	keyLabels = new Vector();
	// Arrow keys are shown with Unicode arrow symbols, and other keys with short names or the
	// character itself.
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_UP), "\u2191"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_DOWN), "\u2193"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_LEFT), "\u2190"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_RIGHT), "\u2192"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_SPACE), "Space"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_ENTER), "Enter"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_COMMA), "Comma"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_PERIOD), "Period"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_SEMICOLON), ";"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_QUOTE), "'"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_SLASH), "/"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_BACK_SLASH), "\\"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_DELETE), "Del"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_BACK_SPACE), "Backspace"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_MINUS), "-"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_EQUALS), "+"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_OPEN_BRACKET), "["));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_CLOSE_BRACKET), "]"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_HOME), "Home"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_END), "End"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_INSERT), "Insert"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_PAGE_UP), "Page up"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_PAGE_DOWN), "Page down"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_0), "0"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_1), "1"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_2), "2"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_3), "3"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_4), "4"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_5), "5"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_6), "6"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_7), "7"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_8), "8"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_9), "9"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_A), "A"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_B), "B"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_C), "C"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_D), "D"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_E), "E"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_F), "F"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_G), "G"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_H), "H"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_I), "I"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_J), "J"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_K), "K"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_L), "L"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_M), "M"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_N), "N"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_O), "O"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_P), "P"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_Q), "Q"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_R), "R"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_S), "S"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_T), "T"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_U), "U"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_V), "V"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_W), "W"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_X), "X"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_Y), "Y"));
	keyLabels.add(new ObjectPair(new Integer(KeyEvent.VK_Z), "Z"));
}


/**
 * True exactly when the window field is non-null.
 */
public boolean isCreated()
{
	if(window != null)
		return true;
	return false;
}


/**
 * Closes the window if it is open and opens it otherwise.
 */
public void toggleCreated()
{
	if(isCreated())
		destroy();
	else
		create();
}


/**
 * Fades in and sets the background image, then closes the main setup window so that only this one
 * is shown.
 */
public void create()
{
	Reference.virtualScreen.fadeInBackgroundFromBlack(4000);
	Reference.virtualScreen.setBackgroundImage("images" + File.separator + "robotEditing.jpg");
	Reference.dzoneMainSetupWindow.destroy();
	drawWindow();
	// Centering runs after the build, so create() always opens centered and ignores any position
	// saved by destroy().
	window.centerWithinDesktop();
}


/**
 * Stores the window position before discarding it, so a later update() can reopen the window where
 * it was.
 */
public void destroy()
{
	if(window != null)
	{
		// destroy() is the only place that writes savedX and savedY.
		savedX = window.xPosition;
		savedY = window.yPosition;
		window.destroy();
		window = null;
	}
}


/**
 * While the window is open, drawWindow() keeps its position. Otherwise a new window starts at the
 * default 25,25, and restorePosition() then moves it to the last saved spot.
 */
public void update()
{
	if(isCreated())
		drawWindow();
	else
	{
		drawWindow();
		restorePosition();
	}
}


/**
 * A value of -1 means no saved position, so a window really closed at x = -1 is treated as unsaved
 * on that axis.
 */
private int savedX = -1, savedY = -1;
private void restorePosition()
{
	// Each axis is restored on its own, so one saved coordinate can be applied without the other.
	if(savedX != -1)
		window.xPosition = savedX;
	if(savedY != -1)
		window.yPosition = savedY;
}


/**
 * Rebuilds the whole window from the static settings. Any selection the user makes is visible only
 * because pulldownChanged() stores it before calling update().
 */
public void drawWindow()
{
Vector pulldownOptions;
JCButton button;
int counter, c2, c3;
int optionNumber;
JCPulldown pulldown;
ObjectPair objectPair;
JCColor color;
JCFont serif8_font;
int initialX, initialY;
String currentKeyLabel;
int currentKeyConstant;
int selectedOptionNumber;

	// The default position 25,25 is used only when no window is open; otherwise the current
	// position carries over to the rebuilt window.
	initialX = 25;
	initialY = 25;
	if(window != null)
	{
		initialX = window.xPosition;
		initialY = window.yPosition;
		// The old window is removed by its name before one with the same name is added below.
		Reference.gui.destroyWindow("DZONESETUP");
	}
	serif8_font = Reference.virtualScreen.serif8_font;

	// The window is 440 wide and 390 high; the key columns and the Done button below are placed to
	// fit inside it.
	window = Reference.gui.addWindow("DZONESETUP", 3, null, initialX, initialY, 440,	390, true);
	color = new JCColor(255, 255, 255, 255);
	window.addTextBlock("", "Right-click over playfield to adjust options during game", 10, 30, serif8_font, color, 999);
	
	// Draw the general option labels to the screen
	window.addTextBlock("", "Default camera mode", 10, 70, serif8_font, color, 999);
	window.addTextBlock("", "Render magnetic grid", 10, 90, serif8_font, color, 999);
	window.addTextBlock("", "Anti-alias level", 10, 110, serif8_font, color, 999);
	window.addTextBlock("", "Sound effects", 10, 130, serif8_font, color, 999);
	window.addTextBlock("", "Music", 10, 150, serif8_font, color, 999);

	// Which bot will the camera perspective follow?
	pulldownOptions = new Vector();
	// Each StringPair is display text and a value string; pulldownChanged() parses the value
	// string back into cameraMode.
	pulldownOptions.add(new StringPair("D-Zone standard display", "0"));
	pulldownOptions.add(new StringPair("Cyclic panning", "1"));
	pulldownOptions.add(new StringPair("Player 1 perspective", "2"));
	pulldownOptions.add(new StringPair("Player 2 perspective", "3"));
	pulldownOptions.add(new StringPair("Player 3 perspective", "4"));
	pulldownOptions.add(new StringPair("Player 4 perspective", "5"));
	pulldownOptions.add(new StringPair("Player 5 perspective", "6"));
	pulldownOptions.add(new StringPair("Player 6 perspective", "7"));
	pulldown = window.addPulldown("cameraMode", pulldownOptions, 235, 46, 200, 16);
	// This works because the value strings "0" to "7" equal the list positions.
	pulldown.selectedOption = cameraMode;
	pulldown.objectContainingPulldownChangedMethod = this;

	// Background decorations
	pulldownOptions = new Vector();
	pulldownOptions.add(new StringPair("Yes", "true"));
	pulldownOptions.add(new StringPair("No", "false"));
	pulldown = window.addPulldown("showBackgrounds", pulldownOptions, 235, 66, 200, 16);
	// true selects index 0 ("Yes"), and false selects index 1 ("No").
	pulldown.selectedOption = showBackgrounds ? 0 : 1;
	pulldown.objectContainingPulldownChangedMethod = this;

	// Anti-alias level
	pulldownOptions = new Vector();
	pulldownOptions.add(new StringPair("Disabled", "1"));
	pulldownOptions.add(new StringPair("Four times super-sampled", "2"));
	pulldownOptions.add(new StringPair("Nine times super-sampled", "3"));
	pulldown = window.addPulldown("antialiasLevel", pulldownOptions, 235, 86, 200, 16);
	// For example, antialiasLevel 2 selects index 1, "Four times super-sampled".
	pulldown.selectedOption = antialiasLevel - 1;
	pulldown.objectContainingPulldownChangedMethod = this;

	// Sound
	pulldownOptions = new Vector();
	pulldownOptions.add(new StringPair("No sound effects", "0"));
	pulldownOptions.add(new StringPair("Simplified sound", "1"));
	pulldownOptions.add(new StringPair("Extended sound", "2"));
	pulldown = window.addPulldown("soundMode", pulldownOptions, 235, 106, 200, 16);
	// soundMode 0, 1 and 2 select the entries in list order.
	pulldown.selectedOption = soundMode;
	pulldown.objectContainingPulldownChangedMethod = this;

	// Music
	pulldownOptions = new Vector();
	pulldownOptions.add(new StringPair("Music off", "0"));
	pulldownOptions.add(new StringPair("Music on", "1"));
	pulldown = window.addPulldown("musicMode", pulldownOptions, 235, 126, 200, 16);
	// musicMode 0 or 1 selects "Music off" or "Music on".
	pulldown.selectedOption = musicMode;
	pulldown.objectContainingPulldownChangedMethod = this;

	// Draw the key table headings to the screen
	window.addTextBlock("", "Action", 10, 190, serif8_font, color, 999);
	window.addTextBlock("", "Keyboard 1", 124, 190, serif8_font, color, 999);
	window.addTextBlock("", "Keyboard 2", 204, 190, serif8_font, color, 999);
	window.addTextBlock("", "Keyboard 3", 284, 190, serif8_font, color, 999);
	window.addTextBlock("", "Keyboard 4", 364, 190, serif8_font, color, 999);
	window.addTextBlock("", "Move forwards", 10, 210, serif8_font, color, 999);
	window.addTextBlock("", "Move backwards", 10, 230, serif8_font, color, 999);
	window.addTextBlock("", "Turn left", 10, 250, serif8_font, color, 999);
	window.addTextBlock("", "Turn right", 10, 270, serif8_font, color, 999);
	window.addTextBlock("", "Fire", 10, 290, serif8_font, color, 999);
	window.addTextBlock("", "Change weapon", 10, 310, serif8_font, color, 999);

	// Draw possible keys to the screen
	for(c2 = 0; c2 < 4; c2++)
	{
		// Draw pulldown for moving forwards
		pulldownOptions = new Vector();
		// counter counts only the options actually added, so it gives the index within the
		// filtered list. selectedOptionNumber stays 0 when the bound key does not appear in
		// keyLabels.
		counter = 0;
		selectedOptionNumber = 0;
		for(c3 = 0; c3 < keyLabels.size(); c3++)
		{
			objectPair = (ObjectPair)keyLabels.elementAt(c3);
			currentKeyConstant = ((Integer)objectPair.object1).intValue();

			// -1 marks a key that is left out of this slot's list.
			optionNumber = -1;

			// Driving forwards
			if(currentKeyConstant == dzoneKeyboardLayout[c2].forwards)
			{
				// The slot's own key is checked first because keyAlreadyUsed() also matches this
				// slot's own binding and would otherwise hide it.
				selectedOptionNumber = counter;
				optionNumber = counter;
			}
			else
			// Does another keyboard or function have this assigned as its option?
			if(keyAlreadyUsed(currentKeyConstant))
				optionNumber = -1;
			else
				optionNumber = counter;

			// Example: with keys Up, Down, Left in that order, where Down is bound to another slot
			// and this slot uses Left, the list is Up (0), Left (1) and the selection is 1.
			if(optionNumber != -1)
			{
				currentKeyLabel = (String)objectPair.object2;
				// The option value is the key code as a decimal string, which pulldownChanged()
				// parses back into the layout field.
				pulldownOptions.add(new StringPair(currentKeyLabel, "" + currentKeyConstant));
				counter++;
			}
		}
		// The name has the form "keyboard<n><Action>", and pulldownChanged() finds the action by a
		// substring of it. Column x is 120 + 80 * c2, so the four keyboards sit at 120, 200, 280
		// and 360.
		pulldown = window.addPulldown("keyboard" + (c2+1) + "Forwards", pulldownOptions, 120 + 80 * c2,	187, 75, 16);
		pulldown.selectedOption = selectedOptionNumber;
		pulldown.objectContainingPulldownChangedMethod = this;
		// Holds the 1-based keyboard number. A non-null value is how pulldownChanged() tells key
		// pulldowns from the general ones.
		pulldown.generalPurposeObject = new Integer(c2 + 1);
		pulldown.popupWindowFont = Reference.virtualScreen.jcsmallfixed_font;
		// Key lists use a smaller fixed font and 12-pixel rows in their popup.
		pulldown.popupWindowItemHeight = 12;

		// Draw pulldown for moving backwards
		pulldownOptions = new Vector();
		// The backwards list is built with the same filter, so a key bound to any slot appears
		// only under that slot.
		counter = 0;
		selectedOptionNumber = 0;
		for(c3 = 0; c3 < keyLabels.size(); c3++)
		{
			objectPair = (ObjectPair)keyLabels.elementAt(c3);
			currentKeyConstant = ((Integer)objectPair.object1).intValue();

			optionNumber = -1;

			// Driving backwards
			if(currentKeyConstant == dzoneKeyboardLayout[c2].backwards)
			{
				selectedOptionNumber = counter;
				optionNumber = counter;
			}
			else
			// Does another keyboard or function have this assigned as its option?
			if(keyAlreadyUsed(currentKeyConstant))
				optionNumber = -1;
			else
				optionNumber = counter;

			if(optionNumber != -1)
			{
				currentKeyLabel = (String)objectPair.object2;
				pulldownOptions.add(new StringPair(currentKeyLabel, "" + currentKeyConstant));
				counter++;
			}
		}
		// The backwards pulldown for keyboard c2+1 sits 20 pixels below the forwards one.
		pulldown = window.addPulldown("keyboard" + (c2+1) + "Backwards", pulldownOptions, 120 + 80 * c2,	207, 75, 16);
		pulldown.selectedOption = selectedOptionNumber;
		pulldown.objectContainingPulldownChangedMethod = this;
		pulldown.generalPurposeObject = new Integer(c2 + 1);
		pulldown.popupWindowFont = Reference.virtualScreen.jcsmallfixed_font;
		pulldown.popupWindowItemHeight = 12;

		// Draw pulldown for turning left
		pulldownOptions = new Vector();
		// The turn-left list follows the same pattern: keep this slot's own key and drop keys
		// bound anywhere else.
		counter = 0;
		selectedOptionNumber = 0;
		for(c3 = 0; c3 < keyLabels.size(); c3++)
		{
			objectPair = (ObjectPair)keyLabels.elementAt(c3);
			currentKeyConstant = ((Integer)objectPair.object1).intValue();

			optionNumber = -1;

			// Turning left is bound to this key
			if(currentKeyConstant == dzoneKeyboardLayout[c2].turnLeft)
			{
				selectedOptionNumber = counter;
				optionNumber = counter;
			}
			else
			// Does another keyboard or function have this assigned as its option?
			if(keyAlreadyUsed(currentKeyConstant))
				optionNumber = -1;
			else
				optionNumber = counter;

			if(optionNumber != -1)
			{
				currentKeyLabel = (String)objectPair.object2;
				pulldownOptions.add(new StringPair(currentKeyLabel, "" + currentKeyConstant));
				counter++;
			}
		}
		// The turn-left pulldown for keyboard c2+1 sits at y 227.
		pulldown = window.addPulldown("keyboard" + (c2+1) + "TurnLeft", pulldownOptions, 120 + 80 * c2,	227, 75, 16);
		pulldown.selectedOption = selectedOptionNumber;
		pulldown.objectContainingPulldownChangedMethod = this;
		pulldown.generalPurposeObject = new Integer(c2 + 1);
		pulldown.popupWindowFont = Reference.virtualScreen.jcsmallfixed_font;
		pulldown.popupWindowItemHeight = 12;

		// Draw pulldown for turning right
		pulldownOptions = new Vector();
		// The turn-right list is filtered the same way against all 24 bindings.
		counter = 0;
		selectedOptionNumber = 0;
		for(c3 = 0; c3 < keyLabels.size(); c3++)
		{
			objectPair = (ObjectPair)keyLabels.elementAt(c3);
			currentKeyConstant = ((Integer)objectPair.object1).intValue();

			optionNumber = -1;

			// Turning right is bound to this key
			if(currentKeyConstant == dzoneKeyboardLayout[c2].turnRight)
			{
				selectedOptionNumber = counter;
				optionNumber = counter;
			}
			else
			// Does another keyboard or function have this assigned as its option?
			if(keyAlreadyUsed(currentKeyConstant))
				optionNumber = -1;
			else
				optionNumber = counter;

			if(optionNumber != -1)
			{
				currentKeyLabel = (String)objectPair.object2;
				pulldownOptions.add(new StringPair(currentKeyLabel, "" + currentKeyConstant));
				counter++;
			}
		}
		// The turn-right pulldown for keyboard c2+1 sits at y 247.
		pulldown = window.addPulldown("keyboard" + (c2+1) + "TurnRight", pulldownOptions, 120 + 80 * c2,	247, 75, 16);
		pulldown.selectedOption = selectedOptionNumber;
		pulldown.objectContainingPulldownChangedMethod = this;
		pulldown.generalPurposeObject = new Integer(c2 + 1);
		pulldown.popupWindowFont = Reference.virtualScreen.jcsmallfixed_font;
		pulldown.popupWindowItemHeight = 12;

		// Draw pulldown for firing weapon
		pulldownOptions = new Vector();
		// The fire list is filtered the same way as the other action lists.
		counter = 0;
		selectedOptionNumber = 0;
		for(c3 = 0; c3 < keyLabels.size(); c3++)
		{
			objectPair = (ObjectPair)keyLabels.elementAt(c3);
			currentKeyConstant = ((Integer)objectPair.object1).intValue();

			optionNumber = -1;

			// Fire weapon is bound to this key
			if(currentKeyConstant == dzoneKeyboardLayout[c2].fireWeapon)
			{
				selectedOptionNumber = counter;
				optionNumber = counter;
			}
			else
			// Does another keyboard or function have this assigned as its option?
			if(keyAlreadyUsed(currentKeyConstant))
				optionNumber = -1;
			else
				optionNumber = counter;

			if(optionNumber != -1)
			{
				currentKeyLabel = (String)objectPair.object2;
				pulldownOptions.add(new StringPair(currentKeyLabel, "" + currentKeyConstant));
				counter++;
			}
		}
		// The name ends in "FireWeapon", which pulldownChanged() matches by that exact substring.
		pulldown = window.addPulldown("keyboard" + (c2+1) + "FireWeapon", pulldownOptions, 120 + 80 * c2,	267, 75, 16);
		pulldown.selectedOption = selectedOptionNumber;
		pulldown.objectContainingPulldownChangedMethod = this;
		pulldown.generalPurposeObject = new Integer(c2 + 1);
		pulldown.popupWindowFont = Reference.virtualScreen.jcsmallfixed_font;
		pulldown.popupWindowItemHeight = 12;

		// Draw pulldown for changing weapon
		pulldownOptions = new Vector();
		// The change-weapon list is filtered the same way as the others.
		counter = 0;
		selectedOptionNumber = 0;
		for(c3 = 0; c3 < keyLabels.size(); c3++)
		{
			objectPair = (ObjectPair)keyLabels.elementAt(c3);
			currentKeyConstant = ((Integer)objectPair.object1).intValue();

			optionNumber = -1;

			// Change weapon is bound to this key
			if(currentKeyConstant == dzoneKeyboardLayout[c2].changeWeapon)
			{
				selectedOptionNumber = counter;
				optionNumber = counter;
			}
			else
			// Does another keyboard or function have this assigned as its option?
			if(keyAlreadyUsed(currentKeyConstant))
				optionNumber = -1;
			else
				optionNumber = counter;

			if(optionNumber != -1)
			{
				currentKeyLabel = (String)objectPair.object2;
				pulldownOptions.add(new StringPair(currentKeyLabel, "" + currentKeyConstant));
				counter++;
			}
		}
		// The name ends in "ChangeWeapon", which does not contain "FireWeapon", so each key
		// pulldown name matches exactly one branch in pulldownChanged().
		pulldown = window.addPulldown("keyboard" + (c2+1) + "ChangeWeapon", pulldownOptions, 120 + 80 * c2,	287, 75, 16);
		pulldown.selectedOption = selectedOptionNumber;
		pulldown.objectContainingPulldownChangedMethod = this;
		pulldown.generalPurposeObject = new Integer(c2 + 1);
		pulldown.popupWindowFont = Reference.virtualScreen.jcsmallfixed_font;
		pulldown.popupWindowItemHeight = 12;
	}

	// The last argument, 420, appears to be a wrap width that keeps this long note inside the
	// 440-wide window.
	window.addTextBlock("", "Assigning different keys to each keyboard layout allows players to play from one computer and share the same keyboard. External USB keyboards can be plugged in for greater comfort.", 10, 350, serif8_font, color, 420);

	// Done button
	button = null;
	// The button's callback is named as a string, so doneButtonPressed must keep that exact name
	// and signature.
	button = window.addButton("", 394, 370, 40, 15, "Done", 9, 0);
	button.objectContainingButtonPressedMethod = this;
	button.buttonPressedMethodName = "doneButtonPressed";
}



//
// This method is called when the value of a pulldown
// menu is changed
//
public void pulldownChanged(JCPulldown pulldown)
{
// Parses the selected value string to the field type and stores it. It then saves all options and
// rebuilds the window, so the other key lists drop or regain keys.
int keyboardNumber;

	// See if this pulldown is an option for a user-defined keyboard
	if(pulldown.generalPurposeObject != null)
	{
		// Keyboard numbers run from 1 to 4, so the array index is keyboardNumber - 1.
		keyboardNumber = ((Integer)pulldown.generalPurposeObject).intValue();
		// The action is chosen by a substring of the name. Each action word appears in only one
		// name; for example "Backwards" does not contain "Forwards".
		if(StringTools.find(pulldown.name, "Forwards") != -1)
			dzoneKeyboardLayout[keyboardNumber - 1].forwards = Integer.parseInt(pulldown.selectedValue());
		if(StringTools.find(pulldown.name, "Backwards") != -1)
			dzoneKeyboardLayout[keyboardNumber - 1].backwards = Integer.parseInt(pulldown.selectedValue());
		if(StringTools.find(pulldown.name, "TurnLeft") != -1)
			dzoneKeyboardLayout[keyboardNumber - 1].turnLeft = Integer.parseInt(pulldown.selectedValue());
		if(StringTools.find(pulldown.name, "TurnRight") != -1)
			dzoneKeyboardLayout[keyboardNumber - 1].turnRight = Integer.parseInt(pulldown.selectedValue());
		if(StringTools.find(pulldown.name, "FireWeapon") != -1)
			dzoneKeyboardLayout[keyboardNumber - 1].fireWeapon = Integer.parseInt(pulldown.selectedValue());
		if(StringTools.find(pulldown.name, "ChangeWeapon") != -1)
			dzoneKeyboardLayout[keyboardNumber - 1].changeWeapon = Integer.parseInt(pulldown.selectedValue());
	}
	
	// Camera mode
	if(pulldown.name.equals("cameraMode"))
		cameraMode = Integer.parseInt(pulldown.selectedValue());
		
	// Background decorations
	if(pulldown.name.equals("showBackgrounds"))
		showBackgrounds = StringTools.stringToBoolean(pulldown.selectedValue());

	// Anti-alias level
	if(pulldown.name.equals("antialiasLevel"))
		antialiasLevel = Integer.parseInt(pulldown.selectedValue());

	// Sound
	if(pulldown.name.equals("soundMode"))
		soundMode = Integer.parseInt(pulldown.selectedValue());

	// Music
	if(pulldown.name.equals("musicMode"))
		musicMode = Integer.parseInt(pulldown.selectedValue());

	// Save options to a config file
	saveOptions();

	// Redraw display
	update();
}


//
// This method is called when the "Done" button is pressed
// Returns the user to the main setup window
//
public void doneButtonPressed(JCButton button)
{
	// destroy() records the window position first, then control returns to the main setup window.
	destroy();
	Reference.dzoneMainSetupWindow.create();
}



//
// This method saves option data to the config directory
//
public void saveOptions()
{
String optionsData;
int c2;

	// Builds one key=value line per setting, and the full file is rewritten on every call.
	optionsData = "";
	optionsData += "cameraMode=" + cameraMode + "\n";
	// phoneView is always written as 2. loadOptions() forces the camera to standard on a phone
	// only when phoneView is below 2, so a file written here keeps the saved camera mode.
	optionsData += "phoneView=2\n";
	// Stored as the word left or right; loadOptions() treats anything other than "left" as right.
	optionsData += "statusPanelSide=" + (PlayersStatusWindow.onLeft ? "left" : "right") + "\n";
	optionsData += "showBackgrounds=" + showBackgrounds + "\n";
	optionsData += "antialiasLevel=" + antialiasLevel + "\n";
	optionsData += "renderStyle=" + renderStyle + "\n";
	optionsData += "soundMode=" + soundMode + "\n";
	optionsData += "musicMode=" + musicMode + "\n";
	optionsData += "touchLayout=" + Touch.layout + "\n";
	optionsData += "touchSize=" + Touch.size + "\n";
	optionsData += "netName=" + netName + "\n";
	// Six lines per keyboard, 24 in all, using the same names the pulldowns carry.
	for(c2 = 0; c2 < 4; c2++)
	{
		optionsData += "keyboard" + (c2+1) + "Forwards=" + dzoneKeyboardLayout[c2].forwards + "\n";
		optionsData += "keyboard" + (c2+1) + "Backwards=" + dzoneKeyboardLayout[c2].backwards + "\n";
		optionsData += "keyboard" + (c2+1) + "TurnLeft=" + dzoneKeyboardLayout[c2].turnLeft + "\n";
		optionsData += "keyboard" + (c2+1) + "TurnRight=" + dzoneKeyboardLayout[c2].turnRight + "\n";
		optionsData += "keyboard" + (c2+1) + "FireWeapon=" + dzoneKeyboardLayout[c2].fireWeapon + "\n";
		optionsData += "keyboard" + (c2+1) + "ChangeWeapon=" + dzoneKeyboardLayout[c2].changeWeapon + "\n";
	}
	// The file goes to config/dzsetup.cfg, built with the platform separator, which is the same
	// path loadOptions() reads.
	JCFileTools.outputFile("config" + File.separator + "dzsetup.cfg", optionsData);
}



//
// Loads/reload options from the previously saved file. Sets the
// current camera mode to the previously-saved settings.
//
public void loadOptions()
{
// Values come back from the hashtable as Objects and are cast to String before parsing.
JCHashtable config;
int c2;

	// Create hashtable from the previously created settings
	config = new JCHashtable("config" + File.separator + "dzsetup.cfg");

	// Set the current values to these settings
	try
	{
	// Each setting has its own try, so a missing entry (parseInt of null throws
	// NumberFormatException) or a bad number skips only that setting and keeps the current value.
	cameraMode = Integer.parseInt((String)config.get("cameraMode"));
	}catch(Exception e){}
	// Camera mode is forced to D-Zone standard on Phone
	int phoneView = 0;
	try
	{
	// phoneView stays 0 when absent, so an older file without it forces standard camera on a
	// phone.
	phoneView = Integer.parseInt((String)config.get("phoneView"));
	}catch(Exception e){}
	// Example: on a phone with a file holding phoneView=2 and cameraMode=3, the value 3 is kept;
	// with no phoneView line, cameraMode becomes 0.
	if(Global.phone())
		if(phoneView < 2)
			cameraMode = 0;
	try
	{
	// equals() on the literal returns false for a missing entry, so the status panel goes to the
	// right.
	PlayersStatusWindow.onLeft = "left".equals(config.get("statusPanelSide"));
	}catch(Exception e){}

	try
	{
	showBackgrounds = StringTools.stringToBoolean((String)config.get("showBackgrounds"));
	}catch(Exception e){}
	
	try
	{
	// The value is taken as stored, without the clamping used for the touch settings below.
	antialiasLevel = Integer.parseInt((String)config.get("antialiasLevel"));
	}catch(Exception e){}
	
	try
	{
	renderStyle = Integer.parseInt((String)config.get("renderStyle"));
	}catch(Exception e){}
	
	try
	{
	soundMode = Integer.parseInt((String)config.get("soundMode"));
	}catch(Exception e){}

	try
	{
	musicMode = Integer.parseInt((String)config.get("musicMode"));
	}catch(Exception e){}
	
	try
	{
	// Clamped to 0..2; for example, a stored 5 becomes 2 and -1 becomes 0.
	Touch.layout = Math.max(0, Math.min(2, Integer.parseInt((String)config.get("touchLayout"))));
	}catch(Exception e){}
	
	try
	{
	// Clamped to 0..1.
	Touch.size = Math.max(0, Math.min(1, Integer.parseInt((String)config.get("touchSize"))));
	}catch(Exception e){}
	
	try
	{
	String netNameValue = (String)config.get("netName");
	// A missing entry gives an empty name rather than null.
	netName = netNameValue == null ? "" : netNameValue;
	}catch(Exception e){}

	for(c2 = 0; c2 < 4; c2++)
	{
		try
		{
		// Each binding is read on its own, so one bad entry does not reset the other keys of the
		// layout.
		dzoneKeyboardLayout[c2].forwards = Integer.parseInt((String)config.get("keyboard" + (c2+1) + "Forwards"));
		}catch(Exception e){}
		try
		{
		dzoneKeyboardLayout[c2].backwards = Integer.parseInt((String)config.get("keyboard" + (c2+1) + "Backwards"));
		}catch(Exception e){}
		try
		{
		dzoneKeyboardLayout[c2].turnLeft = Integer.parseInt((String)config.get("keyboard" + (c2+1) + "TurnLeft"));
		}catch(Exception e){}
		try
		{
		dzoneKeyboardLayout[c2].turnRight = Integer.parseInt((String)config.get("keyboard" + (c2+1) + "TurnRight"));
		}catch(Exception e){}
		try
		{
		dzoneKeyboardLayout[c2].fireWeapon = Integer.parseInt((String)config.get("keyboard" + (c2+1) + "FireWeapon"));
		}catch(Exception e){}
		try
		{
		dzoneKeyboardLayout[c2].changeWeapon = Integer.parseInt((String)config.get("keyboard" + (c2+1) + "ChangeWeapon"));
		}catch(Exception e){}
	}
}


//
// Returns true if the key is already assigned as an option
//
private boolean keyAlreadyUsed(int key)
{
// Scans all six actions of all four layouts, at most 24 comparisons, and returns at the first
// match. It includes the caller's own slot, which drawWindow() accounts for by testing that slot
// first.
int friendlyCount;

	for(friendlyCount = 0; friendlyCount < 4; friendlyCount++)
	{
		if(dzoneKeyboardLayout[friendlyCount].forwards == key)
			return true;
		if(dzoneKeyboardLayout[friendlyCount].backwards == key)
			return true;
		if(dzoneKeyboardLayout[friendlyCount].turnLeft == key)
			return true;
		if(dzoneKeyboardLayout[friendlyCount].turnRight == key)
			return true;
		if(dzoneKeyboardLayout[friendlyCount].changeWeapon == key)
			return true;
		if(dzoneKeyboardLayout[friendlyCount].fireWeapon == key)
			return true;
	}
	// No layout uses the key, so it can be offered in any slot's list.
	return false;
}

}
