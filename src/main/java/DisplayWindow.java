/** What the modeller's views show: grid, stars, guidelines, locator and scale. */
class DisplayWindow {

/**
 * The open settings window, or null while it is closed; isCreated and shown both test this.
 */
JCWindow window;
private boolean showGrid=true, showStars=false, showGuidelines=true, showLocator=true, showScale=true;
/**
 * Where destroy last left the window; -1 means it has never been closed, so create keeps
 * drawWindow's default place of 25,25.
 */
private int savedX=-1, savedY=-1;

public DisplayWindow()
	{
	create();
	}

public boolean isCreated() { return window!=null; }

public void toggleCreated()
	{
	if(isCreated()) destroy();
	else	        create();
	}

public void create()
	{
	// drawWindow places the window first, at 25,25 or where it already stands, and a saved
	// position then moves it.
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

public void drawWindow()
	{
	int wx=25, wy=25;
	// Redrawing an open window keeps its place and replaces the old "DIS" window, so no second one
	// is made.
	if(window!=null)
		{
		wx = window.xPosition;
		wy = window.yPosition;
		Reference.gui.destroyWindow("DIS");
		}
	window = Reference.gui.addWindow("DIS",3,"Display",wx,wy,130,82,true);
	String[] names = {"ShowGrid","ShowStars","ShowGuidelines","ShowLocator","ShowScale"};
	String[] labels = {"Grid","Stars","Guidelines","Locator","Scale"};
	boolean[] values = {showGrid,showStars,showGuidelines,showLocator,showScale};
	// Rows are 15 pixels apart: row i has its box at y=4+15i and its label at 11+15i, so Scale
	// (i=4) sits at 64 and 71.
	for(int i=0; i<names.length; i++)
		{
		// Each box reports its changes to checkBoxChanged on this object.
		window.addCheckBox(names[i],8,4+i*15,values[i]).objectContainingCheckBoxChangedMethod = this;
		window.addTextElement("",labels[i],22,11+i*15,JCColor.lightYellow);
		}
	new JCPopupMenu(window,"displayWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this,JCReflect.getMethod(this,"destroy"),null);
	Environment.windowColors.restoreWindowColor("DIS");
	}

public void checkBoxChanged(JCCheckBox box)
	{
	boolean s = box.selected();
	if(box.name.equals("ShowGrid")) showGrid = s;
	else if(box.name.equals("ShowStars")) showStars = s;
	else if(box.name.equals("ShowGuidelines")) showGuidelines = s;
	else if(box.name.equals("ShowLocator")) showLocator = s;
	else if(box.name.equals("ShowScale")) showScale = s;
	// The views redraw on the next cycle so the new setting shows.
	Environment.viewWindowsRequestedForUpdateNextCycle();
	}

/** The box while the window is open (a restored environment sets the boxes), else the last setting. */
private boolean shown(String name, boolean last) { return window==null ? last : window.getCheckBox(name).selected(); }

/**
 * Each getter also stores what it reads, so the setting outlives the window being closed.
 */
public boolean getShowGrid() { return showGrid = shown("ShowGrid",showGrid); }
public boolean getShowLocator() { return showLocator = shown("ShowLocator",showLocator); }
public boolean getShowScale() { return showScale = shown("ShowScale",showScale); }
}
