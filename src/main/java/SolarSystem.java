/*
 * Generates random star systems and prints each one as an HTML fragment. The constructor picks a
 * star class and radius, sizes a planetary disc from the class, places planets on orbits that grow
 * outward, then places moons around each planet. The per-class tables below are indexed by
 * starClass, so every step after randomStarClass needs that field set first. Planet temperatures
 * are computed before moon temperatures, because moon heating reads the parent planet's
 * temperature, and descriptions are built only after temperatures exist. main prints a fixed
 * introduction followed by 4000 systems, each generated independently.
 */
import java.util.Date;

class SolarSystem
{

	// Measurements for our own sun.
	private final double radiusTypeG = 700000;
	/**
	 * Starting orbit in km for the planet placement walk; the first candidate planet lands 1.3 to
	 * 2.5 times further out.
	 */
	private final double smallestOrbit = 10000000;
	/**
	 * Disc radius for a class G star, scaled by starRadiusRatio; e.g. a class M disc is 0.3 * 2e9
	 * = 600 million km, and no planet orbit beyond it is accepted.
	 */
	private final double planetaryDiscTypeG = 2000000000;
	/**
	 * Added to every random planet radius, so no planet is smaller than 500 km.
	 */
	private final double minimumPlanetRadius = 500;
	private final double gameScale_orbits = 0.02;
	private final double gameScale_starRadii = 0.1;

	/**
	 * Class codes double as indexes into classLetter and every per-class table below, so the order
	 * 0 to 6 must match those arrays.
	 */
	public static final int CLASS_O = 0;	// very hot blue/violet
	public static final int CLASS_B = 1;	// very hot blueish white
	public static final int CLASS_A = 2; 	// hot white
	public static final int CLASS_F = 3; 	// white/yellowish white
	public static final int CLASS_G = 4; 	// average sized yellow
	public static final int CLASS_K = 5; 	// orange
	public static final int CLASS_M = 6; 	// small, red


	// Spherical bodies, inc planets and moons.
	public static final int LARGE_BODY_SHAPE_0p4 = 1;
	public static final int LARGE_BODY_SHAPE_0p5 = 2;
	public static final int LARGE_BODY_SHAPE_0p6 = 3;
	public static final int LARGE_BODY_SHAPE_0p7 = 4;
	public static final int LARGE_BODY_SHAPE_0p8 = 5;
	public static final int LARGE_BODY_SHAPE_0p9 = 6;
	public static final int LARGE_BODY_SHAPE_SPHERE = 7;

	/**
	 * Indexed by the shape codes above: entry 0 has no code and shape 7 maps to 1.0, so a new
	 * shape code needs its text at the matching position.
	 */
	public final String[] shapeDistortionText = new String[]
	{
		"na",
		"0.4",
		"0.5",
		"0.6",
		"0.7",
		"0.8",
		"0.9",
		"1.0",
	};


	public final String[] classLetter = new String[]
	{
		"O",
		"B",
		"A",
		"F",
		"G",
		"K",
		"M",
	};

	/**
	 * Radius relative to class G; it also scales the planetary disc and the solar term in the
	 * temperature formulas.
	 */
	private final double[] starRadiusRatio = new double[]
	{
	//	0-O, 1-B, 2-A, 3-F, 4-G, 5-K, 6-M
		4.0, 2.8, 2.0, 1.4, 1.0, 0.6, 0.3 // radius factor common with our sun is 0.75 to 0.75+0.55
	};

	/**
	 * Surface temperature in kelvin per class; it is assigned as the star's own temperature and
	 * drives planet and moon heating.
	 */
	private final double[] starTemperature = new double[]
	{
	//	0-O, 1-B, 2-A, 3-F, 4-G, 5-K, 6-M
		30000, 20000, 10000, 7000, 6000, 4000, 3000
	};

	/**
	 * Percent chance, compared against a uniform 0 to 100 draw, that a body inside the habitual
	 * zone is described as carrying life.
	 */
	private final int[] probabilityOfLifeOnPlanet = new int[]	// Extremely low chances for life within a tight habitual zone.
	{
	//type:   O   B   A   F   G   K   M
		   2,  4, 10, 25, 40, 20, 10
	};

