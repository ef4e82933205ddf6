/*
 * Shows the loaded model's folder tree as generated link markup in a browser window and turns
 * clicks on that markup into edits of the model. update rebuilds one string through recursive
 * renderFolder calls, putting each object's numeric ID into links whose instruction names one of
 * this class's public handlers. Handlers parse the ID back and look the object up in
 * Reference.model3DMatrix. They then change it directly, open a popup menu or open a form. Form
 * handlers keep the ID in the form and finish in a matching ...Submitted method, which saves an
 * undo snapshot before changing the model and then calls update so the page shows the change.
 * Window position and size carry over from destroy to the next create through saved fields.
 */
import java.lang.reflect.Method;

/**
 * Every handler reads the model through Reference.model3DMatrix at call time, so a model loaded
 * later is picked up by the next update without any extra wiring here.
 */
class ObjectBrowser {

	
	/**
	 * Stays non-null once the constructor has run, while browser.window is set to null on close;
	 * isCreated therefore tests the window, and drawWindow builds a fresh BrowserWindow whenever
	 * the window is gone.
	 */
	public BrowserWindow browser;
	
	
	
	
	

	
	//---------- creation ------------
	
	public ObjectBrowser() {create();}
	
	/**
	 * Safe to call only after construction, because it dereferences browser, which the
	 * constructor's create call assigns.
	 */
	public boolean isCreated() {return browser.window != null;}
	
	/**
	 * Flips between open and closed, so calling it twice in a row returns the window to its
	 * starting state, with geometry restored from the saved fields.
	 */
	public void toggleCreated() {
		if (isCreated()) {destroy();} else {create();}
	}
	
	/**
	 * Delegates entirely to drawWindow, which either refreshes an open window or builds a new one,
	 * so calling create on an open browser does not make a second window.
	 */
	public void create() {drawWindow();}
	
