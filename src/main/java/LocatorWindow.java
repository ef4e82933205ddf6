/** The locator: a point of the model space where shapes, lights and special points are placed. */
class LocatorWindow {

/**
 * Null while the window is closed; isCreated() tests this field.
 */
JCWindow window;
/**
 * The locator's coordinates start at the origin. They stay in these fields while the window is
 * closed, and the input boxes are filled from them.
 */
float x=0, y=0, z=0;
/**
 * A value of -1 means no position has been remembered yet. destroy() stores the window's place and
 * create() reuses it.
 */
private int savedX=-1, savedY=-1;

public LocatorWindow()
	{
	create();
	}

public boolean isCreated() { return window!=null; }

public void toggleCreated()
	{
	if(isCreated()) destroy();
	else	        create();
	}

public void createAndFetch()
	{
	if(!isCreated()) create();
	// The window is brought to the top whether it was just created or was already open.
	Reference.gui.moveWindowToTop("LOC");
	}

public void create()
	{
	drawWindow();
	if(savedX!=-1) window.xPosition = savedX;
	if(savedY!=-1) window.yPosition = savedY;
	}

public void destroy()
	{
	if(window!=null)
		{
		savedX = window.xPosition;
		savedY = window.yPosition;
		window.destroy();
		window = null;
		}
	}

public void update()
	{
	// Only an open window is redrawn, so changing the locator never reopens a closed window.
	if(isCreated()) drawWindow();
	}

public void drawWindow()
	{
	int wx=25, wy=25;
	if(window!=null)
		{
		wx = window.xPosition;
		wy = window.yPosition;
		// The window is rebuilt rather than edited, so its input boxes show the current x, y and
		// z.
		Reference.gui.destroyWindow("LOC");
		}
	window = Reference.gui.addWindow("LOC",3,"Locator",wx,wy,183,40,true);
	window.addTextElement("","X",26,9,JCColor.lightYellow);
	window.addTextElement("","Y",86,9,JCColor.lightYellow);
	window.addTextElement("","Z",146,9,JCColor.lightYellow);
	window.addInputBox("LOC_X",2,14,58,StringTools.shortenedFloat(x,8));
	window.addInputBox("LOC_Y",62,14,58,StringTools.shortenedFloat(y,8));
	window.addInputBox("LOC_Z",122,14,58,StringTools.shortenedFloat(z,8));
	new JCPopupMenu(window,"locatorWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this,JCReflect.getMethod(this,"destroy"),null);
	Environment.windowColors.restoreWindowColor("LOC");
	}

/** Sets one coordinate (0 x, 1 y, 2 z) from typed text; lights locked to the locator follow. */
public void moveLocator(String text, int axis)
	{
	float value;
	try { value = Float.parseFloat(text.trim()); }
	catch (NumberFormatException e) { Reference.alertManager.messageQueued("'"+text+"' is not a number."); update(); return; }
	// Any axis other than 0 or 1 sets z.
	if(axis==0) x=value; else if(axis==1) y=value; else z=value;
	moved();
	}

void moved()
	{
	// Order matters here: the window shows the new values first, then lights locked to the locator
	// follow, and then the views are asked to redraw.
	update();
	if(Reference.lightWindow!=null) Reference.lightWindow.setPositionOfLightsLockedToLocator();
	Environment.viewWindowsRequestedForUpdateNextCycle();
	}

public static void setLocatorPositionToCameraPosition()
	{
	LocatorWindow l = Reference.locatorWindow;
	// Does nothing when no locator exists.
	if(l==null) return;
	// The camera position is narrowed to float when it is copied.
	l.x = (float)Reference.scene.cameraX;
	l.y = (float)Reference.scene.cameraY;
	l.z = (float)Reference.scene.cameraZ;
	l.moved();
	}
}
