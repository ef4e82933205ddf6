import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Vector;

class MathsModelerWindow
{
    // hidden specifics
    JCWindow window;

    /**
     * Building the object opens the window straight away.
     */
    public MathsModelerWindow()
    {
	create();
    }

    /**
    * Getter returns true if the window is open, false if not
    */
    public boolean isCreated()
    {
	// window is set to null by destroy(), so this is true only between create() and destroy().
	return( window != null );
    }

    /**
    * Instantly create if not created,  destroy if already
    */
    public void toggleCreated()
    {
	if( isCreated() )
		// already created - hide it
		destroy();
	else
		// not created yet - show
		create();
    }

    /**
    * Global method to display the dialog. Shows if not already.
    */
    public void create()
    {
	// drawWindow() builds the window at 25,25 when none exists, so restorePosition() must run
	// after it to move a reopened window back to where it was closed.
	drawWindow();
	restorePosition();
    }

    public void createAndFetch()
    {
	create();
	// not bothered about x,y, push to cursor
	Reference.gui.changeWindowPosition(
		"MATHS-MODELER",
		Environment.mouseXLastClicked,
		Environment.mouseYLastClicked, -1, -1,
		true );
	// now bring into view
	window.moveToTop();
    }

    /**
    * Kills the window
    */
    public void destroy()
    {
	if( window != null )
	{
		// The position is kept before the window is released, so the next create() can put it
		// back.
		savedX = window.xPosition;
		savedY = window.yPosition;
		// destroy
		window.destroy();
		window = null;
	}
    }
    /**
     * -1 means no position has been saved yet, so the default is kept.
     */
    private int savedX = -1, savedY = -1;
    private void restorePosition()
    {
	// position
	if( savedX != -1 )
		window.xPosition = savedX;
	if( savedY != -1 )
		window.yPosition = savedY;
    }

    /**
    * Update the display
    */
    public void update()
    {
	if( isCreated() )
	{
		// the maths models may have changed- redraw lists etc
		drawWindow();
	}
    }

