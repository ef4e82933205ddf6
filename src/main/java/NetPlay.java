import java.awt.Font;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

// Networked play: the wire orchestration over net_* (Wasl is the only thing that
// talks to the relay). The lockstep model:
//
//  - The HOST is clock, RNG owner and rules. Each game tick it collects the
//    instructions its guests pressed (tagged by seat), adds its own, and
//    broadcasts one bundle; everyone applies the same bundle at the same tick.
//  - Each round starts from the host's seed, clock and player states, so every
//    machine simulates the same arena. Shop purchases travel as seat records
//    (NetState). Guests report fingerprints so the host can spot desyncs.
//
// Relay events (tab-separated: type, from, data):
//   room    - we opened a room (from = my id, data = room code)
//   open    - a guest asks to join (data = "name:keyboard;name:keyboard")
//   joined  - the host let us in (data = host name)
//   close   - a guest dropped / the room closed
//   error   - join failed
//   msg     - a message from a guest (host) or from the host (guest)
//   guest -> host: "K|seat:code" | "BOUGHT|seats" | "P|0/1" | "A|tick" | "C|tick|sum"
//   host -> guest: "LOBBY|names" | "FULL" | "START|locals|rounds|mode|seed|players"
//                | "SHOP|seed" | "ROUND|seed|clock|states"
//                | "T|"+tick+"|"+keys | "PAUSE|name" | "RESUME" | "OVER" | "BYE"
final class NetPlay {
  private NetPlay() {}

  static final int OFF = 0, HOSTING = 1, JOINING = 2, JOINED = 3;

  static int phase = OFF;
  static boolean active; // a networked game is underway
  static boolean host;

  static int localSeat = 1;
  static int[] localSeats = {1}; // every seat my keyboards drive, lead first
  static String room = "", myId = "", hostId = "", hostName = "", error = "";
  // (id, name, seats, shopped, status, ack, paused, spec): one entry per guest.
  // spec is the pilots the guest brought, "name:keyboard;name:keyboard".
  static final Vector guests = new Vector();
  static String lobbyNames = ""; // the pilot names a guest sees in the lobby
  static int rounds, mode;
  static int tick;

  static final float HEAL_DROP = 0.25f;

  // the robot that takes over the seat of a pilot who left
  private static final String STAND_IN = "R4_Hunter.dzr";

  // host: instructions gathered for the next tick; guest: tick bundles waiting to play
  private static final java.lang.StringBuilder pending = new java.lang.StringBuilder();
  private static final LinkedList bundles = new LinkedList();
  private static String current;
  private static long lastGuestTick, roundSeed, roundClock, shopSeed;
  private static boolean hostShopped;

  // host: fingerprint samples by tick, compared with the guests' reports
  private static final Hashtable sums = new Hashtable();
  static int checks, desyncs;
  private static long statsAt;

  static boolean preview = true;

  static boolean available() {
    return Wasl.host != null && Wasl.host.netAvailable();
  }

  // the game is over: tell the guests and leave the room
  static void finished() {
    if (host) Wasl.host.netSend("*", "OVER");
    Wasl.host.netLeave();
    reset();
  }

  static String myName() {
    // Priority: the network name, then the first human pilot in setup, then "Pilot".
    if (DZoneSetupWindow.netName != null && DZoneSetupWindow.netName.trim().length() > 0)
      return clean(DZoneSetupWindow.netName);
    String name = null;
    if (Reference.dzoneMainSetupWindow != null)
      for (int i = 1; i <= Reference.dzoneMainSetupWindow.numberOfPlayers(); i++) {
        DZonePlayer player = Reference.dzoneMainSetupWindow.getPlayer(i);
        if (player != null && player.robotSpecification != null
            && player.robotSpecification.isHuman()) {
          name = player.name;
          break;
        }
      }
    if (name == null || name.trim().length() == 0)
      name = "Pilot";
    return clean(name);
  }

  // names travel in ':', ';', ',', '|' and '\t'-delimited strings, so strip them
  static String clean(String s) {
    java.lang.StringBuilder out = new java.lang.StringBuilder();
    // Output is capped at 14 characters, and control characters are dropped too. For example,
    // "A|b:c" becomes "Abc". If nothing is left, the result is "Pilot".
    for (int i = 0; i < s.length() && out.length() < 14; i++) {
      char c = s.charAt(i);
      if (c != '|' && c != ';' && c != ',' && c != ':' && c != '\n' && c != '\t' && c >= 32)
        out.append(c);
    }
    return out.length() == 0 ? "Pilot" : out.toString();
  }

  // my own human pilots as the wire spec: "name:keyboard;name:keyboard", with
  // keyboard numbers 1..4
  static String localSpec() {
    java.lang.StringBuilder spec = new java.lang.StringBuilder();
    int first = 0;
    DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
    for (int p = 1; setup != null && p <= setup.numberOfPlayers()
        && first < (Global.phone() ? 1 : 4); p++) { // phones field one pilot
      DZonePlayer player = setup.getPlayer(p);
      if (player == null || player.robotSpecification == null
          || !player.robotSpecification.isHuman())
        continue;
      // Keyboard types 0..3 become keyboard numbers 1..4.
      int keyboard = player.robotSpecification.type - 0 + 1;
      // The first pilot always carries myName(); later ones use their setup names.
      String name = first == 0 ? myName() : clean(player.name);
      if (spec.length() > 0)
        spec.append(';');
      spec.append(name).append(':').append(keyboard);
      first++;
    }
    if (first == 0) {
      spec.append(myName()).append(":1");
      first = 1;
    }
    // extra keyboard pilots requested through the dzone.netLocal property
    for (int k = first + 1;
        k <= Integer.getInteger("dzone.netLocal", 0).intValue() && k <= 4; k++)
      spec.append(";Keyboard ").append(k).append(':').append(k);
    return spec.toString();
  }

  static String[] specNames(String spec) {
    String[] entries = spec.split(";");
    String[] names = new String[entries.length];
    for (int i = 0; i < entries.length; i++)
      names[i] = entries[i].split(":")[0];
    return names;
  }

  static int[] specKeyboards(String spec) {
    String[] entries = spec.split(";");
    int[] seats = new int[entries.length];
    for (int i = 0; i < entries.length; i++) {
      int keyboard = 1;
      // A missing or bad keyboard number counts as 1, and values are clamped to 1..4.
      try { keyboard = Integer.parseInt(entries[i].split(":")[1]); } catch (Exception ignored) {}
      seats[i] = Math.max(1, Math.min(4, keyboard));
    }
    return seats;
  }

