/*
 * Sets up and tracks one round of a tank game. The constructor runs initializeRound, which picks a
 * random backdrop, in team mode places two guarded jewels opposite each other, adds a random
 * scene, then puts every player on a ring facing the center. If any player overlaps an obstacle,
 * the whole setup is rebuilt from scratch. During play the public methods record when the round's
 * end conditions first hold, flag the first tank to leave the zone, and time how long it has been
 * since anyone fired.
 */
import java.io.File;
import java.util.Vector;

class DZoneRound
{
  public DZoneGame dzoneGame;

  /**
   * Assigned only in team mode, by placeJewelAndSurroundingBlocksInRandomLocationOverGrid;
   * allJewelsAreDestroyed reads both.
   */
  public DZoneJewel redJewel, blueJewel;
  /**
   * Obstacles that player positions are tested against: the jewel blocks (team mode) followed by
   * the random scene.
   */
  public Vector backgroundObjects;
  /**
   * Backdrop models at z -8; jewel blocks must intersect one of these to count as over the grid.
   */
  public Vector silentBackgroundObjects;
  public Vector backgroundObjectsForDisplayNextFrame;

  private long allPlayersDestroyed;
  /**
   * Holds -1 until allPlayersAreDestroyed latches the current time.
   */
  private long timeWhenAllPlayersDestroyed;
  private long timeWhenAllJewelsDestroyed;

  private long timeWhenAnyPlayerLastFired;
  private long timeWhenRoundStarted;
  private boolean endOfRoundWarningIssued;
  private boolean atLeastOnePlayerHasFired;

  /**
   * Null until the first tank passes the outer limit; it then stays set for the rest of the round.
   */
  private DZonePlayer firstTankMovedOutOfZone;

  public DZoneRound(DZoneGame dzoneGame)
  {
    this.dzoneGame = dzoneGame;

    initializeRound();
  }
  /**
   * Resets all per-round state, so a recursive call after an overlap starts a fully fresh layout.
   */
  private void initializeRound()
  {
    timeWhenAllPlayersDestroyed = -1L;
    timeWhenAllJewelsDestroyed = -1L;
    timeWhenAnyPlayerLastFired = Environment.currentTime();
    timeWhenRoundStarted = Environment.currentTime();
    atLeastOnePlayerHasFired = false;
    endOfRoundWarningIssued = false;

    // The backdrop must exist before jewel placement, because jewelBlockIsOverGrid tests blocks
    // against it.
    silentBackgroundObjects = createBackdrop();

    if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
    {
      // Jewels with obstacles
      backgroundObjects = placeJewelAndSurroundingBlocksInRandomLocationOverGrid(silentBackgroundObjects);
    }
    else
      backgroundObjects = new Vector();

    // The scene is appended to the same vector, after any jewel blocks.
    createRandomBackgroundScene(backgroundObjects, silentBackgroundObjects);

    backgroundObjectsForDisplayNextFrame = new Vector();

    firstTankMovedOutOfZone = null;

    if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
    {
      // set all player positions for Teams
      for (int team=0; team<2; team++)
      {
        // Team 0 uses the blue jewel and team 1 the red one; e.g. with 4 players, team 0 gets
        // players 1 and 2 and team 1 gets players 3 and 4.
        int teamForPlayer = (team == 0) ? 0 : 1;      // 0 is blue, 1 is red

        for (int i=0; i<Reference.dzoneGame.numberOfPlayers()/2; i++)
        {
          // team 0 takes players 1 to n/2, team 1 takes players n/2+1 to n
          int playerNumber = (teamForPlayer == 0) ? i+1 : i+1+Reference.dzoneGame.numberOfPlayers()/2;
          DZonePlayer player = Reference.dzoneGame.getPlayer(playerNumber);

          // spread the team's players around the angle of its own jewel
          float generateAngle = (teamForPlayer == 0) ? blueJewel.angleFromCenter : redJewel.angleFromCenter;
          float angleBetweenPlayers = 0.10471976f;
          // The shift centers the team's fan on its jewel: 4 players give offsets -a/2 and +a/2, 6
          // players give -a, 0 and +a, where a is angleBetweenPlayers.
          float angleDirection = 0f;
          if (Reference.dzoneGame.numberOfPlayers() == 2)
            angleDirection = 0;
          else if (Reference.dzoneGame.numberOfPlayers() == 4)
            angleDirection = -angleBetweenPlayers/2f;
          else if (Reference.dzoneGame.numberOfPlayers() == 6)
            angleDirection = -angleBetweenPlayers;

          float angle = generateAngle + angleDirection + i*angleBetweenPlayers;
          player.setAngle(angle+(float)Math.PI);

          // A radius of 305 is inside the jewels' 350, so each player starts between its jewel and
          // the center, and angle+PI turns it toward the center.
          float radius = 305f;
          float x = (float)SimMath.cos(angle)*radius;
          float y = (float)SimMath.sin(angle)*radius;
          player.setX(x);
          player.setY(y);
          player.setAngle(angle+(float)Math.PI);
          // start again if the player overlaps an obstacle
          PositionedModel floatPositionedModel = player.constructPositionedModel();
          for (int i2=0; i2<backgroundObjects.size(); i2++)
          {
            if (floatPositionedModel.intersectsWith((PositionedModel)backgroundObjects.elementAt(i2)))
            {
              // Rebuilds backdrop, jewels and scene, then returns so the abandoned attempt skips
              // the start-of-round preparation below.
              initializeRound();
              return;
            }
          }
        }
      }
    }
    else
    {
      // set all player positions for 2 to 6 game
      float spacing = 600f;
      float spacingX = spacing;
      float spacingY = spacing;
      float startAngle = (float)SimMath.random()*2f*(float)Math.PI;
      DZonePlayer[] playersInRandomOrder = listPlayersInRandomOrder();
      for (int i=0; i<playersInRandomOrder.length; i++)
      {
        DZonePlayer player = playersInRandomOrder[i];
        // Players are spaced evenly from a random start; e.g. with 3 players and startAngle 0 they
        // sit at 0, 2PI/3 and 4PI/3, at radius 300 (half of 600).
        float angle = (startAngle + (i*2*(float)Math.PI / dzoneGame.numberOfPlayers()))%(2f*(float)Math.PI);
        float x = (float)SimMath.cos(angle)*spacingX/2f;
        float y = (float)SimMath.sin(angle)*spacingY/2f;
        player.setX(x);
        player.setY(y);
        player.setAngle(angle+(float)Math.PI);
        // start again if the player overlaps an obstacle
        PositionedModel floatPositionedModel = player.constructPositionedModel();
        for (int i2=0; i2<backgroundObjects.size(); i2++)
        {
          if (floatPositionedModel.intersectsWith((PositionedModel)backgroundObjects.elementAt(i2)))
          {
            // Same restart as in team mode: a fresh layout is generated and the rest of this call
            // is skipped.
            initializeRound();
            return;
          }
        }
      }
    }

    // Reached only by the call whose placement found no overlap.
    for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++)
      Reference.dzoneGame.getPlayer(i+1).prepareForStartOfRound();