	/**
	 * Habitual zone bounds in km, exclusive at both ends; moons are tested with their planet's
	 * orbit, not their own distance.
	 */
	private final double[] minimumHabitualZone = new double[]
	{
	//type:        O       B       A       F       G       K       M
	             500000000, 400000000, 300000000, 200000000,  80000000,  30000000,  10000000
	};

	private final double[] maximumHabitualZone = new double[]
	{
	//type:        O       B       A       F       G       K       M
	           5000000000.0,2000000000,1000000000, 500000000, 300000000,  80000000,  20000000
	};


	/**
	 * Caps planets per star; createPlanets may stop earlier when the next orbit passes the disc
	 * edge.
	 */
	public static final int maximumNumberOfPlanets = 12;



	/**
	 * Must be set before any per-class table lookup, which is why the constructor assigns it
	 * first.
	 */
	public int starClass;
	private double planetaryDisc;


	public World star;
	public int numberOfPlanets;


	// Call this method before refreshing all system items.
	public static long systemTime;
	/**
	 * Stores the current wall-clock time in milliseconds in the static systemTime, shared by all
	 * instances.
	 */
	public static void updateSystemTime()
	{
		systemTime = 1l * (new java.util.Date()).getTime();		// current time in milliseconds.
	}


	public SolarSystem()
	{
		new WordMaker();
		starClass = randomStarClass();
		double starRadius = randomStarRadius();
		// The star is always a full sphere; planets are attached to it later through
		// star.addChild.
		star = new World(null, 0.0, starRadius, LARGE_BODY_SHAPE_SPHERE, this);
		planetaryDisc = calculatePlanetaryDisc();
		createPlanets();
		createMoons();
	}



	/**
	 * Draws a uniform number in [0,100) and maps cumulative thresholds to classes; e.g. a draw of
	 * 15.3 passes 10.0 but not 20.0 and yields CLASS_G, while any draw of 40 or more gives
	 * CLASS_M.
	 */
	private final int randomStarClass()
	{
		double dice = 100 * Math.random();
		     if (dice < 0.2) return(CLASS_O);		// 1 / 500
		else if (dice < 1.0) return(CLASS_B);		// 1 /	125
		else if (dice < 4.0) return(CLASS_A);		// 3 /	100
		else if (dice < 10.0) return(CLASS_F);	// 6 /	100
		else if (dice < 20.0) return(CLASS_G);	// 1 /	 10
		else if (dice < 40.0) return(CLASS_K);	// 1 /    5
		else return(CLASS_M);							// 6 /   10
	}



	/**
	 * Multiplies the class G radius by the class ratio and a random factor in [0.75, 1.3); e.g. a
	 * class K star with a factor of 1.0 gets 0.6 * 700000 = 420000 km.
	 */
	private final double randomStarRadius()
	{
		return(starRadiusRatio[starClass] * radiusTypeG * (0.75 + 0.55*Math.random()));
	}



	/**
	 * Depends only on starClass, not on the randomized star radius, so every star of one class has
	 * the same disc size.
	 */
	private double calculatePlanetaryDisc()
	{
		return(starRadiusRatio[starClass] * planetaryDiscTypeG);
	}



	/**
	 * Walks outward from smallestOrbit, multiplying the orbit by 1.3 to 2.5 each step, and stops
	 * at the disc edge or once the star holds maximumNumberOfPlanets children. Empty orbits still
	 * advance the walk, which leaves gaps between planets.
	 */
	public void createPlanets()
	{
		double orbit, nextOrbit, radius;

		orbit = smallestOrbit;
		// The cap counts only planets actually added, so empty orbits do not use up the twelve
		// slots.
		while (star.numberOfChildren < maximumNumberOfPlanets)
		{
			nextOrbit = orbit * (1.3 + 1.2*Math.random());
			if (nextOrbit > planetaryDisc) break;

			// Radius is drawn from the inner orbit of this step, not nextOrbit: at 10 million km
			// the random part reaches sqrt(1e7) * 10, about 31600 km, plus 500, so only far orbits
			// allow large planets.
			radius = Math.random() * Math.sqrt(orbit) * 10 + minimumPlanetRadius;
			if (!(Math.random() < 0.3))	// Chance to leave this orbit empty.
				star.addChild(nextOrbit, radius, LARGE_BODY_SHAPE_SPHERE);

			orbit = nextOrbit;
		}

		// Temperatures must exist before describing, since each description is built from the
		// planet's temperature.
		calculatePlanetTemperatures();
		describePlanets();
	}



