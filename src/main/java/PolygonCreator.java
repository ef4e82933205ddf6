/**
 * Makes a polygon from three clicks in an orthographic view. state 0 is idle; 1 to 3 is the corner
 * that now follows the mouse. The view's missing axis comes from the locator.
 */
class PolygonCreator
	{
	/**
	 * Static, so every creator shares the step the polygon has reached.
	 */
	static int state=0;
	Vertex v1=new Vertex(0,0,0), v2=new Vertex(0,0,0), v3=new Vertex(0,0,0);

	/** The model point under the mouse in an orthographic view. */
	static Vertex pointUnderMouse(JCWindow w, int mx, int my)
		{
		int view=w.nameID.equals("X") ? 0 : (w.nameID.equals("Y") ? 1 : 2);
		int aa=Math.max(1,w.antiAliasedLevel);
		float s=Renderer.scale[view];
		// Undoes viewPosition's scale and offset from the view's centre; the flip factors are
		// applied as there.
		float a=((mx-w.xPosition)*aa-w.w*aa/2)/s-Renderer.offsetX[view];
		float b=((my-w.yPosition)*aa-w.h*aa/2)/s-Renderer.offsetY[view];
		LocatorWindow l=Reference.locatorWindow;
		// The axis the view doesn't show comes from the locator.
		if (view==0) return new Vertex(l.x,a*Environment.yAxisFlippedYZView,b*Environment.zAxisFlippedYZView);
		if (view==1) return new Vertex(a*Environment.xAxisFlippedXZView,l.y,b*Environment.zAxisFlippedXZView);
		return new Vertex(a*Environment.xAxisFlippedXYView,b*Environment.yAxisFlippedXYView,l.z);
		}

	private Vertex corner() { return state==1 ? v1 : (state==2 ? v2 : v3); }

	public void mouseMovedWithinViewWindow(JCWindow w, int x, int y)
		{
		if (state==0) return;
		corner().set(pointUnderMouse(w,x,y));
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		}

	public void mouseClickedOverViewWindow(JCWindow w, int x, int y)
		{
		if (state==0) return;
		corner().set(pointUnderMouse(w,x,y));
		// The next corner starts at the point just fixed, so it doesn't jump from an old place.
		if (state<3) { state++; corner().set(pointUnderMouse(w,x,y)); return; }
		// Reset before the group check, so a polygon with no group to go to is dropped.
		state=0;
		PolygonGroup group=Reference.objectEditor.singleActivePolygonGroup();
		if (group==null) { Reference.alertManager.messageQueued("Activate one polygon group to add the polygon to."); return; }
		Reference.undo3DMatrix.createUndoSavedInstance("adding a polygon");
		// Copies are added, so the creator's own corners can be reused for the next polygon.
		Reference.objectEditor.addArbitraryPolygonNoSelect(group,new Vertex(v1),new Vertex(v2),new Vertex(v3),new JCColor(200,200,200,255));
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}
	}
