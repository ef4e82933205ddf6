/**
 * A robot or keyboard player is described entirely by public fields, which callers read and write
 * directly. Nothing here checks ranges or ties one field to another, so every value is kept as
 * given.
 */
class RobotSpecification {

	//We allow a number of different types of robot
	public int type;

	//Type: Keyboard controlled
	public static final int KEYBOARD1 = 0;
	/**
	 * The keyboard types run 0 to 3 in sequence and ROBOT follows at 4. filenameCode() depends on
	 * exactly these five values, so a new type needs its own case there.
	 */
	public static final int KEYBOARD2 = 1;
	public static final int KEYBOARD3 = 2;
	public static final int KEYBOARD4 = 3;
	//Type: Robot
	public static final int ROBOT = 4;

	/**
	 * filename is read by filenameCode() only when type is ROBOT. Keyboard players are identified
	 * by the bracketed codes instead.
	 */
	public String filename;
	public String name;
	public String description;

	/**
	 * viewSensors is left at 0, Java's default for an int field.
	 */
	public int viewSensors;

	//Robots are identified by their filename, keyboard players by a fixed code
	public String filenameCode() {
		// Only ROBOT returns the filename. A ROBOT spec whose filename is still null returns null,
		// not the empty fallback.
		if (type == ROBOT) {
			return filename;
		} else {
			// Any type other than ROBOT and the four keyboard codes falls through this switch
			// without a match, reaching the message and empty return below.
			switch (type) {
				case KEYBOARD1: {
					// The square brackets set these fixed codes apart from the robot filenames
					// returned for ROBOT. Each keyboard type maps to exactly one code.
					return "[keyboard1]";
				}
				case KEYBOARD2: {
					return "[keyboard2]";
				}
				case KEYBOARD3: {
					return "[keyboard3]";
				}
				case KEYBOARD4: {
					return "[keyboard4]";
				}
			}
		}
		// This line is reached only for a type outside 0 to 4. The empty string it returns cannot
		// be told apart from a filename that is itself empty.
		System.out.println("Unexpected result in RobotSpecificaiton.filenameCode()");
		return "";
	}

	/**
	 * The ten clocks are numbered fields rather than an array, so every clock N has its own
	 * Probability, Period, two Requirement and three Response fields. Adding an eleventh clock
	 * means adding each of these fields by hand.
	 */
	public int clock1Probability = 0;
	public int clock2Probability = 0;
	public int clock3Probability = 0;
	public int clock4Probability = 0;
	public int clock5Probability = 0;
	public int clock6Probability = 0;
	public int clock7Probability = 0;
	public int clock8Probability = 0;
	public int clock9Probability = 0;
	public int clock10Probability = 0;
	/**
	 * Every clock starts with probability 0 and period 0.
	 */
	public int clock1Period = 0;
	public int clock2Period = 0;
	public int clock3Period = 0;
	public int clock4Period = 0;
	public int clock5Period = 0;
	public int clock6Period = 0;
	public int clock7Period = 0;
	public int clock8Period = 0;
	public int clock9Period = 0;
	public int clock10Period = 0;
	/**
	 * Every clock requirement starts at 167, the same starting value as every sensor condition
	 * below.
	 */
	public int clock1Requirement1 = 167;
	public int clock1Requirement2 = 167;
	public int clock2Requirement1 = 167;
	public int clock2Requirement2 = 167;
	public int clock3Requirement1 = 167;
	public int clock3Requirement2 = 167;
	public int clock4Requirement1 = 167;
	public int clock4Requirement2 = 167;
	public int clock5Requirement1 = 167;
	public int clock5Requirement2 = 167;
	public int clock6Requirement1 = 167;
	public int clock6Requirement2 = 167;
	public int clock7Requirement1 = 167;
	public int clock7Requirement2 = 167;
	public int clock8Requirement1 = 167;
	public int clock8Requirement2 = 167;
	public int clock9Requirement1 = 167;
	public int clock9Requirement2 = 167;
	public int clock10Requirement1 = 167;
	public int clock10Requirement2 = 167;
	/**
	 * Each clock has three responses, all starting at 100. The sensors and the missile-hit and
	 * facing-target responses below also take three values each.
	 */
	public int clock1Response1 = 100;
	public int clock1Response2 = 100;
	public int clock1Response3 = 100;
	public int clock2Response1 = 100;
	public int clock2Response2 = 100;
	public int clock2Response3 = 100;
	public int clock3Response1 = 100;
	public int clock3Response2 = 100;
	public int clock3Response3 = 100;
	public int clock4Response1 = 100;
	public int clock4Response2 = 100;
	public int clock4Response3 = 100;
	public int clock5Response1 = 100;
	public int clock5Response2 = 100;
	public int clock5Response3 = 100;
	public int clock6Response1 = 100;
	public int clock6Response2 = 100;
	public int clock6Response3 = 100;
	public int clock7Response1 = 100;
	public int clock7Response2 = 100;
	public int clock7Response3 = 100;
	public int clock8Response1 = 100;
	public int clock8Response2 = 100;
	public int clock8Response3 = 100;
	public int clock9Response1 = 100;
	public int clock9Response2 = 100;
	public int clock9Response3 = 100;
	public int clock10Response1 = 100;
	public int clock10Response2 = 100;
	public int clock10Response3 = 100;

