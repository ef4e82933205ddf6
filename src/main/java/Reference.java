/*
 * Keeps the program's shared subsystems and windows in static fields, so any class can reach them
 * through Reference. Constructing a Reference fills these fields in the order their constructors
 * depend on. It then starts one application chosen by Global.application. For the modeller,
 * startModeller adds the model, windows and desktop layout. It relies on scene and gui, which the
 * constructor has already set.
 */
import com.calbemex.jcdatabase.JCTable;

import java.io.File;

/**
 * Holds no instance state: the constructor only assigns static fields, so its one job is to set up
 * the shared objects.
 */
class Reference {
	/** interface to wasl functions */
	public static Wasl wasl;
	
	public static MouseDrag mouseDrag;
	
	public static VirtualScreen virtualScreen;
	
	public static JCWindowCollection gui;
	
	public static JCGraphics graphics;
	public static JCADInterfaceProcesses interfaceProcesses;
	public static BrowserWindow browserWindow;
	public static AlertManager alertManager;
	/**
	 * Set by the constructor to the same JCSound object as jcSound, so the two names refer to one
	 * sound object.
	 */
	public static JCSound soundManager;
	/**
	 * Assigned only in startModeller, like the modeller's windows, loaders, undo and clipboard
	 * fields, so these stay null unless the JCAD application runs.
	 */
	public static ObjectEditor objectEditor;
	public static ObjectBrowser objectBrowser;
	public static HelpBrowser helpBrowser;
	public static ImportExportRoutines importExportRoutines;
	public static Model3DMatrix model3DMatrix;
	public static JCMenu mainMenu3DMatrix;
	public static Clipboard3DMatrix clipboard3DMatrix;
	public static Undo3DMatrix undo3DMatrix;
	public static Scene scene;
	public static Renderer renderer;
	/**
	 * The only field given a value when the class loads, so it exists even before any Reference is
	 * constructed.
	 */
	public static ZoneRenderer zoneRenderer = new ZoneRenderer ();
	public static FileWindow fileWindow;
	public static JCadDatabase database;
	public static TerminalWindow terminalWindow;
	public static ImportExportWindow importExportWindow;
	public static CameraWindow cameraWindow;
	public static VertexWindow vertexWindow;
	public static DisplayWindow displayWindow;
	public static LocatorWindow locatorWindow;
	public static GeometryWindow geometryWindow;
	public static ColorWindow colorWindow;
	public static GroupPropertiesWindow groupPropertiesWindow;
	public static LightWindow lightWindow;
	public static ToolboxWindow toolboxWindow;
	public static TransformWindow transformWindow;
	public static OrthographicWindows orthographicWindows;
	public static PerspectiveWindow perspectiveWindow;
	public static RepresentationEditorWindow representationEditorWindow;
	public static Model3DMatrixLoaderAndSaver model3DMatrixLoaderAndSaver;
	public static ToolTips toolTips;
	public static TerminalInputWindow terminalInputWindow;
	public static TerminalOutputWindow terminalOutputWindow;
	public static MathsModelerWindow mathsModelerWindow;
	public static ModelLoader modelLoader;
	public static JCSound jcSound;
	/**
	 * The game's windows and managers are built by the constructor whichever application is
	 * chosen.
	 */
	public static DZoneSetupWindow dzoneSetupWindow;
	public static DZonePlayWindow dzonePlayWindow;
	public static DZoneMainSetupWindow dzoneMainSetupWindow;
	public static DZoneGame dzoneGame;
	public static DZoneMissileManager dzoneMissileManager;
	public static PreBuiltWeaponSpecifications preBuiltWeaponSpecifications;
	public static PlayersStatusWindow playersStatusWindow;
	public static DZoneShoppingScreen dzoneShoppingScreen;
	public static DZoneScoreboard dzoneScoreboard;
	public static DZoneRobotChooserWindow dzoneRobotChooserWindow;
	public static DZoneItemDescriptionWindow dzoneItemDescriptionWindow;
	public static RobotSummaryWindow robotSummaryWindow;
	public static RobotSensorsIllustrationWindow robotSensorsIllustrationWindow;
	public static RobotIOWindow robotIOWindow;
	public static DZoneSaveGameWindow dzoneSaveGameWindow;
	public static DZoneLoadGameWindow dzoneLoadGameWindow;
	/**
	 * Assigned only in the default branch of the constructor's switch.
	 */
	public static DZoneTitlePage dzoneTitlePage;
	public static SolarSystem solarSystem;
	public static SystemWindow systemWindow;
	public static LoginWindow loginWindow;
	public static EAUser eaUser;
	public static CreateAccountWindow createAccountWindow;
	public static UserAdministrationWindow userAdministrationWindow;
	public static ExamWindow examWindow;
	public static EssayMarkerWindow essayMarkerWindow;
	public static SurveyUserAdministrationWindow surveyUserAdministrationWindow;
	public static SurveyLoginWindow surveyLoginWindow;
	public static SurveyCreateAccountWindow surveyCreateAccountWindow;
	public static SurveyUser surveyUser;
	public static SurveyCreatorWindow surveyCreatorWindow;
	public static SurveyWindow surveyWindow;

