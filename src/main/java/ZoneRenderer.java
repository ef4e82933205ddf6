import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The play area of render style 1: its game rules (tuning, missile kinds, the tank hull), the water
 * and wall grid, and the camera projection are real. The drawing is a STAND-IN: there is no GPU back
 * end, so render() draws the scene through the classic Renderer, with the bombs and jewels that the
 * game registers, then the title overlay; the visual effects (flash, bursts, heal, ECM, teleport,
 * focal) draw nothing and only keep their return values.
 */
class ZoneRenderer
	{
	/** Drawing laid over the rendered frame (the title scene): reflection first, then over. */
	interface Overlay
		{
		void reflection(ZoneRenderer zr, int[] out, float[] depth);
		boolean gpuReady();
		void over(ZoneRenderer zr, ScreenData sd);
		float photoFocus();
		}

	interface RowJob { void rows(int ya, int yb); }

	/** A tuning constant: def, unless -Ddzone.zr.<name> sets it. */
	static float tune(String name, float def)
		{
		// The property is read as text, with def as its default; an unparsable value also gives
		// def.
		try { return Float.parseFloat(System.getProperty("dzone.zr."+name,""+def)); }
		catch (NumberFormatException e) { return def; }
		}

	/**
	 * Read once when the class loads, so changing the property later has no effect.
	 */
	static final float T_BOW=tune("tankBow",0.15f), T_SWEEP=tune("tankSweep",1f), T_HUM=tune("tankHum",0.2f);
	static final float DART_LENGTH=tune("dartLength",1.6f), DART_GIRTH=tune("dartGirth",0.7f);
	static final float WATER_Z=0f;

	// Per-frame registrations, cleared after each render.
	List bombs=new ArrayList(), guidedMissiles=new ArrayList(), engineMissiles=new ArrayList(), jewels=new ArrayList(), redDots=new ArrayList();
	/**
	 * Keys are compared by reference, so equal but distinct missiles get separate entries.
	 */
	Map missileModels=new IdentityHashMap();
	// Title scene hooks.
	Overlay overlay;
	Object surfaceKey;
	Model3DMatrix[] extraTankModels;
	int[] extraTankRGB;
	float waterLightGain=1f, rippleTimeScale=1f;

	final RippleField ripples=new RippleField(-800f,800f,3f);
	private Object wallsFor=null;
	private boolean wallsStale=true, slopesReady=false;
	private long lastRender=-1;
	private float camX, camY, camZ, n;
	private int width=1, height=1, flipX=1, flipY=1;
	private final float[][] toCamera=new float[4][4], toWorld=new float[4][4];

	//-------------------------------------
	//	missile kinds
	//-------------------------------------
	private static WeaponSpecification spec(DZoneMissile m) { return m==null ? null : m.weaponSpecification; }

	static boolean isLaser(DZoneMissile m)
		{
		WeaponSpecification ws=spec(m);
		// A laser by its type, or by a model name containing "Laser" (case-sensitive).
		return ws!=null && (ws.type==WeaponSpecification.LASER || (ws.modelName!=null && ws.modelName.indexOf("Laser")>=0));
		}

	static boolean isSparkFiend(DZoneMissile m) { return spec(m)!=null && spec(m).specificationID==322; }
	static boolean isSpark(DZoneMissile m) { return spec(m)!=null && (spec(m).specificationID==313 || spec(m).specificationID==503); }

	static int breakerParts(DZoneMissile m)
		{
		if (spec(m)==null) return 0;
		// The part count follows what a second fire does to an already launched missile; any other
		// action gives 0.
		switch (spec(m).actionWhenFiredAfterAlreadyLaunched)
			{
			case WeaponSpecification.LAUNCH_TRI_BREAKER: return 3;
			case WeaponSpecification.LAUNCH_QUINT_BREAKER: return 5;
			case WeaponSpecification.LAUNCH_OCTO_BREAKER: return 8;
			default: return 0;
			}
		}

	static boolean isBomb(DZoneMissile m) { return spec(m)!=null && spec(m).isBomb(); }
	/**
	 * A warhead that breaks into parts does not count as an armed bomb.
	 */
	static boolean isArmedBomb(DZoneMissile m) { return spec(m)!=null && spec(m).hasWarhead() && breakerParts(m)==0; }
	/**
	 * guideSpecification 1 or 2 counts as guided and 3 as a swirler; any other value is neither.
	 */
	static boolean isGuided(DZoneMissile m) { return spec(m)!=null && (spec(m).guideSpecification==1 || spec(m).guideSpecification==2); }
	static boolean isSwirler(DZoneMissile m) { return spec(m)!=null && spec(m).guideSpecification==3; }
	static boolean isHealBeacon(DZoneMissile m) { return spec(m)!=null && spec(m).isHealBeacon(); }
	static boolean isDart(DZoneMissile m) { return spec(m)!=null && "standardMissile".equals(spec(m).modelName); }

	//-------------------------------------
	//	tank hull
	//-------------------------------------
	/** {xMin,xMax,yMin,yMax,zMin,zMax,cx,cy,hx,hy} of the model's visible polygons; a default box for an empty model. */
	static float[] computeTankCorners(Model3DMatrix model)
		{
		// Starting at the extremes lets the first vertex set both bounds of each axis.
		float xMin=Float.MAX_VALUE, xMax=-Float.MAX_VALUE, yMin=Float.MAX_VALUE, yMax=-Float.MAX_VALUE, zMin=Float.MAX_VALUE, zMax=-Float.MAX_VALUE;
		PolygonIterator it=new PolygonIterator(model,PolygonIterator.ALL_POLYGON_GROUPS);
		for (PolygonGroup g=it.nextPolygonGroup(); g!=null; g=it.nextPolygonGroup())
			{
			// Groups whose name contains "ghost", in any case, are left out of the bounds.
			if (g.name!=null && g.name.toLowerCase().indexOf("ghost")>=0) continue;
			for (Object o : g.polygons)
				{
				Polygon p=(Polygon)o;
				for (Vertex v : new Vertex[] {p.v1,p.v2,p.v3})
					{
					xMin=Math.min(xMin,v.x); xMax=Math.max(xMax,v.x); yMin=Math.min(yMin,v.y); yMax=Math.max(yMax,v.y); zMin=Math.min(zMin,v.z); zMax=Math.max(zMax,v.z);
					}
				}
			}
		// With no polygons, or a model flat in x or y, min is not below max, so a 36 by 24 by 12
		// box is used.
		if (xMin>=xMax || yMin>=yMax) { xMin=-18; xMax=18; yMin=-12; yMax=12; zMin=0; zMax=12; }
		// Centre and half-size follow, e.g. x from -18 to 18 gives cx 0, hx 18.
		return new float[] {xMin,xMax,yMin,yMax,zMin,zMax,(xMin+xMax)/2,(yMin+yMax)/2,(xMax-xMin)/2,(yMax-yMin)/2};
		}

	/** Bends one footprint point: the nose (+x) bows out by bow, and c[10] sweeps the rear sideways. */
	static void tankShape(float[] c, float bow, float x, float y, float[] out)
		{
		// u and v run from -1 to 1 across the footprint; a zero half-size gives 0 instead of
		// dividing by zero.
		float u=c[8]>0 ? (x-c[6])/c[8] : 0, v=c[9]>0 ? (y-c[7])/c[9] : 0;
		// c[10] is optional: the ten values from computeTankCorners give no sweep.
		float sweep=c.length>10 ? c[10] : 0;
		float rear=Math.max(0,-u);
		// Only the front half (u>0) bows, most on the centre line (v=0) and not at all at the
		// sides. With bow 0.15, hx 18, u=1, v=0 the nose moves 0.675.
		out[0]=x+bow*c[8]*Math.max(0,u)*(1-v*v)*0.25f;
		// Only the rear half (u<0) shifts sideways, growing with the square of its distance behind
		// the centre.
		out[1]=y+sweep*rear*rear*0.1f*c[9];
		}

	/** The hull's outline as a closed loop of n+1 points, {xs, ys}, its last point the first. */
	static float[][] tankOutline(float[] c, float bow, int n)
		{
		float[][] o=new float[2][n+1];
		float[] xy=new float[2];
		float w=2*c[8], h=2*c[9], perimeter=2*(w+h);
		for (int i=0; i<n; i++)
			{
			// Walks the rectangle's perimeter in even steps: bottom edge, right, top backwards,
			// left. A 36 by 24 box has perimeter 120, so n=120 gives one unit per point.
			float d=perimeter*i/n, x, y;
			if (d<w) { x=c[0]+d; y=c[2]; }
			else if (d<w+h) { x=c[1]; y=c[2]+d-w; }
			else if (d<2*w+h) { x=c[1]-(d-w-h); y=c[3]; }
			else { x=c[0]; y=c[3]-(d-2*w-h); }
			tankShape(c,bow,x,y,xy);
			o[0][i]=xy[0]; o[1][i]=xy[1];
			}
		// The closing point repeats the first, so the loop has n+1 points.
		o[0][n]=o[0][0]; o[1][n]=o[1][0];
		return o;
		}

	/** Splits a triangle on its longest edge (in x,y) until no edge is longer than sqrt(maxSq), then adds the pieces. */
	static void bisectPublic(Vertex a, Vertex b, Vertex c, JCColor col, float maxSq, Vector out) { bisect(a,b,c,col,maxSq,out,0); }

	private static float dist2(Vertex p, Vertex q) { return (p.x-q.x)*(p.x-q.x)+(p.y-q.y)*(p.y-q.y); }

	private static void bisect(Vertex a, Vertex b, Vertex c, JCColor col, float maxSq, Vector out, int depth)
		{
		float ab=dist2(a,b), bc=dist2(b,c), ca=dist2(c,a);
		// The depth cap bounds the recursion at 2^14 pieces per triangle, even when maxSq is zero
		// or negative.
		if (depth>=14 || Math.max(ab,Math.max(bc,ca))<=maxSq) { out.add(new Polygon(a,b,c,col)); return; }
		// Each split keeps the corners in their original order, so the pieces keep the triangle's
		// winding.
		if (ab>=bc && ab>=ca) { Vertex m=mid(a,b); bisect(a,m,c,col,maxSq,out,depth+1); bisect(m,b,c,col,maxSq,out,depth+1); }
		else if (bc>=ca) { Vertex m=mid(b,c); bisect(a,b,m,col,maxSq,out,depth+1); bisect(a,m,c,col,maxSq,out,depth+1); }
		else { Vertex m=mid(c,a); bisect(a,b,m,col,maxSq,out,depth+1); bisect(m,b,c,col,maxSq,out,depth+1); }
		}

	/**
	 * z is averaged too, so the pieces stay in the original triangle's plane.
	 */
	private static Vertex mid(Vertex p, Vertex q) { return new Vertex((p.x+q.x)/2,(p.y+q.y)/2,(p.z+q.z)/2); }

	//-------------------------------------
	//	water and walls
	//-------------------------------------
	/** The walls of the current round, built again when the round changes or obstacles moved; the game calls it every tick. */
	void refreshWalls()
		{
		DZoneRound round=Reference.dzoneGame==null ? null : Reference.dzoneGame.dzoneRound;
		// Rebuilds only when the round object changes (by reference) or obstaclesMoved has marked
		// the walls stale.
		if (round==wallsFor && !wallsStale) return;
		// With no game or no round, the walls are cleared.
		if (round==null) ripples.clearWalls();
		else SimWalls.build(ripples,round);
		wallsFor=round; wallsStale=false;
		}

	void obstaclesMoved() { wallsStale=true; }
	void setRippleWrap(boolean wrap) { ripples.wrap=wrap; }
	void pushRipple(float x, float y, float radius, float amplitude) { ripples.push(x,y,radius,amplitude); }
	/**
	 * A splash pushes a dip whose depth scales with brightness.
	 */
	void splash(float x, float y, float brightness) { ripples.push(x,y,6f,-0.1f*brightness); }
	void wake(float x, float y, float yaw, float speed, float hum, long ms)
		{
		// The ripple is placed 6 units behind along yaw; its depth grows with speed and elapsed ms
		// plus hum. Speed 100, 50 ms and hum 0.2 give -(0.1+0.002) = -0.102.
		if (speed>0) ripples.push(x-(float)Math.cos(yaw)*6,y-(float)Math.sin(yaw)*6,5f,-(0.02f*speed*ms/1000f+hum*0.01f));
		}

	void slope(float x, float y, float[] out)
		{
		// Slopes are computed on first use; render() updates them every frame and sets this flag
		// itself.
		if (!slopesReady) { ripples.updateSlopes(); slopesReady=true; }
		ripples.slope(x,y,out);
		}

	/**
	 * Marking the walls stale makes the next refreshWalls rebuild them.
	 */
	void recover() { ripples.clear(); clearEffects(); wallsStale=true; }

	String waterState() { return "water: peak "+ripples.maxAbs()+", walls "+(ripples.hasWalls() ? "on" : "off")+", wrap "+ripples.wrap; }

	void clearEffects()
		{
		bombs.clear(); guidedMissiles.clear(); engineMissiles.clear(); jewels.clear(); redDots.clear(); missileModels.clear();
		}

	//-------------------------------------
	//	camera
	//-------------------------------------
	float cameraX() { return camX; }
	float cameraY() { return camY; }
	float cameraZ() { return camZ; }
	int width() { return width; }
	int height() { return height; }
	boolean onGpu() { return false; }
	ZoneGpu.Frame gpuFrame() { return null; }

	private void cacheCamera(JCWindow w)
		{
		Scene scene=Reference.scene;
		camX=(float)scene.cameraX; camY=(float)scene.cameraY; camZ=(float)scene.cameraZ;
		// Sizes are in anti-aliased pixels; a level below 1 counts as 1.
		width=w.w*Math.max(1,w.antiAliasedLevel); height=w.h*Math.max(1,w.antiAliasedLevel);
		// The projection scale is two thirds of the larger side: 1500 pixels wide gives 1000.
		n=Math.max(width,height)*10f/15f;
		flipX=Environment.perspectiveViewFlipX; flipY=Environment.perspectiveViewFlipY;
		// toCamera holds the inverse rotation for project, and toWorld the rotation itself for
		// ray.
		Matrix4f inverse=scene.cameraRotation.inverse();
		for (int r=0; r<4; r++) for (int c=0; c<4; c++) { toCamera[r][c]=inverse.element[r][c]; toWorld[r][c]=scene.cameraRotation.element[r][c]; }
		}

	/** Screen position and inverse depth {sx, sy, 1/z} of a world point (times ppu, a size in pixels per world unit); false behind the camera. */
	boolean project(float x, float y, float z, float[] out)
		{
		float dx=x-camX, dy=y-camY, dz=z-camZ;
		float[][] e=toCamera;
		// Each output uses one column of e, multiplying the offset as a row vector.
		float cx=e[0][0]*dx+e[1][0]*dy+e[2][0]*dz, cy=e[0][1]*dx+e[1][1]*dy+e[2][1]*dz, cz=e[0][2]*dx+e[1][2]*dy+e[2][2]*dz;
		// Points on or behind the camera plane are rejected, which also avoids dividing by zero.
		if (cz<=0) return false;
		// With width 800, cx/cz 0.5 and n 533.3, sx is 400+266.7*flipX.
		out[0]=width/2+cx/cz*n*flipX;
		out[1]=height/2+cy/cz*n*flipY;
		out[2]=1/cz;
		return true;
		}

	/** The unit world direction through a screen position: the inverse of project. */
	void ray(float sx, float sy, float[] out)
		{
		// Undoes the two lines of project at depth 1, using the same integer width/2 and height/2.
		float cx=(sx-width/2)/(n*flipX), cy=(sy-height/2)/(n*flipY), cz=1;
		float[][] e=toWorld;
		float x=e[0][0]*cx+e[1][0]*cy+e[2][0]*cz, y=e[0][1]*cx+e[1][1]*cy+e[2][1]*cz, z=e[0][2]*cx+e[1][2]*cy+e[2][2]*cz;
		float l=(float)Math.sqrt(x*x+y*y+z*z);
		out[0]=x/l; out[1]=y/l; out[2]=z/l;
		}

	/** Runs the rows y0..y1 in bands on all cores. */
	void parallelRows(int y0, int y1, RowJob job)
		{
		// At most twice the cores and at most one band per row, but always at least one band, even
		// for an empty range.
		final int bands=Math.max(1,Math.min(y1-y0,Runtime.getRuntime().availableProcessors()*2));
		final int a=y0, rows=y1-y0;
		// The bounds a+rows*i/bands cover y0..y1 with no gap or overlap: 10 rows in 4 bands split
		// at 0, 2, 5, 7, 10.
		Wasl.host.forEachParallel(bands,i -> job.rows(a+rows*i/bands,a+rows*(i+1)/bands));
		}

	//-------------------------------------
	//	drawing (stand-in through the classic Renderer)
	//-------------------------------------
	void render(JCWindow w)
		{
		if (w==null || w.preAntiAliasedContent==null) return;
		long now=Environment.realTime();
		refreshWalls();
		// The first frame advances the water by 0; later frames by the elapsed time times
		// rippleTimeScale.
		ripples.advance((long)((lastRender<0 ? 0 : now-lastRender)*rippleTimeScale));
		ripples.updateSlopes();
		slopesReady=true;
		lastRender=now;
		// Bombs and jewels registered this frame join the scene before it is projected.
		for (Object b : bombs) addToScene(((DZoneMissile)b).constructPositionedModel(),b);
		for (Object j : jewels) addToScene(((DZoneJewel)j).constructPositionedModel(),j);
		cacheCamera(w);
		Reference.renderer.setDetailSensitiveRendering(true);
		Reference.renderer.perspectiveProjection(null,null,w);
		if (overlay!=null)
			{
			ScreenData sd=w.preAntiAliasedContent;
			// The overlay works on a width by height copy of the frame, copied in and back row by
			// row, clipped to the smaller of the two sizes.
			int[] out=new int[width*height];
			float[] depth=new float[width*height];
			for (int y=0; y<height && y<sd.height; y++) System.arraycopy(sd.point[y],0,out,y*width,Math.min(width,sd.width));
			// Maximum depth means nothing has been drawn at that pixel yet.
			java.util.Arrays.fill(depth,Float.MAX_VALUE);
			overlay.reflection(this,out,depth);
			for (int y=0; y<height && y<sd.height; y++) System.arraycopy(out,y*width,sd.point[y],0,Math.min(width,sd.width));
			overlay.over(this,sd);
			}
		// Registrations last one frame, so the game must register again before each render.
		clearEffects();
		}

	/** The scene keys its models by name, so each registered object gets its own. */
	private static void addToScene(PositionedModel m, Object o)
		{
		if (m!=null && m.model3DMatrix!=null)
			Reference.scene.addPositionedModel(new PositionedModel("zr"+System.identityHashCode(o),m.model3DMatrix,m.rotation,m.x,m.y,m.z));
		}

	// Visual effects: drawing only, which the stand-in does not do.
	void flash(float x, float y) { }
	void flash(float x, float y, float size, int sparks) { }
	void addFlashLights(Scene scene) { }
	void electricBurst(float x, float y, float iterations, int rgb) { }
	void electricBurstLater(float x, float y, int iterations, int rgb, float delaySec) { }
	void wallResist(float x, float y, float nx, float ny, float intensity) { }
	void teleportRelease(DZonePlayer player, float oldX, float oldY) { }
	float[] teleportForm(DZonePlayer player) { return null; }
	void tankHit(DZoneMissile m, DZonePlayer p) { }
	void absorb(DZoneMissile m, DZonePlayer p) { }
	void barrierHit(DZoneMissile m) { }
	void healLaunch(DZonePlayer p, float flightSec) { }
	void healBurst(DZonePlayer p) { }
	void healFizzle(float x, float y) { }
	/**
	 * A negative netDelay gives 0.25 seconds.
	 */
	float beaconLand(DZoneMissile m, DZonePlayer p, float netDelay) { return netDelay>=0 ? netDelay : 0.25f; }
	void ecmPulse(DZonePlayer p, float radius, float sec) { }
	float ecmLink(DZonePlayer p, DZoneMissile m, float delay) { return delay; }
	void ecmDust(DZoneMissile m, float delay) { }
	void focal(DZonePlayer owner, List bolts, long now, long seed) { }
	}
