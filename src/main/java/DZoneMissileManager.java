import java.util.Vector;

/** DZoneMissileManager moves missiles each tick and detects when they
 * strike an object.
 */

class DZoneMissileManager
{   Vector missiles = new Vector();
    /**
     * 0.55 also scales guided turn rate and stepPerTick, so changing it changes both speed and
     * steering.
     */
    final static float missileRelativeSpeedup = (float)0.55;  // Scale applied to every missile's velocity

    public DZoneMissileManager() {};

    public void addMissile(DZoneMissile newMissile)
    {   missiles.add(newMissile);
    }

    // Returns the tank the bomb touches (the firer only once it has cleared the bomb),
    // null if it doesn't -- area is per-bomb (see bombRadius)
    private DZonePlayer bombTouchedBy(DZoneMissile bomb)
    {   float blastRadius = bomb.weaponSpecification.bombRadius() * 0.92f;
        double bx = bomb.getX(), by = bomb.getY();
        for (int n = 0; n < Reference.dzoneGame.numberOfPlayers(); n++)
        {   DZonePlayer candidate = Reference.dzoneGame.getPlayer(n + 1);
            if (candidate.aliveState == 0) continue;
            // Distance from the bomb to the tank's hull outline (0 inside)
            double[][] hull = ContactGeometry.hull(candidate, candidate.getX(), candidate.getY(), candidate.getAngle());
            // A point inside the hull counts as distance 0.
            double d = ContactGeometry.inside(hull, bx, by) ? 0 : distanceToOutline(hull, bx, by);
            // The owner cannot trigger its own bomb until it has once been more than blastRadius +
            // 2 away; after that it is treated like any other tank.
            if (candidate == bomb.owner && bomb.ownerClear == false)
            {   if (d > blastRadius + 2) bomb.ownerClear = true;
                continue;
            }
            if (d <= blastRadius) return candidate;
        }
        return null;
    }
    private static double distanceToOutline(double[][] outline, double px, double py)
    {   double min = 1e18;
        for (int i = 0; i < outline.length; i++)
        {   double[] a = outline[i], b = outline[(i + 1) % outline.length];
            double abX = b[0] - a[0], abY = b[1] - a[1];
            double len2 = abX * abX + abY * abY;
            // t is clamped to the segment; a zero-length edge is measured from its single point.
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - a[0]) * abX + (py - a[1]) * abY) / len2));
            double dx = a[0] + t * abX - px, dy = a[1] + t * abY - py;
            // Squared distances are compared, and one square root is taken at the end.
            min = Math.min(min, dx * dx + dy * dy);
        }
        return Math.sqrt(min);
    }

    public void moveMissiles()
    {   // Walk a copy: strikes can remove missiles from the vector
        // Walk a copy because strikes and destroy() remove missiles, possibly ones not yet
        // visited.
        Vector snapshot = new Vector(missiles);
        for (int n = 0; n < snapshot.size(); n++)
        {   DZoneMissile missile = (DZoneMissile)snapshot.elementAt(n);
            if (missile.timedOut())
            {   missile.destroy();
                // destroy() already removed it; this second remove has no further effect.
                missiles.remove(missile);
            }
            else
            {
            if (missile.weaponSpecification.isBomb() && missile.weaponSpecification.velocity == 0)
            {   // A bomb sits until a tank touches it
                if (bombTouchedBy(missile) != null) missile.weaponSpecification.secondAction(missile);
                // A stationary bomb skips movement and strike tests entirely.
                continue;
            }
            float newAngle = missile.getAngle();
            float newVelocity = missile.weaponSpecification.velocity;

            // Guide missile if so indicated (by adjusting angle)
            if (missile.weaponSpecification.guideSpecification == 2)
            {   DZonePlayer player = getMovingEnemyTankClosestToMissile(missile.owner, missile);
                
                if (player != null)
                {   
                    // Find out corrective angle
                    float expectedAngle = (float)SimMath.atan2(player.getY() - missile.getY(), player.getX() - missile.getX());
                    float originalAngle = missile.getAngle();
                    
                    // Add 360 degrees (ensuring positive angle)
                    expectedAngle = (float)(expectedAngle + Math.PI * 2) % (float)(Math.PI * 2);
                    originalAngle = (float)(originalAngle + Math.PI * 2) % (float)(Math.PI * 2);
                    
                    float missileTurnRate =  missile.weaponSpecification.guidedTurnRate;
                    float turnDirection = 1;
                    // The angle is decreased by turnRate times turnDirection, so a negative
                    // direction turns toward larger angles.
                    if (expectedAngle > originalAngle)  turnDirection = - 1;
                    float difference = Math.abs(expectedAngle - originalAngle);
                    // Taking the short way round: a 300 degree gap becomes 60 degrees the other
                    // way.
                    if (difference > Math.PI)
                    {   turnDirection = - turnDirection;
                        difference =  (float)(Math.PI * 2) - difference;
                    }
                    
                    // This is crude, but the more turned around it is, the less velocity
                    if (newVelocity > 25)  newVelocity = newVelocity * (3.2358403f - difference) / 3.1415927f;
                    
                    // The rate is divided by 50 per tick and scaled by the global speedup and game
                    // speed.
                    newAngle = missile.getAngle() - (missileTurnRate / ((float)50)) * turnDirection * missileRelativeSpeedup * Reference.dzoneGame.gameSpeed();
                }
            }
            // Calculate new position
            double tentativeNewX = missile.getX() + SimMath.cos(missile.getAngle()) * missileRelativeSpeedup * newVelocity * Reference.dzoneGame.gameSpeed();
            double tentativeNewY = missile.getY() + SimMath.sin(missile.getAngle()) * missileRelativeSpeedup * newVelocity * Reference.dzoneGame.gameSpeed();

            // Spin: turn by a fixed rate that decays each tick
            if (missile.weaponSpecification.guideSpecification == 3)
            {    if (missile.getFixedTurnRate() == 0) missile.setFixedTurnRate(0.165f * Reference.dzoneGame.gameSpeed());
                 newAngle += missile.getFixedTurnRate();
                 float accelerant = 0.165f * Reference.dzoneGame.gameSpeed();
                 missile.setFixedTurnRate(missile.getFixedTurnRate() * (100 - accelerant) / 100);
            }
            // Move from current position one vertex-distance at a time to the tentative new position, unless an intersection is detected earlier.
            float distanceBetweenVertices = Reference.modelLoader.getModel(missile.weaponSpecification.modelName).maximumDistanceOfVertexToCenterWhenModelLoaded();
            double distance = Math.sqrt((tentativeNewX - missile.getX()) * (tentativeNewX - missile.getX()) + (tentativeNewY - missile.getY()) * (tentativeNewY - missile.getY()));
            // If distance is zero these become NaN; the first step then overshoots and snaps to
            // the tentative position.
            double oneVertexDistanceXComponent = (tentativeNewX - missile.getX()) / distance;
            double oneVertexDistanceYComponent = (tentativeNewY - missile.getY()) / distance;
            double x = missile.getX();
            double y = missile.getY();
            
            boolean stillTravelling = true;
            int i = 0;
            double travelled = 0;
            while (stillTravelling)
            {   i++;
                x += oneVertexDistanceXComponent * distanceBetweenVertices;
                y += oneVertexDistanceYComponent * distanceBetweenVertices;
                travelled += distanceBetweenVertices;
                // The last sub-step is clamped to the exact target, so a missile never overshoots
                // it.
                if (travelled > distance) { x = tentativeNewX; y = tentativeNewY; stillTravelling = false; }
                missile.setX(x);  missile.setY(y); missile.setAngle(newAngle);
                // On a hit the missile stops at that sub-step position, and no later sub-steps are
                // tested.
                if (missile.isStrikingAnObject()) { missile.destroy(); stillTravelling = false;
                                                    if (DEBUG_PASS && missile.weaponSpecification.specificationID
                                                            == 322)
                                                        sparkHits++;
                                                  }
            }
            // Debug: report spark shells that end the tick inside a tank's hull
            if (DEBUG_PASS && missile.weaponSpecification.specificationID
                            == 322
                            && missiles.contains(missile))
            {   for (int p = 1; p <= Reference.dzoneGame.numberOfPlayers(); p++)
                {   DZonePlayer tank = Reference.dzoneGame.getPlayer(p);
                    if (tank != missile.owner && tank.aliveState != 0
                            && ContactGeometry.inside(ContactGeometry.hull(tank, tank.getX(), tank.getY(), tank.getAngle()),
                                    missile.getX(), missile.getY()))
                        System.err.println("PASS-THROUGH spark at " + (int)missile.getX() + "," + (int)missile.getY()
                                + " inside tank " + p);
                }
                sparkTicks++;
            }
            }
        }
        // Apply the scenery recoils queued during this pass
        ObstaclePhysics.flush();
    }
    
    /**
     * Diagnostics are on only when the system property is set at startup.
     */
    static final boolean DEBUG_PASS = System.getProperty("dzone.debug.pass") != null;

    // Session diagnostics for the strike sweep (stderr, DEBUG_PASS only)
    static int sparkHits, sparkTicks, hullCatches;

    public DZonePlayer getMovingEnemyTankClosestToMissile(DZonePlayer self, DZoneMissile missile)
    {   DZonePlayer closest = null;  float closestDistance = Float.MAX_VALUE;
        for (int n = 0; n < Reference.dzoneGame.numberOfPlayers(); n++)
        {   DZonePlayer candidate = Reference.dzoneGame.getPlayer(n + 1);
            // Stationary, dead or own tanks are never homing targets.
            if (candidate == self || candidate.aliveState == 0 || (candidate.forwardMovement() == 0 && candidate.angleMovement() == 0)) continue;

             // Squared distance is enough for picking the nearest.
             float candidateDistance = (float)(SimMath.pow(candidate.getX() - missile.getX(), 2) + SimMath.pow(candidate.getY() - missile.getY(), 2));
             if (candidateDistance < closestDistance)
             {   closest = candidate;
                 closestDistance = candidateDistance;
             }
        }
        return closest;
    }

    // Distance a missile of this specification moves per tick
    static double stepPerTick(WeaponSpecification spec)
    {   return (spec.velocity * missileRelativeSpeedup) * Reference.dzoneGame.gameSpeed();
    }

    public void destroyAllMissiles()
    {   // Destroy all active missiles, with their explosions
        // The chain is cleared first, so chained missiles are no longer marked exploded and each
        // explodes in destroy().
        LaserChain.clear();
        Vector snapshot = new Vector(missiles);
        for (int i = 0; i < snapshot.size(); i++)
            ((DZoneMissile)snapshot.elementAt(i)).destroy();
        missiles.clear();
    }
    public void clearArena()
    {   // Silent teardown: remove active missiles without their explosions,
        // stop their sounds, and clear pending timed instructions and effects
        LaserChain.clear();
        Vector snapshot = new Vector(missiles);
        for (int i = 0; i < snapshot.size(); i++)
        {   DZoneMissile missile = (DZoneMissile)snapshot.elementAt(i);
            if (missile.missileSound != null) missile.missileSound.stop();
            missile.destroyWithoutExplosion();
        }
        missiles.clear();
        // Pending timed instructions are dropped, including delayed explosion sounds and heal
        // landings.
        TimedInstruction.clear();
        if (Reference.zoneRenderer != null) Reference.zoneRenderer.clearEffects();
    }

}
