/*
 * Keeps one RippleField holding the walls of the current round and builds those walls again when
 * the round object changes or moved () has been called since the last build. build clears the
 * field, then walks the round's background and silent background models, places each polygon by
 * the model's rotation and position and by each transposed copy of its group, and marks the
 * triangle using only x and y. Per model only polygon groups of a single detail category count,
 * picked by compactDetail and cached per Model3DMatrix in a map kept across rounds.
 */
import java.util.HashMap;
import java.util.Vector;

/**
  Builds the walls of the current round's background models into a RippleField, rebuilding it when
  the round changes or a wall has moved.
 */
final class SimWalls {

  private SimWalls () {}

  private static RippleField grid;
  private static Object builtFor;
  private static int builtVersion = -1;
  /** Bumped by moved () so that the walls are built again on the next call to grid (). */
  private static int version;
  private static final HashMap compact = new HashMap ();

  static void moved () { ++version; }

  static RippleField grid () {
    DZoneGame zg = Reference.dzoneGame;
    DZoneRound round = zg == null ? null : zg.dzoneRound;
    if (round == null) return null;
    // The field is created once and reused; later builds only clear and refill its walls.
    if (grid == null) grid = new RippleField (-800.0F, 800.0F, 3.0F);
    // builtVersion starts at -1 while version starts at 0, so the first call with a round always
    // builds.
    if (builtFor != round || builtVersion != version) {
      build (grid, round);
      builtFor = round;
      builtVersion = version;
    }
    return grid;
  }

  static void build (RippleField grid, DZoneRound round) {
    grid.clearWalls ();
    Vector[] rooms = { round.backgroundObjects, round.silentBackgroundObjects };
    Vertex vert = new Vertex (0, 0, 0);
    for (int k = 0; k < rooms.length; ++k)
      if (rooms [k] != null)
        for (int ii = 0; ii < rooms [k].size (); ++ii) {
          PositionedModel m = (PositionedModel) rooms [k].elementAt (ii);
          // Models without geometry, or lying below z = -5, add no walls.
          if (m.model3DMatrix == null || m.z < -5.0) continue;
          Matrix4f where = new Matrix4f ();
          where.preMultiply (m.rotation);
          where.preMultiply (Matrix4f.translationMatrix ((float) m.x, (float) m.y, (float) m.z));
          int detail = compactDetail (m.model3DMatrix);
          PolygonIterator it = new PolygonIterator (m.model3DMatrix, PolygonIterator.VISIBLE_POLYGON_GROUPS);
          PolygonGroup g;
          while ((g = it.nextPolygonGroup ()) != null) {
            // Groups whose names contain "detail" are kept only for the chosen category; groups
            // without it are always kept.
            if (g.name != null && g.name.indexOf ("detail") >= 0 && Model3DMatrix.getDetailCategoryFromPolygonGroupName (g.name) != detail) continue;
            // rep -1 is the group itself, the others its transposed copies
            for (int rep = -1; rep < g.transposedRepresentations.size (); ++rep) {
              Matrix4f now = new Matrix4f ();
              if (rep >= 0) now.set (((PolygonGroupRepresentation) g.transposedRepresentations.elementAt (rep)).transformationMatrix);
              now.preMultiply (where);
              for (int i = 0; i < g.polygons.size (); ++i) {
                Polygon p = (Polygon) g.polygons.elementAt (i);
                vert.set (p.v1); vert.transform (now); float x1 = vert.x, y1 = vert.y;
                vert.set (p.v2); vert.transform (now); float x2 = vert.x, y2 = vert.y;
                // vert is reused for every corner, and the z of each transformed corner is
                // dropped.
                vert.set (p.v3); vert.transform (now); grid.markWall (x1, y1, x2, y2, vert.x, vert.y);
              }
            }
          }
        }
    // finishWalls runs once, after every triangle of the round is marked.
    grid.finishWalls ();
  }

  /**
    The detail category whose polygons make the walls of a model: the smallest one with at least 50
    polygons, otherwise the largest. Cached per model.
  */
  private static int compactDetail (Model3DMatrix mm) {
    // The cache is keyed by the model matrix object and is never cleared.
    Integer known = (Integer) compact.get (mm);
    if (known != null) return known.intValue ();
    HashMap count = new HashMap ();
    Vector order = new Vector ();
    PolygonIterator it = new PolygonIterator (mm, PolygonIterator.VISIBLE_POLYGON_GROUPS);
    PolygonGroup g;
    while ((g = it.nextPolygonGroup ()) != null) {
      // Unnamed and "ghost" groups are left out of the counts.
      if (g.name == null || g.name.indexOf ("ghost") >= 0) continue;
      Integer key = new Integer (Model3DMatrix.getDetailCategoryFromPolygonGroupName (g.name));
      Integer c = (Integer) count.get (key);
      if (c == null) order.add (key);
      count.put (key, new Integer (((c == null ? 0 : c.intValue ())) + g.polygons.size ()));
    }
    // With totals 30, 80 and 200 the 80 category is chosen; with only 20 and 40 the 40 one is;
    // strict comparisons keep the first category met on ties.
    int best = 0, bestc = -1, small = -1, smallc = Integer.MAX_VALUE;
    for (int ii = 0; ii < order.size (); ++ii) {
      Integer k = (Integer) order.elementAt (ii);
      int c = ((Integer)count.get (k)).intValue ();
      if (c > bestc) { bestc = c; best = k.intValue (); }
      if (c >= 50 && c < smallc) { smallc = c; small = k.intValue (); }
    }
    int result = small >= 0 ? small : best;
    compact.put (mm, new Integer (result));
    return result;
  }
}
