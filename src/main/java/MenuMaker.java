import java.lang.reflect.Method;

/** Builds menu items that show whether a window is open. */
class MenuMaker
	{
	/** The window's method of that name (e.g. isCreated), for a bulleted menu item; null for no window. */
	static Method getIsCreatedMethod(Object window, String name)
		{
		// The method is looked up only for a window that exists; otherwise the item gets no check
		// method.
		return window==null ? null : JCReflect.getMethod(window,name);
		}
	
	/**
	 * The modeller's desktop menu (a right-click where no window is): a bulleted item for each
	 * window that opens or closes it (with its short-cut key), and New, Load, Save, Save As, Undo and Redo.
	 */
	static void makeModellerMenu()
		{
		JCPopupMenu menu=new JCPopupMenu();
		// Each entry is {label, window, optional short-cut key}; the key is the third element when
		// there is one.
		Object[][] windows={
			{"Toolbox",Reference.toolboxWindow},{"File",Reference.fileWindow,"e"},{"Geometry",Reference.geometryWindow},
			{"Vertex",Reference.vertexWindow},{"Colour",Reference.colorWindow},{"Transform",Reference.transformWindow},
			{"Camera",Reference.cameraWindow},{"Light",Reference.lightWindow,"l"},{"Locator",Reference.locatorWindow},
			{"Display",Reference.displayWindow},{"Object browser",Reference.objectBrowser},{"Representation editor",Reference.representationEditorWindow,"r"},
			{"Group properties",Reference.groupPropertiesWindow,"Shift+g"},{"Import / export",Reference.importExportWindow},
			{"Perspective view",Reference.perspectiveWindow},{"Maths modeller",Reference.mathsModelerWindow},
			{"Terminal input",Reference.terminalInputWindow},{"Terminal output",Reference.terminalOutputWindow},{"Help",Reference.helpBrowser}};
		for (Object[] w : windows)
			menu.addMenuItem(JCPopupMenuItem.BULLETED,"",(String)w[0],w.length>2 ? (String)w[2] : null,w[1],getIsCreatedMethod(w[1],"isCreated"),w[1],JCReflect.getMethod(w[1],"toggleCreated"),null);
		OrthographicWindows o=Reference.orthographicWindows;
		// The method names are built as OX_isCreated, OY_toggleCreated and so on, to match
		// OrthographicWindows.
		for (String axis : new String[] {"X","Y","Z"})
			menu.addMenuItem(JCPopupMenuItem.BULLETED,"",axis+" view",null,o,getIsCreatedMethod(o,"O"+axis+"_isCreated"),o,JCReflect.getMethod(o,"O"+axis+"_toggleCreated"),null);
		menu.addMenuItem();
		Model3DMatrixLoaderAndSaver file=Reference.model3DMatrixLoaderAndSaver;
		String[][] commands={{"New","newModel"},{"Load","loadModel"},{"Save","saveModel"},{"Save As","saveModelAs"}};
		// Each file command calls the named method of the model loader and saver, with no check.
		for (String[] c : commands) menu.addMenuItem(JCPopupMenuItem.NORMAL,"",c[0],null,null,null,file,JCReflect.getMethod(file,c[1]),null);
		menu.addMenuItem(JCPopupMenuItem.NORMAL,"","Undo",null,null,null,Reference.undo3DMatrix,JCReflect.getMethod(Reference.undo3DMatrix,"undo"),null);
		menu.addMenuItem(JCPopupMenuItem.NORMAL,"","Redo",null,null,null,Reference.undo3DMatrix,JCReflect.getMethod(Reference.undo3DMatrix,"redo"),null);
		// The menu replaces whatever desktop menu the GUI held before.
		Reference.gui.rightClickPopupMenu=menu;
		}
	}
