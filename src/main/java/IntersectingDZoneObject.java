/**
 * Bundles one intersection result: a distance, an int type, the player owning a tank, a missile
 * and a jewel, each stored exactly as passed.
 */
class IntersectingDZoneObject
{
public float distance;
public int type;
public DZonePlayer playerOwningIntersectingTank;
public DZoneMissile intersectingMissile;
public DZoneJewel jewel;
public IntersectingDZoneObject(float distance, int type, DZonePlayer playerOwningIntersectingTank, DZoneMissile intersectingMissile, DZoneJewel jewel)
  {
  this.distance = distance;
  this.type = type;
  this.playerOwningIntersectingTank = playerOwningIntersectingTank;
  this.intersectingMissile = intersectingMissile;
  this.jewel = jewel;
  }
}
