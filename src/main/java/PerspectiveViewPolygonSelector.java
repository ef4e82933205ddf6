/** Picks the polygon under the mouse in the perspective view and toggles its selection. */
class PerspectiveViewPolygonSelector
	{
	public void mouseClickedOverPerspectiveView(int x, int y)
		{
		if (Reference.perspectiveWindow==null || Reference.perspectiveWindow.window==null) return;
		JCWindow w=Reference.perspectiveWindow.window;
		int aa=Math.max(1,w.antiAliasedLevel);
		Polygon[][] shield=new Polygon[w.h*aa][w.w*aa];
		Reference.renderer.perspectiveProjection(shield,null,w);
		int px=(x-w.xPosition)*aa, py=(y-w.yPosition)*aa;
		if (px<0 || py<0 || py>=shield.length || px>=shield[0].length || shield[py][px]==null) return;
		Polygon p=shield[py][px];
		if (Reference.objectEditor.isPolygonSelected(p)) Reference.objectEditor.selectedPolygons.remove(p);
		else Reference.objectEditor.selectedPolygons.add(p);
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}
	}
