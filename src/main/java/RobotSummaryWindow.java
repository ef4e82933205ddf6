/**
 * Edits the name and description of the chooser window's current robot specification. drawWindow
 * builds two text areas filled from the specification, plus a Done button. A submit from either
 * area copies its text into the specification and writes it to file, and the window keeps its
 * position across rebuilds and closing.
 */
class RobotSummaryWindow {

    JCWindow window;    // window currently associated with object

	String selectedRobotFilename;

	public RobotSummaryWindow() {
		
    }

    public boolean isCreated() {    // whether the window exists
        return (window != null);
    }

    public void toggleCreated() {
        if (isCreated()) {
            destroy();
        } else {
            create();
        }
    }

    /**
     * On the first build the window sits at 25,25 until centring moves it.
     */
    public void create() {    // create window

        drawWindow();

        window.centerWithinDesktop();
    }


    /**
     * Remembers the position in savedX/savedY before dropping the window.
     */
    public void destroy() {

        if (window != null) {

            savedX = window.xPosition;
            savedY = window.yPosition;

            window.destroy();
            window = null;
        }
    }



    public void update() {
        if (isCreated()) {
            drawWindow();
        }
    }


    private int savedX = -1;
    private int savedY = -1;
	
	


    private void restorePosition() {
        if (savedX != -1) {
            window.xPosition = savedX;
        }
        if (savedY != -1) {
            window.yPosition = savedY;
        }
    }

// (re)builds the window, keeping its current position

    public void drawWindow() {
        int x = 25;
        int y = 25;

        if (window != null) {
            x = window.xPosition;
            y = window.yPosition;
            // The old window is removed by name before a new one with the same name is added,
            // keeping its position.
            Reference.gui.destroyWindow("ROBOTSUMMARY");
        }

		// set the window color and size
		JCFont serif8_font = Reference.virtualScreen.serif8_font;       
        window = Reference.gui.addWindow("ROBOTSUMMARY", 3, null, x, y, 400, 200, true);

		// add the text areas and the done button
		int verticalObjectPlacementPointer = 30;
		JCColor foam = new JCColor(255,255,255,255);
	
		// add en-titled text areas and assign strings to each
		window.addTextBlock("", "Robot Name", 10, verticalObjectPlacementPointer, serif8_font, foam, 999);
		// The text area sits 23 units above the label's y so the two line up on one row.
		window.addTextArea("name", 150, verticalObjectPlacementPointer-23, 245, 1, serif8_font, "").endMark = ""; 
		verticalObjectPlacementPointer+=30; 
		// The area is fetched back by the name it was added under.
		JCTextArea nameEnTitledTextArea = window.getTextArea("name");
		nameEnTitledTextArea.setText(Reference.dzoneRobotChooserWindow.robotSpecification.name);
		nameEnTitledTextArea.deselectionCausesSubmit = true;
        nameEnTitledTextArea.returnKeyCausesSubmit = true;
        nameEnTitledTextArea.objectContainingTextAreaSubmittedMethod = this;

		// add a description text block
		window.addTextBlock("", "Description", 10, verticalObjectPlacementPointer, serif8_font, foam, 999);
		window.addTextArea("description", 150, verticalObjectPlacementPointer-23, 245, 2, serif8_font, "").endMark = ""; 
		JCTextArea descriptionEnTitledTextArea = window.getTextArea("description");
		verticalObjectPlacementPointer+=45; 

		// A null description is shown as an empty area.
		String description = "";
		if (Reference.dzoneRobotChooserWindow.robotSpecification.description != null)
			description = Reference.dzoneRobotChooserWindow.robotSpecification.description;			
		else
			description = "";

		descriptionEnTitledTextArea.setText(description);
		// Leaving the area or pressing return submits it to textAreaSubmitted.
		descriptionEnTitledTextArea.deselectionCausesSubmit = true;
        descriptionEnTitledTextArea.returnKeyCausesSubmit = true;
        descriptionEnTitledTextArea.objectContainingTextAreaSubmittedMethod = this;

		// add done button
		JCButton doneButton = window.addButton("done", 360, verticalObjectPlacementPointer-23, 35, 15, "Done", 9, 0);
		verticalObjectPlacementPointer+=15;

        // hook up the button's callback
        doneButton.objectContainingButtonPressedMethod = this;
        doneButton.buttonPressedMethodName = "doneButtonPressed";

		// The height subtracts the last 15-unit step: 30+30+45 gives 105, while the pointer ends
		// at 120.
		window.h = verticalObjectPlacementPointer-15;
		
    }

    /**
     * The two name checks are independent, and the robot is written to file on every submit
     * whatever the area.
     */
    public void textAreaSubmitted(JCTextArea textArea) {

		if (textArea.name.equals("name")) {
			Reference.dzoneRobotChooserWindow.robotSpecification.name = textArea.getText();
		}            
	   
		if (textArea.name.equals("description")) {
			Reference.dzoneRobotChooserWindow.robotSpecification.description = textArea.getText();
		}            
	   
		Reference.dzoneRobotChooserWindow.robotSpecification.outputAsFile();

	}

 
    /**
     * Closing goes through destroy, so the position is kept for the next build.
     */
    public void doneButtonPressed(JCButton button) {
		destroy();
	}

}
