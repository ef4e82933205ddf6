/*
 * Animates a title screen: tanks cruise the water under a slowly orbiting camera, while glass
 * letters stand at the waterline, show a mirrored copy in the water and carry sparks, and
 * lightning strikes on the horizon. The constructor randomizes paths, lights and orbit; create()
 * installs a full-screen window and hooks this object into the shared ZoneRenderer as its overlay,
 * and destroy() restores the renderer's defaults. Each render() places the camera and tanks and
 * then calls the renderer, which calls reflection() before shading water and over() afterwards.
 * reflection() computes horizonY and waterlineY, which over() and the letters use later in the
 * same frame. On the GPU, letter tables and drawn lines go into a ZoneGpu.Frame instead of the CPU
 * layers.
 */
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The title screen: three tanks cruise the water under a slowly orbiting camera,
 * the title stands in glassy letters at the waterline and is mirrored in the water,
 * sparks walk along the letters and lightning strikes out on the horizon.
 */
class TitleScene implements ZoneRenderer.Overlay {

	/**
	 * Seeded from the clock, so tank models, paths, colors, orbit and the timing of strikes, arcs
	 * and rain differ between runs.
	 */
	private final Random rnd = new Random(System.nanoTime());
	/**
	 * Base for seconds(); the fade-in, strikes, reflection and credits all run on this clock,
	 * while sparks use CLOCK_BASE and the title uses realTime.
	 */
	private final long start = Environment.currentTime();
	
	// the first title of a run takes its time to arrive; later ones come at once
	private static boolean introPlayed;
	/**
	 * In realTime milliseconds; drawTitle measures the title's age from it, so the arrival timings
	 * start with the first title frame, not with the scene.
	 */
	private long titleShownAt = -1;  // set on the first title frame
	/**
	 * The renderer seen in the latest reflection callback; spark reaches and water flashes use it
	 * for ray and project, and both skip while it is still null.
	 */
	private ZoneRenderer zrNow;
	/**
	 * Field initializers run before the constructor body, so the first scene of a run still reads
	 * introPlayed as false and gets the slow timings; the constructor then sets it, so later
	 * scenes get the quick ones. drawTitle reads the four values as spark delay, spark ramp, glow
	 * delay and glow ramp in seconds: with the quick set the glow starts at 1.2 s and is full at
	 * 8.2 s.
	 */
	private final float[] arrival = 
		introPlayed ? new float[]{0f, 1.5f, 1.2f, 7f}
	    	 		: new float[]{6f, 26f, 32f, 50f};
	
	/**
	 * Copies made in render() after deflection, read by the spark reach in drawBolts and by
	 * drawTankStrike.
	 */
	private float[] tankPX, tankPY;     // where each tank is, this frame
	/**
	 * Null when no bolt is live. Index 3 holds the tank index as a float; indices 4 and 5 are
	 * times on the spark clock, and index 4 is negated once the hit flash has fired.
	 */
	private float[] tankStrike;         // the active bolt to a tank: {x, y, z, tank, start, end, seed, tint}
	private ScreenData glassLayer;      // the glass of the letters lit by the sparks
	private ScreenData boltLayer;       // the sparks drawn on the letters

	/**
	 * Null before create() and after destroy(); render() does nothing while it is null.
	 */
	JCWindow window;
	/**
	 * When set, tanks keep farther out, the title, credits and lens are skipped, and the picture
	 * never fades above 0.62.
	 */
	boolean setupMode;

	/**
	 * Measured along the camera's level forward axis, not along the view ray; the reflection, tank
	 * strike start and lens all use this plane.
	 */
	private static final float TITLE_DISTANCE = 1200f;     // distance at which the title stands over the water
	private static final float PITCH = 0.056f + (float) Math.toRadians(18); // camera pitch
	
	private final int tanks = 3;
	private final Model3DMatrix[] models = new Model3DMatrix[tanks];
	/**
	 * render() reads each row as forward = S[6] + S[0]*sin(clock*S[2] + S[4]) and lateral = S[7] +
	 * S[1]*sin(clock*S[3] + S[5]).
	 */
	private final float[][] path = new float[tanks][];    // {sep, lat, f1,f2, p1,p2, c, a}
	/**
	 * Stays null in portrait mode, where the tanks do not swing.
	 */
	private boolean[] frontTank;
	/**
	 * Small values because they are used as static light intensities; create() multiplies them by
	 * 2000 to get display colors.
	 */
	private final float[][] light = new float[tanks][];   // RGB of the light on each tank

	private final float orbitRadius, orbitSpeed, orbitPhase, cameraHeight, lookOffset;
	private final float rainPerSecond;
	
	/**
	 * Rain is on only when the tuned value is above zero.
	 */
	static final boolean RAIN = ZoneRenderer.tune("titleRain", 0f) > 0f;
	/**
	 * Seconds on the seconds() clock at which updateStrikes makes the next horizon strike.
	 */
	private float nextStrike;

	private ScreenData titleLayer;
	private ScreenData reflLayer;
	private float horizonY;
	/**
	 * Set in the reflection step each frame and read by over(), the letters, sparks and lens, so
	 * over() depends on the reflection step having run first.
	 */
	private float waterlineY;                          // where the water at the title's distance meets the screen
	/**
	 * Scratch arrays for project calls on the render thread; the parallel row job in
	 * reflectionWork allocates its own instead of sharing these.
	 */
	private final float[] proj = new float[3], proj2 = new float[3], dir = new float[3], slope = new float[2];

	// how far the ripple slope bends the reflection of the title, and how bright that reflection is
	static final float REFL_BEND = ZoneRenderer.tune("titleBend", 450f);
	/**
	 * The slope offset is multiplied by REFL_BEND horizontally and by 2.5 times that vertically;
	 * REFL_GAIN weights the reflection when it is added to the water.
	 */
	static final float REFL_GAIN = ZoneRenderer.tune("titleRefl", 0.6f);

	/**
	 * Set by setCamera; fwd is the heading without pitch and right is perpendicular to it, both in
	 * the water plane.
	 */
	private float fwdX, fwdY, rightX, rightY;         // the camera, flattened

	// portrait mode: the camera holds still and the tanks line up abreast
	static final boolean PORTRAIT = Boolean.getBoolean("dzone.portrait")
			|| "1".equals(System.getProperty("dzone.portrait"));

	/**
	 * Negative until the first frame, which then takes dt as 0.016 s instead of measuring from
	 * nothing.
	 */
	private float lastT = -1f;
	
	TitleScene() {

		introPlayed = true;

		// File names under the models folder; portrait mode takes them in order, otherwise each
		// tank picks one at random, so repeats are possible.
		String[] modelName = {
				"standardTank",
				"opec",
				"rotra"				
		};
		
		float[][] colorChoice = {  // lights on the tanks
				{0.12f,0.03f,0.02f},   // red
				{0.02f,0.10f,0.03f},   // green
				{0.02f,0.04f,0.14f},   // blue
				{0.10f,0.09f,0.01f},   // amber
				{0.01f,0.09f,0.10f},   // cyan
				{0.09f,0.02f,0.11f},   // magenta
		};
		
		// shuffle the colors: which tank takes which light changes from run to run

		for (int i = colorChoice.length - 1; i > 0; i--){
			// Fisher-Yates shuffle from the end down: with six colors and three tanks, the tanks
			// take the first three entries, so no two tanks share a light.
			int j = rnd.nextInt(i + 1); float[] h = colorChoice[i];
			colorChoice[i] = colorChoice[j]; 
			colorChoice[j] = h;
		}
		
		for (int i = 0; i < tanks; i++) {    // build a path for each tank
			
			// Portrait uses index i directly, which requires tanks to be no more than the three
			// names.
			models[i] = TankGeometry.curved("models" + File.separator + modelName[PORTRAIT ? i : rnd.nextInt(modelName.length)]);

			// Center distances are spread by i*170/(tanks-1): with three tanks, 130, 215 and 300
			// units, each plus up to 20.
			path[i] = new float[]{ // frequencies and phases differ per tank and per run
					
				25f + rnd.nextFloat()*45f,      // swing forward and back (amplitude)
				40f + rnd.nextFloat()*90f,      // swing to the sides (amplitude)
				0.15f + rnd.nextFloat()*0.25f, 
				
				0.10f + rnd.nextFloat()*0.22f,  // frequencies
				rnd.nextFloat()*6.28f, rnd.nextFloat()*6.28f, // phase offsets

				130f + i*170f/Math.max(1,tanks-1) + rnd.nextFloat()*20f,   // center distance
				(rnd.nextFloat()-0.5f)*140f,  // center lateral offset
				
			};
			
			// The modulo keeps the index valid if tanks ever exceeded the six colors.
			light[i] = colorChoice[i%colorChoice.length];

		}

		if (!PORTRAIT) {
			// Two of the three tanks are pulled close in front of the camera; portrait mode skips
			// this and keeps the path centers.
			int near = rnd.nextInt(tanks);   // two tanks come close to the camera
			// Adding 1 plus 0 or 1 and wrapping always lands on another tank: near 2 with offset 0
			// gives (2+1)%3 = 0.
			int second = (near + 1 + rnd.nextInt(tanks - 1)) % tanks;  // never the same one twice

			frontTank = new boolean[tanks];

			for (int k = 0; k < 2; ++k) {
				int i = k == 0 ? near : second;
				float[] P = path[i];
				frontTank[i] = true;
				// Overwrites the center distance and forward swing from the loop above; render()
				// also narrows the side swing of these tanks as they come close.
				P[6] = 100+rnd.nextFloat()*20f; // nearer center
				P[0] = 40+rnd.nextFloat()*10f; // forward swing					
			}

		}
		
	    orbitRadius = 260f + rnd.nextFloat()*160f;
	    // Radians per second, in either direction; portrait holds the camera still with zero
	    // speed.
	    orbitSpeed = PORTRAIT ? 0f : (0.012f + rnd.nextFloat()*0.025f)*(rnd.nextBoolean()?1:-1);
	    orbitPhase = rnd.nextFloat()*6.28f;  
	    cameraHeight = PORTRAIT ? ZoneRenderer.tune("portraitHeight", 48f)
	    		  : 35f + rnd.nextFloat()*25f;
	    // Up to 0.3 radian either side of the orbit center, so the view does not always aim
	    // exactly at the middle.
	    lookOffset = (rnd.nextFloat()-0.5f)*0.6f;
	    rainPerSecond = 0.15f + rnd.nextFloat()*0.35f;
	    // The first horizon strike comes 3 to 6 seconds after the scene starts.
	    nextStrike = 3f + rnd.nextFloat()*3f;
	    // Start times far in the past make boltLight return 0 for every slot, so no slot lights or
	    // splashes before updateStrikes has filled it.
	    for (int i = 0; i < 3; i++) strikeT[i] = -100f;
	}
	
	/** Seconds since the title scene was made. */
	
	private float seconds() {
		// Milliseconds from Environment.currentTime converted to seconds.
		return (Environment.currentTime() - start)/1000f;
	}

	void create() {

		int w = Global.fullX, h = Global.fullY;
		// The flag is raised only for the addWindow call and lowered right after it.
		Global.placingFull = true;
		window = Reference.gui.addWindow(100, 100, w, h, "TTL", 9, "", 0, 0, w, h, true);
		Global.placingFull = false;
		window.ignoreWhenSavingAndRestoringEnvironment = true;
		window.zoneFrameless = true;
		window.stayBehind = true;
		// The window covers the whole screen and stays behind others; the scene is drawn into its
		// content area by the renderer.
		window.useAntiAliasedContentAreaAndNoInterfaceElements(1, 1);
		
		ZoneRenderer zr = Reference.zoneRenderer;

		// The renderer gets this scene's tank models and their light colors; destroy() sets both
		// back to null.
		zr.extraTankModels = models;
		
		// Each channel is scaled by 2000 before vivid: the red light {0.12, 0.03, 0.02} becomes
		// 240, 60, 40, that is 0xF03C28.
		int[] rgb = new int[tanks]; // the light on each tank, vivid
		for (int i = 0; i < tanks; i++) {
			rgb[i] = ZoneUI.vivid(((int) (light[i][0]*2000f) << 16)
					                      | ((int) (light[i][1]*2000f) << 8)
					                      |  (int) (light[i][2]*2000f));
		}
		zr.extraTankRGB = rgb;
		// Registering as overlay makes the renderer call reflection(), over(), gpuReady() and
		// photoFocus() on this object.
		zr.overlay = this;
		zr.surfaceKey = this;
		// Wrapping plus the long trail, slower ripples and dimmer water light are all reset to
		// defaults in destroy().
		zr.setRippleWrap(true); // a ripple leaving one edge comes in at the other
		Reference.virtualScreen.setLongTrail(true);
		zr.rippleTimeScale = ZoneRenderer.tune("titleWaterSpeed", 0.45f);  // calmer water
		zr.waterLightGain = ZoneRenderer.tune("titleWaterLight", 0.55f);
		
	}

	void destroy() {
		// give the renderer back its defaults
		ZoneRenderer zr = Reference.zoneRenderer;
		// Undoes every renderer setting made in create(), in the same set, so a later screen sees
		// the renderer's defaults.
		zr.extraTankModels = null; zr.extraTankRGB = null;
		zr.overlay = null;
		zr.surfaceKey = null;
		zr.setRippleWrap(false);
		Reference.virtualScreen.setLongTrail(false);
		zr.rippleTimeScale = 1f;
		zr.waterLightGain = 1f;
		// Guarded so a second destroy() or one without create() does not try to remove the window
		// again.
		if (window != null) {
			Reference.gui.destroyWindow("TTL");
			window = null;
		}
	}

	// per-tank offsets that push overlapping tanks apart and spring back to their paths
	
	private final float[] offX = new float[6], offY = new float[6];
	/**
	 * Sized for up to six tanks; lastSpark indexes a tank pair as i*6+j, so 36 slots cover every
	 * pair of six.
	 */
	private final float[] offVX = new float[6], offVY = new float[6];
	private final float[] lastSpark = new float[36];
	private final float[] lastX = new float[6], lastY=new float[6], heading = new float[6]; // per tank
	/**
	 * Nanosecond totals of the reflection, overlay and letter work, averaged and printed by over()
	 * every 30 frames.
	 */
	private long tRefl, tOver, tTitle; private int tN;
	
	/**
	 * Adds a sprung offset to each tank's path position, then pushes overlapping tanks apart; px
	 * and py are changed in place and the offsets carry into the next frames.
	 */
	private void deflect(float[] px, float[] py, float dt, float now) {
		int n = px.length;
		for (int i = 0; i < n; i++) {
			// damped spring back toward the path
			offVX[i] += (-offX[i]*7f - offVX[i]*3.2f) * dt;
			// A damped spring with stiffness 7 and damping 3.2; velocity is updated first and
			// position uses the new velocity, which keeps it stable at frame steps.
			offVY[i] += (-offY[i]*7f - offVY[i]*3.2f) * dt;
			offX[i] += offVX[i]*dt;
			offY[i] += offVY[i]*dt;
			px[i] += offX[i];
			py[i] += offY[i];
		}
		// Three passes, because pushing one pair apart can push a tank into the third.
		for (int pass = 0; pass < 3; ++pass)
		for (int i = 0; i < n; i++) for (int j = i+1; j < n; j++) {
			// solidity: only real circle intersection
			float minD = (models [i].maximumDistanceOfVertexToCenterWhenModelLoaded() + models [j].maximumDistanceOfVertexToCenterWhenModelLoaded()) * 1.08f;
			float dx = px[j]-px[i], dy = py[j]-py[i], d = (float) Math.sqrt(dx*dx+dy*dy);
			// Tanks at the same spot are skipped, since no push direction can be formed.
			if (d >= minD || d < 0.001f) continue;
			float nx = dx/d, ny = dy/d, overlap = minD - d;
			// Each tank moves half the overlap along the center line, both in its offset and in
			// this frame's position: with minD 50 and d 40, each moves 5 units apart.
			offX[i] -= nx*overlap*0.5f; offY[i] -= ny*overlap*0.5f;
			offX[j] += nx*overlap*0.5f; offY[j] += ny*overlap*0.5f;
			px[i] -= nx*overlap*0.5f; py[i] -= ny*overlap*0.5f;
			px[j] += nx*overlap*0.5f; py[j] += ny*overlap*0.5f;
			// The approach speed along the normal, clamped at zero so tanks already moving apart
			// get only the overlap push.
			float merge = Math.max(0, (offVX[i]-offVX[j])*nx + (offVY[i]-offVY[j])*ny);
			float imp = merge*0.8f + overlap*2.5f;
			offVX[i] -= nx*imp; offVY[i] -= ny*imp;
			offVX[j] += nx*imp; offVY[j] += ny*imp;
			// Splash only on the first pass and at most once per 0.6 s per pair, so a lasting
			// contact does not splash every frame.
			int k=i*6+j; if (pass==0 && now-lastSpark[k]>0.6f) {
				lastSpark[k]=now; Reference.zoneRenderer.splash((px[i]+px[j])/2f,(py[i]+py[j])/2f,2.5f); }
		}
	}
	
