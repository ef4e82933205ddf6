/*
 * Builds reshaped, cached copies of obstacle models loaded from modelName + ".xml". Both builders
 * measure the XY bounding box and top z of every polygon, subdivide triangles, move each vertex
 * with round() for rounded corners or notch() for a chevron, and rebuild groups named with "ghost"
 * as wall-only prisms around the new footprint. byName keeps each finished model per name and
 * variant, and info records its extents and shape parameters so shapePoint() can apply the same
 * mapping to other points.
 */
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Vector;

class ObstacleGeometry {

	/**
	 * Cache keyed by model name, with "#shallow" or "#chevron" appended for variants; a repeat
	 * call returns the same instance.
	 */
	private static final HashMap byName = new HashMap();

		/**
		 * Keyed by model identity: rounded() stores {hx, hy, roundR, cx, cy, zMax, shallow 1/0,
		 * Loop 1/0} and chevron() stores {hx, hy, notchD, cx, cy, zMax, 2}, the 2 at index 6
		 * telling shapePoint() to use notch().
		 */
		static final IdentityHashMap info = new IdentityHashMap();

		/**
		 * Corner radius as a fraction of the smaller half-extent: with 0.42 and half-extents 5 and
		 * 3, roundR is 0.42 * 3 = 1.26.
		 */
		static final float ROUND = ZoneRenderer.tune("obstacleRound", 0.42f);

	static synchronized Model3DMatrix rounded(
			String modelName,
			boolean shallow) {
		String key = shallow ? modelName + "#shallow" : modelName;
		Model3DMatrix cached = (Model3DMatrix) byName.get(key);
		if (cached != null) return cached;

		Model3DMatrix model = new Model3DMatrix(modelName + ".xml");

		float xMin = 1e9f, xMax = -1e9f, yMin = 1e9f, yMax = -1e9f, zMax = -1e9f;
		PolygonIterator extent =
				new PolygonIterator(model, PolygonIterator.ALL_POLYGON_GROUPS);
		PolygonGroup extentGroup;
		while ((extentGroup = extent.nextPolygonGroup()) != null) {
			for (int t = 0; t < extentGroup.polygons.size(); t++) {
				Polygon p = (Polygon) extentGroup.polygons.elementAt(t);
				Vertex[] vs = new Vertex[] { p.v1, p.v2, p.v3 };
				for (int i = 0; i < 3; i++) {
					xMin = Math.min(xMin, vs[i].x);
					xMax = Math.max(xMax, vs[i].x);
					yMin = Math.min(yMin, vs[i].y);
					yMax = Math.max(yMax, vs[i].y);
					zMax = Math.max(zMax, vs[i].z);
				}
			}
		}
		float cx = (xMin + xMax) / 2f, cy = (yMin + yMax) / 2f;
		float hx = (xMax - xMin) / 2f, hy = (yMax - yMin) / 2f;
		// Non-shallow models get radius 0, which fails both 0.01 checks below, so they stay as
		// loaded but are still cached and recorded in info.
		float roundR = shallow ? ROUND * Math.min(hx, hy) : 0f;

		if (roundR > 0.01f) {
			PolygonIterator roundIt =
					new PolygonIterator(model, PolygonIterator.ALL_POLYGON_GROUPS);
			PolygonGroup roundGroup;
			while ((roundGroup = roundIt.nextPolygonGroup()) != null) {
				Vector split = new Vector();

								String roundGName = roundGroup.name;
				boolean ghostRegion =
						roundGName != null
								&& roundGName.toLowerCase().indexOf("ghost") >= 0;
				// Ghost groups accept longer edges than visible ones; with roundR 1.26 the limits
				// are 2.4 and 1.6, since 1.26 * 1.05 and 1.26 * 0.7 both fall below the floors.
				float maxEdge = ghostRegion
						? Math.max(2.4f, roundR * 1.05f)
						: Math.max(1.6f, roundR * 0.7f);
				for (int t = 0; t < roundGroup.polygons.size(); t++) {
					Polygon p = (Polygon) roundGroup.polygons.elementAt(t);
					splitNearCorners(
							new Vertex(p.v1.x, p.v1.y, p.v1.z),
							new Vertex(p.v2.x, p.v2.y, p.v2.z),
							new Vertex(p.v3.x, p.v3.y, p.v3.z),
							p.color,
							maxEdge,
							cx, cy, hx, hy, roundR, split, 0);
				}
				float[] rp = new float[2];
				for (int t = 0; t < split.size(); t++) {
					Polygon p = (Polygon) split.elementAt(t);
					Vertex[] vs = new Vertex[] { p.v1, p.v2, p.v3 };
					for (int i = 0; i < 3; i++) {
						round(vs[i].x, vs[i].y, cx, cy, hx, hy, roundR, rp);
						vs[i].x = rp[0];
						vs[i].y = rp[1];
					}
				}
				roundGroup.polygons = split;
			}
		}
		// Ghost (collision) groups become a prism around the rounded
		// footprint; "Loop" models keep their own ghost geometry.
		if (roundR > 0.01f && modelName.indexOf("Loop") < 0) {
			// Each corner adds five points on a quarter circle of radius roundR around its inner
			// corner, in increasing angle; corner (1,1) runs from 0 to pi/2, and consecutive arcs
			// join along the straight sides, giving a closed 20-point outline.
			Vector outline = new Vector();
			float[][] corners =
					new float[][] {{1, 1}, {-1, 1}, {-1, -1}, {1, -1}};
			for (int c = 0; c < 4; c++) {
				float ox = cx + corners[c][0] * (hx - roundR);
				float oy = cy + corners[c][1] * (hy - roundR);
				double start = SimMath.atan2(corners[c][1], corners[c][0])
						- Math.PI / 4;
				for (int j = 0; j <= 4; j++) {
					double a = start + (Math.PI / 2) * j / 4;
					outline.add(new float[] {
							ox + roundR * (float) SimMath.cos(a),
							oy + roundR * (float) SimMath.sin(a)});
				}
			}
			ghostPrism(model, outline);
		}
		info.put(model, new float[] {
				hx, hy, roundR, cx, cy, zMax, shallow ? 1f : 0f,
				modelName.indexOf("Loop") >= 0 ? 1f : 0f});
		// Setting the dzone.zr.debug system property to any value prints polygon counts and the
		// radius to standard error.
		if (System.getProperty("dzone.zr.debug") != null) {
			int polys = 0, ghostPolys = 0;
			PolygonIterator measure =
					new PolygonIterator(model, PolygonIterator.ALL_POLYGON_GROUPS);
			PolygonGroup measureGroup;
			while ((measureGroup = measure.nextPolygonGroup()) != null) {
				polys += measureGroup.polygons.size();
				String dbgName = measureGroup.name;
				if (dbgName != null
						&& dbgName.toLowerCase().indexOf("ghost") >= 0) {
					ghostPolys += measureGroup.polygons.size();
				}
			}
			System.err.println("Obstacle geometry " + modelName + ": " + polys
					+ " polygons (" + ghostPolys
					+ " for collisions), corner radius " + roundR);
		}
		byName.put(key, model);
		return model;
	}

