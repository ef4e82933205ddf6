/*
 * Holds the full configuration of one tank player, either a keyboard slot or a scripted robot, as
 * flat public fields, and runs the robot's scripted behaviour against a DZonePlayer. The String
 * constructor picks the keyboard type from a bracketed code. Any other name is loaded as a robot
 * from a key/value table under robots/, where code-valued entries are stored as names and
 * translated through a shared static name table; outputAsFile writes the same keys back. At run
 * time performAI drives ten timed clocks and sixteen sensors, each gated by its own period,
 * probability percentage and condition codes. passRequirement turns condition codes into queries
 * on player.brain, performAction turns action codes into player instructions, and the
 * fireWeaponStrategy methods walk five-weapon preference lists. The per-instance tick timestamps
 * are the only fields of this class that performAI changes.
 */
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
/**
 * Each behaviour slot is spread over several parallel numbered field families, for example
 * clock3Period, clock3Probability, clock3Requirement1 and clock3Response1. The same slot number is
 * repeated by hand in loadFromFile, outputAsFile and respondToClocks or respondToSensors. Adding
 * or renaming a field therefore means editing all of those places with the same key string; a
 * field left out of loadFromFile keeps its initializer default, and one left out of outputAsFile
 * is not saved.
 */
class RobotSpecification {

	//We allow a number of different types of robot
	public int type;

	//Type: Keyboard controlled
	public static final int KEYBOARD1 = 0;
	/**
	 * The type codes are compared by name only in filenameCode. The String constructor assigns the
	 * literals 0 to 4 and isHuman tests the literals 0 to 3, so those places rely on KEYBOARD1 to
	 * KEYBOARD4 being exactly 0 to 3 and ROBOT being 4.
	 */
	public static final int KEYBOARD2 = 1;
	public static final int KEYBOARD3 = 2;
	public static final int KEYBOARD4 = 3;
	//Type: Robot
	public static final int ROBOT = 4;

	/**
	 * For a robot this holds the name of its file under the robots directory, which both
	 * loadFromFile and outputAsFile use. For a keyboard player it holds one of the bracketed codes
	 * such as "[keyboard2]". The no-argument constructor sets it to "[keyboard1]" to match the
	 * default type of 0.
	 */
	public String filename;
	/**
	 * Set to "Keyboard N" for keyboard players and read from the "name" key for robots. A robot
	 * file without that key yields the text "UNDEFINED" rather than keeping "No name".
	 */
	public String name;
	/**
	 * Free text read from the "description" key. As with name, a missing key gives "UNDEFINED",
	 * while specifications that never load a file keep the empty string set by the no-argument
	 * constructor.
	 */
	public String description;

	/**
	 * Read as a plain integer from the "viewSensors" key and written back unchanged. A missing or
	 * non-numeric entry becomes -1, the same value as UNDEFINED.
	 */
	public int viewSensors;