	/**
	 * For each planet, moon orbits start at 5 to 9 planet radii and grow by 1.1 to 1.5 times per
	 * pass until they pass 50 to 75 radii; each pass may place at most one moon.
	 */
	public void createMoons()
	{
		for (int n = 0; n < star.numberOfChildren; n++)
		{
			double planetSizeRatio = star.child[n].radius;
			// Large planets seem to have more moon possibilities.
			double moonOrbit = planetSizeRatio * (5 + 4 * Math.random());	// 5-9 planet radii
			double maxMoonOrbit = planetSizeRatio * (50 + 25 * Math.random());	// 50-75 planet radii
			double moonRadius;	// A *lot* smaller.
			int shape;	// Determined by the moon's radius.

			// The orbit grows before any test, so a skipped orbit still advances, and with planet
			// radii of at least 500 km the growth of at least 1.1 per pass always ends the loop.
			while (moonOrbit < maxMoonOrbit)
			{
				// A moon is kept with chance planetRadius / 150000 and then 80% of that; e.g. a
				// 30000 km planet passes the first test 20% of the time, so about 16% of its
				// orbits get a moon.
				moonOrbit *= 1.1 + 0.4 * Math.random();

				// This decides if we place a moon at all, and larger planets allow larger moons, it seems more frequent.
				if (Math.random() * 150000 > planetSizeRatio) continue;

				// For random chance, abandon this moon orbit and move to the next which might not be skipped.
				if (Math.random() < 0.2) continue;

				// 300 km and up for close-in moons
				if (moonOrbit < 150000)
				{
					// A close orbit such as 100000 km gives 300 km plus up to 25 km.
					moonRadius = 300 + Math.random() * moonOrbit / 4000;
				}
				else if (moonOrbit < 250000)
				{
					// At 200000 km the random part reaches 200 km on top of the 300 km base.
					moonRadius = 300 + Math.random() * moonOrbit / 1000;
				}
				else if (moonOrbit > 2000000)
				{
					// Beyond 2 million km the base drops to 60 km; at 5 million km the random part
					// reaches 100 km.
					moonRadius = 60 + Math.random() * moonOrbit / 50000;
				}
				else if (moonOrbit > 10000000)
				{
					moonRadius = 30 + Math.random() * moonOrbit / 50000;
				}
				else
				{
					// Orbits from 250000 km to 2 million km give the largest moons; e.g. 1 million
					// km allows up to 300 + 2000 km.
					moonRadius = 300 + Math.random() * moonOrbit / 500;
				}
				// Large moons have various tendencies towards being spherical
				if (moonRadius < 25)   { if (Math.random() < 0.5) shape = LARGE_BODY_SHAPE_0p4; else shape = LARGE_BODY_SHAPE_0p5; }
				else if (moonRadius < 50)   { if (Math.random() < 0.5) shape = LARGE_BODY_SHAPE_0p5; else shape = LARGE_BODY_SHAPE_0p6; }
				else if (moonRadius < 150)  { if (Math.random() < 0.5) shape = LARGE_BODY_SHAPE_0p6; else shape = LARGE_BODY_SHAPE_0p7; }
				else if (moonRadius < 200)  { if (Math.random() < 0.5) shape = LARGE_BODY_SHAPE_0p7; else shape = LARGE_BODY_SHAPE_0p8; }
				else if (moonRadius < 250)  { if (Math.random() < 0.5) shape = LARGE_BODY_SHAPE_0p8; else shape = LARGE_BODY_SHAPE_0p9; }
				else if (moonRadius < 300)  { if (Math.random() < 0.5) shape = LARGE_BODY_SHAPE_0p9; else shape = LARGE_BODY_SHAPE_SPHERE; }
				else        { shape = LARGE_BODY_SHAPE_SPHERE; }

				// Moons on orbits under 2 million km start at 300 km and so are always full
				// spheres; only outer moons with the 60 km base get a distorted shape, chosen at
				// even odds between two adjacent codes for their radius band.
				star.child[n].addChild(moonOrbit, moonRadius, shape);
			}
		}

		// Moon heating reads planet temperatures already set by createPlanets and may remove
		// moons, so describeMoons must run after it.
		calculateMoonTemperatures();
		describeMoons();
	}



