/*
 * Builds the scoreboard shown between rounds and after the last round, either as a classic window
 * of shadowed text blocks or as a zone-style board repainted every frame. create picks the style,
 * removes the play and status windows, builds the board and settles an active mission on the final
 * round; window holds the single board and is null while none is shown. Zone boards are drawn by a
 * ZonePainter calling paintBoard on desktops or paintPhoneBoard on phones, both animated from
 * openedReal. The Continue button and the robot-only timeout end in closeScoreboard, which returns
 * to setup, opens the shop or starts the next round.
 */
import java.awt.Font;
import java.io.File;
import java.util.Random;
import java.util.Vector;

class DZoneScoreboard {

	/**
	 * The one board window; null whenever no board is shown, which isCreated, destroy and the
	 * Continue handler all test.
	 */
	JCWindow window;

	DZonePlayer currentShopper = null;
	/**
	 * Game-clock time at which the board was built, set on both paths of create.
	 */
	private long timeWhenScoreBoardProduced;

	public DZoneScoreboard() {
	}

	public boolean isCreated() {
		return window != null;
	}

	/**
	 * Flips between shown and hidden; hiding goes through destroy, which also saves the window
	 * position.
	 */
	public void toggleCreated() {
		if (isCreated())
			destroy();
		else
			create();
	}

	static boolean zoneMode() {
		// Zone style is chosen by the setup window's render style; every other value gives the
		// classic text window.
		return DZoneSetupWindow.renderStyle == 1;
	}

	// ranked robots carry a code at the start of their filename ("R" + digits +
	// "_"); empty for everything else
	static String robotCode(DZonePlayer player) {
		// Any missing link from player to filename, or a specification of another type, yields the
		// empty string rather than an exception.
		if (player == null || player.robotSpecification == null || player.robotSpecification.type != 4
				|| player.robotSpecification.filename == null)
			return "";
		String name = player.robotSpecification.filename;
		// digits counts the leading character plus the run of digits after it, so it stops on the
		// first non-digit. Example: "R12_Bolt" stops at 3 on the underscore, passes every test and
		// returns "R12"; "R_x" stops at 1 and is rejected because no digit followed the R.
		int digits = 1;
		while (digits < name.length() && Character.isDigit(name.charAt(digits)))
			++digits;
		if (name.length() > 2 && name.charAt(0) == 'R' && digits > 1 && digits < name.length()
				&& name.charAt(digits) == '_')
			return name.substring(0, digits);
		return "";
	}

	// code-prefixed pilot name, for the champion lettering
	static String robotPrefix(DZonePlayer player) {
		// The trailing space is added only when a code exists, so a plain name is not indented.
		String code = robotCode(player);
		return code.length() == 0 ? "" : code + " ";
	}

	public void create() {
		// Music starts only under the matching music and sound settings.
		if (DZoneSetupWindow.musicMode == 1 && DZoneSetupWindow.soundMode != 0)
			Music.play("sounds" + File.separator + "zaratha.mp3", true);
		if (zoneMode()) {
			// Zero rounds left means the game is over: the end signal is sent, key help is closed
			// and the background is frozen with different arguments from the between-rounds
			// freeze.
			int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
					- Reference.dzoneGame.currentRound();
			if (futureRounds == 0) {
				PlaySignals.gameEnded("final round over");
				KeyHelp.close();
				Reference.virtualScreen.freezeBackgroundFromScreen(4, 3, 0.55f);
				Reference.dzonePlayWindow.destroy();
				Reference.playersStatusWindow.destroy();
			} else {
				Reference.virtualScreen.freezeBackgroundFromScreen();
				Reference.dzonePlayWindow.destroy();
				Reference.playersStatusWindow.destroy();
			}
			// drawZoneWindow also stamps openedReal, which the painters and the robot-only timeout
			// read.
			drawZoneWindow();
			timeWhenScoreBoardProduced = Environment.currentTime();
			missionEnd(futureRounds);
			return;
		}
		// Classic path: the board is built at its previous or default corner, then centred on the
		// desktop once the mission is settled, and openedReal is set last for the robot-only
		// timeout.
		Reference.dzonePlayWindow.destroy();
		Reference.playersStatusWindow.destroy();
		drawWindow();
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		missionEnd(futureRounds);
		window.centerWithinDesktop();
		timeWhenScoreBoardProduced = Environment.currentTime();
		openedReal = Environment.realTime();
	}

	// layouts are authored for 1024x768; on phones phoneK overrides the
	// screen-relative scale
	private float phoneK;
	/**
	 * Maps a coordinate from the 1024-wide layout to pixels. Example: on a 1920-wide screen
	 * px(150) is 150*1920/1024 = 281; with phoneK at 1.6, px(150) is 240, the same factor on both
	 * axes, so phone layouts keep their proportions.
	 */
	private int px(float v) { return phoneK > 0 ? (int) (v * phoneK) : (int) (v * Global.screenResolutionX / 1024f); }
	/**
	 * Example: py(54) on a 1080-high screen is 54*1080/768 = 75 after truncation.
	 */
	private int py(float v) { return phoneK > 0 ? (int) (v * phoneK) : (int) (v * Global.screenResolutionY / 768f); }
	// unit coordinates scaled by the device point size
	private static int scaled(float v) {
		// Rounds to the nearest pixel, unlike px and py, which truncate.
		return Math.round(v * Global.pt());
	}
	// rebuild the zone board, e.g. after a size change
	public void relayout() {
		// Only a zone board is rebuilt; a classic window, or no window at all, is left as it is.
		if (window != null && zoneMode())
			drawZoneWindow();
	}

	// zone-style scoreboard: a band over the frozen battle between rounds, a
	// full-screen board after the final round
	private void drawZoneWindow() {
		// Any existing board is removed first, so relayout replaces it rather than stacking a
		// second SCOREBOARD window.
		if (window != null)
			Reference.gui.destroyWindow("SCOREBOARD");
		// phoneK is cleared so that desktop px and py follow the screen size; drawPhoneBoard sets
		// it again.
		phoneK = 0;
		if (Global.phone()) {
			drawPhoneBoard();
			return;
		}
		int scrW = Global.screenResolutionX;
		int winH = Global.screenResolutionY;
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		// The painter runs on each repaint, so paintBoard recomputes the whole layout from the
		// current game state every frame.
		ZonePainter painter = new ZonePainter() {
			@Override
			public void paintZone(JCWindow w) {
				paintBoard(w);
			}
		};
		// Set before the window opens, since ZoneBand.paint and every reveal timing measure from
		// it.
		openedReal = Environment.realTime();
		// With rounds remaining a band of layout height BAND opens over the frozen battle, and its
		// own height places the button; after the last round a frameless window fills the screen.
		if (futureRounds > 0) {
			window = ZoneBand.open("SCOREBOARD", DZoneScoreboard.BAND, painter);
			winH = window.h;
		} else {
			window = Reference.gui.addWindow("SCOREBOARD", 9, "", 0, 0, scrW, winH, true);
			window.ignoreWhenSavingAndRestoringEnvironment = true;
			window.zoneFrameless = true;
			window.zoneAnimate = true;
			window.zonePainter = painter;
		}
		// the band board keeps the button clear of its lower edge
		int offset = futureRounds > 0 ? py(22f) : 0;
		// The button is 300 layout units wide and centred. Example on a full-screen 1024x768 final
		// board: x = 512 - 150 = 362 and y = 768 - 92 = 676.
		JCButton button = window.addButton("CONTINUE", scrW / 2 - px(150f),
				winH - py(92f) - offset, px(300f), py(54f),
				continueLabel(futureRounds), 9, 0);
		// A guest who must wait gets a non-primary button labelled with the host's name.
		button.zonePrimary = !guestWaits(futureRounds);
		button.zoneSize = py(14f);
		button.objectContainingButtonPressedMethod = this;
		button.buttonPressedMethodName = "continueButtonPressed";

	}

	// a networked guest can't continue mid-game: the host decides
	private static boolean guestWaits(int roundsLeft) {
		// True only for a networked guest with rounds still to play; after the last round a guest
		// may leave on its own.
		return NetPlay.active && !NetPlay.host && roundsLeft != 0;
	}

	private static String continueLabel(int roundsLeft) {
		if (guestWaits(roundsLeft))
			return "Waiting for " + NetPlay.hostName;
		return roundsLeft == 0 ? "Finish" : "Continue";
	}

	// real time the scoreboard opened at; the board's animation runs from it
	private long openedReal;

	// seconds after opening at which the final board's rows start to appear
	static final float ROWS_AT = 2.8f;