	//Robots are identified by their filename, keyboard players by a fixed code
	public String filenameCode() {
		// Returns the identifier the String constructor understands, so new
		// RobotSpecification(spec.filenameCode()) rebuilds a keyboard player of the same slot. For
		// example type KEYBOARD3 (2) yields "[keyboard3]", which the constructor maps back to type
		// 2 and name "Keyboard 3". A robot gives its filename, which the constructor treats as a
		// file to load.
		if (type == ROBOT) {
			return filename;
		} else {
			// The switch covers only the four keyboard values. Any other non-robot type matches no
			// case and continues past it to the message below.
			switch (type) {
				case KEYBOARD1: {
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
		// Reached only when type is neither ROBOT nor one of KEYBOARD1 to KEYBOARD4, for example
		// -1 or 5. The method then prints to standard output and returns an empty string rather
		// than null.
		System.out.println("Unexpected result in RobotSpecificaiton.filenameCode()");
		return "";
	}

	/**
	 * Percentage thresholds passed to acceptProbability each time the clock's period elapses. With
	 * the default of 0, a draw scaled to 0 or more never passes, so a clock stays inert until a
	 * file gives it a positive probability. A value of 100 passes for any scaled draw below 100.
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
	 * Minimum elapsed time between two evaluations of the same clock, in the units of
	 * Environment.currentTime(). Zero, the default, makes the clock eligible on every call to
	 * respondToClocks. A negative value, such as the -1 produced by a missing key, behaves the
	 * same way, because any non-negative elapsed time is at least -1.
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
	 * Two condition codes per clock; passRequirement must accept both before the clock's responses
	 * run. The default 167 is ANY_CONDITION, which always passes. A code passRequirement does not
	 * list, including -1 from a missing key, never passes and so stops the clock from acting.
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
	 * Three action codes per clock, run in order 1, 2, 3 by performAction. The default 100 is
	 * NO_ACTION. It has no case in performAction and so does nothing, which means an unset
	 * response has no effect.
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
	 * The angle, length, width and offset families are read and written by loadFromFile and
	 * outputAsFile as plain integers, never through the code name table. Sensors 1 to 7 get
	 * distinct default geometry, while sensors 8 to 16 default to zero in every geometric field.
	 */
	public int sensor2Angle = 180;
	/**
	 * Sensors 3 and 4, and sensors 6 and 7, default to mirrored angle pairs (+20 and -20, +40 and
	 * -40). Their lengths, widths and perpendicular offsets below are set so that each pair stays
	 * symmetric. Sensors 2 and 5 both default to 180.
	 */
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
	 * Default lengths follow the same grouping: 900 for sensors 1 and 2, 300 for the pair 3 and 4,
	 * 80 for sensors 5 to 7 and 0 for the rest.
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
	 * Default widths are 5 for sensors 3 and 4, 80 for sensors 6 and 7 and 0 elsewhere, including
	 * the long sensors 1 and 2.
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
	 * Percentage threshold tested with acceptProbability each time the sensor's period elapses,
	 * before any condition is checked. Every sensor defaults to 100, so in an unloaded
	 * specification the sensor's conditions decide on their own whether it acts.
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
	 * Minimum time between two checks of the sensor, compared against differences of
	 * Environment.currentTime() in respondToSensors. Defaults are 1000 for sensors 1 and 2 and 200
	 * for sensors 3 to 7. Sensors 8 to 16 default to 0 and so are eligible on every call.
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
	 * Parallel and perpendicular offsets default to zero except for sensors 3 and 4. Those two
	 * share a parallel offset of -15 and take perpendicular offsets of +15 and -15 respectively.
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
	 * Three condition codes per sensor, joined with the sensor's probability by && in
	 * respondToSensors, so evaluation stops at the first check that fails. The defaults of 167
	 * (ANY_CONDITION) pass without querying the brain.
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
	 * Nine response codes per sensor. Three run when sensorResponse reports a wall, three when it
	 * reports a tank or a jewel, and three when it reports a missile. A jewel uses the ToTank set,
	 * since there is no separate jewel set, and each set runs in order 1, 2, 3.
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
	 * Three action codes each, loaded and saved through the name table in the same way as the
	 * clock responses, and defaulting to NO_ACTION (100).
	 */
	public int responseToMissileHit1 = 100;
	public int responseToMissileHit2 = 100;
	public int responseToMissileHit3 = 100;
	/**
	 * Loaded from and saved to the keys responseToFacingTarget1 to responseToFacingTarget3. A
	 * missing key gives -1, which outputAsFile writes back as UNDEFINED.
	 */
	public int responseToFacingTarget1 = 100;
	public int responseToFacingTarget2 = 100;
	public int responseToFacingTarget3 = 100;

	//Eight weapon strategies, each listing five weapons in order of preference
	public int weaponStrategyFavourite1 = 317;
	/**
	 * Translated through the name table, strategy 1's default list is TRI_STRIKER (317),
	 * POWER_LASER (304), BEAM_LASER (303), DOUBLE_MISSILE (301) and STANDARD_MISSILE (300).
	 * fireWeaponStrategy1 tries them in that order and fires the first whose port lookup succeeds
	 * and whose port passes hasWeaponInPort.
	 */
	public int weaponStrategySecondFavourite1 = 304;
	public int weaponStrategyThirdFavourite1 = 303;
	public int weaponStrategyFourthFavourite1 = 301;
	public int weaponStrategyFifthFavourite1 = 300;
	/**
	 * Strategy 2 defaults to TRI_BREAKER, QUINT_BREAKER and OCTO_BREAKER, then NONE (500) in its
	 * last two slots. Strategy 3 likewise lists REAR_TRIPLE, REAR_GUIDERS and REAR_DOUBLE before
	 * two NONE slots.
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
	/**
	 * Strategies 4 to 8 default to NONE in all five slots. Firing one of them still performs five
	 * port lookups with code 500, and it fires only if getPortNumberFromWeaponSpecificationID
	 * returns a port other than -1 that hasWeaponInPort accepts.
	 */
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
	 * Read and written as a plain integer under the key weaponFuelRatio. The no-argument
	 * constructor sets it to 100 again, matching this initializer. A robot file without the key
	 * leaves it at -1.
	 */
	public int weaponFuelRatio = 100;
	//Shopping Strategy Actions: 10 = buy most favored weapon affordable from random weapon strategy, 11 = buy most favored weapon affordable from weapon strategy #1
	public int shoppingStrategyAction1 = 11;
	/**
	 * Ten action/condition pairs of shopping codes, with every condition defaulting to
	 * SHOPPING_CONDITION_ALWAYS (40). They are loaded and saved by name through the code table,
	 * like the other code fields.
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
	 * Both limits default to 200. Unlike the shopping action and condition fields, they are stored
	 * as raw integers rather than code names, so the file must hold digits for them.
	 */
	public int shoppingStrategyMaximumFireUnitsThatBePurchased = 200;

	/**
	 * UNDEFINED equals the -1 that the file helpers and getCodeFromStringRepresentation return for
	 * missing or unknown entries. The name table maps -1 back to the text "UNDEFINED", so an unset
	 * code survives a save and reload unchanged.
	 */
	public static final int UNDEFINED = -1;
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	/**
	 * The code constants and the table in initializeVariablestringRepresentations must be kept in
	 * step by hand. stringRepresentation and getCodeFromStringRepresentation read only the table,
	 * so a new constant without a matching put is saved as UNDEFINED and reloaded as -1.
	 */
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_RANDOM_WEAPON_STRATEGY = 10;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_1 = 11;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_2 = 12;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_3 = 13;
	public static final int MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_4 = 14;
	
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
	 * Time of the last period check for each clock, in Environment.currentTime() units. They start
	 * at 0, so on the first call any clock whose period does not exceed the current reading is
	 * checked at once. They are neither loaded nor saved, and they start again at 0 only in a new
	 * object.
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
	 * Sensor counterparts of the clock timestamps. respondToSensors updates one whenever that
	 * sensor's period has elapsed, whether or not its probability and conditions then pass.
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
	 * Builds a keyboard player when given one of the four bracketed codes, and otherwise a robot
	 * loaded from disk. For example "[keyboard4]" gives type 3 and name "Keyboard 4", with every
	 * AI field at its initializer default. A name such as "example.robot" gives type 4 and
	 * replaces those defaults with the file's values.
	 */
	public RobotSpecification(String _filename)
	{
		// Runs the no-argument constructor first, so name, description, viewSensors and
		// weaponFuelRatio have values before the type-specific branch overwrites some of them.
		this();

		filename=_filename;

		// Matching uses equals, so it is exact and case-sensitive. "[Keyboard1]" or " [keyboard1]"
		// therefore falls through to the robot branch and is looked up as a file name. A null
		// argument throws NullPointerException here.
		if(filename.equals("[keyboard1]"))
		{
			name="Keyboard 1";
			// The literal types set in these branches equal KEYBOARD1 to KEYBOARD4. No file is
			// loaded for keyboard players, so every AI field keeps its initializer default.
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
			// Any unrecognised string is taken as a robot file name. loadFromFile runs
			// immediately, so a constructed robot reflects the file contents rather than the field
			// initializers.
			type=4;
			loadFromFile();
		}
	}
	/**
	 * Leaves type at Java's default of 0, which is KEYBOARD1, consistent with the "[keyboard1]"
	 * filename set here. The AI fields keep their initializer defaults because no file is read.
	 */
	public RobotSpecification()
	{
		filename="[keyboard1]";
		name="No name";
		description="";
		viewSensors=0;
		weaponFuelRatio=100;
	}

	/**
	 * Returns true for exactly the four keyboard types 0 to 3, and false for ROBOT or any other
	 * value. The String constructor only ever sets 0 to 4, but type is public and can hold
	 * anything.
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
  /**
   * Returns the raw text stored under key and substitutes the literal "UNDEFINED" when the table
   * has no entry, so callers never receive null. The value is not trimmed or checked here.
   */
  private String getStringParameterValueFromFile(JCHashtable parameterFile, String key){
    String temp = (String) parameterFile.get(key);

    if (temp==null){
      temp = "UNDEFINED";
    }

    return temp;
  }

  /**
   * Converts a stored code name back to its integer through the name table. A missing key gives
   * -1. A name the table does not contain also gives -1, because getCodeFromStringRepresentation
   * returns -1 when nothing matches. For example "FIRE_STRATEGY_2" yields 131, while the digits
   * "131" yield -1.
   */
  private int getCodeParameterValueFromFile(JCHashtable parameterFile, String key){
    String temp = (String) parameterFile.get(key);
    int returnValue = -1;

    // There is no special case for the word UNDEFINED here; the table's -1 entry is what turns
    // that word into -1.
    if (temp==null){
      return -1;
    }
    else{
      return getCodeFromStringRepresentation(temp);
    }
  }

  /**
   * Parses a plain integer entry. Three cases give -1: no entry; the text UNDEFINED in any letter
   * case; and text that Integer.parseInt rejects, such as "12.5" or " 12" with a leading space. In
   * the last case the failed parse leaves returnValue at its initial -1.
   */
  private int getIntegerParameterValueFromFile(JCHashtable parameterFile, String key){
    String temp = (String) parameterFile.get(key);

    // Starts at -1, so that after the empty catch block below there is still a defined fallback to
    // return.
    int returnValue = -1;

    if (temp==null){
      return -1;
    }
    else if (temp.equalsIgnoreCase("UNDEFINED")){
      return -1;
    }

    try{
      // Accepts a leading minus sign, so "-20" becomes -20. This is how negative values such as
      // the default sensor 4 angle are stored in a file.
      returnValue = Integer.parseInt(temp);
    }
    catch (Exception e){
    }

    return returnValue;

  }

  // lazily built lookup from code to its name
  private static Hashtable variablestringRepresentations;

  /**
   * Looks up the name for a code and builds the shared table on first use. The parameter named
   * type hides the instance field of the same name, so the lookup always uses the argument. Codes
   * absent from the table, such as 150, come back as "UNDEFINED".
   */
  public String stringRepresentation(int type){
    initializeVariablestringRepresentations();
    // A new Integer is built for the lookup. Hashtable compares keys with equals, so it matches
    // the Integer stored at initialization by value, not by identity.
    String returnValue = (String) variablestringRepresentations.get(new Integer(type));
    // Missing codes get the same text as the -1 entry, so any unknown code saved by outputAsFile
    // reloads as -1.
    if (returnValue==null){
      returnValue = "UNDEFINED";
    }
    return returnValue;
  }

  /**
   * Reverse lookup by a linear scan over every key of the table. loadFromFile calls it once for
   * each of about three hundred code fields, so a single load performs that many full scans. No
   * two codes in the table share a name, so the unspecified enumeration order of Hashtable cannot
   * change the result. A null argument throws NullPointerException at the equals call.
   */
  public int getCodeFromStringRepresentation(String stringRepresentation){
    initializeVariablestringRepresentations();
    Enumeration e = variablestringRepresentations.keys();
    while (e.hasMoreElements()){
      Integer temp = (Integer) e.nextElement();
      // Names are compared with case-sensitive equals, so "any_condition" is not recognised and
      // the method returns -1 for it.
      if (stringRepresentation.equals((String) variablestringRepresentations.get(temp))){
        return temp.intValue();  // found it - return the value
      }
    }

    // if here, not found
    return -1;

  }

  /**
   * Fills the shared code-to-name table once per loaded class, and the null check makes every
   * later call return immediately. Both directions of translation depend on this table, so every
   * code that should survive outputAsFile followed by loadFromFile needs an entry here.
   */
  private static void initializeVariablestringRepresentations(){
    if (variablestringRepresentations!=null){
      return;
    }

    variablestringRepresentations = new Hashtable();

    // Mapping -1 to "UNDEFINED" lets missing values round-trip: outputAsFile writes UNDEFINED, and
    // the reverse scan finds this entry and returns -1.
    variablestringRepresentations.put(new Integer(-1),"UNDEFINED");

    // shopping card actions
    variablestringRepresentations.put(new Integer(10),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_RANDOM_WEAPON_STRATEGY");
    // Shopping actions 11 to 18 follow the weapon-strategy number: code 10 + n names strategy n
    // for n from 1 to 8, mirroring the constants declared above.
    variablestringRepresentations.put(new Integer(11),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_1");
    variablestringRepresentations.put(new Integer(12),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_2");
    variablestringRepresentations.put(new Integer(13),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_3");
    variablestringRepresentations.put(new Integer(14),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_4");
    variablestringRepresentations.put(new Integer(15),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_5");
    variablestringRepresentations.put(new Integer(16),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_6");
    variablestringRepresentations.put(new Integer(17),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_7");
    variablestringRepresentations.put(new Integer(18),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_8");

    // Non-weapon shopping actions use 21 to 27, after a gap at 19 and 20, so range checks on
    // shopping action codes cannot assume the values are contiguous.
    variablestringRepresentations.put(new Integer(21),"MOST_EXPENSIVE_TANK_WITHOUT_DOWNGRADING");
    variablestringRepresentations.put(new Integer(22),"FUEL_UPGRADE");
    variablestringRepresentations.put(new Integer(23),"METAL_UPGRADE");
    variablestringRepresentations.put(new Integer(24),"TURN_UPGRADE");
    variablestringRepresentations.put(new Integer(25),"SPEED_UPGRADE");
    variablestringRepresentations.put(new Integer(26),"SHOPPING_CARD");
    variablestringRepresentations.put(new Integer(27),"AS_MANY_SCORE_BRIBES_AS_AFFORDABLE");

    // modify strategy conditions
    variablestringRepresentations.put(new Integer(40),"SHOPPING_CONDITION_ALWAYS");	
    // Shopping conditions occupy the contiguous range 40 to 77: credit thresholds 41 to 50,
    // percentages 51 to 55, rounds remaining 56 to 65, and per-port tests 66 to 77. For port p,
    // the "empty" test is 65 + p and the "below 100 fire units" test is 71 + p.
    variablestringRepresentations.put(new Integer(41),"SHOPPING_CONDITION_MORE_THAN_500_CREDITS");	
    variablestringRepresentations.put(new Integer(42),"SHOPPING_CONDITION_MORE_THAN_1000_CREDITS");	
    variablestringRepresentations.put(new Integer(43),"SHOPPING_CONDITION_MORE_THAN_2000_CREDITS");
    variablestringRepresentations.put(new Integer(44),"SHOPPING_CONDITION_MORE_THAN_3000_CREDITS");
    variablestringRepresentations.put(new Integer(45),"SHOPPING_CONDITION_MORE_THAN_4000_CREDITS");
    variablestringRepresentations.put(new Integer(46),"SHOPPING_CONDITION_MORE_THAN_6000_CREDITS");
    variablestringRepresentations.put(new Integer(47),"SHOPPING_CONDITION_MORE_THAN_8000_CREDITS");
    variablestringRepresentations.put(new Integer(48),"SHOPPING_CONDITION_MORE_THAN_10000_CREDITS");
    variablestringRepresentations.put(new Integer(49),"SHOPPING_CONDITION_MORE_THAN_15000_CREDITS");
    variablestringRepresentations.put(new Integer(50),"SHOPPING_CONDITION_MORE_THAN_20000_CREDITS");
    variablestringRepresentations.put(new Integer(51),"SHOPPING_CONDITION_5_PERCENT");	
    variablestringRepresentations.put(new Integer(52),"SHOPPING_CONDITION_10_PERCENT");	
    variablestringRepresentations.put(new Integer(53),"SHOPPING_CONDITION_25_PERCENT");	
    variablestringRepresentations.put(new Integer(54),"SHOPPING_CONDITION_50_PERCENT");	
    variablestringRepresentations.put(new Integer(55),"SHOPPING_CONDITION_75_PERCENT");	
    variablestringRepresentations.put(new Integer(56),"SHOPPING_CONDITION_MORE_THAN_25_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(57),"SHOPPING_CONDITION_MORE_THAN_50_ROUNDS_REMAINING");
    variablestringRepresentations.put(new Integer(58),"SHOPPING_CONDITION_MORE_THAN_100_ROUNDS_REMAINING");
    variablestringRepresentations.put(new Integer(59),"SHOPPING_CONDITION_MORE_THAN_150_ROUNDS_REMAINING");
    variablestringRepresentations.put(new Integer(60),"SHOPPING_CONDITION_3_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(61),"SHOPPING_CONDITION_6_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(62),"SHOPPING_CONDITION_9_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(63),"SHOPPING_CONDITION_12_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(64),"SHOPPING_CONDITION_15_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(65),"SHOPPING_CONDITION_18_ROUNDS_REMAINING");	
    variablestringRepresentations.put(new Integer(66),"SHOPPING_CONDITION_PORT_1_EMPTY");
    variablestringRepresentations.put(new Integer(67),"SHOPPING_CONDITION_PORT_2_EMPTY");
    variablestringRepresentations.put(new Integer(68),"SHOPPING_CONDITION_PORT_3_EMPTY");
    variablestringRepresentations.put(new Integer(69),"SHOPPING_CONDITION_PORT_4_EMPTY");
    variablestringRepresentations.put(new Integer(70),"SHOPPING_CONDITION_PORT_5_EMPTY");
    variablestringRepresentations.put(new Integer(71),"SHOPPING_CONDITION_PORT_6_EMPTY");
    variablestringRepresentations.put(new Integer(72),"SHOPPING_CONDITION_PORT_1_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(73),"SHOPPING_CONDITION_PORT_2_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(74),"SHOPPING_CONDITION_PORT_3_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(75),"SHOPPING_CONDITION_PORT_4_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(76),"SHOPPING_CONDITION_PORT_5_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(77),"SHOPPING_CONDITION_PORT_6_BELOW_100_FIRE_UNITS");

    // move commands
    variablestringRepresentations.put(new Integer(100),"NO_ACTION");
    // Action codes start at 100 with NO_ACTION. Turn codes pair up by side, left from 101 to 104
    // and right from 105 to 108, so a left code plus 4 gives the matching right code.
    variablestringRepresentations.put(new Integer(101),"TURN_LEFT");

    variablestringRepresentations.put(new Integer(102),"TURN_LEFT_10_DEGREES");
    variablestringRepresentations.put(new Integer(103),"TURN_LEFT_90_DEGREES");
    variablestringRepresentations.put(new Integer(104),"TURN_LEFT_180_DEGREES");

    variablestringRepresentations.put(new Integer(105),"TURN_RIGHT");
    variablestringRepresentations.put(new Integer(106),"TURN_RIGHT_10_DEGREES");
    variablestringRepresentations.put(new Integer(107),"TURN_RIGHT_90_DEGREES");
    variablestringRepresentations.put(new Integer(108),"TURN_RIGHT_180_DEGREES");

    variablestringRepresentations.put(new Integer(109),"SET_TARGET_AS_TANK_LAST_DETECTED_WITH_SENSOR");
    variablestringRepresentations.put(new Integer(110),"SET_TARGET_AS_NEAREST_TANK");
    variablestringRepresentations.put(new Integer(111),"SET_TARGET_AS_NEAREST_ENEMY_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(112),"SET_TARGET_AS_ENEMY_JEWEL");
    variablestringRepresentations.put(new Integer(113),"SET_TARGET_AS_ENEMY_TANK_WITH_HIGHEST_SCORE");
    variablestringRepresentations.put(new Integer(114),"SET_TARGET_AS_ENEMY_TANK_WITH_LOWEST_SCORE");
    variablestringRepresentations.put(new Integer(115),"SET_TARGET_AS_TANK_LAST_TAKEN_HIT_FROM");
    variablestringRepresentations.put(new Integer(116),"ROTATE_TO_CORRECT_DIRECTION_ALONG_SHORTEST_PATH_TO_TARGET");
    variablestringRepresentations.put(new Integer(117),"TURN_TOWARDS_TARGET");

    // The movement block from 118 to 129 matches the instruction mapping in performAction. 118,
    // 119 and 126 send instructions 0, 1 and 2, and the movement-suppression codes 120 to 122
    // block exactly those three.
    variablestringRepresentations.put(new Integer(118),"MOVE_FORWARDS");
    variablestringRepresentations.put(new Integer(119),"MOVE_BACKWARDS");
    variablestringRepresentations.put(new Integer(120),"SUPRESS_MOVEMENT_INSTRUCTIONS_FOR_1_SECOND");
    variablestringRepresentations.put(new Integer(121),"SUPRESS_MOVEMENT_INSTRUCTIONS_FOR_2_SECONDS");

    variablestringRepresentations.put(new Integer(122),"SUPRESS_MOVEMENT_INSTRUCTIONS_FOR_4_SECONDS");
    variablestringRepresentations.put(new Integer(123),"SUPRESS_ROTATION_INSTRUCTIONS_FOR_1_SECOND");
    variablestringRepresentations.put(new Integer(124),"SUPRESS_ROTATION_INSTRUCTIONS_FOR_2_SECONDS");
    variablestringRepresentations.put(new Integer(125),"SUPRESS_ROTATION_INSTRUCTIONS_FOR_4_SECONDS");
    variablestringRepresentations.put(new Integer(126),"STOP_MOVING");
    variablestringRepresentations.put(new Integer(127),"STOP_ROTATING");
    variablestringRepresentations.put(new Integer(128),"MOVE_RANDOM_DIRECTION");
    variablestringRepresentations.put(new Integer(129),"TURN_RANDOM_DIRECTION");

    // Fire codes 130 to 137 select weapon strategy (code - 129), which performAction dispatches to
    // fireWeaponStrategy1 through fireWeaponStrategy8.
    variablestringRepresentations.put(new Integer(130),"FIRE_STRATEGY_1");
    variablestringRepresentations.put(new Integer(131),"FIRE_STRATEGY_2");
    variablestringRepresentations.put(new Integer(132),"FIRE_STRATEGY_3");
    variablestringRepresentations.put(new Integer(133),"FIRE_STRATEGY_4");
    variablestringRepresentations.put(new Integer(134),"FIRE_STRATEGY_5");
    variablestringRepresentations.put(new Integer(135),"FIRE_STRATEGY_6");
    variablestringRepresentations.put(new Integer(136),"FIRE_STRATEGY_7");
    variablestringRepresentations.put(new Integer(137),"FIRE_STRATEGY_8");
    variablestringRepresentations.put(new Integer(138),"ROTATE_TURRET_TO_TARGET");
    variablestringRepresentations.put(new Integer(139),"POINT_TURRET_DIRECTLY_AT_TARGET");

    variablestringRepresentations.put(new Integer(140),"TURN_ON_SHIELD");

    // conditions
    variablestringRepresentations.put(new Integer(167),"ANY_CONDITION");
    // Condition codes begin at 167 with ANY_CONDITION, the default for every clock requirement and
    // every sensor condition field.
    variablestringRepresentations.put(new Integer(168),"DESTINATION_TANK_WITHIN_2_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(169),"DESTINATION_TANK_OR_JEWEL_WITHIN_2_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(170),"DESTINATION_TANK_OR_JEWEL_WITHIN_5_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(171),"DESTINATION_TANK_OR_JEWEL_WITHIN_10_TANK_LENGTHS");

    variablestringRepresentations.put(new Integer(172),"ENEMY_MISSILE_WITHIN_1_TANK_LENGTH");
    variablestringRepresentations.put(new Integer(173),"ENEMY_MISSILE_WITHIN_2_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(174),"ENEMY_MISSILE_WITHIN_3_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(175),"ENEMY_MISSILE_WITHIN_4_TANK_LENGTHS");

    // The fixed-probability codes 176 to 181 stand for percentages that passRequirement passes
    // straight to acceptProbability: 1, 2, 5, 10, 25 and 50.
    variablestringRepresentations.put(new Integer(176),"PROBABILITY_OF_1_PERCENT");
    variablestringRepresentations.put(new Integer(177),"PROBABILITY_OF_2_PERCENT");
    variablestringRepresentations.put(new Integer(178),"PROBABILITY_OF_5_PERCENT");
    variablestringRepresentations.put(new Integer(179),"PROBABILITY_OF_10_PERCENT");

    variablestringRepresentations.put(new Integer(180),"PROBABILITY_OF_25_PERCENT");
    variablestringRepresentations.put(new Integer(181),"PROBABILITY_OF_50_PERCENT");
    // Sensor detection codes map by offset. Code 181 + n tests sensor n for a tank or jewel (182
    // to 197), and code 201 + n tests sensor n for a wall (202 to 217).
    variablestringRepresentations.put(new Integer(182),"SENSOR_1_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(183),"SENSOR_2_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(184),"SENSOR_3_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(185),"SENSOR_4_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(186),"SENSOR_5_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(187),"SENSOR_6_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(188),"SENSOR_7_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(189),"SENSOR_8_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(190),"SENSOR_9_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(191),"SENSOR_10_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(192),"SENSOR_11_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(193),"SENSOR_12_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(194),"SENSOR_13_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(195),"SENSOR_14_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(196),"SENSOR_15_DETECTING_TANK_OR_JEWEL");
    variablestringRepresentations.put(new Integer(197),"SENSOR_16_DETECTING_TANK_OR_JEWEL");

    variablestringRepresentations.put(new Integer(202),"SENSOR_1_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(203),"SENSOR_2_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(204),"SENSOR_3_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(205),"SENSOR_4_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(206),"SENSOR_5_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(207),"SENSOR_6_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(208),"SENSOR_7_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(209),"SENSOR_8_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(210),"SENSOR_9_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(211),"SENSOR_10_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(212),"SENSOR_11_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(213),"SENSOR_12_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(214),"SENSOR_13_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(215),"SENSOR_14_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(216),"SENSOR_15_DETECTING_WALL");
    variablestringRepresentations.put(new Integer(217),"SENSOR_16_DETECTING_WALL");

    // Codes 198 to 201 fall between the two sensor blocks numerically but are put after them here.
    // Hashtable ignores insertion order, so their position in this method has no effect.
    variablestringRepresentations.put(new Integer(198),"ENEMY_TANK_OR_JEWEL_IN_LINE_OF_SIGHT_FROM_TURRET");

    variablestringRepresentations.put(new Integer(199),"NO_ENEMY_TANK_OR_JEWEL_NEAR");
    variablestringRepresentations.put(new Integer(200),"WITHIN_OPTIMAL_ZONE_FOR_FIRING_AT_JEWEL");
    variablestringRepresentations.put(new Integer(201),"NOT_WITHIN_OPTIMAL_ZONE_FOR_FIRING_AT_JEWEL");

    // Codes 218 to 220 are the highest condition values the constants declare, and passRequirement
    // has a case for each of them.
    variablestringRepresentations.put(new Integer(218),"NO_PLAYER_MOVED_FORWARD_FOR_2_SECONDS");
    variablestringRepresentations.put(new Integer(219),"ALL_ENEMIES_DESTROYED");
    variablestringRepresentations.put(new Integer(220),"AT_LEAST_ONE_ENEMY_ALIVE");


    // weapon/item codes
    variablestringRepresentations.put(new Integer(500),"NONE");
    // Weapon codes use the 300 range, with 500 (NONE) as the filler for empty strategy slots.
    // These names are what a robot file must contain in its weaponStrategy entries.
    variablestringRepresentations.put(new Integer(300),"STANDARD_MISSILE");
    variablestringRepresentations.put(new Integer(301),"DOUBLE_MISSILE");
    variablestringRepresentations.put(new Integer(302),"TRIPLE_MISSILE");
    variablestringRepresentations.put(new Integer(303),"BEAM_LASER");
    variablestringRepresentations.put(new Integer(304),"POWER_LASER");
    variablestringRepresentations.put(new Integer(305),"BLASTER");
    variablestringRepresentations.put(new Integer(307),"GUIDE_BLASTER");
    variablestringRepresentations.put(new Integer(308),"BLAST_GUIDER");
    variablestringRepresentations.put(new Integer(306),"NUKE_BLASTER");
    variablestringRepresentations.put(new Integer(307),"GUIDE_BLASTER");
    variablestringRepresentations.put(new Integer(308),"BLAST_GUIDER");
    variablestringRepresentations.put(new Integer(309),"BLAST_SWIRLER");
    variablestringRepresentations.put(new Integer(325),"DEATH_BOMB");
    variablestringRepresentations.put(new Integer(324),"NORMAL_BOMB");

    variablestringRepresentations.put(new Integer(310),"REAR_DOUBLE");
    variablestringRepresentations.put(new Integer(311),"REAR_TRIPLE");
    variablestringRepresentations.put(new Integer(312),"REAR_GUIDERS");
    variablestringRepresentations.put(new Integer(313),"ELECTRO_BUDS");
    variablestringRepresentations.put(new Integer(314),"TELEPORT_FOE");

    variablestringRepresentations.put(new Integer(316),"TRI_BREAKER");
    variablestringRepresentations.put(new Integer(317),"TRI_STRIKER");
    variablestringRepresentations.put(new Integer(318),"QUINT_BREAKER");
    variablestringRepresentations.put(new Integer(319),"OCTO_BREAKER");
    variablestringRepresentations.put(new Integer(320),"GUIDED_MISSILE");
    variablestringRepresentations.put(new Integer(322),"SPARK_FIENDS");
    variablestringRepresentations.put(new Integer(323),"SWIRLER");

    variablestringRepresentations.put(new Integer(313),"ELECTRO_BUDS");
    variablestringRepresentations.put(new Integer(324),"NORMAL_BOMB");
    variablestringRepresentations.put(new Integer(325),"DEATH_BOMB");

    // Codes 327 to 329 end the table. A weapon code with no entry here, such as 315 or 321, is
    // written out as UNDEFINED and read back as -1.
    variablestringRepresentations.put(new Integer(327),"GLOW_SHIELD");
    variablestringRepresentations.put(new Integer(328),"ECM_HACKER");
    variablestringRepresentations.put(new Integer(329),"ECM_WIPER");

  }
	/**
	 * Replaces every configuration field it reads with the value from the robot file, so field
	 * initializer defaults do not survive a load. Each entry comes through one of three helpers,
	 * and a missing key gives -1, or "UNDEFINED" for the two text fields. Clock and sensor
	 * timestamps, type and filename are left untouched, so calling it again on an existing object
	 * reloads the settings without resetting timing.
	 */
	public void loadFromFile() {
		// Opens the table at robots/<filename> using the platform separator. outputAsFile writes
		// to the same relative path, so a saved robot can be reloaded under the same name.
		JCHashtable table      = new JCHashtable("robots"+File.separator+filename);

		// The two text fields go through the string helper and are never translated through the
		// code table.
		name                  = getStringParameterValueFromFile  (table, "name");
		description            = getStringParameterValueFromFile  (table, "description");
		// Integer fields use the numeric parser, so a clock or sensor field left out of the file
		// becomes -1, not its initializer value.
		viewSensors = getIntegerParameterValueFromFile(table, "viewSensors");

		// A clock whose probability key is missing gets -1, and acceptProbability(-1) fails for
		// any non-negative scaled draw. Omitting the key therefore switches that clock off, even
		// if its period and responses are present.
		clock1Probability = getIntegerParameterValueFromFile(table, "clock1Probability");
		clock2Probability = getIntegerParameterValueFromFile(table, "clock2Probability");
		clock3Probability = getIntegerParameterValueFromFile(table, "clock3Probability");
		clock4Probability = getIntegerParameterValueFromFile(table, "clock4Probability");
		clock5Probability = getIntegerParameterValueFromFile(table, "clock5Probability");
		clock6Probability = getIntegerParameterValueFromFile(table, "clock6Probability");
		clock7Probability = getIntegerParameterValueFromFile(table, "clock7Probability");
		clock8Probability = getIntegerParameterValueFromFile(table, "clock8Probability");
		clock9Probability = getIntegerParameterValueFromFile(table, "clock9Probability");
		clock10Probability = getIntegerParameterValueFromFile(table, "clock10Probability");
		// A missing period becomes -1. As long as the clock reading does not go backwards, the
		// elapsed time is then always at least the period, so the clock is eligible on every call.
		clock1Period = getIntegerParameterValueFromFile(table, "clock1Period");
		clock2Period = getIntegerParameterValueFromFile(table, "clock2Period");
		clock3Period = getIntegerParameterValueFromFile(table, "clock3Period");
		clock4Period = getIntegerParameterValueFromFile(table, "clock4Period");
		clock5Period = getIntegerParameterValueFromFile(table, "clock5Period");
		clock6Period = getIntegerParameterValueFromFile(table, "clock6Period");
		clock7Period = getIntegerParameterValueFromFile(table, "clock7Period");
		clock8Period = getIntegerParameterValueFromFile(table, "clock8Period");
		clock9Period = getIntegerParameterValueFromFile(table, "clock9Period");
		clock10Period = getIntegerParameterValueFromFile(table, "clock10Period");
		// Requirement entries must hold names such as ANY_CONDITION or SENSOR_3_DETECTING_WALL,
		// which the reverse scan turns into 167 or 204. A missing or misspelled requirement
		// becomes -1, which passRequirement rejects, so the clock never runs its responses.
		clock1Requirement1 = getCodeParameterValueFromFile(table, "clock1Requirement1");
		clock1Requirement2 = getCodeParameterValueFromFile(table, "clock1Requirement2");
		clock2Requirement1 = getCodeParameterValueFromFile(table, "clock2Requirement1");
		clock2Requirement2 = getCodeParameterValueFromFile(table, "clock2Requirement2");
		clock3Requirement1 = getCodeParameterValueFromFile(table, "clock3Requirement1");
		clock3Requirement2 = getCodeParameterValueFromFile(table, "clock3Requirement2");
		clock4Requirement1 = getCodeParameterValueFromFile(table, "clock4Requirement1");
		clock4Requirement2 = getCodeParameterValueFromFile(table, "clock4Requirement2");
		clock5Requirement1 = getCodeParameterValueFromFile(table, "clock5Requirement1");
		clock5Requirement2 = getCodeParameterValueFromFile(table, "clock5Requirement2");
		clock6Requirement1 = getCodeParameterValueFromFile(table, "clock6Requirement1");
		clock6Requirement2 = getCodeParameterValueFromFile(table, "clock6Requirement2");
		clock7Requirement1 = getCodeParameterValueFromFile(table, "clock7Requirement1");
		clock7Requirement2 = getCodeParameterValueFromFile(table, "clock7Requirement2");
		clock8Requirement1 = getCodeParameterValueFromFile(table, "clock8Requirement1");
		clock8Requirement2 = getCodeParameterValueFromFile(table, "clock8Requirement2");
		clock9Requirement1 = getCodeParameterValueFromFile(table, "clock9Requirement1");
		clock9Requirement2 = getCodeParameterValueFromFile(table, "clock9Requirement2");
		clock10Requirement1 = getCodeParameterValueFromFile(table, "clock10Requirement1");
		clock10Requirement2 = getCodeParameterValueFromFile(table, "clock10Requirement2");
		// A missing response becomes -1, which performAction ignores. Only that one action is
		// dropped; the clock's other responses still run.
		clock1Response1 = getCodeParameterValueFromFile(table, "clock1Response1");
		clock1Response2 = getCodeParameterValueFromFile(table, "clock1Response2");
		clock1Response3 = getCodeParameterValueFromFile(table, "clock1Response3");
		clock2Response1 = getCodeParameterValueFromFile(table, "clock2Response1");
		clock2Response2 = getCodeParameterValueFromFile(table, "clock2Response2");
		clock2Response3 = getCodeParameterValueFromFile(table, "clock2Response3");
		clock3Response1 = getCodeParameterValueFromFile(table, "clock3Response1");
		clock3Response2 = getCodeParameterValueFromFile(table, "clock3Response2");
		clock3Response3 = getCodeParameterValueFromFile(table, "clock3Response3");
		clock4Response1 = getCodeParameterValueFromFile(table, "clock4Response1");
		clock4Response2 = getCodeParameterValueFromFile(table, "clock4Response2");
		clock4Response3 = getCodeParameterValueFromFile(table, "clock4Response3");
		clock5Response1 = getCodeParameterValueFromFile(table, "clock5Response1");
		clock5Response2 = getCodeParameterValueFromFile(table, "clock5Response2");
		clock5Response3 = getCodeParameterValueFromFile(table, "clock5Response3");
		clock6Response1 = getCodeParameterValueFromFile(table, "clock6Response1");
		clock6Response2 = getCodeParameterValueFromFile(table, "clock6Response2");
		clock6Response3 = getCodeParameterValueFromFile(table, "clock6Response3");
		clock7Response1 = getCodeParameterValueFromFile(table, "clock7Response1");
		clock7Response2 = getCodeParameterValueFromFile(table, "clock7Response2");
		clock7Response3 = getCodeParameterValueFromFile(table, "clock7Response3");
		clock8Response1 = getCodeParameterValueFromFile(table, "clock8Response1");
		clock8Response2 = getCodeParameterValueFromFile(table, "clock8Response2");
		clock8Response3 = getCodeParameterValueFromFile(table, "clock8Response3");
		clock9Response1 = getCodeParameterValueFromFile(table, "clock9Response1");
		clock9Response2 = getCodeParameterValueFromFile(table, "clock9Response2");
		clock9Response3 = getCodeParameterValueFromFile(table, "clock9Response3");
		clock10Response1 = getCodeParameterValueFromFile(table, "clock10Response1");
		clock10Response2 = getCodeParameterValueFromFile(table, "clock10Response2");
		clock10Response3 = getCodeParameterValueFromFile(table, "clock10Response3");
		// Sensor geometry is read as plain integers, so negative angles or offsets must be written
		// with a minus sign, as Integer.parseInt expects.
		sensor1Angle = getIntegerParameterValueFromFile(table, "sensor1Angle");
		sensor2Angle = getIntegerParameterValueFromFile(table, "sensor2Angle");
		sensor3Angle = getIntegerParameterValueFromFile(table, "sensor3Angle");
		sensor4Angle = getIntegerParameterValueFromFile(table, "sensor4Angle");
		sensor5Angle = getIntegerParameterValueFromFile(table, "sensor5Angle");
		sensor6Angle = getIntegerParameterValueFromFile(table, "sensor6Angle");
		sensor7Angle = getIntegerParameterValueFromFile(table, "sensor7Angle");
		sensor8Angle = getIntegerParameterValueFromFile(table, "sensor8Angle");
		sensor9Angle = getIntegerParameterValueFromFile(table, "sensor9Angle");
		sensor10Angle = getIntegerParameterValueFromFile(table, "sensor10Angle");
		sensor11Angle = getIntegerParameterValueFromFile(table, "sensor11Angle");
		sensor12Angle = getIntegerParameterValueFromFile(table, "sensor12Angle");
		sensor13Angle = getIntegerParameterValueFromFile(table, "sensor13Angle");
		sensor14Angle = getIntegerParameterValueFromFile(table, "sensor14Angle");
		sensor15Angle = getIntegerParameterValueFromFile(table, "sensor15Angle");
		sensor16Angle = getIntegerParameterValueFromFile(table, "sensor16Angle");
		sensor1Length = getIntegerParameterValueFromFile(table, "sensor1Length");
		sensor2Length = getIntegerParameterValueFromFile(table, "sensor2Length");
		sensor3Length = getIntegerParameterValueFromFile(table, "sensor3Length");
		sensor4Length = getIntegerParameterValueFromFile(table, "sensor4Length");
		sensor5Length = getIntegerParameterValueFromFile(table, "sensor5Length");
		sensor6Length = getIntegerParameterValueFromFile(table, "sensor6Length");
		sensor7Length = getIntegerParameterValueFromFile(table, "sensor7Length");
		sensor8Length = getIntegerParameterValueFromFile(table, "sensor8Length");
		sensor9Length = getIntegerParameterValueFromFile(table, "sensor9Length");
		sensor10Length = getIntegerParameterValueFromFile(table, "sensor10Length");
		sensor11Length = getIntegerParameterValueFromFile(table, "sensor11Length");
		sensor12Length = getIntegerParameterValueFromFile(table, "sensor12Length");
		sensor13Length = getIntegerParameterValueFromFile(table, "sensor13Length");
		sensor14Length = getIntegerParameterValueFromFile(table, "sensor14Length");
		sensor15Length = getIntegerParameterValueFromFile(table, "sensor15Length");
		sensor16Length = getIntegerParameterValueFromFile(table, "sensor16Length");
		sensor1Width = getIntegerParameterValueFromFile(table, "sensor1Width");
		sensor2Width = getIntegerParameterValueFromFile(table, "sensor2Width");
		sensor3Width = getIntegerParameterValueFromFile(table, "sensor3Width");
		sensor4Width = getIntegerParameterValueFromFile(table, "sensor4Width");
		sensor5Width = getIntegerParameterValueFromFile(table, "sensor5Width");
		sensor6Width = getIntegerParameterValueFromFile(table, "sensor6Width");
		sensor7Width = getIntegerParameterValueFromFile(table, "sensor7Width");
		sensor8Width = getIntegerParameterValueFromFile(table, "sensor8Width");
		sensor9Width = getIntegerParameterValueFromFile(table, "sensor9Width");
		sensor10Width = getIntegerParameterValueFromFile(table, "sensor10Width");
		sensor11Width = getIntegerParameterValueFromFile(table, "sensor11Width");
		sensor12Width = getIntegerParameterValueFromFile(table, "sensor12Width");
		sensor13Width = getIntegerParameterValueFromFile(table, "sensor13Width");
		sensor14Width = getIntegerParameterValueFromFile(table, "sensor14Width");
		sensor15Width = getIntegerParameterValueFromFile(table, "sensor15Width");
		sensor16Width = getIntegerParameterValueFromFile(table, "sensor16Width");
		// A missing sensor probability becomes -1 and stops the sensor from acting, as in the
		// clock case.
		sensor1Probability = getIntegerParameterValueFromFile(table, "sensor1Probability");
		sensor2Probability = getIntegerParameterValueFromFile(table, "sensor2Probability");
		sensor3Probability = getIntegerParameterValueFromFile(table, "sensor3Probability");
		sensor4Probability = getIntegerParameterValueFromFile(table, "sensor4Probability");
		sensor5Probability = getIntegerParameterValueFromFile(table, "sensor5Probability");
		sensor6Probability = getIntegerParameterValueFromFile(table, "sensor6Probability");
		sensor7Probability = getIntegerParameterValueFromFile(table, "sensor7Probability");
		sensor8Probability = getIntegerParameterValueFromFile(table, "sensor8Probability");
		sensor9Probability = getIntegerParameterValueFromFile(table, "sensor9Probability");
		sensor10Probability = getIntegerParameterValueFromFile(table, "sensor10Probability");
		sensor11Probability = getIntegerParameterValueFromFile(table, "sensor11Probability");
		sensor12Probability = getIntegerParameterValueFromFile(table, "sensor12Probability");
		sensor13Probability = getIntegerParameterValueFromFile(table, "sensor13Probability");
		sensor14Probability = getIntegerParameterValueFromFile(table, "sensor14Probability");
		sensor15Probability = getIntegerParameterValueFromFile(table, "sensor15Probability");
		sensor16Probability = getIntegerParameterValueFromFile(table, "sensor16Probability");
		// A missing sensor period becomes -1, which makes the sensor eligible on every call.
		sensor1Period = getIntegerParameterValueFromFile(table, "sensor1Period");
		sensor2Period = getIntegerParameterValueFromFile(table, "sensor2Period");
		sensor3Period = getIntegerParameterValueFromFile(table, "sensor3Period");
		sensor4Period = getIntegerParameterValueFromFile(table, "sensor4Period");
		sensor5Period = getIntegerParameterValueFromFile(table, "sensor5Period");
		sensor6Period = getIntegerParameterValueFromFile(table, "sensor6Period");
		sensor7Period = getIntegerParameterValueFromFile(table, "sensor7Period");
		sensor8Period = getIntegerParameterValueFromFile(table, "sensor8Period");
		sensor9Period = getIntegerParameterValueFromFile(table, "sensor9Period");
		sensor10Period = getIntegerParameterValueFromFile(table, "sensor10Period");
		sensor11Period = getIntegerParameterValueFromFile(table, "sensor11Period");
		sensor12Period = getIntegerParameterValueFromFile(table, "sensor12Period");
		sensor13Period = getIntegerParameterValueFromFile(table, "sensor13Period");
		sensor14Period = getIntegerParameterValueFromFile(table, "sensor14Period");
		sensor15Period = getIntegerParameterValueFromFile(table, "sensor15Period");
		sensor16Period = getIntegerParameterValueFromFile(table, "sensor16Period");
		sensor1ParallelOffset = getIntegerParameterValueFromFile(table, "sensor1ParallelOffset");
		sensor2ParallelOffset = getIntegerParameterValueFromFile(table, "sensor2ParallelOffset");
		sensor3ParallelOffset = getIntegerParameterValueFromFile(table, "sensor3ParallelOffset");
		sensor4ParallelOffset = getIntegerParameterValueFromFile(table, "sensor4ParallelOffset");
		sensor5ParallelOffset = getIntegerParameterValueFromFile(table, "sensor5ParallelOffset");
		sensor6ParallelOffset = getIntegerParameterValueFromFile(table, "sensor6ParallelOffset");
		sensor7ParallelOffset = getIntegerParameterValueFromFile(table, "sensor7ParallelOffset");
		sensor8ParallelOffset = getIntegerParameterValueFromFile(table, "sensor8ParallelOffset");
		sensor9ParallelOffset = getIntegerParameterValueFromFile(table, "sensor9ParallelOffset");
		sensor10ParallelOffset = getIntegerParameterValueFromFile(table, "sensor10ParallelOffset");
		sensor11ParallelOffset = getIntegerParameterValueFromFile(table, "sensor11ParallelOffset");
		sensor12ParallelOffset = getIntegerParameterValueFromFile(table, "sensor12ParallelOffset");
		sensor13ParallelOffset = getIntegerParameterValueFromFile(table, "sensor13ParallelOffset");
		sensor14ParallelOffset = getIntegerParameterValueFromFile(table, "sensor14ParallelOffset");
		sensor15ParallelOffset = getIntegerParameterValueFromFile(table, "sensor15ParallelOffset");
		sensor16ParallelOffset = getIntegerParameterValueFromFile(table, "sensor16ParallelOffset");
		sensor1PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor1PerpendicularOffset");
		sensor2PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor2PerpendicularOffset");
		sensor3PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor3PerpendicularOffset");
		sensor4PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor4PerpendicularOffset");
		sensor5PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor5PerpendicularOffset");
		sensor6PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor6PerpendicularOffset");
		sensor7PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor7PerpendicularOffset");
		sensor8PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor8PerpendicularOffset");
		sensor9PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor9PerpendicularOffset");
		sensor10PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor10PerpendicularOffset");
		sensor11PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor11PerpendicularOffset");
		sensor12PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor12PerpendicularOffset");
		sensor13PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor13PerpendicularOffset");
		sensor14PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor14PerpendicularOffset");
		sensor15PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor15PerpendicularOffset");
		sensor16PerpendicularOffset = getIntegerParameterValueFromFile(table, "sensor16PerpendicularOffset");
		// One missing condition out of the three is enough to block the sensor, because
		// respondToSensors joins the probability and all three conditions with &&.
		sensor1Condition1 = getCodeParameterValueFromFile(table, "sensor1Condition1");
		sensor1Condition2 = getCodeParameterValueFromFile(table, "sensor1Condition2");
		sensor1Condition3 = getCodeParameterValueFromFile(table, "sensor1Condition3");
		sensor2Condition1 = getCodeParameterValueFromFile(table, "sensor2Condition1");
		sensor2Condition2 = getCodeParameterValueFromFile(table, "sensor2Condition2");
		sensor2Condition3 = getCodeParameterValueFromFile(table, "sensor2Condition3");
		sensor3Condition1 = getCodeParameterValueFromFile(table, "sensor3Condition1");
		sensor3Condition2 = getCodeParameterValueFromFile(table, "sensor3Condition2");
		sensor3Condition3 = getCodeParameterValueFromFile(table, "sensor3Condition3");
		sensor4Condition1 = getCodeParameterValueFromFile(table, "sensor4Condition1");
		sensor4Condition2 = getCodeParameterValueFromFile(table, "sensor4Condition2");
		sensor4Condition3 = getCodeParameterValueFromFile(table, "sensor4Condition3");
		sensor5Condition1 = getCodeParameterValueFromFile(table, "sensor5Condition1");
		sensor5Condition2 = getCodeParameterValueFromFile(table, "sensor5Condition2");
		sensor5Condition3 = getCodeParameterValueFromFile(table, "sensor5Condition3");
		sensor6Condition1 = getCodeParameterValueFromFile(table, "sensor6Condition1");
		sensor6Condition2 = getCodeParameterValueFromFile(table, "sensor6Condition2");
		sensor6Condition3 = getCodeParameterValueFromFile(table, "sensor6Condition3");
		sensor7Condition1 = getCodeParameterValueFromFile(table, "sensor7Condition1");
		sensor7Condition2 = getCodeParameterValueFromFile(table, "sensor7Condition2");
		sensor7Condition3 = getCodeParameterValueFromFile(table, "sensor7Condition3");
		sensor8Condition1 = getCodeParameterValueFromFile(table, "sensor8Condition1");
		sensor8Condition2 = getCodeParameterValueFromFile(table, "sensor8Condition2");
		sensor8Condition3 = getCodeParameterValueFromFile(table, "sensor8Condition3");
		sensor9Condition1 = getCodeParameterValueFromFile(table, "sensor9Condition1");
		sensor9Condition2 = getCodeParameterValueFromFile(table, "sensor9Condition2");
		sensor9Condition3 = getCodeParameterValueFromFile(table, "sensor9Condition3");
		sensor10Condition1 = getCodeParameterValueFromFile(table, "sensor10Condition1");
		sensor10Condition2 = getCodeParameterValueFromFile(table, "sensor10Condition2");
		sensor10Condition3 = getCodeParameterValueFromFile(table, "sensor10Condition3");
		sensor11Condition1 = getCodeParameterValueFromFile(table, "sensor11Condition1");
		sensor11Condition2 = getCodeParameterValueFromFile(table, "sensor11Condition2");
		sensor11Condition3 = getCodeParameterValueFromFile(table, "sensor11Condition3");
		sensor12Condition1 = getCodeParameterValueFromFile(table, "sensor12Condition1");
		sensor12Condition2 = getCodeParameterValueFromFile(table, "sensor12Condition2");
		sensor12Condition3 = getCodeParameterValueFromFile(table, "sensor12Condition3");
		sensor13Condition1 = getCodeParameterValueFromFile(table, "sensor13Condition1");
		sensor13Condition2 = getCodeParameterValueFromFile(table, "sensor13Condition2");
		sensor13Condition3 = getCodeParameterValueFromFile(table, "sensor13Condition3");
		sensor14Condition1 = getCodeParameterValueFromFile(table, "sensor14Condition1");
		sensor14Condition2 = getCodeParameterValueFromFile(table, "sensor14Condition2");
		sensor14Condition3 = getCodeParameterValueFromFile(table, "sensor14Condition3");
		sensor15Condition1 = getCodeParameterValueFromFile(table, "sensor15Condition1");
		sensor15Condition2 = getCodeParameterValueFromFile(table, "sensor15Condition2");
		sensor15Condition3 = getCodeParameterValueFromFile(table, "sensor15Condition3");
		sensor16Condition1 = getCodeParameterValueFromFile(table, "sensor16Condition1");
		sensor16Condition2 = getCodeParameterValueFromFile(table, "sensor16Condition2");
		sensor16Condition3 = getCodeParameterValueFromFile(table, "sensor16Condition3");
		// Responses are looked up in the same table as conditions. A condition name placed in a
		// response slot therefore loads as its condition number and then does nothing, since
		// performAction has no case at 167 or above.
		sensor1ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor1ResponseToWall1");
		sensor1ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor1ResponseToWall2");
		sensor1ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor1ResponseToWall3");
		sensor1ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor1ResponseToTank1");
		sensor1ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor1ResponseToTank2");
		sensor1ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor1ResponseToTank3");
		sensor1ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor1ResponseToMissile1");
		sensor1ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor1ResponseToMissile2");
		sensor1ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor1ResponseToMissile3");
		sensor2ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor2ResponseToWall1");
		sensor2ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor2ResponseToWall2");
		sensor2ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor2ResponseToWall3");
		sensor2ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor2ResponseToTank1");
		sensor2ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor2ResponseToTank2");
		sensor2ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor2ResponseToTank3");
		sensor2ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor2ResponseToMissile1");
		sensor2ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor2ResponseToMissile2");
		sensor2ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor2ResponseToMissile3");
		sensor3ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor3ResponseToWall1");
		sensor3ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor3ResponseToWall2");
		sensor3ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor3ResponseToWall3");
		sensor3ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor3ResponseToTank1");
		sensor3ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor3ResponseToTank2");
		sensor3ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor3ResponseToTank3");
		sensor3ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor3ResponseToMissile1");
		sensor3ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor3ResponseToMissile2");
		sensor3ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor3ResponseToMissile3");
		sensor4ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor4ResponseToWall1");
		sensor4ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor4ResponseToWall2");
		sensor4ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor4ResponseToWall3");
		sensor4ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor4ResponseToTank1");
		sensor4ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor4ResponseToTank2");
		sensor4ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor4ResponseToTank3");
		sensor4ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor4ResponseToMissile1");
		sensor4ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor4ResponseToMissile2");
		sensor4ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor4ResponseToMissile3");
		sensor5ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor5ResponseToWall1");
		sensor5ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor5ResponseToWall2");
		sensor5ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor5ResponseToWall3");
		sensor5ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor5ResponseToTank1");
		sensor5ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor5ResponseToTank2");
		sensor5ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor5ResponseToTank3");
		sensor5ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor5ResponseToMissile1");
		sensor5ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor5ResponseToMissile2");
		sensor5ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor5ResponseToMissile3");
		sensor6ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor6ResponseToWall1");
		sensor6ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor6ResponseToWall2");
		sensor6ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor6ResponseToWall3");
		sensor6ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor6ResponseToTank1");
		sensor6ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor6ResponseToTank2");
		sensor6ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor6ResponseToTank3");
		sensor6ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor6ResponseToMissile1");
		sensor6ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor6ResponseToMissile2");
		sensor6ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor6ResponseToMissile3");
		sensor7ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor7ResponseToWall1");
		sensor7ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor7ResponseToWall2");
		sensor7ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor7ResponseToWall3");
		sensor7ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor7ResponseToTank1");
		sensor7ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor7ResponseToTank2");
		sensor7ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor7ResponseToTank3");
		sensor7ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor7ResponseToMissile1");
		sensor7ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor7ResponseToMissile2");
		sensor7ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor7ResponseToMissile3");
		sensor8ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor8ResponseToWall1");
		sensor8ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor8ResponseToWall2");
		sensor8ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor8ResponseToWall3");
		sensor8ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor8ResponseToTank1");
		sensor8ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor8ResponseToTank2");
		sensor8ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor8ResponseToTank3");
		sensor8ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor8ResponseToMissile1");
		sensor8ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor8ResponseToMissile2");
		sensor8ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor8ResponseToMissile3");
		sensor9ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor9ResponseToWall1");
		sensor9ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor9ResponseToWall2");
		sensor9ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor9ResponseToWall3");
		sensor9ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor9ResponseToTank1");
		sensor9ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor9ResponseToTank2");
		sensor9ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor9ResponseToTank3");
		sensor9ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor9ResponseToMissile1");
		sensor9ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor9ResponseToMissile2");
		sensor9ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor9ResponseToMissile3");
		sensor10ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor10ResponseToWall1");
		sensor10ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor10ResponseToWall2");
		sensor10ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor10ResponseToWall3");
		sensor10ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor10ResponseToTank1");
		sensor10ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor10ResponseToTank2");
		sensor10ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor10ResponseToTank3");
		sensor10ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor10ResponseToMissile1");
		sensor10ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor10ResponseToMissile2");
		sensor10ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor10ResponseToMissile3");
		sensor11ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor11ResponseToWall1");
		sensor11ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor11ResponseToWall2");
		sensor11ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor11ResponseToWall3");
		sensor11ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor11ResponseToTank1");
		sensor11ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor11ResponseToTank2");
		sensor11ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor11ResponseToTank3");
		sensor11ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor11ResponseToMissile1");
		sensor11ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor11ResponseToMissile2");
		sensor11ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor11ResponseToMissile3");
		sensor12ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor12ResponseToWall1");
		sensor12ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor12ResponseToWall2");
		sensor12ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor12ResponseToWall3");
		sensor12ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor12ResponseToTank1");
		sensor12ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor12ResponseToTank2");
		sensor12ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor12ResponseToTank3");
		sensor12ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor12ResponseToMissile1");
		sensor12ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor12ResponseToMissile2");
		sensor12ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor12ResponseToMissile3");
		sensor13ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor13ResponseToWall1");
		sensor13ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor13ResponseToWall2");
		sensor13ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor13ResponseToWall3");
		sensor13ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor13ResponseToTank1");
		sensor13ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor13ResponseToTank2");
		sensor13ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor13ResponseToTank3");
		sensor13ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor13ResponseToMissile1");
		sensor13ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor13ResponseToMissile2");
		sensor13ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor13ResponseToMissile3");
		sensor14ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor14ResponseToWall1");
		sensor14ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor14ResponseToWall2");
		sensor14ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor14ResponseToWall3");
		sensor14ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor14ResponseToTank1");
		sensor14ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor14ResponseToTank2");
		sensor14ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor14ResponseToTank3");
		sensor14ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor14ResponseToMissile1");
		sensor14ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor14ResponseToMissile2");
		sensor14ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor14ResponseToMissile3");
		sensor15ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor15ResponseToWall1");
		sensor15ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor15ResponseToWall2");
		sensor15ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor15ResponseToWall3");
		sensor15ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor15ResponseToTank1");
		sensor15ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor15ResponseToTank2");
		sensor15ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor15ResponseToTank3");
		sensor15ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor15ResponseToMissile1");
		sensor15ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor15ResponseToMissile2");
		sensor15ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor15ResponseToMissile3");
		sensor16ResponseToWall1 = getCodeParameterValueFromFile(table, "sensor16ResponseToWall1");
		sensor16ResponseToWall2 = getCodeParameterValueFromFile(table, "sensor16ResponseToWall2");
		sensor16ResponseToWall3 = getCodeParameterValueFromFile(table, "sensor16ResponseToWall3");
		sensor16ResponseToTank1 = getCodeParameterValueFromFile(table, "sensor16ResponseToTank1");
		sensor16ResponseToTank2 = getCodeParameterValueFromFile(table, "sensor16ResponseToTank2");
		sensor16ResponseToTank3 = getCodeParameterValueFromFile(table, "sensor16ResponseToTank3");
		sensor16ResponseToMissile1 = getCodeParameterValueFromFile(table, "sensor16ResponseToMissile1");
		sensor16ResponseToMissile2 = getCodeParameterValueFromFile(table, "sensor16ResponseToMissile2");
		sensor16ResponseToMissile3 = getCodeParameterValueFromFile(table, "sensor16ResponseToMissile3");
		responseToMissileHit1 = getCodeParameterValueFromFile(table, "responseToMissileHit1");
		responseToMissileHit2 = getCodeParameterValueFromFile(table, "responseToMissileHit2");
		responseToMissileHit3 = getCodeParameterValueFromFile(table, "responseToMissileHit3");
		responseToFacingTarget1 = getCodeParameterValueFromFile(table, "responseToFacingTarget1");
		responseToFacingTarget2 = getCodeParameterValueFromFile(table, "responseToFacingTarget2");
		responseToFacingTarget3 = getCodeParameterValueFromFile(table, "responseToFacingTarget3");
		// Weapon entries hold names such as TRI_STRIKER, which load as 317. NONE loads as 500, and
		// a name outside the table loads as -1, which getPortNumberFromWeaponSpecificationID is
		// then asked to look up.
		weaponStrategyFavourite1 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite1");
		weaponStrategySecondFavourite1 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite1");
		weaponStrategyThirdFavourite1 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite1");
		weaponStrategyFourthFavourite1 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite1");
		weaponStrategyFifthFavourite1 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite1");
		weaponStrategyFavourite2 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite2");
		weaponStrategySecondFavourite2 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite2");
		weaponStrategyThirdFavourite2 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite2");
		weaponStrategyFourthFavourite2 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite2");
		weaponStrategyFifthFavourite2 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite2");
		weaponStrategyFavourite3 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite3");
		weaponStrategySecondFavourite3 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite3");
		weaponStrategyThirdFavourite3 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite3");
		weaponStrategyFourthFavourite3 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite3");
		weaponStrategyFifthFavourite3 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite3");
		weaponStrategyFavourite4 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite4");
		weaponStrategySecondFavourite4 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite4");
		weaponStrategyThirdFavourite4 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite4");
		weaponStrategyFourthFavourite4 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite4");
		weaponStrategyFifthFavourite4 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite4");
		weaponStrategyFavourite5 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite5");
		weaponStrategySecondFavourite5 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite5");
		weaponStrategyThirdFavourite5 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite5");
		weaponStrategyFourthFavourite5 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite5");
		weaponStrategyFifthFavourite5 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite5");
		weaponStrategyFavourite6 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite6");
		weaponStrategySecondFavourite6 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite6");
		weaponStrategyThirdFavourite6 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite6");
		weaponStrategyFourthFavourite6 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite6");
		weaponStrategyFifthFavourite6 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite6");
		weaponStrategyFavourite7 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite7");
		weaponStrategySecondFavourite7 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite7");
		weaponStrategyThirdFavourite7 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite7");
		weaponStrategyFourthFavourite7 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite7");
		weaponStrategyFifthFavourite7 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite7");
		weaponStrategyFavourite8 = getCodeParameterValueFromFile(table, "weaponStrategyFavourite8");
		weaponStrategySecondFavourite8 = getCodeParameterValueFromFile(table, "weaponStrategySecondFavourite8");
		weaponStrategyThirdFavourite8 = getCodeParameterValueFromFile(table, "weaponStrategyThirdFavourite8");
		weaponStrategyFourthFavourite8 = getCodeParameterValueFromFile(table, "weaponStrategyFourthFavourite8");
		weaponStrategyFifthFavourite8 = getCodeParameterValueFromFile(table, "weaponStrategyFifthFavourite8");
		weaponFuelRatio = getIntegerParameterValueFromFile(table, "weaponFuelRatio");
		// Shopping actions and conditions are code names looked up like the AI codes; for example
		// SHOPPING_CONDITION_MORE_THAN_500_CREDITS loads as 41.
		shoppingStrategyAction1 = getCodeParameterValueFromFile(table, "shoppingStrategyAction1");
		shoppingStrategyCondition1 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition1");
		shoppingStrategyAction2 = getCodeParameterValueFromFile(table, "shoppingStrategyAction2");
		shoppingStrategyCondition2 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition2");
		shoppingStrategyAction3 = getCodeParameterValueFromFile(table, "shoppingStrategyAction3");
		shoppingStrategyCondition3 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition3");
		shoppingStrategyAction4 = getCodeParameterValueFromFile(table, "shoppingStrategyAction4");
		shoppingStrategyCondition4 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition4");
		shoppingStrategyAction5 = getCodeParameterValueFromFile(table, "shoppingStrategyAction5");
		shoppingStrategyCondition5 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition5");
		shoppingStrategyAction6 = getCodeParameterValueFromFile(table, "shoppingStrategyAction6");
		shoppingStrategyCondition6 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition6");
		shoppingStrategyAction7 = getCodeParameterValueFromFile(table, "shoppingStrategyAction7");
		shoppingStrategyCondition7 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition7");
		shoppingStrategyAction8 = getCodeParameterValueFromFile(table, "shoppingStrategyAction8");
		shoppingStrategyCondition8 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition8");
		shoppingStrategyAction9 = getCodeParameterValueFromFile(table, "shoppingStrategyAction9");
		shoppingStrategyCondition9 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition9");
		shoppingStrategyAction10 = getCodeParameterValueFromFile(table, "shoppingStrategyAction10");
		shoppingStrategyCondition10 = getCodeParameterValueFromFile(table, "shoppingStrategyCondition10");
		// The two shopping limits are plain integers and are read last; a missing key leaves each
		// at -1.
		shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced = getIntegerParameterValueFromFile(table, "shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced");
		shoppingStrategyMaximumFireUnitsThatBePurchased = getIntegerParameterValueFromFile(table, "shoppingStrategyMaximumFireUnitsThatBePurchased");

		}
	/**
	 * Writes the current field values to robots/<filename> as one "key = value" line each, using
	 * the same key names that loadFromFile reads. Integer fields are written as digits and code
	 * fields as their table names, so a code with no table entry is written as UNDEFINED. type,
	 * filename and the tick timestamps are not written.
	 */
	public void outputAsFile()
	{
		// Each line ends with "\n" whatever the platform, while the path used below takes the
		// platform separator.
		String text = "";

		// name and description are written exactly as stored, with no quoting or escaping. A value
		// that came from an absent key is written as the word UNDEFINED.
		text += "name = " + name + "\n";
		text += "description = " + description + "\n";
		// viewSensors and the other plain integers are written as decimal digits, so -1 from a
		// missing key is saved as "-1" and reloads as -1.
		text += "viewSensors = " + viewSensors + "\n";
		text += "clock1Probability = " + clock1Probability + "\n";
		text += "clock2Probability = " + clock2Probability + "\n";
		text += "clock3Probability = " + clock3Probability + "\n";
		text += "clock4Probability = " + clock4Probability + "\n";
		text += "clock5Probability = " + clock5Probability + "\n";
		text += "clock6Probability = " + clock6Probability + "\n";
		text += "clock7Probability = " + clock7Probability + "\n";
		text += "clock8Probability = " + clock8Probability + "\n";
		text += "clock9Probability = " + clock9Probability + "\n";
		text += "clock10Probability = " + clock10Probability + "\n";
		text += "clock1Period = " + clock1Period + "\n";
		text += "clock2Period = " + clock2Period + "\n";
		text += "clock3Period = " + clock3Period + "\n";
		text += "clock4Period = " + clock4Period + "\n";
		text += "clock5Period = " + clock5Period + "\n";
		text += "clock6Period = " + clock6Period + "\n";
		text += "clock7Period = " + clock7Period + "\n";
		text += "clock8Period = " + clock8Period + "\n";
		text += "clock9Period = " + clock9Period + "\n";
		text += "clock10Period = " + clock10Period + "\n";
		// Code fields go through stringRepresentation. The default 167 is written as
		// ANY_CONDITION, which getCodeFromStringRepresentation turns back into 167 on the next
		// load.
		text += "clock1Requirement1 = " + stringRepresentation(clock1Requirement1) + "\n";
		text += "clock1Requirement2 = " + stringRepresentation(clock1Requirement2) + "\n";
		text += "clock2Requirement1 = " + stringRepresentation(clock2Requirement1) + "\n";
		text += "clock2Requirement2 = " + stringRepresentation(clock2Requirement2) + "\n";
		text += "clock3Requirement1 = " + stringRepresentation(clock3Requirement1) + "\n";
		text += "clock3Requirement2 = " + stringRepresentation(clock3Requirement2) + "\n";
		text += "clock4Requirement1 = " + stringRepresentation(clock4Requirement1) + "\n";
		text += "clock4Requirement2 = " + stringRepresentation(clock4Requirement2) + "\n";
		text += "clock5Requirement1 = " + stringRepresentation(clock5Requirement1) + "\n";
		text += "clock5Requirement2 = " + stringRepresentation(clock5Requirement2) + "\n";
		text += "clock6Requirement1 = " + stringRepresentation(clock6Requirement1) + "\n";
		text += "clock6Requirement2 = " + stringRepresentation(clock6Requirement2) + "\n";
		text += "clock7Requirement1 = " + stringRepresentation(clock7Requirement1) + "\n";
		text += "clock7Requirement2 = " + stringRepresentation(clock7Requirement2) + "\n";
		text += "clock8Requirement1 = " + stringRepresentation(clock8Requirement1) + "\n";
		text += "clock8Requirement2 = " + stringRepresentation(clock8Requirement2) + "\n";
		text += "clock9Requirement1 = " + stringRepresentation(clock9Requirement1) + "\n";
		text += "clock9Requirement2 = " + stringRepresentation(clock9Requirement2) + "\n";
		text += "clock10Requirement1 = " + stringRepresentation(clock10Requirement1) + "\n";
		text += "clock10Requirement2 = " + stringRepresentation(clock10Requirement2) + "\n";
		// Clock responses default to NO_ACTION and are written under that name. A code missing
		// from the table, such as 150, would be written as UNDEFINED and come back as -1.
		text += "clock1Response1 = " + stringRepresentation(clock1Response1) + "\n";
		text += "clock1Response2 = " + stringRepresentation(clock1Response2) + "\n";
		text += "clock1Response3 = " + stringRepresentation(clock1Response3) + "\n";
		text += "clock2Response1 = " + stringRepresentation(clock2Response1) + "\n";
		text += "clock2Response2 = " + stringRepresentation(clock2Response2) + "\n";
		text += "clock2Response3 = " + stringRepresentation(clock2Response3) + "\n";
		text += "clock3Response1 = " + stringRepresentation(clock3Response1) + "\n";
		text += "clock3Response2 = " + stringRepresentation(clock3Response2) + "\n";
		text += "clock3Response3 = " + stringRepresentation(clock3Response3) + "\n";
		text += "clock4Response1 = " + stringRepresentation(clock4Response1) + "\n";
		text += "clock4Response2 = " + stringRepresentation(clock4Response2) + "\n";
		text += "clock4Response3 = " + stringRepresentation(clock4Response3) + "\n";
		text += "clock5Response1 = " + stringRepresentation(clock5Response1) + "\n";
		text += "clock5Response2 = " + stringRepresentation(clock5Response2) + "\n";
		text += "clock5Response3 = " + stringRepresentation(clock5Response3) + "\n";
		text += "clock6Response1 = " + stringRepresentation(clock6Response1) + "\n";
		text += "clock6Response2 = " + stringRepresentation(clock6Response2) + "\n";
		text += "clock6Response3 = " + stringRepresentation(clock6Response3) + "\n";
		text += "clock7Response1 = " + stringRepresentation(clock7Response1) + "\n";
		text += "clock7Response2 = " + stringRepresentation(clock7Response2) + "\n";
		text += "clock7Response3 = " + stringRepresentation(clock7Response3) + "\n";
		text += "clock8Response1 = " + stringRepresentation(clock8Response1) + "\n";
		text += "clock8Response2 = " + stringRepresentation(clock8Response2) + "\n";
		text += "clock8Response3 = " + stringRepresentation(clock8Response3) + "\n";
		text += "clock9Response1 = " + stringRepresentation(clock9Response1) + "\n";
		text += "clock9Response2 = " + stringRepresentation(clock9Response2) + "\n";
		text += "clock9Response3 = " + stringRepresentation(clock9Response3) + "\n";
		text += "clock10Response1 = " + stringRepresentation(clock10Response1) + "\n";
		text += "clock10Response2 = " + stringRepresentation(clock10Response2) + "\n";
		text += "clock10Response3 = " + stringRepresentation(clock10Response3) + "\n";
		// Sensor geometry, from the angles through the perpendicular offsets, is written as
		// integers in the same order that loadFromFile reads it.
		text += "sensor1Angle = " + sensor1Angle + "\n";
		text += "sensor2Angle = " + sensor2Angle + "\n";
		text += "sensor3Angle = " + sensor3Angle + "\n";
		text += "sensor4Angle = " + sensor4Angle + "\n";
		text += "sensor5Angle = " + sensor5Angle + "\n";
		text += "sensor6Angle = " + sensor6Angle + "\n";
		text += "sensor7Angle = " + sensor7Angle + "\n";
		text += "sensor8Angle = " + sensor8Angle + "\n";
		text += "sensor9Angle = " + sensor9Angle + "\n";
		text += "sensor10Angle = " + sensor10Angle + "\n";
		text += "sensor11Angle = " + sensor11Angle + "\n";
		text += "sensor12Angle = " + sensor12Angle + "\n";
		text += "sensor13Angle = " + sensor13Angle + "\n";
		text += "sensor14Angle = " + sensor14Angle + "\n";
		text += "sensor15Angle = " + sensor15Angle + "\n";
		text += "sensor16Angle = " + sensor16Angle + "\n";
		text += "sensor1Length = " + sensor1Length + "\n";
		text += "sensor2Length = " + sensor2Length + "\n";
		text += "sensor3Length = " + sensor3Length + "\n";
		text += "sensor4Length = " + sensor4Length + "\n";
		text += "sensor5Length = " + sensor5Length + "\n";
		text += "sensor6Length = " + sensor6Length + "\n";
		text += "sensor7Length = " + sensor7Length + "\n";
		text += "sensor8Length = " + sensor8Length + "\n";
		text += "sensor9Length = " + sensor9Length + "\n";
		text += "sensor10Length = " + sensor10Length + "\n";
		text += "sensor11Length = " + sensor11Length + "\n";
		text += "sensor12Length = " + sensor12Length + "\n";
		text += "sensor13Length = " + sensor13Length + "\n";
		text += "sensor14Length = " + sensor14Length + "\n";
		text += "sensor15Length = " + sensor15Length + "\n";
		text += "sensor16Length = " + sensor16Length + "\n";
		text += "sensor1Width = " + sensor1Width + "\n";
		text += "sensor2Width = " + sensor2Width + "\n";
		text += "sensor3Width = " + sensor3Width + "\n";
		text += "sensor4Width = " + sensor4Width + "\n";
		text += "sensor5Width = " + sensor5Width + "\n";
		text += "sensor6Width = " + sensor6Width + "\n";
		text += "sensor7Width = " + sensor7Width + "\n";
		text += "sensor8Width = " + sensor8Width + "\n";
		text += "sensor9Width = " + sensor9Width + "\n";
		text += "sensor10Width = " + sensor10Width + "\n";
		text += "sensor11Width = " + sensor11Width + "\n";
		text += "sensor12Width = " + sensor12Width + "\n";
		text += "sensor13Width = " + sensor13Width + "\n";
		text += "sensor14Width = " + sensor14Width + "\n";
		text += "sensor15Width = " + sensor15Width + "\n";
		text += "sensor16Width = " + sensor16Width + "\n";
		text += "sensor1Probability = " + sensor1Probability + "\n";
		text += "sensor2Probability = " + sensor2Probability + "\n";
		text += "sensor3Probability = " + sensor3Probability + "\n";
		text += "sensor4Probability = " + sensor4Probability + "\n";
		text += "sensor5Probability = " + sensor5Probability + "\n";
		text += "sensor6Probability = " + sensor6Probability + "\n";
		text += "sensor7Probability = " + sensor7Probability + "\n";
		text += "sensor8Probability = " + sensor8Probability + "\n";
		text += "sensor9Probability = " + sensor9Probability + "\n";
		text += "sensor10Probability = " + sensor10Probability + "\n";
		text += "sensor11Probability = " + sensor11Probability + "\n";
		text += "sensor12Probability = " + sensor12Probability + "\n";
		text += "sensor13Probability = " + sensor13Probability + "\n";
		text += "sensor14Probability = " + sensor14Probability + "\n";
		text += "sensor15Probability = " + sensor15Probability + "\n";
		text += "sensor16Probability = " + sensor16Probability + "\n";
		text += "sensor1Period = " + sensor1Period + "\n";
		text += "sensor2Period = " + sensor2Period + "\n";
		text += "sensor3Period = " + sensor3Period + "\n";
		text += "sensor4Period = " + sensor4Period + "\n";
		text += "sensor5Period = " + sensor5Period + "\n";
		text += "sensor6Period = " + sensor6Period + "\n";
		text += "sensor7Period = " + sensor7Period + "\n";
		text += "sensor8Period = " + sensor8Period + "\n";
		text += "sensor9Period = " + sensor9Period + "\n";
		text += "sensor10Period = " + sensor10Period + "\n";
		text += "sensor11Period = " + sensor11Period + "\n";
		text += "sensor12Period = " + sensor12Period + "\n";
		text += "sensor13Period = " + sensor13Period + "\n";
		text += "sensor14Period = " + sensor14Period + "\n";
		text += "sensor15Period = " + sensor15Period + "\n";
		text += "sensor16Period = " + sensor16Period + "\n";
		text += "sensor1ParallelOffset = " + sensor1ParallelOffset + "\n";
		text += "sensor2ParallelOffset = " + sensor2ParallelOffset + "\n";
		text += "sensor3ParallelOffset = " + sensor3ParallelOffset + "\n";
		text += "sensor4ParallelOffset = " + sensor4ParallelOffset + "\n";
		text += "sensor5ParallelOffset = " + sensor5ParallelOffset + "\n";
		text += "sensor6ParallelOffset = " + sensor6ParallelOffset + "\n";
		text += "sensor7ParallelOffset = " + sensor7ParallelOffset + "\n";
		text += "sensor8ParallelOffset = " + sensor8ParallelOffset + "\n";
		text += "sensor9ParallelOffset = " + sensor9ParallelOffset + "\n";
		text += "sensor10ParallelOffset = " + sensor10ParallelOffset + "\n";
		text += "sensor11ParallelOffset = " + sensor11ParallelOffset + "\n";
		text += "sensor12ParallelOffset = " + sensor12ParallelOffset + "\n";
		text += "sensor13ParallelOffset = " + sensor13ParallelOffset + "\n";
		text += "sensor14ParallelOffset = " + sensor14ParallelOffset + "\n";
		text += "sensor15ParallelOffset = " + sensor15ParallelOffset + "\n";
		text += "sensor16ParallelOffset = " + sensor16ParallelOffset + "\n";
		text += "sensor1PerpendicularOffset = " + sensor1PerpendicularOffset + "\n";
		text += "sensor2PerpendicularOffset = " + sensor2PerpendicularOffset + "\n";
		text += "sensor3PerpendicularOffset = " + sensor3PerpendicularOffset + "\n";
		text += "sensor4PerpendicularOffset = " + sensor4PerpendicularOffset + "\n";
		text += "sensor5PerpendicularOffset = " + sensor5PerpendicularOffset + "\n";
		text += "sensor6PerpendicularOffset = " + sensor6PerpendicularOffset + "\n";
		text += "sensor7PerpendicularOffset = " + sensor7PerpendicularOffset + "\n";
		text += "sensor8PerpendicularOffset = " + sensor8PerpendicularOffset + "\n";
		text += "sensor9PerpendicularOffset = " + sensor9PerpendicularOffset + "\n";
		text += "sensor10PerpendicularOffset = " + sensor10PerpendicularOffset + "\n";
		text += "sensor11PerpendicularOffset = " + sensor11PerpendicularOffset + "\n";
		text += "sensor12PerpendicularOffset = " + sensor12PerpendicularOffset + "\n";
		text += "sensor13PerpendicularOffset = " + sensor13PerpendicularOffset + "\n";
		text += "sensor14PerpendicularOffset = " + sensor14PerpendicularOffset + "\n";
		text += "sensor15PerpendicularOffset = " + sensor15PerpendicularOffset + "\n";
		text += "sensor16PerpendicularOffset = " + sensor16PerpendicularOffset + "\n";
		// Conditions for all sixteen sensors come first, followed by the nine responses of each
		// sensor in wall, tank, missile order, all written by name.
		text += "sensor1Condition1 = " + stringRepresentation(sensor1Condition1) + "\n";
		text += "sensor1Condition2 = " + stringRepresentation(sensor1Condition2) + "\n";
		text += "sensor1Condition3 = " + stringRepresentation(sensor1Condition3) + "\n";
		text += "sensor2Condition1 = " + stringRepresentation(sensor2Condition1) + "\n";
		text += "sensor2Condition2 = " + stringRepresentation(sensor2Condition2) + "\n";
		text += "sensor2Condition3 = " + stringRepresentation(sensor2Condition3) + "\n";
		text += "sensor3Condition1 = " + stringRepresentation(sensor3Condition1) + "\n";
		text += "sensor3Condition2 = " + stringRepresentation(sensor3Condition2) + "\n";
		text += "sensor3Condition3 = " + stringRepresentation(sensor3Condition3) + "\n";
		text += "sensor4Condition1 = " + stringRepresentation(sensor4Condition1) + "\n";
		text += "sensor4Condition2 = " + stringRepresentation(sensor4Condition2) + "\n";
		text += "sensor4Condition3 = " + stringRepresentation(sensor4Condition3) + "\n";
		text += "sensor5Condition1 = " + stringRepresentation(sensor5Condition1) + "\n";
		text += "sensor5Condition2 = " + stringRepresentation(sensor5Condition2) + "\n";
		text += "sensor5Condition3 = " + stringRepresentation(sensor5Condition3) + "\n";
		text += "sensor6Condition1 = " + stringRepresentation(sensor6Condition1) + "\n";
		text += "sensor6Condition2 = " + stringRepresentation(sensor6Condition2) + "\n";
		text += "sensor6Condition3 = " + stringRepresentation(sensor6Condition3) + "\n";
		text += "sensor7Condition1 = " + stringRepresentation(sensor7Condition1) + "\n";
		text += "sensor7Condition2 = " + stringRepresentation(sensor7Condition2) + "\n";
		text += "sensor7Condition3 = " + stringRepresentation(sensor7Condition3) + "\n";
		text += "sensor8Condition1 = " + stringRepresentation(sensor8Condition1) + "\n";
		text += "sensor8Condition2 = " + stringRepresentation(sensor8Condition2) + "\n";
		text += "sensor8Condition3 = " + stringRepresentation(sensor8Condition3) + "\n";
		text += "sensor9Condition1 = " + stringRepresentation(sensor9Condition1) + "\n";
		text += "sensor9Condition2 = " + stringRepresentation(sensor9Condition2) + "\n";
		text += "sensor9Condition3 = " + stringRepresentation(sensor9Condition3) + "\n";
		text += "sensor10Condition1 = " + stringRepresentation(sensor10Condition1) + "\n";
		text += "sensor10Condition2 = " + stringRepresentation(sensor10Condition2) + "\n";
		text += "sensor10Condition3 = " + stringRepresentation(sensor10Condition3) + "\n";
		text += "sensor11Condition1 = " + stringRepresentation(sensor11Condition1) + "\n";
		text += "sensor11Condition2 = " + stringRepresentation(sensor11Condition2) + "\n";
		text += "sensor11Condition3 = " + stringRepresentation(sensor11Condition3) + "\n";
		text += "sensor12Condition1 = " + stringRepresentation(sensor12Condition1) + "\n";
		text += "sensor12Condition2 = " + stringRepresentation(sensor12Condition2) + "\n";
		text += "sensor12Condition3 = " + stringRepresentation(sensor12Condition3) + "\n";
		text += "sensor13Condition1 = " + stringRepresentation(sensor13Condition1) + "\n";
		text += "sensor13Condition2 = " + stringRepresentation(sensor13Condition2) + "\n";
		text += "sensor13Condition3 = " + stringRepresentation(sensor13Condition3) + "\n";
		text += "sensor14Condition1 = " + stringRepresentation(sensor14Condition1) + "\n";
		text += "sensor14Condition2 = " + stringRepresentation(sensor14Condition2) + "\n";
		text += "sensor14Condition3 = " + stringRepresentation(sensor14Condition3) + "\n";
		text += "sensor15Condition1 = " + stringRepresentation(sensor15Condition1) + "\n";
		text += "sensor15Condition2 = " + stringRepresentation(sensor15Condition2) + "\n";
		text += "sensor15Condition3 = " + stringRepresentation(sensor15Condition3) + "\n";
		text += "sensor16Condition1 = " + stringRepresentation(sensor16Condition1) + "\n";
		text += "sensor16Condition2 = " + stringRepresentation(sensor16Condition2) + "\n";
		text += "sensor16Condition3 = " + stringRepresentation(sensor16Condition3) + "\n";
		text += "sensor1ResponseToWall1 = " + stringRepresentation(sensor1ResponseToWall1) + "\n";
		text += "sensor1ResponseToWall2 = " + stringRepresentation(sensor1ResponseToWall2) + "\n";
		text += "sensor1ResponseToWall3 = " + stringRepresentation(sensor1ResponseToWall3) + "\n";
		text += "sensor1ResponseToTank1 = " + stringRepresentation(sensor1ResponseToTank1) + "\n";
		text += "sensor1ResponseToTank2 = " + stringRepresentation(sensor1ResponseToTank2) + "\n";
		text += "sensor1ResponseToTank3 = " + stringRepresentation(sensor1ResponseToTank3) + "\n";
		text += "sensor1ResponseToMissile1 = " + stringRepresentation(sensor1ResponseToMissile1) + "\n";
		text += "sensor1ResponseToMissile2 = " + stringRepresentation(sensor1ResponseToMissile2) + "\n";
		text += "sensor1ResponseToMissile3 = " + stringRepresentation(sensor1ResponseToMissile3) + "\n";
		text += "sensor2ResponseToWall1 = " + stringRepresentation(sensor2ResponseToWall1) + "\n";
		text += "sensor2ResponseToWall2 = " + stringRepresentation(sensor2ResponseToWall2) + "\n";
		text += "sensor2ResponseToWall3 = " + stringRepresentation(sensor2ResponseToWall3) + "\n";
		text += "sensor2ResponseToTank1 = " + stringRepresentation(sensor2ResponseToTank1) + "\n";
		text += "sensor2ResponseToTank2 = " + stringRepresentation(sensor2ResponseToTank2) + "\n";
		text += "sensor2ResponseToTank3 = " + stringRepresentation(sensor2ResponseToTank3) + "\n";
		text += "sensor2ResponseToMissile1 = " + stringRepresentation(sensor2ResponseToMissile1) + "\n";
		text += "sensor2ResponseToMissile2 = " + stringRepresentation(sensor2ResponseToMissile2) + "\n";
		text += "sensor2ResponseToMissile3 = " + stringRepresentation(sensor2ResponseToMissile3) + "\n";
		text += "sensor3ResponseToWall1 = " + stringRepresentation(sensor3ResponseToWall1) + "\n";
		text += "sensor3ResponseToWall2 = " + stringRepresentation(sensor3ResponseToWall2) + "\n";
		text += "sensor3ResponseToWall3 = " + stringRepresentation(sensor3ResponseToWall3) + "\n";
		text += "sensor3ResponseToTank1 = " + stringRepresentation(sensor3ResponseToTank1) + "\n";
		text += "sensor3ResponseToTank2 = " + stringRepresentation(sensor3ResponseToTank2) + "\n";
		text += "sensor3ResponseToTank3 = " + stringRepresentation(sensor3ResponseToTank3) + "\n";
		text += "sensor3ResponseToMissile1 = " + stringRepresentation(sensor3ResponseToMissile1) + "\n";
		text += "sensor3ResponseToMissile2 = " + stringRepresentation(sensor3ResponseToMissile2) + "\n";
		text += "sensor3ResponseToMissile3 = " + stringRepresentation(sensor3ResponseToMissile3) + "\n";
		text += "sensor4ResponseToWall1 = " + stringRepresentation(sensor4ResponseToWall1) + "\n";
		text += "sensor4ResponseToWall2 = " + stringRepresentation(sensor4ResponseToWall2) + "\n";
		text += "sensor4ResponseToWall3 = " + stringRepresentation(sensor4ResponseToWall3) + "\n";
		text += "sensor4ResponseToTank1 = " + stringRepresentation(sensor4ResponseToTank1) + "\n";
		text += "sensor4ResponseToTank2 = " + stringRepresentation(sensor4ResponseToTank2) + "\n";
		text += "sensor4ResponseToTank3 = " + stringRepresentation(sensor4ResponseToTank3) + "\n";
		text += "sensor4ResponseToMissile1 = " + stringRepresentation(sensor4ResponseToMissile1) + "\n";
		text += "sensor4ResponseToMissile2 = " + stringRepresentation(sensor4ResponseToMissile2) + "\n";
		text += "sensor4ResponseToMissile3 = " + stringRepresentation(sensor4ResponseToMissile3) + "\n";
		text += "sensor5ResponseToWall1 = " + stringRepresentation(sensor5ResponseToWall1) + "\n";
		text += "sensor5ResponseToWall2 = " + stringRepresentation(sensor5ResponseToWall2) + "\n";
		text += "sensor5ResponseToWall3 = " + stringRepresentation(sensor5ResponseToWall3) + "\n";
		text += "sensor5ResponseToTank1 = " + stringRepresentation(sensor5ResponseToTank1) + "\n";
		text += "sensor5ResponseToTank2 = " + stringRepresentation(sensor5ResponseToTank2) + "\n";
		text += "sensor5ResponseToTank3 = " + stringRepresentation(sensor5ResponseToTank3) + "\n";
		text += "sensor5ResponseToMissile1 = " + stringRepresentation(sensor5ResponseToMissile1) + "\n";
		text += "sensor5ResponseToMissile2 = " + stringRepresentation(sensor5ResponseToMissile2) + "\n";
		text += "sensor5ResponseToMissile3 = " + stringRepresentation(sensor5ResponseToMissile3) + "\n";
		text += "sensor6ResponseToWall1 = " + stringRepresentation(sensor6ResponseToWall1) + "\n";
		text += "sensor6ResponseToWall2 = " + stringRepresentation(sensor6ResponseToWall2) + "\n";
		text += "sensor6ResponseToWall3 = " + stringRepresentation(sensor6ResponseToWall3) + "\n";
		text += "sensor6ResponseToTank1 = " + stringRepresentation(sensor6ResponseToTank1) + "\n";
		text += "sensor6ResponseToTank2 = " + stringRepresentation(sensor6ResponseToTank2) + "\n";
		text += "sensor6ResponseToTank3 = " + stringRepresentation(sensor6ResponseToTank3) + "\n";
		text += "sensor6ResponseToMissile1 = " + stringRepresentation(sensor6ResponseToMissile1) + "\n";
		text += "sensor6ResponseToMissile2 = " + stringRepresentation(sensor6ResponseToMissile2) + "\n";
		text += "sensor6ResponseToMissile3 = " + stringRepresentation(sensor6ResponseToMissile3) + "\n";
		text += "sensor7ResponseToWall1 = " + stringRepresentation(sensor7ResponseToWall1) + "\n";
		text += "sensor7ResponseToWall2 = " + stringRepresentation(sensor7ResponseToWall2) + "\n";
		text += "sensor7ResponseToWall3 = " + stringRepresentation(sensor7ResponseToWall3) + "\n";
		text += "sensor7ResponseToTank1 = " + stringRepresentation(sensor7ResponseToTank1) + "\n";
		text += "sensor7ResponseToTank2 = " + stringRepresentation(sensor7ResponseToTank2) + "\n";
		text += "sensor7ResponseToTank3 = " + stringRepresentation(sensor7ResponseToTank3) + "\n";
		text += "sensor7ResponseToMissile1 = " + stringRepresentation(sensor7ResponseToMissile1) + "\n";
		text += "sensor7ResponseToMissile2 = " + stringRepresentation(sensor7ResponseToMissile2) + "\n";
		text += "sensor7ResponseToMissile3 = " + stringRepresentation(sensor7ResponseToMissile3) + "\n";
		text += "sensor8ResponseToWall1 = " + stringRepresentation(sensor8ResponseToWall1) + "\n";
		text += "sensor8ResponseToWall2 = " + stringRepresentation(sensor8ResponseToWall2) + "\n";
		text += "sensor8ResponseToWall3 = " + stringRepresentation(sensor8ResponseToWall3) + "\n";
		text += "sensor8ResponseToTank1 = " + stringRepresentation(sensor8ResponseToTank1) + "\n";
		text += "sensor8ResponseToTank2 = " + stringRepresentation(sensor8ResponseToTank2) + "\n";
		text += "sensor8ResponseToTank3 = " + stringRepresentation(sensor8ResponseToTank3) + "\n";
		text += "sensor8ResponseToMissile1 = " + stringRepresentation(sensor8ResponseToMissile1) + "\n";
		text += "sensor8ResponseToMissile2 = " + stringRepresentation(sensor8ResponseToMissile2) + "\n";
		text += "sensor8ResponseToMissile3 = " + stringRepresentation(sensor8ResponseToMissile3) + "\n";
		text += "sensor9ResponseToWall1 = " + stringRepresentation(sensor9ResponseToWall1) + "\n";
		text += "sensor9ResponseToWall2 = " + stringRepresentation(sensor9ResponseToWall2) + "\n";
		text += "sensor9ResponseToWall3 = " + stringRepresentation(sensor9ResponseToWall3) + "\n";
		text += "sensor9ResponseToTank1 = " + stringRepresentation(sensor9ResponseToTank1) + "\n";
		text += "sensor9ResponseToTank2 = " + stringRepresentation(sensor9ResponseToTank2) + "\n";
		text += "sensor9ResponseToTank3 = " + stringRepresentation(sensor9ResponseToTank3) + "\n";
		text += "sensor9ResponseToMissile1 = " + stringRepresentation(sensor9ResponseToMissile1) + "\n";
		text += "sensor9ResponseToMissile2 = " + stringRepresentation(sensor9ResponseToMissile2) + "\n";
		text += "sensor9ResponseToMissile3 = " + stringRepresentation(sensor9ResponseToMissile3) + "\n";
		text += "sensor10ResponseToWall1 = " + stringRepresentation(sensor10ResponseToWall1) + "\n";
		text += "sensor10ResponseToWall2 = " + stringRepresentation(sensor10ResponseToWall2) + "\n";
		text += "sensor10ResponseToWall3 = " + stringRepresentation(sensor10ResponseToWall3) + "\n";
		text += "sensor10ResponseToTank1 = " + stringRepresentation(sensor10ResponseToTank1) + "\n";
		text += "sensor10ResponseToTank2 = " + stringRepresentation(sensor10ResponseToTank2) + "\n";
		text += "sensor10ResponseToTank3 = " + stringRepresentation(sensor10ResponseToTank3) + "\n";
		text += "sensor10ResponseToMissile1 = " + stringRepresentation(sensor10ResponseToMissile1) + "\n";
		text += "sensor10ResponseToMissile2 = " + stringRepresentation(sensor10ResponseToMissile2) + "\n";
		text += "sensor10ResponseToMissile3 = " + stringRepresentation(sensor10ResponseToMissile3) + "\n";
		text += "sensor11ResponseToWall1 = " + stringRepresentation(sensor11ResponseToWall1) + "\n";
		text += "sensor11ResponseToWall2 = " + stringRepresentation(sensor11ResponseToWall2) + "\n";
		text += "sensor11ResponseToWall3 = " + stringRepresentation(sensor11ResponseToWall3) + "\n";
		text += "sensor11ResponseToTank1 = " + stringRepresentation(sensor11ResponseToTank1) + "\n";
		text += "sensor11ResponseToTank2 = " + stringRepresentation(sensor11ResponseToTank2) + "\n";
		text += "sensor11ResponseToTank3 = " + stringRepresentation(sensor11ResponseToTank3) + "\n";
		text += "sensor11ResponseToMissile1 = " + stringRepresentation(sensor11ResponseToMissile1) + "\n";
		text += "sensor11ResponseToMissile2 = " + stringRepresentation(sensor11ResponseToMissile2) + "\n";
		text += "sensor11ResponseToMissile3 = " + stringRepresentation(sensor11ResponseToMissile3) + "\n";
		text += "sensor12ResponseToWall1 = " + stringRepresentation(sensor12ResponseToWall1) + "\n";
		text += "sensor12ResponseToWall2 = " + stringRepresentation(sensor12ResponseToWall2) + "\n";
		text += "sensor12ResponseToWall3 = " + stringRepresentation(sensor12ResponseToWall3) + "\n";
		text += "sensor12ResponseToTank1 = " + stringRepresentation(sensor12ResponseToTank1) + "\n";
		text += "sensor12ResponseToTank2 = " + stringRepresentation(sensor12ResponseToTank2) + "\n";
		text += "sensor12ResponseToTank3 = " + stringRepresentation(sensor12ResponseToTank3) + "\n";
		text += "sensor12ResponseToMissile1 = " + stringRepresentation(sensor12ResponseToMissile1) + "\n";
		text += "sensor12ResponseToMissile2 = " + stringRepresentation(sensor12ResponseToMissile2) + "\n";
		text += "sensor12ResponseToMissile3 = " + stringRepresentation(sensor12ResponseToMissile3) + "\n";
		text += "sensor13ResponseToWall1 = " + stringRepresentation(sensor13ResponseToWall1) + "\n";
		text += "sensor13ResponseToWall2 = " + stringRepresentation(sensor13ResponseToWall2) + "\n";
		text += "sensor13ResponseToWall3 = " + stringRepresentation(sensor13ResponseToWall3) + "\n";
		text += "sensor13ResponseToTank1 = " + stringRepresentation(sensor13ResponseToTank1) + "\n";
		text += "sensor13ResponseToTank2 = " + stringRepresentation(sensor13ResponseToTank2) + "\n";
		text += "sensor13ResponseToTank3 = " + stringRepresentation(sensor13ResponseToTank3) + "\n";
		text += "sensor13ResponseToMissile1 = " + stringRepresentation(sensor13ResponseToMissile1) + "\n";
		text += "sensor13ResponseToMissile2 = " + stringRepresentation(sensor13ResponseToMissile2) + "\n";
		text += "sensor13ResponseToMissile3 = " + stringRepresentation(sensor13ResponseToMissile3) + "\n";
		text += "sensor14ResponseToWall1 = " + stringRepresentation(sensor14ResponseToWall1) + "\n";
		text += "sensor14ResponseToWall2 = " + stringRepresentation(sensor14ResponseToWall2) + "\n";
		text += "sensor14ResponseToWall3 = " + stringRepresentation(sensor14ResponseToWall3) + "\n";
		text += "sensor14ResponseToTank1 = " + stringRepresentation(sensor14ResponseToTank1) + "\n";
		text += "sensor14ResponseToTank2 = " + stringRepresentation(sensor14ResponseToTank2) + "\n";
		text += "sensor14ResponseToTank3 = " + stringRepresentation(sensor14ResponseToTank3) + "\n";
		text += "sensor14ResponseToMissile1 = " + stringRepresentation(sensor14ResponseToMissile1) + "\n";
		text += "sensor14ResponseToMissile2 = " + stringRepresentation(sensor14ResponseToMissile2) + "\n";
		text += "sensor14ResponseToMissile3 = " + stringRepresentation(sensor14ResponseToMissile3) + "\n";
		text += "sensor15ResponseToWall1 = " + stringRepresentation(sensor15ResponseToWall1) + "\n";
		text += "sensor15ResponseToWall2 = " + stringRepresentation(sensor15ResponseToWall2) + "\n";
		text += "sensor15ResponseToWall3 = " + stringRepresentation(sensor15ResponseToWall3) + "\n";
		text += "sensor15ResponseToTank1 = " + stringRepresentation(sensor15ResponseToTank1) + "\n";
		text += "sensor15ResponseToTank2 = " + stringRepresentation(sensor15ResponseToTank2) + "\n";
		text += "sensor15ResponseToTank3 = " + stringRepresentation(sensor15ResponseToTank3) + "\n";
		text += "sensor15ResponseToMissile1 = " + stringRepresentation(sensor15ResponseToMissile1) + "\n";
		text += "sensor15ResponseToMissile2 = " + stringRepresentation(sensor15ResponseToMissile2) + "\n";
		text += "sensor15ResponseToMissile3 = " + stringRepresentation(sensor15ResponseToMissile3) + "\n";
		text += "sensor16ResponseToWall1 = " + stringRepresentation(sensor16ResponseToWall1) + "\n";
		text += "sensor16ResponseToWall2 = " + stringRepresentation(sensor16ResponseToWall2) + "\n";
		text += "sensor16ResponseToWall3 = " + stringRepresentation(sensor16ResponseToWall3) + "\n";
		text += "sensor16ResponseToTank1 = " + stringRepresentation(sensor16ResponseToTank1) + "\n";
		text += "sensor16ResponseToTank2 = " + stringRepresentation(sensor16ResponseToTank2) + "\n";
		text += "sensor16ResponseToTank3 = " + stringRepresentation(sensor16ResponseToTank3) + "\n";
		text += "sensor16ResponseToMissile1 = " + stringRepresentation(sensor16ResponseToMissile1) + "\n";
		text += "sensor16ResponseToMissile2 = " + stringRepresentation(sensor16ResponseToMissile2) + "\n";
		text += "sensor16ResponseToMissile3 = " + stringRepresentation(sensor16ResponseToMissile3) + "\n";
		// Missile-hit and facing-target responses are written by name, like the clock responses.
		text += "responseToMissileHit1 = " + stringRepresentation(responseToMissileHit1) + "\n";
		text += "responseToMissileHit2 = " + stringRepresentation(responseToMissileHit2) + "\n";
		text += "responseToMissileHit3 = " + stringRepresentation(responseToMissileHit3) + "\n";
		text += "responseToFacingTarget1 = " + stringRepresentation(responseToFacingTarget1) + "\n";
		text += "responseToFacingTarget2 = " + stringRepresentation(responseToFacingTarget2) + "\n";
		text += "responseToFacingTarget3 = " + stringRepresentation(responseToFacingTarget3) + "\n";
		// Weapon preferences are written by name, for example TRI_STRIKER for the default 317 and
		// NONE for 500.
		text += "weaponStrategyFavourite1 = " + stringRepresentation(weaponStrategyFavourite1) + "\n";
		text += "weaponStrategySecondFavourite1 = " + stringRepresentation(weaponStrategySecondFavourite1) + "\n";
		text += "weaponStrategyThirdFavourite1 = " + stringRepresentation(weaponStrategyThirdFavourite1) + "\n";
		text += "weaponStrategyFourthFavourite1 = " + stringRepresentation(weaponStrategyFourthFavourite1) + "\n";
		text += "weaponStrategyFifthFavourite1 = " + stringRepresentation(weaponStrategyFifthFavourite1) + "\n";
		text += "weaponStrategyFavourite2 = " + stringRepresentation(weaponStrategyFavourite2) + "\n";
		text += "weaponStrategySecondFavourite2 = " + stringRepresentation(weaponStrategySecondFavourite2) + "\n";
		text += "weaponStrategyThirdFavourite2 = " + stringRepresentation(weaponStrategyThirdFavourite2) + "\n";
		text += "weaponStrategyFourthFavourite2 = " + stringRepresentation(weaponStrategyFourthFavourite2) + "\n";
		text += "weaponStrategyFifthFavourite2 = " + stringRepresentation(weaponStrategyFifthFavourite2) + "\n";
		text += "weaponStrategyFavourite3 = " + stringRepresentation(weaponStrategyFavourite3) + "\n";
		text += "weaponStrategySecondFavourite3 = " + stringRepresentation(weaponStrategySecondFavourite3) + "\n";
		text += "weaponStrategyThirdFavourite3 = " + stringRepresentation(weaponStrategyThirdFavourite3) + "\n";
		text += "weaponStrategyFourthFavourite3 = " + stringRepresentation(weaponStrategyFourthFavourite3) + "\n";
		text += "weaponStrategyFifthFavourite3 = " + stringRepresentation(weaponStrategyFifthFavourite3) + "\n";
		text += "weaponStrategyFavourite4 = " + stringRepresentation(weaponStrategyFavourite4) + "\n";
		text += "weaponStrategySecondFavourite4 = " + stringRepresentation(weaponStrategySecondFavourite4) + "\n";
		text += "weaponStrategyThirdFavourite4 = " + stringRepresentation(weaponStrategyThirdFavourite4) + "\n";
		text += "weaponStrategyFourthFavourite4 = " + stringRepresentation(weaponStrategyFourthFavourite4) + "\n";
		text += "weaponStrategyFifthFavourite4 = " + stringRepresentation(weaponStrategyFifthFavourite4) + "\n";
		text += "weaponStrategyFavourite5 = " + stringRepresentation(weaponStrategyFavourite5) + "\n";
		text += "weaponStrategySecondFavourite5 = " + stringRepresentation(weaponStrategySecondFavourite5) + "\n";
		text += "weaponStrategyThirdFavourite5 = " + stringRepresentation(weaponStrategyThirdFavourite5) + "\n";
		text += "weaponStrategyFourthFavourite5 = " + stringRepresentation(weaponStrategyFourthFavourite5) + "\n";
		text += "weaponStrategyFifthFavourite5 = " + stringRepresentation(weaponStrategyFifthFavourite5) + "\n";
		text += "weaponStrategyFavourite6 = " + stringRepresentation(weaponStrategyFavourite6) + "\n";
		text += "weaponStrategySecondFavourite6 = " + stringRepresentation(weaponStrategySecondFavourite6) + "\n";
		text += "weaponStrategyThirdFavourite6 = " + stringRepresentation(weaponStrategyThirdFavourite6) + "\n";
		text += "weaponStrategyFourthFavourite6 = " + stringRepresentation(weaponStrategyFourthFavourite6) + "\n";
		text += "weaponStrategyFifthFavourite6 = " + stringRepresentation(weaponStrategyFifthFavourite6) + "\n";
		text += "weaponStrategyFavourite7 = " + stringRepresentation(weaponStrategyFavourite7) + "\n";
		text += "weaponStrategySecondFavourite7 = " + stringRepresentation(weaponStrategySecondFavourite7) + "\n";
		text += "weaponStrategyThirdFavourite7 = " + stringRepresentation(weaponStrategyThirdFavourite7) + "\n";
		text += "weaponStrategyFourthFavourite7 = " + stringRepresentation(weaponStrategyFourthFavourite7) + "\n";
		text += "weaponStrategyFifthFavourite7 = " + stringRepresentation(weaponStrategyFifthFavourite7) + "\n";
		text += "weaponStrategyFavourite8 = " + stringRepresentation(weaponStrategyFavourite8) + "\n";
		text += "weaponStrategySecondFavourite8 = " + stringRepresentation(weaponStrategySecondFavourite8) + "\n";
		text += "weaponStrategyThirdFavourite8 = " + stringRepresentation(weaponStrategyThirdFavourite8) + "\n";
		text += "weaponStrategyFourthFavourite8 = " + stringRepresentation(weaponStrategyFourthFavourite8) + "\n";
		text += "weaponStrategyFifthFavourite8 = " + stringRepresentation(weaponStrategyFifthFavourite8) + "\n";
		text += "weaponFuelRatio = " + weaponFuelRatio + "\n";
		// Shopping codes are written by name, so the default condition value of 40 appears as
		// SHOPPING_CONDITION_ALWAYS.
		text += "shoppingStrategyAction1 = " + stringRepresentation(shoppingStrategyAction1) + "\n";
		text += "shoppingStrategyCondition1 = " + stringRepresentation(shoppingStrategyCondition1) + "\n";
		text += "shoppingStrategyAction2 = " + stringRepresentation(shoppingStrategyAction2) + "\n";
		text += "shoppingStrategyCondition2 = " + stringRepresentation(shoppingStrategyCondition2) + "\n";
		text += "shoppingStrategyAction3 = " + stringRepresentation(shoppingStrategyAction3) + "\n";
		text += "shoppingStrategyCondition3 = " + stringRepresentation(shoppingStrategyCondition3) + "\n";
		text += "shoppingStrategyAction4 = " + stringRepresentation(shoppingStrategyAction4) + "\n";
		text += "shoppingStrategyCondition4 = " + stringRepresentation(shoppingStrategyCondition4) + "\n";
		text += "shoppingStrategyAction5 = " + stringRepresentation(shoppingStrategyAction5) + "\n";
		text += "shoppingStrategyCondition5 = " + stringRepresentation(shoppingStrategyCondition5) + "\n";
		text += "shoppingStrategyAction6 = " + stringRepresentation(shoppingStrategyAction6) + "\n";
		text += "shoppingStrategyCondition6 = " + stringRepresentation(shoppingStrategyCondition6) + "\n";
		text += "shoppingStrategyAction7 = " + stringRepresentation(shoppingStrategyAction7) + "\n";
		text += "shoppingStrategyCondition7 = " + stringRepresentation(shoppingStrategyCondition7) + "\n";
		text += "shoppingStrategyAction8 = " + stringRepresentation(shoppingStrategyAction8) + "\n";
		text += "shoppingStrategyCondition8 = " + stringRepresentation(shoppingStrategyCondition8) + "\n";
		text += "shoppingStrategyAction9 = " + stringRepresentation(shoppingStrategyAction9) + "\n";
		text += "shoppingStrategyCondition9 = " + stringRepresentation(shoppingStrategyCondition9) + "\n";
		text += "shoppingStrategyAction10 = " + stringRepresentation(shoppingStrategyAction10) + "\n";
		text += "shoppingStrategyCondition10 = " + stringRepresentation(shoppingStrategyCondition10) + "\n";
		// The two shopping limits are plain integers and are written as digits.
		text += "shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced = "
			+ shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced + "\n";
		text += "shoppingStrategyMaximumFireUnitsThatBePurchased = " + shoppingStrategyMaximumFireUnitsThatBePurchased
			+ "\n";

		// Passes the finished text to JCFileTools.outputFile with the same relative path that
		// loadFromFile gives to JCHashtable. For a keyboard specification that path would be
		// robots/[keyboardN].
		JCFileTools.outputFile("robots" + File.separator + filename, text);
	}
  /**
   * Runs one step of the robot's behaviour on player. When player.brain.medicTick() returns true,
   * the clock and sensor scripts are skipped for this call; otherwise clocks run before sensors,
   * so clock actions reach the player first. player.brain.respondToGameTick() runs in both cases,
   * after any scripted actions.
   */
  public void performAI(DZonePlayer player)
  { if (!player.brain.medicTick())
    { respondToClocks(player);
      respondToSensors(player);
    }
    player.brain.respondToGameTick();
  }

  /**
   * Checks the ten clocks in order 1 to 10 against one time reading taken on entry, so every clock
   * in a call sees the same time. Each clock follows the same pattern: period check, timestamp
   * update, probability roll, both requirements, then three responses.
   */
  private void respondToClocks(DZonePlayer player)
  { long clockTime = Environment.currentTime();

    // The timestamp is refreshed as soon as the period has elapsed, before the probability roll,
    // so a failed roll or failed requirement still costs a full period. For example, with
    // clock1Period 500 and clock1Probability 30, the clock gets one 30 percent chance every 500
    // time units rather than retrying on each call.
    if ((clockTime - timeOfLastClock1Tick) >= clock1Period)
    { timeOfLastClock1Tick = clockTime;
      // The requirements are tested only after the roll succeeds. A requirement such as
      // PROBABILITY_OF_10_PERCENT therefore adds a second, separate draw, and with a threshold of
      // 50 both draws must pass before anything happens.
      if (acceptProbability(clock1Probability))
      { if ((passRequirement(player,clock1Requirement1)) &&
            (passRequirement(player,clock1Requirement2)))
        { performAction(player,clock1Response1);
          // Once the requirements pass, the three responses run one after another in the same
          // call, and nothing checks whether an earlier response had any effect.
          performAction(player,clock1Response2);
          performAction(player,clock1Response3);
        }
      }
    }
    // Clocks 2 to 10 repeat clock 1 exactly, each with its own numbered fields. A clock left at
    // its defaults reaches acceptProbability(0) on every call and stops there.
    if ((clockTime - timeOfLastClock2Tick) >= clock2Period)
    { timeOfLastClock2Tick = clockTime;
      if (acceptProbability(clock2Probability))
      { if ((passRequirement(player,clock2Requirement1)) &&
            (passRequirement(player,clock2Requirement2)))
        { performAction(player,clock2Response1);
          performAction(player,clock2Response2);
          performAction(player,clock2Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock3Tick) >= clock3Period)
    { timeOfLastClock3Tick = clockTime;
      if (acceptProbability(clock3Probability))
      { if ((passRequirement(player,clock3Requirement1)) &&
            (passRequirement(player,clock3Requirement2)))
        { performAction(player,clock3Response1);
          performAction(player,clock3Response2);
          performAction(player,clock3Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock4Tick) >= clock4Period)
    { timeOfLastClock4Tick = clockTime;
      if (acceptProbability(clock4Probability))
      { if ((passRequirement(player,clock4Requirement1)) &&
            (passRequirement(player,clock4Requirement2)))
        { performAction(player,clock4Response1);
          performAction(player,clock4Response2);
          performAction(player,clock4Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock5Tick) >= clock5Period)
    { timeOfLastClock5Tick = clockTime;
      if (acceptProbability(clock5Probability))
      { if ((passRequirement(player,clock5Requirement1)) &&
            (passRequirement(player,clock5Requirement2)))
        { performAction(player,clock5Response1);
          performAction(player,clock5Response2);
          performAction(player,clock5Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock6Tick) >= clock6Period)
    { timeOfLastClock6Tick = clockTime;
      if (acceptProbability(clock6Probability))
      { if ((passRequirement(player,clock6Requirement1)) &&
            (passRequirement(player,clock6Requirement2)))
        { performAction(player,clock6Response1);
          performAction(player,clock6Response2);
          performAction(player,clock6Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock7Tick) >= clock7Period)
    { timeOfLastClock7Tick = clockTime;
      if (acceptProbability(clock7Probability))
      { if ((passRequirement(player,clock7Requirement1)) &&
            (passRequirement(player,clock7Requirement2)))
        { performAction(player,clock7Response1);
          performAction(player,clock7Response2);
          performAction(player,clock7Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock8Tick) >= clock8Period)
    { timeOfLastClock8Tick = clockTime;
      if (acceptProbability(clock8Probability))
      { if ((passRequirement(player,clock8Requirement1)) &&
            (passRequirement(player,clock8Requirement2)))
        { performAction(player,clock8Response1);
          performAction(player,clock8Response2);
          performAction(player,clock8Response3);
        }
      }
    }
    if ((clockTime - timeOfLastClock9Tick) >= clock9Period)
    { timeOfLastClock9Tick = clockTime;
      if (acceptProbability(clock9Probability))
      { if ((passRequirement(player,clock9Requirement1)) &&
            (passRequirement(player,clock9Requirement2)))
        { performAction(player,clock9Response1);
          performAction(player,clock9Response2);
          performAction(player,clock9Response3);
        }
      }
    }
    // Clock 10 is the last. There is no loop, so adding a clock means adding fields, file keys,
    // output lines and another block here.
    if ((clockTime - timeOfLastClock10Tick) >= clock10Period)
    { timeOfLastClock10Tick = clockTime;
      if (acceptProbability(clock10Probability))
      { if ((passRequirement(player,clock10Requirement1)) &&
            (passRequirement(player,clock10Requirement2)))
        { performAction(player,clock10Response1);
          performAction(player,clock10Response2);
          performAction(player,clock10Response3);
        }
      }
    }
  }
   /**
    * Gives each of the sixteen sensors, in order, a chance to act against one time reading. A
    * sensor acts when its period has elapsed, its probability roll passes and all three conditions
    * pass. It then asks player.brain.sensorResponse(n) what it sees and runs one set of three
    * responses, for a tank or jewel, a wall, or a missile.
    */
   private void respondToSensors(DZonePlayer player)
      {
      long currentTime = Environment.currentTime();
	  // Uses the same elapsed-time gate as the clocks. With sensor1Period at its default of 1000,
	  // the sensor is considered at most once per 1000 time units.
	  if ((currentTime - timeOfLastSensor1Tick) >=sensor1Period)
	     {
		  // Updated before the roll, so a failed probability or condition waits for the next
		  // period.
		  timeOfLastSensor1Tick = currentTime;
		  // && evaluates left to right and stops at the first false. The probability is drawn
		  // first, and a sensor-based condition queries the brain only when the earlier checks
		  // have passed.
		  if (acceptProbability(sensor1Probability) &&
		      passRequirement(player, sensor1Condition1) &&
		      passRequirement(player, sensor1Condition2) &&
		      passRequirement(player, sensor1Condition3))
			  {
			  // sensorResponse is queried after the conditions, so a condition such as
			  // SENSOR_1_DETECTING_WALL and this call ask the brain separately. The branch below
			  // uses this second answer.
			  int sensorResponse = player.brain.sensorResponse(1);
			  // TANK and JEWEL share the ToTank responses. The constants are read through the
			  // DZoneBrain class here, whereas passRequirement reads them through the brain
			  // instance.
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor1ResponseToTank1);
				 performAction(player, sensor1ResponseToTank2);
				 performAction(player, sensor1ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor1ResponseToWall1);
				 performAction(player, sensor1ResponseToWall2);
				 performAction(player, sensor1ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     // A sensorResponse value other than TANK, JEWEL, WALL or MISSILE matches no
			     // branch, so the sensor's period is used up without any action.
			     performAction(player, sensor1ResponseToMissile1);
				 performAction(player, sensor1ResponseToMissile2);
				 performAction(player, sensor1ResponseToMissile3);
				 }
		      }
		 }
	  // Sensors 2 to 16 repeat this block, each with its own numbered fields and its own number
	  // passed to sensorResponse.
	  if ((currentTime - timeOfLastSensor2Tick) >=sensor2Period)
	     {
		  timeOfLastSensor2Tick= currentTime;
		  if (acceptProbability(sensor2Probability) &&
		      passRequirement(player, sensor2Condition1) &&
		      passRequirement(player, sensor2Condition2) &&
		      passRequirement(player, sensor2Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(2);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor2ResponseToTank1);
				 performAction(player, sensor2ResponseToTank2);
				 performAction(player, sensor2ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor2ResponseToWall1);
				 performAction(player, sensor2ResponseToWall2);
				 performAction(player, sensor2ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor2ResponseToMissile1);
				 performAction(player, sensor2ResponseToMissile2);
				 performAction(player, sensor2ResponseToMissile3);
				 }
		      }
	  	}
	  if ((currentTime - timeOfLastSensor3Tick) >=sensor3Period)
	     {
		  timeOfLastSensor3Tick= currentTime;
		  if (acceptProbability(sensor3Probability) &&
		      passRequirement(player, sensor3Condition1) &&
		      passRequirement(player, sensor3Condition2) &&
		      passRequirement(player, sensor3Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(3);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor3ResponseToTank1);
				 performAction(player, sensor3ResponseToTank2);
				 performAction(player, sensor3ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor3ResponseToWall1);
				 performAction(player, sensor3ResponseToWall2);
				 performAction(player, sensor3ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor3ResponseToMissile1);
				 performAction(player, sensor3ResponseToMissile2);
				 performAction(player, sensor3ResponseToMissile3);
				 }
		      }
	  	}
	  if ((currentTime - timeOfLastSensor4Tick) >=sensor4Period)
	     {
		  timeOfLastSensor4Tick= currentTime;
		  if (acceptProbability(sensor4Probability) &&
		      passRequirement(player, sensor4Condition1) &&
		      passRequirement(player, sensor4Condition2) &&
		      passRequirement(player, sensor4Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(4);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor4ResponseToTank1);
				 performAction(player, sensor4ResponseToTank2);
				 performAction(player, sensor4ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor4ResponseToWall1);
				 performAction(player, sensor4ResponseToWall2);
				 performAction(player, sensor4ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor4ResponseToMissile1);
				 performAction(player, sensor4ResponseToMissile2);
				 performAction(player, sensor4ResponseToMissile3);
				 }
		      }
	  	} 
	  if ((currentTime - timeOfLastSensor5Tick) >=sensor5Period)
	     {
		  timeOfLastSensor5Tick= currentTime;
		  if (acceptProbability(sensor5Probability) &&
		      passRequirement(player, sensor5Condition1) &&
		      passRequirement(player, sensor5Condition2) &&
		      passRequirement(player, sensor5Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(5);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor5ResponseToTank1);
				 performAction(player, sensor5ResponseToTank2);
				 performAction(player, sensor5ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor5ResponseToWall1);
				 performAction(player, sensor5ResponseToWall2);
				 performAction(player, sensor5ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor5ResponseToMissile1);
				 performAction(player, sensor5ResponseToMissile2);
				 performAction(player, sensor5ResponseToMissile3);
				 }
		      }
	  	}
	  if ((currentTime - timeOfLastSensor6Tick) >=sensor6Period)
	     {
		  timeOfLastSensor6Tick= currentTime;
		  if (acceptProbability(sensor6Probability) &&
		      passRequirement(player, sensor6Condition1) &&
		      passRequirement(player, sensor6Condition2) &&
		      passRequirement(player, sensor6Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(6);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor6ResponseToTank1);
				 performAction(player, sensor6ResponseToTank2);
				 performAction(player, sensor6ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor6ResponseToWall1);
				 performAction(player, sensor6ResponseToWall2);
				 performAction(player, sensor6ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor6ResponseToMissile1);
				 performAction(player, sensor6ResponseToMissile2);
				 performAction(player, sensor6ResponseToMissile3);
				 }
		      }
	  	}  	
	  if ((currentTime - timeOfLastSensor7Tick) >=sensor7Period)
	     {
		  timeOfLastSensor7Tick= currentTime;
		  if (acceptProbability(sensor7Probability) &&
		      passRequirement(player, sensor7Condition1) &&
		      passRequirement(player, sensor7Condition2) &&
		      passRequirement(player, sensor7Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(7);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor7ResponseToTank1);
				 performAction(player, sensor7ResponseToTank2);
				 performAction(player, sensor7ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor7ResponseToWall1);
				 performAction(player, sensor7ResponseToWall2);
				 performAction(player, sensor7ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor7ResponseToMissile1);
				 performAction(player, sensor7ResponseToMissile2);
				 performAction(player, sensor7ResponseToMissile3);
				 }
		      }
	  	}   	
	  if ((currentTime - timeOfLastSensor8Tick) >=sensor8Period)
	     {
		  timeOfLastSensor8Tick= currentTime;
		  if (acceptProbability(sensor8Probability) &&
		      passRequirement(player, sensor8Condition1) &&
		      passRequirement(player, sensor8Condition2) &&
		      passRequirement(player, sensor8Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(8);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor8ResponseToTank1);
				 performAction(player, sensor8ResponseToTank2);
				 performAction(player, sensor8ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor8ResponseToWall1);
				 performAction(player, sensor8ResponseToWall2);
				 performAction(player, sensor8ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor8ResponseToMissile1);
				 performAction(player, sensor8ResponseToMissile2);
				 performAction(player, sensor8ResponseToMissile3);
				 }
		      }
	  	}
	  if ((currentTime - timeOfLastSensor9Tick) >=sensor9Period)
	     {
		  timeOfLastSensor9Tick= currentTime;
		  if (acceptProbability(sensor9Probability) &&
		      passRequirement(player, sensor9Condition1) &&
		      passRequirement(player, sensor9Condition2) &&
		      passRequirement(player, sensor9Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(9);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor9ResponseToTank1);
				 performAction(player, sensor9ResponseToTank2);
				 performAction(player, sensor9ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor9ResponseToWall1);
				 performAction(player, sensor9ResponseToWall2);
				 performAction(player, sensor9ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor9ResponseToMissile1);
				 performAction(player, sensor9ResponseToMissile2);
				 performAction(player, sensor9ResponseToMissile3);
				 }
		      }
	  	}   	
	  if ((currentTime - timeOfLastSensor10Tick) >=sensor10Period)
	     {
		  timeOfLastSensor10Tick= currentTime;
		  if (acceptProbability(sensor10Probability) &&
		      passRequirement(player, sensor10Condition1) &&
		      passRequirement(player, sensor10Condition2) &&
		      passRequirement(player, sensor10Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(10);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor10ResponseToTank1);
				 performAction(player, sensor10ResponseToTank2);
				 performAction(player, sensor10ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor10ResponseToWall1);
				 performAction(player, sensor10ResponseToWall2);
				 performAction(player, sensor10ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor10ResponseToMissile1);
				 performAction(player, sensor10ResponseToMissile2);
				 performAction(player, sensor10ResponseToMissile3);
				 }
		      }
	  	}
	  if ((currentTime - timeOfLastSensor11Tick) >=sensor11Period)
	     {
		  timeOfLastSensor11Tick= currentTime;
		  if (acceptProbability(sensor11Probability) &&
		      passRequirement(player, sensor11Condition1) &&
		      passRequirement(player, sensor11Condition2) &&
		      passRequirement(player, sensor11Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(11);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor11ResponseToTank1);
				 performAction(player, sensor11ResponseToTank2);
				 performAction(player, sensor11ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor11ResponseToWall1);
				 performAction(player, sensor11ResponseToWall2);
				 performAction(player, sensor11ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor11ResponseToMissile1);
				 performAction(player, sensor11ResponseToMissile2);
				 performAction(player, sensor11ResponseToMissile3);
				 }
		      }
	  	}   	
	  if ((currentTime - timeOfLastSensor12Tick) >=sensor12Period)
	     {
		  timeOfLastSensor12Tick= currentTime;
		  if (acceptProbability(sensor12Probability) &&
		      passRequirement(player, sensor12Condition1) &&
		      passRequirement(player, sensor12Condition2) &&
		      passRequirement(player, sensor12Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(12);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor12ResponseToTank1);
				 performAction(player, sensor12ResponseToTank2);
				 performAction(player, sensor12ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor12ResponseToWall1);
				 performAction(player, sensor12ResponseToWall2);
				 performAction(player, sensor12ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor12ResponseToMissile1);
				 performAction(player, sensor12ResponseToMissile2);
				 performAction(player, sensor12ResponseToMissile3);
				 }
		      }
	  	}   	
	  if ((currentTime - timeOfLastSensor13Tick) >=sensor13Period)
	     {
		  timeOfLastSensor13Tick= currentTime;
		  if (acceptProbability(sensor13Probability) &&
		      passRequirement(player, sensor13Condition1) &&
		      passRequirement(player, sensor13Condition2) &&
		      passRequirement(player, sensor13Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(13);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor13ResponseToTank1);
				 performAction(player, sensor13ResponseToTank2);
				 performAction(player, sensor13ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor13ResponseToWall1);
				 performAction(player, sensor13ResponseToWall2);
				 performAction(player, sensor13ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor13ResponseToMissile1);
				 performAction(player, sensor13ResponseToMissile2);
				 performAction(player, sensor13ResponseToMissile3);
				 }
		      }
	  	}   	
	  if ((currentTime - timeOfLastSensor14Tick) >=sensor14Period)
	     {
		  timeOfLastSensor14Tick= currentTime;
		  if (acceptProbability(sensor14Probability) &&
		      passRequirement(player, sensor14Condition1) &&
		      passRequirement(player, sensor14Condition2) &&
		      passRequirement(player, sensor14Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(14);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor14ResponseToTank1);
				 performAction(player, sensor14ResponseToTank2);
				 performAction(player, sensor14ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor14ResponseToWall1);
				 performAction(player, sensor14ResponseToWall2);
				 performAction(player, sensor14ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor14ResponseToMissile1);
				 performAction(player, sensor14ResponseToMissile2);
				 performAction(player, sensor14ResponseToMissile3);
				 }
		      }
	  	}
	  if ((currentTime - timeOfLastSensor15Tick) >=sensor15Period)
	     {
		  timeOfLastSensor15Tick= currentTime;
		  if (acceptProbability(sensor15Probability) &&
		      passRequirement(player, sensor15Condition1) &&
		      passRequirement(player, sensor15Condition2) &&
		      passRequirement(player, sensor15Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(15);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor15ResponseToTank1);
				 performAction(player, sensor15ResponseToTank2);
				 performAction(player, sensor15ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor15ResponseToWall1);
				 performAction(player, sensor15ResponseToWall2);
				 performAction(player, sensor15ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor15ResponseToMissile1);
				 performAction(player, sensor15ResponseToMissile2);
				 performAction(player, sensor15ResponseToMissile3);
				 }
		      }
	  	}   	
	  // Sensor 16 is the last. Sensors 8 to 16 default to period 0, probability 100, ANY_CONDITION
	  // and NO_ACTION, so they query sensorResponse on every call but issue no action.
	  if ((currentTime - timeOfLastSensor16Tick) >=sensor16Period)
	     {
		  timeOfLastSensor16Tick= currentTime;
		  if (acceptProbability(sensor16Probability) &&
		      passRequirement(player, sensor16Condition1) &&
		      passRequirement(player, sensor16Condition2) &&
		      passRequirement(player, sensor16Condition3))
			  {
			  int sensorResponse = player.brain.sensorResponse(16);
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     performAction(player, sensor16ResponseToTank1);
				 performAction(player, sensor16ResponseToTank2);
				 performAction(player, sensor16ResponseToTank3);
				 }
			  else if (sensorResponse == DZoneBrain.WALL)
			     {
			     performAction(player, sensor16ResponseToWall1);
				 performAction(player, sensor16ResponseToWall2);
				 performAction(player, sensor16ResponseToWall3);
				 }
			  else if (sensorResponse == DZoneBrain.MISSILE)
			     {
			     performAction(player, sensor16ResponseToMissile1);
				 performAction(player, sensor16ResponseToMissile2);
				 performAction(player, sensor16ResponseToMissile3);
				 }
		      }
	  	}
	 }
	// FUNCTION to check whether a random number meets a given probability requirement expressed as an integer between 0 and 100 inclusive.
		public boolean acceptProbability(int threshold)
		{
			// The draw from SimMath.random() is scaled by 100 and truncated toward zero by the int
			// cast before the comparison. For example, a draw of 0.257 becomes 25, which passes a
			// threshold of 30 but fails a threshold of 25 because the test is strictly less-than.
			return ((int)(SimMath.random() * 100)) < threshold;
		}


	// Passes requirement
		private boolean passRequirement(DZonePlayer element, int Reqt)
		{
			// Dispatches a condition code to a check. Codes not listed, including -1 from a
			// missing file entry and any action code placed in a condition slot, fall out of the
			// switch to the final return false.
			switch(Reqt) {

				// Always true
					case 167: return true;

				// Tank/jewel directly ahead
					case 168: return element.brain.destinationTankWithin(2.0f*36.0f);
					// The distances are written out as products: 2 * 36 = 72 units here and for
					// 168, then 180 for 170 and 360 for 171.
					case 169: return element.brain.destinationTankOrJewelWithin(2.0f*36.0f);

				// Tank/jewel within 5 * 36 units
					case 170: return element.brain.destinationTankOrJewelWithin(5.0f*36.0f);

				// Tank/jewel within 10 * 36 units
					case 171: return element.brain.destinationTankOrJewelWithin(10.0f*36.0f);

				// Enemy missile within 1.5 * 36 units with radius 3 units
					case 172: return element.brain.enemyMissileWithin((36.0f*1.5f),3.0f);

				// Enemy missile within 2 * 36 units with radius 5 units
					case 173: return element.brain.enemyMissileWithin(2.0f*36.0f,5.0f);

				// Enemy missile within 3 * 36 units with radius 3 units
					case 174: return element.brain.enemyMissileWithin(3.0f*36.0f,3.0f);

				// Enemy missile within 4 * 36 units with radius 3 units
					case 175: return element.brain.enemyMissileWithin(4.0f*36.0f,3.0f);

				// Probability-based instructions
					case 176: return acceptProbability(1);
					// Each fixed-probability code makes a fresh acceptProbability draw every time
					// it is evaluated, so the same condition used in two slots draws twice.
					case 177: return acceptProbability(2);
					case 178: return acceptProbability(5);
					case 179: return acceptProbability(10);
					case 180: return acceptProbability(25);
					case 181: return acceptProbability(50);


				// Sensors 1 to 16 detect enemy tank or jewel
					case 182: {
						// Case 182 tests sensor 1, and each following case adds one to both the
						// code and the sensor number. The brain is asked once per case, and either
						// TANK or JEWEL counts as detection.
						int r = element.brain.sensorResponse(1); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 183: {
						int r = element.brain.sensorResponse(2); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 184: {
						int r = element.brain.sensorResponse(3); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 185: {
						int r = element.brain.sensorResponse(4); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 186: {
						int r = element.brain.sensorResponse(5); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 187: {
						int r = element.brain.sensorResponse(6); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 188: {
						int r = element.brain.sensorResponse(7); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 189: {
						int r = element.brain.sensorResponse(8); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 190: {
						int r = element.brain.sensorResponse(9); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 191: {
						int r = element.brain.sensorResponse(10); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 192: {
						int r = element.brain.sensorResponse(11); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 193: {
						int r = element.brain.sensorResponse(12); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 194: {
						int r = element.brain.sensorResponse(13); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 195: {
						int r = element.brain.sensorResponse(14); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 196: {
						int r = element.brain.sensorResponse(15); return r == element.brain.TANK || r == element.brain.JEWEL;
					}
					case 197: {
						int r = element.brain.sensorResponse(16); return r == element.brain.TANK || r == element.brain.JEWEL;
					}

				// Never satisfied
					case 198: return false;

				// No tank or jewel directly ahead; optimal firing zone for jewels
					case 199: return element.brain.noEnemyTankOrJewelWithin(2.0f*36.0f);
					// Codes 200 and 201 are exact opposites, and each makes its own call to
					// withinOptimalZoneForFiringAtJewel.
					case 200: return element.brain.withinOptimalZoneForFiringAtJewel();
					case 201: return !element.brain.withinOptimalZoneForFiringAtJewel();

				// Sensors 1 to 16 detect wall
					case 202: return element.brain.sensorResponse(1) == element.brain.WALL;
					// Wall cases run from 202 for sensor 1 to 217 for sensor 16, so the sensor
					// number is code - 201. Only WALL counts, so a sensor seeing a tank fails
					// these conditions.
					case 203: return element.brain.sensorResponse(2) == element.brain.WALL;
					case 204: return element.brain.sensorResponse(3) == element.brain.WALL;
					case 205: return element.brain.sensorResponse(4) == element.brain.WALL;
					case 206: return element.brain.sensorResponse(5) == element.brain.WALL;
					case 207: return element.brain.sensorResponse(6) == element.brain.WALL;
					case 208: return element.brain.sensorResponse(7) == element.brain.WALL;
					case 209: return element.brain.sensorResponse(8) == element.brain.WALL;
					case 210: return element.brain.sensorResponse(9) == element.brain.WALL;
					case 211: return element.brain.sensorResponse(10) == element.brain.WALL;
					case 212: return element.brain.sensorResponse(11) == element.brain.WALL;
					case 213: return element.brain.sensorResponse(12) == element.brain.WALL;
					case 214: return element.brain.sensorResponse(13) == element.brain.WALL;
					case 215: return element.brain.sensorResponse(14) == element.brain.WALL;
					case 216: return element.brain.sensorResponse(15) == element.brain.WALL;
					case 217: return element.brain.sensorResponse(16) == element.brain.WALL;

				// No recent movement
					case 218: { // At least 3 seconds of no movement
						// The cutoff is computed fresh on each evaluation; for example, a reading
						// of 10000 passes 7000 to noPlayerHasMovedSince.
						return element.brain.noPlayerHasMovedSince(Environment.currentTime() - 3000);
					}

				// Number of enemies alive
					case 219: return element.brain.numberOfEnemiesAlive() == 0;
					// Codes 219 and 220 split on the enemy count: zero satisfies 219, and any
					// positive count satisfies 220.
					case 220: return element.brain.numberOfEnemiesAlive() > 0;
			}
			// The fallback for unrecognised codes: such a condition blocks the clock or sensor
			// instead of being ignored.
			return false;
		}


	// Perform action
		private void performAction(DZonePlayer element, int Action)
		{
			// Dispatches an action code. A code without a case, such as NO_ACTION (100) or -1 from
			// a missing entry, falls through the switch and leaves the player unchanged.
			switch(Action) {
				// The plain turn codes map to player instructions: TURN_LEFT sends 3 and
				// TURN_RIGHT sends 4, the same numbers that the rotation-suppression codes 123 to
				// 125 block.
				case 101: element.acceptInstruction(3); break;
				// Fixed-angle turns go through the brain instead, in radians. 0.17453294 is 10 *
				// pi / 180 and 1.5707964 is pi / 2, matching the 10-degree and 90-degree code
				// names.
				case 102: element.brain.turnLeftForGivenRadians(0.17453294f); break;
				case 103: element.brain.turnLeftForGivenRadians(1.5707964f); break;
				// The 180-degree turn passes Math.PI narrowed to float.
				case 104: element.brain.turnLeftForGivenRadians((float)Math.PI); break;
				case 105: element.acceptInstruction(4); break;
				case 106: element.brain.turnRightForGivenRadians(0.17453294f); break;
				case 107: element.brain.turnRightForGivenRadians(1.5707964f); break;
				case 108: element.brain.turnRightForGivenRadians((float)Math.PI); break;
				// Target-setting codes and TURN_TOWARDS_TARGET (117) call player.brain directly
				// with no arguments. Responses run in order, so listing a target code before 117
				// within one slot makes the turn follow the new target in the same call.
				case 109: element.brain.setTargetAsTankLastDetectedWithSensor(); break;
				case 110: element.brain.setTargetAsNearestEnemyTank(); break;
				case 111: element.brain.setTargetAsNearestEnemyTankOrJewel(); break;
				case 113: element.brain.setTargetAsTankWithHighestScore(); break;
				case 114: element.brain.setTargetAsTankWithLowestScore(); break;
				case 115: element.brain.setTargetAsTankLastTakenHitFrom(); break;
				case 117: element.brain.turnTowardsTarget(); break;

				// MOVE_FORWARDS, MOVE_BACKWARDS and STOP_MOVING (126) send instructions 0, 1 and
				// 2, the three that the movement-suppression codes 120 to 122 block.
				case 118: element.acceptInstruction(0); break;
				case 119: element.acceptInstruction(1); break;
				// Movement suppression blocks instructions 0, 1 and 2 together for 1000, 2000 or
				// 4000 milliseconds, for codes 120, 121 and 122 respectively.
				case 120: {
					element.preventInstructionForMilliseconds(0,1000);
					element.preventInstructionForMilliseconds(1,1000);
					element.preventInstructionForMilliseconds(2,1000);
				} break;
				case 121: {
					element.preventInstructionForMilliseconds(0,2000);
					element.preventInstructionForMilliseconds(1,2000);
					element.preventInstructionForMilliseconds(2,2000);
				} break;
				case 122: {
					element.preventInstructionForMilliseconds(0,4000);
					element.preventInstructionForMilliseconds(1,4000);
					element.preventInstructionForMilliseconds(2,4000);
				} break;
				// Rotation suppression does the same for instructions 3, 4 and 5, the numbers sent
				// by TURN_LEFT, TURN_RIGHT and STOP_ROTATING.
				case 123: {
					element.preventInstructionForMilliseconds(3,1000);
					element.preventInstructionForMilliseconds(4,1000);
					element.preventInstructionForMilliseconds(5,1000);
				} break;
				case 124: {
					element.preventInstructionForMilliseconds(3,2000);
					element.preventInstructionForMilliseconds(4,2000);
					element.preventInstructionForMilliseconds(5,2000);
				} break;
				case 125: {
					element.preventInstructionForMilliseconds(3,4000);
					element.preventInstructionForMilliseconds(4,4000);
					element.preventInstructionForMilliseconds(5,4000);
				} break;
				// STOP_ROTATING sends instruction 5 without calling resetAmountTurned.
				case 126: element.acceptInstruction(2); break;
				case 127: element.acceptInstruction(5); break;

				case 128: {
					// The draw is scaled by 3 and truncated, giving 0, 1 or 2 for draws in [0, 1).
					// The default branch handles any other result by doing nothing.
					int instruction = (int)(SimMath.random() * 3);
					// Pick one of instructions 0, 1 or 2 at random
					switch(instruction) {
						// These are the same instructions that MOVE_FORWARDS, MOVE_BACKWARDS and
						// STOP_MOVING send, so a random move can also stop the tank.
						case 0: element.acceptInstruction(0); break;
						case 1: element.acceptInstruction(1); break;
						case 2: element.acceptInstruction(2); break;
						default: break;
					}
				} break;
				case 129: {
					int instruction = (int)(SimMath.random() * 3);
					// Turn left, turn right, or reset the turn and issue instruction 5
					switch(instruction) {
						// Random turns use a fixed 1.2217306 radians, about 70 degrees, in either
						// direction.
						case 0: element.brain.turnLeftForGivenRadians(1.2217306f); break;
						case 1: element.brain.turnRightForGivenRadians(1.2217306f); break;
						case 2: {
							// The third outcome calls resetAmountTurned before sending instruction
							// 5, the instruction STOP_ROTATING sends, whereas STOP_ROTATING itself
							// does not make that reset call.
							element.brain.resetAmountTurned();
							element.acceptInstruction(5);
						} break;
						default: break;
					}
				} break;

				// Fire codes map to strategies by code - 129, so 130 fires strategy 1 and 137
				// fires strategy 8.
				case 130: fireWeaponStrategy1(element); break;
				case 131: fireWeaponStrategy2(element); break;
				case 132: fireWeaponStrategy3(element); break;
				case 133: fireWeaponStrategy4(element); break;
				case 134: fireWeaponStrategy5(element); break;
				case 135: fireWeaponStrategy6(element); break;
				case 136: fireWeaponStrategy7(element); break;
				case 137: fireWeaponStrategy8(element); break;


				// TURN_ON_SHIELD calls attemptToTurnShieldOn, and nothing here checks the outcome.
				case 140: element.brain.attemptToTurnShieldOn(); break;
			}
		}


	/* Fires a series of up to 5 weapons.
	   It checks for availability of each until it finds one that is available or reaches the end of the list. */
		public void fireWeaponStrategy1(DZonePlayer element)
		{
			// Initialised to -1 so the variable has a value before the switch assigns the slot's
			// code; each pass of the loop overwrites it.
			int WeaponSpecificationID = -1;
			int Port;
			// Tries the five slots from favourite to fifth. For example, with the default strategy
			// 1, if the lookup for TRI_STRIKER (317) returns -1 but POWER_LASER (304) maps to a
			// port that hasWeaponInPort accepts, that port is selected and fired, and slots 3 to 5
			// are never examined.
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite1; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite1; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite1; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite1; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite1; break;
				}

				// A slot holding NONE (500) or -1 is looked up like any other code; only the
				// returned port decides whether it is skipped.
				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				// Both tests must pass. -1 means the lookup found no port, and because &&
				// short-circuits, hasWeaponInPort is asked only about a real port number.
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					// selectPort runs before instruction 7 is sent; with the two calls swapped,
					// the instruction would be sent while the previous port was still selected.
					element.acceptInstruction(7);
					// Returning at the first match means at most one selectPort and one
					// instruction 7 per call, even if several favourites are available.
					return;
				}
			}
			// No reasonable action to take is available
		}


		/**
		 * Runs the same search as fireWeaponStrategy1 over strategy 2's five fields. By default it
		 * tries TRI_BREAKER, QUINT_BREAKER and OCTO_BREAKER, then two NONE slots.
		 */
		public void fireWeaponStrategy2(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite2; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite2; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite2; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite2; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite2; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}

		/**
		 * Runs the same search over strategy 3's fields, which default to REAR_TRIPLE,
		 * REAR_GUIDERS, REAR_DOUBLE and two NONE slots.
		 */
		public void fireWeaponStrategy3(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite3; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite3; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite3; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite3; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite3; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}

		/**
		 * Runs the same search over strategy 4's fields. All five default to NONE (500), so by
		 * default it sends nothing unless the port lookup for 500 returns a port holding a weapon.
		 */
		public void fireWeaponStrategy4(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite4; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite4; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite4; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite4; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite4; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}

		/**
		 * Runs the same search over strategy 5's fields, which also default to NONE in every slot,
		 * so it acts only after a file supplies real weapon names.
		 */
		public void fireWeaponStrategy5(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite5; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite5; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite5; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite5; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite5; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}

		/**
		 * Runs the same search over strategy 6's fields. Only the five fields read differ from the
		 * other strategy methods, so a change to the search must be repeated in all eight.
		 */
		public void fireWeaponStrategy6(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite6; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite6; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite6; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite6; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite6; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}

		/**
		 * Runs the same search over strategy 7's fields, reached from performAction through
		 * FIRE_STRATEGY_7 (136).
		 */
		public void fireWeaponStrategy7(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite7; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite7; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite7; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite7; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite7; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}

		/**
		 * Runs the same search over strategy 8's fields, reached through FIRE_STRATEGY_8 (137),
		 * the highest fire code.
		 */
		public void fireWeaponStrategy8(DZonePlayer element)
		{
			int WeaponSpecificationID = -1;
			int Port;
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite8; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite8; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite8; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite8; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite8; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					element.selectPort(Port);
					element.acceptInstruction(7);
					return;
				}
			}
			// No reasonable action to take is available
		}
}
