/**
 * Automated "attract / demo" loop: after the game sits idle at the main menu
 * for {@link #IDLE_MS}, a short "press any key to stay" countdown plays, then
 * every human seat is handed to the {@link #PILOT} robot and a match runs
 * hands-off.
 *
 *   - a round that still runs after ROUND_MAX_MS is ended early
 *   - each inter-round scoreboard is held on screen for a few seconds
 *   - the final standings hold for 30 s, then the demo returns to the main menu
 *
 * Any key or tap during the demo stops it and returns to the main menu. Any key
 * or tap while the countdown is on-screen cancels it, restarts the idle timer
 * and is swallowed. A bare mouse move also cancels the countdown but is not
 * swallowed.
 */
class DemoMode {
	static boolean active;                                       // a demo round is running right now

	private static long  lastInput     = Environment.realTime(); // last real input
	private static long  countdownAt   = -1;                     // when the "press any key to stay" got armed
	private static long  boardSince    = -1;                     // when the current scoreboard appeared
	private static long  roundSince    = -1;                     // when the current round began
	private static long  swallowMouseUntil = 0;                   // eat the press that cancels the countdown / return to menu
	private static boolean swallowTyped = false;                 // eat the typed char of that key too
	private static int   trackedRound  = -99;
	private static int   mouseX = -1, mouseY = -1;               // last seen pointer position

	// a mouse move farther than this (in pixels) counts as real input
	private static final int MOUSE_MOVE_PX = 6;

	// ---- tuning ----
	static final long IDLE_MS   = Long.getLong("dzone.demoIdleMs", 30000L);  // idle before the demo arms
	static final long COUNT_MS  = 3000L;                         // "press any key to stay" warning
	static final long BOARD_MS       = 8000L;
	static final long FINAL_MS       = 30000L;                   // final standings, then back to the main menu
	static final long ROUND_MAX_MS   = 360000L;                  // force-end a round after this - ~6 minutes
	static final String PILOT = "R5_Defender.dzr";               // the robot that flies the human seats

	// true only on the Stage Set-up menu with no game, dialog, text input or network session active
	private static boolean onMenu() {
		DZoneMainSetupWindow m = Reference.dzoneMainSetupWindow;
		if (m == null || m.window == null || Reference.dzoneGame == null) return false;
		if (Reference.dzoneGame.gamePlayInProgress() || Reference.dzoneGame.dzoneRound != null) return false;
		if (Reference.dzoneShoppingScreen != null && Reference.dzoneShoppingScreen.window != null) return false;
		if (Reference.dzoneScoreboard != null && Reference.dzoneScoreboard.window != null) return false;
		if (KeySetup.isActive() || OptionsPage.isActive() || QuitPrompt.isActive()
				|| InstallPage.isActive() || MissionScreen.isActive() || MedalScreen.isActive()
				|| InstanceGuard.isActive()) return false;
		if (Reference.dzoneLoadGameWindow != null && Reference.dzoneLoadGameWindow.window != null) return false;
		if (Reference.dzoneSaveGameWindow != null && Reference.dzoneSaveGameWindow.window != null) return false;
		if (Missions.active >= 0) return false;
		if (NetLobby.isActive() || NetPlay.phase != 0 || NetPlay.active) return false;
		if (Environment.inputBoxSelected != null || JCTextArea.textAreaSelected() != null) return false;
		// The open title page does not count; only the Stage Set-up screen in
		// render style 1 does.
		if (Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.titleScreenOpen) return false;
		return DZoneSetupWindow.renderStyle == 1;
	}