	/**
	 * Stores the Wasl interface first, then builds the shared objects, then starts the chosen
	 * application.
	 */
	public Reference (Wasl W) {
		wasl = W;
		
		// Must come before gui, which is built on this screen, and gui in turn before renderer,
		// which takes gui.
		virtualScreen = new VirtualScreen ();
		gui = new JCWindowCollection (virtualScreen);
		graphics = new JCGraphics ();
		alertManager = new AlertManager ();
		interfaceProcesses = new JCADInterfaceProcesses ();
		mouseDrag = new MouseDrag ();
		renderer = new Renderer (gui);
	
		modelLoader = new ModelLoader ();
		
		dzonePlayWindow = new DZonePlayWindow ();

		preBuiltWeaponSpecifications = new PreBuiltWeaponSpecifications ();

		// Must exist before startModeller, which adds the loaded model to this scene.
		scene = new Scene ();
		
		dzoneMainSetupWindow = new DZoneMainSetupWindow ();
		dzoneSetupWindow = new DZoneSetupWindow ();
		dzoneMissileManager = new DZoneMissileManager ();
		dzoneGame = new DZoneGame ();
		playersStatusWindow = new PlayersStatusWindow ();
		dzoneShoppingScreen = new DZoneShoppingScreen ();
		dzoneScoreboard = new DZoneScoreboard ();
		dzoneRobotChooserWindow = new DZoneRobotChooserWindow ();
		dzoneItemDescriptionWindow = new DZoneItemDescriptionWindow ();
		robotSummaryWindow = new RobotSummaryWindow ();
		robotIOWindow = new RobotIOWindow ();
		robotSensorsIllustrationWindow = new RobotSensorsIllustrationWindow ();
		
		jcSound = new JCSound ();
		// Aliases the same object under soundManager rather than making a second JCSound.
		soundManager = jcSound;
		dzoneSaveGameWindow = new DZoneSaveGameWindow ();
		dzoneLoadGameWindow = new DZoneLoadGameWindow ();
		// JCTable's static database directory is set before the switch builds the chosen
		// application.
		JCTable.databaseDirectory = GameFiles.path ("config" + File.separator + "database");
		// The chosen application's first windows take the place of the game's title page. The
		// applications use the classic windows, which can be moved and resized.
		if (Global.application != Global.DZONE) DZoneSetupWindow.renderStyle = DZoneSetupWindow.RENDER_CLASSIC;
		// Any value of Global.application other than the four listed falls to the default and gets
		// the title page.
		switch (Global.application) {
			case Global.WASL: loginWindow = new LoginWindow (); break;
			case Global.SURVEY_TOOL: surveyLoginWindow = new SurveyLoginWindow (); break;
			case Global.SOLAR: solarSystem = new SolarSystem (); systemWindow = new SystemWindow (solarSystem); break;
			// Only the JCAD application builds the modeller; its fields stay null in the other
			// branches.
			case Global.JCAD: startModeller (); break;
			default: dzoneTitlePage = new DZoneTitlePage ();
		}
	}

