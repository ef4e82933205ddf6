import java.io.File;

/**
 * Holds one robot's settings as public fields and writes them out as a text file of "key = value"
 * lines, one setting per line.
 */
class RobotSpecification
{
	/**
	 * File name only; outputAsFile puts it inside the "robots" folder, so it should not carry that
	 * folder itself.
	 */
	public String filename;

	/**
	 * Written as-is after "name = ". A line break inside it would split the entry across two lines
	 * of the output.
	 */
	public String name;
	/**
	 * Written as-is after "description = ", so the same single-line rule as for name applies.
	 */
	public String description;

	/**
	 * All ten clocks start with probability 0 and period 0. Every clock is always written out,
	 * whatever its value.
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
	 * Every clock requirement starts at 167. It is written through stringRepresentation rather
	 * than as a plain decimal.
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
	 * Every clock response starts at 100 and is written through stringRepresentation.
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
	public int clock10Response1 = 100;
	public int clock10Response2 = 100;
	public int clock10Response3 = 100;

	/**
	 * Only sensors 1 to 7 start with a non-zero length. Sensors 8 to 16 start at angle 0, length 0
	 * and width 0, yet all sixteen are still written out.
	 */
	public int sensor1Angle = 0;
	public int sensor2Angle = 180;
	public int sensor3Angle = 20;
	/**
	 * Negative angles are allowed. The default pairs mirror each other: 20 and -20 for sensors 3
	 * and 4, 40 and -40 for sensors 6 and 7.
	 */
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
	 * Every sensor probability starts at 100, including those of the zero-length sensors 8 to 16.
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
	 * Builds the whole file in memory, then writes it in one call at the end. Keys are emitted in
	 * a fixed order, grouped by kind and numbered within each group, and each key appears once.
	 * Plain int settings go out as decimals. Requirement, response, condition, strategy and
	 * shopping values go through stringRepresentation. Renaming a key or a field changes what is
	 * written.
	 */
	public void outputAsFile()
	{
		// Each += makes a new String, so every line copies all the text before it. With a few
		// hundred lines this cost stays small.
		String text = "";

		// A null name or description is written as the word "null", because string concatenation
		// turns null into that text.
		text += "name = " + name + "\n";
		text += "description = " + description + "\n";
		// Always written as FALSE. No field of this class controls it.
		text += "viewSensors=FALSE\n";
		// Clock block: all ten probabilities first, then all ten periods, each as a plain decimal.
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
		// Two requirements per clock, written in clock order: clock1Requirement1,
		// clock1Requirement2, then clock 2, and so on.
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
		// Three responses per clock, written in clock order, each through stringRepresentation.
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
		text += "clock9Response3 = " + stringRepresentation(clock9Response1) + "\n";
		text += "clock10Response1 = " + stringRepresentation(clock10Response1) + "\n";
		text += "clock10Response2 = " + stringRepresentation(clock10Response2) + "\n";
		text += "clock10Response3 = " + stringRepresentation(clock10Response3) + "\n";
		// Sensor geometry: sixteen angles, then sixteen lengths, then sixteen widths, as plain
		// decimals. A value of -20 is written as "-20".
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
		// Sixteen sensor probabilities, each as a plain decimal.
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
		// Sensor periods and the parallel and perpendicular offsets follow the same pattern:
		// sixteen plain decimals per group, in sensor order.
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
		// Three conditions per sensor, grouped by sensor (1 to 3 for sensor 1, then sensor 2),
		// each through stringRepresentation.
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
		// Nine responses per sensor: three for walls, three for tanks, three for missiles, in that
		// order. All nine for one sensor come before the next sensor.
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
		// Two sets of three responses not tied to any sensor: one for a missile hit, one for
		// facing a target.
		text += "responseToMissileHit1 = " + stringRepresentation(responseToMissileHit1) + "\n";
		text += "responseToMissileHit2 = " + stringRepresentation(responseToMissileHit2) + "\n";
		text += "responseToMissileHit3 = " + stringRepresentation(responseToMissileHit3) + "\n";
		text += "responseToFacingTarget1 = " + stringRepresentation(responseToFacingTarget1) + "\n";
		text += "responseToFacingTarget2 = " + stringRepresentation(responseToFacingTarget2) + "\n";
		text += "responseToFacingTarget3 = " + stringRepresentation(responseToFacingTarget3) + "\n";
		// Eight strategy sets, numbered by the trailing digit. Each set lists five ranks, from
		// Favourite through FifthFavourite, before the next set starts. 8 sets of 5 make 40 lines.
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
		// Written as a plain value, not through stringRepresentation.
		text += "weaponFuelRatio = " + weaponFuelRatio + "\n";
		// Ten action and condition pairs, interleaved so that each action line is directly
		// followed by the condition with the same number.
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
		// The key is split over two source lines only for length. The written text is still one
		// line, "key = value".
		text += "shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced = "
			+ shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced + "\n";
		// Last line of the file. Like every other line, it ends with "\n".
		text += "shoppingStrategyMaximumFireUnitsThatBePurchased = " + shoppingStrategyMaximumFireUnitsThatBePurchased
			+ "\n";

		// The path is "robots", then the platform's separator, then filename. A null filename
		// gives a file literally named "null" inside that folder.
		JCFileTools.outputFile("robots" + File.separator + filename, text);
	}
}
