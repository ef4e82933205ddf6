import java.util.Hashtable;

class RobotSpecification
{
	// Member variables
	public int type; // 0-3 for keyboard players 1-4, 4 when loaded from file
	public String filename; // If type==4, this is the filename to load
	public String name; // "Keyboard 1/2/3/4" if type==0/1/2/3, else the name loaded from the file
	public String description; // The description of the robot, as loaded from the file
	public int viewSensors;

	// Strategies and conditions
	public int weaponFuelRatio=100;




	// Statuses can be either relational or instructive.
	
	public static final int

	// SHOPPING STRATEGIES

	MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_5=15,
	MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_6=16,
	MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_7=17,
	MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_8=18,
	MOST_EXPENSIVE_TANK_WITHOUT_DOWNGRADING=21,
	FUEL_UPGRADE=22,
	METAL_UPGRADE=23,
	TURN_UPGRADE=24,
	SPEED_UPGRADE=25,
	SHOPPING_CARD=26,
	AS_MANY_SCORE_BRIBES_AS_AFFORDABLE=27,

	// SHOPPING CONDITIONS

	SHOPPING_CONDITION_ALWAYS=40,
	SHOPPING_CONDITION_MORE_THAN_500_CREDITS=41,
	SHOPPING_CONDITION_MORE_THAN_1000_CREDITS=42,
	SHOPPING_CONDITION_MORE_THAN_2000_CREDITS=43,
	SHOPPING_CONDITION_MORE_THAN_3000_CREDITS=44,
	SHOPPING_CONDITION_MORE_THAN_4000_CREDITS=45,
	SHOPPING_CONDITION_MORE_THAN_6000_CREDITS=46,
	SHOPPING_CONDITION_MORE_THAN_8000_CREDITS=47,
	SHOPPING_CONDITION_MORE_THAN_10000_CREDITS=48,
	SHOPPING_CONDITION_MORE_THAN_15000_CREDITS=49,
	SHOPPING_CONDITION_MORE_THAN_20000_CREDITS=50,
	SHOPPING_CONDITION_5_PERCENT=51,
	SHOPPING_CONDITION_10_PERCENT=52,
	SHOPPING_CONDITION_25_PERCENT=53,
	SHOPPING_CONDITION_50_PERCENT=54,
	SHOPPING_CONDITION_75_PERCENT=55,
	SHOPPING_CONDITION_MORE_THAN_25_ROUNDS_REMAINING=56,
	SHOPPING_CONDITION_MORE_THAN_50_ROUNDS_REMAINING=57,
	SHOPPING_CONDITION_MORE_THAN_100_ROUNDS_REMAINING=58,
	SHOPPING_CONDITION_MORE_THAN_150_ROUNDS_REMAINING=59,
	SHOPPING_CONDITION_3_ROUNDS_REMAINING=60,
	SHOPPING_CONDITION_6_ROUNDS_REMAINING=61,
	SHOPPING_CONDITION_9_ROUNDS_REMAINING=62,
	SHOPPING_CONDITION_12_ROUNDS_REMAINING=63,
	SHOPPING_CONDITION_15_ROUNDS_REMAINING=64,
	SHOPPING_CONDITION_18_ROUNDS_REMAINING=65,

	SHOPPING_CONDITION_PORT_1_EMPTY=66,
	SHOPPING_CONDITION_PORT_2_EMPTY=67,
	SHOPPING_CONDITION_PORT_3_EMPTY=68,
	SHOPPING_CONDITION_PORT_4_EMPTY=69,
	SHOPPING_CONDITION_PORT_5_EMPTY=70,
	SHOPPING_CONDITION_PORT_6_EMPTY=71,
	SHOPPING_CONDITION_PORT_1_BELOW_100_FIRE_UNITS=72,
	SHOPPING_CONDITION_PORT_2_BELOW_100_FIRE_UNITS=73,
	SHOPPING_CONDITION_PORT_3_BELOW_100_FIRE_UNITS=74,
	SHOPPING_CONDITION_PORT_4_BELOW_100_FIRE_UNITS=75,
	SHOPPING_CONDITION_PORT_5_BELOW_100_FIRE_UNITS=76,
	SHOPPING_CONDITION_PORT_6_BELOW_100_FIRE_UNITS=77,


	// ACTION STRATEGIES
	NO_ACTION=100,
	TURN_LEFT=101,
	TURN_LEFT_10_DEGREES=102,
	TURN_LEFT_90_DEGREES=103,
	TURN_LEFT_180_DEGREES=104,
	TURN_RIGHT=105,
	TURN_RIGHT_10_DEGREES=106,
	TURN_RIGHT_90_DEGREES=107,
	TURN_RIGHT_180_DEGREES=108,

