import java.util.Arrays;
import java.util.Random;

// A spring-driven follow camera for the 3d view. It keeps the players it watches (all of them, or on
// a phone the local human and the two players nearest to it) inside the frustum, picks the view
// direction that needs the least distance, and leans its centre toward where the fighting is.
class HumanCamera {
    private final Random rnd = new Random();

    static final double ZOOM = ZoneRenderer.tune("cameraZoom", 0.72f);
    private static final double DEG = Math.PI / 180;
    // half-extent of the frustum in ground units at unit camera distance
    private static final double HALF = 0.7275;
    // the camera never sits closer than this
    private static double minDist() { return Global.phone() ? 80 : 110; }
    private static final double ROOM = 38;       // ground pad so the ship is not glued to the rim
    private static final double LEAD_ROOM = 55;  // extra pad ahead of a local human's nose

    private double x, y, dist, yaw, tilt;        // current rig state
    private double vx, vy, vdist, vyaw, vtilt;   // spring velocities
    private boolean started;
    private long lastMillis;
    private double clock;                         // seconds since reset
    private double openingUntil;                  // a faster settle at the very start
    private double wantYaw, wantTilt = 9 * DEG;   // the view direction the brain has decided on
    private double nextLook;                      // next time betterAngleUrgent may look around
    private double lastTurn = -100;               // when the view direction last changed
    private double[] ptX = new double[64], ptY = new double[64];
    private int pts;
    private boolean humansFlying;
    private double spread;                        // largest extent of the watched players on x or y
    private double holdUntil;                     // no regular decision before this time
    private double pushUntil;                     // a faster distance spring after a player died

    /** New match: springs, history and the heat ledger start over. */
    void reset() {
        started = false;
        vx = vy = vdist = vyaw = vtilt = 0;
        nextLook = 0;
        histN = 0;
        Arrays.fill(known, false);
        Arrays.fill(heat, 0.0);
    }

