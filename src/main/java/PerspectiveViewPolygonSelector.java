/** Picks the polygon under the mouse in the perspective view and selects it, adds it (Shift) or takes it out (Alt and Shift). */
class PerspectiveViewPolygonSelector
	{
	public void mouseClickedOverPerspectiveView(int x, int y)
		{
		if (Reference.perspectiveWindow==null || Reference.perspectiveWindow.window==null) return;
		JCWindow w=Reference.perspectiveWindow.window;
		int aa=Math.max(1,w.antiAliasedLevel);
		// One entry per content pixel, read as the polygon at that pixel or null.
		Polygon[][] shield=new Polygon[w.h*aa][w.w*aa];
		Reference.renderer.perspectiveProjection(shield,null,w);
		int px=(x-w.xPosition)*aa, py=(y-w.yPosition)*aa;
		// A click outside the content or on no polygon leaves the selection alone.
		if (px<0 || py<0 || py>=shield.length || px>=shield[0].length || shield[py][px]==null) return;
		Polygon p=shield[py][px];
		// A click selects the polygon alone; with Shift it is added, with Alt and Shift taken out.
		ObjectEditor.PolygonSelection selected=Reference.objectEditor.selectedPolygons;
		if (!Environment.shiftKeyPressed) selected.deselect();
		// With Alt and Shift the polygon is taken out; otherwise it goes in, and the set ignores a
		// repeat.
		if (Environment.shiftKeyPressed && Environment.altKeyPressed) selected.remove(p);
		else selected.add(p);
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}
	}
