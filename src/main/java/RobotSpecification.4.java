import java.io.File;

/**
 * Holds one robot's settings: its name and description, ten clocks, sixteen sensors, event
 * responses, weapon preferences and shopping rules. The field initialisers are the values an
 * instance has before loadFromFile runs.
 */
class RobotSpecification {

	/**
	 * Bare file name of the robot's settings, resolved under the "robots" directory. It must be
	 * set before loadFromFile is called, because that method builds the path from it.
	 */
	public String filename;
	public String name;
	public String description;
	/**
	 * Read from the file as a plain integer. It has no initialiser, so it is 0 until loaded.
	 */
	public int viewSensors;
	/**
	 * The clock settings run from 1 to 10, and each clock is spread over several parallel fields:
	 * probability, period, two requirements and three responses. Adding or removing a clock means
	 * touching every one of these groups and the matching reads in loadFromFile.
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
	 * Periods default to 0, like the probabilities above, so an instance that is never loaded
	 * starts with every clock at zero.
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
	 * Every requirement defaults to 167. These fields are read with the code helper in
	 * loadFromFile, not the integer one, so a file must supply them in whatever form that helper
	 * accepts.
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
	 * Every response defaults to 100. Like the requirements, they are read as codes rather than
	 * plain integers.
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
	 * Sensor geometry defaults come in mirrored pairs. Sensors 3 and 4 sit at +20 and -20, and
	 * sensors 6 and 7 at +40 and -40. Sensors 2 and 5 both sit at 180.
	 */
	public int sensor1Angle = 0;
	public int sensor2Angle = 180;
	public int sensor3Angle = 20;
	public int sensor4Angle = -20;
	public int sensor5Angle = 180;
	public int sensor6Angle = 40;
	public int sensor7Angle = -40;
	/**
	 * Sensors 8 to 16 default to angle 0, length 0 and width 0, so an unloaded instance has
	 * geometry set only for sensors 1 to 7.
	 */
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
	 * Per-sensor lengths in the same 1 to 16 order as the angles. For example, sensor 3 defaults
	 * to angle 20 with length 300 and width 5.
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
	 * Widths default to 0 for sensors 1, 2 and 5, and to non-zero values for 3, 4, 6 and 7.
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
	 * Sensor probabilities all default to 100. Only sensors 1 to 14 have an initialiser here.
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

	/**
	 * Replaces this object's settings with values from the file "robots/<filename>", where the
	 * separator is the platform's File.separator. The path is relative, so it resolves against the
	 * process working directory.
	 */
	public void loadFromFile() {
		// The table is built once and shared by every read, so the file is named a single time per
		// call. The filename field must already be non-null here, or the path becomes
		// "robots/null".
		JCHashtable table      = new JCHashtable("robots"+File.separator+filename);

		// Each key string is spelled exactly like the field it fills. Renaming a field without
		// renaming its key, or the reverse, silently breaks the link to the file.
		name                  = getStringParameterValueFromFile  (table, "name");
		description            = getStringParameterValueFromFile  (table, "description");
		// Three kinds of reader are used: a string reader for text, an integer reader for numeric
		// settings, and a code reader for requirements, responses, conditions and strategies.
		// Changing which reader a key uses changes how its file value is interpreted.
		viewSensors = getIntegerParameterValueFromFile(table, "viewSensors");

		// The reads below have no dependence on one another, since each assigns one field from one
		// key. Their order is grouping only and can be rearranged without effect.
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
		// Requirements and responses go through the code reader, matching the non-zero defaults
		// declared for them above.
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
		// Sensor settings are read group by group, each over sensors 1 to 16. Angle, length and
		// width are plain integers.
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
		// Period, parallel offset and perpendicular offset are also read for every sensor as plain
		// integers.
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
		// Each sensor has three condition codes, numbered 1 to 3.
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
		// Each sensor has three responses to each of three things: wall, tank and missile. That
		// makes nine code reads per sensor, 144 in all.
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
		// These event responses do not belong to any one sensor. Each has three codes, like the
		// per-sensor responses.
		responseToMissileHit1 = getCodeParameterValueFromFile(table, "responseToMissileHit1");
		responseToMissileHit2 = getCodeParameterValueFromFile(table, "responseToMissileHit2");
		responseToMissileHit3 = getCodeParameterValueFromFile(table, "responseToMissileHit3");
		responseToFacingTarget1 = getCodeParameterValueFromFile(table, "responseToFacingTarget1");
		responseToFacingTarget2 = getCodeParameterValueFromFile(table, "responseToFacingTarget2");
		responseToFacingTarget3 = getCodeParameterValueFromFile(table, "responseToFacingTarget3");
		// Weapon preferences form eight slots, each ranked from favourite to fifth favourite. The
		// slot number is the trailing digit, so "weaponStrategyThirdFavourite2" is rank three of
		// slot two.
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
		// A single plain integer, read between the weapon codes and the shopping codes.
		weaponFuelRatio = getIntegerParameterValueFromFile(table, "weaponFuelRatio");
		// The shopping strategy is ten action and condition pairs, numbered 1 to 10. Each pair is
		// read together, action first.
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
		// Two shopping limits, read as plain integers rather than codes.
		shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced = getIntegerParameterValueFromFile(table, "shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced");
		shoppingStrategyMaximumFireUnitsThatBePurchased = getIntegerParameterValueFromFile(table, "shoppingStrategyMaximumFireUnitsThatBePurchased");

		}

	}
