import java.awt.DisplayMode;

abstract class Global 
	{
	static final int JCAD=0;
	static final int WASL=1;
	static final int SURVEY_TOOL=2;
	static final int DZONE=3;
	static final int SOLAR=4;
	
	static final int JAVA=0;
	static final int MAC_OSX=1;
	
	// Set these before compilation, all but application: -Ddzone.application=jcad|wasl|survey|solar
	// starts that application instead of the game.
	
	static final int application=chosenApplication(System.getProperty("dzone.application",""));
	static final int targetMachine=JAVA;
	static final boolean jcadPro=true;
	static final boolean surveyToolRegistered=true;
	static final String registeredTo=null;
	static final String applicationName="Survey";
	
	static int chosenApplication(String name)
		{
		if(name.equals("jcad")) return JCAD;
		if(name.equals("wasl")) return WASL;
		if(name.equals("survey")) return SURVEY_TOOL;
		if(name.equals("solar")) return SOLAR;
		return DZONE;
		}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// DZone presentation resolution and scaling
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	static int screenResolutionX; // inner playable canvas width (4:3)
	static int screenResolutionY; // inner playable canvas height (4:3)
	static int fullX; // actual full-screen width; equals screenResolutionX in 4:3
	static int fullY; // actual full-screen height; equals screenResolutionY in 4:3
	static int stageX0; // playable stage offset in full-screen coordinates
	static int stageY0;
	/** The displayed page size in points. <= 0 means not yet set. */
	static float pageW, pageH;
	static boolean placingFull;

	/** A phone-sized page: shorter side under 600 points. */
	static boolean phone() { return pageW > 0 && Math.min(pageW, pageH) < 600; }
	/** Points-to-pixels factor for this full-screen size. */
	static float pt() { return pageW > 0 ? fullX / pageW : 1f; }
	/** Whether the display is in portrait orientation (taller than wide). */
	static boolean upright() { return fullY > fullX; }

	/** Sub-frame count; each sub-frame needs its own screen buffer (see initialize()). */
	static int subFrames = 1;
	/** The default canvas size. */
	static final int DZONE_WIDTH = 1024;
	static final int DZONE_HEIGHT = 768;

	/** Limits for subFrames. */
	static final int MIN_SUBFRAMES = 1;
	static final int MAX_SUBFRAMES = 6;

	static final boolean noWindowPositionLoad=false;
	static boolean windowsCanOnlyBeMovedByClickingTitleArea=true;
	static final boolean shortWindowTitleBars=true;

	static int environmentBackgroundColor=new JCColor(55,55,55).color; 

	static final int maximumNumberOfWindows=40;
	
	static final long maximumDoubleClickTime=500; // wait 0.5 second if mouse has been double clicked quickly
	
		// This parameter (below) helps determine the size of window view areas; maximum number of rows
		// and columns in viewable object model
		
	static int viewWindowMaxWidth,viewWindowMaxHeight;
	
	static int guidelineSelectRegionWidth=8;
	static final int guidelineSelectRegionDarkness=120;
	static final int maximumNumberOfGuidelines=100; // never more
	
	static final int viewWindowsAntiAliasSetting=2;
	
	public static DisplayMode oldDisplayMode=null;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static void initialize(DisplayMode displayMode)
		{
		screenResolutionX = displayMode.getWidth();
		screenResolutionY = displayMode.getHeight();
		
		// The display size is read and then replaced by the default canvas size, unless the
		// property below sets one.
		screenResolutionX = DZONE_WIDTH;
		screenResolutionY = DZONE_HEIGHT;

		String resolution = System.getProperty("dzone.resolution");
		// Only the form WIDTHxHEIGHT with digits is accepted; anything else keeps 1024x768.
		if(resolution!=null && resolution.matches("\\d+x\\d+"))
			{
			screenResolutionX = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
			screenResolutionY = Integer.parseInt(resolution.substring(resolution.indexOf('x')+1));
			}

		// This value is two, so the desktop reserve counts four full screen buffers.
		subFrames = 2;
		
		// Establish the maximum size for views as the maximum viewable size that's practicable within
		// memory guidelines.
		
		boolean redoScreenBufferFactors=true;
		
		while(redoScreenBufferFactors)
			{
			// Reserve area for old and new desktops, then the other main screen buffers, then take the 
			// remaining memory as the maximum size for views
			
			final int MEGA=1024*1024;
			
			redoScreenBufferFactors=false;
			
			// The memory limit minus 64 MB; memoryLimit must exceed this for the sizes below to be
			// positive.
			long totalmem=Wasl.host.memoryLimit()-(MEGA*64); // in bytes, minus a 64 MB reserve
			
			int h=screenResolutionY,w=screenResolutionX;
			
			// Four bytes per pixel. At 1024x768 with two sub-frames this is 12582912 bytes, 12 MB.
			int desktop_size=w*h*4*(2+subFrames); // bytes
			
			// 15 MB reserve for the other buffers
			
			int viewsize=(int)Math.sqrt((totalmem-(15*MEGA)-(desktop_size))/4)/4/2;
						
			// The view shape is 10:9 across, clamped to the screen size.
			if(viewsize*10/9 > screenResolutionX)
				viewWindowMaxWidth=screenResolutionX;
			else
				viewWindowMaxWidth=viewsize*10/9;
								
			if(viewsize*9/10 > screenResolutionY)
				viewWindowMaxHeight=screenResolutionY;
			else
				viewWindowMaxHeight=viewsize*9/10;
				
			System.err.println("Maximum memory available to JVM assumed to be "+(totalmem/1024/1024)+" MB");
			System.err.println("Screen buffers allowed for sampling and motion trail: "+MemoryGuard.screenBuffers(screenResolutionX>0?screenResolutionX:1024,screenResolutionY>0?screenResolutionY:768));
			System.err.println("Desktop requires "+desktop_size/1024/1024+" MB");
			System.err.println("Using resolution "+screenResolutionX+", "+screenResolutionY+".");
			System.err.println("Maximum length of view windows set to "+viewsize+" pixels.");
			System.err.println("-------------------------------------------------------------------------------");
			
			// Below 150 pixels the resolution is cut by a tenth and the loop runs again. The stage
			// is configured only once a size fits.
			if(viewsize>=150) // maximum view must be at least this in size
				{
				redoScreenBufferFactors=false;
				
				configure(screenResolutionX,screenResolutionY);
				}
			else
				{
				redoScreenBufferFactors=true;
				
				System.err.println("View window size too small - reducing screen resolution and trying again:");
				
				screenResolutionX*=0.9f;
				screenResolutionY*=0.9f;
				
				// Below 640 pixels wide the game quits; if quit returns, the loop goes on
				// shrinking.
				if(screenResolutionX<640)
					{
					String memory_error="There is not enough memory to run 3DMatrix. Please allocate more "+
					"memory to the JVM. Contact support@mail.example for support.";
					
					System.err.println(memory_error);
					System.out.println(memory_error);
					Wasl.host.quit(0);
					}
				}
			}
		}
	
	/** Sets up the full-screen stage. The gui is drawn on a fixed 4:3 page, so the largest 4:3
	 *  rectangle is used and non-4:3 displays leave letterbox bars at the edges. */
	static void configure(int width, int height)
		{
		fullX = width;
		fullY = height;
		stageX0 = 0;
		stageY0 = 0;
		screenResolutionX = width;
		screenResolutionY = height;

		// Compared by cross multiplication to avoid fractions. At 1280x1024 the stage is 1280x960
		// with 32 pixel bars above and below.
		if(height*4 > width*3) // taller than 4:3
			{
			screenResolutionY = width*3/4;
			stageY0 = (height - screenResolutionY)/2;
			}
		else if(height*4 < width*3) // wider than 4:3
			{
			// At 1920x1080 the stage is 1440x1080 at x 240.
			screenResolutionX = height*4/3;
			stageX0 = (width - screenResolutionX)/2;
			}
		
		if(stageX0 != 0 || stageY0 != 0)
			System.err.println("Screen " + width + "x" + height + ": the stage is " + screenResolutionX + "x" + screenResolutionY + " at " + stageX0 + "," + stageY0);
		}

	/** Whether the screen is meaningfully wider than 4:3 (14:9, 16:10, 16:9…). */
	static boolean wideScreen() { return fullX*3 > fullY*4 + 8; }

	}
