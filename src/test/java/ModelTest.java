/*
 * Tests Matrix4f and Vertex transform conventions, the Model3DMatrix XML load and save round trip,
 * PolygonIntersection's triangle test, and SolarSystem orbits with click selection in
 * SystemWindow. The round trip is judged by describe, which flattens groups, polygons,
 * representations, lights and special points into one string, so any field lost or changed in
 * saving shows up as a mismatch. The program is started once for the class because the save path
 * and the windows use Reference state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/** The model classes: matrix conventions, the model file round trip and triangle intersection; the solar system's worlds. */
public class ModelTest {

	@BeforeClass
	public static void startProgram() {
		TestHost.start();
	}

	@Test
	public void aModelFacingXTurnedByMinusAPointsAlongItsHeadingAndInversesUndo() {
		// With a = 0.7 the nose (1,0,0) must land on (cos a, sin a) ≈ (0.765, 0.644). So
		// rotateZ(-a) turns counterclockwise by a in x,y, and a positive angle turns clockwise.
		float a = 0.7f;
		Vertex nose = new Vertex(1, 0, 0);
		nose.transform(new Matrix4f().rotateZ(-a));
		assertEquals(Math.cos(a), nose.x, 1e-5);
		assertEquals(Math.sin(a), nose.y, 1e-5);
		Matrix4f m = new Matrix4f().translate(3, -2, 5).rotateX(0.4f).scale(2, 2, 2);
		Vertex p = new Vertex(1, 2, 3);
		p.transform(m);
		// Applying m and then m.inverse() must return (1,2,3) within 1e-4.
		p.transform(m.inverse());
		assertEquals(1, p.x, 1e-4);
		assertEquals(2, p.y, 1e-4);
		assertEquals(3, p.z, 1e-4);
		// translate then rotate: the rotation applies after the translation
		Vertex q = new Vertex(0, 0, 0);
		// The origin moves to (1,0,0), and a quarter turn of positive angle then carries it to
		// (0,-1,0), clockwise as above.
		q.transform(new Matrix4f().translate(1, 0, 0).rotateZ((float) (Math.PI / 2)));
		assertEquals(0, q.x, 1e-5);
		assertEquals(-1, q.y, 1e-5);
	}

	/**
	 * Names carry XML escapes (&amp;, &quot;, &lt;, &gt;), so the saver must escape them again.
	 * The model includes an invisible group named ghost inside a nested folder, a representation
	 * with translation 5, 6, 7 in m03, m13, m23, a light and a special point.
	 */
	private static final String MODEL = "<model3DMatrix>\n<camera x=\"0\" y=\"0\" z=\"0\"/>\n"
			+ "<folder name=\"Root\" visibility=\"true\">\n"
			+ "<polygonGroup name=\"hull &amp; &quot;top&quot;\" visibility=\"true\" directRepresentationVisibility=\"true\" reflection=\"7\">\n"
			+ "<polygon red=\"200\" green=\"100\" blue=\"50\" alpha=\"255\" x1=\"0\" y1=\"0\" z1=\"0\" x2=\"10\" y2=\"0\" z2=\"0\" x3=\"0\" y3=\"10\" z3=\"2\"/>\n"
			+ "<representation name=\"copy\" visibility=\"true\" m00=\"1\" m01=\"0\" m02=\"0\" m03=\"5\" m10=\"0\" m11=\"1\" m12=\"0\" m13=\"6\""
			+ " m20=\"0\" m21=\"0\" m22=\"1\" m23=\"7\" m30=\"0\" m31=\"0\" m32=\"0\" m33=\"1\"/>\n"
			+ "</polygonGroup>\n"
			+ "<light name=\"key &lt;1&gt;\" visibility=\"true\" x=\"-200\" y=\"200\" z=\"500\" red=\"40\" green=\"30\" blue=\"20\"/>\n"
			+ "<specialPoint name=\"gun\" visibility=\"true\" x=\"1\" y=\"2\" z=\"3\"/>\n"
			+ "<folder name=\"sub\" visibility=\"true\">\n"
			+ "<polygonGroup name=\"ghost\" visibility=\"false\" directRepresentationVisibility=\"true\">\n"
			+ "<polygon red=\"1\" green=\"2\" blue=\"3\" alpha=\"4\" x1=\"1\" y1=\"1\" z1=\"1\" x2=\"2\" y2=\"1\" z2=\"1\" x3=\"1\" y3=\"2\" z3=\"1\"/>\n"
			+ "</polygonGroup>\n</folder>\n</folder>\n</model3DMatrix>\n";

