class RobotSpecification
{
	// Attributes

		// WEAPON STRATEGIES fields
			// Perform a series of 5, using the weapon from the favourite port if available, else the next favourite if available, else do nothing
			public int weaponStrategyFavourite1=317, weaponStrategySecondFavourite1=304, weaponStrategyThirdFavourite1=303, weaponStrategyFourthFavourite1=301, weaponStrategyFifthFavourite1=300;
			/**
			 * Slot values 500 and the other IDs are looked up by
			 * getPortNumberFromWeaponSpecificationID; an ID with no port (-1) or an empty port is
			 * skipped, so a row of 500s only does nothing if no port maps to 500.
			 */
			public int weaponStrategyFavourite2=316, weaponStrategySecondFavourite2=318, weaponStrategyThirdFavourite2=319, weaponStrategyFourthFavourite2=500, weaponStrategyFifthFavourite2=500;
			public int weaponStrategyFavourite3=311, weaponStrategySecondFavourite3=312, weaponStrategyThirdFavourite3=310, weaponStrategyFourthFavourite3=500, weaponStrategyFifthFavourite3=500;
			public int weaponStrategyFavourite4=500, weaponStrategySecondFavourite4=500, weaponStrategyThirdFavourite4=500, weaponStrategyFourthFavourite4=500, weaponStrategyFifthFavourite4=500;
			public int weaponStrategyFavourite5=500, weaponStrategySecondFavourite5=500, weaponStrategyThirdFavourite5=500, weaponStrategyFourthFavourite5=500, weaponStrategyFifthFavourite5=500;
			public int weaponStrategyFavourite6=500, weaponStrategySecondFavourite6=500, weaponStrategyThirdFavourite6=500, weaponStrategyFourthFavourite6=500, weaponStrategyFifthFavourite6=500;
			public int weaponStrategyFavourite7=500, weaponStrategySecondFavourite7=500, weaponStrategyThirdFavourite7=500, weaponStrategyFourthFavourite7=500, weaponStrategyFifthFavourite7=500;
			public int weaponStrategyFavourite8=500, weaponStrategySecondFavourite8=500, weaponStrategyThirdFavourite8=500, weaponStrategyFourthFavourite8=500, weaponStrategyFifthFavourite8=500;


	// FUNCTION to check whether a random number meets a given probability requirement expressed as an integer between 0 and 100 inclusive.
		public boolean acceptProbability(int threshold)
		{
			// SimMath.random() is scaled to 0..99 and truncated, so threshold 0 never passes, 100
			// always passes, and 25 passes for the 25 values 0..24.
			return ((int)(SimMath.random() * 100)) < threshold;
		}


	// Passes requirement
		private boolean passRequirement(DZonePlayer element, int Reqt)
		{
			// Unknown requirement codes fall through to the final return false, so an unrecognised
			// code behaves like 198 (never satisfied).
			switch(Reqt) {

				// Always true
					case 167: return true;

				// Tank/jewel directly ahead
					case 168: return element.brain.destinationTankWithin(2.0f*36.0f);
					// 168 checks only for a tank while 169 also accepts a jewel, both at 2 * 36 =
					// 72 units.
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
					case 177: return acceptProbability(2);
					case 178: return acceptProbability(5);
					case 179: return acceptProbability(10);
					case 180: return acceptProbability(25);
					case 181: return acceptProbability(50);


				// Sensors 1 to 16 detect enemy tank or jewel
					case 182: {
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
					case 200: return element.brain.withinOptimalZoneForFiringAtJewel();
					case 201: return !element.brain.withinOptimalZoneForFiringAtJewel();

				// Sensors 1 to 16 detect wall
					case 202: return element.brain.sensorResponse(1) == element.brain.WALL;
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
						// Looks back 3000 ms from the current time, so the test holds once no
						// player has moved for at least 3 seconds.
						return element.brain.noPlayerHasMovedSince(Environment.currentTime() - 3000);
					}

				// Number of enemies alive
					case 219: return element.brain.numberOfEnemiesAlive() == 0;
					case 220: return element.brain.numberOfEnemiesAlive() > 0;
			}
			// Reached for any code without a case, including codes outside 167..220.
			return false;
		}


