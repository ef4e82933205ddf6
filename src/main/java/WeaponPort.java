/** The weapon held in one weapon port of a tank, with its fire units. */
class WeaponPort
	{
	WeaponSpecification weaponSpecification;
	int fireUnits;

	/**
	 * Stores both values as given; nothing here limits fireUnits.
	 */
	WeaponPort(WeaponSpecification aWeaponSpecification, int aFireUnits) { weaponSpecification=aWeaponSpecification; fireUnits=aFireUnits; }
	}
