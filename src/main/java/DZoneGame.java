import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

// The game engine, that controls the reality and render aspects of the
// game.

class DZoneGame
{
	private int
		currentRound = -1;

	public
		DZoneRound
			dzoneRound;

	public static final
		int
			cameraPanSlowness = 20;

	public
		float
			cameraPanAngle = 0.0f;

	public
		DZoneTeam
			redTeam;

	public
		DZoneTeam
			blueTeam;

	public static final
		float
			hitCreditMultiplier = 6.6f;

	public static final
		float
			scoreCreditMultiplier = 6.0f;

	public static final
		float
			tankSpeedRelativeToMisiles = 1.5f;

	public static final
		int
			TICK_MS = 33;

	/**
	 * Credits for a hit: a missile with a chain delegates to it; otherwise it is score times 6.6,
	 * truncated toward zero.
	 */
	public
		static int
			hitCredits(
				DZoneMissile missile,
				Object firer,
				float score)
	{
		if (missile != null && missile.chain != null)
		{
			return (missile.chain.credits(firer, score, hitCreditMultiplier));
		}

		return ((int)(score * hitCreditMultiplier));
	}

	//----------------------  gameSpeed  -----------------------------------|

	public
		float gameSpeed()
	{
		// the game speed scales with the length of the last frame.

		long
			lastFramePeriod = Environment.lastFramePeriod;

		// clamp long frames.

		if (lastFramePeriod > 500) lastFramePeriod = 500;

		return (0.025F * lastFramePeriod);
	}

	//----------------------  c o n s t r u c t o r  -----------------------|

	public
		DZoneGame()
	{
	}

	//----------------------  numberOfPlayers  -----------------------------|

	public int numberOfPlayers() {

		return(Reference.dzoneMainSetupWindow.numberOfPlayers());

	}

	//----------------------  getPlayer  -----------------------------------|

	public DZonePlayer getPlayer(
		int playerNumber)
	{
		//
		//	Interface method to take form of virtual array of players.
		//

		return(Reference.dzoneMainSetupWindow.getPlayer(playerNumber));
	}

	//----------------------  startGame  ------------------------|

	public void startGame()
	{
		OptionsPage.close();
		if (KeySetup.isActive()) KeySetup.close();

		Wasl.host.stage(
			"enter: game set up");

		initializeGame();

		PlaySignals.gameStarted("");

		Wasl.host.stage(
			"enter: shop opening");

		Reference.dzoneShoppingScreen.startShoppingSequence();

		Wasl.host.stage(
			"enter: shop open");

	}

	//----------------------  initializeGame ----------------------|

	public void initializeGame()
	{
		//
		// Need to initialize everything for a new game.
		//

		currentRound	=	-1;

		//====================================================================|
		// INITIALIZE THE RENDERER
		//
		// Construct the playwindow.
		//====================================================================|

		Reference.dzonePlayWindow = new DZonePlayWindow();

		//====================================================================|
		// CREATE THE STARS
		//====================================================================|

		Wasl.host.stage("enter: stars");

		Reference.renderer.createStars();

		//====================================================================|
		// ASSIGN THE TEAMS
		//
		// One team is always the red, one always blue.
		//====================================================================|

		Wasl.host.stage("enter: pilots");

		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			redTeam	=	new DZoneTeam(1);
			blueTeam	=	new DZoneTeam(0);
		}

		//====================================================================|
		// PREPARE THE TANKS
		//====================================================================|