	void render() {
		if (window == null) return;
		float t = seconds();
		// dt is capped at 0.1 s so a stalled frame does not fling the springs, turns and wakes.
		float dt = lastT < 0 ? 0.016f : Math.min(0.1f, t - lastT);
		lastT = t;
		Scene scene = Reference.scene;
		scene.clearScene();

		// The camera circles the origin; the small sine on the height gives a slow bob of 4 units.
		float ang = orbitPhase + t*orbitSpeed;    // where the camera is on its orbit
		float cx = (float) Math.cos(ang)*orbitRadius;
		float cy = (float) Math.sin(ang)*orbitRadius;
		float cz = cameraHeight + (float) Math.sin(t*0.31f)*4f;
		// atan2 of the vector back to the origin aims at the middle of the orbit, before
		// lookOffset turns it aside.
		float look = (float) Math.atan2(-cy, -cx) + lookOffset;  // looking in toward the middle
		// a small handheld sway of the camera
		float jit = PORTRAIT ? 0f : 1f;  // portrait holds still
		// Sums of slow sines with unrelated frequencies, so the sway does not repeat visibly; jit
		// is zero in portrait, which removes it.
		float camX = cx + jit*0.6f*((float) Math.sin(t*0.71f) + 0.5f*(float) Math.sin (t*1.93f+1.2f));
		float camY = cy + jit*0.6f*((float) Math.sin(t*0.57f+2.1f) + 0.5f*(float) Math.sin(t*1.61f));
		float camZ = cz + jit*0.35f*((float) Math.sin(t*0.83f+0.4f) + 0.4f*(float) Math.sin(t*2.37f));
		float camHeading = look + jit*0.0026f*((float) Math.sin(t*0.63f+0.9f) + 0.6f*(float) Math.sin(t*1.77f+2.6f) + 0.3f*(float) Math.sin(t*3.1f));
		// Portrait aims down at atan2(height, 210), the point 210 units ahead where the tanks
		// stand abreast.
		float pitch = (PORTRAIT ? (float) Math.atan2(cz, 210.0) : PITCH) + jit*0.002f*((float) Math.sin(t*0.77f+1.7f)+ 0.5f*(float) Math.sin(t*2.11f));
		// Must run before the tank loop, which places the tanks with the fwd and right vectors
		// this call sets.
		setCamera(scene, camX, camY, camZ, camHeading, pitch);

		// movement
		float motionClock = t + 40f;

		// Tanks are placed from the orbit point cx, cy, not from the swaying camera, so the sway
		// does not shake them; the path sines start 40 seconds into their clock.
		float[] px = new float[tanks], py = new float[tanks];

		for (int i = 0; i < tanks; i++) {
			float[] S = path[i];
			// In setup mode tanks keep farther out: a center of 200 becomes 260 + 320 = 580.
			float sepOffset = (setupMode ? 260f + S[6]*1.6f : S[6]) 
					+ S[0]*(float) Math.sin(motionClock*S[2] + S[4]);
			float lat = S[7] + S[1]*(float) Math.sin(motionClock*S[3] + S[5]);
			if (frontTank != null && frontTank[i] && !setupMode) {
				// Clamped to 0.1 through 1: sepOffset 90 gives (90-55)/70 = 0.5, so a close tank
				// swings half as far to the side.
				float nearness = Math.max(0.1f, Math.min(1.0f, (sepOffset-55f)/70f)); // the nearer, the less it swings aside
				lat = S[7]*0.5f + S[1]*0.6f*(float) Math.sin(motionClock*S[3]+S[5])*nearness;
			}
			// Portrait places the three tanks 210 ahead at lateral -78, 0 and 78.
			if (PORTRAIT) { sepOffset = 210f; lat = (i-1)*78; }
			px[i] = cx + fwdX*sepOffset + rightX*lat;
			py[i] = cy + fwdY*sepOffset + rightY*lat;
		}

		// No collisions in portrait, where the tanks stand apart on fixed spots.
		if (!PORTRAIT) deflect(px, py, dt, t);
		// Copies of the final positions for the spark code, which runs later in the frame.
		tankPX = px.clone(); tankPY = py.clone();

		for (int i = 0; i < tanks; i++) {

			float x = px[i], y = py[i];

			float vx = 0f, vy = 0f;
			// Velocity from the previous frame's position; the 0.005 floor on dt keeps a tiny step
			// from producing a huge speed.
			if (lastX[i] != 0f || lastY[i] != 0f) { vx = (x-lastX[i])/Math.max(dt, 0.005f); vy = (y-lastY[i])/Math.max(dt, 0.005f); }
			lastX[i] = x; lastY[i] = y;
			// Below 1 unit per second the heading is left alone, so a nearly still tank does not
			// spin on noise.
			if (vx*vx + vy*vy > 1f) {
				float want = (float) Math.atan2(vy, vx);
				// atan2 of sine and cosine wraps the difference into minus pi to pi, so the tank
				// turns the short way; each frame covers dt*3 of the gap, at most all of it.
				float dw = (float) Math.atan2(Math.sin(want-heading[i]), Math.cos(want-heading[i]));
				heading[i] += dw * Math.min(1f, dt*3f); // turn gradually toward the direction of travel
			}

			// Portrait gives every tank the same fixed heading, turned 0.35 radian from the
			// camera's right.
			if (PORTRAIT) heading[i] = (float) Math.atan2(rightY, rightX) + 0.35f;

			float yaw = heading[i];

			Matrix4f R = new Matrix4f();
			// The model is turned by the negated heading around the vertical axis.
			R.rotateZ(-yaw);

			scene.addPositionedModel(new PositionedModel("titleTank" + (i + 1), models[i], R, x, y, 0.0));
			// Each tank carries its own colored light 20 units above it.
			scene.addStaticLight(x, y, 20f, light[i][0], light[i][1], light[i][2]); // own light
			
			float speed = (float) Math.sqrt(vx*vx + vy*vy);
			// Wake strength grows with speed; the sine adds a per-tank hum, and dt is passed in
			// milliseconds.
			Reference.zoneRenderer.wake(x, y, yaw, speed*2.5f, (float) Math.sin(t*2.3+i*1.7)*ZoneRenderer.T_HUM, (long) (dt*1000f));
			
		}

		// rain drops as ripples
		if (RAIN && rnd.nextFloat() < rainPerSecond*dt) {
			// Per-frame chance rainPerSecond*dt approximates that many drops per second; the
			// square root of the radius spreads drops evenly over a disc of radius 780.
			float ra = rnd.nextFloat()*6.28f, rr = (float) Math.sqrt(rnd.nextFloat())*780f;
			Reference.zoneRenderer.pushRipple((float) Math.cos(ra)*rr, (float) Math.sin(ra)*rr, 14f+rnd.nextFloat()*10f, -(0.4f+rnd.nextFloat()*0.5f));
		}

		// Strikes add their lights before the renderer runs, and the fixed light high above the
		// origin is added last.
		updateStrikes(t, scene);
		scene.addStaticLight(0, 0, 800f, 100f, 100f, 100f);
		Reference.zoneRenderer.render(window); // last, after all lights and wakes of this frame
		// Clears the window's updated flag after the renderer has drawn into it.
		window.updated = false;
	}

	/**
	 * Builds the camera rotation from heading and pitch: the rows are right, down and forward,
	 * with the first two scaled by the view flips.
	 */
	private void setCamera(Scene s, float x, float y, float z, float dirAngle, float dip) {

		float cp = (float) Math.cos(dip), sp = (float) Math.sin(dip);

		float fx = (float) Math.cos(dirAngle)*cp, fy = (float) Math.sin(dirAngle)*cp, fz = -sp;
		// Right is the forward vector turned a quarter around the vertical axis and normalized, so
		// it stays level however far the camera pitches.
		float rx = fy, ry = -fx, rz = 0f, rl = (float) Math.sqrt(rx*rx + ry*ry);
		rx /= rl; ry /= rl;

		// Cross product of right and forward; its negation fills the second row.
		float dx = ry*fz - rz*fy, dy = rz*fx - rx*fz, dz = rx*fy - ry*fx;

		float fcx = Environment.perspectiveViewFlipX, fcy = Environment.perspectiveViewFlipY;   // obey the camera flip

		Matrix4f R = new Matrix4f();
		R.element[0][0] = rx*fcx; R.element[0][1] = ry*fcx; R.element[0][2] = rz*fcx;
		R.element[1][0] = -dx*fcy; R.element[1][1] = -dy*fcy; R.element[1][2] = -dz*fcy;
		R.element[2][0] = fx; R.element[2][1] = fy; R.element[2][2] = fz;
		s.cameraRotation = R;

		s.cameraX = x; s.cameraY = y; s.cameraZ = z;

		// The level forward and right vectors are kept for placing tanks, strikes and the
		// reflection plane this frame.
		fwdX = (float) Math.cos(dirAngle); fwdY = (float) Math.sin(dirAngle);   // level, without the pitch
		rightX = rx; rightY = ry;
	}

	// ---------------------------------------------------------------------
	// the reflection of the title in the water
	// ---------------------------------------------------------------------

	/**
	 * Called by the renderer before the water is shaded: adds the mirrored title,
	 * its sparks and the reflected lightning to the water.
	 */
	@Override
	public void reflection(ZoneRenderer zr, int[] out, float[] depth) {

		// Wraps the work with a timer whose total over() prints and resets.
		long t0 = System.nanoTime();
		reflectionWork(zr, out, depth);
		tRefl += System.nanoTime() - t0;

	}

	/**
	 * we can offer this on the GPU
	 */
	@Override
	public boolean gpuReady() {
		// Tells the renderer that this overlay has a GPU path, through reflectionGpu and overGpu.
		return true;
	}

	private void reflectionWork(ZoneRenderer zr, int[] out, float[] depth) {

		// Stored before the GPU branch, so sparks and water flashes have a renderer on both paths.
		this.zrNow = zr;
		
		if (zr.onGpu()) { reflectionGpu(zr); return; }
		
		int w = zr.width(), h = zr.height();

		// All four layers are recreated together whenever the renderer's size changes, since every
		// later pass indexes them by the same width and height.
		if (titleLayer == null || titleLayer.width != w || titleLayer.height != h) {
			titleLayer = new ScreenData(w, h, "title");
			reflLayer = new ScreenData(w, h, "title reflection");
			boltLayer = new ScreenData(w, h, "title sparks");
			glassLayer = new ScreenData(w, h, "title glass lit by sparks");
		}
		
		float now = seconds();
		
		// A point a million units ahead at eye height projects onto the horizon row.
		zr.project(zr.cameraX() + fwdX*1_000_000f, zr.cameraY() + fwdY*1_000_000f, zr.cameraZ(), proj);
		horizonY = proj[1];
		// The water point TITLE_DISTANCE ahead gives the row where the title stands; max keeps it
		// from lying above the horizon row.
		zr.project(zr.cameraX() + fwdX*1200f, zr.cameraY() + fwdY*1200f, ZoneRenderer.WATER_Z, proj);
		waterlineY = Math.max(horizonY, proj[1]);
		if (System.getProperty("dzone.zr.debug") != null && Environment.cycleID % 120 == 0)
			System.err.println("Title horizon at " + (int) horizonY + ", waterline " + (int) waterlineY + " of " + h);

		clear(titleLayer); clear(reflLayer); clear(boltLayer); clear(glassLayer);

		long tm = System.nanoTime();
		// Returns the screen box {left, top, right, bottom} around the title and its arcs, or null
		// when no title is drawn.
		int[] box = drawTitle(titleLayer, w, h, now);
		tTitle += System.nanoTime() - tm;
		
		if (box != null) {
			final int[] B = box;
			final ZoneRenderer R = zr;
			final float camX = zr.cameraX(), camY = zr.cameraY(), camZ = zr.cameraZ();
			int y0 = Math.max(0, (int) horizonY + 1);
			// Rows from just below the horizon to the waterline plus 1.6 times the title's height:
			// waterline 500 and title top 380 reach row 694.
			int y1 = Math.min(h, (int) (waterlineY + (waterlineY - B[1])*1.6f) + 2);
			zr.parallelRows(y0, y1, new ZoneRenderer.RowJob() {
				@Override 
				public void rows(int ya, int yb) {
					float[] ray = new float[3], p = new float[3], sl = new float[2];
					for (int y = ya; y < yb; y++) {
						
						int[] rowOut = reflLayer.point[y];						
						for (int x = B[0]; x < B[2]; x++) {
							// For each pixel, the view ray meets the vertical plane TITLE_DISTANCE
							// ahead; if it meets it below water, that point is mirrored across the
							// water and projected to find the title pixel seen there.
							R.ray(x + 0.5f, y + 0.5f, ray);
							float along = ray[0]*fwdX + ray[1]*fwdY;
							// Rays that do not head forward never meet the plane ahead.
							if (along <= 0f) continue;
							float s = TITLE_DISTANCE / along;
							float wz = camZ + ray[2]*s;
							// Points at or above the water are not reflections.
							if (wz >= ZoneRenderer.WATER_Z) continue;
							
							float wx = camX + ray[0]*s, wy = camY + ray[1]*s;
							if (!R.project(wx, wy, 2f*ZoneRenderer.WATER_Z - wz, p)) continue;
							float ts = (ZoneRenderer.WATER_Z - camZ)/ray[2];
							// The water slope is taken where the ray meets the water surface, so
							// ripples there bend the reflected image.
							R.slope(camX + ray[0]*ts, camY + ray[1]*ts, sl);
							int vx = (int) (p[0] + sl[0]*REFL_BEND);
							int vy = (int) (p[1] + sl[1]*REFL_BEND*2.5f);
							// The bent sample must lie inside the title box; outside it there is
							// nothing to reflect.
							if (vx < B[0] || vx >= B[2] || vy < B[1] || vy >= B[3]) continue;
							int px = titleLayer.point[vy][vx] & 0xffffff;
							int cv = TitleScene.this.titleCover == null ? 0 : TitleScene.this.titleCover[vy*w+vx];
							// titleCover stores 1 plus coverage, so letter pixels are scaled by
							// their coverage and zero marks arc pixels, which stay at full
							// strength.
							if (cv > 0) px = scaleRGB(px, (cv-1)/255f);
							int bv = TitleScene.this.boltLayer.point[vy][vx] & 0xffffff;
							if (bv != 0) px = addRGB(px, bv, 1f);
							int gv = TitleScene.this.glassLayer.point[vy][vx] & 0xffffff;
							if (gv != 0) px = addRGB(px, gv, 1f);
							// Only nonzero results are written, so zero stays the layer's empty
							// value.
							if (px != 0) rowOut[x] = px;
						}
						
					}						
				}
			});
			
		}

		// The same strikes as on the horizon, with heights mirrored across the water.
		drawBolts(zr, reflLayer, now, true); // the lightning, mirrored

		// add the reflection to the water, and mark those pixels as having depth

		for (int y = Math.max(0, (int) horizonY); y < h; y++) {
			// Rows start at the horizon, since no reflection lies above it.
			int[] row = reflLayer.point[y];
			int o = y*w;
			for (int x = 0; x < w; x++) {
				int px = row[x] & 0x0ffffff;
				if (px != 0) { int i = o + x; out[i] = addRGB(out[i], px, REFL_GAIN);
					// Pixels still without depth get a tiny positive one, so the water shading
					// counts them as covered.
					if (depth[i] <= 0f) depth[i] = 1e-6f; }
			}
		}

	}

	@Override 
	public void over(ZoneRenderer zr, ScreenData sd) {

		// Timed like the reflection step; every 30 frames the averages are printed in milliseconds
		// when debugging, and all totals restart.
		long t0 = System.nanoTime();
		overWork(zr, sd);
		tOver += System.nanoTime() - t0;
		if (++tN % 30 == 0 && System.getProperty("dzone.zr.debug") != null) {
			System.err.println("Title: reflection " + tRefl/tN/1000000 + " ms (letters " + tTitle/tN/1000000 + "), over " + tOver/tN/1000000 + " ms");
			tRefl = 0; tOver = 0; tTitle = 0; tN = 0;
		}
		
	}

