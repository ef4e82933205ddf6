import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.Timer;

// The main window of the standalone game. It shows the game image, full screen or in a window,
// passes mouse and keyboard input on to the game and runs the main loop.

class Wasl extends JFrame {

	UserIOBuffer userIOBuffer = new UserIOBuffer();	// to hold mouse and keyboard inputs from the User

	BufferedImage bi;	// the game image in memory
	Graphics2D big;
	boolean graphicsInitialized;
	
    public JFrame frameToAddListenersTo = null;
    
	static boolean fullScreenActive = false;
	
	// How the game picture is placed on the window or screen:
	//   offsetX, offsetY: position of the top-left corner of the image
	//   width, height: width and height of the image, 'scale' times its size in memory
	int drawOffsetX = 0, drawOffsetY = 0, drawWidth = 0, drawHeight = 0;
	double scale = 1;
	// The screen size the layout was last worked out for, so it is only recalculated when that changes.
	private int lastLayoutWidth = -1, lastLayoutHeight = -1;
	    
	Wasl(boolean runOnTimer) { // For a host that paces the frames itself
		host = this;
		// The same start-up as the main constructor, without the log file, the full screen set-up
		// and the listeners.
		Global.initialize(new DisplayMode(640,480,32,60));
		new Environment();
		new Reference(this);
		
		bi = new BufferedImage(Global.fullX,Global.fullY,BufferedImage.TYPE_INT_RGB);
		pacedByHost = true;
	}
	
	// A press and release within a few game pixels of each other still counts as a click,
	// even if the mouse moved slightly in between.
    static final int CLICK_TOLERANCE_PIXELS = 4;