	// phone board: laid out in unit coordinates; on a landscape phone the final
	// board puts the champion on the left and the standings on the right
	private void drawPhoneBoard() {
		// Landscape when the full width exceeds the height; landscape uses a smaller factor so the
		// board fits the shorter side.
		boolean wide = Global.fullX > Global.fullY;
		float k = Global.pt() * (wide ? 0.62f : 0.8f);
		// phoneK makes px and py, which paintChampion uses, follow this scale. Example: with pt()
		// at 2 in portrait, k is 1.6 and py(322) is 515 pixels, about 257.6 units.
		phoneK = k;
		openedReal = Environment.realTime();
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		// placingFull is raised only around this addWindow call and lowered straight after it.
		Global.placingFull = true;
		window = Reference.gui.addWindow("SCOREBOARD", 9, "", 0, 0,
				Global.fullX, Global.fullY, true);
		Global.placingFull = false;
		window.ignoreWhenSavingAndRestoringEnvironment = true;
		window.zoneFrameless = true;
		window.zoneAnimate = true;
		window.zonePainter = new ZonePainter() {
			@Override
			public void paintZone(JCWindow w) {
				paintPhoneBoard(w);
			}
		};
		// Width and height in units. Example: a 390 by 844 unit portrait screen gives a card
		// min(260, 310) = 260 wide with its left edge at 65, 56 high, with its top at 844 - 56 -
		// 40 = 748.
		float w = Global.fullX / Global.pt();
		float h = Global.fullY / Global.pt();
		float cardWidth = Math.min(260f, w - 80f);
		float cardHeight = wide ? 46f : 56f;
		float cardLeft = (w - cardWidth) / 2f;
		// Example: on an 844 by 390 unit landscape final board the champion side is 844*0.44 = 371
		// units wide, so the card is min(220, 331) = 220 wide with its left edge at about 75.7.
		if (wide && futureRounds == 0) {
			// centre the button under the champion half
			cardWidth = Math.min(220f, w * DZoneScoreboard.FINAL_SPLIT - 40f);
			cardLeft = (w * DZoneScoreboard.FINAL_SPLIT - cardWidth) / 2f;
		}
		JCButton button = window.addButton("CONTINUE",
				scaled(cardLeft),
				scaled(h - cardHeight - (wide ? futureRounds == 0 ? 16 : 22 : 40)),
				scaled(cardWidth), scaled(cardHeight),
				continueLabel(futureRounds), 9, 0);
		button.zonePrimary = !guestWaits(futureRounds);
		button.zoneSize = scaled(wide ? 14f : 16f);
		button.objectContainingButtonPressedMethod = this;
		button.buttonPressedMethodName = "continueButtonPressed";
	}

	// the phone scoreboard painter, in unit coordinates
	private void paintPhoneBoard(JCWindow ww) {
		// Nothing is drawn until ZoneBand.paint returns a positive value; it receives openedReal
		// for its opening animation.
		ScreenData s = ww.window;
		if (ZoneBand.paint(ww, openedReal) <= 0)
			return;
		// Units come from dividing pixels by pt(); sideBySide follows the window's current shape,
		// not the layout chosen when the window was built.
		float w = ww.w / Global.pt(), h = ww.h / Global.pt();
		boolean sideBySide = w > h;
		float time = ZoneUI.time();
		float animation = (Environment.realTime() - openedReal) / 1000f;
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		boolean finalRound = futureRounds == 0;
		boolean statsRound = statisticsBoardMode();
		boolean teams = Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS;
		// The final board ranks by total score, every other board by the last round's score.
		Vector<DZonePlayer> order = getPlayersInOrderOfScore(finalRound);
		Font small = ZoneUI.font("Michroma-Regular", scaled(10.5f));
		ZoneUI.text(s, "D-ZONE", scaled(20f), scaled(sideBySide ? 40f : 54f),
				ZoneUI.font("Michroma-Regular", scaled(16f)), 0xF4FCFF, 0.9f, 0.32f, 0.5f);
		ZoneUI.text(s,
				finalRound ? "FINAL STANDINGS"
						: "ROUND " + Reference.dzoneGame.currentRound() + " OF "
								+ Reference.dzoneMainSetupWindow.numberOfRounds(),
				scaled(20f), scaled(sideBySide ? 62f : 80f),
				ZoneUI.font("Michroma-Regular", scaled(11.5f)), 0x7FE6F2, 0.9f, 0.45f, 0.3f);
		ZoneUI.divider(s, scaled(20f), scaled(sideBySide ? 70f : 90f), scaled(170f),
				0x7FE6F2, 0.45f);

		float rowTop = sideBySide ? 84f : 110f;
		int championColor = 0;
		// Champion block: in team play the colour comes from the winning team's first player, and
		// a tie goes to blue because red needs a strictly higher score.
		if (finalRound) {
			DZonePlayer champion = winningPlayer();
			boolean redWon = teams && Reference.dzoneGame.redTeam.score > Reference.dzoneGame.blueTeam.score;
			DZonePlayer lead = teams
					? (redWon ? Reference.dzoneGame.redTeam : Reference.dzoneGame.blueTeam).firstPlayerInTeam()
					: champion;
			championColor = ZoneUI.vivid(
					Reference.dzoneGame.tankColor(lead.playerNumber(), 0).color & 0xFFFFFF);
			String champName = teams ? (redWon ? "RED" : "BLUE") + " TEAM"
					: robotPrefix(champion) + champion.name.toUpperCase();
			long champScore = Math.round(teams
					? (redWon ? Reference.dzoneGame.redTeam.score : Reference.dzoneGame.blueTeam.score)
					: champion.score());
			// In landscape the ceremony gets only the left FINAL_SPLIT share of the width, so its
			// centre falls at 22% of the width.
			paintChampion(s,
					sideBySide ? (int) (ww.w * DZoneScoreboard.FINAL_SPLIT) : ww.w,
					ww.h, animation, time, championColor, champName, champScore, teams);
			// The list then starts at 52 units in landscape; in portrait py(322) converted back to
			// units is about 322*0.8 = 257.6 units.
			rowTop = sideBySide ? 52f : py(322f) / Global.pt();
		}
		// Team totals: blue on the left and red on the right, each in half of the inner width; the
		// list moves 48 units down below them.
		if (teams) {
			DZoneTeam[] sides = {Reference.dzoneGame.blueTeam, Reference.dzoneGame.redTeam};
			for (int i = 0; i < 2; ++i) {
				int color = ZoneUI.vivid(Reference.dzoneGame.tankColor(
						sides[i].firstPlayerInTeam().playerNumber(), 0).color & 0xFFFFFF);
				float x = 20f + i * (w - 40f) / 2f;
				ZoneUI.text(s, sides[i].name.toUpperCase(), scaled(x), scaled(rowTop + 10f),
						small, color, 0.85f, 0.5f, 0.2f);
				ZoneUI.text(s, "" + Math.round(sides[i].score), scaled(x), scaled(rowTop + 36f),
						ZoneUI.font("Rajdhani-Medium", scaled(22f)), 0xF4F9FB, 0.95f, 0.02f, 0.15f);
				ZoneUI.text(s, "+" + Math.round(sides[i].scoreOverLastRound()), scaled(x + 80f),
						scaled(rowTop + 36f), ZoneUI.font("Rajdhani-Medium", scaled(14f)),
						color, 0.8f, 0.02f, 0f);
			}
			rowTop += 48f;
		}
		// final board on a landscape phone: the standings sit right of the
		// champion in one column; between rounds the landscape list splits into
		// two columns
		boolean split = sideBySide && finalRound;
		float boardLeft = split ? w * DZoneScoreboard.FINAL_SPLIT : 20f;
		int players = order.size();
		int columns = sideBySide && !finalRound ? 2 : 1;
		// Ceiling division: 7 players in two columns give 4 rows per column.
		int rowsPer = (players + columns - 1) / columns;
		// listBottom leaves room for the button and footer. rowHeight shares what is left but
		// never exceeds 92 units on the statistics board or 66 otherwise. Example: portrait 844
		// high, no teams, not final, 8 players: (716 - 110)/8 = 75.75, capped at 66.
		float listBottom = split ? h - 12f : h - (sideBySide ? 84 : 128);
		float columnGap = 24f;
		float columnWidth = (w - 20f - boardLeft - (columns - 1) * columnGap) / columns;
		float rowHeight = Math.min(statsRound ? 92f : 66f,
				(listBottom - rowTop) / Math.max(1, rowsPer));
		// type scales with the row height
		float dentity = split ? 0.75f
				: Math.min(1f, rowHeight / (statsRound ? 92f : 66f));
		Font nameFont = ZoneUI.font("Michroma-Regular", scaled(14f * dentity));
		Font scoreFont = ZoneUI.font("Rajdhani-Medium", scaled(26f * dentity));
		Font infoFont = ZoneUI.font("Rajdhani-SemiBold", scaled(Math.max(11.5f, 13.5f * dentity)));
		Font small2 = ZoneUI.font("Rajdhani-Medium", scaled(Math.max(10.5f, 12f * dentity)));
		Font num = ZoneUI.font("Michroma-Regular", scaled(Math.max(10.5f, 11f * dentity)));
		// bars are measured against the table leader
		float leaguePeak = 1f;
		// leaguePeak starts at 1, so a board of zero scores never divides by zero; per-round
		// scores below 1 count as 1.
		for (int peak = 0; peak < players; ++peak) {
			DZonePlayer r = order.elementAt(peak);
			leaguePeak = Math.max(leaguePeak, finalRound ? r.score()
					: Math.max(r.scoreOverLastRound(), 1f));
		}
		for (int i = 0; i < players; ++i) {
			DZonePlayer r = order.elementAt(i);
			int color = ZoneUI.vivid(Reference.dzoneGame.tankColor(
					r.playerNumber(), 0).color & 0xFFFFFF);
			// Each row fades in over half a second, staggered 0.12 s per rank, starting 0.3 s
			// after opening or at ROWS_AT on the final board. Example: rank 3 (i = 2) between
			// rounds starts at 0.54 s and is fully shown at 1.04 s.
			float reveal = Math.max(0, Math.min(1, (animation
					- (finalRound ? ROWS_AT : 0.3f) - 0.12f * i) / 0.5f));
			if (reveal <= 0)
				continue;
			// columns fill top to bottom, then left to right
			float x = boardLeft + i / rowsPer * (columnWidth + columnGap);
			// Example: with rowsPer at 4, i = 5 lands in column 1 (5/4) and row 1 (5%4).
			float y0 = rowTop + rowHeight * (i % rowsPer);
			float right = x + columnWidth;
			// Only the leader's row gets the highlight capsule, stronger on the final board.
			if (i == 0)
				ZoneUI.capsule(s, scaled(x - 8f), scaled(y0 + 4f),
						scaled(columnWidth + 16f), scaled(rowHeight - 8f),
						color, (finalRound ? 0.14f : 0.07f) * reveal, 0.7f * reveal);
			float pos = y0 + 28f * dentity;
			// Ranks below 10 are zero-padded to two digits: 01 to 09, then 10.
			ZoneUI.text(s, (i < 9 ? "0" : "") + (i + 1), scaled(x + 4f),
					scaled(pos), num, i == 0 ? 0xFFFFFF : 0xDCE6EC, reveal,
					0.2f, 0f);
			DZoneMainSetupWindow.drawCrystal(s, scaled(x + 38f), scaled(pos - 5f * dentity),
					scaled(7f * dentity), time * 0.6f + i, color);
			// The score is right-aligned to the column edge by subtracting its measured width; the
			// name's fade limit reuses that width.
			String scoreText = String.format("%,d", Math.round(r.score()));
			int scoreTextWidth = ZoneUI.width(scoreText, scoreFont, 0.02f);
			ZoneUI.text(s, scoreText, scaled(right) - scoreTextWidth, scaled(pos + 2f), scoreFont,
					finalRound ? 0xFFFFFF : 0xF4F9FB, reveal, 0.02f, i == 0 ? 0.35f : 0.1f);
			// robot code, then the name fading out before the score
			String code = robotCode(r);
			// codeAdvance is the code's width plus a 7-unit gap, or 0 without a code, and pushes
			// the name to the right.
			int codeAdvance = code.length() == 0 ? 0 : ZoneUI.width(code, nameFont, .18f) + scaled(7f);
			if (codeAdvance > 0)
				ZoneUI.text(s, code, scaled(x + 52f), scaled(pos), nameFont, 0xDCE6EC,
						0.9f * reveal, 0.18f, 0f);
			// The name fades out over 20 units before a limit that stops 10 units short of the
			// score.
			ZoneUI.textFadingRight(s, r.name.toUpperCase(),
					scaled(x + 52f) + codeAdvance, scaled(pos), nameFont, color, 0.18f,
					i == 0 ? 0.5f : 0.2f, scaled(right) - scoreTextWidth
							- scaled(x + 52f) - codeAdvance - scaled(10f), scaled(20f));
			float pos2 = pos + 21f * dentity;
			// g2 is the round gain; between rounds it carries the THIS ROUND suffix, and on the
			// statistics board it becomes part of the ROUND line.
			String g2 = "+" + Math.round(r.scoreOverLastRound())
					+ (statsRound ? "" : " THIS ROUND");
			if (statsRound) {
				ZoneUI.text(s, "ROUND " + g2 + "     KILLS " + r.numberOfKills() + "     DEATHS "
						+ r.numberOfDeaths(), scaled(x + 52f), scaled(pos2), infoFont, 0xF4F9FB, 0.9f * reveal,
						0.04f, 0f);
				String weapon = "";
				// The weapon is appended only when one is recorded; otherwise the line ends after
				// the tank name.
				if (r.specificationIDOfFavouriteWeapon() != null)
					weapon = "     " + Reference.preBuiltWeaponSpecifications
							.getPreBuiltSpecification(r.specificationIDOfFavouriteWeapon().intValue()).fullName;
				float pos3 = pos2 + 19f * dentity;
				// The credits and tank line is left out on the split landscape final board.
				if (!split)
					ZoneUI.textFadingRight(s, r.credits + " CREDITS     "
							+ r.tankSpecification.name().toUpperCase() + weapon.toUpperCase(),
							scaled(x + 52f), scaled(pos3), small2, 0xDCE6EC, 0.06f, 0f,
							scaled(right) - scaled(x + 52f), scaled(24f));
			} else {
				ZoneUI.text(s, g2, scaled(x + 52f), scaled(pos2), infoFont, color,
						reveal, 0.04f, i == 0 ? 0.3f : 0.1f);
				String g3 = String.format("%,d", r.credits) + " CREDITS";
				ZoneUI.text(s, g3, scaled(right)
						- ZoneUI.width(g3, small2, 0.06f), scaled(pos2), small2,
						0xDCE6EC, 0.9f * reveal, 0.06f, 0f);
			}
			// a quiet track with the player's share of the leader's score on it
			float span = (finalRound ? r.score() : Math.max(0, r.scoreOverLastRound()))
					/ leaguePeak;
			float barY = y0 + rowHeight - 9f * dentity;
			ZoneUI.line(s, scaled(x + 52f), scaled(barY), scaled(right),
					scaled(barY), 1f, color, 0.08f * reveal, 0f);
			float bright = x + 52f + (right - x - 52f) * span * reveal;
			// The bright line is skipped when it would be under one unit long.
			if (bright > x + 53f) {
				ZoneUI.line(s, scaled(x + 52f), scaled(barY), scaled(bright),
						scaled(barY), 1.4f, color, i == 0 ? 0.75f : 0.45f,
						i == 0 ? 0.8f : 0.3f);
			}
		}
		// The shop notice follows the same rule as closeScoreboard, which opens the shop after
		// every third round.
		String future = finalRound ? ""
				: futureRounds == 1 ? "ONE ROUND REMAINS" : futureRounds + " ROUNDS REMAIN";
		if (!finalRound && Reference.dzoneGame.currentRound() % 3 == 0)
			future += "  -  THE SHOP OPENS";
		if (future.length() > 0)
			ZoneUI.textCentered(s, future, scaled(w / 2f), scaled(h - (sideBySide ? 76 : 112)), small,
					0x7FE6F2, 0.92f, 0.5f, 0.2f);
		// the keyboard hint only without touch, and not for a waiting guest
		if (!Touch.active && !guestWaits(Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound()))
			ZoneUI.textCentered(s, "SPACE CONTINUES", scaled(w / 2f), scaled(h - (sideBySide ? 8 : 18)),
					ZoneUI.font("Michroma-Regular", scaled(10.5f)), 0xDCE6EC, 0.85f, 0.4f, 0f);
	}

