/*
 * JUnit tests that drive the shared toolkit through the static Reference and Environment objects,
 * after TestHost.start has run once for the class. They check string helpers, a typed key routed
 * through the user IO buffer, window layering read back from the rendered frame buffer, raw
 * drawing primitives on a ScreenData, popup menus and window dragging. The window list is shared
 * by every test in the run, so each test destroys the windows it adds by name afterwards, most of
 * them in finally blocks. The shown helper renders once and returns a single pixel, so colour
 * checks compare one channel against another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.DataBufferInt;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The toolkit's rules: text tools, typed keys, the screen's composition and primitives, popup menus and dragging. */
public class CoreToolkitTest {

	/**
	 * Runs once before any test in the class and starts the program whose static state every test
	 * reads.
	 */
	@BeforeClass
	public static void startProgram() {
		TestHost.start();
	}

	@Test
	public void replacingAndSplittingTreatPatternCharactersAsThemselves() {
		// The pattern " b " matches " B " regardless of case, and its spaces are part of the
		// match, so "a B c" becomes "a_b_c".
		assertEquals("a_b_c", StringTools.stringReplaceCaseInsensitive("a B c", " b ", "_b_"));
		// A lone backslash is an escape in a regular expression, but here it is replaced literally
		// at each occurrence.
		assertEquals("a/b/c", StringTools.stringReplaceCaseInsensitive("a\\b\\c", "\\", "/"));
		// "]^" is taken as a literal separator, so "x]^y" splits into the two words x and y.
		assertEquals("[x, y]", StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive("x]^y", "]^").toString());
	}

	@Test
	public void aTypedKeyReachesTheSelectedInputBox() {
		JCWindow w = Reference.gui.addWindow("TYPE", 3, "", 100, 100, 200, 60, true);
		JCInputBox box = w.addInputBox("BOX", 5, 5, 100, "ab");
		// The typed event is meant for the box named by Environment.inputBoxSelected, so that is
		// set before the key is queued.
		Environment.inputBoxSelected = box;
		Reference.wasl.userIOBuffer.addKeyTypedEvent('q');
		// The queued key does nothing until process drains the buffer.
		Reference.wasl.userIOBuffer.process();
		// Selection and window are cleared before the assertion, so a failure cannot leave them
		// set for later tests.
		Environment.inputBoxSelected = null;
		Reference.gui.destroyWindow("TYPE");
		// Only the last character is checked, so the starting "ab" and where the q lands within it
		// do not matter; the message shows the actual text.
		assertTrue(box.text, box.text.endsWith("q"));
	}

	/**
	 * Draws the windows, then updates the virtual screen Global.subFrames times, flagging the
	 * screen as changed before each pass, and returns the 24-bit RGB of pixel (x, y) from the
	 * backing image with alpha masked off.
	 */
	private static int shown(int x, int y) {
		VirtualScreen v = Reference.virtualScreen;
		Reference.gui.drawWindows();
		for (int i = 0; i < Global.subFrames; i++) {
			Environment.screenHasChanged = true;
			v.update();
		}
		// The buffer is row-major, so pixel (x, y) sits at y times the image width plus x.
		int[] frame = ((DataBufferInt) Reference.wasl.bi.getRaster().getDataBuffer()).getData();
		return frame[y * Reference.wasl.bi.getWidth() + x] & 0xFFFFFF;
	}

