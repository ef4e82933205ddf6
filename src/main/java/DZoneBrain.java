/*
 * Per-tank decision helper that an AI-driven DZonePlayer consults to choose a target (a tank or
 * the enemy jewel) and steer toward it, answer queries from up to sixteen triangular sensors, test
 * tactical conditions such as nearby enemies or missiles, run a scripted shopping routine, and
 * drive a medic behaviour that heals teammates. Turning is open-loop: the turn methods record a
 * signed goal, amountTurned grows only through adjustAmountTurned, and respondToGameTick sends
 * instruction 5 once the goal is passed. The fields target and targetType are shared state: every
 * setTargetAs method writes them, turnTowardsTarget and the within checks read them, and medicTick
 * overwrites them while healing. Game-wide data comes through the static Reference holder, with
 * players addressed by indices 1 to numberOfPlayers.
 */
import java.util.Vector;

class DZoneBrain{ //this class is used to unclutter the tank's main thread code (which has been quite complicated enough as is!) 
	/**
	 * Which kind of object target holds, TANK or JEWEL once set, NONE before; turnTowardsTarget
	 * and the within checks cast target according to it, so the two must always be written
	 * together.
	 */
	private int targetType;
	/**
	 * Object codes shared by targetType and the sensor results; they are public static but not
	 * final, so reassigning one would change both the comparisons here and the values returned to
	 * callers.
	 */
	public static int NONE =0;
	public static int TANK =1;
	public static int JEWEL = 2;
	public static int WALL = 3;
	public static int MISSILE = 4;
	

	/**
	 * Holds a DZonePlayer when targetType is TANK; for JEWEL the readers look up
	 * player.enemyJewel() afresh rather than using this field.
	 */
	private Object target; //used to store the tank's current destination
	/**
	 * The tank this brain steers; every instruction and position query goes through it.
	 */
	private DZonePlayer player;
	
	/**
	 * Its sign records the direction: negative after turnRightForGivenRadians, positive after
	 * turnLeftForGivenRadians, and zero means no goal.
	 */
	private float amountToTurnInRadians; //if this variable is set to a non zero value, turning will stop as soon as the tank has turned at least this many radians. this feature is to increase the tanks turning accuracy. it's designed to compensate for the lag between the robot being called requesting a turn, and an introduction to an evironment taking place
	private float amountTurned; //each time a turn tick is equivalent to radiansTurnedPerGameTickAtMaxTurnSpeed radians, this amount is incremented
	/**
	 * Set by closestObjectStrikingSensor to the nearest tank a sensor hit, even when that tank is
	 * then reported as WALL because it is shielded or friendly.
	 */
	private DZonePlayer tankLastDetectedBySensor;
	public static final float tankLength = 36;
	public static final float tankWidth = 26;
	/**
	 * Written by setTankLastTakenHitFrom and read by setTargetAsTankLastTakenHitFrom.
	 */
	private DZonePlayer tankLastTakenHitFrom;
	/**
	 * Being static, it is one value shared by every brain; noPlayerHasMovedSince compares against
	 * it.
	 */
	public static long timeOfLastForwardMovementOfAnyTank=0; //this variable stored the milliseconds system clock time of the last time (if ever) any tank moved -- it's stored to allow AI opponent code decision making

	/**
	 * Starts with no target and no pending turn goal; amountTurned keeps its default of zero.
	 */
	public DZoneBrain(DZonePlayer player){
		this.player=player;
		this.targetType=NONE;
		this.target=null;
		amountToTurnInRadians=0.0f;
	} 
	
	/**
	 * Meant to run once per game tick so a turn started by one of the turn methods is stopped soon
	 * after its goal is passed; the check only happens when this is called.
	 */
	public void respondToGameTick() {
	 	//If the amount of turning needed has been turned, stop turning.
		stopTurningIfAmountTurnedExceedsTarget(); 
	}
	
	public void resetAmountTurned() {
		this.amountTurned=0;
	}
	
	/**
	 * The sign of the amount must match the turn direction, negative while turning right, because
	 * the stop test compares a right turn against a negative goal.
	 */
	public void adjustAmountTurned(float amount) {
		this.amountTurned += amount;
	}
	
	public float amountTurned() {
		return amountTurned;
	}
	
	public DZonePlayer tankLastDetectedBySensor() {
		return this.tankLastDetectedBySensor;
	}
	
	/**
	 * Clears the running total before issuing instruction 3 and storing the goal as a negative
	 * number; e.g. 0.5 radians stores -0.5, and the turn is stopped once amountTurned drops below
	 * -0.5.
	 */
	public void turnRightForGivenRadians(float radians) {
		resetAmountTurned();
		player.acceptInstruction(3);
		amountToTurnInRadians=-radians;
	}
	
	/**
	 * Mirror of the right turn with instruction 4 and a positive goal; the parameter shadows the
	 * field, hence the explicit this.
	 */
	public void turnLeftForGivenRadians(float amountToTurnInRadians) {
		resetAmountTurned();
		player.acceptInstruction(4);
		this.amountToTurnInRadians=amountToTurnInRadians;
	}
	
	/**
	 * Does nothing without a goal. When angleMovement() is 1 the goal must be negative and when it
	 * is -1 positive; a goal whose sign disagrees with the current direction is dropped rather
	 * than acted on, and any other angleMovement value also drops it.
	 */
	private void stopTurningIfAmountTurnedExceedsTarget() {
		if(this.amountToTurnInRadians!=0) {
			if(player.angleMovement()==1) { //if it was turning right (a negative turning angle was requested)
				if(amountToTurnInRadians>0) {
					amountToTurnInRadians=0;
				} else if(amountTurned< amountToTurnInRadians) {
					// The goal itself stays set; resetting amountTurned to zero keeps this branch
					// from firing again while angleMovement() still reports the old direction, and
					// the goal is cleared on a later tick once the direction no longer matches its
					// sign.
					resetAmountTurned();
					player.acceptInstruction(5);
				}
			} else if(player.angleMovement() == -1){//if it was turning left (positive radians)
				if(amountToTurnInRadians<0) {
					amountToTurnInRadians=0;
				} else if(amountTurned> amountToTurnInRadians) {
					resetAmountTurned();
					player.acceptInstruction(5);
				}
			} else {
				amountToTurnInRadians=0.0f;
			}
		}
	}
	
	/**
	 * Leaves the current target untouched when no sensor has yet seen a tank.
	 */
	public void setTargetAsTankLastDetectedWithSensor() {
		if(this.tankLastDetectedBySensor != null) {
			this.targetType=TANK;
			this.target=this.tankLastDetectedBySensor;
		}
	}
	
	/**
	 * Keeps the live enemy, other than this tank, with the smallest distanceToPlayer; the strict
	 * comparison lets the lower index win a tie. With no candidate the previous target and
	 * targetType stay as they were.
	 */
	public void setTargetAsNearestEnemyTank() {
		DZonePlayer closestPlayer=null;
		float quickestTimeFound = Float.MAX_VALUE;
		DZonePlayer thisPlayer;
		// Players are numbered from 1, so loop index i addresses player i+1.
		for(int i=0;i<Reference.dzoneGame.numberOfPlayers();i++) {
			thisPlayer = Reference.dzoneGame.getPlayer(i+1);
			if(this.player.playerIsEnemy(thisPlayer) && thisPlayer != this.player && thisPlayer.aliveState != 0) {
				float thisTime = this.player.distanceToPlayer(thisPlayer);
				if(thisTime < quickestTimeFound) {
					quickestTimeFound = thisTime;
					closestPlayer=thisPlayer;
				}
			}
		}
		
		if(closestPlayer != null) {
			this.targetType=TANK;
			this.target=closestPlayer;
		}
	}
	
	/**
	 * Only in TEAMS mode; elsewhere the call changes nothing, so targetType may keep an older
	 * value.
	 */
	public void setTargetAsEnemyJewel() {
		if(Reference.dzoneMainSetupWindow.playMode()==DZoneMainSetupWindow.TEAMS) {
			this.targetType=JEWEL;
			this.target=player.enemyJewel();
		}
	}
	