	/**
	 * create must run first so that browser.window exists before it is moved and raised.
	 */
	public void createAndFetch() {
		create();
		// Places the window at the coordinates of the last mouse click; the "OBB" key matches the
		// name given to the BrowserWindow in drawWindow, which is how the gui finds this window.
		Reference.gui.changeWindowPosition("OBB", Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
		browser.window.moveToTop();
	}
	
	/**
	 * Does nothing when already closed, so repeated destroy calls keep the geometry saved by the
	 * first one.
	 */
	public void destroy() {
		if (browser.window != null) {
			// Geometry is copied before the window is destroyed so that the next drawWindow can
			// reopen it at the same place and size.
			savedX = browser.window.xPosition;
			savedY = browser.window.yPosition;
			savedW = browser.window.w;
			savedH = browser.window.h;
			browser.window.destroy();
			// Clearing the reference is what makes isCreated report false and makes update return
			// early.
			browser.window = null;
		}
	}
	
	
	/**
	 * Defaults used for the very first window; after that they hold whatever the window had when
	 * it was last closed.
	 */
	private int savedX = 25, savedY = 25, savedW = 300, savedH = 100;
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * One slot per kind of form. Each opener cancels the slot's form if it is still popped up
	 * before making a new one, so asking twice for the same kind of form replaces the first form
	 * instead of stacking a second.
	 */
	private FormWindow renameLightFormWindow, renameSpecialPointFormWindow, renamePolygonGroupRepresentationFormWindow, newRepresentationFormWindow, renamePolygonGroupFormWindow, newFolderFormWindow, newPolygonGroupFormWindow, newLightFormWindow, newSpecialPointFormWindow, renameModelFolderFormWindow;
	
	
	
	
	
	
	
	//---------- listeners ------------
	
	
	public void drawWindow() {
		// An open window only needs its content redrawn; the new-window branch below runs on first
		// use and after every destroy.
		if (browser != null && browser.window != null) {
			browser.refresh();
		} else {
			// Starts with a one-space placeholder page; the real content arrives from the update
			// call at the end of this branch.
			browser = new BrowserWindow("OBB", HTMLParser.STRING, " ");
			browser.windowTitle = "Object Browser";
			browser.window.xPosition = savedX;
			browser.window.yPosition = savedY;
			browser.window.w = savedW;
			browser.window.h = savedH;
		
			// Keeps the window from being made narrower than 260, whatever width was saved.
			browser.window.minWidth = 260;
		
			// Window-level popup menu. The Refresh item carries this object through
			// generalPurposeObject, and the Close item calls destroy by reflection with no
			// parameters.
			JCPopupMenu menu = new JCPopupMenu(browser.window, "OBJECT_BROWSER_POPUP");
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "OBJECT_BROWSER_REFRESH", "Refresh", null, false).generalPurposeObject = this;
			menu.addMenuItem(); 
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);

			// Fills the new window straight away instead of leaving the placeholder until the next
			// model change.
			update();
		}
	}
	
	
	

	/**
	 * Page being built. Only update resets it, and renderFolder appends to it, so it holds a
	 * complete page only after update has finished.
	 */
	private String pageContent;
	
	public void update() {
		// A closed window needs no page; a missing model gets a plain message instead of the tree,
		// which also keeps renderFolder from reading a null model.
		if (!isCreated()) {return;}
		if (Reference.model3DMatrix == null) {
			browser.loadPage(HTMLParser.STRING, "Model not loaded");
			return;
		}
		// Plain assignment discards the previous page; it must come before renderFolder, which
		// only appends.
		pageContent = "Loaded model: <b>"+Reference.model3DMatrix.name+"</b><br><br>";
		
		// The root starts at depth 0, so it gets no indent spacer and each nested folder adds one
		// level.
		renderFolder(Reference.model3DMatrix.rootFolder, 0);
		
		browser.loadPage(HTMLParser.STRING, pageContent);
	}
	
	/**
	 * Appends one folder and, when it is expanded, its contents, indenting with spacer images 20
	 * pixels wide per level. For a folder at depth 2 the folder row gets 40, its polygon groups
	 * 60, its lights and special points 80, and representations 100, since those use depth+1,
	 * depth+2 and depth+3.
	 */
	private void renderFolder(ModelFolder folder, int depth) {
		// No zero-width spacer is emitted for the root row.
		if (depth > 0) {
			pageContent += "<img src=plusIconSpacer.jpg height=1 width="+(20*depth)+">";
		}
		// Each folder row has three separate links carrying the same ID: the toggle icon, the
		// folder icon that opens the menu, and the title.
		pageContent += "<a instruction=toggleFolderExpanded parameters="+folder.id+">";
		// The icon is chosen from the expanded flag, so a toggle is shown with the other icon
		// after the next update.
		pageContent += (folder.expanded ? "<img src=plusIcon.jpg>" : "<img src=minusIcon.jpg>");
		pageContent += "</a>";
		pageContent += "<a instruction=folderIconClicked parameters="+folder.id+">";
		pageContent += "<img src=folderIcon.jpg>";
		pageContent += "</a> ";
		pageContent += "<a instruction=folderTitleClicked parameters="+folder.id+">";
		pageContent += folder.name+"</a><br>";
		
		
		// A collapsed folder still shows its own row but nothing beneath it, including all its
		// subfolders, so the recursion stops here.
		if (!folder.expanded) {return;}
		
		
		for (int counter = 0; counter < folder.polygonGroups.size(); counter++) {
			// Elements are cast by type, so each list must hold only objects of the type named in
			// its loop.
			PolygonGroup polygonGroup = (PolygonGroup)folder.polygonGroups.elementAt(counter);
			pageContent += "<img src=plusIconSpacer.jpg height=1 width="+(20*(depth+1))+">";
			pageContent += "<a instruction=togglePolygonGroupExpanded parameters="+polygonGroup.id+">";
			pageContent += (polygonGroup.expanded ? "<img src=plusIcon.jpg>" : "<img src=minusIcon.jpg>");
			pageContent += "</a>";
			pageContent += "<a instruction=polygonGroupIconClicked parameters="+polygonGroup.id+">";
			pageContent += "<img src=polygonGroupIcon.jpg>";
			pageContent += "</a> ";
			// The highlight wraps only the title link and depends on the direct representation
			// alone; transformed representations being active does not highlight the group row.
			pageContent += (polygonGroup.directRepresentation.active ? "<highlighter color=215,215,215>" : "");
			pageContent += "<a instruction=polygonGroupTitleClicked parameters="+polygonGroup.id+">";
			pageContent += polygonGroup.name+"</a>";
			pageContent += (polygonGroup.directRepresentation.active ? "</highlighter>" : "");
			// Shows the number of polygons currently in the group, read at render time.
			pageContent += " ("+polygonGroup.polygons.size()+" polygons)";
			// A 4-pixel-high spacer on its own line spaces the rows a little; every item row below
			// ends the same way.
			pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
	
			// Representation rows are emitted only for expanded groups, directly after their own
			// group row and before the next group.
			if (polygonGroup.expanded) {
				// Index -1 stands for the direct representation, so it is always listed first,
				// followed by the transformed ones in list order; a group with two transformed
				// representations produces three rows.
				for (int counter2 = -1; counter2 < polygonGroup.transposedRepresentations.size(); counter2++) {
					PolygonGroupRepresentation representation = null;
					if (counter2 == -1) {
						representation = polygonGroup.directRepresentation;
					} else {
						representation = (PolygonGroupRepresentation)polygonGroup.transposedRepresentations.elementAt(counter2);
					}
					
					pageContent += "<img src=plusIconSpacer.jpg height=1 width="+(20*(depth+3))+">";
					pageContent += "<a instruction=representationIconClicked parameters="+representation.id+">";
					pageContent += "<img src=representationIcon.jpg>";
					pageContent += "</a> ";
					// Active representations get the same grey highlight as active groups, around
					// the title link only.
					pageContent += (representation.active ? "<highlighter color=215,215,215>" : "");
					pageContent += "<a instruction=representationTitleClicked parameters="+representation.id+">";
					pageContent += representation.name;
					pageContent += "</a>";
					pageContent += (representation.active ? "</highlighter>" : "");
					// Each representation row reports its own visible or hidden state, not that of
					// its group.
					pageContent += (representation.visible() ? " (visible)" : " (hidden)");
					pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
				}
			}
		}
		
		
		// Lights are listed after all polygon groups and indented one level deeper than the groups
		// of the same folder.
		for (int c = 0; c < folder.inbuiltLights.size(); c++) {
			InbuiltLight light = (InbuiltLight)folder.inbuiltLights.elementAt(c);
			pageContent += "<img src=plusIconSpacer.jpg height=1 width="+(20*(depth+2))+">";
			pageContent += "<a instruction=inbuiltLightIconClicked parameters="+light.id+">";
			pageContent += "<img src=inbuiltLightIcon.jpg>";
			pageContent += "</a> ";
			pageContent += "<a instruction=inbuiltLightTitleClicked parameters="+light.id+">";
			pageContent += light.name;
			pageContent += "</a>";
			// Reads the live on state, so after a toggle the label changes only once update has
			// run again.
			pageContent += (light.on() ? " (on)" : " (off)");
			pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";

		}
		
		// Special points follow the lights at the same indent.
		for (int counter2 = 0; counter2 < folder.specialPoints.size(); counter2++) {
			SpecialPoint specialPoint = (SpecialPoint)folder.specialPoints.elementAt(counter2);
			pageContent += "<img src=plusIconSpacer.jpg height=1 width="+(20*(depth+2))+">";
			pageContent += "<a instruction=specialPointIconClicked parameters="+specialPoint.id+">";
			pageContent += "<img src=specialPointIcon.jpg>";
			pageContent += "</a> ";
			pageContent += "<a instruction=specialPointTitleClicked parameters="+specialPoint.id+">";
			pageContent += specialPoint.name;
			pageContent += "</a>";
			// The label reflects visibility(), the same state that the title click and the
			// bulleted menu item toggle.
			pageContent += (specialPoint.visibility() ? " (shown)" : " (not shown)");
			pageContent += "<br><img src=plusIconSpacer.jpg height=4 width=1><br>";
		}		
		
		// Subfolders come last, each one level deeper; recursion ends at folders with no
		// subfolders or at collapsed ones.
		for (int counter = 0; counter < folder.modelFolders.size(); counter++) {
			ModelFolder subFolder = (ModelFolder)folder.modelFolders.elementAt(counter);
			renderFolder(subFolder, depth+1);
		}
	}


	
	
	
	/**
	 * Flips a folder's expanded flag and redraws; an ID that no longer resolves only queues an
	 * alert, leaving the page as it was.
	 */
	public void toggleFolderExpanded(String objectIDValue) {
		//objectIDValue is a plain String despite the fact that it could be from a super class such as model folder, polygon group, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a modelFolder and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectID);
		
		if (modelFolder == null) {
			Reference.alertManager.messageQueued("toggleFolderExpanded: Could not find ModelFolder with ID " + objectID + " within the loaded model.");
			return;
		}
		
		// We now toggle the value of modelFolder.expanded
		modelFolder.expanded = !modelFolder.expanded;
		
		// Finally, we update the object browser so that the new state is shown
		update();
	}
	
	

	
	

	
	
	/**
	 * Same pattern as toggleFolderExpanded, but for a polygon group's expanded flag, which
	 * controls whether its representation rows are listed.
	 */
	public void togglePolygonGroupExpanded(String objectIDValue) {
		//objectIDValue is a plain String despite the fact that it could be from a super class such as polygonGroup, polygonGroup, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a polygonGroup and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(objectID);
		
		if (polygonGroup == null) {
			Reference.alertManager.messageQueued("togglePolygonGroupExpanded: Could not find PolygonGroup with ID " + objectID + " within the loaded model.");
			return;
		}
		
		// We now toggle the value of polygonGroup.expanded
		polygonGroup.expanded = !polygonGroup.expanded;
		
		// Finally, we update the object browser so that the new state is shown
		update();
	}
	
	

	

	
	
	
	
	
	
	/**
	 * Button number 2 sends the click to the icon menu instead, so a title offers both a quick
	 * action and the full menu.
	 */
	public void inbuiltLightTitleClicked(String objectIDValue) {
		if (Environment.lastMouseButtonPressed == 2) {inbuiltLightIconClicked(objectIDValue); return;}
		//objectIDValue is a plain String despite the fact that it could be from a super class such as light, pointLight, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a light and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		InbuiltLight light = Reference.model3DMatrix.getInbuiltLightFromID(objectID);
		
		if (light == null) {
			Reference.alertManager.messageQueued("inbuiltLightClicked: Could not find InbuiltLight with ID " + objectID + " within the loaded model.");
			return;
		}
		
		// We now toggle the value of light's on value
		light.on(!light.on());
	}
	
	
	
	
	/**
	 * Builds the light's context menu. Each action item's one-element parameter array carries the
	 * ID string that the chosen handler receives.
	 */
	public void inbuiltLightIconClicked(String objectIDValue) {
		//objectIDValue is a plain String despite the fact that it could be from a super class such as light, pointLight, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a light and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		// The light object is the target of the bullet state queries isOn and isOff, so the menu
		// reflects its state at popup time.
		InbuiltLight light = Reference.model3DMatrix.getInbuiltLightFromID(objectID);
		
		JCPopupMenu menu = new JCPopupMenu();
		Object[] parameters = new Object[1];
		parameters[0] = objectIDValue;

		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Light Position and Color", "l", null, null, this, JCReflect.getMethod(this, "showLightEditWindow", ""), parameters);
		// Each bulleted item pairs a state query with an action method; Turn On and Turn off each
		// set the light to a fixed state rather than toggling it.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Turn On", null, light, JCReflect.getMethod(light, "isOn"), this, JCReflect.getMethod(this, "turnLightOn", ""), parameters);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Turn off", null, light, JCReflect.getMethod(light, "isOff"), this, JCReflect.getMethod(this, "turnLightOff", ""), parameters);
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renameLight", ""), parameters);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete", null, null, null, this, JCReflect.getMethod(this, "deleteLight", ""), parameters);

		menu.popup();
	}
	
	
	
	/**
	 * Opens the shared light window at the last click position and redraws this page.
	 */
	public void showLightEditWindow(String objectIDValue) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(objectIDValue));
		Reference.lightWindow.createAndFetch();
		update();
	}
	
	
	/**
	 * Sets the state directly; the ID must resolve to a light in the loaded model, because the
	 * result is used without a null check.
	 */
	public void turnLightOn(String objectIDValue) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(objectIDValue));
		inbuiltLight.on(true);
	}
	
	
	
	/**
	 * Counterpart of turnLightOn, with the same requirement that the ID resolves.
	 */
	public void turnLightOff(String objectIDValue) {
		InbuiltLight inbuiltLight = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(objectIDValue));
		inbuiltLight.on(false);
	}
	
	
	
	/**
	 * Opens a one-field rename form. Submitting calls lightRenameFormSubmitted with the form
	 * itself, and the light's ID rides along in generalPurposeObject.
	 */
	public void renameLight(String objectIDValue) {
		if (renameLightFormWindow != null && renameLightFormWindow.isPoppedUp()) {renameLightFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		form.addInputBox("New Light Name");
		form.addCancelButton();
		
		form.setSubmitLabel("Submit");
		// Submit and cancel handlers are found by name on this object; cancelling goes to the
		// no-op lightRenameFormCancelled.
		form.setResponseMethods(this, JCReflect.getMethod(this, "lightRenameFormSubmitted", form), this, JCReflect.getMethod(this, "lightRenameFormCancelled"));
		
		
		// The ID is kept as the original string and parsed only on submit, so the light is looked
		// up again then and may no longer exist.
		form.generalPurposeObject = objectIDValue; 
		
		form.popup();
		
		renameLightFormWindow = form;
	}
	
	
	
	/**
	 * The cast requires generalPurposeObject to be the String set in renameLight.
	 */
	public void lightRenameFormSubmitted(FormWindow form) {
		long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
		String name = form.get("New Light Name").stringValue();
		
		// An empty entry becomes "Untitled", so no object is ever given an empty name here.
		if (name.equals("")) {name = "Untitled";}
		InbuiltLight light = Reference.model3DMatrix.getInbuiltLightFromID(objectIDValue);
		
		if (light == null) {Reference.alertManager.messageQueued("Could not find the specified inuiltLight within the loaded model."); return;}
		// The snapshot is taken only after the light is found and before the name changes, so undo
		// brings back the old name and a failed lookup leaves no undo entry.
		Reference.undo3DMatrix.createUndoSavedInstance("rename light");
		light.name = name;
		
		// The light window also shows light names, so both views are refreshed.
		Reference.lightWindow.update();
		update();
	}
	
	public void lightRenameFormCancelled() {
		//do nothing
	}
	
	
	
	/**
	 * Deletes by removing the light from its parent folder's list. The ID must resolve, since the
	 * result is used without a check, and the undo snapshot comes first so the deletion can be
	 * undone.
	 */
	public void deleteLight(String objectIDValue) {
		InbuiltLight light = Reference.model3DMatrix.getInbuiltLightFromID(Long.parseLong(objectIDValue));
		
		Reference.undo3DMatrix.createUndoSavedInstance("delete light");
		light.parent.inbuiltLights.remove(light);
		
		update();
		Reference.lightWindow.update();
		// Both kinds of view window are flagged to redraw on the next cycle so the removed light
		// stops showing in them.
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	
	
	/**
	 * Button 2 opens the menu; any other click flips the special point's visibility and redraws so
	 * the shown/not shown label follows.
	 */
	public void specialPointTitleClicked(String instructionParameters) {
		if (Environment.lastMouseButtonPressed == 2) {specialPointIconClicked(instructionParameters); return;}
		long objectID = Long.parseLong(instructionParameters);
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(objectID);
		
		if (specialPoint == null) {Reference.alertManager.messageQueued("Could not find the specified Special Point within the loaded model."); return;}
		specialPoint.toggleVisibility();
		update();
	}
	
	
	
	
	/**
	 * Builds the special point menu: locator actions, a visibility toggle, fixed color choices,
	 * then rename and delete.
	 */
	public void specialPointIconClicked(String instructionParameters) {
		JCPopupMenu menu = new JCPopupMenu();
		
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(Long.parseLong(instructionParameters));
		Object[] parameters = new Object[1];
		parameters[0] = instructionParameters;
		
		// Each color choice gets its own one-element parameter array holding the JCColor to pass
		// to setColor.
		Object[] whiteColorParams = new Object[1];
		whiteColorParams[0] = new JCColor(255, 255, 255);

		Object[] orangeColorParams = new Object[1];
		orangeColorParams[0] = new JCColor(255, 200, 0);
				
		Object[] greyColorParams = new Object[1];
		greyColorParams[0] = new JCColor(125, 125, 100);
		
		Object[] redColorParams = new Object[1];
		redColorParams[0] = new JCColor(255, 125, 100);
		
		Object[] greenColorParams = new Object[1];
		greenColorParams[0] = new JCColor(100, 255, 75);
		
		Object[] blueColorParams = new Object[1];
		blueColorParams[0] = new JCColor(125, 125, 255);
		
						
		// Both locator items call their targets with no parameters; the first copies the locator's
		// position into the point, the second opens the locator window.
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Set Special Point At Locator Position", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setPositionToLocatorPosition"), null);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Locator Window", null, null, null, Reference.locatorWindow, JCReflect.getMethod(Reference.locatorWindow, "createAndFetch"), null);
		// The bullet shows the result of visibility() and choosing the item calls
		// toggleVisibility, the same toggle a title click uses.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Show As Cross Within Orthographic Windows", null, specialPoint, JCReflect.getMethod(specialPoint, "visibility"), specialPoint, JCReflect.getMethod(specialPoint, "toggleVisibility"), null);
		// The lookup is given a JCColor so it resolves setColor taking a color, while the color
		// actually applied comes from the item's own parameter array.
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Red", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), redColorParams);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Green", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), greenColorParams);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Blue", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), blueColorParams);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To White", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), whiteColorParams);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Orange", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), orangeColorParams);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "     - Set Color To Grey", null, null, null, specialPoint, JCReflect.getMethod(specialPoint, "setColor", new JCColor(0)), greyColorParams);


		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renameSpecialPoint", ""), parameters);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete", null, null, null, this, JCReflect.getMethod(this, "deleteSpecialPoint", ""), parameters);

		menu.popup();
	}
	
	
	
	
	/**
	 * Same form pattern as renameLight, with the special point's ID kept in generalPurposeObject.
	 */
	public void renameSpecialPoint(String objectID) {
		if (renameSpecialPointFormWindow != null && renameSpecialPointFormWindow.isPoppedUp()) {renameSpecialPointFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		form.addInputBox("New Special Point Name");
		form.addCancelButton();
		
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "specialPointRenameFormSubmitted", form), this, JCReflect.getMethod(this, "specialPointRenameFormCancelled"));
		
		
		form.generalPurposeObject = objectID; 
		
		form.popup();
		
		renameSpecialPointFormWindow = form;
	}
	
	
	
	/**
	 * Looks the point up again by ID, because it may have been deleted while the form was open; in
	 * that case an alert is queued and nothing changes.
	 */
	public void specialPointRenameFormSubmitted(FormWindow form) {
		long objectID = Long.parseLong((String)form.generalPurposeObject);
		String name = form.get("New Special Point Name").stringValue();
		
		if (name.equals("")) {name = "Untitled";}
		
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(objectID);
		
		if (specialPoint == null) {Reference.alertManager.messageQueued("Could not find the specified specialPoint within the loaded model."); return;}
		
		// Snapshot before the rename, so undo brings back the previous name.
		Reference.undo3DMatrix.createUndoSavedInstance("rename special point");
		specialPoint.name = name;
		update();
	}
	
	public void specialPointRenameFormCancelled() {
		//do nothing
	}
	
	
	
	/**
	 * Removes the point from its parent folder's list after an undo snapshot; the ID must resolve,
	 * since the result is used without a check.
	 */
	public void deleteSpecialPoint(String objectID) {
		SpecialPoint specialPoint = Reference.model3DMatrix.getSpecialPointFromID(Long.parseLong(objectID));
		
		Reference.undo3DMatrix.createUndoSavedInstance("delete special point");
		specialPoint.parent.specialPoints.remove(specialPoint);
		
		update();
		// Only the projective view windows are flagged here, whereas light deletion also flags the
		// perspective ones.
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	}
	

	
	
	
	/**
	 * Button 2 opens the menu; otherwise the representation becomes active through setActive.
	 */
	public void representationTitleClicked(String objectIDValue) {
		if (Environment.lastMouseButtonPressed == 2) {representationIconClicked(objectIDValue); return;}
		//objectIDValue is a plain String despite the fact that it could be from a super class such as polygonGroupRepresentation, polygonGroupRepresentation, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a polygonGroupRepresentation and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		PolygonGroupRepresentation polygonGroupRepresentation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(objectID);
		
		if (polygonGroupRepresentation == null) {
			Reference.alertManager.messageQueued("representationTitleClicked: Could not find PolygonGroupRepresentation with ID " + objectID + " within the loaded model.");
			return;
		}
		
		// We now make this representation the active one
		polygonGroupRepresentation.setActive();
		
	}
	
	
	
	
	
	
	
	
	/**
	 * The menu depends on the kind of representation: a direct one offers only activation and
	 * visibility, while a transformed one adds matrix editing, rename and delete.
	 */
	public void representationIconClicked(String objectIDValue) {
		JCPopupMenu menu = new JCPopupMenu();
		
		PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(Long.parseLong(objectIDValue));
		Object[] parameters = new Object[1];
		parameters[0] = objectIDValue;
		
		if (representation.isDirectRepresentation()) {
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Activate Direct Representation", null, null, null, representation, JCReflect.getMethod(representation, "setActive"), null);

		} else {
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Activate Transformed Representation", null, null, null, representation, JCReflect.getMethod(representation, "setActive"), null);
			menu.addMenuItem();
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Edit Representation's Matrix", null, null, null, this, JCReflect.getMethod(this, "editRepresentationMatrix", ""), parameters);

		}
		
		menu.addMenuItem();
		// The paired bulleted items show visibility through isVisible and isHidden and set it
		// through setVisible and setHidden, all called on the representation itself.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Make Visible", null, representation, JCReflect.getMethod(representation, "isVisible"), representation, JCReflect.getMethod(representation, "setVisible"), null);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Make Hidden", null, representation, JCReflect.getMethod(representation, "isHidden"), representation, JCReflect.getMethod(representation, "setHidden"), null);
		menu.addMenuItem();
		
		// Rename and delete are only offered for transformed representations, so the direct
		// representation cannot be removed from this menu.
		if (!representation.isDirectRepresentation()) {
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename Transformed Representation", null, null, null, this, JCReflect.getMethod(this, "renamePolygonGroupRepresentation", ""), parameters);
			menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete", null, null, null, this, JCReflect.getMethod(this, "deletePolygonGroupRepresentation", ""), parameters);
		}
		menu.popup();
	}
	
	
	
	/**
	 * Makes the representation active first, then opens the shared representation editor window.
	 */
	public void editRepresentationMatrix(String objectIDValue) {
		PolygonGroupRepresentation representation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(Long.parseLong(objectIDValue));
		representation.setActive();
		Reference.representationEditorWindow.createAndFetch();
	}
	
	
	/**
	 * Same single-form rename pattern, tracked in its own slot.
	 */
	public void renamePolygonGroupRepresentation(String objectIDValue) {
		if (renamePolygonGroupRepresentationFormWindow != null && renamePolygonGroupRepresentationFormWindow.isPoppedUp()) {renamePolygonGroupRepresentationFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		form.addInputBox("New Polygon Group Representation Name");
		form.addCancelButton();
		
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "polygonGroupRepresentationRenameFormSubmitted", form), this, JCReflect.getMethod(this, "polygonGroupRepresentationRenameFormCancelled"));
		
		
		form.generalPurposeObject = objectIDValue; 
		
		form.popup();
		
		renamePolygonGroupRepresentationFormWindow = form;
	}
	
	
	
	/**
	 * On success it refreshes both this page and the representation editor, which also shows
	 * representation names.
	 */
	public void polygonGroupRepresentationRenameFormSubmitted(FormWindow form) {
		long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
		String name = form.get("New Polygon Group Representation Name").stringValue();
		
		if (name.equals("")) {name = "Untitled";}
		PolygonGroupRepresentation polygonGroupRepresentation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(objectIDValue);
		
		if (polygonGroupRepresentation == null) {Reference.alertManager.messageQueued("Could not find the specified polygonGroupRepresentation within the loaded model."); return;}
		Reference.undo3DMatrix.createUndoSavedInstance("rename representation");
		polygonGroupRepresentation.name = name;
		
		update();
		Reference.representationEditorWindow.update();
	}
	
	public void polygonGroupRepresentationRenameFormCancelled() {
		//do nothing
	}
	
	
	
	/**
	 * Removes the representation from its group's transposedRepresentations list; this is reached
	 * only from the menu of a transformed representation, so that list is the one that holds it.
	 */
	public void deletePolygonGroupRepresentation(String objectIDValue) {
		PolygonGroupRepresentation polygonGroupRepresentation = Reference.model3DMatrix.getPolygonGroupRepresentationFromID(Long.parseLong(objectIDValue));
		
		Reference.undo3DMatrix.createUndoSavedInstance("delete representation");
		polygonGroupRepresentation.parentPolygonGroup.transposedRepresentations.remove(polygonGroupRepresentation);
		
		update();
		Reference.representationEditorWindow.update();
		// Both view families are flagged so the removed representation disappears from every view.
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

	}
	
	

	

	/**
	 * Button 2 opens the group menu; otherwise the group's direct representation becomes active.
	 */
	public void polygonGroupTitleClicked(String objectIDValue) {
		if (Environment.lastMouseButtonPressed == 2) {polygonGroupIconClicked(objectIDValue); return;}
		//objectIDValue is a plain String despite the fact that it could be from a super class such as polygonGroup, polygonGroup, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a polygonGroup and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(objectID);
		
		if (polygonGroup == null) {
			Reference.alertManager.messageQueued("polygonGroupTitleClicked: Could not find polygonGroup with ID " + objectID + " within the loaded model.");
			return;
		}
		
		// We now activate polygonGroup's direct representation
		polygonGroup.directRepresentation.setActive();
		
	}
	
	
	
	