	/**
	 * Sees each input event before the GUI does; returns true when the event
	 * must be swallowed.
	 *
	 * While the "press any key to stay" countdown is on-screen, any press or
	 * key cancels it (restarting the idle timer) and is swallowed; a bare mouse
	 * move also cancels it but is not swallowed. During a demo, any press or key
	 * stops the demo and is swallowed. The swallows are {@link #swallowMouseUntil}
	 * (timed, so it self-clears) and {@link #swallowTyped} (one-shot).
	 */
	static boolean filter(int id, int x, int y) {
		switch (id) {
		case 3:
		case 4: {
			// mouse press: a cancel on its own, swallowed along with what follows it
			if (active) System.err.println("Demo: mouse pressed at " + x + "," + y);
			// The 700 ms window covers the drag, release and click events (ids 5-10) that follow
			// the cancelling press, so the menu never sees half a click.
			if (input(false)){ swallowMouseUntil = Environment.realTime() + 700; return true; }
			return Environment.realTime() < swallowMouseUntil;
		}
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			return Environment.realTime() < swallowMouseUntil;
		case 11:
		case 12:
			// The first move only seeds mouseX/mouseY (still -1 before it); after that a Manhattan
			// jump over 6 px counts, e.g. 4 right plus 3 down is 7 and cancels.
			if (mouseX >= 0 && Math.abs(x-mouseX)+Math.abs(y-mouseY) > MOUSE_MOVE_PX) input(true);
			mouseX = x; mouseY = y;   // a move cancels but is NOT swallowed
			return false;
		case 14:
			if (active) System.err.println("Demo: a key was pressed");
			return input(false);
		case 13:
			// One-shot: the flag clears on the first typed event, so only the char of the
			// cancelling key is eaten.
			if (swallowTyped){ swallowTyped = false; return true; }
			return false;
		default:
			return false;
		}
	}

	/**
	 * Note real input. While the countdown is on-screen, cancel it and restart
	 * the idle timer, leaving the main menu untouched; a key/tap is swallowed
	 * ({@link #swallowTyped}) so it does not also trigger the menu, a bare mouse
	 * move is not. While a demo runs, a key/tap stops it. Otherwise nothing
	 * happens and the input goes to the menu.
	 */
	private static boolean input(boolean moveOnly) {
		lastInput = Environment.realTime();
		// A bare move cancels the countdown but returns false so the pointer still reaches the
		// GUI; a press or key also arms swallowTyped so its typed char (id 13) is dropped once.
		if (countdownAt >= 0) { cancelCountdown(); if (!moveOnly) swallowTyped = true; return !moveOnly; }
		// Only a press or key ends a running demo; a bare mouse move never does, so a drifting
		// pointer cannot stop it.
		if (active && !moveOnly) { stop(); swallowTyped = true; return true; }
		return false;
	}

	/**
	 * True whenever the game is sitting on a menu: the open title page or the
	 * idle Stage Set-up screen.
	 */
	static boolean atRest(){
		return (Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.titleScreenOpen)
				|| onMenu();
	}

	/** The periodic watchdog. */
	static void tick(){
		try {
			long now = Environment.realTime();
			if (!active){
				// Countdown running: if the game has left the menu, disarm it.
				if (countdownAt >= 0){
					// Leaving the menu during the warning disarms it without starting the demo;
					// cancelCountdown also restarts the idle timer.
					if (!onMenu()){ cancelCountdown(); return; }
					// warning completed -> launch the demo (banner shows only then)
					if (now - countdownAt >= COUNT_MS){ closeCountdown(); start(); }
					return;
				}
				// still sitting on the menu -> arm the warning past the idle stretch
				if (onMenu() && now - lastInput >= IDLE_MS) openCountdown();
				return;
			}

			// ------------- a demo round is running (watchdog) -------------
			showBanner();          // the "demo mode, press any key" banner tops every demo screen

			DZoneScoreboard sb = Reference.dzoneScoreboard;
			if (sb != null && sb.window != null){
				// A scoreboard is up: record when it appeared
				if (boardSince < 0){ boardSince = now; System.err.println("Demo: standings after round "+Reference.dzoneGame.currentRound()); }
				int remaining = Reference.dzoneMainSetupWindow.numberOfRounds() - Reference.dzoneGame.currentRound();
				boolean finalBoard = remaining <= 0;
				// Between rounds the board holds 9000 ms, not BOARD_MS; the final board holds
				// FINAL_MS.
				if (now - boardSince >= (finalBoard ? FINAL_MS : 9000L)){
					boardSince = -1;
					// finish() restores the human seats before continue is pressed, so whatever
					// follows the final board sees the original players.
					if (finalBoard){ System.err.println("Demo: final standings shown "+(FINAL_MS/1000)+" s - back to the main menu"); finish(); sb.continueButtonPressed(null); }
					else
						sb.continueButtonPressed(null); // let the next round roll
				}
			}
			else{
				boardSince = -1;
			}

			DZoneGame g = Reference.dzoneGame;
			// A scoreboard over live play pauses round timing, so time on a board does not count
			// toward ROUND_MAX_MS.
			if (g.gamePlayInProgress() && (sb == null || sb.window == null)){
				// genuine play (no scoreboard covering it). Round just started?
				if (g.currentRound() != trackedRound){ trackedRound = g.currentRound(); roundSince = now; System.err.println("Demo: round "+trackedRound); }
				// Forcibly end a round that has run far too long.
				if (now - roundSince > ROUND_MAX_MS){
					// roundSince is reset so a round that does not end at once is not forced again
					// on every tick.
					roundSince = now;
					g.endRoundEarly();
				}
			}
		}
		catch (Throwable t){ System.err.println("Demo: "+t); }
	}