	// Perform action
		private void performAction(DZonePlayer element, int Action)
		{
			// Codes 112, 116, 138 and 139 have no case and, like any other unlisted code, do
			// nothing.
			switch(Action) {
				case 101: element.acceptInstruction(3); break;
				// 0.17453294 rad is 10 degrees and 1.5707964 rad is 90 degrees; turn right below
				// uses the same amounts.
				case 102: element.brain.turnLeftForGivenRadians(0.17453294f); break;
				case 103: element.brain.turnLeftForGivenRadians(1.5707964f); break;
				case 104: element.brain.turnLeftForGivenRadians((float)Math.PI); break;
				case 105: element.acceptInstruction(4); break;
				case 106: element.brain.turnRightForGivenRadians(0.17453294f); break;
				case 107: element.brain.turnRightForGivenRadians(1.5707964f); break;
				case 108: element.brain.turnRightForGivenRadians((float)Math.PI); break;
				case 109: element.brain.setTargetAsTankLastDetectedWithSensor(); break;
				case 110: element.brain.setTargetAsNearestEnemyTank(); break;
				case 111: element.brain.setTargetAsNearestEnemyTankOrJewel(); break;
				case 113: element.brain.setTargetAsTankWithHighestScore(); break;
				case 114: element.brain.setTargetAsTankWithLowestScore(); break;
				case 115: element.brain.setTargetAsTankLastTakenHitFrom(); break;
				case 117: element.brain.turnTowardsTarget(); break;

				case 118: element.acceptInstruction(0); break;
				case 119: element.acceptInstruction(1); break;
				// Instructions 0, 1 and 2 are blocked as a group; 121 and 122 do the same for 2000
				// and 4000 ms.
				case 120: {
					// Thresholds are percentages, so 176..181 pass on roughly 1, 2, 5, 10, 25 and
					// 50 percent of calls.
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
				// Instructions 3, 4 and 5 are blocked as a group; 124 and 125 do the same for 2000
				// and 4000 ms.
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
				case 126: element.acceptInstruction(2); break;
				case 127: element.acceptInstruction(5); break;

				case 128: {
					// random() * 3 truncates to 0, 1 or 2 with equal chance, so the default case
					// is not expected to run.
					int instruction = (int)(SimMath.random() * 3);
					// Pick one of instructions 0, 1 or 2 at random
					switch(instruction) {
						case 0: element.acceptInstruction(0); break;
						case 1: element.acceptInstruction(1); break;
						case 2: element.acceptInstruction(2); break;
						default: break;
					}
				} break;
				case 129: {
					// 1.2217306 rad is 70 degrees; each of the three outcomes is equally likely.
					int instruction = (int)(SimMath.random() * 3);
					// Turn left, turn right, or reset the turn and issue instruction 5
					switch(instruction) {
						case 0: element.brain.turnLeftForGivenRadians(1.2217306f); break;
						case 1: element.brain.turnRightForGivenRadians(1.2217306f); break;
						case 2: {
							// The turn count is reset before instruction 5 is accepted, so the new
							// instruction starts from a zero turn total.
							element.brain.resetAmountTurned();
							element.acceptInstruction(5);
						} break;
						default: break;
					}
				} break;

				case 130: fireWeaponStrategy1(element); break;
				case 131: fireWeaponStrategy2(element); break;
				case 132: fireWeaponStrategy3(element); break;
				case 133: fireWeaponStrategy4(element); break;
				case 134: fireWeaponStrategy5(element); break;
				case 135: fireWeaponStrategy6(element); break;
				case 136: fireWeaponStrategy7(element); break;
				case 137: fireWeaponStrategy8(element); break;


				case 140: element.brain.attemptToTurnShieldOn(); break;
			}
		}


	/* Fires a series of up to 5 weapons.
	   It checks for availability of each until it finds one that is available or reaches the end of the list. */
		public void fireWeaponStrategy1(DZonePlayer element)
		{
			// The -1 start is overwritten on the first pass, since i always begins at 0.
			int WeaponSpecificationID = -1;
			int Port;
			// Slots are tried strictly in order from favourite to fifth favourite; the first one
			// with a mapped port holding a weapon wins.
			for(int i=0; i<5; i++) {
				switch(i) {
					case 0: WeaponSpecificationID = weaponStrategyFavourite1; break;
					case 1: WeaponSpecificationID = weaponStrategySecondFavourite1; break;
					case 2: WeaponSpecificationID = weaponStrategyThirdFavourite1; break;
					case 3: WeaponSpecificationID = weaponStrategyFourthFavourite1; break;
					case 4: WeaponSpecificationID = weaponStrategyFifthFavourite1; break;
				}

				Port = element.getPortNumberFromWeaponSpecificationID(WeaponSpecificationID);
				// Port -1 means the ID has no port; the check must come first so hasWeaponInPort
				// is never asked about port -1.
				if(Port != -1 && element.hasWeaponInPort(Port)) {
					// The port must be selected before instruction 7 so that the chosen weapon is
					// the one used.
					element.selectPort(Port);
					element.acceptInstruction(7);
					// Returning here fires at most one weapon per call, even when later slots
					// would also qualify.
					return;
				}
			}
			// No reasonable action to take is available
		}


		/**
		 * Same search as strategy 1 over the second row of favourites (316, 318, 319, then 500,
		 * 500).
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
		 * Same search as strategy 1 over the third row of favourites (311, 312, 310, then 500,
		 * 500).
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
		 * Same search as strategy 1 over the fourth row, which holds 500 in every slot.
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
		 * Same search as strategy 1 over the fifth row, which holds 500 in every slot.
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
		 * Same search as strategy 1 over the sixth row, which holds 500 in every slot.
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
		 * Same search as strategy 1 over the seventh row, which holds 500 in every slot.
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
		 * Same search as strategy 1 over the eighth row, which holds 500 in every slot.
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