/**
 * Builds the group menu. The "New Representation", "Rename" and "Delete" items pass the group's ID
 * string on to their handlers.
 */
public void polygonGroupIconClicked(String objectIDValue) {
	JCPopupMenu menu = new JCPopupMenu();
	
	PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(Long.parseLong(objectIDValue));
	Object[] parameters = new Object[1];
	parameters[0] = objectIDValue;
	
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Representation", null, null, null, this, JCReflect.getMethod(this, "newRepresentation", ""), parameters);
		
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Activate Direct Representation", null, null, null, polygonGroup.directRepresentation, JCReflect.getMethod(polygonGroup.directRepresentation, "setActive"), null);

		menu.addMenuItem();
		// Group-wide show and hide items, with bullet state taken from the group's isVisible and
		// isHidden.
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Show All Inactive Representations", null, polygonGroup, JCReflect.getMethod(polygonGroup, "isVisible"), polygonGroup, JCReflect.getMethod(polygonGroup, "setVisible"), null);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Hide All Inactive Representations", null, polygonGroup, JCReflect.getMethod(polygonGroup, "isHidden"), polygonGroup, JCReflect.getMethod(polygonGroup, "setHidden"), null);
		menu.addMenuItem();

		// The Group properties item takes its bullet from whether that window is open, found
		// through MenuMaker, and is tied to a command key instead of a target method.
		Method isCreatedMethod = MenuMaker.getIsCreatedMethod(Reference.groupPropertiesWindow, "isCreated");
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "SHOW_GROUP_PROPERTIES_WINDOW", "Group properties", "Shift+g", Reference.groupPropertiesWindow, isCreatedMethod);

		
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renamePolygonGroup", ""), parameters);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete Polygon Group And Representations", null, null, null, this, JCReflect.getMethod(this, "deletePolygonGroupAndRepresentations", ""), parameters);
		
		menu.popup();
	}
	
	
	
	/**
	 * Opens a form for naming a new representation; help text is added only when help is enabled,
	 * and the form has no cancel handler.
	 */
	public void newRepresentation(String objectIDValue) {
		if (newRepresentationFormWindow != null && newRepresentationFormWindow.isPoppedUp()) {newRepresentationFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		form.addInputBox("New Representation Name"); 
		
		
		if (Reference.helpBrowser.isHelpEnabled()) {form.addText("A Representation can be thought of as a mirrored copy of a Polygon Group. It consists purely of a matrix transformation that represents how the Polygon Group is mirrored. The Direct Representation uses the identity matrix and so it represents the polygons in their raw position."); }
		if (Reference.helpBrowser.isHelpEnabled()) {form.addText("When you have created a Representation, it can be dragged using the Orthographic view windows or it can be transformed using the Transformation window."); }
		
		form.addCancelButton();
		
		form.setSubmitLabel("Create");
		form.setResponseMethods(this, JCReflect.getMethod(this, "newRepresentationFormSubmitted", form), null, null);
		
		
		form.generalPurposeObject = objectIDValue; 
		
		form.popup();
		
		newRepresentationFormWindow = form;
	}
	
	
	
	/**
	 * Empty names become "Untitled"; a group deleted while the form was open queues an alert and
	 * nothing is created.
	 */
	public void newRepresentationFormSubmitted(FormWindow form) {
		long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
		String name = form.get("New Representation Name").stringValue();
		
		if (name.equals("")) {name = "Untitled";}
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(objectIDValue);
		
		if (polygonGroup == null) {Reference.alertManager.messageQueued("Could not find the specified polygon group within the loaded model."); return;}
		
		Reference.undo3DMatrix.createUndoSavedInstance("new representation");
		
		// The sixteen numbers form a 4x4 identity matrix in rows, so the new representation starts
		// out showing the polygons exactly where the direct representation does.
		PolygonGroupRepresentation representation = new PolygonGroupRepresentation(polygonGroup, name, true, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
		// It is activated before being added to the group, and the page is redrawn after the add
		// so it appears already highlighted.
		representation.setActive();
		polygonGroup.transposedRepresentations.add(representation);
		update();
		
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		
	}

	
	
	
	
	/**
	 * Same single-form rename pattern for polygon groups, with no cancel handler.
	 */
	public void renamePolygonGroup(String objectIDValue) {
		if (renamePolygonGroupFormWindow != null && renamePolygonGroupFormWindow.isPoppedUp()) {renamePolygonGroupFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		form.addInputBox("New Polygon Group Name");
		form.addCancelButton();
		
		form.setSubmitLabel("Submit");
		form.setResponseMethods(this, JCReflect.getMethod(this, "renamePolygonGroupFormSubmitted", form), null, null);
		
		
		form.generalPurposeObject = objectIDValue; 
		
		form.popup();
		
		renamePolygonGroupFormWindow = form;
	}
	
	
	
	/**
	 * The group properties window is refreshed too, since it also shows the group's name.
	 */
	public void renamePolygonGroupFormSubmitted(FormWindow form) {
		long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
		String name = form.get("New Polygon Group Name").stringValue();
		
		if (name.equals("")) {name = "Untitled";}
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(objectIDValue);
		
		if (polygonGroup == null) {Reference.alertManager.messageQueued("Could not find the specified polygon group within the loaded model."); return;}
		Reference.undo3DMatrix.createUndoSavedInstance("rename polygon group");
		polygonGroup.name = name;
		
		update();
		Reference.groupPropertiesWindow.update();
	}

	
	
	
	/**
	 * Removes the whole group, and with it every representation it owns, from its parent folder's
	 * list; the ID must resolve, since the result is used without a check.
	 */
	public void deletePolygonGroupAndRepresentations(String objectIDValue) {
		PolygonGroup polygonGroup = Reference.model3DMatrix.getPolygonGroupFromID(Long.parseLong(objectIDValue));
		
		Reference.undo3DMatrix.createUndoSavedInstance("delete polygon group");
		polygonGroup.parentFolder().polygonGroups.remove(polygonGroup);
		
		update();
		Reference.representationEditorWindow.update();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	}

	
	
	

	/**
	 * Button 2 opens the folder menu; otherwise each group directly in this folder gets its direct
	 * representation flagged active.
	 */
	public void folderTitleClicked(String objectIDValue) {
		if (Environment.lastMouseButtonPressed == 2) {folderIconClicked(objectIDValue); return;}
		//objectIDValue is a plain String despite the fact that it could be from a super class such as modelFolder, modelFolder, etc. This is because instruction parameters are passed as strings which we then translate back into the required data type (if applicable)
		
		// In this case we search for an object that is a modelFolder and try to find a match
		long objectID = Long.parseLong(objectIDValue);
		ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectID);
		
		if (modelFolder == null) {
			Reference.alertManager.messageQueued("modelFolderTitleClicked: Could not find model folder with ID " + objectID + " within the loaded model.");
			return;
		}
		
		//loop through every polygonGroup within this modelFolder setting the direct representation to be active
		for (int counter = 0; counter < modelFolder.polygonGroups.size(); counter++) {
			PolygonGroup polygonGroup = (PolygonGroup)modelFolder.polygonGroups.elementAt(counter);
			// The flag is set by assignment instead of through setActive, so other representations
			// of the same groups keep their own flags.
			polygonGroup.directRepresentation.active = true;
		}
		
		
		// Finally, we update the object browser so that the new state is shown
		update();
		Reference.representationEditorWindow.update();
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	}
	
	
	
	
	
	
/**
 * Builds the folder menu. The four creation items and rename/delete pass the folder's ID string
 * on; show and hide act on the folder object itself.
 */
public void folderIconClicked(String objectIDValue) {
	JCPopupMenu menu = new JCPopupMenu();
	
	ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(Long.parseLong(objectIDValue));
	Object[] parameters = new Object[1];
	parameters[0] = objectIDValue;
	
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Folder", null, null, null, this, JCReflect.getMethod(this, "newFolder", ""), parameters);
		
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Polygon Group", null, null, null, this, JCReflect.getMethod(this, "newPolygonGroup", ""), parameters);
		
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Light At Locator", null, null, null, this, JCReflect.getMethod(this, "newLight", ""), parameters);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "New Special Point At Locator", null, null, null, this, JCReflect.getMethod(this, "newSpecialPoint", ""), parameters);
		
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Show All Polygon Groups", null, modelFolder, JCReflect.getMethod(modelFolder, "isVisible"), modelFolder, JCReflect.getMethod(modelFolder, "setVisible"), null);
		menu.addMenuItem(JCPopupMenuItem.BULLETED, "", "Hide All Polygon Groups", null, modelFolder, JCReflect.getMethod(modelFolder, "isHidden"), modelFolder, JCReflect.getMethod(modelFolder, "setHidden"), null);
		menu.addMenuItem();
		
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Rename", null, null, null, this, JCReflect.getMethod(this, "renameModelFolder", ""), parameters);
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Delete Folder And Contents", null, null, null, this, JCReflect.getMethod(this, "deleteFolderAndContents", ""), parameters);
		
		menu.popup();
	}
	
	
	
	
	/**
	 * Opens a form asking for the name of a subfolder to create inside the clicked folder.
	 */
	public void newFolder(String objectIDValue) {
		if (newFolderFormWindow != null && newFolderFormWindow.isPoppedUp()) {newFolderFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		if (Reference.helpBrowser.isHelpEnabled()) {form.addText("Folders can be created to allow the various components of your model to be more organized. Selecting or hiding a folder will effect all of the underlying Polygon Groups.");}
		
		form.addInputBox("New Folder Name");
		form.addCancelButton();
		
		form.setSubmitLabel("Create");
		form.setResponseMethods(this, JCReflect.getMethod(this, "newFolderFormSubmitted", form), null, null);
		
		
		form.generalPurposeObject = objectIDValue; 
		
		form.popup();
		
		newFolderFormWindow = form;
	}
	
	
	
	/**
	 * The name is read and defaulted before the parent is checked, but nothing changes unless the
	 * parent folder still exists.
	 */
	public void newFolderFormSubmitted(FormWindow form) {
		long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
		ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectIDValue);
				
		String name = form.get("New Folder Name").stringValue();
		
		if (name.equals("")) {name = "Untitled";}
		
		if (modelFolder == null) {Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model."); return;}
		
		Reference.undo3DMatrix.createUndoSavedInstance("new folder");
		
		// The new folder is given its parent at construction and also added to the parent's list,
		// so it appears as the last subfolder.
		ModelFolder newFolder = new ModelFolder(name, modelFolder);
		modelFolder.modelFolders.add(newFolder);
		update();
	}


	
	
	
	/**
	 * Opens a form for a new polygon group in the clicked folder, with optional help text about
	 * groups and representations.
	 */
	public void newPolygonGroup(String objectIDValue) {
		if (newPolygonGroupFormWindow != null && newPolygonGroupFormWindow.isPoppedUp()) {newPolygonGroupFormWindow.cancel();}
		
		FormWindow form = new FormWindow(null);
		
		form.addInputBox("New Polygon Group Name"); 
		
		
		if (Reference.helpBrowser.isHelpEnabled()) {form.addText("Polygon Groups are merely a group of polygons which in turn consist of three vertexes, red, green, blue and alpha values. Each Polygon Group is viewed via a Representation. The Direct Representation is created automatically and this represents the polygons in their raw position."); }
		if (Reference.helpBrowser.isHelpEnabled()) {form.addText("To add polygons to the Polygon Group you must first activate it by left-clicking the Polygon Group's title in the Object Browser. You can then type 'a' to add individual polygons or you may copy-paste polygons or use the Geometry window to create structures."); }
		
		form.addCancelButton();
		
		form.setSubmitLabel("Create");
		form.setResponseMethods(this, JCReflect.getMethod(this, "newPolygonGroupFormSubmitted", form), null, null);
		
		
		form.generalPurposeObject = objectIDValue; 
		
		form.popup();
		
		newPolygonGroupFormWindow = form;
	}
	
	
	
	public void newPolygonGroupFormSubmitted(FormWindow form) {
		long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
		ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectIDValue);
		
		String name = form.get("New Polygon Group Name").stringValue();
		
		if (name.equals("")) {name = "Untitled";}
		
		if (modelFolder == null) {Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model."); return;}
		
		// The group is built with a direct representation named "Direct Representation"; the undo
		// snapshot is taken after construction but before the group is added to the folder.
		PolygonGroup polygonGroup = new PolygonGroup(name, modelFolder, true, "Direct Representation", true);
		Reference.undo3DMatrix.createUndoSavedInstance("add polygon group");
		modelFolder.polygonGroups.add(polygonGroup);
		
		update();
	}




/**
 * Opens a form for a new light that will be placed at the locator's current position.
 */
public void newLight(String objectIDValue) {
	if (newLightFormWindow != null && newLightFormWindow.isPoppedUp()) {newLightFormWindow.cancel();}
	
	FormWindow form = new FormWindow(null);
	
	form.addInputBox("New Light Name"); 
	
	if (Reference.helpBrowser.isHelpEnabled()) {form.addText("In 3DMatrix the lights are saved as part of the model. Lights are omnidirectional and are defined as any point in the studio with a red, green and blue intensity level."); }
	if (Reference.helpBrowser.isHelpEnabled()) {form.addText("Lights are positioned my dragging the yellow Locator within an Orthographic view window and right-clicking the light to set it to the locator position. The position and color settings for all lights can also be edited within the Light window."); }
	
	form.addCancelButton();
	
	form.setSubmitLabel("Create");
	form.setResponseMethods(this, JCReflect.getMethod(this, "newLightFormSubmitted", form), null, null);
	
	
	form.generalPurposeObject = objectIDValue; 
	
	form.popup();
	
	newLightFormWindow = form;
}



public void newLightFormSubmitted(FormWindow form) {
	long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
	ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectIDValue);
	
	String name = form.get("New Light Name").stringValue();
	
	if (name.equals("")) {name = "Untitled";}
	
	if (modelFolder == null) {Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model."); return;}
	
	// Position is read from the locator window at submit time, not when the form opened, so moving
	// the locator in between changes where the light goes.
	InbuiltLight pointLight = new InbuiltLight(modelFolder, name, true, Reference.locatorWindow.x, Reference.locatorWindow.y, Reference.locatorWindow.z, 1, 1, 1);
	Reference.undo3DMatrix.createUndoSavedInstance("add light");
		
	// After the add, the light window and both view families are refreshed so the new light shows
	// everywhere.
	modelFolder.inbuiltLights.add(pointLight);
	
	Reference.lightWindow.update();
	Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

	update();
}




/**
 * Opens a form for a new special point, again placed from the locator when the form is submitted.
 */
public void newSpecialPoint(String objectIDValue) {
	if (newSpecialPointFormWindow != null && newSpecialPointFormWindow.isPoppedUp()) {newSpecialPointFormWindow.cancel();}
	
	FormWindow form = new FormWindow(null);
	
	form.addInputBox("New Special Point Name"); 
	
	if (Reference.helpBrowser.isHelpEnabled()) {form.addText("Special Points can refer to any point within the model that is of interest and can be used within the application that you are creating the model for. Examples include points that define an axis of rotation or the position of weapons."); }
	if (Reference.helpBrowser.isHelpEnabled()) {form.addText("Special Points are positioned my dragging the yellow Locator within an Orthographic view window and right-clicking the Special Point to set it to the locator position. By default Special Points are shown via a small cross in the Orthographic view windows."); }
	
	form.addCancelButton();
	
	form.setSubmitLabel("Create");
	form.setResponseMethods(this, JCReflect.getMethod(this, "newSpecialPointFormSubmitted", form), null, null);
	
	
	form.generalPurposeObject = objectIDValue; 
	
	form.popup();
	
	newSpecialPointFormWindow = form;
}



public void newSpecialPointFormSubmitted(FormWindow form) {
	long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
	ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectIDValue);
	
	String name = form.get("New Special Point Name").stringValue();
	
	if (name.equals("")) {name = "Untitled";}
	
	if (modelFolder == null) {Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model."); return;}
	
	// Coordinates come from the locator at submit time; the color arguments are 255 on each
	// channel.
	SpecialPoint specialPoint = new SpecialPoint(modelFolder, name, true, Reference.locatorWindow.x, Reference.locatorWindow.y, Reference.locatorWindow.z, 255, 255, 255);
	Reference.undo3DMatrix.createUndoSavedInstance("add special point");
		
	modelFolder.specialPoints.add(specialPoint);
	
	// Only the projective views are flagged, matching special point deletion.
	Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	    
    update();
}




/**
 * Same single-form rename pattern for folders, with no cancel handler.
 */
public void renameModelFolder(String objectIDValue) {
	if (renameModelFolderFormWindow != null && renameModelFolderFormWindow.isPoppedUp()) {renameModelFolderFormWindow.cancel();}
	
	FormWindow form = new FormWindow(null);
	
	form.addInputBox("New Folder Name");
	form.addCancelButton();
	
	form.setSubmitLabel("Submit");
	form.setResponseMethods(this, JCReflect.getMethod(this, "renameModelFolderFormSubmitted", form), null, null);
	
	
	form.generalPurposeObject = objectIDValue; 
	
	form.popup();
	
	renameModelFolderFormWindow = form;
}



/**
 * A folder deleted while the form was open queues an alert and is left unrenamed.
 */
public void renameModelFolderFormSubmitted(FormWindow form) {
	long objectIDValue = Long.parseLong((String)form.generalPurposeObject);
	ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectIDValue);
	
	String name = form.get("New Folder Name").stringValue();
	
	if (name.equals("")) {name = "Untitled";}
	
	if (modelFolder == null) {Reference.alertManager.messageQueued("Could not find the specified model folder within the loaded model."); return;}
	Reference.undo3DMatrix.createUndoSavedInstance("rename folder");
	modelFolder.name = name;
	
	update();
}





/**
 * Deletes the folder by detaching it from its parent, so renderFolder, which walks down only from
 * the root, no longer reaches anything inside it. The ID must resolve, since the result is used
 * without a check.
 */
public void deleteFolderAndContents(String objectIDValue) {
	long objectID = Long.parseLong(objectIDValue);

	ModelFolder modelFolder = Reference.model3DMatrix.getModelFolderFromID(objectID);
	
	Reference.undo3DMatrix.createUndoSavedInstance("delete folder and contents");

	// A folder without a parent is the root, which cannot be removed from a list, so the model
	// gets a new empty root named "Untitled" in its place.
	if (modelFolder.parentFolder() == null) {
		//the root folder is replaced by a new empty one
		Reference.model3DMatrix.rootFolder = new ModelFolder("Untitled", null);
	} else {
		modelFolder.parentFolder().modelFolders.remove(modelFolder);
	}
	
	update();
	Reference.representationEditorWindow.update();
	Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
	Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
}
}