	/**
	 * Starts from the nearest enemy tank, then in modes other than HOSTILE may swap to the enemy
	 * jewel: always once all enemy tanks are destroyed, otherwise only if the jewel is nearer than
	 * the chosen tank and one of the attack conditions holds.
	 */
	public void setTargetAsNearestEnemyTankOrJewel() {
		setTargetAsNearestEnemyTank();
		if(Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.HOSTILE) {
			return; // jewels are not targeted in Hostile mode
		}
		if(player.allEnemyTanksDestroyed()) { //No enemy tanks left alive -> The AI pursues its assigned enemy jewel here
			setTargetAsEnemyJewel();
			return;
		}
		if(targetType==TANK) { //There exist enemy tanks left alive
			// Both distances are straight-line from this tank's position; e.g. a jewel 80 away and
			// a tank 120 away pass the first test, and then the team-strength comparison, the
			// weakest-in-team check or enemyJewelCanProbablyBeDestroyedQuickly decides.
			DZonePlayer tmpTarget =(DZonePlayer)target;
			//switch to the jewel if it is closer than the targeted tank and attacking it looks worthwhile
			if( (Math.sqrt(SimMath.pow(this.player.enemyJewel().x - this.player.getX(),2) + SimMath.pow(this.player.enemyJewel().y - this.player.getY(),2)) < Math.sqrt(SimMath.pow(tmpTarget.getX() - this.player.getX(),2) + SimMath.pow(tmpTarget.getY() - this.player.getY(),2))) && (this.player.allEnemyTanksDestroyed() || this.player.teamOfPlayer().totalTankStrengthOfTeam()<this.player.enemyTeamOfPlayer().totalTankStrengthOfTeam() 
				|| player.isWeakestInTeamAndAtLeastOneOtherPlayerOfSameTeamAlive() || enemyJewelCanProbablyBeDestroyedQuickly())) {
				setTargetAsEnemyJewel();
				return;
			}
		}
	}
	
	/**
	 * Keeps the live enemy with the highest score; >= lets the later index win ties, and because
	 * the search starts from 0 an enemy with a negative score is never picked.
	 */
	public void setTargetAsTankWithHighestScore() {
		DZonePlayer closestPlayer=null;
		float highestScoreFound =0;
		DZonePlayer thisPlayer;
		for(int i=0;i<Reference.dzoneGame.numberOfPlayers();i++) {
			thisPlayer = Reference.dzoneGame.getPlayer(i+1);
			if(this.player.playerIsEnemy(thisPlayer) && thisPlayer != this.player && thisPlayer.aliveState != 0) {
				if(thisPlayer.score() >= highestScoreFound) {
					highestScoreFound = thisPlayer.score();
					closestPlayer=thisPlayer;
				}
			}
		}
		
		if(closestPlayer != null) {
			this.targetType=TANK;
			this.target=closestPlayer;
		}
		// Runs after any tank choice, so once all enemy tanks are destroyed and an enemy jewel
		// exists it replaces the tank target; setTargetAsEnemyJewel itself still does nothing
		// outside TEAMS.
		if(this.player.allEnemyTanksDestroyed() && this.player.enemyJewel() != null) {
			setTargetAsEnemyJewel();
			return;
		}
	}
	
	/**
	 * Same scan with <= against Float.MAX_VALUE, so any live enemy qualifies and the last-indexed
	 * of the lowest-scoring ones wins.
	 */
	public void setTargetAsTankWithLowestScore() {
		DZonePlayer closestPlayer=null;
		float lowestScoreFound =Float.MAX_VALUE;
		DZonePlayer thisPlayer;
		for(int i=0;i<Reference.dzoneGame.numberOfPlayers();i++) {
			thisPlayer = Reference.dzoneGame.getPlayer(i+1);
			if(this.player.playerIsEnemy(thisPlayer) && thisPlayer != this.player && thisPlayer.aliveState != 0) {
				if(thisPlayer.score() <= lowestScoreFound) {
					lowestScoreFound = thisPlayer.score();
					closestPlayer=thisPlayer;
				}
			}
		}
		
		if(closestPlayer != null) {
			this.targetType=TANK;
			this.target=closestPlayer;
		}
		if(this.player.allEnemyTanksDestroyed() && this.player.enemyJewel() != null) {
			setTargetAsEnemyJewel();
			return;
		}
	}
	
	/**
	 * A null value makes setTargetAsTankLastTakenHitFrom leave the target alone.
	 */
	public void setTankLastTakenHitFrom(DZonePlayer player) {
		this.tankLastTakenHitFrom=player;
	}
	
	public void setTargetAsTankLastTakenHitFrom() {
		if(this.tankLastTakenHitFrom != null) {
			this.targetType=TANK;
			this.target=this.tankLastTakenHitFrom;
		}
	}

		
	/**
	 * Aims at a lead point: for a tank target its position plus 20 × maximumVelocity ×
	 * forwardMovement along its heading, for a TEAMS jewel target the enemy jewel's position. With
	 * targetType NONE, or JEWEL outside TEAMS, both components stay 0, atan2 gives 0 and the tank
	 * steers toward angle 0.
	 */
	public void turnTowardsTarget() {
		double destinationXComponent=0, destinationYComponent=0;
		if(targetType==TANK) {
			DZonePlayer thisTank=this.player;
			DZonePlayer tmpTank=(DZonePlayer)this.target;
			
			float cosOfAngleOfTargetedTanksMotion = (float)SimMath.cos(tmpTank.getAngle());
			float sinOfAngleOfTargetedTanksMotion = (float)SimMath.sin(tmpTank.getAngle());
			// E.g. a target at (100,50) heading 0 with maximumVelocity 2 and forwardMovement 1 is
			// aimed at (140,50); with forwardMovement 0 the lead vanishes.
			float expectedXCoordinate = (float)tmpTank.getX() +  20*cosOfAngleOfTargetedTanksMotion*tmpTank.tankSpecification.maximumVelocity()*tmpTank.forwardMovement();
			float expectedYCoordinate = (float)tmpTank.getY() +  20*sinOfAngleOfTargetedTanksMotion*tmpTank.tankSpecification.maximumVelocity()*tmpTank.forwardMovement();
			
			destinationXComponent=expectedXCoordinate-thisTank.getX();
			destinationYComponent=expectedYCoordinate-thisTank.getY();
		}
		if(targetType == JEWEL && Reference.dzoneMainSetupWindow.playMode()==DZoneMainSetupWindow.TEAMS) {
			destinationXComponent = this.player.enemyJewel().x - player.getX();
			destinationYComponent=this.player.enemyJewel().y - player.getY();
		}
		
		// atan2 returns a value in (-π, π], which the normalisation below maps into [0, 2π); e.g.
		// -π/2 becomes 3π/2.
		float targetAngle = (float)SimMath.atan2(destinationYComponent,destinationXComponent) ;
		float myAngle = this.player.getAngle();
		
		float normalizedTargetAngle = (float)(targetAngle + Math.PI*2)%((float)(Math.PI*2)); //this is to deal with a number of nasty cases like where one angle is 3/2Pi, and the other is 0. the difference is equal to 3/2Pi, however they should be considered only a quarter turn apart.
		float normalizedMyAngle = (float)(myAngle + Math.PI*2)%((float)(Math.PI*2));
		
		
		// Right turns are requested through turnRightForGivenRadians and left turns through
		// turnLeftForGivenRadians, matching 1 and -1 here.
		int turningDirection = 1; //a positive number here means turning clockwise, a negative number means turning counterclockwise
		if(normalizedTargetAngle > normalizedMyAngle)//if the target angle is greater than the tank's angle, the tank should turn left
			turningDirection = -1;

		// E.g. target 3π/2 and heading 0.1: the target is larger so the direction starts as -1,
		// but the difference 4.61 exceeds π, so it flips to 1 and the turn becomes 2π - 4.61,
		// about 1.67 radians.
		float shortestTurn=(float)Math.abs(normalizedTargetAngle-normalizedMyAngle);
		if(shortestTurn>Math.PI) { //in this case the turn chosen above is the long way round, so the opposite direction is quicker
			turningDirection = -turningDirection; //turning direction is negated (e.g. turn right becomes turn left; turn left becomes turn right)
			shortestTurn = (float)(Math.PI*2) - shortestTurn;
		}
		
		if(shortestTurn<Math.PI/100) { //Pi/100 radians is approximately 2 degrees - this is the accuracy setting for the tank
			// Inside the tolerance no new goal is stored, so any existing goal is left for
			// respondToGameTick to clear.
			resetAmountTurned();
			this.player.acceptInstruction(5);
		} else if (turningDirection == 1)
			turnRightForGivenRadians(shortestTurn);
		else
			turnLeftForGivenRadians(shortestTurn);
		
	}
	
	/**
	 * True only for a robot specification of type 4 with viewSensors set to 1; any other
	 * combination keeps sensor triangles off screen.
	 */
	public boolean sensorsVisible() {
		boolean returnValue=false;
		if(player.robotSpecification.type == 4 && player.robotSpecification.viewSensors==1)
			returnValue=true;
		return returnValue;
	}