	private void overWork(ZoneRenderer zr, ScreenData sd) {

		// The GPU path returns here without touching the CPU layers.
		if (zr.onGpu()) { overGpu(zr, sd); return; }
		
		int w = zr.width(), h = zr.height();

		float now = seconds();

		// The letters and arcs stand above the water, so only rows down to the waterline are
		// composed.
		for (int y = 0; y < Math.min(h, (int) waterlineY + 1); y++) {
			int[] t = titleLayer.point[y];
			int[] o = sd.point[y];
			for (int x = 0; x < w; x++) {
				int px = t[x] & 0x0ffffff;
				if (px == 0) continue;
				int cv = titleCover == null ? 0 : titleCover[y*w+x];
				if (cv > 0) {
					// letters: blend by their coverage
					int under = o[x];
					// Coverage blend: with a = 255 the letter replaces the pixel, with a = 128
					// each side gives about half.
					int a = cv - 1;
					o[x] = 0xff000000
							| (((under >> 16 & 255)*(255-a) + (px >> 16 & 255)*a)/255 << 16)
							| (((under >> 8 & 255)*(255-a) + (px >> 8 & 255)*a)/255 << 8)
							|  ((under & 255)*(255-a) + (px & 255)*a)/255;
				}
				else o[x] = 0xff000000 | addRGB(o[x], px, 1f);   // arcs: additive
			}
		}
		
		// the glass lit by the sparks
		for (int y = 0; y < Math.min(h, (int) waterlineY + 1); y++) {
			// Glass lit by sparks is added on top of the letters during their fade-in.
			int[] gv = glassLayer.point[y];
			int[] o = sd.point[y];
			for (int x = 0; x < w; x++) { int px = gv[x] & 0x0ffffff; if (px != 0) o[x] = 0xff000000 | addRGB(o[x], px, 1f); }
		}
		
		// the sparks
		for (int y = 0; y < h; y++) {
			// Sparks cover every row, since their touchdowns reach below the waterline.
			int[] bv = boltLayer.point[y];
			int[] o = sd.point[y];
			for (int x = 0; x < w; x++) { int px = bv[x] & 0x0ffffff; if (px != 0) o[x] = 0xff000000 | addRGB(o[x], px, 1f); }
		}
		
		// Strike, horizon bolts and lens come before the credits, so the lens pass leaves the
		// credits untouched.
		drawTankStrike(zr, sd);  
		drawBolts(zr, sd, now, false); 
		
		photograph(zr, sd, w, h);

		drawCredits(sd, w, h, now);

		// kept for the letters of the next frame, which show what lies behind them

		if (lastFrame == null || lastFrame.length != w*h) lastFrame = new int[w*h];
		// The frame is copied before the fade, so the next frame's glass shows the unfaded scene
		// behind it.
		for (int y = 0; y < h; y++) System.arraycopy(sd.point[y], 0, lastFrame, y*w, w);

		// fade in from black
		float fade = Math.min(1f, now/2.2f) * (setupMode ? 0.62f : 1f);
		// Quadratic fade over 2.2 s: at 1.1 s the factor is 0.5 and each channel is multiplied by
		// 64/256; setup mode stays at 0.62, that is 98/256.
		if (fade < 1f) {
			int kk = (int) (fade*fade*256f);
			for (int y = 0; y < h; y++) {
				int[] row = sd.point[y];
				for (int i = 0; i < w; i++) { int c = row[i]; row[i] = 0xff000000
						| (((c >> 16 & 255)*kk >> 8) << 16) | (((c >> 8 & 255)*kk >> 8) << 8) | ((c & 255)*kk >> 8); }
			}
		}

	}

	private static final String[] CRAFTS = {"GAME DESIGN", "PROGRAMMING", "RENDERING ENGINE", "MUSIC"};
	private static final String AUTHOR = "DORIAN VALE";

	// ---------------------------------------------------------------------

	private float nextArcTime, arcT = -1;
	
	/**
	 * Screen points of the current arc, made by drawTitle and drawn for 0.35 s after arcT.
	 */
	private float[] arcX, arcY; // the current arc along the title
	/**
	 * One entry per screen pixel: 0 where no letter is drawn, otherwise 1 plus coverage times
	 * alpha.
	 */
	private int[] titleCover;
	private static final float TITLE_TRACKING = 0.16f;
	
	/**
	 * Maps 0..1 onto the seven segments of FADE with a smoothstep inside each: 0.5 falls at 3.5,
	 * halfway from 0.04 to 0.10, giving 0.07; 1 gives the last entry, 1.
	 */
	private static float fadeCurve(float x) {
		// smooth ramp through the FADE table
		float fr = x*(FADE.length - 1);
		int i = Math.min(FADE.length - 2, (int) Math.floor(fr));
		float f = fr - i; f = f*f*(3f - 2f*f);

		return FADE[i] + (FADE[i + 1] - FADE[i])*f;
	}

	/**
	 * The last finished frame, packed row by row; the glass letters sample it to show what lies
	 * behind them.
	 */
	private int[] lastFrame;
	/**
	 * Set by sparkLight; in the CPU letter loop it holds the current frame's light kept inside the
	 * letters.
	 */
	private float[][] lastInside;

	/**
	 * Draws the glass letters centered at the baseline; alpha is the glow fade and arrival the
	 * spark timing. With a GPU frame it only uploads the tables; otherwise it shades each letter
	 * cell from the last frame, the spark glow and the bevel.
	 */
	private void drawMirrorLetters(ScreenData sd, int w, int h, Font font, int baseline, float alpha, float arrival) {

		if (gpuNow != null) {
			// on the GPU: hand over the letter tables, the shading happens there
			MirrorLetters m = mirrorLetters(font);
			// A cell is one screen pixel, because the letters are traced at four times the font
			// size and averaged over 4 by 4 cells.
			int ox = w/2 - m.w/2, oy = baseline - m.ascent;
			// Sparks are still drawn on the CPU side, into boltLayer, whose target the caller has
			// pointed at the GPU frame.
			if (m.walkX != null) drawBolts(boltLayer, m, ox, oy, (Environment.realTime() - CLOCK_BASE)/1000f, arrival);
			ZoneGpu.Frame f = gpuNow;
			// The tables are packed once per cached letters object and reused every frame after.
			if (m.gpuData == null) {
				int n = m.w*m.h;
				m.gpuData = new float[n*4];
				m.gpuN = new float[n*2];
				for (int i = 0; i < n; i++) {
					m.gpuData[i*4] = m.cover[i];
					m.gpuData[i*4 + 1] = m.shade[i];
					m.gpuData[i*4 + 2] = m.rim[i];
					m.gpuData[i*4 + 3] = Math.max(m.inset[i], m.insetFar[i]);
					m.gpuN[i*2] = m.normalX[i];
					m.gpuN[i*2 + 1] = m.normalY[i];
				}
			}
			f.letters = true;
			f.lettersKey = m;
			f.lettersData = m.gpuData;
			f.lettersN = m.gpuN;
			f.lx = ox; f.ly = oy; f.lw = m.w; f.lh = m.h;
			f.lTop = m.top; f.lBottom = m.bottom;
			f.lAlpha = alpha;
			// lSpan is the height of the band below the waterline that the letters show.
			f.lSpan = h - 6 - waterlineY;
			// 0 for classic, 2 for obsidian, 1 for any other style.
			f.lStyle = TITLE_STYLE.equals("classic") ? 0 : TITLE_STYLE.equals("obsidian") ? 2 : 1;
			return;
		}

		if (titleCover == null || titleCover.length != w*h) titleCover = new int[w*h];
		// Cleared every frame, since only cells drawn this frame may count as letter pixels.
		Arrays.fill(titleCover, 0);
		MirrorLetters m = mirrorLetters(font);
		int ox = w/2 - m.w/2, oy = baseline - m.ascent;
		float sparkClock = (Environment.realTime() - CLOCK_BASE)/1000f;
		// The band from the waterline down to 6 pixels above the bottom is shown flipped inside
		// the letters.
		float span = h - 6 - waterlineY;
		if (m.walkX != null) drawBolts(boltLayer, m, ox, oy, sparkClock, arrival);
		float[][] lit = sparkLight(m, ox, oy, w, h);

		for (int y = 0; y < m.h; y++) {
			int sy = oy + y;
			if (sy < 0 || sy >= h) continue;
			// the band of the last frame, below the waterline, that this row of the letters shows
			float v0 = (float) (y - m.top)/Math.max(1, m.bottom - m.top);
			// The top of the letters samples near the screen bottom and their bottom near the
			// waterline, so the water appears upside down in the glass; each row averages its
			// band.
			float v1 = (float) (y + 1 - m.top)/Math.max(1, m.bottom - m.top);
			int yA = Math.max(0, Math.min(h - 1, (int) (h - 3 - v0*span)));
			int yB = Math.max(0, Math.min(h - 1, (int) (h - 3 - v1*span)));
			if (yB > yA) { int swap = yA; yA = yB; yB = swap; }
			int bandH = Math.max(1, yA - yB + 1);
			for (int x = 0; x < m.w; x++) {
				int i = y*m.w + x;
				int cov = m.cover[i];
				if (cov == 0) continue;
				int sx = ox + x;
				if (sx < 0 || sx >= w) continue;
				// The column behind is pulled 6 percent toward the center, a slight lens effect.
				int bx = Math.max(0, Math.min(w - 1, (int) (w/2 + (sx - w/2)*0.94f)));
				int behindR = 0, behindG = 0, behindB = 0;
				// On the first frame there is no last frame, so the glass starts from black behind
				// it.
				if (lastFrame != null) {
					for (int yy = yB; yy <= yA; yy++) {
						int c = lastFrame[yy*w + bx];
						behindR += c >> 16 & 255;
						behindG += c >> 8 & 255;
						behindB += c & 255;
					}
					behindR /= bandH; behindG /= bandH; behindB /= bandH;
				}
				float shade = m.shade[i], rim = m.rim[i];
				int r, g, b;
				// Classic multiplies the scene behind by the cell's shading and adds a bright rim;
				// other styles add tinted rim and inset lines instead.
				if (TITLE_STYLE.equals("classic")) {
					r = (int) ((behindR*2.6f + 22f)*shade + rim*150f);
					g = (int) ((behindG*2.6f + 28f)*shade + rim*175f);
					b = (int) ((behindB*2.6f + 36f)*shade + rim*195f);
				} else {
					boolean obsidian = TITLE_STYLE.equals("obsidian");
					float gain = obsidian ? 1.25f : 2.4f, base = obsidian ? 4f : 20f;
					int r0 = (int) (behindR*gain + base), g0 = (int) (behindG*gain + base + 4f), b0 = (int) (behindB*gain + base + 10f);
					float rimLight = rim*(obsidian ? 0.5f : 0.4f);
					int r1 = r0 + (int) (rimLight*175f), g1 = g0 + (int) (rimLight*238f), b1 = b0 + (int) (rimLight*255f);
					float insetLight = Math.max(m.inset[i], m.insetFar[i])*(obsidian ? 0.32f : 0.22f);
					r = r1 + (int) (insetLight*120f);
					g = g1 + (int) (insetLight*200f);
					b = b1 + (int) (insetLight*225f);
				}

				// the bevel normal and its fresnel term
				float nx = m.normalX[i], ny = m.normalY[i];
				// The bevel normal's length gives its tilt; nz completes a unit vector. Flat
				// glass, nz 1, reflects 6 percent.
				float nLen = (float) Math.sqrt(nx*nx + ny*ny);
				float nz = (float) Math.sqrt(Math.max(0f, 1f - nLen*nLen));
				float fresnel = 0.06f + 0.94f*(float) Math.pow(1f - nz, 5.0);
				float sum = lit[0][i] + lit[1][i] + lit[2][i];
				int sparkR = 0, sparkG = 0, sparkB = 0;
				if (sum > 0.5f) {
					// light from the sparks comes from where their glow is brighter
					int xl = Math.max(0, x - 2), xr = Math.min(m.w - 1, x + 2);
					// The spark light direction is taken from the glow gradient across 2 cells
					// either side, scaled by letter height, so sparks light the faces turned
					// toward them.
					int yu = Math.max(0, y - 2), yd = Math.min(m.h - 1, y + 2);
					float gx = lum(lit, y*m.w + xr) - lum(lit, y*m.w + xl);
					float gy = lum(lit, yd*m.w + x) - lum(lit, yu*m.w + x);
					float lx = gx/sum*m.h*0.08f, ly = gy/sum*m.h*0.08f;
					float ll = (float) Math.sqrt(lx*lx + ly*ly + 1f);
					float Lx = lx/ll, Ly = ly/ll, Lz = 1f/ll;
					float diffuse = (1f - fresnel)*(0.15f + 0.75f*Math.max(0f, nx*Lx + ny*Ly + nz*Lz))
							*(0.45f + 1.8f*m.rim[i] + 1.1f*Math.max(m.inset[i], m.insetFar[i]));
					// A half vector with the view along +z; the exponent 60 makes a tight glint,
					// and multiplying by nLen keeps flat faces from glinting.
					float hx = Lx, hy = Ly, hz = Lz + 1f;
					float spec = (float) Math.pow(Math.max(0f, (nx*hx + ny*hy + nz*hz)/(float) Math.sqrt(hx*hx + hy*hy + hz*hz)), 60.0)*nLen*2.2f;
					float glint = Math.min(255f, sum/3f)*spec;
					sparkR += (int) (lit[0][i]*diffuse + glint);
					sparkG += (int) (lit[1][i]*diffuse + glint);
					sparkB += (int) (lit[2][i]*diffuse + glint);
				}
				if (nLen > 0.03f) {
					// the bevel reflects the sparks beside it
					float reach = m.h*0.14f;
					// Three taps out along the normal gather the spark colors beside the bevel,
					// weighted by the fresnel term and the tilt.
					float k = 0.9f*fresnel + 0.25f*nLen;
					int accR = 0, accG = 0, accB = 0;
					for (int tap = 0; tap < 3; tap++) {
						float d = reach*(0.3f + 1.8f*nLen)*(0.9f + 0.1f*tap);
						int tx = Math.round(sx + nx*d), ty = Math.round(sy + ny*d);
						if (tx >= 0 && ty >= 0 && tx < w && ty < h) {
							int c = boltLayer.point[ty][tx];
							accR += c >> 16 & 255;
							accG += c >> 8 & 255;
							accB += c & 255;
						}
					}
					sparkR += (int) (accR/3f*k);
					sparkG += (int) (accG/3f*k);
					sparkB += (int) (accB/3f*k);
				}
				// refraction through the glass, slightly split by color
				float reach = m.h*0.14f, tilt = m.h*0.09f;
				float px = (sx - w*0.5f)/w*tilt, py = (sy - h*0.42f)/h*tilt;
				float rx = -nx*reach*0.55f + px, ry = -ny*reach*0.55f + py;
				float refr = 1.25f*(1f - fresnel);
				int lightR = sparkR + (int) (sampleChannel(sx + rx*0.88f, sy + ry*0.88f, w, h, 16)*refr*0.8f);
				int lightG = sparkG + (int) (sampleChannel(sx + rx, sy + ry, w, h, 8)*refr*0.92f);
				int lightB = sparkB + (int) (sampleChannel(sx + rx*1.12f, sy + ry*1.12f, w, h, 0)*refr);
				if (lastInside != null) {
					// Light held inside the letters shows mostly along rims and inset lines.
					float k = 3.2f*m.rim[i] + 1.8f*Math.max(m.inset[i], m.insetFar[i]);
					lightR += (int) (lastInside[0][i]*k);
					lightG += (int) (lastInside[1][i]*k);
					lightB += (int) (lastInside[2][i]*k);
				}
				int totalR = r + lightR, totalG = g + lightG, totalB = b + lightB;
				if (alpha < 1f && (lightR | lightG | lightB) > 0) {
					// while the letters fade in, their lit glass shows already
					float k = cov/255f*(1f - alpha);
					// While the letters are still faint, their lit glass is also drawn into
					// glassLayer, scaled by coverage and by the part of alpha still missing.
					int gr = Math.min(255, (int) (lightR*k));
					int gg = Math.min(255, (int) (lightG*k));
					int gb = Math.min(255, (int) (lightB*k));
					glassLayer.point[sy][sx] = 0xff000000 | gr << 16 | gg << 8 | gb;
				}
				int outR = Math.min(255, totalR), outG = Math.min(255, totalG), outB = Math.min(255, totalB);
				// Red is at least 1 so even black glass is nonzero; the compositing passes treat
				// zero as empty and would otherwise skip it.
				sd.point[sy][sx] = 0xff000000 | Math.max(1, outR) << 16 | outG << 8 | outB;
				titleCover[sy*w + sx] = 1 + (int) (cov*alpha);
			}
		}
	}

