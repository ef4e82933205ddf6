/*
 * Prompts for a save name and writes the running game as key=value lines to a .sav file in the
 * saves folder. create, toggleCreated and update build the window through drawWindow. That method
 * draws a small classic window unless renderStyle is 1; then it draws a full-screen phone prompt
 * or a band with a suggested name, recent saves to overwrite, and Save and Cancel buttons. Those
 * buttons and handleKey lead to overPressed, saveButtonPressed, saveGame and destroy. The
 * remembered position, the sorted list of saves, the open time that drives the fade-in and the
 * untouched flag are shared by drawing, painting and key handling.
 */
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

class DZoneSaveGameWindow
{
  /**
   * Null whenever the prompt is closed. isCreated, destroy and drawWindow all test it, and
   * drawWindow replaces it with a fresh window on every redraw.
   */
  JCWindow window;
  String selectedFilename = null;

  public DZoneSaveGameWindow() {}

  public boolean isCreated()
  { return window != null;
  }

  public void toggleCreated()
  { if (isCreated())
      destroy();
    else
      create();
  }

  public void create()
  { Reference.dzoneLoadGameWindow.destroy();  // the save and load windows are never open at once
    drawWindow();
    // Must follow drawWindow, because each draw builds a new JCWindow; this moves that window to
    // the spot saved by the last destroy.
    restorePosition();
  }

  public void destroy()
  { if (window != null && Global.phone())
      MissionScreen.hideMenu(false);
    // The position is read before window.destroy so the next create or update can restore it; the
    // null check makes a second destroy do nothing.
    if (window != null)
    { savedX = window.xPosition;   // remember where it was so the next save opens there
      savedY = window.yPosition;
      window.destroy();
      window = null;
    }
  }

  /**
   * When the prompt is closed, this opens it at the remembered place like create does, but without
   * closing the load window; when it is open, it only redraws in place.
   */
  public void update()
  { if (isCreated())
    { drawWindow();
    }
    else
    { drawWindow();
      restorePosition();
    }
  }

  private int savedX = -1, savedY = -1;  // remembered placement, in screen pixels

  /**
   * A value of -1 marks a coordinate never saved, which leaves the placement from drawWindow, such
   * as 25,25 for the classic window.
   */
  private void restorePosition()
  { if (savedX != -1)
      window.xPosition = savedX;
    if (savedY != -1)
      window.yPosition = savedY;
  }

  /**
   * Saved filenames sorted newest first. Row button n keeps n in intProperty, and overPressed
   * looks the name up here again.
   */
  private Vector existing = new Vector();
  /**
   * Set only when drawWindow runs with no window, so redraws keep the fade-in going instead of
   * restarting it; paintPhone and paintBand pass it to ZoneBand.paint.
   */
  private long openedAt;
  private boolean untouched; // true while nothing has been typed, so the first key replaces instead of appending