	/** Hand every human seat to the demo pilot, then start the match. */
	private static void start(){
		DZoneMainSetupWindow m = Reference.dzoneMainSetupWindow;
		saved = new java.util.ArrayList<Object>();
		String filename = PILOT;
		java.util.Vector names = m.getRobotFilenames();
		// Falls back to the last listed robot when the Defender file is absent.
		if (!names.contains(PILOT) && names.size() > 0) filename = (String)names.lastElement();
		// Returns before active is set, so no demo runs and saved stays an empty list that
		// restoreSeats later clears. The idle time starts again, so the countdown waits a full
		// idle period before it opens again.
		if (names.size() == 0) { lastInput = Environment.realTime(); return; } // no robot source available -> leave the seats as-is
		for (int i=1; i<=m.numberOfPlayers(); i++){
			DZonePlayer p = m.getPlayer(i);
			if (p.robotSpecification != null && p.robotSpecification.isHuman()){
				// Each entry is {player, original spec}; restoreSeats puts these back.
				saved.add(new Object[]{ p, p.robotSpecification });
				p.robotSpecification = new RobotSpecification(filename);
			}
		}
		active = true; boardSince = -1; roundSince = -1; trackedRound = -99;
		System.err.println("Demo: starting ("+saved.size()+" pilot(s) flown by a Defender)");
		// Seats are swapped before the match is entered so every human seat starts under the
		// pilot.
		m.enterDZoneButtonPressed(null);
	}

	/** Restore the human seats and lower the banner. */
	private static void finish(){
		// Seats come back before active drops, so nothing sees an idle state with robot-flown
		// seats.
		restoreSeats();
		active = false;
		hideBanner();
		// Restarting the idle timer stops the demo from re-arming at once on return to the menu.
		lastInput = Environment.realTime();
	}

	private static java.util.List saved;

	private static void restoreSeats(){
		if (saved != null){
			for (int i=0; i<saved.size(); i++){
				Object[] pr = (Object[])saved.get(i);
				((DZonePlayer)pr[0]).robotSpecification = (RobotSpecification)pr[1];
			}
			saved = null;
		}
	}

	/** End the demo and return to the main menu. */
	private static void stop(){
		System.err.println("Demo: stopped by the player");
		finish();
		// finish() runs first so the seats are human again before the menu is shown.
		if (Reference.dzoneGame != null) Reference.dzoneGame.returnToMainMenu();
	}

	// ==================================================================
	// "press any key to stay" warning banner
	// ==================================================================

	/**
	 * Scale for the demo overlays ({@link #countWindow}, {@link #banner}) on
	 * phones: about 1.05 points per unit. Zero elsewhere, where the
	 * {@link ZoneBand} scaling is used instead.
	 */
	private static float uiScale(){
		// A zero result makes px/py fall back to ZoneBand scaling.
		return Global.phone() ? Global.pt() * 1.05f : 0f;
	}

	private static int px(float v){
		float s = uiScale();
		return (s > 0f) ? Math.round(v*s) : ZoneBand.px(v);
	}

	private static int py(float v){
		float s = uiScale();
		return (s > 0f) ? Math.round(v*s) : ZoneBand.py(v);
	}

	private static JCWindow countWindow; // transient "press any key to stay" countdown

	private static void openCountdown(){
		countdownAt = Environment.realTime();
		countWindow = ZoneBand.open("DEMOCOUNT", 250f, new ZonePainter(){
			public void paintZone(JCWindow w){ paintCountdown(w); }
		}, uiScale());
	}

	private static void cancelCountdown(){ closeCountdown(); lastInput = Environment.realTime(); }

	private static void closeCountdown(){
		countdownAt = -1;
		if (countWindow != null){ Reference.gui.destroyWindow("DEMOCOUNT"); countWindow = null; }
	}

