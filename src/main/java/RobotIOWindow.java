/*
 * Edits one entry of the robot specification held by the robot chooser window. A top pulldown
 * picks the entry: ten sensors, ten clocks, two events, shopping, or eight weapon strategies.
 * drawWindow rebuilds the window with a row per setting of that entry. Each row is named after a
 * public int field of RobotSpecification; a pulldown or text submit writes that field by
 * reflection and saves the robot to file. The row names built by string concatenation must match
 * real field names, or the row shows -1 and its edits are ignored.
 */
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

    /**
     * On the first build the window is null, so drawWindow places it at 25,25 and centring then
     * moves it.
     */
    public void create() {    // create window

        drawWindow();

        window.centerWithinDesktop();
    }


    /**
     * Keeps the last position in savedX/savedY before the window is dropped.
     */
    public void destroy() {

        if (window != null) {

            savedX = window.xPosition;
            savedY = window.yPosition;

            window.destroy();
            window = null;
        }
    }



    /**
     * Rebuilds only an existing window, so a closed window stays closed.
     */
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

	/**
	 * Clock indices follow the ten sensors, matching the order the names Vector is filled in
	 * drawWindow.
	 */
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

	/** The shopping strategy, then the weapon strategies that shopping and the fire strategies choose from. */
	final static int SHOPPING = 22;
	/**
	 * Weapon strategies take indices 23 to 30; any index past SHOPPING reaches the weapon branch
	 * of drawWindow.
	 */
	final static int WEAPON_STRATEGY1 = 23;

	/** Ranges of codes, first to last, that each kind of setting chooses from. */
	final static int[] CONDITIONS = {167, 220}, RESPONSES = {100, 140}, SHOPPING_CONDITIONS = {40, 77},
		SHOPPING_ACTIONS = {10, 27, 100, 100}, WEAPONS = {300, 329, 500, 500};


    /**
     * A value of -1 means no position was saved, and that axis is left alone.
     */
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

        // A rebuild keeps the old window's position and removes it by name before a new window of
        // the same name is added.
        if (window != null) {
            x = window.xPosition;
            y = window.yPosition;
            Reference.gui.destroyWindow("ROBOTIO");
        }

		// set the window color and size
		JCFont serif8_font = Reference.virtualScreen.serif8_font;       
        window = Reference.gui.addWindow("ROBOTIO", 3, null, x, y, 500, 400, true);

		// add the input-device pulldown
		int verticalObjectPlacementPointer = 10;

		// The order of additions fixes each option's index, which must stay in step with the
		// SENSOR1..WEAPON_STRATEGY1 constants.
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
		names.add(new StringPair("Shopping", "Shopping"));
		for (int k = 1; k <= 8; k++) {
			names.add(new StringPair("Weapon strategy "+k, "Weapon strategy "+k));
		}

		// The name "players" is how pulldownChanged tells the entry selector apart from the field
		// pulldowns.
		JCPulldown players = window.addPulldown("players", names, 10, verticalObjectPlacementPointer, 180, 16);	
        verticalObjectPlacementPointer += 15;
		
		// Reselects the current entry so a rebuild shows the same one.
		players.selectedOption = selectedInputDevice;
        players.objectContainingPulldownChangedMethod = this;

		// Each setting of the entry is a row: its label, then a text area or a pulldown named
		// after its RobotSpecification field.
		verticalObjectPlacementPointer += 30;

		if ((selectedInputDevice >= SENSOR1 && selectedInputDevice <= SENSOR10) 
		|| (selectedInputDevice >= CLOCK1 && selectedInputDevice <= CLOCK10)
		|| (selectedInputDevice == HIT_BY_MISSILE)
		|| (selectedInputDevice == TURNED_TO_FACE_TARGET)) {

			// Sensors start at index 0, so within this branch anything up to SENSOR10 is a sensor.
			if (selectedInputDevice <= SENSOR10) {
				// For example, index 2 gives "sensor3", so rows bind to fields such as
				// "sensor3Probability".
				String sensor = "sensor" + (selectedInputDevice - SENSOR1 + 1);
				String[] fields = {"Probability", "Period", "Angle", "Length", "Width", "ParallelOffset", "PerpendicularOffset"};
				String[] labels = {"Probability", "Period", "Angle", "Length", "Width", "Parallel offset", "Perpendicular offset"};
				for (int k = 0; k < fields.length; k++)
					verticalObjectPlacementPointer = addNumber(sensor + fields[k], labels[k], verticalObjectPlacementPointer);
				for (int k = 1; k <= 3; k++)
					verticalObjectPlacementPointer = addCode(sensor + "Condition" + k, "Condition " + k, CONDITIONS, verticalObjectPlacementPointer);
				String[] targets = {"Wall", "Tank", "Missile"};
				// Three responses for each of the three targets give nine rows, bound to fields
				// such as "sensor3ResponseToTank2".
				for (int t = 0; t < 3; t++)
					for (int k = 1; k <= 3; k++)
						verticalObjectPlacementPointer = addCode(sensor + "ResponseTo" + targets[t] + k, "Response to " + targets[t].toLowerCase() + " " + k, RESPONSES, verticalObjectPlacementPointer);
			}
			else if (selectedInputDevice <= CLOCK10) {
				// For example, index 13 gives "clock4".
				String clock = "clock" + (selectedInputDevice - CLOCK1 + 1);
				verticalObjectPlacementPointer = addNumber(clock + "Probability", "Probability", verticalObjectPlacementPointer);
				verticalObjectPlacementPointer = addNumber(clock + "Period", "Period", verticalObjectPlacementPointer);
				for (int k = 1; k <= 2; k++)
					verticalObjectPlacementPointer = addCode(clock + "Requirement" + k, "Requirement " + k, CONDITIONS, verticalObjectPlacementPointer);
				for (int k = 1; k <= 3; k++)
					verticalObjectPlacementPointer = addCode(clock + "Response" + k, "Response " + k, RESPONSES, verticalObjectPlacementPointer);
			}
			else {
				// Fields become "responseToMissileHit1".."3" or "responseToFacingTarget1".."3".
				String event = selectedInputDevice == HIT_BY_MISSILE ? "responseToMissileHit" : "responseToFacingTarget";
				for (int k = 1; k <= 3; k++)
					verticalObjectPlacementPointer = addCode(event + k, "Response " + k, RESPONSES, verticalObjectPlacementPointer);
			}
		}
		else if (selectedInputDevice == SHOPPING) {
			// Ten condition and action pairs, interleaved row by row.
			for (int k = 1; k <= 10; k++) {
				verticalObjectPlacementPointer = addCode("shoppingStrategyCondition" + k, "Condition " + k, SHOPPING_CONDITIONS, verticalObjectPlacementPointer);
				verticalObjectPlacementPointer = addCode("shoppingStrategyAction" + k, "Action " + k, SHOPPING_ACTIONS, verticalObjectPlacementPointer);
			}
			verticalObjectPlacementPointer = addNumber("shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced", "Most fire units, replacing", verticalObjectPlacementPointer);
			verticalObjectPlacementPointer = addNumber("shoppingStrategyMaximumFireUnitsThatBePurchased", "Most fire units bought", verticalObjectPlacementPointer);
		}
		else {
			String[] places = {"", "Second", "Third", "Fourth", "Fifth"};
			// The first place has an empty prefix, so index 23 binds "weaponStrategyFavourite1",
			// then "weaponStrategySecondFavourite1" and so on.
			for (int k = 0; k < 5; k++)
				verticalObjectPlacementPointer = addCode("weaponStrategy" + places[k] + "Favourite" + (selectedInputDevice - WEAPON_STRATEGY1 + 1), (k == 0 ? "Favourite" : places[k] + " favourite"), WEAPONS, verticalObjectPlacementPointer);
		}

		// add done button
		JCButton doneButton = window.addButton("done", 455, verticalObjectPlacementPointer-20, 35, 15, "Done", 9, 0);
		doneButton.objectContainingButtonPressedMethod = this;
		doneButton.buttonPressedMethodName = "doneButtonPressed";
		// The height becomes the final row position, so the window fits however many rows the
		// entry added.
		window.h = verticalObjectPlacementPointer;
    }

	/**
	 * Reads the chooser's specification on every call, so edits always go to whichever robot is
	 * current there.
	 */
	private RobotSpecification robot() {
		return Reference.dzoneRobotChooserWindow.robotSpecification;
	}

	/**
	 * Any reflection failure, such as no public field of that name or a non-int field, yields -1.
	 */
	private int value(String field) {
		try {
			return RobotSpecification.class.getField(field).getInt(robot());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Writes a whole number into the robot's field of that name; other text leaves the field as it was. */
	private void set(String field, String number) {
		try {
			RobotSpecification.class.getField(field).setInt(robot(), Integer.parseInt(number.trim()));
		} catch (Exception e) {
		}
	}

	/** A typed number: its label and a one-line text area, submitted by return or by leaving it. */
	private int addNumber(String field, String label, int y) {
		// The label sits at y and the text area 29 units above it; each row advances y by 15.
		JCFont font = Reference.virtualScreen.serif8_font;
		window.addTextBlock("", label, 10, y, font, new JCColor(255,255,255,255), 999);
		JCTextArea area = window.addTextArea(field, 170, y-29, 80, 1, font, "");
		area.endMark = "";
		area.setText("" + value(field));
		// Either way of submitting calls textAreaSubmitted on this object.
		area.deselectionCausesSubmit = true;
		area.returnKeyCausesSubmit = true;
		area.objectContainingTextAreaSubmittedMethod = this;
		return y + 15;
	}

	/** A code chosen by its name from the codes in ranges; a code outside them is offered too, first. */
	private int addCode(String field, String label, int[] ranges, int y) {
		// Ranges are read as first/last pairs, inclusive; SHOPPING_ACTIONS {10,27,100,100} offers
		// codes 10 to 27 plus 100.
		Vector options = new Vector();
		for (int r = 0; r < ranges.length; r += 2)
			for (int code = ranges[r]; code <= ranges[r+1]; code++)
				if (!robot().stringRepresentation(code).equals("UNDEFINED"))
					options.add(new StringPair(robot().stringRepresentation(code), robot().stringRepresentation(code)));
		String current = robot().stringRepresentation(value(field));
		int selected = 0;
		while (selected < options.size() && !((StringPair) options.elementAt(selected)).value.equals(current)) selected++;
		// If the stored name is not among the options, for example -1 from a missing field, it is
		// put first and selected, so the pulldown still shows the stored value.
		if (selected == options.size()) {
			options.add(0, new StringPair(current, current));
			selected = 0;
		}
		window.addTextBlock("", label, 10, y, Reference.virtualScreen.serif8_font, new JCColor(255,255,255,255), 999);
		JCPulldown pulldown = window.addPulldown(field, options, 170, y-28, 320, 13);
		pulldown.selectedOption = selected;
		pulldown.objectContainingPulldownChangedMethod = this;
		return y + 15;
	}

	/** The top pulldown switches the entry shown; the others set their code and save the robot. */
	public void pulldownChanged(JCPulldown pulldown) {
		if (pulldown.name.equals("players")) {
			// Changing the entry rebuilds the whole window with that entry's rows.
			selectedInputDevice = pulldown.selectedOption;
			drawWindow();
			return;
		}
		set(pulldown.name, "" + robot().getCodeFromStringRepresentation(pulldown.selectedValue()));
		robot().outputAsFile();
	}

    /**
     * The "name" and "description" areas set string fields; any other area's text is parsed into
     * the int field of the same name.
     */
    public void textAreaSubmitted(JCTextArea textArea) {

        if (textArea.name.equals("name")) {
            Reference.dzoneRobotChooserWindow.robotSpecification.name = textArea.getText();
        }            
       
        if (textArea.name.equals("description")) {
            Reference.dzoneRobotChooserWindow.robotSpecification.description = textArea.getText();
        }            
        else if (!textArea.name.equals("name")) {
            set(textArea.name, textArea.getText());
        }
       
		
		// Saves after every submit, even when the text did not parse and nothing changed.
		Reference.dzoneRobotChooserWindow.robotSpecification.outputAsFile();

    }

 
    public void doneButtonPressed(JCButton button) {
		// Closes the sensor illustration window together with this one.
		Reference.robotSensorsIllustrationWindow.destroy();	

		destroy();
	}

}