	/**
	 * One sensor receives all the variables to form that sensor: angle, length, width,
	 * probability, period, offsets, conditions and responses.
	 */
	public int sensor1Angle = 0;
	/**
	 * Only sensors 1 to 7 start with a non-zero length. Sensors 8 to 16 start with length, width
	 * and period all 0, and every angle from 8 to 16 is 0.
	 */
	public int sensor2Angle = 180;
	public int sensor3Angle = 20;
	public int sensor4Angle = -20;
	public int sensor5Angle = 180;
	public int sensor6Angle = 40;
	public int sensor7Angle = -40;
	public int sensor8Angle = 0;
	public int sensor9Angle = 0;
	public int sensor10Angle = 0;
	public int sensor11Angle = 0;
	public int sensor12Angle = 0;
	public int sensor13Angle = 0;
	public int sensor14Angle = 0;
	public int sensor15Angle = 0;
	public int sensor16Angle = 0;
	/**
	 * Sensors 1 and 2 have length 900 and face 0 and 180. Sensors 3 and 4 are 300 long, and 5 to 7
	 * are 80.
	 */
	public int sensor1Length = 900;
	public int sensor2Length = 900;
	public int sensor3Length = 300;
	public int sensor4Length = 300;
	public int sensor5Length = 80;
	public int sensor6Length = 80;
	public int sensor7Length = 80;
	public int sensor8Length = 0;
	public int sensor9Length = 0;
	public int sensor10Length = 0;
	public int sensor11Length = 0;
	public int sensor12Length = 0;
	public int sensor13Length = 0;
	public int sensor14Length = 0;
	public int sensor15Length = 0;
	public int sensor16Length = 0;
	/**
	 * Width is 0 for sensors 1, 2 and 5 and non-zero for 3, 4, 6 and 7: 5 for the pair at plus and
	 * minus 20, and 80 for the pair at plus and minus 40.
	 */
	public int sensor1Width = 0;
	public int sensor2Width = 0;
	public int sensor3Width = 5;
	public int sensor4Width = 5;
	public int sensor5Width = 0;
	public int sensor6Width = 80;
	public int sensor7Width = 80;
	public int sensor8Width = 0;
	public int sensor9Width = 0;
	public int sensor10Width = 0;
	public int sensor11Width = 0;
	public int sensor12Width = 0;
	public int sensor13Width = 0;
	public int sensor14Width = 0;
	public int sensor15Width = 0;
	public int sensor16Width = 0;
	/**
	 * Every sensor probability starts at 100, including the sensors whose length is 0.
	 */
	public int sensor1Probability = 100;
	public int sensor2Probability = 100;
	public int sensor3Probability = 100;
	public int sensor4Probability = 100;
	public int sensor5Probability = 100;
	public int sensor6Probability = 100;
	public int sensor7Probability = 100;
	public int sensor8Probability = 100;
	public int sensor9Probability = 100;
	public int sensor10Probability = 100;
	public int sensor11Probability = 100;
	public int sensor12Probability = 100;
	public int sensor13Probability = 100;
	public int sensor14Probability = 100;
	public int sensor15Probability = 100;
	public int sensor16Probability = 100;
	/**
	 * Sensors 1 and 2 start with period 1000 and sensors 3 to 7 with 200. Sensors 8 to 16 start at
	 * 0.
	 */
	public int sensor1Period = 1000;
	public int sensor2Period = 1000;
	public int sensor3Period = 200;
	public int sensor4Period = 200;
	public int sensor5Period = 200;
	public int sensor6Period = 200;
	public int sensor7Period = 200;
	public int sensor8Period = 0;
	public int sensor9Period = 0;
	public int sensor10Period = 0;
	public int sensor11Period = 0;
	public int sensor12Period = 0;
	public int sensor13Period = 0;
	public int sensor14Period = 0;
	public int sensor15Period = 0;
	public int sensor16Period = 0;
	/**
	 * Sensors 3 and 4 are the only ones with non-zero offsets. Both have parallel offset -15, and
	 * their perpendicular offsets of 15 and -15 set them mirror-wise on either side, matching
	 * their angles of 20 and -20.
	 */
	public int sensor1ParallelOffset = 0;
	public int sensor2ParallelOffset = 0;
	public int sensor3ParallelOffset = -15;
	public int sensor4ParallelOffset = -15;
	public int sensor5ParallelOffset = 0;
	public int sensor6ParallelOffset = 0;
	public int sensor7ParallelOffset = 0;
	public int sensor8ParallelOffset = 0;
	public int sensor9ParallelOffset = 0;
	public int sensor10ParallelOffset = 0;
	public int sensor11ParallelOffset = 0;
	public int sensor12ParallelOffset = 0;
	public int sensor13ParallelOffset = 0;
	public int sensor14ParallelOffset = 0;
	public int sensor15ParallelOffset = 0;
	public int sensor16ParallelOffset = 0;
	public int sensor1PerpendicularOffset = 0;
	public int sensor2PerpendicularOffset = 0;
	public int sensor3PerpendicularOffset = 15;
	public int sensor4PerpendicularOffset = -15;
	public int sensor5PerpendicularOffset = 0;
	public int sensor6PerpendicularOffset = 0;
	public int sensor7PerpendicularOffset = 0;
	public int sensor8PerpendicularOffset = 0;
	public int sensor9PerpendicularOffset = 0;
	public int sensor10PerpendicularOffset = 0;
	public int sensor11PerpendicularOffset = 0;
	public int sensor12PerpendicularOffset = 0;
	public int sensor13PerpendicularOffset = 0;
	public int sensor14PerpendicularOffset = 0;
	public int sensor15PerpendicularOffset = 0;
	public int sensor16PerpendicularOffset = 0;
	/**
	 * Each sensor has three conditions, all starting at 167, as every clock requirement does.
	 */
	public int sensor1Condition1 = 167;
	public int sensor1Condition2 = 167;
	public int sensor1Condition3 = 167;
	public int sensor2Condition1 = 167;
	public int sensor2Condition2 = 167;
	public int sensor2Condition3 = 167;
	public int sensor3Condition1 = 167;
	public int sensor3Condition2 = 167;
	public int sensor3Condition3 = 167;
	public int sensor4Condition1 = 167;
	public int sensor4Condition2 = 167;
	public int sensor4Condition3 = 167;
	public int sensor5Condition1 = 167;
	public int sensor5Condition2 = 167;
	public int sensor5Condition3 = 167;
	public int sensor6Condition1 = 167;
	public int sensor6Condition2 = 167;
	public int sensor6Condition3 = 167;
	public int sensor7Condition1 = 167;
	public int sensor7Condition2 = 167;
	public int sensor7Condition3 = 167;
	public int sensor8Condition1 = 167;
	public int sensor8Condition2 = 167;
	public int sensor8Condition3 = 167;
	public int sensor9Condition1 = 167;
	public int sensor9Condition2 = 167;
	public int sensor9Condition3 = 167;
	public int sensor10Condition1 = 167;
	public int sensor10Condition2 = 167;
	public int sensor10Condition3 = 167;
	public int sensor11Condition1 = 167;
	public int sensor11Condition2 = 167;
	public int sensor11Condition3 = 167;
	public int sensor12Condition1 = 167;
	public int sensor12Condition2 = 167;
	public int sensor12Condition3 = 167;
	public int sensor13Condition1 = 167;
	public int sensor13Condition2 = 167;
	public int sensor13Condition3 = 167;
	public int sensor14Condition1 = 167;
	public int sensor14Condition2 = 167;
	public int sensor14Condition3 = 167;
	public int sensor15Condition1 = 167;
	public int sensor15Condition2 = 167;
	public int sensor15Condition3 = 167;
	public int sensor16Condition1 = 167;
	public int sensor16Condition2 = 167;
	public int sensor16Condition3 = 167;
	/**
	 * Each sensor keeps three responses each for wall, tank and missile, nine fields per sensor,
	 * all starting at 100.
	 */
	public int sensor1ResponseToWall1 = 100;
	public int sensor1ResponseToWall2 = 100;
	public int sensor1ResponseToWall3 = 100;
	public int sensor1ResponseToTank1 = 100;
	public int sensor1ResponseToTank2 = 100;
	public int sensor1ResponseToTank3 = 100;
	public int sensor1ResponseToMissile1 = 100;
	public int sensor1ResponseToMissile2 = 100;
	public int sensor1ResponseToMissile3 = 100;
	public int sensor2ResponseToWall1 = 100;
	public int sensor2ResponseToWall2 = 100;
	public int sensor2ResponseToWall3 = 100;
	public int sensor2ResponseToTank1 = 100;
	public int sensor2ResponseToTank2 = 100;
	public int sensor2ResponseToTank3 = 100;
	public int sensor2ResponseToMissile1 = 100;
	public int sensor2ResponseToMissile2 = 100;
	public int sensor2ResponseToMissile3 = 100;
	public int sensor3ResponseToWall1 = 100;
	public int sensor3ResponseToWall2 = 100;
	public int sensor3ResponseToWall3 = 100;
	public int sensor3ResponseToTank1 = 100;
	public int sensor3ResponseToTank2 = 100;
	public int sensor3ResponseToTank3 = 100;
	public int sensor3ResponseToMissile1 = 100;
	public int sensor3ResponseToMissile2 = 100;
	public int sensor3ResponseToMissile3 = 100;
	public int sensor4ResponseToWall1 = 100;
	public int sensor4ResponseToWall2 = 100;
	public int sensor4ResponseToWall3 = 100;
	public int sensor4ResponseToTank1 = 100;
	public int sensor4ResponseToTank2 = 100;
	public int sensor4ResponseToTank3 = 100;
	public int sensor4ResponseToMissile1 = 100;
	public int sensor4ResponseToMissile2 = 100;
	public int sensor4ResponseToMissile3 = 100;
	public int sensor5ResponseToWall1 = 100;
	public int sensor5ResponseToWall2 = 100;
	public int sensor5ResponseToWall3 = 100;
	public int sensor5ResponseToTank1 = 100;
	public int sensor5ResponseToTank2 = 100;
	public int sensor5ResponseToTank3 = 100;
	public int sensor5ResponseToMissile1 = 100;
	public int sensor5ResponseToMissile2 = 100;
	public int sensor5ResponseToMissile3 = 100;
	public int sensor6ResponseToWall1 = 100;
	public int sensor6ResponseToWall2 = 100;
	public int sensor6ResponseToWall3 = 100;
	public int sensor6ResponseToTank1 = 100;
	public int sensor6ResponseToTank2 = 100;
	public int sensor6ResponseToTank3 = 100;
	public int sensor6ResponseToMissile1 = 100;
	public int sensor6ResponseToMissile2 = 100;
	public int sensor6ResponseToMissile3 = 100;
	public int sensor7ResponseToWall1 = 100;
	public int sensor7ResponseToWall2 = 100;
	public int sensor7ResponseToWall3 = 100;
	public int sensor7ResponseToTank1 = 100;
	public int sensor7ResponseToTank2 = 100;
	public int sensor7ResponseToTank3 = 100;
	public int sensor7ResponseToMissile1 = 100;
	public int sensor7ResponseToMissile2 = 100;
	public int sensor7ResponseToMissile3 = 100;
	public int sensor8ResponseToWall1 = 100;
	public int sensor8ResponseToWall2 = 100;
	public int sensor8ResponseToWall3 = 100;
	public int sensor8ResponseToTank1 = 100;
	public int sensor8ResponseToTank2 = 100;
	public int sensor8ResponseToTank3 = 100;
	public int sensor8ResponseToMissile1 = 100;
	public int sensor8ResponseToMissile2 = 100;
	public int sensor8ResponseToMissile3 = 100;
	public int sensor9ResponseToWall1 = 100;
	public int sensor9ResponseToWall2 = 100;
	public int sensor9ResponseToWall3 = 100;
	public int sensor9ResponseToTank1 = 100;
	public int sensor9ResponseToTank2 = 100;
	public int sensor9ResponseToTank3 = 100;
	public int sensor9ResponseToMissile1 = 100;
	public int sensor9ResponseToMissile2 = 100;
	public int sensor9ResponseToMissile3 = 100;
	public int sensor10ResponseToWall1 = 100;
	public int sensor10ResponseToWall2 = 100;
	public int sensor10ResponseToWall3 = 100;
	public int sensor10ResponseToTank1 = 100;
	public int sensor10ResponseToTank2 = 100;
	public int sensor10ResponseToTank3 = 100;
	public int sensor10ResponseToMissile1 = 100;
	public int sensor10ResponseToMissile2 = 100;
	public int sensor10ResponseToMissile3 = 100;
	public int sensor11ResponseToWall1 = 100;
	public int sensor11ResponseToWall2 = 100;
	public int sensor11ResponseToWall3 = 100;
	public int sensor11ResponseToTank1 = 100;
	public int sensor11ResponseToTank2 = 100;
	public int sensor11ResponseToTank3 = 100;
	public int sensor11ResponseToMissile1 = 100;
	public int sensor11ResponseToMissile2 = 100;
	public int sensor11ResponseToMissile3 = 100;
	public int sensor12ResponseToWall1 = 100;
	public int sensor12ResponseToWall2 = 100;
	public int sensor12ResponseToWall3 = 100;
	public int sensor12ResponseToTank1 = 100;
	public int sensor12ResponseToTank2 = 100;
	public int sensor12ResponseToTank3 = 100;
	public int sensor12ResponseToMissile1 = 100;
	public int sensor12ResponseToMissile2 = 100;
	public int sensor12ResponseToMissile3 = 100;
	public int sensor13ResponseToWall1 = 100;
	public int sensor13ResponseToWall2 = 100;
	public int sensor13ResponseToWall3 = 100;
	public int sensor13ResponseToTank1 = 100;
	public int sensor13ResponseToTank2 = 100;
	public int sensor13ResponseToTank3 = 100;
	public int sensor13ResponseToMissile1 = 100;
	public int sensor13ResponseToMissile2 = 100;
	public int sensor13ResponseToMissile3 = 100;
	public int sensor14ResponseToWall1 = 100;
	public int sensor14ResponseToWall2 = 100;
	public int sensor14ResponseToWall3 = 100;
	public int sensor14ResponseToTank1 = 100;
	public int sensor14ResponseToTank2 = 100;
	public int sensor14ResponseToTank3 = 100;
	public int sensor14ResponseToMissile1 = 100;
	public int sensor14ResponseToMissile2 = 100;
	public int sensor14ResponseToMissile3 = 100;
	public int sensor15ResponseToWall1 = 100;
	public int sensor15ResponseToWall2 = 100;
	public int sensor15ResponseToWall3 = 100;
	public int sensor15ResponseToTank1 = 100;
	public int sensor15ResponseToTank2 = 100;
	public int sensor15ResponseToTank3 = 100;
	public int sensor15ResponseToMissile1 = 100;
	public int sensor15ResponseToMissile2 = 100;
	public int sensor15ResponseToMissile3 = 100;
	public int sensor16ResponseToWall1 = 100;
	public int sensor16ResponseToWall2 = 100;
	public int sensor16ResponseToWall3 = 100;
	public int sensor16ResponseToTank1 = 100;
	public int sensor16ResponseToTank2 = 100;
	public int sensor16ResponseToTank3 = 100;
	public int sensor16ResponseToMissile1 = 100;
	public int sensor16ResponseToMissile2 = 100;
	public int sensor16ResponseToMissile3 = 100;
	/**
	 * These two groups of three responses belong to the robot as a whole rather than to any
	 * numbered sensor.
	 */
	public int responseToMissileHit1 = 100;
	public int responseToMissileHit2 = 100;
	public int responseToMissileHit3 = 100;
	public int responseToFacingTarget1 = 100;
	public int responseToFacingTarget2 = 100;
	public int responseToFacingTarget3 = 100;