  /**
   * Rebuilds the whole prompt on each call: the old window is destroyed and recreated, and the
   * name field, overwrite rows and action buttons are added again. Only the typed text and the
   * open time carry over.
   */
  public void drawWindow()
  { if (DZoneSetupWindow.renderStyle != 1) { drawClassicWindow(); return; }
    // Keeps any typed name across a redraw; the open time drives the fade-in.
    String existingText = null;
    // The typed text has to be read before destroyWindow discards the old field.
    if (window != null) { JCTextArea old = window.getTextArea("filename"); if (old != null) existingText = old.getText(); Reference.gui.destroyWindow("DZONESAVEGAME"); }
    else openedAt = Environment.realTime();
    boolean phone = Global.phone();
    // Sizes are in density units: with pt 2 and fullX 800, viewX is 400, and scaled(viewX - 40)
    // turns 360 units back into 720 pixels. viewX > viewY picks the landscape offsets below.
    float viewX = Global.fullX / Global.pt(), viewY = Global.fullY / Global.pt();
    if (phone)
    { MissionScreen.hideMenu(true);  // full-screen prompt
      Global.placingFull = true;
      window = Reference.gui.addWindow("DZONESAVEGAME", 9, "", 0, 0, Global.fullX, Global.fullY, true);
      Global.placingFull = false;
      window.ignoreWhenSavingAndRestoringEnvironment = true;
      window.zoneFrameless = true; window.zoneAnimate = true; window.floating = true;
      window.zonePainter = new ZonePainter() { @Override public void paintZone(JCWindow w) { paintPhone(w); } };
    }
    else
      window = ZoneBand.open("DZONESAVEGAME", 470.0F, new ZonePainter() { @Override public void paintZone(JCWindow w) { paintBand(w); } });
    int winWidth = window.w;
    if (phone)
      window.addTextArea("filename", scaled(20), scaled(viewX > viewY ? 64 : 92), scaled(viewX - 40), 1, Reference.virtualScreen.serif8_font, "").endMark = "";
    else
      window.addTextArea("filename", winWidth / 2 - ZoneBand.px(260), ZoneBand.py(104), ZoneBand.px(520), 1, Reference.virtualScreen.serif8_font, "").endMark = "";
    JCTextArea area = window.getTextArea("filename");
    area.zoneFont = ZoneUI.font("Rajdhani-Medium", phone ? scaled(19) : ZoneBand.py(24));
    if (phone) area.zoneHeight = scaled(40);
    // A redraw keeps what was typed; only a first draw puts in the suggested name.
    area.setText(existingText != null ? existingText : suggestedName());
    area.returnKeyCausesSubmit = true;  // Enter submits
    // Clearing the selected input box before selectTextArea hands keyboard input to this field,
    // with the cursor after the last character.
    Environment.inputBoxSelected = null;
    area.cursorPositionInText = area.getText().length();
    JCTextArea.selectTextArea(area);
    untouched = (existingText == null);  // the first key replaces the suggested name

    // Overwrite targets, newest first.
    existing = new Vector(Reference.dzoneLoadGameWindow.getSavedGameFilenames());
    // A newer modification time sorts first. A save that GameFiles cannot resolve counts as time 0
    // and goes last; times 500 and 900 put the 900 file first.
    Collections.sort(existing, new Comparator() { @Override public int compare(Object a, Object b)
    { File fa = GameFiles.file("saves" + File.separator + a), fb = GameFiles.file("saves" + File.separator + b);
      long ta = fa == null ? 0 : fa.lastModified(), tb = fb == null ? 0 : fb.lastModified();
      return ta == tb ? 0 : (ta > tb ? -1 : 1);
    } });
    int rowH = phone ? scaled(viewX > viewY ? 36 : 46) : ZoneBand.py(32);
    int listX = phone ? scaled(20) : winWidth / 2 - ZoneBand.px(260);
    int listTop = phone ? scaled(viewX > viewY ? 140 : 192) : ZoneBand.py(200);
    int listW = phone ? scaled(viewX - 40) : ZoneBand.px(520);
    // Rows shown are 3 on a landscape phone, 6 on a portrait phone and 5 in the band, or fewer
    // when fewer saves exist.
    int shown = phone ? (viewX > viewY ? 3 : 6) : 5;
    for (int n = 0; n < Math.min(shown, existing.size()); n++)
    { String filename = (String)existing.elementAt(n);
      // The .sav ending is dropped whatever its case, so "Round 3.SAV" shows as "Round 3".
      String label = filename.toLowerCase().endsWith(".sav") ? filename.substring(0, filename.length() - 4) : filename;
      JCButton row = window.addButton("OVERPICK" + n, listX, listTop + rowH * n, listW, rowH - (phone ? scaled(4) : ZoneBand.py(4)),
                                      label + "\u001f" + "save over", 10, 0);
      // intProperty carries the row's index into existing for overPressed.
      row.zoneListItem = true; row.zoneBright = true; row.zoneSize = phone ? scaled(15) : ZoneBand.py(17); row.intProperty = n;
      row.objectContainingButtonPressedMethod = this; row.buttonPressedMethodName = "overPressed";
    }
    int actionH = phone ? scaled(viewX > viewY ? 44 : 52) : ZoneBand.py(40);
    int actionY = phone ? window.h - actionH - scaled(viewX > viewY ? 14 : 34) : window.h - ZoneBand.py(78);
    // On a phone, each button is half of (width less 50 units), capped at 160: viewX 360 gives
    // (360 - 50) / 2 = 155 units.
    int actionW = phone ? scaled(Math.min(160, (viewX - 50) / 2)) : ZoneBand.px(170);
    int gap = phone ? scaled(10) : ZoneBand.px(20);
    // Save sits left of centre and Cancel right, split by gap: with width 1000, actionW 170 and
    // gap 20, Save starts at 320 and Cancel at 510.
    JCButton save = window.addButton("SAVEDO", winWidth / 2 - actionW - gap / 2, actionY, actionW, actionH, "Save", 9, 0);
    save.zoneSize = phone ? scaled(14) : ZoneBand.py(11); save.zonePrimary = true;
    save.objectContainingButtonPressedMethod = this; save.buttonPressedMethodName = "savePressed";
    JCButton cancel = window.addButton("SAVECANCEL", winWidth / 2 + gap / 2, actionY, actionW, actionH, "Cancel", 9, 0);
    cancel.zoneSize = phone ? scaled(14) : ZoneBand.py(11);
    cancel.objectContainingButtonPressedMethod = this; cancel.buttonPressedMethodName = "cancelButtonPressed";
  }

