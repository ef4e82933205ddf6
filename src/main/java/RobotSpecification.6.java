class RobotSpecification
{
  // The ten clocks: each one fires after its period, then acts with its probability
  // when both requirements pass

  public int clock1Probability  = 0;
  public int clock2Probability  = 0;
  public int clock3Probability  = 0;
  public int clock4Probability  = 0;
  public int clock5Probability  = 0;
  public int clock6Probability  = 0;
  public int clock7Probability  = 0;
  public int clock8Probability  = 0;
  public int clock9Probability  = 0;
  public int clock10Probability = 0;

  /**
   * The period is compared against the difference of Environment.currentTime values, so it uses
   * the same unit. For example, with a period of 500 and a last tick at 1000, the clock next fires
   * at 1500 or later.
   */
  public int clock1Period  = 0;
  public int clock2Period  = 0;
  public int clock3Period  = 0;
  public int clock4Period  = 0;
  public int clock5Period  = 0;
  public int clock6Period  = 0;
  public int clock7Period  = 0;
  public int clock8Period  = 0;
  public int clock9Period  = 0;
  public int clock10Period = 0;

  /**
   * Every requirement starts at 167 and every response at 100. These defaults are passed unchanged
   * to passRequirement and performAction.
   */
  public int clock1Requirement1  = 167;
  public int clock1Requirement2  = 167;
  public int clock2Requirement1  = 167;
  public int clock2Requirement2  = 167;
  public int clock3Requirement1  = 167;
  public int clock3Requirement2  = 167;
  public int clock4Requirement1  = 167;
  public int clock4Requirement2  = 167;
  public int clock5Requirement1  = 167;
  public int clock5Requirement2  = 167;
  public int clock6Requirement1  = 167;
  public int clock6Requirement2  = 167;
  public int clock7Requirement1  = 167;
  public int clock7Requirement2  = 167;
  public int clock8Requirement1  = 167;
  public int clock8Requirement2  = 167;
  public int clock9Requirement1  = 167;
  public int clock9Requirement2  = 167;
  public int clock10Requirement1 = 167;
  public int clock10Requirement2 = 167;

  public int clock1Response1  = 100;
  public int clock1Response2  = 100;
  public int clock1Response3  = 100;
  public int clock2Response1  = 100;
  public int clock2Response2  = 100;
  public int clock2Response3  = 100;
  public int clock3Response1  = 100;
  public int clock3Response2  = 100;
  public int clock3Response3  = 100;
  public int clock4Response1  = 100;
  public int clock4Response2  = 100;
  public int clock4Response3  = 100;
  public int clock5Response1  = 100;
  public int clock5Response2  = 100;
  public int clock5Response3  = 100;
  public int clock6Response1  = 100;
  public int clock6Response2  = 100;
  public int clock6Response3  = 100;
  public int clock7Response1  = 100;
  public int clock7Response2  = 100;
  public int clock7Response3  = 100;
  public int clock8Response1  = 100;
  public int clock8Response2  = 100;
  public int clock8Response3  = 100;
  public int clock9Response1  = 100;
  public int clock9Response2  = 100;
  public int clock9Response3  = 100;
  public int clock10Response1 = 100;
  public int clock10Response2 = 100;
  public int clock10Response3 = 100;

  /**
   * Clocks and sensors run only when medicTick returns false. respondToGameTick runs on every call
   * either way, so brain state keeps advancing while the medic tick holds.
   */
  public void performAI(DZonePlayer player)
  { if (!player.brain.medicTick())
    { respondToClocks(player);
      // Sensors respond after clocks, so they see any change the clock actions made on this call.
      respondToSensors(player);
    }
    player.brain.respondToGameTick();
  }

  private void respondToClocks(DZonePlayer player)
  { long clockTime = Environment.currentTime();

    // Last-tick times start at zero, so the first call fires every clock whose period fits within
    // the current time. A period of 0 or less fires on every call.
    if ((clockTime - timeOfLastClock1Tick) >= clock1Period)
    { timeOfLastClock1Tick = clockTime;
      // With the default probability of 0 the clock still fires and resets its timer, but
      // presumably never acts unless acceptProbability accepts 0.
      if (acceptProbability(clock1Probability))
      { if ((passRequirement(player,clock1Requirement1)) &&
            (passRequirement(player,clock1Requirement2)))
        { performAction(player,clock1Response1);
          performAction(player,clock1Response2);
          performAction(player,clock1Response3);
        }
      }
    }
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
   * These hold the time each clock last fired, not the time it last acted. They are private and
   * start at zero, and only respondToClocks updates them.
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
}
