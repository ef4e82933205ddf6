/*
 * DZoneMissile holds one shot's position, heading, damage and launch time, and decides what
 * happens when the shot ends. The missile manager moves it through setX, setY and setAngle, calls
 * isStrikingAnObject after each sub-step, and calls destroy on a strike or timeout.
 * isStrikingAnObject tests live enemy tanks first, then scenery, then jewels in team play, and
 * applies the strike before it returns true. destroy removes the missile from the manager's list
 * and, for action codes 15 and 16, fires fragment shots from the missile's point and adds a fading
 * light.
 */
import java.io.File;
import java.util.List;

class DZoneMissile
{   public DZonePlayer owner;
    public WeaponSpecification weaponSpecification;

    private double x, y;
    /**
     * Heading in radians: movement follows cos and sin of it, and the fragment angles are
     * multiples of a quarter or eighth turn.
     */
    private float angle;

    /**
     * Zero means the spin rate is unset; the manager seeds it on the first spin tick and then
     * decays it each tick.
     */
    private float fixedTurnRate;
    public double launchX, launchY;
    /**
     * Shared by the missiles of one chain; destroy sets its exploded flag so only the first
     * missile destroyed in the chain explodes.
     */
    public LaserChain chain;
    public int chainIndex;
    private float damage;
    /**
     * Set by the manager once the owner's hull is more than blastRadius + 2 from a resting bomb;
     * until then the owner cannot set it off.
     */
    boolean ownerClear;
    /**
     * Compared with lifeSpanInMilliseconds in timedOut.
     */
    public long timeAtLaunchInMilliseconds;      
    /**
     * Stopped in destroy and in the manager's silent teardown.
     */
    public AudioClip missileSound;  
    
    public double getX()
    {   return x;
    }
    public void setX(double newX)
    {   x = newX;
    }
    public double getY()
    {   return y;
    }
    public void setY(double newY)
    {   y = newY;
    }
    public float getDamage()
    {   return damage;
    }
    public void setDamage(float newDamage)
    {   damage = newDamage;
    }
    public float getAngle()
    {   return angle;
    }
    public void setAngle(float newAngle)
    {   angle = newAngle;
    }
    public float getFixedTurnRate()
    {   return fixedTurnRate;
    }
    public void setFixedTurnRate(float newFixedTurnRate)
    {   fixedTurnRate = newFixedTurnRate;
    }
    /**
     * The shot starts at the owner's position; angle and damage stay zero until the setters are
     * called.
     */
    public DZoneMissile(DZonePlayer newOwner, WeaponSpecification newWeaponSpecification)
    {   weaponSpecification = newWeaponSpecification;
        owner = newOwner;
        timeAtLaunchInMilliseconds = Environment.currentTime();
        x = newOwner.getX();
        y = newOwner.getY();
    }
    
    /**
     * Only removes the missile from the manager's list: its sound is not stopped and no fragments
     * fire.
     */
    public void destroyWithoutExplosion()
    {   Reference.dzoneMissileManager.missiles . remove(this);
    }
    
    // When set, explosion sounds are collected here instead of being played
    static List explosionSounds = null;
    /**
     * With explosionSounds set, the path is only appended and nothing is played; otherwise play is
     * scheduled 0 to 200 ms ahead, scaled by gamePace, e.g. a random value of 0.5 at pace 1 gives
     * 100 ms.
     */
    private static void boom(String path, int seconds15)
    {   if (explosionSounds != null)
        {   explosionSounds.add(path);
            return;
        }
        // Play the sound after a short random delay
        long when = Environment.currentTime() + (long)(Math.random() * 200 * Environment.gamePace());
        TimedInstruction.addTimedInstruction(when, new WeaponSpecification.DelayedSound(path), "play");
    }
    