  /**
   * Builds a name from the next round number, then the top scorer or the player count, then the
   * first Roman suffix not already on disk. With no game, or if reading players throws, the name
   * stays "Round N".
   */
  private static String suggestedName()
  { int round = Reference.dzoneGame == null ? 1 : Math.max(1, Reference.dzoneGame.currentRound() + 1);
    String name = "Round " + round;
    try
    { DZonePlayer leader = null;
      int n = Reference.dzoneGame.numberOfPlayers();
      // Strict > keeps the earliest player on a tie.
      for (int i = 1; i <= n; i++) { DZonePlayer p = Reference.dzoneGame.getPlayer(i); if (leader == null || p.score() > leader.score()) leader = p; }
      // A leader named "Pilot-7!" with a positive score gives "Round 3 - Pilot-7 leads"; with no
      // positive score, four players give "Round 3 - 4 pilots".
      name += leader != null && leader.score() > 0 ? " - " + clean(leader.name) + " leads" : " - " + n + " pilots";
    } catch (Exception ignored) {}
    String candidate = name;
    String[] suffix = { "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X" };
    // Tries II up to X while the candidate exists on disk; the loop stops after X, and that
    // candidate is returned.
    for (int i = 0; i < suffix.length && taken(candidate); i++) candidate = name + " " + suffix[i];
    return candidate;
  }
  /**
   * Keeps letters, digits, spaces, apostrophes and hyphens; null becomes an empty string.
   */
  private static String clean(String s) { return s == null ? "" : s.replaceAll("[^A-Za-z0-9 '-]", "").trim(); }
  /**
   * A null file from GameFiles counts as free.
   */
  private static boolean taken(String name) { File f = GameFiles.file("saves" + File.separator + name + ".sav"); return f != null && f.exists(); }
  /**
   * Rounds to the nearest pixel: 15 units at pt 1.5 give 22.5, which rounds to 23.
   */
  private static int scaled(float dp) { return Math.round(dp * Global.pt()); }

  private void paintPhone(JCWindow win)
  { float m = ZoneBand.paint(win, openedAt);
    if (m <= 0) return;
    ScreenData vs = win.window;
    float vx = win.w / Global.pt(), vy = win.h / Global.pt();
    boolean land = vx > vy;
    ZoneUI.textCentered(vs, "SAVE THIS GAME", scaled(vx / 2), scaled(land ? 40 : 60), ZoneUI.font("Michroma-Regular", scaled(20)), 16055551, 0.95f * m, 0.3f, 0.5f * m);
    // The heading appears only when there are saves, like the rows under it.
    if (existing.size() > 0) ZoneUI.text(vs, "SAVED GAMES", scaled(20), scaled(land ? 130 : 180), ZoneUI.font("Michroma-Regular", scaled(10.5f)), 11072764, m, 0.4f, 0);
    float hintOffset = land ? 44 : 52;
    ZoneUI.textCentered(vs, Touch.words("TYPE A NAME, THEN SAVE", "TYPE A NAME, THEN SAVE"), scaled(vx / 2), scaled(vy - hintOffset - (land ? 30 : 56)), ZoneUI.font("Michroma-Regular", scaled(10.5f)), 10465982, 0.9f * m, 0.3f, 0);
  }

