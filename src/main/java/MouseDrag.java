/**
 * Mouse dragging: mode 1 moves a window, 2 resizes it from a corner, 3 moves a scrollbar's slider,
 * 4 is a press held over a modeller view, 5 pans a modeller view with its offset pad.
 */
class MouseDrag
	{
	public int mode=0;
	public int windowDragged=-1;
	/**
	 * The pointer and window geometry at the moment the drag started; every move is measured from
	 * these.
	 */
	private int startX, startY, startWindowX, startWindowY, startW, startH, corner;
	private float startPercent;
	private JCWindow window;
	/** What a press over a modeller view holds: 0 the selection box, 1 the locator's vertical line, 2 its horizontal line, 3 both, 4 the selection (or the active representation). */
	private int grip;
	private boolean undoSaved;
	/**
	 * The model point under the mouse when the press began; a grip-4 drag moves by its change.
	 */
	private Vertex gripped;

	public MouseDrag() { }

	private void engage(int aMode, JCWindow w, int x, int y)
		{
		mode=aMode; window=w; startX=x; startY=y;
		// The window's position and size are copied, so the drag never adds up its own rounding.
		startWindowX=w.xPosition; startWindowY=w.yPosition; startW=w.w; startH=w.h;
		}

	public void engageWindowMove(int index, int x, int y) { windowDragged=index; engage(1,Reference.gui.getWindow(index),x,y); }

	public void engageWindowResize(int index, int aCorner, int x, int y) { windowDragged=index; corner=aCorner; engage(2,Reference.gui.getWindow(index),x,y); }

	public void engageSlidingBarMove(JCWindow w, int x, int y) { engage(3,w,x,y); startPercent=w.scrollbar.positionPercent; }

	public void mousePressedOverViewWindow(JCWindow w, int x, int y)
		{
		engage(4,w,x,y);
		LocatorWindow l=Reference.locatorWindow;
		float[] s=ObjectEditor.viewPosition(w,l.x,l.y,l.z);
		int aa=Math.max(1,w.antiAliasedLevel);
		// The locator lines are gripped within 3 screen pixels, measured in content pixels (3*aa).
		// Bit 1 is the vertical line, bit 2 the horizontal; both give 3.
		grip=!Reference.displayWindow.getShowLocator() ? 0 : (Math.abs((x-w.xPosition)*aa-s[0])<=3*aa ? 1 : 0)+(Math.abs((y-w.yPosition)*aa-s[1])<=3*aa ? 2 : 0);
		Vertex v=Reference.objectEditor.vertexUnderMouse(w,x,y);
		// A press that misses the locator lines moves things when a transposed representation is
		// active or the vertex under the mouse is selected.
		if (grip==0 && (Reference.representationEditorWindow.getSingleActiveTransposedRepresentation()!=null || (v!=null && v.selected))) grip=4;
		gripped=PolygonCreator.pointUnderMouse(w,x,y);
		// Cleared so that the first move of this drag saves an undo step.
		undoSaved=false;
		}

	public void engageOffsetPad(int x, int y, JCWindow w) { engage(5,w,x,y); }

	public void process(int x, int y)
		{
		// The pointer is tracked while a button is held too, as for a Group properties pad.
		Environment.mouseX=x; Environment.mouseY=y;
		// Resets nothing; with no drag under way, only the pointer position is recorded.
		if (mode==0 || window==null) return;
		int dx=x-startX, dy=y-startY;
		switch (mode)
			{
			case 1:
				window.xPosition=startWindowX+dx; window.yPosition=startWindowY+dy;
				break;
			case 2:
				// Corners: 1 bottom right, 2 upper right, 3 upper left, 4 lower left.
				int w=(corner==1 || corner==2) ? startW+dx : startW-dx, h=(corner==1 || corner==4) ? startH+dy : startH-dy;
				// The size is clamped to the window's limits before the position is worked out
				// from it.
				w=Math.max(window.minWidth,Math.min(window.maxWidth,w)); h=Math.max(window.minHeight,Math.min(window.maxHeight,h));
				// For left and top corners the opposite edge stays put. Example: corner 3, width
				// 300, dx -50 gives width 350 and x moved 50 left.
				if (corner==3 || corner==4) window.xPosition=startWindowX+startW-w;
				if (corner==2 || corner==3) window.yPosition=startWindowY+startH-h;
				window.w=w; window.h=h;
				break;
			case 3:
				JCScrollbar s=window.scrollbar;
				// The track is the height between the arrow buttons, less the slider, so dy/track
				// is the fraction of the whole range.
				float track=(1-s.sliderSize)*(window.h-2*JCScrollbar.buttonHeight);
				s.positionPercent=Math.max(0,Math.min(1,startPercent+(track>0 ? dy/track : 0)));
				break;
			case 4:
				// A press that caught nothing gives the selection box, which is drawn on release,
				// not here.
				if (grip==0) return;
				Vertex p=PolygonCreator.pointUnderMouse(window,x,y);
				if (grip==4)
					{
					// One undo step for the whole drag, taken when it first moves.
					if (!undoSaved) Reference.undo3DMatrix.createUndoSavedInstance("dragging");
					undoSaved=true;
					Reference.transformWindow.applyTransformation(new Matrix4f().translate(p.x-gripped.x,p.y-gripped.y,p.z-gripped.z));
					gripped=p;
					// Cases 4 return early, so the window isn't marked for re-rendering; the
					// transformation and the locator do their own updates.
					return;
					}
				// The vertical line is the view's across coordinate, the horizontal line its up coordinate.
				LocatorWindow l=Reference.locatorWindow;
				// X shows (y,z), Y shows (x,z) and Z shows (x,y): the vertical line is y in X and
				// x otherwise; the horizontal line is y in Z and z otherwise.
				boolean xView=window.nameID.equals("X"), zView=window.nameID.equals("Z");
				if ((grip&1)!=0) { if (xView) l.y=p.y; else l.x=p.x; }
				if ((grip&2)!=0) { if (zView) l.y=p.y; else l.z=p.z; }
				l.moved();
				return;
			case 5:
				int axis=window.nameID.equals("X") ? 0 : (window.nameID.equals("Y") ? 1 : 2);
				// Unlike the other modes, the start is reset each event, so the offset changes by
				// this step's motion in model units (pixels / scale).
				Renderer.offsetX[axis]-=(x-startX)/Renderer.scale[axis];
				Renderer.offsetY[axis]-=(y-startY)/Renderer.scale[axis];
				startX=x; startY=y;
				Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(window);
				break;
			default:
				return;
			}
		Reference.gui.ensureAllWindowsWithinVirtualScreen();
		window.updated=false;
		window.renderingRequired=true;
		Environment.screenHasChanged=true;
		}

	public void release(int x, int y)
		{
		// Decided before window is cleared below, since the check needs it.
		boolean panel=mode==1 && Reference.playersStatusWindow!=null && window!=null && window==Reference.playersStatusWindow.window;
		// A drag across a modeller view selects what lies in its rectangle (with Alt: deselects it).
		if (mode==4 && grip==0 && Math.abs(x-startX)+Math.abs(y-startY)>2) Reference.objectEditor.selectInRectangle(window,startX,startY,x,y,Environment.ctrlKeyPressed,Environment.altKeyPressed);
		mode=0;
		window=null;
		if (panel) Reference.playersStatusWindow.dropped();
		}
	}