	SET_TARGET_AS_TANK_LAST_DETECTED_WITH_SENSOR=109,
	SET_TARGET_AS_NEAREST_TANK=110,
	SET_TARGET_AS_NEAREST_ENEMY_TANK_OR_JEWEL=111,
	SET_TARGET_AS_ENEMY_JEWEL=112,
	SET_TARGET_AS_ENEMY_TANK_WITH_HIGHEST_SCORE=113,
	SET_TARGET_AS_ENEMY_TANK_WITH_LOWEST_SCORE=114,
	SET_TARGET_AS_TANK_LAST_TAKEN_HIT_FROM=115,

	ROTATE_TO_CORRECT_DIRECTION_ALONG_SHORTEST_PATH_TO_TARGET=116,
	TURN_TOWARDS_TARGET=117,

	MOVE_FORWARDS=118,
	MOVE_BACKWARDS=119,
	SUPRESS_MOVEMENT_INSTRUCTIONS_FOR_1_SECOND=120,
	SUPRESS_MOVEMENT_INSTRUCTIONS_FOR_2_SECONDS=121,
	SUPRESS_MOVEMENT_INSTRUCTIONS_FOR_4_SECONDS=122,
	SUPRESS_ROTATION_INSTRUCTIONS_FOR_1_SECOND=123,
	SUPRESS_ROTATION_INSTRUCTIONS_FOR_2_SECONDS=124,
	SUPRESS_ROTATION_INSTRUCTIONS_FOR_4_SECONDS=125,
	STOP_MOVING=126,
	STOP_ROTATING=127,
	MOVE_RANDOM_DIRECTION=128,
	TURN_RANDOM_DIRECTION=129,

	FIRE_STRATEGY_1=130,
	FIRE_STRATEGY_2=131,
	FIRE_STRATEGY_3=132,
	FIRE_STRATEGY_4=133,
	FIRE_STRATEGY_5=134,
	FIRE_STRATEGY_6=135,
	FIRE_STRATEGY_7=136,
	FIRE_STRATEGY_8=137,

	ROTATE_TURRET_TO_TARGET=138,
	POINT_TURRET_DIRECTLY_AT_TARGET=139,

	TURN_ON_SHIELD=140,

	// RELATIONAL VARIABLES

	ANY_CONDITION=167,

	// Distances
	DESTINATION_TANK_WITHIN_2_TANK_LENGTHS=168,
	DESTINATION_TANK_OR_JEWEL_WITHIN_2_TANK_LENGTHS=169,
	DESTINATION_TANK_OR_JEWEL_WITHIN_5_TANK_LENGTHS=170,
	DESTINATION_TANK_OR_JEWEL_WITHIN_10_TANK_LENGTHS=171,
	ENEMY_MISSILE_WITHIN_1_TANK_LENGTH=172,
	ENEMY_MISSILE_WITHIN_2_TANK_LENGTHS=173,
	ENEMY_MISSILE_WITHIN_3_TANK_LENGTHS=174,
	ENEMY_MISSILE_WITHIN_4_TANK_LENGTHS=175,

	// Fixed probabilities
	PROBABILITY_OF_1_PERCENT=176,
	PROBABILITY_OF_2_PERCENT=177,
	PROBABILITY_OF_5_PERCENT=178,
	PROBABILITY_OF_10_PERCENT=179,
	PROBABILITY_OF_25_PERCENT=180,
	PROBABILITY_OF_50_PERCENT=181,

	// Sensor conditions
	SENSOR_1_DETECTING_TANK_OR_JEWEL=182,
	SENSOR_2_DETECTING_TANK_OR_JEWEL=183,
	SENSOR_3_DETECTING_TANK_OR_JEWEL=184,
	SENSOR_4_DETECTING_TANK_OR_JEWEL=185,
	SENSOR_5_DETECTING_TANK_OR_JEWEL=186,
	SENSOR_6_DETECTING_TANK_OR_JEWEL=187,
	SENSOR_7_DETECTING_TANK_OR_JEWEL=188,
	SENSOR_8_DETECTING_TANK_OR_JEWEL=189,
	SENSOR_9_DETECTING_TANK_OR_JEWEL=190,
	SENSOR_10_DETECTING_TANK_OR_JEWEL=191,
	SENSOR_11_DETECTING_TANK_OR_JEWEL=192,
	SENSOR_12_DETECTING_TANK_OR_JEWEL=193,
	SENSOR_13_DETECTING_TANK_OR_JEWEL=194,
	SENSOR_14_DETECTING_TANK_OR_JEWEL=195,
	SENSOR_15_DETECTING_TANK_OR_JEWEL=196,
	SENSOR_16_DETECTING_TANK_OR_JEWEL=197,


	ENEMY_TANK_OR_JEWEL_IN_LINE_OF_SIGHT_FROM_TURRET=198,
	NO_ENEMY_TANK_OR_JEWEL_NEAR=199,
	WITHIN_OPTIMAL_ZONE_FOR_FIRING_AT_JEWEL=200,
	NOT_WITHIN_OPTIMAL_ZONE_FOR_FIRING_AT_JEWEL=201,

