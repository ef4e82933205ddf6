/*
 * Describes one kind of weapon or item as a bundle of public settings and turns each use of it
 * into game effects. fire is the entry point: it first handles a focal-death launch, then the item
 * types (teleports, shield, healer, ECM), then detonates the player's live missiles of this
 * specification when a second action is set, and otherwise either splits the shot into copies set
 * to LAUNCH_FRONT_SINGLE or creates one DZoneMissile in the shared missile manager. The burst and
 * multi-shot branches change only copies made with the copy constructor, so the fields of the
 * specification being fired stay as they were. Pricing, healing and ECM removal read and write
 * shared game state through Reference, DZoneSetupWindow and the missile list, and delayed effects
 * are queued with TimedInstruction at Environment time scaled by game pace.
 */
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates specification data for which types of projectiles (torpedoes,
 * bombs, etc.) exist.
 */

class WeaponSpecification {
	/**
	 * Compared by value in actualPrice to match specials and the tank-priced IDs, in fire to pick
	 * launch sounds, and in isHealBeacon.
	 */
	public int specificationID;
	public int type;

	/**
	 * Values of type. fire creates a missile only for PROJECTILE and LASER and handles HEALER
	 * through HACKER itself; any other type gets an alert and no missile, unless an earlier launch
	 * branch has already returned.
	 */
	public static final int TANK = 0;
	public static final int ITEM = 1;
	public static final int LASER = 2;
	public static final int PROJECTILE = 3;
	public static final int TOUCH = 5;

	/** Medic pack: heals the user after a short flight. */
	public static final int HEALER = 6;

	/** Shield: turns the user's shield on. */
	public static final int SHIELD = 7;

	/** Teleports the user. */
	public static final int TELEPORT_SELF = 8;

	/** Teleports the closest enemy away from the user. */
	public static final int TELEPORT_FOE = 9;

	/** ECM wiper: removes every missile in play except bombs. */
	public static final int WIPER = 10;

	/** ECM hacker: removes every missile near the user. */
	public static final int HACKER = 11;

	public String fullName;
	private boolean availableNonRegistered;
	public String shoppingDescription;
	public String abbreviatedName;
	public String portName;
	public String modelName;
	public int portNumber;

	// for actual display price (affected by discount abilities, "special
	// sale", etc.) use actualPrice(DZonePlayer)
	public int price;

	/**
	 * Read only by fireHealer, which subtracts it from the user's weaponEnergy when the medic pack
	 * is used.
	 */
	public int fuelUse;
	/**
	 * Serves as the shot power in fire(DZonePlayer), as the shield amount restored by the healer,
	 * as the input to bombRadius, and as the lower bound for the electric burst strength.
	 */
	public int defaultDamage;

	public int selfHealAmount;

	public float velocity;
	/**
	 * A follower skips LaserChain.start and returns from fire right after its missile is added, so
	 * it neither starts a new chain nor plays launch sounds.
	 */
	public boolean chainFollower;

	public int lifeSpanInMilliseconds;

	/**
	 * Chooses the branch fire takes; a value that no branch matches falls through to the
	 * single-missile path.
	 */
	public int launchSpecification;

	// Values of launchSpecification:
	public static final int ACTION_NONE          = 0; // no launched weapon

	/**
	 * The multi-shot branches set LAUNCH_FRONT_SINGLE on the copies they fire, so each copy
	 * reaches the single-missile path instead of splitting again.
	 */
	public static final int LAUNCH_FRONT_SINGLE  = 1;
	public static final int LAUNCH_FRONT_DOUBLE  = 2;
	public static final int LAUNCH_FRONT_TRIPLE  = 3;
	public static final int LAUNCH_REAR_SINGLE   = 4;
	public static final int LAUNCH_REAR_DOUBLE   = 5;
	public static final int LAUNCH_REAR_TRIPLE   = 6;
	public static final int LAUNCH_ELECTRO_BUDS  = 7;
	public static final int LAUNCH_TRI_BREAKER   = 8;
	public static final int LAUNCH_QUINT_BREAKER = 9;
	public static final int LAUNCH_OCTO_BREAKER  = 10;
	static final double BREAKER_SPREAD = 0.75;

	/** Bursts into a ring of unguided fragments. */
	public static final int LAUNCH_BLAST         = 11;

	/** Bursts into a ring of fragments that seek the nearest moving target. */
	public static final int LAUNCH_GUIDED_BLAST  = 12;

	/** Bursts into a ring of swirlers. */
	public static final int LAUNCH_BLAST_SWIRLER = 13;

	public static final int LAUNCH_BOMB          = 14;

	public static final int LAUNCH_FOCAL_DEATH   = 15;

	// Values of actionWhenDestroyed:
	public static final int DESTROY_AS_SMALL_BLAST       = 15;
	public static final int DESTROY_AS_MEDIUM_BLAST      = 16;