	/**
	 * Chevron variant of a model: the right edge is pushed inward towards
	 * its middle, and ghost (collision) groups become a prism around the
	 * resulting pentagon footprint.
	 */
	static synchronized Model3DMatrix chevron(String modelName) {
		String key = modelName + "#chevron";
		Model3DMatrix cached = (Model3DMatrix) byName.get(key);
		if (cached != null) return cached;
		Model3DMatrix model = new Model3DMatrix(modelName + ".xml");

		float xMin = 1e9f, xMax = -1e9f, yMin = 1e9f, yMax = -1e9f,
				zMax = -1e9f;
		PolygonIterator extent =
				new PolygonIterator(model, PolygonIterator.ALL_POLYGON_GROUPS);
		PolygonGroup eg;
		while ((eg = extent.nextPolygonGroup()) != null) {
			for (int t = 0; t < eg.polygons.size(); t++) {
				Polygon p = (Polygon) eg.polygons.elementAt(t);
				Vertex[] vs = new Vertex[] { p.v1, p.v2, p.v3 };
				for (int i = 0; i < 3; i++) {
					xMin = Math.min(xMin, vs[i].x);
					xMax = Math.max(xMax, vs[i].x);
					yMin = Math.min(yMin, vs[i].y);
					yMax = Math.max(yMax, vs[i].y);
					zMax = Math.max(zMax, vs[i].z);
				}
			}
		}
		float cx = (xMin + xMax) / 2f, cy = (yMin + yMax) / 2f;
		float hx = (xMax - xMin) / 2f, hy = (yMax - yMin) / 2f;
		// Notch depth is NOTCH times the full width: with NOTCH 0.42 and hx 5, notchD is 4.2 and
		// the tip sits at cx + 0.8.
		float notchD = (NOTCH * 2f) * hx;

		PolygonIterator it =
				new PolygonIterator(model, PolygonIterator.ALL_POLYGON_GROUPS);
		float[] np = new float[2];
		PolygonGroup group;
		while ((group = it.nextPolygonGroup()) != null) {
			Vector flat = new Vector();
			for (int t = 0; t < group.polygons.size(); t++) {
				Polygon p = (Polygon) group.polygons.elementAt(t);
				// Each triangle is passed as copies through ZoneRenderer.bisectPublic into flat,
				// whose pieces are then notched in place and replace the group's list.
				ZoneRenderer.bisectPublic(
						new Vertex(p.v1.x, p.v1.y, p.v1.z),
						new Vertex(p.v2.x, p.v2.y, p.v2.z),
						new Vertex(p.v3.x, p.v3.y, p.v3.z),
						p.color, 4.84f, flat);
			}
			for (int t = 0; t < flat.size(); t++) {
				Polygon p = (Polygon) flat.elementAt(t);
				Vertex[] vs = new Vertex[] { p.v1, p.v2, p.v3 };
				for (int i = 0; i < 3; i++) {
					notch(vs[i].x, vs[i].y, cx, cy, hx, hy, notchD, np);
					vs[i].x = np[0];
					vs[i].y = np[1];
				}
			}
			group.polygons = flat;
		}

		// Pentagon footprint around the notched shape.
		Vector outline = new Vector();
		// Pentagon corners run bottom-left, bottom-right, notch tip, top-right, top-left;
		// ghostPrism() closes it from the last point back to the first.
		float[] a = { cx - hx, cy - hy };
		float[] b = { cx + hx, cy - hy };
		float[] tip = { cx + hx - notchD, cy };
		float[] d = { cx + hx, cy + hy };
		float[] e = { cx - hx, cy + hy };
		float[][] edges0 = { a, b, tip, d, e };
		for (int i = 0; i < edges0.length; i++) {
			outline.add(edges0[i]);
		}
		ghostPrism(model, outline);
		info.put(model, new float[] {
				hx, hy, notchD, cx, cy, zMax, 2f});
		byName.put(key, model);
		return model;
	}

