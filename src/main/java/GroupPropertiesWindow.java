/*
 * Shows and edits the lighting settings of the currently active polygon groups in a window that
 * can be toggled open and closed. create builds the window through drawWindow and then applies any
 * position remembered by destroy, so a reopened window comes back where it was closed. drawWindow
 * rebuilds every widget each time it runs, choosing among a prompt, one group's values, or "--"
 * placeholders for several groups. The three update methods add a signed step to one percentage
 * field of every active group and clamp it to 0..100. They redraw the perspective views and this
 * window only when some value actually changed.
 */
import java.util.Vector;

// Window to display the group property information.

class GroupPropertiesWindow{
    /**
     * Null whenever the window is not shown; isCreated and update depend on this.
     */
    JCWindow window;
    PolygonGroup polygonGroup;
    
    
    // Constructor.
    public GroupPropertiesWindow(){
	// The window opens as soon as the object is constructed.
	create();
    }

    public boolean isCreated(){
	return (window != null);
    }

    public void toggleCreated(){
	if(isCreated())
	    destroy();
	else
	    create();
    }
    
    public void create(){
	drawWindow();
	// Must follow drawWindow because it writes into the window just built; with no saved position
	// drawWindow's default of 25,25 stays.
	restorePosition();
    }

    public void destroy(){
	if(window != null){
	    // Remember the position so the next create reopens the window at the same place.
	    savedX = window.xPosition;
	    savedY = window.yPosition;

	    window.destroy();
	    window = null;
	}
    }

    /**
     * Redraws only an open window, so value changes made while it is closed do not reopen it.
     */
    public void update(){
	if(isCreated())
	    drawWindow();
    }

    /**
     * -1 marks that no position has been saved yet.
     */
    private int savedX=-1, savedY=-1;
    private void restorePosition(){
	if(savedX != -1)
	    window.xPosition = savedX;
	if(savedY != -1)
	    window.yPosition = savedY;
    }
    
    //------------------------------------------------------------------------------------------------
    