	// the desktop zone board, scaled from a 1024x768 layout
	private void paintBoard(JCWindow ww) {
		ScreenData s = ww.window;
		// the between-rounds board is a band that animates in
		if (ww.h < Global.screenResolutionY && ZoneBand.paint(ww, openedReal) <= 0)
			return;
		int w = ww.w;
		int h = ww.h;
		float time = ZoneUI.time();
		float animation = (Environment.realTime() - openedReal) / 1000f;
		int numberOfRounds = Reference.dzoneMainSetupWindow.numberOfRounds();
		int currentRound = Reference.dzoneGame.currentRound();
		int futureRounds = numberOfRounds - currentRound;
		boolean finalRound = futureRounds == 0;
		boolean statsRound = statisticsBoardMode();
		boolean teams = Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS;
		Vector<DZonePlayer> order = getPlayersInOrderOfScore(finalRound);
		Font small = ZoneUI.font("Michroma-Regular", py(9.5f));
		Font subtitle = ZoneUI.font("Michroma-Regular", py(finalRound ? 13f : 12f));
		ZoneUI.text(s, "D-ZONE", px(60f), py(70f), ZoneUI.font("Michroma-Regular", py(18f)), 0xF4FCFF,
				0.9f, 0.32f, 0.5f);
		ZoneUI.text(s, finalRound ? "FINAL STANDINGS" : "ROUND " + currentRound + " OF " + numberOfRounds,
				px(60f), py(104f), subtitle, 0x7FE6F2, 0.9f, 0.45f, 0.3f);
		ZoneUI.divider(s, px(60f), py(118f), px(260f), 0x7FE6F2, 0.45f);
		// Layout values here are pixels from px and py; the final board pushes the list below the
		// champion ceremony.
		float rowTop = py(150f);
		int championColor = 0;
		if (finalRound) {
			DZonePlayer champion = winningPlayer();
			boolean redWon = teams && Reference.dzoneGame.redTeam.score > Reference.dzoneGame.blueTeam.score;
			DZonePlayer lead = teams
					? (redWon ? Reference.dzoneGame.redTeam : Reference.dzoneGame.blueTeam).firstPlayerInTeam()
					: champion;
			championColor = ZoneUI.vivid(
					Reference.dzoneGame.tankColor(lead.playerNumber(), 0).color & 0xFFFFFF);
			paintChampion(s, w, h, animation, time, championColor,
					teams ? (redWon ? "RED" : "BLUE") + " TEAM" : robotPrefix(champion) + champion.name.toUpperCase(),
					Math.round(teams
							? (redWon ? Reference.dzoneGame.redTeam.score : Reference.dzoneGame.blueTeam.score)
							: champion.score()), teams);
			rowTop = py(322f);
		}
		if (teams) {
			// Team headers: blue at 60 and red at 320 layout units, each total 30 units lower with
			// the round gain beside it; the list then drops 58 units.
			DZoneTeam redTeam = Reference.dzoneGame.redTeam;
			DZoneTeam blueTeam = Reference.dzoneGame.blueTeam;
			DZoneTeam[] sides = {blueTeam, redTeam};
			for (int i = 0; i < 2; ++i) {
				int color = ZoneUI.vivid(Reference.dzoneGame.tankColor(
						sides[i].firstPlayerInTeam().playerNumber(), 0).color & 0xFFFFFF);
				float x = px(60 + i * 260);
				ZoneUI.text(s, sides[i].name.toUpperCase(), (int) x, (int) rowTop, small, color, 0.8f, 0.5f, 0.2f);
				ZoneUI.text(s, "" + Math.round(sides[i].score), (int) x, (int) (rowTop + py(30f)),
						ZoneUI.font("Rajdhani-Medium", py(28f)), 0xF4F9FB, 0.95f, 0.02f, 0.15f);
				ZoneUI.text(s, "+" + Math.round(sides[i].scoreOverLastRound()), (int) (x + px(120f)),
						(int) (rowTop + py(30f)), ZoneUI.font("Rajdhani-Medium", py(16f)), color, 0.8f, 0.02f, 0f);
			}
			rowTop += (float) py(58f);
		}
		String[] headings;
		float[] columnX;
		// columnX holds each column's left edge in 1024-wide layout units. headings and columnX
		// must stay the same length and order, since the cells index both by column number and the
		// bar end uses the last entry.
		if (statsRound) {
			headings = new String[] {"", "PILOT", "ROUND", "TOTAL", "CREDITS", "KILLS", "DEATHS", "TANK", "FAVOURITE"};
			columnX = new float[] {60f, 104f, 350f, 425f, 495f, 588f, 650f, 735f, 878f};
		} else {
			headings = new String[] {"", "PILOT", "THIS ROUND", "TOTAL", "CREDITS"};
			columnX = new float[] {60f, 104f, 420f, 610f, 740f};
		}
		for (int i = 1; i < headings.length; ++i)
			ZoneUI.text(s, headings[i], px(columnX[i]), (int) rowTop,
					statsRound ? ZoneUI.font("Michroma-Regular", py(7.5f)) : small, 0x7FE6F2, 0.92f,
					statsRound ? 0.06f : 0.45f, 0.2f);
		// The band board reserves 30 extra units at the bottom. Example: a full-screen final at
		// 1024x768 without teams and with 8 players gives (768 - 120 - 322 - 24)/8 = 37.75 pixels,
		// below the 58 cap.
		float rowHeight = Math.min(py(58f),
				(h - py(120f) - (ww.h < Global.screenResolutionY ? py(30f) : 0) - rowTop - py(24f))
						/ Math.max(1, order.size()));
		// bars are measured against the table leader
		float leaguePeak = 1f;
		for (int peak = 0; peak < order.size(); ++peak) {
			DZonePlayer r = order.elementAt(peak);
			leaguePeak = Math.max(leaguePeak, finalRound ? r.score()
					: Math.max(r.scoreOverLastRound(), 1f));
		}
		// Fonts follow rowHeight when rows are squeezed; at 37.75 pixels the name font is 12.8
		// rather than 15.
		Font nameFont = ZoneUI.font("Michroma-Regular", Math.min(py(15f), rowHeight * 0.34f));
		Font scoreFont = ZoneUI.font("Rajdhani-Medium", Math.min(py(22f), rowHeight * 0.46f));
		Font cellFont = ZoneUI.font("Rajdhani-Medium", Math.min(py(15f), rowHeight * 0.34f));
		for (int i = 0; i < order.size(); ++i) {
			DZonePlayer r = order.elementAt(i);
			int color = ZoneUI.vivid(Reference.dzoneGame.tankColor(r.playerNumber(), 0).color & 0xFFFFFF);
			// Rows are staggered 0.15 s apart, starting at ROWS_AT on the final board and at once
			// otherwise.
			float reveal = Math.max(0, Math.min(1, (animation
					- (finalRound ? ROWS_AT : 0f) - 0.15f * i) / 0.5f));
			if (reveal <= 0)
				continue;
			float y0 = rowTop + py(18f) + rowHeight * i;
			float base = y0 + rowHeight * 0.62f;
			boolean first = i == 0;
			if (finalRound && first) {
				// the champion's row gets a capsule with a light sweeping along it
				ZoneUI.capsule(s, px(48f), (int) (y0 + rowHeight * 0.14f), w - px(96f), (int) (rowHeight * 0.74f),
						championColor, 0.14f * reveal, 0.8f * reveal);
				// The sweep is timed from 2.8 s, when the leading final row starts to reveal, so
				// it is never negative while drawn; one pass takes 1/0.28, about 3.6 s, and its
				// brightness follows a sine that is zero at both ends.
				float sweep = (animation - 2.8f) * 0.28f % 1f;
				float sweepX = px(48f) + (w - px(96f)) * sweep;
				ZoneUI.line(s, sweepX - px(60f), y0 + rowHeight * 0.14f, sweepX, y0 + rowHeight * 0.14f, 1.6f,
						0xFFFFFF, 0.55f * reveal * (float) Math.sin(Math.PI * sweep), 0.9f);
			}
			ZoneUI.text(s, (i < 9 ? "0" : "") + (i + 1), px(columnX[0]), (int) base, cellFont,
					first ? 0xFFFFFF : 0xDCE6EC, reveal, 0.2f, first ? 0.3f : 0f);
			float crystal = rowHeight * 0.2f;
			// The crystal sits 14 units left of the name column unless that would overlap the
			// widest two-digit rank, in which case it moves right; nameX likewise keeps 10 units
			// clear of the crystal.
			float crystalX = Math.max(px(columnX[1]) - px(14f),
					px(columnX[0]) + ZoneUI.width("00", cellFont, 0.2f) + crystal + px(10f));
			DZoneMainSetupWindow.drawCrystal(s, crystalX, base - rowHeight * 0.18f, crystal, time * 0.6f + i, color);
			int nameX = (int) Math.max(px(columnX[1]) + px(6f), crystalX + crystal + px(10f));
			String code = robotCode(r);
			if (code.length() > 0) {
				ZoneUI.text(s, code, nameX, (int) base, nameFont, 0xDCE6EC, 0.9f * reveal, 0.18f, 0f);
				nameX += ZoneUI.width(code, nameFont, 0.18f) + px(8f);
			}
			ZoneUI.text(s, r.name.toUpperCase(), nameX, (int) base, nameFont, color, reveal, 0.18f,
					first ? 0.6f : 0.25f);
			// Same share-of-leader bar as on the phone board; the track runs from the name column
			// to 140 units past the last column.
			float span = (finalRound ? r.score() : Math.max(0, r.scoreOverLastRound())) / leaguePeak;
			float barX = px(columnX[1]) + px(6f);
			float barEnd = px(columnX[headings.length - 1]) + px(140f);
			float bright = barX + (barEnd - barX) * span * reveal;
			ZoneUI.line(s, barX, base + rowHeight * 0.2f, barX + (barEnd - barX),
					base + rowHeight * 0.2f, 1f, color, 0.08f, 0f);
			if (bright > barX + 1f) {
				ZoneUI.line(s, barX, base + rowHeight * 0.2f, bright, base + rowHeight * 0.2f, 1.4f, color,
						first ? 0.75f : 0.45f, first ? 0.8f : 0.3f);
				// a glint running along the bar
				float run = (time * 0.6f + i * 0.17f) % 1f;
				float runX = barX + (bright - barX) * run;
				ZoneUI.line(s, runX - px(14f), base + rowHeight * 0.2f, runX, base + rowHeight * 0.2f, 1.6f,
						0xFFFFFF, 0.6f * (float) Math.sin(Math.PI * run), 0.8f);
			}
			// Statistics board: one cell per heading, with TOTAL in the larger score font and the
			// tank and weapon in a smaller one.
			if (statsRound) {
				ZoneUI.text(s, "" + Math.round(r.scoreOverLastRound()), px(columnX[2]), (int) base, cellFont,
						0xF4F9FB, 0.85f * reveal, 0.02f, 0f);
				ZoneUI.text(s, "" + Math.round(r.score()), px(columnX[3]), (int) base, scoreFont,
						finalRound ? 0xFFFFFF : 0xF4F9FB, reveal, 0.02f, first ? 0.3f : 0.1f);
				ZoneUI.text(s, "" + r.credits, px(columnX[4]), (int) base, cellFont, 0xF4F9FB, 0.85f * reveal,
						0.02f, 0f);
				ZoneUI.text(s, "" + r.numberOfKills(), px(columnX[5]), (int) base, cellFont, 0xF4F9FB,
						0.85f * reveal, 0.02f, 0f);
				ZoneUI.text(s, "" + r.numberOfDeaths(), px(columnX[6]), (int) base, cellFont, 0xDCE6EC, reveal,
						0.02f, 0.1f);
				ZoneUI.text(s, r.tankSpecification.name().toUpperCase(), px(columnX[7]), (int) base,
						ZoneUI.font("Rajdhani-Medium", Math.min(py(13f), rowHeight * 0.3f)), 0xDCE6EC,
						0.85f * reveal, 0.08f, 0f);
				String weapon = "-";
				if (r.specificationIDOfFavouriteWeapon() != null)
					weapon = Reference.preBuiltWeaponSpecifications
							.getPreBuiltSpecification(r.specificationIDOfFavouriteWeapon()).fullName;
				ZoneUI.text(s, weapon.toUpperCase(), px(columnX[8]), (int) base,
						ZoneUI.font("Rajdhani-Medium", Math.min(py(13f), rowHeight * 0.3f)), 0xDCE6EC,
						0.85f * reveal, 0.08f, 0f);
			} else {
				// Plain board: round gain in the player's colour, then total and credits, all in
				// the score font.
				ZoneUI.text(s, "+" + Math.round(r.scoreOverLastRound()), px(columnX[2]), (int) base, scoreFont,
						color, reveal, 0.02f, first ? 0.4f : 0.1f);
				ZoneUI.text(s, "" + Math.round(r.score()), px(columnX[3]), (int) base, scoreFont, 0xF4F9FB,
						reveal, 0.02f, 0.1f);
				ZoneUI.text(s, "" + r.credits, px(columnX[4]), (int) base, scoreFont, 0xDCE6EC, reveal, 0.02f,
						0f);
			}
		}
		String future = finalRound ? ""
				: futureRounds == 1 ? "ONE ROUND REMAINS" : futureRounds + " ROUNDS REMAIN";
		if (!finalRound && currentRound % 3 == 0)
			future += "  -  THE SHOP OPENS";
		// The band board lifts its footer by 22 units, matching the button offset in
		// drawZoneWindow.
		int bandOffset = ww.h < Global.screenResolutionY ? py(22f) : 0;
		ZoneUI.textCentered(s, future, w / 2, h - py(104f) - bandOffset, small, 0x7FE6F2, 0.92f, 0.5f, 0.2f);
		// guestWaits only tests its count against zero, so 1 gives the same answer as the real
		// count between rounds.
		if (!guestWaits(finalRound ? 0 : 1))
			ZoneUI.textCentered(s,
					Touch.words("SPACE CONTINUES" + (finalRound ? "" : "   CTRL-Q ENDS THE GAME"),
							"TAP TO CONTINUE"), w / 2,
					h - py(18f) - bandOffset, ZoneUI.font("Michroma-Regular", py(8f)), 0xDCE6EC, 0.85f, 0.5f, 0f);
	}