    /** Moves the rig one frame and writes the resulting view into the scene. */
    void update(Scene scene, double fallbackX, double fallbackY, double lookAheadSpeed) {
        long now = Environment.realTime();
        // The step is capped at 0.1 s so a stall or a resumed tab cannot throw the springs far;
        // the first frame uses 0, so no spring moves before the rig is placed.
        double dt = started ? Math.min(0.1, (now - lastMillis) / 1000.0) : 0;
        lastMillis = now;
        clock += dt;

        gather(fallbackX, fallbackY);
        sense(dt);
        // 1 when the players are close together, 0 when they are 700 units or more apart
        double calm = 1 - Math.min(1, spread / 700);

        // first frame: a low tilt, and no decision for the first seconds
        if (!started) {
            wantTilt = (5 + 7.0 * calm) * DEG;
            holdUntil = clock + 3.0;
        }

        // the brain decides when the hold has run out, or when another direction is much better
        double[] best = bestCentre(wantYaw, wantTilt);
        // A regular decision waits for the hold; an early one needs at least 1.5 s since the last
        // turn and a direction that clearly needs less distance.
        if (clock >= holdUntil
                || clock - lastTurn > 1.5 && betterAngleUrgent(best[2]))
            decide(calm);

        double tx = best[0], ty = best[1], reach = Math.max(minDist(), best[2]);
        // a fight: move the centre toward it, as long as that costs at most 5% more distance
        if (heatTotal > 0.30) {
            // Tried from the strongest pull down; the first that stays within 5% of the fitted
            // distance wins, and if none does the fitted centre is kept.
            double[] pull = { 0.60, 0.40, 0.25, 0.12 };
            for (int k = 0; k < pull.length; k++) {
                double px = best[0] + (focusX - best[0]) * pull[k], py = best[1] + (focusY - best[1]) * pull[k];
                double pr = Math.max(minDist(), required(px, py, wantYaw, wantTilt));
                if (pr <= reach * 1.05) {
                    tx = px; ty = py; reach = pr; break;
                }
            }
        }
        // the springs follow the target with a short lag
        remember(tx, ty, reach);
        // Follows the target as it was about 0.2 s ago, which gives the springs their short lag
        // without a filter.
        double[] past = recalled(0.20);
        tx = past[0]; ty = past[1]; reach = past[2];
        if (!started) {
            x = tx; y = ty; yaw = wantYaw; tilt = wantTilt;
            // open pulled out and let it come in
            dist = Math.max(reach * 1.35, lookAheadSpeed * 1.05);
            started = true;
            openingUntil = clock + 1.6;
        }

        // the springs run in fixed sub-steps, so the glide is the same at any frame rate. After a
        // death and during the opening the distance spring is faster and less damped.
        boolean fighting = clock < pushUntil || clock < openingUntil;
        double wF = 2.0, zF = 0.60;
        double wDs = fighting ? 4.2 : 2.6, zDs = fighting ? 0.50 : 0.75;
        // Sub-steps of at most 8 ms: a 0.1 s frame runs 13 steps of about 7.7 ms. With dt of 0
        // there are no steps and h stays 0.
        int steps = (int) Math.ceil(dt / 0.008);
        double h = steps == 0 ? 0 : dt / steps;
        for (int i = 0; i < steps; i++) {
            // Critically damped would be zF of 1; 0.60 lets the centre overshoot a little.
            vx += (wF * wF * (tx - x) - 2 * zF * wF * vx) * h;    x += vx * h;
            vy += (wF * wF * (ty - y) - 2 * zF * wF * vy) * h;    y += vy * h;
            vdist += (wDs * wDs * (reach - dist) - 2 * zDs * wDs * vdist) * h;  dist += vdist * h;
            vyaw += (moveW * moveW * (wantYaw - yaw) - 2 * moveZ * moveW * vyaw) * h;        yaw += vyaw * h;
            vtilt += (moveW * moveW * (wantTilt - tilt) - 2 * moveZ * moveW * vtilt) * h;    tilt += vtilt * h;
        }
        // Once the opening has run out it is set to -1 so it never counts as active again.
        if (clock >= openingUntil) openingUntil = -1;

        // camera life: a slow drift and a small breath on yaw and tilt
        double breath = 0.0016 * Math.sin(2 * Math.PI * 1.7 * clock)
                + 0.0010 * Math.sin(2 * Math.PI * 2.9 * clock + 1.0)
                + 0.0040 * Math.sin(0.31 * clock + 4.0);
        double shake = 0.0028 * Math.sin(2 * Math.PI * 0.23 * clock + 2.0)
                + 0.0009 * Math.sin(2 * Math.PI * 2.3 * clock + 3.0);
        // Tilt is kept at 0 or above so the wobble never tips the view past level.
        double ry = yaw + breath, rt = Math.max(0, tilt + shake);

        // guarantee, on the rendered pose itself, that every point still fits: distance is raised
        // directly, never waited for by the spring
        double need = Math.max(minDist(), required(x, y, ry, rt));
        // The spring may lag behind a sudden need; raising dist here keeps every point on screen
        // this frame, and an inward velocity is dropped so it does not pull back in.
        if (dist < need) { dist = need; vdist = Math.max(0, vdist); }

        // Prints at most twice a second, when the half-second count changes across this frame.
        if (System.getProperty("dzone.debug.camera") != null && (int) (clock * 2) != (int) ((clock - dt) * 2))
            System.err.println("CAMERA spread " + (int) spread + " dist " + (int) dist + " need "
                    + (int) need + " yaw " + (int) (yaw / DEG) + " tilt " + (int) (tilt / DEG)
                    + " heat " + ((int) (heatTotal * 10)) / 10.0);
        setView(scene, x, y, dist, ry, rt);
    }

    // spring rate and damping for yaw and tilt; decide() sets them for each move
    private double moveW = 1.0, moveZ = 0.65;