    /**
     * The missile is removed before the chain check, so a chained missile whose chain already
     * exploded vanishes without fragments.
     */
    public void destroy()
    {   if (missileSound != null) missileSound.stop();
        destroyWithoutExplosion();
        if (chain != null)
        {   if (chain . exploded) return;
            chain.exploded = true;
        }
        if (weaponSpecification.actionWhenDestroyed == 15)
        {   // Debris explosion: four debris shots in the axis directions
            if (missileFarFromCamera() == false && DZoneSetupWindow.soundMode == 2)
            {   if ((int)(Math.random() * 2) == 0) boom("sounds" + File.separator + "debrisExplosion1.wav", (int)(Math.random() * 20));
                else boom("sounds" + File.separator + "debrisExplosion2.wav", (int)(Math.random() * 20));
            }
            // Four zero-damage shots of specification 501 leave at 0, pi/2, pi and 3pi/2, each
            // with a zero velocity vector.
            WeaponSpecification newWeaponSpecification = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(501);
            float newDamage = 0;
            newWeaponSpecification.fire(owner, x, y, 0f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 1.5707964f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 3.1415927f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 4.712389f, new VectorInR3(0,0,0), newDamage);
            
            // Light strength grows with damage, e.g. damage 20 gives 0.1 + 0.5 = 0.6.
            float intensity = 0.1f + ( damage / 40);
            DZoneFadingLight.add(intensity, (float)x, (float)y, 30, 900);
        } 
        
        if (weaponSpecification.actionWhenDestroyed == 16)
        {   // Small explosion: shots in the axis directions plus debris on the diagonals
            if (missileFarFromCamera() == false && DZoneSetupWindow.soundMode == 2)
                boom("sounds" + File.separator + "smallExplosion.wav", (int)(Math.random() * 10));

            WeaponSpecification newWeaponSpecification = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(502);
            // Axis shots take an eighth and diagonal shots a sixteenth of the default damage, e.g.
            // 48 gives 6 and 3.
            float newDamage = weaponSpecification.defaultDamage / 8;
            newWeaponSpecification.fire(owner, x, y, 0f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 1.5707964f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 3.1415927f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 4.712389f, new VectorInR3(0,0,0), newDamage);

            newWeaponSpecification = Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(501);
            newDamage = weaponSpecification.defaultDamage / 16;
            newWeaponSpecification.fire(owner, x, y, 0.7853982f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 2.3561945f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 3.9269907f, new VectorInR3(0,0,0), newDamage);
            newWeaponSpecification.fire(owner, x, y, 5.497787f, new VectorInR3(0,0,0), newDamage);

            float intensity = 0.1f + ( damage / 40);
            DZoneFadingLight.add(intensity, (float)x, (float)y, 30, 900);
        }
    }
    
