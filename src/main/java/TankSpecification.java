/*
 * Describes one purchasable tank. The constructor sets base velocity, turn rate, armour and weapon
 * fuel quality, a display name and a curved model for one of five type constants. Every effective
 * stat is its base times 1.25 raised to that stat's upgrade level. The upgrade methods step each
 * level from 0 to 1 to 2, and the presentation methods turn the scaled stats into short strings.
 * tier, matchesShoppingItem and priceBeforeAllDiscounts map the type to a rank and to shopping IDs
 * 400 to 404.
 */
import java.io.File;

class TankSpecification
{
	/**
	 * Meant to hold one of the constants below. Any other value builds a standard tank in the
	 * constructor, but tier() then returns 1, matchesShoppingItem() returns false and
	 * priceBeforeAllDiscounts() returns -1.
	 */
	private int type;
	public static final int STANDARD_TANK = 0, ROTRA1 = 1, ROTRA2 = 2,
			OPEC1 = 3, OPEC2 = 4;
	private String name;
	/**
	 * These are public, so they can be set directly past the cap of 2 that only the upgrade
	 * methods enforce.
	 */
	public int armourUpgradeLevel = 0, turnRateUpgradeLevel = 0,
			velocityUpgradeLevel = 0, weaponFuelUpgradeLevel = 0;
	private float baseVelocity, baseTurnRate, baseArmour,
			// This is the base value from which upgradeWeaponFuelQuality()
			// upgrades.
			baseWeaponFuelQuality;
	public Model3DMatrix model3DMatrix, model3DMatrixForRedDot;


	/** ****************************************
	 ** Accessors and math
	 */

	public String name() {
		return name;
	}

	public int type() {
		return type;
	}

	public int armourUpgradeLevel() {
		return armourUpgradeLevel;
	}

	public int turnRateUpgradeLevel() {
		return turnRateUpgradeLevel;
	}

	public int velocityUpgradeLevel() {
		return velocityUpgradeLevel;
	}

	public int weaponFuelUpgradeLevel() {
		return weaponFuelUpgradeLevel;
	}


	/**
	 * Example: Opec II (base 1.3) at level 2 gives 1.3 * 1.5625 = 2.03125. With levels kept to
	 * 0..2, every stat ranges from 1 to 1.5625 times its base.
	 */
	public float weaponFuelQuality() {
		return baseWeaponFuelQuality
				* (float)SimMath.pow(1.25, weaponFuelUpgradeLevel);
	}

	public float maximumVelocity() {
		return baseVelocity * (float)SimMath.pow(1.25, velocityUpgradeLevel);
	}

	public float maximumTurnRate() {
		return baseTurnRate * (float)SimMath.pow(1.25, turnRateUpgradeLevel);
	}

	public float armour() {
		return baseArmour * (float)SimMath.pow(1.25, armourUpgradeLevel);
	}


	/** ****************************************
	 ** Upgrading
	 */

