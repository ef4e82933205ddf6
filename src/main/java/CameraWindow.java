/**
 * Camera navigator window named "CAM". It has movement, flip and pad buttons, boxes showing the
 * scene camera's X, Y and Z cut to 8 characters, and a lock-to-locator checkbox. drawWindow
 * rebuilds the whole window each time: it destroys the old one and reopens it at the same
 * position, or at 25,25 when none exists. update and lockedToLocator redraw only while the window
 * is open. destroy keeps the position in memory, and create reapplies it after drawing; -1 means
 * none is saved. The popup's Close item calls destroy by reflection.
 */
class CameraWindow {

JCWindow window;
private boolean lockedToLocator = false;


public CameraWindow()
	{
	create();
	}


public boolean isCreated()
	{
	if(window!=null) return true;
	else		    return false;
	}

public void toggleCreated()
	{
	if(isCreated()) destroy();
	else	        create();
	}


public void create()
	{
	drawWindow();
	restorePosition();
	}


public void destroy()
	{
	if(window!=null)
		{
		savedX = window.xPosition;
		savedY = window.yPosition;
		window.destroy();
		window = null;
		// NOTE: This DOESN'T save the position to disk
		}
	}

private int savedX=-1, savedY=-1;


	private void restorePosition()
		{
		if(savedX!=-1) window.xPosition = savedX;
		if(savedY!=-1) window.yPosition = savedY;
		}

public void update()
	{
	if(isCreated()) drawWindow();
	}

public void drawWindow()
	{
	int x=25, y=25;
	if(window!=null)
		{
		x = window.xPosition;
		y = window.yPosition;	
		Reference.gui.destroyWindow("CAM");
		}

	window = Reference.gui.addWindow("CAM",3,"Camera Navigator",x,y,183,94,true);

	window.addButton("CAM_F",30,13,13,13,">",0,1);
	window.addButton("CAM_B",10,13,13,13,"<",0,1);

	window.addButton("FLIP",10,31,33,13,"Flip",0,0);

	window.addButton("CAM_U",67,8,13,13,"\\u",0,1);
	window.addButton("CAM_D",67,36,13,13,"\\d",0,1);
	window.addButton("CAM_L",53,22,13,13,"\\l",0,1);
	window.addButton("CAM_R",81,22,13,13,"\\r",0,1);

	window.addButton("CAM_POS",122,8,50,13,"Pos Pad",0,1);
	window.addButton("CAM_DIR",122,22,50,13,"Dir Pad",0,1);
	window.addButton("CAM_ROT",122,36,50,13,"Rot Pad",0,1);

	// Headings
	window.addTextElement("","X",26,63,JCColor.lightYellow);
	window.addTextElement("","Y",86,63,JCColor.lightYellow);
	window.addTextElement("","Z",146,63,JCColor.lightYellow);

	// Coordinates
	String xpos = "" + Reference.scene.cameraX;
	String ypos = "" + Reference.scene.cameraY;
	String zpos = "" + Reference.scene.cameraZ;

	if(xpos.length()>8) xpos = xpos.substring(0,8);
	if(ypos.length()>8) ypos = ypos.substring(0,8);
	if(zpos.length()>8) zpos = zpos.substring(0,8);

	window.addInputBox("CAM_X",2,66,58,xpos + "");
	window.addInputBox("CAM_Y",62,66,58,ypos + "");
	window.addInputBox("CAM_Z",122,66,58,zpos + "");

	window.addCheckBox("CAM_LOCATOR",20,83,lockedToLocator);
	window.addTextElement("","Lock camera to Locator",32,90,JCColor.lightYellow);

	JCPopupMenu camWindowPopup = new JCPopupMenu(window,"camWindowPopup");
	camWindowPopup.addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this, JCReflect.getMethod(this,"destroy"),null);

	Environment.windowColors.restoreWindowColor("CAM");
	}

public void lockedToLocator(boolean lockedToLocator)
	{
	this.lockedToLocator = lockedToLocator;
	if(isCreated()) drawWindow();
	}

public boolean getLockedToLocator()
	{
	return lockedToLocator;
	}

}
