/*
 * Draws a one-line pulldown box inside a JCWindow and, when it is clicked, opens a separate window
 * named "overlay" that lists every option as a button. Only one pulldown is meant to be open at a
 * time, tracked through Environment.activePulldownMenu, which opening, closing and selecting
 * update together with status. A press on an option button is expected to reach optionSelected,
 * which reads the option index stored on the button, closes the overlay, then notifies an optional
 * method and an optional pulldownChanged handler by reflection. Drawing and popup layout each take
 * one path for zone windows and another for the rest.
 */
import java.lang.reflect.Method;
import java.util.Vector;

class JCPulldown {
JCWindow parent;
public String name;
JCWindow overlay;

int x;
int y;
int width;
int height;
int popupWindowItemHeight;
JCFont titleBoxFont;
JCFont popupWindowFont;
int status;     //OPEN or CLOSED
public int CLOSED = 0;
public int OPEN = 1;
int selectedOption;  //0 to n-1 for n options
/**
 * Indexed by selectedOption and by the button numbers in the overlay, so it must hold at least one
 * entry: selectedValue, selectedKey and draw read that index directly.
 */
Vector options;  //StringPair entries: name, value


//Optional, to execute once a new pulldown item is selected:
Method optionalMethodToExecuteWhenNewValueSelected;  //if not null
/**
 * Receiver handed to invoke; it may stay null only when the method is static.
 */
Object objectHavingOptionalMethodToExecuteWhenNewValueSelected;  //if not null
/**
 * Its class must itself declare pulldownChanged taking a JCPulldown, because getDeclaredMethod
 * does not find inherited methods.
 */
Object objectContainingPulldownChangedMethod;  //if not null


//Used for a custom behavior or combined with optionalMethodToExecuteWhenNewValueSelected:
public Object generalPurposeObject;


//selectedPullList: Vector of StringPair: <name>, <value>
public JCPulldown(JCWindow p, String newName, Vector selectedPullList, int newX, int newY,
int newWidth, int newHeight) {
parent = p;
name = newName;
overlay = null;
x = newX;
y = newY;
width = newWidth;
height = newHeight;

// Popup rows start at the box height, and each row is placed popupWindowItemHeight - 1 apart, so
// neighbouring rows share one pixel line.
popupWindowItemHeight = height;
titleBoxFont = Reference.virtualScreen.serif8_font;
popupWindowFont = Reference.virtualScreen.serif8_font;
options = selectedPullList;
status = CLOSED;
selectedOption = 0; //set to first option initially
}

public String selectedValue() {
StringPair sp = (StringPair) options.elementAt(selectedOption);
return sp.value;
}

public String selectedKey() {
StringPair sp = (StringPair) options.elementAt(selectedOption);
return sp.name;
}

static JCColor boxColor = new JCColor(255, 255, 220, 255);
static JCColor textColor = new JCColor(0, 0, 0, 255);

public void draw() {
if (parent.isZone()) {
String contents = ((StringPair) options.elementAt(selectedOption)).name;
ZoneUI.drawPulldown(parent.window, x, y, width, height,
StringTools.stringReplaceCaseInsensitive(contents, "\n", ""), (status == OPEN));
return;
}
VirtualScreen v = parent.v;
// Converts from content coordinates to window coordinates by skipping the border and the title
// bar.
int newx = parent.borderWidth + x;
int newy = parent.borderWidth + parent.titleHeight + y;

v.setColor(textColor);
v.JCDrawRectangle(parent.window, newx, newy, width, height);
v.JCDrawFilledRectangle(parent.window, newx + 1, newy + 1, width - 2, height - 2, boxColor);

String contents = ((StringPair) options.elementAt(selectedOption)).name;
contents = StringTools.stringReplaceCaseInsensitive(contents, "\n", "");
JCFontTools.renderText(parent.window, contents, newx + 4, newy + height / 2 + 6,
titleBoxFont, textColor, 999);

int [][][] pixel = {
{ {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {85, 85, 85} },
{ {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {255, 255, 255}, {153, 153, 153}, {85, 85, 85} },
{ {255, 255, 255}, {255, 255, 255}, {215, 215, 215}, {215, 215, 215}, {125, 125, 125}, {215, 215, 215}, {215, 215, 215}, {153, 153, 153}, {85, 85, 85} },
{ {255, 255, 255}, {255, 255, 255}, {215, 215, 215}, {125, 125, 125}, {0, 0, 0}, {125, 125, 125}, {215, 215, 215}, {153, 153, 153}, {85, 85, 85} },
{ {255, 255, 255}, {255, 255, 255}, {125, 125, 125}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {125, 125, 125}, {153, 153, 153}, {85, 85, 85} },
{ {255, 255, 255}, {125, 125, 125}, {55, 55, 55}, {55, 55, 55}, {55, 55, 55}, {55, 55, 55}, {55, 55, 55}, {123, 123, 123}, {85, 85, 85} },
{ {255, 255, 255}, {225, 225, 225}, {225, 225, 225}, {225, 225, 225}, {225, 225, 225}, {225, 225, 225}, {225, 225, 225}, {153, 153, 153}, {85, 85, 85} },
{ {255, 255, 255}, {173, 173, 173}, {173, 173, 173}, {173, 173, 173}, {173, 173, 173}, {173, 173, 173}, {173, 173, 173}, {133, 133, 133}, {85, 85, 85} },
{ {85, 85, 85}, {85, 85, 85}, {85, 85, 85}, {85, 85, 85}, {85, 85, 85}, {85, 85, 85}, {85, 85, 85}, {85, 85, 85}, {85, 85, 85} }
};

// The loop variables shadow the fields x and y, so the position relies on newx and newy computed
// earlier; row y is drawn at newy + height/2 + 3 - y, so row 0 is the lowest row, and the block
// sits 11 pixels left of the right edge.
for (int y = 0; y < 9; y++) {
for (int x = 0; x < 9; x++) {
v.setColor(pixel[y][x][0], pixel[y][x][1], pixel[y][x][2], 255);
v.JCDrawPixel(parent.window, newx + x + width - 11, newy + height / 2 - y + 3);
}
}
}

public void mousePressedOverClosedSectionOrOverlayBorder() {
// A pulldown from another window is closed first; its overlay shares the name "overlay", so it is
// destroyed by name.
if (Environment.activePulldownMenu != null) {  //prevents multiple pulldowns from opening
if (Environment.activePulldownMenu.parent != parent) {
//close prior pulldown menu:
Reference.gui.destroyWindow("overlay");
Environment.activePulldownMenu.status = CLOSED;
Environment.activePulldownMenu = null;
}
}

if (status == CLOSED) {
status = OPEN;
Environment.activePulldownMenu = this;
// Screen coordinates: the popup opens one pixel below the box.
int newx = parent.xPosition + x;
int newy = parent.yPosition + y + height + 1;
// For example, 5 options with an item height of 20 give 5 * 19 + 3 = 98.
int newHeight = options.size() * (popupWindowItemHeight - 1) + 3;
if (newHeight > Global.fullY - 20) {

//Check if too many options to render onscreen at once:
int set = (newHeight - Global.fullY + 25) / (height - 1);

//remove the end of the list that won't fit when full height onscreen:
for (int t = 0; t < set + 1; t++) {
// Entries are removed from the options Vector itself, so the shorter list remains for later draws
// and selections.
options.removeElementAt(options.size() - 1);
}
newHeight = options.size() * (popupWindowItemHeight - 1) + 3;

}

if (newy + newHeight > Global.fullY - 10) {
// Shifts the popup up so its bottom sits 10 pixels above the screen bottom, e.g. fullY 600 and
// height 98 give newy 492.
newy = Global.fullY - newHeight - 10;
}

final int baseW = 160;
// Width starts at the larger of the box width and 160, then grows to fit the widest item plus 12
// for the 6-pixel inset on each side.
int newWidth = Math.max(width, baseW);
if (parent.isZone()) {
for (int t = 0; t < options.size(); t++) {
int _needed = ZoneUI.listItemWidth(((StringPair) options.elementAt(t)).name, popupWindowItemHeight - 1);
newWidth = Math.max(newWidth, _needed + 12);
}
// Capped so the popup ends 8 pixels before the right screen edge.
newWidth = Math.min(newWidth, Global.fullX - (parent.xPosition + x) - 8);
overlay = Reference.gui.addWindow("overlay", 9, "", newx, newy, newWidth, newHeight + 8, true);
overlay.zoneGlassAlpha = 228;
overlay.zoneEnergy = 0.8f;
}
else {
overlay = Reference.gui.addWindow("overlay", 3, "", newx + parent.borderWidth / 2,
newy, width - parent.borderWidth, newHeight, true);
}
overlay.titleVisible = false;
if (!parent.isZone()) {
overlay.changeBackgroundColor(new JCColor(255, 255, 255, 220));
}
overlay.ignoreWhenSavingAndRestoringEnvironment = true;

//Option buttons are named "overlay_" followed by the option index
for (int t = 0; t < options.size(); t++) {
String contents = ((StringPair) options.elementAt(t)).name;
contents = StringTools.stringReplaceCaseInsensitive(contents, "\n", "");  //One line only
overlay.addButton("overlay_" + t, 1, 1 + (popupWindowItemHeight - 1) * t, width - 8,
popupWindowItemHeight - 1, contents, 10, 1);
// intProperty carries the option index back to optionSelected.
overlay.getButton("overlay_" + t).intProperty = t;
overlay.getButton("overlay_" + t).font = popupWindowFont;

if (parent.isZone()) {
JCButton _b = overlay.getButton("overlay_" + t);
_b.zoneListItem = true;
_b.x = 6;
_b.y = 4 + (popupWindowItemHeight - 1) * t;
_b.length = newWidth - 12;
}
}
}
else {
//close pulldown menu:
Reference.gui.destroyWindow("overlay");
status = CLOSED;
Environment.activePulldownMenu = null;
}
}

public void optionSelected(JCButton b) {
// The index was stored on the button when the overlay was built, so it matches the options order
// at that time.
selectedOption = b.intProperty;

//close pulldown menu:
Reference.gui.destroyWindow("overlay");
status = CLOSED;
Environment.activePulldownMenu = null;

parent.updated = false;

// The index is passed boxed as an Integer, so the optional method must take one parameter that
// accepts an Integer.
Object [] a = { new Integer(selectedOption) };
//Execute any optional method preset for special pulldown behavior linked dynamically to the pulldown:
if (optionalMethodToExecuteWhenNewValueSelected != null) {
try {
// Any failure, including a wrong parameter type, is only printed; the selection and closing above
// still take effect.
optionalMethodToExecuteWhenNewValueSelected.invoke(objectHavingOptionalMethodToExecuteWhenNewValueSelected, a);
} catch (Exception e) { System.out.println("Problem invoking method in JCPulldown.optionSelected(..)"); }
}

if (objectContainingPulldownChangedMethod != null) {
//Alerts the main object that one of the pulldowns in a window has been changed:
Class [] grid = { this.getClass() };
try {
// Looked up on every selection, using JCPulldown as the exact parameter type.
Method customPulldownMethod = objectContainingPulldownChangedMethod.getClass().getDeclaredMethod("pulldownChanged", grid);
Object [] a2 = { this };
customPulldownMethod.invoke(objectContainingPulldownChangedMethod, a2);
}
catch (Exception e) {
System.err.println("A problem occured in JCPulldown.optionSelected()" +
"for pulldown '" + name + "': " + e);
}
}

}
}