	private static float clamp01(float v) { return Math.max(0, Math.min(1, v)); }

	/**
	 * Smoothstep: 0 below 0, 1 above 1 and 0.5 at 0.5, with zero slope at both ends; every
	 * ceremony stage eases through it.
	 */
	private static float smooth(float t) { float v = clamp01(t); return v * v * (3 - 2 * v); }

	// the champion ceremony: rays, a horizon flash, drifting sparks, a burst
	// converging on the crystal, shock rings, the crystal landing, then the
	// decoded lettering and the counted-up final score
	private void paintChampion(ScreenData s, int w, int h, float a, float time,
			int color, String head, long score, boolean team) {
		// The ceremony is centred on the width passed in, with the crystal 118 layout units from
		// the top and a 50-unit core that sizes the rings, glows and crystal.
		float x = w / 2f;
		float y = py(118f);
		float core = py(50f);
		// the ceremony starts a little after the board opens
		float t = a - 1.1f;
		// The rays fade in over 1.4 s from t = 0.
		float rise = smooth(t / 1.4f);
		if (rise > 0)
			rays(s, x, y, py(380f), core, time, color, rise);
		// horizon flash spreading out from the crystal
		if (t > 0) {
			// flash decays with a 0.6 s time constant while settle eases in over 0.8 s; each side
			// has 24 segments that dim toward the ends by (1 - f)^1.6, and reach grows to half the
			// width within 0.35 s.
			float flash = (float) Math.exp(-t / 0.6f);
			float settle = smooth(t / 0.8f);
			int seg = 24;
			for (int i = 0; i < seg; ++i) {
				float f0 = (float) i / seg;
				float f1 = (float) (i + 1) / seg;
				float alpha = (0.22f * settle + 0.9f * flash) * (float) Math.pow(1f - f0, 1.6);
				float reach = w / 2f * Math.min(1f, t / 0.35f);
				ZoneUI.line(s, x - reach * f0, y, x - reach * f1, y, 1.3f, color, alpha, 0.8f);
				ZoneUI.line(s, x + reach * f0, y, x + reach * f1, y, 1.3f, color, alpha, 0.8f);
			}
			ZoneUI.line(s, x - core * 3f, y, x + core * 3f, y, 1.4f, 0xFFFFFF, 0.35f * settle + flash, 0.9f);
		}
		// sparks drifting upward
		float drift = smooth((t - 0.2f) / 1.5f);
		if (drift > 0) {
			// The fixed seed regenerates the same 90 sparks every frame, so each keeps its column,
			// speed and phase while only t and time move it.
			Random random = new Random(77);
			for (int i = 0; i < 90; ++i) {
				float bx = random.nextFloat() * w;
				float fall = py(22f) + random.nextFloat() * py(60f);
				float ph = random.nextFloat();
				float sz = (1.4f + random.nextFloat() * 2.6f) * py(1f);
				float sw = px(8f) + random.nextFloat() * px(22f);
				float rate = 0.4f + random.nextFloat() * 0.9f;
				float travel = h + py(40f);
				// yy climbs from below the bottom edge and wraps every travel pixels; k fades
				// sparks out near the top, and those below 0.02 are skipped.
				float yy = h + py(20f) - (t * fall + ph * travel) % travel;
				float xx = bx + sw * (float) Math.sin(time * rate + i);
				float k = drift * clamp01(yy / (h * 0.9f))
						* (0.35f + 0.4f * (float) Math.pow(0.5 + 0.5 * Math.sin(time * 2.3 + i * 1.7), 3));
				if (k < .02f)
					continue;
				ZoneUI.line(s, xx, yy, xx + 0.01f, yy, sz * 3.2f, color, 0.6f * k, 1.6f);
				ZoneUI.line(s, xx, yy, xx + 0.01f, yy, sz * 1.2f, 0xFFFFFF, k, 0.6f);
			}
		}
		// particles spiralling in onto the crystal
		Random burstRand = new Random(31);
		for (int i = 0; i < 80; ++i) {
			float radius = py(200f) + burstRand.nextFloat() * py(260f);
			float angle = burstRand.nextFloat() * 6.2832f;
			float phase = burstRand.nextFloat() * 0.3f;
			float u2 = (a - 0.2f - phase) / (0.9f - phase);
			if (u2 <= 0 || u2 >= 1)
				continue;
			// e = u2 cubed eases in, so particles start slowly and rush inward while their angle
			// turns 3.2 radians; the .72 factor squashes paths into the same ellipse as the rays
			// and rings.
			float e = u2 * u2 * u2;
			float dd = radius * (1 - e), ang = angle + 3.2f * e;
			float bx = x + dd * (float) Math.cos(ang), by = y + dd * .72f * (float) Math.sin(ang);
			float fade = (float) Math.sin(Math.PI * Math.min(1, u2 * 1.15f));
			ZoneUI.line(s, bx, by, bx + 0.01f, by, px(5f) + px(5f) * e, color, 0.7f * fade, 1.6f);
			ZoneUI.line(s, bx, by, bx + 0.01f, by, px(2f) + px(2f) * e, 0xFFFFFF, fade, 0.7f);
			// The tail runs from a point slightly outside and behind on the spiral to the
			// particle.
			float ta = ang - 0.25f * (0.4f + e);
			ZoneUI.line(s, x + dd * 1.06f * (float) Math.cos(ta), y + dd * 1.06f * .72f * (float) Math.sin(ta),
					bx, by, px(1.4f), color, 0.45f * fade, 0.8f);
		}
		// shock rings: one at landing, then one repeating
		if (t > 0)
			for (int k = 0; k < 2; ++k) {
				// Ring 0 runs once for 1.6 s from touchdown. Ring 1 starts at t = 1.6 and repeats
				// every 3.2 s, shown for the first 1.6 s of each period, so there is a 1.6 s gap
				// between repeats. Alpha falls with the square of the time remaining.
				float tt = k == 0 ? t : (t > 1.6f ? (t - 1.6f) % 3.2f : -1);
				if (tt < 0 || tt > 1.6f)
					continue;
				float r = core * 0.8f + tt * (k == 0 ? py(560f) : py(300f));
				float aa = (float) Math.pow(1 - tt / 1.6f, 2) * (k == 0 ? 0.8f : 0.35f);
				int seg = 96;
				for (int i = 0; i < seg; ++i) {
					double a0 = 6.283185307179586 * i / seg, a1 = 6.283185307179586 * (i + 1) / seg;
					ZoneUI.line(s, x + r * (float) Math.cos(a0), y + r * .72f * (float) Math.sin(a0),
							x + r * (float) Math.cos(a1), y + r * .72f * (float) Math.sin(a1),
							k == 0 ? 2.2f : 1.4f, color, aa, 0.9f);
				}
			}
		// the crystal, shrinking in with an overshoot, with a breathing glow
		if (t > -0.05f) {
			float land = clamp01((t + 0.05f) / 0.45f);
			// sc is 0 at land 0 (clamped to 0.05 below), about 1.025 at land 0.5, peaks near 1.05
			// and settles at 1 when land reaches 1, 0.5 s after t = -0.05.
			float sc = 1 + 2.2f * (land - 1) * (land - 1) * (land - 1) + 1.2f * (land - 1) * (land - 1);
			float breath = 0.85f + 0.15f * (float) Math.sin(time * 1.7);
			ZoneUI.line(s, x, y, x + 0.01f, y, core * 4.2f, color, 0.16f * land * breath, 1f);
			ZoneUI.line(s, x, y, x + 0.01f, y, core * 2.4f, color, 0.28f * land * breath, 1f);
			ZoneUI.line(s, x, y, x + 0.01f, y, core * 1.2f, 0xFFFFFF, 0.12f * land * breath, 1f);
			DZoneMainSetupWindow.drawCrystal(s, x, y, core * Math.max(0.05f, sc), time * 0.5f, color);
			// fading flash at touchdown
			float fl = t > 0 ? (float) Math.exp(-t / 0.22f) : 0;
			if (fl > .01f) {
				ZoneUI.line(s, x, y, x + 0.01f, y, core * 5f, 0xFFFFFF, 0.5f * fl, 1f);
				ZoneUI.line(s, x - core * 6 * (1 - fl * 0.3f), y, x + core * 6 * (1 - fl * 0.3f),
						y, 2.0f, 0xFFFFFF, fl, 1f);
			}
		}
		// On phones the small font has a floor of 10.5 times pt(), so it stays readable when py
		// gives small sizes.
		Font small = ZoneUI.font("Michroma-Regular",
				Global.phone() ? Math.max(py(11f), 10.5f * Global.pt()) : py(11f));
		// The subtitle starts decoding at 1.4 s with 25 ms per glyph; the name starts at 1.65 s
		// with 70 ms per glyph, and its glow of 1 turns on the chromatic fringes.
		decode(s, team ? "CHAMPIONS OF THE ZONE" : "CHAMPION OF THE ZONE", x, py(196f), small, 0.7f, color, 0x7FE6F2,
				0.85f, 1.4f, 0.025f, a, 0.3f);
		Font title = ZoneUI.font("Michroma-Regular", py(44f));
		decode(s, head, x, py(250f), title, 0.2f, color, 0xF6FCFF, 1f, 1.65f, 0.07f, a, 1f);
		// the score counts up after the name settles (ease-out cubic)
		float c = clamp01((a - 2.1f) / 1.3f);
		if (c <= 0)
			return;
		// Example: at c = 0.5 the figure shows 1 - 0.125 = 87.5% of the score; c reaches 1 at a =
		// 3.4 s.
		String figure = String.format("%,d", Math.round(score * (1 - (1 - c) * (1 - c) * (1 - c))));
		Font finalScore = ZoneUI.font("Michroma-Regular",
				Global.phone() ? Math.max(py(9f), 10.5f * Global.pt()) : py(9f));
		Font finalFig = ZoneUI.font("Rajdhani-Medium", py(20f));
		String flabel = "FINAL SCORE";
		int lw = ZoneUI.width(flabel, finalScore, 0.5f);
		// fw is measured on the full score, so the centred label and figure do not shift while the
		// figure counts up.
		int fw = ZoneUI.width(String.format("%,d", score), finalFig, 0.04f);
		int gap = px(16f);
		int fx = (int) (x - (lw + gap + fw) / 2f);
		// The label and figure fade in over the first third of the count.
		float lk = smooth(c * 3f);
		ZoneUI.text(s, flabel, fx, py(286f), finalScore, 0x7FE6F2, 0.85f * lk, 0.5f, 0.2f);
		ZoneUI.text(s, figure, fx + lw + gap, py(288f), finalFig, 0xFFFFFF, lk, 0.04f, c < 1f ? 0.6f : 0.3f);
	}