  static boolean isLocal(int seat) {
    for (int j = 0; j < localSeats.length; j++)
      if (localSeats[j] == seat) return true;
    return false;
  }

  // the host opens a room; the code to read out arrives via a "room" event
  static void hostGame() {
    System.err.println("D-Zone Networked: opening a room ("
        + Environment.realTime() % 100000 + ")");
    reset();
    phase = HOSTING;
    host = true;
    Wasl.host.netHost(myName());
  }

  static void joinGame(String code) {
    System.err.println("D-Zone Networked: joining " + code + " ("
        + Environment.realTime() % 100000 + ")");
    reset();
    phase = JOINING;
    host = false;
    room = code.toUpperCase();
    Wasl.host.netJoin(code, localSpec());
  }

  static void leave() {
    if (phase == OFF && !active) return;
    // BYE goes out only when the host leaves a running game. The game returns to the menu only if
    // one was running.
    if (host && active) Wasl.host.netSend("*", "BYE");
    Wasl.host.netLeave();
    boolean was = active;
    reset();
    if (was)
      Reference.dzoneGame.returnToMainMenu();
  }

  private static void reset() {
    phase = OFF;
    active = false;
    host = false;
    localSeat = 1;
    localSeats = new int[] {1};
    lobbyNames = "";
    error = "";
    hostName = "";
    hostId = "";
    myId = "";
    room = "";
    guests.clear();
    pending.setLength(0);
    bundles.clear();
    current = null;
    sums.clear();
    desyncs = 0;
    checks = 0;
    tick = 0;
  }

  // the lobby's controls (-1 = not chosen yet)
  static int lobbyPilots = -1;
  static int lobbyRoundsChosen = -1;
  static int lobbyMode = -1;

  static int lobbyMode() {
    if (lobbyMode >= 0) return lobbyMode;
    // Without a choice, this follows the setup's play mode, giving 0 or 1 but never 2.
    return Reference.dzoneMainSetupWindow != null
        && Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS ? 1 : 0;
  }

  static final String[] MODE_NAMES = {"Hostile", "Team up", "Rivals"};

  private static final int[] ROUND_STEPS = {3, 6, 9, 12, 15, 21, 30, 45};

  // pilots in the coming game, robots included: at least every human, even in team modes
  static int lobbyTotal() {
    // For example, with no choice made, 3 setup players and 2 humans: max(2, min(6, 3)) = 3, then
    // 4 in a team mode. It is never below the human count.
    int auto = Math.max(humans(),
        Math.min(6,
            Math.max(2, lobbyPilots > 0
                ? lobbyPilots : Reference.dzoneMainSetupWindow == null ? 6
                  : Reference.dzoneMainSetupWindow.numberOfPlayers())));
    if (lobbyMode() > 0 && auto % 2 == 1) auto++;
    return auto;
  }

  static int lobbyRounds() {
    return lobbyRoundsChosen > 0 ? lobbyRoundsChosen : 9;
  }

  // step the rounds count up (+1) or down (-1) through the lobby's options
  static void stepRounds(int direction) {
    int current = lobbyRounds();
    int i = 0;
    // This finds the first step at or above the current count. From 9, +1 gives 12. A count
    // between steps, such as 10, lands on 12, so +1 gives 15 and -1 gives 9.
    while (i < ROUND_STEPS.length - 1 && ROUND_STEPS[i] < current)
      i++;
    i = Math.max(0, Math.min(ROUND_STEPS.length - 1, i + direction));
    lobbyRoundsChosen = ROUND_STEPS[i];
  }

  static int humans() {
    int n = specNames(localSpec()).length;
    for (int i = 0; i < guests.size(); i++) {
      String[] guest = (String[]) guests.elementAt(i);
      if ("gone".equals(guest[4])) continue;
      n += specNames(guest[7]).length;
    }
    return n;
  }

  // admitted guests still in the game
  static int guestCount() {
    int n = 0;
    for (int i = 0; i < guests.size(); i++)
      if (!"gone".equals(((String[]) guests.elementAt(i))[4])) n++;
    return n;
  }

  // guest rows are (id, name, seats, shopped, status, ack, paused, spec)
  static String[] guest(String id) {
    for (int i = 0; i < guests.size(); i++) {
      String[] entry = (String[]) guests.elementAt(i);
      if (entry[0].equals(id)) return entry;
    }
    return null;
  }

  static String names() {
    if (!host) return lobbyNames;
    java.lang.StringBuilder out = new java.lang.StringBuilder();
    String[] mine = specNames(localSpec());
    for (int i = 0; i < mine.length; i++)
      out.append(i > 0 ? "," : "").append(mine[i]);
    for (int i = 0; i < guests.size(); i++) {
      String[] guest = (String[]) guests.elementAt(i);
      if ("gone".equals(guest[4])) continue;
      String[] pilots = specNames(guest[7]);
      for (int j = 0; j < pilots.length; j++)
        out.append(',').append(pilots[j]);
    }
    return out.toString();
  }