	/**
	 * Given in the tank's frame; fire rotates a fresh copy of it by the owner's angle before
	 * adding it to the origin, so the stored vector is never rotated in place.
	 */
	public VectorInR3 launchOffset;

	/**
	 * The second action: when set and the player already has a missile of this specification in
	 * play, firing again detonates those missiles with this value as their launch specification.
	 */
	public int actionWhenFiredAfterAlreadyLaunched;
	public int actionWhenDestroyed;
	public int specificationIDForBreakingMissiles;
	/**
	 * Burst branches override this on their copies: LAUNCH_BLAST forces NOT_GUIDED and
	 * LAUNCH_GUIDED_BLAST forces SEEK_NEAREST_MOVING.
	 */
	public int guideSpecification;

	// Values of guideSpecification:
	public static final int GUIDE_SPECIFICATION_NOT_GUIDED     = 0;
	public static final int GUIDE_SPECIFICATION_SEEK_NEAREST   = 1;
	public static final int GUIDE_SPECIFICATION_SEEK_NEAREST_MOVING   = 2;
	/** swirler: launched at three quarters of a turn from the firing direction. */
	public static final int GUIDE_SPECIFICATION_SWIRLER        = 3;

	public float guidedTurnRate;

	/**
	 * Field-by-field copy used to derive child specifications; launchOffset is assigned by
	 * reference, so a copy and its source share the same vector object.
	 */
	public WeaponSpecification(WeaponSpecification previous) {
		specificationID = previous.specificationID;
		type = previous.type;
		availableNonRegistered = previous.availableNonRegistered;
		fullName = previous.fullName;
		shoppingDescription = previous.shoppingDescription;
		abbreviatedName = previous.abbreviatedName;
		portName = previous.portName;
		modelName = previous.modelName;
		portNumber = previous.portNumber;
		price = previous.price;
		fuelUse = previous.fuelUse;
		defaultDamage = previous.defaultDamage;
		velocity = previous.velocity;
		chainFollower = previous.chainFollower;
		lifeSpanInMilliseconds = previous.lifeSpanInMilliseconds;
		launchSpecification = previous.launchSpecification;
		launchOffset = previous.launchOffset;
		actionWhenFiredAfterAlreadyLaunched = previous.actionWhenFiredAfterAlreadyLaunched;
		actionWhenDestroyed = previous.actionWhenDestroyed;
		specificationIDForBreakingMissiles = previous.specificationIDForBreakingMissiles;
		guideSpecification = previous.guideSpecification;
		guidedTurnRate = previous.guidedTurnRate;
	}

	public WeaponSpecification(int specificationID,
			boolean availableNonRegistered,
			int type,
			String fullName,
			String shoppingDescription,
			String abbreviatedName,
			String portName,
			String modelName,
			int portNumber,
			int price,
			int fuelUse,
			int defaultDamage,
			float velocity,
			int lifeSpanInMilliseconds,
			int launchSpecification,
			VectorInR3 launchOffset,
			int actionWhenFiredAfterAlreadyLaunched,
			int actionWhenDestroyed,
			int specificationIDForBreakingMissiles,
			int guideSpecification,
			float guidedTurnRate) {
		this.specificationID = specificationID;
		this.availableNonRegistered = availableNonRegistered;
		this.type = type;
		this.fullName = fullName;
		this.shoppingDescription = shoppingDescription;
		this.abbreviatedName = abbreviatedName;
		this.portName = portName;
		this.modelName = modelName;
		this.portNumber = portNumber;
		this.price = price;
		this.fuelUse = fuelUse;
		this.defaultDamage = defaultDamage;
		this.velocity = velocity;
		this.lifeSpanInMilliseconds = lifeSpanInMilliseconds;
		this.launchSpecification = launchSpecification;
		this.launchOffset = launchOffset;
		this.actionWhenFiredAfterAlreadyLaunched = actionWhenFiredAfterAlreadyLaunched;
		this.actionWhenDestroyed = actionWhenDestroyed;
		this.specificationIDForBreakingMissiles = specificationIDForBreakingMissiles;
		this.guideSpecification = guideSpecification;
		this.guidedTurnRate = guidedTurnRate;
	}

	public boolean availableNonRegistered() {
		return true;
	}