    /**
    * Generates the graphical window
    */
    private int windowWidth = 200;
    public void drawWindow()
    {
	// get position data if needed
	int xPosition = 25;
	int yPosition = 25;
	// A redraw keeps the current position and removes the old window before a new one with the
	// same name is added.
	if( window != null )
	{
		// the GUI window exists
		xPosition = window.xPosition;
		yPosition = window.yPosition;
		Reference.gui.destroyWindow( "MATHS-MODELER" );
	}

	// create the maths modeler window
	JCFont serif8_font = Reference.virtualScreen.serif8_font;
	window = Reference.gui.addWindow( "MATHS-MODELER", 3,
		"Mathematics Modeler", xPosition, yPosition, 400, 360, true );

	// select mathsmodel
	Vector modelNames = new Vector();
	// Option 0 is the "no model" entry, so pulldown index n maps to file n-1 of getMathsModels().
	modelNames.add( new StringPair( "- Select mathematical model -", "-1" ));
	Vector mathsModels = getMathsModels();
	for( int m=0; m < mathsModels.size(); m++ )
	{
		String modelName = (String) mathsModels.elementAt( m );
		modelNames.add( new StringPair( modelName, modelName ));
	}
	// create the pulldown window
	JCPulldown pulldown = window.addPulldown( "MODEL", modelNames, 2,
		8, 190, 16 );
	// give it a method to fire when a new mathsmodel is selected
	java.lang.reflect.Method method = null;
	Class[] parameterTypes = new Class[1];
	// The method is found by parameter type, so mathsModelSelected must keep taking an Integer.
	parameterTypes[0] = new Integer( 0 ).getClass();  // the method takes an Integer, so int.class would not match it
	try
	{
	    method = getClass().getDeclaredMethod( "mathsModelSelected", parameterTypes );
	}
	catch( Exception e ){ System.err.println( "Problem creating Method within MathsModelerWindow" +
		".drawWindow(..):" + e ); }
	pulldown.optionalMethodToExecuteWhenNewValueSelected = method;
	pulldown.objectHavingOptionalMethodToExecuteWhenNewValueSelected = this;
	// Every redraw drops the selection back to "no model", even after update().
	pulldown.selectedOption = 0;  // no model selected

	// create create, save as, delete and new buttons
	Method mthd = null;
	JCButton createButton = window.addButton( "", 194, 7, 48, 17,
		"Create", 9, 0 );
	// If the method cannot be found, the error is ignored and the button has no handler.
	try { createButton.onPressedMethod = getClass().getDeclaredMethod( "createButtonPressed" ); }
		catch( Exception e ){}
	createButton.onPressedObject = this;
	JCButton saveAsButton = window.addButton( "", 271, 7, 48, 17,
		"Save As", 10, 0 );
	try { saveAsButton.onPressedMethod = getClass().getDeclaredMethod( "saveAsButtonPressed" ); }
		catch( Exception e ){}
	saveAsButton.onPressedObject = this;
	JCButton deleteButton = window.addButton( "", 321, 7, 44, 17,
		"Delete", 10, 0 );
	try { deleteButton.onPressedMethod = getClass().getDeclaredMethod( "deleteButtonPressed" ); }
		catch( Exception e ){}
	deleteButton.onPressedObject = this;
	JCButton newButton = window.addButton( "", 367, 7, 30, 17,
		"New", 10, 0 );
	try { newButton.onPressedMethod = getClass().getDeclaredMethod( "newButtonPressed" ); }
		catch( Exception e ){}
	newButton.onPressedObject = this;

	// create the input text area field
	JCTextArea inputArea = window.addTextArea( "MATHS_MODELER_INPUT",
		0, 26, 400, 25, serif8_font, "" );
	inputArea.endMark = "";

	// make this change
	window.drawWindow();

	new JCPopupMenu( window, "mathsModelerWindowPopup" ).addMenuItem(
		JCPopupMenuItem.NORMAL,
		"",
		"Close",
		null, null, null, this,
		JCReflect.getMethod( this, "destroy" ),
		null );

	Environment.windowColors.restoreWindowColor( "MATHS-MODELER" );
    }

    private Vector getMathsModels()
    {
	Vector names = new Vector();
	File defaultDir = null;
	URL context = null;
	String url = null;
	File f;
	try
	{
	    // The working directory is the only place models are listed from, saved to or deleted
	    // from.
	    url = "file:///" + System.getProperty( "user.dir" ) + File.separator;
	    context = new URL( url );
	 }catch( Exception e ){}
	try
	{
	    // If the URL step failed, context is null and this throws, which falls back to the plain
	    // user.dir path.
	    f = new File( new URI( context.toString() ));
	 }catch( Exception e ){
		String fileName = System.getProperty( "user.dir" );
		System.err.println( "Error trying to form File from default directory. " +
			"Attempting to create File directly from user.dir='" +
			fileName + "' property. " +
			"Notes: url=" + url + ", urlContext=" + context );
		// try to generate File directly
		f = new File( fileName );
	}
	// listFiles() returns null when f is not a readable directory, and then the loop below throws.
	File[] list = f.listFiles();
	File listFile;
	String listName;
	for( int j=0; j < list.length; j++ )
	{
		// point to this file
		listFile = list[j];
		// get filename
		listName = listFile.getName();
		// Any file whose name contains ".math" in any case is listed, not only names ending with
		// it.
		if(( StringTools.findIgnoreCase( listName, ".math" )
		   != -1 ) && ( listFile.isFile() ))
			names.add( listName );
	}
	// Order follows listFiles(), so the pulldown indexes stay valid only while the directory
	// listing is unchanged.
	return names;
    }

