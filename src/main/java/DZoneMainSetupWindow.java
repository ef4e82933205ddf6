/*
 * Builds and runs the main setup menu, where the user sets the number of players, the rounds, the
 * play mode, and each seat's control or robot and name. create() resets state left from a previous
 * game and loads the player list from players.cfg on its first call. It then rebuilds the option
 * list of four keyboard entries followed by the robot files, closes other windows and draws.
 * drawWindow() picks one of three layouts: a small classic window, a full-screen zone menu, or a
 * phone menu. The zone menus paint their labels through paintSetup/paintPhone, which read layout
 * fields the draw methods set. Pulldown and text-area callbacks change dzonePlayers, playMode and
 * numberOfRounds, call update() to enforce keyboard seat limits and redraw, and persist the
 * settings with saveDefaultPlayers().
 */
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

class DZoneMainSetupWindow
{
/**
 * Null while the menu is not shown; isCreated() and destroy() rely on that, and the paint and
 * music callbacks only work while it is set.
 */
JCWindow window;

private int numberOfRounds;
/**
 * Holds HOSTILE or TEAMS, but a value loaded from players.cfg is taken as any parsed integer; the
 * mode pulldowns show every non-HOSTILE value as Teams.
 */
private int playMode;
/**
 * These values are written to players.cfg as plain integers by saveDefaultPlayers and read back by
 * getDefaultPlayMode.
 */
public static int HOSTILE = 0;
public static int TEAMS = 1;

/**
 * Choices for every seat's control pulldown: entries 0 to 3 are the keyboard layouts and the rest
 * are robot files in sorted order. It is rebuilt by create(), so drawing before create() has no
 * list to read.
 */
private Vector robotSpecifications;

/**
 * Seat n is element n-1. It stays null until the first create(), and a non-null value tells
 * create() that the menu has been set up before.
 */
public Vector dzonePlayers;

public int numberOfPlayers()
{
	return dzonePlayers.size();
}

public void setNumberOfRounds( int x )
{
	numberOfRounds = x;
}

public int playMode()
{
	return playMode;
}

public void setPlayMode( int x )
{
	playMode = x;
}

/**
 * Seats are 1-based; for example with 4 players, 0 and 5 both give null.
 */
public DZonePlayer getPlayer( int playerNumber )
{
	if ( playerNumber > numberOfPlayers() || playerNumber < 1 ) { return null; }
	return ((DZonePlayer) dzonePlayers.elementAt( playerNumber - 1 ));
}

public void addPlayer( String robotFilename, String name )
{
	DZonePlayer dp = new DZonePlayer( robotFilename, name );
	dzonePlayers.add( dp );
}

/**
 * The seat number picks the players.cfg entry, but the player is always appended, so callers pass
 * numberOfPlayers()+1 to keep the config slot and the seat in step.
 */
public void addDefaultPlayer( int playerNumber )
{
	DZonePlayer dp = getDefaultPlayer( playerNumber );
	dzonePlayers.add( dp );
}

public int numberOfRounds()
{
	return numberOfRounds;
}

/**
 * Only the alert colours are set here; players, rounds and mode are loaded lazily by the first
 * create().
 */
public DZoneMainSetupWindow()
{
	AlertManager.backgroundColor = new JCColor( 0, 0, 0, 180 );
	AlertManager.textColor = new JCColor( 255, 255, 255, 255 );
}

public boolean isCreated()
{
	return window != null;
}

public void toggleCreated()
{
	if ( isCreated() ) { destroy(); }
	else { create(); }
}

public void create()
{
	// Returning to the menu ends any running game, clears the double-start guard, and closes a
	// medal screen that may be open.
	PlaySignals.gameEnded( "back to the menu" );
	entering = false;
	MedalScreen.close();
	// Missions are only finished on later calls, after the player list already exists.
	if ( dzonePlayers != null ) { Missions.finish(); }
	if ( Medals.anyQueued() ) { Medals.keepTrying( false ); }
	// First call only: the settings come from players.cfg. With no file this gives 4 keyboard1
	// players named "Player 1".."Player 4", 15 rounds and HOSTILE.
	if ( dzonePlayers == null )
		{
		dzonePlayers = new Vector();
		int defaultNumberOfPlayers = getDefaultNumberOfPlayers();
		for ( int x=0; x < defaultNumberOfPlayers; x++ )
			{ addDefaultPlayer( x + 1 ); }
		numberOfRounds = getDefaultNumberOfRounds();
		playMode = getDefaultPlayMode();
		}
	if ( zoneMode() ) { Reference.dzoneTitlePage.ensureScene(); }
	else
		{
		Reference.virtualScreen.fadeInBackgroundFromBlack( 4000 );
		Reference.virtualScreen.setBackgroundImage( "images" + File.separator + "optionScreen.jpg" );
		}
	// Rebuilt on each create so robot files added since the last visit appear. The keyboard
	// entries must stay first because their type 0 to 3 indexes the keyboard layout table.
	robotSpecifications = new Vector();
	robotSpecifications.add( new RobotSpecification( "[keyboard1]" ) );  // 0
	robotSpecifications.add( new RobotSpecification( "[keyboard2]" ) );  // 1
	robotSpecifications.add( new RobotSpecification( "[keyboard3]" ) );  // 2
	robotSpecifications.add( new RobotSpecification( "[keyboard4]" ) );  // 3
	Vector robotFilenames = getRobotFilenames();
	for ( int x=0; x < robotFilenames.size(); x++ )
		{
		String temp = (String) robotFilenames.elementAt( x );
		robotSpecifications.add( new RobotSpecification( temp ) );
		}
	// Any game or file window still open is torn down before the menu is drawn over it.
	if ( Reference.dzoneItemDescriptionWindow != null ) { Reference.dzoneItemDescriptionWindow.destroy(); }
	if ( Reference.playersStatusWindow != null ) { Reference.playersStatusWindow.destroy(); }
	if ( Reference.dzonePlayWindow != null ) { Reference.dzonePlayWindow.destroy(); }
	if ( Reference.dzoneScoreboard != null ) { Reference.dzoneScoreboard.destroy(); }
	if ( Reference.dzoneLoadGameWindow != null ) { Reference.dzoneLoadGameWindow.destroy(); }
	if ( Reference.dzoneSaveGameWindow != null ) { Reference.dzoneSaveGameWindow.destroy(); }
	drawWindow();
	// Only the classic window is centred; the zone layouts already fill the screen from 0,0.
	if ( ! zoneMode() ) { window.centerWithinDesktop(); }
}

static boolean zoneMode()
{
	// Render style 1 selects the zone and phone layouts; any other value uses the classic window.
	return DZoneSetupWindow.renderStyle == 1;
}

public void destroy()
{
	// The position is kept in savedX/savedY before the window is dropped, and clearing the field
	// makes isCreated() report false.
	if ( window != null ) { savedX = window.xPosition;  savedY = window.yPosition;  window.destroy();  window = null; }
}

// Keyboard controls are limited by the host's human seats: a keyboard may only
// go to one of the first seats, and only as many layouts as there are humans.
static boolean seatAllowed( int seat, RobotSpecification spec )
{
	// Example: with 2 human seats, seats 0 and 1 may pick keyboard 1 or 2, seat 2 may pick no
	// keyboard, and robot files are allowed anywhere. With 4 or more human seats every choice is
	// allowed.
	int human = Wasl.host.humanSeats();
	if ( human >= 4 || spec.type < 0 || spec.type > 3 ) { return true; }
	int kind = spec.type - 0;
	return seat < human && kind < human;
}

// Fixes any loaded / defaulted seat that no longer matches the allowance.
static boolean enforceSeats( Vector players )
{
	// A null list or null entries are skipped. Each disallowed seat is reset to keyboard1 for seat
	// 0 and to the R2_Prototype robot for other seats, and the result reports whether anything
	// changed.
	boolean changed = false;
	for ( int i=0; players != null && i < players.size(); i++ )
		{
		DZonePlayer p = (DZonePlayer) players.elementAt( i );
		if ( p == null || p.robotSpecification == null ) { continue; }
		if ( seatAllowed( i, p.robotSpecification ) ) { continue; }
		p.robotSpecification = new RobotSpecification( i == 0 ? "[keyboard1]" : "R2_Prototype.dzr" );
		changed = true;
		}
	return changed;
}

public void update()
{
// The config is rewritten only when seats were corrected, and only a shown menu is redrawn.
if ( enforceSeats( dzonePlayers ) ) { saveDefaultPlayers(); }
if ( isCreated() ) { drawWindow(); }
}

// Last window position, remembered when the window is destroyed.
private int savedX = -1;
private int savedY = -1;

/**
 * -1 marks "no saved position", so the first window keeps its default place.
 */
private void restorePosition()
{
if ( savedX != -1 ) { window.xPosition = savedX; }
if ( savedY != -1 ) { window.yPosition = savedY; }
}

// Zone-menu rows, in 1024x768 design units.
private static final float ROW0 = 196;
/**
 * ROW0 and ROW_GAP match the literal 196 and 66 that drawZoneWindow uses for player rows, so
 * painted numbers line up with the pulldowns; SET_GAP matches the 100-unit spacing of its three
 * setup pulldowns.
 */
private static final float ROW_GAP = 66;
private static final float SET_GAP = 100;
/**
 * drawPhoneWindow sets these, and paintPhone reads them to place its labels, so the phone painter
 * assumes a phone draw has run first.
 */
private float phRow0, phRowH, phNumX, phCtlX, phNameX, phSetY, phSetX0, phSetX1, phSetX2, phSetW, phSetGap;

/**
 * Classic layout. A redraw destroys the named "DZM" window and builds it again with every control,
 * reading the current players, rounds and mode.
 */
public void drawWindow()
{
if ( zoneMode() ) { drawZoneWindow();  return; }
// A redraw keeps the window where it was.
int windowX = 25, windowY = 25;
if ( window != null )
	{ windowX = window.xPosition;  windowY = window.yPosition;  Reference.gui.destroyWindow( "DZM" ); }
JCFont defaultFont = Reference.virtualScreen.serif8_font;
// The height grows 20 pixels per player; for example 4 players give 180.
window = Reference.gui.addWindow( "DZM", 3, "Setup", windowX, windowY, 390, 100 + ( numberOfPlayers() * 20 ), true );
window.changeBackgroundColor( new JCColor( 0, 0, 0, 50 ) );
JCButton b = null;
b = window.addButton( "ENTER_DZONE", 10, 12, 80, 15, "Enter D-Zone", 9, 0 );
b = window.addButton( "SETUP", 120, 12, 50, 15, "Setup", 9, 0 );
b.objectContainingButtonPressedMethod = this;
b.buttonPressedMethodName = "setupButtonPressed";
b = window.addButton( "LOAD_GAME_FROM_MAIN_MENU", 208, 12, 70, 15, "Load Game", 9, 0 );
b.objectContainingButtonPressedMethod = this;
b.buttonPressedMethodName = "loadGameButtonPressed";
b = window.addButton( "EXIT_DZONE", 305, 12, 75, 15, "Exit D-Zone", 9, 0 );
b.objectContainingButtonPressedMethod = this;
b.buttonPressedMethodName = "exitDZoneButtonPressed";
window.addTextBlock( "", "Players", 15, 69, defaultFont, new JCColor( 255, 255, 255, 255 ), 999 );
window.addTextBlock( "", "Rounds", 143, 69, defaultFont, new JCColor( 255, 255, 255, 255 ), 999 );
window.addTextBlock( "", "Mode", 285, 69, defaultFont, new JCColor( 255, 255, 255, 255 ), 999 );
Vector options = new Vector();
// Hostile offers 2, 3, 4, 5, 6; in Teams the extra count++ skips odd sizes, giving 2, 4, 6.
for ( int count=2; count <= 6; count++ )
	{
	options.add( new StringPair( "" + count, "" + count ) );
	if ( playMode == TEAMS ) { count++; }
	}
JCPulldown pulldown = window.addPulldown( "players", options, 55, 45, 25, 16 );
// The index follows the option lists above: 4 players in Teams is index 1 ("4"), and in Hostile it
// is index 2.
if ( playMode == TEAMS ) { pulldown.selectedOption = ( numberOfPlayers() / 2 ) - 1; }
else { pulldown.selectedOption = numberOfPlayers() - 2; }
pulldown.objectContainingPulldownChangedMethod = this;
// -- rounds --
options = new Vector();
int defaultOptionNumber = 0;
// Rounds run 3..30 in steps of 3 (10 options), then 45..195 in steps of 15 (11 options). For
// example 15 rounds selects index 4 and 45 selects index 10; a value not in the list leaves index
// 0 ("3").
for ( int x=3; x <= 30; x += 3 )
	{
	options.add( new StringPair( "" + x, "" + x ) );
	if ( x == numberOfRounds ) { defaultOptionNumber = options.size() - 1; }
	}
for ( int x=45; x <= 195; x += 15 )
	{
	options.add( new StringPair( "" + x, "" + x ) );
	if ( x == numberOfRounds ) { defaultOptionNumber = options.size() - 1; }
	}
pulldown = window.addPulldown( "rounds", options, 190, 45, 35, 16 );
pulldown.selectedOption = defaultOptionNumber;
pulldown.objectContainingPulldownChangedMethod = this;
// -- mode --
options = new Vector();
options.add( new StringPair( "Hostile", "hostile" ) );
options.add( new StringPair( "Teams", "teams" ) );
pulldown = window.addPulldown( "mode", options, 323, 45, 55, 16 );
pulldown.selectedOption = ( playMode == HOSTILE ? 0 : 1 );
pulldown.objectContainingPulldownChangedMethod = this;
JCTextArea textArea = null;
for ( int x=0; x < numberOfPlayers(); x++ )
	{
	DZonePlayer dzonePlayer = getPlayer( x + 1 );
	if ( playMode == HOSTILE ) { window.addTextBlock( "", "Player " + ( x + 1 ), 15, 105 + ( x * 22 ), defaultFont, new JCColor( 255, 255, 255, 255 ), 999 ); }
	else
		{
		// In Teams the first half of the seats is Blue and the second half Red; with 4 players
		// "Red" labels row 2.
		if ( x == 0 ) { window.addTextBlock( "", "Blue", 15, 105 + ( x * 22 ), defaultFont, new JCColor( 255, 255, 255, 255 ), 999 ); }
		if ( x == numberOfPlayers() / 2 ) { window.addTextBlock( "", "Red", 15, 105 + ( x * 22 ), defaultFont, new JCColor( 255, 255, 255, 255 ), 999 ); }
		}
	options = new Vector();
	defaultOptionNumber = 0;
	for ( int y=0; y < robotSpecifications.size(); y++ )
		{
		RobotSpecification rs = (RobotSpecification) robotSpecifications.elementAt( y );
		String name = rs.name;
		// Keyboard entries show the layout's description instead of the spec name.
		if ( rs.type >= 0 && rs.type <= 3 ) { name = DZoneSetupWindow.dzoneKeyboardLayout[ rs.type ].description(); }
		options.add( new StringPair( name, rs.filename ) );
		// No filtering happens here, so the list index y is also the option index. If no filename
		// matches, the first option is shown.
		if ( rs.filename.equals( dzonePlayer.robotSpecification.filename ) ) { defaultOptionNumber = y; }
		}
	// Every row's pulldown has the same name; pulldownChanged tells the rows apart through
	// generalPurposeObject, which points at the row's player.
	pulldown = window.addPulldown( "playerType", options, 60, 80 + ( x * 22 ), 165, 16 );
	pulldown.generalPurposeObject = dzonePlayer;
	pulldown.selectedOption = defaultOptionNumber;
	pulldown.objectContainingPulldownChangedMethod = this;
	window.addTextBlock( "", "Name", 236, 105 + ( x * 22 ), defaultFont, new JCColor( 255, 255, 255, 255 ), 378 );
	textArea = window.addTextArea( "name" + x, 270, 79 + ( x * 22 ), 110, 1, defaultFont, "" );
	textArea.endMark = "";
	// The area is fetched again by its per-row name "name0", "name1", ... before being configured.
	textArea = window.getTextArea( "name" + x );
	textArea.setText( dzonePlayer.name );
	textArea.generalPurposeObject = dzonePlayer;
	// Leaving the field or pressing Return both call textAreaSubmitted, so a name is saved even
	// without Return.
	textArea.deselectionCausesSubmit = true;
	textArea.returnKeyCausesSubmit = true;
	textArea.objectContainingTextAreaSubmittedMethod = this;
	}
JCPopupMenu popupMenu = new JCPopupMenu( window, "dzoneMainSetupWindowPopup" );
popupMenu.addMenuItem( JCPopupMenuItem.NORMAL, "", "Exit D-Zone", null, null, null, this, JCReflect.getMethod( this, "exitDzone" ), null );
}

// Design units (1024x768) to pixels at the current resolution.
private int px( float design ) { return (int) ( design * Global.screenResolutionX / 1024 ); }
private int py( float design ) { return (int) ( design * Global.screenResolutionY / 768 ); }

// Full-screen zone-style menu; phones get their own layout.
private void drawZoneWindow()
{
// Phones take their own layout before anything here is built.
if ( Global.phone() ) { drawPhoneWindow();  return; }
if ( window != null ) { Reference.gui.destroyWindow( "DZM" ); }
int sw = Global.screenResolutionX;
int sh = Global.screenResolutionY;
window = Reference.gui.addWindow( "DZM", 9, "", 0, 0, sw, sh, true );
window.zoneFrameless = true;
window.zoneAnimate = true;
// The painter draws title, labels, numbers and key diagrams each repaint, on top of the controls
// added below.
window.zonePainter = new ZonePainter() { public void paintZone( JCWindow w ) { paintSetup( w ); } };

// The Medals tab appears once a medal has been won. The bar is laid out right to left.
String[][] items = Missions.medalsWon() > 0
	? new String[][]{ { "EXIT_DZONE", "Exit", "exitDZoneButtonPressed" }, { "LOAD_GAME_FROM_MAIN_MENU", "Load", "loadGameButtonPressed" }, { "SETUP", "Options", "setupButtonPressed" }, { "KEYS", "Keys", "keysButtonPressed" }, { "ROBOTS", "Robots", "robotsButtonPressed" }, { "MEDALS", "Medals", "medalsButtonPressed" }, { "MISSIONS", "Missions", "missionsButtonPressed" } }
	: new String[][]{ { "EXIT_DZONE", "Exit", "exitDZoneButtonPressed" }, { "LOAD_GAME_FROM_MAIN_MENU", "Load", "loadGameButtonPressed" }, { "SETUP", "Options", "setupButtonPressed" }, { "KEYS", "Keys", "keysButtonPressed" }, { "ROBOTS", "Robots", "robotsButtonPressed" }, { "MISSIONS", "Missions", "missionsButtonPressed" } };
// Buttons are placed from the last entry to the first, so the array's front ends up at the right.
// Install, which is prepended, lands at the far right, and Networked, which is appended, at the
// far left.
items = withInstall( withNetworked( withoutExit( items ), false ), true );
// The padding shrinks from 30 to 22 design units once there are more than 5 tabs.
int pad = px( items.length > 5 ? 22 : 30 ), gap = px( 6 ), x0 = px( 60 );
float size;
// The font size steps down from 10.5 by 0.25 until the row fits. If 8.75 still does not fit, the
// loop ends with 8.5 without testing it, so 8.5 is used as it is.
for ( size = 10.5f; size > 8.5f; size -= 0.25f )
	{
	Font f = ZoneUI.font( "Michroma-Regular", py( size ) );
	// Starting at -gap means n tabs contribute n-1 gaps.
	int total = -gap;
	for ( int i=0; i < items.length; i++ ) { total += ZoneUI.width( items[i][1].toUpperCase(), f, 0.22f ) + pad + gap; }
	if ( total <= ( sw - px( 48 ) ) - x0 + pad ) { break; }
	}
// Half the padding sits on each side of a label, so starting half a pad left puts the first
// label's text at x0.
int x = x0 - pad / 2;
for ( int i=items.length - 1; i >= 0; i-- )
	{
	int w = ZoneUI.width( items[i][1].toUpperCase(), ZoneUI.font( "Michroma-Regular", py( size ) ), 0.22f ) + pad;
	JCButton b = window.addButton( items[i][0], x, py( 110 ), w, py( 34 ), items[i][1], 9, 0 );
	b.zoneSize = py( size );
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = items[i][2];
	x += w + gap;
	}
Vector options = new Vector();
for ( int count=2; count <= 6; count++ )
	{
	options.add( new StringPair( "" + count, "" + count ) );
	if ( playMode == TEAMS ) { count++; }
	}
JCPulldown pulldown = window.addPulldown( "players", options, px( 64 ), py( 202 ), px( 150 ), py( 46 ) );
pulldown.selectedOption = playMode == TEAMS ? ( numberOfPlayers() / 2 ) - 1 : numberOfPlayers() - 2;
pulldown.objectContainingPulldownChangedMethod = this;
options = new Vector();
int defaultOptionNumber = 0;
for ( int count=3; count <= 30; count += 3 )
	{ options.add( new StringPair( "" + count, "" + count ) );  if ( count == numberOfRounds ) { defaultOptionNumber = options.size() - 1; } }
for ( int count=45; count <= 195; count += 15 )
	{ options.add( new StringPair( "" + count, "" + count ) );  if ( count == numberOfRounds ) { defaultOptionNumber = options.size() - 1; } }
pulldown = window.addPulldown( "rounds", options, px( 64 ), py( 302 ), px( 150 ), py( 46 ) );
pulldown.selectedOption = defaultOptionNumber;
pulldown.objectContainingPulldownChangedMethod = this;
options = new Vector();
options.add( new StringPair( "Hostile", "hostile" ) );
options.add( new StringPair( "Teams", "teams" ) );
pulldown = window.addPulldown( "mode", options, px( 64 ), py( 402 ), px( 170 ), py( 46 ) );
pulldown.selectedOption = playMode == HOSTILE ? 0 : 1;
pulldown.objectContainingPulldownChangedMethod = this;
JCTextArea textArea = null;
for ( int x1=0; x1 < numberOfPlayers(); x1++ )
	{
	DZonePlayer dzonePlayer = getPlayer( x1 + 1 );
	// This is the same row position paintSetup computes from ROW0 and ROW_GAP.
	int cy = py( 196 + 66f * x1 );
	options = new Vector();
	defaultOptionNumber = 0;
	for ( int y=0; y < robotSpecifications.size(); y++ )
		{
		RobotSpecification rs = (RobotSpecification) robotSpecifications.elementAt( y );
		// Disallowed choices are filtered out, so option indices no longer match
		// robotSpecifications indices; that is why the default uses options.size()-1.
		if ( ! seatAllowed( x1, rs ) ) { continue; }
		String name = rs.name;
		// Keyboard rows show the layout's six keys after the name.
		if ( rs.type >= 0 && rs.type <= 3 )
			{
			DZoneKeyboardLayout kl = DZoneSetupWindow.dzoneKeyboardLayout[ rs.type ];
			// A char 31 separates the "Keyboard N" name from the key names, listed as forwards,
			// backwards, left, right, fire, change.
			name = "Keyboard " + ( ( rs.type - 0 ) + 1 ) + ( char ) 31
				+ DZoneKeyboardLayout.keyName( kl.forwards ) + "   " + DZoneKeyboardLayout.keyName( kl.backwards ) + "   "
				+ DZoneKeyboardLayout.keyName( kl.turnLeft ) + "   " + DZoneKeyboardLayout.keyName( kl.turnRight ) + "   "
				+ DZoneKeyboardLayout.keyName( kl.fireWeapon ) + "   " + DZoneKeyboardLayout.keyName( kl.changeWeapon );
			}
		options.add( new StringPair( name, rs.filename ) );
		if ( rs.filename.equals( dzonePlayer.robotSpecification.filename ) ) { defaultOptionNumber = options.size() - 1; }
		}
	pulldown = window.addPulldown( "playerType", options, px( 420 ), cy + py( 10 ), px( 290 ), py( 36 ) );
	pulldown.generalPurposeObject = dzonePlayer;
	pulldown.selectedOption = defaultOptionNumber;
	pulldown.objectContainingPulldownChangedMethod = this;
	textArea = window.addTextArea( "name" + x1, px( 742 ), cy + py( 10 ), px( 220 ), 1, Reference.virtualScreen.serif8_font, "" );
	textArea.endMark = "";
	textArea = window.getTextArea( "name" + x1 );
	textArea.zoneFont = ZoneUI.font( "Rajdhani-Medium", py( 23 ) );
	textArea.zoneHeight = py( 38 );
	textArea.setText( dzonePlayer.name );
	textArea.generalPurposeObject = dzonePlayer;
	textArea.deselectionCausesSubmit = true;
	textArea.returnKeyCausesSubmit = true;
	textArea.objectContainingTextAreaSubmittedMethod = this;
	}
// The main button is 480 design units wide, centred, and 122 units up from the bottom.
JCButton b = window.addButton( "ENTER_DZONE", sw / 2 - px( 240 ), sh - py( 122 ), px( 480 ), py( 66 ), "Enter the Zone", 9, 0 );
b.zonePrimary = true;
b.zoneSize = py( 21 );
b.objectContainingButtonPressedMethod = this;
b.buttonPressedMethodName = "enterDZoneButtonPressed";
// Offer resuming when a saved game exists.
if ( Reference.dzoneLoadGameWindow != null && Reference.dzoneLoadGameWindow.anySaved() )
	{
	b = window.addButton( "RESUME_SAVED", sw / 2 - px( 150 ), sh - py( 52 ), px( 300 ), py( 34 ), "Resume saved game", 9, 0 );
	b.zoneSize = py( 9.5f );
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = "loadGameButtonPressed";
	}
JCPopupMenu popup = new JCPopupMenu( window, "dzoneMainSetupWindowPopup" );
popup.addMenuItem( JCPopupMenuItem.NORMAL, "", "Exit D-Zone", null, null, null, this, JCReflect.getMethod( this, "exitDzone" ), null );
}

// -- Phone setup --
// Design points to pixels.
private static int u( float design ) { return Math.round( design * Global.pt() ); }

/**
 * The vertical spacing of the three setup fields in the wide layout. It is recomputed on each
 * phone draw, and paintPhone reads it.
 */
private float phSetStep = 72;
/**
 * Recomputed on each phone draw as landscape (wider than tall); paintPhone follows the same
 * choice.
 */
private boolean phWide;

private void drawPhoneWindow()
{
if ( window != null ) { Reference.gui.destroyWindow( "DZM" ); }
// Landscape screens get the wide layout.
float dw0 = Global.fullX / Global.pt(), dh0 = Global.fullY / Global.pt();
phWide = dw0 > dh0;
// placingFull is raised only around this addWindow call and lowered right after.
Global.placingFull = true;
window = Reference.gui.addWindow( "DZM", 9, "", 0, 0, Global.fullX, Global.fullY, true );
Global.placingFull = false;
window.zoneFrameless = true;
window.zoneAnimate = true;
window.zonePainter = new ZonePainter() { public void paintZone( JCWindow w ) { paintPhone( w ); } };

// ---- Top row: the tabs ----
// The Medals tab appears once a medal has been won.
String[][] baseTabs = Missions.medalsWon() > 0
	? new String[][]{ { "MISSIONS", "Missions", "missionsButtonPressed" }, { "MEDALS", "Medals", "medalsButtonPressed" }, { "SETUP", "Options", "setupButtonPressed" }, { "LOAD_GAME_FROM_MAIN_MENU", "Load", "loadGameButtonPressed" }, { "EXIT_DZONE", "Exit", "exitDZoneButtonPressed" } }
	: new String[][]{ { "MISSIONS", "Missions", "missionsButtonPressed" }, { "SETUP", "Options", "setupButtonPressed" }, { "LOAD_GAME_FROM_MAIN_MENU", "Load", "loadGameButtonPressed" }, { "EXIT_DZONE", "Exit", "exitDZoneButtonPressed" } };
// Without touch input a Keys tab goes in just before the last tab.
if ( ! Touch.active )
	{
	String[][] withKeys = new String[ baseTabs.length + 1 ][];
	System.arraycopy( baseTabs, 0, withKeys, 0, baseTabs.length - 1 );
	withKeys[ baseTabs.length - 1 ] = new String[]{ "KEYS", "Keys", "keysButtonPressed" };
	withKeys[ baseTabs.length ] = baseTabs[ baseTabs.length - 1 ];
	baseTabs = withKeys;
	}
// On phones Networked goes first and Install last; Exit may already have been removed by
// withoutExit.
String[][] tabs = withInstall( withNetworked( withoutExit( baseTabs ), true ), false );
// In landscape, pick the largest tab font that keeps the row beside the title.
float tx = phWide ? 250 : 12;
float limit = dw0 - 64;
float y = phWide ? 18 : 74, tsz = 11, bh = 32;
if ( phWide )
	{
	// Sizes 11, 10.5 and 10 are tried in turn. If none fits, the size settles at 10 and a trailing
	// Install tab is dropped, and the second pass retries without it.
	for ( int shrink = 0; shrink < 2; shrink++ )
		{
		boolean fits = false;
		for ( float s = 11; s >= 10 && !fits; s -= 0.5f )
			{
			float w = 0;
			for ( int i=0; i < tabs.length; i++ )
				{ w += ZoneUI.width( tabs[i][1].toUpperCase(), ZoneUI.font( "Michroma-Regular", u( s ) ), 0.22f ) / Global.pt() + 18; }
			if ( tx + w <= limit ) { fits = true;  tsz = s; }
			}
		if ( fits ) { break; }
		// Still too wide: settle for the smallest size and drop a trailing Install tab.
		tsz = 10;
		if ( tabs.length <= 0 || ! tabs[ tabs.length - 1 ][0].equals( "INSTALL" ) ) { break; }
		tabs = Arrays.copyOf( tabs, tabs.length - 1 );
		}
	}
for ( int i=0; i < tabs.length; i++ )
	{
	float w = ZoneUI.width( tabs[i][1].toUpperCase(), ZoneUI.font( "Michroma-Regular", u( tsz ) ), 0.22f ) / Global.pt() + 16;
	// Wrap to a new row when the tab would run past the edge.
	if ( tx + w > ( phWide ? limit : dw0 - 12 ) && tx > ( phWide ? 250 : 12 ) )
		{ tx = phWide ? 250 : 12;  y += bh + 4; }
	JCButton b = window.addButton( tabs[i][0], u( tx ), u( y ), u( w ), u( bh ), tabs[i][1], 9, 0 );
	b.zoneSize = u( tsz );
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = tabs[i][2];
	tx += w + 2;
	}

// ---- Primary action at the bottom; the setup block is sized to the space above it ----
boolean canResume = Reference.dzoneLoadGameWindow != null && Reference.dzoneLoadGameWindow.anySaved();
float bw = phWide ? 222 : Math.min( 320, dw0 - 60 );
float bhh = phWide ? 50 : 60;
float bx = phWide ? 18 : ( dw0 - bw ) / 2;
// Example in portrait with dw0 390 and dh0 844 and no save: bw = min(320, 330) = 320, bx = 35, by
// = 844 - 60 - 40 = 744.
float by = phWide ? dh0 - bhh - ( canResume ? 44 : 18 ) : dh0 - bhh - ( canResume ? 76 : 40 );

// ---- Setup block: stacked down the left when wide, side by side otherwise ----
phSetW = phWide ? 200 : ( dw0 - 36 - 28 ) / 3;
phSetGap = phWide ? 0 : 14;
// In portrait the block starts below the last tab row, because y has grown with each wrap.
phSetY = phWide ? 80 : y + bh + 34;
phSetX0 = phWide ? 24 : 18;
float prH = phWide ? 30 : 34;
// The step is clamped between 44 and 58. Example with dh0 390, no save: by = 322, (322 - 28 - 80 -
// 12 - 30) / 2 = 86, so the step is 58.
phSetStep = phWide ? Math.max( 44, Math.min( 58, ( by - 28 - phSetY - 12 - prH ) / 2 ) ) : 72;
float[][] pr = new float[ 3 ][];
for ( int r=0; r < 3; r++ )
	{ pr[r] = phWide ? new float[]{ 24, phSetY + phSetStep * r } : new float[]{ 18 + r * ( phSetW + phSetGap ), phSetY }; }
Vector options = new Vector();
for ( int count=2; count <= 6; count++ )
	{
	options.add( new StringPair( "" + count, "" + count ) );
	if ( playMode == TEAMS ) { count++; }
	}
// The 12-point offset leaves room for the heading paintPhone draws at the field's top plus 4.
JCPulldown pulldown = window.addPulldown( "players", options, u( pr[0][0] ), u( pr[0][1] + 12 ), u( phSetW ), u( prH ) );
pulldown.selectedOption = playMode == TEAMS ? ( numberOfPlayers() / 2 ) - 1 : numberOfPlayers() - 2;
pulldown.objectContainingPulldownChangedMethod = this;
options = new Vector();
int dopt = 0;
for ( int count=3; count <= 30; count += 3 )
	{ options.add( new StringPair( "" + count, "" + count ) );  if ( count == numberOfRounds ) { dopt = options.size() - 1; } }
for ( int count=45; count <= 195; count += 15 )
	{ options.add( new StringPair( "" + count, "" + count ) );  if ( count == numberOfRounds ) { dopt = options.size() - 1; } }
pulldown = window.addPulldown( "rounds", options, u( pr[1][0] ), u( pr[1][1] + 12 ), u( phSetW ), u( prH ) );
pulldown.selectedOption = dopt;
pulldown.objectContainingPulldownChangedMethod = this;
options = new Vector();
options.add( new StringPair( "Hostile", "hostile" ) );
options.add( new StringPair( "Teams", "teams" ) );
pulldown = window.addPulldown( "mode", options, u( pr[2][0] ), u( pr[2][1] + 12 ), u( phSetW ), u( prH ) );
pulldown.selectedOption = playMode == HOSTILE ? 0 : 1;
pulldown.objectContainingPulldownChangedMethod = this;

// ---- Player table: number, control and name columns ----
float rx = phWide ? 262 : 18;
float rw = ( phWide ? dw0 - 24 : dw0 - 18 ) - rx;
// In landscape the table starts below the tab rows, at 78 points or more; in portrait it starts 92
// points below the setup block.
phRow0 = phWide ? Math.max( 78, y + bh + 26 ) : phSetY + 92;
float rowsBottom = phWide ? dh0 - 16 : dh0 - 150;
// Rows share the space down to rowsBottom, capped at 44 (wide) or 58 points; Math.max(1, ...)
// keeps an empty list from dividing by zero.
phRowH = Math.min( phWide ? 44 : 58, ( rowsBottom - phRow0 ) / Math.max( 1, numberOfPlayers() ) );
phNumX = rx;
phCtlX = rx + 58;
// The control column starts 58 points after the seat numbers, and the name column starts halfway
// along the remaining width.
phNameX = rx + 58 + rw * 0.5f;
float ctlH = Math.min( 32, phRowH - 12 );
for ( int i=0; i < numberOfPlayers(); i++ )
	{
	DZonePlayer dzonePlayer = getPlayer( i + 1 );
	// Each field is centred vertically in its row.
	float fieldY = phRow0 + phRowH * i + ( phRowH - ctlH ) / 2;
	options = new Vector();
	int defaultOptionNumber = 0;
	for ( int y0=0; y0 < robotSpecifications.size(); y0++ )
		{
		RobotSpecification rs = (RobotSpecification) robotSpecifications.elementAt( y0 );
		if ( ! seatAllowed( i, rs ) ) { continue; }
		String name = rs.name;
		if ( rs.type >= 0 && rs.type <= 3 )
			// On touch devices the first seat's control is simply "You".
			name = Touch.active && i == 0 ? "You" : "Keyboard " + ( ( rs.type - 0 ) + 1 );
		options.add( new StringPair( name, rs.filename ) );
		if ( rs.filename.equals( dzonePlayer.robotSpecification.filename ) ) { defaultOptionNumber = options.size() - 1; }
		}
	pulldown = window.addPulldown( "playerType", options, u( phCtlX ), u( fieldY ), u( phNameX - phCtlX - 14 ), u( ctlH ) );
	pulldown.generalPurposeObject = dzonePlayer;
	pulldown.selectedOption = defaultOptionNumber;
	pulldown.objectContainingPulldownChangedMethod = this;
	window.addTextArea( "name" + i, u( phNameX ), u( fieldY ), u( rx + rw - phNameX ), 1, Reference.virtualScreen.serif8_font, "" ).endMark = "";
	JCTextArea nameTa = window.getTextArea( "name" + i );
	nameTa.zoneFont = ZoneUI.font( "Rajdhani-Medium", u( ctlH * 0.62f ) );
	nameTa.zoneHeight = u( ctlH );
	nameTa.setText( dzonePlayer.name );
	nameTa.generalPurposeObject = dzonePlayer;
	nameTa.deselectionCausesSubmit = true;
	nameTa.returnKeyCausesSubmit = true;
	nameTa.objectContainingTextAreaSubmittedMethod = this;
	}
JCButton b = window.addButton( "ENTER_DZONE", u( bx ), u( by ), u( bw ), u( bhh ), "Enter the Zone", 9, 0 );
b.zonePrimary = true;
b.zoneSize = u( phWide ? 12.5f : 18 );
b.objectContainingButtonPressedMethod = this;
b.buttonPressedMethodName = "enterDZoneButtonPressed";
if ( canResume )
	{
	b = window.addButton( "RESUME_SAVED", u( bx ), u( by + bhh + 6 ), u( bw ), u( 32 ), "Resume saved game", 9, 0 );
	b.zoneSize = u( 10.5f );
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = "loadGameButtonPressed";
	}
}

// Paints the phone menu's title, section labels and player numbers.
private void paintPhone( JCWindow w )
{
// Draws from the ph* fields and phWide left by the latest drawPhoneWindow, so headings follow that
// layout.
ScreenData sd = w.window;
float t = ZoneUI.time();
// -- panel titlebar --
ZoneUI.text( sd, "D-ZONE", u( phWide ? 24 : 18 ), u( phWide ? 46 : 52 ), ZoneUI.font( "Michroma-Regular", u( phWide ? 22 : 26 ) ), 0xf4fcff, 0.95f, 0.32f, 0.7f );
ZoneUI.divider( sd, u( phWide ? 24 : 18 ), u( phWide ? 56 : 62 ), u( 150 ), 0x7fe6f2, 0.5f );
// -- setup labels --
Font serif = ZoneUI.font( "Michroma-Regular", u( 10.5f ) );
String[] setL = new String[]{ "PILOTS", "ROUNDS", "MODE" };
for ( int i=0; i < 3; i++ )
	{
	// These positions repeat the pr[] placement in drawPhoneWindow so each heading sits over its
	// pulldown.
	float sxL = phWide ? 24 : 18 + i * ( phSetW + phSetGap );
	// The heading sits just above the field it names.
	float ncy = phWide ? phSetY + phSetStep * i : phSetY;
	ZoneUI.text( sd, setL[i], u( sxL ), u( ncy + 4 ), serif, 0x7fe6f2, 0.85f, 0.5f, 0.3f );
	}
// -- player table --
ZoneUI.text( sd, "CONTROL", u( phCtlX ), u( phRow0 - 8 ), serif, 0x7fe6f2, 0.92f, 0.5f, 0.2f );
ZoneUI.text( sd, "NAME", u( phNameX ), u( phRow0 - 8 ), serif, 0x7fe6f2, 0.92f, 0.5f, 0.2f );
Font rowF = ZoneUI.font( "Michroma-Regular", u( 12 ) );
for ( int i=0; i < numberOfPlayers(); i++ )
	{
	// The seat's tank colour with the top byte masked off, passed through ZoneUI.vivid, colours
	// the number, crystal, divider and team label.
	int macCol = Reference.dzoneGame.tankColor( i + 1, 0 ).color & 0xffffff;
	int c = ZoneUI.vivid( macCol );
	float cy = phRow0 + phRowH * i + phRowH / 2;
	// Numbers are padded to two digits: seat 1 shows "01", seat 10 shows "10".
	ZoneUI.text( sd, ( i < 9 ? "0" : "" ) + ( i + 1 ), u( phNumX ), u( cy + 5 ), rowF, c, 0.9f, 0.2f, 0.4f );
	// A 1.1-radian offset per seat keeps the crystals from turning in step.
	drawCrystal( sd, u( phNumX + 42 ), u( cy ), u( 8 ), t * 0.6f + i * 1.1f, c );
	// Dividers go above every row but the first.
	if ( i > 0 ) { ZoneUI.divider( sd, u( phNumX ), u( phRow0 + phRowH * i ), u( phNameX - phNumX + 120 ), c, 0.12f ); }
	if ( playMode == TEAMS && ( i == 0 || i == numberOfPlayers() / 2 ) )
		{ ZoneUI.text( sd, i == 0 ? "BLUE" : "RED", u( phNumX + 46 + 70 ), u( phRow0 + phRowH * i + 2 ), serif, c, 0.95f, 0.5f, 0.3f ); }
	}
}

// Paints the zone menu: title, section labels, player numbers and key diagrams.
private void paintSetup( JCWindow w )
{
ScreenData sd = w.window;
int sw = w.w, sh = w.h;
float t = ZoneUI.time();
Font cond = ZoneUI.font( "Michroma-Regular", py( 30 ) );
ZoneUI.text( sd, "D-ZONE", px( 60 ), py( 84 ), cond, 0xf4fcff, 0.95f, 0.32f, 0.7f );
ZoneUI.divider( sd, px( 60 ), py( 100 ), px( 210 ), 0x7fe6f2, 0.5f );
// -- Left setup column (PILOTS / ROUNDS / MODE) --
Font serif = ZoneUI.font( "Michroma-Regular", py( 9.5f ) );
String[] setL = new String[]{ "PILOTS", "ROUNDS", "MODE" };
for ( int i=0; i < 3; i++ )
	{
	// Headings sit at design y 196, 296 and 396, just above the pulldowns at 202, 302 and 402.
	int cy = py( ROW0 + SET_GAP * i );
	ZoneUI.text( sd, setL[i], px( 64 ), cy, serif, 0x7fe6f2, 0.85f, 0.5f, 0.3f );
	}
// -- Centre divider with a glow sweeping down it --
float lx = px( 330 ), ly0 = py( 172 ), ly1 = py( 582 );
ZoneUI.line( sd, lx, ly0, lx, ly1, 1, 0x7fe6f2, 0.16f, 0.2f );
// The phase repeats every 1/0.35 ≈ 2.86 time units. The sine below fades the glow in and out at
// both ends of the sweep.
float phase = t * 0.35f % 1;
float sweepY = ly0 + ( ly1 - ly0 ) * phase;
// The glow is a 60-unit trail ending at sweepY, clipped so it never starts above the line's top.
ZoneUI.line( sd, lx, Math.max( ly0, sweepY - py( 60 ) ), lx, sweepY, 1.4f, 0x7fe6f2, 0.55f * ( float ) Math.sin( Math.PI * phase ), 0.9f );
// -- Right player table --
ZoneUI.text( sd, "CONTROL", px( 420 ), py( 178 ), serif, 0x7fe6f2, 0.92f, 0.5f, 0.2f );
ZoneUI.text( sd, "NAME", px( 742 ), py( 178 ), serif, 0x7fe6f2, 0.92f, 0.5f, 0.2f );
Font rowF = ZoneUI.font( "Michroma-Regular", py( 13 ) );
for ( int i=0; i < numberOfPlayers(); i++ )
	{
	int macCol = Reference.dzoneGame.tankColor( i + 1, 0 ).color & 0xffffff;
	int c = ZoneUI.vivid( macCol );
	// This is py(196 + 66·i) plus 30, the middle of the matching pulldown row.
	float cy = py( ROW0 + ROW_GAP * i ) + py( 30 );
	// The number is right-aligned to end px(9) before the crystal's left edge at px(394) minus its
	// radius.
	ZoneUI.text( sd, ( i < 9 ? "0" : "" ) + ( i + 1 ), ( int ) ( px( 394 ) - py( 13 ) - px( 9 ) - ZoneUI.width( ( i < 9 ? "0" : "" ) + ( i + 1 ), rowF, 0.2f ) ), ( int ) ( cy + py( 5 ) ), rowF, c, 0.9f, 0.2f, 0.4f );
	drawCrystal( sd, px( 394 ), cy, py( 13 ), t * 0.6f + i * 1.1f, c );
	if ( playMode == TEAMS && ( i == 0 || i == numberOfPlayers() / 2 ) )
		{ ZoneUI.text( sd, i == 0 ? "BLUE" : "RED", px( 352 ), ( int ) ( cy - py( 26 ) ), serif, c, 0.95f, 0.5f, 0.3f ); }
	}
// -- Key diagrams for keyboard players --
if ( ! Touch.active ) { paintKeys( sd, t ); }
}

// One keyboard diagram per keyboard-controlled player, then the extra keys.
private void paintKeys( ScreenData sd, float t )
{
// Each entry pairs a seat index with its keyboard layout number; seats controlled by robots get no
// diagram.
Vector players = new Vector();
for ( int i=0; i < numberOfPlayers(); i++ )
	{
	int kt = getPlayer( i + 1 ).robotSpecification.type;
	if ( kt >= 0 && kt <= 3 ) { players.add( new int[]{ i, kt } ); }
	}
if ( players.isEmpty() ) { return; }
// Diagrams share design y 486 to 704; the extra-keys bar goes below.
float rowsTop = py( 486 ), rowsBot = py( 748 ) - py( 44 );
float space = ( rowsBot - rowsTop ) / players.size();
// Diagrams shrink when several keyboard players share the panel.
float kscale = Math.min( 1, Math.min( space, ( rowsBot - rowsTop ) / 3 ) / py( 108 ) );
float ks = py( 34 ) * kscale, gap = py( 5 ) * kscale, gx = px( 64 );
Font capF = ZoneUI.font( "Michroma-Regular", Math.max( 8.5f, py( 9.5f ) * Math.max( 0.8f, kscale ) ) );
Font numF = ZoneUI.font( "Michroma-Regular", py( 12 ) * Math.max( 0.8f, kscale ) );
for ( int n=0; n < players.size(); n++ )
	{
	int[] ai = (int[]) players.elementAt( n );
	int pi = ai[0];
	DZoneKeyboardLayout kl = DZoneSetupWindow.dzoneKeyboardLayout[ ai[1] ];
	int c = ZoneUI.vivid( Reference.dzoneGame.tankColor( pi + 1, 0 ).color & 0xffffff );
	float top = rowsTop + space * n;
	// left: "0N" number and a crystal in the tank colour
	String num = ( pi < 9 ? "0" : "" ) + ( pi + 1 );
	ZoneUI.text( sd, num, ( int ) gx, ( int ) ( top + ks * 0.62f ), numF, c, 0.85f, 0.2f, 0.3f );
	float cs = py( 9 ) * Math.max( 0.8f, kscale );
	drawCrystal( sd, gx + ZoneUI.width( num, numF, 0.2f ) + px( 8 ) + cs, top + ks * 0.45f, cs, t * 0.6f + pi * 1.1f, c );
	// The arrow cluster starts past the number and crystal, and never nearer gx than 64 scaled
	// units.
	float ax = Math.max( gx + px( 64 ) * Math.max( 0.8f, kscale ), gx + ZoneUI.width( num, numF, 0.2f ) + px( 8 ) + 2 * cs + px( 10 ) );
	float ay = top;
	// arrow cluster + FIRE + SWAP, right of it, scaled to fit
	ks = py( 34 ) * kscale;  gap = py( 5 ) * kscale;
	float pitch = ks + gap, wideW = ks * 1.25f;
	// The width needed is three key pitches and three gaps for the arrows, then two wide keys with
	// two gaps; the room available ends at px(332), by the centre divider. Any overflow scales the
	// keys down to fit.
	float need = 3 * pitch + gap * 3 + wideW + gap * 2 + wideW, avail = px( 332 ) - ax, fit = need > avail ? avail / need : 1;
	ks *= fit;  gap *= fit;  pitch = ks + gap;  wideW = ks * 1.25f;
	// Keys form an inverted T: forwards on top in the middle, with left, backwards and right
	// below. Codes 0 to 3 pick up, down, right and left arrows, and pi*10+k gives each key its own
	// crack seed.
	keyCap( sd, ax + pitch, ay, ks, ks, kl.forwards, 0, c, t, pi * 10 + 1 );
	keyCap( sd, ax, ay + pitch, ks, ks, kl.turnLeft, 3, c, t, pi * 10 + 2 );
	keyCap( sd, ax + pitch, ay + pitch, ks, ks, kl.backwards, 1, c, t, pi * 10 + 3 );
	keyCap( sd, ax + 2 * pitch, ay + pitch, ks, ks, kl.turnRight, 2, c, t, pi * 10 + 4 );
	float fx = ax + 3 * pitch + gap * 3;
	// The label font is at most capF's size and at least 7.
	Font fcap = ZoneUI.fontExact( "Michroma-Regular", Math.max( 7, Math.min( capF.getSize2D(), ks * 0.27f ) ) );
	ZoneUI.textCentered( sd, "FIRE", ( int ) ( fx + wideW / 2 ), ( int ) ( ay + ks * 0.7f ), fcap, 0x7fe6f2, 0.8f, 0.1f, 0.15f );
	keyCap( sd, fx, ay + pitch, wideW, ks, kl.fireWeapon, -1, c, t, pi * 10 + 5 );
	ZoneUI.textCentered( sd, "SWAP", ( int ) ( fx + wideW + gap * 2 + wideW / 2 ), ( int ) ( ay + ks * 0.7f ), fcap, 0x7fe6f2, 0.8f, 0.1f, 0.15f );
	keyCap( sd, fx + wideW + gap * 2, ay + pitch, wideW, ks, kl.changeWeapon, -1, c, t, pi * 10 + 6 );
	}
// extra-keys bar: VIEW / MUSIC / PAUSE with their key caps
float by = rowsBot + py( 10 ), keyH = py( 26 ), kx = px( 64 );
Font ek = ZoneUI.fontExact( "Michroma-Regular", Math.max( 7.5f, py( 8.5f ) ) );
String[] labels = new String[]{ "VIEW", "MUSIC", "PAUSE" };
int[] keys = new int[]{ KeyEvent.VK_TAB, KeyEvent.VK_M, KeyEvent.VK_P };
for ( int e=0; e < 3; e++ )
	{
	ZoneUI.text( sd, labels[e], ( int ) kx, ( int ) ( by + keyH * 0.68f ), ek, 0x7fe6f2, 0.8f, 0.2f, 0.15f );
	kx += ZoneUI.width( labels[e], ek, 0.2f ) + px( 10 );
	// The Tab cap (e = 0) is 1.6 times wider than the M and P caps.
	float w = keyH * ( e == 0 ? 1.6f : 1 );
	keyCap( sd, kx, by, w, keyH, keys[e], -1, 0x7fe6f2, t, 90 + e );
	kx += w + px( 26 );
	}
}

// One key cap: octagon outline, an animated crack with a travelling glint, and
// an arrow or the key's name.
static void keyCap( ScreenData sd, float x, float y, float w, float h, int key, int special, int c, float t, int seed )
{
// The corner cut is 22% of the height; the eight points trace the octagon clockwise from the
// top-left.
float m = h * 0.22f;
float[][] p = new float[][]{ { x + m, y }, { x + w - m, y }, { x + w, y + m }, { x + w, y + h - m }, { x + w - m, y + h }, { x + m, y + h }, { x, y + h - m }, { x, y + m } };
int c2 = ZoneUI.tint( c, 0.45f );
for ( int i=0; i < 8; i++ )
	{
	float[] a = p[i], b = p[( i + 1 ) % 8];
	ZoneUI.line( sd, a[0], a[1], b[0], b[1], 1, c2, 0.42f, 0.25f );
	}
// crack inside the cap, fixed per seed
Random rng = new Random( seed * 7919L );
float bx = x + w * ( 0.15f + 0.2f * rng.nextFloat() ), by = y + h * ( 0.72f + 0.15f * rng.nextFloat() );
// Because ex equals cx, the crack is L-shaped: a horizontal leg from bx to cx at height by, then a
// vertical leg up to ey.
float cx = x + w * ( 0.55f + 0.3f * rng.nextFloat() ), cyv = by, ex = cx, ey = y + h * ( 0.2f + 0.2f * rng.nextFloat() );
ZoneUI.line( sd, bx, by, cx, cyv, 0.9f, c, 0.26f, 0.1f );
ZoneUI.line( sd, cx, cyv, ex, ey, 0.9f, c, 0.26f, 0.1f );
ZoneUI.line( sd, bx-1.2f, by, bx+1.2f, by, 2.4f, c, 0.45f, 0.3f );
// bright glint travelling the crack
float crackLen = Math.abs( cx - bx ) + Math.abs( ey - cyv );
// The glint's fraction along the crack loops over time, offset per cap by the fifth random draw.
float u = ( t * 0.35f + rng.nextFloat() ) % 1;
float gx, gy;
if ( u * crackLen < Math.abs( cx - bx ) ) { gx = bx + ( cx - bx ) * ( ( u * crackLen ) / Math.abs( cx - bx ) ); gy = by; }
else { float v = u * crackLen - Math.abs( cx - bx ); gx = cx; gy = cyv + ( ey - cyv ) * ( v / Math.max( 0.001f, Math.abs( ey - cyv ) ) ); }
ZoneUI.line( sd, gx - 0.5f, gy, gx + 0.5f, gy, 1.8f, 0xffffff, 0.55f, 0.8f );
// key symbol / label
float cxm = x + w / 2, cym = y + h / 2;
// Triangles are drawn only for the arrow keys; a cap with a direction code but a non-arrow key
// falls through and shows the key's name instead.
if ( special >= 0 )
	{
	float s = h * 0.2f;
	float[][] tri = special == 0 ? new float[][]{ {cxm, cym-s}, {cxm-s, cym+s*0.7f}, {cxm+s, cym+s*0.7f} }
		: special == 1 ? new float[][]{ {cxm, cym+s}, {cxm-s, cym-s*0.7f}, {cxm+s, cym-s*0.7f} }
		: special == 2 ? new float[][]{ {cxm+s, cym}, {cxm-s*0.7f, cym-s}, {cxm-s*0.7f, cym+s} }
		: new float[][]{ {cxm-s, cym}, {cxm+s*0.7f, cym-s}, {cxm+s*0.7f, cym+s} };
	boolean arrow = key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT;
	if ( arrow ) { ZoneUI.triangle( sd, tri[0][0], tri[0][1], tri[1][0], tri[1][1], tri[2][0], tri[2][1], 0xf4f9fb, 0.85f ); return; }
	}
String ch = DZoneKeyboardLayout.keyName( key );
// Names are cut to 5 characters, and names of 1 or 2 characters get a larger font (55% of the
// height against 42%), never below 11.
if ( ch.length() > 5 ) { ch = ch.substring( 0, 5 ); }
Font kf = ZoneUI.font( "Rajdhani-Medium", Math.max( 11, h * ( ch.length() > 2 ? 0.42f : 0.55f ) ) );
// Lowering the baseline by 0.36 of the font size centres the text vertically.
ZoneUI.textCentered( sd, ch.toUpperCase(), ( int ) cxm, ( int ) ( cym + kf.getSize2D() * 0.36f ), kf, 0xf4f9fb, 0.9f, 0.04f, 0.15f );
}

// Rotating crystal outline, traced in 36 segments.
static void drawCrystal( ScreenData sd, float cx, float cy, float r, float ang, int c )
{
// Going from 0 to n inclusive repeats the first point, which closes the outline.
int n = 36;
float ax = 0, ay = 0;
for ( int i=0; i <= n; i++ )
	{
	float th = ( float ) ( Math.PI * 2 * i / n );
	// 0.5/cos of the angle within each 120° sector, measured from that sector's middle, traces a
	// straight edge. This gives a triangle with corners at r and edge midpoints at 0.5r.
	float rr = r * ( 0.5f / ( float ) Math.cos( ( th % ( ( float ) Math.PI * 2 / 3 ) ) - Math.PI / 3 ) );
	// This bulges the edges: the factor is 1 at the corners (θ = 0°) and 1.22 at the midpoints (θ
	// = 60°), pushing them from 0.5r to 0.61r; y is then flattened to 0.92.
	rr *= 1 + 0.22f * ( ( 1 - ( float ) Math.cos( th * 3 ) ) * 0.5f );
	float x = cx + ( float ) Math.cos( th + ang ) * rr, y = cy + ( float ) Math.sin( th + ang ) * rr * 0.92f;
	if ( i > 0 ) { ZoneUI.line( sd, ax, ay, x, y, 1.1f, c, 0.85f, 0.6f ); }
	ax = x; ay = y;
	}
}      

/**
 * Dispatches on the pulldown's name; every branch ends with update(), so seat limits are enforced
 * and the menu is redrawn.
 */
public void pulldownChanged( JCPulldown p )
{
if ( p.name.equals( "players" ) )
	{
	// Growing appends default players for the next seat numbers, so 4→6 adds seats 5 and 6 from
	// players.cfg; shrinking removes from the end.
	int numberOfPlayers = Integer.parseInt( p.selectedValue() );
	int current = numberOfPlayers();
	if ( numberOfPlayers > current )
		{ for ( int x=0; x < numberOfPlayers - current; x++ ) { addDefaultPlayer( numberOfPlayers() + 1 ); } }
	if ( numberOfPlayers < current )
		{ for ( int x=0; x < current - numberOfPlayers; x++ ) { dzonePlayers.removeElement( dzonePlayers.lastElement() ); } }
	update();
	saveDefaultPlayers();
	return;
	}
if ( p.name.equals( "rounds" ) )
	{
	numberOfRounds = Integer.parseInt( p.selectedValue() );
	update();
	saveDefaultPlayers();
	return;
	}
if ( p.name.equals( "mode" ) )
	{
	if ( p.selectedValue().equals( "hostile" ) ) { playMode = HOSTILE; }
	else
		{
		playMode = TEAMS;
		// Teams needs an even count, so 3 grows to 4 and 5 grows to 6.
		if ( numberOfPlayers() == 3 || numberOfPlayers() == 5 ) { addDefaultPlayer( numberOfPlayers() + 1 ); }
		}
	update();
	saveDefaultPlayers();
	return;
	}
if ( p.name.equals( "playerType" ) )
	{
	DZonePlayer dzonePlayer = (DZonePlayer) p.generalPurposeObject;
	String filename = p.selectedValue();
	// The new spec is built from the selected option's value, the robot filename or keyboard code.
	// The choice is saved before the update() below.
	dzonePlayer.robotSpecification = new RobotSpecification( filename );
	saveDefaultPlayers();
	}
update();
}

public void textAreaSubmitted( JCTextArea ta )
{
DZonePlayer dzonePlayer = (DZonePlayer) ta.generalPurposeObject;
// The text is stored as typed and written to players.cfg at once.
dzonePlayer.name = ta.getText();
saveDefaultPlayers();
}

public void exitDzone()
{
Wasl.endApplication();
}

// Guards against starting the game twice; reset whenever the menu is created.
static boolean entering;

public void enterDZoneButtonPressed( JCButton b )
{
// Repeated presses after the first are ignored until the menu is created again.
if ( entering ) { return; }
entering = true;
Reference.dzoneGame.startGame();
}

public void keysButtonPressed( JCButton b )
{
KeySetup.open();
}

public void musicButtonPressed( JCButton b )
{
Music.toggle();
}

// Refreshes the Music button's label, if the menu is open and has one.
void musicChanged()
{
// Does nothing while the menu is closed; otherwise it relabels a MUSIC button if one exists and
// flags the window and screen for repainting.
if ( window == null ) { return; }
JCButton b = window.getButton( "MUSIC" );
if ( b != null ) { b.text = Music.label(); }
window.updated = false;
Environment.screenHasChanged = true;
}

public void missionsButtonPressed( JCButton b )
{
MissionScreen.open();
}

public void medalsButtonPressed( JCButton b )
{
MedalScreen.openHall();
}

// Adds the Networked tab at the front or the back when network play is available.
private static String[][] withNetworked( String[][] tabs, boolean atFront )
{
// With network play unavailable the same array comes back; otherwise a new array one longer is
// built.
if ( ! NetPlay.available() ) { return tabs; }
String[][] out = new String[ tabs.length + 1 ][];
String[] net = new String[]{ "NETWORKED", "Networked", "networkedButtonPressed" };
if ( atFront )
	{ out[0] = net;  System.arraycopy( tabs, 0, out, 1, tabs.length ); }
else
	{ System.arraycopy( tabs, 0, out, 0, tabs.length );  out[ tabs.length ] = net; }
return out;
}

// Adds the Install tab at the front or the back when the host offers installing.
private static String[][] withInstall( String[][] tabs, boolean atFront )
{
// An empty install kind or no host means no Install tab.
if ( Wasl.host == null || Wasl.host.installKind().length() == 0 ) { return tabs; }
String[][] out = new String[ tabs.length + 1 ][];
String[] entry = new String[]{ "INSTALL", "Install", "installButtonPressed" };
if ( atFront )
	{ out[0] = entry;  System.arraycopy( tabs, 0, out, 1, tabs.length ); }
else
	{ System.arraycopy( tabs, 0, out, 0, tabs.length );  out[ tabs.length ] = entry; }
return out;
}

public void installButtonPressed( JCButton b )
{
String kind = Wasl.host.installKind();
// The "prompt" kind installs through the host directly; any other non-empty kind opens the install
// page.
if ( kind.equals( "prompt" ) ) { Wasl.host.install(); return; }
if ( kind.length() > 0 ) { InstallPage.open( kind ); }
}

public void networkedButtonPressed( JCButton b )
{
NetLobby.open();
}

// Drops the Exit tab on hosts that offer no quitting.
private static String[][] withoutExit( String[][] tabs )
{
// With no host, or a host that offers quitting, the array is returned as it is.
if ( Wasl.host == null || Wasl.host.offersQuit() ) { return tabs; }
ArrayList kept = new ArrayList();
for ( int i=0; i < tabs.length; i++ )
	{ if ( ! tabs[i][0].equals( "EXIT_DZONE" ) ) { kept.add( tabs[i] ); } }
return ( String[][] ) kept.toArray( new String[0][] );
}

public void setupButtonPressed( JCButton b )
{
// The zone render style opens the paged options screen.
if ( DZoneSetupWindow.renderStyle == 1 ) { OptionsPage.open();  return; }
Reference.dzoneSetupWindow.create();
}

// The robot editor takes the place of the menu until its return button.
public void robotsButtonPressed( JCButton b )
{
Reference.dzoneRobotChooserWindow.create();
}

public void loadGameButtonPressed( JCButton b )
{
Reference.dzoneLoadGameWindow.create();
}

public void exitDZoneButtonPressed( JCButton b )
{
Reference.dzoneMainSetupWindow.exitDzone();
}

public Vector getRobotFilenames()
{
Vector filenames = new Vector();
// A missing or unreadable robots directory gives null from listFiles, so the list comes back
// empty.
File [] files = GameFiles.file( "robots" ).listFiles();
if ( files == null ) { return filenames; }
for ( int x=0; x < files.length; x++ )
	{
	File file = files[x];
	String filename = file.getName();
	// A name matches if it contains ".dzr" anywhere, in any case, and is a plain file.
	if ( StringTools.findIgnoreCase( filename, ".dzr" ) != -1 && file.isFile() )
		{
		filenames.add( filename );
		}
	}
filenames = StringTools.sorted( filenames );
return filenames;
}

public void saveDefaultPlayers()
{
// Seats up to the current count come from the live players. Seats beyond it, up to 6, are copied
// from the entries already in the file, so reducing to 4 players keeps the saved seats 5 and 6.
if ( DemoMode.active ) { return; }    // demo mode leaves the saved defaults alone
String temp = "";
temp += "numberOfPlayers=" + numberOfPlayers() + "\n";
temp += "playMode=" + playMode + "\n";
temp += "numberOfRounds=" + numberOfRounds() + "\n";
for ( int x=0; x < numberOfPlayers(); x++ )
	{
	DZonePlayer dzonePlayer = getPlayer( x+1 );
	temp += "player" + ( x + 1 ) + "Name=" + dzonePlayer.name + "\n";
	// The robot is stored as its filenameCode(), which a new DZonePlayer reads back in
	// getDefaultPlayer.
	temp += "player" + ( x + 1 ) + "Filename=" + dzonePlayer.robotSpecification.filenameCode() + "\n";
	}
for ( int x=numberOfPlayers(); x < 6; x++ )
	{
	DZonePlayer dzonePlayer = getDefaultPlayer( x+1 );
	temp += "player" + ( x + 1 ) + "Name=" + dzonePlayer.name + "\n";
	temp += "player" + ( x + 1 ) + "Filename=" + dzonePlayer.robotSpecification.filenameCode() + "\n";
	}
JCFileTools.outputFile( "config" + File.separator + "players.cfg", temp );
}

public int getDefaultNumberOfPlayers()
{
// Each getter reads players.cfg again. A missing key or a value that does not parse falls through
// the catch and leaves the default.
int temp = 4;  // default
JCHashtable config = new JCHashtable( "config" + File.separator + "players.cfg" );
try { temp = Integer.parseInt( (String) config.get( "numberOfPlayers" ) ); }
catch ( Exception e ) {}
return temp;
}

public int getDefaultPlayMode()
{
int temp = HOSTILE;  // default
JCHashtable config = new JCHashtable( "config" + File.separator + "players.cfg" );
try { temp = Integer.parseInt( (String) config.get( "playMode" ) ); }
catch ( Exception e ) {}
return temp;
}

public int getDefaultNumberOfRounds()
{
int temp = 15;  // default
JCHashtable config = new JCHashtable( "config" + File.separator + "players.cfg" );
try { temp = Integer.parseInt( (String) config.get( "numberOfRounds" ) ); }
catch ( Exception e ) {}
return temp;
}

public DZonePlayer getDefaultPlayer( int playerNumber )
{
String playerName = null;  // default
String robotFilename = null;  // default
JCHashtable config = new JCHashtable( "config" + File.separator + "players.cfg" );
try { playerName = (String) config.get( "player" + playerNumber + "Name" ); }
catch ( Exception e ) {}
try { robotFilename = (String) config.get( "player" + playerNumber + "Filename" ); }
catch ( Exception e ) {}
// Missing entries default to "Player N" and keyboard1; for example, seat 5 with no config becomes
// "Player 5" on keyboard1.
if ( playerName == null ) { playerName = "Player " + playerNumber; }
if ( robotFilename == null ) { robotFilename = "[keyboard1]"; }
DZonePlayer temp = new DZonePlayer( robotFilename, playerName );
return temp;
}

}