		for (int i = 0; i <  numberOfPlayers(); i++)
		{
			getPlayer(i + 1).prepareForStartOfGame();
		}
	}

	//----------------------  startNextRound ----------------------|

	public void startNextRound()
	{
		//
		//	Clears the arena, opens the play window and builds the next round.
		//

		ObstaclePhysics.clear();

		Reference.dzoneMissileManager.clearArena();

		Reference.dzonePlayWindow.create();

		Reference.dzonePlayWindow.window.useAntiAliasedContentAreaAndNoInterfaceElements(
			DZoneSetupWindow.antialiasLevel, 1);

		if (currentRound == -1)
		{
			currentRound = 1;
		}
		else
		{
			currentRound += 1;
		}

		Environment.followRealTime();
		Environment.lastTickReal = Environment.realTime();

		NetPlay.roundStarting();

		// Round setup runs as simulation, so anything built here reads game time; the previous
		// flag is restored even if construction throws.
		final boolean wasSimulating = Environment.simulating;
		Environment.simulating = true;
		try
		{
			final Vector players = new Vector();

			for (int i =  0; i <  numberOfPlayers(); i++)
			{
				players.add(getPlayer(i + 1));
			}

			// Seats are enforced here only outside net play.
			if (!NetPlay.active)
				DZoneMainSetupWindow.enforceSeats(players);

			for (int i =  0; i <  numberOfPlayers(); i++)
			{
				getPlayer(i + 1).prepareForStartOfRound();
			}

			DZoneShoppingScreen.trace(
				"startNextRound -> round "+(currentRound + 1));

			dzoneRound = new DZoneRound(this);
		}
		finally
		{
			Environment.simulating = wasSimulating;
		}
		
		Reference.playersStatusWindow.create();

		Reference.dzonePlayWindow.create();

		KeyHelp.roundStarted(this);

		PlaySignals.roundStarted(currentRound);
	}

	////////////////////   c u r r e n t R o u n d   ////////////////////////|

	public int currentRound()
	{
		return(currentRound);
	}

	////////////////////  s e t C u r r e n t R o u n d   ///////////////////|

	public void setCurrentRound(int currentRound)
	{
		this.currentRound = currentRound;
	}

	////////////////////  g a m e P l a y I n P r o g r e s s   ///////////////////|

	public boolean gamePlayInProgress()
	{
		return(dzoneRound != null);
	}

	//----------------------  endRound  ------------------------------------|

	public void endRound()
	{
		PlaySignals.roundEnded("ended");

		KeyHelp.close();

		for(int i=0; i<numberOfPlayers(); i++)
		{
			getPlayer(i+1).finishForEndOfRound();
		}

		//
		//	The current round must be ended before the scoreboard is shown.
		//
		Reference.dzoneGame.dzoneRound = null;

		//	Remove any remaining missiles.
		Reference.dzoneMissileManager.destroyAllMissiles();

		Reference.dzoneScoreboard.create();

	}

	//	--------------------------------------------------------------------

	private final
		IdentityHashMap previousPositions = new IdentityHashMap();

	/**
	 * Renders with detail 1.0, so interpolatePositions returns at once and objects draw at their
	 * true positions.
	 */
	public void respondToGameTick() {
		simulateTick();
		renderTick(1.0f);
	}

	/**
	 * A simulationClock of 0 means the clock has not been started, so it is synced to real time
	 * instead of being advanced by TICK_MS.
	 */
	public void simulateTick() {

		// while a round is in play the simulation clock advances by one fixed
		// tick; otherwise it follows the real clock.
		if (gamePlayInProgress () && Environment.simulationClock != 0) Environment.simulationClock += TICK_MS;
		else Environment.followRealTime ();

		Environment.simulating = true;
		try {
			simulateTickInGameTime ();
			NetPlay.afterTick ();
		}
		finally {
			// simulating is forced false here, not restored, so a tick must not be started from
			// inside another simulating section.
			Environment.simulating = false;
			Environment.lastTickReal = Environment.realTime ();
		}
	}

	// Work queued from any thread, run at the start of the next game tick.
	static final ConcurrentLinkedQueue tickTasks = new ConcurrentLinkedQueue ();

	/**
	 * Order matters: queued tasks and NetPlay input are applied before the round-over check and
	 * before any movement, so they take effect within this same tick.
	 */
	private void simulateTickInGameTime () {

		// execute the tasks posted since the previous tick.
		for (Runnable task; (task = (Runnable)tickTasks.poll ()) != null;)
			task.run ();

		NetPlay.applyTick();

		TimedInstruction.executeSimulatedDue();

		if (gamePlayInProgress ())
		{
			KeyHelp.tick (this);

			Reference.zoneRenderer.refreshWalls ();

			// remember where everything stood at the start of this tick, for
			// interpolated rendering.
			previousPositions.clear ();
			for (int i =  0; i <  numberOfPlayers(); i++)
			{
				DZonePlayer player = getPlayer(i + 1);
				previousPositions.put (player,
					new double[] {player.getX(), player.getY(), player.getAngle() } );
			}
			for (int i = 0; i < Reference.dzoneMissileManager.missiles.size(); i++)
			{
				DZoneMissile missile =
					(DZoneMissile) Reference.dzoneMissileManager.missiles.elementAt(i);
				previousPositions.put (missile,
					new double[] {missile.getX(), missile.getY(), missile.getAngle() } );
			}
		}

		if(Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.titleScreenOpen)
		{
			Reference.dzoneTitlePage.respondToGameTick();
		}

		//
		//	Determine if the round is over and handle that eventuality.
		//
		if (dzoneRound != null)
		{
			if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.HOSTILE)
			{
				// The 3000 ms delay lets the final destruction play out before the scoreboard
				// appears.
				if (dzoneRound.allPlayersAreDestroyed() &&
					Environment.currentTime() - dzoneRound.timeWhenAllPlayersDestroyed() > 3000)
				{
					PlaySignals.roundEnding("last tank standing");
					endRound();
					return;
				}
			}
			else
			{
				if (dzoneRound.allJewelsAreDestroyed() &&
					Environment.currentTime() - dzoneRound.timeWhenAllJewelsDestroyed() > 3000)
				{
					PlaySignals.roundEnding("a jewel destroyed");
					endRound();
					return;
				}
			}
			if (dzoneRound.zeroFirePeriodExceeded())
			{
				PlaySignals.roundEnding("no shots for two minutes");
				endRound();
				return;
			}
		}

		if (Reference.dzoneScoreboard.window != null)
		{
			Reference.dzoneScoreboard.respondToGameTick();
		}

		// Checked again rather than reused, because the round may have ended above.
		if(gamePlayInProgress ())
		{
			for (int i =  0; i <  numberOfPlayers(); i++)
			{
				DZonePlayer player = getPlayer(i + 1);

				// an aliveState of 0 marks a destroyed tank.
				if (player.aliveState != 0)
				{
					player.moveAndRotate();

					player.restoreWeaponAndShieldEnergyOverOneFrame();

					// type 4 is a computer-driven seat.
					if (player.robotSpecification.type == 4) player.robotSpecification.performAI(player);
				}
			}

			LaserChain.tick ();

			Reference.dzoneMissileManager.moveMissiles();

			if (dzoneRound != null)
			{
				if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS &&
					dzoneRound.redJewel != null)
				{
					dzoneRound.redJewel.rotateOverOneFrame();
					dzoneRound.blueJewel.rotateOverOneFrame();
				}
			}
		}
	}

	//----------------------  renderTick -----------------------------------|

	public void renderTick(float detail) {
		// Without a round there is nothing to interpolate or restore, and renderScene reads
		// dzoneRound fields that would be null.
		if (!gamePlayInProgress ()) {

			// idle frame: show the title scene (if one is running).
			if (Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.sceneRunning()) Reference.dzoneTitlePage.renderTick();

			return;
		}

		// entering the game, retire the title scene.
		if (Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.sceneRunning()) Reference.dzoneTitlePage.destroyScene();

		// interpolate the instantaneous positions of all objects, render the scene,
		// then restore the positions.
		final IdentityHashMap hiddenPositions = new IdentityHashMap();
		// The try/finally guarantees the true simulated positions are written back even if
		// rendering throws; otherwise interpolated values would leak into the next tick.
		interpolatePositions (detail, hiddenPositions);
		try {
			renderScene ();
		}
		finally {
			for (Iterator i = hiddenPositions.entrySet ().iterator (); i.hasNext ();) {
				Map.Entry entry = (Map.Entry)i.next ();
				final double[] v = (double[])entry.getValue ();

				if (entry.getKey () instanceof DZonePlayer) {
					final DZonePlayer player = (DZonePlayer)entry.getKey ();
					player.setX (v [0]);
					player.setY (v [1]);
					player.setAngle ((float)v [2]);
				}
				else {
					final DZoneMissile missile = (DZoneMissile)entry.getKey ();
					missile.setX (v [0]);
					missile.setY (v [1]);
					missile.setAngle ((float)v [2]);
				}
			}
		}
	}

	// TICK-SMOOTHED RENDERING: the game state advances in discrete ticks
	// (simulateTick), while rendering may happen between them (renderTick). Each
	// object that did not jump since the previous tick is drawn linearly
	// interpolated from its previous position toward its current one by the
	// fraction detail. The real positions are saved into hiddenPositions so the
	// caller can restore them after the render. detail >= 1 means no
	// interpolation.
	private void interpolatePositions (
		float detail,
		IdentityHashMap hiddenPositions)
	{
		// At detail 1 the interpolated point equals the current one, so nothing is changed and
		// hiddenPositions stays empty.
		if (detail >= 1.0f) return;

		for (Iterator i = previousPositions.entrySet ().iterator (); i.hasNext ();) {
			Map.Entry entry = (Map.Entry)i.next ();
			final double[] prev = (double[])entry.getValue ();

			double cx,
				cy,
				ca;

			if (entry.getKey () instanceof DZonePlayer) {
				final DZonePlayer player = (DZonePlayer)entry.getKey ();
				// Dead tanks and missiles no longer in the manager are skipped, so no stale entry
				// is moved or restored.
				if (player.aliveState == 0) continue;
				cx = player.getX ();
				cy = player.getY ();
				ca = player.getAngle ();
			}
			else {
				final DZoneMissile missile = (DZoneMissile)entry.getKey ();
				if (!Reference.dzoneMissileManager.missiles.contains (missile)) continue;
				cx = missile.getX ();
				cy = missile.getY ();
				ca = missile.getAngle ();
			}

			// leave teleports and one-shot discontinuities un-interpolated.
			if (Math.abs (cx - prev [0]) + Math.abs (cy - prev [1]) > 40.0) continue;

			// shortest-arc angular difference so turns don't unwind the long way.
			double da = ca - prev [2]; while (da > Math.PI) da -= 2 * Math.PI;
				while (da < -Math.PI) da += 2 * Math.PI;

			// Players save rawAngle rather than getAngle so the restore writes back the stored
			// value untouched.
			hiddenPositions.put (entry.getKey (), new double[] {cx, cy, (entry.getKey () instanceof DZonePlayer)?((DZonePlayer)entry.getKey ()).rawAngle ():ca} );

			final double ix = prev [0] + (cx - prev [0]) * detail,
				iy = prev [1] + (cy - prev [1]) * detail;
			final float ia = (float)(prev [2] + da * detail);

			if (entry.getKey () instanceof DZonePlayer) {
				final DZonePlayer player = (DZonePlayer)entry.getKey ();
				player.setX (ix);
				player.setY (iy);
				player.setAngle (ia);
			}
			else {
				final DZoneMissile missile = (DZoneMissile)entry.getKey ();
				missile.setX (ix);
				missile.setY (iy);
				missile.setAngle (ia);
			}
		}
	}

	private final
		HumanCamera humanCamera = new HumanCamera();
	private final
		CinematicCamera cinematicCamera = new CinematicCamera();
	private Object // the round a cinematic/human camera was last bound to; reset on rebind.
		cinematicRound;
	private Object
		cameraRound;

    void resetCameras ()
	{
		// restarts both free-cameras fresh.
		humanCamera.reset ();
		cinematicCamera.hardReset ();
	}

	private void renderScene() {
		Reference.scene.clearScene();

		Vertex cameraPosition;

		switch (DZoneSetupWindow.cameraMode) {
			// cameraMode 0 is the overhead view, 1 a slow orbit, and 2 to 7 follow players 1 to 6.
			case 0:
				// overhead view among players and jewels.
				cameraPosition = getCameraOverheadPositionForClosestTankDisplay();

				Reference.scene.cameraRotation = Matrix4f.rotationXMatrix((float) Math.PI);
			break;

			case 1: {
				// camera circles the center of activity in time with game
				// milliseconds; the direction alternates from round to round.
				float
					cameraPanAngleSought = (float) (2 * Math.PI *
						(int) (Environment.currentTime() % (10000 * 1000)) *
						(1.0F / 60000));

				if (currentRound() % 2 == 0)
				{
					cameraPanAngleSought = -cameraPanAngleSought;
				}

				final float
					distanceAway = 1.5f, /* distance away from the center of activity for camera */
					tiltAngle = 0.9599311F, /* tilt from straight down */
					averageSpanExtents = 0.35f; /* as a proportion of the span among players */

				Vertex2D
					sightCenter = null; // if not null, then camera points around this.

				cameraPanAngle = smoothlyAdjustedCameraPan (
					cameraPanAngle,
					cameraPanAngleSought,
					cameraPanSlowness * 30);

				final Vector cinematicCameraPoseOrientation = getCyclicPannedCameraPositionAndOrientation (
					sightCenter,
					cameraPanAngle,
					distanceAway,
					tiltAngle,
					averageSpanExtents,
					-1);

				cameraPosition = (Vertex) cinematicCameraPoseOrientation.elementAt(0); // camera position vector.
				Reference.scene.cameraRotation = (Matrix4f) cinematicCameraPoseOrientation.elementAt(1); // camera rotation matrix.
			break; }

			// Modes 2 and anything not matched below fall back to player 1; modes 3 to 7 select
			// players 2 to 6.
			default:
				// focus camera on one player or another.
				DZonePlayer player = getPlayer(1);
				if (DZoneSetupWindow.cameraMode == 3) player = getPlayer(2);
				if (DZoneSetupWindow.cameraMode == 4) player = getPlayer(3);
				if (DZoneSetupWindow.cameraMode == 5) player = getPlayer(4);
				if (DZoneSetupWindow.cameraMode == 6) player = getPlayer(5);
				if (DZoneSetupWindow.cameraMode == 7) player = getPlayer(6);

				float
					spotAngle = (float) Math.PI + player.getAngle();
				final float
					gazeDistance = 1.3F,
					angleAlongGroundPlane = 0.2617994F,
					proportionOfCrowdSpanUsedToSetCameraEyeRank = 0.3F;

				Vertex2D
					spotCenter = new Vertex2D(player.getX(), player.getY());

				cameraPanAngle = smoothlyAdjustedCameraPan(cameraPanAngle, spotAngle, 6);

				final Vector cinematicCameraPoseOrientation = getCyclicPannedCameraPositionAndOrientation (
					spotCenter,
					cameraPanAngle,
					gazeDistance,
					angleAlongGroundPlane,
					proportionOfCrowdSpanUsedToSetCameraEyeRank,
					100);

				cameraPosition = (Vertex) cinematicCameraPoseOrientation.elementAt(0); // camera position vector.

				Reference.scene.cameraRotation = (Matrix4f) cinematicCameraPoseOrientation.elementAt(1); // camera rotation matrix.

			break;
		}

		if (DZoneSetupWindow.cameraMode == 0 && DZoneSetupWindow.renderStyle == 1)
		{
			// rebuild the human camera when the round changes.
			if (cameraRound != dzoneRound)
			{
				cameraRound = dzoneRound;
				humanCamera.reset ();
			}
			humanCamera.update (Reference.scene, cameraPosition.x, cameraPosition.y, cameraPosition.z);
		}
		else if (DZoneSetupWindow.renderStyle == 1 && DZoneSetupWindow.cameraMode >= 2 &&
			DZoneSetupWindow.cameraMode <= 7 && DZoneSetupWindow.cameraMode - 2 < numberOfPlayers())
		{
			// rebuild the cinematic camera when the round changes.
			if (cinematicRound != dzoneRound)
			{
				cinematicRound = dzoneRound;
				cinematicCamera.reset ();
			}
			cinematicCamera.update (Reference.scene, getPlayer(DZoneSetupWindow.cameraMode - 2 + 1));
		}
		else
		{
			// ease the camera toward its target position.
			Reference.scene.cameraX = (Reference.scene.cameraX * cameraPanSlowness / gameSpeed() + cameraPosition.x) /
				(1.0f + cameraPanSlowness / gameSpeed());
			Reference.scene.cameraY = (Reference.scene.cameraY * cameraPanSlowness / gameSpeed() + cameraPosition.y) /
				(1.0f + cameraPanSlowness / gameSpeed());
			Reference.scene.cameraZ = (Reference.scene.cameraZ * cameraPanSlowness / gameSpeed() + cameraPosition.z) /
				(1.0f + cameraPanSlowness / gameSpeed());
		}

		// background objects first, then any silent ones, then the once-off ones.
		for (int i = 0; i < dzoneRound.backgroundObjects.size (); ++i) {
			final PositionedModel model = (PositionedModel)dzoneRound.backgroundObjects.elementAt (i);
			Reference.scene.addPositionedModel (model);
		}

		if (DZoneSetupWindow.showBackgrounds)
		{
			for (int i = 0; i < dzoneRound.silentBackgroundObjects.size (); ++i)
			{
				final PositionedModel model = (PositionedModel)dzoneRound.silentBackgroundObjects.elementAt (i);
				Reference.scene.addPositionedModel (model);
			}
		}

		for (int i = 0; i < dzoneRound.backgroundObjectsForDisplayNextFrame.size (); ++i)
		{
			final PositionedModel model =
				(PositionedModel)dzoneRound.backgroundObjectsForDisplayNextFrame.elementAt (i);
			Reference.scene.addPositionedModel (model);
		}
		// forget the previous frame's once-off objects so they do not linger.
		dzoneRound.backgroundObjectsForDisplayNextFrame = new Vector ();

		final boolean cinematic = DZoneSetupWindow.renderStyle == 1;

		for (int i = 0; i < numberOfPlayers(); i++)
		{
			final DZonePlayer player = getPlayer(i + 1);

			if (player.aliveState != 0)
			{
				final PositionedModel model = player.constructPositionedModel ();

				// a teleporting tank is scaled and twisted as a whole.
				if (cinematic && Reference.zoneRenderer != null)
				{
					final float[] form = Reference.zoneRenderer.teleportForm (player);
					if (form != null)
					{
						final Matrix4f body = Matrix4f.scaleMatrix (form [0], form [0], form [0]);
						body.preMultiply (Matrix4f.rotationZMatrix (form [1]));
						body.preMultiply (model.rotation);
						model.rotation = body;
					}
				}

				Reference.scene.addPositionedModel(model);

				// The red-dot light is added only for living tanks that cannot fire their selected
				// weapon.
				if (player.enoughWeaponEnergyToFireSelectedWeapon () == false) {
					if (cinematic) {
						// a low weapon is shown as a red light instead of a static prop.
						Reference.zoneRenderer.redDots.add (player);
						Reference.scene.addStaticLight (
							(float)player.getX (),
							(float)player.getY (),
							12.0F,
							0.1F * player.power (),
							0.012F,
							0.008F);
					}
					else {
						final PositionedModel model2 = player.constructPositionedModelOfRedDot ();

						Reference.scene.addPositionedModel(model2);
					}
				}
			}
		}

		for (int i = 0; i < Reference.dzoneMissileManager.missiles.size(); i++)
		{
			final DZoneMissile missile =
				(DZoneMissile)Reference.dzoneMissileManager.missiles.elementAt(i);

			// in the cinematic style, bombs and similar effects are drawn by the
			// zone renderer rather than as ordinary models.
			if (!cinematic)
			{
				Reference.scene.addPositionedModel(missile.constructPositionedModel());
			}
			else if (ZoneRenderer.isBomb (missile) || ZoneRenderer.breakerParts (missile) > 0 || ZoneRenderer.isSpark (missile) || ZoneRenderer.isSparkFiend (missile) || ZoneRenderer.isLaser (missile) || ZoneRenderer.isArmedBomb (missile) || ZoneRenderer.isSwirler (missile) || ZoneRenderer.isHealBeacon (missile))
			{
				Reference.zoneRenderer.bombs.add (missile);
				if (ZoneRenderer.isGuided (missile)) Reference.zoneRenderer.guidedMissiles.add (missile);
			}
			else
			{
				if (cinematic && ZoneRenderer.isDart (missile)) Reference.zoneRenderer.engineMissiles.add (missile);

				if (cinematic && ZoneRenderer.isGuided (missile)) Reference.zoneRenderer.guidedMissiles.add (missile);

				final PositionedModel model = missile.constructPositionedModel ();

				// darts are stretched along their flight axis.
				if (cinematic && ZoneRenderer.isDart (missile))
				{
					final Matrix4f dartScale = Matrix4f.scaleMatrix (
						ZoneRenderer.DART_LENGTH,
						ZoneRenderer.DART_GIRTH,
						ZoneRenderer.DART_GIRTH);
					dartScale.preMultiply (model.rotation);
					model.rotation = dartScale;
				}

				// register the model matrix so the renderer can recognise it.
				if (cinematic && model.model3DMatrix != null)
				{
					Reference.zoneRenderer.missileModels.put (model.model3DMatrix, Boolean.TRUE);
				}

				Reference.scene.addPositionedModel(model);
			}
		}

		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			if (cinematic)
			{
				Reference.zoneRenderer.jewels.add (dzoneRound.redJewel);
				Reference.zoneRenderer.jewels.add (dzoneRound.blueJewel);
			}
			else
			{
				Reference.scene.addPositionedModel(
					dzoneRound.redJewel.constructPositionedModel());

				Reference.scene.addPositionedModel(
					dzoneRound.blueJewel.constructPositionedModel());
			}
		}

		setLightsOverTanks(Reference.scene);

		setLightsOverJewels(Reference.scene);

		setMainLight(Reference.scene);

		DZoneFadingLight.addLightsToScene(Reference.scene);	// weapon effects and flashes.

		if (cinematic)
		{
			Reference.zoneRenderer.addFlashLights (Reference.scene);
		}

		if (cinematic)
		{
			PlayAreaGuard.beforeRender (Reference.scene, this);

			Reference.zoneRenderer.render (Reference.dzonePlayWindow.window);

			PlayAreaGuard.afterRender (Reference.dzonePlayWindow.window, this);
		}
		else
		{
			Reference.renderer.setDetailSensitiveRendering (true);

			Reference.renderer.perspectiveProjection ((Polygon[][]) null, null, Reference.dzonePlayWindow.window);

		}

		if (cinematic == false)
		{
			addGlowShieldEffects();
		}

		// Curtail update of player display status, because it's costly and
		// not likely to be missed at a higher frequency.
		if (Environment.cycleID % 4 == 0)
		{
			Reference.playersStatusWindow.update();
		}
	}

	/**
	 * Shield glows are screen-space sprites, drawn only in the non-cinematic style.
	 */
	private void addGlowShieldEffects()
	{
		// glow effects drawn over active shields.
		for (int i = 0; i < numberOfPlayers(); i++)
		{
			final DZonePlayer player = getPlayer(i + 1);

			if (player.shieldActive())
			{
				final int
					w = Renderer.shieldGraphic().width,
					h = Renderer.shieldGraphic().height;

				// a shield is not quite exactly centered on the player, though very close.
				final float
					x = (float)player.getX() + 4.0F * (float)SimMath.cos(player.getAngle()),
					y = (float)player.getY() + 4.0F * (float)SimMath.sin(player.getAngle());

				final Vertex2D
					centerOfShieldEffect = Reference.renderer.universeToScreenProjection(
						Reference.dzonePlayWindow.window,
						x, y, 0);

				// A null projection means the point is off-screen, so no effect is added.
				if (centerOfShieldEffect != null)
				{
					Reference.dzonePlayWindow.window.dzoneSpecialEffects.add(
						new DZoneSpecialEffect(
							Renderer.shieldGraphic(),
							(int)centerOfShieldEffect.x / Reference.dzonePlayWindow.window.antiAliasedLevel - w /2,
							(int)centerOfShieldEffect.y / Reference.dzonePlayWindow.window.antiAliasedLevel - h/2,
							0.5f + 0.5f * (float)Math.random()));
				}
			}
		}
	}

	//----------------------  smoothlyAdjustedCameraPan  -------------------|

	private float smoothlyAdjustedCameraPan(
		float cameraPanAngle,
		float cameraPanAngleSought,
		float cameraPanSlowness)
	{
		//
		//	Moves the pan angle part of the way toward the sought angle, so the
		//	camera does not jump.
		//

		double
			smoothAngle,
			normalizedCameraPan,
			normalizedCameraPanAngleSought;

		//	Normalize both angles; the large multiple of pi keeps the sums positive.
		normalizedCameraPan =
			(3.141592653589793E8 + cameraPanAngle) %
				(2 * Math.PI);

		normalizedCameraPanAngleSought =
			(3.141592653589793E8 + cameraPanAngleSought) %
				(2 * Math.PI);

		// These two adjustments bring the two angles within pi of each other, so the average moves
		// along the shorter arc.
		if (normalizedCameraPanAngleSought - normalizedCameraPan < Math.PI)
		{
			normalizedCameraPanAngleSought += 2 * Math.PI;
		}

		if (normalizedCameraPanAngleSought - normalizedCameraPan > Math.PI)
		{
			normalizedCameraPan += 2 * Math.PI;
		}

		//	Weighted average, scaled to game speed.
		smoothAngle = (normalizedCameraPan * cameraPanSlowness / gameSpeed()) +
			normalizedCameraPanAngleSought;

		return((float) smoothAngle / (1.0f + cameraPanSlowness / gameSpeed()));
	}

	public void endRoundEarly()
	{
		// award estimates of scores based on this early end.

		PlaySignals.roundEnding("ended early");

		awardEstimatedScores();

		endRound();
	}

	//----------------------  keyPressed  ----------------------------------|

	public void keyPressed(
		int keyCode)
	{
		// key handling runs in game time.
		final boolean wasSimulating = Environment.simulating;
		Environment.simulating = true;
		try {
			keyPressedInGameTime (keyCode);
		}
		finally {
			Environment.simulating = wasSimulating;
		}
	}

	public void keyReleased(int keyCode)
	{
		final boolean wasSimulating = Environment.simulating;
		Environment.simulating = true;
		try {
			keyReleasedInGameTime (keyCode);
		}
		finally {
			Environment.simulating = wasSimulating;
		}
	}

	private void keyPressedInGameTime (int keyCode)
	{
		if (gamePlayInProgress())
		{
			// key status kept current.
			KeyHelp.keyDown (this, keyCode);

			if (NetPlay.active)
			{
				// under net play the key is handed to NetPlay instead of the tanks.
				NetPlay.localKey (keyCode, true);
				return;
			}

			for (int i =  0; i <  numberOfPlayers(); i++)
			{
				DZonePlayer player = getPlayer(i + 1);

				DZoneKeyboardLayout keyboardLayout = null;

				//
				// Pick the keyboard layout of a human seat.
				//

				if (player.robotSpecification.type == 0)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[0];
				}

				if (player.robotSpecification.type == 1)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[1];
				}

				if (player.robotSpecification.type == 2)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[2];
				}

				if (player.robotSpecification.type == 3)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[3];
				}

				if (keyboardLayout != null)
				{
					if (keyCode == keyboardLayout.forwards)
					{
						player.acceptInstruction(0);
					}

					if (keyCode == keyboardLayout.backwards)
					{
						player.acceptInstruction(1);
					}

					if (keyCode == keyboardLayout.turnLeft)
					{
						player.acceptInstruction(4);
					}

					if (keyCode == keyboardLayout.turnRight)
					{
						player.acceptInstruction(3);
					}

					if (keyCode == keyboardLayout.changeWeapon)
					{
						player.acceptInstruction(6);
					}

					if (keyCode == keyboardLayout.fireWeapon)
					{
						player.acceptInstruction(7);
					}
				}
			}
		}
	}

	//----------------------  keyReleased  ---------------------------------|

	private void keyReleasedInGameTime (int keyCode)
	{
		if (gamePlayInProgress())
		{
			// key status kept current.
			KeyHelp.keyUp (this, keyCode);

			if (NetPlay.active)
			{
				NetPlay.localKey (keyCode, false);
				return;
			}

			for (int i =  0; i <  numberOfPlayers(); i++)
			{
				DZonePlayer player = getPlayer(i + 1);

				DZoneKeyboardLayout keyboardLayout = null;

				//
				// Perform key-up events.
				//

				if (player.robotSpecification.type == 0)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[0];
				}

				if (player.robotSpecification.type == 1)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[1];
				}

				if (player.robotSpecification.type == 2)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[2];
				}

				if (player.robotSpecification.type == 3)
				{
					keyboardLayout =
						Reference.dzoneSetupWindow.dzoneKeyboardLayout[3];
				}

				if (keyboardLayout != null)
				{
					if (keyCode == keyboardLayout.forwards)
					{
						player.acceptInstruction(2);
					}

					if (keyCode == keyboardLayout.backwards)
					{
						player.acceptInstruction(2);
					}

					if (keyCode == keyboardLayout.turnLeft)
					{
						player.acceptInstruction(5);
					}

					if (keyCode == keyboardLayout.turnRight)
					{
						player.acceptInstruction(5);
					}
				}
			}
		}
	}

	//----------------------  getCyclicPannedCameraPositionAndOrientation  -|

	private Vector
		getCyclicPannedCameraPositionAndOrientation
	(
		Vertex2D
			sightCenter, // if not null, then camera looks at this point.

		// angle around the center of activity at which the camera sits.
		float
			horizontalPanAngle,

		// horizontal distance away from the center, as a proportion of the height.
		float
			proportionAwayToSetCameraEye,

		// tilt angle wherein camera tilts upward from overhead view.
		// 0 = straight down.
		float
			angleAlongGroundPlaneFromSkyDown,

		// as a proportion of the span among players along each
		// dimension, horizontally and vertically.
		float
			proportionOfCrowdSpanUsedToSetCameraEyeRank,

		// the camera's fixed height above the scene. If -1, then nonfixed,
		// set according to scene size.
		int
			cameraDistance
)
	{
		double
			distanceAway = 300,
			maxX = -1e10,
			minX = 1e10,
			maxY = -1e10,
			minY = 1e10;

		int
			numberAlive = 0;

		double
			rank;

		DZonePlayer
			player;

		for (int i =  0; i <  numberOfPlayers(); i++)
		{
			player = getPlayer(i + 1);

			if (player.aliveState != 0)
			{
				numberAlive += 1;

				if (player.getX() > maxX)
					maxX = player.getX();

				if (player.getX() < minX)
					minX = player.getX();

				if (player.getY() > maxY)
					maxY = player.getY();

				if (player.getY() < minY)
					minY = player.getY();
			}
		}

		double
			ranx = maxX - minX,
			rany = maxY - minY,
			centerX = minX + ranx / 2,
			centerY = minY + rany / 2;

		// With no living tanks the spread stays at its plus or minus 1e10 sentinels, so the center
		// is reset to the origin and the default distance of 300 is kept.
		if (numberAlive == 0)
		{
			centerX = 0.0;
			centerY = 0.0;
		}
		else
		{
			// The Y spread is weighted 1.25 to suit the wider X extent; e.g. ranx 200 and rany 180
			// gives rank 225.
			if (ranx > rany * 1.25)
			{
				rank = ranx;
			}
			else
			{
				rank = rany * 1.25;
			}

			if (cameraDistance == -1)
			{
				// Example: rank 225 at proportion 0.35 gives a height of about 178.75.
				distanceAway = 100 + rank * proportionOfCrowdSpanUsedToSetCameraEyeRank;
			}
			else
			{
				distanceAway = cameraDistance;
			}
		}

		if (sightCenter != null)
		{
			centerX = sightCenter.x;
			centerY = sightCenter.y;
		}

		final double
			cameraframeAlongXY = distanceAway * proportionAwayToSetCameraEye,
			cameraEyeY =
				centerY + SimMath.sin (horizontalPanAngle) * cameraframeAlongXY,
			cameraEyeX =
				centerX + SimMath.cos (horizontalPanAngle) * cameraframeAlongXY,
			cameraEyeZ = distanceAway;

		final Matrix4f
			cameraRotation = new Matrix4f();

		// The rotations apply in order: tilt the view level, face it along the pan angle, then
		// tilt down by the ground-plane angle.
		cameraRotation.rotateX((float) (Math.PI / 2));

		// for pointing angle along z axis.
		cameraRotation.rotateZ(- (horizontalPanAngle + (float) (Math.PI / 2)));

		final Matrix4f
			camera2 = Matrix4f.rotationXMatrix(
				(float)angleAlongGroundPlaneFromSkyDown);

		cameraRotation.postMultiply(camera2);

		// position first, then rotation.
		final Vector
			v = new Vector();

		v.add(new Vertex(
			(float)cameraEyeX,
			(float)cameraEyeY,
			(float)cameraEyeZ));

		v.add(cameraRotation);

		return(v);
	}

	//----------------------  getCameraOverheadPositionForClosestTankDisplay  -|

	private Vertex
		getCameraOverheadPositionForClosestTankDisplay()
	{
		//
		//	Places the camera above the center of the living tanks (and of a
		//	destroyed jewel), high enough to take in their spread.
		//

		double
			maxX = -1e10,
			minX = 1e10,
			maxY = -1e10,
			minY = 1e10;

		int
			numberAlive = 0;

		double
			rank;

		DZonePlayer
			player;

		for (int i =  0; i <  numberOfPlayers(); i++)
		{
			player = getPlayer(i + 1);

			if (player.aliveState != 0)
			{
				numberAlive += 1;

				if (player.getX() > maxX)
					maxX = player.getX();

				if (player.getX() < minX)
					minX = player.getX();

				if (player.getY() > maxY)
					maxY = player.getY();

				if (player.getY() < minY)
					minY = player.getY();
			}
		}

		DZoneJewel
			monument = null;

		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			// If both jewels are destroyed, the red one wins, because it is checked last.
			if (dzoneRound.blueJewel.teamDestroyed()) monument = dzoneRound.blueJewel;

			if (dzoneRound.redJewel.teamDestroyed()) monument = dzoneRound.redJewel;

			if (monument != null)
			{
				if (monument.x > maxX) maxX = monument.x;
				if (monument.x < minX) minX = monument.x;
				if (monument.y > maxY) maxY = monument.y;
				if (monument.y < minY) minY = monument.y;
			}
		}

		// if nothing is alive to point at, use a fixed position over the center.

		if (numberAlive == 0 && monument == null) return (new Vertex (0.0f, 0.0f, 300.0f));

		double
			ranx = maxX - minX,
			rany = maxY - minY,
			centerX = minX + ranx / 2,
			centerY = minY + rany / 2,
			hereDown = 1.25d, // proportion of ranx to rany which triggers use of ranx.
			cushion = 130d,
			hereSphere = 0.65d;

		// Example: spread 300 by 100 gives rank 300 and a height of 130 + 300 x 0.65 = 325.
		if (ranx > rany * hereDown) rank = ranx;

		else rank = rany * hereDown;

		return (new Vertex ((float)centerX,
			(float)centerY,
			(float)(cushion + rank * hereSphere)));
	}

	/**
	 * Six free-for-all colours, one per seat, and three shades per team. The team arrays cover at
	 * most three players per side, so team play relies on no more than six players.
	 */
	private static final
		float
			tankColorR[] = {0.02f, 0.16f, 0.02f, 0.10f, 0.02f, 0.10f},
			tankColorG[] = {0.02f, 0.02f, 0.16f, 0.10f, 0.10f, 0.02f},
			tankColorB[] = {0.16f, 0.02f, 0.02f, 0.02f, 0.10f, 0.10f},
			blueTeamR[] = {0.04f, 0.03f, 0.05f}, blueTeamG[] = {0.04f, 0.08f, 0.00f}, blueTeamB[] = {0.16f, 0.14f, 0.18f}, redTeamR[] = {0.16f, 0.14f, 0.18f}, redTeamG[] = {0.04f, 0.08f, 0.00f}, redTeamB[] = {0.04f, 0.03f, 0.05f};

	///////////////////////  b a s e R e d  //////////////////////////////////|

	public float baseRed(int number)
	{
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			// In team play the first half of the seat numbers are blue and the rest red; seat
			// numbers are 1-based.
			if (number <= Reference.dzoneGame.numberOfPlayers() / 2)
			{
				return (blueTeamR[number - 1]);
			}
			else
			{
				return (redTeamR[number - 1 - Reference.dzoneGame.numberOfPlayers() / 2]);
			}
		}

		return (tankColorR[number - 1]);
	}

	////////////////////////  b a s e G r e e n  ///////////////////////////////////|

	public float baseGreen(int number)
	{
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			if (number <= Reference.dzoneGame.numberOfPlayers() / 2)
			{
				return (blueTeamG[number - 1]);
			}
			else
			{
				return (redTeamG[number - 1 - Reference.dzoneGame.numberOfPlayers() / 2]);
			}
		}

		return (tankColorG[number - 1]);
	}

	////////////////////////  b a s e B l u e  ///////////////////////////////////|

	public float baseBlue(int number)
	{
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			if (number <= Reference.dzoneGame.numberOfPlayers() / 2)
			{
				return (blueTeamB[number - 1]);
			}
			else
			{
				return (redTeamB[number - 1 - Reference.dzoneGame.numberOfPlayers() / 2]);
			}
		}

		return (tankColorB[number - 1]);
	}


	/**
	 * Each channel is base + scale x team colour. Type 3 alone uses alpha 150. Example: a base of
	 * 0.16 in type 0 gives 120 + 96 = 216.
	 */
	public JCColor tankColor(int number, int type)
	{
		switch (type)
		{
			case 0:
			return (new JCColor(
				(int)(120 + 600 * baseRed(number)),
				(int)(120 + 600 * baseGreen(number)),
				(int)(120 + 600 * baseBlue(number)),
				255));

			case 1:
			return (new JCColor(
				(int)(100 + 400 * baseRed(number)),
				(int)(100 + 400 * baseGreen(number)),
				(int)(100 + 400 * baseBlue(number)),
				255));

			case 3:
			return (new JCColor(
				(int)(80 + 800 * baseRed(number)),
				(int)(80 + 800 * baseGreen(number)),
				(int)(80 + 800 * baseBlue(number)),
				150));

			default:
			return (new JCColor(
				(int)(50 + 200 * baseRed(number)),
				(int)(50 + 200 * baseGreen(number)),
				(int)(50 + 200 * baseBlue(number)),
				255));
		}
	}

	////////////////////////  s e t L i g h t s O v e r J e w e l s  /////////////|

	private void setLightsOverJewels(
		Scene sight)
	{
		float
			red,
			green,
			blue,
			radius = 20;

		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			//
			//	Blue jewel.
			//
			red = 0.20f;
			green = 0.20f;
			blue = 0.60f;

			// The jewel light dims in proportion to energy; at 200 energy it is at full strength.
			red *= (dzoneRound.blueJewel.energy / 200);

			green *= (dzoneRound.blueJewel.energy / 200);

			blue *= (dzoneRound.blueJewel.energy / 200);

			sight.addStaticLight(dzoneRound.blueJewel.x, dzoneRound.blueJewel.y, radius, red, green, blue);

			//
			//	Red jewel.
			//
			red = 0.60f;
			green = 0.20f;
			blue = 0.20f;

			red *= (dzoneRound.redJewel.energy / 200);

			green *= (dzoneRound.redJewel.energy / 200);

			blue *= (dzoneRound.redJewel.energy / 200);

			sight.addStaticLight(dzoneRound.redJewel.x, dzoneRound.redJewel.y, radius, red, green, blue);

		}
	}

	////////////////////////  s e t L i g h t s O v e r T a n k s  /////////////|

	private void setLightsOverTanks(
		Scene sight)
	{
		float
			red,
			green,
			blue,
			radius = 20;

		red = 0.0f;
		green = 0.0f;
		blue = 0.0f;

		// The radius is not reset inside the loop, so each shielded tank enlarges the light of
		// every tank that follows it.
		for (int i = 0; i < numberOfPlayers(); i++)
		{
			DZonePlayer player = getPlayer(i + 1);

			if (player.aliveState != 0)
			{
				red = baseRed(i + 1);
				green = baseGreen(i + 1);
				blue = baseBlue(i + 1);

				if (player.shieldActive())
				{
					red *= 9.0f;
					green *= 9.0f;
					blue *= 9.0f;
					radius *= 1.2f;
				}

				// brighter with more weapon energy.
				red *= (100 + player.weaponEnergy) / 200;
				green *= (100 + player.weaponEnergy) / 200;
				blue *= (100 + player.weaponEnergy) / 200;

				final float
					evolve = player.hullGlow ();
				red *= evolve;
				green *= evolve;
				blue *= evolve;

				sight.addStaticLight((float) player.getX(), (float) player.getY(), radius, red, green, blue);
			}
		}
	}

	//----------------------  setMainLight  --------------------------------|

	public void setMainLight(Scene sight)
	{

		float
			red = 100,
			green = 100,
			blue = 100,
			threshold = 800;

		//
		//	The main light serves the role as the primary illuminator
		//	of the playfield.
		//

		sight.addStaticLight(
			0,
			0,
			threshold,
			red,
			blue,
			green);

	}

	//----------------------  returnToMainMenu ----------------------|

	public void returnToMainMenu()
	{
		KeyHelp.close();

		// Players are finished only if a round is actually running, so a menu return from the shop
		// or scoreboard does not finish them twice.
		if (dzoneRound != null)
		{
			for(int i=0; i<numberOfPlayers(); i++)
			{
				getPlayer(i+1).finishForEndOfRound();
			}

			this.dzoneRound = null;
		}

		//	Remove any remaining missiles... the renderer is going away.
		Reference.dzoneMissileManager.destroyAllMissiles();

		if (Reference.dzonePlayWindow != null) Reference.dzonePlayWindow.destroy();
		if (Reference.playersStatusWindow != null) Reference.playersStatusWindow.destroy();
		if (Reference.dzoneScoreboard != null) Reference.dzoneScoreboard.destroy();
		if (Reference.dzoneShoppingScreen != null) Reference.dzoneShoppingScreen.destroy();
		if (Reference.dzoneLoadGameWindow != null) Reference.dzoneLoadGameWindow.destroy();
		if (Reference.dzoneSaveGameWindow != null) Reference.dzoneSaveGameWindow.destroy();

		Music.stop();

		Reference.dzoneMainSetupWindow.create();
	}

	//----------------------  abortGame ----------------------|

	public void abortGame()
	{
		PlaySignals.roundEnding("aborted");
		endRound();
		PlaySignals.gameEnded("aborted to the menu");
		Reference.dzoneMainSetupWindow.create();
	}

	//----------------------  addObjectForDisplayOnlyDuringTheNextFrame  ----------------------|

	public void addObjectForDisplayOnlyDuringTheNextFrame(PositionedModel c)
	{
		if (dzoneRound != null)
		{
			dzoneRound.backgroundObjectsForDisplayNextFrame.add(c);
		}
	}

	//----------------------  allPlayersAreRobots ----------------------|

	public boolean allPlayersAreRobots()
	{
		for (int i =  0; i <  Reference.dzoneGame.numberOfPlayers(); i++)
		{
			if(Reference.dzoneGame.getPlayer(i + 1).robotSpecification.isHuman())
			{
				return(false);
			}
		}

		return(true);
	}

	//----------------------  awardEstimatedScores ----------------------|

	private void awardEstimatedScores()
	{
		if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
		{
			//
			//	Crush a jewel if neither has been destroyed yet.
			//

			DZoneTeam
				team = null;

			// The stronger team, with random jitter in [0,1) added to each side, wins by having
			// the other jewel fully drained.
			if (dzoneRound.redJewel.energy > 0 && dzoneRound.blueJewel.energy > 0)
			{
				if (redTeam.totalTankStrengthOfTeam() + (float)SimMath.random() >
					blueTeam.totalTankStrengthOfTeam() + (float)SimMath.random())
				{
					dzoneRound.blueJewel.takeDamage(dzoneRound.blueJewel.energy, null);
					if (SimMath.random() > 0.8) dzoneRound.redJewel.takeDamage(
						(float)SimMath.random() * 30, null);
					team = redTeam;
				}
				else
				{
					dzoneRound.redJewel.takeDamage(dzoneRound.redJewel.energy, null);
					if (SimMath.random() > 0.8) dzoneRound.blueJewel.takeDamage(
						(float)SimMath.random() * 30, null);
					team = blueTeam;
				}
			}

			//
			//	Pay everyone for shields.
			//
			float
				dw = 0,
				did = 0,
				luw = 0,
				lud = 0;

			for (int i =  0; i <  Reference.dzoneGame.numberOfPlayers(); i++)
			{
				DZonePlayer player = Reference.dzoneGame.getPlayer(i + 1);

				if (player.aliveState != 0 &&
					player.robotSpecification.isHuman() == false)
				{
					if (player.teamOfPlayer() != team)
					{
						dw += player.shields;
						did += 1;
					}
					else
					{
						luw += player.shields;
						lud += 1;
					}
				}
			}

			//
			//	Let's just make them closely-spaced, slightly randomly.
			//
			float
				ranScoreAdjust = (float)SimMath.random() * 40 - 20;

			for (int i =  0; i <  Reference.dzoneGame.numberOfPlayers(); i++)
			{
				DZonePlayer player = Reference.dzoneGame.getPlayer(i + 1);

				if (player.aliveState != 0 &&
					player.robotSpecification.isHuman() == false)
				{
					float
						pointsEarned = 0;

					if (player.teamOfPlayer() == team)
					{
						// Winners share the losers' shields, and losers get half the winners'
						// per-head shields.
						pointsEarned = dw / lud;
					}
					else
					{
						pointsEarned = (lud > 0) ? luw / lud / 2 : 0;
					}

					// The jitter is added to even seats and subtracted from odd ones, keeping
					// paired scores close but different; negatives are floored at zero.
					if (i % 2 == 0)
					{
						pointsEarned += ranScoreAdjust - (float)(SimMath.random() * 5);
					}
					else
					{
						pointsEarned -= ranScoreAdjust - (float)(SimMath.random() * 5);
					}

					if (pointsEarned < 0) pointsEarned = 0;

					player.setScore(player.score() + pointsEarned);

					// Credits rise by 6 per estimated point.
					player.credits += pointsEarned * scoreCreditMultiplier;
				}
			}
		}
		else
		{
			//
			//	If the round isn't over, then it's fair to assign points based
			//	on relative weapon strengths.
			//
			int
				robotsLeft = 0; // how many robots are still alive?

			float
				totalShieldsAcquiredByMe = 0,
				totalWeaponMatrixEnergyAcquiredByMe = 0;

			for (int i =  0; i <  Reference.dzoneGame.numberOfPlayers(); i++)
			{
				DZonePlayer player = Reference.dzoneGame.getPlayer(i + 1);

				if (player.aliveState != 0 &&
					player.robotSpecification.isHuman() == false)
				{
					totalShieldsAcquiredByMe += player.shields;
					totalWeaponMatrixEnergyAcquiredByMe += player.weaponEnergy;
					robotsLeft += 1;
				}
			}

			if (robotsLeft <= 1)
			{
				// nothing to estimate with fewer than two robots left.
			}
			else
			{
				float
					totalPoints = totalShieldsAcquiredByMe - totalShieldsAcquiredByMe / robotsLeft / 2;

				float
					ranScoreAdjust = (float)SimMath.random() * 40 - 20;

				if (totalShieldsAcquiredByMe + totalWeaponMatrixEnergyAcquiredByMe > 0)
				{
					for (int i =  0; i <  Reference.dzoneGame.numberOfPlayers(); i++)
					{
						DZonePlayer player = Reference.dzoneGame.getPlayer(i + 1);

						if (player.aliveState != 0 &&
							player.robotSpecification.isHuman() == false)
						{
							// Each robot's share is proportional to its shields plus weapon
							// energy.
							float
								pointsEarned = totalPoints *
									(player.shields + player.weaponEnergy) /
									(totalShieldsAcquiredByMe + totalWeaponMatrixEnergyAcquiredByMe);

							if (i % 2 == 0)
							{
								pointsEarned += ranScoreAdjust - (float)(SimMath.random() * 5);
							}
							else
							{
								pointsEarned -= ranScoreAdjust - (float)(SimMath.random() * 5);
							}

							if (pointsEarned < 0) pointsEarned = 0;

							player.setScore(player.score() + pointsEarned);

							player.credits += pointsEarned * scoreCreditMultiplier;
						}
					}
				}
			}
		}
	}
}