    /** Returns true if the missile is striking a tank, a scenery object or a jewel, after applying the strike.
    */
    public boolean isStrikingAnObject()
    {   PositionedModel missile = constructPositionedModel();
        
        // Hit another player? (not if the player is dead)
        for (int n = 0; n < Reference.dzoneGame.numberOfPlayers(); n++)
        {   DZonePlayer player = Reference.dzoneGame.getPlayer(n + 1);
            // Players are numbered from 1; dead players and the owner are skipped, and the first
            // hit returns, so a step strikes at most one tank.
            if (player.aliveState != 0 && player != owner)
                if (missile.intersectsWith(player.constructPositionedModel())) { strikePlayer(player); return true; }
                else if (insideHull(player))
                {   // Backup for shells the model intersection missed
                    if (DZoneMissileManager.DEBUG_PASS) DZoneMissileManager.hullCatches++;
                    strikePlayer(player);
                    return true;
                }
        }

        // Scenery is reached only when no tank was struck.
        DZoneRound round = Reference.dzoneGame.dzoneRound;

        // Hit scenery?
        int count = round.backgroundObjects.size();
        for (int n = 0; n < count; n++)
        {   PositionedModel scenery = (PositionedModel)round.backgroundObjects.elementAt(n);
            if (missile.intersectsWith(scenery))
            {
                // A heal beacon fizzles on scenery with no recoil.
                if (weaponSpecification != null && weaponSpecification.isHealBeacon() == true) 
                {   if (Reference.zoneRenderer != null) Reference.zoneRenderer.healFizzle((float)x, (float)y);
                    return true;
                }

                // When rendered vectorally, add a barrier spark on shot contact, except for spark shots.
                if (Reference.zoneRenderer != null && DZoneSetupWindow.renderStyle == 1 && (ZoneRenderer.isSpark(this) == false) && (ZoneRenderer.isSparkFiend(this) == false))
                    Reference.zoneRenderer.barrierHit(this);

                // Recoil on the scenery, applied near the shell's tip
                Model3DMatrix objectModel = Reference.modelLoader.getModel(weaponSpecification.modelName);
                // Recoil is applied 0.85 of the model radius ahead along the heading, near the
                // nose; without a model it is applied at the center.
                double shellCenterDistanceFromShellsPoint = 0;
                if (objectModel != null) shellCenterDistanceFromShellsPoint = 0.85 * objectModel.maximumDistanceOfVertexToCenterWhenModelLoaded();
                // Lasers apply no recoil here
                if (ZoneRenderer.isLaser(this) == false)
                    ObstaclePhysics.shotStrikes(scenery, this.x + SimMath.cos(angle) * shellCenterDistanceFromShellsPoint, this.y + SimMath.sin(angle) * shellCenterDistanceFromShellsPoint,
                                            SimMath.cos(angle), SimMath.sin(angle), getDamage());
                // The first intersecting scenery object ends the test.
                return true;
            }
        }

        // Jewels are tested only in team play, after tanks and scenery.
        if (Reference.dzoneMainSetupWindow.playMode() == DZoneMainSetupWindow.TEAMS)
        {   if (round.blueJewel.constructPositionedModel().intersectsWith(missile)) { round.blueJewel.takeDamage(this); return true; }
            if (round.redJewel.constructPositionedModel().intersectsWith(missile)) { round.redJewel.takeDamage(this); return true; }
        }

        // No contact: the manager keeps the missile moving.
        return false;
    }

    /** True if this missile's center or one of its inset tips is inside
        the victim tank's hull outline.  A cheap circle test rejects most
        shots before the hull is constructed. */
    private boolean insideHull(DZonePlayer victim)
    {   double dx = getX() - victim.getX(), dy = getY() - victim.getY();
        // Tip points sit at 80% of the model radius, or 3.2 units when no model is loaded.
        Model3DMatrix shellModel = Reference.modelLoader.getModel(weaponSpecification.modelName);
        // Tips slightly inside the modeled extent
        double tipReach = (shellModel == null ? 4.0f : shellModel.maximumDistanceOfVertexToCenterWhenModelLoaded()) * 0.80;
        double tankRadius = 40.0;
        // Circle rejection, e.g. with tipReach 10 any center more than 50 units from the tank
        // returns false before the hull is built.
        if (dx * dx + dy * dy > (tankRadius + tipReach) * (tankRadius + tipReach)) return false;
        double[][] outline = ContactGeometry.hull(victim, victim.getX(), victim.getY(), victim.getAngle());
        double fwdX = SimMath.cos(angle), fwdY = SimMath.sin(angle);
        // Tests the center, then a point ahead of it and a point behind it along the heading.
        return ContactGeometry.inside(outline, getX(), getY())
            || ContactGeometry.inside(outline, getX() + fwdX * tipReach, getY() + fwdY * tipReach)
            || ContactGeometry.inside(outline, getX() - fwdX * tipReach, getY() - fwdY * tipReach);
    }