    // per-player heat: raised by lost shields and spent weapon energy, decaying over time, and
    // cleared when the player dies. focusX/focusY is the heat-weighted centre of the living players.
    private double heatTotal, focusX, focusY;
    private final double[] heat = new double[8], lastShields = new double[8],
            lastEnergy = new double[8];
    private final boolean[] wasAlive = new boolean[8], known = new boolean[8];
    // recent targets with their clock, so the camera can follow them with a short lag
    private final double[] histT = new double[64], histX = new double[64], histY = new double[64],
                            histD = new double[64];
    private int histN;

    private void sense(double dt) {
        DZoneGame game = Reference.dzoneGame;
        if (game == null) return;
        int n = Math.min(8, game.numberOfPlayers());
        // Exponential decay with a 2.5 s time constant: one frame of 0.1 s keeps about 96% of the
        // heat.
        double a = Math.exp(-dt / 2.5);
        double wx = 0, wy = 0, ws = 0;
        heatTotal = 0;
        for (int i = 0; i < n; i++) {
            DZonePlayer p = game.getPlayer(i + 1);
            boolean alive = p.aliveState != 0;
            // The first sighting of a player only records the baseline, so an old shield or energy
            // level never reads as a hit.
            if (known[i]) {
                heat[i] *= a;
                double hurt = lastShields[i] - p.shields;
                double spent = lastEnergy[i] - p.weaponEnergy;
                if (hurt > 0.5) heat[i] += Math.min(2.5, hurt * 0.10);   // shields hurt: taking fire
                if (spent > 0.5) heat[i] += 0.30 * 1;                    // cannons fired: fighting
                // A death clears that player's heat and speeds up the distance spring for 1.3 s.
                if (wasAlive[i] && !alive) { heat[i] = 0; pushUntil = clock + 1.3; }
            }
            known[i] = true;
            wasAlive[i] = alive;
            lastShields[i] = p.shields;
            lastEnergy[i] = p.weaponEnergy;
            if (alive) {
                heatTotal += heat[i];
                // The 0.02 floor keeps ws above 0 with any living player, so the focus is defined
                // even with no heat.
                double w = heat[i] + 0.02;   // every living player counts a little
                wx += p.getX() * w; wy += p.getY() * w; ws += w;
            }
        }
        // With nobody alive the old focus is kept.
        if (ws > 0) { focusX = wx / ws; focusY = wy / ws; }
    }

