/*
 * Shows a briefing for one of six missions, indexed 0 to 5, in one shared static window, with
 * Previous, Next, Accept and Back buttons. The open method builds the window and calls openPhone
 * when on a phone; close destroys it. Button clicks and keys go through step, accept and close,
 * and these change the static fields shown and shownAt. paint or paintPhone read those fields each
 * frame. labelAccept keeps the Accept caption in line with the mission's state. On a phone,
 * hideMenu hides the other named windows while the screen is open and shows them again when it
 * closes.
 */
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The mission briefing screen, with a desktop layout and a full-screen phone
 * layout.
 */
class MissionScreen {

	/**
	 * Passed as the name ID of every button and of the phone window.
	 */
	private static final int NAME_ID = 9;

	/**
	 * Button names; labelAccept finds the Accept button with getButton(ACCEPT), so each name must
	 * stay unique within the window.
	 */
	private static final String PREV = "MISSION_PREV";
	private static final String NEXT = "MISSION_NEXT";
	private static final String ACCEPT = "MISSION_ACCEPT";
	private static final String BACK = "MISSION_BACK";

	/**
	 * Non-null exactly while the screen is open; isActive, refresh, relayout, labelAccept and
	 * handleKey all test it before doing anything.
	 */
	private static JCWindow window;
	/**
	 * Time passed to ZoneBand.paint on every frame; relayout keeps it across a rebuild.
	 */
	private static long openedAt;
	/**
	 * Start of the slide-in for the current mission; step resets it on every browse.
	 */
	private static long shownAt;
	/**
	 * Index of the mission being shown, from 0 to 5, as kept by step.
	 */
	private static int shown;

	static boolean isActive() { return window != null; }

	/** Scale from the 1024x768 layout baseline, per axis. */
	private static int px(float x) { return (int) (x * Global.screenResolutionX / 1024f); }
	/**
	 * Example: py(84) on a 1080-pixel-high screen gives 84*1080/768 = 118.125, truncated to 118;
	 * px does the same over the width.
	 */
	private static int py(float y) { return (int) (y * Global.screenResolutionY / 768f); }

	// ---- opening -------------------------------------------------------

	static void open() {
		// A second open while the screen is showing does nothing, so the window and its buttons
		// are never built twice.
		if (window != null) return;
		openedAt = Environment.realTime();
		// Starts on the current mission, and the slide starts at the same moment as the band.
		shown = Missions.current();
		shownAt = openedAt;

		final MissionScreen screen = new MissionScreen();
		// The phone path builds its own window and buttons, so it returns before the desktop
		// layout below runs.
		if (Global.phone()) {
			openPhone(screen);
			return;
		}

		// Each frame of the band window is drawn by paint.
		window = ZoneBand.open("MISSIONS", 600, new ZonePainter() {
			public void paintZone(JCWindow w) { MissionScreen.paint(w); }
		});

		int w = window.w, h = window.h;

		// Buttons sit near the bottom edge of the window; for example, Previous starts px(60) from
		// the left and py(84) above the bottom.
		JCButton prev = window.addButton(PREV, px(60), h - py(84), px(70), py(44), "<", NAME_ID, 0);
		prev.zoneSize = py(14);
		// The window calls the public method with this name on the screen object, so these strings
		// must match prevPressed, nextPressed, acceptPressed and backPressed.
		prev.objectContainingButtonPressedMethod = screen;
		prev.buttonPressedMethodName = "prevPressed";

		JCButton next = window.addButton(NEXT, px(140), h - py(84), px(70), py(44), ">", NAME_ID, 0);
		next.zoneSize = py(14);
		next.objectContainingButtonPressedMethod = screen;
		next.buttonPressedMethodName = "nextPressed";

		// Centred: the left edge is half of px(340) left of the middle.
		JCButton accept = window.addButton(ACCEPT, w / 2 - px(170), h - py(92), px(340), py(58), "Accept mission", NAME_ID, 0);
		accept.zonePrimary = true;
		accept.zoneSize = py(15);
		accept.objectContainingButtonPressedMethod = screen;
		accept.buttonPressedMethodName = "acceptPressed";

		JCButton back = window.addButton(BACK, w - px(200), h - py(84), px(140), py(44), "Back", NAME_ID, 0);
		back.zoneSize = py(11);
		back.objectContainingButtonPressedMethod = screen;
		back.buttonPressedMethodName = "backPressed";

		// Replaces the "Accept mission" placeholder with the caption that fits the shown mission.
		labelAccept();
	}