    public void strikePlayer(DZonePlayer player)
    {   
            // A heal beacon applies no warhead, recoil or damage; it only schedules a heal on the
            // player.
            if (weaponSpecification != null && weaponSpecification.isHealBeacon() == true)
            {
                float delay = 0;
                
                // In net play the heal lands after a fixed 0.25 seconds;
                // otherwise after the heal renderer's finishing time
                if (NetPlay.active)  delay = 0.25f;  
                // Delay: 0.25 s in net play; otherwise the renderer's finishing time in vector
                // style, else 0. For example, 0.25 s at pace 1 becomes 250 ms.
                if (Reference.zoneRenderer != null && DZoneSetupWindow.renderStyle == 1)
                {    float time = Reference.zoneRenderer.beaconLand(this, player, NetPlay.active ? 0.25f : -1);
                     if (NetPlay.active == false) delay = time;
                }
                
                // The heal is built now, with the current damage, and run later by the timed
                // instruction.
                WeaponSpecification.HealLanding heal  = new WeaponSpecification.HealLanding(player, getDamage());
                TimedInstruction.addSimulated(Environment.currentTime() + (long)(delay * 1000 * Environment.gamePace()), new Runnable()
                {   public void run()
                    {   heal.land();
                    }
                 });
                return;
            }
  
        // Warhead effects run before the hit visuals and before damage.
        if (weaponSpecification != null && weaponSpecification.hasWarhead() == true)
        {   weaponSpecification.detonationEffect(this);
            // Flash scaled to the number of parts the breaker warhead released
            int parts = ZoneRenderer.breakerParts(this);
            if (parts > 0 && Reference.zoneRenderer != null)
                Reference.zoneRenderer.flash((float)getX(), (float)getY(), 0.80f, Math.max(2, parts / 2));
        }

        // Spark shots are absorbed; otherwise, when rendered vectorally, add a tank hit effect.
        if (Reference.zoneRenderer != null && (ZoneRenderer.isSpark(this) == true || ZoneRenderer.isSparkFiend(this) == true))
        {   Reference.zoneRenderer.absorb(this, player);
        }
        else if (Reference.zoneRenderer != null && DZoneSetupWindow.renderStyle == 1)
            Reference.zoneRenderer.tankHit(this, player);
        
        // Lasers apply no recoil; others push the tank at the closest hull point
        if (ZoneRenderer.isLaser(this) == false)
        {
            // If building the hull or finding its closest point throws, recoil falls back to the
            // missile's own position.
            double closestX = x;
            double closestY = y;

            try
            {   double[][] hull = ContactGeometry.hull(player, player.getX(), player.getY(), player.getAngle());
                double[] closest = ContactGeometry.closest(hull, x, y);
                closestX = closest[0];
                closestY = closest[1];
            }
            catch (Exception e) {}

            // The push follows the missile's heading with a strength taken from its damage.
            ObstaclePhysics.shotStrikesTank(player, closestX, closestY, SimMath.cos(angle), SimMath.sin(angle), getDamage());
        }
        // Damage is applied last, to every non-heal shot, lasers included.
        player.takeDamage(this);
    }

    /**
     * The model is placed at the missile's x, y with z 0 and the heading rotation.
     */
    public PositionedModel constructPositionedModel()
    {   return new PositionedModel(null, Reference.modelLoader.getModel(weaponSpecification.modelName), orientationAsMatrix(), (float)x, (float)y, 0);
    }
    public Matrix4f orientationAsMatrix()
    {   Matrix4f alpha = new Matrix4f();  alpha.rotateZ(- angle);
        return alpha;
    }
    /**
     * Strictly greater: a missile at exactly its life span is still alive.
     */
    public boolean timedOut()
    {   if (Environment.currentTime() - timeAtLaunchInMilliseconds > weaponSpecification.lifeSpanInMilliseconds) return true;
        else return false;
    }
    /**
     * Explosion sounds play only when the missile is within 600 units of the camera.
     */
    private boolean missileFarFromCamera()
    {   if (Math.sqrt(SimMath.pow(x - Reference.scene.cameraX, 2) + SimMath.pow(y - Reference.scene.cameraY, 2)) > 600) return true;
        return false;
    }
}