	/**
	 * Builds the sensor triangle in world coordinates, collects every object whose model
	 * intersects it, and returns the type code of the one whose intersected polygon centre is
	 * nearest this tank, or NONE. The root is offset from the tank by sensorParallelOffset along
	 * its heading and sensorPerpendicularOffset along the heading rotated by +90 degrees;
	 * sensorAngle is in radians relative to the heading.
	 */
	public int closestObjectStrikingSensor(float sensorAngle,float sensorLength,float sensorWidth,float sensorParallelOffset,float sensorPerpendicularOffset) {
		float tanksCurrentAngle=player.getAngle();
		float sensorAbsoluteAngle = (float)(player.getAngle()+sensorAngle);
		float originX = (float)(player.getX() + sensorParallelOffset*SimMath.cos(tanksCurrentAngle) - sensorPerpendicularOffset*SimMath.sin(tanksCurrentAngle));
		float originY = (float)(player.getY() + sensorParallelOffset*SimMath.sin(tanksCurrentAngle) + sensorPerpendicularOffset*SimMath.cos(tanksCurrentAngle));
		float v1X = originX;
		float v1Y = originY;
		float v2X = (float)(v1X + SimMath.cos(sensorAbsoluteAngle)*sensorLength);
		float v2Y = (float)(v1Y + SimMath.sin(sensorAbsoluteAngle)*sensorLength);
		
		//the sensor is a triangle from its root out to a base of sensorWidth at the far end
		Vertex sensorRootVertex = new Vertex(v1X,v1Y,0);
		// The far corners lie sensorWidth/2 either side of the tip point (v2X, v2Y), perpendicular
		// to the sensor direction; e.g. width 20 at absolute angle 0 gives corners at the tip's
		// y-10 and y+10.
		Vertex sideVertex1 = new Vertex((float)(v2X + SimMath.sin(sensorAbsoluteAngle)*sensorWidth/2),(float)(v2Y - SimMath.cos(sensorAbsoluteAngle)*sensorWidth/2),0);
		Vertex sideVertex2 = new Vertex((float)(v2X - SimMath.sin(sensorAbsoluteAngle)*sensorWidth/2),(float)(v2Y + SimMath.cos(sensorAbsoluteAngle)*sensorWidth/2),0);
		Polygon sensor = new Polygon(sensorRootVertex,sideVertex1,sideVertex2,new JCColor(255,20,20,15));
		
		// Wrapping the single triangle as a polygon group lets the sensor use the same
		// PositionedModel intersection test as the other objects.
		Vector polygons = new Vector();
		polygons.add(sensor);
		
		// The same model is drawn, when sensors are visible, and used for every hit test below.
		PositionedModel sensorModel = PositionedModel.createPositionedModelFromGroupOfPolygons("sensor",polygons);
		if(this.sensorsVisible())
			Reference.dzoneGame.addObjectForDisplayOnlyDuringTheNextFrame(sensorModel);
		
		Vector intersectingObjects = new Vector();
		
		PositionedModel thisSensorModel = sensorModel;
		DZoneRound thisRound = Reference.dzoneGame.dzoneRound;
		// Candidates are gathered in a fixed order, walls, tanks, missiles, jewels; because the
		// closest pick below uses a strict comparison, the earlier-gathered object wins a distance
		// tie.
		for(int i=0 ; i<thisRound.backgroundObjects.size() ; i++) {
			PositionedModel thisPm = (PositionedModel)thisRound.backgroundObjects.elementAt(i);
			if(thisSensorModel.intersectsWith(thisPm)) {
				// Distance is measured to the centroid of thisPm.intersectedPolygon, read right
				// after the intersection test, from this tank's own position rather than the
				// sensor root.
				float distanceOfTankFromCenterOfObject = distanceBetweenPointAndPolygonCenter((float)player.getX(),(float)player.getY(),0,thisPm.intersectedPolygon);
				intersectingObjects.add(new IntersectingDZoneObject(distanceOfTankFromCenterOfObject,WALL,null,null,null));
			}
		}
		
		DZonePlayer thisPlayer;
		for(int i=0 ; i<Reference.dzoneGame.numberOfPlayers() ; i++) {
			thisPlayer = Reference.dzoneGame.getPlayer(i+1);//Add one because array of players starts indexing at 1
			// Every live tank except this one is tested, friend or foe; friends are reclassified
			// only after the nearest object is chosen.
			if(thisPlayer != this.player && thisPlayer.aliveState != 0) {
				PositionedModel thisPm = thisPlayer.constructPositionedModel();
				if(thisSensorModel.intersectsWith(thisPm)) {
					float distanceOfTankFromCenterOfObject = distanceBetweenPointAndPolygonCenter((float)player.getX(),(float)player.getY(),0,thisPm.intersectedPolygon);
					intersectingObjects.add(new IntersectingDZoneObject(distanceOfTankFromCenterOfObject,TANK,thisPlayer,null,null));
				}
			}
		}
		
		DZoneMissile thisMissile;
		for(int i=0;i<Reference.dzoneMissileManager.missiles.size();i++) {
			thisMissile = (DZoneMissile)Reference.dzoneMissileManager.missiles.elementAt(i);
			// Only missiles with another owner count, whatever their team.
			if(thisMissile.owner != this.player) {
				PositionedModel thisPm = thisMissile.constructPositionedModel();
				if(thisSensorModel.intersectsWith(thisPm)) {
					float distanceOfTankFromCenterOfObject = distanceBetweenPointAndPolygonCenter((float)player.getX(),(float)player.getY(),0,thisPm.intersectedPolygon);
					intersectingObjects.add(new IntersectingDZoneObject(distanceOfTankFromCenterOfObject,MISSILE,null,thisMissile,null));
				}
			}
		}
		
		// Jewels are tested only in TEAMS mode; this tank's own jewel is reported as WALL rather
		// than JEWEL.
		if(Reference.dzoneMainSetupWindow.playMode()==DZoneMainSetupWindow.TEAMS) {
			DZoneRound currentround = Reference.dzoneGame.dzoneRound;
			PositionedModel intersectionJewelModel = this.player.enemyJewel().constructPositionedModel();
			if(thisSensorModel.intersectsWith(intersectionJewelModel)) {
				float distanceOfTankFromCenterOfObject = distanceBetweenPointAndPolygonCenter((float)player.getX(),(float)player.getY(),0,intersectionJewelModel.intersectedPolygon);
				intersectingObjects.add(new IntersectingDZoneObject(distanceOfTankFromCenterOfObject,JEWEL,null,null,this.player.enemyJewel()));
			}
			intersectionJewelModel = this.player.ownJewel().constructPositionedModel();
			if(thisSensorModel.intersectsWith(intersectionJewelModel)) {
				float distanceOfTankFromCenterOfObject = distanceBetweenPointAndPolygonCenter((float)player.getX(),(float)player.getY(),0,intersectionJewelModel.intersectedPolygon);
				intersectingObjects.add(new IntersectingDZoneObject(distanceOfTankFromCenterOfObject,WALL,null,null,null));
			}
		}
		
		IntersectingDZoneObject closestObjectSoFar=null;
		// Returning here before the scan means closestObjectSoFar is never null below.
		if(intersectingObjects.size()==0)
			return NONE;
		float distanceOfClosestObjectSoFar=Float.MAX_VALUE;
		for(int i=0; i<intersectingObjects.size(); i++) {
			IntersectingDZoneObject thisIntersector = (IntersectingDZoneObject)intersectingObjects.elementAt(i);
			if(thisIntersector.distance<distanceOfClosestObjectSoFar) {
				closestObjectSoFar=thisIntersector;
				distanceOfClosestObjectSoFar=thisIntersector.distance;
			}
		}
		// tankLastDetectedBySensor is set before the reclassification, so a shielded or friendly
		// tank still becomes the candidate for setTargetAsTankLastDetectedWithSensor.
		if(closestObjectSoFar.type == TANK) {
			this.tankLastDetectedBySensor=closestObjectSoFar.playerOwningIntersectingTank;
			
			if(tankLastDetectedBySensor.shieldActive()) //a shielded tank is treated as a wall
				closestObjectSoFar.type=WALL;
			
			if(!this.player.playerIsEnemy(this.tankLastDetectedBySensor))
				closestObjectSoFar.type=WALL;
		}
		
		//missiles with launch action 14 are treated as walls unless this tank's shield is active
		if(closestObjectSoFar.type == MISSILE && closestObjectSoFar.intersectingMissile.weaponSpecification.actionWhenFiredAfterAlreadyLaunched 
		== 14 && !this.player.shieldActive())
			closestObjectSoFar.type=WALL;
		
		return closestObjectSoFar.type;
		
	}
	
	/**
	 * Centroid of the polygon's three vertices, then 3-D Euclidean distance; e.g. vertices
	 * (0,0),(3,0),(0,3) give centroid (1,1), and a point at (4,5) is 5 away.
	 */
	private float distanceBetweenPointAndPolygonCenter(float px,float py,float pz,Polygon polygon) {
		float polyCenterX=(polygon.v1.x+polygon.v2.x+polygon.v3.x)/3;
		float polyCenterY=(polygon.v1.y+polygon.v2.y+polygon.v3.y)/3;
		float polyCenterZ=(polygon.v1.z+polygon.v2.z+polygon.v3.z)/3;
		return (float)Math.sqrt(SimMath.pow(polyCenterX-px,2)+SimMath.pow(polyCenterY-py,2)+SimMath.pow(polyCenterZ-pz,2));
	}
	