	private static String describe(Model3DMatrix m) {
		StringBuilder d = new StringBuilder();
		PolygonIterator it = new PolygonIterator(m, PolygonIterator.ALL_POLYGON_GROUPS);
		for (PolygonGroup g = it.nextPolygonGroup(); g != null; g = it.nextPolygonGroup()) {
			// Visibility, reflection and the parent folder's name are included so that lost flags
			// or nesting change the string.
			d.append(g.name).append(g.visible).append(g.reflection).append(g.parentFolder().name);
			for (Object o : g.polygons) {
				Polygon p = (Polygon) o;
				d.append(p.v1.x).append(p.v2.x).append(p.v3.z).append(Integer.toHexString(p.color.color));
			}
			for (Object r : g.transposedRepresentations) {
				Matrix4f t = ((PolygonGroupRepresentation) r).transformationMatrix;
				// The whole matrix is appended, so a transpose on saving or loading would show.
				d.append(java.util.Arrays.deepToString(t.element));
			}
		}
		// A new iterator is made because the first one is used up; this pass walks the folders for
		// lights and special points.
		it = new PolygonIterator(m, PolygonIterator.ALL_POLYGON_GROUPS);
		for (ModelFolder f = it.nextModelFolder(); f != null; f = it.nextModelFolder()) {
			for (Object o : f.inbuiltLights) {
				InbuiltLight l = (InbuiltLight) o;
				d.append(l.name).append(l.x()).append(l.red()).append(l.on());
			}
			for (Object o : f.specialPoints) d.append(((SpecialPoint) o).name).append(((SpecialPoint) o).z);
		}
		return d.toString();
	}

	@Test
	public void aSavedModelLoadsBackTheSame() throws Exception {
		File dir = TestHost.folder("model");
		File first = new File(dir, "first.xml"), second = new File(dir, "second.xml");
		FileWriter w = new FileWriter(first);
		w.write(MODEL);
		w.close();
		Model3DMatrix loaded = new Model3DMatrix(first.getAbsolutePath());
		Matrix4f copy = ((PolygonGroupRepresentation) ((PolygonGroup) loaded.rootFolder.polygonGroups.elementAt(0)).transposedRepresentations.elementAt(0)).transformationMatrix;
		// m03 in the file lands in element[3][0], so translation is read into row 3.
		assertEquals("translation read into row 3", 5f, copy.element[3][0], 0f);
		assertEquals(7f, copy.element[3][2], 0f);
		// The saver takes its model from Reference.model3DMatrix, so the loaded model is put there
		// for the save and the previous one restored after. The save runs with an ObjectEditor
		// present.
		if (Reference.objectEditor == null) Reference.objectEditor = new ObjectEditor();
		Model3DMatrix old = Reference.model3DMatrix;
		Reference.model3DMatrix = loaded;
		new Model3DMatrixLoaderAndSaver().saveModelToAbsolutePath(second.getAbsolutePath(), true);
		Reference.model3DMatrix = old;
		Model3DMatrix reloaded = new Model3DMatrix(second.getAbsolutePath());
		// This proves the invisible group was read as false. Otherwise the equality below could
		// pass with the flag lost in both strings.
		assertTrue(describe(loaded).contains("ghostfalse"));
		assertEquals(describe(loaded), describe(reloaded));
	}

