/*
 * Lists saved games and restores the chosen save into the running game. drawWindow picks a layout.
 * When renderStyle is not 1 it builds a classic pulldown window. Otherwise it builds a full-screen
 * phone screen or a scaled band, each listing up to eight .sav files newest first, with buttons
 * bound to handler methods by name. selectedFilename is the state shared by picking, deleting,
 * keyboard handling and loading. loadGameFileSelected reads the save's key/value table into the
 * setup window and game: rounds, mode, round, team scores, then each player's stats, upgrades,
 * weapons and pairwise damage. It then starts the shopping sequence and closes the window.
 */
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

class DZoneLoadGameWindow {

//Data Members.==========================================================================================================

JCWindow window;
/**
 * A bare name inside the saves folder, not a full path. destroy leaves it untouched, so a choice
 * survives closing and reopening.
 */
String selectedFilename = null;

//Constructor.===========================================================================================================

public DZoneLoadGameWindow() {
}

//Miscellaneous Methods.=================================================================================================

public boolean isCreated() {
return window!=null;
}
public void toggleCreated() {
if (isCreated()) destroy(); else create();
}
public void create() {
// Opening this window closes the save window first, so the two are never open together.
Reference.dzoneSaveGameWindow.destroy();
drawWindow();
restorePosition();
}
public void destroy() {
// Shows the mission menu again, which drawPhone hid. This happens only when a window was actually
// open.
if (window!=null) if (Global.phone()) MissionScreen.hideMenu(false);
if (window!=null) {
// The position is remembered so the next create can put the window back where the user left it.
savedX = window.xPosition; savedY = window.yPosition;
window.destroy(); window = null;
}
}
public void update() {
// When the window is open it is redrawn in place. When it is closed it is built fresh and moved to
// the remembered position.
if (isCreated()) drawWindow(); else {drawWindow(); restorePosition();}
}
/**
 * -1 means no position has been saved yet, so restorePosition leaves the new window's own
 * placement.
 */
private int savedX = -1, savedY = -1;

/**
 * The real time at which the window last appeared. The painters pass it to ZoneBand.paint to get
 * their fade factor.
 */
private long openedAt;
private void restorePosition() {
if (savedX != -1) window.xPosition = savedX;
if (savedY != -1) window.yPosition = savedY;
}

//Displaying Method.======================================================================================

private Vector shown = new Vector();

public void drawWindow() {
if (DZoneSetupWindow.renderStyle!=1) {drawClassicWindow(); return;}
// Rebuilding an open window replaces it by name. Only a fresh open resets openedAt, so redraws do
// not restart the animation.
if (window!=null) Reference.gui.destroyWindow("DZONELOADGAME"); else openedAt = Environment.realTime();
shown = newestFirst(getSavedGameFilenames());
// Keeps the previous choice if that file is still listed, otherwise defaults to the newest save.
// It stays null when there are none.
if ((selectedFilename==null || !shown.contains(selectedFilename)) && shown.size()>0) selectedFilename = (String)shown.elementAt(0);
if (Global.phone()) {drawPhone(); return;}
window = ZoneBand.open("DZONELOADGAME",470f,new ZonePainter() {public void paintZone(JCWindow w) {paintBand(w);}});
int W = window.w; int rowHeight = ZoneBand.py(38f);
int listX = W/2-ZoneBand.px(300f), listY = ZoneBand.py(96f);
// Only the eight newest saves get rows. intProperty stores the row index that pickPressed maps
// back into shown.
for (int vi = 0; vi<Math.min(8,shown.size()); vi++) {
String fn = (String)shown.elementAt(vi);
// Name and timestamp travel in one label, separated by char 31.
JCButton b = window.addButton("SAVEPICK"+vi,listX,listY+rowHeight*vi,ZoneBand.px(600f),rowHeight-ZoneBand.py(4f),displayName(fn)+(char)31+savedWhen(fn),10,0);
b.zoneListItem = true; b.zoneBright = true; b.zoneSize = ZoneBand.py(19f); b.intProperty = vi;
b.objectContainingButtonPressedMethod = this;b.buttonPressedMethodName = "pickPressed";
}
int by = window.h-ZoneBand.py(78f), bw = ZoneBand.px(170f), gap = ZoneBand.px(20f);
// With no saves only a Close button is offered. The first button is marked primary only when there
// is something to resume.
String[][] bdefs = (shown.size()>0) ? new String[][]{{"Resume","resumePressed"},{"Delete","deletePressed"},{"Cancel","cancelButtonPressed"}} : new String[][]{{"Close","cancelButtonPressed"}};
// Centres the button row. Three buttons of width bw with two gaps span 3bw+2gap, so the row starts
// half that distance left of the middle.
int bx0 = W/2-(bw*bdefs.length+gap*(bdefs.length-1))/2;
for (int qi = 0; qi<bdefs.length; qi++) {
JCButton b = window.addButton("SAVEBTN"+qi,bx0+(bw+gap)*qi,by,bw,ZoneBand.py(40f),bdefs[qi][0],9,0);
b.zoneSize = ZoneBand.py(11f); b.zonePrimary = (qi==0 && shown.size()>0);
b.objectContainingButtonPressedMethod = this;b.buttonPressedMethodName = bdefs[qi][1];
}
}

/**
 * Converts layout points to whole pixels, rounding to the nearest.
 */
private static int td(float xpt) {return Math.round(xpt*Global.pt());}

private void drawPhone() {
MissionScreen.hideMenu(true);
// W and H are in points. W>H means landscape, which uses shorter rows, a smaller top margin and a
// lower action bar.
float W = Global.fullX/Global.pt(), H = Global.fullY/Global.pt();
Global.placingFull = true;
window = Reference.gui.addWindow("DZONELOADGAME",9,"",0,0,Global.fullX,Global.fullY,true);
Global.placingFull = false;
window.ignoreWhenSavingAndRestoringEnvironment = true; window.zoneFrameless = true; window.zoneAnimate = true; window.floating = true;
window.zonePainter = new ZonePainter() {public void paintZone(JCWindow w) {paintPhone(w);}};
float row = (W>H) ? 40f : 50f, topY = (W>H) ? 70f : 100f;
float act = (W>H) ? 44f : 52f, ay = H-act-((W>H) ? 14 : 34);
// Counts the rows that fit between topY and 50 points above the action bar, clamped to 1..8. For
// example, portrait H=800 gives ay=714 and (714-50-100)/50 = 11, so 8 rows. Landscape H=400 gives
// ay=342 and (342-50-70)/40 = 5 rows.
int maxRows = Math.max(1,Math.min(8,(int)((ay-50f-topY)/row)));
for (int vi = 0; vi<Math.min(maxRows,shown.size()); vi++) {
String fn = (String)shown.elementAt(vi);
JCButton b = window.addButton("SAVEPICK"+vi,td(20f),td(topY+row*vi),td(W-40f),td(row-4f),displayName(fn)+(char)31+savedWhen(fn),10,0);
b.zoneListItem = true; b.zoneBright = true; b.zoneSize = td(16f); b.intProperty = vi;
b.objectContainingButtonPressedMethod = this;b.buttonPressedMethodName = "pickPressed";
}
String[][] bb = (shown.size()>0) ? new String[][]{{"Resume","resumePressed"},{"Delete","deletePressed"},{"Cancel","cancelButtonPressed"}} : new String[][]{{"Close","cancelButtonPressed"}};
// Buttons share the width left after margins and gaps, capped at 150 points. For example, W=400
// with three buttons gives (400-40-20)/3 ≈ 113.
float gap = 10f, gw = Math.min(150f,(W-40f-gap*(bb.length-1))/bb.length);
float bx0 = W/2f-(gw*bb.length+gap*(bb.length-1))/2f;
for (int qi = 0; qi<bb.length; qi++) {
JCButton b = window.addButton("SAVEBTN"+qi,td(bx0+(gw+gap)*qi),td(ay),td(gw),td(act),bb[qi][0],9,0);
b.zoneSize = td(13.5f); b.zonePrimary = (qi==0 && shown.size()>0);
b.objectContainingButtonPressedMethod = this;b.buttonPressedMethodName = bb[qi][1];
}
}

private void paintPhone(JCWindow w) {
// A non-positive t means nothing is drawn yet. Otherwise t scales text and glow opacity.
float t = ZoneBand.paint(w,openedAt); if (t<=0f) return; ScreenData v = w.window;
float W = w.w/Global.pt(), H = w.h/Global.pt();
ZoneUI.textCentered(v,"SAVED GAMES",td(W/2),td((W>H)?44:60),ZoneUI.font("Michroma-Regular",td(20f)),0xF4FCFF,0.95f*t,0.3f,0.5f*t);
if (shown.size()==0) {
String[] lines = MissionScreen.wrap("No saved games yet - save one from the shop, between rounds.",ZoneUI.font("Rajdhani-Medium",td(16f)),0.02f,td(W-40f)); int qq = 0;
for (String line: lines) ZoneUI.textCentered(v,line,td(W/2),td(H*0.40f+22*qq++),ZoneUI.font("Rajdhani-Medium",td(16f)),0xE4EEF4,t,0.02f,0.0f);
return;
}
// The selected save may lie beyond maxRows, in which case it has no button. The null check then
// skips the highlight.
int sel = shown.indexOf(selectedFilename); JCButton chosen = (sel>=0) ? w.getButton("SAVEPICK"+sel) : null;
if (chosen!=null) ZoneUI.capsule(v,chosen.x,chosen.y,chosen.length,chosen.height,0x7FE6F2,0.16f,1f);
float act = (W>H) ? 44f : 52f;
ZoneUI.textCentered(v,Touch.words("PICK A GAME, THEN RESUME","TAP A GAME, THEN RESUME"),td(W/2),td(H-act-((W>H)?30:56)),ZoneUI.font("Michroma-Regular",td(10.5f)),0x9FB2BE,0.90f*t,0.3f,0.0f);
}

private void paintBand(JCWindow w) {
float t = ZoneBand.paint(w,openedAt); if (t<=0f) return; ScreenData v = w.window;
ZoneUI.textCentered(v,"SAVED GAMES",w.w/2,ZoneBand.py(62f),ZoneUI.font("Michroma-Regular",ZoneBand.py(26f)),0xF4FCFF,0.95f*t,0.32f,0.5f*t);
if (shown.size()==0) {
ZoneUI.textCentered(v,"No saved games yet - save one from the shop, between rounds.",w.w/2,ZoneBand.py(200f),ZoneUI.font("Rajdhani-Medium",ZoneBand.py(20f)),0xE4EEF4,t,0.02f,0.0f);
return;
}
int sel = shown.indexOf(selectedFilename);
// The band layout has at most eight rows, so a selection past them gets no highlight.
if (sel>=0 && sel<8) {
JCButton chosen = w.getButton("SAVEPICK"+sel);
if (chosen!=null) ZoneUI.capsule(v,chosen.x,chosen.y,chosen.length,chosen.height,0x7FE6F2,0.16f,1f);
}
ZoneUI.textCentered(v,Touch.words("PICK A GAME  -  ENTER RESUMES  -  ESC CANCELS","TAP A GAME TO RESUME IT"),w.w/2,w.h-ZoneBand.py(100f),ZoneUI.font("Michroma-Regular",ZoneBand.py(10f)),0x9FB2BE,0.90f*t,0.4f,0.0f);
}

public void pickPressed(JCButton b) {
// The bounds check ignores a row index left over from a longer list.
if (b.intProperty<shown.size()) selectedFilename = (String)shown.elementAt(b.intProperty);
// Flags the window for repaint so the highlight capsule moves to the new row.
if (window!=null) window.updated = false;
}

public void resumePressed(JCButton b) {
if (selectedFilename==null) return;
String keep = selectedFilename;
// The window closes before loading, and the load works from selectedFilename.
destroy();
selectedFilename = keep;
loadGameFileSelected();
}

public void deletePressed(JCButton b) {
if (selectedFilename==null) return;
JCFileTools.delete("saves"+File.separator+selectedFilename);
// Clearing the choice lets drawWindow select the newest remaining save.
selectedFilename = null;
drawWindow();
}

public boolean handleKey(int keyCode) {
// Keys are only consumed while the band or phone window is open. Returning false leaves the key to
// the caller.
if (window==null || DZoneSetupWindow.renderStyle!=1) return false;
// 27 = escape, 10 = enter, 32 = space
if (keyCode==27) {destroy(); return true;}
// resumePressed never reads its button, so null is passed.
if (keyCode==10 || keyCode==32) {resumePressed(null); return true;}
return false;
}

private static String displayName(String filename) {
// Drops a trailing .sav in any letter case. For example, "Round3.SAV" shows as "Round3".
return filename.toLowerCase().endsWith(".sav") ? filename.substring(0,filename.length()-4) : filename;
}
private static String savedWhen(String filename) {
File f = GameFiles.file("saves"+File.separator+filename);
// Shows the file's modification time with the month in upper case. It is empty when the file
// cannot be found.
return (f!=null && f.exists()) ? new SimpleDateFormat("d MMM yyyy  HH:mm").format(new Date(f.lastModified())).toUpperCase() : "";
}
private static Vector newestFirst(Vector files) {
Vector sorted = new Vector(files);
// Sorts by modification time, newest first. A null File counts as time 0 and goes last. Ties
// return 0, and Collections.sort is stable, so tied files keep their listing order.
Collections.sort(sorted,new Comparator() {public int compare(Object p,Object q) {
File fp = GameFiles.file("saves"+File.separator+(String)p), fq = GameFiles.file("saves"+File.separator+(String)q);
long tp = (fp==null) ? 0L : fp.lastModified(), tq = (fq==null) ? 0L : fq.lastModified();
return (tp==tq) ? 0 : ((tp>tq) ? -1 : 1);
}});
return sorted;
}

public boolean anySaved() {return getSavedGameFilenames().size()>0;}

public void drawClassicWindow() {
// The default spot 25,25 applies only to a first open. A redraw keeps the old window's position.
int xPos = 25;
int yPos = 25;
if (window!=null) {
xPos = window.xPosition;
yPos = window.yPosition;
Reference.gui.destroyWindow("DZONELOADGAME");
}
JCFont fnt = Reference.virtualScreen.serif8_font;
window = Reference.gui.addWindow("DZONELOADGAME",3,null,xPos,yPos,400,48,true);
JCColor color = new JCColor(255,255,255,255);
window.addTextBlock("","Load Game",10,30,fnt,color,999);

Vector options = new Vector();
// Option 0 is a placeholder with an empty value, so file options start at index 1.
options.add(new StringPair("- Select - ",""));
Vector fileNames = getSavedGameFilenames();
int startSelect = 0;
for (int i=0; i<fileNames.size(); i++) {
String filename = (String)fileNames.elementAt(i);
options.add(new StringPair(filename,filename));
if (filename.equalsIgnoreCase(selectedFilename)) {
// The match ignores case. The +1 skips the placeholder, so an unmatched or null choice leaves the
// placeholder selected.
startSelect = i+1;
}
}
JCPulldown pulldown = window.addPulldown("dzoneFilename",options,100,6,295,16);
pulldown.selectedOption = startSelect;
pulldown.objectContainingPulldownChangedMethod = this;
pulldown = null;

JCButton button = window.addButton("DELETE_GAME",226,27,52,15,"Delete",9,0);
button.objectContainingButtonPressedMethod = this;
button.buttonPressedMethodName = "deleteButtonPressed";
window.addButton("LOAD_GAME",288,27,42,15,"Load",9,0);
button = window.addButton("",342,27,52,15,"Cancel",9,0);
button.objectContainingButtonPressedMethod = this;
button.buttonPressedMethodName = "cancelButtonPressed";
}

public void pulldownChanged(JCPulldown pulldown) {
selectedFilename = pulldown.selectedValue();
}

public Vector getSavedGameFilenames() {
Vector fileNames = new Vector();
File file = GameFiles.file("saves");
File[] files = file.listFiles();
// listFiles gives null when the folder is missing or unreadable, which yields an empty list.
if (files==null) return fileNames;
for (int i=0; i<files.length; i++) {
file = files[i];
String type = file.getName();
// Keeps names in which ".sav" is found, ignoring case, and skips directories.
if (StringTools.findIgnoreCase(type,".sav")!=-1 && file.isFile()) {
fileNames.add(type);
}
}
return fileNames;
}
public void cancelButtonPressed(JCButton button) {
destroy();
}
public void deleteButtonPressed(JCButton button) {
JCFileTools.delete("saves"+File.separator+selectedFilename);
// update rebuilds the pulldown. The deleted name no longer matches, so the placeholder is
// selected.
update();
}
public void loadGameFileSelected() {
// The mission notice is sent before any check, so it happens even when nothing is selected.
Missions.anotherGameLoaded();
if (selectedFilename==null) return;
JCHashtable ht = new JCHashtable("saves"+File.separator+selectedFilename);
if (ht==null) return;
int numberOfPlayers;
try {
// A missing or non-numeric player count abandons the load before the game is set up.
numberOfPlayers = Integer.parseInt((String)ht.get("numberOfPlayers"));
}
catch(Exception e) {return;}
// Rounds and play mode are set before initializeGame. The current round and team scores are
// written after it.
Reference.dzoneMainSetupWindow.setNumberOfRounds(Integer.parseInt((String)ht.get("numberOfRounds")));
Reference.dzoneMainSetupWindow.setPlayMode(Integer.parseInt((String)ht.get("playMode")));
Reference.dzoneGame.initializeGame();
Reference.dzoneGame.setCurrentRound(Integer.parseInt((String)ht.get("lastRoundPlayed")));
// addPlayer refills this list in save order, and each player is then fetched by that same index i.
Reference.dzoneMainSetupWindow.dzonePlayers = new Vector();
if (Reference.dzoneMainSetupWindow.playMode()==DZoneMainSetupWindow.TEAMS) {
Reference.dzoneGame.redTeam.score = Float.parseFloat((String)ht.get("redTeamScore"));
Reference.dzoneGame.blueTeam.score = Float.parseFloat((String)ht.get("blueTeamScore"));
}
for (int i=1; i<=numberOfPlayers; i++) {
String playername = (String)ht.get("player"+i+"Name");
int robottype = Integer.parseInt((String)ht.get("player"+i+"RobotSpecification.type"));
String robotbrainfilename = (String)ht.get("player"+i+"RobotSpecification.filename");
// type 4 keeps the saved brain filename; types 0-3 are keyboard players
if (robottype!=4) switch (robottype) {
case 0:
robotbrainfilename = "[keyboard1]";
break;
case 1:
robotbrainfilename = "[keyboard2]";
break;
case 2:
robotbrainfilename = "[keyboard3]";
break;
case 3:
robotbrainfilename = "[keyboard4]";
break;
}
Reference.dzoneMainSetupWindow.addPlayer(robotbrainfilename,playername);
DZonePlayer dzonePlayer = Reference.dzoneGame.getPlayer(i);
// Port 1 is emptied before the six saved ports are granted below.
dzonePlayer.removeWeaponFromPort(1);
System.out.println("playerNumber="+i);
dzonePlayer.setScore(Float.parseFloat((String)ht.get("player"+i+"Score")));
dzonePlayer.credits = Integer.parseInt((String)ht.get("player"+i+"Credits"));
dzonePlayer.tankSpecification = new TankSpecification(Integer.parseInt((String)ht.get("player"+i+"TankSpecification.type")));
dzonePlayer.tankSpecification.weaponFuelUpgradeLevel = Integer.parseInt((String)ht.get("player"+i+"WeaponFuelUpgradeLevel"));
dzonePlayer.tankSpecification.armourUpgradeLevel = Integer.parseInt((String)ht.get("player"+i+"ArmourUpgradeLevel"));
dzonePlayer.tankSpecification.turnRateUpgradeLevel = Integer.parseInt((String)ht.get("player"+i+"TurnRateUpgradeLevel"));
dzonePlayer.tankSpecification.velocityUpgradeLevel = Integer.parseInt((String)ht.get("player"+i+"VelocityUpgradeLevel"));
dzonePlayer.setNumberOfKills(Integer.parseInt((String)ht.get("player"+i+"NumberOfKills")));
dzonePlayer.setNumberOfDeaths(Integer.parseInt((String)ht.get("player"+i+"NumberOfDeaths")));
dzonePlayer.setNumberOfTimesWeaponFired(Integer.parseInt((String)ht.get("player"+i+"NumberOfTimesWeaponFired")));
dzonePlayer.setTotalDamageInflicted(Float.parseFloat((String)ht.get("player"+i+"TotalDamageInflicted")));
dzonePlayer.hasShoppingCard = StringTools.stringToBoolean((String)ht.get("player"+i+"HasShoppingCard"));
dzonePlayer.hasLargerDeath = StringTools.stringToBoolean((String)ht.get("player"+i+"HasLargerDeath"));
dzonePlayer.hasFastRecharge = StringTools.stringToBoolean((String)ht.get("player"+i+"HasFastRecharge"));
dzonePlayer.hasAutoHealer = StringTools.stringToBoolean((String)ht.get("player"+i+"HasAutoHealer"));
dzonePlayer.shoppingCardOwnedButSuspended = StringTools.stringToBoolean((String)ht.get("player"+i+"ShoppingCardOwnedButSuspended"));
Vector v = Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;
// Only weapons with positive default damage have a stored damage figure.
for (int j=0; j<v.size(); j++) {
WeaponSpecification weaponSpecification = (WeaponSpecification)v.elementAt(j);
if (weaponSpecification.defaultDamage>0) {
int specificationID = weaponSpecification.specificationID;
dzonePlayer.setDamageInflictedByWeapon(weaponSpecification,Float.parseFloat((String)ht.get("player"+i+"DamageInflictedByWeapon"+specificationID)));
}
}
for (int j=1; j<=6; j++) {
// -1 marks an empty port. IDs with no matching prebuilt specification are skipped.
int specificationID = Integer.parseInt((String)ht.get("player"+i+"Port"+j+"Specification"));
if (specificationID!=-1) {
WeaponSpecification weaponSpecification = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(specificationID);
if (weaponSpecification!=null) {
dzonePlayer.grantWeapon(weaponSpecification,Integer.parseInt((String)ht.get("player"+i+"Port"+j+"FireUnits")));
}
}
}
// Damage dealt between this player and each player added before it, both ways.
for (int j=0; j<Reference.dzoneGame.numberOfPlayers(); j++) {
// j covers only players added so far, so each pair is set once, when its later player loads. For
// example, at i=3 the loop sets 3→1, 1→3, 3→2 and 2→3.
DZonePlayer otherPlayer = Reference.dzoneGame.getPlayer(j+1);
if (otherPlayer!=dzonePlayer) {
dzonePlayer.setDamageInflictedTowardsPlayer(otherPlayer,Float.parseFloat((String)ht.get("player"+i+"DamageInflictedTowardsPlayer"+(j+1))));
otherPlayer.setDamageInflictedTowardsPlayer(dzonePlayer,Float.parseFloat((String)ht.get("player"+(j+1)+"DamageInflictedTowardsPlayer"+i)));
}
}
}
// currentRound is reported one-based.
PlaySignals.gameStarted("loaded at round "+(Reference.dzoneGame.currentRound()+1));
Reference.dzoneShoppingScreen.startShoppingSequence();
// Shopping starts first, and then the window closes and any hidden phone menu returns.
destroy();
}

}
