/*
 * Lets the user pick a stored robot file from a pulldown and opens the robot summary and I/O
 * editing windows for it. It can also create a robot file named through a form, or delete one. The
 * chosen filename, with "-1" meaning none, decides which buttons appear. Every change is shown by
 * rebuilding the whole window through drawWindow. A static table keyed by integer codes is filled
 * once, on first construction, and shared by all instances.
 */
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

// A Window that shows all available robots, and allows for custom robot creation.

class DZoneRobotChooserWindow
	{
	JCWindow window;
	/**
	 * The value -1 means no position has been recorded yet.
	 */
	private int savedX = -1, savedY = -1;



	/**
	 * "-1" is the same value as the pulldown's placeholder entry and hides the buttons that need a
	 * robot.
	 */
	String selectedRobotFilename;
	RobotSpecification robotSpecification;



	/**
	 * Starts with no robot selected. The shared message table is filled only by the first
	 * instance; later calls return at once.
	 */
	public DZoneRobotChooserWindow()
		{
		selectedRobotFilename = "-1";
		robotSpecification = null;

		initializeIOMessages();
		}


	public boolean isCreated()
		{
		if (window != null)
			return(true);
		return(false);
		}

	public void toggleCreated()
		{
		if (isCreated())
			destroy();
		else
			create();
		}

	/**
	 * Expects the main setup window to exist, since it is destroyed without a check. Centring and
	 * y=20 override the position drawWindow chose.
	 */
	public void create()
		{
		Reference.virtualScreen.setBackgroundImage("images" + File.separator + "robotEditing.jpg");

		Reference.dzoneMainSetupWindow.destroy();

		drawWindow();
		window.centerWithinDesktop();
		window.yPosition = 20;
		}

	/**
	 * Records the position before releasing the window so it can be restored later.
	 */
	public void destroy()
		{
		if (window != null)
			{
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
			}
		}

	/**
	 * Redraws only while the window is open. drawWindow reads the current position, so the window
	 * stays where it is.
	 */
	public void update()
		{
		if (isCreated())
			drawWindow();
		}

	/**
	 * Each coordinate is restored only if a destroy recorded it, so an unset -1 never moves the
	 * window.
	 */
	private void restorePosition()
		{
		if (savedX != -1)
			window.xPosition = savedX;
		if (savedY != -1)
			window.yPosition = savedY;
		}

	/**
	 * Starts at 25,25 for a fresh window. If one already exists, its position is carried over and
	 * the old window is removed by its "ROBOTCHOOSER" name before an identically named one is
	 * added.
	 */
	public void drawWindow()
		{
		int x = 25,
			y = 25;

		if (window != null)
			{
			// Save position.
			x = window.xPosition;
			y = window.yPosition;

			// Destroy old window.
			Reference.gui.destroyWindow("ROBOTCHOOSER");
			}

		JCFont serif8_font =Reference.virtualScreen.serif8_font;

		window = Reference.gui.addWindow(
			"ROBOTCHOOSER",
			// Type.
			3,
			// Form specification.
			null,
			// Position.
			x,
			y,
			// Width, height.
			500,
			75,
			// Draw GUI elements?
			true
			);

		JCColor color = new JCColor(255,255,255,255);
		window.addTextBlock("",
			"Select a robot to edit",
			10,
			30,
			serif8_font,
			color,
			999);

		Vector pairs = new Vector();
		// The placeholder takes index 0, which shifts each robot filename one slot down in the
		// pulldown.
		pairs.add(new StringPair("- Select - ", "-1"));

		Vector robotFilenames = Reference.dzoneMainSetupWindow.getRobotFilenames();
		int selectedIndex = 0;
		for (int j=0; j<robotFilenames.size(); j++)
			{
			String filename = (String)robotFilenames.elementAt(j);

			pairs.add(new StringPair(filename, filename));

			// Matching ignores case and adds 1 for the placeholder. For example, with files
			// [a.dzr, b.dzr] and "B.DZR" selected, index 2 is shown; with no match it stays 0.
			if (filename.equalsIgnoreCase(selectedRobotFilename) == true)
				selectedIndex = j+1;
			}

		JCPulldown pulldown;
		pulldown = window.addPulldown("robotFilename",
			pairs,
			250,
			6,

			245,
			16);

		pulldown.selectedOption = selectedIndex;
		pulldown.objectContainingPulldownChangedMethod = this;

		JCButton JCButton;
		// if the user hasn't selected a robot, then don't let them pick options.
		if (selectedRobotFilename.equals("-1") == false)
			{
			JCButton = window.addButton("",
				10,
				30,
				60,
				15,
				"Summary",
				9,
				0);
			// Buttons call back by method name string, so these names must match the handler
			// methods below exactly.
			JCButton.objectContainingButtonPressedMethod = this;
			JCButton.buttonPressedMethodName = "summaryButtonPressed";
			JCButton = window.addButton("",
				90,
				30,
				60,
				15,
				"Sensors",
				9,
				0);
			JCButton.objectContainingButtonPressedMethod = this;
			JCButton.buttonPressedMethodName = "sensorsButtonPressed";
			JCButton = window.addButton("",
				170,
				30,
				60,
				15,
				"Clocks",
				9,
				0);
			JCButton.objectContainingButtonPressedMethod = this;
			JCButton.buttonPressedMethodName = "clocksButtonPressed";
			JCButton = window.addButton("",
				250,
				30,
				60,
				15,
				"Shopping",
				9,
				0);
			JCButton.objectContainingButtonPressedMethod = this;
			JCButton.buttonPressedMethodName = "shoppingButtonPressed";
			}

		JCButton = window.addButton("",
			10,
			50,
			75,
			15,
			"New Robot",
			9,
			0);
		JCButton.objectContainingButtonPressedMethod = this;
		JCButton.buttonPressedMethodName = "newRobotButtonPressed";

		// Delete appears only when a robot is selected. New Robot, Help and Return are always
		// shown.
		if (selectedRobotFilename.equals("-1") == false)
			{
			JCButton = window.addButton("",
				90,
				50,
				60,
				15,
				"Delete",
				9,
				0);
			JCButton.objectContainingButtonPressedMethod = this;
			JCButton.buttonPressedMethodName = "deleteButtonPressed";
			}

		JCButton = window.addButton("",
			300,
			50,
			45,
			15,
			"Help",
			9,
			0);
		JCButton.objectContainingButtonPressedMethod = this;
		JCButton.buttonPressedMethodName = "helpButtonPressed";

		JCButton = window.addButton("",
			380,
			50,
			110,
			15,
			"Return to D-Zone",
			9,
			0);
		JCButton.objectContainingButtonPressedMethod = this;
		JCButton.buttonPressedMethodName = "returnToDZoneButtonPressed";
		}

	/**
	 * Worked case: with 10 rounds and current round 3, 7 rounds are left and 3 % 3 is 0, so
	 * shopping starts; at round 4 the next round starts directly. With 0 rounds left, the main
	 * setup window returns instead.
	 */
	public void continueButtonPressed(JCButton button)
		{
		// If this is the last round then quit.
		int roundsLeft = Reference.dzoneMainSetupWindow.numberOfRounds() - Reference.dzoneGame.currentRound();
		destroy();
		if (roundsLeft == 0)
			Reference.dzoneMainSetupWindow.create();
		else
			{
			// If it is time to shop, do shopping screen else go to next turn.
			if ((Reference.dzoneGame.currentRound() % 3) == 0)
				Reference.dzoneShoppingScreen.startShoppingSequence();
			else
				Reference.dzoneGame.startNextRound();
			}
		}

	/**
	 * Appends ".dzr" to the name and writes a default specification to disk, replacing the held
	 * specification.
	 */
	public void createNewRobot(String robotName)
		{
		robotSpecification = new RobotSpecification();
		robotSpecification.filename = robotName + ".dzr";
		// Write out the new robot.
		robotSpecification.outputAsFile();
		}

	/**
	 * Only the "robotFilename" pulldown is handled. Choosing the placeholder keeps the previous
	 * robot and skips the redraw; otherwise the specification is reloaded from the chosen file.
	 */
	public void pulldownChanged(JCPulldown pulldown)
		{
		if (pulldown.name.equals("robotFilename") == true)
			{
			String value = pulldown.selectedValue();
			if (value.equals("-1") == false)
				{
				selectedRobotFilename = value;
				robotSpecification = new RobotSpecification(selectedRobotFilename);
				update();
				}
			// Do nothing, if the user selected "- Select -".
			}
		}

	public void summaryButtonPressed(JCButton button)
		{
		Reference.robotSummaryWindow.create();
		}

	public void sensorsButtonPressed(JCButton button)
		{
		Reference.robotIOWindow.selectedInputDevice = RobotIOWindow.SENSOR1;
		Reference.robotIOWindow.create();
		}

	public void clocksButtonPressed(JCButton button)
		{
		Reference.robotIOWindow.selectedInputDevice = RobotIOWindow.CLOCK1;
		Reference.robotIOWindow.create();
		}

	public void shoppingButtonPressed(JCButton button)
		{
		Reference.robotIOWindow.selectedInputDevice = RobotIOWindow.SHOPPING;
		Reference.robotIOWindow.create();
		}

	/**
	 * Kept so that pressing New Robot again cancels the still-open form first, leaving at most one
	 * form popped up.
	 */
	private FormWindow newRobotFormWindow;
	public void newRobotButtonPressed(JCButton button)
		{
		if (newRobotFormWindow != null && newRobotFormWindow.isPoppedUp() == true)
			newRobotFormWindow.cancel();

		FormWindow formWindow = new FormWindow(null);

		formWindow.addInputBox("Robot Name");

		formWindow.addCancelButton();
		formWindow.setSubmitLabel("Create");
		formWindow.setResponseMethods(
			this,
			JCReflect.getMethod(this, "newRobotFormSubmitted", formWindow),
			null,
			null);

		// Show the form window.
		formWindow.popup();

		newRobotFormWindow = formWindow;
		}

	/**
	 * Spaces are swapped for a letters-only placeholder so the filter keeps them, then restored.
	 * The placeholder match ignores case, so a typed "spacecharacter" also ends up as a space. The
	 * filename is then the cleaned name plus ".dzr".
	 */
	public void newRobotFormSubmitted(FormWindow formWindow)
		{
		String robotName = (formWindow.get("Robot Name")).stringValue();

		// Replace spaces with something harmless.
		robotName = StringTools.stringReplaceCaseInsensitive(robotName, " ", "SPACECHARACTER");

		// Replace non-alpha/numerics with nothing.
		robotName = StringTools.replaceNonAlphaCharacters(robotName, "");

		// Replace harmless something with spaces.
		robotName = StringTools.stringReplaceCaseInsensitive(robotName, "SPACECHARACTER", " ");

		// Create this new robot.
		createNewRobot(robotName);

		// Choose to edit the selected (just added) robot.
		selectedRobotFilename = robotName + ".dzr";

		// Just redraw, do not destroy/restore position.
		update();
		}

	/**
	 * The file is removed from the robots directory. Resetting to "-1" makes the redraw show the
	 * placeholder and drop the robot-specific buttons.
	 */
	public void deleteButtonPressed(JCButton button)
		{
		// Delete this robot from the disk.
		JCFileTools.delete("robots" + File.separator + selectedRobotFilename);

		selectedRobotFilename = "-1";

		// Just redraw, do not destroy/restore position.
		update();
		}

	public void helpButtonPressed(JCButton button)
		{
		// Need to implement.
		}

	/**
	 * The editing windows close first, then this window, and the main setup window is rebuilt
	 * last.
	 */
	public void returnToDZoneButtonPressed(JCButton button)
		{
		// Destroy all other Robot setup/editing windows.
		destroyAllRobotEditingWindows();

		destroy();

		Reference.dzoneMainSetupWindow.create();
		}

	public void destroyAllRobotEditingWindows()
		{
		Reference.robotSummaryWindow.destroy();
		Reference.robotIOWindow.destroy();
		}

	//--------------------------------------------------------------------------

	private static void initializeIOMessages()
		{
		// Lazy guard: the table is built once and shared across instances.
		if (ioMessages != null)
			return;

		ioMessages = new Hashtable();

		ioMessages.put(new Integer(10), "Most favored weapon affordable from a random weapon strategy");
		ioMessages.put(new Integer(11), "");
		ioMessages.put(new Integer(12), "");
		ioMessages.put(new Integer(13), "");
		ioMessages.put(new Integer(14), "");
		ioMessages.put(new Integer(15), "");
		ioMessages.put(new Integer(16), "");
		ioMessages.put(new Integer(17), "");
		ioMessages.put(new Integer(18), "");

		ioMessages.put(new Integer(21), "");
		ioMessages.put(new Integer(22), "");
		ioMessages.put(new Integer(23), "");
		ioMessages.put(new Integer(25), "");
		ioMessages.put(new Integer(24), "");

		ioMessages.put(new Integer(40), "");
		ioMessages.put(new Integer(41), "");
		ioMessages.put(new Integer(42), "");
		ioMessages.put(new Integer(43), "");
		ioMessages.put(new Integer(44), "");
		ioMessages.put(new Integer(45), "");
		ioMessages.put(new Integer(46), "");
		ioMessages.put(new Integer(47), "");
		ioMessages.put(new Integer(48), "");

		ioMessages.put(new Integer(51), "");
		ioMessages.put(new Integer(52), "");
		ioMessages.put(new Integer(53), "");
		ioMessages.put(new Integer(54), "");
		ioMessages.put(new Integer(55), "");
		ioMessages.put(new Integer(56), "");
		ioMessages.put(new Integer(57), "");
		ioMessages.put(new Integer(58), "");
		ioMessages.put(new Integer(59), "");
		ioMessages.put(new Integer(60), "");
		ioMessages.put(new Integer(61), "");
		ioMessages.put(new Integer(62), "");
		ioMessages.put(new Integer(63), "");
		ioMessages.put(new Integer(64), "");
		ioMessages.put(new Integer(65), "");
		ioMessages.put(new Integer(66), "");
		ioMessages.put(new Integer(67), "");
		ioMessages.put(new Integer(68), "");
		ioMessages.put(new Integer(69), "");
		ioMessages.put(new Integer(70), "");
		ioMessages.put(new Integer(71), "");
		ioMessages.put(new Integer(72), "");

		ioMessages.put(new Integer(73), "");
		ioMessages.put(new Integer(74), "");
		ioMessages.put(new Integer(75), "");
		ioMessages.put(new Integer(76), "");
		ioMessages.put(new Integer(77), "");

		ioMessages.put(new Integer(100), "");
		ioMessages.put(new Integer(101), "");
		ioMessages.put(new Integer(102), "");
		ioMessages.put(new Integer(103), "");
		ioMessages.put(new Integer(104), "");
		ioMessages.put(new Integer(105), "");
		ioMessages.put(new Integer(106), "");
		ioMessages.put(new Integer(107), "");
		ioMessages.put(new Integer(108), "");
		ioMessages.put(new Integer(109), "");
		ioMessages.put(new Integer(110), "");
		ioMessages.put(new Integer(111), "");
		ioMessages.put(new Integer(112), "");
		ioMessages.put(new Integer(113), "");
		ioMessages.put(new Integer(114), "");
		ioMessages.put(new Integer(115), "");
		ioMessages.put(new Integer(116), "");
		ioMessages.put(new Integer(117), "");
		ioMessages.put(new Integer(118), "");
		ioMessages.put(new Integer(119), "");
		ioMessages.put(new Integer(120), "");
		ioMessages.put(new Integer(121), "");
		ioMessages.put(new Integer(122), "");
		ioMessages.put(new Integer(123), "");
		ioMessages.put(new Integer(124), "");
		ioMessages.put(new Integer(125), "");
		ioMessages.put(new Integer(126), "");
		ioMessages.put(new Integer(127), "");
		ioMessages.put(new Integer(128), "");
		ioMessages.put(new Integer(129), "");
		ioMessages.put(new Integer(130), "");
		ioMessages.put(new Integer(131), "");
		ioMessages.put(new Integer(132), "");
		ioMessages.put(new Integer(133), "");
		ioMessages.put(new Integer(134), "");
		ioMessages.put(new Integer(135), "");
		ioMessages.put(new Integer(136), "");
		ioMessages.put(new Integer(137), "");
		ioMessages.put(new Integer(138), "");
		ioMessages.put(new Integer(139), "");
		ioMessages.put(new Integer(140), "");

		ioMessages.put(new Integer(167), "");
		ioMessages.put(new Integer(169), "");
		ioMessages.put(new Integer(170), "");
		ioMessages.put(new Integer(171), "");
		ioMessages.put(new Integer(173), "");
		ioMessages.put(new Integer(175), "");
		ioMessages.put(new Integer(176), "");
		ioMessages.put(new Integer(177), "");
		ioMessages.put(new Integer(178), "");
		ioMessages.put(new Integer(179), "");
		ioMessages.put(new Integer(180), "");
		ioMessages.put(new Integer(181), "");

		ioMessages.put(new Integer(198), "");
		}

	/**
	 * Null until the first constructor call fills it.
	 */
	private static Hashtable ioMessages = null;
	}