  // called from the game loop: deliver relay events, drain incoming ticks
  static void poll() {
    if (note != null && Environment.realTime() > noteUntil) unsay();
    if (phase == OFF || Wasl.host == null) return;
    String event;
    while ((event = Wasl.host.netTake()) != null) {
      // The limit of 3 keeps any tabs inside the data field.
      String[] f = event.split("\t", 3);
      String type = f[0], from = f.length > 1 ? f[1] : "", data = f.length > 2 ? f[2] : "";
      if (type.equals("room")) {
        System.err.println("D-Zone Networked: room " + data + " open ("
            + Environment.realTime() % 100000 + ")");
        room = data;
        myId = from;
        NetLobby.refresh();
      } else if (type.equals("open") && host) {
        // rebuild the guest's pilot list from what it sent, cleaned and clamped
        java.lang.StringBuilder spec = new java.lang.StringBuilder();
        String[] entries = data.split(";");
        // At most four pilots per guest. A missing or bad keyboard becomes 1, and values are
        // clamped to 1..4.
        for (int i = 0; i < entries.length && i < 4; i++) {
          String[] bits = entries[i].split(":");
          int keyboard = 1;
          try { keyboard = Math.max(1, Math.min(4, Integer.parseInt(bits[1]))); }
          catch (Exception ignored) {}
          if (spec.length() > 0) spec.append(';');
          spec.append(clean(bits[0])).append(':').append(keyboard);
        }
        if (spec.length() == 0) spec.append("Pilot:1"); // one pilot, whatever they sent
        // At most six human pilots, and nobody is admitted once a game is running. A refused guest
        // is told FULL and dropped.
        if (!active && humans() + specNames(spec.toString()).length <= 6) {
          String[] names = specNames(spec.toString());
          StringBuilder label = new StringBuilder(names[0]);
          for (int ni = 1; ni < names.length; ni++) // "A, B and C" for the notes
            label.append(ni == names.length - 1 ? " and " : ", ").append(names[ni]);
          // The new row starts as: no seats, not shopped, present, ack 0, not paused.
          guests.add(new String[] {from, label.toString(), "", "0", "", "0", "", spec.toString()});
          Wasl.host.netWelcome(from, myName());
          Wasl.host.netSend("*", "LOBBY|" + names());
          NetLobby.refresh();
        } else {
          Wasl.host.netSend(from, "FULL");
          Wasl.host.netDrop(from);
        }
      } else if (type.equals("joined") && !host) {
        hostId = from;
        hostName = clean(data);
        phase = JOINED;
        NetLobby.refresh();
      } else if (type.equals("close")) {
        if (host) guestLeft(from);
        else hostLeft("The host has left the game.");
      } else if (type.equals("error")) {
        error = data.indexOf("No such room") >= 0
            ? "No game has that code. Check it with your friend." : data.indexOf("full") >= 0
            ? "That game is full." : data;
        if (!active) {
          phase = OFF;
          NetLobby.refresh();
        }
      } else if (type.equals("msg")) {
        if (host) fromGuest(from, data);
        else fromHost(data);
      }
    }
    if (note != null) { // keep the toast alive without a full game repaint
      if (Environment.realTime() > noteUntil) unsay();
      else note.renderingRequired = true;
    }
    if (active) {
      Bot.frame();
      long now = Environment.realTime();
      // Diagnostics go to the relay at most every 300 ms while a game runs.
      if (now - statsAt > 300) {
        statsAt = now;
        Wasl.host.netStats(stats());
      }
    }
  }

  // diagnostic line describing the session's current state
  static String stats() {
    return "seat=" + localSeat + " seats=" + localSeats.length + " host=" + host
        + " round=" + (Reference.dzoneGame == null ? 0 : Reference.dzoneGame.currentRound())
        + " tick=" + tick + " queued=" + bundles.size()
        + " checks=" + checks + " desyncs=" + desyncs + " guests=" + guestCount()
        + " board=" + (Reference.dzoneScoreboard != null
            && Reference.dzoneScoreboard.window != null)
        + " shop=" + (Reference.dzoneShoppingScreen != null
            && Reference.dzoneShoppingScreen.window != null)
        + " inRound=" + (Reference.dzoneGame != null
            && Reference.dzoneGame.gamePlayInProgress())
        + " active=" + active + " paused=" + pausedBy + " note=" + (note != null);
  }

  // a guest's connection went away: in a running game their seats fight on as
  // robots; in the lobby they just drop off the list
  private static void guestLeft(String id) {
    String[] guest = guest(id);
    if (guest == null || "gone".equals(guest[4])) return;
    guest[4] = "gone";
    if (active) {
      // A guest who paused and then dropped is no longer counted, so the pause can lift.
      pauseChanged();
      String[] seats = guest[2].split(",");
      for (int i = 0; i < seats.length; i++) {
        if (seats[i].length() == 0) continue;
        int seat = Integer.parseInt(seats[i]);
        // During a round the drop is queued into the next bundle rather than applied here, so the
        // host and the guests switch the seat to a robot at the same tick. Outside a round the
        // host swaps it directly.
        if (Reference.dzoneGame.gamePlayInProgress()) pending.append('D').append(seat).append(',');
        else standIn(seat);
      }
      boolean pair = guest[1].indexOf(" and ") >= 0;
      say(guest[1] + (pair ? " have left the game. Robots fly on for them."
          : " has left the game. A robot flies on for them."), 5000);
      // A guest who is gone no longer counts in maybeStartRound, so the others are not left
      // waiting for their purchases.
      maybeStartRound(); // must not stall the shop round
    } else {
      Wasl.host.netSend("*", "LOBBY|" + names());
      NetLobby.refresh();
    }
  }

  private static void hostLeft(String reason) {
    if (!active)
      { error = reason; phase = OFF; NetLobby.refresh(); return; }
    Wasl.host.netLeave();
    reset();
    Reference.dzoneGame.returnToMainMenu();
    say(reason, 6000);
  }

  // ---- guest ----