	/**
	 * A null player gets the base price.
	 */
	public int actualPrice(DZonePlayer currentPlayer) {
		// Holds ObjectPair entries whose object1 is a WeaponSpecification and whose object2 is an
		// Integer percentage off.
		Vector itemsOnSpecial = DZoneShoppingScreen.itemsOnSpecial;
		if (currentPlayer == null)
			return this.price;

		int discountPercent = -1;
		int actualPrice = this.price;

        // kits are priced from the player's current tank:
        if (specificationID == 410 || specificationID == 411 ||
                specificationID == 413 || specificationID == 412)
            actualPrice = currentPlayer.tankSpecification.priceBeforeAllDiscounts();
        if (specificationID == 414 || specificationID == 415 ||
                specificationID == 417 || specificationID == 416)
            actualPrice = 2 * currentPlayer.tankSpecification.priceBeforeAllDiscounts();
        // The compound assignment narrows the product back to int, so any fraction is dropped.
        actualPrice *= currentPlayer.shoppingDiscount();

		if (itemsOnSpecial == null)
			return actualPrice;

		// Each entry matching this ID applies its own percentage, so duplicate entries compound;
		// e.g. 900 with 20 off gives 900 * 80 / 100 = 720, with integer division truncating.
		for (int i = 0; i < itemsOnSpecial.size(); i++) {
			ObjectPair o = (ObjectPair) itemsOnSpecial.elementAt(i);
			WeaponSpecification w = (WeaponSpecification) o.object1;
			int amountOff = ((Integer) o.object2).intValue();
			if (w.specificationID == specificationID) {
				actualPrice =
					actualPrice * (100 - amountOff) / 100;
			}
		}
		return actualPrice;
	}

	/**
	 * Fires from the player's own position and heading, with the stored launch offset and
	 * defaultDamage as the power.
	 */
	public DZoneMissile fire(DZonePlayer owningPlayer) {
		return fire(owningPlayer,
			owningPlayer.getX(),
			owningPlayer.getY(),
			(float) owningPlayer.getAngle(),
			launchOffset,
			defaultDamage);
	}

	/**
	 * Does right thing when player fires this weapon, but it's a second-action
	 * type that's already been used.
	 */
	public void secondAction(DZoneMissile missile) {
		// The spent missile is removed without its own explosion, and detonationEffect draws and
		// sounds the burst in its place.
		missile.destroyWithoutExplosion();
		detonationEffect(missile);
		WeaponSpecification perfect = new WeaponSpecification(this);

		// fire again from the missile, using the second action as launch specification:
		perfect.launchSpecification = actionWhenFiredAfterAlreadyLaunched;
		// Clearing the second action on the copy makes its fire call skip the already-fired check
		// and go straight to the burst branch named by the new launch specification.
		perfect.actionWhenFiredAfterAlreadyLaunched = ACTION_NONE;

		// The fragments start at the missile's position with zero offset and use the missile's
		// current damage as their power.
		perfect.fire(missile.owner,
			missile.getX(),
			missile.getY(),
			(float) missile.getAngle(),
			new VectorInR3(0,0,0), // no launch offset
			missile.getDamage());
	}

	/**
	 * True for blast and breaker second actions only; a bomb second action returns false.
	 */
	public boolean hasWarhead() {
		switch (actionWhenFiredAfterAlreadyLaunched) {
			case LAUNCH_BLAST:
			case LAUNCH_GUIDED_BLAST:
			case LAUNCH_BLAST_SWIRLER:
			case LAUNCH_TRI_BREAKER:
			case LAUNCH_QUINT_BREAKER:
			case LAUNCH_OCTO_BREAKER:
				return true;
			default:
				return false;
		}
	}

	public void detonationEffect(DZoneMissile missile) {
		boolean blastSpec =
			actionWhenFiredAfterAlreadyLaunched == LAUNCH_BLAST
				|| actionWhenFiredAfterAlreadyLaunched == LAUNCH_GUIDED_BLAST
				|| actionWhenFiredAfterAlreadyLaunched == LAUNCH_BLAST_SWIRLER;
		// Swirler blasts always count 8; other blasts count half the damage, e.g. damage 30 gives
		// 15; breakers ask ZoneRenderer.breakerParts. Every case is at least 1.
		int distributionInHalves =
			actionWhenFiredAfterAlreadyLaunched == LAUNCH_BLAST_SWIRLER ?
				8 :
				(blastSpec ?
				Math.max(1, (int) (missile.getDamage() / 2.0F)) :
				Math.max(1, ZoneRenderer.breakerParts(missile)));

		if (Reference.zoneRenderer != null) {
			// With 15 the flash gets 1.6 + 0.06 * 15 = 2.5 as its third argument and min(40, 6 +
			// 7) = 13 as its fourth.
			if (blastSpec) {
				// light flash sized by the blast
				Reference.zoneRenderer.flash(
					(float) missile.getX(),
					(float) missile.getY(),
					1.6F + (0.06F * distributionInHalves),
					Math.min(40, 6 + distributionInHalves / 2));

				// electric burst in the owner's tank color:
				int boltColor = missile.owner == null ?
					// no owner: default bolt color
					12576511 :
					Reference.dzoneGame.tankColor(missile.owner.playerNumber(), 0).color
						& 0x00FFFFFF;

				// The burst strength is the larger of the base damage and the missile's current
				// damage.
				float iters = Math.max(defaultDamage, missile.getDamage());
				Reference.zoneRenderer.electricBurst(
					(float) missile.getX(),
					(float) missile.getY(),
					iters,
					boltColor);
			}
			else
				Reference.zoneRenderer.flash((float) missile.getX(), (float) missile.getY());
		}

		if (blastSpec && DZoneSetupWindow.soundMode != 0) {
			Reference.jcSound.playSound(
				"sounds" + File.separator + "mediumExplosion.wav",
				(int) (Math.random() * 10));
			// One extra delayed sound per 25 counted, alternating large then medium, each 40 to
			// 220 ms ahead scaled by game pace; e.g. damage 100 gives 50 and two extra sounds.
			for (int i=0; i<(distributionInHalves/25); i++) {
				// staggered, layered-explosion effect for bigger blasts
				long delay = (long) ((40 + Math.random() * 180) * Environment.gamePace());
				TimedInstruction.addTimedInstruction(
					Environment.currentTime() + delay,
					new DelayedSound("sounds" + File.separator +
						(i % 2 == 0 ? "largeExplosion.wav" : "mediumExplosion.wav")),
					"play"
				);
			}
		}
	}

