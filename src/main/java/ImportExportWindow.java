/** Import and export of models: a file name for each, and a button per file format. */
class ImportExportWindow {

/**
 * Null while the window is closed; isCreated() tests this field.
 */
JCWindow window;
/**
 * A value of -1 means no position has been remembered yet. destroy() stores the window's place so
 * that create() can reopen it there.
 */
private int savedX=-1, savedY=-1;
private static final String[] FORMATS = {"DXF","RAWDefault","RAWColor","PovRay","QD3D","CSV","CTV"};

public ImportExportWindow()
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
	drawWindow();
	// On first creation the window stays at the default 25,25 set in drawWindow. After a close and
	// reopen, the saved place is used.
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
	if(window!=null)
		{
		wx = window.xPosition;
		wy = window.yPosition;
		// The old window is removed before a new one with the same name "IMP" is added, keeping
		// its current place.
		Reference.gui.destroyWindow("IMP");
		}
	// The height grows by 16 for each format. With 7 formats it is 60+7*16 = 172, and the last
	// button row, at 44+6*16 = 140, still fits.
	window = Reference.gui.addWindow("IMP",3,"Import / Export",wx,wy,250,60+FORMATS.length*16,true);
	window.addTextElement("","Import file",4,10,JCColor.lightYellow);
	window.addInputBox("IMPORT_NAME",80,3,165,"model.dxf");
	window.addTextElement("","Export file",4,28,JCColor.lightYellow);
	window.addInputBox("EXPORT_NAME",80,21,165,"model.dxf");
	for(int i=0; i<FORMATS.length; i++)
		{
		addRoutine("import"+FORMATS[i],"Import "+FORMATS[i],4,44+i*16);
		addRoutine("export"+FORMATS[i],"Export "+FORMATS[i],126,44+i*16);
		}
	// The popup's Close item calls destroy() by reflection, so the window's place is remembered
	// just as on a toggle.
	new JCPopupMenu(window,"importExportWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL,"","Close",null,null,null,this,JCReflect.getMethod(this,"destroy"),null);
	Environment.windowColors.restoreWindowColor("IMP");
	}

/** A button that runs the routine of that name in ImportExportRoutines; a format with no such routine gets no button. */
private void addRoutine(String routine, String text, int x, int y)
	{
	java.lang.reflect.Method m;
	// Only a method with no parameters that is declared directly in ImportExportRoutines is found.
	// Inherited methods and methods with parameters give no button.
	try { m = ImportExportRoutines.class.getDeclaredMethod(routine); }
	catch (NoSuchMethodException e) { return; }
	// Import buttons go in the left column at x 4 and export buttons in the right column at x 126.
	JCButton b = window.addButton("IMP_"+routine,x,y,118,14,text,0,1);
	b.onPressedObject = Reference.importExportRoutines;
	b.onPressedMethod = m;
	}
}