	/** The glow of the sparks over the letters, blurred near and far; also keeps the light held inside the letters. */
	private float[][] sparkLight(MirrorLetters m, int ox, int oy, int w, int h) {
		// Every buffer is allocated once per cached letters object and reused every frame.
		int lw = m.w, lh = m.h, n = lw*lh;
		if (m.channels == null) {
			m.channels = new float[3][n];
			m.raw = new float[3][n];
			m.inside = new float[3][n];
			m.tmp = new float[n];
			m.wide = new float[n];
			m.maskBuf = new float[n];
			m.maskTmp = new float[n];
		}
		float[][] c = m.channels;
		for (int k = 0; k < 3; k++) Arrays.fill(c[k], 0f);
		// Copies the spark pixels under the letter box into three float channels at cell
		// positions.
		for (int y = 0; y < lh; y++) {
			int sy = oy + y;
			if (sy < 0 || sy >= h) continue;
			int[] row = boltLayer.point[sy];
			for (int x = 0; x < lw; x++) {
				int sx = ox + x;
				if (sx < 0 || sx >= w) continue;
				int px = row[sx];
				if ((px & 0xffffff) == 0) continue;
				c[0][y*lw + x] = px >> 16 & 255;
				c[1][y*lw + x] = px >> 8 & 255;
				c[2][y*lw + x] = px & 255;
			}
		}
		float[][] raw = m.raw;
		for (int k = 0; k < 3; k++) System.arraycopy(c[k], 0, raw[k], 0, n);
		// For letters 100 cells high the near blur radius is 4 and the far one 16; the minimums 3
		// and 6 hold for small letters.
		int near = Math.max(3, Math.round(lh*0.04f)), far = Math.max(6, Math.round(lh*0.16f));
		float[] tmp = m.tmp, wide = m.wide;
		for (int k = 0; k < 3; k++) {
			System.arraycopy(c[k], 0, wide, 0, n);
			// Two box blurs in each direction approximate a soft bell; near and far glows are then
			// mixed with weights 1.4 and 1.1.
			for (int pass = 0; pass < 2; pass++) {
				boxBlur(c[k], tmp, lw, lh, near, true);
				boxBlur(tmp, c[k], lw, lh, near, false);
				boxBlur(wide, tmp, lw, lh, far, true);
				boxBlur(tmp, wide, lw, lh, far, false);
			}
			for (int i = 0; i < n; i++) c[k][i] = c[k][i]*1.4f + wide[i]*1.1f;
		}
		// The inner blur is at least 8 cells or 30 percent of letter height.
		int inner = Math.max(8, Math.round(lh*0.3f));
		float[] mask = m.maskBuf, mtmp = m.maskTmp;
		for (int i = 0; i < n; i++) mask[i] = m.cover[i]/255f;
		// The blurred coverage does not change for these letters, so it is computed once and
		// cached.
		if (m.maskB == null) {
			m.maskB = mask.clone();
			for (int pass = 0; pass < 2; pass++) {
				boxBlur(m.maskB, mtmp, lw, lh, inner, true);
				boxBlur(mtmp, m.maskB, lw, lh, inner, false);
			}
		}
		float[] maskB = m.maskB;
		float[][] inside = m.inside;
		for (int k = 0; k < 3; k++) {
			float[] ins = inside[k];
			for (int i = 0; i < n; i++) ins[i] = raw[k][i]*mask[i];
			for (int pass = 0; pass < 2; pass++) {
				boxBlur(ins, mtmp, lw, lh, inner, true);
				boxBlur(mtmp, ins, lw, lh, inner, false);
			}
			// normalized by the blurred mask, so light spreads only within the letters
			for (int i = 0; i < n; i++) ins[i] = maskB[i] > 0.02f ? ins[i]/maskB[i]*mask[i] : 0f;
		}
		// The held-inside light is kept for the letter loop; the near and far glow is returned.
		lastInside = inside;
		return c;
	}

	/**
	 * shift 16, 8 or 0 picks red, green or blue from the spark layer; points off the screen give
	 * 0.
	 */
	private int sampleChannel(float x, float y, int w, int h, int shift) {
		int sx = Math.round(x), sy = Math.round(y);
		if (sx >= 0 && sy >= 0 && sx < w && sy < h) return boltLayer.point[sy][sx] >> shift & 255;
		return 0;
	}

	private static float lum(float[][] c, int i) {
		return c[0][i] + c[1][i] + c[2][i];
	}

	/**
	 * Running-sum box blur of radius r in one direction, reading clamped edge values, so every
	 * pixel costs the same whatever r is.
	 */
	private static void boxBlur(float[] src, float[] dst, int w, int h, int r, boolean horizontal) {
		// With r = 1 each output is the mean of three samples, k = 1/3.
		float k = 1f/(2*r + 1);
		if (horizontal) {
			for (int y = 0, o = 0; y < h; y++, o += w) {
				float sum = 0f;
				for (int d = -r; d <= r; d++) sum += src[o + Math.max(0, Math.min(w - 1, d))];
				for (int x = 0; x < w; x++) {
					dst[o + x] = sum*k;
					int out = x - r, in = x + r + 1;
					// Slides the window one step: adds the value r+1 ahead, removes the one r
					// behind, both clamped to the row.
					sum += src[o + (in < w ? in : w - 1)] - src[o + (out > 0 ? out : 0)];
				}
			}
			return;
		}
		// The vertical pass keeps a running sum per column in a shared buffer that grows to fit
		// the widest image.
		float[] col = columnSums.length >= w ? columnSums : (columnSums = new float[w]);
		Arrays.fill(col, 0, w, 0f);
		for (int d = -r; d <= r; d++) {
			int o = Math.max(0, Math.min(h - 1, d))*w;
			for (int x = 0; x < w; x++) col[x] += src[o + x];
		}
		for (int y = 0; y < h; y++) {
			// As in the horizontal pass, rows past either edge are read as the first or last row.
			int o = y*w, in = Math.min(h - 1, y + r + 1)*w, out = Math.max(0, y - r)*w;
			for (int x = 0; x < w; x++) {
				dst[o + x] = col[x]*k;
				col[x] += src[in + x] - src[out + x];
			}
		}
	}

	/**
	 * Static, so all instances and calls share this column buffer.
	 */
	private static float[] columnSums = new float[0];

	/**
	 * Letter tables at cell resolution, indexed y*w + x, built once per font size by mirrorLetters
	 * and extended by tracePaths and the spark code.
	 */
	private static final class MirrorLetters {
		int w, h;
		int ascent;
		int top, bottom;       // first and last well covered rows
		boolean[] edgePath;    // which paths run along the outer rim
		Spark[] sparks;        // the sparks walking the paths
		float[] gpuData;       // per-texel {cover, shade, rim, inset} packed for gpu upload
		float[] gpuN;          // per-texel {nx, ny} for gpu upload
		float[] maskB;         // the blurred coverage mask
		float[][] channels;    // spark brightness channels, reused every frame
		float[][] raw, inside; // the unblurred spark light; the part of it held inside the letters
		float[] tmp, wide, maskBuf, maskTmp;   // blur scratch
		int[] pathLetter;      // the letter each path belongs to
		float sparksAt = -1f;  // the clock the sparks were last advanced to
		int[] cover;           // coverage 0..255
		float[] shade;         // surface shading
		float[] rim;           // closeness to the outline
		float[] inset;         // a line inset from the outline
		float[] insetFar;      // a second line, further in
		float[] normalX, normalY; // the bevel normal
		int[] path;            // the path each cell belongs to
		float[] along;         // the position along that path
		float[] pathLen;       // length of each path
		/**
		 * per current: head position, speed, sigma, color and brightness flag; the colors fit in
		 * 24 bits, which a float holds exactly.
		 */
		float[][][] currents;  // per path: {at, speed, sigma, rgb, bright}
		int[] near;            // the nearest path for cells near one
		float[] nearAlong;
		float[] nearDist;
		float fontSize;        // the font size these letters were made for
		float[][] walkX, walkY, walkS;   // each path as points and their distance along it
		
	}
	
	// classic = bright letters with lit edges; obsidian = dark glass letters with faint rims
	
	static String TITLE_STYLE = System.getProperty("dzone.titleStyle", "obsidian");

	/**
	 * The baseline is fixed once and kept until the screen height changes, so the title does not
	 * creep with the waterline.
	 */
	private int titleBaseline = -1;
	private int titleBaselineH;
	
	/**
	 * The one cached letters object; a different font size rebuilds it.
	 */
	private MirrorLetters mirror;
	
	private MirrorLetters mirrorLetters(Font font) {

		// A cache hit needs the exact same font size.
		if (mirror != null && mirror.fontSize == font.getSize2D()) return mirror;

		String text = "D-ZONE"; float letterSpace = TITLE_TRACKING;   // rendered at 4x, padded
		
		// Traced at four times the size; averaging 4 by 4 cells brings it back to screen scale
		// with smooth edges.
		ZoneUI.Mask glyphMask = ZoneUI.mask(text, font.deriveFont(font.getSize2D()*4f), letterSpace);   

		boolean rim = !TITLE_STYLE.equals("classic");

		// The band widens the letters for the rim styles: font size 100 gives 400*0.034, rounded
		// to 14 pixels, and a pad of 16.
		int band = rim ? Math.round(font.getSize2D()*4f*0.034f) : 0;
		int pad = band + 2;  // room for the widened outline
		
		int w = glyphMask.w + 2*pad;
		int h = glyphMask.h + 2*pad;
		int CELL = 4;

		MirrorLetters m = new MirrorLetters();
		m.fontSize = font.getSize2D();
		// One extra cell row and column beyond the rounded-up cell count.
		m.w = (w + CELL - 1)/CELL + 1;
		m.h = (h + CELL - 1)/CELL + 1;
		m.ascent = (glyphMask.ascent + pad)/CELL;
		m.cover = new int[m.w*m.h];
		m.shade = new float[m.w*m.h];
		
		m.rim = new float[m.w*m.h];
		m.inset = new float[m.w*m.h];
		m.insetFar = new float[m.w*m.h];
		m.normalX = new float[m.w*m.h]; m.normalY = new float[m.w*m.h];
		
		// Bevel width is 7 percent of the traced size; cells closer than this to the outline get a
		// tilted normal.
		double h2 = font.getSize2D()*4f*0.07;                  // width of the bevel
		int rimPx = Math.max(3, Math.round(font.getSize2D()*4f*0.022f));  // width of the lit edge in the classic style
		
		boolean[] inFont = new boolean[w*h];
		// Mask pixels with alpha of at least 128 count as inside.
		for (int y0 = 0; y0 < glyphMask.h; y0++)
			for (int x0 = 0; x0 < glyphMask.w; x0++)
				inFont[(y0 + pad)*w + x0 + pad] = (glyphMask.alpha[y0*glyphMask.w + x0] & 0xff) >= 128;
		// For cells in the set given to distances, the offset to the nearest cell outside it.
		int[] dx = new int[w*h], dy = new int[w*h];   // offset to the nearest cell outside
		if (rim) {                               // widen the letters by the band
			boolean[] out = new boolean[w*h];
			for (int i = 0; i < inFont.length; i++) out[i] = !inFont[i];
			distances(out, dx, dy, w, h);
			// The first transform measured outside cells to the glyph; those within the band join
			// the letters.
			for (int i = 0; i < inFont.length; i++)
				if (!inFont[i] && (long) dx[i]*dx[i] + (long) dy[i]*dy[i] <= (long) band*band) inFont[i] = true;
		}
		// Now each inside cell gets its offset to the outline, which drives the bevel, rim and
		// inset lines.
		distances(inFont, dx, dy, w, h);
		
		int yFirst = m.h, yLast = 0;
		for (int y = 0; y < m.h; y++) {
			for (int x = 0; x < m.w; x++) {
				int s = 0; float facing = 0, rimCover = 0, inn = 0, far = 0, nvx = 0, nvy = 0;
				for (int ys = 0; ys < CELL; ys++) {
					int yy = y*CELL + ys;
					if (yy >= h) break;
					for (int xs = 0; xs < CELL; xs++) {
						int xx = x*CELL + xs;
						if (xx >= w) break;
						if (!inFont[yy*w + xx]) continue;
						s++;
						double dist = Math.sqrt((double) dx[yy*w + xx]*dx[yy*w + xx] + (double) dy[yy*w + xx]*dy[yy*w + xx]);
						// Normals sum the unit directions to the outline, weighted down to zero at
						// the bevel width.
						if (dist < h2 && dist > 0) { float cw = (float) (1 - dist/h2);
							nvx += (float) (dx[yy*w + xx]/dist)*cw; nvy += (float) (dy[yy*w + xx]/dist)*cw; }
						
						if (rim) {
							facing++;
							if (dist <= 4.4) rimCover++;
							// Inset lines lie at 4 and 8 percent of the traced size in from the
							// outline, each 1.8 pixels either side.
							double mid1 = font.getSize2D()*4f*0.04, mid2 = font.getSize2D()*4f*0.08;
	
							if (Math.abs(dist - mid1) <= 1.8) { inn++; }
							if (Math.abs(dist - mid2) <= 1.8) { far++; }
						} else {
							// the edge is lit from the upper left
							if (dist <= rimPx) {
								// Classic lights the edge from the upper left: an outline lying up
								// and left gives a positive along, which brightens the cell.
								double dd = (dist == 0 ? 1 : dist);
								double along = -(dx[yy*w + xx]/dd) - (dy[yy*w + xx]/dd);
								facing += (float) (0.55 + 0.75*Math.max(-0.6, along*0.7071) + 0.25);
								if (dist <= 1.2) rimCover++;
							} else facing++;
						}
					}
				}
				int i = y*m.w + x;
				// Coverage is the inside fraction of 16 sub-pixels, scaled to 255: 12 of 16 gives
				// 191.
				m.cover[i] = s*255/(CELL*CELL);
				if (s > 0) {
					m.shade[i] = facing/s;
					// The counts are normalized against 6 and 4.8 sub-pixels and capped at 1.
					m.rim[i] = Math.min(1f, rimCover/6f); m.inset[i] = Math.min(1f, inn/4.8f); m.insetFar[i] = Math.min(1f, far/4.8f);
					m.normalX[i] = nvx/s; m.normalY[i] = nvy/s;
					// top and bottom come from rows where some cell is over half covered.
					if (m.cover[i] > 128) { yFirst = Math.min(yFirst, y); yLast = Math.max(yLast, y); }
				}
			}
		}

		m.top = yFirst; m.bottom = yLast;
		// Only the rim styles get paths and sparks.
		if (rim) tracePaths(m);                      // the sparks walk the rim and inset lines
		mirror = m;
		return m;
	}
	
	/* 0 = none; 1 = rim; 2 = inset line; 3 = far inset line */
	
	private static int lineKind(MirrorLetters m, int i) {
		// A cell on several lines takes the rim first, then the inset line, then the far one.
		return m.rim[i] > 0.25f ? 1 : m.inset[i] > 0.3f ? 2 : m.insetFar[i] > 0.3f ? 3 : 0;
	}
	
	/**
	 * Splits the line cells into walks: from each unclaimed cell it steps to an unclaimed
	 * 8-neighbour of the same kind with the smallest turn, until none is left.
	 */
	private static void tracePaths(MirrorLetters m) {

		int w = m.w, h = m.h;
		m.path = new int[w*h]; m.along = new float[w*h];
		java.util.Arrays.fill(m.path, -1);
		int[] kindOf = new int[w*h];
		for (int i = 0; i < w*h; i++) kindOf[i] = m.cover[i] > 0 ? lineKind(m, i) : 0;
		int[] dx8 = {1, 1, 0, -1, -1, -1, 0, 1}, dy8 = {0, 1, 1, 1, 0, -1, -1, -1};
		java.util.ArrayList<Float> pathLen = new java.util.ArrayList<Float>();
		java.util.ArrayList<Integer> pathKind = new java.util.ArrayList<Integer>();
		java.util.ArrayList<ArrayList<Integer>> pathCells = new java.util.ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < w*h; i++) {
			if (kindOf[i] == 0 || m.path[i] >= 0) continue;
			int path = pathLen.size(); int cur = i, dir = -1; float len = 0;
			m.path[cur] = path; m.along[cur] = 0;
			ArrayList<Integer> cells = new ArrayList<Integer>(); cells.add(cur);
			for (;;) {
				// follow the line, preferring the straightest step
				int best = -1, bestDir = -1, bestTurn = 99, cx = cur%w, cy = cur/w;
				for (int d = 0; d < 8; d++) {
					int nx = cx + dx8[d], ny = cy + dy8[d];
					if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
					int n = ny*w + nx;
					if (kindOf[n] != kindOf[i] || m.path[n] >= 0) continue;
					// The turn is the angular distance between direction indices, 0 to 4; the
					// first step has no direction, so the first neighbour found wins.
					int turn = dir < 0 ? 0 : Math.min(Math.abs(d - dir), 8 - Math.abs(d - dir));
					if (turn < bestTurn) { bestTurn = turn; best = n; bestDir = d; }
				}
				if (best < 0) {
					pathLen.add(len + 1f); pathKind.add(kindOf[i]); pathCells.add(cells); break;
				}
				// Diagonal steps count 1.414 and straight ones 1, so along is close to true
				// length.
				len += (bestDir%2 == 1 ? 1.414f : 1f);
				cur = best; dir = bestDir; m.path[cur] = path; m.along[cur] = len; cells.add(cur);
			}
		}
		
		// Walk arrays keep every traced path, short ones included.
		m.walkX = new float[pathCells.size()][]; m.walkY = new float[pathCells.size()][]; m.walkS = new float[pathCells.size()][];
		
		for (int p = 0; p < pathCells.size(); p++) {
			ArrayList<Integer> c = pathCells.get(p);
			m.walkX[p] = new float[c.size()]; m.walkY[p] = new float[c.size()]; m.walkS[p] = new float[c.size()];

			for (int k = 0; k < c.size(); k++) {
				int cell = c.get(k); m.walkX[p][k] = (cell%w) + 0.5f; m.walkY[p][k] = (cell/w) + 0.5f; m.walkS[p][k] = m.along[cell];
			}
			
		}
		