    // the decision: try turns of the view in 5 degree steps, scored by the distance they need
    private void decide(double calm) {
        // Heat is scaled to 0..1, full at a total of 3.
        double heat = Math.min(1, heatTotal / 3);
        double now = bestCentre(wantYaw, wantTilt)[2];
        double bestW = Double.MAX_VALUE, bestD = 0, useW = now, altD = 0, altW = Double.MAX_VALUE;
        // Turns from -175 to +180 degrees; 0 is skipped since the current view is the reference.
        for (int d = -35; d <= 36; d++) {
            double dy = d * 5;
            if (d == 0) continue;
            double w = bestCentre(wantYaw + dy * DEG, wantTilt)[2];
            // larger turns are scored slightly worse
            w *= 1 + 0.0009 * Math.abs(dy);
            // The second best is kept only if it lies more than 20 degrees from the best, so it is
            // a different direction, not a neighbour.
            if (w < bestW) { altW = bestW; altD = bestD; bestW = w; bestD = dy; useW = bestCentre(wantYaw + dy * DEG, wantTilt)[2]; }
            else if (w < altW && Math.abs(dy - bestD) > 20) { altW = w; altD = dy; }
        }
        // The gain uses the unpenalised distance of the best turn: 400 against 500 held gives
        // 0.20.
        double gain = 1 - useW / Math.max(1e-6, now);   // how much distance the best turn saves
        if (System.getProperty("dzone.debug.camera") != null)
            System.err.println("CAMERA decide: held " + (int)now + ", best " + (int)useW + " at turn "
                    + (int)bestD + " (gain " + (int)(gain*100) + "%)");
        double need = humansFlying ? 0.06 : 0.04;
        if (gain > need) {
            // sometimes take the second best turn, if it is within 3%
            double pick = bestD;
            // One time in five, and only if its penalised score is within 3% of the best.
            if (rnd.nextInt(5) == 0 && altW < bestW * 1.03) pick = altD;
            wantYaw += pick * DEG;
            lastTurn = clock;
            // snappier for a bigger turn and for more heat
            double big = Math.min(1, Math.abs(pick) / 90);
            // A 90 degree or larger turn adds the full 0.9 to the rate.
            moveW = (humansFlying ? 0.9 : 1.1) + 0.9 * big + 0.6 * heat;
            moveZ = 0.70;
        } else {
            // otherwise a small random swing of 6-14 degrees, if it costs at most 3% more distance;
            // with humans flying only every other time
            if (!humansFlying || rnd.nextInt(2) == 0) {
                double yb = (rnd.nextBoolean() ? 1 : -1) * (6 + rnd.nextDouble() * 8);
                double after = bestCentre(wantYaw + yb * DEG, wantTilt)[2];
                if (after <= now * 1.03) { wantYaw += yb * DEG; lastTurn = clock; }
            }
            moveW = 0.7 + 0.8 * heat + rnd.nextDouble() * 0.2;
            moveZ = 0.60 + 0.15 * (1 - heat);
        }
        // a new tilt between 3 and 15 degrees, higher when the players are close together
        wantTilt = Math.max(3, Math.min(15, 5.0 + 7.0 * calm + (rnd.nextDouble() * 6 - 3))) * DEG;
        // hold the new view for a few seconds; less heat holds longer
        holdUntil = clock + (humansFlying ? 3.0 + rnd.nextDouble() * 2 : 2.0 + rnd.nextDouble() * 1.5)
                        + (1 - heat) * (1.0 + rnd.nextDouble() * 2.0);
    }

    // at most every 0.7 seconds, checks whether a turn in 10 degree steps needs clearly less distance
    private boolean betterAngleUrgent(double now) {
        if (clock < nextLook) return false;
        nextLook = clock + 0.7;
        for (int d = -17; d <= 18; d++) {
            if (d == 0) continue;
            double bo = bestCentre(wantYaw + d * 10 * DEG, wantTilt)[2];
            // The bar is 16% less distance with humans flying, 12% otherwise.
            if (bo < now * (humansFlying ? 0.84 : 0.88)) return true;
        }
        return false;
    }

    private void remember(double tx, double ty, double reach) {
        // A ring of 64 entries; histN keeps counting and the slot wraps.
        int i = histN % histT.length;
        histT[i] = clock; histX[i] = tx; histY[i] = ty; histD[i] = reach;
        histN++;
    }

    /** The newest remembered target that is at least `age` seconds old, else the latest one. */
    private double[] recalled(double age) {
        // Needs at least one remembered entry, so remember must run before the first call.
        int j0 = (histN - 1) % histT.length;
        double[] out = { histX[j0], histY[j0], histD[j0] };
        // Walks back from newest to oldest; if none is old enough the newest is returned.
        for (int k = 1; k < Math.min(histN, histT.length); k++) {
            int j = (histN - 1 - k) % histT.length;
            if (clock - histT[j] >= age) {
                out[0] = histX[j]; out[1] = histY[j]; out[2] = histD[j];
                break;
            }
        }
        return out;
    }