    // Draw group properties window.
    public void drawWindow(){
	// If there is already a window, delete it and save its position for use in the new window.
	int newWindowXPosition = 25;
	int newWindowYPosition = 25;
	// A redraw keeps the current window's position, and the old window is destroyed before its
	// replacement is added.
	if(window != null){
	    newWindowXPosition = window.xPosition;
	    newWindowYPosition = window.yPosition;
	    
	    window.destroy();
	}
	
	// Create the window.
	window = Reference.gui.addWindow("GRO", 3, "Group Properties", newWindowXPosition, newWindowYPosition,
					 250, 86, true);
	
	// Draw the window.
	JCFont font = Reference.virtualScreen.serif8_font;
	// The number of active groups picks the layout: zero shows a prompt, one shows its values,
	// more shows placeholders.
	Vector s = PolygonGroup.getActivePolygonGroups();

	if(s.size() == 0)
	    window.addTextBlock("", "Select polygon group(s) via the Object Browser", 7, 33, font, new JCColor(255,255,255,255), 378);
	else{
	    // These placeholders stay when several groups are selected, since no single value applies.
	    String reflectionString = "--", dispersedString = "--", reflectedString = "--";

	    if(s.size() == 1){
		PolygonGroup polygonGroup = (PolygonGroup) s.elementAt(0);
		
		window.addTextBlock("", "Selected polygon group: " + StringTools.shortenString(polygonGroup.name,25),
				    7, 33, font, new JCColor(255,255,255,255), 378);

		// Shown as a reflection/dispersion pair summing to 100, for example a reflection of 30
		// gives "30/70".
		reflectionString = "" + polygonGroup.reflection + "/" + (100-polygonGroup.reflection);
		dispersedString = "" + polygonGroup.dispersedLightDirectionSensitivity + "%";
		reflectedString = "" + polygonGroup.reflectedLightDirectionSensitivity + "%";		
	    }else{
		window.addTextBlock("", "Selected polygon group: [Multiple]", 7, 33, font, new JCColor(255,255,255,255), 378);
	    }

	    // Reflection pad.
	    window.addTextBlock("", "Reflection / Dispersion", 7, 51, font, new JCColor(255,255,255,255), 378);
	    // Each pad row sits 18 pixels below the previous one, matching the text rows at 51, 69 and
	    // 87.
	    window.addButton("REFLECTION_PAD", 170,28,25,25-12, "Pad", 0, 1);
	    window.addTextBlock("", reflectionString, 203, 51, font, new JCColor(255,255,255,255), 378);

	    // Dispersed shininess pad.
	    window.addTextBlock("", "Dispersed light direction sensitivity", 7, 69, font, new JCColor(255,255,255,255), 378);
	    window.addButton("DISPERSED_SHININESS_PAD", 170,28+18,25,25-12, "Pad", 0, 1);
	    window.addTextBlock("", dispersedString, 203, 69, font, new JCColor(255,255,255,255), 378);
	    
	    // Reflected shininess pad.
	    window.addTextBlock("", "Reflected light direction sensitivity", 7, 69+18, font, new JCColor(255,255,255,255), 378);
	    window.addButton("REFLECTED_SHININESS_PAD", 170,28+18+18,25,25-12, "Pad", 0, 1);
	    window.addTextBlock("", reflectedString, 203, 87, font, new JCColor(255,255,255,255), 378);
	}
	
	// Popup window.
	JCPopupMenu popupMenu = new JCPopupMenu(window, "groWindowPopup");
	// The Close item calls destroy by its name through reflection, so renaming destroy breaks this
	// menu item.
	popupMenu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null,
			      this, JCReflect.getMethod(this, "destroy"), null);
    }
    
    //------------------------------------------------------------------------------------------------

    // Update the dispersed shininess.
    public void updateDispersedShininess(int shininess){
	// A zero step cannot change anything, so no redraw is requested.
	if(shininess == 0)
	    return;

	boolean updatedValue = false;
	
	Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
	// The step applies to every active group, not only to the one shown.
	for(int i=0; i<polygonGroups.size(); i++){
	    PolygonGroup polygonGroup = (PolygonGroup) polygonGroups.elementAt(i);

	    int dispersedShininessBefore = polygonGroup.dispersedLightDirectionSensitivity;
	    polygonGroup.dispersedLightDirectionSensitivity += shininess;
	    // Clamp to 0..100, for example 95 plus a step of 10 gives 105, which becomes 100; a group
	    // already at 100 stays unchanged.
	    if(polygonGroup.dispersedLightDirectionSensitivity > 100)
		polygonGroup.dispersedLightDirectionSensitivity = 100;
	    if(polygonGroup.dispersedLightDirectionSensitivity < 0)
		polygonGroup.dispersedLightDirectionSensitivity = 0;
	    
	    // Tracks whether any group changed so an unchanged value triggers no redraw.
	    if(dispersedShininessBefore != polygonGroup.dispersedLightDirectionSensitivity)
		updatedValue = true;
	}

	if(updatedValue){
	    // Views are refreshed on the next cycle, while this window is redrawn right away.
	    Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	    update();
	}
    }

    // Update the reflected shininess.
    public void updateReflectedShininess(int shininess){
	// Same pattern as updateDispersedShininess, applied to the reflected sensitivity.
	if(shininess == 0)
	    return;

	boolean updatedValue = false;
	
	Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
	for(int i=0; i<polygonGroups.size(); i++){
	    PolygonGroup polygonGroup = (PolygonGroup) polygonGroups.elementAt(i);

	    int reflectedShininessBefore = polygonGroup.reflectedLightDirectionSensitivity;
	    polygonGroup.reflectedLightDirectionSensitivity += shininess;
	    if(polygonGroup.reflectedLightDirectionSensitivity > 100)
		polygonGroup.reflectedLightDirectionSensitivity = 100;
	    if(polygonGroup.reflectedLightDirectionSensitivity < 0)
		polygonGroup.reflectedLightDirectionSensitivity = 0;
	    
	    if(reflectedShininessBefore != polygonGroup.reflectedLightDirectionSensitivity)
		updatedValue = true;
	}

	if(updatedValue){
	    Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	    update();
	}
    }
    
    // Update the reflection.
    public void updateReflection(int reflection){
	// Same pattern again, here for the reflection share.
	if(reflection == 0)
	    return;

	boolean updatedValue = false;
	
	Vector polygonGroups = PolygonGroup.getActivePolygonGroups();
	for(int i=0; i<polygonGroups.size(); i++){
	    PolygonGroup polygonGroup = (PolygonGroup) polygonGroups.elementAt(i);

	    int reflectionBefore = polygonGroup.reflection;
	    polygonGroup.reflection += reflection;
	    // Clamping also keeps the dispersion shown as 100 minus reflection within 0..100.
	    if(polygonGroup.reflection > 100)
		polygonGroup.reflection = 100;
	    if(polygonGroup.reflection < 0)
		polygonGroup.reflection = 0;
	    
	    if(reflectionBefore != polygonGroup.reflection)
		updatedValue = true;
	}

	if(updatedValue){
	    Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
	    update();
	}
    }
}