	// ---- composition on a phone ----------------------------------------

	private static Vector covered = new Vector();

	/** Hides every visible named window while the phone screen covers them,
	 * and shows them again afterwards. */
	static void hideMenu(boolean hidden) {
		// Records the nameID of each visible window that has a name and hides it; the contains
		// check stops a repeated call from listing a window twice.
		if (hidden) {
			for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
				JCWindow w = Reference.gui.getWindow(i);
				// Windows with a null or empty nameID are neither hidden nor recorded, since they
				// cannot be looked up by name later.
				if (w != null && w.windowVisible && w.nameID != null && w.nameID.length() > 0) {
					if (!covered.contains(w.nameID)) covered.add(w.nameID);
					w.windowVisible = false;
				}
			}
		} else {
			// Restores by name, so a window destroyed in the meantime is skipped by the null
			// check.
			for (int i = 0; i < covered.size(); i++) {
				JCWindow w = Reference.gui.getWindow((String) covered.elementAt(i));
				if (w != null) w.windowVisible = true;
			}
			// Emptying the list makes a second restore do nothing.
			covered.clear();
		}
		// Asks for a repaint in both directions.
		Environment.screenHasChanged = true;
	}

	private static void openPhone(final MissionScreen screen) {
		// Runs before the MISSIONS window is added, so the new window is not itself hidden and
		// recorded.
		hideMenu(true);

		float pt = Global.pt();
		// Layout below is in points; u converts each value back to pixels.
		float pw = Global.fullX / pt;
		float ph = Global.fullY / pt;
		boolean land = pw > ph;

		// Held true only for the addWindow call that makes the full-screen window.
		Global.placingFull = true;
		window = Reference.gui.addWindow("MISSIONS", NAME_ID, "", 0, 0, Global.fullX, Global.fullY, true);
		Global.placingFull = false;
		window.ignoreWhenSavingAndRestoringEnvironment = true;
		window.zoneFrameless = true;
		window.zoneAnimate = true;
		window.floating = true;
		window.zonePainter = new ZonePainter() {
			public void paintZone(JCWindow w) { MissionScreen.paintPhone(w); }
		};

		// Navigation row along the bottom.
		float by = ph - (land ? 62 : 84);
		float bh = land ? 46 : 56;

		// On portrait Accept gets a row of its own above the navigation; on
		// landscape it shares the bottom row, right-aligned.
		float acceptW = land ? Math.min(330, pw - 20 - 280) : pw - 40;
		float acceptX = land ? pw - 20 - acceptW : 20;
		float acceptY = land ? by : by - bh - 10;

		String[][] navs = {
			{ PREV, "<", "prevPressed" },
			{ NEXT, ">", "nextPressed" },
			{ BACK, "Back", "backPressed" }
		};
		// In landscape the navigation ends at 148+110=258, which is why Accept's width is capped
		// at pw-300. In portrait, Back is right-aligned.
		float[] navX = land ? new float[] { 20, 84, 148 } : new float[] { 20, 84, pw - 20 - 110 };
		float[] navW = { 56, 56, 110 };
		for (int i = 0; i < 3; i++) {
			JCButton b = window.addButton(navs[i][0], u(navX[i]), u(by), u(navW[i]), u(bh), navs[i][1], NAME_ID, 0);
			// The two arrow buttons get larger text (17) than Back (13).
			b.zoneSize = u(i < 2 ? 17 : 13);
			b.objectContainingButtonPressedMethod = screen;
			b.buttonPressedMethodName = navs[i][2];
		}

		JCButton accept = window.addButton(ACCEPT, u(acceptX), u(acceptY), u(acceptW), u(bh), "Accept mission", NAME_ID, 0);
		accept.zonePrimary = true;
		accept.zoneSize = u(land ? 13 : 15);
		accept.objectContainingButtonPressedMethod = screen;
		accept.buttonPressedMethodName = "acceptPressed";

		labelAccept();
	}

	/**
	 * Example: with pt=2.5, u(56) = round(140.0) = 140 pixels.
	 */
	private static int u(float dp) { return Math.round(dp * Global.pt()); }

	private static void paintPhone(JCWindow w) {
		// Nothing is drawn until the band reports some visibility.
		float band = ZoneBand.paint(w, openedAt);
		if (band <= 0) return;

		ScreenData g = w.window;
		float pt = Global.pt();
		float pw = w.w / pt, ph = w.h / pt;
		boolean land = pw > ph;
		float t = ZoneUI.time();

		// Takes one index for the whole frame, so every part describes the same mission.
		int idx = shown;
		boolean open = Missions.open(idx);
		boolean won = Missions.won(idx);
		boolean waiting = Missions.paid(idx);
		int ink = Missions.COLOR[idx];

		// Cubic ease-out over 350 units of realTime: halfway through, step=0.5 gives
		// slide=1-0.125=0.875, so most of the motion is early.
		float step = Math.min(1, (Environment.realTime() - shownAt) / 350f);
		float slide = 1 - (1 - step) * (1 - step) * (1 - step);
		float a = band * slide;

		float left = 20;
		float tw = land ? pw * 0.56f : pw - 40;

		Font typeface = ZoneUI.font("Michroma-Regular", u(10.5f));
		ZoneUI.text(g, "MISSIONS", u(left), u(land ? 36 : 54), ZoneUI.font("Michroma-Regular", u(15)), 0xF4FCFF, band, 0.45f, 0.4f);
		// The index is padded with a single zero, so index 0 reads "DIRECTIVE 01  /  06".
		String seq = "DIRECTIVE 0" + (idx + 1) + "  /  0" + 6;
		// Tighter tracking when the caption would leave too little room for the pips.
		float seqScale = 0.40f;
		// If the caption, plus 112 points kept for the pips, would pass pw-16, the tracking drops
		// from 0.40 to 0.15.
		if (left + ZoneUI.width(seq, typeface, seqScale) / pt * 1.08f + 112 > pw - 16) seqScale = 0.15f;
		ZoneUI.text(g, seq, u(left), u(land ? 56 : 76), typeface, ink, 0.9f * band, seqScale, 0.3f);

		float seqEnd = left + ZoneUI.width(seq, typeface, seqScale) / pt * 1.08f + 14;
		// The pips start after the caption and share what is left of the row.
		float barStep = Math.max(10f, Math.min(17f, (pw - 16 - 6 - seqEnd) / 5f));
		for (int i = 0; i < 6; i++) {
			float sx = seqEnd + i * barStep;
			float sy = (land ? 52 : 72);
			// Colour per pip: the mission's colour if won, light grey if open, dark grey if
			// sealed.
			int pip = Missions.won(i) ? Missions.COLOR[i] : (Missions.open(i) ? 0x9AA8B2 : 0x4A5560);
			// Underlines the pip of the mission being shown.
			if (i == idx) ZoneUI.line(g, u(sx - 6), u(sy + 9), u(sx + 6), u(sy + 9), 1.4f, 0xFFFFFF, 0.8f * band, 0.6f);
			DZoneMainSetupWindow.drawCrystal(g, u(sx), u(sy), u(Missions.won(i) ? 5.5f : 4.5f), t * 0.5f + i, pip);
		}

		float y = land ? 92 : 122;

		Font title = ZoneUI.font("Michroma-Regular", u(land ? 19 : 22));
		String heading = Missions.NAME[idx].toUpperCase();
		// tw is in points, so the wrap width is converted to pixels.
		String[] lines = wrap(heading, title, 0.15f, u(tw));
		for (int i = 0; i < lines.length; i++) {
			// The title is white only for an open mission that is not a paid one; otherwise it is
			// dimmed.
			ZoneUI.text(g, lines[i], u(left), u(y), title, (open && !waiting) ? 0xFFFFFF : 0xB8C4CC, a, 0.15f, open ? 0.5f : 0f);
			y += land ? 25 : 29;
		}

		Font slug = ZoneUI.font("Rajdhani-Medium", u(15));
		String[] tag = wrap(Missions.EPIGRAPH[idx], slug, 0.02f, u(tw));
		for (int i = 0; i < tag.length; i++) {
			ZoneUI.text(g, tag[i], u(left), u(y + 2), slug, mix(ink, 0xFFFFFF, 0.4f), a, 0.02f, 0.2f);
			y += 20;
		}
		y += land ? 12 : 20;

		Font lab = ZoneUI.font("Michroma-Regular", u(10.5f));
		Font body = ZoneUI.font("Rajdhani-SemiBold", u(14.5f));
		Font spec = ZoneUI.font("Michroma-Regular", u(13));
		int line = 20;

		ZoneUI.text(g, "OBJECTIVE", u(left), u(y), lab, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);

		y += line;
		// Precedence of the objective text: a mission with a ward comes first, then a team goal,
		// and otherwise the plain rounds objective.
		String obj = Missions.WARD[idx] > 0
			? "Bring the Prototype home in the top three. Your own place does not matter."
			: (Missions.TEAM_GOAL[idx]
				? "Your team must win. Your own score does not count - only the Blue team's."
				: "Finish all " + Missions.ROUNDS[idx] + " rounds as the leading pilot.");
		String[] body2 = wrap(obj, body, 0.01f, u(tw));
		for (int i = 0; i < body2.length; i++) {
			ZoneUI.text(g, body2[i], u(left), u(y), body, 0xFFFFFF, a, 0.01f, 0.2f);
			y += line - 1;
		}

		y += land ? 8 : 16;
		String mode = Missions.TEAMS[idx] ? "TEAMS" : "HOSTILE";
		ZoneUI.text(g, "MODE", u(left), u(y), lab, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, "ROUNDS", u(left + 120), u(y), lab, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, mode, u(left), u(y + line), spec, 0xFFFFFF, a, 0.3f, 0.2f);
		ZoneUI.text(g, "" + Missions.ROUNDS[idx], u(left + 120), u(y + line), spec, 0xFFFFFF, a, 0.3f, 0.2f);

		y += land ? 44 : 52;
		String[] roster = Missions.ROSTER[idx];
		// Roster entries before split go in the left column: half the roster in team mode, two
		// (player and ward) for a ward mission, and otherwise the player alone.
		int split = Missions.TEAMS[idx] ? roster.length / 2 : (Missions.WARD[idx] > 0 ? 2 : 1);
		float tm = tw / 2;

		ZoneUI.text(g, Missions.TEAMS[idx] ? "BLUE TEAM" : (Missions.WARD[idx] > 0 ? "YOUR WING" : "YOU"), u(left), u(y), lab, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, Missions.TEAMS[idx] ? "RED TEAM" : "OPPOSITION", u(left + tm), u(y), lab, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);

		Font pilot = ZoneUI.font("Rajdhani-SemiBold", u(14));
		for (int i = 0; i < roster.length; i++) {
			// (row, col) computed from index AND team size, not index alone.
			boolean isBlue = i < split;
			int c = isBlue ? 0 : 1;
			// Example: with 6 pilots in teams, split=3, so i=4 goes to column 1, row 1.
			int r = isBlue ? i : (i - split);
			float rx = left + c * tm;
			float ry = y + 20 + r * 19;
			// Uses the live game's tank colour for pilot i+1 when a game exists, and otherwise the
			// mission's colour.
			int shade = Reference.dzoneGame == null ? ink : ZoneUI.vivid(Reference.dzoneGame.tankColor(i + 1, 0).color & 0xFFFFFF);
			DZoneMainSetupWindow.drawCrystal(g, u(rx + 6), u(ry - 5), u(5), t * 0.6f + i, shade);
			ZoneUI.text(g, robotName(roster[i]), u(rx + 18), u(ry), pilot, i == 0 ? 0xFFFFFF : 0xDDE9F0, a, 0.06f, 0.1f);
		}
		// Moves below the taller of the two columns.
		y += 20 + Math.max(roster.length - split, split) * 19 + 6;

		// The caption line sits above the button rows.
		float capY = ph - 84 - 56 - 10 - 16;

		// In portrait the medal takes up to a third of the free height, capped at 48. For example,
		// ph=800 gives capY=634, and with y=400, avail=208 and 208/2.9≈71.7 give 48.
		float avail = capY - 18 - y - 8;
		float medal = land
			? Math.min(62, ph * 0.17f)
			: Math.max(0, Math.min(48, avail / 2.9f));
		float txCX = land ? (left + tw + (pw - left - tw) / 2) : pw / 2;
		// In portrait the medal is lifted 1.9 sizes above the caption; the example above gives
		// 634-18-91.2=524.8.
		float txY = land ? 120 : (capY - 18 - medal * 1.9f);
		// Too small to read on portrait: leave the medal out.
		if (!land && medal < 14) medal = 0;

		String trophy;
		// The states are checked in order won, paid, open, sealed, and each sets the medal's
		// opacity and the caption.
		if (won) {
			if (medal > 0) MedalArt.draw(g, u(txCX), u(txY), u(medal), idx, t, a);
			if (medal > 0) MedalArt.arcs(g, u(txCX), u(txY), u(medal), idx, t, 4, 0.7f * a, false);
			trophy = "EARNED  -  " + Missions.pilot(idx).toUpperCase();
		} else if (waiting) {
			if (medal > 0) MedalArt.draw(g, u(txCX), u(txY), u(medal), idx, t, 0.2f * a);
			trophy = "THE FULL D-ZONE";
		} else if (open) {
			if (medal > 0) MedalArt.draw(g, u(txCX), u(txY), u(medal), idx, t, 0.28f * a);
			trophy = "THE MEDAL AWAITS";
		} else {
			if (medal > 0) MedalArt.draw(g, u(txCX), u(txY), u(medal), idx, t, 0.1f * a);
			// idx is 0-based, so it names the mission before this one in 1-based terms; for
			// example, index 3 shows DIRECTIVE 04 and asks to win mission 3.
			trophy = "SEALED  -  WIN MISSION " + idx + " TO OPEN IT";
		}
		// Drop the part after the dash when the caption is too wide for its column.
		Font trFont = ZoneUI.font("Michroma-Regular", u(10.5f));
		float trMax = land ? pw - left - tw - 10 : pw - 40;
		// Example: a too-wide "EARNED  -  NAME" is cut to "EARNED"; a caption without the
		// separator is left as it is.
		if (ZoneUI.width(trophy, trFont, 0.30f) > u(trMax)) {
			trophy = (trophy.indexOf("  -  ") > 0) ? trophy.substring(0, trophy.indexOf("  -  ")) : trophy;
		}
		// In landscape the caption goes under the medal; in portrait it sits on the fixed caption
		// line.
		ZoneUI.textCentered(g, trophy, u(txCX), u(land ? txY + medal * 1.9f + 18 : capY), trFont, ink, 0.9f * a, 0.30f, 0.3f);
	}

	/**
	 * Safe to call before the window or button exists; it then does nothing.
	 */
	private static void labelAccept() {
		if (window == null) return;
		JCButton b = window.getButton(ACCEPT);
		if (b == null) return;
		// The paid state is checked first, so it overrides both open and won.
		if (Missions.paid(shown)) {
			// Which label is used depends on whether the host can sell within the app.
			b.text = Wasl.host.sellsInPlace() ? "Unlock Missions 4-6" : "Get the full D-Zone";
			return;
		}
		// The caption is "Sealed" when the mission is not open; an open mission already won offers
		// a replay.
		b.text = Missions.open(shown)
			? (Missions.won(shown) ? "Play again" : "Accept mission")
			: "Sealed";
	}

	/**
	 * Relabels and marks the window as not updated, so the new state shows on the next repaint.
	 */
	static void refresh() {
		if (window == null) return;
		labelAccept();
		window.updated = false;
		Environment.screenHasChanged = true;
	}

	/** Rebuilds the window for the current screen, keeping the shown mission
	 * and the opening time. */
	static void relayout() {
		// Rebuilds only a screen that is already open.
		if (window == null) return;
		int saved = shown;
		long when = openedAt;
		close();
		// open resets shown and openedAt to a fresh start, so both are put back afterwards.
		// shownAt keeps the new time, so the slide plays again. The button is relabelled because
		// open labelled it for the current mission.
		open();
		shown = saved;
		openedAt = when;
		labelAccept();
	}

	/**
	 * Can be called when the screen is already closed: the window is destroyed only if it exists.
	 */
	static void close() {
		// On the desktop nothing was recorded, so this only asks for a repaint.
		hideMenu(false);
		if (window != null) {
			Reference.gui.destroyWindow("MISSIONS");
			window = null;
		}
	}

	// ---- navigation ----------------------------------------------------

	private static void step(int by) {
		int n = shown + by;
		// A move past the first or last mission is ignored, not wrapped round.
		if (n < 0 || n >= 6) return;
		shown = n;
		labelAccept();
		// restart the slide-in
		shownAt = Environment.realTime();
		// Forces a redraw so the new mission shows at once.
		window.updated = false;
		Environment.screenHasChanged = true;
	}

	public void prevPressed(JCButton b) { step(-1); }
	public void nextPressed(JCButton b) { step(+1); }

	/**
	 * Back closes the screen without starting anything.
	 */
	public void backPressed(JCButton b) { close(); }

	public void acceptPressed(JCButton b) { accept(); }

	private static void accept() {
		// A paid mission shows the offer, a sealed mission does nothing, and only an open mission
		// starts.
		if (Missions.paid(shown)) {
			Missions.offerFull();
			return;
		}
		if (!Missions.open(shown)) return;
		int idx = shown;
		// The screen closes, and the other windows are shown again, before the mission starts.
		close();
		Missions.start(idx);
	}

	/** Arrows browse, Enter or Space accepts, Escape closes. Every key is taken
	 * while the screen is open. */
	static boolean handleKey(int keyCode) {
		// When closed, no key is consumed.
		if (window == null) return false;
		if (keyCode == KeyEvent.VK_LEFT) step(-1);
		else if (keyCode == KeyEvent.VK_RIGHT) step(+1);
		else if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE) accept();
		else if (keyCode == KeyEvent.VK_ESCAPE) close();
		// Every key returns true while open, including keys that have no action.
		return true;
	}

	/** Turns a roster entry into the name shown in the briefing. */
	static String robotName(String path) {
		// Any bracketed entry is shown as the player.
		if (path.startsWith("[")) return "YOU"; // the player, bracketed
		if (path.equals("?")) return "SEEKER OR HUNTER";
		// Removes every ".dzr", then keeps the text after the first underscore; for example
		// "08_viper.dzr" becomes "VIPER".
		String s = path.replace(".dzr", "");
		int us = s.indexOf('_');
		return (us >= 0 ? s.substring(us + 1) : s).toUpperCase();
	}

	// ---- painting ------------------------------------------------------

	private static void paint(JCWindow w) {
		// The band controls visibility here as it does on the phone.
		float band = ZoneBand.paint(w, openedAt);
		if (band <= 0) return;

		ScreenData g = w.window;
		int sw = w.w, sh = w.h;
		float t = ZoneUI.time();

		int idx = shown;
		boolean open = Missions.open(idx);
		boolean won = Missions.won(idx);
		int ink = Missions.COLOR[idx];

		float step = Math.min(1, (Environment.realTime() - shownAt) / 350f);
		float slide = 1 - (1 - step) * (1 - step) * (1 - step);
		float a = band * slide;
		// Content slides in from px(40) to the right, reaching 0 as slide reaches 1.
		int shift = (int) ((1 - slide) * px(40));

		int left = px(64) + shift;

		// ---- header row --------------------------------------------------
		Font fixed = ZoneUI.font("Michroma-Regular", py(9.5f));
		ZoneUI.text(g, "MISSIONS", px(64), py(58), ZoneUI.font("Michroma-Regular", py(13)), 0xF4FCFF, band, 0.45f, 0.4f);

		// Pads indexes below 9 with a zero; with only six missions that is every index.
		String seq = "DIRECTIVE " + (idx < 9 ? "0" : "") + (idx + 1) + "  /  0" + 6;
		ZoneUI.text(g, seq, px(64), py(80), fixed, ink, 0.9f * band, 0.5f, 0.3f);

		// The pips start after the caption.
		int start = px(64) + ZoneUI.width(seq, fixed, 0.5f) + px(30);
		// A short rule under the header caption.
		ZoneUI.divider(g, px(64), py(92), px(300), ink, 0.5f * band);

		// ---- title -------------------------------------------------------
		String heading = Missions.NAME[idx].toUpperCase();
		// Headings longer than 16 characters get a smaller font and a higher start.
		Font title = ZoneUI.font("Michroma-Regular", py(heading.length() > 16 ? 22 : 34));
		String[] lines = wrap(heading, title, 0.18f, (sw / 2) + px(60));
		int y = py(heading.length() > 16 ? 140 : 150);
		for (int i = 0; i < lines.length; i++) {
			// Line spacing is 1.25 times the font size; the epigraph below skips the same height
			// for each extra line.
			ZoneUI.text(g, lines[i], left, y + i * (int) (title.getSize2D() * 1.25f), title,
				open ? 0xFFFFFF : 0xB8C4CC, a, 0.18f, open ? 0.5f : 0f);
		}

		// ---- epigraph ----------------------------------------------------
		y += (lines.length - 1) * (int) (title.getSize2D() * 1.25f) + py(34);
		// The epigraph is tinted with the mission's colour only when open.
		ZoneUI.text(g, Missions.EPIGRAPH[idx], left, y, ZoneUI.font("Rajdhani-Medium", py(18)),
			open ? mix(ink, 0xFFFFFF, 0.4f) : 0xAAB6C0, a, 0.02f, 0.2f);

		// ---- objective ---------------------------------------------------
		y += py(46);
		ZoneUI.text(g, "OBJECTIVE", left, y, fixed, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, Missions.WARD[idx] > 0
				? "Bring the Prototype home in the top three. Your own place does not matter."
				: (Missions.TEAM_GOAL[idx]
					? "Your team must win. Your own score does not count - only the Blue team's."
					: "Finish all " + Missions.ROUNDS[idx] + " rounds as the leading pilot."),
			left, y + py(26), ZoneUI.font("Rajdhani-SemiBold", py(18)), 0xFFFFFF, a, 0.01f, 0.2f);

		// Flag missions whose goal is not the player's own win.
		if (Missions.TEAM_GOAL[idx] || Missions.WARD[idx] > 0) {
			// Shown only for missions whose goal is not the player's own win; the extra line is
			// why the next block moves down by py(84) instead of py(70).
			ZoneUI.text(g, Missions.WARD[idx] > 0 ? "A GUARDIAN MISSION" : "A TEAM MISSION",
				left, y + py(50), fixed, ink, a, 0.5f, 0.5f);
		}

		// ---- specifics ---------------------------------------------------
		y += py(Missions.TEAM_GOAL[idx] || Missions.WARD[idx] > 0 ? 84 : 70);
		ZoneUI.text(g, "MODE", left, y, fixed, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, Missions.TEAMS[idx] ? "TEAMS" : "HOSTILE", left, y + py(26),
			ZoneUI.font("Michroma-Regular", py(14)), 0xFFFFFF, a, 0.3f, 0.2f);
		ZoneUI.text(g, "ROUNDS", left + px(170), y, fixed, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, "" + Missions.ROUNDS[idx], left + px(170), y + py(26),
			ZoneUI.font("Michroma-Regular", py(14)), 0xFFFFFF, a, 0.3f, 0.2f);

		// ---- the field ---------------------------------------------------
		y += py(64);
		String[] roster = Missions.ROSTER[idx];
		// The same column split as on the phone.
		int split = Missions.TEAMS[idx] ? roster.length / 2 : (Missions.WARD[idx] > 0 ? 2 : 1);

		ZoneUI.text(g, Missions.TEAMS[idx] ? "BLUE TEAM" : (Missions.WARD[idx] > 0 ? "YOUR WING" : "YOU"),
			left, y, fixed, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);
		ZoneUI.text(g, Missions.TEAMS[idx] ? "RED TEAM" : "OPPOSITION",
			left + px(250), y, fixed, 0x7FE6F2, 0.85f * a, 0.5f, 0.2f);

		Font pilot = ZoneUI.font("Rajdhani-SemiBold", py(16));
		for (int i = 0; i < roster.length; i++) {
			boolean isBlue = i < split;
			int c = isBlue ? 0 : 1;
			int r = isBlue ? i : (i - split);
			// Column 1 is px(250) right of column 0.
			int cx = left + c * px(250);
			int ry = y + py(26) + r * py(24);

			int shade = Reference.dzoneGame == null ? ink :
				ZoneUI.vivid(Reference.dzoneGame.tankColor(i + 1, 0).color & 0xFFFFFF);
			DZoneMainSetupWindow.drawCrystal(g, cx + px(8), ry - py(6), py(7), t * 0.6f + i, shade);
			// the pilot to be guarded is picked out in the mission colour
			boolean ward = Missions.WARD[idx] == i + 1;
			// WARD holds a 1-based roster position, so WARD=2 highlights roster[1]; the player at
			// index 0 stays white.
			ZoneUI.text(g, robotName(roster[i]), cx + px(24), ry, pilot,
				i == 0 ? 0xFFFFFF : (ward ? mix(ink, 0xFFFFFF, 0.3f) : 0xDDE9F0),
				a, 0.08f, (i != 0 && !ward) ? 0.1f : 0.4f);
		}

		// ---- the other side: what earning this looks like ----------------
		final float mx = sw - px(250);
		// The medal is centred px(250) in from the right edge.
		final float my = py(240);
		final float mSize = py(90);

		if (won) {
			MedalArt.draw(g, mx, my, mSize, idx, t, a);
			// The arcs go on a won medal only.
			MedalArt.arcs(g, mx, my, mSize, idx, t, 4, 0.7f * a, false);
			// Each caption line is fitted within px(400) and placed under the medal.
			MedalScreen.fit(g, "EARNED", (int) mx, (int) (my + mSize + py(80)), "Michroma-Regular",
				py(9.5f), px(400), ink, a, 0.6f, 0.5f);
			MedalScreen.fit(g, Missions.pilot(idx).toUpperCase() + "  -  " +
					MedalScreen.shortDate(Missions.date(idx)),
				(int) mx, (int) (my + mSize + py(100)), "Michroma-Regular", py(9), px(400), 0xDDE9F0, a * 0.9f, 0.25f, 0f);
			// This line is left out when no weapon is recorded.
			if (Missions.weapon(idx).length() > 0) {
				MedalScreen.fit(g, "WITH THE " + Missions.weapon(idx).toUpperCase(),
					(int) mx, (int) (my + mSize + py(118)), "Michroma-Regular", py(8), px(400),
					mix(ink, 0xFFFFFF, 0.4f), a * 0.85f, 0.25f, 0f);
			}
		} else if (Missions.paid(idx)) {
			// Missions 4 to 6 come with the full game.
			MedalArt.draw(g, mx, my, mSize, idx, t, 0.2f * a);
			MedalScreen.fit(g, "THE FULL D-ZONE", (int) mx, (int) (my + mSize + py(80)), "Michroma-Regular",
				py(9.5f), px(300), ink, 0.9f * a, 0.6f, 0.3f);
			MedalScreen.fit(g, "MISSIONS 4 TO 6", (int) mx, (int) (my + mSize + py(100)), "Michroma-Regular",
				py(8), px(300), 0xC4D2DC, 0.85f * a, 0.4f, 0f);
		} else {
			// A sealed medal is drawn fainter than an open one.
			MedalArt.draw(g, mx, my, mSize, idx, t, open ? 0.28f * a : 0.1f * a);
			if (open) {
				MedalScreen.fit(g, "THE MEDAL AWAITS", (int) mx, (int) (my + mSize + py(80)), "Michroma-Regular",
					py(9.5f), px(400), ink, 0.9f * a, 0.6f, 0.3f);
			} else {
				// SEALED is drawn on the medal itself, with the way to open it below.
				ZoneUI.textCentered(g, "SEALED", (int) mx, (int) (my + py(8)), ZoneUI.font("Michroma-Regular", py(16)),
					0xCAD6DE, a, 0.6f, 0.25f);
				// Say what opens it.
				MedalScreen.fit(g, "WIN MISSION " + idx + " TO OPEN IT", (int) mx, (int) (my + mSize + py(80)),
					"Michroma-Regular", py(9), px(400), 0xA7B6C0, 0.9f * a, 0.4f, 0f);
			}
		}

		// ---- sequence sigils (header progression track) ------------------
		for (int i = 0; i < 6; i++) {
			// Drawn after the rest of the frame, on top of the header, starting where the caption
			// ends.
			float sx = start + i * px(24);
			float sy = py(76);
			int shade;
			if (Missions.won(i)) shade = Missions.COLOR[i];
			else if (Missions.open(i)) shade = 0x9AA8B2;
			else shade = 0x4A5560;
			if (i == idx) ZoneUI.line(g, sx - px(8), sy + py(11), sx + px(8), sy + py(11), 1.4f, 0xFFFFFF, 0.8f * band, 0.6f);
			DZoneMainSetupWindow.drawCrystal(g, sx, sy, py(Missions.won(i) ? 7 : 5), t * 0.5f + i, shade);
		}
	}

	// ---- typography ----------------------------------------------------

	/** Word-wraps s into lines no wider than maxW; a word wider than maxW
	 * keeps a line of its own. */
	static String[] wrap(String s, Font f, float track, int maxW) {
		// Text that fits whole is returned as one line without splitting.
		if (ZoneUI.width(s, f, track) <= maxW) return new String[] { s };
		String[] words = s.split(" ");
		ArrayList out = new ArrayList();
		String cur = "";
		for (int i = 0; i < words.length; i++) {
			String test = cur.length() == 0 ? words[i] : cur + " " + words[i];
			// Greedy: a line is closed when the next word would overflow it. The check on cur
			// means an overwide word starts its own line and is never split.
			if (ZoneUI.width(test, f, track) > maxW && cur.length() > 0) {
				out.add(cur);
				cur = words[i];
			} else {
				cur = test;
			}
		}
		// Adds the last line being built, which the loop never adds.
		if (cur.length() > 0) out.add(cur);
		return (String[]) out.toArray(new String[0]);
	}

	/**
	 * Delegates to MedalArt, so colour blending matches the medal art.
	 */
	static int mix(int a, int b, float k) { return MedalArt.mix(a, b, k); }
}