	// the decode: each glyph starts as a flickering cipher that locks into its
	// letterform, left to right
	private static final String GLYPHS = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789<>#+";

	private void decode(ScreenData s, String text, float cx, int y, Font font,
			float ls, int accent, int rest, float alpha, float start, float step,
			float elapsed, float glow) {
		// Glyph positions come from the width of the preceding substring, so spaces are skipped
		// without drawing but still take their width.
		float pen = cx - ZoneUI.width(text, font, ls) / 2f;
		float strobe = (float) Math.pow(Math.max(0, Math.sin(ZoneUI.time() * 1.1f)), 16);
		for (int i = 0; i < text.length(); ++i) {
			char ch = text.charAt(i);
			if (ch == ' ')
				continue;
			// Each glyph starts at start + i*step; the break relies on step being positive, so
			// every later glyph starts later still. Example with start 1.65 and step 0.07: glyph
			// 10 starts scanning at 2.35 s and locks at 2.6 s.
			float lock = elapsed - (start + i * step);
			if (lock < 0)
				break; // nothing past a glyph that hasn't started yet
			float flicker = 0.25f; // seconds of scanning before the lock
			int x = (int) (pen + (i == 0 ? 0 : ZoneUI.width(text.substring(0, i), font, ls)));
			if (lock < flicker) {
				// The cipher glyph changes 22 times a second, offset by position so that
				// neighbouring glyphs differ.
				int idx = (int) (elapsed * 22 + i * 7.3f) % GLYPHS.length();
				ZoneUI.text(s, "" + GLYPHS.charAt(Math.abs(idx)), x, y, font,
						accent, 0.55f * alpha, ls, 0.4f);
			} else {
				// flash decays with a 0.18 s time constant after the lock, briefly brightening
				// newly locked glyphs.
				float flash = (float) Math.exp(-(lock - flicker) / 0.18f);
				String glyph = "" + ch;
				// Only a glow above 0.5 gets the fringes; a lower glow keeps a base of 0.2 plus
				// the flash.
				if (glow > .5f) {
					// chromatic fringes either side plus an accent glow
					int offset = Math.max(1, px(1.6f));
					ZoneUI.text(s, glyph, x - offset, y, font, 0xFF4A7A, 0.35f * alpha, ls, 0);
					ZoneUI.text(s, glyph, x + offset, y, font, 0x4AD8FF, 0.35f * alpha, ls, 0);
					ZoneUI.text(s, glyph, x, y, font, accent, 0.8f * alpha, ls, (1.3f + strobe) * glow + flash);
				}
				ZoneUI.text(s, glyph, x, y, font, rest, alpha, ls, glow < .5f ? 0.2f + flash : flash);
			}
		}
	}

