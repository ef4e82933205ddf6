import java.util.Enumeration;
import java.util.Hashtable;

class RobotSpecification{

  /**
   * Reads a raw string parameter. An absent key becomes the text "UNDEFINED", the same sentinel
   * name used for code -1.
   */
  private String getStringParameterValueFromFile(JCHashtable parameterFile, String key){
    String temp = (String) parameterFile.get(key);

    if (temp==null){
      // Callers get a non-null string, so they can compare it against "UNDEFINED" instead of
      // testing for null.
      temp = "UNDEFINED";
    }

    return temp;
  }

  /**
   * Reads a parameter stored as a symbolic name and converts it to its numeric code. The result is
   * -1 when the key is absent or the name is not in the table.
   */
  private int getCodeParameterValueFromFile(JCHashtable parameterFile, String key){
    String temp = (String) parameterFile.get(key);
    int returnValue = -1;

    if (temp==null){
      return -1;
    }
    else{
      // A missing key gives -1 directly. A present but unknown name also ends as -1, through the
      // not-found path. The text "UNDEFINED" maps back to -1 through the -1 entry, so all three
      // cases look the same to the caller.
      return getCodeFromStringRepresentation(temp);
    }
  }

  /**
   * Reads a plain integer parameter. The result is -1 when the key is absent, is "UNDEFINED" in
   * any case, or does not parse.
   */
  private int getIntegerParameterValueFromFile(JCHashtable parameterFile, String key){
    String temp = (String) parameterFile.get(key);

    int returnValue = -1;

    // An absent key returns -1 before any string checks, so temp is never null below.
    if (temp==null){
      return -1;
    }
    else if (temp.equalsIgnoreCase("UNDEFINED")){
      return -1;
    }

    // On any parse failure returnValue stays -1. "12abc" gives -1, and so does " 5", since
    // parseInt does not trim. A file value of "-1" also gives -1, so callers cannot tell it apart
    // from a missing or bad value.
    try{
      returnValue = Integer.parseInt(temp);
    }
    catch (Exception e){
    }

    return returnValue;

  }

  // lazily built lookup from code to its name
  private static Hashtable variablestringRepresentations;

  /**
   * Turns a numeric code into its fixed name and never returns null.
   */
  public String stringRepresentation(int type){
    initializeVariablestringRepresentations();
    // Keys are Integer objects, so lookups must box the int the same way. A code with no entry,
    // such as 99, falls back to "UNDEFINED" rather than null.
    String returnValue = (String) variablestringRepresentations.get(new Integer(type));
    if (returnValue==null){
      returnValue = "UNDEFINED";
    }
    return returnValue;
  }

  /**
   * Reverse of stringRepresentation. It returns -1 for any name not in the table, which is also
   * the code of "UNDEFINED".
   */
  public int getCodeFromStringRepresentation(String stringRepresentation){
    initializeVariablestringRepresentations();
    Enumeration e = variablestringRepresentations.keys();
    while (e.hasMoreElements()){
      Integer temp = (Integer) e.nextElement();
      // Linear scan over every entry with a case-sensitive equals, so "turn_left" is not found and
      // gives -1. Each name must stay unique across codes; if two codes shared a name, the one
      // returned would depend on Hashtable enumeration order. A null argument throws
      // NullPointerException here.
      if (stringRepresentation.equals((String) variablestringRepresentations.get(temp))){
        return temp.intValue();  // found it - return the value
      }
    }

    // if here, not found
    return -1;

  }

