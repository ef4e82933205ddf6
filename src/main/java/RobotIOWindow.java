import java.util.Vector;

class RobotIOWindow {

    JCWindow window;    // window currently associated with object

	String selectedRobotFilename;

	int selectedInputDevice;
	
	public RobotIOWindow() {
		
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

    public void create() {    // create window

        drawWindow();

        window.centerWithinDesktop();
    }


    public void destroy() {

        if (window != null) {

            // The position is remembered so restorePosition can put a rebuilt window back.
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
	
	


/**
		Pulldown option indices for the selectable input devices.
	*/

	final static int SENSOR1 = 0;
	final static int SENSOR2 = 1;
	final static int SENSOR3 = 2;
	final static int SENSOR4 = 3;
	final static int SENSOR5 = 4;
	final static int SENSOR6 = 5;
	final static int SENSOR7 = 6;
	final static int SENSOR8 = 7;
	final static int SENSOR9 = 8;
	final static int SENSOR10 = 9;

	final static int CLOCK1 = 10;
	final static int CLOCK2 = 11;
	final static int CLOCK3 = 12;
	final static int CLOCK4 = 13;
	final static int CLOCK5 = 14;
	final static int CLOCK6 = 15;
	final static int CLOCK7 = 16;
	final static int CLOCK8 = 17;
	final static int CLOCK9 = 18;
	final static int CLOCK10 = 19;

	final static int HIT_BY_MISSILE = 20;
	final static int TURNED_TO_FACE_TARGET = 21;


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
            Reference.gui.destroyWindow("ROBOTIO");
        }

		// set the window color and size
		JCFont serif8_font = Reference.virtualScreen.serif8_font;       
        // Window 500 by 400 at the previous position, or 25,25 on first build.
        window = Reference.gui.addWindow("ROBOTIO", 3, null, x, y, 500, 400, true);

		// add the input-device pulldown
		int verticalObjectPlacementPointer = 10;

		Vector names = new Vector();

		// FIXME: Don't hard-code the positions!!!  

		// assume some number of sensors on the robot
		for (int k = 1; k <= 10; k++) {
			names.add(new StringPair("Sensor "+k, "Sensor "+k));
		}

		// assume some number of clock rates on the robot
		for (int k = 1; k <= 10; k++) {
			names.add(new StringPair("Clock "+k, "Clock "+k));
		}

		names.add(new StringPair("Hit by missile", "Hit by missile"));
		names.add(new StringPair("Turned to face target", "Turned to face target"));

		JCPulldown players = window.addPulldown("players", names, 10, verticalObjectPlacementPointer, 180, 16);	
        verticalObjectPlacementPointer += 15;
		
		// The pulldown index matches the SENSOR, CLOCK and event constants: sensors 0-9, clocks
		// 10-19, then the two events.
		players.selectedOption = selectedInputDevice;
        players.objectContainingPulldownChangedMethod = this;

		if ((selectedInputDevice >= SENSOR1 && selectedInputDevice <= SENSOR10) 
		|| (selectedInputDevice >= CLOCK1 && selectedInputDevice <= CLOCK10)
		|| (selectedInputDevice == HIT_BY_MISSILE)
		|| (selectedInputDevice == TURNED_TO_FACE_TARGET)) {

		
		}


		
    }

    public void textAreaSubmitted(JCTextArea textArea) {

        if (textArea.name.equals("name")) {
            // Edits are written straight into the shared robot specification, which is saved on
            // every submit.
            Reference.dzoneRobotChooserWindow.robotSpecification.name = textArea.getText();
        }            
       
        if (textArea.name.equals("description")) {
            Reference.dzoneRobotChooserWindow.robotSpecification.description = textArea.getText();
        }            
       
		
		Reference.dzoneRobotChooserWindow.robotSpecification.outputAsFile();

    }

 
    public void doneButtonPressed(JCButton button) {
		// Closing this window also closes the sensor illustration window.
		Reference.robotSensorsIllustrationWindow.destroy();	

		destroy();
	}

}
