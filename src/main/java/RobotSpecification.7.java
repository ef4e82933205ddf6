/**
 * Holds the per-sensor settings for a robot: a probability, a period, three conditions and nine
 * response codes for each sensor, plus the last tick time that respondToSensors keeps up to date.
 */
class RobotSpecification 
   {
   /**
    * Runs every sensor whose period has elapsed, checks its probability and conditions, and
    * applies the three responses that match the reading from the player's brain. Sensors are
    * independent of each other, except that they share the time snapshot and run in fixed numeric
    * order.
    */
   private void respondToSensors(DZonePlayer player)
      {
      // One time snapshot is shared by all sixteen sensors, so every sensor in this call measures
      // its period against the same instant, and each timestamp it stores is this value rather
      // than a later reading.
      long currentTime = Environment.currentTime();
	  // A sensor fires once at least its period has passed since its last tick; with a period of 0
	  // the difference is always at least 0, so such a sensor is considered on every call.
	  if ((currentTime - timeOfLastSensor1Tick) >=sensor1Period)
	     {
		  // The tick time is stored before the probability roll and the conditions are checked. A
		  // tick that is rejected still uses up the whole period, and the sensor waits a full
		  // period before it tries again. Moving this line inside the inner block would make a
		  // rejected sensor retry on the very next call.
		  timeOfLastSensor1Tick = currentTime;
		  // The probability check comes first and the conditions are joined with short-circuit &&.
		  // acceptProbability is therefore called on every tick that is due, and the conditions
		  // are only evaluated when it passes. A later condition is skipped as soon as an earlier
		  // one fails, so reordering these calls changes which checks run.
		  if (acceptProbability(sensor1Probability) &&
		      passRequirement(player, sensor1Condition1) &&
		      passRequirement(player, sensor1Condition2) &&
		      passRequirement(player, sensor1Condition3))
			  {
			  // The brain is only asked for a reading once the probability and all three
			  // conditions have passed. The argument is the sensor's own number, which is the same
			  // digit that appears in its field names.
			  int sensorResponse = player.brain.sensorResponse(1);
			  // A jewel reading is handled exactly like a tank reading and runs the tank
			  // responses; there is no separate set of jewel fields.
			  if (sensorResponse == DZoneBrain.TANK ||
			      sensorResponse == DZoneBrain.JEWEL)
			     {
			     // The three responses always run in this fixed order (1, 2, 3). Each later action
			     // runs after the earlier ones have acted on the player.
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
			     performAction(player, sensor1ResponseToMissile1);
				 performAction(player, sensor1ResponseToMissile2);
				 performAction(player, sensor1ResponseToMissile3);
				 }
		      }
		 }
	  // Sensors 2 to 16 repeat the sensor 1 block with their own fields and pass their own number
	  // to sensorResponse. They are checked in ascending order within one call, so a
	  // lower-numbered sensor's actions are applied before a higher one's. A change to one block
	  // has to be made in all sixteen blocks to keep them consistent.
	  if ((currentTime - timeOfLastSensor2Tick) >=sensor2Period)
	     {
		  timeOfLastSensor2Tick= currentTime;
		  if (acceptProbability(sensor2Probability) &&
		      passRequirement(player, sensor2Condition1) &&
		      passRequirement(player, sensor2Condition2) &&
		      passRequirement(player, sensor2Condition3))
			  {
			  // The index 2 must match the sensor2 fields used around it; a copied block that
			  // keeps the wrong number would read one sensor and apply another sensor's responses.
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
			  // The index passed here must match the sensor3 fields used in this block.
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
			  // The index passed here must match the sensor4 fields used in this block.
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
			  // The index passed here must match the sensor5 fields used in this block.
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
			  // The index passed here must match the sensor6 fields used in this block.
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
			  // The index passed here must match the sensor7 fields used in this block.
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
			  // The index passed here must match the sensor8 fields used in this block.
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
			  // The index passed here must match the sensor9 fields used in this block.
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
			  // The index passed here must match the sensor10 fields used in this block.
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
			  // The index passed here must match the sensor11 fields used in this block.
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
			  // The index passed here must match the sensor12 fields used in this block.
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
			  // The index passed here must match the sensor13 fields used in this block.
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
			  // The index passed here must match the sensor14 fields used in this block.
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
			  // The index passed here must match the sensor15 fields used in this block.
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
	  if ((currentTime - timeOfLastSensor16Tick) >=sensor16Period)
	     {
		  timeOfLastSensor16Tick= currentTime;
		  if (acceptProbability(sensor16Probability) &&
		      passRequirement(player, sensor16Condition1) &&
		      passRequirement(player, sensor16Condition2) &&
		      passRequirement(player, sensor16Condition3))
			  {
			  // The index passed here must match the sensor16 fields used in this block.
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

   /**
    * The value is passed to acceptProbability on every due tick. Every sensor starts with the same
    * default.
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
    * Periods are compared against the difference between two Environment.currentTime() values, so
    * they are in that clock's units. The defaults are 1000 for sensors 1 and 2, 200 for sensors 3
    * to 7, and 0 for the rest. With the default of 0, sensors 8 to 16 are due on every call and
    * are gated only by probability and conditions.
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
    * Each sensor has three condition codes, and all three must pass before any response runs.
    * Every condition starts with the same default code.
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
    * Response codes are handed to performAction. The wall, tank and missile groups each have three
    * slots, which run in order 1, 2, 3 for the matching reading.
    */
   public int sensor1ResponseToWall1 = 100;
   public int sensor1ResponseToWall2 = 100;
   public int sensor1ResponseToWall3 = 100;
   /**
    * These slots also serve jewel readings, because respondToSensors treats a jewel like a tank.
    */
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

/**
 * Each sensor has a probability of being active, a period and three conditions.
 * It also has responses for 3 possible sensor readings: wall, tank (or jewel)
 * and missile.
 *
 * The probability basically means, how likely this sensor is to respond
 * to the sensor conditions.
 *
 * The period indicates the frequency of the sensor.
 *
 * The conditions indicate when to respond to a sensor reading.
 *
 * The responses are the possible actions for the sensor readings.
 *
 */
}