	SENSOR_1_DETECTING_WALL=202,
	SENSOR_2_DETECTING_WALL=203,
	SENSOR_3_DETECTING_WALL=204,
	SENSOR_4_DETECTING_WALL=205,
	SENSOR_5_DETECTING_WALL=206,
	SENSOR_6_DETECTING_WALL=207,
	SENSOR_7_DETECTING_WALL=208,
	SENSOR_8_DETECTING_WALL=209,
	SENSOR_9_DETECTING_WALL=210,
	SENSOR_10_DETECTING_WALL=211,
	SENSOR_11_DETECTING_WALL=212,
	SENSOR_12_DETECTING_WALL=213,
	SENSOR_13_DETECTING_WALL=214,
	SENSOR_14_DETECTING_WALL=215,
	SENSOR_15_DETECTING_WALL=216,
	SENSOR_16_DETECTING_WALL=217,

	NO_PLAYER_MOVED_FORWARD_FOR_2_SECONDS=218,

	ALL_ENEMIES_DESTROYED=219,
	AT_LEAST_ONE_ENEMY_ALIVE=220;


	/**
	 * Shared by every instance because it is static; the constructors shown never initialize it.
	 */
	private static Hashtable variablestringRepresentations;

	/**
	 * Ten independent clock timestamps, one field each, rather than an array; they start at 0 and
	 * nothing shown updates them.
	 */
	private long timeOfLastClock1Tick;
	private long timeOfLastClock2Tick;
	private long timeOfLastClock3Tick;
	private long timeOfLastClock4Tick;
	private long timeOfLastClock5Tick;
	private long timeOfLastClock6Tick;
	private long timeOfLastClock7Tick;
	private long timeOfLastClock8Tick;
	private long timeOfLastClock9Tick;
	private long timeOfLastClock10Tick;

	/**
	 * One last-tick timestamp per sensor, matching the 16 sensor numbers used in the SENSOR_n
	 * condition codes.
	 */
	private long timeOfLastSensor1Tick;
	private long timeOfLastSensor2Tick;
	private long timeOfLastSensor3Tick;
	private long timeOfLastSensor4Tick;
	private long timeOfLastSensor5Tick;
	private long timeOfLastSensor6Tick;
	private long timeOfLastSensor7Tick;
	private long timeOfLastSensor8Tick;
	private long timeOfLastSensor9Tick;
	private long timeOfLastSensor10Tick;
	private long timeOfLastSensor11Tick;
	private long timeOfLastSensor12Tick;
	private long timeOfLastSensor13Tick;
	private long timeOfLastSensor14Tick;
	private long timeOfLastSensor15Tick;
	private long timeOfLastSensor16Tick;


	/**
	 * Keyboard slots are recognised only by an exact, case-sensitive match of "[keyboard1]" to
	 * "[keyboard4]"; any other string, including an empty one, is treated as a robot file path. A
	 * null argument throws NullPointerException on the first comparison.
	 */
	public RobotSpecification(String _filename)
	{
		// The default constructor runs first so that description, viewSensors and weaponFuelRatio
		// have values even for keyboard players, which never load a file.
		this();

		filename=_filename;

		if(filename.equals("[keyboard1]"))
		{
			name="Keyboard 1";
			// The type is the keyboard number minus one, so "[keyboard1]" gives 0 and
			// "[keyboard4]" gives 3; isHuman relies on this 0-3 range.
			type=0;
		}
		else if(filename.equals("[keyboard2]"))
		{
			name="Keyboard 2";
			type=1;
		}
		else if(filename.equals("[keyboard3]"))
		{
			name="Keyboard 3";
			type=2;
		}
		else if(filename.equals("[keyboard4]"))
		{
			name="Keyboard 4";
			type=3;
		}
		else
		{
			// The type is set to 4 before loading, so it stays 4 even if the load fails partway;
			// name and description then keep the defaults set by the default constructor unless
			// the load replaces them.
			type=4;
			loadFromFile();
		}
	}
	/**
	 * Builds a spec equivalent to keyboard player 1 in filename only: type is left at the int
	 * default of 0, which also means keyboard 1, but the name is "No name" rather than "Keyboard
	 * 1".
	 */
	public RobotSpecification()
	{
		// This filename matches the one the filename constructor treats as keyboard player 1, so
		// the default filename and the default type of 0 agree.
		filename="[keyboard1]";
		name="No name";
		description="";
		viewSensors=0;
		// This repeats the field initializer, so the value is 100 whichever constructor is used.
		weaponFuelRatio=100;
	}

	/**
	 * True only for types 0 to 3; type 4 and any other value count as a file-loaded robot.
	 */
	public boolean isHuman()
	{
		if(type==0 ||
		   type==1 ||
		   type==2 ||
		   type==3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


}
