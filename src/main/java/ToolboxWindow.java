/** The modeller's toolbox: new, load, save and save as of the model, undo and redo, and adding a polygon. */
class ToolboxWindow {

JCWindow window;
/**
 * The position at the last destroy; -1 means none yet, so the first window keeps drawWindow's
 * default of (25,25).
 */
private int savedX=-1, savedY=-1;

public ToolboxWindow()
	{
	create();
	}

public boolean isCreated() { return window!=null; }

public void toggleCreated()
	{
	// Hiding and showing again keeps the window where it was.
	if(isCreated()) destroy();
	else	        create();
	}

public void create()
	{
	drawWindow();
	// The saved position is applied after drawWindow, overriding its default.
	if(savedX!=-1) window.xPosition = savedX;
	if(savedY!=-1) window.yPosition = savedY;
	}

public void destroy()
	{
	if(window!=null)
		{
		// Saved before destroying so create can restore it.
		savedX = window.xPosition;
		savedY = window.yPosition;
		window.destroy();
		window = null;
		}
	}

public void drawWindow()
	{
	int wx=25, wy=25;
	// When redrawn while open, the old "TOO" window is removed by name and its position kept.
	if(window!=null)
		{
		wx = window.xPosition;
		wy = window.yPosition;
		Reference.gui.destroyWindow("TOO");
		}
	window = Reference.gui.addWindow("TOO",3,"Toolbox",wx,wy,76,128,true);
	String[][] buttons = {{"TOO_NEW","New"},{"TOO_LOAD","Load"},{"TOO_SAVE","Save"},{"TOO_SAVE_AS","Save as"},{"TOO_UNDO","Undo"},{"TOO_REDO","Redo"},{"TOO_ADD_POLYGON","Polygon"}};
	// Seven buttons 15 high, stacked 17 apart from y=4; processButton dispatches on these names.
	for(int i=0; i<buttons.length; i++) window.addButton(buttons[i][0],4,4+i*17,68,15,buttons[i][1],0,1);
	// Close calls destroy, so the position is saved just as with toggleCreated.
	new JCPopupMenu(window,"toolboxWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this,JCReflect.getMethod(this,"destroy"),null);
	Environment.windowColors.restoreWindowColor("TOO");
	}

public void processButton(JCButton button)
	{
	String name = button.name;
	// Names must match those given to the buttons in drawWindow.
	if(name.equals("TOO_NEW")) Reference.model3DMatrixLoaderAndSaver.newModel();
	else if(name.equals("TOO_LOAD")) Reference.model3DMatrixLoaderAndSaver.loadModel();
	else if(name.equals("TOO_SAVE")) Reference.model3DMatrixLoaderAndSaver.saveModel();
	else if(name.equals("TOO_SAVE_AS")) Reference.model3DMatrixLoaderAndSaver.saveModelAs();
	else if(name.equals("TOO_UNDO")) Reference.undo3DMatrix.undo();
	else if(name.equals("TOO_REDO")) Reference.undo3DMatrix.redo();
	else if(name.equals("TOO_ADD_POLYGON")) PolygonCreator.state = 1;
	}

/** The toolbox has no input boxes of its own. */
public void processInputBox(JCInputBox box)
	{
	}
}