  private static void initializeVariablestringRepresentations(){
    // The table is static and built on first use by any instance, then reused. Every public lookup
    // calls this first, so no lookup sees a null table.
    if (variablestringRepresentations!=null){
      return;
    }

    // The table is assigned before it is filled. The null check above therefore passes only after
    // the first call has started.
    variablestringRepresentations = new Hashtable();

    // This entry keeps the sentinel consistent both ways: stringRepresentation(-1) returns
    // "UNDEFINED", and getCodeFromStringRepresentation("UNDEFINED") returns -1. That matches the
    // fallbacks used by the file readers.
    variablestringRepresentations.put(new Integer(-1),"UNDEFINED");

    // shopping card actions
    variablestringRepresentations.put(new Integer(10),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_RANDOM_WEAPON_STRATEGY");
    variablestringRepresentations.put(new Integer(11),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_1");
    variablestringRepresentations.put(new Integer(12),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_2");
    variablestringRepresentations.put(new Integer(13),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_3");
    variablestringRepresentations.put(new Integer(14),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_4");
    variablestringRepresentations.put(new Integer(15),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_5");
    variablestringRepresentations.put(new Integer(16),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_6");
    variablestringRepresentations.put(new Integer(17),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_7");
    variablestringRepresentations.put(new Integer(18),"MOST_FAVORED_WEAPON_AFFORDABLE_FROM_WEAPON_STRATEGY_8");

    // Codes 19 and 20 have no entry. stringRepresentation(19) therefore returns "UNDEFINED", and
    // no name maps to them.
    variablestringRepresentations.put(new Integer(21),"MOST_EXPENSIVE_TANK_WITHOUT_DOWNGRADING");
    variablestringRepresentations.put(new Integer(22),"FUEL_UPGRADE");
    variablestringRepresentations.put(new Integer(23),"METAL_UPGRADE");
    variablestringRepresentations.put(new Integer(24),"TURN_UPGRADE");
    variablestringRepresentations.put(new Integer(25),"SPEED_UPGRADE");
    variablestringRepresentations.put(new Integer(26),"SHOPPING_CARD");
    variablestringRepresentations.put(new Integer(27),"AS_MANY_SCORE_BRIBES_AS_AFFORDABLE");

    // modify strategy conditions
    variablestringRepresentations.put(new Integer(40),"SHOPPING_CONDITION_ALWAYS");	
    // The credit thresholds go 500, 1000, 2000, 3000, 4000, 6000, 8000, 10000, 15000 and 20000
    // across codes 41 to 50, one code per threshold.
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
    // Ports 1 to 6 map to codes 72 to 77 in order, so code = 71 + port. For example, port 4 gives
    // 75. The empty-port codes follow the same pattern from 66, so code = 65 + port.
    variablestringRepresentations.put(new Integer(72),"SHOPPING_CONDITION_PORT_1_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(73),"SHOPPING_CONDITION_PORT_2_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(74),"SHOPPING_CONDITION_PORT_3_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(75),"SHOPPING_CONDITION_PORT_4_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(76),"SHOPPING_CONDITION_PORT_5_BELOW_100_FIRE_UNITS");
    variablestringRepresentations.put(new Integer(77),"SHOPPING_CONDITION_PORT_6_BELOW_100_FIRE_UNITS");

    // move commands
    variablestringRepresentations.put(new Integer(100),"NO_ACTION");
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

    // Fire strategies 1 to 8 map to codes 130 to 137, so code = 129 + strategy number.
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
    variablestringRepresentations.put(new Integer(168),"DESTINATION_TANK_WITHIN_2_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(169),"DESTINATION_TANK_OR_JEWEL_WITHIN_2_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(170),"DESTINATION_TANK_OR_JEWEL_WITHIN_5_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(171),"DESTINATION_TANK_OR_JEWEL_WITHIN_10_TANK_LENGTHS");

    variablestringRepresentations.put(new Integer(172),"ENEMY_MISSILE_WITHIN_1_TANK_LENGTH");
    variablestringRepresentations.put(new Integer(173),"ENEMY_MISSILE_WITHIN_2_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(174),"ENEMY_MISSILE_WITHIN_3_TANK_LENGTHS");
    variablestringRepresentations.put(new Integer(175),"ENEMY_MISSILE_WITHIN_4_TANK_LENGTHS");

    variablestringRepresentations.put(new Integer(176),"PROBABILITY_OF_1_PERCENT");
    variablestringRepresentations.put(new Integer(177),"PROBABILITY_OF_2_PERCENT");
    variablestringRepresentations.put(new Integer(178),"PROBABILITY_OF_5_PERCENT");
    variablestringRepresentations.put(new Integer(179),"PROBABILITY_OF_10_PERCENT");

    variablestringRepresentations.put(new Integer(180),"PROBABILITY_OF_25_PERCENT");
    variablestringRepresentations.put(new Integer(181),"PROBABILITY_OF_50_PERCENT");
    // Sensor n detecting a tank or jewel is code 181 + n, so sensor 16 is 197. Sensor n detecting
    // a wall is code 201 + n, so sensor 16 is 217.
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

    // Insertion order has no effect because Hashtable keeps no order. That is why codes 198 to 201
    // can be listed after 202 to 217 without changing any lookup.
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

    variablestringRepresentations.put(new Integer(198),"ENEMY_TANK_OR_JEWEL_IN_LINE_OF_SIGHT_FROM_TURRET");

    variablestringRepresentations.put(new Integer(199),"NO_ENEMY_TANK_OR_JEWEL_NEAR");
    variablestringRepresentations.put(new Integer(200),"WITHIN_OPTIMAL_ZONE_FOR_FIRING_AT_JEWEL");
    variablestringRepresentations.put(new Integer(201),"NOT_WITHIN_OPTIMAL_ZONE_FOR_FIRING_AT_JEWEL");

    variablestringRepresentations.put(new Integer(218),"NO_PLAYER_MOVED_FORWARD_FOR_2_SECONDS");
    variablestringRepresentations.put(new Integer(219),"ALL_ENEMIES_DESTROYED");
    variablestringRepresentations.put(new Integer(220),"AT_LEAST_ONE_ENEMY_ALIVE");


    // weapon/item codes
    variablestringRepresentations.put(new Integer(500),"NONE");
    variablestringRepresentations.put(new Integer(300),"STANDARD_MISSILE");
    variablestringRepresentations.put(new Integer(301),"DOUBLE_MISSILE");
    variablestringRepresentations.put(new Integer(302),"TRIPLE_MISSILE");
    variablestringRepresentations.put(new Integer(303),"BEAM_LASER");
    variablestringRepresentations.put(new Integer(304),"POWER_LASER");
    variablestringRepresentations.put(new Integer(305),"BLASTER");
    variablestringRepresentations.put(new Integer(307),"GUIDE_BLASTER");
    variablestringRepresentations.put(new Integer(308),"BLAST_GUIDER");
    variablestringRepresentations.put(new Integer(306),"NUKE_BLASTER");
    // Codes 307 and 308 were already put above with the same names. Hashtable.put replaces the
    // value for an existing key, so each code still has exactly one name and the table is
    // unchanged.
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

    // Codes 313, 324 and 325 are put again with the same names as before. The mapping stays one
    // name per code, which the reverse lookup relies on.
    variablestringRepresentations.put(new Integer(313),"ELECTRO_BUDS");
    variablestringRepresentations.put(new Integer(324),"NORMAL_BOMB");
    variablestringRepresentations.put(new Integer(325),"DEATH_BOMB");

    variablestringRepresentations.put(new Integer(327),"GLOW_SHIELD");
    variablestringRepresentations.put(new Integer(328),"ECM_HACKER");
    variablestringRepresentations.put(new Integer(329),"ECM_WIPER");

  }


}
