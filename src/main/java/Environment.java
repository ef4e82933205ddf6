class Environment
{
	static long cycleID;
	static long lastFramePeriod;
	static boolean screenHasChanged=true;   // starts true so the first cycle draws the screen
	static int furtherRendering=0;

	// modifier keys
	static boolean shiftKeyPressed=false;
	static boolean ctrlKeyPressed=false;
	static boolean altKeyPressed=false;

	static boolean spacebarPressed=false;
	static boolean mouseButtonOrAnyKeyPressed=false; // any key or mouse
	static boolean anyPressLatched=false; // when any key or mouse is pressed this is fired
	static boolean VK_q_Pressed=false;

	// for typing into input boxes
	static JCInputBox inputBoxSelected=null;

	// for advancing time
	static long lastTickReal;
	private static final long TICK_MS = 33; // upper bound on the game time advanced past the last tick

	private static long skipped = 0; // total time removed from the local clock

	// current game time; scaled by GAME_SPEED while a game round or title scene is running
	static long currentTime() {

		if(simulating) return simulationClock;

		// during game play, advance from the simulation clock by the scaled time since the last tick
		long realTime = realTime();
		// lastTickReal of zero means no tick has been recorded yet, so this path is skipped until
		// the first one.
		if(lastTickReal != 0 && Reference.dzoneGame != null && Reference.dzoneGame.gamePlayInProgress()) {
			long ms = realTime - lastTickReal;
			// The scaled extra time is capped at TICK_MS, so a long stall between ticks cannot
			// jump game time by more than 33 ms; at speed 0.434, 100 ms of real time gives 43 ms,
			// capped to 33.
			return simulationClock + Math.min(TICK_MS, (long)(ms * Environment.GAME_SPEED));
		}

		// while a round or title scene runs, scale the time elapsed since the anchor and subtract skipped time;
		// otherwise re-anchor to real time and clear the skipped time
		if((Reference.dzoneGame != null && Reference.dzoneGame.dzoneRound != null
				|| Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.sceneRunning()) &&
		Environment.GAME_SPEED != 1)
			return anchorReal + (long) ((realTime - anchorReal) * Environment.GAME_SPEED) - skipped;
		// Re-anchoring here makes the scaled branch count only time elapsed after the last
		// unscaled call, so entering a round starts scaling from the current real time without a
		// jump.
		anchorReal = realTime;
		skipped = 0;
		return realTime;
	}

	// speed factor: GAME_SPEED while a game round or title scene runs, otherwise 1
	static float gamePace() {
		if(Reference.dzoneGame != null && Reference.dzoneGame.dzoneRound != null
				|| Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.sceneRunning())
			 return GAME_SPEED;
		 else return 1.0F;
	}

	// remove an amount of time from the local clock
	static void skipGameTime(long amount) {
		if (amount > 0)
			skipped += amount;
	}

	/**
	 * Read once at class load from the dzone.gameSpeed system property; a non-numeric value throws
	 * when the class initialises.
	 */
	final static float GAME_SPEED =  Float.parseFloat(System.getProperty("dzone.gameSpeed", "0.434"));
	private static long anchorReal; // real time when the clock was last unscaled
	private static long followedReal; // when we last looked at real time
	static long simulationClock;
	static boolean simulating;

	static long realTime() {
		// While a movie is active its clock replaces the wall clock, so every time calculation
		// follows the movie.
		return Movie.ACTIVE ? Movie.now() : System.currentTimeMillis();
	}

	/**
	 * Keeps simulationClock moving forward: it never goes backwards, jumps up to real time if it
	 * has fallen behind, and otherwise advances by the real time passed since the last call.
	 */
	static void followRealTime() {
			long realTime = realTime();
			if(Environment.simulationClock < realTime)
				Environment.simulationClock = realTime; // catch up to real time
			else if(followedReal > 0 && realTime > followedReal)
				Environment.simulationClock += realTime - followedReal; // increment when possible, pause when not
			followedReal = realTime;
	}
	
	
	/////// Data structures for controlling the state of input during processing
	static long timeWhenMouseLastClicked=0; // the time when the mouse was clicked in milliseconds
	static int mouseXLastClicked=Global.screenResolutionX/2, mouseYLastClicked=Global.screenResolutionY/2;
	static int lastMouseButtonPressed;
		// mouse button constants
		final static int MOUSE_LEFT=0;
		final static int MOUSE_MIDDLE=1;
		final static int MOUSE_RIGHT=2;
	static JCButton buttonLastPressed=null;
	static JCButton buttonLastMovedOver=null;
	static int mouseX,mouseY;
	static JCPulldown activePulldownMenu=null;

	////// View update requests and axis orientation of the views
	static boolean xyViewRequestedForUpdate=false, xzViewRequestedForUpdate=false, yzViewRequestedForUpdate=false, perspectiveViewRequestedForUpdate=false;
	static int xAxisFlippedXYView=1, yAxisFlippedXYView=-1, zAxisFlippedXYView=-1;
	static int xAxisFlippedYZView=1, yAxisFlippedYZView=1, zAxisFlippedYZView=-1;
	static int xAxisFlippedXZView=1, yAxisFlippedXZView=-1, zAxisFlippedXZView=-1;
	static int perspectiveViewFlipX=1, perspectiveViewFlipY=1;

	static boolean ESCKeyPressedDuringThisCycle=false; // set true if the escape key was pressed during the most recent cycle

	//////// Window colors
	static WindowColors windowColors=new WindowColors();
	

	//////// Scrolling of windows
	static boolean windowScrollUp=false;
	static boolean windowScrollDown=false;
	static boolean windowPageUp=false;
	static boolean windowPageDown=false;
	static JCScrollbar scrollbarHeld=null;
	static long timeOnInitialPress=0;		

	public Environment()
	{
		applicationExpired();
	}

	/**
	 * Returns true, after showing an alert, when the estimated need is at least the JVM's current
	 * free memory; e.g. 1,000,000 bytes of data gives 10000+1,100,000 = 1,110,000 bytes.
	 */
	public static boolean operationExceedsFreeMemory(long operationDataStructureSize)
	// in addition to the size of the data structures in the program, system operations (printing, rendering,...) also consume a lot of memory
  	// this oversized determination function takes this into account using the formula operationSize=10000+1.1*dataSize
  	{
   		 // Integer arithmetic multiplies first so the tenth is not lost; very large sizes can
   		 // overflow the long.
   		 long operationSize=10000+ (11*operationDataStructureSize/10);
  		 Runtime runtime = Runtime.getRuntime();
  		 if(operationSize>=runtime.freeMemory())
   		 {
			Reference.alertManager.message("There is not enough memory available for this operation. "
			+"The total memory available to the application is "+(runtime.totalMemory()/1024)+" KB,"
			+" the total free memory is "+(runtime.freeMemory()/1024)+" KB and this operation requires "+(operationSize/1024)+" KB."
			+" You can increase the total memory available to the application by using the configuration tool (for Windows) or by adding the parameter -Xmx500m to java to expand the available memory to 500MB."
			+" Email me at help@vendor.example for help in making more memory available to this application.");
			return true;
   		 }
  		else return false;
	}

	/**
	 * Called each cycle to repeat actions for a button or scroll control held down.
	 */
	public static void processButtonsAndKeysThatAreHeld()
	{
		String buttonName="";

		if(buttonLastPressed!=null) buttonName=buttonLastPressed.name;
		
		if(buttonLastPressed!=null)
		{
			String parentName=buttonLastPressed.parent.nameID;
			if((buttonName.equals("CAM_U")) || (buttonName.equals("CAM_D"))
			|| (buttonName.equals("CAM_L")) || (buttonName.equals("CAM_R"))
			|| (buttonName.equals("CAM_F")) || (buttonName.equals("CAM_B"))
			|| (parentName.equals("DIR")) || 
			   ((parentName.equals("SYS")) && (buttonName!="SYS_WORLD_INFO")) || 	
			   (parentName.equals("X")) || (parentName.equals("Y")) || (parentName.equals("Z")) || (parentName.equals("GRO"))
			|| ((parentName.equals("COL")) && (buttonName.endsWith("_PAD"))) || (buttonName.endsWith("_ROT_PAD"))
			) {
				Reference.interfaceProcesses.processButton(buttonLastPressed,0,0);
			}
		}

		// The modeller's held camera keys move the camera as the Camera window's held buttons do.
		Renderer r=Reference.renderer;
		if(moveCameraUp) r.changeCameraVert(1,false);
		if(moveCameraDown) r.changeCameraVert(-1,false);
		if(moveCameraLeft) r.changeCameraHue(1,false);
		if(moveCameraRight) r.changeCameraHue(-1,false);
		if(moveCameraForwards) r.moveCamera(1,false);
		if(moveCameraBackwards) r.moveCamera(-1,false);
		if(moveCameraLeftPivot) r.moveCameraPivot(-1,false);
		if(moveCameraRightPivot) r.moveCameraPivot(1,false);
	
		long time=currentTime();
		if(windowScrollUp)
		{
			screenHasChanged=true;
			long timeToHold=time-timeOnInitialPress;
			// Scrolling repeats only after the press has been held for more than 500 ms, so a
			// short click does not also scroll; scrollbarHeld must be non-null whenever a scroll
			// flag is set.
			if(timeToHold>500)
				scrollbarHeld.moveUpSlowly();
		}			

		if(windowScrollDown)
		{
			screenHasChanged=true;
			long timeToHold=time-timeOnInitialPress;
			if(timeToHold>500)
				scrollbarHeld.moveDownSlowly();
		}			
		if(windowPageUp)
		{
			screenHasChanged=true;
			long timeToHold=time-timeOnInitialPress;
			if(timeToHold>500)
				scrollbarHeld.moveUpFast();
		}			
		if(windowPageDown)
		{
			screenHasChanged=true;
			long timeToHold=time-timeOnInitialPress;
			if(timeToHold>500)
				scrollbarHeld.moveDownFast();
		}			
				
	}

	static boolean moveCameraForwards=false;
	static boolean moveCameraBackwards=false;
	static boolean moveCameraUp=false;
	static boolean moveCameraDown=false;
	static boolean moveCameraLeft=false;
	static boolean moveCameraRight=false;
	static boolean moveCameraLeftPivot=false;
	static boolean moveCameraRightPivot=false;

	public static boolean escapeKeyPressed()
	{
		return ESCKeyPressedDuringThisCycle;
	}

	public static void perspectiveViewWindowsRequestedForUpdateNextCycle()
	{
		perspectiveViewRequestedForUpdate=true;
		screenHasChanged=true;
	}

	public static void projectiveViewWindowsRequestedForUpdateNextCycle()
	{
		// note that the perspective view isn't requested
		xyViewRequestedForUpdate=true;	
		xzViewRequestedForUpdate=true;	
		yzViewRequestedForUpdate=true;	
		screenHasChanged=true;
	}

	public static void viewWindowsRequestedForUpdateNextCycle()
	{
		xyViewRequestedForUpdate=true;	
		xzViewRequestedForUpdate=true;	
		yzViewRequestedForUpdate=true;	
		perspectiveViewRequestedForUpdate=true;	
		screenHasChanged=true;
	}

	public static void oneProjectiveViewWindowRequestedForUpdateNextCycle(JCWindow window)
	{
		String view=window.nameID;
		oneProjectiveViewWindowRequestedForUpdateNextCycle(view.equals("X") ? 0 : view.equals("Y") ? 1 : view.equals("Z") ? 2 : view.equals("PER") ? 3 : -1);
	}

	/**
	 * The ids map to views as 0 yz, 1 xz, 2 xy, 3 perspective; any other id only marks the screen
	 * as changed.
	 */
	public static void oneProjectiveViewWindowRequestedForUpdateNextCycle(int id)
	{
		screenHasChanged=true;
		switch(id)
		{
			case 3: perspectiveViewRequestedForUpdate=true;break;
			case 2: xyViewRequestedForUpdate=true;break;
			case 1: xzViewRequestedForUpdate=true;break;
			case 0: yzViewRequestedForUpdate=true;break;
		}
	}

	public static boolean applicationExpired()
	{
		long expirationTime=0;
		return false;
	}

	public static void advanceCycle()
	{
		// Wraps to stay in 0..99999, so cycle ids repeat and comparisons across the wrap are
		// unreliable.
		cycleID=(cycleID+1)%100000;
	}
}