    public Wasl() {
		host=this;
		// Replace all of error.log each time the program starts, and copy everything written to System.err into it
		try {
			final PrintStream console = System.err;
			final PrintStream logFile = new PrintStream(new FileOutputStream(GameFiles.path("error.log")), true);
			System.setErr(new PrintStream(new OutputStream() {
				public void write(int b) { console.write(b); logFile.write(b); }
				public void write(byte[] b, int off, int len) { console.write(b, off, len); logFile.write(b, off, len); }
				public void flush() { console.flush(); logFile.flush(); }
			}, true));
		} catch (Exception ex) { /* carry on without the log file */ }
		// The first line of every log: the Java, the system and the folders in use.
		System.err.println("D-Zone starting: Java " + System.getProperty("java.version")
				+ " (" + System.getProperty("java.vendor") + ") on " + System.getProperty("os.name") + " "
				+ System.getProperty("os.version") + ", game folder " + GameFiles.home()
				+ (GameFiles.userData() != null ? ", user data folder " + GameFiles.userData() : "")
				+ ", working directory " + System.getProperty("user.dir"));
    	JFrame useThisGameAsTheBasisForMainWindow = this;
		try {
			File icon = GameFiles.file("images" + File.separator + "D-Zone.png");
			if (icon.exists()) setIconImage(javax.imageio.ImageIO.read(icon));
		} catch (Exception iconProblem) {
			System.err.println("Could not load the window icon: " + iconProblem);
		}
    	GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	GraphicsDevice defaultGraphicsDevice = graphicsEnvironment.getDefaultScreenDevice();
    	Global.oldDisplayMode = defaultGraphicsDevice.getDisplayMode();
	    useThisGameAsTheBasisForMainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Global.initialize(new DisplayMode(640,480,32,60));
		new Environment();
		new Reference(this);
		AppReport.launched();
		bi = new BufferedImage(Global.fullX,Global.fullY,BufferedImage.TYPE_INT_RGB);
		big = bi.createGraphics();

		// How the game is shown: full screen by default. -Ddzone.fullscreen=false or
		// -Ddzone.window=true forces a window instead.
		boolean wantFullScreen = !"false".equalsIgnoreCase(System.getProperty("dzone.fullscreen"))
				&& !"true".equalsIgnoreCase(System.getProperty("dzone.window"));
		// With another copy already running, the game stays in a window so its notice can be seen.
		if (InstanceGuard.anotherRunning()) wantFullScreen = false; // a notice would never be seen full screen
		if (wantFullScreen && defaultGraphicsDevice.isFullScreenSupported()) {
			// Full screen; if Java cannot switch the screen over, carry on in a window instead.
			useThisGameAsTheBasisForMainWindow.setUndecorated(true);
			useThisGameAsTheBasisForMainWindow.setResizable(false);
			useThisGameAsTheBasisForMainWindow.setBackground(java.awt.Color.BLACK);
			try {
				defaultGraphicsDevice.setFullScreenWindow(useThisGameAsTheBasisForMainWindow);
				fullScreenActive = true;
			} catch (Exception fullScreenProblem) {
				System.err.println("Could not enter full screen mode ("+fullScreenProblem+") - running in a window instead.");
				fullScreenActive = false;
				try { defaultGraphicsDevice.setFullScreenWindow(null); } catch (Exception ignored) { }
				// As at fallBackToWindow, the frame has to be disposed before its decoration can
				// be changed back.
				useThisGameAsTheBasisForMainWindow.dispose();
				useThisGameAsTheBasisForMainWindow.setUndecorated(false);
			}
		} else if (wantFullScreen) {
			System.err.println("Full screen mode is not supported on this display - running in a window instead.");
		}
        // The window that listens to mouse/keyboard and displays the screen
		final JFrame framer = (fullScreenActive? (JFrame)defaultGraphicsDevice.getFullScreenWindow() : useThisGameAsTheBasisForMainWindow);
        // This listener is added again further down, so windowClosing runs endApplication twice;
        // the first call already exits.
        framer.addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e) {endApplication();}});
        framer.addMouseListener(new MouseAdapter() {
        	private int pressedAtX = 0, pressedAtY = 0, pressedButton = -1;
        	// Remember where and with which button the press happened, in game pixels, so that
        	// mouseReleased can decide whether this was a click.
        	public void mousePressed(MouseEvent e) { Wasl.this.translate(e); pressedAtX = e.getX(); pressedAtY = e.getY(); pressedButton = e.getButton(); userIOBuffer.addMousePressedEvent(e); }
        	public void mouseReleased(MouseEvent e) {
        		Wasl.this.translate(e);
        		userIOBuffer.addMouseReleasedEvent(e);
        		// A click only counts for the same button released within CLICK_TOLERANCE_PIXELS
        		// of the press in both directions; e.g. a press at (100, 50) and a release at
        		// (103, 46) is a click, a release at (105, 50) is not.
        		if (e.getButton() == pressedButton
        				&& Math.abs(e.getX()-pressedAtX) <= CLICK_TOLERANCE_PIXELS && Math.abs(e.getY()-pressedAtY) <= CLICK_TOLERANCE_PIXELS) {
        			// The click is reported at the press position, not the release position.
        			MouseEvent synthetic = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_CLICKED,
        					e.getWhen(), e.getModifiersEx(), pressedAtX, pressedAtY, 1, false, e.getButton());
        			// Outside the modeller every click stands alone: none pairs into a double click.
        			if (Reference.objectEditor == null) Environment.timeWhenMouseLastClicked = 0;
        			userIOBuffer.addMouseClickedEvent(synthetic);
        		}
        		// Reset after every release, so a later release without a matching press never
        		// makes a click.
        		pressedButton = -1;
        	}
        	// Java's own clicks are ignored, because Java sends none once the mouse has moved
        	// between press and release, and a click would otherwise be reported twice.
        	public void mouseClicked(MouseEvent e) { /* clicks are made in mouseReleased */ }
        });
        framer.addMouseMotionListener(new MouseMotionAdapter() {
            UserIOBuffer userIOBuffer1 = Reference.wasl.userIOBuffer;
            public void mouseEntered(MouseEvent e) {userIOBuffer1.addMouseEnteredEvent(gameX(e),gameY(e));}
            public void mouseExited(MouseEvent e) {userIOBuffer1.addMouseExitedEvent(gameX(e),gameY(e));}
            public void mouseDragged(MouseEvent e) {userIOBuffer1.addMouseDraggedEvent(gameX(e),gameY(e));}
            public void mouseMoved(MouseEvent e) {userIOBuffer1.addMouseMovedEvent(gameX(e),gameY(e));}
        });
        // The game uses Tab itself; Java's focus traversal would swallow it.
        framer.setFocusTraversalKeysEnabled(false);
        framer.addKeyListener(new KeyAdapter() {
            UserIOBuffer userIOBuffer1 = Reference.wasl.userIOBuffer;
            public void keyTyped(KeyEvent e) {userIOBuffer1.addKeyTypedEvent(e.getKeyChar());}
            public void keyPressed(KeyEvent e) {
            	if (DZonePlayer.DEBUG_FIRE) System.err.println("KEY pressed "+e.getKeyCode());
				// F9 saves a screenshot and is not passed on to the game.
				if (e.getKeyCode() == KeyEvent.VK_F9) saveScreenshot(); else userIOBuffer1.addKeyPressedEvent(e.getKeyCode());}
            public void keyReleased(KeyEvent e) {if (DZonePlayer.DEBUG_FIRE) System.err.println("KEY released "+e.getKeyCode()); userIOBuffer1.addKeyReleasedEvent(e.getKeyCode());}
        });
        framer.addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e) {endApplication();}});
       
        setTitle("D-Zone");

		// The layout is worked out before and again after setVisible, since the full screen size
		// and insets may differ once shown.
		if (fullScreenActive) {
			layoutGameImage();
		} else {
			// Windowed: the game image is a fixed whole-number multiple of its normal size - pixel-exact,
			// no interpolation blur. 1x by default; -Ddzone.scale=2 (up to 4) makes it bigger.
			int scale = 1;
			// A value that is not a number leaves the scale at 1; anything else is kept between 1
			// and 4.
			try { scale = Integer.parseInt(System.getProperty("dzone.scale", "1")); } catch (Exception ignored) { }
			scale = Math.max(1, Math.min(4, scale));
			this.scale = scale;
			drawWidth = Global.fullX*scale;
			drawHeight = Global.fullY*scale;
			setResizable(false);
			getContentPane().setPreferredSize(new Dimension(drawWidth, drawHeight));
			pack();
			setLocationRelativeTo(null);
		}
	    setVisible(true);
		if (fullScreenActive) {
			layoutGameImage();
		} else {
			// In a window the image starts inside the title bar and borders, whose sizes are only
			// known once the window is visible.
			drawOffsetX = getInsets().left;
			drawOffsetY = getInsets().top;
		}
        Reference.virtualScreen.topInset = 0;
    }

	// Where the game image goes on the screen: as large as fits, centred, letter-boxed in one
	// direction otherwise. Called from the constructor and, in full screen mode, from paintFrame.
	private void layoutGameImage() {
		int screenWidth = getWidth(), screenHeight = getHeight();
		// Before the frame is shown its size can still be zero; the display mode then stands in
		// for the screen size.
		if (screenWidth <= 0 || screenHeight <= 0) {
			GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			screenWidth = device.getDisplayMode().getWidth();
			screenHeight = device.getDisplayMode().getHeight();
		}
		// The layout depends only on the screen size, so paintFrame can call this every frame and
		// pay for the arithmetic only when the size changes.
		if (screenWidth == lastLayoutWidth && screenHeight == lastLayoutHeight) return;	// nothing has changed
		lastLayoutWidth = screenWidth; lastLayoutHeight = screenHeight;
		Insets insets = getInsets();
		int usableWidth = screenWidth - insets.left - insets.right;
		int usableHeight = screenHeight - insets.top - insets.bottom;
		// The smaller of the two ratios keeps the whole image on screen with its proportions; the
		// other direction gets black bars.
		scale = Math.min((double)usableWidth/Global.fullX, (double)usableHeight/Global.fullY);
		// A zero or negative ratio would collapse the image and make gameX and gameY divide by
		// zero or flip sign.
		if (scale <= 0) scale = 1;	// be defensive
		// The scale is fractional here, so width and height are rounded; e.g. a 1920x1080 screen
		// with a 640x480 image gives scale 2.25, drawing 1440x1080 at offset (240, 0).
		drawWidth = (int)Math.round(Global.fullX*scale);
		drawHeight = (int)Math.round(Global.fullY*scale);
		drawOffsetX = insets.left + (usableWidth - drawWidth)/2;
		drawOffsetY = insets.top + (usableHeight - drawHeight)/2;
	}
	
	// Mouse coordinates arrive in window pixels; the game works in game pixels.
	private MouseEvent translate(MouseEvent e) {
		// With no offset and scale 1 a window pixel is already a game pixel, so the event is
		// passed on untouched.
		if (drawOffsetX == 0 && drawOffsetY == 0 && scale == 1.0) return e;	// the common case - nothing to do
		// translatePoint moves the event by a difference, so the difference between game and
		// window position is passed, not the game position itself.
		e.translatePoint(gameX(e) - e.getX(), gameY(e) - e.getY());
		return e;
	}
	/**
	 * Math.floor rather than a cast, so that points left of or above the image map to negative
	 * game pixels instead of rounding to 0.
	 */
	private int gameX(MouseEvent e) { return (int)Math.floor((e.getX()-drawOffsetX)/scale); }
	private int gameY(MouseEvent e) { return (int)Math.floor((e.getY()-drawOffsetY)/scale); }

	// Until this time, presented frames are blacked out
	static volatile long testBlackoutUntil;

	 /**
     * Paints the current frame onto the window straight away.
     * */
    void presentFrame() {
    	if (!graphicsInitialized) return;
		// Overwrites the game image itself with black, not just what is shown, for as long as the
		// blackout lasts.
		if (System.currentTimeMillis() < testBlackoutUntil) java.util.Arrays.fill(((DataBufferInt)bi.getRaster().getDataBuffer()).getData(), 0);
		Graphics graphics = null;
	    try {
	        graphics = getGraphics();
	        if (graphics != null) {
				// paint takes paintLock as well; the lock is reentrant, so holding it twice on
				// this thread does not deadlock.
				synchronized (paintLock) { paint(graphics); }
				framesPresented++;
	        } else {
	        	// Cannot get the graphics object at the moment because the screen has changed
	        	repaint();	
	        }
	    	// Flushes the drawing to the display straight away, so the frame is not held back in a
	    	// buffer.
	    	Toolkit.getDefaultToolkit().sync();
	    } catch (Exception e) {
	    	// Cannot get the graphics object at the moment because the screen has changed
	    	repaint();
	    } finally {
	        if (graphics != null) graphics.dispose();
	    }
    }
 
    private final Object paintLock = new Object();
    static int framesPresented;
    static long mainLoopStartTime;
	private long lastSimulationTime;	// when the game was last carried forward (real time)
	private long simulationBacklog;		// How much of the game are we behind?
	private long debugSince; private long debugTicks; private long debugRenders;	// for the diagnostics in the main loop
	private double paceCarry;			// the fraction of a millisecond left over from the last frame

	// The default screen device
	private GraphicsDevice screenDevice() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	// True while Java still believes the game owns the whole screen.
	boolean fullScreenStillShown() {
		// If the answer cannot be found out, this reports true, so the watchdog does nothing
		// rather than fighting over the screen.
		try { return screenDevice().getFullScreenWindow() == this && isShowing(); }
		catch (Exception unknown) { return true; }	// cannot tell - assume fine
	}

	// Bring the game on top of everything else. The foreground request is made
	// reflectively so the jar still runs on Java 8, where the call does not exist.
	void bringToFront(String reason) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (java.awt.Desktop.isDesktopSupported())
						java.awt.Desktop.class.getMethod("requestForeground", boolean.class)
								.invoke(java.awt.Desktop.getDesktop(), Boolean.TRUE);
				} catch (Throwable ignored) { }
				toFront();
				requestFocus();
			}
		});
	}

	// Get the game back onto the whole screen, repaint everything afresh, and carry on.
	void reassertFullScreen() {
		if (!fullScreenActive) { Reference.virtualScreen.forceFullRedraw(); return; }
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					GraphicsDevice device = screenDevice();
					// The screen is released before being taken again; setting the same window a
					// second time alone may not bring it back.
					device.setFullScreenWindow(null);		// release it first
					device.setFullScreenWindow(Wasl.this);
					fullScreenActive = true;
				} catch (Throwable couldNot) {
					System.err.println("Screen watchdog: could not re-enter full screen (" + couldNot + ")");
				}
				toFront();
				requestFocus();
				Reference.virtualScreen.forceFullRedraw();
			}
		});
	}

	// Give the screen back and carry on in a normal window. Swing must be touched on the event dispatch thread.
	void fallBackToWindow() {
		if (!fullScreenActive) return;
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					screenDevice().setFullScreenWindow(null);
					fullScreenActive = false;
					// dispose comes first because setUndecorated only works on a window that is
					// not displayable.
					dispose();
					setUndecorated(false);
					// The picture is drawn at its own size, inside the window's title bar and
					// borders, as in a window opened at the start.
					scale = 1;
					drawWidth = Global.fullX;
					drawHeight = Global.fullY;
					getContentPane().setPreferredSize(new Dimension(drawWidth, drawHeight));
					pack();
					setLocationRelativeTo(null);
					setVisible(true);
					drawOffsetX = getInsets().left;
					drawOffsetY = getInsets().top;
					toFront();
					requestFocus();
					Reference.virtualScreen.forceFullRedraw();
				} catch (Throwable couldNot) {
					System.err.println("Screen watchdog: could not open a window (" + couldNot + ")");
				}
			}
		});
	}

    @Override
    public void paint(Graphics graphics) {
		// Paints from presentFrame and from Swing must not interleave.
		synchronized (paintLock) { paintFrame(graphics); }
	}

	private void paintFrame(Graphics graphics) {
		Graphics2D g = (Graphics2D)graphics;
		if (graphicsInitialized) {
			if (fullScreenActive) {
				// The screen may have changed size (re-layout only happens when it does)
				layoutGameImage();
				// Anything not covered by the image is black
				g.setColor(java.awt.Color.BLACK);
				int width = getWidth(), height = getHeight();
				// The four bars cover whatever the image leaves uncovered above, below, left and
				// right of it.
				if (drawOffsetY > 0) g.fillRect(0, 0, width, drawOffsetY);
				if (drawOffsetY + drawHeight < height) g.fillRect(0, drawOffsetY + drawHeight, width, height - drawOffsetY - drawHeight);
				if (drawOffsetX > 0) g.fillRect(0, 0, drawOffsetX, height);
				if (drawOffsetX + drawWidth < width) g.fillRect(drawOffsetX + drawWidth, 0, width - drawOffsetX - drawWidth, height);
			}
			// An exact comparison is fine here: scale is exactly 1 when no scaling was set up.
			if (scale == 1) {
				// Unscaled the game image from memory is pixel perfect.
				g.drawImage(bi, drawOffsetX, drawOffsetY, this);
			} else {
				// Whole-number scales stay pixel-exact, others are smoothed
				boolean pixelExact = scale == Math.floor(scale);
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						pixelExact ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
						           : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.drawImage(bi, drawOffsetX, drawOffsetY, drawWidth, drawHeight, this);
			}
		}
	}
    
	// Save a PNG of the last frame shown: scaled to 1440x1080 with bicubic interpolation and
	// centred on a black 1920x1080 image, all off the paint thread.
	void saveScreenshot() {
		// The frame is copied on the calling thread, so the saving thread does not read bi while
		// the game draws on it.
		final BufferedImage frameCopy = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D d = frameCopy.createGraphics();
		d.drawImage(bi, 0, 0, null);
		d.dispose();
		new Thread("D-Zone screenshot") {
			public void run() {
				try {
					BufferedImage out = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = out.createGraphics();
					g.setColor(java.awt.Color.BLACK);
					g.fillRect(0, 0, 1920, 1080);
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					// 1440x1080 keeps the 4:3 proportions of a 640x480 image at full height; (1920
					// - 1440) / 2 = 240 centres it.
					g.drawImage(frameCopy, 240, 0, 1440, 1080, null);	// 1440x1080, centred
					g.dispose();
					java.io.File folder = GameFiles.file("screenshots");
					folder.mkdirs();
					String name = "D-Zone " + new java.text.SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new java.util.Date());
					java.io.File file = new java.io.File(folder, name + ".png");
					// If the name is taken, " 2", " 3" and so on are added until a free name is
					// found, so no screenshot is overwritten.
					for (int number = 2; file.exists(); number++) file = new java.io.File(folder, name + " " + number + ".png");
					javax.imageio.ImageIO.write(out, "png", file);
					System.err.println("Screenshot saved: " + file);
				} catch (Exception trouble) { System.err.println("Could not save a screenshot: " + trouble); }
			}
		}.start();
	}

    public static void main(String[] args) {
        Wasl game = new Wasl();
        game.begin();
    }

	static boolean waitMessageBeingDisplayed = false;
	
    public void begin() {
    	toFront(); requestFocus();
    	graphicsInitialized = true;
    	
    	Reference.virtualScreen.update();
    	// If a cycle has been going more than 3 seconds, display a Please Wait and undo it when the loop runs again.
      	ActionListener actionListener = new ActionListener() {
      	  public void actionPerformed(ActionEvent actionEvent) {
      		if (Reference.virtualScreen != null) {
	      		// The timer fires every 1.5 seconds, so the message appears between 3 and 4.5
	      		// seconds into a slow cycle.
	      		if (Environment.realTime()- mainLoopStartTime > 3000) {
	      			waitMessageBeingDisplayed = true;
	      			Reference.virtualScreen.displayWaitPleaseWaitMessage();
	      		} else {
	      			if (waitMessageBeingDisplayed) {
	      				waitMessageBeingDisplayed = false;
	      				Reference.virtualScreen.removeWaitPleaseWaitMessage();
	      			}
	      		}
      		}
      	  }
      	};
      	// The timer to run the 'wait' message
      	javax.swing.Timer timer = new Timer(1500, actionListener);
        timer.start();
	    // Integer division; e.g. at 60 frames a second and 2 subframes, 1000/60 = 16 and 16/2 = 8
	    // ms. With more subframes this can reach 0 and pacing stops.
	    minimumSubframePeriodInMilliseconds = 1000/maximumFrameRate/Global.subFrames;
        while (true) cycle();
    }

    private final int maximumFrameRate = 60;
	private int minimumSubframePeriodInMilliseconds;
	
	// Frame periods sampled during play, for choosing the number of subframes
	private long adaptStart = 0;
	/**
	 * Holds at most 4000 samples; further ones are dropped until the next measurement starts.
	 */
	private final int[] adaptSamples = new int[4000];
	private int adaptCount = 0, adaptPending = 0;

	// When the host drives the frames, cycle() does not sleep to pace them.
	boolean pacedByHost;

	void cycle() {
		 if (MemoryGuard.underPressure()) MemoryGuard.recover();
		 watchScreen();
		 InstanceGuard.showNoticeIfNeeded();
		 DemoMode.tick();
		 try {
			Environment.advanceCycle();
			 Environment.lastFramePeriod = Environment.realTime()-mainLoopStartTime;
			 
			 // Measure the frame rate during play and adjust the number of subframes to suit. A change
			 // is only made when two measurements in a row ask for it.
			 if (mainLoopStartTime != 0) {
				long currentTime = Environment.currentTime();
	
				// Accumulate samples only during active play or a running title scene.
				boolean sceneIsAnimating =
					(Reference.dzoneGame != null && Reference.dzoneGame.dzoneRound != null
					 && Reference.dzonePlayWindow != null && Reference.dzonePlayWindow.window != null)
					||
					(Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.sceneRunning());
				// Out of play the measurement starts over, so menu frames never count towards the
				// subframe choice.
				if (!sceneIsAnimating) {
					adaptStart = 0;
					adaptCount = 0;
				} else if (adaptStart == 0) {
					adaptStart = currentTime;
				} else {
					if (adaptCount < adaptSamples.length) adaptSamples[adaptCount++] = (int)Environment.lastFramePeriod;
					if (currentTime-adaptStart > 3_000L && adaptCount > 20) {
						java.util.Arrays.sort(adaptSamples, 0, adaptCount);
						// The median frame period is used, so a few very slow frames do not sway
						// the count; at least 0.5 ms stops a division by zero. E.g. a median of 10
						// ms with 2 subframes gives 1000 / (10 * 2) = 50.
						double frameRate = 1000.0/(Math.max(0.5, adaptSamples[adaptCount/2]) * (double)Global.subFrames);  // from the median frame period
						int desiredChange = 0;
						// One subframe more is added only if the rate would still be at least 32
						// afterwards; e.g. 50 with 2 subframes becomes 50 * 2 / 3 = 33.3, so it
						// goes to 3. Never more than 6.
						if (frameRate*(double)Global.subFrames/((double)Global.subFrames+1) >= 32 && Global.subFrames < 6) desiredChange = 1;
						else if (frameRate < 30 && Global.subFrames > 1) desiredChange = -1;
						if (Movie.ACTIVE) desiredChange = 0; // frames are paced by the movie - the sub-frame count must not move
						// A change needs the same wish in two measurements in a row, so the count
						// does not flip back and forth.
						if (desiredChange != 0 && desiredChange == adaptPending) {
							System.err.println("Frame rate " + Math.round(frameRate) + " per second with " + Global.subFrames + " subframes; changing to " + (Global.subFrames+desiredChange) + ".");
							Global.subFrames += desiredChange;
							Reference.virtualScreen.changeSubframes();
							// The pacing period follows the new subframe count.
							minimumSubframePeriodInMilliseconds = 1000/maximumFrameRate/Global.subFrames;
							adaptPending = 0;
						} else {
							adaptPending = desiredChange;	// wait for the next measurement to confirm it before changing anything
						}
						adaptStart = currentTime;
						adaptCount = 0;
					}
				}			
			}
	
			// Wait out the rest of the minimum subframe period, unless a movie sets the pace
			if (Movie.ACTIVE) Movie.advance();
			else if (!pacedByHost && Environment.lastFramePeriod < minimumSubframePeriodInMilliseconds)
			{
				try {Thread.sleep(minimumSubframePeriodInMilliseconds - Environment.lastFramePeriod);}
				catch (Exception e) {Debug.error("Unexpected error while sleeping (1)");}
				// After the sleep the frame is taken to have lasted exactly the minimum period,
				// whatever the actual wait was.
				Environment.lastFramePeriod = minimumSubframePeriodInMilliseconds;
			}
	
			mainLoopStartTime = Environment.realTime();
			long tFrame = System.nanoTime();
			stage("input");
			userIOBuffer.process(); // deal with any events that have occurred

			stage("network");
			NetPlay.poll();
			long tInput = System.nanoTime();
			
			// The game runs on fixed 33 ms ticks. Real time, converted at the game's pace, builds up a
			// backlog that is worked off one tick at a time; what cannot be caught up with is skipped.
			long realTimeNow = Environment.realTime();
			long skippingForwardBy = 0;
			// On the first frame no time has passed yet, so nothing is simulated.
			if (lastSimulationTime == 0) lastSimulationTime = realTimeNow;
			float gamePaceMsPerSecond = Environment.gamePace();
			// Real milliseconds are converted at the game's pace; the fraction below 1 ms is
			// carried over to the next frame so no time is lost to rounding.
			paceCarry = paceCarry + (((double)(realTimeNow-lastSimulationTime) * gamePaceMsPerSecond));
			long millisecondsToSimulateRightNow = (long)paceCarry;
			paceCarry = paceCarry-millisecondsToSimulateRightNow;
			// At most half a second goes into the backlog at once; the rest is skipped
			simulationBacklog = simulationBacklog + Math.min(500,millisecondsToSimulateRightNow);
			skippingForwardBy += Math.max(0,millisecondsToSimulateRightNow-500);
			lastSimulationTime = realTimeNow;
			// While the quit question is showing in a game that is not NetPlay, the round stands
			// still and the time that passes is skipped.
			if (QuitPrompt.isActive() && !NetPlay.active) { skippingForwardBy += simulationBacklog; simulationBacklog = 0; }
			final long instructionPeriod = Environment.lastFramePeriod;
			int numberOfTicks = 0;
			boolean knowingTheRoundStarted = NetPlay.drivesTicks() && !NetPlay.host;
			// A NetPlay guest does not use its own backlog; its ticks come from the host.
			if (knowingTheRoundStarted) simulationBacklog = 0;	// a guest ticks as the host's ticks arrive, not on its own clock
			long tickStartedAt = System.nanoTime();
			if (knowingTheRoundStarted) do { if (!NetPlay.drivesTicks() || !NetPlay.guestTick()) break;
					// Each tick is 33 ms of game time; the frame's real period is put back at 559
					// after the ticks.
					Environment.lastFramePeriod = 33L;
					stage("game tick");
					Reference.dzoneGame.simulateTick();
					// The guest runs at least MAX_TICKS_PER_FRAME ticks while some arrive, and
					// keeps going while more than 3 are queued, for up to 30 ms, or 80 ms once
					// more than 30 are queued, to catch up.
					numberOfTicks++; } while (numberOfTicks < MAX_TICKS_PER_FRAME || (NetPlay.queued() > 3 && System.nanoTime()-tickStartedAt <= (NetPlay.queued() > 30 ? 80_000_000L : 30_000_000L)));
			while (!knowingTheRoundStarted && simulationBacklog>=33L && numberOfTicks < MAX_TICKS_PER_FRAME) {
				Environment.lastFramePeriod = 33L;
				// This is one tick of the game: measure it. tickNanosMax is printed at the diagnostics line below.
				long tickClockStart = System.nanoTime();
				if (NetPlay.drivesTicks()) {
					// While the host may not tick, the backlog is dropped rather than kept, so no
					// burst of ticks follows later.
					if (!NetPlay.hostMayTick()) { simulationBacklog = 0; break; }
					NetPlay.hostTick();
				}
				stage("game tick");
				Reference.dzoneGame.simulateTick();
				long tickCost = System.nanoTime() - tickClockStart;
				tickNanosMax = Math.max(tickNanosMax, tickCost);
				tickNanosSum += tickCost;
				tickCount++;
				simulationBacklog = simulationBacklog - 33L;
				numberOfTicks++;
			}
			// Reaching the tick limit means the game could not catch up; the rest of the backlog
			// is skipped.
			if (numberOfTicks == MAX_TICKS_PER_FRAME) {
				skippingForwardBy = skippingForwardBy + simulationBacklog;
				simulationBacklog = 0;
			}
			if (skippingForwardBy > 0) {
				Environment.skipGameTime(skippingForwardBy);
			}
			Environment.lastFramePeriod = instructionPeriod;
			stage("render");
			// Draw this frame at its position within the current tick.
			Reference.dzoneGame.renderTick(knowingTheRoundStarted ? NetPlay.guestAlpha() : simulationBacklog / 33.0F);
	
			// Every five seconds, with -Ddzone.zr.debug set, report how the simulation and the drawing keep up.
			debugTicks += numberOfTicks;
			debugRenders++;
			long debugNow = Environment.realTime();
			if (debugNow - debugSince > 5000) {
				// debugSince is 0 in the first period, whose length is unknown, so nothing is
				// reported then.
				if (System.getProperty("dzone.zr.debug") != null && debugSince != 0) {
					System.err.println("Simulation " + (debugTicks*1000/(debugNow-debugSince)) + " ticks per real second, rendering "
							+ (debugRenders*1000/(debugNow-debugSince)) + " subframes/s; game tick average "
							+ ((tickCount == 0 ? 0 : tickNanosSum/tickCount)/100_000)/10.0 + " ms, worst " + (tickNanosMax/100_000)/10.0 + " ms");
					tickNanosMax = 0; tickNanosSum = 0; tickCount = 0;
					// How far the game clock is from the screen clock
					System.err.println("Clocks: screen minus game " + (Environment.currentTime() - Environment.simulationClock) + " ms");
					// How many frames were actually presented
					System.err.println("Frames presented to the " + (fullScreenActive ? "full screen" : "window") + ": " + (framesPresented*1000/(debugNow-debugSince)) + " per second");
					framesPresented = 0;
				}
				debugSince = debugNow; debugTicks = 0; debugRenders = 0;
			}
			long tGame = System.nanoTime();
			stage("windows");
			if (Reference.objectEditor != null) Reference.interfaceProcesses.updateModellerViews();
			if (Reference.systemWindow != null && Reference.systemWindow.isCreated()) Reference.systemWindow.advance();
			Reference.gui.drawWindows();
			long tWindows = System.nanoTime();
			stage("timed");
			TimedInstruction.executeInstructionsDue(); // Timed instructions such as pop up menus and delayed windows
			long tTimed = System.nanoTime();
			Environment.processButtonsAndKeysThatAreHeld();
			long tKeys = System.nanoTime();
			
			stage("screen");
			Reference.virtualScreen.update();
			stage("shown");
			long tShown = System.nanoTime();
			// With -Ddzone.debug.frames set, say where the time of a slow frame went.
			if (slowFrameThresholdMillis > 0) {
				long millis = (tShown - tFrame) / 1_000_000;
				if (millis > slowFrameThresholdMillis)
					System.err.println("Slow frame: " + millis + " ms  (input " + (tInput-tFrame)/1_000_000
						+ ", game " + (tGame-tInput)/1_000_000 + ", windows " + (tWindows-tGame)/1_000_000
						+ ", timed " + (tTimed-tWindows)/1_000_000 + ", keys " + (tKeys-tTimed)/1_000_000
						+ ", render " + (tShown-tKeys)/1_000_000
						+ " ms; missiles " + (Reference.dzoneMissileManager != null ? Reference.dzoneMissileManager.missiles.size() : 0)
						+ ", previous frame period " + Environment.lastFramePeriod + " ms)");
			}
		 } catch (OutOfMemoryError out) {
			// An out-of-memory error is caught in the loop, and the game continues after the next
			// cycle.
			MemoryGuard.outOfMemory(out);		// warn, tidy up, and carry on instead of dying
		 } catch (Throwable problem) {
			reportLoopFailure(problem);			// same for any other (reported at most once every 5 seconds)
		 }
	 }	
	
	// At most this many game ticks run in one frame (-Ddzone.maxTicks); the rest of the backlog is skipped.
	static final int MAX_TICKS_PER_FRAME = Integer.getInteger("dzone.maxTicks", 4);
	static long tickNanosMax, tickNanosSum, tickCount;

	private static long lastLoopFailure;
	// Reports a failure of the main loop, at most once every 5 seconds
	private static void reportLoopFailure(Throwable problem) {
		long now = System.currentTimeMillis();
		// Failures are counted in real time; within 5 seconds of the last report further ones are
		// not printed.
		if (now - lastLoopFailure > 5000) {
			lastLoopFailure = now;
			System.err.println("Error in the main loop (the game carries on): " + problem);
			problem.printStackTrace();
		}
	}

	// Set -Ddzone.debug.frames=150 (milliseconds) and every slower frame reports its cost per stage.
	// A value that is not a number reports anything over 150 ms.
	static long slowFrameThresholdMillis = slowFrameThreshold();
	private static long slowFrameThreshold() {
		String value = System.getProperty("dzone.debug.frames");
		// A missing value or "false" switches the slow-frame report off.
		if (value == null || value.equalsIgnoreCase("false")) return 0;
		try { return Long.parseLong(value); } catch (Exception ignore) { return 150; }
	}

	static Wasl host;	// Primary JFrame which has the listeners on it.
	 	  
	 public static void endApplication() {
		// Log who is asking, to show where to look when things were shut down unexpectedly
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// stack[1] is the method that called endApplication.
		System.err.println("Closing, asked by " + ((stack.length > 1) ? (stack[1].getClassName() + "." + stack[1].getMethodName()) : "?"));
		host.quitGame();
	 }

	// --- Platform services: the standalone game's versions of what the rest of the game asks of its host. ---

	void showCursor(int cursorType) {
		// Touching the window must happen on the Swing thread
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			// cursorType must be one of the java.awt.Cursor constants; getPredefinedCursor rejects
			// other values.
			@Override public void run() { setCursor(java.awt.Cursor.getPredefinedCursor(cursorType)); }
		});
	}
	void quit(int exitCode) { System.exit(exitCode); }
	long memoryLimit() { return Runtime.getRuntime().maxMemory(); }
	long memoryInUse() { Runtime runtime = Runtime.getRuntime(); return runtime.totalMemory() - runtime.freeMemory(); }
	/** Shows an error message in a dialog, if one can be shown. */
	void alert(String message) { try { javax.swing.JOptionPane.showMessageDialog(null, message, "D-Zone", javax.swing.JOptionPane.ERROR_MESSAGE); } catch (Throwable headless) { /* no dialog possible */ } }
	/** Where the running classes are. */
	java.net.URI classesLocation() throws Exception {
		return GameFiles.class.getProtectionDomain().getCodeSource().getLocation().toURI();
	}
	/** A sound clip read from a file. */
	AudioClip sound(java.io.File soundFile) throws java.net.MalformedURLException { return JCAudio.newAudioClip(soundFile.toURL()); }
	/** A music track played as MP3. */
	MusicTrack music(String streamFileName) { return new MP3(streamFileName); }
	/** HMAC-SHA256 of the contents with the key. */
	byte[] hmacSha256(byte[] key, byte[] contents) throws Exception {
		javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
		mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(contents);
	}
	/** Runs the work for each item on a parallel stream. */
	void forEachParallel(int items, java.util.function.IntConsumer work) { java.util.stream.IntStream.range(0, items).parallel().forEach(work); }
	/** Hands a frame to the movie recorder. */
	void film(java.awt.image.BufferedImage picture) { Movie.frame(picture); }
	/** Decodes an image with Java's ImageIO. */
	java.awt.image.BufferedImage decodeImage(java.io.InputStream data) throws java.io.IOException { return JCImageIO.decodeWithImageIO(data); }
	/** Opens a page in the browser, off the calling thread. */
	void openPage(String url) {
		new Thread("D-Zone open page") {
			public void run() {
				try { Desktop.getDesktop().browse(new URI(url)); }
				catch (Exception e) { System.err.println("Could not open " + url + ": " + e); }
			}
		}.start();
	}
	/** Marks the stages of the main loop; nothing to do here. */
	void stage(String word) { }

	/** Whether play notes are switched on - on unless stored as off. */
	boolean playNotes() { return !"off".equals(Missions.get("playNotes")); }
	/** Stores the play notes choice. */
	void setPlayNotes(boolean heard) {
		Missions.put("playNotes", heard ? "on" : "off");
		Missions.save();
		// The app report follows the same choice
		AppReport.enabled(heard);
	}
	/**
	 * Passes the result of a game on to the app report.
	 */
	void play(String title, int soloPoints, String award) { AppReport.signal(title, soloPoints, award); }
	/** "mac", "win" or "other", from the os.name property. */
	String platformName() {
		String os = System.getProperty("os.name","").toLowerCase();
		return os.indexOf("mac") >= 0 ? "mac" : os.indexOf("win") >= 0 ? "win" : "other";
	}
	/** No network services here. */
	String netLink(String path) { return null; }
	boolean netShare(String name) { return false; }
	void netStats(String table) { }
	boolean netAvailable() { return false; }
	void netHost(String name) { }
	void netJoin(String host, String name) { }
	void netWelcome(String pool, String client) { }
	void netSend(String seat, String line) { }
	String netTake() { return null; }
	void netDrop(String seat) { }
	void netLeave() { }
	void netStarted() { }
	void arenaInto(ScreenData ship) { }
	boolean offersQuit() { return true; }
	void offerFullVersion() { }
	int humanSeats() { return 4; }
	boolean sellsInPlace() { return false; }

	String installKind() { return ""; }

	void install() { }
	void filesChanged() { }
	
	/** Checks that the game is still on screen. */
	void watchScreen() { ScreenWatchdog.check(this); }
	void relayoutPages() { relayoutPages(true); }
	
	/** Lays out every open page again, rebuilding the title scene if asked to. */
	void relayoutPages(boolean scenesInvalidated) {
		if (scenesInvalidated && Reference.dzoneTitlePage != null) Reference.dzoneTitlePage.rebuildScene();
		if (Reference.dzoneMainSetupWindow != null && Reference.dzoneMainSetupWindow.window != null) Reference.dzoneMainSetupWindow.drawWindow();
		if (Reference.dzoneShoppingScreen != null) Reference.dzoneShoppingScreen.relayout();
		if (Reference.dzoneScoreboard != null) Reference.dzoneScoreboard.relayout();
		if (Reference.dzonePlayWindow != null && Reference.dzonePlayWindow.window != null) { Reference.dzonePlayWindow.relayout(); if (Reference.playersStatusWindow != null && Reference.playersStatusWindow.isCreated()) { Reference.playersStatusWindow.destroy(); Reference.playersStatusWindow.create(); } }
		QuitPrompt.relayout();
		InstallPage.relayout();
		MissionScreen.relayout();
		MedalScreen.relayout();
		OptionsPage.relayout();
		NetLobby.relayout();
		if (Reference.dzoneLoadGameWindow != null && Reference.dzoneLoadGameWindow.window != null) Reference.dzoneLoadGameWindow.drawWindow();
		if (Reference.dzoneSaveGameWindow != null && Reference.dzoneSaveGameWindow.window != null) Reference.dzoneSaveGameWindow.drawWindow();
	}

	/* Adapts the game to a new screen size: the buffers are made anew, the pages laid out again and
	 * the windows that were open are kept in the same place relative to the stage. */
	void resizeScreen(int newWidth, int newHeight) {
		// The same size does nothing, so nothing is rebuilt.
		if (newWidth == Global.fullX && newHeight == Global.fullY) return;
		int oldStageX0 = Global.stageX0, oldStageY0 = Global.stageY0;
		System.err.println("The screen turned: " + Global.fullX+"x"+ Global.fullY + " -> " + newWidth+"x"+ newHeight);
		// The old stage origin is read before configure, as configure moves it.
		Global.configure(newWidth, newHeight);
		JCUtils.initialize();
		DZonePlayWindow.renderingHeight = Global.screenResolutionY;
		// Swap the large buffers inside the virtual screen to the new size
		VirtualScreen virtualScreen = Reference.virtualScreen;
		virtualScreen.physicalWidth = newWidth; virtualScreen.physicalHeight = newHeight;
		virtualScreen.initalizeLargeObjects();
		bi = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
		// The windows that were open before the resize
		HashSet<JCWindow> alive = new HashSet<>();
		// The windows open before the relayout are remembered so that only they are moved, not
		// those the relayout opens.
		for (int i = 0 ; i < Reference.gui.numberOfWindows() ; i++) alive.add(Reference.gui.getWindow(i));
		relayoutPages();
		KeyHelp.close();
		for (int i = 0 ; i < Reference.gui.numberOfWindows() ; i++) {
			JCWindow window = Reference.gui.getWindow(i);
			if (window == null || !alive.contains(window)) continue;	// window opened by the relayout itself - already in place
			// A window keeps its place relative to the stage and is then held on screen; e.g. x
			// 500 with the stage moving 0 to 80 becomes 580, at most newWidth - w and at least 0.
			window.xPosition = Math.max(0, Math.min(newWidth-window.w, window.xPosition - oldStageX0 + Global.stageX0));
			window.yPosition = Math.max(0, Math.min(newHeight-window.h, window.yPosition - oldStageY0 + Global.stageY0));
			window.renderingRequired = true;
		}
		// The screen waits for a complete frame at the new size before anything is shown.
		virtualScreen.holdUntilCleanFrame();
		Environment.screenHasChanged = true;
	}

	// Gives the screen back if the game has it, then exits.
	void quitGame() {
		if (fullScreenActive) {
			// The screen is given back before exit, so the display is not left in full screen
			// mode.
			try { GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null); } catch (Exception ignored) { }
		}
		System.out.println("Application exited properly");
		System.exit(0);
	}
}