    // on a phone: the living local humans plus the two living players nearest to the first of
    // them. Null means watch everybody.
    private static boolean[] phoneFocus(DZoneGame game, int n) {
        if (!Global.phone() || game == null) return null;
        DZonePlayer anchor = null;
        boolean[] sel = new boolean[n];
        for (int i = 0; i < n; i++) {
            DZonePlayer p = game.getPlayer(i + 1);
            // In a network game only players on this device count as local humans.
            if (NetPlay.active && !NetPlay.isLocal(i + 1)) continue;
            if (p.aliveState == 0 || p.robotSpecification == null || !p.robotSpecification.isHuman()) continue;
            sel[i] = true;
            if (anchor == null) anchor = p;
        }
        if (anchor == null) return null;
        // The anchor's own selection is never picked again, and dead players are skipped; with
        // fewer others, fewer are added.
        for (int pick = 0; pick < 2; pick++) {
            int best = -1;
            double bestDist = Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                DZonePlayer p = game.getPlayer(i + 1);
                if (sel[i] || p.aliveState == 0) continue;
                double d = Math.hypot(p.getX() - anchor.getX(), p.getY() - anchor.getY());
                if (d < bestDist) { bestDist = d; best = i; }
            }
            if (best >= 0) sel[best] = true;
        }
        return sel;
    }

    private void gather(double fx, double fy) {
        pts = 0;
        humansFlying = false;
        double minX = 1e18, maxX = -1e18, minY = 1e18, maxY = -1e18;
        DZoneGame game = Reference.dzoneGame;
        int n = game == null ? 0 : game.numberOfPlayers();
        // The dzone.cameraAll property turns off the phone focus and watches everyone.
        boolean[] sel = System.getProperty("dzone.cameraAll") != null ? null : phoneFocus(game, n);
        for (int i = 0; i < n; i++) {
            DZonePlayer p = game.getPlayer(i + 1);
            if (p.aliveState == 0) continue;
            if (sel != null && !sel[i]) continue;
            boolean human = p.robotSpecification != null && p.robotSpecification.isHuman() && !(NetPlay.active && !NetPlay.isLocal(i + 1));
            humansFlying |= human;
            double px = p.getX(), py = p.getY();
            minX = Math.min(minX, px); maxX = Math.max(maxX, px);
            minY = Math.min(minY, py); maxY = Math.max(maxY, py);
            for (int j = 0; j < 8; j++) {     // a ring of points around the player
                double a = j * Math.PI / 4;
                // Eight points at ROOM around the ship keep a margin in every direction.
                add(px + Math.cos(a) * ROOM, py + Math.sin(a) * ROOM);
            }
            if (human) {
                // a point ahead of a local human's nose
                double a = p.getAngle();
                add(px + Math.cos(a) * (ROOM + LEAD_ROOM), py + Math.sin(a) * (ROOM + LEAD_ROOM));
            }
        }
        // With no watched player the fallback point keeps the fit from running on no points.
        if (pts == 0) { add(fx, fy); spread = 0; }
        else spread = Math.max(maxX - minX, maxY - minY);
    }

    private void add(double px, double py) {
        // Grows by doubling, so the arrays only get larger.
        if (pts == ptX.length) { ptX = Arrays.copyOf(ptX, pts * 2); ptY = Arrays.copyOf(ptY, pts * 2); }
        ptX[pts] = px; ptY[pts] = py; pts++;
    }

    /** Distance the rig at (cx, cy) with this yaw and tilt needs to fit all gathered points. */
    private double required(double cx, double cy, double yw, double tl) {
        return fitDistance(ptX, ptY, pts, cx, cy, yw, tl, HALF);
    }

    /** The distance the rig at (cx, cy, yaw, tilt) needs to fit the first n points (px, py) inside
     *  a view of half-width hf at unit distance, judged per screen axis. */
    static double fitDistance(double[] px, double[] py, int n, double cx, double cy,
            double yw, double tl, double hf) {
        double[] f = new double[3], r = new double[3], v = new double[3];
        axes(yw, tl, f, r, v);
        double required = 0;
        for (int i = 0; i < n; i++) {
            double ox = px[i] - cx, oy = py[i] - cy;
            // Points are measured on the two image axes; the worse of the two sets the need.
            double dx = Math.abs(ox * f[0] + oy * f[1]);
            double dy = Math.abs(ox * r[0] + oy * r[1]);
            double along = ox * v[0] + oy * v[1];
            // Dividing by the half-extent gives the distance for that offset; points toward the
            // camera along v need less.
            required = Math.max(required, Math.max(dx, dy) / hf - along);
        }
        return required;
    }

    /** The centre of the points' box on the screen axes, shifted along r to need the least distance:
     *  { x, y, distance }. */
    private double[] bestCentre(double yw, double tl) {
        double[] f = new double[3], r = new double[3];
        axes(yw, tl, f, r, new double[3]);
        double minF = 1e18, maxF = -1e18, minR = 1e18, maxR = -1e18;
        for (int i = 0; i < pts; i++) {
            double a = ptX[i] * f[0] + ptY[i] * f[1];
            double b = ptX[i] * r[0] + ptY[i] * r[1];
            minF = Math.min(minF, a); maxF = Math.max(maxF, a);
            minR = Math.min(minR, b); maxR = Math.max(maxR, b);
        }
        double fx = f[0], fy = f[1], fl = Math.hypot(fx, fy);
        double rx = r[0], ry = r[1], rl = Math.hypot(rx, ry);
        double mF = (minF + maxF) / 2, mR = (minR + maxR) / 2;
        // Projects the box midpoint back to the ground; dividing by the lengths handles r, which
        // tilt shortens.
        double cx = mF / fl * (fx / fl) + mR / rl * (rx / rl);
        double cy = mF / fl * (fy / fl) + mR / rl * (ry / rl);
        double req = required(cx, cy, yw, tl);
        double bx = cx, by = cy;
        // try small shifts along the r axis and keep the one needing the least distance
        double align = (maxR - minR) / rl;
        // Shifts of up to 16% of the box width on either side.
        for (int s = -4; s <= 4; s++) {
            if (s == 0) continue;
            double amt = s * align * 0.04;
            double tx = cx + amt * rx / rl, ty = cy + amt * ry / rl;
            double rq = required(tx, ty, yw, tl);
            if (rq < req) { req = rq; bx = tx; by = ty; }
        }
        return new double[]{ bx, by, req };
    }

    /** The rig's basis for a yaw and tilt: f and r span the image plane, v points along the view.
     *  Shared by the fitting and by setView. */
    private static void axes(double yw, double tl, double[] f, double[] r, double[] v) {
        double cyw = Math.cos(yw), syw = Math.sin(yw);
        double ctl = Math.cos(tl), stl = Math.sin(tl);
        double[] ru = { syw, -cyw, 0 };
        double[] v0 = { 0, 0, -1 };
        f[0] = cyw; f[1] = syw; f[2] = 0;
        for (int k = 0; k < 3; k++) {
            r[k] = ru[k] * ctl + v0[k] * stl;
            v[k] = v0[k] * ctl - ru[k] * stl;
        }
    }

    /** Sets the scene's camera rotation and position, dist back from (x, y) along the view. */
    static void setView(Scene scene, double x, double y, double dist, double yw, double tl) {
        double[] f = new double[3], r = new double[3], v = new double[3];
        axes(yw, tl, f, r, v);
        Matrix4f row = new Matrix4f();
        for (int k = 0; k < 3; k++) {
            row.element[0][k] = (float) f[k];
            row.element[1][k] = (float) r[k];
            row.element[2][k] = (float) v[k];
        }
        scene.cameraRotation = row;
        double rigZ = 0;     // the target is on the ground
        scene.cameraX = x - v[0] * dist;
        scene.cameraY = y - v[1] * dist;
        // The rig looks at z = 0, so the camera sits dist back along -v.
        scene.cameraZ = rigZ - v[2] * dist;
    }
}