		// short paths are merged into neighbouring longer ones
		boolean[] shortPath = new boolean[pathLen.size()];
		// Paths shorter than 14 lose their cells, which then take the path and position of a
		// claimed neighbour, growing inward up to 8 cells; anything still unclaimed ends as -1.
		for (int p = 0; p < pathLen.size(); p++) shortPath[p] = pathLen.get(p) < 14f;
		for (int i = 0; i < w*h; i++) if (m.path[i] >= 0 && shortPath[m.path[i]]) m.path[i] = -2;
		for (int pass = 0; pass < 8; pass++) {
			int filled = 0;
			for (int i = 0; i < w*h; i++) if (m.path[i] == -2) {
				int cx = i%w, cy = i/w;
				for (int d = 0; d < 8; d++) {
					int nx = cx + dx8[d], ny = cy + dy8[d];
					if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
					int n = ny*w + nx;
					if (m.path[n] >= 0) { m.path[i] = m.path[n]; m.along[i] = m.along[n]; filled++; break; }
				}
			}
			if (filled == 0) break;
		}
		for (int i = 0; i < w*h; i++) if (m.path[i] == -2) m.path[i] = -1;

		int n = pathLen.size();
		m.pathLen = new float[n]; m.currents = new float[n][][]; m.edgePath = new boolean[n];
		
		// A fixed seed gives the same currents on every run.
		Random rng = new Random(1992);
		int[] palette = {0xcff8ff, 0x7fe6f2, 0xb98cff, 0xe8fbff};
		for (int p = 0; p < n; p++) {
			float plen = pathLen.get(p); m.pathLen[p] = plen;
			boolean edge = pathKind.get(p) == 1;
			m.edgePath[p] = edge;
			// Rims get one current only when longer than 500, with 40 percent chance; inner lines
			// get one per 420 of length plus a 45 percent extra, capped at two.
			int count = edge ? (plen > 500 && rng.nextFloat() < 0.4f ? 1 : 0)   // rims rarely carry a current
					: Math.min(2, (int) (plen/420f) + (rng.nextFloat() < 0.45f ? 1 : 0));   // long inner lines carry up to two
			m.currents[p] = new float[count][];
			for (int c = 0; c < count; c++) {
				float speed = edge ? 0.8f + rng.nextFloat()*1.2f : 1.2f + rng.nextFloat()*2.8f;
				speed *= (rng.nextBoolean() ? 1 : -1);
				boolean bright = rng.nextFloat() < 0.2f;
				float sigma = bright ? 16 + rng.nextFloat()*8 : (edge ? 10 + rng.nextFloat()*6 : 8 + rng.nextFloat()*7);
				// Each current starts in its own share of the path with jitter, so two currents do
				// not start together.
				float at = (c + 0.15f + rng.nextFloat()*0.7f)*plen/count;
				m.currents[p][c] = new float[]{ at, speed, sigma, palette[rng.nextInt(palette.length)], bright ? 1f : 0f };
			}
		}