	/**
	 * Adds a solar term, star temperature times sqrt(star radius / orbit), to an internal term
	 * proportional to radius^1.5, then scales by 0.55. It uses the class nominal radius, not the
	 * randomized star.radius; e.g. a class G star and a planet at 150 million km give 6000 *
	 * sqrt(0.00467), about 410, before internal heat.
	 */
	public void calculatePlanetTemperatures()
	{
		star.temperature = starTemperature[starClass];
		for (int n = 0; n < star.numberOfChildren; n++)
		{
			double tempSun = starTemperature[starClass];
			double radiusSun = starRadiusRatio[starClass] * radiusTypeG;
			double radiusPlanet = star.child[n].radius;	// (3/2) power will be applied.
			double orbitPlanet = star.child[n].distanceToParent;
			// For a 6000 km planet the internal term is 1.65e-5 * 6000^1.5, about 7.7, so solar
			// heat dominates unless the planet is very large.
			star.child[n].temperature = 0.55 * (tempSun*Math.sqrt(radiusSun / orbitPlanet) + 1.65e-5*Math.sqrt(radiusPlanet*radiusPlanet*radiusPlanet));
		}
	}



	/**
	 * Moons get the same solar and internal terms as planets, using the parent planet's distance
	 * from the star, plus 20% of a planet-heating term built the same way as the solar one.
	 */
	public void calculateMoonTemperatures()
	{
		int m;
		double tempPlanet, orbitMoon, tempSun, radiusSun;

		for (int n = 0; n < star.numberOfChildren; n++)
		{
			// iterate through the moons.  Remove moons if too small and too hot.
			for (m = 0; m < star.child[n].numberOfChildren; m++)
			{
				double heatSafety = 0.2;	// only this much of surrounding planet heat is absorbed

				tempSun = starTemperature[starClass];
				radiusSun = starRadiusRatio[starClass] * radiusTypeG;
				double radiusMoon = star.child[n].child[m].radius;	// (3/2) power will be applied.
				double orbitPlanet = star.child[n].distanceToParent;
				star.child[n].child[m].temperature = 0.55 * (tempSun*Math.sqrt(radiusSun / orbitPlanet) + 1.65e-5*Math.sqrt(radiusMoon*radiusMoon*radiusMoon));

				// extra heating of the satellite due to close proximity to planet
				tempPlanet = star.child[n].temperature;
				double radiusPlanet = star.child[n].radius;
				orbitMoon = star.child[n].child[m].distanceToParent;
				// E.g. a 300 K planet of radius 30000 km with a moon at 300000 km adds 0.2 * 0.55
				// * 300 * sqrt(0.1), about 10 K.
				star.child[n].child[m].temperature += heatSafety * (0.55 * tempPlanet * Math.sqrt(radiusPlanet / orbitMoon));

				// Get rid of the little tiny moons if it is extremely hot.
				if (star.child[n].child[m].temperature > 800 && star.child[n].child[m].radius < 400)
				{
					// The m-- makes the next pass look at index m again, and numberOfChildren is
					// re-read in the loop condition, so removing a moon does not end the loop
					// early.
					star.child[n].destroyChild(m);
					m--;
				}
			}
		}
	}




	/**
	 * Builds description text for the star and each planet from temperature and radius. A planet
	 * is flagged as carrying life only if its orbit lies strictly inside the class habitual zone
	 * and a 0 to 100 draw falls under the class probability; e.g. a class G planet at 100 million
	 * km has a 40% chance.
	 */
	public void describePlanets()
	{
		boolean isHabitualZone, isMartian;

		isMartian = false;
		if (Math.random() < 0.01) isMartian = true;

		PlanetDescriber pListStar = new PlanetDescriber(star.temperature, star.radius, false, isMartian, "star");
		star.description = pListStar.text;

		for (int n = 0; n < star.numberOfChildren; n++)
		{
			// Determine if the planet carries life.
			isHabitualZone = false;
			if
			(
				(star.child[n].distanceToParent > minimumHabitualZone[starClass])
				&&
				(star.child[n].distanceToParent < maximumHabitualZone[starClass])
				&&
				(probabilityOfLifeOnPlanet[starClass] > ((Math.random() * 100)))
			) isHabitualZone = true;

			PlanetDescriber pList = new PlanetDescriber(star.child[n].temperature, star.child[n].radius, false, isHabitualZone, "planet");
			star.child[n].description = pList.text;
		}
	}



