import java.awt.Font;

/**
 * The networked-play room panel: the player's name, hosting, joining by code,
 * and the host's room settings.
 */
class NetLobby {

  private static JCWindow window;
  private static long openedAt;
  private static float scale;
  private static float panelW, panelH;
  private static float left, top;
  private static boolean wide;

  /** A code to join as soon as the panel opens, or null. */
  static String joinOnOpen;

  /** Where the name and code bars sit, kept so paint can draw behind the fields. */
  private static float codeY, codeW, nameY, nameW, hostY, errorY, fieldH, backW;

  /** The column the room's settings live in, and where its actions sit. */
  private static float colX, shareY, setX, setY, stepH;

  /** The join button's left edge, and where the QR code is drawn. */
  private static float joinX, qrX, qrY, qrSize;
  private static boolean[][] qrModules;
  private static float shareWidth;

  /** The typed code at the moment the panel was rebuilt. */
  private static String typedAgain;
  /** The name box's text at the moment the panel was rebuilt. */
  private static String nameAgain;

  static boolean isActive() {
    return window != null;
  }

  private static int px(float p) {
    return Math.round(p * scale);
  }

  static void open() {
    // Opening while the panel is already up does nothing.
    if (window != null) return;
    openedAt = Environment.realTime();
    build();
    if (joinOnOpen != null) {
      // The pending code is cleared before joining, so a refresh or reopen during the join cannot
      // join the same code twice.
      String code = joinOnOpen;
      joinOnOpen = null;
      NetPlay.joinGame(code);
      refresh();
    }
  }

  static void close() {
    if (window == null) return;
    // The window is destroyed before the field is cleared, so isActive reports false only once the
    // panel is really gone.
    Reference.gui.destroyWindow("NETLOBBY");
    window = null;
    // The phone hid the menu while the panel was up.
    if (Global.phone()) {
      MissionScreen.hideMenu(false);
    }
    // Flags the screen for a full redraw where the panel used to be.
    Environment.screenHasChanged = true;
  }

  /** Rebuilds the panel for the NetPlay phase it's now in, keeping the text
   *  typed into the code and name boxes. */
  static void refresh() {
    if (window == null) return;
    String code = codeTyped();
    JCTextArea nameBox = window.getTextArea("netname");
    String name = nameBox == null ? null : nameBox.getText();
    Reference.gui.destroyWindow("NETLOBBY");
    window = null;
    // These are set only for the length of build, so build knows not to overwrite the boxes with
    // the room code or default name; they are cleared right after so a later plain build shows
    // defaults again.
    typedAgain = code;
    nameAgain = name;
    build();
    typedAgain = null;
    nameAgain = null;
    // The typed code is put back after build, so it wins over the room code build may have filled
    // in.
    JCTextArea box = window.getTextArea("netcode");
    if (box != null && code != null) box.setText(code);
  }

  /** The screen changed size: rebuild for it. */
  static void relayout() {
    refresh();
  }

  private static String codeTyped() {
    if (window == null) return null;
    JCTextArea box = window.getTextArea("netcode");
    return box == null ? null : box.getText();
  }

  private static JCButton button(String id, String caption, float x, float y, float w, float h,
      String action, boolean primary, float tapSlop) {
    // Caption and hit area are scaled through px, so every layout number in this class is in
    // 768-high design units, not pixels.
    JCButton b = window.addButton(id, px(x), px(y), px(w), px(h), caption,
        9, 0);
    b.zoneSize = px(tapSlop);
    b.zonePrimary = primary;
    // The action names are instance methods called by name, so each button gets a NetLobby
    // instance to call them on; the class keeps no per-instance state.
    b.objectContainingButtonPressedMethod = new NetLobby();
    b.buttonPressedMethodName = action;
    return b;
  }