	@Test
	public void windowsAreComposedBackToFront() {
		JCWindow red = Reference.gui.addWindow("RED", 3, "", 100, 100, 200, 200, true);
		red.changeBackgroundColor(new JCColor(255, 0, 0, 255));
		// Blue is added after red and covers (200..400, 200..400), so (250, 250) lies inside both
		// windows.
		JCWindow blue = Reference.gui.addWindow("BLUE", 3, "", 200, 200, 200, 200, true);
		blue.changeBackgroundColor(new JCColor(0, 0, 255, 255));
		try {
			int overlap = shown(250, 250);
			// With alpha masked, bits 16 to 23 hold red; blue must beat red by more than 100 at
			// the overlap.
			assertTrue(Integer.toHexString(overlap), (overlap & 0xFF) > (overlap >> 16) + 100);
			Reference.gui.moveWindowToTop("RED");
			// Red's updated flag is cleared after the reorder and before the second sample.
			red.updated = false;
			overlap = shown(250, 250);
			// After moving red to the top, red must beat blue at the same pixel by the same
			// margin.
			assertTrue(Integer.toHexString(overlap), (overlap >> 16) > (overlap & 0xFF) + 100);
		} finally {
			// Both windows are removed even if an assertion fails.
			Reference.gui.destroyWindow("RED");
			Reference.gui.destroyWindow("BLUE");
		}
	}

	@Test
	public void aWindowShowsItsTitleAndWithItHiddenItsContentsWhereItTakesClicks() {
		JCWindow w = Reference.gui.addWindow("HIDDEN", 3, "", 300, 300, 100, 60, true);
		// With the title hidden, the pixel one row below the top edge, at the window's middle,
		// must show the background colour.
		w.titleVisible = false;
		w.changeBackgroundColor(new JCColor(0, 0, 255, 255));
		JCWindow t = Reference.gui.addWindow("TITLED", 3, "Title", 500, 300, 100, 60, true);
		try {
			int top = shown(w.xPosition + 50, w.yPosition + 1);
			// Blue above 200 and red below 50.
			assertTrue(Integer.toHexString(top), (top & 0xFF) > 200 && (top >> 16) < 50);
			// The point is 3 px inside the left end of the title bar. The bar is centred on the
			// window, so its left end is xPosition + w/2 - titleBarWidth/2, and its top sits
			// borderWidth + titleHeight above yPosition, lowered by titleBarSag.
			int title = shown(t.xPosition + t.w / 2 - t.titleBarWidth() / 2 + 3, t.yPosition - t.borderWidth - t.titleHeight + t.titleBarSag() + 3);
			// The title bar must show a red channel above 150.
			assertTrue(Integer.toHexString(title), (title >> 16) > 150);
		} finally {
			Reference.gui.destroyWindow("HIDDEN");
			Reference.gui.destroyWindow("TITLED");
		}
	}

	@Test
	public void primitivesClipAndTheZBufferKeepsTheNearerTriangle() {
		VirtualScreen v = Reference.virtualScreen;
		// A 20 by 20 target, indexed as point[row][column].
		ScreenData s = new ScreenData(20, 20, "test");
		v.setColor(255, 255, 255, 255);
		// The line runs far past both edges along row 10, and clipping must still leave pixels at
		// columns 0 and 19.
		v.JCLine(s, -100, 10, 500, 10, true);
		// Column 25, row -3 lies outside the target on both axes; it must be ignored without
		// throwing.
		v.JCDrawPixel(s, 25, -3);
		assertEquals(0xFFFFFFFF, s.point[10][0]);
		assertEquals(0xFFFFFFFF, s.point[10][19]);
		float[][] z = new float[20][20];
		// Every depth starts at 1E30, so the first triangle drawn at any pixel wins there.
		for (float[] row : z) java.util.Arrays.fill(row, 1E30f);
		v.setColor(0xFFFF0000);
		// The triangle (-50,-50), (100,-50), (-50,100) spans far past the target, drawn in red at
		// depth 5 with a 20 by 20 limit.
		v.renderPolygon(s, z, 5f, -50, -50, 100, -50, -50, 100, true, 20, 20, null, null);
		v.setColor(0xFF00FF00);
		// Green at depth 9 is farther away than red, so the z-buffer keeps red, as the check at
		// (3, 3) shows.
		v.renderPolygon(s, z, 9f, -50, -50, 100, -50, -50, 100, true, 20, 20, null, null);
		assertEquals(0xFFFF0000, s.point[3][3]);
		// Green again, now nearer at depth 1 and limited to 10 by 10, so it replaces red only in
		// that corner, and column 15 stays red.
		v.renderPolygon(s, z, 1f, -50, -50, 100, -50, -50, 100, true, 10, 10, null, null);
		assertEquals(0xFF00FF00, s.point[3][3]);
		assertEquals("clipped to the given width", 0xFFFF0000, s.point[3][15]);
		// a translucent colour is laid over what is there
		v.setColor(0, 0, 255, 128);
		// Blue at alpha 128 over the green pixel.
		v.JCDrawPixel(s, 3, 3);
		int p = s.point[3][3];
		// The result is roughly half of each colour: blue between 100 and 140, and green still
		// above 100.
		assertTrue(Integer.toHexString(p), (p & 0xFF) > 100 && (p & 0xFF) < 140 && ((p >> 8) & 0xFF) > 100);
	}