	// ray brightness by angle, two sharpnesses
	private static final int RAY_TEX = 1024;
	/**
	 * Lookup tables of max(0, cos)^n around the circle, power 7 for sharp rays and 3 for soft
	 * ones; indices wrap with & (RAY_TEX - 1), which needs RAY_TEX to stay a power of two.
	 */
	private static final float[] RAY_LUT = new float[RAY_TEX];
	private static final float[] RAY_LUT2 = new float[RAY_TEX];

	static {
		for (int i = 0; i < RAY_TEX; ++i) {
			double c = Math.cos(2 * Math.PI * i / RAY_TEX);
			RAY_LUT[i] = (float) Math.pow(Math.max(0, c), 7);
			RAY_LUT2[i] = (float) Math.pow(Math.max(0, c), 3);
		}
	}

	// per-pixel angle index and falloff, cached until the ray area changes
	private int[] rayIdx;

	private float[] rayFall;

	/**
	 * rayKey sums up the area's position, size and core; when the computed key differs, the cache
	 * is rebuilt.
	 */
	private int rayKey;

	// rotating light rays around (cx, cy), added to the screen pixels
	private void rays(ScreenData s, float cx, float cy, float R, float core,
			float t0, int tint, float a) {
		int W = s.width, H = s.height;
		// The area is the box of radius R, with its height squashed by .72, clipped to the screen;
		// nothing is drawn if it lies wholly outside.
		int x0 = Math.max(0, (int) (cx - R)), x1 = Math.min(W, (int) (cx + R));
		int y0 = Math.max(0, (int) (cy - R * .72f)), y1 = Math.min(H, (int) (cy + R * .72f));
		int w = x1 - x0, h = y1 - y0;
		if (w <= 0 || h <= 0)
			return;
		int key = w * 31 + h * 7 + x0 + y0 * 3 + (int) core;
		if (rayIdx == null || rayKey != key) {
			rayIdx = new int[w * h];
			rayFall = new float[w * h];
			for (int y = 0; y < h; ++y)
				for (int x = 0; x < w; ++x) {
					float dx = (x0 + x - cx), dy = (y0 + y - cy) / .72f;
					float r = (float) Math.sqrt(dx * dx + dy * dy);
					// atan2 gives -pi to pi, so the turn fraction plus 1 lies between 0.5 and 1.5;
					// scaling by 1024 and masking wraps it onto 0 to 1023.
					rayIdx[y * w + x] = (int) ((Math.atan2(dy, dx) / 6.283185307179586 + 1) * RAY_TEX)
							& (RAY_TEX - 1);
					float n = clamp01(1 - r / R);
					// Falloff is (1 - r/R)^2 times a ramp that is 0 inside 0.6 core and 1 from 2
					// core outward. Example with core 50: r = 30 gives 0, r = 65 gives 0.5 and r =
					// 100 gives the full ramp.
					rayFall[y * w + x] = n * n * clamp01((r - core * .6f) / (core * 1.4f));
				}
			rayKey = key;
		}
		// cur and cur2 rotate the two ray sets in opposite directions over time; the mask also
		// wraps the negative cur2.
		int cur = (int) (t0 * 0.035f * RAY_TEX), cur2 = (int) (-t0 * 0.022f * RAY_TEX);
		float amp = 0.8f * a;
		for (int y = 0; y < h; ++y) {
			int[] row = s.point[y0 + y];
			int ro = y * w;
			for (int x = 0; x < w; ++x) {
				float fall = rayFall[ro + x];
				if (fall <= 0.01f)
					continue;
				int p = rayIdx[ro + x];
				// Multiplying the angle index by 12 and 7 gives twelve sharp and seven soft rays
				// around the circle.
				float v = (RAY_LUT[(p * 12 + cur) & (RAY_TEX - 1)] * 0.75f
						+ RAY_LUT2[(p * 7 + cur2) & (RAY_TEX - 1)] * 0.3f) * fall * amp;
				// Contributions below 0.004 are skipped.
				if (v > .004f)
					ZoneUI.addLight(row, x0 + x, tint, v);
			}
		}
	}

