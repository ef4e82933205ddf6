/*
 * Holds one tank's game-long and round-long state and turns its brain's instructions into motion,
 * firing, damage and scoring. Callers reset it with prepareForStartOfGame and
 * prepareForStartOfRound. Each frame, moveAndRotate turns the movement flags set by
 * acceptInstruction into momentum and scales it by the engine power ramp. rigidBodyMove then
 * applies that motion, resolving collisions with other tanks and background objects through
 * impulses that may push them. takeDamage applies hits, credits the missile's owner and handles
 * destruction. Weapons sit in a port table that grantWeapon fills and fireWeapon drains, and most
 * methods read the shared game, round and players through Reference.
 */
import java.io.File;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is just a support class that contains data for each player,
 * such as position and score.  All actions are done by the DZonePlayer's
 * brain.
 */
class DZonePlayer {

	// identification
	String name;
	/**
	 * Created in the constructor with a reference to this player before the other fields are set;
	 * moveAndRotate reports applied turns to it and takeDamage reports the attacker.
	 */
	public DZoneBrain brain;

	// scores
	private float score;
	/**
	 * Spendable money; prepareForStartOfGame sets the opening amount and takeDamage adds
	 * DZoneGame.hitCredits to the owner for each scored hit on an enemy.
	 */
	public int credits;
	/**
	 * Captured by prepareForStartOfRound so scoreOverLastRound returns only what was gained since.
	 */
	private float scoreAtStartOfRound;
	/**
	 * Kills go to a missile's owner and deaths to the victim in takeDamage; the fire count feeds
	 * damageFireRatio. All are zeroed at the start of each game.
	 */
	private int numberOfKills;
	private int numberOfDeaths;
	private int numberOfTimesWeaponFired;
	private float totalDamageInflicted;

	// extras granted through grantWeapon
	public boolean hasShoppingCard;
	public boolean hasLargerDeath;
	public boolean hasFastRecharge;
	public boolean hasAutoHealer;

	// true once an owned Shopping Card has been suspended for leaving the D-Zone
	public boolean shoppingCardOwnedButSuspended;

	/**
	 * Integer specification ID to a Float running total of damage this player has dealt with that
	 * weapon; takeDamage adds to it and specificationIDOfFavouriteWeapon reads it.
	 */
	public Hashtable damageInflictedByWeaponSpecification;
	/**
	 * Keyed by the DZonePlayer that was hit, valued by a Float running total; takeDamage records
	 * only hits on enemies.
	 */
	public Hashtable damageInflictedTowardsPlayer;

	// specification for this robot type
	public RobotSpecification robotSpecification;
	
	// Tank equipment (tank and weapons) used by this player
	// can be upgraded during the game
	public TankSpecification tankSpecification;

   
	// current position
	private double x;
	private double y;
	/**
	 * Heading in radians as accumulated by movement, not wrapped; getAngle reduces it into 0 to
	 * 2π.
	 */
	private float angle;

	// set by acceptInstruction -- the state of what to do next frame
	private int forwardMovement;
	/**
	 * Each is -1, 0 or 1, set by acceptInstruction and read by moveAndRotate every frame to
	 * accelerate or brake.
	 */
	private int angleMovement; 

	// allows repeated consecutive movements to be ignored
	private int lastMovementInstruction; 

	// momentum allows tank to respond to control inputs
	private double translationalMomentum;
	/**
	 * Current drive speed and turn rate, clamped to the tank specification's maximums while under
	 * command and rebuilt by afterContact after a collision.
	 */
	private double angularMomentum;
   
	/**
	 * Integer port number (1 to numberOfWeaponPorts) to WeaponPort; an absent key means the port
	 * is empty.
	 */
	private Hashtable weapons;
	/**
	 * Port used by fireWeapon, kept in 1 to numberOfWeaponPorts by changeWeapon.
	 */
	private int selectedPort;
  
	public static final int numberOfWeaponPorts = 6;
  
	/**
	 * Both run from 0 to 100: fireWeapon spends weapon energy and the recharge refills it,
	 * takeDamage drains shields and destroys the tank at zero.
	 */
	public float weaponEnergy;
	public float shields;
	public int aliveState;
	public static final int DESTROYED = 0;
	public static final int ALIVE = 1;
  
	// shield timing
	private boolean shieldActive;
	/**
	 * Time from Environment.currentTime() compared with the active shield specification's lifespan
	 * in turnShieldOffIfExpired.
	 */
	private long shieldTurnedOnAt;
  
	// another countdown
	private boolean teleportInProcess;
	/**
	 * Countdown start; the jump happens TELEPORT_SOUND_MS times the game pace later.
	 */
	private long teleportStartedAt;
  
	/**
	 * Kept so the expiry check and shieldLeft use the lifespan of the shield most recently
	 * switched on.
	 */
	private WeaponSpecification shieldSpecificationTurnedOn;

    
	// movement and shield sounds -- stopped when the round ends or the player dies
	public AudioClip forwardMovementSound;
	public AudioClip angleMovementSound;
	public AudioClip shieldSound;

	public TankSpecification getTankSpecification() {
		return tankSpecification;
	}

	public int getNumberOfKills() {
		return numberOfKills;
	}

	public void setNumberOfKills(int numberOfKills) {
		this.numberOfKills = numberOfKills;
	}

	public int getNumberOfDeaths() {
		return numberOfDeaths;
	}

	public void setNumberOfDeaths(int numberOfDeaths) {
		this.numberOfDeaths = numberOfDeaths;
	}

	public int getNumberOfTimesWeaponFired() {
		return numberOfTimesWeaponFired;
	}

	public void setNumberOfTimesWeaponFired(int numberOfTimesWeaponFired) {
		this.numberOfTimesWeaponFired = numberOfTimesWeaponFired;
	}

	public float getTotalDamageInflicted() {
		return totalDamageInflicted;
	}

	public void setTotalDamageInflicted(float totalDamageInflicted) {
		this.totalDamageInflicted = totalDamageInflicted;
	}

	public float score() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * Builds the brain and robot specification, then resets game state; name is assigned before
	 * prepareForStartOfGame because that method reads it. The three looping clips load only when
	 * sound is enabled and otherwise stay null, which is why each use of them is null-checked.
	 */
	public DZonePlayer(String robotType, String name) {
		brain = new DZoneBrain(this);
		robotSpecification = new RobotSpecification(robotType);
		this.name = name;
		prepareForStartOfGame();

		// movement and shield sounds are played through this class
		if (DZoneSetupWindow.soundMode != 0) {
			try { 
				forwardMovementSound = JCAudio.newAudioClip(GameFiles.file("sounds" + File.separator + "forwardMovement.wav"));
				angleMovementSound = JCAudio.newAudioClip(GameFiles.file("sounds" + File.separator + "angleMovement.wav"));
				shieldSound = JCAudio.newAudioClip(GameFiles.file("sounds" + File.separator + "shieldActive.wav"));
			} catch(MalformedURLException e) {
				System.err.println("Error loading movement sounds from DZonePlayer constructor." + e);
			}
		}
	}

	/**
	 * Resets everything that lasts a whole game: a fresh type-0 tank, zero score and statistics,
	 * empty damage tables and no extras. The weapon table is replaced before the starting item is
	 * granted, so grantWeapon sees no weapon from the previous game.
	 */
	public void prepareForStartOfGame() {
		tankSpecification = new TankSpecification(0);
		score = 0;
		credits = 600;
		if (StringTools.find(name,"gmal") != -1) credits = 100000;
		{
			// A dzone.testCredits system property overrides the opening credits; a value that is
			// not an integer is ignored and the earlier amount stays.
			String testCredits = System.getProperty("dzone.testCredits");
			if (testCredits != null) {
				try { 
					credits = Integer.parseInt(testCredits);
				} catch(NumberFormatException e) {
				}
			}
		}
		selectedPort = 1;
		numberOfKills = 0;
		numberOfDeaths = 0;
		numberOfTimesWeaponFired = 0;
		totalDamageInflicted = 0;
		damageInflictedByWeaponSpecification = new Hashtable();
		damageInflictedTowardsPlayer = new Hashtable();
		hasShoppingCard = false;
		hasLargerDeath = false;
		hasFastRecharge = false;
		hasAutoHealer = false;
		shoppingCardOwnedButSuspended = false;
		weapons = new Hashtable();
		// Specification 300 goes through the normal grant path, so it lands in whatever port its
		// specification names.
		grantWeapon(Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(300));
	}

	// engine power ramping up smoothly from 0 to 1 after the round starts
	public float power() { 
		// Full power when no round exists; otherwise seconds since the round started, minus a
		// fixed half second and this player's random powerDelay.
		DZoneRound round = Reference.dzoneGame.dzoneRound;
		if (round == null) return 1;
		float time = (Environment.simulationClock - round.timeWhenRoundStarted()) / 1000.0f - 0.5f
			- powerDelay;
		// Nothing until the delay has passed, full power once POWER_RAMP seconds more have gone
		// by.
		if (time <= 0) return 0;
		if (time >= POWER_RAMP) return 1;
		// Smoothstep 3x² − 2x³ over the ramp: at x = 0.5 it gives 0.25 × 2 = 0.5, with zero slope
		// at both ends so start and finish are gentle.
		float x = time / POWER_RAMP;
		return x * x * (3 - 2 * x);
	}
	/**
	 * Ramp length in seconds, proportional to Environment.GAME_SPEED.
	 */
	static final float POWER_RAMP = 2 * Environment.GAME_SPEED;
	// random 0..0.4 s delay chosen at each round start
	private float powerDelay;
	/**
	 * Instruction codes for acceptInstruction, also used as keys by
	 * preventInstructionForMilliseconds.
	 */
	public static final int MOVE_FORWARDS = 0;
	public static final int MOVE_BACKWARDS = 1;
	public static final int STOP_MOVING = 2;
	public static final int TURN_CLOCKWISE = 3;
	public static final int TURN_ANTICLOCKWISE = 4;
	public static final int STOP_TURNING = 5;
	public static final int CHANGE_WEAPON = 6;
	public static final int FIRE_WEAPON = 7;

	/*
	 * Hull glow and drive both follow the engine power.
	 */
	public float hullGlow() {
		// power() stays in 0 to 1, so the glow runs from 0.3 to 1 and the hull is never fully
		// dark.
		return 0.3f + 0.7f * power();
	}
	/**
	 * Multiplier on commanded motion in moveAndRotate: 0.15 at zero power, so a tank creeps before
	 * its engine is ready, rising to 1.
	 */
	public float drive() {
		return 0.15f + 0.85f * power();
	}