	@Test
	public void aPopupMenuRunsItsItemAndStaysOpenOnThePressThatOpenedIt() throws Exception {
		JCWindow owner = Reference.gui.addWindow("OWN", 3, "", 50, 50, 100, 100, true);
		JCPopupMenu menu = new JCPopupMenu(owner, "ownerPopup");
		final StringBuilder ran = new StringBuilder();
		// The item finds act by reflection and invokes it on this object; the call is recorded in
		// ran.
		Object target = new Object() {
			@SuppressWarnings("unused")
			public void act() { ran.append("ran"); }
		};
		// The no-argument item comes first with empty text, so the Act item is item 1 and its
		// button is popup_1.
		menu.addMenuItem();
		menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Act", null, null, null, target, target.getClass().getMethod("act"), null);
		assertEquals("", ((JCPopupMenuItem) menu.popupMenuItems.elementAt(0)).text);
		// The mouse is placed inside OWN, which spans 50..150, before the menu opens.
		Environment.mouseX = 60; Environment.mouseY = 60;
		menu.popup();
		// This click is the press that opened the menu, and it must leave the menu open.
		JCPopupMenu.mouseClicked();
		assertNotNull("the opening press leaves it open", Reference.gui.getWindow("popup"));
		// Pressing the item's button directly runs act.
		Reference.gui.getWindow("popup").getButton("popup_1").buttonPressed();
		assertEquals("ran", ran.toString());
		// Reopened and past its opening press, a click at (900, 700), away from the menu, must
		// close it.
		menu.popup();
		JCPopupMenu.mouseClicked();
		Environment.mouseX = 900; Environment.mouseY = 700;
		JCPopupMenu.mouseClicked();
		// The window is checked only after destroyTerminallyIllWindows has run.
		Reference.gui.destroyTerminallyIllWindows();
		assertNull("a later press elsewhere closes it", Reference.gui.getWindow("popup"));
		Reference.gui.destroyWindow("OWN");
	}

	@Test
	public void aDraggedWindowStaysOnTheScreen() {
		JCWindow w = Reference.gui.addWindow("DRAG", 3, "", 100, 100, 100, 80, true);
		int index = -1;
		// engageWindowMove takes the window's index in the window list, found by scanning; index
		// stays -1 if w is not there.
		for (int i = 0; i < Reference.gui.numberOfWindows(); i++) if (Reference.gui.getWindow(i) == w) index = i;
		// The grab is at (120, 120), 20 px inside the window's corner.
		Reference.mouseDrag.engageWindowMove(index, 120, 120);
		// Dragging and releasing at (5000, 5000), far past the screen, must leave the window
		// inside Global.fullX by Global.fullY and not left of 0.
		Reference.mouseDrag.process(5000, 5000);
		Reference.mouseDrag.release(5000, 5000);
		assertTrue(w.xPosition + w.w <= Global.fullX);
		assertTrue(w.yPosition + w.h <= Global.fullY);
		assertFalse(w.xPosition < 0);
		// Release returns the drag mode to 0.
		assertEquals(0, Reference.mouseDrag.mode);
		Reference.gui.destroyWindow("DRAG");
	}
}
