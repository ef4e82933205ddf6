import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The "3D Matrix" modeller's editor: building shapes, picking and moving vertexes, plotting expressions. */
public class ModellerTest {

	@BeforeClass
	public static void startModeller() {
		TestHost.start();
		if (Reference.objectEditor == null || Reference.locatorWindow == null) Reference.startModeller();
	}

	@Before
	public void newModel() {
		Reference.model3DMatrix = new Model3DMatrix();
		Reference.model3DMatrix.activateFirstPolygonGroup();
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
	}

	private static PolygonGroup group() {
		return (PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(0);
	}

	private static String key(Vertex a, Vertex b) {
		return Math.round(a.x * 1000) + "," + Math.round(a.y * 1000) + "," + Math.round(a.z * 1000) + ">"
				+ Math.round(b.x * 1000) + "," + Math.round(b.y * 1000) + "," + Math.round(b.z * 1000);
	}

	/** Closed with outward faces: each directed edge appears once and its reverse once, and every face looks away from the centre. */
	private static void assertClosedAndOutward(float cx, float cy, float cz) {
		Map<String, Integer> edges = new HashMap<String, Integer>();
		for (Object o : group().polygons) {
			Polygon p = (Polygon) o;
			Vertex[] v = {p.v1, p.v2, p.v3};
			for (int i = 0; i < 3; i++) {
				String k = key(v[i], v[(i + 1) % 3]);
				edges.put(k, edges.containsKey(k) ? edges.get(k) + 1 : 1);
			}
			float[] n = GeometryBuilder.normal(new float[][] {{p.v1.x, p.v1.y, p.v1.z}, {p.v2.x, p.v2.y, p.v2.z}, {p.v3.x, p.v3.y, p.v3.z}});
			float mx = (p.v1.x + p.v2.x + p.v3.x) / 3 - cx, my = (p.v1.y + p.v2.y + p.v3.y) / 3 - cy, mz = (p.v1.z + p.v2.z + p.v3.z) / 3 - cz;
			assertTrue("outward", n[0] * mx + n[1] * my + n[2] * mz > 0);
		}
		for (String k : edges.keySet()) {
			String[] ends = k.split(">");
			assertEquals("edge " + k + " once", 1, (int) edges.get(k));
			assertTrue("edge " + k + " closed", edges.containsKey(ends[1] + ">" + ends[0]));
		}
	}

	@Test
	public void aBlockAndASphereAreBuiltClosedFacingOutwardAtTheLocator() {
		Reference.locatorWindow.x = 5;
		Reference.objectEditor.builder.createBlock(10, 20, 30, 2);
		assertEquals(48, group().polygons.size());
		assertEquals(48, Reference.objectEditor.selectedPolygons.size());
		assertClosedAndOutward(5, 0, 0);
		Reference.locatorWindow.x = 0;
		newModel();
		Reference.objectEditor.builder.createSphere(30, 10);
		assertEquals(2 * 30 - 4, group().polygons.size());
		assertClosedAndOutward(0, 0, 0);
	}

	@Test
	public void aVertexClickedInASideViewIsPickedAndMoved() {
		Reference.objectEditor.builder.createBlock(10, 10, 10, 1);
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		JCWindow view = Reference.orthographicWindows.OX_window;
		int aa = view.antiAliasedLevel;
		// The side view shows (y, z); the corner at y=5, z=5 of the block.
		float sx = (5 * Environment.yAxisFlippedYZView + Renderer.offsetX[0]) * Renderer.scale[0] + view.w * aa / 2;
		float sy = (5 * Environment.zAxisFlippedYZView + Renderer.offsetY[0]) * Renderer.scale[0] + view.h * aa / 2;
		Reference.objectEditor.mouseClicked(view, view.xPosition + Math.round(sx / aa), view.yPosition + Math.round(sy / aa));
		assertTrue(Reference.objectEditor.selectedVertexes.size() > 0);
		for (Vertex v : Reference.objectEditor.selectedVertexes) {
			assertEquals(5, v.y, 1e-4);
			assertEquals(5, v.z, 1e-4);
		}
		assertTrue(Reference.objectEditor.singleVertexOrGroupSelected());
		Reference.objectEditor.setVertexPosition("7.5", 2);
		for (Vertex v : Reference.objectEditor.selectedVertexes) assertEquals(7.5, v.z, 0);
		// a drag across the whole view selects every vertex of the block
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		Reference.mouseDrag.mousePressedOverViewWindow(view, view.xPosition + 1, view.yPosition + 1);
		Reference.mouseDrag.release(view.xPosition + view.w - 1, view.yPosition + view.h - 1);
		assertEquals(36, Reference.objectEditor.selectedVertexes.size());
	}

	@Test
	public void aParametricPlotIsBuiltFromItsExpressions() {
		String result = new MUniverse().execute("drawparametricequation(u,v,u*v,u,0,2,4,v,0,1,3)");
		assertEquals("Parametric equation drawn.", result);
		assertEquals(4 * 3 * 2, group().polygons.size());
		float highest = 0;
		for (Object o : group().polygons) highest = Math.max(highest, ((Polygon) o).v3.z);
		assertEquals(2, highest, 1e-4);
	}

	@Test
	public void aBlockExportedAsDxfImportsBack() {
		Reference.objectEditor.builder.createBlock(10, 10, 10, 1);
		String file = new java.io.File(TestHost.folder("dxf"), "block.dxf").getPath();
		Reference.importExportWindow.create();
		JCWindow imp = Reference.gui.getWindow("IMP");
		imp.getInputBox("EXPORT_NAME").text = file;
		imp.getInputBox("IMPORT_NAME").text = file;
		Reference.importExportRoutines.exportDXF();
		newModel();
		Reference.importExportRoutines.importDXF();
		Reference.importExportWindow.destroy();
		assertEquals(12, group().polygons.size());
		assertClosedAndOutward(0, 0, 0);
	}
}