	static final float NOTCH = ZoneRenderer.tune("notch", 0.42f);

	/**
	 * Replaces each non-empty group whose name contains "ghost", in any case, with two triangles
	 * per outline edge spanning the group's lowest to highest z, coloured like its first polygon;
	 * no caps are added, so a 20-point outline gives 40 triangles and the pentagon 10.
	 */
	private static void ghostPrism(Model3DMatrix model, Vector outline) {
		PolygonIterator it =
				new PolygonIterator(model, PolygonIterator.ALL_POLYGON_GROUPS);
		PolygonGroup group;
		while ((group = it.nextPolygonGroup()) != null) {
			if (group.name == null
					|| group.name.toLowerCase().indexOf("ghost") < 0) {
				continue;
			}
			if (group.polygons.size() == 0) continue;
			float bot = 1e9f, top = -1e9f;
			JCColor anyColor =
					((Polygon) group.polygons.elementAt(0)).color;
			for (int t = 0; t < group.polygons.size(); t++) {
				Polygon p = (Polygon) group.polygons.elementAt(t);
				bot = Math.min(bot, Math.min(p.v1.z, Math.min(p.v2.z, p.v3.z)));
				top = Math.max(top, Math.max(p.v1.z, Math.max(p.v2.z, p.v3.z)));
			}
			Vector prism = new Vector();
			int n = outline.size();
			for (int i = 0; i < n; i++) {
				float[] a = (float[]) outline.get(i);
				float[] b = (float[]) outline.get((i + 1) % n);
				prism.add(new Polygon(new Vertex(a[0], a[1], bot),
						new Vertex(b[0], b[1], bot),
						new Vertex(b[0], b[1], top), anyColor));
				prism.add(new Polygon(new Vertex(a[0], a[1], bot),
						new Vertex(b[0], b[1], top),
						new Vertex(a[0], a[1], top), anyColor));
			}
			group.polygons = prism;
		}
	}

	/**
	 * Rescales x linearly from the fixed left edge cx - hx while the right edge moves in by d * t,
	 * where t is 1 on the centre row and 0 at top and bottom. For x = cx + hx, y = cy: t = 1 and
	 * out x = cx + hx - d, the tip.
	 */
	static void notch(float x, float y, float cx, float cy, float hx, float hy,
			float d, float[] out) {
		float t = Math.max(0f, 1f - Math.abs(y - cy) / hy);
		out[0] = cx + (-hx + ((x - cx) + hx) * (hx - d * t + hx) / (2f * hx));
		out[1] = y;
	}

