/*
 * JUnit tests for the modeller's editor, all working on the one shared model in
 * Reference.model3DMatrix. Before each test, newModel replaces it with an empty model whose first
 * polygon group is active and deselects everything. Shapes are built through the object editor's
 * builder and checked in group 0's polygon list. Picking and dragging are driven either by calling
 * editor and mouse-drag methods directly, or by queueing AWT events on the user IO buffer and
 * processing them, so that coordinates pass through each view's position, scale and antialiasing
 * level. Geometry is compared by rounding coordinates to thousandths. Held pads are stepped by
 * following mouse-drag processing with the per-cycle pass over held buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The "3D Matrix" modeller's editor: building shapes, picking and moving vertexes, plotting expressions. */
public class ModellerTest {

	@BeforeClass
	public static void startModeller() throws Exception {
		TestHost.start();
		// colors.cfg in the working directory colours the windows that the modeller's start makes.
		java.nio.file.Path colors = new java.io.File("colors.cfg").toPath();
		// Any existing colors.cfg is kept in memory and written back afterwards, or removed if
		// there was none, even if the start fails.
		byte[] before = java.nio.file.Files.exists(colors) ? java.nio.file.Files.readAllBytes(colors) : null;
		// The transform window's colour is set to 200,40,40,200 so a later test can check that
		// windows pick it up.
		java.nio.file.Files.write(colors, "transform=200,40,40,200\n".getBytes());
		try {
			// The modeller is started only when its editor or locator window does not exist yet,
			// so it starts once even across test classes.
			if (Reference.objectEditor == null || Reference.locatorWindow == null) Reference.startModeller();
		} finally {
			if (before == null) java.nio.file.Files.delete(colors);
			else java.nio.file.Files.write(colors, before);
		}
	}

	/**
	 * Runs before each test, and tests also call it directly to start over partway through.
	 */
	@Before
	public void newModel() {
		Reference.model3DMatrix = new Model3DMatrix();
		Reference.model3DMatrix.activateFirstPolygonGroup();
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
	}

	/**
	 * Group 0 of the root folder, which holds the polygons these tests build.
	 */
	private static PolygonGroup group() {
		return (PolygonGroup) Reference.model3DMatrix.rootFolder.polygonGroups.elementAt(0);
	}

