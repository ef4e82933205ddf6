/*
 * JUnit tests for the tank game, driven through the shared Reference objects. Seats are added to
 * the main setup window either as "[keyboard1]" or as robot files ending in .dzr, and
 * DZoneGame.startGame begins a game. Tests play by calling game methods such as keyPressed and
 * simulateTick directly, or by running main-loop cycles through TestHost.wasl.cycle. Each test
 * ends its game with abortGame and restores any options, key bindings or render style it changed,
 * so later tests start from the same settings. TestHost.signals collects the host notifications,
 * and one test checks their order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game: keyboard seats, a robots-only game and its signals, medals, and the play area's rules. */
public class GameTest {

	@BeforeClass
	public static void startProgram() {
		TestHost.start();
	}

	/**
	 * Looks up a prebuilt weapon by its constant id.
	 */
	private static WeaponSpecification weapon(int id) {
		return Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(id);
	}

	@Test
	public void missilesAreClassifiedByTheirWeapon() {
		DZonePlayer owner = new DZonePlayer("[keyboard1]", "Owner");
		assertTrue(ZoneRenderer.isLaser(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.BEAM_LASER))));
		assertFalse(ZoneRenderer.isLaser(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.STANDARD_MISSILE))));
		// A quint breaker missile is drawn in 5 parts.
		assertEquals(5, ZoneRenderer.breakerParts(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.QUINT_BREAKER))));
	}

	/** A new game of these seats, its shop open for the first keyboard pilot. */
	private static DZoneGame newGame(String... seats) {
		// The seat list is replaced with an empty Vector first, which drops seats left by an
		// earlier test; each seat is named by its string with .dzr removed.
		DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
		setup.dzonePlayers = new Vector();
		for (String seat : seats) setup.addPlayer(seat, seat.replace(".dzr", ""));
		Reference.dzoneGame.startGame();
		return Reference.dzoneGame;
	}

	/** The shop's button that buys the item of that name, or null when it is not offered. */
	private static JCButton shopItem(String name) {
		// Only buttons whose generalPurposeObject is a WeaponSpecification count as items, and
		// they are matched by fullName.
		JCWindow shop = Reference.dzoneShoppingScreen.window;
		for (int i = 0; i < shop.numberOfButtons; i++)
			if (shop.button[i].generalPurposeObject instanceof WeaponSpecification
					&& ((WeaponSpecification) shop.button[i].generalPurposeObject).fullName.equals(name)) return shop.button[i];
		return null;
	}

	@Test
	public void theShopSellsWhatThePilotCanAfford() {
		// Players are numbered from 1, and seat 1 here is the keyboard pilot.
		DZoneGame game = newGame("[keyboard1]", "R3_Seeker.dzr");
		DZonePlayer pilot = game.getPlayer(1);
		assertTrue(Reference.dzoneShoppingScreen.currentShopper == pilot);
		int credits = pilot.credits;
		JCButton laser = shopItem("Beam Laser");
		// The price comes from actualPrice for this pilot and is read before buying.
		int price = ((WeaponSpecification) laser.generalPurposeObject).actualPrice(pilot);
		laser.buttonPressed();
		assertEquals(credits - price, pilot.credits);
		// After the purchase, port 2 holds a weapon.
		assertTrue(pilot.hasWeaponInPort(2));
		JCWindow shop = Reference.dzoneShoppingScreen.window;
		// Every weapon still offered after the purchase must cost no more than the credits left.
		for (int i = 0; i < shop.numberOfButtons; i++)
			if (shop.button[i].generalPurposeObject instanceof WeaponSpecification)
				assertTrue(shop.button[i].text, ((WeaponSpecification) shop.button[i].generalPurposeObject).actualPrice(pilot) <= pilot.credits);
		// The guided missile's absence is checked only when its price is above the credits left.
		if (weapon(PreBuiltWeaponSpecifications.GUIDED_MISSILE).actualPrice(pilot) > pilot.credits) assertNull(shopItem("Guided Missile"));
		game.abortGame();
	}

	@Test
	public void aSavedGameLoadsBackWithItsRoundCreditsWeaponsAndDamage() {
		DZoneGame game = newGame("[keyboard1]", "R3_Seeker.dzr", "R4_Hunter.dzr");
		shopItem("Beam Laser").buttonPressed();
		DZonePlayer pilot = game.getPlayer(1), seeker = game.getPlayer(2), hunter = game.getPlayer(3);
		// Damage is set in both directions with unequal values, so a swap of giver and receiver on
		// load would be caught.
		pilot.setDamageInflictedTowardsPlayer(seeker, 12.5f);
		pilot.setDamageInflictedTowardsPlayer(hunter, 4f);
		seeker.setDamageInflictedTowardsPlayer(pilot, 3f);
		// Credits and round are read after the purchase and before saving.
		int credits = pilot.credits, round = game.currentRound();
		DZoneSaveGameWindow.saveGame("GameTest.sav");
		game.abortGame();
		// After the abort, the load window is given the saved file's name and then told that it
		// was selected.
		Reference.dzoneLoadGameWindow.selectedFilename = "GameTest.sav";
		Reference.dzoneLoadGameWindow.loadGameFileSelected();
		// The players are looked up again after loading instead of reusing the earlier references.
		pilot = game.getPlayer(1);
		seeker = game.getPlayer(2);
		hunter = game.getPlayer(3);
		assertEquals(round, game.currentRound());
		assertEquals(credits, pilot.credits);
		assertTrue(pilot.hasWeaponInPort(2));
		assertEquals(12.5f, pilot.damageInflictedTowardsPlayer(seeker), 0);
		assertEquals(4f, pilot.damageInflictedTowardsPlayer(hunter), 0);
		assertEquals(3f, seeker.damageInflictedTowardsPlayer(pilot), 0);
		// Hunter dealt the pilot nothing, and that 0 must load back as 0.
		assertEquals(0f, hunter.damageInflictedTowardsPlayer(pilot), 0);
		game.abortGame();
	}

	@Test
	public void optionsAreSavedAndReadBack() {
		DZoneSetupWindow options = Reference.dzoneSetupWindow;
		// The current camera and sound modes are kept so finally can put them back.
		int camera = DZoneSetupWindow.cameraMode, sound = DZoneSetupWindow.soundMode;
		DZoneSetupWindow.cameraMode = 2;
		DZoneSetupWindow.soundMode = 0;
		KeySetup.set(7, KeyEvent.VK_J);
		options.saveOptions();
		// The values change after saving, so only a real load can bring back 2, 0 and J.
		DZoneSetupWindow.cameraMode = 0;
		DZoneSetupWindow.soundMode = 1;
		KeySetup.set(7, KeyEvent.VK_S);
		options.loadOptions();
		try {
			assertEquals(2, DZoneSetupWindow.cameraMode);
			assertEquals(0, DZoneSetupWindow.soundMode);
			assertEquals(KeyEvent.VK_J, KeySetup.get(7));
		} finally {
			DZoneSetupWindow.cameraMode = camera;
			DZoneSetupWindow.soundMode = sound;
			KeySetup.set(7, KeyEvent.VK_S);
			options.saveOptions();
		}
	}

	@Test
	public void aRemappedKeyDrivesItsSeat() {
		// Key slot 0 is rebound to I; the checks below show that it is the forward key for the
		// keyboard seat.
		KeySetup.set(0, KeyEvent.VK_I);
		try {
			DZoneGame game = newGame("[keyboard1]", "R3_Seeker.dzr");
			// Pressing Done in the shop is what starts play in a game with a keyboard pilot.
			Reference.dzoneShoppingScreen.doneButtonPressed(null);
			assertTrue(game.gamePlayInProgress());
			DZonePlayer pilot = game.getPlayer(1);
			game.keyPressed(KeyEvent.VK_UP);
			// UP no longer moves the pilot forward.
			assertEquals("the old key no longer drives", 0, pilot.forwardMovement());
			game.keyReleased(KeyEvent.VK_UP);
			game.keyPressed(KeyEvent.VK_I);
			assertEquals(1, pilot.forwardMovement());
			game.keyReleased(KeyEvent.VK_I);
			game.abortGame();
		} finally {
			// Slot 0 goes back to UP even if an assertion fails.
			KeySetup.set(0, KeyEvent.VK_UP);
		}
	}

	@Test
	public void pauseHoldsTheRound() throws Exception {
		// With two robot seats, play starts without the shop.
		DZoneGame game = newGame("R3_Seeker.dzr", "R4_Hunter.dzr");
		assertTrue(game.gamePlayInProgress());
		// Frames run first so the round is under way before the clock is sampled.
		runFrames(5);
		long clock = Environment.simulationClock;
		runFrames(5);
		assertTrue("the round runs", Environment.simulationClock > clock);
		// While paused, simulationClock must not move across frames.
		QuitPrompt.openPause();
		clock = Environment.simulationClock;
		runFrames(5);
		assertEquals("paused", clock, Environment.simulationClock);
		// Space continues the round.
		QuitPrompt.handleKey(KeyEvent.VK_SPACE);
		runFrames(5);
		assertTrue("continued", Environment.simulationClock > clock);
		game.abortGame();
	}

	/**
	 * Sleeps 40 ms before each main-loop cycle, so time passes between cycles for the clock to
	 * advance.
	 */
	private static void runFrames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Thread.sleep(40);
			TestHost.wasl.cycle();
		}
	}

	@Test
	public void demoModeStartsWhenIdleAndAKeyGivesTheSeatsBack() throws Exception {
		DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
		setup.dzonePlayers = new Vector();
		setup.addPlayer("[keyboard1]", "Pilot");
		setup.addPlayer("R3_Seeker.dzr", "Seeker");
		// Seat 1's specification is kept so the test can check that the same object is handed back
		// when the demo ends.
		RobotSpecification seat = setup.getPlayer(1).robotSpecification;
		int style = DZoneSetupWindow.renderStyle;
		// renderStyle is set to 1 for the demo and restored in finally.
		DZoneSetupWindow.renderStyle = 1;
		Environment.anyPressLatched = true;
		Reference.dzoneTitlePage.respondToGameTick();
		try {
			// Calls DemoMode.tick every 50 ms, for up to 10 seconds, until the demo becomes
			// active.
			long until = System.currentTimeMillis() + 10000;
			while (!DemoMode.active && System.currentTimeMillis() < until) {
				DemoMode.tick();
				Thread.sleep(50);
			}
			assertTrue("the demo started", DemoMode.active);
			assertFalse("a robot flies the keyboard seat", setup.getPlayer(1).robotSpecification.isHuman());
			// The first filtered event, 14, must be consumed; the next, 13, is consumed as well,
			// and after both the demo is off.
			assertTrue(DemoMode.filter(14, 0, 0));
			assertTrue("the key's typed character is eaten too", DemoMode.filter(13, 0, 0));
			assertFalse(DemoMode.active);
			// The keyboard seat gets back the exact RobotSpecification object it had.
			assertTrue(setup.getPlayer(1).robotSpecification == seat);
		} finally {
			DZoneSetupWindow.renderStyle = style;
			// Any game or round left running by the demo is aborted.
			if (Reference.dzoneGame.dzoneRound != null || Reference.dzoneGame.gamePlayInProgress()) Reference.dzoneGame.abortGame();
		}
	}

	@Test
	public void theHullOutlineClosesAroundItsCentre() {
		// corners[1] > corners[0] and corners[3] > corners[2] show a hull with positive size on
		// both axes, even for an empty model; corners[6] and corners[7] serve as the centre below.
		float[] corners = ZoneRenderer.computeTankCorners(new Model3DMatrix());
		assertTrue("an empty model still has a hull", corners[1] > corners[0] && corners[3] > corners[2]);
		// 48 segments give 49 points, the last equal to the first, which closes the outline.
		float[][] o = ZoneRenderer.tankOutline(corners, ZoneRenderer.T_BOW, 48);
		assertEquals(49, o[0].length);
		assertEquals(o[0][0], o[0][48], 0f);
		assertEquals(o[1][0], o[1][48], 0f);
		// The centre is inside: the outline winds once around it.
		double turned = 0;
		// Adds up the signed angle between each pair of neighbouring points as seen from the
		// centre, wrapping each step into [-π, π]. A loop around the centre totals ±2π, while one
		// that misses it totals about 0.
		for (int i = 0; i < 48; i++) {
			double a = Math.atan2(o[1][i] - corners[7], o[0][i] - corners[6]), b = Math.atan2(o[1][i + 1] - corners[7], o[0][i + 1] - corners[6]);
			double d = b - a;
			if (d > Math.PI) d -= 2 * Math.PI;
			if (d < -Math.PI) d += 2 * Math.PI;
			turned += d;
		}
		assertEquals(2 * Math.PI, Math.abs(turned), 1e-3);
	}

	/**
	 * A one-triangle model whose corners are all shifted by x along the x axis, coloured opaque
	 * white.
	 */
	private static PositionedModel triangle(float x, float[] a, float[] b, float[] c) {
		Vector polygons = new Vector();
		polygons.add(new Polygon(new Vertex(x + a[0], a[1], a[2]), new Vertex(x + b[0], b[1], b[2]), new Vertex(x + c[0], c[1], c[2]), new JCColor(255, 255, 255, 255)));
		return PositionedModel.createPositionedModelFromGroupOfPolygons("t", polygons);
	}

	@Test
	public void aCollisionKeepsItsPolygonThroughTheNextTest() {
		// flat lies in the plane z = 0 and upright in the plane x = 0; they cross along the y
		// axis, between y = -10 and y = 10.
		float[] a = {-10, -10, 0}, b = {10, -10, 0}, c = {0, 10, 0}, d = {0, -10, -10}, e = {0, -10, 10};
		PositionedModel flat = triangle(0, a, b, c), upright = triangle(0, d, e, c);
		assertTrue(flat.intersectsWith(upright));
		// The corners' x values of the polygon hit by flat are recorded as a string.
		String found = flat.intersectedPolygon.v1.x + "," + flat.intersectedPolygon.v2.x + "," + flat.intersectedPolygon.v3.x;
		// A separate pair 100 units away also collides, and flat's intersectedPolygon must not
		// change because of it.
		assertTrue(triangle(100, a, b, c).intersectsWith(triangle(100, d, e, c)));
		assertEquals(found, flat.intersectedPolygon.v1.x + "," + flat.intersectedPolygon.v2.x + "," + flat.intersectedPolygon.v3.x);
	}

	@Test
	public void aRobotsOnlyGamePlaysAndTellsTheHostInOrder() {
		DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
		setup.dzonePlayers = new Vector();
		// Three robot seats, which become players 1 to 3.
		setup.addPlayer("R6_Destroyer.dzr", "Destroyer");
		setup.addPlayer("R4_Hunter.dzr", "Hunter");
		setup.addPlayer("R3_Seeker.dzr", "Seeker");
		// Signals are cleared so that only this game's are recorded.
		TestHost.signals.clear();
		DZoneGame game = Reference.dzoneGame;
		game.startGame();
		assertTrue("robots only: the round starts at once", game.dzoneRound != null);
		// After one tick, the ripple field must have walls.
		game.simulateTick();
		RippleField walls = Reference.zoneRenderer.ripples;
		assertTrue(walls.hasWalls());
		PositionedModel obstacle = null;
		// Picks the last background object whose z is -5 or higher.
		for (Object o : game.dzoneRound.backgroundObjects)
			if (((PositionedModel) o).z >= -5) obstacle = (PositionedModel) o;
		// Converts the obstacle's x and y to grid cells by subtracting gridOrigin, dividing by
		// gridCell and truncating.
		int cx = (int) ((obstacle.x - walls.gridOrigin()) / walls.gridCell()), cy = (int) ((obstacle.y - walls.gridOrigin()) / walls.gridCell());
		assertTrue("an obstacle is a wall", walls.wallAt(cx, cy));
		float armour = 0;
		// The main loop gives each simulated tick a 33 ms frame.
		Environment.lastFramePeriod = 33;
		// Runs at most 6000 ticks while a round exists. armour is the sum of all three shields,
		// and the loop stops at the first hundredth tick where it is below 290.
		for (int tick = 0; tick < 6000 && game.dzoneRound != null; tick++) {
			game.simulateTick();
			armour = 0;
			for (int p = 1; p <= 3; p++) armour += game.getPlayer(p).shields;
			if (armour < 290 && tick % 100 == 0) break;
		}
		assertTrue("hits cost armour", armour < 300);
		DZonePlayer me = game.getPlayer(1), near = game.getPlayer(2), far = game.getPlayer(3);
		// Player 1 at the origin, player 2 at x = 30 and player 3 at x = 900, so only player 2 is
		// within 72.
		me.setX(0); me.setY(0); near.setX(30); near.setY(0); far.setX(900); far.setY(0);
		assertFalse("an enemy within two tank lengths is near", me.brain.noEnemyTankOrJewelWithin(72));
		// With player 2 moved to x = -800, no enemy is within 72.
		near.setX(-800);
		assertTrue(me.brain.noEnemyTankOrJewelWithin(72));
		game.endRoundEarly();
		assertNull(game.dzoneRound);
		game.abortGame();
		// The signals must come in order: game started, round 1 started, round ended early, and a
		// game-ended signal last.
		assertEquals("gameStarted 0 ", TestHost.signals.get(0));
		assertEquals("roundStarted 1 ", TestHost.signals.get(1));
		assertEquals("roundEnded 0 ended early", TestHost.signals.get(2));
		assertTrue(TestHost.signals.get(TestHost.signals.size() - 1), TestHost.signals.get(TestHost.signals.size() - 1).startsWith("gameEnded"));
	}

	@Test
	public void aWonMissionIsRecordedForTheMedalHall() throws Exception {
		// Deletes the missions file and clears Missions' private static progress by reflection, so
		// the record starts empty.
		GameFiles.file("config/missions.cfg").delete();
		java.lang.reflect.Field progress = Missions.class.getDeclaredField("progress");
		progress.setAccessible(true);
		progress.set(null, null);
		// Mission index 2 is written to the file as mission3, so file keys count from 1.
		Missions.recordWin(2, "Tester", 900, "Beam Laser");
		assertTrue(Missions.won(2));
		assertEquals("Tester", Missions.pilot(2));
		assertEquals(900, Missions.score(2));
		assertTrue(Missions.medalsWon() >= 1);
		String file = new String(java.nio.file.Files.readAllBytes(GameFiles.file("config/missions.cfg").toPath()));
		assertTrue(file, file.contains("mission3.won=1") && file.contains("mission3.pilot=Tester"));
		// The medal hall opens and is then closed.
		MedalScreen.openHall();
		assertTrue(MedalScreen.isActive());
		MedalScreen.close();
	}
}