	/**
	 * Per-round reset: new random power delay, full energy and shields, alive, no movement flags,
	 * and no shield or teleport running. Weapons, credits and score carry over.
	 */
	public void prepareForStartOfRound() {
		powerDelay = (float)( SimMath.random() * 0.4 );
		weaponEnergy = 100;
		shields = 100;
		aliveState = ALIVE;
		scoreAtStartOfRound = score;
		forwardMovement = 0;
		angleMovement = 0;
		// -1 matches no instruction code, so the first movement instruction of the round is always
		// applied.
		lastMovementInstruction = -1;
		shieldActive = false;
		teleportInProcess = false;
	}

	/**
	 * Also called by takeDamage on destruction so a dead tank stops its engine and shield loops.
	 */
	public void finishForEndOfRound() {
		// stop all the sounds of this player
		if (angleMovementSound != null) angleMovementSound.stop();
		if (forwardMovementSound != null) forwardMovementSound.stop();
		if (shieldSound != null) shieldSound.stop();
	}

	public float scoreOverLastRound() {
		return score - scoreAtStartOfRound;
	}
	public int numberOfKills() {
		return numberOfKills;
	}
	public int numberOfDeaths() {
		return numberOfDeaths;
	}
	public int damageFireRatio() {
		// nonsense values (e.g. nothing fired yet) are reported as 0
		int d =  (int) (totalDamageInflicted / numberOfTimesWeaponFired);
		if (d > 1000) d = 0;
		return d;
	}

	/**
	 * Largest per-victim total, or null if this player has recorded no hits; ties go to whichever
	 * key the Hashtable enumerates first, which has no defined order.
	 */
	public DZonePlayer mostDamageTo() {
		DZonePlayer favourite = null;
		float mostDamage = -1;
		for (Enumeration e = damageInflictedTowardsPlayer.keys();
			e.hasMoreElements(); ) {
			DZonePlayer p = (DZonePlayer) e.nextElement();
			float d = ((Float) damageInflictedTowardsPlayer.get(p)).floatValue();
			if (d > mostDamage) {
				mostDamage = d;
				favourite = p;
			}
		}
		return favourite;
	}

	/**
	 * Same scan for the smallest total; only players already hit are in the table, so one never
	 * hit is not considered.
	 */
	public DZonePlayer leastDamageTo() {
		DZonePlayer leastFavourite = null;
		float leastDamage = Float.MAX_VALUE;
		for (Enumeration e = damageInflictedTowardsPlayer.keys();
			e.hasMoreElements(); ) {
			DZonePlayer p = (DZonePlayer) e.nextElement();
			float d = ((Float) damageInflictedTowardsPlayer.get(p)).floatValue();
			if (d < leastDamage) {
				leastDamage = d;
				leastFavourite = p;
			}
		}
		return leastFavourite;
	}

	/**
	 * 0 for a player this one has never damaged.
	 */
	public float damageInflictedTowardsPlayer(DZonePlayer p) {
		Float d = ((Float) damageInflictedTowardsPlayer.get(p));
		if (d != null) {
			return d.floatValue();
		} else {
			return 0;
		}
	}
  
	/**
	 * ID with the largest recorded damage, or null if none; ties follow the table's enumeration
	 * order.
	 */
	public Integer specificationIDOfFavouriteWeapon() {
		Integer favourite = null;
		float mostDamage = -1;
		for (Enumeration e = damageInflictedByWeaponSpecification.keys();
			e.hasMoreElements(); ) {
			Integer spec = (Integer) e.nextElement();
			float d = ((Float) damageInflictedByWeaponSpecification.get(spec)).floatValue();
			if (d > mostDamage) {
				mostDamage = d;
				favourite = spec;
			}
		}
		return favourite;
	}
  
	/**
	 * Both setters overwrite the stored total rather than adding to it.
	 */
	public void setDamageInflictedByWeapon(WeaponSpecification spec, float d) {
		damageInflictedByWeaponSpecification.put(new Integer(spec.specificationID), 
			new Float(d));
	}
	public void setDamageInflictedTowardsPlayer(DZonePlayer p, float d) {
		damageInflictedTowardsPlayer.put(p, 
			new Float(d));
	}
	/**
	 * A linear scan over the keys with the same result as a direct lookup, 0 for an unknown ID.
	 */
	public float damageInflictedByWeapon(int specID) {
		for (Enumeration e = damageInflictedByWeaponSpecification.keys();
			e.hasMoreElements(); ) {
			Integer i = (Integer) e.nextElement();
			if (i.intValue() == specID) 
				return ((Float) damageInflictedByWeaponSpecification.get(i)).floatValue();
		}
		return 0;
	}
  
	public void grantWeapon(WeaponSpecification weaponSpecification) {
		// Grants the default 100 fire units.
		grantWeapon(weaponSpecification, 100);
	}
	/**
	 * A port number from 1 to numberOfWeaponPorts makes the specification a weapon; any other is
	 * matched by ID to tanks, extras and upgrades, and an ID none of the checks match changes
	 * nothing.
	 */
	public void grantWeapon(WeaponSpecification weaponSpecification,
			int fireUnits) {
		if (weaponSpecification.portNumber >= 1 && weaponSpecification.portNumber <= numberOfWeaponPorts) {
			// ammo for a weapon I already have: top it up by 100
			if (getWeaponFromPortNumber(weaponSpecification.portNumber) == weaponSpecification) {
				fireUnits = 100 + getFireUnitsFromPortNumber(weaponSpecification.portNumber);
			}
			weapons.put(new Integer(weaponSpecification.portNumber),
				new WeaponPort(weaponSpecification, fireUnits));
		} else {
			// tanks, extras and upgrades
			if (weaponSpecification.specificationID == 400)
				tankSpecification = new TankSpecification(0);
			// IDs 400 to 404 replace the whole tank specification with a new TankSpecification of
			// type 0 to 4, so later upgrade calls act on the new object.
			if (weaponSpecification.specificationID == 401)
				tankSpecification = new TankSpecification(1);
			if (weaponSpecification.specificationID == 402)
				tankSpecification = new TankSpecification(2);
			if (weaponSpecification.specificationID == 403)
				tankSpecification = new TankSpecification(3);
			if (weaponSpecification.specificationID == 404)
				tankSpecification = new TankSpecification(4);
			if (weaponSpecification.specificationID == 405)
				hasShoppingCard = true;
			if (weaponSpecification.specificationID == 406)
				hasLargerDeath = true;
			if (weaponSpecification.specificationID == 408)
				hasFastRecharge = true;
			if (weaponSpecification.specificationID == 409)
				hasAutoHealer = true;
			// ID 407 adds 500 score immediately instead of granting an item.
			if (weaponSpecification.specificationID == 407)
				score += 500;
			// individual upgrade components
			if (weaponSpecification.specificationID == 410 ||
				weaponSpecification.specificationID == 414)
				tankSpecification.upgradeWeaponFuelQuality();
			// Each upgrade has two IDs, one in 410 to 413 and one in 414 to 417, calling the same
			// method on the current tank specification.
			if (weaponSpecification.specificationID == 411 ||
				weaponSpecification.specificationID == 415)
				tankSpecification.upgradeArmour();
			if (weaponSpecification.specificationID == 412 ||
				weaponSpecification.specificationID == 416)
				tankSpecification.upgradeTurnRate();
			if (weaponSpecification.specificationID == 413 ||
				weaponSpecification.specificationID == 417)
				tankSpecification.upgradeVelocity();
		}
	}

	/**
	 * Does nothing when the port is already empty.
	 */
	public void removeWeaponFromPort(int port) {
		WeaponPort weaponPort = (WeaponPort) weapons.get(new Integer(port));
		if (weaponPort != null) {
			weapons.remove((new Integer(port)));
		}
	}

	/**
	 * null for an empty port.
	 */
	public WeaponSpecification getWeaponFromPortNumber(int port) {
		WeaponPort weaponPort = (WeaponPort) weapons.get(new Integer(port));
		if (weaponPort == null) {
			return null;
		} else {
			return weaponPort.weaponSpecification;
		}
	}
  
	// searches all ports for one holding that weapon
	public int getPortNumberFromWeaponSpecificationID(int specificationID) {
		// Checks ports 1 to 6 in order and returns the first holding the ID, or -1.
		for (int i=1;i<=6;i++) {
			WeaponPort weaponPort = (WeaponPort) weapons.get(new Integer(i));
			if (weaponPort != null && weaponPort.weaponSpecification.specificationID == specificationID)
				return i;
		}
		return -1;
	}
  
	/**
	 * -1 marks an empty port, distinct from a weapon with zero units left.
	 */
	public int getFireUnitsFromPortNumber(int port) {
		WeaponPort weaponPort = (WeaponPort) weapons.get(new Integer(port));
		if (weaponPort == null) {
			return -1;
		} else {
			return weaponPort.fireUnits;
		}
	}
	public void setFireUnitsFromPortNumber(int port, int fireUnits) {
		WeaponPort weaponPort = (WeaponPort) weapons.get(new Integer(port));
		if (weaponPort != null) {
			weaponPort.fireUnits = fireUnits;
		}
	}
	public WeaponSpecification selectedWeapon() {
		return getWeaponFromPortNumber(selectedPort);
	}
  
	/**
	 * A weapon with exactly 0 units counts as absent here, although getWeaponFromPortNumber still
	 * returns it.
	 */
	public boolean hasWeaponInPort(int portNumber) {
		WeaponPort weaponPort = (WeaponPort) weapons.get(new Integer(portNumber));
		if (weaponPort != null && weaponPort.fireUnits != 0) {
			return true;
		} else {
			return false;
		}
	}
  
  
	public int selectedPort() {
		return selectedPort;
	}
  
