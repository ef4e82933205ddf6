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

	@Test
	public void eachKeyboardSeatStartsWithItsOwnKeys() {
		DZoneKeyboardLayout[] seats = DZoneSetupWindow.dzoneKeyboardLayout;
		assertEquals(KeyEvent.VK_UP, seats[0].forwards);
		assertEquals(KeyEvent.VK_COMMA, seats[0].fireWeapon);
		assertEquals(KeyEvent.VK_W, seats[1].forwards);
		assertEquals(KeyEvent.VK_D, seats[1].turnRight);
		assertEquals(KeyEvent.VK_T, seats[2].forwards);
		assertEquals(KeyEvent.VK_O, seats[3].changeWeapon);
		assertEquals("\u2191", DZoneKeyboardLayout.keyName(seats[0].forwards));
		assertEquals("W", DZoneKeyboardLayout.keyName(seats[1].forwards));
		assertTrue(seats[1].description().startsWith("Keyboard 2"));
	}

	private static WeaponSpecification weapon(int id) {
		return Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(id);
	}

	@Test
	public void missilesAreClassifiedByTheirWeapon() {
		DZonePlayer owner = new DZonePlayer("[keyboard1]", "Owner");
		assertTrue(ZoneRenderer.isLaser(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.BEAM_LASER))));
		assertFalse(ZoneRenderer.isLaser(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.STANDARD_MISSILE))));
		assertTrue(ZoneRenderer.isSparkFiend(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.SPARK_FIENDS))));
		assertTrue(ZoneRenderer.isSpark(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.ELECTRO_BUDS))));
		assertEquals(3, ZoneRenderer.breakerParts(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.TRI_BREAKER))));
		assertEquals(5, ZoneRenderer.breakerParts(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.QUINT_BREAKER))));
		assertEquals(8, ZoneRenderer.breakerParts(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.OCTO_BREAKER))));
		assertEquals(0, ZoneRenderer.breakerParts(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.BLASTER))));
		assertTrue(ZoneRenderer.isArmedBomb(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.BLASTER))));
		assertTrue(ZoneRenderer.isGuided(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.GUIDED_MISSILE))));
		assertTrue(ZoneRenderer.isBomb(new DZoneMissile(owner, weapon(PreBuiltWeaponSpecifications.NORMAL_BOMB))));
	}

	@Test
	public void theHullOutlineClosesAroundItsCentre() {
		float[] corners = ZoneRenderer.computeTankCorners(new Model3DMatrix());
		assertTrue("an empty model still has a hull", corners[1] > corners[0] && corners[3] > corners[2]);
		float[][] o = ZoneRenderer.tankOutline(corners, ZoneRenderer.T_BOW, 48);
		assertEquals(49, o[0].length);
		assertEquals(o[0][0], o[0][48], 0f);
		assertEquals(o[1][0], o[1][48], 0f);
		// The centre is inside: the outline winds once around it.
		double turned = 0;
		for (int i = 0; i < 48; i++) {
			double a = Math.atan2(o[1][i] - corners[7], o[0][i] - corners[6]), b = Math.atan2(o[1][i + 1] - corners[7], o[0][i + 1] - corners[6]);
			double d = b - a;
			if (d > Math.PI) d -= 2 * Math.PI;
			if (d < -Math.PI) d += 2 * Math.PI;
			turned += d;
		}
		assertEquals(2 * Math.PI, Math.abs(turned), 1e-3);
	}

	@Test
	public void aRobotsOnlyGamePlaysAndTellsTheHostInOrder() {
		DZoneMainSetupWindow setup = Reference.dzoneMainSetupWindow;
		setup.dzonePlayers = new Vector();
		setup.addPlayer("R6_Destroyer.dzr", "Destroyer");
		setup.addPlayer("R4_Hunter.dzr", "Hunter");
		setup.addPlayer("R3_Seeker.dzr", "Seeker");
		TestHost.signals.clear();
		DZoneGame game = Reference.dzoneGame;
		game.startGame();
		assertTrue("robots only: the round starts at once", game.dzoneRound != null);
		game.simulateTick();
		RippleField walls = Reference.zoneRenderer.ripples;
		assertTrue(walls.hasWalls());
		PositionedModel obstacle = null;
		for (Object o : game.dzoneRound.backgroundObjects)
			if (((PositionedModel) o).z >= -5) obstacle = (PositionedModel) o;
		int cx = (int) ((obstacle.x - walls.gridOrigin()) / walls.gridCell()), cy = (int) ((obstacle.y - walls.gridOrigin()) / walls.gridCell());
		assertTrue("an obstacle is a wall", walls.wallAt(cx, cy));
		float armour = 0;
		// The main loop gives each simulated tick a 33 ms frame.
		Environment.lastFramePeriod = 33;
		for (int tick = 0; tick < 6000 && game.dzoneRound != null; tick++) {
			game.simulateTick();
			armour = 0;
			for (int p = 1; p <= 3; p++) armour += game.getPlayer(p).shields;
			if (armour < 290 && tick % 100 == 0) break;
		}
		assertTrue("hits cost armour", armour < 300);
		game.endRoundEarly();
		assertNull(game.dzoneRound);
		game.abortGame();
		assertEquals("gameStarted 0 ", TestHost.signals.get(0));
		assertEquals("roundStarted 1 ", TestHost.signals.get(1));
		assertEquals("roundEnded 0 ended early", TestHost.signals.get(2));
		assertTrue(TestHost.signals.get(TestHost.signals.size() - 1), TestHost.signals.get(TestHost.signals.size() - 1).startsWith("gameEnded"));
	}

	@Test
	public void aWonMissionsMedalIsQueuedAndStaysQueued() {
		Missions.recordWin(1, "Tester", 900, "Beam Laser");
		MedalScreen.openResult(1, true, 0);
		Reference.gui.getWindow("MEDALSCREEN").getButton("MEDAL_UPLOAD").buttonPressed();
		assertEquals("queued", Missions.upload(1));
		MedalScreen.openHall();
		assertEquals("queued", Missions.upload(1));
		assertEquals("offline", Medals.lastResult);
		MedalScreen.close();
	}
}