  private static void fromHost(String data) {
    if (data.startsWith("T|"))
      bundles.addLast(data);
    else if (data.startsWith("LOBBY|")) {
      lobbyNames = data.substring(6);
      NetLobby.refresh();
    } else if (data.equals("FULL")) {
      error = "That game is full - six pilots at most.";
      phase = OFF;
      // A refused guest also leaves the room and goes back to OFF.
      Wasl.host.netLeave();
      NetLobby.refresh();
    } else if (data.startsWith("START|")) {
      String[] f = data.split("\\|", 7);
      startGame(f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), Long.parseLong(f[4]), f[5]);
    } else if (data.startsWith("SHOP|")) {
      shopSeed = Long.parseLong(data.substring(5));
      closeBetweenRounds();
      Reference.dzoneShoppingScreen.startShoppingSequence();
    } else if (data.startsWith("ROUND|")) {
      String[] f = data.split("\\|", 4);
      beginRound(Long.parseLong(f[1]), Long.parseLong(f[2]), f[3]);
    } else if (data.startsWith("PAUSE|")) {
      pausedBy = data.substring(6);
      if (!QuitPrompt.isActive()) say(pausedBy + " has paused the game.", 60L * 60 * 1000);
    } else if (data.equals("RESUME")) {
        pausedBy = null;
        unsay();
    } else if (data.equals("OVER")) {
      // The guest leaves the room and resets, but does not return to the menu here.
      Wasl.host.netLeave();
      reset();
    } else if (data.equals("BYE")) {
      hostLeft(hostName + " has ended the game.");
    }
  }

  // ---- host ----

  private static void fromGuest(String from, String data) {
    String[] guest = guest(from);
    if (guest == null) return;
    if (data.startsWith("K|")) {
      // validated against the guest's CURRENT seat list: instructions for a seat
      // that's no longer theirs must not reach the log
      String instruction = data.substring(2);
      int colon = instruction.indexOf(':');
      int seat, code;
      try {
        // If there is no colon, or a part is not a number, parsing throws and the message is
        // ignored.
        seat = Integer.parseInt(instruction.substring(0, colon));
        code = Integer.parseInt(instruction.substring(colon + 1));
      } catch (RuntimeException malformed) {
        return;
      }
      // The seat is matched against the guest's seat list wrapped in commas, so seat 1 does not
      // match inside "12". A guest still in the lobby has an empty list and matches nothing.
      if (colon > 0 && active && Reference.dzoneGame.gamePlayInProgress()
          && ("," + guest[2] + ",").indexOf("," + seat + ",") >= 0)
        pending.append(seat).append(':').append(code).append(',');
    } else if (data.startsWith("BOUGHT|")) {
      // every seat hands over its own wire record; accept only seats of this guest
      String[] seats = data.substring(7).split("\n");
      for (int i = 0; i < seats.length; i++) {
        // The owner is the text before the record's first ';'. A record without one gives an empty
        // owner, which matches no seat.
        String owner = seats[i].substring(0, Math.max(0, seats[i].indexOf(';')));
        if (("," + guest[2] + ",").indexOf("," + owner + ",") >= 0) NetState.applySeat(seats[i]);
      }
      // The guest is marked as done shopping whichever records were accepted.
      guest[3] = "1";
      maybeStartRound();
    } else if (data.startsWith("P|")) {
      guest[6] = data.equals("P|1") ? "paused" : "";
      pauseChanged();
    } else if (data.startsWith("A|")) guest[5] = data.substring(2);
    else if (data.startsWith("C|")) {
      // guest fingerprint: compare against the host's sample for that tick
      String[] f = data.split("\\|");
      String mine = (String) sums.get(new Integer(Integer.parseInt(f[1])));
      if (mine != null) {
        checks++;
        if (!mine.equals(f[2])) {
          desyncs++;
          System.err.println("D-Zone Networked: " + guest[1] + "'s arena differs at tick "
              + f[1] + " (" + f[2] + ", here " + mine + ")");
        }
      }
    }
  }

  static void hostStart() {
    if (!host || active || guestCount() == 0) return;
    DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
    // mode 0 = hostile, 1 = team up, 2 = rivals
    int teamPlay = Integer.getInteger("dzone.netMode", lobbyMode());
    if (teamPlay < 0 || teamPlay > 2) teamPlay = 0;
    int total = Math.max(humans(),
        Math.min(6, Integer.getInteger("dzone.netPilots", lobbyTotal()).intValue()));
    // total is at most 6 here, so an odd total (at most 5) becomes even without passing 6.
    if (teamPlay > 0 && total % 2 == 1) total = Math.min(6, total + 1);
    // every human pilot with their keyboard and who brought them (-1 = mine,
    // otherwise the guest's index)
    int[] entryKeyboards = specKeyboards(localSpec());
    String[] entryNames = specNames(localSpec());
    java.util.Vector entries = new java.util.Vector();
    java.util.Vector used = new java.util.Vector();
    for (int i = 0; i < entryNames.length; i++)
      entries.add(new Object[] {"H:" + entryKeyboards[i] + ":" + unique(entryNames[i], used), -1});
    for (int i = 0; i < guests.size(); i++) {
      String[] guest = (String[]) guests.elementAt(i);
      if ("gone".equals(guest[4])) continue;
      String[] pilots = specNames(guest[7]);
      int[] keyboards = specKeyboards(guest[7]);
      for (int p = 0; p < pilots.length; p++)
        entries.add(new Object[] {"H:" + keyboards[p] + ":" + unique(pilots[p], used), i});
    }
    String[] labels = new String[total];
    int[] labelCount = new int[total]; // -1 mine, -2 robot, otherwise the guest's index
    // rivals: humans alternate between the first and the second half of the seats
    int half = total / 2, left = 0, right = half, scan = 0;
    for (int i = 0; i < entries.size() && i < total; i++) {
      Object[] entry = (Object[]) entries.elementAt(i);
      int seat;
      if (teamPlay == 2)
        seat = (i % 2 == 0 && left < half || right >= total) ? left++ : right++;
      else
        { while (labels[scan] != null) scan++; seat = scan; }
      labels[seat] = (String) entry[0];
      labelCount[seat] = (Integer) entry[1];
    }
    // robots cover the seats nobody brought
    java.util.Vector robots = new java.util.Vector();
    for (int p = 1; p <= setup.numberOfPlayers(); p++) {
      DZonePlayer player = setup.getPlayer(p);
      // Type 4 setup entries are taken as the robots to fill seats. If there are not enough, the
      // remaining seats get "R4_Hunter.dzr" named "Robot n".
      if (player.robotSpecification.type == 4)
        robots.add(new String[] {player.robotSpecification.filename, clean(player.name)});
    }
    int fill = 0;
    for (int i = 0; i < total; i++) {
      if (labels[i] != null) continue;
      String[] robot = fill < robots.size() ? (String[]) robots.elementAt(fill)
          : new String[] {"R4_Hunter.dzr", "Robot " + (fill + 1)};
      labels[i] = "R:" + robot[0] + ":" + robot[1]; // "R:file:name"
      labelCount[i] = -2;
      fill++;
    }
    // the host's own seats
    java.lang.StringBuilder labelsJoined = new java.lang.StringBuilder(),
        locals = new java.lang.StringBuilder();
    for (int i = 0; i < total; i++) {
      labelsJoined.append(i > 0 ? "," : "").append(labels[i]);
      if (labelCount[i] == -1)
        locals.append(locals.length() > 0 ? "," : "").append(i + 1);
    }
    // each guest keeps the seats they brought
    for (int g = 0; g < guests.size(); g++) {
      String[] guest = (String[]) guests.elementAt(g);
      if ("gone".equals(guest[4])) continue;
      java.lang.StringBuilder seats = new java.lang.StringBuilder();
      for (int i = 0; i < total; i++)
        if (labelCount[i] == g)
          seats.append(seats.length() > 0 ? "," : "").append(i + 1);
      // Seats are 1-based and comma-joined, such as "2,4". fromGuest checks K and BOUGHT against
      // this list.
      guest[2] = seats.toString();
    }
    // This is a whole number in [0, 2^53), so it can be sent and parsed back as a long.
    long seed = (long) (Math.random() * 9007199254740992.0);
    int rounds = Integer.getInteger("dzone.netRounds", lobbyRounds()).intValue();
    // Team up and rivals both play as TEAMS; they differ only in how the humans are seated above.
    int teams = teamPlay > 0 ? DZoneMainSetupWindow.TEAMS : DZoneMainSetupWindow.HOSTILE;
    for (int g = 0; g < guests.size(); g++) {
      String[] guest = (String[]) guests.elementAt(g);
      if ("gone".equals(guest[4])) continue;
      Wasl.host.netSend(guest[0], "START|" + guest[2] + "|" + rounds + "|" + teams
          + "|" + seed + "|" + labelsJoined);
    }
    Wasl.host.netStarted();
    startGame(locals.toString(), rounds, teams, seed, labelsJoined.toString());
  }

  private static String unique(String name, java.util.Vector used) {
    String candidate = name;
    // Names are made unique across the host and all guests. Two pilots named "Ann" become "Ann"
    // and "Ann 2".
    for (int suffix = 2; used.contains(candidate); suffix++) candidate = name + " " + suffix;
    used.add(candidate);
    return candidate;
  }

  private static void startGame(String locals, int rounds, int mode, long seed, String players) {
    NetLobby.close();
    OptionsPage.close();
    if (KeySetup.isActive()) KeySetup.close();
    if (MissionScreen.isActive()) MissionScreen.close();
    Missions.anotherGameLoaded();
    active = true;
    String[] mine = locals.split(",");
    localSeats = new int[mine.length];
    for (int i = 0; i < mine.length; i++)
      localSeats[i] = Integer.parseInt(mine[i]);
    localSeat = localSeats[0];
    NetPlay.rounds = rounds;
    NetPlay.mode = mode;
    DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
    setup.setNumberOfRounds(rounds);
    setup.setPlayMode(mode);
    setup.destroy();
    // the pilot roster is built under the shared seed so it comes out the same everywhere
    boolean savedSim = Environment.simulating;
    SimMath.seed(seed);
    Environment.simulating = true;
    try {
      setup.dzonePlayers = new java.util.Vector();
      String[] ids = players.split(",");
      for (int i = 0; i < ids.length; i++) {
        String[] f = ids[i].split(":", 3); // "H:kbd:name" or "R:robot:name"
        if (f[0].equals("H")) setup.addPlayer("[keyboard" + f[1] + "]", f[2]);
        else setup.addPlayer(f[1], f[2]); // the robot file travels by name
      }
      Reference.dzoneGame.initializeGame();
    } finally {
      Environment.simulating = savedSim;
    }
    if (DZoneSetupWindow.cameraMode >= 2)
      DZoneSetupWindow.cameraMode = 2 + localSeat - 1; // follow my lead seat
    // The first shop's seed is derived from the game seed, so host and guests seed the first shop
    // the same way without another message.
    shopSeed = seed ^ 0x5DEECE66DL;
    PlaySignals.gameStarted("");
    Reference.dzoneShoppingScreen.startShoppingSequence();
  }

  // seeds the shop the same way on host and guests, and clears the shopped flags
  static void seedShop() {
    SimMath.seed(shopSeed);
    // Clearing every flag here means a round can start only after everyone has shopped again.
    hostShopped = false;
    for (int i = 0; i < guests.size(); i++)
      ((String[]) guests.elementAt(i))[3] = "0";
  }

  static DZonePlayer localPlayer() {
    if (Reference.dzoneGame == null || localSeat < 1
        || localSeat > Reference.dzoneGame.numberOfPlayers())
      return null;
    return Reference.dzoneGame.getPlayer(localSeat);
  }

  // my lead seat in a networked game, seat 1 otherwise
  static int localNumber() {
    return active ? localSeat : 1;
  }

  // the next human seat this machine drives after `after` (the first when null)
  static DZonePlayer nextLocalShopper(DZonePlayer after) {
    boolean past = after == null;
    for (int i = 0; i < localSeats.length; i++) {
      DZonePlayer player = Reference.dzoneGame.getPlayer(localSeats[i]);
      if (past && player.robotSpecification.isHuman()) return player;
      if (player == after) past = true;
    }
    return null;
  }

  // my human seats finished shopping: hosts wait on their guests, guests ship
  // every one of their seat records in a single BOUGHT
  static void shopDone() {
    if (host) {
      hostShopped = true;
      maybeStartRound();
    } else {
      java.lang.StringBuilder all = new java.lang.StringBuilder();
      for (int i = 0; i < localSeats.length; i++)
        all.append(i > 0 ? "\n" : "").append(NetState.seat(localSeats[i]));
      Wasl.host.netSend(hostId, "BOUGHT|" + all);
      say("Waiting for the others to finish shopping...", 600000);
    }
  }

  private static void maybeStartRound() {
    if (!host || !active || !hostShopped) return;
    for (int i = 0; i < guests.size(); i++) {
      String[] guest = (String[]) guests.elementAt(i);
      // A round starts only once the host and every present guest have finished shopping.
      if (!"gone".equals(guest[4]) && !"1".equals(guest[3])) return;
    }
    hostShopped = false;
    startRoundForAll();
  }

  // host: freeze the shopped world, open the next battle for everyone
  static void startRoundForAll() {
    long seed = (long) (Math.random() * 9007199254740992.0);
    // The clock sent is never below 1000000.
    long clock = Math.max(1000000, Environment.currentTime());
    String states = NetState.all();
    // Guests get the round before the host begins its own, so all start from the same states, seed
    // and clock.
    Wasl.host.netSend("*", "ROUND|" + seed + "|" + clock + "|" + states);
    beginRound(seed, clock, states);
  }

  // host: continue after the scoreboard - shop again, or straight on
  static void hostContinue(boolean shop) {
    if (shop) {
      shopSeed = (long) (Math.random() * 9007199254740992.0);
      Wasl.host.netSend("*", "SHOP|" + shopSeed);
      Reference.dzoneShoppingScreen.startShoppingSequence();
    } else
      startRoundForAll();
  }

  // close the scoreboard, the shop and any note before the next stage starts
  private static void closeBetweenRounds() {
    if (Reference.dzoneScoreboard != null && Reference.dzoneScoreboard.window != null)
      Reference.dzoneScoreboard.destroy();
    if (Reference.dzoneShoppingScreen != null && Reference.dzoneShoppingScreen.window != null)
      Reference.dzoneShoppingScreen.destroy();
    unsay();
  }

  private static void beginRound(long seed, long clock, String states) {
    closeBetweenRounds();
    NetState.applyAll(states);
    roundSeed = seed;
    roundClock = clock;
    tick = 0;
    waitingSince = 0;
    pausedHere = false;
    pausedBy = null;
    stalled = false;
    // The stall timer counts from the start of the round, not from the last round's final tick.
    lastGuestTick = Environment.realTime();
    for (int i = 0; i < guests.size(); i++)
      ((String[]) guests.elementAt(i))[5] = "0";
    pending.setLength(0);
    bundles.clear();
    current = null;
    sums.clear();
    Reference.dzoneGame.startNextRound();
  }

  static void roundStarting() {
    if (!active) return;
    // every machine starts the round from the host's clock and seed
    Environment.simulationClock = roundClock;
    SimMath.seed(roundSeed);
  }

  // ---- the toast ----

  private static JCWindow note;
  private static String noteText = "";
  private static long noteUntil, noteFrom;

  static void say(String text, long ms) {
    // Only one note exists at a time; a new one replaces the old.
    unsay();
    noteText = text;
    noteFrom = Environment.realTime();
    noteUntil = noteFrom + ms;
    // a click-through ribbon, not a closable window: it fades out on its own
    boolean phone = Global.phone();
    float k = phone ? Global.pt() : Global.screenResolutionY / 768f;
    int h = Math.round(44 * k);
    int y = Math.round((phone ? 64 : 90) * k);
    Global.placingFull = true;
    note = Reference.gui.addWindow("NETNOTE", 9, "", 0, y, Global.fullX, h,
        true);
    Global.placingFull = false;
    note.ignoreWhenSavingAndRestoringEnvironment = true;
    note.zoneFrameless = true;
    note.zoneAnimate = true;
    note.floating = true;
    note.zonePainter = new ZonePainter() {
      @Override
      public void paintZone(JCWindow w) {
        ScreenData sd = w.window;
        float age = (Environment.realTime() - noteFrom) / 1000f;
        float left = (noteUntil - Environment.realTime()) / 1000f;
        // The toast fades in over 0.3 s and out over the last 0.5 s. With 5000 ms it is fully
        // opaque from 0.3 s to 4.5 s.
        float a = Math.max(0, Math.min(1, Math.min(age / 0.30f, left / 0.50f)));
        for (int py = 0; py < w.h; py++) {
          int[] row = sd.point[py];
          // The top and bottom eighth of the ribbon fade to transparent; the alpha goes in the top
          // byte of the pixel.
          int fade = (int) (225 * a * Math.min(1f, (float) Math.min(py, w.h - 1 - py) / w.h * 8));
          int bg = (fade << 24) | 0x02060C;
          for (int x = 0; x < w.w; x++)
            row[x] = bg;
        }
        boolean ph = Global.phone();
        Font f = ZoneUI.font("Rajdhani-Medium",
            Math.round((ph ? 14 : 16) * (ph ? Global.pt() : Global.screenResolutionY / 768f)));
        ZoneUI.textCentered(sd, noteText, w.w / 2, (int) (w.h * 0.64f), f, 0xF4FCFF, a, 0.01f,
            0.30f);
      }
    };
    Environment.screenHasChanged = true;
  }

  static void unsay() {
    if (note != null) Reference.gui.destroyWindow("NETNOTE");
    note = null;
  }

  // ---- pause ----

  static String pausedBy; // who paused the game, null while running
  private static boolean pausedHere;

  // true while a networked round is being played
  static boolean drivesTicks() {
    return active && Reference.dzoneGame != null && Reference.dzoneGame.gamePlayInProgress();
  }

  static void localPause(boolean paused) {
    if (!active || paused == pausedHere) return;
    if (paused && !drivesTicks()) return; // pausing only matters during a round
    pausedHere = paused;
    if (host)
      pauseChanged();
    else
      Wasl.host.netSend(hostId, "P|" + (paused ? 1 : 0));
  }

  // host: whoever paused is named for everyone; when we paused ourselves no
  // note is shown here
  private static void pauseChanged() {
    // The host's own pause wins; otherwise it is the first present guest marked paused.
    String cause = pausedHere ? myName() : null;
    for (int i = 0; cause == null && i < guests.size(); i++) {
      String[] guest = (String[]) guests.elementAt(i);
      if (!"gone".equals(guest[4]) && "paused".equals(guest[6])) cause = guest[1];
    }
    // Nothing is sent or shown unless the pauser changes, so repeated P messages do not flood the
    // guests.
    if (cause == null ? pausedBy == null : cause.equals(pausedBy)) return;
    pausedBy = cause;
    if (cause == null) {
      Wasl.host.netSend("*", "RESUME");
      unsay();
    } else {
      Wasl.host.netSend("*", "PAUSE|" + cause);
      if (!pausedHere) say(cause + " has paused the game.", 60L * 60 * 1000);
    }
  }

  // ---- lockstep ticks ----

  private static final int MAX_LAG = 70; // ticks a guest may fall behind before we wait
  private static long waitingSince;
  private static boolean stalled;

  // host: may the simulation tick this frame? Not while paused or while a guest
  // lags too far behind
  static boolean hostMayTick() {
    if (pausedBy != null) return false;
    String slow = null;
    for (int i = 0; i < guests.size(); i++) {
      String[] guest = (String[]) guests.elementAt(i);
      if ("gone".equals(guest[4])) continue; // robot-controlled: nothing to lag
      int ack = 0;
      try { ack = Integer.parseInt(guest[5]); } catch (Exception ignored) {}
      // Acks arrive every 10 ticks, so a guest's ack trails the host's tick by up to 10 even when
      // it is keeping up. For example, at tick 171 with ack 100 the lag is 71, above MAX_LAG, and
      // the host holds.
      if (tick - ack > MAX_LAG)
        { slow = guest[1]; break; }
    }
    long now = Environment.realTime();
    if (slow == null) {
      if (waitingSince != 0)
        { waitingSince = 0; unsay(); }
      return true;
    }
    if (waitingSince == 0)
      waitingSince = now;
    else if (now - waitingSince > 1200 && note == null) // name them only after a while
      say("Waiting for " + slow + "...", 600000);
    return false;
  }

  // host: one tick elapsed - drain the buffered instructions and ship them
  static void hostTick() {
    tick++;
    // The host keeps the bundle as its own current as well, so it applies exactly what it sent,
    // its own input included.
    current = pending.toString();
    pending.setLength(0);
    Wasl.host.netSend("*", "T|" + tick + "|" + current);
  }

  // guest: play the next bundle from the host, paced so a small buffer builds up
  static boolean guestTick() {
    long now = Environment.realTime();
    if (bundles.isEmpty()) {
      // the host has been silent for a while: say so
      if (!stalled && pausedBy == null && lastGuestTick > 0 && now - lastGuestTick > 2000)
        { stalled = true; say("Waiting for " + hostName + "...", 60L * 60 * 1000); }
      return false;
    }
    if (stalled) {
      stalled = false;
      if (pausedBy == null) unsay(); // don't eat the freeze notice
    }
    // With three or more bundles queued the guest plays at once to catch up. Otherwise it waits
    // one host interval after the previous tick, so a small buffer can form.
    if (bundles.size() < 3
        && now - lastGuestTick < 26.400000000000002 / Environment.gamePace()) return false; // one host interval
    String[] f = ((String) bundles.removeFirst()).split("\\|", 3);
    int t = Integer.parseInt(f[1]);
    // A gap is only logged; the guest still adopts the host's tick number.
    if (t != tick + 1)
      System.err.println("D-Zone Networked: tick " + t + " after " + tick);
    tick = t;
    current = f.length > 2 ? f[2] : "";
    lastGuestTick = now;
    return true;
  }

  static int queued() {
    return bundles.size();
  }

  // guest render alpha: how far we are between the last tick and the next
  static float guestAlpha() {
    return Math.max(0, Math.min(1, (Environment.realTime() - lastGuestTick)
        * Environment.gamePace() / 33f));
  }

  // simulation: place the tick's combined input onto the named seats
  static void applyTick() {
    if (current == null) return;
    String keys = current;
    // Each bundle is applied once; lastKeys keeps it for the trace.
    current = null;
    lastKeys = keys;
    if (!drivesTicks() || keys.length() == 0) return;
    String[] list = keys.split(",");
    for (int i = 0; i < list.length; i++) {
      String entry = list[i];
      if (entry.length() == 0) continue;
      // A 'D' entry is a dropped pilot's seat. Because it travels inside the bundle, every machine
      // hands that seat to a robot at the same tick.
      if (entry.charAt(0) == 'D') { standIn(Integer.parseInt(entry.substring(1))); continue; }
      int colon = entry.indexOf(':');
      int seat = Integer.parseInt(entry.substring(0, colon));
      int code = Integer.parseInt(entry.substring(colon + 1));
      if (seat < 1 || seat > Reference.dzoneGame.numberOfPlayers()) continue;
      DZonePlayer player = Reference.dzoneGame.getPlayer(seat);
      // a seat that a stand-in flies leaves its driver alone
      if (!player.robotSpecification.isHuman()) continue;
      player.acceptInstruction(code);
    }
  }

  // a dropped pilot's seat becomes a robot. Stop driving and turning first so
  // the stand-in does not inherit held keys, then swap the specification.
  private static void standIn(int seat) {
    if (seat < 1 || seat > Reference.dzoneGame.numberOfPlayers()) return;
    DZonePlayer player = Reference.dzoneGame.getPlayer(seat);
    if (!player.robotSpecification.isHuman()) return;
    // 2 and 5 are the instructions localKey sends when the move and turn keys are released, so the
    // robot starts with the seat standing still.
    player.acceptInstruction(2);
    player.acceptInstruction(5);
    player.robotSpecification = new RobotSpecification(STAND_IN);
  }

  // desync tracing: prints the simulation-relevant state every tick, so two
  // machines' logs can be compared to find the first tick that differs
  static boolean trace;

  private static String lastKeys = "";

  private static void traceTick() {
    java.lang.StringBuilder line = new java.lang.StringBuilder()
        .append("NT ").append(tick).append(" k[").append(lastKeys).append("]")
        .append(" d").append(SimMath.draws);
    DZoneGame game = Reference.dzoneGame;
    for (int p = 1; p <= game.numberOfPlayers(); p++) {
      DZonePlayer player = game.getPlayer(p);
      line.append(" p").append(p).append(':')
          .append(Long.toHexString(Double.doubleToLongBits(player.getX())
              ^ Double.doubleToLongBits(player.getY())))
          .append('/').append(Integer.toHexString(Float.floatToIntBits(player.getAngle())))
          .append('/').append(Integer.toHexString(Float.floatToIntBits(player.weaponEnergy)))
          .append('/').append(player.aliveState).append('/').append(player.credits);
    }
    long mh = 0;
    for (int i = 0; i < Reference.dzoneMissileManager.missiles.size(); i++) {
      DZoneMissile missile = (DZoneMissile) Reference.dzoneMissileManager.missiles.elementAt(i);
      mh = mix(mix(mh, Double.doubleToLongBits(missile.getX())),
          Double.doubleToLongBits(missile.getY()));
    }
    line.append(" mh").append(Long.toHexString(mh));
    line.append(" m").append(Reference.dzoneMissileManager.missiles.size()).append('[');
    for (int i = 0; i < Reference.dzoneMissileManager.missiles.size(); i++) {
      DZoneMissile missile = (DZoneMissile) Reference.dzoneMissileManager.missiles.elementAt(i);
      java.lang.String kind = missile.weaponSpecification == null
          ? "?" : missile.weaponSpecification.fullName.replaceAll("[^A-Za-z]", "");
      line.append(kind.substring(0, Math.min(4, kind.length())))
          .append(missile.owner == null ? 0 : missile.owner.playerNumber()).append(' ');
    }
    line.append(']');
    System.err.println(line.toString());
  }

  // called after every tick: tracing, guest acks and fingerprint checks
  static void afterTick() {
    if (trace && active && tick > 0) traceTick();
    // guests tell the host how far they have simulated
    if (active && !host && tick > 0 && (tick % 10) == 0 && drivesTicks())
      Wasl.host.netSend(hostId, "A|" + tick);
    // Fingerprints are still taken between rounds of an active game, once any tick has run.
    if (!drivesTicks() && !(active && tick > 0)) return;
    // Fingerprints are taken every 30 ticks; guest acks (above) go out every 10.
    if (tick == 0 || tick % 30 != 0) return;
    String sum = fingerprint();
    if (host) {
      sums.put(new Integer(tick), sum);
      // Samples come every 30 ticks, so 40 samples cover 1200 ticks. For example, putting tick
      // 1230 makes 41 entries and removes tick 30, leaving 60..1230. Late reports for pruned ticks
      // are not counted.
      if (sums.size() > 40)
        sums.remove(new Integer(tick - 1200));
    } else
      Wasl.host.netSend(hostId, "C|" + tick + "|" + sum);
  }

  // FNV-style hash over the mutable simulation state: players, missiles, RNG draws.
  // Equal fingerprints at the same tick => lockstep held; anything else names
  // the tick where the worlds stopped agreeing.
  static String fingerprint() {
    long h = 0xCBF29CE484222325L;
    DZoneGame game = Reference.dzoneGame;
    for (int p = 1; p <= game.numberOfPlayers(); p++) {
      DZonePlayer player = game.getPlayer(p);
      h = mix(h, Double.doubleToLongBits(player.getX()));
      h = mix(h, Double.doubleToLongBits(player.getY()));
      h = mix(h, Float.floatToIntBits(player.getAngle()));
      h = mix(h, Float.floatToIntBits(player.weaponEnergy));
      h = mix(h, player.aliveState);
      h = mix(h, player.credits);
    }
    Vector missiles = Reference.dzoneMissileManager.missiles;
    h = mix(h, missiles.size());
    for (int i = 0; i < missiles.size(); i++) {
      DZoneMissile missile = (DZoneMissile) missiles.elementAt(i);
      h = mix(h, Double.doubleToLongBits(missile.getX()));
      h = mix(h, Double.doubleToLongBits(missile.getY()));
    }
    h = mix(h, SimMath.draws);
    return Long.toHexString(h);
  }

  private static long mix(long h, long v) {
    h = (h ^ v) * 0x100000001B3L;
    return h ^ (h >>> 29);
  }

  // ---- capture ----

  private static final Hashtable held = new Hashtable();

  // every seat my keyboards drive shares this one keyboard, so translate the
  // key for whichever seat's layout uses it
  static boolean localKey(int key, boolean down) {
    Integer boxed = new Integer(key);
    boolean wasHeld = held.containsKey(boxed);
    boolean used = false;
    if (down)
      held.put(boxed, boxed);
    else
      held.remove(boxed);
    for (int i = 0; i < localSeats.length; i++) {
      int seat = localSeats[i];
      if (seat < 1 || seat > Reference.dzoneGame.numberOfPlayers()) continue;
      int type = Reference.dzoneGame.getPlayer(seat).robotSpecification.type;
      // Only keyboard types 0..3 have a layout. Seats of any other type, such as a robot, are
      // skipped.
      if (type < 0 || type > 3) continue;
      DZoneKeyboardLayout layout = DZoneSetupWindow.dzoneKeyboardLayout[type - 0];
      int instruction = -1;
      if (down) {
        // Fire is tested before the auto-repeat check, so every key-down of fire, repeats
        // included, sends 7. Releasing fire sends nothing.
        if (key == layout.fireWeapon)
          instruction = 7;
        else if (wasHeld) {
          // auto-repeat: still ours, but nothing new to send
          if (isKeyOf(layout, key)) used = true;
          continue;
        } else if (key == layout.forwards)
          instruction = 0;
        else if (key == layout.backwards)
          instruction = 1;
        else if (key == layout.turnLeft)
          instruction = 4;
        else if (key == layout.turnRight)
          instruction = 3;
        else if (key == layout.changeWeapon)
          instruction = 6;
      } else if (key == layout.forwards || key == layout.backwards)
        instruction = 2;
      else if (key == layout.turnLeft || key == layout.turnRight)
        instruction = 5;
      if (instruction >= 0) {
        instruction(seat, instruction);
        used = true;
      }
    }
    return used;
  }

  // is this one of the layout's own keys?
  private static boolean isKeyOf(DZoneKeyboardLayout layout, int key) {
    return key == layout.forwards || key == layout.backwards || key == layout.turnLeft
        || key == layout.turnRight || key == layout.fireWeapon || key == layout.changeWeapon;
  }

  // an instruction for my lead seat
  static void instruction(int code) {
    instruction(localSeat, code);
  }

  static void instruction(int seat, int code) {
    if (!drivesTicks()) return;
    // The host's own input also waits in pending until the next tick, just like a guest's. That
    // way every machine applies it at the same tick.
    if (host)
      pending.append(seat).append(':').append(code).append(',');
    else
      Wasl.host.netSend(hostId, "K|" + seat + ":" + code);
  }

  // debug bot: drives my seats at random and clicks through the shop and,
  // on the host, the scoreboard
  static final class Bot {
    static boolean on;
    private static long next, shopAt, boardAt;
    private static int moving = -1, turning = -1;

    static void frame() {
      if (!on || !active) return;
      long now = Environment.realTime();
      if (Reference.dzoneShoppingScreen != null && Reference.dzoneShoppingScreen.window != null) {
        // The bot presses done 1.5 s after the shop opens. The scoreboard waits for the
        // dzone.netBotBoard milliseconds, 2500 by default.
        if (shopAt == 0) shopAt = now + 1500;
        if (now > shopAt) { shopAt = 0; Reference.dzoneShoppingScreen.doneButtonPressed(null); }
        return;
      }
      shopAt = 0;
      if (host && Reference.dzoneScoreboard != null && Reference.dzoneScoreboard.window != null) {
        if (boardAt == 0) boardAt = now + Long.getLong("dzone.netBotBoard", 2500).longValue();
        if (now > boardAt) { boardAt = 0; Reference.dzoneScoreboard.continueButtonPressed(null); }
        return;
      }
      boardAt = 0;
      if (!NetPlay.drivesTicks() || now < next) return;
      next = now + 150 + (long) (Math.random() * 500);
      int seat = NetPlay.localSeats[(int) (Math.random() * NetPlay.localSeats.length)];
      double roll = Math.random();
      if (roll < 0.35) {
        int direction = Math.random() < 0.75 ? 0 : 1;
        // moving and turning remember the last press, so the same choice again sends the matching
        // stop (2 or 5). Of the rolls, 35% move, 35% turn, 25% fire and 5% change weapon.
        NetPlay.instruction(seat, moving == direction ? 2 : direction);
        moving = moving == direction ? -1 : direction;
      } else if (roll < 0.7) {
        int turn = Math.random() < 0.5 ? 3 : 4;
        NetPlay.instruction(seat, turning == turn ? 5 : turn);
        turning = turning == turn ? -1 : turn;
      } else if (roll < 0.95)
        NetPlay.instruction(seat, 7);
      else
        NetPlay.instruction(seat, 6);
    }
  }
}