	/**
	 * Steps forward up to numberOfWeaponPorts times, wrapping 6 to 1, and stops at the first
	 * occupied port; with no weapons at all it makes a full cycle and ends where it started.
	 */
	public void changeWeapon() {
		for (int i=0;i<numberOfWeaponPorts;i++) {
			selectedPort++;
			if (selectedPort == (numberOfWeaponPorts + 1))
				selectedPort = 1;
			// only stop on a port that holds a weapon
			if (selectedWeapon() != null) return;
		}
	}
	/**
	 * Returns once the target is selected; since changeWeapon stops only on occupied ports, an
	 * empty target is never reached and the selection ends wherever six changes leave it.
	 */
	public void selectPort(int portNumber) {
		for (int x=0; x < numberOfWeaponPorts; x++) {
			if (selectedPort() == portNumber) 
				return;
			changeWeapon();
		}
	}
  
  
	/**
	 * False with no selected weapon; otherwise true when energy covers the fuel use, e.g. 30
	 * energy and a fuel use of 30 leaves 0 and is enough.
	 */
	public boolean enoughWeaponEnergyToFireSelectedWeapon() {
		WeaponSpecification w = selectedWeapon();
		if (w == null) {
			return false;
		} else {
			if (weaponEnergy - w.fuelUse < 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Setting the dzone.debug.fire property logs instructions and firing for human players.
	 */
	static final boolean DEBUG_FIRE = System.getProperty("dzone.debug.fire")!=null;
	/**
	 * These three shape turnResponse and speedResponse.
	 */
	static final double RESPONSE_POWER = 0.75;
	static final double STANDARD_TURN = 0.03;
	static final double STANDARD_SPEED = 0.8;
	static final double RESTITUTION = 0.15;    // clash bounce: 0 = no bounce, 1 = elastic
	static final double FRICTION = 0.35;       // sliding-contact friction coefficient
	static final double GYRATION = 0.42;       // fraction of radius giving rotational inertia
	static final double PUSH_EFFICIENCY = 0.7; // fraction of impulse passed to the other tank
	double knockDx;                            // external shove applied on the next move
	double knockDy;
	float knockTurn;
	// motion to be executed by rigidBodyMove this frame
	private double pendingDx;
	private double pendingDy;
	private float pendingTurn;
	/**
	 * Stamped when rigidBodyMove meets any obstruction; lastContactStrength is then set by
	 * afterContact, or to 1 when the move jams.
	 */
	public long lastContactTime;
	public float lastContactStrength;
  
	/*
	 * DZoneBrain instructs this player instance to do something.
	 * (e.g. rotate anticlockwise, fire weapon)
	 */
	public void acceptInstruction(int instruction) {
		if ( DEBUG_FIRE && robotSpecification.isHuman() ) System.err.println( 
          "INSTRUCTION " + instruction + " alive " + aliveState + " suppressed " +
          (instructionSupression!=null && instructionSupression.get( new Integer(instruction) )!=null) );
		// A destroyed tank ignores every instruction, stop commands included.
		if ( aliveState == DESTROYED ) return;
		// honour prevention of an instruction for a certain number of milliseconds
		if ( instructionSupression != null ) {
			Integer i = new Integer( instruction);
			// The stored value is an absolute expiry time: the instruction is dropped while now is
			// at or before it, and the entry is removed the first time it has passed.
			Long ti = (Long) instructionSupression.get( i );
			if ( ti != null ) {
				if ( ti >= Environment.currentTime() ) return;
				instructionSupression.remove( i );
			}
		}
		// Movement cases ignore a repeat of the last movement instruction, so a brain sending
		// MOVE_FORWARDS every frame sets the flag once. Driving and turning share that memory, so
		// MOVE_FORWARDS after a turn is applied again and leaves the same value.
		switch(instruction) {
			case MOVE_FORWARDS: 
				if (lastMovementInstruction != MOVE_FORWARDS) {
					forwardMovement = 1;
					lastMovementInstruction = MOVE_FORWARDS;
				}
				break;

			case MOVE_BACKWARDS: 
				if (lastMovementInstruction != MOVE_BACKWARDS) {
					forwardMovement = -1;
					lastMovementInstruction = MOVE_BACKWARDS;
    
				}
				break;

			// STOP_MOVING is applied even when repeated.
			case STOP_MOVING: 
				forwardMovement = 0;
				lastMovementInstruction = STOP_MOVING;
				break;
    
			case TURN_CLOCKWISE: 
				if (lastMovementInstruction != TURN_CLOCKWISE) {
					angleMovement = 1;
					lastMovementInstruction = TURN_CLOCKWISE;
					if (angleMovement == 0) {
						if (angleMovementSound != null && DZoneSetupWindow.soundMode == 2) {
							angleMovementSound.loop();
						}
					}
				}
				break;

			case TURN_ANTICLOCKWISE: 
				if (lastMovementInstruction != TURN_ANTICLOCKWISE) {
					angleMovement = -1;
					lastMovementInstruction = TURN_ANTICLOCKWISE;
					if (angleMovement == 0) {
						if (angleMovementSound != null && DZoneSetupWindow.soundMode == 2) {
							angleMovementSound.loop();
						}
					}
				}
				break;
    
			// The turning loop is stopped here only when soundMode is 2.
			case STOP_TURNING:
				if (angleMovementSound != null && DZoneSetupWindow.soundMode == 2) 
					angleMovementSound.stop();
				lastMovementInstruction = STOP_TURNING;
				angleMovement = 0;      
				break;

			// Weapon actions skip the repeat filter and leave lastMovementInstruction unchanged.
			case CHANGE_WEAPON:
				changeWeapon();
				break;

			case FIRE_WEAPON:
				fireWeapon();
				break;

		}
	}
  

	// position stuff
	public void setX(double x) { this.x = x; }
	/**
	 * Unwrapped angle, as stored.
	 */
	float rawAngle() { return angle; }
	public void setY(double y) { this.y = y; }
	public double getX() { return x; }
	public double getY() { return y; }
	public float getAngle() { return (float) positiveMod( angle, Math.PI * 2 ); }
	/*
	 * Modulo that is never negative.
	 */
	public static double positiveMod(double x,double mod) {
	  // Negative inputs are shifted by 1000 periods and retried: -1 with mod 2π becomes 2000π − 1,
	  // giving about 5.283. Anything below −1000 periods recurses again until it is non-negative.
	  if ( x >= 0 ) return x % mod;
	  return positiveMod( mod * 1000 + x, mod );
	}
	public void setAngle(float angle) { this.angle = angle; }

	// how strongly turning accelerates and brakes, rising with the tank's turn rate
	private double turnResponse() {
		// Faster-turning tanks accelerate and brake harder: a maximum turn rate of 0.06 gives
		// (0.06 / 0.03)^0.75 ≈ 1.68, and anything at or below the standard gives 1.
		return Math.max( 1, SimMath.pow
			( tankSpecification.maximumTurnRate() / STANDARD_TURN, RESPONSE_POWER ) );
	}
	// how strongly driving accelerates and brakes, rising with the tank's velocity
	private double speedResponse() {
		// Same rule for driving: a maximum velocity of 1.6 gives (1.6 / 0.8)^0.75 ≈ 1.68.
		return Math.max( 1, SimMath.pow
			( tankSpecification.maximumVelocity() / STANDARD_SPEED, RESPONSE_POWER ) );
	}
	/**
	 * Runs once per frame: flags become momentum, momentum becomes this frame's displacement,
	 * rigidBodyMove applies it with collisions, and then the shield and teleport timers and the
	 * round's zone check run. A current round must exist.
	 */
	public void moveAndRotate() {
		// this code just defines what happens to tanks when the instructions from the brain are
		// interpreted (stop, acceleration etc.)
		{
			// Runs while a turn is commanded or spin remains, so a released turn coasts to a stop.
			if ( angleMovement == 1 || angleMovement == -1
				|| angularMomentum != 0 ) {
				if ( angleMovement == 1 || angleMovement == -1 ) {
					// Each frame adds a quarter of the maximum turn rate times gameSpeed() and the
					// response; with both at 1, full spin takes four frames.
					angularMomentum += angleMovement * Reference.dzoneGame.gameSpeed() *
						tankSpecification.maximumTurnRate() / 4.0 * turnResponse();
					if ( angularMomentum > tankSpecification.maximumTurnRate() )
						angularMomentum = tankSpecification.maximumTurnRate();
					if ( angularMomentum < -tankSpecification.maximumTurnRate() )
						angularMomentum = -tankSpecification.maximumTurnRate();
				}
				if (angleMovement == 0) {
					// Braking removes a third of the maximum per frame and clamps at zero, so spin
					// stops without reversing.
					if ( angularMomentum > 0 ) {
						angularMomentum -= Reference.dzoneGame.gameSpeed() *
							tankSpecification.maximumTurnRate() / 3.0 * turnResponse();
						if ( angularMomentum < 0 ) angularMomentum = 0;
					} else {
						angularMomentum += Reference.dzoneGame.gameSpeed() *
							tankSpecification.maximumTurnRate() / 3.0 * turnResponse();
						if ( angularMomentum > 0 ) angularMomentum = 0;
					}
				}
				// only sets the pending turn; rigidBodyMove executes it below
				pendingTurn = -(float) angularMomentum * Reference.dzoneGame.gameSpeed() * 1.5f;
			}
			if (forwardMovement == 1 || forwardMovement == -1
				|| translationalMomentum != 0) {
				if (forwardMovement == 1 || forwardMovement == -1) {
					// Acceleration is an eighth of the maximum velocity per frame and braking
					// below a sixth: with gameSpeed() and the response at 1, full speed takes
					// eight frames and stopping from it six.
					translationalMomentum += forwardMovement * Reference.dzoneGame.gameSpeed() * 
						tankSpecification.maximumVelocity()/8 * speedResponse();
					if (translationalMomentum > tankSpecification.maximumVelocity())
						translationalMomentum = tankSpecification.maximumVelocity();
					if (translationalMomentum < -tankSpecification.maximumVelocity())
						translationalMomentum = -tankSpecification.maximumVelocity();
	    
					// the last time forward movement was on for any tank
					if (forwardMovement == 1) {
						// Updated for forward drive only, not reverse; the value is shared by all
						// tanks through DZoneBrain.
						DZoneBrain.timeOfLastForwardMovementOfAnyTank = Environment.currentTime();
					}
				}
				if (forwardMovement == 0) {
					if (translationalMomentum > 0) {
						translationalMomentum -= Reference.dzoneGame.gameSpeed() *
							tankSpecification.maximumVelocity() / 6 * speedResponse();
						if (translationalMomentum < 0) translationalMomentum = 0;
					} else {
						translationalMomentum += Reference.dzoneGame.gameSpeed() *
							tankSpecification.maximumVelocity() / 6 * speedResponse();
						if (translationalMomentum > 0) translationalMomentum = 0;
					}
				}

				// Displacement along the heading is momentum × gameSpeed() × 1.5, the same step
				// afterContact divides by when it rebuilds momentum.
				double newx = x + SimMath.cos(angle) * translationalMomentum * Reference.dzoneGame.gameSpeed() * 1.5;
				double newy = y + SimMath.sin(angle) * translationalMomentum * Reference.dzoneGame.gameSpeed() * 1.5;
				pendingDx = newx - x;
				pendingDy = newy - y;
			}
			// commanded motion scales with engine power; knocks are added on top
			float clash = drive();
			pendingDx *= clash; pendingDy *= clash; pendingTurn *= clash;
			// Knocks are added after the power scaling, so they act in full even before the engine
			// has power; clearing them makes each apply for one frame only.
			pendingDx += knockDx; pendingDy += knockDy; pendingTurn += knockTurn;
			knockDx = 0; knockDy = 0; knockTurn = 0;
		}
		// A frame with no motion skips the collision test.
		if ( pendingDx != 0 || pendingDy != 0 || pendingTurn != 0 ) {
			// The turn rigidBodyMove actually applied, which can differ from the commanded one, is
			// what the brain is told.
			float dMotor = rigidBodyMove( pendingDx, pendingDy, pendingTurn );
			if ( dMotor != 0 ) brain.adjustAmountTurned( dMotor );
		}
		// Cleared so a frame that commands nothing does not repeat the last displacement.
		pendingDx = 0; pendingDy = 0; pendingTurn = 0;
    
		// any timed countdowns are checked here
		turnShieldOffIfExpired();
		teleportIfCountDownExpired();
  
		// Dereferences the current round, so this method must not run between rounds.
		Reference.dzoneGame.dzoneRound.suspendShoppingCardIfTankIsTheFirstOutOfZone(this);

	}

	/**
	 * Equal to tankRadius().
	 */
	double knockRadius() {
		return tankRadius();
	}

	// mass relative to the basic tank, by price
	public double mass() {
		// Ratio of this tank's undiscounted price to that of specification 400, at least 1: a tank
		// costing three times as much weighs 3, a cheaper one still weighs 1. The inner max avoids
		// dividing by a zero base price.
		int basePrice = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(400).price;
		return Math.max(1, (double) tankSpecification.priceBeforeAllDiscounts() / Math.max(1, basePrice));
	}

	// the basic tank cannot push obstacles
	private double obstaclePushPower() {
		if (tankSpecification.type() == 0) return 0;
		// Grows with price: a price of 1000 gives 6.
		return 0.006 * tankSpecification.priceBeforeAllDiscounts();
	}

	private void pushObstacle(double x, double y, float angle, double[] arm, double impulseX, double impulseY) {
		// Nothing happens for the basic tank, when no obstacle overlaps the contact pose, or for a
		// negligible impulse.
		double pushPower = obstaclePushPower();
		if (pushPower <= 0) return;
		PositionedModel obstacle = overlappingObstacle(x, y, angle);
		if (obstacle == null) return;
		double strength = Math.sqrt(impulseX*impulseX + impulseY*impulseY);
		// Power is scaled by min(1, 2 × strength): an impulse of 0.25 gives half, 0.5 or more
		// gives full.
		if (strength < 1e-6) return;
		// the obstacle is pushed against the impulse the tank receives
		ObstaclePhysics.tankPushes(obstacle, x + arm[0], y + arm[1], -impulseX / strength, -impulseY / strength,
			pushPower * Math.min(1, strength * 2));
	}

	/**
	 * Moves this tank to the candidate pose only long enough to build its model, restoring the
	 * fields before the scan; returns the first overlapping background object in list order, or
	 * null.
	 */
	private PositionedModel overlappingObstacle(double x, double y, float angle) {
		double oldx = this.x, oldy = this.y;
		float oldangle = this.angle;
		this.x = x; this.y = y; this.angle = angle;
		PositionedModel myPositionedModel = constructPositionedModel();
		this.x = oldx; this.y = oldy;
		this.angle = oldangle;
		Vector backgroundObjects = Reference.dzoneGame.dzoneRound.backgroundObjects;
		for (int i=0; i<backgroundObjects.size(); i++) {
			PositionedModel obstacle = (PositionedModel) backgroundObjects.elementAt(i);
			if (myPositionedModel.intersectsWith(obstacle)) return obstacle;
		}
		return null;
	}

	/**
	 * Same pose swap, but checks live other tanks in player-number order and returns the first
	 * that overlaps.
	 */
	private DZonePlayer overlappingTank(double x, double y, float angle) {
		double oldx = this.x, oldy = this.y;
		float oldangle = this.angle;
		this.x = x; this.y = y; this.angle = angle;
		PositionedModel myPositionedModel = constructPositionedModel();
		this.x = oldx; this.y = oldy;
		this.angle = oldangle;
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer player = Reference.dzoneGame.getPlayer(i+1);
			if (player != this && player.aliveState != DESTROYED
				&& myPositionedModel.intersectsWith(player.constructPositionedModel())) {
				return player;
			}
		}
		return null;
	}

	// Rigid-body move with collision response: tries the whole motion, and on
	// contact turns the residual motion into an impulse at the contact point,
	// retrying up to four times.  Returns the turn actually applied.
	private float rigidBodyMove(double dx, double dy, float dtheta) {
		// Free path: the whole motion is applied unchanged.
		if ( tankAllowedToMoveIntoPosition(x + dx, y + dy, angle + dtheta) ) {
			x += dx; y += dy; angle += dtheta;
			return dtheta;
		}
		// already stuck where it stands: only try the turn
		if ( !tankAllowedToMoveIntoPosition(x, y, angle) ) {
			// If the current pose already overlaps something, translation is abandoned and only
			// the turn is tried, so overlapping tanks can still rotate.
			if ( tankAllowedToMoveIntoPosition(x, y, angle + dtheta) ) {
				angle += dtheta;
				return dtheta;
			}
			return 0;
		}
		// Inertia per unit mass: a radius of 10 gives (0.42 × 10)² = 17.64.
		double radius = tankRadius();
		double inertia = GYRATION * radius * (GYRATION * radius);
		double rdx = dx, rdy = dy, rdt = dtheta;
		// total motion requested this frame: translation plus the arc the spin sweeps
		double originalLength = Math.sqrt(dx*dx + dy*dy) + Math.abs(dtheta) * radius;
		// Stamped on any obstruction, even if a deflected motion then succeeds.
		lastContactTime = Environment.currentTime();
		// Each pass tries the current residual motion and commits it if free; otherwise the
		// contact is resolved into an impulse that corrects the residual for the next try.
		for (int iteration = 0; iteration < 4; iteration++) {
			double cdx = x + rdx, cdy = y + rdy;
			float cangle = (float) (angle + rdt);
			if ( tankAllowedToMoveIntoPosition(cdx, cdy, cangle) ) {
				x = cdx; y = cdy; angle = cangle;
				afterContact(rdx, rdy, rdt, originalLength);
				return (float) rdt;
			}
			// contact normal and arm: exact geometry where available, otherwise probed
			DZonePlayer hit = overlappingTank(cdx, cdy, cangle);
			double[] normal, arm;
			// An obstacle is looked up only when no tank overlaps, so ContactGeometry gets at most
			// one of the two.
			PositionedModel obstacle = hit == null
				? overlappingObstacle(cdx, cdy, cangle) : null;
			// When present, the result holds the normal in [0] and [1] and the world contact point
			// in [2] and [3], turned into an arm relative to the candidate centre.
			double[] geometric = ContactGeometry.contact(this, cdx, cdy, cangle, hit, obstacle);
			if (geometric != null) {
				normal = new double[] {geometric[0], geometric[1]};
				arm = new double[] {geometric[2] - cdx, geometric[3] - cdy};
			} else {
				normal = contactNormal(cdx, cdy, cangle);
				// With no geometry and no free probe direction the move is given up and handled as
				// jammed.
				if (normal == null) break;
				arm = contactArm(cdx, cdy, cangle, normal);
			}
			// contact point relative to the center; velocities with -dtheta cross arm
			double cross = arm[0] * normal[1] - arm[1] * normal[0];
			// invMaterial holds this tank's mass and invObstacle the other tank's inverse mass, or
			// 0 for a fixed obstacle, which therefore takes no share of the impulse.
			double invMaterial = mass(), invObstacle = hit != null ? 1 / hit.mass() : 0;
			// Velocity of the contact point: translation plus the spin rdt crossed with the arm.
			double vx = rdx - rdt * arm[1], vy = rdy + rdt * arm[0];
			double vn = vx * normal[0] + vy * normal[1];
			// Only approaching contact, with negative normal speed, makes an impulse; separating
			// motion only gets the nudge off the surface.
			if (vn < 0) {
				// With a normal speed of -1 the numerator is 1 + 0.15 = 1.15, divided by this
				// tank's mass, the arm's rotational term and the other tank's inverse mass.
				double j = -(1 + RESTITUTION) * vn
					/ (1 / invMaterial + cross * cross / (invMaterial * inertia) + invObstacle);
				// friction along the surface, capped by the Coulomb budget
				double tx = vx - vn * normal[0], ty = vy - vn * normal[1];
				double tangentSpeed = Math.sqrt(tx*tx + ty*ty), jt = 0, fx = 0, fy = 0;
				if (tangentSpeed > 1e-9) {
					fx = tx / tangentSpeed; fy = ty / tangentSpeed;
					double rcf = arm[0] * fy - arm[1] * fx;
					// The friction impulse opposes sliding and is the smaller of FRICTION × j and
					// what would stop sliding outright.
					jt = -Math.min(FRICTION * j,
						tangentSpeed / (1 / invMaterial + rcf * rcf / (invMaterial * inertia)));
				}
				double impulseX = j * normal[0] + jt * fx, impulseY = j * normal[1] + jt * fy;
				// The impulse becomes corrected motion: translation divided by mass, spin divided
				// by mass times inertia.
				rdx += impulseX / invMaterial;
				rdy += impulseY / invMaterial;
				rdt += (arm[0] * impulseY - arm[1] * impulseX) / (invMaterial * inertia);
				// the other tank is pushed as well
				if (hit != null && iteration == 0) {
					// On the first pass only, the other tank moves the opposite way by the impulse
					// times its inverse mass and PUSH_EFFICIENCY, and only if its new spot is
					// free; its angle is untouched.
					double ox = hit.x - impulseX * invObstacle * PUSH_EFFICIENCY;
					double oy = hit.y - impulseY * invObstacle * PUSH_EFFICIENCY;
					if (hit.tankAllowedToMoveIntoPosition(ox, oy, hit.angle)) {
						hit.x = ox; hit.y = oy;
					}
					clashWithTank( Math.abs(j) );
				}
				// Fixed obstacles get the push attempt and the wall-resistance effects, also on
				// the first pass only.
				if (hit == null && iteration == 0) {
					pushObstacle(cdx, cdy, cangle, arm, impulseX, impulseY);
					resistWall(cdx + arm[0], cdy + arm[1], normal, Math.abs(j));
				}
				// Ripple depth grows with the impulse, capped at 1.2.
				if (iteration == 0 && DZoneSetupWindow.renderStyle == 1) {
					Reference.zoneRenderer.pushRipple(
						(float) (cdx + arm[0]), (float) (cdy + arm[1]), 8,
						-(float) Math.min(1.2, Math.abs(j) * 0.6));
				}
			}
			// slight regression off the surface so the next test clears
			rdx += normal[0] * 0.06; rdy += normal[1] * 0.06;
		}
		// jammed this frame: momentum deflates, nothing is granted
		translationalMomentum *= 0.4; angularMomentum *= 0.4;
		// Reached after four failed passes or when no contact normal was found.
		lastContactStrength = 1;
		return 0;
	}

	/*
	 * Tank-vs-tank clash sound and contact grains.
	 */
	private void clashWithTank( double strength ) {
		// Impulses under 0.015, or sound turned off, produce nothing.
		if ( strength < 0.015
			|| DZoneSetupWindow.soundMode == 0 ) return;
		int tier = tankSpecification.tier();
		long now = Environment.realTime();
		// A sound needs 300 ms of real time since the previous clash and strength × 1.2 of at
		// least 0.1, i.e. strength of about 0.084 or more.
		if ( now - lastClashSound > 300 && strength * 1.2 >= 0.1 ) {
			clashCount++;
			// The file is picked by tank tier and a random variant from 1 to 3.
			Reference.jcSound.playSound( "sounds" + File.separator
				+ "tankClash" + tier + "_" + (1 + (int) (Math.random() * 3)) + ".wav",
				(int) (Math.random() * 10) );
		}
		// The timestamp moves on every qualifying clash, not only when a sound plays, so grinding
		// contact with gaps under 300 ms stays silent after the first clash.
		lastClashSound = now;
		tankGrains.contact( now, strength, "tankGrain" + tier );
	}
	/**
	 * Grain generators for tank and wall contact, one pair per player.
	 */
	private final ContactSound tankGrains = new ContactSound( 45, 150 );
	private final ContactSound wallGrains = new ContactSound( 90, 240 );
	/**
	 * Static, so it counts clash sounds across all players.
	 */
	static int clashCount;
	private long lastClashSound;
	// visual shake of the tank after a hit
	private double shakeX, shakeY, shakeA;          // position offset, angle offset
	private double shakeVX, shakeVY, shakeVA;       // their velocities
	/**
	 * Zero until the first kick; settleShake measures elapsed real time from it.
	 */
	private long shakeReal;                         // real-time anchor for the spring
	/**
	 * Shield gain of the last recharge frame, or 0 when shields were already full.
	 */
	public float autoHealFlow;   // current auto-healer rate
	/**
	 * Set when a teleport starts; repeated calls during one keep the first causer.
	 */
	public DZonePlayer teleportedBy; // who triggered the teleport
	/**
	 * Scaled by Environment.gamePace() in both teleportProgress and teleportIfCountDownExpired.
	 */
	static final long TELEPORT_SOUND_MS = 3036; // span of the teleport countdown
  
	// wall resistance while pressing: rendered effect, sound and grains
	private long lastResistSound;
	/**
	 * The effect is drawn for intensities of 0.08 and up; the sound then follows the same 300 ms
	 * rule as clashes and needs an intensity above 0.25, i.e. strength above about 0.21.
	 */
	private void resistWall(double x, double y, double[] normal, double strength) {
		float intensity = (float) Math.min(1, strength * 1.2);
		if (intensity >= 0.08f && DZoneSetupWindow.renderStyle == 1
			&& Reference.zoneRenderer != null)
			Reference.zoneRenderer.wallResist((float) x, (float) y,
				(float) normal[0], (float) normal[1], intensity);
		if (DZoneSetupWindow.soundMode == 0 || strength < 0.015) return;
		long realNow = Environment.realTime();
		if (realNow - lastResistSound > 300 && intensity > 0.25f) {
			Reference.jcSound.playSound("sounds" + File.separator + "wallResist.wav",
				(int) (Math.random() * 10));
		}
		lastResistSound = realNow;
		wallGrains.contact( realNow, strength, "wallGrain" + tankSpecification.tier() );
	}

	// After a contact, momentum takes the motion that was actually granted.
	// lastContactStrength: 1 = jammed, lower = freer.
	private void afterContact(double rdx, double rdy, double rdt, double originalLength) {
		// dt mirrors the step in moveAndRotate, so momentum becomes the granted displacement
		// projected on the heading divided by that step; sideways deflection is dropped from
		// momentum.
		double dt = Reference.dzoneGame.gameSpeed() * 1.5f;
		if (dt > 0) {
			translationalMomentum = (rdx * SimMath.cos(angle) + rdy * SimMath.sin(angle)) / dt;
			// Negated to match pendingTurn = -angularMomentum × step.
			angularMomentum = -rdt / dt;
		}
		// Granted length, measured like originalLength. If all 6 requested units are granted, 1 −
		// 6/6 = 0 and the strength is 0.2; if half, 0.5 + 0.2 = 0.7; results stay between 0 and
		// 1.2.
		double residual = Math.sqrt(rdx*rdx + rdy*rdy) + Math.abs(rdt) * tankRadius();
		lastContactStrength = (float) Math.max(0, Math.min(1, originalLength > 1e-9 ? 1 - residual / originalLength : 0) + 0.2);
	}

	/*
	 * Feeler test -- where the free space (and so the wall) lies around the
	 * stuck position.  Returns a unit vector pointing back out of the
	 * obstacle, or null if nothing free was found nearby.
	 */
	private double[] contactNormal(double x, double y, float angle) {
		// Tries rings of radius 0.3, 1 and 2.5 in turn, each with 12 probes 30° apart, and stops
		// at the first ring where any probe is free.
		double[] orad = {0.3, 1, 2.5};
		for (int r=0; r<orad.length; r++) {
			double sx = 0, sy = 0;
			int n = 0;
			for (int i=0; i<12; i++) {
				double a = i * Math.PI / 6;
				double cosa = SimMath.cos(a), sina = SimMath.sin(a);
				if (tankAllowedToMoveIntoPosition(
					x + cosa * orad[r], y + sina * orad[r], angle)) {
					// Free directions are summed as unit vectors: free only at 0° and 90° gives
					// (1, 1), normalised to about (0.707, 0.707).
					sx += cosa; sy += sina; n++;
				}
			}
			if (n > 0) {
				double len = Math.sqrt(sx*sx + sy*sy);
				// Free directions that cancel, such as exactly opposite pairs, give no usable
				// normal.
				if (len < 1e-9) return null;
				return new double[] {sx / len, sy / len};
			}
		}
		return null;
	}
	/*
	 * The part of the hull nearest the obstacle -- its contact point relative
	 * to the centre sets the torque.
	 */
	private double[] contactArm(double x, double y, float angle, double[] normal) {
		// Hull outline points in the tank's local frame, row 0 holding x and row 1 holding y.
		float[][] hull = TankGeometry.outline( tankSpecification.model3DMatrix );
		double cosA = SimMath.cos(angle), sinA = SimMath.sin(angle);
		double bestSupport = 1e9;
		int n = hull[0].length;
		double[] wx = new double[n], wy = new double[n], support = new double[n];
		for (int i=0; i<n; i++) {
			// Rotated by the candidate angle but not translated, so the result is already relative
			// to the centre.
			wx[i] = hull[0][i] * cosA - hull[1][i] * sinA;
			wy[i] = hull[0][i] * sinA + hull[1][i] * cosA;
			// projection along the contact normal; the lowest is deepest
			support[i] = wx[i] * normal[0] + wy[i] * normal[1];
			bestSupport = Math.min( bestSupport, support[i] );
		}
		// average every hull point within tolerance of the deepest support
		double sumX = 0, sumY = 0;
		int nc = 0;
		for (int i=0; i<n; i++) {
			// Averaging everything within 0.6 of the deepest point gives the middle of a flat face
			// touching the obstacle rather than one corner.
			if ( support[i] <= bestSupport + 0.6 ) {
				sumX += wx[i]; sumY += wy[i]; nc++;
			}
		}
		return new double[] { sumX / nc, sumY / nc };
	}
	/**
	 * 80% of the farthest model vertex from the centre; used for inertia, the swept arc of a turn
	 * and knocks.
	 */
	private double tankRadius() {
		return tankSpecification.model3DMatrix
			.maximumDistanceOfVertexToCenterWhenModelLoaded() * 0.8;
	}

	/**
	 * Places the tank at the candidate pose only while its model is built, then restores it; the
	 * pose is blocked if the model intersects any live other tank or any background object.
	 */
	public boolean tankAllowedToMoveIntoPosition(double x, double y, float angle) {
		double oldx = this.x, oldy = this.y;
		float oldangle = this.angle;
		this.x = x; this.y = y; this.angle = angle;
		PositionedModel myPositionedModel = constructPositionedModel();
		boolean collision = false;
		// Destroyed tanks are skipped, so wrecks do not block movement.
		for (int i=0;i<Reference.dzoneGame.numberOfPlayers();i++) {
			DZonePlayer player = Reference.dzoneGame.getPlayer(i+1);
			if (player != this && player.aliveState != DESTROYED) {
				if (myPositionedModel.intersectsWith(player.constructPositionedModel())) {
					collision = true;
					break;
				}
			}
		}
		// Background objects are tested only when no tank was hit, which gives the same answer
		// with less work.
		DZoneRound round = Reference.dzoneGame.dzoneRound;
		if (!collision) {
			for (int i=0; i<round.backgroundObjects.size(); i++) {
				if (myPositionedModel.intersectsWith(
					(PositionedModel) round.backgroundObjects.elementAt(i))) {
					collision = true;
					break;
				}
			}
		}
		this.x = oldx; this.y = oldy;
		this.angle = oldangle;
		return !collision;
	}

	/**
	 * In render style 1, unless NetPlay is active and a simulation pass is running, the model
	 * includes the shake offsets, so collision tests see the shaken pose. Each such call also
	 * advances the shake spring by the real time since the previous call.
	 */
	public PositionedModel constructPositionedModel() {
	  // with the shake applied, except for network simulation
	  if ( DZoneSetupWindow.renderStyle == 1
		&& (!NetPlay.active || !Environment.simulating) ) {
		settleShake();
		Matrix4f shook = new Matrix4f();
		shook.rotateZ((float) -(angle + shakeA));
		return new PositionedModel(null, tankSpecification.model3DMatrix,
			shook, (float) (x + shakeX), (float) (y + shakeY), 0);
	  }
	  return new PositionedModel(null, tankSpecification.model3DMatrix,
		orientationAsMatrix(), (float) x, (float) y, 0);
	}

	/*
	 * Kicks the shake spring when a missile hits, in proportion to the damage
	 * and against the tank's mass.
	 */
	void kick( DZoneMissile impact, double damage ) {
		// Only type-3 missiles that are not lasers, with positive damage and an ID outside 501 to
		// 504, shake the tank; that range includes IDs 501 and 502, which takeDamage fires as
		// debris on destruction.
		int impactSpec = impact == null ? -1 : impact.weaponSpecification.specificationID;
		if ( impact == null || impact.weaponSpecification.type != 3
			|| ZoneRenderer.isLaser( impact ) || damage <= 0
			|| ( impactSpec >= 501 && impactSpec <= 504 ) )
			return;
		double mass = mass();
		double ax = SimMath.cos( impact.getAngle() ), ay = SimMath.sin( impact.getAngle() );
		// Push falls with the square root of mass: 10 damage on mass 4 gives 20 / 2 = 10.
		double push = damage * 2 / Math.sqrt( mass );
		if ( System.getProperty( "dzone.debug.shake" ) != null ) {
			System.err.println( "SHAKE " + impact.weaponSpecification.fullName
				+ " damage " + ((int) (damage * 10)) / 10.0
				+ " mass " + ((int) (mass * 100)) / 100.0
				+ " push " + ((int) (push * 10)) / 10.0 + " u/s, peak about "
				+ ((int) (push / (26 * SimMath.pow( mass, 0.25 ) * Environment.GAME_SPEED * 1.6) * 100)) / 100.0
				+ " units" );
		}
		// The shake moves along the missile's heading.
		shakeVX += ax * push;
		shakeVY += ay * push;
		// off-centre hits also spin
		double rx = impact.getX() - x;
		double ry = impact.getY() - y;
		// Spin comes from the cross product of impact offset and heading over a gyration term
		// whose radius is at least 4.
		double r = Math.max( 4, tankRadius() );
		shakeVA += ( rx * ay - ry * ax ) * push / ( 0.42 * 0.42 * r * r ) * 0.8;
		// Starts the real-time anchor so the next settleShake has an interval to integrate.
		if ( shakeReal == 0 ) shakeReal = Environment.realTime();
	}
	/**
	 * Positions as drawn, shake included.
	 */
	double drawnX() { return x + shakeX; }
	double drawnY() { return y + shakeY; }
	/*
	 * Advances the damped shake spring in real time, in small sub-steps.
	 * Heavier tanks get a stiffer spring.
	 */
	private void settleShake() {
		long realNow = Environment.realTime();
		// The interval is capped at 0.1 s; the first call after the anchor is zero only sets it.
		double last = shakeReal == 0
			? 0 : Math.min( 0.1, ( realNow - shakeReal ) / 1000.0 );
		shakeReal = realNow;
		if ( last <= 0 ) return;
		boolean excited = shakeVX != 0 || shakeVY != 0 || shakeVA != 0
			|| shakeX != 0 || shakeY != 0 || shakeA != 0;
		// Nothing to integrate once all offsets and velocities are zero.
		if ( !excited ) return;
		// Stiffness rises with the fourth root of mass, so mass 16 doubles it compared with mass
		// 1; rotation is 1.3 times stiffer.
		double omega = 26 * SimMath.pow( mass(), 0.25 ) * Environment.GAME_SPEED * 1.6;
		final double z = 0.28, za = 0.28;   // damping ratios
		double omegaA = omega * 1.3;
		// Sub-steps of at most 4 ms: a 0.1 s interval gives 25 steps of 0.004 s.
		int steps = (int) Math.ceil( last / 0.004 );
		double h = last / steps;
		for ( int s = 0; s < steps; s++ ) {
			// Each velocity is updated first from spring and damping, then its offset with the new
			// velocity.
			shakeVX += ( -omega * omega * shakeX - 2 * z * omega * shakeVX ) * h;
			shakeX += shakeVX * h;
			shakeVY += ( -omega * omega * shakeY - 2 * z * omega * shakeVY ) * h;
			shakeY += shakeVY * h;
			shakeVA += ( -omegaA * omegaA * shakeA - 2 * za * omegaA * shakeVA ) * h;
			shakeA += shakeVA * h;
		}
		// Offsets are clamped to ±1.5 units and ±0.05 radians, so a large hit cannot throw the
		// drawn tank far.
		shakeX = Math.max( -1.5, Math.min( 1.5, shakeX ) );
		shakeY = Math.max( -1.5, Math.min( 1.5, shakeY ) );
		shakeA = Math.max( -0.05, Math.min( 0.05, shakeA ) );
		// settled: snap offsets and velocities to zero
		if ( Math.abs( shakeX ) + Math.abs( shakeY ) + Math.abs( shakeA ) * 10 < 0.001
			&& Math.abs( shakeVX ) + Math.abs( shakeVY ) + Math.abs( shakeVA ) * 10 < 0.01 ) {
			shakeX = shakeY = shakeA = 0;
			shakeVX = shakeVY = shakeVA = 0;
		}
	}
	/**
	 * Red-dot model, without shake.
	 */
	public PositionedModel constructPositionedModelOfRedDot() {
		return new PositionedModel( null,
			tankSpecification.model3DMatrixForRedDot,
			orientationAsMatrix(), (float) x, (float) y, 0 );
	}
	public Matrix4f orientationAsMatrix() {
		Matrix4f r = new Matrix4f();
		// Negated angle, the same convention constructPositionedModel uses when it adds the shake
		// angle.
		r.rotateZ(-angle);
		return r;
	}
  
	public void takeDamage(DZoneMissile missile) {
		// An active shield absorbs the hit: no damage and no score or credit for the owner, only a
		// deflection sound.
		if ( shieldActive ) {
			if ( DZoneSetupWindow.soundMode != 0 )
				Reference.jcSound.playSound(
					"sounds" + File.separator + "shieldDeflection.wav",
					(int) (Math.random() * 20));
			return;
		}
		DZonePlayer owner = missile.owner;
		// take armour, the owner's fuel quality and the owner's weapons
		// fuel ratio into account
		float damage = missile.getDamage() /
			tankSpecification.armour();
		// Trace: 20 raw damage, armour 2, owner fuel quality 1.5 and fuel ratio 80 gives 20 / 2 ×
		// 1.5 × 0.8 = 12. A missile without an owner is reduced by armour only.
		if (owner != null) damage *= owner.tankSpecification.weaponFuelQuality();
		if (owner != null) damage *= (float) owner.robotSpecification.weaponFuelRatio/100.0f;
		// the damage never takes the shields below zero
		if (damage > shields) damage = shields;
		// Damage was capped at the remaining shields, so the owner's score and totals count only
		// what the shields lost.
		shields -= damage;
		// The shake uses the capped damage.
		kick( missile, damage );
		// Score, credits and statistics go only to an enemy owner; friendly hits still cost
		// shields but earn nothing.
		if (owner != null && playerIsEnemy(owner)) {
			owner.score += damage;
			owner.totalDamageInflicted += damage;
			owner.credits += DZoneGame.hitCredits( missile, this, damage );
			float d = 0;
			if (owner.damageInflictedTowardsPlayer.get(this) != null) {
				d = ((Float) owner.damageInflictedTowardsPlayer.get(this)).floatValue();
			}
			owner.damageInflictedTowardsPlayer.put(this, 
				new Float(d + damage));

			float e = 0;
			Float f = (Float) owner.damageInflictedByWeaponSpecification.get(new Integer(missile.weaponSpecification.specificationID));
			if (f != null) {
				e = f.floatValue();
			}
			owner.damageInflictedByWeaponSpecification.put(new Integer( 
				missile.weaponSpecification.specificationID), 
				new Float(e + damage));
			// This player's brain records who hit it.
			brain.setTankLastTakenHitFrom(owner);
		}
		// Destruction: explosion sound, played twice with a larger death, zeroed energy, sounds
		// stopped and the state set to DESTROYED before debris is spawned.
		if (shields <= 0) {
			if (DZoneSetupWindow.soundMode != 0) {
				if (hasLargerDeath) {
					Reference.jcSound.playSound(
						"sounds" + File.separator + "mediumExplosion.wav",
						(int) (Math.random() * 10));
					Reference.jcSound.playSound(
						"sounds" + File.separator + "mediumExplosion.wav",
						(int) (Math.random() * 10));
				} else {
					Reference.jcSound.playSound(
						"sounds" + File.separator + "mediumExplosion.wav",
						(int) (Math.random() * 10));
				}
			}
			shields = 0;
			weaponEnergy = 0;
			finishForEndOfRound();
			aliveState = DESTROYED;
			// The kill is counted for any owner, enemy or not.
			if (owner != null) owner.numberOfKills ++;
			numberOfDeaths ++;
			// larger death: flash and electric bursts in the tank's colour
			if ( hasLargerDeath && Reference.zoneRenderer != null
				&& DZoneSetupWindow.renderStyle == 1 ) {
				// Tank colour reduced to its low 24 RGB bits.
				int tankColour = Reference.dzoneGame.tankColor(playerNumber(), 0).color & 0xffffff;
				Reference.zoneRenderer.flash((float)x, (float)y, 6.5f, 34);
				Reference.zoneRenderer.electricBurst((float)x, (float)y, 190, tankColour);
				Reference.zoneRenderer.electricBurstLater((float)x, (float)y, 110, tankColour, 0.25f);
			}

			// explosion debris: one wave, or four with a larger death
			for (int i=0;i<4;i++) {
				float launchVelocity = 2;
				if (hasLargerDeath()) {
					launchVelocity = 20;
				}
				if (i!=0 && !hasLargerDeath) break;
				// Only the first wave adds four slow, 4-second pieces at 0°, 90°, 180° and 270°.
				if (i==0) {
					WeaponSpecification spec = new WeaponSpecification(
						Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(501));
					spec.velocity = 0.5f;
					spec.lifeSpanInMilliseconds = 4000;
					spec.fire(this, x, y, 0,
						new VectorInR3(0,0,0), launchVelocity);
					spec.fire(this, x, y, 1.5707964f,
						new VectorInR3(0,0,0), launchVelocity);
					spec.fire(this, x, y, 3.1415927f,
						new VectorInR3(0,0,0), launchVelocity);
					spec.fire(this, x, y, 4.712389f,
						new VectorInR3(0,0,0), launchVelocity);
				}
				// Every wave fires four 501 pieces on the diagonals at speed 1 + i lasting 3 to 5
				// s, then four 502 pieces on the axes at 1.5 + i lasting 2 to 4 s with doubled
				// launch velocity.
				WeaponSpecification spec = new WeaponSpecification(
					Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(501));
				{
					spec.velocity = 1+i;
					spec.lifeSpanInMilliseconds =
						(int) (3000 + SimMath.random() * 2000);
					spec.fire(this, x, y, 0.7853982f, new VectorInR3(0,0,0), launchVelocity);
					spec.fire(this, x, y, 2.3561945f, new VectorInR3(0,0,0), launchVelocity);
					spec.fire(this, x, y, 3.9269907f, new VectorInR3(0,0,0), launchVelocity);
					spec.fire(this, x, y, 5.497787f, new VectorInR3(0,0,0), launchVelocity);
				}
				WeaponSpecification spec2 = new WeaponSpecification(
					Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(502));
				{
					spec2.velocity = 1.5f + i;
					spec2.lifeSpanInMilliseconds = (int) (2000 + SimMath.random() * 2000);
					spec2.fire(this, x, y, 0, new VectorInR3(0,0,0), 2*launchVelocity);
					spec2.fire(this, x, y, 1.5707964f, new VectorInR3(0,0,0), 2*launchVelocity);
					spec2.fire(this, x, y, 3.1415927f, new VectorInR3(0,0,0), 2*launchVelocity);
					spec2.fire(this, x, y, 4.712389f, new VectorInR3(0,0,0), 2*launchVelocity);
				}
			}
			// A larger death leaves a bigger, longer-lasting fading light.
			if (hasLargerDeath) {
				DZoneFadingLight.add(20, (float) x, (float) y, 40, 2600);
			} else {
				DZoneFadingLight.add(5, (float) x, (float) y, 40, 1500);
			}
		}
	}

	/*
	 * Recharges weapon energy (faster with fast recharge); the auto healer
	 * restores shields by the sum of reciprocal distances to other live tanks.
	 */
	public void restoreWeaponAndShieldEnergyOverOneFrame() {
		// Energy gains gameSpeed() / 10 per frame, 25% more with fast recharge, capped at 100.
		weaponEnergy += Reference.dzoneGame.gameSpeed() / 10.0f * (hasFastRecharge?1.25f:1.0f);
		if (weaponEnergy > 100) weaponEnergy = 100;
		if (hasAutoHealer()) {
			// Healing per frame is 4 × the sum of 1/distance to each live other tank: tanks at 20
			// and 40 units give (0.05 + 0.025) × 4 = 0.3. A tank at exactly the same spot is
			// skipped to avoid dividing by zero.
			float sumOfReciprocals = 0;
			for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
				DZonePlayer player = Reference.dzoneGame.getPlayer(i + 1);
				if (player != this && player.aliveState != DESTROYED) {
					double d = Math.sqrt(
						SimMath.pow(x - player.getX(), 2)
						+ SimMath.pow(y - player.getY(), 2));
					if (d != 0) sumOfReciprocals += 1/d;
				}
			}
			// Measured before the gain is added, so it reads 0 only when shields were already
			// full.
			autoHealFlow = shields < 100 ? sumOfReciprocals*4 : 0;
			shields += sumOfReciprocals*4;
			if (shields > 100) shields = 100;
		}
	}
  
	/**
	 * 1-based position in the game's player list, or -1 if this player is not in it.
	 */
	public int playerNumber() {
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			if (this == Reference.dzoneGame.getPlayer(i + 1)) {
				return i + 1;
			}
		}
		return -1;
	}