    public void mathsModelSelected( Integer selection )
    {
	// aliases
	JCTextArea inputTextField;  // used multiple times

	// find out which model was selected
	if( selection.intValue() == 0 )
	{
		// no model selected- blank the input field
		inputTextField = window.getTextArea( "MATHS_MODELER_INPUT" );
		inputTextField.setText( "" );
		inputTextField.deselect();
		return;
	}

	// what is its file name?
	Vector names = getMathsModels();
	String fileName = null;
	// If the file list shrank since the pulldown was drawn, fileName stays null after the alert
	// and is still passed on to readFile.
	try { fileName = (String) names.elementAt( selection.intValue() - 1 );
	 }catch( Exception e){
		Reference.alertManager.messageQueued( "The file has been removed" );
	}

	// read the contents into this String
	String contents = JCFileTools.readFile( fileName, false );
	// tidy up line endings
	contents = StringTools.stringReplaceCaseInsensitive( contents, "\n\r", "\n" );
	// "\n\r" is replaced before "\r\n", and then any "\r" left over is removed, so every ending
	// becomes "\n".
	contents = StringTools.stringReplaceCaseInsensitive( contents, "\r\n", "\n" );
        contents = StringTools.stringReplaceCaseInsensitive( contents, "\r", "" );

	// now use as the new actual data
	inputTextField = window.getTextArea( "MATHS_MODELER_INPUT" );
	inputTextField.setText( contents );
	inputTextField.deselect();
    }

    public void createButtonPressed()
    {
	// extract contents and feed to TUI's executer
	TerminalInputWindow.executeProgramme(
		window.getTextArea( "MATHS_MODELER_INPUT" ).getText() );
    }

    // for the save as selection
    private FormWindow saveAsModelFormWindow;

    public void saveAsButtonPressed()
    {
	// find out which model was selected
	int selection = window.getPulldown( "MODEL" ).selectedOption;
	// the text String to save
	String saveFileName = null;

	// look up the selected model's file name
	Object dataFile = null;
	Vector names = getMathsModels();
	// Option 0 means no model is selected, and saveFileName stays null; it is never used below.
	if( selection != 0 )
	try { saveFileName = (String) names.elementAt( selection - 1 );
	 }catch( Exception e) {
		Reference.alertManager.messageQueued( "The file has been removed" );
	}

        // get rid of previous form, if any
        if(( saveAsModelFormWindow != null ) && saveAsModelFormWindow.isPoppedUp() )
		saveAsModelFormWindow.cancel();

        // a File name is needed
        FormWindow form = new FormWindow( null );
	form.addInputBox( "New Mathematical Model Name" );
	form.addCancelButton();
	form.setSubmitLabel( "Submit" );
	form.setResponseMethods( this,
		JCReflect.getMethod( this, "saveAsModelFormSubmitted", form ),
		this,
		JCReflect.getMethod( this, "saveAsModelFormCancelled" ));
        form.popup();
        saveAsModelFormWindow = form;
	// all else is dealt with later...
    }

    public void saveAsModelFormSubmitted( FormWindow form )
    {
        // extract specifics
        String newName = form.get( "New Mathematical Model Name" ).stringValue();
	// An empty name becomes "Untitled"; the name is then filtered and given ".math", so it shows
	// up in getMathsModels().
	if( newName.equals( "" ))
		newName = "Untitled";
	newName = StringTools.filenameFilter( newName );
	// An existing file with this name is written over without asking.
	newName = newName + ".math";
	// save the contents of the text window as this new filename
	JCFileTools.outputFile( newName, window.getTextArea( "MATHS_MODELER_INPUT" ).getText() );

	// redraw window, with the new contents
	update();

	// cycle through options looking for matching name to set as selection
        Vector names = getMathsModels();
        // update() has just reset the selection to 0, so the new file is found by name and
        // selected again, and its contents are reloaded.
        for( int m=0; m < names.size(); m++ )
        {
	        String modelName = (String) names.elementAt( m );
	        if( modelName.equals( newName ))
	        {
		        // set the selection to this saved name
		        int selectedMathmacroNumber = m + 1;  // +1 to offset the "- Select mathematical model -" option
		        // update pulldown
		        window.getPulldown( "MODEL" ).selectedOption =
			        selectedMathmacroNumber;
			// call the method that would be executed if the selection was changed by the GUI
			mathsModelSelected( new Integer( selectedMathmacroNumber ));
	        }
        }
    }