	public void upgradeWeaponFuelQuality() {
		// Only levels 0 and 1 advance. At 2 or any other value the call changes nothing and plays
		// no sound. The sound call is given a random integer from 0 to 4.
		if (weaponFuelUpgradeLevel == 0) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			weaponFuelUpgradeLevel = 1;
		}
		else if (weaponFuelUpgradeLevel == 1) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			weaponFuelUpgradeLevel = 2;
		}
	}

	/**
	 * Same two-step cap and sound as upgradeWeaponFuelQuality.
	 */
	public void upgradeArmour() {
		if (armourUpgradeLevel == 0) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			armourUpgradeLevel = 1;
		}
		else if (armourUpgradeLevel == 1) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			armourUpgradeLevel = 2;
		}
	}

	public void upgradeTurnRate() {
		if (turnRateUpgradeLevel == 0) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			turnRateUpgradeLevel = 1;
		}
		else if (turnRateUpgradeLevel == 1) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			turnRateUpgradeLevel = 2;
		}
	}

	public void upgradeVelocity() {
		if (velocityUpgradeLevel == 0) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			velocityUpgradeLevel = 1;
		}
		else if (velocityUpgradeLevel == 1) {
			if (DZoneSetupWindow.soundMode != 0)
				Reference.jcSound.playSound("sounds" + File.separator
						+ "upgradeSound.wav", (int)(Math.random() * 5));
			velocityUpgradeLevel = 2;
		}
	}

	/** ****************************************
	 ** Constructors
	 */

	public TankSpecification(int type) {
		this.type = type;
		// Loaded for every type, before the switch, from the shared model loader.
		model3DMatrixForRedDot = Reference.modelLoader
				.getModel("models" + File.separator + "redDot");
		switch (type) {
			case ROTRA1:
				baseVelocity = 0.9f;
				baseTurnRate = 0.05f;
				baseArmour = 3.5f;
				baseWeaponFuelQuality = 1;
				model3DMatrix = TankGeometry.curved("models" + File.separator
						+ "rotra");
				name = "Rotra I";
				break;
			case ROTRA2:
				baseVelocity = 1;
				baseTurnRate = 0.05f;
				baseArmour = 3.5f;
				baseWeaponFuelQuality = 1.1f;
				model3DMatrix = TankGeometry.curved("models" + File.separator
						+ "rotra");
				name = "Rotra II";
				break;
			case OPEC1:
				baseVelocity = 1.1f;
				baseTurnRate = 0.04f;
				baseArmour = 4;
				baseWeaponFuelQuality = 1.2f;
				model3DMatrix = TankGeometry.curved("models" + File.separator
						+ "opec");
				name = "Opec I";
				break;
			case OPEC2:
				baseVelocity = 1.2f;
				baseTurnRate = 0.04f;
				baseArmour = 4;
				baseWeaponFuelQuality = 1.3f;
				model3DMatrix = TankGeometry.curved("models" + File.separator
						+ "opec");
				name = "Opec II";
				break;
			default: // STANDARD_TANK
				baseVelocity = 0.8f;
				baseTurnRate = 0.03f;
				baseArmour = 3;
				baseWeaponFuelQuality = 1;
				model3DMatrix = TankGeometry.curved("models" + File.separator
						+ "standardTank");
				name = "Standard tank";
		}
	}


	public String weaponFuelAsPresented() {
		// Truncated, not rounded: Opec II at level 1 gives 1.625 * 10 = 16.25, shown as "16".
		return (int)(weaponFuelQuality() * 10) + "";
	}

	public String turnRateAsPresented() {
		// Shows the turn rate times 100 with one decimal; the standard tank's 0.03 gives 30 tenths
		// and "3.0".
		float f = Math.round(maximumTurnRate() * 1000) / 10f;
		return f + "";
	}

	public String speedAsPresented() {
		return (int)(maximumVelocity() * 10) + "";
	}

	public String armourAsPresented() {
		// Rounded to one decimal: a Rotra at armour level 1 has 3.5 * 1.25 = 4.375, so 43.75
		// rounds to 44 and shows "4.4".
		float f = Math.round(armour() * 10) / 10f;
		return f + "";
	}


	/**
	 * The standard tank and any unknown type rank 1; the others run from 2 to 5 in constant order.
	 */
	public int tier() {
		switch (type) {
			case ROTRA1:
				return 2;
			case ROTRA2:
				return 3;
			case OPEC1:
				return 4;
			case OPEC2:
				return 5;
		}
		return 1; // standard tank.
	}

	public boolean matchesShoppingItem(WeaponSpecification weaponSpecification) {
		// IDs 400 to 404 follow the type constants 0 to 4 in order, and priceBeforeAllDiscounts
		// uses the same IDs.
		switch (type) {
			case STANDARD_TANK:
				return weaponSpecification.specificationID == 400;
			case ROTRA1:
				return weaponSpecification.specificationID == 401;
			case ROTRA2:
				return weaponSpecification.specificationID == 402;
			case OPEC1:
				return weaponSpecification.specificationID == 403;
			case OPEC2:
				return weaponSpecification.specificationID == 404;
		}
		return false;
	}

	public int priceBeforeAllDiscounts() {
		switch (type) {
			case STANDARD_TANK:
				return Reference.preBuiltWeaponSpecifications
						.getPreBuiltSpecification(400).price;
			case ROTRA1:
				return Reference.preBuiltWeaponSpecifications
						.getPreBuiltSpecification(401).price;
			case ROTRA2:
				return Reference.preBuiltWeaponSpecifications
						.getPreBuiltSpecification(402).price;
			case OPEC1:
				return Reference.preBuiltWeaponSpecifications
						.getPreBuiltSpecification(403).price;
			case OPEC2:
				return Reference.preBuiltWeaponSpecifications
						.getPreBuiltSpecification(404).price;
		}
		return -1;
	}
}
