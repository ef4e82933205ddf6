import java.lang.reflect.Method;

class JCCheckBox
{
JCWindow parentWindow;
String name;
private int style = 0;
int x,y,length = 7,height = 7;
private boolean selected = false;
int radioID,intValue,clickableBorderWidth = 4; // A check box is considered to be a radio button if 'radioID' is not -1; radio buttons with the same value of 'radioID' are members of the same family
public Object generalPurposeObject; // An object that can be used by methods utilizing this class
Object objectContainingCheckBoxChangedMethod; // If supplied with an object the following method must be declared in that object: 'public void checkBoxChanged(JCCheckBox checkBox)'. The method will be called whenever the selected status of the check box changes.
// Variables below are style identifiers, see 'setStyle(..)' below
public static final int SMALL_STYLE = 0;
public static final int ROUND_STYLE = 1;
public static final int LARGER_ROUND_STYLE = 2; // '13 x 13'
public static final int MUCH_LARGER_ROUND_STYLE = 3;
// Constructors
public JCCheckBox() // Constructor
{
selected = false;
}
public JCCheckBox(JCWindow w,String name,int x,int y,boolean selected) // Constructor
{
this();
this.parentWindow = w;
this.name = name;
this.x = x;
this.y = y;
this.selected = selected;
radioID = -1; // default: not a radio check box
}
/**
 * Only the first three styles change the size; any other value keeps the previous length, height
 * and clickable border. The round bitmaps are 11 x 11 and 13 x 13, matching the sizes set here.
 */
public void setStyle(int value) // The selected style affects size and drawing only. The size of the clickable area is adjusted if values different from 'JCCheckBox.SMALL_STYLE' are used.
{
this.style = value;
if (value == SMALL_STYLE) { length = 7; height = 7; clickableBorderWidth = 4; }
else if (value == ROUND_STYLE) { length = 11; height = 11; clickableBorderWidth = 5; }
else if (value == LARGER_ROUND_STYLE) { length = 13; height = 13; clickableBorderWidth = 10; }
}
/**
 * Looks up 'checkBoxChanged' by reflection with a parameter of exactly this class.
 * getDeclaredMethod only finds a method declared in the receiver's own class, not one it inherits.
 * Any failure is printed and swallowed, so a missing or throwing listener never interrupts the
 * caller.
 */
private void informSuppliedObjectAboutNewCheckBoxValue()
{
if (objectContainingCheckBoxChangedMethod == null) return;
Class[] paramTypes = { this.getClass() };
try
{
Method m = objectContainingCheckBoxChangedMethod.getClass().getDeclaredMethod("checkBoxChanged",paramTypes);
Object[] args = { this };
m.invoke(objectContainingCheckBoxChangedMethod,args);
}
catch (Exception e) { System.err.println("A problem occured in JCWindow.informSuppliedObjectAboutNewCheckBoxValue()"+
"for check box '"+name+"': "+e); }
}
/**
 * This only flips the state. Other radio buttons in the same family are left untouched.
 */
public void invertSelectedState()
{
selected = !selected;
parentWindow.updated = false;
informSuppliedObjectAboutNewCheckBoxValue();
}
public boolean selected() { return selected; }
/**
 * The listener is told before the family is cleared. While it runs, other members of the family
 * may still read as selected.
 */
public void selected(boolean value)
{
selected = value;
informSuppliedObjectAboutNewCheckBoxValue();
parentWindow.updated = false;
// Deselecting never touches the family; only a newly selected radio button clears its siblings.
if (isRadioButton() && selected) deselectRadioCheckboxesInSameFamily();
}
public boolean isRadioButton()
{
if (radioID == -1) return false;
else return true;
}
static final int[][] bitmapUnselected = new int[][] {
{0,0,4,2,1,1,1,2,0,0,0},
{0,3,1,1,2,2,3,3,3,4,0},
{4,1,1,2,0,0,0,0,0,4,0},
{1,1,2,0,0,0,0,0,0,0,4},
{1,2,0,0,0,0,0,0,0,0,4},
{1,2,0,0,0,0,0,0,0,0,4},
{1,3,0,0,0,0,0,0,0,0,0},
{2,3,0,0,0,0,0,0,0,0,4},
{0,3,0,0,0,0,0,0,0,0,0},
{0,4,4,0,0,0,0,0,0,4,0},
{0,0,0,4,4,4,0,4,0,0,0}
},bitmapSelected = new int[][] {
{0,0,4,2,1,1,1,2,0,0,0},
{0,3,1,1,2,2,3,3,3,4,0},
{4,1,1,2,0,0,0,0,0,4,0},
{1,1,2,0,3,1,3,0,0,0,4},
{1,2,0,3,1,1,1,3,0,0,4},
{1,2,0,1,1,1,1,1,0,0,4},
{1,3,0,3,1,1,1,3,0,0,4},
{2,3,0,0,3,1,3,0,0,0,0},
{0,3,0,0,0,0,0,0,0,4,0},
{0,4,4,0,0,0,0,0,0,4,0},
{0,0,0,4,4,0,0,0,0,0,0}
},largerBitmapUnselected = new int[][] {
{0,0,4,2,1,1,1,1,1,2,0,0,0},
{0,3,1,1,2,2,2,2,3,3,3,4,0},
{4,1,1,2,0,0,0,0,0,0,0,4,0},
{1,1,2,0,0,0,0,0,0,0,0,0,4},
{1,2,0,0,0,0,0,0,0,0,0,0,4},
{1,2,0,0,0,0,0,0,0,0,0,0,4},
{1,2,0,0,0,0,0,0,0,0,0,0,0},
{1,2,0,0,0,0,0,0,0,0,0,0,4},
{1,3,0,0,0,0,0,0,0,0,0,0,0},
{2,3,0,0,0,0,0,0,0,0,0,0,4},
{0,3,0,0,0,0,0,0,0,0,0,0,0},
{0,4,4,0,0,0,0,0,0,0,0,4,0},
{0,0,0,4,4,4,0,4,0,4,0,0,0}
},largerBitmapSelected = new int[][] {
{0,0,4,2,1,1,1,1,1,2,0,0,0},
{0,3,1,1,2,2,2,2,3,3,3,4,0},
{4,1,1,2,0,0,0,0,0,0,0,4,0},
{1,1,2,0,0,0,0,0,0,0,0,0,4},
{1,2,0,0,0,3,1,3,0,0,0,0,4},
{1,2,0,0,3,1,1,1,3,0,0,0,4},
{1,2,0,0,1,1,1,1,1,0,0,0,0},
{1,2,0,0,3,1,1,1,3,0,0,0,4},
{1,3,0,0,0,3,1,3,0,0,0,0,0},
{2,3,0,0,0,0,0,0,0,0,0,0,4},
{0,3,0,0,0,0,0,0,0,0,0,0,0},
{0,4,4,0,0,0,0,0,0,0,0,4,0},
{0,0,0,4,4,4,0,4,0,4,0,0,0}
};
/**
 * Does nothing unless this box is selected. It clears every box in the window whose radioID
 * matches, including this one, and then sets this one again. The siblings' fields are written
 * directly, so their listeners are not called and no redraw flag is set for them.
 */
public void deselectRadioCheckboxesInSameFamily()
{
// Without this guard, an unselected box would end up selected by the final assignment.
if (!selected) return;
for (int c=0; c<parentWindow.numberOfCheckBoxes; c++)
{
JCCheckBox checkBox = parentWindow.checkBox[c];
if (checkBox.radioID == this.radioID) checkBox.selected = false;
}
// Restores this box, which the loop cleared along with its siblings.
selected = true;
}
public void draw()
{
VirtualScreen v = parentWindow.v;
if (style == SMALL_STYLE)
{
v.setColor(parentWindow.titleTextColor);
// Coordinates are relative to the window's client area, below the border and title bar.
v.JCDrawRectangle(parentWindow.window,parentWindow.borderWidth+x,parentWindow.borderWidth+parentWindow.titleHeight+y,length,height);
v.JCDrawFilledRectangle(parentWindow.window,parentWindow.borderWidth+x+1,parentWindow.borderWidth+parentWindow.titleHeight+y+1,length-2,height-2,parentWindow.checkBoxColor);
if (selected)
{
v.setColor(parentWindow.titleTextColor);
v.JCLine(parentWindow.window,parentWindow.borderWidth+x+1,parentWindow.borderWidth+parentWindow.titleHeight+y+1,parentWindow.borderWidth+x+length-2,parentWindow.borderWidth+parentWindow.titleHeight+y+height-2,true);
v.JCLine(parentWindow.window,parentWindow.borderWidth+x+length-2,parentWindow.borderWidth+parentWindow.titleHeight+y+1,parentWindow.borderWidth+x+1,parentWindow.borderWidth+parentWindow.titleHeight+y+height-2,true);
}
}
else if (style == ROUND_STYLE || style == LARGER_ROUND_STYLE)
{
int[][] w2;
if (style == LARGER_ROUND_STYLE)
{
if (selected) w2 = largerBitmapSelected;
else w2 = largerBitmapUnselected;
}
else
{
if (selected) w2 = bitmapSelected;
else w2 = bitmapUnselected;
}
// Each bitmap is drawn with its top-left cell one pixel up and left of (x, y).
for (int j=0; j<w2.length; j++)
for (int i=0; i<w2[0].length; i++)
{
JCColor b = null;
int shade = w2[j][i];
if (shade == 1) b = JCColor.black;
else if (shade == 2) b = JCColor.darkGrey;
else if (shade == 3) b = JCColor.grey;
else if (shade == 4) b = JCColor.lightGrey;
else continue;
v.setColor(b);
v.JCDrawPixel(parentWindow.window,parentWindow.borderWidth+x+i-1,parentWindow.borderWidth+parentWindow.titleHeight+y+j-1);
}
}
}
}