	/**
	 * Applies the same life test as describePlanets, but against the parent planet's orbit, and
	 * the moon must also be over 400 km in radius; moons removed during the temperature step are
	 * no longer iterated.
	 */
	public void describeMoons()
	{
		int m;
		boolean isHabitualZone;

		for (int n = 0; n < star.numberOfChildren; n++)
		{
			for (m = 0; m < star.child[n].numberOfChildren; m++)
			{
				// Determine if the moon carries life.
				// Distances within habitable ranges for star class.
				// Moon is large (terrestrial size).
				isHabitualZone = false;
				if
				(
					(star.child[n].distanceToParent > minimumHabitualZone[starClass])
					&&
					(star.child[n].distanceToParent < maximumHabitualZone[starClass])
					&&
					(star.child[n].child[m].radius > 400)
					&&
					probabilityOfLifeOnPlanet[starClass] > ((Math.random() * 100))
				) isHabitualZone = true;

				PlanetDescriber pList = new PlanetDescriber(star.child[n].child[m].temperature, star.child[n].child[m].radius, false, isHabitualZone, "moon");
				star.child[n].child[m].description = pList.text;
			}
		}
	}





	/**
	 * The int cast truncates toward zero, so 149.9 million km prints as 149 million km.
	 */
	public static String mln(double km)
	{
		return( (int)(km / 1000000.0) + " million km");
	}

	/**
	 * Used for star and planet radii and moon orbits; anything under 1000 km prints as 0 thousand
	 * km.
	 */
	public static String thsnd(double km)
	{
		return( (int)(km / 1000.0) + " thousand km");
	}

	public static String km(double km)
	{
		return( (int)(km) + " km");
	}




	/**
	 * Writes one system as HTML to standard output: a star header, then each planet with its
	 * orbit, radius and temperature, then that planet's moons, each line starting with a tab.
	 */
	public void print()
	{
			int m;

			System.out.println("<br><br><br>\n");

			System.out.println("<font face=verdana,arial,helvetica size=+2 color=#777700>" + star.name + ", type-" + classLetter[starClass] + " star</font><p>");
			System.out.println("<font face=verdana,arial,helvetica size=-1>Star radius: " + SolarSystem.thsnd(star.radius) + "<br>");
			System.out.println(star.description + "<p>");

			for (int n = 0; n < star.numberOfChildren; n++)
			{
				System.out.println("");
				System.out.print("<font size=+1 color=#777700>");
				System.out.print(star.name + " " + star.child[n].name + "</font><p>");
				System.out.println("Planet orbit " + SolarSystem.mln(star.child[n].distanceToParent) + ", planet radius " + SolarSystem.thsnd(star.child[n].radius) + ", ");
				// The int cast truncates the temperature to whole kelvin.
				System.out.println("mean surface temperature " +  ((int)star.child[n].temperature) + " degrees K. ");

				System.out.println(star.child[n].description + "<p>");

				// list the moons.
				for (m = 0; m < star.child[n].numberOfChildren; m++)
				{
					System.out.print("\t" + star.name + " " + star.child[n].name + " ");
					System.out.print(star.child[n].child[m].name + ": ");

					System.out.print("\tOrbit " + SolarSystem.thsnd(star.child[n].child[m].distanceToParent) + ", ");
					System.out.print("radius " + SolarSystem.km(star.child[n].child[m].radius) + ", ");
					System.out.print("shape distortion " + shapeDistortionText[star.child[n].child[m].objectShape] + ", ");
					System.out.println("temperature " +  ((int)star.child[n].child[m].temperature) + " degrees K. ");

					System.out.println(star.child[n].child[m].description + "<p>");
				}
			}

			System.out.println("</font>");
	}