	private static void paintCountdown(JCWindow w){
		// A is the fade alpha of the zone; nothing is drawn until it is positive.
		float A = ZoneBand.paint(w, countdownAt);
		if (A <= 0f) return;
		ScreenData sd = w.window; int W = w.w, H = w.h;
		long elapsed = Environment.realTime() - countdownAt;
		// Clamped at 1 so the numeral never reads 0 even if a tick arrives after 3000 ms.
		int remaining = Math.max(1, 3 - (int)(elapsed/1000));     // 3..2..1
		float t = (elapsed % 1000) / 1000f;                     // 0..1 within current second

		// "DEMO MODE" eyebrow well above the countdown (painted first, the ring sits on it)
		ZoneUI.textCentered(sd, "DEMO MODE", W/2, py(58), ZoneUI.font("Michroma-Regular", py(15)),
				0xA8F4FC, 0.95f*A, 0.60f, 0.30f*A);

		// big countdown numeral that pops in then settles each second
		float scale = 1.25f - 0.25f*Math.min(1f, t*3f);          // pop -> settle in first third
		// Full until 80% of the second, then linear to 0; t=0.9 gives 0.5.
		float numAlpha = (t > 0.80f) ? 1f - (t-0.80f)/0.20f : 1f; // hold, then fade for the roll
		java.awt.Font big = ZoneUI.font("Michroma-Regular", py(70)*scale);
		ZoneUI.textCentered(sd, ""+remaining, W/2, py(150), big,
				0xFFFFFF, A*numAlpha, 0.10f, 0.80f*A*numAlpha);

		// a thin ring of beads that empties over the second (the tick)
		float cx = W/2f, cy = py(126), r = py(52);
		int beads = 48;
		// The bead count drops from 48 to 0 across the second; at t=0.5 24 beads are lit.
		int lit = (int)(beads * (1f - t));
		for (int i=0;i<lit;i++){
			double a0 = -Math.PI/2 + 2*Math.PI*i/beads, a1 = -Math.PI/2 + 2*Math.PI*(i+1)/beads;
			float x0=cx+r*(float)Math.cos(a0), y0=cy+r*(float)Math.sin(a0);
			float x1=cx+r*(float)Math.cos(a1), y1=cy+r*(float)Math.sin(a1);
			ZoneUI.line(sd, x0, y0, x1, y1, 1.6f, 0x7FE6F2, 0.75f*A, 0.50f);
		}

		// the call to action
		String cta = Touch.words("PRESS ANY KEY TO STAY","TAP TO STAY");
		ZoneUI.textCentered(sd, cta, W/2, H - py(34), ZoneUI.font("Michroma-Regular", py(10)),
				0xC8DCE6, 0.90f*A, 0.40f, 0.15f);
	}

	// ==================================================================
	// "demo mode" banner
	// ==================================================================
	private static JCWindow banner;      // the "demo mode, press any key" banner, top of the arena while demoing

	private static void showBanner(){
		// Checks the GUI still holds this exact window, so a banner destroyed elsewhere is rebuilt
		// on the next tick.
		if (banner != null && Reference.gui.getWindow("DEMOBANNER") == banner) return; // already up
		int bw = Math.min(PlayersStatusWindow.playWidth(), px(300));
		int bh = py(uiScale() > 0f ? 58 : 54);
		int bx = PlayersStatusWindow.playX() + PlayersStatusWindow.playWidth()/2 - bw/2;
		// placingFull is set only around addWindow and cleared straight after.
		Global.placingFull = true;
		banner = Reference.gui.addWindow("DEMOBANNER", 9, "",
				bx, PlayersStatusWindow.playY() + py(10), bw, bh, true);
		Global.placingFull = false;
		banner.ignoreWhenSavingAndRestoringEnvironment = true;
		banner.zoneFrameless = true;
		banner.zoneAnimate = true;
		banner.floating = true;
		banner.zonePainter = new ZonePainter(){
			public void paintZone(JCWindow w){ paintBanner(w); }
		};
	}

	private static void hideBanner(){
		if (banner != null){ Reference.gui.destroyWindow("DEMOBANNER"); banner = null; }
	}