	//Eight weapon strategies, each listing five weapons in order of preference
	public int weaponStrategyFavourite1 = 317;
	public int weaponStrategySecondFavourite1 = 304;
	public int weaponStrategyThirdFavourite1 = 303;
	public int weaponStrategyFourthFavourite1 = 301;
	public int weaponStrategyFifthFavourite1 = 300;
	/**
	 * Strategy 2 lists three weapons and strategy 3 lists three, with 500 in their fourth and
	 * fifth slots.
	 */
	public int weaponStrategyFavourite2 = 316;
	public int weaponStrategySecondFavourite2 = 318;
	public int weaponStrategyThirdFavourite2 = 319;
	public int weaponStrategyFourthFavourite2 = 500;
	public int weaponStrategyFifthFavourite2 = 500;
	public int weaponStrategyFavourite3 = 311;
	public int weaponStrategySecondFavourite3 = 312;
	public int weaponStrategyThirdFavourite3 = 310;
	public int weaponStrategyFourthFavourite3 = 500;
	public int weaponStrategyFifthFavourite3 = 500;
	public int weaponStrategyFavourite4 = 500;
	public int weaponStrategySecondFavourite4 = 500;
	public int weaponStrategyThirdFavourite4 = 500;
	public int weaponStrategyFourthFavourite4 = 500;
	public int weaponStrategyFifthFavourite4 = 500;
	public int weaponStrategyFavourite5 = 500;
	public int weaponStrategySecondFavourite5 = 500;
	public int weaponStrategyThirdFavourite5 = 500;
	public int weaponStrategyFourthFavourite5 = 500;
	public int weaponStrategyFifthFavourite5 = 500;
	public int weaponStrategyFavourite6 = 500;
	public int weaponStrategySecondFavourite6 = 500;
	public int weaponStrategyThirdFavourite6 = 500;
	public int weaponStrategyFourthFavourite6 = 500;
	public int weaponStrategyFifthFavourite6 = 500;
	public int weaponStrategyFavourite7 = 500;
	public int weaponStrategySecondFavourite7 = 500;
	public int weaponStrategyThirdFavourite7 = 500;
	public int weaponStrategyFourthFavourite7 = 500;
	public int weaponStrategyFifthFavourite7 = 500;
	public int weaponStrategyFavourite8 = 500;
	public int weaponStrategySecondFavourite8 = 500;
	public int weaponStrategyThirdFavourite8 = 500;
	public int weaponStrategyFourthFavourite8 = 500;
	public int weaponStrategyFifthFavourite8 = 500;