    if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
    {
      Reference.dzoneGame.redTeam.prepareForStartOfRound();
      Reference.dzoneGame.blueTeam.prepareForStartOfRound();
    }

    // update camera mode based on number of players..
    int numberOfPlayers = Reference.dzoneGame.numberOfPlayers();
    // Camera modes 4 to 7 follow players 3 to 6, so a mode is dropped to 0 when the game has too
    // few players for it.
    if ((DZoneSetupWindow.cameraMode == 4 && numberOfPlayers <= 2)
        || (DZoneSetupWindow.cameraMode == 5 && numberOfPlayers <= 3)
        || (DZoneSetupWindow.cameraMode == 6 && numberOfPlayers <= 4)
        || (DZoneSetupWindow.cameraMode == 7 && numberOfPlayers <= 5))
      DZoneSetupWindow.cameraMode = 0;

    // Modes 2 to 7 map to player numbers 1 to 6; e.g. mode 4 follows player 3. Other modes give a
    // number outside 1..numberOfPlayers and are left alone.
    int followedPlayerNumber = DZoneSetupWindow.cameraMode-2+1;   // player numbers begin with 1
    if (followedPlayerNumber >= 1 && followedPlayerNumber <= numberOfPlayers && !Reference.dzoneGame.allPlayersAreRobots())
      if (!Reference.dzoneGame.getPlayer(followedPlayerNumber).robotSpecification.isHuman())
        // don't let camera follow a robot
        DZoneSetupWindow.cameraMode = 0;

  }
  private void createRandomBackgroundScene(Vector sceneObjects, Vector backdropObjects)
  {
    DZoneBackgroundConfiguration configuration = new DZoneBackgroundConfiguration(backdropObjects);
    // The system properties dzone.preset and dzone.edgeStyle override the random choice, which is
    // preset 0 to 6 and edge style 1 or 2.
    configuration.usePresetConfiguration(Integer.getInteger("dzone.preset", (int)(SimMath.random()*7)));
    configuration.setEdgeStyle(Integer.getInteger("dzone.edgeStyle", (int)(SimMath.random()*2)+1));
    configuration.generateRandomScene(sceneObjects);
  }
  private Vector createBackdrop()
  {
    Vector backgroundObjects = new Vector();
    // Preset ranges from 1 to 5; presets 4 and 5 both build the tiled grid.
    int preset = (int)(SimMath.random()*5)+1;

    // One of two diagonal orientations is used for the single-model backdrops.
    float overallAngle = (SimMath.random() < 0.5) ? (float)Math.PI/4f : 3*(float)Math.PI/4f;
    PositionedModel backdrop = null;

    if (preset == 1)
    {
      backdrop = new PositionedModel(null, Reference.modelLoader.getModel("models"+File.separator+"background1"), Matrix4f.rotationZMatrix(overallAngle), 0, 0, -8f);
      backgroundObjects.addElement(backdrop);
    }
    else if (preset == 2)
    {
      backdrop = new PositionedModel(null, Reference.modelLoader.getModel("models"+File.separator+"background2"), Matrix4f.rotationZMatrix(overallAngle), 0, 0, -8f);
      backgroundObjects.addElement(backdrop);
    }
    else if (preset == 3)
    {
      backdrop = new PositionedModel(null, Reference.modelLoader.getModel("models"+File.separator+"background3"), Matrix4f.rotationZMatrix(overallAngle), 0, 0, -8f);
      backgroundObjects.addElement(backdrop);
    }
    else if (preset == 4 || preset == 5)
    {
      // Steps of 200 from -300 to 300 give a 4 by 4 grid of cells. Each cell gets background4_1
      // with chance 1/2, background4_2 with 1/3, and stays empty with 1/6, so the tiled floor can
      // have gaps.
      for (float row=-300; row<=300; row+=200)
      {
        for (float column=-300; column<=300; column+=200)
        {
          int seed = (int)(SimMath.random()*6)+1;
          if (seed == 2 || seed == 3 || seed == 4)
          {
            backdrop = new PositionedModel(null, Reference.modelLoader.getModel("models"+File.separator+"background4_1"), Matrix4f.rotationZMatrix(0), row, column, -8f);
            backgroundObjects.addElement(backdrop);
          }
          else if (seed == 5 || seed == 6)
          {
            backdrop = new PositionedModel(null, Reference.modelLoader.getModel("models"+File.separator+"background4_2"), Matrix4f.rotationZMatrix(0), row, column, -8f);
            backgroundObjects.addElement(backdrop);
          }
        }
      }
    }

    return backgroundObjects;

  }
  private Vector placeJewelAndSurroundingBlocksInRandomLocationOverGrid(Vector backgroundObjects)
  {
    // Jewels sit 350 units from the center on opposite sides, so they are 700 apart.
    float originalDistance = 350;

    float redX = 0;
    float redY = 0;
    float blueX = 0;
    float blueY = 0;
    Vector jewelBlocksListProduced = null;
    // Try 50 times then give up
    for (int i=0; i<50; i++)
    {
      // jewels are placed opposite each other around the center
      float angle = (float)(SimMath.random()*2f*Math.PI);
      float angle2 = angle+(float)Math.PI;

      redX = (float)(SimMath.cos(angle)*originalDistance);
      redY = (float)(SimMath.sin(angle)*originalDistance);
      blueX = (float)(SimMath.cos(angle2)*originalDistance);
      blueY = (float)(SimMath.sin(angle2)*originalDistance);

      jewelBlocksListProduced = new Vector();
      redJewel = new DZoneJewel(1, angle, redX, redY);
      boolean canPlaceBlocks1 = addBlocksSurroundingJewel(redJewel, jewelBlocksListProduced, backgroundObjects);
      blueJewel = new DZoneJewel(0, angle2, blueX, blueY);
      boolean canPlaceBlocks2 = addBlocksSurroundingJewel(blueJewel, jewelBlocksListProduced, backgroundObjects);

      // An attempt counts only when both jewels got all four of their blocks; otherwise a new
      // angle is tried.
      if (!canPlaceBlocks1 || !canPlaceBlocks2)
        continue;

      break;
    }
    // After 50 failed tries the list from the last attempt is returned as it stands, and the
    // jewels from that attempt are kept.
    return jewelBlocksListProduced;
  }
  private PositionedModel jewelBlock(DZoneJewel jewel, float xIndent, float yIndent)
  {
    Model3DMatrix smallBlock = (DZoneSetupWindow.renderStyle == 1) ?
        ObstacleGeometry.chevron("models"+File.separator+"smallBlock") : Reference.modelLoader.getModel("models"+File.separator+"smallBlock");

    // beta is the direction of the indent from the jewel, e.g. PI/2 for an indent of (0, 20).
    float beta = (float)SimMath.atan2(yIndent, xIndent);

    // make sure block is on the outside corner...
    Matrix4f smallBlockMatrix = new Matrix4f();
    // This starts below -1, the lowest possible dot product, so the first candidate is always
    // taken.
    float highestFactor = -2f;
    for (int factor=-1; factor<=1; factor+=2)
    {
      Matrix4f tryMatrix = Matrix4f.rotationZMatrix(factor*beta);
      Vertex v = new Vertex(1f,0f,0f);
      v.transform(tryMatrix);

      // how far the rotated x axis points in the direction of the indent
      float factorValue = v.x*(float)SimMath.cos(beta) + v.y*(float)SimMath.sin(beta);

      if (factorValue > highestFactor)
      {
        highestFactor = factorValue;
        smallBlockMatrix = tryMatrix;
      }
    }

    // The block is placed at the jewel position plus the indent, at ground level z = 0.
    return new PositionedModel(null, smallBlock, smallBlockMatrix, jewel.x + xIndent, jewel.y + yIndent, 0f);
  }
  public boolean addBlocksSurroundingJewel(DZoneJewel redJewel, Vector jewelBlocks, Vector backgroundObjects)
  {
    // Four blocks go 20 units from the jewel, one on each side along the x and y axes. The
    // parameter is used for both jewels despite its name.
    float offset = 20f;

    // Add one block on each side of the jewel along the x and y axes
    float xIndent = offset;
    float yIndent = 0;
    PositionedModel block1 = jewelBlock(redJewel, xIndent, yIndent);
    xIndent = -offset;
    yIndent = 0;
    PositionedModel block2 = jewelBlock(redJewel, xIndent, yIndent);
    xIndent = 0;
    yIndent = offset;
    PositionedModel block3 = jewelBlock(redJewel, xIndent, yIndent);
    xIndent = 0;
    yIndent = -offset;
    PositionedModel block4 = jewelBlock(redJewel, xIndent, yIndent);

    // Short-circuit evaluation stops at the first block not over the grid. The blocks are added
    // all together or not at all, so the list grows by exactly 4 or 0.
    if (jewelBlockIsOverGrid(block1, backgroundObjects) && jewelBlockIsOverGrid(block2, backgroundObjects)
        && jewelBlockIsOverGrid(block3, backgroundObjects) && jewelBlockIsOverGrid(block4, backgroundObjects))
    {
      jewelBlocks.addElement(block1);
      jewelBlocks.addElement(block2);
      jewelBlocks.addElement(block3);
      jewelBlocks.addElement(block4);
      return true;
    }
    return false;
  }
  private boolean jewelBlockIsOverGrid(PositionedModel block, Vector backgroundObjects)
  {
    // The block is lowered to z -10 so it can reach the backdrop plane at -8. It is raised back to
    // 0 only on a hit.
    block.z = -10;

    for (int i=0; i<backgroundObjects.size(); i++)
    {
      if (block.intersectsWith((PositionedModel)silentBackgroundObjects.elementAt(i)))
      {
        block.z = 0;
        return true;
      }
    }

    return false;
  }
  /**
   * Rejection sampling: each player draws random slots until it finds an empty one. This ends
   * because there are exactly as many slots as players.
   */
  private DZonePlayer[] listPlayersInRandomOrder()
  {
    DZonePlayer[] listedPlayers = new DZonePlayer[Reference.dzoneGame.numberOfPlayers()];

    for (int i=0; i<dzoneGame.numberOfPlayers(); i++)
    {
      DZonePlayer player = dzoneGame.getPlayer(i+1);
      int randomPosition;
      do
      {
        randomPosition = (int)(SimMath.random()*Reference.dzoneGame.numberOfPlayers());
      }
      while (listedPlayers[randomPosition] != null);

      listedPlayers[randomPosition] = player;
    }

    return listedPlayers;
  }

  public boolean allPlayersAreDestroyed()
  {
    // Once latched, the result stays true for the rest of the round.
    if (timeWhenAllPlayersDestroyed > 0L)
      return true;

    int numberAlive = 0;
    for (int i=0; i<dzoneGame.numberOfPlayers(); i++)
      if (dzoneGame.getPlayer(i+1).aliveState != 0)
        numberAlive++;

    // At most one survivor counts as all destroyed, so a last tank standing ends this check.
    if (numberAlive <= 1)
    {
      timeWhenAllPlayersDestroyed = Environment.currentTime();
      return true;
    }

    return false;
  }
  public boolean allJewelsAreDestroyed()
  {
    if (timeWhenAllJewelsDestroyed > 0L)
      return true;

    int numberAlive = 0;
    // The check is true as soon as either jewel's energy reaches zero; it does not wait for both.
    if (redJewel.energy <= 0.0f || blueJewel.energy <= 0.0f)
    {
      timeWhenAllJewelsDestroyed = Environment.currentTime();
      return true;
    }

    return false;
  }
  /**
   * The result is meaningful only after allPlayersAreDestroyed has returned true and stored a
   * time.
   */
  public long millisecondsSinceAllPlayersDestroyed()
  {
    return Environment.currentTime() - timeWhenAllPlayersDestroyed();
  }
  public long millisecondsSinceAllJewelsDestroyed()
  {
    return Environment.currentTime() - timeWhenAllJewelsDestroyed();
  }
  public long timeWhenAllPlayersDestroyed()
  {
    return timeWhenAllPlayersDestroyed;
  }
  public long timeWhenAllJewelsDestroyed()
  {
    return timeWhenAllJewelsDestroyed;
  }


  private long timeWhenLastOutOfZoneWarningStated = -1L;
  /**
   * A tank beyond 600 in either axis triggers the return warning sound, at most once per 10
   * seconds and only while sound is on. Beyond 750 it is recorded as the first tank out of zone
   * and its shopping card is suspended. After one tank is recorded, later calls do nothing.
   */
  public void suspendShoppingCardIfTankIsTheFirstOutOfZone(DZonePlayer tank)
  {
    if (firstTankMovedOutOfZone == null)
    {
      if (tank.getX() > 600 || tank.getX() < -600 || tank.getY() > 600 || tank.getY() < -600)
        if ((Environment.currentTime()-timeWhenLastOutOfZoneWarningStated > 10000) && DZoneSetupWindow.soundMode != 0)
        {
          // repeat the out of zone warning at most every 10 seconds
          Reference.jcSound.playSound("sounds"+File.separator+"returnToZoneWarning.wav", 1);
          timeWhenLastOutOfZoneWarningStated = Environment.currentTime();
        }

      if (tank.getX() > 750f || tank.getX() < -750f || tank.getY() > 750f || tank.getY() < -750f)
      {
        Reference.dzoneGame.dzoneRound.firstTankMovedOutOfZone = tank;
        tank.suspendShoppingCardIfOwned();
      }
    }
  }

  /**
   * Firing starts a new quiet period, so the end-of-round warning can sound again after another
   * two minutes.
   */
  public void setTimeWhenAnyPlayerLastFired(long newTime)
  {
    timeWhenAnyPlayerLastFired = newTime;
    atLeastOnePlayerHasFired = true;
    endOfRoundWarningIssued = false;
  }


  public long timeWhenRoundStarted()
  {
    return timeWhenRoundStarted;
  }

  public long timeWhenAnyPlayerLastFired()
  {
    return timeWhenAnyPlayerLastFired;
  }
  public boolean atLeastOnePlayerHasFired()
  {
    return atLeastOnePlayerHasFired;
  }
  /**
   * This must be polled to work. The timer runs from the round start until someone fires. The
   * warning plays once per quiet period, and the method returns true after 139 seconds, which is
   * 120 seconds plus the 19-second grace.
   */
  public boolean zeroFirePeriodExceeded()
  {
    long timeElapsed = Environment.currentTime() - timeWhenAnyPlayerLastFired;

    // warn after two minutes without fire, end the round 19 seconds later
    if (!endOfRoundWarningIssued && timeElapsed > 120000L && DZoneSetupWindow.soundMode != 0)
    {
      Reference.jcSound.playSound("sounds"+File.separator+"roundEndWarning.wav", 0);
      endOfRoundWarningIssued = true;
    }

    return timeElapsed > 139000L;

  }
}
