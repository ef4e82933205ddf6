import java.util.Random;

/**
 * Cinematic follow camera: a third-person chase cam with a small crane
 * (boom + pitch), driven by damped springs.
 *
 *  - separate spring constants for position and angles, with a faster
 *    "whip" setting while a new threat is acquired;
 *  - the aim point leads the robot's heading and is biased toward the
 *    nearest enemy;
 *  - event reactions as decaying state (hit jolt, shake, pitch punch);
 *  - the boom is only ever pulled in as far as HumanCamera.fitDistance
 *    allows for the robot and its current threat.
 */
class CinematicCamera {
    private static final double DEG = Math.PI / 180.0;
    private static final double MAX_TILT = 52.0 * DEG;

    private final Random rnd = new Random();

    // ---- spring state ----
    private double x, y, dist, yaw, tilt;
    private double vx, vy, vdist, vyaw, vtilt;
    private boolean started;
    private long lastMillis;
    private double clock;

    // ---- tracking ----
    private int followed = -1;
    private double lastShields, lastEnergy;
    private double punch;          // 0..1 pitch-punch amount (damps out)
    private double jolt;           // 0..1 shake intensity (damps out)
    private double joltPhase;
    private double arc;            // current extra yaw arc (rad)
    private double arcTarget;      // target extra yaw arc (rad)
    private double arcUntil;       // clock when the arc target expires
    private double whipUntil;      // clock until which the springs track faster
    private boolean wasAlive;
    private double wreckX, wreckY;  // death explosion point
    private double deadSince = -1;  // clock when the hero died
    private int threat = -1;
    private final boolean[] enemyAlive = new boolean[8];

    /** Forget all history (level change, new hero). */
    void reset() {
        started = false;
        vx = vy = vdist = vyaw = vtilt = 0;
        arcTarget = arc = 0;
        deadSince = -1;
        threat = -1;
    }

    /** Forget the history and the geometry as well. */
    void hardReset() {
        x = y = dist = yaw = tilt = 0;
        reset();
        joltPhase = jolt = punch = 0;
        whipUntil = arcUntil = 0;
        clock = lastShields = lastEnergy = 0;
    }

