import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Obstacle physics. Shots and tanks that hit an obstacle push it once their force exceeds the obstacle's friction,
 * which grows with its footprint area. Struck obstacles, and tanks struck by shots, keep sliding for a while after
 * the push and slow down each tick.
 *
 * <p>Shot forces are banked per obstacle and per tank, kept for {@link #WINDOW_MS} (scaled by
 * {@link Environment#gamePace()}) and summed by {@link #flush()}. Only the part of the summed force above what was
 * already applied within the window moves anything, so repeated hits in the window do not push twice for the same force.
 */
final class ObstaclePhysics {

	/** How long a banked force is kept (ms, in-game time), multiplied by {@link Environment#gamePace()}. */
	static final long WINDOW_MS = (long) 300;

	/** Friction in damage units: how hard an obstacle must be hit before it yields at all. Developer-tunable. */
	static final double BASE_FRICTION = ZoneRenderer.tune("wallFriction", 10f);

	/** How far a shot pushes an obstacle or tank per unit of force past its friction. Developer-tunable. */
	static final double SHOT_STEP = ZoneRenderer.tune("wallShotStep", 5.6f);

	/** How far a tank pushes an obstacle per unit of force past its friction. Developer-tunable. */
	static final double TANK_STEP = ZoneRenderer.tune("wallTankStep", 0.2f);

	/** Footprint area that counts as one unit of mass in the friction and lightness curves. */
	static final double REF_AREA = 13f * 13f;

	/** Friction factor for spheres. */
	static final double SPHERE_EASE = 0.67;

	/** Exponent of the mass curve: friction multiplies by (area/REF_AREA)^MASS_EXP. Developer-tunable. */
	static final double MASS_EXP = ZoneRenderer.tune("wallMassExp", 0.65f);

	/** Half-height of a wall, used for the area of hollow blocks. */
	static final double WALL = 6.5;

	/**
	 * Per obstacle, the shot forces seen in the last {@link #WINDOW_MS}: a list of {@code [time, px, py, turn]} entries
	 * (magnitude in damage units).
	 */
	private static final java.util.LinkedHashMap strikes = new java.util.LinkedHashMap();

	/** Per obstacle: [push, turn] already applied within the window. */
	private static final java.util.LinkedHashMap applied = new java.util.LinkedHashMap();

	/** Forget all banked forces and slides. */
	static void clear() {
		strikes.clear();
		applied.clear();
		sliding.clear();
		tankStrikes.clear();
		tankApplied.clear();
		tankSliding.clear();
	}

	/**
	 * Record a shot's impact on an obstacle. It is not moved here; the force is banked for the next {@link #flush()}.
	 * {@code damage} sets the force in damage units.
	 */
	static void shotStrikes(PositionedModel model, double strikeX, double strikeY, double dirX, double dirY, double damage) {
		float[] info = (float[]) ObstacleGeometry.info.get(model.model3DMatrix);
		// An obstacle with no geometry info, or whose info[6] is 2, is never pushed; a
		// non-positive damage banks nothing.
		if (info == null || info[6] == 2 || damage <= 0) return;
		double len = Math.sqrt(dirX * dirX + dirY * dirY);
		if (len < 1e-9) return;
		double px = dirX / len * damage;
		double py = dirY / len * damage;
		// Turn is the 2D cross product of the lever arm (strike point minus centre) and the force,
		// so a hit through the centre gives zero turn and the sign gives the turn direction.
		double turn = (strikeX - model.x) * py - (strikeY - model.y) * px;
		ArrayList strikeList = (ArrayList) strikes.get(model);
		if (strikeList == null) {
			strikeList = new ArrayList();
			strikes.put(model, strikeList);
		}
		// The entry is timestamped so flush() can drop it once it is older than WINDOW_MS ×
		// gamePace.
		strikeList.add(new double[]{Environment.currentTime(), px, py, turn});
		if (DEBUG) System.err.println("STRIKE " + System.identityHashCode(model)
			+ " t=" + Environment.currentTime()
			+ " damage " + (float) damage);
	}

	/** Per tank, the sliding velocity [vx, vy, turn] left over from shots. */
	private static final java.util.LinkedHashMap tankSliding = new java.util.LinkedHashMap();

	/** Per tank, the shot forces seen in the last {@link #WINDOW_MS}, in the same form as {@link #strikes}. */
	private static final java.util.LinkedHashMap tankStrikes = new java.util.LinkedHashMap();
	/** Per tank: [push, turn] already applied within the window. */
	private static final java.util.LinkedHashMap tankApplied = new java.util.LinkedHashMap();

	/** Record a shot's impact on a living tank; the force is banked for the next {@link #flush()}. */
	static void shotStrikesTank(DZonePlayer player, double strikeX, double strikeY, double dirX, double dirY, double damage) {
		double len = Math.sqrt(dirX * dirX + dirY * dirY);
		// A zero-length direction would divide by zero in the normalisation below, so it is
		// rejected along with dead tanks.
		if (len < 1e-9 || damage <= 0 || player.aliveState == 0) return;
		double px = dirX / len * damage;
		double py = dirY / len * damage;
		double turn = (strikeX - player.getX()) * py - (strikeY - player.getY()) * px;
		ArrayList strikeList = (ArrayList) tankStrikes.get(player);
		if (strikeList == null) {
			strikeList = new ArrayList();
			tankStrikes.put(player, strikeList);
		}
		strikeList.add(new double[]{Environment.currentTime(), px, py, turn});
	}

	/** Tank friction, scaled by the tank's mass on the same curve as an obstacle's. */
	static double tankFriction(DZonePlayer player) {
		// Mass below 1 is clamped so a light tank never holds less than BASE_FRICTION.
		return BASE_FRICTION * Math.max(1.0, SimMath.pow(player.mass(), MASS_EXP));
	}

	/** Turn the banked shot forces on tanks into slides. */
	private static void flushTanks() {
		long now = Environment.currentTime();
		for (Iterator it = tankStrikes.entrySet().iterator(); it.hasNext(); ) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			DZonePlayer tank = (DZonePlayer) entry.getKey();
			ArrayList strikeList = (ArrayList) entry.getValue();
			for (int i = strikeList.size() - 1; i >= 0; i--)
				if (now - ((double[]) strikeList.get(i))[0] > WINDOW_MS * Environment.gamePace()) strikeList.remove(i);
			// Dead tanks lose their banked forces and their applied record, so a later revival
			// starts from zero.
			if (strikeList.isEmpty() || tank.aliveState == 0) {
				it.remove();
				tankApplied.remove(tank);
				continue;
			}
			double[] sum = sum(strikeList);
			double reach = tank.knockRadius();
			double halfReach = 0.5 * reach;
			double tFriction = tankFriction(tank);
			double tTurnHold = tFriction * halfReach;
			// Same quarter-power curve as lightness(): a tank of mass 16 travels half as far
			// (16^0.25 = 2).
			double lightness = 1.0 / Math.max(1.0, SimMath.pow(tank.mass(), 0.25));
			double[] applied = (double[]) tankApplied.get(tank);
			if (applied == null) tankApplied.put(tank, applied = new double[2]);
			double push = Math.max(0, SimMath.hypot(sum[0], sum[1]) - tFriction);
			double turn = excess(sum[2], tTurnHold);
			double deltaPush = 0;
			double dirX = 0;
			double dirY = 0;
			double deltaTurn = 0;
			// Only growth over what was already applied pushes; when the summed force falls,
			// applied[0] still drops to it, so a later rise can push again.
			if (push > applied[0]) {
				double len = SimMath.hypot(sum[0], sum[1]);
				dirX = sum[0] / len;
				dirY = sum[1] / len;
				// Both ratios are capped at CAP before subtracting, so once the force reaches
				// twice the friction, further hits in the window add nothing.
				deltaPush = SHOT_STEP * (Math.min(CAP, push / tFriction) - Math.min(CAP, applied[0] / tFriction)) * lightness;
			}
			applied[0] = push;
			// A turn against the previous sign starts fresh from zero; one with the same sign
			// counts only the part beyond the earlier turn.
			if (turn != 0 && (Math.signum(turn) != Math.signum(applied[1]) || Math.abs(turn) > Math.abs(applied[1]))) {
				double prev = Math.signum(turn) == Math.signum(applied[1]) ? applied[1] : 0.0;
				deltaTurn = TURN_GAIN * SHOT_STEP * (clampT(turn / tTurnHold) - clampT(prev / tTurnHold)) / halfReach * lightness;
			}
			applied[1] = turn;
			if (DEBUG && (deltaPush > 0 || deltaTurn != 0)) System.err.println("TANK " + tank.name
				+ " knocked " + (float) deltaPush + " turned " + (float) Math.toDegrees(deltaTurn) + " deg"
				+ " (push " + (float) SimMath.hypot(sum[0], sum[1]) + ", holds " + (float) tFriction + ")");
			if (deltaPush <= 0 && deltaTurn == 0) continue;
			// the push distance becomes a starting speed by the work formula: speed = sqrt(2 × decel × distance)
			double s = Math.sqrt(2 * SLIDE_DECEL * deltaPush);
			// Turning is converted at the rim (angle × reach) so the same work formula applies,
			// then divided back to an angular speed.
			double turnSpeed = Math.sqrt(2 * SLIDE_DECEL * Math.abs(deltaTurn) * reach) / reach * Math.signum(deltaTurn);
			double[] slide = new double[]{dirX * s, dirY * s, turnSpeed};
			double[] existing = (double[]) tankSliding.get(tank);
			// A slide already under way is added to as a vector, not replaced.
			if (existing == null) {
				tankSliding.put(tank, slide);
			} else {
				existing[0] += slide[0];
				existing[1] += slide[1];
				existing[2] += slide[2];
			}
		}
	}

	/**
	 * Carry every sliding tank one tick's distance by adding to its knock fields, slowing the slide as it goes.
	 * Dead tanks stop sliding.
	 */
	private static void slideTanks() {
		if (tankSliding.isEmpty()) return;
		for (Iterator it = tankSliding.entrySet().iterator(); it.hasNext(); ) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			DZonePlayer tank = (DZonePlayer) entry.getKey();
			double[] slide = (double[]) entry.getValue();
			if (tank.aliveState == 0) {
				it.remove();
				continue;
			}
			double reach = tank.knockRadius();
			double s = SimMath.hypot(slide[0], slide[1]);
			double ns = slowed(s);
			double turnSpeed = Math.abs(slide[2]) * reach;
			double nt = slowed(turnSpeed);
			// mid-tick velocity: the average of the speeds before and after this tick's slowdown
			double keep = s > 0 ? (s + ns) / 2 / s : 0;
			double keepTurn = turnSpeed > 0 ? (turnSpeed + nt) / 2 / turnSpeed : 0;
			tank.knockDx += slide[0] * keep;
			tank.knockDy += slide[1] * keep;
			tank.knockTurn += (float) (slide[2] * keepTurn);
			if (s > 0) {
				slide[0] *= ns / s;
				slide[1] *= ns / s;
			}
			if (turnSpeed > 0) slide[2] *= nt / turnSpeed;
			// The entry is removed only when both the linear and the turning speed have reached
			// zero.
			if (ns <= 0 && nt <= 0) it.remove();
		}
	}

	/**
	 * Settle the tick: slide the tanks, turn the banked tank forces into slides, slide the obstacles, then turn the
	 * banked obstacle forces into new obstacle slides.
	 */
	static void flush() {
		// Slides already under way advance before new forces are turned into slides, so a fresh
		// slide first moves on the next flush.
		slideTanks();
		if (!tankStrikes.isEmpty()) flushTanks();
		slide();
		if (strikes.isEmpty()) return;
		long now = Environment.currentTime();
		java.util.Iterator it = strikes.entrySet().iterator();
		ArrayList pending = new ArrayList();
		while (it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			PositionedModel model = (PositionedModel) entry.getKey();
			ArrayList strikeList = (ArrayList) entry.getValue();
			// drop forces older than the window
			for (int i = strikeList.size() - 1; i >= 0; i--)
				if (now - ((double[]) strikeList.get(i))[0] > WINDOW_MS * Environment.gamePace()) strikeList.remove(i);
			if (strikeList.isEmpty()) {
				it.remove();
				applied.remove(model);
				continue;
			}
			float[] info = (float[]) ObstacleGeometry.info.get(model.model3DMatrix);
			double[] sum = sum(strikeList);
			double friction = friction(info);
			// Turning resists in proportion to friction times the lever, so long obstacles need a
			// larger off-centre force to turn.
			double turnHold = friction * leverOfFriction(info);
			double[] applied = (double[]) ObstaclePhysics.applied.get(model);
			if (applied == null) ObstaclePhysics.applied.put(model, applied = new double[2]);
			double push = Math.max(0, SimMath.hypot(sum[0], sum[1]) - friction);
			// spheres do not turn
			double turn = info[6] == 0 ? 0 : excess(sum[2], turnHold);
			if (DEBUG) System.err.println("OBSTACLE " + System.identityHashCode(model)
				+ " struck: n=" + strikeList.size()
				+ " push " + (float) SimMath.hypot(sum[0], sum[1])
				+ " turn " + (float) sum[2]
				+ " (holds " + (float) friction + " / " + (float) turnHold + ")");
			double deltaPush = 0;
			double dirX = 0;
			double dirY = 0;
			if (push > applied[0]) {
				double len = SimMath.hypot(sum[0], sum[1]);
				dirX = sum[0] / len;
				dirY = sum[1] / len;
				// Worked example: a 13 × 13 block with an area of 676 (four times REF_AREA) has
				// friction 10 × 4^0.65 ≈ 24.6 and lightness 1/√2 ≈ 0.71.
				deltaPush = (SHOT_STEP * Math.min(CAP, push / friction) - SHOT_STEP * Math.min(CAP, applied[0] / friction)) * lightness(info);
			}
			// only the growth of the force within the window moves the obstacle
			applied[0] = push;
			double deltaTurn = 0;
			if (turn != 0 && (Math.signum(turn) != Math.signum(applied[1]) || Math.abs(turn) > Math.abs(applied[1]))) {
				double prev = Math.signum(turn) == Math.signum(applied[1]) ? applied[1] : 0.0;
				deltaTurn = TURN_GAIN * SHOT_STEP * (clampT(turn / turnHold) - clampT(prev / turnHold)) / leverOfFriction(info)
					* lightness(info);
			}
			applied[1] = turn;
			// The move is kept as a displacement; it becomes a velocity in the loop below.
			if (deltaPush > 0 || deltaTurn != 0) pending.add(new Object[]{model, new double[]{dirX * deltaPush, dirY * deltaPush, deltaTurn}});
		}
		// the pushes start slides only after the walk over the strikes
		for (int i = 0; i < pending.size(); i++) {
			Object[] entry = (Object[]) pending.get(i);
			double[] move = (double[]) entry[1];
			// the push distance becomes a starting speed by the work formula: speed = sqrt(2 × decel × distance)
			PositionedModel model = (PositionedModel) entry[0];
			double reach = reachOf(model);
			double len = SimMath.hypot(move[0], move[1]);
			// For example, a push of 1 with SLIDE_DECEL 0.3 starts at speed √0.6 ≈ 0.77.
			double s = Math.sqrt(2 * SLIDE_DECEL * len);
			double turnSpeed = Math.sqrt(2 * SLIDE_DECEL * (Math.abs(move[2]) * reach)) / reach;
			double[] slide = new double[]{len > 0 ? move[0] / len * s : 0,
				len > 0 ? move[1] / len * s : 0, turnSpeed * Math.signum(move[2])};
			double[] existing = (double[]) sliding.get(model);
			if (existing == null) sliding.put(model, slide);
			else {
				existing[0] += slide[0];
				existing[1] += slide[1];
				existing[2] += slide[2];
			}
		}
	}

	/** Per obstacle, the sliding velocity [vx, vy, turn] carried between flushes. */
	private static final java.util.LinkedHashMap sliding = new java.util.LinkedHashMap();

	/** How much a slide slows down per tick. Developer-tunable. */
	static final double SLIDE_DECEL = ZoneRenderer.tune("wallDecel", 0.3f);

	/** Extra slowdown at low speed: drain = decel × (1 + STICK·e^(−s/STICK_SPEED)). Developer-tunable. */
	static final double STICK = ZoneRenderer.tune("wallStick", 1.5f);
	static final double STICK_SPEED = ZoneRenderer.tune("wallStickSpeed", 0.6f);

	/** Cap on the force ratio past friction that drives a shot's push and turn. */
	static final double CAP = 2;

	private static double reachOf(PositionedModel model) {
		float[] info = (float[]) ObstacleGeometry.info.get(model.model3DMatrix);
		// Unknown geometry falls back to a reach of 10; known geometry never uses less than 5,
		// which keeps the division by reach in flush() away from zero.
		return info == null ? 10 : Math.max(5f, Math.max(info[0], info[1]));
	}

	private static double slowed(double s) {
		// Small speeds lose more than SLIDE_DECEL per tick, so slides end promptly instead of
		// creeping; the result never goes below zero.
		return Math.max(0, s - SLIDE_DECEL * (1 + STICK * SimMath.exp(-s / STICK_SPEED)));
	}

	/** Carry every sliding obstacle one tick's distance; a slide ends when it stops or the obstacle is blocked. */
	private static void slide() {
		if (sliding.isEmpty()) return;
		java.util.Iterator it = sliding.entrySet().iterator();
		ArrayList done = new ArrayList();
		while (it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			PositionedModel model = (PositionedModel) entry.getKey();
			double[] slide = (double[]) entry.getValue();
			double reach = reachOf(model);
			double s = SimMath.hypot(slide[0], slide[1]);
			double ns = slowed(s);
			double turnSpeed = Math.abs(slide[2]) * reach;
			double nt = slowed(turnSpeed);
			// mid-tick velocity: the average of the speeds before and after this tick's slowdown
			double keep = s > 0 ? (s + ns) / 2 / s : 0;
			double keepTurn = turnSpeed > 0 ? (turnSpeed + nt) / 2 / turnSpeed : 0;
			// Obstacles move only through move(), which refuses overlapping positions.
			boolean moved = move(model, slide[0] * keep, slide[1] * keep, slide[2] * keepTurn);
			if (s > 0) {
				slide[0] *= ns / s;
				slide[1] *= ns / s;
			}
			if (turnSpeed > 0) slide[2] *= nt / turnSpeed;
			// A blocked obstacle loses its whole slide, not just the blocked part.
			if (!moved || (ns <= 0 && nt <= 0)) done.add(model);
		}
		// Removal happens after the walk, so the map is not changed while it is being iterated.
		for (int i = 0; i < done.size(); i++) sliding.remove(done.get(i));
	}

	/** Share of an obstacle's larger dimension in its turn lever. Developer-tunable. */
	static final double LEVER = ZoneRenderer.tune("wallLever", 0.2f);
	/** Turn strength relative to push strength. Developer-tunable. */
	static final double TURN_GAIN = ZoneRenderer.tune("wallTurnGain", 1.0f);

	private static double clampT(double turn) {
		return Math.max(-CAP, Math.min(CAP, turn));
	}

	/** A tank pushing an obstacle: moves it at once by the force's excess over its friction. */
	static void tankPushes(PositionedModel model, double strikeX, double strikeY, double dirX, double dirY, double damage) {
		float[] info = (float[]) ObstacleGeometry.info.get(model.model3DMatrix);
		if (info == null || info[6] == 2 || damage <= 0) return;
		double friction = friction(info);
		double turnHold = friction * leverOfFriction(info);
		// A tank moves the obstacle at once with a cap of 1.5 × CAP; nothing is banked, so every
		// call pushes again.
		double deltaPush = TANK_STEP * Math.min(CAP * 1.5, Math.max(0, damage - friction) / friction) * lightness(info);
		double deltaTurn = 0;
		// spheres do not turn
		if (info[6] != 0) deltaTurn = TURN_GAIN * TANK_STEP
			* Math.max(-CAP * 1.5, Math.min(CAP * 1.5, excess(((strikeX - model.x) * dirY - (strikeY - model.y) * dirX) * damage, turnHold) / turnHold)) / leverOfFriction(info)
			* lightness(info);
		move(model, dirX * deltaPush, dirY * deltaPush, deltaTurn);
	}

	/** Sum of the [px, py, turn] parts of the banked strikes. */
	private static double[] sum(ArrayList strikeList) {
		double[] total = new double[3];
		for (int i = 0; i < strikeList.size(); i++) {
			double[] strike = (double[]) strikeList.get(i);
			total[0] += strike[1];
			total[1] += strike[2];
			total[2] += strike[3];
		}
		return total;
	}

	/** The part of {@code force} beyond {@code areaUnits}, keeping its sign. */
	private static double excess(double force, double areaUnits) {
		// For example, excess(-7, 5) is -2 and excess(3, 5) is 0.
		return Math.signum(force) * Math.max(0, Math.abs(force) - areaUnits);
	}

	/** Footprint area: an ellipse for spheres, the wall ring for hollow blocks, the full rectangle otherwise. */
	static double area(float[] info) {
		double width = info[0];
		double height = info[1];
		if (info[6] == 0) return Math.PI * width * height;
		// A hollow block counts only its wall ring: perimeter 4 × (w + h) times wall thickness 2 ×
		// WALL.
		if (info.length > 7 && info[7] == 1) return 4 * (width + height) * 2 * WALL;
		// info[0] and info[1] are half-extents, so the full rectangle is 2w × 2h.
		return 4 * width * height;
	}

	/** How hard a shot must hit before this obstacle yields at all. */
	static double friction(float[] info) {
		// Areas below REF_AREA are clamped to one unit of mass, and spheres are eased afterwards,
		// but the result never falls below BASE_FRICTION.
		double scaled = BASE_FRICTION * Math.max(1, SimMath.pow(area(info) / REF_AREA, MASS_EXP));
		if (info[6] == 0) scaled *= SPHERE_EASE;
		return Math.max(BASE_FRICTION, scaled);
	}

	/** Turn lever: {@link #LEVER} × the larger dimension + 0.25 × the smaller one. */
	static double leverOfFriction(float[] info) {
		double larger = Math.max(info[0], info[1]);
		double smaller = Math.min(info[0], info[1]);
		return LEVER * larger + 0.25 * smaller;
	}

	/** How far a push carries relative to the reference block: 1.0 up to REF_AREA, less for larger obstacles. */
	private static double lightness(float[] info) {
		return 1.0 / Math.max(1, SimMath.pow(area(info) / REF_AREA, 0.25));
	}

	/**
	 * Move an obstacle by the given deltas in steps of at most 1.5 units, stopping at the first step that would
	 * overlap something. Returns whether the whole move was made.
	 */
	private static boolean move(PositionedModel model, double dx, double dy, double dTurn) {
		// Tiny moves count as done, so they neither call step() nor end a slide.
		if (Math.abs(dx) < 1e-6 && Math.abs(dy) < 1e-6 && Math.abs(dTurn) < 1e-7) return true;
		float[] info = (float[]) ObstacleGeometry.info.get(model.model3DMatrix);
		double reach = info == null ? 10 : Math.max(info[0], info[1]);
		// the step count also covers how far the obstacle's far end moves when it turns
		int steps = (int) Math.ceil(Math.max(SimMath.hypot(dx, dy), Math.abs(dTurn) * reach) / 1.5);
		for (int s = 0; s < Math.max(1, steps); s++)
			if (!step(model, dx / Math.max(1, steps), dy / Math.max(1, steps), dTurn / Math.max(1, steps))) return false;
		return true;
	}

	/** One move step, undone whole if it would overlap something. */
	private static boolean step(PositionedModel model, double dx, double dy, double dTurn) {
		if (DEBUG) System.err.println("OBSTACLE moved " + (float) dx + "," + (float) dy
			+ " turned " + (float) Math.toDegrees(dTurn) + " deg");
		double oldX = model.x;
		double oldY = model.y;
		Matrix4f savedRotation = new Matrix4f();
		// The rotation is copied into a separate matrix so it can be restored exactly.
		savedRotation.set(model.rotation);
		model.x += dx;
		model.y += dy;
		// obstacles only turn about the z-axis
		if (dTurn != 0) {
			Vertex vertex = new Vertex(1, 0, 0);
			vertex.transform(Matrix4f.rotationZMatrix(0.1f));
			// turn direction follows the sign of a vertex rotated by a small positive angle
			float leftRight = vertex.y > 0.0f ? 1.0f : -1.0f;
			model.rotation.preMultiply(Matrix4f.rotationZMatrix((float)(leftRight * dTurn)));
		}
		if (overlapsAnything(model)) {
			model.x = oldX;
			model.y = oldY;
			model.rotation.set(savedRotation);
			if (DEBUG) System.err.println("OBSTACLE " + System.identityHashCode(model) + " move undone (it would overlap)");
			return false;
		}
		// Renderers and wall caches are told only about moves that were kept.
		if (DZoneSetupWindow.renderStyle == 1 && Reference.zoneRenderer != null)
			Reference.zoneRenderer.obstaclesMoved();
		SimWalls.moved();
		return true;
	}

	static final boolean DEBUG =
		System.getProperty("dzone.debug.obstacles") != null;

	/** Whether the obstacle overlaps any other background object or a living tank. */
	static boolean overlapsAnything(PositionedModel model) {
		Vector backgroundObjects = Reference.dzoneGame.dzoneRound.backgroundObjects;
		for (int i = 0; i < backgroundObjects.size(); i++) {
			PositionedModel other = (PositionedModel) backgroundObjects.elementAt(i);
			if (other != model && model.intersectsWith(other)) return true;
		}
		for (int i = 0; i < Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer player = Reference.dzoneGame.getPlayer(i + 1);
			// Dead tanks are ignored, so obstacles can move through where they lie.
			if (player.aliveState != 0
				&& model.intersectsWith(player.constructPositionedModel())) return true;
		}
		return false;
	}

}