  private void paintBand(JCWindow win)
  { float m = ZoneBand.paint(win, openedAt);
    if (m <= 0) return;
    ScreenData vs = win.window;
    ZoneUI.textCentered(vs, "SAVE THIS GAME", win.w / 2, ZoneBand.py(62), ZoneUI.font("Michroma-Regular", ZoneBand.py(26)), 16055551, 0.95f * m, 0.32f, 0.5f * m);
    ZoneUI.divider(vs, win.w / 2 - ZoneBand.px(260), ZoneBand.py(146), ZoneBand.px(520), 8382194, 0.6f);
    if (existing.size() > 0) ZoneUI.text(vs, "SAVED GAMES", win.w / 2 - ZoneBand.px(260), ZoneBand.py(188), ZoneUI.font("Michroma-Regular", ZoneBand.py(10)), 11072764, m, 0.4f, 0);
    ZoneUI.textCentered(vs, Touch.words("TYPE A NAME  -  ENTER SAVES  -  ESC CANCELS", "TYPE A NAME, THEN SAVE"), win.w / 2, win.h - ZoneBand.py(100), ZoneUI.font("Michroma-Regular", ZoneBand.py(10)), 10465982, 0.9f * m, 0.4f, 0);
  }

  public void overPressed(JCButton b)
  { if (b.intProperty >= existing.size()) return;
    String filename = (String)existing.elementAt(b.intProperty);
    // untouched is not reset here, so if nothing has been typed yet, the next letter still clears
    // the field, picked name included.
    window.getTextArea("filename").setText(filename.toLowerCase().endsWith(".sav") ? filename.substring(0, filename.length() - 4) : filename);
    window.updated = false;
  }

  public void savePressed(JCButton b) { saveButtonPressed(); }

  // Keyboard handling for the name prompt: Escape cancels, Enter saves.
  public boolean handleKey(int key)
  { if (window == null || DZoneSetupWindow.renderStyle != 1) return false;
    // While untouched, letters 65-90, digits 48-57, space and hyphen empty the field and move the
    // cursor to 0. Backspace, Left, Right and Delete (8, 37, 39, 127) only end untouched, keeping
    // the text for editing.
    if (untouched)
    { boolean replacing = (key >= 65 && key <= 90) || (key >= 48 && key <= 57)
                          || key == 32 || key == 45;
      if (replacing || key == 8 || key == 37 || key == 39 || key == 127) untouched = false;
      if (replacing) { JCTextArea a = window.getTextArea("filename"); if (a != null) { a.setText(""); a.cursorPositionInText = 0; JCTextArea.selectTextArea(a); } }
    }
    // Escape (27) and Enter (10) are consumed and return true; every other key returns false.
    if (key == 27) { destroy(); return true; }
    if (key == 10) { saveButtonPressed(); return true; }
    return false;
  }

  /**
   * The old window's position is reused, with 25,25 for a first draw, and the window is always 300
   * by 48.
   */
  public void drawClassicWindow()
  { int x = 25;
    int y = 25;
    if (window != null)
    { x = window.xPosition;
      y = window.yPosition;
      Reference.gui.destroyWindow("DZONESAVEGAME");
    }
    JCFont f = Reference.virtualScreen.serif8_font;
    int w = 300;
    int h = 48;
    window = Reference.gui.addWindow("DZONESAVEGAME", 3, null, x, y, w, h, true);
    JCColor cw = new JCColor(255,255,255,255);

    JCTextBlock blo = window.addTextBlock("","Save Game",10,30,f,cw,999);

    JCTextArea ta = window.addTextArea("filename",95,5,200,1,Reference.virtualScreen.serif8_font,"");
    ta.endMark = "";

    String filename = null;

    JCButton save = window.addButton("SAVE_GAME",190,27,40,15,"Save",9, 0);

    JCButton cancel = window.addButton("", 242,27,52,15, "Cancel", 9, 0);
    cancel.objectContainingButtonPressedMethod = this;
    cancel.buttonPressedMethodName = "cancelButtonPressed";
  }

  public void cancelButtonPressed(JCButton b)
  { destroy();
  }

  /**
   * The name is trimmed and passed through StringTools.filenameFilter. A result of exactly "_"
   * keeps the window open with a message; otherwise .sav is appended, the game is written and the
   * window closes.
   */
  public void saveButtonPressed()
  { String filename = window.getTextArea("filename").getText().trim();
    filename = StringTools.filenameFilter(filename);
    if (filename.equals("_"))
    { Reference.alertManager.messageQueued("Please enter a filename");
      return;
    }
    saveGame(filename + ".sav");
    destroy();
  }