  private static void build() {
    ZonePainter painter = new ZonePainter() {
      public void paintZone(JCWindow w) {NetLobby.paint(w);}
    };
    boolean phone = Global.phone();
    if (phone) {
      MissionScreen.hideMenu(true);
      scale = Global.pt();
      // Full placement is raised for the panel only.
      Global.placingFull = true;
      // Full placement is switched on only around addWindow, so later windows are placed normally.
      window = Reference.gui.addWindow("NETLOBBY", 9,
          "", 0, 0, Global.fullX, Global.fullY, true);
      Global.placingFull = false;
      window.ignoreWhenSavingAndRestoringEnvironment = true;
      // Frameless, since the painter draws the whole panel.
      window.zoneFrameless = true;
      window.zoneAnimate = true;
      window.floating = true;
      window.zonePainter = painter;
    } else {
      // Desktop layout is designed at 768 high; at 1080 pixels high the scale is about 1.41.
      scale = Global.screenResolutionY / 768f;
      window = ZoneBand.open("NETLOBBY", 600, painter);
    }
    panelW = window.w / scale;
    panelH = window.h / scale;
    // A phone counts as wide in landscape; a desktop counts as wide from 700 design units across.
    wide = phone ? panelW > panelH : panelW >= 700;
    // A phone keeps a fixed inset; the desktop caps the content ~760 wide and
    // centres it.
    left = phone ? 24 : Math.max(60, (panelW - 760) / 2f);
    float right = panelW - left;
    float h = phone ? 44 : 46;
    top = wide ? (phone ? 40 : 66) : 70;
    // tail is the top of the bottom row of buttons, kept clear of the panel's lower edge.
    float tail = panelH - h - (phone ? (wide ? 14 : 34) : 34);
    fieldH = h;
    backW = Math.min(170, (right - left) * 0.40f);
    button("NET_BACK", NetPlay.phase == 0 ? "Back" : "Leave", left, tail, backW, h,
        "backPressed", false, 13);
    int phase = NetPlay.phase;
    if (phase == 0) {
      // The name row and the code-plus-Join row share this width, capped at 420 when wide and 360
      // otherwise.
      float rowW = Math.min(right - left, wide ? 420 : 360);
      float joinW = 96;
      // The code box runs from the left edge to the Join button.
      float codeBox = rowW - joinW - 10;
      float nameBox = rowW;
      nameY = top + (wide ? 74 : 104);
      field("netname", left + 6, nameY, nameBox - 12, 18);
      nameW = nameBox;
      hostY = nameY + h + (!wide && !phone ? 44 : wide ? 16 : 22);
      if (NetPlay.preview) {
        button("NET_HOST", "Host a game", left, hostY,
            Math.min(320, right - left), h, "hostPressed", true, 14);
      }
      codeY = hostY + h + (wide ? 34 : 44);
      JCTextArea code = field("netcode", left + 6, codeY, codeBox - 6, 20);
      button("NET_JOIN", "Join", left + rowW - joinW - 4, codeY + 4,
          joinW, h - 8, "joinPressed", true, 14);
      codeW = rowW;
      joinX = left + rowW - joinW - 4;
      errorY = codeY + h + 26;
      // Show the current room's code, unless typed text is put back after the rebuild.
      if (typedAgain == null && NetPlay.room.length() > 0) code.setText(NetPlay.room);
      // The name as it stood before the rebuild, else the player's own.
      JCTextArea name = window.getTextArea("netname");
      if (nameAgain != null) {
        name.setText(nameAgain);
      } else {
        name.setText(NetPlay.myName());
      }
    } else if (phase == 1) {
      // Only a non-empty room code shows this player as host; until the code arrives, paint shows
      // "opening" instead.
      boolean host = NetPlay.room.length() > 0;
      // Two columns when wide: the room on the left, its settings on the
      // right; otherwise they stack.
      colX = wide ? left + (right - left) * 0.52f : left;
      shareY = top + (wide ? 100 : 104);
      String link = host ? Wasl.host.netLink(NetPlay.room) : null;
      qrModules = link == null ? null : QrCode.modules(link);
      qrSize = phone ? (wide ? 112 : 124) : 150;
      // The QR sits flush right in its column, ending 24 units before the settings column when
      // wide.
      qrX = (wide ? colX - 24 : right) - qrSize;
      qrY = top + 22;
      // The Share button is at most 220 wide, and narrower if needed so it ends before the QR and
      // its 14-unit gap.
      float share = Math.min(220, (wide ? colX - 24 : right)
          - (qrModules == null ? 0 : qrSize + 14) - left);
      if (host) {
        button("NET_SHARE", "Share link", left, shareY, share, h, "sharePressed", false, 13);
      }
      shareWidth = host ? share : 0;
      float step = phone ? 38 : 40;
      // Three rows, each step+10 high (mode, pilots, rounds), are stacked to end just above the
      // Back/Start row. On a phone, 3 × 48 = 144 units above tail.
      setY = wide ? tail - 3 * (step + 10) - 14 : tail - 3 * (step + 10) - 16;
      setX = colX + (phone ? 96 : 124);
      // The mode toggle, then the pilots and rounds steppers below it.
      button("NET_MODE", NetPlay.MODE_NAMES[NetPlay.lobbyMode()], setX, setY,
          2 * step + 58, step, "modePressed", false, 14);
      String[][] stepper = {
        {"NET_PM", "-", "pilotsLess"}, {"NET_PP", "+", "pilotsMore"},
        {"NET_RM", "-", "roundsLess"}, {"NET_RP", "+", "roundsMore"}
      };
      for (int i = 0; i < 4; i++) {
        // i % 2 picks the minus or plus column; i / 2 picks the pilots or rounds row, one row
        // below the mode toggle.
        float bx = setX + (i % 2) * (step + 58);
        float by = setY + (1 + i / 2) * (step + 10);
        button(stepper[i][0], stepper[i][1], bx, by, step, step, stepper[i][2], false, 16);
      }
      stepH = step;
      // Start appears once someone has joined.
      float startW = Math.min(220, (wide ? right - colX : right - left) * 0.50f);
      if (NetPlay.guestCount() > 0) {
        button("NET_START", "Start", right - startW, tail,
            startW, h, "startPressed", true, 15);
      }
    }
  }

