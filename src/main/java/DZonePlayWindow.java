/*
 * Runs the D-Zone play view. It sets the backdrop, closes the other D-Zone setup windows, and
 * builds a frameless game window with a right-click menu. That menu writes camera, sound, music
 * and grid choices into DZoneSetupWindow's static fields, and each handler persists them through
 * saveOptions. Window geometry is kept in savedX..savedH between a destroy and the next
 * drawWindow. In zone mode the geometry comes from PlayersStatusWindow instead. Music follows the
 * window: destroy always stops it, and create restarts it when music mode is 1.
 */
import java.io.File;

class DZonePlayWindow
	{
	/**
	 * Read once when the class loads, so later changes to Global.screenResolutionY are not picked
	 * up here.
	 */
	static int renderingHeight = Global.screenResolutionY;
	JCWindow window;
	MP3 backgroundMusic;


	/**
	 * Builds the window and tears it down at once so that destroy records the centred geometry,
	 * with x forced to 20, as the start for later create calls. Because destroy also stops music,
	 * music is restarted here when music mode is 1.
	 */
	public DZonePlayWindow()
		{
		create();
		window.centerWithinDesktop();
		window.xPosition = 20;
		destroy();

		if (DZoneSetupWindow.musicMode == 1)
			turnMusicOn();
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

	public void create()
		{
		// Zone mode and D-Zone mode use different backdrop images, chosen from the same flag that
		// drawWindow uses to pick its layout.
		Reference.virtualScreen.setBackgroundImage("images" + File.separator + ((PlayersStatusWindow.zoneMode()==true)? "zonePlay.jpg" : "dzonePlay.jpg"));
		// Destroy all previous windows.
		if (Reference.dzoneMainSetupWindow != null)
			Reference.dzoneMainSetupWindow.destroy();
		if (Reference.dzoneItemDescriptionWindow != null)
			Reference.dzoneItemDescriptionWindow.destroy();
		if (Reference.dzoneLoadGameWindow != null)
			Reference.dzoneLoadGameWindow.destroy();
		if (Reference.dzoneSaveGameWindow != null)
			Reference.dzoneSaveGameWindow.destroy();

		drawWindow();

		if (DZoneSetupWindow.musicMode == 1)
			turnMusicOn();
		}

	/**
	 * Rebuilds the window in place and does nothing if it is not shown. It calls window.destroy
	 * directly rather than destroy(), so the saved geometry is not overwritten and the music keeps
	 * playing.
	 */
	public void relayout()
		{
		if (window == null)
			return;

		window.destroy();
		// drawWindow returns early while window is set, so the reference must be cleared before
		// redrawing.
		window = null;

		drawWindow();
		// Anti-aliasing at the setup window's level is applied only on this rebuild path; create
		// does not make this call.
		window.useAntiAliasedContentAreaAndNoInterfaceElements(// Antialias
					DZoneSetupWindow.antialiasLevel,
					// Anti-offset
					1);
		}

	/**
	 * Saves position and size for the next non-zone drawWindow. The music is stopped even when no
	 * window was open.
	 */
	public void destroy()
		{
		if (window != null)
			{
			savedX = window.xPosition;
			savedY = window.yPosition;
			savedW = window.w;
			savedH = window.h;
			window.destroy();
			window = null;
			}

		turnMusicOff();
		}

	/**
	 * Defaults scale a 640x480 layout to the current screen. For example, at 1280x960 they give
	 * x=50, y=50, w=940 and h=900.
	 */
	private int savedX = 25*Global.screenResolutionX/640,
				savedY = 25*Global.screenResolutionY/480,
				savedW = 470*Global.screenResolutionX/640,
				savedH = 450*Global.screenResolutionY/480;

	public void drawWindow()
		{
		if (window != null)
			return;

		// Saved sizes are clamped to the largest allowed game view before use.
		if (savedW > Global.viewWindowMaxWidth)
			savedW = Global.viewWindowMaxWidth;
		if (savedH > Global.viewWindowMaxHeight)
			savedH = Global.viewWindowMaxHeight;

		if (PlayersStatusWindow.zoneMode() == true)
			{
			int playSide = PlayersStatusWindow.playSide();

			// The flag is raised only for the duration of this addWindow call and is lowered
			// straight after it.
			Global.placingFull = true;

			// Zone mode uses window type 9 and takes position and size from PlayersStatusWindow,
			// ignoring the saved geometry. The height is the playSide value.
			window = Reference.gui.addWindow(
				100,
				15,
				Global.viewWindowMaxWidth,             					// Game view width.
				Global.viewWindowMaxHeight,             				// Game view height.
				"DZO",
				9, 														// Type.

				"D-Zone",								// Title.
				PlayersStatusWindow.playX(),              				// x position.
				PlayersStatusWindow.playY(),              				// y position.
				PlayersStatusWindow.playWidth(),                      	// Width.
				playSide,                      							// Height.

				// Frameless?
				true
				);

			Global.placingFull = false;

			// Specify that this window is a frameless zone window.
			window.zoneFrameless = true;
			}
		else
			{
			// Outside zone mode the window is type 1 and reuses the geometry saved by the last
			// destroy, or the scaled defaults.
			window = Reference.gui.addWindow(
				100,
				15,
				Global.viewWindowMaxWidth,            					// Game view width.
				Global.viewWindowMaxHeight,             				// Game view height.
				"DZO",
				1, 														// Type.

				"D-Zone",								// Title.

				savedX,
				savedY,
				savedW,
				savedH, // Dimensions.

				// Frameless?
				true
				);
			}

		window.changeBackgroundColor(new JCColor(0,0,0,255));
		window.stayBehind = true;

		// Each item binds its handler by method name through JCReflect.getMethod, so renaming any
		// handler below silently breaks its menu item.
		JCPopupMenu menu = new JCPopupMenu(window, "dzonePlayWindowPopup");
		if (Reference.dzoneGame != null)
			{
			menu.addMenuItem(JCPopupMenuItem.NORMAL,
				"",
				"D-Zone standard display",
				null,
				null,
				null,
				this,
				JCReflect.getMethod(this, "standardOverheadDisplay"),
				null);
			menu.addMenuItem(JCPopupMenuItem.NORMAL,
				"",
				"Cyclic panning",
				null,
				null,
				null,
				this,
				JCReflect.getMethod(this, "cyclicPanning"),
				null);
			menu.addMenuItem(JCPopupMenuItem.NORMAL,
				"",
				"Player 1 perspective",
				null,
				null,
				null,
				this,
				JCReflect.getMethod(this, "player1Perspective"),
				null);
			menu.addMenuItem(JCPopupMenuItem.NORMAL,
				"",
				"Player 2 perspective",
				null,
				null,
				null,
				this,
				JCReflect.getMethod(this, "player2Perspective"),
				null);
			// Players 1 and 2 always get entries. Players 3 to 5 appear when at least that many
			// play, and player 6 appears only when exactly six play.
			if (Reference.dzoneGame.numberOfPlayers() >= 3)
				menu.addMenuItem(JCPopupMenuItem.NORMAL,
					"",
					"Player 3 perspective",
					null,
					null,
					null,
					this,
					JCReflect.getMethod(this, "player3Perspective"),
					null);
			if (Reference.dzoneGame.numberOfPlayers() >= 4)
				menu.addMenuItem(JCPopupMenuItem.NORMAL,
					"",
					"Player 4 perspective",
					null,
					null,
					null,
					this,
					JCReflect.getMethod(this, "player4Perspective"),
					null);
			if (Reference.dzoneGame.numberOfPlayers() >= 5)
				menu.addMenuItem(JCPopupMenuItem.NORMAL,
					"",
					"Player 5 perspective",
					null,
					null,
					null,
					this,
					JCReflect.getMethod(this, "player5Perspective"),
					null);
			if (Reference.dzoneGame.numberOfPlayers() == 6)
				menu.addMenuItem(JCPopupMenuItem.NORMAL,
					"",
					"Player 6 perspective",
					null,
					null,
					null,
					this,
					JCReflect.getMethod(this, "player6Perspective"),
					null);
			}

		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL,
			"",
			"No sound effects",
			null,
			null,
			null,
			this,
			JCReflect.getMethod(this, "noSound"),
			null);
		menu.addMenuItem(JCPopupMenuItem.NORMAL,
			"",
			"Simplified sound",
			null,
			null,
			null,
			this,
			JCReflect.getMethod(this, "simplifiedSound"),
			null);
		menu.addMenuItem(JCPopupMenuItem.NORMAL,
			"",
			"Extended sound",
			null,
			null,
			null,
			this,
			JCReflect.getMethod(this, "normalSound"),
			null);
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL,
			"",
			"Toggle music",
			null,
			null,
			null,
			this,
			JCReflect.getMethod(this, "toggleMusic"),
			null);
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL,
			"",
			"Toggle magnetic grid",
			null,
			null,
			null,
			this,
			JCReflect.getMethod(this, "toggleBackgrounds"),
			null);
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL,
			"",
			"Fast forward round",
			"P, X",
			null,
			null,
			this,
			JCReflect.getMethod(this, "endRound"),
			null);

		update();
		}

	public void update()
		{
		Reference.renderer.perspectiveProjection();
		}

	/**
	 * Camera modes are 0 for standard and 1 for cyclic panning. Each player perspective n uses
	 * mode n+1; for example, player 1 is 2 and player 6 is 7.
	 */
	public void standardOverheadDisplay()
		{
		DZoneSetupWindow.cameraMode = 0;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void cyclicPanning()
		{
		DZoneSetupWindow.cameraMode = 1;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void player1Perspective()
		{
		DZoneSetupWindow.cameraMode = 2;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void player2Perspective()
		{
		DZoneSetupWindow.cameraMode = 3;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void player3Perspective()
		{
		DZoneSetupWindow.cameraMode = 4;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void player4Perspective()
		{
		DZoneSetupWindow.cameraMode = 5;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void player5Perspective()
		{
		DZoneSetupWindow.cameraMode = 6;

		Reference.dzoneSetupWindow.saveOptions();
		}

	public void player6Perspective()
		{
		DZoneSetupWindow.cameraMode = 7;

		Reference.dzoneSetupWindow.saveOptions();
		}

	/**
	 * Sound modes are 0 for none, 1 for simplified and 2 for the menu's "Extended sound"
	 * (normalSound).
	 */
	public void noSound()
		{
		DZoneSetupWindow.soundMode = 0;
		Reference.dzoneSetupWindow.saveOptions();
		}

	public void simplifiedSound()
		{
		DZoneSetupWindow.soundMode = 1;
		Reference.dzoneSetupWindow.saveOptions();
		}

	public void normalSound()
		{
		DZoneSetupWindow.soundMode = 2;
		Reference.dzoneSetupWindow.saveOptions();
		}

	/**
	 * Switches only between 0 and 1. Any other musicMode value is left as is, and nothing is
	 * saved.
	 */
	public void toggleMusic()
		{
		if (DZoneSetupWindow.musicMode == 0)
			{
			DZoneSetupWindow.musicMode = 1;
			turnMusicOn();
			Reference.dzoneSetupWindow.saveOptions();
			}
		else
			if (DZoneSetupWindow.musicMode == 1)
				{
				DZoneSetupWindow.musicMode = 0;
				turnMusicOff();
				Reference.dzoneSetupWindow.saveOptions();
				}
		}

	public void turnMusicOn()
		{
		// Music starts only once a game and its current round exist; otherwise this call does
		// nothing.
		if (Reference.dzoneGame != null && Reference.dzoneGame.dzoneRound != null)
			{
			// Math.random() lies in [0,1), so multiplying by 1 and truncating gives 0, and
			// trackNumber is always 1.
			int trackNumber = (int)(Math.random() * 1) + 1;
			Music.play("sounds" + File.separator + "backgroundMusic" + trackNumber + ".mp3", true);
			}
		}

	public void turnMusicOff()
		{
		Music.stop();
		}

	public void toggleBackgrounds()
		{
		DZoneSetupWindow.showBackgrounds = !DZoneSetupWindow.showBackgrounds;
		Reference.dzoneSetupWindow.saveOptions();
		}

	/**
	 * Expects Reference.dzoneGame to be set.
	 */
	public void endRound()
		{
		Reference.dzoneGame.endRound();
		}
	}