  // Writes the game state as key=value lines into the saves folder.
  public static void saveGame(String filename)
  { if (Reference.dzoneGame == null) return;
    String s = "";
    s += "numberOfPlayers=" + Reference.dzoneMainSetupWindow.numberOfPlayers() + "\n";
    s += "numberOfRounds=" + Reference.dzoneMainSetupWindow.numberOfRounds() + "\n";
    s += "playMode=" + Reference.dzoneMainSetupWindow.playMode() + "\n";
    s += "lastRoundPlayed=" + Reference.dzoneGame.currentRound() + "\n";
    // Team scores are written only in team mode.
    if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
    { s += "redTeamScore=" + Reference.dzoneGame.redTeam.score + "\n";
      s += "blueTeamScore=" + Reference.dzoneGame.blueTeam.score + "\n";
    }
    for (int p = 1; p <= Reference.dzoneGame.numberOfPlayers(); p++)
    { DZonePlayer player = Reference.dzoneGame.getPlayer(p);
      s += "player" + p + "Name=" + player.name + "\n";
      s += "player" + p + "Score=" + player.score() + "\n";
      s += "player" + p + "Credits=" + player.credits + "\n";
      s += "player" + p + "RobotSpecification.type=" + player.robotSpecification.type + "\n";
      s += "player" + p + "RobotSpecification.filename=" + player.robotSpecification.filename + "\n";
      s += "player" + p + "TankSpecification.type=" + player.tankSpecification.type() + "\n";
      s += "player" + p + "WeaponFuelUpgradeLevel=" + player.tankSpecification.weaponFuelUpgradeLevel() + "\n";
      s += "player" + p + "ArmourUpgradeLevel=" + player.tankSpecification.armourUpgradeLevel() + "\n";
      s += "player" + p + "TurnRateUpgradeLevel=" + player.tankSpecification.turnRateUpgradeLevel() + "\n";
      s += "player" + p + "VelocityUpgradeLevel=" + player.tankSpecification.velocityUpgradeLevel() + "\n";
      s += "player" + p + "NumberOfKills=" + player.getNumberOfKills() + "\n";
      s += "player" + p + "NumberOfDeaths=" + player.getNumberOfDeaths() + "\n";
      s += "player" + p + "NumberOfTimesWeaponFired=" + player.getNumberOfTimesWeaponFired() + "\n";
      s += "player" + p + "TotalDamageInflicted=" + player.getTotalDamageInflicted() + "\n";
      s += "player" + p + "HasShoppingCard=" + player.hasShoppingCard() + "\n";
      s += "player" + p + "HasLargerDeath=" + player.hasLargerDeath() + "\n";
      s += "player" + p + "HasFastRecharge=" + player.hasFastRecharge() + "\n";
      s += "player" + p + "HasAutoHealer=" + player.hasAutoHealer() + "\n";
      s += "player" + p + "ShoppingCardOwnedButSuspended=" + player.shoppingCardOwnedButSuspended() + "\n";
      Vector weaps = Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;
      for (int w = 0; w < weaps.size(); w++)
      { WeaponSpecification wep = (WeaponSpecification)weaps.elementAt(w);
        int id = wep.specificationID;
        // Only weapons with defaultDamage above 0 get a damage line, keyed by specificationID.
        if (wep.defaultDamage > 0) s += "player" + p + "DamageInflictedByWeapon" + id + "=" + player.damageInflictedByWeapon(id) + "\n";
      }
      for (int portNumber = 1; portNumber <= 6; portNumber++)
      { WeaponSpecification specification = player.getWeaponFromPortNumber(portNumber);
        int fireUnits = player.getFireUnitsFromPortNumber(portNumber);
        // Ports run from 1 to 6, and an empty port is written with specification -1.
        int id = specification != null ? specification.specificationID : -1;
        s += "player" + p + "Port" + portNumber + "Specification=" + id + "\n";
        s += "player" + p + "Port" + portNumber + "FireUnits=" + fireUnits + "\n";
      }
      // opponent counts from 0, but keys use its 1-based number, and the player's own entry is
      // skipped by identity, so player 1 of 3 writes keys for players 2 and 3.
      for (int opponent = 0; opponent < Reference.dzoneGame.numberOfPlayers(); opponent++)
      { DZonePlayer pp = Reference.dzoneGame.getPlayer(opponent + 1);
        if (pp == player) continue;
        float damageDealt = player.damageInflictedTowardsPlayer(pp);
        s += "player" + p + "DamageInflictedTowardsPlayer" + (opponent + 1) + "=" + damageDealt + "\n";
      }
    }
    // The saves folder is created first. A failed write is only printed, and saveButtonPressed
    // still closes the window.
    GameFiles.file("saves").mkdirs();
    if (!JCFileTools.outputFile("saves" + File.separator + filename, s)) System.out.println("D-Zone: the game could not be saved as " + filename);
  }
}