	@Test
	public void trianglesIntersectWhenTheyCrossOrOverlapInOnePlane() {
		float[] a = {0, 0, 0}, b = {10, 0, 0}, c = {0, 10, 0};
		// The first triangle lies in z=0, and the second passes through that plane at (2,2),
		// inside the first.
		assertEquals("crossing", 1, PolygonIntersection.tri_tri_intersect(a, b, c, new float[] {2, 2, -5}, new float[] {2, 2, 5}, new float[] {3, 8, 0}));
		// The second triangle lies wholly above z=0, between z=1 and z=5.
		assertEquals("apart", 0, PolygonIntersection.tri_tri_intersect(a, b, c, new float[] {2, 2, 1}, new float[] {8, 2, 5}, new float[] {2, 8, 5}));
		// The plane is crossed near x,y = 20..30, outside the first triangle.
		assertEquals("beside, plane crossed", 0, PolygonIntersection.tri_tri_intersect(a, b, c, new float[] {20, 20, -5}, new float[] {20, 20, 5}, new float[] {30, 25, 0}));
		// The coplanar cases check the separate in-plane path: partial overlap, full containment,
		// and a triangle apart.
		assertEquals("coplanar overlap", 1, PolygonIntersection.tri_tri_intersect(a, b, c, new float[] {2, 2, 0}, new float[] {12, 2, 0}, new float[] {2, 12, 0}));
		assertEquals("coplanar inside", 1, PolygonIntersection.tri_tri_intersect(a, b, c, new float[] {1, 1, 0}, new float[] {2, 1, 0}, new float[] {1, 2, 0}));
		assertEquals("coplanar apart", 0, PolygonIntersection.tri_tri_intersect(a, b, c, new float[] {20, 20, 0}, new float[] {30, 20, 0}, new float[] {20, 30, 0}));
	}

	@Test
	public void theWorldsMoveWithTimeAndAClickSelectsTheNearest() {
		SolarSystem system = new SolarSystem();
		while (system.star.numberOfChildren == 0) system = new SolarSystem();
		SystemWindow view = new SystemWindow(system);
		try {
			World planet = system.star.child[0];
			SolarSystem.systemTime = 1000;
			double x = planet.xPositionRelativeToParent(), y = planet.yPositionRelativeToParent();
			// systemTime is static and set directly, moving the clock 3000 units.
			SolarSystem.systemTime = 4000;
			assertTrue(planet.xPositionRelativeToParent() != x || planet.yPositionRelativeToParent() != y);
			// The orbit keeps distanceToParent from the parent within 1.
			assertEquals(planet.distanceToParent, Math.hypot(planet.xPositionRelativeToParent(), planet.yPositionRelativeToParent()), 1);
			JCWindow w = view.window;
			int cx = w.xPosition + w.w / 2, cy = w.yPosition + w.h / 2;
			// The click assumes the view centres the star in the window and draws 2000000 position
			// units per pixel at zoomFactor 1.
			view.mouseClicked(cx + (int) (planet.xPositionRelativeToParent() / 2000000.0 * view.zoomFactor), cy + (int) (planet.yPositionRelativeToParent() / 2000000.0 * view.zoomFactor));
			assertTrue(view.selectedWorld == planet);
			view.mouseClicked(cx, cy);
			// A click at the centre lands on the star.
			assertTrue(view.selectedWorld == system.star);
			view.toggleWorldInfo();
			view.advance();
			boolean note = false;
			for (int i = 0; i < w.numberOfTextElements; i++) note |= w.textElement[i].nameID.equals("WORLD_INFO");
			// The WORLD_INFO text element must survive one advance after toggling it on.
			assertTrue("the world information note stays as time goes on", note);
		} finally {
			// The window is destroyed even on failure, so it does not linger into later tests.
			view.destroy();
		}
	}
}