		m.near = new int[w*h]; m.nearAlong = new float[w*h]; m.nearDist = new float[w*h];
		java.util.Arrays.fill(m.near, -1);
		// spread the nearest path outward through covered cells, up to 5 cells away from it
		int maxD = (int) 5f, si[] = new int[w*h], qi[] = new int[w*h]; int qt = 0, qh = 0;
		// Breadth-first spread from every path cell into covered cells, so each nearby cell learns
		// its path and position; cells more than 5 from the source cell are not reached.
		for (int i = 0; i < w*h; i++) if (m.path[i] >= 0) { m.near[i] = m.path[i]; m.nearAlong[i] = m.along[i]; si[i] = i; qi[qt++] = i; }
		while (qh < qt) {
			int cur = qi[qh++], cx = cur%w, cy = cur/w, src = si[cur];
			for (int d = 0; d < 8; d++) {
				int nx = cx + dx8[d], ny = cy + dy8[d];
				if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
				int n2 = ny*w + nx;
				if (m.near[n2] >= 0 || m.cover[n2] == 0) continue;
				float dist = (float) Math.hypot(nx - src%w, ny - src/w);
				if (dist > maxD) continue;
				m.near[n2] = m.near[cur]; m.nearAlong[n2] = m.nearAlong[cur]; m.nearDist[n2] = dist;
				si[n2] = src; qi[qt++] = n2;
			}
		}
		
	}
	
	// the strength of the strongest current at a place on a path

	private static float currentAt(MirrorLetters m, int path, float along, float time, int[] rgbOut) {

		// A cell with no path has no current.
		if (path < 0) return 0f;
		float L = m.pathLen[path], bestI = 0f;
		for (int c = 0; c < m.currents[path].length; c++) {
			float[] cur = m.currents[path][c];
			// The head moves at speed along the path and wraps at its length; double keeps
			// precision over a long time.
			float p = (float) ((cur[0] + (double) cur[1]*time) % L);
			if (p < 0) p += L;
			float d = along - p;
			// The distance to the head is wrapped into half a path either side.
			if (d > L/2) d -= L; else if (d < -L/2) d += L;   // an exponential tail behind the head, a short gaussian ahead
			// After flipping by direction, positive d lies behind the head.
			d = cur[1] > 0 ? -d : d;
			// Behind: exp(-d/(2.2*sigma)), so sigma 10 gives e^-1 at 22; ahead a narrow gaussian.
			// The strongest current fills rgbOut with its color and flag.
			float ii = d >= 0 ? (float) Math.exp(-d/(cur[2]*2.2f)) : (float) Math.exp(-(d*d)/(cur[2]*cur[2]*0.3f));
			if (ii > bestI) { bestI = ii; rgbOut[0] = (int) cur[3]; rgbOut[1] = (int) cur[4]; }
		}
		return bestI;

	}

	/**
	 * Vector distance transform: non-inside cells start at zero, inside cells at a large value,
	 * and each cell takes a neighbour's offset plus the step whenever that is shorter.
	 */
	private static void distances(boolean[] inside, int[] dx, int[] dy, int w, int h) {
		final int INF = 1 << 14;               // two-pass vector distance transform
		for (int i = 0; i < inside.length; i++) { dx[i] = inside[i] ? INF : 0; dy[i] = inside[i] ? INF : 0; }
		for (int y = 0; y < h; y++) {          // top down
			// Top-down with left, upper-left, up and upper-right, then a right-to-left sweep for
			// the right neighbour; the bottom-up pass mirrors it.
			for (int x = 0; x < w; x++) relax(dx, dy, w, h, x, y, -1, 0, -1, -1, 0, -1, 1, -1);
			for (int x = w - 1; x >= 0; x--) relax(dx, dy, w, h, x, y, 1, 0, 0, 0, 0, 0, 0, 0);
		}
		for (int y = h - 1; y >= 0; y--) {     // bottom up
			for (int x = w - 1; x >= 0; x--) relax(dx, dy, w, h, x, y, 1, 0, 1, 1, 0, 1, -1, 1);
			for (int x = 0; x < w; x++) relax(dx, dy, w, h, x, y, -1, 0, 0, 0, 0, 0, 0, 0);
		}
	}
	
	private static void relax(int[] dx, int[] dy, int w, int h, int x, int y, int a1, int b1, int a2, int b2, int a3, int b3, int a4, int b4) {
		step(dx, dy, w, h, x, y, a1, b1); step(dx, dy, w, h, x, y, a2, b2);
		step(dx, dy, w, h, x, y, a3, b3); step(dx, dy, w, h, x, y, a4, b4);
	}
	
	private static void step(int[] dx, int[] dy, int w, int h, int x, int y, int ox, int oy) {
		// Zero offsets pad the shorter sweeps and are skipped.
		if (ox == 0 && oy == 0) return;
		int nx = x + ox, ny = y + oy;
		if (nx < 0 || ny < 0 || nx >= w || ny >= h) return;
		int i = y*w + x, j = ny*w + nx;
		// A neighbour still at the large value carries no offset yet.
		if (dx[j] >= (1 << 14)) return;
		int ddx = dx[j] + ox, ddy = dy[j] + oy;
		// Lengths are compared as squares in long, so the large start values cannot overflow.
		if ((long) ddx*ddx + (long) ddy*ddy < (long) dx[i]*dx[i] + (long) dy[i]*dy[i]) { dx[i] = ddx; dy[i] = ddy; }
	}

	/**
	 * Sparks, tank strikes and the letter glass run on this clock through realTime, not on
	 * seconds().
	 */
	private static final long CLOCK_BASE = System.currentTimeMillis();  // clock of the sparks
	
	// fade-in curve of the letters

	private static final float[] FADE = {0.0f, 0.005f, 0.015f, 0.04f, 0.10f, 0.30f, 0.70f, 1.0f};

	/**
	 * Times in a spark are on the spark clock; dist and dist2 grow without bound and are wrapped
	 * by pointAlong.
	 */
	private static final class Spark {
		int path, path2 = -1;     // the path walked, and while bridging, the path bridged to
		float dist, dist2, speed, nextJump, bridgeUntil, nextWater, waterUntil, waterAt, waterX;
		float nextTank;   // when this spark may next reach for a tank
		long seed; int tint;
	}
	
	private static final int SPARKS = 4;
	private static final int[] SPARK_TINTS = {0x6f78ff, 0xff4fb4, 0x3fe2ff, 0xffa040, 0x6cff5e, 0xa85cff};

	/**
	 * Set by drawBolts; bolt() raises the chance a spark shows as this grows.
	 */
	private float arrivalNow;

	private final PhotoLens lens = new PhotoLens();

	/**
	 * Labels 8-connected covered regions from 1, then gives each walk the label under its first
	 * point on a labeled cell; 0 means none was found.
	 */
	private static int[] letterOfPaths(MirrorLetters m) {
		// label the connected letters, then give each path the label under it
		int w = m.w, h = m.h;
		int[] comp = new int[w*h];
		int nc = 0; int[] stack = new int[w*h];
		for (int i = 0; i < w*h; i++) {
			if (m.cover[i] == 0 || comp[i] != 0) continue;
			nc++; int sp = 0; stack[sp++] = i; comp[i] = nc;
			while (sp > 0) {
				int c = stack[--sp], cx = c%w, cy = c/w;
				for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) {
					int nx = cx + dx, ny = cy + dy;
					if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
					int ni = ny*w + nx;
					if (m.cover[ni] != 0 && comp[ni] == 0) { comp[ni] = nc; stack[sp++] = ni; }
				}
			}
		}
		
		int[] of = new int[m.walkX.length];
		
		for (int p = 0; p < of.length; p++) {
			float[] px = m.walkX[p], py = m.walkY[p];
			
			for (int k = 0; k < px.length && of[p] == 0; k++) {
				int x = Math.round(px[k]), y = Math.round(py[k]);
				if (x >= 0 && y >= 0 && x < w && y < h) of[p] = comp[y*w + x];
			}
			
		}
		
		return of;
		
	}

	/**
	 * Advances and draws the sparks that walk the letters: bridges to other letters, reaches for a
	 * tank and touchdowns on the water, at screen offsets ox, oy.
	 */
	private void drawBolts(ScreenData zr, MirrorLetters m, int ox, int oy, float now, float arrival) {
		
		this.arrivalNow = arrival;
		
		// arrivalNow is stored before this early return, so bolt() sees the current value.
		if (arrival <= 0) return;
		
		// only long inner paths carry sparks
		ArrayList<Integer> ok = new ArrayList<Integer>();
		// Eligible paths need at least 14 points, must not be rims and must be longer than 60.
		for (int p = 0; p < m.walkX.length; p++)
			if (m.walkX[p].length >= 14 && !m.edgePath[p] && m.pathLen[p] > 60) ok.add(p);
		if (ok.isEmpty()) return;

		java.util.Random rnd = new java.util.Random();
		
		if (m.pathLetter == null) m.pathLetter = letterOfPaths(m);
		
		// Spark starts come from a fixed seed, so they begin at the same places on every run.
		if (m.sparks == null) {
			m.sparks = new Spark[SPARKS];
			java.util.Random st = new java.util.Random(4242);   // fixed starting points
			
			for (int i = 0; i < SPARKS; i++) {
				Spark s = new Spark();
				s.path = ok.get(st.nextInt(ok.size()));
				s.dist = st.nextFloat()*m.pathLen[s.path];
				s.speed = (20f + st.nextFloat()*30f)*(st.nextBoolean() ? 1 : -1);
				s.nextJump = now + 2f + st.nextFloat()*4f;
				s.nextWater = now + 1f + st.nextFloat()*3f;
				s.seed = st.nextLong();
				s.tint = SPARK_TINTS[i%SPARK_TINTS.length];
				m.sparks[i] = s;
			}
			
			m.sparksAt = now;
		}
		
		// dt is capped at 0.1 s so a pause does not throw sparks far along.
		float dt = Math.max(0, Math.min(0.1f, now - m.sparksAt)); m.sparksAt = now;
		// Letter height in cells, which is screen pixels; spark sizes and reaches scale with it.
		float sw = m.h;
		
		for (int k = 0; k < SPARKS; k++) {
			Spark s = m.sparks[k];
			// the sparks arrive one after the other
			float ar = Math.max(0, Math.min(1, (arrival - k/(float) SPARKS)*2.2f + (k == 0 ? 0.04f : 0f)));
			
			// ar rises from 0 to 1 per spark: arrival 0.5 gives spark 1 (0.5-0.25)*2.2 = 0.55;
			// spark 0 gets 0.04 extra so it starts at once, and spark 3 is full near arrival 1.2.
			float L = m.pathLen[s.path];
			
			s.dist += s.speed*dt*(s.path2 >= 0 ? 0.35f : 1f); // slower while bridging
			
			if (s.path2 >= 0) s.dist2 += s.speed*dt*0.35f;
			
			float dir = s.speed > 0 ? 1 : -1;
			float half = Math.min(sw*0.75f, L*0.6f);
			
			if (s.path2 < 0 && now > s.nextJump && ar >= 1) {
				// look for the nearest path of another letter to bridge to
				float[] at = pointAlong(m.walkX[s.path], m.walkY[s.path], m.walkS[s.path], L, s.dist + dir*half/2);
				// The bridge target is the closest point, checked at every second point, on a path
				// of another letter within 0.85 of letter height, measured from a point ahead of
				// the spark.
				int lt = m.pathLetter[s.path];
				int bestP = -1; float bestS = 0, bestD = sw*0.85f;
				for (int k2 = 0; k2 < ok.size(); k2++) {
					int q = ok.get(k2);
					if (m.pathLetter[q] == lt) continue;
					float[] px = m.walkX[q], py = m.walkY[q];
					for (int v = 0; v < px.length; v += 2) {
						float ax = px[v] - at[0], bx = py[v] - at[1];
						float d = (float) Math.sqrt(ax*ax + bx*bx);
						if (d < bestD) { bestD = d; bestP = q; bestS = m.walkS[q][v]; }
					}
				}
				
				// The spark steps ahead to the bridge point; with no target found it waits for the
				// next jump time.
				if (bestP >= 0) { s.dist += dir*half/2; s.path2 = bestP; s.dist2 = bestS; s.bridgeUntil = now + 0.4f + rnd.nextFloat()*1.4f; }
				s.nextJump = now + 1.5f + rnd.nextFloat()*3.5f;
			}
			
			// When the bridge ends, 70 percent of sparks move onto the target path, half of those
			// reversing.
			if (s.path2 >= 0 && now > s.bridgeUntil) { if (rnd.nextFloat() < 0.7f) { s.path = s.path2; s.dist = s.dist2; if (rnd.nextBoolean()) s.speed = -s.speed; }
				s.path2 = -1; s.nextJump = now + 1.5f + rnd.nextFloat()*3.5f;	}

			// Sparks not yet arrived still move above, so they appear already spread out.
			if (ar <= 0) continue;

			float L2 = m.pathLen[s.path];
			
			if (s.path2 >= 0) {   // bridging: an arc between the two letters
				float[] a = pointAlong(m.walkX[s.path], m.walkY[s.path], m.walkS[s.path], L2, s.dist);
				float[] b = pointAlong(m.walkX[s.path2], m.walkY[s.path2], m.walkS[s.path2], m.pathLen[s.path2], s.dist2);
				channel(zr, ox + a[0], oy + a[1], ox + b[0], oy + b[1], sw, now, s, ar, true);
			} else {
				// Spark length grows with ar from 35 to 100 percent of the smaller of 0.75 letter
				// height and 0.6 path length.
				float len = Math.min(sw*0.75f, L2*0.6f)*(0.35f + 0.65f*ar);  // a spark is about the letter height long
				int n = 34;
				float[] px = new float[n + 1], py = new float[n + 1], nx = new float[n + 1], ny = new float[n + 1];
				for (int i = 0; i <= n; i++) {
					float[] p = pointAlong(m.walkX[s.path], m.walkY[s.path], m.walkS[s.path], L2, s.dist - len/2 + len*i/n);
					px[i] = ox + p[0]; py[i] = oy + p[1]; nx[i] = p[2]; ny[i] = p[3];
				}
				
				bolt(zr, px, py, nx, ny, sw, now, s, ar);

				// Only one tank strike at a time, and only once a frame has stored the renderer
				// and tank positions.
				if (ar >= 1 && tankStrike == null && now > s.nextTank && zrNow != null && tankPX != null) {
					// sometimes the spark reaches for the nearest tank on screen
					s.nextTank = now + 2f + rnd.nextFloat()*4f;
					// The tank whose projection lies nearest the spark's middle, within 1.3 letter
					// heights, is chosen; 60 percent of those reaches fire.
					int mid = n/2; float[] p = new float[3];
					int best = -1; float bd = sw*1.3f;
					for (int i = 0; i < tankPX.length; i++) {
						if (!zrNow.project(tankPX[i], tankPY[i], 2f, p)) continue;
						float d = (float) Math.hypot(p[0] - px[mid], p[1] - py[mid]);
						if (d < bd) { bd = d; best = i; }
					}
					
					if (best >= 0 && rnd.nextFloat() < 0.6f) {
						// the bolt starts where the spark is, at the title's distance
						float[] ray = new float[3]; zrNow.ray(px[mid], py[mid], ray);
						// The start is where the view ray through the spark meets the title plane,
						// so the bolt leaves the letters in the world.
						float along = ray[0]*fwdX + ray[1]*fwdY;
						if (along > 0.001f) {
							float gd = TITLE_DISTANCE/along;
							tankStrike = new float[]{ zrNow.cameraX() + ray[0]*gd, zrNow.cameraY() + ray[1]*gd, zrNow.cameraZ() + ray[2]*gd, best, now,
									now + 0.25f + rnd.nextFloat()*0.45f, rnd.nextInt(1 << 20), s.tint };
						}
					}
				}

				// now and then the spark touches down on the water
				if (ar >= 1 && now > s.nextWater && now > s.waterUntil) {
					// Largest screen y is the lowest point of the spark.
					int mid = 0;   // the lowest point of the spark
					for (int i = 1; i <= n; i++) if (py[i] > py[mid]) mid = i;
					s.waterAt = now; s.waterUntil = now + 0.15f + rnd.nextFloat()*0.35f;
					s.waterX = px[mid] + (rnd.nextFloat() - 0.5f)*sw*0.5f;
					s.nextWater = now + 1f + rnd.nextFloat()*2.5f;
					waterFlash(s.waterX, waterlineY + 1f);
				}
				
				if (now < s.waterUntil) {
					int mid = 0; // the lowest point of the spark
					for (int i = 1; i <= n; i++) if (py[i] > py[mid]) mid = i;
					float surX = s.waterX, surY = waterlineY + 1f;
					// el runs from 0 to 1 over the touchdown; the arc weakens and the flash fades
					// as its square falls.
					float el = (now - s.waterAt)/Math.max(0.01f, s.waterUntil - s.waterAt);
					channel(zr, px[mid], py[mid], surX, surY, sw, now, s, ar*(1f - 0.5f*el), true);
					// the flash on the surface
					float f = (1f - el)*(1f - el);
					ZoneUI.line(zr, surX - sw*0.35f, surY, surX + sw*0.35f, surY, sw*0.07f, s.tint, 0.18f*f, 1f);
					ZoneUI.line(zr, surX - sw*0.14f, surY, surX + sw*0.14f, surY, sw*0.025f, 0xffffff, 0.7f*f, 1f);
					// and a few droplets thrown up
					java.util.Random sr = new java.util.Random((long) (s.waterAt*1000) + s.seed);
					// Seeded from the touchdown time and spark, so the droplets keep their shape
					// across frames of one touchdown.
					for (int i = 0; i < 5; i++) {
						float a = (float) (-Math.PI*(0.15 + 0.7*sr.nextFloat())), L2y = sw*(0.05f + 0.12f*sr.nextFloat())*(0.4f + el);
						ZoneUI.line(zr, surX, surY, surX + (float) Math.cos(a)*L2y*1.6f, surY + (float) Math.sin(a)*L2y*0.6f, 1.2f, 0xffffff, 0.6f*f, 0.4f);
					}
				}
				
			}
			
		}
		
	}

	/** Draws the bolt from the title to the struck tank. */
	private void drawTankStrike(ZoneRenderer zr, ScreenData sd) {
		
		// Draws the live tank strike as a three-layer jagged line from its start to the struck
		// tank's current position, and ends it after its end time.
		float[] s = tankStrike; if (s == null) return;
		
		// Same spark clock as the strike's start and end times.
		float now = (Environment.realTime() - CLOCK_BASE)/1000f;
		int tank = (int) s[3];

		if (now > s[5] || tankPX == null || tank >= tankPX.length) { tankStrike = null; return; }
		
		float tx = tankPX[tank], ty = tankPY[tank], tz = 3f;
		// A non-negative start means the flash has not fired; negating it minus 1 marks it done.
		if (s[4] >= 0) { zr.flash(tx, ty, 0.8f, 0); s[4] = -s[4] - 1; }    // one flash on the tank that was hit

		// Reseeded every 1/22 s, so the bolt flickers in steps, with 30 percent of steps blank.
		java.util.Random flk = new java.util.Random((long) s[6]*7919 + (long) Math.floor(now*22));
		if (flk.nextFloat() < 0.3f) return;   // flicker
		float life = 0.7f + 0.5f*flk.nextFloat();
		
		// 65 points; each level halves the spans and offsets midpoints by up to 16 percent of span
		// length.
		int n = (1 << 6) + 1;                 // midpoint displacement, 6 levels
		float[] X = new float[n], Y = new float[n], Z = new float[n];
		X[0] = s[0]; Y[0] = s[1]; Z[0] = s[2];
		X[n - 1] = tx; Y[n - 1] = ty; Z[n - 1] = tz;
		// The fixed seed keeps the jag shape through the strike while the end follows the moving
		// tank.
		java.util.Random jr = new java.util.Random((long) s[6]);
		for (int len = n - 1; len > 1; len /= 2) {
			for (int mid = len/2; mid < n; mid += len) {
				int i0 = mid - len/2, i1 = mid + len/2;
				float d = (float) Math.sqrt((X[i1] - X[i0])*(X[i1] - X[i0]) + (Y[i1] - Y[i0])*(Y[i1] - Y[i0]) + (Z[i1] - Z[i0])*(Z[i1] - Z[i0]))*0.16f;
				X[mid] = (X[i0] + X[i1])/2 + (jr.nextFloat() - 0.5f)*2f*d;
				Y[mid] = (Y[i0] + Y[i1])/2 + (jr.nextFloat() - 0.5f)*2f*d;
				// Midpoints are kept at least 2 units above the water.
				Z[mid] = Math.max(ZoneRenderer.WATER_Z + 2f, (Z[i0] + Z[i1])/2 + (jr.nextFloat() - 0.5f)*2f*d*0.7f);   // kept above the water
			}
		}

		int tint = (int) s[7];  // the tint of the spark that struck
		int core = mixInt(tint, 0xffffff, 0.45f);
		
		float[] p0 = new float[3], p1 = new float[3];
		float ppu = Math.max(sd.width, sd.height)*10f/15f, prev = -1;
		for (int i = 0; i < n; i++) {
			// A point that cannot be projected breaks the line, and drawing resumes after it.
			if (!zr.project(X[i], Y[i], Z[i], p0)) { prev = -1; continue; }
			if (prev >= 0) {
				// Width follows the projected scale; brightness rises toward the tank end.
				float wd = Math.max(0.7f, p0[2]*ppu*0.5f), a = life*(0.5f + 0.5f*(i/(float) (n - 1)));
				ZoneUI.line(sd, p1[0], p1[1], p0[0], p0[1], wd*6f, tint, 0.16f*a, 0.9f);
				ZoneUI.line(sd, p1[0], p1[1], p0[0], p0[1], Math.max(1.1f, wd*1.6f), core, 0.75f*a, 0.6f);
				ZoneUI.line(sd, p1[0], p1[1], p0[0], p0[1], Math.max(0.5f, wd*0.3f), 0xffffff, 0.5f*a, 0.1f);
			}
			p1[0] = p0[0]; p1[1] = p0[1]; p1[2] = p0[2]; prev = 1;
		}
		// A glow where the bolt hits the tank.
		if (zr.project(tx, ty, tz, p0)) { // the glow where it hits
			ZoneUI.line(sd, p0[0], p0[1], p0[0] + 0.01f, p0[1], Math.max(6f, p0[2]*ppu*9f), tint, 0.18f*life, 1f);
			ZoneUI.line(sd, p0[0], p0[1], p0[0] + 0.01f, p0[1], Math.max(2f, p0[2]*ppu*2f), 0xffffff, 0.9f*life, 1f);
		}
		
	}

	/**
	 * 0.7 when the lens is on outside setup mode, otherwise -1.
	 */
	@Override
	public float photoFocus() {
		return PhotoLens.ON && !setupMode ? 0.7f : -1f;
	}

	private void photograph(ZoneRenderer zr, ScreenData sd, int w, int h) {

		// The lens focuses at the title distance, with the waterline as its reference row.
		if (PhotoLens.ON && !setupMode) lens.applyToScene(zr, sd, w, h, 0.7f, TITLE_DISTANCE, waterlineY);
	}

	// ---------------------------------------------------------------------

	/** A flash and a ring on the water where a spark touches down. */
	private void waterFlash(float x, float y) {
		// Needs the renderer stored by the reflection step.
		ZoneRenderer zr = this.zrNow;
		if (zr == null) return;
		float[] r = new float[3]; zr.ray(x, y, r);
		// The ray must head down to reach the water plane.
		if (r[2] >= -1e-4f) return; // the ray does not reach the water
		// s scales the ray to the water height; the flash and ring go where it lands.
		float s = (ZoneRenderer.WATER_Z - zr.cameraZ())/r[2];
		float gx = zr.cameraX() + r[0]*s, gy = zr.cameraY() + r[1]*s;
		zr.flash(gx, gy, 0.6f, 0);
		zr.pushRipple(gx, gy, 10f, -0.9f);
	}

	/** An arc from one screen point to another, bowed to one side when asked. */
	private void channel(ScreenData sd, float x0, float y0, float x1, float y1, float size, float now, Spark s, float strength, boolean bow) {
		// Builds 35 points along the straight line, bowed by sin(pi*f) up to min(0.2 size, 0.15
		// length); the seed's lowest bit fixes the side, so one spark always bows the same way.
		int n = 34;
		float dx = x1 - x0, dy = y1 - y0;
		float len = (float) Math.sqrt(dx*dx + dy*dy) + 0.001f;
		float nx = -dy/len, ny = dx/len;
		float[] px = new float[n + 1], py = new float[n + 1], tx = new float[n + 1], ty = new float[n + 1];
		for (int i = 0; i <= n; i++) {
			float f = (float) i/n;
			float off = bow ? (float) Math.sin(Math.PI*f)*Math.min(size*0.2f, len*0.15f)*((s.seed & 1L) == 0L ? 1 : -1) : 0f;
			px[i] = x0 + dx*f + nx*off;
			py[i] = y0 + dy*f + ny*off;
			tx[i] = nx;
			ty[i] = ny;
		}
		bolt(sd, px, py, tx, ty, size, now, s, strength);
	}

	/** A flickering, forking spark along a line of points with their normals. */
	private void bolt(ScreenData sd, float[] px, float[] py, float[] nx, float[] ny, float size, float now, Spark s, float strength) {
		// Three held poses drive the spark: one bends the knots, one sets the flicker strobe and
		// one the fractal detail, each held briefly and then blended.
		int n = px.length - 1;
		long[] pose = new long[2];
		float[] blend = new float[1];
		heldPose(now, s.seed, 0.05f, 0.22f, 0.03f, pose, blend);
		long[] flicker = new long[2];
		float[] flickerBlend = new float[1];
		heldPose(now*1.3f, s.seed ^ 0x9e3779b97f4a7c15L, 0.03f, 0.09f, 0.001f, flicker, flickerBlend);
		// a few knots, pushed sideways by a shape held for a moment, then blended to the next
		int knots = 9;
		// Ten knots, sampled at round(k*n/9); the sine envelope lets ends move only 25 percent as
		// far as the middle.
		float[] kx = new float[knots + 1], ky = new float[knots + 1];
		for (int k = 0; k <= knots; k++) {
			int j = Math.round((float) (k*n)/knots);
			float env = (float) Math.sin(Math.PI*((float) j/n));
			float off = mixed(pose, blend[0], j, 4, n)*size*0.2f*(0.25f + 0.75f*env);
			kx[k] = px[j] + nx[j]*off;
			ky[k] = py[j] + ny[j]*off;
		}
		long[] shapePose = new long[2];
		float[] shapeBlend = new float[1];
		heldPose(now*0.9f, s.seed ^ 0xc2b2ae3d27d4eb4fL, 0.15f, 0.4f, 0.001f, shapePose, shapeBlend);
		for (int pass = 0; pass < 2; pass++) {
			// pass 0 is a faint afterimage of the previous flicker
			Random strobe = new Random((flicker[0] - (pass == 0 ? 1 : 0))*25214903917L + s.seed);
			// The strobe also reseeds from the previous flicker pose for pass 0, which draws that
			// state faintly at 12 percent.
			Random form = new Random(shapePose[0]*2862933555777941757L + s.seed);
			float arrived = Math.min(1f, arrivalNow);
			// Shown with chance max(0.006, 0.55*arrived^2.5): 55 percent when arrived, about 10
			// percent at 0.5.
			if (strobe.nextFloat() > Math.max(0.006f, 0.55f*(float) Math.pow(arrived, 2.5))) continue;
			float a = (float) Math.pow(strength, 1.5)*(0.75f + 0.5f*strobe.nextFloat())*(pass == 0 ? 0.12f : 1f);
			// Four levels grow 10 knots to 19, 37, 73 and 145 points; odd points then get up to
			// 0.8 pixel of jitter.
			float[][] line = fractal(kx, ky, 4, 0.32f, form);
			for (int i = 1; i < line[0].length - 1; i += 2) {
				line[0][i] += (strobe.nextFloat() - 0.5f)*1.6f;
				line[1][i] += (strobe.nextFloat() - 0.5f)*1.6f;
			}
			int tint = mixInt(s.tint, SPARK_TINTS[strobe.nextInt(SPARK_TINTS.length)], 0.35f*strobe.nextFloat());
			// A faint wide stroke along the knots gives the spark a halo.
			for (int k = 0; k < knots; k++)
				ZoneUI.line(sd, kx[k], ky[k], kx[k + 1], ky[k + 1], size*0.18f, tint, 0.025f*a, 1f);
			polyline(sd, line[0], line[1], line[0].length, size, tint, a, 1f);
			// One to three forks, each grown with 65 percent chance and tinted toward a random
			// spark color.
			int forks = 1 + form.nextInt(3);
			for (int k = 0; k < forks; k++) {
				boolean grows = strobe.nextFloat() < 0.65f;
				Random forkRnd = new Random(shapePose[0]*31L + k*7919 + s.seed);
				int forkTint = mixInt(tint, SPARK_TINTS[forkRnd.nextInt(SPARK_TINTS.length)], 0.6f);
				if (grows) branch(sd, line, size, forkTint, a*(0.35f + 0.3f*strobe.nextFloat()), forkRnd, 2);
			}
			// A small glow and a white dot at both ends.
			for (int end = 0; end < 2; end++) {
				float ex = end == 0 ? line[0][0] : line[0][line[0].length - 1];
				float ey = end == 0 ? line[1][0] : line[1][line[1].length - 1];
				ZoneUI.line(sd, ex, ey, ex + 0.01f, ey, size*0.08f, tint, 0.05f*a, 1f);
				ZoneUI.line(sd, ex, ey, ex + 0.01f, ey, Math.max(2f, size*0.02f), 0xffffff, 0.7f*a, 1f);
			}
		}
	}

	/**
	 * Grows a fork from an interior point at 0.4 to 1.1 radian off the local direction, then with
	 * half chance a shorter fork from it; depth 2 allows one more level.
	 */
	private void branch(ScreenData sd, float[][] line, float size, int tint, float a, Random r, int depth) {
		int n = line[0].length;
		// At least four points are needed so the chosen point has neighbours on both sides.
		if (n < 4) return;
		int at = 1 + r.nextInt(n - 3);
		float dx = line[0][at + 1] - line[0][at - 1], dy = line[1][at + 1] - line[1][at - 1];
		float len = (float) Math.sqrt(dx*dx + dy*dy) + 0.001f;
		float ux = dx/len, uy = dy/len;
		float turn = (0.4f + r.nextFloat()*0.7f)*(r.nextBoolean() ? 1 : -1);
		float bx = ux*(float) Math.cos(turn) - uy*(float) Math.sin(turn);
		float by = ux*(float) Math.sin(turn) + uy*(float) Math.cos(turn);
		float reach = size*(0.08f + r.nextFloat()*0.22f)*(depth == 2 ? 1f : 0.6f);
		float[][] fork = fractal(new float[]{line[0][at], line[0][at] + bx*reach*0.5f, line[0][at] + bx*reach},
				new float[]{line[1][at], line[1][at] + by*reach*0.5f, line[1][at] + by*reach}, 3, 0.38f, r);
		polyline(sd, fork[0], fork[1], fork[0].length, size*0.6f, tint, a, 1f);
		if (depth > 1 && r.nextFloat() < 0.5f) branch(sd, fork, size*0.7f, tint, a*0.6f, r, depth - 1);
	}

	/** Midpoint displacement: each level doubles the segments and pushes the new points sideways. */
	private static float[][] fractal(float[] x, float[] y, int levels, float rough, Random r) {
		// Each level takes n points to 2n-1, offsetting every new midpoint perpendicular by up to
		// rough times the segment length; endpoints stay fixed.
		float[] cx = x.clone(), cy = y.clone();
		for (int l = 0; l < levels; l++) {
			int n = cx.length;
			float[] nx = new float[n*2 - 1], ny = new float[n*2 - 1];
			for (int i = 0; i < n - 1; i++) {
				float x0 = cx[i], y0 = cy[i], x1 = cx[i + 1], y1 = cy[i + 1];
				float dx = x1 - x0, dy = y1 - y0;
				float len = (float) Math.sqrt(dx*dx + dy*dy) + 0.0001f;
				float off = (r.nextFloat() - 0.5f)*2f*len*rough;
				nx[i*2] = x0;
				ny[i*2] = y0;
				nx[i*2 + 1] = (x0 + x1)/2f - dy/len*off;
				ny[i*2 + 1] = (y0 + y1)/2f + dx/len*off;
			}
			nx[nx.length - 1] = cx[n - 1];
			ny[ny.length - 1] = cy[n - 1];
			cx = nx;
			cy = ny;
		}
		return new float[][]{cx, cy};
	}

	/** Halo, tinted core and white center, brightest in the middle of the line. */
	private static void polyline(ScreenData sd, float[] x, float[] y, int n, float size, int tint, float a, float soft) {
		// Brightness peaks mid-line: 0.55 at the ends, 1.0 at the middle.
		int core = mixInt(tint, 0xffffff, 0.45f);
		for (int i = 0; i < n - 1; i++) {
			float k = a*(0.55f + 0.45f*(float) Math.sin(Math.PI*((i + 0.5f)/(n - 1))));
			ZoneUI.line(sd, x[i], y[i], x[i + 1], y[i + 1], size*0.05f, tint, 0.16f*k, 0.9f);
			ZoneUI.line(sd, x[i], y[i], x[i + 1], y[i + 1], Math.max(1.6f, size*0.015f), core, 0.85f*k, 0.6f);
			ZoneUI.line(sd, x[i], y[i], x[i + 1], y[i + 1], Math.max(0.6f, size*0.004f), 0xffffff, 0.5f*k, 0f);
		}
	}

	/**
	 * Poses held for random times between minHold and maxHold, each followed by a blend
	 * of blendTime into the next: gives the current and next pose and the blend between them.
	 */
	private static void heldPose(float t, long seed, float minHold, float maxHold, float blendTime, long[] poses, float[] blend) {
		// Time is cut into 2-second blocks, each reseeded from its index, so a pose is computed
		// from the block start without history; pose ids of successive blocks start 64 apart.
		long block = (long) Math.floor(t/2f);
		float at = block*2f;
		long pose = block*64L;
		Random r = new Random(seed + block*31337L);
		while (true) {
			float hold = minHold + r.nextFloat()*(maxHold - minHold) + blendTime;
			if (at + hold > t) {
				float into = t - at, still = hold - blendTime;
				poses[0] = pose;
				poses[1] = pose + 1L;
				// Zero while the pose holds, then a linear ramp to 1 over the final blendTime.
				blend[0] = into < still ? 0f : Math.min(1f, (into - still)/blendTime);
				return;
			}
			at += hold;
			pose++;
		}
	}

	/**
	 * Smoothstep between the current and next pose's shapes.
	 */
	private static float mixed(long[] poses, float blend, int i, int knots, int n) {
		float a = shape(poses[0], i, knots, n);
		return a + (shape(poses[1], i, knots, n) - a)*(blend*blend*(3f - 2f*blend));
	}

	/** Smooth value noise along the line, fixed by the pose. */
	private static float shape(long pose, int i, int knots, int n) {
		// Value noise with one random value in -1..1 per knot of the pose, smoothstep between
		// knots; the same pose and index always give the same value.
		float f = (float) i/n*knots;
		int k = (int) Math.floor(f);
		float fr = f - k;
		float a = (new Random(pose*97L + k).nextFloat() - 0.5f)*2f;
		return a + ((new Random(pose*97L + k + 1L).nextFloat() - 0.5f)*2f - a)*(fr*fr*(3f - 2f*fr));
	}

	/** The point at a distance along a path (wrapping around), and the normal there: {x, y, nx, ny}. */
	private static float[] pointAlong(float[] x, float[] y, float[] s, float len, float at) {
		// Wraps the distance into the path length: at -10 on a path of 100 becomes 90.
		float d = at % len;
		if (d < 0f) d += len;
		int lo = 0, hi = s.length - 1;
		// Binary search for the last point whose distance is at most d; the point is interpolated
		// toward the next one.
		while (lo < hi) {
			int mid = (lo + hi + 1)/2;
			if (s[mid] <= d) lo = mid; else hi = mid - 1;
		}
		int i0 = lo, i1 = Math.min(s.length - 1, lo + 1);
		float seg = s[i1] - s[i0];
		float f = seg > 0f ? (d - s[i0])/seg : 0f;
		float px = x[i0] + (x[i1] - x[i0])*f, py = y[i0] + (y[i1] - y[i0])*f;
		// The normal comes from a tangent over up to five neighbouring points, which smooths the
		// steps of the cell path.
		int a = Math.max(0, i0 - 2), b = Math.min(s.length - 1, i0 + 3);
		float tx = x[b] - x[a], ty = y[b] - y[a];
		float tl = (float) Math.sqrt(tx*tx + ty*ty) + 1e-6f;
		return new float[]{px, py, -ty/tl, tx/tl};
	}

	/**
	 * Linear mix per channel; alpha is dropped. 0x6f78ff mixed 0.45 toward white has red 111*0.55
	 * + 255*0.45 = 175.
	 */
	private static int mixInt(int a, int b, float f) {
		return (int) ((a >> 16 & 255)*(1f - f) + (b >> 16 & 255)*f) << 16
		     | (int) ((a >> 8 & 255)*(1f - f) + (b >> 8 & 255)*f) << 8
		     | (int) ((a & 255)*(1f - f) + (b & 255)*f);
	}

	// ---------------------------------------------------------------------
	// lightning on the horizon
	// ---------------------------------------------------------------------
	private static final float BOLT_LIFE = 1.15f, LEADER = 0.16f;
	/**
	 * Three strike slots used as a ring; strikeNext names the one the next strike overwrites.
	 */
	private final float[] strikeT = new float[MAX_STRIKES];   // when each strike was made
	private final float[] strikeX = new float[MAX_STRIKES], strikeY = new float[MAX_STRIKES];
	private final boolean[] splashed = new boolean[MAX_STRIKES];  // whether the strike has hit the water yet
	/**
	 * part 0 is the main bolt; for branches branchStart holds where along it they leave, as a
	 * fraction from the top.
	 */
	private final float[][][] boltPts = new float[MAX_STRIKES][][]; // [strike][part][point*3]; part 0 the bolt, parts 1.. the branches
	private final float[][] branchStart = new float[MAX_STRIKES][]; // where along the bolt (0..1) each branch starts
	private int strikeNext;

	// ---------------------------------------------------------------------

	private ScreenData creditsLayer;
	/**
	 * Pixels per unit for the current layer, from its larger side.
	 */
	private float ppuNow;
	/**
	 * The GPU title box; null when no title was drawn this frame.
	 */
	private int[] gpuBox;
	/**
	 * Non-null only while reflectionGpu calls drawTitle; that switches drawMirrorLetters to its
	 * upload branch.
	 */
	private ZoneGpu.Frame gpuNow;

	/**
	 * Draws the title letters and the arcs along them into the layer and returns their box; null
	 * in setup or portrait mode and on the very first frame.
	 */
	private int[] drawTitle(ScreenData m, int w, int h, float now) {

		if (setupMode || PORTRAIT) return null;
		
		long shownFor = Environment.realTime();
		// The title's clock starts at its first frame.
		if (titleShownAt < 0) { titleShownAt = shownFor; if (System.getProperty("dzone.zr.debug") != null) System.err.println("Title first shown"); }
		float t = (shownFor - titleShownAt)/1000f; 
		
		// sunT keeps growing past 1, and each spark clamps its own share; glowT runs through
		// fadeCurve, so it starts slowly.
		float sunT = Math.max(0, (t - arrival[0])/arrival[1]),
			  glowT = fadeCurve(Math.max(0, Math.min(1, (t - arrival[2])/arrival[3])));

		// The first frame has t of 0 and draws nothing.
		if (t <= 0) return null;

		// the baseline sits just above the waterline
		if (titleBaseline < 0 || titleBaselineH != h) { titleBaseline = (int) (waterlineY - h*0.02f); titleBaselineH = h; }

		// The baseline sits 2 percent of the height above the waterline.
		int baseline = titleBaseline;
		float size = Math.min(w*0.14f, h*0.205f);
		// The size is kept so letters 0.72 size tall end 5 percent below the top: a baseline of
		// 150 gives 138.9, never below 6 percent of height.
		size = Math.min(size, Math.max(h*0.06f, (baseline - h*0.05f)/0.72f)); // keep the letters on the screen
		Font font = ZoneUI.font("Michroma-Regular", size);
		int width = ZoneUI.width("D-ZONE", font, TITLE_TRACKING);
		
		drawMirrorLetters(m, w, h, font, baseline, glowT, sunT);
		float letterH = size*0.72f, left = w/2f - width/2f;

		// New arcs only once the glow is full, at random gaps of 0.4 to 1.8 s.
		if (glowT >= 1f && t > nextArcTime) { // a new arc along the top or bottom of the letters
			nextArcTime = t + 0.4f + rnd.nextFloat()*1.4f;
			int n = 16;
			arcX = new float[n + 1]; arcY = new float[n + 1];
			float x0 = left + rnd.nextFloat()*width, x1 = x0 + (rnd.nextFloat() - 0.5f)*size*2.2f;
			boolean up = rnd.nextBoolean();
			// Along the tops of the letters 2 pixels above them, or along the baseline 2 pixels
			// below.
			float y0 = baseline - (up ? letterH : 0) + (up ? -2 : 2);
			arcX[0] = x0; arcY[0] = y0;
			// The end is kept within the width of the title.
			arcX[n] = Math.max(left, Math.min(left + width, x1)); arcY[n] = y0;
			displace(arcX, arcY, 0, n, size*0.3f);
			smooth(arcX, arcY);
			// Displacement is made one-sided and 2.2 times larger, so the arc bows away from the
			// letters.
			for (int i = 1; i < n; i++) arcY[i] = y0 + Math.abs(arcY[i] - y0)*2.2f*(up ? -1 : 1); // bow away from the letters
			arcT = t;
		}
		
		if (arcX != null && t - arcT < 0.35f) { // the arc fades out
			// Lives 0.35 s, fading as a power of 1.5 with a fast 40 radian per second flicker.
			float a = t - arcT, life = (float) Math.pow(1 - a/0.35f, 1.5)*(0.85f + 0.15f*(float) Math.sin(a*40f));
			for (int i = 0; i < arcX.length - 1; i++) {
				float lw = 3.5f;
				ZoneUI.line(m, arcX[i], arcY[i], arcX[i + 1], arcY[i + 1], lw, 0x7f8cff, 0.10f*life, 0.8f);
				ZoneUI.line(m, arcX[i], arcY[i], arcX[i + 1], arcY[i + 1], 0.9f, 0xe6faff, 0.8f*life, 0.5f);
			}
		}

		// The pad gives the reflection room for the arcs.
		int pad = (int) (size*0.6f);   // the box around the title, with room for arcs
		return new int[]{ Math.max(0, (int) left - pad), Math.max(0, (int) (baseline - letterH) - pad),
				Math.min(w, (int) (left + width) + pad), Math.min(h, baseline + pad) };

	}

	/**
	 * Sum of word widths plus a gap between each pair.
	 */
	private static float lineWidth(int from, int to, Font f, float ls, float gap) {
		float ww = 0;
		for (int i = from; i < to; i++) ww += ZoneUI.width(CRAFTS[i], f, ls);
		return ww + gap*(to - from - 1);
	}

	// ---------------------------------------------------------------------

	private void drawCredits(ScreenData m, int w, int h, float now) {

		// Credits do not show in setup or portrait mode.
		if (setupMode || PORTRAIT) return;
		
		// They fade in from 2.8 s over 1.6 s.
		float fade = Math.max(0, Math.min(1, (now - 2.8f)/1.6f));
		if (fade <= 0) return;
		
		// Phones size the text from Global.pt(); elsewhere from the screen height with pixel
		// minimums.
		float pt = Global.phone() ? Global.pt() : 0f;   // point size on phones
		
		Font small = ZoneUI.font("Michroma-Regular", pt > 0 ? 10.5f*pt : Math.max(10, h*0.0145f));
		Font big = ZoneUI.font("Michroma-Regular", pt > 0 ? 17f*pt : Math.max(16, h*0.03f));

		float ls = 0.42f, gap = small.getSize2D()*2.2f;
		int perLine = CRAFTS.length;     // crafts on one line
		
		// too wide: tighten, then break into lines of two
		if (lineWidth(0, CRAFTS.length, small, ls, gap) > w*0.92f) { ls = 0.2f; gap = small.getSize2D()*1.6f; }
		// If the line is still too wide after tightening, the four crafts break into two lines of
		// two.
		if (lineWidth(0, CRAFTS.length, small, ls, gap) > w*0.92f) perLine = 2;
		
		// Rounded-up line count: four crafts at two per line give two lines.
		int lineN = (CRAFTS.length + perLine - 1)/perLine;
		int lineGap = (int) (small.getSize2D()*1.9f);
		// Extra lines push the block up, so the author line stays in the same place.
		int cy = h - (int) (h*(pt > 0 ? 0.2f : 0.175f)) - (lineN - 1)*lineGap;
		int authorY = cy + (lineN - 1)*lineGap + (int) (big.getSize2D()*1.9f);

		for (int ln = 0; ln < lineN; ln++) {
			
			int a = ln*perLine, b = Math.min(CRAFTS.length, a + perLine);
			int y = cy + ln*lineGap;
			
			float start = (w - lineWidth(a, b, small, ls, gap))/2;
			float x = start;
			
			for (int i = a; i < b; i++) {
				ZoneUI.text(m, CRAFTS[i], (int) x, y, small, 0x7fe6f2, 0.82f*fade, ls, 0.3f);
				x += ZoneUI.width(CRAFTS[i], small, ls);
				if (i < b - 1) {
					// A pulsing diamond of two triangles and a dot sits between crafts, each pulse
					// shifted in phase.
					float mx = x + gap/2, my = y - small.getSize2D()*0.36f; // a pulsing diamond between the crafts
					float ss = 0.6f + 0.4f*(float) Math.sin(now*1.3f - i*1.1f);
					float r = Math.max(2.5f, small.getSize2D()*0.24f);
					ZoneUI.triangle(m, mx - r, my, mx, my - r, mx + r, my, 0x7fe6f2, 0.75f*fade*ss);
					ZoneUI.triangle(m, mx - r, my, mx, my + r, mx + r, my, 0x7fe6f2, 0.75f*fade*ss);
					ZoneUI.line(m, mx, my, mx, my, r*1.2f, 0xffffff, 0.5f*fade*ss, 1f);
					x += gap;
				}
			}
			
		}

		int authorW = ZoneUI.width(AUTHOR, big, 0.2f);
		ZoneUI.textCentered(m, AUTHOR, w/2, authorY, big, 0xffffff, 0.97f*fade, 0.2f, 0.35f);

		// fading lines either side of the name
		float lineY = authorY - big.getSize2D()*0.36f, wing = Math.min(w*0.16f, authorW*0.7f);
		// Wings either side of the name fade in 12 steps with the square of distance.
		float gap2 = big.getSize2D()*0.9f;
		int steps = 12;
		
		for (int i = 0; i < steps; i++) {
			
			float f0 = i/(float) steps, f1 = (i + 1)/(float) steps, a = 0.5f*fade*(1f - f0)*(1f - f0);
			float x0 = w/2f - authorW/2f - gap2, x1 = w/2f + authorW/2f + gap2;
			ZoneUI.line(m, x0 - wing*f0, lineY, x0 - wing*f1, lineY, 1f, 0x7fe6f2, a, 0.3f);
			ZoneUI.line(m, x1 + wing*f0, lineY, x1 + wing*f1, lineY, 1f, 0x7fe6f2, a, 0.3f);
		}

		ZoneUI.text(m, "\u00a9 1992", (int) (w*0.035f), h - (int) (h*0.022f), ZoneUI.font("Rajdhani-Regular", pt > 0 ? 10.5f*pt : Math.max(10, h*0.0155f)), 0x8c969e, 0.55f*fade, 0.04f, 0f);

		float pulse = 0.55f + 0.25f*(float) Math.sin(now*2.2f);
		Font hint = ZoneUI.font("Michroma-Regular", pt > 0 ? 10.5f*pt : Math.max(9, h*0.012f));
		// Touch.words picks between the key prompt and the tap prompt.
		ZoneUI.textCentered(m, Touch.words("PRESS ANY KEY", "TAP TO BEGIN"), w/2, h - (int) (h*0.022f), hint, 0x7fe6f2, pulse*fade, 0.6f, 0.2f);
	}

	// ---------------------------------------------------------------------
	
	private static final int MAX_STRIKES = 3;

	/**
	 * Makes a new strike when its time comes, then lights and splashes every live strike in the
	 * scene.
	 */
	private void updateStrikes(float now, Scene s) {
		if (now > nextStrike) { // a new strike, far out to one side
			// The next strike comes 4.5 to 11 s later.
			nextStrike = now + 4.5f + rnd.nextFloat()*6.5f;
			int i = strikeNext; strikeNext = (strikeNext + 1)%MAX_STRIKES;
			// 650 to 1550 units ahead and 42 to 77 percent of that to one side, out near the
			// horizon.
			float side = rnd.nextBoolean() ? 1 : -1, ahead = 650f + rnd.nextFloat()*900f, lat = side*ahead*(0.42f + rnd.nextFloat()*0.35f);
			float x = (float) s.cameraX + fwdX*ahead + rightX*lat, y = (float) s.cameraY + fwdY*ahead + rightY*lat;
			strikeX[i] = x; strikeY[i] = y;
			strikeT[i] = now; splashed[i] = false;
			
			// The bolt comes from 0.38 of its distance ahead in height: 1000 ahead starts at 380.
			float top = ahead*0.38f;   // height the bolt comes from
			int branches = 2 + rnd.nextInt(3);
			boltPts[i] = new float[1 + branches][]; branchStart[i] = new float[1 + branches];

			// the main bolt, down to the water
			boltPts[i][0] = channel(x, y, top, x + rightX*(rnd.nextFloat() - 0.5f)*60f, y + rightY*(rnd.nextFloat() - 0.5f)*60f,
					ZoneRenderer.WATER_Z, 48, 0.16f);
			
			// Two to four branches leave the main bolt at points 8 through 35 of its 49.
			for (int b = 1; b <= branches; b++) {
				// branches leave the bolt partway down and stop above the water
				int k = 8 + rnd.nextInt(28), pk = k;
				// A branch drops 22 to 47 percent of the bolt's height, sideways, ending at least
				// 5 units above water.
				float px = boltPts[i][0][pk*3], py = boltPts[i][0][pk*3 + 1], pz = boltPts[i][0][pk*3 + 2];
				float drop = (top - ZoneRenderer.WATER_Z)*(0.22f + rnd.nextFloat()*0.25f), side2 = (rnd.nextBoolean() ? 1 : -1)*(0.5f + rnd.nextFloat()*0.7f);
				boltPts[i][b] = channel(px, py, pz, px + rightX*side2*drop*0.8f, py + rightY*side2*drop*0.8f,
						Math.max(ZoneRenderer.WATER_Z + 5f, pz - drop*0.7f), 24, 0.2f);
				branchStart[i][b] = pk/48f;
			}
		}
		
		for (int i = 0; i < MAX_STRIKES; i++) {
			// Live strikes splash once when the leader ends and add a cool light scaled by
			// boltLight.
			float t = now - strikeT[i], b = boltLight(t);
			if (b <= 0) continue;
			if (!splashed[i] && t >= LEADER) { splashed[i] = true; Reference.zoneRenderer.splash(strikeX[i], strikeY[i], 14f); }
			s.addStaticLight(strikeX[i], strikeY[i], 20f, 0.09f*b, 0.11f*b, 0.20f*b);
		}
	}

	/**
	 * Builds a 3D bolt from top to foot: sideways wander along the camera's right vector with
	 * amplitude spread times the height, and a little vertical wander; displace leaves both ends
	 * at zero, so the bolt meets them exactly.
	 */
	private float[] channel(float x0, float y0, float z0, float x1, float y1, float z1, int n, float spread) {
		float[] ox = new float[n + 1], oy = new float[n + 1];
		displace(ox, oy, 0, n, Math.abs(z0 - z1)*spread);
		smooth(ox, oy);
		float[] pts = new float[(n + 1)*3];
		for (int i = 0; i <= n; i++) {
			float f = i/(float) n;
			pts[i*3] = x0 + (x1 - x0)*f + rightX*ox[i];
			pts[i*3 + 1] = y0 + (y1 - y0)*f + rightY*ox[i];
			pts[i*3 + 2] = z0 + (z1 - z0)*f + oy[i]*0.3f;  // a little vertical wander
		}
		return pts;
	}

	/**
	 * A dim leader of 0.35 for the first 0.16 s, then a decay with flicker: at 0.655 s the base is
	 * 0.5^1.8, about 0.29.
	 */
	private static float boltLight(float t) {
		if (t < 0 || t > BOLT_LIFE) return 0;
		if (t < LEADER) return 0.35f;                     // the leader, before the main stroke
		float f = (t - LEADER)/(BOLT_LIFE - LEADER);
		return (float) Math.pow(1f - f, 1.8f)*(0.9f + 0.1f*(float) Math.sin(t*23f));
	}

	/**
	 * Derived from the strike's start time and slot, so the tint holds for the strike's whole
	 * life.
	 */
	private int strikeTint(int i) {
		// a stable tint for each strike
		return SPARK_TINTS[((int) Math.abs(strikeT[i]*7.3f) + i*3)%SPARK_TINTS.length];
	}

	/**
	 * Draws live horizon strikes into the layer, mirrored across the water when drawing the
	 * reflection.
	 */
	private void drawBolts(ZoneRenderer zr, ScreenData m, float now, final boolean reflection) {
		// z becomes 2*WATER_Z - z in the reflection, the height mirrored across the water.
		float zFlip = 2f*ZoneRenderer.WATER_Z;
		ppuNow = Math.max(m.width, m.height)*10f/15f;
		for (int i = 0; i < MAX_STRIKES; i++) {
			
			float t = now - strikeT[i], b = boltLight(t);
			if (b <= 0 || boltPts[i] == null) continue;
			
			// The bolt grows down over the leader; each branch starts growing once the growth
			// passes its start: start 0.5 at growth 0.75 shows about half of it.
			float grow = Math.min(1f, t/LEADER);   // the bolt grows down during the leader
			for (int part = 0; part < boltPts[i].length; part++) {
				float[] p = boltPts[i][part];
				int nPts = p.length/3, shown = (int) ((part == 0 ? grow : Math.max(0, Math.min(1, (grow - branchStart[i][part])/(1f - branchStart[i][part] + 0.001f))))*(nPts - 1));
				float strength = part == 0 ? 1f : 0.45f;
				for (int j = 0; j < shown; j++) {
					float za = p[j*3 + 2], zb = p[j*3 + 5];
					if (reflection) { za = zFlip - za; zb = zFlip - zb; }
					if (!zr.project(p[j*3], p[j*3 + 1], za, proj)) continue;
					if (!zr.project(p[j*3 + 3], p[j*3 + 4], zb, proj2)) continue;
					float grad = (float) j/(nPts - 1);
					// The main bolt is faint near its top for the first fifth; branches fade
					// toward their ends; the reflection is at 80 percent.
					float a = b*strength*(part == 0 ? Math.min(1f, grad*5f + 0.15f) : 1f - grad)*(reflection ? 0.8f : 1f);
					int tint = part == 0 ? strikeTint(i) : mixInt(strikeTint(i), SPARK_TINTS[(i + part)%SPARK_TINTS.length], 0.5f);
					int core = mixInt(tint, 0xffffff, 0.45f);
					float wd = Math.max(part == 0 ? 0.9f : 0.6f, proj[2]*ppuNow*(part == 0 ? 0.9f : 0.5f));
					// halo, tinted core, white center
					ZoneUI.line(m, proj[0], proj[1], proj2[0], proj2[1], wd*5f, tint, 0.14f*a, 0.8f);
					// Width follows projected scale, with minimum widths so far bolts stay
					// visible.
					ZoneUI.line(m, proj[0], proj[1], proj2[0], proj2[1], Math.max(1f, wd*1.4f), core, 0.8f*a, 0.5f);
					ZoneUI.line(m, proj[0], proj[1], proj2[0], proj2[1], Math.max(0.5f, wd*0.4f), 0xffffff, 0.55f*a, 0.1f);
				}
			}
			// A soft glow at the top of the bolt.
			float rt = boltPts[i][0][2];  // a glow at the top of the bolt
			float rz = reflection ? zFlip - rt : rt;
			if (zr.project(boltPts[i][0][0], boltPts[i][0][1], rz, proj))
				softGlow(m, proj[0], proj[1], 120f*proj[2]*900f, strikeTint(i), 0.16f*b);
		}
	}

	/** An additive elliptical glow, wider than high. */
	private static void softGlow(ScreenData m, float cx, float cy, float radius, int tint, float a) {
		// Adds an ellipse 1.6 times wider than high with a cubed falloff; the radius is capped at
		// 220 and tiny or faint glows are skipped.
		if (a <= 0.002f || radius < 2) return;
		float r = Math.min(radius, 220f);
		int x0 = Math.max(0, (int) (cx - r*1.6f)), x1 = Math.min(m.width - 1, (int) (cx + r*1.6f));
		int y0 = Math.max(0, (int) (cy - r)), y1 = Math.min(m.height - 1, (int) (cy + r));
		for (int y = y0; y <= y1; y++) {
			int[] row = m.point[y];
			float dy = (y - cy)/r;
			for (int x = x0; x <= x1; x++) {
				float dx = (x - cx)/(r*1.6f);
				float insert = 1f - (dx*dx + dy*dy);
				if (insert > 0) ZoneUI.addLight(row, x, tint, insert*insert*insert*a);
			}
		}
	}

	/**
	 * Recursive midpoint displacement between two indices, shrinking the amplitude by 0.55 per
	 * level; y moves a quarter as much as x.
	 */
	private void displace(float[] x, float[] y, int i0, int i1, float amp) {
		if (i1 - i0 < 2) return;
		int mid = (i0 + i1)/2;
		x[mid] = (x[i0] + x[i1])/2 + (rnd.nextFloat() - 0.5f)*amp;
		y[mid] = (y[i0] + y[i1])/2 + (rnd.nextFloat() - 0.5f)*amp*0.25f;
		displace(x, y, i0, mid, amp*0.55f);
		displace(x, y, mid, i1, amp*0.55f);
	}

	/**
	 * Two passes of a 1-2-1 filter over inner points; the endpoints stay.
	 */
	private static void smooth(float[] x, float[] y) {
		int n = x.length - 1;
		for (int pass = 0; pass < 2; pass++) {
			float[] nx = x.clone(), ny = y.clone();
			for (int i = 1; i < n; i++) { x[i] = nx[i - 1]*0.25f + nx[i]*0.5f + nx[i + 1]*0.25f;
				y[i] = ny[i - 1]*0.25f + ny[i]*0.5f + ny[i + 1]*0.25f; }
		}
	}

	/** The GPU path of the reflection: the title, arcs and bolts are handed to the GPU frame. */
	private void reflectionGpu(ZoneRenderer zr) {
		
		// Recomputes the horizon and waterline like the CPU path, so over and the letters read the
		// same values.
		int w = zr.width(), h = zr.height();
		if (titleLayer == null || titleLayer.width != w || titleLayer.height != h) {
			titleLayer = new ScreenData(w, h, "title");
			reflLayer = new ScreenData(w, h, "title reflection");
			boltLayer = new ScreenData(w, h, "title sparks");
			glassLayer = new ScreenData(w, h, "title glass lit by sparks");
		}
		
		float now = seconds();
		zr.project(zr.cameraX() + fwdX*1_000_000f, zr.cameraY() + fwdY*1_000_000f, zr.cameraZ(), proj);
		horizonY = proj[1];
		zr.project(zr.cameraX() + fwdX*1200f, zr.cameraY() + fwdY*1200f, ZoneRenderer.WATER_Z, proj);
		waterlineY = Math.max(horizonY, proj[1]);
		ZoneGpu.Frame f = zr.gpuFrame();
		gpuBox = null;
		
		if (!setupMode && !PORTRAIT) {
			// The layers are pointed at GPU line lists only during drawTitle, so later CPU drawing
			// into them is not sent.
			gpuNow = f; // the letters go to the GPU while drawing the title
			titleLayer.gpu = f.titleArcs;
			boltLayer.gpu = f.titleBolts;
			gpuBox = drawTitle(titleLayer, w, h, now);
			titleLayer.gpu = null; boltLayer.gpu = null; gpuNow = null;
		}
		
		// f.letters is set by the letter upload; only then does the reflection region need the
		// title rows.
		if (gpuBox != null && f.letters) {           // the rows the reflected title can reach
			int y0 = Math.max(0, (int) horizonY + 1);
			int y1 = Math.min(h, (int) (waterlineY + (waterlineY - gpuBox[1])*1.6f) + 2);
			if (y1 > y0 && gpuBox[2] > gpuBox[0]) { f.trX = gpuBox[0]; f.trY = y0; f.trW = gpuBox[2] - gpuBox[0]; f.trH = y1 - y0; }
			f.titleFhX = fwdX; f.titleFhY = fwdY; f.titleDist = TITLE_DISTANCE; f.titleBend = REFL_BEND;
		}
		
		// The mirrored strikes go to the GPU reflection lines.
		reflLayer.gpu = f.titleReflLines;
		drawBolts(zr, reflLayer, now, true); // the lightning, mirrored
		reflLayer.gpu = null;
		f.titleReflGain = REFL_GAIN;
		
	}

	/**
	 * The GPU version of over(): bolts, strikes and lens data go to the frame, and the credits are
	 * drawn on the CPU into the bottom 30 percent and handed over as pixels.
	 */
	private void overGpu(ZoneRenderer zr, ScreenData sd) {
		
		int w = zr.width(), h = zr.height();
		float now = seconds();
		ZoneGpu.Frame f = zr.gpuFrame();
		f.waterline = waterlineY;
		drawTankStrike(zr, sd); drawBolts(zr, sd, now, false);
		if (PhotoLens.ON && !setupMode) { lens.rows(zr, w, h, 0.7f, TITLE_DISTANCE, waterlineY);
			f.lens = true; f.lensRadius = lens.radii(); f.lensHaze = lens.hazes(); }
		
		if (!setupMode && !PORTRAIT && now > 2.8f) { // the credits, drawn into the bottom 30% and handed over
			int cy = (int) (h*0.7f);
			if (creditsLayer == null || creditsLayer.width != w || creditsLayer.height != h)
				creditsLayer = new ScreenData(w, h, "title credits");
			// Only the credit rows are cleared, since only they are copied.
			for (int y = cy; y < h; y++) java.util.Arrays.fill(creditsLayer.point[y], 0);
			drawCredits(creditsLayer, w, h, now);
			int[] pix = new int[w*(h - cy)];
			for (int y = cy; y < h; y++) System.arraycopy(creditsLayer.point[y], 0, pix, (y - cy)*w, w);
			f.credits = pix; f.crY = cy; f.crH = h - cy;
		}
		// Same fade as the CPU path.
		f.fade = Math.min(1f, now/2.2f)*(setupMode ? 0.62f : 1f);
		
	}

	// ---------------------------------------------------------------------

	private static void clear(ScreenData m) {
		// Zeros every pixel, which all compositing passes treat as empty.
		for (int y = 0; y < m.height; y++) java.util.Arrays.fill(m.point[y], 0);
	}

	/**
	 * Adds b scaled by w to a per channel, saturating at 255 and dropping alpha: 128 plus 192*0.6
	 * gives 243.
	 */
	private static int addRGB(int a, int b, float w){
		return Math.min(255, (a >> 16 & 255) + (int) ((b >> 16 & 255)*w)) << 16
		     | Math.min(255, (a >> 8 & 255) + (int) ((b >> 8 & 255)*w)) << 8
		     | Math.min(255, (a & 255) + (int) ((b & 255)*w));
	}
	
	/**
	 * Mixes two ints through multiplies and shift-xor steps into one.
	 */
	private static int hash(int x, int y){
		int h = (x*31 + 7)*374761393 + (y*17 + 3)*668265263;
		h = (h^(h >>> 13))*1274126177; return h^(h >>> 16);
	}

	/**
	 * Scales each channel by f and drops alpha; callers pass coverage fractions in 0..1.
	 */
	private static int scaleRGB(int c, float f){
		return (int) ((c >> 16 & 255)*f) << 16 
		     | (int) ((c >> 8 & 255)*f) << 8 
		     | (int) ((c & 255)*f);
	}
}