	/**
	 * Maps sensor IDs 1 to 16 to the matching fields of the robot specification, converting the
	 * stored angle from degrees to radians (e.g. 90 becomes π/2); any other ID returns NONE
	 * without building a sensor.
	 */
	public int sensorResponse(int sensorID) {
		switch(sensorID) {
			case 1:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor1Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor1Length,
				player.robotSpecification.sensor1Width,
				player.robotSpecification.sensor1ParallelOffset,
				player.robotSpecification.sensor1PerpendicularOffset);
			case 2:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor2Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor2Length,
				player.robotSpecification.sensor2Width,
				player.robotSpecification.sensor2ParallelOffset,
				player.robotSpecification.sensor2PerpendicularOffset);
			case 3:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor3Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor3Length,
				player.robotSpecification.sensor3Width,
				player.robotSpecification.sensor3ParallelOffset,
				player.robotSpecification.sensor3PerpendicularOffset);
			case 4:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor4Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor4Length,
				player.robotSpecification.sensor4Width,
				player.robotSpecification.sensor4ParallelOffset,
				player.robotSpecification.sensor4PerpendicularOffset);
			case 5:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor5Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor5Length,
				player.robotSpecification.sensor5Width,
				player.robotSpecification.sensor5ParallelOffset,
				player.robotSpecification.sensor5PerpendicularOffset);
			case 6:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor6Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor6Length,
				player.robotSpecification.sensor6Width,
				player.robotSpecification.sensor6ParallelOffset,
				player.robotSpecification.sensor6PerpendicularOffset);
			case 7:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor7Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor7Length,
				player.robotSpecification.sensor7Width,
				player.robotSpecification.sensor7ParallelOffset,
				player.robotSpecification.sensor7PerpendicularOffset);
			case 8:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor8Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor8Length,
				player.robotSpecification.sensor8Width,
				player.robotSpecification.sensor8ParallelOffset,
				player.robotSpecification.sensor8PerpendicularOffset);
			case 9:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor9Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor9Length,
				player.robotSpecification.sensor9Width,
				player.robotSpecification.sensor9ParallelOffset,
				player.robotSpecification.sensor9PerpendicularOffset);
			case 10:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor10Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor10Length,
				player.robotSpecification.sensor10Width,
				player.robotSpecification.sensor10ParallelOffset,
				player.robotSpecification.sensor10PerpendicularOffset);
			case 11:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor11Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor11Length,
				player.robotSpecification.sensor11Width,
				player.robotSpecification.sensor11ParallelOffset,
				player.robotSpecification.sensor11PerpendicularOffset);
			case 12:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor12Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor12Length,
				player.robotSpecification.sensor12Width,
				player.robotSpecification.sensor12ParallelOffset,
				player.robotSpecification.sensor12PerpendicularOffset);
			case 13:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor13Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor13Length,
				player.robotSpecification.sensor13Width,
				player.robotSpecification.sensor13ParallelOffset,
				player.robotSpecification.sensor13PerpendicularOffset);
			case 14:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor14Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor14Length,
				player.robotSpecification.sensor14Width,
				player.robotSpecification.sensor14ParallelOffset,
				player.robotSpecification.sensor14PerpendicularOffset);
			case 15:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor15Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor15Length,
				player.robotSpecification.sensor15Width,
				player.robotSpecification.sensor15ParallelOffset,
				player.robotSpecification.sensor15PerpendicularOffset);
			case 16:return player.brain.closestObjectStrikingSensor(
				player.robotSpecification.sensor16Angle*((float)Math.PI)/180.0f,
				player.robotSpecification.sensor16Length,
				player.robotSpecification.sensor16Width,
				player.robotSpecification.sensor16ParallelOffset,
				player.robotSpecification.sensor16PerpendicularOffset);
			default:return NONE;
		}
	}
	
	/**
	 * Straight-line distance to the target tank, or to the enemy jewel when the target is JEWEL,
	 * must be strictly below threshold; targetType NONE gives false.
	 */
	public boolean destinationTankOrJewelWithin(float threshold) { 
		if(targetType == TANK) {
			DZonePlayer tmpTank = (DZonePlayer)target;
			if(Math.sqrt(SimMath.pow(tmpTank.getX()-player.getX(),2) + SimMath.pow(tmpTank.getY()-player.getY(),2)) < threshold)
				return true;
			else
				return false;
		}else if(targetType == JEWEL) {
			DZoneJewel tmpJewel = player.enemyJewel();
			if(Math.sqrt(SimMath.pow(tmpJewel.x - player.getX(),2) + SimMath.pow(tmpJewel.y-player.getY(),2)) < threshold)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Like destinationTankOrJewelWithin, but a jewel target gives false.
	 */
	public boolean destinationTankWithin(float threshold) { 
		if(targetType == TANK) {
			DZonePlayer tmpTank = (DZonePlayer)target;
			if(Math.sqrt(SimMath.pow(tmpTank.getX()-player.getX(),2) + SimMath.pow(tmpTank.getY()-player.getY(),2)) < threshold)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Returns false as soon as any enemy lies within the threshold, so true means no enemy, nor
	 * the enemy jewel in TEAMS mode, lies within the threshold. Dead enemies are not skipped.
	 */
	public boolean noEnemyTankOrJewelWithin(float threshold) {
		for(int i=0 ; i<Reference.dzoneGame.numberOfPlayers() ; i++) {
			DZonePlayer lastPlayer = Reference.dzoneGame.getPlayer(i + 1); //Add 1 because playerArray starts indexing at 1
			if(this.player.playerIsEnemy(lastPlayer) && this.player!=lastPlayer && Math.sqrt(SimMath.pow(this.player.getX() - lastPlayer.getX(),2)  + SimMath.pow(this.player.getY() - lastPlayer.getY(),2)) < threshold)
				return false;
		}
		
		// The jewel is checked only after no enemy tank was close enough; outside TEAMS mode only
		// tanks count.
		if(Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS) {
			DZoneJewel enemyJewel = this.player.enemyJewel();
			if(Math.sqrt(SimMath.pow(this.player.getX()-enemyJewel.x,2) + SimMath.pow(this.player.getY()-enemyJewel.y,2)) < threshold)
				return false;
		}
		return true;
	}
	/**
	 * True when the shared timestamp is strictly earlier than the given clock time, which is an
	 * absolute millisecond value rather than a duration; while the timestamp is still 0 any
	 * positive time returns true.
	 */
	public boolean noPlayerHasMovedSince(long milliseconds) {
		return (timeOfLastForwardMovementOfAnyTank < milliseconds);
	}
	
	/**
	 * Outside TEAMS every other live player counts; in TEAMS only live players of a different team
	 * count. playerIsEnemy is not consulted here.
	 */
	public int numberOfEnemiesAlive() {
		int returnValue=0;
		DZonePlayer lastPlayer;
		for(int i=0;i<Reference.dzoneGame.numberOfPlayers();i++) {
			lastPlayer = Reference.dzoneGame.getPlayer(i + 1); //Add 1 because playerArray starts indexing at 1
			if(lastPlayer != this.player && lastPlayer.aliveState != 0 && (Reference.dzoneMainSetupWindow.playMode()!=DZoneMainSetupWindow.TEAMS || this.player.teamOfPlayer() != lastPlayer.teamOfPlayer()))
				returnValue++;
		}
		
		return returnValue;
	}

	/**
	 * Only for a jewel target in TEAMS mode. The bearing to the jewel, folded into [0, π/2), must
	 * lie within π/20 (9 degrees) of π/4, so the tank sits near one of the jewel's diagonals; e.g.
	 * a bearing of 3π/4 folds to π/4 and passes, while a bearing of 0 folds to 0 and fails.
	 */
	public boolean withinOptimalZoneForFiringAtJewel() {
		if(Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS && targetType == JEWEL) {
			DZoneJewel enemyJewel = player.enemyJewel();
			double insideAngle = Math.abs(SimMath.atan2(enemyJewel.y-player.getY(),enemyJewel.x-player.getX()))%(Math.PI/2);
			if(Math.abs(insideAngle-(Math.PI/4))<Math.PI/20) {
				//The distance to the enemy jewel has to lie within a given band
				float distanceToEnemyJewel = player.distanceToEnemyJewel();
				// The band is exclusive at both ends, so 43.2 and 72 themselves fail.
				if(distanceToEnemyJewel>43.2f && distanceToEnemyJewel<72.0f) {
					//Attacking the jewel has to look worthwhile
					if(player.allEnemyTanksDestroyed() || player.teamOfPlayer().totalTankStrengthOfTeam()<player.enemyTeamOfPlayer().totalTankStrengthOfTeam() 
						|| player.isWeakestInTeamAndAtLeastOneOtherPlayerOfSameTeamAlive() || enemyJewelCanProbablyBeDestroyedQuickly()) {
						//The closest friendly tank must not stand still close by
						DZonePlayer friendlyTank = player.getClosestFriendlyPlayer();
						if(friendlyTank == null)
							return true;
						// A friendly tank nearer than 50.4 that is not moving forward makes the
						// method fall through to false.
						if(player.distanceToPlayer(friendlyTank)>50.399998f || friendlyTank.forwardMovement()!=0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Compares 20 per unit of jewel energy plus the distance against 10 per unit of this tank's
	 * weapon energy; e.g. jewel energy 5 at distance 100 gives 200, so weaponEnergy must exceed
	 * 20.
	 */
	public boolean enemyJewelCanProbablyBeDestroyedQuickly() {
		DZoneJewel enemyJewel = player.enemyJewel();
		double distanceToEnemyJewel = Math.sqrt(SimMath.pow(player.getX()-enemyJewel.x,2) + SimMath.pow(player.getY()-enemyJewel.y,2));
		if(enemyJewel.energy*20.0f 
			+ distanceToEnemyJewel<10.0f*player.weaponEnergy) {
			return true;
		}
		return false;
	}
	
	/**
	 * Outside TEAMS any missile not fired by this tank counts; in TEAMS its owner must also be
	 * null or on another team. The first qualifying missile strictly closer than distance returns
	 * true.
	 */
	public boolean enemyMissileWithin(float distance, float energyTransferredByGivenMissile) {
		DZoneMissile lastMissile; 
		for(int i=0;i<Reference.dzoneMissileManager.missiles.size();i++) {
			lastMissile = (DZoneMissile)Reference.dzoneMissileManager.missiles.elementAt(i);
			if(lastMissile.owner != player && (Reference.dzoneMainSetupWindow.playMode()!=DZoneMainSetupWindow.TEAMS || lastMissile.owner == null || lastMissile.owner.teamOfPlayer() != player.teamOfPlayer())) {
				if(lastMissile.getDamage()<energyTransferredByGivenMissile) //A player only gets alarmed when the missile would reduce at least energyTransferredByGivenMissile points of its energy
					continue;
				if(Math.sqrt(SimMath.pow(lastMissile.getX()-player.getX(),2) + SimMath.pow(lastMissile.getY()-player.getY(),2)) < distance)
					return true;
				}
			}
		return false;
	}
	
	/**
	 * Does nothing if the shield is already active. Otherwise each port 1 to 6 whose weapon has
	 * specificationID 327 is selected and sent instruction 7, so with two such ports both are
	 * selected and triggered in turn.
	 */
	public void attemptToTurnShieldOn() {
		if(player.shieldActive()==false) {
			for(int i=1;i<=6;i++) {
				WeaponSpecification tempSpec = player.getWeaponFromPortNumber(i);
				if(tempSpec != null && tempSpec.specificationID == 327) { //port contains shields
						player.selectPort(i); //attempt to select the shield port
						player.acceptInstruction(7); //attempt to toggle on the shields
				}
			}
		}
	}
	
	/**
	 * Runs the medic purchase check first, then evaluates ten condition/action pairs from the
	 * robot specification in slot order; each condition is tested when its slot runs, so credits
	 * spent by earlier slots affect credit conditions in later ones.
	 */
	public void goShopping() {
		shoppingLog("-------------------------------------------\n" + player.name + " is going shopping");
		considerMedicPurchase();
		int[] actions = new int[10];
		actions[0] = player.robotSpecification.shoppingStrategyAction1;
		actions[1] = player.robotSpecification.shoppingStrategyAction2;
		actions[2] = player.robotSpecification.shoppingStrategyAction3;
		actions[3] = player.robotSpecification.shoppingStrategyAction4;
		actions[4] = player.robotSpecification.shoppingStrategyAction5;
		actions[5] = player.robotSpecification.shoppingStrategyAction6;
		actions[6] = player.robotSpecification.shoppingStrategyAction7;
		actions[7] = player.robotSpecification.shoppingStrategyAction8;
		actions[8] = player.robotSpecification.shoppingStrategyAction9;
		actions[9] = player.robotSpecification.shoppingStrategyAction10;
			
		int[] conditions = new int[10];
		conditions[0]=player.robotSpecification.shoppingStrategyCondition1;
		conditions[1]=player.robotSpecification.shoppingStrategyCondition2;
		conditions[2]=player.robotSpecification.shoppingStrategyCondition3;
		conditions[3]=player.robotSpecification.shoppingStrategyCondition4;
		conditions[4]=player.robotSpecification.shoppingStrategyCondition5;
		conditions[5]=player.robotSpecification.shoppingStrategyCondition6;
		conditions[6]=player.robotSpecification.shoppingStrategyCondition7;
		conditions[7]=player.robotSpecification.shoppingStrategyCondition8;
		conditions[8]=player.robotSpecification.shoppingStrategyCondition9;
		conditions[9]=player.robotSpecification.shoppingStrategyCondition10;
	
		for(int i=0;i<actions.length;i++) {
			if(passesShoppingCondition(conditions[i]))
				attemptToExecuteShoppingAction(actions[i]);
				
		}
	}
	
	/**
	 * Maps a condition ID to a test: credit thresholds are strict, probabilities go through
	 * acceptProbability, round counts use either more-than or exact matches, and the port
	 * conditions cover ports 1 to 6. Any ID without a case returns false.
	 */
	private boolean passesShoppingCondition(int conditionID) {
		int totalRounds=Reference.dzoneMainSetupWindow.numberOfRounds();
		int currentRound=Reference.dzoneGame.currentRound();
		// E.g. 20 rounds configured with the game in round 17 leaves 3, which satisfies condition
		// 60 only.
		int roundsLeft=totalRounds-currentRound;
		switch(conditionID) {
			case 40:return true; //always
				
			//credit thresholds
			case 41:
				if(player.credits>500)
					return true;
				else
					return false;
			case 42:
				if(player.credits>1000)
					return true;
				else
					return false;
			case 43:
				if(player.credits>2000)
					return true;
				else
					return false;
			case 44:
				if(player.credits>3000)
					return true;
				else
					return false;
			case 45:
				if(player.credits>4000)
					return true;
				else
					return false;
			case 46:
				if(player.credits>6000)
					return true;
				else
					return false;
			case 47:
				if(player.credits>8000)
					return true;
				else
					return false;
			case 48:
				if(player.credits>10000)
					return true;
				else
					return false;
			case 49:
				if(player.credits>15000)
					return true;
				else
					return false;
			case 50:
				if(player.credits>20000)
					return true;
				else
					return false;
			
			//random chances
			case 51:
				if(player.robotSpecification.acceptProbability(5))
					return true;
				else
					return false;
				
			case 52:
				if(player.robotSpecification.acceptProbability(10))
					return true;
				else
					return false;
				
			case 53:
				if(player.robotSpecification.acceptProbability(25))
					return true;
				else
					return false;
					
			case 54:
				if(player.robotSpecification.acceptProbability(50))
					return true;
				else
					return false;
					
			case 55:
				if(player.robotSpecification.acceptProbability(75))
					return true;
				else
					return false;
			
			//rounds left
			case 56:
				if(roundsLeft>25)
					return true;
				else
					return false;
				
			case 57:
				if(roundsLeft>50)
					return true;
				else
					return false;
			
			case 58:
				if(roundsLeft>100)
					return true;
				else
					return false;
			
			case 59:
				if(roundsLeft>150)
					return true;
				else
					return false;
				
			case 60:
				if(roundsLeft == 3)
					return true;
				else
					return false;
			
			case 61:
				if(roundsLeft == 6)
					return true;
				else
					return false;
			
			case 62:
				if(roundsLeft == 9)
					return true;
				else
					return false;
				
			case 64:
				if(roundsLeft == 15)
					return true;
				else
					return false;
				
			case 65:
				if(roundsLeft == 18)
					return true;
				else
					return false;
			
			//port is empty
			case 66:
				if(player.getFireUnitsFromPortNumber(1)==-1)
					return true;
				else
					return false;
	
			case 67:
				if(player.getFireUnitsFromPortNumber(2)==-1)
					return true;
				else
					return false;
				
			case 68:
				if(player.getFireUnitsFromPortNumber(3)==-1)
					return true;
				else
					return false;
				
			case 69:
				if(player.getFireUnitsFromPortNumber(4)==-1)
					return true;
				else
					return false;
			
			case 70:
				if(player.getFireUnitsFromPortNumber(5)==-1)
					return true;
				else
					return false;
			
			case 71:
				if(player.getFireUnitsFromPortNumber(6)==-1)
					return true;
				else
					return false;

			//port has 100 or less fire units
			case 72:
				// An empty port reports -1, as the checks above rely on, and -1 is also at most
				// 100, so conditions 72 to 77 pass for empty ports too.
				if(player.getFireUnitsFromPortNumber(1)<=100)
					return true;
				else
					return false;
	
			case 73:
				if(player.getFireUnitsFromPortNumber(2)<=100)
					return true;
				else
					return false;
				
			case 74:
				if(player.getFireUnitsFromPortNumber(3)<=100)
					return true;
				else
					return false;
				
			case 75:
				if(player.getFireUnitsFromPortNumber(4)<=100)
					return true;
				else
					return false;
			
			case 76:
				if(player.getFireUnitsFromPortNumber(5)<=100)
					return true;
				else
					return false;
			
			case 77:
				if(player.getFireUnitsFromPortNumber(6)<=100)
					return true;
				else
					return false;
		}
		return false;
	}
	
	/**
	 * Action IDs without a case do nothing.
	 */
	private void attemptToExecuteShoppingAction(int actionID) {
		switch(actionID) {
			case 11:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(1);
				break;
			
			case 12:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(2);
				break;
				
			case 13:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(3);
				break;
			
			case 14:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(4);
				break;
			
			case 15:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(5);
				break;
				
			case 16:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(6);
				break;
				
			case 17:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(7);
				break;
		
			case 18:
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(8);
				break;
				
			case 10: //random weapon strategy
				// Adding 1 shifts the truncated product into the 1-based strategy range that
				// attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy indexes with ID
				// minus one.
				int randomStrategy = (int)(SimMath.random()*8)+1;
				attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(randomStrategy);
				break;
				
			case 21: //tank fuel
				// && binds tighter than ||, so each type is paired with its own upgrade test: type
				// 4 always, type 3 from fuel upgrade level 1, types 2 and 1 only at level 2; type
				// 0 never takes this branch.
				if(
					player.tankSpecification.type()==4
				||
					player.tankSpecification.type()==3
					&& player.tankSpecification.weaponFuelUpgradeLevel()>0
				||
					player.tankSpecification.type()==2
					&& player.tankSpecification.weaponFuelUpgradeLevel()==2
				||
					player.tankSpecification.type()==1
					&& player.tankSpecification.weaponFuelUpgradeLevel()==2
				){
					//no more fuel can be bought, so pick another upgrade at random
					switch((int)(SimMath.random()*5)) {
						// Outcomes 0 and 4 lead to action 22, 1 and 2 to action 23, and 3 to
						// action 24, so actions 22 and 23 each get two of the five outcomes.
						case 0:
							attemptToExecuteShoppingAction(22);
							break;
						case 1:
						case 2:
							attemptToExecuteShoppingAction(23);
							break;
						case 3:
							attemptToExecuteShoppingAction(24);
							break;
						case 4:
							attemptToExecuteShoppingAction(22);
							break;
					}
				} else {
					// Tries item IDs from 404 downward and stops at the first purchase; the lower
					// the tank type, the more fallbacks it has, type 0 down to 401 and type 3 only
					// 404. A break inside an if leaves the whole switch.
					switch(player.tankSpecification.type()) {
						case 0:
							if(attemptToPurchaseGivenItem(404))
								break;
							if(attemptToPurchaseGivenItem(403))
								break;
							if(attemptToPurchaseGivenItem(402))
								break;
							if(attemptToPurchaseGivenItem(401))
								break;
							break;
						case 1:
							if(attemptToPurchaseGivenItem(404))
								break;
							if(attemptToPurchaseGivenItem(403))
								break;
							if(attemptToPurchaseGivenItem(402))
								break;
							
							break;
							case 2:
							if(attemptToPurchaseGivenItem(404))
								break;
							if(attemptToPurchaseGivenItem(403))
								break;
							
							break;
							case 3:
							if(attemptToPurchaseGivenItem(404))
								break;
							
							break;
					}
				}
				
				break;
			case 22: //weapon fuel upgrade
				// The level is read again after the first purchase attempt, so whenever it reads 1
				// by then the second step runs in the same call.
				if(player.tankSpecification.weaponFuelUpgradeLevel()==0 && attemptToPurchaseGivenItem(410))
					shoppingLog("Successfully upgraded weapon fuel to level 1");
				
				if(player.tankSpecification.weaponFuelUpgradeLevel()==1) {
					if(player.tankSpecification.type() == 0) { //type 0 tanks buy item 404 instead of the level 2 upgrade
						attemptToPurchaseGivenItem(404);
						break;
					}
					if(attemptToPurchaseGivenItem(414))
					shoppingLog("Successfully upgraded weapon fuel to level 2");
				}
				
				break;
				
			case 23: //armour upgrade
				// Both steps can run in one call, since the second re-reads the level after the
				// first purchase.
				if(player.tankSpecification.armourUpgradeLevel()==0 && attemptToPurchaseGivenItem(411))
					shoppingLog("Successfully upgraded armour to level 1");
				
				if(player.tankSpecification.armourUpgradeLevel()==1 && attemptToPurchaseGivenItem(415))
					shoppingLog("Successfully upgraded armour to level 2");
					
				break;
				
				
			case 24: //turn rate upgrade
				// Unlike the armour action, a success breaks out at once, so one call buys at most
				// one turn-rate level.
				if(player.tankSpecification.turnRateUpgradeLevel()==0 && attemptToPurchaseGivenItem(412)) {
					shoppingLog("Successfully upgraded turn rate to level 1");
					break;
				}
				
				if(player.tankSpecification.turnRateUpgradeLevel()==1 && attemptToPurchaseGivenItem(416)) {
					shoppingLog("Successfully upgraded turn rate to level 2");
					break;
				}
				
				break;
				
			case 25: //speed upgrade
				// As with turn rate, one call buys at most one speed level.
				if(player.tankSpecification.velocityUpgradeLevel()==0 && attemptToPurchaseGivenItem(413)) {
					shoppingLog("Successfully upgraded speed to level 1");
					break;
				}
				
				if(player.tankSpecification.velocityUpgradeLevel()==1 && attemptToPurchaseGivenItem(417)) {
					shoppingLog("Successfully upgraded speed to level 2");
					break;
				}
				
				break;
				
			case 26: //shopping card
				// Bought only when the tank does not already hold one.
				if(!player.hasShoppingCard())
					attemptToPurchaseGivenItem(405);
				break;
			case 27: //bribe the shop
				boolean bribeSuccessful=false;
				// Buys item 407 repeatedly until a purchase is refused; each success deducts its
				// price before the next attempt.
				while(attemptToPurchaseGivenItem(407))
					bribeSuccessful = true;
				
				if(bribeSuccessful)
					shoppingLog("Bribed the shop");
				break;
		}
	}
	
	/**
	 * Returns true only after granting the item and deducting its price. IDs -1 and 500 are
	 * refused without a lookup, so empty strategy slots cost nothing. The price must be strictly
	 * below credits, so 1000 credits cannot buy a 1000-credit item.
	 */
	private boolean attemptToPurchaseGivenItem(int specificationID) {
		if(specificationID==-1)
			return false;
		if(specificationID==500)
			return false;
		// IDs are looked up in the shared pre-built catalogue; an unknown ID is logged and
		// refused.
		WeaponSpecification weaponToPurchase = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(specificationID);
		if(weaponToPurchase==null) {
			shoppingLog(player.name + " attempted to purchase an item with an invalid id (" +specificationID+").");
		} else {
			int actualPrice = weaponToPurchase.actualPrice(player);
			if(actualPrice<player.credits) {
				shoppingLog(player.name + " is considering to purchase " + weaponToPurchase.fullName + " for "+ actualPrice);
				
				int portNumber = weaponToPurchase.portNumber;
				// Only items placed in ports 1 to 6 are checked against the current port content;
				// other items go straight to the grant.
				if(portNumber>=1&&portNumber<=6) {
					WeaponSpecification currentWeaponInGivenPort = player.getWeaponFromPortNumber(portNumber);
					int amountOfFireUnitsHeldInGivenPort = player.getFireUnitsFromPortNumber(portNumber);
					if(currentWeaponInGivenPort!=null) {
						
						if(currentWeaponInGivenPort.specificationID == specificationID ) { //if it contains the same type of weapon
							// A purchase of the same weapon is logged as adding 100 units, so it
							// is refused when held + 100 exceeds the strategy maximum; e.g. 250
							// held with a maximum of 300 gives 350 and fails.
							if(amountOfFireUnitsHeldInGivenPort+100>player.robotSpecification.shoppingStrategyMaximumFireUnitsThatBePurchased) {
								shoppingLog("The " + weaponToPurchase.fullName + " could not be purchased because "  + amountOfFireUnitsHeldInGivenPort + " are already held");
								return false;
							}else {
								shoppingLog(player.name + " upgraded " + weaponToPurchase.fullName + " with 100 units for " + actualPrice + " previously having " + amountOfFireUnitsHeldInGivenPort + " fire units");
							}
						}
						else
						{
							// Replacing another weapon is refused when the held units, valued at
							// that weapon's price per 100, exceed the allowed expense; e.g. 150
							// units of a 200-credit weapon are valued at 300.
							if(((float)amountOfFireUnitsHeldInGivenPort/100.0f)*currentWeaponInGivenPort.price>player.robotSpecification.shoppingStrategyMaximumFireUnitExpenseWhenWeaponBeingReplaced) {
								shoppingLog("The " + weaponToPurchase.fullName + " could not be purchase because " + amountOfFireUnitsHeldInGivenPort + " of " + currentWeaponInGivenPort.fullName + " are already held in the same port");
								return false;
							} else {
								shoppingLog(player.name + " purchased " + weaponToPurchase.fullName + " for " + actualPrice + " replacing " + currentWeaponInGivenPort.fullName + " having " + amountOfFireUnitsHeldInGivenPort + " fire units");
							}
						}
					}
					else {
						shoppingLog(player.name + " purchased " + weaponToPurchase.fullName + " for " + actualPrice + " over empty port"); 
					}
				}
				
				// Credits are reduced only after the grant call, by the price computed for this
				// player above.
				player.grantWeapon(weaponToPurchase);
				player.credits-=actualPrice;
				shoppingLog("Purchase successful");
				return true;
			} else {
				shoppingLog(player.name + " wanted to purchase " + weaponToPurchase.fullName + " but could not afford.");
			}
		}
		return false;
	}
	
	/**
	 * Tries the strategy's first through fifth favourite item IDs in rank order and stops at the
	 * first that attemptToPurchaseGivenItem accepts, so a lower-ranked item is bought only when
	 * every higher one was refused. weaponStrategyID must be 1 to 8, or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void attemptToPurchaseMostAffordableWeaponFromGivenWeaponStrategy(int weaponStrategyID) { //note the first strategy is invoked with 1 is passed to weaponStrategyID, the second with 2 etc
		int[] strategyFirstFavourite = new int[8];
		strategyFirstFavourite[0] = player.robotSpecification.weaponStrategyFavourite1;
		strategyFirstFavourite[1] = player.robotSpecification.weaponStrategyFavourite2;		
		strategyFirstFavourite[2] = player.robotSpecification.weaponStrategyFavourite3;
		strategyFirstFavourite[3] = player.robotSpecification.weaponStrategyFavourite4;		
		strategyFirstFavourite[4] = player.robotSpecification.weaponStrategyFavourite5;
		strategyFirstFavourite[5] = player.robotSpecification.weaponStrategyFavourite6;		
		strategyFirstFavourite[6] = player.robotSpecification.weaponStrategyFavourite7;
		strategyFirstFavourite[7] = player.robotSpecification.weaponStrategyFavourite8;		
		
		int[] strategySecondFavourite = new int[8];
		strategySecondFavourite[0] = player.robotSpecification.weaponStrategySecondFavourite1;
		strategySecondFavourite[1] = player.robotSpecification.weaponStrategySecondFavourite2;		
		strategySecondFavourite[2] = player.robotSpecification.weaponStrategySecondFavourite3;
		strategySecondFavourite[3] = player.robotSpecification.weaponStrategySecondFavourite4;		
		strategySecondFavourite[4] = player.robotSpecification.weaponStrategySecondFavourite5;
		strategySecondFavourite[5] = player.robotSpecification.weaponStrategySecondFavourite6;		
		strategySecondFavourite[6] = player.robotSpecification.weaponStrategySecondFavourite7;
		strategySecondFavourite[7] = player.robotSpecification.weaponStrategySecondFavourite8;		
		
		int[] strategyThirdFavourite = new int[8];
		strategyThirdFavourite[0] = player.robotSpecification.weaponStrategyThirdFavourite1;
		strategyThirdFavourite[1] = player.robotSpecification.weaponStrategyThirdFavourite2;		
		strategyThirdFavourite[2] = player.robotSpecification.weaponStrategyThirdFavourite3;
		strategyThirdFavourite[3] = player.robotSpecification.weaponStrategyThirdFavourite4;		
		strategyThirdFavourite[4] = player.robotSpecification.weaponStrategyThirdFavourite5;
		strategyThirdFavourite[5] = player.robotSpecification.weaponStrategyThirdFavourite6;		
		strategyThirdFavourite[6] = player.robotSpecification.weaponStrategyThirdFavourite7;
		strategyThirdFavourite[7] = player.robotSpecification.weaponStrategyThirdFavourite8;		
		
		int[] strategyFourthFavourite = new int[8];
		strategyFourthFavourite[0] = player.robotSpecification.weaponStrategyFourthFavourite1;
		strategyFourthFavourite[1] = player.robotSpecification.weaponStrategyFourthFavourite2;		
		strategyFourthFavourite[2] = player.robotSpecification.weaponStrategyFourthFavourite3;
		strategyFourthFavourite[3] = player.robotSpecification.weaponStrategyFourthFavourite4;		
		strategyFourthFavourite[4] = player.robotSpecification.weaponStrategyFourthFavourite5;
		strategyFourthFavourite[5] = player.robotSpecification.weaponStrategyFourthFavourite6;		
		strategyFourthFavourite[6] = player.robotSpecification.weaponStrategyFourthFavourite7;
		strategyFourthFavourite[7] = player.robotSpecification.weaponStrategyFourthFavourite8;		
		
		int[] strategyFifthFavourite = new int[8];
		strategyFifthFavourite[0] = player.robotSpecification.weaponStrategyFifthFavourite1;
		strategyFifthFavourite[1] = player.robotSpecification.weaponStrategyFifthFavourite2;		
		strategyFifthFavourite[2] = player.robotSpecification.weaponStrategyFifthFavourite3;
		strategyFifthFavourite[3] = player.robotSpecification.weaponStrategyFifthFavourite4;		
		strategyFifthFavourite[4] = player.robotSpecification.weaponStrategyFifthFavourite5;
		strategyFifthFavourite[5] = player.robotSpecification.weaponStrategyFifthFavourite6;		
		strategyFifthFavourite[6] = player.robotSpecification.weaponStrategyFifthFavourite7;
		strategyFifthFavourite[7] = player.robotSpecification.weaponStrategyFifthFavourite8;	
		
		boolean weaponPurchased=false;
		if(weaponPurchased==false) {
			weaponPurchased = attemptToPurchaseGivenItem(strategyFirstFavourite[weaponStrategyID-1]); //subtract one because first indexed is zero
		}
		
		if(weaponPurchased==false) {
			weaponPurchased = attemptToPurchaseGivenItem(strategySecondFavourite[weaponStrategyID-1]); //subtract one because first indexed is zero
		}
		
		if(weaponPurchased==false) {
			weaponPurchased = attemptToPurchaseGivenItem(strategyThirdFavourite[weaponStrategyID-1]); //subtract one because first indexed is zero
		}
		
		if(weaponPurchased==false) {
			weaponPurchased = attemptToPurchaseGivenItem(strategyFourthFavourite[weaponStrategyID-1]); //subtract one because first indexed is zero
		}
		
		if(weaponPurchased==false) {
			weaponPurchased = attemptToPurchaseGivenItem(strategyFifthFavourite[weaponStrategyID-1]); //subtract one because first indexed is zero
		}
	}

	// ===================== Shipmate healing (Outer Healer / medic) =====================
	// Medic roles may carry an Outer Healer (weapon ID 332) and use it to heal wounded
	// teammates. Healing only runs in TEAMS mode and is randomly gated.

	/** The tank we are currently driving over to heal (null when not mid-heal). */
	private DZonePlayer medicTarget;
	/**
	 * Clock time when the current approach began; medicTick ends the approach once it is older
	 * than 3000 ms scaled by game pace.
	 */
	private long medicSince;
	/**
	 * Its large negative start makes the cooldown check pass before the first heal.
	 */
	private long medicLeft = -1000000; // time the last heal ended
	/**
	 * Clock time of the last idle scan, limiting scans to one per 1500 ms times pace.
	 */
	private long medicChecked;

	/**
	 * The two shield limits leave a gap: an approach starts only at shields of 60 or less and is
	 * abandoned for recovery only above 80.
	 */
	static final float MEDIC_WOUNDED = 60f; // approach a tank only under this much shield
	static final float MEDIC_HEALED = 80f;  // stop once past this much shield
	static final float MEDIC_RANGE = 500f;  // only heal this close
	static final float MEDIC_SAFE = 150f;   // never start a heal with an enemy inside this
	static final float MEDIC_THREAT = 120f; // an enemy inside this cancels a heal

	/** True only for medic-carrying roles. */
	private boolean medicType(){
		// Medic roles are identified by the robot's name.
	   String role = (player.robotSpecification != null && player.robotSpecification.name != null)
				? player.robotSpecification.name : "";
	   // A null specification or name yields an empty role and so false; matching is by substring,
	   // so any name containing either word qualifies.
	   return role.indexOf("Seeker") >= 0
	   		|| role.indexOf("Defender") >= 0;
	}

	/** True for the Defender role. */
	private boolean isDefender(){
		// Reads robotSpecification without a null check; in both callers here medicType has
		// already returned true, which requires a non-null specification.
		return player.robotSpecification.name != null
				&& player.robotSpecification.name.indexOf("Defender") >= 0;
	}

	/** Repairing a shipmate is a team action: TEAMS mode only. */
	private static boolean teams(){
		return Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS;
	}

	/** While shopping, medic roles may buy the Outer Healer. */
	private void considerMedicPurchase(){
		if(!teams() || !medicType()) return;
		WeaponSpecification specimen = Reference.preBuiltWeaponSpecifications
				.getPreBuiltSpecification(332);
		if(specimen == null) return;
		// Checks the port the Outer Healer would occupy, taken from the catalogue specification.
		WeaponSpecification carried = player.getWeaponFromPortNumber(specimen.portNumber);
		if(carried != null && (carried.specificationID != specimen.specificationID
				|| player.getFireUnitsFromPortNumber(specimen.portNumber) >= 200))
			return; // port holds something else, or enough healer units already
		// Skips when the purchase would leave fewer than 1500 credits; e.g. 2000 credits and a 600
		// price leave 1400, so nothing is bought.
		if(player.credits - specimen.actualPrice(player) < 1500) return; // keep a war chest
		// Defenders buy it more often than Seekers.
		if(SimMath.random() >= (isDefender() ? 0.55 : 0.35)) return;
		// attemptToPurchaseGivenItem still applies its own price and port checks.
		if(attemptToPurchaseGivenItem(specimen.specificationID))
			shoppingLog(player.name + " carries an Outer Healer (medic)");
	}

	/** Port holding the Outer Healer, or -1. */
	private int medicPort(){
		return player.getPortNumberFromWeaponSpecificationID(332);
	}

	/** The healer is loaded and there is enough weapon energy to fire it. */
	private boolean medicCanFire(){
		int port = medicPort();
		// Weapon energy equal to the healer's fuelUse is enough to fire.
		if(port == -1 || !player.hasWeaponInPort(port)) return false;
		WeaponSpecification carried = player.getWeaponFromPortNumber(port);
		return carried != null && player.weaponEnergy >= carried.fuelUse;
	}

	/**
	 * Counts only live enemies strictly closer than dist; serves as the safety check before a heal
	 * with MEDIC_SAFE and as the abort trigger during one with MEDIC_THREAT.
	 */
	private boolean enemyWithin(float dist){
		for(int i = 0; i < Reference.dzoneGame.numberOfPlayers(); i++){
			DZonePlayer other = Reference.dzoneGame.getPlayer(i + 1);
			if(other == player || other.aliveState == 0) continue;
			if(player.playerIsEnemy(other) && player.distanceToPlayer(other) < dist) return true;
		}
		return false;
	}

	/** The most urgent healable teammate in sight, or null. */
	private DZonePlayer woundedTeammate(){
		DZonePlayer neediest = null;
		float worst = 0;
		for(int i = 0; i < Reference.dzoneGame.numberOfPlayers(); i++){
			DZonePlayer mate = Reference.dzoneGame.getPlayer(i + 1);
			if(mate == player || mate.aliveState == 0) continue;
			if(player.playerIsEnemy(mate)) continue;
			if(mate.shields > MEDIC_WOUNDED) continue;
			if(player.distanceToPlayer(mate) > MEDIC_RANGE) continue;
			if(!clearLine(player.getX(), player.getY(), mate.getX(), mate.getY())) continue;
			float urgency = MEDIC_WOUNDED - mate.shields - player.distanceToPlayer(mate) / 25f;
			if(neediest == null || urgency > worst){ neediest = mate; worst = urgency; }
		}
		return neediest;
	}

	/** No walls between two points; true when no wall grid is available. */
	private static boolean clearLine(double ax, double ay, double bx, double by){
		// Network play uses the simulation's wall grid, otherwise the renderer's.
		RippleField grid = NetPlay.active ? SimWalls.grid()
				: Reference.zoneRenderer == null ? null : Reference.zoneRenderer.ripples;
		// Without a grid, or with a grid holding no walls, the line counts as clear.
		if(grid == null || !grid.hasWalls()) return true;
		float cell = grid.gridCell();
		float o = grid.gridOrigin();
		// Samples steps+1 evenly spaced points including both ends, where steps is the distance in
		// whole cells and at least 1; e.g. 100 units with 16-unit cells gives 6 steps and 7
		// samples.
		int steps = Math.max(1, (int)(SimMath.hypot(bx - ax, by - ay) / cell));
		for(int i = 0; i <= steps; i++){
			double t = i / (double)steps;
			// World coordinates become grid indices by subtracting the origin and dividing by the
			// cell size, truncated by the int cast.
			int gx = (int)((ax + (bx - ax) * t - o) / cell);
			int gy = (int)((ay + (by - ay) * t - o) / cell);
			if(grid.wallAt(gx, gy)) return false;
		}
		return true;
	}

	/**
	 * A no-op when no heal is under way, so it never restarts the cooldown on its own; otherwise
	 * it clears the target, stamps medicLeft for the cooldown and sends instruction 5.
	 */
	private void leaveMedic(){
		if(medicTarget == null) return;
		medicTarget = null;
		medicLeft = Environment.currentTime();
		player.acceptInstruction(5);
	}

	/**
	 * Drives the healing behaviour. Returns true when this tick is spent healing.
	 */
	public boolean medicTick(){
		// Game pace scales every time window below; e.g. a pace of 2 doubles the 3000 ms approach
		// limit to 6000 ms.
		long now = Environment.currentTime();
		float pace = Environment.gamePace();

		// In the middle of driving over to heal. Leave immediately if it no longer
		// qualifies, otherwise close in and pull the trigger.
		if(medicTarget != null){
			// An approach ends on timeout, the mate dying or passing MEDIC_HEALED, an enemy inside
			// MEDIC_THREAT, the healer no longer able to fire, the mate leaving range or a wall
			// between them; leaveMedic then starts the cooldown.
			boolean abort = now - medicSince > (long)(3000 * pace)
					|| medicTarget.aliveState == 0
					|| medicTarget.shields > MEDIC_HEALED
					|| enemyWithin(MEDIC_THREAT)
					|| !medicCanFire()
					|| player.distanceToPlayer(medicTarget) > MEDIC_RANGE
					|| !clearLine(player.getX(), player.getY(),
							medicTarget.getX(), medicTarget.getY());
			if(abort){
				leaveMedic();
				return false;
			}
			// Instruction 2 is sent on every approach tick, and targetType and target are
			// overwritten with the mate, replacing whatever the other targeting methods chose,
			// before turnTowardsTarget aims at the mate's lead point.
			player.acceptInstruction(2);
			targetType = TANK;
			target = medicTarget;
			turnTowardsTarget();
			double toTarget = SimMath.atan2(
					medicTarget.getY() - player.getY(), medicTarget.getX() - player.getX());
			// Wraps the bearing difference into [0, π]; e.g. bearing 0.1 with heading 6.2 gives
			// -6.1, then 3.3248, minus π leaves 0.183 radians, about 10.5 degrees, which is not
			// yet under 5 degrees.
			double off = Math.abs(((toTarget - player.getAngle()) % (2 * Math.PI)
					+ 3 * Math.PI) % (2 * Math.PI) - Math.PI);
			// Firing is tested against the mate's current bearing, while the turn above aims at
			// its lead point.
			if(off < Math.toRadians(5)){
				player.selectPort(medicPort());
				player.acceptInstruction(7);
				leaveMedic(); // one shot per approach
			}
			return true;
		}

		// Idle: look for work at most once every 1.5 seconds (scaled by game pace).
		if(now - medicChecked < (long)(1500 * pace)) return false;
		medicChecked = now;
		if(!teams() || !medicType() || !medicCanFire()) return false;
		if(now - medicLeft < (long)((isDefender() ? 12000 : 15000) * pace)) return false; // recharge between heals
		// A heal is not started with an enemy inside MEDIC_SAFE, a wider radius than the
		// MEDIC_THREAT that aborts one under way.
		if(enemyWithin(MEDIC_SAFE)) return false;
		DZonePlayer mate = woundedTeammate();
		if(mate == null) return false;
		// Non-deterministic: not every idle moment, even with a candidate, becomes a heal.
		// The Defender answers more often than the Seeker.
		if(SimMath.random() >= (isDefender() ? 0.45 : 0.3)) return false;
		// Choosing a mate counts as a healing tick; driving and firing begin on the next call,
		// through the branch above.
		medicTarget = mate;
		medicSince = now;
		// Setting the system property dzone.debug.medic to any value logs each new heal to
		// standard error.
		if(System.getProperty("dzone.debug.medic") != null)
			System.err.println("MEDIC " + player.name + " -> " + mate.name + " (shields " + (int)mate.shields + ")");
		return true;
	}

	/**
	 * All shopping messages go to standard output.
	 */
	private void shoppingLog(String s) {
		System.out.println(s);
	}

}