	/** True if the second action launches a bomb. */
	public boolean isBomb() {
		return actionWhenFiredAfterAlreadyLaunched == LAUNCH_BOMB;
	}

	/** Returns combat radius per bomb. */
	public float bombRadius() {
		// Scales 8 by the square root of damage over 195, clamped to 0.62..1; damage 195 gives 8,
		// while damage 48.75 gives 0.5, which is raised to 0.62 for 4.96.
		return 8 * Math.max(0.62F,
			Math.min(1.0F, (float) Math.sqrt(defaultDamage/195F)));
	}

	/** True if a missile of this kind fired by the player is still in play. */
	public boolean alreadyFired(DZonePlayer p) {
		// Without a second action, an earlier missile never changes what firing does.
		if (actionWhenFiredAfterAlreadyLaunched == ACTION_NONE)
			return false;

		for (int i=0; i<Reference.dzoneMissileManager.missiles.size(); i++) {
			DZoneMissile m = (DZoneMissile)
				Reference.dzoneMissileManager.missiles.elementAt(i);
			// Matches the specification by reference, so missiles created through a copied
			// specification do not count here.
			if (m.weaponSpecification == this)
				if (p == m.owner)
					return true;
		}
		return false;
	}

	public DZoneMissile fire(DZonePlayer owningPlayer,
		double xOrigin,
		double yOrigin,
		float direction,
		VectorInR3 launchOffset,
		float power) {
		// The order of these checks sets precedence: focal death wins over every type, the item
		// types return before the swirler rotation and the second-action check, and those run
		// before any launch split.
		if (launchSpecification == LAUNCH_FOCAL_DEATH) {
			FocalDeath.fire(owningPlayer, this, power);
			return null;
		}

		if (type == TELEPORT_SELF) {
			teleportSelf(owningPlayer);
			return null;
		}
		if (type == TELEPORT_FOE) {
			teleportFoe(owningPlayer);
			return null;
		}

		if (type == SHIELD) {
			owningPlayer.turnShieldOn(this);
			return null;
		}

		// weaponEnergy handled on _use_ here
		if (type == HEALER) {
			fireHealer(owningPlayer);
			return null;
		}

		if (type == HACKER) {
			fireECMHacker(owningPlayer);
			return null;
		}
		if (type == WIPER) {
			fireECMWiper(owningPlayer);
			return null;
		}

		// swirlers launch at three quarters of a turn from the firing direction
		if (guideSpecification == GUIDE_SPECIFICATION_SWIRLER)
			direction += Math.PI/2 * 3;

		// When the player has live missiles of this specification, this shot only detonates them
		// and no new missile is launched.
		if ((actionWhenFiredAfterAlreadyLaunched != ACTION_NONE) &&
				alreadyFired(owningPlayer)) {
			// Collects the matches first so the scan of the missile list is finished before
			// secondAction destroys missiles and fires new ones into that list.
			Vector toBlast = new Vector();
			for (int i=0; i<Reference.dzoneMissileManager.missiles.size(); i++) {
				DZoneMissile m = (DZoneMissile)
					Reference.dzoneMissileManager.missiles.elementAt(i);
				if (m.weaponSpecification == this)
					if (owningPlayer == m.owner)
						toBlast.add(m);
			}
			for (int i=0; i<toBlast.size(); i++)
				secondAction((DZoneMissile) toBlast.elementAt(i));
			return null;
		}

		// Two parallel shots offset 3.5 units to each side of the launch point, each with half the
		// power; the triple versions use 4.5 and thirds.
		if (launchSpecification == LAUNCH_FRONT_DOUBLE) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,3.5F,0), power/2F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,-3.5F,0), power/2F);
			return null;
		}
		else if (launchSpecification == LAUNCH_FRONT_TRIPLE) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,4.5F,0), power/3F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,0,0), power/3F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,-4.5F,0), power/3F);
			return null;
		}
		else if (launchSpecification == LAUNCH_REAR_DOUBLE) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI) % 360F, new VectorInR3(0,3.5F,0), power/2F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI) % 360F, new VectorInR3(0,-3.5F,0), power/2F);
			return null;
		}
		else if (launchSpecification == LAUNCH_REAR_TRIPLE) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI) % 360F, new VectorInR3(0,4.5F,0), power/3F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI) % 360F, new VectorInR3(0,0,0), power/3F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI) % 360F, new VectorInR3(0,-4.5F,0), power/3F);
			return null;
		}
		else if (launchSpecification == LAUNCH_ELECTRO_BUDS) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;

			// seven buds evenly around a randomly rotated circle
			float rotation = (float) (SimMath.random() * Math.PI * 2);
			// Steps a seventh of a turn from a random start, giving each bud a seventh of the
			// power and no offset.
			for (float angle = 0; angle < Math.PI*2; angle += (Math.PI*2 / 7))
				children.fire(owningPlayer,
					xOrigin, yOrigin,
					angle + rotation,
					new VectorInR3(0,0,0),
					power/7F);
			return null;
		}

		if (launchSpecification == LAUNCH_BOMB) {
			if (Reference.zoneRenderer != null) {
				// Flash size grows with price: 1000 or less gives 0, 8000 or more gives 1, 4500
				// gives 0.5, so the radius argument ranges from 2 to 6.
				float size = Math.max(0, Math.min(1,
					(price - 1000) / 7000F
				));
				Reference.zoneRenderer.flash(
					(float) xOrigin, (float) yOrigin,
					2 + 4 * size, 0);
			}

			// Bomb fragments are fixed at velocity 12 and a lifespan of 4000 ms and end as small
			// blasts, whatever the parent's values are.
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.actionWhenDestroyed = DESTROY_AS_SMALL_BLAST;
			children.velocity = 12F;
			children.lifeSpanInMilliseconds = 4000;

			// Fragment angles are absolute rather than relative to direction; power 8 steps a
			// quarter of pi at a time, and a power under 1 makes the step infinite, so only the
			// fragment at angle 0 is fired.
			for (float angle = 0; angle < Math.PI*2; angle += (Math.PI*2 / (int) power))
				children.fire(owningPlayer,
					xOrigin, yOrigin,
					angle,
					new VectorInR3(0,0,0),
					2F);
			return null;
		}
		else if (launchSpecification == LAUNCH_TRI_BREAKER) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.actionWhenDestroyed = DESTROY_AS_SMALL_BLAST;

			// Three shots spread pi/8 to either side; each gets two thirds of the power, so
			// together they carry twice the input.
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI / 8), new VectorInR3(0,0,0), power*2F/3F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,0,0), power*2F/3F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI / 8), new VectorInR3(0,0,0), power*2F/3F);
			return null;
		}
		else if (launchSpecification == LAUNCH_QUINT_BREAKER) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.actionWhenDestroyed = DESTROY_AS_SMALL_BLAST;

			// Five shots at steps of 3pi/40 around the firing direction, each with two fifths of
			// the power.
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI * 3 / 20), new VectorInR3(0,0,0), power*2F/5F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI * 3 / 40), new VectorInR3(0,0,0), power*2F/5F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				direction, new VectorInR3(0,0,0), power*2F/5F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI * 3 / 40), new VectorInR3(0,0,0), power*2F/5F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI * 3 / 20), new VectorInR3(0,0,0), power*2F/5F);
			return null;
		}
		else if (launchSpecification == LAUNCH_OCTO_BREAKER) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.actionWhenDestroyed = DESTROY_AS_SMALL_BLAST;

			// Eight shots at steps of pi/20 from -7pi/40 to 7pi/40, each with a quarter of the
			// power.
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI * 7 / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI * 5 / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI * 3 / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction - Math.PI / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI * 3 / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI * 5 / 40), new VectorInR3(0,0,0), power*2F/8F);
			children.fire(owningPlayer,
				xOrigin, yOrigin,
				(float) (direction + Math.PI * 7 / 40), new VectorInR3(0,0,0), power*2F/8F);
			return null;
		}
		else if (launchSpecification == LAUNCH_BLAST) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.actionWhenDestroyed = DESTROY_AS_SMALL_BLAST;
			children.guideSpecification = GUIDE_SPECIFICATION_NOT_GUIDED;

			// The step is 4pi over the whole-number power, so power 20 gives a pi/5 step and about
			// 10 fragments of power 4; this matches the damage / 2 count used in detonationEffect.
			for (float angle = 0; angle < Math.PI*2; angle += (Math.PI*4 / (int) power))
				children.fire(owningPlayer,
					xOrigin, yOrigin,
					angle,
					new VectorInR3(0,0,0),
					4F);
			return null;
		}
		else if (launchSpecification == LAUNCH_GUIDED_BLAST) {
			WeaponSpecification children = new WeaponSpecification(this);
			children.launchSpecification = LAUNCH_FRONT_SINGLE;
			children.actionWhenDestroyed = DESTROY_AS_SMALL_BLAST;
			children.guideSpecification = GUIDE_SPECIFICATION_SEEK_NEAREST_MOVING;

			// Same ring spacing and fragment power as LAUNCH_BLAST, but the fragments seek the
			// nearest moving target.
			for (float angle = 0; angle < Math.PI*2; angle += (Math.PI*4 / (int) power))
				children.fire(owningPlayer,
					xOrigin, yOrigin, angle,
					new VectorInR3(0,0,0), 4F);
			return null;
		}
		else if (launchSpecification == LAUNCH_BLAST_SWIRLER) {
			// Fires from the pre-built specification with ID 323 itself rather than from a copy:
			// eight children a quarter of pi apart, each with a quarter of the power.
			WeaponSpecification children =
				Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(323);
			for (float angle = 0; angle < Math.PI*2; angle += (Math.PI*2 / 8F))
				children.fire(owningPlayer,
					xOrigin, yOrigin, angle,
					new VectorInR3(0,0,0), power*2F/8F);
			return null;
		}

		if ( type != PROJECTILE && type != LASER ) {
			Reference.alertManager.messageQueued(
				"Weapon type " + type +
				" not yet implemented in WeaponSpecification.fire(..)");
			return null;
		}
		LaserChain chain = null;
		// A chain leader divides its power among the chain segments; e.g. power 30 over 3 segments
		// gives 10 to this missile and to the chain.
		if (!chainFollower)
			if (LaserChain.chains(this)) {
				power = power / (float) LaserChain.segmentsFor(this);
				chain = LaserChain.start(owningPlayer, this, launchOffset, direction, power);
			}
		DZoneMissile missile = new DZoneMissile(owningPlayer, this);
		missile.chain = chain;
		missile.chainIndex = 0;
		missile.setAngle(direction);
		// the launch offset turns with the tank:
		VectorInR3 perfectedOffset = new VectorInR3(launchOffset);
		// Rotates by the owner's angle, not by direction, so the offset follows the tank body.
		perfectedOffset.rotateVectorFromOriginAboutAxis(2, owningPlayer.getAngle());
		missile.setX(xOrigin + perfectedOffset.x);
		missile.setY(yOrigin + perfectedOffset.y);
		// Records the actual start point after the offset is applied.
		missile.launchX = missile.getX();
		missile.launchY = missile.getY();
		missile.setDamage(power);
		Reference.dzoneMissileManager.addMissile(missile);
		if (chainFollower)
			return missile;

		// Sound mode 1 or 2 plays one randomly chosen shot sound; only mode 2 also attaches and
		// plays a movement clip on the missile.
		if (specificationID == 317) {
			if (DZoneSetupWindow.soundMode != 0) {
				switch((int) (Math.random() * 3)) {
					case 0:
						Reference.jcSound.playSound(
							"sounds" + File.separator + "powerLaser.wav",
							(int) (Math.random() * 10));
						break;
					case 1:
						Reference.jcSound.playSound(
							"sounds" + File.separator + "powerLaser2.wav",
							(int) (Math.random() * 10));
						break;
					case 2:
						Reference.jcSound.playSound(
							"sounds" + File.separator + "beamLaser2.wav",
							(int) (Math.random() * 10));
						break;
				}
			}

			if (DZoneSetupWindow.soundMode == 2)
				try {
					missile.missileSound = JCAudio.newAudioClip(GameFiles.file("sounds" +
						File.separator + "laserMovement.wav"));
					missile.missileSound.play();
				} catch (MalformedURLException e) {
					System.err.println("Error loading movement sounds from " +
						"DZonePlayer.fireWeapon(..):" + e);
				}
		}

		if (specificationID == 304) {
			if (DZoneSetupWindow.soundMode != 0) {
				if ((int) (Math.random() * 2) == 0)
					Reference.jcSound.playSound(
						"sounds" + File.separator + "powerLaser.wav",
						(int) (Math.random() * 10));
				else
					Reference.jcSound.playSound(
						"sounds" + File.separator + "powerLaser2.wav",
						(int) (Math.random() * 10));
			}

			if (DZoneSetupWindow.soundMode == 2)
				try {
					missile.missileSound = JCAudio.newAudioClip(GameFiles.file("sounds" +
						File.separator + "laserMovement.wav"));
					missile.missileSound.play();
				} catch (MalformedURLException e) {
					System.err.println("Error loading movement sounds from " +
						"DZonePlayer.fireWeapon(..):" + e);
				}
		}

		if (specificationID == 303) {
			if (DZoneSetupWindow.soundMode != 0) {
				if ((int) (Math.random() * 2) == 0)
					Reference.jcSound.playSound(
						"sounds" + File.separator + "powerLaser2.wav",
						(int) (Math.random() * 10));
				else
					Reference.jcSound.playSound(
						"sounds" + File.separator + "beamLaser2.wav",
						(int) (Math.random() * 10));
			}
			if (DZoneSetupWindow.soundMode == 2)
				try {
					missile.missileSound = JCAudio.newAudioClip(GameFiles.file("sounds" +
						File.separator + "laserMovement.wav"));
					missile.missileSound.play();
				} catch (MalformedURLException e) {
					System.err.println("Error loading movement sounds from " +
						"DZonePlayer.fireWeapon(..):" + e);
				}
		}
		return missile;
	}

	/** Gravity pulling the medic canister down. */
	static final float HEAL_GRAVITY = 130F;

	/** Peak height of the medic canister's arc. */
	static final float HEAL_APEX = 18F;

	/** Time until it lands, in seconds. */
	static final float HEAL_FLIGHT = 2 *
		(float) Math.sqrt(
			2 * HEAL_APEX / HEAL_GRAVITY);

	/**
	 * ecmRemove writes 0.8 and 0.15 and the cap as literals or reads ECM_SOFT_MAX; only the cap is
	 * read by name.
	 */
	static final float ECM_SPREAD = 0.8F;
	static final float ECM_JITTER = 0.15F;
	static final float ECM_SOFT_MAX = 12.0F;

	private void fireHealer(DZonePlayer owningPlayer) {
		// Energy is charged when the pack is launched, not when it lands, so a landing that heals
		// nobody still costs fuel.
		owningPlayer.weaponEnergy -= fuelUse;
		if (Reference.zoneRenderer != null) {
			Reference.zoneRenderer.healLaunch(owningPlayer, HEAL_FLIGHT);
		}
		if (DZoneSetupWindow.soundMode != 0) {
			Reference.jcSound.playSound(
				"sounds" + File.separator + "shieldSwitchOn.wav",
				(int) (Math.random() * 10));
		}

		// Captures the player and defaultDamage now, so the landing heals that player even if this
		// specification is altered later.
		final HealLanding heal = new HealLanding(
			owningPlayer, this.defaultDamage);
		// HEAL_FLIGHT is 2 * sqrt(36 / 130), about 1.05 s, so at pace 1 the landing runs about
		// 1052 ms later.
		TimedInstruction.addSimulated(
			Environment.currentTime() + (long) (HEAL_FLIGHT * 1000 *
				Environment.gamePace()),
			new Runnable() {
				public void run() {
					heal.land();
				}
			}
		);
	}

	/** Simulates the medical supply canister landing. */
	static class HealLanding {
		private final DZonePlayer player;
		private final float amount;
		HealLanding(DZonePlayer player, float amount) {
			this.player = player;
			this.amount = amount;
		}
		/**
		 * Delegates to heal, which ignores a player who is dead by then.
		 */
		public void land() {
			WeaponSpecification.heal(player, amount);
		}
	}

	/**
	 * Static utility for healing players (to avoid duplicating effects).
	 * @param player may be null
	 */
	static void heal(DZonePlayer player, float amount) {
		// A player whose aliveState is 0 is not healed and gets no effects.
		if (player == null || player.aliveState == 0)
			return;

		if (System.getProperty("dzone.debug.medic") != null)
			System.err.println(
				"HEALED " + player.name + " +" + amount +
				" (was " + (int) player.shields + ")");
		// Shields are capped at 100; e.g. 85 plus 30 gives 100.
		player.shields = Math.min(100, player.shields + amount);

        if (Reference.zoneRenderer != null) {
			Reference.zoneRenderer.healBurst(player);
		}

		if (DZoneSetupWindow.soundMode != 0)
		    Reference.jcSound.playSound(
		        "sounds" + File.separator + "upgradeSound.wav",
				(int) (Math.random() * 10));
	}

	public boolean isHealBeacon() {
		return specificationID == 332;
	}

	private void teleportSelf(DZonePlayer owningPlayer) {
		owningPlayer.teleport();
	}

	/**
	 * Teleports the closest enemy away from the owning player, if there is one.
	 */
	private void teleportFoe(DZonePlayer owningPlayer) {
		DZonePlayer closest = owningPlayer.getClosestEnemyPlayer();

		if (closest != null) {
			closest.teleport(owningPlayer);
		}
	}

	/**
	 * Removes every missile within 72 units of the player.
	 */
	private void fireECMHacker(DZonePlayer infectedPlayer) {
		// Walks the list backwards and keeps every missile strictly closer than 72 units, the
		// user's own included.
		List enemyMissiles = new ArrayList();
		for (int i=Reference.dzoneMissileManager.missiles.size() - 1; i>=0; i--) {
			DZoneMissile m = (DZoneMissile)
				Reference.dzoneMissileManager.missiles.elementAt(i);
			if ( Math.sqrt(
			SimMath.pow(infectedPlayer.getX() - m.getX(), 2) +
			SimMath.pow(infectedPlayer.getY() - m.getY(), 2)) < 72)
			enemyMissiles.add(m);
		}
		// The radius passed here also scales each missile's delay in ecmRemove.
		ecmRemove(infectedPlayer, enemyMissiles, 72F);
	}

	/** Plays a sound when invoked through a TimedInstruction. */
	static class DelayedSound {
		private final String file;
		DelayedSound(String file) {
			this.file = file;
		}
		/**
		 * Called by name through TimedInstruction with the string "play", so renaming it breaks
		 * every delayed sound.
		 */
		public void play() {
			if (Boolean.getBoolean("dzone.debug.ecm"))
				System.err.println("ECM sound " + file);
			Reference.jcSound.playSound(file, (int) (Math.random() * 10));
		}
	}

	/**
	 * Destroys the target missiles with ECM visuals and staggered soft sounds;
	 * farther missiles go later.
	 *
	 * @param infectedPlayer the player using the ECM
	 */
	private static void ecmRemove(DZonePlayer infectedPlayer, List targets, float radius) {
		// The visual pulse, links and dust are drawn only for render style 1 with a live renderer.
		boolean racket = DZoneSetupWindow.renderStyle == 1 &&
			Reference.zoneRenderer != null;

		if (racket) {
			Reference.zoneRenderer.ecmPulse(infectedPlayer, radius, 0.83F);
		}
		boolean alerting = DZoneSetupWindow.soundMode != 0;
		// Counts soft bursts across all targets so that at most ECM_SOFT_MAX of them are queued
		// per use.
		int burstsMade = 0;

		// collects each missile's explosion sounds so they can be played later:
		ArrayList laterSounds = new ArrayList();

		for (int i=0; i<targets.size(); i++) {
			DZoneMissile m = (DZoneMissile) targets.get(i);
			// Delay in seconds is 0.03 plus up to 0.8 in proportion to distance over radius, plus
			// up to 0.15 of jitter; at 36 of 72 units it falls between 0.43 and 0.58.
			float delay = (
					((0.03F +
					(0.8F * (float) Math.min(
						1,
						SimMath.hypot(
							m.getX() - infectedPlayer.getX(),
							m.getY() - infectedPlayer.getY()
						) / Math.max(1, radius)
					))
					) +
					(0.15F * (float) SimMath.random())));

			final float origDelay = delay;
			if (racket) {
				// The renderer may return a changed delay, which then drives both the dust and the
				// sounds.
				delay = Reference.zoneRenderer.ecmLink(infectedPlayer, m, delay);
				Reference.zoneRenderer.ecmDust(m, delay);
			}

			// Pointing DZoneMissile.explosionSounds at this list makes destroy record its sound
			// names in it, and the finally block resets the field to null even if destroy throws.
			laterSounds.clear();
			DZoneMissile.explosionSounds = laterSounds;
			try {
				m.destroy();
			} finally {
				// explosions play their sounds directly again
				DZoneMissile.explosionSounds = null;
			}

			if (alerting) {
				// With visuals the sounds start 0.12 s before the renderer's delay; without them
				// the sounds use the computed delay.
				float soundDelay = racket ?
					delay - 0.12F :
					origDelay;

				// Each recorded explosion is queued in its Soft variant by renaming ".wav" to
				// "Soft.wav", until the cap is reached.
				for (int t=0; t < laterSounds.size() && burstsMade < ECM_SOFT_MAX; t++) {
					later(((String)
						laterSounds.get(t)).replace(".wav", "Soft.wav"),
					soundDelay);
					burstsMade++;
				}
				// The quiet failure sound is queued for every missile and does not count against
				// the cap.
				later("sounds" + File.separator + "missileFailedQuiet.wav",
				soundDelay);
			}
		}
	}

	/**
	 * Schedules a sound to play after the given delay in seconds of game time.
	 */
	private static void later(String sound, float delay) {
		// Converts seconds to milliseconds scaled by game pace, with negative delays clamped to 0;
		// e.g. 0.5 s at pace 1 gives 500 ms.
		long delayMS = (long) (
			Math.max(0, delay) * 1000 *
			Environment.gamePace());

	    TimedInstruction.addTimedInstruction(
	        Environment.currentTime() + delayMS,
			new DelayedSound(sound),
			"play");
	}

	/** Removes every missile except bombs. */
	private void fireECMWiper(DZonePlayer owningPlayer) {
		// Like the hacker, walks the missile list backwards, but with no distance limit.
		List targets = new ArrayList();
		// Starts at 1 so an empty board still yields a positive radius.
		float maxDistance = 1;
		for (int i=Reference.dzoneMissileManager.missiles.size() - 1; i>=0; i--) {
			DZoneMissile m = (DZoneMissile)
				Reference.dzoneMissileManager.missiles.elementAt(i);
			// Skips missiles whose specification has a bomb second action; missiles with no
			// specification are removed.
			if (m.weaponSpecification != null &&
			m.weaponSpecification.isBomb())
				continue;
			targets.add(m);
			maxDistance = Math.max(
				maxDistance, (float)
			SimMath.hypot(m.getX() - owningPlayer.getX(),
			m.getY() - owningPlayer.getY()));
		}
		// The radius is at least 300, or the farthest distance plus 20, so the farthest missile
		// gets close to the full 0.8 s delay; e.g. farthest 400 gives 420.
		ecmRemove(owningPlayer, targets, Math.max(300F, maxDistance + 20));
	}
}