	public void destroy() {
		if (window != null) {
			// The position goes into savedX and savedY, which restorePosition applies; window
			// becomes null so that isCreated reports false.
			savedX = window.xPosition;
			savedY = window.yPosition;
			window.destroy();
			window = null;
		}
	}

	public void update() {
		if (isCreated()) {
			if (zoneMode()) {
				// the zone board animates in its painter; just mark it for repaint
				window.updated = false;
				return;
			}
			// The classic board is rebuilt completely on each update, keeping its current
			// position.
			drawWindow();
		}
	}

	/**
	 * -1 means no saved position, and restorePosition then leaves that coordinate alone.
	 */
	private int savedX = -1;

	private int savedY = -1;

	private void restorePosition() {
		if (savedX != -1)
			window.xPosition = savedX;
		if (savedY != -1)
			window.yPosition = savedY;
	}

	public void drawWindow() {
		// A first build sits at 25,25; a rebuild keeps the old window's position and removes that
		// window first.
		int x = 25;
		int y = 25;
		if (window != null) {
			x = window.xPosition;
			y = window.yPosition;
			Reference.gui.destroyWindow("SCOREBOARD");
		}
		JCFont font = Reference.virtualScreen.serif8_font;
		// Width grows 75 pixels per player beside a 160-pixel label column. Example: 4 players
		// give 460.
		int width = 160 + 75 * Reference.dzoneGame.numberOfPlayers();
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		if (futureRounds == 0)
			Reference.virtualScreen
					.setBackgroundImage("images" + File.separator + "gameEnd.jpg");
		else
			Reference.virtualScreen
					.setBackgroundImage("images" + File.separator + "statistics.jpg");
		window = Reference.gui.addWindow("SCOREBOARD", 3, null, x, y, width, 470, true);
		JCColor backgroundColor = new JCColor(0, 0, 0, 100);
		// The final board takes its background colour from the winner's tank colour.
		if (futureRounds == 0)
			backgroundColor = Reference.dzoneGame.tankColor(
					winningPlayer().playerNumber(), 3);
		window.changeBackgroundColor(backgroundColor);
		JCColor normalColor = futureRounds == 0 ? new JCColor(230, 230, 230, 255)
				: new JCColor(190, 190, 190, 255);
		JCColor warningColor = new JCColor(255, 255, 255, 255);
		// Labels run down the left column in 20-pixel steps; the value columns below must add rows
		// in the same order and steps, including the team and statistics blocks, or values sit
		// beside the wrong labels.
		int tempY = 30;
		if (futureRounds == 0) {
			addTextBlock("", "-- FINAL STATISTICS --", (width - 120) / 2, tempY, font, warningColor, 999);
			tempY += 30;
		}
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS) {
			addTextBlock("", "Team", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Score this round", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Total score", 10, tempY, font, normalColor, 999);
			tempY += 40;
		}
		addTextBlock("", "Player", 10, tempY, font, normalColor, 999);
		tempY += 20;
		addTextBlock("", "Score this round", 10, tempY, font, normalColor, 999);
		tempY += 20;
		if (statisticsBoardMode()) {
			addTextBlock("", "Current tank", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Weapon fuel quality", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Armour", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Speed", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Turn rate", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Favourite weapon", 10, tempY, font, normalColor, 999);
			tempY += 20;
			// The damage/fire ratio row appears only on a final board without teams; the player
			// loop tests the same condition.
			if (futureRounds == 0
					&& Reference.dzoneMainSetupWindow.playMode() != DZoneMainSetupWindow.TEAMS) {
				addTextBlock("", "Damage/fire ratio", 10, tempY, font, normalColor, 999);
				tempY += 20;
			}
			addTextBlock("", "Most damage to", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Least damage to", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Number of kills", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Number of deaths", 10, tempY, font, normalColor, 999);
			tempY += 20;
		}
		if (futureRounds == 0) {
			addTextBlock("", "Credits left over", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Final score", 10, tempY, font, warningColor, 999);
			tempY += 20;
		} else {
			addTextBlock("", "Shopping credits", 10, tempY, font, normalColor, 999);
			tempY += 20;
			addTextBlock("", "Total score", 10, tempY, font, normalColor, 999);
			tempY += 20;
		}
		JCButton button;
		Vector<DZonePlayer> playerList = null;
		if (futureRounds == 0)
			playerList = getPlayersInOrderOfScore(true);
		else
			playerList = getPlayersInOrderOfScore(false);
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS) {
			// Two team columns: i = 0 is the leader, by total on the final board and by round
			// score otherwise, with ties going to blue; i = 1 is the other team.
			for (int i = 0; i < 2; ++i) {
				JCColor textColor = null;
				DZoneTeam team = null;
				DZoneTeam team1 = Reference.dzoneGame.redTeam;
				DZoneTeam team2 = Reference.dzoneGame.blueTeam;
				if (futureRounds == 0) {
					team = team1.score > team2.score ? team1 : team2;
				} else {
					team = team1.scoreOverLastRound() > team2.scoreOverLastRound() ? team1 : team2;
				}
				if (i == 1)
					team = team == team1 ? team2 : team1;
				// Each column restarts at the top of the table, below the FINAL STATISTICS line
				// when it is shown.
				tempY = 30;
				if (futureRounds == 0)
					tempY += 30;
				textColor = Reference.dzoneGame.tankColor(team.firstPlayerInTeam()
						.playerNumber(), 0);
				// The second team column sits halfway across the player columns. Example: 4
				// players put it at 150 + 150 = 300.
				int tempX = 150 + i * 75 * Reference.dzoneGame.numberOfPlayers() / 2;
				addTextBlock("", team.name, tempX, tempY, font, textColor, 999);
				tempY += 20;
				addTextBlock("", "" + Math.round(team.scoreOverLastRound()), tempX,
						tempY, font, textColor, 999);
				tempY += 20;
				addTextBlock("", "" + Math.round(team.score), tempX, tempY, font,
						textColor, 999);
				tempY += 40;
			}
		}
		for (int i = 0; i < playerList.size(); ++i) {
			DZonePlayer player = playerList.elementAt(i);
			// Player rows start below the team block, 80 pixels for its three rows and gap, plus
			// 30 for the final heading when present.
			tempY = 30;
			if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS) {
				tempY += 80;
			}
			if (futureRounds == 0)
				tempY += 30;
			JCColor textColor = Reference.dzoneGame.tankColor(player.playerNumber(), 0);
			// Each player gets a 75-pixel column in ranking order.
			int tempX = 150 + i * 75;
			String playerName = player.name;
			// Names are cut to 12 characters to fit the column.
			if (playerName.length() > 12)
				playerName = playerName.substring(0, 12);
			addTextBlock("", playerName, tempX, tempY, font, textColor, 999);
			tempY += 20;
			addTextBlock("", "" + Math.round(player.scoreOverLastRound()), tempX,
					tempY, font, textColor, 999);
			tempY += 20;
			if (statisticsBoardMode()) {
				addTextBlock("", "" + player.tankSpecification.name(), tempX, tempY,
						font, textColor, 999);
				tempY += 20;
				addTextBlock("", "" + player.tankSpecification.weaponFuelAsPresented(),
						tempX, tempY, font, textColor, 999);
				tempY += 20;
				addTextBlock("", "" + player.tankSpecification.armourAsPresented(),
						tempX, tempY, font, textColor, 999);
				tempY += 20;
				addTextBlock("", "" + player.tankSpecification.speedAsPresented(),
						tempX, tempY, font, textColor, 999);
				tempY += 20;
				addTextBlock("", "" + player.tankSpecification.turnRateAsPresented(),
						tempX, tempY, font, textColor, 999);
				tempY += 20;
				if (player.specificationIDOfFavouriteWeapon() != null) {
					addTextBlock("", Reference.preBuiltWeaponSpecifications
							.getPreBuiltSpecification(
									player.specificationIDOfFavouriteWeapon())
							.fullName, tempX, tempY, font, textColor, 999);
					tempY += 20;
				} else {
					addTextBlock("", "None", tempX, tempY, font, textColor, 999);
					tempY += 20;
				}
				if (futureRounds == 0
						&& Reference.dzoneMainSetupWindow.playMode() != DZoneMainSetupWindow.TEAMS) {
					addTextBlock("", "" + player.damageFireRatio(), tempX, tempY, font,
							textColor, 999);
					tempY += 20;
				}
				if (player.mostDamageTo() != null) {
					addTextBlock("", player.mostDamageTo().name, tempX, tempY, font,
							Reference.dzoneGame.tankColor(
									player.mostDamageTo().playerNumber(), 0), 999);
					tempY += 20;
				} else {
					addTextBlock("", "None", tempX, tempY, font, textColor, 999);
					tempY += 20;
				}
				if (player.leastDamageTo() != null) {
					addTextBlock("", player.leastDamageTo().name, tempX, tempY, font,
							Reference.dzoneGame.tankColor(
									player.leastDamageTo().playerNumber(), 0), 999);
					tempY += 20;
				} else {
					addTextBlock("", "None", tempX, tempY, font, textColor, 999);
					tempY += 20;
				}
				addTextBlock("", "" + player.numberOfKills(), tempX, tempY, font,
						textColor, 999);
				tempY += 20;
				addTextBlock("", "" + player.numberOfDeaths(), tempX, tempY, font,
						textColor, 999);
				tempY += 20;
			}
			addTextBlock("", "" + player.credits, tempX, tempY, font, textColor, 999);
			tempY += 20;
			// On the final board every score uses the white warning colour.
			JCColor scoreColor = futureRounds == 0 ? warningColor : textColor;
			addTextBlock("", "" + Math.round(player.score()), tempX, tempY, font,
					scoreColor, 999);
			tempY += 20;
		}
		tempY += 20;
		if (futureRounds == 0)
			addTextBlock("", "End of game, space continues", 10, tempY, font,
					warningColor, 999);
		else if (futureRounds == 1)
			addTextBlock("", "1 round remains, Ctrl-q aborts", 10, tempY, font,
					warningColor, 999);
		else
			addTextBlock("", futureRounds + " rounds left, space continues, Ctrl-q aborts",
					10, tempY, font, normalColor, 999);
		// The button sits at the right edge on the footer line, 23 pixels above tempY.
		button = window
				.addButton("", width - 72, tempY - 23, 65, 15, "Continue", 9, 0);
		button.objectContainingButtonPressedMethod = this;
		button.buttonPressedMethodName = "continueButtonPressed";
		// The window height ends at the last row, so it grows with the number of statistics rows.
		window.h = tempY;
	}