	/*
	 * Suspends the Shopping Card if the player owns one and it is not
	 * already suspended.
	 */
	public void suspendShoppingCardIfOwned() {
		// Later calls do nothing while the flag is set, so the alert is queued once;
		// prepareForStartOfGame resets it.
		if (hasShoppingCard && !shoppingCardOwnedButSuspended) {
			shoppingCardOwnedButSuspended = true;
			Reference.alertManager.messageQueued(
				name + " should stay within the D-Zone. Shopping card suspended.");
		}
	}
	/**
	 * A working Shopping Card sets prices to 75%.
	 */
	public float shoppingDiscount() {
		if (hasShoppingCard && !shoppingCardOwnedButSuspended) {
			return 0.75f;
		} else {
			return 1.0f;
		}
	}
	public boolean hasShoppingCard() {
		return hasShoppingCard;
	}
	public boolean shoppingCardOwnedButSuspended() {
		return shoppingCardOwnedButSuspended;
	}
	public boolean hasLargerDeath() {
		return hasLargerDeath;
	}
	public boolean hasFastRecharge() {
		return hasFastRecharge;
	}
	public boolean hasAutoHealer() {
		return hasAutoHealer;
	}


	/**
	 * Switch-on and loop sounds play only when the shield was off.
	 */
	public void turnShieldOn(WeaponSpecification weaponSpecification) {
		if (!shieldActive) {
			if (DZoneSetupWindow.soundMode != 0) {
				Reference.jcSound.playSound(
					"sounds" + File.separator + "shieldSwitchOn.wav",
					(int) (Math.random() * 5));
			}
			if (DZoneSetupWindow.soundMode == 2 && shieldSound != null) {
				shieldSound.loop();
			}
		}
		// still turn on the shield even if it was already on -- this resets
		// the life (for shield renewal)
		this.shieldSpecificationTurnedOn = weaponSpecification;
		shieldActive = true;
		shieldTurnedOnAt = Environment.currentTime();
	}
	/**
	 * Checked once per frame from moveAndRotate; the shield ends when elapsed time exceeds the
	 * lifespan of the specification last switched on. The loop is stopped whatever the sound mode;
	 * the switch-off sound needs sound on.
	 */
	public void turnShieldOffIfExpired() {
		if (shieldActive && 
			Environment.currentTime() - shieldTurnedOnAt > 
			shieldSpecificationTurnedOn.lifeSpanInMilliseconds) {
			if (shieldSound != null) shieldSound.stop();       
			shieldActive = false;
			if (DZoneSetupWindow.soundMode != 0) {
				Reference.jcSound.playSound(
					"sounds" + File.separator + "shieldSwitchOff.wav", 
					(int) (Math.random() * 5));
			}
		}
	}
	public boolean shieldActive() {
		return shieldActive;
	}
	/*
	 * Returns how much time is left on the shield as a fraction of the total
	 * life of the shield specification.
	 */
	public float shieldLeft() {
		if (!shieldActive || shieldSpecificationTurnedOn == null) {
			return 0;
		} else {
			// Trace: a 5000 ms shield on for 1000 ms gives 1 − 1000/5000 = 0.8; the max with 1
			// avoids dividing by a zero lifespan.
			float max = Math.max(1,
				shieldSpecificationTurnedOn.lifeSpanInMilliseconds);
			float remaining = Environment.currentTime() - shieldTurnedOnAt;
			return Math.max(0, Math.min(1, 1 - remaining/max));
		}
	}
	/* total life of the active shield in ms, 0 when the shield is down */
	public long shieldLifeMs() {
		return shieldActive && shieldSpecificationTurnedOn != null
			? shieldSpecificationTurnedOn.lifeSpanInMilliseconds : 0;
	}