	/**
	 * Keys a directed edge from a to b by coordinates multiplied by 1000 and rounded, so points
	 * within half a thousandth share a key: 1.0004 and 1 both give 1000.
	 */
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
				// Edge i runs from corner i to corner i + 1, wrapping to 0, so the key keeps the
				// face's winding order.
				String k = key(v[i], v[(i + 1) % 3]);
				edges.put(k, edges.containsKey(k) ? edges.get(k) + 1 : 1);
			}
			// A face counts as outward when its normal's dot product with the vector from (cx, cy,
			// cz) to the face's centroid is positive.
			float[] n = GeometryBuilder.normal(new float[][] {{p.v1.x, p.v1.y, p.v1.z}, {p.v2.x, p.v2.y, p.v2.z}, {p.v3.x, p.v3.y, p.v3.z}});
			float mx = (p.v1.x + p.v2.x + p.v3.x) / 3 - cx, my = (p.v1.y + p.v2.y + p.v3.y) / 3 - cy, mz = (p.v1.z + p.v2.z + p.v3.z) / 3 - cz;
			assertTrue("outward", n[0] * mx + n[1] * my + n[2] * mz > 0);
		}
		// Each directed edge must occur exactly once and its reverse must also occur, so every
		// edge is shared by two faces wound opposite ways.
		for (String k : edges.keySet()) {
			String[] ends = k.split(">");
			assertEquals("edge " + k + " once", 1, (int) edges.get(k));
			assertTrue("edge " + k + " closed", edges.containsKey(ends[1] + ">" + ends[0]));
		}
	}

	@Test
	public void aBlockAndASphereAreBuiltClosedFacingOutwardAtTheLocator() {
		// With the locator at x = 5, the block is centred on (5, 0, 0), which is the centre passed
		// to the outward check.
		Reference.locatorWindow.x = 5;
		// The expected 48 equals six faces, each of 2 by 2 squares split into two triangles.
		Reference.objectEditor.builder.createBlock(10, 20, 30, 2);
		assertEquals(48, group().polygons.size());
		// Everything just built is selected.
		assertEquals(48, Reference.objectEditor.selectedPolygons.size());
		assertClosedAndOutward(5, 0, 0);
		Reference.locatorWindow.x = 0;
		// The locator is reset and the model emptied before the sphere is built.
		newModel();
		Reference.objectEditor.builder.createSphere(30, 10);
		// createSphere(30, 10) is expected to give 2·30 − 4 = 56 triangles.
		assertEquals(2 * 30 - 4, group().polygons.size());
		assertClosedAndOutward(0, 0, 0);
	}

	@Test
	public void aVertexClickedInASideViewIsPickedAndMoved() {
		// With 1, the block has 12 triangles, whose 36 corners are counted separately at the end.
		Reference.objectEditor.builder.createBlock(10, 10, 10, 1);
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		JCWindow view = Reference.orthographicWindows.OX_window;
		// aa is the number of render pixels per window pixel in this view.
		int aa = view.antiAliasedLevel;
		// The side view shows (y, z); the corner at y=5, z=5 of the block.
		float sx = (5 * Environment.yAxisFlippedYZView + Renderer.offsetX[0]) * Renderer.scale[0] + view.w * aa / 2;
		float sy = (5 * Environment.zAxisFlippedYZView + Renderer.offsetY[0]) * Renderer.scale[0] + view.h * aa / 2;
		Reference.objectEditor.mouseClicked(view, view.xPosition + Math.round(sx / aa), view.yPosition + Math.round(sy / aa));
		// Every picked vertex lies at y = 5 and z = 5; several polygons share that corner.
		assertTrue(Reference.objectEditor.selectedVertexes.size() > 0);
		for (Vertex v : Reference.objectEditor.selectedVertexes) {
			assertEquals(5, v.y, 1e-4);
			assertEquals(5, v.z, 1e-4);
		}
		assertTrue(Reference.objectEditor.singleVertexOrGroupSelected());
		// Axis 2 is z, and 7.5 is applied to every selected vertex.
		Reference.objectEditor.setVertexPosition("7.5", 2);
		for (Vertex v : Reference.objectEditor.selectedVertexes) assertEquals(7.5, v.z, 0);
		// a drag across the whole view selects every vertex of the block
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		// Pressed one pixel inside the top-left corner and released one inside the bottom-right:
		// 36 is 12 triangles × 3 corners.
		Reference.mouseDrag.mousePressedOverViewWindow(view, view.xPosition + 1, view.yPosition + 1);
		Reference.mouseDrag.release(view.xPosition + view.w - 1, view.yPosition + view.h - 1);
		assertEquals(36, Reference.objectEditor.selectedVertexes.size());
	}

	@Test
	public void aParametricPlotIsBuiltFromItsExpressions() {
		// u runs from 0 to 2 in 4 steps and v from 0 to 1 in 3 steps, giving 4 × 3 cells of two
		// triangles, 24 polygons in all. The highest z, u·v at (2, 1), is 2.
		String result = new MUniverse().execute("drawparametricequation(u,v,u*v,u,0,2,4,v,0,1,3)");
		assertEquals("Parametric equation drawn.", result);
		assertEquals(4 * 3 * 2, group().polygons.size());
		float highest = 0;
		for (Object o : group().polygons) highest = Math.max(highest, ((Polygon) o).v3.z);
		assertEquals(2, highest, 1e-4);
	}

	/** The faces of the group as sorted corner lists, to compare models. */
	private static java.util.List<String> faces() {
		java.util.List<String> faces = new java.util.ArrayList<String>();
		for (Object o : group().polygons) {
			Polygon p = (Polygon) o;
			// key(p, p) repeats the corner's rounded coordinates. Sorting the corners and then the
			// faces makes the list independent of vertex order and face order.
			String[] corners = {key(p.v1, p.v1), key(p.v2, p.v2), key(p.v3, p.v3)};
			java.util.Arrays.sort(corners);
			faces.add(java.util.Arrays.toString(corners));
		}
		java.util.Collections.sort(faces);
		return faces;
	}

	@Test
	public void aBlockExportedAsDxfImportsBackFaceForFace() {
		Reference.objectEditor.builder.createBlock(10, 10, 10, 2);
		java.util.List<String> out = faces();
		String file = new java.io.File(TestHost.folder("dxf"), "block.dxf").getPath();
		// Export and import read their file names from the IMP window's input boxes, so the window
		// is created and both boxes are set to the same path.
		Reference.importExportWindow.create();
		JCWindow imp = Reference.gui.getWindow("IMP");
		imp.getInputBox("EXPORT_NAME").text = file;
		imp.getInputBox("IMPORT_NAME").text = file;
		Reference.importExportRoutines.exportDXF();
		// The model is emptied before importing, so the faces compared come only from the file.
		newModel();
		Reference.importExportRoutines.importDXF();
		Reference.importExportWindow.destroy();
		// The faces read back must match the sorted faces saved before the export.
		assertEquals(out, faces());
	}

	@Test
	public void undoAndRedoTakeABuildAwayAndBackAndSaveKeepsTheModelsFile() throws Exception {
		java.io.File file = new java.io.File(TestHost.folder("undo"), "model.xml");
		// The empty model is saved to model.xml and given that path, so saveModel later writes to
		// the same file.
		Reference.model3DMatrixLoaderAndSaver.saveModelToAbsolutePath(file.getPath(), true);
		Reference.model3DMatrix.absoluteFilepath = file.getPath();
		// createSphere(20, 5) gives 2·20 − 4 = 36 triangles.
		Reference.objectEditor.builder.createSphere(20, 5);
		assertEquals(36, group().polygons.size());
		// One undo removes the whole build, and one redo brings all 36 back.
		Reference.undo3DMatrix.undo();
		assertEquals(0, group().polygons.size());
		Reference.undo3DMatrix.redo();
		assertEquals(36, group().polygons.size());
		Reference.model3DMatrixLoaderAndSaver.saveModel();
		// Splitting on "<polygon " gives one more part than there are occurrences, so the count is
		// the number of parts minus 1.
		assertEquals(36, new String(java.nio.file.Files.readAllBytes(file.toPath())).split("<polygon ").length - 1);
	}

	@Test
	public void aColourAndATranslationApplyToTheSelection() {
		Reference.objectEditor.builder.createBlock(10, 10, 10, 1);
		Reference.colorWindow.create();
		// Setting COL_R and processing the box gives red 10 to the polygons that the build left
		// selected.
		JCInputBox red = Reference.gui.getWindow("COL").getInputBox("COL_R");
		red.text = "10";
		Reference.colorWindow.processInputBox(red);
		for (Object o : group().polygons) assertEquals(10, ((Polygon) o).color.red());
		// the R pad held and dragged 40 px up raises the box and the polygons' red by 40
		dragPad(Reference.gui.getWindow("COL").getButton("RED_PAD"), 40);
		assertEquals("50", Reference.gui.getWindow("COL").getInputBox("COL_R").text);
		Reference.colorWindow.destroy();
		// The polygons keep red 50 after the window is destroyed.
		for (Object o : group().polygons) assertEquals(50, ((Polygon) o).color.red());
		JCWindow view = Reference.orthographicWindows.OX_window;
		// A drag across the whole side view selects every vertex.
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		Reference.mouseDrag.mousePressedOverViewWindow(view, view.xPosition + 1, view.yPosition + 1);
		Reference.mouseDrag.release(view.xPosition + view.w - 1, view.yPosition + view.h - 1);
		Reference.transformWindow.create();
		Reference.gui.getWindow("TRA").getInputBox("TRA_X").text = "5";
		Reference.gui.getWindow("TRA").getInputBox("TRA_Y").text = "0";
		Reference.gui.getWindow("TRA").getInputBox("TRA_Z").text = "0";
		// A translation of 5 along x moves the block from -5..5 to 0..10, centred on (5, 0).
		Reference.transformWindow.applyTranslation(1);
		for (Object o : group().polygons) {
			Polygon p = (Polygon) o;
			assertTrue(p.v1.x == 0 || p.v1.x == 10);
		}
		// the X/Y pad held and dragged 45 px up turns the corners 45 degrees about z round their centre, one undo step for the drag
		dragPad(Reference.gui.getWindow("TRA").getButton("XY_ROT_PAD"), 45);
		Reference.transformWindow.destroy();
		for (Object o : group().polygons) {
			Polygon p = (Polygon) o;
			// Corners at (±5, ±5) around the centre (5, 0), turned 45°, land on the axes: (5, 5)
			// relative goes to (0, 5√2). So |x − 5| + |y| is 5√2, and one of the two terms is 0.
			assertEquals(5 * Math.sqrt(2), Math.abs(p.v1.x - 5) + Math.abs(p.v1.y), 1e-4);
			assertEquals(0, Math.abs(p.v1.x - 5) * Math.abs(p.v1.y), 1e-3);
		}
		// One undo reverses the whole drag, leaving x at 0 or 10 again.
		Reference.undo3DMatrix.undo();
		for (Object o : group().polygons) assertTrue(((Polygon) o).v1.x == 0 || ((Polygon) o).v1.x == 10);
	}

	/** Presses a held pad at the mouse's height 200, drags it up by rise and lets it go, as the program's cycles do. */
	private static void dragPad(JCButton pad, int rise) {
		Environment.mouseY = 200;
		// The pad is handled at (10, 200) and pressed. mouseDrag.process then moves to the new
		// height, and the held pass applies the change.
		Reference.interfaceProcesses.processButton(pad, 10, 200);
		pad.press();
		Reference.mouseDrag.process(10, 200 - rise);
		Environment.processButtonsAndKeysThatAreHeld();
		// Releasing the last pressed button ends the hold.
		Environment.buttonLastPressed.release();
	}

	@Test
	public void theModellersKeysToggleHelpUndoAndTurnTheCameraWhileHeld() {
		UserIOBuffer keys = Reference.wasl.userIOBuffer;
		boolean help = Reference.helpBrowser.isHelpEnabled();
		// 'h' toggles help, whatever its starting state.
		keys.addKeyTypedEvent('h');
		keys.process();
		assertEquals(!help, Reference.helpBrowser.isHelpEnabled());
		// A first 'G' opens the group properties window and a second one closes it.
		keys.addKeyTypedEvent('G');
		keys.process();
		assertTrue(Reference.groupPropertiesWindow.isCreated());
		keys.addKeyTypedEvent('G');
		keys.process();
		assertTrue(!Reference.groupPropertiesWindow.isCreated());
		Reference.objectEditor.builder.createBlock(10, 10, 10, 1);
		// Ctrl+Z, queued as four events and processed together, undoes the block build.
		keys.addKeyPressedEvent(KeyEvent.VK_CONTROL);
		keys.addKeyPressedEvent(KeyEvent.VK_Z);
		keys.addKeyReleasedEvent(KeyEvent.VK_Z);
		keys.addKeyReleasedEvent(KeyEvent.VK_CONTROL);
		keys.process();
		assertEquals(0, group().polygons.size());
		Environment.lastFramePeriod = 150;
		// The camera rotation matrix is compared through its deepToString text.
		String camera = java.util.Arrays.deepToString(Reference.scene.cameraRotation.element);
		keys.addKeyPressedEvent(KeyEvent.VK_LEFT);
		keys.process();
		// With LEFT held, one held pass must change the rotation.
		Environment.processButtonsAndKeysThatAreHeld();
		assertTrue(!camera.equals(java.util.Arrays.deepToString(Reference.scene.cameraRotation.element)));
		keys.addKeyReleasedEvent(KeyEvent.VK_LEFT);
		keys.process();
		// After LEFT is released, a held pass must leave the rotation unchanged.
		camera = java.util.Arrays.deepToString(Reference.scene.cameraRotation.element);
		Environment.processButtonsAndKeysThatAreHeld();
		assertEquals(camera, java.util.Arrays.deepToString(Reference.scene.cameraRotation.element));
	}

	@Test
	public void windowsOpenInTheirColoursFromColorsCfgAndADoubleClickOnATitleClosesOne() {
		// TRA opens in the background colour written to colors.cfg during startModeller.
		Reference.transformWindow.create();
		assertEquals(new JCColor(200, 40, 40, 200).color, Reference.gui.getWindow("TRA").windowBGColor.color);
		Reference.transformWindow.destroy();
		Reference.colorWindow.create();
		JCWindow w = Reference.gui.getWindow("COL");
		// The point is at the window's middle, 5 px below the top of its title bar, which lies
		// borderWidth + titleHeight above yPosition.
		int x = w.xPosition + w.w / 2, y = w.yPosition - w.borderWidth - w.titleHeight + 5;
		// A single left click event, queued twice.
		MouseEvent click = new MouseEvent(new java.awt.Canvas(), MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
		Reference.wasl.userIOBuffer.addMouseClickedEvent(click);
		Reference.wasl.userIOBuffer.process();
		// One click leaves COL open; the second click on the title closes it.
		assertTrue(Reference.colorWindow.isCreated());
		Reference.wasl.userIOBuffer.addMouseClickedEvent(click);
		Reference.wasl.userIOBuffer.process();
		assertTrue(!Reference.colorWindow.isCreated());
	}

	@Test
	public void pressingAnotherInputBoxSubmitsTheOneTypedIn() {
		Reference.cameraWindow.create();
		JCWindow w = Reference.gui.getWindow("CAM");
		try {
			JCInputBox x = w.getInputBox("CAM_X"), y = w.getInputBox("CAM_Y");
			x.text = "40";
			Environment.inputBoxSelected = x;
			// Box positions are relative to the window, so the window's position is added, plus 2
			// px to land inside CAM_Y.
			int px = w.xPosition + y.x + 2, py = w.yPosition + y.y + 2;
			// A press and release at the same point in CAM_Y must submit the 40 typed into CAM_X
			// to cameraX and select CAM_Y.
			drag(px, py, px, py);
			assertEquals(40, Reference.scene.cameraX, 0);
			assertTrue(Environment.inputBoxSelected == y);
		} finally {
			Environment.inputBoxSelected = null;
			Reference.cameraWindow.destroy();
		}
	}

	/** A left-button drag from (x0, y0) to (x1, y1) as the program's mouse listener hands it on. */
	private static void drag(int x0, int y0, int x1, int y1) {
		// Queues a press at (x0, y0), a drag to (x1, y1) and a release there, then processes all
		// three at once; the new Canvas serves only as the events' source.
		java.awt.Canvas c = new java.awt.Canvas();
		Reference.wasl.userIOBuffer.addMousePressedEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
		Reference.wasl.userIOBuffer.addMouseDraggedEvent(x1, y1);
		Reference.wasl.userIOBuffer.addMouseReleasedEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
		Reference.wasl.userIOBuffer.process();
	}

	@Test
	public void theLocatorAndTheSelectionAreDraggedAndAltOrShiftChangeWhatIsSelected() {
		UserIOBuffer io = Reference.wasl.userIOBuffer;
		JCWindow z = Reference.orthographicWindows.OZ_window;
		// unit is model units per window pixel in this view: aa render pixels per window pixel,
		// divided by the view's scale.
		float unit = z.antiAliasedLevel / Renderer.scale[2];
		// (cx, cy) is the centre of the view on screen.
		int cx = z.xPosition + z.w / 2, cy = z.yPosition + z.h / 2;
		// the locator's vertical line dragged 10 px right: x follows the mouse, y stays
		drag(cx, cy + 40, cx + 10, cy + 40);
		// Moving 10 px right shifts the locator's x by 10·unit, signed by the view's x flip.
		assertEquals(10 * unit * Environment.xAxisFlippedXYView, Reference.locatorWindow.x, 1e-3);
		assertEquals(0, Reference.locatorWindow.y, 0);
		Reference.locatorWindow.x = 0;
		Reference.objectEditor.builder.createBlock(10, 10, 10, 1);
		// An 80 px box around the centre selects the block's vertexes.
		drag(cx - 40, cy - 40, cx + 40, cy + 40);
		// a selected corner dragged 10 px right takes every vertex with it, as one undo step
		float[] corner = ObjectEditor.viewPosition(z, 5, 5, 0);
		// viewPosition gives the render position of the corner (5, 5, 0); dividing by aa and
		// adding the window's position gives the mouse point.
		int px = z.xPosition + Math.round(corner[0] / z.antiAliasedLevel), py = z.yPosition + Math.round(corner[1] / z.antiAliasedLevel);
		drag(px, py, px + 10, py);
		// Every x moved by 10·unit (with the flip) still has magnitude 5 once that shift is taken
		// off.
		for (Object o : group().polygons) assertEquals(5, Math.abs(((Polygon) o).v1.x - 10 * unit * Environment.xAxisFlippedXYView), 1e-3);
		// One undo puts every x back at ±5.
		Reference.undo3DMatrix.undo();
		for (Object o : group().polygons) assertEquals(5, Math.abs(((Polygon) o).v1.x), 1e-3);
		// with Alt, a box over the right half takes those vertexes out of the selection
		Reference.objectEditor.deselectAllPolygonsAndVertexes();
		drag(cx - 40, cy - 40, cx + 40, cy + 40);
		// Alt is held through a drag over the right half of the block.
		io.addKeyPressedEvent(KeyEvent.VK_ALT);
		io.process();
		drag(cx + 20, cy - 40, cx + 40, cy + 40);
		io.addKeyReleasedEvent(KeyEvent.VK_ALT);
		io.process();
		// Only the left side stays selected: x is −5 times the flip, and 18 vertexes remain, half
		// of 36.
		for (Vertex v : Reference.objectEditor.selectedVertexes) assertEquals(-5 * Environment.xAxisFlippedXYView, v.x, 0);
		assertEquals(18, Reference.objectEditor.selectedVertexes.size());
		// in the perspective view a click selects one polygon alone, Shift adds another, Alt and Shift take one out
		JCWindow per = Reference.perspectiveWindow.window;
		int aa = per.antiAliasedLevel;
		// the scene of a new model, as New makes it, with the camera 60 back
		Reference.scene = new Scene();
		Reference.scene.addPositionedModel(new PositionedModel("name", Reference.model3DMatrix));
		Reference.scene.cameraZ = -60;
		// perspectiveProjection fills shield with the polygon drawn at each render pixel, or null
		// where none is.
		Polygon[][] shield = new Polygon[per.h * aa][per.w * aa];
		Reference.renderer.perspectiveProjection(shield, null, per);
		// One pixel is sampled per window pixel. The LinkedHashMap keeps polygons in the order
		// first seen, each holding a click at the last pixel where it was sampled.
		Map<Polygon, MouseEvent> clicks = new java.util.LinkedHashMap<Polygon, MouseEvent>();
		for (int y = 0; y < per.h * aa; y += aa)
			for (int x = 0; x < per.w * aa; x += aa)
				if (shield[y][x] != null) clicks.put(shield[y][x], new MouseEvent(new java.awt.Canvas(), MouseEvent.MOUSE_CLICKED, 0, 0, per.xPosition + x / aa, per.yPosition + y / aa, 1, false, MouseEvent.BUTTON1));
		// two[0] and two[1] are the first two polygons found.
		Polygon[] two = clicks.keySet().toArray(new Polygon[0]);
		// A plain click selects two[0] alone, and a click with Shift held adds two[1].
		io.addMouseClickedEvent(clicks.get(two[0]));
		io.addKeyPressedEvent(KeyEvent.VK_SHIFT);
		io.addMouseClickedEvent(clicks.get(two[1]));
		io.process();
		assertEquals(2, Reference.objectEditor.selectedPolygons.size());
		// A click with Alt and Shift held takes two[0] out, leaving only two[1].
		io.addKeyPressedEvent(KeyEvent.VK_ALT);
		io.addMouseClickedEvent(clicks.get(two[0]));
		io.addKeyReleasedEvent(KeyEvent.VK_ALT);
		io.addKeyReleasedEvent(KeyEvent.VK_SHIFT);
		io.process();
		// The camera is put back before the assertion.
		Reference.scene.cameraZ = 0;
		assertEquals(java.util.Arrays.asList(two[1]), Reference.objectEditor.selectedPolygons);
	}

	@Test
	public void anEllipseStandsAtItsHeightAndNotTwiceTheLocators() {
		// The locator's z is 7 while building; the first ellipse, given height 7, must stand at 7,
		// not 14.
		Reference.locatorWindow.z = 7;
		try {
			Reference.objectEditor.builder.createEllipse(5, 5, 7, 2, 6, false);
			// The interlaced ellipse is given height 0.
			Reference.objectEditor.builder.createEllipseInterlaced(5, 5, 0, 2, 6, false);
		} finally {
			Reference.locatorWindow.z = 0;
		}
		int atLocator = 0, atZero = 0;
		for (Object o : group().polygons) {
			Polygon p = (Polygon) o;
			if (p.v1.z == 7 && p.v2.z == 7 && p.v3.z == 7) atLocator++;
			if (p.v1.z == 0 && p.v2.z == 0 && p.v3.z == 0) atZero++;
		}
		// Every polygon must be flat at z = 7 or z = 0, and both heights must occur.
		assertEquals(group().polygons.size(), atLocator + atZero);
		assertTrue(atLocator > 0 && atZero > 0);
	}

	@Test
	public void draggingAHeldGroupPadStepsItsValue() {
		PolygonGroup g = group();
		// Starting values, against which the steps below are measured.
		g.reflection = 5;
		g.dispersedLightDirectionSensitivity = 10;
		Reference.groupPropertiesWindow.create();
		JCButton pad = Reference.gui.getWindow("GRO").getButton("REFLECTION_PAD");
		// Pressed at height 200, then dragged to 180 and to 170 with a held pass after each step.
		Environment.mouseY = 200;
		Reference.interfaceProcesses.processButton(pad, 10, 200);
		pad.press();
		Reference.mouseDrag.process(10, 180);
		Environment.processButtonsAndKeysThatAreHeld();
		Reference.mouseDrag.process(10, 170);
		Environment.processButtonsAndKeysThatAreHeld();
		Environment.buttonLastPressed.release();
		// Reflection goes from 5 to 35: 30 more for 30 px up.
		assertEquals(35, g.reflection);
		pad = Reference.gui.getWindow("GRO").getButton("DISPERSED_SHININESS_PAD");
		// The shininess pad is pressed at 170 and dragged 5 px down to 175, taking it from 10 to
		// 5.
		Reference.interfaceProcesses.processButton(pad, 10, 170);
		pad.press();
		Reference.mouseDrag.process(10, 175);
		Environment.processButtonsAndKeysThatAreHeld();
		Environment.buttonLastPressed.release();
		assertEquals(5, g.dispersedLightDirectionSensitivity);
		Reference.groupPropertiesWindow.destroy();
	}

	@Test
	public void expressionsWithVariablesEvaluateAndAMalformedOneIsReported() throws Exception {
		MUniverse universe = new MUniverse();
		// x=3 defines a variable in the universe. x*2+1 then gives 7.0, and an MExpression
		// evaluated against the same universe sees x and gives 10.
		universe.execute("x=3");
		assertEquals("7.0", universe.execute("x*2+1").trim());
		assertEquals(10.0, new MExpression("x*x+1").evaluateExpression(universe), 0);
		// Through execute, a malformed expression returns text containing "error" rather than
		// throwing.
		assertTrue(universe.execute("x*(").contains("error"));
		// The MExpression constructor itself must throw on the same text.
		try {
			new MExpression("x*(");
			org.junit.Assert.fail("a malformed expression is refused");
		} catch (Exception expected) {
		}
	}
}