    public void saveAsModelFormCancelled()
    {
        // do nothing
    }

    // for deleting
    private FormWindow deleteModelFormWindow;
    public void deleteButtonPressed()
    {
	int selectedModelNumber = window.getPulldown( "MODEL" ).selectedOption;
	// Index 0 is the placeholder entry and has no file behind it.
	if( selectedModelNumber == 0 )
	{
		// no model selected!
		Reference.alertManager.messageQueued( "Your must select a mathematical model before deleting." );
		return;
	}

	// confirm
	Vector models = getMathsModels();
	String fileName = null;
	try { fileName = (String) models.elementAt( selectedModelNumber -1 );
	 }catch( Exception e) { Reference.alertManager.messageQueued( "The file has been removed" ); }

	// get rid of previous form, if any
	if(( deleteModelFormWindow != null ) && deleteModelFormWindow.isPoppedUp() )
		deleteModelFormWindow.cancel();

        // create the form
        FormWindow form = new FormWindow( null );
	form.addText( "Are you sure you wish to delete '" + fileName + "'?" );
	form.addCancelButton();
	form.setSubmitLabel( "Delete" );
	form.setResponseMethods( this,
		JCReflect.getMethod( this, "deleteModelFormSubmitted", form ),
		this,
		JCReflect.getMethod( this, "deleteModelFormCancelled" ));
	// you'll need this
	form.generalPurposeObject = fileName;
        form.popup();
        deleteModelFormWindow = form;
	// how it all turns out depends on the user
    }

    /**
     * update() redraws and sets the selection to 0 already; the line after it only confirms that.
     */
    public void deleteModelFormSubmitted( FormWindow form )
    {
	// no alternative values to extract
	// delete the FILE
	JCFileTools.delete( (String) form.generalPurposeObject );
	// update display to reflect this
	update();
	// pulldown selection dead now
	window.getPulldown( "MODEL" ).selectedOption = 0;
    }

    public void deleteModelFormCancelled()
    {
	// do nothing
    }

    // for new forms
    private FormWindow newModelFormWindow;

    public void newButtonPressed()
    {
        // get rid of previous form, if any
        if(( newModelFormWindow != null ) && newModelFormWindow.isPoppedUp() )
		newModelFormWindow.cancel();

        // a File name is needed
        FormWindow form = new FormWindow( null );
	form.addInputBox( "New Mathematical Model Name" );
	form.addCancelButton();
	form.setSubmitLabel( "Submit" );
	form.setResponseMethods( this,
		JCReflect.getMethod( this, "newModelFormSubmitted", form ),
		this,
		JCReflect.getMethod( this, "newModelFormCancelled" ));
        form.popup();
        newModelFormWindow = form;
	// all else is dealt with later...
    }

    public void newModelFormSubmitted( FormWindow form )
    {
        // extract specifics
        String newName = form.get( "New Mathematical Model Name" ).stringValue();
	if( newName.equals( "" ))
		newName = "Untitled";
	// The name gets the same handling as in Save As, so both end up with matching .math names.
	newName = StringTools.filenameFilter( newName );
	newName = newName + ".math";
	// create an empty file with this new filename
	JCFileTools.outputFile( newName, "" );

	// redraw window, with the new contents
	update();

	// cycle through options looking for matching name to set as selection
        Vector names = getMathsModels();
        for( int m=0; m < names.size(); m++ )
        {
	        String modelName = (String) names.elementAt( m );
	        if( modelName.equals( newName ))
	        {
		        // set the selection to this saved name
		        int selectedMathmacroNumber = m + 1;  // +1 to offset the "- Select mathematical model -" option
		        // update pulldown
		        window.getPulldown( "MODEL" ).selectedOption =
			        selectedMathmacroNumber;
			// call the method that would be executed if the selection was changed by the GUI
			mathsModelSelected( new Integer( selectedMathmacroNumber ));
	        }
        }
    }

    public void newModelFormCancelled()
    {
        // do nothing
    }
}