	private static void paintBanner(JCWindow w){
		ScreenData sd = w.window; int W = w.w, H = w.h;
		// near-black body, most opaque at the center and fading out to an ellipse
		float ccx = W/2f, ccy = H*0.5f;
		for (int py=0; py<H; py++){
			int[] row = sd.point[py];
			float dy = (py-ccy)/(H*0.55f);
			for (int px=0; px<W; px++){
				float dx = (px-ccx)/(W*0.5f);
				float d = dx*dx + dy*dy;
				// Outside the ellipse (horizontal radius W/2, vertical 0.55H) pixels are fully
				// transparent.
				if (d >= 1f){ row[px] = 0x00000000; continue; }
				float fade = 1f - d; fade = fade*fade;
				// Squared falloff: alpha 150 at the center, about 37 at half the normalized
				// distance.
				int a = (int)(150 * fade);
				row[px] = (a << 24) | 0x02060C;
			}
		}

		float time = ZoneUI.time();
		java.awt.Font f = ZoneUI.font("Michroma-Regular", py(13));
		String word = "DEMO";
		int ww = ZoneUI.width(word, f, 0.90f);
		int padL = px(20);
		int contentW = ww + padL;
		int cx0 = (int)(W/2f - contentW/2f);     // left edge of the content
		int baseY = py(24);

		// --- heartbeat pulse: the DEMO word + dot breathe in unison ---
		float cycle = 1.6f;
		float ph = (time % cycle) / cycle;               // 0..1
		// Piecewise heartbeat: full until 0.55, down to 0 by 0.70, off until 0.88, then back up by
		// the cycle end.
		float beat = (ph < 0.55f) ? 1f
				: (ph < 0.70f) ? 1f - (ph-0.55f)/0.15f
				: (ph < 0.88f) ? 0f
				: (ph-0.88f)/0.12f;                      // rebound near cycle end
		beat = beat*beat*(3-2*beat);                      // smoothstep

		// --- pulsing dot left of the word: a cyan halo under a white center ---
		float dotX = cx0 + px(4), dotY = baseY - py(5.5f);
		ZoneUI.line(sd, dotX, dotY, dotX, dotY, px(12), 0x7FE6F2, 0.18f + 0.45f*beat, 1.8f*beat);
		ZoneUI.line(sd, dotX, dotY, dotX, dotY, px(6), 0xFFFFFF, 0.25f + 0.75f*beat, 0.8f*beat);

		// the word "DEMO": brightens with the heartbeat, hot edge glow
		float wordA = 0.86f + 0.14f*beat;
		ZoneUI.text(sd, word, cx0 + padL, baseY, f, 0xFFFFFF, wordA, 0.90f, 0.35f*wordA);

		// --- ticker: a static strip either side, fading toward the outer ends ---
		float tickRL = px(92);                         // reach of each strip
		float tickCy = baseY - py(5.5f);
		float tickLx = cx0 - px(12), tickRx = cx0 + contentW + px(10);
		int seg = 12;
		for (int i=0;i<seg;i++){
			float t0 = i/(float)seg, t1 = (i+1)/(float)seg;
			float a0 = 0.55f * (1 - t0)*(1 - t0);
			ZoneUI.line(sd, tickLx-tickRL*t0, tickCy, tickLx-tickRL*t1, tickCy, 1.1f, 0x7FE6F2, a0, 0.30f);
			ZoneUI.line(sd, tickRx+tickRL*t0, tickCy, tickRx+tickRL*t1, tickCy, 1.1f, 0x7FE6F2, a0, 0.30f);
		}
		// one white streak per side sweeping outward, fading in and out on the way
		float wtk = px(16);        // streak length
		float sweep = (time*0.45f) % 1f;
		// sin times (1-sweep) fades the streak in and out, peaking before the middle of each
		// sweep.
		float env = 0.85f * (float)Math.sin(Math.PI*sweep) * (1-sweep);
		ZoneUI.line(sd, tickLx - tickRL*sweep, tickCy, tickLx - tickRL*sweep + wtk, tickCy, 1.6f, 0xFFFFFF, env, 0.9f);
		ZoneUI.line(sd, tickRx + tickRL*sweep - wtk, tickCy, tickRx + tickRL*sweep, tickCy, 1.6f, 0xFFFFFF, env, 0.9f);

		// --- the invitation beneath; placed and sized differently on phones ---
		boolean phone = uiScale() > 0f;
		String sub = Touch.words("ANY KEY  \u00b7  MAIN MENU","TAP  \u00b7  MAIN MENU");
		ZoneUI.textCentered(sd, sub, W/2, py(phone ? 48 : 45),
				ZoneUI.font("Michroma-Regular", py(phone ? 10 : 6.5f)),
				0xC8E8F0, 0.62f, 0.50f, 0f);
	}
}