	/**
	 * weaponFuelRatio starts at 100.
	 */
	public int weaponFuelRatio = 100;
	//Shopping Strategy Actions: 10 = buy most favored weapon affordable from random weapon strategy, 11 = buy most favored weapon affordable from weapon strategy #1
	public int shoppingStrategyAction1 = 11;
	/**
	 * Every shopping condition starts at 40. Each ActionN is paired with ConditionN of the same
	 * number, ten pairs in all.
	 */
	public int shoppingStrategyCondition1 = 40;
	public int shoppingStrategyAction2 = 10;
	public int shoppingStrategyCondition2 = 40;
	public int shoppingStrategyAction3 = 10;
	public int shoppingStrategyCondition3 = 40;
	public int shoppingStrategyAction4 = 10;
	public int shoppingStrategyCondition4 = 40;
	public int shoppingStrategyAction5 = 100;
	public int shoppingStrategyCondition5 = 40;
	public int shoppingStrategyAction6 = 100;
	public int shoppingStrategyCondition6 = 40;
	public int shoppingStrategyAction7 = 100;
	public int shoppingStrategyCondition7 = 40;
	public int shoppingStrategyAction8 = 100;
	public int shoppingStrategyCondition8 = 40;
	public int shoppingStrategyAction9 = 54;
	public int shoppingStrategyCondition9 = 40;
	public int shoppingStrategyAction10 = 100;
	public int shoppingStrategyCondition10 = 40;
	//Most expensive fire unit the robot will buy when a weapon is being replaced
	public int shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced = 200;
	/**
	 * This cap starts at 200, the same value as the fire-unit expense limit above.
	 */
	public int shoppingStrategyMaximumFireUnitsThatBePurchased = 200;

	/**
	 * UNDEFINED, TRUE and FALSE are plain ints rather than booleans, so a field can hold a third
	 * state, -1, beside 1 and 0.
	 */
	public static final int UNDEFINED = -1;
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	/**
	 * The action codes 10 to 14 follow the weapon strategy number in order: 11 + (N - 1) selects
	 * strategy N, so strategy 4 is 14. 10 picks a strategy at random. Constants are defined only
	 * up to strategy 4, although eight strategies exist.
	 */
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_RANDOM_WEAPON_STRATEGY = 10;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_1 = 11;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_2 = 12;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_3 = 13;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_4 = 14;
	
}