	private void missionEnd(int futureRounds) {
		// Runs only after the final round and only while a mission is active, shown by
		// Missions.active being 0 or more.
		if (futureRounds != 0 || Missions.active < 0)
			return;
		int idx = Missions.active;
		boolean won = Missions.evaluate();
		// Cleared right after evaluation, so a later call finds no active mission and returns at
		// once.
		Missions.active = -1;
		// Player 1's name, score and favourite weapon are recorded for a won mission.
		DZonePlayer pl = Reference.dzoneGame.getPlayer(1);
		System.err.println("Mission " + (idx + 1) + (won ? " won" : " not won"));
		if (won)
			Missions.recordWin(idx, pl.name, Math.round(pl.score()), Missions.favouriteWeapon(pl));
		MedalScreen.openResult(idx, won, 2600L);
	}

	public void continueButtonPressed(JCButton button) {
		if (window == null) return; // the board is already gone
		if (MedalScreen.isActive()) return; // the medal screen handles its own continue
		closeScoreboard();
	}

	// leaves the scoreboard: back to the menu after the last round, otherwise
	// to the shop or the next round
	private void closeScoreboard() {
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		// Networked: a guest mid-game returns without closing; the host, or anyone after the last
		// round, closes the board. The host passes on whether the shop opens, by the same
		// every-third-round rule as the local path.
		if (NetPlay.active) {
			if (!NetPlay.host && futureRounds != 0) {
				// a guest waits on the host's decision
				return;
			}
			destroy();
			if (futureRounds == 0) {
				NetPlay.finished();
				Reference.dzoneMainSetupWindow.create();
			} else
				NetPlay.hostContinue(
						Reference.dzoneGame.currentRound() % 3 == 0);
			return;
		}
		destroy();
		// Locally: setup after the last round, the shop after rounds 3, 6, 9 and so on, otherwise
		// the next round.
		if (futureRounds == 0)
			Reference.dzoneMainSetupWindow.create();
		else if (Reference.dzoneGame.currentRound() % 3 == 0)
			Reference.dzoneShoppingScreen.startShoppingSequence();
		else
			Reference.dzoneGame.startNextRound();
	}

	public DZonePlayer winningPlayer() {
		// Team play returns the winning team's first player, with a tie going to blue; otherwise
		// the top of the overall ranking, which needs at least one player because elementAt(0) on
		// an empty vector throws.
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS) {
			if (Reference.dzoneGame.redTeam.score > Reference.dzoneGame.blueTeam.score)
				return Reference.dzoneGame.redTeam.firstPlayerInTeam();
			else
				return Reference.dzoneGame.blueTeam.firstPlayerInTeam();
		} else {
			return getPlayersInOrderOfScore(true).elementAt(0);
		}
	}

	public Vector<DZonePlayer> getPlayersInOrderOfScore(boolean overall) {
		// Selection sort: each pass moves the remaining player with the highest score to the
		// result. Because >= replaces on a tie, the later of two equal scores wins the pass, so
		// players 1 and 2 both on 10 come out as 2, then 1. Starting at -Float.MAX_VALUE lets any
		// finite score, even a negative one, be chosen.
		Vector<DZonePlayer> unsortedPlayers = new Vector<DZonePlayer>();
		for (int i = 0; i < Reference.dzoneGame.numberOfPlayers(); ++i)
			unsortedPlayers.add(Reference.dzoneGame.getPlayer(i + 1));
		Vector<DZonePlayer> sortedPlayers = new Vector<DZonePlayer>();
		while (unsortedPlayers.size() > 0) {
			float topScore = -Float.MAX_VALUE;
			DZonePlayer topPlayer = null;
			for (int i = 0; i < unsortedPlayers.size(); ++i) {
				DZonePlayer player = unsortedPlayers.elementAt(i);
				float score;
				if (overall)
					score = player.score();
				else
					score = player.scoreOverLastRound();
				if (score >= topScore) {
					topScore = score;
					topPlayer = player;
				}
			}
			unsortedPlayers.remove(topPlayer);
			sortedPlayers.add(topPlayer);
		}
		return sortedPlayers;
	}

	public boolean statisticsBoardMode() {
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		// True on the final round and on every 15th round. Example with 20 rounds: rounds 15 and
		// 20 show statistics, round 16 does not.
		if (futureRounds != 0 && Reference.dzoneGame.currentRound() % 15 != 0)
			return false;
		return true;
	}

	/**
	 * Layout height handed to ZoneBand.open for the between-rounds band.
	 */
	static final float BAND = 590f;

	// share of the width the champion takes on the landscape phone final board
	static final float FINAL_SPLIT = 0.44f;

	public void respondToGameTick() {
		int futureRounds = Reference.dzoneMainSetupWindow.numberOfRounds()
				- Reference.dzoneGame.currentRound();
		// Ctrl-Q closes the board and returns to setup at any point, final board included.
		if (Environment.VK_q_Pressed && Environment.ctrlKeyPressed) {
			destroy();
			Reference.dzoneMainSetupWindow.create();
		} else {
			// Only between rounds and only when every player is a robot; the dwell is measured in
			// real time from openedReal.
			if (futureRounds != 0 && Reference.dzoneGame.allPlayersAreRobots()) {
				// with only robots playing the board moves on by itself: 8s,
				// or 30s for the statistics board
				int dwell = 8000;
				if (statisticsBoardMode())
					dwell = 30000;
				if (Environment.realTime() - openedReal > dwell)
					closeScoreboard();
			}
		}
	}

	/**
	 * Each text gets a black copy one pixel down and to the right, added before the coloured text.
	 */
	private void addTextBlock(String s1, String s2, int x, int y, JCFont font,
			JCColor color, int z) {
		window.addTextBlock(s1, s2, x + 1, y + 1, font, new JCColor(0, 0, 0, 255),
				z);
		window.addTextBlock(s1, s2, x, y, font, color, z);
	}
}