  /** A one-line text field drawn in the lobby's own font, submitting on Return. */
  private static JCTextArea field(String id, float x, float y, float w, float h) {
    window.addTextArea(id, px(x), px(y), px(w), 1,
        Reference.virtualScreen.serif8_font, "").endMark = "";
    JCTextArea a = window.getTextArea(id);
    a.zoneFont = ZoneUI.font("Rajdhani-SemiBold", px(h));
    a.zoneHeight = px(fieldH);
    a.returnKeyCausesSubmit = true;
    return a;
  }

  private static void paint(JCWindow w) {
    // A phone panel shows at full opacity straight away; the desktop fades in from openedAt and
    // draws nothing while alpha is still 0.
    float alpha = Global.phone() ? 1 : ZoneBand.paint(w, openedAt);
    if (alpha <= 0) return;
    ScreenData g = w.window;
    boolean phone = Global.phone();
    Font kicker = ZoneUI.font("Michroma-Regular", px(11));
    Font body = ZoneUI.font("Rajdhani-Medium", px(phone ? 14 : 15));
    float right = panelW - left;
    float runningX = left;
    float textW = right - left;
    // This screen is its own title.
    ZoneUI.text(g, "NETWORKED", px(runningX), px(top),
        ZoneUI.font("Michroma-Regular", px(wide ? 18 : 20)), 0xf4fcff, alpha, 0.45f, 0.5f);

    int phase = NetPlay.phase;
    float y = top + 30;
    if (phase == 0) {
      lines(g, "Play with friends anywhere, each at their own screen - free while it's new."
          + " One of you hosts; the others join with the code.",
          left, y, textW, body, 0xc8d6de, alpha);
      ZoneUI.text(g, "YOUR NAME",
          px(left), px(nameY - 10), kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
      bar(g, left, nameY, nameW, -1, alpha);
      // On the desktop, name the other pilots sharing this keyboard, or say
      // how to add them.
      if (!phone) {
        String[] seats = NetPlay.specNames(NetPlay.localSpec());
        String guests = "";
        for (int i = 1; i < seats.length; i++) {
          // seats[0] is this player, so guests start at 1 and read "A", "A and B" or "A, B and C".
          guests += (i > 1 ? (i == seats.length - 1 ? " and " : ", ") : "") + seats[i];
        }
        String said = seats.length > 1 ? ("Also at this keyboard: " + guests + ".")
            : "More of you at this keyboard? Make them Keyboard 2, 3 or 4 pilots"
            + " in the menu.";
        Font hint = ZoneUI.font("Rajdhani-Medium", px(13));
        if (wide) {
          // Beside the name bar.
          float hintX = left + nameW + 18;
          lines(g, said, hintX, nameY + 16, right - hintX,
              hint, 0xa8b6be, alpha);
        } else {
          lines(g, said, left, nameY + fieldH + 22, textW, hint, 0xa8b6be, alpha);
        }
      }
      if (!NetPlay.preview) {
        lines(g, "Hosting your own arena opens soon, with D-Zone Networked.",
            left, hostY + 26, textW, body, 0xe6f2f8, alpha);
      }
      ZoneUI.text(g, "JOIN A FRIEND'S GAME", px(left), px(codeY - 10),
          kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
      bar(g, left, codeY, codeW, joinX, alpha);
      if (NetPlay.error.length() > 0) {
        // On a landscape phone the error sits beside the Back button.
        float errX = wide && phone ? left + backW + 18 : left;
        // On a landscape phone this is the Back row (panelH − fieldH − 14 equals tail there),
        // moved 18 down to the text baseline.
        float errY = wide && phone ? panelH - fieldH - 14 + 18 : errorY;
        lines(g, NetPlay.error, errX, errY, right - errX, body, 0xffb4a8, alpha);
      }
    } else if (phase == 1) {
      if (NetPlay.room.length() == 0) {
        ZoneUI.text(g, "OPENING A ROOM...", px(left), px(y + 20), kicker, 0x7fe6f2,
            alpha * (0.6f + 0.4f * (float) Math.sin(ZoneUI.time() * 4)), 0.30f, 0.20f);
        return;
      }
      ZoneUI.text(g, "YOUR GAME'S CODE", px(left), px(y + 4), kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
      // Shrink the room code until it fits before the QR code (or the edge).
      float codeMax = (qrModules == null ? right : qrX - 12) - left;
      float roomPt = phone ? 32 : 36;
      // Shrinks 1 point at a time, but never below 22, so a very long code can still run past
      // codeMax.
      while (roomPt > 22 && ZoneUI.width(NetPlay.room,
          ZoneUI.font("Michroma-Regular", px(roomPt)), 0.35f) > px(codeMax)) {
        roomPt -= 1;
      }
      ZoneUI.text(g, NetPlay.room, px(left), px(y + 46), ZoneUI.font("Michroma-Regular",
          px(roomPt)), 0xffffff, alpha, 0.35f, 0.60f);
      float hintY = shareY + fieldH + 30;
      if (qrModules != null) {
        paintQr(g, qrX, qrY, qrSize, alpha);
        Font qrHint = ZoneUI.font("Rajdhani-Medium", px(phone ? 12 : 13));
        ZoneUI.textCentered(g, phone ? "Scan to join"
            : "Scan with a phone's camera to join", px(qrX + qrSize / 2), px(qrY + qrSize + 18),
            qrHint, 0xa8b6be, alpha, 0.01f, 0.05f);
        // The hint text moves down below the QR caption when the QR reaches lower than the Share
        // row.
        hintY = Math.max(hintY, qrY + qrSize + 42);
      }
      float hintW = wide ? colX - left - 24 : textW;
      float after = lines(g, "Friends open arena.example/dzone/play, choose Networked and type the"
          + " code - or open the link you send them.",
          left, hintY, hintW, body, 0xc8d6de, alpha);
      // When wide the pilot list sits at the top of its column, otherwise below the hint.
      pilots(g, wide ? y : after + 22, alpha, kicker, body);
      int total = NetPlay.lobbyTotal();
      String[] rows = {"PILOTS", "ROUNDS"};
      String[] vals = {"" + total, "" + NetPlay.lobbyRounds()};
      Font big = ZoneUI.font("Rajdhani-SemiBold", px(18));
      if (shareWidth > 0) bar(g, left, shareY, shareWidth, -1, alpha);
      ZoneUI.text(g, "MODE", px(colX), px(setY + stepH * 0.62f),
          kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
      ZoneUI.panel(g, px(setX), px(setY), px(2 * stepH + 58), px(stepH),
          px(stepH / 2), 0x7fe6f2, 0.07f, 0.9f);
      for (int i = 0; i < 2; i++) {
        float ry = setY + (i + 1) * (stepH + 10);
        for (int c = 0; c < 2; c++) {
          ZoneUI.panel(g, px(setX + c * (stepH + 58)), px(ry), px(stepH),
              px(stepH), px(stepH / 2), 0x7fe6f2, 0.07f, 0.9f);
        }
        ZoneUI.text(g, rows[i], px(colX), px(ry + stepH * 0.62f),
            kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
        ZoneUI.textCentered(g, vals[i], px(setX + stepH + 29), px(ry + stepH * 0.68f),
            big, 0xffffff, alpha, 0.02f, 0.30f);
      }
    } else if (phase == 2) {
      ZoneUI.text(g, "JOINING " + NetPlay.room + "...", px(left), px(y + 20), kicker, 0x7fe6f2,
          alpha * (0.6f + 0.4f * (float) Math.sin(ZoneUI.time() * 4)), 0.30f, 0.20f);
    } else {
      ZoneUI.text(g, ("IN " + NetPlay.hostName + "'S GAME").toUpperCase(),
          px(left), px(y + 8), kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
      y += 36;
      float after = lines(g, "Waiting for " + NetPlay.hostName + " to start the game.",
          left, y, textW, body, 0xe6f2f8, alpha);
      pilots(g, after + 18, alpha, kicker, body);
    }
  }

  /** A rounded bar with a glare sweeping along its top edge. A non-negative
   *  markerX draws a divider line at that x. */
  private static void bar(ScreenData g, float x, float y, float w, float markerX, float alpha) {
    float time = ZoneUI.time();
    ZoneUI.panel(g, px(x), px(y), px(w), px(fieldH), px(fieldH / 2), 0x7fe6f2, 0.07f, 0.95f);
    // A faint outline just outside the bar.
    ZoneUI.panel(g, px(x - 3), px(y - 3), px(w + 6), px(fieldH + 6), px(fieldH / 2 + 3),
        0x7fe6f2, 0, 0.22f);
    // The sweep repeats about every 2.9 seconds (1 / 0.35). Its brightness follows sin(π·phase),
    // so it fades in and out at the ends instead of jumping.
    float phase = (time * 0.35f) % 1f;
    // The sweep is inset by the bar's radius at each end.
    float sweepX = x + fieldH / 2 + (w - fieldH) * phase;
    ZoneUI.line(g, px(sweepX - 26), px(y), px(sweepX), px(y), 1.6f, 0xffffff,
        0.55f * alpha * (float) Math.sin(Math.PI * phase), 0.8f);
    if (markerX >= 0) {
      ZoneUI.line(g, px(markerX - 4), px(y + 9), px(markerX - 4), px(y + fieldH - 9), 1.2f,
          0x7fe6f2, 0.55f * alpha, 0.4f);
    }
  }

  /** The invite QR, drawn straight into the panel's pixels at an integer
   *  module size with a four-module quiet zone. */
  private static void paintQr(ScreenData s, float ex, float ey, float size, float alpha) {
    int n = qrModules.length;
    int cell = px(size);
    int box = n + 8;
    // The module size is a whole number of pixels, at least 2, so modules stay square and sharp.
    // For example, a 25-module code gets a 33-module box with the quiet zone; 150 pixels gives
    // 4-pixel modules (132 pixels), centred with a 9-pixel margin.
    int module = Math.max(2, cell / box);
    // Centre the code in the square reserved for it.
    int x0 = px(ex) + (cell - box * module) / 2;
    int y0 = px(ey) + (cell - box * module) / 2;
    // Alpha is clamped to 0..1 and packed into the top byte of each written pixel.
    int fade = (int) (255 * Math.max(0, Math.min(1, alpha)));
    for (int py = 0; py < box * module; py++) {
      int y = y0 + py;
      // Rows and columns outside the screen buffer are skipped, so a QR partly off screen cannot
      // index out of range.
      if (y < 0 || y >= s.point.length) continue;
      int[] row = s.point[y];
      // Module coordinates start 4 modules in; the quiet zone and anything outside the n×n grid
      // paint as light.
      int my = py / module - 4;
      for (int pxx = 0; pxx < box * module; pxx++) {
        int x = x0 + pxx;
        if (x < 0 || x >= row.length) continue;
        int mx = pxx / module - 4;
        boolean ink = mx >= 0 && my >= 0 && mx < n && my < n && qrModules[my][mx];
        row[x] = fade << 24 | (ink ? 0x05080c : 0xf4fcff);
      }
    }
  }

  /** Who is in the room: a section head, then one name per line, skipping
   *  blank names. */
  private static void pilots(ScreenData g, float y, float alpha, Font kicker, Font body) {
    String[] names = NetPlay.names().split(",");
    // A host on a wide screen lists them in the settings column.
    float x = NetPlay.host && wide ? colX : left;
    ZoneUI.text(g, "IN THE ROOM", px(x), px(y),
        kicker, 0x7fe6f2, 0.9f * alpha, 0.30f, 0.20f);
    for (int i = 0; i < names.length; i++) {
      // Row positions use the raw index, so a blank name leaves an empty line rather than closing
      // the gap.
      if (names[i].length() == 0) continue;
      // The first name in the list is labelled as the host.
      ZoneUI.text(g, names[i] + (i == 0 ? "  (host)" : ""),
          px(x), px(y + 26 + i * 22), body, 0xffffff, alpha, 0.01f, 0.20f);
    }
    // The host's seats beyond the named pilots are robots.
    if (NetPlay.host) {
      // The robot count is the room total minus every entry in the list.
      int robots = NetPlay.lobbyTotal() - names.length;
      if (robots > 0) {
        ZoneUI.text(g, "and " + robots + (robots == 1 ? " robot" : " robots"),
            px(x), px(y + 26 + names.length * 22),
            body, 0xa8b6be, alpha, 0.01f, 0.05f);
      }
    }
  }

  /** Left-aligned wrapped text starting at y; returns the y after the last line. */
  private static float lines(ScreenData g, String text, float x, float y, float w, Font font, int color, float alpha) {
    String[] set = MissionScreen.wrap(text, font, 0.01f, px(w));
    float step = Global.phone() ? 19 : 21;
    for (int i = 0; i < set.length; i++) {
      ZoneUI.text(g, set[i], px(x), px(y + i * step), font, color, alpha, 0.01f, 0.05f);
    }
    // The returned y lets callers stack the next block under text of any length.
    return y + set.length * step;
  }

  // -- actions, called by name through objectContainingButtonPressedMethod --

  /** Stores the name box's text as the player's network name; empty keeps
   *  the default. */
  private static void keepName() {
    JCTextArea a = window == null ? null : window.getTextArea("netname");
    if (a == null) return;
    String t = a.getText() == null ? "" : a.getText().trim();
    // An empty box is stored as an empty name; anything else passes through NetPlay.clean first.
    DZoneSetupWindow.netName = t.length() == 0 ? "" : NetPlay.clean(t);
    if (Reference.dzoneSetupWindow != null) Reference.dzoneSetupWindow.saveOptions();
  }

  public void hostPressed(JCButton b) {
    keepName();
    NetPlay.hostGame();
    refresh();
  }

  public void pilotsLess(JCButton b) {
    // Pilots never drop below 2. Team modes (mode > 0) step by 2.
    NetPlay.lobbyPilots = Math.max(2, NetPlay.lobbyTotal() - (NetPlay.lobbyMode() > 0 ? 2 : 1));
    refresh();
  }

  public void pilotsMore(JCButton b) {
    // Team modes step in pairs, up to six pilots.
    NetPlay.lobbyPilots = Math.min(6, NetPlay.lobbyTotal() + (NetPlay.lobbyMode() > 0 ? 2 : 1));
    refresh();
  }

  public void modePressed(JCButton b) {
    // Cycles the mode through 0, 1, 2 and back to 0.
    NetPlay.lobbyMode = (NetPlay.lobbyMode() + 1) % 3;
    refresh();
  }

  public void roundsLess(JCButton b) {
    NetPlay.stepRounds(-1);
    refresh();
  }

  public void roundsMore(JCButton b) {
    NetPlay.stepRounds(1);
    refresh();
  }

  public void joinPressed(JCButton b) {
    String code = codeTyped();
    // Fewer than 4 non-space characters is refused with a message, without saving the name or
    // contacting anyone.
    if (code == null || code.trim().length() < 4) {
      NetPlay.error = "Type the code your friend's game shows (six letters and numbers).";
      refresh();
      return;
    }
    keepName();
    NetPlay.joinGame(code.trim());
    refresh();
  }

  public void sharePressed(JCButton b) {
    Wasl.host.netShare(NetPlay.room);
  }

  public void startPressed(JCButton b) {
    NetPlay.hostStart();
  }

  public void backPressed(JCButton b) {
    NetPlay.leave();
    close();
  }

  /** Esc leaves; Enter joins, or starts the host's game. */
  static boolean handleKey(int key) {
    if (window == null) return false;
    // 27 is Esc and 10 is Enter. Returning true tells the caller the key was used.
    if (key == 27) {
      NetPlay.leave();
      close();
      return true;
    }
    if (key == 10) {
      // A null button is passed because joinPressed does not use its argument.
      if (NetPlay.phase == 0) new NetLobby().joinPressed(null);
      else if (NetPlay.phase == 1) NetPlay.hostStart();
      return true;
    }
    return false;
  }
}