    /** Compute this frame's camera into the scene. */
    void update(Scene scene, DZonePlayer me) {
        DZoneGame game = Reference.dzoneGame;
        if (game == null || me == null) return;

        int id = me.playerNumber() - 1;
        if (id != followed) { followed = id; reset(); }

        long now = Environment.currentTime();
        // The first frame after a reset gets dt = 0 so nothing integrates across the gap; later
        // frames clamp dt to 100 ms so a stall cannot fling the springs.
        double dt = started ? Math.min(0.1, (now - lastMillis) / 1000.0) : 0;
        lastMillis = now;
        clock += dt;

        boolean human = me.robotSpecification != null
                        && me.robotSpecification.isHuman();
        boolean alive = me.aliveState != 0;
        double angle = me.getAngle();
        double mx = me.getX(), my = me.getY();

        // ---- hit / death reactions ----
        if (started) {
            // Positive deltas mean shields or energy went down since the last frame; these are
            // only compared once started, since the stored values are stale before that.
            double dShields = lastShields - me.shields;
            double dEnergy = lastEnergy - me.weaponEnergy;
            if (dShields > 0.5)
                jolt = Math.min(human ? 0.35 : 1.0,
                                jolt + Math.min(0.7, dShields * 0.025));
            if (dEnergy > 0.5)
                punch = Math.min(1.0, punch + (human ? 0.25 : 0.5));
            if (wasAlive && !alive) {
                wreckX = mx; wreckY = my; deadSince = clock;
                jolt = 1.0;
            }
        }
        lastShields = me.shields;
        lastEnergy = me.weaponEnergy;
        wasAlive = alive;

        // ---- enemies: nearest living threat ----
        int n = Math.min(8, game.numberOfPlayers());
        double nearest = 1e18;
        int threatId = -1;
        for (int i = 0; i < n; i++) {
            if (i == id) continue;
            DZonePlayer p = game.getPlayer(i + 1);
            boolean palive = p.aliveState != 0;
            double d = Math.hypot(p.getX() - mx, p.getY() - my);
            // Needs last frame's alive flag for this enemy, so the arc only triggers on the frame
            // it dies, and not while a previous arc is still running.
            if (started && enemyAlive[i] && !palive && alive
                && d < 320 && !human && clock > arcUntil) {
                // an enemy died nearby: swing the camera around
                arcTarget = (rnd.nextBoolean() ? 1 : -1)
                            * (55 + rnd.nextDouble() * 35) * DEG;
                arcUntil = clock + 2.6;
                whipUntil = clock + 0.8;
            }
            enemyAlive[i] = palive;
            if (palive && d < nearest) { nearest = d; threatId = i; }
        }
        // Any enemy 380 units or more away counts as no threat, even though it may be the nearest
        // one.
        boolean hasThreat = threatId >= 0 && nearest < 380;
        if (hasThreat && threatId != threat && !human)
            whipUntil = clock + 0.6;     // new target: fast-track whip
        threat = hasThreat ? threatId : -1;

        // ---- desired state ----
        double desYaw = angle - Math.PI / 2;
        double desX, desY, desYaw2, desTilt, desDist;
        if (alive) {
            desYaw2 = desYaw;
            double threatFrac = 0;
            desX = mx + Math.cos(angle) * 40;   // lead the heading
            desY = my + Math.sin(angle) * 40;
            if (threat >= 0) {
                DZonePlayer t = game.getPlayer(threat + 1);
                // Bearing of the threat relative to the robot's heading, wrapped to [-pi, pi], so
                // the swing clamps are symmetric.
                double bearing = wrap(Math.atan2(t.getY() - my, t.getX() - mx)
                                      - angle);
                double maxSwing = (human ? 14 : 38) * DEG;
                desYaw2 += Math.max(-maxSwing,
                                    Math.min(maxSwing, bearing * 0.55));
                // bias the aim point toward the enemy
                double b = human ? 0.12 : 0.22;
                desX += (t.getX() - mx) * b;
                desY += (t.getY() - my) * b;
                // Grows from 0 next to the threat to 1 at 380 units; it widens the boom and lowers
                // the tilt.
                threatFrac = Math.min(1.0, nearest / 380);
            }
            // arc: a fixed signed offset that eases in and out — no
            // velocity term, so no overshoot
            if (clock > arcUntil) arcTarget = 0;
            // Eases in at 2.4 per second toward a new arc, and back to zero more slowly at 0.9 per
            // second.
            arc += (arcTarget - arc)
                   * Math.min(1.0, dt * (arcTarget != 0 ? 2.4 : 0.9));
            desYaw2 += arc;
            desTilt = (hasThreat ? (47 - 5 * threatFrac) : 51) * DEG
                      - punch * 2.0 * DEG;
            desDist = 82 * (1 + 0.6 * threatFrac) * (1 - 0.07 * punch)
                      / Math.cos(desTilt);
        } else {
            // dead hero: the cam centers on the wreck, slowly orbiting
            // and drifting away
            double since = clock - Math.max(0, deadSince);
            desX = wreckX; desY = wreckY;
            // Targets the current yaw plus a small step, so the spring keeps chasing a target that
            // creeps ahead about 0.25 rad per second.
            desYaw2 = yaw + dt * 0.25;
            desTilt = Math.max(28, 50 - since * 12) * DEG;
            desDist = (170 + Math.min(220, since * 90))
                      / Math.cos(desTilt);
        }
        punch *= Math.exp(-dt * 3.5);

        if (!started) {
            x = desX; y = desY; yaw = desYaw2; tilt = desTilt;
            // Must run after the targets are computed, so the first frame snaps to them instead of
            // springing in from the origin.
            dist = desDist * 1.2;     // settle in from further out
            started = true;
        }

        // ---- wrap yaw target into shortest-path range ----
        desYaw2 = yaw + wrap(desYaw2 - yaw);

        // ---- damped springs ----
        boolean whipping = clock < whipUntil;
        double kP = human ? 2.6 : (whipping ? 4.2 : 3.0);   // position
        double zP = human ? 0.8 : 0.6;
        double kA = human ? 2.2 : (whipping ? 3.4 : 1.7);   // angles
        double zA = human ? 0.85 : 0.62;
        // sub-stepped integration in 8 ms steps keeps the springs stable
        // for larger frame times
        int sub = (int) Math.ceil(dt / 0.008);
        double s = sub == 0 ? 0 : dt / sub;
        for (int i = 0; i < sub; i++) {
            double aX = kP * kP * (desX - x) - 2 * zP * kP * vx;
            vx += aX * s; x += vx * s;
            double aY = kP * kP * (desY - y) - 2 * zP * kP * vy;
            vy += aY * s; y += vy * s;
            // The boom uses its own damping of 1.5*kP, which is 0.75 of critical, in place of the
            // zP term.
            double aD = kP * kP * (desDist - dist) - 1.5 * kP * vdist;
            vdist += aD * s; dist += vdist * s;
            double aYaw = kA * kA * (desYaw2 - yaw) - 2 * zA * kA * vyaw;
            vyaw += aYaw * s; yaw += vyaw * s;
            double aTilt = kA * kA * (desTilt - tilt)
                           - 2 * zA * kA * vtilt;
            vtilt += aTilt * s; tilt += vtilt * s;
        }

        // ---- reactions + shake as offsets over the settled pose ----
        double t = clock;
        double offX = (Math.sin(t * 0.9) + 0.5 * Math.sin(t * 1.7 + 1.0))
                      * dist * 0.005;                        // idle breathing
        double offY = (Math.sin(t * 0.8 + 2.0) + 0.5 * Math.sin(t * 1.5 + 3.0))
                      * dist * 0.005;
        double offYaw = (Math.sin(t * 0.47 + 4.0) + 0.4 * Math.sin(t * 1.13))
                        * (human ? 0.004 : 0.009);           // micro-wander
        double offTilt = Math.sin(t * 0.61 + 5.0) * 0.006;

        // Decays to about half in 0.1 s; the 29 rad/s phase gives a shake of roughly 4.6 Hz.
        jolt *= Math.exp(-dt * 6.5);
        joltPhase += dt * 29;
        offX += Math.sin(joltPhase) * jolt * dist * 0.012;
        offY += Math.sin(joltPhase * 1.31 + 1.0) * jolt * dist * 0.012;
        offTilt += Math.sin(joltPhase * 0.83 + 2.0) * jolt * 0.02;

        double fYaw = yaw + offYaw;
        // Offsets are added after clamping the spring pose, so the final tilt is clamped to [0, 52
        // degrees].
        double fTilt = Math.max(0, Math.min(MAX_TILT, tilt + offTilt));

        // ---- minimum boom distance: one-way valve over rings of points ----
        if (alive) {
            double[] rx = new double[16], ry = new double[16];
            int count = 0;
            // a ring (r = 24, 8 points) around the robot, plus a ring
            // (r = 18) around the current threat
            for (int i = 0; i < 8; i++) {
                rx[count] = mx + Math.cos(i * Math.PI / 4) * 24;
                ry[count] = my + Math.sin(i * Math.PI / 4) * 24;
                count++;
            }
            if (threat >= 0) {
                DZonePlayer tp = game.getPlayer(threat + 1);
                for (int i = 0; i < 8; i++) {
                    rx[count] = tp.getX() + Math.cos(i * Math.PI / 4) * 18;
                    ry[count] = tp.getY() + Math.sin(i * Math.PI / 4) * 18;
                    count++;
                }
            }
            // The first call fits only the 8 robot points with 0.6, the second fits every point
            // with 0.69, and the larger needed distance wins.
            double need = Math.max(
                HumanCamera.fitDistance(rx, ry, 8, x + offX, y + offY,
                                        fYaw, fTilt, 0.6000000000000001),
                HumanCamera.fitDistance(rx, ry, count, x + offX, y + offY,
                                        fYaw, fTilt, 0.6900000000000001));
            // Only ever lengthens the boom; an inward boom velocity is zeroed so the spring does
            // not pull straight back in.
            if (dist < need) { dist = need; vdist = Math.max(0, vdist); }
        }

        HumanCamera.setView(scene, x + offX, y + offY, dist, fYaw, fTilt);
    }

    /**
     * Expects finite input; each loop pass moves the angle by one turn.
     */
    private static double wrap(double a) {
        while (a > Math.PI) a -= 2 * Math.PI;
        while (a < -Math.PI) a += 2 * Math.PI;
        return a;
    }
}