	public static void main(String args[])
	{
		// The introduction's tables repeat the per-class arrays by hand, so changing an array
		// means changing the matching row here as well.
		String introduction = "<font size=+1 color=#777700>Introduction</font><p>" +
		"This study by <a href=http://www.studies.example/author>Alex Morgan</a> " +
		"attempts to describe any number of solar systems." +
		" The various quantities should correspond 'reasonably' to what" +
		" we would expect to observe if we picked out random stars from the universe." +
		" Life is most commonly found in the type-G star systems." +

		"<p><font size=+1 color=#777700>Method Notes</font><p>" +
		"Star radii correspond to the radii we observe for the various star types " +
		"(O, B, A, F, G, K, M) and these star types occur with a similar frequency to" +
		" what we observe in nearby space. Type-K and type-M stars are very common while" +
		" type-O stars are extremely rare.<p>" +

		"<table>" +
		"<tr><td><font face=verdana,arial,helvetica size=-1>Star type</font> \t\t\t\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>O</font> \t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>B</font> \t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>A</font>\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>F</font>\t\t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>G</font>\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>K</font> \t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>M</font>" +
		"</td></tr>" +


		"<tr><td><font face=verdana,arial,helvetica size=-1>Relative radii</font>\t\t\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>4.0</font> \t\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>2.8</font> \t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>2.0</font>\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>1.4</font>\t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>1.0</font>\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>0.6</font> \t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>0.3</font>" +
		"</td></tr>" +

		"<tr><td><font face=verdana,arial,helvetica size=-1>Star temperature (kelvin)</font> \t\t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>30,000</font> \t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>20,000</font>  " +
		"</td><td><font face=verdana,arial,helvetica size=-1>10,000</font>\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>7,000</font>\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>6,000</font>\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>4,000</font> " +
		"</td><td><font face=verdana,arial,helvetica size=-1>3,000</font>" +
		"</td></tr>" +

		"<tr><td><font face=verdana,arial,helvetica size=-1>Probablity of life if within habitual zone</font>\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>2</font> \t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>4</font> \t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>10</font> \t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>25</font> \t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>40</font>  " +
		"</td><td><font face=verdana,arial,helvetica size=-1>20</font>\t\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>10</font>" +
		"</td></tr>" +

		"<tr><td><font face=verdana,arial,helvetica size=-1>MinimumHabitualZone (millions km)</font> \t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>500</font> \t\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>400</font> \t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>300</font>\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>200</font>\t\t\t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>80</font>\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>30</font> \t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>10</font>" +
		"</td></tr>" +

		"<tr><td><font face=verdana,arial,helvetica size=-1>MaximumHabitualZone (millions km)</font> \t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>5000</font> \t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>2000</font> \t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>1000</font>\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>500</font>\t\t\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>300</font>\t" +
		"</td><td><font face=verdana,arial,helvetica size=-1>80</font> \t " +
		"</td><td><font face=verdana,arial,helvetica size=-1>20</font>" +
		"</td></tr>" +
		"</table>" +


		"<p>Planets are produced by creating a planetary disc of radius proportional " +
		"to the star's radius. Planets are produced within this disc with preportions" +
		" modelled upon our own Solar System. The radius of each planet is chosen as a" +
		" random number between minimumRadius and another value proportional to the" +
		" planet's orbit. Consequently only small planets occur very close to the star" +
		" however small or large planets can occur far from the star. The orbit and" +
		" planet radii proportions are modelled upon our own Solar System and the planets" +
		" that we have studied in nearby stars." +

		"<p>Moons are produced in a similar way to planets, treating the planet as a star" +
		" and modelling proportions upon the moons of the planets in our Solar System." +

		"<p>Temperatures of planets are calculated as combining radiation from sun [temp(planet)" +
		" += temp(star) * sqrt(radius(star) / orbit(planet))] with heat generated internally" +
		" [radius(planet)^(3/2)]. Temperatures of moons are calculated in the same way, but" +
		" adding heat generated from the nearby planet [temp(moon) += temp(planet) *" +
		" sqrt(radius(planet) / orbit(moon))]." +

		"<p>";






		System.out.println("<html><body><font face=verdana,arial,helvetica size=-1>");
		System.out.println(introduction);
		System.out.println("</font>");
		// Each pass builds and prints a fresh system; nothing is carried over between passes.
		for (int i = 0; i < 4000; i++)
		{
			SolarSystem system = new SolarSystem();
			system.print();
		}
		System.out.println("</body></html>");
	}
}
