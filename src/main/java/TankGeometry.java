import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * Builds and caches the display geometry of the tank models.
 *
 * Every polygon is bisected until its edges are short relative to the
 * model's size, then each vertex is bent through
 * {@link ZoneRenderer#tankShape}. The outline is derived from the tank's
 * corner values by {@link ZoneRenderer#tankOutline}.
 */
class TankGeometry {
	/** Curved models, cached by path. */
	private static final HashMap curvedByName = new HashMap();

	/** Corner and shape values, keyed by model. */
	static final IdentityHashMap corners = new IdentityHashMap();

	/**
	 * Bisection thresholds as a fraction of the model's largest vertex
	 * distance from its centre; polygon groups named "ghost" use the
	 * coarser one.
	 */
	static final float VISIBLE_EDGE = 0.38f;
	static final float GHOST_EDGE = 0.75f;

	/** Rear offset of the bend for the rotra, relative to
	 *  {@link ZoneRenderer#T_SWEEP}. */
	static final float ROTRA_REAR = ZoneRenderer.tune("rotraRear", 0.8f);

	/** Rear offset of the bend for the opec, relative to
	 *  {@link ZoneRenderer#T_SWEEP}, and the opec's height scale. */
	static final float OPEC_REAR = ZoneRenderer.tune("opecRear", 2.6f);
	static final float OPEC_SCALE = ZoneRenderer.tune("opecScale", 0.9f);

	private static final IdentityHashMap outlines = new IdentityHashMap();

	/**
	 * Cached per model identity, so each model's outline is computed once; a model without stored
	 * corners gets fresh corner values that are not saved in corners.
	 */
	static synchronized float[][] outline(Model3DMatrix model) {
		float[][] o = (float[][]) outlines.get(model);
		if (o == null) {
			float[] c = (float[]) corners.get(model);
			if (c == null) c = ZoneRenderer.computeTankCorners(model);
			// 48 is passed as the outline's resolution; changing it changes every cached outline
			// only after the cache is cleared.
			o = ZoneRenderer.tankOutline(c, ZoneRenderer.T_BOW, 48);
			outlines.put(model, o);
		}
		return o;
	}

	/**
	 * Loads the model at the given path (without ".xml"), bisects its
	 * polygons and bends every vertex along the tank's arc. The result is
	 * cached per path, and its shape values are stored in {@link #corners}.
	 */
	static synchronized Model3DMatrix curved(String path) {
		// A second call with the same path returns the already bent model; bending it again would
		// distort it twice.
		Model3DMatrix m = (Model3DMatrix) curvedByName.get(path);
		if (m != null) return m;

		m = new Model3DMatrix(path + ".xml");
		float[] c = ZoneRenderer.computeTankCorners(m);
		// Shape values are the first ten corner values plus two extras: slot 10 is the rear bend
		// offset, slot 11 the height scale applied to z.
		float[] s = new float[12];
		System.arraycopy(c, 0, s, 0, Math.min(10, c.length));
		String low = path.toLowerCase();
		float held = ZoneRenderer.T_SWEEP * 0.58f;
		// Rotra bends rearward by a positive offset, opec and everything else by a negative one;
		// for opec, held times 2.6 gives about 1.51 times T_SWEEP.
		s[10] = low.indexOf("rotra") >= 0 ? held * ROTRA_REAR :
				low.indexOf("opec") >= 0 ? -held * OPEC_REAR : -held;
		// Only opec models are squashed vertically; every other model keeps its height.
		s[11] = low.indexOf("opec") >= 0 ? OPEC_SCALE : 1f;
		c = s;

		float diag = m.maximumDistanceOfVertexToCenterWhenModelLoaded();
		int n = 0, ghostN = 0;
		PolygonIterator i = new PolygonIterator(m, PolygonIterator.ALL_POLYGON_GROUPS);
		PolygonGroup g;
		float[] xy = new float[2];

		while ((g = i.nextPolygonGroup()) != null) {
			boolean ghost = g.name != null
					&& g.name.toLowerCase().indexOf("ghost") >= 0;
			// Ghost groups get about twice the edge length, so they are split into fewer polygons
			// than visible ones.
			float maxEdge = diag * (ghost ? GHOST_EDGE : VISIBLE_EDGE);
			// Squared so the bisection can compare squared edge lengths without square roots.
			float maxSq = maxEdge * maxEdge;
			Vector out = new Vector();
			for (int p = 0; p < g.polygons.size(); p++) {
				Polygon poly = (Polygon) g.polygons.elementAt(p);
				// Fresh vertices are passed so the bisected polygons do not share vertex objects
				// with the loaded polygons.
				ZoneRenderer.bisectPublic(
						new Vertex(poly.v1.x, poly.v1.y, poly.v1.z),
						new Vertex(poly.v2.x, poly.v2.y, poly.v2.z),
						new Vertex(poly.v3.x, poly.v3.y, poly.v3.z),
						poly.color, maxSq, out);
			}
			for (int p = 0; p < out.size(); p++) {
				Polygon poly = (Polygon) out.elementAt(p);
				Vertex[] v = { poly.v1, poly.v2, poly.v3 };
				// Vertices are bent after all bisection in the group, so bisection works on the
				// flat shape.
				for (int k = 0; k < 3; k++) {
					ZoneRenderer.tankShape(c, ZoneRenderer.T_BOW, v[k].x, v[k].y, xy);
					v[k].x = xy[0];
					v[k].y = xy[1];
					v[k].z *= c[11];
				}
			}
			g.polygons = out;
			if (ghost) ghostN += out.size(); else n += out.size();
		}
		// Stored only after bending so outline() and later readers see the shape values matching
		// the bent model.
		corners.put(m, c);
		curvedByName.put(path, m);

		if (System.getProperty("dzone.zr.debug") != null)
			System.err.println("Tank geometry " + path + ": " + n
					+ " visible, " + ghostN + " collision polygons");
		return m;
	}
}