		/**
		 * s is an info array: index 6 equal to 2 selects notch(), anything else round() with s[2]
		 * as radius, so a radius-0 model leaves points inside its box where they are.
		 */
		static void shapePoint(float[] s, float x, float y, float[] out) {
		if (s[6] == 2f) notch(x, y, s[3], s[4], s[0], s[1], s[2], out);
		else round(x, y, s[3], s[4], s[0], s[1], s[2], out);
	}

	/**
	 * Recursively halves the longest edge of any triangle whose XY bounds reach past the inner
	 * rectangle (the box shrunk by roundR) on both axes and whose longest edge exceeds maxEdge,
	 * stopping after depth 14; other triangles go to out unchanged.
	 */
	private static void splitNearCorners(
			Vertex a,
			Vertex b,
			Vertex c,
			JCColor color,
			float maxEdge,
			float cx,
			float cy,
			float hx,
			float hy,
			float roundR,
			Vector out,
			int depth) {
		float loX = Math.min(a.x, Math.min(b.x, c.x)) - cx,
				hiX = Math.max(a.x, Math.max(b.x, c.x)) - cx;
		float loY = Math.min(a.y, Math.min(b.y, c.y)) - cy,
				hiY = Math.max(a.y, Math.max(b.y, c.y)) - cy;
		float innerX = hx - roundR, innerY = hy - roundR;
		boolean nearX = hiX > innerX || loX < -innerX;
		boolean nearY = hiY > innerY || loY < -innerY;
		float d1 = dist2(a, b), d2 = dist2(b, c), d3 = dist2(c, a);
		float longest = Math.max(d1, Math.max(d2, d3));
		if (nearX && nearY && !(longest <= maxEdge * maxEdge)
				&& depth <= 14) {
			if (longest == d1) {
				Vertex m = mid(a, b);
				splitNearCorners(a, m, c, color, maxEdge, cx, cy, hx, hy, roundR, out, depth + 1);
				splitNearCorners(m, b, c, color, maxEdge, cx, cy, hx, hy, roundR, out, depth + 1);
			} else if (longest == d2) {
				Vertex m = mid(b, c);
				splitNearCorners(a, b, m, color, maxEdge, cx, cy, hx, hy, roundR, out, depth + 1);
				splitNearCorners(a, m, c, color, maxEdge, cx, cy, hx, hy, roundR, out, depth + 1);
			} else {
				Vertex m = mid(c, a);
				splitNearCorners(a, b, m, color, maxEdge, cx, cy, hx, hy, roundR, out, depth + 1);
				splitNearCorners(m, b, c, color, maxEdge, cx, cy, hx, hy, roundR, out, depth + 1);
			}
			return;
		}
		out.addElement(new Polygon(a, b, c, color));
	}

	/**
	 * Squared distance in XY only; z is ignored and the result is compared with maxEdge squared.
	 */
	private static float dist2(Vertex a, Vertex b) {
		return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
	}

	private static Vertex mid(Vertex a, Vertex b) {
		return new Vertex((a.x + b.x) / 2f, (a.y + b.y) / 2f, (a.z + b.z) / 2f);
	}

		/**
		 * Points past the inner rectangle on both axes move onto a quarter disc: their offset (px,
		 * py) from the inner corner is rescaled to length max(px, py). With hx = hy = 2 and roundR
		 * 1, the box corner (2, 2) has px = py = 1, each becomes about 0.707, and it lands at
		 * 1.707; other points keep their place.
		 */
		static void round(float x, float y, float cx, float cy, float hx, float hy,
			float roundR, float[] out) {
		float dx = x - cx, dy = y - cy;
		float px = Math.abs(dx) - (hx - roundR), py = Math.abs(dy) - (hy - roundR);
		if (px > 0 && py > 0) {
			float longest = Math.max(px, py),
					length = (float) Math.sqrt(px * px + py * py);
			if (length > 1e-6f) {
				px = px / length * longest;
				py = py / length * longest;
			}
			dx = Math.signum(dx) * ((hx - roundR) + px);
			dy = Math.signum(dy) * ((hy - roundR) + py);
		}
		out[0] = cx + dx;
		out[1] = cy + dy;
	}
}
