/*
 * Keeps one shared, static list of short-lived point lights that fade out over time. add records a
 * light and triggers a renderer splash, and addLightsToScene, called with a Scene, both prunes
 * expired lights and adds the survivors at their current brightness. Both methods synchronize on
 * the class because they share the list.
 */
import java.util.Vector;

class DZoneFadingLight {
	float initialBrightness;
	float x,y,z;
	/**
	 * bornReal is the wall-clock birth time, checked apart from the simulation clock so a light
	 * can also expire in real time.
	 */
	long startTime,endTime,bornReal;
	Object round;
	
	public DZoneFadingLight(float initialBrightness,float x,float y,float z,int lifetime) {
		this.initialBrightness=initialBrightness;
		this.x=x;
		this.y=y;
		this.z=z;
		this.startTime=Environment.simulationClock;
		this.endTime=startTime+lifetime;
		bornReal = Environment.realTime();
		// Stores the current round so that lights from an earlier round can be discarded.
		round=(Reference.dzoneGame==null?null:Reference.dzoneGame.dzoneRound);
	}
	
	public synchronized static void add(float brightness,float x,float y,float z,int lifeTime) {
		if (fadingLightsInScene==null) fadingLightsInScene=new Vector();
		DZoneFadingLight df=new DZoneFadingLight(brightness,x,y,z,lifeTime);
		fadingLightsInScene.add(df);
		if (Reference.zoneRenderer != null) Reference.zoneRenderer.splash(x,y,brightness);
	}
	
	private static final long MAX_REAL_MS = 8000; // Short flashes stay up for a maximum of eight seconds

	public synchronized static void addLightsToScene(Scene scene) {
		if (fadingLightsInScene==null) return;
		long now=Environment.simulationClock;
		long realNow = Environment.realTime();
		DZoneRound round = (Reference.dzoneGame==null?null:Reference.dzoneGame.dzoneRound);
		// Walks backwards so that removeElementAt does not skip the element after a removed one.
		for (int i=fadingLightsInScene.size()-1;i>=0;i--) {
			DZoneFadingLight df=(DZoneFadingLight) fadingLightsInScene.elementAt(i);
			// max(1, ...) keeps a zero lifetime from dividing by zero below.
			long lifeTime=Math.max(1,df.endTime-df.startTime);
			long msInLife=now-df.startTime;
			// A light is dropped when its simulation lifetime is over, when the simulation clock
			// reads earlier than its start, when the round has changed, or when more than
			// MAX_REAL_MS of real time has passed.
			if (msInLife>=lifeTime||msInLife<0||df.round != round||realNow-df.bornReal > MAX_REAL_MS) {
				fadingLightsInScene.removeElementAt(i);
				continue;
			}
			// Squared linear fade: with lifetime 1000 at 500 ms, 1-0.5=0.5, squared gives 0.25 of
			// the initial brightness.
			float brightness=1.0F-((float) msInLife)/((float) lifeTime);
			brightness*=brightness; // This makes the slow brightness changing though the fade more obvious
			brightness*=df.initialBrightness;
			scene.addStaticLight(df.x,df.y,df.z,brightness,brightness,brightness);
		}
		// Reports at most once per real second, and only when the dzone.debug.lights system
		// property is set.
		if (DEBUG && realNow - lastReport > 1000) {
			lastReport = realNow;
			float brightest = 0;
			long oldest = 0;
			for (int i=0; i<fadingLightsInScene.size(); i++) {
				DZoneFadingLight df=(DZoneFadingLight) fadingLightsInScene.elementAt(i);
				oldest = Math.max(oldest, realNow - df.bornReal);
				brightest = Math.max(brightest, df.initialBrightness);
			}
			System.err.println("LIGHTS "+fadingLightsInScene.size()+" oldest "+oldest+" ms (real), brightest "+brightest);
		}
	}
	private static final boolean DEBUG = System.getProperty("dzone.debug.lights") != null;
	private static long lastReport;

	public static Vector fadingLightsInScene;
}
