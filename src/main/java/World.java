import java.util.Random;

/**
 * A star, planet or moon of a solar system. A world circles its parent at distanceToParent (km),
 * from a random starting phase; its position moves on with SolarSystem.systemTime, faster for
 * nearer orbits.
 */
class World
	{
	private static final Random random=new Random();
	public World parent;
	/**
	 * Starts with room for four children; addChild doubles the array when it is full.
	 */
	public World[] child=new World[4];
	public int numberOfChildren=0;
	public double radius, temperature, distanceToParent;
	public String name, description="";
	public int objectShape;
	private SolarSystem system;
	/**
	 * Each world starts at its own random angle, so worlds on equal orbits do not line up.
	 */
	private double phase=random.nextDouble()*2*Math.PI;

	public World(World aParent, double aDistanceToParent, double aRadius, int anObjectShape, SolarSystem aSystem)
		{
		parent=aParent; distanceToParent=aDistanceToParent; radius=aRadius; objectShape=anObjectShape; system=aSystem;
		name=WordMaker.capitalized(new WordMaker().randomPlaceName());
		}

	public void addChild(double orbit, double aRadius, int shape)
		{
		if (numberOfChildren==child.length) child=java.util.Arrays.copyOf(child,child.length*2);
		child[numberOfChildren++]=new World(this,orbit,aRadius,shape,system);
		}

	public void destroyChild(int index)
		{
		// Shifts the later children down one place, keeping their order; index must be below
		// numberOfChildren.
		System.arraycopy(child,index+1,child,index,numberOfChildren-index-1);
		child[--numberOfChildren]=null;
		}

	/** The orbit angle now: one turn in a minute at 100 million km, scaled by Kepler's third law. */
	private double angle()
		{
		// Kepler scaling: period 60000 at 1e8 km, and at 4e8 km 60000*4^1.5 = 480000. Distances
		// below 1 count as 1.
		double period=60000.0*Math.pow(Math.max(distanceToParent,1.0)/1e8,1.5);
		// Taking systemTime modulo the period keeps the fraction within one turn; the max calls
		// keep a tiny period from dividing by zero.
		return phase+2*Math.PI*(SolarSystem.systemTime%Math.max(1L,(long)period))/Math.max(1.0,period);
		}

	/**
	 * A world with no parent always sits at its own origin.
	 */
	public double xPositionRelativeToParent() { return parent==null ? 0 : distanceToParent*Math.cos(angle()); }
	public double yPositionRelativeToParent() { return parent==null ? 0 : distanceToParent*Math.sin(angle()); }
	}
