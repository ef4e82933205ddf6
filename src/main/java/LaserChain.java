import java.util.ArrayList;
import java.util.IdentityHashMap;

// A chain of laser segments: after the first shot, the remaining segments are fired one per tick
// from the owner's current position and angle, each as a follower copy of the weapon.

class LaserChain {

    /** Number of segments in a chain. */
    static final int SEGMENTS = 3;

    /** The number of segments in this chain. */
    final int segments = SEGMENTS;

    /** The number of segments in a given weapon's chain; the same for every weapon. */

    static int segmentsFor( WeaponSpecification spec ) {
        // The weapon is ignored; every chain has the same length.
        return SEGMENTS;
    }

    final DZonePlayer   owner;
    final WeaponSpecification follower;
    final VectorInR3    offset;
    final float         angleOffset;
    final float         damagePerSegment;

    /** How many segments have been released so far; the first is fired when the chain starts. */

    int released = 1;
    /**
     * Counts the segment fired at start, so tick fires only SEGMENTS - 1 more.
     */
    boolean exploded;

    private static final ArrayList chains = new ArrayList();

    /** Per-target damage accumulator, so fractional damage is carried over between hits. */

    private final IdentityHashMap tally = new IdentityHashMap();


    /**
     *  Returns whole hit points owed to {@code target}, carrying the remainder as owed fraction.
     */

    synchronized int credits( Object target, float damageEach, float damageFraction ) {
        // Keyed by identity, so two equal-looking targets still keep separate tallies.
        double[] credit = (double[]) tally.get( target );

        if (credit == null) {
            credit = new double[2];
            tally.put( target, credit );
        }

        // [0] Damage accumulated so far.
        // [1] Hit points already delivered.

        credit[0] += damageEach;

        // Whole points owed minus points already paid; the small bias keeps float error from
        // losing a point, e.g. 2.9999 counts as 3.
        int hits = (int) (credit[0] * damageFraction + 0.0001) - (int) credit[1];

        credit[1] += hits;
        return hits;
    }


    private LaserChain( DZonePlayer owner, WeaponSpecification spec, VectorInR3 offset,
                        float angleOffset, float damagePerSegment ) {
        this.owner = owner;
        // The segments are fired from a copy flagged as a chain follower.
        this.follower = new WeaponSpecification( spec );
        this.follower.chainFollower = true;
        this.offset = offset;
        this.angleOffset = angleOffset;
        this.damagePerSegment = damagePerSegment;
    }


    /**
     *  Whether the weapon gets a chain behind it at all.
     */

    static boolean chains( WeaponSpecification spec ) {
        int id = spec.specificationID;
        // IDs 501 to 504 never chain, and 322 always does, whatever their type or model name.
        if (id >= 501 && id <= 504)
            return false;
        if (id == 322)
            return true;
        return spec.type == 2 || (spec.modelName != null && spec.modelName.indexOf("Laser") >= 0);
    }


    static synchronized LaserChain start( DZonePlayer owner, WeaponSpecification spec,
                                          VectorInR3 muzzle, float aim, float damagePerSegment ) {
        // The aim is kept relative to the owner, so later segments follow the owner's turning.
        LaserChain chain = new LaserChain( owner, spec, muzzle, aim - owner.getAngle(), damagePerSegment );
        chains.add( chain );
        return chain;
    }


    /**
     *  Fires each chain's next segment, once per call. A chain is dropped once all its segments
     *  are released or its owner is no longer alive.
     */

    static synchronized void tick() {
        // Walks backwards so removing a chain does not skip the next one.
        for (int i = chains.size() - 1; i >= 0; i--) {
            LaserChain chain = (LaserChain) chains.get( i );

            if (chain.owner.aliveState != 0 && chain.released < chain.segments) {
                DZoneMissile segment = chain.follower.fire( chain.owner, chain.owner.getX(), chain.owner.getY(),
                        chain.owner.getAngle() + chain.angleOffset, chain.offset, chain.damagePerSegment );
                // The index advances even when no segment was fired, so a chain still ends after
                // its fixed number of ticks.
                if (segment != null) {
                    segment.chain = chain;
                    segment.chainIndex = chain.released;
                }
                chain.released++;
            }
            else
                chains.remove( i );
        }
    }


    static synchronized void clear() {
        chains.clear();
    }
}