	/**
	 * The "3D Matrix" modeller: its objects and windows in the order their constructors need, the
	 * start model default.xml, and the desktop's right-click menu of windows.
	 */
	static void startModeller () {
		Keyboard.focus = 0;
		// The colours of colors.cfg are there before the windows that restore them are made.
		Environment.windowColors.restoreWindowColorsFromConfigFile ();
		// The database and helper objects are made before the model, and the windows after it.
		database = new JCadDatabase ();
		helpBrowser = new HelpBrowser ();
		terminalWindow = new TerminalWindow ();
		model3DMatrixLoaderAndSaver = new Model3DMatrixLoaderAndSaver ();
		undo3DMatrix = new Undo3DMatrix ();
		clipboard3DMatrix = new Clipboard3DMatrix ();
		importExportRoutines = new ImportExportRoutines ();
		objectEditor = new ObjectEditor ();
		// Loads default.xml, or makes a new model if the file is missing, then wraps it in a
		// PositionedModel so the scene renders it.
		model3DMatrix = new Model3DMatrix ("default.xml", Model3DMatrix.CREATE_NEW_IF_FILE_NOT_FOUND);
		scene.addPositionedModel (new PositionedModel ("name", model3DMatrix));
		locatorWindow = new LocatorWindow ();
		displayWindow = new DisplayWindow ();
		vertexWindow = new VertexWindow ();
		cameraWindow = new CameraWindow ();
		lightWindow = new LightWindow ();
		colorWindow = new ColorWindow ();
		geometryWindow = new GeometryWindow ();
		transformWindow = new TransformWindow ();
		objectBrowser = new ObjectBrowser ();
		representationEditorWindow = new RepresentationEditorWindow ();
		groupPropertiesWindow = new GroupPropertiesWindow ();
		importExportWindow = new ImportExportWindow ();
		terminalOutputWindow = new TerminalOutputWindow ();
		terminalInputWindow = new TerminalInputWindow ();
		mathsModelerWindow = new MathsModelerWindow ();
		fileWindow = new FileWindow ();
		orthographicWindows = new OrthographicWindows ();
		perspectiveWindow = new PerspectiveWindow ();
		// Each window constructor opens its window, which is why most are closed again straight
		// after.
		toolboxWindow = new ToolboxWindow ();
		// The windows all open at 25,25; the desktop keeps the views, the object browser and the
		// toolbox, and the right-click menu opens the others.
		fileWindow.destroy (); geometryWindow.destroy (); vertexWindow.destroy (); colorWindow.destroy ();
		transformWindow.destroy (); cameraWindow.destroy (); lightWindow.destroy (); locatorWindow.destroy ();
		displayWindow.destroy (); representationEditorWindow.destroy (); groupPropertiesWindow.destroy ();
		importExportWindow.destroy (); mathsModelerWindow.destroy (); terminalInputWindow.destroy ();
		terminalOutputWindow.destroy (); helpBrowser.destroy ();
		// TOO passes -1 for width and height, as the editor's createAndFetch does. The four views
		// form a 2x2 grid of 300x300 windows: X at 110,40, Y at 425,40 (a 15 pixel gap), Z at
		// 110,370 (a 30 pixel gap) and PER at 425,370. OBB starts at 745 and spans 630 high, from
		// 40 to 670, matching the grid's bottom edge (370+300).
		gui.changeWindowPosition ("TOO", 10, 40, -1, -1, true);
		gui.changeWindowPosition ("X", 110, 40, 300, 300, true);
		gui.changeWindowPosition ("Y", 425, 40, 300, 300, true);
		gui.changeWindowPosition ("Z", 110, 370, 300, 300, true);
		gui.changeWindowPosition ("PER", 425, 370, 300, 300, true);
		gui.changeWindowPosition ("OBB", 745, 40, 270, 630, true);
		// Built after every modeller window has been made and placed.
		MenuMaker.makeModellerMenu ();
		// The default environment (config1), when one is saved, and the tip window when tips are on.
		fileWindow.open (null);
		// Made last, after the file window has been opened.
		toolTips = new ToolTips ();
	}
}