	public boolean teleporting() {
		return teleportInProcess;
	}

	/**
	 * Straight-line distance, whether or not the other player is alive.
	 */
	public float distanceToPlayer(DZonePlayer player) {
		return (float) Math.sqrt(SimMath.pow(player.getX() - x, 2)
			+ SimMath.pow(player.getY() - y, 2));
	}

	/**
	 * -1 when no live other tank exists.
	 */
	public float distanceToClosestPlayer() {
		DZonePlayer p = getClosestPlayer();
		if (p != null) {
			return distanceToPlayer(p);
		} else {
			return -1;
		}
	}

	/**
	 * Nearest live other tank by squared distance, or null; a strict comparison keeps the lower
	 * player number on ties.
	 */
	public DZonePlayer getClosestPlayer() {
		DZonePlayer closestPlayer = null;
		float minimumSquaredDistance = Float.MAX_VALUE;
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer pl = Reference.dzoneGame.getPlayer(i+1);
			if (pl != this && pl.aliveState != DZonePlayer.DESTROYED) {
				float r = (float) (SimMath.pow(x - pl.getX(),2) +
					SimMath.pow(y - pl.getY(), 2));
				if (r < minimumSquaredDistance) {
					minimumSquaredDistance = r;
					closestPlayer = pl;
				}
			}
		}
		return closestPlayer;
	}

	/**
	 * Same search over non-enemies, which outside HOSTILE and TEAMS modes means every other
	 * player.
	 */
	public DZonePlayer getClosestFriendlyPlayer() {
		DZonePlayer closestPlayer = null;
		float minimumSquaredDistance = Float.MAX_VALUE;
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer pl = Reference.dzoneGame.getPlayer(i+1);
			if (pl != this && pl.aliveState != DZonePlayer.DESTROYED &&
			   !playerIsEnemy(pl)) {
				float r = (float) (SimMath.pow(x - pl.getX(),2) +
					SimMath.pow(y - pl.getY(), 2));
				if (r < minimumSquaredDistance) {
					minimumSquaredDistance = r;
					closestPlayer = pl;
				}
			}
		}
		return closestPlayer;
	}

	/**
	 * Same search over enemies only.
	 */
	public DZonePlayer getClosestEnemyPlayer() {
		DZonePlayer closestPlayer = null;
		float minimumSquaredDistance = Float.MAX_VALUE;
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer pl = Reference.dzoneGame.getPlayer(i+1);
			if (playerIsEnemy(pl) &&
			   pl != this && pl.aliveState != DZonePlayer.DESTROYED) {
				float r = (float) (SimMath.pow(x - pl.getX(),2) +
					SimMath.pow(y - pl.getY(), 2));
				if (r < minimumSquaredDistance) {
					minimumSquaredDistance = r;
					closestPlayer = pl;
				}
			}
		}
		return closestPlayer;
	}

  
	public void teleport() {
		teleport(null);
	}
	public void teleport(DZonePlayer causer) {
		// Only the first call of a countdown records the causer and plays the sound; every call
		// restarts the countdown.
		if ( !teleportInProcess ) {
			teleportedBy = causer;
			if (DZoneSetupWindow.soundMode != 0) {
				Reference.jcSound.playSound(
					"sounds" + File.separator + "teleport.wav", 
					(int) (Math.random() * 10));
			}
		}
		teleportInProcess = true;
		teleportStartedAt = Environment.currentTime();
	}
	public float teleportProgress() {
		// Fraction from 0 to 1 of the pace-scaled countdown, 0 with no teleport running.
		if ( !teleportInProcess ) return 0;
		return Math.min( 1f, (Environment.currentTime() - teleportStartedAt)
			/ (TELEPORT_SOUND_MS * Environment.gamePace()) );
	}
	/**
	 * Checked once per frame from moveAndRotate.
	 */
	public void teleportIfCountDownExpired() {
		if (teleportInProcess && 
			Environment.currentTime() - teleportStartedAt > 
			(long) (TELEPORT_SOUND_MS * Environment.gamePace())) {
			teleportInProcess = false;
			// try a few random positions until one is free
			double oldx = this.x, oldy = this.y;
			// Up to 20 random spots in the 600 by 600 square centred on the origin, keeping the
			// current heading; if all are blocked the tank stays put.
			float potentialTollerance = 600;
			for (int i=0; i<20; i++) {
				double potentialx, potentialy;
				potentialx = - potentialTollerance / 2 +
					SimMath.random() * potentialTollerance;
				potentialy = - potentialTollerance / 2 +
					SimMath.random() * potentialTollerance;
				if (tankAllowedToMoveIntoPosition(potentialx, potentialy, angle)) {
					this.x = potentialx;
					this.y = potentialy;
					break;
				}
			}
			// The renderer gets the pre-jump position even when no free spot was found.
			if ( Reference.zoneRenderer != null )
				Reference.zoneRenderer.teleportRelease( this, (float) oldx, (float) oldy );
		}
	}
  
	/*
	 * Depends on the play mode.
	 */
	public boolean playerIsEnemy(DZonePlayer pl) {
		// In HOSTILE mode every other player is an enemy. Otherwise teams decide, and since
		// teamOfPlayer returns null outside TEAMS mode, no player is an enemy in any other mode.
		if ( Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.HOSTILE )
			return pl != this;
		return teamOfPlayer() != pl.teamOfPlayer();
	}
  
	/*
	 * Returns null unless playing in teams mode.
	 */
	public DZoneTeam teamOfPlayer() {
		// The lower half of the player numbers, rounded down, are blue: with 5 players, 1 and 2
		// are blue and 3 to 5 red.
		if (Reference.dzoneMainSetupWindow.playMode() ==
			DZoneMainSetupWindow.TEAMS) {
			// first half of the players are blue
			if (playerNumber() <= (Reference.dzoneGame.numberOfPlayers()/2)) {
				return Reference.dzoneGame.blueTeam;
			} else {
				return Reference.dzoneGame.redTeam;
			}
		} else {
			return null;
		}
	}
	public DZoneTeam enemyTeamOfPlayer() {
		if (teamOfPlayer() == null) {
			return null;
		} else if (teamOfPlayer() == Reference.dzoneGame.blueTeam) {
			return Reference.dzoneGame.redTeam;
		} else {
			return Reference.dzoneGame.blueTeam;
		}
	}

	/*
	 * A player's current enemy jewel, and how far away it is.
	 */
	public DZoneJewel enemyJewel() {
		// Only in TEAMS mode, where teamOfPlayer is not null; a team whose color is 1 targets the
		// blue jewel, any other the red.
		if (Reference.dzoneMainSetupWindow.playMode() ==
			DZoneMainSetupWindow.TEAMS) {
			if (teamOfPlayer().color == 1) {
				return Reference.dzoneGame.dzoneRound.blueJewel;
			} else {
				return Reference.dzoneGame.dzoneRound.redJewel;
			}
		} else {
			return null;
		}
	}
	/* mirror of enemyJewel */
	public DZoneJewel ownJewel() {
		if (Reference.dzoneMainSetupWindow.playMode() ==
			DZoneMainSetupWindow.TEAMS) {
			if (teamOfPlayer().color == 1) {
				return Reference.dzoneGame.dzoneRound.redJewel;
			} else {
				return Reference.dzoneGame.dzoneRound.blueJewel;
			}
		} else {
			return null;
		}
	}
	/**
	 * -1 outside TEAMS mode.
	 */
	public float distanceToEnemyJewel() {
		DZoneJewel enemyJewel = enemyJewel();
		if (enemyJewel == null) {
			return -1;
		} else {
			return (float) Math.sqrt(SimMath.pow(enemyJewel.x - x, 2) + 
				SimMath.pow(enemyJewel.y - y, 2));
		}
	}
  
	/*
	 * True when no enemy is left alive.  Also true in free-for-all games if
	 * all other players are destroyed.
	 */ 
	public boolean allEnemyTanksDestroyed() {
		// When no player counts as an enemy the loop finds none and returns true.
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer pl = Reference.dzoneGame.getPlayer(i+1);
			if (playerIsEnemy(pl)) {
				if (pl.aliveState != DZonePlayer.DESTROYED) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * This player is never its own enemy, so the result is false while this player is alive.
	 */
	public boolean allFriendlyTanksDestroyed() {
		for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer pl = Reference.dzoneGame.getPlayer(i+1);
			if (!playerIsEnemy(pl) && pl.aliveState != DZonePlayer.DESTROYED) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Returns true if this player has the lowest shields of its team, and if
	 * there is at least one other player still alive on that team.
	 */
	public boolean isWeakestInTeamAndAtLeastOneOtherPlayerOfSameTeamAlive() {
		// The labelled do/while runs exactly once. strongest tracks the lowest shields among live
		// non-enemies, this player included, and ties go to the lower player number. In HOSTILE
		// mode only this player qualifies, so the count stays 1 and the answer is false.
		WORK:
		do {
			int numberOfTeamMembersAlive = 0;
			float strongest = Float.MAX_VALUE;
			DZonePlayer strongestPlayer = null;
			for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
				DZonePlayer pl = Reference.dzoneGame.getPlayer(i+1);
				// only consider team-mates
				if (!playerIsEnemy(pl)) {
					if (pl.aliveState != DZonePlayer.DESTROYED) {
						++numberOfTeamMembersAlive;
						if (pl.shields < strongest) {
							strongest = pl.shields;
							strongestPlayer = pl;
						}
					}
				}
			}
			if (strongestPlayer == this && numberOfTeamMembersAlive >= 2) {
				return true;
			} else {
				break WORK;
			}
		} while (true);
		return false;
	}
  
	/**
	 * Lazily created map from Integer instruction code to Long expiry time, read by
	 * acceptInstruction.
	 */
	private Hashtable instructionSupression;
	/**
	 * Blocks the instruction until now + ms; a second call replaces the earlier expiry rather than
	 * extending it.
	 */
	public void preventInstructionForMilliseconds( int instruction, int ms ) {
		if ( instructionSupression == null ) instructionSupression = new Hashtable();
		instructionSupression.put( new Integer( instruction),
			new Long( Environment.currentTime() + ms ));
	}
/**
 * Selects a weapon if none is selected, applies the opening hold for computer players, charges
 * energy, fires, and spends one unit from the selected port, removing the weapon when its units
 * run out.
 */
public void fireWeapon() {
		if ( DEBUG_FIRE && robotSpecification.isHuman() ) System.err.println(
          "FIRE human: weapon " + (selectedWeapon()==null ? "none"
			: selectedWeapon().fullName) + " energy " + weaponEnergy +
			" alreadyFired " + (selectedWeapon()!=null && selectedWeapon().alreadyFired(this)) +
			" clock " + Environment.currentTime());
		WeaponSpecification weapon = selectedWeapon();
		if (weapon == null) {
			// An empty selected port first moves on to the next occupied one.
			changeWeapon();
			weapon = selectedWeapon();
		}
		if (weapon == null) {
			return;
		}
		// computer players hold fire for the first 4 s of a round until
		// somebody has fired
		if (!robotSpecification.isHuman()
			&& Environment.currentTime() -
				Reference.dzoneGame.dzoneRound.timeWhenRoundStarted() < 4000
			&& !Reference.dzoneGame.dzoneRound.atLeastOnePlayerHasFired()) {
			return;
		}
		// When alreadyFired is true for this player, the energy check and charge are skipped and
		// the weapon fires anyway.
		if (!weapon.alreadyFired(this)) {
			if (weaponEnergy - weapon.fuelUse < 0) {
				if (DZoneSetupWindow.soundMode != 0 &&
					robotSpecification.type != 4) {
					Reference.jcSound.playSound(
						"sounds" + File.separator + "missileFailed.wav", 
						(int) (Math.random() * 20));
				}
				return;
			}
			weaponEnergy -= weapon.fuelUse;
		}

		Reference.dzoneGame.dzoneRound.setTimeWhenAnyPlayerLastFired(
			Environment.currentTime());
		weapon.fire(this);
		// Looked up by selectedPort, which holds the weapon just fired because selectedWeapon came
		// from it.
		WeaponPort p = (WeaponPort) weapons.get(new Integer(selectedPort));

		p.fireUnits -= 1;

		numberOfTimesWeaponFired ++;
		// the weapon is removed when its ammo runs out
		if (p.fireUnits <= 0) {
			// Removal uses the weapon's own port number, the key grantWeapon stored it under;
			// selection then moves to the next occupied port.
			weapons.remove(new Integer(weapon.portNumber));
			changeWeapon();
		}
	}
  
	/**
	 * -1, 0 or 1 as last set by acceptInstruction.
	 */
	public int forwardMovement() {
		return forwardMovement;
	}
	public int angleMovement() {
		return angleMovement;
	}
}
